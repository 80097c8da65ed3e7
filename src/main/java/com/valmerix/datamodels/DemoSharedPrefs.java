/*
 * Mirrors forty-two on/off flags between two Android preference files and a JSON form. The Context
 * constructor reads each flag, setSharedPrefs writes them back under the same keys, and
 * setSharedPrefsTrue switches the demo flags on before writing; between those calls the getters
 * and setters change only this object. Gson uses the no-argument constructor and the
 * @SerializedName keys, while the device stores the same values under snake_case keys, so each
 * flag has two names that must be kept in step by hand across the constructor and setSharedPrefs.
 */
package com.valmerix.datamodels;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.preference.PreferenceManager;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The demo and activation flags of the user. The demo flags live in the "show_demo" preferences,
 * the others in the default preferences; SavePrefsTask uploads them as JSON (SaveSharedPreference)
 * and GetSharedPreference brings them back as key/value pairs.
 */
public class DemoSharedPrefs {

    /**
     * Thirty-three demo flags run from here to demoWriteUp; all are stored in the demo file and
     * all are turned on by setSharedPrefsTrue. Their JSON keys equal the field names, so Gson maps
     * "demoAnswer" straight onto demoAnswer.
     */
    @Expose
    @SerializedName("demoAnswer")
    private boolean demoAnswer;
    @Expose
    @SerializedName("demoContactChat")
    private boolean demoContactChat;
    @Expose
    @SerializedName("demoContacts")
    private boolean demoContacts;
    @Expose
    @SerializedName("demoCourseContent")
    private boolean demoCourseContent;
    @Expose
    @SerializedName("demoDiscussTab")
    private boolean demoDiscussTab;
    @Expose
    @SerializedName("demoDynamicTest")
    private boolean demoDynamicTest;
    @Expose
    @SerializedName("demoEnrolledCourses")
    private boolean demoEnrolledCourses;
    @Expose
    @SerializedName("demoForumRules")
    private boolean demoForumRules;
    @Expose
    @SerializedName("demoHaveDoubt")
    private boolean demoHaveDoubt;
    @Expose
    @SerializedName("demoImproveCourse")
    private boolean demoImproveCourse;
    @Expose
    @SerializedName("demoInvite")
    private boolean demoInvite;
    @Expose
    @SerializedName("demoLearnTab")
    private boolean demoLearnTab;
    @Expose
    @SerializedName("demoLeaveCourse")
    private boolean demoLeaveCourse;
    @Expose
    @SerializedName("demoLeaveLearn")
    private boolean demoLeaveLearn;
    @Expose
    @SerializedName("demoPhoneRotate")
    private boolean demoPhoneRotate;
    @Expose
    @SerializedName("demoProfileTab")
    private boolean demoProfileTab;
    @Expose
    @SerializedName("demoRecentContent")
    private boolean demoRecentContent;
    @Expose
    @SerializedName("demoRecentlyViewed")
    private boolean demoRecentlyViewed;
    @Expose
    @SerializedName("demoRecommendedCourses")
    private boolean demoRecommendedCourses;
    @Expose
    @SerializedName("demoReport")
    private boolean demoReport;
    @Expose
    @SerializedName("demoSearchContent")
    private boolean demoSearchContent;
    @Expose
    @SerializedName("demoSearchCourse")
    private boolean demoSearchCourse;
    @Expose
    @SerializedName("demoSearchPeople")
    private boolean demoSearchPeople;
    @Expose
    @SerializedName("demoSearchTest")
    private boolean demoSearchTest;
    @Expose
    @SerializedName("demoStudyGroup")
    private boolean demoStudyGroup;
    @Expose
    @SerializedName("demoSubCourse")
    private boolean demoSubCourse;
    @Expose
    @SerializedName("demoSubCourseAll")
    private boolean demoSubCourseAll;
    @Expose
    @SerializedName("demoSubCourseDocs")
    private boolean demoSubCourseDocs;
    @Expose
    @SerializedName("demoSubCourseTests")
    private boolean demoSubCourseTests;
    @Expose
    @SerializedName("demoSubCourseVideo")
    private boolean demoSubCourseVideo;
    @Expose
    @SerializedName("demoTrendingTests")
    private boolean demoTrendingTests;
    @Expose
    @SerializedName("demoUpvote")
    private boolean demoUpvote;
    @Expose
    @SerializedName("demoWriteUp")
    private boolean demoWriteUp;
    /**
     * The nine flags from here to the end live in the default preference file and are not touched
     * by setSharedPrefsTrue, which keeps whatever this object already holds for them.
     */
    @Expose
    @SerializedName("dontAskRating")
    private boolean dontAskRating;
    /**
     * Stored under pref_has_opened_edit_profile, the only key with a prefix, so its stored name
     * cannot be derived mechanically from the field name.
     */
    @Expose
    @SerializedName("hasOpenedEditProfile")
    private boolean hasOpenedEditProfile;
    @Expose
    @SerializedName("userActivationAttemptTest")
    private boolean userActivationAttemptTest;
    /**
     * No code in this class derives userActivationComplete from the six other activation flags;
     * each is read and written on its own.
     */
    @Expose
    @SerializedName("userActivationComplete")
    private boolean userActivationComplete;
    @Expose
    @SerializedName("userActivationCourse")
    private boolean userActivationCourse;
    @Expose
    @SerializedName("userActivationDynamicTest")
    private boolean userActivationDynamicTest;
    @Expose
    @SerializedName("userActivationExploreCourse")
    private boolean userActivationExploreCourse;
    @Expose
    @SerializedName("userActivationReadDoc")
    private boolean userActivationReadDoc;
    @Expose
    @SerializedName("userActivationWatchVideo")
    private boolean userActivationWatchVideo;

    /**
     * Used by Gson when parsing the JSON form: every flag starts false and only keys present in
     * the JSON turn on. Such an object knows nothing of the device, so writing it with
     * setSharedPrefs replaces all forty-two stored values with what the JSON held.
     */
    public DemoSharedPrefs() {
    }

    /**
     * Reads the flags as they are stored on this device.
     */
    public DemoSharedPrefs(Context context) {
        // Both files are opened and read synchronously, and MODE_PRIVATE keeps the demo file to
        // this app. A key never written yields the default false, so on a fresh install every flag
        // is false.
        SharedPreferences demoPrefs = context.getSharedPreferences("show_demo", Context.MODE_PRIVATE);
        // Default preferences come from the androidx PreferenceManager, which resolves the default
        // file name itself.
        SharedPreferences userPrefs = PreferenceManager.getDefaultSharedPreferences(context);
        // Each line pairs a field with its stored key; a typo in a key silently reads false
        // instead of failing, so keys here must match setSharedPrefs letter for letter, e.g.
        // demoSubCourseAll with demo_sub_course_all.
        demoAnswer = demoPrefs.getBoolean("demo_answer", false);
        demoContactChat = demoPrefs.getBoolean("demo_contact_chat", false);
        demoContacts = demoPrefs.getBoolean("demo_contacts", false);
        demoCourseContent = demoPrefs.getBoolean("demo_course_content", false);
        demoDiscussTab = demoPrefs.getBoolean("demo_discuss_tab", false);
        demoDynamicTest = demoPrefs.getBoolean("demo_dynamic_test", false);
        demoEnrolledCourses = demoPrefs.getBoolean("demo_enrolled_courses", false);
        demoForumRules = demoPrefs.getBoolean("demo_forum_rules", false);
        demoHaveDoubt = demoPrefs.getBoolean("demo_have_doubt", false);
        demoImproveCourse = demoPrefs.getBoolean("demo_improve_course", false);
        demoInvite = demoPrefs.getBoolean("demo_invite", false);
        demoLearnTab = demoPrefs.getBoolean("demo_learn_tab", false);
        demoLeaveCourse = demoPrefs.getBoolean("demo_leave_course", false);
        demoLeaveLearn = demoPrefs.getBoolean("demo_leave_learn", false);
        demoPhoneRotate = demoPrefs.getBoolean("demo_phone_rotate", false);
        demoProfileTab = demoPrefs.getBoolean("demo_profile_tab", false);
        demoRecentContent = demoPrefs.getBoolean("demo_recent_content", false);
        demoRecentlyViewed = demoPrefs.getBoolean("demo_recently_viewed", false);
        demoRecommendedCourses = demoPrefs.getBoolean("demo_recommended_courses", false);
        demoReport = demoPrefs.getBoolean("demo_report", false);
        demoSearchContent = demoPrefs.getBoolean("demo_search_content", false);
        demoSearchCourse = demoPrefs.getBoolean("demo_search_course", false);
        demoSearchPeople = demoPrefs.getBoolean("demo_search_people", false);
        demoSearchTest = demoPrefs.getBoolean("demo_search_test", false);
        demoStudyGroup = demoPrefs.getBoolean("demo_study_group", false);
        demoSubCourse = demoPrefs.getBoolean("demo_sub_course", false);
        demoSubCourseAll = demoPrefs.getBoolean("demo_sub_course_all", false);
        demoSubCourseDocs = demoPrefs.getBoolean("demo_sub_course_docs", false);
        demoSubCourseTests = demoPrefs.getBoolean("demo_sub_course_tests", false);
        demoSubCourseVideo = demoPrefs.getBoolean("demo_sub_course_video", false);
        demoTrendingTests = demoPrefs.getBoolean("demo_trending_tests", false);
        demoUpvote = demoPrefs.getBoolean("demo_upvote", false);
        demoWriteUp = demoPrefs.getBoolean("demo_write_up", false);
        // From here on the values come from the default preference file rather than the demo file;
        // reading a key from the wrong file returns false even when the key exists in the other
        // one.
        dontAskRating = userPrefs.getBoolean("dont_ask_rating", false);
        hasOpenedEditProfile = userPrefs.getBoolean("pref_has_opened_edit_profile", false);
        userActivationAttemptTest = userPrefs.getBoolean("user_activation_attempt_test", false);
        userActivationComplete = userPrefs.getBoolean("user_activation_complete", false);
        userActivationCourse = userPrefs.getBoolean("user_activation_course", false);
        // userActivationDynamicTest is distinct from demoDynamicTest: a different key in a
        // different file, so setting one never changes the other.
        userActivationDynamicTest = userPrefs.getBoolean("user_activation_dynamic_test", false);
        userActivationExploreCourse = userPrefs.getBoolean("user_activation_explore_course", false);
        userActivationReadDoc = userPrefs.getBoolean("user_activation_read_doc", false);
        userActivationWatchVideo = userPrefs.getBoolean("user_activation_watch_video", false);
    }

    /**
     * Stores these flags on the device.
     */
    public void setSharedPrefs(Context context) {
        // Two editors, one per file; each collects its puts in memory, and nothing is stored until
        // apply runs at the end.
        SharedPreferences.Editor demoEditor = context.getSharedPreferences("show_demo", Context.MODE_PRIVATE).edit();
        SharedPreferences.Editor userEditor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        // Every field is written, not only changed ones, so this call overwrites all forty-two
        // stored flags with this object's values, including false values a caller never set.
        demoEditor.putBoolean("demo_answer", demoAnswer);
        demoEditor.putBoolean("demo_contact_chat", demoContactChat);
        demoEditor.putBoolean("demo_contacts", demoContacts);
        demoEditor.putBoolean("demo_course_content", demoCourseContent);
        demoEditor.putBoolean("demo_discuss_tab", demoDiscussTab);
        demoEditor.putBoolean("demo_dynamic_test", demoDynamicTest);
        demoEditor.putBoolean("demo_enrolled_courses", demoEnrolledCourses);
        demoEditor.putBoolean("demo_forum_rules", demoForumRules);
        demoEditor.putBoolean("demo_have_doubt", demoHaveDoubt);
        demoEditor.putBoolean("demo_improve_course", demoImproveCourse);
        demoEditor.putBoolean("demo_invite", demoInvite);
        demoEditor.putBoolean("demo_learn_tab", demoLearnTab);
        demoEditor.putBoolean("demo_leave_course", demoLeaveCourse);
        demoEditor.putBoolean("demo_leave_learn", demoLeaveLearn);
        demoEditor.putBoolean("demo_phone_rotate", demoPhoneRotate);
        demoEditor.putBoolean("demo_profile_tab", demoProfileTab);
        demoEditor.putBoolean("demo_recent_content", demoRecentContent);
        demoEditor.putBoolean("demo_recently_viewed", demoRecentlyViewed);
        demoEditor.putBoolean("demo_recommended_courses", demoRecommendedCourses);
        demoEditor.putBoolean("demo_report", demoReport);
        demoEditor.putBoolean("demo_search_content", demoSearchContent);
        demoEditor.putBoolean("demo_search_course", demoSearchCourse);
        demoEditor.putBoolean("demo_search_people", demoSearchPeople);
        demoEditor.putBoolean("demo_search_test", demoSearchTest);
        demoEditor.putBoolean("demo_study_group", demoStudyGroup);
        demoEditor.putBoolean("demo_sub_course", demoSubCourse);
        demoEditor.putBoolean("demo_sub_course_all", demoSubCourseAll);
        demoEditor.putBoolean("demo_sub_course_docs", demoSubCourseDocs);
        demoEditor.putBoolean("demo_sub_course_tests", demoSubCourseTests);
        demoEditor.putBoolean("demo_sub_course_video", demoSubCourseVideo);
        demoEditor.putBoolean("demo_trending_tests", demoTrendingTests);
        demoEditor.putBoolean("demo_upvote", demoUpvote);
        demoEditor.putBoolean("demo_write_up", demoWriteUp);
        // The nine user flags go through the second editor into the default file.
        userEditor.putBoolean("dont_ask_rating", dontAskRating);
        userEditor.putBoolean("pref_has_opened_edit_profile", hasOpenedEditProfile);
        userEditor.putBoolean("user_activation_attempt_test", userActivationAttemptTest);
        userEditor.putBoolean("user_activation_complete", userActivationComplete);
        userEditor.putBoolean("user_activation_course", userActivationCourse);
        userEditor.putBoolean("user_activation_dynamic_test", userActivationDynamicTest);
        userEditor.putBoolean("user_activation_explore_course", userActivationExploreCourse);
        userEditor.putBoolean("user_activation_read_doc", userActivationReadDoc);
        userEditor.putBoolean("user_activation_watch_video", userActivationWatchVideo);
        // apply updates the in-memory preferences at once and writes to disk in the background, so
        // a read right after sees the new values; the two apply calls are separate commits, so the
        // two files are not updated as one unit.
        demoEditor.apply();
        userEditor.apply();
    }

    /**
     * Marks every demo as already shown (used when the install came from a referral that skips
     * the walkthrough) and stores the flags.
     */
    public void setSharedPrefsTrue(Context context) {
        // Only the demo flags are forced on; the nine user flags keep the values this object
        // already has. On an object from the no-argument constructor those are false, and the
        // setSharedPrefs call below stores false over any true the device held, so build the
        // object from the Context constructor when those values must survive.
        demoAnswer = true;
        demoContactChat = true;
        demoContacts = true;
        demoCourseContent = true;
        demoDiscussTab = true;
        demoDynamicTest = true;
        demoEnrolledCourses = true;
        demoForumRules = true;
        demoHaveDoubt = true;
        demoImproveCourse = true;
        demoInvite = true;
        demoLearnTab = true;
        demoLeaveCourse = true;
        demoLeaveLearn = true;
        demoPhoneRotate = true;
        demoProfileTab = true;
        demoRecentContent = true;
        demoRecentlyViewed = true;
        demoRecommendedCourses = true;
        demoReport = true;
        demoSearchContent = true;
        demoSearchCourse = true;
        demoSearchPeople = true;
        demoSearchTest = true;
        demoStudyGroup = true;
        demoSubCourse = true;
        demoSubCourseAll = true;
        demoSubCourseDocs = true;
        demoSubCourseTests = true;
        demoSubCourseVideo = true;
        demoTrendingTests = true;
        demoUpvote = true;
        demoWriteUp = true;
        // Persists through the usual path, so the overwrite-all and apply rules above hold; the
        // object itself also keeps every demo flag true afterwards.
        setSharedPrefs(context);
    }

    /**
     * The accessors below use the get prefix even for booleans, which Gson ignores since it reads
     * fields directly; a setter changes only this object, so a caller must follow it with
     * setSharedPrefs for the change to reach the device.
     */
    public boolean getDemoAnswer() {
        return demoAnswer;
    }

    /**
     * Example: setDemoAnswer(true) followed by setSharedPrefs(context) stores true under
     * demo_answer; without the second call the device still holds the old value.
     */
    public void setDemoAnswer(boolean demoAnswer) {
        this.demoAnswer = demoAnswer;
    }

    public boolean getDemoContactChat() {
        return demoContactChat;
    }

    public void setDemoContactChat(boolean demoContactChat) {
        this.demoContactChat = demoContactChat;
    }

    public boolean getDemoContacts() {
        return demoContacts;
    }

    public void setDemoContacts(boolean demoContacts) {
        this.demoContacts = demoContacts;
    }

    public boolean getDemoCourseContent() {
        return demoCourseContent;
    }

    public void setDemoCourseContent(boolean demoCourseContent) {
        this.demoCourseContent = demoCourseContent;
    }

    public boolean getDemoDiscussTab() {
        return demoDiscussTab;
    }

    public void setDemoDiscussTab(boolean demoDiscussTab) {
        this.demoDiscussTab = demoDiscussTab;
    }

    public boolean getDemoDynamicTest() {
        return demoDynamicTest;
    }

    public void setDemoDynamicTest(boolean demoDynamicTest) {
        this.demoDynamicTest = demoDynamicTest;
    }

    public boolean getDemoEnrolledCourses() {
        return demoEnrolledCourses;
    }

    public void setDemoEnrolledCourses(boolean demoEnrolledCourses) {
        this.demoEnrolledCourses = demoEnrolledCourses;
    }

    public boolean getDemoForumRules() {
        return demoForumRules;
    }

    public void setDemoForumRules(boolean demoForumRules) {
        this.demoForumRules = demoForumRules;
    }

    public boolean getDemoHaveDoubt() {
        return demoHaveDoubt;
    }

    public void setDemoHaveDoubt(boolean demoHaveDoubt) {
        this.demoHaveDoubt = demoHaveDoubt;
    }

    public boolean getDemoImproveCourse() {
        return demoImproveCourse;
    }

    public void setDemoImproveCourse(boolean demoImproveCourse) {
        this.demoImproveCourse = demoImproveCourse;
    }

    public boolean getDemoInvite() {
        return demoInvite;
    }

    public void setDemoInvite(boolean demoInvite) {
        this.demoInvite = demoInvite;
    }

    public boolean getDemoLearnTab() {
        return demoLearnTab;
    }

    public void setDemoLearnTab(boolean demoLearnTab) {
        this.demoLearnTab = demoLearnTab;
    }

    public boolean getDemoLeaveCourse() {
        return demoLeaveCourse;
    }

    public void setDemoLeaveCourse(boolean demoLeaveCourse) {
        this.demoLeaveCourse = demoLeaveCourse;
    }

    public boolean getDemoLeaveLearn() {
        return demoLeaveLearn;
    }

    public void setDemoLeaveLearn(boolean demoLeaveLearn) {
        this.demoLeaveLearn = demoLeaveLearn;
    }

    public boolean getDemoPhoneRotate() {
        return demoPhoneRotate;
    }

    public void setDemoPhoneRotate(boolean demoPhoneRotate) {
        this.demoPhoneRotate = demoPhoneRotate;
    }

    public boolean getDemoProfileTab() {
        return demoProfileTab;
    }

    public void setDemoProfileTab(boolean demoProfileTab) {
        this.demoProfileTab = demoProfileTab;
    }

    public boolean getDemoRecentContent() {
        return demoRecentContent;
    }

    public void setDemoRecentContent(boolean demoRecentContent) {
        this.demoRecentContent = demoRecentContent;
    }

    public boolean getDemoRecentlyViewed() {
        return demoRecentlyViewed;
    }

    public void setDemoRecentlyViewed(boolean demoRecentlyViewed) {
        this.demoRecentlyViewed = demoRecentlyViewed;
    }

    public boolean getDemoRecommendedCourses() {
        return demoRecommendedCourses;
    }

    public void setDemoRecommendedCourses(boolean demoRecommendedCourses) {
        this.demoRecommendedCourses = demoRecommendedCourses;
    }

    public boolean getDemoReport() {
        return demoReport;
    }

    public void setDemoReport(boolean demoReport) {
        this.demoReport = demoReport;
    }

    public boolean getDemoSearchContent() {
        return demoSearchContent;
    }

    public void setDemoSearchContent(boolean demoSearchContent) {
        this.demoSearchContent = demoSearchContent;
    }

    public boolean getDemoSearchCourse() {
        return demoSearchCourse;
    }

    public void setDemoSearchCourse(boolean demoSearchCourse) {
        this.demoSearchCourse = demoSearchCourse;
    }

    public boolean getDemoSearchPeople() {
        return demoSearchPeople;
    }

    public void setDemoSearchPeople(boolean demoSearchPeople) {
        this.demoSearchPeople = demoSearchPeople;
    }

    public boolean getDemoSearchTest() {
        return demoSearchTest;
    }

    public void setDemoSearchTest(boolean demoSearchTest) {
        this.demoSearchTest = demoSearchTest;
    }

    public boolean getDemoStudyGroup() {
        return demoStudyGroup;
    }

    public void setDemoStudyGroup(boolean demoStudyGroup) {
        this.demoStudyGroup = demoStudyGroup;
    }

    /**
     * demoSubCourse and demoSubCourseAll are separate flags with separate keys; setting one leaves
     * the other as it was.
     */
    public boolean getDemoSubCourse() {
        return demoSubCourse;
    }

    public void setDemoSubCourse(boolean demoSubCourse) {
        this.demoSubCourse = demoSubCourse;
    }

    public boolean getDemoSubCourseAll() {
        return demoSubCourseAll;
    }

    public void setDemoSubCourseAll(boolean demoSubCourseAll) {
        this.demoSubCourseAll = demoSubCourseAll;
    }

    public boolean getDemoSubCourseDocs() {
        return demoSubCourseDocs;
    }

    public void setDemoSubCourseDocs(boolean demoSubCourseDocs) {
        this.demoSubCourseDocs = demoSubCourseDocs;
    }

    public boolean getDemoSubCourseTests() {
        return demoSubCourseTests;
    }

    public void setDemoSubCourseTests(boolean demoSubCourseTests) {
        this.demoSubCourseTests = demoSubCourseTests;
    }

    public boolean getDemoSubCourseVideo() {
        return demoSubCourseVideo;
    }

    public void setDemoSubCourseVideo(boolean demoSubCourseVideo) {
        this.demoSubCourseVideo = demoSubCourseVideo;
    }

    public boolean getDemoTrendingTests() {
        return demoTrendingTests;
    }

    public void setDemoTrendingTests(boolean demoTrendingTests) {
        this.demoTrendingTests = demoTrendingTests;
    }

    public boolean getDemoUpvote() {
        return demoUpvote;
    }

    public void setDemoUpvote(boolean demoUpvote) {
        this.demoUpvote = demoUpvote;
    }

    public boolean getDemoWriteUp() {
        return demoWriteUp;
    }

    public void setDemoWriteUp(boolean demoWriteUp) {
        this.demoWriteUp = demoWriteUp;
    }

    /**
     * dontAskRating is stored in the default file under dont_ask_rating; setSharedPrefsTrue never
     * changes it.
     */
    public boolean getDontAskRating() {
        return dontAskRating;
    }

    public void setDontAskRating(boolean dontAskRating) {
        this.dontAskRating = dontAskRating;
    }

    public boolean getHasOpenedEditProfile() {
        return hasOpenedEditProfile;
    }

    public void setHasOpenedEditProfile(boolean hasOpenedEditProfile) {
        this.hasOpenedEditProfile = hasOpenedEditProfile;
    }

    /**
     * The activation flags are independent booleans; setting one true does not set
     * userActivationComplete or any other flag.
     */
    public boolean getUserActivationAttemptTest() {
        return userActivationAttemptTest;
    }

    public void setUserActivationAttemptTest(boolean userActivationAttemptTest) {
        this.userActivationAttemptTest = userActivationAttemptTest;
    }

    public boolean getUserActivationComplete() {
        return userActivationComplete;
    }

    public void setUserActivationComplete(boolean userActivationComplete) {
        this.userActivationComplete = userActivationComplete;
    }

    public boolean getUserActivationCourse() {
        return userActivationCourse;
    }

    public void setUserActivationCourse(boolean userActivationCourse) {
        this.userActivationCourse = userActivationCourse;
    }

    public boolean getUserActivationDynamicTest() {
        return userActivationDynamicTest;
    }

    public void setUserActivationDynamicTest(boolean userActivationDynamicTest) {
        this.userActivationDynamicTest = userActivationDynamicTest;
    }

    public boolean getUserActivationExploreCourse() {
        return userActivationExploreCourse;
    }

    public void setUserActivationExploreCourse(boolean userActivationExploreCourse) {
        this.userActivationExploreCourse = userActivationExploreCourse;
    }

    public boolean getUserActivationReadDoc() {
        return userActivationReadDoc;
    }

    public void setUserActivationReadDoc(boolean userActivationReadDoc) {
        this.userActivationReadDoc = userActivationReadDoc;
    }

    public boolean getUserActivationWatchVideo() {
        return userActivationWatchVideo;
    }

    /**
     * Last of the forty-two accessor pairs; a new flag needs a field with its key, a read in the
     * Context constructor, a put in setSharedPrefs, accessors here and, for a demo flag, a line in
     * setSharedPrefsTrue.
     */
    public void setUserActivationWatchVideo(boolean userActivationWatchVideo) {
        this.userActivationWatchVideo = userActivationWatchVideo;
    }
}
