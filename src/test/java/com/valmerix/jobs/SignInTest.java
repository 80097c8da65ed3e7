/*
 * Drives LoginActivity and the password-recovery screens against the test server, and checks what
 * each outcome leaves in UserSessionStore and which activity comes next. signIn builds a fresh
 * LoginActivity per attempt, types the credentials and taps login; dialogMessage reads the text of
 * the latest dialog, where errors appear. The recovery test registers an account through the API.
 * It then walks ForgotPasswordActivity, OTPInputActivity and SetPasswordActivity in that order,
 * each built from the intent the previous screen started.
 */
package com.valmerix.jobs;

import static com.valmerix.LocalServer.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;
import com.valmerix.LocalServer;
import com.valmerix.R;
import com.valmerix.ServerTest;
import com.valmerix.activity.HomeActivity;
import com.valmerix.activity.ForgotPasswordActivity;
import com.valmerix.activity.LoginActivity;
import com.valmerix.activity.OTPInputActivity;
import com.valmerix.activity.SetPasswordActivity;
import com.valmerix.datamodels.UserData;
import com.valmerix.retrofit2.CommonParams;
import com.valmerix.retrofit2.RestClient;
import com.valmerix.util.UserSessionStore;
import java.time.Duration;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Sign in with email and password on LoginActivity (opened from SliderActivity's "Sign In"), or recover the password. */
@RunWith(RobolectricTestRunner.class)
public class SignInTest extends ServerTest {

    /**
     * Each call builds a new LoginActivity, so a second attempt does not see the previous screen's
     * fields or started intents. The caller gets the screen back to inspect it after the wait.
     */
    private static LoginActivity signIn(String email, String password) throws InterruptedException {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class)).setup().get();
        ((EditText) login.findViewById(R.id.etEmail)).setText(email);
        ((EditText) login.findViewById(R.id.etPassword)).setText(password);
        login.findViewById(R.id.btnLogin).performClick();
        idle(2000);
        return login;
    }

    /**
     * Reads tvMessage of the most recent dialog, so it must be called after the dialog under test
     * has been shown and before any other appears.
     */
    private static String dialogMessage() {
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tvMessage)).getText().toString();
    }

    @Test
    public void wrongPasswordShowsTheServersMessageAndTheRightOneOpensHome() throws Exception {
        LoginActivity login = signIn("demo@example.com", "not-the-password");
        assertEquals("Invalid email or password", dialogMessage());
        assertNull(new UserSessionStore(login).getUserData());

        login = signIn("demo@example.com", "demo123");
        assertEquals("demo@example.com", new UserSessionStore(login).getUserData().getEmail());
        assertFalse(new UserSessionStore(login).getToken().isEmpty());
        Intent next = shadowOf(login).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void emptyEmailIsRefusedWithTheCodesMessage() throws Exception {
        LoginActivity login = signIn("", "demo123");
        assertEquals(login.getString(R.string.error_email_field_empty), dialogMessage());
        // The empty email is refused with the app's own string resource, and getToken is then
        // expected to be an empty string rather than null.
        assertTrue(new UserSessionStore(login).getToken().isEmpty());
    }

    @Test
    public void forgottenPasswordIsResetThroughTheCodeSentToThePhone() throws Exception {
        String phone = String.valueOf(9100000000L + System.nanoTime() % 100000000L), email = "p" + phone + "@example.com";
        // The account is created through the API directly, not through the sign-up screen, so this
        // test exercises only the recovery screens.
        LocalServer.call(RestClient.getNewApiInterface().signUp(new CommonParams.Builder().add("apiKey", "YOUR_API_KEY")
                .add("FullName", "Pia Rao").add("Email", email).add("Password", "old123").add("PhoneNumber", phone).build().getMap()));

        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.tvForgotPassword).performClick();
        Intent next = shadowOf(login).getNextStartedActivity();
        assertEquals(ForgotPasswordActivity.class.getName(), next.getComponent().getClassName());
        ForgotPasswordActivity forgot = Robolectric.buildActivity(ForgotPasswordActivity.class, next).setup().get();
        ((EditText) forgot.findViewById(R.id.etPhone)).setText(phone);
        forgot.findViewById(R.id.tvSubmit).performClick();
        idle(2000);
        OTPInputActivity code = Robolectric.buildActivity(OTPInputActivity.class, shadowOf(forgot).getNextStartedActivity()).setup().get();
        ((EditText) code.findViewById(R.id.etPhone)).setText(LocalServer.server().lastOneTimeCode());
        code.findViewById(R.id.tvSubmit).performClick();
        idle(2000);
        // OTPInputActivity opens home (or the course choice) with SetPasswordActivity on top
        next = shadowOf(code).getNextStartedActivity();
        assertEquals(SetPasswordActivity.class.getName(), next.getComponent().getClassName());
        // A correct code already signs the user in: the stored email matches before any new
        // password is set.
        assertEquals(email, new UserSessionStore(code).getUserData().getEmail());

        SetPasswordActivity set = Robolectric.buildActivity(SetPasswordActivity.class, next).setup().get();
        ((EditText) set.findViewById(R.id.etPassword)).setText("new456");
        ((EditText) set.findViewById(R.id.etConfirmPassword)).setText("new456");
        set.findViewById(R.id.btnSetPassword).performClick();
        idle(2000);
        // Finishing the screen is the only sign of success on screen; the API sign-in below, using
        // the new password, is what proves the change.
        assertTrue(set.isFinishing());
        UserData again = LocalServer.call(RestClient.getNewApiInterface().signIn(new CommonParams.Builder()
                .add("apiKey", "YOUR_API_KEY").add("userName", email).add("Password", "new456").build().getMap()));
        assertEquals(email, again.getEmail());
    }
}
