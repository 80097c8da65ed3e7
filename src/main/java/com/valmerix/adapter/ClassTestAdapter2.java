/*
 * Shows a list of class tests as single-choice rows, each a radio button labelled with the item's
 * name. The adapter keeps one selected position. Tapping a row stores that position and redraws
 * every row, so only the matching row stays checked. It then passes the tapped view and its
 * position to the optional callback.
 */
package com.valmerix.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.valmerix.callback.ViewPositionCallback;
import com.valmerix.databinding.ClassTestItemBinding;
import com.valmerix.datamodels.ClassTestList;

import java.util.ArrayList;

public class ClassTestAdapter2 extends RecyclerView.Adapter<ClassTestAdapter2.ClassTestViewHolder> {
    private Activity activity;

    private ArrayList<ClassTestList> items;

    private ViewPositionCallback listener;

    private int selectionMode;

    private int itemCount;

    /**
     * -1 means no row is selected, so no radio button is checked until the first tap.
     */
    private int selectedPosition = -1;

    public ClassTestAdapter2(Activity activity, ArrayList<ClassTestList> items, int selectionMode, @Nullable ViewPositionCallback listener) {
        this.activity = activity;
        this.items = items;
        this.selectionMode = selectionMode;
        itemCount = items == null ? 0 : items.size();
        this. listener = listener;
    }

    private void onItemSelected(ClassTestViewHolder holder, View view) {
        // This row's button is set here; the redraw unchecks the buttons on other rows.
        if(!holder.binding.rbClassTest.isChecked()) holder.binding.rbClassTest.setChecked(true);
        // The position is read when the row is tapped, not captured at bind time, so it follows
        // any shift in the list since the row was bound.
        selectedPosition = holder.getBindingAdapterPosition();
        // A full redraw is needed because the previously checked row's position is not kept. Each
        // rebind sets its checked state from selectedPosition.
        notifyDataSetChanged();
        if (listener != null) listener.onItemClick(view, holder.getBindingAdapterPosition());
    }

    @Override
    public void onBindViewHolder(ClassTestViewHolder holder, int position) {
        // Returns early for a null or empty list, which matches the 0 that getItemCount reports in
        // that case.
        if (items == null || items.size() == 0) return;
        ClassTestList item = items.get(position);
        holder.binding.rbClassTest.setText(item.getName());
        holder.binding.rbClassTest.setChecked(position == selectedPosition);
        holder.binding.rbClassTest.setFocusableInTouchMode(true);
        holder.binding.rbClassTest.setFocusable(true);
        holder.binding.itemLayout.setOnClickListener(view -> onItemSelected(holder, view));
    }

    @Override
    public ClassTestViewHolder onCreateViewHolder(final ViewGroup viewGroup, int viewType) {
        ClassTestItemBinding binding = ClassTestItemBinding.inflate(LayoutInflater.from(viewGroup.getContext()), viewGroup, false);
        return new ClassTestViewHolder(binding);
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so an item's id changes when items are inserted or removed before it.
        return position;
    }

    public static class ClassTestViewHolder extends RecyclerView.ViewHolder {

        private ClassTestItemBinding binding;

        public ClassTestViewHolder(ClassTestItemBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }
    }
}
