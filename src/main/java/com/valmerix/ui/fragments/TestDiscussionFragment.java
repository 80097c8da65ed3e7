/*
 * Shows a paged feed of discussions for a course test and lets the user filter it by test.
 * onCreateView reads arguments and preferences, wires the list, adapter and scroll listener, and
 * requests page 0 through loadDiscussions(-1). Each response either replaces or extends feedList
 * or, when the test has not been attempted, opens a dialog offering to attempt it. Reaching the
 * end of the list loads the next page only for subscribed users, while unsubscribed users get an
 * upgrade panel after a few rows. Requests share pageNumber, loadingMore, hasMorePages,
 * selectedTestIndex and testId, and their subscriptions are held in disposables until the view is
 * destroyed.
 */
package com.valmerix.ui.fragments;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.InsetDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.navigation.NavController;
import androidx.navigation.Navigation;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.valmerix.R;
import com.valmerix.activity.SubscriptionPaymentActivity;
import com.valmerix.activity.TestInstructionsActivity;
import com.valmerix.adapter.FeedAdapter2;
import com.valmerix.adapter.TestAdapter;
import com.valmerix.callback.ViewPositionCallback;
import com.valmerix.databinding.DialogAttemptTestBinding;
import com.valmerix.databinding.DialogFilterBinding;
import com.valmerix.databinding.DialogLockedTestBinding;
import com.valmerix.databinding.FragmentTestDiscussionBinding;
import com.valmerix.datamodels.DiscussTest;
import com.valmerix.datamodels.Feed;
import com.valmerix.datamodels.TestModel;
import com.valmerix.datamodels.UserData;
import com.valmerix.retrofit2.CommonParams;
import com.valmerix.retrofit2.RestClient;
import com.valmerix.util.Logger;
import com.valmerix.util.PayuHashGenerator;
import com.valmerix.util.UserDataRepository;
import com.google.firebase.analytics.FirebaseAnalytics;

import io.reactivex.rxjava3.core.Observer;

import java.util.ArrayList;

public class TestDiscussionFragment extends Fragment {
    FragmentTestDiscussionBinding binding;
    UserDataRepository sessionManager;
    LinearLayoutManager layoutManager;
    /**
     * Query values sent with every request; testId changes when a test is picked in the filter
     * sheet.
     */
    String testId="", courseId="", catId, chapterId="";
    SharedPreferences prefs;
    UserData userData;
    ArrayList<Feed> feedList;
    FeedAdapter2 discussAdapter;
    AlertDialog attemptDialog;
    /**
     * Filled by onScrolled; only their sum and totalItemCount are compared in
     * onScrollStateChanged.
     */
    private int totalItemCount, firstVisibleItem, visibleItemCount;
    /**
     * Zero-based page index; page 0 replaces the feed and shows the full-screen loader, while
     * higher pages append.
     */
    int pageNumber = 0;
    ArrayList<TestModel> testList;
    String extraText="", catName;
    /**
     * loadingMore blocks a second page request while one is in flight, hasMorePages comes from the
     * last response, and isSubscribed is refreshed in onStart.
     */
    boolean loadingMore = false, hasMorePages = true, isSubscribed=false;
    /**
     * Index into testList of the test marked checked, or -1 while none is marked.
     */
    int selectedTestIndex = -1;
    /**
     * True when any active subscription's course id matches courseId ignoring case; it decides
     * which tests are locked in the filter sheet.
     */
    boolean isCourseSubscribed = false;
    FirebaseAnalytics analytics;
    /**
     * Holds every request subscription so that onDestroyView can dispose them all together.
     */
    private final io.reactivex.rxjava3.disposables.CompositeDisposable disposables = new io.reactivex.rxjava3.disposables.CompositeDisposable();
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // Inflates with the fragment's own layout inflater rather than the supplied one, and
        // without attaching to the container.
        binding = FragmentTestDiscussionBinding.inflate(getLayoutInflater());
        sessionManager = UserDataRepository.getInstance(requireContext());
        userData = sessionManager.getUserData();
        prefs = androidx.preference.PreferenceManager.getDefaultSharedPreferences(requireContext());
        // getString without a default leaves courseId null when the argument is absent, whereas
        // the other ids default to "".
        courseId = getArguments().getString("courseId");
        testId = getArguments().getString("testId", "");
        catId = prefs.getString("catId", "0");
        catName = prefs.getString("catName", "0");
        chapterId = getArguments().getString("chapterid", "");
        binding.tvUserName.setText(PayuHashGenerator.Companion.getUserDisplayName(requireContext()));
        FirebaseAnalytics.getInstance(requireContext()).logEvent("Discuss_hdrQues_Course_QueScr_view",null);
        // A test name means a single test is being shown, so the filter is hidden and the title is
        // that test's name; otherwise the course name is shown.
        if (!(TextUtils.isEmpty(getArguments().getString("testName")))) {
            binding.filterButton.setVisibility(View.GONE);
            binding.tvTitle.setText(getArguments().getString("testName"));
        } else
            binding.tvTitle.setText(getArguments().getString("courseName"));
        analytics = FirebaseAnalytics.getInstance(requireContext());
        Logger.logError("tt",getArguments().getString("testId") +"__"+getArguments().getString("chapterid"));
        feedList = new ArrayList<>();
        testList = new ArrayList<>();
        layoutManager = new LinearLayoutManager(requireContext());
        binding.rvDiscussions.setLayoutManager(layoutManager);
        binding.filterButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showFilterDialog();
            }
        });
        binding.upgradeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                analytics.logEvent("Discuss_hdrQues_Cours_QueScr_upgrd_click",null);
                Bundle bundle = new Bundle();
                bundle.putString("courseId", courseId);
                bundle.putString("catId", catId);
                bundle.putString("catName", catName);
                bundle.putString("source", "Paid Test");
                bundle.putString("loader", "Locked Test \nPart of Paid Plan");
                bundle.putString("id", "qid=" + testId);
                Intent intent = new Intent(requireContext(), SubscriptionPaymentActivity.class);
                intent.putExtras(bundle);
                requireActivity().startActivity(intent);
            }
        });
        discussAdapter = new FeedAdapter2(requireActivity(), feedList, binding.rvDiscussions);
        binding.rvDiscussions.setAdapter(discussAdapter);

        setupScrollListener();
        // -1 means no test is marked as selected once the first page arrives.
        loadDiscussions(-1);

        // An empty courseId never matches, so isCourseSubscribed stays false.
        if (userData != null && userData.getActiveSubscriptions() != null && userData.getActiveSubscriptions().size() != 0) {
            for (com.valmerix.datamodels.ActiveSubscription subObj : userData.getActiveSubscriptions()) {
                if (!TextUtils.isEmpty(courseId) && courseId.equalsIgnoreCase(String.valueOf(subObj.getCourseId()))) {
                    isCourseSubscribed = true;
                    break;
                }
            }
        }
        NavController navController= Navigation.findNavController(container);
        // Back always navigates to the chapter-wise tests destination instead of popping the back
        // stack; the callback is tied to the view lifecycle, so it is removed together with the
        // view.
        androidx.activity.OnBackPressedCallback callback = new androidx.activity.OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                Logger.logError("gggg","backstack"+navController.getCurrentDestination().getId() );
                navController.navigate(R.id.action_testDiscussionFragment_to_chapterWiseTestsFragment);

            }
        };

        requireActivity().getOnBackPressedDispatcher().addCallback(getViewLifecycleOwner(), callback);
        return binding.getRoot();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Refreshed on every start, so returning from the payment activity picks up a new
        // subscription before the next scroll.
        isSubscribed = PayuHashGenerator.Companion.isUserSubscribed(sessionManager,courseId);
    }

    @Override
    public void onDestroyView() {
        // Disposing pending requests keeps their callbacks from touching a destroyed binding;
        // loadingMore is reset so a recreated view can page again.
        disposables.clear();
        loadingMore = false;
        super.onDestroyView();
    }

    void setupScrollListener() {
        // loads the next page once the list is scrolled to its end
        binding.rvDiscussions.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                Logger.logError("#studyScroll ", "Last Item Wow !" + firstVisibleItem + "__" + visibleItemCount +"___"+isSubscribed);
                // For unsubscribed users, the upgrade panel appears once the sum of the two
                // counters reaches 6, for example 2 plus 4; once it is visible, the else branch
                // leaves it visible.
                if (!isSubscribed) {
                    if  (firstVisibleItem + visibleItemCount >= 6) {
                        analytics.logEvent("Discuss_hdrQues_Course_QueScr_upgrd_view",null);
                        binding.upgradeLayout.setVisibility(View.VISIBLE);
                        binding.loadMoreProgress.setVisibility(View.GONE);
                    } else {
                        if (binding.upgradeLayout.getVisibility() != View.VISIBLE)
                            binding.upgradeLayout.setVisibility(View.GONE);
                    }
                }
                // At the bottom (it cannot scroll down) and with state 0, the idle state, the next
                // page may be requested.
                if (!recyclerView.canScrollVertically(1) && newState == 0) {
                    if (feedList.size() > 1) {
                        // A next page is requested only when the visible range reaches the item
                        // count and no request is in flight, for example 7 plus 3 against 10
                        // items.
                        if ((firstVisibleItem + visibleItemCount) >= totalItemCount && !loadingMore) {
                            {
                                // pageNumber is advanced before the request; onError steps it back
                                // if that request fails.
                                if (hasMorePages && isSubscribed) {
                                        loadingMore = true;
                                        pageNumber++;
                                        loadDiscussions(selectedTestIndex);
                                        binding.loadMoreProgress.setVisibility(View.VISIBLE);
                                    }
                                    Logger.logError("#studyScroll ", "Last Item Wow !" + hasMorePages + "__" + loadingMore);
                            }
                        }
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dX, int dY) {
                // Counters update only on downward scrolls, so upward scrolling keeps the last
                // values.
                if (dY > 0) {
                    firstVisibleItem = layoutManager.getChildCount();
                    totalItemCount = layoutManager.getItemCount();
                    visibleItemCount = layoutManager.findFirstVisibleItemPosition();
                }
            }
        });

    }
    public void showFilterDialog() {
        analytics.logEvent("Discuss_hdrQues_Course_QueScr_fltr_click",null);
        com.google.android.material.bottomsheet.BottomSheetDialog dialog = new com.google.android.material.bottomsheet.BottomSheetDialog(requireContext());
        // Heights are in pixels, so the sheet's visible size varies with screen density.
        dialog.getBehavior().setMaxHeight(1800);
        dialog.getBehavior().setPeekHeight(1500,true);
        DialogFilterBinding filterBinding = DialogFilterBinding.inflate(getLayoutInflater());
        dialog.setContentView(filterBinding.getRoot());
        filterBinding.tvTitle.setText("Filter by tests");
        filterBinding.rvTests.setLayoutManager(new LinearLayoutManager(requireContext()));


        // The adapter shows the shared testList, which the first response fills, and locks tests
        // using isCourseSubscribed.
        filterBinding.rvTests.setAdapter(new TestAdapter(requireContext(), testList, isCourseSubscribed, new ViewPositionCallback() {
            @Override
            public void onItemClick(View view, int position) {
                Logger.logError("tttt",testList.get(position).isInfinity()+"____"+isCourseSubscribed);
                analytics.logEvent("Discuss_hdrQues_Course_QueScr_fltr_optn",null);
                // testId is set before the lock check, so the unlock payment bundle below carries
                // the picked test's id.
                testId= String.valueOf(testList.get(position).getTestId());
                // A test is locked when it is marked infinity and the course has no active
                // subscription.
                if (testList.get(position).isInfinity() && !isCourseSubscribed) {
                    DialogLockedTestBinding dialogLockedTestBinding = DialogLockedTestBinding.inflate(getLayoutInflater());
                    dialogLockedTestBinding.btnUnlock.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Bundle bundle = new Bundle();
                            bundle.putString("courseId", courseId);
                            bundle.putString("catId", catId);
                            bundle.putString("catName", catName);
                            bundle.putString("source", "Paid Test");
                            bundle.putString("loader", "Locked Test \nPart of Paid Plan");
                            bundle.putString("id", "qid=" + testId);
                            Intent intent = new Intent(requireContext(), SubscriptionPaymentActivity.class);
                            intent.putExtras(bundle);
                            if (isAdded())
                                attemptDialog.dismiss();
                            requireActivity().startActivity(intent);
                        }
                    });
                    // Stored in the shared attemptDialog field, which showAttemptTestDialog also
                    // reuses.
                    attemptDialog = new AlertDialog.Builder(requireContext())
                            .setView(dialogLockedTestBinding.getRoot())
                            .create();
                    if (isAdded()) {
                        if (attemptDialog.getWindow() != null) {
                            ColorDrawable colorDrawable = new ColorDrawable(Color.TRANSPARENT);
                            // A transparent background inset by 10 pixels lets the dialog layout's
                            // own shape show through.
                            InsetDrawable insetDrawable = new InsetDrawable(colorDrawable, 10);
                            attemptDialog.getWindow().setBackgroundDrawable(insetDrawable);
                        }
                        attemptDialog.show();
                    }
                } else {
                    // Resets to the first page, and the position is passed so the response marks
                    // that test as checked.
                    pageNumber = 0;
                    dialog.dismiss();
                    loadDiscussions(position);
                }

            }
        }));
        // Shown only while the fragment is attached and its activity is not finishing, so there is
        // a live window to show it in.
        if (isAdded()&&getActivity()!=null&&!getActivity().isFinishing())
            dialog.show();
    }

    void loadDiscussions(int position) {
        // Only the first page hides the content behind the full-screen loader; later pages keep
        // the list visible and rely on loadMoreProgress.
        if (pageNumber == 0) {
            binding.loadingView.setVisibility(View.VISIBLE);
            binding.contentLayout.setVisibility(View.GONE);
        }
        CommonParams params = new CommonParams.Builder()
                .add("token", sessionManager.getToken())
                .add("apiKey", "YOUR_API_KEY")
                .add("courseid", courseId)
                .add("chapterid", chapterId)
                .add("testid", testId)
                .add("pageNumber", pageNumber)
                .build();
        // only the parameter names are logged, the token stays out of the log
        Logger.logError("ee",""+params.getMap().keySet().toString() );
        // The request runs on the IO scheduler and its result is delivered on the main thread, so
        // the callbacks can update views.
        RestClient.getNewApiInterfaceWithRxJava().getDiscuss(params.getMap()).subscribeOn( io.reactivex.rxjava3.schedulers.Schedulers.io())
                .observeOn(io.reactivex.rxjava3.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new Observer<DiscussTest>() {
            @Override
            public void onSubscribe(io.reactivex.rxjava3.disposables.Disposable disposable) {
                disposables.add(disposable);
            }

            @Override
            public void onNext(DiscussTest response) {
                Logger.logError("respo", ""+response.getTestlist().size());
                binding.loadingView.setVisibility(View.GONE);
                binding.contentLayout.setVisibility(View.VISIBLE);
                binding.loadMoreProgress.setVisibility(View.GONE);
                loadingMore = false;

                // A test that has not been attempted gets the attempt dialog instead of the
                // discussion list.
                if (response.isThisTestAttempted()) {
                    hasMorePages = response.isLoadMore();
                    // An empty first page shows the empty-state message with its action button
                    // hidden; an empty later page just appends nothing.
                    if (response.getList().size() == 0 && pageNumber == 0) {
                        binding.emptyLayout.getRoot().setVisibility(View.VISIBLE);
                        binding.emptyLayout.actionButton.setVisibility(View.GONE);
                        binding.emptyLayout.tvMessage.setText("No discussions found!");
                    } else {
                        if (pageNumber == 0) {
                            feedList.clear();
                            feedList.addAll(response.getList());
                            // testList is filled only from the first page-0 response, so later
                            // filter choices keep the same list; the filter is hidden when it has
                            // one test or none.
                            if (testList.size() == 0) {
                                testList.addAll(response.getTestlist());
                                if (testList.size() <= 1)
                                    binding.filterButton.setVisibility(View.GONE);
                                else
                                    binding.filterButton.setVisibility(View.VISIBLE);
                            }
                            // Unchecks the previous choice before checking the new one, so at most
                            // one test is checked; position indexes testList as shown in the
                            // sheet.
                            if (testList.size() > 0 && position != -1) {
                                if (selectedTestIndex != -1) {
                                    testList.get(selectedTestIndex).setChecked(false);
                                }
                                selectedTestIndex = position;
                                testList.get(selectedTestIndex).setChecked(true);
                            }
                        } else
                            feedList.addAll(response.getList());
                        discussAdapter.notifyDataSetChanged();
                    }
                } else {
                    showAttemptTestDialog(testId, courseId, chapterId);
                }
            }

            @Override
            public void onError(Throwable e) {
                binding.loadingView.setVisibility(View.GONE);
                binding.contentLayout.setVisibility(View.VISIBLE);
                binding.loadMoreProgress.setVisibility(View.GONE);
                // Only a failed next-page load rolls back the increment; for example, a failed
                // load of page 2 returns pageNumber to 1, so the next scroll retries page 2.
                if (loadingMore) {
                    loadingMore = false;
                    pageNumber--;
                }
                Toast.makeText(requireContext(), "Could not load discussions", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onComplete() {
            }
        });
    }
    /**
     * The dialog goes into the shared attemptDialog field, so Close dismisses whichever dialog
     * that field holds at that moment. Attempt starts TestInstructionsActivity with qid as the
     * quiz id and leaves the dialog open.
     */
    void showAttemptTestDialog(String qid,String courseId,String chapterId){

        analytics.logEvent("Discuss_hdrQues_TestQues_atmptTest_view",null);
        DialogAttemptTestBinding dialogAttemptTestBinding = DialogAttemptTestBinding.inflate(getLayoutInflater());
        dialogAttemptTestBinding.btnAttempt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                analytics.logEvent("Discuss_hdrQues_TestQues_atmptTest_click",null);
                Intent intent = new Intent(requireContext(), TestInstructionsActivity.class);
                intent.putExtra("quizId",qid);
                intent.putExtra("courseId",courseId);
                requireContext().startActivity(intent);
            }
        });
        dialogAttemptTestBinding.btnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isAdded())
                    attemptDialog.dismiss();
            }
        });
        attemptDialog = new AlertDialog.Builder(requireContext())
                .setView(dialogAttemptTestBinding.getRoot())
                .create();
        if (isAdded()) {
            if (attemptDialog.getWindow() != null) {
                ColorDrawable colorDrawable = new ColorDrawable(Color.TRANSPARENT);
                InsetDrawable insetDrawable = new InsetDrawable(colorDrawable, 10);
                attemptDialog.getWindow().setBackgroundDrawable(insetDrawable);
            }
            attemptDialog.show();
        }
    }
}
