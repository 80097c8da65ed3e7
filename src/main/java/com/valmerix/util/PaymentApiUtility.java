/*
 * Runs subscription payments through PayU or Razorpay for a host activity, taking server results
 * from LiveData in SubscriptionViewModel. Each public entry point sends a request, observes the
 * matching LiveData, and removes its observers once a response is handled. The Razorpay path sets
 * up the SDK with the key from the server, then either submits a UPI intent payment itself or
 * hands the SDK instance to RazorPayCallback; final outcomes come back through the
 * PaymentResultListener methods. The PayU path builds signed PaymentParams, then either launches
 * PayUBaseActivity directly or chains a payment-details request and a value-added-service request
 * whose listener callbacks end by launching PaymentsActivity. Fields carry config, hashes and
 * params between these asynchronous steps, so they must be set before the chain starts.
 */
package com.valmerix.util;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.WebView;
import android.widget.Toast;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.Observer;

import com.valmerix.callback.RazorPayCallback;
import com.valmerix.callback.TextAndDoneCallback;
import com.valmerix.customViews.LoadingDialog;
import com.valmerix.datamodels.PaymentDataRazorPay;
import com.valmerix.datamodels.payment.PaymentData;
import com.valmerix.viewmodels.SubscriptionViewModel;
import com.payu.gpay.GPay;
import com.payu.gpay.callbacks.PayUGPayCallback;
import com.payu.india.Interfaces.PaymentRelatedDetailsListener;
import com.payu.india.Interfaces.ValueAddedServiceApiListener;
import com.payu.india.Model.MerchantWebService;
import com.payu.india.Model.PayuConfig;
import com.payu.india.Model.PayuHashes;
import com.payu.india.Model.PayuResponse;
import com.payu.india.Payu.Payu;
import com.payu.india.PostParams.MerchantWebServicePostParams;
import com.payu.india.Tasks.ValueAddedServiceTask;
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

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import retrofit2.Response;

public abstract class PaymentApiUtility implements ValueAddedServiceApiListener, PaymentRelatedDetailsListener, PaymentResultListener {
    /**
     * Host activity for toasts, loading dialogs and startActivityForResult; each activity launched
     * from this class uses request code 101.
     */
    Activity activity;
    SubscriptionViewModel subscriptionViewModel;
    LifecycleOwner lifecycleOwner;
    UserDataRepository userInfo;
    private PayuConfig payuConfig;
    /**
     * Sent as extras to PaymentsActivity. gPayAvailable is set by an asynchronous availability
     * callback, so when startTezPayment reads it, its value depends on whether that callback has
     * already arrived.
     */
    boolean phonePeAvailable, gPayAvailable;
    private PayuHashes payuHashes;
    private PaymentParams paymentParams;
    private PayuResponse payuResponse;
    RazorPayCallback razorPayCallback;
    private Razorpay razorpay;
    /**
     * Razorpay amount in major units, parsed from the server response; startRazorPayUpi converts
     * it to the smallest unit.
     */
    double amount = 0;
    /**
     * Set by both flows and passed to callbacks. On the Razorpay path a blank server value keeps
     * the previous one.
     */
    String transactionId = "";
    String currency;
    private String orderId = ""; //--->>Razorpay


    public PaymentApiUtility(Activity activity, SubscriptionViewModel subscriptionViewModel, LifecycleOwner lifecycleOwner) {
        this.activity = activity;
        this.subscriptionViewModel = subscriptionViewModel;
        this.userInfo = UserDataRepository.getInstance(activity);
        this.lifecycleOwner = lifecycleOwner;
        Payu.setInstance(activity);
    }

    /**
     * Holds the paymentRoute argument of fetchPayuTransaction, not its paymentOption.
     * onValueAddedServiceApiResponse reads it: 2 leads to startPhonePeIntent, 1 to
     * startTezPayment, and any other value launches nothing.
     */
    private int paymentOption;

    /**
     * Makes a new Razorpay instance on every call, replacing any earlier one, and binds it to the
     * given WebView so the SDK's pages render there.
     */
    private void initRazorpay(String key, WebView webViewRazorpay) {
        razorpay = new Razorpay(activity, key);
        razorpay.setWebView(webViewRazorpay);
        razorpay.setWebviewClient(new RazorpayWebViewClient(razorpay) {
            @Override
            public void onPageFinished(WebView webView, String url) {
                super.onPageFinished(webView, url);
                // The dialog is shown on every page start. The activity checks keep a finished or
                // destroyed host from having its dialog dismissed.
                if (!activity.isFinishing() && !activity.isDestroyed() && LoadingDialog.isShowing()) {
                    LoadingDialog.dismiss();
                }
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                LoadingDialog.show(activity);
            }
        });
        razorpay.getPaymentMethods(new PaymentMethodsCallback() {
            @Override
            public void onPaymentMethodsReceived(String result) {
            }

            @Override
            public void onError(String error) {
            }
        });



        razorpay.isValidVpa("sampleuser@okhdfcbank", new ValidateVpaCallback() {


            @Override
            public void onResponse(final JSONObject response) {

            }

            @Override
            public void onFailure() {
            }
        });
    }

    /**
     * Reads payuConfig, payuHashes and paymentParams, which fetchPayuTransaction assigns just
     * before calling this. The availability check and the details request run independently; the
     * details arrive in onPaymentRelatedDetailsResponse.
     */
    private void startGPayPayment() {
        String key = paymentParams.getKey();
        PayUGPayCallback payUGPayCallback = new PayUGPayCallback() {
            @Override
            public void onPaymentInitialisationSuccess() {
                // Only a successful check sets the flag; a failure leaves it as it was.
                gPayAvailable = true;
            }

            @Override
            public void onPaymentInitialisationFailure(int code, String message) {

            }
        };
        GPay.getInstance().checkForPaymentAvailability(
                activity, payUGPayCallback, payuHashes.getPaymentRelatedDetailsForMobileSdkHash(),
                key, "default"
        );

        // With a null payuConfig no details request is sent, so the chain to
        // onValueAddedServiceApiResponse never starts.
        if (payuConfig != null) {
            MerchantWebService merchantWebService = new MerchantWebService();
            merchantWebService.setKey(paymentParams.getKey());
            merchantWebService.setCommand("payment_related_details_for_mobile_sdk");
            // var1 falls back to the literal "default" when no user credentials are set.
            merchantWebService.setVar1(paymentParams.getUserCredentials() == null ? "default" : paymentParams.getUserCredentials());
            merchantWebService.setHash(payuHashes.getPaymentRelatedDetailsForMobileSdkHash());

            PostData postData = new MerchantWebServicePostParams(merchantWebService).getMerchantWebServicePostParams();
            // Code 0 means the post string was built and its result becomes the config payload.
            // Any other code carries a message, which is shown as the toast.
            if (postData.getCode() == 0) {
                payuConfig.setData(postData.getResult());
                DebugLog.logError("dddd ", "344- postdata no error");
                new com.payu.india.Tasks.GetPaymentRelatedDetailsTask(this).execute(payuConfig);
            } else {
                Toast.makeText(activity, postData.getResult(), Toast.LENGTH_LONG).show();
                LoadingDialog.dismiss();
            }
        }

    }
    /**
     * Sends the same details request as startGPayPayment but without the availability check. It
     * shows the loading dialog before starting the task, and onPaymentRelatedDetailsResponse
     * dismisses it.
     */
    private void makePaymentByPhonePe() {
        paymentParams.getKey();
        DebugLog.logError("pay_", "__callingmakepaymentbyphonepay__");
        if (payuConfig != null) {
            MerchantWebService merchantWebService = new MerchantWebService();
            merchantWebService.setKey(paymentParams.getKey());
            merchantWebService.setCommand("payment_related_details_for_mobile_sdk");
            merchantWebService.setVar1(paymentParams.getUserCredentials() == null ? "default" : paymentParams.getUserCredentials());
            merchantWebService.setHash(payuHashes.getPaymentRelatedDetailsForMobileSdkHash());

            PostData postData = new MerchantWebServicePostParams(merchantWebService).getMerchantWebServicePostParams();
            if (postData.getCode() == 0) {
                payuConfig.setData(postData.getResult());
                LoadingDialog.show(activity);
                new com.payu.india.Tasks.GetPaymentRelatedDetailsTask(PaymentApiUtility.this).execute(payuConfig);
            } else {
                Toast.makeText(activity, postData.getResult(), Toast.LENGTH_LONG).show();
                LoadingDialog.dismiss();
            }
        }
    }
    /**
     * Builds Razorpay options for a UPI intent payment and sends them to validation. Options 4, 3
     * and 6 each pin one UPI app by package name, and only these three values reach this method
     * from paySubscriptionWithRazorPay.
     */
    private void startRazorPayUpi(String contacts, String amounts, String currency, String emails, String descriptions, String keys, int paymentOption) {
        DebugLog.logError("dddd", "util   phonePeWithRazorPay" + amount + "__" + paymentOption);

        try {
            DebugLog.logError("HellloRzorPay", "hello" + currency);

            JSONObject options = new JSONObject();
            // The amount below comes from this.amount and is rounded, not cast: 0.29 * 100 is
            // 28.999999999999996 in double arithmetic, so a cast would send 28 where Math.round
            // sends 29.
            options.put("currency", currency.toUpperCase());
            // amount in the smallest currency unit
            options.put("amount", (int) Math.round(this.amount * 100));
            options.put("contact", contacts);
            options.put("email", emails);
            if (paymentOption == 4) {
                options.put("upi_app_package_name", "com.phonepe.app");
            } else if (paymentOption == 3) {
                options.put("upi_app_package_name", "com.google.android.apps.nbu.paisa.user");
            } else if (paymentOption == 6) {
                options.put("upi_app_package_name", "net.one97.paytm");
            }
            options.put("display_logo", true);
            options.put("description", descriptions);
            options.put("key_id", keys);
            options.put("method", "upi");
            options.put("_[flow]", "intent");
            // orderId stays "" when the server sent none.
            options.put("order_id", orderId);

            DebugLog.logError("pppp", "ooooooooooooooooophoppe" + options.toString());

            validateRazorPayFields(options);

        } catch (Exception e) {
            // Any exception here, such as a JSONException from put or a null currency, is only
            // logged. No callback is notified and no loading dialog is shown.
            DebugLog.logError("HellloRzorPay11", "hello");
            e.printStackTrace();
        }
    }

    /**
     * Submits only after the SDK accepts the options. The actual payment result arrives later in
     * onPaymentSuccess or onPaymentError.
     */
    private void validateRazorPayFields(JSONObject payload) {
        razorpay.validateFields(payload, new ValidationListener() {
            @Override
            public void onValidationSuccess() {
                DebugLog.logError("ddd", " onValidationSuccess  ");
                LoadingDialog.show(activity);
                try {
                    razorpay.submit(payload, PaymentApiUtility.this);
                    // Reports true as soon as submit returns. This means the submission started,
                    // not that the payment completed.
                    razorPayCallback.onPaymentVerified(true, transactionId, orderId);
                } catch (Exception e) {
                    DebugLog.logError("dddd", "exce onValidation" + e.getMessage());
                    razorPayCallback.onPaymentVerified(false, transactionId, orderId);
                }

            }

            @Override
            public void onValidationError(Map<String, String> error) {
                DebugLog.logError("ddd", " onValidationError  " + error.toString());
                // Validation errors report false with the current ids and close the loading dialog
                // while the host is still alive.
                razorPayCallback.onPaymentVerified(false, transactionId, orderId);
                if (!activity.isFinishing() && !activity.isDestroyed() && LoadingDialog.isShowing()) {
                    LoadingDialog.dismiss();
                }
                Log.e("com.example", "Validation failed: " + error.get("field") + " " + error.get("description"));

            }
        });
    }

    /**
     * Final step for PayU route 1. It applies the payment hash, converts the params with the "TEZ"
     * payment type, and launches PaymentsActivity with request code 101.
     */
    private void startTezPayment() {
        LoadingDialog.dismiss();
        if (payuHashes != null) {
            paymentParams.setHash(payuHashes.getPaymentHash());
        }
        phonePeAvailable = true;
        PostData postData = null;
        try {
            // lets convert paymentParam to payment PostParam
            postData = new com.payu.india.PostParams.PaymentPostParams(paymentParams, "TEZ").getPaymentPostParams();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // PaymentsActivity is launched even if the conversion fails or throws. payuConfig then
        // still holds the data set by the last successful request in the chain.
        if (postData != null && postData.getCode() == 0) {
            payuConfig.setData(postData.getResult());
        }

        Intent intent = new Intent(activity, PaymentsActivity.class);
        intent.putExtra("payuConfig", payuConfig);
        intent.putExtra("isStandAloneGpayAvailable", gPayAvailable);
        intent.putExtra("isPaymentByGPay", true);
        activity.startActivityForResult(intent, 101);
    }

    /**
     * Final step for PayU route 2. It mirrors startTezPayment but uses the "PPINTENT" type, and
     * the availability extra is always true because the flag is set just above.
     */
    private void startPhonePeIntent() {
        DebugLog.logError("pay_", "startPaymentByPhonePe ");

        LoadingDialog.dismiss();
        if (payuHashes != null) {
            paymentParams.setHash(payuHashes.getPaymentHash());
        }
        phonePeAvailable = true;
        PostData postData = null;
        try {
            // lets convert paymentParam to payment PostParam
            postData = new com.payu.india.PostParams.PaymentPostParams(paymentParams, "PPINTENT").getPaymentPostParams();
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (postData != null && postData.getCode() == 0) {
            payuConfig.setData(postData.getResult());
        }
        Intent intent = new Intent(activity, PaymentsActivity.class);
        intent.putExtra("payuConfig", payuConfig);
        intent.putExtra("isStandAlonePhonePeAvailable", phonePeAvailable);
        intent.putExtra("isPaymentByPhonePe", true);
        activity.startActivityForResult(intent, 101);
    }


    public void paySubscriptionWithRazorPay(HashMap<String, String> params, int paymentOption, WebView webViewRazorPay, String currency, RazorPayCallback razorPayCallback) {
        this.razorPayCallback = razorPayCallback;
        this.currency = currency;
        // The request goes out before observe. LiveData delivers the latest value once the owner
        // is active, so a value already held from an earlier call is handled too.
        subscriptionViewModel.paySubscriptionWithRazorPay(params);
        DebugLog.logError("ddd ", " apiCallPaySubscriptionWithRazorPay request" + params.toString());
        subscriptionViewModel.getRazorPayPaymentResult().observe(lifecycleOwner, new Observer<Response<PaymentDataRazorPay>>() {
            @Override
            public void onChanged(Response<PaymentDataRazorPay> paymentDataRet) {
                DebugLog.logError("dddd", "apiCallPaySubscriptionWithRazorPay response=" + paymentDataRet);
                if (paymentDataRet != null) {
                    PaymentDataRazorPay paymentData = paymentDataRet.body();
                    // A non-200 response produces no toast and no callback, but the observers are
                    // still removed below.
                    if (paymentDataRet.code() == 200) {
                        // This early return skips the removeObservers call at the end, so this
                        // observer stays registered and also handles later results.
                        if (paymentData == null || TextUtils.isEmpty(paymentData.getAmount()) || paymentData.getAmount().equals("0")) {
                            Toast.makeText(activity, "Request failed, Please try again!", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        // Each value keeps its default, or the field's previous value, when the
                        // response leaves it empty. transactionId and orderId can therefore carry
                        // over from an earlier payment.
                        String key = "";
                        if (!TextUtils.isEmpty(paymentData.getTransactionId()))
                            transactionId = paymentData.getTransactionId();
                        DebugLog.logError("txnId", "" + transactionId);

                        if (!TextUtils.isEmpty(paymentData.getOrderId()))
                            orderId = paymentData.getOrderId();
                        if (!TextUtils.isEmpty(paymentData.getRazorpayKey()))
                            key = paymentData.getRazorpayKey();
                        // Runs with "" as the key when the server sent none.
                        initRazorpay(key, webViewRazorPay);
                        String description = "";
                        if (!TextUtils.isEmpty(paymentData.getDescription()))
                            description = paymentData.getDescription();
                        String amount = "";
                        if (!TextUtils.isEmpty(paymentData.getAmount())) {
                            amount = paymentData.getAmount();
                            // The string goes to the callbacks, and the parsed double feeds the
                            // smallest-unit conversion in startRazorPayUpi.
                            PaymentApiUtility.this.amount = Double.parseDouble(amount);
                        }

                        String email = "";
                        if (!TextUtils.isEmpty(paymentData.getEmail()))
                            email = paymentData.getEmail();
                        String contactNumber = "";
                        if (!TextUtils.isEmpty(paymentData.getContactNumber()))
                            contactNumber = paymentData.getContactNumber();
                        DebugLog.logError("ppppp", "_______ttttt___" + paymentData.getCurrency());
                        DebugLog.logError("orderIdApi", paymentData.getOrderId());
                        // Options 3, 4 and 6 submit a UPI intent here. Options 0 and 2 pass the
                        // SDK instance to the callback, which completes the payment. Any other
                        // value stops after initialization.
                        if (paymentOption == 4 || paymentOption == 3 || paymentOption == 6) {
                            startRazorPayUpi(contactNumber, amount, currency, email, description, key, paymentOption);
                        } else if (paymentOption == 0) {
                            razorPayCallback.onOrderCreated(razorpay, amount, currency, email, contactNumber, transactionId, orderId);
                        } else if (paymentOption == 2) {
                            razorPayCallback.onPaymentStarted(razorpay, contactNumber, email,transactionId,orderId);
                        }
                    }
                }
                // Each call handles one response and the next call registers a new observer.
                subscriptionViewModel.getRazorPayPaymentResult().removeObservers(lifecycleOwner);
            }
        });
    }

    /**
     * Reads the name, email and phone at call time, before the server responds, so stored user
     * data must already exist.
     */
    public void fetchPayuTransaction(HashMap<String, String> params, int paymentOption, int paymentRoute, int purchaseType, double actualAmountPrevious, double actualAmountFinal, String subscriptionValidDate, boolean isFinalAdded, TextAndDoneCallback callback) {
        this.paymentOption = paymentRoute;
        String firstName = PayuHashGenerator.Companion.getFirstName(activity);
        String email = userInfo.getUserData().getEmail();
        String mobileNumber = userInfo.getUserData().getPhone();
        //****************Start**********before payubiz payment process**************//
        subscriptionViewModel.getPayuBizTxnId(params);
        DebugLog.logError("ddd ", "--" + subscriptionViewModel.getPayuBizTxnIdResult().getValue());
        subscriptionViewModel.getPayuBizTxnIdResult().observe(lifecycleOwner, new Observer<Response<PaymentData>>() {
            @Override
            public void onChanged(Response<PaymentData> paymentDataRet) {
                DebugLog.logError("ddd", "-- onchanged called");
                DebugLog.logError("ddd ", "--onchamges " + lifecycleOwner.getLifecycle().getCurrentState());
                // A null response returns before removeObservers, leaving this observer
                // registered.
                if (paymentDataRet == null)
                    return;
                if (paymentDataRet.code() == 200) {
                    PaymentData paymentData = paymentDataRet.body();
                    // An empty or "0" amount also returns early, without calling the callback or
                    // removing observers.
                    if (TextUtils.isEmpty(paymentData.getAmount()) || paymentData.getAmount().equals("0")) {
                        return;
                    } else {
                        PaymentParams mPaymentParams = new PaymentParams();
                        mPaymentParams.setKey(paymentData.getKey());
                        mPaymentParams.setAmount(paymentData.getAmount());
                        mPaymentParams.setProductInfo(paymentData.getProductinfo());
                        mPaymentParams.setFirstName(firstName);
                        mPaymentParams.setEmail(email);
                        mPaymentParams.setTxnId(paymentData.getTxnid());
                        // Prefers the stored user's phone and falls back to the number from the
                        // server.
                        if (TextUtils.isEmpty(mobileNumber))
                            mPaymentParams.setPhone(paymentData.getPhone());
                        else
                            mPaymentParams.setPhone(mobileNumber);
                        mPaymentParams.setSurl(paymentData.getSurl());
                        mPaymentParams.setFurl(paymentData.getFurl());
                        mPaymentParams.setUdf1(paymentData.getUdf1());
                        mPaymentParams.setUdf2(paymentData.getUdf2());
                        mPaymentParams.setUdf3(paymentData.getUdf3());
                        mPaymentParams.setUdf4(paymentData.getUdf4());
                        mPaymentParams.setUdf5(paymentData.getUdf5());
                        PaymentApiUtility.this.transactionId = paymentData.getTxnid();
                        // Hashes are built locally from the params and the salt sent by the
                        // server. startTezPayment and startPhonePeIntent apply the payment hash
                        // again from payuHashes.
                        PayuHashes payuGeneratedHashes = PayuHashGenerator.Companion.generatePayuHashes(mPaymentParams, paymentData.getSalt());
                        mPaymentParams.setHash(payuGeneratedHashes.getPaymentHash());
                        DebugLog.logError("pay_", transactionId + "__generating_payuhash__" + payuGeneratedHashes.getPaymentHash());
                        PayuConfig payuConfig = new PayuConfig();
                        payuConfig.setEnvironment(0);

                        // Options 3 and 4 store config, hashes and params in fields because the
                        // later listener callbacks read them. Other options pass everything
                        // through the intent and leave the fields untouched.
                        if (paymentOption == 3) {
                            PaymentApiUtility.this.payuConfig = payuConfig;
                            PaymentApiUtility.this.payuHashes = payuGeneratedHashes;
                            PaymentApiUtility.this.paymentParams = mPaymentParams;
                            startGPayPayment();
                        } else if (paymentOption == 4) {
                            PaymentApiUtility.this.payuConfig = payuConfig;
                            PaymentApiUtility.this.payuHashes = payuGeneratedHashes;
                            PaymentApiUtility.this.paymentParams = mPaymentParams;

                            //******Fetch PhonePe***********
                            makePaymentByPhonePe();
                        } else {
                            Intent intent = new Intent(activity, PayUBaseActivity.class);
                            intent.putExtra("payment_option", paymentOption);
                            intent.putExtra("purchase_type", purchaseType);
                            // isFinalAdded picks which amount is sent as actual_amount. For
                            // example, with previous 100.0, final 118.0 and true, the extra is
                            // 118.0.
                            if (!isFinalAdded){
                                intent.putExtra("actual_amount", actualAmountPrevious);
                            }else {
                                intent.putExtra("actual_amount", actualAmountFinal);
                            }
                            DebugLog.logError("bizactual_amount", "" + actualAmountPrevious);
                            DebugLog.logError("bizactual_amountFinal", "" + actualAmountFinal);
                            intent.putExtra("payuConfig", payuConfig);
                            intent.putExtra("payment_params", mPaymentParams);
                            intent.putExtra("payu_hashes", payuGeneratedHashes);
                            intent.putExtra("subscriptionValidDate", subscriptionValidDate);
                            activity.startActivityForResult(intent, 101);
                        }
                        // Runs for every option as soon as the activity is launched or the chain
                        // is started, not after the payment completes.
                        callback.onText(PaymentApiUtility.this.transactionId);

                    }
                } else {
                    // request failed
                    callback.onDone();
                }
                subscriptionViewModel.getPayuBizTxnIdResult().removeObservers(lifecycleOwner);
            }
        });
        DebugLog.logError("pppp", "apiCallToGetTxnId_Payu");
        //****************Stop**********before payubiz payment process**************//
    }

    public void sendSubscriptionRequest(HashMap<String, String> params) {
        // Forwards params to the view model; nothing observes a result here.
        subscriptionViewModel.updatePayuBizDetail(params);
    }

    /**
     * The host activity must forward its results here. They are ignored until initRazorpay has
     * created the SDK instance.
     */
    public void onRazorPayActivityResult(int requestCode, int resultCode, Intent data) {
        if (razorpay != null) {
            DebugLog.logError("ddd", "callRazorOnActivityResult  " + requestCode + "  " + resultCode + "  " + data);
            razorpay.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onPaymentError(int code, String error) {
        DebugLog.logError("ddd ", "razorpay  util onPaymentError" + error);
        // razorPayCallback is set only by paySubscriptionWithRazorPay, so this listener depends on
        // that method having run first.
        razorPayCallback.onPaymentError(code, error);
    }

    @Override
    // Implement the onPaymentRelatedDetailsResponse method to receive the response
    public void onPaymentRelatedDetailsResponse(PayuResponse payuResponse) {
        DebugLog.logError("pay_", "___ onPaymentRelatedDetailsResponse");

        LoadingDialog.dismiss();
        //fetch vas (value added service)
        this.payuResponse = payuResponse;

        MerchantWebService merchantWebService = new MerchantWebService();
        merchantWebService.setKey(paymentParams.getKey());
        merchantWebService.setCommand("vas_for_mobile_sdk");
        merchantWebService.setHash(payuHashes.getVasForMobileSdkHash());
        merchantWebService.setVar1("default");
        merchantWebService.setVar2("default");
        merchantWebService.setVar3("default");
        PostData postData = new MerchantWebServicePostParams(merchantWebService).getMerchantWebServicePostParams();
        if (postData != null && postData.getCode() == 0) {
            payuConfig.setData(postData.getResult());
            new ValueAddedServiceTask(this).execute(payuConfig);
        } else if (postData != null) {
            Toast.makeText(activity, postData.getResult(), Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onPaymentSuccess(String pId) {
        DebugLog.logError("ddd ", "razorpay  onPaymentSuccess" + pId);
        // Forwards the Razorpay payment id to the callback given to paySubscriptionWithRazorPay.
        razorPayCallback.onPaymentSuccess(pId);
    }

    @Override
    // Implement the onValueAddedServiceApiResponse method to receive the response
    public void onValueAddedServiceApiResponse(PayuResponse payuResponse) {
        if (this.payuResponse != null) {
            if (paymentOption == 2) {
                startPhonePeIntent();
            } else if (paymentOption == 1) {
                startTezPayment();
            }

        }

    }

}
