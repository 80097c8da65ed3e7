package com.valmerix.ui

import android.content.SharedPreferences
import android.os.Bundle
import android.util.Log
import android.util.TypedValue
import androidx.annotation.Keep
import androidx.fragment.app.viewModels
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import com.valmerix.R
import com.valmerix.adapterk.BulletAdapter
import com.valmerix.adapterk.CourseStatsFilterAdapter
import com.valmerix.adapterk.WeakTopicAdapter
import com.valmerix.databinding.AnalysisLayoutNewBinding
import com.valmerix.datamodels.Content
import com.valmerix.datamodels.CourseDictionary
import com.valmerix.datamodels.Test
import com.valmerix.datamodels.ViewedContent
import com.valmerix.datamodels.WeakTopic
import com.valmerix.model.AnalysisItem
import com.valmerix.model.StatsCourseFilter
import com.valmerix.retrofit2.CommonParams
import com.valmerix.ui.fragments.BaseFragActivity
import com.valmerix.ui.fragments.FilterCatogaryBottomSheetDialogFrag
import com.valmerix.ui.fragments.TimeFilterBottomSheetDialogFrag
import com.valmerix.util.UserDataRepository
import com.valmerix.utilsk.hide
import com.valmerix.utilsk.show
import com.valmerix.viewmodels.AnalysisViewModel
import com.google.firebase.analytics.FirebaseAnalytics
import java.text.DecimalFormat
import java.text.SimpleDateFormat
import java.util.Locale
import kotlinx.coroutines.launch

/**
 * Keeps the class from being removed or renamed by code shrinking.
 */
@Keep
class AnalysisFragNewKot: BaseBindingFragment<AnalysisLayoutNewBinding>(
        AnalysisLayoutNewBinding::inflate) {

    private lateinit var userCacheManager: UserDataRepository

    private var courseId: String? = null

    private var correct: Int? = null

    private var coursesNames: ArrayList<String>? = null

    private var goodInsightAdapter: BulletAdapter? = null
    private var badInsightAdapter: BulletAdapter? = null

    private var courseName: String? = null
    private var catName: String? = null

    private var insightBadNew: ArrayList<String>? = null

    private var insightGoodNew: ArrayList<String>? = null

    private var testArrayList: ArrayList<Test>? = null
    private var testArrayListReversed: ArrayList<Test>? = null

    private var iQuestion: String? = null

    private var sdfAPI: SimpleDateFormat? = null
    private var sdfItem: SimpleDateFormat? = null

    private var bottomSheetDialogFrag: TimeFilterBottomSheetDialogFrag?=null
    private var selectedDuration: Int? = 0

    private var allTimeTist: ArrayList<String>? = null

    var weakTopic: ArrayList<WeakTopic>? = null

    private var timelineList: ArrayList<Content>? = null
    private var timelineListViewedContent: ArrayList<ViewedContent>? = null

    private var mResponseList: ArrayList<StatsCourseFilter>? = null

    private var analysesArr: ArrayList<AnalysisItem>? = null

    private var contents: ArrayList<AnalysisItem>? = null

    private var test: ArrayList<AnalysisItem>? = null

    private var isFromMyAnalysis: Boolean?=null

    private var incorrect: Int? = null

    private val mViewModel: AnalysisViewModel by viewModels()

    private val mHeaderAdapter = CourseStatsFilterAdapter(headerItemListener(this))

    private var isHitOtherThanAll: Boolean?=null

    private var iAvgAccuracy: String? = null
    private var iCorrect: String? = null

    private var totalAttmptedQest: String? = null

    var enrolledCategory: CourseDictionary? = null
    /*entire categories*/

    var shouldCallboth: Boolean?=null

    /**
     * "#" rounds to a whole number using DecimalFormat's default half-even mode, so 72.5 gives
     * "72" and 73.5 gives "74"; df2 keeps one decimal, so 72.46 gives "72.5".
     */
    val df = DecimalFormat("#")
    val df2 = DecimalFormat("#.#")

    private var unAttempted: Int? = 0

    private val mWeakTopicAdapter = WeakTopicAdapter(
        weakTopicListener(this),
        weakTopicPracticeListener(this)
    )

    private var insightView = false

    lateinit var firebaseAnalytics: FirebaseAnalytics
    private var defaultPreferences: SharedPreferences? = null

    private val coursePosLiveData: MutableLiveData<Int> = MutableLiveData()

    companion object {
        const val TAG: String = "AnalysisActivity"
    }

    private fun clearAnalysisPrvsData(){
        Log.d(TAG, "clearAnalysisPrvsData: --1")
        // Detaches every observer this fragment registered on coursePosLiveData, so re-observing
        // after a filter change does not leave old observers attached alongside the new ones.
        coursePosLiveData.removeObservers(this)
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

    private fun filterDataFromApiCommon(catId: String? = null, days: Int? = null, isFiltered: Boolean=true){
        startShimmerHideView()
        // Lists are cleared in place before the new observers run, so fresh results are not
        // appended to those from the previous filter.
        clearAnalysisPrvsData()
        observerAnalysisNewData()

        // Page 0 starts the weak-topic list afresh for the new filter; "view more" requests later
        // pages.
        observeWeakTopic(catId,days,0)
        observeTestAttempted()
        observerEnrolledCourse()
    }

    private fun initViews() {
        binding.toolbar.ivBackButton.show()
        binding.toolbar.ivBackButton.setOnClickListener {
            (activity as BaseFragActivity).finish()
        }

        // split always returns at least one element, so index 0 never throws; a name without
        // spaces is used whole.
        val nameSplitted = userCacheManager.userName.split(" ").toTypedArray()
        // Only "Class" and "class" are matched; other casings take the analysis branch.
        if(catName?.contains("Class")==true || catName?.contains("class")==true) {
            binding.toolbar.tvToolbarTitle.text = nameSplitted[0] + "'s Report Card"
            binding.headerLearnAnalysis.text= getString(R.string.report_card)
        }else {
            binding.toolbar.tvToolbarTitle.text = nameSplitted[0] + "'s Analysis"
            binding.toolbar.tvToolbarTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 22f);
            binding.toolbar.tvToolbarTitle.show()
            binding.headerLearnAnalysis.text = getString(R.string.learning_analysis)
        }

        binding.tabAnalyContent.adapter = this.mHeaderAdapter
        // The first header tab is selected on setup.
        this.mHeaderAdapter.setSelectedPosition(0)

        binding.rlAllTimeFilter.setOnClickListener{
            firebaseAnalytics.a("Analysis_time_filter_click",null)
            // If no time sheet has been created, the click logs the event and does nothing else.
            bottomSheetDialogFrag?.show(childFragmentManager,bottomSheetDialogFrag?.tag)
        }

        binding.filterCourse.setOnClickListener {
            firebaseAnalytics.a("Analysis_category_filter_click",null)
            if (enrolledCategory != null) {
                // The category sheet opens only when more than one category of interest exists,
                // since a single one leaves nothing to choose.
                if (enrolledCategory?.userCategoriesOfInterest?.size!! > 1) {
                    enrolledCategory?.userCategoriesOfInterest?.let {
                        val bundle = Bundle()
                        bundle.putSerializable("CAT_LIST", it)
                        val filterCourseCategoryBottomSheetDialogFrag = FilterCatogaryBottomSheetDialogFrag()
                        filterCourseCategoryBottomSheetDialogFrag.arguments = bundle
                        // This sheet is shown through the activity's fragment manager, while the
                        // time filter uses this fragment's child manager.
                        filterCourseCategoryBottomSheetDialogFrag.show(requireActivity().supportFragmentManager, filterCourseCategoryBottomSheetDialogFrag.tag)
                    }
                }
            }
        }

        binding.rvWeakTopicsNew.layoutManager = LinearLayoutManager(requireContext())
        binding.rvWeakTopicsNew.adapter = mWeakTopicAdapter
        binding.tvViewMoreWeak.setOnClickListener {
            firebaseAnalytics.a("Analysis_weakness_view_more_click",null)
            binding.pbLoading.show()
            binding.tvViewMoreWeak.hide()
            // The page number is advanced before the request, and courseId falls back to "0" when
            // none is set.
            mViewModel.page = mViewModel.page +1
            observeWeakTopic(courseId?:"0",selectedDuration,mViewModel.page)
        }
    }

    private fun initializeList(){
        userCacheManager = UserDataRepository(requireContext())
        allTimeTist = ArrayList()
        testArrayList = ArrayList()
        // The order of these labels sets their positions in the time filter list.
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
        // SimpleDateFormat instances are not thread-safe, so they should only be used from one
        // thread.
        sdfAPI =
            SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())
        sdfItem = SimpleDateFormat(
            "yyyy-MM-dd",
            Locale.getDefault()
        )
        mResponseList = ArrayList()
    }

    private fun observeCourseState(courseid:String?, days: Int?){
        val request = CommonParams.Builder()
            .add("token", userCacheManager.token)
            .add("apiKey", "YOUR_API_KEY")
            .add("courseId", courseid)
            .add("days", days.toString())
            .build()
        // lifecycleScope cancels this request when the fragment is destroyed.
        lifecycleScope.launch {
            mViewModel.getCourseStatsViewModel(request.map)
        }
    }

    private fun observeCourseStateByCategory(courseid: String?, days: Int?, cid:String?) {
        startShimmerHideView()
        val request = CommonParams.Builder()
            .add("token", userCacheManager.token)
            .add("apiKey", "YOUR_API_KEY")
            .add("courseId", courseid)
            .add("catId", cid)
            .add("days", days)
            .build()
        lifecycleScope.launch {
            mViewModel.getCourseStatsByCategoryViewModel(request.map)
        }
    }

}
