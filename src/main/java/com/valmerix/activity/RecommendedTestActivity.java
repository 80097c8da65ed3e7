/*
 * Shows a four-page test screen (analysis, unattempted, attempted, recommended) in a tabbed
 * ViewPager2, and runs a Razorpay UPI purchase that ends in a success overlay or a gift dialog.
 * startPayment gets an order from the backend and keeps the transaction id in a field and in the
 * "payment_transactionId" preference. It then goes through initRazorpay, startUpiIntentPayment and
 * validateAndSubmitPayment. Razorpay answers through onPaymentSuccess or onPaymentError; both
 * reach completeRazorPayPayment and, on status 200, checkTransactionStatus. Request code 101 in
 * onActivityResult reaches the same check using payment_* preferences. Filter sheet choices are
 * posted to public LiveData fields.
 */
package com.valmerix.activity;

import android.Manifest;
import android.app.Activity;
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
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.MutableLiveData;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.preference.PreferenceManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.viewpager2.widget.ViewPager2;

import com.valmerix.R;
import com.valmerix.adapter.CourseListAdapter5;
import com.valmerix.adapterk.CoursePagerAdapter;
import com.valmerix.callback.FlagCallback;
import com.valmerix.callback.ViewPositionCallback;
import com.valmerix.customViews.LoadingDialog;
import com.valmerix.databinding.DialogGiftSuccessBinding;
import com.valmerix.databinding.ActivityRecommendedTestBinding;
import com.valmerix.datamodels.ActiveSubscription;
import com.valmerix.datamodels.Course;
import com.valmerix.datamodels.CourseDictionary;
import com.valmerix.datamodels.PaymentDataRazorPay;
import com.valmerix.datamodels.RazorPayPaymentCompleteResponse;
import com.valmerix.datamodels.Test;
import com.valmerix.datamodels.TransactionStatusModel;
import com.valmerix.datamodels.UserData;
import com.valmerix.datamodels.userInfo.Analysis;
import com.valmerix.fragment.AttemptedTestFragment;
import com.valmerix.fragment.LearnTabTestFragment;
import com.valmerix.fragment.UnattemptedTestFragment;
import com.valmerix.model.FilterCategory;
import com.valmerix.retrofit2.APIError;
import com.valmerix.retrofit2.CommonParams;
import com.valmerix.retrofit2.ResponseResolver;
import com.valmerix.retrofit2.RestClient;
import com.valmerix.ui.AnalysisFragNewKot;
import com.valmerix.ui.fragments.FilterCatogaryBottomSheetDialogFrag;
import com.valmerix.ui.fragments.TimeFilterBottomSheetDialogFrag;
import com.valmerix.util.PaymentUtil;
import com.valmerix.util.ProgressWheel;
import com.valmerix.util.ActivityNavigator;
import com.valmerix.util.Logger;
import com.valmerix.util.UserDataRepository;
import com.valmerix.util.PayuHashGenerator;
import com.facebook.appevents.AppEventsConstants;
import com.facebook.appevents.AppEventsLogger;
import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.razorpay.PaymentMethodsCallback;
import com.razorpay.PaymentResultListener;
import com.razorpay.Razorpay;
import com.razorpay.RazorpayWebViewClient;
import com.razorpay.ValidateVpaCallback;
import com.razorpay.ValidationListener;
import com.truecaller.android.sdk.TruecallerSDK;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Currency;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONObject;

/**
 * Acts as the Razorpay PaymentResultListener passed to razorpay.submit, and as the listener for
 * the category and time filter bottom sheets. Those two sheets only hand their selection on to
 * categoryLiveData and dayLiveData; they do not touch the payment state.
 */
public class RecommendedTestActivity extends HiltRecommendedTestActivityBase implements PaymentResultListener, FilterCatogaryBottomSheetDialogFrag.CategoryFilterListener, TimeFilterBottomSheetDialogFrag.TimeFilterListener {
    private ActivityRecommendedTestBinding binding;
    private UserDataRepository sessionManager;
    private SharedPreferences prefs;
    private AppEventsLogger facebookLogger;
    private FirebaseAnalytics analytics;
    /**
     * Firebase analytics parameters, filled in onActivityResult for request code 101. They are
     * reused by the "purchase" event in completeRazorPayPayment and by the status event in
     * handlePaymentFailure. The bundle is only ever added to, so keys from an earlier purchase
     * stay until overwritten.
     */
    private Bundle eventParams = new Bundle();
    /**
     * Facebook App Events parameters, filled alongside eventParams and sent with logPurchase and
     * with the failure event. Like eventParams, it is never cleared during the activity's
     * lifetime.
     */
    private Bundle fbParams = new Bundle();
    /**
     * Points at binding.viewPager. It is public and the same object as binding.viewPager, so
     * either reference drives the same pager.
     */
    public ViewPager2 viewPager;
    private ArrayList<Fragment> fragments;
    /**
     * The Unattempted page (index 1). chaptersButton clicks forward to it. It is replaced every
     * time setupViewPager runs, so the click handler always uses the latest instance.
     */
    UnattemptedTestFragment chaptersFragment;
    /**
     * openAttempted comes from the "attempted" extra; when true, setupViewPager opens on page
     * index 1. chaptersVisible mirrors the last FlagCallback.onToggle value, and true means
     * chaptersButton is hidden.
     */
    boolean openAttempted = false, chaptersVisible = true;
    Dialog progressDialog;
    /**
     * Transaction id from the backend order response, mirrored in the "payment_transactionId"
     * preference. The payment callbacks reload it from that preference, and a successful
     * completion call resets the preference to "".
     */
    private String transactionId = "";
    private Razorpay razorpay;
    public WebView webView;
    /**
     * Razorpay order id from the latest startPayment response. It is sent both as "order_id" in
     * the checkout options and to the completion API. It is held only in memory, unlike
     * transactionId.
     */
    private String orderId = "";
    private boolean isCreated;
    /**
     * Day filter values from onTimeSelected, posted with postValue. The field is public so other
     * components holding this activity can observe it.
     */
    public MutableLiveData<Integer> dayLiveData;
    /**
     * Category filter selections from onCategorySelected, wrapped in FilterCategory.
     */
    public MutableLiveData<FilterCategory> categoryLiveData;
    public MutableLiveData<CourseDictionary> courseDictionaryLiveData;
    Activity activity;
    /**
     * Parsed in onCreate from the "recommended_test" JSON extra into Test objects.
     */
    private ArrayList<Test> recommendedTests;
    /**
     * Purchase context, from bundleId down to supportContactNumber. All of it is filled by
     * loadPaymentPreferences from payment_* preference keys, and in this class that method runs
     * only for request code 101. These fields feed analytics, the failure handling, and the texts
     * on the success and gift screens.
     */
    private int bundleId;
    private String bundleTitle;
    private String bundleIcon;
    private int defaultPhonePeGateway;
    private int defaultGPayGateway;
    private String courseId;
    private String catId;
    private String catName;
    private int purchasedType;
    private String currencyType;
    private String bundleEndDate;
    private String actualAmount;
    private String inviteToken;
    private String finalAmount;
    private String giftName;
    private String giftEmail;
    private String giftPhone;
    private String currencySymbol;
    private String supportContactNumber;
    private boolean isFromRecommendedCourse;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window settings are applied before the layout is inflated and set, so they take effect
        // for the first frame.
        PayuHashGenerator.Companion.applyWindowSettings(this);
        binding = ActivityRecommendedTestBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        activity = this;
        Logger.logError("test rcommnded-", "oncrtestrt-" + System.currentTimeMillis());
        viewPager = binding.viewPager;
        sessionManager = new UserDataRepository(this);
        analytics = FirebaseAnalytics.getInstance(this);
        prefs = PreferenceManager.getDefaultSharedPreferences(this);
        facebookLogger = AppEventsLogger.newLogger(this);
        isCreated = true;
        dayLiveData = new MutableLiveData<>();
        categoryLiveData = new MutableLiveData<>();
        courseDictionaryLiveData = new MutableLiveData<>();
        webView = binding.webView;
        // Reads the two launch flags. "attempted" picks the starting page in setupViewPager;
        // "isFromRecommendedCourse" allows the jump to index 2 further down.
        if (getIntent() != null) {
            openAttempted = getIntent().getBooleanExtra("attempted", false);
            isFromRecommendedCourse =  getIntent().getBooleanExtra("isFromRecommendedCourse",false);
        }
        Gson gson = new Gson();
        String emptyListJson = gson.toJson(new ArrayList<Test>());
        // When there are no extras or no "recommended_test" key, the JSON of an empty ArrayList is
        // parsed instead, so recommendedTests comes out as an empty list in those cases.
        recommendedTests = gson.fromJson(getIntent().getExtras() != null ? getIntent().getExtras().getString("recommended_test", emptyListJson) : emptyListJson, new TypeToken<ArrayList<Test>>() {
        }.getType());
        // The pager must be built before the chaptersButton listener is used, because that
        // listener dereferences chaptersFragment, which setupViewPager creates.
        setupViewPager();
        binding.analysisInclude.refreshButton.setOnClickListener(this::onAnalysisRefreshClick);
        binding.analysisInclude.offlineButton.setOnClickListener(this::openOfflineContent);
        binding.chaptersButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Anchors the chapters popup to the button itself, so the fragment can place the
                // popup relative to it.
                chaptersFragment.showChaptersPopup(binding.chaptersButton);
            }
        });
        binding.purchasedInclude.closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Hides the purchase success overlay, then closes the screen with no transition
                // animation.
                binding.purchasedInclude.getRoot().setVisibility(View.GONE);
                finish();
                overridePendingTransition(0, 0);
            }
        });
        ImageView ivBackButton = findViewById(R.id.ivBackButton);
        ivBackButton.setVisibility(View.VISIBLE);
        // The toolbar back arrow goes through onBackPressed, so it behaves the same as the system
        // back key.
        ivBackButton.setOnClickListener(this::onBackClick);
        ((TextView)findViewById(R.id.tvTitle)).setText(R.string.take_a_test);
        // Rebuilds the pager. This creates a new chaptersFragment, a new adapter and a new
        // TabLayoutMediator, and the starting page from openAttempted is applied again.
        setupViewPager();
        // Jumps to page 2 only when the flag is set and the tab layout holds exactly three tabs at
        // this point.
        if (isFromRecommendedCourse && binding.tabLayout.getTabCount() ==3) {
            binding.viewPager.setCurrentItem(2);
        }
        // On each page change, this shows chaptersButton only where it applies and logs one
        // Firebase view event per page. The cases follow the page order set in setupViewPager.
        binding.viewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageScrollStateChanged(int state) {
                super.onPageScrollStateChanged(state);
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                super.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }

            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                switch (position) {
                    case 0: {
                        binding.chaptersButton.setVisibility(View.GONE);
                        analytics.logEvent("LearnScr_headerTestScr_analysis_view", null);
                        break;
                    }
                    case 1: {
                        // The flag is inverted: chaptersVisible true means the fragment shows its
                        // chapters itself, so the button is hidden.
                        if (chaptersVisible) {
                            binding.chaptersButton.setVisibility(View.GONE);
                        }else {
                            binding.chaptersButton.setVisibility(View.VISIBLE);
                        }
                        analytics.logEvent("LearnScr_headerTestScr_unattempted_view", null);
                        break;
                    }
                    case 2: {
                        binding.chaptersButton.setVisibility(View.GONE);
                        analytics.logEvent("LearnScr_headerTestScr_attempted_view", null);
                        break;
                    }
                    case 3: {
                        binding.chaptersButton.setVisibility(View.GONE);
                        analytics.logEvent("LearnScr_TestHeader_recommended_view", null);
                        break;
                    }
                }
            }
        });
        Logger.logError("test rcommnded-", "oncrt-end-" + System.currentTimeMillis());
    }

    /**
     * Lets the user retry the analysis request after the error layout has appeared.
     */
    private void onAnalysisRefreshClick(View view) {
        loadAnalysis();
    }

    private void openOfflineContent(View view) {
        Intent intent = new Intent(this, OfflineContentActivity.class);
        startActivity(intent);
    }

    /**
     * Razorpay failure callback. It hides the checkout WebView and the loader, then reloads the
     * transaction id from preferences. If one is stored, it reports the attempt to the completion
     * endpoint with an empty payment id and signature. Any exception is only logged, so a failure
     * here never reaches the user.
     */
    @Override
    public void onPaymentError(int i, String paymentId) {
        webView.setVisibility(View.GONE);
        // The finishing/destroyed guard keeps the loader from being dismissed on behalf of a
        // window that is already being torn down.
        if (!this.isFinishing() && !this.isDestroyed())
            if (LoadingDialog.isShowing()) LoadingDialog.dismiss();
        try {
            transactionId = prefs.getString("payment_transactionId", "");
            // A successful completion call stores "" under "payment_transactionId". A later error
            // callback therefore finds it empty and does not report again.
            if (!TextUtils.isEmpty(transactionId)) {
                completeRazorPayPayment("", orderId, "");
            }
            Logger.logError("paymentIdFaili", String.valueOf(paymentId));
            Logger.logError("code i", String.valueOf(i));
        } catch (Exception e) {
            Logger.logError("OnPaymentError", "Exception in onPaymentError" + e);
        }
    }

    /**
     * Razorpay success callback. The payment id goes to the completion call with the in-memory
     * orderId and an empty signature. The transaction id is reread from preferences first, so the
     * value from the last startPayment is used.
     */
    @Override
    public void onPaymentSuccess(String paymentId) {
        if (!this.isFinishing() && !this.isDestroyed())
            if (LoadingDialog.isShowing()) LoadingDialog.dismiss();
        webView.setVisibility(View.GONE);
        transactionId = prefs.getString("payment_transactionId", "");
        completeRazorPayPayment(paymentId, orderId, "");
    }

    /**
     * Tells the backend that a Razorpay checkout has ended. It shows both the progress dialog and
     * the LoadingDialog. On a response with status 200, it logs the purchase and moves on to
     * checkTransactionStatus; any other status, or a failed call, only hides the progress dialog.
     */
    private void completeRazorPayPayment(String paymentId, String orderId, String signature) {
        showProgressDialog();
        if (!this.isFinishing() && !this.isDestroyed())
            LoadingDialog.show(this);
        String param = "Subscription_RazorPay_Complete";
        CommonParams commonParams = new CommonParams.Builder()
                .add("token", sessionManager.getToken())
                .add("apiKey", "YOUR_API_KEY")
                .add("paymentId", paymentId)
                .add("orderId", orderId)
                .add("signature", signature)
                .add("transactionId", transactionId)
                .build();

        RestClient.getNewApiInterface().razorPayCompletePaymentApi(commonParams.getMap())
                .enqueue(new ResponseResolver<RazorPayPaymentCompleteResponse>(this, true, true, param, commonParams.toString()) {

                    @Override
                    public void success(RazorPayPaymentCompleteResponse response) {
                        // Clears the stored transaction id for any successful response, before the
                        // status is checked.
                        prefs.edit().putString("payment_transactionId", "").apply();
                        if (response != null) {
                            Intent intent = new Intent();
                            intent.putExtra("txnId", transactionId);
                            Logger.logError("utiltxnId22", transactionId);
                            int i = response.getPaymentStatus();
                            if (i == 200) {
                                hideProgressDialog();
                                // Amount and currency are read from preferences here, not from the
                                // fields, because the fields may not be loaded on this path. For
                                // example, "499.0" becomes BigDecimal 499.0, and "inr" is
                                // upper-cased to the ISO 4217 code "INR" that Currency.getInstance
                                // requires.
                                finalAmount = prefs.getString("payment_final_amount", "");
                                currencyType = prefs.getString("payment_currency_type", "");
                                facebookLogger.logPurchase(BigDecimal.valueOf(Double.parseDouble(finalAmount)), Currency.getInstance(currencyType.toUpperCase()), fbParams);
                                analytics.logEvent("purchase", eventParams);
                                // On API 30 (R) and above the status is checked at once. Below
                                // that, the loader is shown and the same check runs 5000 ms later
                                // on a Handler.
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                                    checkTransactionStatus(transactionId, finalAmount, false, "true");
                                } else {
                                    LoadingDialog.show(RecommendedTestActivity.this);
                                    new Handler().postDelayed(() -> {
                                        checkTransactionStatus(transactionId, String.valueOf(finalAmount), false, "true");
                                    }, 5000);
                                }
                                PaymentUtil paymentUtil = new PaymentUtil(RecommendedTestActivity.this);
                                // Once the purchase is confirmed, the alarms kept by PaymentUtil
                                // are cancelled.
                                paymentUtil.cancelAlarms();
                            } else {
                                hideProgressDialog();
                                if (LoadingDialog.isShowing() && !isFinishing() && !isDestroyed())
                                    LoadingDialog.dismiss();
                            }
                        }
                    }

                    @Override
                    public void failure(APIError error) {
                        hideProgressDialog();
                    }
                });
    }

    /**
     * Builds and shows the gift confirmation dialog. The local binding shadows the activity field,
     * so every "binding" in this method refers to the dialog layout, not to the screen. The share
     * and WhatsApp buttons send a message chosen by purchasedType.
     */
    private void showGiftDialog(TransactionStatusModel transactionStatusResponse, String bundleTitle) {
        Dialog dialog = new Dialog(RecommendedTestActivity.this);
        DialogGiftSuccessBinding binding = DialogGiftSuccessBinding.inflate(getLayoutInflater());
        dialog.setCancelable(true);
        dialog.setContentView(binding.getRoot());
        String giftMessage = "";
        // With a title, the text is passed through formatHtml so the quoted title shows in bold.
        // Without a title, a plain generic text is used and no HTML is parsed.
        if (bundleTitle != null && !bundleTitle.isEmpty()) {
            binding.giftMessageText.setText(PayuHashGenerator.Companion.formatHtml(String.format("You have successfully gifted\n<b>“%s”</b> to %s!",
                    bundleTitle, transactionStatusResponse.getGiftSubName())));
        } else {
            binding.giftMessageText.setText(String.format("You have successfully gifted LearnHub Plus subscription to %s!",
                    transactionStatusResponse.getGiftSubName()));
        }
        binding.emailText.setText(String.format("Email: %s", transactionStatusResponse.getGiftSubEmailId()));
        binding.phoneText.setText(String.format("Ph: %s", transactionStatusResponse.getGiftSubphn()));
        binding.giftCodeText.setText(String.format("Gifting code: %s ", transactionStatusResponse.getGiftSubCoupon()));
        // Only purchasedType 1, 2 and 3 produce a share message. Any other value, such as the -1
        // default from loadPaymentPreferences, leaves giftMessage as "", and the share buttons
        // then send empty text.
        switch (purchasedType) {
            case 1: {
                giftMessage = bundleTitle != null && !bundleTitle.isEmpty() ?
                        String.format(
                                "I am gifting you %s for your better understanding of concepts. " +
                                        "You can use this gift code: %s " +
                                        "valid for 1 Month and be a part of LearnHub Plus.  %s",
                                bundleTitle,
                                transactionStatusResponse.getGiftSubCoupon(),
                                transactionStatusResponse.getSubscriptionPageLink()) :
                        String.format(
                                "I am gifting you LearnHub Plus for your better understanding of concepts. " +
                                        "You can use this gift code: %s " +
                                        "valid for 1 Month and be a part of LearnHub Plus.  %s",
                                transactionStatusResponse.getGiftSubCoupon(),
                                transactionStatusResponse.getSubscriptionPageLink());
                break;
            }
            case 2: {
                giftMessage = bundleTitle != null && !bundleTitle.isEmpty() ?
                        String.format(
                                "I am gifting you %s for your better understanding of concepts. " +
                                        "You can use this gift code: %s " +
                                        "valid for 1 Year and be a part of LearnHub Plus.  %s",
                                bundleTitle,
                                transactionStatusResponse.getGiftSubCoupon(),
                                transactionStatusResponse.getSubscriptionPageLink()) :
                        String.format(
                                "I am gifting you LearnHub Plus for your better understanding of concepts. " +
                                        "You can use this gift code: %s " +
                                        "valid for 1 Month and be a part of LearnHub Plus.  %s",
                                transactionStatusResponse.getGiftSubCoupon(),
                                transactionStatusResponse.getSubscriptionPageLink());
                break;
            }
            case 3: {
                giftMessage = bundleTitle != null && !bundleTitle.isEmpty() ?
                        String.format(
                                "I am gifting you %s for your better understanding of concepts. " +
                                        "You can use this gift code: %s " +
                                        "valid for 2 Years and be a part of LearnHub Plus.  %s",
                                bundleTitle,
                                transactionStatusResponse.getGiftSubCoupon(),
                                transactionStatusResponse.getSubscriptionPageLink()) :
                        String.format(
                                "I am gifting you LearnHub Plus for your better understanding of concepts. " +
                                        "You can use this gift code: %s " +
                                        "valid for 1 Month and be a part of LearnHub Plus.  %s",
                                transactionStatusResponse.getGiftSubCoupon(),
                                transactionStatusResponse.getSubscriptionPageLink());
                break;
            }
        }
        // giftMessage is reassigned above, so it is copied into an effectively final local that the share
        // lambdas can capture.
        String finalGiftMessage = giftMessage;
        binding.shareCodeText.setText(String.format("Share this code with %s ", transactionStatusResponse.getGiftSubName()));
        binding.tellText.setText(String.format("1. Tell %s to Login to LearnHub with their email id  ", transactionStatusResponse.getGiftSubName()));
        final String text = String.format("2. Open the link: %s or go to subscription page on the app", transactionStatusResponse.getSubscriptionPageLink());
        SpannableString ss = new SpannableString(text);
        // Opens the subscription page link from the response in whatever app handles ACTION_VIEW
        // for that URI. The underline is forced so the span looks like a link.
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                String url = transactionStatusResponse.getSubscriptionPageLink();
                Intent i = new Intent(Intent.ACTION_VIEW);
                i.setData(Uri.parse(url));
                startActivity(i);
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                super.updateDrawState(ds);
                ds.setUnderlineText(true);
            }
        };
        // The clickable range starts just after the first ':' and ends at the last " or ". The
        // fixed prefix "2. Open the link" contains neither. So for a link L the span covers " L",
        // even when L itself contains "or".
        ss.setSpan(clickableSpan, text.indexOf(":") + 1, text.lastIndexOf(" or "), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        binding.linkText.setText(ss);
        // LinkMovementMethod is what routes taps to ClickableSpan. The transparent highlight
        // colour removes the tinted block that would otherwise flash over the link on tap.
        binding.linkText.setMovementMethod(LinkMovementMethod.getInstance());
        binding.linkText.setHighlightColor(Color.TRANSPARENT);
        binding.shareButton.setOnClickListener(view -> shareText(finalGiftMessage, view));
        binding.whatsappButton.setOnClickListener(view -> shareToWhatsapp(finalGiftMessage, view));
        // Close ends the whole screen with RESULT_OK and no animation. Dismiss only closes the
        // dialog and leaves the user on this screen.
        binding.closeButton.setOnClickListener(v -> closeGiftDialog(dialog, v));
        binding.dismissButton.setOnClickListener(v -> dialog.dismiss());
        // A transparent window background lets the dialog layout's own shape and background show,
        // instead of the default dialog frame.
        if (dialog.getWindow() != null)
            dialog.getWindow().setBackgroundDrawable(
                    new ColorDrawable(Color.TRANSPARENT));
        dialog.show();
    }

    /**
     * Builds the Razorpay checkout options for a UPI intent payment and passes them to validation.
     * Gateway codes 4, 3 and 6 (PhonePe, Google Pay and Paytm in startPayment's naming) pin a
     * target app package; any other code sets none. Any exception, whether from JSON or number
     * parsing, is printed and ends the attempt without user feedback.
     */
    private void startUpiIntentPayment(String amount, String contact, String email, String desc, String razorpayKeyId, String currencyType, int paymentGateway) {
        try {
            JSONObject options = new JSONObject();
            if (!TextUtils.isEmpty(currencyType)) {
                options.put("currency", currencyType.toUpperCase(Locale.ROOT));
            }
            // Amount in the smallest currency unit
            options.put("amount", (int) Math.round(Double.parseDouble(amount) * 100));
            options.put("contact", contact);
            options.put("email", email);

            if (paymentGateway == 4) {
                options.put("upi_app_package_name", "com.phonepe.app");
            } else if (paymentGateway == 3) {
                options.put("upi_app_package_name", "com.google.android.apps.nbu.paisa.user");
            } else if (paymentGateway == 6) {
                options.put("upi_app_package_name", "net.one97.paytm");
            }
            options.put("display_logo", true);
            // Display description
            options.put("description", desc);
            options.put("key_id", razorpayKeyId);
            options.put("method", "upi");
            // Selects Razorpay's intent flow for UPI, so the payment is handed to the installed
            // UPI app.
            options.put("_[flow]", "intent");
            // Uses the orderId stored by the startPayment response that led here.
            options.put("order_id",orderId);
            validateAndSubmitPayment(options);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Goes through LocalBroadcastManager, so only receivers registered in this app process get it.
     * It is sent after a purchase that is an infinity bundle or has no bundle.
     */
    private void broadcastContentPurchased() {
        Intent intent = new Intent("content_purchased");
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
    }

    /**
     * Sent after a non-infinity bundle purchase, and carries the bundleId field as loaded from
     * preferences.
     */
    private void broadcastPartnerCoursePurchased() {
        Intent intent = new Intent("partner_course_purchased");
        intent.putExtra("bundleId", bundleId);
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
    }

    /**
     * initRazorpay must have run first, because razorpay is used without a null check. Once the
     * fields pass validation, the WebView and the loader are shown before submit, since checkout
     * pages render in that WebView. On a validation error the WebView is hidden again and the
     * failing field and description are shown in a toast.
     */
    private void validateAndSubmitPayment(JSONObject options) {
        razorpay.validateFields(options, new ValidationListener() {
            @Override
            public void onValidationSuccess() {

                try {
                    webView.setVisibility(View.VISIBLE);
                    LoadingDialog.show(RecommendedTestActivity.this);
                    razorpay.submit(options, RecommendedTestActivity.this);
                } catch (Exception e) {
                    webView.setVisibility(View.GONE);
                    Log.e("com.example", "Exception: ", e);
                }
            }

            @Override
            public void onValidationError(Map<String, String> error) {

                webView.setVisibility(View.GONE);
                if (!RecommendedTestActivity.this.isFinishing() && !RecommendedTestActivity.this.isDestroyed())
                    if (LoadingDialog.isShowing()) LoadingDialog.dismiss();
                Log.d("com.example", "Validation failed: " + error.get("field") + " " + error.get("description"));
                Toast.makeText(RecommendedTestActivity.this, "Validation: " + error.get("field") + " " + error.get("description"), Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Creates the four pages in a fixed order: 0 analysis, 1 unattempted, 2 attempted, 3
     * recommended. setTabTitle's list and the page-change switch in onCreate both rely on these
     * indices, so all three must change together.
     */
    private void setupViewPager() {
        chaptersFragment = UnattemptedTestFragment.newInstance(new FlagCallback(){

            @Override
            public void onToggle(boolean visible) {
                chaptersVisible = visible;
                if (chaptersVisible) {
                    binding.chaptersButton.setVisibility(View.GONE);
                }else {
                    binding.chaptersButton.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onComplete() {
                // The open or closed state lives only in the button's text. Any label other than
                // "Chapters" (ignoring case) counts as open, and the next call switches it back to
                // "Chapters" with the hamburger icon.
                if (binding.chaptersButton.getText().toString().equalsIgnoreCase("Chapters")){
                    binding.chaptersButton.setText("Close");
                    binding.chaptersButton.setCompoundDrawablesRelativeWithIntrinsicBounds(
                            activity.getResources().getDrawable(R.drawable.ic_close_gray), null, null, null);
                }else {
                    binding.chaptersButton.setText("Chapters");
                    binding.chaptersButton.setCompoundDrawablesRelativeWithIntrinsicBounds(
                            activity.getResources().getDrawable(R.drawable.ic_hamburger), null, null, null);
                }
            }
        });
        Fragment analysisFragment = new AnalysisFragNewKot();
        Bundle bundle = new Bundle();
        // Tells the analysis fragment, through its arguments, that it is shown without its top
        // section.
        bundle.putBoolean("IS_NOT_SHOW_TOP", true);
        analysisFragment.setArguments(bundle);
        fragments = new ArrayList<>();
        fragments.add(analysisFragment);
        fragments.add(chaptersFragment);
        fragments.add(AttemptedTestFragment.newInstance(0));
        fragments.add(LearnTabTestFragment.newInstance());
        CoursePagerAdapter adapter = new CoursePagerAdapter(fragments, getSupportFragmentManager(), getLifecycle());
        binding.viewPager.setAdapter(adapter);
        // A limit of 4 around the current page covers all four pages, so once a page is created it
        // stays alive and keeps its state across tab switches.
        binding.viewPager.setOffscreenPageLimit(4);
        if (openAttempted) {
            binding.viewPager.setCurrentItem(1);
        }else {
            binding.viewPager.setCurrentItem(0);
        }
        // Scales each page by |(|p| − 1)| / 2 + 0.5. p = 0 gives 1.0, p = ±0.5 gives 0.75, and p =
        // ±1 gives 0.5, so a page shrinks to half size as it slides off. A NaN or infinite result
        // returns early and leaves the previous scale in place.
        binding.viewPager.setPageTransformer(new ViewPager2.PageTransformer() {
            @Override
            public void transformPage(@NonNull View page, float position) {
                float absPosition = Math.abs(position);
                float scaleFactor = Math.abs(absPosition - 1);
                if (Float.isInfinite(scaleFactor) || Float.isNaN(scaleFactor))
                    return;
                float s = (scaleFactor / 2) + 0.5f;
                page.setScaleX(s);
                page.setScaleY(s);
            }
        });
        // Creates one tab per adapter item and names each through setTabTitle, so the tab count
        // follows the fragment list.
        new TabLayoutMediator(binding.tabLayout, viewPager,(tab, position) -> {
            setTabTitle(tab, position);}).attach();

    }

    /**
     * Uses a custom TextView for each tab. The title list has exactly four entries, so the
     * position must stay within 0 to 3, in line with setupViewPager's page order.
     */
    private void setTabTitle(TabLayout.Tab tab, int position) {
        List<String> titles = Arrays.asList("Analysis", "Unattempted", "Attempted", "Recommended");
        TextView view = (TextView) LayoutInflater.from(this).inflate(R.layout.custom_tab_textview2, null);
        view.setText(titles.get(position));
        tab.setCustomView(view);
    }

    /**
     * Request codes 100 and 101 are handled here; every other result goes to Razorpay, if it has
     * been created. For 101, the preferences are loaded, the analytics bundles are filled, and the
     * flow branches on the result code: RESULT_OK continues to the status check, 3 is a failure,
     * and 0 (RESULT_CANCELED) is a cancellation. Any other result code only fills the bundles.
     */
    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if ((requestCode != 101 && requestCode != 100) && razorpay != null) {
            razorpay.onActivityResult(requestCode, resultCode, data);
        }
        if (requestCode == 101) {
            loadPaymentPreferences();
            if (data != null) {
                if (data.getExtras() != null) {
                    // The current transactionId is kept unless the result carries a non-empty
                    // "txnId" extra.
                    if (data.getExtras().getString("txnId", "") != null && !data.getExtras().getString("txnId", "").isEmpty())
                        transactionId = (data.getExtras().getString("txnId", ""));
                }
            }
            // Value, currency and coupon are added only when present, so missing data does not go
            // out as empty parameters.
            if (!TextUtils.isEmpty(finalAmount)) {
                eventParams.putDouble(FirebaseAnalytics.Param.VALUE, Double.parseDouble(finalAmount));
            }
            if (!TextUtils.isEmpty(currencyType)) {
                eventParams.putString(FirebaseAnalytics.Param.CURRENCY, currencyType.toUpperCase());
            }
            eventParams.putString(FirebaseAnalytics.Param.TRANSACTION_ID, transactionId);
            if (!TextUtils.isEmpty(inviteToken)) {
                eventParams.putString(FirebaseAnalytics.Param.COUPON, inviteToken);
            }
            eventParams.putString(FirebaseAnalytics.Param.ITEM_NAME, bundleTitle);
            fbParams.putString(AppEventsConstants.EVENT_PARAM_CONTENT, bundleTitle);
            // Maps purchasedType 1, 2 and 3 to the variant names Monthly, Annual and Biennial. The
            // -1 default adds no variant.
            switch (purchasedType) {
                case 1: {
                    eventParams.putString(FirebaseAnalytics.Param.ITEM_VARIANT, "Monthly");
                    fbParams.putString(AppEventsConstants.EVENT_PARAM_CONTENT_TYPE, "Monthly");
                    break;
                }
                case 2: {
                    eventParams.putString(FirebaseAnalytics.Param.ITEM_VARIANT, "Annual");
                    fbParams.putString(AppEventsConstants.EVENT_PARAM_CONTENT_TYPE, "Annual");
                    break;
                }
                case 3: {
                    eventParams.putString(FirebaseAnalytics.Param.ITEM_VARIANT, "Biennial");
                    fbParams.putString(AppEventsConstants.EVENT_PARAM_CONTENT_TYPE, "Biennial");
                    break;
                }
            }

            eventParams.putString("CatName", catName);
            fbParams.putString("CatName", catName);
            if (resultCode == RESULT_OK) {
                Logger.logError("HelloRazor", "4444");
                facebookLogger.logPurchase(BigDecimal.valueOf(Double.parseDouble(finalAmount)), Currency.getInstance(currencyType.toUpperCase()), fbParams);
                analytics.logEvent("purchase", eventParams);
                // Same timing rule as completeRazorPayPayment: immediate on API 30 and above,
                // otherwise after 5000 ms through retryTransactionStatus. That method reads the
                // fields when it runs, not when it is scheduled.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                    checkTransactionStatus(transactionId, finalAmount, false, "true");
                } else {
                    LoadingDialog.show(RecommendedTestActivity.this);
                    new Handler().postDelayed(() -> {
                        retryTransactionStatus();
                    }, 5000);
                }
                PaymentUtil paymentUtil = new PaymentUtil(RecommendedTestActivity.this);
                paymentUtil.cancelAlarms();
            } else if (resultCode == 3) {
                Logger.logError("pay", "elseif_sdkuiFAil_fail");
                handlePaymentFailure("Transaction Failed");
            } else if (resultCode == 0) {
                Logger.logError("pay", "elseif_resultcanceld_fail");
                handlePaymentFailure("Transaction Cancelled");
            }
        } else if (requestCode == 100) {
            TruecallerSDK.getInstance().onActivityResultObtained(this, requestCode, resultCode, data);
        }
    }

    /**
     * Records a failed or cancelled payment. If the user's mobile number is not verified, it first
     * asks for verification: through the Truecaller profile when the SDK is usable, otherwise by
     * opening PhoneVerifyActivity with isSuccess false. In every case it then sets
     * "failed_status", schedules PaymentUtil's failure check, cancels the payment, and logs an
     * event named by the status text.
     */
    private void handlePaymentFailure(String status) {
        UserData userData = sessionManager.getUserData();
        if (userData != null && !userData.isMobileVerified()) {
            PayuHashGenerator.Companion.requestPhoneVerification(this);
            //Truecaller
            if (TruecallerSDK.getInstance().isUsable()) {
                analytics.logEvent("Phone_truecaller_view", null);
                TruecallerSDK.getInstance().getUserProfile(RecommendedTestActivity.this);
            } else {
                Intent intent = new Intent(this, PhoneVerifyActivity.class);
                intent.putExtra("isSuccess", false);
                intent.putExtra("header", "Please share your contact details so that we can get back to you");
                // Null title and icon are replaced with "", so the verify screen never receives
                // null extras.
                intent.putExtra("BundleTitle", bundleTitle != null ? bundleTitle : "");
                intent.putExtra("BundleIcon", bundleIcon != null ? bundleIcon : "");
                startActivity(intent);
            }
        }
        prefs.edit().putBoolean("failed_status", true).apply();
        PaymentUtil paymentUtil = new PaymentUtil(RecommendedTestActivity.this);
        paymentUtil.scheduleFailureCheck(bundleTitle, bundleId);
        paymentUtil.cancelPayment(status, transactionId);
        facebookLogger.logEvent(status, fbParams);
        analytics.logEvent(status, eventParams);
    }

    private void onBackClick(View view){
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    /**
     * Fetches the user's analysis list. Only the "Tests Attempted" entry (case-insensitive) is
     * used. "--" hides the count layout, "1" gives the singular text, and any other value the
     * plural, e.g. "7" becomes "7 tests attempted by you". On failure the error layout is shown,
     * with the no-internet variant or the server message. onResume calls this, so it runs on every
     * return to the screen.
     */
    private void loadAnalysis() {
        CommonParams commonParams = new CommonParams.Builder()
                .add("apiKey", "YOUR_API_KEY")
                .add("token", sessionManager.getToken())
                .add("userid", sessionManager.getUserId())
                .build();
        RestClient.getNewApiInterface().getAnalysis(commonParams.getMap())
                .enqueue(new ResponseResolver<ArrayList<Analysis>>(this, "UserProfile_Analysis", commonParams.toString()) {
                    @Override
                    public void success(ArrayList<Analysis> analysisArrayList) {
                        binding.analysisInclude.errorLayout.setVisibility(View.GONE);
                        if (analysisArrayList != null && analysisArrayList.size() != 0) {
                            for (Analysis analysis : analysisArrayList) {
                                if (analysis.getName().equalsIgnoreCase("Tests Attempted")) {
                                    if (analysis.getValue().equals("--")) {
                                        binding.testsCountLayout.setVisibility(View.GONE);
                                    } else if (analysis.getValue().equals("1")){
                                        binding.attemptedText.setText(analysis.getValue()+" test attempted by you");
                                    }else {
                                        binding.attemptedText.setText(analysis.getValue()+" tests attempted by you");
                                    }
                                }
                            }
                        }
                    }

                    @Override
                    public void failure(APIError error) {
                        binding.analysisInclude.errorLayout.setVisibility(View.VISIBLE);
                        if (error.isNoInternet()) {
                            binding.analysisInclude.noInternetLayout.setVisibility(View.VISIBLE);
                        } else {
                            binding.analysisInclude.errorText.setText(error.getMessage());
                            binding.analysisInclude.noInternetLayout.setVisibility(View.GONE);
                        }
                    }
                });
    }

    /**
     * Gets the final transaction details and switches the screen to the result. A gift purchase
     * shows the gift dialog. When isFromOnlinePayment is true and ispaymentdoneatapp is not
     * "true", it records the failure instead. Any other purchase fills and shows the purchased
     * overlay, updates the stored user data, and may ask for phone verification. The amt argument
     * only feeds the amount label.
     */
    private void checkTransactionStatus(final String transactionId, final String amt, final boolean isFromOnlinePayment, String ispaymentdoneatapp) {
        showProgressDialog();
        LoadingDialog.show(this);
        Logger.logError("pay", "apicaltransactionstatus__call");
        String param = "GetTransactionDetailsAfterPayment";
        CommonParams commonParams = new CommonParams.Builder()
                .add("token", sessionManager.getToken())
                .add("apiKey", "YOUR_API_KEY")
                .add("transactionId", transactionId)
                .add("ispaymentdoneatapp", ispaymentdoneatapp)
                .build();
        Logger.logError("pay", "" + transactionId);
        Logger.logError("pay ispaymentdoneatapp", "" + ispaymentdoneatapp);
        RestClient.getNewApiInterface().getTransactionDetailsAfterPayment(commonParams.getMap())
                .enqueue(new ResponseResolver<TransactionStatusModel>(this, true, true, param, commonParams.toString()) {
                    @Override
                    public void success(TransactionStatusModel transactionStatusResponse) {
                        Logger.logError("pay", "apicaltransactionstatus__success");
                        long amount = 0;
                        if (amt != null && !amt.isEmpty()) {
                            // Rounds to a whole number for display: "499.6" becomes 500, and
                            // "499.4" becomes 499. A null or empty amt leaves 0.
                            amount = Math.round(Float.parseFloat(amt));
                        }
                        String bundleTitle = "";
                        if (transactionStatusResponse.getBundletitle() != null) {
                            bundleTitle = transactionStatusResponse.getBundletitle();
                        }
                        String bundleIconPath = "";
                        if (transactionStatusResponse.getBundleiconpath() != null) {
                            bundleIconPath = transactionStatusResponse.getBundleiconpath();
                        }
                        if (transactionStatusResponse.getIsGift()) {
                            hideProgressDialog();
                            if (LoadingDialog.isShowing() && !isFinishing() && !isDestroyed())
                                LoadingDialog.dismiss();
                            if (!isFromOnlinePayment) {
                                showGiftDialog(transactionStatusResponse, bundleTitle);
                            } else {
                                if (ispaymentdoneatapp.equalsIgnoreCase("true")) {
                                    showGiftDialog(transactionStatusResponse, bundleTitle);
                                } else {
                                    // Records the failure under the failed_* keys, using the
                                    // stored bundleId. An empty title falls back to the
                                    // valmerix_infinity string.
                                    prefs.edit().putBoolean("failed_status", true).apply();
                                    prefs.edit().putInt("failed_bundle_id", bundleId).apply();
                                    prefs.edit().putString("failed_bundle_image", bundleIconPath).apply();
                                    if (bundleTitle != null && !bundleTitle.isEmpty()) {
                                        RecommendedTestActivity.this.bundleTitle = bundleTitle;
                                    } else {
                                        RecommendedTestActivity.this.bundleTitle = getString(R.string.valmerix_infinity);
                                    }
                                    prefs.edit().putString("failed_bundle_title", RecommendedTestActivity.this.bundleTitle).apply();
                                    PaymentUtil cleverTap = new PaymentUtil(RecommendedTestActivity.this);
                                    String status = "Transaction Failed";
                                    cleverTap.scheduleFailureCheck(bundleTitle, bundleId);
                                    cleverTap.cancelPayment(status, transactionId);
                                }
                            }
                        } else {
                            hideProgressDialog();
                            if (LoadingDialog.isShowing() && !isFinishing() && !isDestroyed())
                                LoadingDialog.dismiss();
                            Toast.makeText(RecommendedTestActivity.this, "Transaction Successful", Toast.LENGTH_LONG).show();
                            // Both fields come from loadPaymentPreferences. When they are empty,
                            // fixed defaults are used for the currency symbol and the support
                            // number. With "₹" and 500 the label reads "Amount: ₹500".
                            String symbol = !TextUtils.isEmpty(currencySymbol) ? currencySymbol : "₹";
                            String supportNumber = !TextUtils.isEmpty(supportContactNumber) ? supportContactNumber : "0000000000";
                            binding.purchasedInclude.transactionIdText.setText(String.format("Transaction Id: %s", transactionId));
                            binding.purchasedInclude.amountText.setText(String.format("Amount: %s%s", symbol, amount));
                            binding.purchasedInclude.successText.setText(PayuHashGenerator.Companion.formatHtml(getString(R.string.success_statement, supportNumber)));
                            binding.purchasedInclude.getRoot().setVisibility(View.VISIBLE);

                            hideProgressDialog();
                            // When the response carries user data, the stored data is saved first.
                            // The used-bundles list is then dropped from the response copy before
                            // it replaces the stored data. Without user data in the response, it
                            // is fetched through refreshUserInfo instead.
                            if (transactionStatusResponse.getUserData() != null) {
                                if (sessionManager.getUserData() != null) {
                                    sessionManager.saveUserData();
                                }
                                if (transactionStatusResponse.getUserData().getUserUsedBundles() != null) {
                                    transactionStatusResponse.getUserData().setUserUsedBundles(null);
                                }
                                sessionManager.updateUserData(transactionStatusResponse.getUserData());
                            } else {
                                refreshUserInfo(transactionStatusResponse.getIsInfinitybundle(), transactionStatusResponse.getIshasbundle());
                            }
                            // Whatever the branch above did, the user info is fetched again 5000
                            // ms later, with the bundle flags from this response.
                            new Handler().postDelayed(
                                    () -> {
                                        refreshUserData(transactionStatusResponse);
                                    }, 5000);
                            updateSubscriptionView(transactionStatusResponse.getBundletitle(), transactionStatusResponse.getBundleiconpath(), transactionStatusResponse.getBundlecourses(), transactionStatusResponse.getIsCourseOnlybundle(), transactionStatusResponse.getIsInfinitybundle(), transactionStatusResponse.getIshasbundle());
                            Bundle bundle = new Bundle();
                            bundle.putString("CatName", catName);
                            analytics.logEvent("Success_Screen_Visit", bundle);
                            UserData userData = sessionManager.getUserData();
                            // The same verification choice as handlePaymentFailure, but
                            // PhoneVerifyActivity gets isSuccess true and the titles from this
                            // response.
                            if (userData != null && !userData.isMobileVerified()) {
                                if (TruecallerSDK.getInstance().isUsable()) {
                                    analytics.logEvent("Phone_truecaller_view", null);
                                    TruecallerSDK.getInstance().getUserProfile(RecommendedTestActivity.this);
                                } else {
                                    Intent phoneIntent = new Intent(RecommendedTestActivity.this, PhoneVerifyActivity.class);
                                    phoneIntent.putExtra("isSuccess", true);
                                    phoneIntent.putExtra("header", "Please share your contact details to receive the confirmation message");
                                    phoneIntent.putExtra("BundleTitle", bundleTitle);
                                    phoneIntent.putExtra("BundleIcon", bundleIconPath);
                                    startActivity(phoneIntent);
                                }
                            }
                        }
                    }

                    // Both loaders are hidden; the screen stays as it was.
                    @Override
                    public void failure(APIError error) {
                        Logger.logError("pay", "apicaltransactionstatus__fail" + error);
                        hideProgressDialog();
                        LoadingDialog.dismiss();
                    }
                });
    }

    /**
     * Fetches the user profile and patches it before storing. An infinity purchase, or one with no
     * bundle, marks the user subscribed with ads disabled, unless they are already subscribed. A
     * non-empty courseId adds an ActiveSubscription, which only works if the list exists and
     * courseId is numeric for Integer.valueOf. A failure is ignored.
     */
    private void refreshUserInfo(boolean isInfinity, boolean hasBundle) {
        CommonParams commonParams = new CommonParams.Builder()
                .add("apiKey", "YOUR_API_KEY")
                .add("userid", sessionManager.getUserId())
                .add("token", sessionManager.getToken())
                .build();
        RestClient.getNewApiInterface().getUserInfo(commonParams.getMap())
                .enqueue(new ResponseResolver<UserData>(this, "GetUserInfo", commonParams.toString()) {
                    @Override
                    public void success(UserData userData) {
                        if (userData != null) {
                            if (isInfinity || !hasBundle) {
                                if (!userData.isSubscribed()) {
                                    userData.setSubscribed(true);
                                    userData.setAdDisabled(true);
                                }
                            }
                            // courseId is set only by loadPaymentPreferences. On other paths it
                            // stays null, and TextUtils.isEmpty treats null as empty, so this step
                            // is skipped.
                            if (!TextUtils.isEmpty(courseId)) {
                                ActiveSubscription activeSubscription = new ActiveSubscription(Integer.valueOf(courseId));
                                if (userData.getActiveSubscriptions() != null) {
                                    userData.getActiveSubscriptions().add(activeSubscription);
                                }
                            }
                            sessionManager.updateUserData(userData);
                        }
                    }

                    @Override
                    public void failure(APIError error) {
                    }
                });
    }

    /**
     * Each call builds a new full-screen translucent dialog and overwrites progressDialog.
     * hideProgressDialog therefore dismisses only the most recently shown one.
     */
    void showProgressDialog() {
        progressDialog = new Dialog(this, android.R.style.Theme_Translucent_NoTitleBar);
        progressDialog.setContentView(R.layout.dialog_progress);
        TextView tvProgress = progressDialog.findViewById(R.id.tvProgress);
        TextView tvInfo = progressDialog.findViewById(R.id.progress);
        tvProgress.setText("Loading..");
        tvInfo.setText("");
        ProgressWheel wheel = progressDialog.findViewById(R.id.progress_wheel);
        wheel.spin();
        Window window = progressDialog.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        // FLAG_DIM_BEHIND with dimAmount 0.6 darkens the activity behind the dialog by 60 percent.
        lp.dimAmount = 0.6f;
        window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        // Taps outside and the back key cannot close it; only hideProgressDialog can.
        progressDialog.setCancelable(false);
        progressDialog.setCanceledOnTouchOutside(false);
        // Showing a dialog on a finishing activity would fail to attach its window, so the dialog
        // is only shown while the activity is alive.
        if (!isFinishing())
            progressDialog.show();
    }

    void hideProgressDialog() {
        if (progressDialog != null && !isFinishing()) {
            progressDialog.dismiss();
        }
    }


    /**
     * Returning to this screen, from a UPI app for example, hides the checkout WebView and both
     * loaders, then reloads the analysis. Any pending status check still shows its own loader
     * later.
     */
    @Override
    protected void onResume() {
        super.onResume();
        webView.setVisibility(View.GONE);
        hideProgressDialog();
        if (!this.isFinishing() && !this.isDestroyed())
            if (LoadingDialog.isShowing()) LoadingDialog.dismiss();
        loadAnalysis();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * A new Razorpay instance is made with the key from the order response. The checkout WebView
     * and a client are attached that show the loader when a page starts and dismiss it when the
     * page finishes.
     */
    private void initRazorpay(String razorpayKeyId, WebView webView) {
        razorpay = new Razorpay(this, razorpayKeyId);
        razorpay.setWebView(webView);
        razorpay.setWebviewClient(new RazorpayWebViewClient(razorpay) {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                if (!RecommendedTestActivity.this.isFinishing() && !RecommendedTestActivity.this.isDestroyed())
                    if (LoadingDialog.isShowing()) LoadingDialog.dismiss();
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                LoadingDialog.show(RecommendedTestActivity.this);
            }
        });
        razorpay.getPaymentMethods(new PaymentMethodsCallback() {
            @Override
            public void onPaymentMethodsReceived(String s) {
            }

            @Override
            public void onError(String s) {
            }
        });

        razorpay.isValidVpa("testuser@okhdfcbank", new ValidateVpaCallback() {
            @Override
            public void onResponse(JSONObject jsonObject) {
            }

            @Override
            public void onFailure() {
            }
        });

    }

    /**
     * Reads transactionId and finalAmount when it runs, not when it was scheduled.
     */
    private void retryTransactionStatus() {
        checkTransactionStatus(transactionId, String.valueOf(finalAmount), false, "true");
    }

    /**
     * Fills the success overlay. With no bundle, a fixed title and image are used; otherwise the
     * given title and icon are used when present. For a non-infinity bundle, the course list is
     * hidden if the purchase is course-only or the list is empty, and the partner broadcast is
     * sent. For any other purchase, only an empty list hides it, and the content broadcast is
     * sent.
     */
    private void updateSubscriptionView(String bundletitle, String bundleiconpath, ArrayList<Course> bundlecourses, boolean iscourseonly, boolean isInfinity, boolean isHasBundle) {
        Logger.logError("subs", "isinfinity" + isInfinity);
        if (!isHasBundle) {
            binding.purchasedInclude.titleText.setText(R.string.valmerix_infinity);
            binding.purchasedInclude.bundleImage.setImageResource(R.mipmap.ic_infinity_newer);
        } else {
            if (bundletitle != null && !bundletitle.isEmpty()) {
                binding.purchasedInclude.titleText.setText(bundletitle);
            }
            if (!this.isFinishing() && !this.isDestroyed() && bundleiconpath != null)
                PayuHashGenerator.Companion.loadImage(this, binding.purchasedInclude.bundleImage,
                        bundleiconpath, bundleiconpath, "c", true);
        }
        if (bundletitle != null && !bundletitle.isEmpty()) {
            binding.purchasedInclude.messageText.setText(PayuHashGenerator.Companion.formatHtml(
                    String.format(
                            "You have successfully purchased<br><b>“%s”</b>", bundletitle)));
        }
        if (!isInfinity && isHasBundle) {
            if (iscourseonly || bundlecourses == null || bundlecourses.size() == 0) {
                binding.purchasedInclude.coursesContainer.setVisibility(View.GONE);
            } else {
                binding.purchasedInclude.coursesContainer.setVisibility(View.VISIBLE);
                binding.purchasedInclude.coursesList.setNestedScrollingEnabled(false);
                binding.purchasedInclude.coursesList.setLayoutManager(new LinearLayoutManager(this));
                binding.purchasedInclude.coursesList.setAdapter(new CourseListAdapter5(this, bundlecourses, new ViewPositionCallback() {
                    @Override
                    public void onItemClick(View view, int position) {
                        // Ignores positions outside the list, such as NO_POSITION (-1) from a row
                        // that is being removed.
                        if (position > -1 && position < bundlecourses.size()) {
                            Course course = bundlecourses.get(position);
                            // A course that belongs to a bundle opens the subscription screen for
                            // that bundle, with courseId "0" and category values from the default
                            // preferences ("0" when absent). A course without a bundle opens the
                            // course directly.
                            if (course.getBundleId() != 0) {
                                SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(RecommendedTestActivity.this);
                                String catId = sharedPreferences.getString("catId", "0");
                                String categoryName = sharedPreferences.getString("catName", "0");
                                Bundle bundle = new Bundle();
                                bundle.putString("catId", catId);
                                bundle.putString("catName", categoryName);
                                bundle.putInt("bundleId", course.getBundleId());
                                bundle.putString("courseId", "0");
                                Intent intent = new Intent(RecommendedTestActivity.this, SubscriptionPaymentActivity.class);
                                intent.putExtras(bundle);
                                // The reorder flag is added only when the permission check passes.
                                // It brings an existing SubscriptionPaymentActivity forward
                                // instead of starting another one.
                                if (ContextCompat.checkSelfPermission(RecommendedTestActivity.this, Manifest.permission.REORDER_TASKS) == PackageManager.PERMISSION_GRANTED) {
                                    intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                                }
                                startActivity(intent);
                                analytics.logEvent("PackageScr_BuyPackage", null);

                            } else {
                                ActivityNavigator.openCourse(RecommendedTestActivity.this, course.getCourseId());
                            }
                        }
                    }
                }));
            }
            broadcastPartnerCoursePurchased();
        } else {
            if (bundlecourses == null || bundlecourses.size() == 0) {
                binding.purchasedInclude.coursesContainer.setVisibility(View.GONE);
            } else {
                binding.purchasedInclude.coursesContainer.setVisibility(View.VISIBLE);
                binding.purchasedInclude.coursesList.setNestedScrollingEnabled(false);
                binding.purchasedInclude.coursesList.setLayoutManager(new LinearLayoutManager(this));
                binding.purchasedInclude.coursesList.setAdapter(new CourseListAdapter5(this, bundlecourses, new ViewPositionCallback() {
                    @Override
                    public void onItemClick(View view, int position) {
                        if (position > -1 && position < bundlecourses.size()) {
                            Course course = bundlecourses.get(position);
                            if (course.getBundleId() != 0) {
                                SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(RecommendedTestActivity.this);
                                String catId = sharedPreferences.getString("catId", "0");
                                String categoryName = sharedPreferences.getString("catName", "0");
                                Bundle bundle = new Bundle();
                                bundle.putString("catId", catId);
                                bundle.putString("catName", categoryName);
                                bundle.putInt("bundleId", course.getBundleId());
                                bundle.putString("courseId", "0");
                                Intent intent = new Intent(RecommendedTestActivity.this, SubscriptionPaymentActivity.class);
                                intent.putExtras(bundle);
                                if (ContextCompat.checkSelfPermission(RecommendedTestActivity.this, Manifest.permission.REORDER_TASKS) == PackageManager.PERMISSION_GRANTED) {
                                    intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                                }
                                startActivity(intent);
                                analytics.logEvent("PackageScr_BuyPackage", null);

                            } else {
                                ActivityNavigator.openCourse(RecommendedTestActivity.this, course.getCourseId());
                            }
                        }
                    }
                }));
            }
            broadcastContentPurchased();
        }
    }

    /**
     * Target of the delayed refresh in checkTransactionStatus; it passes on the response's
     * infinity and has-bundle flags.
     */
    private void refreshUserData(TransactionStatusModel transactionStatusResponse) {
        refreshUserInfo(transactionStatusResponse.getIsInfinitybundle(), transactionStatusResponse.getIshasbundle());
    }

    private void shareText(String text, View view) {
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType("text/plain");
        shareIntent.putExtra(Intent.EXTRA_TEXT, text);
        // The chooser opens only if some app can handle plain text. Otherwise a toast is shown,
        // which avoids an unhandled-activity crash.
        if (shareIntent.resolveActivity(getPackageManager()) != null)
            startActivity(Intent.createChooser(shareIntent, "Share using"));
        else
            Toast.makeText(this, R.string.something_went_wrong, Toast.LENGTH_LONG).show();
    }

    private void shareToWhatsapp(String text, View view) {
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType("text/plain");
        // The intent is limited to the WhatsApp package. If that app is absent, startActivity
        // throws ActivityNotFoundException, which is caught and turned into a toast.
        shareIntent.setPackage("com.whatsapp");
        shareIntent.putExtra(Intent.EXTRA_TEXT, text);
        try {
            startActivity(shareIntent);
        } catch (ActivityNotFoundException ex) {
            Toast.makeText(RecommendedTestActivity.this, "Whatsapp have not been installed.", Toast.LENGTH_SHORT).show();
        }
    }

    private void closeGiftDialog(Dialog dialog, View v) {
        dialog.dismiss();
        // RESULT_OK tells the caller that the gift purchase went through before this screen
        // closes.
        setResult(RESULT_OK);
        finish();
        overridePendingTransition(0, 0);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Razorpay asks for permissions through this activity, so the results are forwarded once
        // an instance exists.
        if (razorpay != null) {
            razorpay.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    /**
     * Starts a purchase. The gateway code is mapped to a name for the backend, and the order
     * request is sent; on a usable response the order data is stored and Razorpay is initialised.
     * Only gateways 3, 4 and 6 go on to a UPI intent payment; other codes stop after
     * initialisation. A failed request is ignored.
     */
    public void startPayment(int paymentGateway, String courseId, String catId, String catName, int purchasedType, String inviteToken, String currencyType, int bundleId, String giftName, String giftEmail, String giftPhone) {
        PaymentUtil paymentUtil = new PaymentUtil(this);
        paymentUtil.trackPaymentScreen();
        String paymentGatewayName;
        switch (paymentGateway) {
            case 0:
                paymentGatewayName = "Credit/Debit card";
                break;
            case 1:
                paymentGatewayName = "Netbanking";
                break;
            case 2:
                paymentGatewayName = "UPI";
                break;
            case 3:
                paymentGatewayName = "Google Pay";
                break;
            case 4:
                paymentGatewayName = "PhonePe";
                break;
            case 5:
                paymentGatewayName = "Wallets";
                break;
            // The default sits before case 6 but does not affect it: 6 still gives "Paytm", and
            // only unlisted codes, e.g. 7, give "".
            default:
                paymentGatewayName = "";
                break;
            case 6:
                paymentGatewayName = "Paytm";
                break;
        }
        String param = "Subscription_RazorPay";
        CommonParams commonParams = new CommonParams.Builder()
                .add("token", sessionManager.getToken())
                .add("apiKey", "YOUR_API_KEY")
                .add("CourseId", courseId)
                .add("contentType", "")
                .add("ContentId", "")
                .add("CatId", catId)
                .add("CatName", catName)
                .add("PurchasedType", purchasedType)
                .add("ReferralCode", inviteToken)
                .add("currencyType", currencyType)
                .add("counteryCode", "IN")
                .add("GiftName", giftName)
                .add("GiftEmail", giftEmail)
                .add("GiftPhn", giftPhone)
                .add("bundleid", bundleId)
                .add("PaymentThrough", paymentGatewayName)
                .build();
        RestClient.getNewApiInterface().paySubscriptionWithRazorPay(commonParams.getMap())
                .enqueue(new ResponseResolver<PaymentDataRazorPay>(this, true, true, param, commonParams.toString()) {
                    @Override
                    public void success(PaymentDataRazorPay paymentDataRazorPay) {
                        // A missing amount, or "0", means there is nothing to charge, so the flow
                        // stops with a toast.
                        if (paymentDataRazorPay != null && !TextUtils.isEmpty(paymentDataRazorPay.getAmount())
                                && !paymentDataRazorPay.getAmount().equals("0")) {
                            // Keeps the previous transactionId when the response has none.
                            // Whichever id results is stored before checkout, so the payment
                            // callbacks can reread it.
                            if (!TextUtils.isEmpty(paymentDataRazorPay.getTransactionId()))
                                transactionId = paymentDataRazorPay.getTransactionId();
                            prefs.edit().putString("payment_transactionId", transactionId).apply();
                            if (!TextUtils.isEmpty(paymentDataRazorPay.getOrderId()))
                                orderId = paymentDataRazorPay.getOrderId();

                            String razorpayKey = "";
                            if (!TextUtils.isEmpty(paymentDataRazorPay.getRazorpayKey()))
                                razorpayKey = paymentDataRazorPay.getRazorpayKey();

                            initRazorpay(razorpayKey, webView);

                            String desc = "";
                            if (!TextUtils.isEmpty(paymentDataRazorPay.getDescription()))
                                desc = paymentDataRazorPay.getDescription();

                            String amount = "";
                            if (!TextUtils.isEmpty(paymentDataRazorPay.getAmount()))
                                amount = paymentDataRazorPay.getAmount();

                            Logger.logError("failedAmountRazorPay", "" + amount);

                            String email = "";
                            if (!TextUtils.isEmpty(paymentDataRazorPay.getEmail()))
                                email = paymentDataRazorPay.getEmail();

                            String contactNumber = "";
                            if (!TextUtils.isEmpty(paymentDataRazorPay.getContactNumber()))
                                contactNumber = paymentDataRazorPay.getContactNumber();

                            // Gateways 4, 3 and 6 are the same codes that startUpiIntentPayment
                            // maps to app packages.
                            if (paymentGateway == 4 || paymentGateway == 3 || paymentGateway == 6) {
                                startUpiIntentPayment(amount, contactNumber, email, desc, razorpayKey, currencyType, paymentGateway);
                            }
                        } else {
                            Toast.makeText(RecommendedTestActivity.this, "data is null", Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void failure(APIError error) {
                    }
                });
    }

    /**
     * Loads the purchase context from preferences. Ints default to 0 for the bundle id and to -1
     * for the gateway defaults and purchasedType; strings default to "".
     */
    public void loadPaymentPreferences() {
        bundleId = prefs.getInt("payment_bundle_id", 0);
        bundleTitle = prefs.getString("payment_bundle_title", "");
        bundleIcon = prefs.getString("payment_bundle_image", "");
        defaultPhonePeGateway = prefs.getInt("payment_default_payment_gateway_phonepe", -1);
        defaultGPayGateway = prefs.getInt("payment_default_payment_gateway_gpay", -1);
        courseId = prefs.getString("payment_courseid", "");
        catId = prefs.getString("payment_catid", "");
        catName = prefs.getString("payment_cat_name", "");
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
        supportContactNumber = prefs.getString("support_contact_number", "");
    }

    @Override
    public void onTimeSelected(int days) {
        Log.d("Recommand", "onItemClickOfDays: " + days);
        // postValue is safe from any thread and delivers on the main thread. If several values are
        // posted before delivery, observers see only the last.
        dayLiveData.postValue(days);
    }

    @Override
    public void onCategorySelected(int id, int position, String title) {
        Log.d("Recommand", "onItemClickOfCatogary: ");
        // FilterCategory takes id, title, position, an order that differs from this callback's
        // (id, position, title).
        categoryLiveData.postValue(new FilterCategory(id, title, position));

    }
}
