package com.valmerix.viewholderk

import androidx.lifecycle.LifecycleObserver
import androidx.recyclerview.widget.RecyclerView

class AnaylisiItemViewHolder protected constructor() : RecyclerView.ViewHolder(null),
    LifecycleObserver {
    /**
     * Shared by every instance rather than held per holder.
     */
    companion object {
        private var isEnabled = true
    }
}
