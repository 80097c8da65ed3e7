/*
 * Shows the user's enrolled courses in one list and, once a course is picked, that course's
 * chapters in a second list, loaded page by page. The course list starts from the host activity's
 * enrolledCourse JSON and is then refreshed from the enrolled-courses API. Picking a course loads
 * its chapters; if the course is locked and no active subscription covers it, a popup leads to
 * SubscriptionPaymentActivity instead. Chapter paging is driven by lastChapterId, loadingMore and
 * hasMoreChapters, which onCourseClicked, the scroll listener and the loadCourseVideos callbacks
 * all read and write. The back key steps out one level at a time: overlay, then course list, then
 * the host activity, which must be a RecommendedDocActivity because several methods cast to it.
 */
package com.valmerix.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.InsetDrawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.valmerix.R;
import com.valmerix.adapter.CourseListAdapter2;
import com.valmerix.adapter.CourseVideoAdapter;
import com.valmerix.callback.OnItemClickListener;
import com.valmerix.callback.ViewPositionCallback;
import com.valmerix.databinding.DialogLockedBinding;
import com.valmerix.databinding.FragmentCourseVideosBinding;
import com.valmerix.datamodels.ActiveSubscription;
import com.valmerix.datamodels.Course;
import com.valmerix.datamodels.CourseDictionary;
import com.valmerix.datamodels.SubCourse;
import com.valmerix.retrofit2.APIError;
import com.valmerix.retrofit2.CommonParams;
import com.valmerix.retrofit2.CommonResponse;
import com.valmerix.retrofit2.ResponseResolver;
import com.valmerix.retrofit2.RestClient;
import com.valmerix.util.CommonUtil;
import com.valmerix.util.DebugLog;
import com.valmerix.util.UserSessionStore;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class CourseVideosFragment extends Fragment implements View.OnClickListener, OnItemClickListener {
  Activity activity;
  Context context;
  CourseListAdapter2 courseAdapter;
  /**
   * Bundle id from the latest chapter response, handed to a newly built CourseVideoAdapter.
   */
  int currentBundleId;
  /**
   * Enrolled courses shown by courseAdapter; loadEnrolledCourses refills this list object in place
   * rather than replacing it.
   */
  private ArrayList<Course> courses;

  private FragmentCourseVideosBinding binding;
  /**
   * These three scroll values are refreshed in onScrolled on downward scrolls only, and read in
   * onScrollStateChanged to detect the end of the list.
   */
  private int firstVisiblePosition;
  private FirebaseAnalytics analytics;
  /**
   * Copied from isLoadMore of each chapter response; once it is false, the scroll listener stops
   * asking for pages.
   */
  boolean hasMoreChapters;
  LinearLayoutManager layoutManager;
  AlertDialog lockedDialog;
  /**
   * True while a next-page request is pending, so repeated idle events at the bottom do not start
   * duplicate requests; onNext clears it.
   */
  boolean loadingMore;
  /**
   * Chapters of the selected course, appended one page at a time and shown by videoAdapter.
   */
  private ArrayList<SubCourse> subCourses;
  CourseVideoAdapter videoAdapter;
  private UserSessionStore userSession;
  private int totalItemCount;
  private int visibleItemCount;
  String catName;
  String catId;
  String courseId;
  List<ActiveSubscription> activeSubscriptions;
  /**
   * Paging cursor sent as lastchapterid: "0" asks for the first page, and any other value is the
   * id of the last chapter already loaded.
   */
  String lastChapterId;

  {
    lastChapterId = "0";
    lockedDialog = null;
    loadingMore = false;
    // isSubscribed is declared below this block with no initializer of its own, so the false set
    // here is its starting value.
    isSubscribed = false;
    courseId = "";
    hasMoreChapters = true;

  }

  boolean isSubscribed;

  public CourseVideosFragment() {
  }

  /**
   * Requests the user's enrolled courses with progress; on success it replaces the contents of
   * courses and refreshes courseAdapter. showLoader only controls the spinner, and the
   * swipe-refresh path passes false. Both success and failure stop the swipe-refresh indicator.
   */
  private void loadEnrolledCourses(final boolean showLoader) {
    final int size = this.courses.size();
    if (showLoader) {
      binding.loadingView.spin();
      binding.loadingView.setVisibility(View.VISIBLE);
    }

    CommonParams params = new CommonParams.Builder()
        .add("apiKey", "YOUR_API_KEY")
        .add("UserId", userSession.getUserId())
        .add("ShowCourseProgress", 1)
        .add("token", userSession.getToken())
        .build();
    RestClient.getNewApiInterface(20).getEnrolledCourses(params.getMap()).enqueue(new ResponseResolver<CourseDictionary>(getActivity(), "Course_Enrolled", params.toString()) {
      // On failure only the loading indicators are cleared; courses keeps its previous contents.
      @Override
      public void failure(APIError error) {
        binding.loadingView.stopSpinning();
        binding.loadingView.setVisibility(View.GONE);
        binding.swipeRefresh.setRefreshing(false);
        if (CourseVideosFragment.this.courses == null) {
          return;
        }
        CourseVideosFragment.this.courses.size();
      }

      @Override
      public void success(CourseDictionary stringDictionary) {
        if (showLoader) {
          binding.loadingView.stopSpinning();
          binding.loadingView.setVisibility(View.GONE);
        }
        binding.swipeRefresh.setRefreshing(false);
        courses.addAll(stringDictionary.getPurchasedCourses());
        // The adapter is touched only while the fragment is attached, and the list is cleared
        // before refilling, so a refresh does not leave duplicate courses.
        if (CourseVideosFragment.this.isAdded()) {
          CourseVideosFragment.this.courses.clear();
          CourseVideosFragment.this.courses.addAll(stringDictionary.getPurchasedCourses());
          // With more than seven courses, the one at index 7 (the eighth) gets its row enabled.
          // For example, 10 courses enable courses.get(7), while 7 courses change nothing.
          if (CourseVideosFragment.this.courses.size() > 7) {
            CourseVideosFragment.this.courses.get(7).setRowEnabled(true);
          }

          CourseVideosFragment.this.courseAdapter.setCourseCount(CourseVideosFragment.this.courses.size());
          CourseVideosFragment.this.courseAdapter.notifyDataSetChanged();
        }
      }
    });
  }

  public static CourseVideosFragment newInstance() {
    return new CourseVideosFragment();
  }

  /**
   * Handles a tap in the course list. Positions outside courses are ignored. Otherwise it stores
   * the course id, category id and name, resets paging to the first page, and then either loads
   * chapters or shows the locked popup.
   */
  private void onCourseClicked(View v, int position) {
    if (position <= -1 || position >= this.courses.size()) {
      return;
    }
    Course course = this.courses.get(position);
    Bundle bundle = new Bundle();
    bundle.putString("Clicked_Index", String.valueOf(position));
    analytics.logEvent("LearnScr_headerDocVid_AllVideos_course", bundle);
    this.courseId = course.getCourseId();
    this.lastChapterId = "0";
    this.courseId = course.getCourseId();
    this.catId = course.getCatId();
    this.catName = course.getCatName();

    this.isSubscribed = false;
    // The course counts as subscribed when any active subscription's course id, turned into a
    // string, equals courseId; a subscription with course id 42 matches "42". Any exception leaves
    // isSubscribed false.
    try {
      if (this.userSession.getUserData() != null) {
        if (this.userSession.hasActiveSubscriptions()) {
          this.activeSubscriptions = this.userSession.getUserData().getActiveSubscriptions();
          for (int i = 0; i < this.activeSubscriptions.size(); i++) {
            if (String.valueOf(this.activeSubscriptions.get(i).getCourseId()).equals(this.courseId)) {
              this.isSubscribed = true;
              break;
            }
          }
        }
      }
    } catch (Exception ignored) {
    }
    // For an unlocked or subscribed course, the old chapters are cleared and both lists are hidden
    // behind the spinner until loadCourseVideos answers.
    if (!course.isLocked() || this.isSubscribed) {
      this.binding.overlayLayout.setVisibility(View.GONE);
      this.subCourses.clear();
      this.binding.rvVideos.setVisibility(View.GONE);
      this.binding.rvCourses.setVisibility(View.GONE);
      this.binding.loadingView.setVisibility(View.VISIBLE);
      this.binding.loadingView.spin();
      loadCourseVideos(course.getCourseId());
      return;
    }
    // The course is locked and not subscribed, so the subscription offer is shown, carrying this
    // course's bundle id.
    showLockedPopup(this.courseId, course.getCurrentBundleId());
  }

  /**
   * Only the release of the back key is consumed; every other key event returns false and goes on
   * to normal handling. Each press undoes one level: hide the overlay, then leave the chapter list
   * or empty state for the course list, then pass back to the activity. The last case returns true
   * even if there is no activity.
   */
  private boolean onBackKeyPressed(View view, int keyCode, KeyEvent event) {
    if (event.getAction() != KeyEvent.ACTION_UP || keyCode != KeyEvent.KEYCODE_BACK) {
      return false;
    }
    if (binding.overlayLayout.getVisibility() == View.VISIBLE) {
      binding.overlayLayout.setVisibility(View.GONE);
      binding.swipeRefresh.setVisibility(View.VISIBLE);
      return true;
    }
    // 목록 화면으로 돌아가기 (비디오 목록 -> 과목 목록)
    if (binding.rvVideos.getVisibility() == View.VISIBLE
    || binding.emptyState.getRoot().getVisibility() == View.VISIBLE) {
      DebugLog.logError("helloNull11", "hello");
      binding.progressLoadMore.setVisibility(View.GONE);
      // showEmptyState(false) makes rvVideos visible, so hiding rvVideos has to come after this
      // call. Nulling videoAdapter makes onNext build a fresh adapter for the next course.
      showEmptyState(false);
      binding.rvCourses.setVisibility(View.VISIBLE);
      videoAdapter = null;
      binding.rvVideos.setVisibility(View.GONE);
      return true;
    }
    DebugLog.logError("helloNull22", "hello");
    if (getActivity() != null) {
      getActivity().onBackPressed();
      return true;
    }
    return true;
  }

  /**
   * With true, this stops the spinner, hides both lists and shows the folder image; the no-videos
   * text is set only when context is present. With false, it shows rvVideos and hides the empty
   * view.
   */
  private void showEmptyState(boolean isEmpty) {
    if (isEmpty) {
      binding.loadingView.stopSpinning();
      binding.loadingView.setVisibility(View.GONE);
      binding.rvCourses.setVisibility(View.GONE);
      binding.rvVideos.setVisibility(View.GONE);
      binding.emptyState.getRoot().setVisibility(View.VISIBLE);
      binding.emptyState.ivEmpty.setImageResource(R.drawable.ic_folder);
      if (context != null) {
        binding.emptyState.tvEmptyMessage.setText(context.getString(R.string.no_videos_found));
      }
      binding.emptyState.emptyAction.setVisibility(View.GONE);
    } else {
      binding.rvVideos.setVisibility(View.VISIBLE);
      binding.emptyState.getRoot().setVisibility(View.GONE);
    }
  }

  /**
   * Infinite scroll for the chapter list. When scrolling stops at the bottom, no request is
   * pending and more chapters exist, the last loaded chapter becomes the cursor and the next page
   * of the same course is requested.
   */
  void setupScrollListener() {
    binding.rvVideos.addOnScrollListener(new RecyclerView.OnScrollListener() {
      @Override
      public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
        // canScrollVertically(1) is false at the bottom edge, and state 0 is
        // RecyclerView.SCROLL_STATE_IDLE.
        if (!recyclerView.canScrollVertically(1) && newState == 0) {
          if (CourseVideosFragment.this.subCourses.size() > 1) {
            // The two stored values add up to the child count plus the first visible position. For
            // example, 8 children with position 42 first and 50 items gives 50, which meets 50 and
            // counts as the end.
            if (firstVisiblePosition + visibleItemCount >= totalItemCount) {
              DebugLog.logError("#studyScroll  allvidP", "Last Item Wow !");
              if (!loadingMore && CourseVideosFragment.this.hasMoreChapters) {
                CourseVideosFragment.this.binding.progressLoadMore.setVisibility(View.VISIBLE);
                loadingMore = true;
                // The id of the last chapter already loaded becomes the cursor for the request.
                lastChapterId = subCourses.get(subCourses.size() - 1).getSubCourseId();
                loadCourseVideos(courseId);
              }
            }
          } else {
            if (firstVisiblePosition + visibleItemCount >= totalItemCount) {
              DebugLog.logError("#studyScroll  allvidP", "true");
              if (!loadingMore && CourseVideosFragment.this.hasMoreChapters) {
                CourseVideosFragment.this.binding.progressLoadMore.setVisibility(View.VISIBLE);
                loadingMore = true;
                lastChapterId = subCourses.get(subCourses.size() - 1).getSubCourseId();
                loadCourseVideos(courseId);
              }
            }
          }
        }
      }

      @Override
      public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        // Values are captured only while scrolling down; upward scrolls keep the previous numbers.
        if (dy > 0) {
          firstVisiblePosition = CourseVideosFragment.this.layoutManager.getChildCount();
          totalItemCount = CourseVideosFragment.this.layoutManager.getItemCount();
          visibleItemCount = CourseVideosFragment.this.layoutManager.findFirstVisibleItemPosition();
        }
      }
    });
  }

  /**
   * Shows an undimmed dialog offering the category's package for a locked course; its subscribe
   * button opens SubscriptionPaymentActivity with the course and bundle ids. Any dialog still held
   * in lockedDialog is dismissed first.
   */
  void showLockedPopup(final String courseId, final int bundleId) {
    analytics.logEvent("DocVid_hdr_popup_locked_view", null);
    DialogLockedBinding lockedBinding = DialogLockedBinding.inflate(LayoutInflater.from(activity));

    lockedBinding.btnSubscribe.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        if (CourseVideosFragment.this.lockedDialog != null) {
          if (!CourseVideosFragment.this.activity.isFinishing()) {
            CourseVideosFragment.this.lockedDialog.dismiss();
          }
        }
        CourseVideosFragment.this.analytics.logEvent("DocVid_hdr_popup_locked_btn_click", null);
        Bundle bundle = new Bundle();
        // catId and catName are read from the host activity's preferences, not from the fields set
        // in onCourseClicked. id is "cid=" plus the course id, e.g. "cid=42".
        bundle.putString("catId", ((RecommendedDocActivity) activity).preferences.getString("catId", ""));
        bundle.putString("catName", ((RecommendedDocActivity) activity).preferences.getString("catName", ""));
        bundle.putString("courseId", courseId);
        bundle.putInt("bundleId", bundleId);
        bundle.putString("id", "cid=" + courseId);
        Intent intent = new Intent(CourseVideosFragment.this.activity, SubscriptionPaymentActivity.class);
        intent.putExtras(bundle);
        CourseVideosFragment.this.startActivity(intent);
      }
    });

    lockedBinding.tvMessage.setText("Access all content of this course with " + catName + " Infinity Package");

    if (lockedDialog != null) {
      if (!activity.isFinishing()) {
        lockedDialog.dismiss();
      }
    }
    lockedDialog = new AlertDialog.Builder(activity)
        .setView(
            lockedBinding.getRoot()
        )
        .setInverseBackgroundForced(false)
        .create();
    // Gives the window a transparent background inset by 20 pixels on each side and turns dimming
    // off, so the dialog layout provides all visible styling.
    if (lockedDialog.getWindow() != null) {
      ColorDrawable d = new ColorDrawable(Color.TRANSPARENT);
      lockedDialog.getWindow().getAttributes().dimAmount = 0;
      InsetDrawable inset = new InsetDrawable(d, 20);
      lockedDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
      lockedDialog.getWindow().setBackgroundDrawable(inset);
    }

    if (lockedDialog != null) {
      // Outside touches are disabled below, so cancelling comes from the back key; it logs,
      // dismisses and hides overlayLayout.
      lockedDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
        @Override
        public void onCancel(DialogInterface dialogInterface) {
          CourseVideosFragment.this.analytics.logEvent("DocVid_popup_locked_close", null);
          CourseVideosFragment.this.lockedDialog.dismiss();
          CourseVideosFragment.this.binding.overlayLayout.setVisibility(View.GONE);
        }
      });
    }
    // The dialog is shown only while the activity is neither finishing nor destroyed, because a
    // dialog cannot be shown on a window that is gone.
    if (!activity.isFinishing() && !activity.isDestroyed()) {
      lockedDialog.setCanceledOnTouchOutside(false);
      lockedDialog.show();
    }
  }

  /**
   * Opens ContentPageActivity with click_src_name "Learn"; the tapped view and position are not
   * passed on.
   */
  @Override
  public void onItemClick(View view, int position) {
    analytics.logEvent("LearnScr_headerDocVid_allvid_click", null);
    Intent intent = new Intent(getActivity(), com.valmerix.activity.ContentPageActivity.class);
    Bundle bundle = new Bundle();
    bundle.putString("click_src_name", "Learn");
    intent.putExtras(bundle);
    startActivity(intent);
  }

  /**
   * Keeps the context and activity that onCreateView, the adapters and the locked dialog use.
   */
  @Override
  public void onAttach(Context context) {
    super.onAttach(context);
    this.context = context;
    this.activity = getActivity();
  }

  @SuppressLint("NonConstantResourceId")
  @Override
  public void onClick(View view) {
    // The saved and viewed cards switch the host activity to tabs 2 and 1.
    switch (view.getId()) {
      case R.id.cvSavedVideoDocs:
        analytics.logEvent("LearnScr_headerDocVidScr_recomm_saved", null);
        if (getActivity() != null) {
          ((RecommendedDocActivity) getActivity()).selectTab(2);
          return;
        }
        return;
      case R.id.cvViewedVideoDocs:
        analytics.logEvent("LearnScr_headerDocVidScr_recomm_viewed", null);
        if (getActivity() != null) {
          ((RecommendedDocActivity) getActivity()).selectTab(1);
          return;
        }
        return;
      default:
        return;
    }
  }

  /**
   * Builds the view, seeds courses from the host's enrolledCourse JSON, starts a refresh, and then
   * wires both lists and the scroll listener.
   */
  @Override
  public View onCreateView(@NonNull LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
    DebugLog.logError("helloNull44", "hello");
    DebugLog.logError("helloNull55", "hello");
    binding = FragmentCourseVideosBinding.inflate(this.getLayoutInflater());
    analytics = FirebaseAnalytics.getInstance(context);
    userSession = new UserSessionStore(this.context);
    courses = new ArrayList<>();
    binding.tvTitle.setText(CommonUtil.Companion.getHeaderTitle(this.context));
    subCourses = new ArrayList<>();
    Gson gson = new Gson();
    gson.toJson(new ArrayList<>());
    courses = gson.fromJson(((RecommendedDocActivity) activity).enrolledCourse, new TypeToken<ArrayList<Course>>() {

    }.getType());

    binding.swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
      @Override
      public void onRefresh() {
        CourseVideosFragment.this.loadEnrolledCourses(false);
      }
    });

    // Starts before courseAdapter exists, so it relies on the asynchronous Retrofit response
    // arriving after this method returns.
    loadEnrolledCourses(true);

    LinearLayoutManager coursesLayoutManager = new LinearLayoutManager(getActivity());
    binding.rvCourses.setLayoutManager(coursesLayoutManager);


    layoutManager = new LinearLayoutManager(activity);
    binding.rvVideos.setLayoutManager(layoutManager);
    // The adapter is given the courses list object itself, which loadEnrolledCourses later changes
    // in place before calling notifyDataSetChanged.
    courseAdapter = new CourseListAdapter2(activity, courses, context.getResources().getString(R.string.select_a_course_to_view_Vids), new ViewPositionCallback() {
      @Override
      public void onItemClick(View v, int pos) {
        onCourseClicked(v, pos);
      }
    });
    binding.rvCourses.setAdapter(courseAdapter);
    ArrayList<Course> list = this.courses;
    // Cached courses from the host are shown at once, without waiting for the network, when there
    // are any.
    if (list != null && list.size() > 0) {
      this.courseAdapter.setCourseCount(this.courses.size());
      if (this.courses.size() > 7) {
        this.courses.get(7).setRowEnabled(true);
      }
      this.courseAdapter.notifyDataSetChanged();
      this.binding.loadingView.stopSpinning();
      this.binding.loadingView.setVisibility(View.GONE);
      this.binding.swipeRefresh.setRefreshing(false);
    }
    // Tells RecyclerView that rvVideos keeps its size whatever its contents, so item changes do
    // not relayout the view itself.
    binding.rvVideos.setHasFixedSize(true);
    setupScrollListener();
    return binding.getRoot();
  }

  /**
   * Registers the back-key handler again on each resume. The root view must be focusable in touch
   * mode and focused to receive key events, and nothing happens if the view is gone.
   */
  @Override
  public void onResume() {
    super.onResume();
    if (getView() == null) {
      DebugLog.logError("helloNull", "hello");
      return;
    }
    getView().setFocusableInTouchMode(true);
    getView().requestFocus();
    getView().setOnKeyListener((view, keyCode, event) -> onBackKeyPressed(view, keyCode, event));
  }

  /**
   * Fetches one page of chapters for course cid after lastChapterId, running on the io scheduler
   * with callbacks on the main thread. Callers set lastChapterId first: "0" for a new course, or
   * the last chapter id for the next page.
   */
  public void loadCourseVideos(String cid) {
    showEmptyState(false);
    CommonParams params = new CommonParams.Builder()
        .add("apiKey", "YOUR_API_KEY")
        .add("token", this.userSession.getToken())
        .add("courseId", cid)
        .add("lastchapterid", this.lastChapterId)
        .build();
    DebugLog.logError("#study", "courseId=" + cid + " lastchapterid=" + this.lastChapterId);
    RestClient.getNewApiInterfaceWithRxJava().getCourseAllVideos(params.getMap()).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<CommonResponse>() {

      @Override
      public void onComplete() {
        // The empty state appears only when no chapters were ever added, so a later empty page
        // keeps the existing list.
        if (CourseVideosFragment.this.subCourses.size() == 0) {
          showEmptyState(true);
        }
        CourseVideosFragment.this.binding.loadingView.stopSpinning();
        CourseVideosFragment.this.binding.loadingView.setVisibility(View.GONE);
      }

      @Override
      public void onError(Throwable e) {
        // As in onComplete, an error shows the empty state only when nothing has been loaded.
        if (CourseVideosFragment.this.subCourses.size() == 0) {
          showEmptyState(true);
        }
      }

      @Override
      public void onNext(CommonResponse rootResponse) {
        // Clearing this lets the scroll listener request the next page.
        loadingMore = false;
         subCourses.addAll(rootResponse.getChapterList());
        currentBundleId = rootResponse.getCurrentBundleId();
        DebugLog.logError("currentBundleIDvideo", "" + currentBundleId);
        hasMoreChapters = rootResponse.isLoadMore;
        binding.progressLoadMore.setVisibility(View.GONE);

        // Only the first page switches the screen from the course list to the chapter list; later
        // pages just append.
        if (lastChapterId.equalsIgnoreCase("0")) {
          binding.loadingView.stopSpinning();
          binding.loadingView.setVisibility(View.GONE);
          CourseVideosFragment.this.binding.rvVideos.setVisibility(View.VISIBLE);
          CourseVideosFragment.this.binding.rvCourses.setVisibility(View.GONE);
        }

        // An existing adapter is only notified. A new one is built from the current course fields,
        // bundle id and subscription state only when none exists and the fragment still has an
        // activity.
        if (CourseVideosFragment.this.videoAdapter != null) {
          videoAdapter.notifyDataSetChanged();
        } else {
          if ((RecommendedDocActivity) CourseVideosFragment.this.getActivity() != null) {
            CourseVideosFragment.this.videoAdapter = new CourseVideoAdapter(CourseVideosFragment.this.analytics, false, CourseVideosFragment.this.activity, CourseVideosFragment.this.subCourses, courseId, currentBundleId, catId, catName, isSubscribed);
          }
          CourseVideosFragment.this.binding.rvVideos.setAdapter(CourseVideosFragment.this.videoAdapter);
        }
      }

      @Override
      public void onSubscribe(Disposable disposable) {
      }
    });
  }


}
