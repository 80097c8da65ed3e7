/*
 * Holds two point totals, the user's and another user's, kept as Strings from JSON, so callers
 * parse them before any arithmetic.
 */
package com.valmerix.datamodels;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class CommonPointsData {

    @Expose
    @SerializedName("myPoints")
    private String myPoints;
    @Expose
    @SerializedName("otherUserPoints")
    private String otherUserPoints;

    public String getMyPoints() {
        return myPoints;
    }

    public String getOtherUserPoints() {
        return otherUserPoints;
    }
}
