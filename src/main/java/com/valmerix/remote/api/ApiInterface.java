/*
 * Declares the Retrofit endpoints called from Kotlin coroutines. Each method posts a form-encoded
 * body built from the map's entries to a path resolved against the Retrofit base URL. Most take a
 * trailing Continuation and return Object, the shape Retrofit treats as a suspend function whose
 * result arrives as a Response, which carries status and body without throwing on non-2xx codes,
 * so callers must check it themselves. Two search methods return RxJava 3 Observables instead, and
 * one call returns its Response directly. Several paths are shared with ApiInterfaceWithRxJava,
 * sometimes decoded into different models.
 */
package com.valmerix.remote.api;

import com.valmerix.datamodels.BannerAd;
import com.valmerix.datamodels.BuyTogetherDataModel;
import com.valmerix.datamodels.ChatHistoryResponse;
import com.valmerix.datamodels.CommonPointsData;
import com.valmerix.datamodels.CommonTest;
import com.valmerix.datamodels.Content;
import com.valmerix.datamodels.Course;
import com.valmerix.datamodels.CourseDictionary;
import com.valmerix.datamodels.CourseStats;
import com.valmerix.datamodels.DiscussTest;
import com.valmerix.datamodels.HomeFeedResponse;
import com.valmerix.datamodels.OtherProfileBasicCountModel;
import com.valmerix.datamodels.PaymentDataRazorPay;
import com.valmerix.datamodels.SearchAllV1Model;
import com.valmerix.datamodels.SearchAllV2Model;
import com.valmerix.datamodels.StatusMessage;
import com.valmerix.datamodels.SubscriptionBackgroundModel;
import com.valmerix.datamodels.Test;
import com.valmerix.datamodels.UserAnalyticsCount;
import com.valmerix.datamodels.UserData;
import com.valmerix.datamodels.payment.PaymentData;
import com.valmerix.model.AnalysisK;
import com.valmerix.model.NewContentDetails;
import com.valmerix.model.OtherUserInfoNew;
import com.valmerix.model.OtherUsersTopResults;
import com.valmerix.model.ResponseCoursesListForStatsFilter;
import com.valmerix.model.ResponseNewAnalysis;
import com.valmerix.model.ResponseSaveTimeSpent;
import com.valmerix.model.TeacherCourses;
import com.valmerix.model.TeacherUploadContentModel;
import com.valmerix.model.UserPointsComparison;
import com.valmerix.retrofit2.CommonResponse;

import java.util.ArrayList;
import java.util.HashMap;

import kotlin.coroutines.Continuation;

import retrofit2.Response;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface ApiInterface {
    /**
     * No other field is declared, so the map must carry every form parameter the server reads; the
     * reply has to be a JSON array to decode into ArrayList<BannerAd>.
     */
    @FormUrlEncoded
    @POST("LearntabBanner_adsList")
    Object getLearnTabBannerAds(@FieldMap HashMap<String, String> hashMap, Continuation<? super Response<ArrayList<BannerAd>>> continuation);

    /**
     * Same path and SubscriptionBackgroundModel as
     * ApiInterfaceWithRxJava.updateBackendForPaymentDetails, so a change to that model affects
     * both calls.
     */
    @FormUrlEncoded
    @POST("Subscription_PayUBiz_background")
    Object updatePayUBizSubscriptionBackground(@FieldMap HashMap<String, String> hashMap, Continuation<? super Response<SubscriptionBackgroundModel>> continuation);

    @FormUrlEncoded
    @POST("GetCategoriesCoursesList")
    Object getCategoriesCoursesList(@FieldMap HashMap<String, String> hashMap, Continuation<? super Response<ArrayList<Course>>> continuation);

    /**
     * Shares ContentViewed with ApiInterfaceWithRxJava.getViewedContent; both read the reply as
     * CommonResponse.
     */
    @FormUrlEncoded
    @POST("ContentViewed")
    Object contentViewed(@FieldMap HashMap<String, String> hashMap, Continuation<? super Response<CommonResponse>> continuation);

    @FormUrlEncoded
    @POST("GetUserInfo")
    Object getUserInfo(@FieldMap HashMap<String, String> hashMap, Continuation<? super Response<UserData>> continuation);

    @FormUrlEncoded
    @POST("Course_Enrolled")
    Object getEnrolledCourses(@FieldMap HashMap<String, String> hashMap, Continuation<? super Response<CourseDictionary>> continuation);

    /**
     * Category_stats and Course_stats in getCourseStats are separate paths that both decode into
     * CourseStats, so that model has to fit both replies.
     */
    @FormUrlEncoded
    @POST("Category_stats")
    Object getCategoryStats(@FieldMap HashMap<String, String> hashMap, Continuation<? super Response<CourseStats>> continuation);

    @FormUrlEncoded
    @POST("UserProfile_TimeLine")
    Object getUserProfileTimeline(@FieldMap HashMap<String, String> hashMap, Continuation<? super Response<HomeFeedResponse>> continuation);

    /**
     * ApiInterfaceWithRxJava reads the same endpoint as DiscussTest too.
     */
    @FormUrlEncoded
    @POST("GetForumQuestionWithCourseIds")
    Object getForumQuestionsWithCourseIds(@FieldMap HashMap<String, String> hashMap, Continuation<? super Response<DiscussTest>> continuation);

    /**
     * This path and the _v1 path in getUsersCountComparisonV1 are distinct endpoints decoded into
     * different models: CommonPointsData here and UserPointsComparison there.
     */
    @FormUrlEncoded
    @POST("Comparison_UsersCountComparison")
    Object getUsersCountComparison(@FieldMap HashMap<String, String> hashMap, Continuation<? super Response<CommonPointsData>> continuation);

    /**
     * Same path as getRecentViewedContent, but with no Continuation the Response is the method's
     * own return value instead of resuming a coroutine.
     */
    @FormUrlEncoded
    @POST("Recent_ViewedContent")
    Response<ArrayList<Content>> getRecentViewedContentSync(@FieldMap HashMap<String, String> hashMap);

    @FormUrlEncoded
    @POST("getuploadedcontent")
    Object getUploadedContent(@FieldMap HashMap<String, String> hashMap, Continuation<? super Response<TeacherUploadContentModel>> continuation);

    /**
     * Also declared as ApiInterfaceWithRxJava.getAttemptedTests with the same ArrayList<Test>
     * body.
     */
    @FormUrlEncoded
    @POST("Test_AllResult")
    Object getAllTestResults(@FieldMap HashMap<String, String> hashMap, Continuation<? super Response<ArrayList<Test>>> continuation);

    @FormUrlEncoded
    @POST("OtherProfileBasicData")
    Object getOtherProfileBasicData(@FieldMap HashMap<String, String> hashMap, Continuation<? super Response<OtherUserInfoNew>> continuation);

    /**
     * Also read by ApiInterfaceWithRxJava.getBuyTogethrContent into the same BuyTogetherDataModel.
     */
    @FormUrlEncoded
    @POST("BundlesBoughtTogether")
    Object getBundlesBoughtTogether(@FieldMap HashMap<String, String> hashMap, Continuation<? super Response<BuyTogetherDataModel>> continuation);

    /**
     * Decoded as CommonResponse here but as WeakTopic by ApiInterfaceWithRxJava.getWeakTopics, so
     * the reply must satisfy both models.
     */
    @FormUrlEncoded
    @POST("User_WeakSections_Pagination")
    Object getWeakSections(@FieldMap HashMap<String, String> hashMap, Continuation<? super Response<CommonResponse>> continuation);

    /**
     * The body decodes into OtherUsersTopResults, a list whose Object-based lookups only match
     * OtherUsersTopResultsItem values.
     */
    @FormUrlEncoded
    @POST("Test_OtherUsersTopResults")
    Object getOtherUsersTopResults(@FieldMap HashMap<String, String> hashMap, Continuation<? super Response<OtherUsersTopResults>> continuation);

    @FormUrlEncoded
    @POST("Recent_ViewedContent")
    Object getRecentViewedContent(@FieldMap HashMap<String, String> hashMap, Continuation<? super Response<ArrayList<Content>>> continuation);

    @FormUrlEncoded
    @POST("Chat_BlockIndividualUserForChat")
    Object blockUserForChat(@FieldMap HashMap<String, String> hashMap, Continuation<? super Response<StatusMessage>> continuation);

    /**
     * These two use Retrofit's RxJava 3 adapter instead of a Continuation: the Observable sends
     * the request on subscription, emits the parsed body, and reports a non-2xx status as an
     * error. ApiInterfaceWithRxJava declares the same two paths with the same models.
     */
    @FormUrlEncoded
    @POST("Search_All_updated_v1")
    io.reactivex.rxjava3.core.Observable<SearchAllV1Model> searchAllV1(@FieldMap HashMap<String, String> hashMap);

    @FormUrlEncoded
    @POST("Search_All_updated_v2")
    io.reactivex.rxjava3.core.Observable<SearchAllV2Model> searchAllV2(@FieldMap HashMap<String, String> hashMap);

    @FormUrlEncoded
    @POST("Course_Created_Teacher")
    Object getTeacherCreatedCourses(@FieldMap HashMap<String, String> hashMap, Continuation<? super Response<TeacherCourses>> continuation);

    @FormUrlEncoded
    @POST("Content_SaveTimeSpent")
    Object saveContentTimeSpent(@FieldMap HashMap<String, String> hashMap, Continuation<? super Response<ResponseSaveTimeSpent>> continuation);

    /**
     * Decoded into ResponseCoursesListForStatsFilter here and into EnrolledCourseListModel by
     * ApiInterfaceWithRxJava.getCourseListOfAttemptedTest.
     */
    @FormUrlEncoded
    @POST("coursesListForStatsFilter")
    Object getCoursesListForStatsFilter(@FieldMap HashMap<String, String> hashMap, Continuation<? super Response<ResponseCoursesListForStatsFilter>> continuation);

    @FormUrlEncoded
    @POST("GetOtherProfileBasicCounts")
    Object getOtherProfileBasicCounts(@FieldMap HashMap<String, String> hashMap, Continuation<? super Response<OtherProfileBasicCountModel>> continuation);

    @FormUrlEncoded
    @POST("GetUserAnalyticsCounts")
    Object getUserAnalyticsCounts(@FieldMap HashMap<String, String> hashMap, Continuation<? super Response<UserAnalyticsCount>> continuation);

    /**
     * Same path and CommonResponse body as ApiInterfaceWithRxJava.getStudyContent.
     */
    @FormUrlEncoded
    @POST("getUserViewedDetails")
    Object getUserViewedDetails(@FieldMap HashMap<String, String> hashMap, Continuation<? super Response<CommonResponse>> continuation);

    @FormUrlEncoded
    @POST("Comparison_GetMyCommonTestWithUser")
    Object getMyCommonTestsWithUser(@FieldMap HashMap<String, String> hashMap, Continuation<? super Response<ArrayList<CommonTest>>> continuation);

    /**
     * Blocking and unblocking use separate paths with different reply models: StatusMessage for
     * blockUserForChat and ChatHistoryResponse here.
     */
    @FormUrlEncoded
    @POST("Chat_UnBlockIndividualUserForChat")
    Object unblockUserForChat(@FieldMap HashMap<String, String> hashMap, Continuation<? super Response<ChatHistoryResponse>> continuation);

    /**
     * Same path as ApiInterfaceWithRxJava.getPayUBizTransactionID, and both decode PaymentData.
     */
    @FormUrlEncoded
    @POST("GetPayUBiz_transactiondata")
    Object getPayUBizTransactionData(@FieldMap HashMap<String, String> hashMap, Continuation<? super Response<PaymentData>> continuation);

    @FormUrlEncoded
    @POST("Content_Details")
    Object getContentDetails(@FieldMap HashMap<String, String> hashMap, Continuation<? super Response<NewContentDetails>> continuation);

    @FormUrlEncoded
    @POST("Course_stats")
    Object getCourseStats(@FieldMap HashMap<String, String> hashMap, Continuation<? super Response<CourseStats>> continuation);

    /**
     * The reply is typed as String rather than a model, so a converter registered on the Retrofit
     * instance must be able to produce a String from it.
     */
    @FormUrlEncoded
    @POST("FollowUnFollow")
    Object followUnfollow(@FieldMap HashMap<String, String> hashMap, Continuation<? super Response<String>> continuation);

    /**
     * Same path and PaymentDataRazorPay body as
     * ApiInterfaceWithRxJava.paySubscriptionWithRazorPay.
     */
    @FormUrlEncoded
    @POST("Subscription_RazorPay")
    Object subscribeWithRazorPay(@FieldMap HashMap<String, String> hashMap, Continuation<? super Response<PaymentDataRazorPay>> continuation);

    /**
     * This path yields one ResponseNewAnalysis object, while UserProfile_Analysis below yields the
     * AnalysisK list.
     */
    @FormUrlEncoded
    @POST("UserProfile_Analysis_New")
    Object getUserProfileAnalysisNew(@FieldMap HashMap<String, String> hashMap, Continuation<? super Response<ResponseNewAnalysis>> continuation);

    @FormUrlEncoded
    @POST("UserProfile_Analysis")
    Object getUserProfileAnalysis(@FieldMap HashMap<String, String> hashMap, Continuation<? super Response<AnalysisK>> continuation);

    @FormUrlEncoded
    @POST("Comparison_UsersCountComparison_v1")
    Object getUsersCountComparisonV1(@FieldMap HashMap<String, String> hashMap, Continuation<? super Response<UserPointsComparison>> continuation);
}
