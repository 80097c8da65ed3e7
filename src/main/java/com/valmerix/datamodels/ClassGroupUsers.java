/*
 * Gson maps the classUsers array to a list of member beans, each with image, name, a String userId
 * and an admin flag; the list is null if the key is missing.
 */
package com.valmerix.datamodels;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class ClassGroupUsers {

    @Expose
    @SerializedName("classUsers")
    private ArrayList<ClassUsersBean> classUsers;

    public ArrayList<ClassUsersBean> getClassUsers() {
        return classUsers;
    }

    public static class ClassUsersBean {

        @Expose
        @SerializedName("img")
        private String img;
        @Expose
        @SerializedName("name")
        private String name;
        @Expose
        @SerializedName("userId")
        private String userId;
        /**
         * A missing isAdmin key leaves false, so an unmarked member reads as not an admin; its
         * getter is named isIsAdmin.
         */
        @Expose
        @SerializedName("isAdmin")
        private boolean isAdmin;

        public String getImg() {
            return img;
        }

        public String getName() {
            return name;
        }

        public String getUserId() {
            return userId;
        }

        public boolean isIsAdmin() {
            return isAdmin;
        }
    }
}
