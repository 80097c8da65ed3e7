package com.valmerix.jobs;

import static com.valmerix.LocalServer.call;
import static com.valmerix.LocalServer.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.TextView;
import com.valmerix.LocalServer;
import com.valmerix.R;
import com.valmerix.ServerTest;
import com.valmerix.activity.HomeActivity;
import com.valmerix.activity.SliderActivity;
import com.valmerix.datamodels.UserData;
import com.valmerix.retrofit2.CommonParams;
import com.valmerix.retrofit2.RestClient;
import com.valmerix.util.UserSessionStore;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** J2: after signing out, SliderActivity offers "Continue as <name>" (the previous login on this device) and signs back in with it. */
@RunWith(RobolectricTestRunner.class)
public class ContinueAsTest extends ServerTest {

    @Test
    public void thePreviousLoginSignsBackInWithOneTap() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        UserData demo = call(RestClient.getNewApiInterface().signIn(new CommonParams.Builder().add("apiKey", "YOUR_API_KEY")
                .add("userName", "demo@example.com").add("Password", "demo123").build().getMap()));
        UserSessionStore session = new UserSessionStore(app);
        session.updateUserData(demo);
        // signing out (Edit profile): SignOut, then the session is cleared; the previous login stays
        call(RestClient.getNewApiInterface().signOut(new CommonParams.Builder().add("apiKey", "YOUR_API_KEY")
                .add("token", demo.getToken()).add("androidId", "").build().getMap()));
        session.clearUserData();

        SliderActivity slider = Robolectric.buildActivity(SliderActivity.class,
                new Intent(app, SliderActivity.class).putExtra("logout", true)).setup().get();
        idle(1500);
        assertEquals("Continue as " + demo.getName(), ((TextView) slider.findViewById(R.id.tvUserName)).getText().toString());
        slider.findViewById(R.id.cvContinue).performClick();
        idle(1000);

        assertEquals(demo.getToken(), session.getToken());
        Intent next = shadowOf(slider).getNextStartedActivity();
        while (next != null && !HomeActivity.class.getName().equals(next.getComponent() == null ? null : next.getComponent().getClassName()))
            next = shadowOf(slider).getNextStartedActivity();
        assertNotNull("home did not open", next);
        // the session goes on working
        UserData me = call(RestClient.getNewApiInterface().getUserInfo(new CommonParams.Builder().add("apiKey", "YOUR_API_KEY")
                .add("userid", demo.getUserId()).add("token", session.getToken()).build().getMap()));
        assertEquals("demo@example.com", me.getEmail());
    }
}
