/*
 * Shows one ranked list of users from a class analysis, chosen by a category string and, for
 * "Tests", by the isTop flag. getItemCount and onBindViewHolder make the same choice: "Percentage"
 * reads the most-scored list, "Accuracy" the most-accurate list, and "Tests" the most-active list
 * when isTop is true or the least-active list otherwise. Each row shows a profile image loaded
 * through AppUtils, the user name, the average rank and a score: average percentage, average
 * accuracy or test count. The analysis, category and flag are set only in the constructor, so
 * showing another list means building another adapter.
 */
package com.valmerix.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.valmerix.databinding.ItemAnalysisUserBinding;
import com.valmerix.datamodels.ClassDetails;
import com.valmerix.util.AppUtils;

public class ClassAnalysisAdapter extends RecyclerView.Adapter<ClassAnalysisAdapter.AnalysisViewHolder> {

    /**
     * Used only to load profile images. A null activity leaves every row without a picture.
     */
    private Activity activity;
    /**
     * Selects the list by name, matched case-insensitively. A null category gives an empty
     * adapter.
     */
    private String category;
    private ClassDetails.AnalysisBean analysis;
    /**
     * Only matters for "Tests": true picks the most-active users and false the least-active.
     */
    private boolean isTop;

    public ClassAnalysisAdapter(Activity activity, ClassDetails.AnalysisBean analysis, String category, boolean isTop) {
        this.activity = activity;
        this.analysis = analysis;
        this.isTop = isTop;
        this.category = category;
    }

    @Override
    public void onBindViewHolder(AnalysisViewHolder holder, final int position) {
        if (analysis != null && category != null) {
            // A user without an image shows none, not the recycled row's picture.
            holder.binding.ivUserImage.setImageDrawable(null);
            // Category names match ignoring case. The Percentage and Accuracy lists are bound
            // whatever isTop is. An empty or null list skips binding for that branch.
            if (category.equalsIgnoreCase("Percentage") && analysis.getMostScored() != null && analysis.getMostScored().size() != 0) {
                // The position is in range because getItemCount returned the size of this same
                // list.
                ClassDetails.AnalysisBean.MostScoredBean item = analysis.getMostScored().get(position);
                // The image loads only when there is an activity and a non-empty image URL.
                // Otherwise the image cleared above stays empty.
                if (activity != null && !TextUtils.isEmpty(item.getProfileImg())) {
                    AppUtils.Companion.setImageUsingGlide(activity, holder.binding.ivUserImage, item.getProfileImg(), item.getProfileImg(), "u", true);
                }
                holder.binding.tvUserName.setText(item.getUserName());
                holder.binding.tvRank.setText(item.getAvgRank());
                holder.binding.tvScore.setText(item.getAvgPercentage());
            } else if (category.equalsIgnoreCase("Accuracy") && analysis.getMostAcurate() != null && analysis.getMostAcurate().size() != 0) {
                ClassDetails.AnalysisBean.MostAcurateBean item = analysis.getMostAcurate().get(position);
                if (activity != null && !TextUtils.isEmpty(item.getProfileImg())) {
                    AppUtils.Companion.setImageUsingGlide(activity, holder.binding.ivUserImage, item.getProfileImg(), item.getProfileImg(), "u", true);
                }
                holder.binding.tvUserName.setText(item.getUserName());
                holder.binding.tvRank.setText(item.getAvgRank());
                holder.binding.tvScore.setText(item.getAvgAccuracy());
            } else if (isTop && category.equalsIgnoreCase("Tests") && analysis.getMostActive() != null && analysis.getMostActive().size() != 0) {
                ClassDetails.AnalysisBean.MostActiveBean item = analysis.getMostActive().get(position);
                if (activity != null && !TextUtils.isEmpty(item.getProfileImg())) {
                    AppUtils.Companion.setImageUsingGlide(activity, holder.binding.ivUserImage, item.getProfileImg(), item.getProfileImg(), "u", true);
                }
                holder.binding.tvUserName.setText(item.getUserName());
                holder.binding.tvRank.setText(item.getAvgRank());
                // The count is turned into a String first because setText with an int would be
                // read as a string resource id.
                holder.binding.tvScore.setText(String.valueOf(item.getCount()));
            } else if (!isTop && category.equalsIgnoreCase("Tests") && analysis.getLeastActive() != null && analysis.getLeastActive().size() != 0) {
                ClassDetails.AnalysisBean.LeastActiveBean item = analysis.getLeastActive().get(position);
                if (activity != null && !TextUtils.isEmpty(item.getProfileImg())) {
                    AppUtils.Companion.setImageUsingGlide(activity, holder.binding.ivUserImage, item.getProfileImg(), item.getProfileImg(), "u", true);
                }
                holder.binding.tvUserName.setText(item.getUserName());
                holder.binding.tvRank.setText(item.getAvgRank());
                holder.binding.tvScore.setText(String.valueOf(item.getCount()));
            }
        }
    }

    @Override
    public AnalysisViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ItemAnalysisUserBinding binding = ItemAnalysisUserBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
        return new AnalysisViewHolder(binding);
    }

    /**
     * Returns the size of the same list that onBindViewHolder reads, so every bound position
     * exists. A null analysis or category, an unknown category, or a null or empty list gives 0
     * rows. For example, category "tests" with isTop false and 7 least-active users gives 7 rows.
     */
    @Override
    public int getItemCount() {
        if (analysis != null && category != null) {
            if (category.equalsIgnoreCase("Accuracy") && analysis.getMostAcurate() != null && analysis.getMostAcurate().size() != 0) {
                return analysis.getMostAcurate().size();
            } else if (category.equalsIgnoreCase("Percentage") && analysis.getMostScored() != null && analysis.getMostScored().size() != 0) {
                return analysis.getMostScored().size();
            } else if (isTop && category.equalsIgnoreCase("Tests") && analysis.getMostActive() != null && analysis.getMostActive().size() != 0) {
                return analysis.getMostActive().size();
            } else if (!isTop && category.equalsIgnoreCase("Tests") && analysis.getLeastActive() != null && analysis.getLeastActive().size() != 0) {
                return analysis.getLeastActive().size();
            }
        }
        return 0;
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the row id.
        return position;
    }

    /**
     * Keeps the generated binding so binding can reach the row's views directly.
     */
    public static class AnalysisViewHolder extends RecyclerView.ViewHolder {
        private ItemAnalysisUserBinding binding;
        public AnalysisViewHolder(ItemAnalysisUserBinding b) {
            super(b.getRoot());
            binding = b;
        }
    }

}
