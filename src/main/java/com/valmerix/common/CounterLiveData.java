/*
 * A LiveData of Integer values with a static publish method that takes the target and a value.
 */
package com.valmerix.common;

import androidx.lifecycle.LiveData;

public final class CounterLiveData extends LiveData<Integer> {

    public static final void publish(CounterLiveData liveData, Integer value) {
        throw null;
    }
}
