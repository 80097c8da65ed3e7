/*
 * Automatic retry posted to the UI thread after a first failure: raises retryCount to mark it
 * used, then refetches with a please-wait message.
 */
package com.valmerix.activity;

class SlowLoadRetryRunnable implements Runnable {
    final CourseDetailsResolver resolver;

    SlowLoadRetryRunnable(CourseDetailsResolver resolver) {
        this.resolver = resolver;
    }

    @Override
    public void run() {
        resolver.activity.retryCount++;
        resolver.activity.fetchCourseDetails(resolver.showLoader, "This is taking a bit longer, please wait...");
    }
}
