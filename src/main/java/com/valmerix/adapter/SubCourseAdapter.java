/*
 * Lists a course's sub-courses, each row showing a title and either a subtopic count or a test
 * count; a tap starts SubCourseActivity for that row's course. The four values fixed at
 * construction (enrolment, base course id, bundle id, infinity flag) are the same for every row
 * and go unchanged into each tap's extras. Only courseId differs from row to row, so a sub-course
 * opens in the same context as the page that lists it.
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
import com.valmerix.databinding.ItemSubCourseRowBinding;
import com.valmerix.datamodels.Course;

import java.util.ArrayList;

/**
 * The sub-courses of a course page. A tap opens the sub-course in SubCourseActivity with the
 * parent's base course, enrolment, bundle and infinity state.
 */
public class SubCourseAdapter extends RecyclerView.Adapter<SubCourseAdapter.SubCourseViewHolder> {

    private final Activity activity;
    private final ArrayList<Course> subCourses;
    private final boolean isEnrolled;
    /**
     * Passed on as given at every nesting level; a tap never replaces it with the tapped course's
     * id.
     */
    private final String baseCourseId;
    private final int bundleId;
    private final boolean isInfinity;

    public SubCourseAdapter(Activity activity, ArrayList<Course> subCourses, boolean isEnrolled, String baseCourseId, int bundleId, boolean isInfinity) {
        this.activity = activity;
        this.subCourses = subCourses;
        this.isEnrolled = isEnrolled;
        this.baseCourseId = baseCourseId;
        this.bundleId = bundleId;
        this.isInfinity = isInfinity;
    }

    @Override
    public SubCourseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new SubCourseViewHolder(ItemSubCourseRowBinding.inflate(LayoutInflater.from(activity), parent, false));
    }

    @Override
    public void onBindViewHolder(SubCourseViewHolder holder, int position) {
        // Final so the listener below captures this bind's course. A recycled holder gets a fresh
        // listener on its next bind, so a tap opens the course the row currently shows. For the
        // counts, 3 subcourses shows "3 subtopics"; with none, a quiz count of 1 shows "1 test"
        // and 0 shows "0 tests".
        final Course course = subCourses.get(position);
        holder.binding.tvTitle.setText(course.getTitle());
        // A sub-course with its own sub-courses counts those; otherwise its tests.
        if (course.getNumberOfSubcourses() > 0)
            holder.binding.tvCount.setText(course.getNumberOfSubcourses() + " subtopics");
        else
            holder.binding.tvCount.setText(course.getQuizCount() == 1 ? "1 test" : course.getQuizCount() + " tests");
        holder.binding.subCourseLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Bundle bundle = new Bundle();
                // Extras are looked up by key, so each name here must match the key the receiving
                // activity reads.
                bundle.putString("courseId", course.getCourseId());
                bundle.putString("baseCourseId", baseCourseId);
                bundle.putBoolean("isEnrolled", isEnrolled);
                bundle.putInt("bundleId", bundleId);
                bundle.putBoolean("isInfinity", isInfinity);
                Intent intent = new Intent(activity, SubCourseActivity.class);
                intent.putExtras(bundle);
                activity.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so no rows are bound.
        return subCourses == null ? 0 : subCourses.size();
    }

    static class SubCourseViewHolder extends RecyclerView.ViewHolder {
        ItemSubCourseRowBinding binding;

        SubCourseViewHolder(ItemSubCourseRowBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }
    }
}
