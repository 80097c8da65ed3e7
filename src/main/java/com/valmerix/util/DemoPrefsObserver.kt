/*
 * Copies the preference entries in a DemoPref into a DemoSharedPrefs object, saves it, and then
 * continues the user's login. onNext walks the sharedPreferences collection and compares each key,
 * ignoring case, against a fixed set of names. It assigns the value to the field of the same name.
 * The object is saved only once, after the whole collection has been walked. onNext and onError
 * both end in AppUtils.processUserLogin with the same activity and user, so login goes on whether
 * the preference stream delivers a value or fails.
 */
package com.valmerix.util

import android.app.Activity

import com.valmerix.datamodels.DemoPref
import com.valmerix.datamodels.DemoSharedPrefs
import com.valmerix.datamodels.UserData

import io.reactivex.rxjava3.core.Observer
import io.reactivex.rxjava3.disposables.Disposable

/**
 * The activity is used both to save the preferences and to continue login. The user data is passed
 * unchanged to processUserLogin.
 */
class DemoPrefsObserver(
    private val activity: Activity,
    private val userData: UserData
) : Observer<DemoPref> {

    /**
     * The Disposable is not kept, so this observer cannot cancel its own subscription.
     */
    override fun onSubscribe(compositeDisposable: Disposable) {}

    override fun onNext(demoPref: DemoPref) {
        // A null or empty collection skips both the mapping and setSharedPrefs, so nothing is
        // saved. Login still runs below. For example, a response with zero entries goes straight
        // to processUserLogin.
        if (demoPref.sharedPreferences != null && demoPref.sharedPreferences.size != 0) {
            val list = demoPref.sharedPreferences
            // A new object is built for each emission. Any field whose key is missing from the
            // response keeps DemoSharedPrefs's initial value in this object.
            val sharedPrefs = DemoSharedPrefs()
            for (map in list) {
                // Each key is compared with ignoreCase = true, so "DEMOREPORT" and "demoReport"
                // both set demoReport. The when runs only the first branch that matches. A key
                // that matches no branch is skipped without notice. If a key occurs more than
                // once, the entry iterated last wins.
                when {
                    map.key.equals("demoReport", true) -> {
                        sharedPrefs.demoReport = map.value
                    }
                    map.key.equals("demoHaveDoubt", true) -> {
                        sharedPrefs.demoHaveDoubt = map.value
                    }
                    map.key.equals("demoAnswer", true) -> {
                        sharedPrefs.demoAnswer = map.value
                    }
                    map.key.equals("demoContacts", true) -> {
                        sharedPrefs.demoContacts = map.value
                    }
                    map.key.equals("demoContactChat", true) -> {
                        sharedPrefs.demoContactChat = map.value
                    }
                    map.key.equals("demoCourseContent", true) -> {
                        sharedPrefs.demoCourseContent = map.value
                    }
                    map.key.equals("demoImproveCourse", true) -> {
                        sharedPrefs.demoImproveCourse = map.value
                    }
                    map.key.equals("demoLeaveCourse", true) -> {
                        sharedPrefs.demoLeaveCourse  = map.value
                    }
                    map.key.equals("demoWriteUp", true) -> {
                        sharedPrefs.demoWriteUp = map.value
                    }
                    map.key.equals("demoForumRules", true) -> {
                        sharedPrefs.demoForumRules = map.value
                    }
                    map.key.equals("demoSearchContent", true) -> {
                        sharedPrefs.demoSearchContent = map.value
                    }
                    map.key.equals("demoSearchCourse", true) -> {
                        sharedPrefs.demoSearchCourse = map.value
                    }
                    map.key.equals("demoSearchTest", true) -> {
                        sharedPrefs.demoSearchTest = map.value
                    }
                    map.key.equals("demoSearchPeople", true) -> {
                        sharedPrefs.demoSearchPeople = map.value
                    }
                    map.key.equals("demoSubCourse", true) -> {
                        sharedPrefs.demoSubCourse = map.value
                    }
                    map.key.equals("demoSubCourseAll", true) -> {
                        sharedPrefs.demoSubCourseAll = map.value
                    }
                    map.key.equals("demoSubCourseVideo", true) -> {
                        sharedPrefs.demoSubCourseVideo = map.value
                    }
                    map.key.equals("demoSubCourseDocs", true) -> {
                        sharedPrefs.demoSubCourseDocs = map.value
                    }
                    map.key.equals("demoSubCourseTests", true) -> {
                        sharedPrefs.demoSubCourseTests = map.value
                    }
                    map.key.equals("demoUpvote", true) -> {
                        sharedPrefs.demoUpvote = map.value
                    }
                    map.key.equals("demoStudyGroup", true) -> {
                        sharedPrefs.demoStudyGroup = map.value
                    }
                    map.key.equals("demoInvite", true) -> {
                        sharedPrefs.demoInvite = map.value
                    }
                    map.key.equals("demoRecentlyViewed", true) -> {
                        sharedPrefs.demoRecentlyViewed = map.value
                    }
                    map.key.equals("demoEnrolledCourses", true) -> {
                        sharedPrefs.demoEnrolledCourses = map.value
                    }
                    map.key.equals("demoRecommendedCourses", true) -> {
                        sharedPrefs.demoRecommendedCourses = map.value
                    }
                    map.key.equals("demoTrendingTests", true) -> {
                        sharedPrefs.demoTrendingTests = map.value
                    }
                    map.key.equals("demoRecentContent", true) -> {
                        sharedPrefs.demoRecentContent = map.value
                    }
                    map.key.equals("demoLeaveLearn", true) -> {
                        sharedPrefs.demoLeaveLearn = map.value
                    }
                    map.key.equals("demoDynamicTest", true) -> {
                        sharedPrefs.demoDynamicTest = map.value
                    }
                    map.key.equals("demoLearnTab", true) -> {
                        sharedPrefs.demoLearnTab = map.value
                    }
                    map.key.equals("demoDiscussTab", true) -> {
                        sharedPrefs.demoDiscussTab = map.value
                    }
                    map.key.equals("demoProfileTab", true) -> {
                        sharedPrefs.demoProfileTab = map.value
                    }
                    map.key.equals("demoPhoneRotate", true) -> {
                        sharedPrefs.demoPhoneRotate = map.value
                    }
                    // The userActivation entries are also logged, with the key as the tag. Adding
                    // the value to "" turns it into a string, so a null value is logged as "null"
                    // instead of failing.
                    map.key.equals("userActivationReadDoc", true) -> {
                        LogUtil.logError("userActivationReadDoc", "" + map.value)
                        sharedPrefs.userActivationReadDoc = map.value
                    }
                    map.key.equals("userActivationAttemptTest", true) -> {
                        LogUtil.logError("userActivationAttemptTest", "" + map.value)
                        sharedPrefs.userActivationAttemptTest = map.value
                    }
                    map.key.equals("userActivationWatchVideo", true) -> {
                        LogUtil.logError("userActivationWatchVideo", "" + map.value)
                        sharedPrefs.userActivationWatchVideo = map.value
                    }
                    map.key.equals("userActivationDynamicTest", true) -> {
                        LogUtil.logError("userActivationDynamicTest", "" + map.value)
                        sharedPrefs.userActivationDynamicTest = map.value
                    }
                    map.key.equals("userActivationExploreCourse", true) -> {
                        LogUtil.logError("userActivationExploreCourse", "" + map.value)
                        sharedPrefs.userActivationExploreCourse = map.value
                    }
                    map.key.equals("userActivationCourse", true) -> {
                        LogUtil.logError("userActivationCourse", "" + map.value)
                        sharedPrefs.userActivationCourse = map.value
                    }
                    map.key.equals("userActivationComplete", true) -> {
                        LogUtil.logError("userActivationComplete", "" + map.value)
                        sharedPrefs.userActivationComplete = map.value
                    }
                    map.key.equals("hasOpenedEditProfile", true) -> {
                        sharedPrefs.hasOpenedEditProfile = map.value
                    }
                    map.key.equals("dontAskRating", true) -> {
                        sharedPrefs.dontAskRating = map.value
                    }
                }

            }
            // The preferences are saved once, after the loop, so the fields are written together.
            sharedPrefs.setSharedPrefs(activity)
        }
        // This runs whether or not any preferences were present, so every value received here
        // leads to login.
        AppUtils.processUserLogin(activity, userData)
    }

    /**
     * A failed preference fetch does not block login. The same step as on success runs, with
     * nothing saved.
     */
    override fun onError(e: Throwable) {
        AppUtils.processUserLogin(activity, userData)
    }

    /**
     * Nothing happens on completion, because all the work is done in onNext or onError.
     */
    override fun onComplete() {
    }

}
