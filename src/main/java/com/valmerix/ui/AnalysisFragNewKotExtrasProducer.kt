/*
 * Picks the creation extras for building a view model. It uses the caller-supplied extras first,
 * then the owner's default extras, and falls back to empty extras.
 */
package com.valmerix.ui

import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras

class AnalysisFragNewKotExtrasProducer(
  private val extrasProducer: Function0<CreationExtras>?,
  private val ownerDelegate: Lazy<ViewModelStoreOwner>,
) : Function0<CreationExtras> {
  override fun `invoke`(): CreationExtras {
    val extrasProducer = extrasProducer
    if (extrasProducer != null) {
        val extras = extrasProducer.invoke()
        if (extras != null) return extras
    }
    // The lazy owner is resolved only here, after the caller gave no extras.
    val owner = ownerDelegate.value
    return if (owner is HasDefaultViewModelProviderFactory)
        owner.defaultViewModelCreationExtras ?: CreationExtras.Empty
    else
        CreationExtras.Empty
  }
}
