/*
 * Receives the unattempted-test response for one course and writes it directly into the fragment's
 * package-private fields and views. A non-empty result hides the course list, groups the tests by
 * sub-course title, builds a SubjectTestAdapter and tells testCallback whether there is only one
 * group. An empty or null result brings the course list back. An error opens a two-button dialog
 * whose RetryDialogListener can reload the same course.
 */
package com.valmerix.fragment;

import android.text.TextUtils;
import android.view.View;

import com.valmerix.R;
import com.valmerix.activity.RecommendedTestActivity;
import com.valmerix.adapter.SubjectTestAdapter;
import com.valmerix.commondialog.TwoButtonDialog;
import com.valmerix.datamodels.Test;
import com.valmerix.datamodels.UnAttemptedTestModel;
import com.valmerix.util.Logger;

import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.disposables.Disposable;

import java.util.ArrayList;

class UnattemptedTestObserver implements Observer<UnAttemptedTestModel> {
    final UnattemptedTestFragment fragment;
    final String courseId;

    UnattemptedTestObserver(UnattemptedTestFragment fragment, String courseId) {
        this.fragment = fragment;
        this.courseId = courseId;
    }

    @Override
    public void onSubscribe(Disposable d) {

    }

    @Override
    public void onNext(UnAttemptedTestModel unAttemptedTestModel) {
        // Loading is hidden before the isAdded check, so the spinner stops even if the fragment
        // has been removed.
        fragment.binding.loadingLayout.setVisibility(View.GONE);
        fragment.binding.contentLayout.setVisibility(View.VISIBLE);
        if (!fragment.isAdded()) {
            return;
        }
        // A null model leaves the list empty, which leads to the course-list branch below.
        ArrayList<Test> testArrayList = new ArrayList<>();
        if (unAttemptedTestModel != null)
            testArrayList.addAll(unAttemptedTestModel.getTestlist());
        if (testArrayList.size() != 0) {
            fragment.binding.testRecyclerView.setVisibility(View.VISIBLE);
            fragment.binding.courseListView.setVisibility(View.GONE);
            fragment.testsBySubCourse.clear();
            fragment.testList.clear();
            fragment.testList.addAll(testArrayList);
            // Group the tests by their parent sub-course title, keeping first-seen title order
            for (Test tmp : testArrayList) {
                Logger.logError("test-", "-" + tmp.getParentSubCourseTitle());
                // Tests whose title is null or empty are left out of the groups but remain in
                // testList.
                if (!TextUtils.isEmpty(tmp.getParentSubCourseTitle())) {
                    // Each step copies the existing group into a new list, appends the test and
                    // puts it back. For titles A, B, A the titles become [A, B], and the map holds
                    // two tests under A and one under B.
                    ArrayList<Test> tests = new ArrayList<>();
                    if (!fragment.testsBySubCourse.containsKey(tmp.getParentSubCourseTitle())) {
                        tests.add(tmp);
                        fragment.subCourseTitles.add(tmp.getParentSubCourseTitle());
                    } else {
                        ArrayList<Test> test = fragment.testsBySubCourse.get(tmp.getParentSubCourseTitle());
                        if (test != null)
                            tests.addAll(test);
                        tests.add(tmp);
                    }
                    fragment.testsBySubCourse.put(tmp.getParentSubCourseTitle(), tests);
                    Logger.logError("test-", "-added" + tmp.getParentSubCourseTitle());
                }
            }

            fragment.binding.testRecyclerView.setLayoutManager(fragment.layoutManager);
            RecommendedTestActivity activity = ((RecommendedTestActivity) fragment.getActivity());
            if(activity != null)
            fragment.testAdapter = new SubjectTestAdapter(fragment.activity, fragment.testsBySubCourse, fragment.subCourseTitles, unAttemptedTestModel.getCurrentBundleId());
            fragment.binding.testRecyclerView.setAdapter(fragment.testAdapter);
            // A single sub-course group sends onToggle(true) and more than one sends false; the
            // back key also sends true when it returns to the course list.
            if (fragment.testsBySubCourse.size() == 1)
                UnattemptedTestFragment.testCallback.onToggle(true);
            else
                UnattemptedTestFragment.testCallback.onToggle(false);
        } else {
            // With no tests, the course list stays on screen.
            fragment.binding.testRecyclerView.setVisibility(View.GONE);
            fragment.binding.courseListView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onError(Throwable e) {
        // The dialog is shown only while the fragment is attached, because it needs getString and
        // the host activity.
        if (fragment.isAdded()) {
            TwoButtonDialog.create(fragment.activity)
                    .showDialog(fragment.getString(R.string.error), "Something went wrong!\n Try again.", fragment.getString(R.string.okay), fragment.getString(R.string.cancel), true, new RetryDialogListener(this));
        }
    }

    @Override
    public void onComplete() {

    }
}
