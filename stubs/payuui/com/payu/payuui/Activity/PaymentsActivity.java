// Stand-in for the PayU UI module (not served by any registry) for this build.
package com.payu.payuui.Activity;

/** Closes at once with RESULT_CANCELED (not paid), like PayUBaseActivity. */
public class PaymentsActivity extends PayUBaseActivity {
}
