/*
 * Displays Popular study packs as cards inflated from ItemStudyPackBinding, with image, title, a
 * rupee price, and doc, test and video or live-lecture counts. The number of rows follows the list
 * size, with a null list meaning none. Each bind also sets a card click listener that reports the
 * card and its current adapter position through ViewPositionCallback.
 */
package com.valmerix.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.valmerix.R;
import com.valmerix.callback.ViewPositionCallback;
import com.valmerix.databinding.ItemStudyPackBinding;
import com.valmerix.model.Popular;

import java.util.List;

public class StudyPackAdapter extends RecyclerView.Adapter<StudyPackAdapter.StudyPackViewHolder> {
    private final List<Popular> items;
    private final ViewPositionCallback listener;
    private final Activity activity;


    public StudyPackAdapter(Activity activity, List<Popular> items, ViewPositionCallback listener){
        this.activity = activity;
        this.items = items;
        this.listener = listener;
    }

    @Override
    public void onBindViewHolder(StudyPackViewHolder holder, int position) {

        Popular item = this.items.get(position);

        if(!TextUtils.isEmpty(item.getImage())){
            // Glide shows the no-image placeholder while the URL loads, and centerCrop fills the
            // image view.
            com.bumptech.glide.Glide.with(activity).load(item.getImage()).centerCrop().placeholder(R.mipmap.no_image_icon).into(holder.binding.ivImage);
        }else{
            holder.binding.ivImage.setImageResource(R.mipmap.no_image_icon);
        }

        holder.binding.tvTitle.setText(item.getTitle());
        // String.format puts the cost after the rupee sign and a space, e.g. a cost of 299 shows
        // as "₹ 299".
        holder.binding.tvPrice.setText(String.format("₹ %s", item.getCost()));

        if(item.getDocCount() > 0){
            holder.binding.llDocs.setVisibility(View.VISIBLE);
            holder.binding.tvDocCount.setText(String.valueOf(item.getDocCount()));
            // Exactly 1 picks the singular label; 2 or more use the plural.
            holder.binding.tvDocLabel.setText((item.getDocCount() == 1) ? R.string.doc : R.string.docs);
        }
        else{
            holder.binding.llDocs.setVisibility(View.GONE);
        }

        if(item.getQuizCount() > 0){
            holder.binding.llTests.setVisibility(View.VISIBLE);
            holder.binding.tvTestCount.setText(String.valueOf(item.getQuizCount()));
            holder.binding.tvTestLabel.setText((item.getQuizCount() == 1) ? R.string.test : R.string.tests);
        }
        else{
            holder.binding.llTests.setVisibility(View.GONE);
        }

        // Same four-way split as the course summary cards. Videos only (4, 0) show "4" with the
        // video label. Both (1, 3) show "1" and "video + 3 Live". Lectures only (0, 3) show "3"
        // and "3 Live". Otherwise the row is hidden.
        if(item.getVidCount() > 0 && item.getLeacturesCount() == 0){
            holder.binding.llVideos.setVisibility(View.VISIBLE);
            holder.binding.tvVideoCount.setText(String.valueOf(item.getVidCount()));
            holder.binding.tvVideoLabel.setText((item.getVidCount() == 1) ? R.string.video : R.string.videos);
        }else if (item.getVidCount() > 0 && item.getLeacturesCount() > 0){
            holder.binding.llVideos.setVisibility(View.VISIBLE);
            holder.binding.tvVideoCount.setText(String.valueOf(item.getVidCount()));
            // The video label is fetched as a string so the live count can be appended; the
            // plain-label branch above passes the resource id straight to setText.
            holder.binding.tvVideoLabel.setText(activity.getString((item.getVidCount() == 1) ? R.string.video : R.string.videos) + " + " + item.getLeacturesCount() + " Live");
        }else if (item.getVidCount() == 0 && item.getLeacturesCount() > 0){
            holder.binding.llVideos.setVisibility(View.VISIBLE);
            holder.binding.tvVideoCount.setText(String.valueOf(item.getLeacturesCount()));
            holder.binding.tvVideoLabel.setText(item.getLeacturesCount() + " Live");
        }else{
            holder.binding.llVideos.setVisibility(View.GONE);
        }

        holder.binding.cvItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reports cvItem rather than the view argument, and reads the position at tap
                // time; it is RecyclerView.NO_POSITION (-1) if the card has lost its place.
                listener.onItemClick(holder.binding.cvItem, holder.getBindingAdapterPosition());
            }
        });
    }

    @Override
    public StudyPackViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ItemStudyPackBinding binding = ItemStudyPackBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
        return new StudyPackViewHolder(binding);
    }

    @Override
    public int getItemCount() {
        // A null list is treated as empty, so the direct get in onBindViewHolder is never reached
        // for it.
        return items == null ? 0 : items.size();
    }

    static class StudyPackViewHolder extends RecyclerView.ViewHolder {
        private ItemStudyPackBinding binding;

        StudyPackViewHolder(ItemStudyPackBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }
    }

}
