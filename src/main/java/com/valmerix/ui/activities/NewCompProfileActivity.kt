/*
 * Loads another user's public profile and its lists through CommonViewModel and lets the viewer
 * follow, block, unblock, share or report that user. onCreate reads user_id, wires the buttons and
 * recycler views, and registers the LiveData observers and view-more handlers before loadProfile
 * starts the six requests. The list observers return early on a null response or body; the two
 * course sections get a new adapter per response, while uploaded content, rated posts and top
 * results go to fixed adapters through submitList. Results of follow, block and unblock each call
 * getOtherUserInfo again, so the header and chatAllowed show what the server now holds. The four
 * expanded flags keep each list's preview or full state between clicks.
 */
package com.valmerix.ui.activities

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.PopupMenu
import androidx.activity.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.preference.PreferenceManager
import androidx.recyclerview.widget.LinearLayoutManager
import com.valmerix.R
import com.valmerix.adapter.CourseCardAdapter
import com.valmerix.adapter.CourseSummaryAdapter
import com.valmerix.adapter.UserResultsAdapter
import com.valmerix.adapterk.CourseItemAdapter
import com.valmerix.adapterk.FeedAdapter
import com.valmerix.adapterk.TestResultAdapter
import com.valmerix.customViews.LoadingDialog
import com.valmerix.databinding.ActivityNewCompProfileBinding
import com.valmerix.databinding.DialogReportUserBinding
import com.valmerix.datamodels.StatusMessage
import com.valmerix.datamodels.Course
import com.valmerix.datamodels.Feed
import com.valmerix.model.OtherUsersTopResultsItem
import com.valmerix.model.UploadedTeachcontent
import com.valmerix.retrofit2.APIError
import com.valmerix.retrofit2.CommonParams
import com.valmerix.retrofit2.ResponseResolver
import com.valmerix.retrofit2.RestClient
import com.valmerix.util.ActivityNavigator
import com.valmerix.util.AppUtils
import com.valmerix.util.UserSessionStore
import com.valmerix.viewholderk.CommonViewModel
import com.squareup.picasso.Picasso
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.coroutines.launch

/**
 * Profile of the user given by the "user_id" extra: enrolled and created courses, uploaded content,
 * five-star rated posts, top test results and the discussion timeline. Every list starts as a
 * preview; its "view more" label switches between the preview and the whole list.
 */
@AndroidEntryPoint
class NewCompProfileActivity : Hilt_NewCompProfileActivity<CommonViewModel, ActivityNewCompProfileBinding>() {

    /**
     * Scoped to this activity by viewModels(), so its LiveData outlives configuration changes
     * along with the activity's ViewModelStore.
     */
    private val viewModel: CommonViewModel by viewModels()

    var userId: String? = null
    var userName: String? = null
    /**
     * Filled by the profile observer; it decides whether the block menu item reads block or
     * unblock and which of the two requests is sent.
     */
    private var chatAllowed = false

    var enrolledCourses: ArrayList<Course>? = null
    var enrolledCoursesAdapter: CourseCardAdapter? = null
    var teacherCoursesAdapter: CourseSummaryAdapter? = null
    var teacherCourses: List<UploadedTeachcontent> = ArrayList()
    /**
     * Rows with null content are ignored on click; others open their link through
     * onTeacherContentClick.
     */
    val teacherUploadedContentAdapter = CourseItemAdapter { content, position ->
        content?.let { onTeacherContentClick(it, position) }
    }
    var ratedFiveStarFeeds: List<Feed>? = null
    val ratedFiveStarContentAdapter = FeedAdapter { feed, position -> onRatedFiveStarContentClick(feed, position) }
    var topResults: List<OtherUsersTopResultsItem>? = null
    /**
     * As with the content adapter, null items are dropped before onTestItemClicked.
     */
    val topScoringAdapter = TestResultAdapter { item, position -> item?.let { onTestItemClicked(it, position) } }
    var discussionFeeds: ArrayList<Feed>? = null
    var disTimeLineAdapter: UserResultsAdapter? = null

    /**
     * All four start false, meaning preview; each view-more click flips its own flag.
     */
    private var enrolledExpanded = false
    private var teacherExpanded = false
    private var ratedExpanded = false
    private var topResultsExpanded = false

    override fun createBinding() = ActivityNewCompProfileBinding.inflate(layoutInflater)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        // A missing extra leaves userId null, and it is then sent as null in every request built
        // below.
        userId = intent?.extras?.getString("user_id")
        binding.ivBack.setOnClickListener { finish() }
        // The follow result is observed in observeProfile, which reloads the profile so the button
        // text and counts change.
        binding.tvFollow.setOnClickListener { viewModel.followUnFollowVm(peopleParams().map) }
        binding.tvReport.setOnClickListener { showReportDialog() }
        binding.ivMore.setOnClickListener { showMenu(it) }
        binding.rvEnrolledCourses.layoutManager = LinearLayoutManager(this)
        binding.rvTeacherCourses.layoutManager = LinearLayoutManager(this)
        binding.rvTeacherUploadedContent.layoutManager = LinearLayoutManager(this)
        binding.rvTeacherUploadedContent.adapter = teacherUploadedContentAdapter
        binding.rvRatedFeeds.layoutManager = LinearLayoutManager(this)
        binding.rvRatedFeeds.adapter = ratedFiveStarContentAdapter
        binding.rvTopResults.layoutManager = LinearLayoutManager(this)
        binding.rvTopResults.adapter = topScoringAdapter
        binding.rvDiscussions.layoutManager = LinearLayoutManager(this)
        binding.rvDisTimeLine.layoutManager = LinearLayoutManager(this)
        // Observers are attached before loadProfile fires its requests, so each section has a
        // listener in place before data can arrive.
        observeProfile()
        setupViewMore()
        loadProfile()
    }

    /**
     * The profile read and follow requests send the user under the PeopleUserId key, unlike the
     * list requests, which use userId.
     */
    private fun peopleParams() = CommonParams.Builder().add("apiKey", "YOUR_API_KEY")
        .add("token", UserSessionStore(this).getToken()).add("PeopleUserId", userId).build()

    /** The overflow menu: share, block or unblock (as the profile's chatAllowed says), report; no chat request exists. */
    private fun showMenu(anchor: View) {
        val popup = PopupMenu(this, anchor)
        popup.menuInflater.inflate(R.menu.menu_profile, popup.menu)
        popup.menu.removeItem(R.id.action_message)
        // With chatAllowed true the item offers block; with false or an unread profile it offers
        // unblock.
        popup.menu.findItem(R.id.action_block).setTitle(if (chatAllowed) R.string.block else R.string.unblock)
        popup.setOnMenuItemClickListener { item ->
            when (item.itemId) {
                R.id.action_share -> shareProfile()
                R.id.action_block -> {
                    // The receiver key is spelled RecieverId here, and the server's field name has
                    // to match it.
                    val params = CommonParams.Builder().add("token", UserSessionStore(this).getToken())
                        .add("apiKey", "YOUR_API_KEY").add("RecieverId", userId).build()
                    if (chatAllowed) viewModel.blockUser(params.map) else viewModel.unblockUser(params.map)
                }
                R.id.action_report -> showReportDialog()
            }
            // Returning true marks every click as handled, including ids not listed above.
            true
        }
        popup.show()
    }

    /** Asks CreateWebUrl for this profile's link (type 6, linkType 23) and offers it to the share sheet. */
    private fun shareProfile() {
        val session = UserSessionStore(this)
        val prefs = PreferenceManager.getDefaultSharedPreferences(this)
        // catId and catName default to the string "0" when none is saved, as in the other screens
        // that read them.
        val params = CommonParams.Builder().add("token", session.getToken()).add("apiKey", "YOUR_API_KEY")
            .add("Id", userId).add("type", 6).add("userId", session.userId)
            .add("catId", prefs.getString("catId", "0")).add("catName", prefs.getString("catName", "0"))
            .add("linkType", 23).build()
        RestClient.getNewApiInterface().createWebUrl(params.map)
            .enqueue(object : ResponseResolver<StatusMessage>(this, true, true, "CreateWebUrl", params.toString()) {
                override fun success(statusMessage: StatusMessage?) {
                    // A null message or an empty url shows a toast and offers nothing to share.
                    if (TextUtils.isEmpty(statusMessage?.url)) {
                        Toast.makeText(this@NewCompProfileActivity, R.string.something_went_wrong, Toast.LENGTH_LONG).show()
                        return
                    }
                    // The link goes out as plain text, and the chooser lets the user pick the
                    // receiving app.
                    val send = Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, statusMessage?.url)
                    startActivity(Intent.createChooser(send, getString(R.string.share_profile)))
                }

                override fun failure(error: APIError?) {
                }
            })
    }

    /** Report this user with a comment (SaveReportUser); a blank comment leaves the dialog open. */
    private fun showReportDialog() {
        val report = DialogReportUserBinding.inflate(layoutInflater)
        val dialog = AlertDialog.Builder(this).setView(report.root).setCancelable(true).create()
        report.tvCancel.setOnClickListener { dialog.dismiss() }
        report.tvSubmit.setOnClickListener {
            // Trimming means a comment of only spaces counts as empty and nothing is sent.
            val comment = report.etComment.text.toString().trim()
            if (comment.isNotEmpty()) {
                // The dialog closes before the request, so the success toast appears after it is
                // gone.
                dialog.dismiss()
                val params = CommonParams.Builder().add("token", UserSessionStore(this).getToken())
                    .add("apiKey", "YOUR_API_KEY").add("userId", userId).add("comment", comment).build()
                RestClient.getNewApiInterface().reportUser(params.map)
                    .enqueue(object : ResponseResolver<StatusMessage>(this, true, true, "SaveReportUser", params.toString()) {
                        override fun success(statusMessage: StatusMessage?) {
                            Toast.makeText(this@NewCompProfileActivity, "You have reported this user successfully", Toast.LENGTH_LONG).show()
                        }

                        override fun failure(error: APIError?) {
                        }
                    })
            }
        }
        dialog.show()
    }

    private fun loadProfile() {
        // The token is read once and shared by the five list requests.
        val token = UserSessionStore(this).getToken()
        // The profile header comes from this request; the five below fill the list sections.
        viewModel.getOtherUserInfo(peopleParams().map)
        val params = CommonParams.Builder().add("apiKey", "YOUR_API_KEY")
            .add("token", token).add("userId", userId).build()
        viewModel.getEnrolledCourse(params.map)
        viewModel.getCourseCreatedByTeacherVm(params.map)
        viewModel.getUploadedContentByTeacher(params.map)
        viewModel.otherUsersTopResults(params.map)
        viewModel.getUserTimeline(params.map)
    }

    private fun observeProfile() {
        viewModel.profileDataLiveData.observe(this) { response ->
            val info = response?.body() ?: return@observe
            userName = info.name
            // A null chatAllowed counts as false.
            chatAllowed = info.chatAllowed == true
            binding.tvUserName.text = info.name
            binding.tvAbout.text = info.about
            // Missing counts show as 0 rather than blank.
            binding.tvFollowers.text = (info.followers ?: 0).toString()
            binding.tvFollowing.text = (info.following ?: 0).toString()
            binding.tvFollow.setText(if (info.isFollowing == true) R.string.following else R.string.follow)
            if (!TextUtils.isEmpty(info.sImage)) {
                // Each occurrence of http: becomes https: before Picasso loads it, and the
                // placeholder shows until the image arrives.
                Picasso.get().load(info.sImage!!.replace("http:", "https:"))
                    .placeholder(R.mipmap.user_icon_placeholder).into(binding.ivProfileImage)
            }
        }
        // after a follow or unfollow the profile is read again, with its new counts
        viewModel.followUnFollowLiveData.observe(this) { viewModel.getOtherUserInfo(peopleParams().map) }
        // after a block or unblock too, with the chatAllowed the server now keeps
        viewModel.statusMessageLiveData.observe(this) { response ->
            if (response?.body()?.status == 200) Toast.makeText(this, R.string.profile_blocked, Toast.LENGTH_LONG).show()
            // The profile is reloaded whatever the status, and the toast shows only for status
            // 200.
            viewModel.getOtherUserInfo(peopleParams().map)
        }
        viewModel.chatHistoryLiveData.observe(this) { response ->
            if (response?.isSuccessful == true) Toast.makeText(this, R.string.profile_unblocked, Toast.LENGTH_LONG).show()
            // As above, the profile is reloaded whether or not the toast was shown.
            viewModel.getOtherUserInfo(peopleParams().map)
        }
        viewModel.getEnrolledCourseLiveData.observe(this) { response ->
            val courses = response?.body()?.purchasedCourses ?: return@observe
            enrolledCourses = courses
            enrolledCoursesAdapter = CourseCardAdapter(this, true, courses) { _, pos ->
                ActivityNavigator.openCourse(this, courses[pos].courseId)
            }
            // e.g. 8 courses show 5 with the label visible; 5 or fewer show all and hide it.
            enrolledCoursesAdapter?.setCount(minOf(5, courses.size))
            binding.rvEnrolledCourses.adapter = enrolledCoursesAdapter
            // The label is shown only when there are more than five courses to reveal.
            binding.tvViewMoreEnrolledCourses.visibility = if (courses.size > 5) View.VISIBLE else View.GONE
        }
        viewModel.courseCreatedByTeacherLiveData.observe(this) { response ->
            val courses = response?.body()?.allCourses ?: return@observe
            // Clicks index this response's list, and couId is turned into the string id openCourse
            // takes.
            teacherCoursesAdapter = CourseSummaryAdapter(this, courses) { _, pos ->
                ActivityNavigator.openCourse(this, courses[pos].couId.toString())
            }
            // The preview holds at most five, and no view-more visibility is set in this observer.
            teacherCoursesAdapter?.setCount(minOf(5, courses.size))
            binding.rvTeacherCourses.adapter = teacherCoursesAdapter
        }
        viewModel.uploadedContentLiveData.observe(this) { response ->
            teacherCourses = response?.body()?.list ?: return@observe
            // e.g. 4 items show 3 with the label visible; 3 or fewer hide the label.
            teacherUploadedContentAdapter.submitList(teacherCourses.take(3))
            binding.tvViewMoreTeacherCourses.visibility = if (teacherCourses.size > 3) View.VISIBLE else View.GONE
        }
        viewModel.otherUsersTopResultsLiveData.observe(this) { response ->
            topResults = response?.body() ?: return@observe
            // Same rule as uploaded content: at most three shown, label only when more exist.
            topScoringAdapter.submitList(topResults?.take(3))
            binding.tvViewMoreTopResults.visibility = if ((topResults?.size ?: 0) > 3) View.VISIBLE else View.GONE
        }
        viewModel.userTimelineLiveData.observe(this) { response ->
            val feeds = response?.body()?.feedList ?: return@observe
            discussionFeeds = feeds
            // The whole timeline is kept as discussions, and the rated list keeps only feeds whose
            // rating string equals "5".
            ratedFiveStarFeeds = feeds.filter { it.rating == "5" }
            ratedFiveStarContentAdapter.submitList(ratedFiveStarFeeds?.take(5))
            // The rated label uses the filtered count, while the discussions label below uses the
            // full timeline count.
            binding.tvViewMoreRatedFeeds.visibility = if ((ratedFiveStarFeeds?.size ?: 0) > 5) View.VISIBLE else View.GONE
            binding.tvViewMoreDiscussions.visibility = if (feeds.size > 5) View.VISIBLE else View.GONE
            // Runs in lifecycleScope, so it is cancelled if the activity is destroyed first.
            lifecycleScope.launch { showUserResultsDelayed() }
        }
    }

    /**
     * Each label shows the loading dialog and switches its list between preview and whole list; the
     * delayed helpers dismiss the dialog once the list is redrawn.
     */
    private fun setupViewMore() {
        binding.tvViewMoreEnrolledCourses.setOnClickListener {
            LoadingDialog.show(this)
            // The flag flips before launch, so the coroutine reads the new state: the first click
            // expands, the second returns to the preview.
            enrolledExpanded = !enrolledExpanded
            lifecycleScope.launch { if (enrolledExpanded) showAllEnrolledCourses() else showEnrolledCoursesPreview() }
        }
        binding.tvViewMoreTeacherCourses.setOnClickListener {
            LoadingDialog.show(this)
            teacherExpanded = !teacherExpanded
            lifecycleScope.launch {
                // The teacher list also runs a delayed step after its show call in both
                // directions.
                if (teacherExpanded) {
                    showAllTeacherCourses()
                    collapseTeacherCoursesDelayed()
                } else {
                    showTeacherCoursesPreview()
                    expandTeacherCoursesDelayed()
                }
            }
        }
        binding.tvViewMoreRatedFeeds.setOnClickListener {
            LoadingDialog.show(this)
            ratedExpanded = !ratedExpanded
            lifecycleScope.launch { if (ratedExpanded) showAllRatedFeeds() else showRatedFeedsPreview() }
        }
        binding.tvViewMoreTopResults.setOnClickListener {
            LoadingDialog.show(this)
            topResultsExpanded = !topResultsExpanded
            lifecycleScope.launch { if (topResultsExpanded) showAllTopResults() else showTopResultsPreview() }
        }
        binding.tvViewMoreDiscussions.setOnClickListener {
            // Discussions have no flag, so every click shows the whole list again.
            LoadingDialog.show(this)
            lifecycleScope.launch { showAllDiscussionFeeds() }
        }
        binding.tvViewMoreDisTimeLine.setOnClickListener {
            LoadingDialog.show(this)
            lifecycleScope.launch { showUserResultsDelayed() }
        }
    }

    fun onCourseItemClicked(feed: Feed, position: Int) {
        // A link takes priority over the forum id; with both empty, the click does nothing.
        if (!TextUtils.isEmpty(feed.link)) {
            AppUtils.openLink(Uri.parse(feed.link), this)
        } else if (!TextUtils.isEmpty(feed.fId)) {
            ActivityNavigator.openForumQuestion(this, feed.fId, false)
        }
    }

    fun onTeacherContentClick(content: UploadedTeachcontent, position: Int) {
        // Content without a link does nothing on click.
        if (!TextUtils.isEmpty(content.link)) {
            AppUtils.openLink(Uri.parse(content.link), this)
        }
    }

    fun onTestItemClicked(item: OtherUsersTopResultsItem, position: Int) {
        // The last argument is always "0" from this screen.
        ActivityNavigator.openTestInstructions(this, item.id, item.guid, "0")
    }
}
