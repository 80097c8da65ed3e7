package com.valmerix.util;

import android.text.InputFilter;
import android.text.Spanned;

/**
 * Input filters for free-text fields: emoji and other pictographs are dropped as they are typed.
 */
public class InputFilters {

    public static final InputFilter symbolFilter = new InputFilter() {
        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            StringBuilder kept = null;
            for (int i = start; i < end; i++) {
                char c = source.charAt(i);
                int type = Character.getType(c);
                boolean drop = type == Character.SURROGATE || type == Character.OTHER_SYMBOL;
                if (drop && kept == null) {
                    kept = new StringBuilder(source.subSequence(start, i));
                } else if (!drop && kept != null) {
                    kept.append(c);
                }
            }
            // null keeps the input as typed
            return kept;
        }
    };

    public static final InputFilter DEFAULT = symbolFilter;

    private InputFilters() {
    }
}
