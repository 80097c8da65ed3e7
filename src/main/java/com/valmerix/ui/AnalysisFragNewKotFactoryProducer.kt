/*
 * Chooses the view model factory. It uses the owner's default factory when the owner provides one,
 * and otherwise the fragment's own default factory. Reading the lazy owner resolves it on the
 * first call.
 */
package com.valmerix.ui

import androidx.fragment.app.Fragment
import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner

class AnalysisFragNewKotFactoryProducer(
  private val fragment: Fragment,
  private val ownerDelegate: Lazy<ViewModelStoreOwner>,
) : Function0<ViewModelProvider.Factory> {
  override fun `invoke`(): ViewModelProvider.Factory {
    val owner = ownerDelegate.value
    val factoryOwner = owner as? HasDefaultViewModelProviderFactory
    if (factoryOwner != null) {
        val factory = factoryOwner.defaultViewModelProviderFactory
        if (factory != null) {
            return factory
        }
    }
    return this.fragment.defaultViewModelProviderFactory
  }
}
