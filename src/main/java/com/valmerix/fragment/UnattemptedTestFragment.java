/*
 * Lists the user's courses that have tests and, once one is picked, replaces that list with the
 * course's unattempted tests grouped by sub-course. onCreateView sets everything up once: cached
 * courses from HomeViewModel fill the list first, then loadCourses fetches fresh ones and stores
 * them back in the cache through insertIntoDB. Picking a course either opens the locked popup that
 * leads to payment or calls loadUnattemptedTests, whose UnattemptedTestObserver fills the
 * package-private fields testsBySubCourse, subCourseTitles, testList and testAdapter. The static
 * testCallback must be set through newInstance before the test list, chapter popup or back key is
 * used, because all three call it without a null check.
 */
package com.valmerix.fragment;

import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.InsetDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.preference.PreferenceManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.valmerix.R;
import com.valmerix.activity.JoinNewCourseActivity;
import com.valmerix.activity.SubscriptionPaymentActivity;
import com.valmerix.adapter.ChapterListAdapter;
import com.valmerix.adapter.CourseRadioAdapter;
import com.valmerix.adapter.SubjectTestAdapter;
import com.valmerix.callback.FlagCallback;
import com.valmerix.callback.ViewPositionCallback;
import com.valmerix.databinding.DialogChaptersBinding;
import com.valmerix.databinding.DialogLockedBinding;
import com.valmerix.databinding.FragmentUnattemptedTestBinding;
import com.valmerix.datamodels.Course;
import com.valmerix.datamodels.Test;
import com.valmerix.retrofit2.APIError;
import com.valmerix.retrofit2.CommonParams;
import com.valmerix.retrofit2.ResponseResolver;
import com.valmerix.retrofit2.RestClient;
import com.valmerix.sqlite.ContentPageContract;
import com.valmerix.util.AppUtils;
import com.valmerix.util.Logger;
import com.valmerix.util.UiUtils;
import com.valmerix.util.UserDataRepository;
import com.valmerix.viewmodels.HomeViewModel;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.gson.Gson;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Keeps its state across view recreations: binding is inflated only once, so later onCreateView
 * calls return the same view tree and skip all setup.
 */
public class UnattemptedTestFragment extends Fragment {

    /**
     * Backs courseAdapter directly; it is cleared and refilled in place and never replaced, so the
     * adapter always sees the same list object.
     */
    private ArrayList<Course> courseList;
    /**
     * Sub-course titles in first-seen order, filled by UnattemptedTestObserver and shared with
     * SubjectTestAdapter and ChapterListAdapter; it is emptied only in loadUnattemptedTests.
     */
    List<String> subCourseTitles = new ArrayList<>();
    /**
     * Tests keyed by sub-course title; its keys match subCourseTitles, which supplies their
     * display order because a HashMap keeps none.
     */
    HashMap<String, ArrayList<Test>> testsBySubCourse;
    ArrayList<Test> testList;
    SubjectTestAdapter testAdapter;
    LinearLayoutManager layoutManager;
    /**
     * Index of the last chapter picked in the chapter popup; it is passed to the popup's adapter
     * and used to scroll back to that row.
     */
    int selectedChapter = 0;
    /**
     * lockedDialog is kept so an open popup can be dismissed before a new one is built, and
     * chapterDialog so the chapter click callback can close it.
     */
    AlertDialog lockedDialog = null, chapterDialog;
    FragmentActivity activity;
    FragmentUnattemptedTestBinding binding;
    private UserDataRepository userSession;
    private SharedPreferences preferences;
    private CourseRadioAdapter courseAdapter;
    private FirebaseAnalytics analytics;
    /**
     * Static, so every instance shares one callback and each newInstance call overwrites it.
     */
    static FlagCallback testCallback;


    /**
     * Fetches the user's courses that have tests. On success it replaces courseList and caches the
     * JSON. An empty result is taken as no courses joined and shows the join-course prompt. On
     * failure it shows either the no-internet view or the server's message with a retry label.
     */
    private void loadCourses() {
        // Hides the empty-state container during the request while no course is listed yet; the
        // callbacks below decide whether it comes back.
        if (courseList.size() == 0)
            binding.emptyLayout.emptyContainer.setVisibility(View.GONE);

        CommonParams.Builder builder = new CommonParams.Builder();
        builder.add("apiKey", "YOUR_API_KEY");
        builder.add("token", userSession.getToken());
        CommonParams commonParams = builder.build();
        RestClient.getNewApiInterface().getCoursesWithTests(commonParams.getMap())
                .enqueue(new ResponseResolver<ArrayList<Course>>(activity, "Testing_CourseHasTest", commonParams.toString()) {
            @Override
            public void success(final ArrayList<Course> courses) {
                // Both outcomes end the loading state first, so the content area is shown even
                // when it holds only the empty or error view.
                binding.loadingLayout.setVisibility(View.GONE);
                binding.contentLayout.setVisibility(View.VISIBLE);
                if (courses.size() != 0) {
                    binding.emptyLayout.emptyContainer.setVisibility(View.GONE);
                    final Gson gson = new Gson();
                    // The cache write is posted to this thread's looper, so it runs after this
                    // callback returns instead of delaying the list update below; the JSON is the
                    // same list that then replaces courseList.
                    new Handler().post(new Runnable() {
                        @Override
                        public void run() {
                            insertIntoDB("unAttempted_course_list", gson.toJson(courses));
                        }
                    });
                    courseList.clear();
                    courseList.addAll(courses);
                    courseAdapter.notifyDataSetChanged();

                    // Re-measures the list view's height to fit its new row count, since the rows
                    // changed after the last layout.
                    UiUtils.setListViewHeightToContent(binding.courseListView);

                    Logger.logError("test rcomd-frag-", "list-end-" + System.currentTimeMillis());
                } else {
                    binding.emptyLayout.joinCourseButton.setVisibility(View.VISIBLE);
                    binding.emptyLayout.titleText.setText(R.string.join_new_courses);
                    binding.emptyLayout.emptyContainer.setVisibility(View.VISIBLE);
                    binding.emptyLayout.messageText.setText(R.string.join_new_course_message);
                }
            }

            @Override
            public void failure(APIError error) {
                binding.loadingLayout.setVisibility(View.GONE);
                binding.contentLayout.setVisibility(View.VISIBLE);
                // Only the error details are guarded by isAdded; getString below throws when the
                // fragment has no host.
                if (UnattemptedTestFragment.this.isAdded()) {
                    binding.emptyLayout.emptyContainer.setVisibility(View.VISIBLE);
                    if (error.isNoInternet()) {
                        binding.emptyLayout.noInternetLayout.setVisibility(View.VISIBLE);
                    } else {
                        binding.emptyLayout.messageText.setText(error.getMessage());
                        binding.emptyLayout.noInternetLayout.setVisibility(View.GONE);
                        binding.emptyLayout.retryText.setText(getString(R.string.retry));
                        binding.emptyLayout.retryText.setVisibility(View.VISIBLE);
                    }
                    binding.emptyLayout.loadingAnimation.cancelAnimation();
                    binding.emptyLayout.loadingAnimation.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * Shows the loading view with a new quote and requests the course's unattempted tests. The
     * response goes to UnattemptedTestObserver. It is called when a course is picked and again by
     * RetryDialogListener with the same courseId after a failed request.
     */
    final void loadUnattemptedTests(final String courseId) {
        binding.quoteText.setText(AppUtils.Companion.getNextQuote(activity));
        binding.loadingLayout.setVisibility(View.VISIBLE);
        binding.contentLayout.setVisibility(View.GONE);
        // Both collections are emptied here because the observer only appends titles; without
        // this, a second course would keep the first course's chapter titles.
        testsBySubCourse.clear();
        subCourseTitles.clear();
        CommonParams.Builder builder = new CommonParams.Builder();
        builder.add("apiKey", "YOUR_API_KEY");
        builder.add("token", userSession.getToken());
        builder.add("courseId", courseId);
        CommonParams params = builder.build();
        Logger.logError("#attnd", ""+params.getMap().toString());
        // subscribeOn runs the network call on an io thread and observeOn delivers onNext and
        // onError on the main thread, where the observer updates views.
        RestClient.getNewApiInterfaceWithRxJava().getUnAttemptedTestWithCourseId(params.getMap())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new UnattemptedTestObserver(this, courseId));
    }



    /**
     * Stores the callback in the static field before creating the fragment, so a later call
     * replaces the callback for any earlier instance too.
     */
    public static UnattemptedTestFragment newInstance(FlagCallback callback) {
        UnattemptedTestFragment.testCallback = callback;
        return new UnattemptedTestFragment();
    }


    /**
     * Ignores positions outside courseList, such as -1. A locked course opens the payment popup
     * unless the user already subscribes to it; any other course loads its tests.
     */
    private void onCourseClicked(int position) {
        if (-1 < position && position < courseList.size()) {
            analytics.logEvent("LearnScr_headerTestScr_unattempted_click", null);
            String courseId = courseList.get(position).getCourseId();
            boolean isSubscribed = AppUtils.Companion.isCourseSubscribed(userSession, courseId);
            if (courseList.get(position).isLocked() && !isSubscribed)
                showLockedPopup(courseId, courseList.get(position).getCurrentBundleId());
            else
                loadUnattemptedTests(courseId);
        }
    }

    /**
     * Retry fetches the course list again, not the tests of a single course.
     */
    private void onRetryClicked(View view) {
        loadCourses();
    }


    /**
     * Opens the payment screen from the primary banner with courseId "0" and that banner's
     * headline as ad_text, then logs the click with the same headline.
     */
    private void onPrimaryAdClicked(String catId, String catName, View view) {
        AppUtils.Companion.logInfinityScreenView(activity,"LearnTab Header Test");
        Bundle bundle = new Bundle();
        bundle.putString("catId", catId);
        bundle.putString("catName", catName);
        bundle.putString("courseId", "0");
        bundle.putString("source", "LearnTab Header Test");
        bundle.putString("ad_text", binding.adBannerNew.adHeadline.getText().toString());
        Intent intent = new Intent(activity, SubscriptionPaymentActivity.class);
        intent.putExtras(bundle);
        startActivity(intent);
        Bundle bundle1 = new Bundle();
        bundle1.putString("Ad_Text", binding.adBannerNew.adHeadline.getText().toString());
        analytics.logEvent("LearnScr_headerTestScr_Infinity_Ad_click",bundle1);
    }

    /**
     * Same flow as onPrimaryAdClicked, but it reads the other banner's headline, so the logged
     * text matches the banner that was tapped.
     */
    private void onSecondaryAdClicked(String catId, String catName, View view) {
        AppUtils.Companion.logInfinityScreenView(activity,"LearnTab Header Test");
        Bundle bundle = new Bundle();
        bundle.putString("catId", catId);
        bundle.putString("catName", catName);
        bundle.putString("courseId", "0");
        bundle.putString("source", "LearnTab Header Test");
        bundle.putString("ad_text", binding.adBannerOld.adHeadline.getText().toString());
        Intent intent = new Intent(activity, SubscriptionPaymentActivity.class);
        intent.putExtras(bundle);
        startActivity(intent);
        Bundle bundle1 = new Bundle();
        bundle1.putString("Ad_Text", binding.adBannerOld.adHeadline.getText().toString());
        analytics.logEvent("LearnScr_headerTestScr_Infinity_Ad_click",bundle1);
    }

    /**
     * Acts only on the key release; the press returns false and passes through. While tests are
     * shown, back returns to the course list and sends onToggle(true); otherwise the activity
     * handles back. A handled release returns true so nothing else handles it.
     */
    private boolean onBackKey(View view, int keyCode, KeyEvent keyEvent) {
        if (keyEvent.getAction() == KeyEvent.ACTION_UP) {
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                Logger.logError("test", "back__" + binding.testRecyclerView.getVisibility());
                if (binding.testRecyclerView.getVisibility() == View.VISIBLE) {
                    binding.testRecyclerView.setVisibility(View.GONE);
                    binding.courseListView.setVisibility(View.VISIBLE);
                    testCallback.onToggle(true);
                } else if (activity != null) {
                    activity.onBackPressed();
                }
                return true;
            }
        }
        return false;
    }


    /**
     * Upserts one row in the offline list table, keyed by listName. It queries the row's URI
     * first, inserts at the base URI when nothing comes back, and otherwise updates that row. Any
     * exception is printed and swallowed, so a failed cache write does not reach the caller.
     */
    private void insertIntoDB(String listName, String list) {
        try {
            ContentValues values = new ContentValues();
            values.put("list_name", listName);
            values.put("list_data", list);
            // Only the list_name column is requested, because the query only checks whether the
            // row exists.
            String[] args = new String[]{"list_name"};
            Uri contentUri = ContentPageContract.DiscussOffline.CONTENT_URI;
            Uri uri = Uri.withAppendedPath(contentUri, listName);
            if (activity != null) {
                Cursor cursor = activity.getContentResolver().query(uri, args,
                        null, null, null);
                // A null cursor is handled like an empty one, so the row is inserted.
                if (cursor == null || cursor.getCount() == 0) {
                    if (cursor != null)
                        cursor.close();
                    activity.getContentResolver().insert(contentUri, values);
                } else {
                    cursor.close();
                    activity.getContentResolver().update(uri, values,
                            null, null);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds and shows a popup offering the package for a locked course. Its button closes the
     * popup and opens the payment screen with the course and bundle ids. An open popup is
     * dismissed before the new one takes its place in lockedDialog.
     */
    void showLockedPopup(final String courseId, final int bundleId) {
        analytics.logEvent("Test_hdr_halfScr_popup_locked_view", null);

        DialogLockedBinding dialogBinding = DialogLockedBinding.inflate(LayoutInflater.from(activity));
        dialogBinding.unlockButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (lockedDialog != null && !activity.isFinishing())
                    lockedDialog.dismiss();

                analytics.logEvent("Test_hdr_halfScr_popup_locked_btn_click", null);

                Bundle bundle = new Bundle();
                bundle.putString("catId", preferences.getString("catId", ""));
                bundle.putString("catName", preferences.getString("catName", ""));
                bundle.putString("courseId", courseId);
                bundle.putInt("bundleId", bundleId);
                // The id extra holds the course id in the form cid=<courseId>; for course 42 it is
                // cid=42.
                bundle.putString("id", "cid=" + courseId);
                Intent i = new Intent(activity, SubscriptionPaymentActivity.class);
                i.putExtras(bundle);
                startActivity(i);

            }
        });
        dialogBinding.messageText.setText("Access all content of this course with "+preferences.getString("catName", "")+" Infinity Package");

        if (lockedDialog != null && !activity.isFinishing())
            lockedDialog.dismiss();
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setView(dialogBinding.getRoot());
        builder.setInverseBackgroundForced(false);
        // The window gets a transparent background inset by 20 pixels on each side and no dimming,
        // so only the inflated layout is visible.
        lockedDialog = builder.create();
        if (lockedDialog.getWindow() != null) {
            ColorDrawable back = new ColorDrawable(Color.TRANSPARENT);
            lockedDialog.getWindow().getAttributes().dimAmount = 0;
            Drawable inset = new InsetDrawable(back, 20);
            lockedDialog.getWindow().setBackgroundDrawable(inset);
        }
        // Cancelling, by the back key since outside touches are turned off below, logs a close
        // event before dismissing.
        lockedDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                analytics.logEvent("Test_halfScr_popup_locked_close", null);
                lockedDialog.dismiss();
            }
        });
        // The popup is shown only while the activity is neither finishing nor destroyed, because
        // showing a dialog on such an activity can throw.
        if(!activity.isFinishing() && !activity.isDestroyed()) {
            lockedDialog.setCanceledOnTouchOutside(false);
            lockedDialog.show();
        }
    }

    /**
     * Opens a bottom dialog that lists the sub-course titles. Picking one closes it, stores the
     * index and scrolls the page to the matching row of the test list. testCallback.onComplete
     * runs once when the dialog is built and again when it is dismissed.
     */
    public void showChaptersPopup(View view) {
        if (analytics != null)
            analytics.logEvent("LearnScr_headerTestScr_chapters_click", null);

        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        // This local binding shadows the fragment's field, so the click callback reaches the
        // fragment's views through UnattemptedTestFragment.this.binding.
        DialogChaptersBinding binding = DialogChaptersBinding.inflate(LayoutInflater.from(activity));
        builder.setView(binding.getRoot());

        final RecyclerView.Adapter adapter = new ChapterListAdapter(testsBySubCourse, subCourseTitles, activity, selectedChapter, new ViewPositionCallback() {
            @Override
            public void onItemClick(View view1, int position) {
                analytics.logEvent("LearnScr_headerTestScr_chapters_list_clk", null);
                chapterDialog.dismiss();
                selectedChapter = position;
                try {
                    // Scrolls to the y offset of the test list's child at the picked index; a
                    // missing child or any other failure is caught and leaves the page where it
                    // is.
                    int chapterPosition = (int) UnattemptedTestFragment.this.binding.testRecyclerView.getChildAt(position).getY();
                    UnattemptedTestFragment.this.binding.scrollView.fling(0);
                    UnattemptedTestFragment.this.binding.scrollView.smoothScrollTo(0, chapterPosition);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        binding.chapterRecyclerView.setLayoutManager(new LinearLayoutManager(activity));
        adapter.setHasStableIds(true);
        binding.chapterRecyclerView.setAdapter(adapter);
        binding.chapterRecyclerView.setHasFixedSize(true);

        chapterDialog = builder.create();
        // The window is anchored to the bottom with a y offset of the clicked view's pivot plus
        // 140 pixels; a pivot of 30 gives 170.
        WindowManager.LayoutParams wmlp = chapterDialog.getWindow().getAttributes();
        wmlp.gravity = Gravity.BOTTOM;
        wmlp.y = (int) (view.getPivotY() + 140);

        testCallback.onComplete();

        ViewGroup.LayoutParams params = binding.chapterRecyclerView.getLayoutParams();
        // The list height follows the number of sub-courses: more than 10 gives 1000 pixels, fewer
        // than 5 wraps the content, and 5 to 10 gives 600, so 7 sub-courses get a 600-pixel list.
        if (testsBySubCourse.size() > 10) {
            params.height = 1000;
        } else if (testsBySubCourse.size() < 5) {
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        } else {
            params.height = 600;
        }
        binding.chapterRecyclerView.setLayoutParams(params);
        chapterDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                analytics.logEvent("LearnScr_headerTestScr_chapters_close", null);
                testCallback.onComplete();
            }
        });
        adapter.notifyDataSetChanged();
        chapterDialog.show();

        // A transparent background inset by 70 pixels leaves a margin around the content, and the
        // screen behind is dimmed by a quarter.
        if (chapterDialog.getWindow() != null) {
            ColorDrawable back = new ColorDrawable(Color.TRANSPARENT);
            Drawable inset = new InsetDrawable(back, 70);
            chapterDialog.getWindow().setBackgroundDrawable(inset);
            chapterDialog.getWindow().setDimAmount(.25f);
        }
        // Scrolls back to the last picked chapter only while that index fits the current
        // sub-courses; index 3 scrolls with 5 of them but not with 2.
        if (selectedChapter < testsBySubCourse.size())
            binding.chapterRecyclerView.smoothScrollToPosition(selectedChapter);
    }

    /**
     * Runs all setup only on the first call; later calls return the kept binding root with its
     * listeners and data intact.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (binding == null) {
            binding = FragmentUnattemptedTestBinding.inflate(getLayoutInflater());

            // activity stays null without a host, and the setup calls below receive it as it is.
            if (getActivity() != null) {
                activity = getActivity();
            }

            analytics = FirebaseAnalytics.getInstance(activity);

            courseList = new ArrayList<>();
            testsBySubCourse = new HashMap<>();
            layoutManager = new LinearLayoutManager(activity);

            userSession = new UserDataRepository(activity);

            testList = new ArrayList<>();

            preferences = PreferenceManager.getDefaultSharedPreferences(activity);
            courseAdapter = new CourseRadioAdapter(activity, courseList, true);
            binding.quoteText.setText(AppUtils.Companion.getNextQuote(activity));
            // A course selection goes to onCourseClicked, which decides between the locked popup
            // and loading tests.
            courseAdapter.setOnItemSelectedListener(position -> onCourseClicked(position));

            binding.courseListView.setAdapter(courseAdapter);
            // The empty state's join button opens JoinNewCourseActivity with show_all_courses true
            // and default_selection false.
            binding.emptyLayout.joinCourseButton.setOnClickListener(view -> {
                Bundle bundle = new Bundle();
                bundle.putBoolean("default_selection", false);
                bundle.putBoolean("show_all_courses", true);
                startActivity(new Intent(activity, JoinNewCourseActivity.class).putExtras(bundle));
            });
            binding.emptyLayout.retryButton.setOnClickListener(view -> onRetryClicked(view));

            // Cached courses are shown first, then loadCourses fetches fresh ones. Null or empty
            // cached data is ignored, so it never clears a list the network has already filled.
            // The observer follows the fragment's lifecycle, not the fragment view's.
            HomeViewModel viewModel = new ViewModelProvider(this).get(HomeViewModel.class);
            viewModel.loadData("unAttempted_course_list");
            viewModel.getUnAttemptedCourseListData().observe(this, new Observer<ArrayList<Course>>() {
                @Override
                public void onChanged(ArrayList<Course> courses) {
                    if (courses != null && courses.size() != 0) {
                        courseList.clear();
                        courseList.addAll(courses);
                        courseAdapter.notifyDataSetChanged();
                        UiUtils.setListViewHeightToContent(binding.courseListView);
                    }
                }
            });
            // The network refresh starts right after the cache request; when both return courses,
            // whichever arrives last fills the list.
            loadCourses();

            SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(activity);
            // Both banners are hidden if catId or catName is stored as an empty string, if there
            // is no user data, or if the user has ads disabled; a missing key reads as "0" and
            // does not hide them.
            if (TextUtils.isEmpty(preferences.getString("catId", "0")) || TextUtils.isEmpty(preferences.getString("catName", "0")) || userSession.getUserData() == null || userSession.getUserData().isAdDisabled()) {
                binding.adBannerOld.getRoot().setVisibility(View.GONE);
                binding.adBannerNew.getRoot().setVisibility(View.GONE);
            }else{
                String catId = preferences.getString("catId", "0");
                String catName = preferences.getString("catName", "0");

                if(!TextUtils.isEmpty(catName)) {
                    // A message_index of 2 or 5 selects the old banner; any other value, including
                    // a missing key read as 0, selects the new one. The shown banner is filled
                    // from catName and logs a view event with its headline.
                    int filterValue = preferences.getInt("message_index", 0);
                    if (filterValue == 2 || filterValue == 5) {
                        binding.adBannerOld.getRoot().setVisibility(View.VISIBLE);
                        binding.adBannerNew.getRoot().setVisibility(View.GONE);
                        AppUtils.Companion.setInfinityBanner(activity, binding.adBannerOld.adContainer, binding.adBannerOld.adImage, binding.adBannerOld.adHeadline, binding.adBannerOld.adDescription, binding.adBannerOld.adHighlight, binding.adBannerOld.adBadge, binding.adBannerOld.adButton, binding.adBannerOld.adFooter, catName);
                        Bundle bundle1 = new Bundle();
                        bundle1.putString("Ad_Text_old", binding.adBannerOld.adHeadline.getText().toString());
                        analytics.logEvent("LearnScr_headerTestScr_Infinity_Ad_view", bundle1);
                    } else {
                        binding.adBannerOld.getRoot().setVisibility(View.GONE);
                        binding.adBannerNew.getRoot().setVisibility(View.VISIBLE);
                        AppUtils.Companion.setInfinityBanner(activity, binding.adBannerNew.adContainer, binding.adBannerNew.adImage, binding.adBannerNew.adHeadline, binding.adBannerNew.adDescription, binding.adBannerNew.adHighlight, binding.adBannerNew.adBadge, binding.adBannerNew.adButton, binding.adBannerNew.adFooter, catName);
                        Bundle bundle1 = new Bundle();
                        bundle1.putString("Ad_Text", binding.adBannerNew.adHeadline.getText().toString());
                        analytics.logEvent("LearnScr_headerTestScr_Infinity_Ad_view", bundle1);
                    }
                }else{
                    binding.adBannerNew.adHeadline.setText(R.string.all_that_you_need_to_study);
                    binding.adBannerNew.adDescription.setText(R.string.all_tests_all_videos_all_notes);
                }

                // Both banners get click handlers even though only one is visible; each passes the
                // same catId and catName to its own handler.
                binding.adBannerNew.adContainer.setOnClickListener(v -> {
                    onPrimaryAdClicked(catId, catName, v);
                });

                binding.adBannerOld.adContainer.setOnClickListener(v -> {
                    onSecondaryAdClicked(catId, catName, v);
                });
            }

        }
        return binding.getRoot();
    }



    /**
     * The root view requests focus on every resume so its key listener receives the back key;
     * without focus, onBackKey would not be called.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (getView() == null) {
            return;
        }
        getView().setFocusableInTouchMode(true);
        getView().requestFocus();
        getView().setOnKeyListener((v, keyCode, keyEvent) -> onBackKey(v, keyCode, keyEvent));
    }


}
