/*
 * Forwards a weak topic's practice click to the fragment's onItemPracticeClicked handler.
 */
package com.valmerix.ui

import com.valmerix.datamodels.WeakTopic

internal class AnalysisFragNewKotWeakTopicPracticeAdapter(
  private val `receiver`: AnalysisFragNewKot,
) : Function1<WeakTopic, Unit> {
  override fun `invoke`(weakTopic: WeakTopic) {
    receiver.onItemPracticeClicked(weakTopic)
  }
}
