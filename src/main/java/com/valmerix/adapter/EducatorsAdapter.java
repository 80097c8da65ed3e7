/*
 * Rows come from the educator list up to a cap that starts at the list size. setCount changes only
 * the cap, and getItemCount takes the smaller of the cap and the size. Each bind sets the name and
 * image and attaches a listener that opens the profile through ActivityNavigator with that
 * educator's user id.
 */
package com.valmerix.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.valmerix.databinding.ItemEducatorBinding;
import com.valmerix.datamodels.Educator;
import com.valmerix.util.ActivityNavigator;
import com.valmerix.util.AppUtils;

import java.util.ArrayList;

/**
 * Top educators, the first count of them shown (setCount). A tap opens the educator's profile.
 */
public class EducatorsAdapter extends RecyclerView.Adapter<EducatorsAdapter.EducatorViewHolder> {

    private final Activity activity;
    private final ArrayList<Educator> educators;
    private int count;

    public EducatorsAdapter(Activity activity, ArrayList<Educator> educators) {
        this.activity = activity;
        this.educators = educators;
        // Uncapped until the host calls setCount.
        this.count = educators == null ? 0 : educators.size();
    }

    public void setCount(int count) {
        this.count = count;
    }

    @Override
    public EducatorViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new EducatorViewHolder(ItemEducatorBinding.inflate(LayoutInflater.from(activity), parent, false));
    }

    @Override
    public void onBindViewHolder(EducatorViewHolder holder, int position) {
        // Held final so the listener opens the educator bound here; a rebind replaces the listener
        // with one for the new educator.
        final Educator educator = educators.get(position);
        holder.binding.tvEducatorName.setText(educator.getName());
        AppUtils.Companion.setImageUsingGlide(activity, holder.binding.ivEducatorImage, educator.getImage(), educator.getImage(), "u", true);
        holder.binding.educatorLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ActivityNavigator.openProfile(activity, educator.getUserId());
            }
        });
    }

    @Override
    public int getItemCount() {
        // For example, 8 educators with setCount(4) show 4, setCount(20) shows all 8, and a null
        // list shows none.
        return educators == null ? 0 : Math.min(count, educators.size());
    }

    static class EducatorViewHolder extends RecyclerView.ViewHolder {
        ItemEducatorBinding binding;

        EducatorViewHolder(ItemEducatorBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }
    }
}
