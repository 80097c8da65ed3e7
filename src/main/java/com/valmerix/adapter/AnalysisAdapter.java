/*
 * Shows a list of Analysis entries in a RecyclerView, with one bulleted text row per entry built
 * from ItemAnalysisBinding. onCreateViewHolder inflates the row binding, the holder keeps it, and
 * onBindViewHolder writes the entry's value into it; a null list counts as zero rows.
 */
package com.valmerix.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.valmerix.databinding.ItemAnalysisBinding;
import com.valmerix.datamodels.userInfo.Analysis;

import java.util.ArrayList;

public class AnalysisAdapter extends RecyclerView.Adapter<AnalysisAdapter.AnalysisViewHolder> {
    private Context context;
    private ArrayList<Analysis> analyses;


    public AnalysisAdapter(Context context, ArrayList<Analysis> analyses) {
        this.context = context;
        this.analyses = analyses;
    }

    @Override
    public void onBindViewHolder(AnalysisViewHolder holder, int position) {
        // Returns without touching the row when the list is null or empty, which are the same
        // cases where getItemCount reports zero rows.
        if (analyses == null || analyses.size() == 0)
            return;
        // Puts a bullet and three spaces before the value, so a value "High" renders as "•
        // High".
        holder.binding.tvAnalysis.setText("•   "+analyses.get(position).getValue());
    }

    @Override
    public AnalysisViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ItemAnalysisBinding binding = ItemAnalysisBinding
                .inflate(LayoutInflater.from(parent.getContext()), parent, false);
        return new AnalysisViewHolder(binding);
    }

    @Override
    public int getItemCount() {
        return analyses == null ? 0 : analyses.size();
    }

    public static class AnalysisViewHolder extends RecyclerView.ViewHolder {
        private final ItemAnalysisBinding binding;

        public AnalysisViewHolder(ItemAnalysisBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }
    }
}
