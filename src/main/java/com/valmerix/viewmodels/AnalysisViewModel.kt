/*
 * Holds the results of the analysis and statistics screens' network requests, one LiveData per
 * request. Each fetch method starts a coroutine in viewModelScope, passes its query map unchanged
 * to the matching MainRepository call, and stores the Retrofit Response in its own LiveData for
 * the UI to observe. No holder shares data with another, so the fetch methods may be called in any
 * order. When the ViewModel is cleared, every holder is set back to null and the page counter to
 * zero.
 */
package com.valmerix.viewmodels

import android.util.Log
import androidx.annotation.Keep
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.valmerix.datamodels.BannerAd
import com.valmerix.datamodels.Content
import com.valmerix.datamodels.CourseDictionary
import com.valmerix.datamodels.CourseStats
import com.valmerix.datamodels.OtherProfileBasicCountModel
import com.valmerix.datamodels.Test
import com.valmerix.datamodels.UserAnalyticsCount
import com.valmerix.model.AnalysisK
import com.valmerix.model.ResponseCoursesListForStatsFilter
import com.valmerix.model.ResponseNewAnalysis
import com.valmerix.remote.repository.MainRepository
import com.valmerix.retrofit2.CommonResponse
import kotlinx.coroutines.launch
import retrofit2.Response

/**
 * Keep tells code shrinking to leave this class and its name in place; the constructor takes a
 * MainRepository, so instances have to come from a ViewModelProvider factory.
 */
@Keep
class AnalysisViewModel(private val mainRepository: MainRepository) : ViewModel() {
    /**
     * Each holder below starts as null and keeps the last Response assigned to it, whether that
     * response is a success or an error, until the next call or onCleared replaces it.
     */
    val getCourseListOfAttemptedTestLiveData =
        MutableLiveData<Response<ResponseCoursesListForStatsFilter>>()
    /**
     * Public paging counter that other code may read and change; this class only sets it back to 0
     * in onCleared.
     */
    var page = 0
    fun getCourseListOfAttemptedTestViewModel(map: HashMap<String, String>) {
        // viewModelScope is cancelled when the ViewModel is cleared, so a request still running at
        // that point never writes its result.
        viewModelScope.launch {
            // Setting value has to happen on the main thread; viewModelScope runs on the main
            // dispatcher, so the assignment is allowed after the repository call returns. If two
            // calls overlap, the holder keeps whichever response arrives last.
            getCourseListOfAttemptedTestLiveData.value =
                mainRepository.getCourseListOfAttemptedTestPRepo(map)
        }
    }

    val getAnalysisLiveData = MutableLiveData<Response<AnalysisK>>()
    fun getAnalysisViewModel(map: HashMap<String, String>) {
        viewModelScope.launch {
            getAnalysisLiveData.value = mainRepository.getAnalysisPRepo(map)
        }
    }
    val getAnalyticCountLiveData = MutableLiveData<Response<UserAnalyticsCount>>()
    fun getAnalticCountViewModel(map: HashMap<String, String>) {
        viewModelScope.launch {
            getAnalyticCountLiveData.value = mainRepository.getUserAnalyticCountRepo(map)
        }
    }

    val getAnalysisNewLiveData = MutableLiveData<Response<ResponseNewAnalysis>>()
    fun getAnalysisViewModelNew(map: HashMap<String, String>) {
        viewModelScope.launch {
            getAnalysisNewLiveData.value = mainRepository.getAnalysisPRepoNew(map)
        }
    }

    val getRecentStudyActLiveData = MutableLiveData<Response<ArrayList<Content>>>()
    fun getRecentStudyActVm(map: HashMap<String, String>) {
        viewModelScope.launch {
            getRecentStudyActLiveData.value = mainRepository.getRecentContentRepo(map)
        }
    }

    val getCourseStatsLiveData = MutableLiveData<Response<CourseStats>>()
    fun getCourseStatsViewModel(map: HashMap<String, String>) {
        viewModelScope.launch {
            getCourseStatsLiveData.value =
                mainRepository.getCourseStatsPRepo(map)
        }
    }
    val getCourseStatsByCategoryLiveData = MutableLiveData<Response<CourseStats>>()
    fun getCourseStatsByCategoryViewModel(map: HashMap<String, String>) {
        viewModelScope.launch {
            getCourseStatsByCategoryLiveData.value =
                mainRepository.getCourseStatsByCategoryRepo(map)
        }
    }
    val getWeakTopicsLiveData = MutableLiveData<Response<CommonResponse>>()
    fun getWeakTopicsPViewModel(map: HashMap<String, String>) {
        viewModelScope.launch {
            // Setting null first reaches active observers at once, before the request starts, so
            // they can clear old weak topics before the new response arrives; observers must
            // accept a null value.
            getWeakTopicsLiveData.value = null
            getWeakTopicsLiveData.value =
                mainRepository.getWeakTopicsPRepo(map)
        }
    }
    val getRecentlyViewedContentLiveData = MutableLiveData<Response<ArrayList<Content>>>()
    fun getRecentlyViewedContentVm(map: HashMap<String, String>) {
        viewModelScope.launch {
            getRecentlyViewedContentLiveData.value =
                mainRepository.getRecentlyViewedContentPRepo(map)
        }
    }
    val getAttemptesTestLiveData = MutableLiveData<Response<ArrayList<Test>>>()
    fun getAttemptTestVm(map: HashMap<String, String>) {
        viewModelScope.launch {
            getAttemptesTestLiveData.value = mainRepository.getAttemptedTestsPRepo(map)
        }
    }
    /**
     * Filled only by getOtherProfileBasicCountsVm, with the counts from the repository's
     * other-profile request.
     */
    val getOtherProfileBasicCountsLiveData =
        MutableLiveData<Response<OtherProfileBasicCountModel>>()

    fun getOtherProfileBasicCountsVm(map: HashMap<String, String>) {
        viewModelScope.launch {
            getOtherProfileBasicCountsLiveData.value =
                mainRepository.getOtherProfileBasicCountsKRepo(map)
        }
    }

    val getEnrolledCourseLiveData = MutableLiveData<Response<CourseDictionary>>()

    fun getEnrolledCourse(map: HashMap<String, String>) {
        viewModelScope.launch {
            getEnrolledCourseLiveData.value = mainRepository.getCourseEnrolledRepo(map)
        }
    }

    val getViewContetLiveData = MutableLiveData<Response<CommonResponse>>()

    fun getViewedContentVm(map: HashMap<String, String>) {
        viewModelScope.launch {
            getViewContetLiveData.value = mainRepository.getViewedContentRepo(map)
        }
    }

    val getBannersListLiveData =
        MutableLiveData<Response<ArrayList<BannerAd>>>()

    fun getBannerListVm(map: HashMap<String, String>) {
        viewModelScope.launch {
            getBannersListLiveData.value = mainRepository.getBannerListRepo(map)
        }
    }

    val getStudyContentLiveData = MutableLiveData<Response<CommonResponse>>()

    fun getStudyContentVm(map: HashMap<String, String>) {
        viewModelScope.launch {
            getStudyContentLiveData.value = mainRepository.getStudyContentRepo(map)
        }
    }

    /**
     * Runs once when the owning scope is finished for good, after which no fetch method should be
     * called.
     */
    override fun onCleared() {
        super.onCleared()
        Log.d("ANALYSIS_VIEWMODEL", "onCleared:=====7887886886768 ")
        // Sets paging back to the first value, in case this instance is read again after clearing.
        page = 0
        // postValue only schedules the null on the main thread and does not set it at once;
        // because onCleared runs on the main thread, observers still attached get null shortly
        // after this method returns.
        getCourseListOfAttemptedTestLiveData.postValue(null)
        getAnalysisLiveData.postValue(null)
        getAnalyticCountLiveData.postValue(null)
        getAnalysisNewLiveData.postValue(null)
        getRecentStudyActLiveData.postValue(null)
        getCourseStatsLiveData.postValue(null)
        getCourseStatsByCategoryLiveData.postValue(null)
        getWeakTopicsLiveData.postValue(null)
        getRecentlyViewedContentLiveData.postValue(null)
        getAttemptesTestLiveData.postValue(null)
        getOtherProfileBasicCountsLiveData.postValue(null)
        getEnrolledCourseLiveData.postValue(null)
        getViewContetLiveData.postValue(null)
        getBannersListLiveData.postValue(null)
        getStudyContentLiveData.postValue(null)
    }
}
