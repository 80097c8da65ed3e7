/*
 * Shows a swipeable deck of flash-card slides loaded for one content id, tracks the reader's
 * position, adds the content to a per-course recently-viewed list, and reports reading time when
 * the screen stops. onCreate reads the intent extras, registers the LiveData observers and asks
 * the view model for content. The content result flows into handleContentResponse, which builds
 * the pager adapter. The pager callback posts page indexes that updateQuestionNumber renders. Time
 * is measured from creation or the latest restart to each onStop, which waits for a network check
 * before updateStreak sends the time and updates the daily streak held in preferences.
 */
package com.valmerix.ui

import android.content.ContentValues
import android.content.SharedPreferences
import android.graphics.Typeface
import android.net.Uri
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.TextUtils
import android.text.style.StyleSpan
import android.util.Log
import android.view.View
import androidx.activity.viewModels
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.preference.PreferenceManager
import androidx.viewpager2.widget.ViewPager2
import com.valmerix.adapterk.FlashCardAdapter
import com.valmerix.constant.AppConstants
import com.valmerix.datamodels.RecentlyViewContentCourseWise
import com.valmerix.model.FlashCardSlide
import com.valmerix.model.NewContentDetails
import com.valmerix.model.ResponseSaveTimeSpent
import com.valmerix.retrofit2.CommonParams
import com.valmerix.sqlite.ContentPageContract
import com.valmerix.util.AppUtils
import com.valmerix.util.UserDataRepository
import com.valmerix.utilsk.ConnectivityLiveData
import com.valmerix.utilsk.hide
import com.valmerix.utilsk.show
import com.valmerix.utilsk.showGroup
import com.valmerix.viewmodels.FlashCardViewModel
import com.valmerix.viewmodels.HomeViewModel
import com.valmerix.databinding.ActivityFlashCardNewBinding
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.gson.Gson
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import java.util.Calendar
import java.util.Date
import java.util.LinkedHashSet
import java.util.concurrent.TimeUnit
import retrofit2.Response

@AndroidEntryPoint
class FlashCardActivityNew : Hilt_FlashCardActivityNew<FlashCardViewModel, ActivityFlashCardNewBinding>() {

    /**
     * Read from the "content_ID" extra and sent as conId in both the content request and the
     * time-spent request; it stays null when the extra is absent.
     */
    private var contentId: String? = null
    private var contentType: String? = null
    private var sharedPreferences: SharedPreferences? = null
    /**
     * An empty value or "0" means the screen was not opened from a course, and then no
     * recently-viewed entry is written.
     */
    private var courseId: String? = null

    private var contentItems: List<FlashCardSlide>? = null
    private var recentlyViewedContent: RecentlyViewContentCourseWise? = null

    /**
     * Both lateinit fields are assigned by hand: this one in initValues and firebaseAnalytics in
     * onCreate. Any use before onCreate has run would therefore throw.
     */
    lateinit var userCacheManager: UserDataRepository
    lateinit var firebaseAnalytics: FirebaseAnalytics

    private var recentlyViewedList: ArrayList<RecentlyViewContentCourseWise>? = null
    private var flashCardAdapter: FlashCardAdapter? = null
    /**
     * Starts true for each activity instance and is only ever set to false, so once the preference
     * counter turns it off it stays off until the activity is recreated.
     */
    private var shouldShowHandAnim = true
    private var isLastPage:Boolean?=  false
    /**
     * Shared with pageChangeListener and updateQuestionNumber: both read contentList from it,
     * which handleContentResponse sets.
     */
    val viewModel: FlashCardViewModel by viewModels()
    private val logTag = FlashCardActivityNew::class.java.name

    /**
     * Registered in onCreate and unregistered in onDestroy, so the pager stops calling back into a
     * destroyed activity.
     */
    private val pageChangeListener = object : ViewPager2.OnPageChangeCallback() {
        override fun onPageScrollStateChanged(state: Int) {
            super.onPageScrollStateChanged(state)
            // The user's first drag stops the swipe hint and hides it, even if it is still
            // playing.
            if (state == ViewPager2.SCROLL_STATE_DRAGGING) {
                if (binding.handAnimation.isAnimating) {
                    binding.handAnimation.cancelAnimation()
                    binding.handAnimation.visibility = View.GONE
                }
            }
        }

        override fun onPageScrolled(
            position: Int,
            positionOffset: Float,
            positionOffsetPixels: Int
        ) {
            Log.d(logTag, "onPageScrolled: -----")
            super.onPageScrolled(position, positionOffset, positionOffsetPixels)
        }

        override fun onPageSelected(position: Int) {

            super.onPageSelected(position)
            val contents = viewModel.contentList
            contents?.let {
                Log.d(logTag, "onPageSelected: ===$position....${contents.size}.")

                // The last page never posts an index. With 10 slides, pages 0 to 8 post 0 to 8,
                // and page 9 posts nothing.
                if(position + 1 < contents.size) viewModel.getPageIndexLiveData().value = position
                // With 10 slides, page 9 marks the deck loaded and shows the restart button. Page
                // 8 only shows the button. Every other page hides it and clears hasLoaded.
                if (position == contents.size - 1) {
                    viewModel.hasLoaded = true
                    binding.ivRetry.show()
                    isLastPage = true

                } else if (position == contents.size - 2) {
                    binding.ivRetry.show()
                } else {
                    binding.ivRetry.hide()
                    viewModel.hasLoaded = false
                }
                binding.viewPager.setCurrentItem(position, true)
            }
        }
     }

    override fun createBinding() = ActivityFlashCardNewBinding.inflate(layoutInflater)

    /**
     * Shows the placeholder with loading text and a spinner, then asks the view model to fetch.
     * The result arrives through getContentLiveData, which onCreate observes, and not as a return
     * value.
     */
    private fun fetchContentDetails() {
        lifecycleScope.launch {
            binding.placeholderLayout.root.visibility = View.VISIBLE
            with(binding.placeholderLayout) {
                noData.text = AppUtils.AnalyticsEvents.getLoadingText(this@FlashCardActivityNew)
                progressBar.spin()
                progressBar.visibility = View.VISIBLE
                errorLayout.visibility=View.GONE
            }
            // guidWithType falls back to an empty string when contentType is null.
            val params = CommonParams.Builder()
                .add("apiKey", "YOUR_API_KEY")
                .add("conId", contentId)
                .add("guidWithType", contentType ?: "")
                .add("token", userCacheManager.getToken())
                .build()
            viewModel.fetchContent(params.getMap())
        }
    }
    /**
     * Sends the elapsed milliseconds for the current content id. The reply arrives through
     * getTimeSpentLiveData and is handled by logContentResponse.
     */
    private fun saveTimeSpent(timeSpentMillis: Long) {
        val params = CommonParams.Builder()
            .add("token", UserDataRepository.getInstance(this).getToken())
            .add("apiKey", "YOUR_API_KEY")
            .add("conId", contentId)
            .add("milliSeconds", timeSpentMillis)
            .add("click_src","clickSrc")
            .build()
        lifecycleScope.launch {
            viewModel.saveTimeSpent(params.getMap())
        }
    }

    /**
     * contentType becomes "" when the extra is absent. courseId becomes "0" when extras exist but
     * lack the key, and "" when there are no extras.
     */
    private fun initValues() {
        userCacheManager = UserDataRepository(this)
        contentId = intent?.extras?.getString("content_ID")
        contentType = intent?.extras?.getString("content_TYPE")?:""
        courseId = intent?.extras?.getString("courseId", "0")?:""
        Log.d(logTag, "initValues: ----$contentId----$contentType")
    }

    private fun setupListeners() {
        binding.ivClose.setOnClickListener(this::onCloseClicked)
        // Each index posted by pageChangeListener is rendered here, so the counter and progress
        // bar follow the pager.
        viewModel.getPageIndexLiveData().observe(this) { index ->
            updateQuestionNumber(index)
        }
    }

    private fun onCloseClicked(view: View) {
        firebaseAnalytics.logEvent("FlashCard_close_click", null)
        finish()
    }

    /**
     * Index 0 hides the counter. Otherwise the index is shown in bold over the slide count minus
     * two. For example, index 3 with 10 slides shows "3/8" and sets progress to 4.
     */
    private fun updateQuestionNumber(position: Int?) {
        position?.let {
            if (it == 0) {
                binding.updatedQuestNumberTv.hide()
                binding.progressIndicator.progress = 0
            } else {
                binding.updatedQuestNumberTv.show()
                val text = it.toString()
                val spannableText = SpannableStringBuilder().apply {
                    val boldSpan = StyleSpan(Typeface.BOLD)
                    val start = length
                    append(text)
                    setSpan(boldSpan, start, length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
                    append("/${viewModel.contentList?.size?.minus(2)}")
                }
                binding.updatedQuestNumberTv.text = spannableText
                binding.progressIndicator.progress = it + 1
            }
            contentItems?.let { items ->
                if (position == items.size - 1) {
                    binding.ivRetry.show()
                }
            }
        }
    }

    /**
     * Upserts one named list through the content provider. The row is found by appending the name
     * to the content URI, and any exception is printed and swallowed.
     */
    private fun saveListData(listname: String, listdata: String) {
        try {
            val values = ContentValues()
            values.put("list_name", listname)
            values.put("list_data", listdata)
            val projection = arrayOf("list_name")
            val newUri = Uri.withAppendedPath(ContentPageContract.DiscussOffline.CONTENT_URI, listname)

            val cursor = contentResolver?.query(newUri, projection, null, null, null)
            // A null cursor is treated the same as no matching row, so the values are inserted.
            if (cursor == null || cursor.count == 0) {
                cursor?.close()
                contentResolver?.insert(ContentPageContract.DiscussOffline.CONTENT_URI, values)
            } else {
                cursor.close()
                contentResolver?.update(newUri, values, null, null)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Runs for every content result. On HTTP 200 it hides the loader and, when the body is
     * non-null, replaces the adapter and slide list. Any other code only hides the loader and
     * shows the main group, so the previous slides stay.
     */
    private fun handleContentResponse(gson: Gson, result: Response<NewContentDetails>?) {
        result?.let {
            if (it.code() == 200) {
                binding.placeholderLayout.loadingView.visibility = View.GONE
                binding.placeholderLayout.progressBar.stopSpinning()
                binding.placeholderLayout.progressBar.visibility = View.GONE

                binding.parentMainData.showGroup()
                val data = it.body()
                if (data != null) {
                    viewModel.contentList = data.flashCardSlidesRecordList
                    // A new adapter is built on each successful load, including reloads triggered
                    // from the last card. Its listener is set just below.
                    flashCardAdapter = FlashCardAdapter(this, data.flashCardSlidesRecordList)
                    binding.viewPager.adapter = flashCardAdapter
                    if (data.flashCardSlidesRecordList.isNotEmpty()) {
                        // Keeps every slide alive off screen, so pages are not rebuilt while
                        // swiping.
                        binding.viewPager.offscreenPageLimit = data.flashCardSlidesRecordList.size
                    }

                    // The counter stored under IS_SHOW_HAND_ANIM goes from 0 to 1 to 2 across
                    // successful loads. The hint plays at values 0 and 1 and is switched off once
                    // the stored value is 2.
                    if (sharedPreferences?.getInt("IS_SHOW_HAND_ANIM", 0) == 0) {
                        val editor = sharedPreferences?.edit()
                        editor?.putInt("IS_SHOW_HAND_ANIM", 1)?.apply()
                    } else {
                        Log.d(logTag, "onCreate: ---" + sharedPreferences?.getInt("IS_SHOW_HAND_ANIM",0))
                        var count = sharedPreferences?.getInt("IS_SHOW_HAND_ANIM",0)?:0
                        if(count >= 2)
                            shouldShowHandAnim = false
                        else{
                            count++
                            sharedPreferences?.edit()?.putInt("IS_SHOW_HAND_ANIM",count)?.apply()
                        }
                    }

                    if (shouldShowHandAnim) {
                        lifecycleScope.launch(Dispatchers.Main) {
                            binding.handAnimation.visibility = View.VISIBLE
                            binding.handAnimation.playAnimation()
                            delay(2000)
                        }
                    }

                    flashCardAdapter?.setListener(object : FlashCardAdapter.Listener {
                        override fun onBackClicked() {
                            firebaseAnalytics.logEvent("FlashCard_backToCourse_btn_click", null)
                            finish()
                        }

                        override fun onForwardClicked() {
                            firebaseAnalytics.logEvent("FlashCard_viewAgain_btn_click", null)
                            // Jumps back to the first slide before refetching, so the reloaded
                            // deck starts at page 0.
                            binding.viewPager.setCurrentItem(0)
                            fetchContentDetails()
                        }

                        override fun onOptionSelected(option: Int) {
                            Log.d(logTag, "optionSelected: ...." + option)
                        }
                    })

                    // The progress maximum is size minus one. The highest index posted is size
                    // minus two, and updateQuestionNumber adds one to it, so that index fills the
                    // bar. With 10 slides, index 8 gives progress 9 out of 9.
                    binding.progressIndicator.max = data.flashCardSlidesRecordList.size - 1
                    // Only course-opened content is recorded, keyed by courseId in the new entry.
                    if (!TextUtils.isEmpty(courseId) && courseId != "0") {
                        recentlyViewedContent = RecentlyViewContentCourseWise(data.title, data.type, data.conId.toLong(), data.guid, courseId.toString())
                        // The stored list is read the way HomeViewModel reads it, so earlier items stay.
                        val homeViewModel = ViewModelProvider(this).get(HomeViewModel::class.java)
                        homeViewModel.loadData("recently_viewed_course_wise")
                        recentlyViewedList = ArrayList(homeViewModel.recentlyViewedCourseWiseData.value.orEmpty())
                        recentlyViewedList?.add(0, recentlyViewedContent!!)
                        // The new entry is inserted first, so when equals matches an older copy
                        // the newest position is kept. For example, [A, B] plus B becomes [B, A,
                        // B] and then [B, A].
                        val newList = LinkedHashSet(recentlyViewedList)
                        recentlyViewedList?.clear()
                        recentlyViewedList?.addAll(newList)
                        val listdata = gson.toJson(recentlyViewedList)
                        // The whole list is stored as JSON under the same name, replacing the
                        // previous value.
                        saveListData("recently_viewed_course_wise", listdata)
                    }
                }
            } else {
               binding.placeholderLayout.loadingView.visibility = View.GONE
                binding.placeholderLayout.progressBar.stopSpinning()
                binding.placeholderLayout.progressBar.visibility = View.GONE
                binding.parentMainData.showGroup()
            }
        }
    }

    /**
     * Only logs the body of a successful time-spent reply. Failures and null bodies are ignored.
     */
    private fun logContentResponse(result: Response<ResponseSaveTimeSpent>?) {
        result?.let {
            if (it.code() == 200) {
                val data = it.body()
                if (data != null) {
                    Log.e(logTag, "onCreate: ------$data")
                }
            }
        }
    }

    /**
     * Does the same as the adapter's forward action, but logs a different analytics event.
     */
    private fun onRestartClicked(view: View){
        binding.viewPager.setCurrentItem(0)
        fetchContentDetails()
        firebaseAnalytics.logEvent("FlashCard_restart_btn_click", null)
    }

    /**
     * initValues must run before fetchContentDetails because the request reads contentId,
     * contentType and userCacheManager.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        firebaseAnalytics = FirebaseAnalytics.getInstance(this)
        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this)
        AppUtils.AnalyticsEvents.setupScreen(this)
        initValues()
        setupListeners()
        fetchContentDetails()
        binding.viewPager.registerOnPageChangeCallback(pageChangeListener)
        val gson = Gson()
        firebaseAnalytics.logEvent("FlashCard_firstScr_view", null)
        // One Gson instance is captured by the observer and reused for every content result.
        viewModel.getContentLiveData().observe(this) { result -> handleContentResponse(gson, result) }
        viewModel.getTimeSpentLiveData().observe(this) { result -> logContentResponse(result) }
        binding.ivRetry.setOnClickListener(this::onRestartClicked)
    }


    override fun onDestroy() {
        super.onDestroy()
        Log.d(logTag, "onDestroy: .............")
        binding.viewPager.unregisterOnPageChangeCallback(pageChangeListener)
    }

    /**
     * Restarts the time measurement when the activity becomes visible again, so time spent in the
     * background is not counted.
     */
    override fun onRestart() {
        super.onRestart()
        Log.d(logTag, "onRestart: ")
        startTimeMillis = System.currentTimeMillis()
    }

    /**
     * Set when the activity object is created and reset on restart, so each onStop measures time
     * from the latest start.
     */
    private var startTimeMillis = System.currentTimeMillis()

    override fun onStop() {
        super.onStop()
        Log.d(logTag, "onStop: ..................")
        val streakSDF = AppConstants.STREAK_DATE_FORMAT
        // Calculate the current time and date
        val currentTime = Date(System.currentTimeMillis())
        val streakPref = getSharedPreferences("pref_streak_cache", MODE_PRIVATE)

        val stopTimeMillis = System.currentTimeMillis()
        // For example, a start at 10:00:00.000 and a stop at 10:04:30.500 give 270500 ms.
        val timeDifferenceMillis = stopTimeMillis - startTimeMillis
        val streakDate = streakSDF.format(currentTime) ?: streakSDF.format(currentTime)
        // Integer division drops the remainder, so 270500 ms counts as 270 s toward the streak.
        val timeSpentSeconds = timeDifferenceMillis / 1000
        val streakDuration = streakPref.getLong("streak_duration", 0)

        // One observer per stop, removed once it has the check observeNetwork posts; the value held
        // from before that check is passed over.
        val networkLiveData = ConnectivityLiveData.observeNetwork(this)
        var checked = false
        // observeForever is not tied to the lifecycle, so the callback can run after the activity
        // has stopped. It works only with values captured at stop time.
        networkLiveData.observeForever(object : Observer<Boolean?> {
            override fun onChanged(connected: Boolean?) {
                if (!checked) return
                networkLiveData.removeObserver(this)
                updateStreak(timeDifferenceMillis, streakPref, streakDate, currentTime, timeSpentSeconds, streakDuration, connected)
            }
        })
        checked = true
    }


    /**
     * Does nothing unless connected is exactly true, so a null or false check sends no time and
     * leaves the streak unchanged.
     */
    private fun updateStreak(
        timeDifferenceMillis: Long, streakPref: SharedPreferences, streakDate: String?,
        currentTime: Date, timeSpentSeconds: Long, streakDuration: Long, connected: Boolean?
    ) {
        if (connected == true) {
            // Call the API to save time
            saveTimeSpent(timeDifferenceMillis) // Passing the time spent in milliseconds

            // Create a SharedPreferences editor
            val editor = streakPref.edit()

            // Get the last recorded streak date from SharedPreferences
            val lastRecordedDateStr = streakPref.getString("streak_date", streakDate)

            // The stored date defaults to today's formatted date, so on first use the same-day
            // branch runs. Any exception from here on is printed, and the remaining steps are
            // skipped.
            try {
                // Parse the last recorded date string into a Calendar object
                val lastRecordedDate = AppConstants.STREAK_DATE_FORMAT.parse(lastRecordedDateStr.toString())
                val lastRecordedCalendar = Calendar.getInstance()
                // A null parse result becomes epoch time 0, which never matches today and so
                // selects the reset branch.
                lastRecordedCalendar.timeInMillis = lastRecordedDate?.time ?: 0

                // Create a calendar for the current date
                val currentCalendar = Calendar.getInstance()
                currentCalendar.timeInMillis = currentTime.time
                editor.apply()
                // Check if the current date is the same as the last recorded date
                if (currentCalendar[Calendar.DAY_OF_MONTH] == lastRecordedCalendar[Calendar.DAY_OF_MONTH] &&
                    currentCalendar[Calendar.MONTH] == lastRecordedCalendar[Calendar.MONTH] &&
                    currentCalendar[Calendar.YEAR] == lastRecordedCalendar[Calendar.YEAR]
                ) {
                    // Same day means equal day, month and year fields in the device's default time
                    // zone.
                    editor.putString("streak_date", lastRecordedDateStr)
                    // The time spent should be update
                    val newStreakDuration = streakDuration + timeSpentSeconds
                    // Time accumulates for the day. For example, 420 s stored plus 120 s gives 540
                    // s.
                    editor.putLong("streak_duration", newStreakDuration)
                    editor.apply()
                    AppUtils.AnalyticsEvents.saveStreakData(this, lastRecordedDateStr, newStreakDuration)
                    // Integer division rounds the remaining time down. For example, 540 s leaves
                    // 60 s, shown as 1 minute, and 590 s leaves 10 s, shown as 0.
                    if (newStreakDuration < 600L) {
                        val remainingSeconds = 600L - newStreakDuration
                        AppUtils.AnalyticsEvents.showStreakRemainingMinutes(this, (remainingSeconds / 60).toInt())
                    } else {
                        // The quotient counts whole 10-minute blocks. For example, 1500 s is 25
                        // minutes, which gives 2.
                        val streakQuotient = TimeUnit.SECONDS.toMinutes(newStreakDuration).div(10)
                        if (streakQuotient != streakPref.getLong("streak_quotient", 0)) {
                            // A single session of at least 600 s reports its own block count
                            // instead of the daily one. For example, a 1260 s session reports 2.
                            if (timeSpentSeconds >= 600L) {
                                AppUtils.AnalyticsEvents.showStreakQuotient(this, TimeUnit.SECONDS.toMinutes(timeSpentSeconds) / 10)
                            } else {
                                AppUtils.AnalyticsEvents.showStreakQuotient(this, streakQuotient)
                            }
                            // Saving the quotient means the same block count is not reported twice
                            // on one day.
                            streakPref.edit().putLong("streak_quotient", streakQuotient).apply()
                        }
                        AppUtils.AnalyticsEvents.showStreakCompleted(this)
                    }
                } else {
                    // The date has changed, update the streak date and duration (reset the streak)
                    AppUtils.AnalyticsEvents.updateStreakDate(this, lastRecordedDate)
                    // On a new day the duration restarts from this session alone, for example 270
                    // s, which leaves 330 s, shown as 5 minutes.
                    editor.putString("streak_date", streakDate)
                    editor.putLong("streak_duration", timeSpentSeconds)
                    editor.apply()
                    AppUtils.AnalyticsEvents.saveStreakData(this, streakDate, timeSpentSeconds)
                    if (timeSpentSeconds < 600L) {
                        val remainingSeconds = 600L - timeSpentSeconds
                        AppUtils.AnalyticsEvents.showStreakRemainingMinutes(this, (remainingSeconds / 60).toInt())
                    } else {
                        val streakQuotient = TimeUnit.SECONDS.toMinutes(timeSpentSeconds) / 10
                        AppUtils.AnalyticsEvents.showStreakQuotient(this, streakQuotient)
                        streakPref.edit().putLong("streak_quotient", streakQuotient).apply()
                        AppUtils.AnalyticsEvents.showStreakCompleted(this)
                    }
                }
                // Runs after either branch, so the last update passed to updateStreakDate is
                // always the current time.
                AppUtils.AnalyticsEvents.updateStreakDate(this, currentTime)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }
}
