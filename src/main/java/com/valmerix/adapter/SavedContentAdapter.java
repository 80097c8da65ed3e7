/*
 * Lists saved content grouped by day: each row is a dated header plus a nested RecyclerView that
 * hands the day's timeline items to SavedFeedAdapter. Headers label the current and previous
 * calendar day as Today and Yesterday, and the Today row also offers a link back to HomeActivity
 * that clears activities above it. Days without items show an empty view instead, and the timeline
 * connector near the end of the list is trimmed unless the hosting StudyActivity has its showMore
 * flag set.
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
import com.valmerix.databinding.ItemSavedContentBinding;
import com.valmerix.datamodels.SavedContentDated;
import com.valmerix.util.DebugLog;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class SavedContentAdapter extends RecyclerView.Adapter<SavedContentAdapter.ViewHolder> {

  List<SavedContentDated> items;
    Activity activity;
    FirebaseAnalytics analytics;
    /**
     * Header output format, day of month and abbreviated month name in US English, built once and
     * reused on every bind.
     */
    SimpleDateFormat dateFormat;
    RecyclerView.LayoutManager layoutManager;
    boolean hasMore = false;
    public SavedContentAdapter(Activity activity, List<SavedContentDated> items) {
      this.activity = activity;
      this.items = items;
      dateFormat = new SimpleDateFormat("dd MMM", Locale.US);
      analytics = analytics;
    }

    /**
     * Uses the device's default time zone and keeps the current time of day; only the calendar
     * fields are compared later, so the time part does not matter.
     */
    private Date getYesterday() {
      Calendar cal = Calendar.getInstance();
      cal.add(Calendar.DATE, -1);
      return cal.getTime();
    }

  @Override
  public int getItemCount() {
    return items.size();
  }

  @Override
  public int getItemViewType(int position) {
    // Delegates to the default, so every row shares one view type and holders are pooled and
    // reused across days.
    return super.getItemViewType(position);
  }

  @Override
  public long getItemId(int position) {
    return position;
  }

  class ViewHolder extends RecyclerView.ViewHolder {
    private ItemSavedContentBinding binding;

    public ViewHolder(ItemSavedContentBinding binding) {
      super(binding.getRoot());
      this.binding = binding;
    }
  }

  @Override
  public void onBindViewHolder(final ViewHolder holder, final int position) {
    // The item is looked up by the holder's current adapter position rather than by the position
    // parameter.
    int adapterPosition = holder.getBindingAdapterPosition();
    //bind value to item here.
    final SavedContentDated item = items.get(adapterPosition);
    String todayDate = item.getDate();
    DebugLog.logError("viewedd", "__date" + item.getDate());

    // If the stored string is not in month/day/year form, parsing throws, the stack trace is
    // printed and the date stays at the current moment, so the row is labelled Today.
    Date date = new Date();
    try {
      DateFormat inputDate = new SimpleDateFormat("MM/dd/yyyy", Locale.US);
      date = inputDate.parse(todayDate);
    } catch (ParseException e) {
      e.printStackTrace();
    }
   String dateText = dateFormat.format(date);
   Date yesterday = getYesterday();
    Date today = new Date();
    holder.binding.tvGoHome.setVisibility(View.GONE);
    // Year, month and day are compared one by one with time of day ignored, so any moment on the
    // current local date counts as today.
    if (today.getMonth() == date.getMonth() && today.getDate() == date.getDate() && today.getYear() == date.getYear()) {
      holder.binding.tvDay.setVisibility(View.VISIBLE);
      holder.binding.tvDay.setText("Today");
      holder.binding.tvGoHome.setVisibility(View.VISIBLE);
    } else if (yesterday.getMonth() == date.getMonth() && yesterday.getDate() == date.getDate() && yesterday.getYear() == date.getYear()) {
      holder.binding.tvDay.setVisibility(View.VISIBLE);
      holder.binding.tvDay.setText("Yesterday");
    } else {
      holder.binding.tvDay.setVisibility(View.GONE);
    }
    holder.binding.tvDate.setText(dateText);
    holder.binding.tvViewAll.setVisibility( View.GONE);
    holder.binding.tvViewAll.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        Intent intent = new Intent(activity, StudyActivity.class);
        activity.startActivity(intent);
      }
    });
    // A new LinearLayoutManager is made on every bind because a layout manager can be attached to
    // only one RecyclerView at a time; the field just keeps the latest one.
    layoutManager = new LinearLayoutManager(activity);
    holder.binding.rvSavedItems.setLayoutManager( layoutManager);
    holder.binding.rvSavedItems.setAdapter(new SavedFeedAdapter( activity, items.get(adapterPosition).getTimelineList(), holder.binding.rvSavedItems, true));
    // Every visibility is reset to the non-empty layout first, because a recycled holder may still
    // carry the empty-day layout from an earlier bind.
    holder.binding.timelineEnd.setVisibility(View.GONE);
    holder.binding.timelineLine.setVisibility(View.VISIBLE);
    holder.binding.timelineBottom.setVisibility(View.VISIBLE);
    holder.binding.tvSavedCount.setVisibility(View.VISIBLE);
    holder.binding.savedItemsContainer.setVisibility(View.VISIBLE);
    holder.binding.emptyView.setVisibility(View.GONE);
    if(item.getTimelineList().size() == 0) {
      holder.binding.tvSavedCount.setVisibility(View.GONE);
      holder.binding.savedItemsContainer.setVisibility(View.GONE);
      holder.binding.emptyView.setVisibility(View.VISIBLE);
      // This cast needs the host to be a StudyActivity whenever a day has no items.
      if(!((StudyActivity) activity).showMore) {
        // With n days, an empty row at index n-2 hides its line and bottom connector, and an empty
        // row at index n-1 swaps its line for the end marker; with three days these are indexes 1
        // and 2.
        if(adapterPosition == items.size() - 2) {
          holder.binding.timelineLine.setVisibility(View.GONE);
          holder.binding.timelineBottom.setVisibility(View.GONE);
        }
        if(adapterPosition == items.size() - 1) {
          holder.binding.timelineLine.setVisibility(View.GONE);
          holder.binding.timelineEnd.setVisibility(View.VISIBLE);
        }
      }

    }

    holder.binding.tvGoHome.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        Intent intent = new Intent(activity, HomeActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        activity.startActivity(intent);
      }
    });
    holder.binding.cardView.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {

      }
    });
  }

  @Override
  public SavedContentAdapter.ViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
    LayoutInflater inflater = LayoutInflater.from(activity);
    ItemSavedContentBinding binding = ItemSavedContentBinding.inflate(
        inflater, parent, false);
    return new ViewHolder(binding);
  }
}
