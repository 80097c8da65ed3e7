/*
 * Drives a category-browsing screen where the user drills from main categories to sub categories,
 * then child categories, then course lists, and can collect courses to join in one request.
 * Network responses arrive on the main thread and rewrite shared lists (subCategories,
 * childCategories, exploreCourses, displayedMainCategories) that the inner adapters read directly,
 * so each response clears and refills a list and then notifies its adapter. The level on screen is
 * inferred from those lists and from whether a recycler uses a grid or a horizontal strip. The
 * back-key handler reads the same signals to step up one level at a time. Joining courses chains
 * timed loading messages on two handlers, retries once on its own, and on success restarts the
 * home screen.
 */
package com.valmerix.fragment;

import android.annotation.SuppressLint;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.preference.PreferenceManager;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.valmerix.R;
import com.valmerix.activity.CategoryCourseActivity;
import com.valmerix.activity.HomeActivity;
import com.valmerix.activity.LeaveCategoryActivity;
import com.valmerix.adapter.CourseEnrollmentHelper;
import com.valmerix.adapter.ExploreCourseAdapter;
import com.valmerix.asynctask.CourseCacheTask;
import com.valmerix.commondialog.TwoButtonDialog;
import com.valmerix.customViews.LoadingDialog;
import com.valmerix.databinding.ExploreFragmentBinding;
import com.valmerix.datamodels.Category;
import com.valmerix.datamodels.Course;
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

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Collections;

/**
 * Implements the click listener itself so the cards, buttons and texts wired in onCreateView share
 * one onClick, which dispatches by view id.
 */
public class ExploreCategoriesFragment extends Fragment implements View.OnClickListener {

    /**
     * Country sent with the explore and divided-subcategory requests; each explore response
     * overwrites it with the country that response reports, so later divided fetches carry that
     * value.
     */
    private String countryCode = "";
    private ImageView searchIcon;
    private NestedScrollView mainScroll;
    private NestedScrollView mainScrollSecond;
    /**
     * Left package-private, like several fields below, because SubCategoriesDividedCallback in the
     * same package updates it directly.
     */
    LinearLayout emptyViewLayout;
    private LinearLayout noInternetLayout;
    private TextView emptyText;
    private Handler handler, timeoutHandler;
    /**
     * Remember which of the two fixed cards was tapped last, so an explore response that arrives
     * later re-runs that selection with the ids it has just read.
     */
    private boolean class1to12Selected, entranceExamSelected;
    /**
     * True while the sub level is shown as the grouped expandable list instead of the flat
     * sub-category recycler; SubCategoriesDividedCallback sets it, and the course fetch and back
     * handling read it to decide what to hide or restore.
     */
    boolean subCategoriesGrouped;
    private RecyclerView mainCategoriesRecycler,childCategoriesRecycler;
    RecyclerView subCategoriesRecycler;
    private RecyclerView enrolledCoursesRecycler;
    private RecyclerView searchCoursesRecycler;
    ExploreCourseAdapter exploreCoursesAdapter;
    private UserDataRepository userSession;
    ClassCategoryAdapter subCategoryAdapter;
    private MainCategoryAdapter mainCategoryAdapter;
    private ChildCategoryAdapter childCategoryAdapter;
    private EnrolledCoursesAdapter enrolledCoursesAdapter;
    ExpandableListView subCategoryExpandList;
    private ExpandableListView entranceExamList;
    private ProgressWheel progressWheel;
    private TextView tryAgainText,noResultsText, enrollHeaderText,welcomeText;
    private TextView placeholderText,proceedButton;
    /**
     * Compared by title in removeCourse; exploreCourses, not this list, backs
     * exploreCoursesAdapter.
     */
    ArrayList<Course> courseList;
    ArrayList<ExploreCourseListModel> exploreCourses;
    ArrayList<Category> subCategories;
    private ArrayList<Category> childCategories, mainCategories,  displayedMainCategories;
    private ArrayList<Course> enrolledCourses;
    /**
     * Ids joined with commas into the enrollment request, so ids 12 and 40 are sent as "12,40".
     */
    private ArrayList<String> selectedCourseIds;
    private FirebaseAnalytics firebaseAnalytics;
    private SharedPreferences preferences;
    private boolean categoryNotification, showCategoryCourses;
    private String entranceExamId, class1to12Id;
    /**
     * Deep link read from preferences in onCreateView, opened after a successful enrollment and
     * then removed from preferences.
     */
    private String clickedLink = "";
    private ExploreFragmentBinding binding;
    /**
     * Overwritten in onCreateView from the arguments, where it becomes false when the key is
     * absent, so this initial true only holds until then.
     */
    boolean defaultSelection = true;
    /**
     * listLimit is set to 10 in default-selection mode and 8 otherwise; enrollAttempts counts
     * attempts in the current enrollment round, starting at 1.
     */
    private int listLimit = 8, enrollAttempts = 1;
    /**
     * The first three form a chain on handler, each posting the next after 1500 ms;
     * timeoutRunnable runs on timeoutHandler so it can be cancelled on its own.
     */
    private Runnable setupRunnable, profileRunnable, coursesRunnable, timeoutRunnable;
    private RelativeLayout placeholderLayout;
    private boolean showAllCourses;
    private String catName = "",selectedCategoryName;
    private View separatorView;
    /**
     * Heading restored by back handling when the drill-down area collapses; when empty the explore
     * string is used instead.
     */
    private String defaultCatId = "", defaultTitle = "";


    /**
     * Loads the explore layout: the first group in the response feeds the two fixed cards, and
     * later groups feed the grouped section list and the other-categories heading. It subscribes
     * on the io scheduler and observes on the main thread, so onNext and onError may touch views.
     */
    private void fetchExploreCategories() {
        CommonParams commonParams = new CommonParams.Builder()
                .add("token", userSession.getToken())
                .add("apiKey","YOUR_API_KEY")
                .add("countryCode",countryCode)
                .build();
        RestClient.getNewApiInterfaceWithRxJava().getExploreScreenCategories(commonParams.getMap())
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ExploreCourseCategories>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(ExploreCourseCategories exploreCoursecategoriesModel) {
                        // Group 0's sub-category list is copied so the entries read below are not
                        // affected by later changes to the response model.
                        ArrayList<Category> mainList = new ArrayList<>(exploreCoursecategoriesModel.getCategories().get(0).getSubCategoryList());
                        ArrayList<SubCategoryDivided> divided = new ArrayList<>(exploreCoursecategoriesModel.getCategories());
                        // Stored for later divided-subcategory requests, which send it as
                        // countryCode.
                        countryCode = exploreCoursecategoriesModel.getCountrySelectedCode();

                        // Index 1 is read as well, so a non-empty first group needs at least two
                        // entries: the first fills the class card and the second the entrance
                        // card, with their ids kept for selectClass1to12 and selectEntranceExams.
                        if ( mainList.size() != 0) {
                            binding.tvClassTitle.setText(mainList.get(0).getTitle());
                            binding.tvEntranceTitle.setText(mainList.get(1).getTitle());

                            class1to12Id= mainList.get(0).getId();
                            DebugLog.logError("class1to12Id", ""+class1to12Id);
                            entranceExamId=mainList.get(1).getId();

                            // If a card was tapped before this response arrived, its selection
                            // runs again now that the id fields hold the response's values.
                            if(class1to12Selected){
                                selectClass1to12();
                            }
                            else if(entranceExamSelected){
                                selectEntranceExams();
                            }
                            DebugLog.logError("entranceExamId", ""+entranceExamId);

                        }
                        // A fourth group only supplies the heading for the other-categories card,
                        // a bold title over a doubly shrunk subtitle, and resets
                        // displayedMainCategories to the full mainCategories list.
                        if(divided.size()>3)
                        {

                            binding.tvOtherCategoriesTitle.setText(AppUtils.Companion.fromHtml(String.format("<b>%s</b><br><small><small>%s</small></small>",divided.get(3).getCatTitleHeading(), divided.get(3).getSubCatTitleHeading())));

                            displayedMainCategories.clear();
                            displayedMainCategories.addAll(mainCategories);


                        }
                        // Groups at indices 1 and 2, when present, become the sections of the
                        // grouped list; with four groups, index 0 fills the cards, 1 and 2 this
                        // list, and 3 the heading above.
                        if(divided.size()>1){

                            ArrayList<SubCategoryDivided> dividedArrayList = new ArrayList<>();
                            if(divided.size()>1){
                                dividedArrayList.add(divided.get(1));
                            }
                            if(divided.size()>2)
                            {
                                dividedArrayList.add(divided.get(2));
                            }
                            SubCategoryGroupAdapter groupAdapter = new SubCategoryGroupAdapter(dividedArrayList);
                            binding.elvCategoryGroups.setVisibility(View.VISIBLE);
                            // Returning true consumes every group tap, so the sections expanded
                            // below stay open and cannot be collapsed by the user.
                            binding.elvCategoryGroups.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
                                @Override
                                public boolean onGroupClick(ExpandableListView expandableListView, View view, int i, long l) {
                                    return true;
                                }
                            });
                            binding.elvCategoryGroups.setAdapter(groupAdapter);
                            // All sections are expanded once after the adapter is set, because
                            // expandGroup needs the adapter's group count.
                            for (int position = 0; position < groupAdapter.getGroupCount(); position++)
                                binding.elvCategoryGroups.expandGroup(position);
                        }

                        else {
                            // A single group means no sections: its sub categories go straight
                            // into the flat grid, and an empty group returns early, leaving
                            // whatever was shown before.
                            binding.elvCategoryGroups.setVisibility(View.GONE);

                            ArrayList<Category> subCategoryList = divided.get(0).getSubCategoryList();
                            if (subCategoryList.size() == 0) {
                                return;
                            }

                            boolean subFromHome = ExploreCategoriesFragment.this.defaultSelection;
                            // The shared sub list is replaced and both course lists emptied, so
                            // the adapters redraw a fresh two-column grid with no courses under
                            // it.
                            ExploreCategoriesFragment.this.subCategories.clear();
                            ExploreCategoriesFragment.this.subCategories.addAll(subCategoryList);
                            ExploreCategoriesFragment.this.courseList.clear();
                            ExploreCategoriesFragment.this.exploreCourses.clear();
                            ExploreCategoriesFragment.this.binding.llEmptyView.setVisibility(View.GONE);
                            ExploreCategoriesFragment.this.exploreCoursesAdapter.notifyDataSetChanged();
                            final GridLayoutManager categoryManager = new GridLayoutManager(ExploreCategoriesFragment.this.getActivity(), 2);
                            ExploreCategoriesFragment.this.binding.rvSubCategories.setLayoutManager(categoryManager);
                            ExploreCategoriesFragment.this.binding.rvSubCategories.setItemAnimator(new DefaultItemAnimator());
                            // Selection -1 puts ClassCategoryAdapter into its grid look of
                            // full-width two-line cells with nothing highlighted.
                            ExploreCategoriesFragment.this.subCategoryAdapter.setSelectedIndex(-1);
                            ExploreCategoriesFragment.this.subCategoryAdapter.notifyDataSetChanged();
                        }


                    }

                    @Override
                    public void onError(Throwable e) {
                        // Fragment.getString throws IllegalStateException once the fragment is
                        // detached, so the dialog is built inside a try and any exception is
                        // dropped.
                        try {
                            TwoButtonDialog twoButtonDialog = TwoButtonDialog.create(getActivity());
                            twoButtonDialog.showDialog("Error", e.getMessage(), getString(R.string.retry),
                                    getString(R.string.cancel), false, new TwoButtonDialog.ConfirmCallback() {
                                        @Override
                                        public void onPrimaryClick() {

                                        }

                                        // Only the secondary choice requests the explore data
                                        // again; the primary callback is empty here.
                                        @Override
                                        public void onSecondaryClick() {
                                            fetchExploreCategories();

                                        }
                                    });
                        }

                        catch (Exception ignored){

                        }
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Fetches what lies under a tapped sub or child category. The response carries either a
     * further level of categories (subCourses) or courses; subCourses is checked first, so when
     * both are non-empty only the category level is shown. pos is the tapped row and becomes the
     * highlighted index of the strip it is applied to; mainCatName is used only in the courses
     * heading.
     */
    private void fetchSubCategoryCourses(String categoryId, final String mainCatName,final int pos) {

        CommonParams commonParams = new CommonParams.Builder()
                .add("token", userSession.getToken())
                .add("apiKey","YOUR_API_KEY")
                .add("CategoryId", categoryId).build();

        DebugLog.logVerbose("apicall forexplore","ApiParams: CategoryId=" + categoryId);
        DebugLog.logError("categoryIdHello", ""+categoryId);
        RestClient.getNewApiInterfaceWithRxJava().getExploreCourseSubcategoryCourseList(commonParams.getMap())
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ExploreCourseSubcategoriesCourses>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(ExploreCourseSubcategoriesCourses subCourses) {
                        // A null body shows a generic toast; a body with both lists null or empty
                        // changes nothing on screen.
                        if(subCourses!=null){

                            if((subCourses.getSubCourses()!=null) && (subCourses.getSubCourses().size()!=0)){

                                binding.mScroll.setVisibility(View.VISIBLE);

                                // The grouped list is hidden because the flat strips take over
                                // from here.
                                if(subCategoriesGrouped){
                                    binding.elvEntranceExams1.setVisibility(View.GONE);
                                }
                                // The branch follows the state before this response: with children
                                // on screen the tap came from the child list, otherwise the sub
                                // list collapses into a horizontal strip scrolled to and
                                // highlighting pos.
                                if(childCategories.size()!=0){
                                    DebugLog.logError("helloqqqqcccc", "hello33");

                                    final GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 2);
                                    binding.rvChildCategories.setLayoutManager(layoutManager);
                                    binding.rvChildCategories.smoothScrollToPosition(pos);

                                    childCategoryAdapter.setSelectedIndex(pos);
                                    childCategoryAdapter.notifyDataSetChanged();
                                }
                                else if(subCategories.size()!=0){
                                    DebugLog.logError("helloqqqqbbbb", "hello33");

                                    final LinearLayoutManager layoutManager1 = new LinearLayoutManager(getActivity());
                                    layoutManager1.setOrientation(LinearLayoutManager.HORIZONTAL);
                                    binding.rvSubCategories.setLayoutManager(layoutManager1);
                                    binding.rvSubCategories.smoothScrollToPosition(pos);

                                    subCategoryAdapter.setSelectedIndex(pos);
                                    subCategoryAdapter.notifyDataSetChanged();
                                    binding.tvWelcomeBack.setText(R.string.select_a_sub_category);
                                }
                                else{
                                    DebugLog.logError("helloqqqq", "hello33");
                                    binding.tvWelcomeBack.setText(R.string.select_a_sub_category);
                                }
                                // The new level replaces the children; the -1 selection and
                                // two-column grid set just below override the child-strip changes
                                // made above, leaving the new children as an unselected grid.
                                childCategories.clear();

                                // Each CourseSubCategory becomes a Category built from its id,
                                // title and order, the same type the child adapter binds.
                                for (CourseSubCategory subCategory : subCourses.getSubCourses()) {
                                    childCategories.add(new Category(subCategory.getId(), subCategory.getCategoryTitle(), subCategory.getOrderBy()));
                                }

                                // Courses are emptied so only the new category level is visible
                                // under the strips.
                                courseList.clear();
                                exploreCourses.clear();
                                binding.llEmptyView.setVisibility(View.GONE);

                                if (exploreCoursesAdapter != null) {
                                    exploreCoursesAdapter.notifyDataSetChanged();
                                }

                                childCategoryAdapter.setSelectedIndex(-1);
                                childCategoryAdapter.notifyDataSetChanged();

                                final GridLayoutManager categoryManager = new GridLayoutManager(getActivity(), 2);
                                binding.rvChildCategories.setLayoutManager(categoryManager);
                                binding.rvChildCategories.setItemAnimator(new DefaultItemAnimator());

                            }
                            else if(subCourses.getCourses()!=null && subCourses.getCourses().size()!=0) {

                                // Courses are the last level: the scroll area is shown if it was
                                // hidden, and the sub list becomes a horizontal strip highlighting
                                // pos.
                                if (binding.mScroll.getVisibility() == View.GONE) {
                                    binding.mScroll.setVisibility(View.VISIBLE);

                                }

                                if(subCategoriesGrouped)
                                {
                                    // In grouped mode the sub adapter is redrawn before the
                                    // grouped list is hidden, so the flat strip takes its place.
                                    subCategoryAdapter.notifyDataSetChanged();
                                    binding.elvEntranceExams1.setVisibility(View.GONE);

                                }

                                final LinearLayoutManager subLinearLayoutManager1 = new LinearLayoutManager(getActivity());
                                subLinearLayoutManager1.setOrientation(LinearLayoutManager.HORIZONTAL);
                                binding.rvSubCategories.setLayoutManager(subLinearLayoutManager1);
                                binding.rvSubCategories.smoothScrollToPosition(pos);

                                subCategoryAdapter.setSelectedIndex(pos);
                                subCategoryAdapter.notifyDataSetChanged();

                                // Children are emptied because nothing sits below a course list.
                                childCategories.clear();


                                if (childCategoryAdapter != null) {
                                    childCategoryAdapter.notifyDataSetChanged();
                                }
                                // Heading built from the tapped category's name, so a tap on
                                // "Physics" shows "All Physics Courses".
                                binding.tvWelcomeBack.setText(String.format("All %s Courses", mainCatName));
                                binding.llEmptyView.setVisibility(View.GONE);
                                // The secondary section is hidden while courses for a single
                                // category are listed.
                                binding.secondarySection.setVisibility(View.GONE);
                                binding.llEmptyView.setVisibility(View.GONE);
                                courseList.clear();
                                exploreCourses.clear();
                                // exploreCourses backs exploreCoursesAdapter, so refilling it and
                                // notifying shows the courses; the scroll view then returns to the
                                // top so the list starts in view.
                                exploreCourses.addAll(subCourses.getCourses());

                                if (exploreCoursesAdapter != null) {
                                    exploreCoursesAdapter.notifyDataSetChanged();
                                }
                                binding.mScroll.scrollTo(0, 0);

                            }
                        }

                        else{
                            Toast.makeText(getActivity(), R.string.something_went_wrong, Toast.LENGTH_LONG).show();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // The toast is skipped once the fragment is detached, when getActivity no
                        // longer has an activity to show it on.
                        if (isAdded()) {
                            Toast.makeText(getActivity(), R.string.something_went_wrong, Toast.LENGTH_LONG).show();
                        }
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }



    /**
     * Requests the main categories through the callback-style client. The raw list is cached in
     * preferences under main_cat_lis, which onCreateView reads instead of calling this again in
     * the non-default mode.
     */
    private void fetchMainCategories() {

        DebugLog.logError("maincat", "maincatcalled");
        CommonParams commonParams = new CommonParams.Builder()
                .add("token", userSession.getToken())
                .add("apiKey","YOUR_API_KEY")
                .build();

        RestClient.getNewApiInterface().getMainCategories(commonParams.getMap())
                .enqueue(new ResponseResolver<ArrayList<Category>>(getActivity(), "GetMainCategoriesList", commonParams.toString()) {

            @Override
            public void success(final ArrayList<Category> categories) {
                DebugLog.logError("maincat", "__"+categories.size());
                Gson gson = new Gson();
                // The unsorted reply is cached as JSON before it is sorted, so onCreateView sorts
                // the cached copy itself.
                preferences.edit().putString("main_cat_lis", gson.toJson(categories)).apply();
                placeholderLayout.setVisibility(View.GONE);

                // Sorted ascending by orderBy, then the first two are skipped: orderBy values 1,
                // 2, 5 and 7 keep only the categories with 5 and 7. subList(2, size) needs at
                // least two entries.
                if (categories.size() != 0) {
                    Collections.sort(categories, (s1, s2) -> Integer.compare(s1.getOrderBy(), s2.getOrderBy()));
                    // mainCategories is appended to, and displayedMainCategories rebuilt from it
                    // so the adapter sees the same entries.
                    mainCategories.addAll(categories.subList(2, categories.size()));
                    displayedMainCategories.clear();
                    displayedMainCategories.addAll(mainCategories);
                    if (mainCategoryAdapter != null) {
                        mainCategoryAdapter.notifyDataSetChanged();
                    }
                    firebaseAnalytics.logEvent("ChooseCatScr1_view", null);

                }

            }

            @Override
            public void failure(APIError error) {
                // The progress wheel is stopped and the placeholder shown for both kinds of
                // failure.
                progressWheel.stopSpinning();
                progressWheel.setVisibility(View.GONE);
                placeholderLayout.setVisibility(View.VISIBLE);

                // No connection shows the no-internet layout whose try-again text calls this
                // method again; any other error puts the message in the placeholder and in a
                // dialog.
                if (error.isNoInternet()) {
                    noInternetLayout.setVisibility(View.VISIBLE);
                    tryAgainText.setOnClickListener(view -> fetchMainCategories());
                } else {
                    placeholderText.setText(error.getMessage());
                    noInternetLayout.setVisibility(View.GONE);
                    // getString needs an attached fragment, so the dialog is only shown while
                    // added.
                    if (isAdded()) {
                        TwoButtonDialog twoButtonDialog = TwoButtonDialog.create(getActivity());
                        twoButtonDialog.showDialog("Error", error.getMessage(), getString(R.string.retry),
                                getString(R.string.cancel), false, new TwoButtonDialog.ConfirmCallback() {
                                    @Override
                                    public void onPrimaryClick() {

                                    }

                                    @Override
                                    public void onSecondaryClick() {
                                        fetchMainCategories();
                                    }
                                });
                    }

                }
            }
        });
    }



    /**
     * Package-private and final so SubCategoriesDividedCallback can call it again from its retry
     * dialog. The callback, not this method, updates the views; mainCatId travels with it to
     * choose the column count and to retry. countryCode is whatever the last explore response set.
     */
    final void fetchDividedSubCategories(final String mainCatId) {

        CommonParams commonParams = new CommonParams.Builder()
                .add("token", userSession.getToken())
                .add("apiKey","YOUR_API_KEY")
                .add("MainCategoryId", mainCatId)
                .add("countryCode",countryCode)
                .build();

        RestClient.getNewApiInterface().getDividedSubCategoriesList(commonParams.getMap())
                .enqueue(new SubCategoriesDividedCallback( this, getActivity(), false, "GetSubCategoriesListDivided", commonParams.toString(), mainCatId));
    }

    /**
     * Sends every selected course id in one request while the loading dialog cycles through
     * messages. From the call: the given message at 0 ms, "Setting up account" at 1500 ms,
     * "Creating Your Profile" at 3000 ms, "Adding your Courses" at 4500 ms and the timeout message
     * at 10000 ms. Success or failure removes whichever of these are still pending.
     */
    private void enrollCourses(String loadingMessage) {
        LoadingDialog.show(getActivity(), loadingMessage);

        CommonParams commonParams = new CommonParams.Builder()
                .add("token", userSession.getToken())
                .add("apiKey","YOUR_API_KEY")
                .add("CourseIdListCommaSeprated", TextUtils.join(",", selectedCourseIds))
                .build();


        // Only the first of the three chained runnables is posted here; each posts the next, so
        // stopping the chain means removing all three, as success and failure both do.
        handler.postDelayed(setupRunnable, 1500);
        timeoutHandler.postDelayed(timeoutRunnable, 10000);


        RestClient.getNewApiInterface().enrollMultipleCourses(commonParams.getMap())
                .enqueue(new ResponseResolver<StatusMessage>(getActivity(), "EnrollMultipleCourses", commonParams.toString()) {
            @Override
            public void success(StatusMessage enrollCoursesModel) {

                preferences.edit().putLong("banner_list_api_hit", 0).apply();
                // A PendingIntent with the same component and request code as the scheduled one
                // matches it, so AlarmManager.cancel removes any alarm set for
                // MyNotificationPublisher with it.
                Intent alarmIntent = new Intent(getActivity(), MyNotificationPublisher.class);
                PendingIntent pendingIntent = PendingIntent.getBroadcast(
                        getActivity(), 687, alarmIntent,
                        PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

                AlarmManager manager = null;
                if (getActivity() != null) {
                    manager = (AlarmManager) getActivity().getSystemService(Context.ALARM_SERVICE);
                }

                if (manager != null) {
                    manager.cancel(pendingIntent);
                }

                CourseCacheTask task = new CourseCacheTask(getActivity());
                task.execute();

                // Stops the staged messages and the timeout so none of them can replace the dialog
                // during the 1000 ms wait below.
                handler.removeCallbacks(setupRunnable);
                handler.removeCallbacks(profileRunnable);
                handler.removeCallbacks(coursesRunnable);
                timeoutHandler.removeCallbacks(timeoutRunnable);

                // After 1000 ms the dialog closes, the shared selection count resets, this
                // activity finishes and HomeActivity starts in a fresh task, since CLEAR_TASK with
                // NEW_TASK clears the existing stack.
                handler.postDelayed(() -> {
                    if (LoadingDialog.isShowing()) {
                        LoadingDialog.dismiss();
                    }

                    CourseEnrollmentHelper.setSelectedCount(0);

                    getActivity().finish();
                    Intent intent = new Intent(getActivity(), HomeActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(intent);
                    // A deep link stored before enrollment is opened after the home screen starts
                    // and then removed from preferences, so it is followed only once.
                    if(!TextUtils.isEmpty(clickedLink)) {
                        Uri uri = Uri.parse(clickedLink);
                        AppUtils.Companion.openDeepLink(uri, getActivity(), "Explore Course");
                        preferences.edit().remove("clicked_link").apply();
                    }
                }, 1000);
            }

            @Override
            public void failure(APIError error) {

                // All handling is skipped once the fragment is detached. onDestroy has removed the
                // staged callbacks by then.
                if (isAdded()) {
                    handler.removeCallbacks(setupRunnable);
                    handler.removeCallbacks(profileRunnable);
                    handler.removeCallbacks(coursesRunnable);
                    timeoutHandler.removeCallbacks(timeoutRunnable);

                    // enrollAttempts starts at 1: the first failure raises it to 2 and retries
                    // with a longer message, and a second failure reaches the branch below and
                    // asks the user. The retry runs on the UI thread because enrollCourses shows a
                    // dialog and posts to the handlers.
                    if (enrollAttempts < 2) {
                        if (getActivity() != null) {
                            getActivity().runOnUiThread(() -> {
                                enrollAttempts++;
                                enrollCourses("This is taking a bit longer, please wait...");
                            });
                        }
                    }

                    else if(enrollAttempts==2) {
                        // On the second failure the loading dialog closes and the error is shown
                        // with two choices; the secondary one resets the count to 1, giving the
                        // next round one automatic retry again.
                        LoadingDialog.dismiss();

                        TwoButtonDialog twoButtonDialog = TwoButtonDialog.create(getActivity());
                        twoButtonDialog.showDialog("Error", error.getMessage(), getString(R.string.retry),
                                getString(R.string.cancel), false, new TwoButtonDialog.ConfirmCallback() {
                                    @Override
                                    public void onPrimaryClick() {

                                    }

                                    @Override
                                    public void onSecondaryClick() {
                                        if (getActivity() != null) {
                                            getActivity().runOnUiThread(() -> {
                                                enrollAttempts = 1;
                                                enrollCourses("Setting up your courses...");
                                            });
                                        }
                                    }
                                });
                    }
                }
            }
        });
    }


    /**
     * onCreateView calls getArguments().containsKey without a null check, so args must be
     * non-null. The boolean keys read are show_all_courses, category_notification,
     * show_category_courses and default_selection.
     */
    public static ExploreCategoriesFragment newInstance(Bundle args) {
        ExploreCategoriesFragment fragment = new ExploreCategoriesFragment();
        fragment.setArguments(args);
        return fragment;
    }


    /**
     * Used when the proceed button is tapped without a session token; it runs 2000 ms later and
     * does not check the token again.
     */
    private void retryEnrollment() {
        enrollCourses("Setting up your courses...");

    }

    /**
     * The range check drops taps whose position no longer exists in exploreCourses, for example
     * after a response has emptied it; the course id is passed on as a string.
     */
    private void onFirstListCourseClick(View view, int pos) {
        if (pos > -1 && pos < exploreCourses.size()) {
            ExploreCourseListModel exploreCourse = exploreCourses.get(pos);

            ActivityNavigator.openCourse(getActivity(), String.valueOf(exploreCourse.getCourseId()));
        }

    }

    /**
     * Same lookup as onFirstListCourseClick; this one is bound to the adapter created when
     * defaultSelection is false.
     */
    private void onSecondListCourseClick(View view, int pos) {
        if (pos > -1 && pos < exploreCourses.size()) {
            ExploreCourseListModel exploreCourse = exploreCourses.get(pos);

            ActivityNavigator.openCourse(getActivity(), String.valueOf(exploreCourse.getCourseId()));
        }
    }

    /**
     * The id and name both come from preferences as read in onCreateView; the view argument is not
     * used.
     */
    private void openCategoryCourses(String categoryId, View view) {
        Bundle categoryBundle = new Bundle();
        categoryBundle.putString("catId", categoryId);
        categoryBundle.putString("catName", catName);

        Intent categoryIntent = new Intent(getActivity(), CategoryCourseActivity.class);
        categoryIntent.putExtras(categoryBundle);
        startActivity(categoryIntent);
    }

    /**
     * Shows each SubCategoryDivided as a heading with exactly one child row, and that row holds a
     * nested two-column grid of the group's whole sub-category list, which is why getChild returns
     * the full list whatever childPosition is. fetchExploreCategories uses it on elvCategoryGroups
     * and SubCategoriesDividedCallback on subCategoryExpandList.
     */
    class SubCategoryGroupAdapter extends BaseExpandableListAdapter {

        private final ArrayList<SubCategoryDivided> groups;

        SubCategoryGroupAdapter(ArrayList<SubCategoryDivided> subCategoryList) {
            this.groups = subCategoryList;
        }

        @NonNull
        @Override
        public ArrayList<Category> getChild(int groupPosition, int childPosition) {
            return groups.get(groupPosition).getSubCategoryList();
        }

        @NonNull
        @Override
        public SubCategoryDivided getGroup(int groupPosition) {
            return groups.get(groupPosition);
        }

        @Override
        public long getGroupId(int groupPosition) {
            return groupPosition;
        }

        @Override
        public int getChildrenCount(int groupPosition) {
            // Exactly one child per group, so each group renders its whole list as a single nested
            // grid.
            return 1;
        }

        @Override
        public long getChildId(int groupPosition, int childPosition) {
            return childPosition;
        }

        @Override
        public boolean hasStableIds() {
            // Ids are plain positions, so they are not stable across data changes.
            return false;
        }

        @Override
        public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
            if (convertView == null) {
                // A recycled row is reused as is; the text, gravity and size are set again on
                // every bind.
                convertView = LayoutInflater.from(getActivity()).inflate(R.layout.item_view_test_group, parent, false);
            }
            TextView textView = convertView.findViewById(R.id.tvChapterName);
            textView.setText(getGroup(groupPosition).getCatTitleHeading());
            textView.setGravity(Gravity.CENTER_HORIZONTAL);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);

            return convertView;
        }

        @Override
        public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(getActivity()).inflate(R.layout.item_recyclerview_list, parent, false);
            }

            // A new ClassCategoryAdapter is built on every bind with selection -1, which gives the
            // grid look, and classGridMode true, so taps inside set selectedCategoryName to
            // Entrance Exams.
            RecyclerView rvList = convertView.findViewById(R.id.rvSubCategories);
            ArrayList<Category> subCategories = getChild(groupPosition, childPosition);
            ClassCategoryAdapter adapter = new ClassCategoryAdapter(subCategories, -1, true);
            GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 2);
            rvList.setLayoutManager(layoutManager);
            rvList.setAdapter(adapter);
            rvList.setItemAnimator(new DefaultItemAnimator());

            return convertView;
        }

        @Override
        public boolean isChildSelectable(int groupPosition, int childPosition) {
            // Child rows are not selectable as a whole; taps go to the cells of the nested grid.
            return false;
        }

        @Override
        public int getGroupCount() {
            return groups == null ? 0 : groups.size();
        }
    }

    // Steps back through child, sub and main category levels before leaving the screen.
    private boolean handleBackKey(View v, int keyCode, KeyEvent event) {
        // Acts only on the key-up of BACK, so the key-down passes through and other keys return
        // false. Levels are checked deepest first: child categories, then a horizontal sub strip,
        // then a horizontal main strip, then leaving. The managers are cast to
        // LinearLayoutManager, which also covers GridLayoutManager as a subclass; a grid reports
        // vertical orientation, so orientation 0 (HORIZONTAL) marks a collapsed strip.
        if (event.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_BACK) {
            final LinearLayoutManager mainCatLayMan = (LinearLayoutManager) ExploreCategoriesFragment.this.mainCategoriesRecycler.getLayoutManager();
            final LinearLayoutManager subCatLayMan = (LinearLayoutManager) ExploreCategoriesFragment.this.subCategoriesRecycler.getLayoutManager();

            // With children showing, they are emptied and the view steps back to the level that
            // produced them.
            if (ExploreCategoriesFragment.this.childCategories.size() != 0) {
                ExploreCategoriesFragment.this.childCategories.clear();
                ExploreCategoriesFragment.this.childCategoryAdapter.notifyDataSetChanged();
                // In grouped mode the flat sub list is emptied and the expandable list shown
                // again, returning to its sections.
                if (subCategoriesGrouped) {
                    ExploreCategoriesFragment.this.subCategories.clear();
                    ExploreCategoriesFragment.this.subCategoryAdapter.notifyDataSetChanged();
                    ExploreCategoriesFragment.this.subCategoryExpandList.setVisibility(View.VISIBLE);


                } else if (ExploreCategoriesFragment.this.subCategories.size() != 0) {
                    // In flat mode the sub strip returns to an unselected grid; "Class 1 - Class
                    // 12" gets three columns and anything else two.
                    ExploreCategoriesFragment.this.subCategoryAdapter.setSelectedIndex(-1);
                    ExploreCategoriesFragment.this.subCategoryAdapter.notifyDataSetChanged();
                    int noOfCol = 2;
                    if ("Class 1 - Class 12".equalsIgnoreCase(selectedCategoryName)) {
                        noOfCol = 3;
                    }
                    final GridLayoutManager categoryManager = new GridLayoutManager(getActivity(), noOfCol);
                    ExploreCategoriesFragment.this.subCategoriesRecycler.setLayoutManager(categoryManager);
                    ExploreCategoriesFragment.this.subCategoriesRecycler.setItemAnimator(new DefaultItemAnimator());
                    welcomeText.setText(R.string.select_a_sub_category);

                } else {
                    // With no sub level left, the whole drill-down area is hidden, its state reset
                    // and the heading restored, so the next back press falls through to the later
                    // branches.
                    mainScroll.setVisibility(View.GONE);
                    subCategoryExpandList.setVisibility(View.GONE);
                    emptyViewLayout.setVisibility(View.GONE);
                    subCategoriesGrouped = false;
                    mainScrollSecond.scrollTo(0, 0);
                    separatorView.setVisibility(View.VISIBLE);
                    mainCategoriesRecycler.setVisibility(View.GONE);
                    ExploreCategoriesFragment.this.subCategories.clear();
                    ExploreCategoriesFragment.this.subCategoryAdapter.notifyDataSetChanged();
                    ExploreCategoriesFragment.this.courseList.clear();
                    exploreCourses.clear();
                    exploreCoursesAdapter.notifyDataSetChanged();
                    if (!TextUtils.isEmpty(defaultTitle)) {
                        welcomeText.setText(defaultTitle);
                    } else {
                        welcomeText.setText(R.string.explore);
                    }
                }
            } else if (subCatLayMan != null && subCatLayMan.getOrientation() == 0 && ExploreCategoriesFragment.this.subCategories.size() != 0) {
                // The sub strip is collapsed but no children exist: the courses are dropped and
                // the sub level reopened. For Entrance Exams the separator is hidden, as
                // cvContainer1 leaves it.
                ExploreCategoriesFragment.this.courseList.clear();
                exploreCourses.clear();
                if ("Entrance Exams".equalsIgnoreCase(selectedCategoryName)) {
                    separatorView.setVisibility(View.GONE);
                }
                emptyViewLayout.setVisibility(View.GONE);
                exploreCoursesAdapter.notifyDataSetChanged();
                if (subCategoriesGrouped) {
                    ExploreCategoriesFragment.this.subCategories.clear();
                    ExploreCategoriesFragment.this.subCategoryAdapter.notifyDataSetChanged();
                    ExploreCategoriesFragment.this.subCategoryExpandList.setVisibility(View.VISIBLE);


                } else {
                    ExploreCategoriesFragment.this.subCategoryAdapter.setSelectedIndex(-1);
                    ExploreCategoriesFragment.this.subCategoryAdapter.notifyDataSetChanged();
                    int noOfCol = 2;
                    if ("Class 1 - Class 12".equalsIgnoreCase(selectedCategoryName)) {
                        noOfCol = 3;
                    }
                    final GridLayoutManager categoryManager = new GridLayoutManager(getActivity(), noOfCol);
                    ExploreCategoriesFragment.this.subCategoriesRecycler.setLayoutManager(categoryManager);
                    ExploreCategoriesFragment.this.subCategoriesRecycler.setItemAnimator(new DefaultItemAnimator());
                }
                welcomeText.setText(R.string.select_a_sub_category);
            } else if (mainCatLayMan != null && mainCatLayMan.getOrientation() == 0) {
                // The main list is a horizontal strip: the sub level is emptied, the selection
                // cleared and the main list returned to a two-column grid.
                separatorView.setVisibility(View.VISIBLE);
                ExploreCategoriesFragment.this.subCategories.clear();
                ExploreCategoriesFragment.this.subCategoryAdapter.notifyDataSetChanged();
                ExploreCategoriesFragment.this.mainCategoryAdapter.setSelectedIndex(-1);
                ExploreCategoriesFragment.this.mainCategoryAdapter.notifyDataSetChanged();
                final GridLayoutManager categoryManager = new GridLayoutManager(getActivity(), 2);
                ExploreCategoriesFragment.this.mainCategoriesRecycler.setLayoutManager(categoryManager);
                ExploreCategoriesFragment.this.mainCategoriesRecycler.setItemAnimator(new DefaultItemAnimator());
                welcomeText.setText(R.string.explore);
            } else if (defaultSelection && getActivity() != null) {
                // In default-selection mode nothing more is unwound here; the activity handles the
                // back press.
                getActivity().onBackPressed();
            } else {
                // Otherwise a visible drill-down area is closed first, and only a later press
                // reaches the activity.
                if (mainScroll.getVisibility() == View.VISIBLE) {
                    mainScroll.setVisibility(View.GONE);
                    subCategoryExpandList.setVisibility(View.GONE);
                    emptyViewLayout.setVisibility(View.GONE);
                    subCategoriesGrouped = false;
                    mainScrollSecond.scrollTo(0, 0);
                    separatorView.setVisibility(View.VISIBLE);
                    mainCategoriesRecycler.setVisibility(View.GONE);
                    ExploreCategoriesFragment.this.subCategories.clear();
                    ExploreCategoriesFragment.this.subCategoryAdapter.notifyDataSetChanged();
                    ExploreCategoriesFragment.this.courseList.clear();
                    exploreCourses.clear();
                    exploreCoursesAdapter.notifyDataSetChanged();
                    if (!TextUtils.isEmpty(defaultTitle)) {
                        welcomeText.setText(defaultTitle);
                    } else {
                        welcomeText.setText(R.string.explore);
                    }


                } else {
                    if (getActivity() != null) {
                        getActivity().onBackPressed();
                    }
                }
            }

            return true;
        }
        return false;
    }
    /**
     * Reads displayedMainCategories directly, so callers rebuild that list before notifying. The
     * recycler's layout manager picks between two looks: a grid of full-width cards, with icons
     * and subtitles for some known titles, or a compact horizontal strip once a category is
     * chosen. Each look binds its own click handler.
     */
    private class MainCategoryAdapter extends RecyclerView.Adapter<MainCategoryAdapter.MainCategoryViewHolder> {

        private int selectedIndex;

        MainCategoryAdapter(int selectedIndex) {
            this.selectedIndex = selectedIndex;
        }

        void setSelectedIndex(int selectedIndex) {
            this.selectedIndex = selectedIndex;
        }

        @NonNull
        @Override
        public MainCategoryViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            final View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_view_main_category, parent, false);
            return new MainCategoryViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull MainCategoryViewHolder holder, @SuppressLint("RecyclerView") final int position) {
            // The branch follows the recycler's current layout manager, so swapping the manager
            // and notifying re-renders every row in the other look.
            final Category category = displayedMainCategories.get(position);

            if (mainCategoriesRecycler.getLayoutManager() instanceof GridLayoutManager) {
                LinearLayout.LayoutParams titleLayoutParams1 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                holder.titleContainer.setLayoutParams(titleLayoutParams1);
                // Rows with an empty title hide their text and container.
                if (!TextUtils.isEmpty(category.getTitle())) {
                    holder.titleContainer.setVisibility(View.VISIBLE);
                    holder.nameText.setVisibility(View.VISIBLE);
                    holder.nameText.setText(category.getTitle());
                    // Titles are matched case-insensitively; the first four known titles get an
                    // icon and a subtitle, while the rest use a 15sp name with no icon or
                    // subtitle.
                    if (category.getTitle().equalsIgnoreCase("Entrance Exams")) {
                        holder.iconView.setVisibility(View.VISIBLE);
                        holder.iconView.setImageResource(R.drawable.ic_entrance_48dp);
                        holder.subTextView.setText("JEE, CAT, GATE, NEET, UPSC & more");
                        holder.subTextView.setVisibility(View.VISIBLE);
                    } else if (category.getTitle().equalsIgnoreCase("Class 5 - Class 12")) {
                        holder.nameText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                        holder.nameText.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0);
                        holder.iconView.setVisibility(View.VISIBLE);
                        holder.iconView.setImageResource(R.drawable.ic_school_48dp);
                        holder.subTextView.setText("All Subjects and Branches");
                        holder.subTextView.setVisibility(View.VISIBLE);
                    } else if (category.getTitle().equalsIgnoreCase("Class 1 - Class 12")) {
                        holder.nameText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                        holder.nameText.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0);
                        holder.iconView.setVisibility(View.VISIBLE);
                        holder.iconView.setImageResource(R.drawable.ic_school_48dp);
                        holder.subTextView.setText("All Subjects and Branches");
                        holder.subTextView.setVisibility(View.VISIBLE);
                    } else if (category.getTitle().equalsIgnoreCase("Other Categories")) {
                        holder.nameText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                        holder.nameText.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0);
                        holder.iconView.setVisibility(View.VISIBLE);
                        holder.iconView.setImageResource(R.drawable.ic_school_48dp);
                        holder.subTextView.setText("Everything else that's not here");
                        holder.subTextView.setVisibility(View.VISIBLE);
                    } else if (category.getTitle().equalsIgnoreCase("Graduation")) {
                        holder.nameText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
                        holder.nameText.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0);
                        holder.subTextView.setVisibility(View.GONE);
                        holder.iconView.setVisibility(View.GONE);
                    } else if (category.getTitle().equalsIgnoreCase("Finance and Business")) {
                        holder.nameText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
                        holder.nameText.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0);
                        holder.subTextView.setVisibility(View.GONE);
                        holder.iconView.setVisibility(View.GONE);
                    } else if (category.getTitle().equalsIgnoreCase("Foreign Languages")) {
                        holder.nameText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
                        holder.nameText.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0);
                        holder.subTextView.setVisibility(View.GONE);
                        holder.iconView.setVisibility(View.GONE);
                    } else if (category.getTitle().equalsIgnoreCase("Programming")) {
                        holder.nameText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
                        holder.nameText.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0);
                        holder.subTextView.setVisibility(View.GONE);
                        holder.iconView.setVisibility(View.GONE);
                    } else if (category.getTitle().equalsIgnoreCase("Skill Development")) {
                        holder.nameText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
                        holder.nameText.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0);
                        holder.subTextView.setVisibility(View.GONE);
                        holder.iconView.setVisibility(View.GONE);
                    } else if (category.getTitle().equalsIgnoreCase("Learn Other Topics")) {
                        holder.nameText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
                        holder.nameText.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0);
                        holder.subTextView.setVisibility(View.GONE);
                        holder.iconView.setVisibility(View.GONE);
                    }
                    holder.nameText.setCompoundDrawablePadding(UiUtils.scaleForContext(getActivity(), 10));
                    // Grid cards send taps to onMainCategoryClick; strip rows send them to
                    // onMainCategoryListClick.
                    holder.clickContainer.setOnClickListener(v -> onMainCategoryClick(category, position, v));
                    holder.clickContainer.setSelected(position == selectedIndex);
                } else {
                    holder.titleContainer.setVisibility(View.GONE);
                    holder.nameText.setVisibility(View.GONE);
                }
            } else {
                // In strip mode the subtitle and icon are hidden and the container wraps its
                // content, so rows sit side by side.
                holder.nameText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
                holder.subTextView.setVisibility(View.GONE);
                holder.iconView.setVisibility(View.GONE);
                LinearLayout.LayoutParams titleLayoutParams2 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                holder.titleContainer.setLayoutParams(titleLayoutParams2);
                if (!TextUtils.isEmpty(category.getTitle())) {
                    holder.titleContainer.setVisibility(View.VISIBLE);
                    holder.nameText.setVisibility(View.VISIBLE);
                    holder.nameText.setText(category.getTitle());
                    if (category.getTitle().equalsIgnoreCase("Entrance Exams")) {
                        // In the strip only Entrance Exams keeps a leading drawable; every other
                        // known title clears it.
                        holder.nameText.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.ic_entrance_24dp, 0, 0, 0);
                    } else if (category.getTitle().equalsIgnoreCase("Class 5 - Class 12")) {
                        holder.nameText.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0);
                    } else if (category.getTitle().equalsIgnoreCase("Class 1 - Class 12")) {
                        holder.nameText.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0);
                    } else if (category.getTitle().equalsIgnoreCase("Other Categories")) {
                        holder.nameText.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0);
                    } else if (category.getTitle().equalsIgnoreCase("Graduation")) {
                        holder.nameText.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0);
                    } else if (category.getTitle().equalsIgnoreCase("Finance and Business")) {
                        holder.nameText.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0);
                    } else if (category.getTitle().equalsIgnoreCase("Foreign Languages")) {
                        holder.nameText.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0);
                    } else if (category.getTitle().equalsIgnoreCase("Programming")) {
                        holder.nameText.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0);
                    } else if (category.getTitle().equalsIgnoreCase("Skill Development")) {
                        holder.nameText.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0);
                    } else if (category.getTitle().equalsIgnoreCase("Learn Other Topics")) {
                        holder.nameText.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0);
                    }
                    holder.nameText.setCompoundDrawablePadding(UiUtils.scaleForContext(getActivity(), 20));
                    holder.clickContainer.setOnClickListener(v -> onMainCategoryListClick(category, position, v));
                    holder.clickContainer.setSelected(position == selectedIndex);
                } else {
                    holder.titleContainer.setVisibility(View.GONE);
                    holder.nameText.setVisibility(View.GONE);
                }
            }
        }

        /**
         * An id of "-1" acts as a reset entry: the recycler returns to a two-column grid listing
         * all mainCategories. Any other id collapses the main list into a horizontal strip
         * scrolled to the tap, clears the children, requests the divided sub categories,
         * highlights pos and logs the title.
         */
        private void onMainCategoryClick(final Category category, int pos, View view) {

            if (!category.getId().equalsIgnoreCase("-1")) {
                // The title is read again from displayedMainCategories at pos, which matches
                // category while the list is unchanged since the bind.
                ExploreCategoriesFragment.this.selectedCategoryName = ExploreCategoriesFragment.this.displayedMainCategories.get(pos).getTitle();
                final LinearLayoutManager mainCategoriesLinearManager = new LinearLayoutManager(getActivity());
                mainCategoriesLinearManager.setOrientation(LinearLayoutManager.HORIZONTAL);
                ExploreCategoriesFragment.this.mainCategoriesRecycler.setLayoutManager(mainCategoriesLinearManager);
                ExploreCategoriesFragment.this.mainCategoriesRecycler.smoothScrollToPosition(pos);
                ExploreCategoriesFragment.this.childCategories.clear();
                ExploreCategoriesFragment.this.childCategoryAdapter.notifyDataSetChanged();
                ExploreCategoriesFragment.this.fetchDividedSubCategories(category.getId());
                ExploreCategoriesFragment.this.mainCategoryAdapter.setSelectedIndex(pos);
                ExploreCategoriesFragment.this.mainCategoryAdapter.notifyDataSetChanged();
                Bundle bundle = new Bundle();
                bundle.putString("Cat_Name", ExploreCategoriesFragment.this.selectedCategoryName);
                ExploreCategoriesFragment.this.firebaseAnalytics.logEvent("Main_Category_Click", bundle);
            } else {
                final GridLayoutManager categoryManager = new GridLayoutManager(getActivity(), 2);
                ExploreCategoriesFragment.this.mainCategoriesRecycler.setLayoutManager(categoryManager);
                ExploreCategoriesFragment.this.displayedMainCategories.clear();
                ExploreCategoriesFragment.this.displayedMainCategories.addAll(ExploreCategoriesFragment.this.mainCategories);
                notifyDataSetChanged();
            }
        }

        /**
         * Same steps as onMainCategoryClick for rows in the strip, except children are cleared
         * only when present and no analytics event is logged.
         */
        private void onMainCategoryListClick(Category category, int pos, View view) {

            if (ExploreCategoriesFragment.this.childCategories.size() != 0) {
                ExploreCategoriesFragment.this.childCategories.clear();
                ExploreCategoriesFragment.this.childCategoryAdapter.notifyDataSetChanged();
            }

            if (!category.getId().equalsIgnoreCase("-1")) {
                ExploreCategoriesFragment.this.selectedCategoryName = ExploreCategoriesFragment.this.displayedMainCategories.get(pos).getTitle();
                final LinearLayoutManager mainCategoriesLinearManager = new LinearLayoutManager(getActivity());
                mainCategoriesLinearManager.setOrientation(LinearLayoutManager.HORIZONTAL);
                ExploreCategoriesFragment.this.mainCategoriesRecycler.setLayoutManager(mainCategoriesLinearManager);
                ExploreCategoriesFragment.this.mainCategoriesRecycler.smoothScrollToPosition(pos);
                ExploreCategoriesFragment.this.fetchDividedSubCategories(category.getId());
                ExploreCategoriesFragment.this.mainCategoryAdapter.setSelectedIndex(pos);
                ExploreCategoriesFragment.this.mainCategoryAdapter.notifyDataSetChanged();
            } else {
                final GridLayoutManager categoryManager = new GridLayoutManager(getActivity(), 2);
                ExploreCategoriesFragment.this.mainCategoriesRecycler.setLayoutManager(categoryManager);
                ExploreCategoriesFragment.this.displayedMainCategories.clear();
                ExploreCategoriesFragment.this.displayedMainCategories.addAll(ExploreCategoriesFragment.this.mainCategories);
                notifyDataSetChanged();
            }
        }

        @Override
        public int getItemCount() {
            return ExploreCategoriesFragment.this.displayedMainCategories == null ? 0 : ExploreCategoriesFragment.this.displayedMainCategories.size();
        }

        class MainCategoryViewHolder extends RecyclerView.ViewHolder {
            TextView nameText, subTextView;
            LinearLayout titleContainer;
            LinearLayout clickContainer;
            ImageView iconView;

            MainCategoryViewHolder(View itemView) {
                super(itemView);
                subTextView = itemView.findViewById(R.id.tvCategorySubText);
                nameText = itemView.findViewById(R.id.tvCategoryName);
                titleContainer = itemView.findViewById(R.id.llCategoryName);
                iconView = itemView.findViewById(R.id.ivIconImage);
                clickContainer = itemView.findViewById(R.id.llContainer);
            }
        }


    }

    /**
     * Binds sub categories into cells. selectedIndex doubles as the layout mode: -1 gives
     * full-width two-line cells for a grid, while any other value gives compact one-line cells for
     * the horizontal strip with that cell highlighted. classGridMode marks the adapters created
     * inside the grouped list.
     */
    class ClassCategoryAdapter extends RecyclerView.Adapter<ClassCategoryAdapter.ClassCategoryViewHolder> {
        private ArrayList<Category> items;
        private int selectedIndex;
        private boolean classGridMode;

        ClassCategoryAdapter(ArrayList<Category> items, int selectedIndex, boolean classGridMode) {
            this.items = items;
            this.selectedIndex = selectedIndex;
            this.classGridMode = classGridMode;
        }

        void setSelectedIndex(int selectedIndex) {
            this.selectedIndex = selectedIndex;
        }

        int getSelectedIndex() {
            return selectedIndex;
        }

        @NonNull
        @Override
        public ClassCategoryViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            final View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_view_sub_category, parent, false);
            return new ClassCategoryViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull ClassCategoryViewHolder holder, @SuppressLint("RecyclerView") final int position) {
            final Category category = items.get(position);
            String title = category.getTitle();
            // Titles containing "Class" are drawn as a bold number with a small superscript
            // suffix: "Class 1" to "Class 3" have fixed st, nd and rd suffixes.
            if (title.contains("Class")) {
                switch (title) {
                    case "Class 1":
                        holder.nameText.setText(AppUtils.Companion.fromHtml("<b><big>1</big</b><sup><small><small>st</small></small></sup>"));
                        break;
                    case "Class 2":
                        holder.nameText.setText(AppUtils.Companion.fromHtml("<b><big>2</big</b><sup><small><small>nd</small></small></sup>"));
                        break;
                    case "Class 3":
                        holder.nameText.setText(AppUtils.Companion.fromHtml("<b><big>3</big</b><sup><small><small>rd</small></small></sup>"));
                        break;
                    default:
                        // Every other such title keeps the text after its first five characters
                        // plus "th": "Class 7".substring(5) is " 7", shown as 7 with th, and
                        // "Class 12" gives 12 with th.
                        holder.nameText.setText(AppUtils.Companion.fromHtml("<b><big>" + title.substring(5) + "</big</b><sup><small><small>th</small></small></sup>"));
                        break;
                }
            } else {
                holder.nameText.setText(title);
            }

            // Selection -1 means the grid: the cell fills its column, with at least two lines and
            // a scaled minimum width of 220.
            if (selectedIndex == -1) {
                LinearLayout.LayoutParams packLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                holder.container.setLayoutParams(packLayoutParams);
                holder.nameText.setMinLines(2);
                holder.nameText.setMinWidth(UiUtils.scaleForContext(getActivity(), 220));
            } else {
                // Any selection means the strip: the cell wraps its content on one line with a
                // minimum width of 75 scaled by the default density.
                LinearLayout.LayoutParams packLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                holder.container.setLayoutParams(packLayoutParams);
                holder.nameText.setMinWidth(UiUtils.scaleByDefaultDensity(75));
                holder.nameText.setMinLines(1);
            }

            holder.nameText.setOnClickListener(v -> onClassCategoryClick(position, category, v));
            holder.nameText.setSelected(position == selectedIndex);
        }

        /**
         * Logs the tap and, only when showAllCourses is true, fetches what lies under the
         * category; otherwise the tap changes just the separator and possibly the children.
         */
        private void onClassCategoryClick(int pos, Category category, View view) {
            if (classGridMode) {
                ExploreCategoriesFragment.this.selectedCategoryName = "Entrance Exams";
            }

            separatorView.setVisibility(View.VISIBLE);

            // Children are emptied only when a different cell is tapped; the index compared is the
            // fragment's subCategoryAdapter's, even when this is a nested adapter in the grouped
            // list.
            if (pos != ExploreCategoriesFragment.this.subCategoryAdapter.getSelectedIndex()) {
                ExploreCategoriesFragment.this.childCategories.clear();
                ExploreCategoriesFragment.this.childCategoryAdapter.notifyDataSetChanged();
            }
            Bundle bundle = new Bundle();
            bundle.putString("Cat_Name", category.getTitle());
            ExploreCategoriesFragment.this.firebaseAnalytics.logEvent("LearnScr_headerCourseScr_exploreAll", bundle);
            if (showAllCourses) {
                ExploreCategoriesFragment.this.fetchSubCategoryCourses(category.getId(), category.getTitle(), pos);
            }
        }

        @Override
        public int getItemCount() {
            return items == null ? 0 : items.size();
        }

        class ClassCategoryViewHolder extends RecyclerView.ViewHolder {
            final TextView nameText;
            LinearLayout container;

            ClassCategoryViewHolder(View itemView) {
                super(itemView);
                nameText = itemView.findViewById(R.id.tvSubCategoryName);
                container = itemView.findViewById(R.id.llSubCategoryName);
            }
        }
    }

    /**
     * Shows the courses picked for joining as tappable items; tapping one removes it from the
     * selection.
     */
    private class EnrolledCoursesAdapter extends RecyclerView.Adapter<EnrolledCoursesAdapter.EnrolledCourseViewHolder> {
        private final ArrayList<Course> courses;

        EnrolledCoursesAdapter(ArrayList<Course> courses) {
            this.courses = courses;
        }

        @NonNull
        @Override
        public EnrolledCourseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            final View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_view_enroll_course, parent, false);
            return new EnrolledCourseViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull EnrolledCourseViewHolder holder, @SuppressLint("RecyclerView") int position) {
            Course course = courses.get(position);
            String title = course.getTitle();
            String shortTitle = title;
            // Titles longer than 15 characters keep their first 13 plus an ellipsis: "Introduction
            // to Physics" becomes "Introduction …".
            if (!TextUtils.isEmpty(title)) {
                if (title.length() > 15) {
                    shortTitle = title.substring(0, 13) + AppUtils.Companion.fromHtml("&#8230;");
                }
            }
            holder.nameText.setText(shortTitle);

            holder.nameText.setOnClickListener(v -> {
                removeCourse(course, v);
            });
        }

        /**
         * Drops the course from both selection lists, syncs CourseEnrollmentHelper's count with
         * enrolledCourses.size(), and updates the join label and the explore list to match.
         */
        private void removeCourse(Course course, View view) {
            ExploreCategoriesFragment.this.selectedCourseIds.remove(course.getCourseId());
            ExploreCategoriesFragment.this.enrolledCourses.remove(course);
            CourseEnrollmentHelper.setSelectedCount(ExploreCategoriesFragment.this.enrolledCourses.size());
            ExploreCategoriesFragment.this.enrolledCoursesAdapter.notifyDataSetChanged();

            ExploreCategoriesFragment.this.enrolledCoursesRecycler.smoothScrollToPosition(ExploreCategoriesFragment.this.enrolledCourses.size() - 1);

            // The label counts selectedCourseIds: one id gives "Join 1 course", three give "Join 3
            // courses".
            if (selectedCourseIds.size() == 1) {
                ExploreCategoriesFragment.this.proceedButton.setText("Join 1 course");
            } else {
                ExploreCategoriesFragment.this.proceedButton.setText("Join " + selectedCourseIds.size() + " courses");
            }

            // Matching against courseList is by case-insensitive title; each match is deselected
            // through CourseEnrollmentHelper and the explore adapter redrawn.
            for (Course course1 : courseList) {
                if (course1.getTitle().equalsIgnoreCase(course.getTitle())) {
                    course.setFlag(false);
                    CourseEnrollmentHelper.deselectCourse(course1);
                    ExploreCategoriesFragment.this.exploreCoursesAdapter.notifyDataSetChanged();
                }
            }

            // The header and join button are shown only while at least one course remains
            // selected.
            if (ExploreCategoriesFragment.this.enrolledCourses.size() == 0) {
                enrollHeaderText.setVisibility(View.GONE);
                proceedButton.setVisibility(View.GONE);
            } else {
                enrollHeaderText.setVisibility(View.VISIBLE);
                proceedButton.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public int getItemCount() {
            return courses == null ? 0 : courses.size();
        }

        class EnrolledCourseViewHolder extends RecyclerView.ViewHolder {
            final TextView nameText;

            EnrolledCourseViewHolder(View itemView) {
                super(itemView);
                nameText = itemView.findViewById(R.id.tvCategoryName);
            }
        }
    }

    /**
     * Binds the deepest category level held in childCategories. As in ClassCategoryAdapter the
     * cell look depends on the layout, but here it is read from the recycler's layout manager
     * rather than from the selection.
     */
    private class ChildCategoryAdapter extends RecyclerView.Adapter<ChildCategoryAdapter.ChildCategoryViewHolder> {
        private ArrayList<Category> items;
        private int selectedIndex;

        ChildCategoryAdapter(ArrayList<Category> items, int selectedIndex) {
            this.items = items;
            this.selectedIndex = selectedIndex;
        }

        void setSelectedIndex(int selectedIndex) {
            this.selectedIndex = selectedIndex;
        }

        @NonNull
        @Override
        public ChildCategoryViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            final View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_view_sub_category, parent, false);
            return new ChildCategoryViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull ChildCategoryViewHolder holder,@SuppressLint("RecyclerView") final int pos) {
            final Category category = items.get(pos);
            String title = category.getTitle();
            holder.nameText.setText(title);

            // GridLayoutManager is tested first because it extends LinearLayoutManager; in the
            // reverse order every grid would take the linear branch.
            if(ExploreCategoriesFragment.this.childCategoriesRecycler.getLayoutManager()instanceof GridLayoutManager){
                LinearLayout.LayoutParams packLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                holder.container.setLayoutParams(packLayoutParams);
                holder.nameText.setMinWidth(UiUtils.scaleForContext(getActivity(), 220));
                holder.nameText.setMinLines(2);
            }

            else if(ExploreCategoriesFragment.this.childCategoriesRecycler.getLayoutManager()instanceof LinearLayoutManager){
                LinearLayout.LayoutParams packLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                holder.container.setLayoutParams(packLayoutParams);
                holder.nameText.setMinWidth(0);
                holder.nameText.setMinLines(1);
            }
            holder.nameText.setOnClickListener(v -> onSubCategoryClick(category, pos, v));
            holder.nameText.setSelected(pos == selectedIndex);
        }

        /**
         * Logs the tap and, only when showAllCourses is true, fetches what lies under this child,
         * passing its row as pos.
         */
        private void onSubCategoryClick(Category category, int pos, View view) {
            Bundle bundle = new Bundle();
            bundle.putString("Cat_Name",category.getTitle());
            ExploreCategoriesFragment.this.firebaseAnalytics.logEvent("Child_Category_Click",bundle);
            if(showAllCourses) {
                ExploreCategoriesFragment.this.fetchSubCategoryCourses(category.getId(), category.getTitle(),pos);
            }
        }

        @Override
        public int getItemCount() {
            return items == null ? 0 : items.size();
        }

        class ChildCategoryViewHolder extends RecyclerView.ViewHolder {
            final TextView nameText;
            LinearLayout container;

            ChildCategoryViewHolder(View itemView) {
                super(itemView);
                nameText = itemView.findViewById(R.id.tvSubCategoryName);
                container = itemView.findViewById(R.id.llSubCategoryName);

            }
        }
    }

    /**
     * Builds the view, the shared lists and adapters, and starts the explore request. That
     * request's result goes through the main-thread scheduler, so it cannot run before this method
     * returns, which is why the lists created further down are ready when onNext uses them.
     */
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        binding=ExploreFragmentBinding.inflate(getLayoutInflater());
        View view = binding.getRoot();
        if (getActivity() != null) {
            firebaseAnalytics = FirebaseAnalytics.getInstance(getActivity());
            preferences = PreferenceManager.getDefaultSharedPreferences(getActivity());
        }
        // Reads preferences obtained just above from the activity.
        clickedLink = preferences.getString("clicked_link", "");

        handler = new Handler();
        timeoutHandler = new Handler();
        exploreCourses = new ArrayList<>();
        displayedMainCategories = new ArrayList<>();

        // Each stage replaces the dialog's message and schedules the next 1500 ms later;
        // cancelling needs all three removed, since any pending one restarts the chain from its
        // stage.
        setupRunnable = new Runnable() {
            @Override
            public void run() {
                LoadingDialog.show(getActivity(), "Setting up account");
                handler.postDelayed(profileRunnable, 1500);
            }
        };
        profileRunnable = new Runnable() {
            @Override
            public void run() {
                LoadingDialog.show(getActivity(), "Creating Your Profile");
                handler.postDelayed(coursesRunnable, 1500);
            }
        };
        coursesRunnable = new Runnable() {
            @Override
            public void run() {
                LoadingDialog.show(getActivity(), "Adding your Courses");
            }
        };
        // Posted separately at 10000 ms on timeoutHandler; it only changes the message and does
        // not stop the request.
        timeoutRunnable = new Runnable() {
            @Override
            public void run() {
                LoadingDialog.show(getActivity(), "Sorry, this is taking longer than usual. We'll keep trying to fetch your data.");
            }
        };

        userSession = new UserDataRepository(getActivity());
        fetchExploreCategories();

        if (getArguments() != null) {
            showAllCourses = getArguments().getBoolean("show_all_courses", false);
            categoryNotification = getArguments().getBoolean("category_notification", true);
            showCategoryCourses = getArguments().getBoolean("show_category_courses", false);
        }


        // defaultSelection comes only from the arguments; without the key it is false, whatever
        // the field's initializer says.
        if (getArguments().containsKey("default_selection")) {
            defaultSelection = getArguments().getBoolean("default_selection", false);

        } else
            defaultSelection = false;

        // The adapters below keep these list instances, so the rest of the class clears and
        // refills them rather than assigning new lists.
        courseList = new ArrayList<>();
        selectedCourseIds = new ArrayList<>();
        enrolledCourses = new ArrayList<>();
        subCategories = new ArrayList<>();
        childCategories = new ArrayList<>();
        mainCategories = new ArrayList<>();
        mainScroll = view.findViewById(R.id.mScroll);
        mainScrollSecond = view.findViewById(R.id.mScroll2);
        searchIcon = view.findViewById(R.id.ivSearch);
        welcomeText = view.findViewById(R.id.tvWelcomeBack);
        this.emptyText = view.findViewById(R.id.tvEmptyView);
        this.tryAgainText = view.findViewById(R.id.tvTryAgain);
        mainCategoriesRecycler = view.findViewById(R.id.rvMainCategories);
        subCategoriesRecycler = view.findViewById(R.id.rvSubCategories);
        enrolledCoursesRecycler = view.findViewById(R.id.rvEnrolledCourses);
        childCategoriesRecycler= view.findViewById(R.id.rvChildCategories);
        searchCoursesRecycler = view.findViewById(R.id.rvSearchCourses);
        subCategoryExpandList = view.findViewById(R.id.elvEntranceExams1);
        entranceExamList = view.findViewById(R.id.elvEntranceExams2);
        RecyclerView categoryCoursesRecycler = view.findViewById(R.id.rvCategoryCourses);
        // The sub adapter starts with selection -1, the grid look, and classGridMode false, so its
        // taps leave selectedCategoryName alone.
        subCategoryAdapter = new ClassCategoryAdapter(subCategories, -1, false);
        subCategoriesRecycler.setAdapter(subCategoryAdapter);
        childCategoryAdapter=new ChildCategoryAdapter(childCategories,-1);
        childCategoriesRecycler.setAdapter(childCategoryAdapter);

        // Nested scrolling is off so the course list scrolls with the surrounding scroll view
        // instead of on its own.
        categoryCoursesRecycler.setNestedScrollingEnabled(false);
        categoryCoursesRecycler.setLayoutManager(new LinearLayoutManager(getActivity()));

        LinearLayoutManager enrollLayoutManager = new LinearLayoutManager(getActivity());
        enrollLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        enrolledCoursesRecycler.setLayoutManager(enrollLayoutManager);
        enrolledCoursesAdapter = new EnrolledCoursesAdapter(enrolledCourses);
        enrolledCoursesRecycler.setAdapter(enrolledCoursesAdapter);

        noInternetLayout = view.findViewById(R.id.llNoInternet);
        emptyViewLayout = view.findViewById(R.id.llEmptyView);
        TextView textViewAllCourses = view.findViewById(R.id.tvExploreAllCourses);
        progressWheel = view.findViewById(R.id.progress_wheel);
        placeholderLayout = view.findViewById(R.id.rlPlaceholder);
        placeholderText = view.findViewById(R.id.tvPlaceholder);
        proceedButton = view.findViewById(R.id.tvProceed);
        noResultsText = view.findViewById(R.id.tvNoResults);
        enrollHeaderText = view.findViewById(R.id.tvEnrollHeader);
        separatorView = view.findViewById(R.id.separator);
        Button viewCoursesButton = view.findViewById(R.id.btnViewCourses);
        CardView exploreAllCoursesContainer = view.findViewById(R.id.cvExploreAllCourses);
        TextView joinLeaveText = view.findViewById(R.id.tvJoinLeave);
        binding.cvContainer1.setOnClickListener(this);
        binding.cvContainer2.setOnClickListener(this);
        binding.llContainer3.setOnClickListener(this);
        searchIcon.setOnClickListener(this);
        proceedButton.setOnClickListener(this);
        viewCoursesButton.setOnClickListener(this);
        joinLeaveText.setOnClickListener(this);
        // catName defaults to "0" when absent, which the check further down treats like an empty
        // name.
        catName = preferences.getString("catName", "0");
        // The join/leave text depends on the stored name: empty gives the exam-or-class text, a
        // name containing "Class" or "class" the class text, anything else the exam text.
        if (TextUtils.isEmpty(catName)) {
            joinLeaveText.setText(R.string.change_your_exam_class);
        } else if (catName.contains("Class") || catName.contains("class")) {
            joinLeaveText.setText(R.string.change_your_class);
        } else {
            joinLeaveText.setText(R.string.change_your_exam);
        }
        // Default mode shows the drill-down area at once and routes course taps through
        // onFirstListCourseClick.
        if (defaultSelection) {
            mainScroll.setVisibility(View.VISIBLE);
            listLimit = 10;
            this.exploreCoursesAdapter = new ExploreCourseAdapter(getActivity(),false, exploreCourses,
                    (View v, int position) -> onFirstListCourseClick(v, position));
            categoryCoursesRecycler.setAdapter(exploreCoursesAdapter);

        } else {

            // Otherwise main categories come from the cached JSON when present, and from the
            // network only when the cache is empty.
            if(TextUtils.isEmpty(preferences.getString("main_cat_lis",""))){
                fetchMainCategories();

            }
            else{
                ArrayList<Category> maincategories=new Gson().fromJson(preferences.getString("main_cat_lis",""),new TypeToken<ArrayList<Category>>() {}.getType());
                Collections.sort(maincategories, (s1, s2) -> Integer.compare(s1.getOrderBy(), s2.getOrderBy()));
                // The cached list gets the same sort and skip-two rule as fetchMainCategories, so
                // both sources fill mainCategories alike.
                mainCategories.addAll(maincategories.subList(2,maincategories.size()));
            }
            searchIcon.setVisibility(View.VISIBLE);
            listLimit = 8;
            this.exploreCoursesAdapter = new ExploreCourseAdapter(getActivity(),false, exploreCourses, (View v, int pos) -> onSecondListCourseClick(v, pos));
            categoryCoursesRecycler.setAdapter(exploreCoursesAdapter);

        }
        String catId = preferences.getString("catId", "0");
        // The explore-all card shows only when category courses are enabled and both the stored id
        // and name are set and not "0".
        if (!showCategoryCourses || TextUtils.isEmpty(catId) || catId == null||catId.equalsIgnoreCase("0") ||TextUtils.isEmpty(catName) || catName.equalsIgnoreCase("0")) {
            exploreAllCoursesContainer.setVisibility(View.GONE);
        } else {
            exploreAllCoursesContainer.setVisibility(View.VISIBLE);
            textViewAllCourses.setText("View courses of " + catName);
            exploreAllCoursesContainer.setOnClickListener(clickedView -> openCategoryCourses(catId, clickedView));
        }
        return view;
    }


    /**
     * searchIcon is registered with this listener but has no case here, so its taps do nothing.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnViewCourses:
                Intent intent = new Intent(getActivity(), HomeActivity.class);
                intent.putExtra("tab_index", 0);
                intent.putExtra("analysis", true);
                // The reorder flag is added only when REORDER_TASKS is granted; either way
                // HomeActivity opens on tab 0 and this activity finishes.
                if (ContextCompat.checkSelfPermission(getActivity(), "android.permission.REORDER_TASKS") == PackageManager.PERMISSION_GRANTED) {
                    intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                }
                startActivity(intent);
                getActivity().finish();
                break;
            case R.id.tvProceed:
                firebaseAnalytics.logEvent("Join_Multiple_Course_Click", null);
                // Without a session token, enrollment waits 2000 ms through retryEnrollment before
                // sending.
                if (TextUtils.isEmpty(userSession.getToken())) {
                    handler.postDelayed(() -> {
                        retryEnrollment();
                    }, 2000);
                } else {
                    enrollCourses("Setting up your courses...");
                }
                break;
            case R.id.tvJoinLeave:
                startActivity(new Intent(getActivity(), LeaveCategoryActivity.class));
                break;

            // The class card hides the main list, records the choice so a late explore response
            // can repeat it, and loads its sub categories.
            case R.id.cvContainer2:
                selectedCategoryName="Class 1 - Class 12";
                separatorView.setVisibility(View.VISIBLE);
                mainCategoriesRecycler.setVisibility(View.GONE);
                entranceExamSelected=false;
                class1to12Selected=true;
                selectClass1to12();
                break;
            // The entrance card does the same for entrance exams and hides the separator, which
            // back handling hides again for this category.
            case R.id.cvContainer1:
                selectedCategoryName="Entrance Exams";
                entranceExamSelected=true;
                class1to12Selected=false;
                separatorView.setVisibility(View.GONE);
                mainCategoriesRecycler.setVisibility(View.GONE);
                selectEntranceExams();
                break;
            // Shows the full main-category grid with a fresh adapter that starts with nothing
            // highlighted and the sub level emptied.
            case R.id.llContainer3:
                mainScroll.setVisibility(View.VISIBLE);
                separatorView.setVisibility(View.VISIBLE);
                ExploreCategoriesFragment.this.subCategories.clear();
                ExploreCategoriesFragment.this.subCategoryAdapter.notifyDataSetChanged();
                mainCategoriesRecycler.setVisibility(View.VISIBLE);
                mainCategoryAdapter = new MainCategoryAdapter(-1);
                final GridLayoutManager categoryManager = new GridLayoutManager(getActivity(), 2);
                ExploreCategoriesFragment.this.mainCategoriesRecycler.setLayoutManager(categoryManager);
                ExploreCategoriesFragment.this.mainCategoriesRecycler.setAdapter(mainCategoryAdapter);
                searchIcon.setVisibility(View.VISIBLE);

                break;

        }

    }

    /**
     * Empties the children, shows the drill-down area and requests the divided sub categories for
     * class1to12Id, which fetchExploreCategories fills from the response. Called from the card
     * click and again from onNext when that response arrives.
     */
    private void selectClass1to12() {
        childCategories.clear();
        childCategoryAdapter.notifyDataSetChanged();
        mainScroll.setVisibility(View.VISIBLE);
        DebugLog.logError("class1to12Id11", "" + class1to12Id);
        fetchDividedSubCategories(class1to12Id);
        searchIcon.setVisibility(View.VISIBLE);
        Bundle bundle = new Bundle();
        bundle.putString("Cat_Name", selectedCategoryName);
        firebaseAnalytics.logEvent("Main_Category_Click", bundle);

    }

    /**
     * Same steps as selectClass1to12, using entranceExamId.
     */
    private void selectEntranceExams() {
        childCategories.clear();
        childCategoryAdapter.notifyDataSetChanged();
        mainScroll.setVisibility(View.VISIBLE);
        DebugLog.logError("entranceExamId11", "" + entranceExamId);
        fetchDividedSubCategories(entranceExamId);
        searchIcon.setVisibility(View.VISIBLE);
        Bundle bundle = new Bundle();
        bundle.putString("Cat_Name", selectedCategoryName);
        firebaseAnalytics.logEvent("Main_Category_Click", bundle);
    }


    /**
     * Removing every pending message on both handlers stops the staged loading messages and the
     * delayed home restart from running after destruction; the dialog and shared selection count
     * are reset too.
     */
    @Override
    public void onDestroy() {
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        if (timeoutHandler != null) {
            timeoutHandler.removeCallbacksAndMessages(null);
        }
        LoadingDialog.dismiss();
        CourseEnrollmentHelper.setSelectedCount(0);
        super.onDestroy();
    }

    /**
     * The root view must be focusable in touch mode and focused to receive key events, so
     * handleBackKey sees the back key; the listener is set again on every resume.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (getView() == null) {
            return;
        }
        getView().setFocusableInTouchMode(true);
        getView().requestFocus();
        getView().setOnKeyListener((View v, int keyCode, KeyEvent event) -> handleBackKey(v, keyCode, event));
    }

}
