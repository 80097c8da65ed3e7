/*
 * Shows documents and videos in five pager tabs with a count of docs the user has viewed, and also
 * drives a purchase through Razorpay UPI. Content lists arrive as JSON intent extras or, when
 * empty, from the recommendations and trending endpoints. startPayment asks the server for an
 * order and keeps its transaction id in fields and shared preferences. It then binds a Razorpay
 * instance to the web view and submits UPI options; Razorpay's callbacks lead to
 * completeRazorpayPayment and then verifyTransactionStatus, which shows a gift dialog or the
 * success panel. Results from another payment screen arrive in onActivityResult under request code
 * 101 and reuse the saved payment_* preferences.
 */
package com.valmerix.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.preference.PreferenceManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.valmerix.R;
import com.valmerix.adapter.CourseListAdapter5;
import com.valmerix.adapter.FragmentTabAdapter;
import com.valmerix.callback.ViewPositionCallback;
import com.valmerix.customViews.LoadingDialog;
import com.valmerix.databinding.ActivityRecommendedDocBinding;
import com.valmerix.databinding.DialogGiftSuccessBinding;
import com.valmerix.datamodels.ActiveSubscription;
import com.valmerix.datamodels.Content;
import com.valmerix.datamodels.Course;
import com.valmerix.datamodels.PaymentDataRazorPay;
import com.valmerix.datamodels.RazorPayPaymentCompleteResponse;
import com.valmerix.datamodels.Recommendation;
import com.valmerix.datamodels.TransactionStatusModel;
import com.valmerix.datamodels.UserAnalyticsCount;
import com.valmerix.datamodels.UserData;
import com.valmerix.fragment.LearnDocVidFragment;
import com.valmerix.fragment.SavedContentFragment;
import com.valmerix.fragment.ViewedContentFragment;
import com.valmerix.retrofit2.APIError;
import com.valmerix.retrofit2.CommonParams;
import com.valmerix.retrofit2.ResponseResolver;
import com.valmerix.retrofit2.RestClient;
import com.valmerix.util.ActivityNavigator;
import com.valmerix.util.Logger;
import com.valmerix.util.PaymentUtil;
import com.valmerix.util.PayuHashGenerator;
import com.valmerix.util.ProgressWheel;
import com.valmerix.util.UserDataRepository;
import com.facebook.appevents.AppEventsLogger;
import com.google.android.material.tabs.TabLayout;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.razorpay.PaymentMethodsCallback;
import com.razorpay.PaymentResultListener;
import com.razorpay.Razorpay;
import com.razorpay.RazorpayWebViewClient;
import com.razorpay.ValidateVpaCallback;
import com.razorpay.ValidationListener;
import com.truecaller.android.sdk.TruecallerSDK;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Currency;
import java.util.Locale;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements PaymentResultListener because it passes itself to razorpay.submit, so Razorpay
 * reports back through onPaymentSuccess and onPaymentError. The View.OnClickListener side serves
 * the three summary rows wired in onCreate.
 */
public class RecommendedDocActivity extends AppCompatActivity implements PaymentResultListener, View.OnClickListener {


    /**
     * Stays hidden except while a Razorpay payment page is open. startPayment hands it to
     * startRazorpay and validatePaymentFields makes it visible; the payment callbacks and onResume
     * hide it again.
     */
    public WebView webView;
    private Razorpay razorpay;
    /**
     * purchasedType 1, 2 and 3 are labelled Monthly, Annual and Biennial in purchase analytics and
     * choose the gift message wording. It stays -1 from loadPaymentPrefs when the preference is
     * missing.
     */
    private int purchasedType, gpayGateway, phonePeGateway;
    /**
     * orderId and transactionId start as empty strings so they can go into request maps and JSON
     * before any server order exists. startPayment overwrites them only with non-empty values from
     * its response.
     */
    private String giftName, bundleEndDate, actualAmount, catName, bundleTitle, giftEmail, finalAmount, inviteToken, catId, currencyType, orderId = "",
            courseId, giftPhone, currencySymbol, supportContactNumber;
    public String enrolledCourse;
    Dialog progressDialog;
    private int bundleId;
    /**
     * isFirstResume lets onResume skip one reload of the analytics counts, since onCreate has
     * already requested them. recommended, viewed and saved come from intent extras and pick the
     * opening tab.
     */
    private boolean isFirstResume, recommended, saved, viewed, isFromRecommendedCourse;
    private AppEventsLogger appEventsLogger;
    private FirebaseAnalytics analytics;
    /**
     * Both bundles are filled in onActivityResult and then sent with purchase and failure events.
     * They are reused, so a key set by one payment stays until a later payment overwrites it.
     */
    private final Bundle firebaseParams = new Bundle();
    private final Bundle facebookParams = new Bundle();
    /**
     * Lists of Content parsed from intent JSON in onCreate. loadRecommendations and
     * loadTrendingContent replace them only when they return non-empty lists.
     */
    public ArrayList<Content> recommendedContent, trendingContent;
    private UserDataRepository userManager;
    private String bundleImage, transactionId = "";
    private ActivityRecommendedDocBinding binding;
    /**
     * Default shared preferences. They hold the payment_* keys read by loadPaymentPrefs, the
     * current payment_transactionId and the failed_* keys written after a failed gift payment.
     */
    public SharedPreferences preferences;


    /**
     * Page indices follow the addFragment order in setupPagerAdapter: 0 All Docs, 1 All Videos, 2
     * Recommended, 3 Viewed, 4 Saved.
     */
    public void selectTab(int i) {
        binding.viewPager.setCurrentItem(i);
    }

    /**
     * Builds a fresh adapter on each call, so loadRecommendations can call it again after new
     * content arrives. The pager then returns to the tab chosen by the intent flags.
     */
    private void setupPagerAdapter() {
        Gson gson = new Gson();
        Bundle bundle = new Bundle();
        String recomContentString = gson.toJson(recommendedContent);
        bundle.putString("recommended_content", recomContentString);
        String trendingContentString = gson.toJson(trendingContent);
        bundle.putString("trending_content", trendingContentString);
        FragmentTabAdapter adapter = new FragmentTabAdapter(getSupportFragmentManager());
        adapter.addFragment(DocVideoFragment.newInstance(), "All Docs");
        adapter.addFragment(CourseVideosFragment.newInstance(), "All Videos");
        adapter.addFragment(LearnDocVidFragment.newInstance(), "Recommended");
        adapter.addFragment(ViewedContentFragment.newInstance(), "Viewed");
        adapter.addFragment(SavedContentFragment.newInstance(), "Saved");
        binding.viewPager.setAdapter(adapter);
        // Keeps the pages on either side of the current one; pages further away may be released
        // and rebuilt when the user comes back to them.
        binding.viewPager.setOffscreenPageLimit(1);
        // Starts at All Docs and then applies the flags in order, so a later true flag wins. With
        // viewed and saved both true, the pager ends on page 4, Saved.
        binding.viewPager.setCurrentItem(0);
        if (recommended) {
            binding.viewPager.setCurrentItem(2);
        }
        if (viewed) {
            binding.viewPager.setCurrentItem(3);
        }
        if (saved) {
            binding.viewPager.setCurrentItem(4);
        }
        binding.viewPager.setPageTransformer(false, new ViewPager.PageTransformer() {
            @Override
            public void transformPage(View view, float position) {
                // Scales each page by its distance from the centre. Position 0 gives |0 − 1| / 2 +
                // 0.5 = 1.0, ±0.5 gives 0.75 and ±1 gives 0.5, so the visible page is full size
                // and its neighbours shrink as they slide away.
                float mScale = Math.abs(Math.abs(position) - 1.0f) / 2.0f + 0.5f;
                view.setScaleX(mScale);
                view.setScaleY(mScale);
            }
        });
    }

    /**
     * Fills the success panel that verifyTransactionStatus shows. When no bundle was purchased,
     * the fixed infinity title and icon are used; otherwise the given title and image. A course
     * list is shown when one arrives, and one of two local broadcasts tells listeners about the
     * purchase.
     */
    private void showSubscriptionSuccess(String title, String imagePath, ArrayList<Course> courseList, boolean isForCourseOnly, boolean isForUnlimitedBenefits, boolean isBundlePurchased) {
        Logger.logError("subs", "isinfinity"+isForUnlimitedBenefits);

        if(!isBundlePurchased){
            binding.successLayout.tvBundleTitle.setText(R.string.valmerix_infinity);
            binding.successLayout.ivBundleIcon.setImageResource(R.mipmap.ic_infinity_newer);
        }
        else {
            if (title != null && !title.isEmpty()) {
                binding.successLayout.tvBundleTitle.setText(title);
            }
            // The image loader is not started once the activity is finishing or destroyed. A null
            // imagePath leaves the icon from the layout in place.
            if (!isFinishing() && !isDestroyed() && imagePath != null) {
                PayuHashGenerator.Companion.loadImage(this, binding.successLayout.ivBundleIcon, imagePath, imagePath, "c",true);
            }
        }

        if (title != null && !title.isEmpty())
            binding.successLayout.tvPurchaseMessage.setText(PayuHashGenerator.Companion.fromHtml(String.format("You have successfully purchased<br><b>“%s”</b>", title)));

        // This branch covers a bundle purchase that is not unlimited: courses are listed unless
        // the bundle is course-only, and the partner broadcast carries bundleId. Every other case
        // lists any courses and sends the content_purchased broadcast.
        if (!isForUnlimitedBenefits && isBundlePurchased) {
            if (!isForCourseOnly && courseList != null && courseList.size() != 0) {
                binding.successLayout.llCourses.setVisibility(View.VISIBLE);
                binding.successLayout.rvCourses.setNestedScrollingEnabled(false);
                binding.successLayout.rvCourses.setLayoutManager(new LinearLayoutManager(this));
                binding.successLayout.rvCourses.setAdapter(new CourseListAdapter5(RecommendedDocActivity.this, courseList, new ViewPositionCallback() {
                    @Override
                    public void onItemClick(View v, int pos) {
                        // The bounds check ignores a position that does not fall inside the list.
                        if (pos > -1 && pos < courseList.size()) {
                            Course course = courseList.get(pos);
                            // A non-zero bundle id means the row is itself a bundle, so its
                            // payment screen opens with the saved category and courseId "0".
                            // Otherwise the course is opened directly.
                            if (course.getBundleId() != 0) {
                                SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(RecommendedDocActivity.this);
                                String catId = pref.getString("catId", "0");
                                String catName = pref.getString("catName", "0");
                                Bundle bundle = new Bundle();
                                bundle.putString("catId", catId);
                                bundle.putString("catName", catName);
                                bundle.putInt("bundleId", course.getBundleId());
                                bundle.putString("courseId", "0");
                                Intent i;
                                i = new Intent(RecommendedDocActivity.this, SubscriptionPaymentActivity.class);
                                i.putExtras(bundle);

                                // The reorder-to-front flag is added only when this permission
                                // check passes.
                                if (ContextCompat.checkSelfPermission(RecommendedDocActivity.this, "android.permission.REORDER_TASKS") == PackageManager.PERMISSION_GRANTED) {
                                    i.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                                }
                                startActivity(i);
                                analytics.logEvent("PackageScr_BuyPackage", null);

                            } else {
                                ActivityNavigator.openCourse(RecommendedDocActivity.this, course.getCourseId());
                            }
                        }
                    }
                }));
            } else {
                binding.successLayout.llCourses.setVisibility(View.GONE);
            }
            sendPartnerCoursePurchasedBroadcast();
        } else {
            // Any non-empty course list is shown here, including one for a course-only bundle.
            if (courseList != null && courseList.size() != 0) {
                binding.successLayout.llCourses.setVisibility(View.VISIBLE);
                binding.successLayout.rvCourses.setNestedScrollingEnabled(false);
                binding.successLayout.rvCourses.setLayoutManager(new LinearLayoutManager(this));
                binding.successLayout.rvCourses.setAdapter(new CourseListAdapter5(RecommendedDocActivity.this, courseList, new ViewPositionCallback() {
                    @Override
                    public void onItemClick(View v, int pos) {
                        if (pos > -1 && pos < courseList.size()) {
                            Course course = courseList.get(pos);
                            if (course.getBundleId() != 0) {
                                SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(RecommendedDocActivity.this);
                                String catId = pref.getString("catId", "0");
                                String catName = pref.getString("catName", "0");
                                Bundle bundle = new Bundle();
                                bundle.putString("catId", catId);
                                bundle.putString("catName", catName);
                                bundle.putInt("bundleId", course.getBundleId());
                                bundle.putString("courseId", "0");
                                Intent i;
                                // Unlike the branch above, the tapped bundle opens this activity
                                // with the bundle extras.
                                i = new Intent(RecommendedDocActivity.this, RecommendedDocActivity.class);
                                    i.putExtras(bundle);

                                if (ContextCompat.checkSelfPermission(RecommendedDocActivity.this, "android.permission.REORDER_TASKS") == PackageManager.PERMISSION_GRANTED) {
                                    i.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                                }
                                startActivity(i);
                                analytics.logEvent("PackageScr_BuyPackage", null);

                            } else {
                                ActivityNavigator.openCourse(RecommendedDocActivity.this, course.getCourseId());
                            }

                        }
                    }
                }));
            } else {
                binding.successLayout.llCourses.setVisibility(View.GONE);
            }
            sendContentPurchasedBroadcast();
        }
    }

    /**
     * Runs when a payment ends in failure or cancellation. An unverified user is first asked for a
     * phone number, through the Truecaller profile flow when the SDK is usable or through
     * PhoneVerifyActivity. Then, for every user, failed_status is set, a failure check is
     * scheduled, the payment is cancelled under the event name, and the event is logged to both
     * analytics services.
     */
    private void handleFailedPayment(String event) {
        UserData user = userManager.getUserData();
        if (user != null && !user.isMobileVerified()) {
            PayuHashGenerator.Companion.initTruecallerSdk(this);
            if (TruecallerSDK.getInstance().isUsable()) {
                analytics.logEvent("Phone_truecaller_view", null);
                TruecallerSDK.getInstance().getUserProfile(this);
            } else {
                Intent i = new Intent(this, PhoneVerifyActivity.class);
                i.putExtra("isSuccess", false);
                i.putExtra("header", "Please share your contact details so that we can get back to you");
                // A null bundle title or image becomes an empty string, so PhoneVerifyActivity
                // always receives both extras.
                String title = "";
                if (bundleTitle != null)
                    title = bundleTitle;
                i.putExtra("BundleTitle", title);
                String icon = "";
                if (bundleImage != null)
                    icon = bundleImage;
                i.putExtra("BundleIcon", icon);
                startActivity(i);
            }
        }
        preferences.edit().putBoolean("failed_status", true).apply();
        PaymentUtil paymentUtil = new PaymentUtil(this);
        paymentUtil.scheduleFailureCheck(bundleTitle, bundleId);
        paymentUtil.cancelPayment(event, transactionId);
        appEventsLogger.logEvent(event, facebookParams);
        analytics.logEvent(event, firebaseParams);
    }

    /**
     * Fetches how many docs the user has viewed. Success hides the placeholder; failure shows it
     * with either the offline panel or the server message, and Try Again calls this method again.
     */
    private void loadUserAnalyticsCounts() {
        CommonParams commonParams = new CommonParams.Builder()
                .add("apiKey", "YOUR_API_KEY")
                .add("token", userManager.getToken())
                .build();
        RestClient.getNewApiInterface().getUserAnalyticsCounts(commonParams.getMap()).enqueue(new ResponseResolver<UserAnalyticsCount>(RecommendedDocActivity.this, "GetOtherProfileBasicCounts", commonParams.toString()) {
            @Override
            public void success(UserAnalyticsCount userAnalyticsModel) {
                binding.placeholderLayout.llPlaceholder.setVisibility(View.GONE);

                if (userAnalyticsModel != null) {

                    // Zero hides the row and one uses the singular, so 1 gives "1 doc viewed by
                    // you" and 3 gives "3 docs viewed by you".
                    if (userAnalyticsModel.getDocRead() != 0) {
                        binding.llViewedCount.setVisibility(View.VISIBLE);
                        if (userAnalyticsModel.getDocRead() == 1) {
                            binding.tvViewedCount.setText(userAnalyticsModel.getDocRead() + " doc viewed by you");
                        } else {
                            binding.tvViewedCount.setText(userAnalyticsModel.getDocRead() + " docs viewed by you");
                        }
                    } else {
                        binding.llViewedCount.setVisibility(View.GONE);
                    }
                }

            }

            @Override
            public void failure(APIError error) {
                binding.placeholderLayout.llPlaceholder.setVisibility(View.VISIBLE);
                if (error.isNoInternet()) {
                    binding.placeholderLayout.llNoInternet.setVisibility(View.VISIBLE);

                } else {
                    binding.placeholderLayout.tvPlaceholderMessage.setText(error.getMessage());
                    binding.placeholderLayout.llNoInternet.setVisibility(View.GONE);

                }

            }
        });


    }

    /**
     * Only a non-empty result replaces recommendedContent. The pager is then rebuilt, and the
     * custom tab views are applied again because the TabLayout rebuilds its tabs when the adapter
     * changes. Failure keeps the current pager.
     */
    private void loadRecommendations() {
        final String token = userManager.getToken();
        CommonParams commonParams = new CommonParams.Builder()
                .add("token", token)
                .add("apiKey", "YOUR_API_KEY")
                .build();
        RestClient.getNewApiInterface().getRecommendations(commonParams.getMap()).enqueue(new ResponseResolver<Recommendation>(RecommendedDocActivity.this, "Recommendations", commonParams.toString()) {
            @Override
            public void success(Recommendation recommendation) {
                if (recommendation.getContent() != null && recommendation.getContent().size() != 0) {
                    recommendedContent = recommendation.getContent();
                    setupPagerAdapter();
                    applyCustomTabViews();
                }
            }

            @Override
            public void failure(APIError error) {
            }
        });
    }

    /**
     * Asks the server for the final state of transactionId and shows the outcome. A gift purchase
     * opens the gift dialog. Any other result shows the success panel, updates the stored user,
     * schedules a second refresh after five seconds and may ask for a phone number. isPaymentDone
     * is sent as the ispaymentdoneatapp flag; when isFromSuccessDialog is true, it decides between
     * the gift dialog and recording a failure.
     */
    private void verifyTransactionStatus(String transactionId, String amount, boolean isFromSuccessDialog, String isPaymentDone) {
        showProgressDialog();
        LoadingDialog.show(RecommendedDocActivity.this);
        Logger.logError("pay", "apicaltransactionstatus__call");
        CommonParams commonParams = new CommonParams.Builder()
                .add("token", userManager.getToken())
                .add("apiKey", "YOUR_API_KEY")
                .add("transactionId", transactionId)
                .add("ispaymentdoneatapp", isPaymentDone)
                .build();
        Logger.logError("pay", "" + transactionId);
        Logger.logError("pay ispaymentdoneatapp", "" + isPaymentDone);


        RestClient.getNewApiInterface().getTransactionDetailsAfterPayment(commonParams.getMap()).enqueue(new ResponseResolver<TransactionStatusModel>(RecommendedDocActivity.this, true, true, "GetTransactionDetailsAfterPayment", commonParams.toString()) {
            @Override
            public void success(TransactionStatusModel transactionStatusModel) {
                Logger.logError("pay", "apicaltransactionstatus__success");
                // The amount is rounded to whole units for display: "499.6" becomes 500, and a
                // null or empty amount gives 0. A non-numeric string makes Float.parseFloat throw.
                long amountValue = (amount == null || amount.isEmpty()) ? 0 : Math.round(Float.parseFloat(amount));
                String title =
                        transactionStatusModel.getBundletitle() != null ? transactionStatusModel.getBundletitle() : "";
                String iconPath = transactionStatusModel.getBundleiconpath() != null ? transactionStatusModel.getBundleiconpath() : "";
                // In the gift branch, the progress and loading dialogs close before either
                // outcome.
                if (transactionStatusModel.getIsGift()) {
                    dismissProgressDialog();
                    if (LoadingDialog.isShowing() && !isFinishing() && !isDestroyed())
                        LoadingDialog.dismiss();
                    if (!isFromSuccessDialog) {
                        showGiftDialog(transactionStatusModel, title);
                    } else {
                        if (isPaymentDone.equalsIgnoreCase("true")) {
                            showGiftDialog(transactionStatusModel, title);
                        } else {
                            // Stores the failed bundle's id, image and title, falling back to the
                            // infinity string when the server sent no title. It then schedules a
                            // failure check and cancels the payment.
                            preferences.edit().putBoolean("failed_status", true).apply();
                            preferences.edit().putInt("failed_bundle_id", bundleId).apply();
                            preferences.edit().putString("failed_bundle_image", iconPath).apply();
                            if (title == null || title.isEmpty()) {
                                bundleTitle = getString(R.string.valmerix_infinity);
                            } else {
                                bundleTitle = title;
                            }
                            preferences.edit().putString("failed_bundle_title", bundleTitle).apply();
                            PaymentUtil paymentUtil = new PaymentUtil(RecommendedDocActivity.this);
                            paymentUtil.scheduleFailureCheck(title, bundleId);
                            paymentUtil.cancelPayment("Transaction Failed", transactionId);
                        }
                    }

                } else {
                    dismissProgressDialog();
                    if (LoadingDialog.isShowing() && !isFinishing() && !isDestroyed())
                        LoadingDialog.dismiss();
                    Toast.makeText(RecommendedDocActivity.this, "Transaction Successful", Toast.LENGTH_LONG).show();

                    // With no saved symbol or support number, the panel falls back to "₹" and a
                    // fixed helpline. For example, an empty symbol and amount "499.6" show
                    // "Amount: ₹500".
                    String currency = (!TextUtils.isEmpty(currencySymbol)) ? currencySymbol : "₹";
                    String helpline = (!TextUtils.isEmpty(supportContactNumber)) ?
                            supportContactNumber : "9000000000";
                    binding.successLayout.tvTransactionId.setText(String.format("Transaction Id: %s", transactionId));
                    binding.successLayout.tvAmount.setText(String.format("Amount: %s%s", currency, amountValue));
                    binding.successLayout.tvSuccessStatement.setText(PayuHashGenerator.Companion
                            .fromHtml(RecommendedDocActivity.this.getString(R.string.success_statement, helpline)));
                    binding.successLayout.getRoot().setVisibility(View.VISIBLE);
                    dismissProgressDialog();
                    // When the response carries user data, that data replaces the stored user
                    // after its used-bundles list is cleared. Without it, the user is fetched
                    // again through refreshUserInfo.
                    if (transactionStatusModel.getUserData() != null) {
                        if (userManager.getUserData() != null)
                            userManager.saveUserData();
                        if (transactionStatusModel.getUserData().getUserUsedBundles() != null)
                            transactionStatusModel.getUserData().setUserUsedBundles(null);
                        userManager.updateUserData(transactionStatusModel.getUserData());
                    } else {
                        refreshUserInfo(transactionStatusModel.getIsInfinitybundle(), transactionStatusModel.getIshasbundle());
                    }

                    // Calls refreshUserInfo again five seconds later with this response's flags,
                    // whichever branch was taken above.
                    new Handler().postDelayed(() -> refreshUser(transactionStatusModel), 5000);

                    showSubscriptionSuccess(transactionStatusModel.getBundletitle(), transactionStatusModel.getBundleiconpath(),
                            transactionStatusModel.getBundlecourses(), transactionStatusModel.getIsCourseOnlybundle(), transactionStatusModel.getIsInfinitybundle(), transactionStatusModel.getIshasbundle());

                    Bundle bundle = new Bundle();
                    bundle.putString("CatName", catName);
                    analytics.logEvent("Success_Screen_Visit", bundle);

                    // After a successful purchase, an unverified user is asked for a phone number,
                    // here with isSuccess true and the purchased bundle's title and icon.
                    UserData user = userManager.getUserData();
                    if (user != null && !user.isMobileVerified()) {
                        if (TruecallerSDK.getInstance().isUsable()) {
                            analytics.logEvent("Phone_truecaller_view", null);

                            TruecallerSDK.getInstance().getUserProfile(RecommendedDocActivity.this);
                        } else {
                            Intent i = new Intent(RecommendedDocActivity.this,
                                    PhoneVerifyActivity.class);
                            i.putExtra("isSuccess", true);
                            i.putExtra("header",
                                    "Please share your contact details to receive the confirmation message");
                            i.putExtra("BundleTitle", title);
                            i.putExtra("BundleIcon", iconPath);
                            startActivity(i);
                        }
                    }
                }

            }

            private void refreshUser(TransactionStatusModel transactionStatusModel) {
                refreshUserInfo(transactionStatusModel.getIsInfinitybundle(), transactionStatusModel.getIshasbundle());
            }

            // This method itself only closes both dialogs on failure.
            @Override
            public void failure(APIError error) {
                Logger.logError("pay", "apicaltransactionstatus__fail" + error);
                dismissProgressDialog();
                LoadingDialog.dismiss();
            }
        });
    }


    /**
     * Stores trending content only when it is non-empty and leaves the pager as it is; failures
     * are ignored.
     */
    private void loadTrendingContent() {
        CommonParams commonParams = new CommonParams.Builder()
                .add("apiKey", "YOUR_API_KEY")
                .add("token", userManager.getToken())
                .build();
        RestClient.getNewApiInterface().getTrendingContent(commonParams.getMap()).enqueue(new ResponseResolver<ArrayList<Content>>(RecommendedDocActivity.this, "TrendingContent", commonParams.toString()) {
            @Override
            public void success(ArrayList<Content> content) {
                if (content != null && content.size() != 0)
                    trendingContent = content;
            }

            @Override
            public void failure(APIError error) {
            }
        });
    }

    /**
     * Fetches the user and saves it. For an unlimited purchase, or when no bundle was bought, a
     * user the server reports as unsubscribed is marked subscribed with ads disabled. A non-empty
     * courseId is added as an active subscription when the user has a subscription list;
     * Integer.valueOf throws if courseId is not a number.
     */
    private void refreshUserInfo(boolean isForUnlimitedBenefits, boolean isBundlePurchased) {
        CommonParams commonParams = new CommonParams.Builder()
                .add("apiKey", "YOUR_API_KEY")
                .add("userid", userManager.getUserId())
                .add("token", userManager.getToken())
                .build();
        RestClient.getNewApiInterface().getUserInfo(commonParams.getMap()).enqueue(new ResponseResolver<UserData>(RecommendedDocActivity.this, "GetUserInfo", commonParams.toString()) {
            @Override
            public void success(UserData user) {
                if (user != null) {
                    if (isForUnlimitedBenefits || !isBundlePurchased) {
                        if (!user.isSubscribed()) {
                            user.setSubscribed(true);
                            user.setAdDisabled(true);
                        }
                    }
                    if (!TextUtils.isEmpty(courseId)) {
                        ActiveSubscription activeSubscription = new ActiveSubscription(Integer.valueOf(courseId));
                        if (user.getActiveSubscriptions() != null)
                            user.getActiveSubscriptions().add(activeSubscription);
                    }
                    userManager.updateUserData(user);
                }
            }

            @Override
            public void failure(APIError error) {
            }
        });
    }


    /**
     * Creates a new Razorpay instance for the key from the order response and binds it to the web
     * view. The web view client shows the loading dialog when a page starts and closes it when a
     * page finishes, unless the activity is going away.
     */
    private void startRazorpay(String razorpayKey, WebView webView) {
        razorpay = new Razorpay(this, razorpayKey);
        razorpay.setWebView(webView);
        razorpay.setWebviewClient(new RazorpayWebViewClient(razorpay) {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                if (!isFinishing() && !RecommendedDocActivity.this.isDestroyed() && LoadingDialog.isShowing())
                    LoadingDialog.dismiss();
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                LoadingDialog.show(RecommendedDocActivity.this);
            }
        });
        razorpay.getPaymentMethods(new PaymentMethodsCallback() {
            @Override
            public void onPaymentMethodsReceived(String result) {
            }

            @Override
            public void onError(String error) {
            }
        });
        razorpay.isValidVpa("payer@okhdfcbank", new ValidateVpaCallback() {
            @Override
            public void onResponse(JSONObject response) {
            }

            @Override
            public void onFailure() {
            }
        });

    }

    /**
     * Retries the status check with the saved final amount. onActivityResult calls it after its
     * five-second delay on API levels below 30.
     */
    private void retryTransactionStatus() {
        verifyTransactionStatus(transactionId, String.valueOf(finalAmount), false, "true");
    }

    private void retryLoadAnalytics(View v) {
        loadUserAnalyticsCounts();
    }

    /**
     * Gives each tab a custom TextView that holds the adapter's page title. It returns early
     * without an adapter, so it must run after the tabs exist, as in onCreate after
     * setupWithViewPager.
     */
    private void applyCustomTabViews() {
        PagerAdapter adapter = binding.viewPager.getAdapter();
        if (adapter == null) return;
        for (int i = 0; i < binding.tabLayout.getTabCount(); i++) {
            TabLayout.Tab tab = binding.tabLayout.getTabAt(i);
            if (tab != null) {
                // The inflated root is cast to TextView, so custom_tab_textview2 must have a
                // TextView as its root.
                View v = LayoutInflater.from(this).inflate(R.layout.custom_tab_textview2, null);
                ((TextView) v).setText(adapter.getPageTitle(i));
                tab.setCustomView(v);
            }
        }
    }

    /**
     * The chooser opens only when some app can handle a plain-text send; otherwise the generic
     * error toast is shown.
     */
    private void shareText(String message, View v) {
        Intent sendIntent = new Intent();
        sendIntent.setAction(Intent.ACTION_SEND);
        sendIntent.setType("text/plain");
        sendIntent.putExtra(Intent.EXTRA_TEXT, message);
        if (sendIntent.resolveActivity(getPackageManager()) != null) {
            startActivity(Intent.createChooser(sendIntent, "Share using"));
        } else {
            Toast.makeText(this, R.string.something_went_wrong, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * The intent is limited to one package, so when that app is missing, startActivity throws
     * ActivityNotFoundException and a toast is shown instead.
     */
    private void shareOnWhatsapp(String message, View v) {
        Intent sendIntent = new Intent();
        sendIntent.setAction(Intent.ACTION_SEND);
        sendIntent.setType("text/plain");
        sendIntent.setPackage("com.whatsapp");
        sendIntent.putExtra(Intent.EXTRA_TEXT, message);
        try {
            startActivity(sendIntent);
        } catch (ActivityNotFoundException exception) {
            Toast.makeText(this, "Whatsapp have not been installed.", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Done closes the dialog, returns RESULT_OK to the caller and finishes with no transition. The
     * close icon only dismisses the dialog and leaves the activity open.
     */
    private void closeGiftDialog(Dialog openDialog, View v) {
        openDialog.dismiss();
        setResult(Activity.RESULT_OK);
        finish();
        overridePendingTransition(0, 0);
    }

    /**
     * Shows who received the gift, the gift code and how to redeem it, and prepares a share
     * message. The message depends on purchasedType and on whether a title exists; a purchasedType
     * outside 1 to 3 leaves the message empty.
     */
    private void showGiftDialog(TransactionStatusModel transactionStatusModel, String title) {
        Dialog openDialog = new Dialog(this);
        DialogGiftSuccessBinding giftBinding = DialogGiftSuccessBinding.inflate(getLayoutInflater());
        openDialog.setCancelable(true);
        openDialog.setContentView(giftBinding.getRoot());
        if (title != null && !title.isEmpty()) {
            giftBinding.tvGiftedMessage.setText(PayuHashGenerator.Companion.fromHtml(String.format("You have successfully gifted\n<b>“%s”</b> to %s!", title, transactionStatusModel.getGiftSubName())));
        } else {
            giftBinding.tvGiftedMessage.setText(String.format("You have successfully gifted StudyApp Premium subscription to %s!", transactionStatusModel.getGiftSubName()));
        }
        giftBinding.tvEmail.setText(String.format("Email: %s", transactionStatusModel.getGiftSubEmailId()));
        giftBinding.tvPhone.setText(String.format("Ph: %s", transactionStatusModel.getGiftSubphn()));
        giftBinding.tvGiftCode.setText(String.format("Gifting code: %s ", transactionStatusModel.getGiftSubCoupon()));
        String message = "";

        // With a title, 3 states two years, 2 states one year and 1 states one month. Without a
        // title, every case states one month.
        switch (purchasedType) {
            case 3:
                if (title != null && !title.isEmpty()) {
                    message = String.format("I am gifting you %s for your better understanding of concepts. You can use this gift code: %s valid for 2 Years and be a part of StudyApp Premium.  %s", title, transactionStatusModel.getGiftSubCoupon(), transactionStatusModel.getSubscriptionPageLink());
                } else {
                    message = String.format("I am gifting you StudyApp Premium for your better understanding of concepts. You can use this gift code: %s valid for 1 Month and be a part of StudyApp Premium.  %s", transactionStatusModel.getGiftSubCoupon(), transactionStatusModel.getSubscriptionPageLink());
                }
                break;

            case 2:
                if (title != null && !title.isEmpty()) {
                    message = String.format("I am gifting you %s for your better understanding of concepts. You can use this gift code: %s valid for 1 Year and be a part of StudyApp Premium.  %s", title, transactionStatusModel.getGiftSubCoupon(), transactionStatusModel.getSubscriptionPageLink());
                } else {
                    message = String.format("I am gifting you StudyApp Premium for your better understanding of concepts. You can use this gift code: %s valid for 1 Month and be a part of StudyApp Premium.  %s", transactionStatusModel.getGiftSubCoupon(), transactionStatusModel.getSubscriptionPageLink());
                }
                break;

            case 1:
                if (title != null && !title.isEmpty()) {
                    message = String.format("I am gifting you %s for your better understanding of concepts. You can use this gift code: %s valid for 1 Month and be a part of StudyApp Premium.  %s", title, transactionStatusModel.getGiftSubCoupon(), transactionStatusModel.getSubscriptionPageLink());
                } else {
                    message = String.format("I am gifting you StudyApp Premium for your better understanding of concepts. You can use this gift code: %s valid for 1 Month and be a part of StudyApp Premium.  %s", transactionStatusModel.getGiftSubCoupon(), transactionStatusModel.getSubscriptionPageLink());
                }
                break;

        }

        // message is reassigned in the switch, so this final copy is what the share lambdas below
        // capture.
        final String finalMessage = message;
        giftBinding.tvShareCode.setText(String.format("Share this code with %s ", transactionStatusModel.getGiftSubName()));
        giftBinding.tvStepOne.setText(String.format("1. Tell %s to Login to StudyApp with their email id  ", transactionStatusModel.getGiftSubName()));
        final String link = String.format("2. Open the link: %s or go to subscription page on the app", transactionStatusModel.getSubscriptionPageLink());
        SpannableString spannableString = new SpannableString(link);
        // Tapping the linked part opens the subscription page link with ACTION_VIEW.
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(View textView) {
                String url = transactionStatusModel.getSubscriptionPageLink();
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(url));
                startActivity(intent);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setUnderlineText(true);
            }
        };
        // The span runs from just after the first ':' to the last " or ", which covers the URL.
        // lastIndexOf matches the " or " after the URL, so an "or" inside the URL does not end it.
        // 33 is Spanned.SPAN_EXCLUSIVE_EXCLUSIVE.
        spannableString.setSpan(clickableSpan, link.indexOf(":") + 1, link.lastIndexOf(" or "), 33);
        giftBinding.tvStepTwo.setText(spannableString);
        giftBinding.tvStepTwo.setMovementMethod(LinkMovementMethod.getInstance());
        // A transparent highlight stops a coloured box from showing over the link when it is
        // tapped.
        giftBinding.tvStepTwo.setHighlightColor(Color.TRANSPARENT);
        giftBinding.tvShare.setOnClickListener(v -> shareText(finalMessage, v));
        giftBinding.tvWhatsapp.setOnClickListener(v -> shareOnWhatsapp(finalMessage, v));

        giftBinding.btnDone.setOnClickListener(v -> closeGiftDialog(openDialog, v));
        giftBinding.ivClose.setOnClickListener(v -> openDialog.dismiss());

        // The transparent window background lets the dialog layout's own shape show.
        if (openDialog.getWindow() != null) {
            openDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        openDialog.show();
    }

    /**
     * Sends the Razorpay outcome to the server with the stored transactionId. On payment status
     * 200, it logs the purchase, verifies the transaction (at once on API 30 and above, after five
     * seconds below that) and cancels the payment alarms. Any other status only closes the
     * dialogs.
     */
    private void completeRazorpayPayment(String razorpayPaymentId, String orderId, String razorpaySignature) {
        showProgressDialog();
        if (!isFinishing() && !isDestroyed()) {
            LoadingDialog.show(RecommendedDocActivity.this);
        }
        CommonParams commonParams = new CommonParams.Builder()
                .add("token", userManager.getToken())
                .add("apiKey", "YOUR_API_KEY")
                .add("paymentId", razorpayPaymentId)
                .add("orderId", orderId)
                .add("signature", razorpaySignature)
                .add("transactionId", transactionId)
                .build();


        RestClient.getNewApiInterface().razorPayCompletePaymentApi(commonParams.getMap()).enqueue(new ResponseResolver<RazorPayPaymentCompleteResponse>(RecommendedDocActivity.this, true, true, "Subscription_RazorPay_Complete", commonParams.toString()) {
            @Override
            public void success(RazorPayPaymentCompleteResponse data) {
                // The stored transaction id is cleared on any successful response, so a later
                // onPaymentError does not complete this transaction again.
                preferences.edit().putString("payment_transactionId", "").apply();
                if (data != null) {
                    Intent intent = new Intent();
                    intent.putExtra("txnId", transactionId);
                    Logger.logError("utiltxnId22", transactionId);

                    if (data.getPaymentStatus() == 200) {
                        dismissProgressDialog();
                        // Amount and currency are read back from preferences. Double.parseDouble
                        // and Currency.getInstance throw unless these hold a number and a currency
                        // code.
                        finalAmount = preferences.getString("payment_final_amount", "");
                        currencyType = preferences.getString("payment_currency_type", "");
                        appEventsLogger.logPurchase(BigDecimal.valueOf(Double.parseDouble(finalAmount)), Currency.getInstance(currencyType.toUpperCase()), facebookParams);
                        analytics.logEvent("purchase", firebaseParams);
                        if (Build.VERSION.SDK_INT >= 30) {
                            verifyTransactionStatus(transactionId, finalAmount, false, "true");

                        } else {
                            LoadingDialog.show(RecommendedDocActivity.this);
                            new Handler().postDelayed(() -> retryVerification(), 5000);

                        }
                        new PaymentUtil(RecommendedDocActivity.this).cancelAlarms();

                    }
                    else {
                        dismissProgressDialog();
                        if (LoadingDialog.isShowing() && !isFinishing() && !isDestroyed())
                            LoadingDialog.dismiss();
                    }
                }
            }

            private void retryVerification() {
                verifyTransactionStatus(transactionId, String.valueOf(finalAmount), false, "true");
            }

            @Override
            public void failure(APIError error) {
                dismissProgressDialog();
            }
        });

    }

    /**
     * Builds the Razorpay options for a UPI intent payment and hands them to
     * validatePaymentFields. payMod 4, 3 and 6 each fix the UPI app package; any other value
     * leaves the app choice open. order_id comes from the orderId field set in startPayment. Any
     * exception, including one from a non-numeric amount, is only printed.
     */
    private void startUpiPayment(String amount, String userPhone, String userEmail, String description, String razorKeyApi, String currencyType, int payMod) {
        try {
            JSONObject options = new JSONObject();
            // The currency is upper-cased with Locale.ROOT and left out when empty.
            if (!TextUtils.isEmpty(currencyType)) {
                options.put("currency", currencyType.toUpperCase(Locale.ROOT));
            }
            // Converted to the smallest unit and rounded: "499.50" gives 49950.
            options.put("amount", (int) Math.round(Double.parseDouble(amount) * 100));
            options.put("contact", userPhone);
            options.put("email", userEmail);

            if (payMod == 4) {
                options.put("upi_app_package_name", "com.phonepe.app");
            }
            if (payMod == 3) {
                options.put("upi_app_package_name", "com.google.android.apps.nbu.paisa.user");
            } else if (payMod == 6) {
                options.put("upi_app_package_name", "net.one97.paytm");

            }
            options.put("display_logo", true);
            options.put("description", description);
            options.put("key_id", razorKeyApi);
            options.put("method", "upi");
            options.put("_[flow]", "intent");
            options.put("order_id", orderId);
            validatePaymentFields(options);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Starts a purchase: tracks the screen, maps paymentThrough 0 to 6 to a label sent as
     * PaymentThrough (other values send an empty label) and requests an order. A response with an
     * empty or "0" amount shows a toast. Otherwise the ids and key are stored and Razorpay is
     * created, and the UPI payment is submitted only for paymentThrough 3, 4 or 6.
     */
    public void startPayment(int paymentThrough, String courseId, String contentType, String contentId, int purchasedType, String referralCode,
                             String currencyType, int bundleId, String giftName, String giftEmail, String giftPhone) {

        new PaymentUtil(this).trackPaymentScreen();
        String mWayToPayment = "";
        switch (paymentThrough) {
            case 0:
                mWayToPayment = "Credit/Debit card";
                break;
            case 1:
                mWayToPayment = "Netbanking";
                break;
            case 2:
                mWayToPayment = "UPI";
                break;
            case 3:
                mWayToPayment = "Google Pay";
                break;
            case 4:
                mWayToPayment = "PhonePe";
                break;
            case 5:
                mWayToPayment = "Wallets";
                break;
            case 6:
                mWayToPayment = "Paytm";
                break;
        }
        CommonParams commonParams = new CommonParams.Builder()
                .add("token", userManager.getToken())
                .add("apiKey", "YOUR_API_KEY")
                .add("CourseId", courseId)
                .add("contentType", "")
                .add("ContentId", "")
                .add("CatId", contentType)
                .add("CatName", contentId)
                .add("PurchasedType", purchasedType)
                .add("ReferralCode", referralCode)
                .add("currencyType", currencyType)
                .add("counteryCode", "IN")
                .add("GiftName", giftName)
                .add("GiftEmail", giftEmail)
                .add("GiftPhn", giftPhone)
                .add("bundleid", bundleId)
                .add("PaymentThrough", mWayToPayment)
                .build();

        RestClient.getNewApiInterface().paySubscriptionWithRazorPay(commonParams.getMap()).enqueue(new ResponseResolver<PaymentDataRazorPay>(RecommendedDocActivity.this, true, true, "Subscription_RazorPay", commonParams.toString()) {
            @Override
            public void success(PaymentDataRazorPay paymentDataModel) {
                if (paymentDataModel != null && !TextUtils.isEmpty(paymentDataModel.getAmount()) && !paymentDataModel.getAmount().equals("0")){
                    String amount, description, email, razorKeyApi, number;
                    if (!TextUtils.isEmpty(paymentDataModel.getTransactionId())) {
                        transactionId = paymentDataModel.getTransactionId();
                    }
                    // Saved so that onPaymentSuccess and onPaymentError can read it back. If the
                    // response had no id, the previous value is written again.
                    preferences.edit().putString("payment_transactionId", transactionId).apply();
                    if (!TextUtils.isEmpty(paymentDataModel.getOrderId())) {
                        orderId = paymentDataModel.getOrderId();
                    }
                    razorKeyApi = "";
                    if (!TextUtils.isEmpty(paymentDataModel.getRazorpayKey())) {
                        razorKeyApi = paymentDataModel.getRazorpayKey();
                    }
                    // Razorpay must exist before startUpiPayment runs, because
                    // validatePaymentFields calls methods on it.
                    startRazorpay(razorKeyApi, webView);
                    if (!TextUtils.isEmpty(paymentDataModel.getDescription())) {
                        description = paymentDataModel.getDescription();
                    } else {
                        description = "";
                    }
                    amount = "";
                    if (!TextUtils.isEmpty(paymentDataModel.getAmount())) {
                        amount = paymentDataModel.getAmount();

                    }

                    Logger.logError("failedAmountRazorPay", "" + amount);
                    email = "";
                    if (!TextUtils.isEmpty(paymentDataModel.getEmail())) {
                        email = paymentDataModel.getEmail();
                    }

                    number = "";
                    if (!TextUtils.isEmpty(paymentDataModel.getContactNumber())) {
                        number = paymentDataModel.getContactNumber();
                    }

                    if (paymentThrough == 4 || paymentThrough == 3 || paymentThrough == 6) {
                        startUpiPayment(amount, number, email, description, razorKeyApi, currencyType, paymentThrough);
                    }
                }
                else {
                    Toast.makeText(RecommendedDocActivity.this, "data is null", Toast.LENGTH_SHORT).show();

                }
            }

            @Override
            public void failure(APIError error) {
            }
        });
    }

    /**
     * Each call builds a new full-screen translucent dialog with a spinning wheel and 0.6 dim, and
     * overwrites progressDialog, so dismissProgressDialog reaches only the dialog stored last.
     * Back and outside touches cannot cancel it, and it is not shown once the activity is
     * finishing.
     */
    void showProgressDialog() {
        progressDialog = new Dialog(this, android.R.style.Theme_Translucent_NoTitleBar);
        progressDialog.setContentView(R.layout.dialog_progress);
        TextView tvProgress = progressDialog.findViewById(R.id.tvProgress);
        TextView tv = progressDialog.findViewById(R.id.progress);
        tvProgress.setText("Loading..");
        tv.setText("");
        ProgressWheel wheel = progressDialog.findViewById(R.id.progress_wheel);
        wheel.spin();
        Window dialogWindow = progressDialog.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.dimAmount = 0.6f;
        dialogWindow.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        progressDialog.setCancelable(false);
        progressDialog.setCanceledOnTouchOutside(false);
        if (!isFinishing())
            progressDialog.show();
    }


    /**
     * Does nothing before the first showProgressDialog call or once the activity is finishing.
     */
    void dismissProgressDialog() {
        if (progressDialog != null && !isFinishing())
            progressDialog.dismiss();
    }

    /**
     * Restores the payment details from default shared preferences, using empty strings, -1 or 0
     * for missing keys. onActivityResult calls it before it uses those fields.
     */
    public void loadPaymentPrefs() {
        bundleId = preferences.getInt("payment_bundle_id", 0);
        bundleTitle = preferences.getString("payment_bundle_title", "");
        bundleImage = preferences.getString("payment_bundle_image", "");
        phonePeGateway = preferences.getInt("payment_default_payment_gateway_phonepe", -1);
        gpayGateway = preferences.getInt("payment_default_payment_gateway_gpay", -1);
        courseId = preferences.getString("payment_courseid", "");
        catId = preferences.getString("payment_catid", "");
        catName = preferences.getString("payment_cat_name", "");
        purchasedType = preferences.getInt("payment_purchased_type", -1);
        currencyType = preferences.getString("payment_currency_type", "");
        bundleEndDate = preferences.getString("payment_bundle_end_date", "");
        actualAmount = preferences.getString("payment_actual_amount", "");
        inviteToken = preferences.getString("payment_invite_token", "");
        finalAmount = preferences.getString("payment_final_amount", "");
        giftName = preferences.getString("payment_gift_name", "");
        giftEmail = preferences.getString("payment_gift_email", "");
        giftPhone = preferences.getString("payment_gift_phone", "");
        currencySymbol = preferences.getString("payment_currency_symbol", "");
        supportContactNumber = preferences.getString("support_contact_number", "");
    }


    /**
     * Request 101 is a result from a separate payment screen and 100 goes to the Truecaller SDK.
     * Any other code is forwarded to Razorpay once it exists.
     */
    @Override
    protected void onActivityResult(int i, int i2, Intent intent) {
        super.onActivityResult(i, i2, intent);
        if (i != 101 && i != 100 && razorpay != null) {
            razorpay.onActivityResult(i, i2, intent);

        }
        if (i == 101) {

            loadPaymentPrefs();

            // The transaction id comes from the txnId extra when that is present. Otherwise it
            // comes from the payu_response JSON, first its top-level txnid and then result.txnid.
            // A JSON error is printed and the previous id is kept.
            if (intent != null && intent.getExtras() != null) {
                if (intent.getExtras().getString("txnId", "") != null && !intent.getExtras().getString("txnId", "").isEmpty()) {
                    transactionId = intent.getExtras().getString("txnId", "");

                } else {
                    try {
                        if (intent.getExtras().getString("payu_response") != null) {
                            JSONObject payuResponseData = new JSONObject(intent.getExtras().getString("payu_response"));
                            JSONObject paymentResult = payuResponseData.getJSONObject("result");
                            if (!TextUtils.isEmpty(payuResponseData.getString("txnid"))) {
                                transactionId = payuResponseData.getString("txnid");
                                Logger.logError("subcourse txnID", "" + transactionId);
                            } else if (!TextUtils.isEmpty(paymentResult.getString("txnid"))) {
                                transactionId = paymentResult.getString("txnid");
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
            // Fills the shared analytics bundles: value and currency only when known, the
            // transaction id, a coupon from the invite token when present, the bundle title, and a
            // variant label from purchasedType.
            if (!TextUtils.isEmpty(finalAmount)) {
                firebaseParams.putDouble("value", Double.parseDouble(finalAmount));
            }
            if (!TextUtils.isEmpty(currencyType)) {
                firebaseParams.putString("currency", currencyType.toUpperCase());
            }
            firebaseParams.putString("transaction_id", transactionId);

            if (!TextUtils.isEmpty(inviteToken)) {
                firebaseParams.putString("coupon", inviteToken);
            }
            firebaseParams.putString("item_name", bundleTitle);
            facebookParams.putString("fb_content", bundleTitle);

            switch (purchasedType) {
                case 3:
                    firebaseParams.putString("item_variant", "Biennial");
                    facebookParams.putString("fb_content_type", "Biennial");
                    break;
                case 2:
                    firebaseParams.putString("item_variant", "Annual");
                    facebookParams.putString("fb_content_type", "Annual");
                    break;
                case 1:
                    firebaseParams.putString("item_variant", "Monthly");
                    facebookParams.putString("fb_content_type", "Monthly");
                    break;
            }

            firebaseParams.putString("CatName", catName);
            facebookParams.putString("CatName", catName);
            // -1 is Activity.RESULT_OK: the purchase is logged and verified, directly on API 30
            // and above or after a five-second delay with a loading dialog below that. Result code
            // 3 is handled as a failed transaction and 0, RESULT_CANCELED, as a cancelled one.
            // Other codes do nothing further.
            if (i2 == -1) {
                Logger.logError("HelloRazor", "4444");
                appEventsLogger.logPurchase(BigDecimal.valueOf(Double.parseDouble(finalAmount)), Currency.getInstance(currencyType.toUpperCase()), facebookParams);
                analytics.logEvent("purchase", firebaseParams);
                if (Build.VERSION.SDK_INT >= 30) {
                    verifyTransactionStatus(transactionId, finalAmount, false, "true");
                } else {
                    LoadingDialog.show(RecommendedDocActivity.this);
                    new Handler().postDelayed(() -> retryTransactionStatus(), 5000);
                }
                new PaymentUtil(this).cancelAlarms();


            } else if (i2 == 3) {
                Logger.logError("pay", "elseif_sdkuiFAil_fail");
                handleFailedPayment("Transaction Failed");

            } else if (i2 == 0) {

                Logger.logError("pay", "elseif_resultcanceld_fail");
                handleFailedPayment("Transaction Cancelled");
            }


        } else if (i == 100) {
            TruecallerSDK.getInstance().onActivityResultObtained(this, i, i2, intent);
        }

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onClick(View v) {
        // The docs-viewed and videos-viewed rows both switch to page 3, Viewed, and the
        // learning-time row opens the streak screen.
        if (v.getId() == R.id.llDocsViewed) {
            binding.viewPager.setCurrentItem(3);
        } else if (v.getId() == R.id.llLearningTime) {
            Intent intent = new Intent(this, StreakDetailActivityNew.class);
            startActivity(intent);
        } else if (v.getId() == R.id.llVideoViewed) {
            binding.viewPager.setCurrentItem(3);
        }
    }

    /**
     * Sets up analytics, reads the intent extras, starts fetches for any lists that arrived empty,
     * loads the counts, builds the pager and tabs, and wires the buttons. The order matters:
     * setupPagerAdapter runs before setupWithViewPager, and applyCustomTabViews runs after it.
     */
    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        PayuHashGenerator.Companion.setupActivity(this);
        binding = ActivityRecommendedDocBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        userManager = new UserDataRepository(this);
        appEventsLogger = AppEventsLogger.newLogger(this);
        preferences = PreferenceManager.getDefaultSharedPreferences(this);
        analytics = FirebaseAnalytics.getInstance(this);
        analytics.logEvent("LearnScr_headerDocVidScr_AllDoc_view", null);

        isFirstResume = true;
        Gson gson = new Gson();
        // Missing extras default to the JSON of an empty list, so the parsed lists come out empty
        // and trigger the fetches below.
        String recommended_content_json = gson.toJson(new ArrayList<Content>());
        String trending_content_json = gson.toJson(new ArrayList<Content>());
        webView = binding.webView;
        enrolledCourse = gson.toJson(new ArrayList<>());
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            enrolledCourse = getIntent().getExtras().getString("enrolled_course", gson.toJson(new ArrayList<>()));
            recommended_content_json = getIntent().getExtras().getString("recommended_content", gson.toJson(new ArrayList<Content>()));
            trending_content_json = getIntent().getExtras().getString("trending_content", gson.toJson(new ArrayList<Content>()));
            viewed = getIntent().getExtras().getBoolean("viewed", false);
            saved = getIntent().getExtras().getBoolean("saved", false);
            recommended = getIntent().getExtras().getBoolean("recommended", false);
        }
        if (getIntent() != null) {
            isFromRecommendedCourse = getIntent().getBooleanExtra("isFromRecommendedCourse", false);
        }
        recommendedContent = gson.fromJson(recommended_content_json,
                new TypeToken<ArrayList<Content>>() {
                }.getType());
        trendingContent = gson.fromJson(trending_content_json,
                new TypeToken<ArrayList<Content>>() {
                }.getType());
        // Lists that arrive empty are fetched. The responses come back later, and
        // loadRecommendations may then rebuild the pager.
        if (recommendedContent == null || recommendedContent.size() == 0) {
            loadRecommendations();
        }
        if (trendingContent == null || trendingContent.size() == 0) {
            loadTrendingContent();
        }


        ImageView imageView = findViewById(R.id.ivBackButton);
        imageView.setVisibility(View.VISIBLE);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        TextView textView = findViewById(R.id.tvTitle);
        textView.setText(R.string.docs_amp_videos);

        // This listener is replaced by the one set further down, which also reloads the
        // analytics counts.
        binding.placeholderLayout.tvTryAgain.setOnClickListener(v -> retryLoadAnalytics(v));
        loadUserAnalyticsCounts();

        setupPagerAdapter();


        binding.tabLayout.setupWithViewPager(binding.viewPager);
        // Logs one analytics event for each selected page index from 0 to 4.
        binding.viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                Logger.logError("recom", "" + position);
                switch (position) {
                    case 0:
                        analytics.logEvent("LearnScr_headerDocVidScr_AllDoc_view", null);
                        break;
                    case 1:
                        analytics.logEvent("LearnScr_headerDocVidScr_AllVideos_view", null);
                        break;
                    case 2:
                        analytics.logEvent("LearnScr_headerDocVidScr_Rcmnded_view", null);
                        break;
                    case 3:
                        analytics.logEvent("LearnScr_headerDocVidScr_viewed_view", null);
                        break;
                    case 4:
                        analytics.logEvent("LearnScr_headerDocVidScr_saved_view", null);
                        break;
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }


        });
        // The opening tab is set again after the tab views are applied; as in setupPagerAdapter, a
        // later true flag wins.
        applyCustomTabViews();
        if (recommended) {
            binding.viewPager.setCurrentItem(2);
        }
        if (viewed) {
            binding.viewPager.setCurrentItem(3);
        }
        if (saved) {
            binding.viewPager.setCurrentItem(4);
        }

        // When recommended content came with the intent, the All Docs view event is logged a
        // second time after the one logged earlier in this method.
        if (recommendedContent != null && recommendedContent.size() != 0) {
            analytics.logEvent("LearnScr_headerDocVidScr_AllDoc_view", null);
        }

        binding.llLearningTime.setOnClickListener(this);
        binding.llDocsViewed.setOnClickListener(this);
        binding.llVideoViewed.setOnClickListener(this);
        binding.placeholderLayout.tvOfflineContent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(RecommendedDocActivity.this, OfflineContentActivity.class));
            }
        });
        // Try Again reloads the analytics counts and the lists that are still empty.
        binding.placeholderLayout.tvTryAgain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Logger.logError("no internet", "retry");
                loadUserAnalyticsCounts();
                if (recommendedContent == null || recommendedContent.size() == 0) {
                    loadRecommendations();
                }
                if (trendingContent == null || trendingContent.size() == 0) {
                    loadTrendingContent();
                }
            }
        });

        // Closing the success panel hides it and finishes the activity with no transition
        // animation.
        binding.successLayout.btnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                binding.successLayout.getRoot().setVisibility(View.GONE);
                finish();
                overridePendingTransition(0, 0);
            }
        });


    }

    /**
     * A Razorpay error hides the payment web view and reads back the stored transaction id. When
     * that id is non-empty, the attempt goes to the completion endpoint with an empty payment id
     * and signature, and the server's status decides what follows. Exceptions are only logged.
     */
    @Override
    public void onPaymentError(int i, String str) {
        if (!isFinishing() && !isDestroyed() && LoadingDialog.isShowing())
            LoadingDialog.dismiss();
        webView.setVisibility(View.GONE);
        try {
            transactionId = preferences.getString("payment_transactionId", "");
            Logger.logError("paymentIdFailiRecommended", "" + transactionId);

            if (!TextUtils.isEmpty(transactionId)) {
                completeRazorpayPayment("", orderId, "");
            }

            Logger.logError("paymentIdFaili", String.valueOf(str));
            Logger.logError("code i", String.valueOf(i));
        } catch (Exception e) {
            Logger.logError("OnPaymentError", "Exception in onPaymentError" + e);
        }

    }

    /**
     * The transaction id is read back from preferences, where startPayment saved it, before the
     * Razorpay payment id is sent on with an empty signature.
     */
    @Override
    public void onPaymentSuccess(String razorpayPaymentId) {
        if (!isFinishing() && !isDestroyed() && LoadingDialog.isShowing())
            LoadingDialog.dismiss();
        webView.setVisibility(View.GONE);

        transactionId = preferences.getString("payment_transactionId", "");

        completeRazorpayPayment(razorpayPaymentId, orderId, "");

    }

    /**
     * Permission results are forwarded to Razorpay once it has been created.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (razorpay != null) {
            razorpay.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    /**
     * Each resume hides the payment web view and closes both dialogs. Every resume after the first
     * reloads the counts.
     */
    @Override
    protected void onResume() {
        super.onResume();
        webView.setVisibility(View.GONE);
        dismissProgressDialog();

        if (!isFinishing() && !isDestroyed() && LoadingDialog.isShowing())
            LoadingDialog.dismiss();
        if (isFirstResume) {
            isFirstResume = false;
        } else {
            loadUserAnalyticsCounts();
        }
    }

    /**
     * A local broadcast with no extras, sent after an unlimited purchase or one without a bundle.
     */
    private void sendContentPurchasedBroadcast() {
        Intent mIntent = new Intent("content_purchased");
        LocalBroadcastManager.getInstance(this).sendBroadcast(mIntent);
    }

    /**
     * A local broadcast that carries bundleId, sent after a bundle purchase that is not unlimited.
     * bundleId holds the value loadPaymentPrefs last read, or 0 before that.
     */
    private void sendPartnerCoursePurchasedBroadcast() {
        Intent mIntent = new Intent("partner_course_purchased");
        mIntent.putExtra("bundleId", bundleId);
        LocalBroadcastManager.getInstance(this).sendBroadcast(mIntent);
    }

    /**
     * Needs razorpay to be created first by startRazorpay. Valid options show the web view and
     * loading dialog before submit, with this activity as the result listener. A thrown exception
     * or a validation error hides both again, and a validation error also shows the failing field
     * and its description in a toast.
     */
    private void validatePaymentFields(JSONObject options) {
        razorpay.validateFields(options, new ValidationListener() {
            @Override
            public void onValidationSuccess() {

                try {

                    webView.setVisibility(View.VISIBLE);
                    LoadingDialog.show(RecommendedDocActivity.this);
                    razorpay.submit(options, RecommendedDocActivity.this);

                } catch (Exception e) {
                    if (!isFinishing() && !isDestroyed() && LoadingDialog.isShowing())
                        LoadingDialog.dismiss();
                    webView.setVisibility(View.GONE);
                    Log.e("com.example", "Exception: ", e);
                }
            }

            @Override
            public void onValidationError(Map<String, String> errors) {
                webView.setVisibility(View.GONE);
                if (!isFinishing() && !isDestroyed() && LoadingDialog.isShowing())
                    LoadingDialog.dismiss();
                Log.d("com.example", "Validation failed: " + errors.get("field") + " " + errors.get("description"));
                Toast.makeText(RecommendedDocActivity.this, "Validation: " + errors.get("field") + " " + errors.get("description"), Toast.LENGTH_SHORT).show();
            }


        });
    }


}
