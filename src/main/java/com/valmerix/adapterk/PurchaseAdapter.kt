/*
 * Shows purchased bundles as cards whose status line and renew button change between expired,
 * about-to-expire and active states. ListAdapter diffs lists by BundleId through the companion
 * callback. onCreateViewHolder inflates PurchaseItemBinding, and onBindViewHolder passes the item
 * plus both constructor callbacks to PurchaseViewHolder.bind. Card taps go to onCardClick and
 * renew-button taps go to onExtendOrRenewCLick, each with the bound PurchasesData.
 */
package com.valmerix.adapterk

import android.text.TextUtils
import android.util.Log
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.valmerix.R
import com.valmerix.databinding.PurchaseItemBinding
import com.valmerix.model.PurchasesData
import com.valmerix.utilsk.hide
import com.valmerix.utilsk.show
import java.text.DateFormat
import java.text.DecimalFormat
import java.text.SimpleDateFormat
import java.util.Locale

class PurchaseAdapter(
    private val onCardClick: (PurchasesData) -> Unit,
    private val onExtendOrRenewCLick: (PurchasesData) -> Unit
) : ListAdapter<PurchasesData, PurchaseAdapter.PurchaseViewHolder>(diffCallback) {

    companion object {
        private val diffCallback = object : DiffUtil.ItemCallback<PurchasesData>() {
            // BundleId identifies an item across lists, and full equality decides whether its card
            // needs rebinding.
            override fun areItemsTheSame(oldItem: PurchasesData, newItem: PurchasesData): Boolean =
                oldItem.BundleId == newItem.BundleId

            override fun areContentsTheSame(oldItem: PurchasesData, newItem: PurchasesData): Boolean =
                oldItem == newItem
        }
    }

    private var dateFormat: DateFormat = SimpleDateFormat("MMM dd, yyyy", Locale.getDefault())
    private var numberFormat: DecimalFormat = DecimalFormat("#.##")

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PurchaseViewHolder {
        val binding = PurchaseItemBinding.inflate(
            LayoutInflater.from(parent.context), parent, false
        )
        return PurchaseViewHolder(binding)
    }

    override fun onBindViewHolder(holder: PurchaseViewHolder, position: Int) {
        holder.bind(getItem(position), onCardClick, onExtendOrRenewCLick)
    }

    /**
     * Clears any animation still running on the item view, so a recycled card does not begin its
     * next binding mid-animation.
     */
    override fun onViewRecycled(holder: PurchaseViewHolder) {
        super.onViewRecycled(holder)
        holder.itemView.clearAnimation()
    }

    inner class PurchaseViewHolder(private val binding: PurchaseItemBinding) : RecyclerView.ViewHolder(binding.root) {

        /**
         * Sets the title first, then applies one of three styles. Listeners are reassigned on
         * every bind, so a recycled card never calls back with its previous item.
         */
        fun bind(
            purchaseData: PurchasesData,
            cardClick: (PurchasesData) -> Unit,
            onExtendOrRenewCLick: (PurchasesData) -> Unit
        ) {

            // Common header
            binding.titleTv.text = purchaseData.BundleTitle

            // Branch order matters: isExpired is tested first, so an item that is both expired and
            // flagged showRenewButton gets the expired styling. Only unexpired items reach the
            // showRenewButton and active cases.
            when {
                // Expired: the status text appears only with a non-empty ExpiryDate and is hidden
                // for null or empty. The button switches to the blue renew style.
                purchaseData.isExpired -> {
                    // ====== EXPIRED ======
                    if (!TextUtils.isEmpty(purchaseData.ExpiryDate)) {
                        binding.paymentStatusTv.text = String.format("Expired on %s", purchaseData.ExpiryDate)
                        binding.paymentStatusTv.setTextColor(
                            ContextCompat.getColor(binding.root.context, R.color.red)
                        )
                        binding.paymentStatusTv.show()
                    } else {
                        binding.paymentStatusTv.hide()
                    }
                    // Button background, text colour and label are set in every branch, because a
                    // recycled view may still carry another state's styling.
                    binding.renewButton.setBackgroundResource(R.drawable.btn_common_rounded_corner_blue_4)
                    binding.renewButton.setTextColor(
                        ContextCompat.getColor(binding.root.context, R.color.white_blue)
                    )
                    binding.renewButton.text = binding.root.context.getString(R.string.renew_now)
                }

                purchaseData.showRenewButton -> {
                    // ====== ABOUT TO EXPIRE ======
                    Log.d("TAG", "bind: .....shouldShowBanner--true..${purchaseData.ExpiryDate}..")

                    // ExpiryDate goes into the text unchecked here, and String.format prints a
                    // null argument as "null".
                    binding.paymentStatusTv.text = String.format("Expires on %s", purchaseData.ExpiryDate)
                    binding.paymentStatusTv.setTextColor(
                        ContextCompat.getColor(binding.root.context, R.color.red)
                    )
                    binding.paymentStatusTv.show()

                    binding.renewButton.setBackgroundResource(R.drawable.btn_common_rounded_corner_blue_4)
                    binding.renewButton.setTextColor(
                        ContextCompat.getColor(binding.root.context, R.color.white_blue)
                    )
                    binding.renewButton.text = binding.root.context.getString(R.string.renew_now)
                }

                else -> {
                    // ====== ACTIVE ======
                    Log.d("TAG", "bind: ....." + purchaseData.isExpired +"-------"+purchaseData.isExpired)
                    // Active items get the same date text in gray, plus a grey-bordered button
                    // reading extend_plan with black text.
                    binding.paymentStatusTv.text = String.format("Expires on %s", purchaseData.ExpiryDate)
                    Log.d("TAG", "bind: -----")
                    binding.paymentStatusTv.setTextColor(
                        ContextCompat.getColor(binding.root.context, R.color.gray)
                    )
                    binding.paymentStatusTv.show()

                    binding.renewButton.setTextColor(
                        ContextCompat.getColor(binding.root.context, R.color.black)
                    )
                    binding.renewButton.setBackgroundResource(R.drawable.border_light_grey3)
                    binding.renewButton.text = binding.root.context.getString(R.string.extend_plan)
                }
            }

            // ====== CLICKS ======
            binding.renewButton.setOnClickListener { view ->
                if (purchaseData.showRenewButton) onExtendOrRenewCLick(purchaseData) else onExtendOrRenewCLick(purchaseData)
            }

            // card click
            binding.card.setOnClickListener { view ->
                cardClick(purchaseData)
            }
        }
    }

}
