package com.valmerix.ui

import android.text.TextUtils
import android.util.Log
import androidx.annotation.Keep
import androidx.recyclerview.widget.LinearLayoutManager
import com.valmerix.adapterk.BulletAdapter
import com.valmerix.adapterk.CourseStatsFilterAdapter
import com.valmerix.databinding.AnalysisLayoutNewBinding
import com.valmerix.model.ResponseCoursesListForStatsFilter
import com.valmerix.model.ResponseNewAnalysis
import com.valmerix.model.StatsCourseFilter
import com.valmerix.util.AppUtils
import com.valmerix.utilsk.hide
import com.valmerix.utilsk.show
import com.valmerix.utilsk.showGroup
import retrofit2.Response

@Keep
class AnalysisFragNewKot : BaseBindingFragment<AnalysisLayoutNewBinding>() {

    companion object

    private val mHeaderAdapter = CourseStatsFilterAdapter()
    private var mResponseList: ArrayList<StatsCourseFilter>? = arrayListOf()

    private var correct: Int? = null
    private var incorrect: Int? = null
    private var unAttempted: Int? = null
    private var insightGoodNew: ArrayList<String>? = null
    private var insightBadNew: ArrayList<String>? = null
    private var goodInsightAdapter: BulletAdapter? = null
    private var badInsightAdapter: BulletAdapter? = null
    private var totalAttmptedQest: String? = null

    private fun handleCoursesResult(response: Response<ResponseCoursesListForStatsFilter>?) {
        if (response != null) {
            if (response.code() == 200) {
                val courseResponse = response.body()
                if (courseResponse != null) {
                    val courseList = courseResponse.list
                    if (courseList != null) {
                        if (courseList.isNotEmpty()) {
                            // Each successful result replaces the list rather than appending to
                            // it.
                            mResponseList?.clear()
                            mResponseList?.addAll(courseList)
                            // The synthetic "All Courses" entry always sits at index 0, ahead of
                            // the server list.
                            mResponseList?.add(0, StatsCourseFilter("", 0, "All Courses"))
                            mHeaderAdapter.submitList(mResponseList)
                            AppUtils.hideShimmer(binding.shimmerVIew.shimmerFrameLayout2)
                            binding.tabAnaylContent.showGroup()
                        }
                        else {
                            binding.tabAnaylContent.hide()
                            AppUtils.hideShimmer(binding.shimmerVIew.shimmerFrameLayout2)
                        }
                    }
                    // This runs for every 200 with a body, so the shimmer also stops when the list
                    // is null.
                    AppUtils.hideShimmer(binding.shimmerVIew.shimmerFrameLayout2)

                }
            } else {
                mResponseList?.clear()
                AppUtils.hideShimmer(binding.shimmerVIew.shimmerFrameLayout2)
            }
        }
    }

    private fun handleAnalysisResult(response: Response<ResponseNewAnalysis>?) {
        if (response != null) {
            if (response.code() == 200) {
                val body = response.body()
                if (body != null) {
                    // A learning time of "0" counts as no data and hides the card.
                    if (body?.learningTime != "0" && body?.learningTime != null) {
                        binding.learningTimeCardParent.showGroup()
                        binding.learningTimeTv.text = body?.learningTime
                        binding.testLearningTimeTv.text = body?.totalTestsTime
                        binding.docsAndVideosTime.text = body?.totalDocsTime
                    } else {
                        binding.learningTimeCardParent.hide()
                    }
                    // Only null, "" and a single space count as missing accuracy.
                    if (body?.averageAccuracy != null &&
                        body?.averageAccuracy != "" &&
                        body?.averageAccuracy != " "
                    ) {
                        firebaseAnalytics.logEvent("Analysis_percentile_variation_view", null)
                        binding.accuNumTitleHeadTv.text = "${body.averageAccuracy}%"
                        // Questions left unanswered: attempted minus correct and incorrect
                        unAttempted = body.attemptedQuestions?.toInt()
                            ?.minus(
                                body.incorrQuest?.toInt()?.let { body.correctQuest?.toInt()?.plus(it) }
                                    ?: 0
                            ) ?: 0
                        binding.accDescTv.text =
                            "You answered ${body.correctQuest} questions correctly out of ${body.attemptedQuestions} "
                        binding.targetText.text = "${body.averageAccuracy} %"
                        if (!TextUtils.isEmpty(body?.correctIncorrQuest)) {
                            // The expected form is "correct:incorrect". Trailing empty pieces are
                            // dropped, so a value with no second part makes get(1) throw.
                            val list = body?.correctIncorrQuest?.split(":".toRegex())
                                ?.dropLastWhile { it.isEmpty() }?.toTypedArray()
                            // Trimming every char <= ' ' removes spaces and control characters
                            // before the parse.
                            correct = list?.get(0)?.trim { it <= ' ' }?.toInt()
                            incorrect = list?.get(1)?.trim { it <= ' ' }?.toInt()

                            binding.correcIncorrecValueTV.text = correct.toString()
                            // This replaces the accuracy text set just above with the incorrect
                            // count whenever correctIncorrQuest is present.
                            binding.targetText.text =
                                incorrect.toString()
                        }
                    } else {
                        binding.accAnalysisParent.hide()
                    }
                    if (body?.averagePercentile != "" && body?.averagePercentile != null) {
                        binding.rankTitleTv.text = body.averagePercentile
                        // Only the rank is scaled by (100 − percentile) / percentile. For example,
                        // rank 10 at percentile 90 gives 10 / 90 × 10 ≈ 1.11. averagePercentile is
                        // non-null here because of the enclosing check.
                        val totalStudentLessScoreU =
                            (body?.averageRank?.toInt()?.toFloat()?.div(body?.averagePercentile?.toFloat() ?: 0f))
                                ?.times((100f - body?.averagePercentile!!.toFloat()!!))
                        val totalStudentLessScore =
                            totalStudentLessScoreU?.let { body?.averageRank?.toInt()?.plus(it) }
                        Log.d(
                            "AnalysisActivity",
                            "onStart: ---below--" + totalStudentLessScoreU
                        )
                        // Total students = rank / (100 − percentile) × 100. For example, rank 10
                        // at percentile 90 gives 10 / 10 × 100 = 100. A percentile of exactly 100
                        // divides by zero and gives Infinity, which toInt() turns into
                        // Int.MAX_VALUE.
                        val totalNumOfStudent =
                            body?.averageRank?.toFloat()?.div((100f - body?.averagePercentile?.toFloat()!!))
                                ?.times(100)
                        // Students below you = total × percentile / 100. For example, 100 × 90 /
                        // 100 = 90, so the line reads "90 students (out of 100)".
                        val booGTcount =
                            totalNumOfStudent?.let { it * (body?.averagePercentile?.toFloat() ?: 0f) / 100 }
                        Log.d(
                            "AnalysisActivity",
                            "onCreate: -totalNumOfStudent1--" + totalNumOfStudent
                        )
                        binding.rankDescTv2.text =
                            "${booGTcount?.toInt()} students (out of ${totalNumOfStudent?.toInt()}) are scoring less than you"
                        binding.avgrankNumTextV.text = body.averageRank
                        binding.avgRankPercentileTv.text = body.averagePercentile
                    } else {
                        binding.rankAnalysisParent.hide()
                    }
                    if (body?.averageTimePerQuestion != null && body?.averageTimePerQuestion != "") {
                        binding.avgTimeTv.text = body.averageTimePerQuestion
                        binding.avgTimePerQTv.text = body.averageTimePerQuestion
                        binding.totalTestsTimeTv.text = body.totalTestsTime
                    } else {
                        binding.timeAnaParent.hide()
                    }
                    if (body?.attemptPercentage != null && !body?.attemptPercentage.isNullOrBlank()) {
                        binding.attemptAnaTitle.text = "${body?.attemptPercentage}%"
                        binding.attemptPercTv.text =
                            "${body?.attemptedQuestions}/${body?.totalQuestions}"
                        binding.atteptPercDesc.text =
                            "You have attempted ${body?.totalAttemptedQuestion} questions in ${body?.testAttempted} tests "
                        binding.quickThinkerTv.text = "You are a quick thinker!"
                        binding.attemptTestNumTv.text = body?.testAttempted
                    } else {
                        binding.attemptAnaParent.hide()
                    }

                    // A null list is not treated as empty, so the card hides only when both lists
                    // are present and empty.
                    if (body?.insightsBad?.isEmpty() == true && body?.insightsGood?.isEmpty() == true) {
                        binding.cvInsights.hide()
                    } else {
                        binding.cvInsights.showGroup()
                    }
                    if (body?.insightsGood?.isEmpty() == true) {
                        binding.rlTheGood.hide()
                    } else {
                        binding.rlTheGood.showGroup()
                        body?.insightsGood?.let { insightGoodNew?.addAll(it) }
                    }
                    if (body?.insightsBad?.isEmpty() == true) {
                        binding.rlTheBad.hide()
                    } else {
                        binding.rlTheBad.showGroup()
                        body?.insightsBad?.let { insightBadNew?.addAll(it) }
                    }
                    totalAttmptedQest = body.totalAttemptedQuestion
                    // Each count is treated as absent when it is "0", "" or null. The chart shows
                    // if at least one of correct or incorrect has a value.
                    val myCor = body.correctQuest == "0" || body.correctQuest == ""
                            || body.correctQuest == null
                    val myICor = body.incorrQuest == "0" || body.incorrQuest == ""
                            || body.incorrQuest == null
                    if (!myCor || !myICor) {
                        setupAnanlysisChart(
                            body.correctQuest?.toInt(), body.incorrQuest?.toInt(), unAttempted
                        )
                        binding.cvPieChartParent.showGroup()
                        binding.tvAccuracyChart.show()
                        showNoDataView(false, 0)
                    } else {
                        binding.cvPieChartParent.hide()
                        binding.tvAccuracyChart.hide()
                    }
                    binding.rvGoodInsights.layoutManager =
                        LinearLayoutManager(requireContext())
                    binding.rvBadInsights.layoutManager =
                        LinearLayoutManager(requireContext())

                    // A null insight list leaves the RecyclerView with a null adapter.
                    goodInsightAdapter = body?.insightsGood?.let { BulletAdapter(it) }
                    badInsightAdapter = body?.insightsBad?.let { BulletAdapter(it) }
                    binding.rvGoodInsights.adapter = goodInsightAdapter
                    binding.rvBadInsights.adapter = badInsightAdapter
                    stopShimmerAndShowView()
                } else {
                    //Yaha pe content nahi hai toh ye likhna hai
                    stopShimmerAndHideVIews()
                }
            }else{
                // On a non-200 response only this shimmer stops, and the section visibility stays
                // as it was.
                AppUtils.hideShimmer(binding.shimmerVIew2.shimmerFrameLayout)
            }
        }
    }


}
