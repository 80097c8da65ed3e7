/*
 * Lists course names in a RecyclerView and reports a tapped course to a CourseSelectionListener
 * with its adapter position, course id and name. Each bind sets the name and installs a click
 * lambda that captures the holder and the bound course. onCourseClicked then reads the holder's
 * position at tap time, so the reported position reflects any shifts since binding.
 */
package com.valmerix.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.valmerix.databinding.ItemCourseBinding2;
import com.valmerix.datamodels.DynamicTestAndCourseModel;

import java.util.ArrayList;

public class CourseAdapter2 extends RecyclerView.Adapter<CourseAdapter2.CourseViewHolder>
{
    /**
     * Implemented by the screen that owns the list and called once per tap on a row.
     */
    public interface CourseSelectionListener
    {
        void onCourseSelected(int position, int index, String courseName);
    }

    private Activity activity;
    private ArrayList<DynamicTestAndCourseModel.CoursesBean> courses;
    private CourseSelectionListener listener;

    public CourseAdapter2(Activity activity, ArrayList<DynamicTestAndCourseModel.CoursesBean> courses,
                          CourseSelectionListener listener) {
        this.activity = activity;
        this.courses = courses;
        this.listener = listener;
    }


    @Override
    public long getItemId(int position) {
        // Ids are the row positions themselves, so they change when courses are inserted or
        // removed.
        return position;
    }


    /**
     * The course id goes into the listener's index argument, alongside holder.getBindingAdapterPosition() and the course
     * name.
     */
    private void onCourseClicked(CourseViewHolder holder, DynamicTestAndCourseModel.CoursesBean item,
                                 View v) {
        listener.onCourseSelected(holder.getBindingAdapterPosition(), item.getCourseId(),
                item.getCourseName());
    }

    @Override
    public void onBindViewHolder(CourseViewHolder holder, int position)
    {
        // Returns early on a null or empty list. getItemCount reports 0 in that case, so normal
        // binding does not reach this point.
        if (courses == null || courses.size() == 0)
            return;

        DynamicTestAndCourseModel.CoursesBean item = courses.get(position);

        holder.binding.tvCourseName.setText(item.getCourseName());
        // The lambda captures this bind's item, so rebinding a recycled holder replaces the
        // listener with one for the new course.
        holder.binding.layoutCourse.setOnClickListener(
                view -> onCourseClicked(holder, item, view));
    }

    @Override
    public CourseViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        // Inflates with the parent's context and without attaching, leaving the RecyclerView to
        // add the row.
        ItemCourseBinding2 binding = ItemCourseBinding2.inflate(LayoutInflater.from(parent.getContext()), parent, false);
        return new CourseViewHolder(binding);
    }

    @Override
    public int getItemCount() {
        return courses == null ? 0 : courses.size();
    }

    public static class CourseViewHolder extends RecyclerView.ViewHolder {

        private final ItemCourseBinding2 binding;
        public CourseViewHolder(ItemCourseBinding2 binding) {
            super(binding.getRoot());
            this.binding = binding;
        }
    }
}
