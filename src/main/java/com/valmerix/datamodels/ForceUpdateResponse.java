/*
 * Gson model of a version-check response. Its JSON keys are capitalized (Version, Message,
 * IsForce, PlayStoreVersionUrl, Url) and map onto lower-case fields. Every field has a getter and
 * a setter, and the class is Serializable.
 */
package com.valmerix.datamodels;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ForceUpdateResponse implements Serializable {

    @SerializedName("Version")
    @Expose
    private int version;
    @SerializedName("Message")
    @Expose
    private String message;
    @SerializedName("IsForce")
    @Expose
    private boolean isForce;
    @SerializedName("PlayStoreVersionUrl")
    @Expose
    private String playStoreVersionUrl;
    @SerializedName("Url")
    @Expose
    private String url;

    public boolean isForce() {
        return isForce;
    }

    public String getMessage() {
        return message;
    }

    public String getPlayStoreVersionUrl() {
        return playStoreVersionUrl;
    }

    public String getUrl() {
        return url;
    }

    public int getVersion() {
        return version;
    }

    public void setIsForce(boolean force) {
        isForce = force;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setPlayStoreVersionUrl(String playStoreVersionUrl) {
        this.playStoreVersionUrl = playStoreVersionUrl;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setVersion(int version) {
        this.version = version;
    }
}
