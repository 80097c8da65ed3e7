// Stand-in for the commons-lang3 copy shaded into the Truecaller SDK (not served by any registry) for this build.
package org.shadow.apache.commons.lang3.time;

import java.util.Calendar;
import java.util.Date;

public class DateUtils {
    /** True when both dates fall on the same calendar day in the default time zone. */
    public static boolean isSameDay(Date date1, Date date2) {
        if (date1 == null || date2 == null) {
            throw new IllegalArgumentException("The date must not be null");
        }
        Calendar c1 = Calendar.getInstance();
        c1.setTime(date1);
        Calendar c2 = Calendar.getInstance();
        c2.setTime(date2);
        return c1.get(Calendar.ERA) == c2.get(Calendar.ERA)
                && c1.get(Calendar.YEAR) == c2.get(Calendar.YEAR)
                && c1.get(Calendar.DAY_OF_YEAR) == c2.get(Calendar.DAY_OF_YEAR);
    }
}
