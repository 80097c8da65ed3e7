/*
 * Caches offline home-screen lists in typed LiveData holders, one for each list name.
 * loadData(listName) queries ContentPageContract.OfflineListData with the name appended to its URI
 * and reads the list_data JSON of the first row. Gson parses that JSON into whatever type the
 * switch pairs with the name, and the result is set on the matching holder. Observers reach the
 * holders through the getters, and a list changes only when loadData is called for its name. The
 * query runs synchronously on the caller's thread and setValue must run on the main thread, so
 * loadData belongs on the main thread.
 */
package com.valmerix.viewmodels;

import android.app.Application;
import android.database.Cursor;
import android.net.Uri;
import android.util.Log;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

import com.valmerix.datamodels.BannerAd;
import com.valmerix.datamodels.ChatList;
import com.valmerix.datamodels.Content;
import com.valmerix.datamodels.Course;
import com.valmerix.datamodels.ValmeRixNotification;
import com.valmerix.datamodels.Feed;
import com.valmerix.datamodels.GetStartedBlock;
import com.valmerix.datamodels.GroupList;
import com.valmerix.datamodels.PeopleList;
import com.valmerix.datamodels.RecentlyViewContentCourseWise;
import com.valmerix.datamodels.SubscriptionPaymentData;
import com.valmerix.datamodels.Test;
import com.valmerix.datamodels.ViewedContent;
import com.valmerix.sqlite.ContentPageContract;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class HomeViewModel extends AndroidViewModel {
    /**
     * Each holder is created once and lasts as long as the ViewModel; loadData replaces its value,
     * never the holder itself, so observers attached earlier keep receiving updates.
     */
    private final MutableLiveData<ArrayList<GroupList>> groupListData = new MutableLiveData<>();
    private final MutableLiveData<ArrayList<PeopleList>> contactListData = new MutableLiveData<>();
    private final MutableLiveData<ArrayList<ChatList>> recommendedPeopleData = new MutableLiveData<>();
    private final MutableLiveData<ArrayList<Course>> enrolledCoursesData = new MutableLiveData<>();
    private final MutableLiveData<ArrayList<Content>> recentlyViewedData = new MutableLiveData<>();
    /**
     * Typed as List rather than ArrayList; the "recently_viewed_course_wise" case parses an
     * ArrayList and stores it here.
     */
    private final MutableLiveData<List<RecentlyViewContentCourseWise>> recentlyViewedCourseWiseData = new MutableLiveData<>();

    /**
     * Filled by the "recommended_content" case, which shares the contentList local with
     * "recently_viewed".
     */
    private final MutableLiveData<ArrayList<Content>> recommendedContentData = new MutableLiveData<>();
    /**
     * Filled by the "recommended_test" case as a list of Test.
     */
    private final MutableLiveData<ArrayList<Test>> recommendedTestData = new MutableLiveData<>();
    /**
     * Holds one object, not a list: "infinity_data" rows are parsed as a single
     * SubscriptionPaymentData.
     */
    private final MutableLiveData<SubscriptionPaymentData> infinityData = new MutableLiveData<>();
    /**
     * Filled from "partner_infinity_data" with the same single-object parsing as infinityData.
     */
    private final MutableLiveData<SubscriptionPaymentData> partnerInfinityData = new MutableLiveData<>();
    private final MutableLiveData<ArrayList<ValmeRixNotification>> notificationListData = new MutableLiveData<>();
    private final MutableLiveData<ArrayList<Course>> unAttemptedCourseListData = new MutableLiveData<>();
    private final MutableLiveData<ArrayList<Feed>> askedQuestionData = new MutableLiveData<>();
    private  final MutableLiveData<ArrayList<Feed>> answeredQuestionData = new MutableLiveData<>();
    private final MutableLiveData<ArrayList<Feed>> upvotedQuestionData = new MutableLiveData<>();
    private final MutableLiveData<ArrayList<ViewedContent>> viewedDocVideoData = new MutableLiveData<>();
    private final MutableLiveData<ArrayList<Feed>> savedDocVideoData = new MutableLiveData<>();
    /**
     * Maps string keys to integers; a stored JSON object such as {"k":3} yields key "k" with value
     * 3.
     */
    private final MutableLiveData<HashMap<String, Integer>> bannerAdClickMap = new MutableLiveData<>();
    private final MutableLiveData<ArrayList<BannerAd>> savedBannerAdLearnData = new MutableLiveData<>();

    /**
     * Set by the "top_classes" case, parsed as a list of Course like the enrolled and unattempted
     * course lists.
     */
    private final MutableLiveData<ArrayList<Course>> topClassesData = new MutableLiveData<>();

    /**
     * Holds items of the nested GetStartedBlock.Blockdatum type, filled by the "get_started_block"
     * case.
     */
    private  final MutableLiveData<ArrayList<GetStartedBlock.Blockdatum>> getStartedBlockData = new MutableLiveData<>();




    public HomeViewModel(Application application) {
        super(application);
    }

    /**
     * Returns the same holder on every call; loadData("answered_question_data") sets it, or sets
     * it to null when that name has no row.
     */
    public MutableLiveData<ArrayList<Feed>> getAnsweredQuestionData() {
        return answeredQuestionData;
    }

    /**
     * Set by loadData("asked_question_data") as a list of Feed, or set to null when that name has
     * no row.
     */
    public MutableLiveData<ArrayList<Feed>> getAskedQuestionData() {
        return askedQuestionData;
    }

    /**
     * Set only by the "saved_banner_ad_learn" case, which parses a list of BannerAd.
     */
    public MutableLiveData<ArrayList<BannerAd>> getSavedBannerAdLearnData() {
        return savedBannerAdLearnData;
    }

    /**
     * Set by "saved_banner_ad_click"; its value is a map, not a list, and it is null when no row
     * exists.
     */
    public MutableLiveData<HashMap<String, Integer>> getBannerAdClickMap() {
        return bannerAdClickMap;
    }

    /**
     * Set by "contact_list" as a list of PeopleList, or set to null when that name has no row.
     */
    public MutableLiveData<ArrayList<PeopleList>> getContactListData() {
        return contactListData;
    }

    /**
     * Set by "notification_list" as a list of ValmeRixNotification, or set to null when that name
     * has no row.
     */
    public MutableLiveData<ArrayList<ValmeRixNotification>> getNotificationListData() {
        return notificationListData;
    }


    /**
     * Set by "enrolled_courses" as a list of Course, or set to null when that name has no row.
     */
    public MutableLiveData<ArrayList<Course>> getEnrolledCoursesData() {
        return enrolledCoursesData;
    }


    /**
     * Set by "group_list" as a list of GroupList, or set to null when that name has no row.
     */
    public MutableLiveData<ArrayList<GroupList>> getGroupListData() {
        return groupListData;
    }

    /**
     * Set by the "recently_viewed" case as a list of Content.
     */
    public MutableLiveData<ArrayList<Content>> getRecentlyViewedData() {
        return recentlyViewedData;
    }

    /**
     * Set by "recently_viewed_course_wise", or set to null when that name has no row.
     */
    public MutableLiveData<List<RecentlyViewContentCourseWise>> getRecentlyViewedCourseWiseData() {
        return recentlyViewedCourseWiseData;
    }
    /**
     * Set by "recommended_people", which parses a list of ChatList, or set to null when that name
     * has no row.
     */
    public MutableLiveData<ArrayList<ChatList>> getRecommendedPeopleData() {
        return recommendedPeopleData;
    }

    /**
     * Set by "saved_doc_video_data_list" as a list of Feed, or set to null when that name has no
     * row.
     */
    public MutableLiveData<ArrayList<Feed>> getSavedDocVideoData() {
        return savedDocVideoData;
    }

    /**
     * Set by "get_started_block", or set to null when that name has no row.
     */
    public MutableLiveData<ArrayList<GetStartedBlock.Blockdatum>> getGetStartedBlockData() {
        return getStartedBlockData;
    }

    /**
     * Holds the single SubscriptionPaymentData parsed from "infinity_data", or null when that name
     * has no row.
     */
    public MutableLiveData<SubscriptionPaymentData> getInfinityData() {
        return infinityData;
    }

    /**
     * Set by "unAttempted_course_list"; the capital A must match exactly, or no holder changes.
     */
    public MutableLiveData<ArrayList<Course>> getUnAttemptedCourseListData() {
        return unAttemptedCourseListData;
    }

    /**
     * Set by "upvoted_question_data" as a list of Feed, or set to null when that name has no row.
     */
    public MutableLiveData<ArrayList<Feed>> getUpvotedQuestionData() {
        return upvotedQuestionData;
    }

    /**
     * Set by "viewed_doc_video_data_list" as a list of ViewedContent, or set to null when that
     * name has no row.
     */
    public MutableLiveData<ArrayList<ViewedContent>> getViewedDocVideoData() {
        return viewedDocVideoData;
    }

    /**
     * Must run on the main thread because every branch uses setValue. listName must match a case
     * label exactly, because the string comparisons are case-sensitive.
     */
    public void loadData(final String listName) {
        // The name becomes the last path segment: "group_list" gives CONTENT_URI/group_list. The
        // lookup is keyed by that path, with no selection arguments.
        Uri uri = Uri.withAppendedPath(ContentPageContract.OfflineListData.CONTENT_URI,listName);
        String[] projection = {
                "list_name",
                "list_data"
        };
        Cursor cursor =  getApplication().getApplicationContext().getContentResolver().query(uri, projection, null,null, null);


        // With no row for listName, only the holder below that matches listName gets null.
        // recentlyViewedData, recommendedContentData, recommendedTestData,
        // savedBannerAdLearnData and topClassesData are not reset here.
        if(cursor==null ||  cursor.getCount()<1){
            if ("group_list".equals(listName)) groupListData.setValue(null);
            if ("contact_list".equals(listName)) contactListData.setValue(null);
            if ("recommended_people".equals(listName)) recommendedPeopleData.setValue(null);
            if ("enrolled_courses".equals(listName)) enrolledCoursesData.setValue(null);
            if ("infinity_data".equals(listName)) infinityData.setValue(null);
            if ("partner_infinity_data".equals(listName)) partnerInfinityData.setValue(null);
            if ("notification_list".equals(listName)) notificationListData.setValue(null);
            if ("unAttempted_course_list".equals(listName)) unAttemptedCourseListData.setValue(null);
            if ("asked_question_data".equals(listName)) askedQuestionData.setValue(null);
            if ("answered_question_data".equals(listName)) answeredQuestionData.setValue(null);
            if ("upvoted_question_data".equals(listName)) upvotedQuestionData.setValue(null);
            if ("viewed_doc_video_data_list".equals(listName)) viewedDocVideoData.setValue(null);
            if ("saved_doc_video_data_list".equals(listName)) savedDocVideoData.setValue(null);
            if ("saved_banner_ad_click".equals(listName)) bannerAdClickMap.setValue(null);
            if ("recently_viewed_course_wise".equals(listName)) recentlyViewedCourseWiseData.setValue(null);
            if ("get_started_block".equals(listName)) getStartedBlockData.setValue(null);
            // A non-null cursor with zero rows still needs closing before the early return.
            if (cursor != null) cursor.close();
            return;
        }
        // Only the first row is read; any further rows returned for the same name are ignored.
        if (cursor.moveToFirst()) {
            String rawData = cursor.getString(cursor.getColumnIndex("list_data"));
            // One Gson instance serves whichever case runs.
            Gson gson = new Gson();
            // These are declared outside the switch because all cases share one scope.
            // courseList and contentList are each reused by two cases. A name declared inside one
            // case can't be declared again in a later case.
            ArrayList<ChatList> recommendedPeopleList;
            ArrayList<Course> courseList;
            ArrayList<Content> contentList;
            // A String switch throws NullPointerException on a null listName, so null must not
            // reach here. A name with no matching case sets nothing, and the cursor is still
            // closed below.
            switch (listName) {
                case "group_list":
                    ArrayList<GroupList> groupList = (gson.fromJson(rawData, new TypeToken<ArrayList<GroupList>>() {
                    }.getType()));
                    groupListData.setValue(groupList);
                    break;
                case "contact_list":
                    ArrayList<PeopleList> contactList = (gson.fromJson(rawData, new TypeToken<ArrayList<PeopleList>>() {
                    }.getType()));
                    contactListData.setValue(contactList);
                    break;
                case "recommended_people":
                    recommendedPeopleList = (gson.fromJson(rawData, new TypeToken<ArrayList<ChatList>>() {
                    }.getType()));
                    recommendedPeopleData.setValue(recommendedPeopleList);
                    break;
                case "enrolled_courses":
                    courseList = (gson.fromJson(rawData, new TypeToken<ArrayList<Course>>() {
                    }.getType()));
                    enrolledCoursesData.setValue(courseList);
                    break;
                case "recently_viewed":
                    contentList = (gson.fromJson(rawData, new TypeToken<ArrayList<Content>>() {
                    }.getType()));
                    recentlyViewedData.setValue(contentList);
                    break;
                    // Each element of the JSON array becomes a GetStartedBlock.Blockdatum.
                    case "get_started_block":
                    ArrayList<GetStartedBlock.Blockdatum> getStartedBlockList = (gson.fromJson(rawData, new TypeToken<ArrayList<GetStartedBlock.Blockdatum>>() {
                    }.getType()));
                    getStartedBlockData.setValue(getStartedBlockList);
                    break;
                case "recently_viewed_course_wise":
                    List<RecentlyViewContentCourseWise> recentlyViewedCourseWiseList = (gson.fromJson(rawData, new TypeToken<ArrayList<RecentlyViewContentCourseWise>>() {
                    }.getType()));
                    // Logs the holder object's toString, not the parsed list, before the new value
                    // is set.
                    Log.d("VIewMODEL", "loadData: ----recentlyViewedCourseWise"+recentlyViewedCourseWiseData);
                    recentlyViewedCourseWiseData.setValue(recentlyViewedCourseWiseList);
                    break;

                case "asked_question_data":
                    ArrayList<Feed> askedQuestionList = (gson.fromJson(rawData, new TypeToken<ArrayList<Feed>>() {
                    }.getType()));
                    askedQuestionData.setValue(askedQuestionList);
                    break;
                case "answered_question_data":
                    ArrayList<Feed> answeredQuestionList = (gson.fromJson(rawData, new TypeToken<ArrayList<Feed>>() {
                    }.getType()));
                    answeredQuestionData.setValue(answeredQuestionList);
                    break;
                case "upvoted_question_data":
                    ArrayList<Feed> upvotedQuestionList = (gson.fromJson(rawData, new TypeToken<ArrayList<Feed>>() {
                    }.getType()));
                    upvotedQuestionData.setValue(upvotedQuestionList);
                    break;
                case "unAttempted_course_list":
                    courseList = (gson.fromJson(rawData, new TypeToken<ArrayList<Course>>() {
                    }.getType()));
                    unAttemptedCourseListData.setValue(courseList);
                    break;
                case "recommended_content":
                    contentList = (gson.fromJson(rawData, new TypeToken<ArrayList<Content>>() {
                    }.getType()));
                    recommendedContentData.setValue(contentList);
                    break;
                case "recommended_test":
                    ArrayList<Test> testList = (gson.fromJson(rawData, new TypeToken<ArrayList<Test>>() {
                    }.getType()));
                    recommendedTestData.setValue(testList);
                    break;
                case "notification_list":
                    ArrayList<ValmeRixNotification> notificationList = (gson.fromJson(rawData, new TypeToken<ArrayList<ValmeRixNotification>>() {
                    }.getType()));
                    notificationListData.setValue(notificationList);
                    break;
                case "infinity_data":
                    // The TypeToken names a single object, so the stored JSON must be an object,
                    // not an array.
                    SubscriptionPaymentData infinityDataList = (gson.fromJson(rawData, new TypeToken<SubscriptionPaymentData>() {
                    }.getType()));
                    infinityData.setValue(infinityDataList);
                    break;
                case "partner_infinity_data":
                    SubscriptionPaymentData partnerInfinityDataList = (gson.fromJson(rawData, new TypeToken<SubscriptionPaymentData>() {
                    }.getType()));
                    partnerInfinityData.setValue(partnerInfinityDataList);
                    break;
                case "viewed_doc_video_data_list":
                    ArrayList<ViewedContent> viewedDocVideoList = (gson.fromJson(rawData, new TypeToken<ArrayList<ViewedContent>>() {
                    }.getType()));
                    viewedDocVideoData.setValue(viewedDocVideoList);
                    break;
                case "saved_doc_video_data_list":
                    ArrayList<Feed> savedDocVideoList = (gson.fromJson(rawData, new TypeToken<ArrayList<Feed>>() {
                    }.getType()));
                    savedDocVideoData.setValue(savedDocVideoList);
                    break;
                case "saved_banner_ad_click":
                    // Parsed into HashMap<String, Integer>; {"a":2,"b":5} gives two entries.
                    HashMap<String, Integer> bannerAdClickList = (gson.fromJson(rawData, new TypeToken<HashMap<String, Integer>>() {
                    }.getType()));
                    bannerAdClickMap.setValue(bannerAdClickList);
                    break;
                case "saved_banner_ad_learn":
                    ArrayList<BannerAd> bannerAdLearnList = (gson.fromJson(rawData, new TypeToken<ArrayList<BannerAd>>() {
                    }.getType()));
                    savedBannerAdLearnData.setValue(bannerAdLearnList);
                    break;
                case "top_classes":
                    // Parsed the same way as the enrolled and unattempted course lists, but stored
                    // in topClassesData.
                    ArrayList<Course> topClassesList = (gson.fromJson(rawData, new TypeToken<ArrayList<Course>>() {
                    }.getType()));
                    topClassesData.setValue(topClassesList);
                    break;
            }
            // Closes the cursor after whichever case ran, including a name with no case.
            cursor.close();
        }
    }

}
