/*
 * Holds only the categoryName key of a JSON object; being Serializable, it can also be written
 * with Java serialization.
 */
package com.valmerix.datamodels;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class CategoryId implements Serializable {

    @Expose
    @SerializedName("categoryName")
    private String categoryName;

    public String getCategoryName() {
        return categoryName;
    }
}
