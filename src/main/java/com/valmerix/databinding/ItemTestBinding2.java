/*
 * Binds the item_test2 layout: a selectable test (check box) with its infinity mark.
 */
package com.valmerix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.valmerix.R;

/**
 * Binds a row with exactly two required views; if either is absent from item_test2, creating the
 * binding fails at once rather than when the view is first used.
 */
public final class ItemTestBinding2 implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CheckBox cbTest;

  @NonNull
  public final ImageView infinityView;

  private ItemTestBinding2(@NonNull LinearLayout rootView, @NonNull CheckBox cbTest, @NonNull ImageView infinityView) {
    this.rootView = rootView;
    this.cbTest = cbTest;
    this.infinityView = infinityView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemTestBinding2 inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates unattached and adds the root to parent itself only when attachToParent is true; that
   * case therefore requires a non-null parent.
   */
  @NonNull
  public static ItemTestBinding2 inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_test2, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemTestBinding2 bind(@NonNull View rootView) {
    // Each lookup stores its id first, so a missing view can be reported by resource name.
    int id;
    // Order only affects the message: if both views are missing, cbTest is checked first and is
    // the one reported.
    missingId: {
      id = R.id.cbTest;
      CheckBox cbTest = rootView.findViewById(id);
      if (cbTest == null) {
        break missingId;
      }

      id = R.id.infinityView;
      ImageView infinityView = rootView.findViewById(id);
      if (infinityView == null) {
        break missingId;
      }

      return new ItemTestBinding2((LinearLayout) rootView, cbTest, infinityView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
