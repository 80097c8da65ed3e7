package com.valmerix.ui

import android.text.TextUtils
import android.util.Log
import androidx.annotation.Keep
import com.valmerix.databinding.AnalysisLayoutNewBinding
import com.valmerix.datamodels.CourseStats
import com.valmerix.datamodels.Test
import com.valmerix.model.AnalysisItem
import com.valmerix.util.AppUtils
import com.valmerix.utilsk.hide
import com.valmerix.utilsk.show
import com.valmerix.utilsk.showGroup
import com.github.mikephil.charting.data.BarEntry
import com.github.mikephil.charting.data.Entry
import retrofit2.Response
import kotlin.math.max
import kotlin.math.min

@Keep
class AnalysisFragNewKot : BaseBindingFragment<AnalysisLayoutNewBinding>() {
    private var selectedDuration :Int?= null
    private var test : ArrayList<AnalysisItem>? = null
    private var contents : ArrayList<AnalysisItem>? = null
    private var testArrayList: ArrayList<Test>? = null
    private var testArrayListReversed: ArrayList<Test>? = null
    var correct: Int? = null
    private var incorrect: Int? = null
    private var iCorrect: String? = null
    private var iQuestion: String? = null
    private var iAvgAccuracy: String? = null
    private var courseName :String?= null
    private var totalAttmptedQest:String?= null
    private var isHitOtherThanAll :Boolean?= null

    private fun handleCourseStatsResponse(result: Response<CourseStats>?) {
        // A null response or null body returns without stopping the shimmer.
        if (result == null) return
        if (result.code() == 200) {
            val model: CourseStats = result.body() ?: return
            binding.run {

                // The previous lists are cleared so that a repeated response does not add to
                // earlier data.
                if (test != null) {
                    test!!.clear()
                }
                if (contents != null) {
                    contents!!.clear()
                }
                // correct is parsed with toInt(), so a non-numeric value throws
                // NumberFormatException here.
                if (model.correct.toInt() == 0 && model.incorrect.toInt() == 0) {
                    cvPieChartParent.hide()
                    testQyestAnaHTv.hide()
                } else {
                    cvPieChartParent.showGroup()
                    testQyestAnaHTv.show()
                    showNoDataView(false,3)

                    // The third slice counts attempted questions that are neither correct nor
                    // incorrect. For example, 50 attempted with 30 correct and 12 incorrect leaves
                    // 8.
                    setupAnanlysisChart(
                      model.correct.toInt(), model.incorrect.toInt() , model.questionAttempted - (model.correct.toInt()+model.incorrect.toInt())
                    )
                }
                if (model.results == null || model.results.size == 0) {
                    stopShimmerAndHideVIews()
                    // The no-data view appears only once a duration has been selected.
                    selectedDuration?.let { showNoDataView(true, it)  }
                } else {
                    testArrayList?.clear()
                    testArrayList?.addAll(model.results)
                    val entries2 = java.util.ArrayList<Entry>()
                    val entries1 = java.util.ArrayList<BarEntry>()
                    val entries = java.util.ArrayList<BarEntry>()
                    testArrayListReversed = java.util.ArrayList()

                    // Only the latest 10 tests are plotted, oldest first
                    val maxSize = min(testArrayList!!.size, 10)

                    for (i in 0 until maxSize) {
                        val test = testArrayList?.get(i)
                        if (test != null) {
                            testArrayListReversed?.add(test)
                        }
                        Log.e("chart","percentage"+test?.percentage+"  _accuracy"+test?.accuracy
                                +"__percentile"+test?.percentile)
                    }

                    // Results arrive newest first, so reversing puts the oldest of the plotted
                    // tests at x = 1.
                    testArrayListReversed?.reverse()

                    for (i in 0 until testArrayListReversed!!.size) {
                        val test: Test = testArrayListReversed!![i]
                        var rank = 0f
                        var percentile = 0f
                        var accuracy = 0f
                        if (!TextUtils.isEmpty(test.percentile) && AppUtils.isValidNumber(test.percentile)) {
                            percentile = test.percentile.toDouble().toFloat()
                        }
                        if (!TextUtils.isEmpty(test.percentage) && AppUtils.isValidNumber(test.percentage)) {
                            rank = test.percentage.toDouble().toFloat()
                        }
                        if (!TextUtils.isEmpty(test.accuracy) && AppUtils.isValidNumber(test.accuracy)) {
                            accuracy = test.getAccuracy().toDouble().toFloat()
                        }
                        // X positions start at 1. Negative values are clamped to 0, and empty or
                        // non-numeric fields stay at 0. The variable named rank holds the
                        // percentage.
                        entries2.add(Entry((i + 1).toFloat(), max(0f, rank)))
                        entries1.add(BarEntry((i + 1).toFloat(), max(0f, accuracy)))
                        entries.add(BarEntry((i + 1).toFloat(), max(0f, percentile)))
                    }

                    cvPercentageChartParent.showGroup()
                    perOverDescTv.show()
                    cvAccuracyChart.showGroup()
                    tvAccuracyChart.show()

                    if (entries2.size > 10) {
                        val filteredList1 = entries2.take(10)
                        val filteredList2 = entries1.take(10)
                        val filteredList3 = entries.take(10)
                        setupWaveChart(filteredList1 as ArrayList<Entry>)
                        setupBarChart(
                            filteredList2 as ArrayList<BarEntry>,
                            filteredList3 as ArrayList<BarEntry>
                        )
                    } else {
                        setupWaveChart(entries2)
                        setupBarChart(entries1, entries)
                    }
                    stopShimmerAndShowView()
                }
                // When totalTest is 0, none of the summary views below are updated, so they keep
                // whatever they showed before.
                if (model.totalTest != 0) {
                    val testAtmptTxt = model.testAttempted.toString()
                    attemptTestNumTv.text = testAtmptTxt
                    if (model.totalTest==0 && model.totalTest.toString()==""){
                        parentNewTestAttempted.hide()
                    }else{
                        parentNewTestAttempted.showGroup()
                        testAttemptedNew.text = testAtmptTxt
                        testTotalNew.text="/${model.totalTest}"
                    }
                    if (model.totalDocs == 0) {
                        parentDocAndVideoBlock.hide()
                    } else {
                        parentDocAndVideoBlock.showGroup()
                        readDocAndVideoCountTv.text = "${model.docRead}"
                        totalDocsTv.text = "/${model.totalDocs}"
                    }
                    // A time of "0" or null hides the learning time card. Otherwise only the text
                    // is set, and the card is not shown again here.
                    if (model.timeTaken == "0" || model.timeTaken == null) {
                        learningTimeCardParent.hide()
                    } else {
                        learningTimeTv.text = model.timeTaken
                    }
                    numOfTestTv.text = testAtmptTxt.toString()
                    totalAttmptedQest = model.questionAttempted.toString()

                    timeTakenTv.text = model.timeTaken
                    avgTimePerQTv.text = model.avTimePerQue
                    avgrankNumTextV.text = model.avRank.toString()
                    avgRankPercentileTv.text = model.avPercentile
                    correcIncorrecValueTV.text = model.correct
                    targetText.text = model.incorrect.toString()
                    noOfDocViewedTv.text = model.docRead.toString()

                    if (model.questionAttempted==0 || model.questions==0) {
                        attemptAnaTitle.text = "0%"
                        attemptPercTv.text = "0"
                    }else{
                        // Integer division truncates, so 2 of 3 questions shows 66%. The guard
                        // above keeps questions from being zero here.
                        val numberOfLessPer = model.questionAttempted * 100 / model.questions
                        val attempQueInt = numberOfLessPer.toString()
                        attemptAnaTitle.text = "${attempQueInt}%"
                        attemptPercTv.text = "${model.questionAttempted}/${model.questions}"
                    }
                    attemptDescTv.text = "You have attempted ${model.questionAttempted} questions in ${model.testAttempted} tests"
                    val avPer = model.avPercentile?.toFloat()
                    // Estimate the total number of students from the average rank and percentile
                    val fraction = 100f - model.avPercentile.toFloat()
                    val rank = model.avRank.toFloat()

                    // The average rank and percentile give the cohort size: if 20 is the rank and
                    // 90 the percentile, then 20 / (100 - 90) * 100 = 200 students, of whom 90 *
                    // 200 / 100 = 180 score lower. At a percentile of 100 the divisor is zero, so
                    // the float result is Infinity and toInt() gives Int.MAX_VALUE.
                    val totalNumOfStudent = rank / fraction * 100f
                    Log.d(
                        "AnalysisActivity",
                        "onCreate: -totalNumOfStudent--$totalNumOfStudent"
                    )
                    val avPercentileFloat = model.avPercentile?.toFloat() ?: 0f
                    val numStudent = avPercentileFloat * totalNumOfStudent / 100f
                    val fraction2 = 100f - (model.avPercentile?.toFloat() ?: 0f)
                    val rank2 = model.avRank.toFloat()

                    // This is the same estimate as totalNumOfStudent, truncated to an Int, and it
                    // is used only in the summary text of the else branch below.
                    val estNumStudent = (rank2 / fraction2 * 100f).toInt()
                    iCorrect = model.correct
                    iQuestion = model.questions.toString()
                    iAvgAccuracy = model.avAccuracy
                    // A null flag counts as false, which selects the detailed per-metric texts.
                    if (isHitOtherThanAll!=true){
                        accTitleTvSubHeadTv.show()
                        rankDescTv.show()
                        avgTimeSubHeadTv.show()
                        attempPercSubHeadTv.show()
                        accuNumTitleHeadTv.text = model.avAccuracy + "%"
                        rankTitleTv.text = model.avPercentile
                        rankDescTv2.text = "${numStudent.toInt()} students (out of ${totalNumOfStudent.toInt()}) are scoring less than you"
                        accDescTv.text = "You answered $iCorrect questions correctly out of $iQuestion"
                        timeAnalysisTitleTv.text = model.avTimePerQue
                        quickTimeDescTv.text = "You are a quick thinker!"
                    }else{
                        accTitleTvSubHeadTv.hide()
                        rankDescTv.hide()
                        avgTimeSubHeadTv.hide()
                        attempPercSubHeadTv.hide()
                        accuNumTitleHeadTv.text = "Accuracy analysis"
                        rankTitleTv.text = "Rank analysis"
                        timeAnalysisTitleTv.text = "Time analysis"
                        attemptAnaTitle.text = "Attempt analysis"
                        accDescTv.text= "You answered ${model.correct} questions correctly out of ${model.questionAttempted}\ntaking your accuracy to ${iAvgAccuracy}"
                        rankDescTv2.text = "Out of ${estNumStudent} students preparing for ${courseName}, ${model.avPercentile}% are scoring less than you"
                        quickTimeDescTv.text = "You are taking ${model.avTimePerQue} per question!"
                    }
                }
            }
        } else {
            // Any status other than 200 stops the shimmer and shows the views with their existing
            // content.
            stopShimmerAndShowView()
        }
    }

    companion object
}
