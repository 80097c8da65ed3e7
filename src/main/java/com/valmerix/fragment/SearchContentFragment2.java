/*
 * Shows search results for a query passed in the fragment arguments, fetched through RestClient
 * with RxJava, plus the enrolled-courses data from HomeViewModel. onCreateView builds the binding
 * once and wires the category row, the two type checkboxes, swipe-to-refresh, retry and the sort
 * menu, then calls searchContent2. searchContent2 fills allContents and splits it into
 * documentContents and videoContents. The checkbox listener and the sort menu rebuild contentList,
 * the list SearchContentAdapter draws, from those three lists, so they only have something to work
 * with after a search has returned results. catName starts from a stored preference and is reset
 * to empty when that category yields nothing and the user has not picked one.
 */
package com.valmerix.fragment;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;

import androidx.appcompat.widget.PopupMenu;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.preference.PreferenceManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.valmerix.R;
import com.valmerix.activity.JoinNewCourseActivity;
import com.valmerix.adapter.CategoryAdapter;
import com.valmerix.adapter.CourseListAdapter3;
import com.valmerix.adapter.SearchContentAdapter;
import com.valmerix.callback.ViewPositionCallback;
import com.valmerix.databinding.FragmentSearchContentBinding;
import com.valmerix.datamodels.Category;
import com.valmerix.datamodels.Content;
import com.valmerix.datamodels.Course;
import com.valmerix.retrofit2.CommonParams;
import com.valmerix.retrofit2.RestClient;
import com.valmerix.util.ActivityNavigator;
import com.valmerix.util.PayuHashGenerator;
import com.valmerix.util.UserDataRepository;
import com.valmerix.viewmodels.HomeViewModel;
import com.google.firebase.analytics.FirebaseAnalytics;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Collections;

/**
 * Implements OnCheckedChangeListener so the single onCheckedChanged serves both cbDocs and
 * cbVideo, telling them apart by view id.
 */
public class SearchContentFragment2 extends Fragment implements CompoundButton.OnCheckedChangeListener {
    FragmentSearchContentBinding binding;
    /**
     * catName is sent with every search. Both the "All" category and the empty-result fallback set
     * it to an empty string. defaultCatName keeps the value read from preferences.
     */
    private String query, sourceUrl, catName = "", defaultCatName = "";
    /**
     * allContents holds the last non-empty server result in server order, and documentContents and
     * videoContents are subsets of it. contentList is the list the adapter shows; filtering and
     * sorting rebuild it from the other three.
     */
    private ArrayList<Content> contentList, allContents, documentContents, videoContents, otherContents;
    private ArrayList<Category> categories;
    CourseListAdapter3 courseAdapter;
    private ArrayList<Course> courses;
    private SearchContentAdapter contentAdapter;
    private FirebaseAnalytics analytics;
    private CategoryAdapter categoryAdapter;


    /**
     * Set to true on the first category tap and never reset, which stops the empty-result fallback
     * from overriding a category the user chose.
     */
    private boolean categoryChanged;
    /**
     * Holds the running request so that a new search or onDestroy can cancel it. Otherwise the
     * results of an older query could arrive after a newer one and overwrite the list.
     */
    private Disposable searchDisposable;

    /**
     * Shows the shimmer loader and hides the results and empty states, then requests content for
     * the query, source URL and current catName. Results are observed on the main thread: onNext
     * rebuilds the lists and the filter row, and onError shows the error view whose retry button
     * calls this method again.
     */
    private void searchContent2(final String searchQuery) {
        binding.shimmerLayout.startShimmer();
        binding.tvLoadingMessage.setText(PayuHashGenerator.Companion.getLoadingMessage(getActivity()));
        binding.emptyStateContainer.setVisibility(View.GONE);
        binding.emptyLayout.emptyContainer.setVisibility(View.GONE);
        binding.shimmerLayout.setVisibility(View.VISIBLE);
        binding.rvContent.setVisibility(View.GONE);
        CommonParams commonParams = new CommonParams.Builder()
                .add("apiKey", "YOUR_API_KEY")
                .add("token", UserDataRepository.getInstance(getActivity()).getToken())
                .add("query", searchQuery)
                .add("sourceUrl", sourceUrl)
                .add("catName", catName)
                .build();
        // Cancelling the previous request before subscribing means only the latest search can
        // deliver results.
        if (searchDisposable != null) {
            searchDisposable.dispose();
        }
        RestClient.getNewApiInterfaceWithRxJava()
                .searchContent(commonParams.getMap())
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ArrayList<Content>>() {
                    @Override
                    public void onSubscribe(Disposable disposable) {
                        searchDisposable = disposable;
                    }

                    @Override
                    public void onNext(ArrayList<Content> contents) {
                        // The response can arrive after the fragment is detached, so the view
                        // updates are skipped in that case.
                        if(isAdded()){
                            contentList.clear();
                            binding.swipeRefreshLayout.setRefreshing(false);
                            binding.shimmerLayout.stopShimmer();
                            binding.shimmerLayout.setVisibility(View.GONE);
                            ArrayList<Content> tempList = new ArrayList<>(contents);
                            int count = 0;
                            if (tempList.size() == 0) {
                                // Nothing in the preselected category: search again across all categories
                                if (!catName.isEmpty() && !categoryChanged) {
                                    // Example: the preference gives catName "0" and the query
                                    // returns nothing, so catName becomes "" and the same query
                                    // runs again without a category. If that also returns nothing,
                                    // catName is already empty and the else branch shows the
                                    // no-results view. The category row is moved to position 0 to
                                    // match.
                                    catName = "";
                                    searchContent2(searchQuery);
                                    // categoryAdapter stays null when no categories were passed in
                                    // the arguments.
                                    if (categoryAdapter != null) {
                                        categoryAdapter.setSelectedPosition(0);
                                        categoryAdapter.notifyDataSetChanged();
                                    }
                                } else {
                                    // Reached when the result is empty and no fallback applies,
                                    // either because catName is already empty or because the user
                                    // picked the category. The message repeats the query.
                                    binding.emptyStateContainer.setVisibility(View.VISIBLE);
                                    binding.emptyLayout.emptyContainer.setVisibility(View.VISIBLE);
                                    binding.emptyLayout.errorView.setVisibility(View.GONE);
                                    binding.emptyLayout.noResultsView.setVisibility(View.VISIBLE);
                                    binding.emptyLayout.tvNoResults.setText(
                                            String.format("No results found for '%s'.\n You can try again with a different keyword.", searchQuery));
                                }
                            } else {
                                binding.rvContent.setVisibility(View.VISIBLE);
                                binding.emptyStateContainer.setVisibility(View.GONE);
                                binding.emptyLayout.emptyContainer.setVisibility(View.GONE);
                                // contentList is replaced by the full result without reapplying
                                // any checkbox filter. Refresh and category taps uncheck both
                                // boxes before searching, so the boxes and the shown list agree.
                                contentList.addAll(tempList);
                                allContents.clear();
                                allContents.addAll(tempList);

                                documentContents.clear();
                                videoContents.clear();
                                // Items with type t or p (any case) go to documentContents, and
                                // items with type c or v go to videoContents. An empty type or any
                                // other type stays only in allContents. Example: types [T, v, x,
                                // p] give two documents, one video, and x appears only in the
                                // unfiltered list.
                                for (Content item : tempList) {
                                    if (!TextUtils.isEmpty(item.getType()) && (item.getType().equalsIgnoreCase("t") || item.getType().equalsIgnoreCase("p"))) {
                                        documentContents.add(item);
                                    } else if (!TextUtils.isEmpty(item.getType()) && (item.getType().equalsIgnoreCase("c") || item.getType().equalsIgnoreCase("v"))) {
                                        videoContents.add(item);
                                    }
                                }
                                // count ends up as how many of the two kinds are present, from 0
                                // to 2. The box for a kind that is absent is hidden and unchecked.
                                if (documentContents.size() != 0) {
                                    count++;
                                    binding.cbDocs.setVisibility(View.VISIBLE);
                                } else {
                                    binding.cbDocs.setVisibility(View.GONE);
                                    binding.cbDocs.setChecked(false);
                                }

                                if (videoContents.size() != 0) {
                                    count++;
                                    binding.cbVideo.setVisibility(View.VISIBLE);
                                } else {
                                    binding.cbVideo.setVisibility(View.GONE);
                                    binding.cbVideo.setChecked(false);
                                }

                                // The filter row appears only when both kinds exist. With a single
                                // kind present, checking its box would not change which items are
                                // shown except to drop untyped ones.
                                if (count >= 2) {
                                    analytics.logEvent("SearchScr_contentTab_filter_view", null);
                                    binding.filterLayout.setVisibility(View.VISIBLE);
                                } else {
                                    binding.filterLayout.setVisibility(View.GONE);

                                }
                            }
                            // Runs for both empty and non-empty results, so the adapter also sees
                            // the cleared list.
                            contentAdapter.notifyDataSetChanged();
                        }

                    }

                    @Override
                    public void onError(Throwable e) {
                        // Shows the error view rather than the no-results view. Its btnRetry
                        // reruns searchContent2 with the stored query.
                        binding.swipeRefreshLayout.setRefreshing(false);
                        binding.shimmerLayout.stopShimmer();
                        binding.shimmerLayout.setVisibility(View.GONE);
                        binding.emptyStateContainer.setVisibility(View.VISIBLE);
                        binding.emptyLayout.emptyContainer.setVisibility(View.VISIBLE);
                        binding.emptyLayout.noResultsView.setVisibility(View.GONE);
                        binding.emptyLayout.errorView.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onComplete() {
                        // Only hides the loader; onNext has already set up the other views.
                        binding.shimmerLayout.stopShimmer();
                        binding.shimmerLayout.setVisibility(View.GONE);
                    }
                });
    }

    /**
     * onCreateView reads the arguments "sourceUrl" and "query" as strings and "categoryFilterList"
     * as a parcelable list of Category.
     */
    public static SearchContentFragment2 newInstance(Bundle bundle) {
        SearchContentFragment2 fragment = new SearchContentFragment2();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Builds the horizontal category row when categories were passed in, and hides it otherwise. A
     * tap selects that category, clears both type boxes and searches the stored query again.
     */
    private void setupCategoryFilter() {
        if (categories != null && categories.size() != 0) {
            categoryAdapter = new CategoryAdapter(categories, -1, catName, new ViewPositionCallback() {
                @Override
                public void onItemClick(View view, int position) {
                    // A position of -1 is ignored, so the selection, catName and results stay
                    // unchanged.
                    if (position != -1) {
                        analytics.logEvent("SearchScr_content_tab_cat_filter_click", null);
                        categoryChanged = true;
                        // Both type boxes are cleared because the new result replaces allContents
                        // and the two subsets.
                        binding.cbVideo.setChecked(false);
                        binding.cbDocs.setChecked(false);
                        categoryAdapter.setSelectedPosition(position);
                        catName = categories.get(position).getTitle();
                        // The "All" title, in any case, maps to an empty catName, the same value
                        // the fallback uses for a search with no category.
                        if (catName.equalsIgnoreCase("All")) {
                            catName = "";
                        }
                        searchContent2(query);
                        categoryAdapter.notifyDataSetChanged();
                    }
                }
            });
            binding.categoryFilterLayout.rvCategory.setVisibility(View.VISIBLE);
            binding.categoryFilterLayout.rvCategory.setNestedScrollingEnabled(false);
            binding.categoryFilterLayout.rvCategory.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
            binding.categoryFilterLayout.rvCategory.setAdapter(categoryAdapter);
        } else {
            binding.categoryFilterLayout.rvCategory.setVisibility(View.GONE);
        }
    }

    /**
     * Creates a fresh course list and adapter on every call, because onCreateView calls this each
     * time a view is created. It observes the enrolled-courses data with the view lifecycle owner.
     * The first non-empty list is copied in and the observer is then removed, so later changes are
     * not shown. A null or empty value leaves the observer attached.
     */
    public void setupCourses() {
        courses = new ArrayList<>();
        binding.rvCourses.setNestedScrollingEnabled(false);
        binding.rvCourses.setHasFixedSize(false);
        binding.rvCourses.setLayoutManager(new LinearLayoutManager(getActivity()));

        courseAdapter = new CourseListAdapter3(getActivity(), true, courses, new ViewPositionCallback() {
            @Override
            public void onItemClick(View view, int position) {
                // The position comes from the adapter built over courses, so it indexes the same
                // list.
                Course course = courses.get(position);
                ActivityNavigator.openCourse(getActivity(),course.getCourseId());
            }
        });
        binding.rvCourses.setAdapter(courseAdapter);

        HomeViewModel homeViewModel = new ViewModelProvider(this).get(HomeViewModel.class);
        homeViewModel.loadData("enrolled_courses");
        homeViewModel.getEnrolledCoursesData().observe(getViewLifecycleOwner(), new androidx.lifecycle.Observer<ArrayList<Course>>() {
            @Override
            public void onChanged(ArrayList<Course> courseArrayList) {
                if (courseArrayList != null && courseArrayList.size() != 0) {
                    courses.clear();
                    courses.addAll(courseArrayList);
                    courseAdapter.notifyDataSetChanged();
                    homeViewModel.getEnrolledCoursesData().removeObserver(this);
                }
            }
        });
    }


    /**
     * Rebuilds contentList from the stored subsets whenever a type box changes. Example with 3
     * documents, 2 videos and 1 untyped item: checking Docs shows 3 items. Then checking Video
     * shows the 2 videos followed by the 3 documents. Unchecking both restores all 6 items in
     * server order.
     */
    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        if(isAdded() && getActivity()!= null){
            if (compoundButton.getId() == R.id.cbDocs) {
                analytics.logEvent("SearchScr_content_filter_writeup_click", null);
                if (isChecked) {
                    // contentList becomes the documents, followed by the videos when cbVideo is
                    // also checked.
                    contentList.clear();
                    if (!contentList.containsAll(documentContents)) {
                        contentList.addAll(documentContents);
                    }

                    if (binding.cbVideo.isChecked()) {
                        if (!contentList.containsAll(videoContents)) {
                            contentList.addAll(videoContents);
                        }
                    }
                    // Bold text in the primary colour marks a checked box, and normal grey text
                    // marks an unchecked one.
                    binding.cbDocs.setTypeface(null, Typeface.BOLD);
                    binding.cbDocs.setTextColor(ContextCompat.getColor(getActivity(), R.color.colorPrimary));
                } else {
                    binding.cbDocs.setTypeface(null, Typeface.NORMAL);
                    binding.cbDocs.setTextColor(ContextCompat.getColor(getActivity(), R.color.gray_dark));
                    // Unchecking Docs removes the documents and leaves the videos if Video is
                    // still checked. If neither box is checked, the full result comes back,
                    // including untyped items.
                    if (contentList.containsAll(documentContents)) {
                        contentList.removeAll(documentContents);
                    }
                    if (!binding.cbVideo.isChecked()) {
                        contentList.clear();
                        contentList.addAll(allContents);
                    }
                }
            }
            if (compoundButton.getId() == R.id.cbVideo) {
                analytics.logEvent("SearchScr_content_filter_video_click", null);
                // Mirrors the Docs branch with videos first, adding the documents after them when
                // cbDocs is checked.
                if (isChecked) {
                    contentList.clear();

                    if (!contentList.containsAll(videoContents)) {
                        contentList.addAll(videoContents);
                    }
                    if (binding.cbDocs.isChecked()) {
                        if (!contentList.containsAll(documentContents)) {
                            contentList.addAll(documentContents);
                        }
                    }

                    binding.cbVideo.setTypeface(null, Typeface.BOLD);
                    binding.cbVideo.setTextColor(ContextCompat.getColor(getActivity(), R.color.colorPrimary));
                } else {
                    binding.cbVideo.setTypeface(null, Typeface.NORMAL);
                    binding.cbVideo.setTextColor(ContextCompat.getColor(getActivity(), R.color.gray_dark));
                    if (contentList.containsAll(videoContents)) {
                        contentList.removeAll(videoContents);
                    }
                    if (!binding.cbDocs.isChecked()) {
                        contentList.clear();
                        contentList.addAll(allContents);
                    }
                }
            }
            // contentList is the adapter's own list, so every change to it needs this notify call.
            contentAdapter.notifyDataSetChanged();
        }

    }

    /**
     * binding is kept in a field, and the setup block runs only while it is null. As a result, the
     * lists, listeners and the initial search survive when the view is recreated. setupCourses and
     * the sort button are wired again on every call.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        if (binding == null) {
            binding = FragmentSearchContentBinding.inflate(inflater);
            contentList = new ArrayList<>();
            allContents = new ArrayList<>();
            documentContents = new ArrayList<>();
            otherContents = new ArrayList<>();
            videoContents = new ArrayList<>();
            // The stored "catName" preference, or "0" when it is absent, becomes the first
            // catName, so the first search is sent with that category.
            defaultCatName = PreferenceManager.getDefaultSharedPreferences(getActivity()).getString("catName", "0");
            catName = defaultCatName;
            if (getArguments() != null) {
                sourceUrl = getArguments().getString("sourceUrl", "");
                query = getArguments().getString("query", "");
                // analytics is assigned only when arguments exist, and the click and result
                // handlers use it.
                analytics = FirebaseAnalytics.getInstance(getActivity());
                categories = getArguments().getParcelableArrayList("categoryFilterList");
            }
            setupCategoryFilter();
            // Opens JoinNewCourseActivity in a new task with flags asking for all courses and
            // category courses, then finishes the current activity.
            binding.emptyLayout.btnJoinCourse.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Bundle bundle = new Bundle();
                    bundle.putBoolean("default_selection", false);
                    bundle.putBoolean("show_all_courses", true);
                    bundle.putBoolean("show_category_courses", true);
                    final Intent intent = new Intent(getActivity(), JoinNewCourseActivity.class).putExtras(bundle);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                    if (getActivity() != null) {
                        getActivity().finish();
                    }
                }
            });
            binding.cbDocs.setOnCheckedChangeListener(this);
            binding.cbVideo.setOnCheckedChangeListener(this);
            binding.swipeRefreshLayout.setColorSchemeResources(R.color.colorPrimary, R.color.red);
            binding.swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    // Boxes that were checked fire onCheckedChanged here and restore contentList
                    // to allContents before the new search replaces it.
                    binding.cbDocs.setChecked(false);
                    binding.cbVideo.setChecked(false);
                    searchContent2(query);
                }
            });

            binding.rvContent.setNestedScrollingEnabled(false);
            binding.rvContent.setLayoutManager(new LinearLayoutManager(getActivity()));
            // The adapter is given contentList itself, which is why every method that edits
            // contentList calls notifyDataSetChanged.
            contentAdapter = new SearchContentAdapter(getActivity(), contentList,false);

            binding.rvContent.setAdapter(contentAdapter);

            binding.emptyLayout.btnRetry.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    searchContent2(query);
                }
            });

            // The initial search runs once per binding, not on every view recreation.
            searchContent2(query);
        }
        setupCourses();
        binding.sortButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (getActivity() != null) {
                    // The popup is anchored to sortAnchor rather than the button itself.
                    PopupMenu popup = new PopupMenu(getActivity(), binding.sortAnchor, Gravity.CENTER_HORIZONTAL, 0, R.style.MyPopupMenu);
                    popup.getMenuInflater().inflate(R.menu.menu_sortby_search_content, popup.getMenu());

                    //registering popup with OnMenuItemClickListener
                    popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                        public boolean onMenuItemClick(MenuItem item) {
                            if (item.getItemId() == R.id.action_most_viewed) {
                                analytics.logEvent("searchScr_content_sort_viewed", null);
                                if (contentList != null && contentList.size() != 0) {
                                    // Sorts by views in ascending order, then reverses the list to
                                    // get descending order. Collections.sort keeps ties in their
                                    // order, and the reverse flips them. Example: views [5a, 9,
                                    // 5b] sort to [5a, 5b, 9] and reverse to [9, 5b, 5a].
                                    Collections.sort(contentList, (item1, t1) -> Long.compare(item1.getViews(), t1.getViews()));
                                    Collections.reverse(contentList);
                                }
                                contentAdapter.notifyDataSetChanged();
                                return true;
                            } else if (item.getItemId() == R.id.action_relevance) {
                                analytics.logEvent("searchScr_content_sort_relevance", null);
                                // Relevance means server order, so contentList is rebuilt from
                                // allContents or from the subsets that match the checked boxes.
                                // With both boxes checked, documents come before videos, unlike
                                // after checkbox clicks where the last box checked determines
                                // which kind comes first.
                                contentList.clear();
                                if (!binding.cbVideo.isChecked() && !binding.cbDocs.isChecked()) {
                                    contentList.addAll(allContents);
                                } else if (binding.cbVideo.isChecked() && !contentList.containsAll(videoContents) && !binding.cbDocs.isChecked()) {
                                    contentList.addAll(videoContents);
                                } else if (binding.cbDocs.isChecked() && !contentList.containsAll(documentContents) && !binding.cbVideo.isChecked()) {
                                    contentList.addAll(documentContents);
                                } else if (binding.cbDocs.isChecked() && binding.cbVideo.isChecked()) {
                                    if (!contentList.containsAll(documentContents)) {
                                        contentList.addAll(documentContents);
                                    }

                                    if (!contentList.containsAll(videoContents)) {
                                        contentList.addAll(videoContents);
                                    }
                                }
                                contentAdapter.notifyDataSetChanged();
                                return true;
                            }
                            return onMenuItemClick(item);
                        }
                    });

                    //showing popup menu
                    popup.show();
                }
            }
        });
        return binding.getRoot();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        // Cancelling the running search keeps its callbacks from updating views after the fragment
        // is destroyed.
        if (searchDisposable != null) {
            searchDisposable.dispose();
        }
        super.onDestroy();
    }
}
