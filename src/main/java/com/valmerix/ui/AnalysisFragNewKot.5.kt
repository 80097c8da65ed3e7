package com.valmerix.ui

import android.content.SharedPreferences
import android.text.TextUtils
import android.util.Log
import androidx.annotation.Keep
import com.valmerix.R
import com.valmerix.databinding.AnalysisLayoutNewBinding
import com.valmerix.datamodels.UserAnalyticsCount
import com.valmerix.model.AnalysisItem
import com.valmerix.model.StatsCourseFilter
import com.valmerix.utilsk.hide
import com.valmerix.utilsk.showGroup
import retrofit2.Response

@Keep
class AnalysisFragNewKot : BaseBindingFragment<AnalysisLayoutNewBinding>() {

    private var analysesArr: ArrayList<AnalysisItem>? = null
    private var courseId: String? = null
    private var defaultPreferences: SharedPreferences? = null
    private var allTimeTist: ArrayList<String>? = null
    private var selectedDuration: Int? = null

    private var mResponseList: ArrayList<StatsCourseFilter>? = null

    private var shouldCallboth: Boolean? = null

    companion object

    private fun onUserAnalyticsCount(response: Response<UserAnalyticsCount>?) {
        // Only an HTTP 200 response with a body is handled; any other response leaves the current
        // views as they are.
        if (response != null && response.code() == 200){
            response.body()?.let {
                // A zero or null count both mean no activity, so the no-data view appears only
                // when all three counts are zero or null.
                val testAttemptedNull = it.testAttempted == 0 || it.testAttempted == null
                val docreadNull = it.docRead == 0 || it.docRead == null
                val videoWatchedNull = it.videoWatched == 0 || it.videoWatched == null
                val videoWatchedEQTestAtm = it.videoWatched == it.testAttempted
                val allNUll = testAttemptedNull && docreadNull && videoWatchedNull
                if (allNUll) {
                    showNoDataView(true, 111)
                    stopShimmerAndHideVIews()
                } else {
                    binding.horizotalFIlterParent.showGroup()
                    Log.d("AnalysisActivity", "onCreate: .......3")
                    filterDataFromApiCommon("0", 0, true)
                    // Message for the kind of activity the user does most
                    when {
                        // The first matching branch wins. A single highest count picks its own
                        // message. Ties resolve as listed below, e.g. test 5, doc 5, video 2 shows
                        // the documents message, and 3, 3, 3 shows the videos message.
                        it.testAttempted > it.docRead && it.testAttempted > it.videoWatched ->
                            binding.attemptMsgTv.text = getString(R.string.like_attempting_test)

                        it.docRead > it.testAttempted && it.docRead > it.videoWatched ->
                            binding.attemptMsgTv.text = getString(R.string.like_view_docs)

                        it.videoWatched > it.testAttempted && it.videoWatched > it.docRead ->
                            binding.attemptMsgTv.text =
                                getString(R.string.like_watching_videos)

                        ( it.videoWatched == it.docRead && it.videoWatched == it.testAttempted )
                        -> binding.attemptMsgTv.text = getString(R.string.like_watching_videos)

                        it.videoWatched == it.testAttempted && it.videoWatched > it.docRead && it.testAttempted > it.docRead ->
                            binding.attemptMsgTv.text =
                                getString(R.string.like_watching_videos)

                        it.docRead == it.testAttempted && it.docRead > it.videoWatched && it.testAttempted > it.videoWatched ->
                            binding.attemptMsgTv.text = getString(R.string.like_view_docs)

                        it.docRead == it.videoWatched && it.docRead > it.testAttempted && it.videoWatched > it.testAttempted ->
                            binding.attemptMsgTv.text =
                                getString(R.string.like_watching_videos)

                    }

                    binding.testAttemptedCountTv.text = it.testAttempted.toString()
                    binding.docReadCountTv.text = it.docRead.toString()
                    binding.videoWatchedCountTv.text = it.videoWatched.toString()

                }
            }
        }
    }

    // 0 = all time; 1, 2 and 3 select the last 1, 7 and 30 days
    private fun onDaySelected(daySelected: Int?) {
        daySelected?.let {
            Log.d("AnalysisActivity", "onItemClickOfDays: ..."+daySelected)
            // Cleared first so that choice 0 and unknown choices skip the course and weak-topic
            // loads at the end.
            shouldCallboth = false
            showNoDataView(false, 10)
            startShimmerHideView()
            when (it) {
                0 -> {
                    binding.attemptAnaParent.showGroup()
                    mViewModel.setPage(0)
                    binding.filterTitleTv.text = "All Exams"
                    binding.rlAllTimeFilter.isSelected = false
                    selectedDuration = 0
                    // allTimeTist is indexed by the choice, so it needs at least four entries.
                    binding.acpAlltime.text = allTimeTist?.get(0)

                    Log.d("AnalysisActivity", "onItemClickOfDays: --0")
                    clearAnalysisPrvsData()
                    observeGetUserAnalyticCount()
                    shouldCallboth = false


                }
                1 -> {
                    binding.acpAlltime.text = allTimeTist?.get(1)
                    // selectedDuration holds a day count (1, 7 or 30), not the choice number.
                    // Choice 0 stores 0.
                    selectedDuration = 1
                    shouldCallboth = true
                    val statsCourseFilter =
                        if (it != -1 && it < mResponseList!!.size) mResponseList!![it] else null
                    if (statsCourseFilter != null && !TextUtils.isEmpty(statsCourseFilter.couId?.toString())) {
                        binding.cvInsights.hide()
                        courseId = statsCourseFilter.couId?.toString()
                    } else {
                        binding.cvInsights.hide()
                        analysesArr?.clear()
                        courseId = "0"
                    }
                }
                2 -> {
                    binding.acpAlltime.text = allTimeTist?.get(2)
                    selectedDuration = 7
                    shouldCallboth = true
                    val statsCourseFilter1 =
                        if (it != -1 && it < mResponseList!!.size) mResponseList!![it] else null
                    if (statsCourseFilter1 != null && !TextUtils.isEmpty(statsCourseFilter1.couId?.toString())) {
                        binding.cvInsights.hide()
                        analysesArr?.clear()
                        courseId = statsCourseFilter1.couId.toString()
                    } else {
                        binding.cvInsights.hide()
                        analysesArr?.clear()
                        courseId = "0"
                    }
                }
                3 -> {
                    binding.acpAlltime.text = allTimeTist?.get(3)
                    selectedDuration = 30
                    shouldCallboth = true
                    val statsCourseFilter1 =
                        if (it != -1 && it < mResponseList!!.size) mResponseList!![it] else null
                    if (statsCourseFilter1 != null && !TextUtils.isEmpty(statsCourseFilter1.couId?.toString())) {
                        analysesArr?.clear()
                        courseId = statsCourseFilter1.couId?.toString()
                    } else {
                        binding.cvInsights.hide()
                        analysesArr?.clear()
                        courseId = "0"
                    }
                }
                else -> binding.acpAlltime.text = allTimeTist?.get(0)
            }

            // Only choice 0, which also stores a duration of 0, leaves the filter unselected. An
            // unknown choice keeps the previous duration.
            binding.rlAllTimeFilter.isSelected = !(daySelected == 0 && selectedDuration == 0)

            // True only for choices 1 to 3. Choice 0 reloads through observeGetUserAnalyticCount
            // instead.
            if (shouldCallboth == true) {
                binding.attemptAnaParent.hide()
                binding.filterCourse.hide()
                // The stored category is reset to 0 before the course and weak-topic data are
                // requested for the new duration.
                defaultPreferences?.edit()?.putInt("selectedCategory", 0)?.apply()
                Log.d("AnalysisActivity", "onItemClickOfDays: -----shouldCallboth-----")
                observeCourseState(courseId, selectedDuration)
                observeWeakTopic(courseId, selectedDuration, 0)
            }
        }
    }




}
