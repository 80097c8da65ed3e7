/*
 * Holds one category section decoded by Gson: a heading, a sub-heading, an untyped main category
 * id and the list of Category items under it. It is Serializable, so it can be put in a Bundle or
 * Intent extra.
 */
package com.valmerix.datamodels;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class SubCategoryDivided implements Serializable
{
    @Expose
    @SerializedName("CatTitleHeading")
    private String catTitleHeading;
    /**
     * Typed as Object, so Gson keeps the raw JSON shape: a number such as 12 arrives as Double
     * 12.0 and a string as a String. Callers must check the type before using it.
     */
    @Expose
    @SerializedName("MainCatId")
    private Object mainCatId;
    @Expose
    @SerializedName("SubCatTitleHeading")
    private String subCatTitleHeading;
    @Expose
    @SerializedName("SubCategoryList")
    private ArrayList<Category> subCategoryList;


    public String getCatTitleHeading() {
        return catTitleHeading;
    }

    public Object getMainCatId() {
        return mainCatId;
    }

    public String getSubCatTitleHeading() {
        return subCatTitleHeading;
    }

    public ArrayList<Category> getSubCategoryList() {
        return subCategoryList;
    }


    public void setCatTitleHeading(String catTitleHeading) {
        this.catTitleHeading = catTitleHeading;
    }

    public void setMainCatId(Object mainCatId) {
        this.mainCatId = mainCatId;
    }

    public void setSubCategoryList(ArrayList<Category> subCategoryList) {
        this.subCategoryList = subCategoryList;
    }

}
