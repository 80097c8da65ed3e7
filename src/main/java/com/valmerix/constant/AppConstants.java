package com.valmerix.constant;

import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * App-wide constants and the few values shared between screens at run time.
 * Streak dates are stored, compared and used as a content-URI path segment in one form,
 * so every streak format here is the same pattern without slashes.
 */
public class AppConstants {

    public static final SimpleDateFormat DATE_FORMAT = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
    public static final SimpleDateFormat dateFormat = DATE_FORMAT;
    public static final SimpleDateFormat streakDateFormat = DATE_FORMAT;
    public static final SimpleDateFormat STREAK_DATE_FORMAT = DATE_FORMAT;
    public static final SimpleDateFormat LOCAL_DATE_FORMAT = DATE_FORMAT;
    /** Dates in server replies such as DailyStreakData.date. */
    public static final SimpleDateFormat SERVER_DATE_FORMAT = new SimpleDateFormat("yyyy-MM-dd", Locale.US);

    /** Default-preference keys of the enrolled course order (JSON list / string set). */
    public static final String COURSE_IDS_PREF_KEY = "course_id_list";
    public static final String KEY_COURSEID_LIST = COURSE_IDS_PREF_KEY;
    public static final String PREF_KEY = COURSE_IDS_PREF_KEY;
    public static final String COURSE_SET_KEY = "course_id_set";

    /** Practice tests taken so far, from getUserDynamicTestCount; the free quota is checked against it. */
    public static int dynamicTestCount = 0;

    public static String carrierName = "";
    public static String countryCode = "";
    public static String networkCountryIso = "";
    public static String simOperatorName = "";

    public static Boolean questionScreenVisited = Boolean.FALSE;

    private AppConstants() {
    }
}
