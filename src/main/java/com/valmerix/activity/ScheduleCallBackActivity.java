/*
 * Reuses the form layout to request a call back. The phone field is prefilled from the stored user
 * and the password field takes the preferred time, and both are folded into one feedback text sent
 * with rating 0. The screen closes only when the server answers with status 200; otherwise it
 * stays open with the server's or the error's text.
 */
package com.valmerix.activity;

import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.valmerix.R;
import com.valmerix.datamodels.StatusMessage;
import com.valmerix.retrofit2.APIError;
import com.valmerix.retrofit2.CommonParams;
import com.valmerix.retrofit2.ResponseResolver;
import com.valmerix.retrofit2.RestClient;
import com.valmerix.util.UserSessionStore;

/**
 * Lets the user ask for a call back from the team: a phone number and a preferred time, sent as a
 * feedback message (AddFeedback) so support sees it with the user's account.
 */
public class ScheduleCallBackActivity extends AppCompatActivity implements View.OnClickListener {
    private EditText phoneInput;
    private EditText timeInput;
    private TextView messageText;
    private UserSessionStore userSession;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_form_screen);
        userSession = new UserSessionStore(this);
        ((TextView) findViewById(R.id.tvTitle)).setText(R.string.act_schedule_call);
        ((TextView) findViewById(R.id.tvSubTitle)).setText(R.string.act_schedule_call_hint);
        phoneInput = findViewById(R.id.etPhone);
        phoneInput.setInputType(InputType.TYPE_CLASS_PHONE);
        // Prefills only when user data is stored and it has a non-empty phone; otherwise the field
        // starts empty.
        if (userSession.getUserData() != null && !TextUtils.isEmpty(userSession.getUserData().getPhone())) {
            phoneInput.setText(userSession.getUserData().getPhone());
        }
        // The password field is reused for the preferred time; no input type is set here, so the
        // layout's own type applies.
        timeInput = findViewById(R.id.etPassword);
        findViewById(R.id.etConfirmPassword).setVisibility(View.GONE);
        messageText = findViewById(R.id.tvMessage);
        TextView submit = findViewById(R.id.tvSubmit);
        submit.setText(R.string.act_submit);
        submit.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        String phone = phoneInput.getText().toString().trim();
        // Fewer than 6 characters after trimming is refused; "12345" shows the hint as a field
        // error and sends nothing.
        if (phone.length() < 6) {
            phoneInput.setError(getString(R.string.act_schedule_call_hint));
            return;
        }
        // The time may be empty. Phone "9876543210" with time "5pm" gives "Call back requested:
        // 9876543210 at 5pm"; rating 0 because this is not a rating.
        CommonParams commonParams = new CommonParams.Builder()
                .add("apiKey", "YOUR_API_KEY")
                .add("token", userSession.getToken())
                .add("message", "Call back requested: " + phone + " at " + timeInput.getText().toString().trim())
                .add("rating", 0)
                .build();
        RestClient.getNewApiInterface().sendFeedback(commonParams.getMap())
                .enqueue(new ResponseResolver<StatusMessage>(this, true, "AddFeedback", commonParams.toString()) {
                    @Override
                    public void success(StatusMessage statusMessage) {
                        // The server's message is shown as a toast whatever the status.
                        Toast.makeText(ScheduleCallBackActivity.this, statusMessage.getMessage(), Toast.LENGTH_LONG).show();
                        if (statusMessage.getStatus() == 200) {
                            finish();
                        }
                    }

                    @Override
                    public void failure(APIError error) {
                        // On failure the error text is shown in the form and the screen stays
                        // open.
                        messageText.setText(error.getMessage());
                    }
                });
    }
}
