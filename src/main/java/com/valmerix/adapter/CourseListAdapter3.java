/*
 * Binds a list of Course objects into RecyclerView cards inflated from item_view_course2_new,
 * showing the course image, its title and, for a list built as not enrolled, a join prompt. The
 * row count follows the list's size directly, with null treated as empty. Items therefore appear
 * as soon as the list holds them and the adapter is notified. Each card's tap goes to the
 * ViewPositionCallback together with the card's adapter position, read at tap time.
 */
package com.valmerix.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.valmerix.R;
import com.valmerix.callback.ViewPositionCallback;
import com.valmerix.datamodels.Course;
import com.valmerix.util.AppUtils;

import java.util.ArrayList;

public class CourseListAdapter3 extends RecyclerView.Adapter<CourseListAdapter3.CourseListViewHolder> {
    private final ArrayList<Course> courses;
    private final Context context;
    /**
     * Fixed for the adapter's lifetime, so the cards in one list are either all enrolled or all
     * not enrolled.
     */
    private final boolean isEnrolled;
    private final ViewPositionCallback listener;

    public CourseListAdapter3(Context context, boolean isEnrolled, ArrayList<Course> courses, ViewPositionCallback listener){
        this.isEnrolled = isEnrolled;
        this.courses = courses;
        this.listener = listener;
        this.context = context;
    }

    /**
     * getBindingAdapterPosition is read when the tap happens, so moves since binding are
     * reflected. It returns RecyclerView.NO_POSITION (-1) if the holder no longer has a position.
     */
    private void onCardClicked(CourseListViewHolder holder, View view){
        listener.onItemClick(view, holder.getBindingAdapterPosition());
    }

    @Override
    public void onBindViewHolder(CourseListViewHolder holder, int position) {
        Course course = this.courses.get(position);
        // A null or empty image string falls back to the bundled no-image icon; setting the
        // resource explicitly also replaces whatever image a recycled card showed.
        if(!TextUtils.isEmpty(course.getImage())){
            AppUtils.Companion.loadImage(context, holder.imageView, course.getImage(), course.getImage(), "c", true);

        }
        else{
            holder.imageView.setImageResource(R.mipmap.no_image_icon);
        }
        holder.titleView.setText(course.getTitle());
        // Enrolled lists hide the whole start layout, while non-enrolled ones only set its text to
        // the join string.
        if(isEnrolled){
            holder.letsStartLayout.setVisibility(View.GONE);
        }
        else
        {
            holder.letsStartView.setText(R.string.join_course);
        }
    }

    @Override
    public CourseListViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_view_course2_new, parent, false);

        CourseListViewHolder holder = new CourseListViewHolder(v);
        // Attached once when the holder is created; because the position is looked up on tap, the
        // same listener stays correct across recycling.
        v.setOnClickListener(view -> onCardClicked(holder, view));
        return holder;
    }

    @Override
    public int getItemCount() {
        // A null list reports zero rows, so onBindViewHolder, which indexes the list directly, is
        // never called for it.
        return this.courses == null ? 0 : courses.size();
    }

    static class CourseListViewHolder extends RecyclerView.ViewHolder {
        TextView addButton, titleView, progressView, contentCountView, videoCountView, quizCountView, enrolledCountView;
        TextView uploadedByView, letsStartView;
        ProgressBar progressBar;
        LinearLayout letsStartLayout, progressLayout, countLayout;
        ImageView imageView;
        LottieAnimationView handAnimationView;

        /**
         * Every child lookup happens once per holder; any id missing from the layout leaves its
         * field null.
         */
        CourseListViewHolder(View itemView) {
            super(itemView);
            addButton = itemView.findViewById(R.id.tvAdd);
            titleView = itemView.findViewById(R.id.tvTitle);
            progressView = itemView.findViewById(R.id.tvProgress);
            contentCountView = itemView.findViewById(R.id.tvContentCount);
            videoCountView = itemView.findViewById(R.id.tvVideoCount);
            quizCountView = itemView.findViewById(R.id.tvQuizCount);
            enrolledCountView = itemView.findViewById(R.id.tvEnrolledCount);
            uploadedByView = itemView.findViewById(R.id.tvUploadedBy);
            progressBar = itemView.findViewById(R.id.pbCourseProgress);
            progressLayout = itemView.findViewById(R.id.llProgressLayout);
            countLayout = itemView.findViewById(R.id.llCountLayout);
            imageView = itemView.findViewById(R.id.ivCourseImage);
            letsStartView = itemView.findViewById(R.id.tvLetsStart);
            letsStartLayout = itemView.findViewById(R.id.llLetsStart);
            handAnimationView = itemView.findViewById(R.id.handAnimationView);
        }
    }
}
