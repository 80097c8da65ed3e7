/*
 * Binds a list of per-section result entries into a RecyclerView. onCreateViewHolder inflates one
 * row binding per holder, onBindViewHolder fills that row's five text views from the entry at the
 * position, and getItemCount sizes the list. The list is held by reference and never changed here,
 * so whatever the caller puts in it is what gets shown.
 */
package com.valmerix.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.valmerix.databinding.ItemSectionResultBinding;
import com.valmerix.datamodels.QuizResult;

import java.util.ArrayList;

/**
 * Per-section results of a finished test: the section's score out of its marks and its correct,
 * incorrect and unattempted counts.
 */
public class SectionRelatedDataAdapter extends RecyclerView.Adapter<SectionRelatedDataAdapter.SectionViewHolder> {

    private final Activity activity;
    private final ArrayList<QuizResult.SectionRelatedData> sections;

    public SectionRelatedDataAdapter(Activity activity, ArrayList<QuizResult.SectionRelatedData> sections) {
        this.activity = activity;
        this.sections = sections;
    }

    @Override
    public SectionViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new SectionViewHolder(ItemSectionResultBinding.inflate(LayoutInflater.from(activity), parent, false));
    }

    @Override
    public void onBindViewHolder(SectionViewHolder holder, int position) {
        QuizResult.SectionRelatedData section = sections.get(position);
        holder.binding.tvSectionName.setText(section.getSectionName());
        // Score and total go through %s, so each prints as its own string form whatever its
        // numeric type; for example, a score of 12.5 out of 20 shows "12.5 / 20".
        holder.binding.tvScore.setText(String.format("%s / %s", section.getScore(), section.getTotalMarks()));
        // The counts go through %d, which accepts only integral values; a null Integer prints as
        // "null".
        holder.binding.tvCorrect.setText(String.format("Correct: %d", section.getCorrect()));
        holder.binding.tvIncorrect.setText(String.format("Incorrect: %d", section.getIncorrect()));
        holder.binding.tvUnattempted.setText(String.format("Unattempted: %d", section.getUnattempted()));
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so the RecyclerView shows no rows and never calls
        // onBindViewHolder.
        return sections == null ? 0 : sections.size();
    }

    /**
     * The holder keeps its binding, so each bind reaches the row's views directly without looking
     * them up again.
     */
    static class SectionViewHolder extends RecyclerView.ViewHolder {
        ItemSectionResultBinding binding;

        SectionViewHolder(ItemSectionResultBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }
    }
}
