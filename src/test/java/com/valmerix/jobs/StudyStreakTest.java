package com.valmerix.jobs;

import static com.valmerix.LocalServer.signIn;
import static com.valmerix.LocalServer.idle;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.valmerix.LocalServer;
import com.valmerix.R;
import com.valmerix.activity.StreakDetailActivityNew;
import com.valmerix.activity.StudyActivity;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.Locale;
import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * J20: ravi (read 4 and 2 days ago, took a test 5 days ago) opens the study activity from the side menu and the streak
 * detail from the profile; days, minutes and the streak come from the stored time spent and attempts.
 */
@RunWith(RobolectricTestRunner.class)
public class StudyStreakTest {

    @BeforeClass
    public static void server() {
        LocalServer.start();
    }

    @After
    public void endProcess() throws ReflectiveOperationException {
        LocalServer.endProcess();
    }

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    @Test
    public void studyDaysAndStreakFromStoredReading() throws Exception {
        signIn("ravi@example.com", "ravi123");
        Activity study = Robolectric.buildActivity(StudyActivity.class).setup().get();
        idle(2000);
        RecyclerView days = study.findViewById(R.id.rvStudy);
        assertEquals(3, days.getAdapter().getItemCount());
        View twoDaysAgo = days.getChildAt(0);
        assertEquals(day(2, "dd MMM"), text(twoDaysAgo, R.id.tvDate));
        assertEquals("1", text(twoDaysAgo, R.id.tvDocCount));
        assertEquals("1", text(days.getChildAt(2), R.id.tvTestCount));

        Activity streak = Robolectric.buildActivity(StreakDetailActivityNew.class).setup().get();
        idle(2000);
        // no reading yesterday or today: the streak is broken
        assertEquals("Streak: 0 days  |  Learning days: 2", text(streak.getWindow().getDecorView(), R.id.tvSubTitle));
        ListView perDay = streak.findViewById(R.id.lvCustomList);
        assertEquals(day(2, "yyyy-MM-dd") + ": 2 mins", perDay.getAdapter().getItem(2));
    }

    private static String day(int daysAgo, String pattern) {
        return LocalDate.now().minusDays(daysAgo).format(DateTimeFormatter.ofPattern(pattern, Locale.US));
    }
}
