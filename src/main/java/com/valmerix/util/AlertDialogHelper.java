/*
 * Shows a titled error alert whose only button, labelled by R.string.okay, just dismisses it.
 */
package com.valmerix.util;

import android.app.Activity;

import androidx.appcompat.app.AlertDialog;

import com.valmerix.R;

public class AlertDialogHelper {

    public static void showError(Activity activity, String title, String message) {
        // Showing a dialog on a finishing or destroyed activity fails with a bad window token, so
        // those are skipped.
        if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
            return;
        }
        new AlertDialog.Builder(activity)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(R.string.okay, null)
                .show();
    }

    private AlertDialogHelper() {
    }
}
