/*
 * Lists the timed topics of a video, marks the topic that playback has reached and lets the user
 * pick another. The row count comes from setItemCount rather than the list size. The first bind
 * picks the topic for the starting playback time once, and from then on the bold flag on the topic
 * objects drives every row's highlight. A tap reports the row to the callback, moves the bold flag
 * to that topic and redraws all rows.
 */
package com.valmerix.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.valmerix.R;
import com.valmerix.callback.ViewPositionCallback;
import com.valmerix.databinding.VideoTopicItemBinding;
import com.valmerix.datamodels.ContentPageResponse;

import java.util.ArrayList;

public class VideoTopicsAdapter extends RecyclerView.Adapter<VideoTopicsAdapter.TopicViewHolder> {
    private final ArrayList<ContentPageResponse.VideopartsTopicsList> topics;
    /**
     * Starts at 0, so no rows appear until setItemCount is called. The count must not exceed
     * topics.size(), or binding fails at topics.get.
     */
    private int itemCount;
    private Context context;
    private ViewPositionCallback listener;
    private boolean isDarkMode;
    /**
     * Playback time in milliseconds, fixed at construction and used only for the one-time initial
     * highlight.
     */
    private int currentTimeMs;
    /**
     * Set after the first scan that finds a topic, so later binds do not move the highlight back
     * to the playback position.
     */
    private boolean hasBoldTopic;

    public VideoTopicsAdapter(Context context, ArrayList<ContentPageResponse.VideopartsTopicsList> videopartsTopicsArrayList,
                              ViewPositionCallback listener, boolean isDarkMode, int currentTimeMs) {
        this.context = context;
        this.listener = listener;
        this.isDarkMode = isDarkMode;
        this.topics = videopartsTopicsArrayList;
        this.currentTimeMs = currentTimeMs;
    }

    @Override
    public TopicViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        VideoTopicItemBinding binding = VideoTopicItemBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
        return new TopicViewHolder(binding);
    }

    @Override
    public void onBindViewHolder(TopicViewHolder holder, int position) {
        final ContentPageResponse.VideopartsTopicsList videopartsTopicsList = topics.get(position);

        // startTime is in seconds. For example, 125 gives minutes 2 and seconds 5, shown as
        // "02:05"; 3725 gives "62:05", since hours are not split out.
        int minutes = videopartsTopicsList.getStartTime().intValue() / 60;
        int seconds = videopartsTopicsList.getStartTime().intValue() % 60;
        String time = (minutes < 10 ? "0" + minutes : minutes) + ":" + (seconds < 10 ? "0" + seconds : seconds);

        holder.binding.tvTime.setText(time);
        if (isDarkMode) {
            holder.binding.tvTopic.setTextColor(ContextCompat.getColor(context, R.color.white_white));
        } else {
            holder.binding.tvTopic.setTextColor(ContextCompat.getColor(context, R.color.almost_black_only));
        }

        // Highlight the topic that the current playback position falls into, once
        if (!hasBoldTopic) {
            ContentPageResponse.VideopartsTopicsList selected = null;
            for (ContentPageResponse.VideopartsTopicsList item : topics) {
                // Start times are scaled from seconds to milliseconds, and the last matching topic
                // in list order wins. Example: at 90000 ms with topics at 0, 60 and 120 s, the 60
                // s topic is selected.
                if (currentTimeMs >= item.getStartTime().intValue() * 1000) {
                    selected = item;
                }
            }
            if (selected != null) {
                hasBoldTopic = true;
                selected.setBold(true);
                // This styles whichever row is being bound. The isBold check below then sets this
                // row's final look from its own topic.
                holder.binding.vIndicator.setVisibility(View.VISIBLE);
                holder.binding.topicLayout.setBackgroundColor(ContextCompat.getColor(context, R.color.light_blue_timeline_video));
                if (isDarkMode) {
                    holder.binding.tvTime.setTextColor(ContextCompat.getColor(context, R.color.pure_black_only));
                } else {
                    holder.binding.tvTime.setTextColor(ContextCompat.getColor(context, R.color.text_Blue_timeline_video));
                }
            }
        }

        holder.binding.tvTopic.setText(videopartsTopicsList.getTopic());
        if (videopartsTopicsList.isBold()) {
            holder.binding.vIndicator.setVisibility(View.VISIBLE);
            holder.binding.topicLayout.setBackgroundColor(ContextCompat.getColor(context, R.color.light_blue_timeline_video));
            if (isDarkMode) {
                holder.binding.tvTopic.setTextColor(ContextCompat.getColor(context, R.color.pure_black_only));
                holder.binding.tvTime.setTextColor(ContextCompat.getColor(context, R.color.screen_bg_darkmode));
            } else {
                holder.binding.tvTopic.setTextColor(ContextCompat.getColor(context, R.color.almost_black_only));
                holder.binding.tvTime.setTextColor(ContextCompat.getColor(context, R.color.text_Blue_timeline_video));
            }
        } else {
            holder.binding.vIndicator.setVisibility(View.INVISIBLE);
            // Clearing the background removes any highlight a reused row may still carry.
            holder.binding.topicLayout.setBackground(null);
            if (isDarkMode) {
                holder.binding.tvTime.setTextColor(ContextCompat.getColor(context, R.color.blue_dark_mode));
            } else {
                holder.binding.tvTime.setTextColor(ContextCompat.getColor(context, R.color.text_Blue_timeline_video));
            }
        }

        holder.binding.topicLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The callback runs before the bold flags change and receives the current adapter
                // position.
                listener.onItemClick(holder.binding.topicLayout, holder.getAdapterPosition());
                for (ContentPageResponse.VideopartsTopicsList item : topics) {
                    item.setBold(false);
                }
                videopartsTopicsList.setBold(true);
                // A full refresh is needed because the previously bold row, which may be anywhere
                // in the list, must lose its highlight.
                notifyDataSetChanged();
            }
        });
    }

    public void setItemCount(int count) {
        itemCount = count;
    }

    @Override
    public int getItemCount() {
        return itemCount;
    }

    static class TopicViewHolder extends RecyclerView.ViewHolder {
        VideoTopicItemBinding binding;

        TopicViewHolder(VideoTopicItemBinding videoTopicItemBinding) {
            super(videoTopicItemBinding.getRoot());
            this.binding = videoTopicItemBinding;
        }
    }
}
