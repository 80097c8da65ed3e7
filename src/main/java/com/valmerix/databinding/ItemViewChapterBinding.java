/*
 * Holds typed references to the views of a list row whose root is a RelativeLayout. inflate builds
 * the row from the item_view_chappter layout, and bind either finds all five required child ids or
 * throws. bind names the first missing id, so callers receive either a fully filled holder or an
 * error and never a partly null one.
 */
package com.valmerix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

import com.valmerix.R;

public final class ItemViewChapterBinding implements ViewBinding {
  private final RelativeLayout rootView;

  public final ImageView ivArrow;

  public final ImageView ivAllCourse;

  public final RelativeLayout rlContainer;

  public final LinearLayout lrAllCourse;

  public final LinearLayout lrMainItem;

  public final TextView tvCourseName;

  private ItemViewChapterBinding(RelativeLayout rootView, ImageView ivArrow,
      ImageView ivAllCourse, RelativeLayout rlContainer, LinearLayout lrAllCourse,
      LinearLayout lrMainItem, TextView tvCourseName) {
    this.rootView = rootView;
    this.ivArrow = ivArrow;
    this.ivAllCourse = ivAllCourse;
    this.rlContainer = rlContainer;
    this.lrAllCourse = lrAllCourse;
    this.lrMainItem = lrMainItem;
    this.tvCourseName = tvCourseName;
  }

  @Override
  public RelativeLayout getRoot() {
    return rootView;
  }

  public static ItemViewChapterBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // The layout resource is named item_view_chappter, unlike the class name. Searching the
    // resources for this exact spelling finds the file it inflates.
    View root = inflater.inflate(R.layout.item_view_chappter, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // A row inflated here always goes through bind, so a layout file lacking any required id fails
    // at inflate time, not later when a field is used.
    return bind(root);
  }

  public static ItemViewChapterBinding bind(View rootView) {
    // Views are looked up in turn; the first missing id is reported after the block.
    int id;
    missingId: {
      id = R.id.ivArrow;
      ImageView ivArrow = rootView.findViewById(id);
      if (ivArrow == null) {
        break missingId;
      }

      // The id is spelled ivallCourse while the field is ivAllCourse. The same mismatch holds for
      // lrAllcourse and lrAllCourse below, so the layout must keep those exact spellings.
      id = R.id.ivallCourse;
      ImageView ivAllCourse = rootView.findViewById(id);
      if (ivAllCourse == null) {
        break missingId;
      }

      // rlContainer is the root view itself, not a child. It needs no null check, and a root that
      // is not a RelativeLayout throws ClassCastException here.
      RelativeLayout rlContainer = (RelativeLayout) rootView;

      id = R.id.lrAllcourse;
      LinearLayout lrAllCourse = rootView.findViewById(id);
      if (lrAllCourse == null) {
        break missingId;
      }

      id = R.id.lrMainItem;
      LinearLayout lrMainItem = rootView.findViewById(id);
      if (lrMainItem == null) {
        break missingId;
      }

      id = R.id.tvCourseName;
      TextView tvCourseName = rootView.findViewById(id);
      if (tvCourseName == null) {
        break missingId;
      }

      // rootView and rlContainer are passed as the same object, so getRoot and rlContainer return
      // one view.
      return new ItemViewChapterBinding((RelativeLayout) rootView, ivArrow, ivAllCourse,
          rlContainer, lrAllCourse, lrMainItem, tvCourseName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
