/*
 * Lists the user's courses that have tests and opens the chosen course's chapter-wise tests
 * through the Navigation component. onCreateView inflates the binding and calls loadCourses only
 * while binding is null and the course list is empty. The reply fills the courses list the radio
 * adapter displays, or shows a join-course prompt, or an error with retry. Selecting a course sets
 * the host's title to that course and navigates with its courseId, and onResume resets the title,
 * so the host must be a DiscusQuestionsActivity.
 */
package com.valmerix.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.navigation.NavController;
import androidx.navigation.Navigation;

import com.valmerix.R;
import com.valmerix.activity.JoinNewCourseActivity;
import com.valmerix.adapter.CourseRadioAdapter;
import com.valmerix.databinding.FragmentCoursesForTestBinding;
import com.valmerix.datamodels.Course;
import com.valmerix.retrofit2.APIError;
import com.valmerix.retrofit2.CommonParams;
import com.valmerix.retrofit2.ResponseResolver;
import com.valmerix.retrofit2.RestClient;
import com.valmerix.ui.activities.DiscusQuestionsActivity;
import com.valmerix.util.Logger;
import com.valmerix.util.PayuHashGenerator;
import com.valmerix.util.UserDataRepository;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.gson.Gson;

import java.util.ArrayList;

import retrofit2.Call;

public class CoursesForTestFragment extends Fragment {
    /**
     * Cached in onAttach and used as the Context for the session, adapter, loading text and
     * request callback.
     */
    Activity activity;
    FirebaseAnalytics analytics;
    FragmentCoursesForTestBinding binding;

    private UserDataRepository session;

    /**
     * The backing list shared with the adapter; loadCourses replaces its contents in place.
     */
    private ArrayList<Course> courses = new ArrayList<>();
    private CourseRadioAdapter adapter;


    /**
     * Requests the courses with tests using the session token. On both success and failure the
     * loading view is hidden and the content shown first, and then the result decides what
     * appears.
     */
    private void loadCourses() {
        Logger.logError("eeee","Home apicall course called&&&&&&&&&&-----");
        CommonParams requestCourse = new CommonParams.Builder()
                .add("apiKey", "YOUR_API_KEY")
                .add("token", session.getToken())
                .build();

        Call<ArrayList<Course>> call = RestClient.getNewApiInterface().getCoursesWithTests(requestCourse.getMap());
        call.enqueue(new ResponseResolver<ArrayList<Course>>(activity, "Testing_CourseHasTest",
                requestCourse.toString()) {
            @Override
            public void success(final ArrayList<Course> courseData) {

                binding.llLoading.setVisibility(View.GONE);
                binding.llContent.setVisibility(View.VISIBLE);

                // A non-empty reply replaces the list; an empty one hides the list and its titles
                // and shows the join-course prompt instead.
                if (courseData.size() != 0) {
                    Gson gson = new Gson();
                    courses.clear();
                    courses.addAll(courseData);
                    adapter.notifyDataSetChanged();
                    Logger.logError("test rcomd-frag-", "list-end-" + System.currentTimeMillis());
                } else {
                    binding.getRoot().setVisibility(View.VISIBLE);
                    binding.rvCourses.setVisibility(View.GONE);
                    binding.tvCoursesTitle.setVisibility(View.GONE);
                    binding.tvCoursesSubtitle.setVisibility(View.GONE);

                    binding.emptyView.llJoinCourse.setVisibility(View.VISIBLE);
                    binding.emptyView.tvJoinCourse.setText(R.string.join_new_courses);

                    binding.emptyView.llPlaceholder.setVisibility(View.VISIBLE);
                    binding.emptyView.tvPlaceholder.setText(R.string.join_new_course_message);
                }
            }

            @Override
            public void failure(APIError error) {
                binding.llLoading.setVisibility(View.GONE);
                binding.llContent.setVisibility(View.VISIBLE);

                // The placeholder views change only while the fragment is still attached; the
                // retry button is offered only for non-network errors, while a lost connection
                // shows its own view.
                if (isAdded()) {
                    binding.emptyView.llPlaceholder.setVisibility(View.VISIBLE);
                    if (error.isNoInternet()) {
                        binding.emptyView.llNoInternet.setVisibility(View.VISIBLE);
                    } else {
                        binding.emptyView.tvPlaceholder.setText(error.getMessage());
                        binding.emptyView.llNoInternet.setVisibility(View.GONE);
                        binding.emptyView.tvRetry.setText(getString(R.string.retry));
                        binding.emptyView.tvRetry.setVisibility(View.VISIBLE);
                    }

                    binding.emptyView.shimmer.stopShimmer();
                    binding.emptyView.shimmer.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * Ignores positions outside 0 to size-1, for example -1. The cast to DiscusQuestionsActivity
     * and the navigation can throw, and the catch prints any such exception and leaves the screen
     * unchanged.
     */
    private void openCourse(int position) {
        try {
            if (-1 < position && position < courses.size()) {
                DiscusQuestionsActivity discussActivity = (DiscusQuestionsActivity) requireContext();
                discussActivity.updateTitle(courses.get(position).getCourseName(), courses.get(position));
                analytics.logEvent("Discuss_hdrQues_Course_Course_click", null);
                String courseId = courses.get(position).getCourseId();
                NavController navController = Navigation.findNavController(requireView());
                Bundle bundle = new Bundle();
                bundle.putString("courseId", courseId);
                navController.navigate(R.id.chapterWiseTestsFragment, bundle);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.activity = getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The instance is not retained, so each recreation gets a new binding bound to the
        // current activity and the binding == null check inflates and loads afresh.
        setRetainInstance(false);
        super.onSaveInstanceState(savedInstanceState);

        // With a binding already present, a recreated view reuses the same root and list and sends
        // no new request; the listeners below are still set on every call.
        if (binding == null) {
            Logger.logError("eeee","Home frag called&&&&&&&&&&-----");
            binding = FragmentCoursesForTestBinding.inflate(inflater);
            session = UserDataRepository.getInstance(activity);

            adapter = new CourseRadioAdapter(activity, courses, false);

            binding.tvLoading.setText(PayuHashGenerator.Companion.getLoadingMessage(activity));
            analytics = FirebaseAnalytics.getInstance(requireContext());
            analytics.logEvent("Discuss_hdrQues_Course_view", null);
            adapter.setOnItemSelectedListener(this::openCourse);
            binding.rvCourses.setAdapter(adapter);
            // Skips the request when courses already hold data from an earlier successful load.
            if (courses.size() == 0) {
                loadCourses();
            }
        }

        // Opens the course-joining screen set to show all courses with no default selection.
        binding.emptyView.llJoinCourse.setOnClickListener(v -> {
            Bundle bundle = new Bundle();
            bundle.putBoolean("default_selection", false);
            bundle.putBoolean("show_all_courses", true);
            startActivity(new Intent(activity, JoinNewCourseActivity.class).putExtras(bundle));
        });

        // Puts the screen back into the loading state before requesting again, so a second failure
        // shows its error anew.
        binding.emptyView.tvRetry.setOnClickListener(v -> {
            binding.emptyView.tvRetry.setVisibility(View.GONE);
            binding.emptyView.llPlaceholder.setVisibility(View.GONE);
            binding.llContent.setVisibility(View.GONE);
            binding.llLoading.setVisibility(View.VISIBLE);
            loadCourses();
        });


        return binding.getRoot();
    }

    /**
     * Resets the host title to the generic discuss title with no selected course, replacing the
     * title openCourse set when the user returns here; the cast throws ClassCastException if the
     * host is another activity.
     */
    @Override
    public void onResume() {
        super.onResume();
        DiscusQuestionsActivity discussActivity = (DiscusQuestionsActivity) requireContext();
        discussActivity.updateTitle(requireContext().getResources().getString(R.string.discuss_question), null);
        Logger.logError("eeee","Home courses resumed called&&&&&&&&&&-----");
    }

}
