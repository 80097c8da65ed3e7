/*
 * Lets a signed-in user add a password to their account. onCreate reads the cached user data and
 * wires the two password fields. Tapping the set-password button trims both entries and runs
 * isValid, and only if they pass does it send the new password with the cached token. On status
 * 200 the cached user is marked as having a password and saved, a local "password_set" broadcast
 * is sent, and the screen closes with RESULT_OK.
 */
package com.valmerix.activity;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.valmerix.R;
import com.valmerix.commondialog.CommonAlertDialog;
import com.valmerix.datamodels.StatusMessage;
import com.valmerix.datamodels.UserData;
import com.valmerix.retrofit2.APIError;
import com.valmerix.retrofit2.CommonParams;
import com.valmerix.retrofit2.ResponseResolver;
import com.valmerix.retrofit2.RestClient;
import com.valmerix.util.AppUtils;
import com.valmerix.util.UiUtils;
import com.valmerix.util.UserSessionStore;

public class SetPasswordActivity extends BaseActivity implements View.OnClickListener {
    private UserData userData;
    private EditText confirmPasswordField, newPasswordField;
    private UserSessionStore userSession;

    /**
     * Checks run in a fixed order: new password empty, new password shorter than 6, confirmation
     * empty, confirmation shorter than 6, then mismatch. The first failure shows its one dialog
     * and returns false. For example, "abc12" with an empty confirmation reports the length error,
     * not the missing confirmation.
     */
    private boolean isValid(String mNewPass, String mConfirmPass) {
        String title;
        if (mNewPass.isEmpty()) {
            title = getString(R.string.please_enter_new_password);
            CommonAlertDialog.create(this).showDialog(null, title, getString(R.string.okay), true, new CommonAlertDialog.ButtonClickListener() {
                @Override
                public void onButtonClick() {}
            });
            return false;
        } else if (mNewPass.length() < 6) {
            title = getString(R.string.must_be_greater_than_5_character);
            CommonAlertDialog.create(this).showDialog(null, title, getString(R.string.okay), true, new CommonAlertDialog.ButtonClickListener() {
                @Override
                public void onButtonClick() {}
            });
            return false;

        } else if (mConfirmPass.isEmpty()) {
            title = getString(R.string.please_re_enter_new_password);
            CommonAlertDialog.create(this).showDialog(null, title, getString(R.string.okay), true, new CommonAlertDialog.ButtonClickListener() {
                @Override
                public void onButtonClick() {}
            });
            return false;
        } else if (mConfirmPass.length() < 6) {
            title = getString(R.string.must_be_greater_than_5_character);
            CommonAlertDialog.create(this).showDialog(null, title, getString(R.string.okay), true, new CommonAlertDialog.ButtonClickListener() {
                @Override
                public void onButtonClick() {}
            });
            return false;

        } else if (!mNewPass.equals(mConfirmPass)) {
            // Exact, case-sensitive comparison of the trimmed strings: "abcdef" and "abcdeF" are
            // rejected here.
            title = getString(R.string.password_mismatch);
            CommonAlertDialog.create(this).showDialog(null, title, getString(R.string.okay), true, new CommonAlertDialog.ButtonClickListener() {
                @Override
                public void onButtonClick() {}
            });
            return false;
        }

        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppUtils.Companion.setStatusBarStyle(this);
        setContentView(R.layout.activity_set_password);

        userSession = new UserSessionStore(this);
        // Read once here; the same object supplies the request token and is updated and saved
        // after success.
        userData = userSession.getUserData();

        TextView tvTitle = findViewById(R.id.tvTitle);
        tvTitle.setVisibility(View.GONE);
        tvTitle.setText(R.string.set_password);
        findViewById(R.id.toolbar).setBackgroundColor(ContextCompat.getColor(this, android.R.color.transparent));

        ImageView ivBackButton = findViewById(R.id.ivBackButton);
        Button btnSetPassword = findViewById(R.id.btnSetPassword);
        newPasswordField = findViewById(R.id.etPassword);
        confirmPasswordField = findViewById(R.id.etConfirmPassword);
        // setFilters replaces any filters the layout set, leaving only symbolFilter on each field.
        newPasswordField.setFilters(new InputFilter[]{UiUtils.symbolFilter});
        confirmPasswordField.setFilters(new InputFilter[]{UiUtils.symbolFilter});
        newPasswordField.setTypeface(Typeface.DEFAULT);
        confirmPasswordField.setTypeface(Typeface.DEFAULT);
        ivBackButton.setVisibility(View.VISIBLE);
        ivBackButton.setOnClickListener(this);
        btnSetPassword.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ivBackButton:
                finish();
                break;

            case R.id.btnSetPassword:
                // Trimmed before validation, so leading or trailing spaces do not count toward the
                // six-character minimum and are not sent.
                String newPassword = newPasswordField.getText().toString().trim();
                String confirmPassword = confirmPasswordField.getText().toString().trim();
                if (!isValid(newPassword, confirmPassword)) {
                    return;
                }

                CommonParams commonParams = new CommonParams.Builder().add("token", userData.getToken()).add("apiKey", "YOUR_API_KEY").add("newPassword", newPassword).build();

                RestClient.getNewApiInterface().addPassword(commonParams.getMap())
                        .enqueue(new ResponseResolver<StatusMessage>(this, "Add_Password", commonParams.toString()) {
                            @Override
                            public void success(StatusMessage responseArray) {
                                // The server message is shown whatever the status.
                                Toast.makeText(SetPasswordActivity.this, responseArray.getMessage(), Toast.LENGTH_LONG).show();
                                // Only status 200 changes local state and closes the screen; any
                                // other status leaves the user here to try again.
                                if (responseArray.getStatus() == 200) {
                                    userData.setPasswordSet(true);
                                    userSession.updateUserData(userData);
                                    // Sent through LocalBroadcastManager, so only receivers
                                    // registered with it in this process get it.
                                    Intent refreshFAQIntent = new Intent("password_set");
                                    LocalBroadcastManager.getInstance(SetPasswordActivity.this).sendBroadcast(refreshFAQIntent);
                                    setResult(RESULT_OK);
                                    finish();
                                }
                            }

                            @Override
                            public void failure(APIError error) {
                            }
                        });
        }
    }
}
