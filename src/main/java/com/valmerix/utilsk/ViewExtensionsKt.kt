/*
 * Sets a View's visibility: show to VISIBLE, hide to GONE so it frees layout space, and
 * makeInvisible to INVISIBLE so it keeps its space.
 */
package com.valmerix.utilsk

import android.view.View
import android.view.ViewGroup

fun View.show(){
   this.visibility = View.VISIBLE
}

fun View.hide(){
    this.visibility = View.GONE
}

fun View.makeInvisible(){
    this.visibility = View.INVISIBLE
}

fun ViewGroup.showGroup(){
    this.visibility = View.VISIBLE
}
