/*
 * Shows one forum question with its answers and lets the user answer, edit, delete, report, share
 * or attach images to it. On start, and again on a new intent, a per-day view count decides
 * between a limit panel and loadPostsFromViewModel. That method shows cached posts and then calls
 * loadForumPosts for the server list, which rebuilds forumPosts (the list given to the answer
 * adapter) and is written to an offline table by saveAnswersOffline. serverPosts holds what was
 * shown from cache or saved, and it decides both whether a fresh response counts as changed and
 * whether the cache row is inserted or updated. Answers are typed in a sliding panel opened by
 * showQuestionBody; image answers pass through a chooser, cropImage and uploadImage before
 * saveForumReply posts them. A subscription banner and an offer countdown run alongside; the
 * countdown is saved in onPause and restarted in onResume.
 */
package com.valmerix.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Environment;
import android.os.Handler;
import android.os.Parcelable;
import android.provider.MediaStore;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.PopupMenu;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.core.widget.NestedScrollView;
import androidx.lifecycle.Observer;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.preference.PreferenceManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.valmerix.R;
import com.valmerix.adapter.ForumAnswerAdapter;
import com.valmerix.adapter.SearchContentAdapter;
import com.valmerix.commondialog.TwoButtonDialog;
import com.valmerix.constant.AppConstants;
import com.valmerix.customViews.LoadingDialog;
import com.valmerix.datamodels.BannerAd;
import com.valmerix.datamodels.Content;
import com.valmerix.datamodels.ForumPost;
import com.valmerix.datamodels.StatusMessage;
import com.valmerix.datamodels.UserData;
import com.valmerix.retrofit2.APIError;
import com.valmerix.retrofit2.CommonParams;
import com.valmerix.retrofit2.ResponseResolver;
import com.valmerix.retrofit2.RestClient;
import com.valmerix.sqlite.ContentPageContract;
import com.valmerix.sqlite.ContentPageDbHelper;
import com.valmerix.ui.activities.EditProfileActivityKot;
import com.valmerix.util.AppUtils;
import com.valmerix.util.DebugLog;
import com.valmerix.util.ImageCompressor;
import com.valmerix.util.ImageFileHelper;
import com.valmerix.util.PermissionHelper;
import com.valmerix.util.PhonePopup;
import com.valmerix.util.ProgressWheel;
import com.valmerix.util.UiUtils;
import com.valmerix.util.UserSessionStore;
import com.valmerix.viewmodels.ForumPostsViewModel;
import com.facebook.appevents.AppEventsLogger;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;
import com.truecaller.android.sdk.TruecallerSDK;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class QuestionActivity extends BaseActivity implements OnClickListener {
    private static final String TAG = QuestionActivity.class.getSimpleName();
    /**
     * Listens for the local "content_attached" broadcast, which is registered in onCreate and
     * unregistered in onDestroy. A non-empty "link" extra replaces the whole answer text with the
     * link plus a trailing space, so the user can keep typing after it. A missing extras bundle or
     * an empty link shows a generic error toast instead.
     */
    private final BroadcastReceiver resultReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getExtras() != null) {
                String link = intent.getExtras().getString("link", "");
                if (!TextUtils.isEmpty(link)) {
                    answerInput.setText(String.format("%s ", link));
                } else {
                    Toast.makeText(QuestionActivity.this, R.string.something_went_wrong, Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(QuestionActivity.this, R.string.something_went_wrong, Toast.LENGTH_SHORT).show();
            }
        }
    };
    /**
     * Given to the answer adapter when it is created and never reassigned, only cleared and
     * refilled in place, each time followed by setVisibleCount and notifyDataSetChanged. Index 0
     * holds the question post, which the report menu acts on, and a size of 1 is read as "only the
     * question, no answers" for analytics.
     */
    ArrayList<ForumPost> forumPosts;
    private ArrayList<ForumPost> unusedPosts;
    /**
     * Posts already shown from the offline cache or written to it by saveAnswersOffline. Its JSON
     * is compared with every fresh response to detect changes. Its size decides whether the cache
     * row is inserted or updated, and whether a failed fetch shows an error or silently keeps the
     * cached list.
     */
    private ArrayList<ForumPost> serverPosts;
    /**
     * Shows a loading dialog, then asks the server to build a web link for this question, sending
     * type 7, linkType 24, the user and the stored category. Within this method isAnswer only
     * picks the dialog text and is handed on to ShareQuestionResolver, which receives the reply.
     * Category id and name fall back to "0" when the preferences lack them; prefs is assigned in
     * onCreate before any share control can be tapped.
     */
    final void shareQuestionLink(boolean isAnswer) {
        if (isAnswer){
            LoadingDialog.show(this, "Sharing this answer...");
        }else {
            LoadingDialog.show(this, "Sharing this question...");
        }

        CommonParams commonParams = new CommonParams.Builder()
                .add("apiKey", "YOUR_API_KEY")
                .add("token", userSession.getToken())
                .add("Id", forumId)
                .add("type", 7)
                .add("userId", userSession.getUserId())
                .add("catId", prefs.getString("catId", "0"))
                .add("catName", prefs.getString("catName", "0"))
                .add("linkType", 24).build();

        RestClient.getNewApiInterface().createWebUrl(commonParams.getMap()).enqueue(new ShareQuestionResolver(this, this, false, true, "CreateWebUrl", commonParams.toString(), isAnswer));
    }
    /**
     * Taken from the launch intent's "sourceUrl" extra and sent with both the post-details fetch
     * and the similar-content search. It stays null when the intent has no extras, and onNewIntent
     * does not change it.
     */
    private String sourceUrl;
    UserSessionStore userSession;
    /**
     * Id of the root post, meaning the question itself. It is sent as RootPostId, ParentId or Id
     * in the requests, keys the offline cache row, and is replaced when onNewIntent opens another
     * question.
     */
    private String forumId;
    /**
     * Question body, filled from the first fetched post only while still empty, so later refreshes
     * do not overwrite it. onNewIntent resets it to "" so the next fetch refills it and repeats
     * the similar-content search.
     */
    String questionText;
    private ForumAnswerAdapter questionAdapter;
    /**
     * Read from the launch extras; when true, the share sheet is skipped even if the intent asked
     * for it.
     */
    boolean isAlreadyExist;
    ArrayList<Content> similarContents;
    private SearchContentAdapter similarContentAdapter;
    /**
     * Layouts toggled by the fetch and banner code. The infinity* and oldInfinity* pairs belong to
     * two alternative banner layouts; the old* views are looked up inside infinityOldLayout so
     * they do not clash with the same ids in the new one.
     */
    private LinearLayout similarContentsLayout, shimmerLayout, infinityLayout, infinityOldLayout, infinityMainLayout, oldInfinityMainLayout, limitLayout, infinityBannerLayout, answerLayout, addAnswerLayout, noInternetLayout;
    private RelativeLayout placeholderLayout;
    private RecyclerView questionsList, similarContentsList;
    BottomSheetDialog shareSheet;
    private CardView similarContentsCard, similarCoursesCard, viewAllCard, learnMoreCard, infinityBanner, oldInfinityBanner;
    private TextView questionView, contentTitle, placeholderText, limitMessage, limitText, timerText, adMainText, adSubText, adSubText2, oldAdMainText, oldAdSubText, oldAdSubText2, startText, oldStartText, viewAllText;
    private ImageView logoImage, oldLogoImage, bannerAdImage, oldBannerAdImage;
    private ProgressWheel progressWheel;
    ImageButton cancelButton;
    private NestedScrollView scrollView;
    private WebView questionWebView;
    EditText answerInput;
    FirebaseAnalytics analytics;
    private Button submitButton, attachButton, editAnswerButton;
    private View separator1, oldSeparator;
    private ForumPost myAnswer;
    /**
     * hasMyAnswer and myAnswer record the user's own type-3 reply found in the last rebuilt list.
     * openAnswerDialog comes from the intent and is cleared once an answer or edit dialog opens.
     * The three *Logged flags make each view event fire once per activity instance, since nothing
     * resets them. shareDialogFlag also exempts the visit from the daily count. separatorInserted
     * stops a second ad row being added in one rebuild. adsDisabled and isPaidUser are read from
     * the session once in onCreate.
     */
    private boolean hasMyAnswer, openAnswerDialog, isSubscribed, similarViewLogged, unansweredViewLogged, answeredViewLogged, shareDialogFlag, separatorInserted, adsDisabled, isPaidUser;
    /**
     * Questions viewed today by a free user. It is loaded from viewPrefs before each limit check,
     * then raised and saved after each successful fetch that returns posts.
     */
    private int questionsViewed;
    /**
     * Seconds left on the offer countdown, updated on every tick and set to 0 when it finishes.
     * onPause saves it only when non-zero, so a finished timer is not stored again.
     */
    private long remainingSeconds;
    /**
     * prefs ends up as the default SharedPreferences, the same file as defaultPrefs, but it is
     * assigned only near the end of onCreate. viewPrefs is a separate private file holding the
     * daily view count and the date it belongs to.
     */
    private SharedPreferences prefs, viewPrefs;
    SharedPreferences defaultPrefs;
    Activity activityRef;
    AlertDialog activeDialog;
    /**
     * Countdown for the subscription offer. Each startOfferTimer call cancels the previous timer
     * before creating a new one, and onPause cancels it after saving the time left.
     */
    private CountDownTimer offerTimer;
    /**
     * The image the user picked or shot. It is the upload source when cropping cannot run, and the
     * retry source after an upload error when no crop output exists.
     */
    private Uri selectedImageUri;
    /**
     * Where the crop activity is told to write its result. When set, a failed upload retries from
     * this file in preference to selectedImageUri.
     */
    private Uri cropOutputUri;
    /**
     * File URI in the external cache that camera apps are told to write to. It stays null when the
     * cache directory is unavailable, and the camera intents then carry no output extra.
     */
    private Uri cameraImageUri;
    private File imageFile;
    private PermissionHelper permissionHelper;
    private AppEventsLogger facebookLogger;
    private SlidingUpPanelLayout slidingLayout;

    /**
     * Called from the adapter's retry action. It empties the list and shows the placeholder with a
     * quote and the spinner, then refetches after two seconds. Because the list is empty by then,
     * loadForumPosts sets another quote itself.
     */
    final void retryLoad() {
        forumPosts.clear();
        questionAdapter.setVisibleCount(0);
        questionAdapter.notifyDataSetChanged();
        placeholderLayout.setVisibility(View.VISIBLE);
        placeholderText.setText(AppUtils.Companion.getNextQuote(this));
        progressWheel.spin();
        progressWheel.setVisibility(View.VISIBLE);
        noInternetLayout.setVisibility(View.GONE);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                loadForumPosts("");
            }
        }, 2000L);
    }

    /**
     * Runs ShareDialogRunnable on the current thread's looper after five seconds, handing isAnswer
     * on to it.
     */
    final void scheduleDelayedRefresh(boolean isAnswer) {
        new Handler().postDelayed(new ShareDialogRunnable(this, isAnswer), 5000L);
    }

    /**
     * Does nothing when the post has no id. On success it removes the offline cache row keyed by
     * forumId, closes the screen, broadcasts "question_deleted" locally for other screens and
     * shows a toast. The failure callback does nothing here; any error display is left to
     * ResponseResolver.
     */
    private void deletePost(ForumPost forumPost) {
        if (!TextUtils.isEmpty(forumPost.getPostId())) {
            CommonParams commonParams = new CommonParams.Builder().add("token", userSession.getToken())
                    .add("apiKey", "YOUR_API_KEY")
                    .add("RootPostId", forumPost.getRootPostId())
                    .add("PostId", forumPost.getPostId()).build();

            RestClient.getNewApiInterface().deleteForumPost(commonParams.getMap())
                    .enqueue(new ResponseResolver<StatusMessage>(this, true, true, "Forum_Delete", commonParams.toString()) {
                        @Override
                        public void success(StatusMessage statusMessage) {
                            // finish() only schedules the close, so the broadcast and toast after
                            // it still run.
                            deleteLocalPost(forumId);
                            finish();
                            Intent intent = new Intent("question_deleted");
                            LocalBroadcastManager.getInstance(QuestionActivity.this).sendBroadcast(intent);
                            Toast.makeText(QuestionActivity.this, "Deleted successfully", Toast.LENGTH_SHORT).show();
                        }

                        @Override
                        public void failure(APIError aPIError) {
                        }
                    });
        }
    }

    /**
     * Attempts made in the current fetch round, starting at 1. An empty or failed response below 2
     * raises it and fetches again, so there is one automatic retry. At 2 the removed-question text
     * or the error is shown, and only the empty-response path resets the counter to 0.
     */
    private int retryCount = 1;

    /**
     * Fetches the question and its replies from the server. The spinner and placeholder appear
     * only when nothing is on screen yet, showing message, or a quote when message is empty. On
     * success the response's JSON is compared with serverPosts, and only a differing list clears
     * and rebuilds forumPosts, so an unchanged refresh leaves the cached rows as they are.
     */
    private void loadForumPosts(String message) {
        // Reset so the rebuilt list can receive its ad row again.
        separatorInserted = false;
        if (forumPosts.size() == 0) {
            placeholderLayout.setVisibility(View.VISIBLE);
            placeholderText.setText(TextUtils.isEmpty(message) ? AppUtils.Companion.getNextQuote(this) : message);
            progressWheel.spin();
            progressWheel.setVisibility(View.VISIBLE);
            noInternetLayout.setVisibility(View.GONE);
        }

        CommonParams commonParams = new CommonParams.Builder().add("token", userSession.getToken())
                .add("apiKey", "YOUR_API_KEY")
                .add("RootPostId", forumId)
                .add("sourceUrl", sourceUrl).build();
        DebugLog.logError("qqq", "getforumpos" + forumId);
        RestClient.getNewApiInterface().getForumPostDetails(commonParams.getMap())
                .enqueue(new ResponseResolver<ArrayList<ForumPost>>(this, "GetForumPostDetails", commonParams.toString()) {
                    @Override
                    public void success(ArrayList<ForumPost> forumPostList) {
                        DebugLog.logError("qqq", "getforumpos response" + forumPostList.size());
                        progressWheel.stopSpinning();
                        progressWheel.setVisibility(View.GONE);
                        // A non-empty list starts with the question post. An empty list is handled
                        // further down as a question that is not available yet.
                        if (forumPostList.size() != 0) {
                            ForumPost post = forumPostList.get(0);
                            // Each successful fetch with data counts as one view for free users
                            // who did not arrive from the share flow. The saved count is what the
                            // daily limit check in onCreate and onNewIntent reads.
                            if (!isPaidUser && !shareDialogFlag) {
                                questionsViewed++;
                                viewPrefs.edit().putInt("questions_viewed", questionsViewed).apply();
                            }
                            // With serverPosts still empty its JSON is "[]", so a non-empty
                            // response always counts as changed on the first load.
                            Gson gson = new Gson();
                            String json = gson.toJson(forumPostList);
                            String savedJson = gson.toJson(serverPosts);
                            setTitleFromPost(post);
                            // Runs only the first time. The question text is stored, and at most
                            // its first 15 plain-text characters become the similar-content query;
                            // for example, a 40-character question searches with characters 0 to
                            // 14, while a 10-character one is sent whole.
                            if (TextUtils.isEmpty(questionText)) {
                                questionText = post.getPost();
                                String questionComp = AppUtils.Companion.toSpanned(questionText).toString();
                                if (questionComp.length() > 15) {
                                    questionComp = questionComp.substring(0, 15);
                                }

                                searchSimilarContents(questionComp);
                            }

                            // Rebuild only on a change; an identical response leaves the list,
                            // adapter and answer buttons untouched.
                            if (!json.equalsIgnoreCase(savedJson)) {
                                // Exactly one post means only the question came back, so it is
                                // logged as unanswered; more than one means it has replies. Each
                                // event fires at most once per activity instance.
                                if (forumPostList.size() == 1 && !unansweredViewLogged) {
                                    unansweredViewLogged = true;
                                    analytics.logEvent("QuesScr_Unanswered_ques_view", null);
                                } else if (forumPostList.size() > 1 && !answeredViewLogged) {
                                    answeredViewLogged = true;
                                    analytics.logEvent("QuesScr_Answered_ques_view", null);
                                }

                                forumPosts.clear();
                                questionAdapter.setVisibleCount(0);
                                questionAdapter.notifyDataSetChanged();
                                // A copy is saved because forumPostList gains the ad row below.
                                // The save is posted to a Handler on the current thread, so it
                                // runs after this callback finishes and uses the list contents as
                                // they are at this point.
                                final ArrayList<ForumPost> postsToSave = new ArrayList<>(forumPostList);
                                new Handler().post(new Runnable() {
                                    @Override
                                    public void run() {
                                        QuestionActivity.this.saveAnswersOffline(QuestionActivity.this.forumId, postsToSave);
                                    }
                                });

                                forumPostList.remove(0);
                                forumPostList.add(0, post);
                                // Scans for the current user's own reply. A post matches only when
                                // its user id is non-empty, equals the session user id and its
                                // type is 3. The first match stops the loop; with no match, index
                                // runs to the end.
                                hasMyAnswer = false;
                                myAnswer = null;
                                int index = 0;
                                while (index < forumPostList.size()) {
                                    ForumPost listItem = forumPostList.get(index);
                                    if (TextUtils.isEmpty(listItem.getUserId()) || !listItem.getUserId().equals(String.valueOf(userSession.getUserId())) || listItem.getType() != 3) {
                                        index++;
                                    } else {
                                        hasMyAnswer = true;
                                        myAnswer = listItem;
                                        // When launched to answer but the user already has a
                                        // reply, the answer panel is closed through the cancel
                                        // button and an edit flow opens instead. Posts with the
                                        // separator marker are refetched through editPost, and
                                        // plain-text posts open the edit dialog directly. Image
                                        // posts without the marker, and empty posts, open nothing.
                                        if (openAnswerDialog) {
                                            cancelButton.performClick();
                                            if (!TextUtils.isEmpty(listItem.getPost()) && listItem.getPost().contains("forumsepratorstart")) {
                                                editPost(listItem);
                                            } else if (!TextUtils.isEmpty(listItem.getPost()) && !listItem.getPost().contains("<img")) {
                                                showEditAnswerDialog(listItem, false);
                                            }
                                        }
                                        break;
                                    }
                                }
                                // With an own answer the add-answer row is hidden. The edit button
                                // shows for empty, text-only or marker posts. For an image post
                                // without the marker, the whole answer area is hidden instead.
                                if (hasMyAnswer) {
                                    addAnswerLayout.setVisibility(View.GONE);
                                    if (TextUtils.isEmpty(myAnswer.getPost()) || !myAnswer.getPost().contains("<img") || myAnswer.getPost().contains("forumsepratorstart")) {
                                        editAnswerButton.setVisibility(View.VISIBLE);
                                        // The listener reads myAnswer at click time, so it acts on
                                        // whatever the latest rebuild found, not on the post seen
                                        // here.
                                        editAnswerButton.setOnClickListener(new OnClickListener() {
                                            @Override
                                            public void onClick(View view) {
                                                if (myAnswer != null) {
                                                    if (!TextUtils.isEmpty(myAnswer.getPost()) && myAnswer.getPost().contains("forumsepratorstart")) {
                                                        editPost(myAnswer);
                                                    } else {
                                                        showEditAnswerDialog(myAnswer, false);
                                                    }
                                                }
                                            }
                                        });
                                    } else {
                                        answerLayout.setVisibility(View.GONE);
                                    }
                                } else {
                                    addAnswerLayout.setVisibility(View.VISIBLE);
                                    editAnswerButton.setVisibility(View.GONE);
                                }
                                placeholderLayout.setVisibility(View.GONE);
                                // The ad row is a ForumPost with id "-1" and type 5. It is
                                // inserted at index 5 only when the list has more than 11 items;
                                // for example, 12 posts become 13 rows with the ad sixth.
                                // separatorInserted is set even when no row was added, so a
                                // shorter list gets none until the next fetch resets the flag.
                                if (!separatorInserted && !adsDisabled) {
                                    ForumPost physicalListItem = new ForumPost();
                                    physicalListItem.setPostId("-1");
                                    physicalListItem.setType(5);
                                    if (forumPostList.size() > 11) {
                                        forumPostList.add(5, physicalListItem);
                                    }
                                    separatorInserted = true;
                                }
                                forumPosts.addAll(forumPostList);
                                // At most 20 rows are shown at first, and the rest are counted on
                                // the view-all card; for example, 27 items give "View 7 more
                                // answers". The count includes the question row and any ad row.
                                int visibleCount = 20;
                                if (forumPosts.size() <= 20) {
                                    visibleCount = forumPosts.size();
                                    viewAllCard.setVisibility(View.GONE);
                                } else {
                                    viewAllText.setText("View " + (forumPosts.size() - 20) + " more answers");
                                    viewAllCard.setVisibility(View.VISIBLE);
                                }
                                questionAdapter.setVisibleCount(visibleCount);
                                questionAdapter.notifyDataSetChanged();
                                return;
                            }
                        } else if (retryCount < 2) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    retryCount++;
                                    loadForumPosts("This is taking a bit longer, please wait...");
                                }
                            });
                        } else if (retryCount == 2) {
                            placeholderLayout.setVisibility(View.VISIBLE);
                            placeholderText.setText(R.string.question_removed);
                            retryCount = 0;
                        }
                    }

                    @Override
                    public void failure(APIError aPIError) {
                        // When nothing from the cache or a save is on hand, the fetch is retried
                        // once, then the placeholder shows either the no-internet layout or the
                        // error message. When cached posts exist, only the spinner and placeholder
                        // are hidden, so the cached list stays visible.
                        if (serverPosts.size() == 0) {
                            if (retryCount < 2) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        retryCount++;
                                        loadForumPosts("This is taking a bit longer, please wait...");
                                    }
                                });
                            } else if (retryCount == 2) {
                                progressWheel.stopSpinning();
                                progressWheel.setVisibility(View.GONE);
                                placeholderLayout.setVisibility(View.VISIBLE);
                                if (aPIError.isNoInternet()) {
                                    noInternetLayout.setVisibility(View.VISIBLE);
                                } else {
                                    placeholderText.setText(aPIError.getMessage());
                                    noInternetLayout.setVisibility(View.GONE);
                                }
                            }
                        } else {
                            progressWheel.setVisibility(View.GONE);
                            progressWheel.stopSpinning();
                            placeholderLayout.setVisibility(View.GONE);
                        }
                    }
                });
    }

    /**
     * Runs the similar-content search on an IO thread and handles the result on the main thread.
     * An error or an empty result hides the whole similar section. Otherwise up to five results
     * replace the list, and the shimmer placeholder gives way to the real list.
     */
    private void searchSimilarContents(String query) {
        CommonParams commonParams = new CommonParams.Builder().add("apiKey", "YOUR_API_KEY")
                .add("token", UserSessionStore.getInstance(activityRef).getToken())
                .add("query", query)
                .add("sourceUrl", sourceUrl)
                .add("catName", defaultPrefs.getString("catName", "")).build();
        // The token comes from the UserSessionStore singleton for activityRef rather than the
        // userSession field; defaultPrefs supplies the category name, which defaults to "".
        RestClient.getNewApiInterfaceWithRxJava().searchContentQuestion(commonParams.getMap()).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new io.reactivex.rxjava3.core.Observer<ArrayList<Content>>() {
            @Override
            public void onComplete() {
            }

            @Override
            public void onError(Throwable e) {
                similarContentsLayout.setVisibility(View.GONE);
            }

            @Override
            public void onNext(ArrayList<Content> contents) {
                DebugLog.logError("qq", "" + contents.size());
                if (contents.size() == 0) {
                    similarContentsLayout.setVisibility(View.GONE);
                } else {
                    similarContents.clear();
                    similarContentsList.setVisibility(View.VISIBLE);
                    shimmerLayout.setVisibility(View.GONE);
                    // subList is a view onto contents; addAll copies its first five elements into
                    // similarContents, the list the adapter was built on.
                    if (contents.size() > 5) {
                        List<Content> mySlice = contents.subList(0, 5);
                        similarContents.addAll(mySlice);
                    } else {
                        similarContents.addAll(contents);
                    }
                    similarContentAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onSubscribe(Disposable disposable) {

            }
        });
    }

    /**
     * Posts message, which callers have already URL-encoded, as a reply whose root and parent are
     * both the question. AnswerStatusResolver receives the outcome.
     */
    private void saveForumReply(String message) {

        CommonParams commonParams = new CommonParams.Builder().add("token", userSession.getToken())
                .add("apiKey", "YOUR_API_KEY")
                .add("PostMessage", message)
                .add("RootPostId", forumId)
                .add("ParentId", forumId).build();

        RestClient.getNewApiInterface().saveForumPostReply(commonParams.getMap())
                .enqueue(new AnswerStatusResolver(this, this, true, true, "Forum_SavePostReply", commonParams.toString()));
    }

    /**
     * Deletes the offline cache row addressed by appending the id to the provider URI. A count of
     * zero only skips the log line.
     */
    private void deleteLocalPost(String postId) {
        Uri withAppendedPath = Uri.withAppendedPath(ContentPageContract.QuestionsOffline.CONTENT_URI, String.valueOf(postId));
        int delete = getContentResolver().delete(withAppendedPath, null, null);
        if (delete != 0) {
            DebugLog.logVerbose(TAG, "Rows deleted: " + delete);
        }
    }

    /**
     * Hides the soft keyboard using the sliding panel's window token. Callers run it 350 ms after
     * hiding the panel.
     */
    private void hideKeyboard() {
        InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        if (inputMethodManager != null) {
            inputMethodManager.hideSoftInputFromWindow(slidingLayout.getWindowToken(), 0);
        }

    }

    /**
     * Compresses file to at most 1000 by 1000 at quality 65 and uploads the first compressed file
     * as the multipart "file" part, with apiKey and token parts. On success it posts an answer
     * made of an img tag. The loading dialog shown here is dismissed on each outcome handled
     * below: compression error, upload success and upload failure.
     */
    private void uploadImage(final File file) {
        LoadingDialog.show(this);

        new ImageCompressor.ImageCompressorBuilder(this)
                .setMaxWidth(1000.0F)
                .setMaxHeight(1000.0F)
                .setQuality(65)
                .setFile(file)
                .setCallback(new ImageCompressor.ImageCompressorCallback() {
                    @Override
                    public void onSuccess(ArrayList<File> files) {
                        // Only the first file of the callback's list is used, and it is stored in
                        // imageFile.
                        imageFile = files.get(0);
                        MultipartBody.Part part = MultipartBody.Part.createFormData("file", imageFile.getName(), RequestBody.create(MediaType.parse("image/*"), imageFile));
                        MultipartBody.Part part2 = MultipartBody.Part.createFormData("apiKey", "YOUR_API_KEY");
                        MultipartBody.Part part3 = MultipartBody.Part.createFormData("token", userSession.getToken());

                        RestClient.getUploadApiInterface().uploadForumImage(part, part2, part3)
                                .enqueue(new ResponseResolver<StatusMessage>(QuestionActivity.this, "addImage", "{token: " + userSession.getToken() + ", apiKey: YOUR_API_KEY}") {
                                    @Override
                                    public void success(StatusMessage statusMessage) {
                                        LoadingDialog.dismiss();
                                        // The returned message is used as the img src. The tag is
                                        // URL-encoded like typed answers before saveForumReply
                                        // posts it.
                                        String imgTag = "<img src=\"" + statusMessage.getMessage() + "\" />";

                                        try {
                                            saveForumReply(URLEncoder.encode(imgTag, "utf-8"));
                                        } catch (UnsupportedEncodingException e) {
                                            e.printStackTrace();
                                        }
                                    }

                                    @Override
                                    public void failure(APIError aPIError) {
                                        LoadingDialog.dismiss();
                                        // The error dialog's secondary callback retries; the
                                        // primary callback does nothing.
                                        TwoButtonDialog.create(QuestionActivity.this).showDialog(getString(R.string.error),
                                                aPIError.getMessage(), getString(R.string.retry), getString(R.string.cancel),
                                                true, new TwoButtonDialog.ConfirmCallback() {
                                                    @Override
                                                    public void onPrimaryClick() {
                                                    }

                                                    @Override
                                                    public void onSecondaryClick() {
                                                        try {
                                                            File file;
                                                            // Retries from the cropped file when a crop output
                                                            // exists, otherwise from the picked image, and does
                                                            // nothing when neither is set. Each retry runs
                                                            // uploadImage again, which shows the loading dialog
                                                            // afresh.
                                                            if (cropOutputUri != null) {
                                                                file = new File(ImageFileHelper.getFilePath(QuestionActivity.this, cropOutputUri));
                                                                uploadImage(file);
                                                            } else if (selectedImageUri != null) {
                                                                file = new File(ImageFileHelper.getFilePath(QuestionActivity.this, selectedImageUri));
                                                                uploadImage(file);
                                                            }
                                                        } catch (Exception e) {
                                                            e.printStackTrace();
                                                        }
                                                    }
                                                });
                                    }
                                });
                    }

                    @Override
                    public void onError(String error) {
                        LoadingDialog.dismiss();
                    }
                }).compress();
    }

    /**
     * Observes the view model's posts for this question. A non-empty list is shown at once, with
     * title, ad row and the same 20-row cap as loadForumPosts. Every emission, empty or not, then
     * starts a server fetch, and with no cached posts forumPosts is still empty, so that fetch
     * shows the spinner and placeholder.
     */
    private void loadPostsFromViewModel() {
        new ForumPostsViewModel(this, forumId).getForumPosts().observe(this, new Observer<ArrayList<ForumPost>>() {
            @Override
            public void onChanged(ArrayList<ForumPost> posts) {
                if (posts != null && posts.size() != 0) {
                    ForumPost parentPost = posts.get(0);
                    setTitleFromPost(parentPost);
                    // Copied into serverPosts before the ad row is inserted, so the later JSON
                    // comparison sees only real posts.
                    serverPosts.addAll(posts);
                    if (!separatorInserted && !adsDisabled) {
                        ForumPost separateForumPost = new ForumPost();
                        separateForumPost.setPostId("-1");
                        separateForumPost.setType(5);
                        if (posts.size() > 11) {
                            posts.add(5, separateForumPost);
                        }
                        separatorInserted = true;
                    }
                    forumPosts.addAll(posts);
                    int visibleAnswerCount = 20;
                    if (forumPosts.size() <= 20) {
                        visibleAnswerCount = forumPosts.size();
                        viewAllCard.setVisibility(View.GONE);
                    } else {
                        viewAllText.setText("View " + (forumPosts.size() - 20) + " more answers");
                        viewAllCard.setVisibility(View.VISIBLE);
                    }
                    questionAdapter.setVisibleCount(visibleAnswerCount);
                    questionAdapter.notifyDataSetChanged();
                }
                loadForumPosts("");
            }
        });
    }

    /**
     * Below API 23, or with storage permission, builds a chooser whose main intent is the gallery
     * picker, plus one explicit intent per installed camera activity, each told to write to
     * cameraImageUri. The result returns with request code 101. Without permission,
     * PermissionHelper shows its picker sheet instead.
     */
    private void openImageChooser() {
        if (Build.VERSION.SDK_INT < 23 || permissionHelper.hasStoragePermissions()) {
            cameraImageUri = null;
            File cacheDir = getExternalCacheDir();
            if (cacheDir != null) {
                // The camera output file is named profile.png in the external cache, so each
                // capture overwrites the previous one.
                File imageFile = new File(cacheDir.getPath(), "profile.png");
                cameraImageUri = Uri.fromFile(imageFile);
            }
            List<Intent> cameraIntents = new ArrayList<>();
            Intent captureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            PackageManager pm = getPackageManager();
            List<ResolveInfo> list = pm.queryIntentActivities(captureIntent, 0);

            // Copying captureIntent for each activity and pinning its component makes every camera
            // app appear as its own entry in the chooser.
            for (ResolveInfo info : list) {
                String packageName = info.activityInfo.packageName;
                Intent intent = new Intent(captureIntent);
                intent.setComponent(new ComponentName(packageName, info.activityInfo.name));
                intent.setPackage(packageName);
                if (cameraImageUri != null) {
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, cameraImageUri);
                }
                cameraIntents.add(intent);
            }
            Intent galleryIntent = new Intent(Intent.ACTION_PICK);
            galleryIntent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");

            Intent chooserIntent = Intent.createChooser(galleryIntent, "Select Source");
            // EXTRA_INITIAL_INTENTS puts the camera entries next to the gallery apps the chooser
            // finds for galleryIntent.
            chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, cameraIntents.toArray(new Parcelable[0]));
            startActivityForResult(chooserIntent, 101);
            return;
        }
        permissionHelper.showPickerSheet(1);
    }

    /**
     * Bottom sheet shown from onCreate for share-flow launches. Share logs the banner event,
     * requests the link as a question rather than an answer, and closes the sheet; Cancel only
     * closes it. The inflated view's parent is made transparent so the margins from the layout
     * params show as empty space. Showing is skipped while the activity is finishing or destroyed.
     */
    private void showShareDialog() {
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_question_share, null);
        TextView tv_cancel_dialog = view.findViewById(R.id.tvCancel);
        TextView tv_share_dialog = view.findViewById(R.id.tvShare);
        TextView tvDialogTitle = (view).findViewById(R.id.tvDialogTitle);
        TextView tvMessage = (view).findViewById(R.id.tvMessage);
        tvDialogTitle.setText("Your Question is Live!");
        tvMessage.setText("Share this with your friends to get answers more quickly!");

        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        int margin = UiUtils.scaleForContext(this, 10);
        params.setMarginStart(margin);
        params.setMarginEnd(margin);
        params.setMargins(margin, 0, margin, margin);
        shareSheet = new BottomSheetDialog(this);
        shareSheet.setContentView(view, params);
        shareSheet.setCancelable(true);
        shareSheet.setCanceledOnTouchOutside(true);
        ((View) view.getParent()).setBackgroundColor(getResources().getColor(android.R.color.transparent));
        tv_cancel_dialog.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                shareSheet.dismiss();
            }
        });
        tv_share_dialog.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                AppUtils.logBannerEvent(QuestionActivity.this, "Question Screen Share Question popup");

                shareQuestionLink(false);
                shareSheet.dismiss();
            }
        });
        try {
            // show() is guarded by the state check and a catch, so a late call after the activity
            // starts closing does not crash.
            if (!isFinishing() && !isDestroyed()) {
                shareSheet.show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shares the picked image through the app's FileProvider with read and write grants, and asks
     * a crop activity to write into a new file in the public Pictures directory. It starts the
     * chooser with request code 400. When no crop app exists or any step throws, it falls back to
     * uploading selectedImageUri uncropped.
     */
    private void cropImage(String imagePath) {
        try {
            Intent cropIntent = new Intent("com.android.camera.action.CROP");
            File cropF = new File(imagePath);
            Uri selectedImage = FileProvider.getUriForFile(this, getApplicationContext().getPackageName() + ".provider", cropF);

            File cropPath = ImageFileHelper.getInstance(this).createImageFile(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES));
            // cropOutputUri is set before the chooser starts, and onActivityResult reads it when
            // code 400 returns.
            cropOutputUri = Uri.fromFile(cropPath);
            cropIntent.setDataAndType(selectedImage, "image/*");
            cropIntent.putExtra("crop", "true");
            cropIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            cropIntent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);

            cropIntent.putExtra("return-data", true);
            cropIntent.putExtra(MediaStore.EXTRA_OUTPUT, cropOutputUri);
            List<ResolveInfo> cropActivities = getPackageManager().queryIntentActivities(cropIntent, 0);
            if (cropActivities.size() != 0) {
                Intent chooserIntent = Intent.createChooser(cropIntent, "Crop image using");
                startActivityForResult(chooserIntent, 400);
            } else {
                // Thrown only to reach the catch block below, which uploads the image without
                // cropping.
                throw new NullPointerException("No apps for cropping");
            }
        } catch (Exception e) {
            e.printStackTrace();
            try {
                uploadImage(new File(ImageFileHelper.getFilePath(this, selectedImageUri)));
            } catch (Exception e2) {
                e2.printStackTrace();
            }
        }
    }

    /**
     * Restores the countdown that onPause saved. The stored value is in seconds and the stored
     * date is when it was saved, so the elapsed time is subtracted from the saved amount.
     */
    private void startOfferTimer() {
        // Example: 3600 s saved and 600000 ms elapsed since the stored date give 3600000 - 600000
        // = 3000000 ms left. When the elapsed time is at least the saved amount, nothing is left.
        long milliSecondsLeft = prefs.getLong("infinity_time_long", 0L) * 1000;
        String originalDateString = prefs.getString("infinity_time_date", "");
        if (!TextUtils.isEmpty(originalDateString)) {
            try {
                SimpleDateFormat sdf = new SimpleDateFormat("MM/dd/yyyy hh:mm:ss a", Locale.US);
                long oldDate = sdf.parse(originalDateString).getTime();
                long currentDate = System.currentTimeMillis();
                long diff = currentDate - oldDate;

                if (diff < milliSecondsLeft) {
                    milliSecondsLeft = milliSecondsLeft - diff;
                } else {
                    milliSecondsLeft = 0;
                }
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        // The timer runs only for non-subscribers with more than 0 and less than 172800000 ms (48
        // hours) left; otherwise the timer text is hidden. Any timer still running is cancelled
        // first, so two never update the same text.
        if (!isSubscribed && milliSecondsLeft > 0 && milliSecondsLeft < 172800000L) {
            timerText.setVisibility(View.VISIBLE);
            if (offerTimer != null) {
                offerTimer.cancel();
            }

            offerTimer = new CountDownTimer(milliSecondsLeft, 1000) {
                @Override
                public void onFinish() {
                    timerText.setVisibility(View.GONE);
                    remainingSeconds = 0;
                }

                @Override
                public void onTick(long millisUntilFinished) {
                    // remainingSeconds is truncated to whole seconds, and it is this value that
                    // onPause saves.
                    remainingSeconds = millisUntilFinished / 1000;
                    // Shows whole hours, minutes within the hour and seconds within the minute.
                    // For example, 3725000 ms gives "Offer ends in: 01h 02m 05s".
                    String text = String.format(Locale.ENGLISH, "Offer ends in: %02dh %02dm %02ds", TimeUnit.MILLISECONDS.toHours(millisUntilFinished),
                            TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished) - TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(millisUntilFinished)),
                            TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished)));
                    timerText.setText(text);
                }
            }.start();
        } else {
            timerText.setVisibility(View.GONE);
        }
    }

    /**
     * Titles the screen with the poster's name followed by "'s Doubts". An empty name leaves the
     * previous title in place.
     */
    private void setTitleFromPost(ForumPost forumPost) {
        if (!TextUtils.isEmpty(forumPost.getName())) {
            contentTitle.setText(String.format("%s's Doubts", forumPost.getName()));
        }
    }

    /**
     * Unless ads are disabled, fills one of two banner layouts. message_index 2 or 5 picks the old
     * layout and any other value the new one, and both are filled by AppUtils.setInfinityBanner
     * with the category name. With no category name, only the new layout's two texts get generic
     * strings and neither layout's visibility is changed here.
     */
    private void setupInfinityBanner(final String catName, final String catId) {
        if (!adsDisabled) {
            if (!TextUtils.isEmpty(catName)) {
                int messageIndex = prefs.getInt("message_index", 0);
                if (messageIndex == 2 || messageIndex == 5) {
                    infinityOldLayout.setVisibility(View.VISIBLE);
                    infinityLayout.setVisibility(View.GONE);
                    AppUtils.Companion.setInfinityBanner(this, oldInfinityBanner, oldInfinityMainLayout, oldAdMainText, oldAdSubText, oldAdSubText2, oldLogoImage, oldBannerAdImage, oldStartText, catName);
                } else {
                    infinityOldLayout.setVisibility(View.GONE);
                    infinityLayout.setVisibility(View.VISIBLE);
                    AppUtils.Companion.setInfinityBanner(this, infinityBanner, infinityMainLayout, adMainText, adSubText, adSubText2, logoImage, bannerAdImage, startText, catName);
                }
            } else {
                adMainText.setText(R.string.all_that_you_need_to_study);
                adSubText.setText(R.string.all_tests_all_videos_all_notes);
            }

            // The stored banner JSON supplies the ad type, which stands in for the ad text in
            // analytics and click extras when the matching main layout is hidden. With nothing
            // stored, it stays "".
            String adTextType = "";
            String data = prefs.getString("banner_data", "");
            if (!TextUtils.isEmpty(data)) {
                Gson gSon = new Gson();
                java.lang.reflect.Type type = new TypeToken<BannerAd>() {
                }.getType();
                BannerAd banner = gSon.fromJson(data, type);
                adTextType = banner.getType();
            }

            Bundle analyticsBundle = new Bundle();
            // The view event records the main text of the visible banner, keyed Ad_Text_old for
            // the old layout, or the stored ad type when neither main layout is visible.
            if (infinityMainLayout.getVisibility() == View.VISIBLE) {
                analyticsBundle.putString("Ad_Text", adMainText.getText().toString());
            } else if (oldInfinityMainLayout.getVisibility() == View.VISIBLE) {
                analyticsBundle.putString("Ad_Text_old", oldAdMainText.getText().toString());
            } else {
                analyticsBundle.putString("Ad_Text", adTextType);
            }

            analytics.logEvent("Question_Screen_Infinity_Ad_Visible", analyticsBundle);
            final String adType = adTextType;
            // Both banners open the subscription screen with the category, courseId "0", a fixed
            // source and the shown ad text, or the stored type, as extras. Each then logs its own
            // click event with its layout's main text.
            infinityBanner.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    AppUtils.logScreenEvent(QuestionActivity.this, "Question Screen Infinity Ad");

                    Bundle bundle = new Bundle();
                    bundle.putString("catId", catId);
                    bundle.putString("catName", catName);
                    bundle.putString("courseId", "0");
                    bundle.putString("source", "Question Page Ad");
                    if (infinityMainLayout.getVisibility() == View.VISIBLE) {
                        bundle.putString("ad_text", adMainText.getText().toString());
                    } else {
                        bundle.putString("ad_text", adType);
                    }

                    Intent startSubscriptionFlow = new Intent(QuestionActivity.this, SubscriptionPaymentActivity.class);
                    startSubscriptionFlow.putExtras(bundle);
                    startActivity(startSubscriptionFlow);

                    Bundle eventBundle = new Bundle();
                    eventBundle.putString("Ad_Text", adMainText.getText().toString());
                    analytics.logEvent("Question_Screen_Infinity_Ad_Click", eventBundle);
                }
            });
            oldInfinityBanner.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    AppUtils.logScreenEvent(QuestionActivity.this, "Question Screen Infinity old Ad");

                    Bundle bundle = new Bundle();
                    bundle.putString("catId", catId);
                    bundle.putString("catName", catName);
                    bundle.putString("courseId", "0");
                    bundle.putString("source", "Question Page Ad");
                    if (oldInfinityMainLayout.getVisibility() == View.VISIBLE) {
                        bundle.putString("ad_text", oldAdMainText.getText().toString());
                    } else {
                        bundle.putString("ad_text", adType);
                    }

                    Intent startSubscriptionFlow = new Intent(QuestionActivity.this, SubscriptionPaymentActivity.class);
                    startSubscriptionFlow.putExtras(bundle);
                    startActivity(startSubscriptionFlow);

                    Bundle eventBundle = new Bundle();
                    eventBundle.putString("Ad_Text_old", oldAdMainText.getText().toString());
                    analytics.logEvent("Question_Screen_Infinity_Ad_old_Click", eventBundle);
                }
            });
        } else {
            infinityLayout.setVisibility(View.GONE);
            infinityOldLayout.setVisibility(View.GONE);
        }
    }
    /**
     * Opens a dialog that cannot be cancelled by back or outside taps, prefilled with the post
     * rendered from its HTML. OK hands the edit box, the post and isQuestion to
     * ForumUpdateClickListener. Any earlier dialog held in activeDialog is dismissed first, and
     * openAnswerDialog is cleared so the fetch handler does not open another one.
     */
    private void showEditAnswerDialog(final ForumPost forumPost, final boolean isQuestion) {
        openAnswerDialog = false;
        if (activeDialog != null) {
            activeDialog.dismiss();
        }
        View viewInflate = LayoutInflater.from(this).inflate(R.layout.dialog_answer, null);
        final EditText editText = viewInflate.findViewById(R.id.etUserInput);
        editText.setText(AppUtils.Companion.toSpanned(forumPost.getPost()));
        activeDialog = new AlertDialog.Builder(this).setTitle("Edit your post").setView(viewInflate).setPositiveButton(R.string.okay, new ForumUpdateClickListener(this, editText, forumPost, isQuestion)).setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int which) {
                dialogInterface.dismiss();
            }
        }).setCancelable(false).create();
        try {
            if (!isFinishing() && !isDestroyed()) {
                activeDialog.show();
                // getButton is read after show(); the null check covers a dialog that was not
                // shown because the activity was closing.
                Button negativeButton = activeDialog.getButton(-2);
                if (negativeButton != null) {
                    negativeButton.setTextColor(ContextCompat.getColor(this, R.color.gray));
                }
            }
        } catch (Exception e2) {
            e2.printStackTrace();
        }
    }

    /**
     * Opens the answer panel with questionBody shown above the input. Plain text goes into the
     * TextView with a bold asset font and clickable links. Bodies with an image or the separator
     * marker go into the WebView when the layout has one. Each call rebinds the submit and attach
     * listeners, replacing the earlier ones, and an empty body leaves the previous display.
     */
    private void showQuestionBody(String questionBody) {
        openAnswerDialog = false;
        if (!TextUtils.isEmpty(questionBody)) {
            // The TextView is also used for rich bodies when the fallback layout without a WebView
            // was inflated.
            if ((!questionBody.contains("forumsepratorstart") && !questionBody.contains("<img")) || questionWebView == null) {
                Typeface createFromAsset = Typeface.createFromAsset(getAssets(), "fonts/lato_bold.ttf");
                questionView.setVisibility(View.VISIBLE);
                if (questionWebView != null) {
                    questionWebView.setVisibility(View.GONE);
                }

                questionView.setText(AppUtils.Companion.toSpanned(questionBody));
                questionView.setTypeface(createFromAsset);
                questionView.setMovementMethod(LinkMovementMethod.getInstance());
            } else {
                questionView.setVisibility(View.GONE);
                questionWebView.setVisibility(View.VISIBLE);
                // Masking keeps the low 24 bits, so toHexString gives a CSS colour without alpha.
                // Black masks to 0 and prints as "0", which the replace of "#0;" below turns into
                // "#000;".
                int textColor = ContextCompat.getColor(this, R.color.pure_black) & 16777215;
                int backgroundColor = ContextCompat.getColor(this, R.color.white) & 16777215;
                String html = "<link rel='stylesheet' type='text/css' href='solution.css' /><style> body {color: #" + Integer.toHexString(textColor) + "; background-color: #" + Integer.toHexString(backgroundColor) + ";}</style> <body style='margin: 0; padding: 0'><b>" + questionBody + "</b></body>";
                // The asset folder as base URL lets the relative solution.css link load from the
                // app's assets.
                questionWebView.loadDataWithBaseURL("file:///android_asset/", html.replace("#0;", "#000;"), "text/html; charset=utf-8", "UTF-8", "");
            }
        }

        // Anchors the panel first, then shows the keyboard after 350 ms so the input has been laid
        // out when it takes focus.
        slidingLayout.setPanelState(SlidingUpPanelLayout.PanelState.ANCHORED);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                showKeyboard();
            }
        }, 350L);
        submitButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                analytics.logEvent("QuesScr_type_answerScr_submit", null);

                // Trimmed input is required, and empty input sends nothing. Newlines become <br>
                // and the result is URL-encoded before posting; if encoding throws, the trimmed
                // text is sent without the <br> conversion.
                String answer = answerInput.getText().toString().trim();
                if (!TextUtils.isEmpty(answer)) {

                    try {
                        answer = URLEncoder.encode(answer.replaceAll("\n", "<br>"), "utf-8");
                    } catch (UnsupportedEncodingException ex) {
                        ex.printStackTrace();
                    }
                    saveForumReply(answer);
                }
            }
        });
        attachButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                analytics.logEvent("QuesScr_type_answerScr_attach", null);

                PopupMenu popupMenu = new PopupMenu(QuestionActivity.this, view);
                popupMenu.getMenuInflater().inflate(R.menu.menu_attach, popupMenu.getMenu());
                popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem menuItem) {
                        // Image needs a verified phone, but a session without user data is let
                        // through. Search opens the attach-search screen. Video hides the panel,
                        // then after 350 ms hides the keyboard and opens the editor in attach mode
                        // with forumId and type "video". Unknown items return false so the menu
                        // does not treat them as handled.
                        int itemId = menuItem.getItemId();
                        if (itemId == R.id.action_image) {
                            UserData userData = userSession.getUserData();
                            if (userData == null || userData.isMobileVerified()) {
                                openImageChooser();
                            } else {
                                PhonePopup.showVerificationPopup(QuestionActivity.this, "Only verified users can post questions/answers, please verify your phone number for the same.");
                            }
                            return true;
                        } else if (itemId == R.id.action_search) {
                            Intent intent = new Intent(QuestionActivity.this, AttachSearchContentActivity.class);
                            startActivity(intent);
                            return true;
                        } else if (itemId != R.id.action_video) {
                            return false;
                        } else {
                            slidingLayout.setPanelState(SlidingUpPanelLayout.PanelState.HIDDEN);
                            slidingLayout.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    hideKeyboard();
                                    Bundle bundle = new Bundle();
                                    if (!TextUtils.isEmpty(forumId)) {
                                        bundle.putString("forumId", forumId);
                                    }

                                    bundle.putBoolean("attach_to_answer", true);
                                    bundle.putString("type", "video");
                                    Intent intent = new Intent(QuestionActivity.this, EditorActivity.class);
                                    intent.putExtras(bundle);
                                    startActivity(intent);
                                }
                            }, 350L);
                            return true;
                        }
                    }
                });
                popupMenu.show();
            }
        });
    }

    private void showKeyboard() {
        answerInput.requestFocus();
        InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (inputMethodManager != null) {
            inputMethodManager.showSoftInput(answerInput, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    /**
     * Stores the posts' JSON under postId in the offline question table. An empty serverPosts
     * means this question has no row yet, and then the spread between the table's highest and
     * lowest _id picks the path. Other rows are left alone, and serverPosts gets the posts in the
     * first two cases below, so later saves update the row.
     */
    private void saveAnswersOffline(String postId, ArrayList<ForumPost> posts) {
        String postData = new Gson().toJson(posts);
        ContentValues contentValues = new ContentValues();
        contentValues.put("post_id", postId);
        contentValues.put("post_data", postData);
        if (serverPosts.size() == 0) {
            int maxID = 0;
            int minID = 0;
            ContentPageDbHelper dbHelper = new ContentPageDbHelper(this);
            Cursor maxCursor = null;
            Cursor minCursor = null;
            try {
                SQLiteDatabase readableDatabase = dbHelper.getReadableDatabase();
                maxCursor = readableDatabase.rawQuery("SELECT MAX(_id) AS _id FROM offline_question_list", null);
                minCursor = readableDatabase.rawQuery("SELECT MIN(_id) AS _id FROM offline_question_list", null);
                if (maxCursor != null) {
                    maxCursor.moveToFirst();
                    maxID = maxCursor.getInt(0);
                }
                if (minCursor != null) {
                    minCursor.moveToFirst();
                    minID = minCursor.getInt(0);
                }
            } finally {
                if (maxCursor != null) {
                    maxCursor.close();
                }
                if (minCursor != null) {
                    minCursor.close();
                }
                dbHelper.close();
            }
            // Example: ids 5 to 25 give 20, so the row with id 5 is deleted and the new row
            // inserted. Ids 1 to 10 give 9, so it is only inserted. A spread above 20 writes
            // nothing and leaves serverPosts empty.
            int diff = maxID - minID;
            if (diff < 20) {
                Uri insert = getContentResolver().insert(ContentPageContract.QuestionsOffline.CONTENT_URI, contentValues);
                if (insert != null) {
                    DebugLog.logVerbose(TAG, "insert uri: " + insert);
                }
                serverPosts.addAll(posts);
            } else if (diff == 20) {
                // keep at most 20 cached questions: drop the oldest before inserting
                Uri withAppendedPath = Uri.withAppendedPath(ContentPageContract.QuestionsOffline.CONTENT_URI, String.valueOf(minID));
                int delete = getContentResolver().delete(withAppendedPath, null, null);
                if (delete != 0) {
                    DebugLog.logVerbose(TAG, "Rows deleted: " + delete);
                }
                Uri insert = getContentResolver().insert(ContentPageContract.QuestionsOffline.CONTENT_URI, contentValues);
                if (insert != null) {
                    DebugLog.logVerbose(TAG, "insert uri: " + insert);
                }
                serverPosts.addAll(posts);
            }
        } else {
            // A question that is already cached has its row, addressed by postId in the URI,
            // rewritten with the new JSON.
            Uri postUri = Uri.withAppendedPath(ContentPageContract.QuestionsOffline.CONTENT_URI, String.valueOf(postId));
            String[] selectionArgs = new String[1];
            selectionArgs[0] = String.valueOf(postId);
            getContentResolver().update(postUri, contentValues, "post_id", selectionArgs);
        }
    }


    /**
     * Called for posts whose body holds the separator marker. It asks the server for the editable
     * text and, when that text is non-empty, replaces the post's body with it and opens the edit
     * dialog. The failure callback does nothing here.
     */
    private void editPost(final ForumPost forumPost) {

        CommonParams commonParams = new CommonParams.Builder().add("token", userSession.getToken())
                .add("apiKey", "YOUR_API_KEY")
                .add("PostId", forumPost.getPostId())
                .build();

        RestClient.getNewApiInterface().editForumDetails(commonParams.getMap())
                .enqueue(new ResponseResolver<StatusMessage>(this, true, true, "Forum_EditDetails", commonParams.toString()) {
                    @Override
                    public void success(StatusMessage statusMessage) {
                        if (!TextUtils.isEmpty(statusMessage.getText())) {
                            forumPost.setPost(statusMessage.getText());
                            showEditAnswerDialog(forumPost, false);
                        }
                    }

                    @Override
                    public void failure(APIError aPIError) {
                    }
                });
    }

    /**
     * Routes results by request code. 100 goes to the Truecaller SDK, 101 is the image chooser and
     * 400 the crop; 101 and 400 act only on RESULT_OK, and other codes are ignored.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        if (requestCode == 100) {
            TruecallerSDK.getInstance().onActivityResultObtained(this, requestCode, resultCode, intent);
        } else if (requestCode != 101) {
            if (requestCode == 400 && resultCode == RESULT_OK) {
                try {
                    File cropImgFile = new File(ImageFileHelper.getFilePath(QuestionActivity.this, cropOutputUri));
                    uploadImage(cropImgFile);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else if (resultCode == RESULT_OK) {
            try {
                // A result counts as a camera shot when no intent comes back or its action is
                // ACTION_IMAGE_CAPTURE; otherwise the picked URI is the intent's data.
                boolean isCamera = true;
                if (intent != null) {
                    String strAction = intent.getAction();
                    if (strAction == null || !strAction.equals(MediaStore.ACTION_IMAGE_CAPTURE)) {
                        isCamera = false;
                    }
                }

                if (isCamera) {
                    selectedImageUri = cameraImageUri;
                } else {
                    selectedImageUri = intent.getData();
                }

                // The chosen image is copied to the gallery, resolved to a file path and handed to
                // cropImage. Any failure in this chain is only printed, and nothing is uploaded.
                String path = ImageFileHelper.getFilePath(this, EditProfileActivityKot.Companion.copyImageToGallery(this, selectedImageUri));
                cropImage(path);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Back first closes an open answer panel. With the panel closed and a draft typed, it asks
     * before leaving. With no draft, it finishes with result code 1578.
     */
    @Override
    public void onBackPressed() {
        if (slidingLayout.getPanelState() == SlidingUpPanelLayout.PanelState.ANCHORED || slidingLayout.getPanelState() == SlidingUpPanelLayout.PanelState.EXPANDED) {
            slidingLayout.setPanelState(SlidingUpPanelLayout.PanelState.HIDDEN);
        } else if (!TextUtils.isEmpty(answerInput.getText().toString().trim())) {
            TwoButtonDialog.create(this).showDialog(null, "Do you want to exit without posting your answer?", "Yes", "No", false, new TwoButtonDialog.ConfirmCallback() {
                @Override
                public void onPrimaryClick() {
                }

                @Override
                public void onSecondaryClick() {
                    finish();
                }
            });
        } else {
            setResult(1578);
            finish();
        }
    }

    /**
     * Shared click handler for the toolbar, answer, view-all, similar-content and limit buttons
     * registered in onCreate. The buffer view only focuses the answer input and shows the
     * keyboard.
     */
    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id != R.id.buffer) {
            switch (id) {
                case R.id.btnSubmitAnswer:
                case R.id.tvSubmitAnswer: {
                    if (forumPosts.size() == 1) {
                        analytics.logEvent("QuesScr_Unanswered_type_answer_bottom", null);
                    } else {
                        analytics.logEvent("QuesScr_Answered_type_answer_bottom", null);
                    }

                    // Only sessions with user data and a verified number get the answer panel with
                    // the question body. The discussion info dialog is shown on the first such tap
                    // only, tracked by the asner_this_question flag.
                    UserData userData = userSession.getUserData();
                    if (userData != null && userData.isMobileVerified()) {
                        showQuestionBody(questionText);
                        if (!prefs.getBoolean("asner_this_question", false)) {
                            prefs.edit().putBoolean("asner_this_question", true).apply();
                            AppUtils.Companion.showDiscussionInfoDialog(activityRef);
                        }
                    } else {
                        PhonePopup.showVerificationPopup(this, "Please verify your number to post an image. Only Verified users can post answers.");
                    }
                    break;
                }
                case R.id.cvViewAll:
                    // Toggles between showing every row and the first 20 by comparing the label
                    // with the view_less string. The collapsed label is recomputed from the
                    // current list size.
                    if (viewAllText.getText().toString().equals(getString(R.string.view_less))) {
                        viewAllText.setText("View " + (forumPosts.size() - 20) + " more answers");
                        questionAdapter.setVisibleCount(20);
                        questionAdapter.notifyDataSetChanged();
                        break;
                    } else {
                        viewAllText.setText(R.string.view_less);
                        questionAdapter.setVisibleCount(forumPosts.size());
                        questionAdapter.notifyDataSetChanged();
                        break;
                    }
                // Reveals the similar section and searches again with up to 15 plain-text
                // characters of the question, which the first successful fetch stored.
                case R.id.cvViewSimilarContents: {
                    analytics.logEvent("QuesScr_similar_doubt_click", null);
                    similarContentsCard.setVisibility(View.GONE);
                    similarContentsLayout.setVisibility(View.VISIBLE);
                    DebugLog.logError("question", "----" + questionText);
                    String questionComp = AppUtils.Companion.toSpanned(questionText).toString();
                    if (questionComp.length() > 15) {
                        questionComp = questionComp.substring(0, 15);
                    }

                    searchSimilarContents(questionComp);
                    break;
                }
                // Opens search results on tab 1 with the same 15-character query. It does nothing
                // before the question text is known.
                case R.id.cvViewSimilarCourses:
                    if (!TextUtils.isEmpty(questionText)) {
                        String queryComp = AppUtils.Companion.toSpanned(questionText).toString();
                        if (queryComp.length() > 15) {
                            queryComp = queryComp.substring(0, 15);
                        }
                        Bundle bundle = new Bundle();
                        bundle.putString("query", queryComp);
                        bundle.putInt("default_tab", 1);
                        Intent intent = new Intent(this, SearchResultActivity.class);
                        intent.putExtras(bundle);
                        startActivity(intent);
                    }
                    break;
                case R.id.ivBackButton:
                    // Same steps as onBackPressed, except that the no-draft case finishes without
                    // setting a result code.
                    if (slidingLayout.getPanelState() == SlidingUpPanelLayout.PanelState.ANCHORED || slidingLayout.getPanelState() == SlidingUpPanelLayout.PanelState.EXPANDED) {
                        slidingLayout.setPanelState(SlidingUpPanelLayout.PanelState.HIDDEN);
                        break;
                    } else if (!TextUtils.isEmpty(answerInput.getText().toString().trim())) {
                        TwoButtonDialog.create(this).showDialog(null, "Do you want to exit without posting your answer?", "Yes", "No", false, new TwoButtonDialog.ConfirmCallback() {
                            @Override
                            public void onPrimaryClick() {
                            }

                            @Override
                            public void onSecondaryClick() {
                                finish();
                            }
                        });
                        break;
                    } else {
                        finish();
                        break;
                    }
                // Hides the panel and waits 350 ms before hiding the keyboard, the same delay used
                // after the other panel changes.
                case R.id.ivCancel:
                    slidingLayout.setPanelState(SlidingUpPanelLayout.PanelState.HIDDEN);
                    slidingLayout.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            hideKeyboard();
                        }
                    }, 350L);
                    break;
                // Goes to the home screen's first tab, bringing an existing instance to the front
                // only when REORDER_TASKS is granted. It then closes this screen and logs the
                // limit-popup cancel event.
                case R.id.ivGoToLearnTab: {
                    Intent intent = new Intent(this, HomeActivity.class);
                    intent.putExtra("tab_index", 0);
                    if (ContextCompat.checkSelfPermission(this, "android.permission.REORDER_TASKS") == PackageManager.PERMISSION_GRANTED) {
                        intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                    }

                    startActivity(intent);
                    finish();
                    Bundle bundle = new Bundle();
                    bundle.putString("Activity", QuestionActivity.class.getSimpleName());
                    analytics.logEvent("MaxLimit_popup_cancel", bundle);
                    break;
                }
                case R.id.ivReport: {
                    // Nothing to act on until the question post is loaded.
                    if (forumPosts.size() == 0) {
                        return;
                    }

                    // The menu acts on forumPosts.get(0), the question post.
                    final ForumPost forumPost = forumPosts.get(0);
                    PopupMenu popupMenu = new PopupMenu(this, view);
                    popupMenu.getMenuInflater().inflate(R.menu.menu_report, popupMenu.getMenu());
                    popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                        @Override
                        public boolean onMenuItemClick(MenuItem menuItem) {
                            int itemId = menuItem.getItemId();
                            if (itemId == R.id.action_delete) {
                                deletePost(forumPost);
                                return true;
                            } else if (itemId == R.id.action_edit) {
                                showEditAnswerDialog(forumPost, true);
                                return true;
                            } else if (itemId != R.id.action_report) {
                                return false;
                            } else {
                                if (forumPosts.size() == 1) {
                                    analytics.logEvent("QuesScr_Unanswered_report_ques", null);
                                } else {
                                    analytics.logEvent("QuesScr_Answered_report_ques", null);
                                }

                                // The demo_report flag in the show_demo preferences chooses which
                                // of the two report dialogs opens.
                                SharedPreferences preferences = getSharedPreferences("show_demo", 0);
                                if (!preferences.getBoolean("demo_report", false)) {
                                    AppUtils.Companion.showReportDialog(QuestionActivity.this, true, forumId);
                                    return true;
                                }
                                AppUtils.Companion.showReportDialog2(QuestionActivity.this, true, forumId);
                                return true;
                            }
                        }
                    });
                    Menu menu = popupMenu.getMenu();
                    // Delete and edit are shown only when the question's user id matches the
                    // session user, and edit is hidden for posts holding the separator marker.
                    if (forumPost.getUserId().equalsIgnoreCase(String.valueOf(userSession.getUserId()))) {
                        menu.findItem(R.id.action_delete).setVisible(true);
                        MenuItem findItem = menu.findItem(R.id.action_edit);
                        boolean canEdit = true;
                        if (!TextUtils.isEmpty(forumPost.getPost()) && forumPost.getPost().contains("forumsepratorstart")) {
                            canEdit = false;
                        }
                        findItem.setVisible(canEdit);
                    } else {
                        menu.findItem(R.id.action_delete).setVisible(false);
                        menu.findItem(R.id.action_edit).setVisible(false);
                    }

                    popupMenu.show();
                    break;
                }
                // Logs answered or unanswered by list size, then requests a share link as a
                // question rather than an answer.
                case R.id.ivShare:
                    if (forumPosts.size() != 1) {
                        analytics.logEvent("QuesScr_Answered_share_topright", null);
                    } else {
                        analytics.logEvent("QuesScr_Unanswered_share_topright", null);
                    }

                    AppUtils.logBannerEvent(this, "Question Screen Top");
                    shareQuestionLink(false);
                    break;
                default:
                    break;
            }
        } else {
            showKeyboard();
        }
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        activityRef = this;
        AppUtils.Companion.setStatusBarStyle(this);
        // Tries the full layout and falls back to one without a WebView if inflating it throws;
        // questionWebView is then null, and showQuestionBody checks for that.
        try {
            setContentView(R.layout.activity_question);
        } catch (Exception e) {
            setContentView(R.layout.activity_question_no_webview);
        }
        defaultPrefs = PreferenceManager.getDefaultSharedPreferences(this);
        viewPrefs = getSharedPreferences("question_view_pref", MODE_PRIVATE);
        userSession = new UserSessionStore(this);
        // Subscription, ad and paid flags are read once from the session here and are not
        // refreshed while the activity lives.
        isSubscribed = userSession.getUserData() != null && userSession.getUserData().isSubscribed();
        adsDisabled = userSession.getUserData() != null && userSession.getUserData().isAdDisabled();
        isPaidUser = userSession.hasActiveSubscriptions();

        analytics = FirebaseAnalytics.getInstance(this);
        analytics.logEvent("Question_Screen_View", null);

        facebookLogger = AppEventsLogger.newLogger(this);
        facebookLogger.logEvent("Question Screen View");

        permissionHelper = new PermissionHelper(this);
        Bundle extras = getIntent().getExtras();
        shareDialogFlag = false;
        // Launch extras; without them, forumId and sourceUrl stay null and every flag keeps its
        // default.
        if (extras != null) {
            isAlreadyExist = extras.getBoolean("isAlreadyExist", false);
            forumId = extras.getString("forum_id", "");
            openAnswerDialog = extras.getBoolean("OpenAnswerDialog", false);
            shareDialogFlag = extras.getBoolean("ShareQuestionDialog", false);
            sourceUrl = extras.getString("sourceUrl", "");
        }

        slidingLayout = findViewById(R.id.sliding_layout);
        // 0.9 is the anchor used when showQuestionBody opens the panel; tapping the faded area
        // hides the panel.
        slidingLayout.setAnchorPoint(0.9f);
        slidingLayout.setFadeOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                slidingLayout.setPanelState(SlidingUpPanelLayout.PanelState.HIDDEN);
            }
        });
        cancelButton = findViewById(R.id.ivCancel);
        attachButton = findViewById(R.id.btnAttach);
        submitButton = findViewById(R.id.btnSubmit);
        questionView = findViewById(R.id.tvQuestion);
        similarCoursesCard = findViewById(R.id.cvViewSimilarCourses);
        contentTitle = findViewById(R.id.tvContentTitle);
        limitText = findViewById(R.id.tvLimit);
        similarContentsList = findViewById(R.id.rvSimilarContents);
        viewAllText = findViewById(R.id.tvViewAll);
        limitMessage = findViewById(R.id.tvLimitMessage);

        ImageView shareButton = findViewById(R.id.ivShare);
        ImageView reportButton = findViewById(R.id.ivReport);
        ImageView backButton = findViewById(R.id.ivBackButton);
        ImageView goToLearnButton = findViewById(R.id.ivGoToLearnTab);
        scrollView = findViewById(R.id.nestedScrollView);
        questionWebView = findViewById(R.id.wvQuestion);
        answerInput = findViewById(R.id.etAnswer);

        // UiUtils.symbolFilter limits what can be typed into the answer box.
        InputFilter[] filterarray = {UiUtils.symbolFilter};
        answerInput.setFilters(filterarray);

        TextView submitAnswerText = findViewById(R.id.tvSubmitAnswer);
        ImageView submitAnswerButton = findViewById(R.id.btnSubmitAnswer);
        editAnswerButton = findViewById(R.id.btnEditAnswer);
        similarContentsCard = findViewById(R.id.cvViewSimilarContents);
        similarContentsLayout = findViewById(R.id.llSimilarContents);
        progressWheel = findViewById(R.id.progress_wheel);

        infinityLayout = findViewById(R.id.infinity);
        shimmerLayout = findViewById(R.id.llShimmer);
        infinityOldLayout = findViewById(R.id.infinityOld);
        oldInfinityMainLayout = infinityOldLayout.findViewById(R.id.llInfinityBannerMain);
        infinityBanner = findViewById(R.id.cvInfinityBanner);
        oldInfinityBanner = infinityOldLayout.findViewById(R.id.cvInfinityBanner);
        learnMoreCard = findViewById(R.id.cvLearnMore);
        viewAllCard = findViewById(R.id.cvViewAll);
        limitLayout = findViewById(R.id.llLimit);
        infinityBannerLayout = findViewById(R.id.llInfinityBanner);
        infinityMainLayout = findViewById(R.id.llInfinityBannerMain);
        View bufferView = findViewById(R.id.buffer);
        logoImage = findViewById(R.id.ivLogo);
        bannerAdImage = findViewById(R.id.ivBannerAd);
        startText = findViewById(R.id.tvStart);
        separator1 = findViewById(R.id.viewSeparator1);
        oldLogoImage = infinityOldLayout.findViewById(R.id.ivLogo);
        oldBannerAdImage = infinityOldLayout.findViewById(R.id.ivBannerAd);
        oldStartText = infinityOldLayout.findViewById(R.id.tvStart);
        oldSeparator = infinityOldLayout.findViewById(R.id.viewSeparator1);
        timerText = findViewById(R.id.tvTimer);
        adMainText = findViewById(R.id.tvAdMainText);
        adSubText = findViewById(R.id.tvAdSubText);
        adSubText2 = findViewById(R.id.tvAdSubText2);
        oldAdMainText = infinityOldLayout.findViewById(R.id.tvAdMainText);
        oldAdSubText = infinityOldLayout.findViewById(R.id.tvAdSubText);
        oldAdSubText2 = infinityOldLayout.findViewById(R.id.tvAdSubText2);
        placeholderText = findViewById(R.id.tvPlaceholder);
        placeholderLayout = findViewById(R.id.rlPlaceholder);
        answerLayout = findViewById(R.id.llAnswer);
        addAnswerLayout = findViewById(R.id.llAddAnswer);
        noInternetLayout = findViewById(R.id.llNoInternet);
        TextView tryAgainText = findViewById(R.id.tvTryAgain);
        CardView downloadsCard = findViewById(R.id.cvViewDownloads);

        unusedPosts = new ArrayList<>();
        similarContentsList.setNestedScrollingEnabled(false);
        similarContentsList.setLayoutManager(new LinearLayoutManager(this));
        forumPosts = new ArrayList<>();
        serverPosts = new ArrayList<>();
        questionsList = findViewById(R.id.rvQuestions);
        similarCoursesCard.setOnClickListener(this);
        questionsList.setNestedScrollingEnabled(false);
        DebugLog.logError("adMessageIndex5", "onCreate");

        // The adapter gets forumPosts and forumId. Its callbacks remove the local row and close
        // the screen on deletion, rerun the load on retry, and open the answer panel showing the
        // selected post for verified users.
        questionAdapter = new ForumAnswerAdapter(this, forumPosts, forumId);
        questionAdapter.setActionListener(new ForumAnswerAdapter.AnswerActionListener() {
            @Override
            public void onPostDeleted() {
                deleteLocalPost(forumId);
                finish();
                Intent intent = new Intent("question_deleted");
                LocalBroadcastManager.getInstance(QuestionActivity.this).sendBroadcast(intent);
            }

            @Override
            public void onRetry() {
                retryLoad();
            }

            @Override
            public void onImageSelected(String post) {
                UserData userData = userSession.getUserData();
                if (userData != null && userData.isMobileVerified()) {
                    showQuestionBody(post);
                } else {
                    PhonePopup.showVerificationPopup(QuestionActivity.this, "Please verify your number to post an image. Only Verified users can post answers.");
                }
            }
        });

        questionsList.setLayoutManager(new LinearLayoutManager(this));
        questionsList.setAdapter(questionAdapter);
        ((NestedScrollView) findViewById(R.id.nestedScrollView)).setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView nestedScrollView, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // The similar section's visible part is measured against the scroll view's hit
                // rect, so the view event is logged the first time any of the section is on
                // screen, and only then.
                Rect scrollBounds = new Rect();
                nestedScrollView.getHitRect(scrollBounds);
                if (similarContentsLayout.getLocalVisibleRect(scrollBounds) && !similarViewLogged) {
                    similarViewLogged = true;
                    analytics.logEvent("QuesScr_similar_ques_view", null);
                }
            }
        });
        // Launched to answer directly: verified users get the panel at once. questionText is still
        // null here, so the panel opens without the question body, and openAnswerDialog is
        // cleared.
        if (openAnswerDialog) {
            UserData userData = userSession.getUserData();
            if (userData != null && userData.isMobileVerified()) {
                showQuestionBody(questionText);
            } else {
                PhonePopup.showVerificationPopup(this, "Please verify your number to post an image. Only Verified users can post answers.");
            }
        }

        LocalBroadcastManager.getInstance(this).registerReceiver(resultReceiver, new IntentFilter("content_attached"));
        // free users may view at most 40 questions per day
        if (!isPaidUser && !shareDialogFlag) {
            // Dates are compared at day precision in MM/dd/yyyy form, and a missing stored date
            // defaults to today. On the same day, under 40 views loads and 40 or more shows the
            // limit panel. When the stored day is at least 86400000 ms back, the count is reset in
            // memory, saved by the next successful fetch, and today is stored before loading.
            questionsViewed = viewPrefs.getInt("questions_viewed", 0);
            SimpleDateFormat sdf = new SimpleDateFormat("MM/dd/yyyy", Locale.US);
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(System.currentTimeMillis());
            String currentDate = sdf.format(calendar.getTime());
            String questionsViewedDate = viewPrefs.getString("questions_viewed_date", currentDate);

            try {
                Date d = sdf.parse(questionsViewedDate);
                Date d2 = sdf.parse(currentDate);
                long time1 = d.getTime();
                long diff = d2.getTime() - time1;
                if (diff < 86400000) {
                    if (questionsViewed < 40) {
                        if (diff == 0) {
                            viewPrefs.edit().putString("questions_viewed_date", currentDate).apply();
                        }
                        loadPostsFromViewModel();
                    } else {
                        placeholderLayout.setVisibility(View.VISIBLE);
                        limitLayout.setVisibility(View.VISIBLE);
                        limitMessage.setText(R.string.question_limit_message);
                        limitText.setText(R.string.maximum_question_limit_reached);
                        learnMoreCard.setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                AppUtils.logScreenEvent(QuestionActivity.this, "Question Screen limit popup");

                                Bundle bundle = new Bundle();
                                bundle.putString("catId", "0");
                                bundle.putString("catName", "0");
                                bundle.putString("courseId", "0");
                                bundle.putString("source", "Question limit popup");
                                bundle.putString("ad_text", "Maximum question limit reached for the day");
                                Intent intent = new Intent(QuestionActivity.this, SubscriptionPaymentActivity.class);
                                intent.putExtras(bundle);
                                startActivity(intent);
                                finish();
                            }
                        });
                    }
                } else {
                    questionsViewed = 0;
                    viewPrefs.edit().putString("questions_viewed_date", currentDate).apply();
                    loadPostsFromViewModel();
                }
            } catch (Exception e) {
                e.printStackTrace();
                loadPostsFromViewModel();
            }
        } else {
            loadPostsFromViewModel();
        }

        shareButton.setOnClickListener(this);
        reportButton.setOnClickListener(this);
        bufferView.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
        backButton.setOnClickListener(this);
        submitAnswerText.setOnClickListener(this);
        submitAnswerButton.setOnClickListener(this);
        goToLearnButton.setOnClickListener(this);
        viewAllCard.setOnClickListener(this);
        similarContentsCard.setOnClickListener(this);
        tryAgainText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                loadForumPosts("");
            }
        });
        downloadsCard.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(QuestionActivity.this, OfflineContentActivity.class));
            }
        });
        // Assigned only here, after loading has started; startOfferTimer, onPause and
        // shareQuestionLink read it, and all of them run after onCreate.
        prefs = PreferenceManager.getDefaultSharedPreferences(this);
        String catId = prefs.getString("catId", "");
        String catName = prefs.getString("catName", "");
        setupInfinityBanner(catName, catId);
        similarContents = new ArrayList<>();
        similarContentAdapter = new SearchContentAdapter(this, similarContents, Boolean.TRUE);
        similarContentsList.setLayoutManager(new LinearLayoutManager(this));
        similarContentsList.setAdapter(similarContentAdapter);
        // The share sheet appears only for a share-flow launch that is not for a question that
        // already exists.
        if (!isAlreadyExist && shareDialogFlag) {
            showShareDialog();
        }

        AppConstants.questionScreenVisited = Boolean.TRUE;
        // Counts visits to this screen in special_offer_iteration_question before calling
        // showSpecialOffer with 3.
        int adMessageIterationCount = defaultPrefs.getInt("special_offer_iteration_question", 0) + 1;
        defaultPrefs.edit().putInt("special_offer_iteration_question", adMessageIterationCount).apply();
        AppUtils.Companion.showSpecialOffer(this, 3);
    }

    /**
     * Dismisses dialogs still showing so their windows do not outlive the activity, clears window
     * flag 1024 and unregisters the attach receiver.
     */
    @Override
    protected void onDestroy() {
        if (activeDialog != null) {
            activeDialog.dismiss();
        }
        if (shareSheet != null) {
            shareSheet.dismiss();
        }
        getWindow().clearFlags(1024);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(resultReceiver);
        super.onDestroy();
    }

    /**
     * Reuses this screen for another question. It resets the scroll, both lists and the question
     * text, builds a fresh adapter on the same forumPosts with the new forumId, and reruns the
     * daily limit check before loading. sourceUrl, isAlreadyExist and the logged-view flags keep
     * their earlier values. No share sheet or answer panel opens here; openAnswerDialog only
     * affects the fetch handler's edit flow.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        Bundle extras = intent.getExtras();
        DebugLog.logError("adMessageIndex5", "new Intent");
        if (extras != null) {

            forumId = extras.getString("forum_id", "");
            openAnswerDialog = extras.getBoolean("OpenAnswerDialog", false);
            shareDialogFlag = extras.getBoolean("ShareQuestionDialog", false);
            scrollView.scrollTo(0, 0);
            forumPosts.clear();
            // Clearing serverPosts makes the next response count as changed and makes
            // saveAnswersOffline treat the question as new.
            serverPosts.clear();
            questionText = "";
            questionAdapter = new ForumAnswerAdapter(this, forumPosts, forumId);
            questionAdapter.setActionListener(new ForumAnswerAdapter.AnswerActionListener() {
                @Override
                public void onPostDeleted() {
                    deleteLocalPost(forumId);
                    finish();
                    Intent intent = new Intent("question_deleted");
                    LocalBroadcastManager.getInstance(QuestionActivity.this).sendBroadcast(intent);
                }

                @Override
                public void onRetry() {
                    retryLoad();
                }

                @Override
                public void onImageSelected(String post) {
                    UserData userData = userSession.getUserData();
                    if (userData != null && userData.isMobileVerified()) {
                        showQuestionBody(post);
                    } else {
                        PhonePopup.showVerificationPopup(QuestionActivity.this, "Please verify your number to post an image. Only Verified users can post answers.");
                    }
                }
            });
            questionsList.setLayoutManager(new LinearLayoutManager(this));
            questionsList.setAdapter(questionAdapter);

            if (!isPaidUser && !shareDialogFlag) {
                questionsViewed = viewPrefs.getInt("questions_viewed", 0);
                SimpleDateFormat sdf = new SimpleDateFormat("MM/dd/yyyy", Locale.US);
                Calendar calendar = Calendar.getInstance();
                calendar.setTimeInMillis(System.currentTimeMillis());
                String currentDate = sdf.format(calendar.getTime());
                String questionsViewedDate = viewPrefs.getString("questions_viewed_date", currentDate);

                try {
                    Date d = sdf.parse(questionsViewedDate);
                    Date d2 = sdf.parse(currentDate);
                    long time1 = d.getTime();
                    long diff = d2.getTime() - time1;
                    if (diff < 86400000) {
                        if (questionsViewed < 40) {
                            if (diff == 0) {
                                viewPrefs.edit().putString("questions_viewed_date", currentDate).apply();
                            }
                            loadPostsFromViewModel();
                        } else {
                            placeholderLayout.setVisibility(View.VISIBLE);
                            limitLayout.setVisibility(View.VISIBLE);
                            // Unlike the onCreate path, this one also logs the limit popup's view
                            // and learn-more events.
                            Bundle bundle = new Bundle();
                            bundle.putString("Activity", QuestionActivity.class.getSimpleName());
                            analytics.logEvent("MaxLimit_popup_view", bundle);
                            limitMessage.setText(R.string.question_limit_message);
                            limitText.setText(R.string.maximum_question_limit_reached);
                            learnMoreCard.setOnClickListener(new OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    AppUtils.logScreenEvent(QuestionActivity.this, "Question Screen limit popup");

                                    Bundle bundle = new Bundle();
                                    bundle.putString("catId", "0");
                                    bundle.putString("catName", "0");
                                    bundle.putString("courseId", "0");
                                    bundle.putString("source", "Question limit popup");
                                    bundle.putString("ad_text", "Maximum question limit reached for the day");
                                    Intent startSubscriptionFlow = new Intent(QuestionActivity.this, SubscriptionPaymentActivity.class);
                                    startSubscriptionFlow.putExtras(bundle);
                                    startActivity(startSubscriptionFlow);
                                    finish();
                                    Bundle eventBundle = new Bundle();
                                    eventBundle.putString("Activity", QuestionActivity.class.getSimpleName());
                                    analytics.logEvent("MaxLimit_popup_learn_more", eventBundle);
                                }
                            });
                        }
                    } else {
                        questionsViewed = 0;
                        viewPrefs.edit().putString("questions_viewed_date", currentDate).apply();
                        loadPostsFromViewModel();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    loadPostsFromViewModel();
                }
            } else {
                loadPostsFromViewModel();
            }
        }
    }

    @Override
    @SuppressLint("ApplySharedPref")
    public void onPause() {
        super.onPause();
        // Saves the countdown only while one is running, storing the seconds left plus the current
        // time in the format startOfferTimer parses. commit writes synchronously, so the values
        // are on disk before the activity may be stopped.
        if (remainingSeconds != 0 && offerTimer != null) {
            Date currentDate = new Date(System.currentTimeMillis());
            String formattedDate = new SimpleDateFormat("MM/dd/yyyy hh:mm:ss a", Locale.US).format(currentDate);
            prefs.edit().putLong("infinity_time_long", remainingSeconds).commit();
            prefs.edit().putString("infinity_time_date", formattedDate).commit();
            offerTimer.cancel();
        }
    }


    /**
     * For request code 1900, granting reopens the image chooser. Denial replaces any open dialog
     * with one offering the app settings or cancel, shown only while the activity is not closing.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 1900) {
            if (PermissionHelper.isPermissionGranted(grantResults)) {
                openImageChooser();
                return;
            }
            if (activeDialog != null && activeDialog.isShowing()) {
                activeDialog.dismiss();
            }
            activeDialog = new AlertDialog.Builder(this).setIcon(R.drawable.ic_valmerix_50dp).setTitle(R.string.valmerix).setMessage(PermissionHelper.deniedMessage).setPositiveButton("Settings", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int which) {
                    activeDialog.dismiss();
                    PermissionHelper.openSettings(QuestionActivity.this);
                }
            }).setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int which) {
                    activeDialog.dismiss();
                }
            }).create();
            try {
                if (!isFinishing() && !isDestroyed()) {
                    activeDialog.show();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Restarts the offer countdown from the values onPause saved, recomputing the time left on
     * every resume.
     */
    @Override
    public void onResume() {
        super.onResume();
        startOfferTimer();
    }

}
