/*
 * A home-screen fragment that fetches top courses, top educators, study packages and "buy
 * together" bundles from the REST API and shows each in its own section of a scroll view.
 * onCreateView builds adapters over lists the fragment owns, and each load method refills those
 * lists on the main thread, then uses setCount plus notifyDataSetChanged to show the first five
 * items with a control that expands the rest. onResume reads catId and catName from default
 * SharedPreferences and reloads courses, bundles and packages only when the category name changed;
 * swipe-to-refresh reloads the same three unconditionally. A local "enrolled_partner_course"
 * broadcast starts the Rx top-classes load two seconds later, and only that stream's completion
 * goes on to load top educators.
 */
package com.valmerix.fragment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.preference.PreferenceManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.valmerix.R;
import com.valmerix.activity.HomeActivity;
import com.valmerix.activity.SubscriptionPaymentActivity;
import com.valmerix.adapter.CourseListAdapter5;
import com.valmerix.adapter.BuyTogetherAdapter;
import com.valmerix.adapter.EducatorsAdapter;
import com.valmerix.adapter.PackageAdapter;
import com.valmerix.callback.ViewPositionCallback;
import com.valmerix.databinding.PartnerBinding;
import com.valmerix.datamodels.ActiveSubscription;
import com.valmerix.datamodels.BundlesBuyTogether;
import com.valmerix.datamodels.BuyTogetherDataModel;
import com.valmerix.datamodels.Course;
import com.valmerix.datamodels.Educator;
import com.valmerix.datamodels.MergedTopEducatorAndCourseListModel;
import com.valmerix.datamodels.UserData;
import com.valmerix.retrofit2.APIError;
import com.valmerix.retrofit2.CommonParams;
import com.valmerix.retrofit2.ResponseResolver;
import com.valmerix.retrofit2.RestClient;
import com.valmerix.util.ActivityNavigator;
import com.valmerix.util.DebugLog;
import com.valmerix.util.UserSessionStore;
import com.google.firebase.analytics.FirebaseAnalytics;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Acts as the click listener for the "view more" card under top courses and the see-all toggle
 * under top educators; the other views get their own listeners in onCreateView.
 */
public class PartnerFragment extends Fragment implements View.OnClickListener {

    /**
     * Supplies the token sent with every request, so it must be set in onCreateView before any
     * load method runs.
     */
    private UserSessionStore session;
    /**
     * Backs topCoursesAdapter; the load methods clear and refill it in place so the adapter built
     * in onCreateView keeps seeing the current data.
     */
    private ArrayList<Course> topCourses;
    private CourseListAdapter5 topCoursesAdapter;
    private EducatorsAdapter educatorsAdapter;
    private FirebaseAnalytics analytics;
    private PartnerBinding binding;
    Context context;
    private UserData userData;
    /**
     * Starts true and is set false in onCreateView when one of the user's used bundles has the
     * current catId; loadStudyPackages reads it to decide whether to prepend the synthetic
     * package.
     */
    private boolean showInfinity = true;
    private SharedPreferences prefs;
    /**
     * Keeps the footer analytics event to once per fragment instance, however often the footer
     * scrolls into view.
     */
    private boolean watermarkShown;
    /**
     * Starts null, and equalsIgnoreCase(null) is false, so the first onResume always loads the
     * sections.
     */
    private String lastCatName;
    /**
     * Read from default SharedPreferences with "0" as the fallback, then forwarded in
     * payment-screen bundles and, for catId, in the buy-together request.
     */
    String catName;
    String catId;
    public androidx.core.widget.NestedScrollView scrollView;
    /**
     * Listens for the local "enrolled_partner_course" broadcast registered in onCreate and reloads
     * top courses after it arrives.
     */
    private final BroadcastReceiver enrolledReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // LocalBroadcastManager delivers on the main thread, so the Handler posts to the main
            // looper; the reload runs 2000 ms after the broadcast.
            new Handler().postDelayed(this::reload, 2000);
        }

        private void reload() {
            // The Rx variant, so a completed load also chains into loadTopEducators.
            loadTopClassesRx();
        }
    };

    /**
     * Fetches the study packages on a new thread and fills rvStudyPackages on the main thread,
     * building a fresh PackageAdapter for each response.
     */
    private void loadStudyPackages() {
        CommonParams commonParams = new CommonParams.Builder()
                .add("apiKey", "YOUR_API_KEY")
                .add("token", session.getToken())
                .build();
        RestClient.getNewApiInterfaceWithRxJava()
                .getStudyPackages(commonParams.getMap())
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ArrayList<com.valmerix.datamodels.Package>>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {
                    }

                    @Override
                    public void onNext(@NonNull ArrayList<com.valmerix.datamodels.Package> packages) {
                        // An empty response hides the whole section, and in that case no synthetic
                        // package is added either.
                        if (packages.size() == 0) {
                            binding.studyPackagesLayout.setVisibility(View.GONE);
                        } else {
                            if (showInfinity) {
                                // Inserts a synthetic entry with bundleId 0 at the front; for
                                // example, three packages from the server reach the adapter as
                                // four, the synthetic one first.
                                com.valmerix.datamodels.Package pk = new com.valmerix.datamodels.Package();
                                pk.setBundleId(0);
                                pk.setBundleImage("infinityImage");
                                pk.setBundleTitle("Studyhub Infinity Package");
                                packages.add(0, pk);
                            }

                            binding.studyPackagesLayout.setVisibility(View.VISIBLE);
                            // showInfinity is also handed to the adapter, so the adapter knows
                            // whether the first item is the synthetic entry.
                            binding.rvStudyPackages.setAdapter(new PackageAdapter(getActivity(), packages, showInfinity));
                        }
                    }

                    // Errors are dropped, so the section keeps whatever it showed before the
                    // failed request.
                    @Override
                    public void onError(@NonNull Throwable e) {
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    /**
     * Callback-based top-classes load used by onResume and swipe-to-refresh; it processes the list
     * the same way as loadTopClassesRx but never triggers the educators load.
     */
    private void loadTopClasses() {
        CommonParams commonParams = new CommonParams.Builder()
                .add("apiKey", "YOUR_API_KEY")
                .add("token", session.getToken())
                .build();
        RestClient.getNewApiInterface()
                .getTopClasses(commonParams.getMap())
                .enqueue(new ResponseResolver<ArrayList<Course>>(getActivity(), "TopClasses", commonParams.toString()) {
                    @Override
                    public void success(ArrayList<Course> courses) {
                        // Stops the pull-to-refresh spinner on success as well as on failure,
                        // since either path can end a refresh.
                        binding.swipeRefresh.setRefreshing(false);
                        // An empty result hides both the courses section and its "view more" card.
                        if (courses.size() == 0) {
                            binding.cvViewMore1.setVisibility(View.GONE);
                            binding.topCoursesLayout.setVisibility(View.GONE);
                        } else {
                            HashMap<String, Integer> catList = new HashMap<>();
                            ArrayList<String> list = new ArrayList<>();
                            for (Course course : courses) {
                                if (!TextUtils.isEmpty(course.getCatName()) && !list.contains(course.getCatName())) {
                                    list.add(course.getCatName());
                                }
                                // Only courses that have both a category name and a category id
                                // are counted, so each key maps to the number of such courses in
                                // that category.
                                if (!TextUtils.isEmpty(course.getCatName()) && !TextUtils.isEmpty(course.getCatId()))
                                    catList.put(course.getCatName(), (catList.get(course.getCatName()) == null ? 0 : catList.get(course.getCatName())) + 1);
                            }
                            // Pick the category that occurs most often among the courses
                            Map.Entry<String, Integer> maxEntry = null;
                            // Keeps the first entry with the highest count; because the test is
                            // strict, ties keep whichever entry the HashMap yields first. For
                            // Maths three times and Physics twice, Maths wins.
                            for (Map.Entry<String, Integer> entry : catList.entrySet())
                                if (maxEntry == null || entry.getValue().compareTo(maxEntry.getValue()) > 0)
                                    maxEntry = entry;
                            // Takes the text before the first "+"; for example, "Maths+Science"
                            // becomes "Maths", and no counted category yields an empty string.
                            String max = maxEntry != null ? maxEntry.getKey().split("\\+")[0] : "";
                            // Skips empty names and "0", the fallback stored for catName, so the
                            // section titles keep their layout text in those cases.
                            if (!TextUtils.isEmpty(max) && !max.equalsIgnoreCase("0")) {
                                binding.tvStudyPackagesTitle.setText(String.format("%s Study Packages", max));
                                binding.tvTopCoursesTitle.setText(String.format("Top %s Courses", max));
                            }
                            topCourses.clear();
                            // For 8 courses, n stays 5, the course at index 4 is disabled, the
                            // card reads "View 3 more", and all 8 go into topCourses while the
                            // adapter shows only 5.
                            int n = 5;
                            if (courses.size() > 5) {
                                int c = courses.size() - 5;
                                // The flag is set on the same Course object that is then added to
                                // topCourses, which is the row onClick re-enables when the list
                                // expands.
                                courses.get(4).setRowEnabled(false);
                                binding.tvViewMore.setText(String.format(Locale.ROOT, "View %d more", c));
                                binding.cvViewMore1.setVisibility(View.VISIBLE);
                            } else {
                                // With five or fewer courses every course is shown and the expand
                                // card is hidden.
                                n = courses.size();
                                binding.cvViewMore1.setVisibility(View.GONE);
                            }
                            topCourses.addAll(courses);
                            // The count must be set before the notify call so the adapter redraws
                            // with the new limit.
                            topCoursesAdapter.setCount(n);
                            topCoursesAdapter.notifyDataSetChanged();
                            binding.topCoursesLayout.setVisibility(View.VISIBLE);
                        }
                    }

                    // A failed request hides the courses section rather than leaving stale rows.
                    @Override
                    public void failure(APIError error) {
                        binding.swipeRefresh.setRefreshing(false);
                        binding.cvViewMore1.setVisibility(View.GONE);
                        binding.topCoursesLayout.setVisibility(View.GONE);
                    }
                });
    }


    /**
     * Rx top-classes load used by the enrollment broadcast; its onNext repeats loadTopClasses'
     * processing, and its completion starts loadTopEducators.
     */
    private void loadTopClassesRx() {
        CommonParams commonParams = new CommonParams.Builder()
                .add("apiKey", "YOUR_API_KEY")
                .add("token", session.getToken())
                .build();
        RestClient.getNewApiInterfaceWithRxJava()
                .getTopClasses(commonParams.getMap())
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<List<Course>>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {
                        // Logs each subscription only; the Disposable is not kept, so the request
                        // runs to the end whether or not the fragment is still shown.
                        DebugLog.logError("obs", "subscribed");
                    }

                    @Override
                    public void onNext(@NonNull List<Course> courses) {
                        // The spinner is stopped here even though this path can also be entered
                        // from the broadcast instead of a pull.
                        binding.swipeRefresh.setRefreshing(false);
                        if (courses.size() == 0) {
                            binding.cvViewMore1.setVisibility(View.GONE);
                            binding.topCoursesLayout.setVisibility(View.GONE);
                        } else {
                            HashMap<String, Integer> catList = new HashMap<>();
                            ArrayList<String> list = new ArrayList<>();
                            for (Course course : courses) {
                                if (!TextUtils.isEmpty(course.getCatName()) && !list.contains(course.getCatName())) {
                                    list.add(course.getCatName());
                                }
                                if (!TextUtils.isEmpty(course.getCatName()) && !TextUtils.isEmpty(course.getCatId()))
                                    catList.put(course.getCatName(), (catList.get(course.getCatName()) == null ? 0 : catList.get(course.getCatName())) + 1);
                            }
                            // Pick the category that occurs most often among the courses
                            Map.Entry<String, Integer> maxEntry = null;
                            // Same most-frequent-category choice as in loadTopClasses, with ties
                            // going to the HashMap's first entry.
                            for (Map.Entry<String, Integer> entry : catList.entrySet())
                                if (maxEntry == null || entry.getValue().compareTo(maxEntry.getValue()) > 0)
                                    maxEntry = entry;
                            String max = maxEntry != null ? maxEntry.getKey().split("\\+")[0] : "";
                            if (!TextUtils.isEmpty(max) && !max.equalsIgnoreCase("0")) {
                                binding.tvStudyPackagesTitle.setText(String.format("%s Study Packages", max));
                                binding.tvTopCoursesTitle.setText(String.format("Top %s Courses", max));
                            }
                            topCourses.clear();
                            int n = 5;
                            // Same first-five rule as loadTopClasses: for example, 12 courses give
                            // five visible rows and "View 7 more".
                            if (courses.size() > 5) {
                                int c = courses.size() - 5;
                                courses.get(4).setRowEnabled(false);
                                binding.tvViewMore.setText(String.format(Locale.ROOT, "View %d more", c));
                                binding.cvViewMore1.setVisibility(View.VISIBLE);
                            } else {
                                n = courses.size();
                                binding.cvViewMore1.setVisibility(View.GONE);
                            }
                            topCourses.addAll(courses);
                            topCoursesAdapter.setCount(n);
                            topCoursesAdapter.notifyDataSetChanged();
                            binding.topCoursesLayout.setVisibility(View.VISIBLE);
                        }
                    }

                    // In RxJava an error ends the stream without onComplete, so after a failure
                    // the educators are not loaded and the section keeps its old state.
                    @Override
                    public void onError(@NonNull Throwable e) {
                        DebugLog.logError("#partner", "error: " + e.getMessage());
                    }

                    @Override
                    public void onComplete() {
                        // Runs after onNext, so top educators are requested only once the courses
                        // have been shown.
                        loadTopEducators();
                    }
                });
    }

    /**
     * Fills topEducators in place for educatorsAdapter and shows at most five until the see-all
     * toggle is used.
     */
    private void loadTopEducators() {
        CommonParams commonParams = new CommonParams.Builder()
                .add("apiKey", "YOUR_API_KEY")
                .add("token", session.getToken())
                .build();
        RestClient.getNewApiInterfaceWithRxJava()
                .getTopEducators(commonParams.getMap())
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<List<Educator>>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {
                    }

                    @Override
                    public void onNext(@NonNull List<Educator> educators) {
                        // No educators hides the section; the toggle keeps whatever visibility it
                        // had.
                        if (educators.size() == 0) {
                            binding.topEducatorsLayout.setVisibility(View.GONE);
                        } else {
                            binding.topEducatorsLayout.setVisibility(View.VISIBLE);
                            topEducators.clear();
                            int n = 5;
                            // For 7 educators the count is 5 and the toggle is shown; for 4, all 4
                            // are shown and the toggle is hidden.
                            if (educators.size() <= 5) {
                                n = educators.size();
                                binding.tvViewAll4.setVisibility(View.GONE);
                            } else {
                                binding.tvViewAll4.setVisibility(View.VISIBLE);
                            }
                            topEducators.addAll(educators);
                            educatorsAdapter.setCount(n);
                            educatorsAdapter.notifyDataSetChanged();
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
     * Backs educatorsAdapter, created in onCreateView before the adapter that reads it.
     */
    private ArrayList<Educator> topEducators;
    private ArrayList<MergedTopEducatorAndCourseListModel> mergedList;

    /**
     * Keeps the attaching context, which onCreateView and onResume cast to HomeActivity to reach
     * its contentLayout.
     */
    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        this.context = context;
    }

    /**
     * Registers the receiver once per fragment instance; onDestroy is where it is unregistered, so
     * the two must stay paired.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(enrolledReceiver, new IntentFilter("enrolled_partner_course"));
    }

    Activity activity;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates without a parent; the returned root is attached by the fragment manager.
        binding = PartnerBinding.inflate(inflater);
        ((HomeActivity) context).contentLayout.setVisibility(View.VISIBLE);
        // Exposed publicly so other code can reach this screen's NestedScrollView.
        scrollView = binding.scrollView;
        // The lists must exist before the adapters below are built on them, because adapters and
        // load methods share these exact instances.
        topEducators = new ArrayList<>();
        topCourses = new ArrayList<>();
        activity = getActivity();
        if (getActivity() != null) {
            analytics = FirebaseAnalytics.getInstance(getActivity());
        }
        // Built from the hosting activity; any load method called before this line would have no
        // session to read the token from.
        session = new UserSessionStore(getActivity());
        prefs = PreferenceManager.getDefaultSharedPreferences(getActivity());

        if (session.getUserData() != null) {
            userData = session.getUserData();
        }
        // Both values fall back to "0" when the preference has never been written; onResume reads
        // them again on every resume.
        catId = prefs.getString("catId", "0");
        catName = prefs.getString("catName", "0");
        DebugLog.logError("catid___", catName + catId);

        List<Integer> catList = new ArrayList<>();
        // The infinity package is not offered when the user already has a bundle for this category
        if (userData != null && userData.getUserUsedBundles() != null && userData.getUserUsedBundles().size() != 0) {
            // Stops at the first used bundle whose category id equals catId parsed as an integer;
            // with the fallback "0" it matches only a bundle whose category id is 0.
            List<ActiveSubscription> list = userData.getUserUsedBundles();
            for (int j = 0; j < list.size(); j++) {
                if (catId != null && !catId.isEmpty() && Integer.parseInt(catId) == (list.get(j).getCatId())) {
                    showInfinity = false;
                    break;
                }
            }
        }
        prefs = PreferenceManager.getDefaultSharedPreferences(activity);

        mergedList = new ArrayList<>();
        // The top-courses list leaves scrolling to the enclosing NestedScrollView, while the
        // horizontal study-package list keeps nested scrolling enabled.
        binding.rvTopCourses.setNestedScrollingEnabled(false);
        binding.rvStudyPackages.setNestedScrollingEnabled(true);
        binding.rvTopCourses.setLayoutManager(new LinearLayoutManager(getActivity()));
        // The position check ignores clicks outside the list. A course with a nonzero bundleId
        // opens the payment screen for that bundle with courseId "0"; bundleId 0 opens the course
        // itself.
        topCoursesAdapter = new CourseListAdapter5(getActivity(), topCourses, (view, position) -> {
            if (position > -1 && position < topCourses.size()) {
                analytics.logEvent("pt_TopCourses_Click", null);
                Course c = topCourses.get(position);
                if (c.getBundleId() != 0) {
                    DebugLog.logError("catid___topclassclick", catName + catId);
                    Bundle bundle = new Bundle();
                    bundle.putString("catId", catId);
                    bundle.putString("catName", catName);
                    bundle.putInt("bundleId", c.getBundleId());
                    bundle.putString("courseId", "0");
                    Intent intent = new Intent(getActivity(), SubscriptionPaymentActivity.class);
                    intent.putExtras(bundle);
                    startActivity(intent);
                    analytics.logEvent("PackageScr_BuyPackage", null);
                } else
                    ActivityNavigator.openCourse(getActivity(), c.getCourseId());
            }
        });
        binding.rvTopCourses.setAdapter(topCoursesAdapter);

        // Same setup as top courses: vertical and not scrolling by itself inside the scroll view.
        binding.rvTopEducators.setNestedScrollingEnabled(false);
        binding.rvTopEducators.setLayoutManager(new LinearLayoutManager(getActivity()));
        educatorsAdapter = new EducatorsAdapter(getActivity(), topEducators);
        binding.rvTopEducators.setAdapter(educatorsAdapter);

        binding.rvStudyPackages.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        prefs = PreferenceManager.getDefaultSharedPreferences(getActivity());
        // Every scroll change rechecks whether the watermark footer is on screen.
        binding.scrollView.setOnScrollChangeListener((NestedScrollView.OnScrollChangeListener) (v, scrollX, scrollY, oldScrollX, oldScrollY) -> {
            trackWatermarkFooter(v, scrollX, scrollY, oldScrollX, oldScrollY);
        });

        // Reloads bundles, courses and packages; top educators are not part of a manual refresh.
        binding.swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadBuyTogether();
                loadTopClasses();
                loadStudyPackages();
            }
        });

        // Shows every bundle and hides the button. buyTogetherAdapter is only assigned in
        // loadBuyTogether's onNext, where this button is made visible only when there are more
        // than five bundles.
        binding.buyTogetherViewAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    binding.buyTogetherViewAll.setVisibility(View.GONE);
                    buyTogetherAdapter.setCount(buyTogetherBundles.size());
                    buyTogetherAdapter.notifyDataSetChanged();
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });

        // Both controls route to this fragment's onClick, which tells them apart by view id.
        binding.cvViewMore1.setOnClickListener(this);
        binding.tvViewAll4.setOnClickListener(this);
        return binding.getRoot();
    }

    /**
     * Unregisters only while an activity is still attached, mirroring the registration made in
     * onCreate.
     */
    @Override
    public void onDestroy() {
        if (getActivity() != null) {
            LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(enrolledReceiver);
        }
        super.onDestroy();
    }

    /**
     * The courses card expands the list for good; the educators toggle switches between all
     * educators and five.
     */
    @Override
    public void onClick(@NonNull View view) {
        int id = view.getId();
        if (id == R.id.cvViewMore1) {
            // Re-enabling the row at index 4 undoes the flag set when the list was cut to five;
            // with 8 courses the count becomes 8.
            binding.cvViewMore1.setVisibility(View.GONE);
            topCourses.get(4).setRowEnabled(true);
            topCoursesAdapter.setCount(topCourses.size());
            topCoursesAdapter.notifyDataSetChanged();
        } else if (id == R.id.tvViewAll4) {
            // The current label decides the direction; for 9 educators, "see all" shows 9 and "see
            // less" goes back to 5.
            if (binding.tvViewAll4.getText().equals(getString(R.string.see_all))) {
                binding.tvViewAll4.setText(R.string.see_less);
                educatorsAdapter.setCount(topEducators.size());
            } else {
                binding.tvViewAll4.setText(R.string.see_all);
                educatorsAdapter.setCount(5);
            }
            educatorsAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Rereads the category on each resume so a change made on another screen is picked up when the
     * user returns.
     */
    @Override
    public void onResume() {
        super.onResume();
        // Shows the host activity's content area on every resume.
        if (context != null)
            ((HomeActivity) context).contentLayout.setVisibility(View.VISIBLE);
        prefs = PreferenceManager.getDefaultSharedPreferences(getActivity());
        catId = prefs.getString("catId", "0");
        String cat = prefs.getString("catName", "0");
        catName = cat;
        DebugLog.logError("catid___", "onresume -partner-" + cat + catId);
        // Reloads only when the stored name differs from the last one loaded, compared ignoring
        // case, so a change of case alone such as "maths" to "Maths" does not trigger a reload.
        if (cat != null && !cat.equalsIgnoreCase(lastCatName)) {
            lastCatName = cat;
            loadTopClasses();
            loadBuyTogether();
            loadStudyPackages();
        }
    }

    /**
     * Logs the footer analytics event the first time any part of the footer becomes visible while
     * scrolling.
     */
    private void trackWatermarkFooter(View v, int scrollX, int scrollY,
                                      int oldScrollX, int oldScrollY) {
        Rect scrollBounds = new Rect();
        // getHitRect fills the rectangle, and getLocalVisibleRect then overwrites it with the
        // footer's visible area; only the boolean it returns is used.
        binding.scrollView.getHitRect(scrollBounds);
        if (binding.watermarkFooter.getRoot()
                .getLocalVisibleRect(scrollBounds)) {
            if (!watermarkShown) {
                analytics.logEvent("PartnerScr_Watermark_Footer", null);
                watermarkShown = true;
            }
        }
    }

    /**
     * Rebuilt on each buy-together response; the view-all button reads whichever adapter was built
     * last.
     */
    BuyTogetherAdapter buyTogetherAdapter;
    /**
     * Cleared and refilled on each response, so the adapter from an earlier response also sees the
     * new contents.
     */
    List<BundlesBuyTogether> buyTogetherBundles = new ArrayList();

    /**
     * Sends the current catId with the request. The progress indicator is shown before the request
     * and hidden on the first onNext or on an error.
     */
    public void loadBuyTogether() {
        // Shown before the request; only onNext and onError hide it again.
        binding.buyTogetherProgress.setVisibility(View.VISIBLE);
        CommonParams commonParams = new CommonParams.Builder()
                .add("apiKey", "YOUR_API_KEY")
                .add("token", session.getToken())
                .add("catId", catId)
                .build();
        DebugLog.logError("#subscri", commonParams.toString());
        // Unlike the other loads, this one subscribes on the io scheduler; results are still
        // delivered on the main thread.
        RestClient.getNewApiInterfaceWithRxJava()
                .getBuyTogethrContent(commonParams.getMap())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BuyTogetherDataModel>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {
                    }

                    @Override
                    public void onNext(@NonNull BuyTogetherDataModel buyTogetherDataModel) {
                        binding.buyTogetherProgress.setVisibility(View.GONE);
                        // Clears the shared list before filling it from this response.
                        if (buyTogetherBundles != null) {
                            buyTogetherBundles.clear();
                        }

                        int i = 0;
                        // Holds the three colour resources assigned to bundles in turn.
                        List<Integer> colorList = new ArrayList();
                        colorList.add(R.color.infinityColor1);
                        colorList.add(R.color.infinityColor2);
                        colorList.add(R.color.infinityColor3);

                        if (buyTogetherDataModel != null && buyTogetherDataModel.data != null && buyTogetherDataModel.data.size() != 0) {
                            binding.rvBuyTogether.setLayoutManager(new LinearLayoutManager(activity));
                            binding.buyTogetherLayout.setVisibility(View.VISIBLE);

                            // Cycle through the three colours
                            for (BundlesBuyTogether bundlesBuyTogether : buyTogetherDataModel.data) {
                                // Wraps the index after the third colour, so five bundles get
                                // colours 1, 2, 3, 1, 2.
                                if (i > 2) {
                                    i = 0;
                                }

                                bundlesBuyTogether.setColorCOde(colorList.get(i));
                                ++i;
                                buyTogetherBundles.add(bundlesBuyTogether);
                            }

                            // The click handler parses the bundle's string id as an integer and
                            // opens the payment screen with the current category and courseId "0".
                            buyTogetherAdapter = new BuyTogetherAdapter(activity, buyTogetherBundles, new ViewPositionCallback() {
                                @Override
                                public void onItemClick(View view, int position) {
                                    Bundle bundle = new Bundle();
                                    bundle.putString("catId", catId);
                                    bundle.putString("catName", catName);
                                    bundle.putInt("bundleId", Integer.parseInt(buyTogetherBundles.get(position).getBundleId()));
                                    bundle.putString("courseId", "0");
                                    Intent intent = new Intent(activity, SubscriptionPaymentActivity.class);
                                    intent.putExtras(bundle);
                                    startActivity(intent);
                                }
                            });
                            // For 7 bundles the adapter shows 5 and the view-all button is shown;
                            // with five or fewer, all are shown and the button is hidden.
                            if (buyTogetherBundles.size() > 5) {
                                binding.buyTogetherViewAll.setVisibility(View.VISIBLE);
                                buyTogetherAdapter.setCount(5);
                            } else {
                                binding.buyTogetherViewAll.setVisibility(View.GONE);
                                buyTogetherAdapter.setCount(buyTogetherBundles.size());
                            }

                            binding.rvBuyTogether.setAdapter(buyTogetherAdapter);

                            if (buyTogetherBundles.size() == 0) {
                                binding.buyTogetherLayout.setVisibility(View.GONE);
                            }

                        } else {
                            // A null model, null data or an empty list hides the whole section.
                            binding.buyTogetherLayout.setVisibility(View.GONE);
                        }

                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        // On error the progress indicator is hidden, and the section keeps what it
                        // showed before.
                        DebugLog.logError("#subscri", String.valueOf(e.getMessage()));
                        binding.buyTogetherProgress.setVisibility(View.GONE);
                    }

                    @Override
                    public void onComplete() {
                        // Completion only logs; all display work happens in onNext.
                        DebugLog.logError("#subscri", "completed");
                    }
                });
    }
}
