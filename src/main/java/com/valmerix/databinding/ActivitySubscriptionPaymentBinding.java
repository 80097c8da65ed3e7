/*
 * Collects the views of the activity_subscription_payment layout into one object of typed, final
 * references, so screen code reaches each widget without repeated id lookups. Control enters
 * through either inflate overload, which inflates the layout and passes its root to bind, or
 * straight through bind when the view tree already exists. bind resolves each required id in a
 * fixed order under the root and wraps the roots of included sub-layouts in their own binding
 * classes. Only then does it call the private constructor, so an instance exists only when every
 * lookup succeeded. The first id that cannot be found stops the bind with a NullPointerException
 * naming that id. The object holds no mutable state: every field is final and is set once in the
 * constructor.
 */
package com.valmerix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.valmerix.R;
import com.valmerix.util.NonScrollExpandableListView;
import com.valmerix.util.ProgressWheel;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.makeramen.roundedimageview.RoundedImageView;

/**
 * Implements ViewBinding, so code that knows only that interface can still reach the tree's root
 * through getRoot. The many public final fields are the real interface: callers read them directly
 * and never reassign them.
 */
public final class ActivitySubscriptionPaymentBinding implements ViewBinding {
  /**
   * Root of the bound tree, kept private and exposed only through getRoot. bind casts the view it
   * is given to RelativeLayout only after every lookup has passed. A root of another type that
   * holds every id therefore fails with ClassCastException, while a root that lacks an id fails
   * first with the missing-id exception.
   */
  @NonNull
  private final RelativeLayout rootView;

  /**
   * The first view bind looks up. When the layout lacks several ids, including this one, the
   * exception names btnOk, because the checks stop at the first failure in the order they appear
   * in bind.
   */
  @NonNull
  public final Button btnOk;

  @NonNull
  public final CardView cvContinuePayment;

  @NonNull
  public final CardView cvProceedToPay;

  @NonNull
  public final CardView cvRetry;

  /**
   * Filled from the id cvViewLesssCourses, whose spelling differs from this field's name. Renaming
   * either the id in the layout or this field means editing the matching lookup in bind so the two
   * stay paired.
   */
  @NonNull
  public final CardView cvViewLessCourses;

  @NonNull
  public final CardView cvViewMore1;

  @NonNull
  public final CardView cvViewMore2;

  /**
   * Typed as the app's NonScrollExpandableListView, so the view carrying this id must be that
   * class or a subclass. Any other view type under the same id would make the assignment in bind
   * throw ClassCastException instead of reporting a missing id.
   */
  @NonNull
  public final NonScrollExpandableListView elvFrequentQuestions;

  /**
   * This and ivPackageImage share the RoundedImageView type but come from two separate ids, so
   * each must exist on its own for bind to succeed.
   */
  @NonNull
  public final RoundedImageView ivItemImage;

  @NonNull
  public final RoundedImageView ivPackageImage;

  @NonNull
  public final ImageView ivPlaceholder;

  @NonNull
  public final LinearLayout llApplyReferral;

  @NonNull
  public final LinearLayout llAskToPay;

  @NonNull
  public final LinearLayout llAvailablePackage;

  @NonNull
  public final LinearLayout llBundleDetails;

  @NonNull
  public final LinearLayout llBuyTogether;

  /**
   * Holds a nested binding rather than a View. bind finds the included layout's root by the id
   * llCachedCoupon and passes it to CachedCouponBinding.bind, so widgets inside that include are
   * reached through this object, not through fields here.
   */
  @NonNull
  public final CachedCouponBinding llCachedCoupon;

  @NonNull
  public final CardRazorPayBinding llCardRazorPay;

  @NonNull
  public final LinearLayout llCategoryCourses1;

  @NonNull
  public final LinearLayout llChangeCurrency;

  @NonNull
  public final LinearLayout llContactUs;

  /**
   * Despite the prefix, the field is typed RelativeLayout, and the lookup in bind assigns to that
   * type. Changing the container in the layout to a LinearLayout would need the field, constructor
   * parameter and local variable changed together.
   */
  @NonNull
  public final RelativeLayout llCoupon;

  @NonNull
  public final LinearLayout llFAQ;

  @NonNull
  public final LinearLayout llFAQTitle;

  @NonNull
  public final LinearLayout llGetWithPackage;

  @NonNull
  public final LinearLayout llGiftToSomeone;

  @NonNull
  public final LinearLayout llIncludeCourse;

  @NonNull
  public final LinearLayout llMain;

  @NonNull
  public final LinearLayout llNeedHelp;

  @NonNull
  public final LinearLayout llNumbers;

  @NonNull
  public final LinearLayout llOtherOptions;

  /**
   * Another nested binding, built the same way as llCachedCoupon. The included layout must carry
   * the id llPackageDetail on its root, or bind stops here.
   */
  @NonNull
  public final PackageDetailBinding llPackageDetail;

  @NonNull
  public final PaidUiBinding llPaidUI;

  @NonNull
  public final LinearLayout llPayNow;

  @NonNull
  public final PricingPlanBinding llPricingPlan;

  /**
   * A plain LinearLayout under its own id, separate from the nested llPricingPlan binding above.
   * Both ids must be present, and neither stands in for the other.
   */
  @NonNull
  public final LinearLayout llPricingPlanComplete;

  @NonNull
  public final QuickPaymentInternationalBinding llQuickPaymentInternational;

  @NonNull
  public final LayoutPaymentOptionsBinding llQuickPaymentOption;

  @NonNull
  public final LinearLayout llReasons;

  @NonNull
  public final InviteEarnBinding llReferralProcess;

  @NonNull
  public final LinearLayout llShortCuts;

  @NonNull
  public final LinearLayout llSinglePackage;

  @NonNull
  public final LinearLayout llSuccessMessage;

  @NonNull
  public final LinearLayout llTimer;

  @NonNull
  public final UpiRazorPayBinding llUPIRazorPay;

  @NonNull
  public final LinearLayout llViewAll;

  /**
   * Typed RelativeLayout like llCoupon. The name prefix does not describe the type; the declared
   * type is what bind checks against.
   */
  @NonNull
  public final RelativeLayout llWallet;

  @NonNull
  public final LinearLayout llWalletApplied;

  @NonNull
  public final LinearLayout llWhatYouGet;

  @NonNull
  public final LinearLayout llWhyCourse;

  @NonNull
  public final LinearLayout llWhyPackage;

  @NonNull
  public final LinearLayout lrShimmer;

  @NonNull
  public final NestedScrollView mScroll;

  /**
   * This and paymentSuccess are nested bindings for two included sub-layouts. bind needs both
   * roots to exist, even though the screen may show only one of them at a time.
   */
  @NonNull
  public final PaymentFailureBinding paymentFailure;

  @NonNull
  public final PaymentSuccessBinding paymentSuccess;

  /**
   * Read from the id payment_webview. The underscore form in the layout and the camel-case field
   * name have to be kept paired by hand in bind.
   */
  @NonNull
  public final WebView paymentWebview;

  /**
   * This and progressWheelSmall share the ProgressWheel type but come from the ids progress_wheel
   * and progress_wheel_small. Swapping the ids in the layout would silently swap which field
   * controls which wheel.
   */
  @NonNull
  public final ProgressWheel progressWheel;

  @NonNull
  public final ProgressWheel progressWheelSmall;

  @NonNull
  public final RelativeLayout rlCoupon;

  @NonNull
  public final RelativeLayout rlInfinityDetail;

  @NonNull
  public final RelativeLayout rlPlaceholder;

  @NonNull
  public final RelativeLayout rlProceedToPay;

  /**
   * Typed LinearLayout even though its name starts like the RelativeLayout fields. The layout view
   * with id rlUserJoined must be a LinearLayout or a subclass for bind to accept it.
   */
  @NonNull
  public final LinearLayout rlUserJoined;

  @NonNull
  public final RecyclerView rvBuyTogether;

  @NonNull
  public final RecyclerView rvCategoryCourses1;

  @NonNull
  public final RecyclerView rvCourseFilters1;

  @NonNull
  public final RecyclerView rvReasons;

  @NonNull
  public final RecyclerView rvStudyPackages;

  @NonNull
  public final RecyclerView rvWhyCourse;

  @NonNull
  public final RecyclerView rvWhyPackage;

  /**
   * Two separate ShimmerFrameLayout instances: this one from id shimmerFrameLayout and
   * shimmerPayButton from its own id. Each is looked up independently, and both are required.
   */
  @NonNull
  public final ShimmerFrameLayout shimmerFrameLayout;

  @NonNull
  public final ShimmerFrameLayout shimmerPayButton;

  @NonNull
  public final TextView tvAdditionalSaving;

  @NonNull
  public final TextView tvAlsoIncluded;

  @NonNull
  public final TextView tvApplyReferral;

  @NonNull
  public final TextView tvApplyWallet;

  @NonNull
  public final TextView tvAskToPay;

  @NonNull
  public final TextView tvCall;

  @NonNull
  public final TextView tvCategoryTitle;

  @NonNull
  public final TextView tvChangeCurrency;

  @NonNull
  public final TextView tvContinuePayment;

  @NonNull
  public final TextView tvCouponApplied;

  @NonNull
  public final TextView tvCouponDetail;

  @NonNull
  public final TextView tvCouponOff;

  @NonNull
  public final TextView tvExtendMessage;

  @NonNull
  public final TextView tvFAQTitle;

  @NonNull
  public final TextView tvGetWithPackage;

  @NonNull
  public final TextView tvGiftToSomeone;

  @NonNull
  public final TextView tvInfinityMessage;

  @NonNull
  public final TextView tvItemTitle;

  @NonNull
  public final TextView tvMail;

  @NonNull
  public final TextView tvNeedHelp;

  @NonNull
  public final TextView tvNewMessage;

  @NonNull
  public final TextView tvNumbers;

  @NonNull
  public final TextView tvPackageCourseLabel;

  @NonNull
  public final TextView tvPackageTitle;

  @NonNull
  public final TextView tvPayNow;

  @NonNull
  public final TextView tvPayNowText;

  @NonNull
  public final TextView tvPlaceholder;

  @NonNull
  public final TextView tvPlanExpireTimer;

  @NonNull
  public final TextView tvPricingPlan;

  @NonNull
  public final TextView tvPrice;

  @NonNull
  public final TextView tvProceedToPayment;

  @NonNull
  public final TextView tvRemoveCoupon;

  @NonNull
  public final TextView tvRetry;

  @NonNull
  public final TextView tvShareWithFriends;

  @NonNull
  public final TextView tvTimer;

  @NonNull
  public final TextView tvTotalSaving;

  @NonNull
  public final TextView tvUnlockMessage;

  @NonNull
  public final TextView tvUserJoined;

  @NonNull
  public final TextView tvValidMessage;

  @NonNull
  public final TextView tvViewAll;

  @NonNull
  public final TextView tvViewAllCourses;

  @NonNull
  public final TextView tvViewMore1;

  @NonNull
  public final TextView tvViewMore2;

  @NonNull
  public final TextView tvViewallBuyTogether;

  @NonNull
  public final TextView tvWalletOff;

  @NonNull
  public final TextView tvWhatsApp;

  @NonNull
  public final TextView tvWhyPackage;

  @NonNull
  public final TextView tvdropDownsMainTitle;

  @NonNull
  public final TextView tvdropDownsTitlePartner;

  /**
   * Bound from the id vSeparator, whose name differs from the field name. Because it is typed as a
   * plain View, any widget class carrying that id satisfies the lookup.
   */
  @NonNull
  public final View separatorView;

  /**
   * Bound from the generic id view2. A rename in the layout has to be mirrored in the lookup near
   * the end of bind.
   */
  @NonNull
  public final View secondSeparatorView;

  private ActivitySubscriptionPaymentBinding(@NonNull RelativeLayout rootView, @NonNull Button btnOk,
      @NonNull CardView cvContinuePayment, @NonNull CardView cvProceedToPay,
      @NonNull CardView cvRetry, @NonNull CardView cvViewLessCourses,
      @NonNull CardView cvViewMore1, @NonNull CardView cvViewMore2,
      @NonNull NonScrollExpandableListView elvFrequentQuestions,
      @NonNull RoundedImageView ivItemImage, @NonNull RoundedImageView ivPackageImage,
      @NonNull ImageView ivPlaceholder, @NonNull LinearLayout llApplyReferral,
      @NonNull LinearLayout llAskToPay, @NonNull LinearLayout llAvailablePackage,
      @NonNull LinearLayout llBundleDetails, @NonNull LinearLayout llBuyTogether,
      @NonNull CachedCouponBinding llCachedCoupon, @NonNull CardRazorPayBinding llCardRazorPay,
      @NonNull LinearLayout llCategoryCourses1, @NonNull LinearLayout llChangeCurrency,
      @NonNull LinearLayout llContactUs, @NonNull RelativeLayout llCoupon, @NonNull LinearLayout llFAQ,
      @NonNull LinearLayout llFAQTitle, @NonNull LinearLayout llGetWithPackage,
      @NonNull LinearLayout llGiftToSomeone, @NonNull LinearLayout llIncludeCourse,
      @NonNull LinearLayout llMain, @NonNull LinearLayout llNeedHelp, @NonNull LinearLayout llNumbers,
      @NonNull LinearLayout llOtherOptions, @NonNull PackageDetailBinding llPackageDetail,
      @NonNull PaidUiBinding llPaidUI, @NonNull LinearLayout llPayNow,
      @NonNull PricingPlanBinding llPricingPlan, @NonNull LinearLayout llPricingPlanComplete,
      @NonNull QuickPaymentInternationalBinding llQuickPaymentInternational,
      @NonNull LayoutPaymentOptionsBinding llQuickPaymentOption, @NonNull LinearLayout llReasons,
      @NonNull InviteEarnBinding llReferralProcess, @NonNull LinearLayout llShortCuts,
      @NonNull LinearLayout llSinglePackage, @NonNull LinearLayout llSuccessMessage,
      @NonNull LinearLayout llTimer, @NonNull UpiRazorPayBinding llUPIRazorPay,
      @NonNull LinearLayout llViewAll, @NonNull RelativeLayout llWallet,
      @NonNull LinearLayout llWalletApplied, @NonNull LinearLayout llWhatYouGet,
      @NonNull LinearLayout llWhyCourse, @NonNull LinearLayout llWhyPackage,
      @NonNull LinearLayout lrShimmer, @NonNull NestedScrollView mScroll,
      @NonNull PaymentFailureBinding paymentFailure, @NonNull PaymentSuccessBinding paymentSuccess,
      @NonNull WebView paymentWebview, @NonNull ProgressWheel progressWheel,
      @NonNull ProgressWheel progressWheelSmall, @NonNull RelativeLayout rlCoupon,
      @NonNull RelativeLayout rlInfinityDetail, @NonNull RelativeLayout rlPlaceholder,
      @NonNull RelativeLayout rlProceedToPay, @NonNull LinearLayout rlUserJoined,
      @NonNull RecyclerView rvBuyTogether, @NonNull RecyclerView rvCategoryCourses1,
      @NonNull RecyclerView rvCourseFilters1, @NonNull RecyclerView rvReasons,
      @NonNull RecyclerView rvStudyPackages, @NonNull RecyclerView rvWhyCourse,
      @NonNull RecyclerView rvWhyPackage, @NonNull ShimmerFrameLayout shimmerFrameLayout,
      @NonNull ShimmerFrameLayout shimmerPayButton, @NonNull TextView tvAdditionalSaving,
      @NonNull TextView tvAlsoIncluded, @NonNull TextView tvApplyReferral,
      @NonNull TextView tvApplyWallet, @NonNull TextView tvAskToPay, @NonNull TextView tvCall,
      @NonNull TextView tvCategoryTitle, @NonNull TextView tvChangeCurrency,
      @NonNull TextView tvContinuePayment, @NonNull TextView tvCouponApplied,
      @NonNull TextView tvCouponDetail, @NonNull TextView tvCouponOff,
      @NonNull TextView tvExtendMessage, @NonNull TextView tvFAQTitle,
      @NonNull TextView tvGetWithPackage, @NonNull TextView tvGiftToSomeone,
      @NonNull TextView tvInfinityMessage, @NonNull TextView tvItemTitle, @NonNull TextView tvMail,
      @NonNull TextView tvNeedHelp, @NonNull TextView tvNewMessage, @NonNull TextView tvNumbers,
      @NonNull TextView tvPackageCourseLabel, @NonNull TextView tvPackageTitle,
      @NonNull TextView tvPayNow, @NonNull TextView tvPayNowText, @NonNull TextView tvPlaceholder,
      @NonNull TextView tvPlanExpireTimer, @NonNull TextView tvPricingPlan, @NonNull TextView tvPrice,
      @NonNull TextView tvProceedToPayment, @NonNull TextView tvRemoveCoupon,
      @NonNull TextView tvRetry, @NonNull TextView tvShareWithFriends, @NonNull TextView tvTimer,
      @NonNull TextView tvTotalSaving, @NonNull TextView tvUnlockMessage,
      @NonNull TextView tvUserJoined, @NonNull TextView tvValidMessage, @NonNull TextView tvViewAll,
      @NonNull TextView tvViewAllCourses, @NonNull TextView tvViewMore1,
      @NonNull TextView tvViewMore2, @NonNull TextView tvViewallBuyTogether,
      @NonNull TextView tvWalletOff, @NonNull TextView tvWhatsApp,
      @NonNull TextView tvWhyPackage, @NonNull TextView tvdropDownsMainTitle,
      @NonNull TextView tvdropDownsTitlePartner,
      @NonNull View separatorView, @NonNull View secondSeparatorView) {
    // Plain reference assignments in declaration order. The binding shares the same view objects
    // that the layout tree owns, so changes made through a field are changes to the live widget on
    // screen.
    this.rootView = rootView;
    this.btnOk = btnOk;
    this.cvContinuePayment = cvContinuePayment;
    this.cvProceedToPay = cvProceedToPay;
    this.cvRetry = cvRetry;
    this.cvViewLessCourses = cvViewLessCourses;
    this.cvViewMore1 = cvViewMore1;
    this.cvViewMore2 = cvViewMore2;
    this.elvFrequentQuestions = elvFrequentQuestions;
    this.ivItemImage = ivItemImage;
    this.ivPackageImage = ivPackageImage;
    this.ivPlaceholder = ivPlaceholder;
    this.llApplyReferral = llApplyReferral;
    this.llAskToPay = llAskToPay;
    this.llAvailablePackage = llAvailablePackage;
    this.llBundleDetails = llBundleDetails;
    this.llBuyTogether = llBuyTogether;
    this.llCachedCoupon = llCachedCoupon;
    this.llCardRazorPay = llCardRazorPay;
    this.llCategoryCourses1 = llCategoryCourses1;
    this.llChangeCurrency = llChangeCurrency;
    this.llContactUs = llContactUs;
    this.llCoupon = llCoupon;
    this.llFAQ = llFAQ;
    this.llFAQTitle = llFAQTitle;
    this.llGetWithPackage = llGetWithPackage;
    this.llGiftToSomeone = llGiftToSomeone;
    this.llIncludeCourse = llIncludeCourse;
    this.llMain = llMain;
    this.llNeedHelp = llNeedHelp;
    this.llNumbers = llNumbers;
    this.llOtherOptions = llOtherOptions;
    this.llPackageDetail = llPackageDetail;
    this.llPaidUI = llPaidUI;
    this.llPayNow = llPayNow;
    this.llPricingPlan = llPricingPlan;
    this.llPricingPlanComplete = llPricingPlanComplete;
    this.llQuickPaymentInternational = llQuickPaymentInternational;
    this.llQuickPaymentOption = llQuickPaymentOption;
    this.llReasons = llReasons;
    this.llReferralProcess = llReferralProcess;
    this.llShortCuts = llShortCuts;
    this.llSinglePackage = llSinglePackage;
    this.llSuccessMessage = llSuccessMessage;
    this.llTimer = llTimer;
    this.llUPIRazorPay = llUPIRazorPay;
    this.llViewAll = llViewAll;
    this.llWallet = llWallet;
    this.llWalletApplied = llWalletApplied;
    this.llWhatYouGet = llWhatYouGet;
    this.llWhyCourse = llWhyCourse;
    this.llWhyPackage = llWhyPackage;
    this.lrShimmer = lrShimmer;
    this.mScroll = mScroll;
    this.paymentFailure = paymentFailure;
    this.paymentSuccess = paymentSuccess;
    this.paymentWebview = paymentWebview;
    this.progressWheel = progressWheel;
    this.progressWheelSmall = progressWheelSmall;
    this.rlCoupon = rlCoupon;
    this.rlInfinityDetail = rlInfinityDetail;
    this.rlPlaceholder = rlPlaceholder;
    this.rlProceedToPay = rlProceedToPay;
    this.rlUserJoined = rlUserJoined;
    this.rvBuyTogether = rvBuyTogether;
    this.rvCategoryCourses1 = rvCategoryCourses1;
    this.rvCourseFilters1 = rvCourseFilters1;
    this.rvReasons = rvReasons;
    this.rvStudyPackages = rvStudyPackages;
    this.rvWhyCourse = rvWhyCourse;
    this.rvWhyPackage = rvWhyPackage;
    this.shimmerFrameLayout = shimmerFrameLayout;
    this.shimmerPayButton = shimmerPayButton;
    this.tvAdditionalSaving = tvAdditionalSaving;
    this.tvAlsoIncluded = tvAlsoIncluded;
    this.tvApplyReferral = tvApplyReferral;
    this.tvApplyWallet = tvApplyWallet;
    this.tvAskToPay = tvAskToPay;
    this.tvCall = tvCall;
    this.tvCategoryTitle = tvCategoryTitle;
    this.tvChangeCurrency = tvChangeCurrency;
    this.tvContinuePayment = tvContinuePayment;
    this.tvCouponApplied = tvCouponApplied;
    this.tvCouponDetail = tvCouponDetail;
    this.tvCouponOff = tvCouponOff;
    this.tvExtendMessage = tvExtendMessage;
    this.tvFAQTitle = tvFAQTitle;
    this.tvGetWithPackage = tvGetWithPackage;
    this.tvGiftToSomeone = tvGiftToSomeone;
    this.tvInfinityMessage = tvInfinityMessage;
    this.tvItemTitle = tvItemTitle;
    this.tvMail = tvMail;
    this.tvNeedHelp = tvNeedHelp;
    this.tvNewMessage = tvNewMessage;
    this.tvNumbers = tvNumbers;
    this.tvPackageCourseLabel = tvPackageCourseLabel;
    this.tvPackageTitle = tvPackageTitle;
    this.tvPayNow = tvPayNow;
    this.tvPayNowText = tvPayNowText;
    this.tvPlaceholder = tvPlaceholder;
    this.tvPlanExpireTimer = tvPlanExpireTimer;
    this.tvPricingPlan = tvPricingPlan;
    this.tvPrice = tvPrice;
    this.tvProceedToPayment = tvProceedToPayment;
    this.tvRemoveCoupon = tvRemoveCoupon;
    this.tvRetry = tvRetry;
    this.tvShareWithFriends = tvShareWithFriends;
    this.tvTimer = tvTimer;
    this.tvTotalSaving = tvTotalSaving;
    this.tvUnlockMessage = tvUnlockMessage;
    this.tvUserJoined = tvUserJoined;
    this.tvValidMessage = tvValidMessage;
    this.tvViewAll = tvViewAll;
    this.tvViewAllCourses = tvViewAllCourses;
    this.tvViewMore1 = tvViewMore1;
    this.tvViewMore2 = tvViewMore2;
    this.tvViewallBuyTogether = tvViewallBuyTogether;
    this.tvWalletOff = tvWalletOff;
    this.tvWhatsApp = tvWhatsApp;
    this.tvWhyPackage = tvWhyPackage;
    this.tvdropDownsMainTitle = tvdropDownsMainTitle;
    this.tvdropDownsTitlePartner = tvdropDownsTitlePartner;
    this.separatorView = separatorView;
    this.secondSeparatorView = secondSeparatorView;
  }

  /**
   * Covariant override: the interface promises a View, and this narrows it to RelativeLayout.
   * Callers holding the concrete binding get the root without a cast, and callers holding only
   * ViewBinding still receive the same object.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Shortcut for inflating with no parent and no attachment. The caller must place getRoot() into
   * a window or container itself, for example through an activity's setContentView.
   */
  @NonNull
  public static ActivitySubscriptionPaymentBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, the inflater does not turn the layout root's layout_ attributes into
    // LayoutParams. Whoever later adds the root decides its layout parameters.
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, parent must be non-null, because the method calls addView on it.
   * With false, a null parent is accepted and only affects whether the root gets LayoutParams from
   * it.
   */
  @NonNull
  public static ActivitySubscriptionPaymentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attachToRoot false, even when attaching. Here the parent only supplies
    // LayoutParams, and the inflater returns the layout's own root rather than the parent, which
    // is the view bind must receive.
    View root = inflater.inflate(R.layout.activity_subscription_payment, parent, false);
    // Attaching by hand after inflation keeps root pointing at the layout's top view. Had the
    // inflater attached it, it would have returned the parent, and bind would search and cast the
    // wrong view.
    if (attachToParent) {
      parent.addView(root);
    }
    // Binding runs after attachment, so the returned object already reflects a tree sitting in its
    // parent. A missing id still throws here, after the root has been added to the parent.
    return bind(root);
  }

  /**
   * Accepts any already-built tree whose root is a RelativeLayout containing every id below.
   * findViewById checks the root itself and all its descendants, so a required view may sit at any
   * depth of the tree.
   */
  @NonNull
  public static ActivitySubscriptionPaymentBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; the first missing one is reported by its id.
    int id;
    // The labeled block works as an early exit: each failed lookup breaks out with id still
    // holding the failing resource id, skipping the return and landing on the throw after the
    // block. Normal flow can never leave the block, because it ends in a return.
    missingId: {
      // id is reassigned before every lookup, so at any break it names the view that was just
      // found missing. For example, if btnOk exists but cvContinuePayment does not, id holds
      // R.id.cvContinuePayment when the break happens.
      id = R.id.btnOk;
      // findViewById is generic, so the cast to the local's type happens at this assignment. A
      // view found under this id but of an unrelated type throws ClassCastException here rather
      // than being reported as missing.
      Button btnOk = rootView.findViewById(id);
      if (btnOk == null) {
        break missingId;
      }

      id = R.id.cvContinuePayment;
      CardView cvContinuePayment = rootView.findViewById(id);
      if (cvContinuePayment == null) {
        break missingId;
      }

      id = R.id.cvProceedToPay;
      CardView cvProceedToPay = rootView.findViewById(id);
      if (cvProceedToPay == null) {
        break missingId;
      }

      id = R.id.cvRetry;
      CardView cvRetry = rootView.findViewById(id);
      if (cvRetry == null) {
        break missingId;
      }

      // The id is spelled cvViewLesssCourses while the local and field are cvViewLessCourses. Only
      // this line ties the two spellings together.
      id = R.id.cvViewLesssCourses;
      CardView cvViewLessCourses = rootView.findViewById(id);
      if (cvViewLessCourses == null) {
        break missingId;
      }

      id = R.id.cvViewMore1;
      CardView cvViewMore1 = rootView.findViewById(id);
      if (cvViewMore1 == null) {
        break missingId;
      }

      id = R.id.cvViewMore2;
      CardView cvViewMore2 = rootView.findViewById(id);
      if (cvViewMore2 == null) {
        break missingId;
      }

      id = R.id.elvFrequentQuestions;
      NonScrollExpandableListView elvFrequentQuestions = rootView.findViewById(id);
      if (elvFrequentQuestions == null) {
        break missingId;
      }

      id = R.id.ivItemImage;
      RoundedImageView ivItemImage = rootView.findViewById(id);
      if (ivItemImage == null) {
        break missingId;
      }

      id = R.id.ivPackageImage;
      RoundedImageView ivPackageImage = rootView.findViewById(id);
      if (ivPackageImage == null) {
        break missingId;
      }

      id = R.id.ivPlaceholder;
      ImageView ivPlaceholder = rootView.findViewById(id);
      if (ivPlaceholder == null) {
        break missingId;
      }

      id = R.id.llApplyReferral;
      LinearLayout llApplyReferral = rootView.findViewById(id);
      if (llApplyReferral == null) {
        break missingId;
      }

      id = R.id.llAskToPay;
      LinearLayout llAskToPay = rootView.findViewById(id);
      if (llAskToPay == null) {
        break missingId;
      }

      id = R.id.llAvailablePackage;
      LinearLayout llAvailablePackage = rootView.findViewById(id);
      if (llAvailablePackage == null) {
        break missingId;
      }

      id = R.id.llBundleDetails;
      LinearLayout llBundleDetails = rootView.findViewById(id);
      if (llBundleDetails == null) {
        break missingId;
      }

      id = R.id.llBuyTogether;
      LinearLayout llBuyTogether = rootView.findViewById(id);
      if (llBuyTogether == null) {
        break missingId;
      }

      // Included sub-layouts are fetched as plain View, because only the root id of the include is
      // needed here. The typed wrapping is left to the nested binding class's own bind.
      id = R.id.llCachedCoupon;
      View llCachedCoupon = rootView.findViewById(id);
      if (llCachedCoupon == null) {
        break missingId;
      }
      // Called only after the null check, so the nested bind never receives null. Its result, not
      // the raw View, is what the constructor stores in llCachedCoupon.
      CachedCouponBinding binding_llCachedCoupon = CachedCouponBinding.bind(llCachedCoupon);

      id = R.id.llCardRazorPay;
      View llCardRazorPay = rootView.findViewById(id);
      if (llCardRazorPay == null) {
        break missingId;
      }
      CardRazorPayBinding binding_llCardRazorPay = CardRazorPayBinding.bind(llCardRazorPay);

      id = R.id.llCategoryCourses1;
      LinearLayout llCategoryCourses1 = rootView.findViewById(id);
      if (llCategoryCourses1 == null) {
        break missingId;
      }

      id = R.id.llChangeCurrency;
      LinearLayout llChangeCurrency = rootView.findViewById(id);
      if (llChangeCurrency == null) {
        break missingId;
      }

      id = R.id.llContactUs;
      LinearLayout llContactUs = rootView.findViewById(id);
      if (llContactUs == null) {
        break missingId;
      }

      // Assigned to a RelativeLayout local, matching the field's type. The view with id llCoupon
      // in the layout must therefore be a RelativeLayout or a subclass.
      id = R.id.llCoupon;
      RelativeLayout llCoupon = rootView.findViewById(id);
      if (llCoupon == null) {
        break missingId;
      }

      id = R.id.llFAQ;
      LinearLayout llFAQ = rootView.findViewById(id);
      if (llFAQ == null) {
        break missingId;
      }

      id = R.id.llFAQTitle;
      LinearLayout llFAQTitle = rootView.findViewById(id);
      if (llFAQTitle == null) {
        break missingId;
      }

      id = R.id.llGetWithPackage;
      LinearLayout llGetWithPackage = rootView.findViewById(id);
      if (llGetWithPackage == null) {
        break missingId;
      }

      id = R.id.llGiftToSomeone;
      LinearLayout llGiftToSomeone = rootView.findViewById(id);
      if (llGiftToSomeone == null) {
        break missingId;
      }

      id = R.id.llIncludeCourse;
      LinearLayout llIncludeCourse = rootView.findViewById(id);
      if (llIncludeCourse == null) {
        break missingId;
      }

      id = R.id.llMain;
      LinearLayout llMain = rootView.findViewById(id);
      if (llMain == null) {
        break missingId;
      }

      id = R.id.llNeedHelp;
      LinearLayout llNeedHelp = rootView.findViewById(id);
      if (llNeedHelp == null) {
        break missingId;
      }

      id = R.id.llNumbers;
      LinearLayout llNumbers = rootView.findViewById(id);
      if (llNumbers == null) {
        break missingId;
      }

      id = R.id.llOtherOptions;
      LinearLayout llOtherOptions = rootView.findViewById(id);
      if (llOtherOptions == null) {
        break missingId;
      }

      // Same two-step pattern as llCachedCoupon: a null check on the raw include root, then
      // wrapping it in PackageDetailBinding on the next statement.
      id = R.id.llPackageDetail;
      View llPackageDetail = rootView.findViewById(id);
      if (llPackageDetail == null) {
        break missingId;
      }
      PackageDetailBinding binding_llPackageDetail = PackageDetailBinding.bind(llPackageDetail);

      id = R.id.llPaidUI;
      View llPaidUI = rootView.findViewById(id);
      if (llPaidUI == null) {
        break missingId;
      }
      PaidUiBinding binding_llPaidUI = PaidUiBinding.bind(llPaidUI);

      id = R.id.llPayNow;
      LinearLayout llPayNow = rootView.findViewById(id);
      if (llPayNow == null) {
        break missingId;
      }

      id = R.id.llPricingPlan;
      View llPricingPlan = rootView.findViewById(id);
      if (llPricingPlan == null) {
        break missingId;
      }
      PricingPlanBinding binding_llPricingPlan = PricingPlanBinding.bind(llPricingPlan);

      // A separate id from llPricingPlan just above. One id is wrapped in PricingPlanBinding and
      // this one is kept as a LinearLayout, so the layout needs both ids present.
      id = R.id.llPricingPlanComplete;
      LinearLayout llPricingPlanComplete = rootView.findViewById(id);
      if (llPricingPlanComplete == null) {
        break missingId;
      }

      id = R.id.llQuickPaymentInternational;
      View llQuickPaymentInternational = rootView.findViewById(id);
      if (llQuickPaymentInternational == null) {
        break missingId;
      }
      QuickPaymentInternationalBinding binding_llQuickPaymentInternational = QuickPaymentInternationalBinding.bind(llQuickPaymentInternational);

      id = R.id.llQuickPaymentOption;
      View llQuickPaymentOption = rootView.findViewById(id);
      if (llQuickPaymentOption == null) {
        break missingId;
      }
      LayoutPaymentOptionsBinding binding_llQuickPaymentOption = LayoutPaymentOptionsBinding.bind(llQuickPaymentOption);

      id = R.id.llReasons;
      LinearLayout llReasons = rootView.findViewById(id);
      if (llReasons == null) {
        break missingId;
      }

      id = R.id.llReferralProcess;
      View llReferralProcess = rootView.findViewById(id);
      if (llReferralProcess == null) {
        break missingId;
      }
      InviteEarnBinding binding_llReferralProcess = InviteEarnBinding.bind(llReferralProcess);

      id = R.id.llShortCuts;
      LinearLayout llShortCuts = rootView.findViewById(id);
      if (llShortCuts == null) {
        break missingId;
      }

      id = R.id.llSinglePackage;
      LinearLayout llSinglePackage = rootView.findViewById(id);
      if (llSinglePackage == null) {
        break missingId;
      }

      id = R.id.llSuccessMessage;
      LinearLayout llSuccessMessage = rootView.findViewById(id);
      if (llSuccessMessage == null) {
        break missingId;
      }

      id = R.id.llTimer;
      LinearLayout llTimer = rootView.findViewById(id);
      if (llTimer == null) {
        break missingId;
      }

      id = R.id.llUPIRazorPay;
      View llUPIRazorPay = rootView.findViewById(id);
      if (llUPIRazorPay == null) {
        break missingId;
      }
      UpiRazorPayBinding binding_llUPIRazorPay = UpiRazorPayBinding.bind(llUPIRazorPay);

      id = R.id.llViewAll;
      LinearLayout llViewAll = rootView.findViewById(id);
      if (llViewAll == null) {
        break missingId;
      }

      // Typed RelativeLayout to match the field; a type mismatch in the layout surfaces as
      // ClassCastException at this assignment.
      id = R.id.llWallet;
      RelativeLayout llWallet = rootView.findViewById(id);
      if (llWallet == null) {
        break missingId;
      }

      id = R.id.llWalletApplied;
      LinearLayout llWalletApplied = rootView.findViewById(id);
      if (llWalletApplied == null) {
        break missingId;
      }

      id = R.id.llWhatYouGet;
      LinearLayout llWhatYouGet = rootView.findViewById(id);
      if (llWhatYouGet == null) {
        break missingId;
      }

      id = R.id.llWhyCourse;
      LinearLayout llWhyCourse = rootView.findViewById(id);
      if (llWhyCourse == null) {
        break missingId;
      }

      id = R.id.llWhyPackage;
      LinearLayout llWhyPackage = rootView.findViewById(id);
      if (llWhyPackage == null) {
        break missingId;
      }

      id = R.id.lrShimmer;
      LinearLayout lrShimmer = rootView.findViewById(id);
      if (lrShimmer == null) {
        break missingId;
      }

      id = R.id.mScroll;
      NestedScrollView mScroll = rootView.findViewById(id);
      if (mScroll == null) {
        break missingId;
      }

      // The failure and success includes are bound one after the other. If both are missing, the
      // exception names paymentFailure, because it is checked first.
      id = R.id.paymentFailure;
      View paymentFailure = rootView.findViewById(id);
      if (paymentFailure == null) {
        break missingId;
      }
      PaymentFailureBinding binding_paymentFailure = PaymentFailureBinding.bind(paymentFailure);

      id = R.id.paymentSuccess;
      View paymentSuccess = rootView.findViewById(id);
      if (paymentSuccess == null) {
        break missingId;
      }
      PaymentSuccessBinding binding_paymentSuccess = PaymentSuccessBinding.bind(paymentSuccess);

      // The layout id uses underscores, payment_webview, while the local uses camel case. Only
      // this line links them.
      id = R.id.payment_webview;
      WebView paymentWebview = rootView.findViewById(id);
      if (paymentWebview == null) {
        break missingId;
      }

      // The two progress wheels are looked up by distinct ids, progress_wheel here and
      // progress_wheel_small next. Each field always gets the view matching its own id, regardless
      // of their order in the layout.
      id = R.id.progress_wheel;
      ProgressWheel progressWheel = rootView.findViewById(id);
      if (progressWheel == null) {
        break missingId;
      }

      id = R.id.progress_wheel_small;
      ProgressWheel progressWheelSmall = rootView.findViewById(id);
      if (progressWheelSmall == null) {
        break missingId;
      }

      id = R.id.rlCoupon;
      RelativeLayout rlCoupon = rootView.findViewById(id);
      if (rlCoupon == null) {
        break missingId;
      }

      id = R.id.rlInfinityDetail;
      RelativeLayout rlInfinityDetail = rootView.findViewById(id);
      if (rlInfinityDetail == null) {
        break missingId;
      }

      id = R.id.rlPlaceholder;
      RelativeLayout rlPlaceholder = rootView.findViewById(id);
      if (rlPlaceholder == null) {
        break missingId;
      }

      id = R.id.rlProceedToPay;
      RelativeLayout rlProceedToPay = rootView.findViewById(id);
      if (rlProceedToPay == null) {
        break missingId;
      }

      // The local is a LinearLayout despite its name prefix, so the view with this id must be a
      // LinearLayout or a subclass.
      id = R.id.rlUserJoined;
      LinearLayout rlUserJoined = rootView.findViewById(id);
      if (rlUserJoined == null) {
        break missingId;
      }

      id = R.id.rvBuyTogether;
      RecyclerView rvBuyTogether = rootView.findViewById(id);
      if (rvBuyTogether == null) {
        break missingId;
      }

      id = R.id.rvCategoryCourses1;
      RecyclerView rvCategoryCourses1 = rootView.findViewById(id);
      if (rvCategoryCourses1 == null) {
        break missingId;
      }

      id = R.id.rvCourseFilters1;
      RecyclerView rvCourseFilters1 = rootView.findViewById(id);
      if (rvCourseFilters1 == null) {
        break missingId;
      }

      id = R.id.rvReasons;
      RecyclerView rvReasons = rootView.findViewById(id);
      if (rvReasons == null) {
        break missingId;
      }

      id = R.id.rvStudyPackages;
      RecyclerView rvStudyPackages = rootView.findViewById(id);
      if (rvStudyPackages == null) {
        break missingId;
      }

      id = R.id.rvWhyCourse;
      RecyclerView rvWhyCourse = rootView.findViewById(id);
      if (rvWhyCourse == null) {
        break missingId;
      }

      id = R.id.rvWhyPackage;
      RecyclerView rvWhyPackage = rootView.findViewById(id);
      if (rvWhyPackage == null) {
        break missingId;
      }

      // Both shimmer containers are required. Removing either from the layout makes bind throw
      // with that container's id, even if everything after it is present.
      id = R.id.shimmerFrameLayout;
      ShimmerFrameLayout shimmerFrameLayout = rootView.findViewById(id);
      if (shimmerFrameLayout == null) {
        break missingId;
      }

      id = R.id.shimmerPayButton;
      ShimmerFrameLayout shimmerPayButton = rootView.findViewById(id);
      if (shimmerPayButton == null) {
        break missingId;
      }

      // From here to the separators, each lookup is a TextView. Any TextView subclass, including
      // Button, would also satisfy the type on these assignments.
      id = R.id.tvAdditionalSaving;
      TextView tvAdditionalSaving = rootView.findViewById(id);
      if (tvAdditionalSaving == null) {
        break missingId;
      }

      id = R.id.tvAlsoIncluded;
      TextView tvAlsoIncluded = rootView.findViewById(id);
      if (tvAlsoIncluded == null) {
        break missingId;
      }

      id = R.id.tvApplyReferral;
      TextView tvApplyReferral = rootView.findViewById(id);
      if (tvApplyReferral == null) {
        break missingId;
      }

      id = R.id.tvApplyWallet;
      TextView tvApplyWallet = rootView.findViewById(id);
      if (tvApplyWallet == null) {
        break missingId;
      }

      id = R.id.tvAskToPay;
      TextView tvAskToPay = rootView.findViewById(id);
      if (tvAskToPay == null) {
        break missingId;
      }

      id = R.id.tvCall;
      TextView tvCall = rootView.findViewById(id);
      if (tvCall == null) {
        break missingId;
      }

      id = R.id.tvCategoryTitle;
      TextView tvCategoryTitle = rootView.findViewById(id);
      if (tvCategoryTitle == null) {
        break missingId;
      }

      id = R.id.tvChangeCurrency;
      TextView tvChangeCurrency = rootView.findViewById(id);
      if (tvChangeCurrency == null) {
        break missingId;
      }

      id = R.id.tvContinuePayment;
      TextView tvContinuePayment = rootView.findViewById(id);
      if (tvContinuePayment == null) {
        break missingId;
      }

      id = R.id.tvCouponApplied;
      TextView tvCouponApplied = rootView.findViewById(id);
      if (tvCouponApplied == null) {
        break missingId;
      }

      id = R.id.tvCouponDetail;
      TextView tvCouponDetail = rootView.findViewById(id);
      if (tvCouponDetail == null) {
        break missingId;
      }

      id = R.id.tvCouponOff;
      TextView tvCouponOff = rootView.findViewById(id);
      if (tvCouponOff == null) {
        break missingId;
      }

      id = R.id.tvExtendMessage;
      TextView tvExtendMessage = rootView.findViewById(id);
      if (tvExtendMessage == null) {
        break missingId;
      }

      id = R.id.tvFAQTitle;
      TextView tvFAQTitle = rootView.findViewById(id);
      if (tvFAQTitle == null) {
        break missingId;
      }

      id = R.id.tvGetWithPackage;
      TextView tvGetWithPackage = rootView.findViewById(id);
      if (tvGetWithPackage == null) {
        break missingId;
      }

      id = R.id.tvGiftToSomeone;
      TextView tvGiftToSomeone = rootView.findViewById(id);
      if (tvGiftToSomeone == null) {
        break missingId;
      }

      id = R.id.tvInfinityMessage;
      TextView tvInfinityMessage = rootView.findViewById(id);
      if (tvInfinityMessage == null) {
        break missingId;
      }

      id = R.id.tvItemTitle;
      TextView tvItemTitle = rootView.findViewById(id);
      if (tvItemTitle == null) {
        break missingId;
      }

      id = R.id.tvMail;
      TextView tvMail = rootView.findViewById(id);
      if (tvMail == null) {
        break missingId;
      }

      id = R.id.tvNeedHelp;
      TextView tvNeedHelp = rootView.findViewById(id);
      if (tvNeedHelp == null) {
        break missingId;
      }

      id = R.id.tvNewMessage;
      TextView tvNewMessage = rootView.findViewById(id);
      if (tvNewMessage == null) {
        break missingId;
      }

      id = R.id.tvNumbers;
      TextView tvNumbers = rootView.findViewById(id);
      if (tvNumbers == null) {
        break missingId;
      }

      id = R.id.tvPackageCourseLabel;
      TextView tvPackageCourseLabel = rootView.findViewById(id);
      if (tvPackageCourseLabel == null) {
        break missingId;
      }

      id = R.id.tvPackageTitle;
      TextView tvPackageTitle = rootView.findViewById(id);
      if (tvPackageTitle == null) {
        break missingId;
      }

      id = R.id.tvPayNow;
      TextView tvPayNow = rootView.findViewById(id);
      if (tvPayNow == null) {
        break missingId;
      }

      id = R.id.tvPayNowText;
      TextView tvPayNowText = rootView.findViewById(id);
      if (tvPayNowText == null) {
        break missingId;
      }

      id = R.id.tvPlaceholder;
      TextView tvPlaceholder = rootView.findViewById(id);
      if (tvPlaceholder == null) {
        break missingId;
      }

      id = R.id.tvPlanExpireTimer;
      TextView tvPlanExpireTimer = rootView.findViewById(id);
      if (tvPlanExpireTimer == null) {
        break missingId;
      }

      id = R.id.tvPricingPlan;
      TextView tvPricingPlan = rootView.findViewById(id);
      if (tvPricingPlan == null) {
        break missingId;
      }

      id = R.id.tvPrice;
      TextView tvPrice = rootView.findViewById(id);
      if (tvPrice == null) {
        break missingId;
      }

      id = R.id.tvProceedToPayment;
      TextView tvProceedToPayment = rootView.findViewById(id);
      if (tvProceedToPayment == null) {
        break missingId;
      }

      id = R.id.tvRemoveCoupon;
      TextView tvRemoveCoupon = rootView.findViewById(id);
      if (tvRemoveCoupon == null) {
        break missingId;
      }

      id = R.id.tvRetry;
      TextView tvRetry = rootView.findViewById(id);
      if (tvRetry == null) {
        break missingId;
      }

      id = R.id.tvShareWithFriends;
      TextView tvShareWithFriends = rootView.findViewById(id);
      if (tvShareWithFriends == null) {
        break missingId;
      }

      id = R.id.tvTimer;
      TextView tvTimer = rootView.findViewById(id);
      if (tvTimer == null) {
        break missingId;
      }

      id = R.id.tvTotalSaving;
      TextView tvTotalSaving = rootView.findViewById(id);
      if (tvTotalSaving == null) {
        break missingId;
      }

      id = R.id.tvUnlockMessage;
      TextView tvUnlockMessage = rootView.findViewById(id);
      if (tvUnlockMessage == null) {
        break missingId;
      }

      id = R.id.tvUserJoined;
      TextView tvUserJoined = rootView.findViewById(id);
      if (tvUserJoined == null) {
        break missingId;
      }

      id = R.id.tvValidMessage;
      TextView tvValidMessage = rootView.findViewById(id);
      if (tvValidMessage == null) {
        break missingId;
      }

      id = R.id.tvViewAll;
      TextView tvViewAll = rootView.findViewById(id);
      if (tvViewAll == null) {
        break missingId;
      }

      id = R.id.tvViewAllCourses;
      TextView tvViewAllCourses = rootView.findViewById(id);
      if (tvViewAllCourses == null) {
        break missingId;
      }

      id = R.id.tvViewMore1;
      TextView tvViewMore1 = rootView.findViewById(id);
      if (tvViewMore1 == null) {
        break missingId;
      }

      id = R.id.tvViewMore2;
      TextView tvViewMore2 = rootView.findViewById(id);
      if (tvViewMore2 == null) {
        break missingId;
      }

      id = R.id.tvViewallBuyTogether;
      TextView tvViewallBuyTogether = rootView.findViewById(id);
      if (tvViewallBuyTogether == null) {
        break missingId;
      }

      id = R.id.tvWalletOff;
      TextView tvWalletOff = rootView.findViewById(id);
      if (tvWalletOff == null) {
        break missingId;
      }

      id = R.id.tvWhatsApp;
      TextView tvWhatsApp = rootView.findViewById(id);
      if (tvWhatsApp == null) {
        break missingId;
      }

      id = R.id.tvWhyPackage;
      TextView tvWhyPackage = rootView.findViewById(id);
      if (tvWhyPackage == null) {
        break missingId;
      }

      // The id starts with a lowercase "dropDowns" after "tv", matching neither the usual camel
      // case nor the field order elsewhere. The field keeps the same spelling, so renaming one
      // side needs the other changed too.
      id = R.id.tvdropDownsMainTitle;
      TextView tvdropDownsMainTitle = rootView.findViewById(id);
      if (tvdropDownsMainTitle == null) {
        break missingId;
      }

      id = R.id.tvdropDownsTitlePartner;
      TextView tvdropDownsTitlePartner = rootView.findViewById(id);
      if (tvdropDownsTitlePartner == null) {
        break missingId;
      }

      // Read from vSeparator into the local separatorView. The plain View type means this check
      // only confirms that some view with the id exists.
      id = R.id.vSeparator;
      View separatorView = rootView.findViewById(id);
      if (separatorView == null) {
        break missingId;
      }

      // Last lookup in the chain, reading id view2 into secondSeparatorView. If this is the only
      // id missing, every earlier lookup has already run and the exception names view2.
      id = R.id.view2;
      View secondSeparatorView = rootView.findViewById(id);
      if (secondSeparatorView == null) {
        break missingId;
      }

      // Reached only when every lookup above found its view. The cast of rootView to
      // RelativeLayout happens here, after all id checks, so a wrong root type is reported only
      // once the ids themselves are all satisfied.
      return new ActivitySubscriptionPaymentBinding((RelativeLayout) rootView, btnOk,
          cvContinuePayment, cvProceedToPay, cvRetry, cvViewLessCourses, cvViewMore1, cvViewMore2,
          elvFrequentQuestions, ivItemImage, ivPackageImage, ivPlaceholder, llApplyReferral,
          llAskToPay, llAvailablePackage, llBundleDetails, llBuyTogether, binding_llCachedCoupon,
          binding_llCardRazorPay, llCategoryCourses1, llChangeCurrency, llContactUs, llCoupon,
          llFAQ, llFAQTitle, llGetWithPackage, llGiftToSomeone, llIncludeCourse, llMain,
          llNeedHelp, llNumbers, llOtherOptions, binding_llPackageDetail, binding_llPaidUI,
          llPayNow, binding_llPricingPlan, llPricingPlanComplete, binding_llQuickPaymentInternational,
          binding_llQuickPaymentOption, llReasons, binding_llReferralProcess, llShortCuts,
          llSinglePackage, llSuccessMessage, llTimer, binding_llUPIRazorPay, llViewAll, llWallet,
          llWalletApplied, llWhatYouGet, llWhyCourse, llWhyPackage, lrShimmer, mScroll,
          binding_paymentFailure, binding_paymentSuccess, paymentWebview, progressWheel,
          progressWheelSmall, rlCoupon, rlInfinityDetail, rlPlaceholder, rlProceedToPay,
          rlUserJoined, rvBuyTogether, rvCategoryCourses1, rvCourseFilters1, rvReasons,
          rvStudyPackages, rvWhyCourse, rvWhyPackage, shimmerFrameLayout, shimmerPayButton,
          tvAdditionalSaving, tvAlsoIncluded, tvApplyReferral, tvApplyWallet, tvAskToPay, tvCall,
          tvCategoryTitle, tvChangeCurrency, tvContinuePayment, tvCouponApplied, tvCouponDetail,
          tvCouponOff, tvExtendMessage, tvFAQTitle, tvGetWithPackage, tvGiftToSomeone,
          tvInfinityMessage, tvItemTitle, tvMail, tvNeedHelp, tvNewMessage, tvNumbers,
          tvPackageCourseLabel, tvPackageTitle, tvPayNow, tvPayNowText, tvPlaceholder,
          tvPlanExpireTimer, tvPricingPlan, tvPrice, tvProceedToPayment, tvRemoveCoupon, tvRetry,
          tvShareWithFriends, tvTimer, tvTotalSaving, tvUnlockMessage, tvUserJoined, tvValidMessage,
          tvViewAll, tvViewAllCourses, tvViewMore1, tvViewMore2, tvViewallBuyTogether,
          tvWalletOff, tvWhatsApp, tvWhyPackage, tvdropDownsMainTitle,
          tvdropDownsTitlePartner, separatorView, secondSeparatorView);
    }
    // Reached only through a break, never by normal flow. getResourceName turns the integer id
    // into its package:type/entry form, so a missing btnOk produces text ending in id/btnOk, which
    // names the view directly instead of a raw number.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing instead of returning null means callers of inflate and bind get either a fully
    // populated binding or an exception. They never need to null-check the result or any of its
    // fields.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
