/*
 * Holds a page's text and color as mutable, Serializable data.
 */
package com.valmerix.viewPagerLooping

import java.io.Serializable

data class PageModel(
        var text: String,
        var color: Int
) : Serializable
