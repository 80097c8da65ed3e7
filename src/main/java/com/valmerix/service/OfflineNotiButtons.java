/*
 * Holds one notification action button, filled by Gson from the JSON keys Link, Text and ColorCode
 * and passed between components as a Parcelable. Only the link and the text have getters.
 */
package com.valmerix.service;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class OfflineNotiButtons implements Parcelable {

    @SerializedName("Link")
    @Expose
    private String link;

    @SerializedName("Text")
    @Expose
    private String text;

    @SerializedName("ColorCode")
    @Expose
    private String colorCode;

    public String getLink() {
        return link;
    }

    public String getText() {
        return text;
    }

    /**
     * Fields are read in the order text, link, colorCode. This order must match writeToParcel
     * exactly, or values land in the wrong fields.
     */
    protected OfflineNotiButtons(Parcel in) {
        text = in.readString();
        link = in.readString();
        colorCode = in.readString();
    }

    /**
     * CREATOR is the static field the Parcelable contract requires for rebuilding instances and
     * typed arrays.
     */
    public static final Creator<OfflineNotiButtons> CREATOR = new Creator<OfflineNotiButtons>() {
        @Override
        public OfflineNotiButtons createFromParcel(Parcel in) {
            return new OfflineNotiButtons(in);
        }

        @Override
        public OfflineNotiButtons[] newArray(int size) {
            return new OfflineNotiButtons[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(text);
        dest.writeString(link);
        dest.writeString(colorCode);
    }
}
