/*
 * Parses date strings in a few fixed patterns and turns them into display text, day counts,
 * relative "time ago" labels or time-range checks, and converts epoch milliseconds to .NET ticks.
 * Each method builds its own SimpleDateFormat on every call, so no formatter is shared between
 * calls or threads. Parse failures, including null input, are caught and printed, and the method
 * falls back to an empty string, null, 0 or the epoch, depending on the method. The three
 * relative-time methods share one ladder of thresholds and differ mainly in input pattern, logging
 * and what they return past 30 days.
 */
package com.valmerix.util

import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import kotlin.math.abs

object DateUtils2 {

    /** "MM/dd/yyyy hh:mm:ss a" -> "MMM dd, yyyy", as formatDateWithMonth. */
    @JvmStatic
    fun formatDate(date: String?): String = formatDateWithMonth(date)

    /**
     * Reads the 12-hour English pattern and writes abbreviated month, two-digit day and year, or
     * an empty string when parsing fails. The parser is lenient by default, so an out-of-range
     * field such as month 13 rolls into the next year instead of failing.
     */
    @JvmStatic
    fun formatDateWithMonth(date: String?): String {
        val formatterInput = SimpleDateFormat("MM/dd/yyyy hh:mm:ss a", Locale.ENGLISH)
        var dateString = ""
        try {
            val parsedDate = formatterInput.parse(date)
            val formatterOutput = SimpleDateFormat("MMM dd, yyyy", Locale.ENGLISH)
            dateString = formatterOutput.format(parsedDate).replace("am", "AM").replace("pm", "PM")
        } catch (e: Exception) {
            e.printStackTrace()
        }

        return dateString
    }

    /**
     * Gives the same output as formatDateWithMonth but reads the 24-hour dashed pattern with the
     * device's default locale; parse(String) ignores text after the minutes, so a trailing seconds
     * part still parses.
     */
    @JvmStatic
    fun formatDateWithMonthDashed(date: String?): String {
        val formatterInput = SimpleDateFormat("yyyy-MM-dd HH:mm")
        var dateString = ""
        try {
            val parsedDate = formatterInput.parse(date)
            val formatterOutput = SimpleDateFormat("MMM dd, yyyy", Locale.ENGLISH)
            dateString = formatterOutput.format(parsedDate).replace("am", "AM").replace("pm", "PM")
        } catch (e: Exception) {
            e.printStackTrace()
        }

        return dateString
    }

    /**
     * Returns the whole number of days between the parsed time and now, in either direction, or 0
     * when parsing fails.
     */
    @JvmStatic
    fun daysSince(date: String?): Int {
        val formatterInput = SimpleDateFormat("MM/dd/yyyy hh:mm:ss a", Locale.ENGLISH)
        var dateDue: Long = 0
        try {
            dateDue = formatterInput.parse(date).time
        } catch (e: Exception) {
            e.printStackTrace()
            return 0
        }

        // Any parsed value under 10^12 ms is treated as seconds and multiplied by 1000; the same
        // guard appears in each relative-time method.
        if (dateDue < 1000000000000L) {
            dateDue *= 1000
        }
        val now = System.currentTimeMillis()
        val diff = now - dateDue
        // Integer division truncates before the rounding, so 47 hours gives 1 and 49 hours gives
        // 2, and abs makes a time 3 days ahead report 3, just like one 3 days back.
        val days = diff / (24 * 60 * 60 * 1000)
        return Math.abs(Math.round(days.toFloat()))
    }

    /**
     * Gives the same result as formatDateWithMonth but without the year, leaving only the
     * abbreviated month and the day.
     */
    @JvmStatic
    fun formatMonthDay(date: String?): String {
        val formatterInput = SimpleDateFormat("MM/dd/yyyy hh:mm:ss a", Locale.ENGLISH)
        var dateString = ""
        try {
            val parsedDate = formatterInput.parse(date)
            val formatterOutput = SimpleDateFormat("MMM dd", Locale.ENGLISH)
            dateString = formatterOutput.format(parsedDate).replace("am", "AM").replace("pm", "PM")
        } catch (e: Exception) {
            e.printStackTrace()
        }

        return dateString
    }

    /**
     * Turns a 12-hour English timestamp into a relative label, or null when parsing fails, the
     * time is in the future, or it is 30 or more days old; parse results and the null cases are
     * logged under the "date_" tag.
     */
    @JvmStatic
    fun timeAgo(date: String?): String? {
        val formatterInput = SimpleDateFormat("MM/dd/yyyy hh:mm:ss a", Locale.ENGLISH)
        var dateDue: Long = 0
        try {
            val parsedDate = formatterInput.parse(date)
            dateDue = parsedDate.time
            Logger.logError("date_", Date(parsedDate.time).toString() + "_" + dateDue)
        } catch (e: Exception) {
            Logger.logError("date_", e.message + "_" + dateDue)
            e.printStackTrace()
        }

        if (dateDue < 1000000000000L) {
            dateDue *= 1000
        }
        val now = System.currentTimeMillis()
        // A failed parse leaves dateDue at 0, so the <= 0 check returns null for it as well as for
        // future times.
        if (dateDue > now || dateDue <= 0) {
            Logger.logError("date_", "_true")
            return null
        }

        var timeAgo: String? = null
        val diff = now - dateDue
        // The bands are checked in order: under 1 minute, 1 to 2 minutes, 2 to 49 minutes as a
        // count, 50 to 119 minutes all "1 hour ago", 2 to 23 hours, 24 to 47 hours "yesterday", 2
        // to 6 days, then whole weeks under 30 days. For example, 10 days is 864,000,000 ms, past
        // the 7-day band, and 864,000,000 / 604,800,000 truncates to 1, giving "1 week ago".
        if (diff < 60 * 1000) {
            timeAgo = "just now"
        } else if (diff < 2 * 60 * 1000) {
            timeAgo = "a minute ago"
        } else if (diff < 50 * 60 * 1000) {
            timeAgo = "  " + diff / (60 * 1000) + " minutes ago"
        } else if (diff < 2 * 60 * 60 * 1000) {
            timeAgo = "1 hour ago"
        } else if (diff < 24 * 60 * 60 * 1000) {
            timeAgo = "${diff / (60 * 60 * 1000)} hours ago"
        } else if (diff < 48 * 60 * 60 * 1000) {
            timeAgo = "yesterday"
        } else if (diff < 7 * 24 * 60 * 60 * 1000) {
            timeAgo = "${diff / (24 * 60 * 60 * 1000)} days ago"
        } else if (diff / (24 * 60 * 60 * 1000) < 30) {
            val weeks = diff / (7 * 24 * 60 * 60 * 1000)
            timeAgo = if (weeks == 1L) "1 week ago" else "$weeks weeks ago"
        } else {
            Logger.logError("date_", "diff less then")
            timeAgo = null
        }

        return timeAgo
    }

    /**
     * Runs the same ladder as timeAgo for the dashed pattern with seconds in the US locale,
     * without logging, and returns a month count instead of null from 30 days on.
     */
    @JvmStatic
    fun timeAgoDashed(date: String?): String? {
        val formatterInput = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US)
        var dateDue: Long = 0
        try {
            val parsedDate = formatterInput.parse(date)
            dateDue = parsedDate.time
        } catch (e: Exception) {
            e.printStackTrace()
        }

        if (dateDue < 1000000000000L) {
            dateDue *= 1000
        }
        val now = System.currentTimeMillis()
        if (dateDue > now || dateDue <= 0) {
            return null
        }

        var timeAgo: String? = null
        val diff = now - dateDue
        if (diff < 60 * 1000) {
            timeAgo = "just now"
        } else if (diff < 2 * 60 * 1000) {
            timeAgo = "a minute ago"
        } else if (diff < 50 * 60 * 1000) {
            timeAgo = "  " + diff / (60 * 1000) + " minutes ago"
        } else if (diff < 2 * 60 * 60 * 1000) {
            timeAgo = "1 hour ago"
        } else if (diff < 24 * 60 * 60 * 1000) {
            timeAgo = "${diff / (60 * 60 * 1000)} hours ago"
        } else if (diff < 48 * 60 * 60 * 1000) {
            timeAgo = "yesterday"
        } else if (diff < 7 * 24 * 60 * 60 * 1000) {
            timeAgo = "${diff / (24 * 60 * 60 * 1000)} days ago"
        } else if (diff / (24 * 60 * 60 * 1000) < 30) {
            val weeks = diff / (7 * 24 * 60 * 60 * 1000)
            timeAgo = if (weeks == 1L) "1 week ago" else "$weeks weeks ago"
        } else {
            // The diff is divided by the fixed negative divisor, abs flips the sign back, and
            // toLong truncates to a whole count.
            val months = abs(diff.toDouble() / -1875767296.toDouble()).toLong()
            timeAgo = "$months months ago"
        }


        return timeAgo
    }

    /**
     * Runs the same ladder for the dashed pattern without seconds in the default locale; with no
     * final else branch, anything 30 days or older leaves timeAgo null.
     */
    @JvmStatic
    fun timeAgoMinutes(date: String?): String? {
        val formatterInput = SimpleDateFormat("yyyy-MM-dd HH:mm")
        var dateDue: Long = 0
        try {
            dateDue = formatterInput.parse(date).time
        } catch (e: Exception) {
            e.printStackTrace()
        }

        if (dateDue < 1000000000000L) {
            dateDue *= 1000
        }
        val now = System.currentTimeMillis()
        if (dateDue > now || dateDue <= 0) {
            return null
        }

        var timeAgo: String? = null
        val diff = now - dateDue
        if (diff < 60 * 1000) {
            timeAgo = "just now"
        } else if (diff < 2 * 60 * 1000) {
            timeAgo = "a minute ago"
        } else if (diff < 50 * 60 * 1000) {
            timeAgo = "${diff / (60 * 1000)} minutes ago"
        } else if (diff < 2 * 60 * 60 * 1000) {
            timeAgo = "1 hour ago"
        } else if (diff < 24 * 60 * 60 * 1000) {
            timeAgo = "${diff / (60 * 60 * 1000)} hours ago"
        } else if (diff < 48 * 60 * 60 * 1000) {
            timeAgo = "yesterday"
        } else if (diff < 7 * 24 * 60 * 60 * 1000) {
            timeAgo = "${diff / (24 * 60 * 60 * 1000)}  days ago"
        } else if (diff / (24 * 60 * 60 * 1000) < 30) {
            val weeks = diff / (7 * 24 * 60 * 60 * 1000)
            timeAgo = if (weeks == 1L) "1 week ago" else "$weeks   weeks ago"
        }


        return timeAgo
    }

    /**
     * Returns the 12-hour clock time of the parsed timestamp with the default locale's AM/PM
     * marker, or null on failure.
     */
    @JvmStatic
    fun formatTimeOfDay(date: String?): String? {
        val formatterInput = SimpleDateFormat("MM/dd/yyyy hh:mm:ss a", Locale.ENGLISH)
        var dateString: String? = null
        try {
            val parsedDate = formatterInput.parse(date)
            val formatterOutput = SimpleDateFormat("hh:mm a")
            dateString = formatterOutput.format(parsedDate)
        } catch (e: Exception) {
            e.printStackTrace()
        }

        return dateString
    }

    /**
     * Returns true when now is at or after the parsed time; a failed parse leaves dateDue at 0, so
     * bad or null input counts as past.
     */
    @JvmStatic
    fun isPast(time: String?): Boolean {
        val today = System.currentTimeMillis()
        val formatterInput = SimpleDateFormat("MM/dd/yyyy hh:mm:ss a", Locale.ENGLISH)
        var dateDue: Long = 0
        try {
            dateDue = formatterInput.parse(time).time
        } catch (e: Exception) {
            e.printStackTrace()
        }


        return today >= dateDue
    }

    /**
     * @param initialTime Inicio de la comparacion
     * @param finalTime Tiempo final o Ultimo tiempo para comparar
     * @param currentTime Hora actual para comparar
     * @return Boolean
     */
    @JvmStatic
    @Throws(ParseException::class)
    fun isTimeInRange(initialTime: String, finalTime: String, currentTime: String): Boolean {
        // Any input failing the HH:mm:ss pattern leaves the result false before parsing starts.
        // All three times are parsed onto the same epoch day, and comparing the strings works
        // because the pattern forces two-digit fields.
        var result = false
        //Formato militar: HH:mm:ss
        val pattern = Regex("^([0-1][0-9]|2[0-3]):([0-5][0-9]):([0-5][0-9])$")
        //Validamos todos los paramentros recibidos cumplan el patron HH:mm:ss
        if (initialTime.matches(pattern) && finalTime.matches(pattern) && currentTime.matches(pattern)) {
            //Convertimos las cadenas de tiempo (Strings) a Date
            val startDate = SimpleDateFormat("HH:mm:ss").parse(initialTime)
            //Le asignamos este tiempo al calendario
            val startCalendar = Calendar.getInstance()
            startCalendar.time = startDate
            //Convertimos la hora a evaluar en Date y se la asignamos al calendario
            val currentDate = SimpleDateFormat("HH:mm:ss").parse(currentTime)
            val currentCalendar = Calendar.getInstance()
            currentCalendar.time = currentDate
            //Convertimos la hora final en Date
            val endDate = SimpleDateFormat("HH:mm:ss").parse(finalTime)
            val endCalendar = Calendar.getInstance()
            endCalendar.time = endDate
            //Caso en el que la hora final pase a ser el dia siguiente 20:00 -> 06:00
            if (finalTime.compareTo(initialTime) < 0) endCalendar.add(Calendar.DAY_OF_MONTH, 1) //Le sumamos un dia a la hora final
            //Caso en el que la hora a evaluar sea el dia siguiente 20:00 -> 06:00
            if (currentTime.compareTo(finalTime) < 0 && currentTime.compareTo(initialTime) < 0) currentCalendar.add(Calendar.DAY_OF_MONTH, 1) //Le sumamos un dia a la hora actual
            // For example, with 20:00:00 to 06:00:00 and current 02:00:00, both end and current
            // move to the next day, so the result is true; with current 07:00:00, current is not
            // before 06:00:00, stays on the first day before 20:00 and gives false.
            val actualTime = currentCalendar.time
            // The start is inclusive and the end exclusive, so equal initial and final times make
            // an empty range and always give false.
            result = (actualTime.after(startCalendar.time) || actualTime.compareTo(startCalendar.time) == 0) && actualTime.before(endCalendar.time)
        }
        return result
    }

    /**
     * .Net ticks = number of ticks since 0001-01-01, 1 tick = 100 nanoseconds = .0001 millisecond
     * Unix time = (number of seconds since 1970-01-01) * 1000 milliseconds
     *
     * 62135596800 seconds difference
     *     = 62135596800000 milliseconds difference
     *     = 621355968000000000 ticks difference
     *
     * The raw offset of the default time zone is added before converting.
     */
    @JvmStatic
    fun toDotNetTicks(javaEpochInMillis: Long): Long {
        // milliseconds between 0001-01-01 and 1970-01-01
        val javaDotNetMillisDiff = 62135596800000L

        // rawOffset leaves out daylight saving, so the input is shifted by the zone's standard
        // offset all year.
        val dotNetEpochNow = javaEpochInMillis + TimeZone.getDefault().rawOffset
        val dotNetNow = dotNetEpochNow + javaDotNetMillisDiff
        // For example, an input of 1000 ms with zero offset gives 62135596801000 * 10000 =
        // 621355968010000000 ticks, well within Long range.
        val dotNetTicks = dotNetNow * 10000
        return dotNetTicks
    }
}
