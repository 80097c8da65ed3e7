/*
 * Shows the user's categories of interest as single-select chips with shortened names. A tap
 * stores the position as selectedPosition and rebinds every row through notifyDataSetChanged, so
 * only that chip is drawn selected; then it tells the ViewPositionCallback. Owners can read the
 * choice with getSelectedPosition, or set it without a redraw through setSelectedPosition.
 */
package com.valmerix.adapter;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.valmerix.R;
import com.valmerix.callback.ViewPositionCallback;
import com.valmerix.datamodels.CourseDictionary;

import java.util.ArrayList;

public class CourseInterestAdapter extends RecyclerView.Adapter<CourseInterestAdapter.CourseInterestViewHolder> {

    private final ArrayList<CourseDictionary.UserCategoriesOfInterest> interests;
    ViewPositionCallback itemClickListener;
    private int selectedPosition;

    public CourseInterestAdapter(ArrayList<CourseDictionary.UserCategoriesOfInterest> interests, int selectedPosition, ViewPositionCallback itemClickListener) {
        this.interests = interests;
        this.selectedPosition = selectedPosition;
        this.itemClickListener = itemClickListener;
    }

    class CourseInterestViewHolder extends RecyclerView.ViewHolder {

        final TextView categoryText;
        LinearLayout categoryLayout;

        CourseInterestViewHolder(View itemView) {
            super(itemView);
            categoryText = itemView.findViewById(R.id.tvCourseCategory);
            categoryLayout = itemView.findViewById(R.id.llCourseCategory);
        }
    }

    private void onCategoryClick(CourseInterestViewHolder holder, View view) {
        int position = holder.getBindingAdapterPosition();
        // Rejects NO_POSITION (-1) and any index past the end of the list, so a tap while the list
        // is changing neither stores a stale selection nor reaches the callback.
        if (position > -1 && position < interests.size()) {
            selectedPosition = position;
            setSelectedPosition(position);
            // A full rebind is needed because the chip that was selected before must also lose its
            // selected state.
            notifyDataSetChanged();
            // The callback runs after the new selection is stored, so getSelectedPosition already
            // returns the tapped index inside it.
            itemClickListener.onItemClick(view, position);
        }
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    @SuppressLint("NotifyDataSetChanged")
    @Override
    public void onBindViewHolder(CourseInterestViewHolder holder, final int position) {
        String shortName = shortenCourseName(interests.get(position).getName());
        holder.categoryText.setText(shortName);

        holder.categoryText.setOnClickListener(v -> onCategoryClick(holder, v));

        // When selectedPosition is not below the list size, for example 5 for three items,
        // setSelected is skipped and every chip keeps the state its view last had. A negative
        // value passes this check and matches no chip.
        if (selectedPosition < interests.size())
            holder.categoryText.setSelected(position == selectedPosition);
    }

    @Override
    public CourseInterestAdapter.CourseInterestViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_view_course_category, parent, false);
        return new CourseInterestViewHolder(v);
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }

    @Override
    public int getItemCount() {
        return interests == null ? 0 : interests.size();
    }


    /**
     * Maps a fixed set of full engineering course names to short labels by a case-insensitive
     * whole-string match, so "civil engineering (ce)" becomes "Civil". Any other name is returned
     * unchanged. A null name throws NullPointerException at the first equalsIgnoreCase call.
     */
    public String shortenCourseName(String courseName) {
        String shortCourseName;
        if (courseName.equalsIgnoreCase("Computer science engineering (CSE)")) {
            shortCourseName = "CSE";
        } else if (courseName.equalsIgnoreCase("Biotechnology Engineering (BT)")) {
            shortCourseName = "Biotech";
        } else if (courseName.equalsIgnoreCase("Electrical Engineering (EE)")) {
            shortCourseName = "EE";
        } else if (courseName.equalsIgnoreCase("Civil Engineering (CE)")) {
            shortCourseName = "Civil";
        } else if (courseName.equalsIgnoreCase("Mechanical Engineering")) {
            shortCourseName = "Mechanical";
        } else if (courseName.equalsIgnoreCase("Chemical Engineering")) {
            shortCourseName = "Chemical";
        } else if (courseName.equalsIgnoreCase("Electronics and Communication Engineering (ECE)")) {
            shortCourseName = "ECE ";
        } else {
            shortCourseName = courseName;
        }
        return shortCourseName;
    }
}
