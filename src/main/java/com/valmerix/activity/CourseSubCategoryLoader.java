/*
 * Handles the reply to a request for whatever lies below a chosen category on SearchActivity, and
 * writes the results straight into the activity's lists, adapters and views. Only the first item
 * decides how the whole list is read. A course id means the items are courses. An empty id means a
 * status-only reply that leads to joining. Anything else means the items are a further level of
 * child categories. On failure an error dialog appears, and CourseRetryListener repeats the same
 * request from the stored id, name and selected index.
 */
package com.valmerix.activity;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.valmerix.R;
import com.valmerix.commondialog.TwoButtonDialog;
import com.valmerix.customViews.LoadingDialog;
import com.valmerix.datamodels.Category;
import com.valmerix.datamodels.Course;
import com.valmerix.datamodels.CourseSubCategory;
import com.valmerix.retrofit2.APIError;
import com.valmerix.retrofit2.ResponseResolver;
import com.valmerix.util.Logger;

import java.util.ArrayList;

class CourseSubCategoryLoader extends ResponseResolver<ArrayList<CourseSubCategory>> {
    final SearchActivity activity;
    /**
     * These are kept so that the retry callback and the delayed join can reuse the original
     * selection, id and name without the user choosing again.
     */
    final int selectedIndex;
    final String name;
    final String id;

    CourseSubCategoryLoader(SearchActivity activity, Activity context, boolean showProgress, String apiName, String params, int selectedIndex, String id, String name) {
        super(context, showProgress, apiName, params);
        this.activity = activity;
        this.selectedIndex = selectedIndex;
        this.id = id;
        this.name = name;
    }

    @Override
    public void failure(APIError error) {
        // The callback passed here is the only path back into loadSubCategoriesOrCourses after an
        // error. It reuses this loader's fields, so a retry repeats exactly the failed request.
        TwoButtonDialog.create(activity).showDialog("Error",
                error.getMessage(),
                activity.getString(R.string.retry),
                activity.getString(R.string.cancel),
                false, new CourseRetryListener(this));
    }

    @Override
    public void success(ArrayList<CourseSubCategory> response) {
        // An empty list is treated as an error and only shows the toast at the end. Otherwise
        // element 0 alone decides which of the three branches handles the list.
        if (response.size() != 0) {
            // A non-empty course id on the first item means the list holds courses.
            if (!TextUtils.isEmpty(response.get(0).getCourseId())) {
                this.activity.mainScroll.setVisibility(View.VISIBLE);
                if (this.activity.isExamMode) {
                    this.activity.entranceExamsList1.setVisibility(View.GONE);
                }
                // The list that gets highlighted depends on which level is showing. Child
                // categories, shown as a two-column grid, take precedence over the horizontal
                // sub-category strip. The selected index (for example 3) is scrolled to and
                // marked, and the adapter is then redrawn so the highlight appears.
                if (this.activity.childCategories.size() != 0) {
                    GridLayoutManager gridLayoutManager = new GridLayoutManager(this.activity, 2);
                    this.activity.childCategoryList.setLayoutManager(gridLayoutManager);
                    this.activity.childCategoryList.smoothScrollToPosition(this.selectedIndex);
                    this.activity.childCategoryAdapter.setSelectedPosition(this.selectedIndex);
                    this.activity.childCategoryAdapter.notifyDataSetChanged();
                } else if (this.activity.subCategories.size() != 0) {
                    LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this.activity);
                    linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
                    this.activity.subCategoryList.setLayoutManager(linearLayoutManager);
                    this.activity.subCategoryList.smoothScrollToPosition(this.selectedIndex);
                    this.activity.subCategoryAdapter.setSelectedPosition(this.selectedIndex);
                    this.activity.subCategoryAdapter.notifyDataSetChanged();
                    // The prompt depends on the activity's defaultSelection flag.
                    if (activity.defaultSelection) {
                        this.activity.welcomeText.setText("Choose upto 5 courses to begin");
                    } else {
                        this.activity.welcomeText.setText("Choose your course");
                    }
                }
                this.activity.emptyLayout.setVisibility(View.GONE);
                // Both course lists are cleared, but only courses is refilled, with one Course per
                // response item. The adapter then redraws, and the scroll view returns to the top.
                this.activity.courses.clear();
                this.activity.exploreCourses.clear();
                for (CourseSubCategory courseSubCategory : response) {
                    String title = courseSubCategory.getTitle();
                    String image = courseSubCategory.getImage();
                    String courseId = courseSubCategory.getCourseId();
                    String name = courseSubCategory.getName();
                    int docCount = courseSubCategory.getDocCount();
                    int vidCount = courseSubCategory.getVidCount();
                    int quizCount = courseSubCategory.getQuizCount();
                    this.activity.courses.add(new Course(title, image, courseId, name, docCount, vidCount, quizCount, courseSubCategory.getEnrolled()));
                }
                this.activity.courseAdapter.notifyDataSetChanged();
                this.activity.mainScroll.scrollTo(0, 0);
            } else if (TextUtils.isEmpty(response.get(0).getId())) {
                if (response.get(0).getStatus() == 200) {
                    // In exam mode with no child level on screen, the sub-category strip is
                    // emptied and unselected, and the exam list is shown again.
                    if (this.activity.isExamMode && this.activity.childCategories.size() == 0) {
                        this.activity.subCategories.clear();
                        this.activity.subCategoryAdapter.setSelectedPosition(-1);
                        this.activity.subCategoryAdapter.notifyDataSetChanged();
                        this.activity.entranceExamsList1.setVisibility(View.VISIBLE);
                    }
                    // Without a stored token, a loading dialog is shown and joining waits 2000 ms
                    // in DelayedSetupRunnable, which also dismisses the dialog. With a token,
                    // joining opens at once. The analytics event is logged in both cases.
                    if (TextUtils.isEmpty(this.activity.userPrefs.getToken())) {
                        Logger.logError("testing1", "testing1");
                        LoadingDialog.show(this.activity, "Setting things up...");
                        this.activity.delayHandler.postDelayed(new DelayedSetupRunnable(this), 2000);
                    } else {
                        Logger.logError("testing2", "testing2");
                        this.activity.openJoinCourse(this.id, this.name);
                    }
                    this.activity.analytics.logEvent("ChooseCatLast_view", null);
                    return;
                }
                return;
            } else {
                this.activity.mainScroll.setVisibility(View.VISIBLE);
                if (this.activity.isExamMode) {
                    this.activity.entranceExamsList1.setVisibility(View.GONE);
                }
                // This check reads childCategories before it is replaced below, so it reflects the
                // level that was on screen when the item was chosen.
                if (this.activity.childCategories.size() != 0) {
                    GridLayoutManager gridLayoutManager = new GridLayoutManager(this.activity, 2);
                    this.activity.childCategoryList.setLayoutManager(gridLayoutManager);
                    this.activity.childCategoryList.smoothScrollToPosition(this.selectedIndex);
                    this.activity.childCategoryAdapter.setSelectedPosition(this.selectedIndex);
                    this.activity.childCategoryAdapter.notifyDataSetChanged();
                } else if (this.activity.subCategories.size() != 0) {
                    LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this.activity);
                    linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
                    this.activity.subCategoryList.setLayoutManager(linearLayoutManager);
                    this.activity.subCategoryList.smoothScrollToPosition(this.selectedIndex);
                    this.activity.subCategoryAdapter.setSelectedPosition(this.selectedIndex);
                    this.activity.subCategoryAdapter.notifyDataSetChanged();
                    this.activity.welcomeText.setText(R.string.select_a_sub_category);
                }
                // Child categories are rebuilt from each item's id, category title and order. The
                // course lists are emptied because a category level is now showing instead of
                // courses.
                this.activity.childCategories.clear();
                for (CourseSubCategory subCategory : response) {
                    String id = subCategory.getId();
                    String categoryTitle = subCategory.getCategoryTitle();
                    this.activity.childCategories.add(new Category(id, categoryTitle, subCategory.getOrderBy()));
                }
                this.activity.courses.clear();
                this.activity.exploreCourses.clear();
                this.activity.emptyLayout.setVisibility(View.GONE);
                this.activity.courseAdapter.notifyDataSetChanged();
                // Setting the selection to -1 leaves no child highlighted in the new level. The
                // two-column grid and item animator are then applied again.
                this.activity.childCategoryAdapter.setSelectedPosition(-1);
                this.activity.childCategoryAdapter.notifyDataSetChanged();
                GridLayoutManager gridLayoutManager = new GridLayoutManager(this.activity, 2);
                this.activity.childCategoryList.setLayoutManager(gridLayoutManager);
                this.activity.childCategoryList.setItemAnimator(new DefaultItemAnimator());
                return;
            }
        } else {
            Toast.makeText(activity, R.string.something_went_wrong, Toast.LENGTH_LONG).show();
        }
    }
}
