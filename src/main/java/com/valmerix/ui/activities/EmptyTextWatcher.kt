/*
 * All three callbacks have empty bodies, so the class fits any place that requires a TextWatcher
 * instance but should react to nothing.
 */
package com.valmerix.ui.activities

import android.text.Editable
import android.text.TextWatcher

// TextWatcher that ignores all changes
class EmptyTextWatcher : TextWatcher {
    override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
    override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}
    override fun afterTextChanged(s: Editable) {}
}
