/*
 * Drives a paged list that mixes three row kinds: content cards, a promotional banner, and a
 * loading spinner for null entries. A scroll listener installed in the constructor calls the
 * load-more callback when the end of the list comes near, guarded by the isLoading flag. When
 * isSavedTab is set, each card gets a day header worked out from its date and compared with the
 * previous header held in lastDate. Saved-tab cards also get an overflow menu that calls the
 * remove-from-saved API and drops the item on success. Card taps open ContentPageActivity; banner
 * taps open SubscriptionPaymentActivity using banner data from shared preferences.
 */
package com.valmerix.adapter;

import android.annotation.SuppressLint;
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

import androidx.annotation.NonNull;
import androidx.appcompat.widget.PopupMenu;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.preference.PreferenceManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.valmerix.R;
import com.valmerix.activity.ContentPageActivity;
import com.valmerix.activity.RecommendedDocActivity;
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
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.shadow.apache.commons.lang3.time.DateUtils;

public class SavedFeedAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final int TYPE_FEED = 1;
    private final int TYPE_PROGRESS = 0;
    private final int TYPE_BANNER = 2;
    private final UserSessionStore userSession;
    private final Typeface regularFont, boldFont;
    private final Activity activity;
    private final DecimalFormat decimalFormat = new DecimalFormat("#.#");
    private final FirebaseAnalytics analytics;
    private final List<Feed> feeds;
    private final SharedPreferences sharedPrefs;
    /**
     * How many rows short of the end the last visible row may be before the next page is
     * requested; see the example in onScrolled.
     */
    private final int prefetchThreshold = 5;
    boolean isSavedTab;
    SimpleDateFormat dateParser, dayFormatter;
    Calendar calendar;
    /**
     * Day label of the most recently bound card that showed a header. It is shared across binds,
     * so whether a card shows a header depends on which card was bound just before it.
     */
    String lastDate = "";
    private int firstVisibleItem, lastVisibleItem;
    /**
     * Set to true when the load-more callback fires; while it is true, no further requests are
     * made.
     */
    private boolean isLoading = false;
    private SimpleCallback loadMoreListener;

    public SavedFeedAdapter(Activity activity, List<Feed> feeds, RecyclerView recyclerView, boolean isSavedTab) {
        // The adapter works on the caller's list directly, so a removal after a successful API
        // call changes that same list.
        this.feeds = feeds;
        this.activity = activity;
        this.isSavedTab = isSavedTab;
        analytics = FirebaseAnalytics.getInstance(activity);
        userSession = new UserSessionStore(activity);
        sharedPrefs = PreferenceManager.getDefaultSharedPreferences(activity);
        regularFont = Typeface.createFromAsset(activity.getAssets(), "fonts/lato_regular.ttf");
        boldFont = Typeface.createFromAsset(activity.getAssets(), "fonts/lato_bold.ttf");
        // The paging listener is only installed for a LinearLayoutManager, since it needs
        // findLastVisibleItemPosition; with any other layout manager the list never asks for more.
        if (recyclerView.getLayoutManager() instanceof LinearLayoutManager) {
            LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
            // Asks for the next page once the list end comes within the threshold
            recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {

                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                    // Despite its name, firstVisibleItem receives the total item count. Example:
                    // with 20 items and the last visible row at position 15, 20 <= 15 + 5 holds,
                    // so the callback runs; with the last visible row at position 14 it would not.
                    firstVisibleItem = layoutManager.getItemCount();
                    lastVisibleItem = layoutManager.findLastVisibleItemPosition();
                    if (!isLoading && firstVisibleItem <= lastVisibleItem + prefetchThreshold) {
                        // isLoading is only set when a listener exists, so scrolling with no
                        // listener keeps checking without setting the flag.
                        if (loadMoreListener != null) {
                            loadMoreListener.onDone();
                            isLoading = true;
                        }
                    }
                }
            });
        }

        // Both tabs use the same US-locale pattern with a 12-hour clock and an AM/PM marker.
        // dayFormatter then turns a parsed date into the short month-and-day label used in the
        // header.
        if (isSavedTab) {
            dateParser = new SimpleDateFormat("MM/dd/yyyy hh:mm:ss a", Locale.US);
        } else {
            dateParser = new SimpleDateFormat("MM/dd/yyyy hh:mm:ss a", Locale.US);
        }
        DebugLog.logError("save-", "_date_" + dateParser);
        dayFormatter = new SimpleDateFormat("MMM dd", Locale.US);
        calendar = Calendar.getInstance();
    }

    @Override
    public int getItemCount() {
        return feeds == null ? 0 : feeds.size();
    }

    /**
     * Positions past the end, or holding a null entry, get the loading row, so a null entry in the
     * list shows the spinner. Item type code 1006 selects the banner layout, and every other item
     * becomes a card.
     */
    @Override
    public int getItemViewType(int position) {
        if (position >= feeds.size() || feeds.get(position) == null) {
            return TYPE_PROGRESS;
        }
        if (feeds.get(position).getType() != 1006) {
            return TYPE_FEED;
        } else {
            return TYPE_BANNER;
        }
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    @NonNull
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder vh = null;

        // If inflating the card layout throws InflateException, the alternative card layout is
        // used instead; FeedViewHolder looks up the same view ids in either one.
        if (viewType == TYPE_FEED) {
            View view;
            try {
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.savedlist_parent, parent, false);
            } catch (InflateException e) {
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.saved_parent_nowebv, parent, false);
            }
            vh = new FeedViewHolder(view);
        } else if (viewType == TYPE_BANNER) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_view_feed_banner, parent, false);
            vh = new BannerViewHolder(view);
        } else if (viewType == TYPE_PROGRESS) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_view_progress_bar, parent, false);
            vh = new ProgressViewHolder(view);
        }

        // getItemViewType only produces the three constants, so vh is set for every view type this
        // adapter hands out.
        return vh;
    }

    @Override
    @SuppressLint("RecyclerView")
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {
        // Both pos and the index used to fetch feed come from getBindingAdapterPosition, so the
        // row reflects the holder's current place rather than the position parameter.
        int pos = viewHolder.getBindingAdapterPosition();

        onViewRecycled(viewHolder);

        // A non-recyclable holder is not put back into the recycled view pool, so state set here,
        // such as a hidden date header, is not carried over into another row.
        viewHolder.setIsRecyclable(false);

        if (viewHolder instanceof FeedViewHolder) {
            FeedViewHolder holder = (FeedViewHolder) viewHolder;
            holder.isShowingHeader = true;
            holder.isCollapsed = false;
            holder.isShowingMenu = true;
            holder.isExpanded = false;
            Feed feed = feeds.get(viewHolder.getBindingAdapterPosition());
            String dayString;

            if (isSavedTab) {
                if (feeds.get(pos).getDate() != null) {
                    // calendar is moved to one day before now, which gives the reference point for
                    // the Yesterday label.
                    Date todaysDate = new Date();
                    calendar.setTime(todaysDate);

                    calendar.add(Calendar.DAY_OF_MONTH, -1);
                    try {
                        todaysDate = dateParser.parse(feeds.get(pos).getDate());
                        dayString = dayFormatter.format(todaysDate);
                    } catch (ParseException e) {
                        e.printStackTrace();
                        dayString = "";

                    }
                    // A card hides its header when its day label equals the last one shown, except
                    // at position 0, which always shows a header. Example: three saved items from
                    // the same day, bound in order, show the header only on the first.
                    if (lastDate.equalsIgnoreCase(dayString) && pos != 0) {
                        holder.datesLayout.setVisibility(View.GONE);
                    } else {

                        lastDate = dayString;

                        // Today and yesterday are shown by name; any other day shows the
                        // month-and-day label from dayFormatter.
                        if (DateUtils.isSameDay(todaysDate, new Date())) {
                            holder.savedDateText.setText("Today");
                        } else if (DateUtils.isSameDay(todaysDate, calendar.getTime())) {
                            holder.savedDateText.setText("Yesterday");
                        } else {
                            holder.savedDateText.setText(lastDate);
                        }
                    }
                } else {
                    holder.datesLayout.setVisibility(View.GONE);
                }
            } else {
                holder.datesLayout.setVisibility(View.GONE);
            }

            holder.titleText.setText(feed.getTitle());

            if (isSavedTab) {
                holder.menuButton.setVisibility(View.VISIBLE);
            } else {
                holder.menuButton.setVisibility(View.GONE);
            }

            // An empty content type skips the switch, leaving the image, type label and page count
            // as the layout defines them.
            if (!TextUtils.isEmpty(feed.getConType())) {
                holder.videoIconLayout.setVisibility(View.GONE);
                // "p" and "t" show the page count with a " Pages" suffix and the doc label. "v"
                // shows the page value without a suffix, the video label, and the play icon only
                // when a link or icon link exists. "c" uses a fixed drawable instead of a loaded
                // thumbnail. Any other code sets none of these views.
                switch (feed.getConType()) {
                    case "p":
                    case "t":
                        if (feed.getNumberOfPages() != null) {
                            holder.pageCountText.setVisibility(View.VISIBLE);
                            holder.pageCountText.setText(feed.getNumberOfPages() + " Pages");
                        } else {
                            holder.pageCountText.setVisibility(View.GONE);
                        }
                        holder.contentTypeText.setText(R.string.doc);
                        AppUtils.Companion.loadThumbnail(activity, holder.courseImage, feed.getLink(), feed.getIconLink(), feed.getConType(), true);
                        break;
                    case "v":
                        if (feed.getNumberOfPages() != null) {
                            holder.pageCountText.setVisibility(View.VISIBLE);
                            holder.pageCountText.setText(feed.getNumberOfPages());
                        } else {
                            holder.pageCountText.setVisibility(View.GONE);
                        }
                        holder.contentTypeText.setText(R.string.video);
                        if (TextUtils.isEmpty(feed.getLink()) && TextUtils.isEmpty(feed.getIconLink()))
                            holder.videoIconLayout.setVisibility(View.GONE);
                        else holder.videoIconLayout.setVisibility(View.VISIBLE);

                        AppUtils.Companion.loadThumbnail(activity, holder.courseImage, feed.getLink(), feed.getIconLink(), "v", true);
                        break;
                    case "c":
                        holder.videoIconLayout.setVisibility(View.GONE);
                        if (feed.getNumberOfPages() != null) {
                            holder.pageCountText.setVisibility(View.VISIBLE);
                            holder.pageCountText.setText(feed.getNumberOfPages());
                        } else {
                            holder.pageCountText.setVisibility(View.GONE);
                        }
                        holder.contentTypeText.setText(R.string.video);
                        holder.courseImage.setImageResource(R.drawable.icon_vimeo_video);
                        break;
                }
            }

            holder.cardContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // Taps on cards without a content type do nothing. The analytics event depends
                    // on the host: in RecommendedDocActivity it reports saved or viewed according
                    // to the tab, and any other activity logs the profile event.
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
                            if (isSavedTab) {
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


            holder.menuButton.setOnClickListener(new View.OnClickListener() {
                @SuppressLint("NonConstantResourceId")
                @Override
                public void onClick(View view) {
                    PopupMenu popupMenu = new PopupMenu(activity, holder.menuButton);
                    popupMenu.getMenuInflater().inflate(R.menu.menu_remove_list, popupMenu.getMenu());
                    popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                        @Override
                        public boolean onMenuItemClick(MenuItem item) {

                            // Any item in the popup menu starts the removal; which item was
                            // clicked is not checked.
                            holder.cardContainer.setVisibility(View.VISIBLE);

                            String contentId = String.valueOf(feed.getConId());
                            CommonParams params = new CommonParams.Builder()
                                    .add("token", UserSessionStore.getInstance(activity).getToken())
                                    .add("apiKey", "YOUR_API_KEY")
                                    .add("ContentId", contentId)
                                    .add("Type", "1")
                                    .build();
                            RestClient.getNewApiInterface().removeFromSavedList(params.getMap())
                                    .enqueue(new ResponseResolver<StatusMessage>(activity, true, true, "RemoveFromUsersSavedList", params.toString()) {
                                        @Override
                                        public void success(StatusMessage bookedCounsellingSlot) {
                                            // The position is read again when the response
                                            // arrives, since rows may have moved while the request
                                            // was in flight. The removal is skipped when that
                                            // position is not below the list size, and the whole
                                            // list is redrawn so later rows and their date headers
                                            // are rebuilt.
                                            if (holder.getBindingAdapterPosition() < feeds.size()) {
                                                feeds.remove(holder.getBindingAdapterPosition());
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
        } else if (viewHolder instanceof BannerViewHolder) {

            // Banner data is a JSON string stored under "banner_data" and parsed with Gson into a
            // BannerAd on every bind; an empty or missing value hides the banner.
            String bannerData = sharedPrefs.getString("banner_data", "");
            if (!TextUtils.isEmpty(bannerData)) {
                BannerAd banner = new Gson().fromJson(bannerData, new TypeToken<BannerAd>() {
                }.getType());
                String imageUrl = banner.getImage();
                String type = banner.getType();
                String day = banner.getDay();
                String couponCode = banner.getCoupon();
                // Without an image URL the banner is hidden, but the click listener below is still
                // attached.
                if (!TextUtils.isEmpty(imageUrl)) {

                    BannerViewHolder holder = (BannerViewHolder) viewHolder;
                    holder.bannerLayout.setVisibility(View.VISIBLE);
                    holder.bannerImage.setVisibility(View.VISIBLE);

                    Bundle bundle = new Bundle();
                    bundle.putString("Type", type);
                    // A view event is logged on every bind that shows the banner, so scrolling it
                    // back into view logs the event again.
                    analytics.logEvent("Discuss_sale_banner_view", bundle);
                    Picasso.get().load(imageUrl).into(holder.bannerImage);

                } else {
                    BannerViewHolder holder = (BannerViewHolder) viewHolder;
                    holder.bannerLayout.setVisibility(View.GONE);
                    holder.bannerImage.setVisibility(View.GONE);
                }

                ((BannerViewHolder) viewHolder).bannerLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Bundle bundle = new Bundle();
                        bundle.putString("Type", type);
                        analytics.logEvent("Discuss_sale_banner_click", bundle);

                        Bundle bundle2 = new Bundle();
                        // Category id and name come from shared preferences with "0" as the
                        // fallback, and the coupon becomes the invite code. ad_text joins type and
                        // day with an underscore; for example, type "sale" and day "3" give
                        // "sale_3".
                        bundle2.putString("catId", sharedPrefs.getString("catId", "0"));
                        bundle2.putString("catName", sharedPrefs.getString("catName", "0"));
                        bundle2.putString("courseId", "0");
                        bundle2.putString("inviteCode", couponCode);
                        bundle2.putString("source", "Discuss Tab Banner Ad");
                        bundle2.putString("ad_text", type + "_" + day);
                        Intent intent = new Intent(activity, SubscriptionPaymentActivity.class);
                        intent.putExtras(bundle2);
                        activity.startActivity(intent);
                    }
                });

            } else {
                BannerViewHolder holder = (BannerViewHolder) viewHolder;
                holder.bannerLayout.setVisibility(View.GONE);
                holder.bannerImage.setVisibility(View.GONE);
            }

        } else {
            ProgressViewHolder progressViewHolder = (ProgressViewHolder) viewHolder;
            // The loading row only needs its spinner set to indeterminate.
            progressViewHolder.progressBar.setIndeterminate(true);
        }
    }

    /**
     * This is empty and is also called directly at the start of onBindViewHolder, so no cleanup
     * runs between binds.
     */
    @Override
    public void onViewRecycled(@NonNull RecyclerView.ViewHolder viewHolder) {
    }

    /**
     * Holds the banner container and image, which the bind code shows or hides together.
     */
    private static class BannerViewHolder extends RecyclerView.ViewHolder {

        private final RelativeLayout bannerLayout;
        private final ImageView bannerImage;

        BannerViewHolder(View itemView) {
            super(itemView);
            bannerLayout = itemView.findViewById(R.id.rlBannerAd);
            bannerImage = itemView.findViewById(R.id.ivBannerAd);
        }

    }

    private static class ProgressViewHolder extends RecyclerView.ViewHolder {
        ProgressBar progressBar;

        ProgressViewHolder(View itemView) {
            super(itemView);
            progressBar = itemView.findViewById(R.id.progressBar);
        }
    }


    /**
     * Looks up all card views once by id. mainLayout is searched for inside watermarkLayout, so
     * the card layout needs that container.
     */
    private static class FeedViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout datesLayout;
        LinearLayout watermarkLayout;
        TextView savedDateText;
        TextView titleText;
        ImageView menuButton;
        ConstraintLayout cardContainer;
        TextView contentTypeText;
        TextView pageCountText;
        TextView contentCountText;
        TextView videoCountText;
        TextView nameAndDateText;
        RelativeLayout videoIconLayout;
        ImageView courseImage, thumbnailImage;
        CardView rootCard;
        LinearLayout titleLayout, mainLayout;
        View separator;
        boolean isShowingHeader, isCollapsed, isShowingMenu, isExpanded;

        FeedViewHolder(View itemView) {
            super(itemView);
            datesLayout = itemView.findViewById(R.id.rlDates);
            savedDateText = itemView.findViewById(R.id.tvSavedDate);
            cardContainer = itemView.findViewById(R.id.feed_card);
            titleLayout = itemView.findViewById(R.id.llTitle);
            pageCountText = itemView.findViewById(R.id.tvPageCount);
            titleText = itemView.findViewById(R.id.tvContentTitle);
            contentCountText = itemView.findViewById(R.id.tvContentCount);
            videoCountText = itemView.findViewById(R.id.tvVideoCount);
            courseImage = itemView.findViewById(R.id.ivCourseImage);
            thumbnailImage = itemView.findViewById(R.id.ivImage);
            videoIconLayout = itemView.findViewById(R.id.rlVidIcon);
            separator = itemView.findViewById(R.id.vSeperator);
            rootCard = itemView.findViewById(R.id.cvRoot);
            menuButton = itemView.findViewById(R.id.ivDots);
            nameAndDateText = itemView.findViewById(R.id.tvNameAndDate);
            contentTypeText = itemView.findViewById(R.id.tvContentType);
            watermarkLayout = itemView.findViewById(R.id.watermark);
            mainLayout = watermarkLayout.findViewById(R.id.llMAin);
        }
    }
}
