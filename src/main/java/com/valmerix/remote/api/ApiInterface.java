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
import retrofit2.http.d;
import retrofit2.http.e;
import retrofit2.http.o;

/**
 * Each method names its endpoint in the string argument and takes all parameters as one
 * String-to-String map, so the caller must turn numbers and ids into strings. Methods ending in a
 * Continuation can be called from Kotlin as suspend functions. The Response wrapper exposes the
 * HTTP status and error body alongside the parsed model.
 */
public interface ApiInterface {
    @e
    @o("LearntabBanner_adsList")
    Object getLearnTabBannerAds(@d HashMap<String, String> hashMap, Continuation<? super Response<ArrayList<BannerAd>>> continuation);

    @e
    @o("Subscription_PayUBiz_background")
    Object updatePayUBizSubscriptionBackground(@d HashMap<String, String> hashMap, Continuation<? super Response<SubscriptionBackgroundModel>> continuation);

    @e
    @o("GetCategoriesCoursesList")
    Object getCategoriesCoursesList(@d HashMap<String, String> hashMap, Continuation<? super Response<ArrayList<Course>>> continuation);

    @e
    @o("ContentViewed")
    Object contentViewed(@d HashMap<String, String> hashMap, Continuation<? super Response<CommonResponse>> continuation);

    @e
    @o("GetUserInfo")
    Object getUserInfo(@d HashMap<String, String> hashMap, Continuation<? super Response<UserData>> continuation);

    @e
    @o("Course_Enrolled")
    Object getEnrolledCourses(@d HashMap<String, String> hashMap, Continuation<? super Response<CourseDictionary>> continuation);

    @e
    @o("Category_stats")
    Object getCategoryStats(@d HashMap<String, String> hashMap, Continuation<? super Response<CourseStats>> continuation);

    @e
    @o("UserProfile_TimeLine")
    Object getUserProfileTimeline(@d HashMap<String, String> hashMap, Continuation<? super Response<HomeFeedResponse>> continuation);

    /**
     * ApiInterfaceWithRxJava reads the same endpoint as DiscussTest, so a change to its reply must
     * suit both models.
     */
    @e
    @o("GetForumQuestionWithCourseIds")
    Object getForumQuestionsWithCourseIds(@d HashMap<String, String> hashMap, Continuation<? super Response<ResponseSaveTimeSpent>> continuation);

    @e
    @o("Comparison_UsersCountComparison")
    Object getUsersCountComparison(@d HashMap<String, String> hashMap, Continuation<? super Response<CommonPointsData>> continuation);

    /**
     * There is no Continuation here. The result is returned directly, so the caller waits for the
     * call to finish and must not be on a thread that cannot block. getRecentViewedContent uses
     * the same endpoint and suspends instead.
     */
    @e
    @o("Recent_ViewedContent")
    Response<ArrayList<Content>> getRecentViewedContentSync(@d HashMap<String, String> hashMap);

    @e
    @o("getuploadedcontent")
    Object getUploadedContent(@d HashMap<String, String> hashMap, Continuation<? super Response<TeacherUploadContentModel>> continuation);

    @e
    @o("Test_AllResult")
    Object getAllTestResults(@d HashMap<String, String> hashMap, Continuation<? super Response<ArrayList<Test>>> continuation);

    @e
    @o("OtherProfileBasicData")
    Object getOtherProfileBasicData(@d HashMap<String, String> hashMap, Continuation<? super Response<OtherUserInfoNew>> continuation);

    @e
    @o("BundlesBoughtTogether")
    Object getBundlesBoughtTogether(@d HashMap<String, String> hashMap, Continuation<? super Response<BuyTogetherDataModel>> continuation);

    /**
     * Read here as CommonResponse but as WeakTopic in ApiInterfaceWithRxJava.
     */
    @e
    @o("User_WeakSections_Pagination")
    Object getWeakSections(@d HashMap<String, String> hashMap, Continuation<? super Response<CommonResponse>> continuation);

    @e
    @o("Test_OtherUsersTopResults")
    Object getOtherUsersTopResults(@d HashMap<String, String> hashMap, Continuation<? super Response<OtherUsersTopResults>> continuation);

    @e
    @o("Recent_ViewedContent")
    Object getRecentViewedContent(@d HashMap<String, String> hashMap, Continuation<? super Response<ArrayList<Content>>> continuation);

    @e
    @o("Chat_BlockIndividualUserForChat")
    Object blockUserForChat(@d HashMap<String, String> hashMap, Continuation<? super Response<StatusMessage>> continuation);

    /**
     * Returns an RxJava type instead of suspending, like its twin in ApiInterfaceWithRxJava.
     */
    @e
    @o("Search_All_updated_v1")
    io.reactivex.rxjava3.core.l<SearchAllV1Model> searchAllV1(@d HashMap<String, String> hashMap);

    @e
    @o("Search_All_updated_v2")
    io.reactivex.rxjava3.core.l<SearchAllV2Model> searchAllV2(@d HashMap<String, String> hashMap);

    @e
    @o("Course_Created_Teacher")
    Object getTeacherCreatedCourses(@d HashMap<String, String> hashMap, Continuation<? super Response<TeacherCourses>> continuation);

    @e
    @o("Content_SaveTimeSpent")
    Object saveContentTimeSpent(@d HashMap<String, String> hashMap, Continuation<? super Response<ResponseSaveTimeSpent>> continuation);

    /**
     * ApiInterfaceWithRxJava reads this endpoint as EnrolledCourseListModel, so both models must
     * match the reply.
     */
    @e
    @o("coursesListForStatsFilter")
    Object getCoursesListForStatsFilter(@d HashMap<String, String> hashMap, Continuation<? super Response<ResponseCoursesListForStatsFilter>> continuation);

    @e
    @o("GetOtherProfileBasicCounts")
    Object getOtherProfileBasicCounts(@d HashMap<String, String> hashMap, Continuation<? super Response<OtherProfileBasicCountModel>> continuation);

    @e
    @o("GetUserAnalyticsCounts")
    Object getUserAnalyticsCounts(@d HashMap<String, String> hashMap, Continuation<? super Response<UserAnalyticsCount>> continuation);

    @e
    @o("getUserViewedDetails")
    Object getUserViewedDetails(@d HashMap<String, String> hashMap, Continuation<? super Response<CommonResponse>> continuation);

    @e
    @o("Comparison_GetMyCommonTestWithUser")
    Object getMyCommonTestsWithUser(@d HashMap<String, String> hashMap, Continuation<? super Response<ArrayList<CommonTest>>> continuation);

    @e
    @o("Chat_UnBlockIndividualUserForChat")
    Object unblockUserForChat(@d HashMap<String, String> hashMap, Continuation<? super Response<ChatHistoryResponse>> continuation);

    @e
    @o("GetPayUBiz_transactiondata")
    Object getPayUBizTransactionData(@d HashMap<String, String> hashMap, Continuation<? super Response<PaymentData>> continuation);

    @e
    @o("Content_Details")
    Object getContentDetails(@d HashMap<String, String> hashMap, Continuation<? super Response<NewContentDetails>> continuation);

    /**
     * Shares the CourseStats model with Category_stats.
     */
    @e
    @o("Course_stats")
    Object getCourseStats(@d HashMap<String, String> hashMap, Continuation<? super Response<CourseStats>> continuation);

    /**
     * The body is taken as a plain String, not a model.
     */
    @e
    @o("FollowUnFollow")
    Object followUnfollow(@d HashMap<String, String> hashMap, Continuation<? super Response<String>> continuation);

    @e
    @o("Subscription_RazorPay")
    Object subscribeWithRazorPay(@d HashMap<String, String> hashMap, Continuation<? super Response<PaymentDataRazorPay>> continuation);

    @e
    @o("UserProfile_Analysis_New")
    Object getUserProfileAnalysisNew(@d HashMap<String, String> hashMap, Continuation<? super Response<ResponseNewAnalysis>> continuation);

    /**
     * AnalysisK is a list, so this reply is read into a list of AnalysisItem.
     * UserProfile_Analysis_New returns a single ResponseNewAnalysis instead.
     */
    @e
    @o("UserProfile_Analysis")
    Object getUserProfileAnalysis(@d HashMap<String, String> hashMap, Continuation<? super Response<AnalysisK>> continuation);

    /**
     * The _v1 endpoint answers with UserPointsComparison, not the CommonPointsData of the
     * unversioned one.
     */
    @e
    @o("Comparison_UsersCountComparison_v1")
    Object getUsersCountComparisonV1(@d HashMap<String, String> hashMap, Continuation<? super Response<UserPointsComparison>> continuation);
}
