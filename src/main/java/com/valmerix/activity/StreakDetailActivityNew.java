package com.valmerix.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.valmerix.R;
import com.valmerix.constant.DateFormats;
import com.valmerix.datamodels.DailyStreakData;
import com.valmerix.retrofit2.APIError;
import com.valmerix.retrofit2.CommonParams;
import com.valmerix.retrofit2.ResponseResolver;
import com.valmerix.retrofit2.RestClient;
import com.valmerix.util.UserSessionStore;

import java.util.ArrayList;
import java.util.Calendar;

/**
 * The learning streak: current streak and total learning days from today's DailyStreakData, and
 * the minutes read on each of the last seven days (app plus web read time, in seconds).
 */
public class StreakDetailActivityNew extends AppCompatActivity {
    private static final int DAYS = 7;
    private final String[] dayLines = new String[DAYS];
    private ArrayAdapter<String> adapter;
    private TextView summaryText;
    private UserSessionStore userSession;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list_screen);
        userSession = new UserSessionStore(this);
        ((TextView) findViewById(R.id.tvTitle)).setText(R.string.act_streak);
        summaryText = findViewById(R.id.tvSubTitle);
        ListView listView = findViewById(R.id.lvCustomList);
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, new ArrayList<>());
        listView.setAdapter(adapter);

        Calendar calendar = Calendar.getInstance();
        for (int day = 0; day < DAYS; day++) {
            String date = DateFormats.apiDateFormat.format(calendar.getTime());
            dayLines[day] = date + ": 0 mins";
            loadDay(day, date);
            calendar.add(Calendar.DAY_OF_YEAR, -1);
        }
        showDays();
    }

    private void loadDay(final int day, final String date) {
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
                        long seconds = toLong(response.getReadTime()) + toLong(response.getReadtimeWeb());
                        dayLines[day] = date + ": " + (seconds / 60) + " mins";
                        showDays();
                        if (day == 0) {
                            summaryText.setText("Streak: " + toLong(response.getStreakcount()) + " days  |  Learning days: "
                                    + toLong(response.getTotallearningdays()));
                        }
                    }

                    @Override
                    public void failure(APIError error) {
                    }
                });
    }

    private void showDays() {
        adapter.clear();
        for (String line : dayLines) adapter.add(line);
    }

    private static long toLong(String value) {
        try {
            return TextUtils.isEmpty(value) ? 0 : Long.parseLong(value.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
