package com.valmerix.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.InsetDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import androidx.viewpager.widget.ViewPager;
import com.valmerix.R;
import com.valmerix.adapter.FragmentTabAdapter;
import com.valmerix.callback.SingleStringCallback;
import com.valmerix.databinding.ActivityHomeBinding2;
import com.valmerix.databinding.DialogChangeExamBinding;
import com.valmerix.databinding.DialogClassInviteBinding;
import com.valmerix.databinding.DialogSnapBinding;
import com.valmerix.datamodels.ClassInforFromLinkModel;
import com.valmerix.datamodels.UserData;
import com.valmerix.fragment.DiscussFragment;
import com.valmerix.fragment.LearnFragment;
import com.valmerix.fragment.PartnerFragment;
import com.valmerix.fragment.ProfileFragment;
import com.valmerix.leaderboardgroupchat.LeaderBoardGroupActivity;
import com.valmerix.util.AppUtils;
import com.valmerix.util.DebugLog;
import com.valmerix.util.UserSessionStore;
import com.facebook.appevents.AppEventsLogger;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.payu.india.Interfaces.PaymentRelatedDetailsListener;
import com.razorpay.PaymentResultListener;

import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Locale;

@SuppressLint("ApplySharedPref")
public class HomeActivity extends HiltHomeActivityBase implements View.OnClickListener, SingleStringCallback, PaymentRelatedDetailsListener,
        com.payu.india.Interfaces.c, PaymentResultListener {

    /**
     * The US locale keeps month/day/year and the AM/PM markers in English on every device.
     */
    private final DateFormat dateFormat = new SimpleDateFormat("MM/dd/yyyy hh:mm:ss a", Locale.US);
    /**
     * The pattern keeps at most two decimals and drops trailing zeros, so 3.0 prints as "3" and
     * 2.5 as "2.5".
     */
    private final DecimalFormat decimalFormat = new DecimalFormat("#.##");
    public TextView titleView;
    Activity activity;
    String paymentAmount;
    private FirebaseAnalytics firebaseAnalytics;
    private String categoryName, categoryDisplayName, catId;

    private SharedPreferences prefs, userLevelPrefs;
    private String currentTitle;
    private boolean isSubscribed;
    private String currentTabName;
    private String inviteToken;
    private boolean partnerCoursesAvailable;
    private boolean adDisabledFlag;
    private boolean isPartnerTabOpened;
    private boolean isDialogShowing;
    private int savedTabIndex;
    private boolean exitOnNextBack;
    private boolean isAdShown;
    private boolean isAdDisabled;
    private Dialog dialog;
    private boolean isFirstLaunch;
    private boolean finishOnBack;
    private UserSessionStore userSession;
    private String pendingPlanId;
    private AppEventsLogger facebookLogger;
    private UserData userData;
    private AlertDialog alertDialog;
    private long backPressCount;
    private ActivityHomeBinding2 binding;

    private void setupViewPager() {
        Bundle arg = new Bundle();
        arg.putString("data", String.valueOf(userSession.getUserId()));
        arg.putBoolean("isSubscribed", isSubscribed);
        // The scroll flag is passed to the fragments only on the first launch.
        if (isFirstLaunch) arg.putBoolean("scrollTo", true);

        FragmentTabAdapter adapter = new FragmentTabAdapter(getSupportFragmentManager());
        adapter.addFragment(LearnFragment.getInstance(arg), getString(R.string.learn));
        adapter.addFragment(DiscussFragment.newInstance(arg), getString(R.string.discuss));
        adapter.addFragment(ProfileFragment.newInstance(arg), getString(R.string.profile));


        // The partner tab is added only when partner courses are available and the flag is not
        // already set. Otherwise the flag is cleared and page 3 is removed.
        if (partnerCoursesAvailable && !isPartnerTabOpened) {
            DebugLog.logError("PartnerTab", "PartnerTab");
            isPartnerTabOpened = true;
            adapter.addFragment(new PartnerFragment(), getString(R.string.partners));
        } else {
            DebugLog.logError("PartnerTabNO", "PartnerTabNO");
            isPartnerTabOpened = false;
            adapter.removeFragment(3);
        }
        binding.content.viewPager.setAdapter(adapter);
        // A limit of 3 keeps up to three pages on each side of the current one. With at most four
        // tabs, every tab fragment stays created.
        binding.content.viewPager.setOffscreenPageLimit(3);
        binding.content.viewPager.c(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {
            }

            @Override
            public void onPageSelected(int position) {
                DebugLog.logError("hhh", categoryDisplayName + "__");
                switch (position) {
                    case 0:

                        AppUtils.Companion.trackGoogleAnalyticsScreen(HomeActivity.this, "Home: Learn");
                        // The screen view is logged with the tab being left, so this must run
                        // before currentTabName is set to the Learn tab.
                        AppUtils.Companion.logLearnScreenView(HomeActivity.this, currentTabName);
                        currentTabName = "Learn Tab";
                        // This uses commit() rather than apply(), so the category name is written
                        // synchronously; the ApplySharedPref lint warning is suppressed for the
                        // class because of it.
                        prefs.edit().putString("catName", categoryName).commit();
                        DebugLog.logError("catNameHome33", categoryName);
                        binding.content.titleText.setText(categoryDisplayName);

                        binding.content.emoneyLayout.setVisibility(View.GONE);
                        binding.content.titleText.setVisibility(View.VISIBLE);

                        binding.content.headerActionsLayout.setVisibility(View.VISIBLE);
                        binding.content.discussActionsLayout.setVisibility(View.GONE);
                        binding.content.learnActionsLayout.setVisibility(View.VISIBLE);

                        break;
                    case 1:
                        AppUtils.Companion.trackGoogleAnalyticsScreen(HomeActivity.this, "Home: Discuss");

                        // On the first Discuss visit the offer iteration starts at 5. On each
                        // later visit it goes up by one.
                        if (prefs.getBoolean("first_time_discuss_open", true)) {
                            prefs.edit().putBoolean("first_time_discuss_open", false).apply();
                            prefs.edit().putInt("special_offer_iteration_DISCUSS", 5).apply();
                        } else {
                            int d = prefs.getInt("special_offer_iteration_DISCUSS", 0);
                            prefs.edit().putInt("special_offer_iteration_DISCUSS", d + 1 ).apply();
                        }

                        // This counts Discuss tab visits. The e-money dialog appears only when the
                        // count is exactly 5, the balance is non-empty, not "0" or "0.0", and the
                        // user is not subscribed. Showing the dialog resets the count to 0.
                        prefs.edit().putInt("emoneyPopup", prefs.getInt("emoneyPopup", 0) + 1).apply();
                        AppUtils.Companion.showSpecialOffer(activity, 0);

                        int p = prefs.getInt("emoneyPopup", 0);
                        String emoney = prefs.getString("total_emoney", "");
                        if (p == 5 && !TextUtils.isEmpty(emoney) && !emoney.equalsIgnoreCase("0") && !emoney.equalsIgnoreCase("0.0") && !isSubscribed) {
                            // Stripping ".0" shortens whole-number balances, so "₹" plus "120.0"
                            // is shown as "₹120".
                            String text = prefs.getString("total_emoney_currency", "₹") + emoney.replace(".0", "");
                            AppUtils.Companion.showEmoneyDialog(activity, prefs, text);
                            prefs.edit().putInt("emoneyPopup", 0).apply();
                        }
                        // With no category, or category "0", the title falls back to "Discuss".
                        // The stored display name is overwritten with it too.
                        if (TextUtils.isEmpty(categoryName) || categoryName.equalsIgnoreCase("0")) {
                            binding.content.titleText.setText(R.string.discuss);
                            categoryDisplayName = getString(R.string.discuss);
                        }
                        AppUtils.Companion.logDiscussScreenView(HomeActivity.this, currentTabName);
                        currentTabName = "Discuss Tab";

                        binding.content.emoneyLayout.setVisibility(View.GONE);
                        binding.content.titleText.setText(categoryDisplayName);
                        binding.content.titleText.setVisibility(View.VISIBLE);
                        binding.content.headerActionsLayout.setVisibility(View.VISIBLE);
                        binding.content.discussActionsLayout.setVisibility(View.VISIBLE);
                        binding.content.learnActionsLayout.setVisibility(View.GONE);


                        break;
                    case 2:
                        AppUtils.Companion.trackGoogleAnalyticsScreen(HomeActivity.this, "MyProfile: " + userSession.getUserIdString());
                        AppUtils.Companion.logMyProfileScreenView(HomeActivity.this, currentTabName);
                        currentTabName = "Profile Tab";

                        // long names are shortened to the first word
                        String nameToShow = (userData != null) ? userData.getName() : "";
                        // Only names longer than 13 characters are shortened. A long name with no
                        // space is kept whole.
                        if (!"".equals(nameToShow) && nameToShow.length() > 13) {
                            if (userData.getName().split(" ").length > 1)
                                nameToShow = userData.getName().split(" ")[0];
                            else
                                nameToShow = userData.getName();
                        }

                        binding.content.titleText.setText(nameToShow);
                        binding.content.titleText.setVisibility(View.VISIBLE);

                        // If reading or formatting the balance throws, the raw balance is shown
                        // with the currency. The ".0" is not stripped and the layout visibility is
                        // left as it was.
                        try {
                            String c = prefs.getString("total_emoney_currency", "₹");
                            String totalECoins = prefs.getString("total_emoney", "");
                            if (TextUtils.isEmpty(totalECoins) || totalECoins.equalsIgnoreCase("0") || totalECoins.equalsIgnoreCase("0.0"))
                                binding.content.emoneyLayout.setVisibility(View.GONE);
                            else {
                                // "120.0" with currency "₹" is shown as "₹120". An empty, "0" or
                                // "0.0" balance hides the layout instead.
                                binding.content.emoneyText.setText(String.format("%s%s", c, prefs.getString("total_emoney", "").replace(".0", "")));
                                binding.content.emoneyLayout.setVisibility(View.VISIBLE);
                            }
                        } catch (Exception e) {
                            String c = prefs.getString("total_emoney_currency", "₹");
                            binding.content.emoneyText.setText(String.format("%s%s", c, prefs.getString("total_emoney", "")));
                        }


                        binding.content.headerActionsLayout.setVisibility(View.VISIBLE);
                        binding.content.discussActionsLayout.setVisibility(View.GONE);
                        binding.content.learnActionsLayout.setVisibility(View.GONE);

                        break;

                    case 3:
                        // The intro is shown on every visit to this page while partner_tab_opened
                        // is false.
                        if (!prefs.getBoolean("partner_tab_opened", false)) {
                            showPartnerTabIntro();
                        }
                        binding.content.emoneyLayout.setVisibility(View.GONE);
                        AppUtils.Companion.logPartnerScreenView(HomeActivity.this);
                        binding.content.titleText.setText(R.string.partner_courses);
                        binding.content.titleText.setVisibility(View.VISIBLE);
                        binding.content.headerActionsLayout.setVisibility(View.VISIBLE);
                        binding.content.discussActionsLayout.setVisibility(View.GONE);
                        binding.content.learnActionsLayout.setVisibility(View.VISIBLE);
                        break;

                }

                // The Partner page hides both the category banner and the promo banner.
                if (position == 3) {
                    binding.content.categoryBanner.getRoot().setVisibility(View.GONE);
                    binding.content.promoBanner.getRoot().setVisibility(View.GONE);
                } else if ((backPressCount % 9 == 0) && !isAdDisabled && adDisabledFlag && !TextUtils.isEmpty(categoryName) && !categoryName.equalsIgnoreCase("0") && !isAdShown) {
                    // Both values are worked out now. The short name is captured for the delayed
                    // banner text, while categoryDisplayName changes right away.
                    String categoryShortName = shortCategoryName(categoryName);
                    categoryDisplayName = formatCategoryName(categoryName);

                    // show the category banner after a short delay
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            binding.content.categoryBanner.bannerText.setText(getString(R.string.all_you_need).replace("Category", categoryShortName));
                            binding.content.categoryBanner.getRoot().setVisibility(View.VISIBLE);
                            binding.content.categoryBanner.getRoot().startAnimation(AnimationUtils.loadAnimation(HomeActivity.this, R.anim.anim_slide_up));
                        }
                    }, 1500);
                } else if ((backPressCount % 6 == 0) && !isAdDisabled && binding.content.infoBanner.getRoot().getVisibility() == View.GONE && !isDialogShowing && !(backPressCount % 20 == 0)) {
                    binding.content.promoBanner.getRoot().setVisibility(View.VISIBLE);
                }
            }
        });
        // A saved index past the last page falls back to the first tab. For example, index 3 with
        // only three pages (count 3) opens tab 0.
        binding.content.viewPager.setCurrentItem(savedTabIndex > adapter.getCount() - 1 ? 0 : savedTabIndex);
        binding.content.learnActionsLayout.setVisibility(View.VISIBLE);
        binding.content.discussActionsLayout.setVisibility(View.GONE);

        AppUtils.Companion.logLearnScreenView(this, "HomeActivity");

        // The title falls back to "Home" when no category is set, and the display name is
        // overwritten the same way.
        if (TextUtils.isEmpty(categoryName) || categoryName.equalsIgnoreCase("0")) {
            binding.content.titleText.setText(R.string.home);
            binding.content.titleText.setVisibility(View.VISIBLE);
            categoryDisplayName = getString(R.string.home);
        }
    }

    private void showChangeExamDialog() {
        DialogChangeExamBinding binding = DialogChangeExamBinding.inflate(getLayoutInflater());
        if (!TextUtils.isEmpty(categoryName)) {
            // The category name goes into HTML markup, so it is displayed in bold.
            String t = String.format("Please confirm if you are still preparing for <b>%s Exam</b> ", categoryName);
            binding.messageText.setText(AppUtils.Companion.toSpanned(t));
        }
        binding.buttonsLayout.changeExamButton.setText("No,change exam");
        binding.buttonsLayout.yesButton.setText("Yes");

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        // Use the Builder class for convenient dialog construction.
        builder.setView(binding.getRoot());
        // The dialog cannot be cancelled, so it closes only through one of its two buttons. Both
        // buttons record isChangeExamPopupShown.
        builder.setCancelable(false);
        AlertDialog dialog = builder.create();

        try {
            // A dialog is shown only while the activity is alive. Showing a window for a finishing
            // or destroyed activity fails with a window token error.
            if (!(isFinishing() || isDestroyed())) {
                dialog.show();
                if(dialog.getWindow() != null) {
                    ColorDrawable backgroundColor = new ColorDrawable(0);
                    // The dialog gets a transparent background inset by 20 pixels on every side.
                    InsetDrawable insetDrawable = new InsetDrawable(backgroundColor, 20);
                    dialog.getWindow().setBackgroundDrawable(insetDrawable);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        binding.buttonsLayout.changeExamButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialog.isShowing() && !isFinishing())
                    dialog.dismiss();
                firebaseAnalytics.logEvent("Popup_confirmExam_yes_click", null);
                prefs.edit().putBoolean("isChangeExamPopupShown", true).apply();
                startActivity(new Intent(HomeActivity.this, ChangeAddRemoveClassActivity.class));
            }
        });

        binding.buttonsLayout.yesButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialog.isShowing() && !isFinishing())
                    dialog.dismiss();
                firebaseAnalytics.logEvent("Popup_confirmExam_no_click", null);
                prefs.edit().putBoolean("isChangeExamPopupShown", true).apply();
            }
        });


    }



    private void trackHomeEvent(String orderId) {
        // String.valueOf turns a null paymentAmount into the text "null".
        checkTransactionStatus(orderId, String.valueOf(paymentAmount), false, "true");
    }

    private void showClassInviteDialog(ClassInforFromLinkModel classInforFromLinkModel, String name) {
        // The class invite dialog and the snap dialog share this field. Opening one replaces the
        // reference to the other.
        dialog = new Dialog(this);
        dialog.setCancelable(true);

        DialogClassInviteBinding binding = DialogClassInviteBinding.inflate(getLayoutInflater());
        RelativeLayout layout = binding.getRoot();
        dialog.setContentView(layout);

        binding.classNameText.setText(classInforFromLinkModel.getName());
        binding.nameText.setText(name);

        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        binding.openButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                Intent intent = new Intent(HomeActivity.this, LeaderBoardGroupActivity.class);
                intent.putExtra("classId", classInforFromLinkModel.getClassId());
                intent.putExtra("classInviteLink", classInforFromLinkModel.getInviteLink());
                intent.putExtra("ClassGroupName", classInforFromLinkModel.getName());
                intent.putExtra("is_from_home_to_leaderboard", true);
                startActivityForResult(intent, 55);
            }
        });

        try {
            if (!(isFinishing() || isDestroyed()))
                dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows snap dialog with given message and with click it dismisses the dialog
     *
     * @param message message to show in dialog
     */
    private void showSnapDialog(String message) {
        dialog = new Dialog(this);
        // The snap dialog cannot be cancelled, so only the close button dismisses it.
        dialog.setCancelable(false);

        DialogSnapBinding binding = DialogSnapBinding.inflate(getLayoutInflater());
        RelativeLayout layout = binding.getRoot();
        dialog.setContentView(layout);

        binding.titleText.setText(R.string.snap);
        binding.messageText.setText(message);
        binding.closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));

        try {
            if (!(isFinishing() || isDestroyed()))
                dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void shareText(String text, View view) {
        Intent sendIntent = new Intent();
        sendIntent.setAction(Intent.ACTION_SEND);
        sendIntent.setType("text/plain");
        sendIntent.putExtra(Intent.EXTRA_TEXT, text);
        // This checks for a share target first. Without one, startActivity would throw
        // ActivityNotFoundException, so a toast is shown instead.
        if (sendIntent.resolveActivity(getPackageManager()) != null) {
            startActivity(Intent.createChooser(sendIntent, "Share using"));
        } else {
            Toast.makeText(this, R.string.something_went_wrong, Toast.LENGTH_LONG).show();
        }
    }

    private void showFullscreenBannerOne() {
        // Banner one sets fullBAnnerOneViewed to true and banner two sets it back to false, so the
        // flag records which of the two banners ran last.
        prefs.edit().putBoolean("fullBAnnerOneViewed", true).apply();
        binding.content.fullscreenBannerOne.bannerLayout.setVisibility(View.VISIBLE);
        firebaseAnalytics.logEvent("AfterSplash_Fullscreen_banner_ad_visible", null);
        binding.content.fullscreenBannerOne.bannerLayout.setOnClickListener(v -> binding.content.fullscreenBannerOne.bannerLayout.setVisibility(View.GONE));

        binding.content.fullscreenBannerOne.titleText.setText(String.format("Unlock all Docs, videos and Tests for your perfect score in %s", categoryName));
        // Without a stored price, "36" is used. With the default currency this reads "@₹36/month".
        String perMonthCost = prefs.getString("per_month_cost", "36");
        String currency = prefs.getString("total_emoney_currency", "₹");
        binding.content.fullscreenBannerOne.priceText.setText(String.format("Plans starting from @%s%s/month", currency, perMonthCost));

        binding.content.fullscreenBannerOne.actionButton.setOnClickListener(v -> {
            // The banner's trimmed title is passed along with the source label when the
            // subscription payment opens.
            openSubscriptionPayment("Home Screen Fullscreen banner", binding.content.fullscreenBannerOne.titleText.getText().toString().trim());
            binding.content.fullscreenBannerOne.bannerLayout.setVisibility(View.GONE);
            firebaseAnalytics.logEvent("AfterSplash_Fullscr_banner_ad_click", null);
        });

        binding.content.fullscreenBannerOne.closeButton.setOnClickListener(v -> binding.content.fullscreenBannerOne.bannerLayout.setVisibility(View.GONE));

    }

    private void showFullscreenBannerTwo() {
        prefs.edit().putBoolean("fullBAnnerOneViewed", false).apply();
        binding.content.fullscreenBannerTwo.bannerLayout.setVisibility(View.VISIBLE);
        firebaseAnalytics.logEvent("AfterSplash_Fullscreen_banner2_ad_visibl", null);
        binding.content.fullscreenBannerTwo.bannerLayout.setOnClickListener(v -> binding.content.fullscreenBannerTwo.bannerLayout.setVisibility(View.GONE));

        binding.content.fullscreenBannerTwo.titleText.setText(String.format("Learn, Practice, Test & Analyze for %s", categoryName));
        binding.content.fullscreenBannerTwo.descriptionText.setText(String.format("4000+ Docs, Videos and Tests for your %s exam preparation at one place with ValmeRix Infinity.", categoryName));

        binding.content.fullscreenBannerTwo.actionButton.setOnClickListener(v -> {
            openSubscriptionPayment("Home Screen Fullscreen banner", binding.content.fullscreenBannerTwo.titleText.getText().toString().trim());
            binding.content.fullscreenBannerTwo.bannerLayout.setVisibility(View.GONE);
            firebaseAnalytics.logEvent("AfterSplash_Fullscr_banner2_ad_click", null);
        });

        binding.content.fullscreenBannerTwo.closeButton.setOnClickListener(v -> binding.content.fullscreenBannerTwo.bannerLayout.setVisibility(View.GONE));
    }

    private void shareToWhatsapp(String text, View view){
        Intent whatsappIntent = new Intent(Intent.ACTION_SEND);
        whatsappIntent.setType("text/plain");
        // Setting the package limits the share to that one app. If the app is missing, the
        // ActivityNotFoundException is caught below.
        whatsappIntent.setPackage("com.whatsapp");
        whatsappIntent.putExtra(Intent.EXTRA_TEXT, text);
        try {
            startActivity(whatsappIntent);
        } catch (android.content.ActivityNotFoundException ex) {
            Toast.makeText(this, "Whatsapp have not been installed.", Toast.LENGTH_SHORT).show();
        }
    }


}
