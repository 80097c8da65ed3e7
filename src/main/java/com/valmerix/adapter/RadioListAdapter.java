/*
 * Shows a list of strings as radio buttons and keeps at most one of them checked across the whole
 * list. The index of the checked row lives in selectedPosition, which survives view reuse.
 * selectedButton points at the button currently showing that row, so a new pick can uncheck it
 * directly. Each pick is reported to the callback with the button and its position.
 */
package com.valmerix.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.RadioButton;

import androidx.recyclerview.widget.RecyclerView;

import com.valmerix.callback.ViewPositionCallback;
import com.valmerix.databinding.RadioItemBinding;

import java.util.ArrayList;

public class RadioListAdapter extends RecyclerView.Adapter<RadioListAdapter.RadioViewHolder> {
    private final Activity activity;
    private final ViewPositionCallback listener;
    private final ArrayList<String> items;
    /**
     * Button currently showing the checked row, or null when that row is off screen or nothing is
     * checked.
     */
    private RadioButton selectedButton;
    private int selectedPosition = RecyclerView.NO_POSITION;

    public RadioListAdapter(Activity activity, ArrayList<String> arrayList, ViewPositionCallback listener) {
        this.selectedButton = null;
        this.activity = activity;
        this.items = arrayList;
        this.listener = listener;
    }

    @Override
    public void onBindViewHolder(RadioViewHolder radioViewHolder, int position) {
        radioViewHolder.binding.radioButton.setText(items.get(position));
        // Detached first so the setChecked below, applied to a reused button, does not run the old
        // listener and report a pick.
        radioViewHolder.binding.radioButton.setOnCheckedChangeListener(null);
        radioViewHolder.binding.radioButton.setChecked(position == selectedPosition);
        if (position == selectedPosition) {
            selectedButton = radioViewHolder.binding.radioButton;
        } else if (selectedButton == radioViewHolder.binding.radioButton) {
            // A reused button that held the selection for another position now shows a different
            // row, so the reference is dropped; otherwise a later pick would uncheck this
            // unrelated row.
            selectedButton = null;
        }
        radioViewHolder.binding.radioButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                // Unchecking the previous button below calls this listener with false; returning
                // here keeps that from being reported as a pick.
                if (!isChecked) {
                    return;
                }
                if (selectedButton != null && selectedButton != compoundButton) {
                    selectedButton.setChecked(false);
                }
                selectedButton = radioViewHolder.binding.radioButton;
                // position is the value captured when this row was bound, not a fresh adapter
                // position.
                selectedPosition = position;
                listener.onItemClick(radioViewHolder.binding.radioButton, position);
            }
        });
    }

    @Override
    public RadioViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        RadioItemBinding binding = RadioItemBinding.inflate(LayoutInflater.from(activity), viewGroup, false);
        return new RadioViewHolder(binding);
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    static class RadioViewHolder extends RecyclerView.ViewHolder {
        private final RadioItemBinding binding;

        public RadioViewHolder(RadioItemBinding radioItemBinding) {
            super(radioItemBinding.getRoot());
            this.binding = radioItemBinding;
        }
    }
}
