/*
 * After a 200 ms pause, hides the loading dialog and shows a fresh discussion adapter limited to
 * five feeds, with the toggle set to view more.
 */
package com.valmerix.ui.activities

import com.valmerix.adapter.UserResultsAdapter
import com.valmerix.customViews.LoadingDialog
import kotlinx.coroutines.delay

suspend fun NewCompProfileActivity.showUserResultsDelayed() {
    delay(200)

    LoadingDialog.dismiss()

    // A new adapter replaces the old one each call; eight feeds become a five-item ArrayList,
    // while null feeds give a null list.
    disTimeLineAdapter = UserResultsAdapter(
        this,
        discussionFeeds?.take(5)?.let { ArrayList(it) },
        binding.rvDiscussions, "", userId, userName
    )
    binding.tvViewMoreDiscussions.apply {
        text = getString(com.valmerix.R.string.view_more)
        setCompoundDrawablesWithIntrinsicBounds(0, 0, com.valmerix.R.drawable.ic_arrow_down, 0)
    }

    binding.rvDiscussions.adapter = disTimeLineAdapter
    disTimeLineAdapter?.notifyDataSetChanged()
}
