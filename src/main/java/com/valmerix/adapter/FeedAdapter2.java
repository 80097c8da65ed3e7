/*
 * Binds a list of Feed items, each a forum question with an optional answer, into rows of one
 * layout, and asks its host for more items as the user scrolls near the end. Question or answer
 * HTML that holds images (and, for questions, sub- or superscripts) is shown in web views styled
 * from assets and two derived colors. Other HTML is flattened to text. Each bound row wires
 * handlers that open the question, open linked content or a subscription screen, remove the user's
 * upvote through the REST client, or fetch a share URL for the system share sheet. Paging depends
 * on the host calling setLoaded after each page arrives.
 */
package com.valmerix.adapter;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.InflateException;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.core.content.ContextCompat;
import androidx.preference.PreferenceManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.valmerix.R;
import com.valmerix.activity.ContentPageActivity;
import com.valmerix.activity.SubscriptionPaymentActivity;
import com.valmerix.callback.SimpleCallback;
import com.valmerix.customViews.LoadingDialog;
import com.valmerix.databinding.FeedAnswerItemBinding;
import com.valmerix.datamodels.Feed;
import com.valmerix.datamodels.StatusMessage;
import com.valmerix.retrofit2.APIError;
import com.valmerix.retrofit2.CommonParams;
import com.valmerix.retrofit2.ResponseResolver;
import com.valmerix.retrofit2.RestClient;
import com.valmerix.util.ActivityNavigator;
import com.valmerix.util.AppUtils;
import com.valmerix.util.ForumUpvoteRemoveResolver;
import com.valmerix.util.UiUtils;
import com.valmerix.util.UserSessionStore;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

import retrofit2.Call;

public class FeedAdapter2 extends RecyclerView.Adapter<FeedAdapter2.FeedViewHolder>{
    /**
     * Held by reference, so the host appends new pages to the same list and notifies the adapter.
     * The adapter itself changes only each item's like count and upvote flag.
     */
    private final ArrayList<Feed> feeds;
    private final Activity activity;
    private final FirebaseAnalytics analytics;
    private final UserSessionStore userSession;
    private final SharedPreferences prefs;
    private final String catId;
    private final String catName;
    private final Typeface regularTypeface;
    private final Typeface boldTypeface;
    private final String darkColorHex;
    private final String lightColorHex;
    /**
     * Refreshed by the scroll listener on every scroll callback and read only there.
     */
    private int totalItemCount;
    private int lastVisiblePosition;
    /**
     * Shared by every web view touch listener in every row. It holds the time of the most recent
     * ACTION_DOWN on any of them.
     */
    private long touchDownTime;
    private SimpleCallback loadMoreListener;
    private final int viewTypeOne = 1;
    private final int viewTypeZero = 0;
    private final int viewTypeTwo = 2;
    SimpleDateFormat dateTimeFormat;
    SimpleDateFormat shortDateFormat;
    Calendar calendar;
    private final DecimalFormat decimalFormat = new DecimalFormat("#.#");
    private final int loadMoreThreshold = 5;
    /**
     * Blocks repeated load-more requests: set when a request is fired, cleared only by setLoaded.
     */
    private boolean isLoading = false;
    String emptyText = "";

    public FeedAdapter2(Activity activity, ArrayList<Feed> feeds, RecyclerView recyclerView) {
        this.feeds = feeds;
        this.activity = activity;
        analytics = FirebaseAnalytics.getInstance(activity);
        userSession = new UserSessionStore(activity);
        prefs = PreferenceManager.getDefaultSharedPreferences(activity);
        // Category id and name are read once here and reused by the ad click path. The share
        // handler reads the preferences again at click time instead.
        catId = prefs.getString("catId", "0");
        catName = prefs.getString("catName", "0");
        regularTypeface = Typeface.createFromAsset(activity.getAssets(), "fonts/lato_regular.ttf");
        boldTypeface = Typeface.createFromAsset(activity.getAssets(), "fonts/lato_bold.ttf");
        // Masking drops the alpha byte, and toHexString drops leading zeros. For example, an
        // opaque color whose RGB part is zero gives 0xFF000000 & 0x00FFFFFF = 0, so the string is
        // "#0". The HTML builders later rewrite "#0;" to "#000;".
        darkColorHex = "#" + Integer.toHexString(ContextCompat.getColor(activity, R.color.pure_black) & 0x00ffffff);
        lightColorHex = "#" + Integer.toHexString(ContextCompat.getColor(activity, R.color.white) & 0x00ffffff);

        // The scroll listener is attached only for a LinearLayoutManager; with any other layout
        // manager no load-more request is ever made.
        if (recyclerView.getLayoutManager() instanceof LinearLayoutManager) {
            final LinearLayoutManager layoutManager = (LinearLayoutManager)  recyclerView.getLayoutManager();
            // Requests more items once the list is scrolled close to its end
            recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                    totalItemCount = layoutManager.getItemCount();
                    lastVisiblePosition = layoutManager.findLastVisibleItemPosition();
                    // Fires when the last visible row is within loadMoreThreshold rows of the end.
                    // For example, with 40 items and last visible position 35, 40 <= 35 + 5 is
                    // true, so a request is made.
                    if (!isLoading && totalItemCount <= (lastVisiblePosition + loadMoreThreshold)) {
                        if (loadMoreListener != null) {
                            loadMoreListener.onDone();
                            // The flag is set only when a listener exists, so scrolling without a
                            // listener keeps re-checking but never locks.
                            isLoading = true;
                        }
                    }
                }
            });
        }
        dateTimeFormat = new SimpleDateFormat("MM/dd/yyyy hh:mm:ss a", Locale.US);
        shortDateFormat = new SimpleDateFormat("MMM dd", Locale.US);
        calendar = Calendar.getInstance();
    }

    /** Called when the list nears its end; set by hosts that page their feed. */
    public void setOnLoadMoreListener(SimpleCallback loadMoreListener) {
        // Replaces any earlier listener. Passing null stops further load-more requests, since the
        // scroll listener checks for null.
        this.loadMoreListener = loadMoreListener;
    }

    /** Marks the requested page as arrived, so scrolling may ask for the next one. */
    public void setLoaded() {
        // If the host never calls this after a request, isLoading stays true and scrolling never
        // asks for another page.
        isLoading = false;
    }

    @Override
    public void onBindViewHolder(FeedViewHolder holder, int position) {
        final Feed feed = feeds.get(position);
        // The first row has no divider above it. Every other row shows one, and both cases are set
        // so that recycled rows don't keep a stale state.
        if(position==0) {
            holder.binding.dividerView.setVisibility(View.GONE);
        }else {
            holder.binding.dividerView.setVisibility(View.VISIBLE);
        }
        if (!TextUtils.isEmpty(feed.getFPost())) {
            // The web view path needs both HTML that text rendering cannot show and a web view in
            // the inflated binding, which is null-checked here.
            if ((feed.getFPost().contains("<img") || feed.getFPost().contains("<sub") || feed.getFPost().contains("<sup")) && holder.binding.questionWebView != null) {
                String htmlString = feed.getFPost();
                // Each image gets a max-width of 100% so that it scales to the row width instead
                // of overflowing.
                String solution = htmlString.replace("class=\"uploadedImage\"", "style=\"max-width: 100%\"")
                        .replace("<img src", "<img style=\"max-width: 100%\" src")
                        .replaceAll("\"", "\"");
                holder.binding.questionWebView.setWebViewClient(new WebViewClient() {
                    @SuppressWarnings("deprecation")
                    @Override
                    public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                        // request.getUrl exists only from API 21. Below that, the String overload
                        // opens the link, and this one still returns true.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                            Uri uri = request.getUrl();
                            AppUtils.Companion.openLink(uri, activity);
                        }
                        // Returning true stops the web view from navigating itself, so each link
                        // leaves the page through openLink.
                        return true;
                    }
                    @Override
                    public boolean shouldOverrideUrlLoading(WebView webView, String url) {
                        AppUtils.Companion.openLink(Uri.parse(url), activity);
                        return true;
                    }
                });
                holder.binding.questionText.setVisibility(View.GONE);
                holder.binding.questionWebView.setVisibility(View.VISIBLE);
                holder.binding.questionWebView.setVerticalScrollBarEnabled(false);

                // Clears whatever a recycled row last showed before the new page is loaded.
                holder.binding.questionWebView.loadUrl("about:blank");
                // The page's body text and background use the two derived colors, and the whole
                // post is wrapped in bold with no margin or padding.
                String styledHtml = "<link rel='stylesheet' type='text/css' href='solution.css' />" +
                        "<style> body {color: " + darkColorHex + "; " +
                        "background-color: " + lightColorHex +
                        ";}</style> " +
                        "<body style='margin: 0; padding: 0'><b>" + solution + "</b></body>";
                // The asset base URL lets the relative solution.css link resolve from the app's
                // assets. The "#0;" to "#000;" rewrite turns a zero-RGB color into a valid CSS
                // value.
                holder.binding.questionWebView.loadDataWithBaseURL("file:///android_asset/", styledHtml.replace("#0;","#000;"), "text/html; charset=utf-8", "UTF-8", "");

                // A short tap on the web view acts as a click on the question
                holder.binding.questionWebView.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        if (event.getAction() == MotionEvent.ACTION_DOWN) {
                            // Records when the finger went down so that ACTION_UP can measure the
                            // press length.
                            touchDownTime = System.currentTimeMillis();
                        } else if (event.getAction() == MotionEvent.ACTION_UP) {
                            long clickTime = System.currentTimeMillis() - touchDownTime;
                            // A press no longer than the platform tap timeout plus 50 ms counts as
                            // a tap and opens the question through the question layout's click
                            // handler.
                            if (clickTime <= ViewConfiguration.getTapTimeout() + 50) {
                                holder.binding.questionLayout.performClick();
                            }
                        }
                        // Returning true consumes every touch event, so the web view itself does
                        // not receive it.
                        return true;
                    }
                });
            }
            else {
                holder.binding.questionText.setVisibility(View.VISIBLE);
                if (holder.binding.questionWebView!=null)
                    holder.binding.questionWebView.setVisibility(View.GONE);
                // Plain path: the HTML is converted to styled text, flattened to a string and
                // passed through formatQuestion before display.
                String formattedQuestion = UiUtils.formatQuestion(AppUtils.Companion.fromHtml(feed.getFPost()).toString());
                holder.binding.questionText.setText(formattedQuestion);
                // Makes any links left in the text tappable.
                holder.binding.questionText.setMovementMethod(LinkMovementMethod.getInstance());
            }
        }
        // Upvote and answer areas are shown only when an answer exists; otherwise both are hidden
        // in the else branch below.
        if (!TextUtils.isEmpty(feed.getPAnswer())) {
            holder.binding.upvoteLayout.setVisibility(View.VISIBLE);
            holder.binding.answerLayout.setVisibility(View.VISIBLE);
            // Unlike the question check, only an image tag sends the answer to the web view.
            if (feed.getPAnswer().contains("<img") && holder.binding.answerWebView != null) {
                String htmlString = feed.getPAnswer();
                String solution = htmlString.replace("class=\"uploadedImage\"", "style=\"max-width: 100%\"")
                        .replace("<img src", "<img style=\"max-width: 100%\" src")
                        .replaceAll("\"", "\"");
                holder.binding.answerWebView.setWebViewClient(new WebViewClient() {
                    @SuppressWarnings("deprecation")
                    @Override
                    public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                        // Links containing the first host string open through openLink. Links
                        // containing the page host string load inside the web view. Every other
                        // link is swallowed by returning true without opening anything.
                        String url = request.getUrl().toString();
                        if (url.contains("studyportal.example")) {
                            AppUtils.Companion.openLink(Uri.parse(url), activity);
                            return true;
                        }

                        if (url.contains("studyportal.page.example"))
                            return false;

                        return true;
                    }

                    @Override
                    public boolean shouldOverrideUrlLoading(WebView webView, String url) {
                        // Same routing as the request-based overload, for callers that pass the
                        // URL as a string.
                        if (url.contains("studyportal.example")) {
                            AppUtils.Companion.openLink(Uri.parse(url), activity);
                            return true;
                        }

                        if (url.contains("studyportal.page.example"))
                            return false;

                        return true;
                    }
                });
                holder.binding.answerWebView.setVerticalScrollBarEnabled(false);

                holder.binding.answerWebView.loadUrl("about:blank");
                String styledHtml = "<link rel='stylesheet' type='text/css' href='solution.css' />" +
                        "<style> body {color: " + darkColorHex + "; " +
                        "background-color: " + lightColorHex +
                        ";}</style> " +
                        "<body style='margin: 0; padding: 0'><b>" + solution + "</b></body>";
                holder.binding.answerWebView.loadDataWithBaseURL("file:///android_asset/", styledHtml.replace("#0;","#000;"), "text/html; charset=utf-8", "UTF-8", "");
                holder.binding.answerWebView.setVisibility(View.VISIBLE);
                holder.binding.answerText.setVisibility(View.GONE);

                // A short tap on the web view acts as a click on the question
                holder.binding.answerWebView.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        if (event.getAction() == MotionEvent.ACTION_DOWN) {
                            touchDownTime = System.currentTimeMillis();
                        } else if (event.getAction() == MotionEvent.ACTION_UP) {
                            long clickTime = System.currentTimeMillis() - touchDownTime;
                            if (clickTime <= ViewConfiguration.getTapTimeout() + 50) {
                                holder.binding.questionLayout.performClick();
                            }
                        }
                        return true;
                    }
                });
            } else {
                String answer = AppUtils.Companion.fromHtml(feed.getPAnswer().replaceAll("</*div.*?>","")).toString();
                // Blank lines are collapsed pairwise. For example, "a\n\n\nb" becomes "a\n\nb",
                // because replaceAll does not overlap matches.
                holder.binding.answerText.setText(answer.replaceAll("\n\n", "\n"));
                holder.binding.answerText.setMovementMethod(LinkMovementMethod.getInstance());
                holder.binding.answerText.setVisibility(View.VISIBLE);
                if (holder.binding.answerWebView!=null)
                    holder.binding.answerWebView.setVisibility(View.GONE);
            }
            // A count is shown only when it is present and not "0". Otherwise the plain upvote
            // label is used.
            if (!TextUtils.isEmpty(feed.getPAnswerLikes()) && !feed.getPAnswerLikes().equals("0")) {
                if (feed.isUpvoted())
                    holder.binding.upvoteText.setText(String.format("Upvoted (%s)", feed.getPAnswerLikes()));
                else
                    holder.binding.upvoteText.setText(String.format("Upvote (%s)", feed.getPAnswerLikes()));
            } else {
                holder.binding.upvoteText.setText(R.string.upvote);
            }

            // The answer author's id is compared as text, ignoring case, with the session user's
            // id. Users cannot act on their own answer, so it is shown greyed and not clickable.
            if (!TextUtils.isEmpty(feed.getPAnswerUserId()) && feed.getPAnswerUserId().equalsIgnoreCase(String.valueOf(userSession.getUserId()))) {
                holder.binding.upvoteLayout.setClickable(false);
                holder.binding.upvoteLayout.setFocusable(false);
                holder.binding.upvoteText.setTypeface(regularTypeface);
                holder.binding.upvoteText.setTextColor(ContextCompat.getColor(activity, R.color.grey));
                holder.binding.upvoteText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_upvote_grey, 0, 0, 0);
            } else {
                if (feed.isUpvoted()) {
                    holder.binding.upvoteLayout.setClickable(true);
                    holder.binding.upvoteLayout.setFocusable(true);
                    holder.binding.upvoteText.setTypeface(boldTypeface);
                    holder.binding.upvoteText.setTextColor(ContextCompat.getColor(activity, R.color.text_Blue));
                    holder.binding.upvoteText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_upvote_blue, 0, 0, 0);

                    // A click removes the user's upvote. The row is updated at once, then the
                    // removal is sent to the server.
                    holder.binding.upvoteLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // The decrement applies only to a positive count. For example, "3"
                            // becomes 2 and shows "Upvoted (2)", while "1" becomes 0 and falls
                            // back to the plain upvote label.
                            if (!TextUtils.isEmpty(feed.getPAnswerLikes()) && Integer.parseInt(feed.getPAnswerLikes())>0) {
                                int like = Integer.parseInt(feed.getPAnswerLikes())-1;
                                feed.setPAnswerLikes(String.valueOf(like));
                                if (like!=0)
                                    holder.binding.upvoteText.setText(String.format("%s (%s)", activity.getString(R.string.upvoted), like));
                                else
                                    holder.binding.upvoteText.setText(activity.getString(R.string.upvote));
                            }
                            holder.binding.upvoteText.setTypeface(regularTypeface);
                            holder.binding.upvoteText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_upvote_black, 0, 0, 0);
                            holder.binding.upvoteText.setTextColor(ContextCompat.getColor(activity, R.color.almost_black));
                            feed.setUpvoted(false);
                            // The payload is not handled by a payload-aware bind, so the row is
                            // fully rebound. With isUpvoted now false, the rebind takes the
                            // not-upvoted branch and clears this listener.
                            notifyItemChanged(holder.getBindingAdapterPosition(), feed);

                            CommonParams params = new CommonParams.Builder().add("token", userSession.getToken())
                                    .add("apiKey", "YOUR_API_KEY").add("forumId", feed.getPAnswerId()).build();
                            // The request is queued without waiting; ForumUpvoteRemoveResolver
                            // receives the result, and the local change is not rolled back here.
                            RestClient.getNewApiInterface().forumUpvoteRemove(params.getMap())
                                    .enqueue(new ForumUpvoteRemoveResolver(activity, params.toString()));
                        }
                    });
                } else {
                    holder.binding.upvoteLayout.setClickable(true);
                    holder.binding.upvoteLayout.setFocusable(true);
                    holder.binding.upvoteText.setTypeface(regularTypeface);
                    holder.binding.upvoteText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_upvote_black, 0, 0, 0);
                    holder.binding.upvoteText.setTextColor(ContextCompat.getColor(activity, R.color.almost_black));
                    // Not-upvoted answers get no click action in this adapter. Clearing the
                    // listener also drops a removal handler left by a recycled row.
                    holder.binding.upvoteLayout.setOnClickListener(null);
                }
            }

            if (!TextUtils.isEmpty(feed.getPAnsUserName())) {
                holder.binding.answerUserName.setText(AppUtils.Companion.formatUserName(feed.getPAnsUserName(),activity));
            }
            AppUtils.Companion.loadImage(activity, holder.binding.answerUserImage, feed.getPAnsUserImage(), feed.getPAnsUserImage(), "u",true);
        } else {
            // Without an answer, the upvote and answer areas are hidden, but the listeners below
            // are still wired.
            holder.binding.upvoteLayout.setVisibility(View.GONE);
            holder.binding.answerLayout.setVisibility(View.GONE);
        }

                    // A feed item with a content type opens that content's page. One without a
                    // content type is handled as an ad that leads to the subscription screen.
                    holder.binding.contentLayout.setOnClickListener(new View.OnClickListener() {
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
                            }
                            else {
                                // Ad path: the click is logged, and the category cached at
                                // construction is passed with course id "0" and the item's title
                                // as the ad text.
                                AppUtils.Companion.logAdClick(activity, "Timeline Ad");
                                Bundle bundle = new Bundle();
                                bundle.putString("catId", catId);
                                bundle.putString("catName", catName);
                                bundle.putString("courseId", "0");
                                bundle.putString("source", "Timeline Ad");
                                bundle.putString("ad_text", feed.getTitle());
                                Intent intent = new Intent(activity, SubscriptionPaymentActivity.class);
                                intent.putExtras(bundle);
                                activity.startActivity(intent);
                                analytics.logEvent("DiscussTab_joined_infinity_feed_ad", null);
                            }
                        }
                    });

                    // All question-opening routes funnel here: text clicks, answer text clicks and
                    // short taps on either web view.
                    holder.binding.questionLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            FirebaseAnalytics.getInstance(activity).logEvent("Discuss_hdrQues_Course_QueScr_Ques_click", null);
                            ActivityNavigator.openForumQuestion(activity, feed.getFId(),false);
                        }
                    });

                    // The text views carry their own click listeners, presumably because
                    // LinkMovementMethod handles their touches, so they forward the click to the
                    // question layout.
                    holder.binding.questionText.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            holder.binding.questionLayout.performClick();
                        }
                    });

                    holder.binding.answerText.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            holder.binding.questionLayout.performClick();
                        }
                    });

                    // Sharing shows a loading dialog, asks the server for a web URL for this
                    // question, and opens a chooser with that link.
                    holder.binding.shareLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            AppUtils.Companion.logShare(activity, "Feed Upvote Share");
                            analytics.logEvent("feed_answered_ques_share_btn_click", null);
                            LoadingDialog.show(activity,"Sharing this answer...");
                            // Category values are read from preferences at click time, so they may
                            // differ from the ones cached in the constructor.
                            CommonParams params = new CommonParams.Builder()
                                    .add("token", userSession.getToken())
                                    .add("apiKey", "YOUR_API_KEY")
                                    .add("Id", feed.getFId())
                                    .add("type", 7)
                                    .add("userId", userSession.getUserId())
                                    .add("catId", prefs.getString("catId", "0"))
                                    .add("catName", prefs.getString("catName", "0"))
                                    .add("linkType", 20)
                                    .build();
                            Call<StatusMessage> call = RestClient.getNewApiInterface().createWebUrl(params.getMap());
                            call.enqueue(new ResponseResolver<StatusMessage>(activity, false,true,"CreateWebUrl", params.toString()) {
                                @Override
                                public void success(StatusMessage statusResponse) {
                                    // The dialog is dismissed before the response is checked, so
                                    // it closes even when no URL comes back.
                                    LoadingDialog.dismiss();
                                    // The share sheet opens only when the response carries a
                                    // non-empty URL; otherwise nothing visible happens.
                                    if(!TextUtils.isEmpty(statusResponse.getUrl())) {
                                        String messageText = "Check out this question: " + statusResponse.getUrl();
                                        Intent shareIntent = new Intent(Intent.ACTION_SEND);
                                        shareIntent.setType("text/plain");
                                        shareIntent.putExtra(Intent.EXTRA_TEXT, messageText);
                                        activity.startActivity(Intent.createChooser(shareIntent, "Share using"));
                                    }
                                }

                                @Override
                                public void failure(APIError error) {
                                    // A failed request only closes the dialog.
                                    LoadingDialog.dismiss();
                                }
                            });
                        }
                    });
    }
    @Override
    public FeedViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The same layout is inflated for every viewType.
        FeedAnswerItemBinding bind = null;
        try {
            bind = FeedAnswerItemBinding.inflate(activity.getLayoutInflater(), parent, false);
        }catch (InflateException ex){ }
        return new FeedViewHolder(bind);
    }
    @Override
    public int getItemCount() {
        // A null list is reported as empty rather than throwing.
        return (feeds == null) ? 0 : feeds.size();
    }
    @Override
    public long getItemId(int position) {
        return 0;
    }

    /**
     * Inner (non-static) holder that keeps the generated binding so onBindViewHolder can reach
     * every view of the row.
     */
    class FeedViewHolder extends RecyclerView.ViewHolder
    {
        FeedAnswerItemBinding binding;

        public FeedViewHolder(FeedAnswerItemBinding feedAnswerItemBinding) {
            super(feedAnswerItemBinding.getRoot());
            this.binding = feedAnswerItemBinding;
        }
    }
}
