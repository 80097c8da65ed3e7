package com.valmerix.jobs;

import static com.valmerix.LocalServer.call;
import static com.valmerix.LocalServer.idle;
import static com.valmerix.LocalServer.signIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.widget.TextView;
import com.valmerix.R;
import com.valmerix.ServerTest;
import com.valmerix.activity.HomeActivity;
import com.valmerix.activity.SliderActivity;
import com.valmerix.datamodels.UserData;
import com.valmerix.retrofit2.CommonParams;
import com.valmerix.retrofit2.RestClient;
import com.valmerix.start.AppStart;
import com.valmerix.start.ShadowAdvertisingIdClient;
import com.valmerix.util.UserSessionStore;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * After the app's own sign-out the slider offers "Continue as <name>" and signs back in with it. The path the app
 * takes: Home's resume keeps the cleared session as the previous login, so the slider asks the server for the device's
 * last login by the advertising id that Home stored.
 */
@RunWith(RobolectricTestRunner.class)
public class ContinueAsTest extends ServerTest {

    @Test
    public void theDevicesLastLoginSignsBackInWithOneTap() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AppStart.providers();
        UserData demo = signIn("demo@example.com", "demo123");
        ActivityController<HomeActivity> home = Robolectric.buildActivity(HomeActivity.class).setup();
        idle(2000);
        String androidId = PreferenceManager.getDefaultSharedPreferences(app).getString("AndroidAdvertiserId", "");
        assertEquals(ShadowAdvertisingIdClient.ID, androidId);
        // signing out as Edit profile does: SignOut with the device's id, the session cleared, Home resumes
        call(RestClient.getNewApiInterface().signOut(new CommonParams.Builder().add("apiKey", "YOUR_API_KEY")
                .add("token", demo.getToken()).add("androidId", androidId).build().getMap()));
        UserSessionStore session = new UserSessionStore(app);
        session.clearUserData();
        home.pause().resume();
        idle(500);
        assertNull(session.getPreviousLogin());

        SliderActivity slider = Robolectric.buildActivity(SliderActivity.class,
                new Intent(app, SliderActivity.class).putExtra("logout", true)).setup().get();
        idle(1500);
        assertEquals("Continue as " + demo.getName(), ((TextView) slider.findViewById(R.id.tvUserName)).getText().toString());
        slider.findViewById(R.id.cvContinue).performClick();
        idle(1000);

        Intent next = shadowOf(slider).getNextStartedActivity();
        while (next != null && !HomeActivity.class.getName().equals(next.getComponent() == null ? null : next.getComponent().getClassName()))
            next = shadowOf(slider).getNextStartedActivity();
        assertNotNull("home did not open", next);
        // the new session works
        UserData me = call(RestClient.getNewApiInterface().getUserInfo(new CommonParams.Builder().add("apiKey", "YOUR_API_KEY")
                .add("userid", demo.getUserId()).add("token", session.getToken()).build().getMap()));
        assertEquals("demo@example.com", me.getEmail());
    }
}
