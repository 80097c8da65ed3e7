/*
 * Shows one forum answer with its replies, and lets the user reply, upvote, follow the author or
 * report the answer. onCreate reads the forum id, the question title and a JSON-serialized answer
 * post from the intent extras, finds the views, fills the answer header through bindAnswer, then
 * calls loadReplies to fetch replies into the list it shares with ForumPostAdapter.
 * Pull-to-refresh calls loadReplies directly; a posted reply and the adapter's reload callback go
 * through resetAndReload, which empties the list and fetches again after a delay. Replying,
 * upvoting and following first check that the session user has a verified mobile number, and show
 * a verification popup otherwise.
 */
package com.valmerix.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.preference.PreferenceManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.valmerix.R;
import com.valmerix.adapter.ForumPostAdapter;
import com.valmerix.commondialog.CommonAlertDialog;
import com.valmerix.datamodels.ForumPost;
import com.valmerix.datamodels.StatusMessage;
import com.valmerix.datamodels.UserData;
import com.valmerix.retrofit2.APIError;
import com.valmerix.retrofit2.CommonParams;
import com.valmerix.retrofit2.ResponseResolver;
import com.valmerix.retrofit2.RestClient;
import com.valmerix.util.ActivityNavigator;
import com.valmerix.util.CircleTransformation;
import com.valmerix.util.DateUtils2;
import com.valmerix.util.InputFilters;
import com.valmerix.util.Logger;
import com.valmerix.util.ProgressWheel;
import com.valmerix.util.ToastHelper;
import com.valmerix.util.UiUtils;
import com.valmerix.util.UserDataRepository;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.squareup.picasso.Picasso;
import com.truecaller.android.sdk.TruecallerSDK;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;

/**
 * Keeps its state in fields because the listeners and network callbacks created in bindAnswer and
 * loadReplies read and change it after those methods have returned.
 */
public class ReplyActivity extends BaseActivity {

    /**
     * The same list instance is handed to repliesAdapter in onCreate, so it is changed in place
     * with clear and addAll, each followed by notifyDataSetChanged, and is never reassigned.
     */
    private ArrayList<ForumPost> replies;
    private ForumPostAdapter repliesAdapter;
    private ProgressWheel progressWheel;
    private SwipeRefreshLayout swipeRefreshLayout;

    /**
     * Sent as PostId when fetching replies. It is an empty string if the extras lack forum_id, and
     * null if the intent has no extras.
     */
    private String forumId;
    private RelativeLayout placeholderLayout;
    private TextView placeholderText;

    private Typeface regularTypeface;
    private Typeface boldTypeface;

    private LinearLayout answerLayout;
    private TextView answeredByText;
    private TextView replyCountText;
    private TextView answerText;
    private TextView answerDateText;
    private ImageView userImage;
    private WebView answerWebView;
    private LinearLayout userActionLayout;

    private TextView upvoteText;
    private LinearLayout upvoteLayout;
    private LinearLayout replyLayout;
    private LinearLayout reportLayout;
    private ImageView moreButton;
    private TextView followText;
    private ImageView submitButton;
    private EditText replyEditText;

    /**
     * Answer shown at the top, parsed from the answer_post extra; its RootPostId and PostId become
     * the thread fields of every reply posted from this screen.
     */
    private ForumPost answerPost;
    private UserDataRepository session;
    Activity hostActivity;
    /**
     * Default shared preferences; its reply_a_question flag limits the discussion info dialog to
     * one showing and is read both in onCreate and by the reply button.
     */
    SharedPreferences preferences;
    /**
     * One-shot flag from the show_keyboard extra: the first successful load focuses the input and
     * clears the flag, so later reloads leave the keyboard alone.
     */
    private boolean showKeyboard;

    /**
     * Fetches the replies for forumId and replaces the list contents with the response; the
     * callers are onCreate, pull-to-refresh and the delayed reload in resetAndReload.
     */
    private void loadReplies() {
        // The full-screen placeholder with a quote and spinner appears only when nothing is listed
        // yet, that is on first load or after resetAndReload; a refresh over existing replies
        // shows only the swipe indicator.
        if (replies.size() == 0) {
            placeholderLayout.setVisibility(View.VISIBLE);
            placeholderText.setText(UiUtils.Companion.getNextQuote(this));
            progressWheel.spin();
            progressWheel.setVisibility(View.VISIBLE);
        }
        final CommonParams commonParams = new CommonParams.Builder()
                .add("token", session.getToken())
                .add("apiKey", "YOUR_API_KEY")
                .add("PostId", forumId)
                .build();
        // The call is asynchronous; both callbacks clear the swipe indicator, spinner and
        // placeholder, so the loading state ends whether the request succeeds or fails.
        RestClient.getNewApiInterface().getForumReplies(commonParams.getMap())
                .enqueue(new ResponseResolver<ArrayList<ForumPost>>(this, "Forum_GetReplies", commonParams.toString()) {
                    @Override
                    public void success(final ArrayList<ForumPost> response) {
                        swipeRefreshLayout.setRefreshing(false);
                        progressWheel.stopSpinning();
                        progressWheel.setVisibility(View.GONE);
                        placeholderLayout.setVisibility(View.GONE);

                        if (showKeyboard) {
                            focusReplyInput();
                            showKeyboard = false;
                        }

                        // Clearing before adding replaces the old replies instead of appending to
                        // them; an empty response leaves the list empty and returns before the
                        // second notify.
                        replies.clear();
                        repliesAdapter.notifyDataSetChanged();

                        // The answer header is revealed only after a successful load; a failure
                        // leaves its visibility as the layout sets it.
                        answerLayout.setVisibility(View.VISIBLE);

                        if (response.size() == 0) return;
                        replies.addAll(response);
                        repliesAdapter.notifyDataSetChanged();
                    }

                    @Override
                    public void failure(APIError error) {
                        swipeRefreshLayout.setRefreshing(false);
                        progressWheel.stopSpinning();
                        progressWheel.setVisibility(View.GONE);
                        placeholderLayout.setVisibility(View.GONE);
                        Toast.makeText(ReplyActivity.this, "Could not load replies", Toast.LENGTH_LONG).show();
                    }
                });
    }

    /**
     * Sends the typed text as a reply to the shown answer, then clears the input and reloads the
     * list on success.
     */
    private void postReply() {
        // Disabling the button first blocks a second tap from resending while the request is in
        // flight; the empty-text return and both callbacks turn it back on.
        submitButton.setEnabled(false);

        String reply = replyEditText.getText().toString().trim();
        if (TextUtils.isEmpty(reply)) {
            submitButton.setEnabled(true);
            return;
        }

        try {
            // Paragraph breaks become <br> before URL-encoding, while single newlines are kept.
            // For example "Hi there\n\nThanks" becomes "Hi there<br>Thanks" and then
            // "Hi+there%3Cbr%3EThanks", since URLEncoder writes spaces as + and escapes angle
            // brackets.
            reply = URLEncoder.encode(reply.replaceAll("\n\n", "<br>"), "utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        // RootPostId is the thread root taken from the answer and ParentId is the answer's own
        // post id, which places the reply under this answer.
        final CommonParams params = new CommonParams.Builder()
                .add("token", session.getToken())
                .add("apiKey", "YOUR_API_KEY")
                .add("PostMessage", reply)
                .add("RootPostId", answerPost.getRootPostId())
                .add("ParentId", answerPost.getPostId())
                .build();
        RestClient.getNewApiInterface().saveForumPostReply(params.getMap())
                .enqueue(new ResponseResolver<StatusMessage>(this, true, true, "Forum_SavePostReply", params.toString()) {
                    @Override
                    public void success(StatusMessage response) {
                        submitButton.setEnabled(true);

                        // Status 406 carries a server message that is shown in a dialog; returning
                        // here keeps the typed text and skips the reload, so the user can edit and
                        // resend.
                        if (response.getStatus() == 406) {
                            CommonAlertDialog.create(ReplyActivity.this).showDialog("Warning!", response.getMessage(), getString(R.string.okay), false, new CommonAlertDialog.ButtonClickListener() {
                                @Override
                                public void onButtonClick() {

                                }
                            });
                            return;
                        }

                        // Sends a local broadcast with the question_deleted action and no extras,
                        // for any receiver registered for that action in the app.
                        LocalBroadcastManager.getInstance(ReplyActivity.this).sendBroadcast(new Intent("question_deleted"));
                        replyEditText.setText("");
                        Toast.makeText(ReplyActivity.this, "Reply Posted", Toast.LENGTH_LONG).show();
                        // The new reply is not inserted locally; the whole list is cleared and
                        // fetched again.
                        resetAndReload();
                        UiUtils.Companion.hideKeyboard(ReplyActivity.this, replyEditText);
                    }

                    @Override
                    public void failure(APIError error) {
                        submitButton.setEnabled(true);
                    }
                });
    }

    /**
     * Empties the list and shows the placeholder and spinner at once, then calls loadReplies after
     * 2000 ms. The list is still empty when loadReplies runs, so its placeholder branch applies
     * again until the success callback hides it.
     */
    private void resetAndReload() {
        replies.clear();
        repliesAdapter.notifyDataSetChanged();
        placeholderLayout.setVisibility(View.VISIBLE);
        placeholderText.setText(UiUtils.Companion.getNextQuote(this));
        progressWheel.spin();
        progressWheel.setVisibility(View.VISIBLE);

        // A Handler built with no arguments uses the looper of the thread that creates it, so the
        // delayed loadReplies runs on that same thread.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                loadReplies();
            }
        }, 2000);
    }

    /**
     * Fills the answer header from post and attaches the listeners for upvote, reply, profile,
     * follow and report; the listeners capture post and change its upvote fields in place.
     */
    private void bindAnswer(final ForumPost post) {
        // The author name is shown truncated, and it is left unchanged when empty.
        if (!TextUtils.isEmpty(post.getName()))
            answeredByText.setText(UiUtils.Companion.truncateWithDots(post.getName(), this));

        if (!TextUtils.isEmpty(post.getImage())) {
            // Image URLs are switched to https and spaces become + before loading; the placeholder
            // icon shows until the circle-cropped image arrives.
            String imageUrl = post.getImage().replace("http:", "https:");
            Picasso.get().load(imageUrl.replace(" ", "+"))
                    .transform(new CircleTransformation())
                    .placeholder(R.mipmap.user_icon_placeholder)
                    .into(userImage);
        }

        // The WebView is used when the body contains the forumsepratorstart marker or an <img tag;
        // any other non-empty body is shown as spanned text, and an empty body changes neither
        // view.
        if (!TextUtils.isEmpty(post.getPost()) && (post.getPost().contains("forumsepratorstart") || post.getPost().contains("<img"))) {
            String answerHTML = post.getPost();
            // Images get an inline max-width of 100% so they shrink to the WebView width; an
            // uploadedImage class attribute is replaced with the same style.
            String html = answerHTML.replace("class=\"uploadedImage\"", "style=\"max-width: 100%\"")
                    .replace("<img ", "<img style=\"max-width: 100%\" ");
            html = html.replaceAll("\"", "\"");
            // Site links open in the app, share links load in the WebView, all other links are blocked
            answerWebView.setWebViewClient(new WebViewClient() {
                @Override
                public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                    String shareLink = request.getUrl().toString();
                    if (shareLink.contains("study.example")) {
                        UiUtils.Companion.routeUri(request.getUrl(), ReplyActivity.this, "Reply Screen");
                        return true;
                    } else
                        return !shareLink.contains("share.example");
                }

                // Older Android versions, before API 24, call this String overload instead of the
                // request-based one, so it repeats the same checks.
                @SuppressWarnings("deprecation")
                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    if (url.contains("study.example")) {
                        UiUtils.Companion.routeUri(Uri.parse(url), ReplyActivity.this, "Reply Screen");
                        return true;
                    } else
                        return !url.contains("share.example");
                }
            });
            // The base and history URLs are empty, and the content is declared as UTF-8 HTML so
            // that non-ASCII text renders correctly.
            answerWebView.loadDataWithBaseURL("", html, "text/html; charset=utf-8", "UTF-8", "");
            answerWebView.setVisibility(View.VISIBLE);
            answerText.setVisibility(View.GONE);
        } else if (!TextUtils.isEmpty(post.getPost())) {
            if (!TextUtils.isEmpty(post.getPost())) {
                answerText.setText(UiUtils.Companion.toSpanned(post.getPost()));
                answerText.setMovementMethod(LinkMovementMethod.getInstance());
                answerText.setVisibility(View.VISIBLE);
            } else {
                answerText.setVisibility(View.GONE);
            }
            answerWebView.setVisibility(View.GONE);
        }

        // Upvotes is a count held as a string: empty or "0" shows the plain label, otherwise the
        // count is shown, so "5" with isUpvoted true gives "Upvoted (5)".
        if (TextUtils.isEmpty(post.getUpvotes()) || post.getUpvotes().equals("0")) {
            upvoteText.setText(R.string.upvote);
        } else {
            if (post.isUpvoted()) {
                upvoteText.setText(String.format("Upvoted (%s)", post.getUpvotes()));
            } else {
                upvoteText.setText(String.format("Upvote (%s)", post.getUpvotes()));
            }
        }

        // On the user's own answer the upvote row is made non-clickable and grey, and this branch
        // sets no click listener.
        if (!TextUtils.isEmpty(post.getUserId()) && post.getUserId().equalsIgnoreCase(String.valueOf(session.getUserId()))) {
            upvoteLayout.setClickable(false);
            upvoteLayout.setFocusable(false);
            upvoteText.setTypeface(regularTypeface);
            upvoteText.setTextColor(ContextCompat.getColor(this, R.color.grey));
            upvoteText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_upvote_grey, 0, 0, 0);
        } else {
            upvoteLayout.setClickable(true);
            upvoteLayout.setFocusable(true);
            upvoteText.setTypeface(regularTypeface);
            upvoteText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_upvote_black, 0, 0, 0);
            upvoteText.setTextColor(ContextCompat.getColor(this, R.color.almost_black));
            upvoteLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Logger.logError("form", post.getUpvotes() + post.isUpvoted());
                    UserData data = session.getUserData();
                    // Voting requires a verified mobile number; without user data or verification
                    // only the popup is shown, and the count and label stay as they are.
                    if (data == null || !data.isMobileVerified()) {
                        ToastHelper.showVerificationPopup(ReplyActivity.this, "");
                        return;
                    }

                    // The count, the flag and the label change locally before the server call.
                    // Removing a vote from "3" stores "2" and shows the count; from "1" it stores
                    // "0" and shows the bare label. The count string must parse as an integer.
                    if (post.isUpvoted()) {
                        if (!TextUtils.isEmpty(post.getUpvotes()) && Integer.parseInt(post.getUpvotes()) > 0) {
                            int count = Integer.parseInt(post.getUpvotes());
                            count--;
                            post.setUpvotes(String.valueOf(count));
                            if (count != 0) {
                                upvoteText.setText(String.format("%s (%s)", getString(R.string.upvote), count));
                            } else {
                                upvoteText.setText(getString(R.string.upvote));
                            }
                        }
                        post.setUpVoted(false);
                        upvoteText.setTypeface(regularTypeface);
                        upvoteText.setTextColor(ContextCompat.getColor(ReplyActivity.this, R.color.almost_black));
                    } else {
                        // Adding a vote raises a positive count by one, so "4" becomes "5"; an
                        // empty or non-positive count is set to "1".
                        post.setUpVoted(true);
                        if (!TextUtils.isEmpty(post.getUpvotes()) && Integer.parseInt(post.getUpvotes()) > 0) {
                            int count = Integer.parseInt(post.getUpvotes());
                            count++;
                            post.setUpvotes(String.valueOf(count));
                            upvoteText.setText(String.format("%s (%s)", getString(R.string.upvoted), count));
                        } else {
                            post.setUpvotes("1");
                            upvoteText.setText(String.format("%s (%s)", getString(R.string.upvoted), "1"));
                        }
                        upvoteText.setTypeface(boldTypeface);
                        upvoteText.setTextColor(ContextCompat.getColor(ReplyActivity.this, R.color.colorPrimary));
                    }
                    upvoteText.setCompoundDrawablesWithIntrinsicBounds(post.isUpvoted() ? R.drawable.ic_upvote_blue : R.drawable.ic_upvote_black, 0, 0, 0);

                    // The same call, carrying only the post id, is made both when adding and when
                    // removing a vote.
                    UiUtils.Companion.upvoteForumPost(ReplyActivity.this, post.getPostId());
                }
            });
        }

        // The NoOfReplies string is preferred unless it is empty or "0". After that comes the size
        // of the embedded replies list, and the bare label is the last choice.
        if (!TextUtils.isEmpty(post.getNoOfReplies()) && !post.getNoOfReplies().equalsIgnoreCase("0")) {
            replyCountText.setText(String.format("Reply (%s)", post.getNoOfReplies()));
        } else {
            if (post.getReplies() != null && post.getReplies().size() != 0) {
                replyCountText.setText(String.format("Reply (%s)", post.getReplies().size()));
            } else {
                replyCountText.setText(R.string.reply);
            }
        }

        // When timeAgo returns null, the date is shown in the absolute month/day format instead of
        // as relative time.
        if (DateUtils2.timeAgo(post.getDate()) != null) {
            answerDateText.setText(String.format("answered %s", DateUtils2.timeAgo(post.getDate())));
        } else {
            answerDateText.setText(String.format("answered on %s", DateUtils2.formatMonthDay(post.getDate())));
        }

        userActionLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String userId = post.getUserId();
                ActivityNavigator.openProfile(ReplyActivity.this, userId);
            }
        });

        // Tapping the avatar runs the user-action layout's click listener, so both open the
        // author's profile.
        userImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                userActionLayout.performClick();
            }
        });

        replyLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // onCreate has usually set this flag already on first launch; the check still
                // shows the info dialog once if it has not.
                if (!preferences.getBoolean("reply_a_question", false)) {
                    UiUtils.Companion.showDiscussionInfoDialog(hostActivity);
                    preferences.edit().putBoolean("reply_a_question", true).apply();
                }

                focusReplyInput();
            }
        });

        // The author sees the more button in place of Follow; anyone else gets a Follow/Following
        // toggle whose first label comes from isFollow.
        if (!TextUtils.isEmpty(post.getUserId()) && post.getUserId().equalsIgnoreCase(String.valueOf(session.getUserId()))) {
            moreButton.setVisibility(View.VISIBLE);
            followText.setVisibility(View.GONE);
        } else {
            moreButton.setVisibility(View.GONE);
            followText.setVisibility(View.VISIBLE);
            if (post.isFollow()) {
                followText.setText(R.string.following);
            } else {
                followText.setText(R.string.follow);
            }
            followText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    UserData data = session.getUserData();
                    if (data == null || !data.isMobileVerified()) {
                        ToastHelper.showVerificationPopup(ReplyActivity.this, "");
                        return;
                    }

                    // Only the author's user id is sent; the request carries no follow or unfollow
                    // direction.
                    final CommonParams params = new CommonParams.Builder()
                            .add("apiKey", "YOUR_API_KEY")
                            .add("token", session.getToken())
                            .add("PeopleUserId", post.getUserId())
                            .build();
                    RestClient.getNewApiInterface().followUnFollow(params.getMap())
                            .enqueue(new ResponseResolver<String>(ReplyActivity.this, true, true, "FollowUnFollow", params.toString()) {
                                @Override
                                public void success(String response) {
                                    // A non-empty, non-numeric response is treated as a message
                                    // and shown in a dialog without changing the label. Otherwise
                                    // the label flips by comparing its current text with the
                                    // follow string, so the button text holds the follow state.
                                    if (!TextUtils.isEmpty(response) && !UiUtils.Companion.isNumeric(response)) {
                                        CommonAlertDialog.create(ReplyActivity.this).showDialog(getString(R.string.warning), response, getString(R.string.okay), false, new CommonAlertDialog.ButtonClickListener() {
                                            @Override
                                            public void onButtonClick() {

                                            }
                                        });
                                    } else if (followText.getText().toString().equalsIgnoreCase(getString(R.string.follow))) {
                                        followText.setText(R.string.following);
                                    } else {
                                        followText.setText(R.string.follow);
                                    }
                                }

                                @Override
                                public void failure(APIError error) {

                                }
                            });
                }
            });
        }

        reportLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The demo_report flag in the show_demo preference file picks which of the two
                // report dialogs appears; both receive the answer's post id.
                SharedPreferences prefs = getSharedPreferences("show_demo", Context.MODE_PRIVATE);
                if (!prefs.getBoolean("demo_report", false)) {
                    UiUtils.Companion.showReportDialog(ReplyActivity.this, false, post.getPostId());
                } else {
                    UiUtils.Companion.showReportDialog2(ReplyActivity.this, false, post.getPostId());
                }
            }
        });
    }

    /**
     * Gives the reply field focus and asks for the soft keyboard; SHOW_IMPLICIT lets the system
     * decline, and a null InputMethodManager skips the request.
     */
    private void focusReplyInput() {
        replyEditText.requestFocus();
        final InputMethodManager in = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (in != null)
            in.showSoftInput(replyEditText, InputMethodManager.SHOW_IMPLICIT);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only results for request code 100 are passed on to the SDK instance.
        if (requestCode == 100) {
            TruecallerSDK.getInstance().onActivityResultObtained(this, requestCode, resultCode, data);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        UiUtils.Companion.setStatusBarStyle(this);
        setContentView(R.layout.activity_reply);

        session = new UserDataRepository(this);

        // Created before the adapter below, which is given this same list.
        replies = new ArrayList<>();

        hostActivity = this;
        preferences = PreferenceManager.getDefaultSharedPreferences(this);
        // Shows the discussion info dialog on the first opening only, and the same flag later
        // gates the reply button's dialog.
        if (!preferences.getBoolean("reply_a_question", false)) {
            UiUtils.Companion.showDiscussionInfoDialog(hostActivity);
            preferences.edit().putBoolean("reply_a_question", true).apply();
        }

        boldTypeface = Typeface.createFromAsset(getAssets(), "fonts/lato_bold.ttf");
        regularTypeface = Typeface.createFromAsset(getAssets(), "fonts/lato_regular.ttf");

        String question = null;
        // Without extras, forumId, question and answerPost stay null and showKeyboard stays false.
        if (getIntent().getExtras() != null) {
            forumId = getIntent().getExtras().getString("forum_id", "");
            showKeyboard = getIntent().getExtras().getBoolean("show_keyboard", false);
            question = getIntent().getExtras().getString("question", "");

            // The default for a missing answer_post key is the JSON of an empty ForumPost, so a
            // missing key yields a blank post rather than null.
            String newForumPost = new Gson().toJson(new ForumPost());
            ForumPost answerPost = new Gson().fromJson(getIntent().getExtras().getString("answer_post", newForumPost), new TypeToken<ForumPost>() {
            }.getType());
            this.answerPost = answerPost;
        }

        ImageView back = findViewById(R.id.ivBackButton);
        back.setVisibility(View.VISIBLE);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                UiUtils.Companion.hideKeyboard(ReplyActivity.this, replyEditText);
                finish();
            }
        });

        TextView title = findViewById(R.id.tvTitle);
        title.setVisibility(View.VISIBLE);
        // The question is shown as spanned text when present; otherwise the title falls back to
        // the replies string.
        if (!TextUtils.isEmpty(question)) {
            title.setText(UiUtils.Companion.toSpanned(question));
        } else {
            title.setText(R.string.replies);
        }

        moreButton = findViewById(R.id.ivMore2);
        followText = findViewById(R.id.tvFollow);

        upvoteLayout = findViewById(R.id.llUpvote);
        replyLayout = findViewById(R.id.llReply);
        reportLayout = findViewById(R.id.llReport2);
        answerLayout = findViewById(R.id.llAnswerLayout);
        userActionLayout = findViewById(R.id.llUserAction);

        answerWebView = findViewById(R.id.wvAnswer);
        userImage = findViewById(R.id.ivUserImage);
        RecyclerView repliesView = findViewById(R.id.rvReplies);
        // Nested scrolling is turned off so the list scrolls with its parent instead of on its
        // own.
        repliesView.setNestedScrollingEnabled(false);

        placeholderLayout = findViewById(R.id.rlPlaceholder);
        placeholderText = findViewById(R.id.tvPlaceholder);

        replyCountText = findViewById(R.id.tvReply);

        answerText = findViewById(R.id.tvAnswer);
        answeredByText = findViewById(R.id.tvAnsweredBy);
        upvoteText = findViewById(R.id.tvUpvote);
        answerDateText = findViewById(R.id.tvAnswerDate);

        submitButton = findViewById(R.id.ivSubmit);
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                UserData data = session.getUserData();
                // Same verification gate as upvoting and following; postReply runs only for a
                // verified user.
                if (data == null || !data.isMobileVerified()) {
                    ToastHelper.showVerificationPopup(ReplyActivity.this, "");
                    return;
                }
                postReply();
            }
        });
        replyEditText = findViewById(R.id.etReply);
        // The input filter is applied to every edit of the reply field.
        replyEditText.setFilters(new InputFilter[]{InputFilters.symbolFilter});
        replyEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Empty text disables submit. Whitespace-only text still enables it, but postReply
                // trims the text and returns without sending.
                submitButton.setEnabled(s.length() != 0);
            }
        });

        progressWheel = findViewById(R.id.progress_wheel);

        swipeRefreshLayout = findViewById(R.id.mSwipeRefreshLayout);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Refresh calls loadReplies directly, so the current replies stay visible until
                // the response replaces them.
                loadReplies();
            }
        });

        repliesAdapter = new ForumPostAdapter(this, replies);
        repliesAdapter.setReloadListener(new ForumPostAdapter.ReloadListener() {
            @Override
            public void onReload() {
                // The adapter asks for a reload through resetAndReload, the same path used after
                // posting a reply.
                resetAndReload();
            }
        });
        repliesView.setLayoutManager(new LinearLayoutManager(this));
        repliesView.setAdapter(repliesAdapter);

        // bindAnswer must run after all the views above are found, because it writes to them and
        // attaches listeners; loadReplies then starts the first fetch.
        bindAnswer(answerPost);
        loadReplies();
    }
}
