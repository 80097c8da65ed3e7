/*
 * Each row looks up its test list in the map using its own title as the key, so the map's keys
 * must match the titles exactly. The highlighted position is fixed at construction and has no
 * setter, so moving the highlight means building a new adapter. The callback only reports the
 * tapped position.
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
import com.valmerix.databinding.ItemChapterListBinding;
import com.valmerix.datamodels.Test;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Chapter (sub-course) titles with their test counts for the chapter picker. The selected chapter
 * is highlighted; a tap is handed to the callback with its position.
 */
public class ChapterListAdapter extends RecyclerView.Adapter<ChapterListAdapter.ChapterViewHolder> {

    private final HashMap<String, ArrayList<Test>> testsBySubCourse;
    private final List<String> titles;
    private final Activity activity;
    private final int selectedChapter;
    private final ViewPositionCallback callback;

    public ChapterListAdapter(HashMap<String, ArrayList<Test>> testsBySubCourse, List<String> titles, Activity activity, int selectedChapter, ViewPositionCallback callback) {
        this.testsBySubCourse = testsBySubCourse;
        this.titles = titles;
        this.activity = activity;
        this.selectedChapter = selectedChapter;
        this.callback = callback;
    }

    @Override
    public ChapterViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ChapterViewHolder(ItemChapterListBinding.inflate(LayoutInflater.from(activity), parent, false));
    }

    @Override
    public void onBindViewHolder(final ChapterViewHolder holder, int position) {
        String title = titles.get(position);
        holder.binding.tvChapterTitle.setText(title);
        // A null map, or a title missing from it, counts as 0 tests and shows "0 tests".
        ArrayList<Test> tests = testsBySubCourse == null ? null : testsBySubCourse.get(title);
        int count = tests == null ? 0 : tests.size();
        // Singular only for exactly one: 1 gives "1 test" and 3 gives "3 tests".
        holder.binding.tvTestCount.setText(count == 1 ? "1 test" : count + " tests");
        // Compared by position, not title, so selectedChapter must index into the titles in their
        // list order.
        boolean selected = position == selectedChapter;
        // INVISIBLE rather than GONE keeps the tick's space, so selected and unselected titles
        // stay aligned.
        holder.binding.ivSelected.setVisibility(selected ? View.VISIBLE : View.INVISIBLE);
        // Set on every bind so a recycled row loses the red of a previously selected chapter.
        holder.binding.tvChapterTitle.setTextColor(ContextCompat.getColor(activity, selected ? R.color.red : R.color.almost_black));
        holder.binding.chapterLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The position is read at tap time; it is NO_POSITION if the holder has been
                // removed.
                callback.onItemClick(view, holder.getBindingAdapterPosition());
            }
        });
    }

    /** Titles are unique within the picker, so the position is a stable id. */
    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemCount() {
        return titles == null ? 0 : titles.size();
    }

    static class ChapterViewHolder extends RecyclerView.ViewHolder {
        ItemChapterListBinding binding;

        ChapterViewHolder(ItemChapterListBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }
    }
}
