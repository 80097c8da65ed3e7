/*
 * Holds one notification, set in full by the constructor and read through getters, with no setter
 * to change it later. type and icon are ints, and the other seven fields are strings.
 */
package com.valmerix.datamodels;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A notification of the list screen; the app also builds some locally with an icon resource.
 */
public class ValmeRixNotification {

    @Expose
    @SerializedName("title")
    private String title;
    @Expose
    @SerializedName("message")
    private String message;
    @Expose
    @SerializedName("type")
    private int type;
    @Expose
    @SerializedName("link")
    private String link;
    @Expose
    @SerializedName("image")
    private String image;
    @Expose
    @SerializedName("dateTime")
    private String dateTime;
    @Expose
    @SerializedName("buttonText")
    private String buttonText;
    @Expose
    @SerializedName("buttonLink")
    private String buttonLink;
    /**
     * An int, unlike image, which is a String; an object that Gson fills from JSON without an icon
     * key gets 0.
     */
    @Expose
    @SerializedName("icon")
    private int icon;

    /**
     * Takes the nine values in field order. Seven are Strings, so swapping two of them, such as
     * link and buttonLink, still compiles and silently shows the wrong value.
     */
    public ValmeRixNotification(String title, String message, int type, String link, String image, String dateTime, String buttonText, String buttonLink, int icon) {
        this.title = title;
        this.message = message;
        this.type = type;
        this.link = link;
        this.image = image;
        this.dateTime = dateTime;
        this.buttonText = buttonText;
        this.buttonLink = buttonLink;
        this.icon = icon;
    }

    public String getTitle() {
        return title;
    }

    public String getMessage() {
        return message;
    }

    public int getType() {
        return type;
    }

    public String getLink() {
        return link;
    }

    public String getImage() {
        return image;
    }

    public String getDateTime() {
        return dateTime;
    }

    public String getButtonText() {
        return buttonText;
    }

    public String getButtonLink() {
        return buttonLink;
    }

    public int getIcon() {
        return icon;
    }
}
