package com.valmerix.callback;

import android.view.View;

/**
 * Reports a click on a list item view together with its position; the adapters that take a
 * ViewPositionCallback accept it too.
 */
public interface OnItemClickListener extends ViewPositionCallback {
    void onItemClick(View view, int pos);
}
