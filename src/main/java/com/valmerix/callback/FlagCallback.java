/*
 * Reports a boolean isDark toggle and, separately, completion through onComplete.
 */
package com.valmerix.callback;

public interface FlagCallback {
    void onToggle(boolean isDark);
    void onComplete();
}
