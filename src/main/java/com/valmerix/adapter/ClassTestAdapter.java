/*
 * Shows class tests as cards with title, question count and duration, and opens a test's
 * instruction screen when its card is tapped. The row count comes from setSelectedPosition, not
 * from the list's size, so the caller chooses how many of the leading tests appear.
 */
package com.valmerix.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.valmerix.databinding.ItemTestBinding;
import com.valmerix.datamodels.ClassCommonTestModel;
import com.valmerix.util.ActivityNavigator;

import java.util.ArrayList;

public class ClassTestAdapter extends RecyclerView.Adapter<ClassTestAdapter.TestHolder> {

    /**
     * Held by reference and read by index during binding, so the count passed to
     * setSelectedPosition must not exceed this list's size.
     */
    private final ArrayList<ClassCommonTestModel> tests;
    private final Activity activity;
    private int selectedPosition;
    private boolean enabled;

    public ClassTestAdapter(Activity activity, ArrayList<ClassCommonTestModel> tests, boolean enabled) {
        this.tests = tests;
        this.activity = activity;
        this.enabled = enabled;
    }

    @Override
    public void onBindViewHolder(final TestHolder holder, int position) {
        // Each bind replaces all three texts, so a recycled holder never shows an earlier row's
        // values.
        final ClassCommonTestModel test = tests.get(position);
        holder.binding.tvTitle.setText(test.getTitle());
        holder.binding.tvQuestionCount.setText(String.format("%s Ques", test.getTotalQues()));
        holder.binding.tvDuration.setText(String.format("%s mins", test.getTime()));

        // The lambda captures this row's model, and a new listener replaces the old one on every
        // bind, so a recycled card opens the test it now shows.
        holder.binding.testLayout.setOnClickListener(v -> {
            ActivityNavigator.openTestInstructions(activity, test.getId(), "", String.valueOf(test.getCouId()));
        });
    }

    @Override
    public TestHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        ItemTestBinding binding = ItemTestBinding.inflate(LayoutInflater.from(viewGroup.getContext()), viewGroup, false);
        return new TestHolder(binding);
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }

    @Override
    public int getItemCount() {
        // Starts at 0, so a new adapter shows no rows until setSelectedPosition is called; for
        // example, after setSelectedPosition(3) the first three tests are bound.
        return selectedPosition;
    }

    static class TestHolder extends RecyclerView.ViewHolder {
        private final ItemTestBinding binding;

        public TestHolder(ItemTestBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }
    }
}
