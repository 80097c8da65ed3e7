/*
 * Handles the divided sub-category response for ExploreCategoriesFragment, writing straight into
 * the fragment's package-private fields and adapters. More than one group shows every group as a
 * section of the grouped list; a single group fills the flat sub-category grid. The main category
 * id is kept so the grid can pick its column count and the error dialog can request the same
 * category again.
 */
package com.valmerix.fragment;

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

class SubCategoriesDividedCallback extends ResponseResolver<ArrayList<SubCategoryDivided>> {
    final String mainCategoryId;
    final ExploreCategoriesFragment fragment;

    SubCategoriesDividedCallback(ExploreCategoriesFragment fragment, Activity activity, boolean serialQueue, String apiName, String paramsString, String mainCategoryId) {
        super(activity, serialQueue, apiName, paramsString);
        this.fragment = fragment;
        this.mainCategoryId = mainCategoryId;
    }

    @Override
    public void success(final ArrayList<SubCategoryDivided> subCatList) {

        // An empty reply, or a single empty group below, returns without touching the views,
        // leaving the previous level on screen.
        if (subCatList.size() == 0) {
            return;
        }

        // Unlike the explore response, every group becomes a section here; subCategoriesGrouped
        // tells the fragment's back and course handling that the grouped list is in use.
        if (subCatList.size() > 1) {
            ExploreCategoriesFragment.SubCategoryGroupAdapter groupAdapter = fragment.new SubCategoryGroupAdapter(subCatList);
            fragment.subCategoryExpandList.setVisibility(View.VISIBLE);
            fragment.subCategoriesGrouped = true;
            fragment.subCategoryExpandList.setOnGroupClickListener((parent, v, groupPosition, id) -> true);
            fragment.subCategoryExpandList.setAdapter(groupAdapter);
            for (int position = 0; position < groupAdapter.getGroupCount(); position++)
                fragment.subCategoryExpandList.expandGroup(position);
        } else {
            fragment.subCategoryExpandList.setVisibility(View.GONE);
            fragment.subCategoriesGrouped = false;
            ArrayList<Category> subCategories = subCatList.get(0).getSubCategoryList();
            if (subCategories.size() == 0) {
                return;
            }

            boolean subFromHome = fragment.defaultSelection;
            fragment.subCategories.clear();
            fragment.subCategories.addAll(subCategories);
            fragment.courseList.clear();
            fragment.exploreCourses.clear();
            fragment.emptyViewLayout.setVisibility(View.GONE);
            fragment.exploreCoursesAdapter.notifyDataSetChanged();
            final GridLayoutManager categoryManager;
            // A main category id of "2" gets three columns; any other id gets two.
            if (mainCategoryId.equalsIgnoreCase("2")) {
                categoryManager = new GridLayoutManager(fragment.getActivity(), 3);
            }
            else {
                categoryManager = new GridLayoutManager(fragment.getActivity(), 2);
            }
            fragment.subCategoriesRecycler.setLayoutManager(categoryManager);
            fragment.subCategoriesRecycler.setItemAnimator(new DefaultItemAnimator());
            fragment.subCategoryAdapter.setSelectedIndex(-1);
            fragment.subCategoryAdapter.notifyDataSetChanged();

        }
    }

    @Override
    public void failure(APIError error) {
        // The dialog is shown only while the fragment is attached, since it needs the activity and
        // string resources; its secondary choice repeats the request for the same id.
        if (fragment.isAdded()) {
            TwoButtonDialog twoButtonDialog = TwoButtonDialog.create(fragment.getActivity());
            twoButtonDialog.showDialog("Error", error.getMessage(), fragment.getString(R.string.retry),
                    fragment.getString(R.string.cancel), false, new TwoButtonDialog.ConfirmCallback() {
                        @Override
                        public void onPrimaryClick() {

                        }

                        @Override
                        public void onSecondaryClick() {
                            fragment.fetchDividedSubCategories(mainCategoryId);
                        }
                    });
        }
    }
}
