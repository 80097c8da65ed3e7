/*
 * Fills a fixed 28-cell calendar grid of daily reading streaks. Each cell shows its day of the
 * month and a progress bar derived from that day's read time. The dates list supplies the keys
 * into the streaks map, and it is read back to front. Cells with any progress, and the current
 * day, open StudyActivity for that single date when tapped. Taps on other cells do nothing.
 */
package com.valmerix.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.valmerix.R;
import com.valmerix.activity.StudyActivity;
import com.valmerix.databinding.StreakItemBinding;
import com.valmerix.datamodels.WeeklyStreak;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Map;

public class StreakAdapter extends RecyclerView.Adapter<StreakAdapter.StreakViewHolder> {

    Context context;
    Map<String, WeeklyStreak> streaks;
    List<String> dates;
    SimpleDateFormat dateFormat;
    FirebaseAnalytics analytics;

    public StreakAdapter(Context context, Map<String, WeeklyStreak> streaks, List<String> dates, FirebaseAnalytics analytics) {
        this.context = context;
        this.streaks = streaks;
        this.dates = dates;
        this.analytics = analytics;

        dateFormat = new SimpleDateFormat("yyyy-MM-dd");
    }

    /**
     * Parses a yyyy-MM-dd string and returns its day of the month without a leading zero, so a
     * date ending in "-07" gives "7". If parsing fails, the stack trace is printed and today's day
     * of the month is returned.
     */
    String formatDay(String stringDate) {
        Date date = new Date();
        try {
            date = dateFormat.parse(stringDate);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        SimpleDateFormat newDateFormat = new SimpleDateFormat("d");
        return newDateFormat.format(date);
    }

    /**
     * Turns the read-time string into a progress value. It integer-divides by 60 and then
     * multiplies by 5, so "300" gives 25, "59" gives 0 and an empty or null value gives 0. A
     * non-numeric string makes Integer.parseInt throw NumberFormatException.
     */
    int minutesToProgress(String time) {
        if (!TextUtils.isEmpty(time)) {
            int minutes = Integer.parseInt(time);
            minutes /= 60;
            minutes *= 5;
            return minutes;
        }
        return 0;
    }

    @NonNull
    @Override
    public StreakViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        StreakItemBinding binding = StreakItemBinding.inflate(LayoutInflater.from(context), parent, false);
        return new StreakViewHolder(binding);
    }

    @Override
    public void onBindViewHolder(StreakViewHolder holder, int position) {
        // The grid always asks for 28 positions. When the dates list is empty, binding is skipped
        // entirely.
        int length = dates.size();
        if (length > 0) {
            // items are bound in reverse order of the dates list
            WeeklyStreak streak = streaks.get(dates.get(length - 1 - position));
            // The streak for this date key comes from the map, and its read time sets the bar.
            int progress = minutesToProgress(streak.getReadTime());
            holder.binding.dayText.setText("" + formatDay(streak.getDate()));

            // A zero value shows an empty bar. Values below 50 are shown as they are, and 50 or
            // more is capped at 50: a progress of 75 displays as 50. Every branch makes the bar
            // visible and uses the same text color.
            if (progress == 0) {
                holder.binding.progressBar.setVisibility(View.VISIBLE);
                holder.binding.progressBar.setProgress(0);
                holder.binding.dayText.setTextColor(context.getResources().getColor(R.color.grey_and_whitenew_1));
            } else if (progress <= 50 && progress != 50) {
                holder.binding.progressBar.setProgress(progress);
                holder.binding.progressBar.setVisibility(View.VISIBLE);
                holder.binding.dayText.setTextColor(context.getResources().getColor(R.color.grey_and_whitenew_1));
            } else {
                holder.binding.progressBar.setVisibility(View.VISIBLE);
                holder.binding.progressBar.setProgress(50);
                holder.binding.dayText.setTextColor(context.getResources().getColor(R.color.grey_and_whitenew_1));
            }
            // The listener is set or cleared on every bind, so a recycled cell cannot keep a
            // previous day's tap action. StudyActivity gets the same date as both sdate and edate,
            // plus the raw read_time string.
            if (progress != 0 || streak.isToday)
                holder.binding.dayContainer.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        analytics.logEvent("StreakScr_calender_click", null);
                        Intent intent = new Intent(context, StudyActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("sdate", streak.getDate());
                        bundle.putString("edate", streak.getDate());
                        bundle.putString("read_time", streak.getReadTime());
                        intent.putExtras(bundle);
                        context.startActivity(intent);
                    }
                });
            else
                holder.binding.dayContainer.setOnClickListener(null);
        }
    }

    @Override
    public int getItemCount() {
        // Fixed at 28 no matter how long the dates list is, so the list needs at least 28 entries
        // for every position to map to a date.
        return 28;
    }

    class StreakViewHolder extends RecyclerView.ViewHolder {

        StreakItemBinding binding;

        public StreakViewHolder(StreakItemBinding streakItemBinding) {
            super(streakItemBinding.getRoot());
            binding = streakItemBinding;
        }
    }


}
