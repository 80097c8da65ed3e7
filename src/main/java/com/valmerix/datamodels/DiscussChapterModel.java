/*
 * Wraps the chapter discussion entries under the JSON key list; getList returns that parsed list,
 * or null when the key is absent.
 */
package com.valmerix.datamodels;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class DiscussChapterModel {

    @Expose
    @SerializedName("list")
    private ArrayList<ChapterDiscussModel> list;

    public ArrayList<ChapterDiscussModel> getList() {
        return list;
    }
}
