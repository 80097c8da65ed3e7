/*
 * Bridges screens to a MainRepository: each public method starts a coroutine in viewModelScope,
 * passes the caller's string map to one repository call, and stores the returned Retrofit Response
 * in a LiveData field that the UI observes. The fields are the only shared state, and each keeps
 * just the latest response, so observers that attach later still receive it. Observers get the
 * whole Response, error statuses included, and must check it themselves. No call order is needed,
 * and the coroutines stop when the ViewModel is cleared.
 */
package com.valmerix.viewholderk

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.valmerix.datamodels.ChatHistoryResponse
import com.valmerix.datamodels.CommonPointsData
import com.valmerix.datamodels.CommonTest
import com.valmerix.datamodels.Course
import com.valmerix.datamodels.CourseDictionary
import com.valmerix.datamodels.HomeFeedResponse
import com.valmerix.datamodels.OtherProfileBasicCountModel
import com.valmerix.datamodels.StatusMessage
import com.valmerix.datamodels.UserData
import com.valmerix.model.OtherUserInfoNew
import com.valmerix.model.OtherUsersTopResults
import com.valmerix.model.TeacherCourses
import com.valmerix.model.TeacherUploadContentModel
import com.valmerix.model.UserPointsComparison
import com.valmerix.remote.repository.MainRepository
import kotlinx.coroutines.launch
import retrofit2.Response

class CommonViewModel(private val repository: MainRepository) : ViewModel() {

    /**
     * Each field is written only by the methods below, on viewModelScope's main dispatcher, so
     * plain value assignment is used instead of postValue.
     */
    val profileDataLiveData = MutableLiveData<Response<OtherUserInfoNew>>()
    val userInfoLiveData = MutableLiveData<Response<UserData>>()
    val courseCreatedByTeacherLiveData = MutableLiveData<Response<TeacherCourses>>()
    val statusMessageLiveData = MutableLiveData<Response<StatusMessage>>()
    val chatHistoryLiveData = MutableLiveData<Response<ChatHistoryResponse>>()
    val commonTestsLiveData = MutableLiveData<Response<ArrayList<CommonTest>>>()
    val otherUsersTopResultsLiveData = MutableLiveData<Response<OtherUsersTopResults>>()
    val getEnrolledCourseLiveData = MutableLiveData<Response<CourseDictionary>>()
    val commonPointsLiveData = MutableLiveData<Response<CommonPointsData>>()
    val commonCountsLiveData = MutableLiveData<Response<UserPointsComparison>>()
    /**
     * This field and the next share one type; both are filled only by
     * getOtherProfileBasicCountsVm.
     */
    val getOtherProfileBasicCountsLiveData = MutableLiveData<Response<OtherProfileBasicCountModel>>()
    val otherProfileCountsKLiveData = MutableLiveData<Response<OtherProfileBasicCountModel>>()
    /**
     * The follow/unfollow result is kept as a raw String body, not a parsed model.
     */
    val followUnFollowLiveData = MutableLiveData<Response<String>>()
    val userTimelineLiveData = MutableLiveData<Response<HomeFeedResponse>>()
    val coursesLiveData = MutableLiveData<Response<ArrayList<Course>>>()
    val uploadedContentLiveData = MutableLiveData<Response<TeacherUploadContentModel>>()

    /**
     * Every method returns the Job from launch, so a caller can cancel or join it. If a method is
     * called twice before the first reply arrives, the reply that completes last overwrites the
     * field.
     */
    fun getUserInfo(map: HashMap<String, String>) = viewModelScope.launch {
        userInfoLiveData.value = repository.getUserInfo(map)
    }

    fun getEnrolledCourse(map: HashMap<String, String>) = viewModelScope.launch {
        getEnrolledCourseLiveData.value = repository.getCourseEnrolledRepo(map)
    }

    /**
     * The block result goes to statusMessageLiveData, which no other method writes.
     */
    fun blockUser(map: HashMap<String, String>) = viewModelScope.launch {
        statusMessageLiveData.value = repository.getBlockUser(map)
    }

    fun followUnFollowVm(map: HashMap<String, String>) = viewModelScope.launch {
        followUnFollowLiveData.value = repository.followUnFollowRepo(map)
    }

    fun getCategoriesCoursesList(map: HashMap<String, String>) = viewModelScope.launch {
        coursesLiveData.value = repository.getCategoriesCoursesList(map)
    }

    /**
     * This fills commonPointsLiveData, while getCommonCountsNewVm fills commonCountsLiveData, so
     * each screen must observe the field that matches the method it calls.
     */
    fun getCommonCounts(map: HashMap<String, String>) = viewModelScope.launch {
        commonPointsLiveData.value = repository.getCommonCounts(map)
    }

    fun getCommonCountsNewVm(map: HashMap<String, String>) = viewModelScope.launch {
        commonCountsLiveData.value = repository.getCommonCountsNew(map)
    }

    fun getCommonTests(map: HashMap<String, String>) = viewModelScope.launch {
        commonTestsLiveData.value = repository.getCommonTests(map)
    }

    fun getCourseCreatedByTeacherVm(map: HashMap<String, String>) = viewModelScope.launch {
        courseCreatedByTeacherLiveData.value = repository.getCourseCreatedByTeacher(map)
    }

    fun getOtherUserInfo(map: HashMap<String, String>) = viewModelScope.launch {
        profileDataLiveData.value = repository.getOtherUserInfo(map)
    }

    fun getUploadedContentByTeacher(map: HashMap<String, String>) = viewModelScope.launch {
        uploadedContentLiveData.value = repository.getTeacherUploadContent(map)
    }

    fun getUserTimeline(map: HashMap<String, String>) = viewModelScope.launch {
        userTimelineLiveData.value = repository.getUserTimelineRepo(map)
    }

    fun otherUsersTopResults(map: HashMap<String, String>) = viewModelScope.launch {
        otherUsersTopResultsLiveData.value = repository.otherUsersTopResults(map)
    }

    fun unblockUser(map: HashMap<String, String>) = viewModelScope.launch {
        chatHistoryLiveData.value = repository.blockUser(map)
    }

    // Fills both basic-count live data sets, each from its own request
    fun getOtherProfileBasicCountsVm(map: HashMap<String, String>) {
        // The two coroutines run independently, so either field may update first, and a failure in
        // one does not stop the other.
        viewModelScope.launch {
            otherProfileCountsKLiveData.value = repository.getOtherProfileBasicCountsKRepo(map)
        }
        viewModelScope.launch {
            getOtherProfileBasicCountsLiveData.value = repository.getOtherProfileBasicCountsKRepo(map)
        }
    }
}
