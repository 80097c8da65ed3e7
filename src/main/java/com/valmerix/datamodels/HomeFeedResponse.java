/*
 * Wraps the Feed items under the JSON key feedList; getFeedList returns that list, or null if it
 * is missing.
 */
package com.valmerix.datamodels;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class HomeFeedResponse {

    @Expose
    @SerializedName("feedList")
    private ArrayList<Feed> feedList;

    public ArrayList<Feed> getFeedList() {
        return feedList;
    }
}
