/*
 * Error-placeholder retry: refetches course details in the failed request's loader mode with empty
 * text, so a quote replaces the message.
 */
package com.valmerix.activity;

import android.view.View;

class ErrorRetryClickListener implements View.OnClickListener {
    final CourseDetailsResolver resolver;

    ErrorRetryClickListener(CourseDetailsResolver resolver) {
        this.resolver = resolver;
    }

    @Override
    public void onClick(View v) {
        resolver.activity.fetchCourseDetails(resolver.showLoader, "");
    }
}
