/*
 * Shows a list of sub-courses. Each row holds the sub-course's title and a nested vertical
 * RecyclerView of its content, driven by a PaidContentAdapter. The analytics instance, course
 * name, source fields, flag value and show-flag setting come in through the constructor only to be
 * passed to each nested adapter.
 */
package com.valmerix.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.valmerix.databinding.SubCourseItemBinding;
import com.valmerix.datamodels.SubCourse;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.List;

public class SubCourseAdapter2 extends RecyclerView.Adapter<SubCourseAdapter2.SubCourseViewHolder> {

    boolean isActive = false;

    List<SubCourse> subCourses;
    private String courseName;
    private final boolean isEnabled=false;
    Activity activity;
    LinearLayoutManager layoutManager;
    private boolean showFlag =false;
    int sourceId;
    String sourceName;
    String sourceType;
    /**
     * Holds the constructor's bool argument and is passed on as the nested adapter's flag.
     */
    boolean isFlagged;
    FirebaseAnalytics analytics;

    public SubCourseAdapter2(FirebaseAnalytics analytics, boolean bool, Activity activity, List<SubCourse> conList, String courseName, int sourceId, String sourceName, String sourceType, boolean showFlag) {
        this.activity = activity;
        this.subCourses = conList;
        this.courseName = courseName;
        this.sourceId = sourceId;
        this.sourceName = sourceName;
        this.sourceType = sourceType;
        this.isFlagged = bool;
        this.analytics = analytics;
        this.showFlag = showFlag;
    }

    @Override
    public void onBindViewHolder(@NonNull SubCourseViewHolder holder, int position) {

        SubCourse pos = subCourses.get(position);
        holder.binding.tvTitle.setText(subCourses.get(position).getTitle());

        // A fresh layout manager and child adapter are built on every bind, because a recycled row
        // must show a different sub-course's content. The field keeps only the last manager
        // created.
        layoutManager = new LinearLayoutManager(activity);
        holder.binding.rvContent.setLayoutManager(layoutManager);


        PaidContentAdapter rcvCoursesAdapter = new PaidContentAdapter(analytics, isFlagged,activity, subCourses.get(position).getConList(), courseName, sourceId, sourceName, sourceType, showFlag);
        holder.binding.rvContent.setAdapter(rcvCoursesAdapter);
    }

    @NonNull
    @Override
    public SubCourseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {


            SubCourseItemBinding binding = SubCourseItemBinding.inflate(LayoutInflater.from(activity), parent, false);
            return new SubCourseViewHolder(binding);

    }

    class SubCourseViewHolder extends RecyclerView.ViewHolder {

        private SubCourseItemBinding binding;

        public SubCourseViewHolder(@NonNull SubCourseItemBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }
    }

    @Override
    public int getItemCount() {
        return subCourses.size();
    }

    @Override
    public int getItemViewType(int position) {
        return super.getItemViewType(position);
    }

    @Override
    public long getItemId(int position) {
        // Returns the position as the id, so an id names a slot rather than a particular
        // sub-course.
        return position;
    }
}
