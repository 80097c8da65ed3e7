/*
 * Returns the view model store of the lazily supplied owner, resolving that owner on first use.
 */
package com.valmerix.ui

import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner

class AnalysisFragNewKotStoreProducer(
  private val ownerDelegate: Lazy<ViewModelStoreOwner>,
) : Function0<ViewModelStore> {
  override fun `invoke`(): ViewModelStore = ownerDelegate.value.viewModelStore
}
