package com.valmerix.common

import androidx.lifecycle.LiveData

/**
 * LiveData of the last position published; observers get each new one.
 */
class CommonLiveData : LiveData<Int>() {

    fun publish(position: Int) {
        postValue(position)
    }
}
