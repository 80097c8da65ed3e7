/*
 * Holds typed references to the views of a list item whose root is a LinearLayout containing a
 * RecyclerView, a spacer view and a TextView. inflate builds the item_view_people_list layout and
 * passes it to bind. bind casts the root, then looks up the three child ids in order and throws on
 * the first one that is missing.
 */
package com.valmerix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.valmerix.R;

public final class ItemViewPeopleListBinding implements ViewBinding {
  private final LinearLayout rootView;

  /**
   * This is the same LinearLayout as rootView, filled from the root rather than by an id lookup.
   */
  public final LinearLayout llRoot;

  public final RecyclerView rvRecommendedPeople;

  public final View space;

  public final TextView tvLeaderBoard;

  private ItemViewPeopleListBinding(LinearLayout rootView, LinearLayout llRoot,
      RecyclerView rvRecommendedPeople, View space, TextView tvLeaderBoard) {
    this.rootView = rootView;
    this.llRoot = llRoot;
    this.rvRecommendedPeople = rvRecommendedPeople;
    this.space = space;
    this.tvLeaderBoard = tvLeaderBoard;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static ItemViewPeopleListBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_view_people_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ItemViewPeopleListBinding bind(View rootView) {
    // Views are looked up in turn; the first missing id is reported after the block.
    int id;
    missingId: {
      // The cast runs before any id is assigned, so a wrong root type fails with
      // ClassCastException, not the missing-view message. The compiler accepts the later use of id
      // because every break follows an assignment.
      LinearLayout llRoot = (LinearLayout) rootView;

      id = R.id.rvRecommendedPeople;
      RecyclerView rvRecommendedPeople = rootView.findViewById(id);
      if (rvRecommendedPeople == null) {
        break missingId;
      }

      id = R.id.space;
      // space is looked up as a plain View, so any view class with that id satisfies it.
      View space = rootView.findViewById(id);
      if (space == null) {
        break missingId;
      }

      id = R.id.tvLeaderBoard;
      TextView tvLeaderBoard = rootView.findViewById(id);
      if (tvLeaderBoard == null) {
        break missingId;
      }

      return new ItemViewPeopleListBinding((LinearLayout) rootView, llRoot, rvRecommendedPeople,
          space, tvLeaderBoard);
    }
    // For example, a layout without tvLeaderBoard passes the first two checks and reaches this
    // line with id equal to R.id.tvLeaderBoard.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
