/*
 * Shows study activity grouped by date. Each row parses its model's dd-MM-yy date and labels it
 * Today or Yesterday when it matches. It shows counts of tests, documents and videos, and hosts a
 * nested list of that day's content through ContentListAdapter. Empty days show an empty view;
 * when the hosting StudyActivity's showMore is false, the last two empty rows adjust their
 * divider, spacing and end-of-list view. A row flagged showMore asks StudyActivity to load its
 * next page. Both of these paths cast context to StudyActivity.
 */
package com.valmerix.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.valmerix.R;
import com.valmerix.activity.HomeActivity;
import com.valmerix.activity.StudyActivity;
import com.valmerix.databinding.StudyItemBinding;
import com.valmerix.datamodels.StudyParentModel;
import com.valmerix.util.DebugLog;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

public class StudyParentAdapter extends RecyclerView.Adapter<StudyParentAdapter.StudyParentViewHolder> {
    Context context;
    List<StudyParentModel> studyList;
    FirebaseAnalytics analytics;
    RecyclerView.LayoutManager layoutManager;
    HashMap<String, Integer> countByDate;
    boolean showDetails;
    SimpleDateFormat dateFormat;
    /**
     * When false, the last row hides its lastItemMarker. When true, every row shows it.
     */
    boolean hideLastMarker = false;

    public StudyParentAdapter(Context context, List<StudyParentModel> mList, boolean showDetails, HashMap<String, Integer> countByDate, FirebaseAnalytics analytics, boolean hideLastMarker) {
        this.context = context;
        this.studyList = mList;
        this.showDetails = showDetails;
        // This is the display format: a model date of "05-03-24" prints as "05 Mar".
        dateFormat = new SimpleDateFormat("dd MMM", Locale.US);
        this.countByDate = countByDate;
        this.analytics = analytics;
        this.hideLastMarker = hideLastMarker;
    }

    /**
     * Returns the same time of day one calendar day back. Calendar.add rolls over month and year,
     * e.g. 1 Mar becomes 28 or 29 Feb.
     */
    private Date getYesterday() {
        final Calendar cal = Calendar.getInstance();
        cal.add(Calendar.DATE, -1);
        return cal.getTime();
    }

    @Override
    public void onBindViewHolder(@NonNull StudyParentViewHolder holder, int position) {
        // pos is captured here and reused by the show-more click listener below.
        int pos = holder.getBindingAdapterPosition();
        StudyParentModel model = studyList.get(pos);

        String date = model.getDate();

        // If parsing fails, itemDate keeps the current time, so the row is labelled "Today" and shows
        // the go-home view.
        Date itemDate = new Date();
        try {
            // SimpleDateFormat reads the two-digit year as falling within 80 years before and 20
            // years after now, so "05-03-24" becomes 5 March 2024.
            itemDate = new SimpleDateFormat("dd-MM-yy", Locale.US).parse(model.getDate());
        } catch (ParseException e) {
            e.printStackTrace();
        }

        String datePrint = dateFormat.format(itemDate);
        Date yesterday = getYesterday();
        Date today = new Date();

        holder.binding.goToHomeView.setVisibility(View.GONE);

        // Compares day, month and year with the Date getters in the device time zone, so the time
        // of day is ignored.
        if (today.getMonth() == itemDate.getMonth() && today.getDate() == itemDate.getDate() && today.getYear() == itemDate.getYear()) {
            holder.binding.tvDayLabel.setVisibility(View.VISIBLE);
            holder.binding.tvDayLabel.setText("Today");
            holder.binding.goToHomeView.setVisibility(View.VISIBLE);
        }
        else if (yesterday.getMonth() == itemDate.getMonth() && yesterday.getDate() == itemDate.getDate() && yesterday.getYear() == itemDate.getYear()) {
            holder.binding.tvDayLabel.setVisibility(View.VISIBLE);
            holder.binding.tvDayLabel.setText("Yesterday");
        }
        else holder.binding.tvDayLabel.setVisibility(View.GONE);

        holder.binding.tvDate.setText(datePrint);
        // A range end date extends the label, e.g. "05 Mar - 11 Mar". If the end date fails to
        // parse, the single date stays.
        if (model.getRangeEndDate() != null) {
            try {
                String endDatePrint = dateFormat.format(new SimpleDateFormat("dd-MM-yy", Locale.US).parse(model.getRangeEndDate()));
                holder.binding.tvDate.setText(datePrint + " - " + endDatePrint);
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        DebugLog.logError("__date" + model.getDate(), "_" + model.getTotal_tests_up() + "__" + model.getTotal_doc_up() + "__" + model.getTotal_video_up());
        // Each section shows only when its count is positive. A count of exactly 1 sets the
        // singular label from resources.
        if (model.getTotal_tests_up() > 0) {
            holder.binding.testsLayout.setVisibility(View.VISIBLE);
            holder.binding.tvTestCount.setText("" + model.getTotal_tests_up());
            if (model.getTotal_tests_up() == 1) holder.binding.tvTestLabel.setText(context.getResources().getString(R.string.test));
        } else {
            holder.binding.testsLayout.setVisibility(View.GONE);
        }

        if (model.getTotal_doc_up() > 0) {
            holder.binding.docsLayout.setVisibility(View.VISIBLE);
            holder.binding.tvDocCount.setText("" + model.getTotal_doc_up());
            if (model.getTotal_doc_up() == 1) holder.binding.tvDocLabel.setText(context.getResources().getString(R.string.doc));
        } else {
            holder.binding.docsLayout.setVisibility(View.GONE);
        }
        if (model.getTotal_video_up() > 0) {
            holder.binding.videosLayout.setVisibility(View.VISIBLE);
            holder.binding.tvVideoCount.setText("" + model.getTotal_video_up());
            if (model.getTotal_video_up() == 1) holder.binding.tvVideoLabel.setText(context.getResources().getString(R.string.video));
        } else {
            holder.binding.videosLayout.setVisibility(View.GONE);
        }

        // Example: with hideLastMarker false and 10 rows, row 9 hides the marker and rows 0 to 8
        // show it. With hideLastMarker true, all rows show it.
        holder.binding.lastItemMarker.setVisibility(!hideLastMarker && pos == studyList.size() - 1 ? View.GONE : View.VISIBLE);

        // A new layout manager and ContentListAdapter are built on each bind so the nested list
        // shows this row's content. The layoutManager field only holds the most recent one.
        layoutManager = new LinearLayoutManager(context);
        holder.binding.rvContent.setLayoutManager(layoutManager);
        holder.binding.rvContent.setAdapter(new ContentListAdapter(context, studyList.get(position).getList(), analytics, false));

        // These defaults are set before the empty-day branch so a recycled row does not keep an
        // earlier row's visibility.
        holder.binding.endOfListView.setVisibility(View.GONE);

        holder.binding.dividerView.setVisibility(View.VISIBLE);
        holder.binding.bottomSpaceView.setVisibility(View.VISIBLE);
        if (model.getList().size() == 0) {
            holder.binding.countLayout.setVisibility(View.GONE);
            holder.binding.contentLayout.setVisibility(View.GONE);
            holder.binding.emptyView.setVisibility(View.VISIBLE);
            // Example: with 10 rows and showMore off, an empty row 8 loses its divider and bottom
            // space. An empty row 9 loses its divider and shows the end-of-list view.
            if(!((StudyActivity)context).showMore) {
                if (pos == studyList.size() - 2) {
                    holder.binding.dividerView.setVisibility(View.GONE);
                    holder.binding.bottomSpaceView.setVisibility(View.GONE);
                }
                if (pos == studyList.size() - 1) {
                    holder.binding.dividerView.setVisibility(View.GONE);
                    holder.binding.endOfListView.setVisibility(View.VISIBLE);
                }
            }
        }
        else {
            holder.binding.countLayout.setVisibility(View.GONE);
            // The date-keyed count appears only when present and non-zero. The null check matters
            // because unboxing a missing Integer would throw.
            if(countByDate.get(model.getDate())!=null) {
                int count = countByDate.get(model.getDate());
                if (count != 0) {
                    holder.binding.countLayout.setVisibility(View.VISIBLE);
                    holder.binding.tvCount.setText("" + count);
                }
            }
            holder.binding.contentLayout.setVisibility(View.VISIBLE);
            holder.binding.emptyView.setVisibility(View.GONE);
        }

        if(studyList.get(position).isShowMore()) holder.binding.showMoreView.setVisibility(View.VISIBLE);
        else holder.binding.showMoreView.setVisibility(View.GONE);

        holder.binding.goToHomeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, HomeActivity.class);
                // CLEAR_TOP together with SINGLE_TOP returns to an existing HomeActivity in the
                // task. It finishes the activities above it and reuses that instance instead of
                // creating a new one.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                context.startActivity(intent);
            }
        });

        // Requests the page after the row's stored page number and passes the row position along
        // with it.
        holder.binding.showMoreView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((StudyActivity)context).loadStudyPage(studyList.get(pos).getPageNumber()+1, pos);
            }
        });
    }

    @NonNull
    @Override
    public StudyParentViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        StudyItemBinding itemView = StudyItemBinding.inflate(LayoutInflater.from(context), parent, false);
        return new StudyParentViewHolder(itemView);
    }

    @Override
    public int getItemCount() {
        return studyList.size();
    }

    @Override
    public int getItemViewType(int position) {
        return super.getItemViewType(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are plain positions.
        return position;
    }

    class StudyParentViewHolder extends RecyclerView.ViewHolder {
        private StudyItemBinding binding;

        public StudyParentViewHolder(StudyItemBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }
    }
}
