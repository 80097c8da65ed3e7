/*
 * Retrofit builds the implementation of this interface. Each @POST path is relative to the base
 * URL the client was given. @FormUrlEncoded sends every map entry as one form field, and Retrofit
 * rejects a null key or value in a @FieldMap. Each method only creates a Call. Nothing is sent
 * until execute or enqueue, and a Call runs once; clone it to retry. Each return type names the
 * model the answer body is parsed into.
 */
package com.valmerix.retrofit2;

import com.valmerix.datamodels.AttemptQuiz;
import com.valmerix.datamodels.BannerAd;
import com.valmerix.datamodels.Category;
import com.valmerix.datamodels.ChatHistoryResponse;
import com.valmerix.datamodels.CheckOneTimeAttempt;
import com.valmerix.datamodels.ClassGroupUsers;
import com.valmerix.datamodels.ClassInforFromLinkModel;
import com.valmerix.datamodels.ClassInvitationLinkModel;
import com.valmerix.datamodels.Content;
import com.valmerix.datamodels.Course;
import com.valmerix.datamodels.CourseActivitySearchResult;
import com.valmerix.datamodels.CourseDetailsObject;
import com.valmerix.datamodels.CourseDictionary;
import com.valmerix.datamodels.CourseSearchResult;
import com.valmerix.datamodels.CourseStats;
import com.valmerix.datamodels.CourseSubCategory;
import com.valmerix.datamodels.CreateClassResponse;
import com.valmerix.datamodels.Currency;
import com.valmerix.datamodels.DailyStreakData;
import com.valmerix.datamodels.DeviceLimit;
import com.valmerix.datamodels.DynamicTestAndCourseModel;
import com.valmerix.datamodels.DynamicTestCountModel;
import com.valmerix.datamodels.Feed;
import com.valmerix.datamodels.ForumPost;
import com.valmerix.datamodels.GetStartedBlock;
import com.valmerix.datamodels.HomeFeedResponse;
import com.valmerix.datamodels.MiscellaneousLinks;
import com.valmerix.datamodels.NewPaymentData;
import com.valmerix.datamodels.OtherProfileBasicCountModel;
import com.valmerix.datamodels.PaymentDataRazorPay;
import com.valmerix.datamodels.Question;
import com.valmerix.datamodels.QuestionTypeCount;
import com.valmerix.datamodels.QuizResult;
import com.valmerix.datamodels.QuizResultPracticeStats;
import com.valmerix.datamodels.RazorPayPaymentCompleteResponse;
import com.valmerix.datamodels.Recommendation;
import com.valmerix.datamodels.SavedList;
import com.valmerix.datamodels.ShowDynamicTest;
import com.valmerix.datamodels.StartQuiz;
import com.valmerix.datamodels.StatusMessage;
import com.valmerix.datamodels.SubCategoryDivided;
import com.valmerix.datamodels.SubCourse;
import com.valmerix.datamodels.TeacherProfileBasicCountModel;
import com.valmerix.datamodels.Test;
import com.valmerix.datamodels.TopScorerResponse;
import com.valmerix.datamodels.TransactionStatusModel;
import com.valmerix.datamodels.UserAnalyticsCount;
import com.valmerix.datamodels.UserData;
import com.valmerix.datamodels.ValmeRixNotification;
import com.valmerix.datamodels.WeeklyStreak;
import com.valmerix.datamodels.payment.PaymentData;
import com.valmerix.datamodels.userInfo.Analysis;
import com.valmerix.model.NewContentDetails;
import com.valmerix.model.TeacherCourses;
import com.valmerix.util.OfflineNotificationObject;

import java.util.ArrayList;
import java.util.HashMap;

import retrofit2.Call;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * The interface RestClient.getNewApiInterface() builds. Each method names its endpoint and sends a
 * single String-to-String form map, like ApiInterfaceWithRxJava, but answers a Retrofit Call.
 */
public interface NewApiInterface {
    /**
     * Paths starting with Class_ make up the class group calls. Most of them answer a
     * StatusMessage. The group users, invitation link, class info, messages, recent content and
     * create calls have their own models.
     */
    @POST("Class_AddAdmin")
    @FormUrlEncoded
    Call<StatusMessage> addAsAdmin(@FieldMap HashMap<String, String> hashMap);

    @POST("Add_Password")
    @FormUrlEncoded
    Call<StatusMessage> addPassword(@FieldMap HashMap<String, String> hashMap);

    @POST("ApplyUserSpecificCouponCode")
    @FormUrlEncoded
    Call<StatusMessage> applyUserSpecificCouponCode(@FieldMap HashMap<String, String> hashMap);

    /**
     * Test_Attempt and Test_Start_Topic both parse into AttemptQuiz, as do the marked-for-review,
     * dynamic and incorrect-question calls below.
     */
    @POST("Test_Attempt")
    @FormUrlEncoded
    Call<AttemptQuiz> attemptTest(@FieldMap HashMap<String, String> hashMap);

    @POST("Test_Start_Topic")
    @FormUrlEncoded
    Call<AttemptQuiz> attemptTopicTest(@FieldMap HashMap<String, String> hashMap);

    @POST("Chat_BlockIndividualUserForChat")
    @FormUrlEncoded
    Call<StatusMessage> blockUser(@FieldMap HashMap<String, String> hashMap);

    @POST("CheckDeviceUseAllowed")
    @FormUrlEncoded
    Call<DeviceLimit> checkDeviceUseAllowed(@FieldMap HashMap<String, String> hashMap);

    @POST("CheckOneTimeAttempt")
    @FormUrlEncoded
    Call<CheckOneTimeAttempt> checkForOneTimeAttempt(@FieldMap HashMap<String, String> hashMap);

    /**
     * Parses into its own CreateClassResponse instead of StatusMessage.
     */
    @POST("Class_CreateClass")
    @FormUrlEncoded
    Call<CreateClassResponse> createClassGroup(@FieldMap HashMap<String, String> hashMap);

    @POST("CreateWebUrl")
    @FormUrlEncoded
    Call<StatusMessage> createWebUrl(@FieldMap HashMap<String, String> hashMap);

    @POST("Class_DeleteClass")
    @FormUrlEncoded
    Call<StatusMessage> deleteClassGroup(@FieldMap HashMap<String, String> hashMap);

    @POST("Forum_Delete")
    @FormUrlEncoded
    Call<StatusMessage> deleteForumPost(@FieldMap HashMap<String, String> hashMap);

    @POST("Forum_DiscussContent")
    @FormUrlEncoded
    Call<StatusMessage> discussContent(@FieldMap HashMap<String, String> hashMap);

    @POST("Forum_DiscussQuestion")
    @FormUrlEncoded
    Call<StatusMessage> discussQuestion(@FieldMap HashMap<String, String> hashMap);

    @POST("Forum_EditDetails")
    @FormUrlEncoded
    Call<StatusMessage> editForumDetails(@FieldMap HashMap<String, String> hashMap);

    /**
     * CommonResponse comes from this package, so it needs no import. The save-answer call below
     * parses into it too.
     */
    @POST("Test_OneTime_EndQuiz")
    @FormUrlEncoded
    Call<CommonResponse> endOneTimeQuiz(@FieldMap HashMap<String, String> hashMap);

    @POST("EnrollMultipleCourses")
    @FormUrlEncoded
    Call<StatusMessage> enrollMultipleCourses(@FieldMap HashMap<String, String> hashMap);

    /**
     * The body is typed as a plain String, not as a model.
     */
    @POST("FollowUnFollow")
    @FormUrlEncoded
    Call<String> followUnFollow(@FieldMap HashMap<String, String> hashMap);

    /**
     * Posts to the same path as getCourseDetailsLogout and parses into the same type. The two
     * differ only in the map the caller passes.
     */
    @POST("Course_AllDetails_Testing")
    @FormUrlEncoded
    Call<CourseDetailsObject> getAllCourseDetails(@FieldMap HashMap<String, String> hashMap);

    @POST("Test_MarkedForReview")
    @FormUrlEncoded
    Call<AttemptQuiz> getAllMarkedForReviewQuestions(@FieldMap HashMap<String, String> hashMap);

    /**
     * The body must be a top-level JSON array, as for every method typed as an ArrayList.
     */
    @POST("UserProfile_Analysis")
    @FormUrlEncoded
    Call<ArrayList<Analysis>> getAnalysis(@FieldMap HashMap<String, String> hashMap);

    @POST("GetCategoriesCoursesList")
    @FormUrlEncoded
    Call<ArrayList<Course>> getCategoriesCoursesList(@FieldMap HashMap<String, String> hashMap);

    /**
     * The invite link InviteLinkActivity fetches when its intent brings none.
     */
    @POST("Class_GetInvitationLink")
    @FormUrlEncoded
    Call<ClassInvitationLinkModel> getClassGroupInvitationLink(@FieldMap HashMap<String, String> hashMap);

    /**
     * The member list LeaderBoardGroupActivity ranks and scans for the signed-in user's admin
     * flag.
     */
    @POST("Class_GetGroupUsers")
    @FormUrlEncoded
    Call<ClassGroupUsers> getClassGroupUsers(@FieldMap HashMap<String, String> hashMap);

    /** The class group's chat messages, for GroupChatActivity. */
    @POST("Class_GetClassMessages")
    @FormUrlEncoded
    Call<ChatHistoryResponse> getClassMessages(@FieldMap HashMap<String, String> hashMap);

    /**
     * Looks a class up by a token instead of by class id.
     */
    @POST("Class_GetClassInfoByToken")
    @FormUrlEncoded
    Call<ClassInforFromLinkModel> getClassInfoByToken(@FieldMap HashMap<String, String> hashMap);

    @POST("Class_Recent_ViewedContent")
    @FormUrlEncoded
    Call<ArrayList<Content>> getClassRecentlyViewedContent(@FieldMap HashMap<String, String> hashMap);

    @POST("GetConvertionAmountv1")
    @FormUrlEncoded
    Call<Currency> getConvertionAmount(@FieldMap HashMap<String, String> hashMap);

    /**
     * Same path and type as getAllCourseDetails.
     */
    @POST("Course_AllDetails_Testing")
    @FormUrlEncoded
    Call<CourseDetailsObject> getCourseDetailsLogout(@FieldMap HashMap<String, String> hashMap);

    @POST("Course_stats")
    @FormUrlEncoded
    Call<CourseStats> getCourseStats(@FieldMap HashMap<String, String> hashMap);

    @POST("Testing_CourseHasTest")
    @FormUrlEncoded
    Call<ArrayList<Course>> getCoursesWithTests(@FieldMap HashMap<String, String> hashMap);

    @POST("DailyStreakData")
    @FormUrlEncoded
    Call<DailyStreakData> getDailyStreakData(@FieldMap HashMap<String, String> hashMap);

    /**
     * This and the two Get_Recent_ calls below parse into Feed lists and take a category id in
     * their path names.
     */
    @POST("Get_Difficult_UnAnsweredQuestionsListWith_CatId")
    @FormUrlEncoded
    Call<ArrayList<Feed>> getDifficultQuestions(@FieldMap HashMap<String, String> hashMap);

    @POST("GetSubCategoriesListDivided")
    @FormUrlEncoded
    Call<ArrayList<SubCategoryDivided>> getDividedSubCategoriesList(@FieldMap HashMap<String, String> hashMap);

    /**
     * Parses into Feed items even though the path is a saved-list one.
     */
    @POST("SavedList_ContentOnly")
    @FormUrlEncoded
    Call<ArrayList<Feed>> getDocAndVideoSavedContent(@FieldMap HashMap<String, String> hashMap);

    /**
     * Posts to the same path as getDynamicTestQuestionsChapterWise; only the map the caller passes
     * can tell the two apart.
     */
    @POST("Test_Dynamic_Course")
    @FormUrlEncoded
    Call<AttemptQuiz> getDynamicTestQuestions(@FieldMap HashMap<String, String> hashMap);

    @POST("Test_Dynamic_Course")
    @FormUrlEncoded
    Call<AttemptQuiz> getDynamicTestQuestionsChapterWise(@FieldMap HashMap<String, String> hashMap);

    @POST("Course_Enrolled")
    @FormUrlEncoded
    Call<CourseDictionary> getEnrolledCourses(@FieldMap HashMap<String, String> hashMap);

    @POST("GetForumPostDetails")
    @FormUrlEncoded
    Call<ArrayList<ForumPost>> getForumPostDetails(@FieldMap HashMap<String, String> hashMap);

    @POST("Forum_GetReplies")
    @FormUrlEncoded
    Call<ArrayList<ForumPost>> getForumReplies(@FieldMap HashMap<String, String> hashMap);

    @POST("Dynamic_Test_IncorrectQuestions")
    @FormUrlEncoded
    Call<AttemptQuiz> getIncorrectTestQuestions(@FieldMap HashMap<String, String> hashMap);

    /**
     * Parses into the same DailyStreakData as DailyStreakData, by a different path.
     */
    @POST("LastStreakdata")
    @FormUrlEncoded
    Call<DailyStreakData> getLastStreakData(@FieldMap HashMap<String, String> hashMap);

    @POST("GetMainCategoriesList")
    @FormUrlEncoded
    Call<ArrayList<Category>> getMainCategories(@FieldMap HashMap<String, String> hashMap);

    @POST("Test_MarkedForReview_Quiz")
    @FormUrlEncoded
    Call<AttemptQuiz> getMarkedForReviewQuestionPerQuiz(@FieldMap HashMap<String, String> hashMap);

    @POST("Test_MarkedForReview_TestList")
    @FormUrlEncoded
    Call<ArrayList<Test>> getMarkedForReviewTestList(@FieldMap HashMap<String, String> hashMap);

    @POST("MiscellaneousLinks")
    @FormUrlEncoded
    Call<MiscellaneousLinks> getMiscellaneousLinks(@FieldMap HashMap<String, String> hashMap);

    /**
     * The body must be a single number, since it is read as an Integer.
     */
    @POST("GetNotificationCount")
    @FormUrlEncoded
    Call<Integer> getNotificationCount(@FieldMap HashMap<String, String> hashMap);

    @POST("GetAllMyNotification")
    @FormUrlEncoded
    Call<ArrayList<ValmeRixNotification>> getNotifications(@FieldMap HashMap<String, String> hashMap);

    /**
     * Parses into OfflineNotificationObject from the util package; SaveNotificationSent_Offline is
     * the matching save call.
     */
    @POST("GetNotification_offline")
    @FormUrlEncoded
    Call<OfflineNotificationObject> getOfflineNotifications(@FieldMap HashMap<String, String> hashMap);

    @POST("Recommendations_Old")
    @FormUrlEncoded
    Call<Recommendation> getOldRecommendations(@FieldMap HashMap<String, String> hashMap);

    @POST("GetOtherProfileBasicCounts")
    @FormUrlEncoded
    Call<OtherProfileBasicCountModel> getOtherProfileBasicCounts(@FieldMap HashMap<String, String> hashMap);

    /**
     * Counts come back as one QuestionTypeCount, not as a list.
     */
    @POST("GetSubCourseQuestionsCount")
    @FormUrlEncoded
    Call<QuestionTypeCount> getQuestionTypeCount(@FieldMap HashMap<String, String> hashMap);

    /**
     * Both quiz result stats calls parse into QuizResultPracticeStats.
     */
    @POST("quizResultDynamicStats")
    @FormUrlEncoded
    Call<QuizResultPracticeStats> getQuizResultDynamicStats(@FieldMap HashMap<String, String> hashMap);

    @POST("quizResultPracticeStats")
    @FormUrlEncoded
    Call<QuizResultPracticeStats> getQuizResultPracticeStats(@FieldMap HashMap<String, String> hashMap);

    @POST("Test_Solutions")
    @FormUrlEncoded
    Call<ArrayList<Question>> getQuizSolutions(@FieldMap HashMap<String, String> hashMap);

    @POST("RatedDocs")
    @FormUrlEncoded
    Call<ArrayList<Content>> getRatedContent(@FieldMap HashMap<String, String> hashMap);

    @POST("Get_Recent_AnsweredQuestionsListWith_CatId")
    @FormUrlEncoded
    Call<ArrayList<Feed>> getRecentAnsweredQuestions(@FieldMap HashMap<String, String> hashMap);

    @POST("Get_Recent_UnAnsweredQuestionsListWith_CatId")
    @FormUrlEncoded
    Call<ArrayList<Feed>> getRecentQuestions(@FieldMap HashMap<String, String> hashMap);

    @POST("Recent_ViewedContent")
    @FormUrlEncoded
    Call<ArrayList<Content>> getRecentlyViewedContent(@FieldMap HashMap<String, String> hashMap);

    @POST("Recommendations")
    @FormUrlEncoded
    Call<Recommendation> getRecommendations(@FieldMap HashMap<String, String> hashMap);

    @POST("Recommendations_ContentOnly")
    @FormUrlEncoded
    Call<ArrayList<Content>> getRecommendedContent(@FieldMap HashMap<String, String> hashMap);

    @POST("Search_InCourse")
    @FormUrlEncoded
    Call<ArrayList<CourseActivitySearchResult>> getSearchInCourse(@FieldMap HashMap<String, String> hashMap);

    /**
     * Returns one Question, while Test_Solutions returns a list.
     */
    @POST("Test_Solutions_PerQuestion")
    @FormUrlEncoded
    Call<Question> getSolutionPerQuestion(@FieldMap HashMap<String, String> hashMap);

    /**
     * A list of WeeklyStreak entries, unlike the single DailyStreakData of the other streak reads;
     * SaveStreakData writes.
     */
    @POST("GetStreakUserData")
    @FormUrlEncoded
    Call<ArrayList<WeeklyStreak>> getStreakDataForDates(@FieldMap HashMap<String, String> hashMap);

    @POST("Enroll_GetSubCategoriesOrCoursesList")
    @FormUrlEncoded
    Call<ArrayList<CourseSubCategory>> getSubCategoriesOrCoursesList(@FieldMap HashMap<String, String> hashMap);

    @POST("GetSubCourseListWithCourseId")
    @FormUrlEncoded
    Call<ArrayList<SubCourse>> getSubCoursesListWithCourseId(@FieldMap HashMap<String, String> hashMap);

    @POST("Course_Created_Teacher")
    @FormUrlEncoded
    Call<TeacherCourses> getTeacherCreatedCourse(@FieldMap HashMap<String, String> hashMap);

    /**
     * The teacher counterpart of GetOtherProfileBasicCounts, with its own model.
     */
    @POST("GetOtherProfileBasicCounts_Teacher")
    @FormUrlEncoded
    Call<TeacherProfileBasicCountModel> getTeacherProfileBasicCounts(@FieldMap HashMap<String, String> hashMap);

    @POST("Test_Result")
    @FormUrlEncoded
    Call<QuizResult> getTestResult(@FieldMap HashMap<String, String> hashMap);

    @POST("Test_TopScorers")
    @FormUrlEncoded
    Call<TopScorerResponse> getTestTopScorers(@FieldMap HashMap<String, String> hashMap);

    @POST("TopClasses")
    @FormUrlEncoded
    Call<ArrayList<Course>> getTopClasses(@FieldMap HashMap<String, String> hashMap);

    @POST("Testing_Dynamic_Course_data")
    @FormUrlEncoded
    Call<DynamicTestAndCourseModel> getTopDynamicTestAndCourseData(@FieldMap HashMap<String, String> hashMap);

    /**
     * The body must be a JSON array of strings.
     */
    @POST("GetTopSearchQueries")
    @FormUrlEncoded
    Call<ArrayList<String>> getTopSearchQueries(@FieldMap HashMap<String, String> hashMap);

    @POST("GetTransactionDetailsAfterPayment")
    @FormUrlEncoded
    Call<TransactionStatusModel> getTransactionDetailsAfterPayment(@FieldMap HashMap<String, String> hashMap);

    @POST("TrendingContent")
    @FormUrlEncoded
    Call<ArrayList<Content>> getTrendingContent(@FieldMap HashMap<String, String> hashMap);

    @POST("UploadedDocs")
    @FormUrlEncoded
    Call<ArrayList<Content>> getUploadedContent(@FieldMap HashMap<String, String> hashMap);

    @POST("GetUserAnalyticsCounts")
    @FormUrlEncoded
    Call<UserAnalyticsCount> getUserAnalyticsCounts(@FieldMap HashMap<String, String> hashMap);

    @POST("GetUserCategoryList")
    @FormUrlEncoded
    Call<ArrayList<Category>> getUserCategoryList(@FieldMap HashMap<String, String> hashMap);

    @POST("GetUserDynamicTestCount")
    @FormUrlEncoded
    Call<DynamicTestCountModel> getUserDynamicTestCount(@FieldMap HashMap<String, String> hashMap);

    @POST("GetUserInfo")
    @FormUrlEncoded
    Call<UserData> getUserInfo(@FieldMap HashMap<String, String> hashMap);

    /**
     * ForumFeedFragment sends apiKey, token, userid, page and type here, and treats a null feed
     * list in the answer as an empty page.
     */
    @POST("UserProfile_TimeLine_Pagination")
    @FormUrlEncoded
    Call<HomeFeedResponse> getUserProfileTimelineForum(@FieldMap HashMap<String, String> hashMap);

    @POST("GetUserSpecificCouponCode")
    @FormUrlEncoded
    Call<StatusMessage> getUserSpecificCouponCode(@FieldMap HashMap<String, String> hashMap);

    @POST("GetUserSpecificCouponInstallLink")
    @FormUrlEncoded
    Call<StatusMessage> getUserSpecificCouponInstallLink(@FieldMap HashMap<String, String> hashMap);

    /**
     * Shares HomeFeedResponse with the timeline call above.
     */
    @POST("Get_UserStaticContent_CatId")
    @FormUrlEncoded
    Call<HomeFeedResponse> getUserStaticContent(@FieldMap HashMap<String, String> hashMap);

    @POST("GetUsersSavedList")
    @FormUrlEncoded
    Call<ArrayList<SavedList>> getUsersSavedList(@FieldMap HashMap<String, String> hashMap);

    @POST("Class_JoinClass")
    @FormUrlEncoded
    Call<StatusMessage> joinClassGroup(@FieldMap HashMap<String, String> hashMap);

    @POST("Class_LeaveClass")
    @FormUrlEncoded
    Call<StatusMessage> leaveClassGroup(@FieldMap HashMap<String, String> hashMap);

    @POST("Test_OneTime_SaveQuestionsAnswerMarkForReview")
    @FormUrlEncoded
    Call<StatusMessage> markForReview(@FieldMap HashMap<String, String> hashMap);

    @POST("MarkNotification")
    @FormUrlEncoded
    Call<StatusMessage> markNotificationRead(@FieldMap HashMap<String, String> hashMap);

    /**
     * The subscription payment paths each parse into a different model. Two follow-up calls, the
     * _Complete path and SubscriptionResponseFromPayTmSDK, report on a payment afterwards.
     */
    @POST("Subscription_PayPal")
    @FormUrlEncoded
    Call<PaymentData> paySubscriptionWithPayPal(@FieldMap HashMap<String, String> hashMap);

    @POST("Subscription_PayUBiz")
    @FormUrlEncoded
    Call<PaymentData> paySubscriptionWithPayUBiz(@FieldMap HashMap<String, String> hashMap);

    @POST("Subscription_RazorPay")
    @FormUrlEncoded
    Call<PaymentDataRazorPay> paySubscriptionWithRazorPay(@FieldMap HashMap<String, String> hashMap);

    @POST("Subscription_PayTmSDK")
    @FormUrlEncoded
    Call<NewPaymentData> paytmSdkPayment(@FieldMap HashMap<String, String> hashMap);

    @POST("Subscription_RazorPay_Complete")
    @FormUrlEncoded
    Call<RazorPayPaymentCompleteResponse> razorPayCompletePaymentApi(@FieldMap HashMap<String, String> hashMap);

    @POST("RemoveEnrolledCategoryCourse")
    @FormUrlEncoded
    Call<StatusMessage> removeEnrolledCategoryCourse(@FieldMap HashMap<String, String> hashMap);

    /**
     * The counterpart of SaveToUsersSavedList declared just below.
     */
    @POST("RemoveFromUsersSavedList")
    @FormUrlEncoded
    Call<StatusMessage> removeFromSavedList(@FieldMap HashMap<String, String> hashMap);

    /** Adds ContentId (Type) to the user's saved list; the counterpart of RemoveFromUsersSavedList. */
    @POST("SaveToUsersSavedList")
    @FormUrlEncoded
    Call<StatusMessage> addToSavedList(@FieldMap HashMap<String, String> hashMap);

    /**
     * LeaderBoardGroupActivity passes the removed member's role, "admin" or "member", on the way
     * here.
     */
    @POST("Class_RemoveUserFromClass")
    @FormUrlEncoded
    Call<StatusMessage> removeUsersFromClassGroup(@FieldMap HashMap<String, String> hashMap);

    @POST("Test_ReportQuestion")
    @FormUrlEncoded
    Call<StatusMessage> reportQuestion(@FieldMap HashMap<String, String> hashMap);

    @POST("SaveReportUser")
    @FormUrlEncoded
    Call<StatusMessage> reportUser(@FieldMap HashMap<String, String> hashMap);

    /**
     * Writes one class chat message; Class_GetClassMessages reads them back.
     */
    @POST("Class_SaveClassMessage")
    @FormUrlEncoded
    Call<StatusMessage> saveClassMessage(@FieldMap HashMap<String, String> hashMap);

    @POST("Forum_SaveDemand")
    @FormUrlEncoded
    Call<StatusMessage> saveDemand(@FieldMap HashMap<String, String> hashMap);

    @POST("SaveForumPost")
    @FormUrlEncoded
    Call<StatusMessage> saveForumPost(@FieldMap HashMap<String, String> hashMap);

    @POST("Forum_SavePostReply")
    @FormUrlEncoded
    Call<StatusMessage> saveForumPostReply(@FieldMap HashMap<String, String> hashMap);

    @POST("SaveNotificationClick")
    @FormUrlEncoded
    Call<StatusMessage> saveNotificationClick(@FieldMap HashMap<String, String> hashMap);

    @POST("SaveNotificationSent_Offline")
    @FormUrlEncoded
    Call<StatusMessage> saveNotificationSent_Offline(@FieldMap HashMap<String, String> hashMap);

    /**
     * Belongs with the other Test_OneTime_ calls: saving answers, marking for review and ending
     * the quiz.
     */
    @POST("Test_OneTime_SaveQuestionsAnswer")
    @FormUrlEncoded
    Call<CommonResponse> saveQuestionsAnswerOneTime(@FieldMap HashMap<String, String> hashMap);

    @POST("SaveSharedPreference")
    @FormUrlEncoded
    Call<StatusMessage> saveSharedPreferences(@FieldMap HashMap<String, String> hashMap);

    @POST("SaveUserData_FirstAppCall")
    @FormUrlEncoded
    Call<StatusMessage> saveUserDataFirstCall(@FieldMap HashMap<String, String> hashMap);

    @POST("SaveUserFeedbackData")
    @FormUrlEncoded
    Call<StatusMessage> saveUserRating(@FieldMap HashMap<String, String> hashMap);

    @POST("Search_Course_AutoComplete")
    @FormUrlEncoded
    Call<ArrayList<CourseSearchResult>> searchCourseAutoComplete(@FieldMap HashMap<String, String> hashMap);

    @POST("AddFeedback")
    @FormUrlEncoded
    Call<StatusMessage> sendFeedback(@FieldMap HashMap<String, String> hashMap);

    @POST("DynamicTest_show")
    @FormUrlEncoded
    Call<ShowDynamicTest> showDynamicTest(@FieldMap HashMap<String, String> hashMap);

    @POST("LearntabBanner_adsList")
    @FormUrlEncoded
    Call<ArrayList<BannerAd>> showLearnTabBannerAdsList(@FieldMap HashMap<String, String> hashMap);

    /**
     * SignIn, Signup and UpdateProfile all answer with a full UserData, while SignOut answers only
     * a StatusMessage.
     */
    @POST("SignIn")
    @FormUrlEncoded
    Call<UserData> signIn(@FieldMap HashMap<String, String> hashMap);

    @POST("SignOut")
    @FormUrlEncoded
    Call<StatusMessage> signOut(@FieldMap HashMap<String, String> hashMap);

    @POST("Signup")
    @FormUrlEncoded
    Call<UserData> signUp(@FieldMap HashMap<String, String> hashMap);

    @POST("Test_StartQuiz")
    @FormUrlEncoded
    Call<StartQuiz> startQuiz(@FieldMap HashMap<String, String> hashMap);

    @POST("startedBlockList")
    @FormUrlEncoded
    Call<GetStartedBlock> startedBlockList(@FieldMap HashMap<String, String> hashMap);

    @POST("SubscriptionResponseFromPayTmSDK")
    @FormUrlEncoded
    Call<StatusMessage> subscriptionResponseFromPayTmSDK(@FieldMap HashMap<String, String> hashMap);

    @POST("Class_UnblockUserFromClass")
    @FormUrlEncoded
    Call<StatusMessage> unblockClassGroup(@FieldMap HashMap<String, String> hashMap);

    /**
     * Parses into ChatHistoryResponse, while the block call above parses into StatusMessage.
     */
    @POST("Chat_UnBlockIndividualUserForChat")
    @FormUrlEncoded
    Call<ChatHistoryResponse> unblockUser(@FieldMap HashMap<String, String> hashMap);

    @POST("UpdateAdvertiserId")
    @FormUrlEncoded
    Call<StatusMessage> updateAdvertiserId(@FieldMap HashMap<String, String> hashMap);

    @POST("Class_UpdateClassName")
    @FormUrlEncoded
    Call<StatusMessage> updateClassName(@FieldMap HashMap<String, String> hashMap);

    @POST("Forum_UpdatePost")
    @FormUrlEncoded
    Call<StatusMessage> updateForumPost(@FieldMap HashMap<String, String> hashMap);

    @POST("UpdateTestRating")
    @FormUrlEncoded
    Call<StatusMessage> updateTestRating(@FieldMap HashMap<String, String> hashMap);

    @POST("UpdateUserPhone")
    @FormUrlEncoded
    Call<StatusMessage> updateUserPhone(@FieldMap HashMap<String, String> hashMap);

    @POST("UpdateUserPhone_TrueCaller")
    @FormUrlEncoded
    Call<StatusMessage> updateUserPhoneTrueCaller(@FieldMap HashMap<String, String> hashMap);

    /**
     * Answers with the updated UserData rather than a status.
     */
    @POST("UpdateProfile")
    @FormUrlEncoded
    Call<UserData> updateUserProfile(@FieldMap HashMap<String, String> hashMap);

    @POST("SaveAppOpenLink")
    @FormUrlEncoded
    Call<StatusMessage> saveAppOpenLink(@FieldMap HashMap<String, String> hashMap);

    @POST("InsertUsersDeviceInfo")
    @FormUrlEncoded
    Call<StatusMessage> insertUsersDeviceInfo(@FieldMap HashMap<String, String> hashMap);

    @POST("SaveStreakData")
    @FormUrlEncoded
    Call<StatusMessage> saveStreakData(@FieldMap HashMap<String, String> hashMap);

    @POST("UpdateDeviceToken")
    @FormUrlEncoded
    Call<StatusMessage> updateDeviceToken(@FieldMap HashMap<String, String> hashMap);

    /**
     * Paired with Forum_Upvote_Remove, which undoes this; both answer a StatusMessage.
     */
    @POST("Forum_Upvote")
    @FormUrlEncoded
    Call<StatusMessage> forumUpvote(@FieldMap HashMap<String, String> hashMap);

    @POST("Forum_Upvote_Remove")
    @FormUrlEncoded
    Call<StatusMessage> forumUpvoteRemove(@FieldMap HashMap<String, String> hashMap);

    @POST("SaveErrorLog")
    @FormUrlEncoded
    Call<StatusMessage> saveErrorLog(@FieldMap HashMap<String, String> hashMap);

    /**
     * Parses into NewContentDetails from the model package rather than datamodels.
     */
    @POST("Content_Details")
    @FormUrlEncoded
    Call<NewContentDetails> getContentDetails(@FieldMap HashMap<String, String> hashMap);
}
