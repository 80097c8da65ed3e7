/*
 * The answer to creating a class: a status and message, plus the new class id and invite link,
 * read by Gson.
 */
package com.valmerix.datamodels;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class CreateClassResponse {

    @Expose
    @SerializedName("status")
    private int status;
    @Expose
    @SerializedName("message")
    private String message;
    /**
     * classId stays 0, and inviteLink null, when the reply omits them.
     */
    @Expose
    @SerializedName("classId")
    private int classId;
    @Expose
    @SerializedName("inviteLink")
    private String inviteLink;

    public int getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public int getClassId() {
        return classId;
    }

    public String getInviteLink() {
        return inviteLink;
    }
}
