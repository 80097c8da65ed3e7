/*
 * Exposes the layout binding's inflate call as a three-argument function, so the binding can be
 * created wherever such a function is passed in.
 */
package com.valmerix.ui

import android.view.LayoutInflater
import android.view.ViewGroup
import com.valmerix.databinding.ActivityAnalysisLayoutNewBinding

internal object AnalysisFragNewKotInflater : Function3<LayoutInflater, ViewGroup?, Boolean, ActivityAnalysisLayoutNewBinding> {
  override fun `invoke`(
    inflater: LayoutInflater,
    parent: ViewGroup?,
    attachToParent: Boolean,
  ): ActivityAnalysisLayoutNewBinding = ActivityAnalysisLayoutNewBinding.inflate(inflater, parent, attachToParent)
}
