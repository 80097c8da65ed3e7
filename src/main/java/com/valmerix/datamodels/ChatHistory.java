/*
 * Holds one chat message as read from JSON by Gson. It is Serializable so that a
 * ChatHistoryResponse holding a list of these can be serialized as a whole.
 */
package com.valmerix.datamodels;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ChatHistory implements Serializable {
    @Expose
    @SerializedName("date")
    private String date;
    /**
     * Kept as the raw integer from the JSON, so callers decide which values mean read.
     */
    @Expose
    @SerializedName("isRead")
    private int isRead;
    @Expose
    @SerializedName("message")
    private String message;
    @Expose
    @SerializedName("userId")
    private String userId;

    public String getDate() {
        return date;
    }

    public int getIsRead() {
        return isRead;
    }

    public String getMessage() {
        return message;
    }

    public String getUserId() {
        return userId;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setIsRead(int isRead) {
        this.isRead = isRead;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
