/*
 * Runs a course search for the query passed in the fragment arguments and shows the matches, a
 * no-results state with the user's enrolled courses, or an error state with a try-again control.
 * searchCourses drives each request: it switches the screen to a shimmer, sends the query, source
 * URL, token and current category name, and on the main thread copies the reply into allCourses
 * and filteredCourses. The starting category comes from the "catName" default preference. If that
 * saved category yields nothing before the user has tapped a chip, the search is rerun once with
 * no category. The category chips change the server query, while the floating button's dialog only
 * narrows the already loaded allCourses locally.
 */
package com.valmerix.fragment;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.preference.PreferenceManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.valmerix.R;
import com.valmerix.activity.CategoryCourseActivity;
import com.valmerix.activity.JoinNewCourseActivity;
import com.valmerix.adapter.CategoryAdapter;
import com.valmerix.adapter.CourseListAdapter3;
import com.valmerix.adapter.CourseListAdapter4;
import com.valmerix.callback.ViewPositionCallback;
import com.valmerix.databinding.FragmentSearchCourseBinding;
import com.valmerix.datamodels.Category;
import com.valmerix.datamodels.Course;
import com.valmerix.retrofit2.CommonParams;
import com.valmerix.retrofit2.RestClient;
import com.valmerix.util.ActivityNavigator;
import com.valmerix.util.DebugLog;
import com.valmerix.util.UserDataRepository;
import com.valmerix.viewmodels.HomeViewModel;
import com.google.firebase.analytics.FirebaseAnalytics;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.disposables.CompositeDisposable;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.ArrayList;

public class CourseSearchFragment extends Fragment implements View.OnClickListener {

    /**
     * Kept across view recreations; onCreateView builds and wires the view only while this is
     * null, so all setup and the first search run once per fragment instance.
     */
    FragmentSearchCourseBinding binding;
    private ArrayList<Category> categoryFilters;
    private CourseListAdapter4 courseAdapter;
    private CategoryAdapter categoryAdapter;
    /**
     * Sent as "catName" with every search; an empty string means no category filter. It starts as
     * the saved preference and is reset to "" by the "All" chip or by the empty-result fallback.
     */
    private String selectedCatName = "";
    /**
     * Read from the "catName" preference, defaulting to "0" when nothing is stored; "0" or empty
     * hides the explore-all card.
     */
    private String savedCatName;
    /**
     * filteredCourses is the list courseAdapter shows and is mutated in place; allCourses holds
     * the latest server result and is the source for the fab dialog's local filter.
     */
    private ArrayList<Course> filteredCourses, allCourses, searchResults, enrolledCourses;
    private String searchQuery, catId;
    /**
     * Checked row of the fab dialog. It starts at -1 so no row is checked, and it keeps the user's
     * last pick when the dialog is reopened.
     */
    private int selectedCategoryIndex = -1;
    private AlertDialog filterDialog;
    private String sourceUrl;
    private FirebaseAnalytics analytics;
    /**
     * Set once the user taps a chip; after that an empty result shows the no-results state instead
     * of falling back to all categories.
     */
    private boolean categorySelected;
    private CourseListAdapter3 enrolledAdapter;
    /**
     * Cleared at the start of every search and in onDestroy, so it holds only the subscription of
     * the search in flight.
     */
    private final CompositeDisposable disposables = new CompositeDisposable();

    public CourseSearchFragment() {
        // Required empty public constructor
    }

    /**
     * Resets the screen to the loading state before each request, hiding the list, placeholder and
     * enrolled courses so stale content never shows under the shimmer.
     */
    private void searchCourses(String query) {
        binding.shimmerLayout.startShimmer();
        binding.shimmerLayout.setVisibility(View.VISIBLE);
        binding.placeholder.placeholderContainer.setVisibility(View.GONE);
        binding.enrolledCoursesLayout.setVisibility(View.GONE);
        binding.gridList.setVisibility(View.GONE);
        binding.fab.hide();

        // selectedCatName is read at call time, so a chip tap or the fallback that changed it just
        // before the call is reflected in this request.
        CommonParams params = new CommonParams.Builder()
                .add("apiKey", "YOUR_SEARCH_API_KEY")
                .add("query", query)
                .add("sourceUrl", sourceUrl)
                .add("token", UserDataRepository.getInstance(getActivity()).getToken())
                .add("catName", selectedCatName)
                .build();
        // A search started before this one is dropped, so its late reply cannot overwrite this one.
        disposables.clear();
        RestClient.getNewApiInterfaceWithRxJava()
                .searchCourse(params.getMap())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new io.reactivex.rxjava3.core.Observer<ArrayList<Course>>() {

                    // Set when onNext starts a fallback search, so this observer's onComplete
                    // leaves alone the shimmer that the new search has just started.
                    private boolean retrying;

                    @Override
                    public void onSubscribe(Disposable d) {
                        disposables.add(d);
                    }

                    @Override
                    public void onNext(ArrayList<Course> items) {
                        // A reply that arrives after the fragment is detached is ignored, so views
                        // of a detached fragment are not updated.
                        if (!isAdded()) return;
                        binding.swipeRefreshLayout.setRefreshing(false);
                        searchResults.addAll(items);
                        // Both lists are emptied before refilling, so each reply replaces the
                        // previous results; on an empty reply they stay empty and the adapter
                        // shows nothing.
                        filteredCourses.clear();
                        allCourses.clear();
                        if (items.size() != 0) {
                            binding.gridList.setVisibility(View.VISIBLE);
                            allCourses.addAll(items);
                            filteredCourses.addAll(items);
                            courseAdapter.notifyDataSetChanged();
                            binding.fab.show();
                            binding.placeholder.placeholderContainer.setVisibility(View.GONE);
                            binding.enrolledCoursesLayout.setVisibility(View.GONE);
                        } else {
                            // Fallback for an empty reply when a saved category is still applied
                            // and no chip was tapped. Example: the saved category "Science"
                            // returns 0 courses, so selectedCatName becomes "", the same query is
                            // sent again across all categories and the chip highlight moves to
                            // position 0.
                            if (!selectedCatName.isEmpty() && !categorySelected) {
                                DebugLog.logError("Hellocat11","hello");
                                selectedCatName = "";
                                retrying = true;
                                searchCourses(query);
                                if (categoryAdapter != null) {
                                    categoryAdapter.setSelectedPosition(0);
                                    categoryAdapter.notifyDataSetChanged();
                                }
                            } else {
                                // Genuine no-results case: the fab is hidden because there is
                                // nothing to filter, and the enrolled courses are shown below the
                                // message.
                                binding.fab.hide();
                                courseAdapter.notifyDataSetChanged();
                                binding.placeholder.placeholderContainer.setVisibility(View.VISIBLE);
                                binding.placeholder.otherStateView.setVisibility(View.GONE);
                                binding.placeholder.noResultsView.setVisibility(View.VISIBLE);
                                // Example: query "java" shows "No results found for 'java'."
                                // followed by the retry hint on a second line.
                                binding.placeholder.placeholderMessage.setText(String.format("No results found for '%s'.\n You can try again with a different keyword.", query));
                                binding.enrolledCoursesLayout.setVisibility(View.VISIBLE);
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable t) {
                        // On failure the shimmer and refresh spinner are stopped and the
                        // throwable's message is shown in the placeholder with the try-again control.
                        binding.shimmerLayout.stopShimmer();
                        binding.shimmerLayout.setVisibility(View.GONE);
                        binding.swipeRefreshLayout.setRefreshing(false);
                        binding.placeholder.placeholderMessage.setText(t.getMessage());
                        binding.placeholder.otherStateView.setVisibility(View.VISIBLE);
                        binding.placeholder.placeholderContainer.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onComplete() {
                        // Once the fallback has started a new search, the shimmer belongs to that
                        // search and its own callbacks stop it.
                        if (retrying) return;
                        binding.shimmerLayout.stopShimmer();
                        binding.shimmerLayout.setVisibility(View.GONE);
                    }
                });

    }

    /**
     * The bundle is stored as the fragment's arguments; onCreateView reads "query", "sourceUrl"
     * and "categoryFilterList" from it.
     */
    public static CourseSearchFragment newInstance(Bundle bundle) {
        CourseSearchFragment fragment = new CourseSearchFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Hides the chip strip when no category list was passed. Otherwise it builds a horizontal
     * strip whose taps set categorySelected, store the tapped title as the category and search
     * again on the server.
     */
    private void setupCategoryList() {
        if (categoryFilters == null || categoryFilters.size() == 0)
            binding.categoryFilter.categoryList.setVisibility(View.GONE);
        else {
            categoryAdapter = new CategoryAdapter(categoryFilters, -1, selectedCatName, new ViewPositionCallback() {
                @Override
                public void onItemClick(View v, int position) {
                    // Position -1 carries no chip and is ignored.
                    if (position != -1) {
                        analytics.logEvent("SearchScr_courses_tab_cat_filter_click", null);
                        categorySelected = true;
                        categoryAdapter.setSelectedPosition(position);
                        selectedCatName = categoryFilters.get(position).getTitle();
                        // The "All" chip, matched case-insensitively, clears the category so the
                        // search covers every category.
                        if (selectedCatName.equalsIgnoreCase("All"))
                            selectedCatName = "";
                        searchCourses(searchQuery);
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

    @Override
    public void onClick(View v) {
        // Shared handler for the placeholder's try-again and explore controls and the floating
        // filter button.
        switch (v.getId()) {
            case R.id.tvTryAgain:
                searchCourses(searchQuery);
                break;

            // Opens the course-joining screen in its show-all mode and finishes the current
            // activity, so this search screen is not returned to with Back.
            case R.id.tvExploreCourse:
                Bundle bundle = new Bundle();
                bundle.putBoolean("default_selection", false);
                bundle.putBoolean("show_all_courses", true);
                bundle.putBoolean("show_category_courses", true);
                Intent intentCat = new Intent(getActivity(), JoinNewCourseActivity.class)
                        .putExtras(bundle);
                intentCat.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intentCat);
                if (getActivity() != null)
                    getActivity().finish();
                break;

            case R.id.fab:
                // Builds the dialog's choices from the loaded courses: each non-empty category
                // name once, in first-seen order, with "All" inserted at index 0. Example: courses
                // in categories A, B, A and one blank give ["All", "A", "B"].
                if (isAdded() && allCourses != null && allCourses.size() != 0) {
                    ArrayList<String> arrayCat = new ArrayList<>();
                    for (Course course : allCourses) {
                        if (!TextUtils.isEmpty(course.getCatName()) && !arrayCat.contains(course.getCatName()))
                            arrayCat.add(course.getCatName());
                    }
                    arrayCat.add(0, "All");
                    // Final so the OK listener can map the checked row back to its category name.
                    final String arr[] = arrayCat.toArray(new String[arrayCat.size()]);
                    filterDialog = new AlertDialog.Builder(getActivity())
                            .setTitle("Filter courses by category")
                            .setSingleChoiceItems(arr, selectedCategoryIndex, null)
                            .setPositiveButton(R.string.okay, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    ListView listView = ((AlertDialog) dialog).getListView();
                                    // getCheckedItemPosition returns -1 when no row is checked, in
                                    // which case neither branch runs and the list stays as it was.
                                    selectedCategoryIndex = listView.getCheckedItemPosition();
                                    if (selectedCategoryIndex == 0) {
                                        filteredCourses.clear();
                                        filteredCourses.addAll(allCourses);
                                    } else if (selectedCategoryIndex > 0) {
                                        filteredCourses.clear();
                                        for (Course item : allCourses) {
                                            // Local, case-insensitive match against the chosen
                                            // name; no server request is made and allCourses is
                                            // left intact, so "All" can restore the full result.
                                            if (!TextUtils.isEmpty(item.getCatName()) && item.getCatName().equalsIgnoreCase(arr[selectedCategoryIndex]))
                                                filteredCourses.add(item);
                                        }
                                    }
                                    courseAdapter.notifyDataSetChanged();
                                }
                            })
                            .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            })
                            .setCancelable(false).create();
                    try {
                        // Shown only while the host activity is alive; any exception from show()
                        // is ignored and no dialog appears.
                        if (!getActivity().isFinishing() && !getActivity().isDestroyed())
                            filterDialog.show();
                    } catch (Exception ignored) {
                    }
                }
                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        DebugLog.logError("#search", "coursefragment-ONCreateView");

        // Inflate the layout for this fragment
        if (binding == null) {
            binding = FragmentSearchCourseBinding.inflate(getLayoutInflater());
            SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getActivity());
            // Both preferences default to "0" when unset, which the explore-card check below
            // treats the same as empty.
            catId = sharedPreferences.getString("catId", "0");
            savedCatName = sharedPreferences.getString("catName", "0");
            filteredCourses = new ArrayList<>();
            allCourses = new ArrayList<>();
            if (getActivity() != null) {
                analytics = FirebaseAnalytics.getInstance(getActivity());
            }
            searchResults = new ArrayList<>();
            if (getArguments() != null) {
                searchQuery = getArguments().getString("query", "");
                sourceUrl = getArguments().getString("sourceUrl", "");
                categoryFilters = getArguments().getParcelableArrayList("categoryFilterList");
            }
            // The first search uses the saved category, which the empty-result fallback in
            // searchCourses may later clear.
            selectedCatName = savedCatName;
            // The adapter is bound to filteredCourses itself, so every update mutates that list
            // and calls notifyDataSetChanged rather than replacing it.
            courseAdapter = new CourseListAdapter4(getActivity(), filteredCourses, 0);
            binding.gridList.setNestedScrollingEnabled(false);
            binding.gridList.setHasFixedSize(false);
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
            binding.gridList.setLayoutManager(linearLayoutManager);
            binding.gridList.setAdapter(courseAdapter);
            // Must run after categoryFilters and selectedCatName are set, because the adapter is
            // built from both.
            setupCategoryList();
            binding.swipeRefreshLayout.setColorSchemeResources(R.color.colorPrimary, R.color.red);
            // Pull-to-refresh reruns the original query with whichever category is currently
            // selected.
            binding.swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    searchCourses(searchQuery);
                }
            });

            enrolledCourses = new ArrayList<>();
            binding.placeholder.tvExploreCourse.setOnClickListener(this);
            binding.placeholder.tvTryAgain.setOnClickListener(this);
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
            // Scoped to this fragment, so the same HomeViewModel is returned for its whole
            // lifetime.
            HomeViewModel model = new ViewModelProvider(CourseSearchFragment.this).get(HomeViewModel.class);
            model.loadData("enrolled_courses");
            // Null or empty updates are ignored and the observer keeps waiting; the first
            // non-empty list is copied in and the observer then removes itself, so later updates
            // do not change the list.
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

            // The explore-all card needs both a category id and a name; either one missing, empty
            // or "0" hides it.
            if (TextUtils.isEmpty(catId) || catId.equalsIgnoreCase("0") || TextUtils.isEmpty(savedCatName) || savedCatName.equalsIgnoreCase("0"))
                binding.exploreAllCoursesCard.setVisibility(View.GONE);
            else {
                binding.exploreAllCoursesCard.setVisibility(View.VISIBLE);
                binding.exploreAllCoursesText.setText(String.format("View all courses of %s", savedCatName));
                binding.exploreAllCoursesCard.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Bundle bundle = new Bundle();
                        bundle.putString("catId", catId);
                        bundle.putString("catName", savedCatName);
                        Intent intent = new Intent(getActivity(), CategoryCourseActivity.class)
                                .putExtras(bundle);
                        startActivity(intent);
                    }
                });
            }

            binding.fab.setOnClickListener(this);
            // Started last so the adapters, chips and listeners its callbacks touch are all in
            // place.
            searchCourses(searchQuery);
        }

        return binding.getRoot();
    }

    @Override
    public void onDestroy() {
        // Closes an open filter dialog and cancels an in-flight search, so no callback updates
        // views after the fragment is destroyed.
        if (filterDialog != null)
            filterDialog.dismiss();
        disposables.clear();
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        DebugLog.logError("#search", "coursefragment-ONCreateView");
    }
}
