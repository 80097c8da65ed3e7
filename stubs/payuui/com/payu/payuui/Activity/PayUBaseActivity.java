// Stand-in for the PayU UI module (not served by any registry) for this build.
package com.payu.payuui.Activity;

import android.app.Activity;
import android.os.Bundle;

/** No payment pages here: the screen closes at once with RESULT_CANCELED (not paid). */
public class PayUBaseActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(RESULT_CANCELED);
        finish();
    }
}
