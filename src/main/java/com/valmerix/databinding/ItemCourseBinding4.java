/*
 * Binds the item_course4 layout: a package course card (image, title, speciality, author, learner count) with its speciality list.
 */
package com.valmerix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.valmerix.R;

/**
 * Wraps the package course card's eight views, the root included, each found once and checked
 * non-null, so code filling the card works through plain fields.
 */
public final class ItemCourseBinding4 implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivCourseImage;

  @NonNull
  public final LinearLayout layoutSpecialities;

  @NonNull
  public final RecyclerView rvSpecialities;

  @NonNull
  public final TextView tvAuthorName;

  @NonNull
  public final TextView tvCourseTitle;

  @NonNull
  public final TextView tvSpeciality;

  @NonNull
  public final TextView tvStudentsCount;

  private ItemCourseBinding4(@NonNull LinearLayout rootView, @NonNull ImageView ivCourseImage, @NonNull LinearLayout layoutSpecialities, @NonNull RecyclerView rvSpecialities, @NonNull TextView tvAuthorName, @NonNull TextView tvCourseTitle, @NonNull TextView tvSpeciality, @NonNull TextView tvStudentsCount) {
    this.rootView = rootView;
    this.ivCourseImage = ivCourseImage;
    this.layoutSpecialities = layoutSpecialities;
    this.rvSpecialities = rvSpecialities;
    this.tvAuthorName = tvAuthorName;
    this.tvCourseTitle = tvCourseTitle;
    this.tvSpeciality = tvSpeciality;
    this.tvStudentsCount = tvStudentsCount;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Passes parent to the inflater only for layout params and never attaches during inflation; when
   * attachToParent is true it calls parent.addView itself, so that case needs a non-null parent.
   */
  @NonNull
  public static ItemCourseBinding4 inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_course4, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Each findViewById searches rootView and its descendants and returns the first match, so each
   * id must occur once in the layout for the right view to be bound.
   */
  @NonNull
  public static ItemCourseBinding4 bind(@NonNull View rootView) {
    // Each lookup stores its id first, so a missing view can be reported by resource name.
    int id;
    missingId: {
      id = R.id.ivCourseImage;
      ImageView ivCourseImage = rootView.findViewById(id);
      if (ivCourseImage == null) {
        break missingId;
      }

      id = R.id.layoutSpecialities;
      LinearLayout layoutSpecialities = rootView.findViewById(id);
      if (layoutSpecialities == null) {
        break missingId;
      }

      id = R.id.rvSpecialities;
      // bind only locates the RecyclerView; it sets no adapter or layout manager, so the list
      // shows nothing until a caller gives it both.
      RecyclerView rvSpecialities = rootView.findViewById(id);
      if (rvSpecialities == null) {
        break missingId;
      }

      id = R.id.tvAuthorName;
      TextView tvAuthorName = rootView.findViewById(id);
      if (tvAuthorName == null) {
        break missingId;
      }

      id = R.id.tvCourseTitle;
      TextView tvCourseTitle = rootView.findViewById(id);
      if (tvCourseTitle == null) {
        break missingId;
      }

      id = R.id.tvSpeciality;
      TextView tvSpeciality = rootView.findViewById(id);
      if (tvSpeciality == null) {
        break missingId;
      }

      id = R.id.tvStudentsCount;
      TextView tvStudentsCount = rootView.findViewById(id);
      if (tvStudentsCount == null) {
        break missingId;
      }

      // All seven child lookups succeeded here; the cast needs the root view of item_course4 to be
      // a LinearLayout, otherwise a ClassCastException is thrown.
      return new ItemCourseBinding4((LinearLayout) rootView, ivCourseImage, layoutSpecialities, rvSpecialities, tvAuthorName, tvCourseTitle, tvSpeciality, tvStudentsCount);
    }
    // When a lookup fails, id holds the first missing id in the order above, and getResourceName
    // renders it as package:type/entry for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
