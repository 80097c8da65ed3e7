/*
 * Shows study content items as horizontal cards, choosing the icon, the type label and a page,
 * duration or card-count line from the item's one-letter type code. Types "t" and "p" load an
 * image and show "N Pages". Type "c" shows a fixed video icon, "v" loads a video thumbnail with a
 * play overlay, and "f" shows a flashcard icon with "N cards". A tap on the whole card goes to the
 * ViewPositionCallback with the current position; this is set once per holder in
 * onCreateViewHolder. The view-all area inside each card opens StudyActivity.
 */
package com.valmerix.adapter;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.valmerix.R;
import com.valmerix.activity.StudyActivity;
import com.valmerix.callback.ViewPositionCallback;
import com.valmerix.datamodels.Content;
import com.valmerix.util.AppUtils;
import com.valmerix.util.DebugLog;

import java.util.ArrayList;

public class ContentAdapter extends RecyclerView.Adapter<ContentAdapter.ContentViewHolder> {

    private final Activity activity;
    private final ArrayList<Content> contents;
    private final ViewPositionCallback itemClickListener;

    public ContentAdapter(ArrayList<Content> contents, Activity activity, ViewPositionCallback itemClickListener) {
        this.contents = contents;
        this.itemClickListener = itemClickListener;
        this.activity = activity;
    }

    @Override
    public void onBindViewHolder(final ContentViewHolder holder, final int position) {
        final Content content = contents.get(position);

        holder.titleText.setText(content.getTitle());
        // Reset on every bind so that a recycled holder which last showed a "v" item does not keep
        // the play overlay. Only the "v" case turns it back on.
        holder.videoIconLayout.setVisibility(View.GONE);

        // A switch on a String throws NullPointerException when getType() returns null, so every
        // item must carry a type. Values other than the five listed set none of the icon, the type
        // label or the count line, so those keep whatever the recycled view last showed.
        switch (content.getType()) {

            case "t":
            case "p":
                AppUtils.Companion.loadContentImage(activity, holder.iconImage, content.getIconLink(), content.getIconLink(), content.getType(), true);

                holder.typeText.setText("Doc");
                if (!TextUtils.isEmpty(content.getPagesAndDuration())) {
                    DebugLog.logError("pageCount11", "" + content.getPagesAndDuration());
                    holder.pageCountText.setVisibility(View.VISIBLE);
                    // Here getPagesAndDuration is treated as a page count, so "12" renders as "12
                    // Pages". The video cases below show the same value unformatted.
                    holder.pageCountText.setText(String.format("%s Pages", content.getPagesAndDuration()));
                } else {
                    holder.pageCountText.setVisibility(View.GONE);
                }

                break;

            case "c":
                holder.iconImage.setImageResource(R.drawable.icon_vimeo_video);

                holder.typeText.setText("Video");
                if (!TextUtils.isEmpty(content.getPagesAndDuration())) {
                    DebugLog.logError("pageCount", "" + content.getPagesAndDuration());
                    holder.pageCountText.setVisibility(View.VISIBLE);
                    holder.pageCountText.setText(content.getPagesAndDuration());
                } else {
                    holder.pageCountText.setVisibility(View.GONE);
                }
                break;

            case "v":
                // The play overlay needs only one of the two links to be non-null. With both null
                // it stays hidden from the reset above.
                if(content.getLink() != null || content.getIconLink() != null)
                    holder.videoIconLayout.setVisibility(View.VISIBLE);

                // Unlike the document case, the content link and the icon link are passed as
                // separate arguments, with "v" as the type code.
                AppUtils.Companion.loadContentImage(activity, holder.iconImage, content.getLink(), content.getIconLink(), "v", true);

                holder.typeText.setText("Video");
                if (!TextUtils.isEmpty(content.getPagesAndDuration())) {
                    DebugLog.logError("pageCount22", "" + content.getPagesAndDuration());
                    holder.pageCountText.setVisibility(View.VISIBLE);
                    holder.pageCountText.setText(content.getPagesAndDuration());
                } else {
                    holder.pageCountText.setVisibility(View.GONE);
                }
                break;

            case "f":
                holder.iconImage.setImageResource(R.drawable.ic_flashcard_icon);

                holder.typeText.setText(R.string.flash_Card);
                if (!TextUtils.isEmpty(content.getPagesAndDuration())) {
                    holder.pageCountText.setVisibility(View.VISIBLE);
                    // For flashcards the value counts cards, so "20" becomes "20 cards".
                    holder.pageCountText.setText(String.format("%s cards", content.getPagesAndDuration()));
                } else {
                    holder.pageCountText.setVisibility(View.GONE);
                }

                break;
        }

        // Rebound on every bind. The intent carries no extras, so StudyActivity is not told which
        // card's view-all was tapped.
        holder.viewAllLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.startActivity(new Intent(activity, StudyActivity.class));
            }
        });

    }

    static class ContentViewHolder extends RecyclerView.ViewHolder {

        TextView titleText;
        TextView typeText;
        TextView pageCountText;
        RelativeLayout videoIconLayout;
        ImageView iconImage;
        CardView cardView;
        LinearLayout viewAllLayout;

        ContentViewHolder(View itemView) {
            super(itemView);
            videoIconLayout = itemView.findViewById(R.id.rlVidIcon);
            titleText = itemView.findViewById(R.id.tvContentTitle);
            iconImage = itemView.findViewById(R.id.ivIconImage);
            cardView = itemView.findViewById(R.id.mCardView);
            viewAllLayout = itemView.findViewById(R.id.llViewAll);
            typeText = itemView.findViewById(R.id.tvContentType);
            pageCountText = itemView.findViewById(R.id.tvPageCount);
        }

    }

    @Override
    public ContentAdapter.ContentViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_view_horizontal_content, parent, false);
        final ContentViewHolder holder = new ContentViewHolder(v);
        // Attached once per created holder rather than in onBindViewHolder. Reading
        // getBindingAdapterPosition at click time keeps the reported index right after the holder
        // is rebound to another item.
        v.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                itemClickListener.onItemClick(v, holder.getBindingAdapterPosition());
            }
        });
        return holder;
    }

    @Override
    public int getItemCount() {
        // A null list yields zero rows instead of an exception.
        return contents == null ? 0 : contents.size();
    }

}
