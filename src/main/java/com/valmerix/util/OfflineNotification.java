/*
 * Holds one notification template filled by Gson from the JSON keys named in SerializedName; there
 * are no setters. Description, image, link, type, name and buttons are left out of equals and
 * hashCode, so two templates that differ only in those fields count as one.
 */
package com.valmerix.util;

import com.google.gson.annotations.SerializedName;
import com.valmerix.service.OfflineNotiButtons;

import java.util.ArrayList;
import java.util.Objects;

/**
 * A local notification template from GetNotification_offline, shown at its scheduled time.
 * Two templates are the same when id, title and times match (lists are de-duplicated).
 */
public class OfflineNotification {

    @SerializedName("title")
    private String title;
    @SerializedName("description")
    private String description;
    @SerializedName("image")
    private String image;
    @SerializedName("link")
    private String link;
    @SerializedName("type")
    private String type;
    @SerializedName("name")
    private String name;
    @SerializedName("notiTypeId")
    private String notiTypeId;
    @SerializedName("scheduledTime")
    private String scheduledTime;
    @SerializedName("dateTime")
    private String dateTime;
    /**
     * Gson fills this from either buttons or notificationButtons. If both keys appear, the one
     * read last wins.
     */
    @SerializedName(value = "buttons", alternate = {"notificationButtons"})
    private ArrayList<OfflineNotiButtons> buttons;

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getImage() {
        return image;
    }

    public String getLink() {
        return link;
    }

    public String getType() {
        return type;
    }

    public String getName() {
        return name;
    }

    public String getNotiTypeId() {
        return notiTypeId;
    }

    public String getScheduledTime() {
        return scheduledTime;
    }

    public String getDateTime() {
        return dateTime;
    }

    public ArrayList<OfflineNotiButtons> getButtons() {
        return buttons;
    }

    /**
     * Returns the same list as getButtons, not a copy.
     */
    public ArrayList<OfflineNotiButtons> getNotificationButtons() {
        return buttons;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof OfflineNotification)) return false;
        OfflineNotification that = (OfflineNotification) o;
        // Objects.equals treats two nulls as equal, so templates missing the same fields still
        // match.
        return Objects.equals(notiTypeId, that.notiTypeId) && Objects.equals(title, that.title)
                && Objects.equals(scheduledTime, that.scheduledTime) && Objects.equals(dateTime, that.dateTime);
    }

    @Override
    public int hashCode() {
        // Uses the same four fields as equals, so equal templates hash alike in sets and maps.
        return Objects.hash(notiTypeId, title, scheduledTime, dateTime);
    }

    @Override
    public String toString() {
        // dateTime and the display fields are left out of this text.
        return "OfflineNotification{" + notiTypeId + ", " + title + ", " + scheduledTime + "}";
    }
}
