package com.valmerix.utilsk;

import java.util.concurrent.TimeUnit;

/**
 * Has no state, so use INSTANCE. Hours are not wrapped at 24: 90000000 ms gives 25:00:00.
 */
public final class TimeFormatter {

    public static final TimeFormatter INSTANCE = new TimeFormatter();

    private TimeFormatter() {}

    /**
     * Formats a duration in milliseconds to an HH:MM:SS string.
     * @param milliseconds Duration in milliseconds
     * @param withHundredths If true, appends the hundredths of a second as a fourth field
     * @return Formatted HH:MM:SS or HH:MM:SS:hh string
     */
    public final String formatDuration(long milliseconds, boolean withHundredths) {
        // Each unit is subtracted before the next one is taken. For example, 3723456 ms gives
        // 01:02:03, or 01:02:03:45 with hundredths.
        long hours = TimeUnit.MILLISECONDS.toHours(milliseconds);
        milliseconds -= TimeUnit.HOURS.toMillis(hours);
        long minutes = TimeUnit.MILLISECONDS.toMinutes(milliseconds);
        milliseconds -= TimeUnit.MINUTES.toMillis(minutes);
        long seconds = TimeUnit.MILLISECONDS.toSeconds(milliseconds);
        milliseconds -= TimeUnit.SECONDS.toMillis(seconds);

        if (withHundredths) {
            // This truncates rather than rounds, so a remainder of 999 ms gives 99.
            long hundredths = milliseconds / 10;
            return new StringBuilder()
                    .append(hours < 10 ? "0" : "").append(hours).append(':')
                    .append(minutes < 10 ? "0" : "").append(minutes).append(':')
                    .append(seconds < 10 ? "0" : "").append(seconds).append(':')
                    .append(hundredths < 10 ? "0" : "").append(hundredths)
                    .toString();
        } else {
            return new StringBuilder()
                    .append(hours < 10 ? "0" : "").append(hours).append(':')
                    .append(minutes < 10 ? "0" : "").append(minutes).append(':')
                    .append(seconds < 10 ? "0" : "").append(seconds)
                    .toString();


        }
    }
    // Default-argument helper: when bit 2 of mask is set, withHundredths falls back to false.
    public static String formatDurationWithDefaults(TimeFormatter formatter, long milliseconds, boolean withHundredths, int mask, Object marker) {
        // Only the mask bit with value 2 is tested. Mask 3 forces false, and mask 1 keeps
        // withHundredths.
        return formatter.formatDuration(milliseconds, (mask & 2) != 0 ? false : withHundredths);
    }
}
