/*
 * A ViewModel that holds a MainRepository and adds no behavior.
 */
package com.valmerix.viewmodels

import androidx.lifecycle.ViewModel
import com.valmerix.remote.repository.MainRepository

class CongratulationViewModel(private val mainRepository: MainRepository) : ViewModel() {
}
