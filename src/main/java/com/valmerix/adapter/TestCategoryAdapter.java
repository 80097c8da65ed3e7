/*
 * Shows test categories as a selectable list: each row shows the category name and, when the map
 * has an entry, how many tests fall under it. Taps are forwarded with the row position to a
 * ViewPositionCallback. The row at selectedPosition is drawn in a bold font loaded from the app's
 * assets.
 */
package com.valmerix.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.valmerix.callback.ViewPositionCallback;
import com.valmerix.databinding.ItemCategoryBinding;
import com.valmerix.datamodels.Test;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class TestCategoryAdapter extends RecyclerView.Adapter<TestCategoryAdapter.ViewHolder> {
  /**
   * Only assigned in the constructor, so the highlighted row stays fixed for the life of this
   * adapter.
   */
  int selectedPosition = 0;
  Context context;
  ViewPositionCallback callback;
  HashMap<String, ArrayList<Test>> testsByCategory;
  List<String> categories;
  Typeface typeface;

  public TestCategoryAdapter(HashMap<String, ArrayList<Test>> testsByCategory, List<String>
  categories, Context context, int selectedPosition, ViewPositionCallback callback) {
    this.context = context;
    this.testsByCategory = testsByCategory;
    this.callback = callback;
    this.categories = categories;
    this.selectedPosition = selectedPosition;
    typeface = Typeface.createFromAsset(context.getAssets(), "fonts/lato_bold.ttf");
  }

  @Override
  public long getItemId(int position) {
    return position;
  }

  @Override
  public int getItemViewType(int position) {
    // Returning the position gives each row its own view type; together with
    // setIsRecyclable(false) no holder is reused for another row, so the bold typeface and count
    // set in onBindViewHolder never carry over and need no reset.
    return position;
  }

  @Override
  public TestCategoryAdapter.ViewHolder onCreateViewHolder(final ViewGroup parent, int
      viewType) {
    ItemCategoryBinding binding = ItemCategoryBinding.inflate(LayoutInflater.from(parent.getContext())
        , parent, false);
    TestCategoryAdapter.ViewHolder viewHolder = new TestCategoryAdapter.ViewHolder(binding);
    viewHolder.setIsRecyclable(false);
    return viewHolder;
  }

  @Override
  public void onBindViewHolder(ViewHolder holder, final int position) {
    holder.binding.tvCategoryName.setText(categories.get(position));
    // A category missing from the map leaves the count text as it was inflated from the layout.
    if (testsByCategory.get(categories.get(position)) != null) {
      holder.binding.tvCount.setText("" + testsByCategory.get(categories.get(position)).size());
    }
    if (position == selectedPosition) {
      holder.binding.tvCount.setTypeface(typeface);
      holder.binding.tvCategoryName.setTypeface(typeface);
    }

    holder.binding.categoryLayout.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // Passes the position captured at bind time, which holds because holders here are never
        // recycled.
        callback.onItemClick(v, position);
      }
    });
  }

  @Override
  public int getItemCount() {
    return categories.size();
  }

  static class ViewHolder extends RecyclerView.ViewHolder {
    ItemCategoryBinding binding;

    public ViewHolder(ItemCategoryBinding binding) {
      super(binding.getRoot());
      this.binding = binding;
    }
  }
}
