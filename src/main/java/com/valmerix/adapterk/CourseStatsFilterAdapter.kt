/*
 * Shows course filters for a statistics screen as icon-and-title cells, where the first cell is an
 * all-courses entry and at most one cell is highlighted. ListAdapter diffs submitted lists with
 * the companion callback. onBindViewHolder hands the holder the position, the item, the click
 * callback and the current list. The holder picks the icon by position, splits the title over two
 * lines, and styles the cell from selectedPosition, which callers set through
 * updateSelectedPosition.
 */
package com.valmerix.adapterk

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.valmerix.R
import com.valmerix.databinding.CourseFilterItemBinding
import com.valmerix.model.StatsCourseFilter
import com.valmerix.utilsk.hide
import com.valmerix.utilsk.show

class CourseStatsFilterAdapter(private val onCourseItemClicked: (StatsCourseFilter?, position: Int) -> Unit) :
    ListAdapter<StatsCourseFilter, CourseStatsFilterAdapter.FilterViewHolder>(diffCallback) {
    /**
     * Null means no cell is highlighted.
     */
    var selectedPosition: Int? = null
        private set
    companion object {
        private val diffCallback = object : DiffUtil.ItemCallback<StatsCourseFilter>() {
            override fun areItemsTheSame(
                oldItem: StatsCourseFilter,
                newItem: StatsCourseFilter
            ): Boolean {
                return oldItem == newItem
            }

            override fun areContentsTheSame(
                oldItem: StatsCourseFilter,
                newItem: StatsCourseFilter
            ): Boolean {
                return (oldItem.title == newItem.title)
            }
        }
    }


    override fun onBindViewHolder(holder: FilterViewHolder, position: Int) =
        holder.bind(position, getItem(position), onCourseItemClicked,currentList)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = FilterViewHolder(
        CourseFilterItemBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false
        )
    )

    /**
     * Clears any running animation on the row before the row is reused for another item.
     */
    override fun onViewRecycled(holder: FilterViewHolder) {
        super.onViewRecycled(holder)
        holder.itemView.clearAnimation()
    }

    fun updateSelectedPosition(position: Int) {
        selectedPosition = position
    }

    inner class FilterViewHolder(private val binding: CourseFilterItemBinding) :
        RecyclerView.ViewHolder(binding.root) {

        @SuppressLint("SetTextI18n")
        fun bind(
            position: Int,
            coursesListForStatsFilterData: StatsCourseFilter,
            onCourseItemClicked: (StatsCourseFilter?, position: Int) -> Unit,
            list: List<StatsCourseFilter?>
        ) {
            // Position 0 gets the built-in icon and the text All. The title split below then
            // overwrites that text.
            if (position == 0) {
                Glide.with(binding.root).load(R.drawable.ic_all_anaylisis)
                    .centerInside()
                    .into(binding.ivIcon)
                binding.tvTitle.text = "All"
            } else {
                // Clips the course icon to the view's outline, which by default follows its
                // background drawable.
                binding.ivIcon.clipToOutline = true
                Glide.with(binding.root)
                    .load(coursesListForStatsFilterData.couIcon)
                    .centerInside()
                    .into(binding.ivIcon)
            }

            // Words are split on single spaces and the title fills two lines: the first word, then
            // the next two, with anything after the third dropped. "Basic Data Science Course"
            // becomes "Basic" over "Data Science", and "Physics" becomes "Physics" over an empty
            // line. A null title throws at the !! below.
            val split = coursesListForStatsFilterData.title?.split(" ")
            val count = split!!.size
            if (count >= 3) {
                binding.tvTitle.text = "${split[0]}\n" + "${split[1]} ${split[2]}"
            } else
                if (split.size == 2) {
                    binding.tvTitle.text = "${split[0]}\n" + "${split[1]}"
                } else
                    if (split.size == 1) {
                        binding.tvTitle.text = "${split[0]}\n"
                    }

            binding.itemContainer.setOnClickListener { onCourseItemClicked(coursesListForStatsFilterData, position) }


            // A cell is highlighted only when selectedPosition equals this bind's position. Only
            // then are the view6 marker, the filled icon background and the black title shown.
            if (selectedPosition == null || !selectedPosition!!.equals(position)) {
                //not selected
                binding.ivIcon.setBackgroundResource(R.drawable.bg_circle_icon_white)
                binding.tvTitle.setTextColor(binding.root.resources.getColor(R.color.header_text_ana_50op))
                binding.view6.hide()
            } else {
                binding.view6.show()
                binding.ivIcon.setBackgroundResource(R.drawable.bg_circle_icon)
                binding.tvTitle.setTextColor(binding.root.resources.getColor(R.color.pure_black))
            }
        }
    }
}
