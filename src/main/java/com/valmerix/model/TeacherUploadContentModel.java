/*
 * Wraps the JSON "list" array. getList returns null when that key is absent from the answer.
 */
package com.valmerix.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * Content a teacher uploaded (getuploadedcontent).
 */
public class TeacherUploadContentModel {

    @Expose
    @SerializedName("list")
    private ArrayList<UploadedTeachcontent> list;

    public ArrayList<UploadedTeachcontent> getList() {
        return list;
    }
}
