/*
 * Host activity that shows AnalysisFragNewKot in its container and receives results from the time
 * and category filter bottom sheets through their listener interfaces. Each result is pushed into
 * a LiveData that fragments reach through the getters, so observers see the latest filter. The
 * binding is created in the base onCreate and set as the content view in onStart, so the container
 * exists before a fragment is placed in it.
 */
package com.valmerix.ui.fragments

import android.util.Log
import androidx.activity.viewModels
import androidx.fragment.app.Fragment
import androidx.lifecycle.MutableLiveData
import com.valmerix.databinding.BaseFragActivityBinding
import com.valmerix.datamodels.CourseDictionary
import com.valmerix.model.FilterCategory
import com.valmerix.ui.AnalysisFragNewKot
import com.valmerix.viewholderk.CommonViewModel
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint
class BaseFragActivity :Hilt_BaseFragActivity<CommonViewModel, BaseFragActivityBinding>(),
    TimeFilterBottomSheetDialogFrag.TimeFilterListener,
    FilterCatogaryBottomSheetDialogFrag.CategoryFilterListener {

    val viewModel: CommonViewModel by viewModels()
    /**
     * Holds the time option code sent by TimeFilterBottomSheetDialogFrag, from 0 (all time) to 3
     * (thirty days).
     */
    private val daysLiveData = MutableLiveData<Int?>()
    private val categoryLiveData = MutableLiveData<FilterCategory?>()
    /**
     * Nothing in this class writes this value; it is only handed out through
     * getDictionaryLiveData.
     */
    private var dictionaryLiveData=MutableLiveData<CourseDictionary>()


    private fun replaceFragment(fragment: Fragment) {
        val transaction = supportFragmentManager.beginTransaction()
        transaction.replace(binding.fragmentContainer.id, fragment)
        // commit runs the transaction after the current call returns, not immediately.
        transaction.commit()


    }

    fun getDictionaryLiveData(): MutableLiveData<CourseDictionary> {
        return dictionaryLiveData
    }

    fun getCategoryLiveData():MutableLiveData<FilterCategory?>{

        return categoryLiveData
    }

    fun getDaysLiveData():MutableLiveData<Int?> {
        return daysLiveData
    }

    override fun createBinding()=
        BaseFragActivityBinding.inflate(layoutInflater)

    override fun onTimeSelected(time: Int) {
        Log.d("BaseActivity", "onItemClickOfDays: ,.." + time + "..")
        // setValue must run on the main thread; the sheets call this from their UI click
        // callbacks.
        daysLiveData.setValue(time)
    }

    override fun onCategorySelected(position: Int, id: Int, catName: String) {
        Log.d("BaseActivity", "onItemClickOfCatogary: ......$position")
        // FilterCategory takes position, name and id in that order, unlike the listener's
        // position, id and name.
        categoryLiveData.setValue(FilterCategory(position, catName, id))
    }

    override fun onStart() {
        super.onStart()
        // This runs on every onStart, not once. Each return to the foreground sets the content
        // view again; the fragment is only added when none is shown yet.
        setContentView(binding.root)
        // After the activity is recreated, the fragment manager restores the earlier fragment, so
        // this lookup finds it and no second one is stacked.
        if (supportFragmentManager.findFragmentById(binding.fragmentContainer.id) == null) {
            replaceFragment(AnalysisFragNewKot())
        }
    }

}
