/*
 * Runs the app's start path under Robolectric. It confirms the application class and that the
 * manifest's launcher is SplashActivity, then builds that activity from the real launch intent. It
 * polls until the activity starts another screen, checks that this screen is SliderActivity, and
 * checks that SliderActivity is still open after half a second of main-looper time.
 */
package com.valmerix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import com.valmerix.activity.SliderActivity;
import com.valmerix.activity.SplashActivity;
import java.time.Duration;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The first path: the launcher starts SplashActivity in MyApplication; with no session stored it opens SliderActivity. */
@RunWith(RobolectricTestRunner.class)
public class AppLaunchTest extends ServerTest {

    @Test
    public void launcherOpensSplashThenSliderForASignedOutUser() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        assertEquals(MyApplication.class, app.getClass());
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertNotNull(launch);
        // The launcher is read from the manifest rather than named, so a change to the launcher
        // entry fails here.
        Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        assertEquals(SplashActivity.class, launcher);
        Activity splash = Robolectric.buildActivity(launcher, launch).setup().get();
        Intent next = null;
        // Each of up to 1000 rounds sleeps 10 ms and runs 20 ms of looper time, about 20 s of
        // simulated time in all. This lets Splash's background and delayed work finish, and the
        // loop stops as soon as an intent is started.
        for (int i = 0; i < 1000 && next == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            next = shadowOf(splash).getNextStartedActivity();
        }
        assertNotNull("SplashActivity started nothing", next);
        assertEquals(SliderActivity.class.getName(), next.getComponent().getClassName());
        SliderActivity slider = Robolectric.buildActivity(SliderActivity.class, next).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        // A screen that closed itself right after setup would report isFinishing true.
        assertEquals(false, slider.isFinishing());
    }
}
