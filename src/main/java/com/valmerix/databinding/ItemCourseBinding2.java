/*
 * Binds the item_course2 layout: one course row (the clickable layoutCourse holding tvCourseName).
 */
package com.valmerix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.valmerix.R;

/**
 * Holds direct references to the row's views, each found once by id, so code showing a course can
 * read fields instead of searching the view tree again; with the constructor private, bind and
 * inflate are the only ways to obtain one.
 */
public final class ItemCourseBinding2 implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout layoutCourse;

  @NonNull
  public final TextView tvCourseName;

  private ItemCourseBinding2(@NonNull LinearLayout rootView, @NonNull LinearLayout layoutCourse, @NonNull TextView tvCourseName) {
    this.rootView = rootView;
    this.layoutCourse = layoutCourse;
    this.tvCourseName = tvCourseName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates item_course2 without attaching and then adds the root itself when attachToParent is
   * true, so a true flag requires a non-null parent; handing parent to the inflater still lets it
   * build the root's layout params for that parent type.
   */
  @NonNull
  public static ItemCourseBinding2 inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_course2, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemCourseBinding2 bind(@NonNull View rootView) {
    // Each lookup stores its id first, so a missing view can be reported by resource name.
    int id;
    missingId: {
      id = R.id.layoutCourse;
      LinearLayout layoutCourse = rootView.findViewById(id);
      if (layoutCourse == null) {
        break missingId;
      }

      id = R.id.tvCourseName;
      TextView tvCourseName = rootView.findViewById(id);
      if (tvCourseName == null) {
        break missingId;
      }

      // The cast requires the layout's root view to be a LinearLayout; any other root type fails
      // here with a ClassCastException.
      return new ItemCourseBinding2((LinearLayout) rootView, layoutCourse, tvCourseName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
