/*
 * Shows a timeline of viewed content grouped by day, one row per date, with a nested list of that
 * day's items shown through SavedContentAdapter2. Each bind parses the row's date and labels it
 * Today or Yesterday when it falls on those calendar days. It then sets divider, view-more,
 * empty-state and timeline-line visibility from the row's place in the list. Buttons open
 * HomeActivity from today's row and StudyActivity from the last row. Rows with an empty timeline
 * read showMore from the hosting activity, which must then be a StudyActivity or the cast throws.
 */
package com.valmerix.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.valmerix.activity.HomeActivity;
import com.valmerix.activity.StudyActivity;
import com.valmerix.databinding.ItemViewTimelineBinding;
import com.valmerix.datamodels.ViewedContentDated;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class ViewedContentAdapter extends RecyclerView.Adapter<ViewedContentAdapter.TimelineViewHolder> {

    Activity activity;
    List<ViewedContentDated> items;
    /**
     * The display format is a two-digit day and a short month name, fixed to the US locale so
     * month names don't change with the device language.
     */
    SimpleDateFormat dateFormat;
    FirebaseAnalytics analytics;
    RecyclerView.LayoutManager layoutManager;
    boolean flag = false;

    public ViewedContentAdapter(Activity activity, List<ViewedContentDated> items) {
        this.activity = activity;
        this.items = items;
        this.dateFormat = new SimpleDateFormat("dd MMM", Locale.US);
        this.analytics = analytics;
    }

    @Override
    public TimelineViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        return new TimelineViewHolder(ItemViewTimelineBinding.inflate(LayoutInflater.from(activity), parent, false));
    }


    @Override
    public void onBindViewHolder(TimelineViewHolder holder, int position) {
        // Uses the holder's binding position rather than the position argument; the two match
        // during a normal bind.
        final int pos = holder.getBindingAdapterPosition();
        final ViewedContentDated viewedContent = items.get(pos);

        String dateString = viewedContent.getDate();
        // Starts as the current time, so a date string that fails to parse is shown as today.
        Date viewedDate = new Date();
        // Row dates are expected as year-month-day, and a new parser is made on every bind.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        try {
            viewedDate = simpleDateFormat.parse(viewedContent.getDate());
        } catch (ParseException e) {
            e.printStackTrace();
        }

        String displayDate = dateFormat.format(viewedDate);

        // Yesterday comes from Calendar, so stepping back a day crosses month and year boundaries.
        // The checks below compare only month, day of month and year, ignoring the time of day.
        Date yesterdayDate = getYesterday();
        Date todayDate = new Date();

        holder.binding.homeButton.setVisibility(View.GONE);
        if(todayDate.getMonth() == viewedDate.getMonth() && todayDate.getDate() == viewedDate.getDate() && todayDate.getYear() == viewedDate.getYear()) {
            holder.binding.dayText.setVisibility(View.VISIBLE);
            holder.binding.dayText.setText("Today");
            // Only today's row offers the home button.
            holder.binding.homeButton.setVisibility(View.VISIBLE);
        }
        else if(yesterdayDate.getMonth() == viewedDate.getMonth() && yesterdayDate.getDate() == viewedDate.getDate() && yesterdayDate.getYear() == viewedDate.getYear()) {
            holder.binding.dayText.setVisibility(View.VISIBLE);
            holder.binding.dayText.setText("Yesterday");
        }
        else{
            holder.binding.dayText.setVisibility(View.GONE);
        }
        holder.binding.dateText.setText(displayDate);
        holder.binding.viewMoreButton.setVisibility(View.GONE);
        holder.binding.bottomDivider.setVisibility(View.VISIBLE);
        // The last row drops its bottom divider and offers view more instead.
        if(pos == items.size()-1) {
            holder.binding.bottomDivider.setVisibility(View.GONE);
            holder.binding.viewMoreButton.setVisibility(View.VISIBLE);
        }

        holder.binding.viewMoreButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(activity, StudyActivity.class);
                activity.startActivity(intent);
            }
        });

        // A fresh layout manager and nested adapter are made on every bind; the field keeps only
        // the most recent manager.
        layoutManager = new LinearLayoutManager(activity);
        holder.binding.contentRecyclerView.setLayoutManager(layoutManager);
        holder.binding.contentRecyclerView.setAdapter(new SavedContentAdapter2(activity, items.get(pos).getTimelineList(), false));
        holder.binding.endView.setVisibility(View.GONE);
        holder.binding.timelineLine.setVisibility(View.VISIBLE);
        holder.binding.headerLayout.setVisibility(View.VISIBLE);
        holder.binding.contentLayout.setVisibility(View.VISIBLE);
        holder.binding.contentHeader.setVisibility(View.VISIBLE);
        holder.binding.emptyView.setVisibility(View.GONE);

        // An empty day swaps its content for the empty view. Unless showMore is set on the hosting
        // StudyActivity, the second-to-last row also loses its line and header, and the last row
        // ends the timeline with endView.
        if(viewedContent.getTimelineList().size() == 0){
            holder.binding.contentLayout.setVisibility(View.GONE);
            holder.binding.contentHeader.setVisibility(View.GONE);
            holder.binding.emptyView.setVisibility(View.VISIBLE);

            if(!((StudyActivity)activity).showMore) {
                if (pos == items.size() - 2) {
                    holder.binding.timelineLine.setVisibility(View.GONE);
                    holder.binding.headerLayout.setVisibility(View.GONE);
                }
                if (pos == items.size() - 1) {
                    holder.binding.timelineLine.setVisibility(View.GONE);
                    holder.binding.endView.setVisibility(View.VISIBLE);
                }
            }

        }

        holder.binding.homeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(activity, HomeActivity.class);
                // CLEAR_TOP together with SINGLE_TOP returns to an existing HomeActivity in the
                // task and finishes the activities above it, instead of stacking a new copy.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                activity.startActivity(intent);
            }
        });

        // Setting a listener makes the date card clickable, so taps on it are consumed without any
        // action.
        holder.binding.dateCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });

    }


    /**
     * Returns the current time minus one calendar day.
     */
    private Date getYesterday() {
        final Calendar cal = Calendar.getInstance();
        cal.add(Calendar.DATE, -1);
        return cal.getTime();
    }



    @Override
    public int getItemCount() {
        // items must be non-null, since it is read without a check.
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        return super.getItemViewType(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    class TimelineViewHolder extends RecyclerView.ViewHolder {

        private ItemViewTimelineBinding binding;
        public TimelineViewHolder(ItemViewTimelineBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }
    }


}
