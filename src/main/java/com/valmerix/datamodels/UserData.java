/*
 * Holds a user's profile and session data, filled by Gson from JSON under the @SerializedName
 * keys, and also Serializable so it can go through Java serialization. Most fields map one to one
 * to JSON keys. subscriptionEndTime, userUsedBundles and hadSubscription carry no annotations, so
 * Gson matches them by field name, or skips them when it is built to require @Expose. Only
 * setSImage changes its input; every other setter and getter copies the value unchanged.
 */
package com.valmerix.datamodels;

import android.text.TextUtils;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class UserData implements Serializable {
    /**
     * Kept as a plain String and written out with the rest of the object by Java serialization,
     * since the field is not transient.
     */
    @SerializedName("token")
    @Expose
    private String token;
    /**
     * Primitive long: it is 0 when the JSON has no "userId" key, so a 0 cannot be told apart from
     * a missing id.
     */
    @SerializedName("userId")
    @Expose
    private long userId;
    @SerializedName("city")
    @Expose
    private String city;
    @SerializedName("followers")
    @Expose
    private int followers;
    @SerializedName("following")
    @Expose
    private int following;
    @SerializedName("about")
    @Expose
    private String about;
    @SerializedName("institution")
    @Expose
    private String institution;
    @SerializedName("email")
    @Expose
    private String email;
    @SerializedName("designation")
    @Expose
    private String designation;
    @SerializedName("isFirstTime")
    @Expose
    private int isFirstTime;
    /**
     * Gson writes this field directly by reflection, so the https rewrite in setSImage applies
     * only when the setter is called, not to values read from JSON.
     */
    @SerializedName("sImage")
    @Expose
    private String sImage;
    @SerializedName("oImage")
    @Expose
    private String oImage;
    @SerializedName("message")
    @Expose
    private String message;
    /**
     * Primitive booleans such as this one default to false when their key is absent, so a missing
     * key and false look the same.
     */
    @SerializedName("verified")
    @Expose
    private boolean verified;
    @SerializedName("isSubscribed")
    @Expose
    private boolean isSubscribed;
    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("status")
    @Expose
    private int status;
    @SerializedName("coursesCreated")
    @Expose
    private int coursesCreated;
    @SerializedName("phone")
    @Expose
    private String phone;
    /**
     * level and levelNew are separate ints from separate keys; nothing here derives one from the
     * other.
     */
    @SerializedName("levelNew")
    @Expose
    private int levelNew;
    @SerializedName("level")
    @Expose
    private int level;
    /**
     * These display strings arrive from the server alongside followers and following; they are not
     * computed from those ints.
     */
    @SerializedName("followingString")
    @Expose
    private String followingString;
    @SerializedName("followersString")
    @Expose
    private String followersString;
    @SerializedName("levelString")
    @Expose
    private String levelString;
    String subscriptionEndTime;
    @SerializedName("isPasswordSet")
    @Expose
    private boolean passwordSet;
    /**
     * Not annotated, so depending on the Gson configuration it is filled by field name or only
     * through setUserUsedBundles.
     */
    private List<ActiveSubscription> userUsedBundles;
    /**
     * Null unless the key is present, so callers must null-check it before iterating.
     */
    @SerializedName("activeSubscriptions")
    @Expose
    private List<ActiveSubscription> activeSubscriptions = null;
    @SerializedName("registeredDateTime")
    @Expose
    private String registeredDateTime;
    @SerializedName("showCourses")
    @Expose
    private boolean showCourses;
    @SerializedName("chatAllowed")
    @Expose
    private boolean chatAllowed;
    @SerializedName("isFollowing")
    @Expose
    private boolean isFollowing;
    @SerializedName("isFollow")
    @Expose
    private boolean isFollow;
    @SerializedName("isMobileVerified")
    @Expose
    private boolean mobileVerified;
    @SerializedName("adDisabled")
    @Expose
    private boolean adDisabled;
    @SerializedName("isdCode")
    @Expose
    private String isdCode;
    /**
     * Package-private and unannotated like subscriptionEndTime; it is false until
     * setHadSubscription(true) is called or Gson finds a matching hadSubscription key.
     */
    boolean hadSubscription;

    public String getAbout() {
        return about;
    }

    /**
     * Returns the stored list itself, so changes the caller makes to it show up in this object.
     */
    public List<ActiveSubscription> getActiveSubscriptions() {
        return activeSubscriptions;
    }

    public String getCity() {
        return city;
    }

    public int getCoursesCreated() {
        return coursesCreated;
    }

    public String getDesignation() {
        return designation;
    }

    public String getEmail() {
        return email;
    }

    public int getFollowers() {
        return followers;
    }

    public String getFollowersString() {
        return followersString;
    }

    public int getFollowing() {
        return following;
    }

    public String getFollowingString() {
        return followingString;
    }

    public String getInstitution() {
        return institution;
    }

    public int getIsFirstTime() {
        return isFirstTime;
    }

    public String getIsdCode() {
        return isdCode;
    }

    public int getLevel() {
        return level;
    }

    public int getLevelNew() {
        return levelNew;
    }

    public String getLevelString() {
        return levelString;
    }

    public String getMessage() {
        return message;
    }

    public String getName() {
        return name;
    }

    public String getOImage() {
        return oImage;
    }

    public String getPhone() {
        return phone;
    }

    public String getRegisteredDateTime() {
        return registeredDateTime;
    }

    public String getSImage() {
        return sImage;
    }

    public int getStatus() {
        return status;
    }

    public String getSubscriptionEndTime() {
        return subscriptionEndTime;
    }

    public String getToken() {
        return token;
    }

    public long getUserId() {
        return userId;
    }

    public List<ActiveSubscription> getUserUsedBundles() {
        return userUsedBundles;
    }

    public boolean isAdDisabled() {
        return adDisabled;
    }

    public boolean isChatAllowed() {
        return chatAllowed;
    }

    public boolean isFollow() {
        return isFollow;
    }

    public boolean isFollowing() {
        return isFollowing;
    }

    public boolean isHadSubscription() {
        return hadSubscription;
    }

    public boolean isMobileVerified() {
        return mobileVerified;
    }

    public boolean isPasswordSet() {
        return passwordSet;
    }

    public boolean isShowCourses() {
        return showCourses;
    }

    public boolean isSubscribed() {
        return isSubscribed;
    }

    public boolean isVerified() {
        return verified;
    }

    public void setAbout(String about) {
        this.about = about;
    }

    public void setActiveSubscriptions(List<ActiveSubscription> activeSubscriptions) {
        this.activeSubscriptions = activeSubscriptions;
    }

    public void setAdDisabled(boolean adDisabled) {
        this.adDisabled = adDisabled;
    }

    public void setChatAllowed(boolean chatAllowed) {
        this.chatAllowed = chatAllowed;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setCoursesCreated(int coursesCreated) {
        this.coursesCreated = coursesCreated;
    }

    public void setDesignation(String designation) {
        this.designation = designation;
    }

    public void setFollowers(int followers) {
        this.followers = followers;
    }

    public void setFollowing(int following) {
        this.following = following;
    }

    public void setHadSubscription(boolean hadSubscription) {
        this.hadSubscription = hadSubscription;
    }

    public void setInstitution(String institution) {
        this.institution = institution;
    }

    public void setIsFollow(boolean isFollow) {
        this.isFollow = isFollow;
    }

    public void setIsFollowing(boolean isFollowing) {
        this.isFollowing = isFollowing;
    }

    public void setIsdCode(String isdCode) {
        this.isdCode = isdCode;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public void setLevelNew(int levelNew) {
        this.levelNew = levelNew;
    }

    public void setMobileVerified(boolean mobileVerified) {
        this.mobileVerified = mobileVerified;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setOImage(String oImage) {
        this.oImage = oImage;
    }

    public void setPasswordSet(boolean passwordSet) {
        this.passwordSet = passwordSet;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setRegisteredDateTime(String registeredDateTime) {
        this.registeredDateTime = registeredDateTime;
    }

    public void setSImage(String sImage) {
        this.sImage = !TextUtils.isEmpty(sImage) ? sImage.replace("http:", "https:") : sImage;
    }

    public void setShowCourses(boolean showCourses) {
        this.showCourses = showCourses;
    }

    /**
     * Writes isSubscribed; the setter name drops the "Is" so that it pairs with isSubscribed()
     * under the JavaBean convention.
     */
    public void setSubscribed(boolean subscribed) {
        isSubscribed = subscribed;
    }

    public void setSubscriptionEndTime(String subscriptionEndTime) {
        this.subscriptionEndTime = subscriptionEndTime;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public void setUserUsedBundles(List<ActiveSubscription> userUsedBundles) {
        this.userUsedBundles = userUsedBundles;
    }
}
