/*
 * Binds analysis rows by handing each recycled row view to an internal AnalysisAdapter2 built over
 * the same list, then overwriting the value text of the correct-versus-incorrect row. The two
 * counts live in int fields that start at 0 and are read only while binding, so new counts from
 * the host appear the next time that row is bound.
 */
package com.valmerix.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.valmerix.R;
import com.valmerix.datamodels.userInfo.Analysis;

import java.util.ArrayList;

/**
 * Analysis rows in a RecyclerView. Each row is filled exactly as AnalysisAdapter2 fills its list
 * rows (name, value, icon); the "correct : incorrect questions" row shows the counts set through
 * setCorrectCount and setIncorrectCount.
 */
public class AnalysisAdapter3 extends RecyclerView.Adapter<AnalysisAdapter3.AnalysisViewHolder> {

    private final Context context;
    private final ArrayList<Analysis> analyses;
    /**
     * Built over the same list as analyses, so positions line up one to one between the two
     * adapters.
     */
    private final AnalysisAdapter2 rows;
    private int correctCount;
    private int incorrectCount;

    public AnalysisAdapter3(Context context, ArrayList<Analysis> analyses) {
        this.context = context;
        this.analyses = analyses;
        this.rows = new AnalysisAdapter2(context, analyses);
    }

    public void setCorrectCount(int correctCount) {
        this.correctCount = correctCount;
    }

    public void setIncorrectCount(int incorrectCount) {
        this.incorrectCount = incorrectCount;
    }

    @Override
    public AnalysisViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new AnalysisViewHolder(LayoutInflater.from(context).inflate(R.layout.item_view_analysis, parent, false));
    }

    @Override
    public void onBindViewHolder(AnalysisViewHolder holder, int position) {
        // The row view goes in as the convert view with a null parent; this must run before the
        // override below, or the delegate's value would replace the counts.
        rows.getView(position, holder.itemView, null);
        Analysis analysis = analyses.get(position);
        // Matches the name case-insensitively and skips rows with no name; for example,
        // correctCount 7 and incorrectCount 3 give "7 : 3".
        if (analysis.getName() != null && analysis.getName().equalsIgnoreCase("correct : incorrect questions"))
            ((TextView) holder.itemView.findViewById(R.id.tvValue)).setText(correctCount + " : " + incorrectCount);
    }

    @Override
    public int getItemCount() {
        // A null list yields no rows instead of failing.
        return analyses == null ? 0 : analyses.size();
    }

    static class AnalysisViewHolder extends RecyclerView.ViewHolder {
        AnalysisViewHolder(View itemView) {
            super(itemView);
        }
    }
}
