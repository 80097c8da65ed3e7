/*
 * Wraps another owner producer, calling it again on each invoke and returning its owner.
 */
package com.valmerix.ui

import androidx.lifecycle.ViewModelStoreOwner

class AnalysisFragNewKotOwnerProducer(
  private val ownerProducer: Function0<ViewModelStoreOwner>,
) : Function0<ViewModelStoreOwner> {
  override fun `invoke`(): ViewModelStoreOwner = ownerProducer.invoke()
}
