/*
 * Wraps the activity's default ViewModelProvider.Factory as a no-argument function, reading it on
 * each invoke rather than at construction.
 */
package com.valmerix.ui.activities

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelProvider

//  Provides the default ViewModelFactory
class ViewModelFactoryProducer(private val activity: ComponentActivity) :
    () -> ViewModelProvider.Factory {
    override fun invoke(): ViewModelProvider.Factory = activity.defaultViewModelProviderFactory
}
