/*
 * A name and value pair with an optional analysis type and display flag, read from JSON by Gson.
 */
package com.valmerix.datamodels.userInfo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Analysis implements Serializable {

    @SerializedName("Name")
    @Expose
    private String name;
    @SerializedName("Value")
    @Expose
    private String value;
    @SerializedName("AnalysisType")
    private String analysisType;
    /**
     * A boxed Boolean, so it is null when the key is missing, and unboxing it directly would then
     * throw.
     */
    @SerializedName("show")
    @Expose
    private Boolean show;

    /**
     * Sets only name and value; analysisType and show stay null.
     */
    public Analysis(String name, String value) {
        this.name = name;
        this.value = value;
    }

    public String getAnalysisType() {
        return analysisType;
    }

    public String getName() {
        return name;
    }

    public Boolean getShow() {
        return show;
    }

    public String getValue() {
        return value;
    }
}
