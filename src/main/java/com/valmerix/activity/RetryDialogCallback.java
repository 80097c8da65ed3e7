/*
 * Supplies the button actions for the error dialog shown when a course's test list fails to load:
 * the secondary button requests that course's unattempted tests again and the primary button does
 * nothing.
 */
package com.valmerix.activity;

import com.valmerix.commondialog.TwoButtonDialog;

class RetryDialogCallback implements TwoButtonDialog.ConfirmCallback {

    final TestListObserver observer;

    RetryDialogCallback(TestListObserver observer) {
        this.observer = observer;
    }

    @Override
    public void onSecondaryClick() {
        observer.activity.loadUnattemptedTests(observer.courseId);
    }

    @Override
    public void onPrimaryClick() {
    }
}
