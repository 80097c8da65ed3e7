/*
 * Lists the get-started blocks as rows built from ItemGetStartedBinding and forwards row taps
 * through ViewPositionCallback. Each bind centres the title vertically and picks the icon in one
 * of two ways. A block with a non-empty icon URL shows the done drawable when the block reports
 * itself done, and otherwise loads the URL with Glide. A block without one maps its numeric type
 * to an activation flag in the default SharedPreferences and shows either the done drawable or a
 * type-specific drawable. Such a row shows as done only when its flag reads true at bind time; the
 * adapter itself never writes the flags.
 */
package com.valmerix.adapter;

import android.app.Activity;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.preference.PreferenceManager;
import androidx.recyclerview.widget.RecyclerView;

import com.valmerix.R;
import com.valmerix.callback.ViewPositionCallback;
import com.valmerix.databinding.ItemGetStartedBinding;
import com.valmerix.datamodels.GetStartedBlock;

import java.util.List;

public class GetStartedAdapter extends RecyclerView.Adapter<GetStartedAdapter.GetStartedViewHolder> {
    private final ViewPositionCallback listener;
    private final List<GetStartedBlock.Blockdatum> blocks;
    private int doneCount;
    private final Activity activity;
    /**
     * Reassigned on every bind and read only by the branch for blocks without an icon URL.
     */
    private SharedPreferences prefs;

    public GetStartedAdapter(List<GetStartedBlock.Blockdatum> blocks, Activity activity, ViewPositionCallback listener) {
        this.blocks = blocks;
        this.listener = listener;
        this.activity = activity;
    }

    @Override
    public void onBindViewHolder(GetStartedViewHolder holder, int position) {
        prefs = PreferenceManager.getDefaultSharedPreferences(activity);
        GetStartedBlock.Blockdatum blockdatum = blocks.get(position);
        // Edits the title layout's existing params in place. Removing horizontal centring and
        // adding vertical centring leaves the title vertically centred whatever a recycled row
        // had, and setLayoutParams applies the change.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) holder.binding.titleLayout.getLayoutParams();
        params.removeRule(RelativeLayout.CENTER_HORIZONTAL);
        params.addRule(RelativeLayout.CENTER_VERTICAL);
        holder.binding.titleLayout.setLayoutParams(params);
        holder.binding.tvTitle.setText(blockdatum.getTitleName());
        // Both title views get the same text; the branches below choose which is visible, and the
        // secondary one is hidden in every branch except an unmatched type.
        holder.binding.tvTitleSecondary.setText(blockdatum.getTitleName());

        if(!TextUtils.isEmpty(blockdatum.getIcon())){
            holder.binding.tvTitleSecondary.setVisibility(View.GONE);
            holder.binding.tvTitle.setVisibility(View.VISIBLE);
            params.removeRule(RelativeLayout.CENTER_HORIZONTAL);
            params.addRule(RelativeLayout.CENTER_VERTICAL);
            holder.binding.titleLayout.setLayoutParams(params);
            if (blockdatum.isDone()){
                doneCount +=1;
                // Cancels any Glide load still pending for this recycled ImageView, so an image
                // requested by an earlier bind cannot replace the done drawable when it finishes.
                com.bumptech.glide.Glide.with(activity).clear(holder.binding.ivIcon);
                holder.binding.ivIcon.setImageResource(R.drawable.ic_done_get_started);
            } else{
                String icon = blockdatum.getIcon();
                // Load icons over https only
                if (icon != null && icon.contains("http:")) {
                    icon = icon.replace("http:", "https:");
                }
                // dontAnimate skips the transition from the previous image on a reused row, and
                // centerCrop fills the icon view.
                com.bumptech.glide.Glide.with(activity).load(icon).dontAnimate().centerCrop().into(holder.binding.ivIcon);
                holder.binding.ivIcon.setVisibility(View.VISIBLE);
            }
        } else{
            // All six flags are read on each bind even though each type consults only one; a key
            // that was never written reads as false, giving the not-done drawable.
            boolean isDocDone = prefs.getBoolean("user_activation_read_doc", false);
            boolean isTestDone = prefs.getBoolean("user_activation_attempt_test", false);
            boolean isVideoDone = prefs.getBoolean("user_activation_watch_video", false);
            boolean isDynamicDone = prefs.getBoolean("user_activation_dynamic_test", false);
            boolean isExploreCourse = prefs.getBoolean("user_activation_explore_course", false);
            boolean isEnrollInCourse = prefs.getBoolean("user_activation_course", false);
            // Types 1 to 6 map, in order, to the read-doc, attempt-test, watch-video,
            // enrol-in-course, dynamic-test and explore-course flags, and types 2 and 5 share the
            // test drawable. Any other type leaves the icon and title visibility untouched, so a
            // recycled row keeps what it showed before.
            switch (blockdatum.getType()) {
                case 1:
                    params.removeRule(RelativeLayout.CENTER_HORIZONTAL);
                    params.addRule(RelativeLayout.CENTER_VERTICAL);
                    holder.binding.titleLayout.setLayoutParams(params);
                    holder.binding.tvTitleSecondary.setVisibility(View.GONE);
                    holder.binding.tvTitle.setVisibility(View.VISIBLE);
                    if (isDocDone) {
                        holder.binding.ivIcon.setImageResource(R.drawable.ic_done_get_started);
                    }else {
                        holder.binding.ivIcon.setImageResource(R.drawable.ic_doc_get_started);
                    }
                    break;
                case 2:
                    params.removeRule(RelativeLayout.CENTER_HORIZONTAL);
                    params.addRule(RelativeLayout.CENTER_VERTICAL);
                    holder.binding.titleLayout.setLayoutParams(params);
                    holder.binding.tvTitleSecondary.setVisibility(View.GONE);
                    holder.binding.tvTitle.setVisibility(View.VISIBLE);
                    if (isTestDone) {
                        holder.binding.ivIcon.setImageResource(R.drawable.ic_done_get_started);
                    }else {
                        holder.binding.ivIcon.setImageResource(R.drawable.ic_test_get_started);
                    }
                    break;
                case 3:
                    params.removeRule(RelativeLayout.CENTER_HORIZONTAL);
                    params.addRule(RelativeLayout.CENTER_VERTICAL);
                    holder.binding.titleLayout.setLayoutParams(params);
                    holder.binding.tvTitleSecondary.setVisibility(View.GONE);
                    holder.binding.tvTitle.setVisibility(View.VISIBLE);
                    if (isVideoDone) {
                        holder.binding.ivIcon.setImageResource(R.drawable.ic_done_get_started);
                    }else {
                        holder.binding.ivIcon.setImageResource(R.drawable.ic_video_get_started);
                    }
                    break;
                case 4:
                    params.removeRule(RelativeLayout.CENTER_HORIZONTAL);
                    params.addRule(RelativeLayout.CENTER_VERTICAL);
                    holder.binding.titleLayout.setLayoutParams(params);
                    holder.binding.tvTitleSecondary.setVisibility(View.GONE);
                    holder.binding.tvTitle.setVisibility(View.VISIBLE);
                    if (isEnrollInCourse) {
                        holder.binding.ivIcon.setImageResource(R.drawable.ic_done_get_started);
                    }else {
                        holder.binding.ivIcon.setImageResource(R.drawable.ic_course_get_started);
                    }
                    break;

                case 5:
                    params.removeRule(RelativeLayout.CENTER_HORIZONTAL);
                    params.addRule(RelativeLayout.CENTER_VERTICAL);
                    holder.binding.titleLayout.setLayoutParams(params);
                    holder.binding.tvTitleSecondary.setVisibility(View.GONE);
                    holder.binding.tvTitle.setVisibility(View.VISIBLE);
                    if (isDynamicDone) {
                        holder.binding.ivIcon.setImageResource(R.drawable.ic_done_get_started);
                    }else {
                        holder.binding.ivIcon.setImageResource(R.drawable.ic_test_get_started);
                    }
                    break;

                case 6:
                    params.removeRule(RelativeLayout.CENTER_HORIZONTAL);
                    params.addRule(RelativeLayout.CENTER_VERTICAL);
                    holder.binding.titleLayout.setLayoutParams(params);
                    holder.binding.tvTitleSecondary.setVisibility(View.GONE);
                    holder.binding.tvTitle.setVisibility(View.VISIBLE);
                    if (isExploreCourse) {
                        holder.binding.ivIcon.setImageResource(R.drawable.ic_done_get_started);
                    }else {
                        holder.binding.ivIcon.setImageResource(R.drawable.ic_explore_get_started);
                    }
                    break;
                default:
                    break;
            }
        }
        // A new listener is set on each bind; it reads the adapter position at tap time, which is
        // RecyclerView.NO_POSITION (-1) if the row has lost its place.
        holder.binding.getRoot().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onItemClick(view, holder.getBindingAdapterPosition());
            }
        });
    }

    @Override
    public GetStartedViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ItemGetStartedBinding binding = ItemGetStartedBinding
                .inflate(LayoutInflater.from(parent.getContext()), parent, false);
        return new GetStartedViewHolder(binding);
    }

    @Override
    public int getItemCount() {
        // A null list shows no rows, so onBindViewHolder never indexes it.
        if(blocks == null){
            return 0;
        }
        return blocks.size();
    }

    static class GetStartedViewHolder extends RecyclerView.ViewHolder {
        ItemGetStartedBinding binding;

        GetStartedViewHolder(ItemGetStartedBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }
    }
}
