package com.valmerix.ui

import android.content.SharedPreferences
import android.graphics.Color
import android.graphics.Typeface
import android.util.Log
import androidx.annotation.Keep
import androidx.core.content.ContextCompat
import com.valmerix.R
import com.valmerix.activity.RecommendedTestActivity
import com.valmerix.databinding.AnalysisLayoutNewBinding
import com.valmerix.datamodels.CourseDictionary
import com.valmerix.datamodels.CourseDictionary.UserCategoriesOfInterest
import com.valmerix.model.FilterCategory
import com.valmerix.ui.fragments.BaseFragActivity
import com.valmerix.util.DebugLog
import com.valmerix.utilsk.hide
import com.valmerix.utilsk.showGroup
import com.github.mikephil.charting.charts.BarChart
import com.github.mikephil.charting.charts.PieChart
import com.github.mikephil.charting.components.Legend
import com.github.mikephil.charting.components.MarkerView
import com.github.mikephil.charting.components.XAxis
import com.github.mikephil.charting.components.YAxis
import com.github.mikephil.charting.data.BarData
import com.github.mikephil.charting.data.BarDataSet
import com.github.mikephil.charting.data.BarEntry
import com.github.mikephil.charting.data.PieData
import com.github.mikephil.charting.data.PieDataSet
import com.github.mikephil.charting.data.PieEntry
import com.github.mikephil.charting.formatter.ValueFormatter
import com.github.mikephil.charting.formatter.e
import com.github.mikephil.charting.utils.ColorTemplate
import retrofit2.Response
import java.text.DecimalFormat
import kotlin.math.max

@Keep
class AnalysisFragNewKot : BaseBindingFragment<AnalysisLayoutNewBinding>() {
    private var allTimeTist: ArrayList<String>? = null
    private var isFromMyAnalysis: Boolean? = null
    private var shouldCallboth: Boolean? = false
    private var defaultPreferences: SharedPreferences? = null
    private var enrolledCategory: CourseDictionary? = null
    private var selectedDuration: Int? = null

    /**
     * Uses the locale's default pattern, so whole-number slice values print without a decimal part
     * (6f gives "6") and large counts get grouping separators.
     */
    private val df = DecimalFormat()

    private fun setupAnanlysisChart(correct: Int?, incorrect: Int?, notAttempt: Int?) {
        Typeface.createFromAsset(
            requireContext().getAssets(),
            "fonts/lato_regular.ttf"
        )
        val face: Typeface =
            Typeface.createFromAsset(requireContext().getAssets(), "fonts/lato_black.ttf")
        val chart: PieChart = binding.pieChart
        chart.setUsePercentValues(true)
        chart.getDescription().setEnabled(false)
        chart.setExtraOffsets(5f, 10f, 5f, 10f)
        chart.setDragDecelerationFrictionCoef(0.95f)
        chart.setCenterTextTypeface(face)
        chart.setCenterText("Test Questions\nAnalysis")
        chart.setCenterTextColor(ContextCompat.getColor(requireContext(), R.color.black_white))
        chart.setCenterTextSize(12.0f)
        chart.setDrawHoleEnabled(true)
        chart.setHoleColor(ContextCompat.getColor(requireContext(), R.color.white_black))
        chart.setTransparentCircleColor(Color.WHITE)
        chart.setTransparentCircleAlpha(116)
        chart.setHoleRadius(43f)
        chart.setTransparentCircleRadius(47f)
        chart.setDrawCenterText(true)
        chart.setRotationAngle(60f)
        chart.setRotationEnabled(true)
        chart.setHighlightPerTapEnabled(true)
        val legend: Legend = binding.pieChart.getLegend()
        legend.setVerticalAlignment(Legend.LegendVerticalAlignment.BOTTOM)
        legend.setHorizontalAlignment(Legend.LegendHorizontalAlignment.LEFT)
        legend.setOrientation(Legend.LegendOrientation.VERTICAL)
        legend.setTextColor(ContextCompat.getColor(requireContext(), R.color.almost_black))
        legend.setTextSize(14f)
        legend.setDrawInside(false)
        legend.setXEntrySpace(7f)
        legend.setYEntrySpace(0f)
        legend.setYOffset(0f)
        binding.pieChart.setEntryLabelColor(Color.WHITE)
        // This overrides the setUsePercentValues(true) above on the same chart, so slices show raw
        // counts, not percentages. With 6 correct, 3 incorrect and 1 not attempted the slices read
        // 6, 3 and 1 rather than 60, 30 and 10.
        binding.pieChart.setUsePercentValues(false)
        binding.pieChart.setEntryLabelTextSize(10f)
        binding.pieChart.setHighlightPerTapEnabled(true)
        val entries = ArrayList<PieEntry>()
        // A count of exactly 0 adds no slice, so neither the pie nor the legend lists an empty
        // category.
        if (correct != 0) {
            entries.add(PieEntry(correct?.toFloat() ?: 0.0f, "Correct"))
        }
        if (incorrect != 0) {
            entries.add(PieEntry(incorrect?.toFloat() ?: 0.0f, "Incorrect"))
        }
        if (notAttempt != 0) {
            entries.add(PieEntry(notAttempt?.toFloat() ?: 0.0f, "Not \nAttempted"))
        }
        val pieDataSet: PieDataSet = PieDataSet(entries, "")
        pieDataSet.setValueTextColor(ContextCompat.getColor(requireContext(), R.color.white_white))
        pieDataSet.setValueTextSize(13f)
        pieDataSet.setSliceSpace(2.2f)
        pieDataSet.setValueTypeface(face)
        DebugLog.logError("#analysis", incorrect.toString() + "__" + correct + "__" + notAttempt)
        val colors = ArrayList<Int>()
        colors.add(ContextCompat.getColor(requireContext(), R.color.barchart_blue))
        colors.add(ContextCompat.getColor(requireContext(), R.color.barchrt_red))
        colors.add(ContextCompat.getColor(requireContext(), R.color.grey_new666))
        for (c in ColorTemplate.PASTEL_COLORS) colors.add(c)
        pieDataSet.setColors(colors)
        pieDataSet.setValueFormatter(object : ValueFormatter() {
            override fun getFormattedValue(value: Float): String {
                return df.format(value.toDouble())
            }
        })
        val data: PieData = PieData(pieDataSet)
        chart.setData(data)
        chart.setDrawEntryLabels(false)
        chart.setEntryLabelColor(ContextCompat.getColor(requireContext(), R.color.white_white))
        chart.setEntryLabelTypeface(face)
        chart.setEntryLabelTextSize(11f)
        chart.invalidate()
    }

    private fun setupBarChart(averageList: ArrayList<BarEntry?>, topperList: ArrayList<BarEntry?>) {
        DebugLog.logError("analysis", "called setup")
        val tf: Typeface =
            Typeface.createFromAsset(requireContext().getAssets(), "fonts/lato_regular.ttf")
        // The longer list sets the number of groups. With the default bar width of 0.85, one group
        // is 1 + 2 × 0.85 = 2.7 wide, so 4 groups give an axis maximum of 2.7 × 4 + 0.2 = 11.0.
        val groupCount = max(averageList.size, topperList.size)
        val bc: BarChart = binding.barChart

        bc.getDescription().setEnabled(false)
        bc.setDrawBorders(false)
        bc.setPinchZoom(false)
        bc.setDrawBarShadow(false)
        bc.setDrawGridBackground(false)
        bc.setMaxVisibleValueCount(100)


        // The marker is tied to this chart so its popup is kept inside the chart's bounds when a
        // bar is tapped.
        val mv: MarkerView = AccuracyMarkerView(requireContext(), R.layout.item_view_graph_marker)
        mv.setChartView(bc) // For bounds control
        bc.setMarker(mv) // Set the marker to the chart


        val set1 = BarDataSet(averageList, "Accuracy")
        set1.setColor(ContextCompat.getColor(requireContext(), R.color.barchart_blue))
        set1.setDrawValues(false)
        set1.setHighlightEnabled(true)
        set1.setHighLightAlpha(40)
        set1.setHighLightColor(
            ContextCompat.getColor(
                requireContext(),
                R.color.barchart_blue_selected
            )
        )


        BarDataSet(topperList, "Percentile")
        val barDataSet2 = BarDataSet(topperList, "Percentile")
        barDataSet2.setColor(ContextCompat.getColor(requireContext(), R.color.barchrt_red))
        barDataSet2.setDrawValues(false)
        barDataSet2.setHighlightEnabled(true)
        barDataSet2.setHighLightAlpha(40)
        barDataSet2.setHighLightColor(
            ContextCompat.getColor(
                requireContext(),
                R.color.barchrt_red_selected
            )
        )

        val data = BarData(set1, barDataSet2)
        data.setValueFormatter(e())
        data.setValueTypeface(tf)
        // The first 0.3 is the x where grouping starts, then 1 is the gap between groups and 0 the
        // gap between the two bars of a group. Entries at the same index in both lists are moved
        // next to each other. This needs both data sets already in the BarData, and BarData must
        // hold at least two sets or the library throws.
        data.groupBars(0.3f, 1f, 0f)
        bc.setData(data)

        val legend: Legend = bc.getLegend()
        legend.setVerticalAlignment(Legend.LegendVerticalAlignment.BOTTOM)
        legend.setHorizontalAlignment(Legend.LegendHorizontalAlignment.LEFT)
        legend.setOrientation(Legend.LegendOrientation.HORIZONTAL)
        legend.setDrawInside(false)
        legend.setTextColor(ContextCompat.getColor(requireContext(), R.color.almost_black))
        legend.setTypeface(tf)
        legend.setYOffset(10f)
        legend.setXOffset(10f)
        legend.setYEntrySpace(10f)
        legend.setTextSize(12f)
        val xAxis: XAxis = bc.getXAxis()
        xAxis.setTypeface(tf)
        xAxis.setGranularity(1f)
        xAxis.setGranularityEnabled(true)
        xAxis.setDrawGridLines(false)
        xAxis.T(true)
        xAxis.O(false)
        xAxis.S(false)
        // The x range covers every bar group plus a small trailing margin
        xAxis.setAxisMaximum(
            bc.getBarData()
                .getGroupWidth(1f, 0f) * groupCount + 0.2f
        )
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM)
        xAxis.setAxisLineWidth(1.8f)
        xAxis.setAxisLineColor(ContextCompat.getColor(requireContext(), R.color.bar_xaxisline_color))
        val leftAxis: YAxis = bc.getAxisLeft()
        leftAxis.setValueFormatter(e())
        leftAxis.P(false)
        leftAxis.setDrawGridLines(true)
        leftAxis.setAxisLineWidth(2f)
        leftAxis.o(10f, 11f, 0f)
        leftAxis.R(true)
        leftAxis.q0(35f)
        // Anchoring the left axis at 0 makes bar heights comparable, instead of starting at the
        // smallest value.
        leftAxis.setAxisMinimum(0f)
        leftAxis.setTextColor(ContextCompat.getColor(requireContext(), R.color.almost_black))
        val rightAxis: YAxis = bc.getAxisRight()
        rightAxis.setEnabled(false)


        bc.getDescription().setEnabled(false)
        bc.invalidate()
    }

    companion object {

        /**
         * Handles the enrolled-category response. Only a 200 response with a non-null body changes
         * state; anything else leaves the title and filter as they are.
         */
        private fun onStartEnrolledCategoryLoaded(
            ob: AnalysisFragNewKot,
            it1: Response<CourseDictionary>?
        ) {
            if (it1 != null && it1.code() == 200) {
                val dictionary = it1.body()
                if (dictionary != null) {

                    ob.enrolledCategory = dictionary
                    try {
                        // Which host activity gets the dictionary depends on isFromMyAnalysis. If
                        // the host does not match, the ClassCastException is caught, and the
                        // filter title and visibility below still update. A fragment with no
                        // activity also fails the cast and falls into the generic catch.
                        if (ob.isFromMyAnalysis == true) {
                            val activity = ob.activity as RecommendedTestActivity
                            activity.courseDictionaryLiveData.value = dictionary
                        } else {
                            val activity: BaseFragActivity = ob.activity as BaseFragActivity
                            activity
                                .getDictionaryLiveData().value = dictionary
                        }
                    } catch (e: ClassCastException) {
                        e.printStackTrace()
                        Log.d("AnalysisActivity", "onStart: /." + e.message)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }

                    // With exactly one category of interest, the title shows that category's name.
                    val isShown = (ob.enrolledCategory != null
                            && ob.enrolledCategory!!.userCategoriesOfInterest != null
                            && ob.enrolledCategory!!.userCategoriesOfInterest.size == 1)
                    if (isShown) {
                        ob.binding.filterTitleTv.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.arrow_selector_white, 0)
                        ob.binding.filterTitleTv.text =
                            dictionary.userCategoriesOfInterest[0].name
                    } else {
                        ob.binding.filterTitleTv.setCompoundDrawablesWithIntrinsicBounds(
                            0,
                            0,
                            R.drawable.arrow_selector,
                            0
                        )
                    }
                    val user: ArrayList<UserCategoriesOfInterest?>? =
                        if (ob.enrolledCategory != null) ob.enrolledCategory?.userCategoriesOfInterest else return
                    if (user != null) {
                        // The course filter is shown only when there is more than one category. A
                        // list of one, or an empty list, hides it. A null list leaves visibility
                        // unchanged.
                        if (user.size > 1) {
                            ob.binding.filterCourse.showGroup()
                        } else {
                            ob.binding.filterCourse.hide()
                        }
                    }

                }

            }
        }


        /**
         * A value of 0 shows the insights card, and any other value hides it. Null changes
         * nothing.
         */
        private fun onStartInsightsVisibilityChanged(ob: AnalysisFragNewKot, it1: Int?) {
            if ((it1 != null)) {
                if ((it1 == 0)) {
                    Log.d("AnalysisActivity", "onCreate: /////$it1")
                    ob.binding.cvInsights.showGroup()
                } else {
                    ob.binding.cvInsights.hide()
                }
            }
        }

        /**
         * pos 0 stands for "All Exams". It restores the all-time filter, resets selectedDuration
         * to 0 and reloads the overall analytics. Any other pos hides the time filters and loads
         * data for that category's id. A null category does nothing.
         */
        private fun onStartCategorySelected(ob: AnalysisFragNewKot, categoryId: FilterCategory?) {
            categoryId?.let {
                Log.d("AnalysisActivity", "onItemClickOfCatogary: ----#" + categoryId.pos)
                categoryId.pos
                ob.startShimmerHideView()
                ob.showNoDataView(false, 11)
                if ((categoryId.pos == 0)) {
                    ob.binding.attemptAnaParent.showGroup()
                    ob.binding.rlAllTimeFilter.showGroup()
                    ob.binding.rlAllTimeFilter.isSelected = false
                    ob.selectedDuration = 0
                    // This throws if allTimeTist is non-null but empty. If allTimeTist is null,
                    // the label becomes null.
                    ob.binding.acpAlltime.text = ob.allTimeTist?.get(0)
                    Log.d("AnalysisActivity", "onItemClickOfCatogary: ==========0000")
                    ob.binding.filterCourse.setSelected(false)
                    ob.binding.filterTitleTv.text = "All Exams"
                    Log.d("AnalysisActivity", "onItemClickOfCatogary: ----------")
                    ob.binding.weakTestParent.showGroup()
                    ob.clearAnalysisPrvsData()
                    ob.observeGetUserAnalyticCount()
                    ob.shouldCallboth = false

                } else {
                    ob.clearAnalysisPrvsData()
                    // Resets the stored time selection under this exact key, so code reading it
                    // must use the same spelling.
                    ob.defaultPreferences?.edit()?.putInt("selctedtime", 0)?.apply()
                    ob.binding.attemptAnaParent.hide()
                    ob.binding.rlAllTimeFilter.hide()
                    ob.binding.filterTitleTv.text = categoryId.catName
                    ob.binding.filterCourse.isSelected = true
                    ob.observeCourseStateByCategory("0", 0, categoryId.id.toString())
                    ob.binding.weakTestParent.hide()
                }
            }
        }
    }
}
