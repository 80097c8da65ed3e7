/*
 * Compares strings in natural order; a null a returns 0, and a null b is compared as the text
 * "null".
 */
package com.valmerix.adapterk

import java.util.Comparator

class StringComparator internal constructor() : Comparator<String> {
    override fun compare(a: String?, b: String?): Int {
        return a?.compareTo("$b") ?: 0
    }
}
