/*
 * Lists sub-courses with an added or not-added marker and reports taps to the caller, which
 * decides what adding means. The final row is drawn with its own layout and icon set. Every row's
 * tap goes through handleAddClick, with the position looked up at click time. The adapter itself
 * never changes the added flags or the list.
 */
package com.valmerix.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.valmerix.R;
import com.valmerix.databinding.ItemViewChapterBinding;
import com.valmerix.datamodels.SubCourse;

import java.util.ArrayList;

public class SubCourseAdapter4 extends RecyclerView.Adapter<SubCourseAdapter4.SubCourseViewHolder> {

    public interface OnSubCourseActionListener {
        void onAddClick(int position);
    }

    private ArrayList<SubCourse> courses;
    private Activity activity;
    private OnSubCourseActionListener listener;

    public SubCourseAdapter4(Activity activity, ArrayList<SubCourse> courses,
                             OnSubCourseActionListener listener) {
        this.activity = activity;
        this.courses = courses;
        this.listener = listener;
    }

    /**
     * Uses the holder's current adapter position instead of the bind-time one, so the index stays
     * correct after rows move. The view argument is not used.
     */
    private void handleAddClick(SubCourseViewHolder viewHolder, View view) {
        listener.onAddClick(viewHolder.getAdapterPosition());
    }

    @Override
    public void onBindViewHolder(SubCourseViewHolder viewHolder, int position) {
        // getItemCount is already zero for a null or empty list, so this guard only matters if the
        // list empties between counting and binding.
        if (courses != null && courses.size() != 0) {
            SubCourse subCourse = courses.get(position);
            viewHolder.binding.tvCourseName.setText(subCourse.getTitle());
            if (subCourse.isAdded()) {
                // The last row uses ivAllCourse and the others use ivArrow. For example, with 4
                // courses, position 3 gets the checkmark or the grey circle, and positions 0 to 2
                // get the checkmark or the grey add icon.
                if (position == this.courses.size() - 1) {
                    viewHolder.binding.ivAllCourse.setImageResource(R.drawable.ic_checkmark_red);
                } else {
                    viewHolder.binding.ivArrow.setImageResource(R.drawable.ic_checkmark_red);
                }
            } else {
                if (position == this.courses.size() - 1) {
                    viewHolder.binding.ivAllCourse.setImageResource(R.drawable.circle_grey_border);
                } else {
                    viewHolder.binding.ivArrow.setImageResource(R.drawable.ic_add_grey);
                }
            }
            // Only one of the two layouts is visible per row, matching the icon chosen above.
            if (position == this.courses.size() - 1) {
                viewHolder.binding.lrMainItem.setVisibility(View.GONE);
                viewHolder.binding.lrAllCourse.setVisibility(View.VISIBLE);
            } else {
                viewHolder.binding.lrMainItem.setVisibility(View.VISIBLE);
                viewHolder.binding.lrAllCourse.setVisibility(View.GONE);
            }
            viewHolder.binding.rlContainer.setOnClickListener(v -> handleAddClick(viewHolder, v));
        }
    }

    @Override
    public SubCourseViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        ItemViewChapterBinding binding = ItemViewChapterBinding.inflate
                (LayoutInflater.from(viewGroup.getContext()), viewGroup, false);
        return new SubCourseViewHolder(binding);
    }

    @Override
    public int getItemCount() {
        return courses == null ? 0 : courses.size();
    }

    public static class SubCourseViewHolder extends RecyclerView.ViewHolder {
        private final ItemViewChapterBinding binding;

        public SubCourseViewHolder(ItemViewChapterBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }
    }
}
