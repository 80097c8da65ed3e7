/*
 * Binds the item_content2 layout: a saved content row (icon, title, type, pages or duration).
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
import androidx.viewbinding.ViewBinding;

import com.valmerix.R;

/**
 * Typed references to the five views of an item_content2 row plus its root, resolved once by bind.
 */
public final class ItemContentBinding2 implements ViewBinding {
  /**
   * The root is cast to LinearLayout in bind, so the layout root must be one.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout contentContainer;

  @NonNull
  public final ImageView ivContentIcon;

  @NonNull
  public final TextView tvContentType;

  /**
   * A single view serves for both pages and duration; bind only finds it and sets no text.
   */
  @NonNull
  public final TextView tvPagesAndDuration;

  @NonNull
  public final TextView tvTitle;

  /**
   * Private; bind calls it only after every argument has been found.
   */
  private ItemContentBinding2(@NonNull LinearLayout rootView, @NonNull LinearLayout contentContainer, @NonNull ImageView ivContentIcon, @NonNull TextView tvContentType, @NonNull TextView tvPagesAndDuration, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.contentContainer = contentContainer;
    this.ivContentIcon = ivContentIcon;
    this.tvContentType = tvContentType;
    this.tvPagesAndDuration = tvPagesAndDuration;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Unlike CourseItemBinding2, there is no one-argument inflate, so callers pass a parent, or
   * null, and the attach flag.
   */
  @NonNull
  public static ItemContentBinding2 inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attach false so the parent, if given, supplies layout params without adding
    // the view yet.
    View root = inflater.inflate(R.layout.item_content2, parent, false);
    // A true flag with a null parent makes addView throw NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemContentBinding2 bind(@NonNull View rootView) {
    // Each lookup stores its id first, so a missing view can be reported by resource name.
    int id;
    // Any missing view breaks out to the error path below; otherwise the block returns the
    // finished binding.
    missingId: {
      // contentContainer is checked first, so a row lacking both it and ivContentIcon reports
      // contentContainer.
      id = R.id.contentContainer;
      LinearLayout contentContainer = rootView.findViewById(id);
      if (contentContainer == null) {
        break missingId;
      }

      id = R.id.ivContentIcon;
      ImageView ivContentIcon = rootView.findViewById(id);
      if (ivContentIcon == null) {
        break missingId;
      }

      id = R.id.tvContentType;
      TextView tvContentType = rootView.findViewById(id);
      if (tvContentType == null) {
        break missingId;
      }

      id = R.id.tvPagesAndDuration;
      TextView tvPagesAndDuration = rootView.findViewById(id);
      if (tvPagesAndDuration == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = rootView.findViewById(id);
      if (tvTitle == null) {
        break missingId;
      }

      // Reached only after all five lookups returned non-null.
      return new ItemContentBinding2((LinearLayout) rootView, contentContainer, ivContentIcon, tvContentType, tvPagesAndDuration, tvTitle);
    }
    // getResourceName throws Resources.NotFoundException if the stored id is unknown to these
    // resources.
    String missingId = rootView.getResources().getResourceName(id);
    // Surfaces a missing view as NullPointerException at bind time rather than later, when a field
    // is first used.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
