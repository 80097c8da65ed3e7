/*
 * Loads the courses a teacher has created, identified by the userId argument, from one API call
 * and shows them in three lists. These are a horizontal row of popular courses, a vertical list of
 * all courses and a horizontal row of bundles. onCreateView builds the views and adapters, each
 * adapter holding one of the three list fields, then calls loadCourses; swipe-to-refresh and the
 * try-again link call it again. A successful answer clears and refills the three lists in place
 * and notifies the adapters. A failure shows the placeholder with either a no-internet view or the
 * error message.
 */
package com.valmerix.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.valmerix.R;
import com.valmerix.adapter.CourseListAdapter4;
import com.valmerix.adapter.CourseSummaryAdapter;
import com.valmerix.adapter.StudyPackAdapter;
import com.valmerix.adapter.TeacherBundleAdapter;
import com.valmerix.databinding.FragmentTeacherCoursesBinding;
import com.valmerix.datamodels.Course;
import com.valmerix.datamodels.TeacherCreatedCourses;
import com.valmerix.model.AllCourse;
import com.valmerix.model.Popular;
import com.valmerix.model.TeacherCourses;
import com.valmerix.retrofit2.APIError;
import com.valmerix.retrofit2.CommonParams;
import com.valmerix.retrofit2.ResponseResolver;
import com.valmerix.retrofit2.RestClient;
import com.valmerix.util.ActivityNavigator;
import com.valmerix.util.AppUtils;
import com.valmerix.util.DebugLog;
import com.valmerix.util.ProgressWheel;
import com.valmerix.util.UserDataRepository;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.ArrayList;
import java.util.List;

public class TeacherCoursesFragment extends Fragment {
  private FragmentTeacherCoursesBinding binding;
  private SwipeRefreshLayout swipeRefresh;
  private RelativeLayout placeholderLayout;
  private ProgressWheel progressWheel;
  private TextView placeholderText;
  private LinearLayout noInternetLayout;
  private String userId;
  /**
   * Backs the popular-courses row, and its indexes match the row positions passed to
   * onCreatedCourseClick.
   */
  private List<Popular> createdCourseList = new ArrayList<>();
  /**
   * Backs the vertical course list, and its size also decides whether loadCourses shows the full
   * placeholder.
   */
  private List<AllCourse> courseList = new ArrayList<>();
  private List<TeacherCreatedCourses.Bundle> bundleList = new ArrayList<>();
  private CourseSummaryAdapter courseAdapter;
  private TeacherBundleAdapter bundleAdapter;
  private ArrayList<Course> courses;

  /**
   * The full placeholder and spinner appear only while courseList is empty. Otherwise the current
   * rows stay on screen and only the swipe indicator shows progress.
   */
  private void loadCourses() {
    if (courseList.size() == 0) {
      placeholderLayout.setVisibility(View.VISIBLE);
      placeholderText.setText(AppUtils.Companion.getLoadingMessage(getActivity()));

      progressWheel.startSpinning();
      progressWheel.setVisibility(View.VISIBLE);
      noInternetLayout.setVisibility(View.GONE);
    }

    // The request carries the teacher's userId plus the stored session token and the API key.
    CommonParams commonParams = new CommonParams.Builder()
        .add("UserId", userId)
        .add("token", UserDataRepository.getInstance(getActivity()).getToken())
        .add("apiKey", "YOUR_API_KEY")
        .build();

    DebugLog.logError("userId", userId);

    RestClient.getNewApiInterface().getTeacherCreatedCourse(commonParams.getMap()).enqueue(
        new ResponseResolver<TeacherCourses>(getActivity(),
            "Course_Created_Teacher", commonParams.toString()) {
          @Override
          public void failure(APIError error) {
            // The placeholder is shown on failure even if rows from an earlier load are still on
            // screen.
            swipeRefresh.setRefreshing(false);
            progressWheel.stopSpinning();
            progressWheel.setVisibility(View.GONE);

            placeholderLayout.setVisibility(View.VISIBLE);
            // With no connection only the no-internet view is added and the loading text stays.
            // For other errors the server's message replaces the loading text.
            if (error.isNoInternet()) {
              noInternetLayout.setVisibility(View.VISIBLE);
            } else {
              placeholderText.setText(error.getMessage());
              noInternetLayout.setVisibility(View.GONE);
            }
          }

          @Override
          public void success(TeacherCourses resp) {
            swipeRefresh.setRefreshing(false);
            progressWheel.stopSpinning();
            progressWheel.setVisibility(View.GONE);
            placeholderLayout.setVisibility(View.GONE);
            // All three lists are cleared first, so a refresh replaces their contents, and a null
            // section from the server leaves its list empty.
            createdCourseList.clear();
            courseList.clear();
            bundleList.clear();
            if (resp.getPopular() != null)
              createdCourseList.addAll(resp.getPopular());
            if (resp.getAllCourses() != null)
              courseList.addAll(resp.getAllCourses());
            // The course adapter is given its row count explicitly before it is notified.
            courseAdapter.setCount(courseList.size());
            // The bundles section is hidden when the server sends no bundles, whether null or
            // empty.
            if (resp.getBundles() != null && !resp.getBundles().isEmpty()) {
              bundleList.addAll(resp.getBundles());
              binding.llBundles.setVisibility(View.VISIBLE);
            } else {
              binding.llBundles.setVisibility(View.GONE);
            }
            bundleAdapter.notifyDataSetChanged();
            courseAdapter.notifyDataSetChanged();
            // This adapter is the StudyPackAdapter built on createdCourseList in onCreateView.
            binding.rvPopularCourses.getAdapter().notifyDataSetChanged();
          }
        });
  }

  public static TeacherCoursesFragment newInstance(Bundle args) {
    TeacherCoursesFragment fragment = new TeacherCoursesFragment();
    fragment.setArguments(args);

    return fragment;
  }

  /**
   * The isAdded check is needed because opening a course requires the activity. The numeric course
   * id is turned into a String for ActivityNavigator.
   */
  private void onCreatedCourseClick(View view, int position){
    if(isAdded()) {
      ActivityNavigator.openCourse(getActivity(), String.valueOf(createdCourseList.get(position).getCouId()));
    }
  }

  private void onCourseClick(View view, int position){
    if(isAdded()) {
      // An analytics event is logged for clicks in this list only.
      FirebaseAnalytics.getInstance(getActivity()).logEvent("TeacherProfile_Courses", null);
      ActivityNavigator.openCourse(getActivity(), String.valueOf(courseList.get(position).getCouId()));
    }
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    // A new binding is inflated on every view creation, and every view field below is rebound to
    // it.
    binding = FragmentTeacherCoursesBinding.inflate(inflater);
    View rootview = binding.getRoot();
    if (getArguments() != null) {
      // With no arguments, userId keeps its previous value, which is null on first use.
      userId = getArguments().getString("userId", "");
    }
    // This must be created before the adapter below is built, since the adapter is handed it.
    this.courses = new ArrayList<Course>();

    CourseListAdapter4 courseListAdapter = new CourseListAdapter4(getActivity(), courses, 0);
    RecyclerView lvCreatedCourses = rootview.findViewById(R.id.lvCreatedCourses);
    lvCreatedCourses.setLayoutManager(new LinearLayoutManager(getActivity()));
    lvCreatedCourses.setNestedScrollingEnabled(false);
    lvCreatedCourses.setAdapter(courseListAdapter);


    swipeRefresh = rootview.findViewById(R.id.mSwipeRefreshLayout);
    swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
      @Override
      public void onRefresh() {
        loadCourses();
      }
    });
    swipeRefresh.setColorSchemeResources(R.color.colorPrimary, R.color.red);

    placeholderLayout = rootview.findViewById(R.id.rlPlaceholder);
    progressWheel = rootview.findViewById(R.id.progress_wheel);
    placeholderText = rootview.findViewById(R.id.tvPlaceholder);
    noInternetLayout = rootview.findViewById(R.id.llNoInternet);
    // The try-again link reruns the same request as a pull to refresh.
    TextView tvTryAgain = rootview.findViewById(R.id.tvTryAgain);
    tvTryAgain.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        loadCourses();
      }
    });

    // Fresh lists replace the field initializers, and the adapters below are built around these
    // exact objects. loadCourses must therefore change them in place, because assigning a new list
    // to a field later would leave its adapter showing the old one.
    createdCourseList = new ArrayList<>();
    courseList = new ArrayList<>();
    bundleList = new ArrayList<>();

    LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
    layoutManager.setOrientation(RecyclerView.HORIZONTAL);
    binding.rvPopularCourses.setNestedScrollingEnabled(false);
    binding.rvPopularCourses.setLayoutManager(layoutManager);
    StudyPackAdapter createdAdapter =
        new StudyPackAdapter(getActivity(), createdCourseList, (v, pos) -> onCreatedCourseClick(v, pos));
    binding.rvPopularCourses.setAdapter(createdAdapter);

    LinearLayoutManager courseLayout = new LinearLayoutManager(getActivity());
    courseLayout.setOrientation(RecyclerView.VERTICAL);
    binding.rvCourses.setNestedScrollingEnabled(false);
    binding.rvCourses.setLayoutManager(courseLayout);
    courseAdapter =
        new CourseSummaryAdapter(getActivity(), courseList, (v, pos) -> onCourseClick(v, pos));
    binding.rvCourses.setAdapter(courseAdapter);

    LinearLayoutManager bundleLayout = new LinearLayoutManager(getActivity());
    bundleLayout.setOrientation(RecyclerView.HORIZONTAL);
    binding.rvBundles.setNestedScrollingEnabled(false);
    binding.rvBundles.setLayoutManager(bundleLayout);
    bundleAdapter =
        new TeacherBundleAdapter(getActivity(), bundleList);
    binding.rvBundles.setAdapter(bundleAdapter);

    // Called last because it uses swipeRefresh, the placeholder views and all three adapters
    // assigned above.
    loadCourses();
    return rootview;
  }
}
