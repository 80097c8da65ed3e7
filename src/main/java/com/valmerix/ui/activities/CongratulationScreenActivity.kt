/*
 * Shows the congratulation layout, whose header close button is the only wired interaction;
 * tapping it finishes the activity.
 */
package com.valmerix.ui.activities

import android.os.Bundle
import androidx.activity.viewModels
import com.valmerix.R
import com.valmerix.databinding.CongratulationScreenBinding
import com.valmerix.viewmodels.CongratulationViewModel
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint
class CongratulationScreenActivity : Hilt_CongratulationScreenActivity<CongratulationViewModel, CongratulationScreenBinding>() {

    private val viewModel: CongratulationViewModel by viewModels()

    /**
     * Inflates the layout with the activity's own layoutInflater.
     */
    override fun createBinding() = CongratulationScreenBinding.inflate(layoutInflater)


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // binding must be set as the content view before listeners are attached to its views.
        setContentView(binding.root)
        setupListeners()
    }
    private fun setupListeners() {
        binding.header.closeButton.setOnClickListener { onCloseClicked() }
    }

    private fun onCloseClicked() {
        // Ends this activity, so the previous screen in the back stack is shown again.
        finish()
    }
}
