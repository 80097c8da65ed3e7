/*
 * Loads a quiz and decides where the user goes next. onCreate reads the ids from the intent extras
 * and calls startQuiz, whose StartQuizCallback fills currentQuiz, isInfinity and bundleId and then
 * either navigates away or calls showQuizDetails. The start button runs startTest against that
 * loaded quiz. A purchase returns through onActivityResult with request code 200 and triggers a
 * fresh startQuiz. retryTest is reached from the attempt-again sheet. Package-private fields are
 * shared with StartQuizCallback and the two popup click listeners, which read and change them
 * directly.
 */
package com.valmerix.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.preference.PreferenceManager;

import com.valmerix.R;
import com.valmerix.commondialog.CommonAlertDialog;
import com.valmerix.commondialog.TwoButtonDialog;
import com.valmerix.customViews.LoadingDialog;
import com.valmerix.databinding.TestInstructionsBinding;
import com.valmerix.datamodels.CheckOneTimeAttempt;
import com.valmerix.datamodels.StartQuiz;
import com.valmerix.datamodels.StatusMessage;
import com.valmerix.datamodels.contentPage.ContentPageList;
import com.valmerix.retrofit2.APIError;
import com.valmerix.retrofit2.CommonParams;
import com.valmerix.retrofit2.ResponseResolver;
import com.valmerix.retrofit2.RestClient;
import com.valmerix.util.DateUtils2;
import com.valmerix.util.Logger;
import com.valmerix.util.PayuHashGenerator;
import com.valmerix.util.ProgressWheel;
import com.valmerix.util.UserDataRepository;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

/**
 * Screen shown before a test. It loads the quiz through startQuiz and shows its details.
 * Depending on the server's answer, it then opens TestActivity, the purchase screen or the result
 * screen.
 */
public class TestInstructionsActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Read once from the intent in onCreate and reused whenever the quiz is reloaded, from
     * okButton or after a successful purchase; retryTest sends quizId as well.
     */
    private String quizId;
    private String quizGuid, courseId;

    /**
     * Hidden by every startQuiz call and made visible by StartQuizCallback.failure on a
     * non-network error, labelled as retry.
     */
    Button okButton;
    ProgressWheel progressWheel;

    private TestInstructionsBinding binding;
    private TextView questionsText, titleText, startQuizText, timeText, startingOnText, endingOnText, totalMarksText;
    TextView placeholderText,tryAgainText;
    LinearLayout noInternetLayout;
    private RelativeLayout startingOnLayout, endingOnLayout;
    /**
     * placeholderLayout covers the screen during loading and after a failure, and
     * StartQuizCallback hides it on success; startQuizLayout is the start button, hidden while the
     * second-attempt sheet is in charge.
     */
    RelativeLayout placeholderLayout, startQuizLayout;
    FirebaseAnalytics analytics;
    UserDataRepository session;
    private CheckBox skipCheckBox;
    /**
     * catId and catName come from shared preferences and default to "0". The other three come from
     * the intent and default to empty strings.
     */
    String catId, catName,source,subCourseId,sourceId;
    private String sourceUrl;
    /**
     * Null until StartQuizCallback.success runs, which is why startTest returns early on null;
     * retryTest reads it without a check.
     */
    StartQuiz currentQuiz;
    /**
     * Set to this activity in onCreate and used by StartQuizCallback as the bottom sheet's
     * context.
     */
    Activity hostActivity;
    private SharedPreferences sharedPreferences;
    boolean isInfinity;
    /**
     * Cached share link, empty until shareTest succeeds; the calendar button fetches it first when
     * it is empty.
     */
    private String shareUrl;
    /**
     * A position of -1 means there is no content list to pass on, and then position and
     * docsVideosList are left out of the extras sent to TestActivity and the result screen.
     * sourceType defaults to 0.
     */
    int bundleId, position,sourceType;
    private AlertDialog alertDialog;
    /**
     * Parsed from the docsVideosList extra in onCreate, or left empty when the extras are missing,
     * and re-serialised whenever it is forwarded.
     */
    ArrayList<ContentPageList> contentList;

    /**
     * Asks the server for a web link to this quiz and caches it in shareUrl. When showMsg is true
     * it also shows a loading dialog and opens a share chooser. Both modes finish by opening the
     * calendar reminder, so the reminder only appears once a link exists.
     */
    private void shareTest(boolean showMsg) {
        PayuHashGenerator.Companion.logShareClick(this,"Test Instructions Screen");
        if (showMsg)
            LoadingDialog.show(this, "Sharing this test...");

        // The category values come from preferences again here rather than from the catId and
        // catName fields, with the same "0" defaults.
        CommonParams commonParams = new CommonParams.Builder()
                .add("token", session.getToken())
                .add("apiKey", "YOUR_API_KEY")
                .add("Id", quizId)
                .add("type", 3)
                .add("userId",session.getUserId())
                .add("catId", sharedPreferences.getString("catId", "0"))
                .add("catName", sharedPreferences.getString("catName", "0"))
                .add("linkType", 30)
                .build();

        RestClient.getNewApiInterface().createWebUrl(commonParams.getMap())
                .enqueue(new ResponseResolver<StatusMessage>(this, false, true, "CreateWebUrl", commonParams.toString()) {
                    @Override
                    public void success(StatusMessage statusMessage) {
                        LoadingDialog.dismiss();
                        // An empty link counts as failure: the user gets a toast, and neither the
                        // share chooser nor the reminder opens.
                        if (TextUtils.isEmpty(statusMessage.getUrl())) {
                            Toast.makeText(TestInstructionsActivity.this, R.string.something_went_wrong, Toast.LENGTH_LONG).show();
                            return;
                        }
                        shareUrl = statusMessage.getUrl();
                        if (showMsg) {
                            final String msg = "Hey, how much can you score in this test: \"" + titleText.getText().toString() + "\"? " + statusMessage.getUrl();
                            Intent intent = new Intent();
                            intent.setAction(Intent.ACTION_SEND);
                            intent.putExtra(Intent.EXTRA_TEXT, msg);
                            intent.setType("text/plain");
                            // The share sheet opens only when some app can handle plain-text
                            // sends; otherwise startActivity would throw
                            // ActivityNotFoundException.
                            if (intent.resolveActivity(getPackageManager()) != null) {
                                startActivity(Intent.createChooser(intent, "Share using"));
                            }
                        }
                        // Runs in both modes, so the calendar button that called shareTest(false)
                        // still ends in the reminder.
                        addStudyReminder();
                    }

                    @Override
                    public void failure(APIError error) {
                        LoadingDialog.dismiss();
                        Toast.makeText(TestInstructionsActivity.this, R.string.something_went_wrong, Toast.LENGTH_LONG).show();
                    }
                });
    }

    /**
     * Puts the screen into its loading state and requests the quiz. okButton and the no-internet
     * block are hidden first, so a retry starts from a clean state and StartQuizCallback then
     * decides what is shown.
     */
    final void startQuiz(String qid, String qguid, String cid) {
        placeholderLayout.setVisibility(View.VISIBLE);
        placeholderText.setText(PayuHashGenerator.Companion.getNextQuote(this));
        progressWheel.spin();
        progressWheel.setVisibility(View.VISIBLE);
        okButton.setVisibility(View.GONE);
        noInternetLayout.setVisibility(View.GONE);

        CommonParams commonParams = new CommonParams.Builder()
                .add("apiKey", "YOUR_API_KEY")
                .add("token", session.getToken())
                .add("quizId", qid)
                .add("quizguid", qguid)
                .add("CourseID", (!TextUtils.isEmpty(cid) ? cid : "-1"))
                .add("sourceUrl", sourceUrl)
                .build();

        // The callback carries the same ids so that its retry path and broadcast can use them.
        RestClient.getNewApiInterface().startQuiz(commonParams.getMap())
                .enqueue(new StartQuizCallback(this, this, "Test_StartQuiz", commonParams.toString(), qid, qguid, cid));
    }

    /**
     * Called by AttemptAgainClickListener for subscribers. It asks the server whether a one-time
     * attempt applies and then opens TestActivity, which requires that currentQuiz was already
     * loaded by StartQuizCallback.
     */
    final void retryTest() {
        CommonParams commonParams = new CommonParams.Builder()
                .add("token", session.getToken())
                .add("apiKey", "YOUR_API_KEY")
                .add("quizId", quizId)
                .build();

        RestClient.getNewApiInterface().checkForOneTimeAttempt(commonParams.getMap())
                .enqueue(new ResponseResolver<CheckOneTimeAttempt>(TestInstructionsActivity.this, true, true, "CheckOneTimeAttempt", commonParams.toString()) {

                    @Override
                    public void success(CheckOneTimeAttempt quiz) {
                        analytics.logEvent("TestScr_practice_popup_attempt_again", null);
                        Bundle bundle = new Bundle();
                        bundle.putString("quizGuid", currentQuiz.getGuid());
                        bundle.putString("courseId", currentQuiz.getCourseId());
                        bundle.putString("subCourseId", (!TextUtils.isEmpty(subCourseId) && !subCourseId.equalsIgnoreCase("0") ? subCourseId : currentQuiz.getSubCourseId()));
                        // secondAttempt is the inverse of the server flag: isStartOneTimeTest true
                        // sends false, and false sends true.
                        bundle.putBoolean("secondAttempt", !quiz.isStartOneTimeTest());
                        bundle.putInt("sourceType", sourceType);
                        bundle.putString("sourceId", sourceId);

                        Intent intent = new Intent(TestInstructionsActivity.this, TestActivity.class);
                        intent.putExtras(bundle);
                        startActivity(intent);
                        // The instructions screen closes after TestActivity is started, so back
                        // does not return here.
                        finish();
                    }

                    @Override
                    public void failure(APIError error) {
                    }
                });
    }

    /**
     * Reacts to the start button by checking the loaded quiz in a fixed order: purchase first,
     * then not started, then expired, and only then the test itself. Because purchase is checked
     * first, a locked purchasable quiz goes to purchase even if it has also expired. The
     * not-started and expired dialogs appear only for quizzes that are not date dependent.
     */
    private void startTest() {
        if (currentQuiz == null)
            return;
        if (!currentQuiz.isAccessible() && currentQuiz.isPurchasable()) {
            PayuHashGenerator.Companion.logInfinityScreenView(this,"Test Instructions paid test");
            //Go to buy pass
            Bundle bundle = new Bundle();
            bundle.putString("courseId", currentQuiz.getCourseId());
            bundle.putString("catId", catId);
            bundle.putString("catName", catName);
            bundle.putString("source", "Paid Test");
            bundle.putString("id", "qid=" + currentQuiz.getId());
            bundle.putString("loader", "Locked Test \nPart of Learnly Infinity Package");
            bundle.putInt("bundleId", bundleId);
            bundle.putBoolean("isInfinity", isInfinity);

            Intent intent = new Intent(this, SubscriptionPaymentActivity.class);
            intent.putExtras(bundle);
            startActivityForResult(intent, 200);
            finish();
        } else if (!currentQuiz.isStarted() && !currentQuiz.isDateDependent()) {
            CommonAlertDialog.create(this).showDialog(null, "This test has not started yet!",
                    getString(R.string.ok), true, new CommonAlertDialog.ButtonClickListener() {
                        @Override
                        public void onButtonClick() {
                        }
                    });
        } else if (currentQuiz.isExpired() && !currentQuiz.isDateDependent()) {
            CommonAlertDialog.create(this).showDialog(null, "This test has expired!",
                    getString(R.string.ok), true, new CommonAlertDialog.ButtonClickListener() {
                        @Override
                        public void onButtonClick() {
                        }
                    });
        } else {
            // finish only marks the activity to close, so the remaining lines still build the
            // extras and start TestActivity.
            finish();
            Bundle bundle = new Bundle();
            bundle.putInt("sourceType", sourceType);
            bundle.putString("sourceId", sourceId);
            bundle.putString("quizGuid", currentQuiz.getGuid());
            bundle.putString("courseId", currentQuiz.getCourseId());
            bundle.putString("subCourseId", (!TextUtils.isEmpty(subCourseId) && !subCourseId.equalsIgnoreCase("0") ? subCourseId : currentQuiz.getSubCourseId()));
            // The content list and position are forwarded only when this screen was opened with a
            // real position.
            if(position!=-1)
            {
                bundle.putInt("position", position);
                bundle.putString("docsVideosList", new Gson().toJson(contentList));
            }

            Intent intent = new Intent(this, TestActivity.class);
            intent.putExtras(bundle);
            startActivity(intent);
        }
    }

    /**
     * Opens the calendar app's event editor with a reminder titled after the test. It starts now
     * and ends 1000*60*60*24 = 86,400,000 ms later, and its description holds the share link. Both
     * callers reach it only with a non-empty shareUrl: the calendar button when the link is
     * cached, shareTest after caching it.
     */
    private void addStudyReminder() {
        Calendar beginTime = Calendar.getInstance();
        beginTime.setTimeInMillis(System.currentTimeMillis());
        Calendar endTime = Calendar.getInstance();
        endTime.setTimeInMillis(System.currentTimeMillis() + 1000 * 60 * 60 * 24);

        Intent intent = new Intent(Intent.ACTION_EDIT);
        intent.setType("vnd.android.cursor.item/event");
        intent.putExtra("title", String.format("Study Reminder: %s", titleText.getText().toString()));
        intent.putExtra("beginTime", beginTime.getTimeInMillis());
        intent.putExtra("endTime", endTime.getTimeInMillis());
        intent.putExtra("allDay", false);
        intent.putExtra("description", shareUrl);
        // Skipped silently when no app can edit calendar events.
        if (intent.resolveActivity(this.getPackageManager()) != null) {
            startActivity(intent);
        }
    }

    /**
     * Fills the detail views from the loaded quiz and is called by StartQuizCallback on the
     * second-attempt and normal paths. A title tap toggles it between 3 and 5 lines.
     */
    final void showQuizDetails(StartQuiz quiz) {
        questionsText.setText(String.valueOf(quiz.getQues()));
        titleText.setText(quiz.getTitle());
        titleText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Any line limit other than 3, including the layout's initial one, switches to 3;
                // the text is set again after each change.
                if (titleText.getMaxLines() == 3) {
                    titleText.setMaxLines(5);
                    titleText.setText(quiz.getTitle());
                } else {
                    titleText.setMaxLines(3);
                    titleText.setText(quiz.getTitle());
                }
            }
        });
        totalMarksText.setText(quiz.getTotalMarks());
        // Limits below 1440 show as minutes, for example 90 gives "90 min"; 1440 or more shows the
        // no-limit string.
        if (quiz.getTime() < 1440)
            timeText.setText(String.format(Locale.ENGLISH, "%d min", quiz.getTime()));
        else timeText.setText(R.string.no_limit);
        if (!TextUtils.isEmpty(quiz.getStartDate())) {
            startingOnLayout.setVisibility(View.VISIBLE);
            // A date row is shown only when DateUtils2.daysSince returns under 365 and isPast is
            // false; a date that is empty or fails either test hides the row. The same rule
            // applies to the end date below.
            if (DateUtils2.daysSince(quiz.getStartDate()) < 365 && ! DateUtils2.isPast(quiz.getStartDate())) {
                startingOnText.setText(DateUtils2.formatDateWithMonth(quiz.getStartDate()));
            } else {
                startingOnLayout.setVisibility(View.GONE);
            }
        } else {
            startingOnLayout.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(quiz.getEndDate())) {
            endingOnLayout.setVisibility(View.VISIBLE);
            if (DateUtils2.daysSince(quiz.getEndDate()) < 365 && ! DateUtils2.isPast(quiz.getEndDate())) {
                endingOnText.setText(DateUtils2.formatDateWithMonth(quiz.getEndDate()));
            } else {
                endingOnLayout.setVisibility(View.GONE);
            }
        } else {
            endingOnLayout.setVisibility(View.GONE);
        }
        // A quiz that can be resumed relabels the start button but goes through the same startTest
        // path.
        if (quiz.isResume())
            startQuizText.setText(R.string.resume_test);
        else startQuizText.setText(R.string.start_quiz);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful return from the purchase screen, request code 200, reloads the quiz,
        // so that newly gained access is seen; cancelled purchases leave the screen as it was.
        if (requestCode == 200 && resultCode == RESULT_OK) { //From Buy Pass
            startQuiz(quizId,quizGuid,courseId);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ivBackButton:
                finish();
                break;
            case R.id.btnOk:
                startQuiz(quizId,quizGuid,courseId);
                break;
            case R.id.ivAddToCal:
                analytics.logEvent("test_calendar_click", null);
                // Without a cached link, shareTest(false) fetches one quietly and then opens the
                // reminder itself.
                if (TextUtils.isEmpty(shareUrl))
                    shareTest(false);
                else
                    addStudyReminder();
                break;
            case R.id.rlStartQuiz:
                analytics.logEvent("TestScr_instruction_start_test_btn", null);
                startTest();
                // The skip preference is saved after startTest whatever it did, including when it
                // only showed a not-started or expired dialog.
                if (skipCheckBox.isChecked())
                    sharedPreferences.edit().putBoolean("skip_test_instructions", true).apply();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        PayuHashGenerator.Companion.setStatusBarStyle(this);
        binding = TestInstructionsBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        hostActivity = this;
        analytics = FirebaseAnalytics.getInstance(this);
        session = new UserDataRepository(this);
        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
        catId = sharedPreferences.getString("catId", "0");
        catName = sharedPreferences.getString("catName", "0");
        // Without extras, no view is looked up and no quiz is loaded; only the toast below
        // appears.
        if (getIntent().getExtras() != null) {
            // The source is compared case-insensitively, and a notification click is recorded only
            // for that one source value.
            if (getIntent().getExtras().get("source") != null && getIntent().getExtras().get("source").toString().equalsIgnoreCase("Infinity In-App Notifications")) {
                PayuHashGenerator.Companion.saveNotificationClick(this, getIntent().getExtras().getString("notiTitle"), getIntent().getExtras().getString("notiDes"), getIntent().getExtras().getString("notificationType"), getIntent().getExtras().getString("notificationTypeName"));

            }
            quizId = getIntent().getExtras().getString("quizId", "");
            quizGuid = getIntent().getExtras().getString("quizGuid", "");
            courseId = getIntent().getExtras().getString("courseId", "");
            position = getIntent().getExtras().getInt("position", -1);
            source = getIntent().getExtras().getString("source", "");
            subCourseId = getIntent().getExtras().getString("subCourseId", "");
            sourceType = getIntent().getExtras().getInt("sourceType", 0);
            sourceId = getIntent().getExtras().getString("sourceId", "");
            sourceUrl = getIntent().getExtras().getString("sourceUrl", "");
            Gson gson=new Gson();
            // When the extra is absent, the default is the JSON of an empty list, so contentList
            // becomes an empty list rather than null.
            contentList=gson.fromJson(getIntent().getExtras().getString("docsVideosList", gson.toJson(new ArrayList<>())), new TypeToken<ArrayList<ContentPageList>>() {}.getType());

            ImageView btnBack = findViewById(R.id.ivBackButton);
            questionsText = findViewById(R.id.tvTotalQuestions);
            titleText = findViewById(R.id.tvTestName);
            startQuizText = findViewById(R.id.tvStartQuiz);
            timeText = findViewById(R.id.tvTime);
            startingOnText = findViewById(R.id.tvStartingOn);
            endingOnText = findViewById(R.id.tvEndingOn);
            placeholderText = findViewById(R.id.tvPlaceholder);
            tryAgainText = findViewById(R.id.tvTryAgain);
            totalMarksText = findViewById(R.id.tvTotalMarks);
            startingOnLayout = findViewById(R.id.rlStartingOn);
            endingOnLayout = findViewById(R.id.rlEndingOn);
            placeholderLayout = findViewById(R.id.rlPlaceholder);
            startQuizLayout = findViewById(R.id.rlStartQuiz);
            progressWheel = findViewById(R.id.progress_wheel);
            okButton = findViewById(R.id.btnOk);
            skipCheckBox = findViewById(R.id.cbSkip);
            noInternetLayout=findViewById(R.id.llNoInternet);

            okButton.setOnClickListener(this);
            startQuizLayout.setOnClickListener(this);
            binding.ivAddToCal.setOnClickListener(this);
            btnBack.setOnClickListener(this);

            Logger.logError("qqqq","_"+quizId);
            // Either id alone is enough to load. Only when both are empty does a non-cancellable
            // dialog appear that closes the screen on OK.
            if (TextUtils.isEmpty(quizId) && TextUtils.isEmpty(quizGuid))
                CommonAlertDialog.create(this).showDialog(null, getString(R.string.test_removed),
                        "OK", false, new CommonAlertDialog.ButtonClickListener() {
                            @Override
                            public void onButtonClick() {
                                TestInstructionsActivity.this.finish();
                            }
                        });
            else startQuiz(quizId,quizGuid,courseId);

            // The counter is incremented on every creation with extras; the first time it goes
            // from the default 0 to a stored 1.
            sharedPreferences.edit().putInt("special_offer_iteration_TEST", sharedPreferences.getInt("special_offer_iteration_TEST", 0) + 1).apply();
            PayuHashGenerator.Companion.showSpecialOffer(hostActivity,2);
        } else {
            // These defaults keep contentList and position in their "nothing to forward" state
            // when the screen opens without extras.
            position = -1;
            contentList=new ArrayList<>();
            Toast.makeText(this, R.string.something_went_wrong, Toast.LENGTH_LONG).show();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if(alertDialog!=null)
            alertDialog.dismiss();
        CommonAlertDialog.create(this).dismiss();
        TwoButtonDialog.create(this).dismiss();
    }
}
