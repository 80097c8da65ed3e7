/*
 * Renders uploaded teaching content as cards, choosing the thumbnail, type label and video marker
 * from each item's conType. ListAdapter diffs submitted lists with the companion callback.
 * onCreateViewHolder inflates a CourseItemBinding, and onBindViewHolder passes the item and the
 * click callback to the holder. The holder hides the content-type label first and then fills the
 * views in one of three branches. Finally it wires the whole card to report the item and its
 * current adapter position.
 */
package com.valmerix.adapterk

import android.annotation.SuppressLint
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.valmerix.R
import com.valmerix.databinding.CourseItemBinding
import com.valmerix.model.UploadedTeachcontent
import com.valmerix.util.AppUtils
import com.valmerix.utilsk.hide

/**
 * Clicks pass the item together with the holder's position at click time, not the index from the
 * bind.
 */
class CourseItemAdapter(private val onCourseItemClicked: (UploadedTeachcontent?, position: Int) -> Unit) :
    ListAdapter<UploadedTeachcontent, CourseItemAdapter.CourseItemViewHolder>(diffCallback) {

    companion object {
        private val diffCallback = object : DiffUtil.ItemCallback<UploadedTeachcontent>() {
            override fun areItemsTheSame(
                oldItem: UploadedTeachcontent,
                newItem: UploadedTeachcontent
            ): Boolean {
                return oldItem == newItem
            }

            override fun areContentsTheSame(
                oldItem: UploadedTeachcontent,
                newItem: UploadedTeachcontent
            ): Boolean {
                return (oldItem.conId == newItem.conId)
            }
        }
    }


    override fun onBindViewHolder(holder: CourseItemViewHolder, position: Int) =
        holder.bind(getItem(position), onCourseItemClicked)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = CourseItemViewHolder(
        CourseItemBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false
        )
    )

    inner class CourseItemViewHolder(private val binding: CourseItemBinding) :
        RecyclerView.ViewHolder(binding.root) {

        @SuppressLint("SetTextI18n")
        fun bind(
            data: UploadedTeachcontent,
            onCourseItemClicked: (UploadedTeachcontent?, position: Int) -> Unit
        ) {
            // Hidden on every bind, because none of the branches below shows it again.
            binding.tvContentType.hide()
            // Only the codes v, p, t and c are handled. For any other value the title, image,
            // labels and indicator keep whatever the previous item bound to this recycled view
            // left there.
            when (data.conType) {
                "v" -> {
                    binding.tvTitle.text = data.title
                    // Image loading for videos is handed to AppUtils, with both the media link and
                    // the icon link plus the type code.
                    AppUtils.setImageUsingGlide(
                        binding.root.context,
                        binding.ivIconImage,
                        data.link,
                        data.iconlink,
                        "v",
                        true
                    )
                    // The play indicator is hidden only when both links are null or empty. For
                    // example, an empty link with a non-empty icon link still shows it.
                    if (data.link.isNullOrEmpty() && data.iconlink.isNullOrEmpty())
                        binding.videoIndicator.visibility = View.GONE
                    else
                        binding.videoIndicator.visibility = View.VISIBLE

                    binding.tvTypeLabel.setText(R.string.video)
                    // The type label and the pages/duration text get 5 px gaps facing each other.
                    // setMargins takes pixels, so these gaps are not scaled by screen density.
                    var layoutParams: ViewGroup.MarginLayoutParams =
                        binding.tvTypeLabel.layoutParams as ViewGroup.MarginLayoutParams
                    layoutParams.setMargins(0, 0, 5, 0)
                    // Assigning layoutParams again makes the view request a layout with the
                    // changed margins.
                    binding.tvTypeLabel.layoutParams = layoutParams

                    // A null or empty value hides the pages/duration view, so a recycled row does
                    // not keep the previous item's text visible.
                    if (!data.pagesAndDuration.isNullOrEmpty()) {
                        binding.tvPagesAndDuration.visibility = View.VISIBLE
                        layoutParams = binding.tvPagesAndDuration.layoutParams as ViewGroup.MarginLayoutParams
                        layoutParams.setMargins(5, 0, 0, 0)
                        binding.tvPagesAndDuration.layoutParams = layoutParams
                        binding.tvPagesAndDuration.text = data.pagesAndDuration
                    } else binding.tvPagesAndDuration.visibility = View.GONE
                }
                "p", "t" -> {
                    // Docs and text items use the icon link when it is present, showing a
                    // placeholder while Glide loads. Otherwise they show a fixed document
                    // drawable.
                    if (!TextUtils.isEmpty(data.iconlink)) {
                        Glide.with(binding.root.context).load(data.iconlink)
                            .placeholder(R.mipmap.no_image_icon)
                            .dontAnimate().centerCrop().into(binding.ivIconImage)
                    } else {
                        binding.ivIconImage.setImageResource(R.drawable.ic_doc_new_content_big)
                    }

                    binding.tvTitle.text = data.title
                    binding.videoIndicator.visibility = View.GONE
                    binding.tvTypeLabel.setText(R.string.doc)
                    var layoutParams: ViewGroup.MarginLayoutParams =
                        binding.tvTypeLabel.layoutParams as ViewGroup.MarginLayoutParams
                    layoutParams.setMargins(0, 0, 5, 0)
                    binding.tvTypeLabel.layoutParams = layoutParams

                    if (!data.pagesAndDuration.isNullOrEmpty()) {
                        binding.tvPagesAndDuration.visibility = View.VISIBLE
                        layoutParams = binding.tvPagesAndDuration.layoutParams as ViewGroup.MarginLayoutParams
                        layoutParams.setMargins(5, 0, 0, 0)
                        binding.tvPagesAndDuration.layoutParams = layoutParams
                        binding.tvPagesAndDuration.text = data.pagesAndDuration.toString()
                    } else binding.tvPagesAndDuration.visibility = View.GONE
                }
                "c" -> {
                    binding.tvTitle.text = data.title
                    binding.videoIndicator.visibility = View.VISIBLE
                    // This branch loads no image: the icon view is filled with a colour resource,
                    // and the play indicator is always shown.
                    binding.ivIconImage.setImageResource(R.color.colorPrimaryLight)
                    binding.tvTypeLabel.setText(R.string.video)
                    var layoutParams: ViewGroup.MarginLayoutParams =
                        binding.tvTypeLabel.layoutParams as ViewGroup.MarginLayoutParams
                    layoutParams.setMargins(0, 0, 5, 0)
                    binding.tvTypeLabel.layoutParams = layoutParams

                    if (!data.pagesAndDuration.isNullOrEmpty()) {
                        binding.tvPagesAndDuration.visibility = View.VISIBLE
                        layoutParams = binding.tvPagesAndDuration.layoutParams as ViewGroup.MarginLayoutParams
                        layoutParams.setMargins(5, 0, 0, 0)
                        binding.tvPagesAndDuration.layoutParams = layoutParams
                        binding.tvPagesAndDuration.text = data.pagesAndDuration
                    } else binding.tvPagesAndDuration.visibility = View.GONE
                }

            }

            // bindingAdapterPosition is read when the click happens, so it follows any moves since
            // the bind. It is RecyclerView.NO_POSITION if the item was removed in the meantime.
            binding.itemContainer.setOnClickListener { onCourseItemClicked(data, bindingAdapterPosition) }
        }
    }


}
