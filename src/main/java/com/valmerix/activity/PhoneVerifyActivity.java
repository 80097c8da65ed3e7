/*
 * Collects and verifies a phone number: the user picks a country and types a number, Continue asks
 * the server for a code and opens OTPInputActivity, and an OK result from that screen saves the
 * number to the account through updatePhone. The preference key "apiHitTimeInmills" keeps the time
 * of the last code request, so the 30-second wait survives a restart of the screen. A successful
 * update goes through PhoneUpdateResolver, which refreshes the cached currency values via
 * fetchCurrencyInfo, updates the stored UserData and finishes with the number as "code-phone" in
 * the result Intent's data. Done returns the typed number in the same form without checking it,
 * and Skip just closes.
 */
package com.valmerix.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.preference.PreferenceManager;

import com.valmerix.R;
import com.valmerix.commondialog.CommonAlertDialog;
import com.valmerix.commondialog.TwoButtonDialog;
import com.valmerix.databinding.ActivityPhoneVerifyBinding;
import com.valmerix.datamodels.StatusMessage;
import com.valmerix.datamodels.UserCurrecySymbolModel;
import com.valmerix.datamodels.UserData;
import com.valmerix.retrofit2.APIError;
import com.valmerix.retrofit2.CommonParams;
import com.valmerix.retrofit2.ResponseResolver;
import com.valmerix.retrofit2.RestClient;
import com.valmerix.util.AesEncryptor;
import com.valmerix.util.AppUtils;
import com.valmerix.util.DebugLog;
import com.valmerix.util.UserSessionStore;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.truecaller.android.sdk.TruecallerSDK;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.disposables.Disposable;

import java.text.DecimalFormat;
import java.util.Calendar;

/**
 * Screen whose header, status text, title and icon come from the starting Intent's extras, with
 * the number entry and verification flow below them.
 */
public class PhoneVerifyActivity extends AppCompatActivity implements View.OnClickListener {
    private ActivityPhoneVerifyBinding binding;
    UserSessionStore userSession;
    UserData userData;
    private SharedPreferences prefs;
    // a new code may only be requested 30 seconds after the last one
    private long resendAllowedAtMillis;
    /**
     * Starts as "IN" and is overwritten by detectCountryCode whenever a TelephonyManager is
     * available.
     */
    String countryCode = "IN";

    TelephonyManager telephonyManager;
    FirebaseAnalytics analytics;
    boolean isRequestPending = false;
    private String title, iconUrl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The binding must exist before any view is touched, so it is inflated and set as content
        // first.
        binding = ActivityPhoneVerifyBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        userSession = new UserSessionStore(this);
        prefs = PreferenceManager.getDefaultSharedPreferences(this);
        telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        userData = userSession.getUserData();
        // Extras are optional; without them title and iconUrl stay null, the title shows no text
        // and the infinity icon is used.
        if (getIntent().getExtras() != null) {
            String userName = getIntent().getExtras().getString("header", "");
            boolean isSuccess = getIntent().getBooleanExtra("isSuccess", false);
            title = getIntent().getExtras().getString("BundleTitle", "");
            iconUrl = getIntent().getExtras().getString("BundleIcon", "");


            // The isSuccess flag picks one matching set of description, transaction status and
            // bulb image.
            if (isSuccess) {
                binding.tvDescription.setText(R.string.all_notes_videos_amp_tests);
                binding.tvTransactionStatus.setText(R.string.transaction_success);
                binding.ivBulb.setImageResource(R.drawable.ic_bulb_success);
            } else {
                binding.tvDescription.setText(R.string.unlock_all_tests_videos_and_notes);
                binding.tvTransactionStatus.setText(R.string.transaction_failed);
                binding.ivBulb.setImageResource(R.drawable.ic_bulb_failed_grey);
            }

            binding.tvHeader.setText(AppUtils.Companion.formatHeader(userName));

        }
        binding.tvTitle.setText(title);

        //load the icon url from web  or set the infinity icon
        if (!isFinishing() && !this.isDestroyed()) {
            if (iconUrl != null && !iconUrl.isEmpty()) {
                if (iconUrl.contains(".svg")) {
                    com.bumptech.glide.Glide.with(this).load(iconUrl).dontAnimate().placeholder(R.mipmap.no_image_icon).into(binding.ivIcon);
                } else {
                    com.bumptech.glide.Glide.with(this).load(iconUrl).dontAnimate().placeholder(R.mipmap.no_image_icon).into(binding.ivIcon);
                }
            } else
                binding.ivIcon.setImageResource(R.mipmap.ic_infinity_newer);
        } else {
            binding.ivIcon.setImageResource(R.mipmap.ic_infinity_newer);
        }


        analytics = FirebaseAnalytics.getInstance(PhoneVerifyActivity.this);
        analytics.logEvent("Phone_Number_screen_view", null);
        // Registering etPhone lets the picker judge the whole number, and the validity listener
        // only recolours Continue, which stays clickable; the real check happens in onClick.
        binding.countryCodePicker.registerCarrierNumberEditText(binding.etPhone);
        binding.countryCodePicker.setPhoneNumberValidityChangeListener(this::updateButtonBackground);

        AppUtils.Companion.focusEditText(this, binding.etPhone);
        // The keyboard's Done action is routed to Continue's click handler, and returning true
        // consumes the event so the keyboard does not act on it too.
        binding.etPhone.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    binding.tvContinue.performClick();
                    return true;
                }
                return false;
            }
        });
        binding.tvContinue.setOnClickListener(this);
        binding.cvDone.setOnClickListener(this);
        binding.tvSkip.setOnClickListener(this);
        // The stored time plus 30000 ms is the earliest next request, e.g. a stored 1000000 allows
        // requests after 1030000. With nothing stored, -1 + 30000 = 29999 lies long in the past,
        // so the first request is allowed at once.
        resendAllowedAtMillis = prefs.getLong("apiHitTimeInmills", -1) + 30000;
        // Runs after the picker is bound to etPhone, so the detected country applies to the field
        // already linked.
        detectCountryCode();
    }

    /**
     * Only changes the drawable; it does not enable or disable the button.
     */
    private void updateButtonBackground(boolean isEnabled) {
        if (isEnabled)
            binding.tvContinue.setBackgroundResource(R.drawable.button_rounded_corner_blue_5dp);
        else
            binding.tvContinue.setBackgroundResource(R.drawable.btn_common_rounded_corner_grey_4);
    }

    void detectCountryCode() {
        if (telephonyManager != null) {
            // getNetworkCountryIso gives the ISO code of the current network, which the picker
            // then selects in place of the default.
            countryCode = telephonyManager.getNetworkCountryIso();
            binding.countryCodePicker.setCountryForNameCode(countryCode);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 8751: result of the OTP input screen
        if (requestCode == 8751) {
            if (resultCode == Activity.RESULT_OK) {
                // The number saved is read back from the picker and field, not from the OTP
                // screen's result, so these must still hold the number that was verified.
                String countryCode = binding.countryCodePicker.getSelectedCountryCode();
                String phone = binding.etPhone.getText().toString().trim();
                updatePhone(phone, countryCode);
            }
        } else if (requestCode == 100) {
            TruecallerSDK.getInstance().onActivityResultObtained(this, requestCode, resultCode, data);
        }
    }


    @Override
    public void onClick(View view) {
        // Read once before the switch because both Done and Continue use them.
        String countryCode = binding.countryCodePicker.getSelectedCountryCode();
        String phone = binding.etPhone.getText().toString().trim();
        switch (view.getId()) {

            case R.id.cvDone:
                Intent dataIntent = new Intent();
                // With a selected code of 91 and phone 9876543210 the returned data is
                // "91-9876543210", the same form used after a verified update.
                dataIntent.setData(Uri.parse(countryCode + "-" + phone));
                setResult(Activity.RESULT_OK, dataIntent);
                finish();
                break;

            case R.id.tvContinue:

                // An invalid number only triggers the error dialog while the picker is visible;
                // the else-if below proceeds only for a valid number, so a hidden picker with an
                // invalid number does nothing.
                if (binding.countryCodePicker.getVisibility() == View.VISIBLE && !binding.countryCodePicker.isValidFullNumber()) {
                    CommonAlertDialog.create(this).showDialog(null, getString(R.string.error_invalid_phone_number), getString(R.string.okay), false, new CommonAlertDialog.ButtonClickListener() {
                        @Override
                        public void onButtonClick() {

                        }
                    });
                } else if (binding.countryCodePicker.isValidFullNumber()) {
                    // Inside the 30-second window the click is ignored without any message, e.g. a
                    // request at 1000000 blocks clicks until the clock passes 1030000.
                    if (Calendar.getInstance().getTimeInMillis() > resendAllowedAtMillis) {
                        // The hash key from AppUtils travels with the request as "hashKey".
                        String hash = AppUtils.Companion.getHashKey(this);
                        DebugLog.e("hash", hash + "");

                        // Phone and country code are passed through AesEncryptor before being sent
                        // under "ab_aa" and "ab_bb".
                        CommonParams commonParams = new CommonParams.Builder()
                                .add("apiKey", "YOUR_API_KEY")
                                .add("token", userSession.getToken())
                                .add("ab_aa", AesEncryptor.encrypt(phone))
                                .add("ab_bb", AesEncryptor.encrypt(countryCode))
                                .add("hashKey", hash)
                                .build();
                        // The request runs on a new thread and results are observed on the main
                        // thread, so the callbacks can show dialogs and start activities.
                        RestClient.getNewApiInterfaceWithRxJava().generateCode(commonParams.getMap())
                                .subscribeOn(io.reactivex.rxjava3.schedulers.Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<StatusMessage>() {
                                    @Override
                                    public void onSubscribe(Disposable d) {
                                    }

                                    @Override
                                    public void onNext(StatusMessage statusMessage) {
                                        // Only status 200 starts the wait; any other status just
                                        // shows the server's message, so the user may try again at
                                        // once.
                                        if (200 == statusMessage.getStatus()) {
                                            long timeMillis = Calendar.getInstance().getTimeInMillis();
                                            // Both the preference and the field are updated, so
                                            // this screen and any later instance enforce the same
                                            // 30-second wait.
                                            prefs.edit().putLong("apiHitTimeInmills", timeMillis).apply();
                                            resendAllowedAtMillis = timeMillis + 30000;
                                            Intent intent = new Intent(PhoneVerifyActivity.this, OTPInputActivity.class);
                                            // The response's message text is handed to the OTP
                                            // screen as "securityCode", along with the unencrypted
                                            // phone and country code.
                                            intent.putExtra("securityCode", statusMessage.getMessage());
                                            intent.putExtra("phoneNumber", phone);
                                            intent.putExtra("countryCode", countryCode);
                                            // The outcome comes back through onActivityResult,
                                            // which saves the number only on RESULT_OK.
                                            startActivityForResult(intent, 8751);
                                        } else {
                                            CommonAlertDialog.create(PhoneVerifyActivity.this).showDialog(null, statusMessage.getMessage(), "Okay", false  , () -> {
                                        });
                                        }
                                    }

                                    @Override
                                    public void onError(Throwable e) {
                                        // A failed call shows the error's message and leaves the
                                        // wait untouched, so Continue works again immediately.
                                        CommonAlertDialog.create(PhoneVerifyActivity.this).showDialog(getString(R.string.error), e.getMessage(), "Okay", false, () -> {
                                        });
                                    }

                                    @Override
                                    public void onComplete() {
                                    }
                                });
                    }
                }
                break;
            case R.id.tvSkip:
                // No result is set, so the caller receives Android's default RESULT_CANCELED.
                finish();
                break;
        }
    }

    /**
     * Sends the number as one "code-phone" string; called after a successful OTP result and again
     * from the retry path with the same values.
     */
    final void updatePhone(String phone, String countryCode) {
        CommonParams requestModel = new CommonParams.Builder()
                .add("token", userSession.getToken())
                .add("apiKey", "YOUR_API_KEY")
                .add("Phone", countryCode + "-" + phone)
                .build();
        // The activity is passed twice: once typed as PhoneVerifyActivity so the resolver can
        // reach its fields and methods, and once as the Activity the base resolver needs.
        RestClient.getNewApiInterface().updateUserPhone(requestModel.getMap()).enqueue(new PhoneUpdateResolver(this, this, true, true,
                "UpdateUserPhone", requestModel.toString(), countryCode, phone));
    }

    /**
     * Static nested class that keeps an explicit activity reference plus the phone and country
     * code it was created with, so a retry can resend the same values.
     */
    private static class PhoneUpdateResolver extends ResponseResolver<StatusMessage> {
        PhoneVerifyActivity activity;
        private final String countryCode, phone;

        PhoneUpdateResolver(PhoneVerifyActivity activity, Activity mActivity, boolean isProgress, boolean isProgressCancelable, String bodyJSON, String reqType, String countryCode, String phone) {
            super(mActivity, isProgress, isProgressCancelable, bodyJSON, reqType);
            this.activity = activity;
            this.countryCode = countryCode;
            this.phone = phone;
        }

        @Override
        public void success(StatusMessage resp) {
            // On status 200 the currency fetch starts, the cached UserData is updated only when
            // one exists, and the activity finishes with the same "code-phone" data as Done.
            if (200 == resp.getStatus()) {
                activity.fetchCurrencyInfo();
                activity.analytics.logEvent("Phone_Number_screen_verified", null);
                if (activity.userData != null) {
                    activity.userData.setIsdCode(countryCode);
                    activity.userData.setPhone(phone);
                    activity.userData.setMobileVerified(true);
                    activity.userSession.updateUserData(activity.userData);
                }
                Intent intent = new Intent();
                intent.setData(Uri.parse(countryCode + "-" + phone));
                activity.setResult(Activity.RESULT_OK, intent);
                activity.finish();
            } else {
                // Any other status opens a two-button dialog; its listener resends the update on
                // the secondary button and does nothing on the primary one.
                TwoButtonDialog.create(activity).showDialog(activity.getString(R.string.error), resp.getMessage(), activity.getString(R.string.retry), activity.getString(R.string.cancel), false, new RetryDialogListener(this));
            }
        }

        @Override
        public void failure(APIError error) {

        }

        /**
         * Keeps the resolver so the retry can reach its activity and captured values.
         */
        static class RetryDialogListener implements TwoButtonDialog.ConfirmCallback {
            final PhoneUpdateResolver resolver;

            RetryDialogListener(PhoneUpdateResolver resolver) {
                this.resolver = resolver;
            }

            @Override
            public void onPrimaryClick() {
            }

            @Override
            public void onSecondaryClick() {
                // Posted through the activity's runOnUiThread so the new request is started on the
                // main thread.
                resolver.activity.runOnUiThread(new RetryRunnable(this));
            }
        }

        static class RetryRunnable implements Runnable {
            final RetryDialogListener listener;

            RetryRunnable(RetryDialogListener listener) {
                this.listener = listener;
            }

            @Override
            public void run() {
                PhoneUpdateResolver resolver = listener.resolver;
                // Uses the phone and country code captured when the resolver was built, not the
                // current contents of the fields.
                resolver.activity.updatePhone(resolver.phone, resolver.countryCode);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        TwoButtonDialog.create(this).dismiss();
        CommonAlertDialog.create(this).dismiss();
    }

    @Override
    protected void onResume() {
        super.onResume();
        isRequestPending = false;
    }

    /**
     * Fetches the user's currency symbol and conversion amount and caches them in the default
     * preferences for other screens to read.
     */
    final void fetchCurrencyInfo() {
        CommonParams commonParams = new CommonParams.Builder()
                .add("apiKey", "YOUR_API_KEY")
                .add("token", userSession.getToken())
                .build();


        RestClient.getNewApiInterfaceWithRxJava().getUserCurrencyTypeAndSymbol(commonParams.getMap()).subscribeOn(io.reactivex.rxjava3.schedulers.Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<UserCurrecySymbolModel>() {
            @Override
            public void onSubscribe(Disposable d) {
            }

            @Override
            public void onNext(UserCurrecySymbolModel response) {
                // A null response writes nothing, so earlier cached values stay in place.
                if (response != null) {
                    DecimalFormat formatter = new DecimalFormat("#.##");
                    String currencySymbol = response.getCurrencysymbol();
                    String conversionamount = response.getConversionamount();
                    // Each apply writes its key asynchronously and on its own, so one key can be
                    // stored before the others.
                    prefs.edit().putString("total_emoney_currency", currencySymbol).apply();
                    prefs.edit().putString("user_currency_converter", conversionamount).apply();

                    // The fixed 50 is divided by the conversion amount and formatted with up to
                    // two decimals, e.g. "2.5" gives 20 and is stored as the symbol followed by
                    // "20", and "3" gives 16.67. An empty amount divides by 1 and stores 50.
                    double val = 50 / (!TextUtils.isEmpty(response.getConversionamount()) ? Double.parseDouble(response.getConversionamount()) : 1);
                    prefs.edit().putString("converted_earn_emoney", currencySymbol + formatter.format(val)).apply();

                    DebugLog.e("EmoneyCurrencyconverter", conversionamount + "");
                    DebugLog.e("EmoneyCurrency1Symbol", currencySymbol + "");

                    DebugLog.e("EmoneyCurrencyconverterEarn", val + "");

                }
            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onComplete() {
            }
        });
    }

}
