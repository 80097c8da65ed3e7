/*
 * Wraps the SubCourse list found under the JSON key chapters, which is null when that key is
 * absent.
 */
package com.valmerix.datamodels;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class RecommendedChaptersList {

    @Expose
    @SerializedName("chapters")
    private ArrayList<SubCourse> chapters;

    public ArrayList<SubCourse> getChapters() {
        return chapters;
    }
}
