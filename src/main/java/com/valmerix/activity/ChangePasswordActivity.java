/*
 * Reads the current password, a new password and its confirmation, checks the new one locally, and
 * sends both passwords to the server. The form layout is shared, so the three fields are switched
 * to masked password input here. Only a response with status 200 closes the screen with RESULT_OK;
 * any other status leaves the form open after showing the server's message.
 */
package com.valmerix.activity;

import android.os.Bundle;
import android.text.InputType;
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
 * Changes the password of a user who already has one (EditProfile opens SetPasswordActivity
 * otherwise). The current password is sent with the new one so the server can check it.
 */
public class ChangePasswordActivity extends AppCompatActivity implements View.OnClickListener {
    private EditText oldPasswordInput;
    private EditText newPasswordInput;
    private EditText confirmPasswordInput;
    private UserSessionStore userSession;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_form_screen);
        userSession = new UserSessionStore(this);
        ((TextView) findViewById(R.id.tvTitle)).setText(R.string.act_change_password);
        // The layout's phone field serves as the current-password field on this screen.
        oldPasswordInput = findViewById(R.id.etPhone);
        newPasswordInput = findViewById(R.id.etPassword);
        confirmPasswordInput = findViewById(R.id.etConfirmPassword);
        // TYPE_TEXT_VARIATION_PASSWORD needs TYPE_CLASS_TEXT alongside it to mask the typed
        // characters.
        int passwordType = InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD;
        oldPasswordInput.setInputType(passwordType);
        newPasswordInput.setInputType(passwordType);
        confirmPasswordInput.setInputType(passwordType);
        TextView submit = findViewById(R.id.tvSubmit);
        submit.setText(R.string.act_submit);
        submit.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Values are trimmed, so surrounding spaces are neither counted nor sent.
        String oldPassword = oldPasswordInput.getText().toString().trim();
        String newPassword = newPasswordInput.getText().toString().trim();
        String confirmPassword = confirmPasswordInput.getText().toString().trim();
        // Length is checked after trimming: "abc12" (5 characters) is rejected and "abc123"
        // passes. The current password is not checked locally at all.
        if (newPassword.length() < 6) {
            newPasswordInput.setError(getString(R.string.act_password_short));
            return;
        }
        // The comparison is exact and case-sensitive, after both values are trimmed.
        if (!newPassword.equals(confirmPassword)) {
            confirmPasswordInput.setError(getString(R.string.act_password_mismatch));
            return;
        }
        CommonParams commonParams = new CommonParams.Builder()
                .add("token", userSession.getToken())
                .add("apiKey", "YOUR_API_KEY")
                .add("oldPassword", oldPassword)
                .add("newPassword", newPassword)
                .build();
        RestClient.getNewApiInterface().addPassword(commonParams.getMap())
                .enqueue(new ResponseResolver<StatusMessage>(this, "Add_Password", commonParams.toString()) {
                    @Override
                    public void success(StatusMessage statusMessage) {
                        Toast.makeText(ChangePasswordActivity.this, statusMessage.getMessage(), Toast.LENGTH_LONG).show();
                        // The toast appears for every response, but only status 200 counts as
                        // changed.
                        if (statusMessage.getStatus() == 200) {
                            setResult(RESULT_OK);
                            finish();
                        }
                    }

                    // A failed request writes the error into the form's message view and keeps the
                    // entered values.
                    @Override
                    public void failure(APIError error) {
                        ((TextView) findViewById(R.id.tvMessage)).setText(error.getMessage());
                    }
                });
    }
}
