/*
 * Binds the learn screen's inflated layout to typed fields, so callers reach each widget and each
 * nested section without repeated lookups. The inflate methods build the layout tree from
 * R.layout.fragment_learn and hand its root to bind. bind finds every required view by its id,
 * wraps the nested sections in their own binding objects and passes them all to the private
 * constructor. Each field is filled once there and never reassigned, so a binding stays tied to
 * the one view tree it was built from. If any required id is absent, bind stops at the first gap
 * and throws instead of returning a partly filled object.
 */
package com.valmerix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;

import com.valmerix.R;
import com.valmerix.util.ViewPagerCustomDuration;

/**
 * Implements ViewBinding, so getRoot lets callers treat this like any other binding. Instances
 * come only from bind or inflate, because the constructor is private. Every public field is final
 * and is non-null once the object exists, since bind checks each lookup before construction.
 */
public final class FragmentLearnBinding implements ViewBinding {
    /**
     * Kept private and exposed through getRoot, which returns it as a SwipeRefreshLayout rather
     * than a plain View. It is the same object that bind received as its argument.
     */
    @NonNull
    private final SwipeRefreshLayout rootView;

    @NonNull
    public final Button btnEnroll;

    /**
     * Holds a binding for a nested section rather than a widget; that section's views are reached
     * through it, for example correctQuestions.getRoot() for its top view. The same holds for
     * every field whose type ends in Binding.
     */
    @NonNull
    public final CorrectQuestionsBinding correctQuestions;

    @NonNull
    public final CardView cvCourseCleaning;

    @NonNull
    public final CardView cvValmeRixPricing;

    @NonNull
    public final CardView cvHowToImprove;

    @NonNull
    public final CardView cvOtherOptions;

    @NonNull
    public final CardView cvScheduleCall;

    @NonNull
    public final CardView cvShareWithFriends;

    @NonNull
    public final CardView cvSpeakToExperts;

    @NonNull
    public final CardView cvTelegram;

    @NonNull
    public final CardView cvUnAttemptedTest;

    @NonNull
    public final CardView cvViewAll1;

    /**
     * Declared as LinearLayout, so the view with this id must be a LinearLayout in the layout.
     * bind assigns the findViewById result to a local of this type, and a different widget class
     * under the id would fail with a ClassCastException instead of a null.
     */
    @NonNull
    public final LinearLayout cvViewMore1;

    @NonNull
    public final ValmerixMoneyBinding valmerixMoney;

    @NonNull
    public final InfinityBannerBinding infinity;

    @NonNull
    public final AdBannerOldBinding infinityOld;

    @NonNull
    public final ImageView ivCourseCleaning;

    @NonNull
    public final ImageView ivGridToggle;

    @NonNull
    public final ImageView ivHowToImprove;

    @NonNull
    public final ImageView ivShareWithFriends;

    @NonNull
    public final ImageView ivSpeakToExperts;

    @NonNull
    public final SessionBannerBinding lSessionBanner;

    @NonNull
    public final WebsitePromoBinding lWebsitePromo;

    @NonNull
    public final LinearLayout layoutDots;

    /**
     * Typed as plain View, so only View methods such as visibility, click listeners or layout
     * params apply to it without a cast; the same holds for the other View-typed fields.
     */
    @NonNull
    public final View lineSeparator;

    @NonNull
    public final LinearLayout llBanner;

    @NonNull
    public final LinearLayout llBannerAd;

    @NonNull
    public final ContactUsBinding llContactUS;

    @NonNull
    public final LinearLayout llContainer;

    @NonNull
    public final LinearLayout llEnrolledCourses;

    @NonNull
    public final LinearLayout llFeaturedContent;

    @NonNull
    public final GiftValmerixBannerBinding llGiftValmerixBanner;

    @NonNull
    public final InfinityOptionsBinding llInfinityOptions;

    @NonNull
    public final PerMonthBannerBinding llPerMonthBanner;

    @NonNull
    public final LinearLayout llRecentlyViewed;

    @NonNull
    public final LinearLayout llRecommendedContent;

    @NonNull
    public final WeakTopicsBinding llWeakTopics;

    @NonNull
    public final WhatToDoBinding llWhatToDo;

    @NonNull
    public final NestedScrollView mScroll;

    /**
     * Refers to the very same object as rootView: bind casts the root once and passes that one
     * reference for both parameters. A listener set here and one set on getRoot() therefore act on
     * a single view, and the second replaces the first where the setter keeps only one.
     */
    @NonNull
    public final SwipeRefreshLayout swipeRefreshLayout;

    @NonNull
    public final CustomPlaceholderBinding placeholder;

    @NonNull
    public final RatingBinding rating;

    @NonNull
    public final RecommendScaleBinding recommendScale;

    @NonNull
    public final ReferralBinding referral;

    @NonNull
    public final RenewBinding renew;

    /**
     * RecyclerView fields are only located here; this class sets no adapter or layout manager on
     * them, so callers must attach both before any item appears.
     */
    @NonNull
    public final RecyclerView rvBannerAd;

    @NonNull
    public final RecyclerView rvCourseCategories;

    @NonNull
    public final RecyclerView rvEnrolledCourses;

    @NonNull
    public final RecyclerView rvFeaturedContent;

    @NonNull
    public final RecyclerView rvRecentlyViewed;

    @NonNull
    public final RecyclerView rvRecommendedContent;

    @NonNull
    public final StreakActivationBinding streakActivation;

    @NonNull
    public final StreakProgressBinding streakProgress;

    @NonNull
    public final TryValmeRixBinding tryValmeRix;

    @NonNull
    public final TextView ttContinuew;

    @NonNull
    public final TextView tvCourseMessage;

    @NonNull
    public final TextView tvCoursesJoined;

    @NonNull
    public final TextView tvValmeRixPricing;

    @NonNull
    public final TextView tvHowToImprove;

    @NonNull
    public final TextView tvRecommendedContent;

    @NonNull
    public final TextView tvShareWithFriends;

    @NonNull
    public final TextView tvSpeakToExperts;

    @NonNull
    public final TextView tvStreakText;

    @NonNull
    public final TextView tvTimer2;

    @NonNull
    public final TextView tvViewAll1;

    @NonNull
    public final TextView tvViewAllRecent;

    @NonNull
    public final TextView tvViewMore1;

    @NonNull
    public final UserActivationBinding userActivationNew;

    @NonNull
    public final View vContinueWhereULeft;

    @NonNull
    public final View vDemoRecommended;

    @NonNull
    public final View viewReferralSeparator;

    /**
     * Uses the app's own ViewPagerCustomDuration type, so the layout must declare that class under
     * this id for the lookup in bind to succeed without a ClassCastException.
     */
    @NonNull
    public final ViewPagerCustomDuration vpBanner;

    @NonNull
    public final WaterMarkBinding waterMark;

    /**
     * Only stores its arguments; all lookups and null checks happen in bind before this runs.
     * Parameter order must match the argument order in bind's return statement exactly. Many
     * parameters share a type, such as the ten CardViews in a row, so a swapped pair would still
     * compile but wire the wrong view to a field.
     */
    private FragmentLearnBinding(@NonNull final SwipeRefreshLayout rootView,
            @NonNull final Button btnEnroll, @NonNull final CorrectQuestionsBinding correctQuestions,
            @NonNull final CardView cvCourseCleaning, @NonNull final CardView cvValmeRixPricing,
            @NonNull final CardView cvHowToImprove, @NonNull final CardView cvOtherOptions,
            @NonNull final CardView cvScheduleCall, @NonNull final CardView cvShareWithFriends,
            @NonNull final CardView cvSpeakToExperts, @NonNull final CardView cvTelegram,
            @NonNull final CardView cvUnAttemptedTest, @NonNull final CardView cvViewAll1,
            @NonNull final LinearLayout cvViewMore1, @NonNull final ValmerixMoneyBinding valmerixMoney,
            @NonNull final InfinityBannerBinding infinity,
            @NonNull final AdBannerOldBinding infinityOld, @NonNull final ImageView ivCourseCleaning,
            @NonNull final ImageView ivGridToggle, @NonNull final ImageView ivHowToImprove,
            @NonNull final ImageView ivShareWithFriends, @NonNull final ImageView ivSpeakToExperts,
            @NonNull final SessionBannerBinding lSessionBanner,
            @NonNull final WebsitePromoBinding lWebsitePromo, @NonNull final LinearLayout layoutDots,
            @NonNull final View lineSeparator, @NonNull final LinearLayout llBanner,
            @NonNull final LinearLayout llBannerAd, @NonNull final ContactUsBinding llContactUS,
            @NonNull final LinearLayout llContainer, @NonNull final LinearLayout llEnrolledCourses,
            @NonNull final LinearLayout llFeaturedContent,
            @NonNull final GiftValmerixBannerBinding llGiftValmerixBanner,
            @NonNull final InfinityOptionsBinding llInfinityOptions,
            @NonNull final PerMonthBannerBinding llPerMonthBanner,
            @NonNull final LinearLayout llRecentlyViewed,
            @NonNull final LinearLayout llRecommendedContent,
            @NonNull final WeakTopicsBinding llWeakTopics, @NonNull final WhatToDoBinding llWhatToDo,
            @NonNull final NestedScrollView mScroll,
            @NonNull final SwipeRefreshLayout swipeRefreshLayout,
            @NonNull final CustomPlaceholderBinding placeholder,
            @NonNull final RatingBinding rating,
            @NonNull final RecommendScaleBinding recommendScale,
            @NonNull final ReferralBinding referral, @NonNull final RenewBinding renew,
            @NonNull final RecyclerView rvBannerAd,
            @NonNull final RecyclerView rvCourseCategories,
            @NonNull final RecyclerView rvEnrolledCourses,
            @NonNull final RecyclerView rvFeaturedContent,
            @NonNull final RecyclerView rvRecentlyViewed,
            @NonNull final RecyclerView rvRecommendedContent,
            @NonNull final StreakActivationBinding streakActivation,
            @NonNull final StreakProgressBinding streakProgress,
            @NonNull final TryValmeRixBinding tryValmeRix, @NonNull final TextView ttContinuew,
            @NonNull final TextView tvCourseMessage, @NonNull final TextView tvCoursesJoined,
            @NonNull final TextView tvValmeRixPricing, @NonNull final TextView tvHowToImprove,
            @NonNull final TextView tvRecommendedContent, @NonNull final TextView tvShareWithFriends,
            @NonNull final TextView tvSpeakToExperts, @NonNull final TextView tvStreakText,
            @NonNull final TextView tvTimer2, @NonNull final TextView tvViewAll1,
            @NonNull final TextView tvViewAllRecent, @NonNull final TextView tvViewMore1,
            @NonNull final UserActivationBinding userActivationNew,
            @NonNull final View vContinueWhereULeft,
            @NonNull final View vDemoRecommended, @NonNull final View viewReferralSeparator,
            @NonNull final ViewPagerCustomDuration vpBanner, @NonNull final WaterMarkBinding waterMark
    ) {
        // The first parameter becomes the root. bind passes its swipeRefreshLayout cast here and
        // passes the same reference again further down for the swipeRefreshLayout field.
        this.rootView = rootView;
        this.btnEnroll = btnEnroll;
        this.correctQuestions = correctQuestions;
        this.cvCourseCleaning = cvCourseCleaning;
        this.cvValmeRixPricing = cvValmeRixPricing;
        this.cvHowToImprove = cvHowToImprove;
        this.cvOtherOptions = cvOtherOptions;
        this.cvScheduleCall = cvScheduleCall;
        this.cvShareWithFriends = cvShareWithFriends;
        this.cvSpeakToExperts = cvSpeakToExperts;
        this.cvTelegram = cvTelegram;
        this.cvUnAttemptedTest = cvUnAttemptedTest;
        this.cvViewAll1 = cvViewAll1;
        this.cvViewMore1 = cvViewMore1;
        this.valmerixMoney = valmerixMoney;
        this.infinity = infinity;
        this.infinityOld = infinityOld;
        this.ivCourseCleaning = ivCourseCleaning;
        this.ivGridToggle = ivGridToggle;
        this.ivHowToImprove = ivHowToImprove;
        this.ivShareWithFriends = ivShareWithFriends;
        this.ivSpeakToExperts = ivSpeakToExperts;
        this.lSessionBanner = lSessionBanner;
        this.lWebsitePromo = lWebsitePromo;
        this.layoutDots = layoutDots;
        this.lineSeparator = lineSeparator;
        this.llBanner = llBanner;
        this.llBannerAd = llBannerAd;
        this.llContactUS = llContactUS;
        this.llContainer = llContainer;
        this.llEnrolledCourses = llEnrolledCourses;
        this.llFeaturedContent = llFeaturedContent;
        this.llGiftValmerixBanner = llGiftValmerixBanner;
        this.llInfinityOptions = llInfinityOptions;
        this.llPerMonthBanner = llPerMonthBanner;
        this.llRecentlyViewed = llRecentlyViewed;
        this.llRecommendedContent = llRecommendedContent;
        this.llWeakTopics = llWeakTopics;
        this.llWhatToDo = llWhatToDo;
        this.mScroll = mScroll;
        this.swipeRefreshLayout = swipeRefreshLayout;
        this.placeholder = placeholder;
        this.rating = rating;
        this.recommendScale = recommendScale;
        this.referral = referral;
        this.renew = renew;
        this.rvBannerAd = rvBannerAd;
        this.rvCourseCategories = rvCourseCategories;
        this.rvEnrolledCourses = rvEnrolledCourses;
        this.rvFeaturedContent = rvFeaturedContent;
        this.rvRecentlyViewed = rvRecentlyViewed;
        this.rvRecommendedContent = rvRecommendedContent;
        this.streakActivation = streakActivation;
        this.streakProgress = streakProgress;
        this.tryValmeRix = tryValmeRix;
        this.ttContinuew = ttContinuew;
        this.tvCourseMessage = tvCourseMessage;
        this.tvCoursesJoined = tvCoursesJoined;
        this.tvValmeRixPricing = tvValmeRixPricing;
        this.tvHowToImprove = tvHowToImprove;
        this.tvRecommendedContent = tvRecommendedContent;
        this.tvShareWithFriends = tvShareWithFriends;
        this.tvSpeakToExperts = tvSpeakToExperts;
        this.tvStreakText = tvStreakText;
        this.tvTimer2 = tvTimer2;
        this.tvViewAll1 = tvViewAll1;
        this.tvViewAllRecent = tvViewAllRecent;
        this.tvViewMore1 = tvViewMore1;
        this.userActivationNew = userActivationNew;
        this.vContinueWhereULeft = vContinueWhereULeft;
        this.vDemoRecommended = vDemoRecommended;
        this.viewReferralSeparator = viewReferralSeparator;
        this.vpBanner = vpBanner;
        this.waterMark = waterMark;
    }

    /**
     * Returns the view bind received as its root, typed as SwipeRefreshLayout through a covariant
     * override of ViewBinding's View-returning method, so callers need no cast to use refresh
     * methods on it.
     */
    @Override
    @NonNull
    public SwipeRefreshLayout getRoot() {
        return rootView;
    }

    /**
     * Looks up each required view in a fixed order, wraps nested sections in their own bindings,
     * then builds the object. findViewById searches the given view and all its descendants, so
     * every listed id must appear somewhere in the tree under rootView. No view is modified here;
     * the method only collects references.
     */
    @NonNull
    public static FragmentLearnBinding bind(@NonNull View rootView) {
        // Holds the id of the lookup in progress. It is declared outside the labeled block, so
        // after a break the code below the block can still read which id was missing.
        int id;
        // Labeled block used as an early exit. Any failed lookup breaks out of it, skipping the
        // return at its end and falling through to the exception after it. When every lookup
        // succeeds, the return leaves the method and the code after the block never runs.
        missingId: {
        // Each lookup follows the same steps: set id, call findViewById, break on null. The
        // assignment to id must come before the lookup, or a failure would report the previous id.
        // Example: if btnEnroll exists but correctQuestions does not, id holds
        // R.id.correctQuestions when the break happens, and that is the name put in the message.
        id = R.id.btnEnroll;
        Button btnEnroll = rootView.findViewById(id);
        if (btnEnroll == null) {
            break missingId;
        }

        id = R.id.correctQuestions;
        // Fetched as a plain View, since only the nested binding built just below uses it
        // directly; no field keeps this raw reference.
        View correctQuestions = rootView.findViewById(id);
        if (correctQuestions == null) {
            break missingId;
        }
        // Runs only after the null check, so the nested bind always receives a real view. Any
        // exception it throws is not caught here and leaves this method as is, before the later
        // ids are checked.
        CorrectQuestionsBinding binding_correctQuestions = CorrectQuestionsBinding.bind(correctQuestions);

        id = R.id.cvCourseCleaning;
        CardView cvCourseCleaning = rootView.findViewById(id);
        if (cvCourseCleaning == null) {
            break missingId;
        }

        id = R.id.cvValmeRixPricing;
        CardView cvValmeRixPricing = rootView.findViewById(id);
        if (cvValmeRixPricing == null) {
            break missingId;
        }

        id = R.id.cvHowToImprove;
        CardView cvHowToImprove = rootView.findViewById(id);
        if (cvHowToImprove == null) {
            break missingId;
        }

        id = R.id.cvOtherOptions;
        CardView cvOtherOptions = rootView.findViewById(id);
        if (cvOtherOptions == null) {
            break missingId;
        }

        id = R.id.cvScheduleCall;
        CardView cvScheduleCall = rootView.findViewById(id);
        if (cvScheduleCall == null) {
            break missingId;
        }

        id = R.id.cvShareWithFriends;
        CardView cvShareWithFriends = rootView.findViewById(id);
        if (cvShareWithFriends == null) {
            break missingId;
        }

        id = R.id.cvSpeakToExperts;
        CardView cvSpeakToExperts = rootView.findViewById(id);
        if (cvSpeakToExperts == null) {
            break missingId;
        }

        id = R.id.cvTelegram;
        CardView cvTelegram = rootView.findViewById(id);
        if (cvTelegram == null) {
            break missingId;
        }

        id = R.id.cvUnAttemptedTest;
        CardView cvUnAttemptedTest = rootView.findViewById(id);
        if (cvUnAttemptedTest == null) {
            break missingId;
        }

        id = R.id.cvViewAll1;
        CardView cvViewAll1 = rootView.findViewById(id);
        if (cvViewAll1 == null) {
            break missingId;
        }

        id = R.id.cvViewMore1;
        // The local type here must stay in step with the field's LinearLayout type and the
        // constructor parameter, since all three are declared separately.
        LinearLayout cvViewMore1 = rootView.findViewById(id);
        if (cvViewMore1 == null) {
            break missingId;
        }

        id = R.id.valmerixMoney;
        View valmerixMoney = rootView.findViewById(id);
        if (valmerixMoney == null) {
            break missingId;
        }
        // Same steps as for correctQuestions: the raw view is checked first, then wrapped, and
        // only the wrapper is passed on to the constructor.
        ValmerixMoneyBinding binding_valmerixMoney = ValmerixMoneyBinding.bind(valmerixMoney);

        id = R.id.infinity;
        View infinity = rootView.findViewById(id);
        if (infinity == null) {
            break missingId;
        }
        InfinityBannerBinding binding_infinity = InfinityBannerBinding.bind(infinity);

        id = R.id.infinityOld;
        View infinityOld = rootView.findViewById(id);
        if (infinityOld == null) {
            break missingId;
        }
        AdBannerOldBinding binding_infinityOld = AdBannerOldBinding.bind(infinityOld);

        id = R.id.ivCourseCleaning;
        ImageView ivCourseCleaning = rootView.findViewById(id);
        if (ivCourseCleaning == null) {
            break missingId;
        }

        id = R.id.ivGridToggle;
        ImageView ivGridToggle = rootView.findViewById(id);
        if (ivGridToggle == null) {
            break missingId;
        }

        id = R.id.ivHowToImprove;
        ImageView ivHowToImprove = rootView.findViewById(id);
        if (ivHowToImprove == null) {
            break missingId;
        }

        id = R.id.ivShareWithFriends;
        ImageView ivShareWithFriends = rootView.findViewById(id);
        if (ivShareWithFriends == null) {
            break missingId;
        }

        id = R.id.ivSpeakToExperts;
        ImageView ivSpeakToExperts = rootView.findViewById(id);
        if (ivSpeakToExperts == null) {
            break missingId;
        }

        id = R.id.lSessionBanner;
        View lSessionBanner = rootView.findViewById(id);
        if (lSessionBanner == null) {
            break missingId;
        }
        SessionBannerBinding binding_lSessionBanner = SessionBannerBinding.bind(lSessionBanner);

        id = R.id.lWebsitePromo;
        View lWebsitePromo = rootView.findViewById(id);
        if (lWebsitePromo == null) {
            break missingId;
        }
        WebsitePromoBinding binding_lWebsitePromo = WebsitePromoBinding.bind(lWebsitePromo);

        id = R.id.layoutDots;
        LinearLayout layoutDots = rootView.findViewById(id);
        if (layoutDots == null) {
            break missingId;
        }

        id = R.id.lineSeparator;
        View lineSeparator = rootView.findViewById(id);
        if (lineSeparator == null) {
            break missingId;
        }

        id = R.id.llBanner;
        LinearLayout llBanner = rootView.findViewById(id);
        if (llBanner == null) {
            break missingId;
        }

        id = R.id.llBannerAd;
        LinearLayout llBannerAd = rootView.findViewById(id);
        if (llBannerAd == null) {
            break missingId;
        }

        id = R.id.llContactUS;
        View llContactUS = rootView.findViewById(id);
        if (llContactUS == null) {
            break missingId;
        }
        ContactUsBinding binding_llContactUS = ContactUsBinding.bind(llContactUS);

        id = R.id.llContainer;
        LinearLayout llContainer = rootView.findViewById(id);
        if (llContainer == null) {
            break missingId;
        }

        id = R.id.llEnrolledCourses;
        LinearLayout llEnrolledCourses = rootView.findViewById(id);
        if (llEnrolledCourses == null) {
            break missingId;
        }

        id = R.id.llFeaturedContent;
        LinearLayout llFeaturedContent = rootView.findViewById(id);
        if (llFeaturedContent == null) {
            break missingId;
        }

        id = R.id.llGiftValmerixBanner;
        View llGiftValmerixBanner = rootView.findViewById(id);
        if (llGiftValmerixBanner == null) {
            break missingId;
        }
        GiftValmerixBannerBinding binding_llGiftValmerixBanner = GiftValmerixBannerBinding.bind(llGiftValmerixBanner);

        id = R.id.llInfinityOptions;
        View llInfinityOptions = rootView.findViewById(id);
        if (llInfinityOptions == null) {
            break missingId;
        }
        InfinityOptionsBinding binding_llInfinityOptions = InfinityOptionsBinding.bind(llInfinityOptions);

        id = R.id.llPerMonthBanner;
        View llPerMonthBanner = rootView.findViewById(id);
        if (llPerMonthBanner == null) {
            break missingId;
        }
        PerMonthBannerBinding binding_llPerMonthBanner = PerMonthBannerBinding.bind(llPerMonthBanner);

        id = R.id.llRecentlyViewed;
        LinearLayout llRecentlyViewed = rootView.findViewById(id);
        if (llRecentlyViewed == null) {
            break missingId;
        }

        id = R.id.llRecommendedContent;
        LinearLayout llRecommendedContent = rootView.findViewById(id);
        if (llRecommendedContent == null) {
            break missingId;
        }

        id = R.id.llWeakTopics;
        View llWeakTopics = rootView.findViewById(id);
        if (llWeakTopics == null) {
            break missingId;
        }
        WeakTopicsBinding binding_llWeakTopics = WeakTopicsBinding.bind(llWeakTopics);

        id = R.id.llWhatToDo;
        View llWhatToDo = rootView.findViewById(id);
        if (llWhatToDo == null) {
            break missingId;
        }
        WhatToDoBinding binding_llWhatToDo = WhatToDoBinding.bind(llWhatToDo);

        id = R.id.mScroll;
        NestedScrollView mScroll = rootView.findViewById(id);
        if (mScroll == null) {
            break missingId;
        }

        // Not a lookup: the root itself is cast, so no id and no null check are involved. A root
        // that is not a SwipeRefreshLayout throws ClassCastException here, but only if every
        // earlier lookup succeeded, since a missing id breaks out of the block first.
        final SwipeRefreshLayout swipeRefreshLayout = (SwipeRefreshLayout) rootView;

        id = R.id.placeholder;
        View placeholder = rootView.findViewById(id);
        if (placeholder == null) {
            break missingId;
        }
        CustomPlaceholderBinding binding_placeholder = CustomPlaceholderBinding.bind(placeholder);

        id = R.id.rating;
        View rating = rootView.findViewById(id);
        if (rating == null) {
            break missingId;
        }
        RatingBinding binding_rating = RatingBinding.bind(rating);

        // The resource id is recommend_scale while the field and local are recommendScale;
        // renaming the id in the layout means changing this reference, not the field name.
        id = R.id.recommend_scale;
        View recommendScale = rootView.findViewById(id);
        if (recommendScale == null) {
            break missingId;
        }
        RecommendScaleBinding binding_recommendScale = RecommendScaleBinding.bind(recommendScale);

        id = R.id.referral;
        View referral = rootView.findViewById(id);
        if (referral == null) {
            break missingId;
        }
        ReferralBinding binding_referral = ReferralBinding.bind(referral);

        id = R.id.renew;
        View renew = rootView.findViewById(id);
        if (renew == null) {
            break missingId;
        }
        RenewBinding binding_renew = RenewBinding.bind(renew);

        id = R.id.rvBannerAd;
        RecyclerView rvBannerAd = rootView.findViewById(id);
        if (rvBannerAd == null) {
            break missingId;
        }

        id = R.id.rvCourseCategories;
        RecyclerView rvCourseCategories = rootView.findViewById(id);
        if (rvCourseCategories == null) {
            break missingId;
        }

        id = R.id.rvEnrolledCourses;
        RecyclerView rvEnrolledCourses = rootView.findViewById(id);
        if (rvEnrolledCourses == null) {
            break missingId;
        }

        id = R.id.rvFeaturedContent;
        RecyclerView rvFeaturedContent = rootView.findViewById(id);
        if (rvFeaturedContent == null) {
            break missingId;
        }

        id = R.id.rvRecentlyViewed;
        RecyclerView rvRecentlyViewed = rootView.findViewById(id);
        if (rvRecentlyViewed == null) {
            break missingId;
        }

        id = R.id.rvRecommendedContent;
        RecyclerView rvRecommendedContent = rootView.findViewById(id);
        if (rvRecommendedContent == null) {
            break missingId;
        }

        id = R.id.streakActivation;
        View streakActivation = rootView.findViewById(id);
        if (streakActivation == null) {
            break missingId;
        }
        StreakActivationBinding binding_streakActivation = StreakActivationBinding.bind(streakActivation);

        id = R.id.streakProgress;
        View streakProgress = rootView.findViewById(id);
        if (streakProgress == null) {
            break missingId;
        }
        StreakProgressBinding binding_streakProgress = StreakProgressBinding.bind(streakProgress);

        id = R.id.tryValmeRix;
        View tryValmeRix = rootView.findViewById(id);
        if (tryValmeRix == null) {
            break missingId;
        }
        TryValmeRixBinding binding_tryValmeRix = TryValmeRixBinding.bind(tryValmeRix);

        id = R.id.ttContinuew;
        TextView ttContinuew = rootView.findViewById(id);
        if (ttContinuew == null) {
            break missingId;
        }

        id = R.id.tvCourseMessage;
        TextView tvCourseMessage = rootView.findViewById(id);
        if (tvCourseMessage == null) {
            break missingId;
        }

        id = R.id.tvCoursesJoined;
        TextView tvCoursesJoined = rootView.findViewById(id);
        if (tvCoursesJoined == null) {
            break missingId;
        }

        id = R.id.tvValmeRixPricing;
        TextView tvValmeRixPricing = rootView.findViewById(id);
        if (tvValmeRixPricing == null) {
            break missingId;
        }

        id = R.id.tvHowToImprove;
        TextView tvHowToImprove = rootView.findViewById(id);
        if (tvHowToImprove == null) {
            break missingId;
        }

        id = R.id.tvRecommendedContent;
        TextView tvRecommendedContent = rootView.findViewById(id);
        if (tvRecommendedContent == null) {
            break missingId;
        }

        id = R.id.tvShareWithFriends;
        TextView tvShareWithFriends = rootView.findViewById(id);
        if (tvShareWithFriends == null) {
            break missingId;
        }

        id = R.id.tvSpeakToExperts;
        TextView tvSpeakToExperts = rootView.findViewById(id);
        if (tvSpeakToExperts == null) {
            break missingId;
        }

        id = R.id.tvStreakText;
        TextView tvStreakText = rootView.findViewById(id);
        if (tvStreakText == null) {
            break missingId;
        }

        id = R.id.tvTimer2;
        TextView tvTimer2 = rootView.findViewById(id);
        if (tvTimer2 == null) {
            break missingId;
        }

        id = R.id.tvViewAll1;
        TextView tvViewAll1 = rootView.findViewById(id);
        if (tvViewAll1 == null) {
            break missingId;
        }

        id = R.id.tvViewAllRecent;
        TextView tvViewAllRecent = rootView.findViewById(id);
        if (tvViewAllRecent == null) {
            break missingId;
        }

        id = R.id.tvViewMore1;
        TextView tvViewMore1 = rootView.findViewById(id);
        if (tvViewMore1 == null) {
            break missingId;
        }

        id = R.id.userActivationNew;
        View userActivationNew = rootView.findViewById(id);
        if (userActivationNew == null) {
            break missingId;
        }
        UserActivationBinding binding_userActivationNew = UserActivationBinding.bind(userActivationNew);

        id = R.id.vContinueWhereULeft;
        View vContinueWhereULeft = rootView.findViewById(id);
        if (vContinueWhereULeft == null) {
            break missingId;
        }

        id = R.id.vDemoRecommended;
        View vDemoRecommended = rootView.findViewById(id);
        if (vDemoRecommended == null) {
            break missingId;
        }

        id = R.id.viewReferralSeparator;
        View viewReferralSeparator = rootView.findViewById(id);
        if (viewReferralSeparator == null) {
            break missingId;
        }

        id = R.id.vpBanner;
        // The assignment casts the found view to the app's pager type, so a view of another class
        // under this id throws ClassCastException here rather than taking the missing-id path.
        ViewPagerCustomDuration vpBanner = rootView.findViewById(id);
        if (vpBanner == null) {
            break missingId;
        }

        // Last required lookup. Once it passes, every local is non-null and construction can go
        // ahead.
        id = R.id.waterMark;
        View waterMark = rootView.findViewById(id);
        if (waterMark == null) {
            break missingId;
        }
        WaterMarkBinding binding_waterMark = WaterMarkBinding.bind(waterMark);

        // Reached only when all lookups succeeded. swipeRefreshLayout is passed first as the root
        // and again in its own position for the public field. The argument list must stay in the
        // constructor's parameter order.
        return new FragmentLearnBinding(swipeRefreshLayout, btnEnroll, binding_correctQuestions,
                cvCourseCleaning, cvValmeRixPricing, cvHowToImprove, cvOtherOptions, cvScheduleCall,
                cvShareWithFriends, cvSpeakToExperts, cvTelegram, cvUnAttemptedTest, cvViewAll1,
                cvViewMore1, binding_valmerixMoney, binding_infinity, binding_infinityOld,
                ivCourseCleaning, ivGridToggle, ivHowToImprove, ivShareWithFriends, ivSpeakToExperts,
                binding_lSessionBanner, binding_lWebsitePromo, layoutDots, lineSeparator, llBanner,
                llBannerAd, binding_llContactUS, llContainer, llEnrolledCourses, llFeaturedContent,
                binding_llGiftValmerixBanner, binding_llInfinityOptions, binding_llPerMonthBanner,
                llRecentlyViewed, llRecommendedContent, binding_llWeakTopics, binding_llWhatToDo,
                mScroll, swipeRefreshLayout, binding_placeholder, binding_rating,
                binding_recommendScale, binding_referral, binding_renew, rvBannerAd, rvCourseCategories,
                rvEnrolledCourses, rvFeaturedContent, rvRecentlyViewed, rvRecommendedContent,
                binding_streakActivation, binding_streakProgress, binding_tryValmeRix, ttContinuew,
                tvCourseMessage, tvCoursesJoined, tvValmeRixPricing, tvHowToImprove, tvRecommendedContent,
                tvShareWithFriends, tvSpeakToExperts, tvStreakText, tvTimer2, tvViewAll1,
                tvViewAllRecent, tvViewMore1, binding_userActivationNew, vContinueWhereULeft,
                vDemoRecommended, viewReferralSeparator, vpBanner, binding_waterMark);
        }
        // Turns the numeric id left by the failed lookup into its full resource name, in the
        // package:type/entry form, so the error names the view rather than printing an integer.
        String missingId = rootView.getResources().getResourceName(id);
        // Nothing partly filled is ever returned: references already gathered are dropped, and the
        // message reports only the first missing id, even if later ones are absent too.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    /**
     * Inflates with no parent and no attachment, so the new root gets no layout params from a
     * parent and the caller decides where to add getRoot().
     */
    @NonNull
    public static FragmentLearnBinding inflate(@NonNull LayoutInflater inflater) {
        // Passes null and false, so the attach branch in the three-argument overload never runs
        // and no parent is touched.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentLearnBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Always inflates with attachToRoot false, even when the caller asked to attach; parent,
        // if given, only supplies layout params for the new root. Attaching separately below keeps
        // bind working on the inflated layout's own root, whereas LayoutInflater would return the
        // parent if it attached.
        View root = inflater.inflate(R.layout.fragment_learn, parent, false);
        // When attachToParent is true the caller must supply a non-null parent, because addView is
        // called on it directly.
        if (attachToParent) {
            parent.addView(root);
        }
        // Binding runs after any attachment, so the lookups see the same tree either way. A
        // missing id still throws here even when the root has already been added to parent,
        // leaving it attached.
        return bind(root);
    }
}
