/*
 * Binds notifications (title, HTML message, time, picture and an optional button) and opens links
 * on tap. The picture comes from an image URL if present, otherwise an icon resource, otherwise
 * nothing. The row and the button each route their own link through openLink. openLink ignores
 * empty links and catches a missing handler app.
 */
package com.valmerix.adapter;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.valmerix.databinding.ItemNotificationBinding;
import com.valmerix.datamodels.ValmeRixNotification;
import com.valmerix.util.AppUtils;

import java.util.ArrayList;

/**
 * The user's notifications (title, message, time, picture and an optional button). Tapping the
 * row opens its link, the button its button link; a notification without a link does nothing.
 */
public class NotificationAdapter extends RecyclerView.Adapter<NotificationAdapter.NotificationViewHolder> {

    private final Activity activity;
    private final ArrayList<ValmeRixNotification> notifications;

    public NotificationAdapter(Activity activity, ArrayList<ValmeRixNotification> notifications) {
        this.activity = activity;
        this.notifications = notifications;
    }

    @Override
    public NotificationViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new NotificationViewHolder(ItemNotificationBinding.inflate(LayoutInflater.from(activity), parent, false));
    }

    @Override
    public void onBindViewHolder(NotificationViewHolder holder, int position) {
        final ValmeRixNotification notification = notifications.get(position);
        holder.binding.tvTitle.setText(notification.getTitle());
        // The message is rendered through toSpanned, so any markup in it shows as formatted text.
        holder.binding.tvMessage.setText(AppUtils.Companion.toSpanned(notification.getMessage()));
        holder.binding.tvDate.setText(notification.getDateTime());
        // Picture order: the image URL first, then a non-zero icon resource id, else the view is
        // cleared. Clearing it keeps a recycled row from showing the previous notification's
        // picture.
        if (!TextUtils.isEmpty(notification.getImage()))
            AppUtils.Companion.setImageUsingGlide(activity, holder.binding.ivImage, notification.getImage(), notification.getImage(), "i", true);
        else if (notification.getIcon() != 0)
            holder.binding.ivImage.setImageResource(notification.getIcon());
        else
            holder.binding.ivImage.setImageDrawable(null);
        // An empty button text hides the button; the text and listener are still set, so it is
        // ready when shown.
        holder.binding.tvButton.setVisibility(TextUtils.isEmpty(notification.getButtonText()) ? View.GONE : View.VISIBLE);
        holder.binding.tvButton.setText(notification.getButtonText());
        // The button opens its own button link, separate from the row's link below.
        holder.binding.tvButton.setOnClickListener(view -> openLink(notification.getButtonLink()));
        holder.binding.notificationLayout.setOnClickListener(view -> openLink(notification.getLink()));
    }

    private void openLink(String link) {
        // A null or empty link makes the tap a no-op.
        if (TextUtils.isEmpty(link))
            return;
        try {
            // Opens the link with an ACTION_VIEW intent on the parsed URI; which app handles it
            // depends on the link's scheme.
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(link)));
        } catch (ActivityNotFoundException e) {
            // No app on the device can open this link; the error is logged and the tap is dropped
            // without crashing.
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows.
        return notifications == null ? 0 : notifications.size();
    }

    static class NotificationViewHolder extends RecyclerView.ViewHolder {
        ItemNotificationBinding binding;

        NotificationViewHolder(ItemNotificationBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }
    }
}
