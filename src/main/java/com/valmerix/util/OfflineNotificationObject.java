/*
 * Gson fills the two lists from the notifications and list keys independently. A key missing from
 * the reply leaves its list null, and setNotifications replaces only the first list.
 */
package com.valmerix.util;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * Reply of GetNotification_offline: the templates of the current category.
 */
public class OfflineNotificationObject {

    @SerializedName("notifications")
    private ArrayList<OfflineNotification> notifications;
    @SerializedName("list")
    private ArrayList<OfflineNotification> list;

    public ArrayList<OfflineNotification> getNotifications() {
        return notifications;
    }

    public void setNotifications(ArrayList<OfflineNotification> notifications) {
        this.notifications = notifications;
    }

    public ArrayList<OfflineNotification> getList() {
        return list;
    }
}
