/*
 * Binds a list of content entries into RecyclerView cards, each showing a title, an icon, and a
 * type label and count picked by the entry's type code. Card colours follow a dark-mode flag that
 * also picks the view type. Clicks go to a ViewPositionCallback. A select-mode flag, set through
 * setSelectMode, makes the next bind pass fire one click that reports position 0 and then clears
 * the flag. The list, both flags and the callback are shared between the bind step and the click
 * listeners, which read selectMode only when a click happens.
 */
package com.valmerix.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.valmerix.R;
import com.valmerix.callback.ViewPositionCallback;
import com.valmerix.datamodels.contentPage.ContentPageList;
import com.valmerix.util.AppUtils;
import com.valmerix.util.DebugLog;

import java.util.ArrayList;

public class NewContentAdapter extends RecyclerView.Adapter<NewContentAdapter.NewContentViewHolder> {

    private final Activity activity;
    /**
     * The caller's list is held as-is, not copied, so changes to it show only once the caller
     * notifies the adapter.
     */
    private final ArrayList<ContentPageList> items;
    private final ViewPositionCallback listener;
    /**
     * Read both while binding and inside each click listener; the first click handled while it is
     * true sets it back to false.
     */
    private boolean selectMode;
    /**
     * Sets the card colours and the result of getItemViewType. setDarkMode changes it without
     * rebinding, so each row takes the new value at its next bind.
     */
    private boolean darkMode;
    /**
     * View type returned in dark mode. Light mode returns the base class default of 0, so holders
     * made under one mode are pooled apart from those made under the other.
     */
    private final int viewTypeNew = 1;

    public NewContentAdapter(Activity activity, boolean darkMode, ArrayList<ContentPageList> items, ViewPositionCallback listener) {
        this.darkMode = darkMode;
        this.activity = activity;
        this.items = items;
        this.listener = listener;
    }

    @Override
    public void onBindViewHolder(final NewContentViewHolder holder, int position) {
        final ContentPageList contentPageList = items.get(position);
        holder.titleView.setText(contentPageList.getTitle());
        // A recycled holder may still show views that a previous entry turned on, so these four
        // start hidden. Only the video icon layout is turned back on below.
        holder.videoIconLayout.setVisibility(View.GONE);
        holder.arrowImage.setVisibility(View.GONE);
        holder.totalTimeView.setVisibility(View.GONE);
        holder.contentTypeView.setVisibility(View.GONE);
        if (darkMode) {
            holder.cardView.setBackgroundColor(ContextCompat.getColor(activity, R.color.screen_bg_darkmode));
            holder.titleView.setTextColor(ContextCompat.getColor(activity, R.color.white_white));
        } else {
            holder.cardView.setBackgroundColor(ContextCompat.getColor(activity, R.color.white_white));
            holder.titleView.setTextColor(ContextCompat.getColor(activity, R.color.pure_black_only));
        }
        DebugLog.logError("upnext"+contentPageList.getType(), contentPageList.getImageUrl()+"____"+ contentPageList.getIconUrl());
        // Type codes are compared ignoring case, so "V" and "v" take the same branch. A non-empty
        // code that matches no branch leaves the icon, type label and count as they were.
        if (!TextUtils.isEmpty(contentPageList.getType())) {
            if (contentPageList.getType().equalsIgnoreCase("v")) {
                // The video overlay shows when either URL is non-null, whatever loadContentIcon
                // then manages to display.
                if (contentPageList.getImageUrl() != null || contentPageList.getIconUrl() != null) {
                    holder.videoIconLayout.setVisibility(View.VISIBLE);
                }
                AppUtils.Companion.loadContentIcon(activity, holder.iconImage, contentPageList.getIconUrl(), contentPageList.getImageUrl(), "v", true);
                holder.uploadedByView.setText(R.string.video);
                if (!TextUtils.isEmpty(contentPageList.getCountText())) {
                    holder.pageCountView.setVisibility(View.VISIBLE);
                    holder.pageCountView.setText(contentPageList.getCountText());
                } else {
                    holder.pageCountView.setVisibility(View.GONE);
                }
            } else if (contentPageList.getType().equalsIgnoreCase("f")) {
                AppUtils.Companion.loadContentIcon(activity, holder.iconImage, contentPageList.getIconUrl(), contentPageList.getImageUrl(), "f", false);
                holder.uploadedByView.setText(R.string.flash_Card);
                if (!TextUtils.isEmpty(contentPageList.getCountText())) {
                    holder.pageCountView.setVisibility(View.VISIBLE);
                    // Flash-card counts get a unit suffix, so a count text of "12" shows as "12
                    // cards".
                    holder.pageCountView.setText(contentPageList.getCountText() + " cards");
                } else {
                    holder.pageCountView.setVisibility(View.GONE);
                }
            } else if (contentPageList.getType().equalsIgnoreCase("c")) {
                // This branch, the "q" branch and the empty-type branch each set a fixed resource.
                // Any Glide load still pending for this recycled view is cleared first so it
                // cannot overwrite the new image.
                com.bumptech.glide.Glide.with(activity).clear(holder.iconImage);
                holder.iconImage.setImageResource(R.color.colorPrimaryLight);
                holder.uploadedByView.setText(R.string.video);
                if (!TextUtils.isEmpty(contentPageList.getCountText())) {
                    holder.pageCountView.setVisibility(View.VISIBLE);
                    holder.pageCountView.setText(contentPageList.getCountText());
                } else {
                    holder.pageCountView.setVisibility(View.GONE);
                }
            } else if (contentPageList.getType().equalsIgnoreCase("p")) {
                AppUtils.Companion.loadContentIcon(activity, holder.iconImage, contentPageList.getIconUrl(), contentPageList.getImageUrl(), "p", true);
                holder.uploadedByView.setText(R.string.doc);
                if (!TextUtils.isEmpty(contentPageList.getCountText())) {
                    holder.pageCountView.setVisibility(View.VISIBLE);
                    holder.pageCountView.setText(contentPageList.getCountText());
                } else {
                    holder.pageCountView.setVisibility(View.GONE);
                }
            } else if (contentPageList.getType().equalsIgnoreCase("t")) {
                AppUtils.Companion.loadContentIcon(activity, holder.iconImage, contentPageList.getIconUrl(), contentPageList.getImageUrl(), "t", true);
                holder.uploadedByView.setText(R.string.doc);
                if (!TextUtils.isEmpty(contentPageList.getCountText())) {
                    holder.pageCountView.setVisibility(View.VISIBLE);
                    holder.pageCountView.setText(contentPageList.getCountText());
                } else {
                    holder.pageCountView.setVisibility(View.GONE);
                }
            } else if (contentPageList.getType().equalsIgnoreCase("q")) {
                com.bumptech.glide.Glide.with(activity).clear(holder.iconImage);
                holder.iconImage.setImageResource(R.drawable.ic_recom_tests);
                // The label becomes the question count, so "20" gives "20 Ques", or "Test" when
                // the count is empty. The count text gets " min" added, so "15" shows "15 min".
                if (!TextUtils.isEmpty(contentPageList.getQuestionCount()))
                    holder.uploadedByView.setText(contentPageList.getQuestionCount() + " Ques");
                else
                    holder.uploadedByView.setText("Test");
                if (!TextUtils.isEmpty(contentPageList.getCountText())) {
                    holder.pageCountView.setVisibility(View.VISIBLE);
                    holder.pageCountView.setText(contentPageList.getCountText() + " min");
                } else {
                    holder.pageCountView.setVisibility(View.GONE);
                }
            }
        } else {
            com.bumptech.glide.Glide.with(activity).clear(holder.iconImage);
            holder.iconImage.setImageResource(R.drawable.ic_doc_new_content_big);
        }
        // Each bind replaces the previous listener with a new one. It captures the holder and
        // reads the binding position at click time, so a row that has moved since binding reports
        // its current index.
        holder.cardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // In select mode the first click reports position 0 and leaves select mode
                if(selectMode) {
                    listener.onItemClick(view, 0);
                    selectMode = false;
                }else{
                    listener.onItemClick(view, holder.getBindingAdapterPosition());
                }
            }
        });
        // This click runs after this bind has set its listener above.
        if (selectMode) {
            // setSelectMode calls notifyDataSetChanged, which rebinds the visible rows. The first
            // of them clicks synchronously, reporting 0 and clearing the flag, so later rows in
            // that pass do not click.
            holder.cardView.performClick();
        }
    }

    @Override
    public NewContentViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every view type inflates the same layout; the dark-mode type only keeps the holder pools
        // apart.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_view_new_content, parent, false);
        return new NewContentViewHolder(view);
    }

    public void setDarkMode(boolean darkMode) {
        this.darkMode = darkMode;
    }

    public void setSelectMode(boolean selectMode) {
        this.selectMode = selectMode;
        // Rebinding every row is what makes onBindViewHolder run the selection click.
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so no bind is ever requested for it.
        return items == null ? 0 : items.size();
    }

    @Override
    public int getItemViewType(int position) {
        if (darkMode)
            return viewTypeNew;
        else
            return super.getItemViewType(position);
    }

    /**
     * Looks up each child view once when the holder is created, so binds only fill in content.
     */
    static class NewContentViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout videoIconLayout;
        CardView cardView;
        TextView titleView, totalTimeView, uploadedByView, pageCountView, contentTypeView;
        ImageView iconImage, arrowImage;

        NewContentViewHolder(View itemView) {
            super(itemView);
            videoIconLayout = itemView.findViewById(R.id.rlVidIcon);
            cardView = itemView.findViewById(R.id.mCardView);
            titleView = itemView.findViewById(R.id.tvContentTitle);
            totalTimeView = itemView.findViewById(R.id.tvTotalTime);
            uploadedByView = itemView.findViewById(R.id.tvUploadedBy);
            iconImage = itemView.findViewById(R.id.ivIconImage);
            pageCountView = itemView.findViewById(R.id.tvPageCount);
            contentTypeView = itemView.findViewById(R.id.tvContentType);
            arrowImage = itemView.findViewById(R.id.ivArror);
        }
    }
}
