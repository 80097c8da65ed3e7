/*
 * Shows courses as tiles with a title and image, and on the subscription payment screen also a "by
 * owner" line. Taps go to the callback with the tile's current position. The number of rows comes
 * from a separate count instead of the list size. It starts at the list size, and setCount can
 * raise or lower it, so callers can cap how many courses are shown.
 */
package com.valmerix.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.valmerix.activity.SubscriptionPaymentActivity;
import com.valmerix.callback.ViewPositionCallback;
import com.valmerix.databinding.ItemViewTopClassesBinding;
import com.valmerix.datamodels.Course;
import com.valmerix.util.AppUtils;

import java.util.List;

public class CourseListAdapter5 extends RecyclerView.Adapter<CourseListAdapter5.CourseListHolder> {

    private final List<Course> courses;
    private final Context context;
    /**
     * Starts as the list size, or 0 for a null list, and is returned as the item count.
     */
    private int count;
    private final ViewPositionCallback callback;

    public CourseListAdapter5(final Context context, List<Course> courses, ViewPositionCallback callback) {
        this.context = context;
        this.courses = courses;
        this.count = courses == null ? 0 : courses.size();
        this.callback = callback;
    }

    @NonNull
    @Override
    public CourseListHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        ItemViewTopClassesBinding binding = ItemViewTopClassesBinding.inflate(LayoutInflater.from(context), parent, false);
        final CourseListHolder holder = new CourseListHolder(binding);
        binding.getRoot().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callback.onItemClick(v, holder.getBindingAdapterPosition());
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull CourseListHolder holder, int position) {
        // Positions at or past the end of the list are left unbound, which covers a count set
        // higher than the list size.
        if (position < courses.size()) {
            Course course = courses.get(position);

            holder.binding.tvTitle.setText(course.getTitle());

            // Images load only when the context is an Activity that is neither finishing nor
            // destroyed, so no load starts for a screen being torn down.
            if(context != null && context  instanceof Activity) {
                Activity activity = (Activity) context;
                if(!activity.isFinishing() && !activity.isDestroyed())
                    AppUtils.Companion.loadImage(context, holder.binding.ivImage, course.getImage(), course.getImage(), "c", true);
            }
            // tvPrice is reused for the owner line, for example "by Alex". It is visible only on
            // SubscriptionPaymentActivity and only for courses with an owner; in every other case
            // it is hidden.
            if (context instanceof SubscriptionPaymentActivity) {
                if (!TextUtils.isEmpty(course.getCourseOwner())) {
                    holder.binding.tvPrice.setText(String.format("by %s", course.getCourseOwner()));
                    holder.binding.tvPrice.setVisibility(View.VISIBLE);
                } else {
                    holder.binding.tvPrice.setVisibility(View.GONE);
                }
            } else {
                holder.binding.tvPrice.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Changes only the reported size. The caller must notify the adapter for the RecyclerView to
     * pick up the change.
     */
    public void setCount(int count) {
        this.count = count;
    }

    @Override
    public int getItemCount() {
        return count;
    }

    static class CourseListHolder extends RecyclerView.ViewHolder {
        private final ItemViewTopClassesBinding binding;

        public CourseListHolder(ItemViewTopClassesBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }
    }
}
