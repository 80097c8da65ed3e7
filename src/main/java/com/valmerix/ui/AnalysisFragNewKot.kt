/*
 * Drives a learner's analysis screen: summary figures, insights, a paged weak-topic list, and pie,
 * bar and line charts of recent tests. onStart builds the working lists, subscribes to the host
 * activity's duration and category live data, and registers one handler per view-model live data.
 * Request methods only build a parameter map and call the view model; each response later reaches
 * its handler, which fills the views and stops the shimmer. Logging in leads to the analytic
 * count, whose handler calls filterDataFromApiCommon for the full load. Duration, category and
 * course-tab choices reset selectedDuration, courseId, the page and the lists before sending
 * narrower requests.
 */
package com.valmerix.ui

import android.annotation.SuppressLint
import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.graphics.Color
import android.graphics.Typeface
import android.graphics.drawable.LayerDrawable
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import android.widget.Toast
import androidx.annotation.Keep
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.fragment.app.setFragmentResult
import androidx.fragment.app.viewModels
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.lifecycleScope
import androidx.preference.PreferenceManager
import androidx.recyclerview.widget.LinearLayoutManager
import com.valmerix.R
import com.valmerix.activity.RecommendedTestActivity
import com.valmerix.activity.SubCourseActivity
import com.valmerix.activity.TestActivity
import com.valmerix.activity.UnAttemptedTestActivity
import com.valmerix.adapterk.BulletAdapter
import com.valmerix.adapterk.CourseStatsFilterAdapter
import com.valmerix.adapterk.WeakTopicAdapter
import com.valmerix.databinding.AnalysisLayoutNewBinding
import com.valmerix.datamodels.Content
import com.valmerix.datamodels.CourseDictionary
import com.valmerix.datamodels.CourseDictionary.UserCategoriesOfInterest
import com.valmerix.datamodels.CourseStats
import com.valmerix.datamodels.Test
import com.valmerix.datamodels.UserAnalyticsCount
import com.valmerix.datamodels.ViewedContent
import com.valmerix.datamodels.WeakTopic
import com.valmerix.model.AnalysisItem
import com.valmerix.model.FilterCategory
import com.valmerix.model.ResponseCoursesListForStatsFilter
import com.valmerix.model.ResponseNewAnalysis
import com.valmerix.model.StatsCourseFilter
import com.valmerix.retrofit2.CommonParams
import com.valmerix.retrofit2.CommonResponse
import com.valmerix.sharedpref.EncryptedPrefs
import com.valmerix.ui.fragments.BaseFragActivity
import com.valmerix.ui.fragments.FilterCatogaryBottomSheetDialogFrag
import com.valmerix.ui.fragments.TimeFilterBottomSheetDialogFrag
import com.valmerix.util.AppUtils
import com.valmerix.util.DebugLog
import com.valmerix.util.PayuHashGenerator
import com.valmerix.util.UserDataRepository
import com.valmerix.utilsk.ConnectivityLiveData
import com.valmerix.utilsk.hide
import com.valmerix.utilsk.show
import com.valmerix.utilsk.showGroup
import com.valmerix.viewmodels.AnalysisViewModel
import com.github.mikephil.charting.charts.BarChart
import com.github.mikephil.charting.charts.PieChart
import com.github.mikephil.charting.components.Legend
import com.github.mikephil.charting.components.LimitLine
import com.github.mikephil.charting.components.MarkerView
import com.github.mikephil.charting.components.XAxis
import com.github.mikephil.charting.components.YAxis
import com.github.mikephil.charting.data.BarData
import com.github.mikephil.charting.data.BarDataSet
import com.github.mikephil.charting.data.BarEntry
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.data.LineData
import com.github.mikephil.charting.data.LineDataSet
import com.github.mikephil.charting.data.PieData
import com.github.mikephil.charting.data.PieDataSet
import com.github.mikephil.charting.data.PieEntry
import com.github.mikephil.charting.formatter.IFillFormatter
import com.github.mikephil.charting.formatter.ValueFormatter
import com.github.mikephil.charting.formatter.PercentFormatter
import com.github.mikephil.charting.highlight.Highlight
import com.github.mikephil.charting.utils.ColorTemplate
import com.github.mikephil.charting.utils.MPPointF
import com.google.firebase.analytics.FirebaseAnalytics
import org.greenrobot.eventbus.EventBus
import retrofit2.Response
import java.text.DecimalFormat
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kotlin.math.max
import kotlin.math.min
import kotlinx.coroutines.launch

/**
 * Keeps the class from being removed or renamed by code shrinking.
 *
 * Screen state is rebuilt on every start and torn down on every stop. onStart registers the
 * observers and onStop removes them.
 */
@Keep
class AnalysisFragNewKot: BaseBindingFragment<AnalysisLayoutNewBinding>(
        AnalysisLayoutNewBinding::inflate) {

    /**
     * Supplies the token, user id and user name for every request and message. It is lateinit, so
     * it is assigned in initializeList, in observeDataForCourseListOfAttemptedTest and again in
     * onStart. Reading it before the first assignment throws UninitializedPropertyAccessException.
     */
    private lateinit var userCacheManager: UserDataRepository

    /**
     * Course id sent with the course-stats and weak-topic requests after a duration is chosen. It
     * is the selected tab's course id, or "0" when no course entry with an id is found. The
     * weak-topic "view more" listener also reads it and falls back to "0" while it is null.
     */
    private var courseId: String? = null

    /**
     * Count parsed from the text before the colon in the analysis response's Correct_Incorr_Quest
     * field; incorrect below holds the text after it.
     */
    private var correct: Int? = null

    private var coursesNames: ArrayList<String>? = null

    /**
     * Rebuilt from the response lists on each analysis response and attached to the good and bad
     * insight lists.
     */
    private var goodInsightAdapter: BulletAdapter? = null
    private var badInsightAdapter: BulletAdapter? = null

    /**
     * courseName is the title of the last tapped course tab and feeds the rank sentence in the
     * per-course layout. catName is read from the default preferences key "catName", with "0" when
     * absent, and picks the report-card or analysis titles in initViews.
     */
    private var courseName: String? = null
    private var catName: String? = null

    /**
     * Bad-insight texts appended from each analysis response; clearAnalysisPrvsData empties the
     * list before a reload, so texts do not pile up across loads.
     */
    private var insightBadNew: ArrayList<String>? = null

    private var insightGoodNew: ArrayList<String>? = null

    /**
     * testArrayList holds the tests of the latest response. testArrayListReversed holds at most 10
     * of them in reversed order and lines up with the chart x positions 1..n. Both markers and
     * getTitle read testArrayListReversed, and clearAnalysisPrvsData leaves it untouched.
     */
    private var testArrayList: ArrayList<Test>? = null
    private var testArrayListReversed: ArrayList<Test>? = null

    private var iQuestion: String? = null

    private var sdfAPI: SimpleDateFormat? = null
    private var sdfItem: SimpleDateFormat? = null

    /**
     * Time filter sheet, created in initialize() and shown when the time filter chip is tapped.
     */
    private var bottomSheetDialogFrag: TimeFilterBottomSheetDialogFrag?=null
    /**
     * Duration in days: 0 for all time, then 1, 7 or 30. It is sent with the course-stats and
     * weak-topic requests. handleCourseStatsResponse also passes it to showNoDataView as the
     * screen case, so the empty-state message names the same period.
     */
    private var selectedDuration: Int? = 0

    /**
     * Labels "All Time", "Yesterday", "7 days" and "30 days", in the order of the duration
     * positions 0 to 3 that the day handlers use as indexes.
     */
    private var allTimeTist: ArrayList<String>? = null

    /**
     * Weak topics shown so far. The first page replaces it, and later pages from "view more" are
     * appended. Each update passes a copy to the adapter.
     */
    var weakTopic: ArrayList<WeakTopic>? = null

    private var timelineList: ArrayList<Content>? = null
    private var timelineListViewedContent: ArrayList<ViewedContent>? = null

    private var mResponseList: ArrayList<StatsCourseFilter>? = null

    private var analysesArr: ArrayList<AnalysisItem>? = null

    private var contents: ArrayList<AnalysisItem>? = null

    private var test: ArrayList<AnalysisItem>? = null

    /**
     * Read from the "IS_NOT_SHOW_TOP" argument in onStart. True means the host is
     * RecommendedTestActivity, so the toolbar is hidden and that activity's live data is used. Any
     * other value means BaseFragActivity is used. It is null only when the fragment has no
     * arguments.
     */
    private var isFromMyAnalysis: Boolean?=null

    private var incorrect: Int? = null

    /**
     * Scoped to this fragment. It sends every request, keeps the weak-topic page counter and
     * exposes the live data observed in onStart.
     */
    private val mViewModel: AnalysisViewModel by viewModels()

    /**
     * Horizontal course tabs. Index 0 is the "All Courses" entry that handleCoursesResult inserts,
     * so tab positions match indexes in mResponseList and the values of coursePosLiveData.
     */
    private val mHeaderAdapter = CourseStatsFilterAdapter(AnalysisFragNewKotHeaderAdapter(this))

    /**
     * Set to false when the "All Courses" tab is picked and true for any other tab.
     * handleCourseStatsResponse uses it to choose between the summary figures and the per-course
     * section titles and sentences.
     */
    private var isHitOtherThanAll: Boolean?=null

    /**
     * Course-stats values kept between the summary and the sentence that quotes them: average
     * accuracy, correct count and question count.
     */
    private var iAvgAccuracy: String? = null
    private var iCorrect: String? = null

    private var totalAttmptedQest: String? = null

    /**
     * Enrolled categories from the last enrolled-course response. The category filter opens only
     * when this holds more than one user category, and the filter title shows the single name when
     * there is exactly one.
     */
    var enrolledCategory: CourseDictionary? = null
        private set
    /*entire categories*/

    var shouldCallboth: Boolean?=null

    /**
     * df prints whole numbers for the pie slice values, so a value of 12.6 shows as "13". df2
     * keeps one decimal, so 45.67 shows as "45.7".
     */
    val df = DecimalFormat("#")
    val df2 = DecimalFormat("#.#")

    /**
     * Questions left unanswered, computed in handleAnalysisResult and passed as the third pie
     * slice.
     */
    private var unAttempted: Int? = 0

    /**
     * Weak-topic list. The two wrapper objects receive this fragment, and onItemPracticeClicked
     * and onItemLearnClicked open the matching screens.
     */
    private val mWeakTopicAdapter = WeakTopicAdapter(
        AnalysisFragNewKotWeakTopicPracticeAdapter(this),
        AnalysisFragNewKotWeakTopicLearnAdapter(this)
    )

    var insightView = false
        private set

    /**
     * Assigned in onStart before initViews, whose click listeners log their events through it.
     */
    lateinit var firebaseAnalytics: FirebaseAnalytics
    private var defaultPreferences: SharedPreferences? = null

    /**
     * Selected course tab position, with 0 meaning all courses. onStart and onDestroy reset it to
     * 0. Its observer shows insights only for 0, and the duration handlers use it to pick the
     * course from mResponseList.
     */
    private val coursePosLiveData: MutableLiveData<Int> = MutableLiveData()

    /**
     * Connectivity live data, kept so that onStop can remove the observer registered in onStart.
     */
    private var networkLiveData: LiveData<*>? = null

    /**
     * typeAccuracy and typePercentile are the filter types that getTitle accepts.
     * coming_From_recommend (111) is the screen case for the "not enough activity" state in
     * showNoDataView.
     */
    companion object {
        const val TAG: String = "AnalysisActivity"
        private const val typeAccuracy = 1
        private const val typePercentile = 2
        private const val coming_From_recommend = 111

        /**
         * Handles the enrolled-course response. It receives the fragment explicitly and, as a
         * member of its companion object, can reach its private members. Only a 200 response with
         * a body does anything; any other response leaves the screen unchanged.
         */
        private fun onStartEnrolledCategoryLoaded(
            fragment: AnalysisFragNewKot,
            response: Response<CourseDictionary>?
        ) {
            if (response != null && response.code() == 200) {
                val dictionary = response.body()
                if (dictionary != null) {

                    // The dictionary is published to the host's live data, and the host type is
                    // chosen by isFromMyAnalysis. A host of the other type throws
                    // ClassCastException, which is logged, and the filter setup below still runs.
                    fragment.enrolledCategory = dictionary
                    try {
                        if (fragment.isFromMyAnalysis == true) {
                            val activity = fragment.activity as RecommendedTestActivity
                            activity.courseDictionaryLiveData.value = dictionary
                        } else {
                            val activity: BaseFragActivity = fragment.activity as BaseFragActivity
                            activity
                                .getDictionaryLiveData().value = dictionary
                        }
                    } catch (e: ClassCastException) {
                        e.printStackTrace()
                        Log.d("AnalysisActivity", "onStart: /." + e.message)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }

                    // Exactly one category puts that category's name in the filter title with the
                    // white arrow. Zero or several keep the current title and use the plain arrow.
                    val isShown = (fragment.enrolledCategory != null
                            && fragment.enrolledCategory!!.userCategoriesOfInterest != null
                            && fragment.enrolledCategory!!.userCategoriesOfInterest.size == 1)
                    if (isShown) {
                        fragment.binding.filterTitleTv.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.arrow_selector_white, 0)
                        fragment.binding.filterTitleTv.text =
                            dictionary.userCategoriesOfInterest[0].name
                    } else {
                        fragment.binding.filterTitleTv.setCompoundDrawablesWithIntrinsicBounds(
                            0,
                            0,
                            R.drawable.arrow_selector,
                            0
                        )
                    }
                    // enrolledCategory was just set to the non-null dictionary, so this reads its
                    // category list.
                    val user: ArrayList<UserCategoriesOfInterest?>? =
                        if (fragment.enrolledCategory != null) fragment.enrolledCategory?.userCategoriesOfInterest else return
                    if (user != null) {
                        // The filter button shows only for more than one category, the same
                        // threshold the click listener in initViews uses before opening the
                        // category sheet.
                        if (user.size > 1) {
                            fragment.binding.filterCourse.showGroup()
                        } else {
                            fragment.binding.filterCourse.hide()
                        }
                    }

                }

            }
        }


        /**
         * Shows the insights card for position 0, the "All Courses" tab, and hides it for any
         * course tab. A null position changes nothing.
         */
        private fun onStartInsightsVisibilityChanged(fragment: AnalysisFragNewKot, position: Int?) {
            if ((position != null)) {
                if ((position == 0)) {
                    Log.d("AnalysisActivity", "onCreate: /////$position")
                    fragment.binding.cvInsights.showGroup()
                } else {
                    fragment.binding.cvInsights.hide()
                }
            }
        }

        /**
         * Category handler used when the host is RecommendedTestActivity. Position 0 resets the
         * duration and title and reloads through the analytic count, whose handler starts the full
         * load when the user has activity. Any other position asks for that category's stats
         * across all courses and all time and hides the time filter, the attempt block and the
         * weak topics.
         */
        private fun onStartCategorySelected(fragment: AnalysisFragNewKot, category: FilterCategory?) {
            category?.let {
                Log.d("AnalysisActivity", "onItemClickOfCatogary: ----#" + category.pos)
                category.pos
                fragment.startShimmerHideView()
                // With screen case 11 and no exception, showNoDataView only hides the empty-state
                // view and leaves the main content hidden under the shimmer.
                fragment.showNoDataView(false, 11)
                if ((category.pos == 0)) {
                    fragment.binding.attemptAnaParent.showGroup()
                    fragment.binding.rlAllTimeFilter.showGroup()
                    fragment.binding.rlAllTimeFilter.isSelected = false
                    fragment.selectedDuration = 0
                    fragment.binding.acpAlltime.text = fragment.allTimeTist?.get(0)
                    Log.d("AnalysisActivity", "onItemClickOfCatogary: ==========0000")
                    fragment.binding.filterCourse.setSelected(false)
                    fragment.binding.filterTitleTv.text = "All Exams"
                    Log.d("AnalysisActivity", "onItemClickOfCatogary: ----------")
                    fragment.binding.weakTestParent.showGroup()
                    fragment.clearAnalysisPrvsData()
                    fragment.observeGetUserAnalyticCount()
                    fragment.shouldCallboth = false

                } else {
                    fragment.clearAnalysisPrvsData()
                    // The stored time selection goes back to 0, because category stats are always
                    // requested with days 0.
                    fragment.defaultPreferences?.edit()?.putInt("selctedtime", 0)?.apply()
                    fragment.binding.attemptAnaParent.hide()
                    fragment.binding.rlAllTimeFilter.hide()
                    fragment.binding.filterTitleTv.text = category.catName
                    fragment.binding.filterCourse.isSelected = true
                    fragment.observeCourseStateByCategory("0", 0, category.id.toString())
                    fragment.binding.weakTestParent.hide()
                }
            }
        }
    }

    /**
     * Empties the working lists in place instead of replacing them. A list that initializeList has
     * not created yet is skipped by the safe calls. testArrayListReversed is left as it is, so
     * chart markers can still resolve titles while new data loads.
     */
    private fun clearAnalysisPrvsData(){
        Log.d(TAG, "clearAnalysisPrvsData: --1")
        analysesArr?.clear()
        test?.clear()
        contents?.clear()
        timelineList?.clear()
        testArrayList?.clear()
        insightGoodNew?.clear()
        insightBadNew?.clear()
        contents?.clear()
        weakTopic?.clear()
        coursesNames?.clear()
        timelineListViewedContent?.clear()
    }

    /**
     * Full load for the overall view. Only the weak-topic request uses catId and days; the
     * analysis, attempted-test and enrolled-course requests take no filter.
     */
    private fun filterDataFromApiCommon(catId: String? = null, days: Int? = null, isFiltered: Boolean=true){
        startShimmerHideView()
        clearAnalysisPrvsData()
        observerAnalysisNewData()

        // The page is set to 0 before observeWeakTopic runs, because that method checks the view
        // model's page, not its argument, to decide whether to clear the old topics.
        mViewModel.page = 0
        observeWeakTopic(catId,days,0)
        observeTestAttempted()
        observerEnrolledCourse()
    }

    /**
     * Runs from onStart and again each time connectivity is lost. Each run sets the listeners
     * again and puts the header selection back on position 0.
     */
    private fun initViews() {
        binding.toolbar.ivBackButton.show()
        binding.toolbar.ivBackButton.setOnClickListener {
            (activity as BaseFragActivity).finish()
        }

        // Only the first space-separated word of the user name goes into the title. A name without
        // spaces is used whole.
        val nameSplitted = userCacheManager.userName.split(" ").toTypedArray()
        // A stored category name containing "Class" or "class" switches the title and header to
        // the report-card wording. Any other name, including the default "0", gives the analysis
        // wording.
        if(catName?.contains("Class")==true || catName?.contains("class")==true) {
            binding.toolbar.tvToolbarTitle.text = nameSplitted[0] + "'s Report Card"
            binding.headerLearnAnalysis.text= getString(R.string.report_card)
        }else {
            binding.toolbar.tvToolbarTitle.text = nameSplitted[0] + "'s Analysis"
            binding.toolbar.tvToolbarTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 22f);
            binding.toolbar.tvToolbarTitle.show()
            binding.headerLearnAnalysis.text = getString(R.string.learning_analysis)
        }

        binding.tabAnaylContent.adapter = this.mHeaderAdapter
        // Marks the "All Courses" tab as selected.
        this.mHeaderAdapter.updateSelectedPosition(0)

        binding.rlAllTimeFilter.setOnClickListener{
            firebaseAnalytics.logEvent("Analysis_time_filter_click",null)
            // If initialize() has not created the sheet yet, the safe call skips showing it.
            bottomSheetDialogFrag?.show(childFragmentManager,bottomSheetDialogFrag?.tag)
        }

        binding.filterCourse.setOnClickListener {
            firebaseAnalytics.logEvent("Analysis_category_filter_click",null)
            if (enrolledCategory != null) {
                // The sheet opens only for more than one category. The list is passed as a
                // Serializable under "CAT_LIST", and the chosen category comes back through the
                // host's category live data.
                if (enrolledCategory?.userCategoriesOfInterest?.size!! > 1) {
                    enrolledCategory?.userCategoriesOfInterest?.let {
                        val bundle = Bundle()
                        bundle.putSerializable("CAT_LIST", it)
                        val filterCourseCategoryBottomSheetDialogFrag = FilterCatogaryBottomSheetDialogFrag()
                        filterCourseCategoryBottomSheetDialogFrag.arguments = bundle
                        // Shown with the activity's fragment manager, not childFragmentManager.
                        filterCourseCategoryBottomSheetDialogFrag.show(requireActivity().supportFragmentManager, filterCourseCategoryBottomSheetDialogFrag.tag)
                    }
                }
            }
        }

        binding.rvWeakTopicsNew.layoutManager = LinearLayoutManager(requireContext())
        binding.rvWeakTopicsNew.adapter = mWeakTopicAdapter
        // Each tap asks for the next weak-topic page with the current course and duration. The
        // spinner stays visible until onWeakTopicsLoaded hides it. For example, after the first
        // load the page is 0, so a tap requests page 1, and its topics are appended to the list.
        binding.tvViewMoreWeak.setOnClickListener {
            firebaseAnalytics.logEvent("Analysis_weakness_view_more_click",null)
            binding.pbLoading.show()
            binding.tvViewMoreWeak.hide()
            mViewModel.page = mViewModel.page +1
            observeWeakTopic(courseId?:"0",selectedDuration,mViewModel.page)
        }
    }

    /**
     * Runs on every onStart. It replaces every working list with a new empty one, so data from
     * earlier loads is not reused. It also fills the four duration labels in position order.
     */
    private fun initializeList(){
        userCacheManager = UserDataRepository(requireContext())
        allTimeTist = ArrayList()
        testArrayList = ArrayList()
        this.allTimeTist?.add("All Time")
        this.allTimeTist?.add("Yesterday")
        this.allTimeTist?.add("7 days")
        this.allTimeTist?.add("30 days")

        analysesArr = ArrayList()
        test = ArrayList()
        insightGoodNew = ArrayList()
        insightBadNew = ArrayList()
        contents = ArrayList()
        weakTopic = ArrayList()
        coursesNames = ArrayList()
        timelineList = ArrayList()
        sdfAPI =
            SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())
        sdfItem = SimpleDateFormat(
            "yyyy-MM-dd",
            Locale.getDefault()
        )
        mResponseList = ArrayList()
    }

    /**
     * Asks for one course's stats over the given number of days. The answer reaches
     * handleCourseStatsResponse through getCourseStatsLiveData. days is sent as text, so 7 goes
     * out as "7".
     */
    private fun observeCourseState(courseid:String?, days: Int?){
        val request = CommonParams.Builder()
            .add("token", userCacheManager.getToken())
            .add("apiKey", "YOUR_API_KEY")
            .add("courseId", courseid)
            .add("days", days.toString())
            .build()
        lifecycleScope.launch {
            mViewModel.getCourseStatsViewModel(request.map)
        }
    }

    /**
     * Starts the shimmer, then asks for stats of one category. The course id is passed as given;
     * callers pass "0". The answer reaches onCourseStatsLoaded through
     * getCourseStatsByCategoryLiveData.
     */
    private fun observeCourseStateByCategory(courseid: String?, days: Int?, cid:String?) {
        startShimmerHideView()
        val request = CommonParams.Builder()
            .add("token", userCacheManager.getToken())
            .add("apiKey", "YOUR_API_KEY")
            .add("courseId", courseid)
            .add("catId", cid)
            .add("days", days)
            .build()
        lifecycleScope.launch {
            mViewModel.getCourseStatsByCategoryViewModel(request.map)
        }
    }

    /**
     * Asks for the courses in which the user attempted tests; the answer fills the course tabs in
     * handleCoursesResult. The user cache is created again here, so this method does not depend on
     * initializeList having run.
     */
    private fun observeDataForCourseListOfAttemptedTest(){
        userCacheManager = UserDataRepository(requireContext())
        val commonParams: CommonParams = CommonParams.Builder()
            .add("token", userCacheManager.getToken())
            .add("apiKey", "YOUR_API_KEY")
            .add("UserId", userCacheManager.userId)
            .build()
        lifecycleScope.launch{
            mViewModel.getCourseListOfAttemptedTestViewModel(commonParams.map)
        }
    }
    /**
     * Asks for the user's test, document and video counts; onUserAnalyticsCount decides from them
     * whether to show the empty state or start the full load. The view-model method is called
     * directly, not inside a coroutine.
     */
    private fun observeGetUserAnalyticCount() {
        Log.d("AnalysisActivity", "observeGetUserAnalyticCount: --2")
        val commonParams: CommonParams = CommonParams.Builder()
            .add("apiKey", "YOUR_API_KEY")
            .add("token", userCacheManager.getToken())
            .build()
        mViewModel.getAnalticCountViewModel(commonParams.map)
    }

    /**
     * Asks for the user's attempted tests; onTestsLoaded turns them into the bar and line charts.
     */
    private fun observeTestAttempted(){
        val commonParams: CommonParams = CommonParams.Builder()
            .add("token", userCacheManager.getToken())
            .add("apiKey", "YOUR_API_KEY")
            .add("UserId", userCacheManager.userId)
            .build()

        lifecycleScope.launch{
            mViewModel.getAttemptTestVm(commonParams.map)
        }
    }

    /**
     * Asks for one page of weak topics for a course and duration. The answer reaches
     * onWeakTopicsLoaded, which replaces the list for page 0 and appends for later pages.
     */
    private fun observeWeakTopic(courseId: String?, days: Int?, page: Int){

        val commonParams: CommonParams = CommonParams.Builder()
            .add("token", userCacheManager.getToken())
            .add("apiKey", "YOUR_API_KEY")
            .add("courseId", courseId)
            .add("days", days)
            .add("page", page)
            .build()

        // A fresh first page drops the topics loaded so far
        if(mViewModel.page == 0) {
            // This clears the list before any answer comes back, so an earlier page cannot show
            // under the new filter.
            weakTopic?.clear()
        }
        Log.d("AnalysisActivity", "observeWeakTopic: .....4---courseId=$courseId, days=$days, page=$page")

        lifecycleScope.launch{
            mViewModel.getWeakTopicsPViewModel(commonParams.map)
        }
    }

    /**
     * Asks for the overall analysis summary; handleAnalysisResult fills the summary cards,
     * insights and pie chart from it. This request sends the user id under the key "userid".
     */
    private fun observerAnalysisNewData(){
        val commonParams: CommonParams = CommonParams.Builder()
            .add("apiKey", "YOUR_API_KEY")
            .add("token", userCacheManager.getToken())
            .add("userid", userCacheManager.userId)
            .build()
        lifecycleScope.launch {
            mViewModel.getAnalysisViewModelNew(commonParams.map)
        }

    }

    /**
     * Asks for the enrolled courses with progress. The answer reaches
     * onStartEnrolledCategoryLoaded, which sets enrolledCategory and the category filter.
     */
    private fun observerEnrolledCourse() {

        val commonParams: CommonParams = CommonParams.Builder()
            .add("apiKey", "YOUR_API_KEY")
            .add("UserId", userCacheManager.userId)
            .add("ShowCourseProgress", 1)
            .add("token", userCacheManager.getToken())
            .build()
        lifecycleScope.launch {
            mViewModel.getEnrolledCourse(commonParams.map)
        }

    }

    /**
     * Tab click from the course header. Position 0 restores the all-courses layout, resets the
     * stored filters and reloads through the analytic count. Any other position switches to the
     * per-course layout and asks for that course's all-time stats and first weak-topic page.
     * Setting coursePosLiveData first makes its observer show or hide the insights card.
     */
    fun onCourseItemClicked(filter: StatsCourseFilter, position: Int) {
        firebaseAnalytics.logEvent("Analysis_courses_filter_click", null)
        coursePosLiveData.value = position
        courseName = filter.title
        binding.noDataBinding.root.hide()
        startShimmerHideView()
        mHeaderAdapter.updateSelectedPosition(position)
        // The whole list is redrawn so that the highlight moves from the old tab to the new one.
        mHeaderAdapter.notifyDataSetChanged()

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
            // This makes handleCourseStatsResponse show the summary headings when course stats
            // arrive later.
            isHitOtherThanAll = false
            binding.learningTimeCardParent.showGroup()
            binding.accTitleTvSubHeadTv.show()
            binding.rankDescTv.show()
            binding.avgTimeSubHeadTv.show()
            binding.attempPercSubHeadTv.show()
            binding.parentCourseAnalysisBlock.hide()
            binding.horizontalFilterParent.showGroup()
            binding.graphSeparator.show()
            binding.imageView3.show()
            binding.tvReportHeader.show()
        } else {
            binding.pageTitleTv.text = "${filter.title} course analysis"
            binding.pageTitleTv.show()
            binding.learningTimeCardParent.hide()
            binding.horizontalFilterParent.hide()
            binding.headerLearnAnalysis.hide()
            isHitOtherThanAll = true
            binding.rlAllTimeFilter.hide()
            binding.filterCourse.hide()
            binding.allAnalysis.hide()
            binding.parentCourseAnalysisBlock.showGroup()
            binding.tvReportHeader.hide()
            binding.imageView3.hide()
            binding.graphSeparator.hide()
            // The course id and a duration of 0 mean that course's all-time stats. The page is
            // reset before the weak-topic request so that the earlier course's topics are dropped.
            observeCourseState(filter.couId.toString(), 0)
            mViewModel.page = 0
            observeWeakTopic(filter.couId.toString(), 0, 0)
        }
    }

    /**
     * Opens the topic in SubCourseActivity as an enrolled course, with the topic id as "courseId"
     * and its parent id as "baseCourseId".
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
     * Opens a practice test for the topic, passing its name and its id as text.
     */
    fun onItemPracticeClicked(topic: WeakTopic) {
        firebaseAnalytics.logEvent("Analysis_practice_incorrect_click", null)
        val intent = Intent(requireContext(), TestActivity::class.java)
        intent.putExtra("name", topic.topicName)
        intent.putExtra("topicId", topic.topicId.toString())
        startActivity(intent)
    }

    /**
     * With a logged-in user this requests the course tabs and the analytic count, which leads to
     * the full load. With no user it hides the whole coordinator layout, and nothing is requested.
     */
    private fun onLoginStateChanged(fragment: AnalysisFragNewKot, isLoggedIn: Boolean) {
        if (isLoggedIn) {
            fragment.observeDataForCourseListOfAttemptedTest()
            fragment.observeGetUserAnalyticCount()
        } else {
            fragment.binding.coordinatorLayout.hide()
        }
    }

    // Positions 1, 2 and 3 select a duration of 1, 7 and 30 days; 0 resets to all time.
    private fun onDurationPositionChanged(fragment: AnalysisFragNewKot, position: Int?) {
        // Duration handler used when the host is BaseFragActivity; it follows the same steps as
        // onDaySelected. Position 0 resets to all time and reloads through the analytic count.
        // Positions 1 to 3 set selectedDuration and take courseId from the tab picked in the
        // header. For example, with tab 2 selected and position 2, courseId is that tab's course
        // id and selectedDuration is 7.
        if (position != null) {
            Log.d("AnalysisActivity", "onItemClickOfDays: ..." + position)
            fragment.shouldCallboth = false
            var selectedCourse: StatsCourseFilter?
            fragment.showNoDataView(false,10)
            fragment.startShimmerHideView()
            // A position above 3 only resets the label. shouldCallboth stays false, so no request
            // is sent.
            when (position) {
                0 -> {
                    fragment.binding.attemptAnaParent.showGroup()
                    fragment.mViewModel.page = 0
                    fragment.binding.filterTitleTv.text = "All Exams"
                    fragment.binding.rlAllTimeFilter.isSelected = false
                    fragment.selectedDuration = 0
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
                    selectedCourse =
                        fragment.mResponseList?.getOrNull(fragment.coursePosLiveData.value ?: 0)
                    if (selectedCourse != null && !TextUtils.isEmpty(selectedCourse.couId?.toString())) {
                        fragment.binding.cvInsights.hide()
                        fragment.courseId = selectedCourse.couId?.toString()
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
                    selectedCourse =
                        fragment.mResponseList?.getOrNull(fragment.coursePosLiveData.value ?: 0)
                    if (selectedCourse != null && !TextUtils.isEmpty(selectedCourse.couId?.toString())) {
                        fragment.binding.cvInsights.hide()
                        fragment.analysesArr?.clear()
                        fragment.courseId = selectedCourse.couId.toString()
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
                    selectedCourse =
                        fragment.mResponseList?.getOrNull(fragment.coursePosLiveData.value ?: 0)
                    if (selectedCourse != null && !TextUtils.isEmpty(selectedCourse.couId?.toString())) {
                        fragment.analysesArr?.clear()
                        fragment.courseId = selectedCourse.couId?.toString()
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
            // The chip shows as selected for every position except 0. For example, position 0
            // leaves duration 0 and gives false, while position 2 gives true.
            fragment.binding.rlAllTimeFilter.isSelected = !(position == 0 && fragment.selectedDuration == 0)
            // A duration other than all time hides the attempt block and category filter, clears
            // the stored category, and asks for course stats and the first weak-topic page with
            // the chosen course and duration.
            if (fragment.shouldCallboth == true){
                fragment.binding.attemptAnaParent.hide()
                fragment.binding.filterCourse.hide()
                fragment.defaultPreferences?.edit()?.putInt("selectedCategory", 0)?.apply()
                Log.d("AnalysisActivity", "onItemClickOfDays: -----shouldCallboth-----")
                fragment.observeCourseState(fragment.courseId, fragment.selectedDuration)
                fragment.mViewModel.page = 0
                fragment.observeWeakTopic(fragment.courseId, fragment.selectedDuration, 0)
            }

        }
    }

    /**
     * Category handler used when the host is BaseFragActivity; it takes the same steps as
     * onStartCategorySelected. Position 0 resets to all exams and reloads through the analytic
     * count. Any other position asks for that category's stats and hides the time filter, attempt
     * block and weak topics.
     */
    private fun onCategoryChanged(fragment: AnalysisFragNewKot, category: FilterCategory?) {
        if (category != null) {
            Log.d("AnalysisActivity", "onItemClickOfCatogary: ----#"+category.pos)
            val selectedCategory = category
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
                    fragment.defaultPreferences?.edit()?.putInt("selctedtime", 0)?.apply()
                    fragment.binding.attemptAnaParent.hide()
                    fragment.binding.rlAllTimeFilter.hide()
                    fragment.binding.filterTitleTv.text = selectedCategory.catName
                    fragment.binding.filterCourse.isSelected = true
                    fragment.observeCourseStateByCategory("0", 0, selectedCategory.id.toString())
                    fragment.binding.weakTestParent.hide()
                }
            }
        }
    }

    /**
     * Fills the course tabs. On a 200 response with a non-empty list, the tabs get the server's
     * courses with an "All Courses" entry in front. For example, courses A and B become [All
     * Courses, A, B], so tab 2 is B and matches coursePosLiveData. An empty list hides the tab
     * bar. The tab shimmer is hidden when a body or an error code arrives.
     */
    private fun handleCoursesResult(response: Response<ResponseCoursesListForStatsFilter>?) {
        if (response != null) {
            if (response.code() == 200) {
                val courseResponse = response.body()
                if (courseResponse != null) {
                    val courseList = courseResponse.list
                    if (courseList != null) {
                        if (courseList.isNotEmpty()) {
                            mResponseList?.clear()
                            mResponseList?.addAll(courseList)
                            // Index 0 must be the "All Courses" entry, because position 0 means
                            // "no course" everywhere else in this class.
                            mResponseList?.add(0, StatsCourseFilter("", 0, "All Courses"))
                            mHeaderAdapter.submitList(mResponseList)
                            AppUtils.hideShimmer(binding.shimmerView.shimmerFrameLayout2)
                            binding.tabAnaylContent.showGroup()
                        }
                        else {
                            binding.tabAnaylContent.hide()
                            AppUtils.hideShimmer(binding.shimmerView.shimmerFrameLayout2)
                        }
                    }
                    AppUtils.hideShimmer(binding.shimmerView.shimmerFrameLayout2)

                }
            } else {
                mResponseList?.clear()
                AppUtils.hideShimmer(binding.shimmerView.shimmerFrameLayout2)
            }
        }
    }

    /**
     * Fills the all-courses summary from the analysis response. Each section shows only when its
     * field has a value and is hidden otherwise. After the sections it sets up the insights, draws
     * the pie when there are answered questions, and shows the content. A 200 response without a
     * body hides the content; any other code only stops the shimmer.
     */
    private fun handleAnalysisResult(response: Response<ResponseNewAnalysis>?) {
        if (response != null) {
            if (response.code() == 200) {
                val body = response.body()
                if (body != null) {
                    // The learning-time card needs a LearningTime value other than null or "0".
                    if (body?.LearningTime != "0" && body?.LearningTime != null) {
                        binding.learningTimeCardParent.showGroup()
                        binding.totalLearnTimeHeadTV.text = body?.LearningTime
                        binding.testLearningTimeTv.text = body?.Total_Tests_Time
                        binding.docsAndVideosTime.text = body?.Total_Docs_Time
                    } else {
                        binding.learningTimeCardParent.hide()
                    }
                    // The accuracy block is hidden when Average_Accuracy is null, "" or a single
                    // space.
                    if (body?.Average_Accuracy != null &&
                        body?.Average_Accuracy != "" &&
                        body?.Average_Accuracy != " "
                    ) {
                        firebaseAnalytics.logEvent("Analysis_percentile_variation_view", null)
                        binding.accuNumTitleHeadTv.text = "${body.Average_Accuracy}%"
                        // Questions left unanswered: attempted minus correct and incorrect
                        unAttempted = body.AttemptedQuestions?.toInt()
                            ?.minus(
                                body.Incorr_Quest?.toInt()?.let { body.Correct_Quest?.toInt()?.plus(it) }
                                    ?: 0
                            ) ?: 0
                        // For the unanswered count above, 50 attempted with 30 correct and 12
                        // incorrect gives 50 − 42 = 8. If the correct or incorrect count is
                        // missing, nothing is subtracted, and if the attempted count is missing
                        // the result is 0.
                        binding.accDescTv.text =
                            "You answered ${body.Correct_Quest} questions correctly out of ${body.AttemptedQuestions} "
                        binding.targetText.text = "${body.Average_Accuracy} %"
                        // Correct_Incorr_Quest is read as "correct:incorrect", split on the colon
                        // with trailing empty parts dropped, and each side trimmed before parsing.
                        // For example, "30 : 12" gives 30 and 12. The incorrect count then
                        // replaces the accuracy text set just above in targetText.
                        if (!TextUtils.isEmpty(body?.Correct_Incorr_Quest)) {
                            val list = body?.Correct_Incorr_Quest?.split(":".toRegex())
                                ?.dropLastWhile { it.isEmpty() }?.toTypedArray()
                            correct = list?.get(0)?.trim { it <= ' ' }?.toInt()
                            incorrect = list?.get(1)?.trim { it <= ' ' }?.toInt()

                            binding.correcIncorrecValueTV.text = correct.toString()
                            binding.targetText.text =
                                incorrect.toString()
                        }
                    } else {
                        binding.accAnalysisParent.hide()
                    }
                    // The rank block is shown only when Average_Percentile is present and not "".
                    if (body?.Average_Percentile != "" && body?.Average_Percentile != null) {
                        binding.rankTitleTv.text = body.Average_Percentile
                        val totalStudentLessScoreU =
                            (body?.Average_Rank?.toInt()?.toFloat()?.div(body?.Average_Percentile?.toFloat() ?: 0f))
                                ?.times((100f - body?.Average_Percentile!!.toFloat()!!))
                        val totalStudentLessScore =
                            totalStudentLessScoreU?.let { body?.Average_Rank?.toInt()?.plus(it) }
                        Log.d(
                            "AnalysisActivity",
                            "onStart: ---below--" + totalStudentLessScoreU
                        )
                        // The total number of students is estimated as rank ÷ (100 − percentile) ×
                        // 100, and the number below the user as that total × percentile ÷ 100. For
                        // example, rank 20 at percentile 80 gives 20 ÷ 20 × 100 = 100 students, of
                        // whom 80 score less.
                        val totalNumOfStudent =
                            body?.Average_Rank?.toFloat()?.div((100f - body?.Average_Percentile?.toFloat()!!))
                                ?.times(100)
                        val studentsBelowCount =
                            totalNumOfStudent?.let { it * (body?.Average_Percentile?.toFloat() ?: 0f) / 100 }
                        Log.d(
                            "AnalysisActivity",
                            "onCreate: -totalNumOfStudent1--" + totalNumOfStudent
                        )
                        binding.rankDescTv2.text =
                            "${studentsBelowCount?.toInt()} students (out of ${totalNumOfStudent?.toInt()}) are scoring less than you"
                        binding.avgrankNumTextV.text = body.Average_Rank
                        binding.avgRankPercentileTv.text = body.Average_Percentile
                    } else {
                        binding.rankAnalysisParent.hide()
                    }
                    // The time block needs an AverageTimePerQuestion value other than null or "".
                    if (body?.AverageTimePerQuestion != null && body?.AverageTimePerQuestion != "") {
                        binding.timeAnaTitle.text = body.AverageTimePerQuestion
                        binding.avgTimePerQTv.text = body.AverageTimePerQuestion
                        binding.totalTestTimeTv.text = body.Total_Tests_Time
                    } else {
                        binding.timeAnaParent.hide()
                    }
                    // The attempt block needs a non-blank AttemptPercentage. It shows
                    // attempted/total questions and the number of tests.
                    if (body?.AttemptPercentage != null && !body?.AttemptPercentage.isNullOrBlank()) {
                        binding.attemptAnaTitle.text = "${body?.AttemptPercentage}%"
                        binding.attemptPercTv.text =
                            "${body?.AttemptedQuestions}/${body?.TotalQuestions}"
                        binding.atteptPercDesc.text =
                            "You have attempted ${body?.total_Attempted_Question} questions in ${body?.Test_attempted} tests "
                        binding.timeDecAnalysisTv.text = "You are a quick thinker!"
                        binding.attemptTestNumTv.text = body?.Test_attempted
                    } else {
                        binding.attemptAnaParent.hide()
                    }

                    // The insights card is hidden only when both lists are present and empty; if
                    // either list is missing, the card is shown.
                    if (body?.InsightsBad?.isEmpty() == true && body?.InsightsGood?.isEmpty() == true) {
                        binding.cvInsights.hide()
                    } else {
                        binding.cvInsights.showGroup()
                    }
                    if (body?.InsightsGood?.isEmpty() == true) {
                        binding.rlTheGood.hide()
                    } else {
                        binding.rlTheGood.showGroup()
                        // Texts are appended to the working list, so a reload relies on
                        // clearAnalysisPrvsData having emptied it first.
                        body?.InsightsGood?.let { insightGoodNew?.addAll(it) }
                    }
                    if (body?.InsightsBad?.isEmpty() == true) {
                        binding.rlTheBad.hide()
                    } else {
                        binding.rlTheBad.showGroup()
                        body?.InsightsBad?.let { insightBadNew?.addAll(it) }
                    }
                    totalAttmptedQest = body.total_Attempted_Question
                    // A count counts as absent when it is "0", "" or null. The pie is drawn when
                    // at least one of the two counts is present. For example, correct "0" and
                    // incorrect "5" still draw the chart.
                    val noCorrect = body.Correct_Quest == "0" || body.Correct_Quest == ""
                            || body.Correct_Quest == null
                    val noIncorrect = body.Incorr_Quest == "0" || body.Incorr_Quest == ""
                            || body.Incorr_Quest == null
                    if (!noCorrect || !noIncorrect) {
                        setupAnanlysisChart(
                            body.Correct_Quest?.toInt(), body.Incorr_Quest?.toInt(), unAttempted
                        )
                        binding.cvPieChartParent.showGroup()
                        binding.tvAccuracyChart.show()
                        // Screen case 0 with no exception hides the empty state and shows the main
                        // content again.
                        showNoDataView(false, 0)
                    } else {
                        binding.cvPieChartParent.hide()
                        binding.tvAccuracyChart.hide()
                    }
                    binding.rvGoodInsights.layoutManager =
                        LinearLayoutManager(requireContext())
                    binding.rvBadInsights.layoutManager =
                        LinearLayoutManager(requireContext())

                    // The adapters wrap the response lists directly, not insightGoodNew and
                    // insightBadNew. A missing list leaves its adapter null.
                    goodInsightAdapter = body?.InsightsGood?.let { BulletAdapter(it) }
                    badInsightAdapter = body?.InsightsBad?.let { BulletAdapter(it) }
                    binding.rvGoodInsights.adapter = goodInsightAdapter
                    binding.rvBadInsights.adapter = badInsightAdapter
                    stopShimmerAndShowView()
                } else {
                    //Yaha pe content nahi hai toh ye likhna hai
                    stopShimmerAndHideVIews()
                }
            }else{
                // On a code other than 200 only the shimmer is hidden; the views keep their
                // previous state.
                AppUtils.hideShimmer(binding.shimmerView2.shimmerFrameLayout)
            }
        }
    }

    /**
     * Decides between the empty state and the full load. When the test, document and video counts
     * are all 0 or null, it shows the "not enough activity" state (screen case 111). Otherwise it
     * starts filterDataFromApiCommon for all courses and all time, and fills the three counts.
     */
    private fun onUserAnalyticsCount(response: Response<UserAnalyticsCount>?) {
        if (response != null && response.code() == 200){
            response.body()?.let {
                val testAttemptedNull = it.testAttempted == 0 || it.testAttempted == null
                val docreadNull = it.docRead == 0 || it.docRead == null
                val videoWatchedNull = it.videoWatched == 0 || it.videoWatched == null
                val videoWatchedEQTestAtm = it.videoWatched == it.testAttempted
                val allNUll = testAttemptedNull && docreadNull && videoWatchedNull
                if (allNUll) {
                    showNoDataView(true, coming_From_recommend)
                    stopShimmerAndHideVIews()
                } else {
                    binding.horizontalFilterParent.showGroup()
                    Log.d("AnalysisActivity", "onCreate: .......3")
                    filterDataFromApiCommon("0", 0, true)
                    // Message for the kind of activity the user does most
                    when {
                        // The first matching branch wins, and every ordering of the three counts
                        // matches one: a single largest count picks its own message, all three
                        // equal picks videos, and a tie at the top picks videos unless it is
                        // between documents and tests. For example, tests 5, documents 3 and
                        // videos 5 fall through to the videos-and-tests tie.
                        it.testAttempted > it.docRead && it.testAttempted > it.videoWatched ->
                            binding.materialTextView.text = getString(R.string.like_attempting_test)

                        it.docRead > it.testAttempted && it.docRead > it.videoWatched ->
                            binding.materialTextView.text = getString(R.string.like_view_docs)

                        it.videoWatched > it.testAttempted && it.videoWatched > it.docRead ->
                            binding.materialTextView.text =
                                getString(R.string.like_watching_videos)

                        ( it.videoWatched == it.docRead && it.videoWatched == it.testAttempted )
                        -> binding.materialTextView.text = getString(R.string.like_watching_videos)

                        it.videoWatched == it.testAttempted && it.videoWatched > it.docRead && it.testAttempted > it.docRead ->
                            binding.materialTextView.text =
                                getString(R.string.like_watching_videos)

                        it.docRead == it.testAttempted && it.docRead > it.videoWatched && it.testAttempted > it.videoWatched ->
                            binding.materialTextView.text = getString(R.string.like_view_docs)

                        it.docRead == it.videoWatched && it.docRead > it.testAttempted && it.videoWatched > it.testAttempted ->
                            binding.materialTextView.text =
                                getString(R.string.like_watching_videos)

                    }

                    binding.numOfTestTv.text = it.testAttempted.toString()
                    binding.noOfDocViewedTv.text = it.docRead.toString()
                    binding.noOfVideoWatchedTv.text = it.videoWatched.toString()

                }
            }
        }
    }

    // 0 = all time; 1, 2 and 3 select the last 1, 7 and 30 days
    private fun onDaySelected(daySelected: Int?) {
        // Duration handler used when the host is RecommendedTestActivity; it takes the same steps
        // as onDurationPositionChanged. Position 0 resets to all time through the analytic count,
        // and positions 1 to 3 take the course from the tab picked in the header. For example,
        // with the "All Courses" tab selected, index 0 of mResponseList supplies the course id.
        daySelected?.let {
            Log.d("AnalysisActivity", "onItemClickOfDays: ..."+daySelected)
            shouldCallboth = false
            showNoDataView(false, 10)
            startShimmerHideView()
            when (it) {
                0 -> {
                    binding.attemptAnaParent.showGroup()
                    mViewModel.page = 0
                    binding.filterTitleTv.text = "All Exams"
                    binding.rlAllTimeFilter.isSelected = false
                    selectedDuration = 0
                    binding.acpAlltime.text = allTimeTist?.get(0)

                    Log.d("AnalysisActivity", "onItemClickOfDays: --0")
                    clearAnalysisPrvsData()
                    observeGetUserAnalyticCount()
                    shouldCallboth = false


                }
                1 -> {
                    binding.acpAlltime.text = allTimeTist?.get(1)
                    selectedDuration = 1
                    shouldCallboth = true
                    val selectedCourse =
                        mResponseList?.getOrNull(coursePosLiveData.value ?: 0)
                    if (selectedCourse != null && !TextUtils.isEmpty(selectedCourse.couId?.toString())) {
                        binding.cvInsights.hide()
                        courseId = selectedCourse.couId?.toString()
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
                    val selectedCourse =
                        mResponseList?.getOrNull(coursePosLiveData.value ?: 0)
                    if (selectedCourse != null && !TextUtils.isEmpty(selectedCourse.couId?.toString())) {
                        binding.cvInsights.hide()
                        analysesArr?.clear()
                        courseId = selectedCourse.couId.toString()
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
                    val selectedCourse =
                        mResponseList?.getOrNull(coursePosLiveData.value ?: 0)
                    if (selectedCourse != null && !TextUtils.isEmpty(selectedCourse.couId?.toString())) {
                        analysesArr?.clear()
                        courseId = selectedCourse.couId?.toString()
                    } else {
                        binding.cvInsights.hide()
                        analysesArr?.clear()
                        courseId = "0"
                    }
                }
                else -> binding.acpAlltime.text = allTimeTist?.get(0)
            }

            // The chip is selected for every position except 0.
            binding.rlAllTimeFilter.isSelected = !(daySelected == 0 && selectedDuration == 0)

            // The stored category is cleared, because duration results are requested per course
            // and not per category.
            if (shouldCallboth == true) {
                binding.attemptAnaParent.hide()
                binding.filterCourse.hide()
                defaultPreferences?.edit()?.putInt("selectedCategory", 0)?.apply()
                Log.d("AnalysisActivity", "onItemClickOfDays: -----shouldCallboth-----")
                observeCourseState(courseId, selectedDuration)
                mViewModel.page = 0
                observeWeakTopic(courseId, selectedDuration, 0)
            }
        }
    }

    /**
     * Fills the course-stats view for a course and duration. It draws the pie from correct,
     * incorrect and unanswered counts, plots at most 10 tests, and fills the counts, rank estimate
     * and either the summary headings or the per-course sentences. A 200 response without a body
     * is ignored, and any other code only stops the shimmer and shows the content.
     */
    private fun handleCourseStatsResponse(result: Response<CourseStats>?) {
        if (result == null) return
        if (result.code() == 200) {
            val model: CourseStats = result.body() ?: return
            binding.run {

                if (test != null) {
                    test!!.clear()
                }
                if (contents != null) {
                    contents!!.clear()
                }
                // The counts come as text and are parsed here. The unanswered slice is questions
                // attempted minus correct and incorrect; for example, 40 − (25 + 10) gives 5.
                if (model.correct.toInt() == 0 && model.incorrect.toInt() == 0) {
                    cvPieChartParent.hide()
                    testQuestAnaHTv.hide()
                } else {
                    cvPieChartParent.showGroup()
                    testQuestAnaHTv.show()
                    showNoDataView(false,3)

                    setupAnanlysisChart(
                      model.correct.toInt(), model.incorrect.toInt() , model.questionAttempted - (model.correct.toInt()+model.incorrect.toInt())
                    )
                }
                // With no test results, the content is hidden and the empty state uses
                // selectedDuration as its screen case. For example, 7 gives the "last 7 days"
                // message.
                if (model.results == null || model.results.size == 0) {
                    stopShimmerAndHideVIews()
                    selectedDuration?.let { showNoDataView(true, it)  }
                } else {
                    testArrayList?.clear()
                    testArrayList?.addAll(model.results)
                    val percentageEntries = java.util.ArrayList<Entry>()
                    val accuracyEntries = java.util.ArrayList<BarEntry>()
                    val percentileEntries = java.util.ArrayList<BarEntry>()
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

                    // After reversing, the tenth test taken from the list sits at x = 1 and the
                    // first at the end. For example, twelve results T1 to T12 keep T1 to T10,
                    // plotted as T10 first and T1 last.
                    testArrayListReversed?.reverse()

                    for (i in 0 until testArrayListReversed!!.size) {
                        val test: Test = testArrayListReversed!![i]
                        var percentage = 0f
                        var percentile = 0f
                        var accuracy = 0f
                        // A field that is empty, or rejected by AppUtils.isValidNumber, stays 0.
                        if (!TextUtils.isEmpty(test.percentile) && AppUtils.isValidNumber(test.percentile)) {
                            percentile = test.percentile.toDouble().toFloat()
                        }
                        if (!TextUtils.isEmpty(test.percentage) && AppUtils.isValidNumber(test.percentage)) {
                            percentage = test.percentage.toDouble().toFloat()
                        }
                        if (!TextUtils.isEmpty(test.accuracy) && AppUtils.isValidNumber(test.accuracy)) {
                            accuracy = test.getAccuracy().toDouble().toFloat()
                        }
                        // X positions start at 1. Negative values are clamped to 0, and empty or
                        // non-numeric fields stay at 0.
                        percentageEntries.add(Entry((i + 1).toFloat(), max(0f, percentage)))
                        accuracyEntries.add(BarEntry((i + 1).toFloat(), max(0f, accuracy)))
                        percentileEntries.add(BarEntry((i + 1).toFloat(), max(0f, percentile)))
                    }

                    cvPercentageChartParent.showGroup()
                    perOverDescTv.show()
                    cvAccuracyChart.showGroup()
                    tvAccuracyChart.show()

                    if (percentageEntries.size > 10) {
                        val percentageFirstTen = percentageEntries.take(10)
                        val accuracyFirstTen = accuracyEntries.take(10)
                        val percentileFirstTen = percentileEntries.take(10)
                        setupWaveChart(percentageFirstTen as ArrayList<Entry>)
                        setupBarChart(
                            accuracyFirstTen as ArrayList<BarEntry>,
                            percentileFirstTen as ArrayList<BarEntry>
                        )
                    } else {
                        setupWaveChart(percentageEntries)
                        setupBarChart(accuracyEntries, percentileEntries)
                    }
                    stopShimmerAndShowView()
                }
                // The counts and sentences below are filled only when the course reports a test
                // total other than 0.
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
                    // The document block is hidden when the course has no documents; otherwise it
                    // shows read/total.
                    if (model.totalDocs == 0) {
                        parentDocAndVideoBlock.hide()
                    } else {
                        parentDocAndVideoBlock.showGroup()
                        readDocAndVideoCountTv.text = "${model.docRead}"
                        totalDOcANdVIdeoCountTv.text = "/${model.totalDocs}"
                    }
                    // A time of "0" or null hides the learning-time card; otherwise its heading
                    // shows the time taken.
                    if (model.timeTaken == "0" || model.timeTaken == null) {
                        learningTimeCardParent.hide()
                    } else {
                        totalLearnTimeHeadTV.text = model.timeTaken
                    }
                    numOfTestTv.text = testAtmptTxt.toString()
                    totalAttmptedQest = model.questionAttempted.toString()

                    totalTestTimeTv.text = model.timeTaken
                    avgTimePerQTv.text = model.avTimePerQue
                    avgrankNumTextV.text = model.avRank.toString()
                    avgRankPercentileTv.text = model.avPercentile
                    correcIncorrecValueTV.text = model.correct
                    targetText.text = model.incorrect.toString()
                    noOfDocViewedTv.text = model.docRead.toString()

                    // The percentage uses integer division, so 37 of 50 gives 74%, and 1 of 3
                    // gives 33%, with the fraction dropped.
                    if (model.questionAttempted==0 || model.questions==0) {
                        attemptAnaTitle.text = "0%"
                        attemptPercTv.text = "0"
                    }else{
                        val attemptPercent = model.questionAttempted * 100 / model.questions
                        attemptAnaTitle.text = "${attemptPercent}%"
                        attemptPercTv.text = "${model.questionAttempted}/${model.questions}"
                    }
                    attemptAnaTitleDec.text = "You have attempted ${model.questionAttempted} questions in ${model.testAttempted} tests"
                    val avPer = model.avPercentile?.toFloat()
                    // Estimate the total number of students from the average rank and percentile
                    val fraction = 100f - model.avPercentile.toFloat()
                    val rank = model.avRank.toFloat()

                    // For example, rank 12 at percentile "88" gives 12 ÷ 12 × 100 = 100 students,
                    // and numStudent gives 88 × 100 ÷ 100 = 88. estNumStudent below repeats the
                    // estimate as a whole number for the per-course sentence.
                    val totalNumOfStudent = rank / fraction * 100f
                    Log.d(
                        "AnalysisActivity",
                        "onCreate: -totalNumOfStudent--$totalNumOfStudent"
                    )
                    val avPercentileFloat = model.avPercentile?.toFloat() ?: 0f
                    val numStudent = avPercentileFloat * totalNumOfStudent / 100f
                    val fraction2 = 100f - (model.avPercentile?.toFloat() ?: 0f)
                    val rank2 = model.avRank.toFloat()

                    val estNumStudent = (rank2 / fraction2 * 100f).toInt()
                    iCorrect = model.correct
                    iQuestion = model.questions.toString()
                    iAvgAccuracy = model.avAccuracy
                    // The all-courses view (false or unset) shows the subheadings and the summary
                    // figures. A selected course tab shows section titles and longer sentences
                    // that quote courseName and the average accuracy.
                    if (isHitOtherThanAll!=true){
                        accTitleTvSubHeadTv.show()
                        rankDescTv.show()
                        avgTimeSubHeadTv.show()
                        attempPercSubHeadTv.show()
                        accuNumTitleHeadTv.text = model.avAccuracy + "%"
                        rankTitleTv.text = model.avPercentile
                        rankDescTv2.text = "${numStudent.toInt()} students (out of ${totalNumOfStudent.toInt()}) are scoring less than you"
                        accDescTv.text = "You answered $iCorrect questions correctly out of $iQuestion"
                        timeAnaTitle.text = model.avTimePerQue
                        timeDecAnalysisTv.text = "You are a quick thinker!"
                    }else{
                        accTitleTvSubHeadTv.hide()
                        rankDescTv.hide()
                        avgTimeSubHeadTv.hide()
                        attempPercSubHeadTv.hide()
                        accuNumTitleHeadTv.text = "Accuracy analysis"
                        rankTitleTv.text = "Rank analysis"
                        timeAnaTitle.text = "Time analysis"
                        attemptAnaTitle.text = "Attempt analysis"
                        accDescTv.text= "You answered ${model.correct} questions correctly out of ${model.questionAttempted}\ntaking your accuracy to ${iAvgAccuracy}"
                        rankDescTv2.text = "Out of ${estNumStudent} students preparing for ${courseName}, ${model.avPercentile}% are scoring less than you"
                        timeDecAnalysisTv.text = "You are taking ${model.avTimePerQue} per question!"
                    }
                }
            }
        } else {
            stopShimmerAndShowView()
        }
    }

    /**
     * Fills the category view from category stats. When results exist it fills accuracy, time,
     * rank, counts and the pie, hiding the accuracy or time block when its value is exactly "0" or
     * "0 s". When results are empty it shows the generic empty state, and a code other than 200
     * only stops the shimmer.
     */
    private fun onCourseStatsLoaded(response: Response<CourseStats>?) {
        response ?: return

        if (response.code() == 200) {  // Status code 200 OK
            response.body()?.let { courseStats ->
                if (courseStats.results.isNotEmpty()) {
                    // If results are not empty
                    if(courseStats.testAttempted==0 && courseStats.totalTest!=0){
                        binding.attemptAnaParent.showGroup()
                        // This runs only when testAttempted is 0, so the product is 0 and the
                        // title reads "0%". The question ratio beside it shows attempted/total.
                        var attemptedStudent=(((courseStats.totalTest *courseStats.testAttempted) / 100))
                        binding.attemptAnaTitle.text=attemptedStudent.toString()+"%"
                        binding.attemptPercTv.text=courseStats.questionAttempted.toString()+"/"+ courseStats.questions.toString()
                    }

                    if(courseStats.avTimePerQue=="0 s"){
                        binding.timeAnaParent.hide()
                    }else{
                        binding.timeAnaParent.showGroup()
                        binding.avgTimePerQTv.text = courseStats.avTimePerQue
                        binding.testLearningTimeTv.text = courseStats.timeTaken
                        binding.avgTimePerQTv.text = courseStats.avTimePerQue
                    }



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
                    binding.totalLearnTimeHeadTV.text = courseStats.totalTime.toString()
                    binding.correcIncorrecValueTV.text = courseStats.correct
                    // Estimate the number of students from the average rank and percentile
                    val totalNumOfStudent = courseStats.avRank / (100 - courseStats.avPercentile.toFloat()) * 100
                    Log.d("AnalysisActivity", "onCreate: -totalNumOfStudent--" + totalNumOfStudent)
                    // For example, rank 30 at percentile "75" gives 30 ÷ 25 × 100 = 120 students,
                    // and 120 × 75 ÷ 100 = 90 of them score less.
                    val numOfStudentSurPassed = totalNumOfStudent * (if (courseStats.avPercentile != null) courseStats.avPercentile.toFloat() else 0.0f) / 100
                    binding.rankDescTv2.text ="${numOfStudentSurPassed.toInt()} students (out of ${totalNumOfStudent.toInt()}) are scoring less than you"

                    // The pie is hidden when both counts are the text "0". Otherwise the
                    // unanswered slice is attempted minus correct and incorrect.
                    if (courseStats.correct == "0" && courseStats.incorrect == "0") {
                        binding.cvPieChartParent.hide()
                        binding.viewTestSeparator.hide()
                        binding.tvAccuracyChart.hide()
                    } else {
                        setupAnanlysisChart(courseStats.correct.toInt(),courseStats.incorrect.toInt(),courseStats.questionAttempted - (courseStats.correct.toInt() + courseStats.incorrect.toInt()))
                        binding.cvPieChartParent.showGroup()
                        binding.tvAccuracyChart.show()
                    }


                    binding.totalLearnTimeHeadTV.text = courseStats.totalTime.toString()
                    stopShimmerAndShowView()
                } else {
                    // If results are empty, hide the views
                    stopShimmerAndHideVIews()
                    // Screen case 2 has no message of its own, so the generic "not attempted any
                    // test" text is used.
                    showNoDataView(true, 2)
                }
            }
        } else {
            // Handle non-200 response
            stopShimmerAndShowView()
        }
    }

    /**
     * Shows weak topics for the page the view model holds. Page 0 replaces the list with at most
     * the first 5 topics. Later pages append every topic received. For example, 8 topics on page 0
     * show 5, and 8 more from page 1 make 13. The "view more" link shows only when the response
     * says more exist, and each update gives the adapter a copy of the list.
     */
    private fun onWeakTopicsLoaded(response: Response<CommonResponse>?) {
        response ?: return

        if (response.code() == 200) {  // Status code 200 OK
            // Extract the CommonResponse from the response
            val commonResponse = response.body()

            // Check if commonResponse is not null
            commonResponse?.let {
                // Hide the loader; offer "view more" only if there are more results
                if (it.isShowMore) {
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
                            mWeakTopicAdapter.submitList(weakTopic?.toList())  // Update the adapter with new topics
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
                                mWeakTopicAdapter.submitList(weakTopic?.toList())
                                mWeakTopicAdapter.notifyDataSetChanged()
                            } else {
                                Log.d("AnalysisActivity", "onCreate: ...else>5")
                                weakTopic?.addAll(it.topics)  // Show only the available topics
                                mWeakTopicAdapter.submitList(weakTopic?.toList())
                                mWeakTopicAdapter.notifyDataSetChanged()

                            }
                        }
                    } else {
                        // An empty list hides the heading, separator and link but keeps the
                        // section. A missing list hides the whole section.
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


    /**
     * Draws the accuracy/percentile bars and the percentage line from the user's attempted tests.
     * At most the first 10 are kept and reversed, so they plot at x = 1 to n, and
     * testArrayListReversed is replaced for the markers. An empty list or a code other than 200
     * hides both chart cards.
     */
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
                        testArrayList?.addAll(testsList.take(10))
                    } else {
                        testArrayList?.addAll(testsList)
                    }

                    // Initialize chart data
                    val yValues = ArrayList<Entry>()
                    val accuracy = ArrayList<BarEntry>()
                    val percentile = ArrayList<BarEntry>()
                    testArrayListReversed = ArrayList()

                    // Copy the tests, then reverse their order
                    val limit = min(testArrayList?.size ?: 0, 10)
                    for (i in 0 until limit) {
                        testArrayList?.get(i)?.let { test ->
                            testArrayListReversed?.add(test)
                        }
                    }
                    testArrayListReversed?.reverse()

                    // Prepare data for charts
                    testArrayListReversed?.forEachIndexed { index, test ->
                        val percentileValue = if (TextUtils.isEmpty(test.percentile) || (!AppUtils.isNumeric(test.percentile))) 0f else test.percentile.toDouble().toFloat()
                        val percentageValue = if (TextUtils.isEmpty(test.percentage) || (!AppUtils.isNumeric(test.percentage))) 0f else test.percentage.toDouble().toFloat()
                        val accuracyValue = if (TextUtils.isEmpty(test.accuracy) || (!AppUtils.isNumeric(test.accuracy))) 0f else test.accuracy.toDouble().toFloat()

                        yValues.add(Entry((index + 1).toFloat(), max(0f, percentageValue)))
                        accuracy.add(BarEntry(index + 1f, max(0f, accuracyValue)))
                        percentile.add(BarEntry(index + 1f, max(0f, percentileValue)))
                    }

                    // Set up the charts
                    setupWaveChart(yValues)
                    setupBarChart(accuracy, percentile)
                }
            }
        } else {
            // Handle non-200 response codes
            binding.cvAccuracyChartParent.hide()
            binding.cvPercentageChartParent.hide()
        }
    }

    /**
     * Draws the donut chart of correct, incorrect and unanswered questions. A later call turns
     * percent values off, so slices show raw counts through df. A count of 0 adds no slice, while
     * a null count adds a slice of 0.
     */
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
        binding.pieChart.setUsePercentValues(false)
        binding.pieChart.setEntryLabelTextSize(10f)
        binding.pieChart.setHighlightPerTapEnabled(true)
        val entries = ArrayList<PieEntry>()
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
        // Colours follow slice order, not labels. For example, correct 30, incorrect 0 and
        // unanswered 5 give two slices, and "Not Attempted" takes the second colour.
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

    /**
     * Draws accuracy and percentile as grouped bars, with markers that show the test title.
     * groupCount is the longer list's size and sizes the x axis.
     */
    private fun setupBarChart(averageList: ArrayList<BarEntry>, topperList: ArrayList<BarEntry>) {
        DebugLog.logError("analysis", "called setup")
        val tf: Typeface =
            Typeface.createFromAsset(requireContext().getAssets(), "fonts/lato_regular.ttf")
        val groupCount = max(averageList.size, topperList.size)
        val bc: BarChart = binding.accuracyChart

        bc.getDescription().setEnabled(false)
        bc.setDrawBorders(false)
        bc.setPinchZoom(false)
        bc.setDrawBarShadow(false)
        bc.setDrawGridBackground(false)
        bc.setMaxVisibleValueCount(100)


        // setChartView lets the marker keep itself inside the chart's bounds.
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
        data.setValueFormatter(PercentFormatter())
        data.setValueTypeface(tf)
        // Grouping starts at x = 0.3 with a group space of 1 and no bar space, and moves the bars
        // away from their entry x values. AccuracyMarkerView therefore finds the test through the
        // bar's value in getTitle.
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
        xAxis.setDrawLimitLinesBehindData(true)
        xAxis.setCenterAxisLabels(false)
        xAxis.setDrawLabels(false)
        // The x range covers every bar group plus a small trailing margin
        xAxis.setAxisMaximum(
            bc.getBarData()
                .getGroupWidth(1f, 0f) * groupCount + 0.2f
        )
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM)
        xAxis.setAxisLineWidth(1.8f)
        xAxis.setAxisLineColor(ContextCompat.getColor(requireContext(), R.color.bar_xaxisline_color))
        val leftAxis: YAxis = bc.getAxisLeft()
        leftAxis.setValueFormatter(PercentFormatter())
        leftAxis.setDrawAxisLine(false)
        leftAxis.setDrawGridLines(true)
        leftAxis.setAxisLineWidth(2f)
        leftAxis.enableGridDashedLine(10f, 11f, 0f)
        leftAxis.setDrawGridLinesBehindData(true)
        leftAxis.setSpaceTop(35f)
        // The left axis starts at 0, and its labels carry a percent sign.
        leftAxis.setAxisMinimum(0f)
        leftAxis.setTextColor(ContextCompat.getColor(requireContext(), R.color.almost_black))
        val rightAxis: YAxis = bc.getAxisRight()
        rightAxis.setEnabled(false)


        bc.getDescription().setEnabled(false)
        bc.invalidate()
    }

    /**
     * Draws the percentage line chart with filled area and a marker. The x positions 1 to n that
     * the test handlers assign are what BarChartMarkerView uses to find each test in
     * testArrayListReversed.
     */
    private fun setupWaveChart(values: ArrayList<Entry>) {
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
                    setFormSize(10f)
                    typeface = tfRegular
                }
            }

            // The limit line draws a baseline at 0, which sits above the bottom edge at −5.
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

            // The axis runs from −5 to 110, so points at 0% and 100% are not drawn on the chart
            // edges.
            binding.percentageChart.axisLeft.apply {
                setSpaceBottom(-2f)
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


    /**
     * With exception true, it hides the content and shows the empty state. Screen case 111 shows
     * the "not enough activity" image, text and "Continue Learning" button. Any other case shows a
     * message chosen by case (0, 1, 7, 30, else generic) and an "attempt a test" button. With
     * false, case 11 only hides the empty state, and any other case also restores the content.
     */
    private fun showNoDataView(exception: Boolean, screenCase: Int) {
        val message: String = when (screenCase) {
            0 -> {
                getString(R.string.you_have_not_attempted_any_test)
                    .let { "${userCacheManager.userName}, $it" }
            }
            // Case values are day counts, which is why handleCourseStatsResponse can pass
            // selectedDuration directly.
            7 -> {
                "${userCacheManager.userName}, You have not attempted any tests in the last 7 days"
            }
            30 -> {
                "${userCacheManager.userName}, You have not attempted any tests in the last 30 days"
            }
            1 -> {
                "${userCacheManager.userName}, You have not attempted any tests yesterday"
            }
            else -> {
                getString(R.string.you_have_not_attempted_any_test)
                    .let { "${userCacheManager.userName}, $it" }
            }
        }
        if (exception) {
            binding.llMainContent.hide()
            binding.viewTop.hide()
            binding.noDataBinding.root.showGroup()

            if (screenCase == coming_From_recommend) {
                binding.parent.hide()
                binding.allAnalysis.hide()
                binding.horizontalFilterParent.hide()
                binding.tvReportHeader.hide()
                binding.imageView3.hide()
                binding.noDataBinding.imageView.setImageResource(R.drawable.ic_emptystate)
                binding.noDataBinding.messageText.text =
                    "You don’t have enough activity to generate Analysis"
                binding.noDataBinding.tvButton.text = "Continue Learning"
            } else {
                binding.parent.showGroup()
                binding.allAnalysis.showGroup()
                binding.horizontalFilterParent.showGroup()
                binding.noDataBinding.imageView.setImageResource(R.drawable.ic_test)
                binding.noDataBinding.messageText.text = message
                binding.noDataBinding.tvButton.text = getString(R.string.attempt_a_test)
            }
            binding.noDataBinding.tvButton.show()
            binding.noDataBinding.tvButton.setOnClickListener {
                // In the "not enough activity" state, the button finishes the host activity, cast
                // according to isFromMyAnalysis. Otherwise it opens UnAttemptedTestActivity, and
                // ActivityNotFoundException is only printed.
                if (screenCase == coming_From_recommend) {
                    if (isFromMyAnalysis == true) {
                        (activity as RecommendedTestActivity).finish()
                    } else
                        (activity as BaseFragActivity).finish()

                } else {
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
           binding.noDataBinding.root.hide()


        } else {
            binding.noDataBinding.root.hide()
            binding.parent.showGroup()
            binding.horizontalFilterParent.showGroup()
            binding.viewTop.show()
            binding.llMainContent.showGroup()
        }


    }

    /**
     * Hides the content and starts the loading shimmer with the next quote from the helper. The
     * handlers stop the shimmer through one of the two methods below.
     */
    private fun startShimmerHideView() {

        binding.llMainContent.hide()
        binding.shimmerView2.tvQuotes.text = (PayuHashGenerator.getNextQuote(requireContext()))
        PayuHashGenerator.startShimmer(binding.shimmerView2.shimmerFrameLayout)

    }

    /**
     * Stops the shimmer and keeps the content, top view and parent hidden, for answers that
     * contain nothing to show.
     */
    private fun stopShimmerAndHideVIews() {
        PayuHashGenerator.stopShimmer(binding.shimmerView2.shimmerFrameLayout)
        binding.llMainContent.hide()
        binding.viewTop.hide()
        binding.parent.hide()
    }

    /**
     * Stops the shimmer and shows the course tabs and the content.
     */
    private fun stopShimmerAndShowView() {
        PayuHashGenerator.stopShimmer(binding.shimmerView2.shimmerFrameLayout)
        binding.tabAnaylContent.showGroup()
        binding.llMainContent.showGroup()
    }

    /**
     * Returns the title of the first test, in list order, whose accuracy or percentile equals
     * filterValue once converted to Float. Two tests with the same value always yield the earlier
     * one's title. No match, or an unknown filterType, gives an empty string. Throws if
     * testArrayListReversed is still null.
     */
    fun getTitle(filterValue: Float, filterType: Int): String {
        for (test in testArrayListReversed!!) {
            when (filterType) {
                typeAccuracy -> {
                    // Values are parsed with toFloatOrNull, so an accuracy of "72.50" matches a
                    // bar value of 72.5, and text that is not a number never matches.
                    if (filterValue == test.accuracy?.toFloatOrNull()) return test.title
                }
                typePercentile -> {
                    if (filterValue == test.percentile?.toFloatOrNull()) return test.title
                }
            }
        }
        return ""
    }

    /**
     * Scrolls the course tabs for a picked position. Positions from 3 up scroll toward two tabs
     * past it, and a position equal to the list size minus 4 also scrolls back to three tabs
     * before it. For example, with 10 entries, position 6 triggers both scrolls, and the second
     * one, to 3, is sent last. Position 1 scrolls nowhere.
     */
    fun highlightPosition(position: Int) {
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
        // The fragment instance is kept across configuration changes, so fields survive a
        // rotation; onStart still rebuilds the lists.
        setRetainInstance(true)
    }


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The base class inflates the layout through the binding given to the constructor.
        return super.onCreateView(inflater, container, savedInstanceState)

    }

    /**
     * Resets the tab position and empties the lists.
     */
    override fun onDestroy() {
        super.onDestroy()
        Log.d("AnalysisActivity", "onDestroy: .....DESTROY")
        coursePosLiveData.value = 0
        clearAnalysisPrvsData()

    }

    /**
     * Runs on each return to the foreground, so every observer below is registered again here.
     * They are all removed in onStop.
     */
    override fun onStart() {
        super.onStart()
        AppUtils.setStatusBarStyle(requireActivity())
        // getBoolean gives false when the key is missing, so null appears only when the fragment
        // has no arguments.
        isFromMyAnalysis = arguments?.getBoolean("IS_NOT_SHOW_TOP")
        Log.d("AnalysisActivity", "initialize22: ..." + isFromMyAnalysis)
        coursePosLiveData.value = 0
        initializeList()
        clearAnalysisPrvsData()

        // Losing the network shows the empty-state view and runs initViews again. Regaining it
        // only hides that view.
        ConnectivityLiveData.observeNetwork(requireContext())
            .also { networkLiveData = it }
            .observe(this) { hasNetwork ->
                if (hasNetwork == true) {
                    binding.noDataBinding.root.hide()
                } else {
                    binding.noDataBinding.root.show()
                    initViews()
                }
            }
        try {
            // A cast to the wrong host type throws ClassCastException, which is caught below. In
            // that case no duration or category live data is observed, and the rest of onStart
            // still runs.
            if (isFromMyAnalysis!=null && isFromMyAnalysis == true) {
                binding.toolbar.root.hide()
                binding.appBarLayout.hide()
                (activity as RecommendedTestActivity).dayLiveData
                    .observe(viewLifecycleOwner) { day -> onDaySelected(day) }
                (activity as RecommendedTestActivity).categoryLiveData
                    .observe(viewLifecycleOwner) { category -> onStartCategorySelected(this, category) }


            } else {
                (activity as BaseFragActivity).getDaysLiveData().observe(viewLifecycleOwner) { days ->
                    onDurationPositionChanged(this, days)
                }
                (activity as BaseFragActivity).getCategoryLiveData().observe(viewLifecycleOwner) {
                    onCategoryChanged(this, it)
                }
            }
        } catch (e: ClassCastException) {
            e.printStackTrace()
            Log.d("AnalysisActivity", "onStart: /.")
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // Assigned before initViews, whose listeners log their events through it.
        firebaseAnalytics = FirebaseAnalytics.getInstance(requireContext())

        defaultPreferences = PreferenceManager.getDefaultSharedPreferences(requireContext())
        catName = defaultPreferences?.getString("catName", "0")
        userCacheManager = UserDataRepository(requireContext())
        // The tab shimmer runs until handleCoursesResult hides it.
        AppUtils.showShimmer(binding.shimmerView.shimmerFrameLayout2)
        initViews()

        binding.pageTitleTv.hide()
        // The handlers below take the view model's responses as they come.
        onLoginStateChanged(this, userCacheManager.userData != null)
        mViewModel.getCourseListOfAttemptedTestLiveData.observe(this) { handleCoursesResult(it) }
        mViewModel.getAnalysisNewLiveData.observe(this) { handleAnalysisResult(it) }
        mViewModel.getAnalyticCountLiveData.observe(this) { onUserAnalyticsCount(it) }
        mViewModel.getCourseStatsLiveData.observe(this) { handleCourseStatsResponse(it) }
        mViewModel.getCourseStatsByCategoryLiveData.observe(this) { onCourseStatsLoaded(it) }
        mViewModel.getWeakTopicsLiveData.observe(this) { onWeakTopicsLoaded(it) }
        mViewModel.getAttemptesTestLiveData.observe(this) { onTestsLoaded(it) }
        mViewModel.getEnrolledCourseLiveData.observe(this) { onStartEnrolledCategoryLoaded(this, it) }
        // coursePosLiveData was set to 0 above, so this observer shows the insights card once it
        // becomes active.
        coursePosLiveData.observe(this) { onStartInsightsVisibilityChanged(this, it) }
    }


    /**
     * Puts the stored time and category selections back to 0, in encrypted preferences from API 23
     * and in default preferences below it. It also empties the lists, resets the page, and removes
     * the observers that onStart added.
     */
    override fun onStop() {
        super.onStop()
        Log.d("AnalysisActivity", "onStop: ....")
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
        {
            EncryptedPrefs.putInt("selctedtime", 0)
            EncryptedPrefs.putInt("selectedCategory", 0)
        }
        else
        {
            defaultPreferences?.edit()?.putInt("selctedtime", 0)?.apply()
            defaultPreferences?.edit()?.putInt("selectedCategory", 0)?.apply()
        }
        clearAnalysisPrvsData()
        // The page is reset so that the next start begins at the first weak-topic page.
        mViewModel.page = 0
        // removeObservers(this) drops only observers registered with the fragment as owner. Those
        // registered with viewLifecycleOwner are removed through that owner below.
        mViewModel.getCourseListOfAttemptedTestLiveData.removeObservers(this)
        mViewModel.getAnalysisLiveData.removeObservers(this)
        mViewModel.getAnalyticCountLiveData.removeObservers(this)
        mViewModel.getAnalysisNewLiveData.removeObservers(this)
        mViewModel.getRecentStudyActLiveData.removeObservers(this)
        mViewModel.getCourseStatsLiveData.removeObservers(this)
        mViewModel.getCourseStatsByCategoryLiveData.removeObservers(this)
        mViewModel.getWeakTopicsLiveData.removeObservers(this)
        mViewModel.getRecentlyViewedContentLiveData.removeObservers(this)
        mViewModel.getAttemptesTestLiveData.removeObservers(this)
        mViewModel.getOtherProfileBasicCountsLiveData.removeObservers(this)
        mViewModel.getEnrolledCourseLiveData.removeObservers(this)
        mViewModel.getViewContetLiveData.removeObservers(this)
        mViewModel.getBannersListLiveData.removeObservers(this)
        mViewModel.getStudyContentLiveData.removeObservers(this)
        coursePosLiveData.removeObservers(this)
        // Without this, the connectivity observer from the previous start would stay next to the
        // one added on the next start.
        networkLiveData?.removeObservers(this)
        (activity as? RecommendedTestActivity)?.dayLiveData?.removeObservers(viewLifecycleOwner)
        (activity as? RecommendedTestActivity)?.categoryLiveData?.removeObservers(viewLifecycleOwner)
        (activity as? BaseFragActivity)?.getDaysLiveData()?.removeObservers(viewLifecycleOwner)
        (activity as? BaseFragActivity)?.getCategoryLiveData()?.removeObservers(viewLifecycleOwner)
    }

    /**
     * Creates the time filter sheet that the chip's click listener shows.
     */
    override fun AnalysisLayoutNewBinding.initialize() {

        bottomSheetDialogFrag = TimeFilterBottomSheetDialogFrag()
    }

    /**
     * Marker for the grouped bar chart. It shows the test whose value matches the tapped bar, and
     * labels the value as accuracy or percentile depending on the data set.
     */
    private inner class AccuracyMarkerView(context: Context, layoutResId: Int) :
        MarkerView(context, layoutResId) {
        private val tvMainTitle: TextView = findViewById(R.id.tvMainTitle)!!
        private val tvSubTitle: TextView = findViewById(R.id.tvSubTitle)!!

        @SuppressLint("SetTextI18n")
        override fun refreshContent(e: Entry, highlight: Highlight) {
            e.x
            // A dataSetIndex of 0 selects typeAccuracy in getTitle, and any other value selects
            // typePercentile.
            var title = getTitle(e.y, if (highlight.dataSetIndex == 0) typeAccuracy else typePercentile)
            val length = title?.length
            val halfLength = length?.div(2)
            // Titles longer than 30 characters are split at half their length onto two lines, and
            // the second line starts with "-". For example, a 40-character title gives two lines
            // of 20 characters each.
            if (length != null && length > 30) {
                // split long titles over two lines
                val firstHalf = halfLength?.let { title?.substring(0, it) }
                val secondHalf = halfLength?.let { title?.substring(it, length) }
                title = """
                        $firstHalf
                        -$secondHalf
                        """.trimIndent()
            }
            tvMainTitle.text = title

            // Data set 1 is percentile and any other is accuracy; for example, a bar of 72.5 reads
            // "Accuracy: 72.5".
            if (highlight.dataSetIndex==1){
                tvSubTitle.text = "Percentile: %s".format(e.y)
            }else{
                tvSubTitle.text = "Accuracy: %s".format(e.y)
            }
            super.refreshContent(e, highlight)
        }

        /**
         * The marker is centred on the point horizontally and placed its own height plus 30 pixels
         * above it.
         */
        override fun getOffset(): MPPointF {
            return MPPointF(
                -(width / 2).toFloat(),
                -(height + 30).toFloat()
            )
        }
    }

    /**
     * Marker for the percentage line chart. It looks the test up by the point's x position in
     * testArrayListReversed and shows its title and percentage.
     */
    private inner class BarChartMarkerView(context: Context, layoutResId: Int) :
        MarkerView(context, layoutResId) {
        private val tvMainTitle: TextView = findViewById(R.id.tvMainTitle)!!
        private val tvSubTitle: TextView = findViewById(R.id.tvSubTitle)!!

        @SuppressLint("SetTextI18n")
        override fun refreshContent(e: Entry, highlight: Highlight) {
            // The value from e.x is reduced by one before indexing testArrayListReversed. An
            // index outside the list throws here, because this method has no catch.
            val index = (e.x - 1).toInt()
            Log.e("chart","clicked"+ testArrayListReversed?.get(index)?.title)

            // For example, the point at x = 3 gives index 2, the third plotted test. A missing
            // title becomes "", and long titles are split as in AccuracyMarkerView.
            var title = testArrayListReversed?.get(index)?.title ?: ""
            val halfLength: Int = title.length / 2

            if(title.length>30){
                val firstHalf = title.substring(0, halfLength)
                val secondHalf = title.substring(halfLength, title.length)
                title = """
                $firstHalf
                -$secondHalf
                """.trimIndent()
            }
            tvMainTitle.text = title
            // Shows the point's value; for example, 64.0 reads "Percentage: 64.0".
            tvSubTitle.text = "Percentage: %s".format(e.y)
            super.refreshContent(e, highlight)
        }

        /**
         * Same placement as the accuracy marker: centred horizontally and lifted its own height
         * plus 30 pixels above the point.
         */
        override fun getOffset(): MPPointF {
            return MPPointF(
                -(width / 2).toFloat(),
                -(height + 30).toFloat()
            )
        }
    }

}
