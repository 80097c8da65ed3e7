/*
 * Shows a user's level screen. onCreate reads who is being viewed, starts two independent
 * requests, and wires every tappable row to onClick. loadLevelDetails fills the level, points and
 * joining-bonus views and drives the loading overlay. loadLearningStats stores document, test and
 * streak counts in fields and then calls updateStreakViews to draw the badges. The same fields are
 * later packed into the badges screen's extras. Both subscriptions go into one
 * CompositeDisposable, which is cleared in onDestroy.
 */
package com.valmerix.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.preference.PreferenceManager;

import com.valmerix.R;
import com.valmerix.databinding.ActivityLevelBinding;
import com.valmerix.datamodels.LevelDetails;
import com.valmerix.datamodels.StreakStats;
import com.valmerix.retrofit2.CommonParams;
import com.valmerix.retrofit2.RestClient;
import com.valmerix.util.AppUtils;
import com.valmerix.util.CustomTypefaceSpan;
import com.valmerix.util.DebugLog;
import com.valmerix.util.UserDataRepository;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.disposables.CompositeDisposable;
import io.reactivex.rxjava3.disposables.Disposable;

import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.util.Locale;

/**
 * Acts as the click listener for its own toolbar and rows, so every tap goes through the one
 * switch in onClick, keyed by view id.
 */
public class LevelActivity extends BaseActivity implements View.OnClickListener {

    private UserDataRepository userSession;
    /**
     * loggedInUserId stays "" when no valid session user exists; it is compared with userId to
     * decide whose level is shown.
     */
    private String categoryName, loggedInUserId = "";
    private String categoryId;
    /**
     * Both flags come from intent extras. When fromOtherProfile is set, subscribed decides which
     * subscription panel onCreate shows.
     */
    private boolean fromOtherProfile, subscribed;
    private String userId;
    /**
     * These counters start at 0. Only loadLearningStats writes them, and a "0" or empty value from
     * the server leaves the previous value in place.
     */
    private int testCount;
    private int docCount;
    private int maxStreakCount;
    private int videoCount;
    /**
     * Number of times each streak length was reached. These values drive the lock and badge state
     * in updateStreakViews and are passed on to the badges screen.
     */
    private int threeStreaks, fiveStreaks, sevenStreaks;
    /**
     * Backed by the private "user_level" file. loadLevelDetails writes the latest content, test
     * and correct-answer counts into it.
     */
    private SharedPreferences prefs;
    private ActivityLevelBinding binding;
    private String pronoun, possessive;
    /**
     * Holds the subscriptions from both network calls so onDestroy can cancel them together.
     */
    private final CompositeDisposable disposables = new CompositeDisposable();

    /**
     * Shows the loading overlay and hides the error layout, then fetches level details for userId
     * on an IO thread and delivers them on the main thread. Swipe-to-refresh and the retry text
     * both call this again.
     */
    private void loadLevelDetails() {
        binding.loadingLayout.loadingContainer.setVisibility(View.VISIBLE);
        binding.loadingLayout.loadingAnimation.setVisibility(View.VISIBLE);
        binding.loadingLayout.loadingAnimation.playAnimation();
        binding.loadingLayout.loadingMessage.setText(AppUtils.Companion.getLoadingMessage(this));
        binding.loadingLayout.errorLayout.setVisibility(View.GONE);

        CommonParams commonParams = new CommonParams.Builder()
                .add("apiKey", "YOUR_API_KEY")
                .add("token", userSession.getToken())
                .add("UserId", userId)
                .build();

        RestClient.getNewApiInterfaceWithRxJava().getUserLevelDetails(commonParams.getMap())
                .subscribeOn(io.reactivex.rxjava3.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<LevelDetails.NewLevel>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // Registering here lets onDestroy dispose a request that is still in
                        // flight.
                        disposables.add(d);

                    }

                    @Override
                    public void onNext(final LevelDetails.NewLevel levels) {
                        // A null result leaves the loading overlay and refresh spinner as they
                        // are.
                        if (levels != null) {
                            binding.loadingLayout.loadingContainer.setVisibility(View.GONE);
                            binding.loadingLayout.loadingAnimation.setVisibility(View.GONE);
                            binding.loadingLayout.loadingAnimation.cancelAnimation();
                            binding.swipeRefreshLayout.setRefreshing(false);
                            Typeface regular = Typeface.createFromAsset(getAssets(), "fonts/lato_regular.ttf");
                            Typeface bold = Typeface.createFromAsset(getAssets(), "fonts/lato_bold.ttf");

                            // Upvotes of zero get fixed "+0" texts instead of formatting the
                            // server's point value.
                            if (levels.getUpvotes() != 0) {
                                binding.upvotesPoints.setText(String.format("+%s", levels.getUpvotesPoints()));
                                binding.upvotesText.setText(String.format("For every %s upvotes", levels.getUpvotes()));
                            }
                            else {
                                binding.upvotesPoints.setText("+0");
                                binding.upvotesText.setText("For 0 upvotes");
                            }

                            binding.correctAnswersPoints.setText(String.format("+%s", levels.getCorrectAnswersPoints()));

                            if (levels.getLearningTime() != 0) {
                                // Learning points are the learning time divided by ten. Zero time
                                // shows a literal "+ 0" instead.
                                binding.learningPoints.setText(String.format("+%s", levels.getLearningTime() / 10));
                            } else {
                                binding.learningPoints.setText("+ 0");
                            }

                            binding.learningText.setText(String.format("For %s learning minutes", levels.getLearningTime()));
                            binding.correctAnswersText.setText(String.format("For %s correct answers", levels.getCorrectAnswers()));

                            // Three separate edits, each applied asynchronously, so other readers
                            // of "user_level" see the counts from this response.
                            prefs.edit().putInt("content", levels.getContentReadCount()).apply();
                            prefs.edit().putInt("test", levels.getTestAttempted()).apply();
                            prefs.edit().putInt("correct_answers", levels.getCorrectAnswers()).apply();

                            // The label and the number are split at the newline. For level 1500
                            // the text is "Level\n1.5K", and indexOf("\n") is 5. Characters 0–5
                            // get the gray colour and regular face. From index 5 to the end the
                            // text gets the bold face at 1.25× size.
                            String str = "Level\n" + formatCount(levels.getLevel());
                            SpannableString spannableString = new SpannableString(str);
                            spannableString.setSpan(new ForegroundColorSpan(ContextCompat.getColor(LevelActivity.this, R.color.gray_dark)), 0, str.indexOf("\n"), 0);
                            spannableString.setSpan(new CustomTypefaceSpan("", regular), 0, str.indexOf("\n"), 0);
                            spannableString.setSpan(new CustomTypefaceSpan("", bold), str.indexOf("\n"), str.length(), 0);
                            spannableString.setSpan(new RelativeSizeSpan(1.25f), str.indexOf("\n"), str.length(), 0);

                            binding.levelText.setText(spannableString);

                            // The check uses the session user's subscription, not the viewed
                            // profile's. Only unsubscribed sessions get the clickable offer. The
                            // wording changes when the viewed profile is the user's own.
                            if (userSession.getUserData() != null && !userSession.getUserData().isSubscribed()) {
                                if(userId.equalsIgnoreCase(loggedInUserId))
                                    binding.joiningBonusText.setText("Get +50 for joining ValmeRix Infinity");
                                else binding.joiningBonusText.setText("+50 for joining ValmeRix Infinity");
                                // Tapping the offer records the click and opens the payment
                                // screen. It passes the category saved in default preferences and
                                // a fixed course id of "0".
                                binding.joiningBonusText.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        AppUtils.Companion.trackSubscriptionClick(LevelActivity.this, "Level Screen Link");
                                        Bundle bundle = new Bundle();
                                        bundle.putString("catId", categoryId);
                                        bundle.putString("catName", categoryName);
                                        bundle.putString("courseId", "0");
                                        bundle.putString("source", "Level Screen Link");
                                        bundle.putString("ad_text", "Get +50 for joining ValmeRix Infinity");
                                        Intent intent = new Intent(LevelActivity.this, SubscriptionPaymentActivity.class);
                                        intent.putExtras(bundle);
                                        startActivity(intent);
                                    }
                                });
                            } else {
                                // Subscribed sessions, or a missing session user, get static HTML
                                // text with no click handler on this view.
                                binding.joiningBonusText.setText(AppUtils.Companion.fromHtml("<b><font color=\"#7d7d7d\"><big>+50</big></font></b> for ValmeRix Infinity"));
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Stops the animation and the refresh spinner but leaves the loading
                        // container visible. The user can retry by tapping tvTryAgain.
                        binding.loadingLayout.loadingContainer.setVisibility(View.VISIBLE);
                        binding.loadingLayout.loadingAnimation.setVisibility(View.GONE);
                        binding.loadingLayout.loadingAnimation.cancelAnimation();
                        binding.swipeRefreshLayout.setRefreshing(false);
                    }

                    @Override
                    public void onComplete() {

                    }
                });

    }

    // Shortens large numbers to K / M notation, e.g. 1500 -> "1.5K"
    private String formatCount(int count) {
        final String val;
        if (count > 999 && count < 999950) {
            // Rounds to one decimal with a US locale, so the decimal point parses back as a float.
            // The DecimalFormat then drops trailing zeros, so 2.0 prints as "2".
            float value = Float.parseFloat(String.format(Locale.US, "%.1f", count / 1000.0));
            DecimalFormat df = new DecimalFormat("0.##");
            df.setRoundingMode(RoundingMode.DOWN);
            val = df.format(value) + "K";
        } else if (count >= 999950) {
            float value = Float.parseFloat(String.format(Locale.US, "%.2f", count / 1000000.0));
            DecimalFormat df = new DecimalFormat("0.##");
            df.setRoundingMode(RoundingMode.DOWN);
            val = df.format(value) + "M";
        } else {
            val = count + "";
        }
        return val;
    }

    /**
     * Builds a non-cancelable dialog from one of two HTML string resources. onClick only passes
     * false.
     */
    private void showHowToDialog(boolean isOldLevel) {
        Spanned message;
        if (isOldLevel) {
            message = AppUtils.Companion.fromHtml(getString(R.string.level_how_to_old_level));
        } else {
            message = AppUtils.Companion.fromHtml(getString(R.string.level_how_to));
        }

        // Converting the trimmed Spanned to a String removes its styling, so the dialog shows
        // plain text.
        String trimmed = AppUtils.Companion.trimSpanned(message, 0, message.length()).toString();
        AlertDialog alertDialog = new AlertDialog.Builder(LevelActivity.this)
                .setTitle("How to increase your level?")
                .setMessage(trimmed)
                .setCancelable(false)
                .setPositiveButton(R.string.okay_got_it, (dialog, which) -> dialog.dismiss()).create();
        try {
            // Showing a dialog on a finishing or destroyed activity throws, so the method returns
            // first.
            if (isFinishing() || isDestroyed()) {
                return;
            }
            // Dialog views exist only after show(), so the typeface and colour changes come after
            // it.
            alertDialog.show();
            Typeface regularTf = Typeface.createFromAsset(getAssets(), "fonts/lato_regular.ttf");
            Typeface titleTf = Typeface.createFromAsset(getAssets(), "fonts/lato_bold.ttf");

            // The title view's id is not public, so it is looked up by name in the "android"
            // package. A null result skips the title styling.
            int titleId = getResources().getIdentifier("alertTitle", "id", "android");
            TextView title = alertDialog.findViewById(titleId);
            if (title != null) {
                title.setTypeface(titleTf);
            }
            TextView tvMsg = alertDialog.findViewById(android.R.id.message);
            if (tvMsg != null) {
                tvMsg.setTypeface(regularTf);
                // Adds 8dp of extra line spacing, converted to pixels for this screen's density,
                // with the multiplier left at 1.
                tvMsg.setLineSpacing(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, getResources().getDisplayMetrics()), 1);
            }

            Button positiveButton = alertDialog.getButton(AlertDialog.BUTTON_POSITIVE);
            if (positiveButton != null) {
                positiveButton.setTypeface(regularTf);
                positiveButton.setTextColor(ContextCompat.getColor(this, R.color.text_Blue));
            }
            Button negativeButton = alertDialog.getButton(AlertDialog.BUTTON_NEGATIVE);
            if (negativeButton != null) {
                negativeButton.setTypeface(regularTf);
                negativeButton.setTextColor(ContextCompat.getColor(this, R.color.text_Blue));
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * Sets the count and streak badges from the fields. Document and test badges appear only at 10
     * or more. Each streak badge unlocks once its count is above zero.
     */
    private void updateStreakViews() {

        // With no documents and no tests, the count header and both count badges are hidden.
        if (docCount == 0 && testCount == 0) {
            binding.badgesLayout.countBadgesHeader.setVisibility(View.GONE);
            binding.badgesLayout.testBadge.setVisibility(View.GONE);
            binding.badgesLayout.docBadge.setVisibility(View.GONE);
        }

        if (docCount != 0) {

            // Counts from 1 to 9 hide the badge but leave the header as it is, so the other
            // counter may still show the header.
            if (docCount >= 10) {
                binding.badgesLayout.countBadgesHeader.setVisibility(View.VISIBLE);
                binding.badgesLayout.docBadge.setVisibility(View.VISIBLE);
            } else {
                binding.badgesLayout.docBadge.setVisibility(View.GONE);
            }
        }
        if (testCount != 0) {
            if (testCount >= 10) {
                binding.badgesLayout.countBadgesHeader.setVisibility(View.VISIBLE);
                binding.badgesLayout.testBadge.setVisibility(View.VISIBLE);
            } else {
                binding.badgesLayout.testBadge.setVisibility(View.GONE);
            }
        }
        // Picks the highest tier reached. For example, docCount 73 shows "50 Docs" and 120 shows
        // "100 Docs". Below 10 the texts are not changed.
        if (docCount >= 100) {
            binding.badgesLayout.docBadgeValue.setText("100");
            binding.badgesLayout.docBadgeLabel.setText("100 Docs");
        } else if (docCount >= 50) {
            binding.badgesLayout.docBadgeValue.setText("50");
            binding.badgesLayout.docBadgeLabel.setText("50 Docs");
        } else if (docCount >= 10) {
            binding.badgesLayout.docBadgeValue.setText("10");
            binding.badgesLayout.docBadgeLabel.setText("10 Docs");
        }

        if (testCount >= 100) {
            binding.badgesLayout.testBadgeValue.setText("100");
            binding.badgesLayout.testBadgeLabel.setText("100 Tests");
        } else if (testCount >= 50) {
            binding.badgesLayout.testBadgeValue.setText("50");
            binding.badgesLayout.testBadgeLabel.setText("50 Tests");
        } else if (testCount >= 10) {
            binding.badgesLayout.testBadgeValue.setText("10");
            binding.badgesLayout.testBadgeLabel.setText("10 Tests");
        }

        // Any non-zero streak count makes the whole badges section visible. It also swaps the
        // locked image for the badge and chooses "Time" or "Times" from the count.
        if (threeStreaks > 0) {
            binding.badgesLayout.getRoot().setVisibility(View.VISIBLE);
            binding.badgesLayout.threeStreakLocked.setVisibility(View.GONE);
            binding.badgesLayout.threeStreakBadge.setVisibility(View.VISIBLE);

            if (threeStreaks > 1)
                binding.badgesLayout.threeStreakTimes.setText(threeStreaks + " Times");
            else
                binding.badgesLayout.threeStreakTimes.setText(threeStreaks + " Time");
        } else {
            binding.badgesLayout.threeStreakTimes.setText("0 Time");
            binding.badgesLayout.threeStreakLocked.setVisibility(View.VISIBLE);
        }

        if (fiveStreaks > 0) {
            binding.badgesLayout.getRoot().setVisibility(View.VISIBLE);
            binding.badgesLayout.fiveStreakLocked.setVisibility(View.GONE);
            binding.badgesLayout.fiveStreakBadge.setVisibility(View.VISIBLE);

            if (fiveStreaks > 1)
                binding.badgesLayout.fiveStreakTimes.setText(fiveStreaks + " Times");
            else
                binding.badgesLayout.fiveStreakTimes.setText(fiveStreaks + " Time");
        } else {
            binding.badgesLayout.fiveStreakTimes.setText("0 Time");
            binding.badgesLayout.fiveStreakLocked.setVisibility(View.VISIBLE);
        }

        if (sevenStreaks > 0) {
            binding.badgesLayout.getRoot().setVisibility(View.VISIBLE);
            binding.badgesLayout.sevenStreakLocked.setVisibility(View.GONE);
            binding.badgesLayout.sevenStreakBadge.setVisibility(View.VISIBLE);

            if (sevenStreaks > 1)
                binding.badgesLayout.sevenStreakTimes.setText(sevenStreaks + " Times");
            else
                binding.badgesLayout.sevenStreakTimes.setText(sevenStreaks + " Time");
        } else {
            binding.badgesLayout.sevenStreakTimes.setText("0 Time");
            binding.badgesLayout.sevenStreakLocked.setVisibility(View.VISIBLE);
        }


    }

    /**
     * Fetches learning stats for userId. It copies non-zero string counts into the fields,
     * tracking the largest streak count seen, then redraws the badges. Only the initial onCreate
     * call triggers it; swipe-to-refresh does not.
     */
    public void loadLearningStats() {
        CommonParams commonParams = new CommonParams.Builder()
                .add("apiKey", "YOUR_API_KEY")
                .add("token", userSession.getToken())
                .add("UserId", userId)
                .build();
        RestClient.getNewApiInterfaceWithRxJava().getLearningStatsNew(commonParams.getMap())
                .subscribeOn(io.reactivex.rxjava3.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<StreakStats>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        disposables.add(d);

                    }

                    @Override
                    public void onNext(final StreakStats stats) {
                        // A null result leaves all counts and badges unchanged.
                        if (stats == null) {
                            return;
                        }
                        DebugLog.logError("#strk", "totl learningdays" + stats.getTotalLearningDays() + "__" + stats.getTotalReadTime() + "__" + stats.getVideoCount() + "longeststreak" + stats.getLongestStreakCount());
                        // An empty value or "0" is skipped, so the field keeps its earlier value.
                        // Any other value must be a plain integer for parseInt.
                        if (!TextUtils.isEmpty(stats.getDocCount())) {
                            if (!stats.getDocCount().equalsIgnoreCase("0")) {
                                docCount = Integer.parseInt(stats.getDocCount());
                            }
                        }
                        if (!TextUtils.isEmpty(stats.getTestCount())) {
                            if (!stats.getTestCount().equalsIgnoreCase("0")) {
                                testCount = Integer.parseInt(stats.getTestCount());
                                // The test badge is shown at once here. updateStreakViews, called
                                // at the end, hides it again when the count is below 10.
                                binding.badgesLayout.testBadge.setVisibility(View.VISIBLE);
                            }
                        }
                        if (!TextUtils.isEmpty(stats.getVideoCount())) {
                            if (!stats.getVideoCount().equalsIgnoreCase("0")) {
                                videoCount = Integer.parseInt(stats.getVideoCount());
                            }
                        }
                        if (!TextUtils.isEmpty(stats.getStreakCount())) {
                            if (!stats.getStreakCount().equalsIgnoreCase("0")) {
                                int streakCount = Integer.parseInt(stats.getStreakCount());
                                // maxStreakCount only grows, so it keeps the highest streak count
                                // this activity has received.
                                if (streakCount > maxStreakCount) {
                                    maxStreakCount = streakCount;
                                }
                            }
                        }

                        // The streak counts are copied as given, zero included, unlike the string
                        // counts above.
                        threeStreaks = stats.getThreeStreaksCount();
                        fiveStreaks = stats.getFiveStreaksCount();
                        sevenStreaks = stats.getSevenStreaksCount();

                        updateStreakViews();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Failures are only logged, so the badges keep whatever state they already
                        // have.
                        DebugLog.logError("#study", " eror  " + e.getMessage());
                    }

                    @Override
                    public void onComplete() {

                    }
                });

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ivBackButton:
                finish();
                break;
            case R.id.ivInfo:
            // Both the info icon and the joining-bonus row open the same how-to dialog.
            case R.id.rlJoiningBonus:
                showHowToDialog(false);
                break;
            case R.id.tvTryAgain:
                // Retry re-runs only the level request, not the learning stats request.
                loadLevelDetails();
                break;
            case R.id.rlCorrectAnswer:
                Intent testsIntent = new Intent(this, RecommendedTestActivity.class);
                startActivity(testsIntent);
                break;
            case R.id.rlUpvotes:
                startActivity(new Intent(this, MyActivity.class).putExtra("isFromLevelActivity", true));
                break;
            case R.id.rlLearning:
                startActivity(new Intent(this, StreakDetailActivityNew.class));
                break;
            // Passes the current streak and count fields in a bundle under "dd". If
            // loadLearningStats has not finished, they are still 0.
            case R.id.tvStartLearning:
                Intent i;
                i = new Intent(this, BadgesActivity.class);
                Bundle b = new Bundle();
                b.putInt("3x", threeStreaks);
                b.putInt("5x", fiveStreaks);
                b.putInt("7x", sevenStreaks);
                b.putInt("totalTests", testCount);
                b.putInt("totalDocs", docCount);
                i.putExtra("dd", b);
                startActivity(i);
                break;

        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppUtils.Companion.applyTheme(this);
        binding = ActivityLevelBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        userSession = new UserDataRepository(this);
        prefs = getSharedPreferences("user_level", Context.MODE_PRIVATE);
        SharedPreferences globalPrefs = PreferenceManager.getDefaultSharedPreferences(LevelActivity.this);
        userId = getIntent().getExtras() != null ? getIntent().getExtras().getString("userId", "") : "";
        // A session user whose id is not positive leaves loggedInUserId as "". An intent without
        // "userId" then also matches, and gets the first-person wording.
        if (userSession.getUserData() != null && userSession.getUserData().getUserId() > 0) {
            loggedInUserId = String.valueOf(userSession.getUserData().getUserId());
        }
        if (userId.equalsIgnoreCase(loggedInUserId)) {
            possessive = "your";
            pronoun = "you";
        } else {
            possessive = "their";
            pronoun = "they";
        }

        subscribed = getIntent().getExtras() != null && getIntent().getBooleanExtra("isSubscribed", false);
        fromOtherProfile = getIntent().getExtras() != null && getIntent().getBooleanExtra("isFromOtherProfile", false);
        binding.toolbarLayout.ivBackButton.setVisibility(View.VISIBLE);
        binding.toolbarLayout.ivInfo.setVisibility(View.VISIBLE);

        // The category id and name are read once here and later passed to the subscription screen.
        // Both default to "0".
        categoryId = globalPrefs.getString("catId", "0");
        categoryName = globalPrefs.getString("catName", "0");
        // Pulling to refresh reloads only the level details.
        binding.swipeRefreshLayout.setOnRefreshListener(this::loadLevelDetails);

        loadLevelDetails();
        loadLearningStats();

        // The retry text is found by id instead of through the binding; it shares onClick with the
        // other rows.
        TextView tryAgain = findViewById(R.id.tvTryAgain);
        binding.toolbarLayout.ivInfo.setOnClickListener(this);
        tryAgain.setOnClickListener(this);
        binding.toolbarLayout.ivBackButton.setOnClickListener(this);
        binding.rlCorrectAnswer.setOnClickListener(this);
        binding.rlLearning.setOnClickListener(this);
        binding.rlUpvotes.setOnClickListener(this);
        binding.rlJoiningBonus.setOnClickListener(this);
        binding.badgesLayout.tvStartLearning.setOnClickListener(this);

        try {
            // A missing session user throws here, and the catch leaves both panels in their layout
            // state. The check uses the session user's ad setting and is skipped for other
            // profiles.
            if (userSession.getUserData().isAdDisabled() && !fromOtherProfile) {
                binding.unsubscribedView.setVisibility(View.GONE);
                binding.subscribedView.setVisibility(View.VISIBLE);
            } else {
                binding.unsubscribedView.setVisibility(View.VISIBLE);
                binding.subscribedView.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // For another profile, the isSubscribed extra overrides the panel choice made above.
        if (fromOtherProfile) {
            if (subscribed) {
                binding.unsubscribedView.setVisibility(View.GONE);
                binding.subscribedView.setVisibility(View.VISIBLE);
            } else {
                binding.unsubscribedView.setVisibility(View.VISIBLE);
                binding.subscribedView.setVisibility(View.GONE);
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Clearing before super.onDestroy() disposes pending requests, so their callbacks cannot
        // touch the views of a destroyed activity.
        disposables.clear();
        super.onDestroy();
    }
}
