/*
 * Activity that adds three text tabs to its tab bar and shows a short toast with the index of each
 * newly selected tab. The class shares its name with the Material tab widget, so only the widget's
 * nested listener and tab types are imported. Setup happens in onStart and is guarded so it runs
 * once per activity instance.
 */
package com.valmerix.ui

import android.os.Bundle
import android.widget.Toast
import androidx.activity.viewModels
import com.valmerix.databinding.TabLayoutBinding
import com.valmerix.ui.base.BaseActivityKot
import com.valmerix.viewmodels.AnalysisViewModel
import com.google.android.material.tabs.TabLayout.OnTabSelectedListener
import com.google.android.material.tabs.TabLayout.Tab

class TabLayout: BaseActivityKot<AnalysisViewModel, TabLayoutBinding>() {
    private val viewModel: AnalysisViewModel by viewModels()

    override fun createBinding(): TabLayoutBinding {
        return TabLayoutBinding.inflate(layoutInflater)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onStart() {
        super.onStart()
        val tabLayout = binding.tabLayout
        // onStart runs again each time the activity returns to the foreground, and without this
        // check the tabs and the listener would be added again.
        if (tabLayout.tabCount > 0) return
        tabLayout.addTab(binding.tabLayout.newTab().setText("Tab 1"))
        tabLayout.addTab(binding.tabLayout.newTab().setText("Tab 2"))
        tabLayout.addTab(binding.tabLayout.newTab().setText("Tab 3"))

        binding.tabLayout.addOnTabSelectedListener(object : OnTabSelectedListener {
            override fun onTabSelected(tab: Tab?) {
                // Reads the position from the widget rather than the passed tab, and any position
                // outside 0 to 2 shows nothing.
                when (binding.tabLayout.selectedTabPosition) {
                    0 -> {
                        Toast.makeText(this@TabLayout, "0", Toast.LENGTH_SHORT).show()
                    }
                    1 -> {
                        Toast.makeText(this@TabLayout, "1", Toast.LENGTH_SHORT).show()
                    }
                    2 -> {
                        Toast.makeText(this@TabLayout, "2", Toast.LENGTH_SHORT).show()
                    }
                }
            }

            override fun onTabUnselected(tab: Tab?) {
            }

            override fun onTabReselected(tab: Tab?) {
            }
        })
    }
}
