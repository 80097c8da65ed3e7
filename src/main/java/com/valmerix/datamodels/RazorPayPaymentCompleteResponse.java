/*
 * Carries the single integer paymentStatus from a JSON reply, which reads 0 when the key is
 * absent.
 */
package com.valmerix.datamodels;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class RazorPayPaymentCompleteResponse {

    @Expose
    @SerializedName("paymentStatus")
    private int paymentStatus;

    public int getPaymentStatus() {
        return paymentStatus;
    }
}
