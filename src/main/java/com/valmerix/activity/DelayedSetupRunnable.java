/*
 * Posted with a 2000 ms delay by CourseSubCategoryLoader when no token is stored. It closes the
 * loading dialog, then opens joining with the loader's id and name.
 */
package com.valmerix.activity;

import com.valmerix.customViews.LoadingDialog;

class DelayedSetupRunnable implements Runnable {
    final CourseSubCategoryLoader loader;

    DelayedSetupRunnable(CourseSubCategoryLoader courseSubCategoryLoader) {
        this.loader = courseSubCategoryLoader;
    }

    @Override
    public void run() {
        LoadingDialog.dismiss();
        this.loader.activity.openJoinCourse(this.loader.id, this.loader.name);
    }
}
