/*
 * Handles the response of a category-course request made by LearnCoursesFragment and writes
 * straight into that fragment's binding, course lists and adapter. On success it adds the courses
 * that allCourses does not yet hold and copies those passing the selected filter into the shown
 * list. It then decides whether the filter row is visible. On failure it shows either a
 * no-internet layout with a retry button or an error text with a retry dialog. Both retry paths
 * call fetchCategoryCourses again with the category ids kept in this callback.
 */
package com.valmerix.fragment;

import android.app.Activity;
import android.view.View;

import com.valmerix.R;
import com.valmerix.commondialog.TwoButtonDialog;
import com.valmerix.datamodels.Course;
import com.valmerix.retrofit2.APIError;
import com.valmerix.retrofit2.ResponseResolver;
import com.valmerix.util.DebugLog;

import java.util.ArrayList;

class CategoryCoursesCallback extends ResponseResolver<ArrayList<Course>> {
    final LearnCoursesFragment fragment;
    /**
     * The ids this request was made for, reused unchanged by both retry paths.
     */
    final String categoryIds;

    CategoryCoursesCallback(LearnCoursesFragment fragment, Activity activity, String methodName, String requestBody, String categoryIds) {
        super(activity, methodName, requestBody);
        this.fragment = fragment;
        this.categoryIds = categoryIds;
    }

    private void retryFetch(String categoryIds, View view) {
        fragment.fetchCategoryCourses(categoryIds);
    }

    @Override
    public void failure(APIError apiError) {
        // Stops when the fragment is no longer attached, since getActivity and getString below
        // need an attached fragment.
        if (!fragment.isAdded())
            return;

        fragment.binding.statusLayout.statusContainer.setVisibility(View.VISIBLE);
        // A no-internet error shows no dialog and sets no error text; only the retry button is
        // wired, and it fetches the same ids again.
        if (apiError.isNoInternet()) {
            fragment.binding.statusLayout.noInternetLayout.setVisibility(View.VISIBLE);
            fragment.binding.statusLayout.retryButton.setOnClickListener(v -> retryFetch(categoryIds, v));
            return;
        }

        fragment.binding.statusLayout.errorMessageText.setText(apiError.getMessage());
        fragment.binding.statusLayout.noInternetLayout.setVisibility(View.GONE);
        // RetryDialogCallback holds this callback to reach the fragment and categoryIds when the
        // secondary button is pressed.
        TwoButtonDialog.create(fragment.getActivity()).showDialog("Error", apiError.getMessage(), fragment.getString(R.string.retry), fragment.getString(R.string.cancel), false, new RetryDialogCallback(this));
    }

    @Override
    public void success(ArrayList<Course> loadedCourses) {
        fragment.binding.statusLayout.statusContainer.setVisibility(View.GONE);
        // An empty result only hides the status container; the lists, filter row and adapter stay
        // as they were.
        if (loadedCourses.size() == 0) {
            return;
        }

        // Each result is compared only with allCourses, not with other items of the same response,
        // so repeats within one response are all kept.
        ArrayList<Course> missingCourses = new ArrayList<>();
        DebugLog.logError("recommende-api-getcategory",  "size="+loadedCourses.size());

        // Skip courses already listed, matched by title or equality
        for (Course loadedCourse: loadedCourses) {
            boolean courseExists = false;
            for (Course existingCourse: fragment.allCourses) {
                // Example: with allCourses holding a course titled Algebra, a response of Algebra
                // and Physics puts only Physics into missingCourses.
                if (existingCourse.getTitle().equals(loadedCourse.getTitle()) || existingCourse.equals(loadedCourse)) {
                    courseExists = true;
                    break;
                }
            }

            if (!courseExists)
                missingCourses.add(loadedCourse);
        }

        // Only the courses that match the selected filter join the shown list.
        for (Course course : missingCourses) {
            if (fragment.isShownByFilter(course))
                fragment.courses.add(course);
        }
        fragment.allCourses.addAll(missingCourses);
        DebugLog.logError("recommende-api-getcategory__adding",  "size="+fragment.courses.size());

        // Both kinds are checked over all of allCourses, so courses merged earlier from the
        // enrolled list still count for this decision.
        boolean hasInfinite = false;
        boolean hasPartner = false;
        for (Course course: fragment.allCourses){
            if (course.isInfinity())
                hasInfinite = true;
            else
                hasPartner = true;
        }

        // Filters are only shown when both kinds of courses are present
        if (hasInfinite && hasPartner)
            fragment.binding.filterLayout.setVisibility(View.VISIBLE);
        else
            fragment.binding.filterLayout.setVisibility(View.GONE);
        fragment.adapter.notifyDataSetChanged();
    }
}
