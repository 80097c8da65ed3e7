/*
 * Handles the reply listing the subcategory divisions of a course type and lays out the joining
 * screen of JoinNewCourseActivity. Several divisions are shown as a grouped, fully expanded list
 * and switch the activity into single-category mode, which CourseResolver later reads. Exactly one
 * division fills the subcategory grid and clears any course lists. Each successful path ends by
 * hiding the loading placeholder and revealing the content, while a failure offers a dialog whose
 * SubCategoryRetryCallback repeats the load for the same course type.
 */
package com.valmerix.activity;

import android.app.Activity;
import android.view.View;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.valmerix.R;
import com.valmerix.commondialog.TwoButtonDialog;
import com.valmerix.datamodels.Category;
import com.valmerix.datamodels.SubCategoryDivided;
import com.valmerix.retrofit2.APIError;
import com.valmerix.retrofit2.ResponseResolver;
import com.valmerix.util.DebugLog;

import java.util.ArrayList;

class SubCategoryResolver extends ResponseResolver<ArrayList<SubCategoryDivided>> {
    final JoinNewCourseActivity outer;
    /**
     * Kept for the retry and to pick the grid width.
     */
    final String courseType;

    SubCategoryResolver(final JoinNewCourseActivity outer, Activity activity, boolean showLoadingDialog, String loadingMessage, String toastMessage, String courseType) {
        super(activity, showLoadingDialog, loadingMessage, toastMessage);
        this.outer = outer;
        this.courseType = courseType;
    }

    @Override // com.valmerix.retrofit2.ResponseResolver
    public void failure(APIError error) {
        TwoButtonDialog.create(outer).showDialog("Error", error.getMessage(), outer.getString(R.string.retry), outer.getString(R.string.cancel), false, new SubCategoryRetryCallback(this));
    }

    @Override // com.valmerix.retrofit2.ResponseResolver
    public void success(ArrayList<SubCategoryDivided> list) {
        // An empty reply skips both layouts and only reveals the content below.
        if (list.size() != 0) {
            if (list.size() > 1) {
                DebugLog.logError("hellosubDivided", "hellosubDivided");
                // The group adapter is an inner class of the activity, so it is created through
                // outer.
                JoinNewCourseActivity.SubCategoryGroupAdapter subCategoryGroupAdapter = outer.new SubCategoryGroupAdapter(list);
                outer.binding.expandableCategoryList.setVisibility(View.VISIBLE);
                outer.isSingleCategoryMode = true;
                // GroupClickConsumer returns true for every group click, so the groups opened in
                // the loop below stay expanded.
                outer.binding.expandableCategoryList.setOnGroupClickListener(new GroupClickConsumer(this));
                outer.binding.expandableCategoryList.setAdapter(subCategoryGroupAdapter);
                for (int i = 0; i < subCategoryGroupAdapter.getGroupCount(); i++) {
                    outer.binding.expandableCategoryList.expandGroup(i);
                }
            } else {
                outer.binding.expandableCategoryList.setVisibility(View.GONE);
                outer.isSingleCategoryMode = false;
                // With a single division, its subcategory list is used directly.
                ArrayList<Category> subCategoryList = list.get(0).getSubCategoryList();
                if (subCategoryList.size() == 0) {
                    // An empty single division hides the placeholder, shows the content and
                    // returns early.
                    outer.binding.loadingPlaceholder.getRoot().setVisibility(View.GONE);
                    outer.binding.contentLayout.setVisibility(View.VISIBLE);
                    return;
                }
                // The subcategories replace the old ones and both course lists are cleared, with
                // any existing course adapters redrawn.
                outer.subCategories.clear();
                outer.subCategories.addAll(subCategoryList);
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
                // Course type "2" gets a three-column grid and any other value two; for example,
                // "2" lays nine subcategories out in three rows.
                GridLayoutManager gridLayoutManager = new GridLayoutManager(outer, courseType.equalsIgnoreCase("2") ? 3 : 2);
                outer.binding.rvSubCategories.setLayoutManager(gridLayoutManager);
                outer.binding.rvSubCategories.setItemAnimator(new DefaultItemAnimator());
                // No subcategory starts selected.
                outer.subCategoryAdapter.setSelectedPosition(-1);
                outer.subCategoryAdapter.notifyDataSetChanged();
            }
        }
        outer.binding.loadingPlaceholder.getRoot().setVisibility(View.GONE);
        outer.binding.contentLayout.setVisibility(View.VISIBLE);
    }
}
