/*
 * Binds an already inflated LinearLayout root to typed fields for its title texts, two containers
 * and two RecyclerViews. Unlike the other bindings here it has no inflate method, so the caller
 * must inflate the layout itself and then pass the root to bind. bind looks up the ten child views
 * by id in a fixed order and throws on the first one it cannot find, naming its resource id.
 */
package com.valmerix.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.valmerix.R;

public final class WeakTopicsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView impWeakTitle;

  @NonNull
  public final TextView topicWiseTitle;

  @NonNull
  public final LinearLayout testWiseLayout;

  @NonNull
  public final LinearLayout topicWiseLayout;

  /**
   * Found by id rvWeakTests, which is distinct from weakTopics below (rvWeakTopics); the two lists
   * are separate views and each must be set up on its own.
   */
  @NonNull
  public final RecyclerView weakTests;

  @NonNull
  public final RecyclerView weakTopics;

  @NonNull
  public final TextView testWiseTitle;

  @NonNull
  public final TextView testWiseDesc;

  /**
   * Typed as TextView even though its id is topicWiseSpaceTv; the view under that id must be a
   * TextView, or the assignment in bind throws ClassCastException.
   */
  @NonNull
  public final TextView topicWiseSpace;

  @NonNull
  public final TextView topicWiseText;

  private WeakTopicsBinding(@NonNull LinearLayout rootView, @NonNull TextView impWeakTitle,
      @NonNull TextView topicWiseTitle, @NonNull LinearLayout testWiseLayout,
      @NonNull LinearLayout topicWiseLayout, @NonNull RecyclerView weakTests,
      @NonNull RecyclerView weakTopics, @NonNull TextView testWiseTitle,
      @NonNull TextView testWiseDesc, @NonNull TextView topicWiseSpace,
      @NonNull TextView topicWiseText) {
    this.rootView = rootView;
    this.impWeakTitle = impWeakTitle;
    this.topicWiseTitle = topicWiseTitle;
    this.testWiseLayout = testWiseLayout;
    this.topicWiseLayout = topicWiseLayout;
    this.weakTests = weakTests;
    this.weakTopics = weakTopics;
    this.testWiseTitle = testWiseTitle;
    this.testWiseDesc = testWiseDesc;
    this.topicWiseSpace = topicWiseSpace;
    this.topicWiseText = topicWiseText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Requires the root to be a LinearLayout, but that is checked only by the final cast, after all
   * ten lookups have succeeded.
   */
  @NonNull
  public static WeakTopicsBinding bind(@NonNull View rootView) {
    // Each lookup stores its id first, so a missing view can be reported by resource name.
    int id;
    missingId: {
      id = R.id.MainTitleImpWeakTv;
      TextView impWeakTitle = rootView.findViewById(id);
      if (impWeakTitle == null) {
        break missingId;
      }

      id = R.id.MainTitleTopicWiseTv;
      TextView topicWiseTitle = rootView.findViewById(id);
      if (topicWiseTitle == null) {
        break missingId;
      }

      id = R.id.llTestWise;
      LinearLayout testWiseLayout = rootView.findViewById(id);
      if (testWiseLayout == null) {
        break missingId;
      }

      id = R.id.llTopicWise;
      LinearLayout topicWiseLayout = rootView.findViewById(id);
      if (topicWiseLayout == null) {
        break missingId;
      }

      id = R.id.rvWeakTests;
      RecyclerView weakTests = rootView.findViewById(id);
      if (weakTests == null) {
        break missingId;
      }

      id = R.id.rvWeakTopics;
      RecyclerView weakTopics = rootView.findViewById(id);
      if (weakTopics == null) {
        break missingId;
      }

      id = R.id.testWiseTV1;
      TextView testWiseTitle = rootView.findViewById(id);
      if (testWiseTitle == null) {
        break missingId;
      }

      id = R.id.testwiseDescTv2;
      TextView testWiseDesc = rootView.findViewById(id);
      if (testWiseDesc == null) {
        break missingId;
      }

      id = R.id.topicWiseSpaceTv;
      TextView topicWiseSpace = rootView.findViewById(id);
      if (topicWiseSpace == null) {
        break missingId;
      }

      id = R.id.topicWiseTv1;
      TextView topicWiseText = rootView.findViewById(id);
      if (topicWiseText == null) {
        break missingId;
      }

      // The cast comes after every lookup, so a root of the wrong type still has its children
      // checked first and throws ClassCastException only then.
      return new WeakTopicsBinding((LinearLayout) rootView, impWeakTitle, topicWiseTitle,
          testWiseLayout, topicWiseLayout, weakTests, weakTopics, testWiseTitle, testWiseDesc,
          topicWiseSpace, topicWiseText);
    }
    // For example, if rvWeakTopics is absent, id still equals R.id.rvWeakTopics here and the
    // message reports that name, even though the later ids were never checked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
