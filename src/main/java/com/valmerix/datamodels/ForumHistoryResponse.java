/*
 * Gson model wrapping a list of ForumPost history entries together with a blocked indicator and
 * its message.
 */
package com.valmerix.datamodels;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class ForumHistoryResponse implements Serializable {

    @SerializedName("blockedMessage")
    @Expose
    private String blockedMessage;
    @SerializedName("isBlocked")
    @Expose
    private String isBlocked;
    @SerializedName("history")
    @Expose
    private ArrayList<ForumPost> history = null;

    public String getBlockedMessage() {
        return blockedMessage;
    }

    public ArrayList<ForumPost> getHistory() {
        return history;
    }

    public String getIsBlocked() {
        return isBlocked;
    }

    public void setBlockedMessage(String blockedMessage) {
        this.blockedMessage = blockedMessage;
    }

    public void setHistory(ArrayList<ForumPost> history) {
        this.history = history;
    }

    public void setIsBlocked(String isBlocked) {
        this.isBlocked = isBlocked;
    }
}
