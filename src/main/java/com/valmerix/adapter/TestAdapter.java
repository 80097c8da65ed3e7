/*
 * Lists tests as checkbox rows in a RecyclerView, each showing the test name, a checked state
 * taken from the model, and an infinity marker. Taps on the checkbox go to the
 * ViewPositionCallback with the bound position. The adapter does not write the toggled state back
 * to the model, so on the next rebind the row shows whatever the caller has stored there.
 */
package com.valmerix.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.valmerix.callback.ViewPositionCallback;
import com.valmerix.databinding.ItemTestBinding2;
import com.valmerix.datamodels.TestModel;
import com.valmerix.util.DebugLog;

import java.util.List;

public class TestAdapter extends RecyclerView.Adapter<TestAdapter.TestViewHolder> {

    List<TestModel> tests;
    Context context;
    ViewPositionCallback listener;
    /**
     * When true, the infinity marker stays hidden on every row, whatever the model says.
     */
    boolean hideInfinity;

    public TestAdapter(Context context, List<TestModel> advancedTestModelList, boolean hideInfinity, ViewPositionCallback callback) {
        this.context = context;
        this.tests = advancedTestModelList;
        this.hideInfinity = hideInfinity;
        this.listener = callback;
    }

    @Override
    public void onBindViewHolder(TestViewHolder holder, int position) {
        TestModel model = tests.get(position);
        holder.binding.cbTest.setText(model.getTestName());
        // The checked state is set on every bind so a recycled checkbox does not carry the
        // previous test's state.
        if (model.isChecked())
            holder.binding.cbTest.setChecked(true);
        else
            holder.binding.cbTest.setChecked(false);

        holder.binding.cbTest.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the position captured when the row was bound, not the holder's current
                // one.
                listener.onItemClick(v, position);
            }
        });
        DebugLog.logError("tttt", model.isInfinity() + "____" + hideInfinity);
        // The marker shows only when the model is infinity and hiding is off. For example,
        // isInfinity true with hideInfinity false shows it, while true with true hides it.
        if (model.isInfinity() && !hideInfinity)
            holder.binding.infinityView.setVisibility(View.VISIBLE);
        else
            holder.binding.infinityView.setVisibility(View.GONE);
    }

    @Override
    public TestViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ItemTestBinding2 binding = ItemTestBinding2.inflate(LayoutInflater.from(context));
        return new TestViewHolder(binding);
    }

    @Override
    public int getItemCount() {
        // Expects a non-null list, since its size is read without a check.
        return tests.size();
    }

    class TestViewHolder extends RecyclerView.ViewHolder {

        ItemTestBinding2 binding;

        public TestViewHolder(ItemTestBinding2 binding) {
            super(binding.getRoot());
            this.binding = binding;
        }
    }
}
