/*
 * Shows the user's enrolled courses and, when one is tapped, loads that course's document chapters
 * page by page into a second list. If the course is locked and the user has no matching
 * subscription, it shows a subscribe dialog instead. The course list first comes from JSON held by
 * the hosting RecommendedDocActivity and is then refreshed by a Retrofit call. Chapters come from
 * an RxJava call keyed by the lastChapterId cursor, which the scroll listener advances while
 * hasMore is true and isLoading is false. The back key steps back from the overlay, then from the
 * chapter list to the course list, and only then leaves the activity.
 */
package com.valmerix.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.InsetDrawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;
import androidx.preference.PreferenceManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.valmerix.R;
import com.valmerix.adapter.CourseListAdapter2;
import com.valmerix.adapter.SubCourseAdapter2;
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
import com.valmerix.util.Logger;
import com.valmerix.util.UserDataRepository;
import com.valmerix.util.AppUtils;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.disposables.CompositeDisposable;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

/**
 * Must be hosted by RecommendedDocActivity, because onCreateView and onClick cast the activity to
 * that type.
 */
public class DocVideoFragment extends Fragment implements View.OnClickListener{
    private FragmentCourseVideosBinding binding;
    /**
     * Bundle id from the latest chapter response; it is handed to SubCourseAdapter2 only when that
     * adapter is first built.
     */
    int currentBundleId;

    private FirebaseAnalytics analytics;
    private UserDataRepository userSession;
    private ArrayList<Course> courses;
    private ArrayList<SubCourse> subCourses;
    private SharedPreferences prefs;
    Context context;
    Activity activity;
    SubCourseAdapter2 docAdapter;
    CourseListAdapter2 courseAdapter;
    LinearLayoutManager docLayoutManager;
    LinearLayoutManager courseLayoutManager;
    /**
     * Written in onScrolled only while scrolling down, and read in onScrollStateChanged to decide
     * whether to request the next page.
     */
    private int totalItemCount, firstVisibleItem,lastVisibleItem;

    /**
     * Paging cursor: "0" asks for the first page and marks the first response. Before each later
     * page it is set to the id of the last loaded chapter.
     */
    private String lastChapterId = "0";
    /**
     * hasMore mirrors the server's isLoadMore flag. isLoading stays true from a page request until
     * onNext or onError, so a second scroll to the bottom cannot start an overlapping request.
     */
    boolean hasMore = true,isLoading = false;
    /**
     * Worked out again for each tapped course in onCourseClicked and passed to the chapter
     * adapter.
     */
    boolean isSubscribed = false;
    String catId;
    String courseId = "", catName;
    AlertDialog lockedDialog = null;
    List<ActiveSubscription> activeSubscriptions;
    /**
     * Holds the chapter subscriptions so onDestroyView can dispose them before the binding is
     * gone.
     */
    private final CompositeDisposable disposables = new CompositeDisposable();

    public static DocVideoFragment newInstance() {
        return new DocVideoFragment();
    }

    /**
     * Stores the context and activity here because onCreateView relies on both.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
        activity = getActivity();
    }

    /**
     * Positions outside 0..courses.size()-1 are ignored.
     */
    private void onCourseClicked(View view, int pos) {
        if(pos>-1 && pos<courses.size()) {
            Course curCourse = courses.get(pos);

            Bundle params = new Bundle();
            params.putString("Clicked_Index", String.valueOf(pos));
            analytics.logEvent("LearnScr_headerDocVid_AllVideos_course", params);

            // isSubscribed starts false and turns true if any active subscription's course id,
            // turned into a string, matches ignoring case. For example, a subscription with course
            // id 12 matches courseId "12". If reading the user data throws, the error is logged
            // and isSubscribed keeps whatever value it had reached.
            courseId = curCourse.getCourseId();
            isSubscribed = false;
            try{
                if(userSession.getUserData()!=null) {
                    if(userSession.hasSubscription()) {
                        activeSubscriptions = userSession.getUserData().getActiveSubscriptions();
                        for(int i=0;i<activeSubscriptions.size();i++){
                            if (String.valueOf(activeSubscriptions.get(i).getCourseId()).equalsIgnoreCase(courseId)){
                                isSubscribed =true;
                                break;
                            }
                        }
                    }
                }
            }catch (Exception ignored){
                Logger.logError("cntn", ""+ignored.getMessage());
            }

            catId = curCourse.getCatId();
            catName = curCourse.getCatName();

            // A locked course without a subscription only opens the dialog; the chapter list and
            // cursor are left as they were.
            if(curCourse.isLocked() && !isSubscribed){
                showLockedPopup(courseId, curCourse.getCurrentBundleId());
                return;
            }

            // Resets the cursor to "0" and clears the shared chapter list, so the first page
            // replaces the previous course's chapters. Both lists stay hidden behind the shimmer
            // until onNext shows rvDocs.
            binding.overlayView.setVisibility(View.GONE);
            lastChapterId = "0";
            subCourses.clear();
            binding.rvDocs.setVisibility(View.GONE);
            binding.rvCourses.setVisibility(View.GONE);
            binding.shimmerLayout.setVisibility(View.VISIBLE);
            binding.shimmerLayout.startShimmer();
            Logger.logError("cntn", ""+courseId);
            fetchChapters(curCourse.getCourseId());

        }
    }


    /**
     * Acts only on ACTION_UP, so each press is handled once. Returning true consumes the back key
     * at every level, including when it hands the press to the activity.
     */
    private boolean handleBackKey(View v, int keyCode, KeyEvent event) {
        if (event.getAction() != KeyEvent.ACTION_UP) {
            return false;
        }
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Logger.logError("bbbbbb", "bb caleed");

            if (binding.overlayView.getVisibility() == View.VISIBLE) {
                binding.overlayView.setVisibility(View.GONE);
                binding.swipeRefreshLayout.setVisibility(View.VISIBLE);
            } else {
                // The chapter list or the empty state goes back to the course list. Setting
                // docAdapter to null makes the next chapter load build a new adapter with the
                // newly chosen course's ids.
                if (binding.rvDocs.getVisibility() == View.VISIBLE || binding.emptyLayout.getRoot().getVisibility() == View.VISIBLE) {
                    setEmptyState(false);
                    binding.progressBarLoadMore.setVisibility(View.GONE);

                    binding.rvCourses.setVisibility(View.VISIBLE);

                    docAdapter = null;
                    binding.rvDocs.setVisibility(View.GONE);
                }else {
                    if (activity != null) {
                        activity.onBackPressed();
                    }
                }
            }
            return true;
        }
        return false;
    }
    /**
     * true shows the "no documents" layout and hides the shimmer and both lists. false shows
     * rvDocs and hides the empty layout.
     */
    private void setEmptyState(boolean set){
        if (set){
            binding.shimmerLayout.stopShimmer();
            binding.shimmerLayout.setVisibility(View.GONE);
            binding.rvCourses.setVisibility(View.GONE);

            binding.rvDocs.setVisibility(View.GONE);
            binding.emptyLayout.getRoot().setVisibility(View.VISIBLE);

            binding.emptyLayout.ivEmpty.setImageResource(R.drawable.ic_folder);
            if (context != null) {
                binding.emptyLayout.tvEmptyMessage.setText(context.getString(R.string.no_documents_found));
            }
            binding.emptyLayout.btnEmptyAction.setVisibility(View.GONE);
        }else{
            binding.rvDocs.setVisibility(View.VISIBLE);
            binding.emptyLayout.getRoot().setVisibility(View.GONE);
        }
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with the fragment's own layout inflater rather than the inflater parameter.
        binding = FragmentCourseVideosBinding.inflate(getLayoutInflater());
        RelativeLayout view = binding.getRoot();

        analytics = FirebaseAnalytics.getInstance(context);
        userSession = new UserDataRepository(context);
        courses = new ArrayList<>();
        subCourses = new ArrayList<>();

        binding.tvHeader.setText(AppUtils.Companion.getHeaderText(context));

        Gson gson = new Gson();
        prefs = PreferenceManager.getDefaultSharedPreferences(activity);
        gson.toJson(new ArrayList<Course>());

        // Replaces the empty list with the courses parsed from the host's enrolledCourse JSON, so
        // the list can show before the network call returns.
        courses = gson.fromJson(((RecommendedDocActivity)activity).enrolledCourse,
                new TypeToken<ArrayList<Course>>(){}.getType());
        courseLayoutManager = new LinearLayoutManager(activity);
        binding.rvCourses.setLayoutManager(courseLayoutManager);
        docLayoutManager = new LinearLayoutManager(activity);

        // The adapter keeps a reference to this courses list, so later in-place changes show up
        // after notifyDataSetChanged. Taps go to onCourseClicked.
        courseAdapter = new CourseListAdapter2(activity, courses, context.getResources().getString(R.string.select_a_course_to_view_Docs), (view1, position) -> onCourseClicked(view1, position));

        if(courses!=null && courses.size()>0){
            courseAdapter.setCourseCount(courses.size());
            // With more than seven courses, the eighth course (index 7) gets setRowEnabled(true);
            // the refresh callback repeats this after it reloads.
            if(courses.size()>7)
                courses.get(7).setRowEnabled(true);
            courseAdapter.notifyDataSetChanged();

            binding.shimmerLayout.stopShimmer();
            binding.shimmerLayout.setVisibility(View.GONE);
            binding.swipeRefreshLayout.setRefreshing(false);
        }

        binding.rvDocs.setLayoutManager(docLayoutManager);
        binding.rvDocs.setHasFixedSize(false);

        binding.rvCourses.setAdapter(courseAdapter);

        binding.swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                apiCallForEnrolledCourses();
            }
        });

        // Always asks the server for the current course list, even when cached courses are already
        // shown; pull-to-refresh repeats the same call.
        apiCallForEnrolledCourses();
        setupScrollListener();

        return view ;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The key listener is attached on every resume. The root view has to be focusable in touch
        // mode and hold focus, or it receives no back key events.
        if(getView() == null){
            return;
        }
        getView().setFocusableInTouchMode(true);
        getView().requestFocus();
        getView().setOnKeyListener(
                (v, keyCode, event) -> handleBackKey(v, keyCode, event)
        );
    }

    @Override
    public void onDestroyView() {
        // Disposing here stops chapter responses from reaching a destroyed binding. Resetting
        // isLoading lets a recreated view request pages again.
        disposables.clear();
        isLoading = false;
        super.onDestroyView();
    }

    private void apiCallForEnrolledCourses() {
        int pageNo = courses.size();

        binding.shimmerLayout.startShimmer();
        // ShowCourseProgress 1 is part of every enrolled-courses request.
        CommonParams commonParams = new CommonParams.Builder()
                .add("apiKey", "YOUR_API_KEY")
                .add("UserId", userSession.getUserId())
                .add("ShowCourseProgress", 1)
                .add("token", userSession.getToken())
                .build();

        RestClient.getNewApiInterface(20).getEnrolledCourses(commonParams.getMap())
                .enqueue(new ResponseResolver<CourseDictionary>(getActivity(),"Course_Enrolled",commonParams.toString()) {
                    @Override
                    public void success(CourseDictionary course) {
                        binding.shimmerLayout.stopShimmer();
                        binding.shimmerLayout.setVisibility(View.GONE);
                        binding.swipeRefreshLayout.setRefreshing(false);
                        // The shimmer and refresh indicator are stopped first; the list is updated
                        // only while the fragment is still attached.
                        if (!isAdded()) return;
                        if (course != null) {
                            // Clears and refills the same list object the adapter holds, instead
                            // of assigning a new list.
                            courses.clear();
                            courses.addAll(course.getPurchasedCourses());
                            courseAdapter.setCourseCount(courses.size());

                            if(courses.size()>7) {
                                courses.get(7).setRowEnabled(true);
                            }
                            courseAdapter.notifyDataSetChanged();
                        }
                    }

                    @Override
                    public void failure(APIError error) {
                        binding.shimmerLayout.stopShimmer();
                        binding.shimmerLayout.setVisibility(View.GONE);
                        binding.swipeRefreshLayout.setRefreshing(false);
                    }
                });
    }

    /**
     * Called both for a course's first page (cursor "0") and for each further page from the scroll
     * listener.
     */
    public void fetchChapters(String courseId) {
        // Makes rvDocs visible and hides the empty layout before every request.
        setEmptyState(false);

        CommonParams commonParams = new CommonParams.Builder()
                .add("apiKey", "YOUR_API_KEY")
                .add("token", userSession.getToken())
                .add("courseId", courseId)
                .add("lastchapterid", lastChapterId)
                .build();
        Logger.logError("#courseID1",""+courseId);
        Logger.logError("#lastchapterid1",""+lastChapterId);

        // The request runs on the io scheduler and results arrive on the main thread, so the
        // callbacks can touch views.
        RestClient.getNewApiInterfaceWithRxJava()
                .getCourseAllDoc(commonParams.getMap())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<CommonResponse>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        disposables.add(d);
                    }

                    @Override
                    public void onNext(CommonResponse course) {
                        isLoading = false;
                       binding.progressBarLoadMore.setVisibility(View.GONE);

                        // Each response is appended, so pages add up in request order.
                        subCourses.addAll(course.getChapterList());
                        currentBundleId = course.getCurrentBundleId();
                        Logger.logError("DocVideocurrentBundleId11",""+ currentBundleId);
                        hasMore = course.isLoadMore;

                        // Only the first page swaps the shimmer and course list for the chapter
                        // list; later pages just append rows.
                        if (lastChapterId.equalsIgnoreCase("0")) {
                            binding.shimmerLayout.stopShimmer();
                            binding.shimmerLayout.setVisibility(View.GONE);

                            binding.rvDocs.setVisibility(View.VISIBLE);
                            binding.rvCourses.setVisibility(View.GONE);
                        }

                        // The adapter is built once per course with the current courseId, bundle,
                        // category and subscription flag; later pages only notify it. If the
                        // fragment has no activity, docAdapter stays null and rvDocs gets no
                        // adapter.
                        if (docAdapter != null) {
                            docAdapter.notifyDataSetChanged();
                        } else {
                            if (((RecommendedDocActivity) getActivity()) != null) {
                                docAdapter = new SubCourseAdapter2(analytics, true, activity, subCourses,
                                        DocVideoFragment.this.courseId,currentBundleId,catId,catName, isSubscribed);
                            }
                            binding.rvDocs.setAdapter(docAdapter );
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        isLoading = false;
                        binding.progressBarLoadMore.setVisibility(View.GONE);
                        binding.shimmerLayout.stopShimmer();
                        binding.shimmerLayout.setVisibility(View.GONE);
                        // The empty state appears only when nothing has loaded, so a failed later
                        // page keeps the chapters already shown.
                        if(subCourses.size() == 0)
                            setEmptyState(true);
                    }

                    @Override
                    public void onComplete() {
                        // Also covers a first page that completes with an empty chapter list.
                        if(subCourses.size() == 0)
                            setEmptyState(true);
                        binding.shimmerLayout.stopShimmer();
                        binding.shimmerLayout.setVisibility(View.GONE);
                    }
                });
    }
    /**
     * Loads the next page when scrolling stops (state 0, the idle state) and the list cannot
     * scroll further down.
     */
    void setupScrollListener() {
        binding.rvDocs.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (!recyclerView.canScrollVertically(1) && newState == 0) {
                    try {
                        if (subCourses.size() > 1) {
                            if (firstVisibleItem + lastVisibleItem >= totalItemCount && !isLoading && hasMore) {
                                binding.progressBarLoadMore.setVisibility(View.VISIBLE);
                               isLoading = true;
                                // The id of the last loaded chapter becomes the cursor for the
                                // next request.
                                lastChapterId = subCourses.get(subCourses.size() - 1).getSubCourseId();
                                fetchChapters(courseId);
                            }
                        } else {
                            // With one chapter or fewer, the same check and steps run as above. If
                            // the list is empty, get(-1) throws and the catch prints the stack
                            // trace.
                            if (firstVisibleItem + lastVisibleItem >= totalItemCount && !isLoading && hasMore) {
                                binding.progressBarLoadMore.setVisibility(View.VISIBLE);
                               isLoading = true;
                                lastChapterId = subCourses.get(subCourses.size() - 1).getSubCourseId();
                                fetchChapters(courseId);
                            }
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                if (dy > 0) {
                    // firstVisibleItem holds the number of attached children and lastVisibleItem
                    // the first visible position. For example, 6 children, first visible position
                    // 14 and 20 items give 6 + 14 = 20 >= 20, which allows a load.
                    firstVisibleItem = docLayoutManager.getChildCount();
                    totalItemCount = docLayoutManager.getItemCount();
                    lastVisibleItem = docLayoutManager.findFirstVisibleItemPosition();
                }
            }
        });
    }

    @Override
    public void onClick(View view) {
        // The ids are compared in an if/else chain rather than a switch; any other view id is
        // ignored.
        int id = view.getId();
        if (id == R.id.cvSavedVideoDocs) {
            analytics.logEvent("LearnScr_headerDocVidScr_recomm_saved", null);
            if(getActivity()!=null)
                ((RecommendedDocActivity)getActivity()).selectTab(2);
        } else if (id == R.id.cvViewedVideoDocs) {
            analytics.logEvent("LearnScr_headerDocVidScr_recomm_viewed", null);
            if(getActivity()!=null)
                ((RecommendedDocActivity)getActivity()).selectTab(1);
        }
    }

    /**
     * Builds a fresh locked-course dialog on each call after dismissing any earlier one, so only
     * one is shown at a time.
     */
    void showLockedPopup(String courseId, int bundleId) {
        analytics.logEvent("DocVid_hdr_popup_locked_view", null);

        final DialogLockedBinding dialogBinding = DialogLockedBinding.inflate(LayoutInflater.from(activity));

        dialogBinding.btnSubscribe.setOnClickListener(v -> {
            if (lockedDialog!=null && !activity.isFinishing())
                lockedDialog.dismiss();

            analytics.logEvent("DocVid_hdr_popup_locked_btn_click", null);

            Bundle bundle = new Bundle();
            // catId and catName here come from the default shared preferences rather than from the
            // fields set by onCourseClicked. courseId and bundleId come from the arguments.
            bundle.putString("catId", prefs.getString("catId", ""));
            bundle.putString("catName", prefs.getString("catName", ""));
            bundle.putString("courseId", courseId);
            bundle.putInt("bundleId", bundleId);

            bundle.putString("id", "cid="+courseId);
            Intent intent = new Intent(activity, SubscriptionPaymentActivity.class);
            intent.putExtras(bundle);
            startActivity(intent);
        });
        // Uses the catName field, which onCourseClicked sets before calling this method.
        dialogBinding.tvMessage.setText("Access all content of this course with " + catName +" Infinity Package");

        if (lockedDialog!=null && !activity.isFinishing())
            lockedDialog.dismiss();

        lockedDialog = new AlertDialog.Builder(activity)
                .setView(dialogBinding.getRoot())
                .setInverseBackgroundForced(false)
                .create();


        // Gives the dialog a transparent background inset by 20 pixels, with no dimming behind it.
        if (lockedDialog.getWindow() != null) {
            ColorDrawable back = new ColorDrawable(Color.TRANSPARENT);
            lockedDialog.getWindow().getAttributes().dimAmount = 0.0f;
            InsetDrawable inset = new InsetDrawable(back, 20);

            lockedDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            lockedDialog.getWindow().setBackgroundDrawable(inset);
        }

        if (lockedDialog != null) {
            // Cancelling, for example with back, dismisses the dialog, logs the close and hides
            // the overlay.
            lockedDialog.setOnCancelListener(dialog -> {
                lockedDialog.dismiss();
                analytics.logEvent("DocVid_popup_locked_close", null);
                binding.overlayView.setVisibility(View.GONE);
            });
        }
        // Skips showing the dialog if the activity is finishing or destroyed, since show() needs a
        // live window.
        if (activity.isFinishing() || activity.isDestroyed()) {return;}
        // Touches outside the dialog do not close it; only back, which cancels it, or the
        // subscribe button do.
        lockedDialog.setCanceledOnTouchOutside(false);
        lockedDialog.show();
    }
}
