/*
 * Gson model of a category (catId, catName) holding a list of Blockdatum entries, each of which
 * reads icon, titleName, link, order and type from JSON. Blockdatum also carries doneCount and
 * isDone, which have no Gson annotations. They default to 0 and false until set through their
 * setters.
 */
package com.valmerix.datamodels;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class GetStartedBlock {

    @SerializedName("catId")
    @Expose
    private Integer catId;
    @SerializedName("catName")
    @Expose
    private String catName;
    @SerializedName("blockdata")
    @Expose
    private List<Blockdatum> blockdata = null;

    public List<Blockdatum> getBlockdata() {
        return blockdata;
    }

    public Integer getCatId() {
        return catId;
    }

    public String getCatName() {
        return catName;
    }

    public void setBlockdata(List<Blockdatum> blockdata) {
        this.blockdata = blockdata;
    }

    public void setCatId(Integer catId) {
        this.catId = catId;
    }

    public void setCatName(String catName) {
        this.catName = catName;
    }

    /**
     * Static nested class, so entries exist without an enclosing GetStartedBlock, and Gson can
     * build them directly from the blockdata array.
     */
    public static class Blockdatum {

        @SerializedName("icon")
        @Expose
        private String icon;
        @SerializedName("titleName")
        @Expose
        private String titleName;
        @SerializedName("link")
        @Expose
        private String link;
        /**
         * order and type are boxed Integers, so an absent key leaves null, and unboxing either
         * one, for example in a numeric comparison or sort, throws NullPointerException.
         */
        @SerializedName("order")
        @Expose
        private Integer order;
        @SerializedName("type")
        @Expose
        private Integer type;

        private int doneCount;

        private boolean isDone;

        public int getDoneCount() {
            return doneCount;
        }

        public String getIcon() {
            return icon;
        }

        public String getLink() {
            return link;
        }

        public Integer getOrder() {
            return order;
        }

        public String getTitleName() {
            return titleName;
        }

        public Integer getType() {
            return type;
        }

        public boolean isDone() {
            return isDone;
        }

        public void setDone(boolean done) {
            isDone = done;
        }

        public void setDoneCount(int doneCount) {
            this.doneCount = doneCount;
        }

        public void setIcon(String icon) {
            this.icon = icon;
        }

        public void setLink(String link) {
            this.link = link;
        }

        public void setOrder(Integer order) {
            this.order = order;
        }

        public void setTitleName(String titleName) {
            this.titleName = titleName;
        }

        public void setType(Integer type) {
            this.type = type;
        }
    }
}
