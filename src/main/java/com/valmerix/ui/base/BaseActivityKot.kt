/*
 * Base activity that builds its view binding in onCreate by calling the subclass's createBinding;
 * subclasses decide when to set it as content.
 */
package com.valmerix.ui.base

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModel
import androidx.viewbinding.ViewBinding

abstract class BaseActivityKot<VM : ViewModel, VB : ViewBinding> : AppCompatActivity() {
    lateinit var binding: VB
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // binding is uninitialized until this runs, so subclasses must not read it before calling
        // super.onCreate.
        binding = createBinding()
    }

    abstract fun createBinding(): VB

}
