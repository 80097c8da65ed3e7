/*
 * Lists the user's study activity as date groups loaded from the server in date windows, with
 * per-day read time taken from a second streak request. onCreate reads the optional sdate and
 * edate extras and starts the first load. loadStudyPage works out the window, and fetchStudyList
 * requests it: page 0 adds new groups, while a higher page merges more items into one existing
 * group. After a page-0 load, fetchStreakData fills readTimeByDate and then creates or refreshes
 * the adapter. Reaching the bottom of the list loads the next older window, and startDate,
 * endDate, showMore, isLoadingMore and apiCallCount carry state between these calls.
 */
package com.valmerix.activity;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.valmerix.R;
import com.valmerix.adapter.StudyParentAdapter;
import com.valmerix.commondialog.CommonAlertDialog;
import com.valmerix.databinding.ActivityStudyBinding;
import com.valmerix.databinding.DialogOfflineBinding;
import com.valmerix.datamodels.StudyParentModel;
import com.valmerix.datamodels.WeeklyStreak;
import com.valmerix.retrofit2.CommonParams;
import com.valmerix.retrofit2.CommonResponse;
import com.valmerix.retrofit2.RestClient;
import com.valmerix.util.AppUtils;
import com.valmerix.util.DebugLog;
import com.valmerix.util.UserDataRepository;
import com.google.firebase.analytics.FirebaseAnalytics;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.disposables.CompositeDisposable;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

public class StudyActivity extends BaseActivity {
  LinearLayoutManager layoutManager;
  ActivityStudyBinding binding;
  /**
   * Groups in display order. Page-0 loads append to this list and higher-page loads change one
   * entry in place; the same list is handed to the adapter.
   */
  List<StudyParentModel> studyParentList = new ArrayList<>();
  StudyParentAdapter studyAdapter;
  private UserDataRepository userSession;
  /**
   * Layout counts taken on the last downward scroll. The bottom check compares their sum against
   * the item count.
   */
  private int visibleItemCount;
  private int totalItemCount;
  private int pastVisibleItems;
  private  final  DateFormat timestampFormat = new SimpleDateFormat("MM/dd/yyyy hh:mm:ss a", Locale.US);
  private FirebaseAnalytics analytics;
  /**
   * Never reassigned in this class, so the automatic retry in fetchStudyList's onError always asks
   * for page 0.
   */
  int pageNumber = 0;
  /**
   * Set when a scroll starts an older-window load. It is cleared when that load ends, either in
   * fetchStudyList for an empty or failed page 0, or after the streak request finishes. While it
   * is set, the streak step refreshes the adapter instead of creating one.
   */
  boolean isLoadingMore = false;
  private final CompositeDisposable disposables = new CompositeDisposable();
  /**
   * Minutes read per day, keyed by dd-MM-yy display dates so that the keys match group dates. The
   * adapter receives this same map.
   */
  public HashMap<String, Integer> readTimeByDate;
  /**
   * apiDateFormat matches the server's yyyy-MM-dd dates, and displayDateFormat matches the
   * dd-MM-yy dates that groups carry.
   */
  SimpleDateFormat apiDateFormat;
  SimpleDateFormat displayDateFormat;
  Dialog offlineDialog;
  /**
   * Bounds of the current page-0 window in yyyy-MM-dd. Each page-0 load moves both back, so they
   * also mark where the next older window starts.
   */
  String startDate;
  String endDate;
  /**
   * One-day window for a higher-page request, set by loadStudyPage just before fetchStudyList
   * reads it.
   */
  String weekEndDate;
  String weekStartDate;
  /**
   * True whenever the intent has any extras, even without sdate. It is only passed on to the
   * adapter.
   */
  boolean launchedWithDates =false;
  /**
   * Taken from the latest response that has data, whatever its page. While it is false,
   * loadStudyPage skips page-0 loads.
   */
  public boolean showMore = true;
  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    binding = ActivityStudyBinding.inflate(getLayoutInflater());
    AppUtils.Companion.setStatusBarStyle(this);
    setContentView(binding.getRoot());
    analytics = FirebaseAnalytics.getInstance(this);
    analytics.logEvent("StudyScr_view", null);
    apiDateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
    displayDateFormat = new SimpleDateFormat("dd-MM-yy", Locale.US);
    readTimeByDate = new HashMap<>();
    ImageView back = findViewById(R.id.ivBackButton);
    back.setVisibility(View.VISIBLE);
    back.setOnClickListener(v -> onBackClicked(v));

    binding.toolbar.tvTitle.setText(R.string.study_activity);
    binding.toolbar.ivInfo.setVisibility(View.VISIBLE);
    binding.toolbar.ivAction.setVisibility(View.GONE);

    binding.toolbar.ivInfo.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        CommonAlertDialog.create(StudyActivity.this)
          .showDialog("Study Activity",
            getString(R.string.study_info_message),
            getString(R.string.okay), false, () -> {});
      }
    });
    binding.btnHome.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        Intent intent = new Intent(StudyActivity.this, HomeActivity.class);
        // CLEAR_TOP together with SINGLE_TOP returns to a running HomeActivity and closes the
        // screens above it, rather than stacking a new one.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(intent);
      }
    });

    binding.toolbar.ivSearch.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        analytics.logEvent("StudyScr_search_click", null);
        Intent intent = new Intent(StudyActivity.this, SearchStudyAcivity.class);
        startActivity(intent);
      }
    });

    userSession = new UserDataRepository(this);
    startDate = "";
    endDate = "";
    // A missing sdate gives null, which TextUtils.isEmpty treats as no start date, so loading then
    // counts from today.
    if (getIntent().getExtras() != null) {
      launchedWithDates = true;
      startDate = getIntent().getExtras().getString("sdate");
      endDate = getIntent().getExtras().getString("edate");
    }
    layoutManager = new LinearLayoutManager(this);
    binding.rvStudy.setLayoutManager(layoutManager);
    binding.rvStudy.setHasFixedSize(true);
    // When offline at start, the no-internet placeholder is shown instead of loading. The retry
    // button below starts the same first load.
    if (AppUtils.Companion.isNetworkAvailable(this)) {
      loadStudyPage(0, 0);
    } else {
      binding.placeholder.placeholderContainer.setVisibility(View.VISIBLE);
      binding.placeholder.noInternetView.setVisibility(View.VISIBLE);
    }
    binding.placeholder.btnRetry.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        loadStudyPage(0, 0);
      }
    });
    binding.placeholder.btnViewDownloads.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        startActivity(new Intent(StudyActivity.this, OfflineContentActivity.class));
      }
    });
    setupScrollListener();
  }
  private void onBackClicked(View v) {
    finish();
  }

  /**
   * Requests one window and handles the reply on the main thread. Page 0 uses startDate and
   * endDate and adds new groups. A higher page uses the one-day week window and merges its first
   * group into the group at presentGroupPosition. Subscriptions go into disposables so that
   * onDestroy can cancel them.
   */
  public void fetchStudyList(int pageNumber, int presentGroupPosition) {
      // apiCallCount is raised before each call, so this event is logged only when the fourth
      // request starts.
      if (apiCallCount == 4)  analytics.logEvent("StudyScr_scroll_4th_time", null);
    String sDate = startDate;
    String eDate = endDate;
    if (pageNumber > 0) {
      sDate = weekStartDate;
      eDate = weekEndDate;
    }
    DebugLog.logDebug("TAG", "apiCallForStudyParentList: " + sDate + eDate);
    final CommonParams commonParams = new CommonParams.Builder()
      .add("apiKey", "YOUR_API_KEY")
      .add("token", userSession.getToken())
      .add("startDate", sDate)
      .add("endDate", eDate)
      .add("pageNumber", pageNumber)
      .build();
    DebugLog.logError("#study", "pageNumber: " + pageNumber + " startDate: " + sDate + " endDate: " + eDate);
    RestClient.getNewApiInterfaceWithRxJava().getStudyContent(commonParams.getMap())
      .subscribeOn(Schedulers.io())
      .observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<CommonResponse>() {
        @Override
        public void onSubscribe(Disposable d) {
          disposables.add(d);
        }

        @Override
        public void onNext(CommonResponse listResponse) {
          DebugLog.logError("#studyyy", "respse study");
          binding.loadingView.getRoot().setVisibility(View.GONE);
          binding.pbLoadMore.setVisibility(View.GONE);
          if (listResponse.getdata() != null) {
            // Sums total_activity over responses that have data. At 20 or more, the toolbar swaps
            // the info icon for search.
            totalActivityCount += listResponse.getTotal_activity();
            DebugLog.logError("#study", listResponse.getTotal_activity() + " disposable  " + listResponse.isShowMore());
            showMore = listResponse.isShowMore();
            // An empty window ends this load; the empty view shows only when no groups are listed.
            if (pageNumber == 0 && (listResponse.getTotal_activity() == 0 || listResponse.getdata().size() == 0)) {
              isLoadingMore = false;
            }
            if (listResponse.getTotal_activity() == 0) {
              if (studyParentList.size() == 0) binding.emptyView.setVisibility(View.VISIBLE);
            } else if (listResponse.getdata().size() > 0) {
              // New groups are appended and then the streak request runs; the adapter is built or
              // refreshed only when that request ends.
              if (pageNumber == 0) {
                studyParentList.addAll(listResponse.getdata());
                boolean loading = isLoadingMore;
                // The streak request covers the same startDate to endDate window that was just
                // loaded.
                fetchStreakData(startDate, endDate);
              } else {
                // Only the first returned group is used. Its page number and showMore replace the
                // stored ones, its document, video and test counts are added, and its items are
                // appended. For example, 3 stored videos plus 2 returned gives 5.
                StudyParentModel model = (StudyParentModel) listResponse.getdata().get(0);
                studyParentList.get(presentGroupPosition).setPageNumber(model.getPageNumber());
                studyParentList.get(presentGroupPosition).setShowMore(model.isShowMore());
                studyParentList.get(presentGroupPosition).setTotal_doc_up(studyParentList.get(presentGroupPosition).getTotal_doc_up() + model.getTotal_doc_up());
                studyParentList.get(presentGroupPosition).setTotal_video_up(studyParentList.get(presentGroupPosition).getTotal_video_up() + model.getTotal_video_up());
                studyParentList.get(presentGroupPosition).setTotal_tests_up(studyParentList.get(presentGroupPosition).getTotal_tests_up() + model.getTotal_tests_up());
                studyParentList.get(presentGroupPosition).getList().addAll(model.getList());
                studyAdapter.notifyItemChanged(presentGroupPosition);
              }
            }
            binding.placeholder.progressWheel.stopSpinning();
            binding.placeholder.placeholderContainer.setVisibility(View.GONE);

          } else if (studyParentList.size() == 0) {
            binding.placeholder.progressWheel.stopSpinning();
            binding.placeholder.tvPlaceholderMessage.setText(getString(R.string.no_study_activity));
          }

          if(totalActivityCount >=20) {
            binding.toolbar.ivInfo.setVisibility(View.GONE);
            binding.toolbar.ivSearch.setVisibility(View.VISIBLE);
          }
          if (listResponse.getdata() != null) {
            DebugLog.logError("#study", " onnext  " + listResponse.getdata().size());
          }
        }

        @Override
        public void onError(Throwable e) {
          binding.pbLoadMore.setVisibility(View.GONE);
          binding.loadingView.getRoot().setVisibility(View.GONE);
          // A failed page-0 load ends the loading-more state so that the next scroll can try
          // again.
          if (pageNumber == 0) isLoadingMore = false;
          // apiCallCount was already raised by the failing call, so only the very first load gets
          // one automatic retry. It repeats the same window, using the field pageNumber, not this
          // call's page, and position 0.
          if (apiCallCount < 2) {
            apiCallCount++;
            fetchStudyList(StudyActivity.this.pageNumber, 0);
          }
          DebugLog.logError("#study", " eror  " + e.getMessage());
        }

        @Override
        public void onComplete() {
          binding.pbLoadMore.setVisibility(View.GONE);
          binding.loadingView.getRoot().setVisibility(View.GONE);
          DebugLog.logError("#study", " complete  ");
        }
      });
  }

  /**
   * Sets the date window for a request, raises apiCallCount and calls fetchStudyList. A page-0
   * load is made only while showMore is true; a higher page is always requested.
   */
  public void loadStudyPage(final int pageNumber, final int presentGroupPosition) {
    Calendar c = Calendar.getInstance();
    // For a higher page, the window runs from the group's own day to the next day, so a group
    // dated on day D gives weekStartDate D and weekEndDate D+1. An unparsable date leaves today in
    // the calendar.
    if(pageNumber != 0)
    {
      try {
        c.setTime(displayDateFormat.parse(studyParentList.get(presentGroupPosition).getDate()));
      } catch (ParseException e) {
        e.printStackTrace();
      }
      weekStartDate = apiDateFormat.format(c.getTime());
      c.add(Calendar.DAY_OF_MONTH, 1);
      weekEndDate = apiDateFormat.format(c.getTime());
    }
    else {
      // Page 0 counts back from startDate, or from today when no start date is set.
      if(TextUtils.isEmpty(startDate)) c.setTime(new Date());
      else
      try {
        c.setTime(apiDateFormat.parse(startDate));
      } catch (ParseException e) {
        e.printStackTrace();
      }

      // Before any group is listed, the end is pushed one day later and a loading quote is shown.
      if (studyParentList.size()==0) {
        c.add(Calendar.DAY_OF_MONTH, 1);
        binding.loadingView.tvQuote.setText(AppUtils.Companion.getNextQuote(StudyActivity.this));

      }
      // The window ends on this day and starts 11 days earlier. On a first load on day D with no
      // extras, endDate is D+1 and startDate is D-10. The next page-0 load begins at D-10 and,
      // with groups listed, covers D-21 to D-10, so consecutive windows share their boundary day.
      endDate = apiDateFormat.format(c.getTime());
      c.add(Calendar.DAY_OF_MONTH, -11);
      startDate =apiDateFormat.format(c.getTime());
    }
    if (showMore) {
      apiCallCount++;
      this.fetchStudyList(pageNumber, presentGroupPosition);
    } else if (pageNumber != 0){
      apiCallCount++;
      fetchStudyList(pageNumber, presentGroupPosition);
    }
  }


  int apiCallCount = 0;
  int totalActivityCount = 0;
  /**
   * Converts a seconds string to whole minutes, capped at 10. "725" gives 12 and then 10, "59"
   * gives 0, and null or empty gives 0. Text that is not an integer makes Integer.parseInt throw
   * NumberFormatException.
   */
  public int parseReadTimeMinutes(String readTime) {
    int readTimeInMin = TextUtils.isEmpty(readTime) ? 0 : Integer.parseInt(readTime) / 60;
    if (readTimeInMin > 10) {
      readTimeInMin = 10;
    }
    return readTimeInMin;
  }

  /**
   * Fetches per-day read times for the given window and stores them in readTimeByDate, converting
   * each date to the display key. Whether the call completes or fails, the list is then shown: the
   * first load creates the adapter, and a load-more refreshes it and clears isLoadingMore.
   */
  private void fetchStreakData(String sDate, String eDate) {
    final CommonParams commonParams = new CommonParams.Builder()
      .add("token", userSession.getToken())
      .add("apiKey", "YOUR_API_KEY")
      .add("startDate",sDate)
      .add("endDate",eDate)
      .build();
    RestClient.getNewApiInterfaceWithRxJava().getStreakDataForDates(commonParams.getMap())
      .subscribeOn(Schedulers.io())
      .observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<ArrayList<WeeklyStreak>>() {
        @Override
        public void onSubscribe(Disposable d) {
          disposables.add(d);
        }

        @Override
        public void onNext(ArrayList<WeeklyStreak> listResponse) {
          DebugLog.logError("#studyyy", "respse streak");
          if (listResponse != null) {
            for (WeeklyStreak streakEntry : listResponse) {
              readTimeByDate.put(toDisplayDate(streakEntry.getDate()), parseReadTimeMinutes(streakEntry.getReadTime()));
            }
          }

        }

        @Override
        public void onError(Throwable e) {
          // An error ends the same way as completion, so the groups still appear even without read
          // times.
          if (isLoadingMore) {
            if (studyAdapter != null) studyAdapter.notifyDataSetChanged();
            isLoadingMore = false;
          } else {
              studyAdapter = new StudyParentAdapter(StudyActivity.this, studyParentList, launchedWithDates, readTimeByDate, analytics, showMore);
              // PREVENT_WHEN_EMPTY holds back restoring the saved scroll position until the
              // adapter has items.
              studyAdapter.setStateRestorationPolicy(RecyclerView.Adapter.StateRestorationPolicy.PREVENT_WHEN_EMPTY);
              binding.rvStudy.setAdapter(studyAdapter);
          }
        }

        @Override
        public void onComplete() {
          if (isLoadingMore) {
            if (studyAdapter != null) studyAdapter.notifyDataSetChanged();
            isLoadingMore = false;
          } else {
              studyAdapter = new StudyParentAdapter(StudyActivity.this, studyParentList, launchedWithDates, readTimeByDate, analytics, showMore);
              studyAdapter.setStateRestorationPolicy(RecyclerView.Adapter.StateRestorationPolicy.PREVENT_WHEN_EMPTY);
              binding.rvStudy.setAdapter(studyAdapter);
          }
        }
      });
  }
  /**
   * Rewrites a yyyy-MM-dd date as dd-MM-yy. An unparsable value falls back to today's date rather
   * than failing.
   */
  String toDisplayDate(String apiDate) {
    Date date = new Date();
    try {
      date = apiDateFormat.parse(apiDate);
    } catch (ParseException e) {
      e.printStackTrace();
    }
    return  displayDateFormat.format(date);
  }
  /**
   * Loads the next older window when the user stops scrolling at the bottom of a list that has
   * more than one group.
   */
  void setupScrollListener() {
    binding.rvStudy.addOnScrollListener(new RecyclerView.OnScrollListener() {
      @Override
      public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
        // canScrollVertically(1) is false once the list cannot move further down. State 0 is
        // SCROLL_STATE_IDLE, so the check runs only after the scroll settles.
        if (!recyclerView.canScrollVertically(1)) {
          if (newState == 0 && studyParentList.size()>1) {
            if ((visibleItemCount + pastVisibleItems) >= totalItemCount) {
              // Blocks a second load while one is pending; the flag is cleared when the load
              // ends.
              if (isLoadingMore) {
                return;
              }
              // The progress bar appears only if more is expected, but isLoadingMore is set either
              // way.
              if (showMore) binding.pbLoadMore.setVisibility(View.VISIBLE);
              isLoadingMore = true;
              loadStudyPage(0, 0);
              DebugLog.logError("#studyScroll ", "Last Item Wow !");
            }
          }
        }
      }

      @Override
      public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        // Counts are sampled only on downward scrolls, so scrolling up keeps the last downward
        // values.
        if (dy > 0) {
          visibleItemCount = layoutManager.getChildCount();
          totalItemCount = layoutManager.getItemCount();
          pastVisibleItems = layoutManager.findFirstVisibleItemPosition();
        }
      }
    });
  }



  /**
   * Listens for the app's connectivity broadcast while the screen is resumed. When the
   * noConnectivity extra is true and the offline dialog is showing, it dismisses the dialog,
   * reloads if nothing is listed and shows a Back Online toast. When the extra is false, it
   * replaces any offline dialog with a new one whose message opens downloaded content.
   */
  private final BroadcastReceiver connectivityReceiver = new BroadcastReceiver() {
    @Override

    public void onReceive(Context context, Intent intent) {
      if (intent.hasExtra("noConnectivity")) {
        boolean noConnectivity = intent.getBooleanExtra("noConnectivity", true);
        if (noConnectivity) {
          if (offlineDialog != null && offlineDialog.isShowing()) {
            offlineDialog.dismiss();
            if(studyParentList.size()==0)loadStudyPage(0, 0);
            Toast.makeText(StudyActivity.this, "Back Online", Toast.LENGTH_SHORT).show();

          }

        } else {
          {
            DialogOfflineBinding dialogBinding = DialogOfflineBinding.inflate(getLayoutInflater());
            if (offlineDialog != null) offlineDialog.dismiss();
            offlineDialog = new Dialog(StudyActivity.this);
            offlineDialog.setCancelable(true);
            offlineDialog.setContentView(dialogBinding.getRoot());
            // ColorDrawable(0) is fully transparent, so only the inflated layout is drawn.
            offlineDialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
            dialogBinding.headerView.setVisibility(View.GONE);
            dialogBinding.tvMessage.setText("Check your internet connection and try again!");
            dialogBinding.tvMessage.setOnClickListener(v -> {
              DebugLog.logError("nointernet", "view downloads");
              offlineDialog.dismiss();
              startActivity(new Intent(StudyActivity.this, OfflineContentActivity.class));
            });
            // The dialog is not shown once the activity is finishing or destroyed, and any
            // exception from showing it is caught and logged.
            try {
              if (!isFinishing() && !isDestroyed()) {
                offlineDialog.dismiss();
                offlineDialog.show();
                DebugLog.logError("nointernet", "show");
              }
            } catch (Exception e) {
              e.printStackTrace();
            }
          }
        }
      }
    }
  };

  @Override
  protected void onPause() {
    super.onPause();
    // Unregistering a receiver that is not registered throws IllegalArgumentException, so the call
    // is guarded.
    try {
      unregisterReceiver(connectivityReceiver);
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  @Override
  protected void onResume() {
    super.onResume();

    registerReceiver(connectivityReceiver, new IntentFilter("com.valmerix.CONNECTIVITY_CHANGE"));

  }

  @Override
  protected void onDestroy() {
    // Disposing cancels the subscriptions of both requests, so their callbacks no longer reach
    // this activity's views.
    disposables.dispose();
    super.onDestroy();
  }
}
