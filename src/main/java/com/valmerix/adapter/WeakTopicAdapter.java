/*
 * Lists the user's weak topics, each with its count of incorrect answers and how long ago it was
 * last attempted, plus a practice button. The button logs an analytics event chosen by the screen
 * type given to the constructor, then starts TestActivity for that topic in incorrect-questions
 * mode.
 */
package com.valmerix.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.valmerix.activity.TestActivity;
import com.valmerix.databinding.ItemWeakTopicBinding;
import com.valmerix.datamodels.WeakTopicAndTest;
import com.valmerix.util.DateUtils2;
import com.valmerix.util.DebugLog;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.ArrayList;

public class WeakTopicAdapter extends RecyclerView.Adapter<WeakTopicAdapter.WeakTopicViewHolder> {

    private final ArrayList<WeakTopicAndTest.Topic> topics;
    private final Context context;
    private final FirebaseAnalytics analytics;
    /**
     * 1 and 2 select analytics event names; any other value logs nothing but still opens the test.
     */
    private final int screenType;

    public WeakTopicAdapter(Context context, ArrayList<WeakTopicAndTest.Topic> topics, int screenType) {
        this.context = context;
        this.screenType = screenType;
        this.topics = topics;
        this.analytics = FirebaseAnalytics.getInstance(context);
    }


    @Override
    public void onBindViewHolder(WeakTopicViewHolder holder, int position) {
        final WeakTopicAndTest.Topic topic = topics.get(position);
        DebugLog.logError("weak item","_"+ topic.getLastAttemptedDate());
        // The date stays empty when the topic has no last attempt date. A formatted result that is
        // empty or the literal string null, in any case, is also blanked so that the row never
        // prints null.
        String lastDate = "";
        if(!TextUtils.isEmpty(topic.getLastAttemptedDate()))
        lastDate = DateUtils2.timeAgoDashed(topic.getLastAttemptedDate());
        DebugLog.logError("weak item","_"+ lastDate);
        if(TextUtils.isEmpty(lastDate) || lastDate.equalsIgnoreCase("null")){
            lastDate = "";
        }
        String title = topic.getTopicName();
        holder.binding.tvTopicName.setText(title);

        // Exactly one incorrect answer takes the singular wording; 0 or 2 take the plural. With no
        // date the line ends after the separator dot, for example "3 questions incorrect  ·  ".
        if (topic.getInCorrect()==1)
            holder.binding.tvIncorrectCount.setText(String.format("%s question incorrect  \u00b7  %s", topic.getInCorrect(), lastDate));
            else
        holder.binding.tvIncorrectCount.setText(String.format("%s questions incorrect  \u00b7  %s", topic.getInCorrect(), lastDate));

        holder.binding.practiceButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The switch only picks the event name; every screen type reaches the test launch
                // below.
                switch (screenType){
                    case 1:
                        analytics.logEvent("LearnScr_improve_weakness_practice_test", null);
                        break;
                    case 2:
                        analytics.logEvent("MyProfile_improve_weakness_practice_test", null);
                        break;
                }
                Bundle bundle = new Bundle();
                // The topic id goes as a string under quizId, and isIncorrect true asks the test
                // screen for that topic's incorrect questions.
                bundle.putString("quizId", String.valueOf(topic.getTopicId()));
                bundle.putBoolean("isIncorrect", true);
                Intent intent = new Intent(context, TestActivity.class);
                intent.putExtras(bundle);
                context.startActivity(intent);
            }
        });

    }

    @Override
    public WeakTopicViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates with the adapter's stored context rather than the parent's, without attaching
        // to the parent.
        ItemWeakTopicBinding binding = ItemWeakTopicBinding.inflate(LayoutInflater.from(context), parent, false);
        WeakTopicViewHolder holder = new WeakTopicViewHolder(binding);
        return holder;
    }

    @Override
    public int getItemCount() {
        // A null list gives zero rows.
        return topics == null ? 0 : topics.size();
    }

    static class WeakTopicViewHolder extends RecyclerView.ViewHolder {
        ItemWeakTopicBinding binding;

        public WeakTopicViewHolder(ItemWeakTopicBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }
    }

}
