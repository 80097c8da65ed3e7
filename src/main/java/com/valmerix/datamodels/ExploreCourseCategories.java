/*
 * Gson model holding a list of SubCategoryDivided categories, three strings about a selected
 * country, and an untyped flags list. The categories and flags lists have setters. The three
 * country strings have only getters, so they are filled only through Gson's reflective field
 * access.
 */
package com.valmerix.datamodels;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ExploreCourseCategories{

    @SerializedName("categories")
    @Expose
    private List<SubCategoryDivided> categories = null;
    @SerializedName("countrySelectedFlag")
    @Expose
    private String countrySelectedFlag;
    @SerializedName("countrySelectedName")
    @Expose
    private String countrySelectedName;
    @SerializedName("countrySelectedCode")
    @Expose
    private String countrySelectedCode;
    /**
     * Declared as List<Object>, so Gson gives each element its default shape (map, list, double or
     * string), and callers must cast.
     */
    @SerializedName("flags")
    @Expose
    private List<Object> flags = null;

    public List<SubCategoryDivided> getCategories() {
        return categories;
    }

    public String getCountrySelectedCode() {
        return countrySelectedCode;
    }

    public String getCountrySelectedFlag() {
        return countrySelectedFlag;
    }

    public String getCountrySelectedName() {
        return countrySelectedName;
    }

    public List<Object> getFlags() {
        return flags;
    }

    public void setCategories(List<SubCategoryDivided> categories) {
        this.categories = categories;
    }

    public void setFlags(List<Object> flags) {
        this.flags = flags;
    }

}
