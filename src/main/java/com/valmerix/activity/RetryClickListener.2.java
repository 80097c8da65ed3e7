package com.valmerix.activity;

import android.view.View;

/**
 * Retries with the ids captured when the failed request was made, not with the activity's current
 * fields.
 */
class RetryClickListener implements View.OnClickListener {
    final StartQuizCallback callback;

    RetryClickListener(StartQuizCallback startQuizCallback) {
        this.callback = startQuizCallback;
    }

    @Override
    public void onClick(View v) {
        callback.activity.startQuiz2(callback.quizId, callback.quizGuid, callback.courseId);
    }
}
