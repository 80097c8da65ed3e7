/*
 * Hands out ViewModel creation extras as a no-argument function object that is evaluated at each
 * call.
 */
package com.valmerix.ui.activities

import androidx.activity.ComponentActivity
import androidx.lifecycle.viewmodel.CreationExtras

//  Provides CreationExtras, falling back to the activity's defaults
class ViewModelCreationExtrasProducer(
    private val extrasProducer: (() -> CreationExtras)?,
    private val activity: ComponentActivity
) : () -> CreationExtras {
    /**
     * The activity default is used only when no producer was given, since a given producer always
     * returns non-null extras.
     */
    override fun invoke(): CreationExtras = extrasProducer?.invoke() ?: activity.defaultViewModelCreationExtras
}
