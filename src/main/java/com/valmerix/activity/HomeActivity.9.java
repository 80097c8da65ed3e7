package com.valmerix.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import com.valmerix.R;
import com.valmerix.callback.SingleStringCallback;
import com.valmerix.constant.AppConstants;
import com.valmerix.customViews.LoadingDialog;
import com.valmerix.databinding.DialogFeedbackNewBinding;
import com.valmerix.databinding.ActivityHomeBinding2;
import com.valmerix.datamodels.TransactionStatusModel;
import com.valmerix.datamodels.UserData;
import com.valmerix.retrofit2.APIError;
import com.valmerix.retrofit2.CommonParams;
import com.valmerix.retrofit2.ResponseResolver;
import com.valmerix.retrofit2.RestClient;
import com.valmerix.util.PayUtilUseCases;
import com.valmerix.util.PaymentUtil;
import com.valmerix.util.LocaleHelper;
import com.valmerix.util.DebugLog;
import com.valmerix.util.UserSessionStore;
import com.valmerix.util.AppUtils;
import com.valmerix.viewmodels.SubscriptionViewModel;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.progressindicator.CircularProgressIndicator;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.payu.india.Interfaces.PaymentRelatedDetailsListener;
import com.razorpay.PaymentResultListener;
import com.razorpay.Razorpay;
import com.truecaller.android.sdk.TruecallerSDK;
import java.security.MessageDigest;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import org.json.JSONException;

@SuppressLint("ApplySharedPref")
public class HomeActivity extends HiltHomeActivityBase implements View.OnClickListener,
        SingleStringCallback, PaymentRelatedDetailsListener, com.payu.india.Interfaces.c, PaymentResultListener {
    // region Data Model and UI update variables
    private ActivityHomeBinding2 binding;
    Activity activity;

    /**
     * Locale.US keeps the AM/PM markers and digits the same whatever the device language.
     */
    private final DateFormat dateFormat = new SimpleDateFormat("MM/dd/yyyy hh:mm:ss a", Locale.US);
    /**
     * Static, so it outlives a single instance of the activity.
     */
    private static long lastBackPressTime = 0;
    private String categoryName;
    private String categoryDisplayName;
    private int bundleId;
    private String currentTitle;

    // region Subscription and Payment variables
    private Razorpay razorpay;
    private SharedPreferences prefs;
    SubscriptionViewModel subscriptionViewModel;
    PayUtilUseCases payUtilUseCases;
    private boolean isSubscribed;
    private boolean isAdDisabled;
    private boolean partnerCoursesAvailable;
    String currencyCode;

    String paymentAmount;
    String couponCode;
    String bundleTitle;
    int badgeCount;


    // Analytics bundles
    private Bundle analyticsBundle = new Bundle();
    private Bundle facebookParams = new Bundle();
    // endregion

    // region SharedPreferences
    private SharedPreferences userLevelPrefs;
    private SharedPreferences streakPrefs;
    // endregion

    // region Firebase
    private FirebaseAnalytics firebaseAnalytics;
    // endregion

    // region User session
    private UserSessionStore userSession;
    private UserData userData;
    // endregion

    // region UI state variables
    private boolean finishOnBack;
    private boolean exitOnNextBack;
    private BackDialogListener backDialogListener;
    private AlertDialog alertDialog;
    private int selectedTab;
    String pageTitle;
    private long backPressCount;
    private BottomSheetDialog bottomSheetDialog;

    // endregion

    // region currency formatting
    String currencySymbol;
    // endregion

    private String lastCategoryName = "";
    private String transactionId;

    /**
     * Lets a hosted screen take over the back press. It is consulted only after every in-activity
     * case in onBackPressed has failed to match.
     */
    public interface BackDialogListener {
        void openBackDialog();

        boolean shouldOpenBackDialog();

        void setTelegramLink(String telegramLink, String channelId, String reference);
    }

    /**
     * Shows a message-only feedback sheet, with options, input and submit hidden, that closes
     * itself after 2 seconds.
     */
    public void showFeedbackDialog2() {
        DialogFeedbackNewBinding binding2 = DialogFeedbackNewBinding.inflate(activity.getLayoutInflater());
        BottomSheetDialog bottomSheet = new BottomSheetDialog(activity);

        binding2.feedbackOptions.setVisibility(View.GONE);
        binding2.feedbackInput.setVisibility(View.GONE);
        binding2.btnSubmit.setVisibility(View.GONE);
        binding2.tvFeedbackMessage.setVisibility(View.VISIBLE);
        binding2.tvFeedbackMessage.setText(activity.getResources().getString(R.string.your_feedback_matters_to_us2));

        bottomSheet.setContentView(binding2.getRoot());
        bottomSheet.show();

        //Below code will automatically dismiss dialog
        new Handler().postDelayed(new Runnable() {
            public void run() {

                if (bottomSheet != null) {
                    bottomSheet.dismiss();
                }
            }
        }, 2000);
    }

    @Override
    protected void attachBaseContext(Context base) {
        // Wraps the base context before the activity uses it, so resources resolve in the language
        // LocaleHelper applies.
        super.attachBaseContext(LocaleHelper.applyDefaultLanguage(base));
    }


    public void logoutToSplash(){
        try {
            Intent i = new Intent(this, SplashActivity.class).putExtra("logout", true);
            // CLEAR_TASK together with NEW_TASK removes every activity in the task, so Back cannot
            // return past the splash screen. Any exception is ignored.
            i.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            finish();
            startActivity(i);
        } catch (Exception exception) {
        }
    }


    /**
     * Asks the server for the status of transactionId and updates the screen. Gift purchases
     * either show the gift status or record the failure. Every other response is handled as a
     * success.
     */
    public void checkTransactionStatus(String transactionId, String amount, boolean checkAppPayment, String isPaymentDoneAtApp) {
        showLoadingDialog();
        // Two loading indicators are shown. Both are dismissed on failure and in each success
        // branch.
        LoadingDialog.show(HomeActivity.this);

        DebugLog.logError("ddd  home pay", "apicaltransactionstatus__call");
        final CommonParams commonParams = new CommonParams.Builder().add("token", userSession.getToken())
                .add("apiKey", "YOUR_API_KEY")
                .add("transactionId", transactionId)
                .add("ispaymentdoneatapp", isPaymentDoneAtApp)
                .build();
        DebugLog.logError("dd pay", "" + transactionId);
        DebugLog.logError("pay ispaymentdoneatapp", "" + isPaymentDoneAtApp);
        RestClient.getNewApiInterface().getTransactionDetailsAfterPayment(commonParams.getMap()).f(new ResponseResolver<TransactionStatusModel>(HomeActivity.this, true, true, "GetTransactionDetailsAfterPayment", commonParams.toString()) {

            private void refreshBundleStatus(TransactionStatusModel model) {
                updateSubscriptionStatus(model.getIsInfinitybundle(), model.getIshasbundle());
            }

            @Override
            public void failure(APIError error) {
                DebugLog.logError("pay", "apicaltransactionstatus__fail" + error);
                dismissProgressDialog();
                LoadingDialog.dismiss();
            }

            @Override
            public void success(TransactionStatusModel model) {
                DebugLog.logError("dd home pay", "apicaltransactionstatus__success");
                // The amount is rounded to whole units for display: "499.5" gives 500, and null or
                // empty gives 0. Text that is not a number throws NumberFormatException.
                long amountLong = amount != null && !amount.isEmpty() ? Math.round(Float.parseFloat(amount)) : 0;
                String bundleTitle = model.getBundletitle() != null ? model.getBundletitle() : "";
                String bundleIconPath = model.getBundleiconpath() != null ? model.getBundleiconpath() : "";

                if (model.getIsGift()) {
                    dismissProgressDialog();
                    // Dismisses only while the activity is alive, because the dialog is tied to
                    // its window.
                    if (LoadingDialog.isShowing() && !isFinishing() && !isDestroyed()) LoadingDialog.dismiss();

                    if (checkAppPayment) {
                        // When checkAppPayment is true, isPaymentDoneAtApp must be non-null. It is
                        // compared with the text "true", ignoring case.
                        if (isPaymentDoneAtApp.equalsIgnoreCase("true")) {
                            showGiftStatus(model, bundleTitle);
                        } else {
                            // Stores the failed purchase under the failed_* keys. The bundle id
                            // comes from this activity's field, not from the response.
                            prefs.edit().putBoolean("failed_status", true).apply();
                            prefs.edit().putInt("failed_bundle_id", bundleId).apply();
                            prefs.edit().putString("failed_bundle_image", bundleIconPath).apply();
                            // Falls back to the localized infinity title when the server sends
                            // none. The field is stored, not the local value.
                            HomeActivity.this.bundleTitle = bundleTitle != null && !bundleTitle.isEmpty()
                                    ? bundleTitle
                                    : getString(R.string.valmerix_infinity);
                            prefs.edit().putString("failed_bundle_title", HomeActivity.this.bundleTitle).apply();
                            Log.d("HOMEACTIVITY", "success: ---");
                            PaymentUtil paymentUtil = new PaymentUtil(HomeActivity.this);
                            paymentUtil.setBundleInfo(bundleTitle, bundleId);
                            paymentUtil.showTransactionStatus("Transaction Failed", transactionId);
                        }
                    } else {
                        showGiftStatus(model, bundleTitle);
                    }
                } else {
                    dismissProgressDialog();
                    if (LoadingDialog.isShowing() && !isFinishing() && !isDestroyed()) LoadingDialog.dismiss();

                    // Clears the failure flag that an earlier failed gift check may have set.
                    prefs.edit().putBoolean("failed_status", false).apply();

                    Toast.makeText(HomeActivity.this, "Transaction Successful", Toast.LENGTH_LONG).show();

                    // Uses the rupee sign when no currency symbol is set.
                    String finalCurrencySymbol = !TextUtils.isEmpty(currencySymbol) ? currencySymbol : "₹";
                    String finalPageTitle = !TextUtils.isEmpty(pageTitle) ? pageTitle : "5550100000";

                    binding.content.paymentSuccess.tvTransactionId.setText(String.format("Transaction Id: %s", transactionId));
                    binding.content.paymentSuccess.tvAmount.setText(String.format("Amount: %s%s", finalCurrencySymbol, amountLong));
                    binding.content.paymentSuccess.tvSuccessStatement.setText(AppUtils.Companion.formatText(getString(R.string.success_statement, finalPageTitle)));
                    binding.content.paymentSuccess.getRoot().setVisibility(View.VISIBLE);

                    if (model.getUserData() != null) {
                        // The user data from the response replaces the session copy. Its
                        // used-bundles list is dropped first, so that list is not taken from this
                        // response.
                        if (userSession.getUserData() != null)
                            userSession.saveUserData();
                        if (model.getUserData().getUserUsedBundles() != null)
                            model.getUserData().setUserUsedBundles(null);
                        userSession.updateUserData(model.getUserData());
                    } else updateSubscriptionStatus(model.getIsInfinitybundle(), model.getIshasbundle());

                    // Applies the subscription flags from this response again after 5 seconds, on
                    // the looper of the current thread.
                    new Handler().postDelayed(() -> refreshBundleStatus(model), 5000);

                    updateSubscriptionView(model.getBundletitle(), model.getBundleiconpath(), model.getBundlecourses(), model.getIsCourseOnlybundle(),
                            model.getIsInfinitybundle(), model.getIshasbundle());

                    Bundle bundle = new Bundle();
                    bundle.putString("CatName", categoryName);
                    firebaseAnalytics.logEvent("Success_Screen_Visit", bundle);

                    UserData data = userSession.getUserData();
                    // Runs only for users without a verified mobile number. It asks Truecaller for
                    // the profile when the SDK is usable and otherwise opens the phone screen.
                    if (data != null && !data.isMobileVerified()) {
                        if (TruecallerSDK.getInstance().isUsable()) {
                            firebaseAnalytics.logEvent("Phone_truecaller_view", null);
                            TruecallerSDK.getInstance().getUserProfile(HomeActivity.this);
                        } else {
                            Intent intent = new Intent(HomeActivity.this, PhoneVerifyActivity.class);
                            intent.putExtra("isSuccess", true);
                            intent.putExtra("header", "Please share your contact details to receive the confirmation message");
                            intent.putExtra("BundleTitle", bundleTitle);
                            intent.putExtra("BundleIcon", bundleIconPath);
                            startActivity(intent);
                        }
                    }
                }
            }
        });
    }

    @Override
    public void onValue(String categoryName) {
        binding.content.tvCategoryName.setVisibility(View.VISIBLE);
        this.categoryName = categoryName;
        // Only a non-empty name is broadcast locally and saved under catName.
        if (!TextUtils.isEmpty(this.categoryName)) {
            lastCategoryName = this.categoryName;
            Intent intent = new Intent("firstTimeCategoryCourse");
            intent.putExtra("catName", this.categoryName);
            LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
            prefs.edit().putString("catName", this.categoryName).apply();
        }
        DebugLog.logError("catName1111111", "" + this.categoryName);
        // "0" is still saved and broadcast, but it is never formatted into the display name.
        if (!TextUtils.isEmpty(this.categoryName) && !this.categoryName.equalsIgnoreCase("0"))
            categoryDisplayName = formatCategoryName(this.categoryName);
        binding.content.tvCategoryName.setText(categoryDisplayName);
        binding.content.tvCategoryName.setEnabled(true);
        if (!TextUtils.isEmpty(this.categoryName)) {
            // Matches "Class" or "class" anywhere in the name. Other letter cases fall through to
            // the exam label.
            if (this.categoryName.contains("Class") || this.categoryName.contains("class"))
                binding.navigationDrawer.tvChangeExam.setText("Change/Add Class");
            else
                binding.navigationDrawer.tvChangeExam.setText("Change/Add Exam");
        } else
            binding.navigationDrawer.tvChangeExam.setText(R.string.change_your_exam_class);
    }


    /**
     * Logs the Base64 SHA-1 digest of each signing certificate. Base64.DEFAULT appends a line
     * break to each value.
     */
    public void printHashKey2() {
        try {
            PackageInfo info = getPackageManager().getPackageInfo(getPackageName(), PackageManager.GET_SIGNATURES);
            for (Signature signature : info.signatures) {
                MessageDigest md = MessageDigest.getInstance("SHA");
                md.update(signature.toByteArray());
                DebugLog.logError("fff", "printHashKey() Hash Key: " + new String(Base64.encode(md.digest(), Base64.DEFAULT)));
            }
        } catch (Exception e) {
            Log.e("fff", "printHashKey()", e);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        DebugLog.logError("ddd ", "  onactivityresult Home 0");
        // Every request code except 100 and 101 goes to payUtilUseCases here, if it exists.
        if (requestCode != 101 && requestCode != 100) {
            if (payUtilUseCases != null) {
                payUtilUseCases.handleActivityResult(requestCode, resultCode, data);
            }
            DebugLog.logError("ddd ", "  onactivityresult Home");
        } else if (requestCode == 101) {
            DebugLog.logError("ddd ", "  onactivityresult Home else " + razorpay);
            if (data != null && data.getExtras() != null) {

                // A non-empty txnId extra wins. Otherwise the id is read from the payu_response
                // JSON, first at the top level and then from its result object. If neither gives
                // one, transactionId keeps its earlier value.
                if (data.getExtras().getString("txnId", "") != null && !data.getExtras().getString("txnId", "").isEmpty()) {
                    transactionId = data.getExtras().getString("txnId", "");
                } else {
                    try {
                        if (data.getExtras().getString("payu_response") != null) {
                            org.json.b payuresponse = new org.json.b(data.getExtras().getString("payu_response"));
                            org.json.b txndetails = payuresponse.f("result");
                            if (!TextUtils.isEmpty(payuresponse.h("txnid"))) {
                                transactionId = payuresponse.h("txnid");
                                DebugLog.logError("subcourse txnID", "" + transactionId);
                            } else if (!TextUtils.isEmpty(txndetails.h("txnid"))) {
                                transactionId = txndetails.h("txnid");
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            // Prepare analytics
            if (!TextUtils.isEmpty(paymentAmount)) {
                analyticsBundle.putDouble(FirebaseAnalytics.Param.VALUE, Double.parseDouble(paymentAmount));
            }
            if (!TextUtils.isEmpty(currencyCode)) {
                analyticsBundle.putString(FirebaseAnalytics.Param.CURRENCY, currencyCode.toUpperCase());
            }
            analyticsBundle.putString(FirebaseAnalytics.Param.TRANSACTION_ID, transactionId);
            if (!TextUtils.isEmpty(couponCode)) {
                analyticsBundle.putString("coupon", couponCode);
            }
            analyticsBundle.putString(FirebaseAnalytics.Param.ITEM_NAME, bundleTitle);
            facebookParams.putString("fb_content", bundleTitle);
            // badgeCount 1, 2 and 3 map to Monthly, Annual and Biennial. Any other value sets no
            // variant.
            switch (badgeCount) {
                case 1:
                    analyticsBundle.putString("item_variant", "Monthly");
                    facebookParams.putString("fb_content_type", "Monthly");
                    break;
                case 2:
                    analyticsBundle.putString("item_variant", "Annual");
                    facebookParams.putString("fb_content_type", "Annual");
                    break;
                case 3:
                    analyticsBundle.putString("item_variant", "Biennial");
                    facebookParams.putString("fb_content_type", "Biennial");
                    break;
            }
            analyticsBundle.putString("CatName", categoryName);
            facebookParams.putString("CatName", categoryName);

            if (resultCode == Activity.RESULT_OK) {
                DebugLog.logError("HelloRazor", "4444");
                onPaymentResultOk(transactionId);
            } else if (resultCode == 3) {
                DebugLog.logError("pay", "elseif_sdkuiFAil_fail");
                startPaymentFlow("Transaction Failed");
            } else if (resultCode == Activity.RESULT_CANCELED) {
                DebugLog.logError("pay", "elseif_resultcanceld_fail");
                startPaymentFlow("Transaction Cancelled");
            }
            // Clears the stored PayU Biz transaction id after every request-101 result, whatever
            // the outcome.
            subscriptionViewModel.getPayuBizTxnIdResult().setValue(null);
        } else if (requestCode == 3554) {
            switch (resultCode) {
                case RESULT_OK:
                    Toast.makeText(this, "Downloading update...", Toast.LENGTH_SHORT).show();
                    break;
                case RESULT_CANCELED:
                    Toast.makeText(this, "App Update Cancelled", Toast.LENGTH_SHORT).show();
                    break;
                case RESULT_FIRST_USER:
                    Toast.makeText(this, "App Update Failed", Toast.LENGTH_SHORT).show();
                    break;
            }
        } else if (requestCode == 100) {
            // Request code 100 belongs to the Truecaller flow and is handed back to its SDK.
            TruecallerSDK.getInstance().onActivityResultObtained(this, requestCode, resultCode, data);
        }
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBackPressed() {
        if (finishOnBack)
            finish();
        // streak_duration is stored in seconds. Integer division drops the remainder, so 599
        // seconds counts as 9 minutes.
        final long duration = streakPrefs.getLong("streak_duration", 0) / 60; // Convert to minutes
        String savedDateStr = streakPrefs.getString("streak_date", "");
        Date currentDate = new Date(System.currentTimeMillis());
        // Defaults to true, so a missing date or one that fails to parse still counts the stored
        // duration as today's.
        boolean isToday = true;
        if (!TextUtils.isEmpty(savedDateStr)) {
            try {
                Date savedDate = AppConstants.streakDateFormat.parse(savedDateStr);
                Calendar calSaved = Calendar.getInstance();
                calSaved.setTimeInMillis(savedDate.getTime());

                Calendar calToday = Calendar.getInstance();
                calToday.setTimeInMillis(currentDate.getTime());

                // Compares only day, month and year in the device time zone, so the time of day
                // does not matter.
                isToday = calToday.get(Calendar.DAY_OF_MONTH) == calSaved.get(Calendar.DAY_OF_MONTH)
                        && calToday.get(Calendar.MONTH) == calSaved.get(Calendar.MONTH)
                        && calToday.get(Calendar.YEAR) == calSaved.get(Calendar.YEAR);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // A streak saved on an earlier day counts as 0 minutes today, so the exit prompt treats
        // today's progress as not started.
        long finalDurationMinutes = isToday ? duration : 0;

        // Only the first matching case runs, in this order: close the popup, close the success
        // screen, leave full screen, close the drawer, go back to the first page, then the exit
        // prompts.
        if (binding.content.layoutPopup.getRoot().getVisibility() == View.VISIBLE) {
            binding.content.layoutPopup.getRoot().setVisibility(View.GONE);
        } else if (binding.content.paymentSuccess.getRoot().getVisibility() == View.VISIBLE) {
            binding.content.paymentSuccess.getRoot().setVisibility(View.GONE);
        } else if (binding.content.fullScreenContainer.getVisibility() == View.VISIBLE) {
            super.onBackPressed();
        } else if (binding.drawerLayout.C(Gravity.START)) {
            binding.drawerLayout.d(Gravity.START);
            exitOnNextBack = true;
        } else if (binding.content.viewPager.getCurrentItem() != 0) {
            binding.content.viewPager.setCurrentItem(0);
        } else if (exitOnNextBack) {
            finish();
        } else if (finalDurationMinutes < 10 && backPressCount % 3 != 0) {
            // For example, 4 minutes logged leaves 6 to go.
            long remainingMinutes = 10 - finalDurationMinutes;

            bottomSheetDialog = new BottomSheetDialog(this);
            View view = LayoutInflater.from(this).inflate(R.layout.dialog_exit_streaks_new, null);

            TextView continueText = view.findViewById(R.id.tvContinueLearn);
            TextView quitText = view.findViewById(R.id.tvQuit);
            ImageView ivStreakFullFire = view.findViewById(R.id.ivStreakFullFire);
            ImageView ivStreakTimePg = view.findViewById(R.id.imageView13);
            TextView tvTimeRemaining = view.findViewById(R.id.tvTimeRemaining);
            TextView tvMessage = view.findViewById(R.id.tvMessage);
            CircularProgressIndicator cirStreakTimePg = view.findViewById(R.id.cirStreakTimePg);


            // With no time logged, the full-fire image replaces the progress ring and the minutes
            // label.
            if (finalDurationMinutes == 0) {
                ivStreakTimePg.setVisibility(View.GONE);
                ivStreakFullFire.setVisibility(View.VISIBLE);
                cirStreakTimePg.setVisibility(View.INVISIBLE);
                tvTimeRemaining.setVisibility(View.INVISIBLE);
            } else {
                ivStreakTimePg.setVisibility(View.VISIBLE);
                // Progress is a percentage of a 10-minute goal: 4 minutes gives 40. This branch
                // only runs under 10 minutes, so the value stays below 100.
                int progress = (int) ((finalDurationMinutes * 100) / 10);
                cirStreakTimePg.setProgress(progress);
                tvTimeRemaining.setText(finalDurationMinutes + " MINS");
                ivStreakFullFire.setVisibility(View.GONE);
                cirStreakTimePg.setVisibility(View.VISIBLE);
                tvTimeRemaining.setVisibility(View.VISIBLE);
            }

            tvMessage.setText("Only " + remainingMinutes + " more minutes left to complete your today’s streak! ");


            continueText.setOnClickListener(v -> {
                firebaseAnalytics.logEvent("Act_streaks_Exitpop_continue", null);
                bottomSheetDialog.dismiss();
            });
            quitText.setOnClickListener(v -> {
                firebaseAnalytics.logEvent("Act_streaks_Exitpop_quit", null);
                bottomSheetDialog.dismiss();
                finish();
            });

            bottomSheetDialog.setContentView(view);
            bottomSheetDialog.setCancelable(false);
            bottomSheetDialog.setCanceledOnTouchOutside(true);
            try {
                // Showing a dialog on a finishing or destroyed activity fails on its window token,
                // so both states are checked first.
                if(!isFinishing() && !isDestroyed()) {
                    firebaseAnalytics.logEvent("Act_streaks_Exitpop_view", null);
                    bottomSheetDialog.show();
                }
            } catch (Exception exception) {
                exception.printStackTrace();
            }
        } else if (backPressCount % 3 == 0 && finalDurationMinutes >= 10) {
            bottomSheetDialog = new BottomSheetDialog(this);
            View view = LayoutInflater.from(this).inflate(R.layout.dialog_exit_correct_questions, null);
            TextView continueText = view.findViewById(R.id.tvContinue);
            TextView quitText = view.findViewById(R.id.tvQuit);
            int correctAnswers = userLevelPrefs.getInt("correct_answers", 0);
            // Correct answers still needed to reach the next multiple of 10: 23 gives 7. An exact
            // multiple such as 30 gives 10, not 0.
            int remainingAnswers = 10 - (correctAnswers % 10);
            TextView tvQuestionsLeft = view.findViewById(R.id.tvQuestionsLeft);
            tvQuestionsLeft.setText("Give " + remainingAnswers + " more Correct Answers in Tests to Level Up!");

            continueText.setOnClickListener(v -> {
                startActivity(new Intent(HomeActivity.this, RecommendedTestActivity.class));
                firebaseAnalytics.logEvent("Act_levelup_Exitpop_continue", null);
                bottomSheetDialog.dismiss();
            });
            quitText.setOnClickListener(v -> {
                firebaseAnalytics.logEvent("Act_levelup_Exitpop_quit", null);
                bottomSheetDialog.dismiss();
                finish();
            });

            bottomSheetDialog.setContentView(view);
            bottomSheetDialog.setCancelable(false);
            bottomSheetDialog.setCanceledOnTouchOutside(true);
            try {
                if(!isFinishing() && !isDestroyed()) {
                    firebaseAnalytics.logEvent("Act_levelup_Exitpop_view", null);
                    bottomSheetDialog.show();
                }
            } catch (Exception exception) {
                exception.printStackTrace();
            }
        } else if (backDialogListener != null && backDialogListener.shouldOpenBackDialog()) {
            backDialogListener.openBackDialog();
        } else if (lastBackPressTime + 2000 > System.currentTimeMillis()) {
            finish();
        } else {
            Toast.makeText(this, "Press once again to exit!", Toast.LENGTH_SHORT).show();
        }
        exitOnNextBack = false;
        // This runs after every branch, so each press restarts the 2-second window.
        lastBackPressTime = System.currentTimeMillis();
    }
}
