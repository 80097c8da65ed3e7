/*
 * Checks that on a device without Google Play services LoginActivity hides its Google button, and
 * that a Facebook sign-in attempt ends in the fb_login_unsuccessful dialog with no stored user and
 * no next screen.
 */
package com.valmerix.jobs;

import static com.valmerix.LocalServer.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.TextView;
import com.valmerix.LocalServer;
import com.valmerix.R;
import com.valmerix.ServerTest;
import com.valmerix.activity.LoginActivity;
import com.valmerix.util.UserSessionStore;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Google and Facebook sign-in on LoginActivity, with no sign-in service on this device. */
@RunWith(RobolectricTestRunner.class)
public class SocialSignInTest extends ServerTest {

    @Test
    public void withoutASignInServiceTheUserIsToldAndStaysSignedOut() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // no Play services here: the code hides its Google button
        assertEquals(View.GONE, login.findViewById(R.id.cvGoogleButton).getVisibility());
        login.findViewById(R.id.cvFacebookButton).performClick();
        idle(1000);
        // The message is compared with the app's string resource, so the check holds in any
        // locale.
        assertEquals(login.getString(R.string.fb_login_unsuccessful),
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tvMessage)).getText().toString());
        assertNull(new UserSessionStore(login).getUserData());
        // A null here means the failed attempt started no activity at all.
        assertNull(shadowOf(login).getNextStartedActivity());
    }
}
