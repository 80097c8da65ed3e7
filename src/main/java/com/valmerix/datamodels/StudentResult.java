/*
 * Holds one student's aggregate result row, decoded from JSON by Gson and passed between Android
 * components as a Parcelable. writeToParcel and the Parcel constructor must handle the six fields
 * in the same order, because the parcel stores values by position rather than by name.
 */
package com.valmerix.datamodels;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class StudentResult implements Parcelable {
    @Expose
    @SerializedName("userId")
    private int userId;
    @Expose
    @SerializedName("count")
    private int count;
    @Expose
    @SerializedName("userName")
    private String userName;
    @Expose
    @SerializedName("avgPercentage")
    private String avgPercentage;
    @Expose
    @SerializedName("avgAccuracy")
    private String avgAccuracy;
    @Expose
    @SerializedName("avgRank")
    private String avgRank;

    /**
     * Reads values in exactly the order writeToParcel wrote them. Each readValue returns a boxed
     * Object, so the int casts unbox an Integer, and the String casts accept a written null.
     */
    protected StudentResult(Parcel in) {
        userId = (int) in.readValue(int.class.getClassLoader());
        count = (int) in.readValue(int.class.getClassLoader());
        userName = (String) in.readValue(String.class.getClassLoader());
        avgPercentage = (String) in.readValue(String.class.getClassLoader());
        avgAccuracy = (String) in.readValue(String.class.getClassLoader());
        avgRank = (String) in.readValue(String.class.getClassLoader());
    }

    /**
     * No-arg constructor, which Gson uses when present and which callers use before filling fields
     * through setters.
     */
    public StudentResult() {
    }

    public String getAvgAccuracy() {
        return avgAccuracy;
    }

    public String getAvgPercentage() {
        return avgPercentage;
    }

    public String getAvgRank() {
        return avgRank;
    }

    public int getCount() {
        return count;
    }

    public int getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setAvgAccuracy(String avgAccuracy) {
        this.avgAccuracy = avgAccuracy;
    }

    public void setAvgPercentage(String avgPercentage) {
        this.avgPercentage = avgPercentage;
    }

    public void setAvgRank(String avgRank) {
        this.avgRank = avgRank;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    @Override
    public int describeContents() {
        // Returns 0 because no field holds a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeValue tags each value with its type, so a null String survives the round trip.
        // Reordering these lines without reordering the constructor reads swaps fields or fails on
        // the casts.
        dest.writeValue(userId);
        dest.writeValue(count);
        dest.writeValue(userName);
        dest.writeValue(avgPercentage);
        dest.writeValue(avgAccuracy);
        dest.writeValue(avgRank);
    }

    @SuppressWarnings("unused")
    public static final Parcelable.Creator<StudentResult> CREATOR = new Parcelable.Creator<StudentResult>() {
        @Override
        public StudentResult createFromParcel(Parcel in) {
            return new StudentResult(in);
        }

        @Override
        public StudentResult[] newArray(int size) {
            return new StudentResult[size];
        }
    };
}
