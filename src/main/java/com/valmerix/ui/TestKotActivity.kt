/*
 * Activity that fetches banner data through the view model and shows it in an auto-scrolling
 * pager. onCreate builds the session store and adapter, starts the request, then observes the view
 * model's live data. Each non-null response body is appended to the adapter.
 */
package com.valmerix.ui

import android.os.Bundle
import androidx.activity.viewModels
import androidx.lifecycle.lifecycleScope
import com.valmerix.databinding.TestKotBinding
import com.valmerix.retrofit2.CommonParams
import com.valmerix.ui.base.BaseActivityKot
import com.valmerix.util.UserSessionStore
import com.valmerix.viewPagerLooping.BannerPagerAdapter
import com.valmerix.viewPagerLooping.scroller.AutoScroller
import com.valmerix.viewmodels.AnalysisViewModel
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.coroutines.launch

@AndroidEntryPoint
class TestKotActivity : Hilt_TestKotActivity<AnalysisViewModel, TestKotBinding>() {
    lateinit var userCacheManager: UserSessionStore
    protected val viewModel: AnalysisViewModel by viewModels()

    lateinit var newBannersPagerAdapter: BannerPagerAdapter
    private fun apiCallForBannerAdsList() {
        // Reads the token from the session store, so onCreate must assign userCacheManager before
        // calling this, or the lateinit access throws.
        val data = CommonParams.Builder().add("token", userCacheManager.token)
            .add("apiKey", "YOUR_API_KEY").build()
        lifecycleScope.launch {
            viewModel.getBannerListVm(data.map)
        }
    }

    override fun createBinding(): TestKotBinding {
        return TestKotBinding.inflate(layoutInflater)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        this.userCacheManager = UserSessionStore(this)
        // Created before the request and the observer, so the observer always has an adapter to
        // append to.
        newBannersPagerAdapter = BannerPagerAdapter(this)
        apiCallForBannerAdsList()
        binding.vpPager.adapter = newBannersPagerAdapter
        AutoScroller(binding.vpPager, lifecycle, 3000L)
        viewModel.getBannersListLiveData.observe(this) { resource ->
            val banners = resource?.body() ?: return@observe
            newBannersPagerAdapter.addData(banners)
        }
    }
}
