/*
 * Binds the views of the activity_course layout to typed fields so callers can reach each one
 * without repeated lookups. inflate builds the view tree from R.layout.activity_course, optionally
 * adds it to a parent, and hands the tree's root to bind. bind looks up each required id under
 * that root and wraps five included sections in their own binding classes. It then passes
 * everything to the private constructor in one fixed order. A binding exists only if every lookup
 * succeeded, so none of its fields is null; a missing id aborts bind with a NullPointerException
 * that names the id's resource name.
 */
package com.valmerix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.valmerix.R;
import com.valmerix.util.ExpandableTextView;
import com.makeramen.roundedimageview.RoundedImageView;
import com.wefika.flowlayout.FlowLayout;

/**
 * Holds one final reference per bound view plus the root and has no other state. Because the
 * fields are final, a view later removed or replaced in the tree keeps its old reference here.
 */
public final class CourseActivityBinding implements ViewBinding {
  /**
   * The root of the inflated layout, kept private and exposed through getRoot. bind casts the view
   * it receives to RelativeLayout to produce it.
   */
  private final RelativeLayout rootView;

  /**
   * Bound from R.id.cardView, the first id bind checks, so a layout lacking it fails on this id
   * before any other is tried.
   */
  public final CardView cardView;

  public final CardView addToCalCard;

  public final CardView addToMyCourseCard;

  public final CardView analysisCard;

  public final CardView buyNowCard;

  public final CardView courseTypeTextCard;

  public final CardView descriptionCard;

  public final CardView descriptionIncludeCard;

  public final CardView dynamicTestCard;

  public final CardView enrollNowCard;

  public final CardView feedbackCard;

  public final CardView leaveCourseCard;

  public final CardView otherOptionsCard;

  public final CardView progressCard;

  public final CardView raiseDemandCard;

  public final CardView ratingCard;

  public final CardView relatedForumCard;

  public final CardView searchCourseCard;

  public final CardView shareCourseCard;

  public final CardView upgradeCard;

  public final CardView userNameCard;

  public final CardView viewMoreOthersCard;

  /**
   * Bound from R.id.etComment; bind only requires it to exist and leaves its text and listeners
   * untouched.
   */
  public final EditText commentEditText;

  /**
   * Looked up as R.id.flBagdes. The field name and the id differ, so searching the layout for the
   * field name will not find the view.
   */
  public final FlowLayout badgesFlowLayout;

  /**
   * A nested binding rather than a view. bind finds the view with R.id.infinity and passes it to
   * AdBannerNewBinding.bind, so the views inside that section are reached through this object.
   */
  public final AdBannerNewBinding infinityBanner;

  /**
   * courseImageView and featureImageView are typed RoundedImageView, so the elements with
   * R.id.ivCourseImage and R.id.ivFeatureImage must be that class or a subclass for the cast in
   * bind to hold.
   */
  public final RoundedImageView courseImageView;

  public final RoundedImageView featureImageView;

  public final ImageView previewImageView;

  public final ImageView raiseDemandImageView;

  public final ImageView shareCourseImageView;

  public final ImageView teacherImageView;

  public final ImageView watermarkImageView;

  /**
   * Bound from R.id.llBuyNow but typed CardView. The lookup result is cast on assignment in bind,
   * so the element with that id must be a CardView or subclass. Any other type makes bind throw
   * ClassCastException instead of the missing-view error.
   */
  public final CardView buyNowLayoutCard;

  public final LinearLayout commentLayout;

  public final LinearLayout contentDoneStatsLayout;

  public final LinearLayout courseAboutDetailLayout;

  /**
   * Nested binding over the view with id R.id.llCourseAnalysisBanner, built by
   * AnalysisBannerBinding.bind.
   */
  public final AnalysisBannerBinding analysisBanner;

  public final LinearLayout descriptionLayout;

  public final LinearLayout feedbackLayout;

  public final LinearLayout infinityBanner1Layout;

  public final LinearLayout mainViewMoreLayout;

  public final LinearLayout oldCourseDetailLayout;

  public final LinearLayout previewLayout;

  public final LinearLayout ratingLayout;

  /**
   * Nested binding over the view with id R.id.llRecentlyViewed, built by
   * RecentlyViewedBannerBinding.bind.
   */
  public final RecentlyViewedBannerBinding recentlyViewedBanner;

  public final LinearLayout rootLayout;

  public final LinearLayout teacherLayout;

  public final LinearLayout teacherDetailLayout;

  public final LinearLayout userNameLayout;

  public final LinearLayout youtubeFragmentLayout;

  /**
   * Bound from R.id.lrListView and typed LinearLayout.
   */
  public final LinearLayout listViewLayout;

  /**
   * Bound from R.id.mScroll; the field keeps the id's name as it stands.
   */
  public final NestedScrollView mScroll;

  /**
   * Bound from R.id.payment_webview, the only snake_case id in this class. bind requires the
   * WebView to be present but sets none of its properties.
   */
  public final WebView paymentWebView;

  public final ProgressBar courseProgressBar;

  /**
   * Nested binding over the view with id R.id.rating. In bind its local view is named rating,
   * without the View suffix used for the other included sections.
   */
  public final RatingBinding ratingInclude;

  /**
   * The three rating radio buttons and ratingRadioGroup are each looked up by their own id from
   * the root. bind does not check that the buttons sit inside the group.
   */
  public final RadioButton averageRadioButton;

  public final RadioButton excellentRadioButton;

  public final RadioButton poorRadioButton;

  /**
   * Nested binding over the view with id R.id.renew, built by RenewBinding.bind.
   */
  public final RenewBinding renewInclude;

  public final RadioGroup ratingRadioGroup;

  public final RelativeLayout previewRelativeLayout;

  public final RelativeLayout titleRelativeLayout;

  /**
   * Bound from R.id.rlbottomlayout but typed LinearLayout, so the element with that id must be a
   * LinearLayout or subclass for the cast in bind to succeed.
   */
  public final LinearLayout bottomLayout;

  public final RecyclerView courseContentsRecyclerView;

  public final RecyclerView subCoursesRecyclerView;

  /**
   * Bound from R.id.text1 in the app's R class; text2View comes from R.id.text2 in the same way.
   */
  public final TextView text1View;

  public final TextView text2View;

  /**
   * Typed as the project's ExpandableTextView, so the layout element with
   * R.id.tvAboutTeacherCourse must be that class or a subclass.
   */
  public final ExpandableTextView aboutTeacherCourseText;

  public final TextView addToCalText;

  public final TextView addToMyCourseText;

  public final TextView analysisText;

  public final TextView buyNowText;

  public final TextView contentDoneText;

  public final TextView courseContentsText;

  public final TextView courseTitleText;

  public final TextView courseTypeTagText;

  public final TextView courseTypeTag2Text;

  public final TextView courseTypeText;

  public final TextView descriptionText;

  public final TextView dynamicTestText;

  public final TextView enrollNowText;

  public final TextView enrolledUsersText;

  public final TextView leaveCourseText;

  public final TextView progressText;

  public final TextView raiseDemandText;

  public final TextView ratingText;

  public final TextView relatedForumText;

  public final TextView searchCourseText;

  public final TextView shareCourseText;

  public final TextView submitText;

  public final TextView teacherText;

  public final TextView testsAttemptedText;

  public final TextView titleText;

  public final TextView userNameText;

  public final TextView viewMoreOthersText;

  /**
   * Typed only as View, so any view class carrying R.id.vScrollDisable passes the lookup.
   */
  public final View scrollDisableView;

  /**
   * bluredView and bluredView1 come from R.id.viewBlured and R.id.viewBlured1 and, like
   * scrollDisableView, accept any view class.
   */
  public final View bluredView;

  public final View bluredView1;

  /**
   * Private, so bind is the only way to create an instance, and bind calls it only after every
   * lookup returned non-null. It stores each argument as given, without checks. Many parameters
   * share the CardView or TextView type, so the compiler cannot catch two swapped arguments. This
   * parameter list, the field list and the argument list at the end of bind must be changed
   * together.
   */
  private CourseActivityBinding(RelativeLayout rootView, CardView cardView, CardView addToCalCard,
      CardView addToMyCourseCard, CardView analysisCard, CardView buyNowCard,
      CardView courseTypeTextCard, CardView descriptionCard, CardView descriptionIncludeCard,
      CardView dynamicTestCard, CardView enrollNowCard, CardView feedbackCard,
      CardView leaveCourseCard, CardView otherOptionsCard, CardView progressCard,
      CardView raiseDemandCard, CardView ratingCard, CardView relatedForumCard,
      CardView searchCourseCard, CardView shareCourseCard, CardView upgradeCard,
      CardView userNameCard, CardView viewMoreOthersCard, EditText commentEditText,
      FlowLayout badgesFlowLayout, AdBannerNewBinding infinityBanner,
      RoundedImageView courseImageView, RoundedImageView featureImageView,
      ImageView previewImageView, ImageView raiseDemandImageView, ImageView shareCourseImageView,
      ImageView teacherImageView, ImageView watermarkImageView, CardView buyNowLayoutCard,
      LinearLayout commentLayout, LinearLayout contentDoneStatsLayout,
      LinearLayout courseAboutDetailLayout, AnalysisBannerBinding analysisBanner,
      LinearLayout descriptionLayout, LinearLayout feedbackLayout,
      LinearLayout infinityBanner1Layout, LinearLayout mainViewMoreLayout,
      LinearLayout oldCourseDetailLayout, LinearLayout previewLayout, LinearLayout ratingLayout,
      RecentlyViewedBannerBinding recentlyViewedBanner, LinearLayout rootLayout,
      LinearLayout teacherLayout, LinearLayout teacherDetailLayout, LinearLayout userNameLayout,
      LinearLayout youtubeFragmentLayout, LinearLayout listViewLayout, NestedScrollView mScroll,
      WebView paymentWebView, ProgressBar courseProgressBar, RatingBinding ratingInclude,
      RadioButton averageRadioButton, RadioButton excellentRadioButton,
      RadioButton poorRadioButton, RenewBinding renewInclude, RadioGroup ratingRadioGroup,
      RelativeLayout previewRelativeLayout, RelativeLayout titleRelativeLayout,
      LinearLayout bottomLayout, RecyclerView courseContentsRecyclerView,
      RecyclerView subCoursesRecyclerView, TextView text1View, TextView text2View,
      ExpandableTextView aboutTeacherCourseText, TextView addToCalText, TextView addToMyCourseText,
      TextView analysisText, TextView buyNowText, TextView contentDoneText,
      TextView courseContentsText, TextView courseTitleText, TextView courseTypeTagText,
      TextView courseTypeTag2Text, TextView courseTypeText, TextView descriptionText,
      TextView dynamicTestText, TextView enrollNowText, TextView enrolledUsersText,
      TextView leaveCourseText, TextView progressText, TextView raiseDemandText,
      TextView ratingText, TextView relatedForumText, TextView searchCourseText,
      TextView shareCourseText, TextView submitText, TextView teacherText,
      TextView testsAttemptedText, TextView titleText, TextView userNameText,
      TextView viewMoreOthersText, View scrollDisableView, View bluredView, View bluredView1) {
    // Each field receives the same reference that bind found; nothing here derives or validates a
    // view.
    this.rootView = rootView;
    this.cardView = cardView;
    this.addToCalCard = addToCalCard;
    this.addToMyCourseCard = addToMyCourseCard;
    this.analysisCard = analysisCard;
    this.buyNowCard = buyNowCard;
    this.courseTypeTextCard = courseTypeTextCard;
    this.descriptionCard = descriptionCard;
    this.descriptionIncludeCard = descriptionIncludeCard;
    this.dynamicTestCard = dynamicTestCard;
    this.enrollNowCard = enrollNowCard;
    this.feedbackCard = feedbackCard;
    this.leaveCourseCard = leaveCourseCard;
    this.otherOptionsCard = otherOptionsCard;
    this.progressCard = progressCard;
    this.raiseDemandCard = raiseDemandCard;
    this.ratingCard = ratingCard;
    this.relatedForumCard = relatedForumCard;
    this.searchCourseCard = searchCourseCard;
    this.shareCourseCard = shareCourseCard;
    this.upgradeCard = upgradeCard;
    this.userNameCard = userNameCard;
    this.viewMoreOthersCard = viewMoreOthersCard;
    this.commentEditText = commentEditText;
    this.badgesFlowLayout = badgesFlowLayout;
    this.infinityBanner = infinityBanner;
    this.courseImageView = courseImageView;
    this.featureImageView = featureImageView;
    this.previewImageView = previewImageView;
    this.raiseDemandImageView = raiseDemandImageView;
    this.shareCourseImageView = shareCourseImageView;
    this.teacherImageView = teacherImageView;
    this.watermarkImageView = watermarkImageView;
    this.buyNowLayoutCard = buyNowLayoutCard;
    this.commentLayout = commentLayout;
    this.contentDoneStatsLayout = contentDoneStatsLayout;
    this.courseAboutDetailLayout = courseAboutDetailLayout;
    this.analysisBanner = analysisBanner;
    this.descriptionLayout = descriptionLayout;
    this.feedbackLayout = feedbackLayout;
    this.infinityBanner1Layout = infinityBanner1Layout;
    this.mainViewMoreLayout = mainViewMoreLayout;
    this.oldCourseDetailLayout = oldCourseDetailLayout;
    this.previewLayout = previewLayout;
    this.ratingLayout = ratingLayout;
    this.recentlyViewedBanner = recentlyViewedBanner;
    this.rootLayout = rootLayout;
    this.teacherLayout = teacherLayout;
    this.teacherDetailLayout = teacherDetailLayout;
    this.userNameLayout = userNameLayout;
    this.youtubeFragmentLayout = youtubeFragmentLayout;
    this.listViewLayout = listViewLayout;
    this.mScroll = mScroll;
    this.paymentWebView = paymentWebView;
    this.courseProgressBar = courseProgressBar;
    this.ratingInclude = ratingInclude;
    this.averageRadioButton = averageRadioButton;
    this.excellentRadioButton = excellentRadioButton;
    this.poorRadioButton = poorRadioButton;
    this.renewInclude = renewInclude;
    this.ratingRadioGroup = ratingRadioGroup;
    this.previewRelativeLayout = previewRelativeLayout;
    this.titleRelativeLayout = titleRelativeLayout;
    this.bottomLayout = bottomLayout;
    this.courseContentsRecyclerView = courseContentsRecyclerView;
    this.subCoursesRecyclerView = subCoursesRecyclerView;
    this.text1View = text1View;
    this.text2View = text2View;
    this.aboutTeacherCourseText = aboutTeacherCourseText;
    this.addToCalText = addToCalText;
    this.addToMyCourseText = addToMyCourseText;
    this.analysisText = analysisText;
    this.buyNowText = buyNowText;
    this.contentDoneText = contentDoneText;
    this.courseContentsText = courseContentsText;
    this.courseTitleText = courseTitleText;
    this.courseTypeTagText = courseTypeTagText;
    this.courseTypeTag2Text = courseTypeTag2Text;
    this.courseTypeText = courseTypeText;
    this.descriptionText = descriptionText;
    this.dynamicTestText = dynamicTestText;
    this.enrollNowText = enrollNowText;
    this.enrolledUsersText = enrolledUsersText;
    this.leaveCourseText = leaveCourseText;
    this.progressText = progressText;
    this.raiseDemandText = raiseDemandText;
    this.ratingText = ratingText;
    this.relatedForumText = relatedForumText;
    this.searchCourseText = searchCourseText;
    this.shareCourseText = shareCourseText;
    this.submitText = submitText;
    this.teacherText = teacherText;
    this.testsAttemptedText = testsAttemptedText;
    this.titleText = titleText;
    this.userNameText = userNameText;
    this.viewMoreOthersText = viewMoreOthersText;
    this.scrollDisableView = scrollDisableView;
    this.bluredView = bluredView;
    this.bluredView1 = bluredView1;
  }

  /**
   * Satisfies ViewBinding.getRoot with the narrower return type RelativeLayout, which Java allows
   * as a covariant override. It is the same object bind received and, on the inflate path, the
   * view inflate created.
   */
  @Override
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Checks ids in the order written, from R.id.cardView to R.id.viewBlured1, and stops at the
   * first one findViewById cannot resolve under rootView. findViewById searches the whole subtree,
   * so a view can sit at any depth. If two views share an id, the first one the search meets is
   * used. Included sections are bound as soon as their view is found. The root must be a
   * RelativeLayout, but only the cast at the very end checks that.
   */
  public static CourseActivityBinding bind(View rootView) {
    // Each required view is looked up in turn; the first missing one is reported by its id.
    int id;
    // The labeled block lets every failed check jump with break to the code after it, skipping the
    // return. id always holds the id of the lookup that just failed, because it is set right
    // before each findViewById.
    missingId: {
      // If cardView is missing, bind reports R.id.cardView even when later ids are missing too;
      // only the first failure is ever reported.
      id = R.id.cardView;
      CardView cardView = rootView.findViewById(id);
      if (cardView == null) {
        break missingId;
      }

      // The same set-id, find, break-on-null pattern repeats for every required view below, so a
      // new view needs all three steps plus a constructor argument.
      id = R.id.cvAddToCal;
      CardView addToCalCard = rootView.findViewById(id);
      if (addToCalCard == null) {
        break missingId;
      }

      id = R.id.cvAddToMyCourse;
      CardView addToMyCourseCard = rootView.findViewById(id);
      if (addToMyCourseCard == null) {
        break missingId;
      }

      id = R.id.cvAnalysis;
      CardView analysisCard = rootView.findViewById(id);
      if (analysisCard == null) {
        break missingId;
      }

      id = R.id.cvBuyNow;
      CardView buyNowCard = rootView.findViewById(id);
      if (buyNowCard == null) {
        break missingId;
      }

      id = R.id.cvCourseTypeText;
      CardView courseTypeTextCard = rootView.findViewById(id);
      if (courseTypeTextCard == null) {
        break missingId;
      }

      id = R.id.cvDescription;
      CardView descriptionCard = rootView.findViewById(id);
      if (descriptionCard == null) {
        break missingId;
      }

      id = R.id.cvDescriptionInclude;
      CardView descriptionIncludeCard = rootView.findViewById(id);
      if (descriptionIncludeCard == null) {
        break missingId;
      }

      id = R.id.cvDynamicTest;
      CardView dynamicTestCard = rootView.findViewById(id);
      if (dynamicTestCard == null) {
        break missingId;
      }

      id = R.id.cvEnrollNow;
      CardView enrollNowCard = rootView.findViewById(id);
      if (enrollNowCard == null) {
        break missingId;
      }

      id = R.id.cvFeedback;
      CardView feedbackCard = rootView.findViewById(id);
      if (feedbackCard == null) {
        break missingId;
      }

      id = R.id.cvLeaveCourse;
      CardView leaveCourseCard = rootView.findViewById(id);
      if (leaveCourseCard == null) {
        break missingId;
      }

      id = R.id.cvOtherOptions;
      CardView otherOptionsCard = rootView.findViewById(id);
      if (otherOptionsCard == null) {
        break missingId;
      }

      id = R.id.cvProgress;
      CardView progressCard = rootView.findViewById(id);
      if (progressCard == null) {
        break missingId;
      }

      id = R.id.cvRaiseDemand;
      CardView raiseDemandCard = rootView.findViewById(id);
      if (raiseDemandCard == null) {
        break missingId;
      }

      id = R.id.cvRating;
      CardView ratingCard = rootView.findViewById(id);
      if (ratingCard == null) {
        break missingId;
      }

      id = R.id.cvRelatedForum;
      CardView relatedForumCard = rootView.findViewById(id);
      if (relatedForumCard == null) {
        break missingId;
      }

      id = R.id.cvSearchCourse;
      CardView searchCourseCard = rootView.findViewById(id);
      if (searchCourseCard == null) {
        break missingId;
      }

      id = R.id.cvShareCourse;
      CardView shareCourseCard = rootView.findViewById(id);
      if (shareCourseCard == null) {
        break missingId;
      }

      id = R.id.cvUpgrade;
      CardView upgradeCard = rootView.findViewById(id);
      if (upgradeCard == null) {
        break missingId;
      }

      id = R.id.cvUserName;
      CardView userNameCard = rootView.findViewById(id);
      if (userNameCard == null) {
        break missingId;
      }

      id = R.id.cvViewMoreOthers;
      CardView viewMoreOthersCard = rootView.findViewById(id);
      if (viewMoreOthersCard == null) {
        break missingId;
      }

      id = R.id.etComment;
      EditText commentEditText = rootView.findViewById(id);
      if (commentEditText == null) {
        break missingId;
      }

      id = R.id.flBagdes;
      FlowLayout badgesFlowLayout = rootView.findViewById(id);
      if (badgesFlowLayout == null) {
        break missingId;
      }

      id = R.id.infinity;
      // Included sections are found as a plain View first, so the null check covers the include's
      // root; only then is its own binding created.
      View infinityBannerView = rootView.findViewById(id);
      if (infinityBannerView == null) {
        break missingId;
      }
      // AdBannerNewBinding.bind runs before the remaining lookups. Anything it throws leaves bind
      // directly instead of going through the missingId path below.
      AdBannerNewBinding infinityBanner = AdBannerNewBinding.bind(infinityBannerView);

      id = R.id.ivCourseImage;
      RoundedImageView courseImageView = rootView.findViewById(id);
      if (courseImageView == null) {
        break missingId;
      }

      id = R.id.ivFeatureImage;
      RoundedImageView featureImageView = rootView.findViewById(id);
      if (featureImageView == null) {
        break missingId;
      }

      id = R.id.ivPreview;
      ImageView previewImageView = rootView.findViewById(id);
      if (previewImageView == null) {
        break missingId;
      }

      id = R.id.ivRaiseDemand;
      ImageView raiseDemandImageView = rootView.findViewById(id);
      if (raiseDemandImageView == null) {
        break missingId;
      }

      id = R.id.ivShareCourse;
      ImageView shareCourseImageView = rootView.findViewById(id);
      if (shareCourseImageView == null) {
        break missingId;
      }

      id = R.id.ivTeacher;
      ImageView teacherImageView = rootView.findViewById(id);
      if (teacherImageView == null) {
        break missingId;
      }

      id = R.id.ivWatermark;
      ImageView watermarkImageView = rootView.findViewById(id);
      if (watermarkImageView == null) {
        break missingId;
      }

      id = R.id.llBuyNow;
      // The cast to CardView happens on this assignment; a different view class with this id
      // throws ClassCastException here.
      CardView buyNowLayoutCard = rootView.findViewById(id);
      if (buyNowLayoutCard == null) {
        break missingId;
      }

      id = R.id.llComment;
      LinearLayout commentLayout = rootView.findViewById(id);
      if (commentLayout == null) {
        break missingId;
      }

      id = R.id.llContentDoneStats;
      LinearLayout contentDoneStatsLayout = rootView.findViewById(id);
      if (contentDoneStatsLayout == null) {
        break missingId;
      }

      id = R.id.llCourseAboutDetail;
      LinearLayout courseAboutDetailLayout = rootView.findViewById(id);
      if (courseAboutDetailLayout == null) {
        break missingId;
      }

      id = R.id.llCourseAnalysisBanner;
      // Same include pattern as R.id.infinity: the view is checked for null, then handed to
      // AnalysisBannerBinding.bind.
      View analysisBannerView = rootView.findViewById(id);
      if (analysisBannerView == null) {
        break missingId;
      }
      AnalysisBannerBinding analysisBanner = AnalysisBannerBinding.bind(analysisBannerView);

      id = R.id.llDescription;
      LinearLayout descriptionLayout = rootView.findViewById(id);
      if (descriptionLayout == null) {
        break missingId;
      }

      id = R.id.llFeedback;
      LinearLayout feedbackLayout = rootView.findViewById(id);
      if (feedbackLayout == null) {
        break missingId;
      }

      id = R.id.llInfinityBanner1;
      LinearLayout infinityBanner1Layout = rootView.findViewById(id);
      if (infinityBanner1Layout == null) {
        break missingId;
      }

      id = R.id.llMainViewMore;
      LinearLayout mainViewMoreLayout = rootView.findViewById(id);
      if (mainViewMoreLayout == null) {
        break missingId;
      }

      id = R.id.llOldCourseDetail;
      LinearLayout oldCourseDetailLayout = rootView.findViewById(id);
      if (oldCourseDetailLayout == null) {
        break missingId;
      }

      id = R.id.llPreview;
      LinearLayout previewLayout = rootView.findViewById(id);
      if (previewLayout == null) {
        break missingId;
      }

      id = R.id.llRating;
      LinearLayout ratingLayout = rootView.findViewById(id);
      if (ratingLayout == null) {
        break missingId;
      }

      id = R.id.llRecentlyViewed;
      // Same include pattern again, bound by RecentlyViewedBannerBinding.bind before R.id.llRoot
      // is looked up.
      View recentlyViewedBannerView = rootView.findViewById(id);
      if (recentlyViewedBannerView == null) {
        break missingId;
      }
      RecentlyViewedBannerBinding recentlyViewedBanner = RecentlyViewedBannerBinding.bind(recentlyViewedBannerView);

      id = R.id.llRoot;
      LinearLayout rootLayout = rootView.findViewById(id);
      if (rootLayout == null) {
        break missingId;
      }

      id = R.id.llTeacher;
      LinearLayout teacherLayout = rootView.findViewById(id);
      if (teacherLayout == null) {
        break missingId;
      }

      id = R.id.llTeacherDetail;
      LinearLayout teacherDetailLayout = rootView.findViewById(id);
      if (teacherDetailLayout == null) {
        break missingId;
      }

      id = R.id.llUserName;
      LinearLayout userNameLayout = rootView.findViewById(id);
      if (userNameLayout == null) {
        break missingId;
      }

      id = R.id.llyoutubeFragment;
      LinearLayout youtubeFragmentLayout = rootView.findViewById(id);
      if (youtubeFragmentLayout == null) {
        break missingId;
      }

      id = R.id.lrListView;
      LinearLayout listViewLayout = rootView.findViewById(id);
      if (listViewLayout == null) {
        break missingId;
      }

      id = R.id.mScroll;
      NestedScrollView mScroll = rootView.findViewById(id);
      if (mScroll == null) {
        break missingId;
      }

      id = R.id.payment_webview;
      WebView paymentWebView = rootView.findViewById(id);
      if (paymentWebView == null) {
        break missingId;
      }

      id = R.id.pbCourseProgress;
      ProgressBar courseProgressBar = rootView.findViewById(id);
      if (courseProgressBar == null) {
        break missingId;
      }

      id = R.id.rating;
      // The included rating section is bound by RatingBinding.bind here, before rbAverage and the
      // other radio buttons are looked up.
      View rating = rootView.findViewById(id);
      if (rating == null) {
        break missingId;
      }
      RatingBinding ratingInclude = RatingBinding.bind(rating);

      id = R.id.rbAverage;
      RadioButton averageRadioButton = rootView.findViewById(id);
      if (averageRadioButton == null) {
        break missingId;
      }

      id = R.id.rbExcellent;
      RadioButton excellentRadioButton = rootView.findViewById(id);
      if (excellentRadioButton == null) {
        break missingId;
      }

      id = R.id.rbPoor;
      RadioButton poorRadioButton = rootView.findViewById(id);
      if (poorRadioButton == null) {
        break missingId;
      }

      id = R.id.renew;
      // R.id.renew is handled like the other includes. RenewBinding.bind runs between the
      // radio-button lookups and the R.id.rgRating lookup.
      View renew = rootView.findViewById(id);
      if (renew == null) {
        break missingId;
      }
      RenewBinding renewInclude = RenewBinding.bind(renew);

      id = R.id.rgRating;
      RadioGroup ratingRadioGroup = rootView.findViewById(id);
      if (ratingRadioGroup == null) {
        break missingId;
      }

      id = R.id.rlPreview;
      RelativeLayout previewRelativeLayout = rootView.findViewById(id);
      if (previewRelativeLayout == null) {
        break missingId;
      }

      id = R.id.rlTitleLayout;
      RelativeLayout titleRelativeLayout = rootView.findViewById(id);
      if (titleRelativeLayout == null) {
        break missingId;
      }

      id = R.id.rlbottomlayout;
      // The cast to LinearLayout happens on this assignment, so the element with
      // R.id.rlbottomlayout must be a LinearLayout.
      LinearLayout bottomLayout = rootView.findViewById(id);
      if (bottomLayout == null) {
        break missingId;
      }

      id = R.id.rvCourseContents;
      RecyclerView courseContentsRecyclerView = rootView.findViewById(id);
      if (courseContentsRecyclerView == null) {
        break missingId;
      }

      id = R.id.rvSubCourses;
      RecyclerView subCoursesRecyclerView = rootView.findViewById(id);
      if (subCoursesRecyclerView == null) {
        break missingId;
      }

      id = R.id.text1;
      TextView text1View = rootView.findViewById(id);
      if (text1View == null) {
        break missingId;
      }

      id = R.id.text2;
      TextView text2View = rootView.findViewById(id);
      if (text2View == null) {
        break missingId;
      }

      id = R.id.tvAboutTeacherCourse;
      // ExpandableTextView is cast here like any other view type; bind does no special setup for
      // it.
      ExpandableTextView aboutTeacherCourseText = rootView.findViewById(id);
      if (aboutTeacherCourseText == null) {
        break missingId;
      }

      id = R.id.tvAddToCal;
      TextView addToCalText = rootView.findViewById(id);
      if (addToCalText == null) {
        break missingId;
      }

      id = R.id.tvAddToMyCourse;
      TextView addToMyCourseText = rootView.findViewById(id);
      if (addToMyCourseText == null) {
        break missingId;
      }

      id = R.id.tvAnalysis;
      TextView analysisText = rootView.findViewById(id);
      if (analysisText == null) {
        break missingId;
      }

      id = R.id.tvBuyNow;
      TextView buyNowText = rootView.findViewById(id);
      if (buyNowText == null) {
        break missingId;
      }

      id = R.id.tvContentDone;
      TextView contentDoneText = rootView.findViewById(id);
      if (contentDoneText == null) {
        break missingId;
      }

      id = R.id.tvCourseContents;
      TextView courseContentsText = rootView.findViewById(id);
      if (courseContentsText == null) {
        break missingId;
      }

      id = R.id.tvCourseTitle;
      TextView courseTitleText = rootView.findViewById(id);
      if (courseTitleText == null) {
        break missingId;
      }

      id = R.id.tvCourseTypeTag;
      TextView courseTypeTagText = rootView.findViewById(id);
      if (courseTypeTagText == null) {
        break missingId;
      }

      id = R.id.tvCourseTypeTag2;
      TextView courseTypeTag2Text = rootView.findViewById(id);
      if (courseTypeTag2Text == null) {
        break missingId;
      }

      id = R.id.tvCourseTypeText;
      TextView courseTypeText = rootView.findViewById(id);
      if (courseTypeText == null) {
        break missingId;
      }

      id = R.id.tvDescription;
      TextView descriptionText = rootView.findViewById(id);
      if (descriptionText == null) {
        break missingId;
      }

      id = R.id.tvDynamicTest;
      TextView dynamicTestText = rootView.findViewById(id);
      if (dynamicTestText == null) {
        break missingId;
      }

      id = R.id.tvEnrollNow;
      TextView enrollNowText = rootView.findViewById(id);
      if (enrollNowText == null) {
        break missingId;
      }

      id = R.id.tvEnrolledUsers;
      TextView enrolledUsersText = rootView.findViewById(id);
      if (enrolledUsersText == null) {
        break missingId;
      }

      id = R.id.tvLeaveCourse;
      TextView leaveCourseText = rootView.findViewById(id);
      if (leaveCourseText == null) {
        break missingId;
      }

      id = R.id.tvProgress;
      TextView progressText = rootView.findViewById(id);
      if (progressText == null) {
        break missingId;
      }

      id = R.id.tvRaiseDemand;
      TextView raiseDemandText = rootView.findViewById(id);
      if (raiseDemandText == null) {
        break missingId;
      }

      id = R.id.tvRating;
      TextView ratingText = rootView.findViewById(id);
      if (ratingText == null) {
        break missingId;
      }

      id = R.id.tvRelatedForum;
      TextView relatedForumText = rootView.findViewById(id);
      if (relatedForumText == null) {
        break missingId;
      }

      id = R.id.tvSearchCourse;
      TextView searchCourseText = rootView.findViewById(id);
      if (searchCourseText == null) {
        break missingId;
      }

      id = R.id.tvShareCourse;
      TextView shareCourseText = rootView.findViewById(id);
      if (shareCourseText == null) {
        break missingId;
      }

      id = R.id.tvSubmit;
      TextView submitText = rootView.findViewById(id);
      if (submitText == null) {
        break missingId;
      }

      id = R.id.tvTeacher;
      TextView teacherText = rootView.findViewById(id);
      if (teacherText == null) {
        break missingId;
      }

      id = R.id.tvTestsAttempted;
      TextView testsAttemptedText = rootView.findViewById(id);
      if (testsAttemptedText == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView titleText = rootView.findViewById(id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.tvUserName;
      TextView userNameText = rootView.findViewById(id);
      if (userNameText == null) {
        break missingId;
      }

      id = R.id.tvViewMoreOthers;
      TextView viewMoreOthersText = rootView.findViewById(id);
      if (viewMoreOthersText == null) {
        break missingId;
      }

      id = R.id.vScrollDisable;
      View scrollDisableView = rootView.findViewById(id);
      if (scrollDisableView == null) {
        break missingId;
      }

      id = R.id.viewBlured;
      View bluredView = rootView.findViewById(id);
      if (bluredView == null) {
        break missingId;
      }

      id = R.id.viewBlured1;
      // Last lookup. If it succeeds, every local above is non-null and control reaches the return.
      View bluredView1 = rootView.findViewById(id);
      if (bluredView1 == null) {
        break missingId;
      }

      // The cast to RelativeLayout is the last check bind makes, after all ids resolved. A layout
      // whose root is another type throws ClassCastException here rather than the missing-view
      // error. The arguments follow the constructor's parameter order exactly.
      return new CourseActivityBinding((RelativeLayout) rootView, cardView, addToCalCard,
          addToMyCourseCard, analysisCard, buyNowCard, courseTypeTextCard, descriptionCard,
          descriptionIncludeCard, dynamicTestCard, enrollNowCard, feedbackCard, leaveCourseCard,
          otherOptionsCard, progressCard, raiseDemandCard, ratingCard, relatedForumCard,
          searchCourseCard, shareCourseCard, upgradeCard, userNameCard, viewMoreOthersCard,
          commentEditText, badgesFlowLayout, infinityBanner, courseImageView, featureImageView,
          previewImageView, raiseDemandImageView, shareCourseImageView, teacherImageView,
          watermarkImageView, buyNowLayoutCard, commentLayout, contentDoneStatsLayout,
          courseAboutDetailLayout, analysisBanner, descriptionLayout, feedbackLayout,
          infinityBanner1Layout, mainViewMoreLayout, oldCourseDetailLayout, previewLayout,
          ratingLayout, recentlyViewedBanner, rootLayout, teacherLayout, teacherDetailLayout,
          userNameLayout, youtubeFragmentLayout, listViewLayout, mScroll, paymentWebView,
          courseProgressBar, ratingInclude, averageRadioButton, excellentRadioButton,
          poorRadioButton, renewInclude, ratingRadioGroup, previewRelativeLayout,
          titleRelativeLayout, bottomLayout, courseContentsRecyclerView, subCoursesRecyclerView,
          text1View, text2View, aboutTeacherCourseText, addToCalText, addToMyCourseText,
          analysisText, buyNowText, contentDoneText, courseContentsText, courseTitleText,
          courseTypeTagText, courseTypeTag2Text, courseTypeText, descriptionText, dynamicTestText,
          enrollNowText, enrolledUsersText, leaveCourseText, progressText, raiseDemandText,
          ratingText, relatedForumText, searchCourseText, shareCourseText, submitText, teacherText,
          testsAttemptedText, titleText, userNameText, viewMoreOthersText, scrollDisableView,
          bluredView, bluredView1);
    }
    // Reached only through a break, with id holding the failed lookup. getResourceName turns the
    // integer id into its full name in package:type/entry form. For example, a layout that has
    // cardView, cvAddToCal and cvAddToMyCourse but lacks cvAnalysis yields a name ending in
    // id/cvAnalysis. If the id is unknown to the resources, getResourceName throws
    // Resources.NotFoundException instead.
    String missingId = rootView.getResources().getResourceName(id);
    // Missing views are reported as NullPointerException, so handlers for other exception types
    // will not intercept it. The message is the fixed prefix followed by that resource name.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  /**
   * Shorthand for inflate(inflater, null, false). No parent is supplied, so the root's layout
   * parameters are not generated from a parent and nothing is attached.
   */
  public static CourseActivityBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates R.layout.activity_course and binds it. When attachToParent is true, parent must be
   * non-null because it receives addView. When it is false, parent may be null and only lets
   * LayoutInflater build the root's layout parameters.
   */
  public static CourseActivityBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // attachToRoot is always false here, so LayoutInflater returns the layout's own root rather
    // than parent; bind needs that root, which it casts to RelativeLayout.
    View root = inflater.inflate(R.layout.activity_course, parent, false);
    // Attaching by hand after inflation keeps root pointing at the layout's root while still
    // honoring attachToParent. With a null parent and attachToParent true, this call throws
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any addView, so if a required id is missing, the exception is thrown with
    // the new view already added to parent.
    return bind(root);
  }
}
