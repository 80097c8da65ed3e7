/*
 * Exposes the activity's viewModelStore as a no-argument function, looked up each time it is
 * invoked.
 */
package com.valmerix.ui.activities

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelStore

//  Provides the ViewModelStore
class ViewModelStoreProducer(private val activity: ComponentActivity) : () -> ViewModelStore {
    override fun invoke(): ViewModelStore = activity.viewModelStore
}
