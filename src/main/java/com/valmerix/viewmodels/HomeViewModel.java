package com.valmerix.viewmodels;

import android.app.Application;
import android.database.Cursor;
import android.net.Uri;
import android.util.Log;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.a0;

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

/**
 * Keeps one holder per offline list. loadData reads a single named list and fills only that list's
 * holder; the other holders keep their values.
 */
public class HomeViewModel extends AndroidViewModel {
    private final a0<ArrayList<GroupList>> groupListData = new a0<>();
    private final a0<ArrayList<PeopleList>> contactListData = new a0<>();
    private final a0<ArrayList<ChatList>> recommendedPeopleData = new a0<>();
    private final a0<ArrayList<Course>> enrolledCoursesData = new a0<>();
    private final a0<ArrayList<Content>> recentlyViewedData = new a0<>();
    private final a0<List<RecentlyViewContentCourseWise>> recentlyViewedCourseWiseData = new a0<>();

    private final a0<ArrayList<Content>> recommendedContentData = new a0<>();
    private final a0<ArrayList<Test>> recommendedTestData = new a0<>();
    private final a0<SubscriptionPaymentData> infinityData = new a0<>();
    private final a0<SubscriptionPaymentData> partnerInfinityData = new a0<>();
    private final a0<ArrayList<ValmeRixNotification>> notificationListData = new a0<>();
    private final a0<ArrayList<Course>> unAttemptedCourseListData = new a0<>();
    private final a0<ArrayList<Feed>> askedQuestionData = new a0<>();
    private  final a0<ArrayList<Feed>> answeredQuestionData = new a0<>();
    private final a0<ArrayList<Feed>> upvotedQuestionData = new a0<>();
    private final a0<ArrayList<ViewedContent>> viewedDocVideoData = new a0<>();
    private final a0<ArrayList<Feed>> savedDocVideoData = new a0<>();
    private final a0<HashMap<String, Integer>> bannerAdClickMap = new a0<>();
    private final a0<ArrayList<BannerAd>> savedBannerAdLearnData = new a0<>();

    private final a0<ArrayList<Course>> topClassesData = new a0<>();

    private  final a0<ArrayList<GetStartedBlock.Blockdatum>> getStartedBlockData = new a0<>();




    public HomeViewModel(Application application) {
        super(application);
    }

    public a0<ArrayList<Feed>> getAnsweredQuestionData() {
        return answeredQuestionData;
    }

    public a0<ArrayList<Feed>> getAskedQuestionData() {
        return askedQuestionData;
    }

    public a0<ArrayList<BannerAd>> getSavedBannerAdLearnData() {
        return savedBannerAdLearnData;
    }

    public a0<HashMap<String, Integer>> getBannerAdClickMap() {
        return bannerAdClickMap;
    }

    public a0<ArrayList<PeopleList>> getContactListData() {
        return contactListData;
    }

    public a0<ArrayList<ValmeRixNotification>> getNotificationListData() {
        return notificationListData;
    }


    public a0<ArrayList<Course>> getEnrolledCoursesData() {
        return enrolledCoursesData;
    }


    public a0<ArrayList<GroupList>> getGroupListData() {
        return groupListData;
    }

    public a0<ArrayList<Content>> getRecentlyViewedData() {
        return recentlyViewedData;
    }

    public a0<List<RecentlyViewContentCourseWise>> getRecentlyViewedCourseWiseData() {
        return recentlyViewedCourseWiseData;
    }
    public a0<ArrayList<ChatList>> getRecommendedPeopleData() {
        return recommendedPeopleData;
    }

    public a0<ArrayList<Feed>> getSavedDocVideoData() {
        return savedDocVideoData;
    }

    public a0<ArrayList<GetStartedBlock.Blockdatum>> getGetStartedBlockData() {
        return getStartedBlockData;
    }

    public a0<SubscriptionPaymentData> getInfinityData() {
        return infinityData;
    }

    public a0<ArrayList<Course>> getUnAttemptedCourseListData() {
        return unAttemptedCourseListData;
    }

    public a0<ArrayList<Feed>> getUpvotedQuestionData() {
        return upvotedQuestionData;
    }

    public a0<ArrayList<ViewedContent>> getViewedDocVideoData() {
        return viewedDocVideoData;
    }

    /**
     * listName is both the URI path segment and the switch key, so a name that matches no case
     * fills nothing. The query and the JSON parsing run on the calling thread.
     */
    public void loadData(final String listName) {
        Uri uri = Uri.withAppendedPath(ContentPageContract.OfflineListData.CONTENT_URI,listName);
        String[] projection = {
                "list_name",
                "list_data"
        };
        // Uses the application context, so no activity is held here.
        Cursor cursor =  getApplication().getApplicationContext().getContentResolver().query(uri, projection, null,null, null);


        // With no row for listName, every holder below gets o(null), not only the one for
        // listName. recentlyViewedData, recommendedContentData, recommendedTestData,
        // savedBannerAdLearnData and topClassesData are not reset here.
        if(cursor==null ||  cursor.getCount()<1){
            groupListData.o(null);
            contactListData.o(null);
            recommendedPeopleData.o(null);
            enrolledCoursesData.o(null);
            infinityData.o(null);
            partnerInfinityData.o(null);
            notificationListData.o(null);
            unAttemptedCourseListData.o(null);
            askedQuestionData.o(null);
            answeredQuestionData.o(null);
            upvotedQuestionData.o(null);
            viewedDocVideoData.o(null);
            savedDocVideoData.o(null);
            bannerAdClickMap.o(null);
            recentlyViewedCourseWiseData.o(null);
            getStartedBlockData.o(null);
            return;
        }
        // Malformed list_data makes gson throw out of loadData, and nothing here catches it. A
        // JSON null in list_data parses to null, so the holder receives null.
        if (cursor.moveToFirst()) {
            // Only the first row is read. list_data holds the list serialised as JSON.
            String rawData = cursor.getString(cursor.getColumnIndex("list_data"));
            Gson gson = new Gson();
            // These are declared outside the switch because all cases share one scope.
            // discountedCourseList and contentList are each reused by two cases. A name declared
            // inside one case can't be declared again in a later case, which is why
            // actualQuestionList1 and actualQuestionList2 exist.
            ArrayList<ChatList> recommendedPeopleList;
            ArrayList<Course> discountedCourseList;
            ArrayList<Content> contentList;
            switch (listName) {
                case "group_list":
                    // The anonymous TypeToken subclass keeps the generic element type at runtime,
                    // so Gson builds GroupList objects instead of generic maps. Every case below
                    // relies on the same pattern.
                    ArrayList<GroupList> groupList = (gson.fromJson(rawData, new TypeToken<ArrayList<GroupList>>() {
                    }.getType()));
                    groupListData.o(groupList);
                    break;
                case "contact_list":
                    ArrayList<PeopleList> contactList = (gson.fromJson(rawData, new TypeToken<ArrayList<PeopleList>>() {
                    }.getType()));
                    contactListData.o(contactList);
                    break;
                case "recommended_people":
                    recommendedPeopleList = (gson.fromJson(rawData, new TypeToken<ArrayList<ChatList>>() {
                    }.getType()));
                    recommendedPeopleData.o(recommendedPeopleList);
                    break;
                // enrolled_courses and unAttempted_course_list both parse to a Course list but
                // fill different holders.
                case "enrolled_courses":
                    discountedCourseList = (gson.fromJson(rawData, new TypeToken<ArrayList<Course>>() {
                    }.getType()));
                    enrolledCoursesData.o(discountedCourseList);
                    break;
                case "recently_viewed":
                    contentList = (gson.fromJson(rawData, new TypeToken<ArrayList<Content>>() {
                    }.getType()));
                    recentlyViewedData.o(contentList);
                    break;
                    case "get_started_block":
                    ArrayList<GetStartedBlock.Blockdatum> getStartedBlockList = (gson.fromJson(rawData, new TypeToken<ArrayList<GetStartedBlock.Blockdatum>>() {
                    }.getType()));
                    getStartedBlockData.o(getStartedBlockList);
                    break;
                case "recently_viewed_course_wise":
                    // Parsed as an ArrayList but stored through a List-typed holder.
                    List<RecentlyViewContentCourseWise> recentlyViewedCourseWiseList = (gson.fromJson(rawData, new TypeToken<ArrayList<RecentlyViewContentCourseWise>>() {
                    }.getType()));
                    Log.d("VIewMODEL", "loadData: ----recentlyViewedCourseWise"+recentlyViewedCourseWiseData);
                    recentlyViewedCourseWiseData.o(recentlyViewedCourseWiseList);
                    break;

                case "asked_question_data":
                    // The asked, answered and upvoted lists all use Feed, so only the key decides
                    // which holder is filled.
                    ArrayList<Feed> actualQuestionList = (gson.fromJson(rawData, new TypeToken<ArrayList<Feed>>() {
                    }.getType()));
                    askedQuestionData.o(actualQuestionList);
                    break;
                case "answered_question_data":
                    ArrayList<Feed> actualQuestionList1 = (gson.fromJson(rawData, new TypeToken<ArrayList<Feed>>() {
                    }.getType()));
                    answeredQuestionData.o(actualQuestionList1);
                    break;
                case "upvoted_question_data":
                    ArrayList<Feed> actualQuestionList2 = (gson.fromJson(rawData, new TypeToken<ArrayList<Feed>>() {
                    }.getType()));
                    upvotedQuestionData.o(actualQuestionList2);
                    break;
                case "unAttempted_course_list":
                    discountedCourseList = (gson.fromJson(rawData, new TypeToken<ArrayList<Course>>() {
                    }.getType()));
                    unAttemptedCourseListData.o(discountedCourseList);
                    break;
                case "recommended_content":
                    contentList = (gson.fromJson(rawData, new TypeToken<ArrayList<Content>>() {
                    }.getType()));
                    recommendedContentData.o(contentList);
                    break;
                case "recommended_test":
                    ArrayList<Test> testList = (gson.fromJson(rawData, new TypeToken<ArrayList<Test>>() {
                    }.getType()));
                    recommendedTestData.o(testList);
                    break;
                case "notification_list":
                    ArrayList<ValmeRixNotification> notificationList = (gson.fromJson(rawData, new TypeToken<ArrayList<ValmeRixNotification>>() {
                    }.getType()));
                    notificationListData.o(notificationList);
                    break;
                // infinity_data and partner_infinity_data each hold a single object, not a list.
                case "infinity_data":
                    SubscriptionPaymentData infinityDataList = (gson.fromJson(rawData, new TypeToken<SubscriptionPaymentData>() {
                    }.getType()));
                    infinityData.o(infinityDataList);
                    break;
                case "partner_infinity_data":
                    SubscriptionPaymentData partnerInfinityDataList = (gson.fromJson(rawData, new TypeToken<SubscriptionPaymentData>() {
                    }.getType()));
                    partnerInfinityData.o(partnerInfinityDataList);
                    break;
                case "viewed_doc_video_data_list":
                    ArrayList<ViewedContent> viewedDocVideoList = (gson.fromJson(rawData, new TypeToken<ArrayList<ViewedContent>>() {
                    }.getType()));
                    viewedDocVideoData.o(viewedDocVideoList);
                    break;
                case "saved_doc_video_data_list":
                    // The saved list parses to Feed, unlike the viewed list, which uses
                    // ViewedContent.
                    ArrayList<Feed> savedDocVideoList = (gson.fromJson(rawData, new TypeToken<ArrayList<Feed>>() {
                    }.getType()));
                    savedDocVideoData.o(savedDocVideoList);
                    break;
                case "saved_banner_ad_click":
                    // The stored JSON is an object keyed by string whose values parse as Integer.
                    HashMap<String, Integer> bannerAdClickList = (gson.fromJson(rawData, new TypeToken<HashMap<String, Integer>>() {
                    }.getType()));
                    bannerAdClickMap.o(bannerAdClickList);
                    break;
                case "saved_banner_ad_learn":
                    ArrayList<BannerAd> bannerAdLearnList = (gson.fromJson(rawData, new TypeToken<ArrayList<BannerAd>>() {
                    }.getType()));
                    savedBannerAdLearnData.o(bannerAdLearnList);
                    break;
                case "top_classes":
                    ArrayList<Course> topClassesList = (gson.fromJson(rawData, new TypeToken<ArrayList<Course>>() {
                    }.getType()));
                    topClassesData.o(topClassesList);
                    break;
            }
            cursor.close();
        }
    }

}
