/*
 * Forwards a weak topic's learn click to the fragment's onItemLearnClicked handler.
 */
package com.valmerix.ui

import com.valmerix.datamodels.WeakTopic

internal class AnalysisFragNewKotWeakTopicLearnAdapter(
  private val `receiver`: AnalysisFragNewKot,
) : Function1<WeakTopic, Unit> {
  override fun `invoke`(weakTopic: WeakTopic) {
    receiver.onItemLearnClicked(weakTopic)
  }
}
