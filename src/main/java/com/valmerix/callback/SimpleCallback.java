/*
 * Single no-argument callback, onDone, that signals completion to a listener.
 */
package com.valmerix.callback;

public interface SimpleCallback {
    void onDone();
}
