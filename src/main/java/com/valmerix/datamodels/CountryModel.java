/*
 * One country entry parsed by Gson: a code, a flag string and a name, plus a selected flag that
 * the JSON may set and the app can flip with setSelected.
 */
package com.valmerix.datamodels;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class CountryModel {

    @Expose
    @SerializedName("code")
    private String code;
    @Expose
    @SerializedName("flag")
    private String flag;
    @Expose
    @SerializedName("name")
    private String name;
    /**
     * Read from the JSON key isSelected; when the key is absent Gson leaves it false.
     */
    @Expose
    @SerializedName("isSelected")
    private boolean selected;

    public String getCode() {
        return code;
    }

    public String getFlag() {
        return flag;
    }

    public String getName() {
        return name;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
