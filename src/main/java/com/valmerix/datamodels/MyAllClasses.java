/*
 * Pairs a numeric classId with a display name from JSON; a missing classId reads as 0 and a
 * missing name as null.
 */
package com.valmerix.datamodels;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class MyAllClasses {

    @Expose
    @SerializedName("classId")
    private int classId;
    @Expose
    @SerializedName("name")
    private String name;

    public int getClassId() {
        return classId;
    }

    public String getName() {
        return name;
    }
}
