/*
 * Opens LevelActivity with the extras its callers pass, then reads the points, level and streak
 * text built from the server's stored activity. It follows the screen's button on to
 * BadgesActivity and checks the counts that list shows. The second test signs in two users in
 * turn, so the session belongs to the last one while the level opened is the first user's. It then
 * checks that the counts handed to the badges screen belong to the viewed user.
 */
package com.valmerix.jobs;

import static com.valmerix.LocalServer.signIn;
import static com.valmerix.LocalServer.idle;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;
import android.widget.TextView;
import com.valmerix.LocalServer;
import com.valmerix.R;
import com.valmerix.ServerTest;
import com.valmerix.activity.BadgesActivity;
import com.valmerix.activity.LevelActivity;
import com.valmerix.datamodels.UserData;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Ravi opens his level from the profile analysis (the extras ProfileAnalysisFragment passes); points come from
 * his stored correct answers and reading time; his badges open from there.
 */
@RunWith(RobolectricTestRunner.class)
public class LevelTest extends ServerTest {

    /**
     * Reads a TextView by id from any activity; the id must name a TextView in that layout.
     */
    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void levelPointsAndBadgesFromStoredActivity() throws Exception {
        UserData ravi = signIn("ravi@example.com", "ravi123");
        Intent open = new Intent(RuntimeEnvironment.getApplication(), LevelActivity.class)
                .putExtra("userId", ravi.getUserId()).putExtra("LearningMinutes", 0);
        Activity level = Robolectric.buildActivity(LevelActivity.class, open).setup().get();
        idle(2000);
        // 3 correct answers in his test, 10 points each; 350 s read on two days
        assertEquals("For 3 correct answers", text(level, R.id.correctAnswersText));
        // 3 correct answers at 10 points each gives +30.
        assertEquals("+30", text(level, R.id.correctAnswersPoints));
        assertEquals("For 5 learning minutes", text(level, R.id.learningText));
        // The level label and its number are split by a line break.
        assertEquals("Level\n1", text(level, R.id.levelText));
        assertEquals("0 Time", text(level, R.id.threeStreakTimes)); // never 3 days in a row

        level.findViewById(R.id.tvStartLearning).performClick();
        Intent badges = shadowOf(level).getNextStartedActivity();
        assertEquals(BadgesActivity.class.getName(), badges.getComponent().getClassName());
        Activity list = Robolectric.buildActivity(BadgesActivity.class, badges).setup().get();
        ListView rows = list.findViewById(R.id.lvCustomList);
        // Rows 3 and 4 of the badge list are plain strings holding the test and document counts.
        assertEquals("Tests taken: 1", rows.getAdapter().getItem(3));
        assertEquals("Documents read: 2", rows.getAdapter().getItem(4));
    }

    @Test
    public void anotherUsersLevelShowsTheirBadgeCounts() throws Exception {
        String neha = String.valueOf(signIn("neha@example.com", "neha123").getUserId());
        signIn("ravi@example.com", "ravi123");
        // as NewProfileActivity opens the viewed user's level
        Intent open = new Intent(RuntimeEnvironment.getApplication(), LevelActivity.class)
                .putExtra("userId", neha).putExtra("isFromOtherProfile", true);
        Activity level = Robolectric.buildActivity(LevelActivity.class, open).setup().get();
        idle(2000);
        level.findViewById(R.id.tvStartLearning).performClick();
        // The counts reach BadgesActivity in a bundle extra named dd and are read from it here,
        // not from the list screen.
        Bundle counts = shadowOf(level).getNextStartedActivity().getBundleExtra("dd");
        assertEquals(0, counts.getInt("totalTests")); // Ravi's test and documents are not hers
        assertEquals(0, counts.getInt("totalDocs"));
    }
}
