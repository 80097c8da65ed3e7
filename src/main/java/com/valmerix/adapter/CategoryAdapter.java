/*
 * Shows category titles as selectable text rows and reports taps through a position callback. The
 * selected row is decided at bind time from two pieces of state: an explicit selected position,
 * or, when that is -1, a title matched against the list, with the first row as the default.
 * setSelectedPosition only changes that state, so rows show the new selection when they are next
 * bound.
 */
package com.valmerix.adapter;

import android.annotation.SuppressLint;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.valmerix.R;
import com.valmerix.callback.ViewPositionCallback;
import com.valmerix.datamodels.Category;
import com.valmerix.util.DebugLog;

import java.util.ArrayList;

public class CategoryAdapter extends RecyclerView.Adapter<CategoryAdapter.CategoryViewHolder> {

    private final ArrayList<Category> categories;
    private String selectedTitle;
    private ViewPositionCallback itemClickListener;
    /**
     * -1 means there is no explicit selection; the bind code then falls back to matching
     * selectedTitle or to row 0.
     */
    private int selectedPosition = -1;

    public CategoryAdapter(ArrayList<Category> categories, int selectedPosition, String selectedTitle, ViewPositionCallback itemClickListener) {
        this.categories = categories;
        this.selectedPosition    = selectedPosition;
        this.itemClickListener = itemClickListener;
        this.selectedTitle = selectedTitle;
    }

    private void onCategoryClicked(CategoryViewHolder holder, View view) {
        int position = holder.getBindingAdapterPosition();
        // getBindingAdapterPosition returns -1 (NO_POSITION) when the holder has no current
        // adapter position, so such taps are dropped instead of being passed to the callback.
        if (position > -1) {
            itemClickListener.onItemClick(view, position);
        }
    }

    @SuppressLint("NotifyDataSetChanged")
    @Override
    public void onBindViewHolder(@NonNull final CategoryViewHolder holder, final int position) {
        Category category = categories.get(position);

        holder.categoryText.setText(category.getTitle());
        holder.categoryText.setOnClickListener(v -> {onCategoryClicked(holder, v);});

        if(selectedPosition==-1){
            if(!TextUtils.isEmpty(selectedTitle)){
                // The first category whose title matches, ignoring case, wins. For titles A, B, C
                // and selectedTitle "b", i is 1, so only the row at position 1 is selected. If no
                // title matches, the method returns without touching the row's selected state.
                for(int i=0;i<categories.size();i++){
                    if(selectedTitle.equalsIgnoreCase(categories.get(i).getTitle())){
                        holder.categoryText.setSelected(position == i);
                        DebugLog.logError("seledtedpossition11",""+i);
                        return;
                    }
                }
                return;
            }

            // With neither a position nor a title to go by, the first row is selected.
            holder.categoryText.setSelected(position == 0);
        }
        else {
            holder.categoryText.setSelected(position == selectedPosition);
        }
    }

    @NonNull
    @Override
    public CategoryViewHolder onCreateViewHolder(@NonNull final ViewGroup parent, final int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_view_course_category, parent, false);
        return new CategoryViewHolder(view);
    }

    public void setSelectedPosition(int selectedPosition){
        this.selectedPosition = selectedPosition;
    }

    @Override
    public int getItemCount() {
        return categories == null ? 0 : categories.size();
    }

    class CategoryViewHolder extends RecyclerView.ViewHolder {

        final TextView categoryText;
        LinearLayout categoryLayout;

        CategoryViewHolder(final View itemView) {
            super(itemView);
            categoryText = itemView.findViewById(R.id.tvCourseCategory);
            categoryLayout = itemView.findViewById(R.id.llCourseCategory);
        }
    }

}
