/*
 * Bottom sheet that offers to retry a failed purchase. onAttach reads display flags from the
 * arguments, and onCreateView loads the failed order from default shared preferences through
 * loadFailureState. setupViews then picks the Indian or international options and a layout variant
 * by dialogType before wiring each option. PhonePe, Google Pay and card start Razorpay through
 * PayUtilUseCases, relaying every callback to the listener, or start PayU followed by
 * submitTransaction; PayPal goes through PaymentUtil, and the other-options choice opens
 * PaymentOptionActivity. The constructor with arguments supplies the use cases, WebView and
 * listener these flows need, and each option click dismisses the sheet.
 */
package com.valmerix.commondialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.LifecycleOwner;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.valmerix.R;
import com.valmerix.activity.PaymentOptionActivity;
import com.valmerix.callback.FragmentPaymentCallback;
import com.valmerix.callback.RazorPayCallback;
import com.valmerix.callback.TextAndDoneCallback;
import com.valmerix.customViews.LoadingDialog;
import com.valmerix.databinding.FailurePopupBinding;
import com.valmerix.datamodels.SubscriptionPaymentData;
import com.valmerix.datamodels.UserData;
import com.valmerix.retrofit2.CommonParams;
import com.valmerix.util.AppUtils;
import com.valmerix.util.DebugLog;
import com.valmerix.util.PayUtilUseCases;
import com.valmerix.util.PaymentUtil;
import com.valmerix.util.PhonePopup;
import com.valmerix.util.UserSessionStore;
import com.valmerix.viewmodels.SubscriptionViewModel;
import com.facebook.appevents.AppEventsLogger;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.gson.Gson;
import com.razorpay.Razorpay;

import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.Locale;

public class PaymentFailureDialogFragment extends
        BaseHiltBottomSheet
{
    /**
     * dialogType picks the layout in setupViews: 1 shows bundle details, 2 secondary info, 0
     * default info, and any other value none of these. phonePeGateway and gpayGateway route to
     * Razorpay when 8 and to PayU otherwise, including their -1 default.
     */
    int dialogType, purchasedType, phonePeUp, phonePeGateway, gpayGateway;
    private int bundleId;
    private int popupShownCount;
    String catName, catId, courseId;
    boolean isFromPaypal, isIndianIp;
    String finalAmount, inviteCode, giftName, giftEmail, giftPhone, currencySymbol, bundleTitle, bundleImage;
    String failedCatName, failedCatId, endDate, actualAmountText, currencyType, supportNumber;
    /**
     * Stays 0.0 when the stored amount text is empty.
     */
    double actualAmount;
    /**
     * Filled by the Razorpay verification callback or by the PayU onText callback;
     * submitTransaction sends it.
     */
    private String txnId;
    SubscriptionViewModel viewModel;
    FailurePopupBinding binding;
    SharedPreferences prefs;
    PayUtilUseCases payUtilUseCases;
    UserSessionStore userUtil;
    SubscriptionPaymentData.DefaultPaymentGateway defaultGateway;
    FirebaseAnalytics analytics;
    private AppEventsLogger appEventsLogger;
    String paymentOption = "";
    /**
     * 0 until Google Pay is clicked, then 1; initPayuPayment receives it, and submitTransaction
     * sends it as PaymentThrough.
     */
    int selectedOption = 0;
    private Bundle bundle = new Bundle();
    private Bundle bundle2 = new Bundle();
    /**
     * The pattern #.## keeps at most two decimals and drops trailing zeros: 499.0 shows as 499,
     * 12.50 as 12.5, and 12.456 as 12.46.
     */
    private final DecimalFormat priceFormat = new DecimalFormat("#.##");
    WebView webView;
    FragmentPaymentCallback listener;
    LifecycleOwner lifecycleOwner;

    /**
     * Used when the framework recreates the fragment. Listener, webView, viewModel and
     * payUtilUseCases then stay null, and dialogType stays 0, so onAttach dismisses the sheet.
     */
    public PaymentFailureDialogFragment() {
    }

    /**
     * Keeps every dependency as given; listener receives each relayed Razorpay callback, and
     * webView is handed to initRazorpayPayment.
     */
    public PaymentFailureDialogFragment(PayUtilUseCases payUtilUseCases,
                                        SubscriptionViewModel subscriptionViewModel,
                                        LifecycleOwner lifecycleOwner,
                                        WebView webView,
                                        int dialogType,
                                        FragmentPaymentCallback listener) {
        this.listener = listener;
        this.webView = webView;
        this.dialogType = dialogType;
        this.payUtilUseCases = payUtilUseCases;
        this.viewModel = subscriptionViewModel;
        this.lifecycleOwner = lifecycleOwner;
    }

    /**
     * Missing arguments leave the defaults, so isIndianIp stays false and setupViews shows the
     * international layout.
     */
    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        if (getArguments() != null) {
            paymentOption = getArguments().getString("paymentOptionInString", "");
            isFromPaypal = getArguments().getBoolean("isFromPaypal", false);
            isIndianIp = getArguments().getBoolean("isIndianIP", false);
            phonePeUp = getArguments().getInt("phonePeUp", 0);
        }
        // dismissAllowingStateLoss is used because this can run while the fragment is being
        // restored, when a plain dismiss could throw after the state was saved.
        if (payUtilUseCases == null) dismissAllowingStateLoss();
    }

    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        return super.onCreateDialog(savedInstanceState);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = FailurePopupBinding.inflate(LayoutInflater.from(requireContext()));
        userUtil = UserSessionStore.getInstance(requireContext());
        prefs = androidx.preference.PreferenceManager.getDefaultSharedPreferences(requireContext());
        analytics = FirebaseAnalytics.getInstance(requireContext());
        // Must follow the three assignments above: loadFailureState reads prefs and logs to
        // analytics, and the setupViews call it makes uses userUtil.
        loadFailureState();
        return binding.getRoot();
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        super.onDismiss(dialog);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    /**
     * Dismisses only while the host activity is neither finishing nor destroyed; requireActivity
     * throws IllegalStateException if the fragment is no longer attached.
     */
    void dismissSafely() {
        if (!requireActivity().isFinishing() && !requireActivity().isDestroyed()) dismiss();
    }

    /**
     * Copies the failed order from preferences into fields, then calls setupViews, so every view
     * and click handler works from these values.
     */
    void loadFailureState() {
        // Errors while creating the logger are ignored, which leaves appEventsLogger null.
        try {
            appEventsLogger = AppEventsLogger.newLogger(requireActivity());
        } catch (Exception ignored) {
        }
        prefs.getBoolean("failed_payment_ip", true);
        // The host counted this showing before it made the sheet, so the stored count is only read.
        popupShownCount = prefs.getInt("failed_popup_shown_count", 0);
        analytics.logEvent("Learn_FailPop_View", null);
        bundleId = prefs.getInt("failed_bundle_id", 0);
        // failedCatId and failedCatName come from the general catId and catName keys, while the
        // catId and catName sent with payments come from the failed_ keys below.
        failedCatId = prefs.getString("catId", "0");
        failedCatName = prefs.getString("catName", "0");
        bundleTitle = prefs.getString("failed_bundle_title", "");
        bundleImage = prefs.getString("failed_bundle_image", "");
        phonePeGateway = prefs.getInt("failed_default_payment_gateway_phonepe", -1);
        gpayGateway = prefs.getInt("failed_default_payment_gateway_gpay", -1);
        courseId = prefs.getString("failed_courseid", "");
        catId = prefs.getString("failed_catid", "");
        catName = prefs.getString("failed_cat_name", "");
        purchasedType = prefs.getInt("failed_purchased_type", -1);
        currencyType = prefs.getString("failed_currency_type", "");
        endDate = prefs.getString("failed_bundle_end_date", "");
        actualAmountText = prefs.getString("failed_actual_amount", "");
        // Parsed only when non-empty; a non-numeric string throws NumberFormatException out of
        // onCreateView.
        if (!TextUtils.isEmpty(actualAmountText))
            actualAmount = Double.parseDouble(actualAmountText);
        inviteCode = prefs.getString("failed_invite_token", "");
        finalAmount = prefs.getString("failed_final_amount", "");
        giftName = prefs.getString("failed_gift_name", "");
        giftEmail = prefs.getString("failed_gift_email", "");
        giftPhone = prefs.getString("failed_gift_phone", "");
        currencySymbol = prefs.getString("failed_currency_symbol", "");
        supportNumber = prefs.getString("support_contact_number", "");
        // Gson returns null for an empty string, so when nothing is stored defaultGateway is null
        // and is passed to PaymentOptionActivity as null.
        defaultGateway = new Gson().fromJson(prefs.getString("failed_sahred_pref_gateway", ""), SubscriptionPaymentData.DefaultPaymentGateway.class);
        setupViews();
    }

    /**
     * Starts no payment unless the user's mobile number is verified, and otherwise shows the
     * verification popup. Payment id 3 goes to Razorpay when gpayGateway is 8, and to PayU
     * otherwise.
     */
    private void startGpayFlow() {
        UserData loginData = userUtil.getUserData();
        if (loginData != null && loginData.isMobileVerified()) {
            DebugLog.logError("dddd", "__" + phonePeGateway);
            if (gpayGateway == 8)
                startRazorpayPayment(3);
            else
                startPayuPayment(3);

        } else
            PhonePopup.showVerificationPopup(requireActivity(), "Please enter phone number associated with Google Pay to proceed to next step");
    }

    /**
     * Uses the same verification gate as the Google Pay flow, with payment id 4; if starting
     * either gateway throws, the catch starts Razorpay.
     */
    private void startPhonePeFlow() {
        analytics.logEvent("PayScr_PhonePe", null);
        UserData loginData = userUtil.getUserData();
        if (loginData != null && loginData.isMobileVerified()) {
            try {
                if (phonePeGateway == 8)
                    startRazorpayPayment(4);
                else startPayuPayment(4);
            } catch (Exception e) {
                startRazorpayPayment(4);
            }
        } else
            PhonePopup.showVerificationPopup(requireActivity(), "Please enter phone number associated with PhonePe to proceed to next step");
    }

    /**
     * Maps paymentId 0 to 6 to the PaymentThrough label, for example 3 to Google Pay; other ids
     * send an empty label.
     */
    private void startRazorpayPayment(int paymentId) {
        DebugLog.logError("ddd", " " + " razor payment");
        String paymentName = "";
        switch (paymentId) {
            case 0:
                paymentName = "Credit/Debit card";
                break;
            case 1:
                paymentName = "Netbanking";
                break;
            case 2:
                paymentName = "UPI";
                break;
            case 3:
                paymentName = "Google Pay";
                break;
            case 4:
                paymentName = "PhonePe";
                break;
            case 5:
                paymentName = "Wallets";
                break;
            case 6:
                paymentName = "Paytm";
                break;

        }
        // Order details come from the fields set by loadFailureState; counteryCode is always IN
        // and the content fields are empty.
        CommonParams.Builder builder = new CommonParams.Builder()
                .add("token", userUtil.getToken())
                .add("apiKey", "YOUR_API_KEY")
                .add("CourseId", courseId)
                .add("contentType", "")
                .add("ContentId", "")
                .add("CatId", catId)
                .add("CatName", catName)
                .add("PurchasedType", purchasedType)
                .add("ReferralCode", inviteCode)
                .add("currencyType", currencyType)
                .add("counteryCode", "IN")
                .add("GiftName", giftName)
                .add("GiftEmail", giftEmail)
                .add("GiftPhn", giftPhone)
                .add("bundleid", bundleId)
                .add("PaymentThrough", paymentName);

        // The anonymous callback passes each call straight to listener; its only addition is the
        // txnId assignment.
        payUtilUseCases.initRazorpayPayment(builder.build().getMap(), paymentId, webView, currencyType,
                new RazorPayCallback() {
                    @Override
                    public void onOrderCreated(Razorpay razorpay, String first, String orderStatus, String id, String desc, String orderId, String extraData) {
                        listener.onOrderCreated(razorpay, first, orderStatus, id, desc, orderId, extraData);
                    }

                    @Override
                    public void onPaymentStarted(Razorpay razorpay, String amount, String status, String orderId, String paymentId) {
                        listener.onPaymentStarted(razorpay, amount, status, orderId, paymentId);
                    }

                    @Override
                    public void onPaymentVerified(boolean isSuccess, String orderId, String paymentId) {
                        // The order id is kept in txnId, the same field the PayU path fills.
                        txnId = orderId;
                        listener.onPaymentVerified(isSuccess, txnId, paymentId);
                    }

                    @Override
                    public void onPaymentError(int code, String response) {
                        listener.onPaymentError(code, response);
                    }

                    @Override
                    public void onPaymentSuccess(String s) {
                        listener.onPaymentSuccess(s);
                    }
                });
    }

    /**
     * Reports a PayU transaction with the order details. txnId must already be set, which the
     * onText callback in startPayuPayment does just before calling this. PaymentThrough here is
     * the int selectedOption rather than a label, and no counteryCode is sent.
     */
    void submitTransaction() {
        CommonParams.Builder builder = new CommonParams.Builder()
                .add("token", userUtil.getToken())
                .add("apiKey", "YOUR_API_KEY")
                .add("txnid", txnId)
                .add("CourseId", courseId)
                .add("contentType", "")
                .add("ContentId", "")
                .add("CatId", catId)
                .add("CatName", catName)
                .add("PurchasedType", purchasedType)
                .add("ReferralCode", inviteCode)
                .add("currencyType", currencyType)
                .add("GiftName", giftName)
                .add("GiftEmail", giftEmail)
                .add("GiftPhn", giftPhone)
                .add("bundleid", bundleId)
                .add("PaymentThrough", selectedOption);
        payUtilUseCases.submitPayuTransaction(builder.build().getMap());
    }

    /**
     * The request map holds only token, apiKey and finalAmount; the order details go as separate
     * arguments, with actualAmount passed for both amount parameters.
     */
    void startPayuPayment(int payId) {
        DebugLog.logError("dddd", " payu");
        CommonParams.Builder builder = new CommonParams.Builder()
                .add("token", userUtil.getToken())
                .add("apiKey", "YOUR_API_KEY")
                .add("amount", finalAmount);

        payUtilUseCases.initPayuPayment(builder.build().getMap(), payId, selectedOption,
                purchasedType,
                actualAmount,
                actualAmount,
                endDate,
                false,
                new TextAndDoneCallback() {
                    @Override
                    public void onText(String txtId) {
                        // Stored first because submitTransaction reads txnId; onDone needs no
                        // action.
                        txnId = txtId;
                        submitTransaction();
                    }

                    @Override
                    public void onDone() {
                    }
                });
    }

    /**
     * Dismisses first, then hands the failed order to PaymentOptionActivity; the result goes to
     * the host activity's onActivityResult with request code 101, not to this fragment.
     */
    void openPaymentOptions() {
        analytics.logEvent("Learn_FailPop_Others", null);
        dismissSafely();
        Intent intent = new Intent(requireActivity(), PaymentOptionActivity.class);
        intent.putExtra("purchaseType", purchasedType);
        intent.putExtra("courseId", courseId);
        intent.putExtra("catId", catId);
        intent.putExtra("catName", catName);
        intent.putExtra("inviteCode", inviteCode);
        intent.putExtra("actualAmount", actualAmount);
        // An empty finalAmount is sent as 0.0; any other value must parse as a double.
        intent.putExtra("finalAmount", (!finalAmount.equals("")) ? Double.parseDouble(finalAmount) : 0.0);
        intent.putExtra("currencyType", currencyType);
        intent.putExtra("currencySymbol", currencySymbol);
        intent.putExtra("subscriptionValidDate", endDate);
        intent.putExtra("GiftName", giftName);
        intent.putExtra("GiftEmail", giftEmail);
        intent.putExtra("GiftPhn", giftPhone);
        intent.putExtra("bundleId", bundleId);
        intent.putExtra("bundleTitle", bundleTitle);
        intent.putExtra("bundleImage", bundleImage);
        intent.putExtra("defaultPaymentGateway", defaultGateway);
        requireActivity().startActivityForResult(intent, 101);
    }

    /**
     * Sets layout visibility first, then attaches one listener per option; runs once per
     * onCreateView through loadFailureState.
     */
    void setupViews() {
        if (isIndianIp) {
            binding.internationalLayout.setVisibility(View.GONE);
            binding.indianLayout.setVisibility(View.VISIBLE);
            // Indian users with an INR order, in any letter case, do not see PayPal.
            if (!TextUtils.isEmpty(currencyType) && currencyType.equalsIgnoreCase("inr")) {
                binding.paypalLayout.setVisibility(View.GONE);
            }
        } else {
            binding.internationalLayout.setVisibility(View.VISIBLE);
            binding.indianLayout.setVisibility(View.GONE);
        }
        switch (dialogType) {
            case 1:
                // http: becomes https: before Glide loads the image; the placeholder shows while
                // it loads.
                if (!TextUtils.isEmpty(bundleImage)) {
                    DebugLog.logError("imm", "fail" + bundleImage);
                    ((RequestBuilder) ((RequestBuilder) Glide.with(this)
                            .load(bundleImage.replace("http:", "https:"))
                            .dontAnimate()).placeholder(R.drawable.ic_valmerix_infinity_gold))
                            .into(binding.ivBundleImage);
                }
                binding.tvBundleTitle.setText(bundleTitle);
                // For example, symbol $ and finalAmount 12.50 display as $12.5 through
                // priceFormat.
                if (!TextUtils.isEmpty(finalAmount))
                    binding.tvBundlePrice.setText(AppUtils.Companion.toDisplayText(String.format("%s%s",
                            currencySymbol,
                            priceFormat.format(Double.parseDouble(finalAmount)))));
                binding.headerLayout.setVisibility(View.VISIBLE);
                binding.bundleDetailsLayout.setVisibility(View.VISIBLE);
                break;
            case 2:
                binding.headerLayout.setVisibility(View.VISIBLE);
                binding.secondaryInfoLayout.setVisibility(View.VISIBLE);
                break;
            case 0:
                binding.defaultInfoLayout.setVisibility(View.VISIBLE);
                break;
        }
        // The click shows the loading dialog, starts the flow and dismisses at once;
        // selectedOption and paymentOption are left unchanged.
        binding.phonePeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LoadingDialog.show(requireActivity());
                DebugLog.logError("dddddd", "phonepe clicked");
                analytics.logEvent("Learn_FailPop_PhonePe", null);
                startPhonePeFlow();
                dismissSafely();
            }
        });
        binding.googlePayLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LoadingDialog.show(requireActivity());
                DebugLog.logError("dddddd", "gpay clicked");
                // Set before startGpayFlow so that a PayU payment passes 1 to initPayuPayment and
                // to submitTransaction.
                selectedOption = 1;
                paymentOption = "Google pay";
                startGpayFlow();
                Bundle bundle = new Bundle();
                bundle.putString("OptionName", paymentOption);
                analytics.logEvent("Sub_FailPop_Option1", bundle);
                dismissSafely();
            }
        });
        binding.otherOptionsLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openPaymentOptions();
            }
        });
        binding.paypalLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LoadingDialog.show(requireActivity());
                DebugLog.logError("dddddd", "paypal clicked");
                // Upper-cased with the root locale, so usd becomes USD; the field keeps the new
                // case for later clicks.
                if (!TextUtils.isEmpty(currencyType))
                    currencyType = currencyType.toUpperCase(Locale.ROOT);
                PaymentUtil paymentUtil = new PaymentUtil(requireActivity());
                paymentUtil.subscribePayPal(courseId, catId, catName, purchasedType, inviteCode, currencyType,
                        bundleId, giftName, giftEmail, giftPhone);
                dismissSafely();
            }
        });
        // Card always goes to Razorpay with id 0, whatever gateway is stored, but it still needs a
        // verified phone number.
        binding.cardLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LoadingDialog.show(requireActivity());
                UserData loginData = userUtil.getUserData();
                if (loginData != null && loginData.isMobileVerified()) {
                    startRazorpayPayment(0);
                } else
                    PhonePopup.showVerificationPopup(requireActivity(), "Phone number is required to proceed with the selected payment option.");
                // The sheet is dismissed even when only the verification popup appeared, as it is
                // after the Google Pay and PhonePe clicks.
                dismissSafely();
            }
        });
    }

}
