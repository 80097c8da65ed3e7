/*
 * Built either through the five-argument constructor or by Gson from the keys shown, and read back
 * only through getters, since no setters exist.
 */
package com.valmerix.datamodels;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The profile a Google sign-in token carries.
 */
public class GoogleUserDetails {

    @Expose
    @SerializedName("firstName")
    private String firstName;
    @Expose
    @SerializedName("lastName")
    private String lastName;
    @Expose
    @SerializedName("userId")
    private String userId;
    @Expose
    @SerializedName("pictureUrl")
    private String pictureUrl;
    @Expose
    @SerializedName("email")
    private String email;

    /**
     * Every parameter is a String, so arguments passed in the wrong order still compile; the order
     * is first name, last name, user id, picture URL, email.
     */
    public GoogleUserDetails(String firstName, String lastName, String userId, String pictureUrl, String email) {
        this.firstName = firstName;
        this.lastName = lastName;
        this.userId = userId;
        this.pictureUrl = pictureUrl;
        this.email = email;
    }

    public String getFirstName() {
        return firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public String getUserId() {
        return userId;
    }

    public String getPictureUrl() {
        return pictureUrl;
    }

    public String getEmail() {
        return email;
    }
}
