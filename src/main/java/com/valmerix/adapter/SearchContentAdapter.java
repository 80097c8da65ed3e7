/*
 * Lists search results, filling each card with a formatted title, a view count, a rating, a
 * type-specific thumbnail and an unlock label for locked content. A tap logs a Firebase Analytics
 * event chosen by content type and similarMode. It then opens FlashCardActivityNew for type "f" or
 * ContentPageActivity for every other type, and finally records the click through AppUtils. The
 * user's active subscriptions are read once in the constructor and checked on each bind to decide
 * whether the unlock label shows.
 */
package com.valmerix.adapter;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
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
import com.valmerix.activity.ContentPageActivity;
import com.valmerix.datamodels.ActiveSubscription;
import com.valmerix.datamodels.Content;
import com.valmerix.datamodels.UserData;
import com.valmerix.ui.FlashCardActivityNew;
import com.valmerix.util.AppUtils;
import com.valmerix.util.DebugLog;
import com.valmerix.util.UserSessionStore;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.ArrayList;

public class SearchContentAdapter extends RecyclerView.Adapter<SearchContentAdapter.ContentViewHolder> {
    private final ArrayList<Content> contents;
    private final Activity activity;
    private final FirebaseAnalytics analytics;
    /**
     * Snapshot of the stored user taken at construction, so later subscription changes are not
     * seen until a new adapter is built.
     */
    private final UserData userData;
    /**
     * Picks between the similar-content event name and the search-tab event names when a card is
     * tapped.
     */
    private final boolean similarMode;

    public SearchContentAdapter(Activity activity, ArrayList<Content> contentArrayList, Boolean similarMode) {
        this.activity = activity;
        this.contents = contentArrayList;
        this.analytics = FirebaseAnalytics.getInstance(activity);
        this.userData = new UserSessionStore(activity).getUserData();
        this.similarMode = similarMode;
    }

    /**
     * The content type must be non-null, because it is compared before anything else happens.
     */
    private void onContentClick(Content content, View view) {
        // In search mode, types "p" and "t" log the document event and every other type logs the
        // video event; in similar mode, both kinds log the same event.
        if(content.getType().equalsIgnoreCase("p") || content.getType().equalsIgnoreCase("t"))
            if (similarMode)
                analytics.logEvent("QuesScr_similar_content_click", null);
            else
                analytics.logEvent("SearchScr_contentTab_doc_click", null);
        else
        if (similarMode)
            analytics.logEvent("QuesScr_similar_content_click", null);
        else
            analytics.logEvent("SearchScr_contentTab_video_click", null);

        // Flash cards are opened by id alone: the id is passed as a string and the type as an
        // empty string.
        if (content.getType().equals("f")) {
            Log.d("TAG", "onClick: ---------"+content.getConId()+"-------"+content.getGuid());
            Intent mIntent = new Intent(activity, FlashCardActivityNew.class);
            mIntent.putExtra("content_ID", String.valueOf(content.getConId()));
            mIntent.putExtra("content_TYPE", "");
            if (activity != null)
                activity.startActivity(mIntent);

        } else {
            // Every other type opens the content page with its id, type, infinity flag and base
            // course id, tagged with search as the click source and sourceType 6.
            Bundle mBundle = new Bundle();
            mBundle.putLong("conId", content.getConId());
            mBundle.putString("contentType", content.getType());
            mBundle.putString("click_src", "Search Content");
            mBundle.putString("click_src_name", "Search");
            mBundle.putInt("sourceType", 6);
            mBundle.putBoolean("isInfinity", content.isInfinity());
            mBundle.putString("baseCourseId", content.getBaseCourseId());
            Intent mIntent = new Intent(activity, ContentPageActivity.class);
            mIntent.putExtras(mBundle);
            if (activity != null)
                activity.startActivity(mIntent);
        }
        // Runs for every type, after the activity has been started.
        AppUtils.Companion.logContentClick(activity, "Search Content", content.getType());
    }

    @Override
    public ContentViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_view_search_sub_course, parent, false);
        return new ContentViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ContentViewHolder holder, int position) {
        Content content = contents.get(position);

        // The category name goes after a bar when present, so title "Algebra" with category
        // "Maths" shows "Algebra | Maths", with the title first passed through formatTitle.
        if(!TextUtils.isEmpty(content.getCatName())){
            holder.titleView.setText(AppUtils.Companion.formatTitle(content.getTitle()) + " | " + content.getCatName());
        }else {
            holder.titleView.setText(AppUtils.Companion.formatTitle(content.getTitle()));
        }
        // Reset on each bind; only the "c" and "v" branches below turn the video icon back on.
        holder.vidIconLayout.setVisibility(View.GONE);

        holder.statsLayout.setVisibility(View.GONE);
        holder.ratingCommentLayout.setVisibility(View.VISIBLE);
        holder.viewsView.setVisibility(View.VISIBLE);
        holder.ratingView.setVisibility(View.VISIBLE);

        // A view count or rating of zero or less hides its label instead of showing 0.
        if (content.getViews() > 0)
            holder.viewsView.setText(AppUtils.Companion.formatViewCount(content.getViews()) + " views");
        else
            holder.viewsView.setVisibility(View.GONE);

        if (content.getAvgRating() > 0)
            holder.ratingView.setText(String.valueOf(content.getAvgRating()));
        else
            holder.ratingView.setVisibility(View.GONE);

        boolean isPurchased = false;
        // Content counts as purchased when its base course id matches the decimal string of any
        // active subscription's course id, ignoring case: base course "42" matches course id 42.
        // Without a base course id, nothing matches.
        if(userData != null && userData.getActiveSubscriptions() != null && userData.getActiveSubscriptions().size() != 0){
            for (ActiveSubscription subscription : userData.getActiveSubscriptions()) {
                if (!TextUtils.isEmpty(content.getBaseCourseId())) {
                    if (content.getBaseCourseId().equalsIgnoreCase(String.valueOf(subscription.getCourseId()))) {
                        isPurchased = true;
                        break;
                    }
                }
            }
        }
        // The unlock label shows only for infinity content the user has not bought.
        if(content.isInfinity() && !isPurchased) {
            holder.unlockView.setVisibility(View.VISIBLE);
        }
        else
            holder.unlockView.setVisibility(View.GONE);

        // Any type not listed leaves the thumbnail as the recycled view had it.
        switch (content.getType()) {
            case "c":
                DebugLog.logError("video",content.getTitle()+"__"+content.getLink()+"link"+content.getIconLink());
                // Type "c" shows a solid color in place of a loaded thumbnail, together with the
                // video icon.
                holder.iconImage.setImageResource(R.color.colorPrimaryLight);
                holder.vidIconLayout.setVisibility(View.VISIBLE);
                break;
            case "p":
            case "t":
                DebugLog.logError("doc",content.getLink()+"link"+content.getIconLink());
                AppUtils.Companion.loadThumbnail(activity, holder.iconImage, content.getLink(),content.getIconLink(), content.getType(), true);
                break;


            case "f":
                AppUtils.Companion.loadThumbnail(activity, holder.iconImage, content.getLink(),content.getIconLink(), content.getType(), true);
                break;
            case "v":
                // Video rows get their icon and thumbnail only while an activity is present.
                if (activity != null) {
                    holder.vidIconLayout.setVisibility(View.VISIBLE);
                    DebugLog.logError("video",content.getTitle()+"__"+content.getLink()+"link"+content.getIconLink());
                    AppUtils.Companion.loadThumbnail(activity, holder.iconImage, content.getLink(),content.getIconLink(), content.getType(), true);
                }
                break;
        }
        holder.cardView.setOnClickListener(v -> onContentClick(content, v));
    }

    @Override
    public int getItemCount() {
        return contents == null ? 0 : contents.size();
    }

    /**
     * Looks up the child views once per inflated row, so binds don't repeat findViewById.
     */
    static class ContentViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout vidIconLayout;
        private final CardView cardView;
        private final TextView titleView, viewsView, ratingView, unlockView;
        private final LinearLayout statsLayout;
        private final ImageView iconImage;
        private final LinearLayout ratingCommentLayout;

        ContentViewHolder(View view) {
            super(view);
            vidIconLayout = view.findViewById(R.id.rlVidIcon);
            cardView = view.findViewById(R.id.mCardView);
            titleView = view.findViewById(R.id.tvTitle);
            viewsView = view.findViewById(R.id.tvContentViews);
            ratingView = view.findViewById(R.id.tvContentRating);
            unlockView = view.findViewById(R.id.tvUnlock);
            statsLayout = view.findViewById(R.id.llCourseStats);
            iconImage = view.findViewById(R.id.ivIconImage);
            ratingCommentLayout = view.findViewById(R.id.llRatingCommentLayout);
        }
    }

}
