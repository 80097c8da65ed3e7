/*
 * Opens another user's profile the way the app does: ActivityNavigator builds the intent on a bare
 * host activity, and NewCompProfileActivity is launched from that intent. Each action is then
 * checked against the local server. Following changes the follower count, which is parsed from the
 * view, while reports, blocks and unblocks are confirmed through a toast or the server's stored
 * records. The menu helper returns every item title, so tests can watch the menu switch between
 * Block and Unblock as the server state changes. Sharing is checked by routing the shared text
 * back through AppUtils.routeUri and seeing it reopen the same profile.
 */
package com.valmerix.jobs;

import static com.valmerix.LocalServer.call;
import static com.valmerix.LocalServer.signIn;
import static com.valmerix.LocalServer.idle;
import static com.valmerix.LocalServer.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import com.valmerix.LocalServer;
import com.valmerix.R;
import com.valmerix.ServerTest;
import com.valmerix.datamodels.UserData;
import com.valmerix.fragment.TeacherCoursesFragment;
import com.valmerix.ui.activities.NewCompProfileActivity;
import com.valmerix.util.ActivityNavigator;
import com.valmerix.util.AppUtils;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Another user's profile, opened as ActivityNavigator opens it: follow and unfollow (server counts), report, the
 * viewed user's own lists; its overflow menu (block, unblock, share) and top results.
 */
@RunWith(RobolectricTestRunner.class)
public class ProfileTest extends ServerTest {

    private static int followers(Activity profile) {
        // Parses the follower label as a plain integer, so a formatted count, for example one with
        // separators or a suffix, would throw NumberFormatException.
        return Integer.parseInt(((TextView) profile.findViewById(R.id.tvFollowers)).getText().toString());
    }

    private static Activity openProfile(String userId) throws InterruptedException {
        // A plain Activity is enough as the host, because only the intent the navigator starts is
        // used.
        Activity people = Robolectric.buildActivity(Activity.class).setup().get();
        ActivityNavigator.INSTANCE.openProfile(people, userId);
        Intent open = shadowOf(people).getNextStartedActivity();
        Activity profile = Robolectric.buildActivity(NewCompProfileActivity.class, open).setup().get();
        idle(1500);
        return profile;
    }

    @Test
    public void followUnfollowAndReport() throws Exception {
        UserData neha = signIn("neha@example.com", "neha123");
        Activity profile = openProfile("3");
        TextView follow = profile.findViewById(R.id.tvFollow);
        assertEquals("Follow", follow.getText().toString());
        int before = followers(profile);

        follow.performClick();
        idle(1500);
        // One follow must raise the shown count by exactly one, for example from 7 to 8, and the
        // unfollow below must bring it back to 7.
        assertEquals(before + 1, followers(profile));
        assertEquals("Following", follow.getText().toString());
        follow.performClick();
        idle(1500);
        assertEquals(before, followers(profile));

        profile.findViewById(R.id.tvReport).performClick();
        Dialog report = ShadowDialog.getLatestDialog();
        ((EditText) report.findViewById(R.id.etComment)).setText("Shares answers during live tests");
        report.findViewById(R.id.tvSubmit).performClick();
        idle(1500);
        assertEquals("You have reported this user successfully", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void coursesAreTheViewedUsers() throws Exception {
        signIn("ravi@example.com", "ravi123");
        // The two lookups differ only in the viewed user id, so the list must follow the viewed
        // user and not the signed-in one.
        assertEquals("Network Theory", texts(openProfile("2").findViewById(R.id.rvEnrolledCourses)).trim());
        signIn("demo@example.com", "demo123");
        assertEquals("", texts(openProfile("4").findViewById(R.id.rvEnrolledCourses)).trim());
    }

    @Test
    public void teacherCoursesTabListsTheTeachersCourses() throws Exception {
        signIn("demo@example.com", "demo123");
        Bundle args = new Bundle();
        args.putString("userId", "2");
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().visible().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, TeacherCoursesFragment.newInstance(args)).commitNow();
        idle(1500);
        assertEquals(4, ((RecyclerView) host.findViewById(R.id.rvCourses)).getAdapter().getItemCount()); // Asha's four courses
    }

    /** Taps an item of the profile's overflow menu (an androidx PopupMenu, a list in a popup window); returns every item's title. */
    private static String pickFromMenu(Activity profile, int position) throws InterruptedException {
        profile.findViewById(R.id.ivMore).performClick();
        idle(200);
        // The popup menu is found as the application's latest popup window; its content is a
        // ListView whose adapter items are MenuItems.
        ListView list = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        StringBuilder titles = new StringBuilder();
        for (int i = 0; i < list.getAdapter().getCount(); i++) titles.append(((MenuItem) list.getAdapter().getItem(i)).getTitle()).append('\n');
        // performItemClick needs a row view, so one is built from the adapter at that position,
        // and the position is passed both as the position and as the id.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        idle(1500);
        // The titles were collected before the tap, so they show the menu as it was before the
        // chosen action took effect.
        return titles.toString().trim();
    }

    @Test
    public void blockUnblockShareAndTopResults() throws Exception {
        signIn("ravi@example.com", "ravi123");
        // Position 1 is Block here, and tapping it must leave a block for user 2 among the
        // server's stored blocks.
        assertEquals("Share\nBlock\nReport", pickFromMenu(openProfile("2"), 1));
        assertTrue(LocalServer.server().stored("blocks").contains("\"blockedUserId\":2"));
        Activity profile = openProfile("2");
        // A freshly opened profile now shows Unblock at the same position, and tapping it must
        // empty the stored blocks.
        assertEquals("Share\nUnblock\nReport", pickFromMenu(profile, 1));
        assertEquals("[]", LocalServer.server().stored("blocks"));
        // The same profile then shows Block again, and position 0 triggers the share.
        assertEquals("Share\nBlock\nReport", pickFromMenu(profile, 0));

        Intent share = shadowOf(profile).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        // The shared text is parsed as a URI and routed back through the app, which must open the
        // profile of user 2.
        AppUtils.routeUri(Uri.parse(share.getStringExtra(Intent.EXTRA_TEXT)), profile, "test");
        Intent opened = shadowOf(profile).getNextStartedActivity();
        assertEquals(NewCompProfileActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("2", opened.getStringExtra("user_id"));

        View top = profile.findViewById(R.id.rvTopResults);
        assertEquals("10/10\nNetwork Theory Test 1", texts(top).trim());
        top.findViewById(R.id.itemContainer).performClick();
        assertEquals("9001", shadowOf(profile).getNextStartedActivity().getStringExtra("quizId"));
    }
}
