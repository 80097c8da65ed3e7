/*
 * Checks the sign-up screen against the test server. A completed form stores a session, raises the
 * accounts_created count in default shared preferences and opens JoinNewCourseActivity. When that
 * count is already 2, SliderActivity's sign-up tap shows the limit message and never starts
 * NewSignUpActivity.
 */
package com.valmerix.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;
import androidx.preference.PreferenceManager;
import com.valmerix.R;
import com.valmerix.ServerTest;
import com.valmerix.activity.JoinNewCourseActivity;
import com.valmerix.activity.NewSignUpActivity;
import com.valmerix.activity.SliderActivity;
import com.valmerix.datamodels.UserData;
import com.valmerix.util.UserSessionStore;
import java.time.Duration;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Create an account on NewSignUpActivity (SliderActivity's "Sign up"); the new user goes on to choose an exam; two accounts a device. */
@RunWith(RobolectricTestRunner.class)
public class SignUpTest extends ServerTest {

    @Test
    public void newAccountIsSignedInAndOpensTheCourseChoice() throws Exception {
        NewSignUpActivity signUp = Robolectric.buildActivity(NewSignUpActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), NewSignUpActivity.class)).setup().get();
        // nanoTime makes the address differ on each run, so every run signs up a new address.
        String email = "asha" + System.nanoTime() + "@example.com";
        ((EditText) signUp.findViewById(R.id.etFirstName)).setText("Asha");
        ((EditText) signUp.findViewById(R.id.etLastName)).setText("Verma");
        ((EditText) signUp.findViewById(R.id.etEmail)).setText(email);
        ((EditText) signUp.findViewById(R.id.etPassword)).setText("secret12");
        signUp.findViewById(R.id.rbFemale).performClick();
        signUp.findViewById(R.id.cbTerms).performClick();
        signUp.findViewById(R.id.btnSignUp).performClick();
        // 150 rounds of 10 ms real sleep plus 20 ms of main-looper time give about 1.5 s of real
        // waiting and 3 s of looper time for the sign-up request to return and its result to be
        // handled.
        for (int i = 0; i < 150; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }

        UserData user = new UserSessionStore(signUp).getUserData();
        assertNotNull("no session stored", user);
        assertEquals(email, user.getEmail());
        assertEquals("Asha Verma", user.getName());
        assertFalse(user.getToken().isEmpty());
        // The count starts from 0 on a fresh test device, so one sign-up must leave exactly 1.
        assertEquals(1, PreferenceManager.getDefaultSharedPreferences(signUp).getInt("accounts_created", 0));
        Intent next = shadowOf(signUp).getNextStartedActivity();
        assertEquals(JoinNewCourseActivity.class.getName(), next.getComponent().getClassName());
        // The first name is passed on as the first_name extra, separate from the full name stored
        // in the session.
        assertEquals("Asha", next.getStringExtra("first_name"));
    }

    @Test
    public void aThirdAccountOnThisDeviceIsRefused() throws Exception {
        SliderActivity slider = Robolectric.buildActivity(SliderActivity.class).setup().get();
        // commit() writes synchronously, so the value 2 is in place before the tap below reads it.
        PreferenceManager.getDefaultSharedPreferences(slider).edit().putInt("accounts_created", 2).commit();
        slider.findViewById(R.id.tvSignUp).performClick();
        assertEquals(slider.getString(R.string.account_limit_message),
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tvMessage)).getText().toString());
        Intent next;
        // Drains every intent SliderActivity started and checks that none targets
        // NewSignUpActivity. An intent with no component is compared as null rather than
        // dereferenced.
        while ((next = shadowOf(slider).getNextStartedActivity()) != null)
            assertNotEquals(NewSignUpActivity.class.getName(), next.getComponent() == null ? null : next.getComponent().getClassName());
    }
}
