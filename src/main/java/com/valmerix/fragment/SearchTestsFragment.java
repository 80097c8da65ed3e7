/*
 * Runs a test search for a query passed in the fragment arguments and shows the matching tests in
 * a list that the user can filter by category, sort, refresh or retry. onCreateView builds the
 * views and adapters once, while the binding is still null, and then starts the first search.
 * Every search goes through searchTests, whose observer refills the shared tests list that
 * testsAdapter displays. Tapping a test calls startTest, which asks the server whether the quiz is
 * open and then opens either a payment screen or the test instructions. Enrolled courses come from
 * a HomeViewModel scoped to this fragment and fill a second list.
 */
package com.valmerix.fragment;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.PopupMenu;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.preference.PreferenceManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.valmerix.R;
import com.valmerix.activity.JoinNewCourseActivity;
import com.valmerix.activity.SubscriptionPaymentActivity;
import com.valmerix.adapter.CategoryAdapter;
import com.valmerix.adapter.CourseListAdapter3;
import com.valmerix.adapter.TestListAdapter;
import com.valmerix.callback.ViewPositionCallback;
import com.valmerix.customViews.LoadingDialog;
import com.valmerix.databinding.FragmentSearchTestsBinding;
import com.valmerix.datamodels.Category;
import com.valmerix.datamodels.Course;
import com.valmerix.datamodels.StartQuiz;
import com.valmerix.datamodels.Test;
import com.valmerix.retrofit2.APIError;
import com.valmerix.retrofit2.CommonParams;
import com.valmerix.retrofit2.ResponseResolver;
import com.valmerix.retrofit2.RestClient;
import com.valmerix.util.ActivityNavigator;
import com.valmerix.util.UserSessionStore;
import com.valmerix.util.AppUtils;
import com.valmerix.viewmodels.HomeViewModel;
import com.google.firebase.analytics.FirebaseAnalytics;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Collections;

public class SearchTestsFragment extends Fragment {
    /**
     * Kept across view recreation: onCreateView inflates and wires everything only while this is
     * null, so a recreated view reuses the same layout, adapters and lists.
     */
    FragmentSearchTestsBinding binding;
    /**
     * Backing list handed to enrolledCoursesAdapter; updateEnrolledCourses changes its contents in
     * place so the adapter keeps the same reference.
     */
    private ArrayList<Course> enrolledCourses;
    private CourseListAdapter3 enrolledCoursesAdapter;
    /**
     * Both come from the arguments. query is reused by refresh, retry and category taps, and
     * sourceUrl is sent with every search and startQuiz request.
     */
    private String query, sourceUrl;
    private TestListAdapter testsAdapter;
    /**
     * tests is the list the adapter shows and the sort menu reorders in place; onNext clears it on
     * each response.
     */
    private ArrayList<Test> tests, searchResults;

    private FirebaseAnalytics analytics;
    private SharedPreferences preferences;

    private ArrayList<Category> categories;
    private CategoryAdapter categoryAdapter;
    /**
     * selectedCatName is sent as catName with every search. The code maps the "All" choice and the
     * fallback retry to an empty string.
     */
    private String selectedCatName = "", defaultCatName = "";
    /**
     * Stays false until the user taps a category. While it is false, an empty result in the
     * default category triggers one retry with no category.
     */
    private boolean categoryFilterApplied = false;
    /**
     * Subscription of the latest search. It is disposed before a new search starts and in
     * onDestroy, so a stale response does not reach the views.
     */
    private Disposable searchDisposable;

    /**
     * Each call hides the list, the no-results and error views and the suggestions while the
     * request runs.
     * Results then come back through onNext on the main thread.
     */
    private void searchTests(String searchString) {
        binding.loadingView.setVisibility(View.VISIBLE);
        binding.loadingView.startShimmer();
        binding.rvTests.setVisibility(View.GONE);
        binding.noResultsLayout.noResultsView.setVisibility(View.GONE);
        binding.noResultsLayout.errorView.setVisibility(View.GONE);
        binding.suggestionsLayout.setVisibility(View.GONE);

        // The search is scoped by whatever selectedCatName holds at call time, so set the category
        // before calling this method.
        CommonParams commonParams = new CommonParams.Builder()
                .add("apiKey", "YOUR_API_KEY")
                .add("searchText", searchString)
                .add("token", UserSessionStore.getInstance(getActivity()).getToken())
                .add("sourceUrl", sourceUrl)
                .add("catName", selectedCatName)
                .build();
        // Only the newest request's callbacks should run. Without this, a slower earlier response
        // could overwrite the results of a later search.
        if (searchDisposable != null) {
            searchDisposable.dispose();
        }
        // The request runs on a new thread and the observer runs on the main thread, because every
        // callback changes views.
        RestClient.getNewApiInterfaceWithRxJava().searchTest(commonParams.getMap())
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ArrayList<Test>>() {
                    @Override
                    public void onComplete() {
                        // onComplete only hides the loader; the pull-to-refresh spinner is stopped
                        // in onNext or onError.
                        binding.loadingView.stopShimmer();
                        binding.loadingView.setVisibility(View.GONE);
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        // On failure the error variant of the no-results layout shows the
                        // throwable's message, and the empty-state image and animation are hidden.
                        binding.swipeRefresh.setRefreshing(false);
                        binding.loadingView.stopShimmer();
                        binding.loadingView.setVisibility(View.GONE);
                        binding.noResultsLayout.noResultsView.setVisibility(View.VISIBLE);
                        binding.noResultsLayout.errorView.setVisibility(View.VISIBLE);
                        binding.noResultsLayout.emptyView.setVisibility(View.GONE);
                        binding.noResultsLayout.tvMessage.setText(throwable.getMessage());
                        binding.noResultsLayout.placeholderImage.setVisibility(View.GONE);
                        binding.noResultsLayout.animationView.cancelAnimation();
                        binding.noResultsLayout.animationView.setVisibility(View.GONE);
                    }

                    @Override
                    public void onNext(ArrayList<Test> list) {
                        // Skips all view updates once the fragment is no longer added to an
                        // activity.
                        if (!isAdded()) return;
                        searchResults.addAll(list);
                        // Clearing first makes each search replace the list rather than append to
                        // it. In the fallback branch the list stays empty until the retried search
                        // returns.
                        tests.clear();
                        binding.swipeRefresh.setRefreshing(false);
                        binding.loadingView.stopShimmer();
                        binding.loadingView.setVisibility(View.GONE);

                        if (list.size() == 0) {
                            // No results in a category the user did not pick: search again across all categories
                            if (!selectedCatName.isEmpty() && !categoryFilterApplied) {
                                // Clearing the name before recursing means the retry sends an
                                // empty catName, and the condition above then fails, so it retries
                                // only once. Example: the stored category returns zero tests, a
                                // second request goes out with no category, and if that also
                                // returns zero the no-results view appears.
                                selectedCatName = "";
                                searchTests(searchString);
                                if (categoryAdapter != null) {
                                    categoryAdapter.setSelectedPosition(0);
                                    categoryAdapter.notifyDataSetChanged();
                                }
                            } else {
                                // Empty-state variant: the error view is hidden, and a keyword
                                // message plus the suggestions layout are shown.
                                binding.noResultsLayout.noResultsView.setVisibility(View.VISIBLE);
                                binding.noResultsLayout.errorView.setVisibility(View.GONE);
                                binding.noResultsLayout.emptyView.setVisibility(View.VISIBLE);
                                binding.noResultsLayout.tvMessage.setText(String.format("No results found for '%s'.\n You can try again with a different keyword.", searchString));
                                binding.suggestionsLayout.setVisibility(View.VISIBLE);
                            }
                        } else {
                            binding.rvTests.setVisibility(View.VISIBLE);
                            binding.suggestionsLayout.setVisibility(View.GONE);
                            binding.noResultsLayout.noResultsView.setVisibility(View.GONE);
                            tests.addAll(list);
                        }
                        // Runs in every branch, so the cleared list is redrawn even when nothing
                        // was found.
                        testsAdapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        searchDisposable = d;
                    }
                });
    }

    /**
     * Shows a blocking loader, asks the server to start the quiz, and then routes on the access
     * flags in the reply.
     */
    private void startTest(String quizId, String courseId) {
        LoadingDialog.show(getActivity());
        // The token stays empty when the fragment has no activity.
        String token = "";
        if (getActivity() != null) {
            token = UserSessionStore.getInstance(getActivity()).getToken();
        }
        // CourseID falls back to "-1" when the test has no course id, and quizguid is always sent
        // empty.
        CommonParams commonParams = new CommonParams.Builder()
                .add("apiKey", "YOUR_API_KEY")
                .add("token", token)
                .add("quizId", quizId)
                .add("quizguid", "")
                .add("CourseID", (!TextUtils.isEmpty(courseId)) ? courseId : "-1")
                .add("sourceUrl", sourceUrl)
                .build();
        RestClient.getNewApiInterface().startQuiz(commonParams.getMap()).enqueue(new ResponseResolver<StartQuiz>(getActivity(), "Test_StartQuiz", commonParams.toString()) {
            // A failure only dismisses the loader, and the user stays on the list.
            public void failure(APIError apiError) {
                LoadingDialog.dismiss();
            }

            public void success(StartQuiz startQuiz) {
                LoadingDialog.dismiss();
                // Both fall back to "0" when the keys are not stored; they are passed on to the
                // payment screen.
                String catId = preferences.getString("catId", "0");
                String catName = preferences.getString("catName", "0");
                // Only a test that is both not accessible and purchasable goes to payment. A test
                // that is not accessible and cannot be bought still falls through to the
                // instructions screen.
                if (!startQuiz.isAccessible() && startQuiz.isPurchasable()) {
                    AppUtils.Companion.trackScreen(getActivity(), "Test Instructions Screen paid test");
                    Bundle bundle = new Bundle();
                    bundle.putString("courseId", startQuiz.getCourseId());
                    bundle.putString("catId", catId);
                    bundle.putString("catName", catName);
                    bundle.putString("source", "Paid Test");
                    bundle.putString("loader", "Locked Test \nPart of Paid Plan");
                    bundle.putString("id", "qid=" + startQuiz.getId());
                    bundle.putInt("bundleId", startQuiz.getCurrentBundleId());
                    bundle.putBoolean("isInfinity", startQuiz.isInfinity());

                    Intent intent = new Intent(getActivity(), SubscriptionPaymentActivity.class);
                    intent.putExtras(bundle);
                    startActivityForResult(intent, 200);
                    return;
                }
                // Uses the quizId and courseId from the tapped list item, not the ids in the
                // server reply.
                ActivityNavigator.openTestInstructionsWithSource(getActivity(), quizId, "", courseId, 6, "");
            }
        });
    }

    /**
     * onCreateView reads query, sourceUrl and categoryFilterList from these extras.
     */
    public static SearchTestsFragment newInstance(Bundle extras) {
        SearchTestsFragment fragment = new SearchTestsFragment();
        fragment.setArguments(extras);
        return fragment;
    }

    /**
     * Builds a horizontal category row only when categories exist; a null or empty list hides the
     * row.
     */
    private void setupCategoryFilter() {
        if (categories != null && categories.size() != 0) {
            categoryAdapter = new CategoryAdapter(categories, -1, selectedCatName, new ViewPositionCallback() {
                @Override
                public void onItemClick(View itemView, int pos) {
                    // Position -1 is ignored.
                    if (pos != -1) {
                        analytics.logEvent("SearchScr_tests_tab_cat_filter_click", null);
                        // Marks the category as the user's choice, so a later empty result shows
                        // the no-results view instead of widening the search.
                        categoryFilterApplied = true;
                        categoryAdapter.setSelectedPosition(pos);
                        selectedCatName = categories.get(pos).getTitle();
                        // The "All" entry is matched case-insensitively and becomes an empty
                        // category.
                        if (selectedCatName.equalsIgnoreCase("All")) {
                            selectedCatName = "";
                        }
                        // Searches first, then redraws the row so the new highlight shows.
                        searchTests(query);
                        categoryAdapter.notifyDataSetChanged();
                    }
                }
            });
            binding.categoryFilterLayout.rvCategories.setVisibility(View.VISIBLE);
            binding.categoryFilterLayout.rvCategories.setNestedScrollingEnabled(false);
            binding.categoryFilterLayout.rvCategories.setLayoutManager(new LinearLayoutManager(getActivity(), RecyclerView.HORIZONTAL, false));
            binding.categoryFilterLayout.rvCategories.setAdapter(categoryAdapter);
        } else {
            binding.categoryFilterLayout.rvCategories.setVisibility(View.GONE);
        }
    }

    private void updateEnrolledCourses(ArrayList<Course> courses) {
        // Null or empty emissions are ignored, so the list keeps its previous courses instead of
        // being cleared.
        if (courses != null && courses.size() != 0) {
            enrolledCourses.clear();
            enrolledCourses.addAll(courses);
            enrolledCoursesAdapter.notifyDataSetChanged();
        }
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // One-time setup: a recreated view skips this block and keeps the earlier results.
        if (binding == null) {

            tests = new ArrayList<>();
            searchResults = new ArrayList<>();
            if (getArguments() != null) {
                query = getArguments().getString("query");
                sourceUrl = getArguments().getString("sourceUrl");
                // This may be null, in which case setupCategoryFilter hides the row.
                categories = getArguments().getParcelableArrayList("categoryFilterList");
            }
            preferences = PreferenceManager.getDefaultSharedPreferences(getActivity());
            analytics = FirebaseAnalytics.getInstance(getActivity());

            // Default category comes from preferences
            defaultCatName = PreferenceManager.getDefaultSharedPreferences(getActivity()).getString("catName", "0");
            selectedCatName = defaultCatName;

            binding = FragmentSearchTestsBinding.inflate(inflater);
            binding.rvTests.setNestedScrollingEnabled(false);
            this.testsAdapter = new TestListAdapter(getActivity(), tests, new ViewPositionCallback() {
                @Override
                public void onItemClick(View view, int pos) {
                    // Ignores taps after the fragment is detached, because startTest needs the
                    // activity.
                    if (isAdded()) {
                        Test currentTest = tests.get(pos);
                        startTest(currentTest.getId(),currentTest.getCourseId());
                    }
                }
            });
            binding.rvTests.setLayoutManager(new LinearLayoutManager(getActivity()));
            binding.rvTests.setAdapter(this.testsAdapter);
            setupCategoryFilter();
            binding.noResultsLayout.btnJoinCourses.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    Bundle bundle = new Bundle();
                    bundle.putBoolean("default_selection", false);
                    bundle.putBoolean("show_all_courses", true);
                    bundle.putBoolean("show_category_courses", true);
                    Intent intent = new Intent(getActivity(), JoinNewCourseActivity.class).putExtras(bundle);
                    // Starts course joining in a new task and finishes the host activity, so the
                    // search screen closes.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                    if(getActivity() != null) {
                        getActivity().finish();
                    }
                }
            });
            binding.swipeRefresh.setColorSchemeResources(R.color.colorPrimary, R.color.red);
            binding.swipeRefresh.setOnRefreshListener(() -> {
                searchTests(query);

            });
            binding.noResultsLayout.btnRetry.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    searchTests(query);
                }
            });
            enrolledCourses = new ArrayList<>();
            binding.rvEnrolledCourses.setNestedScrollingEnabled(false);
            binding.rvEnrolledCourses.setLayoutManager(new LinearLayoutManager(getActivity()));
            enrolledCoursesAdapter = new CourseListAdapter3(getActivity(), true, enrolledCourses, new ViewPositionCallback() {
                @Override
                public void onItemClick(View view, int pos) {
                    Course currentCourse = enrolledCourses.get(pos);
                    ActivityNavigator.openCourse(getActivity(), currentCourse.getCourseId());
                }
            });
            binding.rvEnrolledCourses.setAdapter(enrolledCoursesAdapter);

            // Data is loaded only during first-time setup, and the ViewModel keeps it for later
            // views.
            HomeViewModel homeViewModel = new ViewModelProvider(this).get(HomeViewModel.class);
            homeViewModel.loadData("enrolled_courses");
            searchTests(query);
        }
        // Registered on every view creation, because the view lifecycle owner ends with each view;
        // the ViewModel replays its current value to the new observer.
        new ViewModelProvider(this).get(HomeViewModel.class).getEnrolledCoursesData().observe(getViewLifecycleOwner(), courses -> updateEnrolledCourses(courses));

        // Reattached on every call, since the listener reads the current tests list.
        binding.sortButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                if (getActivity() != null) {
                    PopupMenu popupMenu = new PopupMenu(getActivity(), binding.sortAnchor);
                    popupMenu.getMenuInflater().inflate(R.menu.menu_sortby_search_test, popupMenu.getMenu());
                    popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                        public boolean onMenuItemClick(MenuItem menuItem) {
                            int id = menuItem.getItemId();
                            if (id == R.id.action_no_of_question) {
                                analytics.logEvent("searchScr_content_sort_questions",null);
                                if (tests != null && tests.size() != 0) {
                                    // Sorts ascending and then reverses, giving most questions
                                    // first. Example: counts 10, 30, 20 become 30, 20, 10.
                                    Collections.sort(tests, (t1, t2) -> Long.compare(t1.getTotalQues(),t2.getTotalQues()));
                                    Collections.reverse(tests);

                                }
                            }
                            else if (id == R.id.action_most_attempted) {
                                analytics.logEvent("searchScr_test_sort_atmpt", null);
                                if (tests != null && tests.size() != 0) {
                                    // Same ascending-then-reverse pattern, putting the tests with
                                    // the most attempts first.
                                    Collections.sort(tests, (t1, t2) -> Long.compare(t1.getTotalattempts(), t2.getTotalattempts()));
                                    Collections.reverse(tests);
                                }
                            }else {
                                return onMenuItemClick(menuItem);
                            }
                            // The list was reordered in place, so the adapter must redraw.
                            testsAdapter.notifyDataSetChanged();
                            return true;
                        }
                    });
                    popupMenu.show();
                }
            }
        });
        return binding.getRoot();
    }

    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        // Stops any running search, so no callback reaches views after destruction.
        if (searchDisposable != null) {
            searchDisposable.dispose();
        }
        super.onDestroy();
    }
}
