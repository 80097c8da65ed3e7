/*
 * When the dialog button is clicked, the update button is re-enabled and gets its "update" label
 * back.
 */
package com.valmerix.ui.activities

import com.valmerix.R
import com.valmerix.commondialog.CommonAlertDialog

class DialogUpdateCallback(private val activity: EditProfileActivityKot) :
    CommonAlertDialog.ButtonClickListener {
    override fun onButtonClick() {
        activity.binding.updateButton.isEnabled = true
        activity.binding.updateButton.setText(R.string.update)
    }
}
