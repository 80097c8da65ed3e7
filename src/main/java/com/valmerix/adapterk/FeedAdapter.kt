/*
 * Renders a list of Feed items as course cards in a RecyclerView, choosing the icon, labels and
 * play badge from each item's conType. ListAdapter holds the list and uses the companion diff
 * callback to compute updates. onCreateViewHolder inflates a CourseItemBinding, and
 * onBindViewHolder passes the item and the constructor's click callback to FeedViewHolder.bind.
 * Holders are recycled, so each branch of bind sets all five views it styles rather than relying
 * on earlier state.
 */
package com.valmerix.adapterk

import android.annotation.SuppressLint
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.valmerix.R
import com.valmerix.databinding.CourseItemBinding
import com.valmerix.datamodels.Feed
import com.valmerix.util.AppUtils
import com.valmerix.utilsk.hide

class FeedAdapter(
    private val onCourseItemClicked: (data: Feed, position: Int) -> Unit
) : androidx.recyclerview.widget.ListAdapter<Feed, FeedAdapter.FeedViewHolder>(diffCallback) {

    override fun onBindViewHolder(holder: FeedViewHolder, position: Int) {
        holder.bind(getItem(position), onCourseItemClicked)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): FeedViewHolder {
        return FeedViewHolder(
            CourseItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        )
    }

    inner class FeedViewHolder(private val binding: CourseItemBinding) :
        RecyclerView.ViewHolder(binding.root) {

        /**
         * Matches conType exactly: "c" and "v" render as video, and "p" and "t" render as
         * documents. Any other value runs no branch, so only the tvContentType call and the click
         * listener apply to that card. SetTextI18n is suppressed for the hard-coded page and pages
         * suffixes.
         */
        @SuppressLint("SetTextI18n")
        fun bind(data: Feed, onCourseItemClicked: (data: Feed, position: Int) -> Unit) {
            binding.tvContentType.hide()
            when (data.conType) {
                "c" -> {
                    binding.tvTitle.text = data.title
                    binding.ivPlayIcon.visibility = View.VISIBLE
                    binding.ivIconImage.setImageResource(R.color.colorPrimaryLight)
                    binding.tvContentLabel.setText(R.string.video)
                    // The cast assumes the parent layout supplies margin params; otherwise it
                    // throws ClassCastException. setMargins takes pixels in left, top, right,
                    // bottom order, so the label gets a 5 px right gap and the pages/duration text
                    // gets a 5 px left gap, which spaces the two apart.
                    binding.tvContentLabel.layoutParams =
                        (binding.tvContentLabel.layoutParams as ViewGroup.MarginLayoutParams).apply {
                            setMargins(0, 0, 5, 0)
                        }

                    // TextUtils.isEmpty is true for both null and an empty string, so either one
                    // hides the duration text with GONE and it takes no space.
                    if (!TextUtils.isEmpty(data.pagesAndDuration)) {
                        binding.tvPagesAndDuration.visibility = View.VISIBLE
                        binding.tvPagesAndDuration.layoutParams =
                            (binding.tvPagesAndDuration.layoutParams as ViewGroup.MarginLayoutParams).apply {
                                setMargins(5, 0, 0, 0)
                            }
                        binding.tvPagesAndDuration.text = data.pagesAndDuration
                    } else binding.tvPagesAndDuration.visibility = View.GONE
                }
                "p", "t" -> {
                    // A non-empty iconLink is loaded by Glide, showing the no_image_icon
                    // placeholder until the image arrives, with no fade and center-cropped to the
                    // view. Otherwise a fixed document drawable is shown.
                    if (!TextUtils.isEmpty(data.iconLink)) {
                        Glide.with(binding.root.context).load(data.iconLink)
                            .placeholder(R.mipmap.no_image_icon).dontAnimate().centerCrop()
                            .into(binding.ivIconImage)
                    } else binding.ivIconImage.setImageResource(R.drawable.ic_doc_new_content_big)

                    binding.tvTitle.text = data.title
                    binding.ivPlayIcon.visibility = View.GONE
                    binding.tvContentLabel.setText(R.string.doc)
                    binding.tvContentLabel.layoutParams =
                        (binding.tvContentLabel.layoutParams as ViewGroup.MarginLayoutParams).apply {
                            setMargins(0, 0, 5, 0)
                        }

                    if (!TextUtils.isEmpty(data.pagesAndDuration)) {
                        binding.tvPagesAndDuration.visibility = View.VISIBLE
                        binding.tvPagesAndDuration.layoutParams =
                            (binding.tvPagesAndDuration.layoutParams as ViewGroup.MarginLayoutParams).apply {
                                setMargins(5, 0, 0, 0)
                            }
                        // Singular only for exactly "1": "1" gives "1 page" and "12" gives "12
                        // pages". The comparison is on the string, so "01" gives "01 pages".
                        if (data.pagesAndDuration == "1")
                            binding.tvPagesAndDuration.text = "${data.pagesAndDuration} page"
                        else
                            binding.tvPagesAndDuration.text = "${data.pagesAndDuration} pages"
                    } else binding.tvPagesAndDuration.visibility = View.GONE
                }
                "v" -> {
                    binding.tvTitle.text = data.title
                    AppUtils.setImageUsingGlide(
                        binding.root.context,
                        binding.ivIconImage,
                        data.link,
                        data.iconLink,
                        "v",
                        true
                    )
                    // The play badge is hidden only when both link and iconLink are empty; either
                    // one alone keeps it visible.
                    if (TextUtils.isEmpty(data.link) && TextUtils.isEmpty(data.iconLink)) {
                        binding.ivPlayIcon.visibility = View.GONE
                    } else {
                        binding.ivPlayIcon.visibility = View.VISIBLE
                    }
                    binding.tvContentLabel.setText(R.string.video)
                    binding.tvContentLabel.layoutParams =
                        (binding.tvContentLabel.layoutParams as ViewGroup.MarginLayoutParams).apply {
                            setMargins(0, 0, 5, 0)
                        }
                    if (!TextUtils.isEmpty(data.pagesAndDuration)) {
                        binding.tvPagesAndDuration.visibility = View.VISIBLE
                        binding.tvPagesAndDuration.layoutParams =
                            (binding.tvPagesAndDuration.layoutParams as ViewGroup.MarginLayoutParams).apply {
                                setMargins(5, 0, 0, 0)
                            }
                        binding.tvPagesAndDuration.text = data.pagesAndDuration
                    } else
                        binding.tvPagesAndDuration.visibility = View.GONE

                }
            }

            // bindingAdapterPosition is read when the tap happens, not at bind time, so it follows
            // moves made since binding. It is RecyclerView.NO_POSITION (-1) if the item was
            // removed while the view is still on screen.
            binding.cardContainer.setOnClickListener { onCourseItemClicked(data, bindingAdapterPosition) }
        }
    }

    companion object {
        /**
         * Items are the same when conId matches, which lets DiffUtil animate a move or change for
         * one item. Contents are compared with Feed's equals, and a false result rebinds that row.
         */
        private val diffCallback = object : DiffUtil.ItemCallback<Feed>() {
            override fun areItemsTheSame(oldItem: Feed, newItem: Feed): Boolean =
                oldItem.conId == newItem.conId

            override fun areContentsTheSame(oldItem: Feed, newItem: Feed): Boolean =
                oldItem == newItem
        }
    }
}
