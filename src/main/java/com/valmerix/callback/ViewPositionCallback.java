/*
 * Reports a click on a View together with its item position.
 */
package com.valmerix.callback;

import android.view.View;

public interface ViewPositionCallback {
    void onItemClick(View view, int pos);
}
