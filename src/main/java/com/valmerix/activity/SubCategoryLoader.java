/*
 * Handles the divided sub-category reply for SearchActivity and picks one of two layouts. More
 * than one division switches the activity into exam mode, with every division shown as an expanded
 * group in the expandable list. Exactly one division turns exam mode off and fills the
 * sub-category grid from that division. On failure an error dialog appears, and ErrorRetryListener
 * reloads using the stored type.
 */
package com.valmerix.activity;

import android.app.Activity;
import android.view.View;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;

import com.valmerix.R;
import com.valmerix.commondialog.TwoButtonDialog;
import com.valmerix.datamodels.Category;
import com.valmerix.datamodels.SubCategoryDivided;
import com.valmerix.retrofit2.APIError;
import com.valmerix.retrofit2.ResponseResolver;

import java.util.ArrayList;

class SubCategoryLoader extends ResponseResolver<ArrayList<SubCategoryDivided>> {
    final SearchActivity activity;
    final String type;

    SubCategoryLoader(SearchActivity activity, Activity context, boolean showProgress, String apiName, String params, String type) {
        super(context, showProgress, apiName, params);
        this.activity = activity;
        this.type = type;
    }

    @Override
    public void failure(APIError error) {
        TwoButtonDialog.create(activity).showDialog("Error",
                error.getMessage(),
                activity.getString(R.string.retry),
                activity.getString(R.string.cancel),
                false, new ErrorRetryListener(this));
    }

    @Override
    public void success(ArrayList<SubCategoryDivided> divisions) {
        // An empty reply leaves the screen unchanged.
        if (divisions.size() != 0) {
            int i = 0;
            if (divisions.size() > 1) {
                SearchActivity.SubCategoryGroupAdapter groupAdapter = activity.new SubCategoryGroupAdapter(divisions);
                activity.entranceExamsList1.setVisibility(View.VISIBLE);
                activity.isExamMode = true;
                activity.entranceExamsList1.setOnGroupClickListener(new GroupClickBlocker(this));
                activity.entranceExamsList1.setAdapter(groupAdapter);
                // Every group is expanded here, and GroupClickBlocker keeps the groups from
                // collapsing.
                while (i < groupAdapter.getGroupCount()) {
                    activity.entranceExamsList1.expandGroup(i);
                    i++;
                }
                return;
            }
            activity.entranceExamsList1.setVisibility(View.GONE);
            activity.isExamMode = false;
            ArrayList<Category> subCategoryList = divisions.get(0).getSubCategoryList();
            // An empty single division only hides the exam list. The previous sub-categories and
            // courses stay as they were.
            if (subCategoryList.size() != 0) {
                activity.subCategories.clear();
                activity.subCategories.addAll(subCategoryList);
                activity.courses.clear();
                activity.exploreCourses.clear();
                activity.emptyLayout.setVisibility(View.GONE);
                activity.courseAdapter.notifyDataSetChanged();
                // A type of "2", compared ignoring case, gives a three-column grid; any other type
                // gives two columns.
                int spanCount = this.type.equalsIgnoreCase("2") ? 3 : 2;
                GridLayoutManager gridLayoutManager = new GridLayoutManager(activity, spanCount);
                activity.subCategoryList.setLayoutManager(gridLayoutManager);
                activity.subCategoryList.setItemAnimator(new DefaultItemAnimator());
                // -1 clears any highlighted sub-category before the redraw.
                activity.subCategoryAdapter.setSelectedPosition(-1);
                activity.subCategoryAdapter.notifyDataSetChanged();
            }
        }
    }
}
