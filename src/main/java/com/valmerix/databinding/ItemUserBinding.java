/*
 * Binds the views of the item_group_chat_contact_list layout, a LinearLayout row holding one image
 * and two text views, into final fields. inflate always builds the row detached, adds it to the
 * parent if asked, and then calls bind. bind checks ivUserImage, tvGroupAdmin and tvUserName in
 * that order and throws an exception naming the first one it cannot find.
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

public final class ItemUserBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView userImage;

  @NonNull
  public final TextView groupAdmin;

  @NonNull
  public final TextView userName;

  private ItemUserBinding(@NonNull LinearLayout rootView, @NonNull ImageView userImage,
      @NonNull TextView groupAdmin, @NonNull TextView userName) {
    this.rootView = rootView;
    this.userImage = userImage;
    this.groupAdmin = groupAdmin;
    this.userName = userName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemUserBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches the row; the addView below does that, so bind always sees the
    // row's own root. When attachToParent is true, parent must be non-null.
    View root = inflater.inflate(R.layout.item_group_chat_contact_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemUserBinding bind(@NonNull View rootView) {
    // Each lookup stores its id first, so a missing view can be reported by resource name.
    int id;
    missingId: {
      id = R.id.ivUserImage;
      ImageView userImage = rootView.findViewById(id);
      if (userImage == null) {
        break missingId;
      }

      id = R.id.tvGroupAdmin;
      TextView groupAdmin = rootView.findViewById(id);
      if (groupAdmin == null) {
        break missingId;
      }

      id = R.id.tvUserName;
      TextView userName = rootView.findViewById(id);
      if (userName == null) {
        break missingId;
      }

      // The cast assumes the layout's top element is a LinearLayout; otherwise a
      // ClassCastException is thrown instead of the missing-view error.
      return new ItemUserBinding((LinearLayout) rootView, userImage, groupAdmin, userName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
