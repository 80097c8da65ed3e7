/*
 * Binds the layout_dots layout, a LinearLayout holding a single view with id vDot. Both inflate
 * overloads lead to bind, which returns the holder or throws when vDot is absent.
 */
package com.valmerix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.viewbinding.ViewBinding;

import com.valmerix.R;

public final class LayoutDotsBinding implements ViewBinding {
  private final LinearLayout rootView;

  public final View vDot;

  private LayoutDotsBinding(LinearLayout rootView, View vDot) {
    this.rootView = rootView;
    this.vDot = vDot;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static LayoutDotsBinding inflate(LayoutInflater inflater) {
    // With a null parent, the inflater has no parent to create layout params from, so the root's
    // own layout attributes are not applied until the view is added somewhere.
    return inflate(inflater, null, false);
  }

  public static LayoutDotsBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_dots, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static LayoutDotsBinding bind(View rootView) {
    // Views are looked up in turn; the first missing id is reported after the block.
    int id;
    missingId: {
      id = R.id.vDot;
      // vDot is typed as a plain View, so any view class in the layout under that id is accepted.
      View vDot = rootView.findViewById(id);
      if (vDot == null) {
        break missingId;
      }

      // The root must be a LinearLayout, or this cast throws ClassCastException.
      return new LayoutDotsBinding((LinearLayout) rootView, vDot);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
