/*
 * Binds the fragment_analysis_new layout to typed references, so callers reach its views and its
 * five included sub-layouts as fields instead of looking them up by id. Both inflate methods build
 * the view tree and then call bind. bind finds every required child by id, wraps each include root
 * in that include's own binding, and passes the results in a fixed order to the private
 * constructor, which stores them in public final fields. bind either returns a fully populated
 * binding or throws NullPointerException naming the first id it could not find. The tree's root
 * must be a RelativeLayout, and getRoot hands it back.
 */
package com.valmerix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;

import com.valmerix.R;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.charts.PieChart;

/**
 * getRoot meets the ViewBinding contract by returning the root view. Because the constructor is
 * private, bind is the only path that creates instances, so every instance has passed all of
 * bind's lookups.
 */
public final class FragmentAnalysisNewBinding implements ViewBinding {
  /**
   * Root of the inflated tree, exposed only through getRoot. bind casts the incoming view to
   * RelativeLayout, so a layout with any other root type fails with ClassCastException before this
   * field is ever set.
   */
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Chart view from the MPAndroidChart library. It is bind's first lookup, so when the given view
   * is not this layout at all and has none of these ids, accuracyChart is the id the error message
   * names.
   */
  @NonNull
  public final BarChart accuracyChart;

  @NonNull
  public final TextView acpAlltime;

  /**
   * Found under R.id.analysis_tabs, not an id matching this field's name, so searching the layout
   * for the field name will not locate it.
   */
  @NonNull
  public final LinearLayout analysisTabs;

  /**
   * This field and valmerixMoney, streakProgress, noDataView and shimmerView hold nested binding
   * objects, not views. Their own views are reached through those bindings.
   */
  @NonNull
  public final CustomPlaceholderBinding customPlaceholder;

  @NonNull
  public final CardView cvAccuracyChart;

  @NonNull
  public final CardView cvAnswers;

  @NonNull
  public final CardView cvFilterBy30Days;

  @NonNull
  public final CardView cvFilterBy7Days;

  @NonNull
  public final CardView cvFilterByCourse;

  /**
   * Typed as LinearLayout, unlike most cv fields, which are CardView. bind assigns the lookup to a
   * LinearLayout local, so a CardView placed under this id would fail with ClassCastException.
   */
  @NonNull
  public final LinearLayout cvFilterByCourseN;

  @NonNull
  public final CardView cvFilterByLifeTime;

  @NonNull
  public final CardView cvFilterByYesterday;

  @NonNull
  public final CardView cvFollowers;

  @NonNull
  public final CardView cvFollowing;

  @NonNull
  public final CardView cvInsights;

  @NonNull
  public final CardView cvLevel;

  @NonNull
  public final CardView cvPercentageChart;

  @NonNull
  public final CardView cvPieChart;

  @NonNull
  public final CardView cvShareProfile;

  @NonNull
  public final CardView cvTime;

  @NonNull
  public final CardView cvWeakTests;

  @NonNull
  public final CardView cvWeakTopics;

  /**
   * hcvFilters and horizontalScrollView share a type but are separate ids, each looked up and
   * checked on its own.
   */
  @NonNull
  public final HorizontalScrollView hcvFilters;

  @NonNull
  public final HorizontalScrollView horizontalScrollView;

  @NonNull
  public final ImageView ivImage;

  @NonNull
  public final ImageView ivImageFollowing;

  /**
   * Found under R.id.ivImageFollwers; the spelling of that id differs from this field's name.
   */
  @NonNull
  public final ImageView ivImageFollowers;

  @NonNull
  public final LinearLayout llContent;

  @NonNull
  public final ValmerixMoneyBinding valmerixMoney;

  @NonNull
  public final LinearLayout llJoiningDate;

  /**
   * Found under R.id.llMainCOntent. The constructor call in bind maps that local to this field by
   * position.
   */
  @NonNull
  public final LinearLayout llMainContent;

  /**
   * Nested binding built from the include whose root id is llStreakProgress; this binding's views
   * are reached through it.
   */
  @NonNull
  public final StreakProgressBinding streakProgress;

  @NonNull
  public final LinearLayout llTestWiseWeakness;

  @NonNull
  public final LinearLayout llTests;

  @NonNull
  public final LinearLayout llTopicWiseWeakness;

  @NonNull
  public final LinearLayout llWeakTests;

  @NonNull
  public final LinearLayout llWeakTopics;

  /**
   * Found under R.id.lrTimeanAlysis; the id and the field name are spelled differently.
   */
  @NonNull
  public final LinearLayout lrTimeAnalysis;

  @NonNull
  public final NestedScrollView mScroll;

  /**
   * SwipeRefreshLayout from AndroidX. It gives a pull-to-refresh gesture to its scrollable child.
   */
  @NonNull
  public final SwipeRefreshLayout mSwipeRefreshLayout;

  /**
   * Nested binding built from the include whose id is nodataView, a different spelling from this
   * field's name.
   */
  @NonNull
  public final NoDataBinding noDataView;

  @NonNull
  public final ProgressBar pbLoading;

  @NonNull
  public final ProgressBar pbLoadingTests;

  /**
   * LineChart and PieChart come from the MPAndroidChart library, like accuracyChart; each is found
   * by its own id.
   */
  @NonNull
  public final LineChart percentageChart;

  @NonNull
  public final PieChart pieChart;

  /**
   * A LinearLayout despite its rl prefix; the type in bind's local decides what the view must be.
   */
  @NonNull
  public final LinearLayout rlAllTimeFilter;

  @NonNull
  public final RelativeLayout rlTheBad;

  @NonNull
  public final RelativeLayout rlTheGood;

  /**
   * Lists fed by an adapter that the caller must attach; the binding only supplies the
   * RecyclerView instances.
   */
  @NonNull
  public final RecyclerView rvBadInsights;

  @NonNull
  public final RecyclerView rvContent;

  @NonNull
  public final RecyclerView rvGoodInsights;

  @NonNull
  public final RecyclerView rvTests;

  @NonNull
  public final RecyclerView rvWeakTests;

  @NonNull
  public final RecyclerView rvWeakTopics;

  /**
   * Nested binding built from the include with id shimmerVIew; the capitalisation of that id
   * differs from this field's name.
   */
  @NonNull
  public final ShimmerQuotesBinding shimmerView;

  @NonNull
  public final TextView tvAccuracyChart;

  @NonNull
  public final TextView tvCorrectAnswer;

  @NonNull
  public final TextView tvFilterBy30Days;

  @NonNull
  public final TextView tvFilterBy7Days;

  @NonNull
  public final TextView tvFilterByCourse;

  @NonNull
  public final TextView tvFilterByLifeTime;

  @NonNull
  public final TextView tvFilterByYesterday;

  @NonNull
  public final TextView tvFollowersLabel;

  @NonNull
  public final TextView tvFollowersValue;

  @NonNull
  public final TextView tvFollowingLabel;

  @NonNull
  public final TextView tvFollowingValue;

  @NonNull
  public final TextView tvJoiningDate;

  @NonNull
  public final TextView tvLearningTime;

  @NonNull
  public final TextView tvLevel;

  @NonNull
  public final TextView tvName;

  @NonNull
  public final TextView tvName2;

  @NonNull
  public final TextView tvPercentageChart;

  @NonNull
  public final TextView tvPieChart;

  @NonNull
  public final TextView tvReportCard;

  @NonNull
  public final TextView tvShareProfile;

  @NonNull
  public final TextView tvTest;

  @NonNull
  public final TextView tvWeakTests;

  /**
   * A plain View, so any view class under this id passes the lookup. It is also bind's last lookup
   * before the constructor call.
   */
  @NonNull
  public final View viewTestSeparator;

  /**
   * Takes every view positionally. Many neighbouring parameters share a type, for example the long
   * run of TextViews, so passing two of them in swapped order still compiles; bind's call must
   * keep exactly this order.
   */
  private FragmentAnalysisNewBinding(@NonNull RelativeLayout rootView, @NonNull BarChart accuracyChart,
      @NonNull TextView acpAlltime, @NonNull LinearLayout analysisTabs,
      @NonNull CustomPlaceholderBinding customPlaceholder, @NonNull CardView cvAccuracyChart,
      @NonNull CardView cvAnswers, @NonNull CardView cvFilterBy30Days,
      @NonNull CardView cvFilterBy7Days, @NonNull CardView cvFilterByCourse,
      @NonNull LinearLayout cvFilterByCourseN, @NonNull CardView cvFilterByLifeTime,
      @NonNull CardView cvFilterByYesterday, @NonNull CardView cvFollowers,
      @NonNull CardView cvFollowing, @NonNull CardView cvInsights, @NonNull CardView cvLevel,
      @NonNull CardView cvPercentageChart, @NonNull CardView cvPieChart,
      @NonNull CardView cvShareProfile, @NonNull CardView cvTime, @NonNull CardView cvWeakTests,
      @NonNull CardView cvWeakTopics, @NonNull HorizontalScrollView hcvFilters,
      @NonNull HorizontalScrollView horizontalScrollView, @NonNull ImageView ivImage,
      @NonNull ImageView ivImageFollowing, @NonNull ImageView ivImageFollowers,
      @NonNull LinearLayout llContent, @NonNull ValmerixMoneyBinding valmerixMoney,
      @NonNull LinearLayout llJoiningDate, @NonNull LinearLayout llMainContent,
      @NonNull StreakProgressBinding streakProgress, @NonNull LinearLayout llTestWiseWeakness,
      @NonNull LinearLayout llTests, @NonNull LinearLayout llTopicWiseWeakness,
      @NonNull LinearLayout llWeakTests, @NonNull LinearLayout llWeakTopics,
      @NonNull LinearLayout lrTimeAnalysis, @NonNull NestedScrollView mScroll,
      @NonNull SwipeRefreshLayout mSwipeRefreshLayout, @NonNull NoDataBinding noDataView,
      @NonNull ProgressBar pbLoading, @NonNull ProgressBar pbLoadingTests,
      @NonNull LineChart percentageChart, @NonNull PieChart pieChart,
      @NonNull LinearLayout rlAllTimeFilter, @NonNull RelativeLayout rlTheBad,
      @NonNull RelativeLayout rlTheGood, @NonNull RecyclerView rvBadInsights,
      @NonNull RecyclerView rvContent, @NonNull RecyclerView rvGoodInsights,
      @NonNull RecyclerView rvTests, @NonNull RecyclerView rvWeakTests,
      @NonNull RecyclerView rvWeakTopics, @NonNull ShimmerQuotesBinding shimmerView,
      @NonNull TextView tvAccuracyChart, @NonNull TextView tvCorrectAnswer,
      @NonNull TextView tvFilterBy30Days, @NonNull TextView tvFilterBy7Days,
      @NonNull TextView tvFilterByCourse, @NonNull TextView tvFilterByLifeTime,
      @NonNull TextView tvFilterByYesterday, @NonNull TextView tvFollowersLabel,
      @NonNull TextView tvFollowersValue, @NonNull TextView tvFollowingLabel,
      @NonNull TextView tvFollowingValue, @NonNull TextView tvJoiningDate,
      @NonNull TextView tvLearningTime, @NonNull TextView tvLevel, @NonNull TextView tvName,
      @NonNull TextView tvName2, @NonNull TextView tvPercentageChart,
      @NonNull TextView tvPieChart, @NonNull TextView tvReportCard,
      @NonNull TextView tvShareProfile, @NonNull TextView tvTest, @NonNull TextView tvWeakTests,
      @NonNull View viewTestSeparator) {
    // Assigns in parameter order without checking for null. The @NonNull guarantees rest on bind,
    // which calls this constructor only after every lookup has returned a view.
    this.rootView = rootView;
    this.accuracyChart = accuracyChart;
    this.acpAlltime = acpAlltime;
    this.analysisTabs = analysisTabs;
    this.customPlaceholder = customPlaceholder;
    this.cvAccuracyChart = cvAccuracyChart;
    this.cvAnswers = cvAnswers;
    this.cvFilterBy30Days = cvFilterBy30Days;
    this.cvFilterBy7Days = cvFilterBy7Days;
    this.cvFilterByCourse = cvFilterByCourse;
    this.cvFilterByCourseN = cvFilterByCourseN;
    this.cvFilterByLifeTime = cvFilterByLifeTime;
    this.cvFilterByYesterday = cvFilterByYesterday;
    this.cvFollowers = cvFollowers;
    this.cvFollowing = cvFollowing;
    this.cvInsights = cvInsights;
    this.cvLevel = cvLevel;
    this.cvPercentageChart = cvPercentageChart;
    this.cvPieChart = cvPieChart;
    this.cvShareProfile = cvShareProfile;
    this.cvTime = cvTime;
    this.cvWeakTests = cvWeakTests;
    this.cvWeakTopics = cvWeakTopics;
    this.hcvFilters = hcvFilters;
    this.horizontalScrollView = horizontalScrollView;
    this.ivImage = ivImage;
    this.ivImageFollowing = ivImageFollowing;
    this.ivImageFollowers = ivImageFollowers;
    this.llContent = llContent;
    this.valmerixMoney = valmerixMoney;
    this.llJoiningDate = llJoiningDate;
    this.llMainContent = llMainContent;
    this.streakProgress = streakProgress;
    this.llTestWiseWeakness = llTestWiseWeakness;
    this.llTests = llTests;
    this.llTopicWiseWeakness = llTopicWiseWeakness;
    this.llWeakTests = llWeakTests;
    this.llWeakTopics = llWeakTopics;
    this.lrTimeAnalysis = lrTimeAnalysis;
    this.mScroll = mScroll;
    this.mSwipeRefreshLayout = mSwipeRefreshLayout;
    this.noDataView = noDataView;
    this.pbLoading = pbLoading;
    this.pbLoadingTests = pbLoadingTests;
    this.percentageChart = percentageChart;
    this.pieChart = pieChart;
    this.rlAllTimeFilter = rlAllTimeFilter;
    this.rlTheBad = rlTheBad;
    this.rlTheGood = rlTheGood;
    this.rvBadInsights = rvBadInsights;
    this.rvContent = rvContent;
    this.rvGoodInsights = rvGoodInsights;
    this.rvTests = rvTests;
    this.rvWeakTests = rvWeakTests;
    this.rvWeakTopics = rvWeakTopics;
    this.shimmerView = shimmerView;
    this.tvAccuracyChart = tvAccuracyChart;
    this.tvCorrectAnswer = tvCorrectAnswer;
    this.tvFilterBy30Days = tvFilterBy30Days;
    this.tvFilterBy7Days = tvFilterBy7Days;
    this.tvFilterByCourse = tvFilterByCourse;
    this.tvFilterByLifeTime = tvFilterByLifeTime;
    this.tvFilterByYesterday = tvFilterByYesterday;
    this.tvFollowersLabel = tvFollowersLabel;
    this.tvFollowersValue = tvFollowersValue;
    this.tvFollowingLabel = tvFollowingLabel;
    this.tvFollowingValue = tvFollowingValue;
    this.tvJoiningDate = tvJoiningDate;
    this.tvLearningTime = tvLearningTime;
    this.tvLevel = tvLevel;
    this.tvName = tvName;
    this.tvName2 = tvName2;
    this.tvPercentageChart = tvPercentageChart;
    this.tvPieChart = tvPieChart;
    this.tvReportCard = tvReportCard;
    this.tvShareProfile = tvShareProfile;
    this.tvTest = tvTest;
    this.tvWeakTests = tvWeakTests;
    this.viewTestSeparator = viewTestSeparator;
  }

  /**
   * Narrows ViewBinding's View return type to RelativeLayout, which is the same object bind
   * received and cast.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and without attaching. With a null parent, LayoutInflater cannot turn
   * the root's XML layout attributes into LayoutParams, so the root gets its params only when it
   * is later added to a container.
   */
  @NonNull
  public static FragmentAnalysisNewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, parent must be non-null, because addView is called on it
   * directly.
   */
  @NonNull
  public static FragmentAnalysisNewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always passes false for attachToRoot. With true, LayoutInflater returns the parent rather
    // than the inflated root, and bind would then search and cast the wrong view. Passing parent
    // still lets the inflater build LayoutParams for the root that suit the parent's type.
    View root = inflater.inflate(com.valmerix.R.layout.fragment_analysis_new, parent, false);
    // Attaching manually after inflation keeps root pointing at the layout's own RelativeLayout,
    // while still giving the caller the same attached result.
    if (attachToParent) {
      parent.addView(root);
    }
    // Both inflate paths end here, so a broken layout fails in the same way whether it was
    // inflated or handed to bind directly.
    return bind(root);
  }

  /**
   * Accepts any tree whose root is a RelativeLayout and which contains all the ids below.
   * findViewById searches the root and all of its descendants, so views can sit at any depth. If
   * an id occurs more than once, the first match found is used.
   */
  @NonNull
  public static FragmentAnalysisNewBinding bind(@NonNull View rootView) {
    // Every view is required; the id of the first missing one is reported below.
    int id;
    // break missingId jumps past the return to the error path at the end. Each step assigns id
    // before calling findViewById, so id always holds the id of the lookup that just failed.
    // Example: if cvAnswers is absent, id is R.id.cvAnswers at the break, and the message is
    // "Missing required view with ID: " followed by a resource name of the form
    // package:id/cvAnswers.
    missingId: {
      id = R.id.accuracyChart;
      // findViewById is generic, so assigning its result to a BarChart inserts a cast. A view of
      // another class under this id throws ClassCastException on this line instead of being
      // reported as missing.
      BarChart accuracyChart = rootView.findViewById(id);
      if (accuracyChart == null) {
        break missingId;
      }

      id = R.id.acpAlltime;
      TextView acpAlltime = rootView.findViewById(id);
      if (acpAlltime == null) {
        break missingId;
      }

      id = R.id.analysis_tabs;
      LinearLayout analysisTabs = rootView.findViewById(id);
      if (analysisTabs == null) {
        break missingId;
      }

      // Include roots are fetched as plain View and given to the nested binding's bind, which
      // works within that sub-tree. Anything it throws is not caught in this block, so bind ends
      // without a result.
      id = R.id.customPlaceholder;
      View customPlaceholder = rootView.findViewById(id);
      if (customPlaceholder == null) {
        break missingId;
      }
      // The nested binding is created as soon as its root is found, before the remaining lookups.
      // If a later view is missing, this object is simply discarded.
      CustomPlaceholderBinding binding_customPlaceholder = CustomPlaceholderBinding.bind(customPlaceholder);

      id = R.id.cvAccuracyChart;
      CardView cvAccuracyChart = rootView.findViewById(id);
      if (cvAccuracyChart == null) {
        break missingId;
      }

      id = R.id.cvAnswers;
      CardView cvAnswers = rootView.findViewById(id);
      if (cvAnswers == null) {
        break missingId;
      }

      id = R.id.cvFilterBy30Days;
      CardView cvFilterBy30Days = rootView.findViewById(id);
      if (cvFilterBy30Days == null) {
        break missingId;
      }

      id = R.id.cvFilterBy7Days;
      CardView cvFilterBy7Days = rootView.findViewById(id);
      if (cvFilterBy7Days == null) {
        break missingId;
      }

      id = R.id.cvFilterByCourse;
      CardView cvFilterByCourse = rootView.findViewById(id);
      if (cvFilterByCourse == null) {
        break missingId;
      }

      // The LinearLayout local fixes the type required for this id, which is why the field has
      // that type too.
      id = R.id.cvFilterByCourseN;
      LinearLayout cvFilterByCourseN = rootView.findViewById(id);
      if (cvFilterByCourseN == null) {
        break missingId;
      }

      id = R.id.cvFilterByLifeTime;
      CardView cvFilterByLifeTime = rootView.findViewById(id);
      if (cvFilterByLifeTime == null) {
        break missingId;
      }

      id = R.id.cvFilterByYesterday;
      CardView cvFilterByYesterday = rootView.findViewById(id);
      if (cvFilterByYesterday == null) {
        break missingId;
      }

      id = R.id.cvFollowers;
      CardView cvFollowers = rootView.findViewById(id);
      if (cvFollowers == null) {
        break missingId;
      }

      id = R.id.cvFollowing;
      CardView cvFollowing = rootView.findViewById(id);
      if (cvFollowing == null) {
        break missingId;
      }

      id = R.id.cvInsights;
      CardView cvInsights = rootView.findViewById(id);
      if (cvInsights == null) {
        break missingId;
      }

      id = R.id.cvLevel;
      CardView cvLevel = rootView.findViewById(id);
      if (cvLevel == null) {
        break missingId;
      }

      id = R.id.cvPercentageChart;
      CardView cvPercentageChart = rootView.findViewById(id);
      if (cvPercentageChart == null) {
        break missingId;
      }

      id = R.id.cvPieChart;
      CardView cvPieChart = rootView.findViewById(id);
      if (cvPieChart == null) {
        break missingId;
      }

      id = R.id.cvShareProfile;
      CardView cvShareProfile = rootView.findViewById(id);
      if (cvShareProfile == null) {
        break missingId;
      }

      id = R.id.cvTime;
      CardView cvTime = rootView.findViewById(id);
      if (cvTime == null) {
        break missingId;
      }

      id = R.id.cvWeakTests;
      CardView cvWeakTests = rootView.findViewById(id);
      if (cvWeakTests == null) {
        break missingId;
      }

      id = R.id.cvWeakTopics;
      CardView cvWeakTopics = rootView.findViewById(id);
      if (cvWeakTopics == null) {
        break missingId;
      }

      id = R.id.hcvFilters;
      HorizontalScrollView hcvFilters = rootView.findViewById(id);
      if (hcvFilters == null) {
        break missingId;
      }

      id = R.id.horizontalScrollView;
      HorizontalScrollView horizontalScrollView = rootView.findViewById(id);
      if (horizontalScrollView == null) {
        break missingId;
      }

      id = R.id.ivImage;
      ImageView ivImage = rootView.findViewById(id);
      if (ivImage == null) {
        break missingId;
      }

      id = R.id.ivImageFollowing;
      ImageView ivImageFollowing = rootView.findViewById(id);
      if (ivImageFollowing == null) {
        break missingId;
      }

      // The id spelling differs from the local and the field. Changing the id in the layout means
      // changing this reference, while the field name can stay.
      id = R.id.ivImageFollwers;
      ImageView ivImageFollowers = rootView.findViewById(id);
      if (ivImageFollowers == null) {
        break missingId;
      }

      id = R.id.llContent;
      LinearLayout llContent = rootView.findViewById(id);
      if (llContent == null) {
        break missingId;
      }

      id = R.id.llValmerixMoney;
      View llValmerixMoney = rootView.findViewById(id);
      if (llValmerixMoney == null) {
        break missingId;
      }
      // Look up the include by the id llValmerixMoney, while the field is named valmerixMoney.
      // Renaming either one in the layout means changing the id used here.
      ValmerixMoneyBinding binding_llValmerixMoney = ValmerixMoneyBinding.bind(llValmerixMoney);

      id = R.id.llJoiningDate;
      LinearLayout llJoiningDate = rootView.findViewById(id);
      if (llJoiningDate == null) {
        break missingId;
      }

      // The local keeps the id's spelling, and the constructor call passes it into the
      // llMainContent parameter by position.
      id = R.id.llMainCOntent;
      LinearLayout llMainCOntent = rootView.findViewById(id);
      if (llMainCOntent == null) {
        break missingId;
      }

      // Only the include root's presence is checked here. Whatever StreakProgressBinding.bind
      // requires inside that sub-tree is decided by that class.
      id = R.id.llStreakProgress;
      View llStreakProgress = rootView.findViewById(id);
      if (llStreakProgress == null) {
        break missingId;
      }
      // The local is named after the include id, but it lands in the streakProgress field through
      // its position in the constructor call.
      StreakProgressBinding binding_llStreakProgress = StreakProgressBinding.bind(llStreakProgress);

      id = R.id.llTestWiseWeakness;
      LinearLayout llTestWiseWeakness = rootView.findViewById(id);
      if (llTestWiseWeakness == null) {
        break missingId;
      }

      id = R.id.llTests;
      LinearLayout llTests = rootView.findViewById(id);
      if (llTests == null) {
        break missingId;
      }

      id = R.id.llTopicWiseWeakness;
      LinearLayout llTopicWiseWeakness = rootView.findViewById(id);
      if (llTopicWiseWeakness == null) {
        break missingId;
      }

      id = R.id.llWeakTests;
      LinearLayout llWeakTests = rootView.findViewById(id);
      if (llWeakTests == null) {
        break missingId;
      }

      id = R.id.llWeakTopics;
      LinearLayout llWeakTopics = rootView.findViewById(id);
      if (llWeakTopics == null) {
        break missingId;
      }

      // The id spelling differs from the lrTimeAnalysis field. The local follows the id, and the
      // constructor call maps it by position.
      id = R.id.lrTimeanAlysis;
      LinearLayout lrTimeanAlysis = rootView.findViewById(id);
      if (lrTimeanAlysis == null) {
        break missingId;
      }

      id = R.id.mScroll;
      NestedScrollView mScroll = rootView.findViewById(id);
      if (mScroll == null) {
        break missingId;
      }

      id = R.id.mSwipeRefreshLayout;
      SwipeRefreshLayout mSwipeRefreshLayout = rootView.findViewById(id);
      if (mSwipeRefreshLayout == null) {
        break missingId;
      }

      // Include root for the no-data state. Its id spelling differs from the noDataView field, so
      // a layout rename touches this line, not the field.
      id = R.id.nodataView;
      View nodataView = rootView.findViewById(id);
      if (nodataView == null) {
        break missingId;
      }
      // Wrapped like the other includes. Only the resulting binding, not this raw root View, is
      // stored in the instance.
      NoDataBinding binding_nodataView = NoDataBinding.bind(nodataView);

      id = R.id.pbLoading;
      ProgressBar pbLoading = rootView.findViewById(id);
      if (pbLoading == null) {
        break missingId;
      }

      id = R.id.pbLoadingTests;
      ProgressBar pbLoadingTests = rootView.findViewById(id);
      if (pbLoadingTests == null) {
        break missingId;
      }

      id = R.id.percentageChart;
      LineChart percentageChart = rootView.findViewById(id);
      if (percentageChart == null) {
        break missingId;
      }

      id = R.id.pieChart;
      PieChart pieChart = rootView.findViewById(id);
      if (pieChart == null) {
        break missingId;
      }

      id = R.id.rlAllTimeFilter;
      LinearLayout rlAllTimeFilter = rootView.findViewById(id);
      if (rlAllTimeFilter == null) {
        break missingId;
      }

      id = R.id.rlTheBad;
      RelativeLayout rlTheBad = rootView.findViewById(id);
      if (rlTheBad == null) {
        break missingId;
      }

      id = R.id.rlTheGood;
      RelativeLayout rlTheGood = rootView.findViewById(id);
      if (rlTheGood == null) {
        break missingId;
      }

      id = R.id.rvBadInsights;
      RecyclerView rvBadInsights = rootView.findViewById(id);
      if (rvBadInsights == null) {
        break missingId;
      }

      id = R.id.rvContent;
      RecyclerView rvContent = rootView.findViewById(id);
      if (rvContent == null) {
        break missingId;
      }

      id = R.id.rvGoodInsights;
      RecyclerView rvGoodInsights = rootView.findViewById(id);
      if (rvGoodInsights == null) {
        break missingId;
      }

      id = R.id.rvTests;
      RecyclerView rvTests = rootView.findViewById(id);
      if (rvTests == null) {
        break missingId;
      }

      id = R.id.rvWeakTests;
      RecyclerView rvWeakTests = rootView.findViewById(id);
      if (rvWeakTests == null) {
        break missingId;
      }

      id = R.id.rvWeakTopics;
      RecyclerView rvWeakTopics = rootView.findViewById(id);
      if (rvWeakTopics == null) {
        break missingId;
      }

      // The capitalisation of this id differs from the shimmerView field. Ids are case-sensitive,
      // so it must match the layout exactly.
      id = R.id.shimmerVIew;
      View shimmerVIew = rootView.findViewById(id);
      if (shimmerVIew == null) {
        break missingId;
      }
      // The fifth and last nested binding; after it, every remaining lookup is a direct view.
      ShimmerQuotesBinding binding_shimmerView = ShimmerQuotesBinding.bind(shimmerVIew);

      id = R.id.tvAccuracyChart;
      TextView tvAccuracyChart = rootView.findViewById(id);
      if (tvAccuracyChart == null) {
        break missingId;
      }

      id = R.id.tvCorrectAnswer;
      TextView tvCorrectAnswer = rootView.findViewById(id);
      if (tvCorrectAnswer == null) {
        break missingId;
      }

      id = R.id.tvFilterBy30Days;
      TextView tvFilterBy30Days = rootView.findViewById(id);
      if (tvFilterBy30Days == null) {
        break missingId;
      }

      id = R.id.tvFilterBy7Days;
      TextView tvFilterBy7Days = rootView.findViewById(id);
      if (tvFilterBy7Days == null) {
        break missingId;
      }

      id = R.id.tvFilterByCourse;
      TextView tvFilterByCourse = rootView.findViewById(id);
      if (tvFilterByCourse == null) {
        break missingId;
      }

      id = R.id.tvFilterByLifeTime;
      TextView tvFilterByLifeTime = rootView.findViewById(id);
      if (tvFilterByLifeTime == null) {
        break missingId;
      }

      id = R.id.tvFilterByYesterday;
      TextView tvFilterByYesterday = rootView.findViewById(id);
      if (tvFilterByYesterday == null) {
        break missingId;
      }

      id = R.id.tvFollowersLabel;
      TextView tvFollowersLabel = rootView.findViewById(id);
      if (tvFollowersLabel == null) {
        break missingId;
      }

      id = R.id.tvFollowersValue;
      TextView tvFollowersValue = rootView.findViewById(id);
      if (tvFollowersValue == null) {
        break missingId;
      }

      id = R.id.tvFollowingLabel;
      TextView tvFollowingLabel = rootView.findViewById(id);
      if (tvFollowingLabel == null) {
        break missingId;
      }

      id = R.id.tvFollowingValue;
      TextView tvFollowingValue = rootView.findViewById(id);
      if (tvFollowingValue == null) {
        break missingId;
      }

      id = R.id.tvJoiningDate;
      TextView tvJoiningDate = rootView.findViewById(id);
      if (tvJoiningDate == null) {
        break missingId;
      }

      id = R.id.tvLearningTime;
      TextView tvLearningTime = rootView.findViewById(id);
      if (tvLearningTime == null) {
        break missingId;
      }

      id = R.id.tvLevel;
      TextView tvLevel = rootView.findViewById(id);
      if (tvLevel == null) {
        break missingId;
      }

      id = R.id.tvName;
      TextView tvName = rootView.findViewById(id);
      if (tvName == null) {
        break missingId;
      }

      id = R.id.tvName2;
      TextView tvName2 = rootView.findViewById(id);
      if (tvName2 == null) {
        break missingId;
      }

      id = R.id.tvPercentageChart;
      TextView tvPercentageChart = rootView.findViewById(id);
      if (tvPercentageChart == null) {
        break missingId;
      }

      id = R.id.tvPieChart;
      TextView tvPieChart = rootView.findViewById(id);
      if (tvPieChart == null) {
        break missingId;
      }

      id = R.id.tvReportCard;
      TextView tvReportCard = rootView.findViewById(id);
      if (tvReportCard == null) {
        break missingId;
      }

      id = R.id.tvShareProfile;
      TextView tvShareProfile = rootView.findViewById(id);
      if (tvShareProfile == null) {
        break missingId;
      }

      id = R.id.tvTest;
      TextView tvTest = rootView.findViewById(id);
      if (tvTest == null) {
        break missingId;
      }

      id = R.id.tvWeakTests;
      TextView tvWeakTests = rootView.findViewById(id);
      if (tvWeakTests == null) {
        break missingId;
      }

      // If an id still exists elsewhere in the app's resources but not in this tree, R.id compiles
      // and the absence appears only at runtime, through the throw below.
      id = R.id.viewTestSeparator;
      View viewTestSeparator = rootView.findViewById(id);
      if (viewTestSeparator == null) {
        break missingId;
      }

      // Reached only when no break fired, so every local here is non-null. The cast is safe only
      // for a RelativeLayout root. Locals whose names follow the ids, such as llMainCOntent and
      // binding_llValmerixMoney, map to fields purely by argument position.
      return new FragmentAnalysisNewBinding((RelativeLayout) rootView, accuracyChart, acpAlltime,
          analysisTabs, binding_customPlaceholder, cvAccuracyChart, cvAnswers, cvFilterBy30Days,
          cvFilterBy7Days, cvFilterByCourse, cvFilterByCourseN, cvFilterByLifeTime,
          cvFilterByYesterday, cvFollowers, cvFollowing, cvInsights, cvLevel, cvPercentageChart,
          cvPieChart, cvShareProfile, cvTime, cvWeakTests, cvWeakTopics, hcvFilters,
          horizontalScrollView, ivImage, ivImageFollowing, ivImageFollowers, llContent,
          binding_llValmerixMoney, llJoiningDate, llMainCOntent, binding_llStreakProgress,
          llTestWiseWeakness, llTests, llTopicWiseWeakness, llWeakTests, llWeakTopics,
          lrTimeanAlysis, mScroll, mSwipeRefreshLayout, binding_nodataView, pbLoading,
          pbLoadingTests, percentageChart, pieChart, rlAllTimeFilter, rlTheBad, rlTheGood,
          rvBadInsights, rvContent, rvGoodInsights, rvTests, rvWeakTests, rvWeakTopics,
          binding_shimmerView, tvAccuracyChart, tvCorrectAnswer, tvFilterBy30Days, tvFilterBy7Days,
          tvFilterByCourse, tvFilterByLifeTime, tvFilterByYesterday, tvFollowersLabel,
          tvFollowersValue, tvFollowingLabel, tvFollowingValue, tvJoiningDate, tvLearningTime,
          tvLevel, tvName, tvName2, tvPercentageChart, tvPieChart, tvReportCard, tvShareProfile,
          tvTest, tvWeakTests, viewTestSeparator);
    }
    // Turns the numeric id left over from the failed step into a readable resource name of the
    // form package:type/entry, so the message names the view instead of printing a raw integer.
    String missingId = rootView.getResources().getResourceName(id);
    // NullPointerException signals that a @NonNull field could not be filled. The caller gets this
    // error instead of a partly built binding, since the constructor was never called.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
