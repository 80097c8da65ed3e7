/*
 * After a 200 ms pause, closes the loading dialog and builds a new discussion timeline adapter
 * over the full discussionFeeds list. The adapter is attached to the timeline list, and the toggle
 * switches to the collapse label with an up arrow.
 */
package com.valmerix.ui.activities

import com.valmerix.R
import com.valmerix.adapter.UserResultsAdapter
import com.valmerix.customViews.LoadingDialog
import kotlinx.coroutines.delay

internal suspend fun NewCompProfileActivity.showAllDiscussionFeeds() {
    delay(200)
    LoadingDialog.dismiss()
    disTimeLineAdapter = UserResultsAdapter(
        this,
        discussionFeeds as ArrayList,
        binding.rvDisTimeLine,
        "",
        userId,
        userName
    )
    binding.tvViewMoreDisTimeLine.text = getString(R.string.view_less2)
    binding.tvViewMoreDisTimeLine.setCompoundDrawablesWithIntrinsicBounds(
        0,
        0,
        R.drawable.ic_arrow_up_blue,
        0
    )
    binding.rvDisTimeLine.adapter = disTimeLineAdapter
    disTimeLineAdapter?.notifyDataSetChanged()
}
