/*
 * Collects named multipart parts as a map of RequestBody values. Text values are converted through
 * RetrofitUtils.getRequestBodyFromString. Files are sent as-is, with a media type chosen by
 * RetrofitUtils.getMimeType. The built object exposes the builder's own map.
 */
package com.valmerix.retrofit2;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class MultipartParams {
    private HashMap<String, RequestBody> map;

    public HashMap<String, RequestBody> getMap() {
        return map;
    }

    private MultipartParams(Builder builder) {
        this.map = builder.map;
    }

    public static class Builder {
        HashMap<String, RequestBody> map;

        public Builder() {
            map = new HashMap<>();
        }

        public Builder add(String key, Object value) {
            // Both null values and values whose string form is empty are skipped. For example,
            // add("name", "") adds no part.
            if (value == null || String.valueOf(value).isEmpty()) return this;
            map.put(key, RetrofitUtils.getRequestBodyFromString(String.valueOf(value)));
            return this;
        }

        public Builder addArrayOfFiles(String keyName, ArrayList<File> values) {
            // A null or empty list is a no-op, and null entries inside the list are skipped one by
            // one.
            if (values == null || values.size() == 0) return this;
            for (int i = 0; i < values.size(); i++) {
                if (values.get(i) != null) {
                    File imageFile = values.get(i);
                    RequestBody fileReqBody = RequestBody.create(MediaType.parse(RetrofitUtils.getMimeType(imageFile)), imageFile);
                    // The key embeds a closing quote and a filename parameter. When Retrofit
                    // writes name="key" into Content-Disposition, key "image" with file a.jpg
                    // becomes name="image"; filename="a.jpg". Two files with the same name under
                    // the same key produce the same map key, so the later one replaces the
                    // earlier.
                    map.put(keyName + "\"; filename=\"" + values.get(i).getName(), fileReqBody);
                }
            }
            return this;
        }

        public Builder addFile(String keyName, File file) {
            if (file == null)
                return this;

            RequestBody fileReqBody = RequestBody.create(MediaType.parse(RetrofitUtils.getMimeType(file)), file);
            // This uses the same filename-in-key form as addArrayOfFiles. Calling addFile twice
            // with the same key and file name keeps only the last file.
            map.put(keyName + "\"; filename=\"" + file.getName(), fileReqBody);

            return this;
        }

        public MultipartParams build() {
            return new MultipartParams(this);
        }
    }
}
