package com.valmerix.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.InsetDrawable;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.valmerix.R;
import com.valmerix.activity.HomeActivity;
import com.valmerix.adapter.CourseListAdapter;
import com.valmerix.adapter.GetStartedAdapter;
import com.valmerix.adapter.CourseListAdapter5;
import com.valmerix.adapter.WeakTopicAdapter;
import com.valmerix.adapter.WeakTopicAdapter2;
import com.valmerix.callback.ViewPositionCallback;
import com.valmerix.databinding.ShareDialogBinding;
import com.valmerix.databinding.FragmentLearnBinding;
import com.valmerix.databinding.SevenDayChallengeBinding;
import com.valmerix.datamodels.Course;
import com.valmerix.datamodels.GetStartedBlock;
import com.valmerix.datamodels.UserBundleCourses;
import com.valmerix.datamodels.WeakTopicAndTest;
import com.valmerix.retrofit2.CommonParams;
import com.valmerix.retrofit2.RestClient;
import com.valmerix.util.ActivityNavigator;
import com.valmerix.util.DebugLog;
import com.valmerix.util.UserDataRepository;
import com.valmerix.util.AppUtils;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.payu.india.Interfaces.PaymentRelatedDetailsListener;
import com.payu.india.Interfaces.c;

import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.disposables.Disposable;

import java.io.Serializable;
import java.lang.reflect.Type;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;

@SuppressLint("ApplySharedPref,ClickableViewAccessibility")
public class LearnFragment extends Fragment
                           implements View.OnClickListener, RadioGroup.OnCheckedChangeListener,
        HomeActivity.BackDialogListener, Serializable, PaymentRelatedDetailsListener, c {

    private List<Course> includedcourses = new ArrayList<>();

    /**
     * Log output from this fragment appears under the HomeActivity tag.
     */
    private static final String TAG = HomeActivity.class.getSimpleName();
    private Context mContext;
    Activity mActivity;
    private String firstName="";
    private String catName;
    private AlertDialog alertDialog;
    private boolean isSubscribed;
    private boolean activationComplete;
    private FragmentLearnBinding binding;
    private int sevemDayChallengeSelectedTime;
    private LinkedHashMap<String, Boolean> activationPrefsMap;
    private UserDataRepository userCacheManager;
    private Gson gson;
    private FirebaseAnalytics firebaseAnalytics;
    private SharedPreferences defaultPreferences;
    private CourseListAdapter enrolledCourseAdapter;
    private GetStartedAdapter getStartedBlockAdapter;
    private List<GetStartedBlock.Blockdatum> getStartedBlockList;
    private VerticalCourseAdapter verticalCourseAdapter;
    private boolean isIncludeCoursesVisible=false;


    private void showSevenDayChallengeDialog() {
        SevenDayChallengeBinding sevenDayChallengeBinding = SevenDayChallengeBinding.inflate(getLayoutInflater());
        final BottomSheetDialog bottomSheet = new BottomSheetDialog(requireContext(), R.style.AppBottomSheetDialogTheme2);
        bottomSheet.setContentView(sevenDayChallengeBinding.getRoot());
        // Back presses and outside taps cannot dismiss the sheet. It closes only through the start
        // and close handlers.
        bottomSheet.setCancelable(false);
        // The dialog always opens with the 10 option selected. Each option click sets all six
        // selected and checked states explicitly, so exactly one option is ever marked.
        sevemDayChallengeSelectedTime = 10;
        sevenDayChallengeBinding.layoutOption5.setSelected(false);
        sevenDayChallengeBinding.layoutOption10.setSelected(true);
        sevenDayChallengeBinding.layoutOption15.setSelected(false);
        sevenDayChallengeBinding.rbOption5.setChecked(false);
        sevenDayChallengeBinding.rbOption10.setChecked(true);
        sevenDayChallengeBinding.rbOption15.setChecked(false);
        sevenDayChallengeBinding.btnStart.setOnClickListener(v -> onSevenDayStartClicked(bottomSheet, v));
        sevenDayChallengeBinding.ivClose.setOnClickListener(v -> onSevenDayCloseClicked(bottomSheet, v));
        sevenDayChallengeBinding.layoutOption5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sevemDayChallengeSelectedTime = 5;
                sevenDayChallengeBinding.layoutOption5.setSelected(true);
                sevenDayChallengeBinding.layoutOption10.setSelected(false);
                sevenDayChallengeBinding.layoutOption15.setSelected(false);
                sevenDayChallengeBinding.rbOption5.setChecked(true);
                sevenDayChallengeBinding.rbOption10.setChecked(false);
                sevenDayChallengeBinding.rbOption15.setChecked(false);
            }
        });
        // Tapping the radio button forwards to its row, so both the row and the button go through
        // the same selection code.
        sevenDayChallengeBinding.rbOption5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sevenDayChallengeBinding.layoutOption5.callOnClick();
            }
        });
        sevenDayChallengeBinding.layoutOption10.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sevemDayChallengeSelectedTime = 10;
                sevenDayChallengeBinding.layoutOption5.setSelected(false);
                sevenDayChallengeBinding.layoutOption10.setSelected(true);
                sevenDayChallengeBinding.layoutOption15.setSelected(false);
                sevenDayChallengeBinding.rbOption5.setChecked(false);
                sevenDayChallengeBinding.rbOption10.setChecked(true);
                sevenDayChallengeBinding.rbOption15.setChecked(false);
            }
        });
        sevenDayChallengeBinding.rbOption10.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sevenDayChallengeBinding.layoutOption10.callOnClick();
            }
        });
        sevenDayChallengeBinding.layoutOption15.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sevemDayChallengeSelectedTime = 15;
                sevenDayChallengeBinding.layoutOption5.setSelected(false);
                sevenDayChallengeBinding.layoutOption10.setSelected(false);
                sevenDayChallengeBinding.layoutOption15.setSelected(true);
                sevenDayChallengeBinding.rbOption5.setChecked(false);
                sevenDayChallengeBinding.rbOption10.setChecked(false);
                sevenDayChallengeBinding.rbOption15.setChecked(true);
            }
        });
        sevenDayChallengeBinding.rbOption15.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sevenDayChallengeBinding.layoutOption15.callOnClick();
            }
        });
        // The stored time is only logged here; it does not change the initial selection.
        int presetTime = defaultPreferences.getInt("SEVEN_DAY_CHALLENGE_SELECTED_TIME", 0);
        Log.d(TAG, "showSevenDayChallengeDialog: ------"+presetTime);
        // Showing a dialog on a finishing or destroyed activity throws, so the sheet is shown only
        // while the activity is alive.
        if(!mActivity.isFinishing() && !mActivity.isDestroyed())
            bottomSheet.show();
    }

    private void showShareDialog() {
        ShareDialogBinding binding = ShareDialogBinding.inflate(getLayoutInflater());
        String convertedEarnEmoney = defaultPreferences.getString("converted_earn_emoney", "");
        // When no converted amount is stored, a fixed ₹50 text is used instead.
        if(!TextUtils.isEmpty(convertedEarnEmoney))
            binding.tvShareTitle.setText(String.format("Share with a Friend and Earn\n%s when they join", convertedEarnEmoney));
        else
            binding.tvShareTitle.setText(String.format("Share with a Friend and Earn\n\u20B950 when they join"));

        binding.shareOptionOne.setOnClickListener(v -> onShareOptionOneClicked(v));

        binding.shareOptionTwo.setOnClickListener(v -> onShareOptionTwoClicked(v));

        binding.shareOptionThree.setOnClickListener(v -> onShareOptionThreeClicked(v));

        this.alertDialog = new AlertDialog.Builder(getActivity())
                .setView(binding.getRoot())
                .setCancelable(true)
                .create();
        try {
            if (getActivity() != null && !getActivity().isFinishing() && !getActivity().isDestroyed()) {
                alertDialog.show();
                // The window background is replaced after show() with a transparent drawable inset
                // by 20 pixels, so the dialog's own layout supplies its visible shape with a
                // margin around it.
                if(alertDialog != null && alertDialog.getWindow() != null) {
                    ColorDrawable colorDrawable = new ColorDrawable(0x00000000);
                    InsetDrawable arcQuickContactWindowWrapper = new InsetDrawable(colorDrawable, 20);
                    alertDialog.getWindow().setBackgroundDrawable(arcQuickContactWindowWrapper);
                }
            }
        }catch (Exception e){

        }
    }

    private ArrayList<WeakTopicAndTest.Topic> weakTopicArrayList;
    private ArrayList<WeakTopicAndTest.Topic> weakTestcArrayList;
    private WeakTopicAdapter weakTestAdapter;
    private SharedPreferences weakTopicPreferences;
    private SharedPreferences weakTestPreferences;
    private WeakTopicAdapter2 weakTopicAdapter;

    private void showWeakTopics() {

        String dateWeakTopic = weakTopicPreferences.getString("date_weak_topic", "");
        String dateWeakTest = weakTestPreferences.getString("date_weak_test", "");
        DebugLog.logError("helloWeak0011", dateWeakTopic + "weak" + dateWeakTest);
        if (TextUtils.isEmpty(dateWeakTopic) && TextUtils.isEmpty(dateWeakTest))
            apiCallForWeakTopics();
        else {
            DebugLog.logError("helloWeak00", "weak");
            long currentTime;
            // Locale.US keeps the "MMM" month names and the AM/PM marker parseable whatever the
            // device locale is. "hh" is a 12-hour field and depends on the "a" marker.
            DateFormat dateFormat = new SimpleDateFormat("MMM/dd/yyyy hh:mm:ss a", Locale.US);
            try {
                Date date = null;
                // The weak-topic date takes precedence; the weak-test date is used only when the
                // topic date is empty.
                if (!TextUtils.isEmpty(dateWeakTopic) ) {
                    date = dateFormat.parse(dateWeakTopic);
                    DebugLog.logError("helloWeak0055", "weak");
                }
                else {
                    DebugLog.logError("helloWeak005566", "weak");
                    date = dateFormat.parse(dateWeakTest);
                }
                // A null parse result becomes 0, which makes the difference huge and forces a
                // refresh. A string that fails to parse throws, is caught below, and then neither
                // the cache nor the API is used.
                currentTime = date != null ? date.getTime() : 0;
                long timDiff = System.currentTimeMillis() - currentTime;
                DebugLog.logError("helloWeakApi", "86400000weak" + timDiff);
                // Cached weak topics are refreshed once they are older than a day
                if (timDiff > 86400000)
                    apiCallForWeakTopics();
                else {
                    DebugLog.logError("helloWeak", "weak");
                    Gson gson = new Gson();
                    // An empty JSON array is the default for missing keys, so fromJson yields an
                    // empty list rather than null when nothing was cached.
                    String arrayListString = gson.toJson(new ArrayList<WeakTopicAndTest.Topic>());
                    String objWeakAndTest = weakTopicPreferences.getString("list_weak_topic", arrayListString);
                    String objWeakTest = weakTestPreferences.getString("list_weak_test", arrayListString);
                    Type listType = new TypeToken<ArrayList<WeakTopicAndTest.Topic>>() {
                    }.getType();
                    ArrayList<WeakTopicAndTest.Topic> weakTopicArray = gson.fromJson(objWeakAndTest, listType);
                    ArrayList<WeakTopicAndTest.Topic> weakTestArray = gson.fromJson(objWeakTest, listType);
                    // The outer card is shown if either list has items. The topic and test
                    // sections are then shown or hidden independently.
                    if ((weakTopicArray != null && weakTopicArray.size() != 0) || (weakTestArray != null && weakTestArray.size() != 0)) {
                        DebugLog.logError("helloWeak11", "weak");
                        binding.llWeakTopics.getRoot().setVisibility(View.VISIBLE);
                        if (weakTopicArray != null && weakTopicArray.size() != 0) {
                            // Clearing and refilling keeps the same list object, so the existing
                            // adapter is notified rather than replaced.
                            weakTopicArrayList.clear();
                            weakTopicArrayList.addAll(weakTopicArray);
                            weakTopicAdapter.notifyDataSetChanged();

                            binding.llWeakTopics.weakTopicsLayout.setVisibility(View.VISIBLE);
                        } else {
                            binding.llWeakTopics.weakTopicsLayout.setVisibility(View.GONE);
                        }

                        if (weakTestArray != null && weakTestArray.size() != 0) {

                            weakTestcArrayList.clear();
                            weakTestcArrayList.addAll(weakTestArray);
                            weakTestAdapter.notifyDataSetChanged();

                            binding.llWeakTopics.weakTestsLayout.setVisibility(View.VISIBLE);
                        } else {
                            binding.llWeakTopics.weakTestsLayout.setVisibility(View.GONE);
                        }
                    } else {
                        DebugLog.logError("helloWeak22", "weak");
                        binding.llWeakTopics.getRoot().setVisibility(View.GONE);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    private void switchCorrectQuestionsPosition() {
        if (getActivity() == null)
            return;
        if (!AppUtils.Companion.getBooleanPreference(getActivity(), "isCorrectQuestionChangePosition")) {
            AppUtils.Companion.setBooleanPreference(getActivity(), "isCorrectQuestionChangePosition", true);
        } else {
            AppUtils.Companion.setBooleanPreference(getActivity(), "isCorrectQuestionChangePosition", false);
            // The preference flips on every call, so the swap happens only on every second call.
            // With children A B C D, removing C and inserting at 3 gives A B D C. With only A B C,
            // the view goes back to index 2 and nothing moves. At least three children are needed
            // for removeViewAt(2).
            View viewToSwap = binding.llBanner.getChildAt(2);
            binding.llBanner.removeViewAt(2);
            int viewsCount = binding.llBanner.getChildCount();
            if (viewsCount >= 3) {
                binding.llBanner.addView(viewToSwap, 3);
            } else
                binding.llBanner.addView(viewToSwap, 2);
        }
    }

    /**
     * This does nothing until the get-started adapter exists.
     */
    private void updateGetStartedDoneCount() {
        if (getStartedBlockAdapter != null) {
            getStartedBlockAdapter.notifyDataSetChanged();
            int totalCount = getStartedBlockList.size();
            DebugLog.logError("getStartedSize", "" + getStartedBlockList.size());
            // The counters are single-element arrays because the anonymous Runnable below can only
            // capture effectively final locals; writing through the element is what lets the
            // delayed code update them.
            int[] curr_done = {0};
            int[] totalDone = {0};

            (new Handler())
                    .postDelayed(new Runnable() {
                                     @Override
                                     public void run() {
                                         // This runs one second after the call, on the thread
                                         // whose Looper created the Handler, so the views may have
                                         // changed since the method was entered.
                                         int prefDone = getNumberOfTruePrefs();
                                         for (int i = 0; i < getStartedBlockList.size(); i++) {
                                             if (getStartedBlockList.get(i).isDone()) {
                                                 curr_done[0]++;
                                             }
                                         }
                                         // The total adds completed blocks to the count of true
                                         // activation preferences. For example, 2 done blocks plus
                                         // 1 true preference with 4 blocks gives "3/4" and a
                                         // progress of 3 out of a maximum of 4.
                                         totalDone[0] = curr_done[0] + prefDone;
                                         DebugLog.logError("linkDoneCount", "hello" + curr_done[0]);
                                         DebugLog.logError("prefDoneCount", "hello" + prefDone);
                                         binding.userActivationNew.progressText.setText(String.format("%s/%s", totalDone[0], totalCount));
                                         binding.userActivationNew.progressBar.setMax(totalCount);
                                         binding.userActivationNew.progressBar.setProgress(totalDone[0]);
                                         if (getStartedBlockList != null && getStartedBlockList.size() != 0)
                                             getStartedBlockList.get(0).setDoneCount(totalDone[0]);
                                         insertIntoDB("get_started_block", new Gson().toJson(getStartedBlockList));
                                         // When nothing is done, the activation card moves from
                                         // child index 2 to index 6. The index is applied after
                                         // the removal has shifted later children up, so
                                         // llContainer needs at least six children left at that
                                         // point.
                                         if (totalDone[0] == 0) {
                                             DebugLog.logError("helloView", "hello");
                                             if (binding.llContainer.getChildAt(2).getId() == binding.userActivationNew.getRoot().getId()) {
                                                 View oldView = binding.llContainer.getChildAt(2);
                                                 binding.llContainer.removeViewAt(2);
                                                 binding.llContainer.addView(oldView, 6);
                                             }
                                         } else {
                                             if (getStartedBlockList != null) {
                                                 if (totalDone[0] == getStartedBlockList.size()) {
                                                     DebugLog.logError("helloView11", "hello11");
                                                     //All activation steps complete
                                                     if (!defaultPreferences.getBoolean("USER_ACTIVATION_COMPLETE_NEW", false)) {
                                                         //all activation steps done for first time
                                                         binding.userActivationNew.congratsText.setText(String.format("Congrats %s!", AppUtils.Companion.getUserName(getActivity())));
                                                         binding.userActivationNew.subtitleText.setText(AppUtils.Companion.fromHtml(String.format("You’re all set for your %s preparation<br>Happy learning with ValmeRix!", catName)));
                                                         binding.userActivationNew.pendingContainer.setVisibility(View.GONE);
                                                         binding.userActivationNew.completedContainer.setVisibility(View.VISIBLE);
                                                         activationComplete = true;
                                                         activationPrefsMap.put("USER_ACTIVATION_COMPLETE_NEW", true);
                                                         defaultPreferences.edit().putBoolean("USER_ACTIVATION_COMPLETE_NEW", true).apply();
                                                     } else {
                                                         //all activation steps done before
                                                         binding.userActivationNew.getRoot().setVisibility(View.GONE);
                                                     }
                                                 } else if (totalDone[0] > getStartedBlockList.size()) {
                                                     defaultPreferences.edit().putBoolean("USER_ACTIVATION_COMPLETE_NEW", true).apply();
                                                     binding.userActivationNew.getRoot().setVisibility(View.GONE);
                                                 }
                                             }
                                             // When the card is already at index 2, removing it
                                             // and adding it back at 2 leaves the order unchanged.
                                             // When it sits at 6, it is moved back up to 2.
                                             // getChildAt returns null past the last child, so
                                             // these checks expect enough children to reach index
                                             // 6.
                                             if (binding.llContainer.getChildAt(2).getId() == binding.userActivationNew.getRoot().getId()) {
                                                 View oldView = binding.llContainer.getChildAt(2);
                                                 binding.llContainer.removeViewAt(2);
                                                 binding.llContainer.addView(oldView, 2);
                                             } else if (binding.llContainer.getChildAt(6).getId() == binding.userActivationNew.getRoot().getId()) {
                                                 View oldView = binding.llContainer.getChildAt(6);
                                                 binding.llContainer.removeViewAt(6);
                                                 binding.llContainer.addView(oldView, 2);
                                             }
                                         }

                                     }
                                 }
                            , 1000);


        }
    }

    private void updateGetStartedProgress() {
        binding.userActivationNew.greetingText.setText(String.format("Hi %s!", firstName));
        // "0" marks an unknown category. It is replaced from the "catName" preference, which
        // itself falls back to "0".
        if(catName.equalsIgnoreCase("0"))
            catName=defaultPreferences.getString("catName", "0");
        binding.userActivationNew.progressSubtitle.setText(String.format("Lets get started for %s with ValmeRix", catName));
    }

    /**
     * More than five courses use a three-column grid capped at nine items. For example, 14 courses
     * show 9 items plus "View 5 more". Five or fewer use a horizontal two-row grid.
     */
    private void updateVerticalCourseAdapter(List<Course> courses) {
        if(courses.size()>5)
        {
            int customSize;
            if (courses.size() > 9) {
                customSize = 9;
                binding.llInfinityOptions.viewMoreText.setText(String.format("View %s more", courses.size() - 9));
                binding.llInfinityOptions.viewMoreText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_keyboard_arrow_down_10dp, 0);
                binding.llInfinityOptions.viewMoreContainer.setVisibility(View.VISIBLE);
            } else {
                customSize = courses.size();
                binding.llInfinityOptions.viewMoreContainer.setVisibility(View.GONE);
            }
            verticalCourseAdapter = new VerticalCourseAdapter(courses, new ViewPositionCallback() {
                @Override
                public void onItemClick(View view, int position) {
                    // The position is checked against the list bounds before indexing, so stale or
                    // -1 positions are ignored.
                    if (position > -1 && position < courses.size()) {
                        view.setClickable(true);
                        view.setEnabled(true);
                        ActivityNavigator.openCourse(getActivity(), (courses.get(position).getCourseId()));
                        isIncludeCoursesVisible=true;
                        firebaseAnalytics.logEvent("Sub_courses_for_you_click", null);
                    }
                }
            });
            verticalCourseAdapter.setItemCount(customSize);
            GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 3);
            binding.llInfinityOptions.courseRecycler.setLayoutManager(gridLayoutManager);
            binding.llInfinityOptions.courseRecycler.setAdapter(verticalCourseAdapter);
        } else {
            GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 2, LinearLayoutManager.HORIZONTAL, false);
            binding.llInfinityOptions.courseRecycler.setLayoutManager(gridLayoutManager);
            binding.llInfinityOptions.courseRecycler.setAdapter(new CourseListAdapter5(getActivity(), courses, new ViewPositionCallback() {
                @Override
                public void onItemClick(View view, int position) {
                    if (position > -1 && position < courses.size()) {
                        // In the horizontal layout the course opens only for subscribed users, but
                        // the click is logged either way. The grid layout above opens it
                        // regardless of subscription.
                        if (isSubscribed) {
                            ActivityNavigator.openCourse(getActivity(), (courses.get(position).getCourseId()));
                        }
                        firebaseAnalytics.logEvent("Sub_courses_for_you_click", null);
                    }
                }
            }));
        }
    }

    boolean isEnrolledCourseInListView = true;

    void addClickEvents() {
        binding.ivGridToggle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // This flag tracks the current layout. Each tap flips it together with the icon,
                // the layout manager and the adapter's expanded state.
                if (isEnrolledCourseInListView) {
                    //Turn to grid view
                    firebaseAnalytics.logEvent("LearnScr_myCourses_grid_view", null);
                    binding.ivGridToggle.setImageDrawable(mActivity.getDrawable(R.drawable.ic_list_icon));
                    binding.rvEnrolledCourses.setLayoutManager(new GridLayoutManager(mContext, 3));
                    enrolledCourseAdapter.toggleExpanded();
                    enrolledCourseAdapter.notifyDataSetChanged();
                    LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) binding.cvViewMore1.getLayoutParams();
                    // The negative top margin pulls the view-more card up over the end of the
                    // list. Grid mode uses -180 and list mode uses -235.
                    layoutParams.setMargins(0,-180,0,0);
                    binding.cvViewMore1.setLayoutParams(layoutParams);
                    isEnrolledCourseInListView = false;
                } else {
                    //Turn to list view
                    firebaseAnalytics.logEvent("LearnScr_myCourses_list_view", null);
                    LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) binding.cvViewMore1.getLayoutParams();
                    layoutParams.setMargins(0,-235,0,0);
                    enrolledCourseAdapter.toggleExpanded();
                    binding.ivGridToggle.setImageDrawable(mActivity.getDrawable(R.drawable.ic_grid_icon));
                    isEnrolledCourseInListView = true;
                    binding.rvEnrolledCourses.setLayoutManager(new LinearLayoutManager(mContext));
                    enrolledCourseAdapter.notifyDataSetChanged();
                }
            }
        });
    }

    private int includedCourseSize=0;
    void apicallGetIncludedBundleCourses() {
        CommonParams params = new CommonParams.Builder()
                .add("token", userCacheManager.getToken())
                .add("apiKey", "YOUR_API_KEY").build();
        DebugLog.logError("ee", params.getMap().toString());
        RestClient.getNewApiInterfaceWithRxJava().getCatCoursesForUser(
                params.getMap())
                .h(io.reactivex.rxjava3.schedulers.a.a())
                .c(io.reactivex.rxjava3.android.schedulers.b.b())
                .subscribe(new Observer<UserBundleCourses>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(UserBundleCourses map) {
                       // An empty bundle list hides the whole bundle container. Errors are
                       // ignored, so on failure the section keeps whatever it showed before.
                       if(map.getBundlecourselist().size()!=0) {
                            includedCourseSize = map.getBundlecourselist().size();
                            includedcourses = map.getBundlecourselist();
                           // A single course gets singular wording. Otherwise the size is shown
                           // with a plus, for example 12 gives "Unlock 12+ courses".
                           if(includedCourseSize==1)
                           {
                               binding.llInfinityOptions.unlockText.setText(String.format("Unlock 1 course for %s with one plan", catName));
                           }
                           else
                           {
                               binding.llInfinityOptions.unlockText.setText(String.format("Unlock %s+ courses for %s with one plan", includedCourseSize, catName));
                           }
                            updateVerticalCourseAdapter(map.getBundlecourselist());
                        } else {
                            binding.llInfinityOptions.bundleContainer.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }


                });

    }
}
