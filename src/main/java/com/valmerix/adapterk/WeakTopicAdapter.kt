/*
 * Adapts a list of WeakTopic items to RecyclerView rows, with ListAdapter computing updates
 * through the companion diff callback. Each row inflates a WeakTopicItemBinding into a
 * WeakLisiItemViewHolder. Binding passes the item together with the practice and learn callbacks
 * given to the constructor.
 */
package com.valmerix.adapterk

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import com.valmerix.databinding.WeakTopicItemBinding
import com.valmerix.datamodels.WeakTopic
import com.valmerix.viewholderk.WeakLisiItemViewHolder

class WeakTopicAdapter(
    private val onItemPracticeClicked: (data: WeakTopic) -> Unit,
    private val onItemLearnClicked: (data: WeakTopic) -> Unit,
) : androidx.recyclerview.widget.ListAdapter<WeakTopic, WeakLisiItemViewHolder>(diffCallback) {

    companion object {
        private val diffCallback = object : DiffUtil.ItemCallback<WeakTopic>() {
            // topicId identifies the same topic across lists. Equals on the whole item decides
            // whether that topic is rebound, with the lint DiffUtilEquals warning suppressed.
            override fun areItemsTheSame(oldItem: WeakTopic, newItem: WeakTopic): Boolean =
                oldItem.topicId == newItem.topicId

            @android.annotation.SuppressLint("DiffUtilEquals")
            override fun areContentsTheSame(oldItem: WeakTopic, newItem: WeakTopic): Boolean =
                newItem == oldItem
        }
    }


    override fun onBindViewHolder(holder: WeakLisiItemViewHolder, position: Int) {
        holder.bind(getItem(position),onItemPracticeClicked, onItemLearnClicked)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): WeakLisiItemViewHolder {
        return WeakLisiItemViewHolder(
            WeakTopicItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        )

    }

}
