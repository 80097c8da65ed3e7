/*
 * Draws a row of page-indicator dots, count of them, with the dot at selectedPosition larger and
 * in the selected tint. setSelectedPosition only stores the index, so the caller must notify the
 * adapter for the dots to redraw.
 */
package com.valmerix.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.valmerix.R;
import com.valmerix.databinding.LayoutDotsBinding;

public class DotsIndicatorAdapter extends RecyclerView.Adapter<DotsIndicatorAdapter.DotHolder> {

    /**
     * Starts at 0, so the first dot is highlighted until the caller changes it.
     */
    int selectedPosition = 0;
    Context context;
    int count;

    public DotsIndicatorAdapter(Context context,int count) {
        this.context = context;
        this.count = count;
    }

    @Override
    public void onBindViewHolder(DotHolder holder, int position) {

        ColorStateList selectedColor = ColorStateList.valueOf(ContextCompat.getColor(context, R.color.dotsBlus));
        ColorStateList nonSelectedColor = ColorStateList.valueOf(ContextCompat.getColor(context, R.color.dots_grey));

        // Sizes and margins are raw pixels, since LayoutParams takes pixels. The selected dot is
        // 26 px square against 23 px for the others, and both have an 18 px start margin.
        LinearLayout.LayoutParams lp= new LinearLayout.LayoutParams(23,23);
        lp.setMargins(18,0,0,0);

        LinearLayout.LayoutParams lp2= new LinearLayout.LayoutParams(26,26);
        lp2.setMargins(18,0,0,0);

        // Both size and tint are set on every bind, so a recycled dot never keeps a previous
        // selection's look.
        if(position == selectedPosition){
            holder.binding.vDot.setLayoutParams(lp2);
            holder.binding.vDot.setBackgroundTintList(selectedColor);
        }else {
            holder.binding.vDot.setLayoutParams(lp);
            holder.binding.vDot.setBackgroundTintList(nonSelectedColor);
        }
    }

    @Override
    public DotHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {

        LayoutDotsBinding binding = LayoutDotsBinding.inflate(LayoutInflater.from(context));
        return new DotHolder(binding);
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }

    @Override
    public int getItemCount() {
        return count;
    }

    class DotHolder extends RecyclerView.ViewHolder {

        LayoutDotsBinding binding;

        public DotHolder(LayoutDotsBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }
    }
}
