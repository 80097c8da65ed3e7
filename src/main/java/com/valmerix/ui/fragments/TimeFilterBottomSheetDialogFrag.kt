/*
 * Bottom sheet with four radio options that map to codes 0 (all time), 1 (yesterday), 2 (seven
 * days) and 3 (thirty days). On each onStart it reads the saved code from "selctedtime"
 * (EncryptedPrefs on API 23 and up, default SharedPreferences below), checks the matching button
 * and gives it the bold font, then installs the listener that handles later taps. A tap sends the
 * code to the host through TimeFilterListener, stores it and dismisses the sheet. The host must
 * implement TimeFilterListener or attaching throws.
 */
package com.valmerix.ui.fragments

import android.content.Context
import android.content.SharedPreferences
import android.graphics.Typeface
import android.os.Build
import android.os.Bundle
import android.transition.TransitionInflater
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RadioGroup
import androidx.preference.PreferenceManager
import com.valmerix.R
import com.valmerix.databinding.FilterTimeBottomSheetBinding
import com.valmerix.sharedpref.EncryptedPrefs

class TimeFilterBottomSheetDialogFrag : GenericBottomSheetBase(), RadioGroup.OnCheckedChangeListener {
    lateinit var binding: FilterTimeBottomSheetBinding
    private lateinit var activityListener: TimeFilterListener
    private var preferences: SharedPreferences? = null
    /**
     * Loaded again from assets on every onStart and applied only to the button that restore
     * checks.
     */
    private var typeface: Typeface? = null


    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Throwing here guarantees activityListener is set before onTimeOptionChecked can call it.
        if (context !is TimeFilterListener) {
            throw RuntimeException("$context must implement Callbacks")
        }
        activityListener = context
        try {
            activityListener = context
        } catch (e: ClassCastException) {
            val message = "$context must implement NoticeDialogListener"
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        enterTransition =
            TransitionInflater.from(requireContext()).inflateTransition(R.transition.slide_out)
        // Only the pre-API 23 branches read or write these preferences.
        preferences = PreferenceManager.getDefaultSharedPreferences(requireContext())
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = FilterTimeBottomSheetBinding.inflate(
            inflater,
            container,
            false
        )
        // While this listener is active, checks are sent to onCheckedChanged, which does nothing;
        // onStart replaces it after restoring the saved choice.
        binding.radioGroup.setOnCheckedChangeListener(this)

        return binding.root
    }

    override fun onStart() {
        super.onStart()
        var choice: Int? = null
        typeface =
            Typeface.createFromAsset(requireContext().assets, "fonts/lato_bold.ttf")
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            try {

                // Example: a saved 2 checks radio7DaysButton and makes it bold; null or any value
                // outside 0 to 3 falls to All time.
                choice = EncryptedPrefs.getInt("selctedtime")
                if (choice != null && choice == 0) {
                    binding.radioAllTimeButton.isChecked = true
                    binding.radioAllTimeButton.typeface = typeface
                } else if (choice != null && choice == 1) {
                    binding.radioYesterdayButton.isChecked = true
                    binding.radioYesterdayButton.typeface = typeface
                } else if (choice != null && choice == 2) {
                    binding.radio7DaysButton.isChecked = true
                    binding.radio7DaysButton.typeface = typeface
                } else if (choice != null && choice == 3) {
                    binding.radio30DaysButton.isChecked = true
                    binding.radio30DaysButton.typeface = typeface
                } else {
                    binding.radioAllTimeButton.isChecked = true
                    binding.radioAllTimeButton.typeface = typeface
                }
            } catch (e: java.lang.Exception) {
                e.printStackTrace()
            }
        } else {
            // A missing key reads as 0; choice is null only when preferences is null, and the else
            // branch then also picks All time.
            choice = if (preferences != null) preferences!!.getInt("selctedtime", 0) else null
            if (choice != null && choice == 0) {
                binding.radioAllTimeButton.isChecked = true
                binding.radioAllTimeButton.typeface = typeface
            } else if (choice != null && choice == 1) {
                binding.radioYesterdayButton.isChecked = true
                binding.radioYesterdayButton.typeface = typeface
            } else if (choice != null && choice == 2) {
                binding.radio7DaysButton.isChecked = true
                binding.radio7DaysButton.typeface = typeface
            } else if (choice != null && choice == 3) {
                binding.radio30DaysButton.isChecked = true
                binding.radio30DaysButton.typeface = typeface
            } else {
                binding.radioAllTimeButton.isChecked = true
                binding.radioAllTimeButton.typeface = typeface
            }
        }

        // Installed only after the saved option is checked above, so restoring does not report to
        // the host or dismiss. Registering this earlier would close the sheet as soon as it opens.
        binding.radioGroup.setOnCheckedChangeListener{radioGroup, checkId:Int ->  onTimeOptionChecked(radioGroup,checkId) }

    }

    /*
     **********************************************************************
     ****** onTimeOptionChecked ****** Handle time options selection
     **********************************************************************
     */
    private fun onTimeOptionChecked(group: RadioGroup, checkedId: Int) {
        Log.d("radioGroup", "onStart: --radioGroup--$checkedId")
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            try {
                // The host is told before the value is stored; if either call throws, the
                // exception is only printed and the sheet still dismisses below.
                when (checkedId) {
                    R.id.radio_all_time -> {
                        activityListener.onTimeSelected(0)
                        EncryptedPrefs.putInt("selctedtime", 0)
                    }
                    R.id.radio_yesterday -> {
                        activityListener.onTimeSelected(1)
                        EncryptedPrefs.putInt("selctedtime", 1)
                    }
                    R.id.radio_7days -> {
                        activityListener.onTimeSelected(2)
                        EncryptedPrefs.putInt("selctedtime", 2)
                    }
                    R.id.radio_30days -> {
                        activityListener.onTimeSelected(3)
                        EncryptedPrefs.putInt("selctedtime", 3)
                    }
                    else -> EncryptedPrefs.putInt("selctedtime", 0)
                }
            } catch (e: java.lang.Exception) {
                e.printStackTrace()
            }
        } else {
            when (checkedId) {
                R.id.radio_all_time -> {
                    activityListener.onTimeSelected(0)
                    preferences?.edit()?.putInt("selctedtime", 0)?.apply()
                }
                R.id.radio_yesterday -> {
                    activityListener.onTimeSelected(1)
                    preferences?.edit()?.putInt("selctedtime", 1)?.apply()
                }
                R.id.radio_7days -> {
                    activityListener.onTimeSelected(2)
                    preferences?.edit()?.putInt("selctedtime", 2)?.apply()
                }
                R.id.radio_30days -> {
                    activityListener.onTimeSelected(3)
                    preferences?.edit()?.putInt("selctedtime", 3)?.apply()
                }
                else -> preferences?.edit()?.putInt("selctedtime", 0)?.apply()
            }
        }
        // Runs after every checked change, including the unmatched-id case that sends nothing to
        // the host.
        dismiss()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
    }

    override fun onCheckedChanged(group: RadioGroup?, checkedId: Int) {

    }
    /**
     * Implemented by the host activity, which receives the time code 0 to 3.
     */
    interface TimeFilterListener {
        fun onTimeSelected(time: Int)
    }
}
