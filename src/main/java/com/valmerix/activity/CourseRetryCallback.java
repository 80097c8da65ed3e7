/*
 * Reissues a category load when the dialog's secondary button is pressed, passing the failed
 * resolver's category id, name and position; the primary button does nothing.
 */
package com.valmerix.activity;

import com.valmerix.commondialog.TwoButtonDialog;

class CourseRetryCallback implements TwoButtonDialog.ConfirmCallback {
    final CourseResolver resolver;

    CourseRetryCallback(CourseResolver resolver) {
        this.resolver = resolver;
    }

    @Override
    public void onPrimaryClick() {
    }

    @Override
    public void onSecondaryClick() {
        resolver.outer.loadSubCategoriesOrCourses(resolver.categoryId, resolver.categoryName, resolver.position);
    }
}
