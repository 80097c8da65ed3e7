/*
 * Shows tests as horizontal cards with the title, question count and duration, and turns the final
 * position into a "view all" cell in place of a test card. Card taps, including the one on the
 * view-all cell, go to the callback with the current position. The click listener is attached once
 * per holder and resolves the position at tap time.
 */
package com.valmerix.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.valmerix.R;
import com.valmerix.callback.ViewPositionCallback;
import com.valmerix.datamodels.Test;

import java.util.ArrayList;

public class TestAdapter2 extends RecyclerView.Adapter<TestAdapter2.TestViewHolder> {

    private final ArrayList<Test> tests;
    private final Context context;
    private final ViewPositionCallback callback;

    public TestAdapter2(final Context context, ArrayList<Test> tests, final ViewPositionCallback callback) {
        this.context = context;
        this.tests = tests;
        this.callback = callback;
    }

    @Override
    public void onBindViewHolder(@NonNull TestViewHolder holder, int position) {
        // The last list position is always the view-all cell, so the last Test's own data is never
        // shown. With 5 entries, positions 0 to 3 show tests and position 4 shows view-all.
        // INVISIBLE keeps the card's space so the cell keeps its size.
        if (position == tests.size() - 1) {
            holder.cardView.setVisibility(View.INVISIBLE);
            holder.viewAllLayout.setVisibility(View.VISIBLE);
        } else {
            holder.cardView.setVisibility(View.VISIBLE);
            holder.viewAllLayout.setVisibility(View.GONE);
            Test test = tests.get(position);
            holder.titleView.setText(test.getTitle());
            holder.totalQuestionView.setText(String.format("%s Ques", test.getTotalQues()));
            // Practice tests, and tests with a time of 518400 or more, show "Time: No Limit". Any
            // other time prints as minutes, for example a time of 30 shows "30 mins".
            if (test.isPractise() || test.getTime()>=518400)
                holder.durationView.setText("Time: No Limit");
            else
                holder.durationView.setText(String.format("%s mins", test.getTime()));
        }
    }

    @NonNull
    @Override
    public TestViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.item_view_horizontal_test, parent, false);
        final TestViewHolder holder = new TestViewHolder(itemView);
        // Tapping the view-all cell reports the last position, so the callback tells it apart from
        // a test by its index.
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callback.onItemClick(v, holder.getBindingAdapterPosition());
            }
        });
        return holder;
    }

    @Override
    public int getItemCount() {
        return tests == null ? 0 : tests.size();
    }

    static class TestViewHolder extends RecyclerView.ViewHolder {
        TextView titleView, durationView, totalQuestionView, scoreView;
        CardView cardView;
        LinearLayout viewAllLayout;

        TestViewHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.tvQuizTitle);
            durationView = itemView.findViewById(R.id.tvDuration);
            totalQuestionView = itemView.findViewById(R.id.tvTotalQuestion);
            scoreView = itemView.findViewById(R.id.tvScore);
            cardView = itemView.findViewById(R.id.mCardView);
            viewAllLayout = itemView.findViewById(R.id.llViewAll);
        }
    }
}
