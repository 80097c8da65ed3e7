/*
 * Wraps a list of key and boolean value pairs parsed by Gson; the public field and its getter hand
 * out the same list object, and it is null if the key is missing.
 */
package com.valmerix.datamodels;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * Saved preferences of the user as key/value pairs (GetSharedPreference).
 */
public class DemoPref {

    @Expose
    @SerializedName("sharedPreferences")
    public ArrayList<SharedPreference> sharedPreferences;

    public ArrayList<SharedPreference> getSharedPreferences() {
        return sharedPreferences;
    }

    public static class SharedPreference {

        @Expose
        @SerializedName("key")
        private String key;
        /**
         * Values are booleans only; a pair whose value is absent reads as false.
         */
        @Expose
        @SerializedName("value")
        private boolean value;

        public String getKey() {
            return key;
        }

        public boolean getValue() {
            return value;
        }
    }
}
