/*
 * Re-requests the unattempted tests for the observer's course when the error dialog's secondary
 * button is pressed; the primary button does nothing.
 */
package com.valmerix.fragment;

import com.valmerix.commondialog.TwoButtonDialog;

class RetryDialogListener implements TwoButtonDialog.ConfirmCallback {
    final UnattemptedTestObserver observer;

    RetryDialogListener(UnattemptedTestObserver observer) {
        this.observer = observer;
    }

    @Override
    public void onPrimaryClick() {

    }

    @Override
    public void onSecondaryClick() {
        observer.fragment.loadUnattemptedTests(observer.courseId);
    }
}
