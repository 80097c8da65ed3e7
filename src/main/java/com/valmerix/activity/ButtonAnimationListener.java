/*
 * Drives the update button's label during the success animation started by UpdateProfileResolver:
 * blank while the colors swap, then the success string once the animation ends.
 */
package com.valmerix.activity;

import android.animation.Animator;

import com.valmerix.R;

class ButtonAnimationListener implements Animator.AnimatorListener {
    final UpdateProfileResolver resolver;

    ButtonAnimationListener(UpdateProfileResolver resolver) {
        this.resolver = resolver;
    }


    @Override
    public void onAnimationStart(Animator animator) {
        // Clearing the label keeps old text off the button while its colors change.
        resolver.profileActivity.updateButton.setText("");
    }

    @Override
    public void onAnimationEnd(Animator animator) {
        resolver.profileActivity.updateButton.setText(R.string.success_);
    }

    @Override
    public void onAnimationCancel(Animator animator) {

    }

    @Override
    public void onAnimationRepeat(Animator animator) {

    }
}
