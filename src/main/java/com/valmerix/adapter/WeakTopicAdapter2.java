/*
 * Shows weak topics as cards with the topic name, an incorrect-answer count and two buttons.
 * onBindViewHolder reads the topic at the position and attaches both listeners, each capturing
 * that topic. Practice first logs an analytics event chosen by the screenType fixed at
 * construction, then sends the topic id as quizId with isIncorrect set. Learn sends the topic id
 * as courseId and its parent id as baseCourseId. One FirebaseAnalytics instance, taken from the
 * context in the constructor, serves every row.
 */
package com.valmerix.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.valmerix.activity.SubCourseActivity;
import com.valmerix.activity.TestActivity;
import com.valmerix.databinding.WeakTopicItemBinding2;
import com.valmerix.datamodels.WeakTopicAndTest;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.ArrayList;

/**
 * Weak topics as cards with a learn and a practice button. Practice opens TestActivity on the
 * topic's incorrect questions; learn opens the topic in SubCourseActivity as enrolled.
 */
public class WeakTopicAdapter2 extends RecyclerView.Adapter<WeakTopicAdapter2.WeakTopicViewHolder> {

    private final ArrayList<WeakTopicAndTest.Topic> topics;
    private final Context context;
    /**
     * Fetched once in the constructor and shared by all rows' practice buttons.
     */
    private final FirebaseAnalytics analytics;
    /**
     * Only the values 1 and 2 log an event; any other value starts the test without logging
     * anything.
     */
    private final int screenType;

    public WeakTopicAdapter2(Context context, ArrayList<WeakTopicAndTest.Topic> topics, int screenType) {
        this.context = context;
        this.topics = topics;
        this.screenType = screenType;
        this.analytics = FirebaseAnalytics.getInstance(context);
    }

    @Override
    public void onBindViewHolder(WeakTopicViewHolder holder, int position) {
        final WeakTopicAndTest.Topic topic = topics.get(position);
        holder.binding.title.setText(topic.getTopicName());
        // One incorrect answer takes the singular wording, e.g. "1 question incorrect".
        int incorrect = topic.getInCorrect() == null ? 0 : topic.getInCorrect();
        // A null count shows as 0. Zero takes the plural form, giving "0 questions incorrect", and
        // 3 gives "3 questions incorrect"; only exactly 1 uses the singular.
        holder.binding.subTitle.setText(String.format(incorrect == 1 ? "%s question incorrect" : "%s questions incorrect", incorrect));

        holder.binding.practice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // screenType 1 and 2 log different analytics events, as in WeakTopicAdapter.
                if (screenType == 1)
                    analytics.logEvent("LearnScr_improve_weakness_practice_test", null);
                else if (screenType == 2)
                    analytics.logEvent("MyProfile_improve_weakness_practice_test", null);
                Bundle bundle = new Bundle();
                // The topic id doubles as the quiz id and is turned into text because it is put as
                // a String extra.
                bundle.putString("quizId", String.valueOf(topic.getTopicId()));
                bundle.putBoolean("isIncorrect", true);
                Intent intent = new Intent(context, TestActivity.class);
                intent.putExtras(bundle);
                context.startActivity(intent);
            }
        });

        holder.binding.learn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The topic opens as a sub-course of its parent, already enrolled.
                Bundle bundle = new Bundle();
                bundle.putString("courseId", String.valueOf(topic.getTopicId()));
                // Unlike SubCourseAdapter's taps, no bundleId or isInfinity extras are added here,
                // so the receiver gets whatever defaults it uses for missing keys.
                bundle.putString("baseCourseId", String.valueOf(topic.getTopicParentId()));
                bundle.putBoolean("isEnrolled", true);
                Intent intent = new Intent(context, SubCourseActivity.class);
                intent.putExtras(bundle);
                context.startActivity(intent);
            }
        });
    }

    @Override
    public WeakTopicViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new WeakTopicViewHolder(WeakTopicItemBinding2.inflate(LayoutInflater.from(context), parent, false));
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so no cards are bound and no listeners are attached.
        return topics == null ? 0 : topics.size();
    }

    /**
     * Holds the card's binding, so both buttons and both text views are reached without view
     * lookups on each bind.
     */
    static class WeakTopicViewHolder extends RecyclerView.ViewHolder {
        WeakTopicItemBinding2 binding;

        public WeakTopicViewHolder(WeakTopicItemBinding2 binding) {
            super(binding.getRoot());
            this.binding = binding;
        }
    }
}
