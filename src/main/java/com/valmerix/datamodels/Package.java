/*
 * Gson-mapped bundle description: id, title, images, feature video and a list of Creator entries,
 * each with id, image and name. Fields are filled by reflection from camelCase keys and returned
 * as parsed; the creators list is the held instance, so changes made through getCreators alter
 * this object.
 */
package com.valmerix.datamodels;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * Inside com.valmerix.datamodels this name takes precedence over java.lang.Package. Elsewhere an
 * explicit import picks this class, so the two cannot both be used by simple name.
 */
public class Package {

    /**
     * An int here, while MyPurchasesData.PurchasesData keeps BundleId as a String, so comparing
     * the two needs a conversion; a missing key leaves 0.
     */
    @Expose
    @SerializedName("bundleId")
    private int bundleId;
    @Expose
    @SerializedName("bundleImage")
    private String bundleImage;
    @Expose
    @SerializedName("bundleTitle")
    private String bundleTitle;
    /**
     * Null rather than empty when the response has no creators key, so guard before iterating.
     */
    @Expose
    @SerializedName("creators")
    private ArrayList<Creator> creators = null;
    @Expose
    @SerializedName("featureVideo")
    private String featureVideo;
    @Expose
    @SerializedName("featuredImage")
    private String featuredImage;

    public int getBundleId() {
        return bundleId;
    }

    public String getBundleImage() {
        return bundleImage;
    }

    public String getBundleTitle() {
        return bundleTitle;
    }

    public ArrayList<Creator> getCreators() {
        return creators;
    }

    public String getFeatureVideo() {
        return featureVideo;
    }

    public String getFeaturedImage() {
        return featuredImage;
    }

    public void setBundleId(int bundleId) {
        this.bundleId = bundleId;
    }

    public void setBundleImage(String bundleImage) {
        this.bundleImage = bundleImage;
    }

    public void setBundleTitle(String bundleTitle) {
        this.bundleTitle = bundleTitle;
    }

    public void setCreators(ArrayList<Creator> creators) {
        this.creators = creators;
    }

    public void setFeatureVideo(String featureVideo) {
        this.featureVideo = featureVideo;
    }

    public void setFeaturedImage(String featuredImage) {
        this.featuredImage = featuredImage;
    }

    /**
     * Static nested, so Gson can build it without an enclosing Package instance; a missing id
     * reads as 0, the same as an explicit 0.
     */
    public static class Creator {

        @Expose
        @SerializedName("id")
        private int id;
        @Expose
        @SerializedName("image")
        private String image;
        @Expose
        @SerializedName("name")
        private String name;

        public int getId() {
            return id;
        }

        public String getImage() {
            return image;
        }

        public String getName() {
            return name;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setImage(String image) {
            this.image = image;
        }

        public void setName(String name) {
            this.name = name;
        }
    }

}
