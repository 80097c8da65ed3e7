package com.valmerix.activity;

import android.view.View;

/**
 * Manual retry from the no-internet screen, using the original loader mode.
 * Retries with the ids captured when the failed request was made, not with the activity's current
 * fields.
 */
class RetryClickListener implements View.OnClickListener {
    final CourseDetailsResolver resolver;
    final StartQuizCallback callback;

    RetryClickListener(CourseDetailsResolver resolver) {
        this.resolver = resolver;
        this.callback = null;
    }

    RetryClickListener(StartQuizCallback startQuizCallback) {
        this.callback = startQuizCallback;
        this.resolver = null;
    }

    @Override
    public void onClick(View v) {
        if (resolver != null) {
            resolver.activity.fetchCourseDetails(resolver.showLoader, "");
        } else {
            callback.activity.startQuiz(callback.quizId, callback.quizGuid, callback.courseId);
        }
    }
}
