/*
 * Shows one course's contents as an All tab plus per-category tabs, and runs the purchase flow
 * that can start from this screen. Course data comes first from a stored copy delivered by
 * CourseDetailsViewModel, then from the server via fetchCourseDetails and CourseDetailsResolver,
 * which share cachedCourseDetails, courseDetailsData and retryCount with this class. setupList
 * marks viewed or attempted items, saves when enrolled and re-renders. Payment runs
 * startRazorPayPayment, initRazorpay, startUpiIntentPayment, validateAndSubmitPayment, the
 * Razorpay callbacks, completeRazorPayPayment and checkTransactionStatus, passing the transaction
 * id through the "payment_transactionId" preference.
 */
package com.valmerix.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.Observer;
import androidx.preference.PreferenceManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.viewpager.widget.ViewPager;

import com.valmerix.R;
import com.valmerix.adapter.CourseListAdapter5;
import com.valmerix.adapter.FragmentTabAdapter;
import com.valmerix.asynctask.GoogleIdTokenTask;
import com.valmerix.callback.ViewPositionCallback;
import com.valmerix.customViews.LoadingDialog;
import com.valmerix.databinding.DialogGiftSuccessBinding;
import com.valmerix.databinding.SubCourseActivityBinding;
import com.valmerix.datamodels.ActiveSubscription;
import com.valmerix.datamodels.Course;
import com.valmerix.datamodels.CourseContentList;
import com.valmerix.datamodels.CourseDetailsObject;
import com.valmerix.datamodels.PaymentDataRazorPay;
import com.valmerix.datamodels.RazorPayPaymentCompleteResponse;
import com.valmerix.datamodels.TransactionStatusModel;
import com.valmerix.datamodels.UserData;
import com.valmerix.fragment.SubCourseAllFragment;
import com.valmerix.fragment.SubCourseDocumentFragment;
import com.valmerix.fragment.SubCourseLiveFragment;
import com.valmerix.fragment.SubCourseTestsFragment;
import com.valmerix.fragment.SubCourseVideoFragment;
import com.valmerix.retrofit2.APIError;
import com.valmerix.retrofit2.CommonParams;
import com.valmerix.retrofit2.ResponseResolver;
import com.valmerix.retrofit2.RestClient;
import com.valmerix.sqlite.CourseContract;
import com.valmerix.util.ActivityNavigator;
import com.valmerix.util.AppUtils;
import com.valmerix.util.DebugLog;
import com.valmerix.util.LocaleHelper;
import com.valmerix.util.PaymentUtil;
import com.valmerix.util.ProgressWheel;
import com.valmerix.util.UserSessionStore;
import com.valmerix.viewmodels.CourseDetailsViewModel;
import com.facebook.appevents.AppEventsLogger;
import com.google.android.gms.auth.api.identity.SignInCredential;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.material.tabs.TabLayout;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.gson.Gson;
import com.razorpay.PaymentMethodsCallback;
import com.razorpay.PaymentResultListener;
import com.razorpay.Razorpay;
import com.razorpay.RazorpayWebViewClient;
import com.razorpay.ValidateVpaCallback;
import com.razorpay.ValidationListener;
import com.truecaller.android.sdk.TruecallerSDK;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Currency;
import java.util.Date;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;

import org.json.JSONObject;

public class SubCourseActivity extends AppCompatActivity implements View.OnClickListener, PaymentResultListener {
    /**
     * Package-private so CourseDetailsResolver logs under the same tag.
     */
    static final String LOG_TAG = SubCourseActivity.class.getSimpleName();
    /**
     * Package-private view binding; CourseDetailsResolver drives the placeholder views through it,
     * so it must be set before any fetch starts, which is why onCreate inflates it first.
     */
    SubCourseActivityBinding binding;
    /**
     * Filled by loadPaymentPrefs; purchasedType 1, 2 and 3 select the Monthly, Annual and Biennial
     * analytics labels and the gift-message duration, while its -1 default selects none.
     */
    private int bundleId, purchasedType, phonePeGatewayDefault, gPayGatewayDefault;
    /**
     * Payment details read back by loadPaymentPrefs; transactionId and orderId start empty, are
     * set from the order response in startRazorPayPayment, and transactionId is re-read from
     * preferences in the Razorpay callbacks.
     */
    private String bundleIconPath, bundleTitle, sourceUrl, currencyType, paymentCourseId, paymentCatId, paymentCatName, bundleEndDate, actualAmount, inviteToken, finalAmount, giftName, giftEmail, giftPhone, currencySymbol, supportContactNumber, transactionId = "", orderId = "";
    private SharedPreferences prefs;
    private FirebaseAnalytics mFirebaseAnalytics;
    private AppEventsLogger logger;
    /**
     * Automatic-retry counter shared with CourseDetailsResolver and SlowLoadRetryRunnable; 1 means
     * the one silent retry is still available, 2 means it has been used.
     */
    int retryCount = 1;
    /**
     * requestedBundleId comes from the "bundleId" extra (0 when absent) and goes to every fragment
     * and the buy-now button; oneTapCancelCount is restored from and saved to the
     * "one_tap_cancel_count" preference.
     */
    private int requestedBundleId, oneTapCancelCount;
    /**
     * Id from the last "test_attempted" broadcast, -1 when its extra is missing; setupList marks
     * the type-1 item with this conId as read.
     */
    private long viewedContentId;
    private boolean isInfinity;
    private boolean isEnrolled;
    /**
     * Details currently on screen: set by CourseDetailsResolver.success, mutated by setupList and
     * written to the database by saveCourseToDb.
     */
    CourseDetailsObject courseDetailsData;
    private UserSessionStore userSession;
    private GoogleSignInClient googleSignInClient;
    /**
     * Purchase parameters built in onActivityResult for Firebase and Facebook events; later
     * purchase and failure events reuse whatever they hold at that time.
     */
    private Bundle bAnalytics = new Bundle(), bFacebook = new Bundle();
    /**
     * attemptedTestId is matched against quiz ids in setupList; courseId_ from the "courseId"
     * extra keys the API request, the content URI and the saved row.
     */
    private String attemptedTestId, baseCourseId, courseId_;
    public CardView subscribeCard;
    public TextView titleView;
    public WebView paymentWebView;
    /**
     * Tab to reopen after a rebuild, -1 for none; viewedContentReceiver records the current page
     * here before re-rendering.
     */
    private int currentTabIndex = -1;
    /**
     * Copy last read from the local store through the view model, or the first one saved by
     * saveCourseToDb. Its lastUpdateTime is sent with each fetch; null means no stored row, which
     * makes saveCourseToDb insert and lets CourseDetailsResolver show its failure screens.
     */
    CourseDetailsObject cachedCourseDetails;
    /**
     * Row URI for this course, used by saveCourseToDb when updating an existing row.
     */
    private Uri courseContentUri;
    /**
     * Latest dialog from showProgressDialog; each call replaces this reference.
     */
    Dialog progressDialog;
    private int pendingCount = 0;
    private boolean isSubTopic;
    private int itemPosition = 0;
    private SharedPreferences showDemoPrefs;
    /**
     * The activity itself, assigned in onCreate and used as the context for the resolver, loader
     * quotes, the loading dialog and validation toasts.
     */
    Activity hostActivity;
    /**
     * Null until initRazorpay runs; onActivityResult and onRequestPermissionsResult forward to it
     * only once it exists.
     */
    private Razorpay razorpayInstance;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppUtils.Companion.setStatusBarStyle(this);
        // Inflated before anything else because the observer, listeners and resolver set up below
        // all reach views through binding.
        binding = SubCourseActivityBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        DebugLog.logError("content", "subcourseactivity called");
        userSession = new UserSessionStore(this);
        hostActivity = this;
        prefs = PreferenceManager.getDefaultSharedPreferences(this);
        // Restores how many times the one-tap prompt was dismissed, as counted in
        // onActivityResult.
        oneTapCancelCount = prefs.getInt("one_tap_cancel_count", 0);
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        Bundle bundleFirebaseAnalyticsScreenView=null;
        mFirebaseAnalytics.logEvent("SubCourse_Screen_View", bundleFirebaseAnalyticsScreenView);
        showDemoPrefs = getSharedPreferences("show_demo", MODE_PRIVATE);
        logger = AppEventsLogger.newLogger(this);
        subscribeCard = binding.buyNowCard;
        titleView = binding.buyNowText;
        paymentWebView = binding.paymentWebView;

        // Extras are read only when present; without them courseId_, baseCourseId and sourceUrl
        // stay null and the flags keep their defaults.
        if (getIntent().getExtras() != null) {
            courseId_ = getIntent().getExtras().getString("courseId", "");
            baseCourseId = getIntent().getExtras().getString("baseCourseId", "");
            isEnrolled = getIntent().getExtras().getBoolean("isEnrolled", false);
            // getInt without a default yields 0 when the key is absent.
            itemPosition = getIntent().getExtras().getInt("itemPosition");
            isSubTopic = getIntent().getBooleanExtra("isSubTopic", false);
            requestedBundleId = getIntent().getExtras().getInt("bundleId", 0);
            isInfinity = getIntent().getExtras().getBoolean("isInfinity", false);
            sourceUrl = getIntent().getExtras().getString("sourceUrl", "");
        }

        // Built after courseId_ is read, since the row URI appends it to the provider's base URI.
        courseContentUri = Uri.withAppendedPath(CourseContract.Courses.CONTENT_URI, courseId_);

        // All three views share this activity's onClick, which tells them apart by view id.
        binding.paymentSuccessBinding.continueButton.setOnClickListener(this);
        binding.backButton.setOnClickListener(this);
        binding.buyNowCard.setOnClickListener(this);

        // The view model delivers the stored copy of this course, or null when none exists; the
        // observer then chooses between a blocking and a silent fetch.
        CourseDetailsViewModel courseDetailsViewModel = new CourseDetailsViewModel(this, courseId_);
        courseDetailsViewModel.getCourseDetailsData()
                .observe(this, new Observer<CourseDetailsObject>() {
                    @Override
                    public void onChanged(CourseDetailsObject courseDetailsObject) {
                        // No stored copy: fetch with the full-screen loader. Otherwise render the
                        // stored copy at once and refresh in the background without a loader;
                        // CourseDetailsResolver then re-renders only if the server response
                        // differs.
                        if (courseDetailsObject == null) {
                            fetchCourseDetails(true, "");
                            Log.d(LOG_TAG, "onChanged: ..courseDetailsObject....apicall");
                        } else {
                            DebugLog.logError("ccccc", "onchanged db--");
                            cachedCourseDetails = courseDetailsObject;
                            renderCourseData(cachedCourseDetails);
                            fetchCourseDetails(false, "");
                        }
                    }
                });

        // Logs a tab-view event per page. renderCourseData adds only non-empty category tabs, in
        // the order Docs, Videos, Live, Tests, so one position can hold different categories and
        // the event is chosen from the tab's title: with only videos and tests, page 1 is titled
        // "Videos (n)" and logs the video event.
        binding.viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                switch (position) {
                    case 0:
                        try {
                            mFirebaseAnalytics.logEvent("SubCourseScr_allTab_view", null);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                    case 1:
                        try {
                            TabLayout.Tab tab = binding.tabLayout.getTabAt(1);
                            // A missing tab throws here and is caught below, so no event is logged
                            // for that page.
                            Objects.requireNonNull(tab);
                            String tabName = String.valueOf(tab.getText()).toLowerCase();
                            if (tabName.contains("tests"))
                                mFirebaseAnalytics.logEvent("SubCourseScr_testsTab_view", null);
                            else if (tabName.contains("docs"))
                                mFirebaseAnalytics.logEvent("SubCourseScr_docsTab_view", null);
                            else if (tabName.contains("videos"))
                                mFirebaseAnalytics.logEvent("SubCourseScr_videoTab_view", null);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                    case 2:
                        try {
                            TabLayout.Tab tab = binding.tabLayout.getTabAt(2);
                            Objects.requireNonNull(tab);
                            String tabName = String.valueOf(tab.getText()).toLowerCase();
                            if (tabName.contains("docs"))
                                mFirebaseAnalytics.logEvent("SubCourseScr_docsTab_view", null);
                            else if (tabName.contains("videos"))
                                mFirebaseAnalytics.logEvent("SubCourseScr_videoTab_view", null);
                            else if (tabName.contains("tests"))
                                mFirebaseAnalytics.logEvent("SubCourseScr_testsTab_view", null);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                    case 3:
                        try {
                            TabLayout.Tab tab = binding.tabLayout.getTabAt(3);
                            Objects.requireNonNull(tab);
                            String tabName = String.valueOf(tab.getText()).toLowerCase();
                            if (tabName.contains("tests"))
                                mFirebaseAnalytics.logEvent("SubCourseScr_testsTab_view", null);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                }
            }
        });

        // A sign-in client is built only when Play Services are available and no session token
        // exists; onStop signs it out again.
        if (AppUtils.Companion.checkPlayServices(this) && TextUtils.isEmpty(userSession.getToken())) {
            int apilevel = Integer.parseInt("38");
            GoogleSignInOptions gso = null;
            if (apilevel != 40 && apilevel != 41 && apilevel != 42 && apilevel != 43 && (apilevel <= 46 || apilevel == 62 || apilevel == 63 || apilevel == 64 || apilevel == 65 || apilevel == 66 || apilevel == 67 || apilevel == 68 || apilevel == 71)) {

                gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN).requestProfile().requestEmail().requestIdToken("YOUR_GOOGLE_CLIENT_ID_1.apps.googleusercontent.com").build();

            } else {
                gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN).requestProfile().requestEmail().requestIdToken("YOUR_GOOGLE_CLIENT_ID_2.apps.googleusercontent.com").build();
            }

            // Build a GoogleSignInClient with the options specified by gso.
            googleSignInClient = GoogleSignIn.getClient(this, gso);
        }

        // Both receivers are registered here and unregistered in onDestroy; "content_purchased" is
        // also sent by this activity after its own purchase, so a purchase made here reloads the
        // list.
        androidx.localbroadcastmanager.content.LocalBroadcastManager lbm = androidx.localbroadcastmanager.content.LocalBroadcastManager.getInstance(this);
        lbm.registerReceiver(purchaseReceiver, new IntentFilter("content_purchased"));
        lbm.registerReceiver(viewedContentReceiver, new IntentFilter("test_attempted"));

        // Lets the user leave the placeholder screen for stored offline content.
        binding.placeHolderBinding.offlineContentButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(SubCourseActivity.this, OfflineContentActivity.class));
            }
        });
    }

    /**
     * Any purchase broadcast reloads course details with the full-screen loader, sending the
     * cached lastUpdateTime as usual.
     */
    private final BroadcastReceiver purchaseReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            DebugLog.logError("ccccc", "purchse reciever-subcourse");
            fetchCourseDetails(true, "");
        }
    };
    /**
     * After a content view or test attempt, marks that item and re-renders on the current tab
     * without a network call.
     */
    private final BroadcastReceiver viewedContentReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Logs the previous id, since the new one is read on the next line.
            DebugLog.logError("cccc", "broadcast called_" + viewedContentId);
            viewedContentId = intent.getLongExtra("ViewedContentID", -1);
            if (intent.getStringExtra("AttemptedTestID") != null)
                attemptedTestId = intent.getStringExtra("AttemptedTestID");
            // Blanking the cached timestamp makes the next fetch send an empty lastUpdateDateTime.
            if (cachedCourseDetails != null)
                cachedCourseDetails.setLastUpdateTime("");
            // Saved so renderCourseData can reopen this tab after rebuilding the adapter.
            currentTabIndex = binding.viewPager.getCurrentItem();
            setupList(false);
        }
    };

    /**
     * Unregisters the two receivers added in onCreate and closes the shared loading dialog before
     * the activity goes away.
     */
    @Override
    protected void onDestroy() {
        androidx.localbroadcastmanager.content.LocalBroadcastManager lbm = androidx.localbroadcastmanager.content.LocalBroadcastManager.getInstance(this);
        lbm.unregisterReceiver(purchaseReceiver);
        lbm.unregisterReceiver(viewedContentReceiver);
        LoadingDialog.dismiss();
        super.onDestroy();
    }

    /**
     * Marks at most one item, then saves and re-renders. A type-1 item matches when its conId
     * equals viewedContentId and gets read status "1"; any other item with a quiz id matches when
     * it equals attemptedTestId and is flagged attempted. The loop stops at the first match of
     * either kind, and the save depends on isEnrolled.
     */
    void setupList(boolean saveToDb) {
        DebugLog.logError("ccccc", "setupList --" + courseDetailsData);
        // Null or empty lists skip the marking and the save; renderCourseData still runs, and for
        // null data it shows the error placeholder.
        if (courseDetailsData != null && courseDetailsData.getCourseContentList() != null && !courseDetailsData.getCourseContentList().isEmpty()) {
            for (int i = 0; i < courseDetailsData.getCourseContentList().size(); i++) {
                if (courseDetailsData.getCourseContentList().get(i).getType() == 1) {
                    if (courseDetailsData.getCourseContentList().get(i).getConId() == viewedContentId) {
                        courseDetailsData.getCourseContentList().get(i).setReadStatus("1");
                        break;
                    }
                } else if (courseDetailsData.getCourseContentList().get(i).getQuizId() != null)
                    if (courseDetailsData.getCourseContentList().get(i).getQuizId().equals(attemptedTestId)) {
                        courseDetailsData.getCourseContentList().get(i).setIsAttempted(true);
                        break;
                    }
            }
            if (isEnrolled) {
                // Posted to the current thread's queue, so the save runs after the synchronous
                // re-render below.
                new Handler().post(new Runnable() {
                    @Override
                    public void run() {
                        saveCourseToDb(courseDetailsData);
                    }
                });
            }
        }
        renderCourseData(courseDetailsData);
    }

    /**
     * Starts a course-details request. With showLoader it first shows the placeholder with a
     * spinning wheel and loaderText, or the next quote when loaderText is empty; without it the
     * request runs silently. The reply goes to CourseDetailsResolver, which keeps showLoader for
     * its retries.
     */
    final void fetchCourseDetails(boolean showLoader, String loaderText) {
        if (showLoader) {
            binding.placeHolderBinding.placeholderLayout.setVisibility(View.VISIBLE);
            binding.placeHolderBinding.retryButton.setVisibility(View.GONE);
            binding.placeHolderBinding.progressWheel.setVisibility(View.VISIBLE);
            binding.placeHolderBinding.progressWheel.spin();
            binding.placeHolderBinding.placeholderText.setText(TextUtils.isEmpty(loaderText) ? AppUtils.Companion.getNextQuote(hostActivity) : loaderText);
            binding.placeHolderBinding.noInternetLayout.setVisibility(View.GONE);
        }

        // Sends the stored copy's timestamp, or an empty string when nothing is stored.
        String lastupdateDate = cachedCourseDetails == null ? "" : cachedCourseDetails.getLastUpdateTime();
        CommonParams params = new CommonParams.Builder()
                .add("apiKey", "YOUR_API_KEY")
                .add("token", userSession.getToken())
                .add("courseId", courseId_)
                .add("lastUpdateDateTime", lastupdateDate)
                .add("sourceUrl", sourceUrl)
                .build();
        retrofit2.Call<CourseDetailsObject> call;
        // A non-empty session token selects the signed-in endpoint; otherwise the signed-out one
        // is called with the same parameters.
        if(!TextUtils.isEmpty(userSession.getToken())) {
            call = RestClient.getNewApiInterface().getAllCourseDetails(params.getMap());
        }
        else {
            call = RestClient.getNewApiInterface().getCourseDetailsLogout(params.getMap());
        }

        // the request parameters hold the user's token, so only the course id is logged
        DebugLog.logError("ccccc","apicall request--courseId=" + courseId_);
        // The resolver gets this activity twice: as the SubCourseActivity whose fields it updates
        // and as the context for ResponseResolver.
        call.enqueue(new CourseDetailsResolver(this, hostActivity, "Course_AllDetails_Testing", params.toString(), showLoader));
    }

    /**
     * Returning from a payment app or another screen hides the payment WebView and dismisses both
     * progress dialogs left open by the payment flow.
     */
    @Override
    protected void onResume() {
        super.onResume();
        paymentWebView.setVisibility(View.GONE);
        dismissProgressDialog();
        if (!isFinishing() && !isDestroyed() && LoadingDialog.isShowing())
            LoadingDialog.dismiss();
    }

    /**
     * Rebuilds the whole screen from the given details: title, progress strip, a fresh tab adapter
     * and the empty-course placeholder. Null data, or data without course details, shows the
     * generic error with a retry label instead.
     */
    @SuppressLint("ClickableViewAccessibility")
    private void renderCourseData(CourseDetailsObject courseDetailsData) {
        if (courseDetailsData != null && courseDetailsData.getCourseDetails() != null) {
            DebugLog.logError("ccccc", "setCourseData --updated" + courseDetailsData);
            updateCourseProgressText(courseDetailsData);
            Course courseDetails = courseDetailsData.getCourseDetails();
            binding.titleText.setText(AppUtils.Companion.toSpanned(courseDetails.getTitle()));
            DebugLog.logError("CourseTitle", "" + courseDetails.getTitle());
            AppUtils.Companion.trackGoogleAnalyticsScreen(this, "SubCourse: " + courseDetails.getTitle());
            // Copied so that sorting here leaves the model's own list order unchanged.
            ArrayList<CourseContentList> filteredCourseContentList = new ArrayList<>(courseDetailsData.getCourseContentList());

            // Ascending by sortOrder; this order feeds the All tab and every category tab.
            if (filteredCourseContentList.size() != 0)
                Collections.sort(filteredCourseContentList, new Comparator<CourseContentList>() {
                    @Override
                    public int compare(CourseContentList o1, CourseContentList o2) {
                        return Integer.compare(o1.getSortOrder(), o2.getSortOrder());
                    }
                });

            Gson gson = new Gson();
            // The sorted full list is passed to the All fragment as JSON.
            String courseContentString = gson.toJson(filteredCourseContentList);
            ArrayList<CourseContentList> documentSublist = new ArrayList<>();
            ArrayList<CourseContentList> videoSublist = new ArrayList<>();
            ArrayList<CourseContentList> testSublist = new ArrayList<>();
            ArrayList<CourseContentList> liveSublist = new ArrayList<>();
            // Type 1 splits by content type: "t" and "p" go to Docs, "v" and "c" to Videos, and
            // other content types to no category. Type 2 goes to Tests and type 4 to Live; any
            // other type appears only in All.
            for (CourseContentList content : filteredCourseContentList) {
                if (content.getType() == 1) {
                    if (content.getContentType().equals("t") || content.getContentType().equals("p")) {
                        documentSublist.add(content);
                    } else if (content.getContentType().equals("v") || content.getContentType().equals("c")) {
                        videoSublist.add(content);
                    }
                } else if (content.getType() == 2) {
                    testSublist.add(content);
                } else if (content.getType() == 4) {
                    liveSublist.add(content);
                }
            }
            String documentSublistString = gson.toJson(documentSublist);
            String videoSublistString = gson.toJson(videoSublist);
            String testSublistString = gson.toJson(testSublist);
            String liveSublistString = gson.toJson(liveSublist);
            // Unlike the content list, sub-courses are sorted in place on the model object.
            ArrayList<Course> subCourseList = courseDetailsData.getSubCourses();

            if (subCourseList != null && subCourseList.size() != 0)
                Collections.sort(subCourseList, new Comparator<Course>() {
                    @Override
                    public int compare(Course o1, Course o2) {
                        return Integer.compare(o1.getSortOrder(), o2.getSortOrder());
                    }
                });

            String subCourseString = gson.toJson(courseDetailsData.getSubCourses());

            // Counts non-empty categories, 0 to 4; this decides whether category tabs appear and
            // which tab mode they use.
            int tabSize = 0;
            if (documentSublist.size() != 0)
                tabSize++;
            if (videoSublist.size() != 0)
                tabSize++;
            if (testSublist.size() != 0)
                tabSize++;
            if (liveSublist.size() != 0)
                tabSize++;

            Log.d(LOG_TAG, "setCourseData: -----courseId--" + courseDetails.getCourseId());

            // A new adapter on every render; All is always the first page.
            FragmentTabAdapter adapter = new FragmentTabAdapter(getSupportFragmentManager());
            adapter.addFragment(SubCourseAllFragment.newInstance(courseContentString, subCourseString, isEnrolled, courseDetails.getCourseId(), baseCourseId, courseDetails.getCatId(), courseDetails.getCatName(), courseDetails.getTitle(), requestedBundleId, isInfinity), "All");

            // Category tabs appear only when two or more categories are non-empty, in the order
            // Docs, Videos, Live, Tests, each titled with its count. Example: 3 documents and 2
            // tests give "All", "Docs (3)" and "Tests (2)" in fixed mode; with a single category
            // only All exists and the tab strip is hidden.
            if (tabSize > 1) {
                if (documentSublist.size() != 0)
                    adapter.addFragment(SubCourseDocumentFragment.newInstance(documentSublistString, courseDetails.getCourseId(), baseCourseId, courseDetails.getCatId(), courseDetails.getCatName(), courseDetails.getTitle(), requestedBundleId, isInfinity), "Docs (" + documentSublist.size() + ")");
                if (videoSublist.size() != 0)
                    adapter.addFragment(SubCourseVideoFragment.newInstance(videoSublistString, courseDetails.getCourseId(), baseCourseId, courseDetails.getCatId(), courseDetails.getCatName(), courseDetails.getTitle(), requestedBundleId, isInfinity), "Videos (" + videoSublist.size() + ")");
                if (liveSublist.size() != 0)
                    adapter.addFragment(SubCourseLiveFragment.newInstance(liveSublistString, courseDetails.getCourseId(), baseCourseId, courseDetails.getCatId(), courseDetails.getCatName(), courseDetails.getTitle(), requestedBundleId, isInfinity), "Live (" + liveSublist.size() + ")");
                if (testSublist.size() != 0)
                    adapter.addFragment(SubCourseTestsFragment.newInstance(testSublistString, courseDetails.getCourseId(), baseCourseId, courseDetails.getCatId(), courseDetails.getCatName(), courseDetails.getTitle(), requestedBundleId, isInfinity), "Tests (" + testSublist.size() + ")");
                setTabModeForCount(binding.tabLayout, tabSize);
                binding.tabLayout.setVisibility(View.VISIBLE);
            } else {
                // Single page: hide the separator and show the progress strip, except on sub-topic
                // screens.
                binding.tabSeparator.setVisibility(View.GONE);
                if (isSubTopic)
                    binding.contentDoneStats.setVisibility(View.GONE);
                else
                    binding.contentDoneStats.setVisibility(View.VISIBLE);
                binding.tabLayout.setVisibility(View.GONE);
            }
            binding.viewPager.setAdapter(adapter);
            binding.viewPager.setOffscreenPageLimit(1);
            // Attached after the adapter is set so the tabs are populated from its pages.
            binding.tabLayout.setupWithViewPager(binding.viewPager);
            binding.viewPager.setVisibility(View.VISIBLE);
            // The saved tab is reopened only when there is more than one tab.
            if (binding.tabLayout.getTabCount() > 1) {
                DisplayMetrics dm = new DisplayMetrics();
                getWindowManager().getDefaultDisplay().getMetrics(dm);
                if (currentTabIndex != -1) {
                    binding.viewPager.setCurrentItem(currentTabIndex);
                }
            }
            // No content and an empty, non-null sub-course list replace the pager with the
            // will-be-uploaded placeholder; a null sub-course list skips this.
            if (filteredCourseContentList.size() == 0 && courseDetailsData.getSubCourses() != null && courseDetailsData.getSubCourses().size() == 0) {
                binding.placeHolderBinding.placeholderLayout.setVisibility(View.VISIBLE);
                binding.placeHolderBinding.placeholderText.setText(getString(R.string.will_be_uploaded));
                binding.placeHolderBinding.progressWheel.setVisibility(View.GONE);
                binding.placeHolderBinding.progressWheel.stopSpinning();
                binding.viewPager.setVisibility(View.GONE);
                binding.contentDoneStats.setVisibility(View.GONE);
                binding.tabLayout.setVisibility(View.GONE);
            }
        } else {
            binding.placeHolderBinding.progressWheel.setVisibility(View.GONE);
            binding.placeHolderBinding.progressWheel.stopSpinning();
            binding.placeHolderBinding.placeholderText.setText(getString(R.string.something_went_wrong));
            binding.placeHolderBinding.retryButton.setText(getString(R.string.retry));
            binding.placeHolderBinding.retryButton.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Stamps the details with the current time, serializes them with Gson and writes them to the
     * course provider. The stamp uses the pattern "MM/dd/yyyy hh:mm:ss a" in the US locale
     * (12-hour clock plus AM/PM) and is set on the object before serializing, so the stored JSON
     * and later fetches carry it.
     */
    private void saveCourseToDb(CourseDetailsObject courseDetails) {
        long millis = System.currentTimeMillis();
        java.util.Date date = new java.util.Date(millis);
        SimpleDateFormat sdf = new SimpleDateFormat("MM/dd/yyyy hh:mm:ss a", Locale.US);
        String updateDate = sdf.format(date);
        DebugLog.logError("cccc", "testcSave++" + updateDate);
        courseDetails.setLastUpdateTime(updateDate);
        String courseDetailsString = new Gson().toJson(courseDetails);

        ContentValues values = new ContentValues();
        values.put("course_id", courseId_);
        values.put("course_string", courseDetailsString);
        values.put("course_date", updateDate);

        // With no stored copy the row is inserted and this object becomes the cache, so later
        // saves update the row at courseContentUri instead.
        if (cachedCourseDetails == null) {
            getContentResolver().insert(CourseContract.Courses.CONTENT_URI, values);
            cachedCourseDetails = courseDetails;
        } else {
            getContentResolver().update(courseContentUri, values, null, null);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the base context so resources resolve in the language chosen through LocaleHelper.
        super.attachBaseContext(LocaleHelper.applyDefaultLanguage(newBase));
    }

    /**
     * Back finishes; the payment-success continue button returns RESULT_OK and finishes without a
     * transition; the buy-now card logs an event and opens payment for requestedBundleId.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.ivBackButton) {
            finish();
        } else if (v.getId() == R.id.continueButton) {
            setResult(Activity.RESULT_OK);
            finish();
            overridePendingTransition(0, 0);
        } else if (v.getId() == R.id.cvBuyNow) {
            mFirebaseAnalytics.logEvent("SubCourseScr_floating_infinity_click", null);
            openSubscriptionPayment(requestedBundleId);
        }
    }

    /**
     * Request codes that onActivityResult tells apart.
     */
    private final int TRUECALLER_REQ_CODE = 100;
    private final int PHONE_VERIFY_REQ_CODE = 101;
    private final int GOOGLE_SIGN_IN = 810;
    private final int REQUEST_CODE_GOOGLE_SIGN_IN = 3338;

    @SuppressLint("ApplySharedPref")
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result except phone verification and Truecaller is first handed to Razorpay, once
        // it has been created.
        if (requestCode != PHONE_VERIFY_REQ_CODE && requestCode != TRUECALLER_REQ_CODE) {
            if (razorpayInstance != null) {
                razorpayInstance.onActivityResult(requestCode, resultCode, data);
            }
        }
        switch (requestCode) {
            case TRUECALLER_REQ_CODE:
                TruecallerSDK.getInstance().onActivityResultObtained(this, requestCode, resultCode, data);
                break;
            // Return from phone verification: reload the saved payment details, take the
            // transaction id from the result when it is non-empty, fill the analytics bundles,
            // then branch on the result code.
            case PHONE_VERIFY_REQ_CODE:
                loadPaymentPrefs();
                if (data != null && data.getExtras() != null && data.getExtras().getString("txnId", "") != null && !data.getExtras().getString("txnId", "").isEmpty()) {
                    transactionId = data.getExtras().getString("txnId", "");
                }
                // Amount and currency are added only when saved, and the coupon only when an
                // invite token exists.
                if (!TextUtils.isEmpty(finalAmount))
                    bAnalytics.putDouble("value", Double.parseDouble(finalAmount));
                if (!TextUtils.isEmpty(currencyType))
                    bAnalytics.putString("currency", currencyType.toUpperCase());
                bAnalytics.putString("transaction_id", transactionId);
                if (!TextUtils.isEmpty(inviteToken))
                    bAnalytics.putString("coupon", inviteToken);
                bAnalytics.putString("item_name", bundleTitle);
                bFacebook.putString("fb_content", bundleTitle);

                switch (purchasedType) {
                    case 1:
                        bAnalytics.putString("item_variant", "Monthly");
                        bFacebook.putString("fb_content_type", "Monthly");
                        break;
                    case 2:
                        bAnalytics.putString("item_variant", "Annual");
                        bFacebook.putString("fb_content_type", "Annual");
                        break;
                    case 3:
                        bAnalytics.putString("item_variant", "Biennial");
                        bFacebook.putString("fb_content_type", "Biennial");
                        break;
                }
                bAnalytics.putString("CatName", paymentCatName);
                bFacebook.putString("CatName", paymentCatName);
                // Success logs the purchase, then checks the transaction status at once on API 30
                // (R) and later, or after a 5000 ms delay behind the loading dialog on older
                // versions; pending payment alarms are cancelled either way.
                if (resultCode == Activity.RESULT_OK) {
                    DebugLog.logError("HelloRazor", "4444");
                    // Both finalAmount and currencyType must be set here, because
                    // Double.parseDouble and Currency.getInstance throw on empty or unknown
                    // values.
                    logger.logPurchase(BigDecimal.valueOf(Double.parseDouble(finalAmount)), Currency.getInstance(currencyType.toUpperCase()), bFacebook);
                    mFirebaseAnalytics.logEvent("purchase", bAnalytics);
                    if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                        checkTransactionStatus(transactionId, finalAmount, false, "true");
                    }
                    else {
                        LoadingDialog.show(this);
                        new Handler().postDelayed(() -> retryPaymentStatusCheck(), 5000);
                    }
                    PaymentUtil paymentUtil1 = new PaymentUtil(SubCourseActivity.this);
                    paymentUtil1.cancelAlarms();
                } else if (resultCode == 3) {
                    DebugLog.logError("pay", "elseif_sdkuiFAil_fail");
                    handlePhoneVerification("Transaction Failed");
                } else if (resultCode == Activity.RESULT_CANCELED) {
                    DebugLog.logError("pay", "elseif_resultcanceld_fail");
                    handlePhoneVerification("Transaction Cancelled");
                }
                break;
            // Legacy Google sign-in result: a successful account signs in through socialLogin with
            // its email, names, id and photo URL, which is empty when there is none.
            case GOOGLE_SIGN_IN:
                com.google.android.gms.auth.api.signin.GoogleSignInResult result = com.google.android.gms.auth.api.Auth.GoogleSignInApi.getSignInResultFromIntent(data);
                if (result != null) {
                    if (result.isSuccess()) {
                        GoogleSignInAccount account = result.getSignInAccount();
                        if (account != null) {
                            String avatar_Url = "";
                            if (account.getPhotoUrl() != null)
                                avatar_Url = account.getPhotoUrl() + "";
                            AppUtils.Companion.socialLogin(this, account.getEmail(), account.getGivenName(), account.getFamilyName(), account.getId(), avatar_Url, false);
                        } else {
                            Toast.makeText(SubCourseActivity.this, getString(R.string.something_went_wrong), Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        // Status code 12501 gets the cancelled message and any other failure the
                        // generic one; both close the loading dialog.
                        if (result.getStatus().getStatusCode() == 12501) {
                            Toast.makeText(SubCourseActivity.this, R.string.google_login_cancelled, Toast.LENGTH_LONG).show();
                            LoadingDialog.dismiss();
                        } else {
                            Toast.makeText(SubCourseActivity.this, getString(R.string.something_went_wrong), Toast.LENGTH_SHORT).show();
                            LoadingDialog.dismiss();
                        }
                    }
                }
                break;
            // One-tap sign-in result: a credential id starts GoogleIdTokenTask; with no id but a
            // password, it signs in with those credentials instead.
            case REQUEST_CODE_GOOGLE_SIGN_IN:
                try {
                    SignInCredential credential = com.google.android.gms.auth.api.identity.Identity.getSignInClient(this).getSignInCredentialFromIntent(data);
                    String idToken = credential.getId();
                    String username = credential.getId();
                    String password = credential.getPassword();

                    if (idToken != null) {
                        GoogleIdTokenTask idTokenTask = new GoogleIdTokenTask(this, idToken);
                        idTokenTask.execute();

                        DebugLog.logDebug(LOG_TAG, "Got ID token.");
                    } else if (password != null) {
                        AppUtils.Companion.signInWithCredentials(this, username, password);

                        DebugLog.logDebug(LOG_TAG, "Got password.");
                    }
                } catch (ApiException e) {
                    int statusCode = e.getStatusCode();
                    switch (statusCode) {
                        // A closed one-tap dialog falls back to the sign-in sheet and raises the
                        // stored cancel count.
                        case CommonStatusCodes.CANCELED:
                            DebugLog.logDebug(LOG_TAG, "One-tap dialog was closed.");
                            AppUtils.Companion.showSignInSheet(this);
                            // Don't re-prompt the user.
                            oneTapCancelCount++;
                            // commit writes synchronously, so the count is saved before this
                            // returns; ApplySharedPref is suppressed for this reason.
                            prefs.edit().putInt("one_tap_cancel_count", oneTapCancelCount).commit();
                            break;
                        case CommonStatusCodes.NETWORK_ERROR:
                            DebugLog.logDebug(LOG_TAG, "One-tap encountered a network error.");
                            Toast.makeText(this, R.string.something_went_wrong, Toast.LENGTH_SHORT).show();
                            break;
                        default:
                            DebugLog.logDebug(LOG_TAG, "Couldn't get credential from result." + e.getLocalizedMessage());
                            Toast.makeText(this, R.string.something_went_wrong, Toast.LENGTH_SHORT).show();
                            break;
                    }
                }
                break;
        }
    }

    /**
     * Handles a failed or cancelled payment. A signed-in user without a verified phone is first
     * asked for one, through Truecaller when usable, otherwise through PhoneVerifyActivity. Then,
     * for every user, the failure flag is set, a failure check is scheduled for the bundle, the
     * payment is cancelled with the event name and current transactionId, and the event is logged
     * to Facebook and Firebase.
     */
    private void handlePhoneVerification(String eventName) {
        UserData u = userSession.getUserData();
        if (u != null) {
            if (!u.isMobileVerified()) {
                // Truecaller is initialised before isUsable is asked.
                AppUtils.Companion.initTruecallerForActivity(SubCourseActivity.this);

                if (TruecallerSDK.getInstance().isUsable()) {
                    mFirebaseAnalytics.logEvent("Phone_truecaller_view", null);
                    TruecallerSDK.getInstance().getUserProfile(SubCourseActivity.this);
                } else {
                    Intent intent = new Intent(SubCourseActivity.this, PhoneVerifyActivity.class);
                    intent.putExtra("isSuccess", false);
                    intent.putExtra("header", "Please share your contact details so that we can get back to you");
                    intent.putExtra("BundleTitle", bundleTitle != null ? bundleTitle : "");
                    intent.putExtra("BundleIcon", bundleIconPath != null ? bundleIconPath : "");
                    startActivity(intent);
                }
            }

        }
        prefs.edit().putBoolean("failed_status", true).apply();
        PaymentUtil paymentUtil = new PaymentUtil(SubCourseActivity.this);
        paymentUtil.scheduleFailureCheck(bundleTitle, bundleId);
        paymentUtil.cancelPayment(eventName, transactionId);
        logger.logEvent(eventName, bFacebook);
        mFirebaseAnalytics.logEvent(eventName, bAnalytics);
    }

    /**
     * The Google client built in onCreate, if any, is signed out whenever the activity stops.
     */
    @Override
    protected void onStop() {
        super.onStop();
        if (googleSignInClient != null) {
            googleSignInClient.signOut();
        }
    }

    /**
     * Dismisses only the dialog from the latest showProgressDialog call, and nothing while the
     * activity is finishing.
     */
    void dismissProgressDialog() {
        if (progressDialog != null && !isFinishing())
            progressDialog.dismiss();
    }

    /**
     * Fills the progress strip. readCount counts items with read status "1" and attemptedCount
     * counts items flagged attempted; content totals count types 1 and 4, test totals count type
     * 2. Example: 4 content items, 1 test, 2 read and 1 attempted give (2+1)*100/5 = 60, shown as
     * "60% Completed", "2/4 Content" and "1/1 Tests".
     */
    private void updateCourseProgressText(CourseDetailsObject courseData) {
        if (courseData.getCourseContentList().size() != 0) {
            binding.contentDoneStats.setVisibility(View.VISIBLE);
            int totalContent = 0, totalTests = 0, readCount = 0, attemptedCount = 0;
            String isReadStatus = "1";
            for (int i = 0; i < courseData.getCourseContentList().size(); i++) {
                // Read status is checked for every item, whatever its type.
                if (!TextUtils.isEmpty(courseData.getCourseContentList().get(i).getReadStatus())) {
                    if (courseData.getCourseContentList().get(i).getReadStatus().equals(isReadStatus)) {
                        readCount++;
                    }
                }
                if (courseData.getCourseContentList().get(i).getType() == 1) {
                    totalContent++;
                } else if (courseData.getCourseContentList().get(i).getType() == 4) {
                    totalContent++;
                }
                if (courseData.getCourseContentList().get(i).getType() == 2) {
                    totalTests++;
                }
                if (courseData.getCourseContentList().get(i).getIsAttempted()) {
                    attemptedCount++;
                }
            }
            float progress = ((readCount + attemptedCount) * 100f) / (totalContent + totalTests);
            // The cast truncates: 2 of 3 done gives 66.66..., shown as 66%.
            binding.percentageText.setText((int) progress + "% Completed");
            // At 0% the percentage is hidden and the labels use the longer "viewed" and
            // "attempted" wording.
            if (progress == 0)
                binding.percentageText.setVisibility(View.GONE);
            else
                binding.percentageText.setVisibility(View.VISIBLE);
            if (totalContent != 0) {
                if (progress == 0)
                    binding.contentDoneText.setText(String.format("%s/%s Content viewed", readCount, totalContent));
                else
                    binding.contentDoneText.setText(String.format("%s/%s Content", readCount, totalContent));
                binding.contentDoneText.setVisibility(View.VISIBLE);
            } else
                binding.contentDoneText.setVisibility(View.GONE);
            if (totalTests != 0) {
                binding.testsAttemptedText.setVisibility(View.VISIBLE);
                if (progress == 0)
                    binding.testsAttemptedText.setText(String.format("%s/%s Tests attempted", attemptedCount, totalTests));
                else
                    binding.testsAttemptedText.setText(String.format("%s/%s Tests", attemptedCount, totalTests));
            } else
                binding.testsAttemptedText.setVisibility(View.GONE);
            // With neither content nor tests counted, the whole strip is hidden.
            if (totalTests == 0 && totalContent == 0)
                binding.contentDoneStats.setVisibility(View.GONE);
        } else
            binding.contentDoneStats.setVisibility(View.GONE);
    }

    /**
     * Builds a full-screen, translucent, non-cancellable dialog with a spinning wheel and
     * "Loading.." text, dimming the screen behind it to 60%.
     */
    void showProgressDialog() {
        progressDialog = new Dialog(this, android.R.style.Theme_Translucent_NoTitleBar);
        progressDialog.setContentView(R.layout.dialog_progress);

        TextView tvProgress = progressDialog.findViewById(R.id.tvProgress);
        TextView textView = progressDialog.findViewById(R.id.progress);
        tvProgress.setText("Loading..");
        textView.setText("");
        ProgressWheel pw = progressDialog.findViewById(R.id.progress_wheel);
        pw.spin();

        Window window = progressDialog.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.dimAmount = 0.60f;
        window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        progressDialog.setCancelable(false);
        progressDialog.setCanceledOnTouchOutside(false);
        // Shown only while the activity is not finishing.
        if (!SubCourseActivity.this.isFinishing())
            progressDialog.show();
    }

    /**
     * tabSize counts category tabs, not All: 4 categories mean 5 tabs, which scroll, while fewer
     * fit in fixed mode.
     */
    public void setTabModeForCount(TabLayout tabLayout, int tabSize) {
        if (tabSize >= 4) {
            tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
        } else {
            tabLayout.setTabMode(TabLayout.MODE_FIXED);
        }
    }

    /**
     * Reloads the payment details saved under the payment keys; missing values become empty
     * strings, 0 for the bundle id, and -1 for the gateway defaults and purchase type.
     */
    public void loadPaymentPrefs() {
        bundleId = prefs.getInt("payment_bundle_id", 0);
        bundleTitle = prefs.getString("payment_bundle_title", "");
        bundleIconPath = prefs.getString("payment_bundle_image", "");
        phonePeGatewayDefault = prefs.getInt("payment_default_payment_gateway_phonepe", -1);
        gPayGatewayDefault = prefs.getInt("payment_default_payment_gateway_gpay", -1);
        paymentCourseId = prefs.getString("payment_courseid", "");
        paymentCatId = prefs.getString("payment_catid", "");
        paymentCatName = prefs.getString("payment_cat_name", "");
        purchasedType = prefs.getInt("payment_purchased_type", -1);
        currencyType = prefs.getString("payment_currency_type", "");
        bundleEndDate = prefs.getString("payment_bundle_end_date", "");
        actualAmount = prefs.getString("payment_actual_amount", "");
        inviteToken = prefs.getString("payment_invite_token", "");
        finalAmount = prefs.getString("payment_final_amount", "");
        giftName = prefs.getString("payment_gift_name", "");
        giftEmail = prefs.getString("payment_gift_email", "");
        giftPhone = prefs.getString("payment_gift_phone", "");
        currencySymbol  = prefs.getString("payment_currency_symbol","");
        supportContactNumber = prefs.getString("support_contact_number","");
    }

    /**
     * Asks the server for the outcome of transactionId and shows success, gift or failure UI, with
     * both progress dialogs up until the reply. On success the stored transaction id is cleared
     * and the amount is rounded to a whole number: "499.5" gives 500.
     */
    private void checkTransactionStatus(String transactionId, String amount, boolean isGift, String isPaymentDoneAtApp) {
        showProgressDialog();
        LoadingDialog.show(this);
        DebugLog.logError("pay", "apicaltransactionstatus__call");
        CommonParams params = new CommonParams.Builder()
                .add("token", userSession.getToken())
                .add("apiKey", "YOUR_API_KEY")
                .add("transactionId", transactionId)
                .add("ispaymentdoneatapp", isPaymentDoneAtApp)
                .build();
        DebugLog.logError("pay", transactionId + "");
        DebugLog.logError("pay ispaymentdoneatapp", isPaymentDoneAtApp + "");

        RestClient.getNewApiInterface().getTransactionDetailsAfterPayment(params.getMap())
                .enqueue(new ResponseResolver<TransactionStatusModel>(this, true, true, "GetTransactionDetailsAfterPayment", params.toString()) {
                    @Override
                    public void success(TransactionStatusModel transaction) {

                        DebugLog.logError("pay", "apicaltransactionstatus__success");
                        prefs.edit().putString("payment_transactionId", "").apply();
                        long finalAmt = 0;
                        if (amount != null && !amount.isEmpty())
                            finalAmt = Math.round(Float.parseFloat(amount));
                        String bundleTitleTemp = "", bundleIconPathTemp = "";
                        if (transaction.getBundletitle() != null)
                            bundleTitleTemp = transaction.getBundletitle();
                        if (transaction.getBundleiconpath() != null)
                            bundleIconPathTemp = transaction.getBundleiconpath();
                        // Gift purchases: with isGift false, as every caller here passes, the gift
                        // dialog opens directly. With isGift true it opens only when
                        // isPaymentDoneAtApp is "true"; otherwise the failure is stored in
                        // preferences, a failure check is scheduled and the payment is cancelled.
                        if (transaction.getIsGift()) {
                            LoadingDialog.dismiss();
                            dismissProgressDialog();
                            if (!isGift) {
                                showGiftDialog(transaction, bundleTitleTemp);
                            } else {
                                if(isPaymentDoneAtApp.equalsIgnoreCase("true")){
                                    showGiftDialog(transaction, bundleTitleTemp);
                                }
                                else{
                                    prefs.edit().putBoolean("failed_status", true).apply();
                                    prefs.edit().putInt("failed_bundle_id", bundleId).apply();
                                    prefs.edit().putString("failed_bundle_image", bundleIconPathTemp).apply();
                                    if (bundleTitleTemp != null && !bundleTitleTemp.isEmpty()) {
                                        bundleTitle = bundleTitleTemp;
                                    } else {
                                        // An empty title falls back to the Infinity name.
                                        bundleTitle = getString(R.string.valmerix_infinity);
                                    }
                                    prefs.edit().putString("failed_bundle_title", bundleTitle).apply();
                                    PaymentUtil paymentUtil2 = new PaymentUtil(SubCourseActivity.this);
                                    paymentUtil2.scheduleFailureCheck(bundleTitleTemp, bundleId);
                                    paymentUtil2.cancelPayment("Transaction Failed", transactionId);
                                }
                            }
                        } else {
                            // Non-gift success: fill and show the success panel, update the saved
                            // user, show the purchased bundle, then ask unverified users for a
                            // phone number.
                            LoadingDialog.dismiss();
                            dismissProgressDialog();
                            Toast.makeText(SubCourseActivity.this, "Transaction Successful", Toast.LENGTH_LONG).show();
                            String currencySymbolSuccess = "₹";
                            String supportContactNumberSuccess = "9000000000";
                            // The saved currency symbol and support number override the built-in
                            // defaults when set.
                            if(!TextUtils.isEmpty(currencySymbol))
                                currencySymbolSuccess =  currencySymbol;
                            if(!TextUtils.isEmpty(supportContactNumber))
                                supportContactNumberSuccess = supportContactNumber;

                            binding.paymentSuccessBinding.transactionIdText.setText(String.format("Transaction Id: %s", transactionId));
                            // For example, a saved symbol "$" and amount "499.5" show "Amount:
                            // $500".
                            binding.paymentSuccessBinding.amountText.setText(String.format("Amount: %s%s", currencySymbolSuccess, finalAmt));

                            binding.paymentSuccessBinding.successStatementText.setText(AppUtils.Companion.toSpanned(getString(R.string.success_statement,supportContactNumberSuccess)));
                            binding.paymentSuccessBinding.getRoot().setVisibility(View.VISIBLE);
                            dismissProgressDialog();
                            // User data in the reply replaces the saved user, with its
                            // used-bundles list removed first; without it, the user is fetched
                            // from the server.
                            if (transaction.getUserData() != null) {
                                if (userSession.getUserData() != null) {
                                    userSession.clearUserData();
                                }
                                if (transaction.getUserData().getUserUsedBundles() != null)
                                    transaction.getUserData().setUserUsedBundles(null);
                                userSession.saveUserData(transaction.getUserData());
                            } else {
                                refreshUserInfo(transaction.getIsInfinitybundle(), transaction.getIshasbundle());
                            }
                            // A second user refresh runs 5000 ms later in both cases.
                            new Handler().postDelayed(() -> refreshUserInfo(transaction.getIsInfinitybundle(), transaction.getIshasbundle()), 5000);
                            showInfinityPurchaseSuccess(transaction.getBundletitle(), transaction.getBundleiconpath(), transaction.getBundlecourses(), transaction.getIsCourseOnlybundle(), transaction.getIsInfinitybundle(), transaction.getIshasbundle());
                            Bundle params = new Bundle();
                            params.putString("CatName", paymentCatName);
                            mFirebaseAnalytics.logEvent("Success_Screen_Visit", params);

                            // Unverified users are asked for their phone: through Truecaller when
                            // usable, otherwise through PhoneVerifyActivity with the success
                            // header and bundle details.
                            UserData u = userSession.getUserData();
                            if (u != null) {
                                if (!u.isMobileVerified()) {
                                    if (TruecallerSDK.getInstance().isUsable()) {
                                        mFirebaseAnalytics.logEvent("Phone_truecaller_view", null);
                                        TruecallerSDK.getInstance().getUserProfile(SubCourseActivity.this);
                                    } else {
                                        Intent intent = new Intent(SubCourseActivity.this, PhoneVerifyActivity.class);
                                        intent.putExtra("isSuccess", true);
                                        intent.putExtra("header", "Please share your contact details to receive the confirmation message");
                                        intent.putExtra("BundleTitle", bundleTitleTemp);
                                        intent.putExtra("BundleIcon", bundleIconPathTemp);
                                        startActivity(intent);
                                    }
                                }
                            }
                        }
                    }

                    @Override
                    public void failure(APIError error) {
                        // A failed status call only closes both dialogs; the success panel is not
                        // shown.
                        DebugLog.logError("pay", "apicaltransactionstatus__fail" + error);
                        dismissProgressDialog();
                        LoadingDialog.dismiss();
                    }
                });
    }

    /**
     * Fetches the user and saves it to the session. When the purchase was an Infinity bundle or
     * not a bundle, and the server does not yet report a subscription, the saved copy is marked
     * subscribed with ads disabled; with isInfinityBundle false and hasBundle true it is left
     * untouched. A non-empty paymentCourseId adds an active subscription when that list exists.
     */
    private void refreshUserInfo(boolean isInfinityBundle, boolean hasBundle) {
        CommonParams params = new CommonParams.Builder()
                .add("apiKey", "YOUR_API_KEY")
                .add("userid", userSession.getUserId())
                .add("token", userSession.getToken())
                .build();
        RestClient.getNewApiInterface().getUserInfo(params.getMap())
                .enqueue(new ResponseResolver<UserData>(this, "GetUserInfo", params.toString()) {
                    @Override
                    public void success(UserData userData) {
                        if (userData != null) {
                            if ((isInfinityBundle || !hasBundle) && !userData.isSubscribed()) {
                                userData.setSubscribed(true);
                                userData.setAdDisabled(true);
                            }
                            if (!TextUtils.isEmpty(paymentCourseId)) {
                                // Integer.valueOf needs paymentCourseId to be numeric.
                                ActiveSubscription activeSubscription = new ActiveSubscription(Integer.valueOf(paymentCourseId));
                                if (userData.getActiveSubscriptions() != null) {
                                    userData.getActiveSubscriptions().add(activeSubscription);
                                }
                            }
                            userSession.saveUserData(userData);
                        }
                    }

                    // Failures are ignored, so the saved user stays as it was.
                    @Override
                    public void failure(APIError error) {

                    }
                });
    }

    /**
     * Delayed entry point used by onActivityResult on older Android versions; it reads the
     * transactionId and finalAmount fields as they are when it runs.
     */
    private void retryPaymentStatusCheck() {
        checkTransactionStatus(transactionId, String.valueOf(finalAmount), false, "true");
    }

    /**
     * Creates the Razorpay client for keyId, renders its pages in the given WebView, and shows the
     * shared loading dialog from page start to page finish.
     */
    private void initRazorpay(String keyId, WebView view) {
        razorpayInstance = new Razorpay(this, keyId);
        razorpayInstance.setWebView(view);
        razorpayInstance.setWebviewClient(new RazorpayWebViewClient(razorpayInstance) {

            @Override
            public void onPageFinished(WebView webView, String url) {
                super.onPageFinished(webView, url);
                DebugLog.logDebug(LOG_TAG, "Custom client onPageFinished");
                // Dismissal is skipped once the activity is finishing or destroyed.
                if (!isFinishing() && !isDestroyed() && LoadingDialog.isShowing()) {
                    LoadingDialog.dismiss();
                }
            }

            @Override
            public void onPageStarted(WebView webView, String url, Bitmap favicon) {
                super.onPageStarted(webView, url, favicon);
                DebugLog.logDebug(LOG_TAG, "Custom client onPageStarted");
                LoadingDialog.show(SubCourseActivity.this);
            }
        });
        razorpayInstance.getPaymentMethods(new PaymentMethodsCallback() {
            @Override
            public void onPaymentMethodsReceived(String s) {
            }

            @Override
            public void onError(String s) {
                Log.d("Get Payment error", s);
            }
        });
        razorpayInstance.isValidVpa("payer@examplebank", new ValidateVpaCallback() {
            @Override
            public void onResponse(JSONObject responseObject) {
            }

            @Override
            public void onFailure() {
            }

        });
    }

    /**
     * Reports the Razorpay result to the server with the payment id, order id, signature and
     * current transactionId, then confirms the transaction. Callers pass an empty signature, and
     * onPaymentError also passes an empty payment id.
     */
    private void completeRazorPayPayment(String paymentId, String orderId, String signature) {

        showProgressDialog();
        LoadingDialog.show(this);

        CommonParams params = new CommonParams.Builder()
                .add("token", userSession.getToken())
                .add("apiKey", "YOUR_API_KEY")
                .add("paymentId", paymentId)
                .add("orderId", orderId)
                .add("signature", signature)
                .add("transactionId", transactionId)
                .build();
        RestClient.getNewApiInterface().razorPayCompletePaymentApi(params.getMap())
                .enqueue(new ResponseResolver<RazorPayPaymentCompleteResponse>(this, true, true, "Subscription_RazorPay_Complete", params.toString()) {
                    @Override
                    public void success(RazorPayPaymentCompleteResponse completeResponse) {
                        // The stored transaction id is cleared as soon as any reply arrives, so a
                        // later Razorpay callback reads an empty id.
                        prefs.edit().putString("payment_transactionId", "").apply();
                        if (completeResponse != null) {
                            Intent intent = new Intent();
                            intent.putExtra("txnId", transactionId);
                            DebugLog.logError("utiltxnId22", transactionId);
                            // Payment status 200 reloads the amount and currency from preferences,
                            // logs the purchase and checks the transaction as onActivityResult
                            // does, at once on API 30 and later or after 5000 ms otherwise; any
                            // other status just closes the dialogs.
                            if (completeResponse.getPaymentStatus() == 200) {
                                dismissProgressDialog();

                                finalAmount = prefs.getString("payment_final_amount", "");
                                currencyType = prefs.getString("payment_currency_type", "");
                                logger.logPurchase(BigDecimal.valueOf(Double.parseDouble(finalAmount)), Currency.getInstance(currencyType.toUpperCase()), bFacebook);
                                mFirebaseAnalytics.logEvent("purchase", bAnalytics);
                                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                                    checkTransactionStatus(transactionId, finalAmount, false, "true");
                                }
                                else {
                                    LoadingDialog.show(SubCourseActivity.this);
                                    new Handler().postDelayed(() -> retryTransactionStatus(), 5000);
                                }
                                PaymentUtil paymentUtil1 = new PaymentUtil(SubCourseActivity.this);
                                paymentUtil1.cancelAlarms();
                            } else {
                                dismissProgressDialog();
                                if (LoadingDialog.isShowing() && (!isFinishing() && !isDestroyed()))
                                    LoadingDialog.dismiss();
                            }
                        }
                    }

                    @Override
                    public void failure(APIError error) {
                        dismissProgressDialog();
                    }
                });
    }

    /**
     * Creates a Razorpay order on the server and, for app-specific UPI gateways, launches the
     * payment. Gateway codes map to the PaymentThrough label: 0 card, 1 netbanking, 2 UPI, 3, 4
     * and 6 named UPI apps, 5 wallets; other codes send an empty label.
     */
    public void startRazorPayPayment(int gateway, String courseId, String catId, String catName, int purchasedType, String referralCode, String currencyType, int bundleId, String giftName, String giftEmail, String giftPhone) {
        new PaymentUtil(this).trackPaymentScreen();
        String paymentThroughString = "";
        switch (gateway) {
            case 0:
                paymentThroughString = "Credit/Debit card";
                break;
            case 1:
                paymentThroughString = "Netbanking";
                break;
            case 2:
                paymentThroughString = "UPI";
                break;
            case 3:
                paymentThroughString = "Google Pay";
                break;
            case 4:
                paymentThroughString = "PhonePe";
                break;
            case 5:
                paymentThroughString = "Wallets";
                break;
            case 6:
                paymentThroughString = "Paytm";
                break;
        }
        CommonParams params = new CommonParams.Builder()
                .add("token", userSession.getToken())
                .add("apiKey", "YOUR_API_KEY")
                .add("CourseId", courseId)
                .add("contentType", "")
                .add("ContentId", "")
                .add("CatId", catId)
                .add("CatName", catName)
                .add("PurchasedType", purchasedType)
                .add("ReferralCode", referralCode)
                .add("currencyType",currencyType)
                .add("counteryCode","IN")
                .add("GiftName", giftName)
                .add("GiftEmail", giftEmail)
                .add("GiftPhn", giftPhone)
                .add("bundleid", bundleId)
                .add("PaymentThrough", paymentThroughString)
                .build();
        RestClient.getNewApiInterface().paySubscriptionWithRazorPay(params.getMap())
                .enqueue(new ResponseResolver<PaymentDataRazorPay>(this, true, true, "Subscription_RazorPay", params.toString()) {
                    @Override
                    public void success(PaymentDataRazorPay paymentDataRazorPay) {
                        // An order is usable only with a non-empty amount other than "0";
                        // otherwise a toast is shown and nothing starts.
                        if (paymentDataRazorPay != null && !TextUtils.isEmpty(paymentDataRazorPay.getAmount()) && !paymentDataRazorPay.getAmount().equals("0")) {
                            if (!TextUtils.isEmpty(paymentDataRazorPay.getTransactionId()))
                                transactionId = paymentDataRazorPay.getTransactionId();
                            // Saved so the Razorpay callbacks, which read it back from
                            // preferences, report the same transaction; an empty id from the
                            // server keeps and saves the previous one.
                            prefs.edit().putString("payment_transactionId", transactionId).apply();
                            if (!TextUtils.isEmpty(paymentDataRazorPay.getOrderId()))
                                orderId = paymentDataRazorPay.getOrderId();
                            String razorpayKey = "";
                            if (!TextUtils.isEmpty(paymentDataRazorPay.getRazorpayKey()))
                                razorpayKey = paymentDataRazorPay.getRazorpayKey();
                            // The client must exist before startUpiIntentPayment, whose validation
                            // step uses it.
                            initRazorpay(razorpayKey, paymentWebView);
                            String description = "";
                            if (!TextUtils.isEmpty(paymentDataRazorPay.getDescription()))
                                description = paymentDataRazorPay.getDescription();

                            String amount = "";
                            if (!TextUtils.isEmpty(paymentDataRazorPay.getAmount()))
                                amount = paymentDataRazorPay.getAmount();
                            DebugLog.logError("failedAmountRazorPay", "" + amount);
                            String emailId = "";
                            if (!TextUtils.isEmpty(paymentDataRazorPay.getEmail()))
                                emailId = paymentDataRazorPay.getEmail();

                            String contactNumber = "";
                            if (!TextUtils.isEmpty(paymentDataRazorPay.getContactNumber()))
                                contactNumber = paymentDataRazorPay.getContactNumber();
                            // Only codes 3, 4 and 6 continue to a payment; other gateways stop
                            // after the client is initialised.
                            if (gateway == 4 || gateway == 3 || gateway == 6) {
                                startUpiIntentPayment(amount, contactNumber, emailId, description, razorpayKey, currencyType, gateway);
                            }
                        } else {
                            Toast.makeText(SubCourseActivity.this, "data is null", Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void failure(APIError error) {

                    }
                });
    }

    /**
     * Builds the UPI intent payload for validateAndSubmitPayment. The amount string is converted
     * to the smallest unit, so "499.50" becomes 49950. Any exception, such as an unparsable
     * amount, is printed and no payment starts.
     */
    private void startUpiIntentPayment(String amount, String contactNumber, String emailId, String description, String razorPayApiKey, String currencyType, int gateway) {
        try {
            JSONObject upiPayload = new JSONObject();
            if(!TextUtils.isEmpty(currencyType))
                upiPayload.put("currency", currencyType.toUpperCase(Locale.ROOT));
            // amount in the currency's smallest unit
            upiPayload.put("amount", (int) Math.round(Double.parseDouble(amount) * 100));
            upiPayload.put("contact", contactNumber);
            upiPayload.put("email", emailId);
            // The gateway code picks which UPI app package receives the intent.
            if (gateway == 4) {
                upiPayload.put("upi_app_package_name", "com.phonepe.app");
            } else if (gateway == 3) {
                upiPayload.put("upi_app_package_name", "com.google.android.apps.nbu.paisa.user");
            } else if (gateway == 6) {
                upiPayload.put("upi_app_package_name", "net.one97.paytm");
            }
            upiPayload.put("display_logo", true);
            upiPayload.put("description", description);
            upiPayload.put("key_id", razorPayApiKey);
            upiPayload.put("method", "upi");
            upiPayload.put("_[flow]", "intent");
            // Uses the orderId stored from the order response in startRazorPayPayment.
            upiPayload.put("order_id", orderId);
            validateAndSubmitPayment(upiPayload);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Validates the payload with Razorpay before submitting. On success the WebView and loading
     * dialog are shown and the payload is submitted with this activity as result listener, so
     * onPaymentSuccess or onPaymentError follows. On a validation error the WebView is hidden, the
     * loader is dismissed, and the field and description are shown in a toast.
     */
    private void validateAndSubmitPayment(final JSONObject payloadObject) {
        razorpayInstance.validateFields(payloadObject, new ValidationListener() {
            @Override
            public void onValidationSuccess() {
                try {
                    paymentWebView.setVisibility(View.VISIBLE);
                    LoadingDialog.show(hostActivity);

                    razorpayInstance.submit(payloadObject, SubCourseActivity.this);
                } catch (Exception e) {
                    paymentWebView.setVisibility(View.GONE);
                    Log.e("com.example", "Exception: ", e);
                }
            }

            @Override
            public void onValidationError(Map<String, String> error) {
                paymentWebView.setVisibility(View.GONE);
                if (!isFinishing() && !isDestroyed() && LoadingDialog.isShowing())
                    LoadingDialog.dismiss();
                Log.d("com.example", "Validation failed: " + error.get("field") + " " + error.get("description"));
                Toast.makeText(hostActivity, "Validation: " + error.get("field") + " " + error.get("description"), Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Razorpay success: the transaction id is re-read from preferences, where startRazorPayPayment
     * stored it, before completing with the payment id and the stored order id.
     */
    @Override
    public void onPaymentSuccess(String razorpayPaymentId) {
        transactionId = prefs.getString("payment_transactionId", "");
        if (!isFinishing() && !isDestroyed() && LoadingDialog.isShowing())
            LoadingDialog.dismiss();
        paymentWebView.setVisibility(View.GONE);
        completeRazorPayPayment(razorpayPaymentId, orderId, "");
    }

    /**
     * Razorpay failure: if a transaction id is stored, the server is still told through
     * completeRazorPayPayment with an empty payment id; with none stored, nothing is sent.
     * Exceptions are only logged.
     */
    @Override
    public void onPaymentError(int code, String errorDesc) {
        paymentWebView.setVisibility(View.GONE);
        try {
            transactionId = prefs.getString("payment_transactionId", "");
            if (!isFinishing() && !isDestroyed() && LoadingDialog.isShowing())
                LoadingDialog.dismiss();
            if (!TextUtils.isEmpty(transactionId)) {
                completeRazorPayPayment("", orderId, "");
            }
            DebugLog.logError("paymentIdFailiAubcourse", String.valueOf(errorDesc));
            DebugLog.logError("code i", String.valueOf(code));
        } catch (Exception e) {
            DebugLog.logError("OnPaymentError", "Exception in onPaymentError" + e);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Permission results go to Razorpay too, once it exists.
        if (razorpayInstance != null) {
            razorpayInstance.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }


    /**
     * Same status check as retryPaymentStatusCheck, used as the delayed step after
     * completeRazorPayPayment.
     */
    private void retryTransactionStatus() {
        checkTransactionStatus(transactionId, String.valueOf(finalAmount), false, "true");
    }

    /**
     * Opens SubscriptionPaymentActivity for the bundle id with the saved category (default "0")
     * and course id "0"; bringing an existing instance to the front is requested only when
     * REORDER_TASKS is granted.
     */
    private void openSubscriptionPayment(int id) {
        // This local prefs shadows the field but reads the same default preferences.
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        String categoryId = prefs.getString("catId", "0");
        String categoryName = prefs.getString("catName", "0");
        Bundle bundle = new Bundle();
        bundle.putString("catId", categoryId);
        bundle.putString("catName", categoryName);
        bundle.putInt("bundleId", id);
        bundle.putString("courseId", "0");
        Intent intent = new Intent(this, SubscriptionPaymentActivity.class);
        intent.putExtras(bundle);
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.REORDER_TASKS) == PackageManager.PERMISSION_GRANTED) {
            intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        }
        startActivity(intent);
        mFirebaseAnalytics.logEvent("PackageScr_BuyPackage", null);
    }

    /**
     * Fills the payment-success panel. Non-bundle purchases show the Infinity title and icon;
     * bundles show the server title and load the icon while the activity is alive. A non-Infinity
     * bundle lists its courses unless it is course-only, then sends "partner_course_purchased";
     * every other purchase lists courses when any exist and sends "content_purchased", which this
     * activity's purchaseReceiver answers with a reload.
     */
    private void showInfinityPurchaseSuccess(String bundleTitle, String bundlePath, ArrayList<Course> bundleCourses, boolean isCourseOnlyBundleTemp, boolean isInfinity, boolean isBundle) {
        DebugLog.logError("subs", "isinfinity" + isInfinity);
        if (!isBundle) {
            binding.paymentSuccessBinding.bundleTitleText.setText(R.string.valmerix_infinity);
            binding.paymentSuccessBinding.bundleIcon.setImageResource(R.mipmap.ic_infinity_newer);
        } else {
            if (bundleTitle != null && !bundleTitle.isEmpty())
                binding.paymentSuccessBinding.bundleTitleText.setText(bundleTitle);
            if (!isFinishing() && !isDestroyed() && bundlePath != null)
                AppUtils.Companion.setImageUsingGlide(this, binding.paymentSuccessBinding.bundleIcon, bundlePath, bundlePath, "c", true);
        }
        if (bundleTitle != null && !bundleTitle.isEmpty())
            binding.paymentSuccessBinding.purchaseMessageText.setText(AppUtils.Companion.toSpanned(String.format("You have successfully purchased<br><b>“%s”</b>", bundleTitle)));

        if(!isInfinity && isBundle) {
            if(!isCourseOnlyBundleTemp && bundleCourses != null && bundleCourses.size() != 0) {
                binding.paymentSuccessBinding.bundleCoursesLayout.setVisibility(View.VISIBLE);
                binding.paymentSuccessBinding.bundleCoursesRecycler.setNestedScrollingEnabled(false);
                binding.paymentSuccessBinding.bundleCoursesRecycler.setLayoutManager(new LinearLayoutManager(this));
                binding.paymentSuccessBinding.bundleCoursesRecycler.setAdapter(new CourseListAdapter5(this, bundleCourses, new ViewPositionCallback() {
                    @Override
                    public void onItemClick(View v, int position) {
                        // Clicks are bounds-checked against the list; an item with a bundle id
                        // opens payment for it, and any other item opens the course.
                        if (position > -1 && position < bundleCourses.size()) {
                            Course course = bundleCourses.get(position);
                            if (course.getBundleId() != 0) {
                                openSubscriptionPayment(course.getBundleId());
                            } else {
                                ActivityNavigator.openCourse(SubCourseActivity.this, course.getCourseId());
                            }
                        }
                    }
                }));
            }
            else {
                binding.paymentSuccessBinding.bundleCoursesLayout.setVisibility(View.GONE);
            }

            sendPartnerCoursePurchasedBroadcast();
        }
        else {
            if((bundleCourses != null && bundleCourses.size() != 0)) {
                binding.paymentSuccessBinding.bundleCoursesLayout.setVisibility(View.VISIBLE);
                binding.paymentSuccessBinding.bundleCoursesRecycler.setNestedScrollingEnabled(false);
                binding.paymentSuccessBinding.bundleCoursesRecycler.setLayoutManager(new LinearLayoutManager(this));
                binding.paymentSuccessBinding.bundleCoursesRecycler.setAdapter(new CourseListAdapter5(this, bundleCourses, new ViewPositionCallback() {
                    @Override
                    public void onItemClick(View v, int position) {
                        if (position > -1 && position < bundleCourses.size()) {
                            Course course = bundleCourses.get(position);
                            // Here a bundle item opens another SubCourseActivity with the bundle
                            // extras, not the payment screen.
                            if (course.getBundleId() != 0) {
                                SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(SubCourseActivity.this);
                                String categoryId = prefs.getString("catId", "0");
                                String categoryName = prefs.getString("catName", "0");
                                Bundle bundle = new Bundle();
                                bundle.putString("catId", categoryId);
                                bundle.putString("catName", categoryName);
                                bundle.putInt("bundleId", course.getBundleId());
                                bundle.putString("courseId", "0");
                                Intent intent = new Intent(SubCourseActivity.this, SubCourseActivity.class);
                                intent.putExtras(bundle);
                                if (ContextCompat.checkSelfPermission(SubCourseActivity.this, Manifest.permission.REORDER_TASKS) == PackageManager.PERMISSION_GRANTED) {
                                    intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                                }
                                startActivity(intent);
                                mFirebaseAnalytics.logEvent("PackageScr_BuyPackage", null);
                            } else {
                                ActivityNavigator.openCourse(SubCourseActivity.this, course.getCourseId());
                            }
                        }
                    }
                }));
            }
            else {
                binding.paymentSuccessBinding.bundleCoursesLayout.setVisibility(View.GONE);
            }
            sendContentPurchasedBroadcast();
        }
    }

    private void sendContentPurchasedBroadcast() {
        Intent simpleIntent = new Intent("content_purchased");
        androidx.localbroadcastmanager.content.LocalBroadcastManager.getInstance(this).sendBroadcast(simpleIntent);
    }

    /**
     * Carries the bundleId field, which is 0 unless loadPaymentPrefs has run.
     */
    private void sendPartnerCoursePurchasedBroadcast() {
        Intent simpleIntent = new Intent("partner_course_purchased");
        simpleIntent.putExtra("bundleId", bundleId);
        androidx.localbroadcastmanager.content.LocalBroadcastManager.getInstance(this).sendBroadcast(simpleIntent);
    }

    /**
     * Shows the gift-success dialog with the recipient's name, email, phone and code, a clickable
     * subscription link, and a share message whose duration follows purchasedType 1, 2 or 3; any
     * other value shares an empty message. This local binding shadows the activity's binding.
     */
    private void showGiftDialog(TransactionStatusModel transaction, String bundleTitle) {
        Dialog giftDialog = new Dialog(this);
        DialogGiftSuccessBinding binding = DialogGiftSuccessBinding.inflate(getLayoutInflater());
        giftDialog.setCancelable(true);
        giftDialog.setContentView(binding.getRoot());

        if (bundleTitle != null && !bundleTitle.isEmpty()) {
            binding.giftedMessageText.setText(AppUtils.Companion.toSpanned(String.format("You have successfully gifted\n<b>“%s”</b> to %s!", bundleTitle, transaction.getGiftSubName())));
        } else {
            binding.giftedMessageText.setText(String.format("You have successfully gifted ValmeRix Infinity subscription to %s!", transaction.getGiftSubName()));
        }

        binding.emailText.setText(String.format("Email: %s", transaction.getGiftSubEmailId()));
        binding.phoneText.setText(String.format("Ph: %s", transaction.getGiftSubphn()));
        binding.giftCodeText.setText(String.format("Gifting code: %s ", transaction.getGiftSubCoupon()));
        String shareMessage = "";
        switch (purchasedType) {
            case 1:
                if (bundleTitle != null && !bundleTitle.isEmpty())
                    shareMessage = String.format("I am gifting you %s for your better understanding of concepts. You can use this gift code: %s valid for 1 Month and be a part of ValmeRix Infinity.  %s", bundleTitle, transaction.getGiftSubCoupon(), transaction.getSubscriptionPageLink());
                else
                    shareMessage = String.format("I am gifting you ValmeRix Infinity for your better understanding of concepts. You can use this gift code: %s valid for 1 Month and be a part of ValmeRix Infinity.  %s", transaction.getGiftSubCoupon(), transaction.getSubscriptionPageLink());
                break;
            case 2:
                if (bundleTitle != null && !bundleTitle.isEmpty())
                    shareMessage = String.format("I am gifting you %s for your better understanding of concepts. You can use this gift code: %s valid for 1 Year and be a part of ValmeRix Infinity.  %s", bundleTitle, transaction.getGiftSubCoupon(), transaction.getSubscriptionPageLink());
                else
                    shareMessage = String.format("I am gifting you ValmeRix Infinity for your better understanding of concepts. You can use this gift code: %s valid for 1 Month and be a part of ValmeRix Infinity.  %s", transaction.getGiftSubCoupon(), transaction.getSubscriptionPageLink());
                break;
            case 3:
                if (bundleTitle != null && !bundleTitle.isEmpty())
                    shareMessage = String.format("I am gifting you %s for your better understanding of concepts. You can use this gift code: %s valid for 2 Years and be a part of ValmeRix Infinity.  %s", bundleTitle, transaction.getGiftSubCoupon(), transaction.getSubscriptionPageLink());
                else
                    shareMessage = String.format("I am gifting you ValmeRix Infinity for your better understanding of concepts. You can use this gift code: %s valid for 1 Month and be a part of ValmeRix Infinity.  %s", transaction.getGiftSubCoupon(), transaction.getSubscriptionPageLink());
                break;
        }
        final String content = shareMessage;

        binding.shareCodeText.setText(String.format("Share this code with %s ", transaction.getGiftSubName()));
        binding.stepOneText.setText(String.format("1. Tell %s to Login to ValmeRix with their email id  ", transaction.getGiftSubName()));
        String part2 = String.format("2. Open the link: %s or go to subscription page on the app", transaction.getSubscriptionPageLink());
        SpannableString part2Span = new SpannableString(part2);
        // Opens the subscription link in whatever handles ACTION_VIEW and draws the span
        // underlined.
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                String url = transaction.getSubscriptionPageLink();
                Intent i = new Intent(Intent.ACTION_VIEW);
                i.setData(Uri.parse(url));
                startActivity(i);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setUnderlineText(true);
            }
        };
        // Underlines from just after the first ':' up to the last " or ", which covers the link.
        part2Span.setSpan(clickableSpan, part2.indexOf(":") + 1, part2.lastIndexOf(" or "), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        binding.stepTwoText.setText(part2Span);
        binding.stepTwoText.setMovementMethod(LinkMovementMethod.getInstance());
        binding.stepTwoText.setHighlightColor(Color.TRANSPARENT);
        // Both share buttons send the message fixed above; continue closes the dialog and finishes
        // with RESULT_OK, while close only dismisses the dialog.
        binding.shareButton.setOnClickListener(view -> shareText(content, view));
        binding.whatsappButton.setOnClickListener(view -> shareViaWhatsapp(content, view));
        binding.continueButton.setOnClickListener(view -> dismissAndFinish(giftDialog, view));
        binding.closeButton.setOnClickListener(view -> giftDialog.dismiss());
        if (giftDialog.getWindow() != null) {
            giftDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        giftDialog.show();
    }

    /**
     * Opens a chooser only when some app can handle plain-text sends; otherwise a toast reports
     * the error.
     */
    private void shareText(String content, View view) {
        Intent sendIntent = new Intent();
        sendIntent.setAction(Intent.ACTION_SEND);
        sendIntent.setType("text/plain");
        sendIntent.putExtra(Intent.EXTRA_TEXT, content);
        if (sendIntent.resolveActivity(getPackageManager()) != null) {
            startActivity(Intent.createChooser(sendIntent, "Share using"));
        } else {
            Toast.makeText(this, R.string.something_went_wrong, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Targets one messaging-app package; if it is not installed, startActivity throws
     * ActivityNotFoundException and a toast is shown.
     */
    private void shareViaWhatsapp(String content, View view) {
        Intent sendIntent = new Intent();
        sendIntent.setAction(Intent.ACTION_SEND);
        sendIntent.setType("text/plain");
        sendIntent.setPackage("com.whatsapp");
        sendIntent.putExtra(Intent.EXTRA_TEXT, content);
        try {
            startActivity(sendIntent);
        } catch (ActivityNotFoundException ex) {
            Toast.makeText(this, "Whatsapp have not been installed.", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Same exit as the payment-success continue button: RESULT_OK, finish, no transition.
     */
    private void dismissAndFinish(Dialog dialog, View view) {
        dialog.dismiss();
        setResult(Activity.RESULT_OK);
        finish();
        overridePendingTransition(0, 0);
    }
}
