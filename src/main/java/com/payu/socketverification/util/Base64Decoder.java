package com.payu.socketverification.util;

import android.util.Base64;

public class Base64Decoder {

    /**
     * Decodes base 64 chars to normal chars
     *
     * @param string base 64 chars
     * @return string
     */
    public static String decode(String string) {
        // Bytes become a String in the platform default charset. Input that is not valid Base64
        // makes Base64.decode throw IllegalArgumentException.
        return new String(Base64.decode(string, Base64.DEFAULT));
    }
}
