/*
 * Payment callback for fragments that adds nothing to RazorPayCallback.
 */
package com.valmerix.callback;

public interface FragmentPaymentCallback extends RazorPayCallback {
}
