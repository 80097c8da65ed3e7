package com.valmerix.datamodels;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ForumRating implements Serializable {

    /**
     * A String, not a number; null when absent.
     */
    @SerializedName("totalLike")
    @Expose
    private String totalLike;

    public String getTotalLike() {
        return totalLike;
    }

    public void setTotalLike(String totalLike) {
        this.totalLike = totalLike;
    }

}
