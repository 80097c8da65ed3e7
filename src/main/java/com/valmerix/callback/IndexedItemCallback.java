package com.valmerix.callback;

/**
 * Reports a changed field with its chosen option index and item position.
 */
public interface IndexedItemCallback {
    void onItemChanged(String field, int selectedOption, int position);
}
