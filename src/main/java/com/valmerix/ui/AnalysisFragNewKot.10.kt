package com.valmerix.ui

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.SharedPreferences
import android.graphics.Color
import android.graphics.drawable.LayerDrawable
import android.os.Build
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import android.widget.Toast
import androidx.annotation.Keep
import androidx.core.os.bundleOf
import androidx.fragment.app.setFragmentResult
import androidx.lifecycle.MutableLiveData
import androidx.preference.PreferenceManager
import com.valmerix.R
import com.valmerix.activity.RecommendedTestActivity
import com.valmerix.databinding.AnalysisLayoutNewBinding
import com.valmerix.datamodels.CourseDictionary
import com.valmerix.datamodels.Test
import com.valmerix.model.AnalysisItem
import com.valmerix.sharedpref.EncryptedPrefs
import com.valmerix.ui.fragments.BaseFragActivity
import com.valmerix.ui.fragments.TimeFilterBottomSheetDialogFrag
import com.valmerix.util.AppUtils
import com.valmerix.util.UserSessionStore
import com.valmerix.utilsk.ConnectivityLiveData
import com.valmerix.utilsk.hide
import com.valmerix.utilsk.show
import com.github.mikephil.charting.components.MarkerView
import com.github.mikephil.charting.data.BarDataSet
import com.github.mikephil.charting.data.BarEntry
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.highlight.Highlight
import com.github.mikephil.charting.utils.MPPointF
import com.google.firebase.analytics.FirebaseAnalytics
import org.greenrobot.eventbus.EventBus

/**
 * Screen state is rebuilt on every start and torn down on every stop. onStart registers the
 * observers and onStop removes those bound to the fragment itself.
 */
@Keep
class AnalysisFragNewKot : BaseBindingFragment<AnalysisLayoutNewBinding>() {
    lateinit var firebaseAnalytics: FirebaseAnalytics
    private var testArrayListReversed: java.util.ArrayList<Test>? = java.util.ArrayList()
    private var test: java.util.ArrayList<AnalysisItem?>? = java.util.ArrayList()
    private var defaultPreferences: SharedPreferences? = null
    private var userCacheManager: UserSessionStore? = null
    private var isFromMyAnalysis: Boolean? = null
    private var catName: String? = null
    private var bottomSheetDialogFrag: TimeFilterBottomSheetDialogFrag? = null
    var enrolledCategory: CourseDictionary? = null
    var insightView: Boolean = false
    private val coursePosLiveData = MutableLiveData<Int?>()

    /**
     * Runs on each return to the foreground, so every observer below is registered again here.
     * Only those observed with the fragment as owner are removed in onStop.
     */
    override fun onStart() {
        super.onStart()
        AppUtils.setStatusBarStyle(requireActivity())
        // Null when no arguments bundle was passed, and false when the key is absent. In both
        // cases the else branch below is taken.
        isFromMyAnalysis = arguments?.getBoolean("IS_NOT_SHOW_TOP")
        Log.d("AnalysisActivity", "initialize22: ..." + isFromMyAnalysis)
        // Seeded before the coursePosLiveData observer is attached, so that observer receives 0 as
        // soon as it becomes active.
        coursePosLiveData.value = 0
        initializeList()
        clearAnalysisPrvsData()

        // When the network is lost, the bottom group is shown and initViews runs again. Regaining
        // the network only hides the group.
        ConnectivityLiveData.observeNetwork(requireContext())
            .observe(this) { hasNetwork ->
                if (hasNetwork == true) {
                    binding.groupPrimaryBottom.hide()
                } else {
                    binding.groupPrimaryBottom.show()
                    initViews()
                }
            }
        // The host is cast to RecommendedTestActivity or BaseFragActivity. A host of another type
        // lands in the catch, so neither the day filter nor the category filter is observed.
        try {
            if (isFromMyAnalysis!=null && isFromMyAnalysis == true) {
                binding.toolbar.root.hide()
                binding.appBarLayout.hide()
                (activity as RecommendedTestActivity).dayLiveData
                    .observe(viewLifecycleOwner) { integer ->
                        if (integer != null) {
                            val mSelectedDays: Int = integer
                            // The value is only raised, never lowered. A selection of 30 days sets
                            // uDays to 60, while 90 leaves uDays at its previous value.
                            if (mSelectedDays < 60) {
                                uDays = 60
                            }
                        }
                    }
                (activity as RecommendedTestActivity).categoryLiveData
                    .observe(viewLifecycleOwner) { category ->
                        category?.let {
                            val alias: String = it.category
                            CATEGORY=alias
                        }
                    }


            } else {
                (activity as BaseFragActivity).daysLiveData.observe(viewLifecycleOwner) { days ->
                    if (days != null) {
                        uDays = days
                    }
                }
                (activity as BaseFragActivity).categoryLiveData.observe(viewLifecycleOwner) {
                    CATEGORY = it.category

                }
            }
        } catch (e: ClassCastException) {
            e.printStackTrace()
            Log.d("AnalysisActivity", "onStart: /.")
        } catch (e: Exception) {
            e.printStackTrace()
        }
        firebaseAnalytics = FirebaseAnalytics.getInstance(requireContext())

        defaultPreferences = PreferenceManager.getDefaultSharedPreferences(requireContext())
        // Falls back to "0" when no category name has been stored.
        catName = defaultPreferences?.getString("catName", "0")
        userCacheManager = UserSessionStore(requireContext())
        AppUtils.showShimmer(binding.shimmerVIew.shimmerFrameLayout2)
        initViews()

        binding.pageTitleTv.hide()
        // With an enrolled category, five per-category requests are sent with its alias, or with
        // "" when the alias is null. Without one, only the overall category stats are requested.
        mViewModel.getCourseListOfAttemptedTestLiveData.observe(viewLifecycleOwner) {
            if (it?.status == Status.SUCCESS) {
                it.data?.let {courseData->
                    enrolledCategory?.let { category ->
                        mViewModel.getCourseStatsByCategory(category.category ?: "")
                        mViewModel.getWeakTopics(category.category ?: "")
                        mViewModel.getAttemptedTest(category.category ?: "")
                        mViewModel.getEnrolledCourse(category.category ?: "")
                        mViewModel.getAnalysisData(category.category ?: "")
                    } ?: run {
                        mViewModel.getCategoryStatsData()
                    }
                    courseData
                }
            }
        }
        // Observed with the fragment as owner, which is why onStop removes it explicitly.
        mViewModel.getAnalysisNewLiveData.observe(this) {

                it?.let { response ->
                when (response.status) {
                    Status.SUCCESS -> {
                        binding.layoutMainView.show()
                        binding.groupView.hide()
                        binding.shimmerVIew.shimmerFrameLayout2.hide()

                        // Charts and actions are drawn only when the nested data is non-null. A
                        // SUCCESS with no data leaves the main layout shown but empty.
                        response.data?.data?.let {
                            checkActions(binding.actionView)
                            AnalysisDataLoader.updateUi(binding, it)
                            displayPie(it)
                            displayBarChartAnalysis(it)
                            displayQsDiffChart(it)



                        }
                    }
                    Status.LOADING -> {
                        binding.layoutMainView.hide()
                        binding.groupView.hide()
                        binding.shimmerVIew.shimmerFrameLayout2.show()
                    }
                    Status.ERROR -> {
                        binding.layoutMainView.hide()
                        binding.groupView.show()
                        binding.shimmerVIew.shimmerFrameLayout2.hide()
                    }

                    Status.DATA_NULL -> {}
                }
            }
        }
        try {
            // On SUCCESS only the visibility changes; the payload is not read.
            mViewModel.getAnalyticCountLiveData.observe(viewLifecycleOwner) {
                it?.let {
                    when (it.status) {
                        Status.ERROR -> {


                            binding.layoutMainView.hide()
                            binding.groupView.show()
                            binding.shimmerVIew.shimmerFrameLayout2.hide()


                        }

                        Status.LOADING -> {
                            binding.layoutMainView.hide()
                            binding.groupView.hide()
                            binding.shimmerVIew.shimmerFrameLayout2.show()
                            binding.linearLayout10.show()
                        }

                        Status.SUCCESS -> {
                            binding.layoutMainView.show()
                            binding.groupView.hide()
                            binding.shimmerVIew.shimmerFrameLayout2.hide()

                            it.data?.data?.let { it1 ->

                            }
                        }

                        else -> {}
                    }
                }
            }

        }catch (e:Exception){
            Log.d("AnalysisActivity", "onStart: "+e.message)
        }
        mViewModel.getCourseStatsLiveData.observe(viewLifecycleOwner) { courseStatsResponse ->
            try {
                courseStatsResponse?.let {
                    when (it.status) {
                        Status.SUCCESS -> {
                            val data = it.data?.courseStatsData
                            val subjects: ArrayList<String>? = data?.subjects
                            data?.categoryList?.let { catgoryData ->
                                categoryStatsDetails = catgoryData
                            }
                            val weeklyStudy = data?.getWeeklyStudy(subjects)
                            binding.mainView.show()
                            // bundleOf accepts only bundle-storable values and throws for any
                            // other type. That exception would reach the outer catch, which hides
                            // mainView.
                            setFragmentResult(DataKey.KEY_COURSE_STATS, bundleOf("courseStats" to data))

                            // Integer division truncates the result, and a null total gives 0. The
                            // progress-layer fallback on the next line is also integer division,
                            // so it evaluates to 0.
                            KeySpentTime = (data?.getTotalTime() ?: 0).div(0x1BF08)
                            (binding.yourProgressCardView.progress.progressDrawable as? LayerDrawable)?.findDrawableByLayerId(R.id.custom_progress)?.level =(data?.getSuccessScore()?:(7041/833515))

                            binding.rankText.text = data?.getSuccessScoreText()
                            val mTimeFormat = TimeFormat.Builder()
                                .setTimeHoursFormat("h")
                                .setTimeMinutesFormat("m")
                                .setTimeSecondsFormat("s")
                                .setShowZeroHours(false)
                                .setShowZeroMinutes(true)
                                .setShowZeroSeconds(false)
                                .build()
                            // The fallback 28511/2083983 is integer division and evaluates to 0,
                            // so a missing total is formatted as zero time.
                            binding.occupiedTimeTv.text =
                                "${Utils.formatTime(context, data?.getTotalTime()?:(28511/2083983),mTimeFormat)} hrs"
                            binding.SuccessRateText.text = data?.getSuccessRateToday()
                            binding.SuccessRateText2.text =
                                "${data?.getPercent(data.getSuccessRateToday(),data.successRateLastweek)}"
                            binding.rankTxt.text = data?.getRankText()
                            binding.rankText2.text =
                                "${data?.getPercent(data.getRankText(),data.rankLastWeek)}"
                            binding.rankTVsecondary.text =
                                "${"topPercentRanking"} " + data?.getRankDetails().toString() + "%"

                            // Each day's value is plotted at its list position: the first entry
                            // gets x = 0, the second x = 1, and so on.
                            try {
                                weeklyStudy?.let {
                                    val entries = weeklyStudy.mapIndexed { index, value ->
                                        BarEntry(index.toFloat(),value.toFloat())

                                    }
                                    // The data set is built only when barChart already holds data.
                                    binding.barChart.data?.let { pp->

                                    BarDataSet(entries, "Weekly Study").apply {
                                        color = Color.parseColor("#335ABE")
                                        valueTextColor = Color.WHITE

                                        binding.studyPerWeekTv.text = "Your study time ${
                                            Utils.formatTime(
                                                context,
                                                (data?.getTotalTime()?:13537/6395846),
                                                mTimeFormat
                                            )
                                        } hrs/week"

                                    }
                                }

                                }




                            } catch (e: Exception) {
                                e.printStackTrace()

                            }


                           // When the total time is null, the cast to Int throws. The catch at the
                           // end of this observer then hides mainView.
                           KEY_OCCUPIED_TIME= data?.getTotalTime()?.div(0x1BF08) as Int
                            val data1: CourseStatsData? = it.data?.courseStatsData
                            if (it.status == Status.SUCCESS) {
                                // The fallback 34636/19675 is integer division and equals 1. A
                                // null count therefore counts as positive and takes the removeAds
                                // branch.
                                if ((data1?.nonPaidContentLearnt?:(34636/19675)) > 0) {
                                    removeAds(true)
                                    binding.proLayout.hide()
                                } else {
                                    isAdsRemoved = false
                                    binding.proLayout.show()
                                }
                            }

                        }

                        Status.LOADING -> binding.mainView.hide()
                        Status.ERROR -> {
                            binding.mainView.hide()
                        }

                        Status.DATA_NULL -> {}
                    }

                } ?: binding.mainView.hide()
            } catch (exception: Exception) {
                binding.mainView.hide()
                exception.printStackTrace()
            }
        }
        mViewModel.getCourseStatsByCategoryLiveData.observe(this) { courseLiveData ->
            try {
                if (courseLiveData != null) {
                    if (courseLiveData.status == Status.SUCCESS) {
                        binding.mainView.show()
                        binding.lottieAnimationView.show()
                        binding.timerLayout.show()
                        val data2: CourseStatsData? = courseLiveData.data?.courseStatsData
                        val isPaid = data2?.isPaid
                        // Only isPaid == 1 shows the plan label. A null or any other value shows
                        // the free-trial label.
                        binding.proTv.setText(if (isPaid == 1) R.string.show_plan else R.string.free_trial)
                        binding.proLayout.setOnClickListener(View.OnClickListener { v: View? ->
                            EventBus.getDefault().post(EventBean("openUpgradePlan"))
                        })
                        binding.studyTimeTV.setText(data2?.totalTimeText)
                        binding.contentLearntTV.setText(data2?.contentLearntText)
                        setRoundedCardData(data2)
                        binding.timerTimeTV.setText(
                            getTimeFormattedString(
                                data2?.getDailyGoal()
                            )
                        )
                        // The play icon appears while the server timer runs. When it is stopped, a
                        // positive daily goal shows the pause icon. A goal of 0 or less hides the
                        // button. A null data2 makes the Int cast below throw, and the ignored
                        // catch then skips the rest of this block.
                        if (data2?.isServerTimerRunning() == true) {
                            binding.startTimerBtn.show()
                            binding.startTimerBtn.setImageResource(R.drawable.ic_play)
                        } else {
                            if (data2?.getDailyGoal() as Int > 0) {
                                binding.startTimerBtn.show()
                                binding.startTimerBtn.setImageResource(R.drawable.ic_pause)
                            } else {
                                binding.startTimerBtn.hide()
                            }
                        }
                        // The local flag is flipped first. setUserTimer then receives the negation
                        // of the new value, which equals the state before the click. The service
                        // is started or stopped according to the new value.
                        binding.startTimerBtn.setOnClickListener(View.OnClickListener { v: View? ->
                            data2.setServerTimerRunning(!data2.isServerTimerRunning())
                            mViewModel.setUserTimer(!data2.isServerTimerRunning())
                            setRoundedCardData(data2)
                            if (data2.isServerTimerRunning()) {
                                (activity as? BaseActivity)?.startTimerService()
                            } else {
                                (activity as? BaseActivity)?.stopTimerService(true)
                            }
                        })
                        // While the timer runs, only a toast is shown. Otherwise the set-timer
                        // sheet opens, and any failure while showing it is swallowed.
                        binding.setTimerBtn.setOnClickListener(View.OnClickListener { v: View? ->
                            try {
                                if (data2?.isServerTimerRunning() == true) Toast.makeText(
                                    getActivity(),
                                    getString(R.string.toast_stop_timer),
                                    Toast.LENGTH_LONG
                                ).show() else SetTimerFragment(data2).show(
                                    getChildFragmentManager(),
                                    "setTimerFrag"
                                )
                            } catch (ignored: Exception) {
                            }
                        })
                    } else if (courseLiveData.status == Status.LOADING) {
                        binding.lottieAnimationView.hide()
                        binding.timerLayout.hide()
                    } else if (courseLiveData.status == Status.ERROR) {
                        binding.lottieAnimationView.hide()
                        binding.timerLayout.hide()
                    }
                } else {
                    binding.mainView.hide()
                    binding.lottieAnimationView.hide()
                    binding.timerLayout.hide()
                }
            } catch (ignored: Exception) {
            }
        }
        mViewModel.getWeakTopicsLiveData.observe(this) { response ->
            if (response != null) {
                if (response.status == Status.SUCCESS) {
                    binding.mainView.show()
                    // Assigned even when null. A null list fails the isEmpty() == true test,
                    // reaches the else branch and sets a null adapter.
                    response.data?.data.also { weakTopicsList = it }


                    if (weakTopicsList?.isEmpty() == true) {
                        binding.weakTopicsLayout.hide()
                        binding.weakTopicsLayout2.show()
                    } else {
                        binding.txtNoTestQuestion.hide()
                        binding.txtNoStudyContent.hide()
                        binding.txtNoRecentlyViewedContent.hide()
                        binding.weakTopicsLayout.show()
                        binding.weakTopicsRv.adapter = weakTopicsList?.let {
                            Log.d("TAG", "onViewCreated: $it")
                            AnalyticsTopicAdp(it)
                        }
                    }
                } else if (response.status == Status.LOADING) {
                    binding.mainView.show()
                    binding.weakTopicShimmerLayout.show()
                    binding.weakTopicsLayout.show()
                } else if (response.status == Status.ERROR) {
                    binding.mainView.hide()
                    binding.weakTopicShimmerLayout.hide()
                    binding.weakTopicsLayout.show()
                }
            } else {
                // The if covers only the next line. mainView stays visible only when KEY_URL
                // equals COURSE_API, and the other views change either way.
                if (KEY_URL != COURSE_API)
                    binding.mainView.hide()
                binding.weakTopicsLayout.hide()
                binding.weakTopicShimmerLayout.hide()
                binding.txtNoTestQuestion.show()
                binding.txtNoStudyContent.show()
            }
        }
        mViewModel.getAttemptesTestLiveData.observe(this) { response ->
            if (response != null) {
                if (response.status == Status.SUCCESS) {
                    binding.mainView.show()
                    response.data?.data?.apply {
                        val testDetails = testAttemptData?.testDetails
                        if (testDetails?.isEmpty() == false) {
                            // Stored reversed because BarChartMarkerView indexes this same list,
                            // so chart positions follow the reversed order.
                            testArrayListReversed = java.util.ArrayList(testDetails.reversed())
                            testArrayListReversed?.let { tests ->
                                val activity: Activity? = requireActivity().takeIf { !it.isFinishing }
                                binding.testPerformanceRecyclerView.adapter =
                                    activity?.let { AnalysisPastTestAdp(tests, it,isAdsRemoved) }
                            }
                        }

                        val recentTests = testAttemptData?.recentTests
                        if (recentTests?.isEmpty() == false) {
                            test = java.util.ArrayList(recentTests.reversed())
                            test?.let {
                                binding.scoreImprovementRecycler.adapter = ImprovedAccuracyAdapter(it)
                            }
                        }

                        // Runs inside apply, so the reset happens only when response.data?.data is
                        // non-null.
                        mViewModel.resetAttemptedTestApiResponse()
                    }
                } else if (response.status == Status.LOADING) {
                    binding.mainView.show()
                } else if (response.status == Status.ERROR) {
                    if (KEY_URL != COURSE_API)
                        binding.mainView.hide()
                }
            } else {
                if (KEY_URL != COURSE_API) binding.mainView.hide()
                binding.testPerformanceRecyclerView.hide()
                binding.scoreImprovementRecycler.hide()
                binding.txtNoTestQuestion.show()
                binding.txtNoStudyContent.show()
            }
        }

        mViewModel.getEnrolledCourseLiveData.observe(this) {
            try {
                if (it?.status == Status.SUCCESS) {
                    binding.linearLayout10.show()
                    it.data?.allCategories?.apply {
                        try {
                            if (this.isNotEmpty()) {
                                ExamePackAdp(this)
                            }
                        } catch (ex: Exception) {
                            ex.printStackTrace()
                        }
                    }?:run {
                        Log.d("SetTimerFragment", "onViewCreated: Empty Data ::- ")
                    }






                    val allCategories = it.data?.allCategories
                    // Two or more categories hide linearLayout10. Null, zero or one category shows
                    // it along with exampleRecyclerview.
                    if (allCategories != null && allCategories.size >= 2) {
                        binding.linearLayout10.hide()
                    } else {
                        binding.linearLayout10.show()
                        binding.exampleRecyclerview.show()
                    }
                } else {
                    binding.linearLayout10.hide()
                }
            } catch (ignored: Exception) {
            }
        }

        coursePosLiveData.observe(this) {
            it?.let {
                // A null courseBeanList counts as size 0, so no index passes this check.
                if (it < (courseBeanList?.size ?: 0)) {
                    val courseBean = courseBeanList?.get(it)
                    val selectedExamName = courseBean?.examName

                    val layoutView = binding.itemLayout
                    if (layoutView is ViewGroup) {
                        // Details are requested only while itemLayout has no children, which stops
                        // repeat position values from fetching again once the layout is filled.
                        if (layoutView.childCount == 0) {
                            mViewModel.getQBankDetails(selectedExamName)
                        }
                    }
                }
            }
        }
    }


    override fun onStop() {
        super.onStop()
        Log.d("AnalysisActivity", "onStop: ....")
        // From API 23 (M) the filters are reset in EncryptedPrefs, and on older versions in the
        // default preferences. Either way both keys return to 0 for the next start.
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
        mViewModel.setPage(0)
        // removeObservers(this) drops only observers registered with the fragment as owner. Those
        // registered with viewLifecycleOwner end with the view instead.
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
    }

    companion object

    override fun AnalysisLayoutNewBinding.initialize() {

        // A new bottom sheet is created each time the binding is initialised.
        bottomSheetDialogFrag = TimeFilterBottomSheetDialogFrag()
    }

    private inner class AccuracyMarkerView(context: Context, layoutResId: Int) :
        MarkerView(context, layoutResId) {
        private val tvMainTitle: TextView = findViewById(R.id.tvMainTitle)
        private val tvSubTitle: TextView = findViewById(R.id.tvSubTitle)

        @SuppressLint("SetTextI18n")
        override fun refreshContent(e: Entry, highlight: Highlight) {
            e.i()
            // A d() value of 0 selects type 1 in getTitle, and any other value selects type 2.
            var title = getTitle(e.c(), if (highlight.d() == 0) 1 else 2)
            val length = title?.length
            val halfLength = length?.div(2)
            // Titles over 30 characters are split at half their length. A 31-character title gives
            // 15 characters, then a line break, then "-" and the remaining 16. trimIndent strips
            // the shared leading indent from the template.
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

            if (highlight.d()==1){
                tvSubTitle.text = "Percentile: %s".format(e.c())
            }else{
                tvSubTitle.text = "Accuracy: %s".format(e.c())
            }
            super.refreshContent(e, highlight)
        }

        override fun getOffset(): MPPointF {
            // Centres the marker horizontally on the point and lifts it above the point by its own
            // height plus 30 pixels.
            return MPPointF(
                -(width / 2).toFloat(),
                -(height + 30).toFloat()
            )
        }
    }

    private inner class BarChartMarkerView(context: Context, layoutResId: Int) :
        MarkerView(context, layoutResId) {
        private val tvMainTitle: TextView = findViewById(R.id.tvMainTitle)
        private val tvSubTitle: TextView = findViewById(R.id.tvSubTitle)

        @SuppressLint("SetTextI18n")
        override fun refreshContent(e: Entry, highlight: Highlight) {
            // The value from e.i() is reduced by one before indexing testArrayListReversed. An
            // index outside the list throws here, because this method has no catch.
            val index = (e.i() - 1).toInt()
            Log.e("chart","clicked"+ testArrayListReversed?.get(index)?.title)

            var title = testArrayListReversed?.get(index)?.title ?: ""
            // For a title of 30 characters or fewer this value is unused, and the title is shown
            // on one line.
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
            tvSubTitle.text = "Percentage: %s".format(e.c())
            super.refreshContent(e, highlight)
        }

        override fun getOffset(): MPPointF {
            return MPPointF(
                -(width / 2).toFloat(),
                -(height + 30).toFloat()
            )
        }
    }

    /**
     * Type 1 indexes percentileOverDays directly, and any other type indexes accuracyOverAttempts
     * at value minus one. A missing list returns null, and a failed lookup is caught and also
     * returns null.
     */
    fun getTitle(value: Float, type: Int): String? {
        var title: String? = null
        try {
            if (type == 1) {
                analysisData?.percentileOverDays?.apply {
                    title = this[value.toInt()].title
                }
            } else {
                analysisData?.accuracyOverAttempts?.apply {
                    title = this[value.toInt() - 1].title
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return title
    }
}
