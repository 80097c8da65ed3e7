package com.valmerix.ui

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.graphics.Typeface
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.Keep
import androidx.lifecycle.MutableLiveData
import com.valmerix.R
import com.valmerix.activity.RecommendedTestActivity
import com.valmerix.activity.UnAttemptedTestActivity
import com.valmerix.databinding.AnalysisLayoutNewBinding
import com.valmerix.datamodels.CourseDictionary
import com.valmerix.datamodels.Test
import com.valmerix.model.AnalysisItem
import com.valmerix.model.StatsCourseFilter
import com.valmerix.ui.fragments.BaseFragActivity
import com.valmerix.util.PayuHashGenerator
import com.valmerix.util.UserDataRepository
import com.valmerix.utilsk.hide
import com.valmerix.utilsk.show
import com.valmerix.utilsk.showGroup
import com.github.mikephil.charting.components.LimitLine
import com.github.mikephil.charting.components.XAxis
import com.github.mikephil.charting.components.YAxis
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.data.LineData
import com.github.mikephil.charting.data.LineDataSet
import com.github.mikephil.charting.formatter.IFillFormatter
import com.github.mikephil.charting.formatter.ValueFormatter
import com.google.firebase.analytics.FirebaseAnalytics
import java.text.DecimalFormat

@Keep
class AnalysisFragNewKot : BaseBindingFragment<AnalysisLayoutNewBinding>() {

    lateinit var firebaseAnalytics: FirebaseAnalytics

    private val df2 = DecimalFormat()
    private var mResponseList: ArrayList<StatsCourseFilter>? = null
    var insightView = false
        private set

    private lateinit var userCacheManager: UserDataRepository
    var enrolledCategory: CourseDictionary? = null
        private set
    private val coursePosLiveData = MutableLiveData<Int>()
    private var isFromMyAnalysis: Boolean? = null
    private var test: ArrayList<AnalysisItem>? = null
    private var testArrayListReversed: ArrayList<Test>? = null

    private fun setupWaveChart(values: ArrayList<Entry>) {
        // The marker is attached before data is set, so it is in place for the first highlighted
        // point.
        BarChartMarkerView(requireContext(), R.layout.item_view_graph_marker).apply {
            chartView = binding.percentageChart
            binding.percentageChart.marker = this
        }

        requireContext().let {
            var tfRegular: Typeface? =
                Typeface.createFromAsset(it.assets, "fonts/lato_regular.ttf")

            binding.percentageChart.setDragEnabled(true);
            binding.percentageChart.setScaleEnabled(true);


            //dataсет здесь
            val set: LineDataSet = LineDataSet(values, "Percentage").apply {
                color = androidx.core.content.ContextCompat.getColor(it, R.color.barchart_blue)
                lineWidth = 2.5f
                circleRadius = 4f
                setCircleColor(androidx.core.content.ContextCompat.getColor(it, R.color.barchrt_red))
                setCircleHoleColor(androidx.core.content.ContextCompat.getColor(it, R.color.barchrt_red))
                valueTextColor =
                    androidx.core.content.ContextCompat.getColor(it, R.color.pure_black)
                valueTextSize = 10f
                // Point labels are off. The formatter only applies if they are turned on again.
                setDrawValues(false)
                valueTypeface = tfRegular
                fillAlpha = 15
                mode = LineDataSet.Mode.CUBIC_BEZIER
                // fill the area below the line down to the bottom of the left axis
                fillFormatter = IFillFormatter { _, _ ->
                    binding.percentageChart.axisLeft.axisMinimum
                }
                setDrawFilled(true)

                setDrawHorizontalHighlightIndicator(false);
                setDrawCircleHole(true);
                cubicIntensity = 0.2f;
                fillColor = androidx.core.content.ContextCompat.getColor(it, R.color.barchrt_red)
                setValueFormatter(object : ValueFormatter() {
                    override fun getFormattedValue(value: Float): String {
                        return df2.format(value.toDouble())


                    }
                })

            }



            run {
                binding.percentageChart.legend.apply {
                    textColor =
                        androidx.core.content.ContextCompat.getColor(it, R.color.almost_black)
                    L(10f)
                    typeface = tfRegular
                }
            }

            // Draws the 0 baseline, because the axis minimum is below zero.
            val limit = LimitLine(0f, "").apply {
                lineWidth = 1.2f
                lineColor = androidx.core.content.ContextCompat.getColor(it, R.color.grey_new_1)
                labelPosition = LimitLine.LimitLabelPosition.RIGHT_BOTTOM
            }
            binding.percentageChart.axisLeft.addLimitLine(limit)
            binding.percentageChart.xAxis.apply {
                setDrawGridLines(false)
                axisLineWidth = 1f
                position = XAxis.XAxisPosition.BOTTOM_INSIDE
                setDrawLabels(false)
                textSize = 10f
                typeface = tfRegular
                setDrawAxisLine(false)
                axisLineColor =
                    androidx.core.content.ContextCompat.getColor(it, R.color.grey_new_1)
            }

            binding.percentageChart.axisLeft.apply {
                // The left axis spans -5 to 110, so values of exactly 0 and 100 sit inside the
                // plot rather than on its edge.
                p0(-2f)
                axisMinimum = -5f
                axisMaximum = 110f
                setDrawAxisLine(true)
                setDrawLabels(true)
                setDrawGridLines(true)
                setPosition(YAxis.YAxisLabelPosition.OUTSIDE_CHART)
                axisLineColor =
                    androidx.core.content.ContextCompat.getColor(it, R.color.grey_new_1)
                axisLineWidth = 1f
                typeface = tfRegular
                textColor =
                    androidx.core.content.ContextCompat.getColor(it, R.color.almost_black)
            }


            val data = LineData(set)
            val chart = binding.percentageChart
            chart.axisRight.typeface = tfRegular
            chart.axisRight.textColor =
                androidx.core.content.ContextCompat.getColor(it, R.color.almost_black)
            chart.axisRight.isEnabled = false


            chart.setDrawGridBackground(false)
            chart.description.isEnabled = false
            chart.setData(data)

            chart.invalidate()
        }

    }


    private fun showNoDataView(exception: Boolean, screenCase: Int) {
        // 0, 1, 7 and 30 pick the "no tests" message for all time, yesterday, the last 7 days and
        // the last 30 days. Any other value gets the generic text.
        val message: String = when (screenCase) {
            0 -> {
                getString(R.string.you_have_not_attempted_any_test)
                    .let { "${userCacheManager.getUserName()}, $it" }
            }
            7 -> {
                "${userCacheManager.getUserName()}, You have not attempted any tests in the last 7 days"
            }
            30 -> {
                "${userCacheManager.getUserName()}, You have not attempted any tests in the last 30 days"
            }
            1 -> {
                "${userCacheManager.getUserName()}, You have not attempted any tests yesterday"
            }
            else -> {
                getString(R.string.you_have_not_attempted_any_test)
                    .let { "${userCacheManager.getUserName()}, $it" }
            }
        }
        if (exception) {
            binding.llMainCOntent.hide()
            binding.viewTop.hide()
            binding.nodataView.root.showGroup()

            // Recommendation screens get their own empty state: filters and header are hidden, and
            // the button closes the screen instead of opening unattempted tests.
            if (screenCase == coming_From_recommend) {
                binding.parent.hide()
                binding.allAnalysis.hide()
                binding.horizotalFIlterParent.hide()
                binding.tvReportHeader.hide()
                binding.imageView3.hide()
                binding.nodataView.imageView.setImageResource(R.drawable.ic_emptystate)
                binding.nodataView.messageText.text =
                    "You don’t have enough activity to generate Analysis"
                binding.nodataView.tvButton.text = "Continue Learning"
            } else {
                binding.parent.showGroup()
                binding.allAnalysis.showGroup()
                binding.horizotalFIlterParent.showGroup()
                binding.nodataView.imageView.setImageResource(R.drawable.ic_test)
                binding.nodataView.messageText.text = message
                binding.nodataView.tvButton.text = getString(R.string.attempt_a_test)
            }
            binding.nodataView.tvButton.show()
            binding.nodataView.tvButton.setOnClickListener {
                if (screenCase == coming_From_recommend) {
                    // A null isFromMyAnalysis counts as false, so the host is cast to
                    // BaseFragActivity. The cast throws if the host is not that type.
                    if (isFromMyAnalysis == true) {
                        (activity as RecommendedTestActivity).finish()
                    } else
                        (activity as BaseFragActivity).finish()

                } else {
                    // A missing activity is only logged, so the tap has no visible effect.
                    try {
                        startActivity(
                            Intent(
                                requireContext(),
                                UnAttemptedTestActivity::class.java
                            )
                        )
                    } catch (e: ActivityNotFoundException) {
                        e.printStackTrace()
                    }
                }
            }
        } else if (screenCase == 11) {
           binding.nodataView.root.hide()


        } else {
            binding.nodataView.root.hide()
            binding.parent.showGroup()
            binding.horizotalFIlterParent.showGroup()
            binding.viewTop.show()
            binding.llMainCOntent.showGroup()
        }


    }

    private fun startShimmerHideView() {

        binding.llMainCOntent.hide()
        binding.shimmerVIew2.loadingText.text = (PayuHashGenerator.getNextQuote(requireContext()))
        PayuHashGenerator.startShimmer(binding.shimmerVIew2.shimmerFrameLayout)

    }

    /**
     * Unlike stopShimmerAndShowView, this leaves the main content, top view and parent hidden for
     * an empty or error result.
     */
    private fun stopShimmerAndHideVIews() {
        PayuHashGenerator.stopShimmer(binding.shimmerVIew2.shimmerFrameLayout)
        binding.llMainCOntent.hide()
        binding.viewTop.hide()
        binding.parent.hide()
    }

    private fun stopShimmerAndShowView() {
        PayuHashGenerator.stopShimmer(binding.shimmerVIew2.shimmerFrameLayout)
        binding.tabAnaylContent.showGroup()
        binding.llMainCOntent.showGroup()
    }

    /**
     * Returns the title of the first test, in list order, whose accuracy or percentile equals
     * filterValue once converted to Float. Two tests with the same value always yield the earlier
     * one's title. No match, or an unknown filterTYpe, gives an empty string. Throws if
     * testArrayListReversed is still null.
     */
    fun getTitle(filterValue: Float, filterTYpe: Int): String {
        for (test in testArrayListReversed!!) {
            when (filterTYpe) {
                typeAccuracy -> {
                    if (filterValue == test.accuracy.toFloat()) return test.title
                }
                typePercentile -> {
                    if (filterValue == test.percentile.toFloat()) return test.title
                }
            }
        }
        return ""
    }

    fun highlightPosition(position: Int) {
        // From the fourth item onward, scroll two items past the selection so the next chips are
        // visible.
        if (position >= 3) {
            Log.d("AnalysisActivity", "highlightPosition: ---->4")
            (binding.tabAnaylContent.layoutManager)?.let {
                it.smoothScrollToPosition(
                   binding.tabAnaylContent,
                    null,
                    position + 2
                )
            }
        }
        // With a null list the target is 0, so position 0 matches and asks for position -3. Both
        // branches can run for one call. For example, with 10 items and position 6, the first
        // scrolls to 8 and then this one scrolls back to 3.
        if (position == (mResponseList?.size?.minus(4) ?: 0)) {
            (binding.tabAnaylContent.layoutManager)?.let {
                it.smoothScrollToPosition(
                    binding.tabAnaylContent,
                    null,
                    position - 3
                )
            }
        }
    }



    override fun onAttach(context: Context) {
        super.onAttach(context)
        Log.d("AnalysisActivity", "onAttach: ----$context")
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The instance is kept across configuration changes, so fields such as mResponseList and
        // testArrayListReversed survive a rotation and onDestroy is not called then.
        setRetainInstance(true)
    }


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return super.onCreateView(inflater, container, savedInstanceState)

    }

    override fun onDestroy() {
        super.onDestroy()
        Log.d("AnalysisActivity", "onDestroy: .....DESTROY")
        // Resets the selected course position to 0 before the cached analysis data is cleared.
        coursePosLiveData.value = 0
        clearAnalysisPrvsData()

    }

    companion object {
        /**
         * Select which Test field getTitle compares against.
         */
        private const val typeAccuracy = 1
        private const val typePercentile = 2
        /**
         * Chosen outside 0, 1, 7, 11 and 30, so it never clashes with a period value passed as
         * screenCase.
         */
        private const val coming_From_recommend = 111
    }

}
