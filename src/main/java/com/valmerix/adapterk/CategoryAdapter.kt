/*
 * Shows a list of interest categories in a RecyclerView, one row per item with its name and a
 * checkbox, and highlights at most one row as selected. Lists are submitted through ListAdapter,
 * and its companion diff callback decides which rows change. onCreateViewHolder inflates a row
 * binding, and onBindViewHolder hands the holder the item, its position and the click callback.
 * The selected index lives in selectedPosition, which callers set through updateSelectedPosition.
 * Each holder reads it at bind time to choose either a bold typeface with a checked box or the
 * default look.
 */
package com.valmerix.adapterk

import android.annotation.SuppressLint
import android.graphics.Typeface
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.valmerix.databinding.CategoryItemBinding
import com.valmerix.datamodels.CourseDictionary

/**
 * The callback gets the clicked item and the position it was bound at. The adapter never changes
 * the selection on a click, so the caller decides whether to call updateSelectedPosition.
 */
class CategoryAdapter(private val onItemClicked: (CourseDictionary.UserCategoriesOfInterest?, position: Int) -> Unit) :
    ListAdapter<CourseDictionary.UserCategoriesOfInterest, CategoryAdapter.CategoryViewHolder>(
        diffCallback
    ) {
    /**
     * Null until a position is set, which leaves every row unselected.
     */
    var selectedPosition: Int? = null
        private set

    companion object {
        private val diffCallback = object :
            DiffUtil.ItemCallback<CourseDictionary.UserCategoriesOfInterest>() {
            override fun areItemsTheSame(
                oldItem: CourseDictionary.UserCategoriesOfInterest,
                newItem: CourseDictionary.UserCategoriesOfInterest
            ): Boolean {
                return oldItem == newItem
            }

            override fun areContentsTheSame(
                oldItem: CourseDictionary.UserCategoriesOfInterest,
                newItem: CourseDictionary.UserCategoriesOfInterest
            ): Boolean {
                return (oldItem.id == newItem.id)
            }
        }
    }

    override fun onBindViewHolder(holder: CategoryViewHolder, position: Int) =
        holder.bind(
            position, getItem(position),
            onItemClicked
        )

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = CategoryViewHolder(
        CategoryItemBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false
        )
    )

    /**
     * Only stores the index. Rows already on screen keep their current look until they are bound
     * again.
     */
    fun updateSelectedPosition(position: Int) {
        selectedPosition = position
    }


    inner class CategoryViewHolder(private val binding: CategoryItemBinding) :
        RecyclerView.ViewHolder(binding.root) {

        /**
         * Loaded from assets once per holder when it is created, then reused on every bind of that
         * holder.
         */
        private val typeface =
            Typeface.createFromAsset(binding.root.context.assets, "fonts/lato_bold.ttf")
        /**
         * Captured before any bind changes the typeface, so a reused row can be put back to the
         * layout's original font.
         */
        private val defaultTypeface: Typeface? = binding.tvName.typeface

        @SuppressLint("SetTextI18n")
        fun bind(
            position: Int,
            data: CourseDictionary.UserCategoriesOfInterest,
            onItemClicked: (CourseDictionary.UserCategoriesOfInterest?, position: Int) -> Unit
        ) {
            binding.tvName.text = (data.name)
            // The row and its checkbox report the same item with the position from this bind.
            binding.root.setOnClickListener { onItemClicked(data, position) }
            binding.cbSelected.setOnClickListener { onItemClicked(data, position) }


            // A null selectedPosition compares as not true, so the row is left unstyled. Other
            // rows are reset to the unselected style.
            if (selectedPosition?.equals(position) == true) {
                //selected
                binding.tvName.typeface = typeface
                binding.cbSelected.isChecked = true
            } else {
                binding.tvName.typeface = defaultTypeface
                binding.cbSelected.isChecked = false
            }

        }
    }
}
