/*
 * Lets the user pick a course and browse its unattempted tests, and also runs a Razorpay UPI
 * payment flow whose outcome is checked with the server and shown on an inline success panel.
 * onCreate loads the courses that have tests; choosing one subscribes TestListObserver, which
 * fills testsList and testsBySubCourse. startPayment gets a server order, sets up Razorpay on the
 * embedded WebView and submits validated options; the Razorpay callbacks then call
 * completeRazorpayPayment, which leads to verifyTransactionStatus and then showPurchaseResult or
 * the gift dialog. Payment details shared across these steps live in fields and in default
 * SharedPreferences.
 */
package com.valmerix.activity;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.preference.PreferenceManager;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.valmerix.R;
import com.valmerix.adapter.CourseListAdapter5;
import com.valmerix.adapter.CourseRadioAdapter;
import com.valmerix.adapter.UnattemptedTestAdapter;
import com.valmerix.callback.ViewPositionCallback;
import com.valmerix.customViews.LoadingDialog;
import com.valmerix.databinding.ActivityUnAttemptedTestBinding;
import com.valmerix.databinding.DialogGiftSuccessBinding;
import com.valmerix.datamodels.ActiveSubscription;
import com.valmerix.datamodels.Course;
import com.valmerix.datamodels.PaymentDataRazorPay;
import com.valmerix.datamodels.RazorPayPaymentCompleteResponse;
import com.valmerix.datamodels.Test;
import com.valmerix.datamodels.TransactionStatusModel;
import com.valmerix.datamodels.UserData;
import com.valmerix.retrofit2.APIError;
import com.valmerix.retrofit2.CommonParams;
import com.valmerix.retrofit2.ResponseResolver;
import com.valmerix.retrofit2.RestClient;
import com.valmerix.util.ActivityNavigator;
import com.valmerix.util.AppUtils;
import com.valmerix.util.DebugLog;
import com.valmerix.util.PaymentUtil;
import com.valmerix.util.ProgressWheel;
import com.valmerix.util.UserDataRepository;
import com.facebook.appevents.AppEventsConstants;
import com.facebook.appevents.AppEventsLogger;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.razorpay.PaymentMethodsCallback;
import com.razorpay.PaymentResultListener;
import com.razorpay.Razorpay;
import com.razorpay.RazorpayWebViewClient;
import com.razorpay.ValidateVpaCallback;
import com.razorpay.ValidationListener;
import com.truecaller.android.sdk.TruecallerSDK;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Currency;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONObject;

public class UnAttemptedTestActivity extends BaseActivity implements PaymentResultListener {

    /**
     * Holds the dialog from the latest showProgressDialog call, which builds a new dialog and
     * replaces this reference each time.
     */
    Dialog progressDialog;
    private CourseRadioAdapter courseSelectAdapter;
    private ArrayList<Course> courses;
    private LinearLayout noInternetLayout;
    /**
     * These views and collections are package-private because TestListObserver reads and writes
     * them directly.
     */
    RelativeLayout placeholderLayout;
    TextView placeholderText;
    ExpandableListView testsList;
    ListView coursesListView;
    UnattemptedTestAdapter testsAdapter;
    /**
     * Flat list of the selected course's tests in server order; cleared and refilled by
     * TestListObserver on each load.
     */
    ArrayList<Test> tests;
    /**
     * Maps a parent sub-course title to its tests, rebuilt on each load; tests without a title
     * appear only in tests.
     */
    HashMap<String, ArrayList<Test>> testsBySubCourse;
    private ProgressWheel progressWheel;
    private UserDataRepository userDataManager;
    private Button okButton;
    /**
     * Shown only when the course list comes back empty, where it offers joining new courses;
     * TestListObserver hides it when no tests are left.
     */
    CardView retryCard;
    private TextView retryText;
    private FirebaseAnalytics firebaseAnalytics;
    /**
     * Analytics parameters filled in onActivityResult and reused by handleFailedPayment and
     * completeRazorpayPayment when they log events.
     */
    private Bundle purchaseParams = new Bundle();
    private Bundle facebookParams = new Bundle();
    /**
     * Amount as a decimal string and currency code, loaded from prefs by loadPaymentPrefs or
     * completeRazorpayPayment before they are parsed for analytics.
     */
    private String finalAmount, currencyType;
    private AppEventsLogger facebookLogger;
    /**
     * Server transaction id, set from startPayment's response, from the txnId extra of a
     * request-101 result, or from the payment_transactionId preference.
     */
    private String transactionId;
    private SharedPreferences prefs;

    /**
     * Mostly filled by loadPaymentPrefs from payment_* preference keys; a missing key gives an
     * empty string rather than null.
     */
    private String bundleTitle, bundleIcon, bundleEndDate, actualAmount, inviteToken, courseId, categoryId, categoryName, giftName, giftEmail, giftPhone,
        currencySymbol, supportNumber;
    /**
     * purchasedType 1, 2 and 3 select the Monthly, Annual and Biennial labels and gift texts;
     * loadPaymentPrefs gives -1 when unset. bundleId defaults to 0.
     */
    private int bundleId, purchasedType;
    /**
     * Stays null until setupRazorpay runs; onActivityResult forwards results to it only when it is
     * set.
     */
    private Razorpay razorpay;
    public WebView paymentWebView;
    /**
     * Empty until startPayment's response supplies an order id; it is then passed to
     * completeRazorpayPayment and placed in the UPI options.
     */
    private String orderId = "";
    private int phonePeGateway, gPayGateway;

    private ActivityUnAttemptedTestBinding binding;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppUtils.Companion.initActivity(this);
        binding = ActivityUnAttemptedTestBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        // The collections are created before the adapters that keep references to them.
        courses = new ArrayList<>();
        testsBySubCourse = new HashMap<>();
        firebaseAnalytics = FirebaseAnalytics.getInstance(this);
        prefs = PreferenceManager.getDefaultSharedPreferences(this);
        facebookLogger = AppEventsLogger.newLogger(this);
        ImageView backButton = findViewById(R.id.ivBackButton);
        backButton.setVisibility(View.VISIBLE);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The back arrow first leaves the tests list for the course list; it closes the
                // activity only when the tests list is already hidden.
                if (testsList.getVisibility() == View.VISIBLE) {
                    testsList.setVisibility(View.GONE);
                    coursesListView.setVisibility(View.VISIBLE);
                } else {
                    finish();
                }
            }
        });

        TextView title = findViewById(R.id.tvTitle);
        title.setText(R.string.my_unattempted_test);

        userDataManager = new UserDataRepository(this);
        tests = new ArrayList<>();
        okButton = findViewById(R.id.btnOk);
        testsList = findViewById(R.id.elvTests);

        coursesListView = findViewById(R.id.lvCourses);
        paymentWebView = binding.webView;
        // The adapter keeps this courses list, so loadCoursesWithTests refills the same list and
        // notifies rather than replacing it.
        courseSelectAdapter = new CourseRadioAdapter(this, courses, true);
        courseSelectAdapter.setOnItemSelectedListener(new CourseRadioAdapter.OnItemSelectedListener() {
            @Override
            public void onItemSelected(int position) {
                // Ignores any position outside the list, such as -1 or a position of 3 when only 3
                // courses exist.
                if (-1 < position && position < courses.size()) {
                    Course course = courses.get(position);
                    String courseId = course.getCourseId();
                    loadUnattemptedTests(courseId);
                }
            }
        });

        coursesListView.setAdapter(courseSelectAdapter);
        retryText = findViewById(R.id.tvRetry);
        retryCard = findViewById(R.id.cvRetry);
        // Opens course joining with all courses shown and no default selection.
        retryCard.setOnClickListener(view -> {
            Bundle param = new Bundle();
            param.putBoolean("default_selection", false);
            param.putBoolean("show_all_courses", true);
            startActivity(new Intent(UnAttemptedTestActivity.this,
                JoinNewCourseActivity.class)
                .putExtras(param));
        });

        progressWheel = findViewById(R.id.progress_wheel);
        placeholderLayout = findViewById(R.id.rlPlaceholder);
        placeholderText = findViewById(R.id.tvPlaceholder);
        noInternetLayout = findViewById(R.id.llNoInternet);
        TextView btnRetry = findViewById(R.id.tvTryAgain);
        // Try again reruns the initial course load; it is shown only after a no-internet failure.
        btnRetry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadCoursesWithTests();
            }
        });
        // The first load runs only after every view above is found, because its callbacks change
        // them.
        loadCoursesWithTests();
        // Done hides the success panel and closes the activity with no transition animation.
        binding.paymentSuccess.btnDone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                binding.paymentSuccess.getRoot().setVisibility(View.GONE);
                finish();
                overridePendingTransition(0, 0);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request codes other than 100 and 101 belong to Razorpay's own screens, so they go to it
        // and nothing else runs. If razorpay is still null they fall through and match neither
        // branch below.
        if (requestCode != 100 && requestCode != 101 && razorpay != null) {
            razorpay.onActivityResult(requestCode, resultCode, data);
            return;
        }
        if (requestCode == 101) {
            // Fields are read back from prefs so they hold the payment values even if this
            // instance was recreated while the payment screen was open.
            loadPaymentPrefs();
            // The txnId extra replaces transactionId only when it is present and not empty;
            // otherwise the earlier value stays.
            if (data != null && data.getExtras() != null && data.getExtras().getString("txnId", "") != null && !data.getExtras().getString("txnId", "").isEmpty()) {
                transactionId = data.getExtras().getString("txnId", "");
            }
            if (!TextUtils.isEmpty(finalAmount))
                purchaseParams.putDouble(FirebaseAnalytics.Param.VALUE, Double.parseDouble(finalAmount));
            if (!TextUtils.isEmpty(currencyType))
                purchaseParams.putString(FirebaseAnalytics.Param.CURRENCY, currencyType.toUpperCase());
            purchaseParams.putString(FirebaseAnalytics.Param.TRANSACTION_ID, transactionId);
            if (!TextUtils.isEmpty(inviteToken))
                purchaseParams.putString(FirebaseAnalytics.Param.COUPON, inviteToken);
            purchaseParams.putString(FirebaseAnalytics.Param.ITEM_NAME, bundleTitle);
            facebookParams.putString(AppEventsConstants.EVENT_PARAM_CONTENT, bundleTitle);
            // purchasedType 1, 2 and 3 become Monthly, Annual and Biennial; any other value, such
            // as the default -1, adds no variant to either bundle.
            switch (purchasedType) {
                case 1:
                    purchaseParams.putString(FirebaseAnalytics.Param.ITEM_VARIANT, "Monthly");
                    facebookParams.putString(AppEventsConstants.EVENT_PARAM_CONTENT_TYPE, "Monthly");
                    break;
                case 2:
                    purchaseParams.putString(FirebaseAnalytics.Param.ITEM_VARIANT, "Annual");
                    facebookParams.putString(AppEventsConstants.EVENT_PARAM_CONTENT_TYPE, "Annual");
                    break;
                case 3:
                    purchaseParams.putString(FirebaseAnalytics.Param.ITEM_VARIANT, "Biennial");
                    facebookParams.putString(AppEventsConstants.EVENT_PARAM_CONTENT_TYPE, "Biennial");
                    break;
            }
            purchaseParams.putString("CatName", categoryName);
            facebookParams.putString("CatName", categoryName);
            // On RESULT_OK the purchase is logged to both analytics services before the server
            // check starts.
            if (resultCode == RESULT_OK) {
                DebugLog.logError("HelloRazor", "4444");
                facebookLogger.logPurchase(BigDecimal.valueOf(Double.parseDouble(finalAmount)), Currency.getInstance(currencyType.toUpperCase()), facebookParams);
                firebaseAnalytics.logEvent(FirebaseAnalytics.Event.PURCHASE, purchaseParams);
                // On API level 30 (R) and above verification starts at once; below it, the loading
                // dialog shows and retryTransactionStatus runs after 5000 ms.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                    verifyTransactionStatus(transactionId, finalAmount, false, "true");
                } else {
                    LoadingDialog.showDialog(this);
                    new Handler().postDelayed(this::retryTransactionStatus, 5000);
                }
                new PaymentUtil(this).onPaymentCompleted();
            } else if (resultCode == 3) {
                DebugLog.logError("pay", "elseif_sdkuiFAil_fail");
                handleFailedPayment("Transaction Failed");
            } else if (resultCode == 0) {
                DebugLog.logError("pay", "elseif_resultcanceld_fail");
                handleFailedPayment("Transaction Cancelled");
            }
        } else if (requestCode == 100) {
            // Request 100 carries the Truecaller result that follows the getUserProfile calls made
            // after a payment.
            TruecallerSDK.getInstance().onActivityResultObtained(this, requestCode, resultCode, data);
        }
    }

    @Override
    public void onBackPressed() {
        // Back works in three steps: a placeholder over the course list is hidden first, then the
        // tests list returns to the course list, and only then does the default back action run.
        if (testsList.getVisibility() == View.GONE && placeholderLayout.getVisibility() == View.VISIBLE)
            placeholderLayout.setVisibility(View.GONE);
        else if (testsList.getVisibility() == View.VISIBLE) {
            testsList.setVisibility(View.GONE);
            coursesListView.setVisibility(View.VISIBLE);
        } else
            super.onBackPressed();
    }

    /**
     * Loads the courses that have tests into the course list. A placeholder with loading text
     * covers the screen until the call returns, and the leftover error views from an earlier
     * attempt are hidden first.
     */
    private void loadCoursesWithTests() {
        placeholderLayout.setVisibility(View.VISIBLE);
        placeholderText.setText(AppUtils.Companion.getLoadingText(this));
        progressWheel.spin();
        progressWheel.setVisibility(View.VISIBLE);
        okButton.setVisibility(View.GONE);
        noInternetLayout.setVisibility(View.GONE);
        String apiTag = "Testing_CourseHasTest";
        CommonParams commonParams = new CommonParams.Builder()
            .add("apiKey", "YOUR_API_KEY")
            .add("token", userDataManager.getToken())
            .build();
        RestClient.getNewApiInterface().getCoursesWithTests(commonParams.getMap())
            .enqueue(new ResponseResolver<ArrayList<Course>>(this, apiTag, commonParams.toString()) {
            @Override
            public void success(ArrayList<Course> courseList) {
                progressWheel.stopSpinning();
                progressWheel.setVisibility(View.GONE);
                // An empty list is a normal answer meaning the user has no course with tests, so
                // it shows the join-new-courses card and message instead of an error.
                if (courseList.size() != 0) {
                    placeholderLayout.setVisibility(View.GONE);
                    // courses is cleared and refilled in place because courseSelectAdapter holds
                    // this same list.
                    courses.clear();
                    courses.addAll(courseList);
                    courseSelectAdapter.notifyDataSetChanged();
                } else {
                    retryCard.setVisibility(View.VISIBLE);
                    retryText.setText(R.string.join_new_courses);
                    placeholderLayout.setVisibility(View.VISIBLE);
                    placeholderText.setText(R.string.join_new_course_message);
                }
            }

            @Override
            public void failure(APIError error) {
                placeholderLayout.setVisibility(View.VISIBLE);
                // No internet shows its own layout with Try again; any other error shows the
                // server message and the Retry button.
                if (error.isNoInternet()) {
                    noInternetLayout.setVisibility(View.VISIBLE);
                } else {
                    placeholderText.setText(error.getMessage());
                    noInternetLayout.setVisibility(View.GONE);
                    okButton.setText(getString(R.string.retry));
                    okButton.setVisibility(View.VISIBLE);
                }
                progressWheel.stopSpinning();
                progressWheel.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Fetches one course's unattempted tests on the io scheduler and delivers them to
     * TestListObserver on the main thread, which it needs because it changes views.
     * Package-private so RetryDialogCallback can call it again with the same course id.
     */
    final void loadUnattemptedTests(String courseId) {
        CommonParams commonParams = new CommonParams.Builder()
            .add("apiKey", "YOUR_API_KEY")
            .add("token", userDataManager.getToken())
            .add("courseId", courseId)
            .build();
        DebugLog.logError("courseId1", courseId + "");
        RestClient.getNewApiInterfaceWithRxJava().getUnAttemptedTestWithCourseId(commonParams.getMap())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new TestListObserver(this, courseId));
    }

    // Broadcasts the purchase of a non-infinity package
    private void sendPartnerCoursePurchasedBroadcast() {
        Intent intent = new Intent("partner_course_purchased");
        // The bundle id comes from loadPaymentPrefs and is 0 if that never ran;
        // LocalBroadcastManager keeps the intent inside this app process.
        intent.putExtra("bundleId", bundleId);
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
    }

    // Broadcasts the purchase of an infinity package
    private void sendContentPurchasedBroadcast() {
        Intent intent = new Intent("content_purchased");
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
    }

    /**
     * Fetches the user profile and stores it, ignoring failures. If the purchase was an infinity
     * bundle or not a bundle at all, it marks the user subscribed and ad-free locally when the
     * server does not yet report it, and it adds the purchased course to the active subscriptions.
     */
    private void refreshUserInfo(boolean isInfinitybundle, boolean ishasbundle) {
        String apiTag = "GetUserInfo";
        CommonParams commonParams = new CommonParams.Builder().add("apiKey", "YOUR_API_KEY")
            .add("userid", userDataManager.getUserId())
            .add("token", userDataManager.getToken())
            .build();
        RestClient.getNewApiInterface().getUserInfo(commonParams.getMap())
            .enqueue(new ResponseResolver<UserData>(this, apiTag, commonParams.toString()) {
            @Override
            public void success(UserData userData) {
                if (userData != null) {
                    // The flags combine like this: (infinity true, any) or (any, hasbundle false)
                    // forces subscribed; (false, true) keeps the server's value.
                    if (isInfinitybundle || !ishasbundle) {
                        if (!userData.isSubscribed()) {
                            userData.setSubscribed(true);
                            userData.setAdDisabled(true);
                        }
                    }
                    // courseId is the payment course id from prefs and has to be numeric for
                    // Integer.valueOf. The subscription is added only if the server returned a
                    // list to add it to.
                    if (!TextUtils.isEmpty(courseId)) {
                        ActiveSubscription activeSubscription = new ActiveSubscription(Integer.valueOf(courseId));
                        if (userData.getActiveSubscriptions() != null) {
                            userData.getActiveSubscriptions().add(activeSubscription);
                        }
                    }
                    userDataManager.updateUserData(userData);
                }
            }

            @Override
            public void failure(APIError error) {
            }
        });
    }

    /**
     * Asks the server for the final state of a transaction and branches on whether it was a gift.
     * A gift shows the gift dialog, except a Stripe payment not done in the app, which is stored
     * as failed in prefs and cancelled. Any other purchase fills the success panel, updates the
     * stored user data, refreshes it again after 5 s and may ask for a phone number.
     */
    private void verifyTransactionStatus(String transactionIdd, String amount, boolean isStripe, String paymentDoneAtApp) {
        // Both the activity's progress dialog and the shared LoadingDialog are shown here, and
        // each success and failure branch below dismisses both.
        showProgressDialog();
        LoadingDialog.showDialog(this);
        DebugLog.logError("pay", "apicaltransactionstatus__call");
        CommonParams commonParams = new CommonParams.Builder()
            .add("token", userDataManager.getToken())
            .add("apiKey", "YOUR_API_KEY")
            .add("transactionId", transactionIdd)
            .add("ispaymentdoneatapp", paymentDoneAtApp)
            .build();
        DebugLog.logError("pay", transactionIdd + "");
        DebugLog.logError("pay ispaymentdoneatapp", paymentDoneAtApp + "");
        RestClient.getNewApiInterface().getTransactionDetailsAfterPayment(commonParams.getMap()).enqueue(
            new ResponseResolver<TransactionStatusModel>(
                this,
                true,
                true,
                "GetTransactionDetailsAfterPayment",
                commonParams.toString()) {
                @Override
                public void success(final TransactionStatusModel transactionStatus) {
                    DebugLog.logError("pay", "apicaltransactionstatus__success");
                    long price = 0;
                    if (amount != null && !amount.isEmpty()) {
                        // The amount is rounded to a whole number for display: "499.50" gives 500
                        // and "499.49" gives 499. A null or empty amount shows 0.
                        price = Math.round(Float.parseFloat(amount));
                    }
                    String bundleTitleFromResponse = "";
                    String bundleIconFromResponse = "";
                    // Null title or icon become empty strings, so the isEmpty checks and intent
                    // extras below never get null.
                    if (transactionStatus.getBundletitle() != null)
                        bundleTitleFromResponse = transactionStatus.getBundletitle();
                    if (transactionStatus.getBundleiconpath() != null)
                        bundleIconFromResponse = transactionStatus.getBundleiconpath();
                    if (transactionStatus.getIsGift()) {
                        dismissProgressDialog();
                        if (LoadingDialog.isDialogShowing() && !isFinishing() && !isDestroyed()) {
                            LoadingDialog.dismissDialog();
                        }
                        if (!isStripe) {
                            showGiftDialog(transactionStatus, bundleTitleFromResponse);
                        } else {
                            // For Stripe the string flag decides the outcome: "true" in any case
                            // shows the gift dialog; anything else stores the failed_* keys and
                            // cancels the payment.
                            if (paymentDoneAtApp.equalsIgnoreCase("true")) {
                                showGiftDialog(transactionStatus, bundleTitleFromResponse);
                            } else {
                                prefs.edit().putBoolean("failed_status", true).apply();
                                prefs.edit().putInt("failed_bundle_id", bundleId).apply();
                                prefs.edit().putString("failed_bundle_image", bundleIconFromResponse).apply();
                                // The stored failure title falls back to the infinity string
                                // resource when the response has no title.
                                if (bundleTitleFromResponse != null && !bundleTitleFromResponse.isEmpty()) {
                                    bundleTitle = bundleTitleFromResponse;
                                } else {
                                    bundleTitle = getString(R.string.valmerix_infinity);
                                }
                                prefs.edit().putString("failed_bundle_title", bundleTitle).apply();
                                PaymentUtil paymentUtil = new PaymentUtil(UnAttemptedTestActivity.this);
                                paymentUtil.scheduleFailureCheck(bundleTitleFromResponse, bundleId);
                                paymentUtil.cancelPayment("Transaction Failed", transactionIdd);
                            }
                        }
                    } else {
                        dismissProgressDialog();
                        if (LoadingDialog.isDialogShowing() && !isFinishing() && !isDestroyed()) {
                            LoadingDialog.dismissDialog();
                        }
                        Toast.makeText(UnAttemptedTestActivity.this, "Transaction Successful", Toast.LENGTH_LONG).show();
                        // The currency symbol and support number keep these defaults when
                        // loadPaymentPrefs left the fields empty.
                        String sym = "₹";
                        String number = "5550100123";
                        if (!TextUtils.isEmpty(currencySymbol)) {
                            sym = currencySymbol;
                        }
                        if (!TextUtils.isEmpty(supportNumber)) {
                            number = supportNumber;
                        }
                        binding.paymentSuccess.tvTransactionId.setText(String.format("Transaction Id: %s", transactionIdd));
                        // The symbol comes before the rounded price, so symbol "₹" and price 500
                        // show "Amount: ₹500".
                        binding.paymentSuccess.tvAmount.setText(String.format("Amount: %s%s", sym, price));
                        binding.paymentSuccess.tvSuccessStatement.setText(AppUtils.Companion.fromHtml(getString(R.string.success_statement, number)));
                        binding.paymentSuccess.getRoot().setVisibility(View.VISIBLE);

                        dismissProgressDialog();
                        // Server-supplied user data replaces the stored copy, with used bundles
                        // set to null before saving; when the response has none, the profile is
                        // fetched instead.
                        if (transactionStatus.getUserData() != null) {
                            if (userDataManager.getUserData() != null)
                                userDataManager.clearUserData();
                            if (transactionStatus.getUserData().getUserUsedBundles() != null) {
                                transactionStatus.getUserData().setUserUsedBundles(null);
                            }
                            userDataManager.updateUserData(transactionStatus.getUserData());
                        } else {
                            refreshUserInfo(transactionStatus.getIsInfinitybundle(), transactionStatus.getIshasbundle());
                        }
                        // A second refresh runs 5000 ms later in both cases, so the stored profile
                        // is fetched again after the first update.
                        new Handler().postDelayed(() -> {
                            refreshUserInfo(transactionStatus.getIsInfinitybundle(), transactionStatus.getIshasbundle());
                        }, 5000);
                        showPurchaseResult(
                            transactionStatus.getBundletitle(),
                            transactionStatus.getBundleiconpath(),
                            transactionStatus.getBundlecourses(),
                            transactionStatus.getIsCourseOnlybundle(),
                            transactionStatus.getIsInfinitybundle(),
                            transactionStatus.getIshasbundle()
                        );
                        Bundle bundle = new Bundle();
                        bundle.putString("CatName", categoryName);
                        firebaseAnalytics.logEvent("Success_Screen_Visit", bundle);
                        UserData userData = userDataManager.getUserData();
                        // Users without a verified mobile are asked for one, through Truecaller
                        // when it is usable and otherwise through PhoneVerifyActivity with
                        // isSuccess true and the bundle title and icon.
                        if (userData != null && !userData.isMobileVerified()) {
                            if (TruecallerSDK.getInstance().isUsable()) {
                                firebaseAnalytics.logEvent("Phone_truecaller_view", null);
                                TruecallerSDK.getInstance().getUserProfile(UnAttemptedTestActivity.this);
                            } else {
                                Intent phoneVerifyIntent = new Intent(UnAttemptedTestActivity.this, PhoneVerifyActivity.class);
                                phoneVerifyIntent.putExtra("isSuccess", true);
                                phoneVerifyIntent.putExtra("header", "Please share your contact details to receive the confirmation message");
                                phoneVerifyIntent.putExtra("BundleTitle", bundleTitleFromResponse);
                                phoneVerifyIntent.putExtra("BundleIcon", bundleIconFromResponse);
                                startActivity(phoneVerifyIntent);
                            }
                        }
                    }
                }

                @Override
                public void failure(APIError error) {
                    // A failed check only closes the dialogs, so the success panel stays hidden.
                    DebugLog.logError("pay", "apicaltransactionstatus__fail" + error);
                    dismissProgressDialog();
                    LoadingDialog.dismissDialog();
                }
            });
    }

    /**
     * Fills the success panel's title, icon, message and course list from the verified
     * transaction, then broadcasts which kind of purchase happened: partner_course_purchased for a
     * bundle that is not infinity, content_purchased otherwise.
     */
    private void showPurchaseResult(
        final String purchasedTitle,
        final String purchasedIconPath,
        final ArrayList<Course> bundleCourses,
        boolean iscourseonlybundle,
        boolean isinfinity,
        boolean ishasbundle) {
        DebugLog.logError("subs", "isinfinity" + isinfinity);
        // When ishasbundle is false the fixed infinity title and icon are shown; otherwise the
        // server title and icon are used.
        if (!ishasbundle) {
            binding.paymentSuccess.tvBundleTitle.setText(R.string.valmerix_infinity);
            binding.paymentSuccess.ivBundleIcon.setImageResource(R.mipmap.ic_infinity_newer);
        } else {
            if (purchasedTitle != null && !purchasedTitle.isEmpty()) {
                binding.paymentSuccess.tvBundleTitle.setText(purchasedTitle);
            }
            // The icon loads only while the activity is alive, because Glide.with rejects a
            // destroyed activity. A null path leaves the previous image.
            if (!isFinishing() && !isDestroyed() && purchasedIconPath != null) {
                if (purchasedIconPath.contains(".svg")) {
                    ((RequestBuilder) ((RequestBuilder) Glide.with(this)
                        .load(purchasedIconPath)
                        .dontAnimate())
                        .placeholder(R.mipmap.no_image_icon))
                        .into(binding.paymentSuccess.ivBundleIcon);
                } else {
                    ((RequestBuilder) ((RequestBuilder) Glide.with(this)
                        .load(purchasedIconPath)
                        .dontAnimate())
                        .placeholder(R.mipmap.no_image_icon))
                        .into(binding.paymentSuccess.ivBundleIcon);
                }
            }
        }

        // The purchase message is set only for a non-empty title; the title is bolded inside
        // quotes through fromHtml.
        if (purchasedTitle != null && !purchasedTitle.isEmpty()) {
            binding.paymentSuccess.tvPurchaseMessage.setText(AppUtils.Companion.fromHtml(String.format("You have successfully purchased<br><b>“%s”</b>", purchasedTitle)));
        }

        // non-infinity bundle
        if (!isinfinity && ishasbundle) {
            // Here courses are listed only when the bundle is not course-only and actually has
            // courses; otherwise the list section is hidden.
            if (!iscourseonlybundle && bundleCourses != null && bundleCourses.size() != 0) {
                binding.paymentSuccess.llBundleCourses.setVisibility(View.VISIBLE);
                binding.paymentSuccess.rvBundleCourses.setNestedScrollingEnabled(false);
                binding.paymentSuccess.rvBundleCourses.setLayoutManager(new LinearLayoutManager(UnAttemptedTestActivity.this));
                binding.paymentSuccess.rvBundleCourses.setAdapter(new CourseListAdapter5(
                    UnAttemptedTestActivity.this,
                    bundleCourses,
                    new ViewPositionCallback() {
                        @Override
                        public void onItemClick(View itemView, int position) {
                            // A tapped course that belongs to a bundle opens the subscription
                            // screen for that bundle, with courseId "0" and the category saved in
                            // prefs; a course with bundle id 0 opens directly.
                            if (position > -1 && position < bundleCourses.size()) {
                                Course course = bundleCourses.get(position);
                                if (course.getBundleId() != 0) {
                                    SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(UnAttemptedTestActivity.this);
                                    String catId = prefs.getString("catId", "0");
                                    String catName = prefs.getString("catName", "0");
                                    Bundle bundle = new Bundle();
                                    bundle.putString("catId", catId);
                                    bundle.putString("catName", catName);
                                    bundle.putInt("bundleId", course.getBundleId());
                                    bundle.putString("courseId", "0");
                                    Intent intent = new Intent(UnAttemptedTestActivity.this, SubscriptionPaymentActivity.class);
                                    intent.putExtras(bundle);
                                    // REORDER_TO_FRONT is set only when the REORDER_TASKS
                                    // permission is granted; it brings an existing subscription
                                    // screen forward instead of starting another.
                                    if (ContextCompat.checkSelfPermission(UnAttemptedTestActivity.this, "android.permission.REORDER_TASKS") == PackageManager.PERMISSION_GRANTED) {
                                        intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                                    }
                                    startActivity(intent);
                                    firebaseAnalytics.logEvent("PackageScr_BuyPackage", null);
                                } else {
                                    ActivityNavigator.openCourse(UnAttemptedTestActivity.this, course.getCourseId());
                                }
                            }
                        }
                    }));
            } else {
                binding.paymentSuccess.llBundleCourses.setVisibility(View.GONE);
            }
            // The broadcast goes out whether or not courses were listed.
            sendPartnerCoursePurchasedBroadcast();
        } else {
            // Infinity and non-bundle purchases list any returned courses, without the course-only
            // check used in the other branch.
            if (bundleCourses != null && bundleCourses.size() != 0) {
                binding.paymentSuccess.llBundleCourses.setVisibility(View.VISIBLE);
                binding.paymentSuccess.rvBundleCourses.setNestedScrollingEnabled(false);
                binding.paymentSuccess.rvBundleCourses.setLayoutManager(new LinearLayoutManager(UnAttemptedTestActivity.this));
                binding.paymentSuccess.rvBundleCourses.setAdapter(new CourseListAdapter5(
                    UnAttemptedTestActivity.this,
                    bundleCourses,
                    new ViewPositionCallback() {
                        @Override
                        public void onItemClick(View itemView, int position) {
                            // Tapping a course navigates the same way as in the branch above.
                            if (position > -1 && position < bundleCourses.size()) {
                                Course course = bundleCourses.get(position);
                                if (course.getBundleId() != 0) {
                                    SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(UnAttemptedTestActivity.this);
                                    String catId = prefs.getString("catId", "0");
                                    String catName = prefs.getString("catName", "0");
                                    Bundle bundle = new Bundle();
                                    bundle.putString("catId", catId);
                                    bundle.putString("catName", catName);
                                    bundle.putInt("bundleId", course.getBundleId());
                                    bundle.putString("courseId", "0");
                                    Intent intent = new Intent(UnAttemptedTestActivity.this, SubscriptionPaymentActivity.class);
                                    intent.putExtras(bundle);
                                    if (ContextCompat.checkSelfPermission(UnAttemptedTestActivity.this, "android.permission.REORDER_TASKS") == PackageManager.PERMISSION_GRANTED) {
                                        intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                                    }
                                    startActivity(intent);
                                    firebaseAnalytics.logEvent("PackageScr_BuyPackage", null);
                                } else {
                                    ActivityNavigator.openCourse(UnAttemptedTestActivity.this, course.getCourseId());
                                }
                            }
                        }
                    }));
            } else {
                binding.paymentSuccess.llBundleCourses.setVisibility(View.GONE);
            }
            sendContentPurchasedBroadcast();
        }
    }

    /**
     * Records a failed or cancelled payment. It may ask for a phone number, sets failed_status,
     * schedules a failure check for the bundle, cancels the transaction with the reason, and logs
     * the reason as the event name to both analytics services using the parameters built in
     * onActivityResult.
     */
    private void handleFailedPayment(String reason) {
        UserData userData = userDataManager.getUserData();
        if (userData != null && !userData.isMobileVerified()) {
            if (TruecallerSDK.getInstance().isUsable()) {
                firebaseAnalytics.logEvent("Phone_truecaller_view", null);
                TruecallerSDK.getInstance().getUserProfile(UnAttemptedTestActivity.this);
            } else {
                Intent phoneVerifyIntent = new Intent(UnAttemptedTestActivity.this, PhoneVerifyActivity.class);
                phoneVerifyIntent.putExtra("isSuccess", false);
                phoneVerifyIntent.putExtra("header", "Please share your contact details so that we can get back to you");
                // A null title or icon is sent as an empty string, so PhoneVerifyActivity always
                // gets both extras.
                phoneVerifyIntent.putExtra("BundleTitle", bundleTitle == null ? "" : bundleTitle);
                phoneVerifyIntent.putExtra("BundleIcon", bundleIcon == null ? "" : bundleIcon);
                startActivity(phoneVerifyIntent);
            }
        }
        prefs.edit().putBoolean("failed_status", true).apply();
        PaymentUtil paymentUtil = new PaymentUtil(UnAttemptedTestActivity.this);
        paymentUtil.scheduleFailureCheck(bundleTitle, bundleId);
        paymentUtil.cancelPayment(reason, transactionId);
        facebookLogger.logEvent(reason, facebookParams);
        firebaseAnalytics.logEvent(reason, purchaseParams);
    }

    /**
     * Reports the Razorpay result to the server together with the stored transaction id. Both
     * callers pass an empty signature, and onPaymentError also passes an empty payment id.
     */
    private void completeRazorpayPayment(String paymentId, String orderId, String signature) {
        if (!isFinishing() && !isDestroyed()) {
            LoadingDialog.showDialog(this);
        }
        showProgressDialog();
        CommonParams commonParams = new CommonParams.Builder().add("token", userDataManager.getToken()).add("apiKey", "YOUR_API_KEY").add("paymentId", paymentId).add("orderId", orderId).add("signature", signature).add("transactionId", transactionId).build();
        RestClient.getNewApiInterface().razorPayCompletePaymentApi(commonParams.getMap()).enqueue(new ResponseResolver<RazorPayPaymentCompleteResponse>(this, true, true, "Subscription_RazorPay_Complete", commonParams.toString()) {
            @Override
            public void success(RazorPayPaymentCompleteResponse razorPayPaymentCompleteResponse) {
                // The stored transaction id is cleared on any successful response, so a later
                // onPaymentError finds it empty and does not report again.
                prefs.edit().putString("payment_transactionId", "").apply();
                if (razorPayPaymentCompleteResponse != null) {
                    new Intent().putExtra("txnId", transactionId);
                    DebugLog.logError("utiltxnId22", transactionId);
                    // Status 200 in the body means the payment went through; any other status only
                    // closes the dialogs.
                    if (razorPayPaymentCompleteResponse.getPaymentStatus() == 200) {
                        dismissProgressDialog();
                        // Amount and currency are read from prefs here because this path does not
                        // go through onActivityResult and its loadPaymentPrefs call.
                        finalAmount = prefs.getString("payment_final_amount", "");
                        currencyType = prefs.getString("payment_currency_type", "");
                        facebookLogger.logPurchase(BigDecimal.valueOf(Double.parseDouble(finalAmount)), Currency.getInstance(currencyType.toUpperCase()), facebookParams);
                        firebaseAnalytics.logEvent(FirebaseAnalytics.Event.PURCHASE, purchaseParams);
                        // Verification follows the same API-level split as onActivityResult, but
                        // the delay on older versions is 3000 ms.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                            verifyTransactionStatus(transactionId, finalAmount, false, "true");
                        } else {
                            LoadingDialog.showDialog(UnAttemptedTestActivity.this);
                            new Handler().postDelayed(() -> retryPaymentStatus(), 3000);
                        }
                        new PaymentUtil(UnAttemptedTestActivity.this).onPaymentCompleted();
                    } else {
                        dismissProgressDialog();
                        if (LoadingDialog.isDialogShowing() && !isFinishing() && !isDestroyed()) {
                            LoadingDialog.dismissDialog();
                        }
                    }
                }
            }

            @Override
            public void failure(APIError aPIError) {
                dismissProgressDialog();
            }

            private void retryPaymentStatus() {
                verifyTransactionStatus(transactionId, finalAmount + "", false, "true");
            }
        });
    }

    /**
     * Delayed re-check for older API levels. It reads transactionId and finalAmount when it runs,
     * not when it was posted.
     */
    private void retryTransactionStatus() {
        verifyTransactionStatus(transactionId, finalAmount + "", false, "true");
    }

    /**
     * Razorpay success callback. It hides the checkout WebView and closes the page-loading dialog
     * before the server round trip starts.
     */
    @Override
    public void onPaymentSuccess(String razorpayPaymentId) {
        paymentWebView.setVisibility(View.GONE);
        // transactionId is read back from prefs, where startPayment saved it before checkout.
        transactionId = prefs.getString("payment_transactionId", "");
        if (!isFinishing() && !isDestroyed() && LoadingDialog.isDialogShowing()) {
            LoadingDialog.dismissDialog();
        }
        // orderId is the one startPayment stored from the server response.
        completeRazorpayPayment(razorpayPaymentId, orderId, "");
    }

    /**
     * Razorpay error callback. It hides the checkout and, if a transaction id is still stored,
     * reports it with an empty payment id so the started transaction is still closed out on the
     * server.
     */
    @Override
    public void onPaymentError(int code, String s) {
        paymentWebView.setVisibility(View.GONE);
        if (!isFinishing() && !isDestroyed() && LoadingDialog.isDialogShowing()) {
            LoadingDialog.dismissDialog();
        }
        try {
            transactionId = prefs.getString("payment_transactionId", "");
            // An empty id means completeRazorpayPayment already cleared it or no payment was
            // started, so nothing is sent.
            if (!TextUtils.isEmpty(transactionId))
                completeRazorpayPayment("", orderId, "");
            DebugLog.logError("paymentIdFaili", String.valueOf(s));
            DebugLog.logError("code i", String.valueOf(code));
        } catch (Exception e) {
            DebugLog.logError("OnPaymentError", "Exception in onPaymentError" + e);
        }
    }

    /**
     * Starts a payment. It maps the method code to a label, asks the server to create a Razorpay
     * order, saves the transaction id to prefs, sets up Razorpay, and for method codes 3, 4 and 6
     * starts a UPI intent payment. A failed request is ignored.
     */
    public void startPayment(
        int paymentMethod,
        String courseId,
        String catId,
        String catName,
        int purchasedType1,
        String inviteToken,
        String currencyType1,
        int bundleId1,
        String giftName,
        String giftEmail,
        String giftPhone) {
        new PaymentUtil(this).trackPaymentScreen();
        String paymentThrough = "";
        // Codes 0 to 6 each give a PaymentThrough label; any other code sends an empty label.
        switch (paymentMethod) {
            case 0:
                paymentThrough += "Credit/Debit card";
                break;
            case 1:
                paymentThrough += "Netbanking";
                break;
            case 2:
                paymentThrough += "UPI";
                break;
            case 3:
                paymentThrough += "Google Pay";
                break;
            case 4:
                paymentThrough += "PhonePe";
                break;
            case 5:
                paymentThrough += "Wallets";
                break;
            case 6:
                paymentThrough += "Paytm";
                break;
        }
        // The country code is fixed to "IN", and content type and content id are sent empty.
        CommonParams commonParams = new CommonParams.Builder()
            .add("token", userDataManager.getToken()).add("apiKey", "YOUR_API_KEY")
            .add("CourseId", courseId).add("contentType", "")
            .add("ContentId", "").add("CatId", catId).add("CatName", catName)
            .add("PurchasedType", purchasedType1).add("ReferralCode", inviteToken)
            .add("currencyType", currencyType1).add("counteryCode", "IN")
            .add("GiftName", giftName).add("GiftEmail", giftEmail)
            .add("GiftPhn", giftPhone).add("bundleid", bundleId1).add("PaymentThrough", paymentThrough)
            .build();
        RestClient.getNewApiInterface().paySubscriptionWithRazorPay(commonParams.getMap()).enqueue(
            new ResponseResolver<PaymentDataRazorPay>(
                this,
                true,
                true,
                "Subscription_RazorPay",
                commonParams.toString()) {
                @Override
                public void success(final PaymentDataRazorPay paymentData) {
                    // A null response, an empty amount or the exact string "0" stops here with a
                    // toast; "0.00" would still go through.
                    if (paymentData != null && !TextUtils.isEmpty(paymentData.getAmount()) && !paymentData.getAmount().equals("0")) {
                        String amount = "";
                        String key = "";
                        String description = "";
                        String email = "";
                        String contact = "";
                        if (!TextUtils.isEmpty(paymentData.getTransactionId()))
                            transactionId = paymentData.getTransactionId();
                        // Saved before checkout so onPaymentSuccess and onPaymentError can read it
                        // back in a later callback.
                        prefs.edit().putString("payment_transactionId", transactionId).apply();
                        if (!TextUtils.isEmpty(paymentData.getOrderId()))
                            orderId = paymentData.getOrderId();
                        if (!TextUtils.isEmpty(paymentData.getRazorpayKey()))
                            key = paymentData.getRazorpayKey();
                        // Razorpay has to exist before startUpiIntentPayment, which validates and
                        // submits through it; an empty key is passed unchanged when the response
                        // has none.
                        setupRazorpay(key, paymentWebView);
                        if (!TextUtils.isEmpty(paymentData.getDescription()))
                            description = paymentData.getDescription();
                        if (!TextUtils.isEmpty(paymentData.getAmount()))
                            amount = paymentData.getAmount();
                        DebugLog.logError("failedAmountRazorPay", "" + amount);
                        if (!TextUtils.isEmpty(paymentData.getEmail()))
                            email = paymentData.getEmail();
                        if (!TextUtils.isEmpty(paymentData.getContactNumber()))
                            contact = paymentData.getContactNumber();
                        // Only codes 4, 3 and 6 start a checkout here; the other codes stop after
                        // setup.
                        switch (paymentMethod) {
                            case 4:
                            case 3:
                            case 6:
                                startUpiIntentPayment(amount, contact, email, description, key, currencyType1, paymentMethod);
                                break;
                        }
                    } else
                        Toast.makeText(UnAttemptedTestActivity.this, "data is null", Toast.LENGTH_SHORT).show();
                }

                @Override
                public void failure(APIError error) {
                }
            });
    }

    /**
     * Creates a Razorpay instance bound to the embedded WebView and replaces any earlier one, so
     * onActivityResult forwards results to the latest instance. The web client shows LoadingDialog
     * when a page starts and hides it when a page finishes, while the activity is alive.
     */
    private void setupRazorpay(String key, WebView webView) {
        razorpay = new Razorpay(this, key);
        razorpay.setWebView(webView);
        razorpay.setWebviewClient(
            new RazorpayWebViewClient(razorpay) {
                @Override
                public void onPageFinished(WebView view, String url) {
                    super.onPageFinished(view, url);
                    if (!isFinishing() && !isDestroyed() && LoadingDialog.isDialogShowing()) {
                        LoadingDialog.dismissDialog();
                    }
                }

                @Override
                public void onPageStarted(WebView view, String url, Bitmap favicon) {
                    super.onPageStarted(view, url, favicon);
                    LoadingDialog.showDialog(UnAttemptedTestActivity.this);
                }
            });
        razorpay.getPaymentMethods(new PaymentMethodsCallback() {
            @Override
            public void onPaymentMethodsReceived(String response) {
            }

            @Override
            public void onError(String error) {
            }
        });
        razorpay.isValidVpa(
            "example@upi", new ValidateVpaCallback() {
                @Override
                public void onResponse(JSONObject data) {
                }

                @Override
                public void onFailure() {
                }
            });
    }

    /**
     * Checks the options with Razorpay before submitting. Only after validation succeeds is the
     * WebView shown and the payment submitted with this activity as the listener, so the outcome
     * arrives in onPaymentSuccess or onPaymentError.
     */
    private void validateRazorpayFields(JSONObject options) {
        razorpay.validateFields(
            options, new ValidationListener() {
                @Override
                public void onValidationSuccess() {
                    try {
                        paymentWebView.setVisibility(View.VISIBLE);
                        LoadingDialog.showDialog(UnAttemptedTestActivity.this);
                        razorpay.submit(options, UnAttemptedTestActivity.this);
                    } catch (Exception e) {
                        // If submit throws, the WebView is hidden again and the error is logged;
                        // no payment callback follows.
                        paymentWebView.setVisibility(View.GONE);
                        Log.e("com.example", "Exception: ", e);
                    }
                }

                @Override
                public void onValidationError(Map<String, String> errors) {
                    // On validation errors the checkout is hidden, the loading dialog closed, and
                    // the failing field with its description shown in a toast.
                    paymentWebView.setVisibility(View.GONE);
                    if (!isFinishing() && !isDestroyed() && LoadingDialog.isDialogShowing()) {
                        LoadingDialog.dismissDialog();
                    }
                    Log.d("com.example", "Validation failed: " + errors.get("field") + " " + errors.get("description"));
                    Toast.makeText(UnAttemptedTestActivity.this, "Validation: " + errors.get("field") + " " + errors.get("description"), Toast.LENGTH_SHORT)
                        .show();
                }
            });
    }

    /**
     * Builds the Razorpay options for a UPI intent payment sent to one app chosen by method code,
     * then hands them to validation.
     */
    private void startUpiIntentPayment(String amount, String contact, String email, String description, String keyId, String currency, int paymentMethod) {
        try {
            JSONObject data = new JSONObject();
            if (!TextUtils.isEmpty(currency))
                data.put("currency", currency.toUpperCase(Locale.ROOT));
            // For example, "499.5" becomes 49950. A non-numeric amount throws and is caught below,
            // so nothing is submitted.
            data.put("amount", (int) Math.round(Double.parseDouble(amount) * 100)); // amount in the smallest currency unit
            data.put("contact", contact);
            data.put("email", email);
            // Codes 4, 3 and 6 each set a fixed app package name, matching the codes accepted by
            // startPayment's switch; any other code leaves the app unset.
            if (paymentMethod == 4) {
                data.put("upi_app_package_name", "com.phonepe.app");
            } else if (paymentMethod == 3) {
                data.put("upi_app_package_name", "com.google.android.apps.nbu.paisa.user");
            } else if (paymentMethod == 6) {
                data.put("upi_app_package_name", "net.one97.paytm");
            }
            data.put("display_logo", true);
            data.put("description", description);
            data.put("key_id", keyId);
            data.put("method", "upi");
            data.put("_[flow]", "intent");
            // The order id from startPayment links this checkout to the server order that
            // completeRazorpayPayment reports later.
            data.put("order_id", orderId);
            validateRazorpayFields(data);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Coming back to the activity, for example from a UPI app, hides the WebView and closes both
     * kinds of loading dialog.
     */
    @Override
    protected void onResume() {
        super.onResume();
        paymentWebView.setVisibility(View.GONE);
        dismissProgressDialog();
        if (!isFinishing() && !isDestroyed() && LoadingDialog.isDialogShowing()) {
            LoadingDialog.dismissDialog();
        }
    }

    /**
     * Builds a new full-screen translucent dialog on each call, with the dialog_progress layout, a
     * spinning wheel and the background dimmed to 0.6.
     */
    void showProgressDialog() {
        progressDialog = new Dialog(this, android.R.style.Theme_Translucent_NoTitleBar);
        progressDialog.setContentView(R.layout.dialog_progress);
        TextView tvProgress = progressDialog.findViewById(R.id.tvProgress);
        TextView msgTextView = progressDialog.findViewById(R.id.progress);
        tvProgress.setText("Loading..");
        msgTextView.setText("");
        ProgressWheel progress = progressDialog.findViewById(R.id.progress_wheel);
        progress.spin();
        Window window = progressDialog.getWindow();
        WindowManager.LayoutParams wlp = window.getAttributes();
        wlp.dimAmount = 0.6f;
        window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        // Neither back nor an outside touch can close it; only dismissProgressDialog does.
        progressDialog.setCancelable(false);

        progressDialog.setCanceledOnTouchOutside(false);

        // It is not shown while the activity is finishing, since a dialog cannot attach to a
        // finishing window.
        if (!isFinishing()) {
            progressDialog.show();
        }
    }

    /**
     * Dismisses the most recent dialog; does nothing before the first showProgressDialog call or
     * while finishing.
     */
    void dismissProgressDialog() {
        if (progressDialog != null && !isFinishing()) {
            progressDialog.dismiss();
        }
    }

    /**
     * Shows the gift confirmation with the recipient's name, email, phone and coupon, a share
     * message chosen by purchasedType, and a step whose link can be tapped. Done sets RESULT_OK
     * and closes the activity, while the close icon only dismisses the dialog.
     */
    private void showGiftDialog(final TransactionStatusModel transactionStatusModel, String bundleTitle) {
        final Dialog dialog = new Dialog(UnAttemptedTestActivity.this);
        DialogGiftSuccessBinding giftBinding = DialogGiftSuccessBinding.inflate(getLayoutInflater());
        dialog.setCancelable(true);
        dialog.setContentView(giftBinding.getRoot());
        // A non-empty title is bolded in quotes through fromHtml; an empty title uses the plain
        // fallback text.
        if (bundleTitle != null && !bundleTitle.isEmpty()) {
            giftBinding.tvGiftMessage.setText(AppUtils.Companion.fromHtml(String.format("You have successfully gifted\n<b>“%s”</b> to %s!", bundleTitle, transactionStatusModel.getGiftSubName())));
        } else {
            giftBinding.tvGiftMessage.setText(String.format("You have successfully gifted StudyPlus Premium subscription to %s!", transactionStatusModel.getGiftSubName()));
        }
        giftBinding.tvEmail.setText(String.format("Email: %s", transactionStatusModel.getGiftSubEmailId()));
        giftBinding.tvPhone.setText(String.format("Ph: %s", transactionStatusModel.getGiftSubphn()));
        giftBinding.tvGiftCode.setText(String.format("Gifting code: %s ", transactionStatusModel.getGiftSubCoupon()));
        String shareMsg = "";
        // purchasedType 1, 2 and 3 pick the validity text; any other value leaves shareMsg empty,
        // so both share buttons send an empty message.
        switch (purchasedType) {
            case 1:
                if (bundleTitle != null && !bundleTitle.isEmpty()) {
                    shareMsg = String.format("I am gifting you %s for your better understanding of concepts. You can use this gift code: %s valid for 1 Month and be a part of StudyPlus Premium.  %s", bundleTitle, transactionStatusModel.getGiftSubCoupon(), transactionStatusModel.getSubscriptionPageLink());
                } else {
                    shareMsg = String.format("I am gifting you StudyPlus Premium for your better understanding of concepts. You can use this gift code: %s valid for 1 Month and be a part of StudyPlus Premium.  %s", transactionStatusModel.getGiftSubCoupon(), transactionStatusModel.getSubscriptionPageLink());
                }
                break;
            case 2:
                if (bundleTitle != null && !bundleTitle.isEmpty()) {
                    shareMsg = String.format("I am gifting you %s for your better understanding of concepts. You can use this gift code: %s valid for 1 Year and be a part of StudyPlus Premium.  %s", bundleTitle, transactionStatusModel.getGiftSubCoupon(), transactionStatusModel.getSubscriptionPageLink());
                } else {
                    shareMsg = String.format("I am gifting you StudyPlus Premium for your better understanding of concepts. You can use this gift code: %s valid for 1 Month and be a part of StudyPlus Premium.  %s", transactionStatusModel.getGiftSubCoupon(), transactionStatusModel.getSubscriptionPageLink());
                }
                break;
            case 3:
                if (bundleTitle != null && !bundleTitle.isEmpty()) {
                    shareMsg = String.format("I am gifting you %s for your better understanding of concepts. You can use this gift code: %s valid for 2 Years and be a part of StudyPlus Premium.  %s", bundleTitle, transactionStatusModel.getGiftSubCoupon(), transactionStatusModel.getSubscriptionPageLink());
                } else {
                    shareMsg = String.format("I am gifting you StudyPlus Premium for your better understanding of concepts. You can use this gift code: %s valid for 1 Month and be a part of StudyPlus Premium.  %s", transactionStatusModel.getGiftSubCoupon(), transactionStatusModel.getSubscriptionPageLink());
                }
                break;
        }
        final String shareMessage = shareMsg;
        giftBinding.tvShareWith.setText(String.format("Share this code with %s ", transactionStatusModel.getGiftSubName()));
        giftBinding.tvStepOne.setText(String.format("1. Tell %s to Login to StudyPlus with their email id  ", transactionStatusModel.getGiftSubName()));
        String instructionTxt = String.format("2. Open the link: %s or go to subscription page on the app", transactionStatusModel.getSubscriptionPageLink());
        // The text comes from the server link, so the span bounds below depend on it containing
        // ":" before the link and " or " after it.
        SpannableString spannableString = new SpannableString(instructionTxt);
        ClickableSpan myClickableSpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                String url = transactionStatusModel.getSubscriptionPageLink();
                Intent i = new Intent(Intent.ACTION_VIEW);
                i.setData(Uri.parse(url));
                startActivity(i);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setUnderlineText(true);
            }
        };
        // The span covers the text between the first ":" and the last " or ", the link itself with
        // the space before it, even when the link contains "or".
        spannableString.setSpan(myClickableSpan, instructionTxt.indexOf(":") + 1, instructionTxt.lastIndexOf(" or "), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        giftBinding.tvStepTwo.setText(spannableString);
        // LinkMovementMethod lets the ClickableSpan receive taps, and the transparent highlight
        // hides the pressed color.
        giftBinding.tvStepTwo.setMovementMethod(LinkMovementMethod.getInstance());
        giftBinding.tvStepTwo.setHighlightColor(Color.TRANSPARENT);

        giftBinding.btnShare.setOnClickListener(view ->
            shareLink(shareMessage, view));

        giftBinding.btnWhatsapp.setOnClickListener(view ->
            shareViaWhatsapp(shareMessage, view));

        // Done closes the dialog and then the activity with RESULT_OK and no animation.
        giftBinding.btnDone.setOnClickListener(view ->
            dismissAndFinish(dialog, view));

        giftBinding.ivClose.setOnClickListener(view ->
            dialog.dismiss());

        // transparent dialog background
        Window window = dialog.getWindow();
        // getWindow can return null, so the check is needed; the transparent background lets the
        // layout's own shape show.
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        dialog.show();
    }

    /**
     * Copies the payment state that other screens stored in prefs into fields. A missing key gives
     * "", 0 or -1, so later code tests for empty strings and unknown purchase types.
     */
    public void loadPaymentPrefs() {
        bundleId = prefs.getInt("payment_bundle_id", 0);
        bundleTitle = prefs.getString("payment_bundle_title", "");
        bundleIcon = prefs.getString("payment_bundle_image", "");
        phonePeGateway = prefs.getInt("payment_default_payment_gateway_phonepe", -1);
        gPayGateway = prefs.getInt("payment_default_payment_gateway_gpay", -1);
        courseId = prefs.getString("payment_courseid", "");
        categoryId = prefs.getString("payment_catid", "");
        categoryName = prefs.getString("payment_cat_name", "");
        purchasedType = prefs.getInt("payment_purchased_type", -1);
        currencyType = prefs.getString("payment_currency_type", "");
        bundleEndDate = prefs.getString("payment_bundle_end_date", "");
        actualAmount = prefs.getString("payment_actual_amount", "");
        inviteToken = prefs.getString("payment_invite_token", "");
        finalAmount = prefs.getString("payment_final_amount", "");
        giftName = prefs.getString("payment_gift_name", "");
        giftEmail = prefs.getString("payment_gift_email", "");
        giftPhone = prefs.getString("payment_gift_phone", "");
        currencySymbol = prefs.getString("payment_currency_symbol", "");
        supportNumber = prefs.getString("support_contact_number", "");
    }

    /**
     * resolveActivity is checked first; with no app able to share plain text, a toast is shown
     * instead of the chooser.
     */
    private void shareLink(String message, View view) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, message);
        if (intent.resolveActivity(getPackageManager()) != null) {
            startActivity(Intent.createChooser(intent, "Share using"));
        } else {
            Toast.makeText(this, R.string.something_went_wrong, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Targets one fixed package; if it is not installed, startActivity throws
     * ActivityNotFoundException, which is caught to show a toast.
     */
    private void shareViaWhatsapp(String message, View view) {
        Intent sendIntent = new Intent(Intent.ACTION_SEND);
        sendIntent.setType("text/plain");
        sendIntent.setPackage("com.whatsapp");
        sendIntent.putExtra(Intent.EXTRA_TEXT, message);
        try {
            startActivity(sendIntent);
        } catch (ActivityNotFoundException ex) {
            Toast.makeText(this, "Whatsapp have not been installed.", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Sets RESULT_OK before finishing so the calling screen receives it, and turns off the closing
     * animation.
     */
    private void dismissAndFinish(Dialog dialog, View view) {
        dialog.dismiss();
        setResult(RESULT_OK);
        finish();
        overridePendingTransition(0, 0);
    }
}
