/*
 * Handles the reply to a request for a category's contents and redraws the joining screen of
 * JoinNewCourseActivity to match. The first element of a non-empty reply picks the outcome. A
 * course id means a list of courses. Otherwise an id means a further level of child categories.
 * Otherwise a status of 200 means nothing lies below and the category screen is opened. The
 * activity's lists, adapters and binding are changed directly, and a failure offers a dialog whose
 * CourseRetryCallback reissues the same load.
 */
package com.valmerix.activity;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.valmerix.R;
import com.valmerix.commondialog.TwoButtonDialog;
import com.valmerix.customViews.LoadingDialog;
import com.valmerix.datamodels.Category;
import com.valmerix.datamodels.Course;
import com.valmerix.datamodels.CourseSubCategory;
import com.valmerix.retrofit2.APIError;
import com.valmerix.retrofit2.ResponseResolver;
import com.valmerix.util.DebugLog;

import java.util.ArrayList;

class CourseResolver extends ResponseResolver<ArrayList<CourseSubCategory>> {
    final JoinNewCourseActivity outer;
    /**
     * categoryId and categoryName travel with the request so that a reload and the final opening
     * of the category screen target the same category.
     */
    final String categoryId;
    final String categoryName;
    /**
     * Index of the item tapped in the visible category list; it is scrolled into view and marked
     * selected, and passed back unchanged on a reload.
     */
    final int position;

    CourseResolver(JoinNewCourseActivity joinNewCourseActivity, Activity activity, boolean showLoadingDialog, String apiName, String apiParams, int position, String categoryId, String categoryName) {
        super(activity, showLoadingDialog, apiName, apiParams);
        this.outer = joinNewCourseActivity;
        this.position = position;
        this.categoryId = categoryId;
        this.categoryName = categoryName;
    }

    @Override // com.valmerix.retrofit2.ResponseResolver
    public void failure(APIError error) {
        // Shows the server's error text in a two-button dialog; CourseRetryCallback keeps this
        // resolver so that a reload reuses its category id, name and position.
        TwoButtonDialog.create(outer).showDialog("Error", error.getMessage(), outer.getString(R.string.retry), outer.getString(R.string.cancel), false, new CourseRetryCallback(this));
    }

    @Override // com.valmerix.retrofit2.ResponseResolver
    public void success(ArrayList<CourseSubCategory> response) {
        // A reply with no elements changes no lists and only reports a generic error.
        if (response.size() != 0) {
            // Only the first element decides the reply's kind; for example, a reply whose first
            // item has courseId "c1" is treated as courses even if later items carry only ids.
            if (!TextUtils.isEmpty(response.get(0).getCourseId())) {
                DebugLog.logError("helloccqq", "hello33");
                outer.binding.courseScrollView.setVisibility(View.VISIBLE);
                // In single-category mode, which SubCategoryResolver sets when several divisions
                // came back, the grouped list is hidden once deeper content is shown.
                if (outer.isSingleCategoryMode) {
                    outer.binding.expandableCategoryList.setVisibility(View.GONE);
                }
                // Whichever category list is populated gets its layout rebuilt and the tapped item
                // highlighted: child categories as a two-column grid, otherwise subcategories as a
                // horizontal strip; child categories win when both are non-empty.
                if (outer.childCategories.size() != 0) {
                    DebugLog.logError("helloccqq1", "hello33");
                    GridLayoutManager gridLayoutManager = new GridLayoutManager(outer, 2);
                    outer.binding.rvChildCategories.setLayoutManager(gridLayoutManager);
                    outer.binding.rvChildCategories.smoothScrollToPosition(position);
                    outer.childCategoryAdapter.setSelectedPosition(position);
                    outer.childCategoryAdapter.notifyDataSetChanged();
                } else if (outer.subCategories.size() != 0) {
                    DebugLog.logError("helloccqq2", "hello33");
                    LinearLayoutManager linearLayoutManager = new LinearLayoutManager(outer);
                    linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
                    outer.binding.rvSubCategories.setLayoutManager(linearLayoutManager);
                    outer.binding.rvSubCategories.smoothScrollToPosition(position);
                    outer.subCategoryAdapter.setSelectedPosition(position);
                    outer.subCategoryAdapter.notifyDataSetChanged();
                    // The heading depends on defaultSelection, which the activity sets elsewhere.
                    if (outer.defaultSelection) {
                        outer.binding.headingText.setText("Choose upto 5 courses to begin");
                    } else {
                        outer.binding.headingText.setText("Choose your course");
                    }
                }
                outer.binding.courseActionLayout.setVisibility(View.GONE);
                // Both course lists are emptied and only courses is refilled, one Course per reply
                // element, before any adapters that exist are told to redraw; the null checks
                // allow for adapters not yet created.
                outer.courses.clear();
                outer.exploreCourses.clear();
                for (CourseSubCategory subCategory : response) {
                    outer.courses.add(new Course(subCategory.getTitle(), subCategory.getImage(), subCategory.getCourseId(), subCategory.getName(), subCategory.getDocCount(), subCategory.getVidCount(), subCategory.getQuizCount(), subCategory.getEnrolled()));
                }
                RecyclerView.Adapter exploreAdapter = outer.exploreCourseAdapter;
                if (exploreAdapter != null) {
                    exploreAdapter.notifyDataSetChanged();
                }
                RecyclerView.Adapter enrollAdapter = outer.enrollCourseAdapter;
                if (enrollAdapter != null) {
                    enrollAdapter.notifyDataSetChanged();
                }
                // Returns the scroll view to the top so the new list is seen from its start.
                outer.binding.courseScrollView.scrollTo(0, 0);
            } else if (!TextUtils.isEmpty(response.get(0).getId())) {
                outer.binding.courseScrollView.setVisibility(View.VISIBLE);
                DebugLog.logError("helloccqq3", "hello33");
                if (outer.isSingleCategoryMode) {
                    outer.binding.expandableCategoryList.setVisibility(View.GONE);
                }
                if (outer.childCategories.size() != 0) {
                    DebugLog.logError("helloccqq4", "hello33");
                    GridLayoutManager gridLayoutManager = new GridLayoutManager(outer, 2);
                    outer.binding.rvChildCategories.setLayoutManager(gridLayoutManager);
                    outer.binding.rvChildCategories.smoothScrollToPosition(position);
                    outer.childCategoryAdapter.setSelectedPosition(position);
                    outer.childCategoryAdapter.notifyDataSetChanged();
                } else if (outer.subCategories.size() != 0) {
                    LinearLayoutManager linearLayoutManager = new LinearLayoutManager(outer);
                    linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
                    outer.binding.rvSubCategories.setLayoutManager(linearLayoutManager);
                    outer.binding.rvSubCategories.smoothScrollToPosition(position);
                    outer.subCategoryAdapter.setSelectedPosition(position);
                    outer.subCategoryAdapter.notifyDataSetChanged();
                    DebugLog.logError("hellosub1", "hello");
                    outer.binding.headingText.setText(R.string.select_a_sub_category);
                } else {
                    // Both the subcategory case and the case with neither list populated show the
                    // same prompt to pick a subcategory.
                    DebugLog.logError("hellosub2", "hello");
                    outer.binding.headingText.setText(R.string.select_a_sub_category);
                }
                // The old child categories are replaced by one Category per reply element, built
                // from its id, category title and order.
                outer.childCategories.clear();
                for (CourseSubCategory subCategory : response) {
                    outer.childCategories.add(new Category(subCategory.getId(), subCategory.getCategoryTitle(), subCategory.getOrderBy()));
                }
                outer.courses.clear();
                outer.exploreCourses.clear();
                outer.binding.courseActionLayout.setVisibility(View.GONE);
                RecyclerView.Adapter exploreAdapter = outer.exploreCourseAdapter;
                if (exploreAdapter != null) {
                    exploreAdapter.notifyDataSetChanged();
                }
                RecyclerView.Adapter enrollAdapter = outer.enrollCourseAdapter;
                if (enrollAdapter != null) {
                    enrollAdapter.notifyDataSetChanged();
                }
                // The fresh child list starts with no item selected, and its grid is set to two
                // columns with the default item animation.
                outer.childCategoryAdapter.setSelectedPosition(-1);
                outer.childCategoryAdapter.notifyDataSetChanged();
                GridLayoutManager gridLayoutManager = new GridLayoutManager(outer, 2);
                outer.binding.rvChildCategories.setLayoutManager(gridLayoutManager);
                outer.binding.rvChildCategories.setItemAnimator(new DefaultItemAnimator());
            } else if (response.get(0).getStatus() == 200) {
                // When the grouped list is in use and no child categories exist, the subcategory
                // strip is emptied, its selection cleared and the grouped list shown again.
                if (outer.isSingleCategoryMode && outer.childCategories.size() == 0) {
                    DebugLog.logError("helloccqq6", "hello33");
                    outer.subCategories.clear();
                    outer.subCategoryAdapter.setSelectedPosition(-1);
                    outer.subCategoryAdapter.notifyDataSetChanged();
                    outer.binding.expandableCategoryList.setVisibility(View.VISIBLE);
                }
                // Without a session token, the category screen opens after a 2000 ms pause behind
                // a loading dialog, through DelayedRetryTask; with a token it opens at once.
                if (TextUtils.isEmpty(outer.session.getToken())) {
                    LoadingDialog.show(outer, "Setting things up...");
                    outer.handler.postDelayed(new DelayedRetryTask(this), 2000L);
                } else {
                    outer.openCategoryScreen(categoryId, categoryName);
                }
                // The view event is logged on both paths, right after the screen is opened or the
                // pause is scheduled.
                outer.firebaseAnalytics.logEvent("ChooseCatLast_view", null);
            }
        } else {
            // An empty response only shows a long toast.
            Toast.makeText(outer, R.string.something_went_wrong, Toast.LENGTH_LONG).show();
        }
    }
}
