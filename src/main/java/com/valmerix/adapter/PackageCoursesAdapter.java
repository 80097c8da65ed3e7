/*
 * Lists the courses of a package, binding each course's title, author, learner count, image and
 * specialities into a generated view binding. Tapping a row opens that course through
 * ActivityNavigator and logs an analytics event. Rows that have a secondary speciality list get
 * their own nested vertical list backed by BulletListAdapter, which is built fresh on each bind.
 */
package com.valmerix.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.valmerix.R;
import com.valmerix.databinding.ItemCourseBinding4;
import com.valmerix.datamodels.PackageDetails;
import com.valmerix.util.ActivityNavigator;
import com.valmerix.util.AppUtils;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.ArrayList;

public class PackageCoursesAdapter extends RecyclerView.Adapter<PackageCoursesAdapter.CourseViewHolder> {

    private final Activity activity;
    private final ArrayList<PackageDetails.CoursesDetail> courses;

    public PackageCoursesAdapter(Activity activity, ArrayList<PackageDetails.CoursesDetail> courses) {
        this.activity = activity;
        this.courses = courses;
    }

    private void onCourseClicked(CourseViewHolder holder, View view) {
        // The position is read at tap time rather than captured at bind time, so the course opened
        // matches the row's current place in the list.
        PackageDetails.CoursesDetail courseModel = courses.get(holder.getBindingAdapterPosition());
        ActivityNavigator.openCourse(activity, String.valueOf(courseModel.getCourseId()));
        FirebaseAnalytics.getInstance(activity).logEvent("PackageScr_courses_click", null);
    }

    @Override
    public void onBindViewHolder(@NonNull CourseViewHolder holder, int position) {
        if(courses == null || courses.size() == 0)
            return;

        PackageDetails.CoursesDetail packageCourse = courses.get(position);

        holder.binding.tvCourseTitle.setText(packageCourse.getTitle());
        // Only the first speciality string is shown; when the list is null or empty the text is
        // cleared here.
        if(packageCourse.getSpeciality()!=null && packageCourse.getSpeciality().size()!=0) {
            holder.binding.tvSpeciality.setText(packageCourse.getSpeciality().get(0));
        } else {
            holder.binding.tvSpeciality.setText("");
        }
        // Limits the speciality text to 4 lines with a "...more" marker. It runs after the text is
        // set in both branches, including the empty case.
        AppUtils.Companion.setReadMoreText(holder.binding.tvSpeciality, 4, "...more", true, false);

        holder.binding.tvAuthorName.setText(String.format("by %s", packageCourse.getUserName()));

        holder.binding.tvStudentsCount.setText(String.format("%s students learning this week", packageCourse.getUsersCount()));

        // Glide refuses to start a load for an activity that is already destroyed, so the image
        // load is skipped while the activity is finishing or gone. In that case the image view
        // keeps whatever it showed before.
        if (!activity.isFinishing() && !activity.isDestroyed()) {
            Glide.with(activity).load(packageCourse.getImage()).dontAnimate().placeholder(R.mipmap.no_image_icon).into(holder.binding.ivCourseImage);
        }

        // A new adapter and layout manager are created on every bind, so the nested list always
        // reflects this row's course even when the holder is reused. If the list has exactly one
        // entry, the nested row shows no bullet.
        if(packageCourse.getSpeciality_new()!= null && !packageCourse.getSpeciality_new().isEmpty()) {
            holder.binding.layoutSpecialities.setVisibility(View.VISIBLE);
            BulletListAdapter adapter = new BulletListAdapter(activity, packageCourse.getSpeciality_new());
            LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
            layoutManager.setOrientation(RecyclerView.VERTICAL);
            holder.binding.rvSpecialities.setLayoutManager(layoutManager);
            holder.binding.rvSpecialities.setAdapter(adapter);
        }else{
            holder.binding.layoutSpecialities.setVisibility(View.GONE);
        }
    }

    @SuppressLint("NonConstantResourceId")
    @NonNull
    @Override
    public CourseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        ItemCourseBinding4 binding = ItemCourseBinding4.inflate(LayoutInflater.from(activity), parent, false);
        CourseViewHolder holder = new CourseViewHolder(binding);
        // The click listener is set once per holder at creation, not on each bind, and looks up
        // the course only when tapped.
        binding.getRoot().setOnClickListener(v -> {onCourseClicked(holder, v);});

        return holder;
    }

    @Override
    public int getItemCount() {
        return courses == null ? 0 : courses.size();
    }

    static class CourseViewHolder extends RecyclerView.ViewHolder {
        private final ItemCourseBinding4 binding;

        public CourseViewHolder(@NonNull ItemCourseBinding4 binding) {
            super(binding.getRoot());
            this.binding = binding;
        }
    }
}
