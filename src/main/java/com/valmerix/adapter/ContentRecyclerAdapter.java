/*
 * The last index of the list is always drawn as the see-all cell, whatever Content sits there.
 * Every earlier index is drawn from its Content's title, pages-and-duration text and image. One
 * layout holds both kinds of cell and the listener sits on the whole item view, so the callback
 * can tell them apart only by position.
 */
package com.valmerix.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.valmerix.R;
import com.valmerix.callback.ViewPositionCallback;
import com.valmerix.databinding.ItemRecommendedContentBinding;
import com.valmerix.datamodels.Content;
import com.valmerix.util.AppUtils;

import java.util.ArrayList;

/**
 * Recommended content cells. The host appends an empty Content as the last cell, shown as "see
 * all". Every tap is handed to the callback with its position; the host decides what it opens.
 */
public class ContentRecyclerAdapter extends RecyclerView.Adapter<ContentRecyclerAdapter.ContentViewHolder> {

    private final Activity activity;
    private final ArrayList<Content> contents;
    private final ViewPositionCallback callback;

    public ContentRecyclerAdapter(Activity activity, ArrayList<Content> contents, ViewPositionCallback callback) {
        this.activity = activity;
        this.contents = contents;
        this.callback = callback;
    }

    @Override
    public ContentViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ContentViewHolder(ItemRecommendedContentBinding.inflate(LayoutInflater.from(activity), parent, false));
    }

    @Override
    public void onBindViewHolder(final ContentViewHolder holder, int position) {
        // For example, with 4 items, positions 0 to 2 are content and 3 is see-all; a list of one
        // item shows only see-all.
        boolean seeAll = position == contents.size() - 1;
        // Both layouts are set on each bind because a holder can move between the content case and
        // the see-all case.
        holder.binding.contentLayout.setVisibility(seeAll ? View.GONE : View.VISIBLE);
        holder.binding.seeAllLayout.setVisibility(seeAll ? View.VISIBLE : View.GONE);
        if (seeAll) {
            holder.binding.tvSeeAll.setText(R.string.see_all);
        } else {
            Content content = contents.get(position);
            holder.binding.tvTitle.setText(content.getTitle());
            holder.binding.tvType.setText(content.getPagesAndDuration());
            AppUtils.Companion.setImageUsingGlide(activity, holder.binding.ivContentImage, content.getLink(), content.getIconLink(), content.getType(), true);
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Read at tap time, so after inserts the host gets the current position; it is
                // NO_POSITION if the holder was removed.
                callback.onItemClick(view, holder.getBindingAdapterPosition());
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list yields no cells, and an empty one binds nothing, so the see-all check never
        // runs on it.
        return contents == null ? 0 : contents.size();
    }

    static class ContentViewHolder extends RecyclerView.ViewHolder {
        ItemRecommendedContentBinding binding;

        ContentViewHolder(ItemRecommendedContentBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }
    }
}
