/*
 * Read-only Gson model of a response carrying a status code, a message and a list of Person users.
 * It has no setters, so only Gson or Java deserialization fills it.
 */
package com.valmerix.datamodels;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class FacebookContactsResponse implements Serializable {
    /**
     * A primitive int, so an absent status key reads 0.
     */
    @Expose
    @SerializedName("status")
    private int status;
    @Expose
    @SerializedName("message")
    private String message;
    @Expose
    @SerializedName("users")
    private ArrayList<Person> users;

    public String getMessage() {
        return message;
    }

    public int getStatus() {
        return status;
    }

    public ArrayList<Person> getUsers() {
        return users;
    }
}
