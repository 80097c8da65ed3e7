/*
 * Binds one WeakTopic to a WeakTopicItemBinding row: the topic name, an incorrect-count line, and
 * two buttons that hand the topic to the practice and learn callbacks.
 */
package com.valmerix.viewholderk

import android.util.Log
import androidx.lifecycle.LifecycleObserver
import androidx.recyclerview.widget.RecyclerView
import com.valmerix.databinding.WeakTopicItemBinding
import com.valmerix.datamodels.WeakTopic
import com.valmerix.util.AppUtils

class WeakLisiItemViewHolder(private val binding: WeakTopicItemBinding) :
    RecyclerView.ViewHolder(binding.root), LifecycleObserver {

    fun bind(
        weakTopic: WeakTopic,
        onItemPracticeClicked: (WeakTopic) -> Unit,
        onItemLearnClicked: (WeakTopic) -> Unit
    ) {
        // Denominator for the line below: 3 correct, 2 incorrect and 5 unattempted give a total of
        // 10, shown as Incorrect: 2/10 before AppUtils.formatText.
        val total = weakTopic.correct + weakTopic.inCorrect + weakTopic.unAttempted

            Log.d("TAG", "bind: ----------")
            val dateTime = "" + AppUtils.formatText("Incorrect: ${weakTopic.inCorrect}/${total}")
            binding.tvTopicName.text = weakTopic.topicName
            binding.tvIncorrect.text = dateTime
            binding.btnPractice.setOnClickListener { onItemPracticeClicked(weakTopic) }
            binding.btnLearn.setOnClickListener { onItemLearnClicked(weakTopic) }

    }

    companion object {
    }

}
