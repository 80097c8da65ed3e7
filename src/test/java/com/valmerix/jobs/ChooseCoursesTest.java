/*
 * Exercises course enrolment across several screens against the backend replacement. Each test
 * signs in a user enrolled in nothing and drives JoinNewCourseActivity by tapping visible texts
 * through tap and find. It then follows the started intents to HomeActivity. It checks both the
 * server's course list, through enrolledCourses, and what home shows. The first test also leaves a
 * category through LeaveCategoryActivity and relaunches through SplashActivity. The second parks
 * an invite link in preferences and checks that it is routed after enrolling.
 */
package com.valmerix.jobs;

import static com.valmerix.LocalServer.idle;
import static com.valmerix.LocalServer.call;
import static com.valmerix.LocalServer.signIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.preference.PreferenceManager;
import com.valmerix.LocalServer;
import com.valmerix.R;
import com.valmerix.ServerTest;
import com.valmerix.activity.HomeActivity;
import com.valmerix.activity.JoinNewCourseActivity;
import com.valmerix.activity.LeaveCategoryActivity;
import com.valmerix.activity.SplashActivity;
import com.valmerix.datamodels.Course;
import com.valmerix.datamodels.CourseDictionary;
import com.valmerix.datamodels.UserData;
import com.valmerix.retrofit2.APIError;
import com.valmerix.retrofit2.CommonParams;
import com.valmerix.retrofit2.ResponseResolver;
import com.valmerix.retrofit2.RestClient;
import com.valmerix.start.AppStart;
import com.valmerix.util.UserDataRepository;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A user enrolled in nothing picks two courses, enrols, lands on home showing them, then leaves one category, gone when the app is opened again. */
@RunWith(RobolectricTestRunner.class)
public class ChooseCoursesTest extends ServerTest {

    /**
     * Asks the server, not the app's stored data, which courses the user holds. It collects the
     * purchased titles in the order returned, using the id and token from the sign-in reply.
     */
    private static List<String> enrolledCourses(UserData user) throws InterruptedException {
        CommonParams params = new CommonParams.Builder().add("apiKey", "YOUR_API_KEY").add("UserId", user.getUserId())
                .add("ShowCourseProgress", 0).add("token", user.getToken()).build();
        CourseDictionary d = call(RestClient.getNewApiInterface().getEnrolledCourses(params.getMap()));
        List<String> titles = new ArrayList<>();
        for (Course c : d.getPurchasedCourses()) titles.add(c.getTitle());
        return titles;
    }

    /** Clicks the shown view with this text, or its nearest clickable parent. */
    private static void tap(View root, String text) throws InterruptedException {
        // A text that is missing or hidden fails here with the text in the message, before any
        // click.
        View v = find(root, text);
        assertNotNull("no view shows \"" + text + "\"", v);
        while (!v.isClickable()) v = (View) v.getParent();
        v.performClick();
        // 800 ms lets the click's screen change or request settle before the next tap.
        idle(800);
    }

    private static View find(View v, String text) {
        // Hidden subtrees are skipped whole, so a text that exists only in a gone or invisible
        // view counts as absent.
        if (!v.isShown()) return null;
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) return v;
        // Searches depth-first with children in index order. The first match wins, so with
        // duplicate texts the one earlier in the tree is returned.
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View found = find(((ViewGroup) v).getChildAt(i), text);
            if (found != null) return found;
        }
        return null;
    }

    /** Home as the app opens it (after enrolling, or SplashActivity on a restart), once its Learn tab has loaded. */
    private static View openHome(Intent intent) throws InterruptedException {
        // visible() attaches the window, so views can report isShown true; find depends on that.
        Activity home = Robolectric.buildActivity(HomeActivity.class, intent).setup().visible().get();
        // Four seconds let the Learn tab load before home is searched.
        idle(4000);
        return home.getWindow().getDecorView();
    }

    @Test
    public void pickTwoCoursesEnrolThenLeaveOne() throws Exception {
        AppStart.providers();
        CommonParams params = new CommonParams.Builder().add("apiKey", "YOUR_API_KEY").add("userName", "neha@example.com")
                .add("Password", "neha123").build();
        // Signing in through call and storing the user separately lets isShowCourses be checked
        // before the user is saved. LocalServer.signIn would do both at once.
        UserData user = call(RestClient.getNewApiInterface().signIn(params.getMap()));
        assertFalse(user.isShowCourses());
        // Stored as a login would store it, so the screens below see a signed-in user with this
        // token.
        new UserDataRepository(RuntimeEnvironment.getApplication()).updateUserData(user);

        // as NewSignUpActivity opens it for a new user
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), JoinNewCourseActivity.class)
                .putExtra("first_name", "Neha").putExtra("is_first_time", true);
        // is_first_time true, as for a brand-new account.
        Activity join = Robolectric.buildActivity(JoinNewCourseActivity.class, intent).setup().visible().get();
        idle(1500);
        View root = join.getWindow().getDecorView(), proceed = join.findViewById(R.id.tvProceed);
        tap(root, "Engineering Entrance");
        tap(root, "Electrical Engineering");
        // Opening a category and then a branch picks no course, so proceed stays hidden.
        assertEquals("nothing picked: no way on", View.GONE, proceed.getVisibility());
        // One course is picked in each of two branches: Network Theory, then Signals and Systems
        // after switching branch.
        tap(root, "Network Theory");
        tap(root, "Electronics & Communication");
        tap(root, "Signals and Systems");
        assertEquals(View.VISIBLE, proceed.getVisibility());
        proceed.performClick();
        // Three seconds let the enrolment request answer and the next screen start.
        idle(3000);
        // getNextStartedActivity removes one started intent per call, so this loop skips any
        // others until home. Null after the last one means home was never started.
        Intent next = shadowOf(join).getNextStartedActivity();
        while (next != null && !HomeActivity.class.getName().equals(next.getComponent().getClassName()))
            next = shadowOf(join).getNextStartedActivity();
        assertNotNull("enrolment did not open home", next);
        List<String> enrolled = enrolledCourses(user);
        // The server must hold exactly the two picked courses, no more.
        assertEquals(2, enrolled.size());
        assertTrue(enrolled.contains("Network Theory") && enrolled.contains("Signals and Systems"));
        // Home is built from the very intent that enrolment produced, so any extras it carries
        // reach home.
        View home = openHome(next);
        assertNotNull(find(home, "Network Theory"));
        assertNotNull(find(home, "Signals and Systems"));

        // the drawer's "Change your exam/class" screen opens LeaveCategoryActivity this way
        Activity leave = Robolectric.buildActivity(LeaveCategoryActivity.class).setup().visible().get();
        idle(1500);
        // Picks the category that holds Signals and Systems; after Continue, only Network Theory
        // must remain on the server.
        tap(leave.getWindow().getDecorView(), "Electronics & Communication");
        leave.findViewById(R.id.btnContinue).performClick();
        idle(1500);
        assertEquals(List.of("Network Theory"), enrolledCourses(user));
        // opened again from the launcher: SplashActivity goes to home, which shows one course
        Activity splash = Robolectric.buildActivity(SplashActivity.class,
                join.getPackageManager().getLaunchIntentForPackage(join.getPackageName())).setup().get();
        Intent reopened = null;
        // Up to 100 rounds of 100 ms, about 10 s, for SplashActivity to choose where to go.
        for (int i = 0; i < 100 && reopened == null; i++) {
            idle(100);
            reopened = shadowOf(splash).getNextStartedActivity();
        }
        assertEquals(HomeActivity.class.getName(), reopened.getComponent().getClassName());
        home = openHome(reopened);
        assertNotNull(find(home, "Network Theory"));
        // find returns null for views that are absent and for views that are hidden, so this
        // checks that the course is not on screen.
        assertNull(find(home, "Signals and Systems"));
    }

    @Test
    public void signedInUserWithNoCoursesPicksOneThenTheParkedInviteLinkIsRouted() throws Exception {
        AppStart.providers();
        // nanoTime makes the address new on every run, so the sign-up never meets an existing
        // account.
        String email = "n" + System.nanoTime() + "@example.com";
        // The reply is not used; call still fails the test if sign-up returns an error.
        call(RestClient.getNewApiInterface().signUp(new CommonParams.Builder().add("apiKey", "YOUR_API_KEY")
                .add("FullName", "Nia Das").add("Email", email).add("Password", "nia123").build().getMap()));
        UserData user = signIn(email, "nia123");
        assertFalse(user.isShowCourses());
        // an invite link opened before signing in, parked by SplashActivity
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("clicked_link", "http://127.0.0.1/class/join/join-ee-study-group").apply();

        // as LoginActivity (and SplashActivity) open it for a signed-in user enrolled in nothing
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), JoinNewCourseActivity.class).putExtra("first_name", "Nia");
        // No is_first_time extra, as for a returning signed-in user.
        Activity join = Robolectric.buildActivity(JoinNewCourseActivity.class, intent).setup().visible().get();
        idle(1500);
        View root = join.getWindow().getDecorView();
        tap(root, "Engineering Entrance");
        tap(root, "Electronics & Communication");
        tap(root, "Signals and Systems");
        // Clicked without checking visibility; one picked course is enough to go on.
        join.findViewById(R.id.tvProceed).performClick();
        idle(3000);
        // the last started first: the routed link, then home
        Intent link = shadowOf(join).getNextStartedActivity(), home = shadowOf(join).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
        // The token extra is the last path segment of the parked link.
        assertEquals("join-ee-study-group", link.getStringExtra("token"));
        // Only the single course picked here may be enrolled.
        assertEquals(List.of("Signals and Systems"), enrolledCourses(user));
        // Opening the home intent from the pair confirms that the new course shows on the Learn
        // tab.
        assertNotNull(find(openHome(home), "Signals and Systems"));
    }
}
