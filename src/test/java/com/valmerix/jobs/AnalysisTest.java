/*
 * Drives the analysis screen end to end. A seeded user signs in, BaseFragActivity opens on the
 * analysis, and the test reads the figures and weak topics from the views. chooseTime opens the
 * time-filter dialog and picks one radio option. The test checks that yesterday shows the empty
 * view and that 7 days restores the figures. Tapping the second course row then switches the page
 * to that course's analysis.
 */
package com.valmerix.jobs;

import static com.valmerix.LocalServer.call;
import static com.valmerix.LocalServer.signIn;
import static com.valmerix.LocalServer.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.valmerix.LocalServer;
import com.valmerix.R;
import com.valmerix.ServerTest;
import com.valmerix.ui.fragments.BaseFragActivity;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * Ravi (one finished test, two items read) opens the analysis from the side menu (BaseFragActivity hosting
 * AnalysisFragNewKot); the figures and weak topics come from his stored attempt; then he filters by time and by course.
 */
@RunWith(RobolectricTestRunner.class)
public class AnalysisTest extends ServerTest {


    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * Reads only the rows RecyclerView has laid out, in screen order, so rows outside the visible
     * area are missed.
     */
    private static List<String> texts(RecyclerView list, int id) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++)
            out.add(((TextView) list.getChildAt(i).findViewById(id)).getText().toString());
        return out;
    }

    /**
     * The filter row opens a dialog, which is fetched as the latest one. The two waits let the
     * dialog show and then let the refreshed figures load.
     */
    private static void chooseTime(Activity a, int radio) throws InterruptedException {
        a.findViewById(R.id.rlAllTimeFilter).performClick();
        idle(500);
        ShadowDialog.getLatestDialog().findViewById(radio).performClick();
        idle(2000);
    }

    @Test
    public void analysisFromStoredAttemptsFilteredByTimeAndCourse() throws Exception {
        signIn("ravi@example.com", "ravi123");
        Activity a = Robolectric.buildActivity(BaseFragActivity.class).setup().get();
        // Three seconds of waiting let the stored attempt and the lists load before any view is
        // read.
        idle(3000);
        // 3 right, 1 wrong, 1 left blank of 5
        assertEquals("75%", text(a, R.id.accuNumTitleHeadTv));
        // Attempted is 3 right plus 1 wrong, so 4 of 5. The 75% above is 3 right out of those 4.
        assertEquals("4/5", text(a, R.id.attemptPercTv));
        assertEquals("2", text(a, R.id.noOfDocViewedTv));
        // weak topics, weakest first: the skipped question's topic, then the one with the wrong answer
        RecyclerView topics = a.findViewById(R.id.rvWeakTopicsNew);
        assertEquals(List.of("Thevenin's theorem", "Ohm's law"), texts(topics, R.id.tvTopicName));
        // The second row is the wrongly answered topic: 1 of its 2 questions was incorrect.
        assertEquals("Incorrect: 1/2", texts(topics, R.id.tvIncorrect).get(1));

        chooseTime(a, R.id.radio_yesterday); // the attempt is 5 days old
        assertEquals(View.VISIBLE, a.findViewById(R.id.nodataView).getVisibility());
        assertTrue(text(a, R.id.messageText).endsWith("You have not attempted any tests yesterday"));
        chooseTime(a, R.id.radio_7days);
        assertEquals("7 days", text(a, R.id.acpAlltime));
        assertEquals(View.GONE, a.findViewById(R.id.nodataView).getVisibility());
        // With a 7-day window the 5-day-old attempt counts again, so accuracy returns to 75%.
        assertEquals("75%", text(a, R.id.accuNumTitleHeadTv));

        RecyclerView courses = a.findViewById(R.id.tabAnaylContent);
        // Child 1 is the second course row, and its itemContainer takes the click.
        courses.getChildAt(1).findViewById(R.id.itemContainer).performClick();
        idle(2000);
        assertEquals("Network Theory course analysis", text(a, R.id.pageTitleTv));
        // The read count and the total sit in separate views; joined, they must read 1/5.
        assertEquals("1/5", text(a, R.id.readDocAndVIdeoCountTv) + text(a, R.id.totalDOcANdVIdeoCountTv));
    }
}
