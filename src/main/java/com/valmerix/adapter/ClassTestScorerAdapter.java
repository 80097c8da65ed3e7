/*
 * Shows the students from one ClassTestDetails as ranked rows, picking one of three lists from the
 * pair of showTopPerformers and rankingType. With top performers on, "Marks" selects the top
 * scorers and "Accuracy" the most accurate; with it off, only "Marks" selects the low performers.
 * getItemCount and onBindViewHolder test the same conditions in the same order, so the row count
 * always matches the list that rows are read from, and a change to one test must be made in the
 * other too. Every other combination, including an empty or null chosen list, yields zero rows.
 */
package com.valmerix.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.valmerix.databinding.ItemAnalysisUserBinding;
import com.valmerix.datamodels.ClassTestDetails;
import com.valmerix.util.AppUtils;

public class ClassTestScorerAdapter extends RecyclerView.Adapter<ClassTestScorerAdapter.ScorerHolder> {

    /**
     * Used only for image loading; when null, every row's image is cleared instead of loaded.
     */
    private Activity activity;
    private ClassTestDetails classTestDetails;
    /**
     * Compared with equals in both count and bind, so it must not be null whenever
     * classTestDetails is non-null.
     */
    private String rankingType;
    /**
     * Chooses between the top lists (true) and the low performers list (false).
     */
    private boolean showTopPerformers;

    public ClassTestScorerAdapter(Activity activity,
                                  ClassTestDetails classTestDetails, String rankingType, boolean showTopPerformers) {
        this.activity = activity;
        this.classTestDetails = classTestDetails;
        this.rankingType = rankingType;
        this.showTopPerformers = showTopPerformers;
    }

    @Override
    public void onBindViewHolder(@NonNull ScorerHolder holder, int position) {
        // Null details give zero rows in getItemCount, so this method is not reached for them in
        // normal use.
        if (classTestDetails != null) {
            // The size check keeps this branch from being taken for an empty list, matching
            // getItemCount, which returns 0 in that case.
            if(showTopPerformers && rankingType.equals("Marks") && classTestDetails.getTopScorer() != null && classTestDetails.getTopScorer().size() != 0) {
                ClassTestDetails.TopScorerBean topScorerBean = classTestDetails.getTopScorer().get(position);
                // The picture is loaded only when the user has a non-empty image URL; otherwise
                // the image is cleared.
                if (activity != null && !TextUtils.isEmpty(topScorerBean.getUserImg())) {
                    AppUtils.Companion.setImageUsingGlide(activity, holder.binding.ivUserImage, topScorerBean.getUserImg(), topScorerBean.getUserImg(), "u", true);
                } else {
                    holder.binding.ivUserImage.setImageDrawable(null);
                }
                holder.binding.tvUserName.setText(topScorerBean.getUserName());
                holder.binding.tvRank.setText(String.valueOf(topScorerBean.getRank()));
                holder.binding.tvScore.setText(String.valueOf(topScorerBean.getScore()));

            } else if(showTopPerformers && rankingType.equals("Accuracy") && classTestDetails.getMostAcurate() != null && classTestDetails.getMostAcurate().size() != 0) {
                ClassTestDetails.MostAcurateBean mostAcurateBean = classTestDetails.getMostAcurate().get(position);
                if (activity != null && !TextUtils.isEmpty(mostAcurateBean.getUserImg())) {
                    AppUtils.Companion.setImageUsingGlide(activity, holder.binding.ivUserImage, mostAcurateBean.getUserImg(), mostAcurateBean.getUserImg(), "u", true);
                } else {
                    holder.binding.ivUserImage.setImageDrawable(null);
                }
                holder.binding.tvUserName.setText(mostAcurateBean.getUserName());
                holder.binding.tvRank.setText(String.valueOf(mostAcurateBean.getRank()));
                holder.binding.tvScore.setText(String.valueOf(mostAcurateBean.getAccuracy()));

            } else if(!showTopPerformers && rankingType.equals("Marks") && classTestDetails.getLowPerformingStudents() != null && classTestDetails.getLowPerformingStudents().size() != 0) {
                ClassTestDetails.LowPerformingStudentsBean lowPerformingStudentsBean = classTestDetails.getLowPerformingStudents().get(position);
                if (activity != null && !TextUtils.isEmpty(lowPerformingStudentsBean.getUserImg())) {
                    AppUtils.Companion.setImageUsingGlide(activity, holder.binding.ivUserImage, lowPerformingStudentsBean.getUserImg(), lowPerformingStudentsBean.getUserImg(), "u", true);
                } else {
                    holder.binding.ivUserImage.setImageDrawable(null);
                }
                holder.binding.tvUserName.setText(lowPerformingStudentsBean.getUserName());
                holder.binding.tvRank.setText(String.valueOf(lowPerformingStudentsBean.getRank()));
                holder.binding.tvScore.setText(String.valueOf(lowPerformingStudentsBean.getScore()));
            }
        }
    }

    @NonNull
    @Override
    public ScorerHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        ItemAnalysisUserBinding binding = ItemAnalysisUserBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
        return new ScorerHolder(binding);
    }

    @Override
    public int getItemCount() {
        if (classTestDetails == null)
            return 0;

        // For example, showTopPerformers true, "Marks" and five top scorers give 5. If that list
        // is empty, the later tests cannot match the same flags, so the result is 0.
        if(showTopPerformers && rankingType.equals("Marks") && classTestDetails.getTopScorer() != null && classTestDetails.getTopScorer().size() != 0)
            return classTestDetails.getTopScorer().size();
        else if(showTopPerformers && rankingType.equals("Accuracy") && classTestDetails.getMostAcurate() != null && classTestDetails.getMostAcurate().size() != 0)
            return classTestDetails.getMostAcurate().size();
        else if(!showTopPerformers && rankingType.equals("Marks") && classTestDetails.getLowPerformingStudents() != null && classTestDetails.getLowPerformingStudents().size() != 0)
           return classTestDetails.getLowPerformingStudents().size();
        else
            return 0;
    }

    /**
     * Ids equal positions, so they follow the row's place in the list, not a particular student.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    public static class ScorerHolder extends RecyclerView.ViewHolder {

        /**
         * Holds the views of one inflated row, set once in the constructor and reused on every
         * bind.
         */
        private ItemAnalysisUserBinding binding;

        public ScorerHolder(ItemAnalysisUserBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }
    }
}
