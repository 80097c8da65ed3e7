package com.valmerix.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.valmerix.callback.ViewPositionCallback;
import com.valmerix.databinding.ItemTestRowBinding;
import com.valmerix.datamodels.Test;

import java.util.ArrayList;

/**
 * Tests, one row each with title, question count, duration and the infinity label of infinity
 * tests. A tap is handed to the callback with its position; the host starts the test.
 */
public class TestListAdapter extends RecyclerView.Adapter<TestListAdapter.TestViewHolder> {

    private final Activity activity;
    private final ArrayList<Test> tests;
    private final ViewPositionCallback callback;
    private boolean hideInfinity = false;

    public TestListAdapter(Activity activity, ArrayList<Test> tests, ViewPositionCallback callback) {
        this.activity = activity;
        this.tests = tests;
        this.callback = callback;
    }

    /**
     * hideInfinity hides the infinity label of infinity tests (the learn tab's popular list).
     * secondFlag is false at every caller and changes nothing.
     */
    public TestListAdapter(Activity activity, ArrayList<Test> tests, boolean hideInfinity, boolean secondFlag, ViewPositionCallback callback) {
        this(activity, tests, callback);
        this.hideInfinity = hideInfinity;
    }

    @Override
    public TestViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new TestViewHolder(ItemTestRowBinding.inflate(LayoutInflater.from(activity), parent, false));
    }

    @Override
    public void onBindViewHolder(final TestViewHolder holder, int position) {
        Test test = tests.get(position);
        holder.binding.tvTestTitle.setText(test.getTitle());
        holder.binding.tvQuestions.setText(String.format("%s Ques", test.getTotalQues()));
        // Practice tests, and times of 518400 or more, have no limit (as in TestAdapter2).
        if (test.isPractise() || test.getTime() >= 518400)
            holder.binding.tvDuration.setText("  \u00b7  No time limit");
        else
            holder.binding.tvDuration.setText(String.format("  \u00b7  %s mins", test.getTime()));
        holder.binding.tvInfinity.setVisibility(test.isInfinity() && !hideInfinity ? View.VISIBLE : View.GONE);
        holder.binding.testLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                callback.onItemClick(view, holder.getBindingAdapterPosition());
            }
        });
    }

    @Override
    public int getItemCount() {
        return tests == null ? 0 : tests.size();
    }

    static class TestViewHolder extends RecyclerView.ViewHolder {
        ItemTestRowBinding binding;

        TestViewHolder(ItemTestRowBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }
    }
}
