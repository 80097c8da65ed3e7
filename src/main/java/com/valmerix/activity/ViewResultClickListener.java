/*
 * Opens the result screen for an already attempted quiz from the View Result action on the
 * second-attempt sheet. It reads the quiz passed in and the screen's subCourseId, isInfinity,
 * position and contentList through the StartQuizCallback that built it. It sends the quiz's
 * course, ids and title to TestResultActivity and closes the instructions screen.
 */
package com.valmerix.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.valmerix.R;
import com.valmerix.datamodels.StartQuiz;
import com.google.gson.Gson;

class ViewResultClickListener implements View.OnClickListener {
    final StartQuizCallback callback;
    final StartQuiz quiz;

    ViewResultClickListener(StartQuizCallback startQuizCallback, StartQuiz startQuiz) {
        this.callback = startQuizCallback;
        this.quiz = startQuiz;
    }

    @Override
    public void onClick(View v) {
        callback.activity.analytics.logEvent("TestScr_practice_popup_view_result", null);
        // All four values must be present: a non-empty course id, a non-zero id, a guid and a
        // title. If any one is missing, only a toast is shown and the screen stays open.
        if (!TextUtils.isEmpty(this.quiz.getCourseId())
                && this.quiz.getId() != 0
                && !TextUtils.isEmpty(this.quiz.getGuid())
                && !TextUtils.isEmpty(this.quiz.getTitle())) {
            Bundle bundle = new Bundle();
            bundle.putString("courseId", this.quiz.getCourseId());
            // The same rule as elsewhere: the screen's subCourseId is used unless it is empty or
            // "0", otherwise the quiz's.
            bundle.putString("subCourseId", (!TextUtils.isEmpty(callback.activity.subCourseId) && !callback.activity.subCourseId.equalsIgnoreCase("0") ? callback.activity.subCourseId : this.quiz.getSubCourseId()));
            // The numeric id travels as a string, for example 42 becomes "42".
            bundle.putString("quizId", String.valueOf(this.quiz.getId()));
            bundle.putString("quizGuid", this.quiz.getGuid());
            bundle.putString("quizName", this.quiz.getTitle());
            bundle.putBoolean("isInfinity", callback.activity.isInfinity);
            // The content list and its position are passed on only when the screen was opened with
            // a position other than -1.
            if (callback.activity.position != -1) {
                bundle.putInt("position", callback.activity.position);
                bundle.putString("docsVideosList", new Gson().toJson(callback.activity.contentList));
            }

            Intent intent = new Intent(callback.activity, TestResultActivity.class);
            intent.putExtras(bundle);
            callback.activity.startActivity(intent);
            callback.activity.finish();
        } else {
            Toast.makeText(callback.activity, R.string.something_went_wrong, Toast.LENGTH_LONG).show();
        }
    }
}
