/*
 * Runs a course search for the query and source URL passed in the arguments, optionally narrowed
 * by a category, and shows the results, a no-results message or an error. searchSubCourses builds
 * the request, cancels any previous subscription and handles the reply on the main thread. The
 * category chips, retry button and swipe refresh all route back into it. The category starts from
 * the value stored in preferences, and an empty reply for that stored category triggers one more
 * search across all categories. A second list shows enrolled courses, filled once from the view
 * model.
 */
package com.valmerix.fragment;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.preference.PreferenceManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.valmerix.R;
import com.valmerix.activity.JoinNewCourseActivity;
import com.valmerix.adapter.CategoryAdapter;
import com.valmerix.adapter.CourseListAdapter3;
import com.valmerix.adapter.SearchResultAdapter;
import com.valmerix.callback.ViewPositionCallback;
import com.valmerix.databinding.FragmentSearchContentBinding;
import com.valmerix.datamodels.Category;
import com.valmerix.datamodels.Course;
import com.valmerix.datamodels.SubCourse;
import com.valmerix.retrofit2.CommonParams;
import com.valmerix.retrofit2.RestClient;
import com.valmerix.util.ActivityNavigator;
import com.valmerix.util.AppUtils;
import com.valmerix.util.UserSessionStore;
import com.valmerix.viewmodels.HomeViewModel;
import com.google.firebase.analytics.FirebaseAnalytics;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.ArrayList;

public class SearchContentFragment extends Fragment {
    FragmentSearchContentBinding binding;
    private ArrayList<Category> categories;
    private CategoryAdapter categoryFilterAdapter;
    /**
     * selectedCategory is sent as catName; an empty string searches every category.
     */
    private String query, sourceUrl, defaultCategory = "";
    private FirebaseAnalytics analytics;
    private ArrayList<SubCourse> searchResults;
    private SearchResultAdapter searchResultAdapter;
    /**
     * resultsCache holds a copy of the last non-empty result set; an empty reply leaves it
     * unchanged.
     */
    private ArrayList<SubCourse> resultsCache;
    private ArrayList<SubCourse> tempCourses, spareCourses, unusedCourses;
    private ArrayList<Course> enrolledCourses;
    CourseListAdapter3 enrolledCoursesAdapter;
    private String selectedCategory = "";
    /**
     * Becomes true on the first category tap, and nothing in this class resets it, which turns off
     * the automatic all-categories fallback for the rest of the fragment's life.
     */
    private boolean categorySelected;
    /**
     * Subscription of the search in flight, disposed before a new search starts and in onDestroy.
     */
    private Disposable searchDisposable;

    public SearchContentFragment() {
        // Required empty public constructor
    }

    public static SearchContentFragment newInstance(Bundle bundle) {
        SearchContentFragment fragment = new SearchContentFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        if (binding == null) {
            // Everything in this guarded block runs once per fragment instance, including the
            // first search; setupEnrolledCourses sits outside it and runs on every view creation.
            binding = FragmentSearchContentBinding.inflate(inflater);
            searchResults = new ArrayList<>();
            resultsCache = new ArrayList<>();
            tempCourses = new ArrayList<>();
            unusedCourses = new ArrayList<>();
            spareCourses = new ArrayList<>();
            SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getActivity());
            // Both the default and the current category start from the stored "catName", with "0"
            // when none is stored.
            selectedCategory = defaultCategory = sharedPreferences.getString("catName", "0");

            if (getArguments() != null) {
                sourceUrl = getArguments().getString("sourceUrl", "");
                query = getArguments().getString("query", "");
                analytics = FirebaseAnalytics.getInstance(getActivity());
                // When no category list arrives or it is empty, setupCategoryFilter hides the
                // filter row.
                categories = getArguments().getParcelableArrayList("categoryFilterList");
            }
            setupCategoryFilter();

            // Opens the course picker in a new task with the all-courses options and finishes the
            // host activity.
            binding.emptyState.addCourseButton.setOnClickListener(view -> {
                Bundle b = new Bundle();
                b.putBoolean("default_selection", false);
                b.putBoolean("show_all_courses", true);
                b.putBoolean("show_category_courses", true);
                Intent i = new Intent(getActivity(), JoinNewCourseActivity.class).putExtras(b);
                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(i);
                if (getActivity() != null)
                    getActivity().finish();
            });

            binding.swipeRefreshLayout.setColorSchemeResources(R.color.colorPrimary, R.color.red);
            binding.swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

                @Override
                public void onRefresh() {
                    // Refresh and retry repeat the last query with the current category.
                    searchSubCourses(query);

                }
            });
            binding.searchResultsRecyclerView.setNestedScrollingEnabled(false);
            binding.searchResultsRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
            searchResultAdapter = new SearchResultAdapter(getActivity(), searchResults);
            binding.searchResultsRecyclerView.setAdapter(searchResultAdapter);
            binding.emptyState.retryButton.setOnClickListener(view -> {
                searchSubCourses(query);
            });
            searchSubCourses(query);
        }
        setupEnrolledCourses();
        return binding.getRoot();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        if (searchDisposable != null) {
            searchDisposable.dispose();
        }
        super.onDestroy();
    }

    /**
     * Resets the screen to its loading state, then sends query, sourceUrl and selectedCategory.
     * The reply is observed on the main thread, and onNext only touches views while the fragment
     * is added.
     */
    private void searchSubCourses(String query) {
        binding.loadingView.startShimmer();
        binding.loadingText.setText(AppUtils.Companion.getHeaderText(getActivity()));
        binding.noResultsContainer.setVisibility(View.GONE);
        binding.emptyState.emptyStateLayout.setVisibility(View.GONE);
        binding.loadingView.setVisibility(View.VISIBLE);

        binding.searchResultsRecyclerView.setVisibility(View.GONE);
        UserSessionStore sessionManager = UserSessionStore.getInstance(getActivity());
        CommonParams commonParams = new CommonParams.Builder()
                .add("apiKey", "YOUR_API_KEY")
                .add("token", sessionManager.getToken())
                .add("query", query)
                .add("sourceUrl", sourceUrl)
                .add("catName", selectedCategory)
                .build();

        // Disposing the previous subscription keeps an older, slower reply from overwriting the
        // results of this newer search.
        if (searchDisposable != null) {
            searchDisposable.dispose();
        }
        RestClient.getNewApiInterfaceWithRxJava().searchSubCourse(commonParams.getMap())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new io.reactivex.rxjava3.core.Observer<ArrayList<SubCourse>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // Stored so later searches and onDestroy can cancel this one.
                        searchDisposable = d;
                    }

                    @Override
                    public void onNext(ArrayList<SubCourse> subCourse) {
                        if (!isAdded())
                            return;
                        // Clearing first means every path below, including the empty one, ends
                        // with the adapter showing only this reply.
                        searchResults.clear();
                        binding.swipeRefreshLayout.setRefreshing(false);
                        binding.loadingView.stopShimmer();
                        binding.loadingView.setVisibility(View.GONE);
                        ArrayList<SubCourse> courses = new ArrayList<>(subCourse);
                        if (courses.size() == 0) {
                            // With no results in the saved category, search again across all categories
                            if (!selectedCategory.isEmpty() && !categorySelected) {
                                selectedCategory = "";
                                searchSubCourses(query);
                                if (categoryFilterAdapter != null) {
                                    categoryFilterAdapter.setSelectedPosition(0);
                                    categoryFilterAdapter.notifyDataSetChanged();
                                }
                            } else {
                                binding.noResultsContainer.setVisibility(View.VISIBLE);
                                binding.emptyState.emptyStateLayout.setVisibility(View.VISIBLE);
                                binding.emptyState.errorLayout.setVisibility(View.GONE);
                                binding.emptyState.noResultsLayout.setVisibility(View.VISIBLE);
                                binding.emptyState.noResultsText.setText(String.format("No results found for '%s'.\n You can try again" +
                                        " with a different keyword.", query));
                            }
                        } else {
                            binding.searchResultsRecyclerView.setVisibility(View.VISIBLE);
                            binding.noResultsContainer.setVisibility(View.GONE);
                            binding.emptyState.emptyStateLayout.setVisibility(View.GONE);
                            searchResults.addAll(courses);
                            resultsCache.clear();
                            resultsCache.addAll(courses);
                        }
                        searchResultAdapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Stops loading and shows the error layout on error.
                        binding.swipeRefreshLayout.setRefreshing(false);
                        binding.loadingView.stopShimmer();
                        binding.loadingView.setVisibility(View.GONE);
                        // noResultsContainer and emptyStateLayout host both outcomes; turning
                        // noResultsLayout off and errorLayout on tells an error apart from an
                        // empty reply.
                        binding.noResultsContainer.setVisibility(View.VISIBLE);
                        binding.emptyState.emptyStateLayout.setVisibility(View.VISIBLE);
                        binding.emptyState.noResultsLayout.setVisibility(View.GONE);
                        binding.emptyState.errorLayout.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onComplete() {
                        binding.loadingView.stopShimmer();
                        binding.loadingView.setVisibility(View.GONE);
                    }
                });
    }

    /**
     * Builds the horizontal category row when categories were passed in. A tap on a valid position
     * marks the chip and records that the user chose a category. A title of All, in any case,
     * becomes the empty all-categories filter, and the search then runs again.
     */
    private void setupCategoryFilter() {
        if (categories != null && categories.size() != 0) {
            categoryFilterAdapter = new CategoryAdapter(categories, -1, selectedCategory, new ViewPositionCallback() {
                @Override
                public void onItemClick(View v, int position) {
                    // Position -1 means no item and is ignored.
                    if (position != -1) {
                        analytics.logEvent("SearchScr_content_tab_cat_filter_click", null);
                        categorySelected = true;
                        categoryFilterAdapter.setSelectedPosition(position);
                        selectedCategory = categories.get(position).getTitle();
                        if (selectedCategory.equalsIgnoreCase("All")) {
                            selectedCategory = "";
                        }
                        searchSubCourses(query);
                        categoryFilterAdapter.notifyDataSetChanged();
                    }
                }
            });
            binding.categoryFilterLayout.categoryRecyclerView.setVisibility(View.VISIBLE);
            binding.categoryFilterLayout.categoryRecyclerView.setNestedScrollingEnabled(false);
            binding.categoryFilterLayout.categoryRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), RecyclerView.HORIZONTAL, false));
            binding.categoryFilterLayout.categoryRecyclerView.setAdapter(categoryFilterAdapter);
        } else {
            binding.categoryFilterLayout.categoryRecyclerView.setVisibility(View.GONE);
        }
    }


    /**
     * Creates a fresh enrolled-course list and adapter each time it runs. The view model is
     * observed with the view's lifecycle, so the observer goes away with the view; tapping a row
     * opens that course by id.
     */
    public void setupEnrolledCourses() {
        enrolledCourses = new ArrayList<>();
        binding.enrolledCoursesRecyclerView.setNestedScrollingEnabled(false);
        binding.enrolledCoursesRecyclerView.setHasFixedSize(false);
        binding.enrolledCoursesRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        enrolledCoursesAdapter = new CourseListAdapter3(getActivity(), true, enrolledCourses, new ViewPositionCallback() {
            @Override
            public void onItemClick(View v, int position) {
                Course c = enrolledCourses.get(position);
                ActivityNavigator.openCourse(getActivity(), c.getCourseId());
            }
        });
        binding.enrolledCoursesRecyclerView.setAdapter(enrolledCoursesAdapter);
        HomeViewModel homeViewModel = new ViewModelProvider(this).get(HomeViewModel.class);
        homeViewModel.loadData("enrolled_courses");
        homeViewModel.getEnrolledCoursesData().observe(getViewLifecycleOwner(), new Observer<ArrayList<Course>>() {
            @Override
            public void onChanged(ArrayList<Course> courses) {
                // Null or empty data is skipped and the observer stays registered for a later
                // delivery.
                if (courses == null || courses.size() == 0) {
                    return;
                }

                enrolledCourses.clear();
                enrolledCourses.addAll(courses);
                enrolledCoursesAdapter.notifyDataSetChanged();
                // After the first non-empty list the observer removes itself, so later changes to
                // the view model data do not refresh this list.
                homeViewModel.getEnrolledCoursesData().removeObserver(this);
            }
        });
    }
}
