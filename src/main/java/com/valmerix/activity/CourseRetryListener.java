/*
 * Error-dialog callback for CourseSubCategoryLoader. Its secondary action repeats the request with
 * the loader's stored id, name and index, and its primary action does nothing.
 */
package com.valmerix.activity;

import com.valmerix.commondialog.TwoButtonDialog;

class CourseRetryListener implements TwoButtonDialog.ConfirmCallback {
    final CourseSubCategoryLoader loader;

    CourseRetryListener(CourseSubCategoryLoader courseSubCategoryLoader) {
        this.loader = courseSubCategoryLoader;
    }

    @Override
    public void onPrimaryClick() {
    }

    @Override
    public void onSecondaryClick() {
        this.loader.activity.loadSubCategoriesOrCourses(this.loader.id, this.loader.name, this.loader.selectedIndex);
    }
}
