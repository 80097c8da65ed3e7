package com.valmerix.jobs;

import static com.valmerix.LocalServer.call;
import static com.valmerix.LocalServer.signIn;
import static com.valmerix.LocalServer.idle;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.res.Configuration;
import androidx.appcompat.app.AppCompatDelegate;
import com.valmerix.LocalServer;
import com.valmerix.R;
import com.valmerix.ServerTest;
import com.valmerix.activity.HomeActivity;
import com.valmerix.activity.SplashActivity;
import com.valmerix.datamodels.UserData;
import com.valmerix.start.AppStart;
import com.valmerix.ui.activities.EditProfileActivityKot;
import com.valmerix.util.AppUtils;
import com.valmerix.util.LocaleHelper;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Dark mode from the home drawer, the language from Edit profile (the app starts again from SplashActivity). */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest extends ServerTest {

    @After
    @Override
    public void endProcess() throws ReflectiveOperationException {
        super.endProcess();
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM);
    }

    @Test
    public void darkModeAndLanguage() throws Exception {
        AppStart.providers();
        UserData demo = signIn("demo@example.com", "demo123");
        Activity edit = Robolectric.buildActivity(EditProfileActivityKot.class).setup().get();
        edit.findViewById(R.id.cvChangeLanguage).performClick();
        Dialog language = ShadowDialog.getLatestDialog();
        language.findViewById(R.id.rbHindi).performClick();
        assertEquals("hi", LocaleHelper.getSavedLanguage(edit));
        assertEquals(SplashActivity.class.getName(), shadowOf(edit).getNextStartedActivity().getComponent().getClassName());

        // dark mode last: the mode change recreates every open screen
        Activity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        idle(1000);
        home = choose(home, R.id.rbYes);
        assertEquals("dark_mode_yes", AppUtils.Companion.getDarkMode(home));
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode());
        assertEquals(Configuration.UI_MODE_NIGHT_YES, night(home));
        assertEquals(Configuration.UI_MODE_NIGHT_NO, night(home = choose(home, R.id.rbNo)));
        RuntimeEnvironment.setQualifiers("+night"); // a dark device: System follows it
        assertEquals(Configuration.UI_MODE_NIGHT_YES, night(home = choose(home, R.id.rbFollowSystem)));
        RuntimeEnvironment.setQualifiers("+notnight"); // light again for the tests that follow
        choose(home, R.id.rbNo);
    }

    /** Picks a dark mode option from the drawer: HomeActivity.recreate opens Home again, returned here. */
    private static Activity choose(Activity home, int option) throws InterruptedException {
        home.findViewById(R.id.tvDarkMode).performClick();
        ShadowDialog.getLatestDialog().findViewById(option).performClick();
        idle(100); // the other screens still open are made again in the new mode
        return Robolectric.buildActivity(HomeActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
    }

    private static int night(Activity screen) {
        return screen.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
    }
}
