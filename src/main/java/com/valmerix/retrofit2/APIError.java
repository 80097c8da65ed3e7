/*
 * Carries a status code and message for a failed call. It falls back to default values when either
 * is missing and flags one specific no-internet message.
 */
package com.valmerix.retrofit2;

public class APIError {
    private String message;
    private boolean noInternet;
    private int statusCode;

    public APIError(int responseCode, String responseMessage) {
        this.message = responseMessage;
        this.statusCode = responseCode;
        // The match ignores case; for a null message equalsIgnoreCase returns false, so noInternet
        // stays false.
        if ("No internet connection. Please connect to internet and try again.".equalsIgnoreCase(responseMessage)) {
            this.noInternet = true;
        }
    }

    public String getMessage() {
        if (this.message == null) {
            return "Something went wrong. Please try again later";
        }
        return this.message;
    }

    public int getStatusCode() {
        // This replaces 0 with 900 and stores it, so once it runs isEmptyObject can no longer
        // return true; check isEmptyObject first.
        if (this.statusCode == 0) {
            this.statusCode = 900;
        }
        return this.statusCode;
    }

    public boolean isEmptyObject() {
        if (this.statusCode == 0 && this.message == null) {
            return true;
        }
        return false;
    }

    public boolean isNoInternet() {
        return this.noInternet;
    }
}
