/*
 * Lets the user type a question, submit it, and browse questions from tests they attempted, with
 * each question offered for discussion. At start, loadFilters fetches the user's attempted-test
 * filters, selects the first, stores its id in quizId and calls loadQuestions. The scroll listener
 * in setupPagination then requests further pages through the shared pageNumber, isLoading and
 * hasMore fields. Submitting validates the text, may post it under the category passed in the
 * extras, and opens the search screen for request 1578. The filter dialog, the overlay, back
 * presses and activity results all reset or change the same lists and flags.
 */
package com.valmerix.activity;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.InputFilter;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.preference.PreferenceManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.valmerix.R;
import com.valmerix.adapter.OptionListAdapter;
import com.valmerix.adapter.QuestionAdapter3;
import com.valmerix.adapter.ForumAdapter;
import com.valmerix.callback.ViewPositionCallback;
import com.valmerix.commondialog.CommonAlertDialog;
import com.valmerix.commondialog.TwoButtonDialog;
import com.valmerix.customViews.LoadingDialog;
import com.valmerix.databinding.DialogTestListBinding;
import com.valmerix.databinding.ActivityForumBinding;
import com.valmerix.datamodels.FIlteredQuestionsModl;
import com.valmerix.datamodels.ForumPost;
import com.valmerix.datamodels.GroupList;
import com.valmerix.datamodels.Question;
import com.valmerix.datamodels.StatusMessage;
import com.valmerix.datamodels.TestFilter;
import com.valmerix.datamodels.TestFiltersDataModels;
import com.valmerix.retrofit2.APIError;
import com.valmerix.retrofit2.CommonParams;
import com.valmerix.retrofit2.ResponseResolver;
import com.valmerix.retrofit2.RestClient;
import com.valmerix.util.Logger;
import com.valmerix.util.UserDataRepository;
import com.valmerix.util.UiUtils;
import com.valmerix.util.PayuHashGenerator;
import com.google.android.material.snackbar.Snackbar;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.gson.Gson;
import com.truecaller.android.sdk.TruecallerSDK;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.disposables.CompositeDisposable;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.ArrayList;

public class ForumActivity1 extends BaseActivity implements View.OnClickListener {
    private ActivityForumBinding binding;
    FirebaseAnalytics analytics;
    private ArrayList<GroupList> groupList;
    private ArrayList<TestFilter> filters;
    private ArrayList<Question> questions;

    /**
     * Index of the confirmed test filter, shared by filters and filterTitles because both are
     * filled in the same order. It is reset to 0 whenever filters load, and changed by taps in
     * filterAdapter. The dialog's confirm button reads it to pick quizId.
     */
    private int selectedFilterIndex;

    /**
     * The same list instance is handed to postAdapter, so clearing it and calling
     * notifyDataSetChanged empties rvPosts. onBackPressed uses a non-empty list to decide that
     * back should only clear results and not leave the screen.
     */
    private ArrayList<ForumPost> posts;
    private ForumAdapter postAdapter;
    private QuestionAdapter3 questionAdapter;
    private OptionListAdapter filterAdapter;
    Activity host;
    private UserDataRepository session;
    /**
     * Zero-based page sent as pageNumber with the question request. A value of 0 makes
     * loadQuestions replace the list, and any higher value appends to it. The scroll listener
     * increments it before a request, and a failed paged request decrements it, so a failed load
     * of page 2 returns it to 1 and the next scroll asks for page 2 again.
     */
    int pageNumber = 0;
    SharedPreferences preferences;
    private String screenName = "", categoryId, categoryName;
    LinearLayoutManager layoutManager;
    /**
     * Snapshot of the layout manager's positions, refreshed only on downward scrolls in onScrolled
     * and read when scrolling stops, to decide whether the last item has been reached.
     */
    int firstVisibleItem, visibleItemCount, totalItemCount;
    /**
     * hasMore mirrors the server's isLoadMore flag from the last successful page. isLoading is
     * true only while a scroll-triggered page is in flight, which blocks a second request for the
     * same page.
     */
    boolean hasMore = true;
    boolean isLoading = false;
    /**
     * Id of the selected test, kept as a string. It is sent as testId when loading questions and
     * as QuizId when discussing one. It stays null until loadFilters receives a non-empty list or
     * the filter dialog is confirmed.
     */
    private String quizId;
    private int classId;
    private ArrayList<String> filterTitles;
    /**
     * Kept as a field so that a tap on a link inside it, and onDestroy, can dismiss the
     * blocked-post message dialog.
     */
    private AlertDialog dialog;
    /**
     * Every Rx subscription made by loadFilters and loadQuestions is added here in onSubscribe.
     * onDestroy clears it, which disposes them, so late responses do not touch the views of a
     * destroyed screen.
     */
    private final CompositeDisposable disposables = new CompositeDisposable();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        host = this;
        PayuHashGenerator.Companion.setStatusBarStyle(this);
        // View binding is inflated before setContentView, and every later view access goes through
        // this binding.
        binding = ActivityForumBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        preferences = PreferenceManager.getDefaultSharedPreferences(this);
        // Without extras, screenName stays "", which makes submitQuestion log its fallback event.
        // categoryId and categoryName then stay null, which TextUtils.isEmpty treats as empty, so
        // no forum post is sent.
        if (getIntent().getExtras() != null) {
            screenName = getIntent().getExtras().getString("screenName", "");
            classId = getIntent().getExtras().getInt("classId", 0);
            categoryId = getIntent().getExtras().getString("catId", "");
            categoryName = getIntent().getExtras().getString("catName", "");
        }

        analytics = FirebaseAnalytics.getInstance(this);
        groupList = new ArrayList<>();
        filters = new ArrayList<>();
        posts = new ArrayList<>();
        filterTitles = new ArrayList<>();
        questions = new ArrayList<>();

        binding.ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The back arrow acts in two steps: with text in the box it only clears the text
                // and the post results, and with an empty box it runs the normal back handling.
                if (!TextUtils.isEmpty(binding.etQuestion.getText().toString())) {
                    binding.etQuestion.setText("");
                    posts.clear();
                    postAdapter.notifyDataSetChanged();
                } else {
                    onBackPressed();
                }
            }
        });


        session = new UserDataRepository(this);

        // The discussion info dialog appears only on the first visit, because the flag is saved to
        // default preferences before the dialog is shown.
        if (!preferences.getBoolean("ask_a_doubt", false)) {
            preferences.edit().putBoolean("ask_a_doubt", true).apply();
            PayuHashGenerator.Companion.showDiscussionInfoDialog(host);
        }

        questionAdapter = new QuestionAdapter3(this, questions, new ViewPositionCallback() {
            @Override
            public void onItemClick(View v, int position) {
                // The position is checked against the current list because a page-0 reload can
                // clear questions while a click is still being delivered.
                if (position > -1 && position < questions.size()) {
                    analytics.logEvent("Discuss_HeaderAsk_attempted_discuss_btn", null);
                    Question model = questions.get(position);
                    discussQuestion2(model.getId());
                }
            }
        });
        filterAdapter = new OptionListAdapter(this, filterTitles, new ViewPositionCallback() {
            @Override
            public void onItemClick(View v, int position) {
                // A tap only records and highlights the choice. The questions are not reloaded
                // until the dialog's confirm button is pressed.
                if (position > -1 && position < filterTitles.size()) {
                    selectedFilterIndex = position;
                    filterAdapter.setSelectedPosition(selectedFilterIndex);
                }
            }
        });

        questionAdapter.setOnNextClickListener(new QuestionAdapter3.OnNextClickListener() {
            @Override
            public void onNextClick() {
                // The adapter's next action reuses the filter-dialog path by simulating a click on
                // tvFilter, so it logs the same event and builds the same dialog.
                binding.tvFilter.performClick();
            }
        });

        layoutManager = new LinearLayoutManager(this);
        binding.rvQuestions.setLayoutManager(layoutManager);
        binding.rvQuestions.setAdapter(questionAdapter);
        binding.rvQuestions.setNestedScrollingEnabled(false);

        postAdapter = new ForumAdapter(this, posts);
        binding.rvPosts.setLayoutManager(new LinearLayoutManager(this));
        binding.rvPosts.setAdapter(postAdapter);

        // Every edit to the question box passes through UiUtils.symbolFilter before it reaches the
        // text.
        binding.etQuestion.setFilters(new InputFilter[]{UiUtils.symbolFilter});

        binding.etQuestion.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {

            }
        });

        binding.etQuestion.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The Ask button is revealed at 15 characters, the same minimum that
                // submitQuestion enforces. Nothing in this listener hides it again if the text
                // gets shorter.
                if (s.length() >= 15) {
                    binding.tvAsk.setVisibility(View.VISIBLE);
                }
                // The hint row is shown only while the box is completely empty.
                if (TextUtils.isEmpty(s)) {
                    binding.llHint.setVisibility(View.VISIBLE);
                } else {
                    binding.llHint.setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

                if (s.length() > 0 && s.length() > 3 && (s.charAt(s.length() - 1) == ' ' || s.charAt(s.length() - 1) == '?')) {
                    s.toString().trim();
                } else {
                    // Only a fully emptied box clears the post results and hides the overlay. Any
                    // other edit leaves them as they are.
                    if (s.length() == 0) {
                        posts.clear();
                        postAdapter.notifyDataSetChanged();
                        binding.transOverlay.setVisibility(View.GONE);
                    }

                }
            }
        });

        // These four views share the activity's onClick switch, which branches on the view id.
        binding.transOverlay.setOnClickListener(this);
        binding.tvAsk.setOnClickListener(this);
        binding.tvCategory.setOnClickListener(this);
        binding.tvFilter.setOnClickListener(this);


        // loadFilters starts the chain that fills the question list. The scroll listener can be
        // attached right after it because paging requires more than one question to be loaded.
        loadFilters();
        setupPagination();
    }

    /**
     * Sends the typed question as Post, the category name as Tags and the category id as
     * ChatForumCategoryId, with forumType fixed to "1". A blocked response only shows its message.
     * A successful one with a forum id returns RESULT_OK, opens QuestionActivity with the share
     * dialog flag set, and finishes this screen. The failure callback does nothing here.
     */
    private void postQuestion(String question, String tag, String Id) {
        CommonParams commonParams = new CommonParams.Builder()
                .add("token", session.getToken())
                .add("apiKey", "YOUR_API_KEY")
                .add("Post", question)
                .add("Tags", tag)
                .add("forumType", "1")
                .add("ChatForumCategoryId", Id)
                .build();

        RestClient.getNewApiInterface().saveForumPost(commonParams.getMap()).enqueue(new ResponseResolver<StatusMessage>(this, true, true, "SaveForumPost", commonParams.toString()) {
            @Override
            public void success(StatusMessage res) {
                if (res.isBlocked()) {

                    String message = res.getMessage();
                    // A message containing "href" is treated as HTML. It is shown in a platform
                    // AlertDialog so that its links can be rewritten by setHtmlWithLinks, while
                    // plain messages go to the common alert dialog.
                    if (!TextUtils.isEmpty(message) && message.contains("href")) {
                        dialog = new AlertDialog.Builder(ForumActivity1.this)
                                .setTitle(R.string.valmerix)
                                .setIcon(R.drawable.ic_valmerix_50dp)
                                .setCancelable(true)
                                .setMessage(PayuHashGenerator.Companion.toSpanned(message)).create();
                        try {
                            // The dialog is shown only while the activity is still alive. The
                            // message TextView is looked up after show() because an AlertDialog
                            // builds its views when first shown; if it was not shown, text is null
                            // and the spanned message stays as created.
                            if (!isFinishing() && !isDestroyed()) {
                                dialog.show();
                            }
                            TextView text = dialog.findViewById(android.R.id.message);
                            if (text != null) {
                                setHtmlWithLinks(text, message);
                            }
                        } catch (Exception e) {
                        }
                    } else {
                        CommonAlertDialog.create(ForumActivity1.this).showDialog(null, res.getMessage(), getString(R.string.okay), true, new CommonAlertDialog.ButtonClickListener() {
                            @Override
                            public void onButtonClick() {
                            }
                        });
                    }
                } else {
                    // Without a forum id in a non-blocked response, nothing happens and the user
                    // stays on this screen.
                    if (!TextUtils.isEmpty(res.getForumId())) {
                        setResult(Activity.RESULT_OK);
                        Bundle bundle = new Bundle();
                        bundle.putString("forum_id", res.getForumId());
                        bundle.putBoolean("OpenAnswerDialog", false);
                        bundle.putBoolean("ShareQuestionDialog", true);
                        Intent intent = new Intent(ForumActivity1.this, QuestionActivity.class);
                        intent.putExtras(bundle);
                        // The reorder-to-front flag is set only when REORDER_TASKS is granted.
                        // Otherwise the intent launches with default flags.
                        if (ContextCompat.checkSelfPermission(ForumActivity1.this, Manifest.permission.REORDER_TASKS) == PackageManager.PERMISSION_GRANTED) {
                            intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                        }
                        startActivity(intent);
                        // Finishing right after startActivity removes this screen from the back
                        // stack, so back from QuestionActivity does not return to the question
                        // box.
                        finish();
                        PayuHashGenerator.Companion.logQuesClick(ForumActivity1.this, "Ask Question Screen");
                    }
                }
            }

            @Override
            public void failure(APIError error) {

            }
        });
    }

    /**
     * Asks the server to open a discussion for one question of the selected test, using the
     * current quizId. A blocked response with a link opens its first link, and a blocked response
     * without one shows the message. A success with a forum id offers a two-button dialog in which
     * only the secondary callback opens QuestionActivity. Unlike postQuestion, this screen stays
     * open.
     */
    private void discussQuestion2(String id) {
        CommonParams commonParams = new CommonParams.Builder()
                .add("token", session.getToken())
                .add("apiKey", "YOUR_API_KEY")
                .add("QuizId", quizId)
                .add("QuestionId", id)
                .build();

        RestClient.getNewApiInterface().discussQuestion(commonParams.getMap()).enqueue(new ResponseResolver<StatusMessage>(this, true, true, "Forum_DiscussQuestion", commonParams.toString()) {
            @Override
            public void success(StatusMessage status) {
                if (status.isBlocked()) {
                    String message = status.getMessage();
                    if (!TextUtils.isEmpty(message) && message.contains("href")) {
                        try {
                            // Any exception while opening the link is printed and reported with a
                            // generic toast, so the screen keeps running.
                            PayuHashGenerator.Companion.openFirstLink(message, ForumActivity1.this);
                        } catch (Exception e) {
                            e.printStackTrace();
                            Toast.makeText(ForumActivity1.this, R.string.something_went_wrong, Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        CommonAlertDialog.create(ForumActivity1.this).showDialog(null, status.getMessage(), "OK", true, new CommonAlertDialog.ButtonClickListener() {
                            @Override
                            public void onButtonClick() {


                            }
                        });
                    }

                } else {
                    if (!TextUtils.isEmpty(status.getForumId())) {
                        TwoButtonDialog.create(ForumActivity1.this).showDialog(null, getString(R.string.discuss_test_que_success), getString(R.string.view), getString(R.string.cancel), false, new TwoButtonDialog.ConfirmCallback() {
                            @Override
                            public void onPrimaryClick() {
                            }

                            @Override
                            public void onSecondaryClick() {
                                Bundle bundle = new Bundle();
                                bundle.putString("forum_id", status.getForumId());
                                bundle.putBoolean("OpenAnswerDialog", false);
                                bundle.putBoolean("ShareQuestionDialog", true);
                                Intent intent = new Intent(ForumActivity1.this, QuestionActivity.class);
                                intent.putExtras(bundle);
                                if (ContextCompat.checkSelfPermission(ForumActivity1.this, Manifest.permission.REORDER_TASKS) == PackageManager.PERMISSION_GRANTED) {
                                    intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                                }
                                startActivity(intent);
                                PayuHashGenerator.Companion.logQuesClick(ForumActivity1.this, ForumActivity1.class.getSimpleName());
                            }
                        });
                    }
                }
            }

            @Override
            public void failure(APIError error) {

            }
        });
    }


    private void submitQuestion() {
        binding.etQuestion.setError(null);
        boolean cancel = false;
        // Trims the text, collapses whitespace runs to one space and collapses runs of dots to one
        // dot before any length check. For example, "  What   is  x...?  " becomes "What is x.?",
        // which has 11 characters.
        String question = binding.etQuestion.getText().toString().trim().replaceAll("\\s+", " ").replaceAll("\\.+", ".");

        // The accepted length is 15 to 499 characters after normalisation. A 14-character question
        // gets the too-short message, and a 500-character one gets the too-long message.
        if (TextUtils.isEmpty(question) || question.length() < 15) {
            showMessageDialog("Your question must be atleast 15 characters long");
            cancel = true;
        } else if (question.length() >= 500) {
            showMessageDialog("Your question is too long!");
            cancel = true;
        }

        // On a validation error, focus goes back to the box and nothing is sent.
        if (cancel)
            binding.etQuestion.requestFocus();
        else {
            hideKeyboard();
            // The network check comes before both the post request and the search screen, so
            // offline submits change nothing but show a snackbar.
            if (PayuHashGenerator.Companion.isNetworkAvailable(this)) {
                // The analytics event name depends on the screenName extra: "group", "feed", or
                // any other value including "".
                if (screenName.equalsIgnoreCase("group")) {
                    analytics.logEvent("Study_Group_ask_ques_ask_submit", null);
                } else if (screenName.equalsIgnoreCase("feed")) {
                    analytics.logEvent("Discuss_HeaderAsk_ask_submit", null);
                } else {
                    analytics.logEvent("gp_ask_askQues_btn", null);
                }
                hideKeyboard();
                // The post request needs both category extras. The search screen below opens
                // regardless, so with a category both are started, and a successful post then
                // finishes this screen.
                if (!TextUtils.isEmpty(categoryId) && !TextUtils.isEmpty(categoryName)) {
                    postQuestion(question, categoryName, categoryId);
                }
                if (!TextUtils.isEmpty(question)) {
                    Bundle bundle = new Bundle();
                    bundle.putString("query", question);
                    bundle.putInt("caseAskQ", 1);
                    bundle.putBoolean("isFromQuestion", true);
                    Intent intent = new Intent(this, SearchResultActivity.class);
                    intent.putExtras(bundle);
                    // Request 1578 is shared with the category screen. onActivityResult clears the
                    // box and re-enables Ask for either one.
                    startActivityForResult(intent, 1578);
                }
                // Ask is disabled until request 1578 returns, which blocks a repeated submit of
                // the same question.
                binding.tvAsk.setEnabled(false);
            } else {
                Snackbar.make(binding.rootLayout, R.string.error_internet_connection, Snackbar.LENGTH_LONG).show();
            }
        }
    }

    private void showMessageDialog(String message) {
        // Shows validation text in the common alert dialog. Its button callback is empty.
        CommonAlertDialog.create(ForumActivity1.this).showDialog(null, message, getString(R.string.okay), false, new CommonAlertDialog.ButtonClickListener() {
            @Override
            public void onButtonClick() {
            }
        });
    }

    /**
     * Shows a new quote and the shimmer, then requests the user's attempted-test filters. A
     * non-empty list replaces filters and titles, selects index 0, sets quizId from the first
     * entry and loads page 0. An empty list hides the shimmer and the filter bar and shows Ask. An
     * error hides the shimmer and the filter bar.
     */
    public void loadFilters() {
        binding.tvQuote.setText(PayuHashGenerator.Companion.getNextQuote(host));
        PayuHashGenerator.Companion.showShimmer(binding.shimmerLayout);
        CommonParams commonParams = new CommonParams.Builder()
                .add("apiKey", "YOUR_API_KEY")
                .add("UserId", session.getUserId())
                .add("token", session.getToken())
                .build();
        Logger.logError("#study", "getAttemptedTestFilters");
        RestClient.getNewApiInterfaceWithRxJava().getAttemptedTestFilters(commonParams.getMap())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<TestFiltersDataModels>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        disposables.add(d);
                    }

                    @Override
                    public void onNext(TestFiltersDataModels testFiltersDataModels) {
                        Logger.logError("#study-response", String.valueOf(testFiltersDataModels.getList()));
                        if (testFiltersDataModels.getList() != null) {
                            if (testFiltersDataModels.getList().size() != 0) {
                                filters.clear();
                                filters.addAll(testFiltersDataModels.getList());
                                filterTitles.clear();
                                // The titles are built in the same order as filters, so one
                                // adapter position indexes both lists.
                                for (int i = 0; i < testFiltersDataModels.getList().size(); i++) {
                                    TestFilter filter = testFiltersDataModels.getList().get(i);
                                    filterTitles.add(filter.getTitle());
                                }
                                selectedFilterIndex = 0;
                                filterAdapter.setSelectedPosition(selectedFilterIndex);
                                if (filterAdapter != null) {
                                    filterAdapter.notifyDataSetChanged();
                                }
                                // quizId comes from the first entry, matching the selected index
                                // 0. pageNumber is reset so that loadQuestions replaces the list
                                // and does not append to it.
                                quizId = String.valueOf(testFiltersDataModels.getList().get(0).getId());
                                pageNumber = 0;
                                loadQuestions();
                                binding.llFilter.setVisibility(View.VISIBLE);
                            } else {
                                PayuHashGenerator.Companion.hideShimmer(binding.shimmerLayout);
                                binding.shimmerLayout.setVisibility(View.GONE);
                                binding.tvAsk.setVisibility(View.VISIBLE);
                                binding.llFilter.setVisibility(View.GONE);
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        PayuHashGenerator.Companion.hideShimmer(binding.shimmerLayout);
                        binding.llFilter.setVisibility(View.GONE);
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Requests page pageNumber of questions for quizId, hiding the list while the request is
     * pending. Callers set pageNumber first, and the scroll and filter paths also show the
     * shimmer. A response with a list clears isLoading, stores hasMore, replaces the list on page
     * 0 or appends on later pages, and shows the list again.
     */
    public void loadQuestions() {
        binding.rvQuestions.setVisibility(View.GONE);
        CommonParams commonParams = new CommonParams.Builder()
                .add("testId", quizId)
                .add("pageNumber", pageNumber)
                .add("token", session.getToken())
                .add("apiKey", "YOUR_API_KEY")
                .build();
        RestClient.getNewApiInterfaceWithRxJava().getAttemptedTestFiltersQuestions(commonParams.getMap())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<FIlteredQuestionsModl>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        disposables.add(d);
                    }

                    @Override
                    public void onNext(FIlteredQuestionsModl fIlteredQuestionsModl) {
                        Logger.logError("askquestion", fIlteredQuestionsModl.isLoadMore() + String.valueOf(fIlteredQuestionsModl.getList()));
                        hideShimmer(true);
                        binding.pbLoadMore.setVisibility(View.GONE);
                        if (fIlteredQuestionsModl.getList() != null) {
                            isLoading = false;
                            hasMore = fIlteredQuestionsModl.isLoadMore();
                            // For example, confirming a filter sets page 0, so the old test's
                            // questions are cleared before the new ones are added. A later scroll
                            // to page 1 keeps them and appends.
                            if (pageNumber == 0) {
                                questions.clear();
                            }
                            // An empty page adds nothing, but the list is still shown and the
                            // adapter is notified, so a cleared page 0 displays as empty.
                            if (fIlteredQuestionsModl.getList().size() != 0) {
                                questions.addAll(fIlteredQuestionsModl.getList());
                            }
                            binding.rvQuestions.setVisibility(View.VISIBLE);
                            questionAdapter.notifyDataSetChanged();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        Logger.logError("askquestion", e.toString() + "");
                        // The page is rolled back only for scroll-triggered loads, because only
                        // they set isLoading. A failed page-0 load keeps pageNumber at 0.
                        if (isLoading) {
                            isLoading = false;
                            pageNumber--;
                        }
                        binding.pbLoadMore.setVisibility(View.GONE);
                        binding.rvQuestions.setVisibility(View.VISIBLE);
                        PayuHashGenerator.Companion.hideShimmer(binding.shimmerLayout);
                        binding.tvAsk.setVisibility(View.VISIBLE);
                        binding.llFilter.setVisibility(View.GONE);
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * The soft keyboard is closed using the window token of the focused view. With no focused view
     * nothing happens.
     */
    public void hideKeyboard() {
        View view = getCurrentFocus();
        if (view != null) {
            InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
            if (inputMethodManager != null) {
                inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
            }
        }
    }

    // Replaces the URL spans with clickable spans that open the link inside the app
    protected void setHtmlWithLinks(TextView textView, String text) {
        // The HTML message is parsed and copied into an editable builder, so that its link spans
        // can be swapped in place.
        Spanned spanned = Html.fromHtml(text);
        SpannableStringBuilder clickablePart = new SpannableStringBuilder(spanned);

        URLSpan[] currentSpans = clickablePart.getSpans(0, spanned.length(), URLSpan.class);

        for (final URLSpan span : currentSpans) {
            int start = clickablePart.getSpanStart(span);
            int end = clickablePart.getSpanEnd(span);
            int flags = clickablePart.getSpanFlags(span);
            ClickableSpan mSpan = new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    // A tap routes the link's URI inside the app, then finishes this screen and
                    // dismisses the blocked-post dialog if one exists.
                    PayuHashGenerator.Companion.routeUri(Uri.parse(span.getURL()), ForumActivity1.this, "");
                    finish();
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                }
            };
            // The new span takes the same range and flags as the original, and the URLSpan is then
            // removed so that only the in-app handler reacts to the tap.
            clickablePart.setSpan(mSpan, start, end, flags);
            clickablePart.removeSpan(span);
        }
        textView.setText(clickablePart);
        // LinkMovementMethod is what delivers taps to ClickableSpans in a TextView. Without it the
        // rewritten links would not respond.
        textView.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * onScrolled records positions on downward scrolls. When scrolling stops (state 0, idle) and
     * the list cannot scroll further down, the next page is requested if there are more than one
     * question, the last visible item reaches the total, no load is running and hasMore is true.
     * For example, with 20 items, the first visible at 14 and 6 visible, 14 + 6 >= 20 triggers
     * page 1.
     */
    void setupPagination() {
        binding.rvQuestions.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (!recyclerView.canScrollVertically(1)) {
                    if (newState == 0) {
                        if (questions.size() > 1) {
                            if ((firstVisibleItem + visibleItemCount) >= totalItemCount) {
                                if (!isLoading && hasMore) {
                                    binding.pbLoadMore.setVisibility(View.VISIBLE);
                                    isLoading = true;
                                    // pageNumber is incremented before the request, so
                                    // loadQuestions sends the next page. onError undoes this step
                                    // if the request fails.
                                    pageNumber++;
                                    binding.tvQuote.setText(PayuHashGenerator.Companion.getNextQuote(host));
                                    PayuHashGenerator.Companion.showShimmer(binding.shimmerLayout);
                                    binding.rvQuestions.setVisibility(View.GONE);
                                    loadQuestions();
                                }
                            }
                        }
                    }
                }
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                // Positions are refreshed only when moving down, because only the bottom of the
                // list can trigger a load.
                if (dy > 0) {
                    visibleItemCount = layoutManager.getChildCount();
                    totalItemCount = layoutManager.getItemCount();
                    firstVisibleItem = layoutManager.findFirstVisibleItemPosition();
                }
            }
        });
    }

    public void hideShimmer(boolean flag) {
        // The shimmer is both hidden and stopped, so its animation does not keep running while
        // invisible.
        binding.shimmerLayout.setVisibility(View.GONE);
        binding.shimmerLayout.stopShimmer();

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Logger.logError("coddeess", requestCode + "");
        // Request 1578 comes back from both the search screen and the category screen. Both clear
        // the box and enable Ask again. RESULT_OK is passed on to the caller, and this screen
        // closes.
        if (requestCode == 1578) {
            binding.etQuestion.setText("");
            binding.tvAsk.setEnabled(true);
            // Request code 100 comes from the SDK's own flow and is passed to its result handler.
            // Any other code is ignored.
            if (resultCode == Activity.RESULT_OK) {
                setResult(Activity.RESULT_OK);
                finish();
            }
        } else if (requestCode == 100) {
            // Hands the result to the SDK instance, which handles its own verification flow.
            TruecallerSDK.getInstance().onActivityResultObtained(this, requestCode, resultCode, data);
        }
    }

    @Override
    protected void onDestroy() {
        // The shared dialogs are dismissed and the Rx subscriptions disposed before
        // super.onDestroy, so neither a dialog nor a late response is left attached to a destroyed
        // screen.
        CommonAlertDialog.create(this).dismiss();
        TwoButtonDialog.create(this).dismiss();
        LoadingDialog.dismiss();
        disposables.clear();
        if (dialog != null) {
            dialog.dismiss();
        }
        super.onDestroy();

    }

    @Override
    public void onBackPressed() {
        // Back is handled in order. Visible post results are only cleared. Otherwise, a trimmed
        // question longer than one character asks for confirmation, and anything shorter leaves at
        // once.
        if (posts.size() != 0) {
            posts.clear();
            postAdapter.notifyDataSetChanged();
            binding.transOverlay.setVisibility(View.GONE);
        } else {
            String question = binding.etQuestion.getText().toString().trim();
            if (!TextUtils.isEmpty(question) && question.length() > 1) {
                // Only onSecondaryClick leaves the screen, by calling the superclass back handling
                // directly to skip this override. onPrimaryClick does nothing.
                TwoButtonDialog.create(ForumActivity1.this).showDialog(null, "Do you want to exit without posting your question?", "Yes", "No", false, new TwoButtonDialog.ConfirmCallback() {
                    @Override
                    public void onPrimaryClick() {
                    }

                    @Override
                    public void onSecondaryClick() {
                        ForumActivity1.super.onBackPressed();
                    }
                });
            } else {
                super.onBackPressed();
            }
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.trans_overlay: {
                posts.clear();
                postAdapter.notifyDataSetChanged();
                binding.transOverlay.setVisibility(View.GONE);
                break;
            }
            // The Ask and Submit ids share one path that validates and submits the typed question.
            case R.id.tvAsk:
            case R.id.tvSubmit: {
                session.getUserData();
                submitQuestion();
                break;
            }
            case R.id.tvCategory: {
                hideKeyboard();
                // The category screen receives groupList serialised as JSON under CategoryList. It
                // uses request 1578, so its result is handled together with the search screen's.
                Intent i = new Intent(ForumActivity1.this, ForumActivity2.class);
                Bundle args = new Bundle();
                args.putString("CategoryList", new Gson().toJson(groupList));
                i.putExtras(args);
                startActivityForResult(i, 1578);
                break;
            }
            case R.id.tvFilter: {
                analytics.logEvent("Discuss_HeaderAsk_attempted_filter_btn", null);

                // A new dialog is built on every click, but it reuses filterAdapter, so the
                // highlighted choice persists between openings until it is confirmed or reloaded.
                final Dialog testDialog = new Dialog(this);
                DialogTestListBinding binding2 = DialogTestListBinding.inflate(getLayoutInflater());
                testDialog.setContentView(binding2.getRoot());
                testDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

                binding2.rvTests.setLayoutManager(new LinearLayoutManager(this));
                binding2.rvTests.setAdapter(filterAdapter);
                binding2.rvTests.setNestedScrollingEnabled(false);

                binding2.llButtons.tvPositive.setText(getResources().getString(R.string.confirm));
                if (filterAdapter != null) {
                    filterAdapter.notifyDataSetChanged();
                }
                binding2.llButtons.tvPositive.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Confirm checks the index against both the adapter and the filters list
                        // before using it, so an out-of-range index leaves quizId unchanged but
                        // still reloads.
                        if (selectedFilterIndex != -1) {
                            testDialog.dismiss();
                            if (selectedFilterIndex < filterAdapter.getItemCount()) {
                                filterAdapter.setSelectedPosition(selectedFilterIndex);
                            }
                            if (selectedFilterIndex < filters.size()) {
                                quizId = String.valueOf(filters.get(selectedFilterIndex).getId());
                            }

                            // Click handlers already run on the UI thread, so runOnUiThread
                            // executes this block immediately. It resets to page 0 and shows the
                            // shimmer before reloading, which makes loadQuestions replace the
                            // list.
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    pageNumber = 0;
                                    binding.tvQuote.setText(PayuHashGenerator.Companion.getNextQuote(host));
                                    PayuHashGenerator.Companion.showShimmer(binding.shimmerLayout);
                                    binding.rvQuestions.setVisibility(View.GONE);
                                    loadQuestions();

                                }
                            });
                        } else {
                            Toast.makeText(ForumActivity1.this, "Please select an option!", Toast.LENGTH_SHORT).show();
                        }
                    }
                });

                binding2.llButtons.tvNegative.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        testDialog.dismiss();
                    }
                });

                try {
                    // The dialog is shown only while the activity is alive. Any exception from
                    // show is printed and ignored.
                    if (!isFinishing() && !isDestroyed()) {
                        testDialog.show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            }
        }
    }
}
