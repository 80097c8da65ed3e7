/*
 * Builds the 28 dates ending today in the API date format, then makes two independent calls: one
 * for today's streak summary and one for the whole range. The range response is indexed by date
 * for the 7-column calendar grid. Each callback stops early when the activity is finishing or the
 * body is null, and failures leave the views as they were.
 */
package com.valmerix.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.valmerix.R;
import com.valmerix.adapter.StreakAdapter;
import com.valmerix.constant.DateFormats;
import com.valmerix.datamodels.DailyStreakData;
import com.valmerix.datamodels.WeeklyStreak;
import com.valmerix.retrofit2.APIError;
import com.valmerix.retrofit2.CommonParams;
import com.valmerix.retrofit2.ResponseResolver;
import com.valmerix.retrofit2.RestClient;
import com.valmerix.util.UserSessionStore;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The learning streak: current streak and total learning days from today's DailyStreakData, and a
 * calendar of the last 28 days (StreakAdapter) from one GetStreakUserData call for those days.
 */
public class StreakDetailActivityNew extends AppCompatActivity {
    /**
     * Length of the calendar window; today's date sits at index DAYS - 1.
     */
    private static final int DAYS = 28;
    private TextView summaryText;
    private RecyclerView calendarView;
    private UserSessionStore userSession;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_streak_detail_new);
        userSession = new UserSessionStore(this);
        ((TextView) findViewById(R.id.tvTitle)).setText(R.string.act_streak);
        summaryText = findViewById(R.id.tvSubTitle);
        calendarView = findViewById(R.id.rvStreakCalendar);
        // 7 columns, so the 28 days fill exactly 4 rows.
        calendarView.setLayoutManager(new GridLayoutManager(this, 7));

        // oldest first; StreakAdapter binds the list in reverse, so today is the first cell
        List<String> dates = new ArrayList<>();
        Calendar calendar = Calendar.getInstance();
        // Steps back 27 days so that the 28th date added is today; if today is the 28th of a
        // month, the first date is the 1st.
        calendar.add(Calendar.DAY_OF_YEAR, 1 - DAYS);
        // The calendar advances one day after each date is formatted, giving 28 consecutive days.
        for (int day = 0; day < DAYS; day++) {
            dates.add(DateFormats.apiDateFormat.format(calendar.getTime()));
            calendar.add(Calendar.DAY_OF_YEAR, 1);
        }
        // The last entry is today, so the summary asks for today's numbers.
        loadSummary(dates.get(DAYS - 1));
        // Both requests are in flight at once; neither waits for the other, and either may finish
        // first.
        loadCalendar(dates);
    }

    private void loadCalendar(final List<String> dates) {
        CommonParams commonParams = new CommonParams.Builder()
                .add("token", userSession.getToken())
                .add("apiKey", "YOUR_API_KEY")
                .add("startDate", dates.get(0))
                .add("endDate", dates.get(DAYS - 1))
                .build();
        RestClient.getNewApiInterface().getStreakDataForDates(commonParams.getMap())
                .enqueue(new ResponseResolver<ArrayList<WeeklyStreak>>(this, "GetStreakUserData", commonParams.toString()) {
                    @Override
                    public void success(ArrayList<WeeklyStreak> response) {
                        // The isFinishing check keeps a closing screen from getting an adapter; a
                        // null body leaves the grid empty.
                        if (isFinishing() || response == null) return;
                        // Keyed by date string so the adapter can look up each of the 28 dates; a
                        // date without a record has no key, and a repeated date keeps the later
                        // record.
                        Map<String, WeeklyStreak> streaks = new HashMap<>();
                        for (WeeklyStreak streak : response) streaks.put(streak.getDate(), streak);
                        // The grid gets an adapter only on a successful response, so it stays
                        // empty until then.
                        calendarView.setAdapter(new StreakAdapter(StreakDetailActivityNew.this, streaks, dates,
                                FirebaseAnalytics.getInstance(StreakDetailActivityNew.this)));
                    }

                    @Override
                    public void failure(APIError error) {
                    }
                });
    }

    private void loadSummary(String date) {
        CommonParams commonParams = new CommonParams.Builder()
                .add("token", userSession.getToken())
                .add("apiKey", "YOUR_API_KEY")
                .add("date", date)
                .build();
        RestClient.getNewApiInterface().getDailyStreakData(commonParams.getMap())
                .enqueue(new ResponseResolver<DailyStreakData>(this, "DailyStreakData", commonParams.toString()) {
                    @Override
                    public void success(DailyStreakData response) {
                        if (isFinishing() || response == null) return;
                        // Counts arrive as strings; "12" and "40" give "Streak: 12 days  |
                        // Learning days: 40".
                        summaryText.setText("Streak: " + toLong(response.getStreakcount()) + " days  |  Learning days: "
                                + toLong(response.getTotallearningdays()));
                    }

                    @Override
                    public void failure(APIError error) {
                    }
                });
    }

    /**
     * Null or empty gives 0, surrounding spaces are trimmed (" 5 " gives 5), and text that isn't a
     * number or doesn't fit a long also gives 0.
     */
    private static long toLong(String value) {
        try {
            return TextUtils.isEmpty(value) ? 0 : Long.parseLong(value.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
