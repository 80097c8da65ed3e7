/*
 * Drives a signed-in Home screen under Robolectric. The test signs in through the login form, then
 * builds HomeActivity from the intent that the login screen started. It then checks tab switching,
 * a tab and a drawer entry that launch other screens, and the two-press exit. Each launch is read
 * by popping the activity's next started intent, so the checks must stay in this order. The idle
 * calls after clicks give server replies time to land before views are read.
 */
package com.valmerix.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;
import androidx.viewpager.widget.ViewPager;
import com.google.android.material.tabs.TabLayout;
import com.valmerix.LocalServer;
import com.valmerix.R;
import com.valmerix.ServerTest;
import com.valmerix.activity.HomeActivity;
import com.valmerix.activity.JoinNewCourseActivity;
import com.valmerix.activity.LoginActivity;
import com.valmerix.activity.SubscriptionPaymentActivity;
import com.valmerix.start.AppStart;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Home: after sign-in the tabs switch (Profile shows the user), a drawer entry opens its screen, back asks before leaving. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest extends ServerTest {

    /**
     * Reads a TextView's current text by id. The id must name a TextView in the activity's layout,
     * or the cast or the lookup fails.
     */
    private static String text(HomeActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void tabsSwitchDrawerOpensAScreenAndBackAsksBeforeLeaving() throws Exception {
        // Runs the app-start provider setup before any screen is built, as each test here that
        // builds HomeActivity does first.
        AppStart.providers();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.etEmail)).setText("demo@example.com");
        ((EditText) login.findViewById(R.id.etPassword)).setText("demo123");
        login.findViewById(R.id.btnLogin).performClick();
        LocalServer.idle(2000);
        // Home is built from the exact intent the login screen started, so any extras the login
        // put on it reach HomeActivity.
        Intent home = shadowOf(login).getNextStartedActivity();
        HomeActivity activity = Robolectric.buildActivity(HomeActivity.class, home).setup().get();
        LocalServer.idle(4000);

        TabLayout tabs = activity.findViewById(R.id.tabs);
        ViewPager pager = activity.findViewById(R.id.pager);
        // Four tabs give indices 0 to 3; index 3 is used below as a launcher rather than as a
        // page.
        assertEquals(4, tabs.getTabCount());
        tabs.getTabAt(2).select();
        LocalServer.idle(2000);
        assertEquals(2, pager.getCurrentItem());
        assertEquals("Demo Student", text(activity, R.id.tvTitle));
        assertEquals("Demo Student", text(activity, R.id.tvUserName));
        // The pattern wants a three-letter month, a two-digit day and a four-digit year after
        // "Joined ... on".
        assertTrue(text(activity, R.id.tvJoiningDate).matches("Joined .* on \\w{3} \\d\\d, \\d{4}"));
        tabs.getTabAt(1).select();
        LocalServer.idle(2000);
        assertEquals(1, pager.getCurrentItem());
        tabs.getTabAt(0).select();
        LocalServer.idle(1000);
        assertEquals(0, pager.getCurrentItem());
        // not subscribed: the fourth tab offers the plans
        tabs.getTabAt(3).getCustomView().performClick();
        // A click on the fourth tab's custom view starts the plans screen; the pager index is not
        // checked after it.
        assertEquals(SubscriptionPaymentActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        // The drawer is opened with its nav button before the entry inside it is clicked.
        activity.findViewById(R.id.ivNavButton).performClick();
        activity.findViewById(R.id.tvJoinNewCourses).performClick();
        assertEquals(JoinNewCourseActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        // the first launch: back asks for a second press, which leaves
        activity.onBackPressed();
        assertEquals("Press once again to exit!", ShadowToast.getTextOfLatestToast());
        // The first press only shows the toast and leaves the activity running; the second press
        // finishes it.
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }
}
