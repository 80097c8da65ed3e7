package com.valmerix.activity;

import android.view.View;
import android.widget.ExpandableListView;

// Consumes group clicks so the expanded groups cannot be collapsed.
class GroupClickConsumer implements ExpandableListView.OnGroupClickListener {
    final SubCategoryResolver resolver;

    GroupClickConsumer(SubCategoryResolver resolver) {
        this.resolver = resolver;
    }

    @Override
    public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
        // Returning true marks the click handled, so groups never collapse.
        return true;
    }
}
