/*
 * Exercises the class screen's member menu and rename against the local server, signing in as
 * three users in turn within one test. open() builds the screen for class 1 and waits. pick() taps
 * a member row, then the labelled item in the dialog that appears. board() turns the member list
 * into one semicolon-separated string. The steps depend on their order: the promotion and removal
 * made by the first user are the server state that the later two sign-ins see.
 */
package com.valmerix.jobs;

import static com.valmerix.LocalServer.idle;
import static com.valmerix.LocalServer.signIn;
import static com.valmerix.LocalServer.texts;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.MenuItem;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.valmerix.LocalServer;
import com.valmerix.R;
import com.valmerix.ServerTest;
import com.valmerix.leaderboardgroupchat.LeaderBoardGroupActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The class screen's member menu (make admin, remove), rename, and the server's refusals, seen by owner, admin and removed member. */
@RunWith(RobolectricTestRunner.class)
public class ClassAdminTest extends ServerTest {

    /** EE Study Group's screen as Home opens it. */
    private static Activity open() throws InterruptedException {
        // setup() runs create, start and resume, and visible() attaches the window so the member
        // list lays out its rows; pick() and board() read those rows as children.
        Activity screen = Robolectric.buildActivity(LeaderBoardGroupActivity.class, new Intent(RuntimeEnvironment.getApplication(), LeaderBoardGroupActivity.class)
                .putExtra("classId", 1).putExtra("ClassGroupName", "EE Study Group")).setup().visible().get();
        idle(1500);
        return screen;
    }

    /** Taps the member's name, then the menu item with that label. */
    private static void pick(Activity screen, String member, String label) throws InterruptedException {
        RecyclerView members = screen.findViewById(R.id.rvMembers);
        // Only laid-out rows are children, so a member must be on screen to be tapped; the loop
        // does not stop at a match, so every row with that name is clicked.
        for (int i = 0; i < members.getChildCount(); i++) {
            TextView name = members.getChildAt(i).findViewById(R.id.tvUserName);
            if (name.getText().toString().equals(member)) name.performClick();
        }
        // The menu is the most recently shown AlertDialog, and its adapter items are MenuItem
        // objects, so each label is matched against an item's title.
        ListView menu = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        for (int i = 0; i < menu.getCount(); i++)
            if (((MenuItem) menu.getAdapter().getItem(i)).getTitle().toString().equals(label)) menu.performItemClick(null, i, i);
        idle(1500);
    }

    private static String board(Activity screen) {
        // Newlines in the list's text become ';', so the whole list compares as one string; for
        // example, two rows give 'Admin;Asha Rao;Admin;Ravi Kumar;'.
        return texts(screen.findViewById(R.id.rvMembers)).replace('\n', ';');
    }

    @Test
    public void ownerManagesMembersAdminRenamesServerRefuses() throws Exception {
        signIn("teacher@example.com", "teach123");
        Activity owner = open();
        pick(owner, "Ravi Kumar", "Make admin");
        pick(owner, "Demo Student", "Remove from class");
        // Demo Student is gone, and Ravi Kumar's row shows Admin like the first row.
        assertEquals("Admin;Asha Rao;Admin;Ravi Kumar;", board(owner));

        signIn("ravi@example.com", "ravi123");
        Activity admin = open();
        admin.findViewById(R.id.tvRename).performClick();
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.classNameInput)).setText("EE Study Circle");
        ShadowDialog.getLatestDialog().findViewById(R.id.createButton).performClick();
        idle(1500);
        assertEquals("EE Study Circle", ((TextView) admin.findViewById(R.id.tvClassName)).getText().toString());
        pick(admin, "Asha Rao", "Remove from class");
        // Removing Asha Rao is refused with this message, and the next assertion shows the list is
        // unchanged.
        assertEquals("This user cannot be removed", ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString());
        assertEquals("Admin;Asha Rao;Admin;Ravi Kumar;", board(admin));

        signIn("demo@example.com", "demo123");
        Activity removed = open();
        // A removed member gets an empty list and a refusal dialog instead of the class.
        assertEquals("", board(removed));
        assertEquals("You are not a member of this class", ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString());
    }
}
