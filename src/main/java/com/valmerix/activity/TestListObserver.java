/*
 * Receives one course's unattempted-test response on the main thread and writes it straight into
 * the activity's views and shared collections. A non-empty list rebuilds the flat list and the
 * title-to-tests map, installs a new adapter and shows the grouped list. An empty or null response
 * shows the all-caught-up placeholder instead. An error opens a dialog whose callback reloads the
 * same course, which is why the course id is kept here.
 */
package com.valmerix.activity;

import android.text.TextUtils;
import android.view.View;

import com.valmerix.R;
import com.valmerix.adapter.UnattemptedTestAdapter;
import com.valmerix.commondialog.TwoButtonDialog;
import com.valmerix.datamodels.Test;
import com.valmerix.datamodels.UnAttemptedTestModel;

import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.disposables.Disposable;

import java.util.ArrayList;

class TestListObserver implements Observer<UnAttemptedTestModel> {

    /**
     * Package-private so RetryDialogCallback can reach the activity and course id when it retries.
     */
    final UnAttemptedTestActivity activity;
    final String courseId;

    TestListObserver(UnAttemptedTestActivity activity, String courseId) {
        this.activity = activity;
        this.courseId = courseId;
    }

    @Override
    public void onSubscribe(Disposable d) {

    }

    @Override
    public void onNext(UnAttemptedTestModel unAttemptedTestModel) {
        // A null model leaves this list empty, so the code takes the placeholder branch below
        // instead of failing.
        ArrayList<Test> testList = new ArrayList<>();
        if (unAttemptedTestModel != null) {
            testList.addAll(unAttemptedTestModel.getTestlist());
        }
        if (testList.size() != 0) {
            activity.testsList.setVisibility(View.VISIBLE);
            activity.coursesListView.setVisibility(View.GONE);
            // Sort order records the server's order, so the third test gets 2.
            for (int i = 0; i < testList.size(); i++) {
                testList.get(i).setSortOrder(i);
            }
            // Both collections are cleared first so that switching courses does not mix in the
            // previous course's tests.
            activity.testsBySubCourse.clear();
            activity.tests.clear();
            activity.tests.addAll(testList);
            for (Test test : testList) {
                // Tests with an empty parent title stay in the flat list but join no group.
                if (!TextUtils.isEmpty(test.getParentSubCourseTitle())) {
                    if (!activity.testsBySubCourse.containsKey(test.getParentSubCourseTitle())) {
                        ArrayList<Test> list = new ArrayList<>();
                        list.add(test);
                        activity.testsBySubCourse.put(test.getParentSubCourseTitle(), list);
                    } else {
                        // The group's list is replaced by a copy with the new test appended, so
                        // tests within a group keep server order.
                        ArrayList<Test> prevList = activity.testsBySubCourse.get(test.getParentSubCourseTitle());
                        ArrayList<Test> list = new ArrayList<>();
                        if (prevList != null)
                            list.addAll(prevList);
                        list.add(test);
                        activity.testsBySubCourse.put(test.getParentSubCourseTitle(), list);
                    }
                }
            }
            activity.testsAdapter = new UnattemptedTestAdapter(activity, activity.testsBySubCourse, activity.tests, unAttemptedTestModel.getCurrentBundleId());
            // Returning true consumes group clicks, so a tap cannot collapse a group.
            activity.testsList.setOnGroupClickListener((parent, v, groupPosition, id) -> true);
            activity.testsList.setAdapter(activity.testsAdapter);
            // Groups exist only once the adapter is attached, so expanding has to come after
            // setAdapter.
            for (int i = 0; i < activity.testsAdapter.getGroupCount(); i++) {
                activity.testsList.expandGroup(i);
            }
            activity.placeholderLayout.setVisibility(View.GONE);
        } else {
            activity.testsList.setVisibility(View.GONE);
            activity.coursesListView.setVisibility(View.VISIBLE);
            activity.retryCard.setVisibility(View.GONE);
            activity.placeholderLayout.setVisibility(View.VISIBLE);
            activity.placeholderText.setText("No more tests left to attempt. You're all caught up!");
        }
    }

    @Override
    public void onError(Throwable e) {
        // The error message becomes the dialog body. Retry goes through RetryDialogCallback, which
        // calls loadUnattemptedTests again with this observer's course id.
        TwoButtonDialog.create(activity).showDialog(activity.getString(R.string.error), e.getMessage(), activity.getString(R.string.okay), activity.getString(R.string.cancel), false, new RetryDialogCallback(this));
    }

    @Override
    public void onComplete() {

    }
}
