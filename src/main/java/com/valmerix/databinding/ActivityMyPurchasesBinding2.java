/*
 * Binds the activity_my_purchases2 layout: a loading part (shimmer and quote), the purchases part with its renew/extend actions, and the buy-together list.
 */
package com.valmerix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.facebook.shimmer.ShimmerFrameLayout;

import com.valmerix.R;

/**
 * Typed references to the eleven views of activity_my_purchases2 plus its root, looked up once in
 * bind so callers need no further findViewById.
 */
public final class ActivityMyPurchasesBinding2 implements ViewBinding {
  /**
   * The layout root, returned by getRoot. bind casts it to LinearLayout, so a different root type
   * would throw ClassCastException.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout layoutBuyTogether;

  @NonNull
  public final LinearLayout layoutLoading;

  @NonNull
  public final LinearLayout layoutPurchases;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final RecyclerView rvBuyTogether;

  /**
   * bind only finds this view; it neither starts nor stops the shimmer animation.
   */
  @NonNull
  public final ShimmerFrameLayout shimmerLayout;

  @NonNull
  public final TextView tvExtend;

  @NonNull
  public final TextView tvQuote;

  @NonNull
  public final TextView tvRenewNow;

  @NonNull
  public final TextView tvViewMore;

  @NonNull
  public final TextView tvWishing;

  /**
   * Private, so instances come only from bind, after every lookup has returned non-null.
   */
  private ActivityMyPurchasesBinding2(@NonNull LinearLayout rootView, @NonNull LinearLayout layoutBuyTogether, @NonNull LinearLayout layoutLoading, @NonNull LinearLayout layoutPurchases, @NonNull ProgressBar progressBar, @NonNull RecyclerView rvBuyTogether, @NonNull ShimmerFrameLayout shimmerLayout, @NonNull TextView tvExtend, @NonNull TextView tvQuote, @NonNull TextView tvRenewNow, @NonNull TextView tvViewMore, @NonNull TextView tvWishing) {
    this.rootView = rootView;
    this.layoutBuyTogether = layoutBuyTogether;
    this.layoutLoading = layoutLoading;
    this.layoutPurchases = layoutPurchases;
    this.progressBar = progressBar;
    this.rvBuyTogether = rvBuyTogether;
    this.shimmerLayout = shimmerLayout;
    this.tvExtend = tvExtend;
    this.tvQuote = tvQuote;
    this.tvRenewNow = tvRenewNow;
    this.tvViewMore = tvViewMore;
    this.tvWishing = tvWishing;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMyPurchasesBinding2 inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root's layout_ attributes are not resolved against any
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMyPurchasesBinding2 inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed with attach set to false so it can still supply layout params; the view
    // is attached by hand below.
    View root = inflater.inflate(R.layout.activity_my_purchases2, parent, false);
    // With attachToParent true, parent must be non-null or addView throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    // Binding runs after attaching, but it searches only under root, so the result is the same
    // either way.
    return bind(root);
  }

  @NonNull
  public static ActivityMyPurchasesBinding2 bind(@NonNull View rootView) {
    // Each lookup stores its id first, so a missing view can be reported by resource name.
    int id;
    // Labelled block. A failed lookup breaks out to the error path below and skips the
    // constructor; success returns from inside the block.
    missingId: {
      // Lookups run in field order and stop at the first missing id, so the error names only that
      // one.
      id = R.id.layoutBuyTogether;
      LinearLayout layoutBuyTogether = rootView.findViewById(id);
      if (layoutBuyTogether == null) {
        break missingId;
      }

      id = R.id.layoutLoading;
      LinearLayout layoutLoading = rootView.findViewById(id);
      if (layoutLoading == null) {
        break missingId;
      }

      id = R.id.layoutPurchases;
      LinearLayout layoutPurchases = rootView.findViewById(id);
      if (layoutPurchases == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = rootView.findViewById(id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.rvBuyTogether;
      // findViewById searches the whole tree under the root, so views nested inside the sections
      // are found as well.
      RecyclerView rvBuyTogether = rootView.findViewById(id);
      if (rvBuyTogether == null) {
        break missingId;
      }

      id = R.id.shimmerLayout;
      ShimmerFrameLayout shimmerLayout = rootView.findViewById(id);
      if (shimmerLayout == null) {
        break missingId;
      }

      id = R.id.tvExtend;
      TextView tvExtend = rootView.findViewById(id);
      if (tvExtend == null) {
        break missingId;
      }

      id = R.id.tvQuote;
      TextView tvQuote = rootView.findViewById(id);
      if (tvQuote == null) {
        break missingId;
      }

      id = R.id.tvRenewNow;
      TextView tvRenewNow = rootView.findViewById(id);
      if (tvRenewNow == null) {
        break missingId;
      }

      id = R.id.tvViewMore;
      TextView tvViewMore = rootView.findViewById(id);
      if (tvViewMore == null) {
        break missingId;
      }

      id = R.id.tvWishing;
      TextView tvWishing = rootView.findViewById(id);
      if (tvWishing == null) {
        break missingId;
      }

      // Reached only when all eleven lookups succeeded.
      return new ActivityMyPurchasesBinding2((LinearLayout) rootView, layoutBuyTogether, layoutLoading, layoutPurchases, progressBar, rvBuyTogether, shimmerLayout, tvExtend, tvQuote, tvRenewNow, tvViewMore, tvWishing);
    }
    // Gives the package:type/name form of the id that failed. It throws
    // Resources.NotFoundException for an id that is not in the resources.
    String missingId = rootView.getResources().getResourceName(id);
    // A missing view is reported as NullPointerException, in keeping with the @NonNull fields.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
