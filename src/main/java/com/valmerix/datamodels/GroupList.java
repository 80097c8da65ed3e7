/*
 * Describes one group as parsed from JSON: its id, name, auName, active user total and joined
 * state.
 */
package com.valmerix.datamodels;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class GroupList {

    @Expose
    @SerializedName("id")
    private String id;
    @Expose
    @SerializedName("name")
    private String name;
    @Expose
    @SerializedName("auName")
    private String auName;
    /**
     * Both this count and userJoined are strings, so callers parse them before arithmetic or
     * boolean tests and handle null for a missing key.
     */
    @Expose
    @SerializedName("totalActiveUsers")
    private String totalActiveUsers;
    @Expose
    @SerializedName("userJoined")
    private String userJoined;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getAuName() {
        return auName;
    }

    public String getTotalActiveUsers() {
        return totalActiveUsers;
    }

    public String getUserJoined() {
        return userJoined;
    }
}
