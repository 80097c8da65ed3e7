/*
 * On the UI thread, formats the activity's discountAmount with its priceFormat and prefixes the
 * currency symbol. It sets the result on the price view through makeSmallSpan, then runs
 * animatePrice with the chosen flag.
 */
package com.valmerix.activity;

import com.valmerix.util.AppUtils;

class PriceUpdateUiRunnable implements Runnable {
  final PriceUpdateRunnable outer;

  PriceUpdateUiRunnable(PriceUpdateRunnable runnable) {
    outer = runnable;
  }

  @Override
  public void run() {
    String formatted = outer.activity.priceFormat.format(outer.activity.discountAmount);
    outer.activity.binding.tvPrice.setText(AppUtils.Companion.makeSmallSpan(outer.activity.currencySymbol + formatted));
    outer.activity.animatePrice(outer.animate);
  }
}
