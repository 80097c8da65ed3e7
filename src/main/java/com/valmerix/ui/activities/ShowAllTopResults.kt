/*
 * Expands top results: after 200 ms, closes the loading dialog, submits the full topResults list
 * and sets the collapse label with an up arrow.
 */
package com.valmerix.ui.activities

import com.valmerix.R
import com.valmerix.customViews.LoadingDialog
import kotlinx.coroutines.delay

internal suspend fun NewCompProfileActivity.showAllTopResults() {
    delay(200)
    LoadingDialog.dismiss()
    topScoringAdapter.submitList(topResults)
    binding.tvViewMoreTopResults.text = getString(R.string.view_less2)
    binding.tvViewMoreTopResults.setCompoundDrawablesWithIntrinsicBounds(
        0,
        0,
        R.drawable.ic_arrow_up_blue,
        0
    )
}
