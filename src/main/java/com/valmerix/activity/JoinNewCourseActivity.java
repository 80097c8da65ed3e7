/*
 * Drives the course-picking screen: it can register a new user from intent extras, loads
 * country-specific explore categories and cached or fetched main categories, and lets the user
 * drill from main categories to sub-categories, child categories and courses, then either open a
 * course or enroll a chosen set and move to HomeActivity. Intent extras read in onCreate fix the
 * mode (browse, default selection, leave flow, first visit) and decide which course adapter is
 * attached. The lists courses, exploreCourses, subCategories, childCategories, exploreCategories
 * and selectedCourses are shared by the network callbacks, the inner adapters and onBackPressed.
 * onBackPressed walks back one level at a time by checking which lists are non-empty and which
 * layout orientation is in use. countryCode is sent with category requests and is replaced from
 * each response or by the bottom-sheet picker, which reloads the categories; a reminder alarm set
 * in onCreate is cancelled once enrollment succeeds.
 */
package com.valmerix.activity;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Dialog;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.preference.PreferenceManager;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.valmerix.R;
import com.valmerix.adapter.CountryAdapter;
import com.valmerix.adapter.CourseEnrollAdapter;
import com.valmerix.adapter.CourseEnrollmentHelper;
import com.valmerix.adapter.ExploreCourseAdapter;
import com.valmerix.asynctask.CourseCacheTask;
import com.valmerix.callback.ViewPositionCallback;
import com.valmerix.commondialog.CommonAlertDialog;
import com.valmerix.commondialog.TwoButtonDialog;
import com.valmerix.constant.AppConstants;
import com.valmerix.customViews.LoadingDialog;
import com.valmerix.databinding.ActivityJoinNewCourseBinding;
import com.valmerix.databinding.CountryBottomSheetBinding;
import com.valmerix.databinding.ItemCategoryBinding;
import com.valmerix.databinding.ItemMainCategoryBinding;
import com.valmerix.databinding.PopupDialogBinding;
import com.valmerix.datamodels.Category;
import com.valmerix.datamodels.CountryModel;
import com.valmerix.datamodels.Course;
import com.valmerix.datamodels.CourseSubCategory;
import com.valmerix.datamodels.DemoPref;
import com.valmerix.datamodels.DemoSharedPrefs;
import com.valmerix.datamodels.ExploreCourseCategories;
import com.valmerix.datamodels.ExploreCourseListModel;
import com.valmerix.datamodels.ExploreCourseSubcategoriesCourses;
import com.valmerix.datamodels.StatusMessage;
import com.valmerix.datamodels.SubCategoryDivided;
import com.valmerix.datamodels.UserData;
import com.valmerix.retrofit2.APIError;
import com.valmerix.retrofit2.CommonParams;
import com.valmerix.retrofit2.ResponseResolver;
import com.valmerix.retrofit2.RestClient;
import com.valmerix.service.MyNotificationPublisher;
import com.valmerix.sqlite.CourseContract;
import com.valmerix.util.ActivityNavigator;
import com.valmerix.util.AppUtils;
import com.valmerix.util.DebugLog;
import com.valmerix.util.UiUtils;
import com.valmerix.util.UserSessionStore;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.annotations.NonNull;
import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;

public class JoinNewCourseActivity extends BaseActivity implements View.OnClickListener {
  /**
   * Sign-up details taken from the intent extras. When all five are non-empty, onCreate calls
   * signUpUser. At the top level, onBackPressed falls through to the default back action only when
   * at least one of them is empty.
   */
  private String firstName,lastName,email,password,gender;
  /**
   * Mode flags read from the intent. removedAllCourses is also cleared by the enrolled_course
   * receiver, and it decides whether the close icon and the back-press popup appear.
   */
  private boolean isFirstTime, showAllCourses, categoryNotification, showCategoryCourses, isFromLeaveActivity, showSevenDayChallenge, removedAllCourses;
  /**
   * selectedCount counts tapped course rows and drives the Proceed button. attemptCount starts at
   * 1 and lets enrollSelectedCourses retry once on failure before it shows an error dialog.
   */
  private int selectedCount = 0, attemptCount = 1;

  /**
   * entranceExamId is filled from the second top category in the explore response and is what
   * openEntranceExams requests. catIdForCourses and catNameForCourses seed the first load in
   * show_all_courses mode.
   */
  private String catIdForCourses,catNameForCourses,catName,entranceExamId,otherCategory;
  private String clickedLink,mainCategoryId;
  private Dialog popupDialog;

  /**
   * isEntranceCategory and isClassCategory mark which top card was tapped. A fresh explore
   * response while either is set triggers onBackPressed, and the category-section back branch
   * resets both.
   */
  private boolean isEntranceCategory, isClassCategory, isOpenedFromExplore;
  /**
   * Read by onBackPressed and the browse loader; when true, backing out of children or
   * sub-categories re-shows llSingleCategoryHeader instead of rebuilding the grid.
   */
  boolean isSingleCategoryMode;
  private String sourceUrl;
  /**
   * handler runs the staged loading messages and the delayed post-enroll navigation.
   * timeoutHandler carries only timeoutRunnable, so it can be cancelled on its own; onDestroy
   * clears both.
   */
  Handler handler;
  private Handler timeoutHandler;
  /**
   * The first three runnables form a chain, each posting the next 1500 ms later, and
   * timeoutRunnable shows the slow-network message; all four are removed when the enroll request
   * returns.
   */
  private Runnable setupAccountRunnable, creatingProfileRunnable, addingCoursesRunnable, timeoutRunnable;
  private SharedPreferences preferences;
  private String mainCatName;
  private boolean childCategoryClicked;
  /**
   * When true the screen opens straight into the category section, allows up to 10 courses and
   * guards back with a confirm dialog. It is false unless the default_selection extra is present
   * and true.
   */
  boolean defaultSelection=true;
  /**
   * Registered for the local enrolled_course broadcast in onCreate and unregistered in onDestroy.
   * Once a course is enrolled elsewhere, back no longer shows the removed-all-courses popup.
   */
  private final BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
    @Override public void onReceive(Context context, Intent intent) {
      removedAllCourses = false;
    }
  };
  /**
   * countryCode is sent with every explore-category request and starts empty, leaving the choice
   * to the server. initialCountryCode keeps the first code returned; when both are IN the country
   * switcher stays hidden.
   */
  private String countryCode="";
  private String initialCountryCode="";
  UserSessionStore session;
  private int pageCount = 0;
  FirebaseAnalytics firebaseAnalytics;
  ActivityJoinNewCourseBinding binding;
  /**
   * courses backs the selectable CourseEnrollAdapter and exploreCourses backs the course-opening
   * ExploreCourseAdapter. Only one of the two is attached, chosen in onCreate, yet both lists are
   * cleared together whenever the view steps back.
   */
  ArrayList<Course> courses;
  CourseEnrollAdapter enrollCourseAdapter;
  ArrayList<ExploreCourseListModel> exploreCourses;
  ExploreCourseAdapter exploreCourseAdapter;
  /**
   * The adapters hold these same list objects, so the lists are always cleared and refilled in
   * place, followed by a notify call, and never reassigned.
   */
  ArrayList<Category> subCategories, childCategories;
  /**
   * mainCategories holds the sorted main categories minus the first two. exploreCategories is what
   * MainCategoryAdapter shows and is refilled from mainCategories.
   */
  private ArrayList<Category> exploreCategories, mainCategories;
  CategoryAdapter subCategoryAdapter;
  ChildCategoryAdapter childCategoryAdapter;
  /**
   * Cap on selectedCourseIds: 8 in the normal flow, 10 when defaultSelection is on.
   */
  private int maxSelectedCourses = 8;
  /**
   * selectedCourses and selectedCourseIds change together: enrollSelectedCourses sends the ids,
   * SelectedCourseAdapter shows the courses, and a removal from a chip or a row updates both.
   */
  private ArrayList<Course> selectedCourses;
  private ArrayList<String> selectedCourseIds;
  private MainCategoryAdapter mainCategoryAdapter;
  private SelectedCourseAdapter selectedCoursesAdapter;
  /**
   * headerText is set only in the leave flow. When it is non-empty, backing out to the top level
   * restores it instead of the greeting or the Explore title.
   */
  private String pageTitle = "", headerText = "";
  private CountryAdapter countryAdapter;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    // setupActivity runs before setContentView. The binding is inflated first because every later
    // step reaches views through it.
    super.onCreate(savedInstanceState);
    binding = ActivityJoinNewCourseBinding.inflate(getLayoutInflater());
    AppUtils.Companion.setupActivity(this);
    setContentView(binding.getRoot());
    firebaseAnalytics = FirebaseAnalytics.getInstance(this);
    preferences = PreferenceManager.getDefaultSharedPreferences(this);
    // A deep link saved earlier. After a successful sign-up or enrollment it is routed once and
    // then removed from preferences.
    clickedLink = preferences.getString("clicked_link", "");
    exploreCourses = new ArrayList<>();
    handler = new Handler();
    timeoutHandler = new Handler();
    exploreCategories = new ArrayList<>();

    // The quote layout stays up until the explore-category response is handled, which hides it.
    binding.layoutQuote.tvQuote.setText(AppUtils.Companion.getNextQuote(this));
    // Staged loading text while enrollment runs. The request starts with its own message, then
    // these show 1500, 3000 and 4500 ms after it as each runnable posts the next.
    setupAccountRunnable = new Runnable() {
      @Override
      public void run() {
        LoadingDialog.show(JoinNewCourseActivity.this, "Setting up account");
        handler.postDelayed(creatingProfileRunnable, 1500);
      }
    };

    creatingProfileRunnable = new Runnable() {
      @Override
      public void run() {
        LoadingDialog.show(JoinNewCourseActivity.this, "Creating Your Profile");
        handler.postDelayed(addingCoursesRunnable, 1500);
      }
    };

    addingCoursesRunnable = new Runnable() {
      @Override
      public void run() {
        LoadingDialog.show(JoinNewCourseActivity.this, "Adding your Courses");
      }
    };

    // Posted on timeoutHandler 10000 ms after an enroll request starts; if no response has come by
    // then, it replaces whatever staged message is showing.
    timeoutRunnable = new Runnable() {
      @Override
      public void run() {
        LoadingDialog.show(JoinNewCourseActivity.this, "Sorry, this is taking longer than usual. We'll keep trying to fetch your data.");
      }
    };

    session = new UserSessionStore(this);
    if (getIntent().getExtras() != null) {
      Bundle bundle = getIntent().getExtras();
      //open app from inapp notification
      if (bundle.get("source")!=null && bundle.get("source").toString().equalsIgnoreCase("Infinity In-App Notifications")) {
        AppUtils.Companion.showInAppNotification(this, bundle.getString("notiTitle"), bundle.getString("notiDes"), bundle.getString("notificationType"), bundle.getString("notificationTypeName"));
      }

      // isFirstTime picks the greeting title over the Explore title, here and in onBackPressed.
      isFirstTime = bundle.getBoolean("is_first_time", false);
      firstName = bundle.getString("first_name", "");
      if (!TextUtils.isEmpty(firstName)) {
        // Capitalisation for the greeting: first character upper-cased and the rest lower-cased,
        // so eXAMPLE becomes Example. A one-letter name also works, since substring(1) is then
        // empty.
        firstName = firstName.substring(0, 1).toUpperCase() + firstName.substring(1).toLowerCase();
      }
      lastName = bundle.getString("last_name", "");
      email = bundle.getString("email_address", "");
      password = bundle.getString("password", "");
      gender = bundle.getString("gender", "");

      // show_all_courses selects browse mode: taps go through the explore loader and open courses,
      // and no reminder is scheduled.
      showAllCourses = bundle.getBoolean("show_all_courses", false);
      catIdForCourses = bundle.getString("catIdForCourses", "");
      // The key must match the sender's spelling exactly, catNameForCOurses, or the empty default
      // is used.
      catNameForCourses = bundle.getString("catNameForCOurses", "");
      isFromLeaveActivity = bundle.getBoolean("isFromLeaveActivity", false);
      showSevenDayChallenge = bundle.getBoolean("IS_SHOW_SEVEN_DAY_CHALLENGE_POP_UP", false);
      // Defaults to true, so the half-hour reminder is scheduled unless the caller passes false or
      // browse mode is on.
      categoryNotification = bundle.getBoolean("category_notification", true);
      showCategoryCourses = bundle.getBoolean("show_category_courses", false);
      otherCategory= bundle.getString("OTHER_CATEGORY","");
      removedAllCourses = getIntent().getExtras().getBoolean("removed_all_courses", false);
      sourceUrl = bundle.getString("sourceUrl", "");
      isOpenedFromExplore = bundle.getBoolean("isOpenedFromExplore", false);
      Log.d("TAG", "onCreate: -otherCatId------"+otherCategory);
    }

    // The close icon appears only after all courses were removed; its tap goes to onBackPressed,
    // which can then show the popup.
    if (removedAllCourses) {
      binding.ivClose.setVisibility(View.VISIBLE);
    } else {
      binding.ivClose.setVisibility(View.INVISIBLE);
    }

    // An absent extra means false. A present extra without a boolean value also yields false
    // through the default.
    if (getIntent().hasExtra("default_selection")){
      defaultSelection = getIntent().getExtras().getBoolean("default_selection", false);
    }else {
      defaultSelection = false;
    }

    courses = new ArrayList<>();
    selectedCourseIds = new ArrayList<>();
    selectedCourses = new ArrayList<>();
    subCategories = new ArrayList<>();
    childCategories = new ArrayList<>();
    mainCategories = new ArrayList<>();
    LinearLayoutManager sub = new LinearLayoutManager(JoinNewCourseActivity.this);
    sub.setOrientation(RecyclerView.HORIZONTAL);

    RecyclerView courseRecyclerView = findViewById(R.id.rvCategoryCourses);
    // Both category adapters start with no selected position, which styles their cells as
    // full-width grid tiles rather than compact chips.
    subCategoryAdapter = new CategoryAdapter(subCategories, RecyclerView.NO_POSITION, false);
    binding.rvSubCategories.setAdapter(subCategoryAdapter);

    childCategoryAdapter = new ChildCategoryAdapter(childCategories, RecyclerView.NO_POSITION);
    binding.rvChildCategories.setAdapter(childCategoryAdapter);

    courseRecyclerView.setNestedScrollingEnabled(false);
    courseRecyclerView.setLayoutManager(new LinearLayoutManager(this));

    LinearLayoutManager layoutManager = new LinearLayoutManager(JoinNewCourseActivity.this);
    layoutManager.setOrientation(RecyclerView.HORIZONTAL);
    binding.rvSelectedCourses.setLayoutManager(layoutManager);
    selectedCoursesAdapter = new SelectedCourseAdapter(selectedCourses);
    binding.rvSelectedCourses.setAdapter(selectedCoursesAdapter);

    binding.cvContainer1.setOnClickListener(this);
    binding.cvContainer2.setOnClickListener(this);
    binding.llContainer3.setOnClickListener(this);
    binding.tvProceed.setOnClickListener(this);
    binding.btnViewCourses.setOnClickListener(this);
    binding.llFlagDropDown.setOnClickListener(this);
    binding.tvChangeCounty.setOnClickListener(this);
    binding.ivClose.setOnClickListener(this);

    // Category chosen earlier, read from preferences. The default "0" means none, and the
    // explore-category card below appears only when both values differ from it.
    catName = preferences.getString("catName","0");
    final String catId = preferences.getString("catId","0");

    // Explore categories need a token. For a brand-new user this is skipped, and signUpUser's
    // success calls loadExploreCategories with the token it receives.
    if (!TextUtils.isEmpty(session.getToken()))
      loadExploreCategories(session.getToken());

    // Registration here needs all five sign-up fields.
    if (!TextUtils.isEmpty(firstName) && !TextUtils.isEmpty(lastName) && !TextUtils.isEmpty(email) && !TextUtils.isEmpty(password) && !TextUtils.isEmpty(gender)) {
      DebugLog.logError("signupcalled11","hello");
      signUpUser();
    }

    // Default-selection mode: the category section opens at once, the cap rises to 10 and course
    // taps open the course, through the leave route when isFromLeaveActivity is set. headerText is
    // still empty here, so the title text is cleared.
    if (defaultSelection){
      binding.llCategorySection.setVisibility(View.VISIBLE);
      maxSelectedCourses = 10;
      exploreCourseAdapter = new ExploreCourseAdapter(this, false, exploreCourses, new ViewPositionCallback() {
        @Override
        public void onItemClick(View v, int position) {
          DebugLog.logError("enroll", "mcourse adapter clicked-ifDefault=" + position);
          if (position > -1 && position < exploreCourses.size()) {
            ExploreCourseListModel model = exploreCourses.get(position);
            if (!isFromLeaveActivity) {
              ActivityNavigator.openCourse(JoinNewCourseActivity.this, String.valueOf(model.getCourseId()));
            } else {
              ActivityNavigator.openCourseFromLeave(JoinNewCourseActivity.this, String.valueOf(model.getCourseId()));
            }
          }
        }
      });
      courseRecyclerView.setAdapter(exploreCourseAdapter);
      binding.tvTitle.setText(headerText);


    }else {
      // Main-category cache: it is reused when the JSON is non-empty and the last network load was
      // under 7 days ago (7 * 24 * 60 * 60 * 1000 = 604,800,000 ms). With no stored time, lasthit
      // is 0 and diff is the whole epoch time, so the network path runs.
      long lasthit = preferences.getLong("main_cat_list_hit", 0);
      long diff = Math.round(System.currentTimeMillis() - lasthit);
      if (!TextUtils.isEmpty(preferences.getString("main_cat_lis", ""))
          && diff < 7 * 24 * 60 * 60 * 1000L) {
        ArrayList<Category> mainCatList = new Gson()
            .fromJson(preferences.getString("main_cat_lis", ""),
                new TypeToken<ArrayList<Category>>() {}.getType());
        binding.placeholderLayout.loadingAnimation.cancelAnimation();
        binding.placeholderLayout.loadingAnimation.setVisibility(View.GONE);
        binding.placeholderLayout.llPlaceholder.setVisibility(View.GONE);
        if (mainCatList.size() != 0) {
          Gson gson = new Gson();
          // Writing the list back leaves main_cat_list_hit untouched, so the 7-day window still
          // counts from the last network load.
          preferences.edit().putString("main_cat_lis", gson.toJson(mainCatList)).apply();
          // Sorted by orderBy ascending, then the first two entries are skipped. For example,
          // orderBy values 3,1,2,5 sort to 1,2,3,5 and mainCategories gets the entries with 3 and
          // 5. subList(2, size) needs at least two entries.
          Collections.sort(mainCatList, new Comparator<Category>() {
            @Override
            public int compare(Category categoryA, Category categoryB) {
              return Integer.compare(categoryA.getOrderBy(), categoryB.getOrderBy());
            }
          });
          mainCategories.addAll(mainCatList.subList(2, mainCatList.size()));
          firebaseAnalytics.logEvent("ChooseCatScr1_view", null);
        }
      } else {
        loadMainCategories();
      }

      // Normal-flow title: a greeting with the stored first name when isFirstTime, else the
      // Explore string. The leave flow uses the fixed Select Exam text and stores it in headerText
      // for onBackPressed.
      if (!isFromLeaveActivity) {
        if (TextUtils.isEmpty(firstName)) {
          firstName = AppUtils.Companion.getStoredFirstName(this);
          if (!TextUtils.isEmpty(firstName)) {
            firstName = firstName.substring(0, 1).toUpperCase() +
                firstName.substring(1).toLowerCase();
          }
        }
        if (isFirstTime) {
          binding.tvTitle.setText(String.format("Hi %s, What are you\npreparing for?", firstName));
        } else {
          binding.tvTitle.setText(R.string.explore);
        }
        binding.tvTitle.setVisibility(View.VISIBLE);
      } else {
        headerText = "Select Exam";
        binding.tvTitle.setText("Select Exam");
        binding.tvTitle.setVisibility(View.VISIBLE);
      }
      // The normal flow keeps the cap at 8.
      maxSelectedCourses = 8;
      // Browsing (show_all_courses, whose taps fill exploreCourses) gets the course-opening
      // adapter. Every other caller's taps fill courses, so it gets the selectable enrol adapter.
      if (showAllCourses) {
        exploreCourseAdapter = new ExploreCourseAdapter(this, false, exploreCourses, new ViewPositionCallback() {
          @Override
          public void onItemClick(View v, int position) {
            DebugLog.logError("enroll", "mcourseadapterclicked-else=" + position);
            if (position > -1 && position < exploreCourses.size()) {
              ExploreCourseListModel model = exploreCourses.get(position);

              if (isFromLeaveActivity) {
                ActivityNavigator.openCourseFromLeave(JoinNewCourseActivity.this, String.valueOf(model.getCourseId()));
              } else {
                ActivityNavigator.openCourseFromExplore(JoinNewCourseActivity.this, String.valueOf(model.getCourseId()));
              }
            }
          }
        });
        courseRecyclerView.setAdapter(exploreCourseAdapter);
      } else {
        enrollCourseAdapter = new CourseEnrollAdapter(this, false, courses, new ViewPositionCallback() {
          @Override
          public void onItemClick(View v, int position) {
            // Toggle: a tapped course that is already added leaves both selection lists. Otherwise
            // it is marked added and counted.
            if (courses.get(position).isAdded()) {
              courses.get(position).setAdded(false);
              selectedCount--;
              // Removal uses equals on the id string and on the Course object.
              // ArrayList.remove(Object) drops only the first match and does nothing when the item
              // is absent.
              selectedCourseIds.remove(courses.get(position).getCourseId());
              selectedCourses.remove(courses.get(position));
            } else {
              courses.get(position).setAdded(true);
              selectedCount++;
              // The row joins the selection lists only while fewer than maxSelectedCourses ids are
              // held. With the cap at 8, a ninth tap marks the row and bumps selectedCount but
              // leaves selectedCourseIds at 8.
              if (selectedCourseIds.size() < maxSelectedCourses) {
                selectedCourseIds.add(courses.get(position).getCourseId());
                selectedCourses.add(courses.get(position));
                binding.tvProceed.setVisibility(View.VISIBLE);
              }
            }

            enrollCourseAdapter.notifyItemChanged(position);
            // Proceed visibility follows selectedCount, not the list sizes.
            if (selectedCount > 0) {
              binding.tvProceed.setVisibility(View.VISIBLE);
              binding.tvProceed.setText(R.string.proceed);
            } else {
              binding.tvProceed.setVisibility(View.GONE);
            }
            DebugLog.logError("enroll", "courseEnroll-clicked-else=" + position);
          }
        });
        courseRecyclerView.setAdapter(enrollCourseAdapter);
      }
    }

    // Reminder: unless browse mode is on, and while categoryNotification is set, a broadcast to
    // MyNotificationPublisher is scheduled 30 minutes ahead (30 * 60 * 1000 = 1,800,000 ms).
    if (!showAllCourses) {
      if (categoryNotification) {
        Intent intent = new Intent(this, JoinNewCourseActivity.class);
        Intent reminderIntent = new Intent(this, MyNotificationPublisher.class);
        if (getIntent().getExtras()!=null) {
          Bundle bundle = getIntent().getExtras();
          // The sign-up fields, password included, are removed from the bundle before it is copied
          // into the reminder intent.
          bundle.remove("first_name");
          bundle.remove("last_name");
          bundle.remove("password");
          bundle.remove("email_address");
          bundle.remove("gender");
          reminderIntent.putExtras(bundle);
        }
        // The reminder carries an intent back to this activity, plus the title, text and
        // notification identifiers that the publisher reads.
        reminderIntent.putExtra("intent", intent);
        reminderIntent.putExtra("title", "Don't miss out on learning");
        reminderIntent.putExtra("text", "Please select a category and discover the new way of learning");

        reminderIntent.putExtra("offlineNotificationTypeID", "3166");
        reminderIntent.putExtra("offlineNotificationName", "OLN_Don't_miss_out_on_learning");
        // Request code 687 is shared with the cancel in enrollSelectedCourses, so both build a
        // matching PendingIntent and a successful enrollment cancels this reminder.
        // FLAG_UPDATE_CURRENT lets a later open replace the extras, and cancelling before setExact
        // replaces any pending alarm.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(this, 687, reminderIntent, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);

        AlarmManager alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);

        // From Android 12, exact alarms need the schedule-exact-alarm permission. Without it the
        // user is sent to the system settings screen and no alarm is set this time. Older versions
        // schedule directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
          if (alarmManager != null && alarmManager.canScheduleExactAlarms()) {
            alarmManager.cancel(pendingIntent);
            alarmManager.setExact(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + (30 * 60 * 1000L), pendingIntent);
          } else {
            Intent globalIntent = new Intent(Settings.ACTION_REQUEST_SCHEDULE_EXACT_ALARM);
            startActivity(globalIntent);
          }
        } else if (alarmManager != null) {
          alarmManager.cancel(pendingIntent);
          alarmManager.setExact(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + (30 * 60 * 1000L), pendingIntent);
        }
      }
    }

    // The explore-category card needs show_category_courses plus a stored id and name that are
    // neither empty nor "0". Its tap opens CategoryCourseActivity with those two values.
    if (!showCategoryCourses || TextUtils.isEmpty(catId) || catId.equalsIgnoreCase("0") || TextUtils.isEmpty(catName) || catName.equalsIgnoreCase("0")) {
      binding.cvExploreCategoryCourses.setVisibility(View.GONE);
      binding.viewExploreDivider.setVisibility(View.GONE);
    } else {
      binding.cvExploreCategoryCourses.setVisibility(View.VISIBLE);
      binding.tvExploreCategoryCourses.setText("Explore " + catName + " Courses");
      binding.cvExploreCategoryCourses.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          firebaseAnalytics.logEvent("ExploreCourses_ViewCatCourses",null);
          Bundle b = new Bundle();
          b.putString("catId", catId);
          b.putString("catName", catName);
          startActivity(new Intent(JoinNewCourseActivity.this, CategoryCourseActivity.class).putExtras(b));
        }
      });
    }

    LocalBroadcastManager.getInstance(this).registerReceiver(broadcastReceiver, new IntentFilter("enrolled_course"));

    // Browsing a given category loads its sub-categories or courses at once, with position 0
    // marked selected.
    if (showAllCourses && !TextUtils.isEmpty(catIdForCourses)) {
      loadExploreSubcategoryCourses(catIdForCourses,catNameForCourses,0);
    }

  }

  @Override
  public void onDestroy() {
    // Pending loading messages and the delayed navigation are removed so nothing runs against a
    // destroyed activity. The shared enrollment count is reset to 0 and the receiver is released.
    handler.removeCallbacksAndMessages(null);
    timeoutHandler.removeCallbacksAndMessages(null);
    LoadingDialog.dismiss();
    CourseEnrollmentHelper.setSelectedCount(0);
    if (popupDialog != null)
      popupDialog.dismiss();
    LocalBroadcastManager.getInstance(this).unregisterReceiver(broadcastReceiver);
    super.onDestroy();
  }

  @Override
  protected void onResume() {
    super.onResume();
    DebugLog.logError("countrycode66",""+countryCode);
    // The country switcher stays hidden only when the first country returned was IN and the
    // current code is still IN. Any change of country keeps it visible.
    if (initialCountryCode.equalsIgnoreCase("IN") && initialCountryCode.equalsIgnoreCase(countryCode)){
      //hide change country
      DebugLog.logError("countrycode88",""+countryCode);
      binding.llFlagDropDown.setVisibility(View.INVISIBLE);
    }else {
      //show change country
      binding.llFlagDropDown.setVisibility(View.VISIBLE);
    }
  }

  /**
   * Fetches the explore layout for countryCode. Group 0's list gives the class and entrance-exam
   * top categories, groups 1 and 2 feed the expandable list, and group 3 supplies the Other
   * Categories heading. The returned country code, flag and analytics event update the header.
   */
  private void loadExploreCategories(String token) {
    LoadingDialog.show(this);
    CommonParams commonParams=new CommonParams.Builder()
        .add("token",token)
        .add("apiKey","YOUR_API_KEY")
        .add("countryCode",countryCode)
        .build();

    DebugLog.logError("subcategoryparams",""+countryCode);

    RestClient.getNewApiInterfaceWithRxJava().getExploreScreenCategories(commonParams.getMap())
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(new Observer<ExploreCourseCategories>() {
          @Override
          public void onSubscribe(@NonNull Disposable d) {
          }

          @Override
          public void onNext(@NonNull ExploreCourseCategories exploreCourseCategories) {
            LoadingDialog.dismiss();
            // These locals shadow the fields of the same names. The fields are reached through
            // JoinNewCourseActivity.this, as in the exploreCategories refill below.
            ArrayList<Category> mainCategories=new ArrayList<>(exploreCourseCategories.getCategories().get(0).getSubCategoryList());
            ArrayList<SubCategoryDivided> subCategories=new ArrayList<>(exploreCourseCategories.getCategories());
            String flag=exploreCourseCategories.getCountrySelectedFlag();
            // initialCountryCode is captured only on the first response, while countryCode is
            // still empty. Later responses, such as after a country pick, update only countryCode.
            if (countryCode.equalsIgnoreCase("")){
              initialCountryCode=exploreCourseCategories.getCountrySelectedCode();
            }
            countryCode=exploreCourseCategories.getCountrySelectedCode();
            // Unlike onResume, this hides the switcher whenever the returned code is IN, whatever
            // the initial country was.
            if (countryCode.equalsIgnoreCase("IN")) {
              //hide international
              DebugLog.logError("countrycode11",""+countryCode);
              binding.llFlagDropDown.setVisibility(View.INVISIBLE);
            }else {
              //show international
              binding.llFlagDropDown.setVisibility(View.VISIBLE);
            }
            String eventName = String.format("ExploreScr_%s_view", exploreCourseCategories.getCountrySelectedName());
            if (!TextUtils.isEmpty(eventName))
              firebaseAnalytics.logEvent(eventName, null);
            else
              firebaseAnalytics.logEvent("ExploreScr_view", null);

            loadCountryFlag(flag);
            // An empty first group hides the top-category row. With a single entry only the class
            // title is set, and entranceExamId keeps its earlier value.
            if (mainCategories.size()!=0) {
              binding.llMainCategories.setVisibility(View.VISIBLE);
              binding.tvClassTitle.setText(mainCategories.get(0).getTitle());
            }else {
              binding.llMainCategories.setVisibility(View.GONE);
            }
            if (mainCategories.size()>1) {
              binding.tvEntranceExamTitle.setText(mainCategories.get(1).getTitle());
              entranceExamId=mainCategories.get(1).getId();
            }
            // Index 0 of the first group is the class category and index 1 the entrance-exam
            // category. The entrance-exam id is read only when a second entry exists.
            mainCategoryId=mainCategories.get(0).getId();
            DebugLog.logError("entranceExamId11",""+entranceExamId);
            // If the user is inside the class or entrance view, for example after picking a new
            // country, the screen steps back one level so the refreshed data is shown.
            if (isClassCategory || isEntranceCategory){
              onBackPressed();
            }
            // A fourth group supplies the two-line Other Categories heading: bold title over a
            // smaller subtitle. exploreCategories is refilled from the field mainCategories, not
            // from the local list.
            if (subCategories.size()>3) {
              binding.tvOtherCategories.setText(AppUtils.Companion.toSpanned(String.format(
                  "<b>%s</b><br><small><small>%s</small></small>",
                  subCategories.get(3).getCatTitleHeading(),
                  subCategories.get(3).getSubCatTitleHeading())));
              exploreCategories.clear();
              exploreCategories.addAll(JoinNewCourseActivity.this.mainCategories);
            }
            // With two or more groups, groups 1 and 2 become sections of the expandable list;
            // exactly two groups give only group 1. The inner size check repeats the outer guard.
            if (subCategories.size() > 1) {
              ArrayList<SubCategoryDivided> selectedSubCategory = new ArrayList<>();
              if (subCategories.size() > 1) {
                selectedSubCategory.add(subCategories.get(1));
              }
              if (subCategories.size() > 2) {
                selectedSubCategory.add(subCategories.get(2));
              }
              SubCategoryGroupAdapter testGroupAdapter = new SubCategoryGroupAdapter(selectedSubCategory);
              binding.elvSubCategories.setVisibility(View.VISIBLE);
              // Returning true consumes group clicks, so sections cannot be collapsed. Every group
              // is expanded right after the adapter is set.
              binding.elvSubCategories.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
                @Override
                public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                  return true;
                }
              });
              binding.elvSubCategories.setAdapter(testGroupAdapter);
              for (int i = 0; i < testGroupAdapter.getGroupCount(); i++) {
                binding.elvSubCategories.expandGroup(i);
              }
            }else {
              // Single-group response: the expandable list is hidden and group 0's categories fill
              // subCategories as a two-column grid with nothing selected, and the course lists are
              // cleared. An empty group returns early, which leaves the quote screen up because
              // the last two steps are skipped.
              binding.elvSubCategories.setVisibility(View.GONE);
              ArrayList<Category> categories=subCategories.get(0).getSubCategoryList();
              if (categories.size()==0){
                return;
              }
              boolean selectedItem = defaultSelection;
              JoinNewCourseActivity.this.subCategories.clear();
              JoinNewCourseActivity.this.subCategories.addAll(categories);

              JoinNewCourseActivity.this.courses.clear();
              JoinNewCourseActivity.this.exploreCourses.clear();
              binding.llCourseHeader.setVisibility(View.GONE);
              if (exploreCourseAdapter != null)
                exploreCourseAdapter.notifyDataSetChanged();
              if (enrollCourseAdapter != null)
                enrollCourseAdapter.notifyDataSetChanged();
              GridLayoutManager mainGrid1 = new GridLayoutManager(JoinNewCourseActivity.this, 2);
              binding.rvSubCategories.setLayoutManager(mainGrid1);
              binding.rvSubCategories.setItemAnimator(new DefaultItemAnimator());
              subCategoryAdapter.setSelectedPosition(RecyclerView.NO_POSITION);
              subCategoryAdapter.notifyDataSetChanged();
            }
            // The quote placeholder is hidden and the scroll view revealed only once the response
            // has been handled.
            binding.layoutQuote.getRoot().setVisibility(View.GONE);
            binding.scrollView.setVisibility(View.VISIBLE);

          }

          @Override
          public void onError(@NonNull Throwable e) {
            // Any error shows a dialog: onSecondaryClick reloads with the current token and
            // onPrimaryClick does nothing. An exception while showing it, such as when the
            // activity is gone, is dropped.
            try {
              LoadingDialog.dismiss();
              TwoButtonDialog.create(JoinNewCourseActivity.this)
                  .showDialog("Error",
                      e.getMessage(),
                      getString(R.string.retry),
                      getString(R.string.cancel),
                      false,
                      new TwoButtonDialog.ConfirmCallback() {
                        @Override
                        public void onPrimaryClick() { }

                        @Override
                        public void onSecondaryClick() {
                          loadExploreCategories(session.getToken());
                        }
                      });
            } catch (Exception ex) {
            }
          }

          @Override
          public void onComplete() {
          }
        });
  }

  /**
   * Browse-mode loader for one category. A response with sub-courses turns them into child
   * categories in a two-column grid. A response with only courses fills exploreCourses and turns
   * the sub-categories into a horizontal strip with selectedPosition marked.
   */
  private void loadExploreSubcategoryCourses(String categoryId, String categoryName, int selectedPosition) {
    // The loading dialog is shown only on a live activity.
    if (!isFinishing() && !isDestroyed()) {
      LoadingDialog.show(this);
    }
    CommonParams commonParams = new CommonParams.Builder()
        .add("token", session.getToken())
        .add("apiKey", "YOUR_API_KEY")
        .add("CategoryId", categoryId)
        .build();

    DebugLog.logVerbose("apicall forexplore", "ApiParams: CategoryId="+categoryId);
    DebugLog.logError("categoryIdHello",""+categoryId);

    RestClient.getNewApiInterfaceWithRxJava().getExploreCourseSubcategoryCourseList(commonParams.getMap())
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(new Observer<ExploreCourseSubcategoriesCourses>() {
          @Override
          public void onSubscribe(@io.reactivex.rxjava3.annotations.NonNull Disposable d) {

          }

          @Override
          public void onNext(@NonNull ExploreCourseSubcategoriesCourses aResponse) {
            if (aResponse != null) {
              pageCount++;
              // Sub-courses take precedence when a response holds both sub-courses and courses.
              if (aResponse.getSubCourses()!=null && aResponse.getSubCourses().size() != 0) {
                if (LoadingDialog.isShowing()) {
                  LoadingDialog.dismiss();
                }
                binding.llCategorySection.setVisibility(View.VISIBLE);

                if (isSingleCategoryMode) {
                  DebugLog.logError("helloqqqqcccc11", "hello33");
                  binding.llSingleCategoryHeader.setVisibility(View.GONE);
                }

                // Before the child list is rebuilt, the tapped entry is highlighted in whichever
                // list was showing: child categories if any, otherwise the sub-category strip,
                // which also retitles the screen.
                if (childCategories.size() != 0) {
                  DebugLog.logError("helloqqqqcccc", "hello33");
                  GridLayoutManager mainGrid = new GridLayoutManager(JoinNewCourseActivity.this, 2);
                  binding.rvChildCategories.setLayoutManager(mainGrid);
                  binding.rvChildCategories.smoothScrollToPosition(selectedPosition);
                  childCategoryAdapter.setSelectedPosition(selectedPosition);
                  childCategoryAdapter.notifyDataSetChanged();
                } else if (subCategories.size() != 0) {
                  DebugLog.logError("helloqqqqbbbb", "hello33");
                  LinearLayoutManager sub = new LinearLayoutManager(JoinNewCourseActivity.this);
                  sub.setOrientation(RecyclerView.HORIZONTAL);
                  binding.rvSubCategories.setLayoutManager(sub);
                  binding.rvSubCategories.smoothScrollToPosition(selectedPosition);
                  subCategoryAdapter.setSelectedPosition(selectedPosition);
                  subCategoryAdapter.notifyDataSetChanged();
                  DebugLog.logError("hellosub3", "hello");
                  binding.tvTitle.setText(R.string.select_a_sub_category);
                } else {
                  DebugLog.logError("hellosub4", "hello");
                  DebugLog.logError("helloqqqq", "hello33");
                  binding.tvTitle.setText(R.string.select_a_sub_category);
                }

                // Each CourseSubCategory becomes a Category with its id, title and orderBy. The
                // child grid is then redrawn with no selection.
                childCategories.clear();
                for (CourseSubCategory courseSubCategory : aResponse.getSubCourses()) {
                  Category category = new Category(courseSubCategory.getId(), courseSubCategory.getCategoryTitle(), courseSubCategory.getOrderBy());
                  childCategories.add(category);
                }

                courses.clear();
                exploreCourses.clear();
                binding.llCourseHeader.setVisibility(View.GONE);
                if (exploreCourseAdapter != null)
                  exploreCourseAdapter.notifyDataSetChanged();
                if (enrollCourseAdapter != null)
                  enrollCourseAdapter.notifyDataSetChanged();

                childCategoryAdapter.setSelectedPosition(RecyclerView.NO_POSITION);
                childCategoryAdapter.notifyDataSetChanged();
                GridLayoutManager mainGrid = new GridLayoutManager(JoinNewCourseActivity.this, 2);
                binding.rvChildCategories.setLayoutManager(mainGrid);
                binding.rvChildCategories.setItemAnimator(new DefaultItemAnimator());
              } else if (aResponse.getCourses()!=null && aResponse.getCourses().size() != 0) {
                // Courses-only response: the child level is cleared, the sub-category strip marks
                // selectedPosition, and the title reads, for categoryName Maths, All Maths
                // Courses.
                DebugLog.logError("helloqqqq11", "hello33");
                if (binding.llCategorySection.getVisibility() == View.GONE) {
                  binding.llCategorySection.setVisibility(View.VISIBLE);
                }
                if (isSingleCategoryMode) {
                  subCategories.addAll(JoinNewCourseActivity.this.subCategories);
                  subCategoryAdapter.notifyDataSetChanged();
                  binding.llSingleCategoryHeader.setVisibility(View.GONE);
                }
                LinearLayoutManager sub = new LinearLayoutManager(JoinNewCourseActivity.this);
                sub.setOrientation(RecyclerView.HORIZONTAL);
                binding.rvSubCategories.setLayoutManager(sub);
                binding.rvSubCategories.smoothScrollToPosition(selectedPosition);
                subCategoryAdapter.setSelectedPosition(selectedPosition);
                subCategoryAdapter.notifyDataSetChanged();

                childCategories.clear();
                if(childCategoryAdapter != null)
                childCategoryAdapter.notifyDataSetChanged();
                binding.tvTitle.setText(String.format("All %s Courses", categoryName));
                binding.llCourseHeader.setVisibility(View.GONE);
                binding.llSubCategories.setVisibility(View.GONE);
                binding.llCourseHeader.setVisibility(View.GONE);
                courses.clear();
                exploreCourses.clear();
                exploreCourses.addAll(aResponse.getCourses());
                if (exploreCourseAdapter != null)
                  exploreCourseAdapter.notifyDataSetChanged();
                if (enrollCourseAdapter != null)
                  enrollCourseAdapter.notifyDataSetChanged();
                // Scrolls back to the top of the category section so the new course list starts in
                // view.
                binding.llCategorySection.scrollTo(0, 0);
                if (LoadingDialog.isShowing()) {
                  LoadingDialog.dismiss();
                }
              }
            }
            else{
              // A null response and a failed request both close the dialog and show the generic
              // error toast.
              if (LoadingDialog.isShowing()) {
                LoadingDialog.dismiss();
              }
              Toast.makeText(JoinNewCourseActivity.this, R.string.something_went_wrong, Toast.LENGTH_LONG).show();
            }

          }

            @Override
          public void onError(@io.reactivex.rxjava3.annotations.NonNull Throwable e) {
            if (LoadingDialog.isShowing()) {
              LoadingDialog.dismiss();
            }
            Toast.makeText(JoinNewCourseActivity.this, R.string.something_went_wrong, Toast.LENGTH_LONG).show();

          }

          @Override
          public void onComplete() {

          }
        });
  }

  /**
   * Loads the main categories behind a placeholder with a quote and an animation. On success the
   * list is cached with a timestamp, sorted by orderBy and kept from index 2 on.
   */
  private void loadMainCategories() {
    binding.placeholderLayout.llPlaceholder.setVisibility(View.VISIBLE);
    binding.placeholderLayout.tvPlaceholderMessage.setText(AppUtils.Companion.getNextQuote(this));
    binding.placeholderLayout.loadingAnimation.playAnimation();
    binding.placeholderLayout.loadingAnimation.setVisibility(View.VISIBLE);
    binding.placeholderLayout.llNoInternet.setVisibility(View.GONE);
    CommonParams.Builder builder = new CommonParams.Builder()
        .add("token", session.getToken())
        .add("apiKey","YOUR_API_KEY");
    CommonParams commonParams = builder.build();
    DebugLog.logError("apicall", "getMainCategories");
    RestClient.getNewApiInterface().getMainCategories(commonParams.getMap())
        .enqueue(new ResponseResolver<ArrayList<Category>>(this, "GetMainCategoriesList", commonParams.toString()) {
      @Override
      public void failure(APIError error) {
        binding.placeholderLayout.loadingAnimation.cancelAnimation();
        binding.placeholderLayout.loadingAnimation.setVisibility(View.GONE);
        binding.placeholderLayout.llPlaceholder.setVisibility(View.VISIBLE);
        // No connection: the placeholder stays, with a retry link that calls this method again.
        // Other errors show the message in the placeholder and in a dialog whose onSecondaryClick
        // retries.
        if (error.isNoInternet()) {
          binding.placeholderLayout.llNoInternet.setVisibility(View.VISIBLE);
          binding.placeholderLayout.tvRetry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
              loadMainCategories();
            }
          });
        } else {
          binding.placeholderLayout.tvPlaceholderMessage.setText(error.getMessage());
          binding.placeholderLayout.llNoInternet.setVisibility(View.GONE);
          TwoButtonDialog.create(JoinNewCourseActivity.this)
              .showDialog("Error",
                  error.getMessage(),
                  getString(R.string.retry),
                  getString(R.string.cancel),
                  false,
                  new TwoButtonDialog.ConfirmCallback() {
                    @Override
                    public void onPrimaryClick() { }

                    @Override
                    public void onSecondaryClick() {
                      loadMainCategories();
                    }
                  });
        }
      }

      @Override
      public void success(ArrayList<Category> mainCategoryList) {
        binding.placeholderLayout.loadingAnimation.cancelAnimation();
        binding.placeholderLayout.loadingAnimation.setVisibility(View.GONE);
        binding.placeholderLayout.llPlaceholder.setVisibility(View.GONE);
        if (mainCategoryList.size() != 0) {
          // The JSON and its time are saved before sorting, so the cache keeps server order and
          // the cached path in onCreate sorts again on read. After the sort, indexes 0 and 1 are
          // skipped, so at least two entries are needed.
          Gson gson = new Gson();
          preferences.edit().putString("main_cat_lis", gson.toJson(mainCategoryList)).apply();
          preferences.edit().putLong("main_cat_list_hit", System.currentTimeMillis()).apply();

          Collections.sort(mainCategoryList, new Comparator<Category>() {
            @Override
            public int compare(Category categoryA, Category categoryB) {
              return Integer.compare(categoryA.getOrderBy(), categoryB.getOrderBy());
            }
          });

          mainCategories.addAll(mainCategoryList.subList(2, mainCategoryList.size()));
          firebaseAnalytics.logEvent("ChooseCatScr1_view",null);
        }
      }
    });
  }

  /**
   * Registers a user from the intent's sign-up fields, adding the install referrer and the deep
   * link saved in preferences.
   */
  private void signUpUser() {
    LoadingDialog.show(this);
    String referrer = preferences.getString("install_referrer", "");
    // registrationUrl combines the two sources. Referrer r and link u give "Referrer: r URL: u", a
    // link alone gives " URL: u" with its leading space, and neither gives an empty string.
    StringBuilder registrationUrl = new StringBuilder();
    if (!TextUtils.isEmpty(referrer)) {
      registrationUrl.append("Referrer: ");
      registrationUrl.append(referrer);
    }
    if (!TextUtils.isEmpty(clickedLink)) {
      registrationUrl.append(" URL: ");
      registrationUrl.append(clickedLink);
    }
    // FullName joins first and last name with one space. AppVersion is sent as the fixed value
    // 375, and the carrier and country values come from AppConstants.
    CommonParams commonParams = new CommonParams.Builder()
        .add("apiKey", "YOUR_API_KEY")
        .add("FullName", firstName + " " + lastName)
        .add("Email", email)
        .add("Password", password)
        .add("Gender", gender)
        .add("PhoneNumber", "")
        .add("AppVersion", 375)
        .add("registrationUrl", registrationUrl.toString())
        .add("AndroidAdvertiserId", preferences.getString("AndroidAdvertiserId", ""))
        .add("ER_CarrierName", ""+ AppConstants.carrierName)
        .add("ER_CountryCode", ""+ AppConstants.countryCode)
        .build();

    RestClient.getNewApiInterface().signUp(commonParams.getMap())
        .enqueue(new ResponseResolver<UserData>(this,"Signup",commonParams.toString()) {
      @Override
      public void success(UserData userData) {
        if (LoadingDialog.isShowing())
          LoadingDialog.dismiss();
        DebugLog.logError("signupcalled22","hello");

        // These steps run for any successful response, before the user id is checked: the success
        // panel appears, today's date is stored and accounts_created goes up by one.
        binding.llSignUpSuccess.setVisibility(View.VISIBLE);

        saveRegistrationDate();
        int accCreated = preferences.getInt("accounts_created", 0);
        preferences.edit().putInt("accounts_created", accCreated + 1).apply();
        preferences.edit().putBoolean("new_account", true).apply();
        // A positive user id means an account was made: the login reminder is cancelled,
        // categories load with the new token, the session is updated and the demo preferences are
        // fetched.
        if (userData != null && userData.getUserId() > 0) {
          DebugLog.logError("signupcalled","hello");
          firebaseAnalytics.logEvent("SignUp_signup_successful",null);
          AppUtils.Companion.cancelLoginReminder(JoinNewCourseActivity.this);
          loadExploreCategories(userData.getToken());
          UserSessionStore.getInstance(JoinNewCourseActivity.this).updateUserData(userData);
          fetchDemoPreferences(JoinNewCourseActivity.this,userData.getToken(),userData);
          preferences.edit().putString("infinity_device_limit", "").apply();

          // If the server says to show courses, the user goes straight to HomeActivity in a
          // cleared task, and any saved deep link is routed once and removed. Otherwise the user
          // stays here to pick courses.
          if (userData.isShowCourses()) {
            if (LoadingDialog.isShowing())
              LoadingDialog.dismiss();

            CourseEnrollmentHelper.setSelectedCount(0);
            finish();
            Intent intent1 = new Intent(JoinNewCourseActivity.this, HomeActivity.class);
            intent1.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent1);
            if (!TextUtils.isEmpty(clickedLink)) {
              Uri uri_result = Uri.parse(clickedLink);
              AppUtils.Companion.routeUri(uri_result, JoinNewCourseActivity.this, "Explore Course");
              preferences.edit().remove("clicked_link").apply();
            }
          }
        }
        else{
          // A null user or an id of 0 or less shows the credentials warning and closes the screen
          // on OK.
          CommonAlertDialog.create(JoinNewCourseActivity.this).showDialog(getString(R.string.warning),
              getString(R.string.error_credentials),getString(R.string.okay),false,new CommonAlertDialog.ButtonClickListener() {
                @Override
                public void onButtonClick() {
                  finish();
                }
              });

        }
      }

      @Override
      public void failure(APIError error) {
        // Status 402 gets a choice: onPrimaryClick closes the screen, and onSecondaryClick opens
        // LoginActivity with the email prefilled. Any other failure shows the message and closes
        // on OK.
        if (error.getStatusCode() == 402) {
          binding.llSignUpSuccess.setVisibility(View.GONE);
          DebugLog.logError("helloSignupError","error");
          TwoButtonDialog.create(JoinNewCourseActivity.this).showDialog(getString(R.string.error),
              error.getMessage(),getString(R.string.okay),getString(R.string.cancel),false,new TwoButtonDialog.ConfirmCallback() {
                @Override
                public void onPrimaryClick() {
                  finish();
                }

                @Override
                public void onSecondaryClick() {
                  startActivity(new Intent(JoinNewCourseActivity.this, LoginActivity.class).putExtra("email", email));
                  finish();
                }
              });
        } else {
          DebugLog.logError("helloSignupError1","error");
          CommonAlertDialog.create(JoinNewCourseActivity.this).showDialog(getString(R.string.error),
              error.getMessage(),getString(R.string.okay),false,new CommonAlertDialog.ButtonClickListener() {
                @Override
                public void onButtonClick() {
                  finish();
                }
              });
        }

      }
    });
  }

  /**
   * Requests the divided sub-category list for one main category in the current country.
   * SubCategoryResolver receives the response along with this activity and the id.
   */
  final void loadDividedSubCategories(String id) {
    CommonParams commonParams = new CommonParams.Builder()
        .add("token", session.getToken())
        .add("apiKey","YOUR_API_KEY")
        .add("MainCategoryId", id)
        .add("countryCode", countryCode)
        .build();
    RestClient.getNewApiInterface().getDividedSubCategoriesList(commonParams.getMap())
        .enqueue(new SubCategoryResolver(this, this, false, "GetSubCategoriesListDivided", commonParams.toString(),id));
  }

  /**
   * Normal-flow loader for a tapped sub-category or child category. CourseResolver gets the
   * position, id and name to apply the response, and sourceUrl from the intent is sent along.
   */
  final void loadSubCategoriesOrCourses(String categoryId, String categoryName, int selectedPosition) {
    CommonParams.Builder builder = new CommonParams.Builder()
        .add("token", session.getToken())
        .add("apiKey","YOUR_API_KEY")
        .add("CategoryId", categoryId)
        .add("sourceUrl", sourceUrl);

    final CommonParams commonParams = builder.build();
    RestClient.getNewApiInterface().getSubCategoriesOrCoursesList(commonParams.getMap())
        .enqueue(new CourseResolver(this, this, false,"Enroll_GetSubCategoriesOrCoursesList",commonParams.toString(),selectedPosition,categoryId,categoryName));
  }

  /**
   * Enrolls every id in selectedCourseIds with one request. The ids are comma-joined, so [12, 40]
   * is sent as 12,40 and an empty list as an empty string.
   */
  private void enrollSelectedCourses(final String loadingMsg) {
    LoadingDialog.show(this, loadingMsg);

    CommonParams.Builder builder = new CommonParams.Builder()
        .add("token", session.getToken())
        .add("apiKey","YOUR_API_KEY")
        .add("CourseIdListCommaSeprated", TextUtils.join(",", selectedCourseIds));
    CommonParams commonParams = builder.build();
    // The staged messages and the 10-second timeout start before the request goes out; both
    // outcomes below remove them.
    handler.postDelayed(setupAccountRunnable, 1500);
    timeoutHandler.postDelayed(timeoutRunnable, 10000);
    RestClient.getNewApiInterface().enrollMultipleCourses(commonParams.getMap())
        .enqueue(new ResponseResolver<StatusMessage>(this,"EnrollMultipleCourses",commonParams.toString()) {
      @Override
      public void success(StatusMessage statusMessage) {
        // On success, cached preferences and stored course rows are cleared, the category reminder
        // is cancelled through the shared request code 687, and CourseCacheTask runs.
        clearCachedData();
        Intent reminderIntent = new Intent(JoinNewCourseActivity.this, MyNotificationPublisher.class);
        PendingIntent sender = PendingIntent.getBroadcast(JoinNewCourseActivity.this, 687, reminderIntent, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
        AlarmManager alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
        if (alarmManager != null)
          alarmManager.cancel(sender);

        new CourseCacheTask(JoinNewCourseActivity.this).execute();

        // All staged messages and the timeout are cancelled before the short wait, so none can
        // appear during navigation.
        handler.removeCallbacks(setupAccountRunnable);
        handler.removeCallbacks(creatingProfileRunnable);
        handler.removeCallbacks(addingCoursesRunnable);
        timeoutHandler.removeCallbacks(timeoutRunnable);

        // Navigation waits 1000 ms, then closes this screen and opens HomeActivity as a new
        // cleared task, routing and removing any saved deep link.
        handler.postDelayed(new Runnable() {
          @Override
          public void run() {
            if (LoadingDialog.isShowing()) {
              LoadingDialog.dismiss();
            }

            CourseEnrollmentHelper.setSelectedCount(0);
            finish();
            Intent intent1 = new Intent(JoinNewCourseActivity.this, HomeActivity.class);
            intent1.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent1);

            if (!TextUtils.isEmpty(clickedLink)) {
              Uri uri_result = Uri.parse(clickedLink);
              AppUtils.Companion.routeUri(uri_result, JoinNewCourseActivity.this, "Explore Course");
              preferences.edit().remove("clicked_link").apply();
            }
          }
        }, 1000);
      }

      @Override
      public void failure(APIError error) {
        // Failure also cancels the staged messages first; a retry posts them again.
        handler.removeCallbacks(setupAccountRunnable);
        handler.removeCallbacks(creatingProfileRunnable);
        handler.removeCallbacks(addingCoursesRunnable);
        timeoutHandler.removeCallbacks(timeoutRunnable);

        // The first failure (attemptCount 1) raises the count to 2 and retries with a new message.
        // The second failure shows a dialog whose onSecondaryClick resets the count to 1 and
        // starts the two-try cycle again.
        if (attemptCount < 2) {
          runOnUiThread(new Runnable() {
            @Override
            public void run() {
              attemptCount++;
              enrollSelectedCourses("This is taking a bit longer, please wait...");
            }
          });
        } else if (attemptCount == 2) {
          LoadingDialog.dismiss();
          TwoButtonDialog.create(JoinNewCourseActivity.this).showDialog("Error", error.getMessage(),
              getString(R.string.retry), getString(R.string.cancel), false, new TwoButtonDialog.ConfirmCallback() {
                @Override
                public void onPrimaryClick() { }

                @Override
                public void onSecondaryClick() {
                  runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                      attemptCount = 1;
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
   * Fetches the country list and opens the picker with it. Errors are ignored, so on failure the
   * picker does not appear.
   */
  private void loadInternationalCountries() {
    CommonParams commonParams = new CommonParams.Builder()
        .add("token", session.getToken())
        .add("apiKey","YOUR_API_KEY")
        .build();

    RestClient.getNewApiInterfaceWithRxJava().getInternationalCountries(commonParams.getMap())
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(new Observer<ArrayList<CountryModel>>() {
          @Override
          public void onSubscribe(@NonNull Disposable d) {

          }

          @Override
          public void onNext(@NonNull ArrayList<CountryModel> countries) {
            showCountryPicker(countries);
          }

          @Override
          public void onError(@NonNull Throwable e) {

          }

          @Override
          public void onComplete() {

          }
        });
  }


  /**
   * Static, so it can run with any activity. It loads the user's server-side demo and activation
   * flags, copies each known key, matched ignoring case, into a DemoSharedPrefs, and writes them
   * through the activity. Unknown keys are skipped and errors are ignored.
   */
  public static void fetchDemoPreferences(Activity activity, String token, UserData userData){
    CommonParams commonParams = new CommonParams.Builder()
        .add("token", token)
        .add("apiKey","YOUR_API_KEY")
        .build();

    RestClient.getNewApiInterfaceWithRxJava().getSharedPreferences(commonParams.getMap())
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(new Observer<DemoPref>() {
          @Override
          public void onSubscribe(@NonNull Disposable d) {

          }

          @Override
          public void onNext(@NonNull DemoPref demoPref) {
            // A missing or empty list writes nothing, so the stored values stay as they were.
            if (demoPref.getSharedPreferences() != null && demoPref.getSharedPreferences().size() != 0) {
              ArrayList<DemoPref.SharedPreference> prefs=demoPref.getSharedPreferences();
              DemoSharedPrefs demoSharedPrefs = new DemoSharedPrefs();
              for (DemoPref.SharedPreference sharedPreference:prefs){
                if (sharedPreference.getKey().equalsIgnoreCase("demoReport")){
                  demoSharedPrefs.setDemoReport(sharedPreference.getValue());
                }
                else if (sharedPreference.getKey().equalsIgnoreCase("demoHaveDoubt")){
                  demoSharedPrefs.setDemoHaveDoubt(sharedPreference.getValue());
                }
                else if (sharedPreference.getKey().equalsIgnoreCase("demoAnswer")){
                  demoSharedPrefs.setDemoAnswer(sharedPreference.getValue());
                }
                else if (sharedPreference.getKey().equalsIgnoreCase("demoContacts")){
                  demoSharedPrefs.setDemoContacts(sharedPreference.getValue());
                }
                else if (sharedPreference.getKey().equalsIgnoreCase("demoContactChat")){
                  demoSharedPrefs.setDemoContactChat(sharedPreference.getValue());
                }
                else if (sharedPreference.getKey().equalsIgnoreCase("demoCourseContent")){
                  demoSharedPrefs.setDemoCourseContent(sharedPreference.getValue());
                }
                else if (sharedPreference.getKey().equalsIgnoreCase("demoImproveCourse")){
                  demoSharedPrefs.setDemoImproveCourse(sharedPreference.getValue());
                }
                else if (sharedPreference.getKey().equalsIgnoreCase("demoLeaveCourse")){
                  demoSharedPrefs.setDemoLeaveCourse(sharedPreference.getValue());
                }
                else if (sharedPreference.getKey().equalsIgnoreCase("demoWriteUp")){
                  demoSharedPrefs.setDemoWriteUp(sharedPreference.getValue());
                }
                else if (sharedPreference.getKey().equalsIgnoreCase("demoForumRules")){
                  demoSharedPrefs.setDemoForumRules(sharedPreference.getValue());
                }
                else if (sharedPreference.getKey().equalsIgnoreCase("demoSearchContent")){
                  demoSharedPrefs.setDemoSearchContent(sharedPreference.getValue());
                }
                else if (sharedPreference.getKey().equalsIgnoreCase("demoSearchCourse")){
                  demoSharedPrefs.setDemoSearchCourse(sharedPreference.getValue());
                }
                else if (sharedPreference.getKey().equalsIgnoreCase("demoSearchTest")){
                  demoSharedPrefs.setDemoSearchTest(sharedPreference.getValue());
                }
                else if (sharedPreference.getKey().equalsIgnoreCase("demoSearchPeople")){
                  demoSharedPrefs.setDemoSearchPeople(sharedPreference.getValue());
                }
                else if (sharedPreference.getKey().equalsIgnoreCase("demoSubCourse")){
                  demoSharedPrefs.setDemoSubCourse(sharedPreference.getValue());
                }
                else if (sharedPreference.getKey().equalsIgnoreCase("demoSubCourseAll")){
                  demoSharedPrefs.setDemoSubCourseAll(sharedPreference.getValue());
                }
                else if (sharedPreference.getKey().equalsIgnoreCase("demoSubCourseVideo")){
                  demoSharedPrefs.setDemoSubCourseVideo(sharedPreference.getValue());
                }
                else if (sharedPreference.getKey().equalsIgnoreCase("demoSubCourseDocs")){
                  demoSharedPrefs.setDemoSubCourseDocs(sharedPreference.getValue());
                }
                else if (sharedPreference.getKey().equalsIgnoreCase("demoSubCourseTests")){
                  demoSharedPrefs.setDemoSubCourseTests(sharedPreference.getValue());
                }
                else if (sharedPreference.getKey().equalsIgnoreCase("demoUpvote")){
                  demoSharedPrefs.setDemoUpvote(sharedPreference.getValue());
                }
                else if (sharedPreference.getKey().equalsIgnoreCase("demoStudyGroup")){
                  demoSharedPrefs.setDemoStudyGroup(sharedPreference.getValue());
                }
                else if (sharedPreference.getKey().equalsIgnoreCase("demoInvite")){
                  demoSharedPrefs.setDemoInvite(sharedPreference.getValue());
                }
                else if (sharedPreference.getKey().equalsIgnoreCase("demoRecentlyViewed")){
                  demoSharedPrefs.setDemoRecentlyViewed(sharedPreference.getValue());
                }
                else if (sharedPreference.getKey().equalsIgnoreCase("demoEnrolledCourses")){
                  demoSharedPrefs.setDemoEnrolledCourses(sharedPreference.getValue());
                }
                else if (sharedPreference.getKey().equalsIgnoreCase("demoRecommendedCourses")){
                  demoSharedPrefs.setDemoRecommendedCourses(sharedPreference.getValue());
                }else if (sharedPreference.getKey().equalsIgnoreCase("demoTrendingTests")){
                  demoSharedPrefs.setDemoTrendingTests(sharedPreference.getValue());
                }else if (sharedPreference.getKey().equalsIgnoreCase("demoRecentContent")){
                  demoSharedPrefs.setDemoRecentContent(sharedPreference.getValue());
                }
                else if (sharedPreference.getKey().equalsIgnoreCase("demoLeaveLearn")){
                  demoSharedPrefs.setDemoLeaveLearn(sharedPreference.getValue());
                }
                else if (sharedPreference.getKey().equalsIgnoreCase("demoDynamicTest")){
                  demoSharedPrefs.setDemoDynamicTest(sharedPreference.getValue());
                }
                else if (sharedPreference.getKey().equalsIgnoreCase("demoLearnTab")){
                  demoSharedPrefs.setDemoLearnTab(sharedPreference.getValue());
                }
                else if (sharedPreference.getKey().equalsIgnoreCase("demoDiscussTab")){
                  demoSharedPrefs.setDemoDiscussTab(sharedPreference.getValue());
                }
                else if (sharedPreference.getKey().equalsIgnoreCase("demoProfileTab")){
                  demoSharedPrefs.setDemoProfileTab(sharedPreference.getValue());
                }
                else if (sharedPreference.getKey().equalsIgnoreCase("demoPhoneRotate")){
                  demoSharedPrefs.setDemoPhoneRotate(sharedPreference.getValue());
                }
                else if (sharedPreference.getKey().equalsIgnoreCase("userActivationReadDoc")){
                  // The user-activation keys are also logged along with their values.
                  DebugLog.logError("userActivationReadDoc",""+sharedPreference.getValue());
                  demoSharedPrefs.setUserActivationReadDoc(sharedPreference.getValue());
                }
                else if (sharedPreference.getKey().equalsIgnoreCase("userActivationAttemptTest")){
                  DebugLog.logError("userActivationAttemptTest",""+sharedPreference.getValue());
                  demoSharedPrefs.setUserActivationAttemptTest(sharedPreference.getValue());
                }
                else if (sharedPreference.getKey().equalsIgnoreCase("userActivationWatchVideo")){
                  DebugLog.logError("userActivationWatchVideo",""+sharedPreference.getValue());
                  demoSharedPrefs.setUserActivationWatchVideo(sharedPreference.getValue());
                }
                else if (sharedPreference.getKey().equalsIgnoreCase("userActivationDynamicTest")){
                  DebugLog.logError("userActivationDynamicTest",""+sharedPreference.getValue());
                  demoSharedPrefs.setUserActivationDynamicTest(sharedPreference.getValue());
                }
                else if (sharedPreference.getKey().equalsIgnoreCase("userActivationExploreCourse")){
                  DebugLog.logError("userActivationExploreCourse",""+sharedPreference.getValue());
                  demoSharedPrefs.setUserActivationExploreCourse(sharedPreference.getValue());
                }
                else if (sharedPreference.getKey().equalsIgnoreCase("userActivationCourse")){
                  DebugLog.logError("userActivationCourse",""+sharedPreference.getValue());
                  demoSharedPrefs.setUserActivationCourse(sharedPreference.getValue());
                }
                else if (sharedPreference.getKey().equalsIgnoreCase("userActivationComplete")){
                  DebugLog.logError("userActivationComplete",""+sharedPreference.getValue());
                  demoSharedPrefs.setUserActivationComplete(sharedPreference.getValue());
                }
                else if (sharedPreference.getKey().equalsIgnoreCase("hasOpenedEditProfile")){
                  demoSharedPrefs.setHasOpenedEditProfile(sharedPreference.getValue());
                }
                else if (sharedPreference.getKey().equalsIgnoreCase("dontAskRating")){
                  demoSharedPrefs.setDontAskRating(sharedPreference.getValue());
                }
              }
              // All values are collected first and stored in a single call after the loop.
              demoSharedPrefs.setSharedPrefs(activity);

            }
          }

          @Override
          public void onError(@NonNull Throwable e) {

          }

          @Override
          public void onComplete() {

          }
        });
  }


  /**
   * Opens JoinNewCourseActivity2 for one category, carrying the current main category name and the
   * leave and seven-day-challenge flags.
   */
  final void openCategoryScreen(String id, String title) {
    Bundle bundle = new Bundle();
    bundle.putString("catId", id);
    bundle.putString("catName", title);
    bundle.putString("mainCatName", mainCatName);
    bundle.putBoolean("isFromLeaveActivity", isFromLeaveActivity);
    bundle.putBoolean("IS_SHOW_SEVEN_DAY_CHALLENGE_POP_UP", showSevenDayChallenge);
    Intent intent = new Intent(this, JoinNewCourseActivity2.class);
    intent.putExtras(bundle);
    startActivity(intent);
  }


  /**
   * Dismiss handler for the removed-all-courses popup built in onBackPressed.
   */
  private void dismissPopup(View view) {
    popupDialog.dismiss();
  }


  /**
   * Steps the drill-down back one level, checking states in this order: default-selection confirm,
   * child categories, a horizontal sub-category strip, a horizontal main-category strip, an open
   * category section, the removed-all-courses popup, and finally the default back when sign-up
   * data is incomplete. With complete sign-up data at the top level, nothing happens.
   */
  @Override
  public void onBackPressed() {
    // Both casts also work for grids, since GridLayoutManager extends LinearLayoutManager. An
    // orientation of 0 is HORIZONTAL, which marks a strip reached by tapping an item.
    LinearLayoutManager layoutManager = (LinearLayoutManager) binding.rvMainCategories.getLayoutManager();
    LinearLayoutManager childLayoutManager = (LinearLayoutManager) binding.rvSubCategories.getLayoutManager();

    if (defaultSelection){
      DebugLog.logError("OnBackPress2", "hello");
      // onPrimaryClick finishes the screen; onSecondaryClick keeps the user here.
      TwoButtonDialog.create(this)
          .showDialog(null,
              "Please select a category before exiting",
              "Okay",
              "Cancel",
              false,
              new TwoButtonDialog.ConfirmCallback() {
                @Override
                public void onPrimaryClick() {
                  finish();
                }

                @Override
                public void onSecondaryClick() {
                }
              });

    }else {
      // Child level showing: clearing it goes back to the sub-categories as a grid, or to the top
      // level when there are no sub-categories.
      if (childCategories.size()!=0) {
        childCategories.clear();
        childCategoryAdapter.notifyDataSetChanged();
        if (isSingleCategoryMode) {
          DebugLog.logError("OnBackPress3", "hello");
          subCategories.clear();
          subCategoryAdapter.notifyDataSetChanged();
          binding.llSingleCategoryHeader.setVisibility(View.VISIBLE);
        } else {
            if (subCategories.size() != 0) {
              DebugLog.logError("OnBackPress4", "hello");
              int selectedPosition = RecyclerView.NO_POSITION;
              subCategoryAdapter.setSelectedPosition(selectedPosition);
              subCategoryAdapter.notifyDataSetChanged();
              // Class categories use three columns and everything else two, based on mainCatName
              // as set by the tapped card.
              int span=2;
              if (mainCatName.equalsIgnoreCase("Class 1 - Class 12")){
                span=3;
              }
              GridLayoutManager mainGrid = new GridLayoutManager(JoinNewCourseActivity.this, span);
              binding.rvSubCategories.setLayoutManager(mainGrid);
              binding.rvSubCategories.setItemAnimator(new DefaultItemAnimator());
              binding.tvTitle.setText(R.string.select_a_sub_category);
            } else {
              DebugLog.logError("OnBackPress5", "hello");
              binding.tvChangeCounty.setVisibility(View.VISIBLE);
              if (initialCountryCode.equalsIgnoreCase("IN") && initialCountryCode.equalsIgnoreCase(countryCode)){
                //hide change country
                DebugLog.logError("countrycode22",""+countryCode);
                binding.llFlagDropDown.setVisibility(View.INVISIBLE);
              }else {
                binding.llFlagDropDown.setVisibility(View.VISIBLE);
              }
              binding.llCategorySection.setVisibility(View.GONE);
              binding.llSingleCategoryHeader.setVisibility(View.GONE);
              binding.llCourseHeader.setVisibility(View.GONE);
              isSingleCategoryMode = false;
              binding.scrollView.scrollTo(0, 0);
              binding.llSubCategories.setVisibility(View.VISIBLE);
              binding.rvMainCategories.setVisibility(View.GONE);
              subCategories.clear();
              subCategoryAdapter.notifyDataSetChanged();
              courses.clear();
              exploreCourses.clear();
              if (exploreCourseAdapter != null) {
                DebugLog.logError("OnBackPress6", "hello");
                exploreCourseAdapter.notifyDataSetChanged();
              }
              if (enrollCourseAdapter != null) {
                DebugLog.logError("OnBackPress7", "hello");
                enrollCourseAdapter.notifyDataSetChanged();
              }
              if (!TextUtils.isEmpty(headerText)) {
                DebugLog.logError("OnBackPress8", "hello");
                binding.tvTitle.setText(headerText);
              } else {
                DebugLog.logError("OnBackPress9", "hello");
                if (isFirstTime) {
                  binding.tvTitle.setText(String.format("Hi %s, What are you\npreparing for?", firstName));
                } else {
                  binding.tvTitle.setText(R.string.explore);
                }
              }
            }
        }
      }
      else if (childLayoutManager != null && childLayoutManager.getOrientation() == 0 && subCategories.size() != 0) {
        // Sub-category strip with courses under it: the courses are cleared and the strip becomes
        // a grid again.
        courses.clear();
        exploreCourses.clear();
        binding.llSubCategories.setVisibility(View.GONE);
        binding.llCourseHeader.setVisibility(View.GONE);
        if (exploreCourseAdapter != null)
          exploreCourseAdapter.notifyDataSetChanged();
        if (enrollCourseAdapter != null)
          enrollCourseAdapter.notifyDataSetChanged();

        if (isSingleCategoryMode) {
          DebugLog.logError("OnBackPress11", "hello");
          subCategories.clear();
          subCategoryAdapter.notifyDataSetChanged();
          binding.llSingleCategoryHeader.setVisibility(View.VISIBLE);
        } else {
          DebugLog.logError("OnBackPress12", "hello");
          // Inside the class or entrance view the country controls come back, following the same
          // IN rule as onResume.
          if (isClassCategory || isEntranceCategory){
            binding.tvChangeCounty.setVisibility(View.VISIBLE);
            if (initialCountryCode.equalsIgnoreCase("IN") && initialCountryCode.equalsIgnoreCase(countryCode)){
              //hide change country
              DebugLog.logError("countrycode33",""+countryCode);
              binding.llFlagDropDown.setVisibility(View.INVISIBLE);
            }else {
              binding.llFlagDropDown.setVisibility(View.VISIBLE);
            }
          }
          int selectedPosition = RecyclerView.NO_POSITION;
          subCategoryAdapter.setSelectedPosition(selectedPosition);
          subCategoryAdapter.notifyDataSetChanged();
          int span=2;
          if (mainCatName.equalsIgnoreCase("Class 1 - Class 12")){
            span=3;
          }
          GridLayoutManager mainGrid = new GridLayoutManager(JoinNewCourseActivity.this, span);
          binding.rvSubCategories.setLayoutManager(mainGrid);
          binding.rvSubCategories.setItemAnimator(new DefaultItemAnimator());
        }
        binding.tvTitle.setText(R.string.select_a_sub_category);
      } else if (layoutManager != null && layoutManager.getOrientation() == 0) {
        // Main categories shown as a strip: they return to the two-column grid with no selection,
        // under the greeting or Explore title.
        DebugLog.logError("OnBackPress13", "hello");
        binding.llSubCategories.setVisibility(View.VISIBLE);
        subCategories.clear();
        subCategoryAdapter.notifyDataSetChanged();
        mainCategoryAdapter.setSelectedPosition(RecyclerView.NO_POSITION);
        mainCategoryAdapter.notifyDataSetChanged();
        GridLayoutManager mainGridLayoutManager = new GridLayoutManager(JoinNewCourseActivity.this, 2);
        binding.rvMainCategories.setLayoutManager(mainGridLayoutManager);
        binding.rvMainCategories.setItemAnimator(new DefaultItemAnimator());
        if (isFirstTime) {
          binding.tvTitle.setText(String.format("Hi %s, What are you\npreparing for?", firstName));
        } else {
          binding.tvTitle.setText(R.string.explore);
        }
      }
      else if (binding.llCategorySection.getVisibility()==View.VISIBLE){
        // Category section open at its first level: both top-level flags reset, every list
        // empties, and the screen returns to the top scrolled to 0.
        DebugLog.logError("OnBackPress14", "hello");
        isEntranceCategory = false;
        isClassCategory = false;
        binding.tvChangeCounty.setVisibility(View.VISIBLE);
        if (initialCountryCode.equalsIgnoreCase("IN") && initialCountryCode.equalsIgnoreCase(countryCode)){
          //hide change country
          DebugLog.logError("countrycode44",""+countryCode);
          binding.llFlagDropDown.setVisibility(View.INVISIBLE);
        }else {
          binding.llFlagDropDown.setVisibility(View.VISIBLE);
        }
        DebugLog.logError("OnBackPress26", "hello");
        binding.llCategorySection.setVisibility(View.GONE);
        binding.llSingleCategoryHeader.setVisibility(View.GONE);
        binding.llCourseHeader.setVisibility(View.GONE);
        isSingleCategoryMode = false;
        binding.scrollView.scrollTo(0, 0);
        binding.llSubCategories.setVisibility(View.VISIBLE);
        binding.rvMainCategories.setVisibility(View.GONE);
        subCategories.clear();
        subCategoryAdapter.notifyDataSetChanged();
        courses.clear();
        exploreCourses.clear();
        if (exploreCourseAdapter != null) {
          exploreCourseAdapter.notifyDataSetChanged();
        }
        if (enrollCourseAdapter != null) {
          enrollCourseAdapter.notifyDataSetChanged();
        }
        if (!TextUtils.isEmpty(headerText)) {
          binding.tvTitle.setText(headerText);
        } else {
          if (isFirstTime) {
            binding.tvTitle.setText(String.format("Hi %s, What are you\npreparing for?", firstName));
          } else {
            binding.tvTitle.setText(R.string.explore);
          }
        }
      }else if (removedAllCourses) {
        // After all courses were removed, back shows a non-cancellable popup instead of leaving.
        // It is shown only on a live activity, and any exception from show is dropped.
        DebugLog.logError("OnBackPress15", "hello");
        popupDialog = new Dialog(this);
        popupDialog.setCancelable(false);
        PopupDialogBinding popupDialogBinding = PopupDialogBinding.inflate(getLayoutInflater());
        popupDialogBinding.btnDismiss.setOnClickListener(v -> dismissPopup(v));
        popupDialog.setContentView(popupDialogBinding.getRoot());
        // The window background is made transparent, so only the popup layout itself is drawn.
        popupDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        try {
          if (!isFinishing() && !isDestroyed())
            popupDialog.show();
        } catch (Exception e) {
        }
      } else if (TextUtils.isEmpty(firstName) || TextUtils.isEmpty(lastName) || TextUtils.isEmpty(email) || TextUtils.isEmpty(password)
          || TextUtils.isEmpty(gender)) {
      super.onBackPressed();
    }

    }
  }

  /**
   * Click handler for the header, the three top cards and the action buttons.
   */
  @Override
  public void onClick(View v) {
    switch (v.getId()) {
      // No break here: the flag tap logs its own event and then falls through to the
      // change-country case, which logs the flow-specific event and loads the country list.
      case R.id.llFlagDropDown:
        firebaseAnalytics.logEvent("ExploreScr_topR_flag_click", null);
      case R.id.tvChangeCounty:
        if (isFromLeaveActivity) {
          firebaseAnalytics.logEvent("ChangeExam_course_changecountry_click", null);
        } else if (isFirstTime){
          firebaseAnalytics.logEvent("SignUp_course_changecountry_click", null);
        } else {
          firebaseAnalytics.logEvent("ExploreScr_chng_country_click", null);
        }
        loadInternationalCountries();
        break;
      case R.id.tvJoinLeave:
        firebaseAnalytics.logEvent("ExploreCourses_ChangeExam",null);
        startActivity(new Intent(this, ChangeAddRemoveClassActivity.class));
        break;
      case R.id.ivClose:
        onBackPressed();
        break;
      // Entrance card: hides the sub-category list and loads the divided list for entranceExamId.
      // The class card does the same for mainCategoryId but keeps the list visible.
      case R.id.cvContainer1:
        mainCatName = "Entrance Exams";
        binding.llSubCategories.setVisibility(View.GONE);
        binding.rvMainCategories.setVisibility(View.GONE);
        isEntranceCategory = true;
        isClassCategory = false;
        openEntranceExams();
        break;
      case R.id.cvContainer2:
        mainCatName = "Class 1 - Class 12";
        binding.llSubCategories.setVisibility(View.VISIBLE);
        binding.rvMainCategories.setVisibility(View.GONE);
        isEntranceCategory = false;
        isClassCategory = true;

        openClassCategories();
        break;
      // Other card: opens the main-category grid with a new adapter and nothing selected.
      // exploreCategories is filled from mainCategories only if it is still empty.
      case R.id.llContainer3:
        binding.llCategorySection.setVisibility(View.VISIBLE);
        binding.llSubCategories.setVisibility(View.VISIBLE);
        subCategories.clear();
        subCategoryAdapter.notifyDataSetChanged();
        binding.rvMainCategories.setVisibility(View.VISIBLE);
        if(exploreCategories.size() == 0) {
          exploreCategories.addAll(mainCategories);
        }

        mainCategoryAdapter = new MainCategoryAdapter(RecyclerView.NO_POSITION);
        GridLayoutManager mainGridLayoutManager = new GridLayoutManager(JoinNewCourseActivity.this, 2);
        binding.rvMainCategories.setLayoutManager(mainGridLayoutManager);
        binding.rvMainCategories.setAdapter(mainCategoryAdapter);

        break;

      case R.id.tvProceed:
        firebaseAnalytics.logEvent("Join_Multiple_Course_Click",null);

        // Without a token the request waits 2000 ms. The token is read when the delayed call runs.
        if (TextUtils.isEmpty(session.getToken())) {
          handler.postDelayed(new Runnable() {
            @Override
            public void run() {
              enrollSelectedCourses("Setting up your courses...");
            }
          }, 2000);
        } else {
          enrollSelectedCourses("Setting up your courses...");
        }
        break;
      case R.id.btnViewCourses:
        Intent intent = new Intent(this, HomeActivity.class);
        intent.putExtra("tab_index", 0);
        // REORDER_TO_FRONT is set only when the reorder permission is granted; either way this
        // screen closes.
        if (ContextCompat.checkSelfPermission(this, android.Manifest.permission.REORDER_TASKS) == PackageManager.PERMISSION_GRANTED) {
          intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        }
        startActivity(intent);
        finish();
        break;
    }

  }

  /**
   * Expandable list adapter for the sub-category groups. Each group heading shows catTitleHeading
   * and has exactly one child: a two-column grid of that group's whole list.
   */
  class SubCategoryGroupAdapter extends BaseExpandableListAdapter {
    private final ArrayList<SubCategoryDivided> groups;

    SubCategoryGroupAdapter(ArrayList<SubCategoryDivided> groups) {
      this.groups = groups;
    }

    @Override
    public ArrayList<Category> getChild(int groupPosition, int childPosition) {
      // childPosition is not used; the only child is the full list.
      return groups.get(groupPosition).getSubCategoryList();
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
      return childPosition;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View view, ViewGroup viewGroup) {
      if (view == null) {
        view = LayoutInflater.from(JoinNewCourseActivity.this).inflate(R.layout.item_recyclerview_list,
            viewGroup, false);
      }
      RecyclerView recyclerView = view.findViewById(R.id.rvSubCategories);
      ArrayList<Category> categories = getChild(groupPosition, childPosition);
      // These adapters are built with isEntranceExam true, so a tap in them sets mainCatName to
      // Entrance Exams. A new adapter is made every time the child view binds.
      CategoryAdapter categoryAdapter = new CategoryAdapter(categories, RecyclerView.NO_POSITION, true);

      recyclerView.setLayoutManager(new GridLayoutManager(JoinNewCourseActivity.this, 2));
      recyclerView.setAdapter(categoryAdapter);
      recyclerView.setItemAnimator(new DefaultItemAnimator());

      return view;
    }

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
      return groups == null ? 0 : groups.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
      return groupPosition;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View view, ViewGroup viewGroup) {
      if (view == null) {
        view = LayoutInflater.from(JoinNewCourseActivity.this).inflate(R.layout.item_view_test_group, viewGroup, false);
      }
      TextView tvSubCategoryName = view.findViewById(R.id.tvChapterName);
      view.setVisibility(View.VISIBLE);
      tvSubCategoryName.setText(getGroup(groupPosition).getCatTitleHeading());
      tvSubCategoryName.setGravity(Gravity.CENTER_HORIZONTAL);
      // Headings are centred and set to 18 sp on every bind, because row views are reused.
      tvSubCategoryName.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);

      return view;
    }

    @Override
    public boolean hasStableIds() {
      return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
      return false;
    }
  }

  /**
   * Recyclerview's adapter for category (like- JEE, NEET, Class 6, Class 7)
   */
  class CategoryAdapter extends RecyclerView.Adapter<CategoryAdapter.CategoryViewHolder> {
    /**
     * Adapter over a shared category list, used for rvSubCategories and, with isEntranceExam true,
     * inside each expandable group. selectedPosition drives both the highlight and the cell style:
     * NO_POSITION gives full-width grid tiles, and any other value gives compact chips for a
     * horizontal strip.
     */
    private final ArrayList<Category> categories;
    private int selectedPosition;
    private final boolean isEntranceExam;

    CategoryAdapter(ArrayList<Category> categories, int selectedPosition, boolean isEntranceExam) {
      this.categories = categories;
      this.selectedPosition = selectedPosition;
      this.isEntranceExam = isEntranceExam;
    }

    int getSelectedPosition() {
      return selectedPosition;
    }

    void setSelectedPosition(int selectedPosition) {
      this.selectedPosition = selectedPosition;
    }

    class CategoryViewHolder extends RecyclerView.ViewHolder {
      private ItemCategoryBinding binding;

      CategoryViewHolder(ItemCategoryBinding binding) {
        super(binding.getRoot());
        this.binding = binding;
      }
    }

    @Override
    public int getItemCount() {
      return categories == null ? 0 : categories.size();
    }

    @Override
    public CategoryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
      ItemCategoryBinding binding = ItemCategoryBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
      return new CategoryViewHolder(binding);
    }

    @Override
    public void onBindViewHolder(CategoryViewHolder holder, final int position) {
      final Category category = categories.get(position);

      String text=category.getTitle();
      // Titles containing Class become an HTML ordinal: Class 1, 2 and 3 get st, nd and rd, and
      // the rest take the text after the first five characters plus th. For example, Class 10
      // becomes " 10" with th.
      if (text.contains("Class")) {
        switch (text) {
          case "Class 1":
            text="<b><big>1</big</b><sup><small><small>st</small></small></sup>";
            break;
          case "Class 2":
            text="<b><big>2</big</b><sup><small><small>nd</small></small></sup>";
            break;
          case "Class 3":
            text="<b><big>3</big</b><sup><small><small>rd</small></small></sup>";
            break;
          default:
            text="<b><big>"+text.substring(5)+"</big</b><sup><small><small>th</small></small></sup>";
            break;
        }
        holder.binding.tvCategory.setText(AppUtils.Companion.toSpanned(text));
      }else {
        holder.binding.tvCategory.setText(text);
      }
      if (selectedPosition == RecyclerView.NO_POSITION) {
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        holder.binding.llCategory.setLayoutParams(layoutParams);
        holder.binding.tvCategory.setMinLines(2);
        // Grid tile: minimum width of 220 scaled for the context, and at least two lines. Chip:
        // minimum width of 75 at default density, and one line.
        holder.binding.tvCategory.setMinWidth(UiUtils.scaleForContext(JoinNewCourseActivity.this, 220));
      } else {
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        holder.binding.llCategory.setLayoutParams(layoutParams);
        holder.binding.tvCategory.setMinWidth(UiUtils.scaleByDefaultDensity(75));
        holder.binding.tvCategory.setMinLines(1);
      }

      holder.binding.tvCategory.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          DebugLog.logError("hello1111100click","hello11111");
          // Any sub-category tap hides the country controls.
          binding.tvChangeCounty.setVisibility(View.GONE);
          binding.llFlagDropDown.setVisibility(View.INVISIBLE);
          // The adapter position is read at click time, since the bound position can be stale
          // after notify calls.
          int currentPosition = holder.getBindingAdapterPosition();
          if (isEntranceExam) {
            mainCatName = "Entrance Exams";
          }
          binding.llSubCategories.setVisibility(View.VISIBLE);

          // Picking a different item clears the child level; re-tapping the selected one keeps it
          // until the response arrives.
          if (currentPosition != subCategoryAdapter.getSelectedPosition()) {
            childCategories.clear();
            childCategoryAdapter.notifyDataSetChanged();
          }

          Bundle b = new Bundle();
          b.putString("Cat_Name",category.getTitle());
          firebaseAnalytics.logEvent("Sub_Category_Click", b);
          firebaseAnalytics.logEvent("ExploreCourses_OtherCourses",null);

          // Browse mode uses the explore loader and the normal flow uses
          // loadSubCategoriesOrCourses; both get the tapped position for highlighting.
          if (showAllCourses) {
            loadExploreSubcategoryCourses(category.getId(), category.getTitle(), currentPosition);
            DebugLog.logError("hello11111","hello11111");
          } else {
            loadSubCategoriesOrCourses(category.getId(), category.getTitle(), currentPosition);
          }
        }
      });
      holder.binding.tvCategory.setSelected(position == selectedPosition);
    }
  }

  /**
   * Recyclerview's adapter for child categories
   */
  class ChildCategoryAdapter extends RecyclerView.Adapter<ChildCategoryAdapter.ChildCategoryViewHolder> {
    /**
     * Holds the same childCategories list as the activity. selectedPosition drives only the
     * highlight, while the cell style comes from the layout manager.
     */
    private final ArrayList<Category> categories;
    private int selectedPosition;

    ChildCategoryAdapter(ArrayList<Category> categories, int selectedPosition) {
      this.categories = categories;
      this.selectedPosition = selectedPosition;
    }

    void setSelectedPosition(int selectedPosition) {
      this.selectedPosition = selectedPosition;
    }

    class ChildCategoryViewHolder extends RecyclerView.ViewHolder {
      private ItemCategoryBinding binding;

      ChildCategoryViewHolder(ItemCategoryBinding binding) {
        super(binding.getRoot());
        this.binding = binding;
      }
    }

    @Override
    public int getItemCount() {
      return categories == null ? 0 : categories.size();
    }

    @Override
    public ChildCategoryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
      ItemCategoryBinding binding = ItemCategoryBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
      return new ChildCategoryViewHolder(binding);
    }

    @Override
    public void onBindViewHolder(ChildCategoryViewHolder holder, final int position) {
      final Category category = categories.get(position);
      String title = category.getTitle();
      holder.binding.tvCategory.setText(title);

      // Style follows the current layout manager. The grid check must come first because
      // GridLayoutManager is also a LinearLayoutManager, so a grid would otherwise get chip
      // styling.
      RecyclerView.LayoutManager layoutManager = binding.rvChildCategories.getLayoutManager();
      if (layoutManager instanceof GridLayoutManager) {
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        holder.binding.llCategory.setLayoutParams(layoutParams);
        holder.binding.tvCategory.setMinWidth(UiUtils.scaleForContext(JoinNewCourseActivity.this, 220));
        holder.binding.tvCategory.setMinLines(2);
      } else if (layoutManager instanceof LinearLayoutManager) {
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        holder.binding.llCategory.setLayoutParams(layoutParams);
        holder.binding.tvCategory.setMinWidth(0);
        holder.binding.tvCategory.setMinLines(1);
      }
      holder.binding.tvCategory.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          DebugLog.logError("enroll", "childCategoryAdapter clicked");
          // Marks that a child was tapped, then loads the next level the same way a sub-category
          // tap does.
          childCategoryClicked = true;
          int currentPosition = holder.getBindingAdapterPosition();
          Bundle b = new Bundle();
          b.putString("Cat_Name",category.getTitle());
          firebaseAnalytics.logEvent("Child_Category_Click", b);
          if (showAllCourses) {
            DebugLog.logError("hello1112222","hello44");
            loadExploreSubcategoryCourses(category.getId(), category.getTitle(), currentPosition);
          } else {
            DebugLog.logError("hello1113333","hello44");
            loadSubCategoriesOrCourses(category.getId(), category.getTitle(), currentPosition);
          }
        }
      });
      holder.binding.tvCategory.setSelected(position == selectedPosition);
    }
  }

  /**
   * Runs after a successful enrollment. It removes cached plan and coupon entries, resets the
   * stored hit times and counts to 0 and the fetched flag to false, and deletes all rows from the
   * course content provider, since a null selection matches every row.
   */
  void clearCachedData() {
    DebugLog.logError("apicall-", "removed cache");

    preferences.edit().remove("payment_bundle_id").apply();
    preferences.edit().putLong("banner_list_api_hit", 0).apply();
    preferences.edit().putLong("enrolled_student_count", 0).apply();
    preferences.edit().putBoolean("payu_date_fetched", false).apply();
    preferences.edit().remove("viewmoreplans_list").apply();
    preferences.edit().remove("valid_coupon_code").apply();
    preferences.edit().remove("valid_coupon_code_discount").apply();

    getContentResolver().delete(CourseContract.Entry.CONTENT_URI, null, null);
    getContentResolver().delete(CourseContract.Entry.CONTENT_URI, null, null);
  }

  /**
   * Opens the entrance level with entranceExamId, which is set only once the explore response
   * arrives with a second top category.
   */
  private void openEntranceExams() {
    DebugLog.logError("entranceExamId22",""+entranceExamId);
    childCategories.clear();
    childCategoryAdapter.notifyDataSetChanged();
    binding.llCategorySection.setVisibility(View.VISIBLE);
    loadDividedSubCategories(entranceExamId);
    binding.tvTitle.setText("Select your Exam");
    Bundle b = new Bundle();
    b.putString("Cat_Name",mainCatName);
    firebaseAnalytics.logEvent("Main_Category_Click", b);

  }

  /**
   * Same steps as openEntranceExams, but for the class category id and its own title.
   */
  private void openClassCategories() {
    childCategories.clear();
    childCategoryAdapter.notifyDataSetChanged();
    binding.llCategorySection.setVisibility(View.VISIBLE);
    loadDividedSubCategories(mainCategoryId);
    binding.tvTitle.setText("Choose Your Class");
    Bundle b = new Bundle();
    b.putString("Cat_Name",mainCatName);
    firebaseAnalytics.logEvent("Main_Category_Click", b);
  }

  /**
   * Adapter over the activity's exploreCategories field rather than a list of its own. Cells are
   * styled as grid cards or strip chips depending on the layout manager at bind time.
   */
  private class MainCategoryAdapter extends RecyclerView.Adapter<MainCategoryAdapter.MainCategoryViewHolder> {
    private int selectedPosition;
    MainCategoryAdapter(int selectedPosition) {
      this.selectedPosition = selectedPosition;
    }
    void setSelectedPosition(int selectedPosition) {
      this.selectedPosition = selectedPosition;
    }

    class MainCategoryViewHolder extends RecyclerView.ViewHolder {
      private ItemMainCategoryBinding binding;

      MainCategoryViewHolder(ItemMainCategoryBinding binding) {
        super(binding.getRoot());
        this.binding = binding;
      }
    }

    @Override
    public int getItemCount() {
      return exploreCategories == null ? 0 : exploreCategories.size();
    }

    @Override
    public MainCategoryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
      ItemMainCategoryBinding binding = ItemMainCategoryBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
      return new MainCategoryViewHolder(binding);
    }

    @Override
    public void onBindViewHolder(MainCategoryViewHolder holder, final int position) {
      final Category category = exploreCategories.get(position);
      RecyclerView.LayoutManager layoutManager = binding.rvMainCategories.getLayoutManager();
      if (layoutManager instanceof GridLayoutManager) {
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        holder.binding.llCategory.setLayoutParams(layoutParams);
        if (!TextUtils.isEmpty(category.getTitle())) {
          holder.binding.llCategory.setVisibility(View.VISIBLE);
          holder.binding.tvCategoryName.setVisibility(View.VISIBLE);
          holder.binding.tvCategoryName.setText(category.getTitle());
          holder.binding.tvCategoryName.setMinWidth(UiUtils.scaleByDefaultDensity(75));
          holder.binding.tvCategoryDescription.setMinLines(1);

          DebugLog.logError("categoryNAmeMain1111",""+category.getTitle());
          // Known titles get a fixed description, or a smaller text size with no description or
          // icon.
          if (category.getTitle().equalsIgnoreCase("Entrance Exams")) {
            holder.binding.tvCategoryDescription.setText("JEE, CAT, GATE, NEET, UPSC & more");
            holder.binding.tvCategoryDescription.setVisibility(View.VISIBLE);
          }else if (category.getTitle().equalsIgnoreCase("Class 5 - Class 12") || category.getTitle().equalsIgnoreCase("Class 1 - Class 12")) {
            holder.binding.tvCategoryName.setTextSize(TypedValue.COMPLEX_UNIT_SP,16);
            holder.binding.tvCategoryDescription.setText("All Subjects and Branches");
            holder.binding.tvCategoryDescription.setVisibility(View.VISIBLE);
          }
          else if (category.getTitle().equalsIgnoreCase("Other Categories")) {
            holder.binding.tvCategoryName.setTextSize(TypedValue.COMPLEX_UNIT_SP,16);
            holder.binding.tvCategoryDescription.setText("Everything else that's not here");
            holder.binding.tvCategoryDescription.setVisibility(View.VISIBLE);
          } else if (category.getTitle().equalsIgnoreCase("Graduation")){
            holder.binding.tvCategoryName.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            holder.binding.tvCategoryDescription.setVisibility(View.GONE);
            holder.binding.ivCategory.setVisibility(View.GONE);
          }else if (category.getTitle().equalsIgnoreCase("Finance and Business")){
            holder.binding.tvCategoryName.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            holder.binding.tvCategoryDescription.setVisibility(View.GONE);
            holder.binding.ivCategory.setVisibility(View.GONE);
          }else if (category.getTitle().equalsIgnoreCase("Foreign Languages")){
            holder.binding.tvCategoryName.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            holder.binding.tvCategoryDescription.setVisibility(View.GONE);
            holder.binding.ivCategory.setVisibility(View.GONE);
          }else if (category.getTitle().equalsIgnoreCase("Programming")){
            holder.binding.tvCategoryName.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            holder.binding.tvCategoryDescription.setVisibility(View.GONE);
            holder.binding.ivCategory.setVisibility(View.GONE);
          }else if (category.getTitle().equalsIgnoreCase("Skill Development")){
            holder.binding.tvCategoryName.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            holder.binding.tvCategoryDescription.setVisibility(View.GONE);
            holder.binding.ivCategory.setVisibility(View.GONE);
          }else if (category.getTitle().equalsIgnoreCase("Learn Other Topics")){
            holder.binding.tvCategoryName.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            holder.binding.tvCategoryDescription.setVisibility(View.GONE);
            holder.binding.ivCategory.setVisibility(View.GONE);
          }

          holder.binding.cvCategory.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
              int currentPosition = holder.getBindingAdapterPosition();
              // An id of -1 resets the grid to the full mainCategories list. Any other id switches
              // to a horizontal strip scrolled to the tap, loads its divided sub-categories and
              // marks it selected.
              if (!category.getId().equalsIgnoreCase("-1")) {
                mainCatName = exploreCategories.get(currentPosition).getTitle();

                LinearLayoutManager horizontalLayoutManager = new LinearLayoutManager(JoinNewCourseActivity.this);
                horizontalLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
                binding.rvMainCategories.setLayoutManager(horizontalLayoutManager);
                binding.rvMainCategories.smoothScrollToPosition(currentPosition);
                childCategories.clear();
                childCategoryAdapter.notifyDataSetChanged();
                loadDividedSubCategories(category.getId());
                mainCategoryAdapter.setSelectedPosition(currentPosition);
                mainCategoryAdapter.notifyDataSetChanged();
                binding.tvTitle.setText(R.string.select_a_sub_category);
                Bundle b = new Bundle();
                b.putString("Cat_Name",mainCatName);
                firebaseAnalytics.logEvent("Main_Category_Click", b);
              } else {
                GridLayoutManager mainGridLayoutManager = new GridLayoutManager(JoinNewCourseActivity.this, 2);
                binding.rvMainCategories.setLayoutManager(mainGridLayoutManager);
                exploreCategories.clear();
                exploreCategories.addAll(mainCategories);
                notifyDataSetChanged();
              }
            }
          });
          holder.binding.cvCategory.setSelected(position == selectedPosition);
        } else {
          // Entries with an empty title are hidden.
          holder.binding.llCategory.setVisibility(View.GONE);
          holder.binding.tvCategoryName.setVisibility(View.GONE);
        }
      } else {
        // Strip style: smaller text, no icon or description, and chip-sized width.
        holder.binding.tvCategoryName.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        holder.binding.ivCategory.setVisibility(View.GONE);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        holder.binding.llCategory.setLayoutParams(layoutParams);
        holder.binding.tvCategoryName.setMinWidth(UiUtils.scaleByDefaultDensity(75));
        holder.binding.tvCategoryDescription.setMinLines(1);

        if (!TextUtils.isEmpty(category.getTitle())) {
          holder.binding.llCategory.setVisibility(View.VISIBLE);
          holder.binding.tvCategoryName.setVisibility(View.VISIBLE);
          holder.binding.tvCategoryName.setText(category.getTitle());
          holder.binding.tvCategoryDescription.setVisibility(View.GONE);
          holder.binding.cvCategory.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
              int currentPosition = holder.getBindingAdapterPosition();

              // In strip mode child categories are cleared, if there are any, before the new main
              // category loads.
              if (childCategories.size() != 0){
                childCategories.clear();
                childCategoryAdapter.notifyDataSetChanged();
              }

              if (!category.getId().equalsIgnoreCase("-1")) {
                mainCatName = exploreCategories.get(currentPosition).getTitle();

                  LinearLayoutManager horizontalLayoutManager = new LinearLayoutManager(JoinNewCourseActivity.this);
                  horizontalLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
                  binding.rvMainCategories.setLayoutManager(horizontalLayoutManager);
                  binding.rvMainCategories.smoothScrollToPosition(currentPosition);
                  loadDividedSubCategories(category.getId());
                mainCategoryAdapter.setSelectedPosition(currentPosition);
                mainCategoryAdapter.notifyDataSetChanged();
                binding.tvTitle.setText(R.string.select_a_sub_category);
              } else {
                GridLayoutManager mainGridLayoutManager = new GridLayoutManager(JoinNewCourseActivity.this, 2);
                binding.rvMainCategories.setLayoutManager(mainGridLayoutManager);
                exploreCategories.clear();
                exploreCategories.addAll(mainCategories);
                notifyDataSetChanged();
              }
            }
          });
          holder.binding.cvCategory.setSelected(position == selectedPosition);
        } else {
          holder.binding.llCategory.setVisibility(View.GONE);
          holder.binding.tvCategoryName.setVisibility(View.GONE);
        }
      }
    }
  }

  /**
   * Shows each selected course as a chip. Tapping a chip removes that course from both selection
   * lists and updates the shared count and the Proceed label.
   */
  private class SelectedCourseAdapter extends RecyclerView.Adapter<SelectedCourseAdapter.SelectedCourseViewHolder> {
    private final ArrayList<Course> courses;

    class SelectedCourseViewHolder extends RecyclerView.ViewHolder {
      final TextView titleView;

      SelectedCourseViewHolder(View view) {
        super(view);
        titleView = view.findViewById(R.id.tvCategoryName);
      }
    }

    SelectedCourseAdapter(ArrayList<Course> courses) {
      this.courses = courses;
    }

    @Override
    public int getItemCount() {
      return courses == null ? 0 : courses.size();
    }

    @Override
    public SelectedCourseViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
      View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_view_enroll_course, viewGroup, false);
      return new SelectedCourseViewHolder(view);
    }

    @Override
    public void onBindViewHolder(SelectedCourseViewHolder selectedCourseViewHolder, int position) {
      final Course course = courses.get(position);
      String title = course.getTitle();
      // Titles over 15 characters are cut to 13 plus an ellipsis, so a 20-character title shows 13
      // characters and the ellipsis; titles of 15 or fewer show whole.
      if (!TextUtils.isEmpty(title) && title.length() > 15) {
        title = title.substring(0, 13) + AppUtils.Companion.toSpanned("&#8230;");
      }
      selectedCourseViewHolder.titleView.setText(title);

      selectedCourseViewHolder.titleView.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {

          // Removal uses the id string and the Course object, as in the row toggle.
          selectedCourseIds.remove(course.getCourseId());
          selectedCourses.remove(course);
          CourseEnrollmentHelper.setSelectedCount(selectedCourses.size());
          SelectedCourseAdapter.this.notifyDataSetChanged();
          if (selectedCourses.size() > 0)
            binding.rvSelectedCourses.smoothScrollToPosition(selectedCourses.size() - 1);
          // Label examples: 1 id gives Join 1 course and 3 give Join 3 courses; with 0 the label
          // reads Join 0 courses, but Proceed is hidden below.
          if (selectedCourseIds.size() == 1) {
            binding.tvProceed.setText("Join 1 course");
          } else {
            binding.tvProceed.setText("Join " + selectedCourseIds.size() + " courses");
          }

          // Rows in courses with the same title, ignoring case, are unflagged and removed from
          // CourseEnrollmentHelper, then both course adapters redraw.
          for (Course course1 : JoinNewCourseActivity.this.courses) {
            if (course1.getTitle().equalsIgnoreCase(course.getTitle())) {
              course1.setFlag(false);
              CourseEnrollmentHelper.removeCourse(course1);
              if (exploreCourseAdapter != null)
                exploreCourseAdapter.notifyDataSetChanged();
              if (enrollCourseAdapter != null)
                enrollCourseAdapter.notifyDataSetChanged();
            }
          }

          if (selectedCourses.size() == 0) {
            binding.llSelectedCourses.setVisibility(View.GONE);
            binding.tvProceed.setVisibility(View.GONE);
          } else {
            binding.llSelectedCourses.setVisibility(View.VISIBLE);
            binding.tvProceed.setVisibility(View.VISIBLE);
          }
        }
      });
    }
  }

  /**
   * Builds and shows the country bottom sheet on a live activity, then attaches an adapter that is
   * given the current countryCode.
   */
  private void showCountryPicker(ArrayList<CountryModel> countries) {
    CountryBottomSheetBinding binding=CountryBottomSheetBinding.inflate(getLayoutInflater());
    final BottomSheetDialog bottomSheetDialog = new BottomSheetDialog(this);
    bottomSheetDialog.setContentView(binding.getRoot());
    bottomSheetDialog.setCancelable(true);
    bottomSheetDialog.setCanceledOnTouchOutside(true);

    try {
      if (!isFinishing() && !isDestroyed())
        bottomSheetDialog.show();
    } catch (Exception e) {
      e.printStackTrace();
    }

    countryAdapter=new CountryAdapter(this, countries, countryCode, new ViewPositionCallback() {
      @Override
      public void onItemClick(View v, int position) {
        // A valid pick sets countryCode, loads its flag and leaves only that country selected.
        // Every callback, even at position -1, dismisses the sheet and reloads the explore
        // categories with the current code.
        if (position!=-1) {
          //update country list here with selected country
          if (isFromLeaveActivity){
            firebaseAnalytics.logEvent("ChangeExam_course_chngcntry_option_click", null);
          } else if (isFirstTime){
            firebaseAnalytics.logEvent("SignUp_course_chngcntry_option_click", null);
          }
          countryCode=countries.get(position).getCode();
          loadCountryFlag(countries.get(position).getFlag());
          for (int i=0;i<countries.size();i++) {
            if (countries.get(i).isSelected()) {
              countries.get(i).setSelected(false);
            }
          }
          countries.get(position).setSelected(true);
          countryAdapter.notifyDataSetChanged();
        }
        bottomSheetDialog.dismiss();
        loadExploreCategories(session.getToken());

      }
    });
    binding.rvCountries.setLayoutManager(new LinearLayoutManager(this));
    binding.rvCountries.setAdapter(countryAdapter);

  }

  /**
   * Stores today's date as a two-digit month, two-digit day and four-digit year separated by
   * slashes, using the default time zone and locale.
   */
  private void saveRegistrationDate() {
    Calendar calendar = Calendar.getInstance();
    SimpleDateFormat simpleDateFormat = new SimpleDateFormat("MM/dd/yyyy");
    String currentDate = simpleDateFormat.format(calendar.getTime());
    preferences.edit().putString("accountRegisteredTime", currentDate).apply();
    DebugLog.logError("accountRegisteredDateLogin11",""+currentDate);
  }

  /**
   * Skips empty URLs and dead activities, because Glide.with on a destroyed activity throws. PNG
   * URLs load with no transition animation; others use the default request.
   */
  private void loadCountryFlag(String flag) {
    if (!TextUtils.isEmpty(flag)) {
      if (!isDestroyed() && !isFinishing()) {
        if (flag.contains(".png")) {
          RequestBuilder<Drawable> requestBuilder = Glide.with(this)
              .load(flag)
              .dontAnimate();
          requestBuilder.into(binding.ivFlag);
        } else {
          Glide.with(this).load(flag).into(binding.ivFlag);
        }
      }
    }
  }
}
