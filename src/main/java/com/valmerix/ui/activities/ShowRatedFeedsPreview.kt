/*
 * Collapses rated feeds to a preview: after 200 ms, closes the loading dialog and sets the
 * view-more label with a down arrow.
 */
package com.valmerix.ui.activities

import com.valmerix.R
import com.valmerix.customViews.LoadingDialog
import kotlinx.coroutines.delay

internal suspend fun NewCompProfileActivity.showRatedFeedsPreview() {
    delay(200)
    LoadingDialog.dismiss()
    // take(5) keeps up to five feeds, so three feeds submit all three; a null list submits null.
    ratedFiveStarContentAdapter.submitList(ratedFiveStarFeeds?.take(5))
    binding.tvViewMoreRatedFeeds.text = getString(R.string.view_more)
    binding.tvViewMoreRatedFeeds.setCompoundDrawablesWithIntrinsicBounds(
        0,
        0,
        R.drawable.ic_arrow_down,
        0
    )
}
