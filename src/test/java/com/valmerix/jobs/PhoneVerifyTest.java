/*
 * Drives phone verification end to end against the local server, then fetches the user from the
 * server again to check what was stored. The first test creates a fresh account, gives the package
 * a signing certificate, enters a number, copies the server's last issued code into the code
 * screen and hands that screen's OK result back to the input screen. The second calls the retry
 * listener directly with a number and a dialing code, and the third checks the dialing code passed
 * to the code screen. Each sign-up email includes System.nanoTime(), so repeated runs never reuse
 * an existing address.
 */
package com.valmerix.jobs;

import static com.valmerix.LocalServer.call;
import static com.valmerix.LocalServer.idle;
import static com.valmerix.LocalServer.signIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.Signature;
import android.content.pm.SigningInfo;
import android.widget.EditText;
import com.hbb20.CountryCodePicker;
import com.valmerix.LocalServer;
import com.valmerix.R;
import com.valmerix.ServerTest;
import com.valmerix.activity.OTPInputActivity;
import com.valmerix.activity.PhoneInputActivity;
import com.valmerix.activity.PhoneVerifyActivity;
import com.valmerix.datamodels.UserData;
import com.valmerix.retrofit2.CommonParams;
import com.valmerix.retrofit2.RestClient;
import com.valmerix.util.PhoneRetryUiListener;
import com.valmerix.util.UserSessionStore;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;

/** Phone verification (PhoneInputActivity, as the app opens it for an unverified user): the code sent (GenerateCode) is checked, then the number is stored (UpdateUserPhone). */
@RunWith(RobolectricTestRunner.class)
public class PhoneVerifyTest extends ServerTest {

    @Test
    public void theCodeSentVerifiesTheNumber() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        UserData user = call(RestClient.getNewApiInterface().signUp(new CommonParams.Builder().add("apiKey", "YOUR_API_KEY")
                .add("FullName", "Ira Sen").add("Email", "ira" + System.nanoTime() + "@example.com").add("Password", "ira123").build().getMap()));
        // Saves the new account as the session user, so the phone screens act for it and not for
        // whoever signed in before.
        new UserSessionStore(app).updateUserData(user);
        // installed apps are signed: the code request carries the signer's SMS-retriever hash
        SigningInfo signing = Shadow.newInstanceOf(SigningInfo.class);
        shadowOf(signing).setSignatures(new Signature[]{new Signature("308201a2")});
        // The signing info goes into the package manager's mutable package info for this app, so
        // code that reads the app's own signatures finds one.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).signingInfo = signing;

        Activity input = Robolectric.buildActivity(PhoneInputActivity.class, new Intent(app, PhoneInputActivity.class)).setup().get();
        CountryCodePicker picker = input.findViewById(R.id.countryCodePicker);
        // The dialing code is picked here as 91, and the number below is entered without it.
        picker.setCountryForPhoneCode(91);
        ((EditText) input.findViewById(R.id.etPhone)).setText("9812345670");
        input.findViewById(R.id.tvContinue).performClick();
        idle(2000);
        // The continue tap must start the code screen for a result; null here means the flow
        // stopped before that step.
        ShadowActivity.IntentForResult codeScreen = shadowOf(input).getNextStartedActivityForResult();
         assertNotNull("no code screen", codeScreen);
        Activity otp = Robolectric.buildActivity(OTPInputActivity.class, codeScreen.intent).setup().get();
        ((EditText) otp.findViewById(R.id.etPhone)).setText(LocalServer.server().lastOneTimeCode());
        otp.findViewById(R.id.tvSubmit).performClick();
        idle(2000);
        assertEquals(Activity.RESULT_OK, shadowOf(otp).getResultCode());
        // Robolectric does not pass results between activities built on their own, so the code
        // screen's OK is delivered to the input screen by hand before the number update is
        // awaited.
        shadowOf(input).receiveResult(codeScreen.intent, Activity.RESULT_OK, null);
        idle(2000);

        // The user is fetched from the server and not from the session, so these assertions check
        // what the server stored.
        UserData me = call(RestClient.getNewApiInterface().getUserInfo(new CommonParams.Builder().add("apiKey", "YOUR_API_KEY")
                .add("userid", user.getUserId()).add("token", user.getToken()).build().getMap()));
        assertEquals("9812345670", me.getPhone());
        assertTrue(me.isMobileVerified());
        // The session copy on the device must also show the number as verified, not only the
        // server's record.
        assertTrue(new UserSessionStore(app).getUserData().isMobileVerified());
    }

    @Test
    public void retryOfATruecallerNumberStoresItAsThePhone() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        UserData user = call(RestClient.getNewApiInterface().signUp(new CommonParams.Builder().add("apiKey", "YOUR_API_KEY")
                .add("FullName", "Om Das").add("Email", "om" + System.nanoTime() + "@example.com").add("Password", "om1234").build().getMap()));
        new UserSessionStore(app).updateUserData(user);
        Activity input = Robolectric.buildActivity(PhoneInputActivity.class, new Intent(app, PhoneInputActivity.class)).setup().get();
        // the error dialog's Retry after the Truecaller-shared number (91, 9812345670) was refused
        new PhoneRetryUiListener(input, "9812345670", "91").onSecondaryClick();
        idle(2000);

        UserData me = call(RestClient.getNewApiInterface().getUserInfo(new CommonParams.Builder().add("apiKey", "YOUR_API_KEY")
                .add("userid", user.getUserId()).add("token", user.getToken()).build().getMap()));
        assertEquals("9812345670", me.getPhone());
        assertEquals("91", me.getIsdCode());
    }

    @Test
    public void theCodeRequestCarriesThePickedDialingCode() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        signIn("ravi@example.com", "ravi123");
        SigningInfo signing = Shadow.newInstanceOf(SigningInfo.class);
        shadowOf(signing).setSignatures(new Signature[]{new Signature("308201a2")});
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).signingInfo = signing;
        Activity verify = Robolectric.buildActivity(PhoneVerifyActivity.class, new Intent(app, PhoneVerifyActivity.class)).setup().get();
        ((CountryCodePicker) verify.findViewById(R.id.countryCodePicker)).setCountryForPhoneCode(91);
        ((EditText) verify.findViewById(R.id.etPhone)).setText("9812345670");
        verify.findViewById(R.id.tvContinue).performClick();
        idle(2000);
        // the code screen checks, and the later update stores, the dialing code picked
        assertEquals("91", shadowOf(verify).getNextStartedActivity().getStringExtra("countryCode"));
    }
}
