/*
 * Builds one ViewPager page for each Question. The question and options A to E appear as styled
 * text or as HTML in a WebView, or an input field appears for typed answers, and taps write the
 * choice back into the Question and report to a QuizPagerListener. In practice mode a check
 * handler grades the answer by its type, sets the question's score and state (5 when right, 55
 * when wrong), shows feedback toasts and reveals the solution; otherwise answers are only
 * recorded. Mark-for-review and discuss taps send requests through RestClient. All pages share
 * adapter state: one Handler and runnable for auto-advance, one static toast, the last built
 * submit label and the once-only progress toast flags.
 */
package com.valmerix.adapter;

import android.Manifest;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.InputType;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.DigitsKeyListener;
import android.text.method.LinkMovementMethod;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;
import androidx.viewpager.widget.PagerAdapter;

import com.valmerix.R;
import com.valmerix.activity.CalculatorActivity;
import com.valmerix.activity.QuestionActivity;
import com.valmerix.activity.TestActivity;
import com.valmerix.commondialog.CommonAlertDialog;
import com.valmerix.commondialog.TwoButtonDialog;
import com.valmerix.datamodels.Question;
import com.valmerix.datamodels.StatusMessage;
import com.valmerix.retrofit2.APIError;
import com.valmerix.retrofit2.CommonParams;
import com.valmerix.retrofit2.ResponseResolver;
import com.valmerix.retrofit2.RestClient;
import com.valmerix.util.AppUtils;
import com.valmerix.util.DebugLog;
import com.valmerix.util.TapAwareLinearLayout;
import com.valmerix.util.UserSessionStore;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.ArrayList;

/**
 * Holds the caller's list itself, not a copy, and instantiateItem writes each page's Question back
 * into it; getItemPosition makes every page rebuild on notifyDataSetChanged, so a rebuilt page
 * shows the Question objects' current state.
 */
public class QuizPagerAdapter extends PagerAdapter {
    private final Activity activity;
    private final ArrayList<Question> questions;
    /**
     * Set through setListener; the option handlers call onMarkChanged on it without a null check,
     * so it must be set before the user taps an option.
     */
    private QuizPagerListener listener;
    /**
     * When empty or null, mark-for-review changes only the local Question and sends no request,
     * while discuss sends an empty string in its place.
     */
    private final String quizId;
    /**
     * Fixed for the adapter's life; it picks the 1500 ms auto-advance delay, the exit label on the
     * submit view, automatic grading when a page is rebuilt, and whether the check button and
     * difficulty level show.
     */
    private final boolean practiceMode;
    private final UserSessionStore userSession;
    private final FirebaseAnalytics analytics;

    /**
     * Loaded from assets once in the constructor and reused by every page; the roboto faces are
     * picked whenever the text holds a <sub> tag, the lato faces otherwise.
     */
    private final Typeface boldTypeface;
    private final Typeface boldBlackTypeface;
    private final Typeface regularTypeface;
    private final Typeface robotoRegularTypeface;
    private final Typeface robotoBoldTypeface;
    private final Typeface robotoBlackTypeface;
    /**
     * Text colours for graded options in both checked answer types, fetched once from resources.
     */
    private final int correctColor;
    private final int wrongColor;
    /**
     * Overwritten by each instantiateItem call, so it points at the submit label of the page built
     * most recently, which can be a neighbour of the visible page.
     */
    private TextView submitView;
    /**
     * Each flag takes its own number (1 to 5) once the matching progress toast has shown, so each
     * band's toast appears at most once per adapter.
     */
    private Integer progressToastShown1 = 0,
            progressToastShown2 = 0,
            progressToastShown3 = 0,
            progressToastShown4 = 0,
            progressToastShown5 = 0;
    private boolean isAtBottom;
    /**
     * Time of the last ACTION_DOWN on a question WebView, shared by all pages and read on the next
     * ACTION_UP to tell a tap from a longer press.
     */
    private long lastTouchTime;
    /**
     * Read only while a page is built, so a change shows on pages instantiated afterwards.
     */
    private boolean calculatorEnabled = false;
    /**
     * Static so cancelToast can reach it without an adapter; each toast method replaces it with
     * the toast it creates, so only the newest can be cancelled.
     */
    private static Toast currentToast;
    /**
     * Created with the constructor thread's Looper, so the adapter must be built on a thread that
     * has one; it runs the delayed auto-advance runnable.
     */
    private Handler handler;
    /**
     * Reassigned by each single-answer page as it is built; option taps read the field at tap
     * time, remove it from the handler and post it again, so at most one copy is pending.
     */
    private Runnable quizRunnable;
    /**
     * Delay before the auto-advance runnable fires: 1500 ms in practice mode, leaving the feedback
     * toast time to appear, and 0 otherwise.
     */
    private int toastDelay;
    /**
     * Read by the option handlers at tap time, so setAutoAdvance takes effect on pages already
     * built.
     */
    private boolean autoAdvance;
    /**
     * In practice mode the last page shows its submit card only when this is true; it is read only
     * while a page is built.
     */
    private boolean submitEnabled = false;

  /**
   * Loads the six typefaces and two colours once, fixes the auto-advance delay from practiceMode,
   * and creates the Handler on the calling thread's Looper.
   */
  public QuizPagerAdapter(Activity activity, ArrayList<Question> questions, boolean practiceMode, String quizId, boolean autoAdvance) {
    this.activity = activity;
    this.questions = questions;
      this.practiceMode = practiceMode;
      this.userSession = new UserSessionStore(activity);
    this.quizId = quizId;
    this.analytics = FirebaseAnalytics.getInstance(activity);
    boldTypeface = Typeface.createFromAsset(activity.getAssets(), "fonts/lato_bold.ttf");
    boldBlackTypeface = Typeface.createFromAsset(activity.getAssets(), "fonts/lato_black.ttf");
    regularTypeface = Typeface.createFromAsset(activity.getAssets(), "fonts/lato_regular.ttf");
    robotoBlackTypeface = Typeface.createFromAsset(activity.getAssets(), "fonts/roboto_black.ttf");
    robotoBoldTypeface = Typeface.createFromAsset(activity.getAssets(), "fonts/roboto_bold.ttf");
    robotoRegularTypeface = Typeface.createFromAsset(activity.getAssets(), "fonts/roboto_regular.ttf");
    correctColor = ContextCompat.getColor(activity, R.color.green);
    wrongColor = ContextCompat.getColor(activity, R.color.red);
    // The delay is fixed here from practiceMode and never recomputed, while autoAdvance can change
    // later through setAutoAdvance.
    toastDelay = practiceMode ? 1500 : 0;
    handler = new Handler();
    this.autoAdvance = autoAdvance;
      DebugLog.e("qqqqq", practiceMode+"__"+submitEnabled);
  }

  /**
   * Cancels whichever toast a toast method made most recently, from any adapter instance, and does
   * nothing if none has been shown yet.
   */
  public static void cancelToast() {
      if (currentToast != null) {
          currentToast.cancel();
      }
  }

    /**
     * Counts questions in state 99, 5 or 55, the first part of the denominator of the practice
     * percentage.
     */
    private int countAttempted() {
    int count = 0;
    for (Question question : questions) {
      if (question.getState() == 99 || question.getState() == 5 || question.getState() == 55) count++;
    }
    return count;
  }

  /**
   * Counts questions in state 5, which the check handler sets on the first correct grading, so a
   * question graded wrong first stays out of this count.
   */
  private int countCorrect() {
    int count = 0;
    for (Question question : questions) {
      if (question.getState() == 5) count++;
    }
    return count;
  }

  /**
   * Wraps an HTML fragment in a full document whose body text and background colours come from
   * resources; the mask drops alpha, so an opaque colour with RGB 0 becomes "0" and yields "#0;",
   * which the last step turns into "#000;".
   */
  private String wrapHtml(String html) {
      int c = ContextCompat.getColor(activity, R.color.pure_black);
    // Integer.toHexString gives no leading zeros, so the colour text can be shorter than six
    // digits; only the all-zero case is rewritten below.
    String textColor = Integer.toHexString(c & 0x00ffffff);
      
      c = ContextCompat.getColor(activity, R.color.white);
    String backgroundColor = Integer.toHexString(c & 0x00ffffff);
    html = "<html><head>"
        + "<style type=\"text/css\">@font-face {\n" +
        "    font-family: MyFont;\n" +
        "    src: url(\"file:///android_asset/fonts/lato_regular.ttf\")\n" +
        "} " +
        "body {color: #" + textColor +
        "; background-color: #" + backgroundColor + ";} " +
        "</style></head>" +
        "<body>" + html
        + "</body></html>";
    return html.replace("#0;","#000;");
  }

  /**
   * Counts questions in state 9 or 99999, the second part of the practice percentage denominator.
   */
  private int countSkipped() {
    int count = 0;
    for (Question question : questions) {
      if (question.getState() == 9 || question.getState() == 99999) count++;
    }
    return count;
  }

  private boolean isCalculatorEnabled() {
    return calculatorEnabled;
  }

  /**
   * Returns the roboto bold face when the option text holds <sub>, so subscripts render in that
   * family; null or empty text gives the lato bold face.
   */
  private Typeface getBoldTypeface(String input) {
    if (!TextUtils.isEmpty(input) && input.contains("<sub>"))
      return robotoBoldTypeface;
    else
      return boldTypeface;
  }

  /**
   * Same choice as getBoldTypeface but for regular weight, used when an option is deselected or
   * cleared.
   */
  private Typeface getRegularTypeface(String input) {
    if (!TextUtils.isEmpty(input) && input.contains("<sub>"))
      return robotoRegularTypeface;
    else
      return regularTypeface;
  }

  /**
   * Shows the correct-answer toast only when the question has no stored user answer or it is "N"
   * in any case; any other stored answer gives no toast.
   */
  private void showCorrectToast(Question question) {
    boolean showToast = TextUtils.isEmpty(question.getUserAnswer()) || question.getUserAnswer().equalsIgnoreCase("N");
    if (showToast) {
      View toastLayout = View.inflate(activity, R.layout.toast_correct, null);
      currentToast = new Toast(activity);
      currentToast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
      currentToast.setDuration(Toast.LENGTH_SHORT);
      currentToast.setView(toastLayout);
      currentToast.show();
    }
  }
  /**
   * Same rule as showCorrectToast, with the incorrect-answer layout, for a question graded wrong
   * for the first time.
   */
  private void showIncorrectToast(Question question) {
    boolean showToast = TextUtils.isEmpty(question.getUserAnswer()) || question.getUserAnswer().equalsIgnoreCase("N");
    if (showToast) {
      View toastLayout = View.inflate(activity, R.layout.toast_incorrect, null);
      currentToast = new Toast(activity);
      currentToast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
      currentToast.setDuration(Toast.LENGTH_SHORT);
      currentToast.setView(toastLayout);
      currentToast.show();
    }
  }
  /**
   * Called only right after the check handler sets the current question to state 5, so it counts
   * as correct and as attempted and the denominator is at least 1.
   */
  private void showPracticeToast(Question question) {
      View toastLayout = View.inflate(activity, R.layout.toast_practise_test, null);
      currentToast = new Toast(activity);
      // Places the toast at the top, stretched across the screen, 20 px down, for the long
      // duration.
      currentToast.setGravity(Gravity.TOP | Gravity.FILL_HORIZONTAL, 0, 20);
      currentToast.setDuration(Toast.LENGTH_LONG);
      currentToast.setView(toastLayout);

      ImageView emoji = toastLayout.findViewById(R.id.ivInspirationToast);
      TextView tvHeading = toastLayout.findViewById(R.id.tvHeadingInspirationToast);
      TextView tvSubHeading = toastLayout.findViewById(R.id.tvSubHeadingInspirationToast);

      // Integer division truncates: with 2 correct out of 20 attempted or skipped questions, 200 /
      // 20 = 10, in the first band; with 3 correct, 300 / 20 = 15, in no band.
      int percentDone = (countCorrect() * 100) / (countAttempted() + countSkipped());

      // Bands are half-open ranges, 10-14, 25-29, 47-51, 72-76 and 85-89; a band already shown
      // fails its flag test, so control falls through the chain to the plain correct toast.
      if (percentDone >= 10 && percentDone < 15 && progressToastShown1 != 1) {
          emoji.setImageResource(R.drawable.ic_smiley_face_1);
          tvHeading.setText("You got that right!");
          tvSubHeading.setText("Little Progress adds up to big results.");
          currentToast.show();
          progressToastShown1 = 1;
      } else if (percentDone >= 25 && percentDone < 30 && progressToastShown2 != 2) {
          emoji.setImageResource(R.drawable.ic_smiley_face_2);
          tvHeading.setText("Good Going!");
          tvSubHeading.setText("You are capable of great things");
          currentToast.show();
          progressToastShown2 = 2;
      } else if (percentDone >= 47 && percentDone < 52 && progressToastShown3 != 3) {
          emoji.setImageResource(R.drawable.ic_smiley_face_3);
          tvHeading.setText("This is a Good Attempt!");
          tvSubHeading.setText("Believe you can and You are halfway there!");
          currentToast.show();
          progressToastShown3 = 3;
      } else if (percentDone >= 72 && percentDone < 77 && progressToastShown4 != 4) {
          emoji.setImageResource(R.drawable.ic_smiley_face_4);
          tvHeading.setText("Getting close to Perfection!");
          tvSubHeading.setText("Greatness comes to those who work for it");
          currentToast.show();
          progressToastShown4 = 4;
      } else if (percentDone >= 85 && percentDone < 90 && progressToastShown5 != 5) {
          emoji.setImageResource(R.drawable.ic_smiley_face_5);
          tvHeading.setText("You are the MASTER ");
          tvSubHeading.setText("You own this topic & this was a Great Attempt!");
          currentToast.show();
          progressToastShown5 = 5;
      }else{
          showCorrectToast(question);
      }
  }

    /**
     * Acts on the last built page's submit label and only while it is visible, switching it
     * between the exit and submit strings by practiceMode.
     */
    public void refreshSubmitLabel() {
        if(submitView != null && submitView.getVisibility() == View.VISIBLE) {
            if(practiceMode)
                submitView.setText(R.string.exit_test);
            else
                submitView.setText(R.string.submit_test);
        }
    }

    /**
     * Divides by display density and truncates: 1080 px at density 2.625 gives 411.
     */
    int pxToDp(int px) {
        DisplayMetrics displayMetrics = activity.getResources().getDisplayMetrics();
        return (int)(px / displayMetrics.density);
    }

  /**
   * POSITION_NONE tells ViewPager that no page keeps its place, so notifyDataSetChanged destroys
   * and rebuilds every page from the current Question state.
   */
  @Override
  public int getItemPosition(@NonNull Object object) {
    return POSITION_NONE;
  }

  @Override
  public void destroyItem(ViewGroup container, int position, @NonNull Object object) {
    container.removeView((View) object);
  }

  /**
   * Takes effect at once, since the option handlers read the field each time they run.
   */
  public void setAutoAdvance(boolean autoAdvance) {
    this.autoAdvance = autoAdvance;
  }

  /**
   * Read only in instantiateItem, so the submit card changes only when the last page is rebuilt,
   * for example after notifyDataSetChanged.
   */
  public void setSubmitEnabled(boolean submitEnabled) {
    this.submitEnabled = submitEnabled;
  }

  /**
   * A null list counts as zero pages instead of failing.
   */
  @Override
  public int getCount() {
    return questions == null? 0 : questions.size();
  }

  public void setListener(QuizPagerListener listener) {
    this.listener = listener;
  }

  /**
   * Affects only pages built after the call, since the calculator button is set up during
   * instantiateItem.
   */
  public void setCalculatorEnabled(boolean enabled) {
    calculatorEnabled = enabled;
  }

  /**
   * Builds one page: inflates the layout, fills in the question and options for the answer type,
   * wires option, mark, discuss and check handlers, restores a stored selection (grading it at
   * once in practice mode), sets the button rows, and adds the view to the container as the page
   * key.
   */
  @NonNull
  @SuppressLint("ClickableViewAccessibility")
  @Override
  public Object instantiateItem(ViewGroup container, int position) {
    View view;
    try {
      // attachToRoot is false because the view is added to the container at the end; if this
      // layout throws while inflating, the second layout is used, and each WebView is null-checked
      // before use.
      view = LayoutInflater.from(activity).inflate(R.layout.item_view_quiz, container, false);
    } catch (Exception e) {
      view = LayoutInflater.from(activity).inflate(R.layout.item_view_quiz_no_webview, container, false);
    }
      DebugLog.e("quiz", questions.get(position).getScore()+"__"+questions.get(position).getMarks());
    final Question question = questions.get(position);
    final TextView tvPositive = view.findViewById(R.id.tvMarksForCorrect);
    final TextView tvNegative = view.findViewById(R.id.tvMarksForIncorrect);
    final TextView tvQuestionNo = view.findViewById(R.id.tvQuestionNo);
    final TextView tvA = view.findViewById(R.id.tvOptionA);
    final TextView tvB = view.findViewById(R.id.tvOptionB);
    final TextView tvC = view.findViewById(R.id.tvOptionC);
    final TextView tvD = view.findViewById(R.id.tvOptionD);
    final TextView tvE = view.findViewById(R.id.tvOptionE);
    final LinearLayout mainLayout = view.findViewById(R.id.llMain);
    final CardView mark = view.findViewById(R.id.cvMarkedd);
    final TextView tvMarked = view.findViewById(R.id.tvmarked);


    final TextView tvOptionALabel = view.findViewById(R.id.tvOptionALabel);
    final TextView tvOptionBLabel = view.findViewById(R.id.tvOptionBLabel);
    final TextView tvOptionCLabel = view.findViewById(R.id.tvOptionCLabel);
    final TextView tvOptionDLabel = view.findViewById(R.id.tvOptionDLabel);
    final TextView tvOptionELabel = view.findViewById(R.id.tvOptionELabel);

    final TextView tvOptionAStatus = view.findViewById(R.id.tvOptionAStatus);
    final TextView tvOptionBStatus = view.findViewById(R.id.tvOptionBStatus);
    final TextView tvOptionCStatus = view.findViewById(R.id.tvOptionCStatus);
    final TextView tvOptionDStatus = view.findViewById(R.id.tvOptionDStatus);
    final TextView tvOptionEStatus = view.findViewById(R.id.tvOptionEStatus);

    final TextView tvQues = view.findViewById(R.id.tvQuestion);
    final TextView tvSeeMore = view.findViewById(R.id.tvSeeMore);
    final TextView tvSol = view.findViewById(R.id.tvSolution);
    final WebView wvQues = view.findViewById(R.id.wvQuestion);
    final WebView wvA = view.findViewById(R.id.wvOptionA);
    final WebView wvB = view.findViewById(R.id.wvOptionB);
    final WebView wvC = view.findViewById(R.id.wvOptionC);
    final WebView wvD = view.findViewById(R.id.wvOptionD);
    final WebView wvE = view.findViewById(R.id.wvOptionE);
    final WebView wvSol = view.findViewById(R.id.wvSolution);
    final ImageView ivMark = view.findViewById(R.id.ivMarkFORreview);
    final TextView tvFinalAnswer = view.findViewById(R.id.tvCorrectAnswer);
    final TextView tvMultipleMsg = view.findViewById(R.id.tvMultipleMsg);
    final TextView tvDifficultyLevel = view.findViewById(R.id.tvDifficultyLevel);
    final TextView tvSubmit = view.findViewById(R.id.tvSubmit);
    // Remembered so refreshSubmitLabel can reach this page's label later; the next instantiated
    // page replaces it.
    submitView = tvSubmit;
    final TextView tvMark = view.findViewById(R.id.tvMark);
    final EditText answerEditText = view.findViewById(R.id.etAnswer);
    final CardView cvMarks = view.findViewById(R.id.cvMarks);
    final TextView tvmarks = view.findViewById(R.id.tvmarkmarkss);
    final TapAwareLinearLayout llOptionA = view.findViewById(R.id.llOptionALayout);
    final TapAwareLinearLayout llOptionB = view.findViewById(R.id.llOptionBLayout);
    final TapAwareLinearLayout llOptionC = view.findViewById(R.id.llOptionCLayout);
    final TapAwareLinearLayout llOptionD = view.findViewById(R.id.llOptionDLayout);
    final TapAwareLinearLayout llOptionE = view.findViewById(R.id.llOptionELayout);
    final LinearLayout llOptionsGroup = view.findViewById(R.id.llOptionLayout);
    final LinearLayout llSolution = view.findViewById(R.id.llSolution);
    final LinearLayout llAnswer = view.findViewById(R.id.llAnswer);
    final LinearLayout llOneTimePractice = view.findViewById(R.id.llOneTimeButtonLayout);
    final LinearLayout llPracticeButton = view.findViewById(R.id.llPracticeButtonLayout);
    final TextView btnMark = view.findViewById(R.id.btnMark);
    final TextView btnCheck = view.findViewById(R.id.btnCheck);
    final FrameLayout cvDiscuss = view.findViewById(R.id.cvDiscuss);
    final FrameLayout cvMark = view.findViewById(R.id.cvMark);
    final TextView btnCalculator = view.findViewById(R.id.btnCalculator);
    final View vSpace = view.findViewById(R.id.space);
    final FrameLayout cvSubmit = view.findViewById(R.id.cvSubmit);
    final NestedScrollView scrollView = view.findViewById(R.id.scrollView);
    final LinearLayout llQuesAnswer = view.findViewById(R.id.llQuesAnswer);
    // Shows the marks for a right answer and the penalty for a wrong one, as "+4" and "-1" when
    // the marks are "4" and negative is "1".
    tvPositive.setText(String.format("+%s", question.getMarks()));
    tvNegative.setText(String.format("-%s", question.getNegative()));

    // A tap on either marks badge shows a short hint card that a posted runnable hides 1200 ms
    // later.
    tvPositive.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        tvmarks.setText("+ " + question.getMarks() + " for correct");
        cvMarks.setVisibility(View.VISIBLE);

        new Handler().postDelayed(new Runnable() {
          @Override
          public void run() {
            cvMarks.setVisibility(View.GONE);
          }
        }, 1200);

      }
    });

    tvNegative.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        tvmarks.setText("- " + question.getNegative() + " for incorrect");
        cvMarks.setVisibility(View.VISIBLE);

        new Handler().postDelayed(new Runnable() {
          @Override
          public void run() {
            cvMarks.setVisibility(View.GONE);
          }
        }, 1200);

      }
    });

    // A one-element array so the anonymous layout listener can change it; it limits the sizing
    // logic to the first layout pass.
    final boolean[] isFirstGlobalLayoutPass = {true};

    // The calculator button opens CalculatorActivity and exists only on pages built while the
    // calculator is enabled.
    if (isCalculatorEnabled()) {
      btnCalculator.setVisibility(View.VISIBLE);
      btnCalculator.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          activity.startActivity(new Intent(activity, CalculatorActivity.class));
        }
      });
    } else {
      btnCalculator.setVisibility(View.GONE);
    }

    // Answer types per the branch comments: 1 single choice, 2 several choices, 3 typed text, 4 a
    // typed number, 5 a typed number graded against a range.
    final int answerType = question.getAnswerType();

    // Only the several-choice type hides the spacer view.
    if (answerType == 2)
      vSpace.setVisibility(View.GONE);
    else
      vSpace.setVisibility(View.VISIBLE);

    final boolean isSingleAnswer = answerType == 1;

    // Only single-answer pages set the shared runnable; it reports this page's position to the
    // listener's onQuestionChanged when an option tap schedules it.
    if(isSingleAnswer) {
        quizRunnable = new Runnable() {
            @Override
            public void run() {
                listener.onQuestionChanged(position);
            }
        };
    }

    // Choice types show the option group and hide the input field; typed types do the reverse and
    // set its input type.
    switch (answerType) {
      case 5:
        //only numeric digits
        tvMultipleMsg.setVisibility(View.GONE);
        llOptionsGroup.setVisibility(View.GONE);
        answerEditText.setVisibility(View.VISIBLE);
        answerEditText.setInputType(InputType.TYPE_CLASS_NUMBER);
        answerEditText.setInputType(InputType.TYPE_NUMBER_FLAG_DECIMAL);
        // Allows digits, '.' and ',' so a typed value such as "2.5" can be entered for range
        // grading.
        answerEditText.setKeyListener(DigitsKeyListener.getInstance("0123456789.,"));
        break;
      case 4:
        //only numeric digits
        tvMultipleMsg.setVisibility(View.GONE);
        llOptionsGroup.setVisibility(View.GONE);
        answerEditText.setVisibility(View.VISIBLE);
        answerEditText.setInputType(InputType.TYPE_CLASS_NUMBER);
        answerEditText.setInputType(InputType.TYPE_NUMBER_FLAG_DECIMAL);
        // Accepts a sign and a decimal point, so "-3.25" is valid input for exact numeric grading.
        answerEditText.setKeyListener(DigitsKeyListener.getInstance(true, true));
        break;
      case 3:
        //(alphanumeric)
        tvMultipleMsg.setVisibility(View.GONE);
        llOptionsGroup.setVisibility(View.GONE);
        answerEditText.setVisibility(View.VISIBLE);
        // Free text, graded by a string compare that ignores case.
        answerEditText.setInputType(InputType.TYPE_CLASS_TEXT);
        break;
      case 2:
        //multianswer
        tvMultipleMsg.setVisibility(View.VISIBLE);
        llOptionsGroup.setVisibility(View.VISIBLE);
        answerEditText.setVisibility(View.GONE);
        break;
      case 1:
        //single answer
        tvMultipleMsg.setVisibility(View.GONE);
        llOptionsGroup.setVisibility(View.VISIBLE);
        answerEditText.setVisibility(View.GONE);
        break;
    }

    // Numbers pages from 1, so position 0 shows "Question 1".
    tvQuestionNo.setText("Question " + (position + 1));

    // A mark flag of "1" in any case shows the marked label, orange colour and marked icons; any
    // other value shows the mark-for-review state.
    if (!TextUtils.isEmpty(question.getMarked()) && question.getMarked().equalsIgnoreCase("1")) {
      tvMark.setText(R.string.marked);
      btnMark.setText(R.string.marked);
      tvMark.setTextColor(ContextCompat.getColor(activity, R.color.orange_new));
      btnMark.setTextColor(ContextCompat.getColor(activity, R.color.orange_new));
      tvMark.setCompoundDrawablesRelativeWithIntrinsicBounds(0, R.drawable.ic_mark_question_20dp, 0, 0);
      btnMark.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.ic_mark_question, 0, 0, 0);
      ivMark.setImageDrawable(activity.getResources().getDrawable(R.drawable.ic_mark_question_20dp));
    } else {
      ivMark.setImageDrawable(activity.getResources().getDrawable(R.drawable.ic_bookmark));
      tvMark.setText(R.string.mark_for_review);
      btnMark.setText(R.string.mark_for_review);
      tvMark.setTextColor(ContextCompat.getColor(activity, R.color.text_Blue));
      btnMark.setTextColor(ContextCompat.getColor(activity, R.color.text_Blue));
      tvMark.setCompoundDrawablesRelativeWithIntrinsicBounds(0, R.drawable.ic_bookmark_blue, 0, 0);
      btnMark.setCompoundDrawablesRelativeWithIntrinsicBounds(0,0,0,0);
    }

    // Question text with <img or <ol goes to the WebView when the layout has one; anything else is
    // turned into spans in the TextView.
    if (!TextUtils.isEmpty(question.getQues())) {
      if ((question.getQues().contains("<img") || question.getQues().contains("<ol")) && wvQues != null) {
          tvQues.setVisibility(View.GONE);
          wvQues.setVisibility(View.VISIBLE);
          // Wraps the HTML in bold, then in a full document, and caps each image at the page width
          // with a white background so wide images fit the screen.
          wvQues.loadDataWithBaseURL("",
              "<b>" + wrapHtml(question.getQues()
                  .replaceAll("<img ", "<img style='max-width: 100%; background-color:#FFFFFF' ")
                  .replaceAll("\"", "\"")) + "</b>", "text/html; charset=utf-8", "UTF-8", "");
          // With a WebViewClient set, links open inside this WebView rather than in another app.
          wvQues.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageFinished(WebView view, String url) {
              super.onPageFinished(view, url);

              mainLayout.getMeasuredHeight();
            }
          });
          // Returning true consumes the long press, so the WebView does not start its own
          // long-press handling such as text selection.
          wvQues.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
              return true;
            }
          });
          // Returning true consumes every touch event, so only the tap logic here reacts; an
          // ACTION_UP within the platform tap timeout plus 50 ms of the ACTION_DOWN opens the
          // whole question HTML in the image viewer.
          wvQues.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
              if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                lastTouchTime = System.currentTimeMillis();
              } else {
                if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                  long click = System.currentTimeMillis() - lastTouchTime;
                  if (click <= ViewConfiguration.getTapTimeout() + 50){
                    try {
                      String path = question.getQues();
                        AppUtils.Companion.openImageViewer(activity, path);
                    } catch (Exception e) {}
                  }
                }
              }
              return true;
            }
          });
      } else {
          // The black roboto face is used when the question has subscripts; otherwise the layout's
          // own typeface stays.
          if (question.getQues().contains("<sub>")) {
            tvQues.setTypeface(robotoBlackTypeface);
          }
          tvQues.setVisibility(View.VISIBLE);
          if (wvQues != null) {
            wvQues.setVisibility(View.GONE);
          }
          try {
            // Wraps sub and sup content in two <small> tags to shrink it further, so
            // "x<sup>2</sup>" becomes "x<sup><small><small>2</small></small></sup>" before it is
            // turned into spans.
            final String formattedQuestion = question.getQues().replaceAll("<sub>", "<sub><small><small>")
                  .replaceAll("</sub>", "</small></small></sub>")
                  .replaceAll("<sup>", "<sup><small><small>")
                  .replaceAll("</sup>", "</small></small></sup>");

              Spanned text = AppUtils.Companion.toSpanned(formattedQuestion);
              // The span text goes through AppUtils.trimSequence over its full length before it is
              // shown.
              tvQues.setText(new SpannableStringBuilder(AppUtils.Companion.trimSequence(text, 0, text.length())));
          } catch (Exception e) {
              // If formatting throws, the raw question HTML is shown as spans without the size
              // changes.
              tvQues.setText(AppUtils.Companion.toSpanned(question.getQues()));
          }

          // Sizes the question after layout, once the scroll view and its content have real
          // heights; the flag below confines the sizing to the first pass.
          scrollView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
              // The scroll range is the content's bottom minus the viewport height, so with
              // content bottom 1800 and height 1200 the view counts as at the bottom only past
              // 600.
              double scrollMax = scrollView.getChildAt(0).getBottom() - scrollView.getHeight();
              double scrollCurrent = scrollView.getScrollY();
              isAtBottom = scrollCurrent > scrollMax;

              if (isAtBottom) {
                DebugLog.e("Hello", "true");
              } else {
                DebugLog.e("Hello", "false");
              }

              if (isFirstGlobalLayoutPass[0]) {
                isFirstGlobalLayoutPass[0] = false;
                DisplayMetrics displayMetrics = new DisplayMetrics();
                int screenWidth = activity.getResources().getDisplayMetrics().widthPixels;
                int screenHeight = activity.getResources().getDisplayMetrics().heightPixels;

                double mainLayoutHeight = mainLayout.getMeasuredHeight();
                int quesAnswerHeight = llQuesAnswer.getMeasuredHeight();
                DebugLog.e("#Quiz", mainLayoutHeight-quesAnswerHeight+"screenH=" + mainLayoutHeight + "_screenW=" + quesAnswerHeight + "__" + pxToDp(screenHeight));
                DebugLog.e("#QuizHellogennhllY44Bottom", scrollView.getChildAt(0).getPaddingTop() + "___" + scrollView.getChildAt(0).getPaddingBottom());
                DebugLog.e("#QuizHellogerollY44", "" + scrollView.getHeight());
                DebugLog.e("#QuizHelloscrollVight44", (scrollView.getChildAt(0).getMeasuredHeight()+scrollView.getPaddingTop()+scrollView.getPaddingBottom())+"");
                DebugLog.e("#Quiz_____", mainLayoutHeight*0.1+"qA:" + llQuesAnswer.getMeasuredHeight()+"___withpadding"+(llQuesAnswer.getMeasuredHeightAndState()));
                  // If the content plus padding is taller than the scroll view, the question is
                  // clamped to 7 lines and "see more" is shown; otherwise it may take up to 500
                  // lines.
                  if(scrollView.getHeight() < (scrollView.getChildAt(0).getHeight()+scrollView.getPaddingTop()+scrollView.getPaddingBottom())) {
                  DebugLog.e("#Quiz_____", "true");
                  tvSeeMore.setVisibility(View.VISIBLE);
                  tvSeeMore.setMovementMethod(LinkMovementMethod.getInstance());
                  // ObjectAnimator calls setMaxLines through the "maxLines" property; duration 0
                  // applies the limit at once.
                  ObjectAnimator anim = ObjectAnimator.ofInt(tvQues, "maxLines", 7);
                  anim.setDuration(0).start();
                } else {
                  ObjectAnimator anim = ObjectAnimator.ofInt(tvQues, "maxLines", 500);
                  anim.setDuration(100).start();
                  tvSeeMore.setVisibility(View.GONE);
                  DebugLog.e("#Quiz_____", "qA:GONE");
                }
                  // Checked after the limit is set: a question of four lines or fewer hides "see
                  // more" and is enlarged to 23 sp, even after a clamp.
                  if (tvQues.getLineCount()<=4) {
                      tvSeeMore.setVisibility(View.GONE);
                      DebugLog.e("#Quiz_____", "qA:GONE");

                      tvQues.setTextSize(TypedValue.COMPLEX_UNIT_SP, 23);
                  }
              }

              tvQues.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
          });
          final TextView finalTvSeeMore = tvSeeMore;
          // Expands the question to 500 lines over 100 ms and hides the link, so the tap works
          // only once per page build.
          tvSeeMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
              TextView textView = tvQues;
              ObjectAnimator anim = ObjectAnimator.ofInt(textView, "maxLines", 500);
              anim.setDuration(100).start();

              finalTvSeeMore.setVisibility(View.GONE);
            }
          });
      }
    }

    // An option with <img goes to its WebView when one exists; otherwise newlines and <p> and <br>
    // tags are removed and sub and sup are shrunk, so "<p>H<sub>2</sub>O</p>" becomes
    // "H<sub><small><small>2</small></small></sub>O" in the roboto regular face.
    if (!TextUtils.isEmpty(question.getA())) {
      if (question.getA().contains("<img") && wvA != null) {
        tvA.setVisibility(View.GONE);
        wvA.setVisibility(View.VISIBLE);
        wvA.loadDataWithBaseURL("", "<p>" + wrapHtml(question.getA()) + "</p>", "text/html; charset=utf-8", "UTF-8", "");
        wvA.setOnLongClickListener(new View.OnLongClickListener() {
          @Override
          public boolean onLongClick(View v) {
            return true;
          }
        });
      } else {
        tvA.setVisibility(View.VISIBLE);
        if (wvA != null) {
          wvA.setVisibility(View.GONE);
        }
          String temp = question.getA().replaceAll("\n", "").replaceAll("</*p.*?>", "")
                  .replaceAll("</*br.*?>", "").replaceAll("<sub>", "<sub><small><small>")
                  .replaceAll("</sub>", "</small></small></sub>").replaceAll("<sup>", "<sup><small><small>")
                  .replaceAll("</sup>", "</small></small></sup>");
          if(temp.contains("<sub>"))
            tvA.setTypeface(robotoRegularTypeface);
        tvA.setText(AppUtils.Companion.toSpanned(temp));
      }
    }

    // Same rendering as option A for option B; an empty B, like an empty A, leaves its row
    // visible.
    if (!TextUtils.isEmpty(question.getB())) {
      if (question.getB().contains("<img") && wvB != null) {
        tvB.setVisibility(View.GONE);
        wvB.setVisibility(View.VISIBLE);
        wvB.loadDataWithBaseURL("", "<p>" + wrapHtml(question.getB()) + "</p>", "text/html; charset=utf-8", "UTF-8", "");
        wvB.setOnLongClickListener(new View.OnLongClickListener() {
          @Override
          public boolean onLongClick(View v) {
            return true;
          }
        });
      } else {
        tvB.setVisibility(View.VISIBLE);
        if (wvB != null) {
          wvB.setVisibility(View.GONE);
        }
          String temp = question.getB().replaceAll("\n", "").replaceAll("</*p.*?>", "")
                  .replaceAll("</*br.*?>", "").replaceAll("<sub>", "<sub><small><small>")
                  .replaceAll("</sub>", "</small></small></sub>").replaceAll("<sup>", "<sup><small><small>")
                  .replaceAll("</sup>", "</small></small></sup>");
          if(temp.contains("<sub>"))
              tvB.setTypeface(robotoRegularTypeface);
        tvB.setText(AppUtils.Companion.toSpanned(temp));
      }
    }

    // Same rendering as option A, but an empty C hides its whole row, so questions with fewer
    // options show fewer rows.
    if (!TextUtils.isEmpty(question.getC())) {
      if (question.getC().contains("<img") && wvC != null) {
        tvC.setVisibility(View.GONE);
        wvC.setVisibility(View.VISIBLE);
        wvC.loadDataWithBaseURL("", "<p>" + wrapHtml(question.getC()) + "</p>", "text/html; charset=utf-8", "UTF-8", "");
        wvC.setOnLongClickListener(new View.OnLongClickListener() {
          @Override
          public boolean onLongClick(View v) {
            return true;
          }
        });
      } else {
        tvC.setVisibility(View.VISIBLE);
        if (wvC != null) {
          wvC.setVisibility(View.GONE);
        }
          String temp =question.getC().replaceAll("\n", "").replaceAll("</*p.*?>", "")
                  .replaceAll("</*br.*?>", "").replaceAll("<sub>", "<sub><small><small>")
                  .replaceAll("</sub>", "</small></small></sub>").replaceAll("<sup>", "<sup><small><small>")
                  .replaceAll("</sup>", "</small></small></sup>");
          if(temp.contains("<sub>"))
              tvC.setTypeface(robotoRegularTypeface);
        tvC.setText(AppUtils.Companion.toSpanned(temp));
      }
    } else llOptionC.setVisibility(View.GONE);

    // Same rendering as option C for option D, hiding the row when D is empty.
    if (!TextUtils.isEmpty(question.getD())) {
      if (question.getD().contains("<img") && wvD != null) {
        tvD.setVisibility(View.GONE);
        wvD.setVisibility(View.VISIBLE);
        wvD.loadDataWithBaseURL("", "<p>" + wrapHtml(question.getD()) + "</p>", "text/html; charset=utf-8", "UTF-8", "");
        wvD.setOnLongClickListener(new View.OnLongClickListener() {
          @Override
          public boolean onLongClick(View v) {
            return true;
          }
        });
      } else {
        tvD.setVisibility(View.VISIBLE);
        if (wvD != null) {
          wvD.setVisibility(View.GONE);
        }
          String temp = question.getD().replaceAll("\n", "").replaceAll("</*p.*?>", "")
                  .replaceAll("</*br.*?>", "").replaceAll("<sub>", "<sub><small><small>")
                  .replaceAll("</sub>", "</small></small></sub>").replaceAll("<sup>", "<sup><small><small>")
                  .replaceAll("</sup>", "</small></small></sup>");
          if(temp.contains("<sub>"))
              tvD.setTypeface(robotoRegularTypeface);
        tvD.setText(AppUtils.Companion.toSpanned(temp));
      }
    } else llOptionD.setVisibility(View.GONE);

    // Same rendering as option C for option E, hiding the row when E is empty.
    if (!TextUtils.isEmpty(question.getE())) {
      if (question.getE().contains("<img") && wvE != null) {
        tvE.setVisibility(View.GONE);
        wvE.setVisibility(View.VISIBLE);
        wvE.loadDataWithBaseURL("", "<p>" + wrapHtml(question.getE()) + "</p>", "text/html; charset=utf-8", "UTF-8", "");
        wvE.setOnLongClickListener(new View.OnLongClickListener() {
          @Override
          public boolean onLongClick(View v) {
            return true;
          }
        });
      } else {
        tvE.setVisibility(View.VISIBLE);
        if (wvE != null) {
          wvE.setVisibility(View.GONE);
        }
          String temp = question.getE().replaceAll("\n", "").replaceAll("</*p.*?>", "")
                  .replaceAll("</*br.*?>", "").replaceAll("<sub>", "<sub><small><small>")
                  .replaceAll("</sub>", "</small></small></sub>").replaceAll("<sup>", "<sup><small><small>")
                  .replaceAll("</sup>", "</small></small></sup>");
          if(temp.contains("<sub>"))
              tvE.setTypeface(robotoRegularTypeface);
        tvE.setText(AppUtils.Companion.toSpanned(temp));
      }
    } else llOptionE.setVisibility(View.GONE);

    // Toggles option A; in single-answer mode the other four rows are cleared first but A's own
    // selection is kept, so the toggle below still sees whether A was selected.
    llOptionA.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        if (isSingleAnswer) {
          // Clears every answer in the Question before the toggle, so a single-answer question
          // holds at most the letter chosen now.
          question.clearAnswers();
          tvB.setTypeface(getRegularTypeface(question.getB()));
          tvOptionBLabel.setTypeface(regularTypeface);
          llOptionB.setSelected(false);
          tvOptionBLabel.setTextColor(ContextCompat.getColor(activity, R.color.gray));
          tvOptionCLabel.setTextColor(ContextCompat.getColor(activity, R.color.gray));
          tvOptionDLabel.setTextColor(ContextCompat.getColor(activity, R.color.gray));
          tvOptionELabel.setTextColor(ContextCompat.getColor(activity, R.color.gray));

          tvC.setTypeface(getRegularTypeface(question.getC()));
          tvOptionCLabel.setTypeface(regularTypeface);
          llOptionC.setSelected(false);

          tvD.setTypeface(getRegularTypeface(question.getD()));
          tvOptionDLabel.setTypeface(regularTypeface);
          llOptionD.setSelected(false);

          tvE.setTypeface(getRegularTypeface(question.getE()));
          tvOptionELabel.setTypeface(regularTypeface);
          llOptionE.setSelected(false);
        }
        // Deselecting reports false to the listener and unmarks A; selecting reports true, marks A
        // and bolds it.
        if (llOptionA.isSelected()) {
          listener.onMarkChanged(false);
          question.unMarkAnswer("A");
          tvA.setTypeface(getRegularTypeface(question.getA()));
          tvOptionALabel.setTextColor(ContextCompat.getColor(activity, R.color.gray));
          tvOptionALabel.setTypeface(regularTypeface);
          llOptionA.setBackgroundResource(R.drawable.blue_bg_selector);
          llOptionA.setSelected(false);
        } else {
          listener.onMarkChanged(true);
          question.markAnswer("A");
          tvA.setTypeface(getBoldTypeface(question.getA()));
          tvOptionALabel.setTypeface(boldBlackTypeface);
          tvOptionALabel.setTextColor(ContextCompat.getColor(activity, R.color.pure_black));
          llOptionA.setSelected(true);
          // In practice mode a single-answer tap grades at once through the check button, which
          // also removes every option handler, so later taps on this page do nothing until it is
          // rebuilt.
          if(isSingleAnswer && practiceMode) {
            btnCheck.performClick();
            if(autoAdvance) {
              handler.removeCallbacks(quizRunnable);
              // Removing the runnable before posting it keeps one pending advance however fast the
              // options are tapped.
              handler.postDelayed(quizRunnable, toastDelay);
            }
          }
          DebugLog.e("test", isSingleAnswer+"___"+question.getState()+"__"+autoAdvance);
          // After a wrong grading the state is 55 and this second post is skipped; in other cases
          // the removal above still leaves one pending copy.
          if(isSingleAnswer && listener != null && question.getState() != 55 && autoAdvance) {
            handler.removeCallbacks(quizRunnable);
            handler.postDelayed(quizRunnable, toastDelay);
          }
        }
        // Without auto-advance, any tap on a page other than the last asks the listener to move
        // on, for selection and deselection alike.
        if (listener != null && position != getCount() - 1) {
          if(!autoAdvance)
            listener.onNextRequested();
        }
      }
    });

    // Same toggle and grading flow as option A, with B as the toggled option and the other four
    // rows cleared in single-answer mode.
    llOptionB.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        if (isSingleAnswer) {
          question.clearAnswers();
          tvA.setTypeface(getRegularTypeface(question.getA()));
          tvOptionALabel.setTypeface(regularTypeface);
          tvOptionALabel.setTextColor(ContextCompat.getColor(activity, R.color.gray));
          tvOptionCLabel.setTextColor(ContextCompat.getColor(activity, R.color.gray));
          tvOptionDLabel.setTextColor(ContextCompat.getColor(activity, R.color.gray));
          tvOptionELabel.setTextColor(ContextCompat.getColor(activity, R.color.gray));
          llOptionA.setSelected(false);

          tvC.setTypeface(getRegularTypeface(question.getC()));
          tvOptionCLabel.setTypeface(regularTypeface);
          llOptionC.setSelected(false);

          tvD.setTypeface(getRegularTypeface(question.getD()));
          tvOptionDLabel.setTypeface(regularTypeface);
          llOptionD.setSelected(false);

          tvE.setTypeface(getRegularTypeface(question.getE()));
          tvOptionELabel.setTypeface(regularTypeface);
          llOptionE.setSelected(false);
        }
        if (llOptionB.isSelected()) {
          listener.onMarkChanged(false);
          question.unMarkAnswer("B");
          tvB.setTypeface(getRegularTypeface(question.getB()));
          tvOptionBLabel.setTypeface(regularTypeface);
          llOptionB.setBackgroundResource(R.drawable.blue_bg_selector);
          tvB.setTypeface(getRegularTypeface(question.getB()));
          tvOptionBLabel.setTypeface(regularTypeface);
          llOptionB.setSelected(false);
        } else {
          listener.onMarkChanged(true);
          question.markAnswer("B");
          tvB.setTypeface(getBoldTypeface(question.getB()));
          tvOptionBLabel.setTypeface(boldBlackTypeface);
          tvOptionBLabel.setTextColor(ContextCompat.getColor(activity, R.color.pure_black));
          llOptionB.setSelected(true);
          if(isSingleAnswer && practiceMode) {
            btnCheck.performClick();
            if(autoAdvance) {
              handler.removeCallbacks(quizRunnable);
              handler.postDelayed(quizRunnable, toastDelay);
            }
          }
          if(isSingleAnswer && listener != null && question.getState() != 55 && autoAdvance) {
            handler.removeCallbacks(quizRunnable);
            handler.postDelayed(quizRunnable, toastDelay);
          }
        }
        if (listener != null && position != getCount() - 1) {
          if(!autoAdvance)
            listener.onNextRequested();
        }
      }
    });

    // Same toggle and grading flow as option A, with C as the toggled option.
    llOptionC.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        if (isSingleAnswer) {
          question.clearAnswers();
          tvA.setTypeface(getRegularTypeface(question.getA()));
          tvOptionALabel.setTypeface(regularTypeface);
          llOptionA.setSelected(false);

          tvB.setTypeface(getRegularTypeface(question.getB()));
          tvOptionBLabel.setTypeface(regularTypeface);
          llOptionB.setSelected(false);

          tvD.setTypeface(getRegularTypeface(question.getD()));
          tvOptionDLabel.setTypeface(regularTypeface);
          llOptionD.setSelected(false);

          tvE.setTypeface(getRegularTypeface(question.getE()));
          tvOptionELabel.setTypeface(regularTypeface);
          llOptionE.setSelected(false);

          tvOptionALabel.setTextColor(ContextCompat.getColor(activity, R.color.gray));
          tvOptionBLabel.setTextColor(ContextCompat.getColor(activity, R.color.gray));
          tvOptionDLabel.setTextColor(ContextCompat.getColor(activity, R.color.gray));
          tvOptionELabel.setTextColor(ContextCompat.getColor(activity, R.color.gray));
        }
        if (llOptionC.isSelected()) {
          listener.onMarkChanged(false);
          question.unMarkAnswer("C");
          tvC.setTypeface(getRegularTypeface(question.getC()));
          tvOptionCLabel.setTypeface(regularTypeface);
          llOptionC.setBackgroundResource(R.drawable.blue_bg_selector);
          llOptionC.setSelected(false);
        } else {
          listener.onMarkChanged(true);
          question.markAnswer("C");
          tvC.setTypeface(getBoldTypeface(question.getC()));
          tvOptionCLabel.setTypeface(boldBlackTypeface);
          tvOptionCLabel.setTextColor(ContextCompat.getColor(activity, R.color.pure_black));
          llOptionC.setSelected(true);
          if(isSingleAnswer && practiceMode) {
            btnCheck.performClick();
            if(autoAdvance) {
              handler.removeCallbacks(quizRunnable);
              handler.postDelayed(quizRunnable, toastDelay);
            }
          }
          if(isSingleAnswer && listener != null && question.getState() != 55 && autoAdvance) {
            handler.removeCallbacks(quizRunnable);
            handler.postDelayed(quizRunnable, toastDelay);
          }
        }
        if (listener != null && position != getCount() - 1) {
          if(!autoAdvance)
            listener.onNextRequested();
        }
      }
    });

    // Same toggle and grading flow as option A, with D as the toggled option.
    llOptionD.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        if (isSingleAnswer) {
          question.clearAnswers();
          tvA.setTypeface(getRegularTypeface(question.getA()));
          tvOptionALabel.setTypeface(regularTypeface);
          llOptionA.setSelected(false);

          tvB.setTypeface(getRegularTypeface(question.getB()));
          tvOptionBLabel.setTypeface(regularTypeface);
          llOptionB.setSelected(false);

          tvC.setTypeface(getRegularTypeface(question.getC()));
          tvOptionCLabel.setTypeface(regularTypeface);
          llOptionC.setSelected(false);

          tvE.setTypeface(getRegularTypeface(question.getE()));
          tvOptionELabel.setTypeface(regularTypeface);
          llOptionE.setSelected(false);

          tvOptionALabel.setTextColor(ContextCompat.getColor(activity, R.color.gray));
          tvOptionCLabel.setTextColor(ContextCompat.getColor(activity, R.color.gray));
          tvOptionBLabel.setTextColor(ContextCompat.getColor(activity, R.color.gray));
          tvOptionELabel.setTextColor(ContextCompat.getColor(activity, R.color.gray));
        }

        if (llOptionD.isSelected()) {
          listener.onMarkChanged(false);
          question.unMarkAnswer("D");
          tvD.setTypeface(getRegularTypeface(question.getD()));
          tvOptionDLabel.setTypeface(regularTypeface);
          llOptionD.setBackgroundResource(R.drawable.blue_bg_selector);
          llOptionD.setSelected(false);
        } else {
          listener.onMarkChanged(true);
          question.markAnswer("D");
          tvD.setTypeface(getBoldTypeface(question.getD()));
          tvOptionDLabel.setTypeface(boldBlackTypeface);
          tvOptionDLabel.setTextColor(ContextCompat.getColor(activity, R.color.pure_black));
          llOptionD.setSelected(true);
          if(isSingleAnswer && practiceMode) {
            btnCheck.performClick();
            if(autoAdvance) {
              handler.removeCallbacks(quizRunnable);
              handler.postDelayed(quizRunnable, toastDelay);
            }
          }
          if(isSingleAnswer && listener != null && question.getState() != 55 && autoAdvance) {
            handler.removeCallbacks(quizRunnable);
            handler.postDelayed(quizRunnable, toastDelay);
          }
        }
        if (listener != null && position != getCount() - 1) {
          if(!autoAdvance)
            listener.onNextRequested();
        }
      }
    });

    // Same toggle and grading flow as option A, with E as the toggled option.
    llOptionE.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        if (isSingleAnswer) {
          question.clearAnswers();
          tvA.setTypeface(getRegularTypeface(question.getA()));
          tvOptionALabel.setTypeface(regularTypeface);
          llOptionA.setSelected(false);

          tvB.setTypeface(getRegularTypeface(question.getB()));
          tvOptionBLabel.setTypeface(regularTypeface);
          llOptionB.setSelected(false);

          tvC.setTypeface(getRegularTypeface(question.getC()));
          tvOptionCLabel.setTypeface(regularTypeface);
          llOptionC.setSelected(false);

          tvD.setTypeface(getRegularTypeface(question.getD()));
          tvOptionDLabel.setTypeface(regularTypeface);
          llOptionD.setSelected(false);

          tvOptionALabel.setTextColor(ContextCompat.getColor(activity, R.color.gray));
          tvOptionBLabel.setTextColor(ContextCompat.getColor(activity, R.color.gray));
          tvOptionDLabel.setTextColor(ContextCompat.getColor(activity, R.color.gray));
          tvOptionCLabel.setTextColor(ContextCompat.getColor(activity, R.color.gray));
        }

        if (llOptionE.isSelected()) {
          listener.onMarkChanged(false);
          question.unMarkAnswer("E");
          tvE.setTypeface(getRegularTypeface(question.getE()));
          tvOptionELabel.setTypeface(regularTypeface);
          llOptionE.setBackgroundResource(R.drawable.blue_bg_selector);
          llOptionE.setSelected(false);
        } else {
          listener.onMarkChanged(true);
          question.markAnswer("E");
          tvE.setTypeface(getBoldTypeface(question.getE()));
          tvOptionELabel.setTypeface(boldBlackTypeface);
          tvOptionELabel.setTextColor(ContextCompat.getColor(activity, R.color.pure_black));
          llOptionE.setSelected(true);
          if(isSingleAnswer && practiceMode) {
            btnCheck.performClick();
            if(autoAdvance) {
              handler.removeCallbacks(quizRunnable);
              handler.postDelayed(quizRunnable, toastDelay);
            }
          }
          if(isSingleAnswer && listener != null && question.getState() != 55 && autoAdvance) {
            handler.removeCallbacks(quizRunnable);
            handler.postDelayed(quizRunnable, toastDelay);
          }
        }
        if (listener != null && position != getCount() - 1) {
          if(!autoAdvance)
            listener.onNextRequested();
        }
      }
    });

    // Stores the typed answer after every edit; the watcher is added before any stored answer is
    // restored below, so restoring text also passes through it.
    answerEditText.addTextChangedListener(new TextWatcher() {
      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {

      }

      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {

      }

      @Override
      public void afterTextChanged(Editable editable) {
        // Any non-empty text is handed to editTextAnswer whole; clearing the field resets its
        // background and clears the Question's answers.
        if (editable.length() != 0) {
          question.editTextAnswer(editable.toString());
        } else {
          answerEditText.setBackgroundResource(R.color.white);
          question.clearAnswers();
        }
      }
    });

    // Toggles the review mark: the state is read back from btnMark's label, so the two literals
    // here must match the strings R.string.mark_for_review and R.string.marked.
    ivMark.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        analytics.logEvent("TestScr_mark_for_review", null);

        // Starts at 1, so if the label matches neither literal no branch runs, nothing changes
        // locally, and 1 is still sent.
        int selectedValue = 1;

        if (btnMark.getText().toString().equalsIgnoreCase("Mark for review")) {
          question.setMarked("1");
          selectedValue = 1;
          tvMark.setText(R.string.marked);
          btnMark.setText(R.string.marked);
          tvMark.setTextColor(ContextCompat.getColor(activity, R.color.orange_new));
          btnMark.setTextColor(ContextCompat.getColor(activity, R.color.orange_new));
          tvMark.setCompoundDrawablesRelativeWithIntrinsicBounds(0, R.drawable.ic_mark_question_20dp, 0, 0);
          btnMark.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.ic_mark_question, 0, 0, 0);
          ivMark.setImageDrawable(activity.getResources().getDrawable(R.drawable.ic_mark_question_20dp));
          mark.setVisibility(View.VISIBLE);
          tvMarked.setText(R.string.marked_for_review);
          // The confirmation card is hidden 1200 ms after marking and 1000 ms after unmarking.
          new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
              mark.setVisibility(View.INVISIBLE);
            }
          }, 1200);

        } else if (btnMark.getText().equals("Marked")) {
          question.setMarked("0");
          tvMarked.setText("Unmarked");
          mark.setVisibility(View.VISIBLE);
          new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
              mark.setVisibility(View.INVISIBLE);
            }
          }, 1000);


          tvMark.setText(R.string.mark_for_review);
          btnMark.setText(R.string.mark_for_review);
          tvMark.setTextColor(ContextCompat.getColor(activity, R.color.text_Blue));
          btnMark.setTextColor(ContextCompat.getColor(activity, R.color.text_Blue));
          tvMark.setCompoundDrawablesRelativeWithIntrinsicBounds(0, R.drawable.ic_bookmark, 0, 0);
          btnMark.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0);
          ivMark.setImageDrawable(activity.getResources().getDrawable(R.drawable.ic_bookmark));

          selectedValue = 0;
        }

        // Without a quiz id the mark change stays local to the Question.
        if (TextUtils.isEmpty(quizId))
          return;

        // Sends the quiz and question ids, 1 for marked or 0 for unmarked, and the session token;
        // both response callbacks are empty, so a failed request leaves the local mark as it is.
        final CommonParams params = new CommonParams.Builder()
            .add("quizid", quizId)
            .add("QuestionId", question.getId())
            .add("selectedValue", selectedValue)
            .add("token", userSession.getToken())
            .add("apiKey", "YOUR_API_KEY")
            .build();
        RestClient.getNewApiInterface().markForReview(params.getMap())
            .enqueue(new ResponseResolver<StatusMessage>(activity, "Test_OneTime_SaveQuestionsAnswerMarkForReview", params.toString()) {
              @Override
              public void success(StatusMessage message) { }
              @Override
              public void failure(APIError error) { }
            });
      }
    });

    // Delegates to ivMark's click handling.
    cvMark.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        ivMark.performClick();
      }
    });

    // Sends a discuss request for this question; the two extra ResponseResolver flags are passed
    // through to it unchanged.
    cvDiscuss.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        final CommonParams params = new CommonParams.Builder()
            .add("token", userSession.getToken())
            .add("apiKey", "YOUR_API_KEY")
            .add("QuizId", quizId == null ? "" : quizId)
            .add("QuestionId", question.getId())
            .build();
        RestClient.getNewApiInterface().discussQuestion(params.getMap())
            .enqueue(new ResponseResolver<StatusMessage>(activity, true, true, "Forum_DiscussQuestion", params.toString()) {
              @Override
              public void success(StatusMessage message) {
                // A blocked reply whose message has a link opens its first link through AppUtils,
                // showing a generic error toast if that throws; a message without a link appears
                // in a one-button dialog.
                if (message.isBlocked()) {
                  String text = message.getMessage();
                  if(!TextUtils.isEmpty(text) && text.contains("href")) {
                    try {
                      AppUtils.Companion.openFirstLink(text, activity);
                    } catch (Exception e) {
                      e.printStackTrace();
                      Toast.makeText(activity, R.string.something_went_wrong, Toast.LENGTH_SHORT).show();
                    }
                  }
                  else {
                      CommonAlertDialog.create(activity)
                              .showDialog(null, message.getMessage(), "OK", true,
                                      new CommonAlertDialog.ButtonClickListener() {
                                          @Override
                                          public void onButtonClick() {
                                          }
                                      });
                  }
                }
                else if (!TextUtils.isEmpty(message.getForumId())) {
                  // An unblocked reply with a forum id offers a two-button dialog; only the
                  // secondary callback acts, opening the forum question.
                  TwoButtonDialog.create(activity).showDialog(null, activity.getString(R.string.discuss_test_que_success),
                      activity.getString(R.string.view), activity.getString(R.string.cancel), false,
                       new TwoButtonDialog.ConfirmCallback() {
                         @Override
                         public void onPrimaryClick() {
                         }

                         @Override
                         public void onSecondaryClick() {
                           // Opens QuestionActivity on the returned forum id with its share dialog
                           // flag set and its answer dialog flag cleared.
                           Bundle bundle1 = new Bundle();
                           bundle1.putString("forum_id", message.getForumId());
                           bundle1.putBoolean("OpenAnswerDialog", false);
                           bundle1.putBoolean("ShareQuestionDialog", true);

                           Intent intent = new Intent(activity, QuestionActivity.class);
                           intent.putExtras(bundle1);

                           // FLAG_ACTIVITY_REORDER_TO_FRONT is set only when REORDER_TASKS is
                           // granted; otherwise the intent carries no flags.
                           if (ContextCompat.checkSelfPermission(activity, Manifest.permission.REORDER_TASKS) == PackageManager.PERMISSION_GRANTED) {
                             intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                           }

                           activity.startActivity(intent);
                           AppUtils.Companion.logQuesClick(activity, TestActivity.class.getSimpleName());
                         }
                       });
                }
              }

              @Override
              public void failure(APIError error) { }
            });
      }
    });

    // Grades the stored answer once and locks the page: swaps the button rows, notifies the
    // listener, compares by answer type, sets score and state, colours the chosen options, removes
    // option handlers for choice types, and shows the solution and difficulty.
    final View.OnClickListener checkClickListener = new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        String testInput = question.getAnswerString();

        // With no stored answer nothing happens, so a page with no selection stays ungraded.
        if (TextUtils.isEmpty(testInput))
          return;

        btnCheck.setVisibility(View.GONE);
        llPracticeButton.setVisibility(View.VISIBLE);
        llOneTimePractice.setVisibility(View.GONE);

        int checkedAnswerType = question.getAnswerType();
        // The answer-key row is revealed for every type except single choice, which marks the
        // correct option in place instead.
        if (checkedAnswerType != 1)
          llAnswer.setVisibility(View.VISIBLE);

        if (listener != null) {
          listener.onAnswered();
        }


        switch (checkedAnswerType) {
          case 5: {
            // The stored answer is "from,to" and the range is inclusive; a missing or non-numeric
            // bound counts as 0, and non-numeric input is wrong. For example, answer "2.5,3.5"
            // accepts 2.5, 3 and 3.5.
            String[] answerArr = question.getAnswer().split(",");
            double from = AppUtils.Companion.isNumeric(answerArr[0])? Double.parseDouble(answerArr[0]) : 0;
            double to = answerArr.length>1 && AppUtils.Companion.isNumeric(answerArr[1])? Double.parseDouble(answerArr[1]) : 0;

            double editTextValue = AppUtils.Companion.isNumeric(testInput)? Double.parseDouble(testInput) : 0;
            // The isNumeric test keeps non-numeric input wrong even when the range holds 0: with
            // answer "-1,1" and input "abc" the parsed value 0 would fall inside, but the grading
            // is wrong.
            if (AppUtils.Companion.isNumeric(testInput) && from <= editTextValue && to >= editTextValue) {
              answerEditText.setBackgroundResource(R.drawable.green_border);
              // Score becomes the full marks on a right answer and minus the penalty on a wrong
              // one, both parsed from the Question's strings.
              question.setScore(Double.parseDouble(question.getMarks()));
              // The state changes only on the first grading; a rebuilt page that grades again
              // keeps its first result and shows no toast.
              if(question.getState() != 5 && question.getState() != 55) {

                  question.setState(5);
                  showPracticeToast(question);
              }
            }  else {
              answerEditText.setBackgroundResource(R.drawable.button_rounded_corner_red);
              question.setScore(0-Double.parseDouble(question.getNegative()));

              if(question.getState() != 5&& question.getState() != 55) {
                question.setState(55);
                showIncorrectToast(question);
              }
            }
            // Locks the field after grading so the graded answer cannot be edited.
            answerEditText.setEnabled(false);
            answerEditText.setFocusable(false);
            break;
          }
          // Exact numeric match after parsing, so "2.50" matches a key of "2.5"; a non-numeric key
          // counts as 0, but non-numeric input is always wrong.
          case 4: {
            double testData = AppUtils.Companion.isNumeric(question.getAnswer()) ? Double.parseDouble(question.getAnswer()) : 0;
            double inputTestData = AppUtils.Companion.isNumeric(testInput) ? Double.parseDouble(testInput) : 0;
            if (AppUtils.Companion.isNumeric(testInput) && inputTestData == testData) {
              answerEditText.setBackgroundResource(R.drawable.green_border);
              question.setScore(Double.parseDouble(question.getMarks()));
              if(question.getState() != 5 && question.getState() != 55) {
                question.setState(5);
                showPracticeToast(question);
              }
            } else {
              answerEditText.setBackgroundResource(R.drawable.button_rounded_corner_red);
              question.setScore(0-Double.parseDouble(question.getNegative()));

              if(question.getState() != 5&& question.getState() != 55) {
                question.setState(55);
                showIncorrectToast(question);
              }
            }
            answerEditText.setEnabled(false);
            answerEditText.setFocusable(false);
            break;
          }
          // Case-insensitive whole-string match with no trimming, so "paris" matches "Paris" but
          // "Paris " does not.
          case 3:
            String myTestData = question.getAnswer();
            if (testInput.equalsIgnoreCase(myTestData)) {
              answerEditText.setBackgroundResource(R.drawable.green_border);
              question.setScore(Double.parseDouble(question.getMarks()));
              if(question.getState() != 5 && question.getState() != 55) {
                question.setState(5);
                showPracticeToast(question);
              }
            } else {
              answerEditText.setBackgroundResource(R.drawable.button_rounded_corner_red);
              question.setScore(0-Double.parseDouble(question.getNegative()));

              if(question.getState() != 5&& question.getState() != 55) {
                question.setState(55);
                showIncorrectToast(question);
              }
            }
            answerEditText.setEnabled(false);
            answerEditText.setFocusable(false);
            break;
          // Correct only when the whole answer string equals the key apart from case; every chosen
          // letter then gets the same green or red style, and the correct letters are not shown
          // separately.
          case 2:
            int toastGreenBg = R.drawable.green_border;
            int toastRedBg = R.drawable.button_rounded_corner_red;

            int emoji;
            int BgColor;
            int FontColor;
            if (testInput.equalsIgnoreCase(question.getAnswer())) {
              BgColor = toastGreenBg;
              FontColor = correctColor;
              question.setScore(Double.parseDouble(question.getMarks()));

              if(question.getState() != 5&& question.getState() != 55) {
                question.setState(5);
                showPracticeToast(question);
              }
              emoji = R.string.correct_answer_emoji;
            } else {
              BgColor = toastRedBg;
              FontColor = wrongColor;
              question.setScore(0 - Double.parseDouble(question.getNegative()));
              if(question.getState() != 5&& question.getState() != 55) {
                question.setState(55);
                showIncorrectToast(question);
              }
              emoji = R.string.your_answer_emoji;
            }

            // A letter counts as chosen when it appears in the answer string in either case.
            if (testInput.contains("A") || testInput.contains("a")) {
              llOptionA.setBackgroundResource(BgColor);
              tvA.setTypeface(getBoldTypeface(question.getA()));
              tvA.setTextColor(FontColor);
              tvOptionALabel.setTypeface(boldBlackTypeface);
              tvOptionALabel.setTextColor(FontColor);
              llOptionA.setSelected(true);
              tvOptionAStatus.setText(emoji);
              tvOptionAStatus.setVisibility(View.VISIBLE);
            }
            if (testInput.contains("B") || testInput.contains("b")) {
              llOptionB.setBackgroundResource(BgColor);
              tvB.setTypeface(getBoldTypeface(question.getB()));
              tvB.setTextColor(FontColor);
              tvOptionBLabel.setTypeface(boldBlackTypeface);
              tvOptionBLabel.setTextColor(FontColor);
              llOptionB.setSelected(true);
              tvOptionBStatus.setText(emoji);
              tvOptionBStatus.setVisibility(View.VISIBLE);
            }
            if (testInput.contains("C") || testInput.contains("c")) {
              llOptionC.setBackgroundResource(BgColor);
              tvC.setTypeface(getBoldTypeface(question.getC()));
              tvC.setTextColor(FontColor);
              tvOptionCLabel.setTypeface(boldBlackTypeface);
              tvOptionCLabel.setTextColor(FontColor);
              llOptionC.setSelected(true);
              tvOptionCStatus.setText(emoji);
              tvOptionCStatus.setVisibility(View.VISIBLE);
            }
            if (testInput.contains("D") || testInput.contains("d")) {
              llOptionD.setBackgroundResource(BgColor);
              tvD.setTypeface(getBoldTypeface(question.getD()));
              tvD.setTextColor(FontColor);
              tvOptionDLabel.setTypeface(boldBlackTypeface);
              tvOptionDLabel.setTextColor(FontColor);
              llOptionD.setSelected(true);
              tvOptionDStatus.setText(emoji);
              tvOptionDStatus.setVisibility(View.VISIBLE);
            }
            if (testInput.contains("E") || testInput.contains("e")) {
              llOptionE.setBackgroundResource(BgColor);
              tvE.setTypeface(getBoldTypeface(question.getE()));
              tvE.setTextColor(FontColor);
              tvOptionELabel.setTypeface(boldBlackTypeface);
              tvOptionELabel.setTextColor(FontColor);
              llOptionE.setSelected(true);
              tvOptionEStatus.setText(emoji);
              tvOptionEStatus.setVisibility(View.VISIBLE);
            }
            // Removing the option handlers freezes the graded selection until the page is rebuilt.
            llOptionA.setOnClickListener(null);
            llOptionB.setOnClickListener(null);
            llOptionC.setOnClickListener(null);
            llOptionD.setOnClickListener(null);
            llOptionE.setOnClickListener(null);
            break;
          // Correct only when the answer string equals the key apart from case; the chosen option
          // takes the result colour and the other four rows go back to the default background and
          // lose selection.
          case 1:
            int greenBg = R.drawable.green_border;
            int redBg = R.drawable.button_rounded_corner_red;
            int correct = correctColor;
            int wrong = wrongColor;

            int myColor;
            int myBg;
            boolean isCorrect;

            if (testInput.equalsIgnoreCase(question.getAnswer())) {
              myBg = greenBg;
              myColor = correct;
              isCorrect = true;
                if(question.getState() != 5&& question.getState() != 55) {
                    question.setState(5);
                    showPracticeToast(question);
                }
                question.setScore(Double.parseDouble(question.getMarks()));
              emoji = R.string.correct_answer_emoji;
            } else {
              myBg = redBg;
              myColor = wrong;
                question.setScore(0-Double.parseDouble(question.getNegative()));
                if(question.getState() != 5&& question.getState() != 55) {
                    question.setState(55);
                    showIncorrectToast(question);
                }

              emoji = R.string.your_answer_emoji;
              isCorrect = false;
            }
            // Chosen letters are matched in upper case only here, while the key letters below
            // match in either case.
            if (testInput.contains("A")) {
              llOptionA.setBackgroundResource(myBg);
              tvA.setTypeface(getBoldTypeface(question.getA()));
              tvA.setTextColor(myColor);
              tvOptionALabel.setTypeface(boldBlackTypeface);
              tvOptionALabel.setTextColor(myColor);
              llOptionA.setSelected(true);

              llOptionB.setBackgroundResource(R.drawable.blue_bg_selector);
              llOptionC.setBackgroundResource(R.drawable.blue_bg_selector);
              llOptionD.setBackgroundResource(R.drawable.blue_bg_selector);
              llOptionE.setBackgroundResource(R.drawable.blue_bg_selector);
              llOptionB.setSelected(false);
              llOptionC.setSelected(false);
              llOptionD.setSelected(false);
              llOptionE.setSelected(false);
              tvOptionAStatus.setText(emoji);
              tvOptionAStatus.setVisibility(View.VISIBLE);
            }
            if (testInput.contains("B")) {
              llOptionB.setBackgroundResource(myBg);
              tvB.setTypeface(getBoldTypeface(question.getB()));
              tvB.setTextColor(myColor);
              tvOptionBLabel.setTypeface(boldBlackTypeface);
              tvOptionBLabel.setTextColor(myColor);
              llOptionB.setSelected(true);

              llOptionA.setBackgroundResource(R.drawable.blue_bg_selector);
              llOptionC.setBackgroundResource(R.drawable.blue_bg_selector);
              llOptionD.setBackgroundResource(R.drawable.blue_bg_selector);
              llOptionE.setBackgroundResource(R.drawable.blue_bg_selector);
              llOptionA.setSelected(false);
              llOptionC.setSelected(false);
              llOptionD.setSelected(false);
              llOptionE.setSelected(false);
              tvOptionBStatus.setText(emoji);
              tvOptionBStatus.setVisibility(View.VISIBLE);
            }
            if (testInput.contains("C")) {
              llOptionC.setBackgroundResource(myBg);
              tvC.setTypeface(getBoldTypeface(question.getC()));
              tvC.setTextColor(myColor);
              tvOptionCLabel.setTypeface(boldBlackTypeface);
              tvOptionCLabel.setTextColor(myColor);
              llOptionC.setSelected(true);

              llOptionA.setBackgroundResource(R.drawable.blue_bg_selector);
              llOptionB.setBackgroundResource(R.drawable.blue_bg_selector);
              llOptionD.setBackgroundResource(R.drawable.blue_bg_selector);
              llOptionE.setBackgroundResource(R.drawable.blue_bg_selector);
              llOptionA.setSelected(false);
              llOptionB.setSelected(false);
              llOptionD.setSelected(false);
              llOptionE.setSelected(false);
              tvOptionCStatus.setText(emoji);
              tvOptionCStatus.setVisibility(View.VISIBLE);
            }
            if (testInput.contains("D")) {
              llOptionD.setBackgroundResource(myBg);
              tvD.setTypeface(getBoldTypeface(question.getD()));
              tvD.setTextColor(myColor);
              tvOptionDLabel.setTypeface(boldBlackTypeface);
              tvOptionDLabel.setTextColor(myColor);
              llOptionD.setSelected(true);

              llOptionA.setBackgroundResource(R.drawable.blue_bg_selector);
              llOptionB.setBackgroundResource(R.drawable.blue_bg_selector);
              llOptionC.setBackgroundResource(R.drawable.blue_bg_selector);
              llOptionE.setBackgroundResource(R.drawable.blue_bg_selector);
              llOptionA.setSelected(false);
              llOptionB.setSelected(false);
              llOptionC.setSelected(false);
              llOptionE.setSelected(false);
              tvOptionDStatus.setText(emoji);
              tvOptionDStatus.setVisibility(View.VISIBLE);
            }
            if (testInput.contains("E")) {
              llOptionE.setBackgroundResource(myBg);
              tvE.setTypeface(getBoldTypeface(question.getE()));
              tvE.setTextColor(myColor);
              tvOptionELabel.setTypeface(boldBlackTypeface);
              tvOptionELabel.setTextColor(myColor);
              llOptionE.setSelected(true);

              llOptionA.setBackgroundResource(R.drawable.blue_bg_selector);
              llOptionB.setBackgroundResource(R.drawable.blue_bg_selector);
              llOptionC.setBackgroundResource(R.drawable.blue_bg_selector);
              llOptionD.setBackgroundResource(R.drawable.blue_bg_selector);
              llOptionA.setSelected(false);
              llOptionB.setSelected(false);
              llOptionC.setSelected(false);
              llOptionD.setSelected(false);
              tvOptionEStatus.setText(emoji);
              tvOptionEStatus.setVisibility(View.VISIBLE);
            }
            // On a wrong answer the key's letters are also highlighted: with key "B" and choice
            // "A", A keeps the red style and the your-answer label while B turns green with the
            // correct-answer label.
            if (!isCorrect) {
              String correctAnswer = question.getAnswer();
              if (correctAnswer.contains("A") || correctAnswer.contains("a")) {
                llOptionA.setBackgroundResource(R.drawable.green_border);
                tvA.setTypeface(getBoldTypeface(question.getA()));
                tvA.setTextColor(correct);
                tvOptionALabel.setTypeface(boldBlackTypeface);
                tvOptionALabel.setTextColor(correct);
                llOptionA.setSelected(true);
                tvOptionAStatus.setText(R.string.correct_answer_without_emoji);
                tvOptionAStatus.setVisibility(View.VISIBLE);
              }
              if (correctAnswer.contains("B") || correctAnswer.contains("b")) {
                llOptionB.setBackgroundResource(R.drawable.green_border);
                tvB.setTypeface(getBoldTypeface(question.getB()));
                tvB.setTextColor(correct);
                tvOptionBLabel.setTypeface(boldBlackTypeface);
                tvOptionBLabel.setTextColor(correct);
                llOptionB.setSelected(true);

                tvOptionBStatus.setText(R.string.correct_answer_without_emoji);
                tvOptionBStatus.setVisibility(View.VISIBLE);
              }
              if (correctAnswer.contains("C") || correctAnswer.contains("c")) {
                llOptionC.setBackgroundResource(R.drawable.green_border);
                tvC.setTypeface(getBoldTypeface(question.getC()));
                tvC.setTextColor(correct);
                tvOptionCLabel.setTypeface(boldBlackTypeface);
                tvOptionCLabel.setTextColor(correct);
                llOptionC.setSelected(true);
                tvOptionCStatus.setText(R.string.correct_answer_without_emoji);
                tvOptionCStatus.setVisibility(View.VISIBLE);
              }
              if (correctAnswer.contains("D") || correctAnswer.contains("d")) {
                llOptionD.setBackgroundResource(R.drawable.green_border);
                tvD.setTypeface(getBoldTypeface(question.getD()));
                tvD.setTextColor(correct);
                tvOptionDLabel.setTypeface(boldBlackTypeface);
                tvOptionDLabel.setTextColor(correct);
                llOptionD.setSelected(true);
                tvOptionDStatus.setText(R.string.correct_answer_without_emoji);
                tvOptionDStatus.setVisibility(View.VISIBLE);
              }
              if (correctAnswer.contains("E") || correctAnswer.contains("e")) {
                llOptionE.setBackgroundResource(R.drawable.green_border);
                tvE.setTypeface(getBoldTypeface(question.getE()));
                tvE.setTextColor(correct);
                tvOptionELabel.setTypeface(boldBlackTypeface);
                tvOptionELabel.setTextColor(correct);
                llOptionE.setSelected(true);
                tvOptionEStatus.setText(R.string.correct_answer_without_emoji);
                tvOptionEStatus.setVisibility(View.VISIBLE);
              }
            }
            // As in the several-choice case, the options stop responding after grading.
            llOptionA.setOnClickListener(null);
            llOptionB.setOnClickListener(null);
            llOptionC.setOnClickListener(null);
            llOptionD.setOnClickListener(null);
            llOptionE.setOnClickListener(null);
            break;
        }

        // The solution is capped at page width and shown in its WebView when the layout has one,
        // else as spans; with no solution the whole section is hidden.
        if (!TextUtils.isEmpty(question.getSol())) {
          llSolution.setVisibility(View.VISIBLE);
          final String sol = question.getSol().replace("<img ", "<img style=\"max-width: 100%\" ").replaceAll("\"", "\"");
          if (wvSol != null) {
            wvSol.loadDataWithBaseURL("", wrapHtml(sol), "text/html; charset=utf-8", "UTF-8", "");
            wvSol.setVisibility(View.VISIBLE);
          } else {
            tvSol.setText(AppUtils.Companion.toSpanned(sol));
            tvSol.setVisibility(View.VISIBLE);
          }
        } else {
          llSolution.setVisibility(View.GONE);
        }

        // Difficulty shows only in practice mode and when non-zero; levels 1, 2 and 3 get an icon,
        // and any other non-zero level shows its text without one.
        if (practiceMode && question.getQuestionDifficultyLevel() != 0) {
          tvDifficultyLevel.setVisibility(View.VISIBLE);
          tvDifficultyLevel.setText(AppUtils.Companion.getDifficultyLevel(question.getQuestionDifficultyLevel()));

          switch (question.getQuestionDifficultyLevel()) {
            case 1:tvDifficultyLevel.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.ic_level_easy, 0, 0, 0);break;
            case 2:tvDifficultyLevel.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.ic_level_medium, 0, 0, 0);break;
            case 3:tvDifficultyLevel.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.ic_level_hard, 0, 0, 0);break;
          }
        } else {
          tvDifficultyLevel.setVisibility(View.GONE);
        }
      }
    };
    btnCheck.setOnClickListener(checkClickListener);

    // Restores a page from the stored answer: every letter found in either case is bolded and
    // selected, typed types refill the field, and practice mode grades at once so the rebuilt page
    // looks as it did after checking.
    if (!TextUtils.isEmpty(question.getAnswerString())) {
      final String storedAnswer = question.getAnswerString();
      if (storedAnswer.contains("A") || storedAnswer.contains("a")) {
        tvA.setTypeface(getBoldTypeface(question.getA()));
        tvOptionALabel.setTypeface(boldBlackTypeface);
        tvOptionALabel.setTextColor(ContextCompat.getColor(activity, R.color.pure_black));
        llOptionA.setSelected(true);
      }
      if (storedAnswer.contains("B") || storedAnswer.contains("b")) {
        tvB.setTypeface(getBoldTypeface(question.getB()));
        tvOptionBLabel.setTypeface(boldBlackTypeface);
        tvOptionBLabel.setTextColor(ContextCompat.getColor(activity, R.color.pure_black));
        llOptionB.setSelected(true);
      }
      if (storedAnswer.contains("C") || storedAnswer.contains("c")) {
        tvC.setTypeface(getBoldTypeface(question.getC()));
        tvOptionCLabel.setTypeface(boldBlackTypeface);
        tvOptionCLabel.setTextColor(ContextCompat.getColor(activity, R.color.pure_black));
        llOptionC.setSelected(true);
      }
      if (storedAnswer.contains("D") || storedAnswer.contains("d")) {
        tvD.setTypeface(getBoldTypeface(question.getD()));
        tvOptionDLabel.setTypeface(boldBlackTypeface);
        tvOptionDLabel.setTextColor(ContextCompat.getColor(activity, R.color.pure_black));
        llOptionD.setSelected(true);
      }
      if (storedAnswer.contains("E") || storedAnswer.contains("e")) {
        tvE.setTypeface(getBoldTypeface(question.getE()));
        tvOptionELabel.setTypeface(boldBlackTypeface);
        tvOptionELabel.setTextColor(ContextCompat.getColor(activity, R.color.pure_black));
        llOptionE.setSelected(true);
      }

      if (!storedAnswer.trim().isEmpty() && answerType >= 3) {
        // setText fires the watcher added above, which passes the same text to editTextAnswer
        // again.
        answerEditText.setText(storedAnswer);
        answerEditText.setSelection(storedAnswer.length());
      }

      if(practiceMode)
        btnCheck.performClick();
    } else {
        // Without a stored answer, a user answer other than "n" in any case is restored the same
        // way, and for typed types the field is also locked.
        EditText finalAnswerEditText = answerEditText;
      if (!TextUtils.isEmpty(question.getUserAnswer())) {
        final String givenAnswer = question.getUserAnswer();
        if (givenAnswer != null && !givenAnswer.equalsIgnoreCase("n")) {
          if (givenAnswer.contains("A") || givenAnswer.contains("a")) {
            tvA.setTypeface(getBoldTypeface(question.getA()));
            tvOptionALabel.setTypeface(boldBlackTypeface);
            tvOptionALabel.setTextColor(ContextCompat.getColor(activity, R.color.pure_black));
            llOptionA.setSelected(true);
          }
          if (givenAnswer.contains("B") || givenAnswer.contains("b")) {
            tvB.setTypeface(getBoldTypeface(question.getB()));
            tvOptionBLabel.setTypeface(boldBlackTypeface);
            tvOptionBLabel.setTextColor(ContextCompat.getColor(activity, R.color.pure_black));
            llOptionB.setSelected(true);
          }
          if (givenAnswer.contains("C") || givenAnswer.contains("c")) {
            tvC.setTypeface(getBoldTypeface(question.getC()));
            tvOptionCLabel.setTypeface(boldBlackTypeface);
            tvOptionCLabel.setTextColor(ContextCompat.getColor(activity, R.color.pure_black));
            llOptionC.setSelected(true);
          }
          if (givenAnswer.contains("D") || givenAnswer.contains("d")) {
            tvD.setTypeface(getBoldTypeface(question.getD()));
            tvOptionDLabel.setTypeface(boldBlackTypeface);
            tvOptionDLabel.setTextColor(ContextCompat.getColor(activity, R.color.pure_black));
            llOptionD.setSelected(true);
          }
          if (givenAnswer.contains("E") || givenAnswer.contains("e")) {
            tvE.setTypeface(getBoldTypeface(question.getE()));
            tvOptionELabel.setTypeface(boldBlackTypeface);
            tvOptionELabel.setTextColor(ContextCompat.getColor(activity, R.color.pure_black));
            llOptionE.setSelected(true);
          }

          if (!givenAnswer.trim().isEmpty() && answerType >= 3) {
              // This setText also fires the watcher, which hands the given answer to
              // editTextAnswer.
              finalAnswerEditText.setText(givenAnswer);
              finalAnswerEditText.setSelection(givenAnswer.length());
              finalAnswerEditText.setEnabled(false);
              finalAnswerEditText.setFocusable(false);
          }

          // The check handler grades only if getAnswerString is non-empty by this point; otherwise
          // it returns at once.
          if (practiceMode)
            btnCheck.performClick();
        }
      }
    }

      // Writes the same Question object back to its slot in the list.
      questions.set(position, question);
      // In practice mode a single-answer page hides the check button because a tap grades at once,
      // while other types need it; outside practice mode the check button and practice row are
      // always hidden.
      if (practiceMode) {
          if (isSingleAnswer) {
              btnCheck.setVisibility(View.GONE);
          } else {
              btnCheck.setVisibility(View.VISIBLE);
          }
          // A one-character key shows in lower case, so "B" shows as "b"; longer keys show as
          // stored.
          if (!TextUtils.isEmpty(question.getAnswer()) && question.getAnswer().length() == 1)
              tvFinalAnswer.setText(question.getAnswer().toLowerCase());
          else
              tvFinalAnswer.setText(question.getAnswer());

          // A page that already has an answer string shows the practice row in place of the
          // first-attempt row.
          if(!TextUtils.isEmpty(question.getAnswerString())) {
              llPracticeButton.setVisibility(View.VISIBLE);
              llOneTimePractice.setVisibility(View.GONE);
          }
          else{
              llPracticeButton.setVisibility(View.GONE);
              llOneTimePractice.setVisibility(View.VISIBLE);

          }
      } else {
          btnCheck.setVisibility(View.GONE);
          llPracticeButton.setVisibility(View.GONE);
          llOneTimePractice.setVisibility(View.VISIBLE);
      }

    // The submit card appears only on the last page, and in practice mode only when submitting has
    // been enabled; its view is also logged to analytics.
    if (position == getCount() - 1 && (!practiceMode || submitEnabled)) {
      cvSubmit.setVisibility(View.VISIBLE);
      analytics.logEvent("TestScr_submit_btn_view", null);
      cvSubmit.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          analytics.logEvent("TestScr_submit_btn_click", null);
            // The label changes to the submitting text before the listener is told, and nothing
            // here changes it back.
            tvSubmit.setText(R.string.submitting);
          if (listener != null) {
            listener.onSubmit();
          }
        }
      });
    } else {
      cvSubmit.setVisibility(View.GONE);
    }
    // The page view is added to the container and returned as the page key, which isViewFromObject
    // compares by identity.
    container.addView(view);
    return view;
  }

  @Override
  public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
    return view == object;
  }

  /**
   * Callbacks from page handlers: onQuestionChanged from the auto-advance runnable, onSubmit from
   * the submit card, onAnswered from each check, onMarkChanged true when an option is selected and
   * false when it is deselected, and onNextRequested after option taps.
   */
  public interface QuizPagerListener {
      void onQuestionChanged(int position);
      void onSubmit();

      void onAnswered();

    void onMarkChanged(boolean canPerformNextClick);

    void onNextRequested();
  }
}
