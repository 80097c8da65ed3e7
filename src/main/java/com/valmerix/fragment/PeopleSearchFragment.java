/*
 * Runs a people search for the query in the fragment arguments and shows the matches in a
 * ListView, with a no-results state that lists the user's enrolled courses and an error state with
 * a try-again control. searchPeople shows a shimmer, sends the query with the token, source URL
 * and current category, and its onNext refills searchedPeople before updateResults rebuilds the
 * list and picks the placeholder. The starting category is the saved "catName" preference; an
 * empty reply for it before any chip tap triggers one rerun without a category. Chip taps rerun
 * the server search with the chosen category. The view and most state are built once per instance,
 * but the host activity and the enrolled-courses section are set up again on every onCreateView.
 */
package com.valmerix.fragment;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.preference.PreferenceManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.valmerix.R;
import com.valmerix.activity.JoinNewCourseActivity;
import com.valmerix.adapter.CategoryAdapter;
import com.valmerix.adapter.CourseListAdapter3;
import com.valmerix.adapter.PeopleAdapter;
import com.valmerix.callback.ViewPositionCallback;
import com.valmerix.databinding.FragmentSearchPeopleBinding;
import com.valmerix.datamodels.Category;
import com.valmerix.datamodels.Course;
import com.valmerix.datamodels.Person;
import com.valmerix.retrofit2.CommonParams;
import com.valmerix.retrofit2.RestClient;
import com.valmerix.util.ActivityNavigator;
import com.valmerix.util.UiUtils;
import com.valmerix.util.AppUtils;
import com.valmerix.util.UserDataRepository;
import com.valmerix.viewmodels.HomeViewModel;
import com.google.firebase.analytics.FirebaseAnalytics;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.ArrayList;

public class PeopleSearchFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener {

    /**
     * Kept across view recreations; the block guarded by binding == null in onCreateView runs once
     * per fragment instance.
     */
    FragmentSearchPeopleBinding binding;
    /**
     * Captured on every onCreateView. searchPeople does nothing while it is null.
     */
    Activity activity;
    private ArrayList<Category> categoryFilters;
    private CategoryAdapter categoryAdapter;
    /**
     * Sent as "catName" with every search; an empty string means no category. It is reset to "" by
     * the "All" chip or by the empty-result fallback.
     */
    private String selectedCatName = "";
    private String defaultCatName = "";
    private String sourceUrl, searchQuery;
    /**
     * searchedPeople holds the current result shown by the list and is cleared and refilled on
     * each reply.
     */
    private ArrayList<Person> searchedPeople, allPeople;
    private FirebaseAnalytics analytics;
    /**
     * Set once the user taps a chip; from then on an empty reply shows the no-results state
     * instead of retrying without a category.
     */
    private boolean categorySelected;
    CourseListAdapter3 enrolledAdapter;
    private ArrayList<Course> enrolledCourses;
    /**
     * Subscription of the search in flight; it is disposed before a new search starts and in
     * onDestroy.
     */
    private Disposable searchDisposable;

    public PeopleSearchFragment() {
        // Required empty public constructor
    }

    /**
     * Load the list of People after the server call has finished
     */
    private void updateResults() {
        // A new adapter is built on every call, so the list always shows the current contents of
        // searchedPeople.
        BaseAdapter searchResultAdapter = new PeopleAdapter(activity, searchedPeople);

        binding.peopleList.setAdapter(searchResultAdapter);
        binding.peopleList.setNestedScrollingEnabled(false);
        UiUtils.setListViewHeightToContent(binding.peopleList);

        // A null list counts as zero results.
        int count = 0;
        if (searchedPeople != null) {
            count = searchedPeople.size();
        }
        // Display the relevant place holder
        if (count == 0) {
            // Same fallback as the course search: a saved category with no matches and no chip
            // tapped clears the category, searches again across all categories and moves the chip
            // highlight to position 0.
            if (!selectedCatName.isEmpty() && !categorySelected) {
                selectedCatName = "";
                searchPeople(searchQuery);
                if (categoryAdapter != null) {
                    categoryAdapter.setSelectedPosition(0);
                    categoryAdapter.notifyDataSetChanged();
                }
            } else {
                // Genuine no-results case: the list is hidden and the message naming the query is
                // shown above the enrolled courses.
                searchedPeople = new ArrayList<>(0);
                searchResultAdapter.notifyDataSetChanged();
                UiUtils.setListViewHeightToContent(binding.peopleList);
                binding.peopleList.setVisibility(View.GONE);
                binding.enrolledCoursesLayout.setVisibility(View.VISIBLE);
                binding.placeholder.placeholderContainer.setVisibility(View.VISIBLE);
                binding.placeholder.otherStateView.setVisibility(View.GONE);
                binding.placeholder.noResultsView.setVisibility(View.VISIBLE);
                // Example: query "anna" shows "No results found for 'anna'." followed by the retry
                // hint on a second line.
                binding.placeholder.placeholderMessage.setText(String.format("No results found for '%s'.\n You can try again with a different keyword.", searchQuery));
            }
        } else {
            // Matches found: the list is shown and the placeholder text is cleared before the
            // container is hidden.
            binding.peopleList.setVisibility(View.VISIBLE);
            binding.placeholder.placeholderMessage.setText("");
            binding.placeholder.placeholderContainer.setVisibility(View.GONE);
            searchResultAdapter.notifyDataSetChanged();

            UiUtils.setListViewHeightToContent(binding.peopleList);
        }
    }

    /**
     * The bundle is stored as the fragment's arguments; onCreateView reads "query", "sourceUrl"
     * and "categoryFilterList" from it.
     */
    public static PeopleSearchFragment newInstance(Bundle bundle) {
        PeopleSearchFragment fragment = new PeopleSearchFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Hides the chip strip when no category list was passed; otherwise a horizontal strip is built
     * in which a chip tap stores the tapped title as the category and searches again.
     */
    private void setupCategoryFilter() {
        if (categoryFilters == null || categoryFilters.size() == 0)
            binding.categoryFilter.categoryList.setVisibility(View.GONE);
        else {
            categoryAdapter = new CategoryAdapter(categoryFilters, -1, selectedCatName, new ViewPositionCallback() {
                @Override
                public void onItemClick(View v, int position) {
                    // Position -1 carries no chip and is ignored.
                    if (position != -1) {
                        analytics.logEvent("SearchScr_people_tab_cat_filter_click", null);
                        categorySelected = true;
                        categoryAdapter.setSelectedPosition(position);
                        selectedCatName = categoryFilters.get(position).getTitle();
                        // The "All" chip, matched case-insensitively, clears the category so every
                        // category is searched.
                        if (selectedCatName.equalsIgnoreCase("All"))
                            selectedCatName = "";
                        searchPeople(searchQuery);
                        categoryAdapter.notifyDataSetChanged();
                    }
                }
            });
            binding.categoryFilter.categoryList.setVisibility(View.VISIBLE);
            binding.categoryFilter.categoryList.setNestedScrollingEnabled(false);
            LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
            binding.categoryFilter.categoryList.setLayoutManager(layoutManager);
            binding.categoryFilter.categoryList.setAdapter(categoryAdapter);
        }
    }

    /**
     * Start the server call for fetching the people matching the search query.
     *
     * @param query - search query text
     */
    private void searchPeople(String query) {
        if (activity == null) return;
        UserDataRepository repository = UserDataRepository.getInstance(activity);
        binding.shimmerLayout.startShimmer();
        binding.shimmerLayout.setVisibility(View.VISIBLE);
        binding.peopleList.setVisibility(View.GONE);
        binding.enrolledCoursesLayout.setVisibility(View.GONE);
        binding.placeholder.placeholderContainer.setVisibility(View.GONE);
        // The loading text under the shimmer is refreshed from AppUtils on each search.
        binding.loadingText.setText(AppUtils.Companion.getLoadingMessage(getActivity()));

        CommonParams params = new CommonParams.Builder()
                .add("apiKey", "YOUR_SEARCH_API_KEY")
                .add("query", query)
                .add("token", repository.getToken())
                .add("sourceUrl", sourceUrl)
                .add("catName", selectedCatName)
                .build();
        // Cancelling the previous request keeps a slow earlier reply from replacing the results of
        // this one.
        if (searchDisposable != null) searchDisposable.dispose();
        RestClient.getNewApiInterfaceWithRxJava()
                .searchPeople(params.getMap())
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new io.reactivex.rxjava3.core.Observer<ArrayList<Person>>() {

                    @Override
                    public void onSubscribe(Disposable d) {
                        searchDisposable = d;
                    }

                    @Override
                    public void onNext(ArrayList<Person> result) {
                        // A reply that arrives after the fragment is detached is ignored, so views
                        // of a detached fragment are not updated.
                        if (!isAdded()) return;
                        allPeople.addAll(result);
                        searchedPeople.clear();
                        searchedPeople.addAll(result);
                        binding.swipeRefreshLayout.setRefreshing(false);
                        binding.shimmerLayout.stopShimmer();
                        binding.shimmerLayout.setVisibility(View.GONE);
                        // Runs after the shimmer is stopped; it may start the fallback search,
                        // which shows the shimmer again.
                        updateResults();
                    }

                    @Override
                    public void onError(Throwable e) {
                        binding.swipeRefreshLayout.setRefreshing(false);
                        binding.shimmerLayout.stopShimmer();
                        binding.shimmerLayout.setVisibility(View.GONE);
                        binding.peopleList.setVisibility(View.GONE);
                        binding.placeholder.placeholderContainer.setVisibility(View.VISIBLE);
                        binding.placeholder.noResultsView.setVisibility(View.GONE);
                        binding.placeholder.otherStateView.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onComplete() {
                        binding.shimmerLayout.stopShimmer();
                        binding.shimmerLayout.setVisibility(View.GONE);
                    }
                });
    }

    /**
     * Refresh the results by starting the search again
     */
    @Override
    public void onRefresh() {
        // Uses the query from the arguments rather than searchQuery; without arguments no search
        // is started.
        if (getArguments() != null)
            searchPeople(getArguments().getString("query"));
    }

    /**
     * Called on every onCreateView, so each new view gets a fresh list, adapter and observer, and
     * the fragment-scoped HomeViewModel is asked to load enrolled courses again.
     */
    public void setupEnrolledCourses() {
        enrolledCourses = new ArrayList<>();
        binding.enrolledCoursesList.setNestedScrollingEnabled(false);
        binding.enrolledCoursesList.setHasFixedSize(false);
        LinearLayoutManager linearLayoutManager2 = new LinearLayoutManager(getActivity());
        binding.enrolledCoursesList.setLayoutManager(linearLayoutManager2);
        enrolledAdapter = new CourseListAdapter3(getActivity(), true, enrolledCourses, new ViewPositionCallback() {
            @Override
            public void onItemClick(View v, int position) {
                // The position indexes enrolledCourses, the list given to this adapter.
                Course course = enrolledCourses.get(position);
                ActivityNavigator.openCourse(getActivity(), course.getCourseId());
            }
        });
        binding.enrolledCoursesList.setAdapter(enrolledAdapter);
        HomeViewModel model = new ViewModelProvider(PeopleSearchFragment.this).get(HomeViewModel.class);
        model.loadData("enrolled_courses");
        // Tied to the view lifecycle. Null or empty updates are ignored, and after the first
        // non-empty list is copied in the observer removes itself, so later updates do not change
        // the list.
        model.getEnrolledCoursesData().observe(getViewLifecycleOwner(), new Observer<ArrayList<Course>>() {
            @Override
            public void onChanged(ArrayList<Course> modelList) {
                if (modelList != null && modelList.size() != 0) {
                    enrolledCourses.clear();
                    enrolledCourses.addAll(modelList);
                    enrolledAdapter.notifyDataSetChanged();
                    model.getEnrolledCoursesData().removeObserver(this);
                }
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        activity = getActivity();
        if (binding == null) {
            binding = FragmentSearchPeopleBinding.inflate(inflater);

            if (getArguments() != null) {
                searchQuery = getArguments().getString("query");
                sourceUrl = getArguments().getString("sourceUrl");
                categoryFilters = getArguments().getParcelableArrayList("categoryFilterList");
            }
            if (getActivity() != null)
                analytics = FirebaseAnalytics.getInstance(getActivity());
            SharedPreferences sharedpref = PreferenceManager.getDefaultSharedPreferences(getActivity());
            // Both fields start from the saved "catName" preference, which defaults to "0" when
            // unset.
            selectedCatName = defaultCatName = sharedpref.getString("catName", "0");
            allPeople = new ArrayList<>();
            binding.swipeRefreshLayout.setOnRefreshListener(this);
            binding.swipeRefreshLayout.setColorSchemeResources(R.color.colorPrimary,
                    R.color.red);

            binding.placeholder.tvTryAgain.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    searchPeople(searchQuery);
                }
            });
            // Opens the course-joining screen in its show-all mode and finishes the current
            // activity.
            binding.placeholder.tvExploreCourse.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Bundle bundle = new Bundle();
                    bundle.putBoolean("default_selection", false);
                    bundle.putBoolean("show_all_courses", true);
                    bundle.putBoolean("show_category_courses", true);
                    Intent intentCat = new Intent(getActivity(), JoinNewCourseActivity.class)
                            .putExtras(bundle);
                    startActivity(intentCat);
                    if (getActivity() != null)
                        getActivity().finish();
                }
            });
            // Must exist before searchPeople, whose onNext clears and refills it.
            searchedPeople = new ArrayList<>();
            //Setting the category Filters
            setupCategoryFilter();
            // The first search runs once, when the view is first built; later view recreations
            // reuse its results.
            searchPeople(searchQuery);

            // Setting up the scroll mechanism. This will handle logic when list view is swiped up or down
            binding.peopleList.setOnScrollListener(new AbsListView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(AbsListView view, int scrollState) {

                }

                @Override
                public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                    // Swipe to refresh should only be enabled when the list is at the top
                    int topRowVerticalPosition = (binding.peopleList == null || binding.peopleList.getChildCount() == 0) ?
                            0 : binding.peopleList.getChildAt(0).getTop();
                    // Pull-to-refresh is allowed only at the very top of the list: the first
                    // visible row must be row 0 with its top at or below the list's top edge.
                    // Example: scrolled 10 px into row 0 gives a top of -10, so refresh is
                    // disabled.
                    binding.swipeRefreshLayout.setEnabled((firstVisibleItem == 0) && ((topRowVerticalPosition >= 0)));
                }
            });
        }
        // Outside the binding check, so it runs again for every recreated view.
        setupEnrolledCourses();
        return binding.getRoot();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        // Cancels an in-flight search so its reply does not arrive after the fragment is
        // destroyed.
        if (searchDisposable != null) searchDisposable.dispose();
        super.onDestroy();
    }
}
