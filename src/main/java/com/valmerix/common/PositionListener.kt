/*
 * Function object that forwards each received position to CommonLiveData.publish.
 */
package com.valmerix.common

internal class PositionListener(
    private val commonLiveData: CommonLiveData
) : (Int) -> Unit {
    override fun invoke(position: Int) {
        commonLiveData.publish(position)
    }
}
