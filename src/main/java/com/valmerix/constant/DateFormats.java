package com.valmerix.constant;

import java.text.SimpleDateFormat;

public class DateFormats {

    /** The day as stored in the streak preferences. */
    public static final SimpleDateFormat dayFormat = AppConstants.DATE_FORMAT;
    /** The date sent to the streak endpoints. */
    public static final SimpleDateFormat apiDateFormat = AppConstants.SERVER_DATE_FORMAT;

    private DateFormats() {
    }
}
