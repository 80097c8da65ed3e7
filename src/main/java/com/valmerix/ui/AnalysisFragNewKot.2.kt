package com.valmerix.ui

import android.util.Log
import androidx.annotation.Keep
import androidx.lifecycle.lifecycleScope
import com.valmerix.databinding.AnalysisLayoutNewBinding
import com.valmerix.datamodels.WeakTopic
import com.valmerix.retrofit2.CommonParams
import com.valmerix.util.UserDataRepository
import kotlinx.coroutines.launch

@Keep
class AnalysisFragNewKot : BaseBindingFragment<AnalysisLayoutNewBinding>() {
    /**
     * Only observeDataForCourseListOfAttemptedTest assigns this, yet every other request builder
     * reads it, so calling any of them first throws UninitializedPropertyAccessException.
     */
    private lateinit var userCacheManager: UserDataRepository

    private var weakTopic : ArrayList<WeakTopic> ?= null

    private fun observeDataForCourseListOfAttemptedTest(){
        // requireContext() throws if the fragment is not attached.
        userCacheManager = UserDataRepository(requireContext())
        val commonParams: CommonParams = CommonParams.Builder()
            .add("token", userCacheManager.token)
            .add("apiKey", "YOUR_API_KEY")
            .add("UserId", userCacheManager.userId)
            .build()
        // The fragment's lifecycle scope cancels this coroutine when the lifecycle is destroyed.
        lifecycleScope.launch{
            mViewModel.getCourseListOfAttemptedTestViewModel(commonParams.map)
        }
    }
    private fun observeGetUserAnalyticCount() {
        Log.d("AnalysisActivity", "observeGetUserAnalyticCount: --2")
        val commonParams: CommonParams = CommonParams.Builder()
            .add("apiKey", "YOUR_API_KEY")
            .add("token", userCacheManager.token)
            .build()
        // This runs outside any coroutine, so this view-model call cannot be a suspend function.
        mViewModel.getAnalticCountViewModel(commonParams.map)
    }

    private fun observeTestAttempted(){
        val commonParams: CommonParams = CommonParams.Builder()
            .add("token", userCacheManager.token)
            .add("apiKey", "YOUR_API_KEY")
            .add("UserId", userCacheManager.userId)
            .build()

        lifecycleScope.launch{
            mViewModel.getAttemptTestVm(commonParams.map)
        }
    }

    private fun observeWeakTopic(courseId: String?, days: Int?, page: Int){

        val commonParams: CommonParams = CommonParams.Builder()
            .add("token", userCacheManager.token)
            .add("apiKey", "YOUR_API_KEY")
            .add("courseId", courseId)
            .add("days", days)
            .add("page", page)
            .build()

        // A fresh first page drops the topics loaded so far
        if(mViewModel.page == 0) {
            // This tests the view model's page, not the page argument. A null list is left as is,
            // and the clearing runs before the request is launched.
            weakTopic?.clear()
        }
        Log.d("AnalysisActivity", "observeWeakTopic: .....4---courseId=$courseId, days=$days, page=$page")

        lifecycleScope.launch{
            mViewModel.getWeakTopicsPViewModel(commonParams.map)
        }
    }

    private fun observerAnalysisNewData(){
        val commonParams: CommonParams = CommonParams.Builder()
            .add("apiKey", "YOUR_API_KEY")
            .add("token", userCacheManager.token)
            .add("userid", userCacheManager.userId)
            .build()
        lifecycleScope.launch {
            mViewModel.getAnalysisViewModelNew(commonParams.map)
        }

    }

    private fun observerEnrolledCourse() {

        val commonParams: CommonParams = CommonParams.Builder()
            .add("apiKey", "YOUR_API_KEY")
            .add("UserId", userCacheManager.userId)
            .add("ShowCourseProgress", 1)
            .add("token", userCacheManager.token)
            .build()
        lifecycleScope.launch {
            mViewModel.getEnrolledCourse(commonParams.map)
        }

    }

    companion object

}
