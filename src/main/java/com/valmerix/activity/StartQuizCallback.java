/*
 * Handles the server's startQuiz answer for TestInstructionsActivity by writing straight into its
 * package-private fields and views. On success it stores currentQuiz, isInfinity and bundleId
 * first, because startTest, retryTest and both popup listeners read them later. It then takes one
 * of three paths. A practice quiz navigates at once and closes the screen. A second attempt shows
 * a bottom sheet wired to AttemptAgainClickListener and ViewResultClickListener and broadcasts the
 * attempt. Any other quiz shows its details with the start button. On failure it leaves the
 * placeholder up and shows either the no-internet retry or the server message with a retry button.
 */
package com.valmerix.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.valmerix.R;
import com.valmerix.databinding.AttemptDialogBinding;
import com.valmerix.datamodels.StartQuiz;
import com.valmerix.retrofit2.APIError;
import com.valmerix.retrofit2.ResponseResolver;
import com.valmerix.util.PayuHashGenerator;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;

class StartQuizCallback extends ResponseResolver<StartQuiz> {
    final TestInstructionsActivity activity;
    /**
     * The ids the request was made with; quizId is what the attempted broadcast reports, not the
     * id in the response.
     */
    final String quizId;
    final String quizGuid;
    final String courseId;

    StartQuizCallback(TestInstructionsActivity testInstructionsActivity, Activity activity, String apiName, String apiParams, String quizId, String quizGuid, String courseId) {
        super(activity, apiName, apiParams);
        this.activity = testInstructionsActivity;
        this.quizId = quizId;
        this.quizGuid = quizGuid;
        this.courseId = courseId;
    }

    @Override
    public void success(StartQuiz startQuiz) {
        // These three assignments come before any branch so that every path, including later
        // button clicks, sees the loaded quiz.
        activity.currentQuiz = startQuiz;
        activity.isInfinity = startQuiz.isInfinity();
        activity.bundleId = startQuiz.getCurrentBundleId();
        // Practice quizzes skip the instructions screen entirely: both inner paths end in
        // activity.finish().
        if (startQuiz.isPractice()) {
            activity.placeholderLayout.setVisibility(View.GONE);
            activity.progressWheel.stopSpinning();
            activity.progressWheel.setVisibility(View.GONE);
            // A locked quiz goes to purchase only when it is also purchasable; a quiz that is
            // locked but not purchasable still opens TestActivity.
            if (!startQuiz.isAccessible() && startQuiz.isPurchasable()) {
                PayuHashGenerator.Companion.logInfinityScreenView(activity, "Test Instructions Screen paid test");
                //Go to buy pass
                Bundle bundle = new Bundle();
                bundle.putString("courseId", startQuiz.getCourseId());
                bundle.putString("catId", activity.catId);
                bundle.putString("catName", activity.catName);
                // The caller's source is kept when present; an empty or null source falls back to
                // "Paid Test".
                bundle.putString("source", !TextUtils.isEmpty(activity.source) ? activity.source : "Paid Test");
                bundle.putString("id", "qid=" + startQuiz.getId());
                bundle.putInt("bundleId", activity.bundleId);
                bundle.putBoolean("isInfinity", activity.isInfinity);

                Intent intent = new Intent(activity, SubscriptionPaymentActivity.class);
                intent.putExtras(bundle);
                activity.startActivityForResult(intent, 200);
            } else {
                Bundle bundle = new Bundle();
                bundle.putInt("sourceType", activity.sourceType);
                bundle.putString("sourceId", activity.sourceId);
                bundle.putString("quizGuid", startQuiz.getGuid());
                bundle.putString("courseId", startQuiz.getCourseId());
                // The screen's subCourseId wins unless it is empty or "0" (any case), in which
                // case the quiz's own value is used; for example "0" yields
                // startQuiz.getSubCourseId().
                bundle.putString("subCourseId", (!TextUtils.isEmpty(activity.subCourseId) && !activity.subCourseId.equalsIgnoreCase("0") ? activity.subCourseId : startQuiz.getSubCourseId()));

                Intent intent = new Intent(activity, TestActivity.class);
                intent.putExtras(bundle);
                activity.startActivity(intent);
            }
            activity.finish();
        } else if (startQuiz.isSecondAttempt()) {
            activity.placeholderLayout.setVisibility(View.GONE);
            activity.progressWheel.stopSpinning();
            activity.progressWheel.setVisibility(View.GONE);
            // The start button stays hidden so the only ways forward are the two actions on the
            // sheet.
            activity.startQuizLayout.setVisibility(View.GONE);
            activity.showQuizDetails(startQuiz);
            BottomSheetDialog attemptedTestBottomSheetDialog = new BottomSheetDialog(activity.hostActivity);
            AttemptDialogBinding binding = AttemptDialogBinding.inflate(activity.getLayoutInflater());
            // Subscribers see the attempt-again label with every compound drawable removed,
            // because all four resource ids are 0.
            if (activity.session.hasActiveSubscriptions())
                binding.tvAttemptAgain.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0);
            binding.tvAttemptAgain.setOnClickListener(new AttemptAgainClickListener(this, startQuiz));
            binding.tvViewResult.setOnClickListener(new ViewResultClickListener(this, startQuiz));
            attemptedTestBottomSheetDialog.setContentView(binding.getRoot());
            // The sheet and its analytics event are skipped when the screen is finishing or
            // destroyed, since a dialog cannot be shown for a window that is going away.
            if (!activity.isFinishing() && !activity.isDestroyed()) {
                activity.analytics.logEvent("TestScr_practice_popup_view", null);
                BottomSheetBehavior behavior = attemptedTestBottomSheetDialog.getBehavior();
                behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
                attemptedTestBottomSheetDialog.show();
            }

            // The local broadcast is sent whether or not the sheet was shown.
            Intent intent = new Intent("test_attempted");
            intent.putExtra("AttemptedTestID", this.quizId);
            androidx.localbroadcastmanager.content.LocalBroadcastManager.getInstance(activity).sendBroadcast(intent);
        } else {
            activity.placeholderLayout.setVisibility(View.GONE);
            activity.progressWheel.stopSpinning();
            activity.progressWheel.setVisibility(View.GONE);
            activity.startQuizLayout.setVisibility(View.VISIBLE);
            activity.showQuizDetails(startQuiz);
        }
    }

    @Override
    public void failure(APIError apiError) {
        // The placeholder stays visible on failure so that the error or retry controls sit where
        // the loading spinner was.
        activity.placeholderLayout.setVisibility(View.VISIBLE);
        activity.progressWheel.stopSpinning();
        activity.progressWheel.setVisibility(View.GONE);
        // A network error offers the try-again link. Any other error shows the server message and
        // turns okButton into a retry, whose click in the activity calls startQuiz again.
        if (apiError.isNoInternet()) {
            activity.noInternetLayout.setVisibility(View.VISIBLE);
            activity.tryAgainText.setOnClickListener(new RetryClickListener(this));
        } else {
            activity.placeholderText.setText(apiError.getMessage());
            activity.noInternetLayout.setVisibility(View.GONE);
            activity.okButton.setText(R.string.retry);
            activity.okButton.setVisibility(View.VISIBLE);
        }
    }
}
