/*
 * Runs a keyword search for forum questions and shows the matches, with an optional horizontal
 * category filter and a list of the user's enrolled courses below. onCreate reads the query,
 * source URL and filter list from the arguments. The first onCreateView builds the views, loads
 * the saved category from preferences, sets up the filter and starts searchQuestions. Each search
 * cancels the previous Rx subscription, and an empty answer for a category that came from
 * preferences triggers one retry with no category. Filter taps, swipe-to-refresh and the first
 * load all go through searchQuestions, using the shared fields query and selectedCategory.
 */
package com.valmerix.fragment;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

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
import com.valmerix.adapter.ForumAdapter;
import com.valmerix.callback.ViewPositionCallback;
import com.valmerix.databinding.FragmentSearchBinding;
import com.valmerix.datamodels.Category;
import com.valmerix.datamodels.Course;
import com.valmerix.datamodels.ForumPost;
import com.valmerix.retrofit2.CommonParams;
import com.valmerix.retrofit2.RestClient;
import com.valmerix.util.ActivityNavigator;
import com.valmerix.util.AppUtils;
import com.valmerix.util.DebugLog;
import com.valmerix.util.UserDataRepository;
import com.valmerix.viewmodels.HomeViewModel;
import com.google.firebase.analytics.FirebaseAnalytics;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.ArrayList;

public class SearchFragment extends Fragment {

    /**
     * The same list object is handed to searchAdapter, so it is cleared and refilled in place
     * rather than replaced.
     */
    private ArrayList<ForumPost> searchResults;
    private ForumAdapter searchAdapter;
    private String query;
    private String sourceUrl;
    private String defaultCategory;
    private ArrayList<Category> categoryFilters;
    private ArrayList<Course> enrolledCourses;
    CourseListAdapter3 enrolledAdapter;
    private CategoryAdapter categoryAdapter;
    /**
     * Category name sent as catName, where an empty string means no category restriction. It is
     * set from preferences on the first view creation and changed by filter taps or by the
     * empty-result fallback.
     */
    private String selectedCategory="";
    /**
     * True once the user taps a filter chip, which turns off the automatic retry without a
     * category in searchQuestions.
     */
    private boolean filterApplied;
    private ArrayList<ForumPost> relatedPosts;
    private FirebaseAnalytics analytics;
    private FragmentSearchBinding binding;
    long contentId;
    /**
     * Handle of the search currently in flight, kept so that a newer search or onDestroy can
     * cancel it.
     */
    private Disposable searchDisposable;

    /**
     * Shows the filter row only when the arguments held a non-empty category list, and hides it
     * otherwise. The adapter receives the current selectedCategory, so this must run after that
     * field is loaded from preferences.
     */
    private void setupCategoryFilter(){
        if(categoryFilters != null && categoryFilters.size()!=0){
            DebugLog.logError("search", "adpter-__"+selectedCategory);
            categoryAdapter = new CategoryAdapter(categoryFilters, -1, selectedCategory, new ViewPositionCallback() {
                @Override
                public void onItemClick(View view, int position) {
                    DebugLog.logError("search", "click-"+position+"__"+selectedCategory);
                    // A position of -1 points at no item and is ignored.
                    if (position != -1) {
                        analytics.logEvent("SearchScr_questions_tab_cat_filter_click", null);
                        filterApplied = true;
                        categoryAdapter.setSelectedPosition(position);
                        selectedCategory = categoryFilters.get(position).getTitle();
                        // The "All" chip, matched case-insensitively, clears the category so the
                        // next search covers every category.
                        if(selectedCategory.equalsIgnoreCase("All"))
                            selectedCategory = "";
                        searchQuestions(query);
                        categoryAdapter.notifyDataSetChanged();
                    }
                }
            });

            binding.categoryFilterLayout.rvCategoryFilter.setVisibility(View.VISIBLE);
            binding.categoryFilterLayout.rvCategoryFilter.setNestedScrollingEnabled(false);
            binding.categoryFilterLayout.rvCategoryFilter.setLayoutManager(new LinearLayoutManager(getActivity(), RecyclerView.HORIZONTAL, false));
            binding.categoryFilterLayout.rvCategoryFilter.setAdapter(categoryAdapter);
        }
        else{
            binding.categoryFilterLayout.rvCategoryFilter.setVisibility(View.GONE);
        }
    }

    /**
     * Puts the screen into its loading state, then asks the server for similar questions matching
     * searchString under the current sourceUrl and selectedCategory. Results arrive on the main
     * thread.
     */
    private void searchQuestions(final String searchString){
        binding.loadingView.startShimmer();
        binding.loadingView.setVisibility(View.VISIBLE);
        binding.tvLoading.setText(AppUtils.Companion.getLoadingMessage(getActivity()));
        binding.rvSearchResults.setVisibility(View.GONE);
        binding.llEmptyState.setVisibility(View.GONE);
        binding.placeholderLayout.rlPlaceholder.setVisibility(View.GONE);
        CommonParams commonParams = new CommonParams.Builder()
                .add("apiKey", "YOUR_API_KEY")
                .add("token", UserDataRepository.getInstance(getActivity()).getToken())
                .add("SearchString", searchString)
                .add("CurrentPostId", "")
                .add("sourceUrl", sourceUrl)
                .add("catName", selectedCategory)
                .build();
        DebugLog.logError("search", "_apicalled"+ selectedCategory);
        // The earlier request is cancelled first so a slow older response cannot overwrite the
        // results of this newer one. The new handle is stored in onSubscribe.
        if (searchDisposable != null) {
            searchDisposable.dispose();
        }
        RestClient.getNewApiInterfaceWithRxJava().getSimilarQuestions(commonParams.getMap())
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new io.reactivex.rxjava3.core.Observer<ArrayList<ForumPost>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        searchDisposable = d;
                    }

                    @Override
                    public void onNext(ArrayList<ForumPost> resp) {
                        // Skips all view work when the fragment is no longer attached to an
                        // activity.
                        if (isAdded()) {
                            relatedPosts.addAll(resp);
                            binding.loadingView.stopShimmer();
                            binding.loadingView.setVisibility(View.GONE);
                            binding.swipeRefreshLayout.setRefreshing(false);
                            // Old results are cleared before the new ones are added, so a refresh
                            // replaces the list instead of appending to it.
                            searchResults.clear();
                            if (resp.size() != 0) {
                                binding.rvSearchResults.setVisibility(View.VISIBLE);
                                binding.placeholderLayout.rlPlaceholder.setVisibility(View.GONE);
                                searchResults.addAll(resp);
                                searchAdapter.notifyDataSetChanged();
                            }
                            else {
                                // Nothing found for the saved category: search again across all categories,
                                // unless the user picked the category filter himself
                                if(!selectedCategory.isEmpty() && !filterApplied){
                                    // For example, a saved category "Physics" with zero hits sets
                                    // selectedCategory to "", searches the same string again and
                                    // shows that answer. The field is now empty, so the retry
                                    // cannot repeat. With no saved category the preference default
                                    // "0" is non-empty, so that case also retries once.
                                    selectedCategory = "";
                                    searchQuestions(searchString);
                                }
                                else {
                                    binding.rvSearchResults.setVisibility(View.GONE);
                                    binding.llEmptyState.setVisibility(View.VISIBLE);
                                    binding.placeholderLayout.rlPlaceholder.setVisibility(View.VISIBLE);
                                    binding.placeholderLayout.llNoInternet.setVisibility(View.GONE);
                                    binding.placeholderLayout.llNoResults.setVisibility(View.VISIBLE);
                                    binding.placeholderLayout.tvPlaceholder.setText(String.format("No results found for '%s'.\n You can try again with a different keyword.", searchString));
                                }
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        DebugLog.logError("search", "error-" + e.getMessage());
                        binding.loadingView.stopShimmer();
                        binding.loadingView.setVisibility(View.GONE);
                        binding.rvSearchResults.setVisibility(View.GONE);
                        binding.placeholderLayout.rlPlaceholder.setVisibility(View.VISIBLE);
                        binding.placeholderLayout.llNoResults.setVisibility(View.GONE);
                        binding.placeholderLayout.llNoInternet.setVisibility(View.VISIBLE);
                        binding.placeholderLayout.llLoading.setVisibility(View.GONE);
                        binding.swipeRefreshLayout.setRefreshing(false);
                        binding.placeholderLayout.progressWheel.stopSpinning();
                        binding.placeholderLayout.progressWheel.setVisibility(View.GONE);
                    }

                    @Override
                    public void onComplete() {
                        // Also stops the loader when the stream ends, whether or not onNext ran.
                        binding.loadingView.stopShimmer();
                        binding.loadingView.setVisibility(View.GONE);
                    }

                });


    }

    /**
     * The arguments are read in onCreate under the keys "query", "sourceUrl", "conId" and
     * "categoryFilterList".
     */
    public static SearchFragment newInstance(Bundle args) {
        SearchFragment fragment = new SearchFragment();
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);

        // Created here, before onCreateView, because the search adapter is built around this list.
        searchResults = new ArrayList<>();
        if(getArguments() != null) {
            query = getArguments().getString("query", "");
            sourceUrl = getArguments().getString("sourceUrl", "");
            contentId = getArguments().getLong("conId", 0L);
            categoryFilters = getArguments().getParcelableArrayList("categoryFilterList");
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Building the views and starting the first search happen only while no binding exists. If
        // the view is created again for this instance, the old binding and its results are reused.
        if(binding == null) {
            binding = FragmentSearchBinding.inflate(getLayoutInflater());
            binding.rvSearchResults.setLayoutManager(new LinearLayoutManager(getActivity()));
            searchAdapter = new ForumAdapter(getActivity(), searchResults);
            DebugLog.logError("search", "_page");
            binding.rvSearchResults.setAdapter(searchAdapter);
            if(getActivity() != null) {
                analytics = FirebaseAnalytics.getInstance(getActivity());
            }

            binding.placeholderLayout.btnJoinCourses.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Bundle bundle = new Bundle();
                    bundle.putBoolean("default_selection", false);
                    bundle.putBoolean("show_all_courses", true);
                    bundle.putBoolean("show_category_courses", true);
                    Intent intent = new Intent(getActivity(), JoinNewCourseActivity.class).putExtras(bundle);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                    // The host activity is finished after the course screen is started.
                    if(getActivity()!=null)getActivity().finish();
                }
            });

            relatedPosts = new ArrayList<>();

            SharedPreferences userPrefs = PreferenceManager.getDefaultSharedPreferences(getActivity());
            // Falls back to "0" when no category is saved, and selectedCategory starts from this
            // value.
            defaultCategory = userPrefs.getString("catName", "0");
            selectedCategory = defaultCategory;

            setupCategoryFilter();
            binding.swipeRefreshLayout.setColorSchemeResources(R.color.colorPrimary, R.color.red);
            // A pull to refresh reruns the stored query under whichever category is selected at
            // that moment.
            binding.swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    searchQuestions(query);
                }
            });

            searchQuestions(query);
        }
        // Runs on every onCreateView, outside the binding check, because its observer is tied to
        // the current view lifecycle owner.
        loadEnrolledCourses();
        return binding.getRoot();
    }
    /**
     * Builds a fresh list and adapter, asks the fragment-scoped HomeViewModel to load enrolled
     * courses, and fills the list when they arrive.
     */
    public void loadEnrolledCourses()
    {
        enrolledCourses=new ArrayList<>();
        binding.rvEnrolledCourses.setNestedScrollingEnabled(false);
        binding.rvEnrolledCourses.setHasFixedSize(false);
        binding.rvEnrolledCourses.setLayoutManager(new LinearLayoutManager(getActivity()));
        enrolledAdapter=new CourseListAdapter3(getActivity(),true, enrolledCourses, new ViewPositionCallback() {
            @Override
            public void onItemClick(View v, int pos) {
                // pos indexes enrolledCourses, the same list the adapter displays.
                Course course = enrolledCourses.get(pos);
                ActivityNavigator.openCourse(getActivity(), course.getCourseId());
            }
        });
        binding.rvEnrolledCourses.setAdapter(enrolledAdapter);
        HomeViewModel viewModel = new ViewModelProvider(this).get(HomeViewModel.class);
        viewModel.loadData("enrolled_courses");
        viewModel.getEnrolledCoursesData().observe(getViewLifecycleOwner(), new Observer<ArrayList<Course>>() {
            @Override
            public void onChanged(ArrayList<Course> resp) {
                // A null or empty answer is ignored, and the observer stays registered for a later
                // value.
                if (resp != null && resp.size() != 0) {
                    enrolledCourses.clear();
                    enrolledCourses.addAll(resp);
                    enrolledAdapter.notifyDataSetChanged();
                    // Stop observing once the enrolled courses have arrived
                    viewModel.getEnrolledCoursesData().removeObserver(this);
                }
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        // Cancels an unfinished search so its callbacks do not touch the views of a destroyed
        // fragment.
        if (searchDisposable != null) {
            searchDisposable.dispose();
        }
        super.onDestroy();
    }
}
