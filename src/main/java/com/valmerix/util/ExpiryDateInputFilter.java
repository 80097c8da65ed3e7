/*
 * Restricts a text field to an MM/YY expiry date. It accepts only single characters appended at
 * the end, requires a month from 01 to 12, inserts the slash itself, and rejects any year before
 * the two-digit year captured when the filter was built. Returning "" rejects an edit and
 * returning source accepts it.
 */
package com.valmerix.util;

import android.text.InputFilter;
import android.text.Spanned;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class ExpiryDateInputFilter implements InputFilter {
    private final String currentYear;

    public ExpiryDateInputFilter() {
        SimpleDateFormat sdf = new SimpleDateFormat("yy", Locale.US);
        String year = sdf.format(new Date());
        currentYear = year;
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        boolean isDeletePressed = (dest != null & dest.toString().length() == 5);
        if (isDeletePressed) {
            return "";
        } 
        if (source.length() > 1){
            // If pasted, wipe it clean
            return "";
        }
        if (dest.length() > 0 && dstart != dest.length()){
            return "";
        } 
        if (source.length() == 0){
            return source;
        }
        char nextChar = source.charAt(0);
        if (dstart == 0 && nextChar > '1'){
            return "";
        } else if (dstart == 1) {
            char firstChar = dest.charAt(0);
            if (firstChar == '0' && nextChar == '0'){
                return "";
            } else if (firstChar == '1'){
                if (nextChar > '2'){
                    return "";
                }
            }
        } else if (dstart == 2) {
            if (nextChar < currentYear.charAt(0)) {
                return "";
            }
            // Typing the first year digit at index 2 also adds the separator, so "12" plus '2'
            // becomes "12/2" and the next insertion lands at index 4.
            return  '/' + source.toString();
        } else if (dstart == 4) {
            String value = "" + dest.charAt(dest.length() -1 ) + source.toString();
            // Two-digit strings compare in numeric order here: with currentYear "25", "12/2" plus
            // '4' gives "24", which is rejected.
            if (value.compareTo(currentYear) < 0) {
                return "";
            }
        }
        return source;
    }
}
