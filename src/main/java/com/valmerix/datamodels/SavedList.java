/*
 * Holds one saved entry read from JSON and exposes every field through getters only. Every kind of
 * entry uses this one class, so any field whose key a reply omits stays null, or 0 for the numeric
 * fields.
 */
package com.valmerix.datamodels;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A saved item (GetUsersSavedList); saveListType tells a course, a content item or a test apart.
 */
public class SavedList {

    @Expose
    @SerializedName("id")
    private String id;
    @Expose
    @SerializedName("saveListType")
    private int saveListType;
    @Expose
    @SerializedName("type")
    private String type;
    /**
     * conId is a long while couId is a String, so the two ids cannot be compared directly.
     */
    @Expose
    @SerializedName("conId")
    private long conId;
    @Expose
    @SerializedName("couId")
    private String couId;
    @Expose
    @SerializedName("title")
    private String title;
    @Expose
    @SerializedName("name")
    private String name;
    @Expose
    @SerializedName("image")
    private String image;
    @Expose
    @SerializedName("iconLink")
    private String iconLink;
    @Expose
    @SerializedName("link")
    private String link;
    /**
     * rating is a double and views a long. Both read 0 when the reply leaves them out, which looks
     * the same as a real zero.
     */
    @Expose
    @SerializedName("rating")
    private double rating;
    @Expose
    @SerializedName("views")
    private long views;

    public String getId() {
        return id;
    }

    public int getSaveListType() {
        return saveListType;
    }

    public String getType() {
        return type;
    }

    public long getConId() {
        return conId;
    }

    public String getCouId() {
        return couId;
    }

    public String getTitle() {
        return title;
    }

    public String getName() {
        return name;
    }

    public String getImage() {
        return image;
    }

    public String getIconLink() {
        return iconLink;
    }

    public String getLink() {
        return link;
    }

    public double getRating() {
        return rating;
    }

    public long getViews() {
        return views;
    }
}
