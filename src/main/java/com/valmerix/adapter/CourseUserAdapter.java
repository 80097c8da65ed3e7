/*
 * Shows the members of a class group in a RecyclerView, each row bound from a ClassUsersBean with
 * an avatar, a name and an admin badge. The adapter works on the caller's own list: addUser and
 * removeUser change it and send the matching insert or remove notification. Tapping another
 * member's name first reports the row position to the OnUserClickListener and then opens the
 * activity's context menu on that row, so the listener runs before the menu is built. The
 * signed-in user's own row gets no click handler.
 */
package com.valmerix.adapter;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.valmerix.R;
import com.valmerix.databinding.ItemUserBinding;
import com.valmerix.datamodels.ClassGroupUsers;
import com.valmerix.util.UserSessionStore;

import java.util.ArrayList;

public class CourseUserAdapter extends RecyclerView.Adapter<CourseUserAdapter.UserViewHolder> {

    private Activity activity;
    private ArrayList<ClassGroupUsers.ClassUsersBean> users;
    private int userCount;
    private OnUserClickListener listener;


    public CourseUserAdapter(Activity activity, ArrayList<ClassGroupUsers.ClassUsersBean> users, OnUserClickListener listener) {
        this.activity = activity;
        this.users = users;
        this.listener = listener;
        userCount = (users == null) ? 0 : users.size();
    }

    public void addUser(ClassGroupUsers.ClassUsersBean classUsersBean) {
        this.users.add(classUsersBean);
        // Only the new last slot is announced, so rows already on screen are not rebound.
        notifyItemInserted(this.users.size() - 1);
    }

    public interface OnUserClickListener {
        void onUserClick(int position);
    }

    @Override
    public void onBindViewHolder(final UserViewHolder holder, int position) {
        if (users == null || users.isEmpty()) return;

        if (activity != null && !TextUtils.isEmpty(users.get(position).getImg())) {
            // Spaces in the image URL are turned into '+' before loading.
            RequestBuilder<Drawable> request = Glide.with(activity).load(users.get(position).getImg().replace(" ", "+")).placeholder(R.mipmap.user_icon_placeholder);
            request.into(holder.binding.userImage);
        } else {
            // Clearing any pending Glide request first stops a recycled row from receiving an
            // earlier member's picture after the placeholder is set.
            Glide.with(holder.binding.userImage).clear(holder.binding.userImage);
            holder.binding.userImage.setImageResource(R.mipmap.user_icon_placeholder);
        }
        holder.binding.userName.setText(users.get(position).getName());

        if (users.get(position).isIsAdmin()) {
            holder.binding.groupAdmin.setVisibility(View.VISIBLE);
        } else {
            holder.binding.groupAdmin.setVisibility(View.GONE);
        }

        // Other members open the context menu; the current user's own row does not
        if (!String.valueOf(new UserSessionStore(activity).getUserId()).equals(users.get(position).getUserId())) {
            holder.binding.userName.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The position is read at click time, so it reflects the row's current place
                    // after inserts or removals rather than the position captured when the row was
                    // bound.
                    listener.onUserClick(holder.getBindingAdapterPosition());
                    activity.openContextMenu(holder.itemView);
                }
            });
        } else {
            // Removing the listener matters for recycled holders that earlier showed another
            // member and still carry that member's handler.
            holder.binding.userName.setOnClickListener(null);
            activity.closeContextMenu();
        }
    }

    @Override
    public UserViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ItemUserBinding binding = ItemUserBinding.inflate(
                LayoutInflater.from(parent.getContext()), parent, false);

        return new UserViewHolder(binding);
    }

    static public class UserViewHolder extends RecyclerView.ViewHolder {
        private ItemUserBinding binding;

        public UserViewHolder(ItemUserBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemCount() {
        return users == null ? 0 : users.size();
    }

    public void removeUser(int position) {
        users.remove(position);
        // The list is changed before the notification so that the later rows shift up without
        // rebinding the whole list.
        notifyItemRemoved(position);
    }
}
