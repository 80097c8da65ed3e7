/*
 * Delivers a single String value to a listener through onValue.
 */
package com.valmerix.callback;

public interface SingleStringCallback {
    void onValue(String value);
}
