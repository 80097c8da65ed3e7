/*
 * Lists ViewedContent items for a screen that works in saved mode or viewed mode. A null entry, or
 * a position past the end of the list, becomes a progress row, and every other entry becomes a
 * content row. onBindViewHolder fills a content row from its one-letter type code and wires its
 * taps. A tap opens the flash-card screen or ContentPageActivity and logs an analytics event. In
 * saved mode an overflow menu sends a remove-from-saved-list request and, on success, removes the
 * item from the shared list. A banner row reads banner JSON from the default SharedPreferences and
 * opens the subscription payment screen. The contents list belongs to the caller and is changed in
 * place.
 */
package com.valmerix.adapter;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.InflateException;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.PopupMenu;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.preference.PreferenceManager;
import androidx.recyclerview.widget.RecyclerView;

import com.valmerix.R;
import com.valmerix.activity.ContentPageActivity;
import com.valmerix.activity.RecommendedDocActivity;
import com.valmerix.activity.StudyActivity;
import com.valmerix.activity.SubscriptionPaymentActivity;
import com.valmerix.callback.SimpleCallback;
import com.valmerix.datamodels.BannerAd;
import com.valmerix.datamodels.StatusMessage;
import com.valmerix.datamodels.ViewedContent;
import com.valmerix.retrofit2.APIError;
import com.valmerix.retrofit2.CommonParams;
import com.valmerix.retrofit2.ResponseResolver;
import com.valmerix.retrofit2.RestClient;
import com.valmerix.util.AppUtils;
import com.valmerix.util.DebugLog;
import com.valmerix.util.UserSessionStore;
import com.valmerix.utilsk.NotificationAndFlashCardUtils;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.squareup.picasso.Picasso;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

public class SavedContentAdapter2 extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * This is the caller's own list, assigned without a copy, so items removed here also disappear
     * from the caller's list. Appending null to it adds a progress row.
     */
    private final List<ViewedContent> contents;
    private final Activity activity;
    /**
     * onCreateViewHolder uses these codes to choose a layout and a holder class, and
     * onBindViewHolder then branches on the holder class, not on the code.
     */
    private final int TYPE_CONTENT = 1;
    private final int TYPE_PROGRESS = 0;
    private final int TYPE_BANNER = 2;
    private final FirebaseAnalytics analytics;
    private final UserSessionStore sessionManager;
    private final SharedPreferences prefs;
    private final Typeface regularTypeface, boldTypeface;
    private final DecimalFormat decimalFormat = new DecimalFormat("#.#");
    SimpleDateFormat dateFormat;
    SimpleDateFormat altDateFormat;
    Calendar calendar;
    /**
     * Saved mode shows the overflow remove menu and selects the "saved" analytics event on tap.
     * Viewed mode hides the menu and logs the "viewed" event.
     */
    boolean isSavedMode;
    private final int pageSize = 5;
    private SimpleCallback clickListener;
    private boolean isLoading = false;
    String filterText = "";

    public SavedContentAdapter2(Activity activity, List<ViewedContent> contents, boolean isSavedMode) {
        super();
        this.contents = contents;
        this.activity = activity;
        this.isSavedMode = isSavedMode;
        this.analytics = FirebaseAnalytics.getInstance(activity);
        this.sessionManager = new UserSessionStore(activity);
        this.prefs = PreferenceManager.getDefaultSharedPreferences(activity);
        // Both fonts are read from the app assets once, when the adapter is built, and not on
        // every bind.
        this.regularTypeface = Typeface.createFromAsset(activity.getAssets(), "fonts/lato_regular.ttf");
        this.boldTypeface = Typeface.createFromAsset(activity.getAssets(), "fonts/lato_bold.ttf");
        this.dateFormat = new SimpleDateFormat("yyyy-dd-mm hh:mm", Locale.US);
        DebugLog.logError("save-", "_date_" + this.dateFormat);
        this.altDateFormat = new SimpleDateFormat("yyyy-dd-mm hh:mm", Locale.US);
        this.calendar = Calendar.getInstance();
    }

    public void resetLoading() {
        isLoading = false;
    }

    public void setClickListener(SimpleCallback clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows, so the RecyclerView shows nothing instead of failing.
        return contents == null ? 0 : contents.size();
    }

    // Every loaded item uses the content layout; missing items show the progress row.
    @Override
    public int getItemViewType(int position) {
        // The first check catches positions past the end, and the second catches null entries. A
        // caller can therefore show a loading footer by adding a null item at the end.
        if (position >= contents.size() || contents.get(position) == null) {
            return TYPE_PROGRESS;
        } else {
            switch (contents.get(position).getType()) {
                case "f":
                case "c":
                case "t":
                case "p":
                case "v":
                    return TYPE_CONTENT;
                default:
                    return TYPE_CONTENT;
            }
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        holder.getBindingAdapterPosition();
        if (holder instanceof ContentViewHolder) {
            final ContentViewHolder vhModule = (ContentViewHolder) holder;
            vhModule.isClickable = true;
            vhModule.isOverflowVisible = false;
            vhModule.isFocusable = true;
            vhModule.isSelectable = false;
            // The item is read once and held in a final local. Each click listener below therefore
            // acts on the item this row was bound to, even if positions shift before the tap.
            final ViewedContent content = contents.get(holder.getBindingAdapterPosition());

            // The study button and the dates block are hidden on every bind. The study button
            // still gets a listener that opens StudyActivity.
            vhModule.viewStudyActivityButton.setVisibility(View.GONE);
            if (isSavedMode) {
                contents.size();
            }
            vhModule.datesLayout.setVisibility(View.GONE);

            vhModule.viewStudyActivityButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent studyIntent = new Intent(activity, StudyActivity.class);
                    activity.startActivity(studyIntent);
                }
            });

            vhModule.contentTitle.setText(content.getTitle());

            // A recycled holder may come from the other mode, so the menu's visibility is set both
            // ways.
            if (isSavedMode) {
                vhModule.dotsMenu.setVisibility(View.VISIBLE);
            } else {
                vhModule.dotsMenu.setVisibility(View.GONE);
            }

            DebugLog.logError("save", "titl=" + content.getTitle() + "__" + content.getType() + "__" + content.getLink());

            // When the type is null or empty, the switch is skipped. Page count, type label and
            // image then keep whatever a previous binding of this recycled holder left in them.
            if (!TextUtils.isEmpty(content.getType())) {
                // The video icon is hidden first, so only the "v" branch can turn it back on.
                vhModule.videoIconLayout.setVisibility(View.GONE);
                switch (content.getType()) {
                    // Type "c" shows the duration text as it is and uses a fixed video icon
                    // instead of loading a thumbnail.
                    case "c":
                        vhModule.videoIconLayout.setVisibility(View.GONE);
                        if (content.getPagesAndDuration() != null) {
                            vhModule.pageCount.setVisibility(View.VISIBLE);
                            vhModule.pageCount.setText(content.getPagesAndDuration());
                        } else {
                            vhModule.pageCount.setVisibility(View.GONE);
                        }
                        vhModule.contentType.setText(R.string.video);
                        vhModule.courseImage.setImageResource(R.drawable.icon_vimeo_video);
                        break;
                    // For flash cards, a null or empty count hides the count and removes the stats
                    // divider. A value such as "12" shows "12 cards" and puts the divider back,
                    // because a recycled row may have had it removed.
                    case "f":
                        if (content.getPagesAndDuration() == null || TextUtils.isEmpty(content.getPagesAndDuration())) {
                            vhModule.pageCount.setVisibility(View.GONE);
                            vhModule.statsLayout.setDividerDrawable(null);
                            Log.d("feed", "onBindViewHolder: ..else...." + content.getPagesAndDuration());
                        } else {
                            Log.d("feed", "onBindViewHolder: ...if..." + content.getPagesAndDuration());
                            vhModule.pageCount.setText(content.getPagesAndDuration() + " cards");
                            vhModule.pageCount.setVisibility(View.VISIBLE);
                            vhModule.statsLayout.setDividerDrawable(ContextCompat.getDrawable(activity, R.drawable.divider_gray_vertical));
                        }
                        vhModule.contentType.setText(R.string.flash_Card);
                        vhModule.courseImage.setImageResource(R.drawable.ic_flashcard_icon);
                        break;
                    // Type "p" and type "t" are handled the same way. "8" shows "8 Pages", and
                    // only null hides the count, unlike the flash-card case, which also hides on
                    // empty. The thumbnail is loaded from the link or the icon link.
                    case "p":
                        if (content.getPagesAndDuration() != null) {
                            vhModule.pageCount.setVisibility(View.VISIBLE);
                            vhModule.pageCount.setText(content.getPagesAndDuration() + " Pages");
                        } else {
                            vhModule.pageCount.setVisibility(View.GONE);
                        }
                        vhModule.contentType.setText(R.string.doc);
                        AppUtils.Companion.loadContentThumbnail(activity, vhModule.courseImage, content.getLink(), content.getIconLink(), content.getType(), true);
                        break;
                    case "t":
                        if (content.getPagesAndDuration() != null) {
                            vhModule.pageCount.setVisibility(View.VISIBLE);
                            vhModule.pageCount.setText(content.getPagesAndDuration() + " Pages");
                        } else {
                            vhModule.pageCount.setVisibility(View.GONE);
                        }
                        vhModule.contentType.setText(R.string.doc);
                        AppUtils.Companion.loadContentThumbnail(activity, vhModule.courseImage, content.getLink(), content.getIconLink(), content.getType(), true);
                        break;
                    case "v":
                        if (content.getPagesAndDuration() != null) {
                            vhModule.pageCount.setVisibility(View.VISIBLE);
                            vhModule.pageCount.setText(content.getPagesAndDuration());
                        } else {
                            vhModule.pageCount.setVisibility(View.GONE);
                        }
                        vhModule.contentType.setText(R.string.video);
                        // The video icon overlay is shown only when there is a link or an icon
                        // link to draw a thumbnail from.
                        if (TextUtils.isEmpty(content.getLink()) && TextUtils.isEmpty(content.getIconLink())) {
                            vhModule.videoIconLayout.setVisibility(View.GONE);
                        } else {
                            vhModule.videoIconLayout.setVisibility(View.VISIBLE);
                        }
                        AppUtils.Companion.loadContentThumbnail(activity, vhModule.courseImage, content.getLink(), content.getIconLink(), "v", true);
                        break;
                }
            }
            // A tap on a flash card opens it through NotificationAndFlashCardUtils, with its ids
            // turned into strings. Any other type opens ContentPageActivity with conId, the type
            // and fixed click-source values. A row with an empty type opens nothing and logs
            // nothing.
            vhModule.feedCard.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!TextUtils.isEmpty(content.getType())) {
                        if (content.getType().equals("f")) {
                            NotificationAndFlashCardUtils.startFlashCard(activity, String.valueOf(content.getConId()), String.valueOf(content.getCourseId()));
                        } else {
                            Bundle bundle = new Bundle();
                            bundle.putLong("conId", content.getConId());
                            bundle.putString("contentType", content.getType());
                            bundle.putString("click_src", "Timeline Tab");
                            bundle.putString("click_src_name", "Profile");
                            Intent intent = new Intent(activity, ContentPageActivity.class);
                            intent.putExtras(bundle);
                            activity.startActivity(intent);
                        }
                        // The event name depends on the host activity. Inside
                        // RecommendedDocActivity the mode picks the saved or viewed event, and in
                        // any other activity the profile event is logged.
                        if (activity instanceof RecommendedDocActivity) {
                            if (isSavedMode) {
                                analytics.logEvent("LearnScr_headerDocVidScr_saved_click", null);
                            } else {
                                analytics.logEvent("LearnScr_headerDocVidScr_viewed_click", null);
                            }
                        } else {
                            analytics.logEvent("MyProfile_DocsVids_content_click", null);
                        }
                    }
                }
            });

            vhModule.dotsMenu.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A new popup is built on each tap, anchored to the dots icon.
                    PopupMenu popup = new PopupMenu(activity, vhModule.dotsMenu);
                    popup.getMenuInflater().inflate(R.menu.menu_remove_list, popup.getMenu());

                    popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                        @Override
                        public boolean onMenuItemClick(MenuItem item) {
                            vhModule.feedCard.setVisibility(View.VISIBLE);
                            // Every menu item runs this handler, so any choice in the menu sends
                            // the remove request for this row's content id.
                            String contentIds = String.valueOf(content.getConId());

                            // The request sends the session token from the UserSessionStore
                            // singleton, the content id as a string, and Type "1".
                            CommonParams commonParams = new CommonParams.Builder()
                                    .add("token", UserSessionStore.getInstance(activity).getToken())
                                    .add("apiKey", "YOUR_API_KEY")
                                    .add("ContentId", contentIds)
                                    .add("Type", "1").build();

                            // The call is asynchronous, and success or failure arrives later
                            // through the ResponseResolver callbacks.
                            RestClient.getNewApiInterface()
                                    .removeFromSavedList(commonParams.getMap())
                                    .enqueue(new ResponseResolver<StatusMessage>(activity, true, true, "RemoveFromUsersSavedList", commonParams.toString()) {
                                        @Override
                                        public void success(StatusMessage statusMessage) {

                                            // The item is looked up again when the response
                                            // arrives, because the list may have changed while the
                                            // request was out. It is removed only if it is still
                                            // in the list. notifyDataSetChanged redraws every
                                            // row.
                                            if (contents.remove(content)) {
                                                notifyDataSetChanged();
                                            }
                                        }

                                        // On failure the list and the rows stay as they are.
                                        @Override
                                        public void failure(APIError error) {

                                        }
                                    });
                            // Returning true marks the menu click as handled.
                            return true;
                        }
                    });
                    popup.show();
                }
            });

        } else if (holder instanceof BannerViewHolder) {
            // The banner is stored as JSON under "banner_data". A missing or empty value hides the
            // container and the image.
            String bannerJson = prefs.getString("banner_data", "");
            if (!TextUtils.isEmpty(bannerJson)) {
                // The JSON is parsed again with a new Gson each time the row is bound.
                final BannerAd banner = new Gson().fromJson(bannerJson, new TypeToken<BannerAd>() {
                }.getType());
                final String day = banner.getDay();
                final String promoCode = banner.getCoupon();
                final String type = banner.getType();
                final String image = banner.getImage();
                // With an empty image URL both views are hidden, but the container still gets its
                // click listener below.
                if (!TextUtils.isEmpty(image)) {
                    ((BannerViewHolder) holder).bannerContainer.setVisibility(View.VISIBLE);

                    ((BannerViewHolder) holder).bannerImage.setVisibility(View.VISIBLE);



                    Bundle bundle = new Bundle();
                    bundle.putString("Type", type);
                    // The view event is logged on every bind, so scrolling the banner back into
                    // sight logs it again.
                    analytics.logEvent("Discuss_sale_banner_view", bundle);
                    Picasso.get().load(image).into(((BannerViewHolder) holder).bannerImage);
                } else {
                    ((BannerViewHolder) holder).bannerContainer.setVisibility(View.GONE);
                    ((BannerViewHolder) holder).bannerImage.setVisibility(View.GONE);

                }
                ((BannerViewHolder) holder).bannerContainer.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Bundle bundle1 = new Bundle();
                        bundle1.putString("Type", type);
                        analytics.logEvent("Discuss_sale_banner_click", bundle1);
                        Bundle bundle2 = new Bundle();
                        // Category values come from preferences and default to "0". The ad_text
                        // joins type and day, so type "sale" with day "2" gives "sale_2".
                        bundle2.putString("catId", prefs.getString("catId", "0"));
                        bundle2.putString("catName", prefs.getString("catName", "0"));
                        bundle2.putString("courseId", "0");
                        bundle2.putString("inviteCode", promoCode);
                        bundle2.putString("source", "Discuss Tab Banner Ad");
                        bundle2.putString("ad_text", type + "_" + day);
                        Intent intent = new Intent(activity, SubscriptionPaymentActivity.class);
                        intent.putExtras(bundle2);
                        activity.startActivity(intent);
                    }
                });

            } else {
                ((BannerViewHolder) holder).bannerContainer.setVisibility(View.GONE);
                ((BannerViewHolder) holder).bannerImage.setVisibility(View.GONE);
            }
        } else {
            ((ProgressViewHolder) holder).progressBar.setIndeterminate(true);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // The holder stays null for a view type that matches none of the three codes.
        RecyclerView.ViewHolder holder = null;
        if (viewType == TYPE_CONTENT) {
            View contentView;
            // If the main content layout fails to inflate, the saved_parent_nowebv layout is used
            // instead. ContentViewHolder therefore needs both layouts to have the same view ids.
            try {
                contentView = LayoutInflater.from(parent.getContext()).inflate(R.layout.savedlist_parent, parent, false);
            } catch (InflateException ignore) {
                contentView = LayoutInflater.from(parent.getContext()).inflate(R.layout.saved_parent_nowebv, parent, false);
            }
            holder = new ContentViewHolder(contentView);
        } else if (viewType == TYPE_BANNER) {
            View bannerView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_view_feed_banner, parent, false);
            holder = new BannerViewHolder(bannerView);

        } else if (viewType == TYPE_PROGRESS) {
            View progressView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_view_progress_bar, parent, false);
            holder = new ProgressViewHolder(progressView);
        }
        return holder;
    }

    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {

    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0.
        return 0;
    }

    /**
     * Looks up each row's views once, when the holder is created, so binding only sets values.
     */
    private static class ContentViewHolder extends RecyclerView.ViewHolder {
        TextView contentTitle, pageCount, videoCount, contentCount, contentType;
        ImageView courseImage;
        RelativeLayout videoIconLayout;
        LinearLayout titleLayout, watermark, mainLayout, statsLayout;
        ImageView dotsMenu;
        TextView nameAndDate;
        View separator;
        boolean isOverflowVisible;
        boolean isClickable;
        boolean isSelectable;
        boolean isFocusable;
        CardView cardRoot;
        ImageView image;
        ConstraintLayout feedCard;
        RelativeLayout datesLayout;
        TextView savedDate;
        TextView viewStudyActivityButton;

        ContentViewHolder(View v) {
            super(v);
            datesLayout = v.findViewById(R.id.rlDates);
            savedDate = v.findViewById(R.id.tvSavedDate);
            viewStudyActivityButton = v.findViewById(R.id.tvViewStudyActivity);
            feedCard = v.findViewById(R.id.feed_card);
            titleLayout = v.findViewById(R.id.llTitle);
            pageCount = v.findViewById(R.id.tvPageCount);
            contentTitle = v.findViewById(R.id.tvContentTitle);
            contentCount = v.findViewById(R.id.tvContentCount);
            videoCount = v.findViewById(R.id.tvVideoCount);
            courseImage = v.findViewById(R.id.ivCourseImage);
            image = v.findViewById(R.id.ivImage);
            videoIconLayout = v.findViewById(R.id.rlVidIcon);

            separator = v.findViewById(R.id.vSeperator);
            cardRoot = v.findViewById(R.id.cvRoot);
            dotsMenu = v.findViewById(R.id.ivDots);
            nameAndDate = v.findViewById(R.id.tvNameAndDate);
            contentType = v.findViewById(R.id.tvContentType);
            watermark = v.findViewById(R.id.watermark);
            // mainLayout is searched inside the watermark view, not the whole row, so watermark
            // must exist in whichever layout was inflated.
            mainLayout = watermark.findViewById(R.id.llMAin);
            statsLayout = v.findViewById(R.id.llContentStats);
        }
    }

    /**
     * Holds the spinner for the progress row that stands in for a null or out-of-range item.
     */
    private static class ProgressViewHolder extends RecyclerView.ViewHolder {
        ProgressBar progressBar;

        ProgressViewHolder(View v) {
            super(v);
            progressBar = v.findViewById(R.id.progressBar);
        }
    }

    /**
     * Holds the banner container, which takes the click, and the image that Picasso loads into.
     */
    private static class BannerViewHolder extends RecyclerView.ViewHolder {
        private final RelativeLayout bannerContainer;
        private final ImageView bannerImage;

        BannerViewHolder(View v) {
            super(v);
            bannerContainer = v.findViewById(R.id.rlBannerAd);
            bannerImage = v.findViewById(R.id.ivBannerAd);
        }
    }

}
