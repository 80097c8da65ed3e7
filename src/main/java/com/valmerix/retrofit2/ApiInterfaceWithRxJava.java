/*
 * Declares Retrofit endpoints used through RxJava 3. Every method is a form-encoded POST whose
 * fields are exactly the map's entries, and it returns an Observable of the decoded body. With
 * Retrofit's RxJava 3 adapter such an Observable is cold: each subscription sends a new request
 * and emits one body, and a non-2xx status or network failure arrives as onError rather than as a
 * value. Several paths are also declared in ApiInterface; where both sides use the same model, a
 * model change affects both, and where the models differ, the reply must fit each.
 */
package com.valmerix.retrofit2;

import com.valmerix.datamodels.BuyTogetherDataModel;
import com.valmerix.datamodels.Content;
import com.valmerix.datamodels.CountryModel;
import com.valmerix.datamodels.Course;
import com.valmerix.datamodels.Currency;
import com.valmerix.datamodels.DemoPref;
import com.valmerix.datamodels.DiscussChapterModel;
import com.valmerix.datamodels.DiscussTest;
import com.valmerix.datamodels.Educator;
import com.valmerix.datamodels.EnrolledCourseListModel;
import com.valmerix.datamodels.ExploreCourseCategories;
import com.valmerix.datamodels.ExploreCourseSubcategoriesCourses;
import com.valmerix.datamodels.FIlteredQuestionsModl;
import com.valmerix.datamodels.ForumPost;
import com.valmerix.datamodels.HighlightedStringModel;
import com.valmerix.datamodels.InfinityBlanketCourseData;
import com.valmerix.datamodels.LevelDetails;
import com.valmerix.datamodels.NewPaymentData;
import com.valmerix.datamodels.PaymentDataRazorPay;
import com.valmerix.datamodels.Person;
import com.valmerix.datamodels.RazorPayPaymentCompleteResponse;
import com.valmerix.datamodels.SearchAllV1Model;
import com.valmerix.datamodels.SearchAllV2Model;
import com.valmerix.datamodels.SearchSubCourseContentObject;
import com.valmerix.datamodels.StatusMessage;
import com.valmerix.datamodels.StreakStats;
import com.valmerix.datamodels.StudyParentModel;
import com.valmerix.datamodels.SubCourse;
import com.valmerix.datamodels.SubscriptionBackgroundModel;
import com.valmerix.datamodels.Test;
import com.valmerix.datamodels.TestFiltersDataModels;
import com.valmerix.datamodels.UnAttemptedTestModel;
import com.valmerix.datamodels.UserBundleCourses;
import com.valmerix.datamodels.UserBundleFAQ;
import com.valmerix.datamodels.UserCurrecySymbolModel;
import com.valmerix.datamodels.UserData;
import com.valmerix.datamodels.ViewMorePlansModel;
import com.valmerix.datamodels.WeakTopic;
import com.valmerix.datamodels.WeakTopicAndTest;
import com.valmerix.datamodels.WeeklyStreak;
import com.valmerix.datamodels.contentPage.ContentPageList;
import com.valmerix.datamodels.payment.PaymentData;

import io.reactivex.rxjava3.core.Observable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface ApiInterfaceWithRxJava {
    @POST("ResetUserTestWithOutSaving")
    @FormUrlEncoded
    Observable<CommonResponse> apiToSubmitTestWithoutSaving(@FieldMap HashMap<String, String> hashMap);

    @POST("Enroll_CategoryCourses")
    @FormUrlEncoded
    Observable<StatusMessage> enrollCategoryCourses(@FieldMap HashMap<String, String> hashMap);

    /**
     * The chapter and test variants post to separate paths but share the CommonResponse reply
     * type, so callers tell them apart only by which method they subscribed to.
     */
    @POST("Course_Chapters_Question_Easy_Medium_Hard")
    @FormUrlEncoded
    Observable<CommonResponse> geQuestionCountForChapter(@FieldMap HashMap<String, String> hashMap);

    @POST("Tests_Question_Easy_Medium_Hard")
    @FormUrlEncoded
    Observable<CommonResponse> geQuestionCountForTestId(@FieldMap HashMap<String, String> hashMap);

    @POST("GenerateCode")
    @FormUrlEncoded
    Observable<StatusMessage> generateCode(@FieldMap HashMap<String, String> hashMap);

    /**
     * GenerateCode and GenerateOTP_Login both answer with StatusMessage, not user data; UserData
     * comes only from the login paths further down.
     */
    @POST("GenerateOTP_Login")
    @FormUrlEncoded
    Observable<StatusMessage> generateOTPForLogin(@FieldMap HashMap<String, String> hashMap);

    @POST("GetAppContentHighlightData_Content")
    @FormUrlEncoded
    Observable<HighlightedStringModel> getAppContentHighlightData_Content(@FieldMap HashMap<String, String> hashMap);

    @POST("TestAttempted")
    @FormUrlEncoded
    Observable<CommonResponse> getAttemptedTest(@FieldMap HashMap<String, String> hashMap);

    /**
     * The filter list and the filtered questions come from two paths with separate models,
     * TestFiltersDataModels and FIlteredQuestionsModl.
     */
    @POST("Test_GetAttemptedQuizListId")
    @FormUrlEncoded
    Observable<TestFiltersDataModels> getAttemptedTestFilters(@FieldMap HashMap<String, String> hashMap);

    @POST("Test_GetAllQuestionsList")
    @FormUrlEncoded
    Observable<FIlteredQuestionsModl> getAttemptedTestFiltersQuestions(@FieldMap HashMap<String, String> hashMap);

    /**
     * Same path and ArrayList<Test> body as ApiInterface.getAllTestResults.
     */
    @POST("Test_AllResult")
    @FormUrlEncoded
    Observable<ArrayList<Test>> getAttemptedTests(@FieldMap HashMap<String, String> hashMap);

    @POST("GetBundleFAQForUser")
    @FormUrlEncoded
    Observable<UserBundleFAQ> getBundleFAQForUser(@FieldMap HashMap<String, String> hashMap);

    /**
     * Same path and BuyTogetherDataModel as ApiInterface.getBundlesBoughtTogether.
     */
    @POST("BundlesBoughtTogether")
    @FormUrlEncoded
    Observable<BuyTogetherDataModel> getBuyTogethrContent(@FieldMap HashMap<String, String> hashMap);

    @POST("GetCatCoursesForUser")
    @FormUrlEncoded
    Observable<UserBundleCourses> getCatCoursesForUser(@FieldMap HashMap<String, String> hashMap);

    @POST("GetConvertionAmount")
    @FormUrlEncoded
    Observable<ArrayList<Currency>> getConvertionAmount(@FieldMap HashMap<String, String> hashMap);

    @POST("Testing_UnreadContentWithCourseId")
    @FormUrlEncoded
    Observable<CommonResponse> getCourseAllDoc(@FieldMap HashMap<String, String> hashMap);

    @POST("Testing_UnreadVideoWithCourseId")
    @FormUrlEncoded
    Observable<CommonResponse> getCourseAllVideos(@FieldMap HashMap<String, String> hashMap);

    /**
     * ApiInterface.getCoursesListForStatsFilter posts to this path too but expects
     * ResponseCoursesListForStatsFilter, so the reply must decode into both models.
     */
    @POST("coursesListForStatsFilter")
    @FormUrlEncoded
    Observable<EnrolledCourseListModel> getCourseListOfAttemptedTest(@FieldMap HashMap<String, String> hashMap);

    @POST("CourseListWithBundleId")
    @FormUrlEncoded
    Observable<InfinityBlanketCourseData> getCourseListWithBundleId(@FieldMap HashMap<String, String> hashMap);

    /**
     * Read as DiscussTest here and in ApiInterface.
     */
    @POST("GetForumQuestionWithCourseIds")
    @FormUrlEncoded
    Observable<DiscussTest> getDiscuss(@FieldMap HashMap<String, String> hashMap);

    /**
     * Forum data per course comes back as DiscussChapterModel from this path and as DiscussTest
     * from getDiscuss.
     */
    @POST("ForumListWithCourseId")
    @FormUrlEncoded
    Observable<DiscussChapterModel> getDiscussChapter(@FieldMap HashMap<String, String> hashMap);

    @POST("ExploreCourseSubCategories")
    @FormUrlEncoded
    Observable<ExploreCourseSubcategoriesCourses> getExploreCourseSubcategoryCourseList(@FieldMap HashMap<String, String> hashMap);

    @POST("ExploreScreenCategories")
    @FormUrlEncoded
    Observable<ExploreCourseCategories> getExploreScreenCategories(@FieldMap HashMap<String, String> hashMap);

    @POST("GetInternationalCountries")
    @FormUrlEncoded
    Observable<ArrayList<CountryModel>> getInternationalCountries(@FieldMap HashMap<String, String> hashMap);

    @POST("UserDeviceDetailsByAndroidId")
    @FormUrlEncoded
    Observable<UserData> getLastLoginFromAndroidId(@FieldMap HashMap<String, String> hashMap);

    /**
     * The two streak paths differ in shape: this one returns a single StreakStats object, and
     * GetStreakUserData returns a list of WeeklyStreak.
     */
    @POST("GetStreakUserData_LeaderboardWithBadges")
    @FormUrlEncoded
    Observable<StreakStats> getLearningStatsNew(@FieldMap HashMap<String, String> hashMap);

    @POST("get_location_from_IP")
    @FormUrlEncoded
    Observable<CommonResponse> getLocationFromIp(@FieldMap HashMap<String, String> hashMap);

    /**
     * getPayUBizData, getPayUBizTransactionID and the PayPal and PayUBiz subscription calls all
     * decode PaymentData, as does ApiInterface.getPayUBizTransactionData, so that model must fit
     * every one of those replies.
     */
    @POST("PayUBizHashForPay")
    @FormUrlEncoded
    Observable<PaymentData> getPayUBizData(@FieldMap HashMap<String, String> hashMap);

    /**
     * Same path as ApiInterface.getPayUBizTransactionData.
     */
    @POST("GetPayUBiz_transactiondata")
    @FormUrlEncoded
    Observable<PaymentData> getPayUBizTransactionID(@FieldMap HashMap<String, String> hashMap);

    @POST("ContentRated")
    @FormUrlEncoded
    Observable<CommonResponse> getRatedContent(@FieldMap HashMap<String, String> hashMap);

    @POST("GetSharedPreference")
    @FormUrlEncoded
    Observable<DemoPref> getSharedPreferences(@FieldMap HashMap<String, String> hashMap);

    @POST("SimilarQuestions")
    @FormUrlEncoded
    Observable<ArrayList<ForumPost>> getSimilarQuestions(@FieldMap HashMap<String, String> hashMap);

    @POST("GetStreakUserData")
    @FormUrlEncoded
    Observable<ArrayList<WeeklyStreak>> getStreakDataForDates(@FieldMap HashMap<String, String> hashMap);

    /**
     * Same path and CommonResponse body as ApiInterface.getUserViewedDetails; the _search path
     * below returns StudyParentModel instead.
     */
    @POST("getUserViewedDetails")
    @FormUrlEncoded
    Observable<CommonResponse> getStudyContent(@FieldMap HashMap<String, String> hashMap);

    /**
     * Without an import of it, a bare Package would name the implicitly imported
     * java.lang.Package, so the element type is written with its full package.
     */
    @POST("StudyPackages")
    @FormUrlEncoded
    Observable<ArrayList<com.valmerix.datamodels.Package>> getStudyPackages(@FieldMap HashMap<String, String> hashMap);

    @POST("getUserViewedDetails_search")
    @FormUrlEncoded
    Observable<StudyParentModel> getStudySearhResult(@FieldMap HashMap<String, String> hashMap);

    @POST("Get_TopAnswersListWith_CatId_page")
    @FormUrlEncoded
    Observable<CommonResponse> getTopAnswersWithPagination(@FieldMap HashMap<String, String> hashMap);

    @POST("TopClasses")
    @FormUrlEncoded
    Observable<List<Course>> getTopClasses(@FieldMap HashMap<String, String> hashMap);

    @POST("TopEducators")
    @FormUrlEncoded
    Observable<List<Educator>> getTopEducators(@FieldMap HashMap<String, String> hashMap);

    @POST("Testing_UnAttemptedTestWithCourseIdWithObject")
    @FormUrlEncoded
    Observable<UnAttemptedTestModel> getUnAttemptedTestWithCourseId(@FieldMap HashMap<String, String> hashMap);

    @POST("GetCourseNextContent")
    @FormUrlEncoded
    Observable<ArrayList<ContentPageList>> getUpNextContent(@FieldMap HashMap<String, String> hashMap);

    @POST("GetCurrencyTypeAndSymbol")
    @FormUrlEncoded
    Observable<UserCurrecySymbolModel> getUserCurrencyTypeAndSymbol(@FieldMap HashMap<String, String> hashMap);

    /**
     * The body decodes into the nested LevelDetails.NewLevel type, not LevelDetails itself.
     */
    @POST("UserLevelDetails_V2")
    @FormUrlEncoded
    Observable<LevelDetails.NewLevel> getUserLevelDetails(@FieldMap HashMap<String, String> hashMap);

    @POST("viewmorepurchaseplans")
    @FormUrlEncoded
    Observable<ViewMorePlansModel> getViewMorePurchasePlans(@FieldMap HashMap<String, String> hashMap);

    /**
     * Same path and CommonResponse body as ApiInterface.contentViewed.
     */
    @POST("ContentViewed")
    @FormUrlEncoded
    Observable<CommonResponse> getViewedContent(@FieldMap HashMap<String, String> hashMap);

    /**
     * Weak tests and weak sections use different paths but both decode into WeakTopic, while
     * ApiInterface.getWeakSections reads the sections path as CommonResponse.
     */
    @POST("User_WeakTests_Pagination")
    @FormUrlEncoded
    Observable<WeakTopic> getWeakTests(@FieldMap HashMap<String, String> hashMap);

    @POST("User_WeakSections_Pagination")
    @FormUrlEncoded
    Observable<WeakTopic> getWeakTopics(@FieldMap HashMap<String, String> hashMap);

    @POST("User_WeakTopicAndTests")
    @FormUrlEncoded
    Observable<WeakTopicAndTest> getWeakTopicsAndTests(@FieldMap HashMap<String, String> hashMap);

    @POST("LoginWithPhone_OTP")
    @FormUrlEncoded
    Observable<UserData> loginWithPhone(@FieldMap HashMap<String, String> hashMap);

    @POST("Subscription_PayPal")
    @FormUrlEncoded
    Observable<PaymentData> paySubscriptionWithPayPal(@FieldMap HashMap<String, String> hashMap);

    @POST("Subscription_PayUBiz")
    @FormUrlEncoded
    Observable<PaymentData> paySubscriptionWithPayUBiz(@FieldMap HashMap<String, String> hashMap);

    /**
     * Same path and model as ApiInterface.subscribeWithRazorPay; the _Complete path below answers
     * with RazorPayPaymentCompleteResponse instead.
     */
    @POST("Subscription_RazorPay")
    @FormUrlEncoded
    Observable<PaymentDataRazorPay> paySubscriptionWithRazorPay(@FieldMap HashMap<String, String> hashMap);

    @POST("CancelledPaymentByUser")
    @FormUrlEncoded
    Observable<StatusMessage> paymentCancelledByUser(@FieldMap HashMap<String, String> hashMap);

    /**
     * The PayTm SDK calls use two paths: this one decodes NewPaymentData, and
     * SubscriptionResponseFromPayTmSDK replies only with StatusMessage.
     */
    @POST("Subscription_PayTmSDK")
    @FormUrlEncoded
    Observable<NewPaymentData> paytmSdkPayment(@FieldMap HashMap<String, String> hashMap);

    @POST("Subscription_RazorPay_Complete")
    @FormUrlEncoded
    Observable<RazorPayPaymentCompleteResponse> razorPayCompletePaymentApi(@FieldMap HashMap<String, String> hashMap);

    @POST("SaveAppContentHighlightData")
    @FormUrlEncoded
    Observable<CommonResponse> saveAppContentHighlightData(@FieldMap HashMap<String, String> hashMap);

    /**
     * ApiInterface declares these two searches identically, so either interface yields the same
     * SearchAllV1Model and SearchAllV2Model.
     */
    @POST("Search_All_updated_v1")
    @FormUrlEncoded
    Observable<SearchAllV1Model> searchAllV1(@FieldMap HashMap<String, String> hashMap);

    @POST("Search_All_updated_v2")
    @FormUrlEncoded
    Observable<SearchAllV2Model> searchAllV2(@FieldMap HashMap<String, String> hashMap);

    /**
     * The plain and question-page content searches hit different paths but both decode a list of
     * Content.
     */
    @POST("Search_Content")
    @FormUrlEncoded
    Observable<ArrayList<Content>> searchContent(@FieldMap HashMap<String, String> hashMap);

    @POST("Search_Content_QuestionPage")
    @FormUrlEncoded
    Observable<ArrayList<Content>> searchContentQuestion(@FieldMap HashMap<String, String> hashMap);

    @POST("Search_Course_MainSearch")
    @FormUrlEncoded
    Observable<ArrayList<Course>> searchCourse(@FieldMap HashMap<String, String> hashMap);

    @POST("Search_People")
    @FormUrlEncoded
    Observable<ArrayList<Person>> searchPeople(@FieldMap HashMap<String, String> hashMap);

    @POST("Search_SubCourse")
    @FormUrlEncoded
    Observable<ArrayList<SubCourse>> searchSubCourse(@FieldMap HashMap<String, String> hashMap);

    /**
     * This returns one SearchSubCourseContentObject rather than a list like searchSubCourse.
     */
    @POST("Search_SubCourse_And_Content")
    @FormUrlEncoded
    Observable<SearchSubCourseContentObject> searchSubCourseAndContent(@FieldMap HashMap<String, String> hashMap);

    @POST("Search_Test")
    @FormUrlEncoded
    Observable<ArrayList<Test>> searchTest(@FieldMap HashMap<String, String> hashMap);

    /**
     * Social login, phone login and getLastLoginFromAndroidId all decode into UserData, so that
     * model must fit each reply.
     */
    @POST("SocialLogin")
    @FormUrlEncoded
    Observable<UserData> socialLogin(@FieldMap HashMap<String, String> hashMap);

    @POST("SubscriptionResponseFromPayTmSDK")
    @FormUrlEncoded
    Observable<StatusMessage> subscriptionResponseFromPayTmSDK(@FieldMap HashMap<String, String> hashMap);

    /**
     * Same path and SubscriptionBackgroundModel as
     * ApiInterface.updatePayUBizSubscriptionBackground.
     */
    @POST("Subscription_PayUBiz_background")
    @FormUrlEncoded
    Observable<SubscriptionBackgroundModel> updateBackendForPaymentDetails(@FieldMap HashMap<String, String> hashMap);

    /**
     * The reply is a StatusMessage, the same model GenerateOTP_Login returns; a UserData comes
     * only from loginWithPhone.
     */
    @POST("ValidateOTP")
    @FormUrlEncoded
    Observable<StatusMessage> validateOTP(@FieldMap HashMap<String, String> hashMap);
}
