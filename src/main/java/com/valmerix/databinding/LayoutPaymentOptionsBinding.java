/*
 * Holds typed references to a payment-options panel whose root is a ConstraintLayout with three
 * LinearLayout rows, five TextViews and a separator view. There is no inflate method, so the
 * caller inflates or includes the layout and passes its root to bind. bind checks the nine ids in
 * declaration order and reports the first missing one by name. A returned instance therefore has
 * every field filled.
 */
package com.valmerix.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.valmerix.R;

public final class LayoutPaymentOptionsBinding implements ViewBinding {
  private final ConstraintLayout rootView;

  /**
   * llGpay, llPhonePe and llUpi are typed LinearLayout, so the matching elements in the layout
   * must be LinearLayouts.
   */
  public final LinearLayout llGpay;

  public final LinearLayout llPhonePe;

  public final LinearLayout llUpi;

  public final TextView tvContentTitle;

  public final TextView tvGpay;

  public final TextView tvOtherOptions;

  public final TextView tvPhonePe;

  public final TextView tvUpi;

  public final View viewSeparator;

  /**
   * Two runs of same-typed parameters, three LinearLayouts and five TextViews, are matched by
   * position. Reordering them in the call at the end of bind would compile and silently swap
   * views.
   */
  private LayoutPaymentOptionsBinding(ConstraintLayout rootView, LinearLayout llGpay,
      LinearLayout llPhonePe, LinearLayout llUpi, TextView tvContentTitle, TextView tvGpay,
      TextView tvOtherOptions, TextView tvPhonePe, TextView tvUpi, View viewSeparator) {
    this.rootView = rootView;
    this.llGpay = llGpay;
    this.llPhonePe = llPhonePe;
    this.llUpi = llUpi;
    this.tvContentTitle = tvContentTitle;
    this.tvGpay = tvGpay;
    this.tvOtherOptions = tvOtherOptions;
    this.tvPhonePe = tvPhonePe;
    this.tvUpi = tvUpi;
    this.viewSeparator = viewSeparator;
  }

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static LayoutPaymentOptionsBinding bind(View rootView) {
    // Views are looked up in turn; the first missing id is reported after the block.
    int id;
    missingId: {
      // Lookup order sets which id is reported. With llUpi and tvUpi both missing, only llUpi
      // appears in the message.
      id = R.id.llGpay;
      LinearLayout llGpay = rootView.findViewById(id);
      if (llGpay == null) {
        break missingId;
      }

      id = R.id.llPhonePe;
      LinearLayout llPhonePe = rootView.findViewById(id);
      if (llPhonePe == null) {
        break missingId;
      }

      id = R.id.llUpi;
      LinearLayout llUpi = rootView.findViewById(id);
      if (llUpi == null) {
        break missingId;
      }

      id = R.id.tvContentTitle;
      TextView tvContentTitle = rootView.findViewById(id);
      if (tvContentTitle == null) {
        break missingId;
      }

      id = R.id.tvGpay;
      TextView tvGpay = rootView.findViewById(id);
      if (tvGpay == null) {
        break missingId;
      }

      id = R.id.tvOtherOptions;
      TextView tvOtherOptions = rootView.findViewById(id);
      if (tvOtherOptions == null) {
        break missingId;
      }

      id = R.id.tvPhonePe;
      TextView tvPhonePe = rootView.findViewById(id);
      if (tvPhonePe == null) {
        break missingId;
      }

      id = R.id.tvUpi;
      TextView tvUpi = rootView.findViewById(id);
      if (tvUpi == null) {
        break missingId;
      }

      id = R.id.viewSeparator;
      // viewSeparator is typed as a plain View, so its layout element may be any view class.
      View viewSeparator = rootView.findViewById(id);
      if (viewSeparator == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout; any other root type makes this cast throw
      // ClassCastException after all nine lookups have already succeeded.
      return new LayoutPaymentOptionsBinding((ConstraintLayout) rootView, llGpay, llPhonePe,
          llUpi, tvContentTitle, tvGpay, tvOtherOptions, tvPhonePe, tvUpi, viewSeparator);
    }
    // getResourceName yields package:type/entry. An absent tvOtherOptions, for example, gives a
    // message ending in :id/tvOtherOptions.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
