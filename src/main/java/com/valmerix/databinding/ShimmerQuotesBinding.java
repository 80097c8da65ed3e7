/*
 * Holds a placeholder item whose LinearLayout root contains a ShimmerFrameLayout and a quotes
 * TextView. bind finds both ids in order and throws, naming the first one absent. It takes an
 * already inflated root.
 */
package com.valmerix.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

import com.valmerix.R;
import com.facebook.shimmer.ShimmerFrameLayout;

public final class ShimmerQuotesBinding implements ViewBinding {
  private final LinearLayout rootView;

  /**
   * Typed as the Shimmer library's ShimmerFrameLayout, so the view with this id must be that class
   * or a subclass.
   */
  public final ShimmerFrameLayout shimmerFrameLayout;

  public final TextView tvQuotes;

  private ShimmerQuotesBinding(LinearLayout rootView, ShimmerFrameLayout shimmerFrameLayout,
      TextView tvQuotes) {
    this.rootView = rootView;
    this.shimmerFrameLayout = shimmerFrameLayout;
    this.tvQuotes = tvQuotes;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static ShimmerQuotesBinding bind(View rootView) {
    // Views are looked up in turn; the first missing id is reported after the block.
    int id;
    missingId: {
      id = R.id.shimmerFrameLayout;
      ShimmerFrameLayout shimmerFrameLayout = rootView.findViewById(id);
      if (shimmerFrameLayout == null) {
        break missingId;
      }

      id = R.id.tvQuotes;
      TextView tvQuotes = rootView.findViewById(id);
      if (tvQuotes == null) {
        break missingId;
      }

      // The root cast happens only after both lookups succeed, so a missing id is reported before
      // a wrong root type would be.
      return new ShimmerQuotesBinding((LinearLayout) rootView, shimmerFrameLayout, tvQuotes);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
