/*
 * Expands rated five-star feeds: after 200 ms, closes the loading dialog, submits the whole list
 * and sets the collapse label with an up arrow.
 */
package com.valmerix.ui.activities

import com.valmerix.R
import com.valmerix.customViews.LoadingDialog
import kotlinx.coroutines.delay

internal suspend fun NewCompProfileActivity.showAllRatedFeeds() {
    delay(200)
    LoadingDialog.dismiss()
    ratedFiveStarContentAdapter.submitList(ratedFiveStarFeeds)
    binding.tvViewMoreRatedFeeds.text = getString(R.string.view_less2)
    binding.tvViewMoreRatedFeeds.setCompoundDrawablesWithIntrinsicBounds(
        0,
        0,
        R.drawable.ic_arrow_up_blue,
        0
    )
}
