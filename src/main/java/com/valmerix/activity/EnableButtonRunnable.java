/*
 * Runs half a second after a successful profile update. Only in the animated path does it restore
 * the update button and close the edit screen.
 */
package com.valmerix.activity;

import com.valmerix.R;

class EnableButtonRunnable implements Runnable {
    final UpdateProfileResolver resolver;

    EnableButtonRunnable(UpdateProfileResolver resolver) {
        this.resolver = resolver;
    }

    @Override
    public void run() {
        if (resolver.showSuccessAnimation) {
            resolver.profileActivity.updateButton.setEnabled(true);
            resolver.profileActivity.updateButton.setText(R.string.update);
            resolver.profileActivity.finish();
        }
    }
}
