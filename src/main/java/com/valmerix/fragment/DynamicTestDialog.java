/*
 * Shows a bottom sheet where the user picks a difficulty level, a question count and practice or
 * test mode before a generated test starts. When the view is created it requests per-level
 * question counts for the chapter, or for the course when no chapter is given, and both the
 * response and an error lead to setupViews, which hides levels with fewer than five questions,
 * picks a starting level and wires the click handlers. Level and count choices share
 * selectedLevel, questionCount and the per-level totals, and selectLevel and populateCountOptions
 * rebuild the horizontal list of count choices whenever the level changes. Starting passes the
 * choices to TestActivity, finishes the host activity and sends the local broadcast
 * "dynamic_test_started".
 */
package com.valmerix.fragment;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.preference.PreferenceManager;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.valmerix.R;
import com.valmerix.activity.SubscriptionPaymentActivity;
import com.valmerix.activity.TestActivity;
import com.valmerix.adapter.CountSelectorAdapter;
import com.valmerix.callback.ViewPositionCallback;
import com.valmerix.constant.AppConstants;
import com.valmerix.databinding.BottomSheetBinding;
import com.valmerix.retrofit2.CommonParams;
import com.valmerix.retrofit2.CommonResponse;
import com.valmerix.retrofit2.RestClient;
import com.valmerix.util.AppUtils;
import com.valmerix.util.DebugLog;
import com.valmerix.util.UserDataRepository;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.google.firebase.analytics.FirebaseAnalytics;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class DynamicTestDialog extends BottomSheetDialogFragment {
    /**
     * easyCount, mediumCount and hardCount come from the server response, and totalCount is their
     * sum; maxQuestions holds the count of the chosen level and is capped at 90 in
     * populateCountOptions.
     */
    int easyCount, mediumCount, hardCount, totalCount, maxQuestions;
    BottomSheetBinding binding;
    private UserDataRepository userSession;
    CountSelectorAdapter countAdapter;
    private FirebaseAnalytics analytics;
    private SharedPreferences preferences;
    int pendingCount = 0;
    /**
     * Holds the subscription of the count request so onDestroyView can cancel it.
     */
    private Disposable countDisposable;

    String subCourseName = "", subCourseId = "", chapterId = "";
    String courseId;
    private int selectedLevel = -1; // 0 for mixed, 1 for easy, 2 for medium, 3 for hard
    /**
     * questionCount starts at 5 and moves by questionStep; with a step of 5 the plus button cannot
     * take it past 90.
     */
    private int questionCount = 5;
    private int questionStep = 5;

    /**
     * The system rebuilds fragments through this constructor, leaving the fields at their defaults
     * until onCreateView reads the arguments.
     */
    public DynamicTestDialog() {

    }

    /**
     * These values are also kept in the fragment arguments, so an instance rebuilt through the
     * no-arg constructor reads them back in onCreateView.
     */
    public DynamicTestDialog(String name, String subCourseId, String topicId, String courseId) {
        this.subCourseName = name;
        this.subCourseId = subCourseId;
        this.chapterId = topicId;
        this.courseId = courseId;
        Bundle args = new Bundle();
        args.putString("name", name);
        args.putString("subCourseId", subCourseId);
        args.putString("chapterId", topicId);
        args.putString("courseId", courseId);
        setArguments(args);

    }

    @Override
    public Dialog onCreateDialog(final Bundle savedInstanceState) {
        return super.onCreateDialog(savedInstanceState);
    }

    int lastCount = 0;

    int lastLevel = 0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        binding = BottomSheetBinding.inflate(inflater);
        userSession = new UserDataRepository(requireActivity());
        analytics = FirebaseAnalytics.getInstance(requireActivity());
        preferences = PreferenceManager.getDefaultSharedPreferences(requireActivity());
        if (getArguments() != null) {
            subCourseName = getArguments().getString("name");
            subCourseId = getArguments().getString("subCourseId");
            chapterId = getArguments().getString("chapterId");
            courseId = getArguments().getString("courseId");
        }
        // Click listeners are only attached in setupViews, which runs after the count request
        // answers, so the buttons do nothing until then.
        loadQuestionCount();

        return binding.getRoot();
    }

    @Override
    public void onDestroyView() {
        // A count that arrives after the sheet is closed would be shown on a detached fragment.
        if (countDisposable != null)
            countDisposable.dispose();
        super.onDestroyView();
    }


    List<String> countOptions = new ArrayList<>();

    void loadQuestionCount() {
        // TextUtils.isEmpty also treats null as empty, so a missing chapter id falls back to the
        // course id; SubCourseAllFragment passes an empty chapter id, so its requests go by
        // course.
        String ids = chapterId;
        if (TextUtils.isEmpty(chapterId))
            ids = courseId;

        CommonParams commonParams = new CommonParams.Builder().add("apiKey", "YOUR_API_KEY").add("token", userSession.getToken()).add("Ids", ids).build();
        DebugLog.logError("qcount", ids + (commonParams.getMap().toString()));
        // The request runs on the io scheduler and its results are delivered on the main thread,
        // which lets onNext and onError touch the views directly.
        RestClient.getNewApiInterfaceWithRxJava().geQuestionCountForChapter(commonParams.getMap())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<CommonResponse>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        countDisposable = d;
                    }

                    @Override
                    public void onNext(CommonResponse response) {
                        easyCount = response.easy;
                        hardCount = response.hard;
                        mediumCount = response.medium;
                        // Example: easy 12, hard 7 and medium 3 give totalCount 22.
                        totalCount = easyCount + hardCount + mediumCount;

                        setupViews();
                        DebugLog.logError("qcount", "easy=" + easyCount + "_hard=" + hardCount + "__medium=" + mediumCount);
                    }

                    @Override
                    public void onError(Throwable e) {
                        DebugLog.logError("qcount", "error=" + e.getLocalizedMessage());
                        // On failure the counts keep their earlier values, 0 on a first load, so
                        // setupViews returns at its totalCount check and the sheet stays without
                        // handlers.
                        setupViews();
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    /**
     * Dismisses only while the host activity is neither finishing nor destroyed.
     */
    void dismissIfActive() {
        if (!requireActivity().isFinishing() && !requireActivity().isDestroyed())
            dismiss();
    }

    /**
     * Adds one step only when the result stays within the count of the selected level. Example:
     * easy selected with 12 questions and a count of 10 gives 15, which is over 12, so the count
     * stays at 10; with 20 easy questions it becomes 15.
     */
    void increaseQuestionCount() {
        if (questionCount < 90) {
            if (selectedLevel == 1)
                if (questionCount + questionStep <= easyCount)
                    questionCount += questionStep;

            if (selectedLevel == 2)
                if (questionCount + questionStep <= mediumCount)
                    questionCount += questionStep;
            if (selectedLevel == 3)
                if (questionCount + questionStep <= hardCount)
                    questionCount += questionStep;

            if (selectedLevel == 0)
                if (questionCount + questionStep <= totalCount)
                    questionCount += questionStep;
        }


        // The label is rewritten even when the count did not change.
        binding.tvQuestionCount.setText("" + questionCount);
    }

    /**
     * Clears all four level highlights, marks the chosen one, logs the level name to analytics and
     * sets maxQuestions from that level's count. A selectedLevel of -1 matches no case, leaving
     * levelMax at 0 and no level highlighted.
     */
    void selectLevel() {
        binding.tvEasy.setSelected(false);
        binding.tvMedium.setSelected(false);
        binding.tvMixed.setSelected(false);
        binding.tvHard.setSelected(false);

        Bundle bundle = new Bundle();

        // Question count of the chosen level, before the list caps it
        int levelMax = 0;

        switch (selectedLevel) {
            case 1:
                bundle.putString("level", "Easy");
                levelMax = easyCount;
                maxQuestions = levelMax;
                binding.tvEasy.setSelected(true);
                break;
            case 2:
                bundle.putString("level", "Medium");
                levelMax = mediumCount;
                maxQuestions = levelMax;
                binding.tvMedium.setSelected(true);
                break;
            case 3:
                bundle.putString("level", "Hard");
                levelMax = hardCount;
                maxQuestions = levelMax;
                binding.tvHard.setSelected(true);
                break;
            case 0:
                levelMax = totalCount;
                maxQuestions = levelMax;
                bundle.putString("level", "Mixed");
                binding.tvMixed.setSelected(true);
                break;
        }
        analytics.logEvent("DynamicTest_select_difficulty", bundle);

        // populateCountOptions resets questionCount to 5, so the check below compares 5 with the
        // level's count.
        populateCountOptions();

        if (questionCount >= levelMax) {
            // Rounds the level's count down to a multiple of five; since questionCount is 5 here
            // this only runs when levelMax is 5 or less, e.g. 5 stays 5 and 3 becomes 0, a value
            // the start button reports as no count selected.
            questionCount = levelMax / 5 * 5;
            binding.tvQuestionCount.setText("" + questionCount);
        }


    }

    /**
     * Refills countOptions with 5, 10, 15, 20 and then steps of ten up to maxQuestions. The
     * ternary uses i before it grows, so 15 still steps by five to 20, and 20 steps to 30.
     * Example: maxQuestions 33 gives 5, 10, 15, 20, 30, then stops because 35 exceeds 33; a
     * maxQuestions below 5 leaves the list empty.
     */
    void populateCountOptions() {
        countOptions.clear();
        questionCount = 5;
        binding.tvQuestionCount.setText("" + questionCount);
        DebugLog.logError("qqq", "" + maxQuestions);
        // Keeps the list at most 5, 10, 15, 20, 30 through 90.
        if (maxQuestions > 90)
            maxQuestions = 90;
        if (totalCount % 5 == 0) {

        } else {

        }
        for (int i = 5; i <= maxQuestions; i += (i <= 15) ? 5 : 10) {
            countOptions.add(String.valueOf(i));
            // Stops once even the smallest next step would pass the maximum.
            if (i + 5 > maxQuestions) {
                break;
            }
        }

        if (!requireActivity().isFinishing() && !requireActivity().isDestroyed()) {

            // The adapter is built on the first call only; later calls refill countOptions and
            // then call selectCount, which notifies the adapter.
            if (countAdapter == null) {
                countAdapter = new CountSelectorAdapter(requireActivity(), countOptions, new ViewPositionCallback() {
                    @Override
                    public void onItemClick(View view, int position) {
                        // A tapped option sets the count directly, without the step checks of the
                        // plus button; every option already stays within maxQuestions.
                        questionCount = Integer.parseInt(countOptions.get(position));
                        binding.tvQuestionCount.setText("" + questionCount);
                        selectCount(position);
                    }
                });
                binding.rvQuestionCount.setLayoutManager(new LinearLayoutManager(requireActivity(), LinearLayoutManager.HORIZONTAL, false));
                binding.rvQuestionCount.setAdapter(countAdapter);
            }
            // Highlights the first option, matching the reset of questionCount to 5 above.
            selectCount(0);
        }
    }

    /**
     * Does nothing when fewer than five questions exist in total. Otherwise the starting level is
     * easy if it has at least five questions, then medium, then hard, then mixed. Example: easy 3,
     * medium 8, hard 20 selects medium and hides the easy button; each of easy, medium and hard is
     * hidden when it has fewer than five questions.
     */
    void setupViews() {
        if (totalCount < 5)
            return;
        if (easyCount < 5) {
            if (mediumCount < 5) {
                if (hardCount < 5) {
                    selectedLevel = 0; //mixed
                } else {
                    selectedLevel = 3; //hard
                }
            } else {
                selectedLevel = 2; //medium
            }
            binding.tvEasy.setVisibility(View.GONE);
        } else {
            selectedLevel = 1; //easy
        }
        if (hardCount < 5)
            binding.tvHard.setVisibility(View.GONE);

        if (mediumCount < 5)
            binding.tvMedium.setVisibility(View.GONE);


        // selectLevel rebuilds the options, and the next call rebuilds them again, which leaves
        // questionCount at 5 with the first option highlighted.
        selectLevel();

        populateCountOptions();


        // The button stays hidden only when the shared dynamicTestCount is exactly -1, a value set
        // outside this class.
        if (AppConstants.dynamicTestCount == -1)
            binding.btnUpgrade.setVisibility(View.GONE);
        else
            binding.btnUpgrade.setVisibility(View.VISIBLE);


        binding.tvPracticeMode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                binding.tvPracticeMode.setSelected(true);
                binding.tvTestMode.setSelected(false);


            }
        });

        binding.tvTestMode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                binding.tvPracticeMode.setSelected(false);
                binding.tvTestMode.setSelected(true);


            }
        });

        // Practice mode starts selected; the start button only reads tvTestMode's selection.
        binding.tvPracticeMode.setSelected(true);

        binding.tvEasy.setSelected(true);

        // Any count of zero or below, including -1, is shown as 0 attempts.
        if (AppConstants.dynamicTestCount > 0)
            binding.tvAttempts.setText(AppConstants.dynamicTestCount + "/5 Free Practice Tests Attempted");
        else
            binding.tvAttempts.setText("0/5 Free Practice Tests Attempted");


        binding.btnUpgrade.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                AppUtils.Companion.onUpgradeClick(requireActivity(), "Dynamic Test");
                Bundle bundle = new Bundle();
                // Category id and name come from default shared preferences, with "0" when a key
                // is absent.
                bundle.putString("catId", preferences.getString("catId", "0"));
                bundle.putString("catName", preferences.getString("catName", "0"));
                bundle.putString("courseId", "0");
                bundle.putString("source", "Dynamic Test Screen");
                Intent intent = new Intent(requireActivity(), SubscriptionPaymentActivity.class);
                intent.putExtras(bundle);
                startActivity(intent);
                analytics.logEvent("DynamicTest_Infinity_upgradw_click", null);

            }
        });

        binding.tvEasy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectedLevel = 1;
                selectLevel();
            }
        });

        binding.tvMedium.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectedLevel = 2;
                selectLevel();
            }
        });

        binding.tvHard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectedLevel = 3;
                selectLevel();
            }
        });

        binding.tvMixed.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                selectedLevel = 0;
                selectLevel();
            }
        });

        binding.btnDecrease.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With a step of 5 the count never drops below 5 through this button, and
                // analytics is only logged when it actually decreases.
                if (questionCount > 5) {
                    analytics.logEvent("DynamicTest_no_of_ques_decrease_click", null);
                    questionCount -= questionStep;
                }

                binding.tvQuestionCount.setText("" + questionCount);
            }
        });

        binding.btnIncrease.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Logged on every press, even when increaseQuestionCount cannot raise the count.
                analytics.logEvent("DynamicTest_no_of_ques_increase_click", null);


                increaseQuestionCount();
            }
        });


        binding.ivTestModeInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AppUtils.Companion.showInfoDialog(getString(R.string.test_mode_note), getString(R.string.test_mode), requireActivity());

            }
        });


        binding.btnStartTest.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (selectedLevel == -1) {
                    Toast.makeText(requireActivity(), "Please select level of questions", Toast.LENGTH_SHORT).show();
                } else if (questionCount == 0) {
                    Toast.makeText(requireActivity(), "Please select number of questions", Toast.LENGTH_SHORT).show();
                }

                // The sheet is dismissed before the validity check, so a rejected start also
                // closes it.
                dismissIfActive();
                if (questionCount == 0 || selectedLevel == -1)
                    return;

                DebugLog.logError("test", chapterId + "__courseid" + courseId);
                Intent i = new Intent(requireActivity(), TestActivity.class);
                i.putExtra("courseId", courseId);
                i.putExtra("subCourseId", subCourseId);
                i.putExtra("chapterId", chapterId);
                i.putExtra("count", questionCount);
                i.putExtra("name", subCourseName);
                // The isTestMode extra is only added in test mode, so TestActivity sees it missing
                // otherwise.
                if (binding.tvTestMode.isSelected())
                    i.putExtra("isTestMode", true);
                i.putExtra("quesLevel", selectedLevel);
                requireActivity().startActivity(i);
                // The host activity is finished right after TestActivity starts.
                requireActivity().finish();

                analytics.logEvent("DynamicTest_start_test_btn_click", null);

                LocalBroadcastManager.getInstance(requireActivity())
                        .sendBroadcast(new Intent("dynamic_test_started"));
            }
        });

        if (!requireActivity().isFinishing()) {
            requireActivity().isDestroyed();
        }
    }

    /**
     * Needs countAdapter to exist; populateCountOptions builds it before its own call, and the
     * adapter's click callback only runs once it exists.
     */
    public void selectCount(int position) {
        countAdapter.setSelectedPosition(position);
        countAdapter.notifyDataSetChanged();
    }



}
