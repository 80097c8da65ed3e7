/*
 * Shows a list of string options with a check mark on at most one row, the selected position.
 * Tapping a row does not select it: the tap goes to the listener, which must call
 * setSelectedPosition to move the check. That call rebinds every row, so the old check is cleared
 * and the new one is drawn.
 */
package com.valmerix.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.valmerix.callback.ViewPositionCallback;
import com.valmerix.databinding.ItemOptionBinding;

import java.util.ArrayList;

public class OptionListAdapter extends RecyclerView.Adapter<OptionListAdapter.OptionHolder> {

    private final ArrayList<String> options;
    /**
     * -1 means no row is checked, since no position equals it.
     */
    private int selectedPosition = -1;
    private ViewPositionCallback listener;

    public OptionListAdapter(Activity activity, ArrayList<String> options, ViewPositionCallback listener) {
        this.options = options;
        this.listener = listener;
    }

    @Override
    public void onBindViewHolder(@NonNull OptionHolder holder, int position) {
        String option = options.get(position);
        holder.binding.tvOption.setText(option);
        // Set on every bind, so a recycled row never keeps a check from its previous option.
        holder.binding.optionCheck.setChecked(position == selectedPosition);
        holder.binding.optionLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The position is read at tap time, so it reflects the row's current place in the
                // list.
                listener.onItemClick(view, holder.getAdapterPosition());
            }
        });
    }

    @Override
    public OptionHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        ItemOptionBinding binding = ItemOptionBinding.inflate(LayoutInflater.from(viewGroup.getContext()), viewGroup, false);
        return new OptionHolder(binding);
    }

    /**
     * For example, selecting 2 and then 0 unchecks row 2 and checks row 0, because
     * notifyDataSetChanged rebinds all rows.
     */
    public void setSelectedPosition(int position) {
        selectedPosition = position;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // A null option list gives zero rows.
        return options == null ? 0 : options.size();
    }

    public static class OptionHolder extends RecyclerView.ViewHolder {

        ItemOptionBinding binding;

        public OptionHolder(ItemOptionBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }
    }
}
