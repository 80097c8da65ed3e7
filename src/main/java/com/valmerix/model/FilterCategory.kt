/*
 * Holds a filter category's position, name and id, and all its fields are immutable.
 */
package com.valmerix.model

data class FilterCategory(
    val pos: Int,
    val catName: String,
    val id: Int,
)  {
    override fun toString(): String {
        return "FilterCat(pos=$pos, catName=$catName, id=$id)"
    }
}
