package com.valmerix.ui

import android.content.Intent
import android.content.SharedPreferences
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import androidx.annotation.Keep
import androidx.lifecycle.a0
import com.valmerix.activity.SubCourseActivity
import com.valmerix.activity.TestActivity
import com.valmerix.adapterk.CourseStatsFilterAdapter
import com.valmerix.databinding.AnalysisLayoutNewBinding
import com.valmerix.datamodels.WeakTopic
import com.valmerix.model.AnalysisItem
import com.valmerix.model.FilterCategory
import com.valmerix.model.StatsCourseFilter
import com.valmerix.utilsk.hide
import com.valmerix.utilsk.show
import com.valmerix.utilsk.showGroup

@Keep
class AnalysisFragNewKot : BaseBindingFragment<AnalysisLayoutNewBinding>() {
    private lateinit var mHeaderAdapter: CourseStatsFilterAdapter
    private val coursePosLiveData = a0<Int>()
    private var selectedDuration: Int? = null
    private var courseId: String? = null
    private var courseName: String? = null
    private var defaultPreferences: SharedPreferences? = null

    private var allTimeTist: ArrayList<String>? = null
    private var mResponseList: ArrayList<StatsCourseFilter>? = null
    /**
     * Nullable, so it is compared with == true rather than used directly.
     */
    private var shouldCallboth: Boolean? = false
    private var analysesArr: ArrayList<AnalysisItem>? = null
    /**
     * True while a single course, not "All Exams", is selected.
     */
    private var isHitOtherThanAll: Boolean? = false

    companion object

    fun onCourseItemClicked(filter: StatsCourseFilter, position: Int) {
        firebaseAnalytics.logEvent("Analysis_courses_filter_click", null)
        coursePosLiveData.l(position)
        courseName = filter.title
        binding.nodataView.root.hide()
        startShimmerHideView()
        mHeaderAdapter.setSelectedPosition(position)
        mHeaderAdapter.m()

        // Position 0 is the "All Exams" entry. It clears both stored filters and reloads the
        // overall counts. Any other position loads that course's stats.
        if (position == 0) {
            clearAnalysisPrvsData()
            observeGetUserAnalyticCount()
            defaultPreferences?.edit()?.putInt("selctedtime", 0)?.apply()
            defaultPreferences?.edit()?.putInt("selectedCategory", 0)?.apply()
            binding.filterCourse.isSelected = false
            binding.rlAllTimeFilter.isSelected = false
            binding.filterTitleTv.text = "All Exams"
            binding.acpAlltime.text = "All Time"
            binding.pageTitleTv.hide()
            binding.rlAllTimeFilter.showGroup()
            binding.allAnalysis.showGroup()
            binding.headerLearnAnalysis.show()
            isHitOtherThanAll = false
            binding.learningTimeCardParent.showGroup()
            binding.accTitleTvSubHeadTv.show()
            binding.rankDescTv.show()
            binding.avgTimeSubHeadTv.show()
            binding.attempPercSubHeadTv.show()
            binding.parentCourseAnalysisBlock.hide()
            binding.horizotalFIlterParent.showGroup()
            binding.graphSeprator.show()
            binding.imageView3.show()
            binding.tvReportHeader.show()
        } else {
            binding.pageTitleTv.text = "${filter.title} course analysis"
            binding.pageTitleTv.show()
            binding.learningTimeCardParent.hide()
            binding.horizotalFIlterParent.hide()
            binding.headerLearnAnalysis.hide()
            isHitOtherThanAll = true
            binding.rlAllTimeFilter.hide()
            binding.filterCourse.hide()
            binding.allAnalysis.hide()
            binding.parentCourseAnalysisBlock.showGroup()
            binding.tvReportHeader.hide()
            binding.imageView3.hide()
            binding.graphSeprator.hide()
            // Duration 0 requests the course's all-time stats.
            observeCourseState(filter.couId.toString(), 0)
            observeWeakTopic(filter.couId.toString(), 0, 0)
        }
    }

    /**
     * The topic id is passed as courseId and its parent as baseCourseId, so the sub-course screen
     * opens on that topic as enrolled.
     */
    fun onItemLearnClicked(topic: WeakTopic) {
        firebaseAnalytics.logEvent("Analysis_learn_again_click", null)
        val args = Bundle()
        args.putString("courseId", topic.topicId.toString())
        args.putString("baseCourseId", topic.topicParentId.toString())
        args.putBoolean("isEnrolled", true)
        val intent = Intent(requireContext(), SubCourseActivity::class.java)
        intent.putExtras(args)
        startActivity(intent)
    }

    /**
     * This opens a test for the topic, keyed by its id and shown with its name.
     */
    fun onItemPracticeClicked(topic: WeakTopic) {
        firebaseAnalytics.logEvent("Analysis_practice_incorrect_click", null)
        val intent = Intent(requireContext(), TestActivity::class.java)
        intent.putExtra("name", topic.topicName)
        intent.putExtra("topicId", topic.topicId.toString())
        startActivity(intent)
    }

    /**
     * When logged in, this loads the attempted-course list and the overall counts. When logged
     * out, the whole layout is hidden instead.
     */
    private fun onLoginStateChanged(fragment: AnalysisFragNewKot, b1: Boolean) {
        if (b1) {
            fragment.observeDataForCourseListOfAttemptedTest()
            fragment.observeGetUserAnalyticCount()
        } else {
            fragment.binding.coordinatorLayout.hide()
        }
    }

    // Positions 1, 2 and 3 select a duration of 1, 7 and 30 days; 0 resets to all time.
    private fun onDurationPositionChanged(fragment: AnalysisFragNewKot, integer: Int?) {
        if (integer != null) {
            Log.d("AnalysisActivity", "onItemClickOfDays: ..." + integer)
            fragment.shouldCallboth = false
            var mselctedCourse: StatsCourseFilter?
            fragment.showNoDataView(false,10)
            fragment.startShimmerHideView()
            when (integer) {
                0 -> {
                    fragment.binding.attemptAnaParent.showGroup()
                    fragment.mViewModel.page = 0
                    fragment.binding.filterTitleTv.text = "All Exams"
                    fragment.binding.rlAllTimeFilter.isSelected = false
                    fragment.selectedDuration = 0
                    // allTimeTist needs at least four entries for positions 0 to 3. If it is null,
                    // the label is set to null.
                    fragment.binding.acpAlltime.text = fragment.allTimeTist?.get(0)
                    Log.d("AnalysisActivity", "onItemClickOfDays: --0")
                    fragment.clearAnalysisPrvsData()
                    fragment.observeGetUserAnalyticCount()
                    fragment.shouldCallboth = false
                }
                1 -> {
                    fragment.binding.acpAlltime.text = fragment.allTimeTist?.get(1)
                    fragment.selectedDuration = 1
                    fragment.shouldCallboth = true
                    mselctedCourse =
                        if (integer != -1 && integer < fragment.mResponseList!!.size) fragment.mResponseList!![integer] else null
                    // A null couId gives a null string, which TextUtils.isEmpty treats as empty,
                    // so this branch only runs with a non-null couId.
                    if (mselctedCourse != null && !TextUtils.isEmpty(mselctedCourse.couId?.toString())) {
                        fragment.binding.cvInsights.hide()
                        fragment.courseId = mselctedCourse.couId?.toString()
                    } else {
                        fragment.binding.cvInsights.hide()
                        fragment.analysesArr?.clear()
                        fragment.courseId = "0"
                    }

                }
                2 -> {
                    fragment.binding.acpAlltime.text = fragment.allTimeTist?.get(2)
                    fragment.selectedDuration = 7
                    fragment.shouldCallboth = true
                    mselctedCourse =
                        if (integer != -1 && integer < fragment.mResponseList!!.size) fragment.mResponseList!![integer] else null
                    if (mselctedCourse != null && !TextUtils.isEmpty(mselctedCourse.couId?.toString())) {
                        fragment.binding.cvInsights.hide()
                        fragment.analysesArr?.clear()
                        fragment.courseId = mselctedCourse.couId.toString()
                    } else {
                        fragment.binding.cvInsights.hide()
                        fragment.analysesArr?.clear()
                        fragment.courseId = "0"
                    }
                }
                3 -> {
                    fragment.binding.acpAlltime.text = fragment.allTimeTist?.get(3)
                    fragment.selectedDuration = 30
                    fragment.shouldCallboth = true
                    mselctedCourse =
                        if (integer != -1 && integer < fragment.mResponseList!!.size) fragment.mResponseList!![integer] else null
                    if (mselctedCourse != null && !TextUtils.isEmpty(mselctedCourse.couId?.toString())) {
                        fragment.analysesArr?.clear()
                        fragment.courseId = mselctedCourse.couId?.toString()
                    } else {
                        fragment.binding.cvInsights.hide()
                        fragment.analysesArr?.clear()
                        fragment.courseId = "0"
                    }

                }
                else -> {
                    fragment.binding.acpAlltime.text = fragment.allTimeTist?.get(0)
                }

            }
            // Selected state follows the stored duration. Position 2 leaves selectedDuration 7, so
            // the filter is marked selected. Position 0 leaves it 0, so it is cleared. An unknown
            // position keeps the previous duration, so it counts as selected unless that was 0.
            fragment.binding.rlAllTimeFilter.isSelected = !(integer == 0 && fragment.selectedDuration == 0)
            // Only positions 1 to 3 set this flag. Position 0 reloads through
            // observeGetUserAnalyticCount instead, and unknown positions load nothing, since the
            // flag was reset to false on entry.
            if (fragment.shouldCallboth == true){
                fragment.binding.attemptAnaParent.hide()
                fragment.binding.filterCourse.hide()
                // Choosing a duration clears the stored category, so a category and a duration
                // filter are never stored together.
                fragment.defaultPreferences?.edit()?.putInt("selectedCategory", 0)?.apply()
                Log.d("AnalysisActivity", "onItemClickOfDays: -----shouldCallboth-----")
                fragment.observeCourseState(fragment.courseId, fragment.selectedDuration)
                fragment.observeWeakTopic(fragment.courseId, fragment.selectedDuration, 0)
            }

        }
    }

    private fun onCategoryChanged(fragment: AnalysisFragNewKot, category: FilterCategory?) {
        if (category != null) {
            Log.d("AnalysisActivity", "onItemClickOfCatogary: ----#"+category.pos)
            val selectedCategory = category
            // Category position 0 restores the all-exams, all-time view. Any other position
            // switches to the per-category view.
            when (selectedCategory.pos) {
                0 -> {
                    fragment.startShimmerHideView()
                    fragment.showNoDataView(false,11)
                    fragment.binding.attemptAnaParent.showGroup()
                    fragment.binding.rlAllTimeFilter.showGroup()
                    fragment.binding.rlAllTimeFilter.isSelected = false
                    fragment.selectedDuration = 0
                    fragment.binding.acpAlltime.text = fragment.allTimeTist?.get(0)
                    Log.d("AnalysisActivity", "onItemClickOfCatogary: ==========0000")
                    fragment.binding.filterCourse.isSelected = false
                    fragment.binding.filterTitleTv.text = "All Exams"
                    Log.d("AnalysisActivity", "onItemClickOfCatogary: ----------")

                    fragment.binding.weakTestParent.showGroup()
                    fragment.clearAnalysisPrvsData()
                    fragment.observeGetUserAnalyticCount()
                    fragment.shouldCallboth = false
                }
                else -> {
                    fragment.startShimmerHideView()
                    fragment.showNoDataView(false,11)
                    fragment.clearAnalysisPrvsData()
                    // A category view hides the duration filter, so the stored duration is reset
                    // to 0 to match.
                    fragment.defaultPreferences?.edit()?.putInt("selctedtime", 0)?.apply()
                    fragment.binding.attemptAnaParent.hide()
                    fragment.binding.rlAllTimeFilter.hide()
                    fragment.binding.filterTitleTv.text = selectedCategory.catName
                    fragment.binding.filterCourse.isSelected = true
                    // A category query has no single course and no duration, so it sends courseId
                    // "0" and duration 0.
                    fragment.observeCourseStateByCategory("0", 0, selectedCategory.id.toString())
                    fragment.binding.weakTestParent.hide()
                }
            }
        }
    }

}
