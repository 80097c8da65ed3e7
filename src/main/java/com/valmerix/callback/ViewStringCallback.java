/*
 * Reports an action string together with the View it came from.
 */
package com.valmerix.callback;

import android.view.View;

public interface ViewStringCallback {
    void onAction(View view, String action);
}
