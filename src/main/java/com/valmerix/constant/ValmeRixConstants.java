package com.valmerix.constant;

import java.text.SimpleDateFormat;

public class ValmeRixConstants {

    public static final SimpleDateFormat DATE_FORMAT = AppConstants.DATE_FORMAT;
    /** Default-preference key: the "past" screen has been opened once. */
    public static final String PASTHASOPENED = "past_has_opened";

    private ValmeRixConstants() {
    }
}
