/*
 * Fills course-summary cards from AllCourse items: image, title, a rupee price and up to three
 * count rows for docs, tests, and videos or live lectures, each hidden when its count is zero. As
 * in CourseCardAdapter, the number of rows is whatever setCount last stored, not the list size.
 * The owner has to set it, at most the list length, and notify before cards appear. Taps on the
 * card view are reported through ViewPositionCallback with the position read at tap time.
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
import com.valmerix.databinding.ItemCourseSummaryBinding;
import com.valmerix.model.AllCourse;
import com.valmerix.util.AppUtils;

import java.util.List;

public class CourseSummaryAdapter extends RecyclerView.Adapter<CourseSummaryAdapter.CourseSummaryViewHolder> {
    private final List<AllCourse> items;
    private final ViewPositionCallback listener;
    /**
     * Row count returned by getItemCount; it stays 0, showing nothing, until setCount is called.
     */
    int count;
    private final Activity activity;


    public CourseSummaryAdapter(Activity activity,  List<AllCourse> items, ViewPositionCallback listener){
        this.activity = activity;
        this.items = items;
        this.listener = listener;
    }

    @Override
    public void onBindViewHolder(CourseSummaryViewHolder holder, int position) {

        AllCourse item = this.items.get(position);

        if(!TextUtils.isEmpty(item.getImage())){
            AppUtils.Companion.loadImage(activity, holder.binding.ivImage, item.getImage(), item.getImage(), "c", true);
        }
        else{
            holder.binding.ivImage.setImageResource(R.mipmap.no_image_icon);
        }

        holder.binding.tvTitle.setText(item.getTitle());
        // The cost is appended after a rupee sign and a space, e.g. a cost of 499 shows as "₹
        // 499".
        holder.binding.tvPrice.setText("\u20B9 " + item.getCost());

        if(item.getDocCount() > 0){
            holder.binding.llDocs.setVisibility(View.VISIBLE);
            holder.binding.tvDocCount.setText(String.valueOf(item.getDocCount()));
            // The singular label is used only for exactly one, e.g. 1 gives doc and 3 gives docs.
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

        // Four cases on the video and live-lecture counts. Videos only (5, 0) show "5" with the
        // videos label. Both (3, 2) show "3" with "videos + 2 Live". Lectures only (0, 2) show "2"
        // with "2 Live". Anything else, including both zero, hides the row.
        if(item.getVidCount() > 0 && item.getLecturesCount() == 0){
            holder.binding.llVideos.setVisibility(View.VISIBLE);
            holder.binding.tvVideoCount.setText(String.valueOf(item.getVidCount()));
            holder.binding.tvVideoLabel.setText((item.getVidCount() == 1) ? R.string.video : R.string.videos);
        }else if (item.getVidCount() > 0 && item.getLecturesCount() > 0){
            holder.binding.llVideos.setVisibility(View.VISIBLE);
            holder.binding.tvVideoCount.setText(String.valueOf(item.getVidCount()));
            // getString turns the label resource into text here because it is joined with the live
            // count, unlike the branch above, which passes the resource id.
            holder.binding.tvVideoLabel.setText(activity.getString((item.getVidCount() == 1) ? R.string.video : R.string.videos) + " + " + item.getLecturesCount() + " Live");
        }else if (item.getVidCount() == 0 && item.getLecturesCount() > 0){
            holder.binding.llVideos.setVisibility(View.VISIBLE);
            holder.binding.tvVideoCount.setText(String.valueOf(item.getLecturesCount()));
            holder.binding.tvVideoLabel.setText(item.getLecturesCount() + " Live");
        }else{
            holder.binding.llVideos.setVisibility(View.GONE);
        }

        // A new click listener is created on each bind and replaces the one a recycled card had;
        // the position is still read at tap time.
        holder.binding.cvItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onItemClick(holder.binding.cvItem, holder.getBindingAdapterPosition());
            }
        });
    }

    @Override
    public CourseSummaryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ItemCourseSummaryBinding binding = ItemCourseSummaryBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
        return new CourseSummaryViewHolder(binding);
    }

    public void setCount(int count) {
        this.count = count;
    }

    @Override
    public int getItemCount() {
        return count;
    }

    static class CourseSummaryViewHolder extends RecyclerView.ViewHolder {
        private ItemCourseSummaryBinding binding;

        CourseSummaryViewHolder(ItemCourseSummaryBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }
    }

}
