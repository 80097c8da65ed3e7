/*
 * Collapses top results to a preview: after 200 ms, closes the loading dialog and sets the
 * view-more label with a down arrow.
 */
package com.valmerix.ui.activities

import com.valmerix.R
import com.valmerix.customViews.LoadingDialog
import kotlinx.coroutines.delay

internal suspend fun NewCompProfileActivity.showTopResultsPreview() {
    delay(200)
    LoadingDialog.dismiss()
    // take(3) keeps the first three results; with two results both are submitted, and null stays
    // null.
    topScoringAdapter.submitList(topResults?.take(3))
    binding.tvViewMoreTopResults.text = getString(R.string.view_more)
    binding.tvViewMoreTopResults.setCompoundDrawablesWithIntrinsicBounds(
        0,
        0,
        R.drawable.ic_arrow_down,
        0
    )
}
