/*
 * Shows study groups in a list, each row giving "<name> Group" and the number of students active
 * this week, and opens GroupChatActivity for the tapped group. The row count has its own field,
 * set from the list size at construction and changeable through setCount, so the caller can show
 * fewer rows than the list holds. Each tap logs a Firebase Analytics event whose name depends on
 * whether the host is DiscussActivity. It then passes the group's id, name and two further values
 * to the chat screen as intent extras.
 */
package com.valmerix.adapter;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.valmerix.R;
import com.valmerix.activity.DiscussActivity;
import com.valmerix.activity.GroupChatActivity;
import com.valmerix.datamodels.GroupList;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.ArrayList;

public class GroupListAdapter extends BaseAdapter {

    private Activity activity;
    private ArrayList<GroupList> groups;
    /**
     * Rows reported by getCount. After construction it no longer follows the list size, so
     * setCount must stay at or below groups.size(), because getView indexes the list directly.
     */
    private int count;
    private FirebaseAnalytics analytics;

    public GroupListAdapter(Activity activity, ArrayList<GroupList> chatList) {
        this.activity = activity;
        this.groups = chatList;
        this.count = groups == null ? 0 : groups.size();
        // The analytics instance is fetched once here and reused for every tap.
        analytics = FirebaseAnalytics.getInstance(activity);
    }

    @Override
    public GroupList getItem(int position) {
        return groups.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public void setCount(int count) {
        this.count = count;
    }

    @Override
    public int getCount() {
        return count;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup) {

        if (convertView == null)
            convertView = LayoutInflater.from(activity).inflate(R.layout.item_view_group_list, viewGroup, false);

        TextView tvName = convertView.findViewById(R.id.tvGroupName);
        TextView tvCount = convertView.findViewById(R.id.tvLastMessageDate);
        CardView rlMessage = convertView.findViewById(R.id.llGroupChat);

        GroupList model = groups.get(position);

        // A name " Physics " shows as "Physics Group". An empty name clears the text.
        if (!TextUtils.isEmpty(model.getName())) {
            tvName.setText(String.format("%s Group", model.getName().trim()));
        } else {
            tvName.setText("");
        }
        // The active-user count is appended as is; for example 12 gives "12 students active this
        // week".
        tvCount.setText(model.getTotalActiveUsers() + " students active this week");

        rlMessage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (activity instanceof DiscussActivity) {
                    analytics.logEvent("MessagesScr_StudyGroup_click", null);
                } else {
                    analytics.logEvent("feed_group_click", null);
                }

                // The bounds check uses the list size at tap time, so tapping a row whose group
                // has since been removed starts nothing.
                if (position > -1 && position < groups.size()) {
                    String chatId = groups.get(position).getId();
                    String chatName = groups.get(position).getName();
                    Bundle bundle = new Bundle();
                    // These keys carry the group id and name into the Bundle that becomes the
                    // intent's extras.
                    bundle.putString("chat_group_id", chatId);
                    bundle.putString("chat_group_name", chatName);
                    // These two extras come from the tapped group.
                    bundle.putString("auName", groups.get(position).getAuName());
                    bundle.putString("othersJoined", groups.get(position).getUserJoined());
                    Intent intent = new Intent(activity, GroupChatActivity.class);
                    intent.putExtras(bundle);
                    activity.startActivity(intent);
                }
            }
        });

        return convertView;
    }
}
