package com.valmerix.jobs;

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
 * J20: demo (read on each of the last three days) opens the study activity from the side menu and the streak detail
 * from the profile; days, minutes and the streak come from the stored time spent.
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
        AnalysisTest.signIn("demo@example.com", "demo123");
        Activity study = Robolectric.buildActivity(StudyActivity.class).setup().get();
        idle(2000);
        RecyclerView days = study.findViewById(R.id.rvStudy);
        View yesterday = days.getChildAt(0);
        assertEquals("Yesterday", text(yesterday, R.id.tvDayLabel));
        assertEquals(LocalDate.now().minusDays(1).format(DateTimeFormatter.ofPattern("dd MMM", Locale.US)), text(yesterday, R.id.tvDate));
        assertEquals("1", text(yesterday, R.id.tvDocCount));
        assertEquals(3, days.getAdapter().getItemCount());

        Activity streak = Robolectric.buildActivity(StreakDetailActivityNew.class).setup().get();
        idle(2000);
        assertEquals("Streak: 3 days  |  Learning days: 3", text(streak.getWindow().getDecorView(), R.id.tvSubTitle));
        ListView perDay = streak.findViewById(R.id.lvCustomList);
        assertEquals(LocalDate.now().minusDays(2) + ": 10 mins", perDay.getAdapter().getItem(2));
    }
}
