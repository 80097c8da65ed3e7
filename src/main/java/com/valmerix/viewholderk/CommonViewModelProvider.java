package com.valmerix.viewholderk;

import dagger.internal.b;

import javax.inject.a;

public final class CommonViewModelProvider implements a {

    /**
     * Passes the name from CommonViewModelNames through b.d and returns the result.
     */
    public static String getClassName() {
        return b.d(CommonViewModelNames.getClassName());
    }
}
