/*
 * Wraps a nested status object that holds an int code and a message string, with no Gson
 * annotations on any field.
 */
package com.valmerix.datamodels;

public class SubscriptionBackgroundModel {

    status status;

    public SubscriptionBackgroundModel.status getStatus() {
        return status;
    }

    public void setStatus(SubscriptionBackgroundModel.status status) {
        this.status = status;
    }

    static class status {
        int status;
        String message;
    }
}
