/*
 * Binds sub-course search results: title, category name, document/video/test counts and image. A
 * tap opens SubCourseActivity with the sub-course id and base course id as string extras. The
 * listener is reattached on each bind, so a recycled row always opens the sub-course it currently
 * displays.
 */
package com.valmerix.adapter;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.valmerix.activity.SubCourseActivity;
import com.valmerix.databinding.ItemSearchResultBinding;
import com.valmerix.datamodels.SubCourse;
import com.valmerix.util.AppUtils;

import java.util.ArrayList;

/**
 * Sub-courses found by a content search, with their document, video and test counts. A tap opens
 * the sub-course in SubCourseActivity.
 */
public class SearchResultAdapter extends RecyclerView.Adapter<SearchResultAdapter.ResultViewHolder> {

    private final Activity activity;
    private final ArrayList<SubCourse> results;

    public SearchResultAdapter(Activity activity, ArrayList<SubCourse> results) {
        this.activity = activity;
        this.results = results;
    }

    @Override
    public ResultViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ResultViewHolder(ItemSearchResultBinding.inflate(LayoutInflater.from(activity), parent, false));
    }

    @Override
    public void onBindViewHolder(ResultViewHolder holder, int position) {
        final SubCourse subCourse = results.get(position);
        holder.binding.tvTitle.setText(subCourse.getTitle());
        holder.binding.tvCategory.setText(subCourse.getCatName());
        // The three counts fill the %d slots in order; counts of 3, 5 and 2 read "3 docs · 5
        // videos · 2 tests".
        holder.binding.tvCounts.setText(String.format("%d docs  \u00b7  %d videos  \u00b7  %d tests", subCourse.getDocCount(), subCourse.getVidCount(), subCourse.getQuizCount()));
        // The same image URL is passed twice, with "c" as the content type.
        AppUtils.Companion.setImageUsingGlide(activity, holder.binding.ivImage, subCourse.getImage(), subCourse.getImage(), "c", true);
        holder.binding.resultLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Bundle bundle = new Bundle();
                // The receiving screen gets the sub-course id under "courseId" and its parent
                // under "baseCourseId".
                bundle.putString("courseId", subCourse.getSubCourseId());
                bundle.putString("baseCourseId", subCourse.getBaseCourseId());
                Intent intent = new Intent(activity, SubCourseActivity.class);
                intent.putExtras(bundle);
                activity.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows.
        return results == null ? 0 : results.size();
    }

    static class ResultViewHolder extends RecyclerView.ViewHolder {
        ItemSearchResultBinding binding;

        ResultViewHolder(ItemSearchResultBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }
    }
}
