/*
 * Checks the typed phone number, asks the server for a login code through an RxJava call
 * subscribed on the io scheduler, and handles the answer on the main thread. A status of 200 hands
 * the number, the country code and the server's message to the code entry screen and closes this
 * one. Any other status shows the server's message, and an error shows a general one. The submit
 * button is disabled while the request is in flight.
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
import com.valmerix.retrofit2.CommonParams;
import com.valmerix.retrofit2.RestClient;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.schedulers.Schedulers;

/**
 * Forgotten password: sends a one-time code to the registered phone number and continues in
 * OTPInputActivity with "forgotPassword", which signs the user in so a new password can be set.
 */
public class ForgotPasswordActivity extends AppCompatActivity implements View.OnClickListener {
    private EditText phoneInput;
    private TextView messageText;
    private TextView submitButton;
    /**
     * A fixed country code, sent with the request and passed on to the code entry screen.
     */
    private final String countryCode = "91";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_form_screen);
        ((TextView) findViewById(R.id.tvTitle)).setText(R.string.act_forgot_password);
        ((TextView) findViewById(R.id.tvSubTitle)).setText(R.string.act_enter_phone);
        phoneInput = findViewById(R.id.etPhone);
        phoneInput.setInputType(InputType.TYPE_CLASS_PHONE);
        findViewById(R.id.etPassword).setVisibility(View.GONE);
        findViewById(R.id.etConfirmPassword).setVisibility(View.GONE);
        messageText = findViewById(R.id.tvMessage);
        submitButton = findViewById(R.id.tvSubmit);
        submitButton.setText(R.string.act_send_otp);
        submitButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        final String phoneNumber = phoneInput.getText().toString().trim();
        // Rejects input shorter than 6 characters or containing a non-digit, such as "12345" or
        // "98 76543". No upper length is checked.
        if (phoneNumber.length() < 6 || !TextUtils.isDigitsOnly(phoneNumber)) {
            phoneInput.setError(getString(R.string.act_enter_phone));
            return;
        }
        // Disabled to stop a second request while one is pending. onError or onComplete turn it
        // back on.
        submitButton.setEnabled(false);
        CommonParams commonParams = new CommonParams.Builder()
                .add("apiKey", "YOUR_API_KEY")
                .add("token", "")
                .add("phoneNumber", phoneNumber)
                .add("countryCode", countryCode)
                .add("hashKey", "")
                .build();
        RestClient.getNewApiInterfaceWithRxJava()
                .generateOTPForLogin(commonParams.getMap())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<StatusMessage>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(StatusMessage statusMessage) {
                        // On status 200 the code entry screen receives the server's message as
                        // "securityCode", along with the number and country code used here.
                        if (statusMessage.getStatus() == 200) {
                            Intent intent = new Intent(ForgotPasswordActivity.this, OTPInputActivity.class);
                            intent.putExtra("forgotPassword", true);
                            intent.putExtra("securityCode", statusMessage.getMessage());
                            intent.putExtra("phoneNumber", phoneNumber);
                            intent.putExtra("countryCode", countryCode);
                            startActivity(intent);
                            finish();
                        } else {
                            // Any other status keeps the screen open with the server's text, and
                            // the button comes back through onComplete.
                            messageText.setText(statusMessage.getMessage());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // In RxJava an error ends the stream without onComplete, so the button
                        // must be re-enabled here too.
                        submitButton.setEnabled(true);
                        messageText.setText(R.string.something_went_wrong);
                    }

                    @Override
                    public void onComplete() {
                        submitButton.setEnabled(true);
                    }
                });
    }
}
