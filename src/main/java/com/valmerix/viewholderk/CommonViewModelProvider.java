package com.valmerix.viewholderk;

import dagger.internal.Preconditions;

public final class CommonViewModelProvider {

    /**
     * Passes the name from CommonViewModelNames through Preconditions.checkNotNullFromProvides and returns the result.
     */
    public static String getClassName() {
        return Preconditions.checkNotNullFromProvides(CommonViewModelNames.getClassName());
    }
}
