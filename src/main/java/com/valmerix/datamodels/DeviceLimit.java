/*
 * Gson fills these fields from the keys named in each @SerializedName. The refusal message, the
 * block length, given both in milliseconds and in minutes, and a nested DeviceDetails with brand
 * and model all come from the same JSON object.
 */
package com.valmerix.datamodels;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Whether this device may be used with the account (CheckDeviceUseAllowed); when not, for how long it stays blocked.
 */
public class DeviceLimit {

    /**
     * A primitive, so a response without this key reads as false, which means not allowed.
     */
    @Expose
    @SerializedName("isAllowed")
    private boolean isAllowed;
    @Expose
    @SerializedName("message")
    private String message;
    /**
     * Kept separately from disableForMinutes: setDisableForMillis changes only this field, and
     * nothing converts between the two.
     */
    @Expose
    @SerializedName("disableForMillis")
    private long disableForMillis;
    @Expose
    @SerializedName("disableForMinutes")
    private long disableForMinutes;
    @Expose
    @SerializedName("deviceDetails")
    private DeviceDetails deviceDetails;

    public boolean isIsAllowed() {
        return isAllowed;
    }

    public void setIsAllowed(boolean isAllowed) {
        this.isAllowed = isAllowed;
    }

    public String getMessage() {
        return message;
    }

    public long getDisableForMillis() {
        return disableForMillis;
    }

    public void setDisableForMillis(long disableForMillis) {
        this.disableForMillis = disableForMillis;
    }

    public long getDisableForMinutes() {
        return disableForMinutes;
    }

    public DeviceDetails getDeviceDetails() {
        return deviceDetails;
    }

    public static class DeviceDetails {

        @Expose
        @SerializedName("brand")
        private String brand;
        @Expose
        @SerializedName("model")
        private String model;

        public String getBrand() {
            return brand;
        }

        public String getModel() {
            return model;
        }
    }
}
