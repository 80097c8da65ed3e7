/*
 * Binds the activity_category_analysis layout to a holder for its CoordinatorLayout root and its
 * appBarLayout view. Both inflate overloads end in bind, which looks up that one id and raises an
 * exception if it is absent, so the field is never null.
 */
package com.valmerix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;

import com.valmerix.R;
import com.google.android.material.appbar.AppBarLayout;

public final class ActivityCategoryAnalysisBinding implements ViewBinding {
  private final CoordinatorLayout rootView;

  public final AppBarLayout appBarLayout;

  private ActivityCategoryAnalysisBinding(CoordinatorLayout rootView, AppBarLayout appBarLayout) {
    this.rootView = rootView;
    this.appBarLayout = appBarLayout;
  }

  @Override
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  public static ActivityCategoryAnalysisBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ActivityCategoryAnalysisBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // Passing false here makes inflate return the new view instead of the parent, while the parent
    // still supplies layout params. addView then attaches it by hand, so attachToParent true needs
    // a non-null parent.
    View root = inflater.inflate(R.layout.activity_category_analysis, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ActivityCategoryAnalysisBinding bind(View rootView) {
    // Views are looked up in turn; the first missing id is reported after the block.
    int id;
    missingId: {
      id = R.id.appBarLayout;
      AppBarLayout appBarLayout = rootView.findViewById(id);
      if (appBarLayout == null) {
        break missingId;
      }

      // The root must really be a CoordinatorLayout, or this cast throws ClassCastException rather
      // than the missing-view error.
      return new ActivityCategoryAnalysisBinding((CoordinatorLayout) rootView, appBarLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
