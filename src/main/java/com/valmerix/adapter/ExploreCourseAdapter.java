/*
 * Lists ExploreCourseListModel items with an image, a title and a join prompt, and forwards taps
 * to the listener with the tapped position. The click listener is set once per holder when it is
 * created, and the position is read at tap time, so it stays correct after rows move. isEnrolled
 * is fixed at construction and applies to every row alike.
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

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.valmerix.R;
import com.valmerix.callback.ViewPositionCallback;
import com.valmerix.datamodels.ExploreCourseListModel;
import com.valmerix.util.AppUtils;

import java.util.ArrayList;

public class ExploreCourseAdapter extends RecyclerView.Adapter<ExploreCourseAdapter.ExploreCourseHolder> {

    /**
     * Fixed for the adapter's life, so all rows show or hide the join prompt together.
     */
    private final boolean isEnrolled;
    private final Context context;
    private final ArrayList<ExploreCourseListModel> courses;
    private final ViewPositionCallback listener;

    public ExploreCourseAdapter(Context context, boolean isEnrolled, ArrayList<ExploreCourseListModel> courses, ViewPositionCallback listener) {
        this.isEnrolled = isEnrolled;
        this.courses = courses;
        this.listener = listener;
        this.context = context;
    }

    /**
     * Reads the position at tap time; RecyclerView returns NO_POSITION (-1) for a row that is no
     * longer bound.
     */
    private void onItemClick(ExploreCourseHolder holder, View view) {
        listener.onItemClick(view, holder.getBindingAdapterPosition());
    }

    @Override
    public void onBindViewHolder(@NonNull ExploreCourseHolder holder, int position) {

        // Reached only with a non-null list, because getItemCount returns 0 for null.
        ExploreCourseListModel model = courses.get(position);
        // set brief details
        if (!TextUtils.isEmpty(model.getImage()))
            AppUtils.Companion.setImageUsingGlide(context, holder.imageView, model.getImage(), model.getImage(), "c", true);
        else
            holder.imageView.setImageResource(R.mipmap.no_image_icon);
        holder.titleView.setText(model.getTitle());
        // Only one branch changes visibility, which is consistent because isEnrolled is the same
        // for every holder.
        if (isEnrolled) {
            holder.letsStartLayout.setVisibility(View.GONE);
        } else {
            holder.letsStartText.setText(R.string.join_course);
        }
    }

    @NonNull
    @Override
    public ExploreCourseHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Every row uses the same layout resource, whatever the view type.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_view_course2_new, parent, false);
        final ExploreCourseHolder holder = new ExploreCourseHolder(view);
        // The listener is set once here rather than in bind, so rebinding doesn't create new
        // listeners.
        view.setOnClickListener(view1 -> onItemClick(holder,view1));
        return holder;
    }

    @Override
    public int getItemCount() {
        // A null list gives zero rows.
        return this.courses == null ? 0 : this.courses.size();
    }

    static class ExploreCourseHolder extends RecyclerView.ViewHolder {

        TextView addButton, titleView, progressView, contentCountView, videoCountView,
                quizCountView, enrolledCountView, uploadedByView, letsStartText;
        LinearLayout progressLayout, countLayout,letsStartLayout;
        ImageView imageView;
        ProgressBar progressBar;
        LottieAnimationView handAnimationView;

        /**
         * Looks up each view by id once, so binding needs no further lookups.
         */
        ExploreCourseHolder(View view) {
            super(view);
            // initialize views
            addButton = view.findViewById(R.id.tvAdd);
            titleView = view.findViewById(R.id.tvTitle);
            progressView = view.findViewById(R.id.tvProgress);
            contentCountView = view.findViewById(R.id.tvContentCount);
            videoCountView = view.findViewById(R.id.tvVideoCount);
            quizCountView = view.findViewById(R.id.tvQuizCount);
            enrolledCountView = view.findViewById(R.id.tvEnrolledCount);
            uploadedByView = view.findViewById(R.id.tvUploadedBy);
            progressBar = view.findViewById(R.id.pbCourseProgress);
            progressLayout = view.findViewById(R.id.llProgressLayout);
            countLayout = view.findViewById(R.id.llCountLayout);
            imageView = view.findViewById(R.id.ivCourseImage);
            letsStartText = view.findViewById(R.id.tvLetsStart);
            letsStartLayout = view.findViewById(R.id.llLetsStart);
            handAnimationView = view.findViewById(R.id.handAnimationView);
        }
    }
}
