/*
 * Dialog callback for a failed category-course fetch: the secondary button fetches again with the
 * same category ids, and the primary button does nothing.
 */
package com.valmerix.fragment;

import com.valmerix.commondialog.TwoButtonDialog;

class RetryDialogCallback implements TwoButtonDialog.ConfirmCallback {
    final CategoryCoursesCallback categoryCallback;

    RetryDialogCallback(CategoryCoursesCallback categoryCallback){
        this.categoryCallback = categoryCallback;
    }

    @Override
    public void onPrimaryClick() {

    }

    @Override
    public void onSecondaryClick() {
        categoryCallback.fragment.fetchCategoryCourses(categoryCallback.categoryIds);
    }
}
