/*
 * Groups tests by subject: each row shows a subject name above a nested list of that subject's
 * tests. Row order comes from subjectNames. Each name is used as the key into testsBySubject to
 * find the tests handed to TestListAdapter2, together with the viewMode value.
 */
package com.valmerix.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.valmerix.databinding.ItemTestGroupBinding;
import com.valmerix.datamodels.Test;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SubjectTestAdapter extends RecyclerView.Adapter<SubjectTestAdapter.TestGroupViewHolder> {
    Activity activity;
    List<String> subjectNames;
    HashMap<String, ArrayList<Test>> testsBySubject;
    private int viewMode;

    public SubjectTestAdapter(Activity activity, HashMap<String, ArrayList<Test>> testsBySubject, List<String> subjectNames, int viewMode) {
        this.activity = activity;
        this.subjectNames = subjectNames;
        this.testsBySubject = testsBySubject;
        this.viewMode = viewMode;
    }

    @Override
    public void onBindViewHolder(@NonNull TestGroupViewHolder holder, int position) {
        holder.binding.tvSubjectName.setText(""+subjectNames.get(position));
        holder.binding.rvTests.setLayoutManager(new LinearLayoutManager(activity));
        // A fresh layout manager and inner adapter are built on each bind, so a reused holder
        // always shows the tests of its current subject.
        holder.binding.rvTests.setAdapter(new TestListAdapter2(activity, testsBySubject.get(subjectNames.get(position)),viewMode));
    }

    @NonNull
    @Override
    public TestGroupViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The row is inflated without a parent, so its root gets RecyclerView's default layout
        // params instead of the width and height declared in the layout.
        ItemTestGroupBinding binding = ItemTestGroupBinding.inflate(LayoutInflater.from(activity));
        return new TestGroupViewHolder(binding);
    }

    @Override
    public int getItemCount() {
        return subjectNames.size();
    }

    class TestGroupViewHolder extends RecyclerView.ViewHolder {
        ItemTestGroupBinding binding;

        public TestGroupViewHolder(@NonNull ItemTestGroupBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }
    }
}
