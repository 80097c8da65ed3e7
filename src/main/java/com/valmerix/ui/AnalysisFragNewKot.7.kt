package com.valmerix.ui

import android.text.TextUtils
import android.util.Log
import androidx.annotation.Keep
import com.valmerix.adapterk.WeakTopicAdapter
import com.valmerix.databinding.AnalysisLayoutNewBinding
import com.valmerix.datamodels.CourseStats
import com.valmerix.datamodels.Test
import com.valmerix.datamodels.WeakTopic
import com.valmerix.model.AnalysisItem
import com.valmerix.retrofit2.CommonResponse
import com.valmerix.util.AppUtils
import com.valmerix.utilsk.hide
import com.valmerix.utilsk.show
import com.valmerix.utilsk.showGroup
import com.github.mikephil.charting.data.BarEntry
import com.github.mikephil.charting.data.Entry
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kotlin.math.max
import kotlin.math.min
import retrofit2.Response

@Keep
class AnalysisFragNewKot : BaseBindingFragment<AnalysisLayoutNewBinding>() {


    private lateinit var mWeakTopicAdapter: WeakTopicAdapter
    private var weakTopic: ArrayList<WeakTopic>? = null
    private var testArrayList: ArrayList<Test>? = null
    private var test: ArrayList<AnalysisItem>? = null
    private var testArrayListReversed: ArrayList<Test>? = null
    private var correct: Int? = 0
    private var incorrect: Int? = 0

    companion object



    private fun onCourseStatsLoaded(response: Response<CourseStats>?) {
        // A null response returns at once and leaves every view as it is.
        response ?: return

        // Only exactly 200 counts as success, so any other 2xx code takes the else branch.
        if (response.code() == 200) {  // Status code 200 OK
            response.body()?.let { courseStats ->
                if (courseStats.results.isNotEmpty()) {
                    // If results are not empty
                    if(courseStats.testAttempted==0 && courseStats.totalTest!=0){
                        binding.attemptAnaParent.showGroup()
                        var attemptedStudent=(((courseStats.totalTest *courseStats.testAttempted) / 100))
                        binding.attemptAnaTitle.text=attemptedStudent.toString()+"%"
                        binding.attemptPercTv.text=courseStats.questionAttempted.toString()+"/"+ courseStats.questions.toString()
                    }

                    // Matches only the exact string "0 s". A zero written any other way still
                    // shows the time card.
                    if(courseStats.avTimePerQue=="0 s"){
                        binding.timeAnaParent.hide()
                    }else{
                        binding.timeAnaParent.showGroup()
                        binding.avgTimePerQTv.text = courseStats.avTimePerQue
                        binding.testLearningTimeTv.text = courseStats.timeTaken
                        binding.avgTimePerQueTv.text = courseStats.avTimePerQue
                    }



                    // Matches only the exact string "0", so a value like "0.0" still shows the
                    // accuracy card.
                    if(courseStats.avAccuracy=="0"){
                        binding.accAnalysisParent.hide()
                    }
                    else{
                        binding.accAnalysisParent.showGroup()

                        binding.accuNumTitleHeadTv.text="${courseStats.avAccuracy}%"
                        binding.accDescTv.text="You answered ${courseStats.correct} questions correctly out of ${courseStats.questionAttempted}\ntaking your accuracy to ${courseStats.avAccuracy}"
                        binding.targetText.text=courseStats.incorrect.toString()
                    }


                    binding.numOfTestTv.text =
                        courseStats.testAttempted.toString()
                    binding.attemptTestNumTv.text =
                        courseStats.testAttempted.toString()
                    binding.noOfDocViewedTv.text =
                        courseStats.docRead.toString()
                    binding.avgRankPercentileTv.text = courseStats.avPercentile
                    binding.avgrankNumTextV.text = "${courseStats.avRank}"
                    binding.rankTitleTv.text = courseStats.avPercentile.toString()
                    binding.totalTimeTv.text = courseStats.totalTime.toString()
                    binding.correcIncorrecValueTV.text = courseStats.correct
                    // Estimate the number of students from the average rank and percentile
                    val totalNumOfStudent = courseStats.avRank / (100 - courseStats.avPercentile.toFloat()) * 100
                    Log.d("AnalysisActivity", "onCreate: -totalNumOfStudent--" + totalNumOfStudent)
                    // With the numbers above, 100 * 90 / 100 = 90 students scored lower. toInt
                    // drops the fraction when the text is built.
                    val numOfStudentSurPassed = totalNumOfStudent * (if (courseStats.avPercentile != null) courseStats.avPercentile.toFloat() else 0.0f) / 100
                    binding.rankDescTv2.text ="${numOfStudentSurPassed.toInt()} students (out of ${totalNumOfStudent.toInt()}) are scoring less than you"

                    // This is a string comparison, so both counts must be exactly "0" for the pie
                    // chart to be hidden.
                    if (courseStats.correct == "0" && courseStats.incorrect == "0") {
                        binding.cvPieChartParent.hide()
                        binding.viewTestSeparator.hide()
                        binding.tvAccuracyChart.hide()
                    } else {
                        // The third slice is attempted questions that are neither correct nor
                        // incorrect. Example: 20 attempted, 12 correct and 5 incorrect give 3.
                        // correct and incorrect must be integer strings for toInt.
                        setupAnanlysisChart(courseStats.correct.toInt(),courseStats.incorrect.toInt(),courseStats.questionAttempted - (courseStats.correct.toInt() + courseStats.incorrect.toInt()))
                        binding.cvPieChartParent.showGroup()
                        binding.tvAccuracyChart.show()
                    }


                    binding.totalTimeValueTv.text = courseStats.totalTime.toString()
                    stopShimmerAndShowView()
                } else {
                    // If results are empty, hide the views
                    stopShimmerAndHideVIews()
                    showNoDataView(true, 2)
                }
            }
        } else {
            // Handle non-200 response
            stopShimmerAndShowView()
        }
    }

    private fun onWeakTopicsLoaded(response: Response<CommonResponse>?) {
        response ?: return

        if (response.code() == 200) {  // Status code 200 OK
            // Extract the CommonResponse from the response
            val commonResponse = response.body()

            // Check if commonResponse is not null
            commonResponse?.let {
                // Hide the loader; offer "view more" only if there are more results
                if (it.isShowMore) {
                    // The loader is hidden in both branches. The flag only decides whether "view
                    // more" is offered.
                    binding.pbLoading.hide()
                    binding.tvViewMoreWeak.show()
                } else {
                    binding.pbLoading.hide()
                    binding.tvViewMoreWeak.hide()

                }

                // Check if there are topics in the response
                if (it.topics != null) {
                    if (it.topics.isNotEmpty()) {
                        Log.d("AnalysisActivity", "onCreate: mViewModel---" + mViewModel.page + "..")
                        binding.rvWeakTopicsNew.showGroup()
                        // If the response contains topics, handle pagination
                        if (mViewModel.page > 0) {
                            // Append new data to the existing list if it's not the first page
                            weakTopic?.addAll(it.topics)
                            // The adapter is handed the same list that was just extended, then
                            // redrawn as a whole.
                            mWeakTopicAdapter.updateTopics(weakTopic)  // Update the adapter with new topics
                            mWeakTopicAdapter.notifyDataSetChanged()  // Notify adapter about data changes
                        } else {
                            Log.d("AnalysisActivity", "onCreate: ..else..")
                            // Clear previous data if it's the first page
                            weakTopic?.clear()

                            val currentDate = Date(System.currentTimeMillis())
                            val formatter = SimpleDateFormat("MMM/dd/yyyy hh:mm:ss a", Locale.getDefault())
                            val formattedDateStr = formatter.format(currentDate)

                            // On the first page add at most 5 topics

                            if (it.topics.size > 5) {
                                Log.d("AnalysisActivity", "onCreate: ...>5")
                                weakTopic?.addAll(it.topics.take(5))  // Add only the first 5 topics
                                mWeakTopicAdapter.updateTopics(weakTopic)
                                mWeakTopicAdapter.notifyDataSetChanged()
                            } else {
                                Log.d("AnalysisActivity", "onCreate: ...else>5")
                                weakTopic?.addAll(it.topics)  // Show only the available topics
                                mWeakTopicAdapter.updateTopics(weakTopic)
                                mWeakTopicAdapter.notifyDataSetChanged()

                            }
                        }
                    } else {
                        // An empty topic list hides the heading but keeps weakTestParent visible.
                        // A null list also hides weakTestParent.
                        binding.viewTestSeparator.hide()
                        binding.improveWeakNessTitTv.hide()
                        binding.tvViewMoreWeak.hide()
                    }
                } else {
                    // If the response has no topics list
                    binding.viewTestSeparator.hide()
                    binding.tvViewMoreWeak.hide()
                    binding.improveWeakNessTitTv.hide()
                    binding.weakTestParent.hide()
                    binding.tvViewMoreWeak.hide()
                }
            }

        }
    }


    private fun onTestsLoaded(response: Response<ArrayList<Test>>?) {
        response ?: return

        if (response.code() == 200) {  // Status code 200 OK
            // Extract the list of tests
            response.body()?.let { testsList ->
                // Handle empty list scenario
                if (testsList.isEmpty()) {
                    binding.cvAccuracyChartParent.hide()
                    binding.cvPercentageChartParent.hide()
                } else {
                    binding.cvAccuracyChartParent.showGroup()
                    binding.cvPercentageChartParent.showGroup()
                    // Clear previous tests
                    testArrayList?.clear()

                    // Populate the test array list
                    if (testsList.size > 10) {
                        // Keeps the first 10 tests in the order the server sent them.
                        testArrayList?.addAll(testsList.take(10))
                    } else {
                        testArrayList?.addAll(testsList)
                    }

                    // Initialize chart data
                    val yValues = ArrayList<Entry>()
                    val accuracy = ArrayList<BarEntry>()
                    val percentage = ArrayList<BarEntry>()
                    // A fresh list on every call, so reversed data from an earlier response is
                    // never mixed in. If testArrayList is null, limit is 0 and the charts get
                    // empty data.
                    testArrayListReversed = ArrayList()

                    // Copy the tests, then reverse their order
                    val limit = min(testArrayList?.size ?: 0, 10)
                    for (i in 0 until limit) {
                        testArrayList?.get(i)?.let { test ->
                            testArrayListReversed?.add(test)
                        }
                    }
                    // Reversed so that x = 1 is the last of the kept tests. Example: tests A..J
                    // are plotted as J..A.
                    testArrayListReversed?.reverse()

                    // Prepare data for charts
                    testArrayListReversed?.forEachIndexed { index, test ->
                        val rank = if (TextUtils.isEmpty(test.percentile) || (!AppUtils.isNumeric(test.percentile))) 0f else test.percentile.toDouble().toFloat()
                        val accuracyValue = if (TextUtils.isEmpty(test.percentage) || (!AppUtils.isNumeric(test.percentage))) 0f else test.percentage.toDouble().toFloat()
                        val percentageValue = if (TextUtils.isEmpty(test.accuracy) || (!AppUtils.isNumeric(test.accuracy))) 0f else test.accuracy.toDouble().toFloat()

                        // X positions start at 1, and max clamps negative values to 0. The wave
                        // chart plots test.percentage, the first bar series plots test.accuracy,
                        // and the second bar series plots test.percentile.
                        yValues.add(Entry((index + 1).toFloat(), max(0f, accuracyValue)))
                        accuracy.add(BarEntry(index + 1f, max(0f, percentageValue)))
                        percentage.add(BarEntry(index + 1f, max(0f, rank)))
                    }

                    // Set up the charts
                    setupWaveChart(yValues)
                    setupBarChart(accuracy, percentage)
                }
            }
        } else {
            // Handle non-200 response codes
            binding.cvAccuracyChartParent.hide()
            binding.cvPercentageChartParent.hide()
        }
    }



}
