/*
 * Feeds a ListView-style widget one row per Analysis entry, showing the entry's name, its value
 * and an icon chosen from the name. getCount sizes the list from the list passed in and treats a
 * null list as empty. getView inflates item_view_analysis only when no recycled row is supplied,
 * then refills every view in it. The list is kept by reference, not copied.
 */
package com.valmerix.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.valmerix.R;
import com.valmerix.datamodels.userInfo.Analysis;

import java.util.ArrayList;

public class AnalysisAdapter2 extends BaseAdapter
{
    private Context context;
    /**
     * Backing list shared with the caller; a null list is reported by getCount as zero rows.
     */
    private ArrayList<Analysis> analyses;

    public AnalysisAdapter2(Context context, ArrayList<Analysis> analyticsList) {
        this.context = context;
        this.analyses = analyticsList;
    }

    @Override
    public Analysis getItem(int position) {
        // Expects a non-null list and a position from 0 to getCount() - 1; otherwise the list's
        // own index check applies.
        return analyses.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Row ids are just the positions, so an id does not stay with an entry if the list is
        // reordered.
        return position;
    }

    @Override
    public int getCount() {
        return analyses == null ? 0 : analyses.size();
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {

        // A recycled row is reused as it is. Only a null row is inflated, and it is not attached
        // to the parent (false) so the list can add it itself.
        if (view == null)
            view = LayoutInflater.from(context).inflate(R.layout.item_view_analysis, viewGroup, false);

        Analysis model = getItem(position);

        TextView tvAName = view.findViewById(R.id.tvName);
        TextView tvAValue = view.findViewById(R.id.tvValue);
        ImageView ivImage = view.findViewById(R.id.ivImage);
        TextView tvSubName = view.findViewById(R.id.tvSubName);
        // The sub-name line is hidden on every bind, so a recycled row never shows it.
        tvSubName.setVisibility(View.GONE);

        tvAName.setText(model.getName());

        // Names are matched against fixed labels, ignoring case; for example "Average Rank" picks
        // ic_rank. A name that matches none of them leaves the image untouched, so a recycled row
        // keeps the icon of the entry it showed before.
        if (model.getName().equalsIgnoreCase("average accuracy")){
            ivImage.setImageResource(R.drawable.ic_accuracy);
        } else if (model.getName().equalsIgnoreCase("average percentile")){
            ivImage.setImageResource(R.drawable.ic_percentile);
        } else if (model.getName().equalsIgnoreCase("average rank")){
            ivImage.setImageResource(R.drawable.ic_rank);
        } else if (model.getName().equalsIgnoreCase("docs and videos uploaded")){
            ivImage.setImageResource(R.drawable.ic_content_shared);
        } else if (model.getName().equalsIgnoreCase("average time per question")){
            ivImage.setImageResource(R.drawable.ic_average_time);
        } else if (model.getName().equalsIgnoreCase("tests attempted")){
            ivImage.setImageResource(R.drawable.ic_test_attempted);
        } else if (model.getName().equalsIgnoreCase("total attempted questions")){
            ivImage.setImageResource(R.drawable.ic_attempted_questions);
        } else if (model.getName().equalsIgnoreCase("correct : incorrect questions")){
            ivImage.setImageResource(R.drawable.ic_correct_incorrect_questions);
        } else if (model.getName().equalsIgnoreCase("total tests time")){
            ivImage.setImageResource(R.drawable.ic_total_time_taken);
        } else if (model.getName().equalsIgnoreCase("content rated")){
            ivImage.setImageResource(R.drawable.ic_documents_videos_rated);
        } else if (model.getName().equalsIgnoreCase("docs and videos viewed")){
            ivImage.setImageResource(R.drawable.ic_document_videos_view);
        } else if (model.getName().equalsIgnoreCase("courses enrolled")){
            ivImage.setImageResource(R.drawable.ic_course_enrolled);
        } else if (model.getName().equalsIgnoreCase("courses created")){
            ivImage.setImageResource(R.drawable.ic_course_created);
        } else if (model.getName().equalsIgnoreCase("total enrollments on courses created")){
            ivImage.setImageResource(R.drawable.ic_my_course_enroll);
        } else if (model.getName().equalsIgnoreCase("total views on my content")){
            ivImage.setImageResource(R.drawable.ic_document_videos_views);
        } else if (model.getName().equalsIgnoreCase("total attempts on my tests")){
            ivImage.setImageResource(R.drawable.ic_attempts_on_tests);
        } else if (model.getName().equalsIgnoreCase("total ratings on my content")){
            ivImage.setImageResource(R.drawable.ic_document_videos_rating);
        } else if (model.getName().equalsIgnoreCase("tests created")){
            ivImage.setImageResource(R.drawable.ic_test_created);
        }
        // The value is set after the icon choice and in every case, so it is refreshed even when
        // no label matched.
        tvAValue.setText(model.getValue());

        return view;
    }
}
