/*
 * Shows forum posts as rows with the asker, date, question text, answer count and upvote count,
 * and opens a tapped post in QuestionActivity. onBindViewHolder replaces empty counts with "0" and
 * picks singular or plural for answers. It loads the user picture with Glide, or clears any
 * pending load and shows a placeholder. The click listener chooses which forum id to send, so
 * answers and replies land on their parent question.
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

import com.bumptech.glide.Glide;
import com.valmerix.R;
import com.valmerix.activity.QuestionActivity;
import com.valmerix.databinding.ItemForumPostBinding;
import com.valmerix.datamodels.ForumPost;
import com.valmerix.util.AppUtils;

import java.util.ArrayList;

/**
 * Forum questions (asker, date, question, answer and upvote counts). A tap opens the question in
 * QuestionActivity by its forum id.
 */
public class ForumAdapter extends RecyclerView.Adapter<ForumAdapter.ForumViewHolder> {

    private final Context context;
    private final ArrayList<ForumPost> posts;

    public ForumAdapter(Context context, ArrayList<ForumPost> posts) {
        this.context = context;
        this.posts = posts;
    }

    @Override
    public ForumViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated against the parent without attaching; RecyclerView adds the row.
        return new ForumViewHolder(ItemForumPostBinding.inflate(LayoutInflater.from(context), parent, false));
    }

    @Override
    public void onBindViewHolder(ForumViewHolder holder, int position) {
        final ForumPost post = posts.get(position);
        holder.binding.tvUserName.setText(post.getName());
        holder.binding.tvDate.setText(post.getDate());
        holder.binding.tvQuestion.setText(AppUtils.Companion.toSpanned(post.getPost()));
        // An empty or null answer count reads as "0". Only the exact string "1" gets the singular:
        // "1" shows "1 answer", while "0" or "4" shows "0 answers" or "4 answers".
        String answers = TextUtils.isEmpty(post.getNumberOfAnswers()) ? "0" : post.getNumberOfAnswers();
        holder.binding.tvAnswers.setText(String.format("%s %s", answers, "1".equals(answers) ? "answer" : "answers"));
        // The upvote count also falls back to "0" when empty, giving for example "0 upvotes".
        holder.binding.tvUpvotes.setText(String.format("%s upvotes", TextUtils.isEmpty(post.getUpvotes()) ? "0" : post.getUpvotes()));
        if (!TextUtils.isEmpty(post.getUserImage()))
            Glide.with(context).load(post.getUserImage()).placeholder(R.mipmap.user_icon_placeholder).into(holder.binding.ivUserImage);
        else {
            // Cancels any Glide request still pending for this recycled view, so a late load for
            // an earlier user cannot replace the placeholder.
            Glide.with(context).clear(holder.binding.ivUserImage);
            holder.binding.ivUserImage.setImageResource(R.mipmap.user_icon_placeholder);
        }

        holder.binding.postLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Answers and replies point at their question through the root post id; a question
                // has none (empty or "0") and is opened by its own id.
                String rootId = post.getRootPostId();
                Bundle bundle = new Bundle();
                // For example, a root id of "57" opens question 57, while a root id of "0" or an
                // empty one opens the post's own id.
                bundle.putString("forum_id", TextUtils.isEmpty(rootId) || "0".equals(rootId) ? post.getPostId() : rootId);
                Intent intent = new Intent(context, QuestionActivity.class);
                intent.putExtras(bundle);
                context.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows.
        return posts == null ? 0 : posts.size();
    }

    static class ForumViewHolder extends RecyclerView.ViewHolder {
        ItemForumPostBinding binding;

        ForumViewHolder(ItemForumPostBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }
    }
}
