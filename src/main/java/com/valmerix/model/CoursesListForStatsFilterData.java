/*
 * Gson model of one course entry for the stats filter: id, icon and title. Each field is null when
 * its key is missing, and there are getters only, no setters.
 */
package com.valmerix.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class CoursesListForStatsFilterData {

    @Expose
    @SerializedName("couId")
    private String couId;
    @Expose
    @SerializedName("couIcon")
    private String couIcon;
    @Expose
    @SerializedName("title")
    private String title;

    public String getCouId() {
        return couId;
    }

    public String getCouIcon() {
        return couIcon;
    }

    public String getTitle() {
        return title;
    }
}
