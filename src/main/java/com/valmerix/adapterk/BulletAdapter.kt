/*
 * Shows a list of strings in a RecyclerView, with each row inflated from BulletItemBinding and its
 * text prefixed by a bullet and three spaces. The adapter holds the caller's list itself, not a
 * copy, and reads its size and entries on every call, so the caller must notify the adapter after
 * changing that list.
 */
package com.valmerix.adapterk

import android.util.Log
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.valmerix.databinding.BulletItemBinding

class BulletAdapter(private val items: ArrayList<String>) : RecyclerView.Adapter<BulletAdapter.BulletViewHolder>() {

    init {
        Log.d("TAG", "99999:INIT ")
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BulletViewHolder {
        val binding = BulletItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return BulletViewHolder(binding)
    }

    override fun onBindViewHolder(holder: BulletViewHolder, position: Int) {
        holder.bind(position, items)
    }

    override fun getItemCount(): Int = items.size

    inner class BulletViewHolder(private val binding: BulletItemBinding) :
         RecyclerView.ViewHolder(binding.root) {

        /**
         * Reads content[position] directly, so position must be within the list's bounds.
         */
        fun bind(position: Int, content: ArrayList<String>) {
            binding.tvContent.text =  "•   " +content[position]
        }
    }


}
