/*
 * Collects request parameters as a string-to-string map through a fluent Builder. Building also
 * writes two fixed app-version entries, and the built object hands out the builder's own map.
 */
package com.valmerix.retrofit2;

import androidx.annotation.NonNull;

import java.util.HashMap;

public class CommonParams {
    private final HashMap<String, String> map;

    public HashMap<String, String> getMap() {
        return map;
    }

    @Override
    @NonNull
    public String toString() {
        return map.toString();
    }

    /**
     * The version entries are written after every add call, so they overwrite any caller value
     * under the same keys. The map is shared with the builder rather than copied, so adding to a
     * reused Builder also changes an already-built CommonParams.
     */
    private CommonParams(Builder builder) {
        builder.map.put("ER_AppVersionName", "3.7.5_gateelec");
        builder.map.put("ER_AppVersion", "375");
        this.map = builder.map;
    }

    public static class Builder {
        HashMap<String, String> map;

        public Builder() {
            map = new HashMap<>();
        }

        public Builder add(String key, Object value) {
            // A null value stores no key. Any other value goes through String.valueOf, so
            // add("rating", 6) stores "6".
            if (value == null) return this;
            map.put(key, String.valueOf(value));
            return this;
        }

        public CommonParams build() {
            return new CommonParams(this);
        }
    }

}
