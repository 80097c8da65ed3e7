/*
 * Builds the horizontal featured-content cards from a list of Feed items and sends a tap to
 * ContentPageActivity. onBindViewHolder fills each card's title, uploader, page/duration text and
 * image, and attaches a new click listener on every bind. That listener reads the Feed the card
 * was bound to, so a recycled card always opens the content it currently shows.
 */
package com.valmerix.adapter;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.valmerix.activity.ContentPageActivity;
import com.valmerix.databinding.ItemFeaturedContentBinding;
import com.valmerix.datamodels.Feed;
import com.valmerix.util.AppUtils;

import java.util.ArrayList;

/**
 * Featured content from the home feed, shown as horizontal cards. A card with a content type opens
 * that content in ContentPageActivity.
 */
public class FeaturedContentAdapter extends RecyclerView.Adapter<FeaturedContentAdapter.FeaturedViewHolder> {

    private final Activity activity;
    private final ArrayList<Feed> feeds;

    public FeaturedContentAdapter(Activity activity, ArrayList<Feed> feeds) {
        this.activity = activity;
        this.feeds = feeds;
    }

    @Override
    public FeaturedViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates with the parent but attachToParent false, because RecyclerView attaches the row
        // itself.
        return new FeaturedViewHolder(ItemFeaturedContentBinding.inflate(LayoutInflater.from(activity), parent, false));
    }

    @Override
    public void onBindViewHolder(FeaturedViewHolder holder, int position) {
        // The Feed is captured as final so the click listener created below opens exactly this
        // item, even after the holder is recycled and rebound.
        final Feed feed = feeds.get(position);
        holder.binding.tvTitle.setText(feed.getTitle());
        // The uploader's display name wins; when it is null or empty the row falls back to
        // getUploadedBy().
        holder.binding.tvUploadedBy.setText(TextUtils.isEmpty(feed.getUploaderName()) ? feed.getUploadedBy() : feed.getUploaderName());
        holder.binding.tvPagesAndDuration.setText(feed.getPagesAndDuration());
        // Only videos carry the play mark.
        holder.binding.ivPlayIcon.setVisibility("v".equalsIgnoreCase(feed.getConType()) ? View.VISIBLE : View.GONE);
        // Passes the link, the icon link, the content type and a flag, and lets AppUtils decide
        // what to load into the card image.
        AppUtils.Companion.setImageUsingGlide(activity, holder.binding.ivContentImage, feed.getLink(), feed.getIconLink(), feed.getConType(), true);
        holder.binding.featuredLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A feed with a null or empty content type has no page to open, so the tap is
                // ignored.
                if (TextUtils.isEmpty(feed.getConType()))
                    return;
                Bundle bundle = new Bundle();
                // Every extra is written under a fixed key, so the receiving screen must read
                // these exact names; the two click-source strings are constant labels.
                bundle.putLong("conId", feed.getConId());
                bundle.putString("contentType", feed.getConType());
                bundle.putString("click_src", "Learn Tab Featured Content");
                bundle.putString("click_src_name", "Learn Tab");
                Intent intent = new Intent(activity, ContentPageActivity.class);
                intent.putExtras(bundle);
                activity.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list yields zero rows, so onBindViewHolder is never reached with it.
        return feeds == null ? 0 : feeds.size();
    }

    static class FeaturedViewHolder extends RecyclerView.ViewHolder {
        ItemFeaturedContentBinding binding;

        FeaturedViewHolder(ItemFeaturedContentBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }
    }
}
