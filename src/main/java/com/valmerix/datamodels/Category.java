/*
 * Holds one category as read from JSON by Gson and passed between Android components as a
 * Parcelable, with any child categories nested as a list of the same type. Each of id and title
 * has two fields, one for a capitalized JSON key and one for a lowercase key, and the getters
 * return the capitalized value unless it is null or empty. writeToParcel and the Parcel
 * constructor move the same six values in the same order, recursing into subcategories through
 * CREATOR.
 */
package com.valmerix.datamodels;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class Category implements Parcelable {

    @Expose
    @SerializedName("Id")
    private String id;
    /**
     * Filled only when the JSON uses the lowercase "id" key, and read only as the fallback in
     * getId.
     */
    @Expose
    @SerializedName("id")
    private String smallId;
    @Expose
    @SerializedName("Title")
    private String title;
    /**
     * The lowercase-key counterpart of title, read only as the fallback in getTitle.
     */
    @Expose
    @SerializedName("title")
    private String smallTitle;
    @Expose
    @SerializedName("OrderBy")
    private int orderBy;
    /**
     * Child categories of the same type, so the tree can nest to any depth; null when neither the
     * JSON nor setSubCategory supplied it.
     */
    @Expose
    @SerializedName("SubCategory")
    private ArrayList<Category> subCategory;

    /**
     * Leaves smallId, smallTitle and subCategory null, so getId and getTitle return exactly the
     * values passed here unless those are empty.
     */
    public Category(String id, String title, int orderBy) {
        this.id = id;
        this.title = title;
        this.orderBy = orderBy;
    }

    public String getId() {
        // TextUtils.isEmpty treats null and "" alike, so id "" with smallId "7" gives "7", while
        // id "12" gives "12" whatever smallId holds.
        return !TextUtils.isEmpty(id) ? id : smallId;
    }

    public int getOrderBy() {
        return orderBy;
    }

    public ArrayList<Category> getSubCategory() {
        return subCategory;
    }

    public String getTitle() {
        return !TextUtils.isEmpty(title) ? title : smallTitle;
    }

    /**
     * Writes only the capitalized field, so passing null or "" makes getId fall back to smallId
     * again.
     */
    public void setId(String id) {
        this.id = id;
    }

    public void setOrderBy(int orderBy) {
        this.orderBy = orderBy;
    }

    public void setSubCategory(ArrayList<Category> subCategory) {
        this.subCategory = subCategory;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeString(this.smallId);
        dest.writeString(this.title);
        dest.writeString(this.smallTitle);
        dest.writeInt(this.orderBy);
        // Each child is written through its own writeToParcel, so the whole subtree is flattened
        // into this parcel.
        dest.writeTypedList(this.subCategory);
    }

    protected Category(Parcel in) {
        this.id = in.readString();
        this.smallId = in.readString();
        this.title = in.readString();
        this.smallTitle = in.readString();
        this.orderBy = in.readInt();
        // Rebuilds each child with CREATOR, which calls this constructor again; the reads above
        // must stay in the same order as the writes.
        this.subCategory = in.createTypedArrayList(CREATOR);
    }

    public static final Parcelable.Creator<Category> CREATOR = new Parcelable.Creator<Category>() {
        @Override
        public Category createFromParcel(Parcel source) {
            return new Category(source);
        }

        @Override
        public Category[] newArray(int size) {
            return new Category[size];
        }
    };
}
