/*
 * Holds the reply to a class lookup by invite link: an int status and message, then the class
 * name, id, link and joining text. Nothing here checks status, so callers decide from it which
 * fields to use; missing keys leave status 0 and strings null.
 */
package com.valmerix.datamodels;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ClassInforFromLinkModel {

    @Expose
    @SerializedName("status")
    private int status;
    @Expose
    @SerializedName("message")
    private String message;
    @Expose
    @SerializedName("name")
    private String name;
    @Expose
    @SerializedName("classId")
    private String classId;
    @Expose
    @SerializedName("inviteLink")
    private String inviteLink;
    @Expose
    @SerializedName("joiningMessage")
    private String joiningMessage;

    public int getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public String getName() {
        return name;
    }

    public String getClassId() {
        return classId;
    }

    public String getInviteLink() {
        return inviteLink;
    }

    public String getJoiningMessage() {
        return joiningMessage;
    }
}
