/*
 * Lists the bundles the server offers to buy together for the user's saved category and sends a
 * tap on one to the payment screen. onCreate reads catId and catName from the default preferences
 * and registers the bundles observer. Only then does it show the progress bar and call
 * fetchBundlesBoughtTogether with the API key, the session token and catId. The observer hides the
 * progress bar, refills the shared bundles list and either hides the section or attaches a new
 * adapter over that list. openPayment passes the category and chosen bundle id on and closes this
 * screen.
 */
package com.valmerix.ui.activities

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.activity.viewModels
import androidx.preference.PreferenceManager
import androidx.recyclerview.widget.LinearLayoutManager
import com.valmerix.activity.SubscriptionPaymentActivity
import com.valmerix.adapter.BuyTogetherAdapter
import com.valmerix.databinding.ActivityMyPurchasesKBinding
import com.valmerix.datamodels.BundlesBuyTogether
import com.valmerix.retrofit2.CommonParams
import com.valmerix.util.UserSessionStore
import com.valmerix.viewmodels.NewPurchaseViewModel
import dagger.hilt.android.AndroidEntryPoint

/**
 * "My purchases": the bundles that can be bought together with the user's current ones, each
 * leading to the payment screen for its bundle id.
 */
@AndroidEntryPoint
class MyPurchasesActivityK : Hilt_MyPurchasesActivityK<NewPurchaseViewModel, ActivityMyPurchasesKBinding>() {

    private val viewModel: NewPurchaseViewModel by viewModels()
    private val bundles = ArrayList<BundlesBuyTogether>()
    private var catId: String? = null
    private var catName: String? = null

    override fun createBinding() = ActivityMyPurchasesKBinding.inflate(layoutInflater)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        val prefs = PreferenceManager.getDefaultSharedPreferences(this)
        // With no saved category both values default to the string "0", and catId is sent to the
        // server as is.
        catId = prefs.getString("catId", "0")
        catName = prefs.getString("catName", "0")
        binding.ivBack.setOnClickListener { finish() }
        binding.rvBuyTogether.layoutManager = LinearLayoutManager(this)
        viewModel.getBundlesLiveData().observe(this) { response ->
            binding.progressBar.visibility = View.GONE
            bundles.clear()
            // The list is cleared first so a later response replaces the earlier bundles rather
            // than adding to them; a null response, body or data leaves it empty.
            response?.body()?.data?.let { bundles.addAll(it) }
            // An empty or failed answer hides the whole section.
            if (bundles.isEmpty()) {
                binding.layoutBuyTogether.visibility = View.GONE
            } else {
                binding.layoutBuyTogether.visibility = View.VISIBLE
                // The adapter and the click both use the bundles list, so pos picks the same item
                // the row shows.
                binding.rvBuyTogether.adapter = BuyTogetherAdapter(this, bundles) { _, pos -> openPayment(bundles[pos]) }
            }
        }
        binding.progressBar.visibility = View.VISIBLE
        val params = CommonParams.Builder()
            .add("apiKey", "YOUR_API_KEY")
            .add("token", UserSessionStore(this).getToken())
            .add("catId", catId)
            .build()
        viewModel.fetchBundlesBoughtTogether(params.map)
    }

    private fun openPayment(bundle: BundlesBuyTogether) {
        val extras = Bundle()
        extras.putString("catId", catId)
        extras.putString("catName", catName)
        // bundleId is converted with toInt, and courseId is always sent as "0".
        extras.putInt("bundleId", bundle.bundleId.toInt())
        extras.putString("courseId", "0")
        startActivity(Intent(this, SubscriptionPaymentActivity::class.java).putExtras(extras))
        // Finishing here means leaving the payment screen does not return to this list.
        finish()
    }
}
