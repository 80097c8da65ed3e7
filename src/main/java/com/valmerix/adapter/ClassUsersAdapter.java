/*
 * Shows the members of a class group as rows with avatar, name and an admin badge, backed by a
 * list the caller passes in and this adapter changes through addUser and removeUser. Each bind
 * compares the row's user id with the signed-in user's id from UserSessionStore. Tapping another
 * member's name first reports the row position to the UserActionListener and then opens the
 * activity's context menu, so the listener knows which user the menu is for before it appears; the
 * signed-in user's own row gets no tap action.
 */
package com.valmerix.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.valmerix.databinding.ItemUserBinding;
import com.valmerix.datamodels.ClassGroupUsers;
import com.valmerix.util.AppUtils;
import com.valmerix.util.UserSessionStore;

import java.util.ArrayList;

public class ClassUsersAdapter extends RecyclerView.Adapter<ClassUsersAdapter.ViewHolder> {

    private ArrayList<ClassGroupUsers.ClassUsersBean> users;
    private Activity activity;
    private UserActionListener listener;
    private int itemCount;

    public ClassUsersAdapter(Activity activity, ArrayList<ClassGroupUsers.ClassUsersBean> users, UserActionListener listener) {
        this.activity = activity;
        this.users = users;
        this.listener = listener;
        itemCount = users == null ? 0 : users.size();
    }

    /**
     * Appends to the shared list and announces only the new last index, so existing rows are not
     * rebound; the list must be non-null here.
     */
    public void addUser(ClassGroupUsers.ClassUsersBean user) {
        users.add(user);
        notifyItemInserted(users.size() - 1);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ItemUserBinding itemUserBinding = ItemUserBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
        return new ViewHolder(itemUserBinding);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        if (users == null || users.isEmpty()) return;
        // With no activity or an empty image URL the drawable is cleared, so a recycled row cannot
        // keep a previous user's picture.
        if (activity != null && !TextUtils.isEmpty(users.get(position).getImg())) {
            AppUtils.Companion.loadImage(activity, holder.binding.userImage, users.get(position).getImg(), users.get(position).getImg(), "u", true);
        } else {
            holder.binding.userImage.setImageDrawable(null);
        }
        holder.binding.userName.setText(users.get(position).getName());
        if (users.get(position).isIsAdmin()) {
            holder.binding.groupAdmin.setVisibility(View.VISIBLE);
        } else {
            holder.binding.groupAdmin.setVisibility(View.GONE);
        }
        // The session id is turned into a string, so the match only succeeds when the row's user
        // id uses the same decimal text form.
        if (!String.valueOf(new UserSessionStore(activity).getUserId()).equals(users.get(position).getUserId())) {
            holder.binding.userName.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reads the position at tap time rather than the bound position, so it stays
                    // right after insertions or removals have shifted the row.
                    listener.onUserAction(holder.getBindingAdapterPosition());
                    activity.openContextMenu(holder.itemView);
                }
            });
        }else {
            // Clearing the listener matters because holders are reused; otherwise a row rebound
            // for the own user would keep another user's tap action.
            holder.binding.userName.setOnClickListener(null);
            activity.closeContextMenu();
        }
    }

    public void removeUser(int position) {
        users.remove(position);
        notifyItemRemoved(position);
        // Rows after the removed one move up by one index, so they are rebound to refresh anything
        // that depends on position.
        notifyItemRangeChanged(position, users.size());
    }

    @Override
    public int getItemCount() {
        return users.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public interface UserActionListener {
        void onUserAction(int position);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        ItemUserBinding binding;

        public ViewHolder(ItemUserBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }
    }

}
