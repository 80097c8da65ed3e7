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

import io.reactivex.rxjava3.core.l;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import retrofit2.http.d;
import retrofit2.http.e;
import retrofit2.http.o;

/**
 * Each method names its endpoint in the string argument and sends a single String-to-String map,
 * so callers convert every value to a string. Several endpoints are also declared in ApiInterface,
 * some read into different models, so a change to a reply must be checked against both interfaces.
 */
public interface ApiInterfaceWithRxJava {
    @o("ResetUserTestWithOutSaving")
    @e
    l<CommonResponse> apiToSubmitTestWithoutSaving(@d HashMap<String, String> hashMap);

    @o("Enroll_CategoryCourses")
    @e
    l<StatusMessage> enrollCategoryCourses(@d HashMap<String, String> hashMap);

    /**
     * The chapter and test question-count calls differ only in endpoint, and both read
     * CommonResponse.
     */
    @o("Course_Chapters_Question_Easy_Medium_Hard")
    @e
    l<CommonResponse> geQuestionCountForChapter(@d HashMap<String, String> hashMap);

    @o("Tests_Question_Easy_Medium_Hard")
    @e
    l<CommonResponse> geQuestionCountForTestId(@d HashMap<String, String> hashMap);

    @o("GenerateCode")
    @e
    l<StatusMessage> generateCode(@d HashMap<String, String> hashMap);

    @o("GenerateOTP_Login")
    @e
    l<StatusMessage> generateOTPForLogin(@d HashMap<String, String> hashMap);

    @o("GetAppContentHighlightData_Content")
    @e
    l<HighlightedStringModel> getAppContentHighlightData_Content(@d HashMap<String, String> hashMap);

    @o("TestAttempted")
    @e
    l<CommonResponse> getAttemptedTest(@d HashMap<String, String> hashMap);

    @o("Test_GetAttemptedQuizListId")
    @e
    l<TestFiltersDataModels> getAttemptedTestFilters(@d HashMap<String, String> hashMap);

    @o("Test_GetAllQuestionsList")
    @e
    l<FIlteredQuestionsModl> getAttemptedTestFiltersQuestions(@d HashMap<String, String> hashMap);

    /**
     * Same endpoint as ApiInterface.getAllTestResults, read into the same ArrayList of Test.
     */
    @o("Test_AllResult")
    @e
    l<ArrayList<Test>> getAttemptedTests(@d HashMap<String, String> hashMap);

    @o("GetBundleFAQForUser")
    @e
    l<UserBundleFAQ> getBundleFAQForUser(@d HashMap<String, String> hashMap);

    @o("BundlesBoughtTogether")
    @e
    l<BuyTogetherDataModel> getBuyTogethrContent(@d HashMap<String, String> hashMap);

    @o("GetCatCoursesForUser")
    @e
    l<UserBundleCourses> getCatCoursesForUser(@d HashMap<String, String> hashMap);

    @o("GetConvertionAmount")
    @e
    l<ArrayList<Currency>> getConvertionAmount(@d HashMap<String, String> hashMap);

    @o("Testing_UnreadContentWithCourseId")
    @e
    l<CommonResponse> getCourseAllDoc(@d HashMap<String, String> hashMap);

    @o("Testing_UnreadVideoWithCourseId")
    @e
    l<CommonResponse> getCourseAllVideos(@d HashMap<String, String> hashMap);

    /**
     * Read as EnrolledCourseListModel here but as ResponseCoursesListForStatsFilter in
     * ApiInterface.
     */
    @o("coursesListForStatsFilter")
    @e
    l<EnrolledCourseListModel> getCourseListOfAttemptedTest(@d HashMap<String, String> hashMap);

    @o("CourseListWithBundleId")
    @e
    l<InfinityBlanketCourseData> getCourseListWithBundleId(@d HashMap<String, String> hashMap);

    /**
     * Read as DiscussTest here, while ApiInterface reads the same endpoint as
     * ResponseSaveTimeSpent.
     */
    @o("GetForumQuestionWithCourseIds")
    @e
    l<DiscussTest> getDiscuss(@d HashMap<String, String> hashMap);

    @o("ForumListWithCourseId")
    @e
    l<DiscussChapterModel> getDiscussChapter(@d HashMap<String, String> hashMap);

    @o("ExploreCourseSubCategories")
    @e
    l<ExploreCourseSubcategoriesCourses> getExploreCourseSubcategoryCourseList(@d HashMap<String, String> hashMap);

    @o("ExploreScreenCategories")
    @e
    l<ExploreCourseCategories> getExploreScreenCategories(@d HashMap<String, String> hashMap);

    @o("GetInternationalCountries")
    @e
    l<ArrayList<CountryModel>> getInternationalCountries(@d HashMap<String, String> hashMap);

    /**
     * The method name differs from the endpoint, so search by the path string, not the name.
     */
    @o("UserDeviceDetailsByAndroidId")
    @e
    l<UserData> getLastLoginFromAndroidId(@d HashMap<String, String> hashMap);

    @o("GetStreakUserData_LeaderboardWithBadges")
    @e
    l<StreakStats> getLearningStatsNew(@d HashMap<String, String> hashMap);

    @o("get_location_from_IP")
    @e
    l<CommonResponse> getLocationFromIp(@d HashMap<String, String> hashMap);

    /**
     * Both PayUBiz calls return PaymentData but hit different endpoints. getPayUBizTransactionID
     * shares its endpoint with ApiInterface.getPayUBizTransactionData.
     */
    @o("PayUBizHashForPay")
    @e
    l<PaymentData> getPayUBizData(@d HashMap<String, String> hashMap);

    @o("GetPayUBiz_transactiondata")
    @e
    l<PaymentData> getPayUBizTransactionID(@d HashMap<String, String> hashMap);

    @o("ContentRated")
    @e
    l<CommonResponse> getRatedContent(@d HashMap<String, String> hashMap);

    @o("GetSharedPreference")
    @e
    l<DemoPref> getSharedPreferences(@d HashMap<String, String> hashMap);

    @o("SimilarQuestions")
    @e
    l<ArrayList<ForumPost>> getSimilarQuestions(@d HashMap<String, String> hashMap);

    @o("GetStreakUserData")
    @e
    l<ArrayList<WeeklyStreak>> getStreakDataForDates(@d HashMap<String, String> hashMap);

    /**
     * Method name and endpoint differ. This calls getUserViewedDetails, which ApiInterface also
     * reads as CommonResponse.
     */
    @o("getUserViewedDetails")
    @e
    l<CommonResponse> getStudyContent(@d HashMap<String, String> hashMap);

    /**
     * Fully qualified because the bare name Package would resolve to java.lang.Package, which
     * every file imports implicitly.
     */
    @o("StudyPackages")
    @e
    l<ArrayList<com.valmerix.datamodels.Package>> getStudyPackages(@d HashMap<String, String> hashMap);

    @o("getUserViewedDetails_search")
    @e
    l<StudyParentModel> getStudySearhResult(@d HashMap<String, String> hashMap);

    @o("Get_TopAnswersListWith_CatId_page")
    @e
    l<CommonResponse> getTopAnswersWithPagination(@d HashMap<String, String> hashMap);

    /**
     * Declared as List, not ArrayList, so callers cannot rely on a concrete list class.
     */
    @o("TopClasses")
    @e
    l<List<Course>> getTopClasses(@d HashMap<String, String> hashMap);

    @o("TopEducators")
    @e
    l<List<Educator>> getTopEducators(@d HashMap<String, String> hashMap);

    @o("Testing_UnAttemptedTestWithCourseIdWithObject")
    @e
    l<UnAttemptedTestModel> getUnAttemptedTestWithCourseId(@d HashMap<String, String> hashMap);

    @o("GetCourseNextContent")
    @e
    l<ArrayList<ContentPageList>> getUpNextContent(@d HashMap<String, String> hashMap);

    @o("GetCurrencyTypeAndSymbol")
    @e
    l<UserCurrecySymbolModel> getUserCurrencyTypeAndSymbol(@d HashMap<String, String> hashMap);

    /**
     * Reads the nested LevelDetails.NewLevel type, not LevelDetails itself.
     */
    @o("UserLevelDetails_V2")
    @e
    l<LevelDetails.NewLevel> getUserLevelDetails(@d HashMap<String, String> hashMap);

    @o("viewmorepurchaseplans")
    @e
    l<ViewMorePlansModel> getViewMorePurchasePlans(@d HashMap<String, String> hashMap);

    /**
     * Calls ContentViewed. ApiInterface.contentViewed uses the same endpoint and model.
     */
    @o("ContentViewed")
    @e
    l<CommonResponse> getViewedContent(@d HashMap<String, String> hashMap);

    /**
     * Weak tests and weak sections both parse into WeakTopic, so only the endpoint tells them
     * apart.
     */
    @o("User_WeakTests_Pagination")
    @e
    l<WeakTopic> getWeakTests(@d HashMap<String, String> hashMap);

    /**
     * ApiInterface.getWeakSections reads this endpoint as CommonResponse instead.
     */
    @o("User_WeakSections_Pagination")
    @e
    l<WeakTopic> getWeakTopics(@d HashMap<String, String> hashMap);

    @o("User_WeakTopicAndTests")
    @e
    l<WeakTopicAndTest> getWeakTopicsAndTests(@d HashMap<String, String> hashMap);

    @o("LoginWithPhone_OTP")
    @e
    l<UserData> loginWithPhone(@d HashMap<String, String> hashMap);

    @o("Subscription_PayPal")
    @e
    l<PaymentData> paySubscriptionWithPayPal(@d HashMap<String, String> hashMap);

    @o("Subscription_PayUBiz")
    @e
    l<PaymentData> paySubscriptionWithPayUBiz(@d HashMap<String, String> hashMap);

    /**
     * Shares its endpoint and PaymentDataRazorPay model with ApiInterface.subscribeWithRazorPay.
     */
    @o("Subscription_RazorPay")
    @e
    l<PaymentDataRazorPay> paySubscriptionWithRazorPay(@d HashMap<String, String> hashMap);

    @o("CancelledPaymentByUser")
    @e
    l<StatusMessage> paymentCancelledByUser(@d HashMap<String, String> hashMap);

    @o("Subscription_PayTmSDK")
    @e
    l<NewPaymentData> paytmSdkPayment(@d HashMap<String, String> hashMap);

    @o("Subscription_RazorPay_Complete")
    @e
    l<RazorPayPaymentCompleteResponse> razorPayCompletePaymentApi(@d HashMap<String, String> hashMap);

    @o("SaveAppContentHighlightData")
    @e
    l<CommonResponse> saveAppContentHighlightData(@d HashMap<String, String> hashMap);

    /**
     * Also declared in ApiInterface with the same endpoint and model.
     */
    @o("Search_All_updated_v1")
    @e
    l<SearchAllV1Model> searchAllV1(@d HashMap<String, String> hashMap);

    @o("Search_All_updated_v2")
    @e
    l<SearchAllV2Model> searchAllV2(@d HashMap<String, String> hashMap);

    @o("Search_Content")
    @e
    l<ArrayList<Content>> searchContent(@d HashMap<String, String> hashMap);

    @o("Search_Content_QuestionPage")
    @e
    l<ArrayList<Content>> searchContentQuestion(@d HashMap<String, String> hashMap);

    @o("Search_Course_MainSearch")
    @e
    l<ArrayList<Course>> searchCourse(@d HashMap<String, String> hashMap);

    @o("Search_People")
    @e
    l<ArrayList<Person>> searchPeople(@d HashMap<String, String> hashMap);

    @o("Search_SubCourse")
    @e
    l<ArrayList<SubCourse>> searchSubCourse(@d HashMap<String, String> hashMap);

    @o("Search_SubCourse_And_Content")
    @e
    l<SearchSubCourseContentObject> searchSubCourseAndContent(@d HashMap<String, String> hashMap);

    @o("Search_Test")
    @e
    l<ArrayList<Test>> searchTest(@d HashMap<String, String> hashMap);

    @o("SocialLogin")
    @e
    l<UserData> socialLogin(@d HashMap<String, String> hashMap);

    @o("SubscriptionResponseFromPayTmSDK")
    @e
    l<StatusMessage> subscriptionResponseFromPayTmSDK(@d HashMap<String, String> hashMap);

    /**
     * ApiInterface.updatePayUBizSubscriptionBackground calls the same endpoint.
     */
    @o("Subscription_PayUBiz_background")
    @e
    l<SubscriptionBackgroundModel> updateBackendForPaymentDetails(@d HashMap<String, String> hashMap);

    @o("ValidateOTP")
    @e
    l<StatusMessage> validateOTP(@d HashMap<String, String> hashMap);
}
