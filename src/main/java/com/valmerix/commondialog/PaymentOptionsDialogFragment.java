/*
 * Offers a list of payment options in a dialog fragment and starts the chosen payment flow.
 * `onAttach` reads optional arguments. `onCreateView` then creates the binding and helpers and
 * calls `loadPaymentArguments`, which fills the purchase fields from default shared preferences
 * and finally wires the buttons. Each option reads those fields. Google Pay and PhonePe go to
 * Razorpay or PayU depending on a stored gateway value. The card option goes to Razorpay, PayPal
 * goes to `PaymentUtil`, and "other options" opens `PaymentOptionActivity`. A PayU result comes
 * back as a transaction id and is checked with `verifyPayment`. Razorpay events are forwarded to
 * `paymentCallback`. Most option clicks end with `dismissSafely`.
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

import androidx.lifecycle.ViewModelProvider;
import androidx.preference.PreferenceManager;

import com.valmerix.activity.PaymentOptionActivity;
import com.valmerix.callback.FragmentPaymentCallback;
import com.valmerix.callback.RazorPayCallback;
import com.valmerix.callback.TextAndDoneCallback;
import com.valmerix.customViews.LoadingDialog;
import com.valmerix.databinding.FailurePopupBinding;
import com.valmerix.datamodels.SubscriptionPaymentData;
import com.valmerix.datamodels.UserData;
import com.valmerix.retrofit2.CommonParams;
import com.valmerix.util.Logger;
import com.valmerix.util.PayUtilUseCases;
import com.valmerix.util.PaymentUtil;
import com.valmerix.util.ToastHelper;
import com.valmerix.util.UserDataRepository;
import com.valmerix.viewmodels.SubscriptionViewModel;
import com.facebook.appevents.AppEventsLogger;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.gson.Gson;
import com.razorpay.Razorpay;

import java.util.Locale;

public class PaymentOptionsDialogFragment extends BasePaymentOptionsDialogFragment {
    String paymentOptionInString = "";
    /**
     * Sent as `PaymentThrough` in `verifyPayment` and passed to PayU. It starts at 0, and the
     * Google Pay button sets it to 1.
     */
    int selectedOption = 0;
    private String finalAmount;
    private double actualAmount;
    private Bundle paymentArgsBundle = new Bundle();
    private Bundle paymentExtrasBundle = new Bundle();
    private String transactionId;
    WebView webView;
    private int purchasedType;
    private String courseId;
    private String catId;
    private String catName;
    private String bundleEndDate;
    private String bundleTitle;
    private String bundleImage;
    String actualAmountText;
    private String inviteCode;
    private String giftName;
    private String giftEmail;
    private String giftPhone;
    private int bundleId;
    private String currencyType;
    private String currencySymbol;
    private String bundleTitleMain;
    private String supportContactNumber;
    private int phonePeGateway;
    private int gpayGateway;
    /**
     * This visit's popup count, capped at 4 and written back to preferences.
     */
    private int failedPopupCount;

    private AppEventsLogger appEventsLogger;
    boolean isFromPaypal;
    boolean isIndianIp;
    int phonePeUp;

    SharedPreferences preferences;
    UserDataRepository userSession;
    PayUtilUseCases payUtilUseCases;
    FragmentPaymentCallback paymentCallback;
    FirebaseAnalytics firebaseAnalytics;
    SubscriptionPaymentData.DefaultPaymentGateway defaultPaymentGateway;
    String savedCatId;
    String savedCatName;
    FailurePopupBinding binding;

public PaymentOptionsDialogFragment() {
        super();
        }

@Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Without arguments the field defaults hold. For example, `isIndianIp` stays false, and
        // `setupOptionButtons` then shows the international layout.
        if(getArguments()!=null){
            paymentOptionInString = getArguments().getString("paymentOptionInString", "");
            isFromPaypal = getArguments().getBoolean("isFromPaypal", false);
            isIndianIp = getArguments().getBoolean("isIndianIP", false);
            phonePeUp = getArguments().getInt("phonePeUp", 0);
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return super.onCreateDialog(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // These assignments must come before `loadPaymentArguments`. It reads `preferences`, logs
        // through `firebaseAnalytics` and ends in `setupOptionButtons`, which needs `binding`.
        binding = FailurePopupBinding.inflate(LayoutInflater.from(requireContext()));
        userSession = UserDataRepository.getInstance(requireContext());
        preferences = PreferenceManager.getDefaultSharedPreferences(requireContext());
        firebaseAnalytics = FirebaseAnalytics.getInstance(requireContext());
        // The `SubscriptionViewModel` is scoped to the activity, so the payment helper shares
        // state with the host activity rather than with this fragment.
        payUtilUseCases = new PayUtilUseCases(requireActivity(), new ViewModelProvider(requireActivity()).get(SubscriptionViewModel.class), requireActivity());
        loadPaymentArguments();
        return binding.getRoot();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    /**
     * Builds the verification request entirely from fields. `transactionId` must already be set,
     * which both payment callbacks do before anything reads it.
     */
    void verifyPayment() {
        CommonParams commonParams = new CommonParams.Builder()
                .add("token", userSession.getToken())
                .add("apiKey", "YOUR_API_KEY")
                .add("txnid", transactionId)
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
                .add("PaymentThrough", selectedOption)
                .build();
        payUtilUseCases.verifyPayment(commonParams.getMap());
    }
    void startPayuPayment(int cardBillegSelectionPayU) {

        Logger.logError("dddd", " payu");
        CommonParams commonParams = new CommonParams.Builder()
                .add("token", userSession.getToken())
                .add("apiKey", "YOUR_API_KEY")
                .add("amount", finalAmount)
                .build();
        // Passes `actualAmount` twice, plus the stored bundle end date and the option index from
        // the caller (3 for Google Pay, 4 for PhonePe).
        payUtilUseCases.initiatePayuPayment(commonParams.getMap(),
                cardBillegSelectionPayU,
                selectedOption,
                purchasedType,
                actualAmount,
                actualAmount,
                bundleEndDate,
                false,
                new TextAndDoneCallback() {
                    @Override
                    public void onText(String txnId) {
                        // The id must be stored before `verifyPayment`, because that method reads
                        // it from the field and not from a parameter.
                        transactionId = txnId;
                        verifyPayment();
                    }

                    @Override
                    public void onDone() {

                    }
                }
        );
    }

    void startRazorpayPayment(int checkedRazorBtn) {
        Logger.logError("ddd", "  razor payment");
        String paymentThrough="";
        // Turns the option index into the `PaymentThrough` label. For example, 3 becomes "Google
        // Pay". An index outside 0 to 6 leaves the label empty.
        switch (checkedRazorBtn) {
            case 0: paymentThrough= "Credit/Debit card";
                break;
            case 1: paymentThrough= "Netbanking";
                break;
            case 2: paymentThrough= "UPI";
                break;
            case 3: paymentThrough= "Google Pay";
                break;
            case 4: paymentThrough= "PhonePe";
                break;
            case 5: paymentThrough= "Wallets";
                break;
            case 6: paymentThrough= "Paytm";
                break;
        }
        CommonParams commonParams = new CommonParams.Builder()
                .add("token", userSession.getToken())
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
                .add("PaymentThrough", paymentThrough)
                .build();
        // Each Razorpay event is passed on unchanged to `paymentCallback`, except the verified
        // event, which first saves the id.
        payUtilUseCases.initiateRazorpayPayment(commonParams.getMap(),
                checkedRazorBtn,
                webView,
                currencyType,
                new RazorPayCallback() {
                    @Override
                    public void onOrderCreated(Razorpay razorpay, String amount, String amountPaid, String purchaseName, String description, String contact, String email) {
                        paymentCallback.onOrderCreated(razorpay, amount, amountPaid, purchaseName, description, contact, email);
                    }

                    @Override
                    public void onPaymentStarted(Razorpay razorpay, String type, String paymentId, String amount, String razorpayOrderId) {
                        paymentCallback.onPaymentStarted(razorpay, type, paymentId, amount, razorpayOrderId);
                    }

                    @Override
                    public void onPaymentVerified(boolean called, String name, String message) {
                        // Keeps the verified id in `transactionId`, so later reads of the field
                        // see the Razorpay id.
                        transactionId = name;
                        paymentCallback.onPaymentVerified(called, transactionId, message);
                    }

                    @Override
                    public void onPaymentError(int code, String message) {
                        paymentCallback.onPaymentError(code, message);
                    }

                    @Override
                    public void onPaymentSuccess(String razorpayPaymentID) {
                        paymentCallback.onPaymentSuccess(razorpayPaymentID);
                    }
                }
        );
    }

    private void proceedWithGooglePay() {
        UserData details = userSession.getUserData();
        // Payment needs a verified mobile number. Otherwise the user is asked for one and no
        // payment starts.
        if (details != null && details.isMobileVerified()) {
            Logger.logError("dddd", "__" + phonePeGateway);
            // The preference defaults to -1. A stored value of 8 sends Google Pay to Razorpay with
            // index 3, and any other value, -1 included, sends it to PayU.
            if (gpayGateway==8) {
                startRazorpayPayment(3);
            } else {
                startPayuPayment(3);
            }
        } else {
            ToastHelper.showVerificationPopup(requireActivity(), "Please enter phone number associated with Google Pay to proceed to next step");
        }
    }
    private void proceedWithPhonePe() {
        firebaseAnalytics.logEvent("PayScr_PhonePe", null);
        UserData details = userSession.getUserData();
        if (details != null && details.isMobileVerified()) {
            try {
                // Uses the same gateway test as Google Pay, with index 4.
                if (phonePeGateway == 8) {
                    startRazorpayPayment(4);
                } else {
                    startPayuPayment(4);
                }
            } catch (Exception e) {
                // Any exception from starting the payment retries once through Razorpay with index
                // 4. An exception from that retry is not caught.
                startRazorpayPayment(4);
            }
        }
        else {
            ToastHelper.showVerificationPopup(requireActivity(), "Please enter phone number associated with PhonePe to proceed to next step");
        }
    }

    void dismissSafely() {
        // Skips `dismiss` while the activity is finishing or destroyed. `requireActivity` still
        // throws `IllegalStateException` if the fragment is detached.
        if (requireActivity().isFinishing() || requireActivity().isDestroyed()) return;
        dismiss();
    }
    void loadPaymentArguments() {
        try {
            appEventsLogger = AppEventsLogger.newLogger(requireActivity());
        } catch (Exception e) {
        }
        preferences.getBoolean("failed_payment_ip", true);
        // The stored shown-count never goes above 4.
        failedPopupCount = preferences.getInt("failed_popup_shown_count", 0) + 1;
        // For example, a stored 2 becomes 3. A stored 4 becomes 5 and is then cut back to 4.
        if (failedPopupCount > 3)
            failedPopupCount = 4;
        preferences.edit().putInt("failed_popup_shown_count", failedPopupCount).apply();
        firebaseAnalytics.logEvent("Learn_FailPop_View", null);
        bundleId = preferences.getInt("payment_bundle_id", 0);
        savedCatId = preferences.getString("catId", "0");
        savedCatName = preferences.getString("catName", "0");
        bundleTitleMain = preferences.getString("payment_bundle_title_main", "");
        firebaseAnalytics.logEvent("App_unlock_SubPop_View", null);
        bundleTitle = preferences.getString("payment_bundle_title", "");
        bundleImage = preferences.getString("payment_bundle_image", "");
        phonePeGateway = preferences.getInt("payment_default_payment_gateway_phonepe",-1);
        gpayGateway=preferences.getInt("payment_default_payment_gateway_gpay",-1);
        courseId = preferences.getString("payment_courseid", "");
        catId = preferences.getString("payment_catid", "");
        catName = preferences.getString("payment_cat_name", "");
        // -1 stands in when no purchase type was saved and is sent as-is in every request.
        purchasedType = preferences.getInt("payment_purchased_type", -1);
        currencyType = preferences.getString("payment_currency_type", "");
        bundleEndDate = preferences.getString("payment_bundle_end_date", "");
        actualAmountText = preferences.getString("payment_actual_amount", "");
        // When the text is empty, `actualAmount` keeps its default of 0.0. Text that is not
        // numeric throws `NumberFormatException` out of `onCreateView`.
        if (!TextUtils.isEmpty(actualAmountText)) {
            actualAmount = Double.parseDouble(actualAmountText);
        }

        inviteCode = preferences.getString("payment_invite_token", "");
        finalAmount = preferences.getString("payment_final_amount", "");
        giftName = preferences.getString("payment_gift_name", "");
        giftEmail = preferences.getString("payment_gift_email", "");
        giftPhone = preferences.getString("payment_gift_phone", "");
        currencySymbol = preferences.getString("payment_currency_symbol", "");
        supportContactNumber = preferences.getString("support_contact_number", "");
        supportContactNumber = preferences.getString("support_contact_number", "");
        // Turns the gateway JSON saved in preferences into an object that is later handed to
        // `PaymentOptionActivity`.
        defaultPaymentGateway = new Gson().fromJson(preferences.getString("failed_sahred_pref_gateway", ""), SubscriptionPaymentData.DefaultPaymentGateway.class);

        // Runs last, so every click listener reads fields that are already loaded.
        setupOptionButtons();
    }
    void openPaymentOptionActivity() {
        firebaseAnalytics.logEvent("App_unlock_SubPop_Others", null);
        // Dismisses first and then starts the activity from the host activity, so the result for
        // request code 101 goes to the activity and not to this fragment.
        dismissSafely();
        Intent intent = new Intent(requireActivity(), PaymentOptionActivity.class);
        intent.putExtra("purchaseType", purchasedType);
        intent.putExtra("courseId", courseId);
        intent.putExtra("catId", catId);
        intent.putExtra("catName", catName);
        intent.putExtra("inviteCode", inviteCode);
        intent.putExtra("actualAmount", actualAmount);
        // The int 0 is promoted to double in the ternary, so the extra is always a double. "499"
        // gives 499.0, and an empty string gives 0.0.
        intent.putExtra("finalAmount", !finalAmount.equals("") ? Double.parseDouble(finalAmount) : 0);
        intent.putExtra("currencyType", currencyType);
        intent.putExtra("currencySymbol", currencySymbol);
        intent.putExtra("subscriptionValidDate", bundleEndDate);
        intent.putExtra("GiftName", giftName);
        intent.putExtra("GiftEmail", giftEmail);
        intent.putExtra("GiftPhn", giftPhone);
        intent.putExtra("bundleId", bundleId);
        intent.putExtra("bundleTitle", bundleTitle);
        intent.putExtra("bundleImage", bundleImage);
        intent.putExtra("defaultPaymentGateway", defaultPaymentGateway);
        requireActivity().startActivityForResult(intent, 101);
    }

    void setupOptionButtons() {
        // Indian-IP users get the Indian layout, with PayPal also hidden when the currency is
        // "inr" in any case. Everyone else gets the international layout.
        if (isIndianIp) {
            binding.internationalOptionsLayout.setVisibility(View.GONE);
            binding.indianOptionsLayout.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(currencyType) && currencyType.equalsIgnoreCase("inr")) {
                binding.payPalOption.setVisibility(View.GONE);
            }
        } else {
            binding.internationalOptionsLayout.setVisibility(View.VISIBLE);
            binding.indianOptionsLayout.setVisibility(View.GONE);
        }
        binding.paymentOptionsTitle.setVisibility(View.VISIBLE);
        binding.paymentOptionsList.setVisibility(View.VISIBLE);
        // PhonePe leaves `selectedOption` and `paymentOptionInString` unchanged, so
        // `verifyPayment` sends whatever value they already hold.
        binding.phonePeOption.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LoadingDialog.show(requireActivity());
                Logger.logError("dddddd","phonepe clicked");
                firebaseAnalytics.logEvent("Learn_FailPop_PhonePe", null);
                proceedWithPhonePe();
                dismissSafely();
            }
        });
        binding.googlePayOption.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LoadingDialog.show(requireActivity());
                Logger.logError("dddddd","gpay clicked");
                // Set before `proceedWithGooglePay`, so the PayU call and the analytics bundle
                // below both see option 1 and its label.
                selectedOption = 1;
                paymentOptionInString = "Google pay";
                proceedWithGooglePay();
                Bundle bundle = new Bundle();
                bundle.putString("OptionName", paymentOptionInString);
                firebaseAnalytics.logEvent("Sub_FailPop_Option1", bundle);
                dismissSafely();
            }
        });
        // Unlike the other options, this one shows no loading dialog and does its own dismissal
        // inside `openPaymentOptionActivity`.
        binding.otherOptions.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openPaymentOptionActivity();
            }
        });
        binding.payPalOption.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LoadingDialog.show(requireActivity());
                Logger.logError("dddddd","paypal clicked");
                if (!TextUtils.isEmpty(currencyType)) {
                    // Changes the field itself, so later requests also send the upper-case code.
                    // `Locale.ROOT` avoids case rules that depend on the device language.
                    currencyType = currencyType.toUpperCase(Locale.ROOT);
                }
                PaymentUtil paymentUtil = new PaymentUtil(requireActivity());
                paymentUtil.subscribePayPal(courseId,catId,catName,purchasedType,inviteCode,currencyType,bundleId,giftName,giftEmail,giftPhone);
                dismissSafely();
            }
        });

        // The card option always uses Razorpay with index 0 ("Credit/Debit card"). The fragment is
        // dismissed whether or not the number check passes.
        binding.cardOption.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UserData details = userSession.getUserData();
                if (details != null && details.isMobileVerified()) {
                    startRazorpayPayment(0);
                } else {
                    ToastHelper.showVerificationPopup(requireActivity(),
                            "Phone number is required to proceed with the selected payment option.");
                }
                dismissSafely();
            }
        });
    }
}
