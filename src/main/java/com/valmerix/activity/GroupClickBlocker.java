/*
 * Group-click listener for the expandable exam list set up by SubCategoryLoader. Returning true
 * consumes every group click, so the groups stay expanded.
 */
package com.valmerix.activity;

import android.view.View;
import android.widget.ExpandableListView;

class GroupClickBlocker implements ExpandableListView.OnGroupClickListener {
    final SubCategoryLoader loader;

    GroupClickBlocker(SubCategoryLoader subCategoryLoader) {
        this.loader = subCategoryLoader;
    }

    @Override
    public boolean onGroupClick(ExpandableListView expandableListView, View view, int groupPosition, long id) {
        return true;
    }
}
