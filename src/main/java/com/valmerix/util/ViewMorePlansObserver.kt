/*
 * Fills a plans list from a ViewMorePlansModel and connects its buttons. onNext flags every
 * best-value plan as selected and builds a ListAdapter2, stored in AppUtils.adapter. It then
 * attaches the adapter to the RecyclerView with one plan preselected. Tapping a row logs
 * analytics, updates the pay button with that plan's final price, and moves the selection. The
 * claim button opens SubscriptionPaymentActivity with values read from preferences. If the stream
 * fails, the progress bar is hidden and a toast is shown.
 */
package com.valmerix.util

import android.app.Activity
import android.content.Intent
import android.content.SharedPreferences
import android.os.Bundle
import android.view.View
import android.widget.Toast

import androidx.recyclerview.widget.LinearLayoutManager

import com.valmerix.activity.SubscriptionPaymentActivity
import com.valmerix.adapter.ListAdapter2
import com.valmerix.databinding.PlansListBinding
import com.valmerix.datamodels.ViewMorePlansModel
import com.google.firebase.analytics.FirebaseAnalytics

import io.reactivex.rxjava3.core.Observer
import io.reactivex.rxjava3.disposables.Disposable

class ViewMorePlansObserver(
    private val activity: Activity,
    private val priceLabel: String,
    private val binding: PlansListBinding,
    private val defaultPreferences: SharedPreferences
) : Observer<ViewMorePlansModel> {

    override fun onSubscribe(compositeDisposable: Disposable) {
    }

    override fun onNext(viewMorePlansResponse: ViewMorePlansModel) {
        val plansListModels: List<ViewMorePlansModel.Plans>? =
            viewMorePlansResponse.plansList
        if (!plansListModels.isNullOrEmpty()) {
            // This logs only when at least one plan exists, and it reads the first plan's final
            // price.
            LogUtil.logError("plans", "getviewmore=Commuti" + plansListModels[0].finalPriceAfterUseEmoney)
        }

        // A null or empty list leaves the progress bar visible and the list unchanged, and no
        // error is raised.
        if (plansListModels != null && !plansListModels.isEmpty()) {
            // Update ui with plans data

            var selectedPos = 0
            for ((index, item) in plansListModels.withIndex()) {
                LogUtil.logError(
                    "helloPlans1",
                    "hello" + item.price + "__" + item.isBestValue + "__" + index
                )
                if (item.isBestValue) {
                    item.setPlanSelected(true)
                    selectedPos = index
                }
            }
            // The adapter is held in AppUtils.adapter, shared state that both the row-click lambda
            // and the setup below read through AppUtils. A later run of onNext replaces it.
            AppUtils.adapter = ListAdapter2(
                activity,
                plansListModels,
                priceLabel
            ) { view: View?, position: Int, items: List<ViewMorePlansModel.Plans?>? ->

                AppUtils.applyTheme(position)
                LogUtil.logError("helloPlans1", "hello" + plansListModels[position].price)
                // Analytics and the pay label are updated only for a position inside the list. The
                // selection below is set for any position.
                if (position > -1 && position < plansListModels.size) {
                    try {
                        // The event is chosen by the end of getsTypeMessage: "3 Months", "1 Year"
                        // or "2 Year". Any other ending logs nothing. Exceptions here are
                        // swallowed, so the pay label below still updates.
                        if (plansListModels[position].getsTypeMessage().endsWith("3 Months")) {
                            FirebaseAnalytics.getInstance(activity).logEvent("Popup_halfScr_plans_3month_click", null)
                        }
                        if (plansListModels[position].getsTypeMessage().endsWith("1 Year")) {
                            FirebaseAnalytics.getInstance(activity).logEvent("Popup_halfScr_plans_1yr_click", null)
                        }
                        if (plansListModels[position].getsTypeMessage().endsWith("2 Year")) {
                            FirebaseAnalytics.getInstance(activity).logEvent("Popup_halfScr_plans_2yr_click", null)
                        }
                    } catch (e: Exception) {
                    }
                    // For example, priceLabel "$" with finalPriceAfterUseEmoney 499 gives "Pay
                    // $499", with two spaces after "Pay" and none before the price.
                    binding.tvPay.setText("Pay  " + priceLabel + plansListModels[position].finalPriceAfterUseEmoney)
                }
                AppUtils.adapter?.setSelectedPosition(position)
                AppUtils.adapter?.notifyDataSetChanged()

            }
            binding.btnClaim.setOnClickListener { view: View? ->
                FirebaseAnalytics.getInstance(activity).logEvent("Popup_halfScr_plans_claim_click", null)
                val extras = Bundle()
                // A missing catId or catName falls back to "0", and courseId is always "0".
                extras.putString("catId", defaultPreferences.getString("catId", "0"))
                extras.putString("catName", defaultPreferences.getString("catName", "0"))
                extras.putString("courseId", "0")
                extras.putString("source", "special offer popup")
                // The plan number sent is AppUtils.limit, read when the button is clicked.
                extras.putInt("selectedPlan", AppUtils.limit)
                val openScreen = Intent(activity, SubscriptionPaymentActivity::class.java)
                openScreen.putExtras(extras)
                activity.startActivity(openScreen)
            }
            binding.progressBar.setVisibility(View.GONE)
            binding.rvPlans.setLayoutManager(LinearLayoutManager(activity))
            binding.rvPlans.setAdapter(AppUtils.adapter)
            // This applies the position chosen in the loop above, or 0 when no plan is marked best
            // value.
            AppUtils.adapter?.setSelectedPosition(selectedPos)
            AppUtils.adapter?.notifyDataSetChanged()
        }
    }

    /**
     * Errors are logged, the progress bar is hidden, and the user is told the plans did not load.
     */
    override fun onError(e: Throwable) {
        LogUtil.logError("plans", "getviewmore error=" + e.message)
        binding.progressBar.setVisibility(View.GONE)
        Toast.makeText(activity, "Unable to load plans", Toast.LENGTH_SHORT).show()
    }

    override fun onComplete() {
    }

}
