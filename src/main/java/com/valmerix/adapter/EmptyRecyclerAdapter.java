/*
 * A RecyclerView adapter that always reports zero items, so a list can hold an adapter while it
 * has nothing to show; with a count of zero there are no rows to create or bind.
 */
package com.valmerix.adapter;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

public class EmptyRecyclerAdapter extends RecyclerView.Adapter {
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // No items to bind.
    }

    @Override
    public int getItemCount() {
        return 0;
    }
}
