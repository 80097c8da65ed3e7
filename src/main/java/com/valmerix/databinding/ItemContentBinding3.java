/*
 * Binds the item_content3 layout: a content row (image, video mark, title) with a count line for content and one for tests.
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
 * Typed references to the nine views of an item_content3 row plus its root, found once by bind and
 * then read directly through the public fields.
 */
public final class ItemContentBinding3 implements ViewBinding {
  /**
   * Returned by getRoot; bind casts it to LinearLayout, so any other root type throws
   * ClassCastException.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout contentLayout;

  /**
   * countLayout, contentLayout and testLayout are all required; bind fails if any one is absent
   * from the layout.
   */
  @NonNull
  public final LinearLayout countLayout;

  @NonNull
  public final LinearLayout itemLayout;

  @NonNull
  public final ImageView ivContentImage;

  @NonNull
  public final LinearLayout testLayout;

  @NonNull
  public final TextView tvCount;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final TextView tvType;

  /**
   * A second ImageView beside ivContentImage. bind finds it but leaves its visibility as the
   * layout sets it.
   */
  @NonNull
  public final ImageView videoIcon;

  /**
   * Private, so a binding exists only after bind has checked all nine views.
   */
  private ItemContentBinding3(@NonNull LinearLayout rootView, @NonNull LinearLayout contentLayout, @NonNull LinearLayout countLayout, @NonNull LinearLayout itemLayout, @NonNull ImageView ivContentImage, @NonNull LinearLayout testLayout, @NonNull TextView tvCount, @NonNull TextView tvTitle, @NonNull TextView tvType, @NonNull ImageView videoIcon) {
    this.rootView = rootView;
    this.contentLayout = contentLayout;
    this.countLayout = countLayout;
    this.itemLayout = itemLayout;
    this.ivContentImage = ivContentImage;
    this.testLayout = testLayout;
    this.tvCount = tvCount;
    this.tvTitle = tvTitle;
    this.tvType = tvType;
    this.videoIcon = videoIcon;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * There is no one-argument inflate here, so callers always choose the parent and the attach
   * flag.
   */
  @NonNull
  public static ItemContentBinding3 inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attach is false so the parent, if any, supplies layout params while attaching is left to the
    // step below.
    View root = inflater.inflate(R.layout.item_content3, parent, false);
    // A null parent combined with a true flag throws NullPointerException in addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemContentBinding3 bind(@NonNull View rootView) {
    // Each lookup stores its id first, so a missing view can be reported by resource name.
    int id;
    // The first failed lookup breaks to the error path; later ids are then never checked.
    missingId: {
      id = R.id.contentLayout;
      LinearLayout contentLayout = rootView.findViewById(id);
      if (contentLayout == null) {
        break missingId;
      }

      id = R.id.countLayout;
      LinearLayout countLayout = rootView.findViewById(id);
      if (countLayout == null) {
        break missingId;
      }

      // findViewById also matches the view it is called on, so this is the root itself if the root
      // carries the itemLayout id.
      id = R.id.itemLayout;
      LinearLayout itemLayout = rootView.findViewById(id);
      if (itemLayout == null) {
        break missingId;
      }

      id = R.id.ivContentImage;
      ImageView ivContentImage = rootView.findViewById(id);
      if (ivContentImage == null) {
        break missingId;
      }

      id = R.id.testLayout;
      LinearLayout testLayout = rootView.findViewById(id);
      if (testLayout == null) {
        break missingId;
      }

      id = R.id.tvCount;
      TextView tvCount = rootView.findViewById(id);
      if (tvCount == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = rootView.findViewById(id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.tvType;
      TextView tvType = rootView.findViewById(id);
      if (tvType == null) {
        break missingId;
      }

      id = R.id.videoIcon;
      ImageView videoIcon = rootView.findViewById(id);
      if (videoIcon == null) {
        break missingId;
      }

      // Reached only when all nine lookups succeeded.
      return new ItemContentBinding3((LinearLayout) rootView, contentLayout, countLayout, itemLayout, ivContentImage, testLayout, tvCount, tvTitle, tvType, videoIcon);
    }
    // For example, a layout without videoIcon fails only at this last step, after the other eight
    // were found, and the message names the videoIcon id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
