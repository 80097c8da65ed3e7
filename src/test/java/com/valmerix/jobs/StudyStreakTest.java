package com.valmerix.jobs;

import static com.valmerix.LocalServer.signIn;
import static com.valmerix.LocalServer.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.valmerix.LocalServer;
import com.valmerix.R;
import com.valmerix.ServerTest;
import com.valmerix.activity.StreakDetailActivityNew;
import com.valmerix.activity.StudyActivity;
import com.valmerix.sqlite.StreakContract;
import com.valmerix.start.AppStart;
import com.valmerix.util.AppUtils;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.Locale;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Ravi (read 4 and 2 days ago, took a test 5 days ago) opens the study activity from the side menu and the streak
 * detail from the profile; days, minutes and the streak come from the stored time spent and attempts. The streak
 * detail's calendar holds the last 28 days; a day opens the study activity for that day.
 */
@RunWith(RobolectricTestRunner.class)
public class StudyStreakTest extends ServerTest {

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    @Test
    public void studyDaysFromStoredReading() throws Exception {
        signIn("ravi@example.com", "ravi123");
        Activity study = Robolectric.buildActivity(StudyActivity.class).setup().get();
        idle(2000);
        RecyclerView days = study.findViewById(R.id.rvStudy);
        assertEquals(3, days.getAdapter().getItemCount());
        View twoDaysAgo = days.getChildAt(0);
        assertEquals(day(2, "dd MMM"), text(twoDaysAgo, R.id.tvDate));
        assertEquals("1", text(twoDaysAgo, R.id.tvDocCount));
        assertEquals("1", text(days.getChildAt(2), R.id.tvTestCount));
    }

    @Test
    public void streakCalendarOfTheLast28Days() throws Exception {
        signIn("ravi@example.com", "ravi123");
        Activity streak = Robolectric.buildActivity(StreakDetailActivityNew.class).setup().get();
        idle(2000);
        // no reading yesterday or today: the streak is broken
        assertEquals("Streak: 0 days  |  Learning days: 2", text(streak.getWindow().getDecorView(), R.id.tvSubTitle));
        // today first, one day back per cell, to 27 days ago; two days ago ravi read 2 minutes (a bar of 10 of 50)
        RecyclerView calendar = streak.findViewById(R.id.rvStreakCalendar);
        assertEquals(day(27, "d"), text(calendar.findViewHolderForAdapterPosition(27).itemView, R.id.dayText));
        View twoDaysAgo = calendar.findViewHolderForAdapterPosition(2).itemView;
        assertEquals(day(2, "d"), text(twoDaysAgo, R.id.dayText));
        assertEquals(10, ((ProgressBar) twoDaysAgo.findViewById(R.id.progressBar)).getProgress());
        twoDaysAgo.findViewById(R.id.dayContainer).performClick();
        Intent study = shadowOf(streak).getNextStartedActivity();
        assertEquals(StudyActivity.class.getName(), study.getComponent().getClassName());
        assertEquals(day(2, "yyyy-MM-dd"), study.getStringExtra("sdate"));
        assertEquals(day(2, "yyyy-MM-dd"), study.getStringExtra("edate"));
    }

    @Test
    public void aSkippedDayKeepsTheLongestStreakAndTheLearningDays() throws Exception {
        AppStart.providers();
        Context app = RuntimeEnvironment.getApplication();
        // ten minutes three and two days ago, none yesterday, ten minutes today
        AppUtils.Companion.updateStreak(app, day(3, "yyyy-MM-dd"), 600);
        AppUtils.Companion.updateStreak(app, day(2, "yyyy-MM-dd"), 600);
        AppUtils.Companion.updateStreak(app, day(0, "yyyy-MM-dd"), 600);
        try (Cursor today = app.getContentResolver().query(Uri.withAppendedPath(StreakContract.DailyStreaks.CONTENT_URI, day(0, "yyyy-MM-dd")),
                new String[]{"streak_count", "longest_streak", "total_learning_days"}, null, null, null)) {
            assertTrue(today.moveToFirst());
            assertEquals(1, today.getInt(0));
            assertEquals(2, today.getInt(1));
            assertEquals(3, today.getInt(2));
        }
    }

    private static String day(int daysAgo, String pattern) {
        return LocalDate.now().minusDays(daysAgo).format(DateTimeFormatter.ofPattern(pattern, Locale.US));
    }
}
