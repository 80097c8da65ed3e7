/*
 * Delivers a text id, then completion; the payment sheet submits its transaction on onText.
 */
package com.valmerix.callback;

public interface TextAndDoneCallback {

    void onText(String txtId);

    void onDone();

}
