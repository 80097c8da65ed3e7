package com.valmerix.activity;

import android.view.View;

/**
 * Manual retry from the no-internet screen, using the original loader mode.
 */
class RetryClickListener implements View.OnClickListener {
    final CourseDetailsResolver resolver;

    RetryClickListener(CourseDetailsResolver resolver) {
        this.resolver = resolver;
    }

    @Override
    public void onClick(View v) {
        resolver.activity.fetchCourseDetails(resolver.showLoader, "");
    }
}
