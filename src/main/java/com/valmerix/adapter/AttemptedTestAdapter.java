/*
 * Binds a list of attempted tests into cards that show the title, a score such as "7.5/10" and the
 * attempt date, and reports card taps to an AttemptAgainListener by adapter position. The row
 * count does not come from the list. It is whatever the owner last passed to setItemCount, so that
 * call must follow construction and every list change, and the value must not exceed the list size
 * or binding throws. The date label prefers DateUtils2's relative form, falls back to its dashed
 * month form, and is hidden when both are empty.
 */
package com.valmerix.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.valmerix.R;
import com.valmerix.datamodels.Test;
import com.valmerix.util.DateUtils2;

import java.text.DecimalFormat;
import java.util.ArrayList;

public class AttemptedTestAdapter extends RecyclerView.Adapter<AttemptedTestAdapter.AttemptedTestViewHolder> {

    /**
     * Keeps at most two decimals and drops trailing zeros, so a score of 7.0 prints as "7" and
     * 8.456 as "8.46".
     */
    private DecimalFormat scoreFormat = new DecimalFormat("#.##");
    private Activity activity;
    private AttemptAgainListener listener;
    private ArrayList<Test> tests;
    /**
     * Stays zero until setItemCount is called, so a newly built adapter shows no rows.
     */
    private int itemCount;

    public AttemptedTestAdapter(Activity activity, ArrayList<Test> tests, AttemptAgainListener listener) {
        this.tests = tests;
        this.activity = activity;
        this.listener = listener;
    }

    @Override
    public void onBindViewHolder(final AttemptedTestViewHolder holder, final int position) {

        // Looks the test up by the holder's binding position, so that index must lie within tests
        // even though the row count comes from itemCount.
        final Test test = tests.get(holder.getBindingAdapterPosition());

        if(!TextUtils.isEmpty(test.getDate())) {
            holder.dateText.setVisibility(View.VISIBLE);
            // Both forms are computed up front. The relative text is used when it is non-empty,
            // then the dashed text, and otherwise the label is hidden.
            String date = DateUtils2.timeAgoMinutes(test.getDate());
            String date2 = DateUtils2.formatDateWithMonthDashed(test.getDate());
            if (!TextUtils.isEmpty(date)) {
                holder.dateText.setText(date);
            } else if (!TextUtils.isEmpty(date2)) {
                holder.dateText.setText(date2);
            } else {
                holder.dateText.setVisibility(View.INVISIBLE);
            }
        } else {
            // INVISIBLE rather than GONE, so the date label still keeps its space in the row.
            holder.dateText.setVisibility(View.INVISIBLE);
        }

        String totalScore = (scoreFormat.format(test.getScore()) + "/" + scoreFormat.format(test.getMaxScore())) ;

        holder.totalScoreText.setText(totalScore);

        holder.nameText.setText(test.getTitle());

        // A new listener is attached on every bind. It reads the position at click time, so a row
        // that moved after binding reports its current index.
        holder.cardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onAttemptAgainClick(holder.getBindingAdapterPosition());
            }
        });
    }


    @Override
    public AttemptedTestAdapter.AttemptedTestViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_view_attempted_test, parent, false);
        return new AttemptedTestViewHolder(view);
    }

    static class AttemptedTestViewHolder extends RecyclerView.ViewHolder {

        CardView cardView, viewResultCard, attemptAgainCard;
        TextView rankText, nameText, scoreText, totalScoreText, dateText;
        LinearLayout defaultLayout;
        RelativeLayout itemLayout;

        AttemptedTestViewHolder(View itemView) {
            super(itemView);
            cardView = itemView.findViewById(R.id.mCardView);
            nameText = itemView.findViewById(R.id.tvName);
            dateText = itemView.findViewById(R.id.tvDate);
            scoreText = itemView.findViewById(R.id.tvScore);
            rankText = itemView.findViewById(R.id.tvRank);
            totalScoreText = itemView.findViewById(R.id.tvTotalScore);
            viewResultCard = itemView.findViewById(R.id.cvViewResult);
            attemptAgainCard = itemView.findViewById(R.id.cvAttemptAgain);
            defaultLayout = itemView.findViewById(R.id.llDefaultLayout);
            itemLayout = itemView.findViewById(R.id.llItem);
        }
    }

    @Override
    public int getItemCount() {
        return itemCount;
    }

    /**
     * Only stores the value and does not notify the adapter, so the owner must trigger a refresh
     * after calling it.
     */
    public void setItemCount(int itemCount) {
        this.itemCount = itemCount;
    }

    public interface AttemptAgainListener {
        void onAttemptAgainClick(int pos);
    }

}
