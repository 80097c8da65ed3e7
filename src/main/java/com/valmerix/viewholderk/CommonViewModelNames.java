/*
 * Supplies the fully qualified CommonViewModel class name as a fixed string.
 */
package com.valmerix.viewholderk;

public final class CommonViewModelNames {

    public static String getClassName() {
        return "com.valmerix.viewholderk.CommonViewModel";
    }
}
