/*
 * Shows a test's details before it starts. It reads quiz identifiers from the launching intent,
 * asks the server to start the quiz, and then routes on the response. A practice quiz goes
 * straight on to the test or to payment. An already-attempted quiz shows its details plus a bottom
 * sheet offering a retry or the results. Any other quiz shows its details and a start button.
 * Fields filled in init are read later by the response callback and by openQuiz. The quiz field is
 * set only inside the success callback, so openQuiz depends on the request having succeeded.
 */
package com.valmerix.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.valmerix.R;
import com.valmerix.commondialog.CommonAlertDialog;
import com.valmerix.databinding.AttemptDialogBinding;
import com.valmerix.databinding.TestModeChooseBinding;
import com.valmerix.datamodels.StartQuiz;
import com.valmerix.datamodels.contentPage.ContentPageList;
import com.valmerix.retrofit2.APIError;
import com.valmerix.retrofit2.CommonParams;
import com.valmerix.retrofit2.ResponseResolver;
import com.valmerix.retrofit2.RestClient;
import com.valmerix.util.AppUtils;
import com.valmerix.util.DebugLog;
import com.valmerix.util.UserSessionStore;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.Locale;

public class TestModeChooseActivity extends AppCompatActivity
{
  TestModeChooseBinding binding;

  /**
   * Holds whether the user has active subscriptions, read once in init; openQuiz uses it to choose
   * between starting the test and opening payment.
   */
  boolean loggedIn;
  private String quizId;
  private String quizGuid;
  private String courseId;
  private String subCourseId;
  private String source;

  private String catId, catName;
  /**
   * Defaults to -1 when the intent has no position; -1 stops the content list from being forwarded
   * to the result screen.
   */
  private int position;
  private String sourceId;
  private int sourceType;
  private String sourceUrl;
  /**
   * Parsed from the "docsVideosList" JSON extra; an empty list when that extra is absent.
   */
  private ArrayList<ContentPageList> contentPages;
  UserSessionStore userSession;
  private FirebaseAnalytics analytics;
  private boolean isInfinity;
  private int bundleId;
  /**
   * Null until fetchQuiz succeeds.
   */
  private StartQuiz quiz;

  @Override
  protected void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    AppUtils.Companion.applyTheme(this);
    binding = TestModeChooseBinding.inflate(LayoutInflater.from(this));
    setContentView(binding.getRoot());
    init();
  }

  private void fetchQuiz(String quizId, String quizGuid, String courseId)
  {
    DebugLog.logError("test", "___quizid"+quizId);
    // An empty courseId is sent as "-1" rather than as an empty string.
    CommonParams commonParams = new CommonParams.Builder()
        .add("apiKey", "YOUR_API_KEY")
        .add("token", userSession.getToken())
        .add("quizId", quizId)
        .add("quizguid", quizGuid)
        .add("CourseID", TextUtils.isEmpty(courseId) ? "-1" : courseId)
        .add("sourceUrl", sourceUrl)
        .build();
    RestClient.getNewApiInterface()
        .startQuiz(commonParams.getMap())
        .enqueue(new ResponseResolver<StartQuiz>(this, "Test_StartQuiz", commonParams.toString())
        {
          @Override
          public void success(StartQuiz result)
          {
            // Caches the response and its bundle and infinity flags so that openQuiz and the
            // bottom-sheet click handlers can read them later.
            quiz = result;
            isInfinity = result.isInfinity();
            bundleId = result.getCurrentBundleId();

            // Practice quizzes never display this screen's details: one activity is launched and
            // this one finishes at once.
            if(result.isPractice())
            {
              // A quiz that is locked but can be bought goes to payment; a quiz that is
              // accessible, or locked and not purchasable, goes to TestActivity.
              if(!result.isAccessible()&&result.isPurchasable())
              {
                AppUtils.Companion.logSubscriptionSource(TestModeChooseActivity.this, "Test Instructions Screen paid test");
                Bundle bundle = new Bundle();
                bundle.putString("courseId", result.getCourseId());
                bundle.putString("catId", catId);
                bundle.putString("catName", catName);
                bundle.putString("source", !TextUtils.isEmpty(source) ? source : "Paid Test");
                bundle.putString("id", "qid="+result.getId());
                bundle.putInt("bundleId", bundleId);
                bundle.putBoolean("isInfinity", isInfinity);
                Intent intent = new Intent(TestModeChooseActivity.this, SubscriptionPaymentActivity.class);
                intent.putExtras(bundle);
                startActivityForResult(intent, 200);
              }
              else
              {
                Bundle bundle = new Bundle();
                bundle.putInt("sourceType", sourceType);
                bundle.putString("sourceId", sourceId);
                bundle.putString("quizGuid", result.getGuid());
                bundle.putString("courseId", result.getCourseId());
                // The intent's subCourseId wins unless it is empty or "0"; for example, "0" falls
                // back to the server's getSubCourseId().
                bundle.putString("subCourseId", !TextUtils.isEmpty(subCourseId) && !subCourseId.equalsIgnoreCase("0") ? subCourseId : result.getSubCourseId());
                Intent intent = new Intent(TestModeChooseActivity.this, TestActivity.class);
                intent.putExtras(bundle);
                startActivity(intent);
              }
              finish();
              return;
            }
            else if(result.isSecondAttempt())
            {
              // For a repeat attempt the details are filled in behind the bottom sheet, so they
              // are visible once the sheet is dismissed.
              showQuizDetails(result);
              BottomSheetDialog bottomSheetDialog = new BottomSheetDialog(TestModeChooseActivity.this);
              AttemptDialogBinding binding = AttemptDialogBinding.inflate(getLayoutInflater());
              // Subscribers get the attempt-again row with all of its compound drawables cleared.
              if(userSession.hasActiveSubscriptions())
                binding.tvAttemptAgain.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0);
              binding.tvAttemptAgain.setOnClickListener(new View.OnClickListener()
              {
                @Override
                public void onClick(View view)
                {
                  // Only non-subscribers are sent to payment; for subscribers this click does
                  // nothing in this handler.
                  if(!userSession.hasActiveSubscriptions())
                  {
                    AppUtils.Companion.logSubscriptionSource(TestModeChooseActivity.this, "Test Instructions attempt again");
                    Bundle bundle = new Bundle();
                    bundle.putString("courseId", result.getCourseId());
                    bundle.putString("catId", catId);
                    bundle.putString("catName", catName);
                    bundle.putString("source", "Attempt Again");
                    bundle.putString("id", "qid="+result.getId());
                    bundle.putString("loader", "Attempt Again \nFeature of Learnova Infinity Package");
                    bundle.putBoolean("loader_icon_Invisible", true);
                    bundle.putInt("bundleId", bundleId);
                    bundle.putBoolean("isInfinity", isInfinity);
                    Intent intent = new Intent(TestModeChooseActivity.this, SubscriptionPaymentActivity.class);
                    intent.putExtras(bundle);
                    startActivityForResult(intent, 200);
                    finish();
                  }
                }
              });
              binding.tvViewResult.setOnClickListener(new View.OnClickListener()
              {
                @Override
                public void onClick(View view)
                {
                  analytics.logEvent("TestScr_practice_popup_view_result", null);
                  // All four values are needed to open results; an id of 0 counts as missing, and
                  // a toast is shown instead.
                  if(TextUtils.isEmpty(result.getCourseId()) || result.getId() == 0 || TextUtils.isEmpty(result.getGuid()) || TextUtils.isEmpty(result.getTitle()))
                  {
                    Toast.makeText(TestModeChooseActivity.this, R.string.something_went_wrong, Toast.LENGTH_LONG).show();
                    return;
                  }
                  Bundle bundle = new Bundle();
                  bundle.putString("courseId", result.getCourseId());
                  bundle.putString("subCourseId", !TextUtils.isEmpty(subCourseId) && !subCourseId.equalsIgnoreCase("0") ? subCourseId : result.getSubCourseId());
                  bundle.putString("quizId", String.valueOf(result.getId()));
                  bundle.putString("quizGuid", result.getGuid());
                  bundle.putString("quizName", result.getTitle());
                  bundle.putBoolean("isInfinity", isInfinity);
                  // The content list and index are forwarded only when a position was supplied, so
                  // the result screen can offer the next item.
                  if(position != -1)
                  {
                    bundle.putInt("position", position);
                    bundle.putString("docsVideosList", new Gson().toJson(contentPages));
                  }
                  Intent intent = new Intent(TestModeChooseActivity.this, TestResultActivity.class);
                  intent.putExtras(bundle);
                  startActivity(intent);
                  finish();
                }
              });
              bottomSheetDialog.setContentView(binding.getRoot());
              // Showing a dialog on a finishing or destroyed activity throws a window token error,
              // so the sheet is shown only while the activity is alive.
              if(!isFinishing() && !isDestroyed())
              {
                analytics.logEvent("TestScr_practice_popup_view", null);
                bottomSheetDialog.getBehavior().setState(BottomSheetBehavior.STATE_EXPANDED);
                bottomSheetDialog.show();
              }

              // Tell listeners that this test has been attempted
              Intent intent = new Intent("test_attempted");
              // Carries the quizId from the intent, not the server's id, and is sent only on the
              // second-attempt path.
              intent.putExtra("AttemptedTestID", quizId);
              LocalBroadcastManager.getInstance(TestModeChooseActivity.this)
                  .sendBroadcast(intent);
            }
            else
            {
              showQuizDetails(result);
            }
          }

          @Override
          public void failure(APIError error)
          {
            // Any failure shows a generic toast and closes the screen, with no retry.
            error.isNoInternet();
            Toast.makeText(TestModeChooseActivity.this, R.string.something_went_wrong, Toast.LENGTH_LONG).show();
            finish();
          }
        });
  }

  void init()
  {
    analytics = FirebaseAnalytics.getInstance(this);
    userSession = UserSessionStore.getInstance(this);
    loggedIn = userSession.hasActiveSubscriptions();
    // finish() does not return, so the code below still runs; with no extras both ids stay null,
    // TextUtils.isEmpty treats null as empty, and the removed-test dialog is shown instead of a
    // request.
    if(getIntent() != null && getIntent().getExtras() != null)
    {
      quizId = getIntent().getExtras().getString("quizId", "");
      quizGuid = getIntent().getExtras().getString("quizGuid", "");
      courseId = getIntent().getExtras().getString("courseId", "");
      position = getIntent().getExtras().getInt("position", -1);
      source = getIntent().getExtras().getString("source", "");
      subCourseId = getIntent().getExtras().getString("subCourseId", "");
      sourceType = getIntent().getExtras().getInt("sourceType", 0);
      sourceId = getIntent().getExtras().getString("sourceId", "");
      sourceUrl = getIntent().getExtras().getString("sourceUrl", "");
      Gson gson = new Gson();
      // The default is the JSON of an empty list, so contentPages ends up empty rather than null.
      contentPages = gson.fromJson(getIntent().getExtras().getString("docsVideosList", gson.toJson(new ArrayList<String>())), new TypeToken<ArrayList<ContentPageList>>()
      {
      }.getType());
    }
    else
    {
      finish();
    }

    binding.btnStartTest.setOnClickListener(new View.OnClickListener()
    {
      @Override
      public void onClick(View v)
      {
        openQuiz();
      }
    });

    // At least one of quizId or quizGuid is needed to request the quiz.
    if(TextUtils.isEmpty(quizId) && TextUtils.isEmpty(quizGuid))
      CommonAlertDialog.create(this).showDialog(null, getString(R.string.test_removed), "OK", false, new CommonAlertDialog.ButtonClickListener()
      {
        @Override
        public void onButtonClick()
        {
          finish();
        }
      });
    else fetchQuiz(quizId, quizGuid, courseId);
  }

  private void openQuiz()
  {
    if(loggedIn)
    {
      Bundle bundle = new Bundle();
      bundle.putString("quizGuid", quizGuid);
      bundle.putString("courseId", courseId);
      bundle.putString("subCourseId", subCourseId);
      // The incorrect-only toggle starts an untimed replay of wrong answers; otherwise a timed
      // test is started with the server's time value and the quizId.
      if(binding.incorrectOnlyToggle.isChecked())
      {
        bundle.putBoolean("secondAttempt", true);
        bundle.putBoolean("isTestMode", false);
        bundle.putBoolean("isIncorrect", true);
      }
      else
      {
        // Dereferences quiz, which is non-null only after fetchQuiz has succeeded.
        bundle.putInt("quizTime", quiz.getTime());
        bundle.putBoolean("isTestMode", true);
        bundle.putString("quizId", quizId);
      }                              
      Intent intent = new Intent(this, TestActivity.class);
      intent.putExtras(bundle);
      startActivity(intent);
    }
    else
    {
      AppUtils.Companion.logSubscriptionSource(this, "Attempted Tests attempt again");
      Bundle bundle = new Bundle();
      bundle.putString("courseId", quiz.getCourseId());
      bundle.putString("catId", catId);
      bundle.putString("catName", catName);
      bundle.putString("source", "Attempted Tests");
      bundle.putString("id", "qid="+quiz.getId());
      bundle.putInt("bundleId", quiz.getCurrentBundleId());
      bundle.putBoolean("isInfinity", quiz.isInfinity());
      bundle.putString("loader", "Attempt Again \nFeature of Learnova Infinity Package");
      bundle.putBoolean("loader_icon_Invisible", true);
      Intent intent = new Intent(this, SubscriptionPaymentActivity.class);
      intent.putExtras(bundle);
      startActivityForResult(intent, 200);
    }
    // Runs on both branches, so the screen always closes after the start button is pressed.
    finish();
  }

  private void showQuizDetails(StartQuiz startQuiz)
  {
    // Hides the loading views and reveals the details and the start button, which is the point at
    // which starting becomes possible.
    binding.progressBar.setVisibility(View.GONE);
    binding.loadingLayout.setVisibility(View.GONE);
    binding.btnStartTest.setVisibility(View.VISIBLE);
    binding.layoutQuizDetails.setVisibility(View.VISIBLE);
    binding.tvQuestionCount.setText(String.valueOf(startQuiz.getQues()));
    binding.tvQuizTitle.setText(startQuiz.getTitle());
    binding.tvQuizTitle.setOnClickListener(new View.OnClickListener()
    {
      @Override
      public void onClick(View v)
      {
        // Each tap toggles the title between 3 and 5 lines; any other current max-lines value is
        // treated as expanded and collapses to 3.
        if(binding.tvQuizTitle.getMaxLines() == 3)
        {
          binding.tvQuizTitle.setMaxLines(5);
          binding.tvQuizTitle.setText(startQuiz.getTitle());
        }
        else
        {
          binding.tvQuizTitle.setMaxLines(3);
          binding.tvQuizTitle.setText(startQuiz.getTitle());
        }
      }
    });
    binding.tvTotalMarks.setText(startQuiz.getTotalMarks());
    // Values under 1440 (a day in minutes) are shown as minutes, so 90 gives "90 min"; 1440 or
    // more shows the no-limit text.
    if(startQuiz.getTime()<1440)
      binding.tvDuration.setText(String.format(Locale.ENGLISH, "%d min", startQuiz.getTime()));
    else
      binding.tvDuration.setText(R.string.no_limit);
  }
}
