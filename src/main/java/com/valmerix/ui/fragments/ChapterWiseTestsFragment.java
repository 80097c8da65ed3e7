/*
 * Shows a course's chapters as a two-level expandable list, loads each level from the
 * course-details API when it is needed, and caches each response through a content provider. The
 * first load starts in onCreateView with the fragment's courseId. Later loads come from group
 * clicks on chapters with subcourses and from the adapter's child callback. Each load goes through
 * loadSubCourses, which waits for one value from the view model's LiveData, then
 * fetchCourseDetails, whose success handler calls applyCourseDetails and then saveToDb.
 * clickedGroup and clickedChild are shared across these steps and say where the new rows belong,
 * so each step restores the values captured when its load began.
 */
package com.valmerix.ui.fragments;

import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.navigation.NavController;
import androidx.navigation.Navigation;

import com.valmerix.R;
import com.valmerix.adapter.CourseExpandableAdapter;
import com.valmerix.callback.IndexedItemCallback;
import com.valmerix.databinding.FragmentChapterWiseTestsBinding;
import com.valmerix.datamodels.Course;
import com.valmerix.datamodels.CourseDetailsObject;
import com.valmerix.retrofit2.APIError;
import com.valmerix.retrofit2.CommonParams;
import com.valmerix.retrofit2.ResponseResolver;
import com.valmerix.retrofit2.RestClient;
import com.valmerix.sqlite.CourseContract;
import com.valmerix.ui.activities.DiscusQuestionsActivity;
import com.valmerix.util.Logger;
import com.valmerix.util.PayuHashGenerator;
import com.valmerix.util.UserDataRepository;
import com.valmerix.viewmodels.CourseDetailsViewModel;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.gson.Gson;

import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class ChapterWiseTestsFragment extends Fragment {
    FragmentChapterWiseTestsBinding binding;
    /**
     * courseId drives the first fetch. selectedcourseId goes to the adapter and is forwarded as
     * courseId when a chapter's test discussion opens. Both start empty and take the argument's
     * value only when arguments exist.
     */
    String courseId="",selectedcourseId="";
    UserDataRepository userSession;
    /**
     * Weak reference to the host activity, read only by saveToDb, which returns early or skips the
     * insert once it has been cleared.
     */
    private WeakReference<Context> contextRef;
    FirebaseAnalytics analytics;
    CourseExpandableAdapter adapter;
    /**
     * Index of the group the expand listener last recorded, or -1 for none; onResume reads it to
     * re-expand that group.
     */
    int expandedGroup=-1;
    /**
     * Position of the row whose subcourses the next applied response fills; both stay -1 until a
     * click sets them.
     */
    int clickedGroup=-1,clickedChild=-1;
    CourseDetailsObject courseDetails;
    CourseDetailsViewModel viewModel;
    boolean firstLoad =true;

    /**
     * Public no-argument constructor, so the framework can recreate the fragment; its inputs
     * arrive through the arguments bundle.
     */
    public ChapterWiseTestsFragment() {
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setRetainInstance(false);
        super.onViewStateRestored(savedInstanceState);
        // The binding is kept for the life of this instance. A later onCreateView returns the
        // same root without rebuilding listeners or refetching.
        if(binding==null){
            binding =  FragmentChapterWiseTestsBinding.inflate(inflater);
            Logger.logError("ggggggggggggggg", "__oncreate"+binding);

            setRetainInstance(false);
            contextRef = new WeakReference<>(requireActivity());
            userSession = UserDataRepository.getInstance(requireContext());

            if(getArguments()!=null){
                // Without arguments courseId stays empty, and the first fetch is sent with that
                // empty value.
                courseId= selectedcourseId=getArguments().getString("courseId");
            }
            analytics = FirebaseAnalytics.getInstance(requireContext());
            binding.loadingLayout.tvLoadingText.setText(PayuHashGenerator.Companion.getLoadingText(requireContext()));
            // Constructed directly, so it lives as long as this fragment instance, and its
            // courseList survives along with the kept binding.
            viewModel = new CourseDetailsViewModel(requireContext(), courseId);
            // The adapter receives viewModel.courseList, the same list that applyCourseDetails
            // changes before it calls notifyDataSetChanged. A child click stores its indices and
            // loads that child's subcourses with showExpand true, so the response fills the
            // child's own list.
            adapter=new CourseExpandableAdapter(requireContext(), viewModel.courseList, selectedcourseId, new IndexedItemCallback() {
                @Override
                public void onItemClick(String categoryName, int groupPos, int childPos) {
                    Logger.logError("eee", "subcourse clicked_"+categoryName);
                    clickedGroup=groupPos;
                    clickedChild=childPos;
                    analytics.logEvent("Discuss_hdrQues_Course_subCourse_click", null);
                    ChapterWiseTestsFragment.this.loadSubCourses(categoryName,null,true);
                }
            });
            binding.expandableListView.setAdapter(adapter);

            binding.expandableListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {

                public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition,
                                            long id) {
                    // A chapter with tests opens its discussion screen instead of loading
                    // children; the bundle carries the chapter id, the outer course id and the
                    // title. The title update needs the host activity to be a
                    // DiscusQuestionsActivity.
                    if(viewModel.courseList.get(groupPosition).getQuizCount()!=0){
                        NavController navController = Navigation.findNavController(v);
                        Bundle bundle=new Bundle();
                        bundle.putString("chapterid", viewModel.courseList.get(groupPosition).getCourseId());
                        bundle.putString("courseId", selectedcourseId);
                        bundle.putString("courseName", viewModel.courseList.get(groupPosition).getTitle());
                        navController.navigate(R.id.action_chapterWiseTestsFragment_to_testDiscussionFragment, bundle);
                        ((DiscusQuestionsActivity) requireContext()).updateTitle("Course wise questions",null);
                    }
                    else if(viewModel.courseList.get(groupPosition).getNumberOfSubcourses()>0){
                        // Only chapters without tests but with subcourses fetch children; the
                        // group index is stored first so that loadSubCourses captures it.
                        clickedGroup=groupPosition;
                        loadSubCourses(viewModel.courseList.get(groupPosition).getCourseId(),viewModel.courseList.get(groupPosition), false);
                    }

                    // Returning false leaves expand and collapse to the list itself, which then
                    // fires the expand listener below.
                    return false;
                }
            });

            binding.expandableListView.setOnGroupExpandListener(
                    new ExpandableListView.OnGroupExpandListener() {
                        @Override
                        public void onGroupExpand(int groupPosition) {
                            analytics.logEvent("Discuss_hdrQues_Course_subCourse_click", null);
                            Logger.logError("ggggg", expandedGroup+"expand"+groupPosition+"__"+binding.expandableListView.isGroupExpanded(expandedGroup));
                            // Trace: with group 2 recorded and open, expanding group 4 collapses 2
                            // and records 4. Expanding the recorded group again first clears the
                            // record, so nothing is collapsed. For any non-negative position the
                            // record ends equal to groupPosition.
                            if (expandedGroup==groupPosition) {
                                expandedGroup = -1;
                            }
                            // if any other group is expanded, collapse it
                            if(expandedGroup!=-1 && binding.expandableListView.isGroupExpanded(expandedGroup)) {
                                binding.expandableListView.collapseGroup(expandedGroup);
                            }
                            // remember the expanded group
                            expandedGroup=expandedGroup==groupPosition?-1:groupPosition;

                            // Chapters with tests open a new screen on click, so their group is
                            // collapsed at once and never stays open.
                            if(viewModel.courseList.get(groupPosition).getQuizCount()>0)
                                binding.expandableListView.collapseGroup(groupPosition);
                        }
                    });
            // First load: a null course and showExpand false make applyCourseDetails append the
            // filtered top-level chapters to courseList.
            loadSubCourses(courseId,null,false);
        }

        return binding.getRoot();
    }

    public void loadSubCourses(String courseId, Course course, boolean showExpand) {
        // Capture the target indices now, because a later click may overwrite the fields before
        // the observer fires.
        final int requestGroup=clickedGroup, requestChild=clickedChild;
        viewModel.getCourseDetailsData()
                .observe(requireActivity(), new Observer<CourseDetailsObject>() {
                    @Override
                    public void onChanged(CourseDetailsObject courseDetailsObject) {
                        viewModel.getCourseDetailsData().removeObserver(this);
                        Logger.logError("gggggg", "from dbbk="+courseId+"__"+courseDetailsObject);
                        clickedGroup=requestGroup;
                        clickedChild=requestChild;
                        fetchCourseDetails(courseId, course, showExpand);
                        if(courseDetailsObject!=null && courseDetailsObject.getSubCourses()!=null)
                        Logger.logError("gggggg", "from dbbk="+courseDetailsObject.getSubCourses().size());
                    }
                });
    }

    @Override
    public void onResume() {
        super.onResume();
        try {
            // Re-expands the recorded group on return if its children are loaded. With
            // expandedGroup at -1 or a stale index, the lookup throws and the catch turns this
            // into a no-op.
            if(!binding.expandableListView.isGroupExpanded(expandedGroup) && viewModel.courseList.get(expandedGroup).getSubCourses()!=null)
                binding.expandableListView.expandGroup(expandedGroup, true);
        } catch (Exception ignored) {
        }

        Logger.logError("ggggggggggggggg", "__onresume");
    }

    void saveToDb(CourseDetailsObject courseDetails) {

        Logger.logError("gggg", "savving in db-"+courseDetails.getCourseDetails().getCourseId());
        Uri CONTENT_URI = CourseContract.Courses.CONTENT_URI;
        // The lookup and the inserted row both use the id from the response.
        Uri uri = Uri.withAppendedPath(CONTENT_URI, courseDetails.getCourseDetails().getCourseId());
        String[] columns = new String[] { "_id", "course_id" };
        if (contextRef.get() == null){
            return;
        }
        Cursor c = contextRef.get().getContentResolver().query(uri, columns, null, null, null);
        boolean notSaved = c == null || c.getCount()==0;
        if (c != null) {
            c.close();
        }
        if(notSaved){
            long millis = System.currentTimeMillis();
            java.util.Date date = new java.util.Date(millis);
            // A 12-hour clock with an AM/PM marker, fixed to Locale.US so the text does not vary
            // with the device locale. The same string goes into the JSON's lastUpdateTime and into
            // course_date.
            @SuppressLint("SimpleDateFormat") SimpleDateFormat dateFormat = new SimpleDateFormat("MM/dd/yyyy hh:mm:ss a", Locale.US);
            String dt = dateFormat.format(date);
            courseDetails.setLastUpdateTime(dt);
            Gson gson = new Gson();

            String jsonStr = gson.toJson(courseDetails);
            ContentValues values = new ContentValues();
            values.put("course_id", courseDetails.getCourseDetails().getCourseId());
            values.put("course_string", jsonStr);
            values.put("course_date", dt);
            // Checked again because the weak reference can clear while the row is being built.
            if (contextRef.get() == null) return;
            contextRef.get().getContentResolver().insert(CONTENT_URI, values);
        }
    }


    private void fetchCourseDetails(String contentId, Course lastCourse, boolean showExpand) {
        // lastUpdateDateTime comes from the courseDetails field when that field is set, and stays
        // empty otherwise.
        String lastUpdateDateTime = "";
        final int requestGroup=clickedGroup, requestChild=clickedChild;
        if (courseDetails != null) {
            lastUpdateDateTime = courseDetails.getLastUpdateTime();
        }
        CommonParams commonParams = new CommonParams.Builder()
                .add("apiKey", "YOUR_API_KEY")
                .add("token", userSession.getToken())
                .add("courseId", contentId)
                .add("lastUpdateDateTime", lastUpdateDateTime)
                .add("sourceUrl", "")

                .build();
        (!TextUtils.isEmpty(userSession.getToken())
                ? RestClient.getNewApiInterface().getAllCourseDetails(commonParams.getMap())
                : RestClient.getNewApiInterface().getCourseDetailsLogout(commonParams.getMap()))
                .enqueue(new ResponseResolver<CourseDetailsObject>(requireActivity(), "Course_AllDetails_Testing", commonParams.toString()) {
            @Override
            public void success(CourseDetailsObject details) {
                if(details.getSubCourses()!=null)
                Logger.logError("bbbb", "response-"+details.getSubCourses().size()+"__");
                // Restore the indices captured when this request began, because applyCourseDetails
                // reads the fields rather than parameters.
                clickedGroup=requestGroup;
                clickedChild=requestChild;
                applyCourseDetails(details, lastCourse, showExpand);
                // Saved after the list is updated; the whole response, including its new
                // lastUpdateTime, is stored as JSON.
                saveToDb(details);
            }

            @Override
            public void failure(APIError error) {
                // A failure changes the screen only while the courseDetails field is null. The
                // empty message appears only if no chapters are loaded; otherwise the existing
                // list stays visible.
                if (courseDetails == null) {
                    binding.loadingLayout.getRoot().setVisibility(View.GONE);
                    if (viewModel.courseList.isEmpty()) {
                        binding.emptyLayout.getRoot().setVisibility(View.VISIBLE);
                        binding.emptyLayout.tvMessage.setText("Could not load chapters. Please try again.");
                        binding.emptyLayout.btnAction.setVisibility(View.GONE);
                    }
                }
            }
        });
    }

    /**
     * Places a filtered response in the tree by request type. showExpand true fills the clicked
     * child's subcourses. A non-null lastCourse fills the clicked group's subcourses. Otherwise
     * the response is appended as top-level chapters. The first two cases need clickedGroup and
     * clickedChild to be valid indices.
     */
    void applyCourseDetails(CourseDetailsObject details, Course lastCourse, boolean showExpand){

        Logger.logError("gggggg", "third hi click="+clickedGroup+"__"+clickedChild+"__"+showExpand);
        if(showExpand){
            ArrayList<Course> subcourses=details.getSubCourses();
            // A null subcourse list leaves the clicked child unchanged.
            if(subcourses!=null)
            viewModel.courseList.get(clickedGroup).getSubCourses().get(clickedChild).setSubCourses(filterWithContent(subcourses));
        }
        else {
            if(lastCourse !=null)
                viewModel.courseList.get(clickedGroup).setSubCourses(filterWithContent(details.getSubCourses()));
            else
                viewModel.courseList.addAll(filterWithContent(details.getSubCourses()));
        }


        // Visibility depends only on the top-level count, so an empty child response still leaves
        // the list showing.
        if(viewModel.courseList.size()>0) {
            adapter.notifyDataSetChanged();
            binding.loadingLayout.getRoot().setVisibility(View.GONE);
            binding.expandableListView.setVisibility(View.VISIBLE);
        } else {
            binding.loadingLayout.getRoot().setVisibility(View.GONE);
            binding.emptyLayout.getRoot().setVisibility(View.VISIBLE);
            binding.emptyLayout.tvMessage.setText("No Chapters with tests available!");
            binding.emptyLayout.btnAction.setVisibility(View.GONE);
        }
    }

    /**
     * Keeps only courses that have tests or further subcourses. Example: quiz counts 0, 2, 0 with
     * subcourse counts 0, 0, 3 keep the second and third. A null list yields an empty list, so
     * callers can assign or add the result directly.
     */
    List<Course> filterWithContent(List<Course> list){
        List<Course> courses=new ArrayList<>();
        if(list==null) return courses;
        for (Course child:list) {
            if(child.getQuizCount()>0 || child.getNumberOfSubcourses()>0)
                courses.add(child);
        }
        return courses;
    }


}
