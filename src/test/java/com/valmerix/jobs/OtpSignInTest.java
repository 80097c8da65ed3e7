/*
 * Signs in by phone through both screens. The test first gives the package a signature so the
 * first screen can send its SMS-retriever hash. It then requests a code, opens the code screen
 * from the started intent, and types the code the local server last issued. Success is judged from
 * the session store afterwards. The second test presses Google in the exit dialog without Play
 * services and checks no loading spinner stays up.
 */
package com.valmerix.jobs;

import static com.valmerix.LocalServer.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.Signature;
import android.content.pm.SigningInfo;
import android.os.Looper;
import android.widget.EditText;
import com.valmerix.LocalServer;
import com.valmerix.R;
import com.valmerix.ServerTest;
import com.valmerix.activity.LoginOtpActivity;
import com.valmerix.activity.OTPInputActivity;
import com.valmerix.customViews.LoadingDialog;
import com.valmerix.datamodels.UserData;
import com.valmerix.util.UserSessionStore;
import java.time.Duration;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;

/** Sign in with a phone number: LoginOtpActivity asks for a code, OTPInputActivity takes the one the server issued. */
@RunWith(RobolectricTestRunner.class)
public class OtpSignInTest extends ServerTest {

    @Test
    public void theIssuedCodeSignsTheUserIn() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // installed apps are signed: LoginOtpActivity sends the signer's SMS-retriever hash
        SigningInfo signing = Shadow.newInstanceOf(SigningInfo.class);
        // The signature is set on the package's own mutable info, so the activity's signing lookup
        // finds one signer.
        shadowOf(signing).setSignatures(new Signature[]{new Signature("308201a2")});
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).signingInfo = signing;

        LoginOtpActivity login = Robolectric.buildActivity(LoginOtpActivity.class, new Intent(app, LoginOtpActivity.class)).setup().get();
        ((EditText) login.findViewById(R.id.etPhone)).setText("9876501234");
        // The code screen starts only after the server replies, hence the idle before reading the
        // next started activity.
        login.findViewById(R.id.btnSend).performClick();
        idle(2000);
        Intent codeScreen = shadowOf(login).getNextStartedActivity();
        assertNotNull("no code screen", codeScreen);
        assertEquals(OTPInputActivity.class.getName(), codeScreen.getComponent().getClassName());

        OTPInputActivity input = Robolectric.buildActivity(OTPInputActivity.class, codeScreen).setup().get();
        ((EditText) input.findViewById(R.id.etPhone)).setText(LocalServer.server().lastOneTimeCode());
        input.findViewById(R.id.tvSubmit).performClick();
        idle(2000);

        // The stored session is the only proof of success: its phone must match what was typed,
        // and its token must not be empty.
        UserData user = new UserSessionStore(input).getUserData();
        assertNotNull("no session stored", user);
        assertEquals("9876501234", user.getPhone());
        assertFalse(user.getToken().isEmpty());
    }

    @Test
    public void googleFromTheExitDialogWithoutASignInServiceLeavesNoSpinner() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        LoginOtpActivity login = Robolectric.buildActivity(LoginOtpActivity.class, new Intent(app, LoginOtpActivity.class)).setup().get();
        // no Play services here; the exit dialog still offers Google
        login.onBackPressed();
        ShadowDialog.getLatestDialog().findViewById(R.id.btnGoogleSignIn).performClick();
        idle(500);
        // LoadingDialog is checked through its static state, so a spinner left open by the failed
        // Google start would show here.
        assertFalse(LoadingDialog.isShowing());
    }
}
