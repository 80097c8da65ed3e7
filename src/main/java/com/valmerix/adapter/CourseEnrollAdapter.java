/*
 * Shows courses the user can enroll in, with an image, a title that marks whether the course is
 * already added, and an optional join button. Row taps are forwarded to the callback with the
 * row's current position. The callback is installed once per view holder, when it is created.
 * Binding only sets what varies per course, and each state it touches is set in both branches so
 * recycled rows are reset.
 */
package com.valmerix.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.valmerix.R;
import com.valmerix.callback.ViewPositionCallback;
import com.valmerix.datamodels.Course;
import com.valmerix.util.AppUtils;

import java.util.ArrayList;

public class CourseEnrollAdapter extends RecyclerView.Adapter<CourseEnrollAdapter.CourseEnrollHolder> {

    private final ArrayList<Course> courses;
    private final ViewPositionCallback callback;
    /**
     * Fixed for the adapter's lifetime, so every row gets the same join-button treatment.
     */
    private final boolean hideJoinButton;
    private final Context context;

    public CourseEnrollAdapter(Context context, boolean hideJoinButton, ArrayList<Course> courses, ViewPositionCallback callback) {
        this.hideJoinButton = hideJoinButton;
        this.courses = courses;
        this.callback = callback;
        this.context = context;
    }

    /**
     * Reads the binding position at click time, so the callback gets the row's current index even
     * after earlier rows were inserted or removed.
     */
    private void handleItemClick(@NonNull CourseEnrollHolder holder, View v) {
        callback.onItemClick(v, holder.getBindingAdapterPosition());
    }

    @Override
    public void onBindViewHolder(@NonNull CourseEnrollHolder holder, int position) {
        Course course = courses.get(position);

        // Courses with an image load it through the shared loader with type "c". Courses without
        // one get the fallback icon, which also replaces any image left from a recycled row.
        if (!TextUtils.isEmpty(course.getImage())) {
            AppUtils.Companion.loadImage(context, holder.courseImage, course.getImage(), course.getImage(), "c", true);
        } else
            holder.courseImage.setImageResource(R.mipmap.no_image_icon);

        holder.titleView.setText(course.getTitle());
        // Added courses get the blue rounded background and a checkmark at the title's end. Other
        // courses clear the background and show the grey add icon instead.
        if (course.isAdded()) {
            holder.parentLayout.setBackground(context.getResources().getDrawable(R.drawable.rect_round_blue_8radius));
            holder.titleView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_checkmark_25dp, 0);
        } else {
            holder.parentLayout.setBackground(null);
            holder.titleView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_add_grey, 0);
        }

        // Since hideJoinButton is final, a recycled view never switches between the hidden and
        // shown states. The shown branch only sets the label.
        if (hideJoinButton)
            holder.letsStartLayout.setVisibility(View.GONE);
        else
            holder.letsStartView.setText(R.string.join_course);
    }

    @Override
    public CourseEnrollHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        final View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.course_enroll_item, parent, false);
        final CourseEnrollHolder holder = new CourseEnrollHolder(itemView);
        // The listener is attached once here rather than in onBindViewHolder, and handleItemClick
        // resolves the position when the tap happens.
        itemView.setOnClickListener(v -> handleItemClick(holder, v));
        return holder;
    }

    @Override
    public int getItemCount() {
        // A null course list counts as zero rows.
        return courses == null ? 0 : courses.size();
    }

    static class CourseEnrollHolder extends RecyclerView.ViewHolder {
        TextView addView, titleView, progressView, contentCountView, videoCountView, quizCountView, enrolledCountView, uploadedByView, letsStartView;
        ProgressBar progressBar;
        LinearLayout progressLayout, mainLayout, letsStartLayout;
        FrameLayout parentLayout;
        ImageView courseImage;
        LottieAnimationView handAnimationView;

        CourseEnrollHolder(View itemView) {
            super(itemView);

            addView = itemView.findViewById(R.id.tvAdd);
            titleView = itemView.findViewById(R.id.tvTitle);
            progressView = itemView.findViewById(R.id.tvProgress);
            contentCountView = itemView.findViewById(R.id.tvContentCount);
            videoCountView = itemView.findViewById(R.id.tvVideoCount);
            quizCountView = itemView.findViewById(R.id.tvQuizCount);
            enrolledCountView = itemView.findViewById(R.id.tvEnrolledCount);
            uploadedByView = itemView.findViewById(R.id.tvUploadedBy);
            progressBar = itemView.findViewById(R.id.pbCourseProgress);
            progressLayout = itemView.findViewById(R.id.llProgressLayout);
            mainLayout = itemView.findViewById(R.id.llMain);
            parentLayout = itemView.findViewById(R.id.rlParent);
            courseImage = itemView.findViewById(R.id.ivCourseImage);
            letsStartView = itemView.findViewById(R.id.tvLetsStart);
            letsStartLayout = itemView.findViewById(R.id.llLetsStart);
            handAnimationView = itemView.findViewById(R.id.handAnimationView);
        }

    }

}
