/*
 * Drives a search and category-browsing screen with these parts: a text box with debounced
 * autocomplete suggestions, recent and trending query chips, a drill-down from main categories to
 * subcategories, child categories and course lists, and a multi-course enrolment flow. onCreate
 * wires the views and listeners, then starts the network loads (explore categories, trending
 * queries, and main categories outside default-selection mode). Their callbacks fill shared
 * ArrayLists that the inner adapters read directly, so each list change is followed by
 * notifyDataSetChanged on the matching adapter. No single field stores how deep the user has gone;
 * onBackPressed works it out from which lists are non-empty and from whether the RecyclerView
 * layout managers are grids or horizontal strips, which the click handlers switch. Each query
 * submission opens SearchResultActivity with request code 9000, and a RESULT_OK from it closes
 * this screen too.
 */
package com.valmerix.activity;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;
import androidx.preference.PreferenceManager;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.valmerix.R;
import com.valmerix.adapter.CourseEnrollmentHelper;
import com.valmerix.adapter.ExploreCourseAdapter;
import com.valmerix.adapter.RelatedContentAdapter;
import com.valmerix.asynctask.CourseCacheTask;
import com.valmerix.callback.ViewPositionCallback;
import com.valmerix.commondialog.TwoButtonDialog;
import com.valmerix.customViews.LoadingDialog;
import com.valmerix.databinding.ActivitySearchBinding;
import com.valmerix.datamodels.Category;
import com.valmerix.datamodels.Course;
import com.valmerix.datamodels.CourseSearchResult;
import com.valmerix.datamodels.CourseSubCategory;
import com.valmerix.datamodels.ExploreCourseCategories;
import com.valmerix.datamodels.ExploreCourseListModel;
import com.valmerix.datamodels.ExploreCourseSubcategoriesCourses;
import com.valmerix.datamodels.StatusMessage;
import com.valmerix.datamodels.SubCategoryDivided;
import com.valmerix.retrofit2.APIError;
import com.valmerix.retrofit2.CommonParams;
import com.valmerix.retrofit2.ResponseResolver;
import com.valmerix.retrofit2.RestClient;
import com.valmerix.service.MyNotificationPublisher;
import com.valmerix.util.ActivityNavigator;
import com.valmerix.util.AppUtils;
import com.valmerix.util.DebugLog;
import com.valmerix.util.ProgressWheel;
import com.valmerix.util.UiUtils;
import com.valmerix.util.UserDataRepository;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.truecaller.android.sdk.TruecallerSDK;
import com.wefika.flowlayout.FlowLayout;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class SearchActivity extends BaseActivity implements View.OnClickListener {

    private Gson gson;
    private SharedPreferences prefs;
    /**
     * Recent queries, newest first, trimmed back to five after each insert by saveRecentSearch and
     * persisted as a JSON array under "recent_searches"; onResume replaces this list from
     * preferences every time the screen resumes.
     */
    private ArrayList<String> recentSearches;
    private Typeface typeface;
    private FlowLayout recentSearchesFlow;
    private ActivitySearchBinding binding;
    /**
     * Server-provided popular queries; saveRecentSearch checks it so that a query already offered
     * as a trending chip is not duplicated among the recent chips.
     */
    private ArrayList<String> trendingSearches;
    /**
     * Chip spacing in pixels, set in onCreate from 15 dp (top and right margin) and 10 dp
     * (vertical padding, also used as drawable padding).
     */
    private int chipMargin, chipVerticalPadding;

    FirebaseAnalytics analytics;

    /**
     * Rebuilds the recent-query chips from scratch. The FlowLayout is emptied first so repeated
     * calls from onResume do not stack duplicate chips. Each chip is a TextView with 15 dp side
     * padding, top and right margins, 12 sp bold text and a rounded background. Tapping it puts
     * the query into the search box, opens SearchResultActivity with request code 9000 and records
     * the query again through saveRecentSearch.
     */
    private void showRecentSearches() {
        recentSearchesFlow.removeAllViews();
        FlowLayout.LayoutParams layoutParams;
        int dp15 = UiUtils.scaleByDefaultDensity(15);

        for (final String title : recentSearches) {
            TextView tv = new TextView(this);
            tv.setPadding(dp15, chipVerticalPadding, dp15, chipVerticalPadding);
            tv.setTextColor(ContextCompat.getColor(this, R.color.almost_black));

            layoutParams = new FlowLayout.LayoutParams(FlowLayout.LayoutParams.WRAP_CONTENT, FlowLayout.LayoutParams.WRAP_CONTENT);
            layoutParams.setMargins(0, chipMargin, chipMargin, 0);
            tv.setLayoutParams(layoutParams);
            TypedValue outValue = new TypedValue();

            getTheme().resolveAttribute(android.R.attr.selectableItemBackground, outValue, true);
            tv.setTypeface(typeface);
            tv.setBackgroundResource(outValue.resourceId);
            tv.setBackground(getDrawable(com.valmerix.R.drawable.rect_round_rad_6));
            tv.setCompoundDrawablePadding(chipVerticalPadding);
            tv.setEllipsize(TextUtils.TruncateAt.END);
            tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            tv.setGravity(Gravity.CENTER_VERTICAL);
            tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Setting the text also fires the TextWatcher below, which schedules a
                    // suggestion search for this chip's text; the selection then puts the cursor
                    // at the end, e.g. index 7 for "physics".
                    searchEditText.setText(title);
                    searchEditText.setSelection(title.length());
                    Bundle bModel = new Bundle();
                    bModel.putString("query", title);
                    Intent intent = new Intent(SearchActivity.this, SearchResultActivity.class);
                    intent.putExtras(bModel);
                    startActivityForResult(intent, 9000);
                    saveRecentSearch(title);
                }
            });
            tv.setText(title);
            recentSearchesFlow.addView(tv);
        }
    }

    /**
     * Builds chips the same way as showRecentSearches, but from trendingSearches into the trending
     * FlowLayout. saveRecentSearch skips any query present in trendingSearches, so tapping a
     * trending chip never adds it to the recent list, although the stored JSON is still rewritten.
     */
    private void showTrendingSearches() {
        binding.flTrending.removeAllViews();
        FlowLayout.LayoutParams layoutParams;
        int dp15 = UiUtils.scaleByDefaultDensity(15);

        for (final String title : trendingSearches) {
            TextView tv = new TextView(this);
            tv.setPadding(dp15, chipVerticalPadding, dp15, chipVerticalPadding);
            tv.setTextColor(ContextCompat.getColor(this, R.color.almost_black));

            layoutParams = new FlowLayout.LayoutParams(FlowLayout.LayoutParams.WRAP_CONTENT, FlowLayout.LayoutParams.WRAP_CONTENT);
            layoutParams.setMargins(0, chipMargin, chipMargin, 0);
            tv.setLayoutParams(layoutParams);
            TypedValue outValue = new TypedValue();
            getTheme().resolveAttribute(android.R.attr.selectableItemBackground, outValue, true);
            tv.setTypeface(typeface);
            tv.setBackgroundResource(outValue.resourceId);
            tv.setBackground(getDrawable(com.valmerix.R.drawable.rect_round_rad_6));
            tv.setCompoundDrawablePadding(chipVerticalPadding);
            tv.setEllipsize(TextUtils.TruncateAt.END);
            tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            tv.setGravity(Gravity.CENTER_VERTICAL);
            tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    searchEditText.setText(title);
                    searchEditText.setSelection(title.length());
                    Bundle bModel = new Bundle();
                    bModel.putString("query", title);
                    Intent intent = new Intent(SearchActivity.this, SearchResultActivity.class);
                    intent.putExtras(bModel);
                    startActivityForResult(intent, 9000);
                    saveRecentSearch(title);
                }
            });
            tv.setText(title);
            binding.flTrending.addView(tv);
        }
    }

    /**
     * Heading restored by onBackPressed when the user backs out to the top level; it stays empty
     * unless onCreate runs in is_leave mode, and while empty the explore string resource is shown
     * instead.
     */
    private String welcomeTitle = "";
    TextView welcomeText;
    /**
     * Second level of the drill-down, shared with subCategoryAdapter; whether it is empty is one
     * of the signals onBackPressed uses to decide how far to unwind.
     */
    ArrayList<Category> subCategories;
    /**
     * Third level, shared with childCategoryAdapter; onBackPressed checks it first, so while it
     * holds items a back press clears this level (and, in exam mode, the second level too).
     */
    ArrayList<Category> childCategories;
    /**
     * Course objects that EnrolledCoursesAdapter scans by title to clear selection flags; the
     * loaders clear it together with exploreCourses.
     */
    ArrayList<Course> courses;
    /**
     * Rows bound by courseAdapter; only the courses branch of loadExploreSubcategoryCourses fills
     * it.
     */
    ArrayList<ExploreCourseListModel> exploreCourses;
    ExploreCourseAdapter courseAdapter;
    SubCategoryAdapter subCategoryAdapter;
    ChildCategoryAdapter childCategoryAdapter;
    ExpandableListView entranceExamsList1;
    LinearLayout emptyLayout;
    private ExpandableListView entranceExamsList2;
    RecyclerView subCategoryList, childCategoryList;
    private RecyclerView mainCategoryList;
    NestedScrollView mainScroll;
    private NestedScrollView subScroll;
    private RecyclerView enrolledCoursesList;
    private EnrolledCoursesAdapter enrolledCourseAdapter;
    /**
     * Ends up true only when the launching intent carries default_selection=true. onCreate then
     * shows the category scroll at once and skips loadMainCategories, and onBackPressed lets the
     * system back action run as soon as no deeper level is open.
     */
    boolean defaultSelection = true;
    private LinearLayout noInternetLayout;
    private TextView emptyView;
    private TextView tryAgainButton;
    private RelativeLayout placeholderLayout;
    private TextView placeholderText;
    private TextView proceedButton;
    private TextView enrollHeader;
    private EditText searchEditText;
    private ArrayList<String> selectedCourseIds;
    private ArrayList<Course> enrolledCourses;
    private ArrayList<Course> pendingCourses;
    private ProgressWheel progressWheel;
    UserDataRepository userPrefs;

    private ImageView searchIcon;
    /**
     * allMainCategories holds the sorted main categories minus the first two;
     * displayedMainCategories is what MainCategoryAdapter binds, refilled from allMainCategories
     * when the other-categories card applies or a row with id "-1" is tapped.
     */
    private ArrayList<Category> allMainCategories;
    private ArrayList<Category> displayedMainCategories;
    private MainCategoryAdapter mainCategoryAdapter;

    private boolean showAllCourses;
    private boolean isLeave;
    private boolean categoryNotification;
    private boolean showCategoryCourses;

    private String catName;
    private View separator;
    private String examCategoryId;
    private String classCategoryId;
    /**
     * Sent with explore and divided-subcategory requests; it starts empty and is overwritten by
     * the country code each explore-categories response returns.
     */
    private String countryCode = "";
    /**
     * Compared case-insensitively with the trimmed input before a suggestion request; the debounce
     * branch of the TextWatcher resets it to empty.
     */
    private String lastSearchedQuery = "";
    private ArrayList<String> suggestions;
    private RelatedContentAdapter suggestionAdapter;
    private RecyclerView trendingList;
    /**
     * Runs the delayed suggestion search; it is created with the activity on the main thread, so
     * the posted runnable may touch views.
     */
    private final Handler searchHandler = new Handler();
    /**
     * The single pending debounce task; each edit on the debounce path removes the previous task
     * before replacing it, and onDestroy removes the last one.
     */
    private Runnable searchRunnable;
    /**
     * Makes the Search_Screen_Typing analytics event fire once per activity instance instead of on
     * every keystroke.
     */
    private boolean searchTypingTracked;
    /**
     * Set in onCreate to 10 in default-selection mode and 8 otherwise.
     */
    private int categoryDisplayCount = 8;
    /**
     * Enrolment attempt counter holding 1 or 2. A failure on attempt 1 raises it to 2 and retries
     * at once. A failure on attempt 2 asks the user, and a retry chosen there resets it to 1.
     */
    private int enrollAttempt = 1;
    /**
     * Kept so onDestroy can dispose the explore-categories subscription and its callbacks do not
     * run against a destroyed screen.
     */
    private Disposable exploreCategoriesDisposable;
    /**
     * Set when the explore response has more than three groups. loadMainCategories checks it so
     * that whichever of the two requests finishes last still copies allMainCategories into the
     * displayed list.
     */
    private boolean otherCategoriesShown;

    /**
     * Requests the explore-screen category groups through RxJava on the io scheduler and handles
     * the answer on the main thread. Group 0's subcategory list supplies the class card (index 0)
     * and exam card (index 1) titles and ids, later used by the cvContainer2 and cvContainer1
     * clicks. Group 3, when present, labels the other-categories card. Groups 1 and 2, when
     * present, fill a permanently expanded list; with a single group, its subcategories go
     * straight into the two-column subCategories grid instead. Errors show a dialog whose
     * secondary callback repeats this request.
     */
    private void loadExploreCategories() {
        CommonParams commonParams = new CommonParams.Builder()
                .add("token", userPrefs.getToken())
                .add("apiKey", "YOUR_API_KEY")
                .add("countryCode", countryCode)
                .build();
        RestClient.getNewApiInterfaceWithRxJava().getExploreScreenCategories(commonParams.getMap())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ExploreCourseCategories>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        exploreCategoriesDisposable = d;
                    }

                    @Override
                    public void onNext(ExploreCourseCategories response) {
                        // Copied into new lists, so later clearing of the screen's own lists does
                        // not touch the response objects' lists.
                        ArrayList<Category> mainCategories = new ArrayList<>(response.getCategories().get(0).getSubCategoryList());
                        ArrayList<SubCategoryDivided> dividedCategories = new ArrayList<>(response.getCategories());
                        String countrySelectedFlag = response.getCountrySelectedFlag();
                        // Overwriting countryCode here means later divided-subcategory requests
                        // and any retry send the country the server selected.
                        countryCode = response.getCountrySelectedCode();

                        if (mainCategories.size() != 0) {
                            binding.tvClassCategory.setText(mainCategories.get(0).getTitle());
                            binding.tvExamCategory.setText(mainCategories.get(1).getTitle());
                            classCategoryId = mainCategories.get(0).getId();
                            examCategoryId = mainCategories.get(1).getId();
                        }

                        // With four or more groups, the card label combines group 3's category
                        // heading in bold over its subcategory heading in doubled small text.
                        if (dividedCategories.size() > 3) {
                            String subTitle = String.format("<b>%s</b><br><small><small>%s</small></small>",
                                    dividedCategories.get(3).getCatTitleHeading(),
                                    dividedCategories.get(3).getSubCatTitleHeading());
                            binding.tvOtherCategory.setText(AppUtils.Companion.toSpanned(subTitle));
                            otherCategoriesShown = true;
                            // allMainCategories may still be empty if loadMainCategories has not
                            // answered yet; otherCategoriesShown makes that callback repeat this
                            // copy when it does.
                            displayedMainCategories.clear();
                            displayedMainCategories.addAll(allMainCategories);
                        }

                        // With exactly two groups only group 1 is listed; with three or more,
                        // groups 1 and 2 are, so five groups still give a two-entry groupList.
                        if (dividedCategories.size() > 1) {
                            ArrayList<SubCategoryDivided> groupList = new ArrayList<>();
                            if (dividedCategories.size() > 1)
                                groupList.add(dividedCategories.get(1));
                            if (dividedCategories.size() > 2)
                                groupList.add(dividedCategories.get(2));
                            SubCategoryGroupAdapter adapter = new SubCategoryGroupAdapter(groupList);
                            binding.elvCategoryGroups.setVisibility(View.VISIBLE);
                            binding.elvCategoryGroups.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
                                @Override
                                public boolean onGroupClick(ExpandableListView parent, View v,
                                                            int groupPosition, long id) {
                                    return true; // This way the expander cannot be collapsed
                                }
                            });
                            binding.elvCategoryGroups.setAdapter(adapter);
                            // Expands every group once so that its single child row, the nested
                            // subcategory grid, is visible from the start.
                            for (int i = 0; i < adapter.getGroupCount(); i++) {
                                binding.elvCategoryGroups.expandGroup(i);
                            }
                        } else {
                            binding.elvCategoryGroups.setVisibility(View.GONE);
                            // Single-group case: the group's subcategories become the second level
                            // directly, and an empty list leaves the screen untouched.
                            ArrayList<Category> subCategoryItems = dividedCategories.get(0).getSubCategoryList();
                            if (subCategoryItems.size() == 0)
                                return;
                            boolean isCourseAdded = defaultSelection;

                            subCategories.clear();
                            subCategories.addAll(subCategoryItems);

                            // Any course list from an earlier selection is cleared and hidden so
                            // the grid appears on its own.
                            courses.clear();
                            exploreCourses.clear();
                            binding.llCourses.setVisibility(View.GONE);
                            courseAdapter.notifyDataSetChanged();

                            GridLayoutManager layoutManager2 = new GridLayoutManager(SearchActivity.this, 2);
                            binding.rvSubCategories.setLayoutManager(layoutManager2);
                            binding.rvSubCategories.setItemAnimator(new DefaultItemAnimator());
                            // -1 switches SubCategoryAdapter to its full-width, two-line grid
                            // cells with nothing highlighted.
                            subCategoryAdapter.setSelectedPosition(-1);
                            subCategoryAdapter.notifyDataSetChanged();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        try {
                            // The dialog shows retry and cancel labels, and only the
                            // secondary-button callback acts, restarting the request; any
                            // exception raised while showing the dialog is caught and dropped.
                            TwoButtonDialog.create(SearchActivity.this).showDialog("Error", e.getMessage(), getString(com.valmerix.R.string.retry), getString(com.valmerix.R.string.cancel), false, new TwoButtonDialog.ConfirmCallback() {
                                @Override
                                public void onPrimaryClick() {

                                }

                                @Override
                                public void onSecondaryClick() {
                                    loadExploreCategories();
                                }
                            });
                        } catch (Exception exception) {
                        }
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Fetches the level below a tapped subcategory or child category when showAllCourses is set.
     * The response comes in one of two shapes: subCourses, which become the new child-category
     * grid, or courses, which end the drill-down and fill the course list. position is the tapped
     * row's adapter position, used to scroll to and highlight that row. A null response shows a
     * toast; the empty onError ignores network errors.
     */
    private void loadExploreSubcategoryCourses(final String categoryId, final String title, final int position) {
        CommonParams commonParams = new CommonParams.Builder()
                .add("token", userPrefs.getToken())
                .add("apiKey", "YOUR_API_KEY")
                .add("CategoryId", categoryId)
                .build();
        DebugLog.logError("categoryIdHello", "" + categoryId);
        RestClient.getNewApiInterfaceWithRxJava().getExploreCourseSubcategoryCourseList(commonParams.getMap())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ExploreCourseSubcategoriesCourses>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(ExploreCourseSubcategoriesCourses response) {
                        if (response != null) {
                            // Deeper categories came back: the tapped row is marked in whichever
                            // list is currently deepest, then childCategories is replaced by the
                            // new level.
                            if (response.getSubCourses() != null && response.getSubCourses().size() != 0) {
                                binding.scrollCategories.setVisibility(View.VISIBLE);
                                if (isExamMode) {
                                    binding.layoutExamGroups.setVisibility(View.GONE);
                                }

                                // If a child level is on screen the child grid scrolls to and
                                // highlights position; otherwise the subcategory grid collapses
                                // into a horizontal strip with position selected.
                                if (childCategories.size() != 0) {
                                    DebugLog.logError("helloqqqqcccc", "hello33");
                                    GridLayoutManager layoutManager2 = new GridLayoutManager(SearchActivity.this, 2);
                                    binding.rvChildCategories.setLayoutManager(layoutManager2);
                                    binding.rvChildCategories.smoothScrollToPosition(position);
                                    childCategoryAdapter.setSelectedPosition(position);
                                    childCategoryAdapter.notifyDataSetChanged();
                                } else if (subCategories.size() != 0) {
                                    DebugLog.logError("helloqqqqbbbb", "hello33");
                                    LinearLayoutManager layoutManager2 = new LinearLayoutManager(SearchActivity.this);
                                    layoutManager2.setOrientation(RecyclerView.HORIZONTAL);
                                    binding.rvSubCategories.setLayoutManager(layoutManager2);
                                    binding.rvSubCategories.smoothScrollToPosition(position);
                                    subCategoryAdapter.setSelectedPosition(position);
                                    subCategoryAdapter.notifyDataSetChanged();
                                    binding.tvSubCategoryTitle.setText(R.string.select_a_sub_category);
                                } else {
                                    DebugLog.logError("helloqqqq", "hello33");
                                    binding.tvSubCategoryTitle.setText(R.string.select_a_sub_category);
                                }
                                childCategories.clear();
                                // Each CourseSubCategory is mapped to a Category built from its
                                // id, title and order value.
                                for (CourseSubCategory course : response.getSubCourses())
                                    childCategories.add(new Category(course.getId(), course.getCategoryTitle(), course.getOrderBy()));
                                courses.clear();
                                exploreCourses.clear();
                                binding.llCourses.setVisibility(View.GONE);
                                if (null != courseAdapter)
                                    courseAdapter.notifyDataSetChanged();
                                // The freshly filled child level has nothing selected yet, so its
                                // selection is reset to -1 and it is laid out as a two-column
                                // grid.
                                childCategoryAdapter.setSelectedPosition(-1);
                                childCategoryAdapter.notifyDataSetChanged();
                                GridLayoutManager layoutManager2 = new GridLayoutManager(SearchActivity.this, 2);
                                binding.rvChildCategories.setLayoutManager(layoutManager2);
                                binding.rvChildCategories.setItemAnimator(new DefaultItemAnimator());
                            } else if (response.getCourses() != null && response.getCourses().size() != 0) {
                                if (binding.scrollCategories.getVisibility() == View.GONE)
                                    binding.scrollCategories.setVisibility(View.VISIBLE);
                                // In exam mode the exam group layout is hidden so the strip and
                                // course list take its place.
                                if (isExamMode) {
                                    subCategoryAdapter.notifyDataSetChanged();
                                    binding.layoutExamGroups.setVisibility(View.GONE);
                                }

                                LinearLayoutManager layoutManager = new LinearLayoutManager(SearchActivity.this);
                                layoutManager.setOrientation(RecyclerView.HORIZONTAL);
                                binding.rvSubCategories.setLayoutManager(layoutManager);
                                binding.rvSubCategories.smoothScrollToPosition(position);
                                subCategoryAdapter.setSelectedPosition(position);
                                subCategoryAdapter.notifyDataSetChanged();

                                childCategories.clear();
                                if (childCategoryAdapter != null)
                                    childCategoryAdapter.notifyDataSetChanged();
                                // For example, tapping "Physics" gives the heading "All Physics
                                // Courses".
                                binding.tvSubCategoryTitle.setText("All " + title + " Courses");
                                binding.llCourses.setVisibility(View.GONE);
                                binding.layoutEntranceExams.setVisibility(View.GONE);
                                binding.llCourses.setVisibility(View.VISIBLE);
                                courses.clear();
                                exploreCourses.clear();
                                exploreCourses.addAll(response.getCourses());
                                if (null != courseAdapter)
                                    courseAdapter.notifyDataSetChanged();
                                // Returns the scroll to the top so the new course list is seen
                                // from its first row.
                                binding.scrollCategories.scrollTo(0, 0);
                            }
                        } else {
                            // A null body counts as a failure and only shows the generic toast;
                            // the displayed lists are left as they were.
                            Toast.makeText(SearchActivity.this, com.valmerix.R.string.something_went_wrong, Toast.LENGTH_LONG).show();
                        }

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Loads the main category list through the callback-based ResponseResolver. A non-empty answer
     * is sorted by orderBy ascending, and everything from index 2 on is appended to
     * allMainCategories; for example, six categories with order values 1 to 6 keep those with 3 to
     * 6. If the other-categories card is already set up, the displayed list is refreshed at once.
     * A no-internet failure shows the offline layout with a try-again button bound to this method;
     * other failures put the message in the placeholder and show a retry dialog.
     */
    private void loadMainCategories() {
        CommonParams commonParams = new CommonParams.Builder()
                .add("token", userPrefs.getToken())
                .add("apiKey", "YOUR_API_KEY")
                .build();
        RestClient.getNewApiInterface().getMainCategories(commonParams.getMap())
                .enqueue(new ResponseResolver<ArrayList<Category>>(SearchActivity.this, "GetMainCategoriesList", commonParams.toString()) {
                    @Override
                    public void success(ArrayList<Category> response) {
                        if (response.size() != 0) {
                            // Integer.compare orders by orderBy without the overflow that
                            // subtracting two large values could cause.
                            Collections.sort(response, new Comparator<Category>() {
                                public int compare(Category o1, Category o2) {
                                    return Integer.compare(o1.getOrderBy(), o2.getOrderBy());
                                }
                            });

                            allMainCategories.addAll(response.subList(2, response.size()));
                            if (otherCategoriesShown) {
                                displayedMainCategories.clear();
                                displayedMainCategories.addAll(allMainCategories);
                                // The adapter exists only after the other-categories card has been
                                // tapped, hence the null check.
                                if (mainCategoryAdapter != null)
                                    mainCategoryAdapter.notifyDataSetChanged();
                            }

                            analytics.logEvent("ChooseCatScr1_view", null);
                        }
                    }

                    @Override
                    public void failure(APIError error) {
                        // The try-again listener is bound on each no-internet failure and repeats
                        // only this request.
                        if (error.isNoInternet()) {
                            noInternetLayout.setVisibility(View.VISIBLE);
                            tryAgainButton.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    loadMainCategories();
                                }
                            });
                        } else {
                            placeholderText.setText(error.getMessage());
                            noInternetLayout.setVisibility(View.GONE);
                            TwoButtonDialog.create(SearchActivity.this).showDialog("Error", error.getMessage(), getString(com.valmerix.R.string.retry), getString(com.valmerix.R.string.cancel), false, new TwoButtonDialog.ConfirmCallback() {
                                @Override
                                public void onPrimaryClick() {

                                }

                                @Override
                                public void onSecondaryClick() {
                                    loadMainCategories();
                                }
                            });
                        }
                    }
                });

    }

    /**
     * Fetches autocomplete titles for the typed text, scoped by catName (sent empty when unset).
     * The wheel spins and the loader layout is shown before the request. Success and failure both
     * stop and hide only the wheel, leaving loaderLayout visible, and then refill or clear
     * suggestions and notify its adapter. At most ten titles are kept; for example, 14 results
     * give the first 10 in server order.
     */
    private void searchCourseSuggestions(String title, RelativeLayout loaderLayout, ProgressWheel loaderWheel) {
        loaderWheel.startSpinning();
        loaderLayout.setVisibility(View.VISIBLE);
        loaderWheel.setVisibility(View.VISIBLE);
        CommonParams commonParams = new CommonParams.Builder()
                .add("apiKey", "YOUR_API_KEY")
                .add("token", UserDataRepository.getInstance(this).getToken())
                .add("query", title)
                .add("catName", TextUtils.isEmpty(catName) ? "" : catName)
                .build();
        RestClient.getNewApiInterface().searchCourseAutoComplete(commonParams.getMap())
                .enqueue(new ResponseResolver<ArrayList<CourseSearchResult>>(this, "Search_Course_AutoComplete", commonParams.toString()) {

                    @Override
                    public void success(ArrayList<CourseSearchResult> courseSearchResults) {
                        loaderWheel.stopSpinning();
                        loaderWheel.setVisibility(View.GONE);
                        if (courseSearchResults.size() != 0) {
                            suggestions.clear();
                            for (int i = 0; i < Math.min(courseSearchResults.size(), 10); i++)
                                suggestions.add(courseSearchResults.get(i).getTitle());
                            suggestionAdapter.notifyDataSetChanged();
                        } else {
                            suggestions.clear();
                            suggestionAdapter.notifyDataSetChanged();
                        }
                    }

                    @Override
                    public void failure(APIError error) {
                        loaderWheel.stopSpinning();
                        loaderWheel.setVisibility(View.GONE);
                        suggestions.clear();
                        suggestionAdapter.notifyDataSetChanged();
                    }
                });
    }

    /**
     * Starts the divided-subcategory request for a main category, sending countryCode from the
     * last explore response; the answer goes to SubCategoryLoader together with this activity and
     * mainCatId.
     */
    final void loadDividedSubCategories(String mainCatId) {
        CommonParams commonParams = new CommonParams.Builder()
                .add("token", userPrefs.getToken())
                .add("apiKey", "YOUR_API_KEY")
                .add("MainCategoryId", mainCatId)
                .add("countryCode", countryCode)
                .build();
        RestClient.getNewApiInterface().getDividedSubCategoriesList(commonParams.getMap())
                .enqueue(new SubCategoryLoader(this,
                        SearchActivity.this, true, "GetSubCategoriesListDivided", commonParams.toString(), mainCatId));
    }

    /**
     * Requests the children or courses of a category when the screen is not in show-all mode; the
     * answer goes to CourseSubCategoryLoader with the tapped position, the id and the title.
     */
    final void loadSubCategoriesOrCourses(String catId, String title, int position) {
        CommonParams commonParams = new CommonParams.Builder()
                .add("token", userPrefs.getToken())
                .add("apiKey", "YOUR_API_KEY")
                .add("CategoryId", catId)
                .build();
        DebugLog.logError("CategoryId11", catId);
        RestClient.getNewApiInterface().getSubCategoriesOrCoursesList(commonParams.getMap())
                .enqueue(new CourseSubCategoryLoader(this,
                        SearchActivity.this, true, "Enroll_GetSubCategoriesOrCoursesList", commonParams.toString(), position, catId, title));
    }

    /**
     * Loads popular queries. A non-empty list replaces trendingSearches, shows the trending
     * section and rebuilds its chips; an empty list or any failure hides the section.
     */
    private void loadTrendingSearches() {
        CommonParams commonParams = new CommonParams.Builder()
                .add("token", UserDataRepository.getInstance(this).getToken())
                .add("apiKey", "YOUR_API_KEY")
                .build();
        RestClient.getNewApiInterface().getTopSearchQueries(commonParams.getMap())
                .enqueue(new ResponseResolver<ArrayList<String>>(this, "GetTopSearchQueries", commonParams.toString()) {

                    @Override
                    public void success(ArrayList<String> strings) {
                        DebugLog.logError("trending", "_" + strings.size());
                        if (strings.size() != 0) {
                            trendingSearches.clear();
                            trendingSearches.addAll(strings);
                            binding.llTrendingSearches.setVisibility(View.VISIBLE);
                            showTrendingSearches();
                            analytics.logEvent("Search_trending_view", null);
                        } else {
                            binding.llTrendingSearches.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void failure(APIError error) {
                        DebugLog.logError("trending", "_" + error.getMessage());

                        binding.llTrendingSearches.setVisibility(View.GONE);
                    }
                });
    }

    /**
     * Title of the main category the user last chose; several places pick a layout or visibility
     * by comparing it with "Entrance Exams" or "Class 1 - Class 12".
     */
    private String currentMainCategory;
    /**
     * Read by the loaders and onBackPressed to decide whether the entrance-exam views come back;
     * it is set false when backing out to the top level.
     */
    boolean isExamMode;
    /**
     * Link stored under "clicked_link" before this screen opened; after a successful enrolment it
     * is routed and then removed from preferences.
     */
    private String pendingDeepLink;
    /**
     * delayHandler sequences the staged loading messages and the deferred actions; timeoutHandler
     * holds only the ten-second slow-network message, so it can be cancelled on its own.
     */
    Handler delayHandler;
    private Handler timeoutHandler;
    private Runnable settingUpRunnable;
    private Runnable profileRunnable;
    private Runnable addCoursesRunnable;
    private Runnable timeoutRunnable;

    /**
     * Enrols every id in selectedCourseIds in one request, sent as a comma-joined list; for
     * example, ["12","40"] becomes "12,40". While the request runs, the loading dialog's text
     * steps through three stages, 1.5 s, 3 s and 4.5 s after the call, because each stage runnable
     * posts the next one 1.5 s later. A slow-network message is due at 10 s. Both outcomes first
     * cancel every pending stage and timeout callback, so no stale message appears afterwards.
     */
    private void enrollSelectedCourses(String loadingMessage) {
        LoadingDialog.show(SearchActivity.this, loadingMessage);
        CommonParams commonParams = new CommonParams.Builder()
                .add("token", userPrefs.getToken())
                .add("apiKey", "YOUR_API_KEY")
                .add("CourseIdListCommaSeprated", TextUtils.join(",", selectedCourseIds))
                .build();
        delayHandler.postDelayed(settingUpRunnable, 1500);
        timeoutHandler.postDelayed(timeoutRunnable, 10000); // show a longer-wait message after 10 seconds
        RestClient.getNewApiInterface().enrollMultipleCourses(commonParams.getMap())
                .enqueue(new ResponseResolver<StatusMessage>(SearchActivity.this, "EnrollMultipleCourses", commonParams.toString()) {

                    @Override
                    public void success(StatusMessage statusMessage) {
                        // This PendingIntent uses request code 687 and the same receiver class as
                        // the reminder scheduled in onCreate; PendingIntent matching ignores
                        // extras, so cancelling it removes that pending reminder.
                        Intent intent = new Intent(SearchActivity.this, MyNotificationPublisher.class);
                        PendingIntent notification = PendingIntent.getBroadcast(SearchActivity.this,
                                687, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                        AlarmManager alarmManager = (AlarmManager) SearchActivity.this.getSystemService(Context.ALARM_SERVICE);
                        if (null != alarmManager) {
                            alarmManager.cancel(notification);
                        }
                        new CourseCacheTask(SearchActivity.this).execute();
                        delayHandler.removeCallbacks(settingUpRunnable);
                        delayHandler.removeCallbacks(profileRunnable);
                        delayHandler.removeCallbacks(addCoursesRunnable);
                        timeoutHandler.removeCallbacks(timeoutRunnable); // Cancel the timeout since it was successful
                        // After a one-second delay, the dialog is dismissed and the
                        // selected-course count is reset. This screen then finishes and
                        // HomeActivity starts as the root of a fresh task, since CLEAR_TASK with
                        // NEW_TASK drops the existing back stack.
                        delayHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (LoadingDialog.isShowing()) {
                                    LoadingDialog.dismiss();
                                }
                                CourseEnrollmentHelper.setSelectedCount(0);
                                finish();
                                Intent i = new Intent(SearchActivity.this, HomeActivity.class);
                                i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                                startActivity(i);

                                // A saved deep link is routed only after HomeActivity has been
                                // started, and it is then removed from preferences so a later
                                // launch does not route it again.
                                if (!TextUtils.isEmpty(pendingDeepLink)) {
                                    Uri uri = Uri.parse(pendingDeepLink);
                                    AppUtils.Companion.routeUri(uri, SearchActivity.this, "Explore Course");
                                    // Clear the saved link after processing
                                    prefs.edit().remove("clicked_link").apply();
                                }
                            }
                        }, 1000);
                    }

                    @Override
                    public void failure(APIError error) {
                        delayHandler.removeCallbacks(settingUpRunnable);
                        delayHandler.removeCallbacks(profileRunnable);
                        delayHandler.removeCallbacks(addCoursesRunnable);
                        timeoutHandler.removeCallbacks(timeoutRunnable); // Cancel the timeout in case of failure
                        // Worked flow: a first failure (enrollAttempt 1) raises the counter to 2
                        // and resends at once with a longer-wait message. A second failure
                        // dismisses the dialog and asks the user. A retry from the secondary
                        // callback resets the counter to 1, so the same two-try cycle starts over.
                        if (enrollAttempt < 2) {
                            // Retry right away with a longer-wait message
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    enrollAttempt++;
                                    enrollSelectedCourses("This is taking a bit longer, please wait...");
                                }
                            });
                        } else if (enrollAttempt == 2) {
                            // Second failure: let the user decide whether to retry
                            LoadingDialog.dismiss();
                            TwoButtonDialog.create(SearchActivity.this).showDialog("Error", error.getMessage(), getString(com.valmerix.R.string.retry), getString(com.valmerix.R.string.cancel), false, new TwoButtonDialog.ConfirmCallback() {
                                @Override
                                public void onPrimaryClick() {

                                }

                                @Override
                                public void onSecondaryClick() {
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            enrollAttempt = 1;
                                            enrollSelectedCourses("Setting up your courses...");
                                        }
                                    });
                                }
                            });
                        }
                    }
                });
    }

    /**
     * Opens JoinNewCourseActivity2 for a category, passing its id and name and currentMainCategory
     * as extras.
     */
    final void openJoinCourse(String catId, String catName) {
        Bundle mBundle = new Bundle();
        mBundle.putString("catId", catId);
        mBundle.putString("catName", catName);
        mBundle.putString("mainCatName", currentMainCategory);

        Intent intent = new Intent(this, JoinNewCourseActivity2.class);
        intent.putExtras(mBundle);
        startActivity(intent);
    }

    /**
     * Puts a new query at the front of the recent list unless it is already there or among the
     * trending queries, trims the list to five and always rewrites the stored JSON. For example,
     * recent [a,b,c,d,e] plus f gives [f,a,b,c,d,e], and removing index 5 drops e. A repeated
     * query keeps its old position rather than moving to the front.
     */
    private void saveRecentSearch(String query) {
        if (!recentSearches.contains(query) && !trendingSearches.contains(query)) recentSearches.add(0, query);
        if (recentSearches.size() > 5) recentSearches.remove(5);
        prefs.edit().putString("recent_searches", gson.toJson(recentSearches)).apply();
    }

    /**
     * Request 9000 is the search-result screen, and a RESULT_OK from it finishes this activity
     * too; request 100 is handed to TruecallerSDK so its result handling runs. Other request codes
     * are ignored here.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        if (requestCode == 9000) {
            if (resultCode == Activity.RESULT_OK) finish();
        } else if (requestCode == 100) {
            TruecallerSDK.getInstance().onActivityResultObtained(this, requestCode, resultCode, intent);
        }
    }

    /**
     * Unwinds one drill-down level per press, checking in this order: a child level, a subcategory
     * strip (horizontal layout on subCategoryList), a main-category strip (horizontal
     * mainCategoryList), then the top level. The casts hold because GridLayoutManager extends
     * LinearLayoutManager. mainCategoryList may have no layout manager yet, hence the null checks.
     * The system back action runs only when none of these levels is open: directly in
     * default-selection mode, and otherwise once no category scroll is visible.
     */
    @Override
    public void onBackPressed() {
        LinearLayoutManager mainLayoutManager = (LinearLayoutManager) mainCategoryList.getLayoutManager();
        LinearLayoutManager subLayoutManager = (LinearLayoutManager) subCategoryList.getLayoutManager();
        if (childCategories.size() != 0) {
            childCategories.clear();
            childCategoryAdapter.notifyDataSetChanged();
            // In exam mode the child level and the subcategory list are both dropped, bringing the
            // entrance-exam list back.
            if (isExamMode) {
                subCategories.clear();
                subCategoryAdapter.notifyDataSetChanged();
                entranceExamsList1.setVisibility(View.VISIBLE);
            } else if (subCategories.size() != 0) {
                subCategoryAdapter.setSelectedPosition(-1);
                subCategoryAdapter.notifyDataSetChanged();
                // Class 1 - Class 12 uses three columns and everything else two.
                // currentMainCategory is null when no category click has set it, which gives two
                // columns.
                int defSpanCount = !"Class 1 - Class 12".equalsIgnoreCase(currentMainCategory) ? 2 : 3;
                GridLayoutManager gridLayoutManager = new GridLayoutManager(SearchActivity.this, defSpanCount);
                subCategoryList.setLayoutManager(gridLayoutManager);
                subCategoryList.setItemAnimator(new DefaultItemAnimator());
                welcomeText.setText(R.string.select_a_sub_category);

            } else {
                // Neither exam mode nor subcategories: the whole category area is reset to the
                // top-level view.
                mainScroll.setVisibility(View.GONE);
                entranceExamsList1.setVisibility(View.GONE);
                emptyLayout.setVisibility(View.GONE);
                isExamMode = false;
                // The outer scroll returns to the top so the top-level cards are in view.
                subScroll.scrollTo(0, 0);
                separator.setVisibility(View.VISIBLE);

                mainCategoryList.setVisibility(View.GONE);
                subCategories.clear();
                subCategoryAdapter.notifyDataSetChanged();
                courses.clear();
                exploreCourses.clear();
                courseAdapter.notifyDataSetChanged();
                if (!TextUtils.isEmpty(welcomeTitle))
                    welcomeText.setText(welcomeTitle);
                else
                    welcomeText.setText(com.valmerix.R.string.explore);
            }
        } else if (subLayoutManager != null && subLayoutManager.getOrientation() == RecyclerView.HORIZONTAL && subCategories.size() != 0) {
            // A horizontal subcategory strip means a leaf course list is open; the courses are
            // cleared and, outside exam mode, the strip returns to an unselected grid.
            courses.clear();
            exploreCourses.clear();
            // For Entrance Exams the separator is hidden again, matching the state the
            // cvContainer1 click sets.
            if ("Entrance Exams".equalsIgnoreCase(currentMainCategory)) {
                separator.setVisibility(View.GONE);
            }
            emptyLayout.setVisibility(View.GONE);
            courseAdapter.notifyDataSetChanged();
            if (isExamMode) {
                subCategories.clear();
                subCategoryAdapter.notifyDataSetChanged();
                entranceExamsList1.setVisibility(View.VISIBLE);
            } else {
                subCategoryAdapter.setSelectedPosition(-1);
                subCategoryAdapter.notifyDataSetChanged();
                int defSpanCount = !"Class 1 - Class 12".equalsIgnoreCase(currentMainCategory) ? 2 : 3;
                GridLayoutManager gridLayoutManager = new GridLayoutManager(SearchActivity.this, defSpanCount);
                subCategoryList.setLayoutManager(gridLayoutManager);
                subCategoryList.setItemAnimator(new DefaultItemAnimator());
            }
            welcomeText.setText(R.string.select_a_sub_category);
        } else if (mainLayoutManager != null && mainLayoutManager.getOrientation() == RecyclerView.HORIZONTAL) {
            // Main categories are shown as a strip: they return to an unselected two-column grid
            // and their subcategories are dropped.
            separator.setVisibility(View.VISIBLE);

            subCategories.clear();
            subCategoryAdapter.notifyDataSetChanged();
            mainCategoryAdapter.setSelectedPosition(-1);
            mainCategoryAdapter.notifyDataSetChanged();
            GridLayoutManager gridLayoutManager = new GridLayoutManager(SearchActivity.this, 2);
            mainCategoryList.setLayoutManager(gridLayoutManager);
            mainCategoryList.setItemAnimator(new DefaultItemAnimator());
            welcomeText.setText(R.string.explore);
        } else if (defaultSelection) {
            super.onBackPressed();
        } else if (mainScroll.getVisibility() == View.VISIBLE) {
            // Outside default-selection mode with the category scroll open: the scroll is
            // collapsed to the top level, and this press does not leave the screen.
            mainScroll.setVisibility(View.GONE);
            entranceExamsList1.setVisibility(View.GONE);
            emptyLayout.setVisibility(View.GONE);
            isExamMode = false;
            subScroll.scrollTo(0, 0);
            separator.setVisibility(View.VISIBLE);
            mainCategoryList.setVisibility(View.GONE);
            subCategories.clear();
            subCategoryAdapter.notifyDataSetChanged();
            courses.clear();
            exploreCourses.clear();
            courseAdapter.notifyDataSetChanged();
            if (!TextUtils.isEmpty(welcomeTitle))
                welcomeText.setText(welcomeTitle);
            else
                welcomeText.setText(com.valmerix.R.string.explore);
        } else {
            super.onBackPressed();
        }

    }

    /**
     * Handles taps for every view registered with this listener, dispatching by view id.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ivBackButton:
                finish();
                overridePendingTransition(0, 0);
                break;

            // Entrance-exam card: loads divided subcategories for examCategoryId, which only the
            // explore-categories response assigns, and hides the separator.
            case R.id.cvContainer1:
                currentMainCategory = "Entrance Exams";
                separator.setVisibility(View.GONE);
                mainCategoryList.setVisibility(View.GONE);
                childCategories.clear();
                childCategoryAdapter.notifyDataSetChanged();
                mainScroll.setVisibility(View.VISIBLE);
                loadDividedSubCategories(examCategoryId);
                welcomeText.setText("Select your Exam");
                searchIcon.setVisibility(View.VISIBLE);
                Bundle mBundle = new Bundle();
                mBundle.putString("Cat_Name", currentMainCategory);
                analytics.logEvent("Main_Category_Click", mBundle);
                break;

            // Class card: the same flow with classCategoryId, except that the separator stays
            // visible.
            case R.id.cvContainer2:
                currentMainCategory = "Class 1 - Class 12";
                separator.setVisibility(View.VISIBLE);
                mainCategoryList.setVisibility(View.GONE);
                childCategories.clear();
                childCategoryAdapter.notifyDataSetChanged();
                mainScroll.setVisibility(View.VISIBLE);
                loadDividedSubCategories(classCategoryId);
                welcomeText.setText("Choose Your Class");
                searchIcon.setVisibility(View.VISIBLE);
                Bundle eventBundle = new Bundle();
                eventBundle.putString("Cat_Name", currentMainCategory);
                analytics.logEvent("Main_Category_Click", eventBundle);
                break;

            // Other-categories card: a fresh MainCategoryAdapter created with NO_POSITION, on a
            // two-column grid, shows displayedMainCategories with nothing selected.
            case R.id.llContainer3:
                mainScroll.setVisibility(View.VISIBLE);
                separator.setVisibility(View.VISIBLE);
                subCategories.clear();
                subCategoryAdapter.notifyDataSetChanged();
                mainCategoryList.setVisibility(View.VISIBLE);
                mainCategoryAdapter = new MainCategoryAdapter(RecyclerView.NO_POSITION);
                GridLayoutManager layoutManager3 = new GridLayoutManager(this, 2);
                mainCategoryList.setLayoutManager(layoutManager3);
                mainCategoryList.setAdapter(mainCategoryAdapter);
                searchIcon.setVisibility(View.VISIBLE);
                break;

            case R.id.cvJoinLeave:
            case R.id.tvJoinLeave:
                startActivity(new Intent(this, LeaveCategoryActivity.class));
                break;

            case R.id.btnViewCourses:
                Intent intent = new Intent(this, HomeActivity.class);
                intent.putExtra("tab_index", 0);
                // REORDER_TO_FRONT is added only when the REORDER_TASKS permission is granted;
                // either way HomeActivity opens on tab 0 and this screen finishes.
                if (ContextCompat.checkSelfPermission(this, android.Manifest.permission.REORDER_TASKS) == PackageManager.PERMISSION_GRANTED) {
                    intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                }
                startActivity(intent);
                finish();
                break;

            case R.id.tvProceed:
                analytics.logEvent("Join_Multiple_Course_Click", null);
                // With no token yet, enrolment starts after two seconds; with a token it starts at
                // once.
                if (TextUtils.isEmpty(userPrefs.getToken())) {
                    delayHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            enrollSelectedCourses("Setting up your courses...");
                        }
                    }, 2000);
                } else
                    enrollSelectedCourses("Setting up your courses...");
                break;

            // Clears recent queries in memory and in preferences and hides their section.
            case R.id.ivClearRecent:
                recentSearches.clear();
                recentSearchesContainer.setVisibility(View.GONE);
                prefs.edit().remove("recent_searches").apply();
                break;
            case R.id.ivSearch:
                // A blank or whitespace-only query does nothing; otherwise the trimmed text opens
                // the results screen and is recorded as a recent search.
                String query = searchEditText.getText().toString().trim();
                if (!TextUtils.isEmpty(query)) {
                    Bundle bModel = new Bundle();
                    bModel.putString("query", query);
                    Intent searchIntent = new Intent(this, SearchResultActivity.class);
                    searchIntent.putExtras(bModel);
                    startActivityForResult(searchIntent, 9000);
                    saveRecentSearch(query);
                }
                break;
            case R.id.ivClose:
                // Clearing the text fires the TextWatcher, which hides this close icon and clears
                // the suggestions.
                binding.etSearch.setText("");
                break;
        }
    }


    private LinearLayout recentSearchesContainer;

    /**
     * Inflates the view binding and records a notification tap when the launch came from in-app
     * notifications. It then builds the search UI, the staged enrolment runnables and the category
     * views. Mode flags come from intent extras: show_all_courses picks which loader the adapters
     * call, is_leave changes the heading, category_notification allows the reminder alarm,
     * show_category_courses enables the category-courses shortcut, and default_selection decides
     * whether main categories load. The explore and trending requests start here; recent queries
     * load in onResume.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivitySearchBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        if (null != getIntent().getExtras()) {
            Bundle intentExtras = getIntent().getExtras();

            if (intentExtras.get("source") != null) {
                // Only a source extra equal to "Infinity In-App Notifications", ignoring case,
                // records the notification's title, description, type and type name.
                if (intentExtras.get("source").toString().equalsIgnoreCase("Infinity In-App Notifications")) {

                    String notificationTitle = intentExtras.getString("notiTitle");
                    String notificationDescription = intentExtras.getString("notiDes");
                    String notiUrl = intentExtras.getString("notificationType");
                    String notiID = intentExtras.getString("notificationTypeName");
                    AppUtils.Companion.saveNotificationClick(this, notificationTitle, notificationDescription, notiUrl, notiID);

                }
            }
        }
        displayedMainCategories = new ArrayList<>();
        exploreCourses = new ArrayList<>();

        AppUtils.Companion.setStatusBarStyle(this);
        trendingSearches = new ArrayList<>();
        analytics = FirebaseAnalytics.getInstance(SearchActivity.this);
        prefs = PreferenceManager.getDefaultSharedPreferences(this);
        gson = new Gson();
        // The bold font loaded here is shared by every recent and trending chip.
        typeface = Typeface.createFromAsset(getAssets(), "fonts/lato_bold.ttf");
        ImageView ivBack = findViewById(R.id.ivBackButton);
        recentSearchesFlow = findViewById(R.id.flRecent);
        ImageView ivSearch = findViewById(R.id.ivSearch);
        searchIcon = ivSearch;
        searchEditText = findViewById(R.id.etSearch);
        ImageView ivClear = findViewById(R.id.ivClearRecent);
        recentSearchesContainer = findViewById(R.id.llRecentSearches);
        trendingList = findViewById(R.id.lvTrendingSearches);
        CardView cvJoinLeave = findViewById(R.id.cvJoinLeave);
        cvJoinLeave.setOnClickListener(this);
        ivBack.setOnClickListener(this);
        searchIcon.setOnClickListener(this);
        ivClear.setOnClickListener(this);
        searchEditText.setFilters(new InputFilter[]{UiUtils.symbolFilter});
        suggestions = new ArrayList<>();
        suggestionAdapter = new RelatedContentAdapter(this, suggestions, new ViewPositionCallback() {
            @Override
            public void onItemClick(View view, int position) {
                // The bounds check skips positions outside the current suggestion list, such as -1
                // for a row no longer attached.
                if (position > -1 && position < suggestions.size()) {
                    String query = suggestions.get(position);
                    if (!TextUtils.isEmpty(query)) {
                        Bundle bModel = new Bundle();
                        bModel.putString("query", query);
                        Intent intent = new Intent(SearchActivity.this, SearchResultActivity.class);
                        intent.putExtras(bModel);
                        startActivityForResult(intent, 9000);
                        saveRecentSearch(query);
                    }
                }
            }
        });
        // The hint names the stored catName, falling back to "UPSC" when none is stored.
        binding.etSearch.setHint("Search in " + prefs.getString("catName", "UPSC") + " & other exams");
        binding.rvSuggestions.setLayoutManager(new LinearLayoutManager(this));
        binding.rvSuggestions.setAdapter(suggestionAdapter);
        searchEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // No action needed
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (!searchTypingTracked) {
                    analytics.logEvent("Search_Screen_Typing", null);
                    searchTypingTracked = true;
                }
                // The close icon is visible only while the box holds text.
                if (s.length() != 0) {
                    binding.ivClose.setVisibility(View.VISIBLE);
                } else {
                    binding.ivClose.setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // The trimmed text is what gets searched; for example, "neet " becomes "neet".
                String input = editable.toString().trim();

                // Immediate path: more than three characters ending in a space, such as "neet "
                // (length 5), searches "neet" at once unless it equals lastSearchedQuery. A task
                // posted by an earlier keystroke stays pending on this path.
                if (editable.length() > 0 && editable.length() > 3 && editable.charAt(editable.length() -
                        1) == ' ') {
                    // If length is greater than 3 and last character is a space, search instantly
                    if (!lastSearchedQuery.equalsIgnoreCase(input)) {
                        searchCourseSuggestions(input, binding.rlSuggestionsLoader, binding.progressSuggestions);
                    }
                } else {

                    // Debounce typing for other cases
                    searchHandler.removeCallbacks(searchRunnable);

                    // The query text is fixed when the task is created, but the length check reads
                    // the live Editable when the task runs three seconds later.
                    searchRunnable = new Runnable() {
                        @Override
                        public void run() {
                            // Input shorter than three characters, such as "ph", never triggers a
                            // suggestion request.
                            if (editable.length() >= 3) { // Search only if input length is 3 or more
                                if (!lastSearchedQuery.equalsIgnoreCase(input)) {
                                    DebugLog.logError("handler search", "search");
                                    searchCourseSuggestions(input, binding.rlSuggestionsLoader, binding.progressSuggestions);
                                }
                            }
                        }
                    };
                    // Each edit on this path removes the previous task first, so only the last
                    // edit before a three-second pause produces a request; typing "p", "ph", "phy"
                    // quickly sends just "phy".
                    searchHandler.postDelayed(searchRunnable, 3000);

                    // Hide and clear the current suggestions until the delayed search runs
                    binding.rlSuggestionsLoader.setVisibility(View.GONE);
                    // Suggestions are hidden and cleared at once so stale results never sit under
                    // newly edited text.
                    lastSearchedQuery = "";
                    suggestions.clear();
                    suggestionAdapter.notifyDataSetChanged();
                }
            }
        });
        searchEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // The search key is consumed even when the query is empty, so the keyboard's
                // default action does not run; other actions return false and keep their default
                // handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    String query = searchEditText.getText().toString().trim();
                    if (!TextUtils.isEmpty(query)) {
                        Bundle bModel = new Bundle();
                        bModel.putString("query", query);
                        Intent intent = new Intent(SearchActivity.this, SearchResultActivity.class);
                        intent.putExtras(bModel);
                        startActivityForResult(intent, 9000);
                        saveRecentSearch(query);
                    }
                    return true;
                }
                return false;
            }
        });
        chipVerticalPadding = UiUtils.scaleByDefaultDensity(10);
        chipMargin = UiUtils.scaleByDefaultDensity(15);
        // Empty when no link was stored; enrolment routes it only when non-empty.
        pendingDeepLink = prefs.getString("clicked_link", "");

        delayHandler = new Handler();
        timeoutHandler = new Handler();
        // The stage runnables form a chain: each shows its message and posts the next one 1.5 s
        // later, and addCoursesRunnable ends the chain.
        settingUpRunnable = new Runnable() {
            @Override
            public void run() {
                LoadingDialog.show(SearchActivity.this, "Setting up account");
                delayHandler.postDelayed(profileRunnable, 1500);
            }
        };
        profileRunnable = new Runnable() {
            @Override
            public void run() {
                LoadingDialog.show(SearchActivity.this, "Creating Your Profile");
                delayHandler.postDelayed(addCoursesRunnable, 1500);
            }
        };
        addCoursesRunnable = new Runnable() {
            @Override
            public void run() {
                LoadingDialog.show(SearchActivity.this, "Adding your Courses");
            }
        };
        // Shown by the ten-second timer unless enrolment finishes or fails first and removes it.
        timeoutRunnable = new Runnable() {
            @Override
            public void run() {
                LoadingDialog.show(SearchActivity.this, "Sorry, this is taking longer than usual. We'll keep trying to fetch your data.");
            }
        };
        // userPrefs must exist before loadExploreCategories on the next line, because that request
        // reads its token.
        userPrefs = new UserDataRepository(SearchActivity.this);

        loadExploreCategories();

        if (null != getIntent().getExtras()) {
            Bundle bModel = getIntent().getExtras();
            showAllCourses = bModel.getBoolean("show_all_courses", false);
            isLeave = bModel.getBoolean("is_leave", false);
            // Defaults to true when the intent has extras but lacks this key; with no extras at
            // all, the field keeps its false default and no reminder is scheduled.
            categoryNotification = bModel.getBoolean("category_notification", true);
            showCategoryCourses = bModel.getBoolean("show_category_courses", false);
            if (!showAllCourses) {
                binding.layoutViewCourses.setVisibility(View.GONE);
            } else {
                binding.layoutViewCourses.setVisibility(View.VISIBLE);
            }
        }

        // Without the extra, defaultSelection is false, so main categories load further down.
        if (getIntent().hasExtra("default_selection")) {
            defaultSelection = getIntent().getExtras().getBoolean("default_selection", false);
        } else {
            defaultSelection = false;
        }
        courses = new ArrayList<>();
        selectedCourseIds = new ArrayList<>();
        enrolledCourses = new ArrayList<>();
        subCategories = new ArrayList<>();
        childCategories = new ArrayList<Category>();
        pendingCourses = new ArrayList<Course>();
        allMainCategories = new ArrayList<Category>();
        mainScroll = findViewById(R.id.mScroll);
        subScroll = findViewById(R.id.mScroll2);
        searchIcon = findViewById(R.id.ivSearch);
        welcomeText = findViewById(R.id.tvWelcomeBack);
        emptyView = findViewById(R.id.tvEmptyView);
        tryAgainButton = findViewById(R.id.tvTryAgain);
        mainCategoryList = findViewById(R.id.rvMainCategories);
        subCategoryList = findViewById(R.id.rvSubCategories);
        enrolledCoursesList = findViewById(R.id.rvEnrolledCourses);
        childCategoryList = findViewById(R.id.rvChildCategories);
        entranceExamsList1 = findViewById(R.id.elvEntranceExams1);
        entranceExamsList2 = findViewById(R.id.elvEntranceExams2);
        new LinearLayoutManager(this).setOrientation(RecyclerView.HORIZONTAL);
        RecyclerView courseList = findViewById(R.id.rvCategoryCourses);

        // Both adapters start at -1, which selects their full-width grid cell style until a row is
        // picked.
        subCategoryAdapter = new SubCategoryAdapter(subCategories, -1, false);
        subCategoryList.setAdapter(subCategoryAdapter);
        childCategoryList.setAdapter(childCategoryAdapter = new ChildCategoryAdapter(childCategories, -1));

        courseList.setNestedScrollingEnabled(false);
        courseList.setLayoutManager(new LinearLayoutManager(this));
        LinearLayoutManager enrolledLayoutManager = new LinearLayoutManager(this);
        enrolledLayoutManager.setOrientation(RecyclerView.HORIZONTAL);
        enrolledCoursesList.setLayoutManager(enrolledLayoutManager);
        enrolledCoursesList.setAdapter(enrolledCourseAdapter = new EnrolledCoursesAdapter(enrolledCourses));
        noInternetLayout = findViewById(R.id.llNoInternet);
        emptyLayout = findViewById(R.id.llEmptyView);
        TextView exploreAllButton = findViewById(R.id.tvExploreAllCourses);
        String subTitle = "<b>Others</b><br><small><small>Graduation, Coding, Languages, Startups etc</small></small>";
        ((TextView) findViewById(R.id.tvCategoryName3)).setText(AppUtils.Companion.toSpanned(subTitle));
        progressWheel = findViewById(R.id.progress_wheel);
        placeholderLayout = findViewById(R.id.rlPlaceholder);
        placeholderText = findViewById(R.id.tvPlaceholder);
        proceedButton = findViewById(R.id.tvProceed);
        enrollHeader = findViewById(R.id.tvEnrollHeader);
        searchEditText = findViewById(R.id.etSearch);
        separator = findViewById(R.id.separator);
        Button btnViewCourses = findViewById(R.id.btnViewCourses);
        FrameLayout cvExploreAllCourses = findViewById(R.id.cvExploreAllCourses);
        TextView change = findViewById(R.id.tvJoinLeave);
        binding.cvContainer1.setOnClickListener(this);
        binding.cvContainer2.setOnClickListener(this);
        binding.llContainer3.setOnClickListener(this);
        searchIcon.setOnClickListener(this);
        proceedButton.setOnClickListener(this);
        btnViewCourses.setOnClickListener(this);
        change.setOnClickListener(this);
        binding.ivClose.setOnClickListener(this);

        // catName defaults to "0" when nothing is stored. A stored empty name shows the combined
        // exam-or-class label, a name containing "Class" or "class" shows the class label, and
        // anything else shows the exam label.
        if (TextUtils.isEmpty(catName = prefs.getString("catName", "0"))) {
            change.setText(R.string.change_your_exam_class);
        } else {
            if (catName.contains("Class") || catName.contains("class"))
                change.setText(R.string.change_your_class);
            else
                change.setText(R.string.change_your_exam);
        }

        // Both branches install the same kind of course adapter, which opens the tapped course by
        // id; they differ in the heading and in whether main categories are loaded.
        if (defaultSelection) {
            mainScroll.setVisibility(View.VISIBLE);
            categoryDisplayCount = 10;
            courseList.setAdapter(courseAdapter = new ExploreCourseAdapter(SearchActivity.this, false, exploreCourses, new ViewPositionCallback() {
                @Override
                public void onItemClick(View view, int position) {
                    if (position > -1 && position < exploreCourses.size()) {
                        ExploreCourseListModel course = exploreCourses.get(position);
                        ActivityNavigator.openCourse(SearchActivity.this, String.valueOf(course.getCourseId()));
                    }
                }
            }));

            welcomeText.setText(welcomeTitle);

        } else {
            // The main-category request runs only outside default-selection mode; in that mode the
            // other-categories list stays empty.
            loadMainCategories();
            searchIcon.setVisibility(View.VISIBLE);

            if (!isLeave) {
                welcomeText.setText(R.string.explore);
            } else {
                // In leave mode the heading text is kept in welcomeTitle for onBackPressed but
                // hidden for now.
                welcomeTitle = "Select the categories you want to join";
                welcomeText.setText(welcomeTitle);
                welcomeText.setVisibility(View.GONE);
            }

            categoryDisplayCount = 8;
            courseList.setAdapter(courseAdapter = new ExploreCourseAdapter(SearchActivity.this, false, exploreCourses, new ViewPositionCallback() {
                @Override
                public void onItemClick(View view, int position) {
                    if (position > -1 && position < exploreCourses.size()) {
                        ExploreCourseListModel course = exploreCourses.get(position);
                        ActivityNavigator.openCourse(SearchActivity.this, String.valueOf(course.getCourseId()));
                    }
                }
            }));
        }
        // The reminder is scheduled only when not showing all courses and category_notification
        // allows it. The broadcast carries the launch extras minus the personal fields listed,
        // plus a title, a text, a notification type and an intent that reopens this screen.
        if (!showAllCourses) {
            if (categoryNotification) {
                Intent receiverIntent = new Intent(SearchActivity.this, SearchActivity.class);
                Intent intent = new Intent(this, MyNotificationPublisher.class);
                if (null != getIntent().getExtras()) {
                    Bundle bModel = getIntent().getExtras();
                    bModel.remove("first_name");
                    bModel.remove("last_name");
                    bModel.remove("password");
                    bModel.remove("email_address");
                    bModel.remove("gender");
                    intent.putExtras(bModel);
                }
                intent.putExtra("intent", receiverIntent);
                intent.putExtra("title", "Don't miss out on learning");
                intent.putExtra("text", "Please select a category and discover the new way of learning");
                intent.putExtra("offlineNotificationTypeID", "3166");
                intent.putExtra("offlineNotificationName", "OLN_Don't_miss_out_on_learning");

                PendingIntent notification = PendingIntent.getBroadcast(
                        this,
                        687,
                        intent,
                        PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE
                );
                AlarmManager alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);
                // From Android 12 (API 31), exact alarms need permission; without it the system
                // screen for granting that permission is opened and no alarm is set.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                    if (alarmManager != null && alarmManager.canScheduleExactAlarms()) {
                        // Cancel any existing alarm to avoid duplicates
                        alarmManager.cancel(notification);

                        // 1000 × 60 × 30 = 1,800,000 ms, half an hour, well within int range
                        // before it is added to the long timestamp.
                        long triggerTime = System.currentTimeMillis() + (1000 * 60 * 30); // 30 min from now
                        alarmManager.setExact(AlarmManager.RTC_WAKEUP, triggerTime, notification);
                    } else {
                        Intent settingsIntent = new Intent(Settings.ACTION_REQUEST_SCHEDULE_EXACT_ALARM);
                        startActivity(settingsIntent);
                    }
                } else {
                    // Before Android 12 no permission check is needed, so the reminder is
                    // scheduled whenever the AlarmManager is available.
                    if (alarmManager != null) {
                        // Cancel any existing alarm to avoid duplicates
                        alarmManager.cancel(notification);

                        long triggerTime = System.currentTimeMillis() + (1000 * 60 * 30); // 30 min from now
                        alarmManager.setExact(AlarmManager.RTC_WAKEUP, triggerTime, notification);
                    }
                }
            }
        }

        // "0" is the default for an unstored id or name. The shortcut card appears only when both
        // were stored as real values and show_category_courses is set; otherwise the card and the
        // category-courses layout are hidden.
        final String catId = prefs.getString("catId", "0");
        if (showCategoryCourses && !TextUtils.isEmpty(catId) && !catId.equalsIgnoreCase("0") && !TextUtils.isEmpty(catName) && !catName.equalsIgnoreCase("0")) {
            cvExploreAllCourses.setVisibility(View.VISIBLE);
            exploreAllButton.setText("View courses of " + catName);
            cvExploreAllCourses.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    final Bundle bModel = new Bundle();
                    bModel.putString("catId", catId);
                    bModel.putString("catName", catName);
                    startActivity(new Intent(SearchActivity.this, CategoryCourseActivity.class).putExtras(bModel));
                }
            });
        } else {
            cvExploreAllCourses.setVisibility(View.GONE);
            binding.layoutCategoryCourses.setVisibility(View.GONE);
        }
        loadTrendingSearches();
    }

    /**
     * Cleans up before destruction. It dismisses the dialog, resets the selected-course count,
     * cancels the pending suggestion search and disposes the explore request. Passing null to
     * removeCallbacksAndMessages clears every callback on both delay handlers, so no staged
     * message, deferred enrolment or post-enrolment navigation fires afterwards.
     */
    @Override
    public void onDestroy() {
        LoadingDialog.dismiss();
        CourseEnrollmentHelper.setSelectedCount(0);
        if (searchHandler != null) {
            searchHandler.removeCallbacks(searchRunnable);
        }
        if (exploreCategoriesDisposable != null) {
            exploreCategoriesDisposable.dispose();
        }
        delayHandler.removeCallbacksAndMessages(null);
        timeoutHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    /**
     * Reloads recent queries from preferences on every resume, using an empty JSON array as the
     * default so the parsed list exists even on first launch; the section is shown and its chips
     * rebuilt only when the list has entries.
     */
    @Override
    protected void onResume() {
        super.onResume();
        String json = prefs.getString("recent_searches", gson.toJson(new ArrayList<String>()));
        recentSearches = gson.fromJson(json, new TypeToken<ArrayList<String>>() {}.getType());
        if (recentSearches.size() != 0)
        {
            recentSearchesContainer.setVisibility(View.VISIBLE);
            showRecentSearches();
        }
    }

    /**
     * Backs the always-expanded group list built by loadExploreCategories: each group is a heading
     * taken from catTitleHeading plus exactly one child row that hosts a two-column RecyclerView
     * of that group's subcategories.
     */
    class SubCategoryGroupAdapter extends BaseExpandableListAdapter {

        private final ArrayList<SubCategoryDivided> groups;

        SubCategoryGroupAdapter(ArrayList<SubCategoryDivided> groupList) {
            groups = groupList;
        }

        /**
         * Returns the group's whole subcategory list; childPosition is ignored because each group
         * has exactly one child.
         */
        @Override
        public ArrayList<Category> getChild(int groupPosition, int childPosition) {
            return groups.get(groupPosition).getSubCategoryList();
        }

        @Override
        public long getChildId(int groupPosition, int childPosition) {
            return childPosition;
        }

        /**
         * The row layout is inflated only when no recycled view is supplied, but each bind creates
         * a fresh entrance-mode SubCategoryAdapter, so taps in these grids set currentMainCategory
         * to "Entrance Exams".
         */
        @Override
        public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View view, ViewGroup parent) {
            if (null == view) {
                view = LayoutInflater.from(SearchActivity.this).inflate(R.layout.item_recyclerview_list, parent, false);
            }

            RecyclerView subCategoryList = view.findViewById(R.id.rvSubCategories);
            ArrayList<Category> subCategories = getChild(groupPosition, childPosition);
            SubCategoryAdapter adapter = new SubCategoryAdapter(subCategories, -1, true);
            GridLayoutManager layoutManager2 = new GridLayoutManager(SearchActivity.this, 2);
            subCategoryList.setLayoutManager(layoutManager2);
            subCategoryList.setAdapter(adapter);
            subCategoryList.setItemAnimator(new DefaultItemAnimator());
            return view;
        }

        /**
         * One child per group: the nested grid row.
         */
        @Override
        public int getChildrenCount(int groupPosition) {
            return 1;
        }

        @Override
        public SubCategoryDivided getGroup(int groupPosition) {
            return groups.get(groupPosition);
        }

        @Override
        public int getGroupCount() {
            // A null group list reports zero groups, so the list shows nothing.
            return null == groups ? 0 : groups.size();
        }

        @Override
        public long getGroupId(int groupPosition) {
            return groupPosition;
        }

        /**
         * Group heading: the category title heading, centered, at 18 sp.
         */
        @Override
        public View getGroupView(final int groupPosition, boolean isExpanded, View view, ViewGroup parent) {
            if (null == view) {
                view = LayoutInflater.from(SearchActivity.this).inflate(R.layout.item_view_test_group, parent, false);
            }
            TextView chapterName = view.findViewById(R.id.tvChapterName);
            chapterName.setVisibility(View.VISIBLE);
            chapterName.setText(getGroup(groupPosition).getCatTitleHeading());
            chapterName.setGravity(Gravity.CENTER_HORIZONTAL);
            chapterName.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
            return view;
        }

        @Override
        public boolean hasStableIds() {
            return false;
        }

        /**
         * Child rows cannot be selected as list items; taps are handled by the rows of the nested
         * grid instead.
         */
        @Override
        public boolean isChildSelectable(int groupPosition, int childPosition) {
            return false;
        }
    }

    /**
     * Horizontal strip of courses picked for enrolment; tapping a chip deselects that course in
     * every list that holds it.
     */
    private class EnrolledCoursesAdapter extends RecyclerView.Adapter<EnrolledCoursesAdapter.EnrolledCourseViewHolder> {

        private final ArrayList<Course> courses;

        EnrolledCoursesAdapter(ArrayList<Course> courseList) {
            courses = courseList;
        }

        class EnrolledCourseViewHolder extends RecyclerView.ViewHolder {
            final TextView titleView;

            EnrolledCourseViewHolder(View view) {
                super(view);
                titleView = view.findViewById(R.id.tvCategoryName);
            }
        }

        @Override
        public EnrolledCourseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_view_enroll_course, parent, false);
            return new EnrolledCourseViewHolder(view);
        }

        /**
         * Titles longer than 15 characters are cut to their first 13 followed by the ellipsis
         * entity converted by toSpanned; for example, "Organic Chemistry" (17 characters) keeps
         * "Organic Chemi".
         */
        @Override
        public void onBindViewHolder(EnrolledCourseViewHolder holder, final int pos) {
            final Course course = courses.get(pos);
            String title = course.getTitle();
            if (!TextUtils.isEmpty(title) && title.length() > 15)
                title = title.substring(0, 13) + AppUtils.Companion.toSpanned("&#8230;");
            holder.titleView.setText(title);
            holder.titleView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The course leaves both the id list and the enrolled list, and the shared
                    // selected count follows the new enrolled size.
                    selectedCourseIds.remove(course.getCourseId());
                    enrolledCourses.remove(course);
                    CourseEnrollmentHelper.setSelectedCount(enrolledCourses.size());
                    enrolledCourseAdapter.notifyDataSetChanged();
                    if (enrolledCourses.size() > 0)
                        enrolledCoursesList.smoothScrollToPosition(enrolledCourses.size() - 1);
                    // The label is singular only at exactly one; for example, three ids give "Join
                    // 3 courses".
                    if (selectedCourseIds.size() == 1) {
                        proceedButton.setText("Join 1 course");
                    } else {
                        proceedButton.setText("Join " + selectedCourseIds.size() + " courses");
                    }
                    // SearchActivity.this is needed because this adapter's own field is also named
                    // courses; matching is by title, ignoring case.
                    for (Course exploreCourse : SearchActivity.this.courses) {
                        if (exploreCourse.getTitle().equalsIgnoreCase(course.getTitle())) {
                            exploreCourse.setFlag(false);
                            CourseEnrollmentHelper.removeSelectedCourse(exploreCourse);
                            courseAdapter.notifyDataSetChanged();
                        }
                    }
                    // When nothing remains selected, the header and the proceed button are hidden.
                    if (enrolledCourses.size() == 0) {
                        enrollHeader.setVisibility(View.GONE);
                        proceedButton.setVisibility(View.GONE);
                    } else {
                        enrollHeader.setVisibility(View.VISIBLE);
                        proceedButton.setVisibility(View.VISIBLE);
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            return courses == null ? 0 : courses.size();
        }
    }

    /**
     * Binds displayedMainCategories in one of two styles, chosen by mainCategoryList's current
     * layout manager: a grid shows full-width cards with icons and subtitles for known titles,
     * while the horizontal strip shows compact text-only chips. A row whose id is "-1" acts as a
     * show-all control that restores the full list in a grid. Any other row switches the list to a
     * horizontal strip scrolled to it, marks it selected and loads its divided subcategories.
     */
    private class MainCategoryAdapter extends RecyclerView.Adapter<MainCategoryAdapter.MainCategoryViewHolder> {

        private int selectedPosition;

        MainCategoryAdapter(int selectedPos) {
            selectedPosition = selectedPos;
        }

        class MainCategoryViewHolder extends RecyclerView.ViewHolder {
            TextView subtitleView;
            final TextView titleView;
            LinearLayout titleContainer;

            ImageView iconView;
            LinearLayout clickContainer;

            MainCategoryViewHolder(View view) {
                super(view);
                subtitleView = view.findViewById(R.id.tvCategorySubText);
                titleView = view.findViewById(R.id.tvCategoryName);
                titleContainer = view.findViewById(R.id.llCategoryName);
                iconView = view.findViewById(R.id.ivIconImage);
                clickContainer = view.findViewById(R.id.llContainer);
            }
        }

        @Override
        public MainCategoryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_view_main_category, parent, false);
            return new MainCategoryViewHolder(view);
        }

        @Override
        public void onBindViewHolder(MainCategoryViewHolder holder, final int pos) {
            final Category category = displayedMainCategories.get(pos);
            // Grid style: known titles get their own text size and, for the first three, an icon
            // and subtitle.
            if (mainCategoryList.getLayoutManager() instanceof GridLayoutManager) {
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                holder.titleContainer.setLayoutParams(params);
                // Rows with an empty title are hidden, in both styles.
                if (!TextUtils.isEmpty(category.getTitle()))
                {
                    holder.titleContainer.setVisibility(View.VISIBLE);
                    holder.titleView.setVisibility(View.VISIBLE);
                    holder.titleView.setText(category.getTitle());
                    if (category.getTitle().equalsIgnoreCase("Entrance Exams")) {
                        holder.iconView.setVisibility(View.VISIBLE);
                        holder.iconView.setImageResource(R.drawable.ic_entrance_48dp);
                        holder.subtitleView.setText("JEE, CAT, GATE, NEET, UPSC & more");
                        holder.subtitleView.setVisibility(View.VISIBLE);
                    } else if (category.getTitle().equalsIgnoreCase("Class 5 - Class 12") || category.getTitle().equalsIgnoreCase("Class 1 - Class 12")) {
                        holder.titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                        holder.titleView.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0);
                        holder.iconView.setVisibility(View.VISIBLE);
                        holder.iconView.setImageResource(R.drawable.ic_school_48dp);
                        holder.subtitleView.setText("All Subjects and Branches");
                        holder.subtitleView.setVisibility(View.VISIBLE);
                    } else if (category.getTitle().equalsIgnoreCase("Other Categories")) {
                        holder.titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                        holder.titleView.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0);
                        holder.iconView.setVisibility(View.VISIBLE);
                        holder.iconView.setImageResource(R.drawable.ic_school_48dp);
                        holder.subtitleView.setText("Everything else that's not here");
                        holder.subtitleView.setVisibility(View.VISIBLE);
                    } else if (category.getTitle().equalsIgnoreCase("Graduation")) {
                        holder.titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
                        holder.titleView.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0);
                        holder.subtitleView.setVisibility(View.GONE);
                        holder.iconView.setVisibility(View.GONE);
                    } else if (category.getTitle().equalsIgnoreCase("Finance and Business")) {
                        holder.titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
                        holder.titleView.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0);
                        holder.subtitleView.setVisibility(View.GONE);
                        holder.iconView.setVisibility(View.GONE);
                    } else if (category.getTitle().equalsIgnoreCase("Foreign Languages")) {
                        holder.titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
                        holder.titleView.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0);
                        holder.subtitleView.setVisibility(View.GONE);
                        holder.iconView.setVisibility(View.GONE);
                    } else if (category.getTitle().equalsIgnoreCase("Programming")) {
                        holder.titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
                        holder.titleView.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0);
                        holder.subtitleView.setVisibility(View.GONE);
                        holder.iconView.setVisibility(View.GONE);
                    } else if (category.getTitle().equalsIgnoreCase("Skill Development")) {
                        holder.titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
                        holder.titleView.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0);
                        holder.subtitleView.setVisibility(View.GONE);
                        holder.iconView.setVisibility(View.GONE);
                    } else if (category.getTitle().equalsIgnoreCase("Learn Other Topics")) {
                        holder.titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
                        holder.titleView.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0);
                        holder.subtitleView.setVisibility(View.GONE);
                        holder.iconView.setVisibility(View.GONE);
                    }
                    holder.titleView.setCompoundDrawablePadding(UiUtils.scaleForContext(SearchActivity.this, 10));
                    holder.clickContainer.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Id "-1" is the show-all row; any other id drills into that category.
                            if (!category.getId().equalsIgnoreCase("-1")) {
                                // The position is read at tap time through getAdapterPosition
                                // rather than the bound pos, so it stays correct if rows shift
                                // after binding.
                                currentMainCategory = displayedMainCategories.get(holder.getAdapterPosition()).getTitle();
                                LinearLayoutManager layoutManager = new LinearLayoutManager(SearchActivity.this);
                                layoutManager.setOrientation(RecyclerView.HORIZONTAL);
                                mainCategoryList.setLayoutManager(layoutManager);
                                mainCategoryList.smoothScrollToPosition(holder.getAdapterPosition());
                                childCategories.clear();
                                childCategoryAdapter.notifyDataSetChanged();
                                loadDividedSubCategories(category.getId());

                                mainCategoryAdapter.setSelectedPosition(holder.getAdapterPosition());
                                mainCategoryAdapter.notifyDataSetChanged();

                                welcomeText.setText(R.string.select_a_sub_category);
                                Bundle mBundle = new Bundle();
                                mBundle.putString("Cat_Name", currentMainCategory);
                                analytics.logEvent("Main_Category_Click", mBundle);
                            } else {
                                // The show-all row restores every category and the two-column
                                // grid.
                                GridLayoutManager layoutManager3 = new GridLayoutManager(SearchActivity.this, 2);
                                mainCategoryList.setLayoutManager(layoutManager3);
                                displayedMainCategories.clear();
                                displayedMainCategories.addAll(allMainCategories);
                                MainCategoryAdapter.this.notifyDataSetChanged();
                            }
                        }
                    });
                    // The highlight follows selectedPosition, which is -1 when the
                    // other-categories card has just created the adapter.
                    holder.clickContainer.setSelected(holder.getAdapterPosition() == selectedPosition);
                }
                else
                {
                    holder.titleContainer.setVisibility(View.GONE);
                    holder.titleView.setVisibility(View.GONE);
                }
            }
            else {
                // Strip style: fixed 15 sp text, no subtitle or icon, and wrap-content width.
                holder.titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
                holder.subtitleView.setVisibility(View.GONE);
                holder.iconView.setVisibility(View.GONE);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                holder.titleContainer.setLayoutParams(params);
                if (!TextUtils.isEmpty(category.getTitle()))
                {
                    holder.titleContainer.setVisibility(View.VISIBLE);
                    holder.titleView.setVisibility(View.VISIBLE);
                    holder.titleView.setText(category.getTitle());
                    if (category.getTitle().equalsIgnoreCase("Entrance Exams")) {
                        holder.titleView.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0);
                    } else if (category.getTitle().equalsIgnoreCase("Class 5 - Class 12") || category.getTitle().equalsIgnoreCase("Class 1 - Class 12")) {
                        holder.titleView.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0);
                    } else if (category.getTitle().equalsIgnoreCase("Other Categories")) {
                        holder.titleView.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0);
                    } else if (category.getTitle().equalsIgnoreCase("Graduation")) {
                        holder.titleView.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0);
                    } else if (category.getTitle().equalsIgnoreCase("Finance and Business")) {
                        holder.titleView.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0);
                    } else if (category.getTitle().equalsIgnoreCase("Foreign Languages")) {
                        holder.titleView.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0);
                    } else if (category.getTitle().equalsIgnoreCase("Programming")) {
                        holder.titleView.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0);
                    } else if (category.getTitle().equalsIgnoreCase("Skill Development")) {
                        holder.titleView.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0);
                    } else if (category.getTitle().equalsIgnoreCase("Learn Other Topics")) {
                        holder.titleView.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0);
                    }
                    holder.titleView.setCompoundDrawablePadding(UiUtils.scaleForContext(SearchActivity.this, 20));
                    holder.clickContainer.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // In strip style, any open child level is cleared before the new
                            // selection is handled.
                            if (childCategories.size() != 0) {
                                childCategories.clear();
                                childCategoryAdapter.notifyDataSetChanged();
                            }
                            if (!category.getId().equalsIgnoreCase("-1")) {
                                currentMainCategory = displayedMainCategories.get(holder.getAdapterPosition()).getTitle();
                                LinearLayoutManager layoutManager = new LinearLayoutManager(SearchActivity.this);
                                layoutManager.setOrientation(RecyclerView.HORIZONTAL);
                                mainCategoryList.setLayoutManager(layoutManager);
                                mainCategoryList.smoothScrollToPosition(holder.getAdapterPosition());
                                loadDividedSubCategories(category.getId());

                                mainCategoryAdapter.setSelectedPosition(holder.getAdapterPosition());
                                mainCategoryAdapter.notifyDataSetChanged();
                                welcomeText.setText(R.string.select_a_sub_category);
                            } else {
                                GridLayoutManager layoutManager3 = new GridLayoutManager(SearchActivity.this, 2);
                                mainCategoryList.setLayoutManager(layoutManager3);
                                displayedMainCategories.clear();
                                displayedMainCategories.addAll(allMainCategories);
                                MainCategoryAdapter.this.notifyDataSetChanged();
                            }
                        }
                    });
                    holder.clickContainer.setSelected(holder.getAdapterPosition() == selectedPosition);
                }
                else
                {
                    holder.titleContainer.setVisibility(View.GONE);
                    holder.titleView.setVisibility(View.GONE);
                }
            }
        }

        /**
         * Callers follow this with notifyDataSetChanged so the highlight is redrawn.
         */
        void setSelectedPosition(int pos) {
            selectedPosition = pos;
        }

        @Override
        public int getItemCount() {
            return null == displayedMainCategories ? 0 : displayedMainCategories.size();
        }
    }

    /**
     * Backs the third level, childCategories; despite the constructor parameter's name, the
     * selection is tracked as an adapter position.
     */
    class ChildCategoryAdapter extends RecyclerView.Adapter<ChildCategoryAdapter.ChildCategoryViewHolder> {

        private int selectedId;
        private final ArrayList<Category> categories;

        ChildCategoryAdapter(ArrayList<Category> categoryList, int selectedCourseId) {
            categories = categoryList;
            selectedId = selectedCourseId;
        }

        class ChildCategoryViewHolder extends RecyclerView.ViewHolder {
            final TextView titleView;
            LinearLayout containerLayout;

            ChildCategoryViewHolder(View view) {
                super(view);
                titleView = view.findViewById(R.id.tvSubCategoryName);
                containerLayout = view.findViewById(R.id.llSubCategoryName);
            }
        }

        @Override
        public ChildCategoryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_view_sub_category, parent, false);
            return new ChildCategoryViewHolder(view);
        }

        @Override
        public void onBindViewHolder(ChildCategoryViewHolder holder, int pos) {
            final Category category = categories.get(pos);
            holder.titleView.setText(category.getTitle());
            RecyclerView.LayoutManager layoutManager = childCategoryList.getLayoutManager();

            // GridLayoutManager is tested first because it is a subclass of LinearLayoutManager;
            // with the branches swapped, grid rows would get the compact style.
            if (layoutManager instanceof GridLayoutManager) {
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                holder.containerLayout.setLayoutParams(params);
                // Grid cells get a minimum width of 220 scaled units and two lines; strip cells
                // drop to one line and no minimum width.
                holder.titleView.setMinWidth(UiUtils.scaleForContext(SearchActivity.this, 220));
                holder.titleView.setMinLines(2);
            }
            else if (layoutManager instanceof LinearLayoutManager) {
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                holder.containerLayout.setLayoutParams(params);
                holder.titleView.setMinWidth(0);
                holder.titleView.setMinLines(1);
            }
            holder.titleView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Bundle mBundle = new Bundle();
                    mBundle.putString("Cat_Name", category.getTitle());
                    analytics.logEvent("Child_Category_Click", mBundle);
                    // Each tap logs the child category, then loads the next level through the
                    // show-all loader or the enrolment loader depending on showAllCourses.
                    if (showAllCourses)
                        loadExploreSubcategoryCourses(category.getId(), category.getTitle(), holder.getAdapterPosition());
                    else
                        loadSubCategoriesOrCourses(category.getId(), category.getTitle(), holder.getAdapterPosition());
                }
            });
            holder.titleView.setSelected(holder.getAdapterPosition() == selectedId);
        }

        void setSelectedPosition(int pos) {
            selectedId = pos;
        }

        @Override
        public int getItemCount() {
            return null == categories ? 0 : categories.size();
        }
    }

    /**
     * Backs subcategory lists, both the screen's second level and, with isEntranceMode true, the
     * grid inside each group row of SubCategoryGroupAdapter. selectedPosition also picks the cell
     * style: -1 gives full-width two-line grid cells, and any other value gives compact cells for
     * the horizontal strip.
     */
    class SubCategoryAdapter extends RecyclerView.Adapter<SubCategoryAdapter.SubCategoryViewHolder> {

        private int selectedPosition;
        private final ArrayList<Category> categories;
        private final boolean isEntranceMode;

        SubCategoryAdapter(ArrayList<Category> categoryList, int selectedPos, boolean isEntranceMode) {
            categories = categoryList;
            selectedPosition = selectedPos;
            this.isEntranceMode = isEntranceMode;
        }

        int getSelectedPosition() {
            return selectedPosition;
        }

        class SubCategoryViewHolder extends RecyclerView.ViewHolder {

            final TextView titleView;
            LinearLayout containerLayout;

            SubCategoryViewHolder(View view) {
                super(view);
                titleView = view.findViewById(R.id.tvSubCategoryName);
                containerLayout = view.findViewById(R.id.llSubCategoryName);
            }
        }

        @Override
        public SubCategoryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_view_sub_category, parent, false);
            return new SubCategoryViewHolder(view);
        }

        @Override
        public void onBindViewHolder(SubCategoryViewHolder holder, int pos) {
            final Category category = categories.get(pos);
            String title = category.getTitle();
            // Class titles become a large bold number with a superscript ordinal. "Class 1" to
            // "Class 3" get st, nd and rd; every other title, such as "Class 10", takes
            // substring(5), giving " 10" followed by th.
            if (title.contains("Class")) {
                switch (title) {
                    case "Class 1":
                        holder.titleView.setText(AppUtils.Companion.toSpanned("<b><big>1</big</b><sup><small><small>st</small></small></sup>"));
                        break;
                    case "Class 2":
                        holder.titleView.setText(AppUtils.Companion.toSpanned("<b><big>2</big</b><sup><small><small>nd</small></small></sup>"));
                        break;
                    case "Class 3":
                        holder.titleView.setText(AppUtils.Companion.toSpanned("<b><big>3</big</b><sup><small><small>rd</small></small></sup>"));
                        break;
                    default:
                        holder.titleView.setText(AppUtils.Companion.toSpanned("<b><big>" + title.substring(5) + "</big</b><sup><small><small>th</small></small></sup>"));
                        break;
                }
            }
            else {
                holder.titleView.setText(title);
            }
            // Unselected grid cells use a 220-unit minimum width and two lines; strip cells use a
            // 75 dp minimum width and one line.
            if (selectedPosition == RecyclerView.NO_POSITION) {
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                holder.containerLayout.setLayoutParams(params);
                holder.titleView.setMinLines(2);
                holder.titleView.setMinWidth(UiUtils.scaleForContext(SearchActivity.this, 220));
            }
            else {
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                holder.containerLayout.setLayoutParams(params);
                holder.titleView.setMinWidth(UiUtils.scaleByDefaultDensity(75));
                holder.titleView.setMinLines(1);
            }
            holder.titleView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (isEntranceMode) {
                        currentMainCategory = "Entrance Exams";
                    }

                    separator.setVisibility(View.VISIBLE);
                    // The comparison uses the activity's subCategoryAdapter even when this
                    // instance lives in a group row; tapping any row other than the selected one
                    // discards the open child level.
                    if (holder.getAdapterPosition() != subCategoryAdapter.getSelectedPosition()) {
                        childCategories.clear();
                        childCategoryAdapter.notifyDataSetChanged();
                    }

                    Bundle mBundle = new Bundle();
                    mBundle.putString("Cat_Name", category.getTitle());
                    analytics.logEvent("SearchScr_category_click", mBundle);
                    // showAllCourses chooses between the show-all loader and the enrolment loader,
                    // both given the row's current adapter position for scrolling and
                    // highlighting.
                    if (showAllCourses)
                        loadExploreSubcategoryCourses(category.getId(), category.getTitle(), holder.getAdapterPosition());
                    else
                        loadSubCategoriesOrCourses(category.getId(), category.getTitle(), holder.getAdapterPosition());
                }
            });
            holder.titleView.setSelected(holder.getAdapterPosition() == selectedPosition);
        }

        void setSelectedPosition(int pos) {
            selectedPosition = pos;
        }

        @Override
        public int getItemCount() {
            return null == categories ? 0 : categories.size();
        }
    }
}
