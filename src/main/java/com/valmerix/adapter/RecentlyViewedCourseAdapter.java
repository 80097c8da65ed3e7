/*
 * Shows recently viewed content as a list of title-and-icon rows and reports row taps to the
 * callback with the row's current position. How the icon is obtained depends on each item's type
 * code. Some types use a fixed drawable, "v" loads a thumbnail directly through Glide, and the
 * remaining handled types go through the shared image loader. Every bind first clears the icon and
 * the video overlay.
 */
package com.valmerix.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.valmerix.R;
import com.valmerix.callback.ViewPositionCallback;
import com.valmerix.datamodels.RecentlyViewContentCourseWise;
import com.valmerix.util.AppUtils;

import java.util.List;

public class RecentlyViewedCourseAdapter extends RecyclerView.Adapter<RecentlyViewedCourseAdapter.RecentlyViewedHolder> {

    private final List<RecentlyViewContentCourseWise> items;
    private final ViewPositionCallback clickListener;
    private final Activity activity;

    public RecentlyViewedCourseAdapter(List<RecentlyViewContentCourseWise> items, Activity activity, ViewPositionCallback clickListener) {
        this.items = items;
        this.clickListener = clickListener;
        this.activity = activity;
    }

    @Override
    public void onBindViewHolder(@NonNull RecentlyViewedHolder holder, int position) {
        // item.getType() must not be null, because a switch on a null String throws
        // NullPointerException.
        RecentlyViewContentCourseWise item = items.get(position);
        holder.titleView.setText(item.getTitle());
        // The video overlay is hidden by default, and only a "v" item with a thumbnail link shows
        // it again.
        holder.vidIconLayout.setVisibility(View.GONE);
        // Cancels any Glide load still pending for this recycled ImageView, so a late image from
        // an earlier item cannot land on this row. Nulling the drawable then blanks it.
        Glide.with(activity).clear(holder.iconImage);
        holder.iconImage.setImageDrawable(null);
        // Types other than c, v, f, p and t set no icon, so a reused view is left without an
        // image.
        switch (item.getType()) {
            // "c" items always show the fixed video drawable, without loading anything.
            case "c":
                holder.iconImage.setImageResource(R.drawable.icon_vimeo_video);
                break;
            case "v":
                if (!TextUtils.isEmpty(item.getIconLink())) {
                    // Spaces in the link are replaced with "+" before loading. The placeholder
                    // shows until the thumbnail arrives, center-cropped with no fade.
                    Glide.with(activity).load(item.getIconLink().replace(" ", "+")).placeholder(R.drawable.icon_vimeo_video).dontAnimate().centerCrop().into(holder.iconImage);
                    holder.vidIconLayout.setVisibility(View.VISIBLE);
                } else
                    holder.iconImage.setImageResource(R.drawable.icon_vimeo_video);
                break;
            case "f":
                // The title is set again with the same value already set above, and then the icon
                // goes through the shared loader with type "f".
                holder.titleView.setText(item.getTitle());
                AppUtils.Companion.loadImage(activity, holder.iconImage, item.getIconLink(), item.getIconLink(), item.getType(), true);
                break;
            // "p" and "t" share the shared loader and pass their own type code through to it.
            case "p":
            case "t":
                AppUtils.Companion.loadImage(activity, holder.iconImage, item.getIconLink(), item.getIconLink(), item.getType(), true);
                break;
        }
    }

    @NonNull
    @Override
    public RecentlyViewedHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_view_recently_viewed_course, parent, false);
        final RecentlyViewedHolder holder = new RecentlyViewedHolder(itemView);
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickListener.onItemClick(v, holder.getBindingAdapterPosition());
            }
        });
        return holder;
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    static class RecentlyViewedHolder extends RecyclerView.ViewHolder {

        TextView titleView;
        ImageView iconImage;
        RelativeLayout vidIconLayout;
        CardView cardView;
        LinearLayout viewAllLayout;

        RecentlyViewedHolder(View itemView) {
            super(itemView);
            vidIconLayout = itemView.findViewById(R.id.rlVidIcon);
            titleView = itemView.findViewById(R.id.tvContentTitle);
            iconImage = itemView.findViewById(R.id.ivIconImage);
            cardView = itemView.findViewById(R.id.mCardView);
            viewAllLayout = itemView.findViewById(R.id.llViewAll);
        }

    }
}
