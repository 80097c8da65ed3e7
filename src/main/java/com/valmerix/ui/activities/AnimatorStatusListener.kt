/*
 * Drives the update button's label from an animation: the label is cleared when the animation
 * starts and set to the success text when it ends, while cancel and repeat change nothing.
 */
package com.valmerix.ui.activities

import android.animation.Animator
import com.valmerix.R

class AnimatorStatusListener(private val activity: EditProfileActivityKot) : Animator.AnimatorListener {
    override fun onAnimationStart(animation: Animator) {
        activity.binding.updateButton.text = ""
    }

    override fun onAnimationEnd(animation: Animator) {
        activity.binding.updateButton.setText(R.string.success_)
    }

    override fun onAnimationCancel(animation: Animator) {}

    override fun onAnimationRepeat(animation: Animator) {}
}
