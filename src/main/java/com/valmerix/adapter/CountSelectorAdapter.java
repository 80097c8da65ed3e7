/*
 * The selection is a single position held in the adapter, starting at 0, so the first chip is
 * selected before any tap. Binding compares each position with it to pick the border drawable and
 * the text colour. setSelectedPosition only stores the value, so the chips must be rebound before
 * the change shows.
 */
package com.valmerix.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.valmerix.R;
import com.valmerix.callback.ViewPositionCallback;
import com.valmerix.databinding.ItemCountSelectorBinding;

import java.util.List;

/**
 * Question-count options as horizontal chips. The option at the selected position is drawn with
 * the red border; a tap is handed to the callback, which selects it through setSelectedPosition.
 */
public class CountSelectorAdapter extends RecyclerView.Adapter<CountSelectorAdapter.CountViewHolder> {

    private final Activity activity;
    private final List<String> counts;
    private final ViewPositionCallback callback;
    private int selectedPosition = 0;

    public CountSelectorAdapter(Activity activity, List<String> counts, ViewPositionCallback callback) {
        this.activity = activity;
        this.counts = counts;
        this.callback = callback;
    }

    public void setSelectedPosition(int selectedPosition) {
        // Not bounds-checked: a position outside the list leaves no chip drawn as selected.
        this.selectedPosition = selectedPosition;
    }

    @Override
    public CountViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new CountViewHolder(ItemCountSelectorBinding.inflate(LayoutInflater.from(activity), parent, false));
    }

    @Override
    public void onBindViewHolder(final CountViewHolder holder, int position) {
        boolean selected = position == selectedPosition;
        holder.binding.tvCount.setText(counts.get(position));
        // Background and colour are set in both branches so a recycled chip drops the red of an
        // earlier selection.
        holder.binding.tvCount.setBackgroundResource(selected ? R.drawable.red_border_with_white_and_black_only : R.drawable.border_light_grey);
        holder.binding.tvCount.setTextColor(ContextCompat.getColor(activity, selected ? R.color.red : R.color.almost_black));
        holder.binding.tvCount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The position is read at tap time; the callback can receive NO_POSITION (-1) if
                // the holder was removed.
                callback.onItemClick(view, holder.getBindingAdapterPosition());
            }
        });
    }

    @Override
    public int getItemCount() {
        return counts == null ? 0 : counts.size();
    }

    static class CountViewHolder extends RecyclerView.ViewHolder {
        ItemCountSelectorBinding binding;

        CountViewHolder(ItemCountSelectorBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }
    }
}
