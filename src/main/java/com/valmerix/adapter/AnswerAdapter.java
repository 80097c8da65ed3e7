/*
 * Each row switches between a banner card and a question card in one shared layout, chosen by feed
 * type; a type that is neither 1006 nor 20 is drawn as an unanswered question. A banner tap logs
 * an ad click and passes the category saved in default shared preferences to the subscription
 * screen. A question tap logs an analytics event named from source and passes the question id on.
 * The activity serves as the inflater context, the Glide context and the launcher for both
 * screens.
 */
package com.valmerix.adapter;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.valmerix.R;
import com.valmerix.activity.QuestionActivity;
import com.valmerix.activity.SubscriptionPaymentActivity;
import com.valmerix.databinding.ItemAnswerQuestionBinding;
import com.valmerix.datamodels.Feed;
import com.valmerix.util.AppUtils;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.ArrayList;

/**
 * Questions waiting for answers. Type 18 is an unanswered question, 20 one shown with its top
 * answer, 1006 the ad-free banner row. A question opens in QuestionActivity, with the answer
 * dialog open when it has no answer yet; the banner opens the subscription screen. source names
 * the list in the analytics events ("recentUnanswered" or "difficultUnanswered").
 */
public class AnswerAdapter extends RecyclerView.Adapter<AnswerAdapter.AnswerViewHolder> {

    private final Activity activity;
    private final ArrayList<Feed> feeds;
    private final String source;
    private final FirebaseAnalytics analytics;
    /**
     * Read at tap time, so the banner sends the category saved when tapped, not when bound;
     * missing keys send empty strings.
     */
    private final SharedPreferences prefs;

    public AnswerAdapter(Activity activity, ArrayList<Feed> feeds, String source) {
        this.activity = activity;
        this.feeds = feeds;
        this.source = source;
        this.analytics = FirebaseAnalytics.getInstance(activity);
        this.prefs = PreferenceManager.getDefaultSharedPreferences(activity);
    }

    @Override
    public AnswerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new AnswerViewHolder(ItemAnswerQuestionBinding.inflate(LayoutInflater.from(activity), parent, false));
    }

    @Override
    public void onBindViewHolder(AnswerViewHolder holder, int position) {
        final Feed feed = feeds.get(position);
        boolean banner = feed.getType() == 1006;
        // Both cards are set on every bind because holders are recycled between banner rows and
        // question rows.
        holder.binding.bannerCard.setVisibility(banner ? View.VISIBLE : View.GONE);
        holder.binding.questionCard.setVisibility(banner ? View.GONE : View.VISIBLE);
        if (banner) {
            holder.binding.tvBanner.setText(R.string.go_ad_free_banner);
            holder.binding.bannerCard.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    AppUtils.Companion.logAdClick(activity, "Discuss Ad");
                    Bundle bundle = new Bundle();
                    bundle.putString("catId", prefs.getString("catId", ""));
                    bundle.putString("catName", prefs.getString("catName", ""));
                    bundle.putString("courseId", "0");
                    bundle.putString("source", "Discuss Ad");
                    Intent intent = new Intent(activity, SubscriptionPaymentActivity.class);
                    intent.putExtras(bundle);
                    activity.startActivity(intent);
                }
            });
            // Returns before question binding; the question card is GONE, so stale listeners on it
            // from an earlier bind cannot be tapped.
            return;
        }

        // Type 20 shows the top-answer block; any other non-banner type hides it and asks for the
        // answer dialog on tap.
        final boolean answered = feed.getType() == 20;
        holder.binding.tvUserName.setText(feed.getAuName());
        holder.binding.tvDate.setText(feed.getDate());
        holder.binding.tvQuestion.setText(AppUtils.Companion.toSpanned(feed.getQTitle()));
        AppUtils.Companion.setImageUsingGlide(activity, holder.binding.ivUserImage, feed.getAuImage(), feed.getAuImage(), "u", true);
        // Hidden rather than left as is, so a recycled row does not show the previous question's
        // answer.
        holder.binding.answerLayout.setVisibility(answered ? View.VISIBLE : View.GONE);
        if (answered) {
            holder.binding.tvAnswerUser.setText(feed.getPAnsUserName());
            holder.binding.tvAnswer.setText(AppUtils.Companion.toSpanned(feed.getPAnswer()));
        }
        View.OnClickListener open = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The event is logged before the id check, so a tap on a question with no id is
                // still counted but opens nothing; for example, source "recentUnanswered" logs
                // "Discuss_recentUnanswered_ques_click".
                analytics.logEvent("Discuss_" + source + "_ques_click", null);
                if (TextUtils.isEmpty(feed.getQId()))
                    return;
                Bundle bundle = new Bundle();
                bundle.putString("forum_id", feed.getQId());
                // True for unanswered rows, so QuestionActivity receives the request to open its
                // answer dialog straight away.
                bundle.putBoolean("OpenAnswerDialog", !answered);
                Intent intent = new Intent(activity, QuestionActivity.class);
                intent.putExtras(bundle);
                activity.startActivity(intent);
            }
        };
        holder.binding.questionCard.setOnClickListener(open);
        // The card and the answer button share one listener, so both lead to the same screen and
        // log the same event.
        holder.binding.tvAnswerButton.setOnClickListener(open);
    }

    @Override
    public int getItemCount() {
        return feeds == null ? 0 : feeds.size();
    }

    static class AnswerViewHolder extends RecyclerView.ViewHolder {
        ItemAnswerQuestionBinding binding;

        AnswerViewHolder(ItemAnswerQuestionBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }
    }
}
