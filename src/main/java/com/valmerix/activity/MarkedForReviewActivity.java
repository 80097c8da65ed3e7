/*
 * Shows the signed-in user's questions marked for review, either across all tests or for one
 * chosen test. onCreate builds the views and adapters and starts loadMarkedQuestions. Tapping the
 * test-name card fetches the test list once through loadTestList, which opens showTestListDialog.
 * Confirming a choice there calls loadMarkedQuestions for "All Tests" or loadQuestionsForQuiz for
 * a single test. The questions, tests and testTitles lists are shared by the adapters and the
 * network callbacks, and quizRequestId ties each per-test reply to the load that started it so a
 * stale reply is ignored.
 */
package com.valmerix.activity;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.valmerix.R;
import com.valmerix.adapter.OptionListAdapter;
import com.valmerix.adapter.PaymentOptionAdapter2;
import com.valmerix.adapter.QuestionAdapter2;
import com.valmerix.callback.ViewPositionCallback;
import com.valmerix.databinding.ActivityMarkedForReviewBinding;
import com.valmerix.databinding.DialogTestListBinding;
import com.valmerix.datamodels.AttemptQuiz;
import com.valmerix.datamodels.Question;
import com.valmerix.datamodels.Test;
import com.valmerix.retrofit2.APIError;
import com.valmerix.retrofit2.CommonParams;
import com.valmerix.retrofit2.ResponseResolver;
import com.valmerix.retrofit2.RestClient;
import com.valmerix.util.AppUtils;
import com.valmerix.util.UserDataRepository;

import java.util.ArrayList;

public class MarkedForReviewActivity extends BaseActivity {

    /**
     * Backing list of questionAdapter. Every load edits this same instance in place and then
     * notifies the adapter, so reassigning it would leave the adapter showing the old list.
     */
    private ArrayList<Question> questions;
    ActivityMarkedForReviewBinding binding;
    private QuestionAdapter2 questionAdapter;
    private LinearLayout noInternetLayout;
    private TextView placeholderView, testNameView;
    private UserDataRepository session;
    private SwipeRefreshLayout swipeRefreshLayout;
    private CardView testNameCard;
    private PaymentOptionAdapter2 testSelectorAdapter;
    /**
     * Tests from the last successful loadTestList, in server order. testTitles holds "All Tests"
     * at index 0 followed by these tests' titles, so title index n maps to tests index n - 1.
     */
    private ArrayList<Test> tests;
    private ArrayList<String> testTitles;
    private OptionListAdapter testListAdapter;
    /**
     * Counter raised by every load. loadQuestionsForQuiz remembers its own value and drops a
     * success whose value is no longer current.
     */
    private int quizRequestId;

    /**
     * Fetches all marked questions regardless of test, hiding the content behind a shimmer with a
     * fresh quote until the response arrives.
     */
    private void loadMarkedQuestions() {
        binding.layoutContent.setVisibility(View.GONE);
        AppUtils.Companion.showShimmer(binding.shimmerLayout);
        binding.tvQuote.setText(AppUtils.Companion.getNextQuote(this));
        binding.placeholderLayout.getRoot().setVisibility(View.GONE);
        // Raising the counter here invalidates any per-test request still in flight, so its late
        // reply cannot append questions to the all-tests list.
        quizRequestId++;

        noInternetLayout.setVisibility(View.GONE);
        CommonParams commonParams = new CommonParams.Builder()
                .add("token", session.getToken())
                .add("apiKey", "YOUR_API_KEY")
                .build();

        RestClient.getNewApiInterface()
                .getAllMarkedForReviewQuestions(commonParams.getMap())
                .enqueue(new ResponseResolver<AttemptQuiz>(this, "Test_MarkedForReview", commonParams.toString()) {
                    @Override
                    public void success(AttemptQuiz attemptQuiz) {
                        AppUtils.Companion.hideShimmer(binding.shimmerLayout);
                        binding.layoutContent.setVisibility(View.VISIBLE);
                        swipeRefreshLayout.setRefreshing(false);

                        // A null body or an empty question list shows the empty-state placeholder
                        // with the instruction text instead of the list.
                        if (attemptQuiz == null || attemptQuiz.getQues().size() == 0) {
                            binding.placeholderLayout.getRoot().setVisibility(View.VISIBLE);
                            binding.placeholderLayout.emptyStateView.setVisibility(View.VISIBLE);
                            placeholderView.setText(R.string.marked_for_review_instruction);
                        }
                        else {
                            // The test-name card is revealed only once there is at least one
                            // marked question, so a user with none never reaches the test picker.
                            testNameCard.setVisibility(View.VISIBLE);
                            // Clearing before addAll makes a refresh replace the list rather than
                            // append duplicates.
                            questions.clear();
                            questions.addAll(attemptQuiz.getQues());
                            questionAdapter.notifyDataSetChanged();
                        }

                    }

                    @Override
                    public void failure(APIError error) {
                        swipeRefreshLayout.setRefreshing(false);
                        AppUtils.Companion.hideShimmer(binding.shimmerLayout);
                        // A connectivity failure shows the no-internet layout, whose Try Again
                        // button restarts this load. Any other error puts the server message in
                        // the placeholder text.
                        if (error.isNoInternet())
                            noInternetLayout.setVisibility(View.VISIBLE);
                        else {
                            placeholderView.setText(error.getMessage());
                            noInternetLayout.setVisibility(View.GONE);
                        }
                    }
                });

    }

    /**
     * Fetches the marked questions of one test. The caller clears the question list first, because
     * this method only appends.
     */
    private void loadQuestionsForQuiz(String quizId){
        // Pre-increment gives this request its own number. For example, if the counter is 4, this
        // call keeps 5, and a later load raising it to 6 makes this reply's success return early.
        final int requestId = ++quizRequestId;
        binding.layoutContent.setVisibility(View.GONE);
        binding.placeholderLayout.getRoot().setVisibility(View.GONE);
        noInternetLayout.setVisibility(View.GONE);
        AppUtils.Companion.showShimmer(binding.shimmerLayout);
        binding.tvQuote.setText(AppUtils.Companion.getNextQuote(this));

        CommonParams commonParams = new CommonParams.Builder()
                .add("quizId", quizId)
                .add("token", session.getToken())
                .add("apiKey", "YOUR_API_KEY")
                .build();

        RestClient.getNewApiInterface()
                .getMarkedForReviewQuestionPerQuiz(commonParams.getMap())
                .enqueue(new ResponseResolver<AttemptQuiz>(this, "Test_MarkedForReview_Quiz", commonParams.toString()) {
                    @Override
                    public void success(AttemptQuiz attemptQuiz) {
                        // Discarding a reply that belongs to a superseded selection keeps
                        // questions of two tests from being mixed.
                        if (requestId != quizRequestId) return;
                        swipeRefreshLayout.setRefreshing(false);
                        AppUtils.Companion.hideShimmer(binding.shimmerLayout);
                        binding.layoutContent.setVisibility(View.VISIBLE);

                        // A null or empty reply leaves the list empty, and this path shows no
                        // placeholder.
                        if (attemptQuiz != null && attemptQuiz.getQues().size() != 0) {
                            questions.addAll(attemptQuiz.getQues());
                            questionAdapter.notifyDataSetChanged();
                        }
                    }

                    @Override
                    public void failure(APIError error) {
                        swipeRefreshLayout.setRefreshing(false);
                        AppUtils.Companion.hideShimmer(binding.shimmerLayout);
                        placeholderView.setText(error.getMessage());
                    }
                });
    }

    /**
     * Position chosen in the test dialog: -1 until a test list has loaded, 0 for "All Tests", and
     * n for tests.get(n - 1).
     */
    private int selectedIndex = -1;

    /**
     * Requests the tests that hold marked questions. On a non-empty result it rebuilds tests and
     * testTitles together and opens the picker.
     */
    private void loadTestList() {
        CommonParams commonParams = new CommonParams.Builder()
                .add("token", session.getToken())
                .add("apiKey", "YOUR_API_KEY")
                .build();

        RestClient.getNewApiInterface()
                .getMarkedForReviewTestList(commonParams.getMap())
                .enqueue(new ResponseResolver<ArrayList<Test>>(this, true,true, "Test_MarkedForReview_TestList", commonParams.toString()) {
                    @Override
                    public void success(ArrayList<Test> testList) {
                        if (testList.size() != 0) {
                            tests.clear();
                            tests.addAll(testList);
                            testTitles.clear();

                            // The "All Tests" entry must stay at index 0 because the confirm
                            // handler relies on this offset.
                            testTitles.add(0, "All Tests");
                            for (int i = 0; i < testList.size(); i++) {
                                Test test = testList.get(i);
                                testTitles.add(test.getTitle());
                            }

                            // Each fresh list preselects "All Tests".
                            selectedIndex = 0;
                            testSelectorAdapter.setSelectedIndex(selectedIndex);

                            showTestListDialog();
                        } else {
                            // Clearing on an empty or failed reply keeps tests.size() at 0, so the
                            // next card tap calls loadTestList again instead of showing an old
                            // picker.
                            tests.clear();
                        }
                    }

                    @Override
                    public void failure(APIError error) {
                        tests.clear();
                    }
                });
    }

    /**
     * Builds a new dialog on each call but reuses the one testListAdapter, whose selection
     * persists between openings. Confirm acts on selectedIndex as set by that adapter's click
     * callback; Cancel only dismisses.
     */
    private void showTestListDialog() {
        Dialog testListDialog = new Dialog(this);
        DialogTestListBinding dialogTestListBinding = DialogTestListBinding.inflate(getLayoutInflater());
        testListDialog.setContentView(dialogTestListBinding.getRoot());
        testListDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialogTestListBinding.rvTests.setLayoutManager(new LinearLayoutManager(MarkedForReviewActivity.this));
        dialogTestListBinding.rvTests.setAdapter(testListAdapter);
        dialogTestListBinding.rvTests.setNestedScrollingEnabled(false);

        dialogTestListBinding.buttonsLayout.tvPositive.setText(getResources().getString(R.string.confirm));
        // Refreshes the rows because testTitles may have been rebuilt since the adapter last drew.
        if (testListAdapter != null) {
            testListAdapter.notifyDataSetChanged();
        }
        dialogTestListBinding.buttonsLayout.tvPositive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                testListDialog.dismiss();
                // A real test is chosen, so its title is shown and only that test's questions are
                // loaded.
                if (selectedIndex > 0 && selectedIndex < testTitles.size()) {
                    final String id;
                    testNameView.setText(testTitles.get(selectedIndex));
                    selectedIndex = selectedIndex;
                    testSelectorAdapter.setSelectedIndex(selectedIndex);

                    // index 0 is "All Tests", so test entries are shifted by one
                    id = tests.get(selectedIndex - 1).getId();
                    // Clearing and notifying before the request empties the visible list at once,
                    // so the previous test's questions do not linger while the new ones load.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            questions.clear();
                            questionAdapter.notifyDataSetChanged();
                            loadQuestionsForQuiz(id);
                        }
                    });

                } else {
                    // Index 0 reloads all marked questions. -1 means no list was ever loaded, so
                    // nothing happens.
                    if (selectedIndex != -1) {
                        testNameView.setText(testTitles.get(selectedIndex));
                        selectedIndex = selectedIndex;
                        testSelectorAdapter.setSelectedIndex(selectedIndex);
                        loadMarkedQuestions();
                    }
                }
            }
        });
        dialogTestListBinding.buttonsLayout.tvNegative.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                testListDialog.dismiss();
            }
        });
        try {
            // Showing a dialog on a finishing or destroyed activity fails because its window is
            // gone. This check and the catch keep a late callback from crashing the screen.
            if (!this.isFinishing() && !this.isDestroyed()) {
                testListDialog.show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Hides the shimmer and reveals the content without starting any load.
     */
    public void showContent() {
        AppUtils.Companion.hideShimmer(binding.shimmerLayout);
        binding.layoutContent.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppUtils.Companion.setStatusBarStyle(this);
        binding = ActivityMarkedForReviewBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        tests = new ArrayList<>();
        testTitles = new ArrayList<>();
        // testSelectorAdapter and testListAdapter both wrap the same testTitles instance, so edits
        // made in loadTestList reach both.
        testSelectorAdapter = new PaymentOptionAdapter2(this, testTitles, true);

        ImageView ivBackButton = findViewById(R.id.ivBackButton);
        ivBackButton.setVisibility(View.VISIBLE);
        ivBackButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        TextView tvTitle = findViewById(R.id.tvTitle);
        tvTitle.setText(R.string.marked_for_review_questions);

        session = new UserDataRepository(this);
        questions = new ArrayList<>();
        RecyclerView rvItems = findViewById(R.id.rvCustomList);
        rvItems.setNestedScrollingEnabled(false);
        questionAdapter = new QuestionAdapter2(this, questions);
        rvItems.setLayoutManager(new LinearLayoutManager(this));
        rvItems.setAdapter(questionAdapter);

        noInternetLayout = findViewById(R.id.llNoInternet);
        placeholderView = findViewById(R.id.tvPlaceholder);
        testNameView = findViewById(R.id.tvTestName);
        swipeRefreshLayout = findViewById(R.id.mSwipeRefreshLayout);
        // Pull to refresh always returns the label to "All Tests" and reloads everything.
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                testSelectorAdapter.setSelectedIndex(0);
                testNameView.setText(R.string.all_tests);
                loadMarkedQuestions();
            }
        });
        
        // Records a tapped row as selectedIndex only when it lies inside testTitles, so an
        // out-of-range position leaves the previous choice in place.
        testListAdapter = new OptionListAdapter(MarkedForReviewActivity.this, testTitles, new ViewPositionCallback() {
            @Override
            public void onItemClick(View v, int position) {
                if(position > - 1 && position <testTitles.size()) {
                    selectedIndex = position;
                    testListAdapter.setSelectedPosition(selectedIndex);
                }
            }
        });

        swipeRefreshLayout.setColorSchemeResources(R.color.colorPrimary, R.color.red);
        
        testNameCard = findViewById(R.id.cvTestName);
        testNameCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The test list is fetched on the first tap and kept in tests afterwards.
                if (tests.size() == 0) {
                    loadTestList();
                }
                else {
                    showTestListDialog();
                }
            }
        });

        TextView tvTryAgain = findViewById(R.id.tvTryAgain);
        tvTryAgain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                testSelectorAdapter.setSelectedIndex(0);
                testNameView.setText(R.string.all_tests);
                loadMarkedQuestions();
            }
        });

        // The screen opens on all marked questions.
        loadMarkedQuestions();
    }
}
