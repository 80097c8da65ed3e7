/*
 * Lists recommended people with an avatar, a name and a follow button that shows whether they are
 * followed. Row taps go to the callback. Follow button taps go to a FollowClickListener built for
 * that row, which sends the request and lets FollowResponseResolver flip the label afterwards. The
 * row count is a separate field that starts at the list size and can be changed with setCount.
 */
package com.valmerix.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.valmerix.R;
import com.valmerix.callback.ViewPositionCallback;
import com.valmerix.databinding.PeopleItemBinding;
import com.valmerix.datamodels.ChatList;
import com.valmerix.util.AppUtils;

import java.util.ArrayList;

public class RecommendedPeopleAdapter extends RecyclerView.Adapter<RecommendedPeopleAdapter.RecommendedPeopleHolder> {

    private final ArrayList<ChatList> chatList;
    /**
     * Package-private so that FollowClickListener and FollowResponseResolver can use it for
     * analytics, the session store, dialogs and string lookups.
     */
    final Activity activity;
    /**
     * Starts at the list size, or 0 for a null list, and is what getItemCount returns. setCount
     * changes only this number.
     */
    private int count;
    private final ViewPositionCallback callback;

    public RecommendedPeopleAdapter(final Activity activity, ArrayList<ChatList> chatList, ViewPositionCallback callback) {
        this.activity = activity;
        this.chatList = chatList;
        this.count = chatList == null ? 0 : chatList.size();
        this.callback = callback;
    }

    private void handleItemClick(@NonNull RecommendedPeopleHolder holder, View v) {
        callback.onItemClick(v, holder.getBindingAdapterPosition());
    }

    @Override
    public void onBindViewHolder(@NonNull RecommendedPeopleHolder holder, int position) {
        final ChatList chatList = this.chatList.get(position);

        // The avatar loads only when there is an image URL and the activity is still alive. No
        // other branch touches the image.
        if (!TextUtils.isEmpty(chatList.getUserImage()) && !activity.isFinishing() && !activity.isDestroyed())
            AppUtils.Companion.loadImage(activity, holder.binding.userImage, chatList.getUserImage(), chatList.getUserImage(), "u", true);

        holder.binding.userNameText.setText(chatList.getUserName());
        holder.binding.followButton.setVisibility(View.VISIBLE);

        // isFolow is parsed as an integer, and only a value above 0 shows "Following". So "1"
        // means following, while "0", "-1" or an empty value shows "Follow".
        if (!TextUtils.isEmpty(chatList.getIsFolow()) && Integer.parseInt(chatList.getIsFolow()) > 0)
            holder.binding.followButton.setText(R.string.following);
        else
            holder.binding.followButton.setText(R.string.follow);

        // A new listener is made on every bind. It captures this row's person and holder, so a
        // recycled view's button always acts on the person bound to it last.
        holder.binding.followButton.setOnClickListener(new FollowClickListener(this, chatList, holder));
    }

    @NonNull
    @Override
    public RecommendedPeopleHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        PeopleItemBinding binding = PeopleItemBinding.inflate(LayoutInflater.from(activity), parent, false);
        final RecommendedPeopleHolder holder = new RecommendedPeopleHolder(binding);
        binding.getRoot().setOnClickListener(v -> handleItemClick(holder, v));
        return holder;
    }

    public void setCount(int count) {
        this.count = count;
    }

    @Override
    public int getItemCount() {
        return count;
    }

    static class RecommendedPeopleHolder extends RecyclerView.ViewHolder {
        PeopleItemBinding binding;

        public RecommendedPeopleHolder(PeopleItemBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }
    }
}
