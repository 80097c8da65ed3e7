/*
 * Exposes the app's remote calls through one object whose only state is an ApiInterface. Each
 * suspend method passes its parameter map straight to one ApiInterface method and returns the
 * Response as received, so status checks, body parsing and error handling stay with the caller.
 * Two methods instead take a CommonParams, pass its map on, and return an RxJava Observable from
 * the interface. No method caches, retries or combines calls, so the calls are independent and
 * callers may issue them in any order.
 */
package com.valmerix.remote.repository

import androidx.annotation.Keep

import com.valmerix.datamodels.BannerAd
import com.valmerix.datamodels.BuyTogetherDataModel
import com.valmerix.datamodels.ChatHistoryResponse
import com.valmerix.datamodels.CommonPointsData
import com.valmerix.datamodels.CommonTest
import com.valmerix.datamodels.Content
import com.valmerix.datamodels.Course
import com.valmerix.datamodels.CourseDictionary
import com.valmerix.datamodels.CourseStats
import com.valmerix.datamodels.DiscussTest
import com.valmerix.datamodels.HomeFeedResponse
import com.valmerix.datamodels.OtherProfileBasicCountModel
import com.valmerix.datamodels.PaymentDataRazorPay
import com.valmerix.datamodels.SearchAllV1Model
import com.valmerix.datamodels.SearchAllV2Model
import com.valmerix.datamodels.StatusMessage
import com.valmerix.datamodels.SubscriptionBackgroundModel
import com.valmerix.datamodels.Test
import com.valmerix.datamodels.UserAnalyticsCount
import com.valmerix.datamodels.UserData
import com.valmerix.datamodels.payment.PaymentData
import com.valmerix.model.AnalysisK
import com.valmerix.model.OtherUsersTopResults
import com.valmerix.model.UserPointsComparison
import com.valmerix.model.TeacherCourses
import com.valmerix.model.NewContentDetails
import com.valmerix.model.OtherUserInfoNew
import com.valmerix.model.ResponseCoursesListForStatsFilter
import com.valmerix.model.ResponseNewAnalysis
import com.valmerix.model.ResponseSaveTimeSpent
import com.valmerix.model.TeacherUploadContentModel
import com.valmerix.remote.api.ApiInterface
import com.valmerix.retrofit2.CommonParams
import com.valmerix.retrofit2.CommonResponse

import io.reactivex.rxjava3.core.Observable

import java.util.ArrayList
import java.util.HashMap

import retrofit2.Response

@Keep
class MainRepository(private val apiInterface: ApiInterface) {

    /** Get Banner list  */
    suspend fun getBannerListRepo(param: HashMap<String, String>): Response<ArrayList<BannerAd>> {
        // Like every suspend method here, this must be called from a coroutine and adds no keys to
        // the map, so the caller supplies every parameter the server needs.
        return apiInterface.getLearnTabBannerAds(param)
    }

    suspend fun getCourseEnrolledRepo(param: HashMap<String, String>): Response<CourseDictionary> {
        return apiInterface.getEnrolledCourses(param)
    }

    suspend fun getUserAnalyticCountRepo(param: HashMap<String, String>): Response<UserAnalyticsCount> {
        return apiInterface.getUserAnalyticsCounts(param)
    }

    suspend fun getCourseStatsByCategoryRepo(param: HashMap<String, String>): Response<CourseStats> {
        return apiInterface.getCategoryStats(param)
    }

    /**
     * Forwards to the same interface method as getRecentlyViewedContentPRepo, so the two send the
     * same request for the same map.
     */
    suspend fun getRecentContentRepo(param: HashMap<String, String>): Response<ArrayList<Content>> {
        return apiInterface.getRecentViewedContent(param)
    }

    suspend fun getUserInfo(param: HashMap<String, String>): Response<UserData> {
        return apiInterface.getUserInfo(param)
    }

    /**
     * Forwards to contentViewed. The result is a generic CommonResponse, so the caller reads its
     * fields without a dedicated model.
     */
    suspend fun getViewedContentRepo(param: HashMap<String, String>): Response<CommonResponse> {
        return apiInterface.contentViewed(param)
    }

    suspend fun getStudyContentRepo(param: HashMap<String, String>): Response<CommonResponse> {
        return apiInterface.getUserViewedDetails(param)
    }

    /**
     * getCommonCounts and getCommonCountsNew take the same kind of map but call different
     * interface methods and parse into different models, CommonPointsData and
     * UserPointsComparison.
     */
    suspend fun getCommonCounts(param: HashMap<String, String>): Response<CommonPointsData> {
        return apiInterface.getUsersCountComparison(param)
    }

    suspend fun getCommonCountsNew(param: HashMap<String, String>): Response<UserPointsComparison> {
        return apiInterface.getUsersCountComparisonV1(param)
    }

    /**
     * Forwards to blockUserForChat and yields a StatusMessage. The method named blockUser further
     * down forwards to unblockUserForChat and yields a ChatHistoryResponse.
     */
    suspend fun getBlockUser(param: HashMap<String, String>): Response<StatusMessage> {
        return apiInterface.blockUserForChat(param)
    }

    suspend fun getCourseStatsPRepo(param: HashMap<String, String>): Response<CourseStats> {
        return apiInterface.getCourseStats(param)
    }

    suspend fun getTeacherUploadContent(param: HashMap<String, String>): Response<TeacherUploadContentModel> {
        return apiInterface.getUploadedContent(param)
    }

    suspend fun getCourseCreatedByTeacher(param: HashMap<String, String>): Response<TeacherCourses> {
        return apiInterface.getTeacherCreatedCourses(param)
    }

    suspend fun getWeakTopicsPRepo(param: HashMap<String, String>): Response<CommonResponse> {
        return apiInterface.getWeakSections(param)
    }

    /**
     * Passes the map unchanged, so the unit and rounding of any time values are set by whoever
     * builds it.
     */
    suspend fun saveTimeSpentRepo(param: HashMap<String, String>): Response<ResponseSaveTimeSpent> {
        return apiInterface.saveContentTimeSpent(param)
    }

    suspend fun getCourseListOfAttemptedTestPRepo(param: HashMap<String, String>): Response<ResponseCoursesListForStatsFilter> {
        return apiInterface.getCoursesListForStatsFilter(param)
    }

    suspend fun getTestDiscussion(param: HashMap<String, String>): Response<DiscussTest> {
        return apiInterface.getForumQuestionsWithCourseIds(param)
    }

    suspend fun getAttemptedTestsPRepo(param: HashMap<String, String>): Response<ArrayList<Test>> {
        return apiInterface.getAllTestResults(param)
    }

    suspend fun getAnalysisPRepo(param: HashMap<String, String>): Response<AnalysisK> {
        return apiInterface.getUserProfileAnalysis(param)
    }
    suspend fun getAnalysisPRepoNew(param: HashMap<String, String>): Response<ResponseNewAnalysis> {
        return apiInterface.getUserProfileAnalysisNew(param)
    }

    suspend fun getCategoriesCoursesList(param: HashMap<String, String>): Response<ArrayList<Course>> {
        return apiInterface.getCategoriesCoursesList(param)
    }

    suspend fun otherUsersTopResults(param: HashMap<String, String>): Response<OtherUsersTopResults> {
        return apiInterface.getOtherUsersTopResults(param)
    }

    suspend fun getOtherProfileBasicCountsKRepo(param: HashMap<String, String>): Response<OtherProfileBasicCountModel> {
        return apiInterface.getOtherProfileBasicCounts(param)
    }

    suspend fun getBundlesBoughtTogether(param: HashMap<String, String>): Response<BuyTogetherDataModel> {
        return apiInterface.getBundlesBoughtTogether(param)
    }

    suspend fun getRecentlyViewedContentPRepo(param: HashMap<String, String>): Response<ArrayList<Content>> {
        return apiInterface.getRecentViewedContent(param)
    }

    /**
     * The declared body type is String, so the caller must parse any structure in the reply.
     */
    suspend fun followUnFollowRepo(param: HashMap<String, String>): Response<String> {
        return apiInterface.followUnfollow(param)
    }

    suspend fun getCommonTests(param: HashMap<String, String>): Response<ArrayList<CommonTest>> {
        return apiInterface.getMyCommonTestsWithUser(param)
    }

    suspend fun blockUser(param: HashMap<String, String>): Response<ChatHistoryResponse> {
        return apiInterface.unblockUserForChat(param)
    }

    /**
     * The payment methods only pass their maps on. They keep no transaction state, so the caller
     * owns the order of these calls.
     */
    suspend fun paySubscriptionWithRazorPay(param: HashMap<String, String>): Response<PaymentDataRazorPay> {
        return apiInterface.subscribeWithRazorPay(param)
    }

    suspend fun getPayUBizTransactiondata(param: HashMap<String, String>): Response<PaymentData> {
        return apiInterface.getPayUBizTransactionData(param)
    }

    suspend fun subscriptionPayUBizBackground(param: HashMap<String, String>): Response<SubscriptionBackgroundModel> {
        return apiInterface.updatePayUBizSubscriptionBackground(param)
    }

    suspend fun getUserTimelineRepo(param: HashMap<String, String>): Response<HomeFeedResponse> {
        return apiInterface.getUserProfileTimeline(param)
    }

    suspend fun getContentPage(param: HashMap<String, String>): Response<NewContentDetails> {
        return apiInterface.getContentDetails(param)
    }

    suspend fun getOtherUserInfo(param: HashMap<String, String>): Response<OtherUserInfoNew> {
        return apiInterface.getOtherProfileBasicData(param)
    }

    /**
     * Unlike the suspend methods, this returns an Observable, so the caller chooses schedulers and
     * subscribes. CommonParams.map is read once, when this method is called.
     */
    fun getQuestionSearchResult(commonParams: CommonParams): Observable<SearchAllV1Model> {
        return apiInterface.searchAllV1(commonParams.map)
    }

    /**
     * Same shape as getQuestionSearchResult, but it calls searchAllV2 and parses into
     * SearchAllV2Model.
     */
    fun getQuestionSearchResult2(commonParams: CommonParams): Observable<SearchAllV2Model> {
        return apiInterface.searchAllV2(commonParams.map)
    }
}
