/*
 * Builds a search results screen for the query kept in SearchResultActivity's static fields.
 * onCreateView creates the shared lists and, through setupViews, their adapters, then runs
 * loadSearchResults, whose completion starts loadForumResults: content, course and test sections
 * fill first, and the forum section and the no-results message follow. The host window refuses
 * touches from the start of the first request until the forum request ends, the first request
 * fails, or the view is destroyed. Row taps open a course, a content page or a quiz, while a
 * view-all row switches the activity to a tab. An ask button revealed by scrolling opens a forum
 * compose screen, posts a discussion or raises a demand depending on
 * SearchResultActivity.caseAskQ, and HomeViewModel supplies the enrolled courses list separately.
 */
package com.valmerix.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.URLSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.preference.PreferenceManager;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.valmerix.R;
import com.valmerix.activity.ContentPageActivity;
import com.valmerix.activity.ForumActivity2;
import com.valmerix.activity.SearchResultActivity;
import com.valmerix.activity.SubscriptionPaymentActivity;
import com.valmerix.adapter.CategoryAdapter;
import com.valmerix.adapter.CourseListAdapter3;
import com.valmerix.adapter.CourseSearchAdapter;
import com.valmerix.adapter.BlankAdapter;
import com.valmerix.adapter.ForumAdapter;
import com.valmerix.adapter.SubCourseAdapter3;
import com.valmerix.adapter.TestAdapter3;
import com.valmerix.callback.ViewPositionCallback;
import com.valmerix.commondialog.CommonAlertDialog;
import com.valmerix.commondialog.TwoButtonDialog;
import com.valmerix.customViews.LoadingDialog;
import com.valmerix.databinding.FragmentSearchResultBinding;
import com.valmerix.datamodels.Category;
import com.valmerix.datamodels.Course;
import com.valmerix.datamodels.ForumPost;
import com.valmerix.datamodels.Person;
import com.valmerix.datamodels.SearchAllV1Model;
import com.valmerix.datamodels.SearchAllV2Model;
import com.valmerix.datamodels.StartQuiz;
import com.valmerix.datamodels.StatusMessage;
import com.valmerix.datamodels.SubCourseContent;
import com.valmerix.datamodels.Test;
import com.valmerix.retrofit2.APIError;
import com.valmerix.retrofit2.CommonParams;
import com.valmerix.retrofit2.ResponseResolver;
import com.valmerix.retrofit2.RestClient;
import com.valmerix.util.ActivityNavigator;
import com.valmerix.util.AppUtils;
import com.valmerix.util.DebugLog;
import com.valmerix.util.PhonePopup;
import com.valmerix.util.UserSessionStore;
import com.valmerix.viewmodels.HomeViewModel;
import com.google.firebase.analytics.FirebaseAnalytics;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.disposables.CompositeDisposable;
import io.reactivex.rxjava3.disposables.Disposable;

import java.util.ArrayList;

public class SearchResultFragment extends Fragment
{
    /**
     * Filter categories shown as chips; onCreateView replaces this list with the
     * "categoryFilterList" argument, which can be null, so setupViews checks for both null and
     * empty before building the chip row.
     */
    private ArrayList<Category> categoryList;
    SharedPreferences prefs;
    FragmentSearchResultBinding binding;
    private BlankAdapter questionAdapter;
    private TestAdapter3 testAdapter;
    Activity activity;
    private CourseSearchAdapter courseAdapter;
    private ArrayList<Course> courseList;
    private SubCourseAdapter3 contentAdapter;
    private ArrayList<Course> enrolledCourseList;
    CourseListAdapter3 enrolledCourseAdapter;
    boolean isFromQuestion = false;
    private ArrayList<Test> testList;

    private ArrayList<ForumPost> forumList;
    private ForumAdapter forumAdapter;
    private ArrayList<Person> personList;

    /**
     * Sent as catName with both search requests. setupViews seeds it from the "catName" preference
     * (default "0"); a chip tap replaces it with the chip title, or with an empty string when that
     * title is "All" in any letter case.
     */
    private String categoryName = "";

    private CategoryAdapter categoryAdapter;

    FirebaseAnalytics analytics;
    /**
     * Set to true just before an ask-button request starts; while it is true the scroll listener
     * stops making the ask button visible again, although it still logs the view event.
     */
    boolean requestInProgress = false;
    private ArrayList<SubCourseContent> contentList;
    Context context;
    private CommonAlertDialog dialogHelper;
    /**
     * Holds the subscriptions of both search requests, added in onSubscribe; onDestroyView clears
     * it, which disposes any request still running so its callbacks no longer reach the old
     * binding.
     */
    private final CompositeDisposable disposables = new CompositeDisposable();
    UserSessionStore userSession;
    /**
     * Keeps the latest dialog built for a blocked request so the delayed runnable and the dialog's
     * own button handler can dismiss it later.
     */
    private AlertDialog alertDialog;

    /**
     * Posts the current query as a question on the content whose id is in
     * SearchResultActivity.conId. On success the ask button is hidden and the reply picks one of
     * three outcomes: blocked with a link, blocked without one, or accepted with a forum id. Any
     * other reply, such as an unblocked one with an empty forum id, only hides the button.
     */
    private void postDiscussContent() {
        CommonParams commonParams = new CommonParams.Builder().add("token", this.userSession.getToken()).add("apiKey", "YOUR_API_KEY").add("ContentId", SearchResultActivity.conId).add("QuestionText", SearchResultActivity.query).build();
        RestClient.getNewApiInterface().discussContent(commonParams.getMap()).enqueue(new ResponseResolver<StatusMessage>(this.activity, true, true, "Forum_DiscussContent", commonParams.toString()) {
            public void success(final StatusMessage status) {
                SearchResultFragment.this.binding.askQuestionButton.setVisibility(View.GONE);
                // Blocked replies reuse the server message; one that contains "href" is read as
                // HTML carrying a link to follow.
                if (status.isBlocked()) {
                    final String message = status.getMessage();
                    if (!TextUtils.isEmpty(message) && message.contains("href")) {
                        // Shows an indeterminate progress view together with the failure string,
                        // so the user sees a short wait before being sent to the link.
                        View progressView = LayoutInflater.from(SearchResultFragment.this.activity).inflate(R.layout.item_view_progress_bar, null);
                        ((ProgressBar) progressView.findViewById(R.id.progressBar)).setIndeterminate(true);
                        SearchResultFragment.this.alertDialog = new AlertDialog.Builder(SearchResultFragment.this.activity).setView(progressView).setCancelable(true).setMessage(R.string.discuss_test_que_failure).create();
                        try {
                            // isAdded keeps the dialog from showing once the fragment has left its
                            // activity, and the try block keeps a failed show from breaking the
                            // callback.
                            if (SearchResultFragment.this.isAdded()) {
                                SearchResultFragment.this.alertDialog.show();
                                TextView textView = SearchResultFragment.this.alertDialog.findViewById(android.R.id.message);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // After 3000 ms the progress dialog closes and the first link in the
                        // message opens; if that fails, a generic error toast shows instead. The
                        // runnable is posted whether or not the dialog was shown.
                        new Handler().postDelayed(new Runnable() {
                            public void run() {
                                try {
                                    SearchResultFragment.this.alertDialog.dismiss();
                                    AppUtils.Companion.openFirstLink(message, SearchResultFragment.this.activity);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    Toast.makeText(SearchResultFragment.this.activity, R.string.something_went_wrong, Toast.LENGTH_SHORT).show();
                                }
                            }
                        }, 3000);
                    } else {
                        // Blocked reply without a link: the message is shown with a single OK
                        // button whose callback finishes the host activity.
                        CommonAlertDialog.create(SearchResultFragment.this.activity).showDialogWithButtonColor(null, status.getMessage(), "OK", true, new CommonAlertDialog.ButtonClickListener() {
                            public void onButtonClick() {
                                SearchResultFragment.this.activity.finish();
                            }
                        }, false);
                    }
                } else if (!TextUtils.isEmpty(status.getForumId())) {
                    // Accepted reply: only the secondary callback acts, opening the forum question
                    // by the returned id; the primary callback does nothing in this code.
                    TwoButtonDialog.create(SearchResultFragment.this.activity).showDialog(null, SearchResultFragment.this.getString(R.string.discuss_test_que_success), SearchResultFragment.this.getString(R.string.view), SearchResultFragment.this.getString(R.string.cancel), false, new TwoButtonDialog.ConfirmCallback() {
                        public void onPrimaryClick() {
                        }

                        public void onSecondaryClick() {
                            ActivityNavigator.openForumQuestion(SearchResultFragment.this.activity, status.getForumId(), false);
                        }
                    });
                }
            }

            public void failure(APIError error) {
            }
        });
    }

    /**
     * Raises a demand for the query, with DemandType, SuggestedCourseId and SuggestedContentId
     * taken from SearchResultActivity's static fields and an empty Description. Success handling
     * mirrors postDiscussContent: hide the ask button, then branch on blocked-with-link,
     * blocked-without-link and accepted-with-forum-id.
     */
    private void submitDemand() {
        CommonParams commonParams = new CommonParams.Builder().add("token", this.userSession.getToken()).add("apiKey", "YOUR_API_KEY").add("Topic", SearchResultActivity.query).add("Description", "").add("DemandType", SearchResultActivity.demandType).add("SuggestedCourseId", SearchResultActivity.courseId).add("SuggestedContentId", SearchResultActivity.conId).build();
        RestClient.getNewApiInterface().saveDemand(commonParams.getMap()).enqueue(new ResponseResolver<StatusMessage>(this.activity, true, true, "Forum_SaveDemand", commonParams.toString()) {
            public void success(final StatusMessage status) {
                SearchResultFragment.this.binding.askQuestionButton.setVisibility(View.GONE);
                if (status.isBlocked()) {
                    final String message = status.getMessage();
                    if (!TextUtils.isEmpty(message) && message.contains("href")) {
                        // The message is shown as plain text: toSpanned turns the HTML into text
                        // and each double line break collapses to one, e.g. "a\n\nb" becomes
                        // "a\nb".
                        SearchResultFragment.this.alertDialog = new AlertDialog.Builder(SearchResultFragment.this.activity).setTitle(R.string.valmerix).setIcon(R.drawable.ic_valmerix_50dp).setCancelable(true).setMessage(AppUtils.Companion.toSpanned(message).toString().replaceAll("\n\n", "\n")).setPositiveButton("View Question", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                CharSequence fromHtml = Html.fromHtml(message);
                                // Parses the raw HTML again to find link spans over the whole
                                // text; only the first link is routed, with "Course" passed as the
                                // source, and when there is no link nothing is routed.
                                URLSpan[] spans = new SpannableStringBuilder(fromHtml).getSpans(0, fromHtml.length(), URLSpan.class);
                                if (spans.length > 0) {
                                    URLSpan span = spans[0];
                                    AppUtils.Companion.routeUri(Uri.parse(span.getURL()), SearchResultFragment.this.activity, "Course");
                                    if (SearchResultFragment.this.alertDialog != null) {
                                        SearchResultFragment.this.alertDialog.dismiss();
                                    }
                                }
                            }
                        }).setNegativeButton("Search Answer", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                // Opens a fresh SearchResultActivity for the same query, letting
                                // the user look for answers instead of following the link.
                                Intent intent = new Intent(SearchResultFragment.this.activity, SearchResultActivity.class);
                                intent.putExtra("query", SearchResultActivity.query);
                                SearchResultFragment.this.startActivity(intent);
                            }
                        }).create();
                        try {
                            if (SearchResultFragment.this.isAdded()) {
                                SearchResultFragment.this.alertDialog.show();
                            }
                        } catch (Exception unused) {
                        }
                    } else {
                        // Blocked reply without a link: the message shows with an okay button
                        // whose callback does nothing.
                        SearchResultFragment.this.dialogHelper.showDialog(null, status.getMessage(), SearchResultFragment.this.getString(R.string.okay), true, new CommonAlertDialog.ButtonClickListener() {
                            public void onButtonClick() {
                            }
                        });
                    }
                } else if (!TextUtils.isEmpty(status.getForumId())) {
                    // Accepted reply: a fixed confirmation dialog whose OK finishes the host
                    // activity.
                    SearchResultFragment.this.dialogHelper.showDialog("Request Received", "Your request has been shared with the Course Creator and even posted as a question in the community to get a faster response.", "OK", false, new CommonAlertDialog.ButtonClickListener() {
                        public void onButtonClick() {
                            SearchResultFragment.this.activity.finish();
                        }
                    });
                }
            }

            public void failure(APIError error) {
            }
        });
    }

    /**
     * Starts a quiz chosen from the test results and decides where to go next. The token is left
     * empty when the fragment has no activity, and an empty courseId is sent as "-1", so a test
     * with courseId "" posts CourseID=-1. The loading dialog shown here is dismissed on both
     * success and failure.
     */
    private void startQuiz3(final String quizId, final String courseId) {
        LoadingDialog.show(getActivity());
        String token = "";
        if (getActivity() != null) {
            token = UserSessionStore.getInstance(getActivity()).getToken();
        }
        CommonParams commonParams = new CommonParams.Builder().add("apiKey", "YOUR_API_KEY").add("token", token).add("quizId", quizId).add("quizguid", "").add("CourseID", !TextUtils.isEmpty(courseId) ? courseId : "-1").add("sourceUrl", "question search").build();
        RestClient.getNewApiInterface().startQuiz(commonParams.getMap()).enqueue(new ResponseResolver<StartQuiz>(getActivity(), "Test_StartQuiz", commonParams.toString()) {
            public void failure(APIError error) {
                LoadingDialog.dismiss();
            }

            public void success(StartQuiz startQuiz) {
                LoadingDialog.dismiss();
                // The saved category id and name, both defaulting to "0", are read here and
                // forwarded to the payment screen.
                String string = SearchResultFragment.this.prefs.getString("catId", "0");
                String string2 = SearchResultFragment.this.prefs.getString("catName", "0");
                // A quiz the user may open, or one that cannot be bought, goes straight to the
                // instructions screen with source code 6; only an inaccessible, purchasable quiz
                // falls through to the payment flow.
                if (startQuiz.isAccessible() || !startQuiz.isPurchasable()) {
                    ActivityNavigator.openTestInstructionsWithSource(SearchResultFragment.this.getActivity(), quizId, "", courseId, 6, "");
                    return;
                }
                AppUtils.logScreenEvent(SearchResultFragment.this.getActivity(), "Test Instructions Screen paid test");
                Bundle bundle = new Bundle();
                bundle.putString("courseId", startQuiz.getCourseId());
                bundle.putString("catId", string);
                bundle.putString("catName", string2);
                bundle.putString("source", "Paid Test");
                // The payment screen receives the quiz id prefixed with "qid=", e.g. id 42 becomes
                // "qid=42", together with the course id, bundle id and infinity flag from the
                // response.
                bundle.putString("id", "qid=" + startQuiz.getId());
                bundle.putInt("bundleId", startQuiz.getCurrentBundleId());
                bundle.putBoolean("isInfinity", startQuiz.isInfinity());
                Intent intent = new Intent(SearchResultFragment.this.getActivity(), SubscriptionPaymentActivity.class);
                intent.putExtras(bundle);
                // Started for a result with request code 200; onActivityResult reacts only to
                // 1578, so returning from payment changes nothing here.
                SearchResultFragment.this.startActivityForResult(intent, 200);
            }
        });
    }

    /**
     * Arguments are read in onCreateView: "isFromQuestion" and the "categoryFilterList" parcelable
     * list.
     */
    public static SearchResultFragment newInstance(Bundle args) {
        SearchResultFragment searchResultFragment = new SearchResultFragment();
        searchResultFragment.setArguments(args);
        return searchResultFragment;
    }

    /**
     * First of two chained searches: it fills the content, course and test sections, then on
     * completion starts loadForumResults. The window is made untouchable for the whole chain, so
     * taps are ignored until the forum request ends, this request fails, or the view is destroyed.
     */
    void loadSearchResults(String query, String token) {
        if (getActivity() != null) {
            getActivity().getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE, WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
        }
        // Every result and empty-state layout is hidden and a quote with the shimmer placeholder
        // takes their place while the request runs.
        this.binding.resultsLayout.setVisibility(View.GONE);
        this.binding.emptyState.messageLayout.setVisibility(View.GONE);
        this.binding.noResultsLayout.setVisibility(View.GONE);
        this.binding.emptyState.topLayout.setVisibility(View.GONE);
        this.binding.shimmerLayout.tvQuote.setText(AppUtils.Companion.getNextQuote(getActivity()));
        AppUtils.Companion.showShimmer(this.binding.shimmerLayout.shimmerView);
        CommonParams commonParams = new CommonParams.Builder().add("apiKey", "YOUR_API_KEY").add("query", query).add("token", token).add("catName", this.categoryName).build();
        DebugLog.logError("apicalling", "__" + commonParams.getMap());
        RestClient.getNewApiInterfaceWithRxJava().searchAllV1(commonParams.getMap()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<SearchAllV1Model>() {
            public void onComplete() {
                DebugLog.logError("api", "__completed");
                SearchResultFragment.this.binding.swipeRefreshLayout.setRefreshing(false);
                // Completion chains the forum search, using the activity's current query and the
                // session token rather than this method's arguments; the touch block stays on
                // until that request finishes.
                SearchResultFragment.this.loadForumResults(SearchResultActivity.query, SearchResultFragment.this.userSession.getToken());
            }

            // A failure here unlocks the window and removes the shimmer, but the forum search is
            // not started, so neither the forum section nor the no-results message appears.
            public void onError(Throwable throwable) {
                DebugLog.logError("api", "__" + throwable.getLocalizedMessage());
                SearchResultFragment.this.binding.swipeRefreshLayout.setRefreshing(false);
                if (SearchResultFragment.this.getActivity() != null) {
                    SearchResultFragment.this.getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                }
                AppUtils.Companion.hideShimmer(SearchResultFragment.this.binding.shimmerLayout.shimmerView);
                SearchResultFragment.this.binding.shimmerLayout.getRoot().setVisibility(View.GONE);
            }

            public void onNext(SearchAllV1Model searchAllV1Model) {
                DebugLog.logError("api", "__" + searchAllV1Model);
                SearchResultFragment.this.binding.shimmerLayout.getRoot().setVisibility(View.GONE);
                SearchResultFragment.this.binding.swipeRefreshLayout.setRefreshing(false);
                // Clearing first makes each response replace the earlier one, so a refresh or a
                // category change does not stack duplicates.
                SearchResultFragment.this.testList.clear();
                SearchResultFragment.this.courseList.clear();
                SearchResultFragment.this.contentList.clear();
                SearchResultFragment.this.binding.shimmerLayout.getRoot().setVisibility(View.GONE);
                SearchResultFragment.this.binding.noResultsLayout.setVisibility(View.GONE);
                SearchResultFragment.this.binding.resultsLayout.setVisibility(View.VISIBLE);
                SearchResultFragment.this.binding.contentSection.setVisibility(View.VISIBLE);
                SearchResultFragment.this.binding.testSection.setVisibility(View.VISIBLE);
                SearchResultFragment.this.binding.courseSection.setVisibility(View.VISIBLE);
                // Only when all three lists are null do the sections stay visible; they are then
                // empty and their titles get a forward arrow and open tabs 2, 1 and 3. Lists that
                // are present but empty take the other branch and hide their sections, and either
                // way the emptiness check in loadForumResults later decides about the no-results
                // message.
                if (searchAllV1Model.getCourses() == null && searchAllV1Model.getContent() == null && searchAllV1Model.getTest() == null) {
                    SearchResultFragment.this.binding.contentSection.setVisibility(View.VISIBLE);
                    SearchResultFragment.this.binding.testSection.setVisibility(View.VISIBLE);
                    AppUtils.Companion.hideShimmer(SearchResultFragment.this.binding.shimmerLayout.shimmerView);
                    SearchResultFragment.this.binding.tvContentTitle.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_forward_arrow, 0);
                    SearchResultFragment.this.binding.tvContentTitle.setOnClickListener(new View.OnClickListener() {
                        public void onClick(View view) {
                            SearchResultActivity.selectTab(2);
                        }
                    });
                    SearchResultFragment.this.binding.tvCourseTitle.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_forward_arrow, 0);
                    SearchResultFragment.this.binding.tvCourseTitle.setOnClickListener(new View.OnClickListener() {
                        public void onClick(View view) {
                            SearchResultActivity.selectTab(1);
                        }
                    });
                    SearchResultFragment.this.binding.tvTestTitle.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_forward_arrow, 0);
                    SearchResultFragment.this.binding.tvTestTitle.setOnClickListener(new View.OnClickListener() {
                        public void onClick(View view) {
                            SearchResultActivity.selectTab(3);
                        }
                    });
                } else {
                    // Each section is shown only when its list has at least one item; the adapters
                    // hold these same list objects, so notifyDataSetChanged is enough to redraw
                    // them.
                    if (searchAllV1Model.getContent() != null && searchAllV1Model.getContent().size() != 0) {
                        SearchResultFragment.this.contentList.addAll(searchAllV1Model.getContent());
                        SearchResultFragment.this.contentAdapter.notifyDataSetChanged();
                        SearchResultFragment.this.binding.contentSection.setVisibility(View.VISIBLE);
                    } else {
                        SearchResultFragment.this.binding.contentSection.setVisibility(View.GONE);
                    }
                    if (searchAllV1Model.getCourses() != null && searchAllV1Model.getCourses().size() != 0) {
                        SearchResultFragment.this.courseList.addAll(searchAllV1Model.getCourses());
                        SearchResultFragment.this.courseAdapter.notifyDataSetChanged();
                        SearchResultFragment.this.binding.courseSection.setVisibility(View.VISIBLE);
                    } else {
                        SearchResultFragment.this.binding.courseSection.setVisibility(View.GONE);
                    }
                    if (searchAllV1Model.getTest() != null && searchAllV1Model.getTest().size() != 0) {
                        SearchResultFragment.this.testList.addAll(searchAllV1Model.getTest());
                        SearchResultFragment.this.testAdapter.notifyDataSetChanged();
                        SearchResultFragment.this.binding.testSection.setVisibility(View.VISIBLE);
                    } else {
                        SearchResultFragment.this.binding.testSection.setVisibility(View.GONE);
                    }
                    // With real results the forward arrows are removed from all three titles.
                    SearchResultFragment.this.binding.tvContentTitle.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                    SearchResultFragment.this.binding.tvTestTitle.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                    SearchResultFragment.this.binding.tvCourseTitle.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                }
            }

            public void onSubscribe(Disposable disposable) {
                SearchResultFragment.this.disposables.add(disposable);
            }
        });
    }

    /**
     * Second search, for forum posts, run on the io scheduler with results delivered on the main
     * thread. Its completion ends the loading state for the whole screen and decides whether to
     * show the no-results message.
     */
    void loadForumResults(final String query, String token) {
        CommonParams commonParams = new CommonParams.Builder().add("apiKey", "YOUR_API_KEY").add("query", query).add("token", token).add("sourceUrl", "sourceURL").add("catName", this.categoryName).build();
        RestClient.getNewApiInterfaceWithRxJava().searchAllV2(commonParams.getMap()).subscribeOn(io.reactivex.rxjava3.schedulers.Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<SearchAllV2Model>() {
            public void onComplete() {
                if (SearchResultFragment.this.getActivity() != null) {
                    SearchResultFragment.this.getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                }
                SearchResultFragment.this.binding.swipeRefreshLayout.setRefreshing(false);
                SearchResultFragment.this.binding.emptyState.loadingView.stopShimmer();
                SearchResultFragment.this.binding.emptyState.loadingView.setVisibility(View.GONE);
                // The no-results message appears only when every list is empty after both
                // searches, e.g. query "xyz" with no hits shows "No results found for 'xyz'."
                // followed by the retry hint.
                if (SearchResultFragment.this.forumList.size() == 0 && SearchResultFragment.this.personList.size() == 0 && SearchResultFragment.this.testList.size() == 0 && SearchResultFragment.this.contentList.size() == 0 && SearchResultFragment.this.courseList.size() == 0) {
                    SearchResultFragment.this.binding.contentSection.setVisibility(View.GONE);
                    SearchResultFragment.this.binding.testSection.setVisibility(View.GONE);
                    SearchResultFragment.this.binding.courseSection.setVisibility(View.GONE);
                    if (SearchResultFragment.this.getActivity() != null) {
                        SearchResultFragment.this.getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                    }
                    SearchResultFragment.this.binding.emptyState.messageIcon.setVisibility(View.VISIBLE);
                    SearchResultFragment.this.binding.emptyState.actionButton.setVisibility(View.GONE);
                    SearchResultFragment.this.binding.emptyState.messageLayout.setVisibility(View.VISIBLE);
                    SearchResultFragment.this.binding.emptyState.messageText.setText(String.format("No results found for '%s'.\n You can try again with a different keyword.", query));
                    SearchResultFragment.this.binding.noResultsLayout.setVisibility(View.VISIBLE);
                }
            }

            public void onError(Throwable throwable) {
                // Errors take the same path as completion, so the window is unlocked, the loading
                // view is hidden and the emptiness check still runs.
                onComplete();
            }

            public void onNext(SearchAllV2Model searchAllV2Model) {
                SearchResultFragment.this.binding.swipeRefreshLayout.setRefreshing(false);
                // Replace, not append, so a refresh or category change does not duplicate posts
                SearchResultFragment.this.forumList.clear();
                if (searchAllV2Model.getForum() != null) {
                    SearchResultFragment.this.forumList.addAll(searchAllV2Model.getForum());
                }
                // The forum section shows only when the reply held at least one post; a null forum
                // list counts as empty.
                if (SearchResultFragment.this.forumList.size() > 0) {
                    SearchResultFragment.this.forumAdapter.notifyDataSetChanged();
                    SearchResultFragment.this.binding.forumSection.setVisibility(View.VISIBLE);
                } else {
                    SearchResultFragment.this.binding.forumSection.setVisibility(View.GONE);
                }
            }

            public void onSubscribe(Disposable disposable) {
                SearchResultFragment.this.disposables.add(disposable);
            }
        });
    }

    /**
     * Wires the view-all buttons, the scroll-driven ask button, the category chips, the result
     * lists and the ask button's action. It must run after the lists are created and before any
     * search, since the search callbacks call the adapters made here.
     */
    void setupViews() {
        // Tab indexes match the rest of the screen: 1 for courses, 2 for content, 3 for tests.
        this.binding.viewAllCourses.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                SearchResultActivity.selectTab(1);
            }
        });
        this.binding.viewAllContent.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                SearchResultActivity.selectTab(2);
            }
        });
        this.binding.viewAllTests.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                SearchResultActivity.selectTab(3);
            }
        });
        // View.OnScrollChangeListener exists from API 23, so on older devices the ask button is
        // never revealed by scrolling.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Show the ask-question button once the course, forum or content section scrolls into view
            this.binding.scrollView.setOnScrollChangeListener(new View.OnScrollChangeListener() {
                public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                    // getHitRect only fills the rect; each getLocalVisibleRect call overwrites it
                    // with the section's visible part and returns whether any of the section is on
                    // screen.
                    Rect rect = new Rect();
                    SearchResultFragment.this.binding.scrollView.getHitRect(rect);
                    // When the course section is visible only its position counts; otherwise the
                    // forum section is checked, and the content section counts only when both
                    // course and forum sections are gone. The view event is logged on every
                    // matching scroll step, even while the button stays hidden.
                    if (SearchResultFragment.this.binding.courseSection.getVisibility() == View.VISIBLE) {
                        if (SearchResultFragment.this.binding.courseSection.getLocalVisibleRect(rect)) {
                            if (!SearchResultFragment.this.requestInProgress) {
                                SearchResultFragment.this.binding.askQuestionButton.setVisibility(View.VISIBLE);
                            }
                            SearchResultFragment.this.analytics.logEvent("Discuss_ask_askQues_view", null);
                        }
                    } else if (SearchResultFragment.this.binding.forumSection.getLocalVisibleRect(rect)) {
                        if (!SearchResultFragment.this.requestInProgress) {
                            SearchResultFragment.this.binding.askQuestionButton.setVisibility(View.VISIBLE);
                        }
                        SearchResultFragment.this.analytics.logEvent("Discuss_ask_askQues_view", null);
                    } else if (SearchResultFragment.this.binding.forumSection.getVisibility() == View.GONE && SearchResultFragment.this.binding.courseSection.getVisibility() == View.GONE && SearchResultFragment.this.binding.contentSection.getLocalVisibleRect(rect)) {
                        if (!SearchResultFragment.this.requestInProgress) {
                            SearchResultFragment.this.binding.askQuestionButton.setVisibility(View.VISIBLE);
                        }
                        SearchResultFragment.this.analytics.logEvent("Discuss_ask_askQues_view", null);
                    }
                }
            });
        }
        this.binding.shimmerLayout.tvQuote.setText(AppUtils.Companion.getNextQuote(this.activity));
        // Read on every setupViews call; a missing preference yields "0", which is passed to the
        // chip adapter as the current category.
        this.categoryName = this.prefs.getString("catName", "0");
        if (this.categoryList == null || this.categoryList.size() == 0) {
            this.binding.categoryFilter.rvCategories.setVisibility(View.GONE);
        } else {
            // The adapter is given -1 as the selected position along with the current category
            // name.
            this.categoryAdapter = new CategoryAdapter(this.categoryList, -1, this.categoryName, new ViewPositionCallback() {
                public void onItemClick(View view, int position) {
                    // A chip tap hides all five sections and shows the shimmer before anything
                    // else; a position of -1 then leaves the screen in this loading look with no
                    // new request.
                    SearchResultFragment.this.binding.contentSection.setVisibility(View.GONE);
                    SearchResultFragment.this.binding.testSection.setVisibility(View.GONE);
                    SearchResultFragment.this.binding.courseSection.setVisibility(View.GONE);
                    SearchResultFragment.this.binding.peopleSection.setVisibility(View.GONE);
                    SearchResultFragment.this.binding.forumSection.setVisibility(View.GONE);
                    SearchResultFragment.this.binding.shimmerLayout.getRoot().setVisibility(View.VISIBLE);
                    DebugLog.logError("search", "__" + position + "__" + SearchResultFragment.this.categoryName);
                    // Example: tapping the chip titled "All" sends catName as an empty string,
                    // while any other title is sent unchanged; the search then reruns for the same
                    // query.
                    if (position != -1 && SearchResultFragment.this.categoryList.size() > 0) {
                        SearchResultFragment.this.categoryAdapter.setSelectedPosition(position);
                        SearchResultFragment.this.categoryName = SearchResultFragment.this.categoryList.get(position).getTitle();
                        if (SearchResultFragment.this.categoryName.equalsIgnoreCase("All")) {
                            SearchResultFragment.this.categoryName = "";
                        }
                        SearchResultFragment.this.loadSearchResults(SearchResultActivity.query, SearchResultFragment.this.userSession.getToken());
                        SearchResultFragment.this.categoryAdapter.notifyDataSetChanged();
                    }
                }
            });
            this.binding.categoryFilter.rvCategories.setVisibility(View.VISIBLE);
            this.binding.categoryFilter.rvCategories.setNestedScrollingEnabled(false);
            // The category chips form one horizontally scrolling row.
            this.binding.categoryFilter.rvCategories.setLayoutManager(new LinearLayoutManager(getActivity(), RecyclerView.HORIZONTAL, false));
            this.binding.categoryFilter.rvCategories.setAdapter(this.categoryAdapter);
            DebugLog.logError("search", "__added adapter__" + this.categoryName);
        }
        // Course cards sit in a horizontal grid of two rows, since span count 2 with horizontal
        // orientation counts rows.
        this.binding.rvCourses.setLayoutManager(new GridLayoutManager(this.activity, 2, RecyclerView.HORIZONTAL, false));
        this.binding.rvContent.setLayoutManager(new LinearLayoutManager(this.activity));
        this.binding.rvTests.setLayoutManager(new LinearLayoutManager(this.activity));
        this.binding.rvForum.setLayoutManager(new LinearLayoutManager(this.activity));
        this.forumAdapter = new ForumAdapter(this.activity, this.forumList);
        // The last test row acts as a view-all item: with four tests, position 3 opens tab 3 and
        // positions 0 to 2 start that test's quiz. isAdded keeps taps from acting after the
        // fragment has been removed.
        this.testAdapter = new TestAdapter3(this.activity, this.testList, new ViewPositionCallback() {
            public void onItemClick(View view, int position) {
                if (SearchResultFragment.this.isAdded()) {
                    if (position == SearchResultFragment.this.testList.size() - 1) {
                        SearchResultActivity.selectTab(3);
                    } else {
                        Test test = SearchResultFragment.this.testList.get(position);
                        SearchResultFragment.this.startQuiz3(test.getId(), test.getCourseId());
                    }
                }
            }
        });
        // Same pattern as tests: the last course row opens tab 1, any other row opens that course.
        this.courseAdapter = new CourseSearchAdapter(this.activity, this.courseList, new ViewPositionCallback() {
            public void onItemClick(View view, int position) {
                if (SearchResultFragment.this.isAdded()) {
                    if (position == SearchResultFragment.this.courseList.size() - 1) {
                        SearchResultActivity.selectTab(1);
                    } else {
                        ActivityNavigator.openCourse(SearchResultFragment.this.getActivity(), SearchResultFragment.this.courseList.get(position).getCourseId());
                    }
                }
            }
        });
        // Content uses a fixed view-all slot when the list is long. With eight items, position 5
        // opens tab 2 while positions 0 to 4, 6 and 7 open the content page; with three items,
        // position 2 opens tab 2.
        this.contentAdapter = new SubCourseAdapter3(this.activity, this.contentList, new ViewPositionCallback() {
            public void onItemClick(View view, int position) {
                if (SearchResultFragment.this.isAdded()) {
                    if (SearchResultFragment.this.contentList.size() > 5) {
                        if (position == 5) {
                            DebugLog.logError("ViewAllClicked1", "ViewAllClicked1");
                            SearchResultActivity.selectTab(2);
                        } else {
                            Bundle bundle = new Bundle();
                            bundle.putString("Clicked_Index", String.valueOf(position));
                            SubCourseContent subCourseContent = SearchResultFragment.this.contentList.get(position);
                            Bundle bundle2 = new Bundle();
                            // ContentPageActivity gets the content id, its type and the fixed
                            // "Search Content" and "Search" click-source values.
                            bundle2.putLong("conId", subCourseContent.getConId());
                            bundle2.putString("contentType", subCourseContent.getType());
                            bundle2.putString("click_src", "Search Content");
                            bundle2.putString("click_src_name", "Search");
                            Intent intent = new Intent(SearchResultFragment.this.getActivity(), ContentPageActivity.class);
                            intent.putExtras(bundle2);
                            SearchResultFragment.this.getActivity().startActivity(intent);
                        }
                    } else if (position == SearchResultFragment.this.contentList.size() - 1) {
                        DebugLog.logError("ViewAllClicked2", "ViewAllClicked2");
                        SearchResultActivity.selectTab(2);
                    } else {
                        Bundle bundle3 = new Bundle();
                        bundle3.putString("Clicked_Index", String.valueOf(position));
                        SubCourseContent subCourseContent2 = SearchResultFragment.this.contentList.get(position);
                        Bundle bundle4 = new Bundle();
                        bundle4.putLong("conId", subCourseContent2.getConId());
                        bundle4.putString("contentType", subCourseContent2.getType());
                        bundle4.putString("click_src", "Search Content");
                        bundle4.putString("click_src_name", "Search");
                        Intent intent2 = new Intent(SearchResultFragment.this.getActivity(), ContentPageActivity.class);
                        intent2.putExtras(bundle4);
                        if (SearchResultFragment.this.getActivity() != null) {
                            SearchResultFragment.this.getActivity().startActivity(intent2);
                        }
                    }
                }
            }
        });
        this.binding.rvForum.setAdapter(this.forumAdapter);
        this.binding.rvContent.setAdapter(this.contentAdapter);
        this.binding.rvCourses.setAdapter(this.courseAdapter);
        this.binding.rvTests.setAdapter(this.testAdapter);
        this.binding.rvQuestions.setAdapter(this.questionAdapter);
        // caseAskQ values 2 and 3 relabel the ask banner as a request; every other value keeps the
        // layout's own texts.
        if (SearchResultActivity.caseAskQ != 2) {
            if (SearchResultActivity.caseAskQ == 3) {
                this.binding.tvAskTitle.setText("Not what you were looking for?");
                this.binding.tvAskAction.setText("Raise a Request");
            }
        } else {
            this.binding.tvAskTitle.setText("Not what you were looking for?");
            this.binding.tvAskAction.setText("Raise a Request");
        }
        this.binding.askQuestionButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // Only a user whose stored profile has a verified mobile number may ask; otherwise
                // the phone verification popup opens and nothing is sent.
                if (SearchResultFragment.this.userSession.getUserData() == null || !SearchResultFragment.this.userSession.getUserData().isMobileVerified()) {
                    PhonePopup.showVerificationPopup(SearchResultFragment.this.activity, "");
                    return;
                }
                // caseAskQ 1 opens the forum compose screen with the query and context ids, 2 and
                // 4 post a discussion, 3 submits a demand, and any other value sends nothing; the
                // click event is logged in every verified case.
                if (SearchResultActivity.caseAskQ != 1) {
                    if (SearchResultActivity.caseAskQ != 2) {
                        if (SearchResultActivity.caseAskQ != 3) {
                            if (SearchResultActivity.caseAskQ == 4) {
                                SearchResultFragment.this.requestInProgress = true;
                                SearchResultFragment.this.postDiscussContent();
                            }
                        } else {
                            SearchResultFragment.this.requestInProgress = true;
                            SearchResultFragment.this.submitDemand();
                        }
                    } else {
                        SearchResultFragment.this.requestInProgress = true;
                        SearchResultFragment.this.postDiscussContent();
                    }
                } else {
                    Intent intent = new Intent(SearchResultFragment.this.activity, ForumActivity2.class);
                    Bundle bundle = new Bundle();
                    bundle.putInt("caseAskQ", SearchResultActivity.caseAskQ);
                    bundle.putString("question_string", SearchResultActivity.query);
                    bundle.putLong("conId", SearchResultActivity.conId);
                    bundle.putString("courseId", SearchResultActivity.courseId);
                    bundle.putInt("DemandType", SearchResultActivity.demandType);
                    intent.putExtras(bundle);
                    // Request code 1578 is matched in onActivityResult, which then closes the
                    // search activity.
                    SearchResultFragment.this.startActivityForResult(intent, 1578);
                }
                SearchResultFragment.this.analytics.logEvent("Discuss_ask_askQues_click", null);
            }
        });
    }

    /**
     * Fills the enrolled-courses list from HomeViewModel, a ViewModel scoped to this fragment. The
     * list and adapter are rebuilt on every call, and the observer is tied to the view lifecycle.
     */
    public void loadEnrolledCourses() {
        this.enrolledCourseList = new ArrayList<>();
        this.binding.rvEnrolledCourses.setNestedScrollingEnabled(false);
        this.binding.rvEnrolledCourses.setHasFixedSize(false);
        this.binding.rvEnrolledCourses.setLayoutManager(new LinearLayoutManager(getActivity()));
        this.enrolledCourseAdapter = new CourseListAdapter3(getActivity(), true, this.enrolledCourseList, new ViewPositionCallback() {
            public void onItemClick(View view, int position) {
                ActivityNavigator.openCourse(SearchResultFragment.this.activity, SearchResultFragment.this.enrolledCourseList.get(position).getCourseId());
            }
        });
        this.binding.rvEnrolledCourses.setAdapter(this.enrolledCourseAdapter);
        final HomeViewModel homeViewModel = new ViewModelProvider(this).get(HomeViewModel.class);
        homeViewModel.loadData("enrolled_courses");
        homeViewModel.getEnrolledCoursesData().observe(getViewLifecycleOwner(), new androidx.lifecycle.Observer<ArrayList<Course>>() {
            public void onChanged(ArrayList<Course> courses) {
                // A null or empty update leaves the list untouched and keeps observing; the first
                // non-empty list is copied in and the observer removes itself, so later updates
                // are ignored.
                if (courses != null && courses.size() != 0) {
                    SearchResultFragment.this.enrolledCourseList.clear();
                    SearchResultFragment.this.enrolledCourseList.addAll(courses);
                    SearchResultFragment.this.enrolledCourseAdapter.notifyDataSetChanged();
                    homeViewModel.getEnrolledCoursesData().removeObserver(this);
                }
            }
        });
    }

    /**
     * Only request code 1578 from the forum compose screen is handled: the code is passed on as
     * the activity's result and the activity finishes. Any other code, including 200 from the
     * payment screen, ends after the super call.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        DebugLog.logError("codeee", requestCode + "");
        if (requestCode == 1578) {
            this.activity.setResult(1578);
            this.activity.finish();
        }
    }

    public void onDestroyView() {
        // Disposing first stops pending search callbacks before the binding goes, and the touch
        // flag is cleared because a search still running would otherwise leave the window
        // untouchable.
        this.disposables.clear();
        if (getActivity() != null) {
            getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
        }
        super.onDestroyView();
    }

    public void onAttach(Context attachedContext) {
        super.onAttach(attachedContext);
        // The activity reference is stored here and again in onCreateView.
        this.activity = getActivity();
        this.context = attachedContext;
    }

    /**
     * Creates the lists, reads the arguments, builds the views, then starts the searches and the
     * enrolled-courses load. Order matters: setupViews builds adapters over the list objects
     * created above, and loadSearchResults needs those adapters for its callbacks.
     */
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.activity = getActivity();
        this.userSession = UserSessionStore.getInstance(this.activity);
        this.prefs = PreferenceManager.getDefaultSharedPreferences(this.activity);
        // Inflated without the container, so the root is not attached here; the fragment framework
        // adds the returned view itself.
        this.binding = FragmentSearchResultBinding.inflate(LayoutInflater.from(this.activity));
        this.enrolledCourseList = new ArrayList<>();
        this.categoryList = new ArrayList<>();
        this.contentList = new ArrayList<>();
        this.courseList = new ArrayList<>();
        this.testList = new ArrayList<>();
        this.personList = new ArrayList<>();
        this.forumList = new ArrayList<>();
        this.dialogHelper = new CommonAlertDialog(this.activity);
        if (getArguments() != null) {
            this.isFromQuestion = getArguments().getBoolean("isFromQuestion", false);
            // Replaces the empty category list made above; if the key is absent the field becomes
            // null, which setupViews treats like an empty list.
            this.categoryList = getArguments().getParcelableArrayList("categoryFilterList");
        }
        this.analytics = FirebaseAnalytics.getInstance(this.activity);
        setupViews();
        loadSearchResults(SearchResultActivity.query, this.userSession.getToken());
        // Pull-to-refresh reruns only the first search; the forum search follows through its
        // completion callback.
        this.binding.swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            public void onRefresh() {
                SearchResultFragment.this.loadSearchResults(SearchResultActivity.query, SearchResultFragment.this.userSession.getToken());
            }
        });
        loadEnrolledCourses();
        return this.binding.getRoot();
    }
}
