/*
 * Binds a list of Content items into card rows that show a title, a type-specific icon and label,
 * an optional page/duration line and an optional "added by" line. The constructor fixes the row
 * count from the list it is given. onCreateViewHolder inflates the row layout into a
 * NewContentViewHolder that caches its views, and onBindViewHolder fills those views for each
 * item. A tap on any card is passed to the supplied ViewPositionCallback with the bound position,
 * so the caller decides what a click does.
 */
package com.valmerix.adapter;

import android.app.Activity;
import android.content.res.Configuration;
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
import com.valmerix.datamodels.Content;
import com.valmerix.util.AppUtils;

import java.util.ArrayList;

public class NewContentAdapter2 extends RecyclerView.Adapter<NewContentAdapter2.NewContentViewHolder> {
    boolean enabled = true;
    private Activity activity;
    private ArrayList<Content> contents;
    private boolean showUploadedBy;
    /**
     * The row count is taken once in the constructor, and a null list gives 0 rows. Items added to
     * or removed from the list later do not change what getItemCount reports.
     */
    private int itemCount;
    /**
     * Receives every card tap. It must be non-null, because the click handler calls it without a
     * check.
     */
    private ViewPositionCallback listener;

    public NewContentAdapter2(Activity activity, ArrayList<Content> contents, boolean showUploadedBy, ViewPositionCallback listener) {
        this.activity = activity;
        this.contents = contents;
        this.showUploadedBy = showUploadedBy;
        this.itemCount = contents == null ? 0 : contents.size();
        this.listener = listener;
    }

    @Override
    public void onBindViewHolder(NewContentViewHolder holder, final int position) {
        Content content = contents.get(position);
        String mode = AppUtils.Companion.getDarkMode(activity);
        int currentNightMode = activity.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
        // The faded gradient and the disabled state apply only to disabled content, and only when
        // the stored preference is "dark_mode_no" or the system is not in night mode. In any other
        // case a disabled item looks and clicks like an enabled one.
        if (!content.isEnabled() && (mode.equalsIgnoreCase("dark_mode_no")
                || currentNightMode == Configuration.UI_MODE_NIGHT_NO)) {
            holder.cardView.setEnabled(false);
            holder.cardView.setForeground(ContextCompat.getDrawable(activity, R.drawable.ic_white_gradient));
        } else {
            holder.cardView.setForeground(null);
            holder.cardView.setEnabled(true);
        }

        holder.cardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // position is the value captured when the row was bound, not looked up again at
                // click time.
                listener.onItemClick(v, position);
            }
        });
        holder.title.setText(content.getTitle());
        // Hidden first so that only the "v" branch can show it, whatever a recycled holder showed
        // before. Type codes outside c, p, t and v reset only this and the title.
        holder.videoIcon.setVisibility(View.GONE);
        switch (content.getType()) {
            case "c":
                holder.videoIcon.setVisibility(View.GONE);
                holder.icon.setImageResource(R.drawable.ic_doc_new_content);
                holder.contentType.setText(R.string.video);
                if (!TextUtils.isEmpty(content.getPagesAndDuration())) {
                    holder.pageCount.setVisibility(View.VISIBLE);
                    holder.pageCount.setText(content.getPagesAndDuration());
                } else holder.pageCount.setVisibility(View.GONE);
                break;
            case "p":
            case "t":
                // A non-empty icon link is loaded through the shared image helper; otherwise the
                // bundled document icon is used.
                if (activity != null && !TextUtils.isEmpty(content.getIconLink())) {
                    AppUtils.Companion.setImageUsingGlide(activity, holder.icon, content.getIconLink(), content.getIconLink(), "c", true);
                } else {
                    holder.icon.setImageResource(R.drawable.ic_doc_new_content);
                }
                holder.contentType.setText(R.string.doc);
                if (!TextUtils.isEmpty(content.getPagesAndDuration())) {
                    holder.pageCount.setVisibility(View.VISIBLE);
                    // Only document types get the " Pages" suffix, so "12" shows as "12 Pages".
                    holder.pageCount.setText(content.getPagesAndDuration() + " Pages");
                } else holder.pageCount.setVisibility(View.GONE);
                break;
            case "v":
                AppUtils.Companion.setImageUsingGlide(activity, holder.icon, content.getLink(), content.getIconLink(), "v", true);
                // The play badge shows whenever either the video link or its icon link is
                // non-empty.
                if (TextUtils.isEmpty(content.getLink()) && TextUtils.isEmpty(content.getIconLink())) {
                    holder.videoIcon.setVisibility(View.GONE);
                } else {
                    holder.videoIcon.setVisibility(View.VISIBLE);
                }
                holder.contentType.setText(R.string.video);
                if (!TextUtils.isEmpty(content.getPagesAndDuration())) {
                    holder.pageCount.setVisibility(View.VISIBLE);
                    holder.pageCount.setText(content.getPagesAndDuration());
                } else holder.pageCount.setVisibility(View.GONE);
                break;
        }


        if (showUploadedBy) {
            if (!TextUtils.isEmpty(content.getUserName())) {
                holder.uploadedBy.setText(String.format("%s added", content.getUserName()));
                holder.uploadedBy.setVisibility(View.VISIBLE);
                // With a non-empty uploader name this replaces the page line set above. Any
                // non-null value, even an empty one, is shown as-is, so a "p" item with "12" shows
                // "12" instead of "12 Pages".
                if (content.getPagesAndDuration() != null){
                    holder.pageCount.setVisibility(View.VISIBLE);
                    holder.pageCount.setText(content.getPagesAndDuration());
                }else {
                    holder.pageCount.setVisibility(View.GONE);
                }
            } else {
                holder.uploadedBy.setVisibility(View.GONE);
            }
        } else {
            holder.uploadedBy.setVisibility(View.GONE);
        }
    }

    @Override
    public NewContentViewHolder onCreateViewHolder(ViewGroup parent, int postStudyViewType) {
        // Inflation happens only when an activity is held; with a null activity this returns null.
        NewContentViewHolder newContentViewHolder = null;
        if (activity != null) {
            View view = LayoutInflater.from(activity).inflate(R.layout.item_view_new_content, parent, false);
            newContentViewHolder = new NewContentViewHolder(view);
        }
        return newContentViewHolder;
    }

    @Override
    public int getItemCount() {
        return itemCount;
    }

    /**
     * Looks up the row's views once per inflated row so that binding does not repeat findViewById.
     * totalTime is looked up here but never set by onBindViewHolder.
     */
    static class NewContentViewHolder extends RecyclerView.ViewHolder {
        TextView title, uploadedBy, contentType, pageCount, totalTime;
        ImageView icon;
        CardView cardView;
        RelativeLayout videoIcon;

        NewContentViewHolder(View view) {
            super(view);
            this.title = view.findViewById(R.id.tvContentTitle);
            this.icon = view.findViewById(R.id.ivIconImage);
            this.uploadedBy = view.findViewById(R.id.tvUploadedBy);
            this.contentType = view.findViewById(R.id.tvContentType);
            this.pageCount = view.findViewById(R.id.tvPageCount);
            this.totalTime = view.findViewById(R.id.tvTotalTime);
            this.cardView = view.findViewById(R.id.mCardView);
            this.videoIcon = view.findViewById(R.id.rlVidIcon);
        }
    }
}
