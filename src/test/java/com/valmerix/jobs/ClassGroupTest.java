/*
 * Runs class flows through real screens against the local server. One user creates a class from
 * the class list's create row and gets an invite link; another joins by its token from Home; both
 * then read the ranked member list and the chat. Separate tests check three more things: the class
 * test list keeps only the last tapped row checked across view recycling, content picked in the
 * share screen comes back into the chat under its title, and a saved list emptied through the API
 * shows as empty after a refresh. classIntent() gives every class screen the same id and name
 * extras, while board() and chat() each build a fresh screen so they read the server's current
 * state.
 */
package com.valmerix.jobs;

import static com.valmerix.LocalServer.call;
import static com.valmerix.LocalServer.signIn;
import static com.valmerix.LocalServer.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import com.google.gson.Gson;
import com.valmerix.LocalServer;
import com.valmerix.R;
import com.valmerix.ServerTest;
import com.valmerix.activity.GroupChatActivity;
import com.valmerix.activity.HomeActivity;
import com.valmerix.adapter.ClassListAdapter;
import com.valmerix.adapter.ClassTestAdapter2;
import com.valmerix.datamodels.ClassGroupUsers;
import com.valmerix.datamodels.ClassTestList;
import com.valmerix.datamodels.MyAllClasses;
import com.valmerix.leaderboardgroupchat.InviteLinkActivity;
import com.valmerix.leaderboardgroupchat.LeaderBoardGroupActivity;
import com.valmerix.leaderboardgroupchat.SavedListFragment;
import com.valmerix.leaderboardgroupchat.ShareContentActivity;
import com.valmerix.retrofit2.CommonParams;
import com.valmerix.retrofit2.RestClient;
import com.valmerix.start.AppStart;
import com.valmerix.util.UserSessionStore;
import java.util.ArrayList;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.shadows.ShadowDialog;

/** A student creates a class, another joins by its invite token, both see its leaderboard (by points) and chat. */
@RunWith(RobolectricTestRunner.class)
public class ClassGroupTest extends ServerTest {


    /**
     * The id goes in both as the int classId and, as text, as chat_group_id, so classId 7 gives
     * the chat "7"; the group name is the same fixed text for any id.
     */
    private static Intent classIntent(Class<?> screen, int classId) {
        return new Intent(RuntimeEnvironment.getApplication(), screen).putExtra("classId", classId)
                .putExtra("ClassGroupName", "Machines Study Group").putExtra("chat_group_id", String.valueOf(classId))
                .putExtra("chat_group_name", "Machines Study Group");
    }

    /** The leaderboard as LeaderBoardGroupActivity shows it: member names, best first. */
    private static String board(int classId) throws InterruptedException {
        Activity screen = Robolectric.buildActivity(LeaderBoardGroupActivity.class, classIntent(LeaderBoardGroupActivity.class, classId)).setup().visible().get();
        idle(1500);
        RecyclerView members = screen.findViewById(R.id.rvMembers);
        StringBuilder names = new StringBuilder();
        // Position i is read from the i-th laid-out child, so every member row must be on screen.
        for (int i = 0; i < members.getAdapter().getItemCount(); i++)
            names.append(((TextView) members.getChildAt(i).findViewById(R.id.tvUserName)).getText()).append(';');
        return names.toString();
    }

    private static ListView chat(int classId, String send) throws InterruptedException {
        Activity screen = Robolectric.buildActivity(GroupChatActivity.class, classIntent(GroupChatActivity.class, classId)).setup().visible().get();
        idle(1500);
        // With send null the screen is only opened, so the caller reads the messages already
        // there.
        if (send != null) {
            ((EditText) screen.findViewById(R.id.etUserInput)).setText(send);
            screen.findViewById(R.id.tvSubmit).performClick();
            idle(1000);
        }
        return screen.findViewById(R.id.lvCustomList);
    }

    @Test
    public void classIsCreatedJoinedRankedAndChattedIn() throws Exception {
        AppStart.providers();
        signIn("demo@example.com", "demo123");
        // the class list's "create group" row (classId -1) and its dialog, as ClassListAdapter shows them
        Activity host = Robolectric.buildActivity(InviteLinkActivity.class).setup().get();
        ArrayList<MyAllClasses> rows = new ArrayList<>();
        // Only classId is set in the JSON, so Gson leaves the row's other fields at their
        // defaults.
        rows.add(new Gson().fromJson("{\"classId\":-1}", MyAllClasses.class));
        ClassListAdapter list = new ClassListAdapter(host, rows, (index, item) -> { });
        // A null convertView asks the adapter for a new row view, whose create button opens the
        // dialog read next.
        list.getView(0, null, new FrameLayout(host)).findViewById(R.id.tvCreateGroup).performClick();
        Dialog create = ShadowDialog.getLatestDialog();
        ((EditText) create.findViewById(R.id.classNameInput)).setText("Machines Study Group");
        create.findViewById(R.id.createButton).performClick();
        idle(1500);
        // Creating the class starts InviteLinkActivity from the host, and that intent carries the
        // new class id used by every later screen.
        Intent invite = shadowOf(host).getNextStartedActivity();
        assertEquals(InviteLinkActivity.class.getName(), invite.getComponent().getClassName());
        Activity inviteScreen = Robolectric.buildActivity(InviteLinkActivity.class, invite).setup().get();
        String link = ((TextView) inviteScreen.findViewById(R.id.tvInviteLink)).getText().toString();
        int classId = invite.getIntExtra("classId", 0);
        // The link is also the failure message, so a wrong link shows in the report.
        assertTrue(link, link.contains("/class/join/"));

        // ravi (a finished test) follows the link: Home gets its token, asks, and he joins
        signIn("ravi@example.com", "ravi123");
        // Home receives only the text after the last '/', so a link ending in '/class/join/abc'
        // passes "abc".
        Intent home = new Intent(RuntimeEnvironment.getApplication(), HomeActivity.class)
                .putExtra("token", link.substring(link.lastIndexOf('/') + 1));
        Robolectric.buildActivity(HomeActivity.class, home).setup().visible();
        idle(3000);
        // Of all dialogs shown so far, the last one holding a tvConfirm view is taken. reduce
        // keeps the latest, and get() fails the test if none was shown.
        ShadowDialog.getShownDialogs().stream().filter(d -> d.findViewById(R.id.tvConfirm) != null).reduce((a, b) -> b).get()
                .findViewById(R.id.tvConfirm).performClick();
        idle(1500);
        // ranked by the points their stored results give (ravi 35, demo 22), not by joining order
        assertEquals("Ravi Kumar;Demo Student;", board(classId));
        // Ravi's message is sent now so that the second user can read it below.
        chat(classId, "I can explain the induction motor test.");

        signIn("demo@example.com", "demo123");
        assertEquals("Ravi Kumar;Demo Student;", board(classId));
        ListView messages = chat(classId, null);
        // The class was created in this test, so the first chat row is Ravi's message, shown as
        // name, colon and text.
        assertEquals("Ravi Kumar: I can explain the induction motor test.", messages.getAdapter().getItem(0));
    }

    /** In the class test list only the row tapped last shows checked, also after the list is scrolled back. */
    @Test
    public void onlyTheTappedClassTestShowsChecked() throws Exception {
        // A bare Activity hosts the list here, and no sign-in is done.
        Activity host = Robolectric.buildActivity(Activity.class).setup().visible().get();
        ArrayList<ClassTestList> tests = new ArrayList<>();
        for (String name : new String[]{"Machines Test 1", "Machines Test 2"})
            tests.add(new Gson().fromJson("{\"name\":\"" + name + "\"}", ClassTestList.class));
        RecyclerView list = new RecyclerView(host);
        list.setLayoutManager(new LinearLayoutManager(host));
        list.setAdapter(new ClassTestAdapter2(host, tests, 0, null));
        host.setContentView(list); // a row fills the screen
        idle(500);
        // With one row filling the screen, child 0 is always the row at the current scroll
        // position: first Test 1, then Test 2 after scrolling.
        list.getChildAt(0).findViewById(R.id.itemLayout).performClick();
        list.scrollToPosition(1);
        idle(500);
        list.getChildAt(0).findViewById(R.id.itemLayout).performClick();
        // Scrolling back rebinds Test 1, so its unchecked state has to come from the adapter's
        // data and not from the recycled view that was last checked.
        list.scrollToPosition(0);
        idle(500);
        RadioButton first = list.getChildAt(0).findViewById(R.id.rbClassTest);
        assertEquals("Machines Test 1", first.getText().toString());
        assertFalse(first.isChecked());
    }

    @Test
    public void sharedContentShowsInTheChatByItsTitle() throws Exception {
        signIn("ravi@example.com", "ravi123");
        Activity chat = Robolectric.buildActivity(GroupChatActivity.class, classIntent(GroupChatActivity.class, 2)).setup().visible().get();
        idle(1500);
        chat.findViewById(R.id.tvAttach).performClick();
        // Attach starts ShareContentActivity for a result, and the same intent builds that screen
        // so it sees the chat's extras.
        Intent open = shadowOf(chat).getNextStartedActivityForResult().intent;
        Activity share = Robolectric.buildActivity(ShareContentActivity.class, open).setup().visible().get();
        idle(1500);
        RecyclerView recent = share.findViewById(R.id.recyclerView);
        // The first recent item's title is kept to compare with the chat line it produces.
        String title = ((TextView) recent.getChildAt(0).findViewById(R.id.tvTitle)).getText().toString();
        recent.getChildAt(0).findViewById(R.id.itemLayout).performClick();
        idle(1500);
        // Tapping an item finishes the share screen. Because the two activities were built
        // separately, receiveResult then hands its result to the chat with RESULT_OK and no data.
        assertTrue(share.isFinishing());
        shadowOf(chat).receiveResult(open, Activity.RESULT_OK, null);
        idle(1500);
        ListView messages = chat.findViewById(R.id.lvCustomList);
        // The shared item is appended as the last chat row, under the sender's name.
        assertEquals("Ravi Kumar: " + title, messages.getAdapter().getItem(messages.getCount() - 1));
    }

    @Test
    public void savedListEmptiedElsewhereShowsNoItemsAfterARefresh() throws Exception {
        signIn("demo@example.com", "demo123");
        // ShareContentActivity for class 2 hosts the tabs, and the saved tab is found among its
        // fragments.
        ShareContentActivity share = Robolectric.buildActivity(ShareContentActivity.class, classIntent(ShareContentActivity.class, 2)).setup().visible().get();
        idle(1500);
        View saved = null;
        for (Fragment tab : share.getSupportFragmentManager().getFragments())
            if (tab instanceof SavedListFragment) saved = tab.getView();
        RecyclerView list = saved.findViewById(R.id.recyclerView);
        assertEquals(1, list.getAdapter().getItemCount());

        // demo removes his saved page and test on the website, then pulls the list down
        CommonParams params = new CommonParams.Builder().add("apiKey", "YOUR_API_KEY")
                .add("token", new UserSessionStore(share).getToken()).build();
        // The same parameter map is reused; each pass only replaces ContentId.
        for (String id : new String[]{"5004", "9002"}) {
            params.getMap().put("ContentId", id);
            call(RestClient.getNewApiInterface().removeFromSavedList(params.getMap()));
        }
        SwipeRefreshLayout swipe = saved.findViewById(R.id.swipeRefreshLayout);
        // The private listener field is read by reflection and called directly, which is what a
        // pull-down gesture would trigger.
        ReflectionHelpers.<SwipeRefreshLayout.OnRefreshListener>getField(swipe, "mListener").onRefresh();
        idle(1500);
        assertEquals(0, list.getAdapter().getItemCount());
        // Beyond the zero count, the tab's text must show the no-saved-items string.
        assertTrue(LocalServer.texts(saved).contains(share.getString(R.string.no_saved_items)));

        // Both items are saved again, each with its own Type, so the server's saved list ends as
        // it began.
        params.getMap().put("ContentId", "5004");
        params.getMap().put("Type", "1");
        call(RestClient.getNewApiInterface().addToSavedList(params.getMap()));
        params.getMap().put("ContentId", "9002");
        params.getMap().put("Type", "3");
        call(RestClient.getNewApiInterface().addToSavedList(params.getMap()));
    }
}
