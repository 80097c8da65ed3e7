/*
 * Passes the clicked top-result item and its position on to the activity's onTestItemClicked.
 */
package com.valmerix.ui.activities

import com.valmerix.model.OtherUsersTopResultsItem

fun NewCompProfileActivity.onTestItemClicked(
    item: OtherUsersTopResultsItem,
    position: Int
) {
    onTestItemClicked(item, position)
}
