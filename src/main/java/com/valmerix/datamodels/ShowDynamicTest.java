/*
 * Carries one flag from the JSON key isDynamicTestButtonShow, which reads false when the key is
 * missing.
 */
package com.valmerix.datamodels;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ShowDynamicTest {

    @Expose
    @SerializedName("isDynamicTestButtonShow")
    private boolean isDynamicTestButtonShow;

    public boolean isIsDynamicTestButtonShow() {
        return isDynamicTestButtonShow;
    }
}
