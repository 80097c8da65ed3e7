/*
 * Holds just the name key of one class test parsed by Gson.
 */
package com.valmerix.datamodels;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ClassTestList {

    @Expose
    @SerializedName("name")
    private String name;

    public String getName() {
        return name;
    }
}
