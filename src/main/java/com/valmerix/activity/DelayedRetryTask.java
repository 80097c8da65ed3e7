/*
 * Runs after the pause that CourseResolver schedules, closing the loading dialog and then opening
 * the category screen for the resolver's category.
 */
package com.valmerix.activity;

import com.valmerix.customViews.LoadingDialog;

class DelayedRetryTask implements Runnable {
    final CourseResolver resolver;

    DelayedRetryTask(CourseResolver resolver) {
        this.resolver = resolver;
    }

    @Override
    public void run() {
        LoadingDialog.dismiss();
        resolver.outer.openCategoryScreen(resolver.categoryId, resolver.categoryName);
    }
}
