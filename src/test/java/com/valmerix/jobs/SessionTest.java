/*
 * Starts the app from its launcher intent with a session already saved and expects SplashActivity
 * to forward to HomeActivity. It then sends a user-info request carrying that same token through
 * ResponseResolver and expects the app to open SplashActivity and empty the session store. Both
 * screen changes happen asynchronously, so both checks go through nextStarted, which polls for the
 * next started activity.
 */
package com.valmerix.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import com.google.gson.Gson;
import com.valmerix.ServerTest;
import com.valmerix.activity.HomeActivity;
import com.valmerix.activity.LoginActivity;
import com.valmerix.activity.SplashActivity;
import com.valmerix.datamodels.UserData;
import com.valmerix.retrofit2.APIError;
import com.valmerix.retrofit2.CommonParams;
import com.valmerix.retrofit2.ResponseResolver;
import com.valmerix.retrofit2.RestClient;
import com.valmerix.util.UserSessionStore;
import java.time.Duration;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Session upkeep: a start with a stored session goes past SliderActivity; a 401 signs the user out back to SplashActivity. */
@RunWith(RobolectricTestRunner.class)
public class SessionTest extends ServerTest {

    /**
     * Polls up to 1000 times. Each round sleeps 10 ms of real time so work on other threads can
     * finish, then runs the main looper 20 ms ahead; that is at most about 10 s of sleeping before
     * the assertion fails. getNextStartedActivity removes the intent it returns, so a later call
     * sees only later starts.
     */
    private static Intent nextStarted(Activity activity) throws InterruptedException {
        Intent next = null;
        for (int i = 0; i < 1000 && next == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            next = shadowOf(activity).getNextStartedActivity();
        }
        assertNotNull("nothing started", next);
        return next;
    }

    @Test
    public void storedSessionStartsPastTheSliderAndA401SignsOut() throws Exception {
        // Saved before SplashActivity is built, so that its startup finds a stored session.
        UserData stale = new Gson().fromJson("{\"userId\":1,\"name\":\"Demo User\",\"token\":\"no-longer-valid\",\"showCourses\":true}", UserData.class);
        new UserSessionStore(RuntimeEnvironment.getApplication()).updateUserData(stale);
        // Uses the package's launcher intent, the same one a home-screen tap sends.
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        Activity splash = Robolectric.buildActivity(SplashActivity.class, launch).setup().get();
        assertEquals(HomeActivity.class.getName(), nextStarted(splash).getComponent().getClassName());

        LoginActivity screen = Robolectric.buildActivity(LoginActivity.class).setup().get();
        CommonParams params = new CommonParams.Builder().add("apiKey", "YOUR_API_KEY").add("token", stale.getToken()).build();
        // Both callbacks do nothing, so the sign-out and the start of SplashActivity checked below
        // can only come from ResponseResolver's own handling of the response for this token.
        RestClient.getNewApiInterface().getUserInfo(params.getMap()).enqueue(new ResponseResolver<UserData>(screen, "GetUserInfo") {
            @Override
            public void success(UserData response) {
            }

            @Override
            public void failure(APIError error) {
            }
        });
        assertEquals(SplashActivity.class.getName(), nextStarted(screen).getComponent().getClassName());
        assertNull(new UserSessionStore(screen).getUserData());
    }
}
