/*
 * Binds the item_view_weak_topic_new layout, whose root is a CardView, to typed fields for four
 * text views and the card itself. inflate creates the root detached, adds it to parent if asked,
 * and hands it to bind. bind resolves each text view by id in a fixed order and turns the first
 * miss into an exception naming that id.
 */
package com.valmerix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;

import com.valmerix.R;

public final class WeakTopicItemBinding2 implements ViewBinding {
  @NonNull
  private final CardView rootView;

  /**
   * This is the same object as the root; bind assigns it by casting rather than by an id lookup.
   */
  @NonNull
  public final CardView card;

  @NonNull
  public final TextView learn;

  @NonNull
  public final TextView practice;

  @NonNull
  public final TextView subTitle;

  @NonNull
  public final TextView title;

  private WeakTopicItemBinding2(@NonNull CardView rootView, @NonNull CardView card,
      @NonNull TextView learn, @NonNull TextView practice, @NonNull TextView subTitle,
      @NonNull TextView title) {
    this.rootView = rootView;
    this.card = card;
    this.learn = learn;
    this.practice = practice;
    this.subTitle = subTitle;
    this.title = title;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static WeakTopicItemBinding2 inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_view_weak_topic_new, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WeakTopicItemBinding2 bind(@NonNull View rootView) {
    // Each lookup stores its id first, so a missing view can be reported by resource name.
    int id;
    missingId: {
      // This cast runs before any lookup, so a root that is not a CardView fails with
      // ClassCastException before id is ever assigned.
      CardView card = (CardView) rootView;

      id = R.id.tvLearn;
      TextView learn = rootView.findViewById(id);
      if (learn == null) {
        break missingId;
      }

      id = R.id.tvPractice;
      TextView practice = rootView.findViewById(id);
      if (practice == null) {
        break missingId;
      }

      id = R.id.tvSubTitle;
      TextView subTitle = rootView.findViewById(id);
      if (subTitle == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView title = rootView.findViewById(id);
      if (title == null) {
        break missingId;
      }

      return new WeakTopicItemBinding2((CardView) rootView, card, learn, practice, subTitle, title);
    }
    // Only reached by a break, after id has been set to the view that could not be found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
