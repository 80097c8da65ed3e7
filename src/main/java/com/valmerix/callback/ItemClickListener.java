package com.valmerix.callback;

import android.view.View;

/**
 * Reports a click on a list item view together with its position.
 */
public interface ItemClickListener {
    void onItemClick(View view, int pos);
}
