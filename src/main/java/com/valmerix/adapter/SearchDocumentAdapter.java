/*
 * Lists content search results as cards showing title, uploader, view count and rating, with an
 * icon chosen from the content type. A tap logs a document or video analytics event, opens the
 * content page, and then logs a view event. The click source given to the constructor tags both
 * the opened page and the view event, so one adapter instance serves a single search source.
 */
package com.valmerix.adapter;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.valmerix.R;
import com.valmerix.activity.ContentPageActivity;
import com.valmerix.datamodels.Content;
import com.valmerix.util.AppUtils;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.ArrayList;

public class SearchDocumentAdapter extends RecyclerView.Adapter<SearchDocumentAdapter.SearchDocumentViewHolder> {

    private ArrayList<Content> contents;
    private Activity activity;
    private FirebaseAnalytics analytics;
    private String clickSource;

    /**
     * clickSrc is stored once and sent with every tap from this adapter.
     */
    public SearchDocumentAdapter(Activity activity, ArrayList<Content> contents, String clickSrc) {
        this.contents = contents;
        this.activity = activity;
        this.clickSource = clickSrc;
        this.analytics = FirebaseAnalytics.getInstance(activity);
    }

    @Override
    public void onBindViewHolder(SearchDocumentViewHolder holder, final int position) {
        final Content content = contents.get(position);

        holder.title.setText(content.getTitle());

        // The uploader line is always shown and filled from getName, with no check for an empty
        // name.
        holder.uploadedBy.setText(String.format("by %s", content.getName()));

        // The view icon and the count are shown or hidden together, and only for a positive count.
        if (content.getViews() > 0) {
            holder.views.setText(AppUtils.Companion.formatCompactNumber(content.getViews()));
            holder.contentImage.setVisibility(View.VISIBLE);
            holder.views.setVisibility(View.VISIBLE);
        } else {
            holder.contentImage.setVisibility(View.GONE);
            holder.views.setVisibility(View.GONE);
        }

        // The rating icon and value follow the same rule: both appear only for a rating above
        // zero.
        if (content.getAvgRating() > 0) {
            holder.rating.setText(String.valueOf(content.getAvgRating()));
            holder.rateImage.setVisibility(View.VISIBLE);
            holder.rating.setVisibility(View.VISIBLE);
        } else {
            holder.rateImage.setVisibility(View.GONE);
            holder.rating.setVisibility(View.GONE);
        }

        // A null type throws from this switch. Unlisted codes leave the icon from the row's
        // previous bind.
        switch (content.getType()) {
            case "p":
            case "t":
                if (activity != null && !TextUtils.isEmpty(content.getIconLink()))
                    ((RequestBuilder) Glide.with(activity).load(content.getIconLink()).placeholder(R.mipmap.no_image_icon)).into(holder.iconImage);
                else
                    holder.iconImage.setImageResource(R.drawable.icon_doc_new);
                break;
            case "v":
                // Video rows load their thumbnail from the content link and icon link, passing
                // false as the last flag where the other adapters pass true.
                AppUtils.Companion.setImageUsingGlide(activity, holder.iconImage, content.getLink(), content.getIconLink(), "v", false);
                break;
            case "c":
                holder.iconImage.setImageResource(R.drawable.icon_vimeo_video);
                break;
        }


        holder.cardView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // This check ignores case, unlike the switch above. p or t in any case logs the
                // document event, and every other type, including v and c, logs the video event.
                if (content.getType().equalsIgnoreCase("p") || content.getType().equalsIgnoreCase("t")) {
                    analytics.logEvent("SearchScr_contentTab_doc_click", null);
                } else {
                    analytics.logEvent("SearchScr_contentTab_video_click", null);
                }

                Bundle bundle = new Bundle();
                bundle.putLong("conId", content.getConId());
                bundle.putString("contentType", content.getType());
                // The same source string fills both the click_src and click_src_name keys.
                bundle.putString("click_src", clickSource);
                bundle.putString("click_src_name", clickSource);


                Intent intent = new Intent(activity, ContentPageActivity.class);
                intent.putExtras(bundle);
                activity.startActivity(intent);
                // The view event is logged after the content page has been started, using the same
                // click source.
                AppUtils.Companion.logViewEvent(activity,clickSource,content.getType());

            }
        });

    }

    @Override
    public SearchDocumentViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates with the activity's inflater rather than the parent's context, without
        // attaching to the parent.
        View view = LayoutInflater.from(activity).inflate(R.layout.item_view_search_document, parent, false);
        SearchDocumentViewHolder holder = new SearchDocumentViewHolder(view);
        return holder;
    }

    @Override
    public int getItemCount()
    {
        // A null list gives zero rows.
        return contents == null ? 0 : contents.size();
    }

    static class SearchDocumentViewHolder extends RecyclerView.ViewHolder
    {
        ImageView iconImage, contentImage, rateImage;
        TextView title,views,rating,uploadedBy;
        CardView cardView;

        public SearchDocumentViewHolder(View view)
        {
            super(view);
            iconImage = view.findViewById(R.id.ivIconImage);
            title= view.findViewById(R.id.tvTitle);
            uploadedBy= view.findViewById(R.id.tvUploadedBy);
            views= view.findViewById(R.id.tvContentViews);
            rating= view.findViewById(R.id.tvContentRating);
            contentImage= view.findViewById(R.id.imageViewContent);
            rateImage= view.findViewById(R.id.imageViewRate);
            cardView= view.findViewById(R.id.mCardView);
        }
    }
}
