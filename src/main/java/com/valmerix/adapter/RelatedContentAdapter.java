/*
 * Shows search suggestion strings as rows. A tap is passed to ViewPositionCallback with the tapped
 * view and the row's current adapter position. The host maps that position back to a suggestion.
 */
package com.valmerix.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.valmerix.callback.ViewPositionCallback;
import com.valmerix.databinding.ItemSearchSuggestionBinding;

import java.util.ArrayList;

/**
 * Search suggestions under the search box. A tap is handed to the callback with its position;
 * the host runs the search for that suggestion.
 */
public class RelatedContentAdapter extends RecyclerView.Adapter<RelatedContentAdapter.SuggestionViewHolder> {

    private final Activity activity;
    private final ArrayList<String> suggestions;
    private final ViewPositionCallback callback;

    public RelatedContentAdapter(Activity activity, ArrayList<String> suggestions, ViewPositionCallback callback) {
        this.activity = activity;
        this.suggestions = suggestions;
        this.callback = callback;
    }

    @Override
    public SuggestionViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new SuggestionViewHolder(ItemSearchSuggestionBinding.inflate(LayoutInflater.from(activity), parent, false));
    }

    @Override
    public void onBindViewHolder(final SuggestionViewHolder holder, int position) {
        holder.binding.tvSuggestion.setText(suggestions.get(position));
        holder.binding.getRoot().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The position is read at tap time rather than captured at bind, so it stays
                // correct after inserts or removals. If the row is gone it can be
                // RecyclerView.NO_POSITION, and it is passed on as is.
                callback.onItemClick(view, holder.getBindingAdapterPosition());
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows.
        return suggestions == null ? 0 : suggestions.size();
    }

    static class SuggestionViewHolder extends RecyclerView.ViewHolder {
        ItemSearchSuggestionBinding binding;

        SuggestionViewHolder(ItemSearchSuggestionBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }
    }
}
