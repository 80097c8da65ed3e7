/*
 * Lists course filter categories as selectable text chips and forwards each tap to the
 * ViewPositionCallback with the tapped position. The highlighted chip is the one whose index
 * equals selectedPosition. Taps never change that index, so to move the highlight the owner must
 * call setSelectedPosition and then notify the adapter.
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
import com.valmerix.datamodels.ViewMorePlansModel.Filterforcourse;

import java.util.List;

public class CourseCategoryAdapter extends RecyclerView.Adapter<CourseCategoryAdapter.CourseCategoryViewHolder> {

    private final List<Filterforcourse> categories;
    /**
     * An index outside 0..size-1, such as -1, highlights no chip.
     */
    private int selectedPosition;
    private ViewPositionCallback itemClickListener;

    public CourseCategoryAdapter(List<Filterforcourse> categories, int selectedPosition, ViewPositionCallback itemClickListener) {
        this.categories = categories;
        this.selectedPosition = selectedPosition;
        this.itemClickListener = itemClickListener;
    }

    class CourseCategoryViewHolder extends RecyclerView.ViewHolder {

        final TextView categoryText;
        LinearLayout categoryLayout;

        CourseCategoryViewHolder(View itemView) {
            super(itemView);
            categoryText = itemView.findViewById(R.id.tvCourseCategory);
            categoryLayout = itemView.findViewById(R.id.llCourseCategory);
        }
    }

    /**
     * getBindingAdapterPosition returns -1 (RecyclerView.NO_POSITION) while the holder is not
     * bound to a current item, so such taps are dropped instead of reaching the callback.
     */
    private void onCategoryClick(CourseCategoryViewHolder holder, View view) {
        int position = holder.getBindingAdapterPosition();
        if (position > -1) {
            itemClickListener.onItemClick(view, position);
        }
    }


    @SuppressLint("NotifyDataSetChanged")
    @Override
    public void onBindViewHolder(CourseCategoryViewHolder holder, final int position) {
        final Filterforcourse category = categories.get(position);

        holder.categoryText.setText(category.getCatName());

        // The lambda captures the holder, not the bound position, so the position is read when the
        // tap happens.
        holder.categoryText.setOnClickListener(v -> onCategoryClick(holder, v));

        holder.categoryText.setSelected(position == selectedPosition);
    }

    @Override
    public CourseCategoryAdapter.CourseCategoryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_view_course_category, parent, false);
        return new CourseCategoryViewHolder(v);
    }

    /**
     * Only stores the index; nothing is redrawn until the caller notifies the adapter.
     */
    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }

    @Override
    public int getItemCount() {
        return categories == null ? 0 : categories.size();
    }

}
