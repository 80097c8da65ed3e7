/*
 * Handles the course-details response for SubCourseActivity, reading and writing the activity's
 * package-private fields directly. On a failure with no cached copy, it first re-requests once
 * through SlowLoadRetryRunnable. On the next failure it shows a no-internet or error placeholder
 * whose button refetches through RetryClickListener or ErrorRetryClickListener. With a cached
 * copy, a failure only stops the spinner. On success it hides the loader and either keeps the
 * cached details or, when the response differs from the cache, rebuilds the list.
 */
package com.valmerix.activity;

import android.app.Activity;
import android.util.Log;
import android.view.View;

import com.valmerix.R;
import com.valmerix.datamodels.CourseDetailsObject;
import com.valmerix.retrofit2.APIError;
import com.valmerix.retrofit2.ResponseResolver;
import com.valmerix.util.DebugLog;
import com.google.gson.Gson;

class CourseDetailsResolver extends ResponseResolver<CourseDetailsObject> {
    final SubCourseActivity activity;
    /**
     * The loader mode of the request this resolver serves; every retry it starts, automatic or by
     * button, reuses it.
     */
    final boolean showLoader;
    CourseDetailsResolver(SubCourseActivity activity, Activity context, String apiName, String apiParams, boolean showLoader) {
        super(context, apiName, apiParams);
        this.activity = activity;
        this.showLoader = showLoader;
    }

    @Override
    public void failure(APIError error) {
        // retryCount starts at 1: a first failure posts one slow-load retry that raises it to 2,
        // and a failure at 2 shows the placeholder and resets it to 1, so the next manual retry
        // again gets one automatic retry.
        if (activity.cachedCourseDetails == null) {
            if (activity.retryCount < 2) {
                activity.runOnUiThread(new SlowLoadRetryRunnable(this));
            } else if (activity.retryCount == 2) {
                activity.binding.placeHolderBinding.progressWheel.stopSpinning();
                activity.binding.placeHolderBinding.progressWheel.setVisibility(View.GONE);
                activity.retryCount = 1;
                activity.binding.placeHolderBinding.placeholderLayout.setVisibility(View.VISIBLE);
                if (error.isNoInternet()) {
                    activity.binding.placeHolderBinding.noInternetLayout.setVisibility(View.VISIBLE);
                    activity.binding.placeHolderBinding.tryAgainButton.setVisibility(View.VISIBLE);

                    activity.binding.placeHolderBinding.tryAgainButton.setOnClickListener(new RetryClickListener(this));
                } else {
                    activity.binding.placeHolderBinding.placeholderText.setText(error.getMessage());
                    activity.binding.placeHolderBinding.noInternetLayout.setVisibility(View.GONE);
                    activity.binding.placeHolderBinding.retryButton.setText(R.string.retry);
                    activity.binding.placeHolderBinding.retryButton.setVisibility(View.VISIBLE);
                    activity.binding.placeHolderBinding.retryButton.setOnClickListener(new ErrorRetryClickListener(this));
                }
            }
        } else {
            activity.binding.placeHolderBinding.progressWheel.stopSpinning();
            activity.binding.placeHolderBinding.progressWheel.setVisibility(View.GONE);
        }
    }

    @Override
    public void success(CourseDetailsObject courseDetailsObject) {
        DebugLog.logError("ccccc", "onsuccess--" + courseDetailsObject.getStatus() + "__" + courseDetailsObject.getLastUpdateTime());
        // Assigned before the status check so that setupList in the else branch works on the new
        // response.
        activity.courseDetailsData = courseDetailsObject;
        activity.binding.placeHolderBinding.placeholderLayout.setVisibility(View.GONE);
        activity.binding.placeHolderBinding.progressWheel.setVisibility(View.GONE);
        activity.binding.placeHolderBinding.progressWheel.stopSpinning();
        // A 200 status keeps the cached copy as the activity's data and skips re-rendering.
        if (courseDetailsObject.getStatus() == 200) {
            activity.courseDetailsData = activity.cachedCourseDetails;
        } else {
            // Any other status is compared with the cache by its Gson JSON, and only a difference
            // rebuilds the list (saving it when enrolled); a null cache serializes to "null", so
            // it always differs.
            Gson gson = new Gson();
            String newData = gson.toJson(courseDetailsObject);
            String oldData = gson.toJson(activity.cachedCourseDetails);
            DebugLog.logError("ccccc", "onsuccess--data_compare-" + oldData.equals(newData));

            if (!oldData.equals(newData)) {
                activity.setupList(true);
                Log.d(SubCourseActivity.LOG_TAG, "success: ......");
            } else {
                Log.d(SubCourseActivity.LOG_TAG, "success: ...else...");
            }
        }
    }
}
