/*
 * Shows a finished quiz's questions with the user's answers and worked solutions, and lets the
 * list be filtered by result. onCreateView wires a compact question list, an expandable solution
 * list and a result filter. It then fills them either from the server through fetchSolutions,
 * which also grades each answer, or through loadLocalSolutions, from the list the result activity
 * already holds. Both paths sort by order, fill allQuestions and refresh the tab counts; the
 * filter then copies matching entries from allQuestions into questions, the list both adapters
 * read. Tapping a row opens a bottom sheet that steps through questions through the shared
 * currentIndex, fetching a question whose title is still empty before rendering it into two web
 * views.
 */
package com.valmerix.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RadioGroup;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.valmerix.R;
import com.valmerix.activity.TestResultActivity;
import com.valmerix.adapter.PaymentOptionAdapter2;
import com.valmerix.adapter.QuestionAdapter;
import com.valmerix.adapter.SolutionAdapter;
import com.valmerix.callback.ViewPositionCallback;
import com.valmerix.commondialog.CommonAlertDialog;
import com.valmerix.databinding.FragmentSolutionsBinding;
import com.valmerix.databinding.ItemSolutionBinding;
import com.valmerix.databinding.ReportDialogBinding;
import com.valmerix.datamodels.Question;
import com.valmerix.datamodels.StatusMessage;
import com.valmerix.retrofit2.APIError;
import com.valmerix.retrofit2.CommonParams;
import com.valmerix.retrofit2.ResponseResolver;
import com.valmerix.retrofit2.RestClient;
import com.valmerix.util.ActivityNavigator;
import com.valmerix.util.Logger;
import com.valmerix.util.PayuHashGenerator;
import com.valmerix.util.UserDataRepository;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.ArrayList;
import java.util.Collections;
import java.util.concurrent.TimeUnit;

/**
 * Screen-level holder of the solution lists, the filter state and the bottom-sheet paging state;
 * every method reads and writes these shared fields.
 */
public class TestSolutionFragment extends Fragment implements View.OnClickListener {

    /**
     * View binding for the fragment layout, assigned in onCreateView before any method that
     * touches the views runs.
     */
    private FragmentSolutionsBinding binding;
    /**
     * Quiz id from the arguments, sent with the solutions, discuss and mark-for-review requests;
     * stays empty when no arguments were given.
     */
    private String quizId = "";
    /**
     * Questions whose states are already set, taken in onCreate from TestResultActivity.questions
     * and used only in practice mode.
     */
    private ArrayList<Question> resultQuestions;
    private QuestionAdapter questionAdapter;
    private SolutionAdapter solutionListAdapter;
    private PaymentOptionAdapter2 sectionAdapter;
    /**
     * Filtered list shown by both adapters and paged by the bottom sheet; it is cleared and
     * refilled in place, never replaced, so adapters holding it see each change.
     */
    private ArrayList<Question> questions;
    /**
     * Unfiltered copy of every loaded question, the source the filter listener copies from.
     */
    private ArrayList<Question> allQuestions;
    /**
     * Distinct non-empty section names in first-seen order, with "All" put at index 0 whenever at
     * least one section exists.
     */
    private ArrayList<String> sections;
    /**
     * Section the filter keeps; "All" disables the section test.
     */
    private String selectedSection;
    Activity activity;
    Context context;
    /**
     * True selects loadLocalSolutions instead of the network request.
     */
    private boolean practiceMode;
    private AlertDialog dialog;
    /**
     * Theme colours as "#rrggbb" strings, computed in onCreate and pasted into the question HTML.
     */
    private String textColorHex, backgroundColorHex;
    /**
     * Layout manager of the solution list, kept in a field because the scroll listener reads its
     * counts.
     */
    LinearLayoutManager layoutManager;
    /**
     * Number of rows the expanded solution list shows; starts at 3, grows by 3 per scroll to the
     * bottom and is cut to the list size when fewer than 3 remain.
     */
    int solutionsShown = 3;
    /**
     * Index into questions of the page the bottom sheet shows, moved by the arrows and read by the
     * mark-for-review handler.
     */
    int currentIndex = 0;
    /**
     * Request counter for the page being fetched, reset by showPage and bounded by fetchQuestion.
     */
    int retryCount = 0;
    /**
     * Counts recorded by onScrolled and compared by onScrollStateChanged to decide whether to load
     * more rows.
     */
    private int firstVisibleItem, lastVisibleItem, totalItemCount;
    UserDataRepository session;
    /**
     * Position in sections of the chosen section; 0 maps to "All" once sections is filled.
     */
    private int selectedSectionIndex;
    /**
     * Count of web views that finished loading for the current page, reset by bindQuestion.
     */
    int loadedWebViews = 0;

    /**
     * Loads the quiz solutions and marks each question as correct, incorrect or unattempted.
     */
    private void fetchSolutions() {

        // When nothing is listed yet, a placeholder with a quote and a running animation covers
        // the list until a callback stops the animation.
        if (questions.size() == 0) {

            binding.placeholder.llPlaceholder.setVisibility(View.VISIBLE);
            binding.placeholder.tvPlaceholder.setText(PayuHashGenerator.Companion.getNextQuote(getActivity()));
            binding.placeholder.animationView.playAnimation();
            binding.placeholder.animationView.setVisibility(View.VISIBLE);
        }
        Logger.logError("solutio", "__"+quizId);
        // The request is keyed by the session token and quiz id; the reply is expected to be the
        // whole question list, each with its stored answer and the user's answer.
        CommonParams params = new CommonParams.Builder()
                .add("token", session.getToken())
                .add("apiKey", "YOUR_API_KEY")
                .add("QuizId", quizId)
                .build();

        RestClient.getNewApiInterface().getQuizSolutions(params.getMap())
                .enqueue(new ResponseResolver<ArrayList<Question>>(getActivity(), "Test_Solutions", params.toString()) {
            @Override
            public void failure(APIError error) {
                // On failure the placeholder stays, now showing the error text, and the lists keep
                // whatever they held.
                binding.placeholder.tvPlaceholder.setText(error.getMessage());
                binding.placeholder.animationView.cancelAnimation();
                binding.placeholder.animationView.setVisibility(View.GONE);
            }

            @Override
            public void success(ArrayList<Question> response) {

                // A null or empty reply leaves the lists untouched and shows the "no solutions"
                // text instead.
                if (response != null && response.size() != 0) {
                    // Section state is reset before the scan so a repeated fetch does not keep
                    // sections or a selection from an earlier reply.
                    sections.clear();
                    selectedSectionIndex = 0;
                    selectedSection = "All";

                    int correctCount = 0, incorrectCount = 0, unattemptedCount = 0;
                    for (Question question : response) {

                        String ans = question.getUserAnswer();
                        int answerType = question.getAnswerType();

                        // Sections are gathered in the order first seen, skipping empty names and
                        // duplicates.
                        if (!TextUtils.isEmpty(question.getSection()) && !sections.contains(question.getSection())) {
                            sections.add(question.getSection());
                        }

                        // Only a non-empty answer other than "N" (in any case) is graded; anything
                        // else is marked 9, the unattempted state.
                        if(!TextUtils.isEmpty(ans) && !ans.equalsIgnoreCase("N")) {
                            if (answerType == 1 || answerType == 2 || answerType == 3) {
                                // Types 1 to 3 compare answer strings ignoring case, so a user
                                // answer "b" against a stored "B" sets state 5, correct; any other
                                // text sets 55, incorrect.
                                if (ans.equalsIgnoreCase(question.getAnswer())) {
                                    question.setState(5);
                                    correctCount++;
                                } else {
                                    question.setState(55);
                                    incorrectCount++;
                                }
                            } else if (answerType == 4) {
                                // Type 4 compares parsed numbers, so "2.50" and "2.5" both become
                                // 2.5 and count as correct, while a non-numeric user answer is
                                // always incorrect.
                                double correctValue = PayuHashGenerator.Companion.isNumeric(question.getAnswer())
                                        ? Double.parseDouble(question.getAnswer()) : 0;
                                double userValue = 0;
                                if (PayuHashGenerator.Companion.isNumeric(ans))
                                    userValue = Double.parseDouble(ans);

                                if (PayuHashGenerator.Companion.isNumeric(ans) && userValue == correctValue) {
                                    question.setState(5);
                                    correctCount++;
                                } else {
                                    question.setState(55);
                                    incorrectCount++;
                                }
                            } else if(answerType == 5){


                                // With an empty stored answer, continue skips grading: the
                                // question keeps the state it arrived with and no counter moves,
                                // so the three counts can sum to less than the reply size.
                                if(TextUtils.isEmpty(question.getAnswer()))
                                    continue;

                                // The stored answer is "start,end" and both ends are inclusive:
                                // with "1.5,2.5" a user answer "2" or "2.5" is correct and "3" is
                                // incorrect. A single stored value leaves end at 0.
                                String[] range = question.getAnswer().split(",");
                                double start = 0, end = 0;
                                double marksDouble = 0;
                                if(PayuHashGenerator.Companion.isNumeric(range[0]))
                                    start = Double.parseDouble(range[0]);

                                if(range.length>1 && PayuHashGenerator.Companion.isNumeric(range[1]))
                                    end = Double.parseDouble(range[1]);

                                // A non-numeric user answer is wrong, as in the numeric type
                                // above, where a non-numeric stored answer becomes 0 before the
                                // exact comparison.
                                if(PayuHashGenerator.Companion.isNumeric(ans))
                                    marksDouble = Double.parseDouble(ans);

                                if(PayuHashGenerator.Companion.isNumeric(ans) && start<=marksDouble && end>=marksDouble) {
                                    question.setState(5);
                                    correctCount++;
                                }
                                else {
                                    question.setState(55);
                                    incorrectCount++;
                                }
                            }
                        }
                        else {
                            question.setState(9);
                            unattemptedCount++;
                        }
                    }

                    // Sorting happens after grading and orders by getOrder ascending, the number
                    // the header later shows as "Q<n>".
                    Collections.sort(response, (q1, q2) -> Integer.compare(q1.getOrder(), q2.getOrder()));

                    // With no sections the filter stays visible; otherwise it is hidden and "All"
                    // goes to index 0, so selectedSectionIndex 0 selects every section.
                    if(sections.size() == 0) {
                        binding.rgFilter.setVisibility(View.VISIBLE);
                    }
                    else {
                        binding.rgFilter.setVisibility(View.GONE);
                        sections.add(0, "All");
                    }
                    // Counts go to the tab labels before the lists are refilled; updateTabCounts
                    // may hide the filter again or hide single tabs.
                    updateTabCounts(correctCount, incorrectCount, unattemptedCount);
                    // Contents are replaced rather than the lists reassigned, because
                    // questionAdapter holds this same list object.
                    questions.clear();
                    questions.addAll(response);
                    allQuestions.clear();
                    allQuestions.addAll(response);
                    questionAdapter.notifyDataSetChanged();
                    // The placeholder is hidden only on a non-empty reply; the animation is
                    // stopped below on both outcomes.
                    binding.placeholder.tvPlaceholder.setText("");
                    binding.placeholder.llPlaceholder.setVisibility(View.GONE);


                } else {
                    binding.placeholder.llPlaceholder.setVisibility(View.VISIBLE);
                    binding.placeholder.tvPlaceholder.setText(R.string.no_solutions_found);
                }

                binding.placeholder.animationView.cancelAnimation();
                binding.placeholder.animationView.setVisibility(View.GONE);
                // Checking the "All" tab lets the filter listener rebuild questions from
                // allQuestions for the chosen section, if the check changes.
                binding.rbAll2.setChecked(true);
                binding.rgFilter.performClick();
            }
        });
    }

    /**
     * Creates the fragment with the given arguments, which onCreate reads for "quizId" and
     * "isPractise".
     */
    public static TestSolutionFragment newInstance(Bundle bundle) {

        TestSolutionFragment fragment = new TestSolutionFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Practice-mode counterpart of fetchSolutions: states in resultQuestions are already set, so
     * the counts come from the count helpers instead of grading. A null or empty list shows the
     * "no solutions" text; otherwise sections, tab counts and both lists are filled as in the
     * network path.
     */
    private void loadLocalSolutions() {

        if (resultQuestions != null && resultQuestions.size() != 0) {

            // Counts are taken before sorting; sorting only reorders, so they stay valid.
            int correctCount = countCorrect(), incorrectCount = countIncorrect(), unattemptedCount = countUnattempted();

            sections.clear();
            selectedSectionIndex = 0;
            selectedSection = "All";
            for (Question question : resultQuestions) {

                if (!TextUtils.isEmpty(question.getSection()) && !sections.contains(question.getSection())) {
                    sections.add(question.getSection());
                }
            }

            // The sort works in place on resultQuestions, which is the list
            // TestResultActivity.questions refers to, so that list is reordered as well.
            Collections.sort(resultQuestions, (q1, q2) -> Integer.compare(q1.getOrder(), q2.getOrder()));

            if(sections.size() == 0) {
                binding.rgFilter.setVisibility(View.VISIBLE);
            }
            else {
                binding.rgFilter.setVisibility(View.GONE);
                sections.add(0, "All");
            }
            // Same order as the network path: labels first, then the lists, then the adapter
            // refresh.
            updateTabCounts(correctCount, incorrectCount, unattemptedCount);
            questions.clear();
            questions.addAll(resultQuestions);
            allQuestions.clear();
            allQuestions.addAll(resultQuestions);
            questionAdapter.notifyDataSetChanged();
            binding.placeholder.tvPlaceholder.setText("");
            binding.placeholder.llPlaceholder.setVisibility(View.GONE);

            // As in fetchSolutions, checking "All" lets the filter listener rebuild questions when
            // the check changes.
            binding.rbAll2.setChecked(true);
            binding.rgFilter.performClick();

        } else {
            binding.placeholder.llPlaceholder.setVisibility(View.VISIBLE);
            binding.placeholder.tvPlaceholder.setText(R.string.no_solutions_found);
        }
    }

    /**
     * Writes each tab label with its count and hides tabs or the whole filter when a category is
     * empty. For 4 correct, 1 incorrect and 2 unattempted the labels read All (7), Correct (4),
     * Incorrect (1), Unattempted (2) and every tab stays shown.
     */
    private void updateTabCounts(int corr, int incorr, int unatt) {

        binding.rbAll2.setText("All (" + (corr + incorr + unatt) + ")");
        binding.rbCorrect2.setText("Correct (" + corr + ")");
        binding.rbIncorrect2.setText("Incorrect (" + incorr + ")");
        binding.rbUnattempted2.setText("Unattempted (" + unatt + ")");

        // With no unattempted answers the unattempted tab goes, and the whole filter is hidden
        // unless both correct and incorrect answers exist; for 3, 0, 0 only one category remains,
        // so the filter is hidden.
        if (unatt == 0) {
            binding.rbUnattempted2.setVisibility(View.GONE);

            if (corr == 0 && incorr != 0) {
                binding.rgFilter.setVisibility(View.GONE);
            } else if (corr == 0 && incorr == 0) {
                binding.rgFilter.setVisibility(View.GONE);
            } else if (corr != 0 && incorr == 0) {
                binding.rgFilter.setVisibility(View.GONE);
            } else if (corr != 0 && incorr != 0) {
                binding.rbCorrect2.setVisibility(View.VISIBLE);
                binding.rbIncorrect2.setVisibility(View.VISIBLE);
            }
        } else {
            // With some unattempted answers each empty category hides its own tab, e.g. 0, 2, 3
            // hides Correct; if every answer is unattempted the filter is hidden.
            binding.rbUnattempted2.setVisibility(View.VISIBLE);

            if (corr == 0 && incorr != 0) {
                binding.rbCorrect2.setVisibility(View.GONE);
            } else if (corr == 0 && incorr == 0) {
                binding.rgFilter.setVisibility(View.GONE);
            } else if (corr != 0 && incorr == 0) {
                binding.rbIncorrect2.setVisibility(View.GONE);
            } else if (corr != 0 && incorr != 0) {
                binding.rbCorrect2.setVisibility(View.VISIBLE);
                binding.rbIncorrect2.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Opens a bottom sheet at the given index of questions and pages through it with the arrows;
     * paging writes currentIndex, which the mark-for-review handler also reads.
     */
    private void showSolutionSheet(int currentIndex) {

        this.currentIndex = currentIndex;
        BottomSheetDialog bottomSheetDialog = new BottomSheetDialog(context);
        final ItemSolutionBinding sheetBinding = ItemSolutionBinding.inflate(LayoutInflater.from(context));
        bottomSheetDialog.setContentView(sheetBinding.getRoot());
        // Peek and maximum height are both 1800 px, so the sheet opens straight at its full
        // height.
        bottomSheetDialog.getBehavior().setPeekHeight(1800, true);
        bottomSheetDialog.getBehavior().setMaxHeight(1800);

        sheetBinding.layoutSheetHeader.setVisibility(View.GONE);

        sheetBinding.ivPrevious.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FirebaseAnalytics.getInstance(context).logEvent("TestResultScr_soln_T_prev_click", null);

                // The index moves back only while above 0; at 0 the same page is drawn again.
                if (TestSolutionFragment.this.currentIndex > 0) {
                    int index = Math.round(TestSolutionFragment.this.currentIndex - 1);
                    TestSolutionFragment.this.currentIndex = index;
                }
                if (TestSolutionFragment.this.currentIndex >= 0) {
                    showPage(sheetBinding, TestSolutionFragment.this.currentIndex);
                }
            }
        });

        sheetBinding.ivNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FirebaseAnalytics.getInstance(context).logEvent("TestResultScr_soln_T_next_click", null);

                // The index moves forward only while it is below the last index, so after the
                // increment it is at most questions.size() - 1 and the inner check always passes.
                if (TestSolutionFragment.this.currentIndex >= 0 && TestSolutionFragment.this.currentIndex < questions.size() - 1) {
                    TestSolutionFragment.this.currentIndex++;
                    if (TestSolutionFragment.this.currentIndex < questions.size()) {
                        showPage(sheetBinding, TestSolutionFragment.this.currentIndex);
                    }
                }
            }
        });

        // The first page is rendered before the sheet appears, so it opens on the tapped question.
        showPage(sheetBinding, currentIndex);

        // With a single question there is nowhere to page, so the arrows row is hidden.
        if(questions.size() == 1)
            sheetBinding.llNavigation.setVisibility(View.GONE);

        // The sheet is shown only while the fragment is attached, since it was built on the stored
        // context.
        if (isAdded())
            bottomSheetDialog.show();
    }

    /**
     * Fetches the full text of one question and, when the reply's id matches questdb's ignoring
     * case, copies title, options, marks, negative marks, average time and solution into questdb
     * before rendering it. questdb is the entry inside questions, so a later showPage for it finds
     * the title filled and skips the request.
     */
    void fetchQuestion(final ItemSolutionBinding binding, final Question questdb) {

        // retryCount counts the requests for the question showPage last opened, which resets it.
        // A retry is made only while it is below 3, after a failure or after a response for a
        // different id.
        retryCount++;

        CommonParams.Builder builder = new CommonParams.Builder();
        builder.add("QuestionId", questdb.getId())
                .add("token", session.getToken())
                .add("apiKey", "YOUR_API_KEY");
        CommonParams mParams = builder.build();

        Logger.logError("solution", "callede__" + mParams.getMap().toString());

        // Traced from showPage: retryCount goes 0 to 1 on the first call and a failure retries at
        // 1 and at 2, reaching 3, where retrying stops. That is at most three requests, and if all
        // fail the sheet stays on its loading view.
        RestClient.getNewApiInterface()
                .getSolutionPerQuestion(mParams.getMap())
                .enqueue(new ResponseResolver<Question>((Activity) context, "Test_Solutions_PerQuestion", mParams.toString()) {
            @Override
            public void success(Question response) {

                // A reply with an empty id or an id of another question is treated as a miss and
                // retried within the same limit.
                if (!TextUtils.isEmpty(response.getId()) && response.getId().equalsIgnoreCase(questdb.getId())) {
                    questdb.setTitle(response.getTitle());
                    questdb.setA(response.getA());
                    questdb.setB(response.getB());
                    questdb.setC(response.getC());
                    questdb.setD(response.getD());
                    questdb.setE(response.getE());
                    questdb.setMarks(response.getMarks());
                    questdb.setNegative(response.getNegative());
                    questdb.setAvgTime(response.getAvgTime());
                    questdb.setSol(response.getSol());
                    bindQuestion(binding, questdb);
                } else {
                    if (retryCount < 3)
                        fetchQuestion(binding, questdb);
                    Logger.logError("solution", "response__something went wrong");
                }
            }

            @Override
            public void failure(APIError error) {
                if (retryCount < 3)
                    fetchQuestion(binding, questdb);
            }
        });
    }

    /**
     * Switches between the compact question list and the expanded list of full solutions, updating
     * the button text and icon to match.
     */
    void toggleExpandAll() {

        // With fewer than 3 questions the row count is cut to the list size, e.g. 2 questions give
        // 2 rows, so the adapter is never asked for rows that do not exist.
        if (questions.size() < 3)
            solutionsShown = questions.size();

        // A visible solution list means the view is expanded, so this click collapses it back to
        // the question list.
        if (binding.rvSolutions.getVisibility() == View.VISIBLE) {
            FirebaseAnalytics.getInstance(context).logEvent("TestResultScr_soln_tab_collapse_click", null);
            binding.tvExpandAll.setText("Expand All");
            binding.tvExpandAll.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.ic_expand, 0, 0, 0);
            binding.rvQuestions.setVisibility(View.VISIBLE);
            binding.rvSolutions.setVisibility(View.GONE);
        } else {
            FirebaseAnalytics.getInstance(context).logEvent("TestResultScr_soln_tab_expand_click", null);
            binding.tvExpandAll.setText("Collapse All");
            binding.tvExpandAll.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.ic_collapse, 0, 0, 0);
            // Expanding builds a new adapter over the current filtered list, starting with
            // solutionsShown rows, which the scroll listener then raises.
            solutionListAdapter = new SolutionAdapter(context, questions, quizId);
            solutionListAdapter.setItemCount(solutionsShown);
            binding.rvSolutions.setAdapter(solutionListAdapter);
            binding.rvQuestions.setVisibility(View.GONE);
            binding.rvSolutions.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Counts state 5 in resultQuestions, not in the filtered list, so it must be non-null;
     * loadLocalSolutions checks that before calling.
     */
    public int countCorrect() {

        int count = 0;
        for (Question que : resultQuestions) {
            if (que.getState() == 5)
                count++;
        }

        return count;
    }

    /**
     * Counts state 55, the incorrect state, over resultQuestions.
     */
    public int countIncorrect() {

        int count = 0;
        for (Question que : resultQuestions) {
            if (que.getState() == 55)
                count++;
        }

        return count;
    }

    /**
     * States 9 and 99999 both count as unattempted, matching the unattempted filter and the marks
     * switch in bindQuestion.
     */
    public int countUnattempted() {

        int count = 0;
        for (Question que : resultQuestions) {
            if (que.getState() == 9 || que.getState() == 99999)
                count++;
        }

        return count;
    }

    @Override
    public void onClick(View v) {
    }

    /**
     * Fills the sheet header: question number from getOrder, difficulty label when the level is
     * above 0, time taken, result text and colour, and the mark-for-review icon.
     */
    void bindQuestionHeader(ItemSolutionBinding binding, Question activeQuestion) {
        binding.tvQuestionNumber.setText("Q" + (activeQuestion.getOrder()));

        if (activeQuestion.getQuestionDifficultyLevel() > 0) {
            binding.tvDifficulty.setText(PayuHashGenerator.Companion.getDifficultyLevel(activeQuestion.getQuestionDifficultyLevel()));

            if (!TextUtils.isEmpty(activeQuestion.getTimeTaken()) && !activeQuestion.getTimeTaken().equalsIgnoreCase("0")) {
                // Time taken is read as a whole number of milliseconds, and Long.parseLong throws
                // on any other text. 45000 gives "45s", 125000 gives "2m 5s", and 3725000 gives
                // "1h 2m 5s", since each smaller unit subtracts the whole larger units already
                // shown.
                long millis = Long.parseLong(activeQuestion.getTimeTaken());
                if (millis < 60 * 1000)
                    binding.tvTimeTaken.setText(String.format("%ds", TimeUnit.MILLISECONDS.toSeconds(millis)));
                else if (millis < 60 * 60 * 1000)
                    binding.tvTimeTaken.setText(String.format("%dm %ds", TimeUnit.MILLISECONDS.toMinutes(millis),
                            TimeUnit.MILLISECONDS.toSeconds(millis) -
                                    TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(millis))));
                else if (millis >= 60 * 60 * 1000)
                    binding.tvTimeTaken.setText(String.format("%dh %dm %ds", TimeUnit.MILLISECONDS.toHours(millis), TimeUnit.MILLISECONDS.toMinutes(millis)
                            - TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(millis)), TimeUnit.MILLISECONDS.toSeconds(millis) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(millis))));
            } else {
                binding.tvTimeTaken.setText(context.getString(R.string.zero_s));
            }
        } else {
            // Without a difficulty level the time is formatted the same way; only the difficulty
            // label is left unset.
            if (!TextUtils.isEmpty(activeQuestion.getTimeTaken()) && !activeQuestion.getTimeTaken().equalsIgnoreCase("0")) {
                long millis = Long.parseLong(activeQuestion.getTimeTaken());
                if (millis < 60 * 1000)
                    binding.tvTimeTaken.setText(String.format("%ds", TimeUnit.MILLISECONDS.toSeconds(millis)));
                else if (millis < 60 * 60 * 1000)
                    binding.tvTimeTaken.setText(String.format("%dm %ds", TimeUnit.MILLISECONDS.toMinutes(millis),
                            TimeUnit.MILLISECONDS.toSeconds(millis) -
                                    TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(millis))));
                else if (millis >= 60 * 60 * 1000)
                    binding.tvTimeTaken.setText(String.format("%dh %dm %ds", TimeUnit.MILLISECONDS.toHours(millis), TimeUnit.MILLISECONDS.toMinutes(millis)
                            - TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(millis)), TimeUnit.MILLISECONDS.toSeconds(millis) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(millis))));
            } else {
                binding.tvTimeTaken.setText(R.string.zero_s);
            }
        }

        // State 5 shows correct in green, 55 incorrect in red, and every other state not attempted
        // in grey.
        if (activeQuestion.getState() == 5) {
            binding.tvStatus.setText(R.string.correct);
            binding.tvStatus.setTextColor(ContextCompat.getColor(context, R.color.correct_green));
        } else if (activeQuestion.getState() == 55) {
            binding.tvStatus.setText(R.string.incorrect);
            binding.tvStatus.setTextColor(ContextCompat.getColor(context, R.color.incorrect_red));
        } else {
            binding.tvStatus.setText(R.string.not_attempted);
            binding.tvStatus.setTextColor(ContextCompat.getColor(context, R.color.grey_daker));
        }

        // A mark value of "1", in any case, shows the marked icon; any other value shows the plain
        // bookmark.
        if (!TextUtils.isEmpty(activeQuestion.getMarked()) && activeQuestion.getMarked().equalsIgnoreCase("1")) {
            binding.ivMarkForReview.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_mark_question_15dp));
        }
        else {
            binding.ivMarkForReview.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_bookmark));
        }
    }

    /**
     * Adds paging to the expanded solution list: each scroll that ends at the bottom raises the
     * number of rendered solutions by 3.
     */
    void setupScrollListener() {

        binding.rvSolutions.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

                // Acts only when the list cannot scroll further down and has come to rest, so one
                // fling loads at most one more batch.
                if (!recyclerView.canScrollVertically(1) && newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // The values compared here are whatever onScrolled last recorded: the laid-out
                    // child count plus the first visible position, against the adapter's item
                    // count.
                    if (firstVisibleItem + lastVisibleItem >= totalItemCount) {
                        // Once the adapter already covers the whole filtered list there is nothing
                        // more to load.
                        if (totalItemCount == questions.size())
                            return;
                        // With 10 questions, solutionsShown grows 3, 6, 9, then 12, and the
                        // adapter is given 10, the list size.
                        solutionsShown += 3;
                        int rem = questions.size();
                        if (solutionsShown > rem)
                            solutionListAdapter.setItemCount(rem);
                        else
                            solutionListAdapter.setItemCount(solutionsShown);
                        solutionListAdapter.notifyDataSetChanged();
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Only downward scrolls refresh the recorded values; upward scrolls leave the last
                // ones.
                if (dy > 0) {
                    firstVisibleItem = layoutManager.getChildCount();
                    totalItemCount = layoutManager.getItemCount();
                    lastVisibleItem = layoutManager.findFirstVisibleItemPosition();
                }
            }
        });
    }

    /**
     * Renders one question into the sheet: options coloured by result into wvQuestion, the
     * solution into wvSolution, the answer, average time and marks rows, and click handlers for
     * report, discuss and mark-for-review. Each call replaces those handlers, so they act on the
     * question just bound.
     */
    void bindQuestion(final ItemSolutionBinding binding, final Question activeQuestion) {

        binding.tvQuote.setText(PayuHashGenerator.Companion.getNextQuote(context));
        // Restarts the count of finished page loads for this question; each onPageFinished below
        // adds one.
        loadedWebViews = 0;
        bindQuestionHeader(binding, activeQuestion);

        // Every option starts in the plain text colour; only answer types 1 and 2 recolour them.
        String colorA = textColorHex, colorB = textColorHex, colorC = textColorHex, colorD = textColorHex,
                colorE = textColorHex;

        if (activeQuestion.getAnswerType() == 1 || activeQuestion.getAnswerType() == 2) {
            String ans, cans = activeQuestion.getAnswer();
            ans = activeQuestion.getUserAnswer() == null ? "" : activeQuestion.getUserAnswer();

            String selectedColor;
            // The colour for the user's pick follows the result: green when correct, red when
            // incorrect, and plain text otherwise.
            if (activeQuestion.getState() == 5) {
                selectedColor = "#08BD80";
            }
            else if (activeQuestion.getState() == 55) {
                selectedColor = "#EB5757";
            } else {
                selectedColor = textColorHex;
            }
            // only the first option found in the user's answer gets the result colour
            if (ans.contains("A") || ans.contains("a")) {
                colorA = selectedColor;
            } else if (ans.contains("B") || ans.contains("b")) {
                colorB = selectedColor;
            } else if (ans.contains("C") || ans.contains("c")) {
                colorC = selectedColor;
            } else if (ans.contains("D") || ans.contains("d")) {
                colorD = selectedColor;
            } else if (ans.contains("E") || ans.contains("e")) {
                colorE = selectedColor;
            }

            // For a wrong answer or state 9, every letter found in the stored answer turns its
            // option green, overriding red on the same letter. With a user answer "B" and a stored
            // answer "C", b shows red and c green.
            if (activeQuestion.getState() == 55 || activeQuestion.getState() == 9) {
                if (cans.contains("A") || cans.contains("a"))
                    colorA = "#08BD80";
                if (cans.contains("B") || cans.contains("b"))
                    colorB = "#08BD80";
                if (cans.contains("C") || cans.contains("c"))
                    colorC = "#08BD80";
                if (cans.contains("D") || cans.contains("d"))
                    colorD = "#08BD80";
                if (cans.contains("E") || cans.contains("e"))
                    colorE = "#08BD80";
            }
        }

        // The page begins with a style block giving the body the theme's text and background
        // colours, followed by the question title in bold.
        String loadHtml = "<style> body {color: " + textColorHex + "; background-color: " + backgroundColorHex + ";}</style> " +
                "<b style='line-height: 1.5;font-size:15px'>" + activeQuestion.getTitle() + "</b>";

            if(!TextUtils.isEmpty(activeQuestion.getA())) {
                // An option holding an image with a result colour is framed by a border in that
                // colour, since a text colour would not show on an image; otherwise the colour
                // goes on the text. The regex strips tags starting with "<p" or "</p", and the
                // newlines, so the option sits inside one wrapping paragraph.
                if(activeQuestion.getA().contains("<img") && !colorA.equalsIgnoreCase(textColorHex)) {
                    loadHtml += "<p style='border:1px; border-style:solid; padding: 1em; border-color:" + colorA + ";'>a. &nbsp;" +
                            activeQuestion.getA().replaceAll("</*p.*?>", "").replaceAll("\n", "") + "</p>";
                }
                else {
                    loadHtml += "<p style='margin-left: 5px; color:" + colorA + "'>a. &nbsp;" + activeQuestion.getA().replaceAll("</*p.*?>", "").replaceAll("\n", "") + "</p>";
                }
        }

            if(!TextUtils.isEmpty(activeQuestion.getB())) {

                if(activeQuestion.getB().contains("<img") && !colorB.equalsIgnoreCase(textColorHex)) {
                    loadHtml += "<p style='border:1px; border-style:solid; padding: 1em; border-color:" + colorB + ";'>b. &nbsp;" +
                            activeQuestion.getB().replaceAll("</*p.*?>", "").replaceAll("\n", "") + "</p>";
                }
                else {
                    loadHtml += "<p style='margin-left: 5px; color:" + colorB + "'>b. &nbsp;" + activeQuestion.getB().replaceAll("</*p.*?>", "").replaceAll("\n", "") + "</p>";
                }
            }

            if(!TextUtils.isEmpty(activeQuestion.getC())) {
                if(activeQuestion.getC().contains("<img") && !colorC.equalsIgnoreCase(textColorHex)) {
                    loadHtml += "<p style='border:1px; border-style:solid; padding: 1em; border-color:" + colorC + ";'>c. &nbsp;" +
                            activeQuestion.getC().replaceAll("</*p.*?>", "").replaceAll("\n", "") + "</p>";
                }
                else {
                    loadHtml += "<p style='margin-left: 5px; color:" + colorC + "'>c. &nbsp;" + activeQuestion.getC().replaceAll("</*p.*?>", "").replaceAll("\n", "") + "</p>";
                }
            }

            if(!TextUtils.isEmpty(activeQuestion.getD())) {
                if(activeQuestion.getD().contains("<img") && !colorD.equalsIgnoreCase(textColorHex)) {
                    loadHtml += "<p style='border:1px; border-style:solid; padding: 1em; border-color:" + colorD + ";'>d. &nbsp;" +
                            activeQuestion.getD().replaceAll("</*p.*?>", "").replaceAll("\n", "") + "</p>";
                }
                else {
                    loadHtml += "<p style='margin-left: 5px; color:" + colorD + "'>d. &nbsp;" + activeQuestion.getD().replaceAll("</*p.*?>", "").replaceAll("\n", "") + "</p>";
                }
            }

        if(!TextUtils.isEmpty(activeQuestion.getE())) {

                if(activeQuestion.getE().contains("<img") && !colorE.equalsIgnoreCase(textColorHex)) {
                    loadHtml += "<p style='border:1px; border-style:solid; padding: 1em; border-color:" + colorE + ";'>e. &nbsp;" +
                            activeQuestion.getE().replaceAll("</*p.*?>", "").replaceAll("\n", "") + "</p>";
                }
                else {
                    loadHtml += "<p style='margin-left: 5px; color:" + colorE + "'>e. &nbsp;" + activeQuestion.getE().replaceAll("</*p.*?>", "").replaceAll("\n", "") + "</p>";
                }
            }

        String header = "<link rel='stylesheet' type='text/css' href='solution.css' />";
        loadHtml = header + loadHtml.replaceAll("<img ", "<img style='max-width: 100%; background-color:#FFFFFF' ").replaceAll("\"", "\"");

        // The cache is cleared before each load so the previous question's page is not reused.
        binding.wvQuestion.clearCache(true);
        binding.wvQuestion.loadDataWithBaseURL("file:///android_asset/", loadHtml, "text/html; charset=utf-8", "UTF-8", null);
        Logger.logError("solution","question loading");

        // Both page clients do the same work when a page finishes: count it, show the content,
        // hide the loading view and show navigation unless only one question exists.
        binding.wvQuestion.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);

                    loadedWebViews++;
                    binding.llContent.setVisibility(View.VISIBLE);
                    binding.llLoading.setVisibility(View.GONE);
                    if(questions.size() == 1)
                        binding.llNavigation.setVisibility(View.GONE);
                    else
                        binding.llNavigation.setVisibility(View.VISIBLE);

                    Logger.logError("sol","wvquestion_");
                }
        });

        binding.wvSolution.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);

                loadedWebViews++;
                binding.llContent.setVisibility(View.VISIBLE);
                binding.llLoading.setVisibility(View.GONE);
                if(questions.size() == 1)
                    binding.llNavigation.setVisibility(View.GONE);
                else
                    binding.llNavigation.setVisibility(View.VISIBLE);
                Logger.logError("sol","wvSolution");
            }
        });

        // The your-answer row is hidden for type 1, where the option colours already show the
        // pick, and for a correct type 2; only states 5 and 55 set its colour.
        if (activeQuestion.getAnswerType() != 1) {
            binding.tvYourAnswer.setVisibility(View.VISIBLE);
            binding.tvYourAnswer.setText(PayuHashGenerator.Companion.toSpanned(String.format("<b>Your Answer:</b> %s",
                    activeQuestion.getUserAnswer())));
            if (activeQuestion.getState() == 5) {
                binding.tvYourAnswer.setTextColor(ContextCompat.getColor(context, R.color.correct_green));
                if (activeQuestion.getAnswerType() == 2)
                    binding.tvYourAnswer.setVisibility(View.GONE);
            } else if (activeQuestion.getState() == 55)
                binding.tvYourAnswer.setTextColor(ContextCompat.getColor(context, R.color.incorrect_red));
        } else
            binding.tvYourAnswer.setVisibility(View.GONE);

        // The correct-answer row changes only when a stored answer exists: it stays hidden for
        // type 1 and for a correct type 2, shows type 2 upper-cased (e.g. "c" becomes "C"), and
        // shows other types as stored.
        if (!TextUtils.isEmpty(activeQuestion.getAnswer())) {
            if (activeQuestion.getAnswerType() == 1)
                binding.tvCorrectAnswer.setVisibility(View.GONE);
            else if (activeQuestion.getAnswerType() == 2) {
                if (activeQuestion.getState() == 5) {
                    binding.tvCorrectAnswer.setVisibility(View.GONE);
                } else {
                    binding.tvCorrectAnswer.setVisibility(View.VISIBLE);
                    binding.tvCorrectAnswer.setText(PayuHashGenerator.Companion.toSpanned(String.format("<b>Correct Answer:</b> %s",
                            activeQuestion.getAnswer().toUpperCase())));
                }
            } else {
                binding.tvCorrectAnswer.setVisibility(View.VISIBLE);
                binding.tvCorrectAnswer.setText(PayuHashGenerator.Companion.toSpanned(String.format("<b>Correct Answer:</b> %s", activeQuestion.getAnswer())));
            }
        }

        // An empty average time or "0" is shown as "0 s".
        if (!TextUtils.isEmpty(activeQuestion.getAvgTime()) && !activeQuestion.getAvgTime().equalsIgnoreCase("0"))
            binding.tvAvgTime.setText(PayuHashGenerator.Companion.toSpanned(String.format("<b>Average Time Taken:</b> %s",
                    activeQuestion.getAvgTime())));
        else
            binding.tvAvgTime.setText(PayuHashGenerator.Companion.toSpanned("<b>Average Time Taken:</b> 0 s"));

        // Masking with 0xffffff drops the alpha byte so "%06x" yields six digits: 0xFF1A1A1A
        // becomes "#1a1a1a".
        String blackcolorHex = String.format("#%06x", ContextCompat.getColor(context, R.color.black_white) & 0xffffff);
        String whitecolorHex = String.format("#%06x", ContextCompat.getColor(context, R.color.screen_bg_white) & 0xffffff);

        // The solution page forces every element to the theme colours with !important, so inline
        // colours inside the solution HTML do not override them; images get a dark background.
        if (!TextUtils.isEmpty(activeQuestion.getSol())) {
            String style = "<link rel='stylesheet' type='text/css' href='solution.css' />";
            String sheet = "<style> p {\n" +
                    "  line-height: 1.5;\n" +
                    "} *,body {color: " + blackcolorHex + " !important; background-color:" + whitecolorHex + " !important;}" + "</style>";
            String sol = style + sheet + activeQuestion.getSol()
                    .replaceAll("<img ", "<img style='max-width: 100%; background-color:#121212' ")
                    .replaceAll("\"", "\"");
            // any "#0;" in the solution is widened here to a valid hex code
            binding.wvSolution.loadDataWithBaseURL("file:///android_asset/", sol.replace("#0;", "#000;"), "text/html; charset=utf-8", "UTF-8", "");
            binding.wvSolution.setVisibility(View.VISIBLE);
            binding.tvSolutionLabel.setVisibility(View.VISIBLE);
        }
        else {
            binding.tvSolutionLabel.setVisibility(View.GONE);
            binding.wvSolution.setVisibility(View.GONE);
        }

        // A correct answer shows "+marks", an incorrect one "-negative" (each hidden when empty),
        // and both unattempted states hide both; any other state leaves the rows as they were.
        switch (activeQuestion.getState()) {
            case 5: {
                if (!TextUtils.isEmpty(activeQuestion.getMarks())) {
                    binding.tvMarks.setVisibility(View.VISIBLE);
                    binding.tvMarks.setText(String.format("+%s", activeQuestion.getMarks()));
                } else
                    binding.tvMarks.setVisibility(View.GONE);
                binding.tvNegativeMarks.setVisibility(View.GONE);
                break;
            }
            case 55: {
                if (!TextUtils.isEmpty(activeQuestion.getNegative())) {
                    binding.tvNegativeMarks.setVisibility(View.VISIBLE);
                    binding.tvNegativeMarks.setText(String.format("-%s", activeQuestion.getNegative()));
                } else
                    binding.tvNegativeMarks.setVisibility(View.GONE);
                binding.tvMarks.setVisibility(View.GONE);
                break;
            }
            case 9:
                binding.tvMarks.setVisibility(View.GONE);
                binding.tvNegativeMarks.setVisibility(View.GONE);
                break;
            case 99999:
                binding.tvMarks.setVisibility(View.GONE);
                binding.tvNegativeMarks.setVisibility(View.GONE);
                break;
        }

        // Opens a report dialog for this question and sends the trimmed text with its id.
        binding.tvReport.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                FirebaseAnalytics.getInstance(context).logEvent("TestResultScr_soln_T_report_click", null);

                ReportDialogBinding reportBinding = ReportDialogBinding.inflate(((Activity) context).getLayoutInflater());
                androidx.appcompat.app.AlertDialog reportDialog = new MaterialAlertDialogBuilder(context, R.style.MyRounded_MaterialComponents_MaterialAlertDialog).setView(reportBinding.getRoot()).create();
                reportBinding.tvSubmit.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        String msg = reportBinding.etReport.getText().toString().trim();

                        // The text must be longer than 10 characters after trimming, so "wrong" is
                        // rejected with a prompt to explain more.
                        if (!TextUtils.isEmpty(msg) && msg.length() > 10) {
                            reportDialog.dismiss();

                            CommonParams params = new CommonParams.Builder()
                                    .add("token", session.getToken())
                                    .add("apiKey", "YOUR_API_KEY")
                                    .add("QuestionId", activeQuestion.getId())
                                    .add("ErrorMessage", msg)
                                    .build();

                            Logger.logError("report","" + params.getMap().toString());
                            RestClient.getNewApiInterface().reportQuestion(params.getMap())
                                    .enqueue(new ResponseResolver<StatusMessage>((Activity) context, true, true, "Test_ReportQuestion", params.toString()) {
                                @Override
                                public void success(StatusMessage response) {
                                    Logger.logError("report","" + response.getStatus());
                                    // Status 200 means the report was taken. Any other status
                                    // shows the server message under its header text or a generic
                                    // error title, and the dialog's button reopens the report
                                    // dialog through performClick.
                                    if (response.getStatus() == 200)
                                        Toast.makeText(context, "Thank you for reporting. \nWe will be asking the teacher to check this again in the next 7 days.", Toast.LENGTH_LONG).show();
                                    else {
                                        String title = "";
                                        if(!TextUtils.isEmpty(response.getHeaderText())) {
                                            title = response.getHeaderText();
                                        }
                                        else
                                            title = context.getString(R.string.error);


                                            CommonAlertDialog.create((Activity) context).showDialog(title, response.getMessage(), context.getString(R.string.okay), false, new CommonAlertDialog.ButtonClickListener() {
                                                @Override
                                                public void onButtonClick() {
                                                    binding.tvReport.performClick();
                                                }
                                            });
                                        }
                                    }

                                @Override
                                public void failure(APIError error) {

                                }
                            });
                        } else
                            Toast.makeText(context, "Please give some more explanation", Toast.LENGTH_SHORT).show();
                    }
                });
                reportBinding.tvCancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        reportDialog.dismiss();
                    }
                });

                // The dialog is shown only while the hosting activity is neither finishing nor
                // destroyed, and any exception from showing it is caught and printed.
                try {
                    if (!((Activity) context).isFinishing() && !((Activity) context).isDestroyed())
                        reportDialog.show();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        // Asks the server for a discussion thread on this question. A blocked reply whose message
        // has a link opens its first link; one without a link shows the message in a dialog; an
        // unblocked reply with a forum id opens that thread.
        binding.tvDiscuss.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                CommonParams mParam = new CommonParams.Builder()
                        .add("token", session.getToken())
                        .add("apiKey", "YOUR_API_KEY")
                        .add("QuizId", quizId)
                        .add("QuestionId", activeQuestion.getId())
                        .build();

                FirebaseAnalytics.getInstance(context).logEvent("TestResultScr_discuss_question_click", null);
                RestClient.getNewApiInterface().discussQuestion(mParam.getMap())
                        .enqueue(new ResponseResolver<StatusMessage>((Activity) context, true, true, "Forum_DiscussQuestion", mParam.toString()) {
                    @Override
                    public void success(StatusMessage response) {

                        if (response.isBlocked()) {
                            String message = response.getMessage();

                            if(!TextUtils.isEmpty(message) && message.contains("href")) {
                                try {
                                    PayuHashGenerator.Companion.openFirstLink(message, (Activity) context);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    Toast.makeText(context, R.string.something_went_wrong, Toast.LENGTH_SHORT).show();
                                }
                            }
                            else
                                CommonAlertDialog.create((Activity) context).showDialog(null, response.getMessage(), "OK", true, new CommonAlertDialog.ButtonClickListener() {
                                    @Override
                                    public void onButtonClick() {

                                    }
                                });
                        } else if (!TextUtils.isEmpty(response.getForumId())) {
                            ActivityNavigator.openForumQuestion(context, response.getForumId(), false);
                        }
                    }

                    @Override
                    public void failure(APIError error) {

                    }
                });
            }
        });

        // Picks the larger marked icon for the body; the header shows the smaller one.
        if (!TextUtils.isEmpty(activeQuestion.getMarked()) && activeQuestion.getMarked().equalsIgnoreCase("1")) {
            binding.ivMarkForReview.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_mark_question_20dp));
        }
        else {
            binding.ivMarkForReview.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_bookmark));
        }

        binding.ivMarkForReview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggles the mark: empty or "0" becomes "1" and sends 1, "1" becomes "0" and
                // sends 0, and any other value stays as it is and sends 1. The value is written to
                // activeQuestion and to the entry at currentIndex.
                int selectedValue = 0;
                if (TextUtils.isEmpty(activeQuestion.getMarked())) {
                    FirebaseAnalytics.getInstance(context).logEvent("TestResultScr_soln_T_mark_review_click", null);
                    activeQuestion.setMarked("1");
                    selectedValue = 1;
                    Toast.makeText(context, "Marked for review", Toast.LENGTH_SHORT).show();
                    questions.get(currentIndex).setMarked("1");
                    binding.ivMarkForReview.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_mark_question_20dp));
                } else if(activeQuestion.getMarked().equalsIgnoreCase("0")){
                    activeQuestion.setMarked("1");
                    selectedValue = 1;
                    Toast.makeText(context, "Marked for review", Toast.LENGTH_SHORT).show();
                    questions.get(currentIndex).setMarked("1");
                    binding.ivMarkForReview.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_mark_question_20dp));
                } else if(activeQuestion.getMarked().equalsIgnoreCase("1")){
                    activeQuestion.setMarked("0");
                    questions.get(currentIndex).setMarked("0");
                    binding.ivMarkForReview.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_bookmark));
                } else {
                    selectedValue = 1;
                }

                CommonParams params = new CommonParams.Builder()
                        .add("quizid", quizId)
                        .add("QuestionId", activeQuestion.getId())
                        .add("selectedValue", selectedValue)
                        .add("token", session.getToken())
                        .add("apiKey", "YOUR_API_KEY")
                        .build();
                // The compact list is refreshed only after the server accepts, so its row shows
                // the new mark; a failure changes nothing further.
                RestClient.getNewApiInterface().markForReview(params.getMap())
                        .enqueue(new ResponseResolver<StatusMessage>((Activity) context, "Test_OneTime_SaveQuestionsAnswerMarkForReview", params.toString()) {
                    @Override
                    public void success(StatusMessage response) {
                        questionAdapter.notifyDataSetChanged();
                    }

                    @Override
                    public void failure(APIError error) {

                    }
                });
            }
        });

        // Content is shown as soon as the pages start loading, without waiting for onPageFinished.
        binding.llContent.setVisibility(View.VISIBLE);
        binding.llLoading.setVisibility(View.GONE);
        if(questions.size() == 1)
            binding.llNavigation.setVisibility(View.GONE);
        else
            binding.llNavigation.setVisibility(View.VISIBLE);
    }

    /**
     * Puts the sheet in its loading state, hides the previous arrow on the first page and the next
     * arrow on the last, and then renders the question or fetches its details.
     */
    void showPage(ItemSolutionBinding binding, int i) {
        binding.llLoading.setVisibility(View.VISIBLE);
        binding.llContent.setVisibility(View.GONE);
        binding.llQuestionInfo.setVisibility(View.VISIBLE);
        binding.llNavigation.setVisibility(View.GONE);
        binding.tvQuote.setText(PayuHashGenerator.Companion.getNextQuote(activity));
        final Question activeQuestion = questions.get(i);
        if (i == 0)
            binding.ivPrevious.setVisibility(View.INVISIBLE);
        else
            binding.ivPrevious.setVisibility(View.VISIBLE);
        if (i == questions.size() - 1)
            binding.ivNext.setVisibility(View.INVISIBLE);
        else
            binding.ivNext.setVisibility(View.VISIBLE);

        // A non-empty title marks a question whose details are already loaded, either from the
        // list reply or from an earlier fetchQuestion.
        if (!TextUtils.isEmpty(activeQuestion.getTitle())) {
            binding.llContent.setVisibility(View.VISIBLE);
            binding.llLoading.setVisibility(View.GONE);
            bindQuestion(binding, activeQuestion);

        } else {
            // Retries are counted afresh for each page that needs fetching.
            retryCount = 0;
            fetchQuestion(binding, activeQuestion);
        }

        if(questions.size() == 1)
            binding.llNavigation.setVisibility(View.GONE);
        else
            binding.llNavigation.setVisibility(View.VISIBLE);
    }

    /**
     * Keeps the host context and activity for the rest of the lifecycle; onCreate reads context,
     * and onAttach runs before it.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
        activity = getActivity();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Theme colours are turned into "#rrggbb" strings, the same masking as in bindQuestion,
        // for use in the question HTML.
        backgroundColorHex = String.format("#%06x", ContextCompat.getColor(context, R.color.white_black) & 0xffffff);
        textColorHex = String.format("#%06x", ContextCompat.getColor(context, R.color.grey_daker) & 0xffffff);
        if (getArguments() != null) {
            quizId = getArguments().getString("quizId", "");
            practiceMode = getArguments().getBoolean("isPractise", false);
            // This stores a reference to the activity's list, not a copy, so later sorting and
            // state reads act on that shared list.
            resultQuestions = TestResultActivity.questions;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        binding = FragmentSolutionsBinding.inflate(getLayoutInflater(), container, false);

        LinearLayoutManager layoutManager1 = new LinearLayoutManager(getActivity());
        binding.rvQuestions.setLayoutManager(layoutManager1);
        // A separate manager is kept in a field because the scroll listener reads its child count
        // and positions.
        layoutManager = new LinearLayoutManager(activity);
        session = UserDataRepository.getInstance(activity);

        binding.rvSolutions.setLayoutManager(layoutManager);
        setupScrollListener();

        binding.llExpandAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleExpandAll();
            }
        });

        // Rebuilds questions from allQuestions for the checked tab and the chosen section, then
        // refreshes whichever list is showing.
        binding.rgFilter.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(RadioGroup group, int checkedId) {
                        // While sections exist, the index picks the section; an empty result falls
                        // back to "All".
                        if(sections != null && sections.size() != 0)
                            selectedSection = sections.get(selectedSectionIndex);
                        if(TextUtils.isEmpty(selectedSection))
                            selectedSection = "All";

                        switch (checkedId) {
                            case R.id.rbAll2:
                                FirebaseAnalytics.getInstance(context).logEvent("TestResultScr_soln_tab_fltr_all_click", null);
                                questions.clear();
                                // getSection is called only when the chosen section is not "All",
                                // so questions without a section pass the "All" filter.
                                for (Question q : allQuestions) {
                                    if(selectedSection.equals("All") || q.getSection().equals(selectedSection))
                                        questions.add(q);
                                }
                                break;
                            case R.id.rbCorrect2:
                                FirebaseAnalytics.getInstance(context).logEvent("TestResultScr_soln_T_fltr_correct_click", null);
                                questions.clear();
                                for (Question q : allQuestions) {
                                    if (q.getState() == 5 && (selectedSection.equals("All") || q.getSection().equals(selectedSection)))
                                        questions.add(q);
                                }
                                break;
                            case R.id.rbIncorrect2:
                                FirebaseAnalytics.getInstance(context).logEvent("TestResultScr_soln_T_fltr_incrct_click", null);
                                questions.clear();
                                for (Question q : allQuestions) {
                                    if (q.getState() == 55 && (selectedSection.equals("All") || q.getSection().equals(selectedSection)))
                                        questions.add(q);
                                }
                                break;
                            case R.id.rbUnattempted2: {
                                FirebaseAnalytics.getInstance(context).logEvent("TestResultScr_soln_T_fltr_unatmpt_click", null);
                                questions.clear();
                                for (Question q : allQuestions) {
                                    if ((q.getState() == 9 || q.getState() == 99999) && (selectedSection.equals("All") || q.getSection().equals(selectedSection)))
                                        questions.add(q);
                                }
                                break;
                            }
                        }

                        // When the expanded view is showing, a new solution adapter is built over
                        // the refiltered list so its row count matches it.
                        if(binding.rvSolutions.getVisibility() == View.VISIBLE) {

                            if(questions.size() < 3)
                                solutionsShown = questions.size();
                            binding.tvExpandAll.setText("Collapse All");
                            binding.tvExpandAll.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.ic_collapse, 0, 0, 0);
                            solutionListAdapter = new SolutionAdapter(context, questions, quizId);
                            solutionListAdapter.setItemCount(solutionsShown);
                            binding.rvSolutions.setAdapter(solutionListAdapter);
                            binding.rvSolutions.setVisibility(View.VISIBLE);
                        }

                        // The compact list reads the same questions object, so a refresh shows the
                        // new filter.
                        questionAdapter.notifyDataSetChanged();
                    }
                });

            // The lists are created after the listener is set but before any code that fills them;
            // they are handed to the adapters once and only mutated afterwards.
            sections = new ArrayList<>();
            questions = new ArrayList<>();
            allQuestions = new ArrayList<>();
            questionAdapter = new QuestionAdapter(context, questions, new ViewPositionCallback() {
                @Override
                public void onItemClick(View view, int position) {
                    showSolutionSheet(position);
                }
            });
            binding.rvQuestions.setAdapter(questionAdapter);

        // The section adapter is built over the same sections list and starts at the current
        // section index.
        sectionAdapter = new PaymentOptionAdapter2(getActivity(), sections, false);
        sectionAdapter.setSelectedIndex(selectedSectionIndex);

        // Practice mode renders the states already held by the result activity; otherwise the
        // solutions are requested from the server and graded on arrival.
        if (!practiceMode)
            fetchSolutions();
        else {
            loadLocalSolutions();
        }

        return binding.getRoot();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Dismisses the stored dialog, if one was set, so it is not left open when the fragment is
        // destroyed.
        if (dialog != null) {
            dialog.dismiss();
        }
    }
}
