/*
 * Lists a forum question at position 0 and its answers below it. Rows of type 5 are drawn as
 * separators only. Row count is capped by visibleCount, which starts at the full list size. On the
 * question row, Answer hands the question text to the host and the asker can delete the question
 * on the server. The outcome of that delete goes back through AnswerActionListener. On answer
 * rows, Reply and the replies count both open ReplyActivity with the forum id, the question text
 * and the answer serialized as JSON.
 */
package com.valmerix.adapter;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.valmerix.R;
import com.valmerix.activity.ReplyActivity;
import com.valmerix.databinding.ItemForumAnswerBinding;
import com.valmerix.datamodels.ForumPost;
import com.valmerix.datamodels.StatusMessage;
import com.valmerix.retrofit2.APIError;
import com.valmerix.retrofit2.CommonParams;
import com.valmerix.retrofit2.ResponseResolver;
import com.valmerix.retrofit2.RestClient;
import com.valmerix.util.AppUtils;
import com.valmerix.util.UserSessionStore;

import java.util.ArrayList;

/**
 * A forum question (position 0) followed by its answers. Type 5 rows are the separator the host
 * inserts between answers. Only the first visibleCount posts are shown. The question row offers
 * "Answer" (handed to the host with the question text) and, for its asker, delete; answer rows
 * open their replies in ReplyActivity.
 */
public class ForumAnswerAdapter extends RecyclerView.Adapter<ForumAnswerAdapter.AnswerViewHolder> {

    /** Actions the host screen carries out for the adapter. */
    public interface AnswerActionListener {
        /**
         * Called after the server confirms the question was deleted.
         */
        void onPostDeleted();

        /**
         * Called when the delete request fails.
         */
        void onRetry();

        /**
         * Receives the question's text when Answer is tapped on the question row.
         */
        void onImageSelected(String str);
    }

    private final Activity activity;
    private final ArrayList<ForumPost> posts;
    private final String forumId;
    private final UserSessionStore userSession;
    /**
     * Optional. Each use checks it for null, so without a listener the taps and delete results are
     * dropped.
     */
    private AnswerActionListener actionListener;
    private int visibleCount;

    public ForumAnswerAdapter(Activity activity, ArrayList<ForumPost> posts, String forumId) {
        this.activity = activity;
        this.posts = posts;
        this.forumId = forumId;
        this.userSession = new UserSessionStore(activity);
        // Starts by showing every post; a null list starts at zero.
        this.visibleCount = posts == null ? 0 : posts.size();
    }

    public void setActionListener(AnswerActionListener actionListener) {
        this.actionListener = actionListener;
    }

    /** Caps the rows shown; it never exceeds the list size. */
    public void setVisibleCount(int visibleCount) {
        this.visibleCount = visibleCount;
    }

    @Override
    public AnswerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new AnswerViewHolder(ItemForumAnswerBinding.inflate(LayoutInflater.from(activity), parent, false));
    }

    @Override
    public void onBindViewHolder(AnswerViewHolder holder, int position) {
        final ForumPost post = posts.get(position);
        boolean separator = post.getType() == 5;
        // Both visibilities are set on every bind because holders are recycled between separator
        // and content rows.
        holder.binding.separatorView.setVisibility(separator ? View.VISIBLE : View.GONE);
        holder.binding.contentLayout.setVisibility(separator ? View.GONE : View.VISIBLE);
        if (separator)
            return;

        // Only the position decides which row is the question; the post's type is not consulted.
        final boolean question = position == 0;
        holder.binding.tvUserName.setText(post.getName());
        holder.binding.tvDate.setText(post.getDate());
        holder.binding.tvPost.setText(AppUtils.Companion.toSpanned(post.getPost()));
        if (!TextUtils.isEmpty(post.getUserImage()))
            Glide.with(activity).load(post.getUserImage()).placeholder(R.mipmap.user_icon_placeholder).into(holder.binding.ivUserImage);
        else
            holder.binding.ivUserImage.setImageResource(R.mipmap.user_icon_placeholder);

        // Ownership compares the post's user id string with the signed-in id turned into text. A
        // post id of "42" matches a session id of 42, and an empty post user id never matches.
        boolean own = !TextUtils.isEmpty(post.getUserId()) && post.getUserId().equals(String.valueOf(userSession.getUserId()));
        holder.binding.tvDelete.setVisibility(question && own ? View.VISIBLE : View.GONE);
        holder.binding.tvAnswer.setVisibility(question ? View.VISIBLE : View.GONE);
        holder.binding.tvReply.setVisibility(question ? View.GONE : View.VISIBLE);
        // A missing or "0" reply count hides the link. A count of "3" shows "3 replies". The text
        // is set even when the link is hidden.
        holder.binding.tvReplies.setVisibility(question || TextUtils.isEmpty(post.getNoOfReplies()) || "0".equals(post.getNoOfReplies()) ? View.GONE : View.VISIBLE);
        holder.binding.tvReplies.setText(String.format("%s replies", post.getNoOfReplies()));

        holder.binding.tvAnswer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With no listener set, tapping Answer does nothing.
                if (actionListener != null)
                    actionListener.onImageSelected(post.getPost());
            }
        });
        holder.binding.tvDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                deleteQuestion(post);
            }
        });
        // One listener serves both the Reply button and the replies count.
        View.OnClickListener openReplies = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Bundle bundle = new Bundle();
                bundle.putString("forum_id", forumId);
                // The question text always comes from row 0; with an empty list an empty string is
                // sent.
                bundle.putString("question", posts.isEmpty() ? "" : posts.get(0).getPost());
                // The whole answer post travels as Gson JSON, so the reply screen receives every
                // field the answer carries.
                bundle.putString("answer_post", new Gson().toJson(post));
                Intent intent = new Intent(activity, ReplyActivity.class);
                intent.putExtras(bundle);
                activity.startActivity(intent);
            }
        };
        holder.binding.tvReply.setOnClickListener(openReplies);
        holder.binding.tvReplies.setOnClickListener(openReplies);
    }

    private void deleteQuestion(ForumPost post) {
        // Without a post id there is nothing to delete, so no request is sent.
        if (TextUtils.isEmpty(post.getPostId()))
            return;
        // The request carries the session token, the API key, and both the root post id and the
        // post's own id.
        CommonParams commonParams = new CommonParams.Builder().add("token", userSession.getToken())
                .add("apiKey", "YOUR_API_KEY")
                .add("RootPostId", post.getRootPostId())
                .add("PostId", post.getPostId()).build();
        RestClient.getNewApiInterface().deleteForumPost(commonParams.getMap())
                .enqueue(new ResponseResolver<StatusMessage>(activity, true, true, "Forum_Delete", commonParams.toString()) {
                    @Override
                    public void success(StatusMessage statusMessage) {
                        // The adapter does not remove the row itself; the host decides what to do
                        // after the delete.
                        if (actionListener != null)
                            actionListener.onPostDeleted();
                    }

                    @Override
                    public void failure(APIError aPIError) {
                        // A failed delete leaves the question; the host reloads it.
                        if (actionListener != null)
                            actionListener.onRetry();
                    }
                });
    }

    @Override
    public int getItemCount() {
        // Shows the smaller of the cap and the list size. With 10 posts, a cap of 4 shows 4 rows,
        // while a cap of 20 shows all 10.
        return posts == null ? 0 : Math.min(visibleCount, posts.size());
    }

    static class AnswerViewHolder extends RecyclerView.ViewHolder {
        ItemForumAnswerBinding binding;

        AnswerViewHolder(ItemForumAnswerBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }
    }
}
