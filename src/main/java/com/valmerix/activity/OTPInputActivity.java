/*
 * Checks a one-time code: the typed code goes to the server with the phone, country code and
 * security code from the intent, on a background thread, and the answer is handled on the main
 * thread. The result is set to RESULT_CANCELED up front, so only a confirmed validation without
 * the forgot-password flag reports RESULT_OK. In the forgot-password flow the same parameter map
 * is reused for the phone login, and the task is then replaced by home with SetPasswordActivity on
 * top. The verify button is disabled while validation runs and enabled again when that stream
 * ends.
 */
package com.valmerix.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.valmerix.R;
import com.valmerix.datamodels.StatusMessage;
import com.valmerix.datamodels.UserData;
import com.valmerix.retrofit2.CommonParams;
import com.valmerix.retrofit2.RestClient;
import com.valmerix.util.UserSessionStore;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.schedulers.Schedulers;

/**
 * Takes the one-time code sent to "countryCode"-"phoneNumber". The server checks it against
 * "securityCode" (ValidateOTP). For a phone verification the screen ends with RESULT_OK (callers
 * wait on request code 8751); with "forgotPassword" the user is signed in by phone
 * (LoginWithPhone_OTP) and asked to set a new password.
 */
public class OTPInputActivity extends AppCompatActivity implements View.OnClickListener {
    private EditText otpInput;
    private TextView messageText;
    private TextView verifyButton;
    private String phoneNumber;
    private String countryCode;
    private String securityCode;
    /**
     * False when the extra is missing, and the confirmed code then ends the screen with RESULT_OK
     * instead of signing in.
     */
    private boolean forgotPassword;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_form_screen);
        // getStringExtra gives null for any extra the caller leaves out, and these values are used
        // as they are in the subtitle and the request.
        phoneNumber = getIntent().getStringExtra("phoneNumber");
        countryCode = getIntent().getStringExtra("countryCode");
        securityCode = getIntent().getStringExtra("securityCode");
        forgotPassword = getIntent().getBooleanExtra("forgotPassword", false);

        ((TextView) findViewById(R.id.tvTitle)).setText(R.string.act_verify_otp);
        ((TextView) findViewById(R.id.tvSubTitle)).setText(getString(R.string.act_otp_sent, countryCode, phoneNumber));
        // Reuses the form layout: the phone field takes the code with a numeric keyboard, and both
        // password fields are hidden.
        otpInput = findViewById(R.id.etPhone);
        otpInput.setInputType(InputType.TYPE_CLASS_NUMBER);
        findViewById(R.id.etPassword).setVisibility(View.GONE);
        findViewById(R.id.etConfirmPassword).setVisibility(View.GONE);
        messageText = findViewById(R.id.tvMessage);
        verifyButton = findViewById(R.id.tvSubmit);
        verifyButton.setText(R.string.act_verify_otp);
        verifyButton.setOnClickListener(this);
        // Setting this early means Back, or any exit other than a confirmed code, returns
        // RESULT_CANCELED.
        setResult(RESULT_CANCELED);
    }

    @Override
    public void onClick(View view) {
        String otp = otpInput.getText().toString().trim();
        // An empty code only marks the field with an error (it reuses the verify title string) and
        // sends no request.
        if (TextUtils.isEmpty(otp)) {
            otpInput.setError(getString(R.string.act_verify_otp));
            return;
        }
        // Disabled so a second tap can't send another validation while one is in flight; onError
        // and onComplete enable it again.
        verifyButton.setEnabled(false);
        // Kept final so the forgot-password login can send the same map, otp and securityCode
        // included.
        final CommonParams commonParams = new CommonParams.Builder()
                .add("apiKey", "YOUR_API_KEY")
                .add("token", new UserSessionStore(this).getToken())
                .add("phoneNumber", phoneNumber)
                .add("countryCode", countryCode)
                .add("securityCode", securityCode)
                .add("otp", otp)
                .build();
        // The network call runs on the io scheduler, and results come back on the main thread so
        // the callbacks can update views.
        RestClient.getNewApiInterfaceWithRxJava()
                .validateOTP(commonParams.getMap())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<StatusMessage>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(StatusMessage statusMessage) {
                        // Any status other than 200 shows the server's text and keeps the screen
                        // open for another try.
                        if (statusMessage.getStatus() != 200) {
                            messageText.setText(statusMessage.getMessage());
                        } else if (forgotPassword) {
                            loginWithPhone(commonParams);
                        } else {
                            // RESULT_OK replaces the preset cancelled result before the screen
                            // closes.
                            setResult(RESULT_OK);
                            finish();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // RxJava calls onError instead of onComplete, so the button has to be
                        // enabled again here as well.
                        verifyButton.setEnabled(true);
                        messageText.setText(R.string.something_went_wrong);
                    }

                    @Override
                    public void onComplete() {
                        verifyButton.setEnabled(true);
                    }
                });
    }

    /** Signs in with the verified phone and opens SetPasswordActivity on top of home (or the course choice). */
    private void loginWithPhone(CommonParams commonParams) {
        RestClient.getNewApiInterfaceWithRxJava()
                .loginWithPhone(commonParams.getMap())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<UserData>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(UserData userData) {
                        // A null body or an empty token counts as a failure, and the stored
                        // session is left unchanged.
                        if (userData == null || TextUtils.isEmpty(userData.getToken())) {
                            messageText.setText(R.string.something_went_wrong);
                            return;
                        }
                        // The session is stored before the next screens start, so they open signed
                        // in.
                        new UserSessionStore(OTPInputActivity.this).updateUserData(userData);
                        // isShowCourses picks HomeActivity; otherwise JoinNewCourseActivity is
                        // used.
                        Intent home = new Intent(OTPInputActivity.this, userData.isShowCourses() ? HomeActivity.class : JoinNewCourseActivity.class);
                        // These flags on the first intent wipe the existing task, so the sign-in
                        // screens are gone from the back stack.
                        home.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        // startActivities puts SetPasswordActivity above home, so the user sees it
                        // first and Back leads to home.
                        startActivities(new Intent[]{home, new Intent(OTPInputActivity.this, SetPasswordActivity.class)});
                        finish();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A login error only shows text; the user stays on this screen.
                        messageText.setText(R.string.something_went_wrong);
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }
}
