/*
 * Passes all eight arguments, unchanged and in order, to
 * ActivityNavigator.openTestInstructionsWithDocs, adding no checks or defaults.
 */
package com.valmerix.util;

import android.content.Context;

/**
 * The test screen's name for ActivityNavigator.
 */
public class Navigator {

    public static void openTestInstructionsWithDocs(Context context, String quizId, String quizGuid, String courseId,
                                                    String docsVideosList, int position, int sourceType, String sourceId) {
        ActivityNavigator.openTestInstructionsWithDocs(context, quizId, quizGuid, courseId, docsVideosList, position,
                sourceType, sourceId);
    }

    private Navigator() {
    }
}
