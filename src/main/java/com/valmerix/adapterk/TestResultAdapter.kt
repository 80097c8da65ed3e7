/*
 * Lists other users' top test results, one row per item with its title and a score shown over the
 * maximum. ListAdapter diffs the lists the caller submits. onBindViewHolder passes each item and
 * the click callback to the holder, which fills the row and reports clicks with the item and its
 * position at click time.
 */
package com.valmerix.adapterk

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.valmerix.databinding.TestResultItemBinding
import com.valmerix.model.OtherUsersTopResultsItem

class TestResultAdapter(private val onTestItemClicked: (OtherUsersTopResultsItem?, position: Int) -> Unit) :
    ListAdapter<OtherUsersTopResultsItem, TestResultAdapter.TestResultViewHolder>(diffCallback) {

    companion object {
        private val diffCallback = object : DiffUtil.ItemCallback<OtherUsersTopResultsItem>() {
            override fun areItemsTheSame(
                oldItem: OtherUsersTopResultsItem,
                newItem: OtherUsersTopResultsItem
            ): Boolean {
                return oldItem == newItem
            }

            override fun areContentsTheSame(
                oldItem: OtherUsersTopResultsItem,
                newItem: OtherUsersTopResultsItem
            ): Boolean {
                return (oldItem.id == newItem.id)
            }
        }
    }


    override fun onBindViewHolder(holder: TestResultViewHolder, position: Int) =
        holder.bind(getItem(position), onTestItemClicked)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = TestResultViewHolder(
        TestResultItemBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false
        )
    )

    override fun onViewRecycled(holder: TestResultViewHolder) {
        super.onViewRecycled(holder)
        holder.itemView.clearAnimation()
    }

    inner class TestResultViewHolder(private val binding: TestResultItemBinding) :
        RecyclerView.ViewHolder(binding.root) {

        fun bind(
            otherUsersTopResultsItem: OtherUsersTopResultsItem,
            onTestItemClicked: (OtherUsersTopResultsItem?, position: Int) -> Unit
        ) {
            binding.tvTitle.text = otherUsersTopResultsItem.title
            // Both values go through toInt before formatting. A null score or maximum appears as
            // the text null in the template, for example "null/10".
            binding.tvScore.text = "${otherUsersTopResultsItem.score?.toInt()}/${otherUsersTopResultsItem.maxScore?.toInt()}"

            // bindingAdapterPosition is read at click time. It is RecyclerView.NO_POSITION if the
            // row was removed before the click was handled.
            binding.itemContainer.setOnClickListener { onTestItemClicked(otherUsersTopResultsItem, bindingAdapterPosition) }
        }
    }
}
