/*
 * Shows the user's attempted tests as a paged, sortable list, with a strip of weak topics and weak
 * tests above it, and opens follow-up screens from the rows. onCreateView builds the view once and
 * keeps the binding for later returns, then requests page 0. Scrolling to the end asks for the
 * next page, and swipe-to-refresh empties the list and starts again from page 0. Each page is
 * appended to the shared tests list, re-sorted newest first and shown through the adapter, whose
 * row count the view-more toggle caps at ten. The weak section is served from two
 * SharedPreferences caches for up to a day and fetched again after that.
 */
package com.valmerix.fragment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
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
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.navigation.Navigation;
import androidx.preference.PreferenceManager;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.LinearSnapHelper;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.valmerix.R;
import com.valmerix.activity.MarkedForReviewActivity;
import com.valmerix.activity.SubscriptionPaymentActivity;
import com.valmerix.activity.TestActivity;
import com.valmerix.activity.TestModeChooseActivity;
import com.valmerix.activity.TestResultActivity;
import com.valmerix.activity.UnAttemptedTestActivity;
import com.valmerix.adapter.AttemptedTestAdapter;
import com.valmerix.adapter.WeakTopicAdapter;
import com.valmerix.adapter.WeakTopicAdapter2;
import com.valmerix.databinding.AttemptDialogBinding;
import com.valmerix.databinding.FragmentAttemptedTestBinding;
import com.valmerix.datamodels.CheckOneTimeAttempt;
import com.valmerix.datamodels.Test;
import com.valmerix.datamodels.WeakTopicAndTest;
import com.valmerix.retrofit2.APIError;
import com.valmerix.retrofit2.CommonParams;
import com.valmerix.retrofit2.CommonResponse;
import com.valmerix.retrofit2.ResponseResolver;
import com.valmerix.retrofit2.RestClient;
import com.valmerix.ui.activities.DiscusQuestionsActivity;
import com.valmerix.util.AppUtils;
import com.valmerix.util.Logger;
import com.valmerix.util.ProgressWheel;
import com.valmerix.util.UiUtils;
import com.valmerix.util.UserDataRepository;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.Locale;

/**
 * Acts as the click listener for the three sort headers; onClick tells them apart by the view id
 * of the tapped header.
 */
public class AttemptedTestFragment extends Fragment implements View.OnClickListener {

    /**
     * Created on the first onCreateView and kept while the fragment lives, so a later onCreateView
     * returns the same view tree; every other method reaches the layout through this field.
     */
    private FragmentAttemptedTestBinding binding;
    /**
     * Layout manager of the attempted-test list; the scroll listener reads its child count, item
     * count and first visible position to decide when to ask for another page.
     */
    LinearLayoutManager linearLayoutManager;
    private boolean isLoaded =false;
    public RecyclerView recyclerView;

    private SwipeRefreshLayout  swipeRefresh;


    private RelativeLayout placeholderLayout;
    private ImageView placeholderImage;
    private LinearLayout headerLayout, noInternetLayout;
    private TextView rankSortView, dateSortView, scoreSortView, placeholderText, retryText;
    private CardView retryCard;
    /**
     * Per-column sort toggles: false means the next tap on that header sorts by the column, true
     * means the next tap reverses the list.
     */
    private boolean isDateSorted, isRankSorted, isScoreSorted;
    private ProgressWheel progressWheel;
    /**
     * All attempted tests loaded so far, across every page; the adapter, the sort handlers and the
     * row tap handlers all index into this one list.
     */
    private ArrayList<Test> tests;
    private UserDataRepository userSession;
    private AttemptedTestAdapter attemptedAdapter;
    /**
     * Read once when the view is first built; decides whether attempt-again goes to the
     * one-time-attempt check or to the payment screen.
     */
    private boolean isSubscribed;
    /**
     * Backing lists of the two weak-section adapters; they are cleared and refilled in place, so
     * the adapters keep holding the same list objects.
     */
    private ArrayList<WeakTopicAndTest.Topic> weakTopics;
    private ArrayList<WeakTopicAndTest.Topic> weakTests;
    private WeakTopicAdapter weakTestAdapter;
    private WeakTopicAdapter2 weakTopicAdapter;
    /**
     * True while the adapter shows only the first ten tests; the view-more button flips it and
     * onNext reads it when setting the item count.
     */
    boolean isListCollapsed = true;

    /**
     * Set from the show-more flag of each page response; while false the scroll listener requests
     * no further pages.
     */
    public boolean hasMorePages = true;
    /**
     * Set when a next-page request starts and cleared by its response or error, so the scroll
     * listener cannot start a second request meanwhile.
     */
    boolean isLoadingMore = false;
    /**
     * Cache files for the weak lists; each holds a formatted timestamp and a JSON copy of its
     * list, written by apiCallForWeakTopics and read by showWeakTopics.
     */
    private SharedPreferences weakTopicPrefs, weakTestPrefs;
    /**
     * Sent as the course id of the weak-topics request; nothing in this class assigns it after
     * this initial value.
     */
    private String courseId = "0";
    Context context;
    public NestedScrollView nestedScrollView;
    /**
     * Zero-based page sent with each attempted-test request: raised by the scroll listener,
     * lowered again when that request fails, and reset to 0 by swipe-to-refresh.
     */
    int pageNumber = 0;
    Activity activity;
    /**
     * Chooses the row tap behaviour and whether the profile-only view shows; read from the
     * arguments in onCreateView and left at 0 when none were given.
     */
    int calledFrom = 0;

    private final BroadcastReceiver refreshReceiver= new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
        }
    };

    /**
     * Paging counters filled in onScrolled: firstVisibleItem holds the layout manager's child
     * count and visibleItemCount its first visible position, and their sum is compared with
     * totalItemCount before a page is requested.
     */
    private int firstVisibleItem, totalItemCount, visibleItemCount;

    /**
     * Puts calledFrom into the arguments bundle, where onCreateView reads it back, also when the
     * system recreates the fragment from those arguments.
     */
    public static AttemptedTestFragment newInstance(int calledFrom) {
        Bundle args = new Bundle();
        args.putInt("calledFrom", calledFrom);
        AttemptedTestFragment fragment = new AttemptedTestFragment();
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The instance is not kept across configuration changes, so a new activity always gets a
        // newly inflated view.
        setRetainInstance(false);
        super.onSaveInstanceState(savedInstanceState);
        // This block runs only on the first onCreateView of this instance. A view that returns
        // from the back stack keeps its binding, so later calls skip straight to the weak-section
        // setup below and return the same root view.
        if (binding==null) {


            binding = FragmentAttemptedTestBinding.inflate(getLayoutInflater());
            View rootView = binding.getRoot();

            // Kept for the unattempted-tests click set in onStart, which only starts the activity
            // while this is non-null.
            activity = getActivity();


            userSession = new UserDataRepository(getActivity());
            isSubscribed = userSession.hasActiveSubscriptions();

            progressWheel = rootView.findViewById(R.id.progress_wheel);

            swipeRefresh = rootView.findViewById(R.id.mSwipeRefreshLayout);


            // Without arguments calledFrom stays 0, which gives the attempt-options behaviour on
            // row taps.
            if(getArguments()!=null)
                calledFrom = getArguments().getInt("calledFrom");

            Log.d("TAG", "onCreateView: ----callform"+calledFrom);

            // updatePlaceholder(false) also shows contentLayout on every load; for calledFrom 2 it
            // is shown here before the first request is made.
            if (calledFrom==2) {
                binding.contentLayout.setVisibility(View.VISIBLE);
            }

            nestedScrollView = binding.nestedScrollView;
            // Emptying tests first makes loadAttemptedTests treat the request as a first load and
            // show the full loading layout. showWeakTopics fetches again only if its cache is
            // missing or older than a day, so a refresh does not force the weak section to reload.
            swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    tests.clear();
                    pageNumber = 0;
                    loadAttemptedTests();

                    showWeakTopics();
                }
            });

            weakTopicPrefs = getActivity().getSharedPreferences("pref_weak_topic", Context.MODE_PRIVATE);
            weakTestPrefs = getActivity().getSharedPreferences("pref_weak_test", Context.MODE_PRIVATE);

            FirebaseAnalytics mFirebaseAnalytics;

            mFirebaseAnalytics = FirebaseAnalytics.getInstance(requireContext());
                mFirebaseAnalytics.logEvent("Discuss_hdrQues_TestQues_view", null);

            // context was stored in onAttach, which runs before onCreateView, so it is already set
            // when the course title is read.
            binding.tvCourseName.setText(AppUtils.Companion.getCourseTitle(context));

            // Created before the adapter because the adapter is given this list and reads rows
            // from it.
            tests = new ArrayList<Test>();

            recyclerView = rootView.findViewById(R.id.mRecyclerView);
            // The listener receives an adapter position and each case looks the test up in tests
            // at that position, so the current on-screen order, after any header sort, is the
            // order used.
            attemptedAdapter = new AttemptedTestAdapter(getActivity(), tests, new AttemptedTestAdapter.AttemptAgainListener() {
                @Override
                public void onAttemptAgainClick(int position) {



                    // Cases 0 and 1 open the same bottom sheet and differ only in the analytics
                    // event they log; case 2 ignores the tap; case 3 opens the test discussion
                    // destination.
                    switch (calledFrom) {
                        case 0:
                            showAttemptOptions(position);

                            if (getActivity()!=null) {
                                FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(context);
                                mFirebaseAnalytics.logEvent("LearnScr_headerTestScr_attempted_click", null);

                            }
                            break;

                        case 1:
                            showAttemptOptions(position);
                            FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(context);
                            mFirebaseAnalytics.logEvent("MyProfile_TestsTab_test_click", null);
                            break;
                        case 2:

                            break;
                        case 3:
                            FirebaseAnalytics mFirebaseAnalytics1 = FirebaseAnalytics.getInstance(requireContext());
                            mFirebaseAnalytics1.logEvent("Discuss_hdrQues_TestQues_Test_click", null);


                            // Passes the course id, test id, sub-course id and title to the
                            // discussion destination. This case then casts the host to
                            // DiscusQuestionsActivity to set its title, so calledFrom 3 needs that
                            // activity as host.
                            Bundle bundle=new Bundle();
                            bundle.putString("courseId",tests.get(position).getCourseId());
                            bundle.putString("testId",tests.get(position).getId());
                            bundle.putString("chapterid",tests.get(position).getSubCourseId());
                            bundle.putString("testName",tests.get(position).getTitle());
                            Logger.logError("tt",tests.get(position).getCourseId()+"__"+tests.get(position).getId()+"__"+tests.get(position).getSubCourseId());
                            Navigation.findNavController(requireView()).navigate(R.id.testDiscussionFragment,bundle);
                            ((DiscusQuestionsActivity)requireContext()).updateTitle("Discuss your tests",null);
                            break;
                    }
                }
            });

            linearLayoutManager = new LinearLayoutManager(getActivity());
            recyclerView.setLayoutManager(linearLayoutManager);
            recyclerView.setItemAnimator(new DefaultItemAnimator());

            recyclerView.setAdapter(attemptedAdapter);

            retryText = rootView.findViewById(R.id.tvRetry);
            retryCard = rootView.findViewById(R.id.cvRetry);
            placeholderImage = rootView.findViewById(R.id.ivPlaceholder);
            // The retry card leads to the list of tests not yet attempted rather than reloading
            // this list.
            retryCard.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    startActivity(new Intent(getActivity(), UnAttemptedTestActivity.class));
                }
            });
            placeholderLayout = rootView.findViewById(R.id.rlPlaceholder);
            headerLayout = rootView.findViewById(R.id.llHeader);
            noInternetLayout = rootView.findViewById(R.id.llNoInternet);
            placeholderText = rootView.findViewById(R.id.tvPlaceholder);

            // Both params objects are changed in place and then assigned back to their views, so
            // the placeholder image and progress wheel lay out again with the scaled top margins
            // and horizontal centring.
            RelativeLayout.LayoutParams paramsPlaceholder = (RelativeLayout.LayoutParams) placeholderImage.getLayoutParams();
            paramsPlaceholder.setMargins(0, UiUtils.scaleForContext(getActivity(),100) ,0, 0);
            paramsPlaceholder.addRule(RelativeLayout.CENTER_HORIZONTAL);

            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) progressWheel.getLayoutParams();
            params.setMargins(0, UiUtils.scaleForContext(getActivity(), 85), 0, 0);
            params.addRule(RelativeLayout.CENTER_HORIZONTAL);
            placeholderImage.setLayoutParams(paramsPlaceholder);
            progressWheel.setLayoutParams(params);

            dateSortView = rootView.findViewById(R.id.tvDate);
            scoreSortView = rootView.findViewById(R.id.tvScore);
            rankSortView = rootView.findViewById(R.id.tvRank);

            weakTopics = new ArrayList<>();
            weakTests = new ArrayList<>();

            dateSortView.setOnClickListener(this);
            scoreSortView.setOnClickListener(this);
            rankSortView.setOnClickListener(this);

            // Retries the current pageNumber without resetting it; the no-internet layout holding
            // this view is shown only when a request fails while no tests are loaded.
            TextView retry = rootView.findViewById(R.id.tvTryAgain);
            retry.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    loadAttemptedTests();
                }
            });

            // First page request; pageNumber is still 0 on a fresh instance.
            loadAttemptedTests();

            // The receiver listens for the local broadcast action "test_attempted" and is
            // unregistered in onDestroyView.
            if(getActivity()!=null)
                LocalBroadcastManager.getInstance(getActivity()).registerReceiver(refreshReceiver, new IntentFilter("test_attempted"));

            registerForContextMenu(binding.rvAttemptedTests);

            // Called only inside this first-build block, so one paging listener is added per
            // binding.
            attachScrollListener();

        }

        // This part runs on every onCreateView, so the two weak adapters are rebuilt over the same
        // two lists each time the view comes back from the back stack.
        weakTestAdapter = new WeakTopicAdapter(getActivity(), weakTests, 1);
        weakTopicAdapter = new WeakTopicAdapter2(getActivity(), weakTopics, 1);

        binding.weakSection.rvWeakTopics.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        LinearSnapHelper mSnapHelper = new LinearSnapHelper();
        // LinearSnapHelper.attachToRecyclerView throws IllegalStateException when the RecyclerView
        // already has an OnFlingListener, which it does after a snap helper was attached on an
        // earlier onCreateView; the null check skips the second attach.
        if (binding.weakSection.rvWeakTopics.getOnFlingListener() == null)
            mSnapHelper.attachToRecyclerView(binding.weakSection.rvWeakTopics);

        binding.weakSection.rvWeakTopics.setAdapter(weakTopicAdapter);
        binding.weakSection.rvWeakTopics.setNestedScrollingEnabled(false);

        LinearSnapHelper mSnapHelper1 = new LinearSnapHelper();
        if (binding.weakSection.rvWeakTests.getOnFlingListener() == null)
            mSnapHelper1.attachToRecyclerView(binding.weakSection.rvWeakTests);

        binding.weakSection.rvWeakTests.setAdapter(weakTestAdapter);
        binding.weakSection.rvWeakTests.setNestedScrollingEnabled(false);

        // Fills the weak section from the cache or the network each time the view is returned.
        showWeakTopics();





        return binding.getRoot();
    }

    /**
     * Adds the paging listener to rvAttemptedTests. A page is requested when the list cannot
     * scroll further down, has just come to rest, and the stored counters show the end has been
     * reached.
     */
    void attachScrollListener(){

        binding.rvAttemptedTests.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public  void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // load the next page once the list is scrolled to its end
                if (!recyclerView.canScrollVertically(1) && newState == RecyclerView.SCROLL_STATE_IDLE && (firstVisibleItem + visibleItemCount) >= totalItemCount) {
                    // isLoadingMore blocks repeat requests until onNext or onError clears it. hasMorePages
                    // comes from the server's show-more flag, so false stops paging for good until
                    // the fragment is rebuilt.
                    if(!isLoadingMore && hasMorePages) {
                        // The footer spinner shown here is hidden again in onNext or onError.
                        binding.loadMoreProgress.setVisibility(View.VISIBLE);
                        isLoadingMore = true;
                        // Example: after page 0 is shown, the first qualifying scroll sends page
                        // 1; if that request fails, onError sets the page back to 0 and the next
                        // qualifying scroll asks for page 1 again.
                        pageNumber += 1;
                        loadAttemptedTests();
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Counters are refreshed only on downward scrolls, so scrolling up keeps the
                // values from the last downward move.
                if (dy > 0) {
                    firstVisibleItem = linearLayoutManager.getChildCount();
                    totalItemCount = linearLayoutManager.getItemCount();
                    visibleItemCount = linearLayoutManager.findFirstVisibleItemPosition();

                }
            }
        });


    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Stored for the analytics calls, the course title, the empty-state strings and the bottom
        // sheet, which use this field rather than getContext().
        this.context = context;
    }

    /**
     * Requests page pageNumber of attempted tests for the logged-in user and handles the answer on
     * the main thread. The full loading layout replaces the list only while nothing has been
     * loaded yet; a later page keeps the list on screen and relies on the footer spinner.
     */
    private void loadAttemptedTests() {

        // Hides the empty state and shows the content again, so a retry after an empty answer
        // starts from the normal layout.
        updatePlaceholder(false);
        headerLayout.setVisibility(View.GONE);
        noInternetLayout.setVisibility(View.GONE);
        if(tests.size()==0) {
            binding.loadingLayout.setVisibility(View.VISIBLE);
            binding.testsLayout.setVisibility(View.GONE);
            binding.testListLayout.setVisibility(View.GONE);
        }
        CommonParams params = new CommonParams.Builder()
                .add("apiKey", "YOUR_API_KEY")
                .add("UserId", userSession.getUserId())
                .add("page", pageNumber)
                .add("token", userSession.getToken()).build();
        Logger.logError("test","hit"+pageNumber);
        // The request is subscribed on the io scheduler and observed on the main thread, so onNext
        // and onError can change views directly.
        RestClient.getNewApiInterfaceWithRxJava().getAttemptedTest(params.getMap()).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<CommonResponse>() {


            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(CommonResponse response) {
                progressWheel.stopSpinning();
                binding.loadingLayout.setVisibility(View.GONE);
                binding.testsLayout.setVisibility(View.VISIBLE);
                isLoadingMore =false;
                Logger.logError("test","response="+(response.getTest() == null ? "null" : response.getTest().size()));
                binding.loadMoreProgress.setVisibility(View.GONE);
                swipeRefresh.setRefreshing(false);
                progressWheel.setVisibility(View.GONE);
                placeholderLayout.setVisibility(View.GONE);
                // Set from every response, including a swipe-to-refresh reload of page 0, so a
                // refresh can turn paging back on after an earlier response turned it off.
                hasMorePages = response.isShowMore();
                // A null test list, or an answer that arrives after the fragment was detached,
                // leaves only the spinner and layout changes made above.
                if (response.getTest() != null && isAdded()) {
                    if (response.getTest().size() != 0) {
                        // The profile-only view is shown just for calledFrom 1.
                        if(calledFrom==1)
                            binding.profileOnlyView.setVisibility(View.VISIBLE);
                        else
                            binding.profileOnlyView.setVisibility(View.GONE);


                        // Each page is appended and the whole list re-sorted newest first, which
                        // replaces any header sort the user picked; the header flags and arrows
                        // are left as they were.
                        tests.addAll(response.getTest());

                        Collections.sort(tests, new Comparator<Test>() {
                            @Override
                            public int compare(Test o1, Test o2) {
                                // Both times stay 0 if either parse fails, because dt1 is only
                                // assigned after both dates parse, so such a pair compares as
                                // equal. Long.compare(dt2, dt1) puts the later date first.
                                long dt1 = 0;
                                long dt2 = 0;
                                try {
                                    Date date1 = parseTestDate(o1.getDate());
                                    Date date2 = parseTestDate(o2.getDate());
                                    dt1 = date1.getTime();
                                    dt2 = date2.getTime();
                                } catch (ParseException e) {
                                    e.printStackTrace();
                                }
                                return Long.compare(dt2, dt1);
                            }

                        });
                        if (tests.size() > 0) {
                            binding.testListLayout.setVisibility(View.VISIBLE);
                        } else {
                            binding.testListLayout.setVisibility(View.GONE);
                        }
                        // Example: 25 loaded tests with the list collapsed give an item count of
                        // 10 and show view more; 7 tests give a count of 7 and hide the button.
                        if (tests.size() > 10) {
                            attemptedAdapter.setItemCount(isListCollapsed ? 10 : tests.size());
                            binding.tvViewMore.setVisibility(View.VISIBLE);
                        } else {
                            attemptedAdapter.setItemCount(tests.size());
                            binding.tvViewMore.setVisibility(View.GONE);

                        }
                        // The whole data set is announced as changed because the sort may have
                        // moved any row.
                        attemptedAdapter.notifyDataSetChanged();
                    } else {
                        // A response with an empty test list switches the screen to the empty
                        // state.
                        updatePlaceholder(true);
                    }
                }
            }

            @Override
            public void onError(Throwable e) {
                // On failure, the spinners are stopped and a failed later page is undone so it can
                // be requested again; the loaded rows are left as they are.
                if (isLoadingMore) {
                    isLoadingMore = false;
                    if (pageNumber > 0) pageNumber -= 1;
                }
                // Views are changed only while the fragment is still attached.
                if (isAdded()) {
                    binding.loadMoreProgress.setVisibility(View.GONE);
                    // When rows are already shown, a failure leaves them visible and shows no
                    // error layout.
                    if (tests.size() == 0) {
                        binding.loadingLayout.setVisibility(View.GONE);
                        noInternetLayout.setVisibility(View.VISIBLE);
                    }
                    progressWheel.stopSpinning();
                    progressWheel.setVisibility(View.GONE);
                    swipeRefresh.setRefreshing(false);

                }
            }

            @Override
            public void onComplete() {

            }

        });
    }

    /**
     * Asks the server whether quizId may start a one-time attempt, then opens the test screen or
     * the test mode chooser. quizGuid, courseId and subCourseId are only forwarded in the intent
     * bundle; the request itself sends just the token, key and quiz id.
     */
    private void checkOneTimeAttempt(String quizId, String quizGuid, String courseId, String subCourseId) {
        CommonParams params = new CommonParams.Builder().add("token",userSession.getToken())
                .add("apiKey","YOUR_API_KEY")
                .add("quizId", quizId)
                .build();

        Logger.logError("test__apicallcheckonet",quizId+"__"+courseId+"__"+subCourseId);
        // Uses the callback-style client instead of the Rx one; the answer arrives through
        // ResponseResolver's success or failure methods.
        RestClient.getNewApiInterface().checkForOneTimeAttempt(params.getMap()).enqueue(new ResponseResolver<CheckOneTimeAttempt>(getActivity(), true, true,"CheckOneTimeAttempt", params.toString()) {
            @Override
            public void success(CheckOneTimeAttempt response) {
                Logger.logError("test__apicallcheckonet",quizId+"__"+courseId+"__"+response.isStartOneTimeTest());
                // The answer can arrive after the fragment has left its activity, and then nothing
                // is started.
                if(getActivity()!=null) {
                    // secondAttempt is the negation of the server flag, so it is always false for
                    // TestActivity and always true for TestModeChooseActivity.
                    if (response.isStartOneTimeTest()) {
                        Intent instructionIntent;
                        Bundle bundle = new Bundle();
                        bundle.putString("quizGuid", quizGuid);
                        bundle.putString("courseId", courseId);
                        bundle.putString("subCourseId", subCourseId);
                        bundle.putBoolean("secondAttempt", !response.isStartOneTimeTest());
                        instructionIntent = new Intent(getActivity(), TestActivity.class);
                        instructionIntent.putExtras(bundle);
                        getActivity().startActivity(instructionIntent);
                    } else {
                        Intent instructionIntent;
                        Bundle bundle = new Bundle();
                        bundle.putString("quizGuid", quizGuid);
                        bundle.putString("courseId", courseId);
                        bundle.putString("subCourseId", subCourseId);
                        bundle.putBoolean("secondAttempt", !response.isStartOneTimeTest());
                        instructionIntent = new Intent(getActivity(), TestModeChooseActivity.class);
                        instructionIntent.putExtras(bundle);
                        getActivity().startActivity(instructionIntent);
                    }
                }




            }

            @Override
            public void failure(APIError error) {

            }
        });
    }

    /**
     * Tries the 24-hour pattern first, then the 12-hour pattern with seconds and an AM/PM marker;
     * if both fail, the second ParseException reaches the caller. New formatters are built on
     * every call, and they use the default locale, which also governs the AM/PM text.
     */
    private static Date parseTestDate(String text) throws ParseException {
        try {
            return new SimpleDateFormat("yyyy-MM-dd HH:mm").parse(text);
        } catch (ParseException e) {
            return new SimpleDateFormat("MM/dd/yyyy hh:mm:ss a").parse(text);
        }
    }

    /**
     * Switches between the list content and the empty state. Showing the empty state hides the
     * content, sets the test icon, fills both texts when context is available, and makes the
     * action open the unattempted-tests screen.
     */
    private void updatePlaceholder(boolean show) {
        if (show) {
            binding.contentLayout.setVisibility(View.GONE);
            binding.emptyState.getRoot().setVisibility(View.VISIBLE);
            binding.emptyState.ivEmptyIcon.setImageResource(R.drawable.ic_test);
            if (context != null) {
                binding.emptyState.tvEmptyTitle.setText(context.getString(R.string.you_havnt_attempted_any_tests));
                binding.emptyState.tvEmptyAction.setText(context.getString(R.string.attempt_a_test));
            }
            binding.emptyState.tvEmptyAction.setVisibility(View.VISIBLE);
            // The listener is set again on every call and replaces the previous one.
            binding.emptyState.tvEmptyAction.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    startActivity(new Intent(getActivity(), UnAttemptedTestActivity.class));
                }
            });
        } else {
            binding.contentLayout.setVisibility(View.VISIBLE);
            binding.emptyState.getRoot().setVisibility(View.GONE);
        }
    }

    /**
     * Handles the three sort headers. A tap marks that column's layout selected and the others
     * not; the first tap sorts by the column and shows an up arrow, the next reverses the list and
     * shows a down arrow, alternating from then on. The flags are per column, so the reverse
     * branch reverses the list in whatever order it is, even if another column sorted it last.
     */
    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.tvDate) {
                binding.dateSortLayout.setSelected(true);
                binding.rankSortLayout.setSelected(false);
                binding.scoreSortLayout.setSelected(false);
                if (!isDateSorted) {
                    isDateSorted = true;
                    dateSortView.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.drawable.ic_up_black_10dp, 0);
                    rankSortView.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0);
                    scoreSortView.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0);
                    Collections.sort(tests, new Comparator<Test>() {
                        public int compare(Test o1, Test o2) {
                            long dt1 = 0;
                            long dt2 = 0;
                            try {
                                // The first tap sorts newest first with the same date parsing as
                                // the load-time sort. The same parse-failure rule applies: an
                                // unparseable pair compares as equal.
                                Date date1 = parseTestDate(o1.getDate());
                                Date date2 = parseTestDate(o2.getDate());
                                dt1 = date1.getTime();
                                dt2 = date2.getTime();
                            } catch (ParseException e) {
                                e.printStackTrace();
                            }
                            return Long.compare(dt2, dt1);
                        }

                    });



                } else {
                    isDateSorted = false;
                    dateSortView.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.drawable.ic_down_black_10dp, 0);
                    rankSortView.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0);
                    scoreSortView.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0);
                    // Reversing the newest-first order gives oldest first without parsing any
                    // dates again.
                    Collections.reverse(tests);
                }
                attemptedAdapter.notifyDataSetChanged();

        } else if (id == R.id.tvRank) {
                binding.dateSortLayout.setSelected(false);
                binding.rankSortLayout.setSelected(true);
                binding.scoreSortLayout.setSelected(false);
                if (!isRankSorted) {
                    isRankSorted = true;
                    rankSortView.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.drawable.ic_up_black_10dp, 0);
                    scoreSortView.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0);
                    dateSortView.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0);
                    // Ranks are held as strings and parsed as ints; a lower rank comes first, so
                    // rank 1 sorts before rank 3.
                    Collections.sort(tests, new Comparator<Test>() {
                        public int compare(Test o1, Test o2) {

                            int rank1 = Integer.parseInt(o1.getRank());
                            int rank2 = Integer.parseInt(o2.getRank());
                            return Integer.compare(rank1, rank2);
                        }

                    });

                    // Sorting does not change the adapter's item count, so a collapsed list shows
                    // the first ten tests of the new order.
                    attemptedAdapter.notifyDataSetChanged();
                } else {

                    isRankSorted = false;
                    rankSortView.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.drawable.ic_down_black_10dp, 0);
                    scoreSortView.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0);
                    dateSortView.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0);
                    Collections.reverse(tests);
                    attemptedAdapter.notifyDataSetChanged();
                }

        } else if (id == R.id.tvScore) {
                binding.dateSortLayout.setSelected(false);
                binding.rankSortLayout.setSelected(false);
                binding.scoreSortLayout.setSelected(true);
                if (!isScoreSorted) {
                    isScoreSorted = true;
                    scoreSortView.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.drawable.ic_up_black_10dp, 0);
                    dateSortView.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0);
                    rankSortView.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0);
                    // Ascending by score: a test scoring 40.0 sorts before one scoring 75.5, and
                    // Double.equals makes two equal boxed scores compare as 0.
                    Collections.sort(tests, new Comparator<Test>() {
                        public int compare(Test o1, Test o2) {
                            Double s1 = o1.getScore();
                            Double s2 = o2.getScore();
                            if (s1 < s2) {
                                return -1;
                            } else if (s1.equals(s2)) {
                                return 0;
                            } else {
                                return 1;
                            }
                        }

                    });

                    attemptedAdapter.notifyDataSetChanged();
                } else {

                    isScoreSorted = false;
                    scoreSortView.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.drawable.ic_down_black_10dp, 0);
                    dateSortView.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0);
                    rankSortView.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0);
                    Collections.reverse(tests);
                    attemptedAdapter.notifyDataSetChanged();
                }

        }
    }

    /**
     * Opens the bottom sheet for one attempted test with attempt-again and view-result actions. A
     * position of -1, the value RecyclerView uses for no position, a position past the end of
     * tests, or a missing activity returns without showing anything.
     */
    private void showAttemptOptions(int position) {
        if (getActivity() == null || position == -1 || position >= tests.size()) {
            return;
        }
        Test test = tests.get(position);
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(getActivity());
        // Category id and name come from the default shared preferences, with "0" when never
        // stored, and are only passed on to the payment screen.
        String catId = preferences.getString("catId", "0");
        String catName = preferences.getString("catName", "0");
        BottomSheetDialog bottomSheetDialog = new BottomSheetDialog(context);
        // This local binding shadows the fragment field, so binding below refers to the dialog's
        // views, not the fragment layout.
        AttemptDialogBinding binding=AttemptDialogBinding.inflate(getLayoutInflater());
        bottomSheetDialog.setContentView(binding.getRoot());
        // For subscribers the end drawable of attempt-again is cleared; for others the layout's
        // own drawables stay.
        if (isSubscribed) {
            binding.tvAttemptAgain.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0);
        }
            binding.tvAttemptAgain.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    bottomSheetDialog.dismiss();



                    Logger.logError("test__atteemt again",test.getGuid()+test.getCourseId()+"__"+test.getId()+"__"+test.getCurrentBundleId()+"__"+test.isInfinity());


                    // Subscribers go through the one-time-attempt check; others are sent to the
                    // payment screen with request code 200, the test's current bundle id and its
                    // infinity flag.
                    if (isSubscribed) {
                        checkOneTimeAttempt(test.getId(),test.getGuid(),test.getCourseId(), test.getSubCourseId());

                    } else if (getActivity()!=null) {
                        AppUtils.Companion.logEvent(getActivity(),"Attempted Tests attempt again");
                        Bundle bundle = new Bundle();
                        bundle.putString("courseId", test.getCourseId());
                        bundle.putString("catId", catId);
                        bundle.putString("catName", catName);
                        bundle.putString("source", "Attempted Tests");
                        bundle.putString("id", "qid=" + test.getId());
                        bundle.putInt("bundleId", test.getCurrentBundleId());
                        bundle.putBoolean("isInfinity", test.isInfinity());
                        bundle.putString("loader", "Attempt Again \nFeature of StudyHub Infinity Package");
                        bundle.putBoolean("loader_icon_Invisible", true);
                        Intent intent = new Intent(getActivity(), SubscriptionPaymentActivity.class);
                        intent.putExtras(bundle);
                        startActivityForResult(intent,200);
                    }
                }
              });
            binding.tvViewResult.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    bottomSheetDialog.dismiss();
                    if (getActivity() != null) {
                        // A result screen needs both the test id and its title; without either the
                        // user sees a toast instead. An empty course id is sent as "-1".
                        if (!TextUtils.isEmpty(test.getId()) && !TextUtils.isEmpty(test.getTitle())) {
                            Bundle bundle = new Bundle();
                            bundle.putString("courseId", TextUtils.isEmpty(test.getCourseId()) ? "-1" : test.getCourseId());
                            bundle.putString("subCourseId", test.getSubCourseId());
                            bundle.putString("quizId", test.getId());
                            bundle.putString("quizName", test.getTitle());
                            bundle.putString("quizGuid", test.getGuid());
                            Intent resultIntent = new Intent(getActivity(), TestResultActivity.class);
                            resultIntent.putExtras(bundle);
                            getActivity().startActivity(resultIntent);
                        } else {
                            Toast.makeText(getActivity(), R.string.something_went_wrong, Toast.LENGTH_LONG).show();
                        }
                    }
                }
            });
            // The sheet is shown only while the activity is neither finishing nor destroyed; any
            // exception from showing it is swallowed, so the sheet simply does not appear.
            try {
                if (!getActivity().isFinishing() && !getActivity().isDestroyed()) {
                    bottomSheetDialog.show();
                }
            } catch (Exception e) {
                // Ignore
            }


    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Removes the receiver registered on the first onCreateView.
        if(getActivity()!=null)
            LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(refreshReceiver);
    }

    @Override
    public void onResume() {
        super.onResume();

        // For calledFrom 3 the host's title is set back to the discuss-question string, since a
        // row tap in that mode changed it; any exception, such as a host that is not
        // DiscusQuestionsActivity, is printed and ignored.
        try{
           if(calledFrom==3) ((DiscusQuestionsActivity)requireContext()).updateTitle(requireContext().getResources().getString(R.string.discuss_question),null);
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    /**
     * Fetches weak topics and weak tests for courseId, caches up to five of each with a timestamp,
     * and shows them. showWeakTopics reads these caches on later calls until the timestamp is a
     * day old.
     */
    private void apiCallForWeakTopics() {
        CommonParams params = new CommonParams.Builder().add("token",userSession.getToken())
                .add("apiKey", "YOUR_API_KEY")
                .add("courseId", courseId).build();

        Logger.logError("weakTopicsPArams",courseId);


        RestClient.getNewApiInterfaceWithRxJava().getWeakTopicsAndTests(params.getMap()).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<WeakTopicAndTest>() {


            @Override
            public void onSubscribe(Disposable d) {


            }

            @Override
            public void onNext(WeakTopicAndTest response) {
                Logger.logError("weakness","_response_"+(response.getTopics() == null ? "null" : response.getTopics().size())+"__"+(response.getTest() == null ? "null" : response.getTest().size()));

                final ArrayList<WeakTopicAndTest.Topic> topics = response.getTopics();
                final ArrayList<WeakTopicAndTest.Topic> tests = response.getTest();

                // The section is made visible before the attached check and hidden again below
                // when both lists are empty.
                binding.weakSection.getRoot().setVisibility(View.VISIBLE);
                if(isAdded() && getActivity()!=null) {
                    if ((topics != null && topics.size() != 0) || (tests != null && tests.size() != 0)) {
                        binding.weakSectionContainer.setVisibility(View.VISIBLE);
                        binding.weakSection.getRoot().setVisibility(View.VISIBLE);
                        if (topics != null && topics.size() != 0) {

                            ArrayList<WeakTopicAndTest.Topic> list;

                            // Only the first five are kept: 8 topics give a cached and shown list
                            // of 5, while 5 or fewer are used as they are.
                            if (topics.size() > 5) {
                                list = new ArrayList<WeakTopicAndTest.Topic>(response.getTopics().subList(0, 5));
                            } else {
                                list = topics;
                            }

                            Date date = new Date(System.currentTimeMillis());

                            // Locale.US fixes the month and AM/PM text, so showWeakTopics, which
                            // parses with the same pattern and locale, can read the timestamp
                            // back.
                            SimpleDateFormat sdf = new SimpleDateFormat("MMM/dd/yyyy hh:mm:ss a", Locale.US);

                            String dateText = sdf.format(date);

                            // The timestamp and list are written only when the list is non-empty,
                            // so an empty list in a response leaves that list's earlier cache and
                            // timestamp as they were.
                            weakTopicPrefs.edit().putString("date_weak_topic", dateText).apply();
                            weakTopicPrefs.edit().putString("list_weak_topic", new Gson().toJson(list)).apply();

                            weakTopics.clear();
                            weakTopics.addAll(list);
                            weakTopicAdapter.notifyDataSetChanged();
                            binding.weakSection.weakTopicsLayout.setVisibility(View.VISIBLE);
                        } else {
                            binding.weakSection.weakTopicsLayout.setVisibility(View.GONE);
                        }


                        if (tests != null && tests.size() != 0) {
                            ArrayList<WeakTopicAndTest.Topic> list;

                            if (tests.size() > 5) {
                                list = new ArrayList<WeakTopicAndTest.Topic>(response.getTest().subList(0, 5));
                            } else {
                                list = tests;
                            }
                            Date date = new Date(System.currentTimeMillis());
                            SimpleDateFormat sdf = new SimpleDateFormat("MMM/dd/yyyy hh:mm:ss a", Locale.US);
                            String dateText = sdf.format(date);

                            weakTestPrefs.edit().putString("date_weak_test", dateText).apply();
                            weakTestPrefs.edit().putString("list_weak_test", new Gson().toJson(list)).apply();

                            weakTests.clear();
                            weakTests.addAll(list);
                            weakTestAdapter.notifyDataSetChanged();

                            // The weak-tests header is shown only on this network path; the cached
                            // path in showWeakTopics leaves it hidden.
                            binding.weakSection.weakTestsHeader.setVisibility(View.VISIBLE);
                            binding.weakSection.weakTestsLayout.setVisibility(View.VISIBLE);
                        } else {
                            binding.weakSection.weakTestsHeader.setVisibility(View.GONE);
                            binding.weakSection.weakTestsLayout.setVisibility(View.GONE);

                        }
                    } else {

                        binding.weakSection.getRoot().setVisibility(View.GONE);
                    }
                }

            }

            @Override
            public void onError(Throwable e) {
                Logger.logError("weakness","_response_"+e.getLocalizedMessage());
                // Any failure hides the whole weak section and leaves the caches as they were.
                binding.weakSection.getRoot().setVisibility(View.GONE);
            }

            @Override
            public void onComplete() {
                Logger.logError("weakness","complete");

            }

        });
    }

    /**
     * Resets the weak section's titles and hidden parts, then chooses between a network fetch and
     * the cached lists. The fetch runs when neither cache has a timestamp, or when the chosen
     * timestamp is more than a day old.
     */
    private void showWeakTopics() {

        binding.weakSection.weakTestsHeader.setVisibility(View.GONE);
        binding.weakSection.tvWeakTestsTitle.setText("Practice your Incorrect Questions");
        binding.weakSection.weakTestsExtraView.setVisibility(View.GONE);
        binding.weakSection.tvWeakTopicsTitle.setText("Revise & Improve Your Weak Topics");
        binding.weakSection.weakTopicsExtraView.setVisibility(View.GONE);
        final String weakTopicTime = weakTopicPrefs.getString("date_weak_topic", "");
        final String weakTestTime = weakTestPrefs.getString("date_weak_test", "");
        Logger.logError("helloWeak0011", weakTopicTime+"weak"+weakTestTime);
        if (TextUtils.isEmpty(weakTopicTime) && TextUtils.isEmpty(weakTestTime)) {

            apiCallForWeakTopics();
        } else {
            Logger.logError("helloWeak00", "weak");
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("MMM/dd/yyyy hh:mm:ss a", Locale.US);
            try {
                Date date;
                // The weak-topic timestamp is used when both exist; the weak-test one is used only
                // when the topic one is empty.
                if (!TextUtils.isEmpty(weakTopicTime)) {
                    date = simpleDateFormat.parse(weakTopicTime);
                    Logger.logError("helloWeak0055", "weak");
                } else {
                    Logger.logError("helloWeak005566", "weak");
                    date = simpleDateFormat.parse(weakTestTime);
                }
                // A null parse result counts as time 0, which makes the age larger than a day and
                // triggers a fetch.
                long time = date != null ? date.getTime() : 0;

                long timeInMillisecond = System.currentTimeMillis() - time;
                // 86400000 ms is 24 × 60 × 60 × 1000. Example: a timestamp written 25 hours ago
                // gives 90000000 ms, above the limit, so the lists are fetched again; one written
                // 2 hours ago gives 7200000 ms and the cache is used.
                Logger.logError("helloWeakApi", "86400000weak"+timeInMillisecond );

                // cached lists are refreshed from the server once a day
                if (timeInMillisecond > 86400000) {

                    apiCallForWeakTopics();
                } else {
                    Logger.logError("helloWeak", "weak");

                    Gson gson = new Gson();

                    // val is the JSON of an empty list, used as the default so a missing list key
                    // decodes to an empty list.
                    String val = gson.toJson(new ArrayList<WeakTopicAndTest.Topic>());

                    ArrayList<WeakTopicAndTest.Topic> arrayListWeakTopic =
                            gson.fromJson(weakTopicPrefs.getString("list_weak_topic", val),
                                    new TypeToken<ArrayList<WeakTopicAndTest.Topic>>() {}.getType());

                    ArrayList<WeakTopicAndTest.Topic> arrayListWeakTest =
                            gson.fromJson(weakTestPrefs.getString("list_weak_test", val),
                                    new TypeToken<ArrayList<WeakTopicAndTest.Topic>>() {}.getType());

                    // If both cached lists are empty the section is hidden; otherwise each list is
                    // shown only when it has items.
                    if ((arrayListWeakTopic != null && arrayListWeakTopic.size() != 0) ||
                            (arrayListWeakTest != null && arrayListWeakTest.size() != 0)) {
                        Logger.logError("helloWeak11", "weak");
                        binding.weakSection.getRoot().setVisibility(View.VISIBLE);
                        binding.weakSectionContainer.setVisibility(View.VISIBLE);
                        if (arrayListWeakTopic != null && arrayListWeakTopic.size() != 0) {
                            weakTopics.clear();
                            weakTopics.addAll(arrayListWeakTopic);
                            weakTopicAdapter.notifyDataSetChanged();
                            binding.weakSection.weakTopicsLayout.setVisibility(View.VISIBLE);
                        } else {
                            binding.weakSection.weakTopicsLayout.setVisibility(View.GONE);
                        }

                        if (arrayListWeakTest != null && arrayListWeakTest.size() != 0) {
                            weakTests.clear();
                            weakTests.addAll(arrayListWeakTest);
                            weakTestAdapter.notifyDataSetChanged();
                            binding.weakSection.weakTestsLayout.setVisibility(View.VISIBLE);
                        } else {
                            binding.weakSection.weakTestsLayout.setVisibility(View.GONE);
                        }
                    } else {
                        Logger.logError("helloWeak22", "weak");
                        binding.weakSection.getRoot().setVisibility(View.GONE);
                    }
                }
            } catch (Exception e) {
                // A timestamp that does not match the pattern ends here, and then the section is
                // neither fetched nor filled.
                e.printStackTrace();
            }
        }

    }

    /**
     * Attaches the click handlers for the marked-for-review, unattempted-tests and view-more
     * views; they are set on every start, each replacing the previous one.
     */
    @Override
    public void onStart() {
        super.onStart();
        if(getActivity()!=null){
            if(getActivity().getLocalClassName().equals("RecommendedTestActivity")){
                Log.d("llll", "onStart: ,,RecommendedTestActivity,,,reco"+getActivity().getLocalClassName());
            }
        }
        else{
            Log.d("llll", "onStart: "+getActivity().getLocalClassName()+"hhhh");
        }

        binding.markedForReviewView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(context);
                mFirebaseAnalytics.logEvent("LearnScr_headerTestScr_mark_for_review", null);
                startActivity(new Intent(requireContext(), MarkedForReviewActivity.class));
            }
        });

        binding.unattemptedTestsView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(context);
                mFirebaseAnalytics.logEvent("LearnScr_headerTestScr_unattempted_tests", null);

                if (activity != null) {
                    Intent intent = new Intent(context, UnAttemptedTestActivity.class);
                    startActivity(intent);
                }

            }
        });

        // Toggles between showing every loaded test and only the first ten. The button is made
        // visible in onNext only when more than ten tests are loaded.
        binding.tvViewMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isListCollapsed) {
                    isListCollapsed = false;
                    // Expanding uses the current list size, and later pages keep the list expanded
                    // because onNext reads isListCollapsed when setting the count.
                    attemptedAdapter.setItemCount(tests.size());

                    binding.tvViewMore.setText(R.string.view_less2);
                    binding.tvViewMore.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_arrow_up_blue, 0);
                } else {
                    isListCollapsed = true;
                    attemptedAdapter.setItemCount(10);
                    binding.tvViewMore.setText(R.string.view_more_2);
                    binding.tvViewMore.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_arrow_down, 0);
                }
                attemptedAdapter.notifyDataSetChanged();
            }
        });

    }
}
