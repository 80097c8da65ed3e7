/*
 * Shows another user's profile, or the viewer's own, with counts, about text, avatar and tabbed
 * fragments, plus follow, block, report, message and share actions. onCreate reads the target id
 * from the intent, starts the learner-count request, and calls loadUserInfo when the id parses to
 * a positive number. A successful loadUserInfo stores the result in profileUser and isChatAllowed,
 * then runs bindUserData and setupViewPager, which may also request teacher counts. Menu and
 * button handlers read that shared state and send their own requests, updating the header views
 * when the server answers.
 */
package com.valmerix.activity;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.InsetDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.PopupMenu;
import androidx.core.content.res.ResourcesCompat;
import androidx.preference.PreferenceManager;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.valmerix.R;
import com.valmerix.adapter.FragmentTabAdapter;
import com.valmerix.commondialog.CommonAlertDialog;
import com.valmerix.commondialog.TwoButtonDialog;
import com.valmerix.customViews.LoadingDialog;
import com.valmerix.databinding.ActivityNewProfileBinding;
import com.valmerix.databinding.DialogReportUserBinding;
import com.valmerix.datamodels.ChatHistoryResponse;
import com.valmerix.datamodels.OtherProfileBasicCountModel;
import com.valmerix.datamodels.StatusMessage;
import com.valmerix.datamodels.TeacherProfileBasicCountModel;
import com.valmerix.datamodels.UserData;
import com.valmerix.fragment.ComparisonFragment;
import com.valmerix.fragment.ProfileAnalysisFragment;
import com.valmerix.fragment.TeacherCoursesFragment;
import com.valmerix.fragment.TimelineFragment;
import com.valmerix.retrofit2.APIError;
import com.valmerix.retrofit2.CommonParams;
import com.valmerix.retrofit2.ResponseResolver;
import com.valmerix.retrofit2.RestClient;
import com.valmerix.util.AppUtils;
import com.valmerix.util.CircleTransformation;
import com.valmerix.util.DebugLog;
import com.valmerix.util.LocaleHelper;
import com.valmerix.util.PhonePopup;
import com.valmerix.util.UiUtils;
import com.valmerix.util.UserSessionStore;
import com.google.android.material.tabs.TabLayout;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;
import com.truecaller.android.sdk.TruecallerSDK;

/**
 * The activity listens for clicks on the back, more, follow, infinity and level views through one
 * onClick switch.
 */
public class NewProfileActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Holds the report dialog from the last report menu choice, so the dialog's cancel and submit
     * handlers and onDestroy can dismiss it.
     */
    private AlertDialog reportDialog;
    private ActivityNewProfileBinding binding;
    private UserSessionStore session;
    /**
     * loggedInUser is the session user read in onCreate; profileUser is the user shown, and stays
     * null until loadUserInfo succeeds.
     */
    private UserData loggedInUser, profileUser;
    /**
     * userId is the shown user's id as a string from the "user_id" extra; learningTime stays "0"
     * until the learner counts arrive; catId and catName come from default shared preferences.
     */
    private String userId, profileImageUrl, learningTime="0", catId, catName,sourceUrl;
    /**
     * isFirstLayout lets the about-text line check run once; isChatAllowed mirrors the server's
     * chat flag and decides whether the menu offers block or unblock.
     */
    private boolean isFirstLayout = true,isChatAllowed=false;
    private ImageView moreButton;
    private FirebaseAnalytics analytics;


    @Override
    protected void attachBaseContext(Context newBase) {
        // The base context is wrapped with the chosen language before super is called, so every
        // resource this activity loads resolves in that locale.
        Context context = LocaleHelper.applyDefaultLanguage(newBase);
        super.attachBaseContext(context);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Truecaller verification result
        if(requestCode == 100){
            // Other request codes get only the superclass handling above.
            TruecallerSDK.getInstance().onActivityResultObtained(this, requestCode, resultCode, data);

        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.ivBackButton:
                finish();
                break;

            case R.id.ivMore:
                // The popup is rebuilt on each tap, so the block item's title always matches the
                // current isChatAllowed value.
                PopupMenu popup = new PopupMenu(this, v);
                MenuInflater inflater = popup.getMenuInflater();
                inflater.inflate(R.menu.menu_profile, popup.getMenu());
                MenuItem blockMenu = popup.getMenu().findItem(R.id.action_block);
                // When chat is allowed the item offers to block; once blocked it offers to
                // unblock, and handleMenuItem picks the request from the same flag.
                if (isChatAllowed){
                    blockMenu.setTitle(R.string.block);
                }else{
                    blockMenu.setTitle(R.string.unblock);
                }
                popup.setOnMenuItemClickListener(this::handleMenuItem);
                popup.show();
                break;

            case R.id.llLevel:
                analytics.logEvent("OtherProfile_level_click", null);
                Intent intent = new Intent(this, LevelActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("userId", userId);
                // isSubscribed is sent as false while profileUser is still null, for example if
                // the level view is tapped before the profile request answers.
                bundle.putBoolean("isSubscribed", profileUser!=null && profileUser.isSubscribed());
                bundle.putBoolean("isFromOtherProfile", true);
                // learningTime is the string stored by loadLearnerCounts; before that request
                // answers it is still "0", so 0 minutes is passed.
                bundle.putLong("LearningMinutes", Long.parseLong(learningTime));
                intent.putExtras(bundle);
                startActivity(intent);
                break;

            case R.id.tvFollow:
                analytics.logEvent("OtherProfile_follow_btn_click",null);
                // This local reads the session again instead of using the field set in onCreate,
                // so a phone verification finished after the screen opened is seen here.
                UserData loggedInUser = session.getUserData();
                // Following needs a loaded profile and a logged-in user with a verified mobile
                // number; otherwise the verification popup is shown and no request is sent.
                if (profileUser==null || loggedInUser==null || !loggedInUser.isMobileVerified()) {
                    PhonePopup.showVerificationPopup(this, "");
                    return;
                }
                toggleFollow();
                break;

            case R.id.tvInfinity:
                // Opens the subscription screen for the category saved in preferences, with course
                // id "0" and this screen named as the source.
                AppUtils.Companion.logInfinityScreenView(this, "Other Profile Infinity Text");
                Bundle bundle1 = new Bundle();
                bundle1.putString("catId", catId);
                bundle1.putString("catName", catName);
                bundle1.putString("courseId", "0");
                bundle1.putString("source", "Other User Profile");
                bundle1.putString("ad_text", getString(R.string.valmerix_infinity_member));
                Intent intent1 = new Intent(this, SubscriptionPaymentActivity.class);
                intent1.putExtras(bundle1);
                startActivity(intent1);
                analytics.logEvent("OtherProfile_infinity_user_text", null);
                break;
        }
    }

    /**
     * Sends one follow or unfollow request for userId; the server decides the direction, and the
     * button text is flipped locally when the reply comes back.
     */
    private void toggleFollow() {
        CommonParams commonParams = new CommonParams.Builder()
                .add("apiKey", "YOUR_API_KEY")
                .add("token", session.getToken())
                .add("PeopleUserId", userId)
                .build();
        RestClient.getNewApiInterface().followUnFollow(commonParams.getMap()).enqueue(
                new ResponseResolver<String>(this, true, true, "FollowUnFollow", commonParams.toString()) {

                    @Override
                    public void success(String response) {
                        // A non-empty reply that is not numeric is treated as a message from the
                        // server and shown in a warning dialog; the button text is left as it was.
                        if (!TextUtils.isEmpty(response) && !AppUtils.Companion.isNumeric(response)){
                            CommonAlertDialog.create(NewProfileActivity.this)
                                    .showDialog(getString(R.string.warning), response,
                                            getString(R.string.okay), false,new CommonAlertDialog.ButtonClickListener() {
                                                @Override public void onButtonClick() {}
                                            });
                        }else if(binding.tvFollow.getText().toString().equalsIgnoreCase(getString(R.string.follow)) || binding.tvFollow.getText().toString().equalsIgnoreCase(getString(R.string.follow_back))){
                            binding.tvFollow.setText(getString(R.string.following));
                        }else {
                            // From "Following" the text goes back to "Follow back" when the shown
                            // user follows the viewer, else to "Follow"; for example, unfollowing
                            // someone who follows you shows "Follow back".
                            if (profileUser != null && profileUser.isFollowing()) {
                                binding.tvFollow.setText(R.string.follow_back);
                            } else {
                                binding.tvFollow.setText(R.string.follow);
                            }
                        }
                    }

                    @Override
                    public void failure(APIError error) {
                    }
                });
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityNewProfileBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        AppUtils.Companion.setStatusBarStyle(this);
        session = new UserSessionStore(this);
        analytics = FirebaseAnalytics.getInstance(this);
        loggedInUser = session.getUserData();
        // A missing extras bundle gives an empty id, and with an empty id no profile request is
        // made further down.
        userId = getIntent().getExtras() == null ? "" : getIntent().getExtras().getString("user_id", "");
        sourceUrl = getIntent().getExtras() != null ? getIntent().getExtras().getString("sourceUrl", "") : "";
        SharedPreferences sharedPreferences= PreferenceManager.getDefaultSharedPreferences(this);
        // Both category values default to "0" when nothing has been saved; they are passed on to
        // the subscription screen.
        catId= sharedPreferences.getString("catId","0");
        catName= sharedPreferences.getString("catName","0");
        final ImageView backButton = findViewById(R.id.ivBackButton);

        moreButton = findViewById(R.id.ivMore);

        // The page listener only logs analytics; the tabs themselves are added later by
        // setupViewPager once the profile has loaded.
        binding.viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // On the viewer's own profile, page 0 is the Analysis tab added by setupViewPager,
                // and only that page is logged.
                if (loggedInUser != null && loggedInUser.getUserId() > 0 && !TextUtils.isEmpty(userId) && userId.equalsIgnoreCase(String.valueOf(loggedInUser.getUserId()))) {
                    switch (position) {
                        case 0:
                            analytics.logEvent("My_Profile_Analysis_Click", null);
                            break;
                    }
                } else if (loggedInUser != null && loggedInUser.getUserId() > 0 && !TextUtils.isEmpty(userId) && !userId.equalsIgnoreCase(String.valueOf(loggedInUser.getUserId()))) {
                    switch (position) {
                        case 0:
                            analytics.logEvent("Other_Profile_Comparison_Click", null);
                            break;
                        case 1:
                            analytics.logEvent("Other_Profile_Timeline_Click", null);
                            break;
                    }
                }

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        moreButton.setVisibility(View.VISIBLE);
        moreButton.setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.ic_dotss_hollow, null));
        backButton.setVisibility(View.VISIBLE);
        moreButton.setOnClickListener(this);
        backButton.setOnClickListener(this);
        binding.tvFollow.setOnClickListener(this);
        binding.tvInfinity.setOnClickListener(this);
        binding.llLevel.setOnClickListener(this);
        // The learner counts are requested before the id is checked, so this request runs even
        // when userId is empty or not a positive number.
        loadLearnerCounts();
        if (!TextUtils.isEmpty(userId)) {
            int tempUserId = 0;
            // A non-numeric id such as "abc" throws here, leaves tempUserId at 0, and falls
            // through to the deleted or blocked message.
            try {
                tempUserId = Integer.parseInt(userId);
            } catch (Exception e) {
            }
            if (tempUserId > 0) {
                loadUserInfo();
            } else {
                // For an id of zero or less, the dialog's only button closes the screen.
                CommonAlertDialog.create(this)
                        .showDialog(null, "This user has been deleted/blocked", getString(R.string.okay),
                                false, new CommonAlertDialog.ButtonClickListener() {
                                    @Override
                                    public void onButtonClick() {
                                        finish();
                                    }
                                });
            }
        }
    }

    /**
     * Fetches the learner stats for userId, shows the learner panel, hides the teacher panel, and
     * fills learning time and correct answers.
     */
    private void loadLearnerCounts() {
        CommonParams commonParams = new CommonParams.Builder()
                .add("apiKey", "YOUR_API_KEY")
                .add("userId", userId)
                .add("token", session.getToken())
                .build();
        RestClient.getNewApiInterface().getOtherProfileBasicCounts(commonParams.getMap())
                .enqueue(new ResponseResolver<OtherProfileBasicCountModel>(this, true, "GetOtherProfileBasicCounts", commonParams.toString()) {
                    @Override
                    public void success(OtherProfileBasicCountModel response) {
                        if (response!=null) {
                            binding.llTeacherStats.setVisibility(View.GONE);
                            binding.llLearnerStats.setVisibility(View.VISIBLE);
                            if (response.getLearningTime() != null) {
                                // The raw minutes string is kept for the level screen, which
                                // parses it as a long when the level view is tapped.
                                learningTime = response.getLearningTime();
                                // A value of "45" is shown as "45m"; "0" is shown as "0m".
                                if (learningTime.equalsIgnoreCase("0")) {
                                    binding.tvLearningTime.setText("0m");
                                } else {
                                    binding.tvLearningTime.setText(learningTime + "m");
                                }
                            }
                            binding.tvCorrectAnswers.setText(response.getTotalCorrectAnswers());
                        }
                    }
                    @Override
                    public void failure(APIError error) {
                    }
                });
    }

    /**
     * Called only from setupViewPager when the profile has created courses; on success it shows
     * the teacher panel and hides the learner panel.
     */
    private void loadTeacherCounts() {
        CommonParams commonParams = new CommonParams.Builder()
                .add("apiKey", "YOUR_API_KEY")
                .add("userId", userId)
                .add("token", session.getToken())
                .build();
        RestClient.getNewApiInterface()
                .getTeacherProfileBasicCounts(commonParams.getMap())
                .enqueue(new ResponseResolver<TeacherProfileBasicCountModel>(this, true, "GetOtherProfileBasicCounts_Teacher", commonParams.toString()) {
                    @Override
                    public void success(TeacherProfileBasicCountModel response) {
                        if (response!=null){
                            binding.llTeacherStats.setVisibility(View.VISIBLE);
                            binding.llLearnerStats.setVisibility(View.GONE);
                            // Each teacher count row is shown only when the count is present and
                            // non-zero; a student count of 0 or null hides its row entirely.
                            if (response.getStudentCount()!=null && response.getStudentCount()!=0){
                                binding.tvStudentCount.setText(String.valueOf(response.getStudentCount()));
                                binding.llStudentCount.setVisibility(View.VISIBLE);
                            } else {
                                binding.llStudentCount.setVisibility(View.GONE);
                            }
                            if (response.getCourseCount()!=null && response.getCourseCount()!=0){
                                binding.tvCourseCount.setText(String.valueOf(response.getCourseCount()));
                                binding.llCourseCount.setVisibility(View.VISIBLE);
                            } else {
                                binding.llCourseCount.setVisibility(View.GONE);
                            }
                            if (response.getAnswerCount()!=null && response.getAnswerCount()!=0){
                                binding.tvAnswerCount.setText(String.valueOf(response.getAnswerCount()));
                                binding.llAnswerCount.setVisibility(View.VISIBLE);
                            } else {
                                binding.llAnswerCount.setVisibility(View.GONE);
                            }
                            if (response.getDocVideoCount()!=null && response.getDocVideoCount()!=0){
                                binding.tvDocVideoCount.setText(String.valueOf(response.getDocVideoCount()));
                                binding.llDocVideoCount.setVisibility(View.VISIBLE);
                            } else {
                                binding.llDocVideoCount.setVisibility(View.GONE);
                            }
                            if (response.getTestCount()!=null && response.getTestCount()!=0){
                                binding.llTestCount.setVisibility(View.VISIBLE);
                                binding.tvTestCount.setText(String.valueOf(response.getTestCount()));
                            } else {
                                binding.llTestCount.setVisibility(View.GONE);
                            }
                        }
                    }

                    @Override
                    public void failure(APIError error) {

                    }
                });
    }

    /**
     * Shows the loading overlay with a quote, requests the user record for userId along with the
     * source URL, and builds the header and tabs from the reply; on failure or an empty reply it
     * offers a dialog that closes the screen or calls this method again.
     */
    private void loadUserInfo() {
        binding.loadingLayout.llLoading.setVisibility(View.VISIBLE);
        binding.loadingLayout.tvQuote.setText(AppUtils.Companion.getNextQuote(this));
        binding.loadingLayout.loadingAnimation.playAnimation();
        binding.loadingLayout.loadingAnimation.setVisibility(View.VISIBLE);
        binding.loadingLayout.llError.setVisibility(View.GONE);
        CommonParams commonParams = new CommonParams.Builder().add("apiKey", "YOUR_API_KEY")
                .add("userid", userId)
                .add("token", session.getToken())
                .add("sourceUrl",sourceUrl)
                .build();
        DebugLog.logError("Newuserid",userId);
        RestClient.getNewApiInterface()
                .getUserInfo(commonParams.getMap())
                .enqueue(new ResponseResolver<UserData>(this, "GetUserInfo", commonParams.toString()) {

                    @Override
                    public void success(UserData userData) {
                        binding.loadingLayout.llLoading.setVisibility(View.GONE);
                        binding.loadingLayout.loadingAnimation.cancelAnimation();
                        binding.loadingLayout.loadingAnimation.setVisibility(View.GONE);
                        if (userData != null) {
                            // isChatAllowed and profileUser must be set before bindUserData and
                            // setupViewPager, since both read them: bindUserData calls
                            // profileUser.isFollowing() and setupViewPager reads its dates and
                            // course count.
                            isChatAllowed=userData.isChatAllowed();
                            profileUser = userData;
                            bindUserData(userData);
                            setupViewPager(binding.viewPager);
                            // Linking the tab layout rebuilds its tabs from the adapter titles, so
                            // the custom tab views below can only be attached after this call.
                            binding.tabLayout.setupWithViewPager(binding.viewPager);
                            PagerAdapter adapter = binding.viewPager.getAdapter();
                            if (adapter != null) {
                                for (int i = 0; i < binding.tabLayout.getTabCount(); i++) {
                                    TabLayout.Tab tab = binding.tabLayout.getTabAt(i);
                                    if (tab != null) {
                                        // The font is loaded from assets once per tab, and each
                                        // tab gets a TextView inflated from custom_tab_textview
                                        // showing the adapter's page title.
                                        Typeface typeface = Typeface.createFromAsset(getAssets(), "fonts/lato_regular.ttf");
                                        TextView tv = (TextView) LayoutInflater.from(NewProfileActivity.this).inflate(R.layout.custom_tab_textview, null);
                                        tv.setText(adapter.getPageTitle(i));
                                        tv.setTypeface(typeface);
                                        tab.setCustomView(tv);
                                    }
                                }
                            }
                            // More than four tabs switch the layout to scrolling; four or fewer
                            // share the width in fixed mode.
                            if (binding.tabLayout.getTabCount()>4){
                                binding.tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
                            } else {
                                binding.tabLayout.setTabMode(TabLayout.MODE_FIXED);
                            }
                            for (int i = 0; i < binding.tabLayout.getTabCount(); i++) {
                                TabLayout.Tab tab = binding.tabLayout.getTabAt(i);
                                if (tab != null) {
                                    // Tabs without a custom view are skipped; for the rest, the
                                    // custom view's parent is taken as the tab's own view.
                                    View tabView = tab.getCustomView();
                                    if (tabView != null) {
                                        View view = (View) tabView.getParent();
                                        ViewGroup.MarginLayoutParams p = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
                                        // The 10 passed here is scaled through
                                        // UiUtils.scaleForContext, and the result becomes the left
                                        // and right margins of each tab view.
                                        p.leftMargin = UiUtils.scaleForContext(NewProfileActivity.this, 10);
                                        p.rightMargin = UiUtils.scaleForContext(NewProfileActivity.this, 10);
                                        view.setLayoutParams(p);
                                    }
                                }
                            }
                        } else {
                            // A null user record shows this dialog: its primary callback closes
                            // the screen and its secondary callback calls loadUserInfo again.
                            TwoButtonDialog.create(NewProfileActivity.this).showDialog(null, getString(R.string.something_went_wrong), getString(R.string.retry), getString(R.string.cancel), false, new TwoButtonDialog.ConfirmCallback() {
                                @Override
                                public void onPrimaryClick() {
                                    finish();
                                }

                                @Override
                                public void onSecondaryClick() {
                                    loadUserInfo();
                                }
                            });
                        }
                    }

                    @Override
                    public void failure(APIError error) {
                        // The overlay is hidden before the dialog, so the error message is not
                        // drawn behind the loading animation.
                        binding.loadingLayout.llLoading.setVisibility(View.GONE);
                        binding.loadingLayout.loadingAnimation.cancelAnimation();
                        binding.loadingLayout.loadingAnimation.setVisibility(View.GONE);

                        // The server's error message is shown, with the same two callbacks as the
                        // null-reply case above.
                        TwoButtonDialog.create(NewProfileActivity.this).showDialog(null, error.getMessage(), getString(R.string.retry), getString(R.string.cancel), false, new TwoButtonDialog.ConfirmCallback() {
                            @Override
                            public void onPrimaryClick() {
                                finish();
                            }

                            @Override
                            public void onSecondaryClick() {
                                loadUserInfo();
                            }
                        });
                    }
                });
    }

    /**
     * Handles the popup menu; it returns true for the four items it knows and false otherwise, so
     * the popup can handle any other item.
     */
    private boolean handleMenuItem(MenuItem item) {
        if (item.getItemId()== R.id.action_message){
            // Messaging needs an active subscription; without one the viewer is sent to the
            // subscription screen with messaging-specific text instead of the chat.
            if (!session.hasActiveSubscriptions()){
                AppUtils.Companion.logInfinityScreenView(this, "Other Profile");
                Bundle bundle = new Bundle();
                bundle.putString("catId", catId);
                bundle.putString("catName", catName);
                bundle.putString("courseId", "0");
                bundle.putString("source", "Other Profile");
                bundle.putString("ad_text", "Send Message");
                bundle.putString("loader", "Messaging \nFeature of Studyverse Infinity Package");
                bundle.putBoolean("loader_icon_Invisible", true);
                Intent intent = new Intent(this, SubscriptionPaymentActivity.class);
                intent.putExtras(bundle);
                startActivity(intent);
            }
            else {
                analytics.logEvent("OtherProfile_message_btn_click", null);
                Bundle bundle = new Bundle();
                // chat_block_setting is "1" when chat with this user is blocked and "0" otherwise;
                // the image is the https form saved by bindUserData, and it stays null if the
                // profile had no image.
                bundle.putString("chat_user_id", String.valueOf(userId));
                bundle.putString("chat_user_name", binding.tvUserName.getText().toString());
                bundle.putString("chat_user_image", profileImageUrl);
                bundle.putString("chat_block_setting", !isChatAllowed ? "1" : "0");
                startActivity(new Intent(this, ContactChatActivity.class).putExtras(bundle));
            }
            return true;
        } else if (item.getItemId() == R.id.action_share) {
            AppUtils.Companion.logShareClick(this, "Other Profile Top");
            analytics.logEvent("OtherProfile_share_profile_button", null);
            // The loading dialog is dismissed in both success and failure below, so it does not
            // stay on screen after the request ends.
            LoadingDialog.show(this, "Sharing this Profile...");
            SharedPreferences sharedPreferences= PreferenceManager.getDefaultSharedPreferences(this);
            // The category values are read from preferences again here rather than from the catId
            // and catName fields.
            CommonParams commonParams = new CommonParams.Builder()
                    .add("token", session.getToken())
                    .add("apiKey", "YOUR_API_KEY")
                    .add("Id", userId)
                    .add("type", 6)
                    .add("userId", session.getUserId())
                    .add("catId", sharedPreferences.getString("catId", "0"))
                    .add("catName",sharedPreferences.getString("catName","0"))
                    .add("linkType", 23).build();
            RestClient.getNewApiInterface().createWebUrl(commonParams.getMap()).enqueue(
                    new ResponseResolver<StatusMessage>(NewProfileActivity.this, false, true, "CreateWebUrl", commonParams.toString()) {
                        @Override
                        public void success(StatusMessage statusMessage) {
                            LoadingDialog.dismiss();
                            // An empty URL in the reply shows a toast; a URL is shared through a
                            // chooser, but only when some installed app can handle a plain-text
                            // send.
                            if (!TextUtils.isEmpty(statusMessage.getUrl())){
                                Intent sendIntent = new Intent();
                                sendIntent.setAction(Intent.ACTION_SEND);
                                sendIntent.putExtra(Intent.EXTRA_TEXT, "Check my profile on Studyverse! " + statusMessage.getUrl());
                                sendIntent.setType("text/plain");
                                if (sendIntent.resolveActivity(getPackageManager()) != null){
                                    startActivity(Intent.createChooser(sendIntent, "Share using"));
                                }
                            }else{
                                Toast.makeText(NewProfileActivity.this, R.string.something_went_wrong, Toast.LENGTH_LONG).show();
                            }
                        }

                        @Override
                        public void failure(APIError error) {
                            LoadingDialog.dismiss();
                        }
                    });
            return true;
        } else if (item.getItemId()== R.id.action_block){
            // The flag tells which request to send: an allowed chat is blocked, a blocked one is
            // unblocked.
            if(isChatAllowed){
                blockChatUser();
            } else {
                unblockChatUser();
            }
            return true;
        } else if (item.getItemId()== R.id.action_report){

            // This local binding is the report dialog's own layout; it hides the activity's
            // binding field inside this branch, and the click lambdas capture it.
            DialogReportUserBinding binding = DialogReportUserBinding.inflate(getLayoutInflater());
            binding.tvCancel.setOnClickListener(v -> dismissReportDialog(v));
            binding.tvSubmit.setOnClickListener(v -> submitReport(binding, v));
            // A new dialog is created on each report choice and replaces the field, so
            // dismissReportDialog and submitReport act on the dialog shown last.
            reportDialog = new AlertDialog.Builder(this).setView(binding.getRoot()).setCancelable(true).create();
            try {
                // The dialog is not shown if the activity is finishing or destroyed; any exception
                // during show is printed and the item still counts as handled.
                if (!this.isFinishing() && !this.isDestroyed()) {
                    reportDialog.show();
                    if (reportDialog.getWindow() != null) {
                        ColorDrawable colorDrawable = new ColorDrawable(Color.TRANSPARENT);
                        // A transparent background inset by 20 pixels on every side gives the
                        // dialog a margin from the window edges.
                        InsetDrawable insetDrawable = new InsetDrawable(colorDrawable, 20);
                        reportDialog.getWindow().setBackgroundDrawable(insetDrawable);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return true;
        }
        return false;
    }

    /**
     * Asks the server to block chat with userId; the local state and the header change only when
     * the reply's status is 200.
     */
    private void blockChatUser() {
        CommonParams commonParams = new CommonParams.Builder()
                .add("token", session.getToken())
                .add("apiKey", "YOUR_API_KEY")
                .add("RecieverId", userId)
                .build();
        RestClient.getNewApiInterface().blockUser(commonParams.getMap())
                .enqueue(new ResponseResolver<StatusMessage>(this, true, true, "Chat_BlockIndividualUserForChat", commonParams.toString()) {
                    @Override
                    public void success(StatusMessage statusMessage) {
                        if (statusMessage.getStatus()==200){
                            if (profileUser!=null){
                                profileUser.setChatAllowed(false);
                            }
                            isChatAllowed=false;
                            // Blocking swaps the follow button for the blocked label and makes the
                            // next menu offer unblock.
                            binding.tvFollow.setVisibility(View.GONE);
                            binding.tvBlocked.setVisibility(View.VISIBLE);
                            Toast.makeText(NewProfileActivity.this, "You have blocked this user successfully", Toast.LENGTH_LONG).show();
                        }
                    }

                    @Override
                    public void failure(APIError error) {

                    }
                });
    }

    /**
     * Asks the server to unblock chat with userId; any successful reply, whatever its content,
     * restores the follow button and sets the chat flag back to allowed.
     */
    private void unblockChatUser() {
        CommonParams commonParams = new CommonParams.Builder()
                .add("token", session.getToken())
                .add("apiKey", "YOUR_API_KEY")
                .add("RecieverId", userId)
                .build();
        RestClient.getNewApiInterface().unblockUser(commonParams.getMap())
                .enqueue(new ResponseResolver<ChatHistoryResponse>(this, true, true, "Chat_UnBlockIndividualUserForChat", commonParams.toString()) {
                    @Override
                    public void success(ChatHistoryResponse response) {
                        if (profileUser!=null){
                            profileUser.setChatAllowed(true);
                        }
                        isChatAllowed=true;
                        binding.tvFollow.setVisibility(View.VISIBLE);
                        binding.tvBlocked.setVisibility(View.GONE);
                        Toast.makeText(NewProfileActivity.this, "You have unblocked this user successfully", Toast.LENGTH_LONG).show();
                    }

                    @Override
                    public void failure(APIError error) {

                    }
                });
    }

    /**
     * Only a non-empty comment is sent: an empty or all-space comment does nothing and the dialog
     * stays open. With text, the dialog is closed before the request starts, and a success shows a
     * toast.
     */
    private void submitReport(DialogReportUserBinding binding, View view) {
        String comment = binding.etComment.getText().toString().trim();
        if (!TextUtils.isEmpty(comment)){
            reportDialog.dismiss();
            CommonParams commonParams = new CommonParams.Builder()
                    .add("token", session.getToken())
                    .add("apiKey", "YOUR_API_KEY")
                    .add("userId", userId)
                    .add("comment", comment)
                    .build();
            RestClient.getNewApiInterface().reportUser(commonParams.getMap())
                    .enqueue(new ResponseResolver<StatusMessage>(this, true, true, "SaveReportUser", commonParams.toString()) {
                        @Override
                        public void success(StatusMessage statusMessage) {
                            Toast.makeText(NewProfileActivity.this, "You have reported this user successfully", Toast.LENGTH_LONG).show();
                        }

                        @Override
                        public void failure(APIError error) {

                        }
                    });
        }
    }

    /**
     * Bound to the report dialog's cancel view; it closes the dialog without sending anything.
     */
    private void dismissReportDialog(View view) {
        reportDialog.dismiss();
    }


    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Reuses this activity for a new target; an empty id leaves the current profile on screen,
        // while a non-empty one reloads it.
        this.userId = intent.getExtras() == null ? "" : intent.getExtras().getString("user_id", "");
        if (!TextUtils.isEmpty(userId))
            loadUserInfo();
        // Storing the new intent makes later getIntent calls return it instead of the intent that
        // first started the screen.
        setIntent(intent);
    }

    /**
     * Fills the header from the loaded user: name, level, about text, subscription badge, follow
     * state and avatar. Because it reads isChatAllowed and profileUser, it runs only after
     * loadUserInfo has set both.
     */
    private void bindUserData(final UserData data) {
        // Names are cut to 30 characters for display, and the same cut name is used in the
        // analytics screen title below.
        String name = AppUtils.Companion.truncateText(data.getName(), 30);
        binding.tvUserName.setText(name);

        // The chat flag sets follow and blocked visibility first; the viewer check further down
        // sets the follow button's visibility again, so its final state comes from that check.
        if (isChatAllowed){
            binding.tvFollow.setVisibility(View.VISIBLE);
            binding.tvBlocked.setVisibility(View.GONE);
        } else {
            binding.tvFollow.setVisibility(View.GONE);
            binding.tvBlocked.setVisibility(View.VISIBLE);
        }
        binding.tvLevel.setText(AppUtils.Companion.formatCompactNumber(data.getLevelNew()));
        if (!TextUtils.isEmpty(data.getAbout())) {
            binding.llAbout.setVisibility(View.VISIBLE);
            binding.tvAbout.setTag(null);
            binding.tvAbout.setText(data.getAbout());
            // Line count is only known after layout, so the check runs in a global layout listener
            // that removes itself after its first call.
            binding.tvAbout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    // isFirstLayout is a field, so this check runs only for the first about text
                    // bound while this activity exists.
                    if (isFirstLayout) {
                        isFirstLayout = false;
                        if (binding.tvAbout.getLineCount() > 3) {
                            binding.tvReadMore.setVisibility(View.VISIBLE);
                            // Text longer than three lines is clamped to three at once, with zero
                            // duration, and the read-more view is shown.
                            ObjectAnimator.ofInt(binding.tvAbout, "maxLines", 3).setDuration(0).start();
                        } else {
                            binding.tvReadMore.setVisibility(View.GONE);
                        }
                    }
                    binding.tvAbout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }
            });
            binding.tvReadMore.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Read more lets the text grow to up to 100 lines over half a second and then
                    // hides itself.
                    ObjectAnimator.ofInt(binding.tvAbout, "maxLines", 100).setDuration(500).start();
                    binding.tvReadMore.setVisibility(View.GONE);
                }
            });
        } else {
            binding.llAbout.setVisibility(View.GONE);
        }
        if (data.isSubscribed()){
            binding.tvInfinity.setVisibility(View.VISIBLE);
            // Subscribed users get the infinity text and an infinity icon at the end of their
            // name.
            binding.tvUserName.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.drawable.ic_infinity_user_18dp, 0);
        } else {
            binding.tvInfinity.setVisibility(View.GONE);
        }
        // The follow button and the more menu appear only when a logged-in viewer is looking at
        // someone else's profile; on the viewer's own profile both are hidden.
        if (loggedInUser != null && loggedInUser.getUserId() > 0 && !userId.equalsIgnoreCase(String.valueOf(loggedInUser.getUserId()))) {
            binding.tvFollow.setVisibility(View.VISIBLE);

            moreButton.setVisibility(View.VISIBLE);
            // isFollow means the viewer follows this user; if not, isFollowing on profileUser
            // chooses between "Follow back" and "Follow".
            if (data.isFollow()) {
                binding.tvFollow.setText(R.string.following);
            } else {
                if (profileUser.isFollowing()) {
                    binding.tvFollow.setText(R.string.follow_back);
                } else {
                    binding.tvFollow.setText(R.string.follow);
                }
            }
            AppUtils.Companion.trackGoogleAnalyticsScreen(this, "Other Profile: " + name);
        } else {
            moreButton.setVisibility(View.GONE);
            binding.tvFollow.setVisibility(View.GONE);

        }
        DebugLog.logError("img", "" + data.getSImage());
        // Load profile image
        if (!TextUtils.isEmpty(data.getSImage())) {
            // The stored URL is switched to https before being kept for the chat screen; the
            // loaded path also has spaces replaced with "+", so "my pic.png" loads as
            // "my+pic.png".
            profileImageUrl = data.getSImage();
            profileImageUrl = profileImageUrl.replace("http:", "https:");
            String imagePath = profileImageUrl.replace(" ", "+");
            // Picasso shows the placeholder while loading and crops the result to a circle; load
            // errors are only printed, leaving the placeholder in place.
            Picasso.get().load(imagePath).transform(new CircleTransformation())
                    .placeholder(R.mipmap.user_icon_placeholder).into(binding.ivUserImage, new Callback() {
                @Override
                public void onSuccess() {

                }

                @Override
                public void onError(Exception e) {
                    e.printStackTrace();
                }
            });
        }
    }

    /**
     * Builds the tab pages: Analysis for the viewer's own profile, Comparison for another user who
     * has created no courses, Courses for any user with courses, and Timeline last in every case.
     */
    private void setupViewPager(ViewPager viewPager) {
        // The same bundle, holding the id, the join date and the origin flag, is given to each
        // bundle-based fragment.
        Bundle bundle = new Bundle();
        bundle.putString("userId", userId);
        bundle.putString("joining_date", profileUser.getRegisteredDateTime());
        bundle.putBoolean("isFromNewActivity", true);
        FragmentTabAdapter adapter = new FragmentTabAdapter(getSupportFragmentManager());

        if (loggedInUser != null && loggedInUser.getUserId() > 0 && !TextUtils.isEmpty(userId) && userId.equalsIgnoreCase(String.valueOf(loggedInUser.getUserId()))) {
            adapter.addFragment(ProfileAnalysisFragment.newInstance(bundle), "Analysis");
        } else if (loggedInUser != null && loggedInUser.getUserId() > 0 && !TextUtils.isEmpty(userId) && !userId.equalsIgnoreCase(String.valueOf(loggedInUser.getUserId()))) {
            // Comparison takes its own arguments, the name and follower and following counts,
            // instead of the shared bundle.
            if (profileUser.getCoursesCreated()==0)
                adapter.addFragment(ComparisonFragment.newInstance(userId, profileUser.getName(), profileUser.getFollowers(), profileUser.getFollowing()), "Comparison");
        }
        // A non-zero course count adds the Courses tab and also starts the teacher-count request,
        // which replaces the learner stats in the header when it answers.
        if (profileUser!=null && profileUser.getCoursesCreated()!=0){
            adapter.addFragment(TeacherCoursesFragment.newInstance(bundle), "Courses");
            loadTeacherCounts();
            analytics.logEvent("TeacherProfile_view", null);
        }


        adapter.addFragment(TimelineFragment.newInstance(bundle), "Timeline");

        viewPager.setAdapter(adapter);
        // At most three pages are added here, so a limit of 5 keeps every page alive while swiping
        // between them.
        viewPager.setOffscreenPageLimit(5);
    }

    @Override
    public void onDestroy() {
        // Both dialogs are dismissed before the activity goes away, so their windows do not
        // outlive it.
        if (reportDialog!=null)
            reportDialog.dismiss();
        LoadingDialog.dismiss();
        super.onDestroy();
    }
}
