/*
 * Forwards a clicked five-star feed and its position to onCourseItemClicked.
 */
package com.valmerix.ui.activities

import com.valmerix.datamodels.Feed

fun NewCompProfileActivity.onRatedFiveStarContentClick(
    feed: Feed,
    position: Int
) {
    onCourseItemClicked(feed, position)
}
