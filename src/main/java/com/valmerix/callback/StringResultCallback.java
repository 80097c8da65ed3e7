/*
 * Delivers one String result to a listener through onResult.
 */
package com.valmerix.callback;

public interface StringResultCallback {
    void onResult(String result);
}
