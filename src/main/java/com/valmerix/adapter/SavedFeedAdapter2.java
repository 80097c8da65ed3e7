/*
 * Renders a paged list of saved or viewed content items with day headers, banner rows and a
 * loading row, and lets the user open an item or remove it from the saved list. getItemViewType
 * maps each list entry to one of three row types, onCreateViewHolder inflates the matching layout,
 * and onBindViewHolder fills it. A scroll listener set up in the constructor asks the load-more
 * callback for the next page near the end of the list, then holds off further requests until
 * clearLoading is called. The feeds list is shared with the caller, and the adapter changes it
 * only when a removal request succeeds.
 */
package com.valmerix.adapter;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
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
import androidx.preference.PreferenceManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.valmerix.R;
import com.valmerix.activity.ContentPageActivity;
import com.valmerix.activity.RecommendedDocActivity;
import com.valmerix.activity.StudyActivity;
import com.valmerix.activity.SubscriptionPaymentActivity;
import com.valmerix.callback.SimpleCallback;
import com.valmerix.datamodels.BannerAd;
import com.valmerix.datamodels.Feed;
import com.valmerix.datamodels.StatusMessage;
import com.valmerix.retrofit2.APIError;
import com.valmerix.retrofit2.CommonParams;
import com.valmerix.retrofit2.ResponseResolver;
import com.valmerix.retrofit2.RestClient;
import com.valmerix.util.AppUtils;
import com.valmerix.util.DebugLog;
import com.valmerix.util.UserSessionStore;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.squareup.picasso.Picasso;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import org.shadow.apache.commons.lang3.time.DateUtils;

public class SavedFeedAdapter2 extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final ArrayList<Feed> feeds;
    private final Activity activity;
    private final String screenName;
    private final String screenSource;
    private final String screenType;
    /**
     * When true, rows show day headers and the options button for removal, and card clicks log the
     * saved-variant event.
     */
    boolean isSavedMode;

    private final UserSessionStore userSession;
    private final SharedPreferences preferences;
    /**
     * Read once from default shared preferences in the constructor, with "0" when a key is
     * missing.
     */
    private final String catId, catName;
    private final Typeface latoRegularFont, latoBoldFont;
    /**
     * Called when the user scrolls near the end; no request is made while it is null.
     */
    private SimpleCallback loadMoreListener;
    private int lastVisiblePosition, totalItemCount;
    /**
     * Row type codes returned by getItemViewType and matched in onCreateViewHolder.
     */
    private final int viewTypeItem = 1, viewTypeProgress = 0, viewTypeBanner = 2;
    SimpleDateFormat dateTimeFormat, dayFormat;
    Calendar calendar;
    private final DecimalFormat decimalFormat = new DecimalFormat("#.#");
    private final FirebaseAnalytics analytics;
    private final int preloadThreshold = 5; // Number of items before the end to start preloading
    private boolean isLoading = false; // Flag to avoid multiple simultaneous loads
    /**
     * Text of the most recently shown day label; shared across all binds and overwritten whenever
     * a header is made visible.
     */
    String lastDateHeader = "";

    public SavedFeedAdapter2(Activity activity, ArrayList<Feed> feeds, RecyclerView recyclerView,
                             String screenName, String screenSource, String screenType, boolean isSavedMode) {
        this.feeds = feeds;
        this.screenSource = screenSource;
        this.activity = activity;
        this.screenName = screenName;
        this.screenType = screenType;
        this.isSavedMode = isSavedMode;
        this.analytics = FirebaseAnalytics.getInstance(activity);

        userSession = new UserSessionStore(activity);

        preferences = PreferenceManager.getDefaultSharedPreferences(activity);
        catId = preferences.getString("catId", "0");
        catName = preferences.getString("catName", "0");
        latoRegularFont = Typeface.createFromAsset(activity.getAssets(), "fonts/lato_regular.ttf");
        latoBoldFont = Typeface.createFromAsset(activity.getAssets(), "fonts/lato_bold.ttf");

        // The scroll listener is attached only if the RecyclerView already has a
        // LinearLayoutManager when the adapter is built, so the layout manager must be set first
        // or paging never triggers.
        if (recyclerView.getLayoutManager() instanceof LinearLayoutManager) {
            LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
            recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                    totalItemCount = linearLayoutManager.getItemCount();
                    lastVisiblePosition = linearLayoutManager.findLastVisibleItemPosition();

                    // Ask for the next page once the end of the list comes within the threshold
                    if (!isLoading && totalItemCount <= (lastVisiblePosition + preloadThreshold)) {
                        // Example: with 40 items and the last visible position at 35, 40 <= 35 + 5
                        // and a page is requested; at position 34, 40 > 39 and nothing happens.
                        // isLoading is set only after a callback actually ran, and it stays true
                        // until clearLoading.
                        if (loadMoreListener != null) {
                            loadMoreListener.onDone();
                            isLoading = true;
                        }
                    }
                }
            });
        }


        if (isSavedMode) {
            dateTimeFormat = new SimpleDateFormat("MM/dd/yyyy hh:mm:ss a", Locale.US);
        } else {
            dateTimeFormat = new SimpleDateFormat("MM/dd/yyyy hh:mm:ss a", Locale.US);
        }
        DebugLog.logError("save-", "_date_" + dateTimeFormat);
        // Short month-and-day label, used both as header text and as the key for comparing
        // neighbouring rows in dayLabelAt.
        dayFormat = new SimpleDateFormat("MMM dd", Locale.US);
        // Reused on every bind to compute the moment one day before now, for the Yesterday test.
        calendar = Calendar.getInstance();
    }

    /**
     * The owner must call this once a requested page has been handled; until then the scroll
     * listener sends no further requests.
     */
    public void clearLoading() {
        isLoading = false;
    }

    @Override
    public int getItemViewType(int position) {
        // A null entry, or a position past the list end, gives the progress row; an entry whose
        // type is 1006 gives a banner row; any other entry gives a content row.
        return position < feeds.size() && feeds.get(position) != null ? feeds.get(position).getType() != 1006 ? viewTypeItem : viewTypeBanner : viewTypeProgress;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == viewTypeItem) {
            View view;
            try {
                // If the main row layout fails to inflate, a second layout is used instead. Both
                // feed the same holder, so both must carry every view id looked up in
                // SavedItemViewHolder.
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.savedlist_parent, parent, false);
            } catch (InflateException exception) {
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.saved_parent_nowebv, parent, false);
            }
            return new SavedItemViewHolder(view);
        } else if (viewType == viewTypeBanner) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_view_feed_banner, parent, false);
            return new BannerViewHolder(view);
        } else if (viewType == viewTypeProgress) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_view_progress_bar, parent, false);
            return new ProgressViewHolder(view);
        }
        // getItemViewType only yields the three types handled above, so normal binding never
        // reaches this return.
        return null;
    }

    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        final int pos = holder.getAdapterPosition();
        onViewRecycled(holder);
        // Keeps RecyclerView from returning this holder to the pool for reuse at another position.
        holder.setIsRecyclable(false);

        if (holder instanceof SavedItemViewHolder) {
            SavedItemViewHolder savedHolder = (SavedItemViewHolder) holder;
            // These flags are reset on every bind.
            savedHolder.isDateShown = true;
            savedHolder.isMenuHidden = false;
            savedHolder.isTitleShown = true;
            savedHolder.isCountShown = false;
            savedHolder.viewStudyButton.setVisibility(View.GONE);
            // The entry is read through the holder's adapter position. The click listeners below
            // close over this object rather than an index.
            final Feed feed = feeds.get(holder.getAdapterPosition());

            if (pos == feeds.size() - 1) {
                savedHolder.viewStudyButton.setVisibility(View.GONE);
            }

            if (isSavedMode) {
                if (feeds.get(pos).getDate() != null) {
                    Date date = new Date();
                    // After these two steps, calendar holds this moment minus one day.
                    calendar.setTime(date);
                    calendar.add(Calendar.DATE, -1);
                    String dayOfTheWeek = "";
                    try {
                        // If parsing fails, date keeps the current time and dayOfTheWeek stays
                        // empty. The row then shows Today, unless the previous row also fails to
                        // parse and yields the same empty label, in which case the header is
                        // hidden.
                        date = dateTimeFormat.parse(feeds.get(pos).getDate());
                        dayOfTheWeek = dayFormat.format(date);
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    // The header is hidden when this row falls on the same day as the row before
                    // it in the list. Position 0 always shows its header.
                    if (pos != 0 && dayLabelAt(pos - 1).equalsIgnoreCase(dayOfTheWeek)) {
                        // The previous label is recomputed through dayLabelAt rather than taken
                        // from lastDateHeader, so the result does not depend on the order in which
                        // rows are bound.
                        savedHolder.datesLayout.setVisibility(View.GONE);
                    } else {
                        savedHolder.datesLayout.setVisibility(View.VISIBLE);
                        lastDateHeader = dayOfTheWeek;
                        // Today and Yesterday are decided by calendar day against now and against
                        // the calendar value set above. Any other date shows its month-and-day
                        // label.
                        if (DateUtils.isSameDay(date, new Date())) {
                            savedHolder.savedDateText.setText("Today");
                        } else if (DateUtils.isSameDay(date, calendar.getTime())) {
                            savedHolder.savedDateText.setText("Yesterday");
                        } else {
                            savedHolder.savedDateText.setText(lastDateHeader);
                        }
                    }
                } else {
                    // Entries without a date get no header.
                    savedHolder.datesLayout.setVisibility(View.GONE);
                }
            } else {
                savedHolder.datesLayout.setVisibility(View.GONE);
            }

            savedHolder.viewStudyButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(activity, StudyActivity.class);
                    activity.startActivity(intent);
                }
            });

            savedHolder.contentTitleText.setText(feed.getTitle());

            // Only saved mode shows the options button that opens the removal menu.
            if (isSavedMode) {
                savedHolder.optionsButton.setVisibility(View.VISIBLE);
            } else {
                savedHolder.optionsButton.setVisibility(View.GONE);
            }
            // When conType is empty, none of the type-specific fields below are set, and the row
            // keeps what the layout defines.
            if (!TextUtils.isEmpty(feed.getConType())) {
                savedHolder.videoIconLayout.setVisibility(View.GONE);
                switch (feed.getConType()) {
                    // Type c uses a fixed video icon instead of a loaded image and shows the page
                    // count exactly as given.
                    case "c":
                        savedHolder.videoIconLayout.setVisibility(View.GONE);
                        if (feed.getNumberOfPages() != null) {
                            savedHolder.pageCountText.setVisibility(View.VISIBLE);
                            savedHolder.pageCountText.setText(feed.getNumberOfPages());
                        } else {
                            savedHolder.pageCountText.setVisibility(View.GONE);
                        }
                        savedHolder.contentTypeText.setText(R.string.video);
                        savedHolder.courseImage.setImageResource(R.drawable.icon_vimeo_video);
                        break;
                    // Types p and t share document handling, with " Pages" appended to the count;
                    // for example, a count of 12 displays as "12 Pages".
                    case "p":
                    case "t":
                        if (feed.getNumberOfPages() != null) {
                            savedHolder.pageCountText.setVisibility(View.VISIBLE);
                            savedHolder.pageCountText.setText(feed.getNumberOfPages() + " Pages");
                        } else {
                            savedHolder.pageCountText.setVisibility(View.GONE);
                        }
                        savedHolder.contentTypeText.setText(R.string.doc);
                        AppUtils.Companion.loadContentImage(activity, savedHolder.courseImage, feed.getLink(), feed.getIconLink(), feed.getConType(), true);
                        break;
                    // Type v shows the video icon overlay only when a link or an icon link is
                    // present, and loads the image as type v.
                    case "v":
                        if (feed.getNumberOfPages() != null) {
                            savedHolder.pageCountText.setVisibility(View.VISIBLE);
                            savedHolder.pageCountText.setText(feed.getNumberOfPages());
                        } else {
                            savedHolder.pageCountText.setVisibility(View.GONE);
                        }
                        savedHolder.contentTypeText.setText(R.string.video);
                        if (TextUtils.isEmpty(feed.getLink()) && TextUtils.isEmpty(feed.getIconLink())) {
                            savedHolder.videoIconLayout.setVisibility(View.GONE);
                        } else
                            savedHolder.videoIconLayout.setVisibility(View.VISIBLE);
                        AppUtils.Companion.loadContentImage(activity, savedHolder.courseImage, feed.getLink(), feed.getIconLink(), "v", true);
                        break;
                    default:
                        break;
                }
            }
            // Opening requires a content type, so items without one do nothing on tap. The
            // analytics event depends on the host activity and, for RecommendedDocActivity, on
            // isSavedMode.
            savedHolder.feedCard.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (!TextUtils.isEmpty(feed.getConType())) {
                        Bundle bundle = new Bundle();
                        bundle.putLong("conId", feed.getConId());
                        bundle.putString("contentType", feed.getConType());
                        bundle.putString("click_src", "Timeline Tab");
                        bundle.putString("click_src_name", "Profile");

                        Intent intent = new Intent(activity, ContentPageActivity.class);
                        intent.putExtras(bundle);
                        activity.startActivity(intent);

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
            savedHolder.optionsButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Any item chosen from this menu triggers removal; which item was chosen is
                    // not checked.
                    PopupMenu popupMenu = new PopupMenu(activity, ((SavedItemViewHolder) holder).optionsButton);
                    popupMenu.getMenuInflater().inflate(R.menu.menu_remove_list, popupMenu.getMenu());
                    popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                        @Override
                        public boolean onMenuItemClick(MenuItem item) {
                            ((SavedItemViewHolder) holder).feedCard.setVisibility(View.VISIBLE);
                            String conId = String.valueOf(feed.getConId());

                            // Every removal request sent from this adapter carries Type "1" with
                            // the item's content id.
                            String type = "1";
                            CommonParams commonParams = new CommonParams.Builder()
                                    .add("token", UserSessionStore.getInstance(activity).getToken())
                                    .add("apiKey", "YOUR_API_KEY")
                                    .add("ContentId", conId).add("Type", type).build();

                            // Removal is asynchronous. The list changes only in success, and
                            // failure leaves the row as it was.
                            RestClient.getNewApiInterface().removeFromSavedList(commonParams.getMap())
                                    .enqueue(new ResponseResolver<StatusMessage>(activity, true, true, "RemoveFromUsersSavedList", commonParams.toString()) {
                                        @Override
                                        public void success(final StatusMessage successResponse) {
                                            // The entry is looked up again when the response
                                            // arrives, because removals made in the meantime may
                                            // have shifted this row.
                                            if (feeds.remove(feed)) {
                                                // A full refresh is used so that the positions and
                                                // day headers of all following rows are recomputed,
                                                // since each header depends on the row before it.
                                                notifyDataSetChanged();
                                            }
                                        }

                                        @Override
                                        public void failure(APIError error) {
                                        }
                                    });
                            return true;
                        }
                    });
                    popupMenu.show();
                }
            });
        } else if (holder instanceof BannerViewHolder) {
            // Banner content comes from JSON stored under banner_data in default shared
            // preferences, not from the feed entry at this position.
            String bannerJson = preferences.getString("banner_data", "");
            if (!TextUtils.isEmpty(bannerJson)) {
                BannerAd bannerAd = new Gson().fromJson(bannerJson, new TypeToken<BannerAd>() {
                }.getType());
                String day = bannerAd.getDay();
                String coupon = bannerAd.getCoupon();
                String type = bannerAd.getType();
                String image = bannerAd.getImage();

                // The banner is shown, and a view event logged, only when the JSON carries an
                // image URL; the click listener below is set either way.
                if (!TextUtils.isEmpty(image)) {
                    ((BannerViewHolder) holder).bannerLayout.setVisibility(View.VISIBLE);
                    ((BannerViewHolder) holder).bannerImage.setVisibility(View.VISIBLE);
                    Bundle bundle = new Bundle();
                    bundle.putString("Type", type);
                    analytics.logEvent("Discuss_sale_banner_view", bundle);
                    Picasso.get().load(image).into(((BannerViewHolder) holder).bannerImage);
                } else {
                    ((BannerViewHolder) holder).bannerLayout.setVisibility(View.GONE);
                    ((BannerViewHolder) holder).bannerImage.setVisibility(View.GONE);
                }

                ((BannerViewHolder) holder).bannerLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Bundle bundle = new Bundle();
                        bundle.putString("Type", type);
                        analytics.logEvent("Discuss_sale_banner_click", bundle);

                        Bundle b = new Bundle();
                        // catId and catName are read again from preferences at click time, so a
                        // change made since construction is picked up.
                        b.putString("catId", preferences.getString("catId", "0"));
                        b.putString("catName", preferences.getString("catName", "0"));
                        b.putString("courseId", "0");
                        b.putString("inviteCode", coupon);
                        b.putString("source", "Discuss Tab Banner Ad");
                        // Example: type "sale" and day "3" produce ad_text "sale_3".
                        b.putString("ad_text", type + "_" + day);

                        Intent intent = new Intent(activity, SubscriptionPaymentActivity.class);
                        intent.putExtras(b);
                        activity.startActivity(intent);
                    }
                });
            } else {
                ((BannerViewHolder) holder).bannerLayout.setVisibility(View.GONE);
                ((BannerViewHolder) holder).bannerImage.setVisibility(View.GONE);
            }
        } else {
            ((ProgressViewHolder) holder).progressBar.setIndeterminate(true);
        }
    }

    @Override
    public int getItemCount() {
        // Null entries are counted too, since they render as progress rows.
        return feeds == null ? 0 : feeds.size();
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    /**
     * Returns the month-and-day label for an entry. It returns an empty string for an out-of-range
     * index, a null entry, a missing date or an unparsable date, so callers can compare labels
     * without null checks.
     */
    private String dayLabelAt(int index) {
        if (index < 0 || index >= feeds.size() || feeds.get(index) == null || feeds.get(index).getDate() == null) {
            return "";
        }
        try {
            return dayFormat.format(dateTimeFormat.parse(feeds.get(index).getDate()));
        } catch (ParseException e) {
            return "";
        }
    }

    private static class SavedItemViewHolder extends RecyclerView.ViewHolder {
        ConstraintLayout feedCard;
        LinearLayout titleLayout, watermarkLayout, mainLayout;
        RelativeLayout datesLayout, videoIconLayout;
        ImageView optionsButton, courseImage, thumbnailImage;
        View separatorView;
        TextView savedDateText, viewStudyButton, contentTitleText, pageCountText, contentTypeText,
                contentCountText, videoCountText, nameAndDateText;
        boolean isDateShown, isTitleShown, isMenuHidden, isCountShown;
        CardView cardRoot;

        SavedItemViewHolder(View v) {
            super(v);
            datesLayout = v.findViewById(R.id.rlDates);
            savedDateText = v.findViewById(R.id.tvSavedDate);
            viewStudyButton = v.findViewById(R.id.tvViewStudyActivity);
            feedCard = v.findViewById(R.id.feed_card);
            titleLayout = v.findViewById(R.id.llTitle);
            pageCountText = v.findViewById(R.id.tvPageCount);
            contentTitleText = v.findViewById(R.id.tvContentTitle);
            contentCountText = v.findViewById(R.id.tvContentCount);
            videoCountText = v.findViewById(R.id.tvVideoCount);
            courseImage = v.findViewById(R.id.ivCourseImage);
            thumbnailImage = v.findViewById(R.id.ivImage);
            videoIconLayout = v.findViewById(R.id.rlVidIcon);
            separatorView = v.findViewById(R.id.vSeperator);
            cardRoot = v.findViewById(R.id.cvRoot);
            optionsButton = v.findViewById(R.id.ivDots);
            nameAndDateText = v.findViewById(R.id.tvNameAndDate);
            contentTypeText = v.findViewById(R.id.tvContentType);
            watermarkLayout = v.findViewById(R.id.watermark);
            // llMAin is looked up inside the watermark view, so both row layouts need that nesting
            // or construction throws.
            mainLayout = watermarkLayout.findViewById(R.id.llMAin);

        }
    }

    private static class ProgressViewHolder extends RecyclerView.ViewHolder {
        ProgressBar progressBar;

        ProgressViewHolder(View v) {
            super(v);
            progressBar = v.findViewById(R.id.progressBar);
        }
    }

    private static class BannerViewHolder extends RecyclerView.ViewHolder {
        private final RelativeLayout bannerLayout;
        private final ImageView bannerImage;

        BannerViewHolder(View v) {
            super(v);
            bannerLayout = v.findViewById(R.id.rlBannerAd);
            bannerImage = v.findViewById(R.id.ivBannerAd);
        }
    }
}
