/*
 * A RecyclerView view holder that is also a lifecycle observer, with a protected constructor and a
 * private class-wide flag starting true.
 */
package com.valmerix.viewholderk

import android.view.View
import androidx.lifecycle.LifecycleObserver
import androidx.recyclerview.widget.RecyclerView

class AnaylisiItemViewHolder protected constructor(itemView: View) : RecyclerView.ViewHolder(itemView),
    LifecycleObserver {
    companion object {
        private var isEnabled = true
    }
}
