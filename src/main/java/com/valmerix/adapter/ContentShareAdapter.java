/*
 * Binds a list of Content items to RecyclerView rows and turns a tap on a row into a request that
 * posts that content to a class. Each row shows the title, uploader, view count and rating only
 * when they are present, and picks its icon or video thumbnail from the item's type code. A tap
 * calls postContentToClass, which sends the class id given to the constructor along with the
 * item's id. When the server reports success, the hosting activity returns RESULT_OK and closes.
 */
package com.valmerix.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.valmerix.R;
import com.valmerix.databinding.ItemContentBinding;
import com.valmerix.datamodels.Content;
import com.valmerix.datamodels.StatusMessage;
import com.valmerix.retrofit2.APIError;
import com.valmerix.retrofit2.CommonParams;
import com.valmerix.retrofit2.ResponseResolver;
import com.valmerix.retrofit2.RestClient;
import com.valmerix.util.AppUtils;
import com.valmerix.util.UserSessionStore;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.ArrayList;

public class ContentShareAdapter extends RecyclerView.Adapter<ContentShareAdapter.ContentViewHolder> {
    private FirebaseAnalytics analytics;
    private ArrayList<Content> contents;
    private Activity mContext;
    private int classID;
    private String contentSource;

    /**
     * The activity is both the context for image loading and session lookup and the screen that is
     * finished after a successful post. The list is kept as the same reference that was passed in,
     * not copied.
     */
    public ContentShareAdapter(Activity context, ArrayList<Content> contents, int classId, String source) {
        mContext = context;
        classID = classId;
        this.contents = contents;
        this.contentSource = source;
        this.analytics = FirebaseAnalytics.getInstance(mContext);
    }

    /**
     * Builds the request from the stored session token, the API key, the class id from the
     * constructor, an empty message, post type 2 and the tapped content id. It then enqueues the
     * call, so this method returns at once and the outcome arrives later in success or failure.
     */
    private void postContentToClass(final long contentId) {
        UserSessionStore userSessionStore = UserSessionStore.getInstance(mContext);
        String token = userSessionStore.getToken();
        String apiKey = "YOUR_API_KEY";
        CommonParams commonParams = new CommonParams.Builder()
                .add("token", token)
                .add("apiKey", apiKey)
                .add("classId", classID)
                .add("message", "")
                .add("postType", 2)
                .add("contentId", contentId)
                .build();
        RestClient.getNewApiInterface().saveClassMessage(commonParams.getMap()).enqueue(new ResponseResolver<StatusMessage>(mContext, true,  true, "Class_SaveClassMessage", commonParams.toString()) {
            @Override
            public void success(final StatusMessage statusMessage) {
                // The result must be set before finish so that the activity which started this one
                // receives RESULT_OK when it closes.
                mContext.setResult(Activity.RESULT_OK);
                mContext.finish();
            }

            @Override
            public void failure(final APIError error) {

            }
        });
    }

    @Override
    public void onBindViewHolder(ContentViewHolder holder, final int position) {
        final Content content = contents.get(position);

        holder.binding.tvTitle.setText(content.getTitle());

        // Each optional field sets its visibility in both branches because row views are recycled.
        // Without that, a row that last showed an uploader, view count or rating would keep it for
        // an item that has none.
        if (!TextUtils.isEmpty(content.getUserName())) {
            holder.binding.tvUploadedBy.setText(String.format("by %s", content.getUserName()));
            holder.binding.tvUploadedBy.setVisibility(View.VISIBLE);
        } else holder.binding.tvUploadedBy.setVisibility(View.GONE);

        // Only a positive count is shown, in compact form followed by the word views; zero hides
        // the field.
        if (content.getViews() > 0) {
            holder.binding.tvViews.setText(String.format("%s views", AppUtils.Companion.formatCompactNumber(content.getViews())));
            holder.binding.tvViews.setVisibility(View.VISIBLE);
        } else
            holder.binding.tvViews.setVisibility(View.GONE);

        if (content.getAvgRating() > 0) {
            holder.binding.tvRating.setText(String.format("%s stars", content.getAvgRating()));
            holder.binding.tvRating.setVisibility(View.VISIBLE);
        } else
            holder.binding.tvRating.setVisibility(View.GONE);

        // A null type code makes this switch throw a NullPointerException. Unknown codes fall to
        // default and change nothing, so the icon and video layout keep whatever the previous item
        // bound to this row left.
        switch (content.getType()) {
            case "v":
                holder.binding.ivIcon.setVisibility(View.GONE);
                holder.binding.videoLayout.setVisibility(View.VISIBLE);
                {
                    if (mContext != null)
                        AppUtils.Companion.setImageUsingGlide(mContext, holder.binding.ivVideoThumbnail, content.getLink(), content.getIconLink(), "v", true);
                }
                break;

            case "c":
                holder.binding.ivIcon.setImageResource(R.drawable.icon_vimeo_video);
                holder.binding.ivIcon.setVisibility(View.VISIBLE);
                holder.binding.videoLayout.setVisibility(View.GONE);
                break;

            case "t":
            case "p":
                holder.binding.ivIcon.setVisibility(View.VISIBLE);
                holder.binding.videoLayout.setVisibility(View.GONE);
                // A null or empty link shows the fixed document icon instead of loading an image.
                if (mContext != null && content.getLink() != null && !content.getLink().equalsIgnoreCase("")) {
                    AppUtils.Companion.setImageUsingGlide(mContext, holder.binding.ivIcon, content.getLink(), content.getIconLink(), "v", true);
                } else
                    holder.binding.ivIcon.setImageResource(R.drawable.icon_doc_new);
                break;

            default:
                break;
        }
        // The listener captures the item bound at this position, so a tap posts that item's id;
        // each new bind replaces the listener.
        holder.binding.itemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                postContentToClass(content.getConId());
            }
        });
    }

    @Override
    public ContentViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView attaches the row view itself.
        ItemContentBinding binding = ItemContentBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
        ContentViewHolder holder = new ContentViewHolder(binding);
        return holder;
    }

    @Override
    public int getItemCount() {
        // A null list is treated as empty, giving zero rows.
        return contents == null ? 0 : contents.size();
    }

    static class ContentViewHolder extends RecyclerView.ViewHolder {
        ItemContentBinding binding;

        public ContentViewHolder(ItemContentBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }
    }
}
