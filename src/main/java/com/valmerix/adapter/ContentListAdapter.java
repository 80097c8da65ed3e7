/*
 * Renders Content items as cards and routes taps on them. Items with contentType 1 are study
 * content, and their single-letter type sets the label, count text and thumbnail. Every other
 * content type is drawn as a test with a question count, minutes and a fixed drawable. A tap logs
 * an analytics event chosen by isSearchResult, then opens a flashcard for type "f", the content
 * page for other content type 1 items, or the test instructions. contents must be non-null,
 * because getItemCount reads its size directly.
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

import com.bumptech.glide.RequestBuilder;
import com.valmerix.R;
import com.valmerix.activity.ContentPageActivity;
import com.valmerix.databinding.ItemContentBinding3;
import com.valmerix.datamodels.Content;
import com.valmerix.util.ActivityNavigator;
import com.valmerix.util.AppUtils;
import com.valmerix.utilsk.NotificationAndFlashCardUtils;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.List;

public class ContentListAdapter extends RecyclerView.Adapter<ContentListAdapter.ContentHolder> {

    Context context;
    List<Content> contents;
    FirebaseAnalytics analytics;
    /**
     * Picks which analytics event name a tap logs.
     */
    boolean isSearchResult;

    public ContentListAdapter(Context context,List<Content> contents, FirebaseAnalytics analytics, boolean isSearchResult) {
        this.context = context;
        this.contents = contents;
        this.analytics = analytics;
        this.isSearchResult = isSearchResult;
    }

    @Override
    public int getItemCount() {
        return contents.size();
    }

    @Override
    public void onBindViewHolder(ContentHolder holder, int position) {
        Content model = contents.get(position);

        holder.binding.tvTitle.setText(model.getTitle());

        // Holders are recycled, so the video icon is hidden first; only the "v" case shows it
        // again.
        holder.binding.videoIcon.setVisibility(View.GONE);
        String type = model.getType();
        // Both branches set the visibility of the test and content layouts, so a recycled holder
        // never keeps the other kind's layout.
        if (model.getContentType() == 1) {
            holder.binding.testLayout.setVisibility(View.GONE);
            holder.binding.contentLayout.setVisibility(View.VISIBLE);
            holder.binding.ivContentImage.setVisibility(View.VISIBLE);
            holder.binding.countLayout.setVisibility(View.VISIBLE);
            // Switching on a null String throws in Java, so type must be non-null for content type
            // 1 items. A type outside the listed cases leaves only the title and layout visibility
            // set.
            switch (type) {
                case "p":
                    // With no break, "p" falls through into "t", which sets the same label and
                    // count again and loads the image a second time, from the icon link or a
                    // default drawable.
                    AppUtils.Companion.setImageUsingGlide(context, holder.binding.ivContentImage, model.getLink(), model.getIconLink(), "p", true);
                    holder.binding.tvType.setText("Doc");
                    holder.binding.tvCount.setText(model.getPagesAndDuration() + " pages");
                    // falls through to the shared document handling
                case "t":
                    holder.binding.tvType.setText("Doc");
                    holder.binding.tvCount.setText(model.getPagesAndDuration() + " pages");
                    // The image comes from the icon link only when a context exists and the link
                    // is non-empty; otherwise the fixed document drawable is shown.
                    if (context != null && !TextUtils.isEmpty(model.getIconLink())) {
                        AppUtils.Companion.setImageUsingGlide(context, holder.binding.ivContentImage, model.getIconLink(), model.getIconLink(), "c", true);
                    } else {
                        holder.binding.ivContentImage.setImageResource(R.drawable.ic_doc_new_content_big);
                    }
                    break;
                case "f":
                    // For example, a value of "12" gives "12 cards"; a null or empty value hides
                    // the count layout and clears its text.
                    if(model.getPagesAndDuration() != null && !TextUtils.isEmpty(model.getPagesAndDuration())) {
                        holder.binding.countLayout.setVisibility(View.VISIBLE);
                        holder.binding.tvCount.setText(model.getPagesAndDuration() + " cards");
                    }else{
                        holder.binding.countLayout.setVisibility(View.GONE);
                        holder.binding.tvCount.setText("");
                    }
                    AppUtils.Companion.setImageUsingGlide(context, holder.binding.ivContentImage, model.getLink(), model.getIconLink(), "f", true);
                    holder.binding.tvType.setText("Flashcard");
                    break;
                // Loaded with the "v" tag like videos, but the count layout is made INVISIBLE, so
                // it still takes its space in the card.
                case "c":
                    AppUtils.Companion.setImageUsingGlide(context, holder.binding.ivContentImage, model.getLink(), model.getIconLink(), "v", true);
                    holder.binding.videoIcon.setVisibility(View.GONE);
                    holder.binding.tvType.setText("Video");
                    holder.binding.countLayout.setVisibility(View.INVISIBLE);
                    break;
                case "v":
                    holder.binding.videoIcon.setVisibility(View.VISIBLE);
                    holder.binding.tvType.setText("Video");
                    holder.binding.tvCount.setText(model.getPagesAndDuration());

                    // Holds true when the link is empty; the play icon is hidden only when the
                    // link and the icon link are both empty.
                    boolean iconLink = TextUtils.isEmpty(model.getLink());
                    if (TextUtils.isEmpty(model.getIconLink()) && iconLink)
                        holder.binding.videoIcon.setVisibility(View.GONE);
                    AppUtils.Companion.setImageUsingGlide(context, holder.binding.ivContentImage, model.getLink(), model.getIconLink(), "v", true);
                    break;
            }
        } else {
            // Every non-content item is shown as a test card: the test layout replaces the content
            // layout.
            holder.binding.testLayout.setVisibility(View.VISIBLE);
            holder.binding.contentLayout.setVisibility(View.GONE);
            // For example, a time of 15 gives "15 min". With no time, the count text is
            // cleared.
            if (model.getTime() != null)
                holder.binding.tvCount.setText(model.getTime() + " min");
            else
                holder.binding.tvCount.setText("");
            // For example, 20 questions gives "20 Ques".
            holder.binding.tvType.setText(model.getQues() + " Ques");
            ((RequestBuilder) ((RequestBuilder) com.bumptech.glide.Glide.with(context)
                    .load(context.getResources().getDrawable(R.drawable.ic_recom_tests))
                    .placeholder(R.drawable.ic_doc_new_content_big))
                    .dontAnimate())
                    .into(holder.binding.ivContentImage);
        }

        // A new listener is set on every bind and captures this bind's model, replacing the one
        // from the holder's previous item.
        holder.binding.itemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Null is passed as the event parameters, so only the event name is logged.
                if(isSearchResult)
                    analytics.logEvent("StudyScr_search_result_click", null);
                else
                    analytics.logEvent("StudyScr_content_click", null);

                // This check comes before the contentType test, so type "f" always opens a
                // flashcard whatever its content type.
                if (model.getType() != null && model.getType().equals("f")) {

                    String eId = model.getGuid() + "_" + model .getType();
                    NotificationAndFlashCardUtils.startFlashCard(context, String.valueOf(model.getConId()), model.getBaseCourseId());

                } else if (model.getContentType() == 1) {
                    Bundle bundle = new Bundle();
                    // ContentPageActivity receives the content id and the single-letter type as
                    // extras.
                    bundle.putLong("conId", model.getConId());
                    bundle.putString("contentType", model.getType());
                    Intent intent = new Intent(context, ContentPageActivity.class);
                    intent.putExtras(bundle);
                    context.startActivity(intent);
                } else {
                    // The quiz id is passed as a string together with the item's guid.
                    ActivityNavigator.openTestInstructions(context, String.valueOf(model.getQuizId()), model.getGuid(), "-1");
                }
            }
        });
    }

    @Override
    public ContentHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // Inflates with the adapter's own context rather than the parent's.
        ItemContentBinding3 binding = ItemContentBinding3.inflate(LayoutInflater.from(context), viewGroup, false);
        return new ContentHolder(binding);
    }

    /**
     * An inner class, so each holder keeps a reference to its adapter.
     */
    class ContentHolder extends RecyclerView.ViewHolder{
        ItemContentBinding3 binding;

        public ContentHolder(ItemContentBinding3 binding) {
            super(binding.getRoot());
            this.binding = binding;
        }
    }
}
