/*
 * Carries the result of a chat-history request as read by Gson: the message list plus the block
 * state and permission flags for both users. Each flag is kept as the raw JSON string rather than
 * a boolean, so callers compare string values themselves.
 */
package com.valmerix.datamodels;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class ChatHistoryResponse implements Serializable {

    @Expose
    @SerializedName("blockMessage")
    private String blockMessage;
    /**
     * Null when the JSON has no "history" key; an empty JSON array gives an empty list instead.
     */
    @Expose
    @SerializedName("history")
    private ArrayList<ChatHistory> history;
    /**
     * Kept as a string, so a check has to compare text; blockMessage sits beside it as a separate
     * field.
     */
    @Expose
    @SerializedName("isBlocked")
    private String isBlocked;
    /**
     * This flag and isOtherUserPermission are held separately, one for each side of the
     * conversation.
     */
    @Expose
    @SerializedName("isLoggedInUserPermission")
    private String isLoggedInUserPermission;
    @Expose
    @SerializedName("isOtherUserPermission")
    private String isOtherUserPermission;
    @Expose
    @SerializedName("isUserChatRequested")
    private String isUserChatRequested;

    public String getBlockMessage() {
        return blockMessage;
    }

    public ArrayList<ChatHistory> getHistory() {
        return history;
    }

    public String getIsBlocked() {
        return isBlocked;
    }

    public String getIsLoggedInUserPermission() {
        return isLoggedInUserPermission;
    }

    public String getIsOtherUserPermission() {
        return isOtherUserPermission;
    }

    public String getIsUserChatRequested() {
        return isUserChatRequested;
    }

    public void setBlockMessage(String blockMessage) {
        this.blockMessage = blockMessage;
    }

    public void setHistory(ArrayList<ChatHistory> history) {
        this.history = history;
    }

    public void setIsBlocked(String isBlocked) {
        this.isBlocked = isBlocked;
    }

    public void setIsLoggedInUserPermission(String isLoggedInUserPermission) {
        this.isLoggedInUserPermission = isLoggedInUserPermission;
    }

    public void setIsOtherUserPermission(String isOtherUserPermission) {
        this.isOtherUserPermission = isOtherUserPermission;
    }

    public void setIsUserChatRequested(String isUserChatRequested) {
        this.isUserChatRequested = isUserChatRequested;
    }
}
