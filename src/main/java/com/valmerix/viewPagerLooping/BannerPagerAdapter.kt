/*
 * Supplies the banner pages of a ViewPager from a list of BannerAd items, inflating one
 * item_page_banner layout per page and loading its image with Glide. addData fills the list and
 * refreshes the pager. instantiateItem and destroyItem add and remove each page's root view, and
 * that view also serves as the page's key object in isViewFromObject. Page clicks go to the
 * OnItemClickListener, which must be set before any page is clicked.
 */
package com.valmerix.viewPagerLooping

import android.content.Context
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.viewpager.widget.PagerAdapter
import com.bumptech.glide.Glide
import com.valmerix.R
import com.valmerix.datamodels.BannerAd

class BannerPagerAdapter(private var mContext: Context) : PagerAdapter() {

    private val items = ArrayList<BannerAd>()
    /**
     * Declared lateinit, so a page click before setOnItemClickListener runs throws
     * UninitializedPropertyAccessException.
     */
    lateinit var mListener: OnItemClickListener

    override fun destroyItem(collection: ViewGroup, position: Int, view: Any) {
        collection.removeView(view as View)
    }

    override fun getCount(): Int {
        return items.size
    }

    override fun getPageTitle(position: Int): CharSequence {
        return items[position].day.toString()
    }

    override fun instantiateItem(collection: ViewGroup, position: Int): Any {
        val inflater = LayoutInflater.from(mContext)
        val layout = inflater.inflate(R.layout.item_page_banner, collection, false) as ViewGroup

        val mainBgIv: ImageView = layout.findViewById<ImageView>(R.id.item_ImageVie)!!
        layout.rootView.setOnClickListener {
            mListener.onItemClick(it, position)
        }
        val ad = items[position]
        if (ad.image != null) {
            Glide.with(mContext).load(ad.image).placeholder(R.drawable.background_drawable).into(mainBgIv)
        }

        collection.addView(layout)
        return layout
    }


    override fun isViewFromObject(view: View, `object`: Any): Boolean {
        return view == `object`
    }

    fun addData(data: ArrayList<BannerAd>) {
        Log.d("TAG", "addData: ----"+data)
        // Data is copied in only while the list is empty; later calls keep the existing items but
        // still notify the pager.
        if (items.size == 0) {
            items.addAll(data)
        }
        notifyDataSetChanged()
    }


    fun setOnItemClickListener(listener: OnItemClickListener) {
        mListener = listener
    }

    interface OnItemClickListener {
        fun onItemClick(view: View, position: Int)
    }


}
