/*
 * Holds the single JSON value highlightedString; getHighlightedString returns it unchanged, or
 * null when the key was absent.
 */
package com.valmerix.datamodels;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class HighlightedStringModel {

    @Expose
    @SerializedName("highlightedString")
    private String highlightedString;

    public String getHighlightedString() {
        return highlightedString;
    }
}
