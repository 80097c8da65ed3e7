/*
 * Runs the subscription checkout screen. It reads price, plan, currency and gift details from the
 * launching intent, shows domestic or international payment options, and sends each choice to
 * Razorpay's custom checkout in an embedded WebView, the PayU SDK screens, the Paytm SDK, or a
 * backend link through startPaypalPayment. Most routes first ask the backend for an order or
 * transaction, then build the gateway request from its reply. Fields such as finalAmount,
 * currencyCode, transactionId, orderId and the PayU config, hashes and params carry state between
 * those steps. Razorpay outcomes arrive in onPaymentSuccess and onPaymentError, and PayU and Paytm
 * outcomes arrive in onActivityResult under request code 101.
 */
package com.valmerix.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.InputFilter;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.StrikethroughSpan;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.preference.PreferenceManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.valmerix.R;
import com.valmerix.customViews.LoadingDialog;
import com.valmerix.commondialog.CommonAlertDialog;
import com.valmerix.databinding.CurrencySheetBinding;
import com.valmerix.databinding.CurrencyItemBinding;
import com.valmerix.databinding.PaymentOptionBinding;
import com.valmerix.datamodels.Currency;
import com.valmerix.datamodels.NewPaymentData;
import com.valmerix.datamodels.PaymentDataRazorPay;
import com.valmerix.datamodels.RazorPayPaymentCompleteResponse;
import com.valmerix.datamodels.StatusMessage;
import com.valmerix.datamodels.SubscriptionBackgroundModel;
import com.valmerix.datamodels.SubscriptionPaymentData;
import com.valmerix.datamodels.UserData;
import com.valmerix.datamodels.payment.PaymentData;
import com.valmerix.retrofit2.APIError;
import com.valmerix.retrofit2.CommonParams;
import com.valmerix.retrofit2.ResponseResolver;
import com.valmerix.retrofit2.RestClient;
import com.valmerix.util.AppLinkLauncher;
import com.valmerix.util.AppUtils;
import com.valmerix.util.DebugLog;
import com.valmerix.util.ExpiryDateInputFilter;
import com.valmerix.util.PaymentUtil;
import com.valmerix.util.PhonePopup;
import com.valmerix.util.ProgressWheel;
import com.valmerix.util.UiUtils;
import com.valmerix.util.UserSessionStore;
import com.facebook.appevents.AppEventsLogger;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.paytm.pgsdk.PaytmOrder;
import com.paytm.pgsdk.PaytmPaymentTransactionCallback;
import com.paytm.pgsdk.TransactionManager;
import com.payu.gpay.GPay;
import com.payu.gpay.callbacks.PayUGPayCallback;
import com.payu.india.Interfaces.PaymentRelatedDetailsListener;
import com.payu.india.Model.MerchantWebService;
import com.payu.india.Model.PaymentDetails;
import com.payu.india.Model.PayuConfig;
import com.payu.india.Model.PayuHashes;
import com.payu.india.Model.PayuResponse;
import com.payu.paymentparamhelper.PaymentParams;
import com.payu.paymentparamhelper.PostData;
import com.payu.payuui.Activity.PayUBaseActivity;
import com.payu.payuui.Activity.PaymentsActivity;
import com.razorpay.PaymentMethodsCallback;
import com.razorpay.PaymentResultListener;
import com.razorpay.Razorpay;
import com.razorpay.RazorpayWebViewClient;
import com.razorpay.ValidateVpaCallback;
import com.razorpay.ValidationListener;
import com.truecaller.android.sdk.TruecallerSDK;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.TimeZone;

import org.json.JSONException;

/**
 * Implements the PayU payment-details and value-added-service listeners and Razorpay's
 * PaymentResultListener, so the PayU tasks and razorpay.submit call back straight into this
 * activity. Layouts are swapped by visibility rather than by opening new screens, and
 * onBackPressed walks back through them. Finished flows hand the caller a result: RESULT_OK with
 * txnId on success, 3 on a failed payment, 500 on back press, RESULT_CANCELED from a Google Pay
 * setup failure, or the PayU or Paytm code passed through unchanged.
 */
public class PaymentOptionActivity extends BaseActivity implements PaymentRelatedDetailsListener, com.payu.india.Interfaces.ValueAddedServiceApiListener, PaymentResultListener{
    private static final String TAG = PaymentOptionActivity.class.getSimpleName();
    /**
     * Static, so the static PaymentOptionAdapter can read isMoreOptionsExpanded. Static values
     * keep their state from any earlier instance of this screen, which is why onCreate resets both
     * flags to false. isMoreOptionsExpanded tracks the wallet list and isPayLaterExpanded tracks
     * the pay-later section.
     */
    private static boolean isMoreOptionsExpanded = false, isPayLaterExpanded = false;
    private SharedPreferences preferences;
    /**
     * The three selection indexes use -1 for no selection. selectedPaymentIndex and
     * selectedSecondaryIndex also decide, in onValueAddedServiceApiResponse, whether the PhonePe
     * or Google Pay intent is launched, and updateBackendPaymentStatus sends selectedPaymentIndex
     * as PaymentThrough.
     */
    private int purchaseType, bundleId, selectedPaymentIndex=-1, selectedSecondaryIndex=-1, selectedWalletIndex=-1;
    /**
     * Only giftPhone starts as an empty string. The other strings stay null until onCreate copies
     * the intent extras, and gift values are added to result intents only when they are not empty.
     */
    private String courseId, catId, catName, inviteCode, currencySymbol, giftName, giftEmail, giftPhone = "";
    /**
     * Sent to the conversion endpoint and replaced by the conversion reply.
     * applyCurrencyConversion parses it as a number only when it is not empty.
     */
    private String additionalDiscount="";
    /**
     * Label of the option picked last. It is copied into result intents as paymentOptionInString
     * on cancel or failure.
     */
    private String paymentOptionName="";
    private ListView paymentOptionsList, secondaryOptionsList, walletsList;
    private PaymentOptionAdapter methodsAdapter, secondaryMethodsAdapter;
    private WalletOptionAdapter walletOptionAdapter;
    /**
     * Formats amounts with at most two decimals and no trailing zeros: 499.50 shows as 499.5, and
     * 33.3333 shows as 33.33.
     */
    private DecimalFormat priceFormat = new DecimalFormat("#.##");
    /**
     * Backing list of the wallet adapter. Only the first onPaymentRelatedDetailsResponse that
     * finds it empty fills it.
     */
    private ArrayList<PaymentDetails> paymentDetailsList;
    private AlertDialog alertDialog;
    /**
     * The PayU state in these four fields is published by startPayuBizTransaction for options 3, 4
     * and 5 and read later by the SDK callbacks. Each post-data step overwrites payuConfig's data,
     * so the config holds the last request built.
     */
    private PayuConfig payuConfig;
    private PayuHashes payuHashes;
    private PaymentParams paymentParams;
    private PayuResponse payuResponse;
    private WebView webView;
    /**
     * Per-method gateway choice taken from the intent. A getter that returns 8 sends that method
     * through startRazorpayPayment; any other value sends it to PayU or the Paytm SDK.
     */
    private SubscriptionPaymentData.DefaultPaymentGateway defaultPaymentGateway;
    /**
     * isIndianIp comes from the isIndianIP extra and decides which layout onBackPressed restores.
     * onCreate sets isInternational, which selects the international layout and the counteryCode
     * sent to the backend.
     */
    private boolean isIndianIp = true, isInternational;
    private AppEventsLogger eventsLogger;
    /**
     * Set true only by the Google Pay availability callback in startPayuGpayFlow.
     * startGpayTezPayment passes it to the PayU screen.
     */
    private boolean isGpayReady;
    /**
     * initRazorpay creates a new instance each time a Razorpay order is obtained. Each caller of
     * submitRazorpayFields runs later in that same success callback, so the field is set when they
     * use it.
     */
    private Razorpay razorpay;
    /**
     * netBankingCodes and netBankingNames are filled side by side from the same JSON keys, so
     * displayed name i maps to code i on a tap. The adapters built in onCreate wrap these lists,
     * which are refilled in place.
     */
    private ArrayList<String> netBankingCodes = new ArrayList<>(), netBankingNames = new ArrayList<>();
    private ArrayList<String> enabledWalletCodes = new ArrayList<>();
    private ArrayAdapter netBankingAdapter, enabledWalletAdapter;
    /**
     * enabledEmiBankCodes holds only keys whose emi_plans value is true, and it is the list
     * emiBankAdapter shows. emiBankCodes holds every key.
     */
    private ArrayList<String> enabledEmiBankCodes = new ArrayList<>();
    private ArrayList<String> emiBankCodes = new ArrayList<>();
    private ArrayAdapter emiBankAdapter;
    private FirebaseAnalytics firebaseAnalytics;
    /**
     * razorpayKey starts from the razorPayKey extra and is replaced by the key in the order reply
     * when that key is not empty. onPaymentSuccess and onPaymentError read orderId back.
     */
    private String razorpayKey = "", orderId = "", subscriptionValidDate;
    /**
     * onCreate upper-cases currencyCode, and applyCurrencyConversion replaces it with a chosen
     * currency. newCurrencyCode stays empty until a currency is picked in the sheet, and
     * CurrencyAdapter uses that emptiness to choose which code to mark as selected.
     */
    private String currencyCode, transactionId, newCurrencyCode="";
    /**
     * Amounts are in major units. Razorpay requests send finalAmount times 100, rounded, so 499.99
     * becomes 49999. The Razorpay order reply and a currency choice both overwrite finalAmount.
     */
    private double actualAmount, finalAmount;
    private String savedAmount;
    /**
     * Order matters: onValueAddedServiceApiResponse treats primary index 1 as Google Pay and index
     * 2 as PhonePe, and the click listener in onCreate switches on these exact labels.
     */
    private final String[] paymentMethodNames= {
            "Debit/Credit Card",
            "Google Pay",
            "PhonePe",
            "UPI",
            "Paytm",
            "Wallets & More"
    };
    private UserSessionStore sessionManager;
    private BottomSheetDialog bottomSheetDialog;
    /**
     * Shared by reference with the CurrencyAdapter built in showCurrencySheet, so convertCurrency
     * refreshes it with clear and addAll instead of reassigning it.
     */
    private ArrayList<Currency.FinalCoverted> currencies;
    private Currency.FinalCoverted selectedCurrency;
    private PaymentOptionBinding binding;
    private TextWatcher cardNumberWatcher;
    private String planName = "", bundleTitle="", email = "", bundleImage = "", contactNumber = "";
    /**
     * Indexes 0 to 2 match cases 0 to 2 of the secondary list listener. Its case 3, the wallet
     * toggle, has no label here.
     */
    private final String[] secondaryMethodNames= {
            "Google Pay",
            "PhonePe",
            "NetBanking",
    };
    /**
     * Both flags start from the intent, default to true, and are replaced by the support flags of
     * the currency picked in the sheet.
     */
    private boolean isRazorPaySupported,isPaypalSupported;
    UserData userData;
    Activity hostActivity;
    private LocalBroadcastManager localBroadcastManager;
    /**
     * Each showProgressDialog call replaces this field, so dismissProgressDialog closes only the
     * latest dialog.
     */
    Dialog progressDialog;

    /**
     * Launches PayU's PaymentsActivity for the wallet at position using the CASH payment type. It
     * relies on paymentParams and payuConfig from the wallet flow. The bank code comes from
     * payuResponse's cash-card list, or stays empty when no details have arrived. The outcome
     * returns to onActivityResult under request code 101.
     */
    private void startCashPayment(int position) {
        if(payuHashes != null){
            paymentParams.setHash(payuHashes.getPaymentHash());
        }
        // Position -1 means no wallet was chosen; the hash is still set before the method returns.
        if(position == -1) return;
        ArrayList<PaymentDetails> paymentDetailsList = null;
        if(payuResponse != null)
            paymentDetailsList = payuResponse.getCashCard();
        String bankCode = "";
        if(paymentDetailsList != null && paymentDetailsList.get(position)!= null){
            bankCode = paymentDetailsList.get(position).getBankCode();
        }

        paymentParams.setBankCode(bankCode);
        PostData postData = null;
        // lets convert paymentParam object to post data
        try {
            postData = new com.payu.india.PostParams.PaymentPostParams(paymentParams, "CASH").getPaymentPostParams();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // A non-zero code means the post string was not built. payuConfig then keeps its earlier
        // data.
        if(postData != null && postData.getCode() == 0){
            // set the post data string to payuConfig from postData object
            payuConfig.setData(postData.getResult());
        }
        // lets create the intent

        Intent intent = new Intent(this, PaymentsActivity.class);
        intent.putExtra("payuConfig",payuConfig);
        // Reflects whether startGpayTezPayment or startPhonePeIntentPayment ran earlier in this
        // activity, since only those two set the flag.
        intent.putExtra("isStandAlonePhonePeAvailable",isPhonePeStandAloneAvailable);
        intent.putExtra("isPaymentByPhonePe",false);
        // Lets fire the intent
        startActivityForResult(intent, 101);
    }
    /**
     * Only the Google Pay and PhonePe intent starters set this, always to true.
     */
    private boolean isPhonePeStandAloneAvailable;
    /**
     * Reached from onValueAddedServiceApiResponse after the PayU Google Pay flow. It builds TEZ
     * post data and opens PaymentsActivity with request code 101. isGpayReady is read at this
     * moment, so it is true only if the availability callback has already arrived.
     */
    private void startGpayTezPayment() {
        LoadingDialog.dismiss();
        if(payuHashes != null)paymentParams.setHash(payuHashes.getPaymentHash());
        isPhonePeStandAloneAvailable=true;
        PostData postData = null;
        // lets convert paymentParam object to post data
        try {
            postData = new com.payu.india.PostParams.PaymentPostParams(paymentParams, "TEZ").getPaymentPostParams();
        } catch (Exception e) {
            e.printStackTrace();
        }
        if(postData != null && postData.getCode() == 0){
            // set the post data string to payuConfig from postData object
            payuConfig.setData(postData.getResult());
        }
        // lets create the intent

        Intent intent = new Intent(this, PaymentsActivity.class);
        intent.putExtra("payuConfig",payuConfig);
        intent.putExtra("isStandAloneGpayAvailable",isGpayReady);
        intent.putExtra("isPaymentByGPay",true);

        // Lets fire the intent
        startActivityForResult(intent, 101);
    }

    /**
     * Same steps as startGpayTezPayment, using the PPINTENT type and the PhonePe flags. It is
     * reached from onValueAddedServiceApiResponse when PhonePe was picked in either list.
     */
    private void startPhonePeIntentPayment() {
        LoadingDialog.dismiss();
        if(payuHashes != null)paymentParams.setHash(payuHashes.getPaymentHash());
        isPhonePeStandAloneAvailable = true;
        PostData postData = null;
        // lets convert paymentParam object to post data
        try {
            postData = new com.payu.india.PostParams.PaymentPostParams(paymentParams, "PPINTENT").getPaymentPostParams();
        } catch (Exception e) {
            e.printStackTrace();
        }
        if(postData != null && postData.getCode() == 0){
            // set the post data string to payuConfig from postData object
            payuConfig.setData(postData.getResult());
        }
        // lets create the intent

        Intent intent = new Intent(this, PaymentsActivity.class);
        intent.putExtra("payuConfig",payuConfig);
        intent.putExtra("isStandAlonePhonePeAvailable",isPhonePeStandAloneAvailable);
        intent.putExtra("isPaymentByPhonePe",true);

        // Lets fire the intent
        startActivityForResult(intent, 101);
    }

    /**
     * Called from the provider list in showPayLaterProviders with a code from enabledEmiBankCodes.
     * It swaps the options list for the Razorpay WebView and submits against the order that
     * startRazorpayPayment created.
     */
    private void payEmiByBank(String bankCode, String email, String contactValue, String orderIdValue) {
        binding.lvRazorpayOptions.setVisibility(View.GONE);
        binding.razorpayWebView.setVisibility(View.VISIBLE);
        org.json.JSONObject reqObj = new org.json.JSONObject();

        try {
            reqObj = new org.json.JSONObject();
            reqObj.put("currency", currencyCode);
            // Razorpay takes the smallest currency unit: finalAmount 1250.5 becomes 125050.
            reqObj.put("amount", (int) Math.round(finalAmount * 100));
            reqObj.put("contact",contactValue);
            reqObj.put("email",email);
            reqObj.put("method","emi");
            reqObj.put("emi_duration", 2);
            reqObj.put("card[name]", "Test User");
            reqObj.put("card[number]", "5241810000000000");
            reqObj.put("card[expiry_month]", "12");
            reqObj.put("card[expiry_year]", "20");
            reqObj.put("card[cvv]", "100");
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            reqObj.put("method", "netbanking");
            reqObj.put("bank", bankCode);
            reqObj.put("order_id", orderIdValue);

            submitRazorpayFields(reqObj);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Submits a Razorpay net-banking payment for the bank picked in showNetBankingBanks, against
     * the order that startRazorpayPayment created. The options list is hidden and the WebView
     * shown before validation, so the bank page loads there.
     */
    private void payNetBankingDirect(String bankCode, String email, String contactNumber, String orderIdValue) {
        binding.lvRazorpayOptions.setVisibility(View.GONE);
        binding.razorpayWebView.setVisibility(View.VISIBLE);
        org.json.JSONObject reqObj = new org.json.JSONObject();

        try {
            reqObj = new org.json.JSONObject();
            reqObj.put("currency", currencyCode);
            reqObj.put("amount", (int) Math.round(finalAmount * 100));
            reqObj.put("contact",contactNumber);
            reqObj.put("email",email);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // This block runs even if the first one threw, adding method, bank and order id to
        // whatever reqObj already holds.
        try {
            reqObj.put("method", "netbanking");
            reqObj.put("bank", bankCode);
            reqObj.put("order_id", orderIdValue);

            submitRazorpayFields(reqObj);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }



    /**
     * Asks the backend to convert the price from currencyCode to newCurrencyCode, sending the
     * shown and final amounts and any additional discount. A reply with a list replaces the
     * currencies and redraws the price panel. An empty list, or a failed call, leaves the display
     * as it was.
     */
    private void convertCurrency(double finalAmountValue) {

        CommonParams commonParams = new CommonParams.Builder()
                .add("token",sessionManager.getToken())
                .add("apiKey", "YOUR_API_KEY")
                .add("oldcurrencyType",currencyCode)
                .add("newcurrencyType",newCurrencyCode)
                .add("finalAmount", String.valueOf(finalAmountValue))
                .add("showingAmount", String.valueOf(actualAmount))
                .add("additionalDiscount", additionalDiscount)
                .build();
        DebugLog.logError("convertAmountParams","" + commonParams.getMap().toString());
        RestClient.getNewApiInterface().getConvertionAmount(commonParams.getMap())
                .enqueue(new ResponseResolver<Currency>(this,true,true,"GetConvertionAmountv1", commonParams.toString()) {
            @Override
            public void success(Currency currencyResponse) {
                if(currencyResponse != null && currencyResponse.getFinalConvertedList().size()!=0){
                    // Cleared and refilled in place so an open CurrencyAdapter, which holds the
                    // same list, sees the new entries.
                    currencies.clear();
                    currencies.addAll(currencyResponse.getFinalConvertedList());
                    applyCurrencyConversion(currencyResponse, newCurrencyCode, currencyCode);
                }
            }
            @Override
            public void failure(APIError error) {

            }
        });

    }
    /**
     * Shows the card form for a Razorpay order. It clears the form, rebinds one card-number
     * watcher that detects the network and spaces the digits in groups of four, and wires Pay Now
     * to build a card request for orderIdValue. finalAmountValue is the order amount string from
     * the backend and overrides finalAmount when it is not empty.
     */
    private void showCardPaymentForm(String razorPayKeyValue,String finalAmountValue, String emailValue, String contactValue, String orderIdValue) {
        PaymentOptionActivity.this.firebaseAnalytics.logEvent("Sub_razorpay_cardScr_view", null);
        updateAmountDisplay();
        binding.layoutCardPayment.getRoot().setVisibility(View.VISIBLE);
        binding.layoutPaymentOptions.setVisibility(View.GONE);
        // Points the existing Razorpay instance at this order's key.
        razorpay.changeApiKey(razorPayKeyValue);
        binding.layoutInternational.getRoot().setVisibility(View.GONE);
        binding.layoutCardPayment.etCvv.getText().clear();
        binding.layoutCardPayment.etExpiry.getText().clear();
        binding.layoutCardPayment.etCardNumber.getText().clear();
        binding.layoutCardPayment.etCardName.getText().clear();
        // The expiry field takes the format that ExpiryDateInputFilter enforces; Pay Now later
        // splits the text at the slash.
        binding.layoutCardPayment.etExpiry.setFilters(new InputFilter[]{
                new ExpiryDateInputFilter()
        });
        final EditText cardNumberEt = binding.layoutCardPayment.etCardNumber;
        // Removing the old watcher keeps a second showCardPaymentForm call from stacking two
        // formatters on the same field.
        if (cardNumberWatcher != null) {
            cardNumberEt.removeTextChangedListener(cardNumberWatcher);
        }
        cardNumberWatcher = new TextWatcher() {

            // The watcher holds its own state. cardType is detected once and cleared when the text
            // shrinks to 6 characters or fewer, so a new number is detected afresh.
            PaymentUtil paymentUtil = new PaymentUtil(PaymentOptionActivity.this);
            private String cardType;
            int cardIcon, maxLength;
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // detect the card network once enough digits are typed
                if(s.length() > 6) {
                    // Detection runs on the digits only, once per card; later keystrokes reuse the
                    // stored cardType.
                    if(cardType == null) {
                        cardType = paymentUtil.detectCardType(s.toString().replace(" ", ""));
                    }
                    if(cardType != null && cardType.length() > 1) {
                        cardIcon = paymentUtil.getCardIcon(cardType);
                        binding.layoutCardPayment.ivCardType.setImageResource(cardIcon);
                        // CVV length is 4 for AMEX and 3 for every other detected type.
                        if(Objects.equals(cardType, "AMEX")) {
                            binding.layoutCardPayment.etCvv.setFilters(new InputFilter[]{new InputFilter.LengthFilter(4)});
                        } else {
                            binding.layoutCardPayment.etCvv.setFilters(new InputFilter[]{new InputFilter.LengthFilter(3)});
                        }
                        // Each filter length is the digit count plus the group spaces, and
                        // maxLength feeds the digit cap in afterTextChanged. AMEX 18 is 15 digits
                        // plus 3 spaces, DINR 17 is 14 plus 3, and MAES and SMAE 23 is 19 plus 4.
                        switch (cardType) {
                            case "AMEX":
                                cardNumberEt.setFilters(new InputFilter[]{new InputFilter.LengthFilter(18)});
                                maxLength = 18;
                                break;
                            case "DINR":
                                cardNumberEt.setFilters(new InputFilter[]{new InputFilter.LengthFilter(17)});
                                maxLength = 17;
                                break;
                            case "MAES":
                            case "SMAE":
                                cardNumberEt.setFilters(new InputFilter[]{new InputFilter.LengthFilter(23)});
                                maxLength = 23;
                                break;
                            default:
                                // The filter allows 19 characters, 16 digits plus 3 spaces, while
                                // maxLength 20 gives afterTextChanged a cap of 20 - 20/5 = 16
                                // digits.
                                cardNumberEt.setFilters(new InputFilter[]{new InputFilter.LengthFilter(19)});
                                maxLength = 20;
                                break;
                        }
                    }
                } else {
                    // Clearing the type on short input makes the next long input run detection
                    // again. It also resets the icon and empties the CVV.
                    cardType = null;
                    binding.layoutCardPayment.ivCardType.setImageResource(R.drawable.icon_card);
                    binding.layoutCardPayment.etCvv.getText().clear();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                PaymentOptionActivity.this.firebaseAnalytics.logEvent("Sub_razorpay_cardScr_cardNo_fill", null);
                // Caps the digits at maxLength - maxLength/5 once at least 6 are typed: 20 gives
                // 16, 18 gives 15, 17 gives 14 and 23 gives 19.
                if(s.toString().replace(" ", "").length() > maxLength - (maxLength / 5) && s.toString().replace(" ", "").length() >= 6)
                    s.delete(maxLength - (maxLength / 5), s.length());
                // Removes every space except those at indexes 4, 9, 14 and so on, where (i+1) is a
                // multiple of 5. A trailing space is removed as well.
                int i = 0;
                while(i < s.length())
                    if(' ' == s.charAt(i) && ((i + 1) % (5) != 0 || (i + 1) == s.length())){
                        s.delete(i, i + 1);
                    } else {
                        i++;
                    }

                // Then inserts a space at index 4, 9, 14 and so on wherever a digit sits there, so
                // 12345678 becomes 1234 5678.
                for(i = 4; i < s.length(); i += 5)
                    if("0123456789".indexOf(s.charAt(i)) >= 0) {
                        s.insert(i, " ");
                    }

                // When the cursor sits just after a space, it moves one place left to before that
                // space.
                if(cardNumberEt.getSelectionStart() > 0 && s.charAt(cardNumberEt.getSelectionStart()-1) == ' ')
                    cardNumberEt.setSelection(cardNumberEt.getSelectionStart()-1);
            }
        };
        cardNumberEt.addTextChangedListener(cardNumberWatcher);

        binding.layoutCardPayment.btnPayNow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PaymentOptionActivity.this.firebaseAnalytics.logEvent("Sub_cardScr_pay_now_click", null);
                String cardName = binding.layoutCardPayment.etCardName.getText().toString();
                String cardNumber = binding.layoutCardPayment.etCardNumber.getText().toString();
                cardNumber = cardNumber.replace(" ", "");
                String cardExpiryInput= binding.layoutCardPayment.etExpiry.getText().toString();

                String cardExpiry = "";
                String cardExpiryYear = "";
                // Expiry 12/27 splits into month 12 and year 27. Text without a slash leaves both
                // parts empty.
                if(!TextUtils.isEmpty(cardExpiryInput)){
                    int pos = cardExpiryInput.indexOf('/');
                    if (pos >= 0) {
                        cardExpiry = cardExpiryInput.substring(0, pos);
                        cardExpiryYear = cardExpiryInput.substring(pos + 1);
                    }
                }
                String cardCvv = binding.layoutCardPayment.etCvv.getText().toString();
                // When any field is empty, the tap builds and sends nothing.
                if(cardCvv.isEmpty() || cardExpiryInput.isEmpty() || cardName.isEmpty() || cardNumber.isEmpty()){
                }else{
                    PaymentOptionActivity.this.firebaseAnalytics.logEvent("Sub_razorpay_cardScr_all_details_fill", null);
                    binding.layoutCardPayment.btnPayNow.setClickable(true);
                    binding.layoutCardPayment.btnPayNow.setEnabled(true);
                    binding.layoutCardPayment.btnPayNow.setFocusable(true);
                    // Order amount is finalAmountValue when given, else finalAmount, times 100 and
                    // rounded, so 499.5 becomes 49950.
                    double generateOrderAmount = finalAmount;
                    if (!TextUtils.isEmpty(finalAmountValue))
                        generateOrderAmount = Double.parseDouble(finalAmountValue);
                    generateOrderAmount = generateOrderAmount *100;
                    org.json.JSONObject reqObj = null;
                    try {
                        reqObj = new org.json.JSONObject();
                        reqObj.put("currency", currencyCode.toUpperCase());
                        reqObj.put("amount", (int) Math.round(generateOrderAmount));
                        reqObj.put("contact",contactValue);
                        reqObj.put("email",emailValue);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    if(null != reqObj){
                        try {
                            reqObj.put("method", "card");
                            reqObj.put("card[name]", cardName);
                            reqObj.put("card[number]", cardNumber);
                            reqObj.put("card[expiry_month]", cardExpiry);
                            reqObj.put("card[expiry_year]", cardExpiryYear);
                            reqObj.put("card[cvv]", cardCvv);
                            reqObj.put("order_id", orderIdValue);

                            // Validation and submission happen in submitRazorpayFields, and the
                            // outcome arrives in onPaymentSuccess or onPaymentError.
                            submitRazorpayFields(reqObj);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        });

    }

    /**
     * Lists enabledEmiBankCodes in the Razorpay options list, and a tap submits through
     * payEmiByBank. startRazorpayPayment calls this for type -4.
     */
    private void showPayLaterProviders(String razorPayKeyValue, String email, String contactValue, String orderIdValue) {
        binding.lvRazorpayOptions.setVisibility(View.VISIBLE);
        binding.layoutPaymentOptions.setVisibility(View.GONE);
        binding.layoutInternational.getRoot().setVisibility(View.GONE);
        binding.lvRazorpayOptions.setAdapter(emiBankAdapter);
        razorpay.changeApiKey(razorPayKeyValue);

        binding.lvRazorpayOptions.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Indexes enabledEmiBankCodes, the same list emiBankAdapter displays, so tap
                // positions match rows.
                payEmiByBank(enabledEmiBankCodes.get(i), email, contactValue, orderIdValue);
            }
        });

    }
    /**
     * Must run before any content is set, as requestWindowFeature requires, so onCreate calls it
     * ahead of super.onCreate and setContentView.
     */
    private void setupFullScreenWindow() {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    /**
     * Parses the JSON from Razorpay's getPaymentMethods into the bank, wallet and EMI lists behind
     * the adapters. The netbanking, wallet and emi_plans objects are fetched before any list is
     * cleared, so when one is missing the outer catch leaves every list as it was.
     */
    private void parseRazorpayMethods(String methods) {
        try{
            org.json.JSONObject methodsObj = new org.json.JSONObject(methods);
            org.json.JSONObject banksObj = methodsObj.getJSONObject("netbanking");
            org.json.JSONObject enabledWalletsObj = methodsObj.getJSONObject("wallet");
            org.json.JSONObject emiBanksObj = methodsObj.getJSONObject("emi_plans");
            netBankingCodes.clear();
            netBankingNames.clear();
            enabledWalletCodes.clear();
            emiBankCodes.clear();
            enabledEmiBankCodes.clear();
            // The key is the bank code and the value is its display name; both lists grow
            // together.
            Iterator<String> banksKeys = banksObj.keys();
            while(banksKeys.hasNext()) {
                String key = banksKeys.next();
                netBankingCodes.add(key);

                try {
                    // loop to get the dynamic key
                    netBankingNames.add(banksObj.getString(key));
                } catch (JSONException e) {
                    Log.d("Reading Banks List", "" +e.getMessage());
                }

            }

            Iterator<String> enabledWalletsKeys = enabledWalletsObj.keys();
            while(enabledWalletsKeys.hasNext()) {
                String key = enabledWalletsKeys.next();
                try {
                    // only enabled wallets are kept
                    if(enabledWalletsObj.getBoolean(key))
                        enabledWalletCodes.add(key);
                } catch (JSONException e) {
                    Log.d("Reading Wallets List", "" +e.getMessage());
                }
            }

            // Every EMI key goes to emiBankCodes, and only keys with value true also go to
            // enabledEmiBankCodes.
            Iterator<String> emiBanksKeys = emiBanksObj.keys();
            while(emiBanksKeys.hasNext()) {
                String key = emiBanksKeys.next();
                emiBankCodes.add(key);

                try {
                    if(emiBanksObj.getBoolean(key))
                        enabledEmiBankCodes.add(key);
                } catch (JSONException e) {
                    Log.d("Reading Wallets List", "" +e.getMessage());
                }
            }

            // The adapters share these lists, so a notify is enough to redraw them.
            if(netBankingAdapter!=null)
                netBankingAdapter.notifyDataSetChanged();
            if(enabledWalletAdapter != null)
                enabledWalletAdapter.notifyDataSetChanged();
            if(emiBankAdapter != null)
                emiBankAdapter.notifyDataSetChanged();

        }
        catch (Exception e){
            Log.e("Parsing Result", "" +e.getMessage());
        }
    }

    /**
     * Creates the Razorpay instance for a key, binds it to razorpayWebView, and loads the method
     * lists that feed the bank and EMI pickers. Each page load shows LoadingDialog, and the end of
     * the load hides it.
     */
    private void initRazorpay(String razorpayKeyValue) {
        razorpay = new Razorpay(this, razorpayKeyValue);
        razorpay.setWebView(binding.razorpayWebView);
        razorpay.setWebviewClient(new RazorpayWebViewClient(razorpay) {

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                DebugLog.logDebug(TAG, "Custom client onPageFinished");
                // The dialog is touched only while the activity is neither finishing nor
                // destroyed.
                if(!isFinishing() && !isDestroyed()){
                    if(LoadingDialog.isShowing()) LoadingDialog.dismiss();
                }
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                DebugLog.logDebug(TAG, "Custom client onPageStarted");
                LoadingDialog.show(PaymentOptionActivity.this);
            }
        });
        // The reply refills the shared lists through parseRazorpayMethods; an error leaves them as
        // they were.
        razorpay.getPaymentMethods(new PaymentMethodsCallback() {
            @Override
            public void onPaymentMethodsReceived(final String methods) {
                parseRazorpayMethods(methods);
            }

            @Override
            public void onError(final String error) {

            }
        });
        razorpay.isValidVpa("testpayer@okhdfcbank", new ValidateVpaCallback() {
            @Override
            public void onResponse(final org.json.JSONObject result) {
            }

            @Override
            public void onFailure() {
            }
        });
    }

    /**
     * Wires the international layout: the llPaypal row, the currency picker, the other-options
     * link, and the card, net-banking and UPI rows. Razorpay routes need a verified phone and show
     * the phone popup when it is missing. The user is read once, when this method runs.
     */
    private void setupPaymentOptionClicks() {
        UserData user = sessionManager.getUserData();

        binding.layoutInternational.llPaypal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PaymentOptionActivity.this.firebaseAnalytics.logEvent("Sub_intrnl_pay_paypal_click", null);
                paymentOptionName = "PayPal";
                // When startPaypalPayment is not supported for the currency, this row falls back
                // to Razorpay card payment (type 0).
                if(isPaypalSupported) {
                    startPaypalPayment(currencyCode);
                }else{
                    if(user != null && user.isMobileVerified()){
                        startRazorpayPayment(0);
                    }else {
                        PhonePopup.showVerificationPopup(PaymentOptionActivity.this, "Phone number is required to proceed with the selected payment option.");
                    }
                }
            }
        });

        binding.layoutInternational.tvCurrency.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PaymentOptionActivity.this.firebaseAnalytics.logEvent("Sub_intrnl_curr_click", null);
                showCurrencySheet(currencies);
            }
        });
        // Reveals the extra options and hides its own link. applyCurrencyConversion can change
        // both views again after a currency change.
        binding.layoutInternational.tvOtherOptions.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PaymentOptionActivity.this.firebaseAnalytics.logEvent("Sub_intrnl_pay_otherOpt_click", null);
                binding.layoutInternational.layoutOtherOptions.setVisibility(View.VISIBLE);
                binding.layoutInternational.tvOtherOptions.setVisibility(View.GONE);
            }
        });
        binding.layoutInternational.llCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                paymentOptionName = "Pay via Card";
                PaymentOptionActivity.this.firebaseAnalytics.logEvent("Sub_intrnl_pay_card_click", null);
                // Card goes to Razorpay when the currency supports it, and to startPaypalPayment
                // otherwise.
                if(isRazorPaySupported) {
                    if(user != null && user.isMobileVerified()){
                        startRazorpayPayment(0);
                    } else {
                        PhonePopup.showVerificationPopup(PaymentOptionActivity.this, "Phone number is required to proceed with the selected payment option.");
                    }
                }
                else
                    startPaypalPayment(currencyCode);
            }
        });
        binding.layoutInternational.llNetBanking.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                paymentOptionName = "Netbanking";
                PaymentOptionActivity.this.firebaseAnalytics.logEvent("Sub_intrnl_pay_NetBanking_click", null);
                // Without Razorpay support, net banking falls back to PayU option 1 and skips the
                // phone check.
                if(isRazorPaySupported) {
                    if(user != null && user.isMobileVerified()){
                        startRazorpayPayment(1);
                    } else {
                        PhonePopup.showVerificationPopup(PaymentOptionActivity.this, "Phone number is required to proceed with the selected payment option.");
                    }
                }
                else
                    startPayuBizTransaction(1);
            }
        });

        binding.layoutInternational.llOtherMethods.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                paymentOptionName = "Other Payment Methods";
                PaymentOptionActivity.this.firebaseAnalytics.logEvent("Sub_intrnl_pay_otherMethods_click", null);
            }
        });
        binding.layoutInternational.llUpi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PaymentOptionActivity.this.firebaseAnalytics.logEvent("Sub_intrnl_pay_UPI_click", null);
                paymentOptionName = "UPI";
                // UPI uses Razorpay type 2, collect by UPI ID, or PayU option 2.
                if(isRazorPaySupported) {
                    if(user != null && user.isMobileVerified()){
                        startRazorpayPayment(2);
                    } else {
                        PhonePopup.showVerificationPopup(PaymentOptionActivity.this, "Phone number is required to proceed with the selected payment option.");
                    }
                }
                else
                    startPayuBizTransaction(2);
            }
        });

    }

    /**
     * Lists bank names in the Razorpay options list, and a tap maps the row to the code at the
     * same index. startRazorpayPayment calls this for type 1.
     */
    private void showNetBankingBanks(String razorPayKeyValue, String email, String contactValue, String orderIdValue) {
        binding.lvRazorpayOptions.setVisibility(View.VISIBLE);
        binding.layoutPaymentOptions.setVisibility(View.GONE);
        binding.layoutInternational.getRoot().setVisibility(View.GONE);
        binding.lvRazorpayOptions.setAdapter(netBankingAdapter);
        razorpay.changeApiKey(razorPayKeyValue);
        binding.lvRazorpayOptions.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                payNetBankingDirect(netBankingCodes.get(i), email, contactValue, orderIdValue);
            }
        });
    }

    /**
     * Requests PayU's payment-related details for the wallet list, signed with the mobile SDK
     * hash. onPaymentRelatedDetailsResponse receives the answer, fills the wallet adapter and then
     * requests value-added services. The method does nothing when payuConfig is null.
     */
    private void startPayuWalletFlow() {
        if (payuConfig != null ) {
            MerchantWebService merchantWebService = new MerchantWebService();
            // fetch the payment related details for the mobile SDK
            merchantWebService.setKey(paymentParams.getKey());
            merchantWebService.setCommand("payment_related_details_for_mobile_sdk");
            // Var1 is the user credentials, or default when none are set.
            merchantWebService.setVar1(paymentParams.getUserCredentials() == null ? "default" : paymentParams.getUserCredentials());
            merchantWebService.setHash(payuHashes.getPaymentRelatedDetailsForMobileSdkHash());

            PostData postData = new com.payu.india.PostParams.MerchantWebServicePostParams(merchantWebService).getMerchantWebServicePostParams();
            // Code 0 means the post string was built; any other code is shown as a toast and the
            // loader is closed.
            if (postData.getCode() == 0) {
                // ok we got the post params, let's call api

                payuConfig.setData(postData.getResult());
                LoadingDialog.show(PaymentOptionActivity.this);
                new com.payu.india.Tasks.GetPaymentRelatedDetailsTask(this).execute(payuConfig);
            } else {
                Toast.makeText(this, postData.getResult(), Toast.LENGTH_LONG).show();
                LoadingDialog.dismiss();
            }
        }
    }

    /**
     * Google Pay route through PayU. It registers this activity with the SDK, checks whether the
     * app can pay, and fetches payment details in parallel. The availability check only sets
     * isGpayReady or ends the screen; the payment starts later, in onValueAddedServiceApiResponse.
     */
    private void startPayuGpayFlow() {
        com.payu.india.Payu.Payu.setInstance(this);

        String merchantKey=paymentParams.getKey();
        PayUGPayCallback upiCallback = new PayUGPayCallback() {
            @Override
            public void onPaymentInitialisationFailure(int i, String s) {
                // A setup failure shows the error code and message. Tapping OKAY ends checkout
                // with RESULT_CANCELED and carries the option label and any gift details.
                alertDialog = new AlertDialog.Builder(PaymentOptionActivity.this)
                        .setTitle("Error Code: " + i )
                        .setMessage( s )
                        .setPositiveButton("OKAY", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                dialogInterface.dismiss();
                                Intent intent = new Intent();
                                if(!TextUtils.isEmpty(paymentOptionName)) {
                                    DebugLog.logError("PaymentOptionInString11223311", "" + paymentOptionName);
                                    intent.putExtra("paymentOptionInString", paymentOptionName);
                                }
                                if(!TextUtils.isEmpty(giftEmail)) {
                                    intent.putExtra("GiftEmail", giftEmail);
                                }
                                if(!TextUtils.isEmpty(giftName)) {
                                    intent.putExtra("GiftName", giftName);
                                }
                                if(!TextUtils.isEmpty(giftPhone)) {
                                    intent.putExtra("GiftPhn", giftPhone);
                                }
                                setResult(RESULT_CANCELED, intent);
                                finish();
                            }
                        })
                        .create();
                // Showing a dialog on a finishing or destroyed activity fails, so the dialog is
                // shown only while the activity is alive.
                if(!isFinishing() && !isDestroyed()){
                    alertDialog.show();
                }
            }

            @Override
            public void onPaymentInitialisationSuccess() {
                isGpayReady=true;
            }
        };

        // Check for the availibility of Gpay app in mobile
        GPay.getInstance().checkForPaymentAvailability(this,
                upiCallback,
                payuHashes.getPaymentRelatedDetailsForMobileSdkHash(),
                merchantKey,
                "default");

        // Same details request as startPayuWalletFlow; through the value-added-service callback,
        // its answer leads to startGpayTezPayment.
        if (payuConfig != null ) {
            MerchantWebService merchantWebService = new MerchantWebService();
            // fetch the payment related details for the mobile SDK
            merchantWebService.setKey(paymentParams.getKey());
            merchantWebService.setCommand("payment_related_details_for_mobile_sdk");
            merchantWebService.setVar1(paymentParams.getUserCredentials() == null ? "default" : paymentParams.getUserCredentials());
            merchantWebService.setHash(payuHashes.getPaymentRelatedDetailsForMobileSdkHash());

            PostData postData = new com.payu.india.PostParams.MerchantWebServicePostParams(merchantWebService).getMerchantWebServicePostParams();
            if (postData.getCode() == 0) {
                // ok we got the post params, let's call api

                payuConfig.setData(postData.getResult());
                LoadingDialog.show(PaymentOptionActivity.this);
                DebugLog.logError("helloPayu33","hello");
                new com.payu.india.Tasks.GetPaymentRelatedDetailsTask(this).execute(payuConfig);
            } else {
                Toast.makeText(this, postData.getResult(), Toast.LENGTH_LONG).show();
                LoadingDialog.dismiss();
            }
        }
    }

    /**
     * PhonePe route through PayU. It sends the same details request as the wallet flow, and that
     * answer leads to startPhonePeIntentPayment once value-added services return.
     */
    private void startPayuPhonePeFlow() {
        com.payu.india.Payu.Payu.setInstance(this);

        String merchantKey=paymentParams.getKey();
        if (payuConfig != null ) {
            MerchantWebService merchantWebService = new MerchantWebService();
            // fetch the payment related details for the mobile SDK
            merchantWebService.setKey(paymentParams.getKey());
            merchantWebService.setCommand("payment_related_details_for_mobile_sdk");
            merchantWebService.setVar1(paymentParams.getUserCredentials() == null ? "default" : paymentParams.getUserCredentials());
            merchantWebService.setHash(payuHashes.getPaymentRelatedDetailsForMobileSdkHash());

            PostData postData = new com.payu.india.PostParams.MerchantWebServicePostParams(merchantWebService).getMerchantWebServicePostParams();
            if (postData.getCode() == 0) {
                // ok we got the post params, let's call api
                payuConfig.setData(postData.getResult());
                LoadingDialog.show(PaymentOptionActivity.this);
                DebugLog.logError("helloPayu22","hello");
                new com.payu.india.Tasks.GetPaymentRelatedDetailsTask(this).execute(payuConfig);

            } else {
                Toast.makeText(this, postData.getResult(), Toast.LENGTH_LONG).show();
                LoadingDialog.dismiss();
            }
        }

    }
    /**
     * Builds a new bottom sheet on each call and lists the given currencies in it. The list object
     * is kept by reference, so results from a later convertCurrency show in it. The sheet is shown
     * only while the activity is alive.
     */
    private void showCurrencySheet(ArrayList<Currency.FinalCoverted> arrayList) {
        CurrencySheetBinding currencySheetBinding = CurrencySheetBinding.inflate(getLayoutInflater());
        bottomSheetDialog = new BottomSheetDialog(this);
        bottomSheetDialog.setContentView(currencySheetBinding.getRoot());
        bottomSheetDialog.setCancelable(true);
        bottomSheetDialog.setCanceledOnTouchOutside(true);
        try{
            if(!PaymentOptionActivity.this.isFinishing() && !PaymentOptionActivity.this.isDestroyed()){
                // Show Dialog here
                PaymentOptionActivity.this.firebaseAnalytics.logEvent("Sub_curr_popup_view", null);
                bottomSheetDialog.show();
            }
        }catch(Exception e){e.printStackTrace();}

        CurrencyAdapter currencyAdapter = new CurrencyAdapter(arrayList);
        currencySheetBinding.rvCurrencies.setLayoutManager(new LinearLayoutManager(this));
        currencySheetBinding.rvCurrencies.setAdapter(currencyAdapter);
    }

    /**
     * Submits a Razorpay pay-later request for the provider in status (getsimpl, lazypay or icic,
     * from startRazorpayPayment) against orderIdValue. The amount is finalAmount times 100,
     * rounded.
     */
    private void payLaterPayment(String contactValue, String emailValue, String status,
                                 String orderIdValue) {

        try {
            org.json.JSONObject reqObj = new org.json.JSONObject();
            reqObj.put("currency", currencyCode);
            reqObj.put("amount", (int) Math.round(finalAmount * 100));
            reqObj.put("contact",contactValue);
            reqObj.put("email",emailValue);
            reqObj.put("display_logo", true);
            reqObj.put("order_id", orderIdValue);
            reqObj.put("key_id", razorpayKey);
            DebugLog.logError("finalAMountRazor44",""+razorpayKey);

            reqObj.put("method", "paylater");
            reqObj.put("provider", status);

            submitRazorpayFields(reqObj);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Asks the backend for a checkout link in the given currency. With a URL, AppLinkLauncher
     * opens it and this screen stays. With no URL, it falls back to card payment: Razorpay type 0
     * when the card gateway is 8 and the phone is verified, and PayU option 0 otherwise.
     */
    private void startPaypalPayment(String currencyCode) {

        CommonParams commonParams = new CommonParams.Builder()
                .add("token",sessionManager.getToken())
                .add("apiKey", "YOUR_API_KEY")
                .add("CourseId",courseId)
                .add("contentType","")  //for ContentType class
                .add("ContentId","")    // contentId
                .add("CatId",catId)
                .add("CatName",catName)
                .add("PurchasedType",purchaseType)
                .add("ReferralCode", inviteCode)
                .add("currencyType",currencyCode)
                .add("counteryCode", isInternational? "US":"IN")
                .add("GiftName",giftName)
                .add("GiftEmail", giftEmail)
                .add("GiftPhn",giftPhone)
                .add("bundleid",bundleId)
                .build();
        DebugLog.logError("paramsPaypal11",""+ commonParams.getMap().toString());
        RestClient.getNewApiInterface().paySubscriptionWithPayPal(commonParams.getMap())
                .enqueue(new ResponseResolver<PaymentData>(this, true,true, "Subscription_PayUBiz", commonParams.toString()) {
            @Override
            public void success(PaymentData paymentData) {
                if(!TextUtils.isEmpty(paymentData.getUrl())){
                    AppLinkLauncher.openUrl(PaymentOptionActivity.this,paymentData.getUrl());
                } else {
                    userData = sessionManager.getUserData();
                    paymentOptionName = "Pay via Card";
                    PaymentOptionActivity.this.firebaseAnalytics.logEvent("PayScr_DebitCredit", null);
                    if(defaultPaymentGateway != null && defaultPaymentGateway.getCard()==8){
                        if(userData != null && userData.isMobileVerified()){
                            startRazorpayPayment(0);
                        } else {
                            PhonePopup.showVerificationPopup(PaymentOptionActivity.this, "Phone number is required to proceed with the selected payment option.");
                        }
                    } else {
                        startPayuBizTransaction(0);
                    }
                }
            }

            @Override
            public void failure(APIError error) {

            }
        });
    }

    /**
     * Gets a PayU transaction from the backend for finalAmount, signs the parameters with the
     * returned salt, then branches on paymentOption. Options 3, 4 and 5 store config, hashes and
     * params in the fields and run the Google Pay, PhonePe or wallet flow. Other options open
     * PayUBaseActivity under request code 101. After either branch, updateBackendPaymentStatus
     * reports the transaction.
     */
    private void startPayuBizTransaction(final int paymentOption)
    {
        DebugLog.logError("pay_","__calling_getPayUBizTransactionID__");
        // Name, email and phone come from the session, so getUserData must not return null here.
        String name =  AppUtils.Companion.getUserFullName(this);
        String email = sessionManager.getUserData().getEmail();
        String phone = sessionManager.getUserData().getPhone();

        CommonParams commonParams = new CommonParams.Builder()
                .add("token",sessionManager.getToken())
                .add("apiKey", "YOUR_API_KEY")
                .add("amount",finalAmount)
                .build();
        RestClient.getNewApiInterfaceWithRxJava().getPayUBizTransactionID(commonParams.getMap())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<PaymentData>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(PaymentData paymentData) {
                        DebugLog.logError("pay_",paymentOption + "__getPayUBizTransactionIDcalling_onsuccess__" +paymentData.getAmount() );
                        // An empty or 0 amount from the backend stops here, and nothing is shown.
                        if( (!TextUtils.isEmpty(paymentData.getAmount()))&& !paymentData.getAmount().equals("0")) {
                            //here get key, salt from server and proceed payment to payubiz
                            PaymentParams paymentParams = new PaymentParams();
                            paymentParams.setKey(paymentData.getKey());
                            paymentParams.setAmount(paymentData.getAmount());
                            paymentParams.setProductInfo(paymentData.getProductinfo());
                            //from usersession
                            paymentParams.setFirstName(name);
                            paymentParams.setEmail(email);
                            paymentParams.setTxnId(paymentData.getTxnid());
                            // The session phone takes priority; the server phone is used only when
                            // the session has none.
                            if (TextUtils.isEmpty(phone))
                                paymentParams.setPhone(paymentData.getPhone());
                            else
                                paymentParams.setPhone(phone);
                            paymentParams.setSurl(paymentData.getSurl());
                            paymentParams.setFurl(paymentData.getFurl());
                            paymentParams.setUdf1(paymentData.getUdf1());
                            paymentParams.setUdf2(paymentData.getUdf2());
                            paymentParams.setUdf3(paymentData.getUdf3());
                            paymentParams.setUdf4(paymentData.getUdf4());
                            paymentParams.setUdf5(paymentData.getUdf5());
                            // Kept for the result intent and for updateBackendPaymentStatus.
                            transactionId = paymentData.getTxnid();
                            // Hashes are computed locally from the params and the server salt. The
                            // payment hash must be on the params before any post data is built.
                            PayuHashes payuHashes = AppUtils.Companion.generatePayuHashes(paymentParams, paymentData.getSalt());
                            paymentParams.setHash(payuHashes.getPaymentHash());
                            PayuConfig payuConfig = new PayuConfig();
                            payuConfig.setEnvironment(0);

                            // Only these three paths publish the config to the fields, because
                            // their later callbacks read payuConfig, payuHashes and paymentParams
                            // from there.
                            if (paymentOption == 3) {
                                PaymentOptionActivity.this.payuConfig=payuConfig;
                                PaymentOptionActivity.this.payuHashes=payuHashes;
                                PaymentOptionActivity.this.paymentParams=paymentParams;
                                startPayuGpayFlow();

                            } else if (paymentOption == 4) {
                                PaymentOptionActivity.this.payuConfig=payuConfig;
                                PaymentOptionActivity.this.payuHashes=payuHashes;
                                PaymentOptionActivity.this.paymentParams=paymentParams;
                                startPayuPhonePeFlow();

                            } else if (paymentOption == 5) {
                                PaymentOptionActivity.this.payuConfig=payuConfig;
                                PaymentOptionActivity.this.payuHashes=payuHashes;
                                PaymentOptionActivity.this.paymentParams=paymentParams;
                                startPayuWalletFlow();

                            } else {
                                //Do this for netbanking,cards and other upis
                                if (PaymentOptionActivity.this.payuHashes != null) {
                                    MerchantWebService merchantWebService = new MerchantWebService();
                                    // fetch the payment related details for the mobile SDK
                                    merchantWebService.setKey(paymentParams.getKey());
                                    merchantWebService.setCommand("payment_related_details_for_mobile_sdk");
                                    merchantWebService.setVar1(paymentParams.getUserCredentials() == null ? "default" : paymentParams.getUserCredentials());
                                    merchantWebService.setHash(PaymentOptionActivity.this.payuHashes.getPaymentRelatedDetailsForMobileSdkHash());
                                    PostData postData2 = new com.payu.india.PostParams.MerchantWebServicePostParams(merchantWebService).getMerchantWebServicePostParams();
                                    if (postData2.getCode() == 0) {
                                        payuConfig.setData(postData2.getResult());
                                        new com.payu.india.Tasks.GetPaymentRelatedDetailsTask(PaymentOptionActivity.this).execute(payuConfig);
                                    }
                                }

                                Log.e("pppp", "PaymentOptionActivity__ to payubase ");
                                // Option, purchase type, amount, config, params, hashes and
                                // validity date travel as extras; the outcome returns to
                                // onActivityResult under 101.
                                Intent intent = new Intent(PaymentOptionActivity.this, PayUBaseActivity.class);
                                intent.putExtra("payment_option", paymentOption);
                                intent.putExtra("purchase_type",purchaseType);
                                intent.putExtra("actual_amount", actualAmount);
                                intent.putExtra("payuConfig", payuConfig);
                                intent.putExtra("payment_params", paymentParams);
                                intent.putExtra("payu_hashes", payuHashes);
                                intent.putExtra("subscriptionValidDate",subscriptionValidDate);

                                startActivityForResult(intent, 101);
                            }
                            // Runs right after the flow is started, not after the flow completes.
                            updateBackendPaymentStatus();
                        }
                    }
                    // An error only shows a toast, and the options stay on screen.
                    @Override
                    public void onError(Throwable e) {
                        Toast.makeText(PaymentOptionActivity.this, "Unable to start payment. Please try again.", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    /**
     * Gets a Paytm order from the backend and starts the Paytm SDK with its order id, merchant id,
     * token, amount and callback URL. The cancel and response callbacks both forward their bundle
     * to sendPaytmResponseToBackend, whose backend reply decides the result.
     */
    private void startPaytmSdkPayment() {
        CommonParams commonParams = new CommonParams.Builder()
                .add("token",sessionManager.getToken())
                .add("apiKey", "YOUR_API_KEY")
                .add("CourseId",courseId)
                .add("contentType","")  //for ContentType class
                .add("ContentId","")    // contentId
                .add("CatId",catId)
                .add("CatName",catName)
                .add("PurchasedType",purchaseType)
                .add("ReferralCode", inviteCode)
                .add("GiftName",giftName)
                .add("GiftEmail", giftEmail)
                .add("GiftPhn",giftPhone)
                .add("bundleid",bundleId)
                .build();
        RestClient.getNewApiInterface().paytmSdkPayment(commonParams.getMap())
                .enqueue(new ResponseResolver<NewPaymentData>(this, true,true, "Subscription_PayTmSDK", commonParams.toString()) {
            @Override
            public void success(NewPaymentData paytmData) {
                // The order id serves as transactionId for the later txnId extra.
                transactionId = paytmData.getOrderId();
                final String callbackUrl = paytmData.getCallbackUrl();
                TransactionManager transactionManager = null;
                PaytmOrder order = new PaytmOrder(paytmData.getOrderId(), paytmData.getMid(), paytmData.getPaytmResponse().getBody().getTxnToken(), paytmData.getTxnAmount(),callbackUrl );
                transactionManager = new TransactionManager(order, new PaytmPaymentTransactionCallback() {
                    @Override
                    public void someUIErrorOccurred(String inErrorMessage) {
                        Toast.makeText(PaymentOptionActivity.this,"UI Error " + inErrorMessage , Toast.LENGTH_LONG).show();
                    }

                    @Override
                    public void clientAuthenticationFailed(String inErrorMessage) {
                        // An authentication failure shows a dialog whose OK does nothing more, so
                        // the screen stays open.
                        CommonAlertDialog.create(PaymentOptionActivity.this).showDialog(getString(R.string.error), inErrorMessage, getString(R.string.okay), false, () -> {

                        });
                    }

                    @Override
                    public void networkNotAvailable() {
                        Toast.makeText(PaymentOptionActivity.this,"Network connection error: Check your internet connectivity", Toast.LENGTH_LONG).show();
                    }

                    @Override
                    public void onErrorLoadingWebPage(int i, String s, String s1) {
                        Toast.makeText(PaymentOptionActivity.this,"Unable to load webpage "+s, Toast.LENGTH_LONG).show();
                    }

                    @Override
                    public void onTransactionCancel(String inResponse, Bundle inResponseBundle) {
                        // A cancel that carries a bundle is reported the same way as a completed
                        // response.
                        Toast.makeText(PaymentOptionActivity.this,inResponse , Toast.LENGTH_LONG).show();
                        if (inResponseBundle != null)
                            sendPaytmResponseToBackend(inResponseBundle);
                    }

                    @Override
                    public void onTransactionResponse(Bundle inResponse) {
                        if (inResponse != null)
                            sendPaytmResponseToBackend(inResponse);
                    }
                });

                transactionManager.setAppInvokeEnabled(true);
                // Started with request code 101, so any activity result from the SDK lands in the
                // 101 branch of onActivityResult.
                transactionManager.startTransaction(PaymentOptionActivity.this, 101);
            }

            @Override
            public void failure(APIError error) {

            }
        });

    }

    /**
     * Creates a Razorpay order on the backend, then opens the form for paymentType: 0 card, 1 net
     * banking, 2 UPI ID, 3, 4 and 6 UPI apps, -1 to -3 pay-later providers, and -4 the EMI
     * provider list. Types 0 to 6 also send a PaymentThrough label; other types send it empty.
     */
    private void startRazorpayPayment(int paymentType) {
        DebugLog.logError("ppp","paywith razor");
        String paymentThrough ="";
        switch (paymentType){
            case 0:paymentThrough = "Credit/Debit card";break;
            case 1:paymentThrough = "Netbanking";break;
            case 2:paymentThrough = "UPI";break;
            case 3:paymentThrough = "Google Pay";break;
            case 4:paymentThrough = "PhonePe";break;
            case 5:paymentThrough = "Wallets";break;
            case 6:paymentThrough = "Paytm";break;
            default:break;
        }
        CommonParams commonParams = new CommonParams.Builder()
                .add("token",sessionManager.getToken())
                .add("apiKey", "YOUR_API_KEY")
                .add("CourseId",courseId)
                .add("contentType","")  //for ContentType class
                .add("ContentId","")    // contentId
                .add("CatId",catId)
                .add("CatName",catName)
                .add("PurchasedType",purchaseType)
                .add("ReferralCode", inviteCode)
                .add("currencyType",currencyCode)
                .add("counteryCode", isInternational? "US":"IN")
                .add("GiftName",giftName)
                .add("GiftEmail", giftEmail)
                .add("GiftPhn",giftPhone)
                .add("bundleid",bundleId)
                .add("PaymentThrough",paymentThrough)
                .build();
        DebugLog.logError("CourseId",courseId);

        DebugLog.logError("CatId",catId);
        DebugLog.logError("catName",catName);
        DebugLog.logError("purchaseType",String.valueOf(purchaseType));
        DebugLog.logError("inviteCode",inviteCode);
        DebugLog.logError("currencyType",currencyCode);
        DebugLog.logError("bundleId",String.valueOf(bundleId));


        RestClient.getNewApiInterface().paySubscriptionWithRazorPay(commonParams.getMap())
                .enqueue(new ResponseResolver<PaymentDataRazorPay>(this, true,true, "Subscription_RazorPay", commonParams.toString()) {
            @Override
            public void success(PaymentDataRazorPay paymentDataRazorPay) {
                // A caller such as the llPaypal fallback in onCreate may have shown the loader, so
                // it is closed first.
                if (LoadingDialog.isShowing()) {
                    LoadingDialog.dismiss();
                }
                // A missing or 0 amount shows a toast and starts nothing.
                if(paymentDataRazorPay != null && !TextUtils.isEmpty(paymentDataRazorPay.getAmount()) && !paymentDataRazorPay.getAmount().equals("0")){
                    // Each value replaces the stored one only when it is not empty, so an earlier
                    // transaction id, order id or key survives a reply that leaves it out.
                    if(!TextUtils.isEmpty(paymentDataRazorPay.getTransactionId())) {
                        transactionId = paymentDataRazorPay.getTransactionId();
                    }
                    DebugLog.logError("txnId",""+transactionId);
                    if(!TextUtils.isEmpty(paymentDataRazorPay.getOrderId())) {
                        orderId = paymentDataRazorPay.getOrderId();
                    }
                    DebugLog.logError("txnIdorderId",""+orderId);
                    if(!TextUtils.isEmpty(paymentDataRazorPay.getRazorpayKey())) {
                        razorpayKey = paymentDataRazorPay.getRazorpayKey();
                    }
                    // Razorpay is rebuilt before any of the builders below, since they all submit
                    // through it.
                    initRazorpay(razorpayKey);
                    DebugLog.logError("razorpaykey",razorpayKey);

                    String description = "";
                    String finalAmountValue= "";
                    String emailValue= "";
                    String contactValue= "";
                    if(!TextUtils.isEmpty(paymentDataRazorPay.getDescription())) {
                        description = paymentDataRazorPay.getDescription();
                    }
                    if(!TextUtils.isEmpty(paymentDataRazorPay.getAmount())) {
                        finalAmountValue = paymentDataRazorPay.getAmount();
                        // finalAmount takes the order amount, so every later times-100 amount uses
                        // the server figure.
                        finalAmount = Double.parseDouble(finalAmountValue);
                    }
                    if(!TextUtils.isEmpty(paymentDataRazorPay.getEmail())) {
                        emailValue = paymentDataRazorPay.getEmail();
                        email = emailValue;
                    }
                    if(!TextUtils.isEmpty(paymentDataRazorPay.getContactNumber())) {
                        contactValue = paymentDataRazorPay.getContactNumber();
                        contactNumber = contactValue;
                    }
                    DebugLog.logError("orderIdApi",paymentDataRazorPay.getOrderId());
                    DebugLog.logError("finalAMountRazor",""+finalAmount);
                    DebugLog.logError("finalAMountRazor11",""+finalAmountValue);
                    // 3, 4 and 6 are UPI intent apps; negative values are pay later and EMI flows
                    if (paymentType == 4 || paymentType == 3 || paymentType == 6) {
                        startUpiIntentPayment(contactValue, emailValue, description, razorpayKey, paymentType, orderId);
                    } else if (paymentType == 1) {
                        showNetBankingBanks(razorpayKey, emailValue, contactValue, orderId);
                    } else if (paymentType == 0) {
                        showCardPaymentForm(razorpayKey, finalAmountValue, emailValue, contactValue, orderId);
                    } else if (paymentType == 2) {
                        showUpiCollectPayment(contactValue, emailValue, orderId);
                    } else if (paymentType == -1) {
                        // The pay-later calls read the contactNumber and email fields, which the
                        // lines above set only when the reply had them.
                        payLaterPayment(contactNumber, email, "getsimpl", orderId);
                    } else if (paymentType == -2) {
                        payLaterPayment(contactNumber, email, "lazypay", orderId);
                    } else if (paymentType == -3) {
                        payLaterPayment(contactNumber, email, "icic", orderId);
                    } else if (paymentType == -4) {
                        showPayLaterProviders(razorpayKey, email, contactNumber, orderId);
                    }
                }else{
                    Toast.makeText(PaymentOptionActivity.this,"data is null",Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void failure(APIError error) {

            }
        });
    }
    /**
     * Posts the PayU transaction and purchase details to the backend; the reply is only logged.
     * PaymentThrough is the primary list index, which is -1 when the flow did not start from that
     * list.
     */
    private void updateBackendPaymentStatus()
    {
        DebugLog.logError("pay_","__paymentWithPayUBizUpdateCallbackToBackend__");
        CommonParams commonParams = new CommonParams.Builder()
                .add("token",sessionManager.getToken())
                .add("apiKey", "YOUR_API_KEY")
                .add("txnid",transactionId)
                .add("CourseId",courseId)
                .add("contentType","")  //for ContentType class
                .add("ContentId","")    // contentId
                .add("CatId",catId)
                .add("CatName",catName)
                .add("PurchasedType",purchaseType)
                .add("ReferralCode", inviteCode)
                .add("PaymentThrough",selectedPaymentIndex)
                .add("GiftName",giftName)
                .add("GiftEmail", giftEmail)
                .add("GiftPhn",giftPhone)
                .add("bundleid",bundleId)
                .build();
        RestClient.getNewApiInterfaceWithRxJava().updateBackendForPaymentDetails(commonParams.getMap())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<SubscriptionBackgroundModel>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }
                    @Override
                    public void onNext(SubscriptionBackgroundModel value) {
                        DebugLog.logError("pay_","paymentWithPayUBizUpdateCallbackToBackendonNext"+ value);
                    }
                    @Override
                    public void onError(Throwable e) {
                        DebugLog.logError("pay_","paymentWithPayUBizUpdateCallbackToBackendonNext"+ e.getLocalizedMessage());
                    }
                    @Override
                    public void onComplete() {
                    }
                });
    }

    /**
     * Submits a UPI intent request that names the app package for type 4, 3 or 6; any other type
     * sends no package. The amount is finalAmount times 100, rounded.
     */
    private void startUpiIntentPayment(String contactValue, String email, String description, String razorpayKey,int paymentType, String orderIdValue) {

        try {
            org.json.JSONObject reqObj = new org.json.JSONObject();
            reqObj.put("currency", currencyCode);
            reqObj.put("amount", (int) Math.round(finalAmount * 100));
            reqObj.put("contact",contactValue);
            reqObj.put("email",email);

            if(paymentType == 4) {
                reqObj.put("upi_app_package_name", "com.phonepe.app");
            } else if(paymentType == 3){
                reqObj.put("upi_app_package_name", "com.google.android.apps.nbu.paisa.user");
            }else if(paymentType == 6){
                reqObj.put("upi_app_package_name", "net.one97.paytm");
            }
            reqObj.put("display_logo", true);
            reqObj.put("description", description);
            reqObj.put("key_id", razorpayKey);
            DebugLog.logError("finalAMountRazor44",""+razorpayKey);
            reqObj.put("method", "upi");
            reqObj.put("_[flow]", "intent");
            reqObj.put("order_id", orderIdValue);

            submitRazorpayFields(reqObj);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Forwards 14 Paytm response fields to the backend, replacing missing ones with empty strings.
     * A reply with status 200 ends checkout with RESULT_OK and txnId. Any other status ends it
     * with result 3, the option label and the gift extras. A failed call or a null reply leaves
     * the activity open.
     */
    private void sendPaytmResponseToBackend(Bundle bundle)
    {
        CommonParams commonParams = new CommonParams.Builder()
                .add("token",sessionManager.getToken())
                .add("apiKey", "YOUR_API_KEY")
                .add("BANKNAME",bundle.get("BANKNAME")==null? "":bundle.get("BANKNAME"))
                .add("BANKTXNID",bundle.get("BANKTXNID")==null? "":bundle.get("BANKTXNID"))
                .add("CHECKSUMHASH",bundle.get("CHECKSUMHASH")==null? "":bundle.get("CHECKSUMHASH"))
                .add("CURRENCY",bundle.get("CURRENCY")==null? "":bundle.get("CURRENCY"))
                .add("GATEWAYNAME",bundle.get("GATEWAYNAME")==null? "":bundle.get("GATEWAYNAME"))
                .add("MID",bundle.get("MID")==null? "":bundle.get("MID"))
                .add("ORDERID",bundle.get("ORDERID")==null? "":bundle.get("ORDERID"))
                .add("PAYMENTMODE",bundle.get("PAYMENTMODE")==null? "":bundle.get("PAYMENTMODE"))
                .add("RESPCODE",bundle.get("RESPCODE")==null? "":bundle.get("RESPCODE"))
                .add("RESPMSG",bundle.get("RESPMSG")==null? "":bundle.get("RESPMSG"))
                .add("STATUS",bundle.get("STATUS")==null? "":bundle.get("STATUS"))
                .add("TXNAMOUNT",bundle.get("TXNAMOUNT")==null? "":bundle.get("TXNAMOUNT"))
                .add("TXNDATE",bundle.get("TXNDATE")==null? "":bundle.get("TXNDATE"))
                .add("TXNID",bundle.get("TXNID")==null? "":bundle.get("TXNID"))
                .build();
        RestClient.getNewApiInterface().subscriptionResponseFromPayTmSDK(commonParams.getMap())
                .enqueue(new ResponseResolver<StatusMessage>(this, true,true, "SubscriptionResponseFromPayTm", commonParams.toString()) {
            @Override
            public void success(StatusMessage statusMsg) {
                if(statusMsg != null){
                    DebugLog.logError("pay","subscriptionResponseFromPayTmSDK_success "+ statusMsg.getStatus());
                    Intent outputIntent = new Intent();
                    outputIntent.putExtra("txnId", transactionId);
                    if(statusMsg.getStatus() == 200){
                        setResult(RESULT_OK, outputIntent);
                    }else{
                        if (!TextUtils.isEmpty(paymentOptionName)) {
                            DebugLog.logError("PaymentOptionInString11223311", "" + paymentOptionName);
                            outputIntent.putExtra("paymentOptionInString", paymentOptionName);
                        }
                        if(!TextUtils.isEmpty(giftEmail)) {
                            outputIntent.putExtra("GiftEmail", giftEmail);
                        }
                        if(!TextUtils.isEmpty(giftName)) {
                            outputIntent.putExtra("GiftName", giftName);
                        }
                        if(!TextUtils.isEmpty(giftPhone)) {
                            outputIntent.putExtra("GiftPhn", giftPhone);
                        }
                        setResult(3,outputIntent);
                    }
                    finish();
                }
            }

            @Override
            public void failure(APIError error) {
                DebugLog.logError("pay","subscriptionResponseFromPayTmSDK_failed "+ error.getMessage());
            }
        });

    }
    /**
     * Reports a Razorpay outcome to the backend with the payment id, orderId, signature and
     * transactionId. Only a paymentStatus of 200 sets RESULT_OK with txnId and finishes. Any other
     * status just closes the progress dialog and leaves the screen open. shouldShowLoader is
     * handed to ResponseResolver.
     */
    private void completeRazorpayPayment(String paymentIdValue, String orderIdValue, String signatureValue,boolean shouldShowLoader) {
        showProgressDialog();
        CommonParams commonParams = new CommonParams.Builder()
                .add("token",sessionManager.getToken())
                .add("apiKey", "YOUR_API_KEY")
                .add("paymentId",paymentIdValue)
                .add("orderId",orderIdValue)
                .add("signature",signatureValue)
                .add("transactionId",transactionId)
                .build();
        RestClient.getNewApiInterface().razorPayCompletePaymentApi(commonParams.getMap())
                .enqueue(new ResponseResolver<RazorPayPaymentCompleteResponse>(this, shouldShowLoader,true, "Subscription_RazorPay_Complete", commonParams.toString()) {
            @Override
            public void success(RazorPayPaymentCompleteResponse razorPayPaymentCompleteResponse) {
                if(razorPayPaymentCompleteResponse!= null){
                    Intent outputIntent = new Intent();
                    outputIntent.putExtra("txnId", transactionId);
                    dismissProgressDialog();
                    if(razorPayPaymentCompleteResponse.getPaymentStatus() == 200) {
                        dismissProgressDialog();
                        setResult(RESULT_OK,outputIntent);
                        finish();
                    }
                }
            }

            @Override
            public void failure(APIError error) {
              dismissProgressDialog();
            }
        });
    }
    /**
     * Validates reqObj with Razorpay before submitting it. On success, the WebView replaces the
     * card and UPI forms, and razorpay.submit runs with this activity as the result listener. On a
     * validation error, all three views are hidden and a toast names the failing field and its
     * description.
     */
    private void submitRazorpayFields(org.json.JSONObject reqObj) {
        razorpay.validateFields(reqObj, new ValidationListener() {
            @Override
            public void onValidationSuccess() {
                try {
                    DebugLog.logError("finalAMountRazor55","hello");
                    binding.razorpayWebView.setVisibility(View.VISIBLE);
                    binding.layoutCardPayment.getRoot().setVisibility(View.GONE);
                    binding.layoutUpiPayment.getRoot().setVisibility(View.GONE);
                    // Closed again by the WebView client's onPageFinished or by the payment
                    // callbacks.
                    LoadingDialog.show(PaymentOptionActivity.this);
                    razorpay.submit(reqObj, PaymentOptionActivity.this);

                } catch (Exception e) {
                    DebugLog.logError("finalAMountRazor66","hello");
                    binding.razorpayWebView.setVisibility(View.GONE);
                    Log.e("com.example", "Exception: ", e);
                    binding.layoutCardPayment.getRoot().setVisibility(View.GONE);
                    binding.layoutUpiPayment.getRoot().setVisibility(View.GONE);
                }
            }

            @Override
            public void onValidationError(Map<String, String> error) {
                DebugLog.logError("finalAMountRazor77","hello");
                binding.layoutUpiPayment.getRoot().setVisibility(View.GONE);
                binding.layoutCardPayment.getRoot().setVisibility(View.GONE);
                binding.razorpayWebView.setVisibility(View.GONE);
                if (!isFinishing() && !isDestroyed()) {
                    if (LoadingDialog.isShowing()) LoadingDialog.dismiss();
                }
                Log.d("com.example", "Validation failed: " +error.get("field") + " " +  error.get("description"));
                Toast.makeText(PaymentOptionActivity.this, "Validation: " + error.get("field") + " " +  error.get("description"),
                        Toast.LENGTH_SHORT).show();
            }
        });
    }


    /**
     * Forwarded so the Razorpay SDK receives the results of permission requests, once the SDK
     * exists.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if(razorpay != null) {
            razorpay.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    /**
     * Shows the UPI ID form for a Razorpay order, and Pay sends method upi with the typed ID and
     * orderIdValue. An empty ID only shows a toast.
     */
    private void showUpiCollectPayment(String contact, String email, String orderIdValue) {
        binding.layoutPaymentOptions.setVisibility(View.GONE);
        binding.layoutInternational.getRoot().setVisibility(View.GONE);
        binding.layoutUpiPayment.getRoot().setVisibility(View.VISIBLE);
        binding.layoutUpiPayment.etVpa.getText().clear();
        binding.layoutUpiPayment.btnPay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String vpa = binding.layoutUpiPayment.etVpa.getText().toString();
                if(TextUtils.isEmpty(vpa)) {
                    Toast.makeText(PaymentOptionActivity.this, "Please enter a valid UPI ID", Toast.LENGTH_SHORT).show();
                } else {
                    org.json.JSONObject reqObj = null;
                    try {
                        reqObj = new org.json.JSONObject();
                        reqObj.put("currency", currencyCode);
                        reqObj.put("amount", (int) Math.round(finalAmount*100));
                        reqObj.put("contact",contact);
                        reqObj.put("email",email);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    if(null != reqObj){
                        try {
                            reqObj.put("method", "upi");
                            reqObj.put("vpa", vpa);
                            reqObj.put("order_id", orderIdValue);

                            submitRazorpayFields(reqObj);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        });
    }

    /**
     * Walks back one level at a time: the UPI form, then the card form, then the wallet list, then
     * the more-options layout. Only from the main list does it end with result 500. The forms
     * return to the domestic list when isIndianIp is true, and to the international layout
     * otherwise.
     */
    @Override
    public void onBackPressed() {
        if(binding.layoutUpiPayment.getRoot().getVisibility() == View.VISIBLE){
            binding.layoutUpiPayment.getRoot().setVisibility(View.GONE);
            if(isIndianIp) {
                binding.layoutPaymentOptions.setVisibility(View.VISIBLE);
                binding.layoutInternational.getRoot().setVisibility(View.GONE);
            } else{
                binding.layoutPaymentOptions.setVisibility(View.GONE);
                binding.layoutInternational.getRoot().setVisibility(View.VISIBLE);
            }
        } else if(binding.layoutCardPayment.getRoot().getVisibility() == View.VISIBLE){
            binding.layoutCardPayment.getRoot().setVisibility(View.GONE);
            if(isIndianIp) {
                binding.layoutPaymentOptions.setVisibility(View.VISIBLE);
                binding.layoutInternational.getRoot().setVisibility(View.GONE);
            } else {
                binding.layoutPaymentOptions.setVisibility(View.GONE);
                binding.layoutInternational.getRoot().setVisibility(View.VISIBLE);
            }
        } else if(walletsList.getVisibility() == View.VISIBLE){
            // Simulates a tap at position 3 of the secondary list, whose listener collapses the
            // open wallet list. Position 3 has no label, and PaymentOptionAdapter.getView handles
            // that inside its try.
            secondaryOptionsList.performItemClick(secondaryMethodsAdapter.getView(3,null,null),3, secondaryMethodsAdapter.getItemId(3));
            selectedWalletIndex=-1;
            walletOptionAdapter.setSelectedPosition(selectedWalletIndex);
            walletOptionAdapter.notifyDataSetChanged();
        } else if(binding.layoutMoreOptions.getVisibility() == View.VISIBLE){
            paymentOptionsList.setVisibility(View.VISIBLE);
            binding.layoutMoreOptions.setVisibility(View.GONE);
            selectedSecondaryIndex=-1;
            secondaryMethodsAdapter.setSelectedPosition(selectedSecondaryIndex);
            secondaryMethodsAdapter.notifyDataSetChanged();
        } else{
            DebugLog.logError("plan","setre");
            setResult(500);
            finish();
        }
    }

    /**
     * Reads the checkout extras, builds the adapters and option lists, wires the option taps, and
     * picks the domestic or the international layout.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setupFullScreenWindow();
        super.onCreate(savedInstanceState);
        this.hostActivity = this;
        // onResume only uses this WebView to resume timers. A failure to create it is ignored and
        // leaves the field null.
        try {
            webView = new WebView(this);
        } catch (Exception e) {
        }
        binding = PaymentOptionBinding.inflate(getLayoutInflater());
        localBroadcastManager = LocalBroadcastManager.getInstance(this);

        setContentView(binding.getRoot());
        DebugLog.logError("plan","paymntoption created");

        // PayU is registered here as well; the Google Pay and PhonePe flows register again before
        // use.
        com.payu.india.Payu.Payu.setInstance(this);
        firebaseAnalytics = FirebaseAnalytics.getInstance(this);
        firebaseAnalytics.logEvent("PayScr_view", null);
        eventsLogger = AppEventsLogger.newLogger(this);
        paymentDetailsList = new ArrayList<>();
        currencies = new ArrayList<>();
        isMoreOptionsExpanded = false;
        isPayLaterExpanded = false;
        sessionManager = new UserSessionStore(this);
        // The adapters wrap the field lists directly, so parseRazorpayMethods can refill them in
        // place.
        netBankingAdapter = new ArrayAdapter<String>(this, R.layout.text_view_list_banks_wallet, netBankingNames);
        enabledWalletAdapter = new ArrayAdapter<String>(this, R.layout.text_view_list_banks_wallet, enabledWalletCodes);
        emiBankAdapter = new ArrayAdapter<String>(this, R.layout.text_view_list_banks_wallet, enabledEmiBankCodes);
        preferences = PreferenceManager.getDefaultSharedPreferences(this);

        Bundle extras = this.getIntent().getExtras();
        if (extras != null) {
            // Each default is the field's current value, so absent extras leave nulls and zeros.
            purchaseType = extras.getInt("purchaseType",purchaseType);
            courseId = extras.getString("courseId",courseId);
            catId = extras.getString("catId",catId);
            catName = extras.getString("catName",catName);
            inviteCode = extras.getString("inviteCode",inviteCode);
            actualAmount = extras.getDouble("actualAmount",actualAmount);
            finalAmount = extras.getDouble("finalAmount",finalAmount);
            savedAmount = extras.getString("savedAmount",savedAmount);

            // The plan name falls back to catName.
            planName = extras.getString("plan_name",catName);
            DebugLog.logError("actualAmountSubcourse11",""+actualAmount);
            DebugLog.logError("finalAmountSubcourse11",""+finalAmount);
            // CURRENCY DETAILS
            isIndianIp = extras.getBoolean("isIndianIP",true);
            // Upper-cased once here; the backend and Razorpay requests send this form.
            currencyCode = extras.getString("currencyType","inr").toUpperCase(Locale.ROOT);
            currencySymbol = extras.getString("currencySymbol","\u20B9");
            subscriptionValidDate = extras.getString("subscriptionValidDate","");

            // GIFTING
            giftName = extras.getString("GiftName");
            giftEmail = extras.getString("GiftEmail");
            giftPhone = extras.getString("GiftPhn");

            //Bundle
            bundleId = extras.getInt("bundleId", 0);
            bundleTitle = extras.getString("bundleTitle", "");
            bundleImage = extras.getString("bundleImage", "");

            defaultPaymentGateway = extras.getParcelable("defaultPaymentGateway");
            isRazorPaySupported = extras.getBoolean("isRazorPaySupport", true);
            isPaypalSupported = extras.getBoolean("isPaypalSupport", true);
            additionalDiscount= extras.getString("additionalDiscount", "");
            razorpayKey = extras.getString("razorPayKey", "");

        }

        if(!TextUtils.isEmpty(planName)) {
            // replace removes every occurrence of For, so For 12 Months becomes 12 Months with a
            // leading space.
            if (planName.startsWith("For")) {
                planName = planName.replace("For", "");
            }
        }
        binding.tvPlanName.setText(""+planName);
        // stripTrailingZeros shows 499.50 as 499.5.
        binding.tvTotalAmount.setText("Total:  "+currencySymbol +BigDecimal.valueOf(finalAmount).stripTrailingZeros());
        // Savings show only for a non-empty, non-zero amount and a plan name shorter than 30
        // characters.
        if(!TextUtils.isEmpty(savedAmount) && planName.length()<30){
            if(!savedAmount.equalsIgnoreCase("0")){
                binding.viewSavings.setVisibility(View.VISIBLE);
                binding.tvSavings.setVisibility(View.VISIBLE);
                binding.tvSavings.setText("Savings: "+currencySymbol+savedAmount);
            }
        }
        // Logs one category event for the lower-cased catName, or PayScr_View for a name not
        // listed; an empty name logs nothing.
        if(!TextUtils.isEmpty(catName)) {
            switch (catName.toLowerCase()) {
                case "computer science engineering (cse)":
                    eventsLogger.logEvent("PayScr_GATE_CSE");
                    break;
                case "cat":
                    eventsLogger.logEvent("PayScr_CAT");
                    break;
                case "electrical engineering (ee)":
                    eventsLogger.logEvent("PayScr_GATE_EEE");
                    break;
                case "electronics and communication engineering (ece)":
                    eventsLogger.logEvent("PayScr_GATE_Elec");
                    break;
                case "mechanical engineering":
                    eventsLogger.logEvent("PayScr_GATE_Mech");
                    break;
                case "civil engineering (ce)":
                    eventsLogger.logEvent("PayScr_GATE_Civil");
                    break;
                case "class 1":
                    eventsLogger.logEvent("PayScr_C1");
                    break;
                case "class 2":
                    eventsLogger.logEvent("PayScr_C2");
                    break;
                case "class 3":
                    eventsLogger.logEvent("PayScr_C3");
                    break;
                case "class 4":
                    eventsLogger.logEvent("PayScr_C4");
                    break;
                case "class 5":
                    eventsLogger.logEvent("PayScr_C5");
                    break;
                case "class 6":
                    eventsLogger.logEvent("PayScr_C6");
                    break;
                case "class 7":
                    eventsLogger.logEvent("PayScr_C7");
                    break;
                case "class 8":
                    eventsLogger.logEvent("PayScr_C8");
                    break;
                case "class 9":
                    eventsLogger.logEvent("PayScr_C9");
                    break;
                case "class 10":
                    eventsLogger.logEvent("PayScr_C10");
                    break;
                case "neet":
                    eventsLogger.logEvent("PayScr_NEET");
                    break;
                case "clat":
                    eventsLogger.logEvent("PayScr_CLAT");
                    break;
                case "commerce":
                    eventsLogger.logEvent("PayScr_Commerce");
                    break;
                case "gmat":
                    eventsLogger.logEvent("PayScr_GMAT");
                    break;
                case "upsc":
                    eventsLogger.logEvent("PayScr_UPSC");
                    break;
                case "humanities":
                    eventsLogger.logEvent("PayScr_Humanities");
                    break;
                case "physics":
                    eventsLogger.logEvent("PayScr_JAM_Phy");
                    break;
                case "chemistry":
                    eventsLogger.logEvent("PayScr_JAM_Chem");
                    break;
                case "mathematics":
                    eventsLogger.logEvent("PayScr_JAM_Maths");
                    break;
                case "jee":
                    eventsLogger.logEvent("PayScr_JEE");
                    break;
                default:
                    eventsLogger.logEvent("PayScr_View");
                    break;
            }
        }
        // Category id 31 logs the Humanities event in addition to the one based on the name.
        if(!TextUtils.isEmpty(catId) && catId.equalsIgnoreCase("31")) {
            eventsLogger.logEvent("PayScr_Humanities");
        }

        // --------------------------- Wallet List view start --------------------
        walletsList = (ListView) findViewById(R.id.lvWallets);
        walletOptionAdapter = new WalletOptionAdapter(paymentDetailsList);
        walletsList.setAdapter(walletOptionAdapter);
        UiUtils.setListViewHeightToContent(walletsList);

        walletsList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A tap records the wallet and immediately launches its CASH payment.
                walletOptionAdapter.setSelectedPosition(position);
                walletOptionAdapter.notifyDataSetChanged();
                selectedWalletIndex=position;
                startCashPayment(position);
                isMoreOptionsExpanded = false;
            }
        });
        // Purchase types 1, 2, 4, 7, 8 and 9 log an add-to-cart event with their label; other
        // types log none.
        switch (purchaseType) {
            case 1:logAddToCartEvent("Valmerix Infinity","","Monthly","INR",finalAmount);
                break;
            case 2:logAddToCartEvent("Valmerix Infinity","","Annual","INR",finalAmount);
                break;
            case 4:logAddToCartEvent("Valmerix Infinity","","Biennial","INR",finalAmount);
                break;
            case 7:logAddToCartEvent("Valmerix Infinity","","Year3 ","INR",finalAmount);
                break;
            case 8:logAddToCartEvent("Valmerix Infinity","","Year4 ","INR",finalAmount);
                break;
            case 9:logAddToCartEvent("Valmerix Infinity","","Year5 ","INR",finalAmount);
                break;
        }
        // Short name of the default time zone without daylight time, compared below.
        String tz = TimeZone.getDefault().getDisplayName(false, TimeZone.SHORT);
        // --------------------------- Payment Options List View Start --------------------
        paymentOptionsList = (ListView) findViewById(R.id.lvPaymentOptions);

        ArrayList<String> paymentOptions = new ArrayList<>(Arrays.asList(paymentMethodNames));
        String countryCode = "";
        // International means a non-Indian IP, or an Indian IP with a session ISD code other than
        // 91. An empty ISD code keeps the user domestic.
        if(!isIndianIp) {
            isInternational = true;
        } else {
            if(sessionManager.getUserData() != null && !TextUtils.isEmpty(sessionManager.getUserData().getIsdCode())) {
                countryCode = sessionManager.getUserData().getIsdCode();
                if(!countryCode.equalsIgnoreCase("91"))//indian code
                    isInternational = true;
            }
        }

        // The label is removed only for code 91 in the GMT+05:30 zone; ArrayList.remove leaves the
        // list unchanged when the label is absent.
        if(tz.equalsIgnoreCase("GMT+05:30") && countryCode.equals("91")) {
            paymentOptions.remove("PayPal/International Cards");
        }
        methodsAdapter = new PaymentOptionAdapter(this, paymentOptions);
        paymentOptionsList.setAdapter(methodsAdapter);
        UiUtils.setListViewHeightToContent(paymentOptionsList);
        paymentOptionsList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // User data is read again on each tap, so a phone verified since the last tap
                // counts.
                userData = sessionManager.getUserData();
                methodsAdapter.setSelectedPosition(position);
                methodsAdapter.notifyDataSetChanged();
                selectedPaymentIndex=position;
                String paymentMethod = paymentOptions.get(position);
                paymentOptionName = paymentMethod;
                DebugLog.logError("PaymentOptionInString112244", "" + paymentOptionName);
                // Dispatch is by label, so editing paymentMethodNames needs matching cases here.
                // Google Pay, PhonePe, Paytm and UPI need a verified phone before either gateway,
                // and PayU card payment does not.
                switch(paymentOptions.get(position)){
                    case "Debit/Credit Card" :
                        PaymentOptionActivity.this.firebaseAnalytics.logEvent("PayScr_DebitCredit", null);
                        if(defaultPaymentGateway != null && defaultPaymentGateway.getCard()== 8){
                            if(userData != null && userData.isMobileVerified()){
                                startRazorpayPayment(0);
                            } else {
                                PhonePopup.showVerificationPopup(PaymentOptionActivity.this, "Phone number is required to proceed with the selected payment option.");
                            }
                        } else {
                            startPayuBizTransaction(0);
                        }
                        break;
                    case "PayPal/International Cards" :
                        PaymentOptionActivity.this.firebaseAnalytics.logEvent("PayScr_paypal", null);
                        convertCurrency(finalAmount);

                        break;
                    case "UPI" :
                        PaymentOptionActivity.this.firebaseAnalytics.logEvent("PayScr_UPI", null);
                        if(userData != null && userData.isMobileVerified()){
                            if(defaultPaymentGateway.getUpi()== 8){
                                startRazorpayPayment(2);
                            } else {
                                startPayuBizTransaction(2);
                            }
                        } else {
                            PhonePopup.showVerificationPopup(PaymentOptionActivity.this, "Phone number is required to proceed with the selected payment option.");
                        }
                        break;
                    case "Google Pay":
                        PaymentOptionActivity.this.firebaseAnalytics.logEvent("PayScr_Gpay", null);
                        if(userData != null && userData.isMobileVerified()){
                            if(defaultPaymentGateway != null && defaultPaymentGateway.getgPay()== 8){
                                startRazorpayPayment(3);
                            }else {
                                startPayuBizTransaction(3);
                            }
                        }else {
                            PhonePopup.showVerificationPopup(PaymentOptionActivity.this, "Please enter phone number associated with Google Pay to proceed to next step");
                        }
                        break;
                    case "PhonePe":
                        PaymentOptionActivity.this.firebaseAnalytics.logEvent("PayScr_PhonePe", null);
                        if(userData != null && userData.isMobileVerified()){
                            try {
                                if(defaultPaymentGateway != null && defaultPaymentGateway.getPhonePay_up()== 8){
                                    startRazorpayPayment(4);
                                }else {
                                    startPayuBizTransaction(4);
                                }
                            }
                            catch(Exception e){

                            }
                        } else {
                            PhonePopup.showVerificationPopup(PaymentOptionActivity.this, "Please enter phone number associated with PhonePe to proceed to next step");
                        }
                        break;
                    case "Paytm":
                        PaymentOptionActivity.this.firebaseAnalytics.logEvent("PayScr_Paytm", null);
                        if(userData != null && userData.isMobileVerified()){
                            if(defaultPaymentGateway != null && defaultPaymentGateway.getPaytm()== 8){
                                startRazorpayPayment(6);
                            } else {
                                startPaytmSdkPayment();
                            }
                        }
                        else {
                            PhonePopup.showVerificationPopup(PaymentOptionActivity.this, "Please enter phone number associated with Paytm to proceed to next step");
                        }
                        break;
                    case "Wallets & More":
                        // The posted runnable closes the loader after 200 ms.
                        LoadingDialog.show(PaymentOptionActivity.this);
                        PaymentOptionActivity.this.firebaseAnalytics.logEvent("PayScr_Others", null);
                        Handler handler = new Handler();
                        handler.postDelayed(new Runnable() {
                            public void run() {
                                if(LoadingDialog.isShowing()) {
                                    LoadingDialog.dismiss();
                                }
                            }
                        }, 200);
                        if(userData != null && userData.isMobileVerified()){
                            paymentOptionsList.setVisibility(View.GONE);
                            binding.layoutMoreOptions.setVisibility(View.VISIBLE);
                        } else {
                            PhonePopup.showVerificationPopup(PaymentOptionActivity.this, "Phone number is required to proceed with the selected payment option.");
                        }
                        break;
                    default:break;
                }
                // Checkout events are logged for purchase types 1, 2 and 4, whichever option was
                // tapped.
                switch (purchaseType) {
                    case 1:logCheckoutEvent("ValmeRix Infinity", "","Monthly",1,false,"INR",finalAmount);
                        break;
                    case 2:logCheckoutEvent("ValmeRix Infinity","","Annual",1,false,"INR",finalAmount);
                        break;
                    case 4:logCheckoutEvent("ValmeRix Infinity","","Biennial",1,false,"INR",finalAmount);
                        break;
                }
            }
        });
        // --------------------------- Secondary List view start --------------------

        secondaryOptionsList = (ListView) findViewById(R.id.lvPaymentOptions2);
        ArrayList<String> secondaryMethods = new ArrayList<>(Arrays.asList(secondaryMethodNames));
        secondaryMethodsAdapter = new PaymentOptionAdapter(this, secondaryMethods);
        secondaryOptionsList.setAdapter(secondaryMethodsAdapter);
        UiUtils.setListViewHeightToContent(secondaryOptionsList);
        // convertCurrency and startPaypalPayment are sent together, and their replies can arrive
        // in either order.
        binding.llPaypal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                paymentOptionName = "PayPal" ;
                if(isPaypalSupported) {
                    PaymentOptionActivity.this.firebaseAnalytics.logEvent("PayScr_Others_paypal", null);
                    convertCurrency(finalAmount);
                    startPaypalPayment(currencyCode);
                }else{
                    UserData user = sessionManager.getUserData();
                    if(user != null && user.isMobileVerified()){
                        LoadingDialog.show(PaymentOptionActivity.this);
                        startRazorpayPayment(0);
                    }else {
                        PhonePopup.showVerificationPopup(PaymentOptionActivity.this, "Phone number is required to proceed with the selected payment option.");
                    }
                }
            }
        });
        binding.llWallets.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each expansion from a hidden list requests a new PayU transaction, but
                // onPaymentRelatedDetailsResponse fills the wallet list only while it is empty.
                if (!isMoreOptionsExpanded) {
                    binding.tvWallets.setCompoundDrawablesWithIntrinsicBounds(
                            0,
                            0,
                            R.drawable.ic_arrow_up_2,
                            0);
                    isMoreOptionsExpanded = true;
                    if(walletsList.getVisibility() != View.VISIBLE) {
                        walletsList.setVisibility(View.VISIBLE);
                        startPayuBizTransaction(5); //PayUBiz SDK
                    }
                } else {
                    binding.tvWallets.setCompoundDrawablesWithIntrinsicBounds(
                            0,
                            0,
                            R.drawable.ic_arrow_down_grey,
                            0);
                    isMoreOptionsExpanded = false;
                    if(walletsList.getVisibility() == View.VISIBLE) {
                        walletsList.setVisibility(View.GONE);
                    }
                }
            }
        });

        binding.llPayLater.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PaymentOptionActivity.this.firebaseAnalytics.logEvent("PayScr_payLater_click", null);
                if(!isPayLaterExpanded) {
                    isPayLaterExpanded = true;
                    binding.tvPayLater.setCompoundDrawablesWithIntrinsicBounds(
                            0,
                            0,
                            R.drawable.ic_arrow_up_2,
                            0);
                    if(binding.layoutPayLaterOptions.getVisibility() != View.VISIBLE)
                        binding.layoutPayLaterOptions.setVisibility(View.VISIBLE);
                } else {
                    binding.tvPayLater.setCompoundDrawablesWithIntrinsicBounds(
                            0,
                            0,
                            R.drawable.ic_arrow_down_grey,
                            0);
                    isPayLaterExpanded = false;
                    if(binding.layoutPayLaterOptions.getVisibility() == View.VISIBLE) {
                        binding.layoutPayLaterOptions.setVisibility(View.GONE);
                    }
                }
            }
        });

        // These three taps go straight to Razorpay types -1, -2 and -3.
        binding.llSimpl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startRazorpayPayment(-1);
            }
        });

        binding.llLazyPay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startRazorpayPayment(-2);
            }
        });

        binding.llIciciPayLater.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startRazorpayPayment(-3);
            }
        });

        secondaryOptionsList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                UserData user = sessionManager.getUserData();
                secondaryMethodsAdapter.setSelectedPosition(position);
                secondaryMethodsAdapter.notifyDataSetChanged();
                selectedSecondaryIndex=position;
                // Positions 0 to 2 follow secondaryMethodNames; position 3 comes from
                // onBackPressed and toggles the wallet list.
                switch(position){
                    case 0:
                        PaymentOptionActivity.this.firebaseAnalytics.logEvent("PayScr_Others_Gpay", null);
                        if(user != null && user.isMobileVerified()){
                            if(defaultPaymentGateway.getgPay()== 8){
                                startRazorpayPayment(3);
                            } else {
                                startPayuBizTransaction(3);
                            }

                        }else {
                            PhonePopup.showVerificationPopup(PaymentOptionActivity.this, "Please enter phone number associated with Google Pay to proceed to next step");
                        }
                        break;
                    case 1:
                        PaymentOptionActivity.this.firebaseAnalytics.logEvent("PayScr_Others_PhonePe", null);
                        if (user != null && user.isMobileVerified()) {
                            try {
                                if(defaultPaymentGateway.getPhonePay_up()== 8){
                                    startRazorpayPayment(4);
                                }else {
                                    startPayuBizTransaction(4);
                                }
                            }
                            catch(Exception e){
                                startRazorpayPayment(4);
                            }
                        } else{
                            PhonePopup.showVerificationPopup(PaymentOptionActivity.this, "Please enter phone number associated with PhonePe to proceed to next step");
                        }
                        break;
                    case 2:
                        PaymentOptionActivity.this.firebaseAnalytics.logEvent("PayScr_NetBanking", null);
                        // Net banking checks the gateway first, and only the Razorpay path needs a
                        // verified phone.
                        if(defaultPaymentGateway != null && defaultPaymentGateway.getNetBanking()== 8){
                            if(user != null && user.isMobileVerified()){
                                startRazorpayPayment(1);
                            } else {
                                PhonePopup.showVerificationPopup(PaymentOptionActivity.this, "Phone number is required to proceed with the selected payment option.");
                            }
                        } else {
                            startPayuBizTransaction(1);
                        }
                        break;
                    case 3:
                        PaymentOptionActivity.this.firebaseAnalytics.logEvent("PayScr_Others_more", null);
                        if (!isMoreOptionsExpanded) {

                            isMoreOptionsExpanded = true;
                            if(walletsList.getVisibility() != View.VISIBLE) {
                                walletsList.setVisibility(View.VISIBLE);
                                startPayuBizTransaction(5); // PayUBiz SDK
                            }
                        } else {

                            isMoreOptionsExpanded = false;
                            if(walletsList.getVisibility() == View.VISIBLE)
                                walletsList.setVisibility(View.GONE);
                        }
                        break;
                }
            }
        });

        // The international layout replaces the domestic list, starts a conversion for the current
        // price, and wires its own buttons.
        if(isInternational) {
            convertCurrency(finalAmount);
            setupPaymentOptionClicks();
            //set margin
            Display display = getWindowManager().getDefaultDisplay();
            Point size = new Point();
            display.getSize(size);

            // The top margin is 20% of the display height after the scaled 48 is taken off. If
            // scaleForContext returns 144 on a 2000-pixel display, the margin is (2000 - 144)
            // times 0.2, or 371.
            int topMargin = (int) ((size.y - UiUtils.scaleForContext(this,48)) * 0.2);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            int margin = UiUtils.scaleForContext(this,8);
            params.setMargins(margin, topMargin, margin, margin);
            binding.layoutInternational.getRoot().setVisibility(View.VISIBLE);
            this.firebaseAnalytics.logEvent("Sub_intrnl_scr_view", null);
            binding.layoutPaymentOptions.setVisibility(View.GONE);
        }
    }

    /**
     * Dismisses dialogs still attached to this activity's window, so no window is left behind
     * after it is destroyed.
     */
    @Override
    protected void onDestroy(){
        super.onDestroy();
        if(alertDialog != null){
            alertDialog.dismiss();
        }
        LoadingDialog.dismiss();
        dismissProgressDialog();
    }

    /**
     * Razorpay reports a failed or cancelled payment. The backend is sent the order with an empty
     * payment id, then the screen ends at once with result 3, the option label and txnId, without
     * waiting for that reply.
     */
    @Override
    public void onPaymentError(int i, String s) {
        binding.razorpayWebView.setVisibility(View.GONE);
        DebugLog.logError("paymentIdFailiOption", String.valueOf(s));
        try {
            if (!isFinishing() && !isDestroyed()){
                if(LoadingDialog.isShowing()) LoadingDialog.dismiss();
            }
            completeRazorpayPayment("", orderId, "",false);
            DebugLog.logError("code i", String.valueOf(i));
            binding.razorpayWebView.setVisibility(View.GONE);
            Intent intent = new Intent();
            if(!TextUtils.isEmpty(paymentOptionName)) {
                DebugLog.logError("PaymentOptionInString11223311", "" + paymentOptionName);
                intent.putExtra("paymentOptionInString", paymentOptionName);
            }
            intent.putExtra("txnId",transactionId);
            setResult(3,intent);
            finish();

        } catch (Exception e) {
            DebugLog.logError("OnPaymentError", "Exception in onPaymentError" +e);
        }
    }

    /**
     * Handles the PayU details reply. While the wallet list is empty, the cash-card list minus its
     * PhonePe entries fills it. Then a value-added-services request is built with the VAS hash,
     * and its answer arrives in onValueAddedServiceApiResponse.
     */
    @Override
    public void onPaymentRelatedDetailsResponse(PayuResponse payuResponse) {
        LoadingDialog.dismiss();
        this.payuResponse = payuResponse;

        if(paymentDetailsList.size() == 0 && this.payuResponse.getCashCard() != null) {
            ArrayList<PaymentDetails> paymentDetails = this.payuResponse.getCashCard();
            for (Iterator<PaymentDetails> iterator = paymentDetails.iterator(); iterator.hasNext();) {
                PaymentDetails paymentDetail = iterator.next();
                // Removing through the iterator avoids a ConcurrentModificationException while the
                // list is walked.
                if(paymentDetail.getBankName().equalsIgnoreCase("PhonePe Intent"))
                    iterator.remove();
                else if(paymentDetail.getBankName().equalsIgnoreCase("PhonePe/BHIM UPI"))
                    iterator.remove();
            }
            paymentDetailsList.addAll(paymentDetails);
            walletOptionAdapter.notifyDataSetChanged();
            UiUtils.setListViewHeightToContent(walletsList);
        }
        MerchantWebService merchantWebService = new MerchantWebService();
        merchantWebService.setKey(paymentParams.getKey());
        merchantWebService.setCommand("vas_for_mobile_sdk");
        merchantWebService.setHash(payuHashes.getVasForMobileSdkHash());

        merchantWebService.setVar1("default");
        merchantWebService.setVar2("default");
        merchantWebService.setVar3("default");

        PostData postData2 = new com.payu.india.PostParams.MerchantWebServicePostParams(merchantWebService).getMerchantWebServicePostParams();

        // ok we got the response
        if (postData2 != null && postData2.getCode() == 0) {
            DebugLog.logError("helloPayu77","hello");
            payuConfig.setData(postData2.getResult());
            new com.payu.india.Tasks.ValueAddedServiceTask(this).execute(payuConfig);
        }
        else if(postData2 != null) {
            Toast.makeText(this, postData2.getResult(), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * s is the Razorpay payment id. It is sent with orderId for confirmation, and the result is
     * set only when the backend answers 200.
     */
    @Override
    public void onPaymentSuccess(String s) {
        binding.razorpayWebView.setVisibility(View.GONE);
        if (!isFinishing() && !isDestroyed()){
            if(LoadingDialog.isShowing()) LoadingDialog.dismiss();
        }
        binding.razorpayWebView.setVisibility(View.GONE);
        binding.layoutPaymentOptions.setVisibility(View.VISIBLE);
        binding.lvRazorpayOptions.setVisibility(View.GONE);
        completeRazorpayPayment(s, orderId, "",true);
    }
    /**
     * Draws one label and icon per option with a right arrow. The label More instead hides the
     * icon and shows an up or down arrow, based on isMoreOptionsExpanded.
     */
    private static class PaymentOptionAdapter extends BaseAdapter {

        private ArrayList<String> options;
        private Activity activity;
        private int selectedPosition = -1;

        PaymentOptionAdapter(Activity activity, ArrayList<String> options) {
            this.activity = activity;
            this.options = options;
        }

        @Override
        public int getCount() {
            return (options == null) ? 0 : options.size();
        }

        @Override
        public String getItem(int position) {
            return options.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }
        public void setSelectedPosition(int position){
            this.selectedPosition = position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            if (convertView == null) {
                convertView = LayoutInflater.
                        from(activity).
                        inflate(R.layout.item_view_payment_option, parent, false);
            }

            TextView tvOption = (TextView) convertView.findViewById(R.id.tvOption);
            ImageView ivOptions = (ImageView) convertView.findViewById(R.id.ivOptions);

            // A position past the list, as in the simulated tap from onBackPressed, leaves key
            // empty and draws a blank row.
            String key = "";
            try{
                key = options.get(position);
            } catch(Exception e){

            }
            tvOption.setText(key);

            // Exact matches are tested before substring matches, and a res of 0 leaves the row
            // without an image.
            int res = 0;
            if(key.equalsIgnoreCase("Debit/Credit Card")){
                res = R.drawable.ic_debit_card;
            } else if(key.equalsIgnoreCase("NetBanking")||key.equalsIgnoreCase("Other Payment Methods")){
                res = R.drawable.ic_netbanking;
            } else if(key.equalsIgnoreCase("PayPal/International Cards")){
                res = R.drawable.ic_paypal;
            } else if(key.equalsIgnoreCase("Paytm")){
                res = R.drawable.ic_paytm;
            } else if(key.equalsIgnoreCase("PhonePe")){
                res = R.drawable.ic_phonepe;
            }
            else if(key.contains("Google Pay")){
                res = R.drawable.ic_gpay_new_small;
            }else if(key.contains("UPI")){
                res = R.drawable.ic_upi;
            } else if(key.contains("Wallets")){
                res = R.drawable.ic_wallet;
            } else if(key.contains("EMI")){
                res = R.drawable.ic_emi;
            } else if(key.contains("Pay Later")){
                res = R.drawable.ic_pay_later;
            }
            if(key.equals("More")){
                if(!isMoreOptionsExpanded){
                    ivOptions.setVisibility(View.GONE);
                    tvOption.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.drawable.ic_arrow_down_grey,0);
                }
                else {
                    ivOptions.setVisibility(View.GONE);
                    tvOption.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.drawable.ic_arrow_up_2,0);
                }
            }
            else {
                ivOptions.setImageResource(res);
                tvOption.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.drawable.ic_arrow_next_grey2,0);
            }
            return convertView;
        }
    }
    /**
     * Inner class that uses the activity as its context and lists the PayU wallet entries by bank
     * name.
     */
    private class WalletOptionAdapter extends BaseAdapter {

        private final ArrayList<PaymentDetails> walletItems;
        private int selectedPosition=-1;

        WalletOptionAdapter(ArrayList<PaymentDetails> walletItems) {
            this.walletItems = walletItems;
        }

        @Override
        public int getCount() {
            return (walletItems == null) ? 0 : walletItems.size();
        }

        @Override
        public PaymentDetails getItem(int position) {
            return walletItems.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }
        public void setSelectedPosition(int position){
            this.selectedPosition = position;

        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {

            if (convertView == null) {
                convertView = LayoutInflater.
                        from(PaymentOptionActivity.this).
                        inflate(R.layout.item_view_wallet_option, parent, false);
            }

            TextView tvOption = (TextView) convertView.findViewById(R.id.tvOption);
            ImageView ivOptions = (ImageView) convertView.findViewById(R.id.ivOptions);

            String key =  walletItems.get(position).getBankName();

            int res = 0;
            tvOption.setText(key);
            // Known bank names get an icon; any other name gets 0, which leaves the row without an
            // image.
            if(key.equalsIgnoreCase("Airtel Money")){
                res = R.drawable.ic_airtel;
            }else if(key.equalsIgnoreCase("Amazon Pay")){
                res = R.drawable.ic_amazon_pay;
            }else if(key.equalsIgnoreCase("HDFC Bank - PayZapp")){
                res = R.drawable.ic_pay_zapp;
            }else if(key.equalsIgnoreCase("Mobikwik wallet")){
                res = R.drawable.ic_mobikwik;
            }else if(key.equalsIgnoreCase("OlaMoney(Postpaid+Wallet)")){
                res = R.drawable.ic_olamoney;
            }else if(key.equalsIgnoreCase("Pay with Rewards")){
                res = R.drawable.ic_paywith_rewards;
            }else if(key.equalsIgnoreCase("Paytm")){
                res = R.drawable.ic_paytm;
            }
            else{
                res = 0;
            }
            ivOptions.setImageResource(res);
            return convertView;
        }
    }

    /**
     * Logs the standard Facebook add-to-cart event, with price as the summed value.
     */
    public void logAddToCartEvent(String contentData, String contentId, String contentType, String currency, double price) {
        Bundle params = new Bundle();
        params.putString("fb_content", contentData);
        params.putString("fb_content_id", contentId);
        params.putString("fb_content_type", contentType);
        params.putString("fb_currency", currency);
        eventsLogger.logEvent("fb_mobile_add_to_cart", price, params);
    }
    /**
     * Logs the initiated-checkout event, sending paymentInfoAvail as 1 or 0.
     */
    public void logCheckoutEvent(String contentData, String contentId, String contentType, int numItems, boolean paymentInfoAvail, String currency, double price) {
        Bundle params = new Bundle();
        params.putString("fb_content", contentData);
        params.putString("fb_content_id", contentId);
        params.putString("fb_content_type", contentType);
        params.putInt("fb_num_items", numItems);
        params.putString("fb_payment_info_available", paymentInfoAvail? "1" : "0");
        params.putString("fb_currency", currency);
        eventsLogger.logEvent("fb_mobile_initiated_checkout", price, params);
    }
    /**
     * Routes activity results. Any code other than 100 and 101 goes to Razorpay while it exists.
     * Code 101 comes from the PayU screens and the Paytm SDK, and code 100 is passed to the
     * Truecaller SDK. Because the Razorpay test comes first, the 102 branch runs only while
     * razorpay is null.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(requestCode != 101 && requestCode != 100 && razorpay != null) {
            razorpay.onActivityResult(requestCode, resultCode, data);
        }
        else if (requestCode == 101) {
            // Result 0 is RESULT_CANCELED; it carries the label and gift details but no txnId.
            if (resultCode == 0) {
                if(data == null){
                    data = new Intent();
                }
                if(!TextUtils.isEmpty(paymentOptionName)) {
                    data.putExtra("paymentOptionInString", paymentOptionName);
                }
                if(!TextUtils.isEmpty(giftEmail)) {
                    data.putExtra("GiftEmail", giftEmail);
                }
                if(!TextUtils.isEmpty(giftName)) {
                    data.putExtra("GiftName", giftName);
                }
                if(!TextUtils.isEmpty(giftPhone)) {
                    data.putExtra("GiftPhn", giftPhone);
                }
            }
            else{
                if(data == null){
                    data = new Intent();
                }
                if(!TextUtils.isEmpty(paymentOptionName)) {
                    data.putExtra("paymentOptionInString", paymentOptionName);
                }
                if(!TextUtils.isEmpty(giftEmail)) {
                    data.putExtra("GiftEmail", giftEmail);
                }
                if(!TextUtils.isEmpty(giftName)) {
                    data.putExtra("GiftName", giftName);
                }
                if(!TextUtils.isEmpty(giftPhone)) {
                    data.putExtra("GiftPhn", giftPhone);
                }
                data.putExtra("txnId",transactionId);
            }
            // The PayU or Paytm result code is passed to the caller unchanged.
            setResult(resultCode,data);
            finish();
        } else if(requestCode == 102) {
            data.putExtra("bundleId", bundleId);
            if(!TextUtils.isEmpty(giftEmail)) {
                data.putExtra("GiftEmail", giftEmail);
            }
            if(!TextUtils.isEmpty(giftName)) {
                data.putExtra("GiftName", giftName);
            }
            if(!TextUtils.isEmpty(giftPhone)) {
                data.putExtra("GiftPhn", giftPhone);
            }

            setResult(resultCode, data);
            finish();
        } else if(requestCode == 100) {
            TruecallerSDK.getInstance().onActivityResultObtained(this, requestCode, resultCode, data);
        }
    }
    /**
     * Redraws the international price panel after a conversion. It picks which options show for
     * INR, applies the chosen currency's code, amount and symbol, then shows the struck-out price,
     * any additional discount and the discount percentage.
     */
    private void applyCurrencyConversion(Currency response, String newCurrencyCode, String currencyCode) {
        // INR, whether newly picked or kept as the original code, shows the other options and
        // hides the llPaypal row; any other currency shows only the llPaypal row.
        if(!TextUtils.isEmpty(newCurrencyCode) && newCurrencyCode.equalsIgnoreCase("inr")){
            binding.layoutInternational.layoutOtherOptions.setVisibility(View.VISIBLE);
            binding.layoutInternational.tvOtherOptions.setVisibility(View.GONE);
            binding.layoutInternational.llPaypal.setVisibility(View.GONE);
        }else if(TextUtils.isEmpty(newCurrencyCode) && !TextUtils.isEmpty(currencyCode)
                && currencyCode.equalsIgnoreCase("inr")){
            binding.layoutInternational.layoutOtherOptions.setVisibility(View.VISIBLE);
            binding.layoutInternational.tvOtherOptions.setVisibility(View.GONE);
            binding.layoutInternational.llPaypal.setVisibility(View.GONE);
        }else{
            binding.layoutInternational.llPaypal.setVisibility(View.VISIBLE);
            binding.layoutInternational.layoutOtherOptions.setVisibility(View.GONE);
            binding.layoutInternational.tvOtherOptions.setVisibility(View.GONE);
        }
        // Only a choice in the sheet sets selectedCurrency, so the first conversion keeps the
        // intent's amount and symbol.
        if(selectedCurrency != null){
            this.currencyCode = selectedCurrency.getCurrencybigN();
            DebugLog.logError("oldcurrencyType>>333",""+ this.currencyCode);
            finalAmount = Double.parseDouble(selectedCurrency.getCurrencyamount());
            currencySymbol = selectedCurrency.getCurrencysymbol();
        }
        int textSize;
        textSize = getResources().getDimensionPixelSize(R.dimen.font_custom);
        String totalString = "<b>Total &nbsp;&nbsp;" +" </b> <font color='#C0C1C3'><u>"+this.currencyCode+"</u></font>";
        SpannableString ss3=  new SpannableString(AppUtils.Companion.fromHtml(totalString));
        // The span covers the first five characters, the word Total, at the custom font size.
        ss3.setSpan(new AbsoluteSizeSpan(textSize), 0, 5, 0);
        binding.layoutInternational.tvCurrency.setText(ss3);

        actualAmount = Double.parseDouble(response.getShowingAmount());
        additionalDiscount = response.getAdditionalDiscount();
        // Non-monthly plans show the percentage off: actual 1000 and final 750 give 250 off, which
        // is 25%.
        if(purchaseType != 1) {
            String strikeAmount = String.format("%s%s", currencySymbol, priceFormat.format(actualAmount));
            SpannableStringBuilder sb = new SpannableStringBuilder(strikeAmount);
            sb.setSpan(new StrikethroughSpan(), 0, strikeAmount.length(), 0);
            binding.layoutInternational.tvActualAmount.setText(sb);
            double discountAmount = actualAmount - finalAmount;
            double discountAmountInPercentage = (discountAmount / actualAmount) * 100;
            if (!TextUtils.isEmpty(additionalDiscount)) {
                binding.layoutInternational.tvAdditionalDiscountLabel.setVisibility(View.VISIBLE);
                binding.layoutInternational.tvAdditionalDiscount.setVisibility(View.VISIBLE);
                binding.layoutInternational.tvAdditionalDiscount.setText(String.format("%s%s", currencySymbol, additionalDiscount));
            } else {
                binding.layoutInternational.tvAdditionalDiscountLabel.setVisibility(View.GONE);
                binding.layoutInternational.tvAdditionalDiscount.setVisibility(View.GONE);
            }
            binding.layoutInternational.tvDiscountPercent.setText(String.format("%s%%", priceFormat.format(discountAmountInPercentage)));
        }else{
            if(actualAmount==0) {
                binding.layoutInternational.tvAdditionalDiscountLabel.setVisibility(View.GONE);
                binding.layoutInternational.tvAdditionalDiscount.setVisibility(View.GONE);
                binding.layoutInternational.tvActualAmount.setText(String.format("%s%s", currencySymbol, priceFormat.format(finalAmount)));
                binding.layoutInternational.tvDiscountPercent.setText("0%");
                binding.layoutInternational.tvDiscountPercent.setVisibility(View.GONE);
            }else {
                String strikeAmount = String.format("%s%s", currencySymbol, priceFormat.format(actualAmount));
                SpannableStringBuilder sb = new SpannableStringBuilder(strikeAmount);
                sb.setSpan(new StrikethroughSpan(), 0, strikeAmount.length(), 0);
                binding.layoutInternational.tvActualAmount.setText(sb);
                binding.layoutInternational.tvAdditionalDiscountLabel.setVisibility(View.GONE);
                binding.layoutInternational.tvAdditionalDiscount.setVisibility(View.GONE);
                // Monthly plans add the additional discount back before comparing. Actual 1000,
                // final 700 and additional 100 give 800, so 200 is off, or 20%. If actual were
                // 750, which is at or below 800, final is used instead, so 50 is off and shows as
                // 6.67%.
                double finalAmountWithDiscount = finalAmount;
                if (!TextUtils.isEmpty(additionalDiscount)) {
                    finalAmountWithDiscount = finalAmount + Double.parseDouble(additionalDiscount);
                }
                double discountAmount = actualAmount - (actualAmount <= finalAmountWithDiscount ? finalAmount:finalAmountWithDiscount);

                double discountAmountInPercentage = (discountAmount / actualAmount) * 100;
                // A zero percentage hides both the percentage and its label.
                if (discountAmountInPercentage != 0) {
                    binding.layoutInternational.tvDiscountPercent.setText(String.format("%s%%", priceFormat.format(discountAmountInPercentage)));
                } else {
                    binding.layoutInternational.tvDiscountPercent.setVisibility(View.GONE);
                    binding.layoutInternational.tvDiscountLabel.setVisibility(View.GONE);
                }
            }
        }
        binding.layoutInternational.tvFinalAmount.setText(String.format("%s%s", currencySymbol, priceFormat.format(finalAmount)));
    }

    /**
     * Starts the intent payment for PhonePe (secondary 1 or primary 2) or Google Pay (secondary 0
     * or primary 1), testing PhonePe first. Other selections, such as the wallet list, start
     * nothing here.
     */
    @Override
    public void onValueAddedServiceApiResponse(PayuResponse response) {
        if(payuResponse != null){
            if(selectedSecondaryIndex == 1 || selectedPaymentIndex == 2){
                startPhonePeIntentPayment();
            }else if(selectedSecondaryIndex == 0 || selectedPaymentIndex == 1){
                startGpayTezPayment();
            }

        }
    }

    /**
     * Shows a full-screen spinner that cannot be cancelled, with the background dimmed to 0.6; a
     * failure to show it is ignored.
     */
    void showProgressDialog() {
            progressDialog = new Dialog(this, android.R.style.Theme_Translucent_NoTitleBar);
            progressDialog.setContentView(R.layout.dialog_progress);
            TextView tv1 = progressDialog.findViewById(R.id.tvProgress);
            TextView tv = progressDialog.findViewById(R.id.progress);
            tv1.setText("Loading..");
            tv.setText("");
            ((ProgressWheel) progressDialog.findViewById(R.id.progress_wheel)).spin();
            Window window = progressDialog.getWindow();
            WindowManager.LayoutParams params = window.getAttributes();
            params.dimAmount = 0.6f;
            window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);

            progressDialog.setCancelable(false);
            progressDialog.setCanceledOnTouchOutside(false);
            if(!isFinishing() && !isDestroyed()){

                try {
                    progressDialog.show();
                } catch (Exception e) { }
            }
    }
    /**
     * Closes the most recent spinner and does nothing when none is showing.
     */
    void dismissProgressDialog() {
        if(progressDialog != null && progressDialog.isShowing()){
            progressDialog.dismiss();
        }
    }

    /**
     * Lists currencies with a radio mark. A tap marks the new choice, updates the gateway flags,
     * closes the sheet and runs convertCurrency again.
     */
    private class CurrencyAdapter extends RecyclerView.Adapter<CurrencyAdapter.CurrencyViewHolder> {

        private final ArrayList<Currency.FinalCoverted> currencies;

        CurrencyAdapter(ArrayList<Currency.FinalCoverted> currencies) {
            this.currencies = currencies;
        }

        @Override
        public CurrencyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

            CurrencyItemBinding itemBinding = CurrencyItemBinding.inflate(
                    LayoutInflater.from(PaymentOptionActivity.this), parent,false);
            return new CurrencyViewHolder(itemBinding);
        }

        @Override
        public void onBindViewHolder(CurrencyViewHolder holder, int position) {
            Typeface tfbld = Typeface.createFromAsset(getAssets(), "fonts/lato_black.ttf");
            Typeface tfReg = Typeface.createFromAsset(getAssets(), "fonts/lato_regular.ttf");
            Currency.FinalCoverted currencyItem = currencies.get(position);
            // Each bind marks as selected the entry whose short code matches newCurrencyCode, or
            // currencyCode before any pick.
            if(newCurrencyCode.isEmpty()) {
                for (int i = 0; i < currencies.size(); i++) {
                    if (currencies.get(i).getCurrencysortN().equalsIgnoreCase(currencyCode)) {
                        DebugLog.logError("currencyType1122", "" + currencyCode);
                        currencies.get(i).setSelected(true);
                    }
                }
            } else{
                for (int i = 0; i < currencies.size(); i++) {
                    if (currencies.get(i).getCurrencysortN().equalsIgnoreCase(newCurrencyCode)) {
                        DebugLog.logError("currencyTypeNew1122", "" + newCurrencyCode);
                        currencies.get(i).setSelected(true);
                    }
                }
            }
                if (currencyItem.isSelected()) {
                    holder.binding.rbCurrency.setChecked(true);
                    holder.binding.tvCurrency.setTypeface(tfbld);
                }else{
                    holder.binding.rbCurrency.setChecked(false);
                    holder.binding.tvCurrency.setTypeface(tfReg);
                }
                // The row text reads code, then description, then symbol and amount in brackets.
                holder.binding.tvCurrency.setText(String.format(" %s - %s (%s%s)", currencyItem.getCurrencybigN(),
                        currencyItem.getCurrencydesc(), currencyItem.getCurrencysymbol(),
                        currencyItem.getCurrencyamount()));
            holder.binding.llCurrency.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // getAdapterPosition is read at tap time, so the row's current position is
                    // used.
                    newCurrencyCode = currencies.get(holder.getAdapterPosition()).getCurrencybigN();
                    selectedCurrency = currencies.get(holder.getAdapterPosition());
                    DebugLog.logError("newcurrencyType>>333",""+ newCurrencyCode);
                    // Every entry is cleared before the choice is marked, so only one stays
                    // selected.
                    for (int i = 0; i < currencies.size(); i++) {
                        if (currencies.get(i).isSelected()) {
                            currencies.get(i).setSelected(false);
                        }
                    }
                    Bundle bundle = new Bundle();
                    bundle.putString("currency_name", newCurrencyCode);
                    PaymentOptionActivity.this.firebaseAnalytics.logEvent("Sub_curr_popup_option_click", bundle);
                    selectedCurrency.setSelected(true);
                    // These flags decide Razorpay or startPaypalPayment routing in
                    // setupPaymentOptionClicks.
                    isRazorPaySupported = selectedCurrency.isRazorPaySupport();
                    isPaypalSupported = selectedCurrency.isPaypalSupport();
                    notifyDataSetChanged();
                    if(bottomSheetDialog != null){
                        bottomSheetDialog.dismiss();
                    }
                    // The conversion reply then calls applyCurrencyConversion, which copies the
                    // selected currency's code and amount.
                    convertCurrency(finalAmount);
                }
            });
        }

        @Override
        public int getItemCount() {
            return ((this.currencies == null) ? 0 : this.currencies.size());
        }

        class CurrencyViewHolder extends RecyclerView.ViewHolder {
            CurrencyItemBinding binding;
            CurrencyViewHolder(CurrencyItemBinding itemBinding) {
                super(itemBinding.getRoot());
                binding = itemBinding;
            }
        }
    }
    /**
     * Fills the card form header with the validity date, discount and final amount. Non-monthly
     * plans show the amount and percentage off, so actual 1200 and final 900 give 300 (25%).
     * Monthly plans show only the percentage, hidden when actual is 0 or nothing is off.
     */
    private void updateAmountDisplay() {
        binding.layoutCardPayment.tvMembership.setText(String.format("Infinity membership\ntill %s", subscriptionValidDate));
        if(purchaseType != 1) {
            Log.e("actualAmountSubcourse33",""+actualAmount);
            String strikeAmount = String.format("%s%s", currencySymbol, priceFormat.format(actualAmount));
            SpannableStringBuilder sb = new SpannableStringBuilder(strikeAmount);
            sb.setSpan(new StrikethroughSpan(), 0, strikeAmount.length(), 0);
            double discountAmount = actualAmount - finalAmount;
            double discountAmountInPercentage = (discountAmount / actualAmount) * 100;
            binding.layoutCardPayment.tvDiscount.setText(String.format("%s%s", currencySymbol, priceFormat.format(discountAmount) + " (" + String.format("%s%%", priceFormat.format(discountAmountInPercentage)) + ")"));
        }else{
            if(actualAmount==0) {
                binding.layoutCardPayment.tvDiscount.setText("0%");
                binding.layoutCardPayment.tvDiscount.setVisibility(View.GONE);
                binding.layoutCardPayment.tvDiscountLabel.setVisibility(View.GONE);
            }else {
                String strikeAmount = String.format("%s%s", currencySymbol, priceFormat.format(actualAmount));
                SpannableStringBuilder sb = new SpannableStringBuilder(strikeAmount);
                sb.setSpan(new StrikethroughSpan(), 0, strikeAmount.length(), 0);
                double discountAmount = actualAmount - finalAmount;
                double discountAmountInPercentage = (discountAmount / actualAmount) * 100;
                if (discountAmountInPercentage != 0) {
                    binding.layoutCardPayment.tvDiscount.setText(String.format("%s%%", priceFormat.format(discountAmountInPercentage)));
                } else {
                    binding.layoutCardPayment.tvDiscount.setVisibility(View.GONE);
                    binding.layoutCardPayment.tvDiscountLabel.setVisibility(View.GONE);
                }
            }
        }
        // A zero finalAmount leaves the previous text in place.
        if(finalAmount != 0) {
            binding.layoutCardPayment.tvFinalAmount.setText(String.format("%s%s", currencySymbol, priceFormat.format(finalAmount)));
        }
    }

    /**
     * On return, hides the Razorpay WebView, closes leftover loaders, refreshes userData from the
     * session, and resumes the standalone WebView.
     */
    @Override
    protected void onResume() {
        super.onResume();
        binding.razorpayWebView.setVisibility(View.GONE);
        if (!isFinishing() && !isDestroyed()){
            if(LoadingDialog.isShowing()) {
                LoadingDialog.dismiss();
                // The progress dialog is closed only when LoadingDialog was showing.
                dismissProgressDialog();
            }
        }
        if(sessionManager != null){
            userData = sessionManager.getUserData();
        }
        if(webView != null) {
            // resumeTimers acts on all WebViews in the process, not only this one.
            webView.resumeTimers();
            try {
                // Calls WebView.onResume by reflection; any exception is printed and ignored.
                Class.forName("android.webkit.WebView")
                        .getMethod("onResume")
                        .invoke(webView);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

}
