/*
 * Binds replies to a forum answer: name, date, reply text and user picture. Only rows whose user
 * id matches the signed-in user show a delete action. Delete sends the post's root and own ids
 * with the session token to deleteForumPost. On success it shows a toast and asks the host,
 * through ReloadListener, to fetch the list again. The adapter never edits its list, so the rows
 * change only when the host reloads.
 */
package com.valmerix.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.valmerix.R;
import com.valmerix.databinding.ItemForumReplyBinding;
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
 * Replies to a forum answer. The signed-in user's own replies show a delete action; after a
 * delete the host is asked through ReloadListener to load the replies again.
 */
public class ForumPostAdapter extends RecyclerView.Adapter<ForumPostAdapter.ReplyViewHolder> {

    /** Lets the host reload its list once a reply is gone. */
    public interface ReloadListener {
        /**
         * Called once a reply delete succeeds, so the host can fetch fresh replies.
         */
        void onReload();
    }

    private final Activity activity;
    private final ArrayList<ForumPost> replies;
    private final UserSessionStore userSession;
    /**
     * Optional; when null a successful delete only shows the toast.
     */
    private ReloadListener reloadListener;

    public ForumPostAdapter(Activity activity, ArrayList<ForumPost> replies) {
        this.activity = activity;
        this.replies = replies;
        // The session store supplies the user id for ownership checks and the token for delete
        // requests.
        this.userSession = new UserSessionStore(activity);
    }

    public void setReloadListener(ReloadListener reloadListener) {
        this.reloadListener = reloadListener;
    }

    @Override
    public ReplyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ReplyViewHolder(ItemForumReplyBinding.inflate(LayoutInflater.from(activity), parent, false));
    }

    @Override
    public void onBindViewHolder(ReplyViewHolder holder, int position) {
        final ForumPost reply = replies.get(position);
        holder.binding.tvUserName.setText(reply.getName());
        holder.binding.tvDate.setText(reply.getDate());
        holder.binding.tvReply.setText(AppUtils.Companion.toSpanned(reply.getPost()));
        if (!TextUtils.isEmpty(reply.getUserImage()))
            Glide.with(activity).load(reply.getUserImage()).placeholder(R.mipmap.user_icon_placeholder).into(holder.binding.ivUserImage);
        else
            holder.binding.ivUserImage.setImageResource(R.mipmap.user_icon_placeholder);

        // An empty user id never counts as the signed-in user's. Otherwise the id string is
        // compared with the session id as text, so "42" matches 42.
        boolean own = !TextUtils.isEmpty(reply.getUserId()) && reply.getUserId().equals(String.valueOf(userSession.getUserId()));
        // The click listener is attached to every row, but the button is only visible on the
        // user's own replies.
        holder.binding.tvDelete.setVisibility(own ? View.VISIBLE : View.GONE);
        holder.binding.tvDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                deleteReply(reply);
            }
        });
    }

    private void deleteReply(ForumPost reply) {
        // A reply without a post id is skipped before any request is built.
        if (TextUtils.isEmpty(reply.getPostId()))
            return;
        // Same parameter set as a question delete: token, API key, root post id and post id.
        CommonParams commonParams = new CommonParams.Builder().add("token", userSession.getToken())
                .add("apiKey", "YOUR_API_KEY")
                .add("RootPostId", reply.getRootPostId())
                .add("PostId", reply.getPostId()).build();
        RestClient.getNewApiInterface().deleteForumPost(commonParams.getMap())
                .enqueue(new ResponseResolver<StatusMessage>(activity, true, true, "Forum_Delete", commonParams.toString()) {
                    @Override
                    public void success(StatusMessage statusMessage) {
                        // The toast appears before the reload request; the deleted row stays on
                        // screen until the host refreshes the list.
                        Toast.makeText(activity, "Deleted successfully", Toast.LENGTH_SHORT).show();
                        if (reloadListener != null)
                            reloadListener.onReload();
                    }

                    @Override
                    public void failure(APIError aPIError) {
                    }
                });
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows.
        return replies == null ? 0 : replies.size();
    }

    static class ReplyViewHolder extends RecyclerView.ViewHolder {
        ItemForumReplyBinding binding;

        ReplyViewHolder(ItemForumReplyBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }
    }
}
