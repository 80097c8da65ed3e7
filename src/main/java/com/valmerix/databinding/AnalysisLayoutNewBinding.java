/*
 * Gives typed, final references to the views of the activity_analysis_layout_new layout, so
 * callers never look views up by id themselves. Control runs from inflate, which builds the view
 * tree, into bind, which finds each required view in a fixed order and then hands them all to the
 * private constructor in one positional call. Four of the ids lead to views that are not stored
 * directly: bind passes each of them to another binding class's bind and keeps that result
 * instead. If any lookup returns null, bind stops and throws a NullPointerException naming the
 * first id it could not find, so a partly filled instance never exists. getRoot then returns the
 * outermost ConstraintLayout that the whole tree hangs from.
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.valmerix.R;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.charts.PieChart;
import com.google.android.material.appbar.AppBarLayout;

/**
 * Implements the androidx ViewBinding contract, whose single method getRoot hands out the
 * outermost view. The class is final and its constructor private, so every instance comes out of
 * bind, either directly or through inflate. Each instance arrives with every field already filled,
 * and no field is ever reassigned. A new inflation therefore means a new instance; an existing one
 * is never pointed at a different tree. Each instance holds references to every view it names, so
 * the whole tree stays reachable for as long as the instance is.
 */
public final class AnalysisLayoutNewBinding implements ViewBinding
{
    /**
     * Filled from R.id.accAnalysisParent, the first id bind checks. If the layout lacks this id,
     * the error names it before any other lookup is even tried, so a missing view further down
     * stays hidden until this one exists.
     */
    @NonNull
    public final ConstraintLayout accAnalysisParent;
    /**
     * Filled from R.id.accAnalysisParentViewSpearator, not from an id spelled like this field, so
     * search the layout for that id name. It is declared as a plain View and bind does no cast for
     * it, so any widget type carrying that id is accepted.
     */
    @NonNull
    public final View accAnalysisParentViewSeparator;
    @NonNull
    public final TextView accDescTv;
    @NonNull
    public final ImageView accIncorrOrCorImg;
    @NonNull
    public final TextView accTitleTvSubHeadTv;
    @NonNull
    public final TextView accuNumTitleHeadTv;
    /**
     * A BarChart from the MPAndroidChart library (com.github.mikephil.charting). bind casts the
     * found view to this class, so the layout element with R.id.accuracyChart must be a BarChart
     * or a subclass. Any other type makes bind fail with a ClassCastException rather than the
     * missing-view message.
     */
    @NonNull
    public final BarChart accuracyChart;
    @NonNull
    public final TextView acpAlltime;
    @NonNull
    public final LinearLayout allAnalysis;
    /**
     * Filled from R.id.analysis_tabs, which contains an underscore that this field name lacks, so
     * searching the layout for analysisTabs finds nothing. The view is cast to LinearLayout, which
     * the layout element must match.
     */
    @NonNull
    public final LinearLayout analysisTabs;
    /**
     * A material-components AppBarLayout, found by R.id.appBarLayout and cast to that class. It is
     * found among the root's descendants like every other field, not supplied separately.
     */
    @NonNull
    public final AppBarLayout appBarLayout;
    @NonNull
    public final TextView attempPercSubHeadTv;
    @NonNull
    public final ConstraintLayout attemptAnaParent;
    /**
     * Filled from R.id.attemptAnaParentSepr, so the field name and the layout id differ. It is
     * kept as a plain View with no cast, so only its presence is required, not its type.
     */
    @NonNull
    public final View attemptAnaParentSeparator;
    @NonNull
    public final TextView attemptAnaTitle;
    @NonNull
    public final TextView attemptAnaTitleDec;
    @NonNull
    public final TextView attemptPercTv;
    @NonNull
    public final TextView attemptTestNumTv;
    @NonNull
    public final TextView atteptPercDesc;
    @NonNull
    public final TextView avgRankPercentileTv;
    @NonNull
    public final TextView avgTimePerQTv;
    /**
     * Inside bind, this view travels in a local named textView13, which has nothing to do with the
     * field textView13 further down. The numbered locals count the TextViews in lookup order and
     * carry no link to the numbered field names.
     */
    @NonNull
    public final TextView avgTimeSubHeadTv;
    @NonNull
    public final TextView avgrankNumTextV;
    /**
     * An androidx CoordinatorLayout found by id. The root passed to bind is cast to
     * ConstraintLayout and this view is cast to CoordinatorLayout; since neither class extends the
     * other, both casts can succeed only if this is a view below the root, never the root itself.
     */
    @NonNull
    public final CoordinatorLayout coordinatorLayout;
    /**
     * Inside bind this view is held by the local textView15, while the field named textView15 is
     * filled from a different local, textView44. Matching by local name gives the wrong view.
     */
    @NonNull
    public final TextView correcIncorrecTv;
    @NonNull
    public final TextView correcIncorrecValueTV;
    /**
     * This field and the next six ConstraintLayout fields come from the locals constraintLayout3
     * through constraintLayout9. The locals are in the same order as the fields, because bind
     * checks these ids alphabetically in the same sequence as the declarations.
     */
    @NonNull
    public final ConstraintLayout cvAccuracyChart;
    @NonNull
    public final ConstraintLayout cvAccuracyChartParent;
    @NonNull
    public final ConstraintLayout cvInsights;
    @NonNull
    public final ConstraintLayout cvPercentageChart;
    @NonNull
    public final ConstraintLayout cvPercentageChartParent;
    @NonNull
    public final ConstraintLayout cvPieChart;
    @NonNull
    public final ConstraintLayout cvPieChartParent;
    /**
     * Held in bind by the local imageView2, which is not the field imageView2. That field is
     * filled from the local imageView3, so the local and field numbers are offset by one from here
     * on.
     */
    @NonNull
    public final ImageView dcAndVideoIcon;
    /**
     * Held in bind by the local textView17. The field named textView17 is instead filled from the
     * local textView45.
     */
    @NonNull
    public final TextView docStatusDesc;
    /**
     * Filled from R.id.docsANdVideosTime, whose capitalisation differs from this field name, so a
     * case-sensitive search of the layout for the field name misses it.
     */
    @NonNull
    public final TextView docsAndVideosTime;
    @NonNull
    public final LinearLayout filterCourse;
    /**
     * Held in bind by the local textView19. The field textView19 comes from the local textView46,
     * so equal numbers here do not mean equal views.
     */
    @NonNull
    public final TextView filterTitleTv;
    /**
     * Filled from R.id.graphSeprator, which differs from the field name. It is a plain View with
     * no cast, so any widget with that id satisfies bind.
     */
    @NonNull
    public final View graphSeparator;
    /**
     * A ConstraintLayout Guideline, a layout helper used as an anchor for constraints. It is still
     * a required lookup: removing it from the layout makes bind throw, even if nothing on screen
     * seems to depend on it.
     */
    @NonNull
    public final Guideline guideline3;
    @NonNull
    public final TextView headerLearnAnalysis;
    /**
     * Filled from R.id.horizotalFIlterParent, whose spelling and casing differ from this field.
     * The view is cast to HorizontalScrollView, which the layout element must match.
     */
    @NonNull
    public final HorizontalScrollView horizontalFilterParent;
    /**
     * Bound from R.id.imageView2 but carried in bind by the local imageView3. The local imageView2
     * is dcAndVideoIcon instead. The same one-step shift holds for imageView3 and imageView4
     * (locals imageView4 and imageView5).
     */
    @NonNull
    public final ImageView imageView2;
    @NonNull
    public final ImageView imageView3;
    @NonNull
    public final ImageView imageView4;
    /**
     * For this field and imageView7 the local number happens to equal the field number (locals
     * imageView6 and imageView7). The shift returns for imageView9, which comes from local
     * imageView8.
     */
    @NonNull
    public final ImageView imageView6;
    @NonNull
    public final ImageView imageView7;
    /**
     * Bound from R.id.imageView9 through the local imageView8. The local named imageView9 belongs
     * to insightIv, the next ImageView bind finds.
     */
    @NonNull
    public final ImageView imageView9;
    @NonNull
    public final TextView improveWeakNessTitTv;
    /**
     * Carried in bind by the local imageView9. This is the last of the ImageView locals before the
     * rank images, which use imageView10 and imageView11.
     */
    @NonNull
    public final ImageView insightIv;
    @NonNull
    public final ConstraintLayout learningTimeCardParent;
    /**
     * Filled from R.id.learningTimeCardParentViewSeprator, which differs from the field name. It
     * is a plain View with no cast.
     */
    @NonNull
    public final View learningTimeCardParentViewSeparator;
    /**
     * Filled from R.id.llMainCOntent, whose casing differs from this field name. It is cast to
     * LinearLayout.
     */
    @NonNull
    public final LinearLayout llMainContent;
    /**
     * An androidx NestedScrollView found by R.id.mScroll. The layout element must be that class or
     * a subclass, or the cast in bind throws.
     */
    @NonNull
    public final NestedScrollView mScroll;
    /**
     * Declared as TextView and cast to TextView in bind, so any TextView subclass in the layout
     * satisfies this lookup. The field name does not require any particular subclass.
     */
    @NonNull
    public final TextView materialTextView;
    @NonNull
    public final TextView materialTextView2;
    @NonNull
    public final TextView noOfDocViewedTv;
    @NonNull
    public final TextView noOfVideoWatchedTv;
    /**
     * Not a view but a NoDataBinding built by NoDataBinding.bind on the view found at
     * R.id.nodataView. This class keeps no direct reference to that found view; only the binding
     * made from it is stored.
     */
    @NonNull
    public final NoDataBinding noDataBinding;
    @NonNull
    public final TextView numOfTestTv;
    @NonNull
    public final TextView pageTitleTv;
    /**
     * Holds whichever ConstraintLayout carries R.id.parent, found by id like every other field. It
     * is not the getRoot value unless the root itself carries that id, since findViewById also
     * checks the view it is called on.
     */
    @NonNull
    public final ConstraintLayout parent;
    @NonNull
    public final ConstraintLayout parentCourseAnalysisBlock;
    @NonNull
    public final ConstraintLayout parentDocAndVideoBlock;
    @NonNull
    public final ConstraintLayout parentLearningAnalysis;
    @NonNull
    public final ConstraintLayout parentNewTestAttempted;
    @NonNull
    public final ConstraintLayout parentPercentile;
    /**
     * A ProgressBar found by R.id.pbLoading. Like every field it must be present in the layout
     * even if it is usually hidden, or bind throws.
     */
    @NonNull
    public final ProgressBar pbLoading;
    @NonNull
    public final TextView perOverDescTv;
    @NonNull
    public final TextView perOverTv;
    /**
     * An MPAndroidChart LineChart found by R.id.percentageChart. Because the cast is to LineChart,
     * swapping the layout element for a different chart class breaks bind.
     */
    @NonNull
    public final LineChart percentageChart;
    /**
     * An MPAndroidChart PieChart found by R.id.pieChart. It is the third chart type in this
     * layout, after the BarChart and LineChart fields.
     */
    @NonNull
    public final PieChart pieChart;
    @NonNull
    public final ConstraintLayout rankAnalysisParent;
    /**
     * Filled from R.id.rankAnalysisParentview, whose last letter's case differs from this field.
     * It is a plain View with no cast.
     */
    @NonNull
    public final View rankAnalysisParentView;
    @NonNull
    public final TextView rankDescNumTv;
    @NonNull
    public final TextView rankDescTv;
    /**
     * Held in bind by the local textView32, right after rankDescTv (textView31). The two fields
     * share a type, so exchanging those locals in the constructor call would still compile.
     */
    @NonNull
    public final TextView rankDescTv2;
    @NonNull
    public final TextView rankPercDescTv;
    @NonNull
    public final ImageView rankPercImg;
    @NonNull
    public final TextView rankTitleTv;
    @NonNull
    public final ImageView rankVertImg;
    /**
     * Filled from R.id.readDocAndVIdeoCountTv, whose casing differs from this field name.
     */
    @NonNull
    public final TextView readDocAndVideoCountTv;
    /**
     * Declared and cast as LinearLayout even though the name begins with rl like the
     * RelativeLayout fields below it. Turning the layout element into a RelativeLayout would make
     * the cast in bind throw a ClassCastException.
     */
    @NonNull
    public final LinearLayout rlAllTimeFilter;
    /**
     * A RelativeLayout; it and rlTheGood are the only RelativeLayout lookups in bind, held there
     * by the locals relativeLayout and relativeLayout2.
     */
    @NonNull
    public final RelativeLayout rlTheBad;
    @NonNull
    public final RelativeLayout rlTheGood;
    /**
     * The first of four RecyclerView lookups. The locals recyclerView through recyclerView4 go to
     * rvBadInsights, rvGoodInsights, rvWeakTopicsNew and tabAnaylContent, in that order.
     */
    @NonNull
    public final RecyclerView rvBadInsights;
    @NonNull
    public final RecyclerView rvGoodInsights;
    @NonNull
    public final RecyclerView rvWeakTopicsNew;
    /**
     * An AnalysisShimmerBinding built from the view at R.id.shimmerVIew, whose casing differs from
     * this field. The found view itself is not stored here.
     */
    @NonNull
    public final AnalysisShimmerBinding shimmerView;
    /**
     * A ShimmerQuotesBinding, a different binding class from shimmerView despite the similar name,
     * built from the view at R.id.shimmerVIew2. It is carried in bind by the local bind2.
     */
    @NonNull
    public final ShimmerQuotesBinding shimmerView2;
    /**
     * The fourth RecyclerView, held by the local recyclerView4 and found at R.id.tabAnaylContent.
     * The layout id and this field share the same spelling.
     */
    @NonNull
    public final RecyclerView tabAnaylContent;
    @NonNull
    public final TextView targetDescTv;
    @NonNull
    public final ImageView targetImg;
    @NonNull
    public final TextView targetText;
    /**
     * Filled from R.id.testAttemotedIcon, which differs from the field name. It is cast to
     * ImageView.
     */
    @NonNull
    public final ImageView testAttemptedIcon;
    /**
     * Filled from R.id.testAtttemtedNew, which differs from the field name. It is cast to
     * TextView.
     */
    @NonNull
    public final TextView testAttemptedNew;
    @NonNull
    public final TextView testDesc;
    /**
     * Filled from R.id.testLearnngTimeTv, which differs from the field name.
     */
    @NonNull
    public final TextView testLearningTimeTv;
    /**
     * Filled from R.id.testQyestAnaHTv, which differs from the field name.
     */
    @NonNull
    public final TextView testQuestAnaHTv;
    @NonNull
    public final TextView testTotalNew;
    /**
     * Bound from R.id.textView13 through the local textView43. The local textView13 in bind is
     * avgTimeSubHeadTv instead.
     */
    @NonNull
    public final TextView textView13;
    /**
     * Bound from R.id.textView15 through the local textView44. The local textView15 is
     * correcIncorrecTv instead.
     */
    @NonNull
    public final TextView textView15;
    /**
     * Bound from R.id.textView17 through the local textView45. The local textView17 is
     * docStatusDesc instead.
     */
    @NonNull
    public final TextView textView17;
    /**
     * Bound from R.id.textView19 through the local textView46. The local textView19 is
     * filterTitleTv instead.
     */
    @NonNull
    public final TextView textView19;
    @NonNull
    public final ConstraintLayout timeAnaParent;
    /**
     * Filled from R.id.timeAnaParentSeprator, which differs from the field name. It is a plain
     * View with no cast.
     */
    @NonNull
    public final View timeAnaParentSeparator;
    @NonNull
    public final TextView timeAnaTitle;
    @NonNull
    public final TextView timeDecAnalysisTv;
    @NonNull
    public final TextView titleLearningTimeSubHeadTv;
    /**
     * A ToolbarBinding built by ToolbarBinding.bind on the view found at R.id.toolbar. As with the
     * other nested bindings, the found view itself is not kept in a field of this class.
     */
    @NonNull
    public final ToolbarBinding toolbar;
    /**
     * The field and R.id.totalDOcANdVIdeoCountTv share this exact mixed casing, so a search must
     * use it as written.
     */
    @NonNull
    public final TextView totalDOcANdVIdeoCountTv;
    @NonNull
    public final TextView totalLearnTimeHeadTV;
    @NonNull
    public final TextView totalTestAtteptDescTv;
    @NonNull
    public final TextView totalTestTimeTv;
    @NonNull
    public final TextView tvAccuracyChart;
    @NonNull
    public final TextView tvAccuracyChartDesc;
    @NonNull
    public final TextView tvName;
    @NonNull
    public final TextView tvName2;
    @NonNull
    public final TextView tvReportHeader;
    @NonNull
    public final TextView tvViewMoreWeak;
    @NonNull
    public final TextView videoWatchedDescTV;
    /**
     * A plain View from R.id.view0, carried in bind by the local viewById11. view4, view5, view6
     * and view9 follow with viewById12 through viewById15.
     */
    @NonNull
    public final View view0;
    @NonNull
    public final View view4;
    @NonNull
    public final View view5;
    @NonNull
    public final View view6;
    @NonNull
    public final View view9;
    /**
     * A plain View carried by the local viewById16. viewTestSeparator2 and viewTop take viewById17
     * and viewById18.
     */
    @NonNull
    public final View viewTestSeparator;
    @NonNull
    public final View viewTestSeparator2;
    @NonNull
    public final View viewTop;
    /**
     * Filled from R.id.weakTestParent, the last id bind checks. Only after this lookup succeeds is
     * the constructor called.
     */
    @NonNull
    public final ConstraintLayout weakTestParent;
    /**
     * The view passed to bind, cast to ConstraintLayout. Unlike every other field, it is not
     * looked up by id, so it needs no id of its own. It is private and reachable only through
     * getRoot.
     */
    @NonNull
    private final ConstraintLayout rootLayout;
    
    /**
     * Private, so the only way to get an instance is bind, which passes arguments strictly by
     * position. Parameter order must match the argument order in bind's return statement exactly.
     * Many neighbouring parameters share a type, so a mismatch can compile cleanly and still put
     * one view in another's field.
     */
    private AnalysisLayoutNewBinding(@NonNull final ConstraintLayout rootLayout, @NonNull final ConstraintLayout accAnalysisParent, @NonNull final View accAnalysisParentViewSeparator, @NonNull final TextView accDescTv, @NonNull final ImageView accIncorrOrCorImg, @NonNull final TextView accTitleTvSubHeadTv, @NonNull final TextView accuNumTitleHeadTv, @NonNull final BarChart accuracyChart, @NonNull final TextView acpAlltime, @NonNull final LinearLayout allAnalysis, @NonNull final LinearLayout analysisTabs, @NonNull final AppBarLayout appBarLayout, @NonNull final TextView attempPercSubHeadTv, @NonNull final ConstraintLayout attemptAnaParent, @NonNull final View attemptAnaParentSeparator, @NonNull final TextView attemptAnaTitle, @NonNull final TextView attemptAnaTitleDec, @NonNull final TextView attemptPercTv, @NonNull final TextView attemptTestNumTv, @NonNull final TextView atteptPercDesc, @NonNull final TextView avgRankPercentileTv, @NonNull final TextView avgTimePerQTv, @NonNull final TextView avgTimeSubHeadTv, @NonNull final TextView avgrankNumTextV, @NonNull final CoordinatorLayout coordinatorLayout, @NonNull final TextView correcIncorrecTv, @NonNull final TextView correcIncorrecValueTV, @NonNull final ConstraintLayout cvAccuracyChart, @NonNull final ConstraintLayout cvAccuracyChartParent, @NonNull final ConstraintLayout cvInsights, @NonNull final ConstraintLayout cvPercentageChart, @NonNull final ConstraintLayout cvPercentageChartParent, @NonNull final ConstraintLayout cvPieChart, @NonNull final ConstraintLayout cvPieChartParent, @NonNull final ImageView dcAndVideoIcon, @NonNull final TextView docStatusDesc, @NonNull final TextView docsAndVideosTime, @NonNull final LinearLayout filterCourse, @NonNull final TextView filterTitleTv, @NonNull final View graphSeparator, @NonNull final Guideline guideline3, @NonNull final TextView headerLearnAnalysis, @NonNull final HorizontalScrollView horizontalFilterParent, @NonNull final ImageView imageView2, @NonNull final ImageView imageView3, @NonNull final ImageView imageView4, @NonNull final ImageView imageView6, @NonNull final ImageView imageView7, @NonNull final ImageView imageView9, @NonNull final TextView improveWeakNessTitTv, @NonNull final ImageView insightIv, @NonNull final ConstraintLayout learningTimeCardParent, @NonNull final View learningTimeCardParentViewSeparator, @NonNull final LinearLayout llMainContent, @NonNull final NestedScrollView mScroll, @NonNull final TextView materialTextView, @NonNull final TextView materialTextView2, @NonNull final TextView noOfDocViewedTv, @NonNull final TextView noOfVideoWatchedTv, @NonNull final NoDataBinding noDataBinding, @NonNull final TextView numOfTestTv, @NonNull final TextView pageTitleTv, @NonNull final ConstraintLayout parent, @NonNull final ConstraintLayout parentCourseAnalysisBlock, @NonNull final ConstraintLayout parentDocAndVideoBlock, @NonNull final ConstraintLayout parentLearningAnalysis, @NonNull final ConstraintLayout parentNewTestAttempted, @NonNull final ConstraintLayout parentPercentile, @NonNull final ProgressBar pbLoading, @NonNull final TextView perOverDescTv, @NonNull final TextView perOverTv, @NonNull final LineChart percentageChart, @NonNull final PieChart pieChart, @NonNull final ConstraintLayout rankAnalysisParent, @NonNull final View rankAnalysisParentView, @NonNull final TextView rankDescNumTv, @NonNull final TextView rankDescTv, @NonNull final TextView rankDescTv2, @NonNull final TextView rankPercDescTv, @NonNull final ImageView rankPercImg, @NonNull final TextView rankTitleTv, @NonNull final ImageView rankVertImg, @NonNull final TextView readDocAndVideoCountTv, @NonNull final LinearLayout rlAllTimeFilter, @NonNull final RelativeLayout rlTheBad, @NonNull final RelativeLayout rlTheGood, @NonNull final RecyclerView rvBadInsights, @NonNull final RecyclerView rvGoodInsights, @NonNull final RecyclerView rvWeakTopicsNew, @NonNull final AnalysisShimmerBinding shimmerView, @NonNull final ShimmerQuotesBinding shimmerView2, @NonNull final RecyclerView tabAnaylContent, @NonNull final TextView targetDescTv, @NonNull final ImageView targetImg, @NonNull final TextView targetText, @NonNull final ImageView testAttemptedIcon, @NonNull final TextView testAttemptedNew, @NonNull final TextView testDesc, @NonNull final TextView testLearningTimeTv, @NonNull final TextView testQuestAnaHTv, @NonNull final TextView testTotalNew, @NonNull final TextView textView13, @NonNull final TextView textView15, @NonNull final TextView textView17, @NonNull final TextView textView19, @NonNull final ConstraintLayout timeAnaParent, @NonNull final View timeAnaParentSeparator, @NonNull final TextView timeAnaTitle, @NonNull final TextView timeDecAnalysisTv, @NonNull final TextView titleLearningTimeSubHeadTv, @NonNull final ToolbarBinding toolbar, @NonNull final TextView totalDOcANdVIdeoCountTv, @NonNull final TextView totalLearnTimeHeadTV, @NonNull final TextView totalTestAtteptDescTv, @NonNull final TextView totalTestTimeTv, @NonNull final TextView tvAccuracyChart, @NonNull final TextView tvAccuracyChartDesc, @NonNull final TextView tvName, @NonNull final TextView tvName2, @NonNull final TextView tvReportHeader, @NonNull final TextView tvViewMoreWeak, @NonNull final TextView videoWatchedDescTV, @NonNull final View view0, @NonNull final View view4, @NonNull final View view5, @NonNull final View view6, @NonNull final View view9, @NonNull final View viewTestSeparator, @NonNull final View viewTestSeparator2, @NonNull final View viewTop, @NonNull final ConstraintLayout weakTestParent) {
        // The root comes first; it is the same object bind received, not a descendant found by id.
        this.rootLayout = rootLayout;
        // Because every field is final, Java requires each to be assigned exactly once in this
        // constructor. Adding a field therefore means adding a parameter, a line here and an
        // argument in bind.
        this.accAnalysisParent = accAnalysisParent;
        this.accAnalysisParentViewSeparator = accAnalysisParentViewSeparator;
        this.accDescTv = accDescTv;
        this.accIncorrOrCorImg = accIncorrOrCorImg;
        this.accTitleTvSubHeadTv = accTitleTvSubHeadTv;
        this.accuNumTitleHeadTv = accuNumTitleHeadTv;
        this.accuracyChart = accuracyChart;
        this.acpAlltime = acpAlltime;
        this.allAnalysis = allAnalysis;
        this.analysisTabs = analysisTabs;
        this.appBarLayout = appBarLayout;
        this.attempPercSubHeadTv = attempPercSubHeadTv;
        this.attemptAnaParent = attemptAnaParent;
        this.attemptAnaParentSeparator = attemptAnaParentSeparator;
        this.attemptAnaTitle = attemptAnaTitle;
        this.attemptAnaTitleDec = attemptAnaTitleDec;
        this.attemptPercTv = attemptPercTv;
        this.attemptTestNumTv = attemptTestNumTv;
        this.atteptPercDesc = atteptPercDesc;
        this.avgRankPercentileTv = avgRankPercentileTv;
        this.avgTimePerQTv = avgTimePerQTv;
        this.avgTimeSubHeadTv = avgTimeSubHeadTv;
        this.avgrankNumTextV = avgrankNumTextV;
        this.coordinatorLayout = coordinatorLayout;
        this.correcIncorrecTv = correcIncorrecTv;
        this.correcIncorrecValueTV = correcIncorrecValueTV;
        this.cvAccuracyChart = cvAccuracyChart;
        this.cvAccuracyChartParent = cvAccuracyChartParent;
        this.cvInsights = cvInsights;
        this.cvPercentageChart = cvPercentageChart;
        this.cvPercentageChartParent = cvPercentageChartParent;
        this.cvPieChart = cvPieChart;
        this.cvPieChartParent = cvPieChartParent;
        this.dcAndVideoIcon = dcAndVideoIcon;
        this.docStatusDesc = docStatusDesc;
        this.docsAndVideosTime = docsAndVideosTime;
        this.filterCourse = filterCourse;
        this.filterTitleTv = filterTitleTv;
        this.graphSeparator = graphSeparator;
        this.guideline3 = guideline3;
        this.headerLearnAnalysis = headerLearnAnalysis;
        this.horizontalFilterParent = horizontalFilterParent;
        this.imageView2 = imageView2;
        this.imageView3 = imageView3;
        this.imageView4 = imageView4;
        this.imageView6 = imageView6;
        this.imageView7 = imageView7;
        this.imageView9 = imageView9;
        this.improveWeakNessTitTv = improveWeakNessTitTv;
        this.insightIv = insightIv;
        this.learningTimeCardParent = learningTimeCardParent;
        this.learningTimeCardParentViewSeparator = learningTimeCardParentViewSeparator;
        this.llMainContent = llMainContent;
        this.mScroll = mScroll;
        this.materialTextView = materialTextView;
        this.materialTextView2 = materialTextView2;
        this.noOfDocViewedTv = noOfDocViewedTv;
        this.noOfVideoWatchedTv = noOfVideoWatchedTv;
        // Stores the nested binding produced by NoDataBinding.bind, not the view found at
        // R.id.nodataView.
        this.noDataBinding = noDataBinding;
        this.numOfTestTv = numOfTestTv;
        this.pageTitleTv = pageTitleTv;
        this.parent = parent;
        this.parentCourseAnalysisBlock = parentCourseAnalysisBlock;
        this.parentDocAndVideoBlock = parentDocAndVideoBlock;
        this.parentLearningAnalysis = parentLearningAnalysis;
        this.parentNewTestAttempted = parentNewTestAttempted;
        this.parentPercentile = parentPercentile;
        this.pbLoading = pbLoading;
        this.perOverDescTv = perOverDescTv;
        this.perOverTv = perOverTv;
        this.percentageChart = percentageChart;
        this.pieChart = pieChart;
        this.rankAnalysisParent = rankAnalysisParent;
        this.rankAnalysisParentView = rankAnalysisParentView;
        this.rankDescNumTv = rankDescNumTv;
        this.rankDescTv = rankDescTv;
        this.rankDescTv2 = rankDescTv2;
        this.rankPercDescTv = rankPercDescTv;
        this.rankPercImg = rankPercImg;
        this.rankTitleTv = rankTitleTv;
        this.rankVertImg = rankVertImg;
        this.readDocAndVideoCountTv = readDocAndVideoCountTv;
        this.rlAllTimeFilter = rlAllTimeFilter;
        this.rlTheBad = rlTheBad;
        this.rlTheGood = rlTheGood;
        this.rvBadInsights = rvBadInsights;
        this.rvGoodInsights = rvGoodInsights;
        this.rvWeakTopicsNew = rvWeakTopicsNew;
        // Both shimmer fields receive bindings, not views. shimmerView and shimmerView2 hold
        // different binding classes, so they are not interchangeable.
        this.shimmerView = shimmerView;
        this.shimmerView2 = shimmerView2;
        this.tabAnaylContent = tabAnaylContent;
        this.targetDescTv = targetDescTv;
        this.targetImg = targetImg;
        this.targetText = targetText;
        this.testAttemptedIcon = testAttemptedIcon;
        this.testAttemptedNew = testAttemptedNew;
        this.testDesc = testDesc;
        this.testLearningTimeTv = testLearningTimeTv;
        this.testQuestAnaHTv = testQuestAnaHTv;
        this.testTotalNew = testTotalNew;
        this.textView13 = textView13;
        this.textView15 = textView15;
        this.textView17 = textView17;
        this.textView19 = textView19;
        this.timeAnaParent = timeAnaParent;
        this.timeAnaParentSeparator = timeAnaParentSeparator;
        this.timeAnaTitle = timeAnaTitle;
        this.timeDecAnalysisTv = timeDecAnalysisTv;
        this.titleLearningTimeSubHeadTv = titleLearningTimeSubHeadTv;
        // toolbar also receives a binding object rather than the view found at R.id.toolbar.
        this.toolbar = toolbar;
        this.totalDOcANdVIdeoCountTv = totalDOcANdVIdeoCountTv;
        this.totalLearnTimeHeadTV = totalLearnTimeHeadTV;
        this.totalTestAtteptDescTv = totalTestAtteptDescTv;
        this.totalTestTimeTv = totalTestTimeTv;
        this.tvAccuracyChart = tvAccuracyChart;
        this.tvAccuracyChartDesc = tvAccuracyChartDesc;
        this.tvName = tvName;
        this.tvName2 = tvName2;
        this.tvReportHeader = tvReportHeader;
        this.tvViewMoreWeak = tvViewMoreWeak;
        this.videoWatchedDescTV = videoWatchedDescTV;
        this.view0 = view0;
        this.view4 = view4;
        this.view5 = view5;
        this.view6 = view6;
        this.view9 = view9;
        this.viewTestSeparator = viewTestSeparator;
        this.viewTestSeparator2 = viewTestSeparator2;
        this.viewTop = viewTop;
        // Last assignment, matching the last parameter and the last id bind checks.
        this.weakTestParent = weakTestParent;
    }
    
    /**
     * Builds an instance from a view tree that is already inflated, such as the one inflate
     * produces. The view itself must be a ConstraintLayout, because it is cast to one and kept as
     * the root. Every other required view is found among that view and its descendants with
     * findViewById. Each lookup is nested inside the success of the one before, and the
     * constructor runs only in the innermost block. A caller therefore either gets an instance
     * with every reference non-null or gets an exception.
     */
    @NonNull
    public static AnalysisLayoutNewBinding bind(@NonNull final View view) {
        // id always holds the view being looked up, so the error below names the missing one
        int id = R.id.accAnalysisParent;
        // The cast runs before the null test. A null result casts without error, but a view of
        // another class with this id throws a ClassCastException here, which the missing-view
        // message below does not cover.
        ConstraintLayout constraintLayout = (ConstraintLayout)view.findViewById(id);
        // No if in this chain has an else. A null at any depth falls out through all enclosing
        // blocks to the throw at the end, and id still names the lookup that failed.
        if (constraintLayout != null) {
            // The id name differs from the field it feeds, accAnalysisParentViewSeparator.
            // Renaming the id in the layout requires changing this reference, while the field name
            // is independent of it.
            id = R.id.accAnalysisParentViewSpearator;
            // A lookup with no cast, so any widget type carrying this id passes; only absence
            // stops bind here.
            final View viewById = view.findViewById(id);
            if (viewById != null) {
                id = R.id.accDescTv;
                final TextView textView = (TextView)view.findViewById(id);
                if (textView != null) {
                    id = R.id.accIncorrOrCorImg;
                    final ImageView imageView = (ImageView)view.findViewById(id);
                    if (imageView != null) {
                        id = R.id.accTitleTvSubHeadTv;
                        final TextView textView2 = (TextView)view.findViewById(id);
                        if (textView2 != null) {
                            id = R.id.accuNumTitleHeadTv;
                            final TextView textView3 = (TextView)view.findViewById(id);
                            if (textView3 != null) {
                                id = R.id.accuracyChart;
                                // Casts to the MPAndroidChart BarChart. A different chart class
                                // with this id throws a ClassCastException before the null check.
                                final BarChart barChart = (BarChart)view.findViewById(id);
                                if (barChart != null) {
                                    id = R.id.acpAlltime;
                                    final TextView textView4 = (TextView)view.findViewById(id);
                                    if (textView4 != null) {
                                        id = R.id.allAnalysis;
                                        final LinearLayout linearLayout = (LinearLayout)view.findViewById(id);
                                        if (linearLayout != null) {
                                            // The only id here written with an underscore. It ends
                                            // up in the field analysisTabs through the local
                                            // linearLayout2.
                                            id = R.id.analysis_tabs;
                                            final LinearLayout linearLayout2 = (LinearLayout)view.findViewById(id);
                                            if (linearLayout2 != null) {
                                                id = R.id.appBarLayout;
                                                // An AppBarLayout lookup. If the layout element were
                                                // some other ViewGroup with this id, the cast would
                                                // throw a ClassCastException rather than reach the
                                                // missing-view message.
                                                final AppBarLayout appBarLayout = (AppBarLayout)view.findViewById(id);
                                                if (appBarLayout != null) {
                                                    id = R.id.attempPercSubHeadTv;
                                                    final TextView textView5 = (TextView)view.findViewById(id);
                                                    if (textView5 != null) {
                                                        id = R.id.attemptAnaParent;
                                                        final ConstraintLayout constraintLayout2 = (ConstraintLayout)view.findViewById(id);
                                                        if (constraintLayout2 != null) {
                                                            // R.id.attemptAnaParentSepr feeds
                                                            // attemptAnaParentSeparator through the local
                                                            // viewById2. Only presence is checked, since there
                                                            // is no cast.
                                                            id = R.id.attemptAnaParentSepr;
                                                            final View viewById2 = view.findViewById(id);
                                                            if (viewById2 != null) {
                                                                id = R.id.attemptAnaTitle;
                                                                final TextView textView6 = (TextView)view.findViewById(id);
                                                                if (textView6 != null) {
                                                                    id = R.id.attemptAnaTitleDec;
                                                                    final TextView textView7 = (TextView)view.findViewById(id);
                                                                    if (textView7 != null) {
                                                                        id = R.id.attemptPercTv;
                                                                        final TextView textView8 = (TextView)view.findViewById(id);
                                                                        if (textView8 != null) {
                                                                            id = R.id.attemptTestNumTv;
                                                                            final TextView textView9 = (TextView)view.findViewById(id);
                                                                            if (textView9 != null) {
                                                                                id = R.id.atteptPercDesc;
                                                                                final TextView textView10 = (TextView)view.findViewById(id);
                                                                                if (textView10 != null) {
                                                                                    id = R.id.avgRankPercentileTv;
                                                                                    final TextView textView11 = (TextView)view.findViewById(id);
                                                                                    if (textView11 != null) {
                                                                                        id = R.id.avgTimePerQTv;
                                                                                        final TextView textView12 = (TextView)view.findViewById(id);
                                                                                        if (textView12 != null) {
                                                                                            id = R.id.avgTimeSubHeadTv;
                                                                                            // This local is named textView13, but it holds
                                                                                            // avgTimeSubHeadTv. The field textView13 is filled
                                                                                            // much later from textView43.
                                                                                            final TextView textView13 = (TextView)view.findViewById(id);
                                                                                            if (textView13 != null) {
                                                                                                id = R.id.avgrankNumTextV;
                                                                                                final TextView textView14 = (TextView)view.findViewById(id);
                                                                                                if (textView14 != null) {
                                                                                                    id = R.id.coordinatorLayout;
                                                                                                    // The root is cast to ConstraintLayout and this view
                                                                                                    // to CoordinatorLayout, so for bind to succeed this
                                                                                                    // must be a separate view somewhere below the root.
                                                                                                    final CoordinatorLayout coordinatorLayout = (CoordinatorLayout)view.findViewById(id);
                                                                                                    if (coordinatorLayout != null) {
                                                                                                        id = R.id.correcIncorrecTv;
                                                                                                        // The local textView15 carries correcIncorrecTv; the
                                                                                                        // field textView15 is filled from textView44.
                                                                                                        final TextView textView15 = (TextView)view.findViewById(id);
                                                                                                        if (textView15 != null) {
                                                                                                            id = R.id.correcIncorrecValueTV;
                                                                                                            final TextView textView16 = (TextView)view.findViewById(id);
                                                                                                            if (textView16 != null) {
                                                                                                                // Starts a run of seven ConstraintLayout lookups.
                                                                                                                // The locals constraintLayout3 through
                                                                                                                // constraintLayout9 correspond, in order, to
                                                                                                                // cvAccuracyChart through cvPieChartParent.
                                                                                                                id = R.id.cvAccuracyChart;
                                                                                                                final ConstraintLayout constraintLayout3 = (ConstraintLayout)view.findViewById(id);
                                                                                                                if (constraintLayout3 != null) {
                                                                                                                    id = R.id.cvAccuracyChartParent;
                                                                                                                    final ConstraintLayout constraintLayout4 = (ConstraintLayout)view.findViewById(id);
                                                                                                                    if (constraintLayout4 != null) {
                                                                                                                        id = R.id.cvInsights;
                                                                                                                        final ConstraintLayout constraintLayout5 = (ConstraintLayout)view.findViewById(id);
                                                                                                                        if (constraintLayout5 != null) {
                                                                                                                            id = R.id.cvPercentageChart;
                                                                                                                            final ConstraintLayout constraintLayout6 = (ConstraintLayout)view.findViewById(id);
                                                                                                                            if (constraintLayout6 != null) {
                                                                                                                                id = R.id.cvPercentageChartParent;
                                                                                                                                final ConstraintLayout constraintLayout7 = (ConstraintLayout)view.findViewById(id);
                                                                                                                                if (constraintLayout7 != null) {
                                                                                                                                    id = R.id.cvPieChart;
                                                                                                                                    final ConstraintLayout constraintLayout8 = (ConstraintLayout)view.findViewById(id);
                                                                                                                                    if (constraintLayout8 != null) {
                                                                                                                                        id = R.id.cvPieChartParent;
                                                                                                                                        final ConstraintLayout constraintLayout9 = (ConstraintLayout)view.findViewById(id);
                                                                                                                                        if (constraintLayout9 != null) {
                                                                                                                                            id = R.id.dcAndVideoIcon;
                                                                                                                                            // The local imageView2 holds dcAndVideoIcon, not the
                                                                                                                                            // field imageView2, which comes from the local
                                                                                                                                            // imageView3 a few lookups later.
                                                                                                                                            final ImageView imageView2 = (ImageView)view.findViewById(id);
                                                                                                                                            if (imageView2 != null) {
                                                                                                                                                id = R.id.docStatusDesc;
                                                                                                                                                // The local textView17 holds docStatusDesc; the
                                                                                                                                                // field textView17 is filled from textView45.
                                                                                                                                                final TextView textView17 = (TextView)view.findViewById(id);
                                                                                                                                                if (textView17 != null) {
                                                                                                                                                    // R.id.docsANdVideosTime feeds the field
                                                                                                                                                    // docsAndVideosTime; the two names differ only in
                                                                                                                                                    // case.
                                                                                                                                                    id = R.id.docsANdVideosTime;
                                                                                                                                                    final TextView textView18 = (TextView)view.findViewById(id);
                                                                                                                                                    if (textView18 != null) {
                                                                                                                                                        id = R.id.filterCourse;
                                                                                                                                                        final LinearLayout linearLayout3 = (LinearLayout)view.findViewById(id);
                                                                                                                                                        if (linearLayout3 != null) {
                                                                                                                                                            id = R.id.filterTitleTv;
                                                                                                                                                            // The local textView19 holds filterTitleTv; the
                                                                                                                                                            // field textView19 is filled from textView46.
                                                                                                                                                            final TextView textView19 = (TextView)view.findViewById(id);
                                                                                                                                                            if (textView19 != null) {
                                                                                                                                                                id = R.id.graphSeprator;
                                                                                                                                                                // R.id.graphSeprator feeds graphSeparator. This is
                                                                                                                                                                // the third uncast View lookup, so it lands in
                                                                                                                                                                // viewById3.
                                                                                                                                                                final View viewById3 = view.findViewById(id);
                                                                                                                                                                if (viewById3 != null) {
                                                                                                                                                                    id = R.id.guideline3;
                                                                                                                                                                    // A Guideline must be present for bind to finish,
                                                                                                                                                                    // even though it is a constraint helper rather than
                                                                                                                                                                    // content.
                                                                                                                                                                    final Guideline guideline = (Guideline)view.findViewById(id);
                                                                                                                                                                    if (guideline != null) {
                                                                                                                                                                        id = R.id.headerLearnAnalysis;
                                                                                                                                                                        final TextView textView20 = (TextView)view.findViewById(id);
                                                                                                                                                                        if (textView20 != null) {
                                                                                                                                                                            id = R.id.horizotalFIlterParent;
                                                                                                                                                                            // R.id.horizotalFIlterParent feeds
                                                                                                                                                                            // horizontalFilterParent and is cast to
                                                                                                                                                                            // HorizontalScrollView.
                                                                                                                                                                            final HorizontalScrollView horizontalScrollView = (HorizontalScrollView)view.findViewById(id);
                                                                                                                                                                            if (horizontalScrollView != null) {
                                                                                                                                                                                id = R.id.imageView2;
                                                                                                                                                                                // Local imageView3 holds the view with
                                                                                                                                                                                // R.id.imageView2 and goes into the field
                                                                                                                                                                                // imageView2. Keep this offset in mind when editing
                                                                                                                                                                                // the constructor call.
                                                                                                                                                                                final ImageView imageView3 = (ImageView)view.findViewById(id);
                                                                                                                                                                                if (imageView3 != null) {
                                                                                                                                                                                    id = R.id.imageView3;
                                                                                                                                                                                    final ImageView imageView4 = (ImageView)view.findViewById(id);
                                                                                                                                                                                    if (imageView4 != null) {
                                                                                                                                                                                        id = R.id.imageView4;
                                                                                                                                                                                        final ImageView imageView5 = (ImageView)view.findViewById(id);
                                                                                                                                                                                        if (imageView5 != null) {
                                                                                                                                                                                            id = R.id.imageView6;
                                                                                                                                                                                            final ImageView imageView6 = (ImageView)view.findViewById(id);
                                                                                                                                                                                            if (imageView6 != null) {
                                                                                                                                                                                                id = R.id.imageView7;
                                                                                                                                                                                                final ImageView imageView7 = (ImageView)view.findViewById(id);
                                                                                                                                                                                                if (imageView7 != null) {
                                                                                                                                                                                                    id = R.id.imageView9;
                                                                                                                                                                                                    // Local imageView8 holds R.id.imageView9 and goes
                                                                                                                                                                                                    // into the field imageView9. The local imageView9 on
                                                                                                                                                                                                    // the next lookup belongs to insightIv.
                                                                                                                                                                                                    final ImageView imageView8 = (ImageView)view.findViewById(id);
                                                                                                                                                                                                    if (imageView8 != null) {
                                                                                                                                                                                                        id = R.id.improveWeakNessTitTv;
                                                                                                                                                                                                        final TextView textView21 = (TextView)view.findViewById(id);
                                                                                                                                                                                                        if (textView21 != null) {
                                                                                                                                                                                                            id = R.id.insightIv;
                                                                                                                                                                                                            // Local imageView9 carries insightIv into the
                                                                                                                                                                                                            // constructor, in the position right after
                                                                                                                                                                                                            // improveWeakNessTitTv.
                                                                                                                                                                                                            final ImageView imageView9 = (ImageView)view.findViewById(id);
                                                                                                                                                                                                            if (imageView9 != null) {
                                                                                                                                                                                                                id = R.id.learningTimeCardParent;
                                                                                                                                                                                                                final ConstraintLayout constraintLayout10 = (ConstraintLayout)view.findViewById(id);
                                                                                                                                                                                                                if (constraintLayout10 != null) {
                                                                                                                                                                                                                    id = R.id.learningTimeCardParentViewSeprator;
                                                                                                                                                                                                                    // R.id.learningTimeCardParentViewSeprator feeds
                                                                                                                                                                                                                    // learningTimeCardParentViewSeparator through the
                                                                                                                                                                                                                    // local viewById4.
                                                                                                                                                                                                                    final View viewById4 = view.findViewById(id);
                                                                                                                                                                                                                    if (viewById4 != null) {
                                                                                                                                                                                                                        id = R.id.llMainCOntent;
                                                                                                                                                                                                                        // R.id.llMainCOntent feeds llMainContent through the
                                                                                                                                                                                                                        // local linearLayout4.
                                                                                                                                                                                                                        final LinearLayout linearLayout4 = (LinearLayout)view.findViewById(id);
                                                                                                                                                                                                                        if (linearLayout4 != null) {
                                                                                                                                                                                                                            id = R.id.mScroll;
                                                                                                                                                                                                                            // A NestedScrollView lookup. The cast fixes the
                                                                                                                                                                                                                            // element class the layout must use for
                                                                                                                                                                                                                            // R.id.mScroll.
                                                                                                                                                                                                                            final NestedScrollView nestedScrollView = (NestedScrollView)view.findViewById(id);
                                                                                                                                                                                                                            if (nestedScrollView != null) {
                                                                                                                                                                                                                                id = R.id.materialTextView;
                                                                                                                                                                                                                                // This lookup and the next both cast to TextView, so
                                                                                                                                                                                                                                // any TextView subclass in the layout satisfies
                                                                                                                                                                                                                                // them.
                                                                                                                                                                                                                                final TextView textView22 = (TextView)view.findViewById(id);
                                                                                                                                                                                                                                if (textView22 != null) {
                                                                                                                                                                                                                                    id = R.id.materialTextView2;
                                                                                                                                                                                                                                    final TextView textView23 = (TextView)view.findViewById(id);
                                                                                                                                                                                                                                    if (textView23 != null) {
                                                                                                                                                                                                                                        id = R.id.noOfDocViewedTv;
                                                                                                                                                                                                                                        final TextView textView24 = (TextView)view.findViewById(id);
                                                                                                                                                                                                                                        if (textView24 != null) {
                                                                                                                                                                                                                                            id = R.id.noOfVideoWatchedTv;
                                                                                                                                                                                                                                            final TextView textView25 = (TextView)view.findViewById(id);
                                                                                                                                                                                                                                            if (textView25 != null) {
                                                                                                                                                                                                                                                id = R.id.nodataView;
                                                                                                                                                                                                                                                // The view at R.id.nodataView is found like the
                                                                                                                                                                                                                                                // others. From here on it is used only as the
                                                                                                                                                                                                                                                // argument to NoDataBinding.bind, and it is never
                                                                                                                                                                                                                                                // passed to the constructor.
                                                                                                                                                                                                                                                final View viewById5 = view.findViewById(id);
                                                                                                                                                                                                                                                if (viewById5 != null) {
                                                                                                                                                                                                                                                    // Runs as soon as the view is found, before
                                                                                                                                                                                                                                                    // numOfTestTv is looked up. The result, in a local
                                                                                                                                                                                                                                                    // named bind, becomes noDataBinding; this method
                                                                                                                                                                                                                                                    // passes it along without inspecting it.
                                                                                                                                                                                                                                                    final NoDataBinding bind = NoDataBinding.bind(viewById5);
                                                                                                                                                                                                                                                    id = R.id.numOfTestTv;
                                                                                                                                                                                                                                                    final TextView textView26 = (TextView)view.findViewById(id);
                                                                                                                                                                                                                                                    if (textView26 != null) {
                                                                                                                                                                                                                                                        id = R.id.pageTitleTv;
                                                                                                                                                                                                                                                        final TextView textView27 = (TextView)view.findViewById(id);
                                                                                                                                                                                                                                                        if (textView27 != null) {
                                                                                                                                                                                                                                                            id = R.id.parent;
                                                                                                                                                                                                                                                            // Finds whatever ConstraintLayout has R.id.parent.
                                                                                                                                                                                                                                                            // Because findViewById also checks the view it is
                                                                                                                                                                                                                                                            // called on, this returns the root only if the root
                                                                                                                                                                                                                                                            // carries that id.
                                                                                                                                                                                                                                                            final ConstraintLayout constraintLayout11 = (ConstraintLayout)view.findViewById(id);
                                                                                                                                                                                                                                                            if (constraintLayout11 != null) {
                                                                                                                                                                                                                                                                id = R.id.parentCourseAnalysisBlock;
                                                                                                                                                                                                                                                                final ConstraintLayout constraintLayout12 = (ConstraintLayout)view.findViewById(id);
                                                                                                                                                                                                                                                                if (constraintLayout12 != null) {
                                                                                                                                                                                                                                                                    id = R.id.parentDocAndVideoBlock;
                                                                                                                                                                                                                                                                    final ConstraintLayout constraintLayout13 = (ConstraintLayout)view.findViewById(id);
                                                                                                                                                                                                                                                                    if (constraintLayout13 != null) {
                                                                                                                                                                                                                                                                        id = R.id.parentLearningAnalysis;
                                                                                                                                                                                                                                                                        final ConstraintLayout constraintLayout14 = (ConstraintLayout)view.findViewById(id);
                                                                                                                                                                                                                                                                        if (constraintLayout14 != null) {
                                                                                                                                                                                                                                                                            id = R.id.parentNewTestAttempted;
                                                                                                                                                                                                                                                                            final ConstraintLayout constraintLayout15 = (ConstraintLayout)view.findViewById(id);
                                                                                                                                                                                                                                                                            if (constraintLayout15 != null) {
                                                                                                                                                                                                                                                                                id = R.id.parentPercentile;
                                                                                                                                                                                                                                                                                final ConstraintLayout constraintLayout16 = (ConstraintLayout)view.findViewById(id);
                                                                                                                                                                                                                                                                                if (constraintLayout16 != null) {
                                                                                                                                                                                                                                                                                    id = R.id.pbLoading;
                                                                                                                                                                                                                                                                                    // A ProgressBar lookup. A missing R.id.pbLoading is
                                                                                                                                                                                                                                                                                    // reported only if every earlier id was found, e.g.
                                                                                                                                                                                                                                                                                    // with both pbLoading and pieChart absent the
                                                                                                                                                                                                                                                                                    // message names pbLoading.
                                                                                                                                                                                                                                                                                    final ProgressBar progressBar = (ProgressBar)view.findViewById(id);
                                                                                                                                                                                                                                                                                    if (progressBar != null) {
                                                                                                                                                                                                                                                                                        id = R.id.perOverDescTv;
                                                                                                                                                                                                                                                                                        final TextView textView28 = (TextView)view.findViewById(id);
                                                                                                                                                                                                                                                                                        if (textView28 != null) {
                                                                                                                                                                                                                                                                                            id = R.id.perOverTv;
                                                                                                                                                                                                                                                                                            final TextView textView29 = (TextView)view.findViewById(id);
                                                                                                                                                                                                                                                                                            if (textView29 != null) {
                                                                                                                                                                                                                                                                                                id = R.id.percentageChart;
                                                                                                                                                                                                                                                                                                // Casts to MPAndroidChart LineChart. Each of the
                                                                                                                                                                                                                                                                                                // three chart lookups accepts only its own chart
                                                                                                                                                                                                                                                                                                // class.
                                                                                                                                                                                                                                                                                                final LineChart lineChart = (LineChart)view.findViewById(id);
                                                                                                                                                                                                                                                                                                if (lineChart != null) {
                                                                                                                                                                                                                                                                                                    id = R.id.pieChart;
                                                                                                                                                                                                                                                                                                    // Casts to MPAndroidChart PieChart, which is checked
                                                                                                                                                                                                                                                                                                    // after the LineChart.
                                                                                                                                                                                                                                                                                                    final PieChart pieChart = (PieChart)view.findViewById(id);
                                                                                                                                                                                                                                                                                                    if (pieChart != null) {
                                                                                                                                                                                                                                                                                                        id = R.id.rankAnalysisParent;
                                                                                                                                                                                                                                                                                                        final ConstraintLayout constraintLayout17 = (ConstraintLayout)view.findViewById(id);
                                                                                                                                                                                                                                                                                                        if (constraintLayout17 != null) {
                                                                                                                                                                                                                                                                                                            id = R.id.rankAnalysisParentview;
                                                                                                                                                                                                                                                                                                            // R.id.rankAnalysisParentview feeds
                                                                                                                                                                                                                                                                                                            // rankAnalysisParentView through the local
                                                                                                                                                                                                                                                                                                            // viewById6.
                                                                                                                                                                                                                                                                                                            final View viewById6 = view.findViewById(id);
                                                                                                                                                                                                                                                                                                            if (viewById6 != null) {
                                                                                                                                                                                                                                                                                                                id = R.id.rankDescNumTv;
                                                                                                                                                                                                                                                                                                                final TextView textView30 = (TextView)view.findViewById(id);
                                                                                                                                                                                                                                                                                                                if (textView30 != null) {
                                                                                                                                                                                                                                                                                                                    id = R.id.rankDescTv;
                                                                                                                                                                                                                                                                                                                    final TextView textView31 = (TextView)view.findViewById(id);
                                                                                                                                                                                                                                                                                                                    if (textView31 != null) {
                                                                                                                                                                                                                                                                                                                        id = R.id.rankDescTv2;
                                                                                                                                                                                                                                                                                                                        // The local textView32 carries rankDescTv2, directly
                                                                                                                                                                                                                                                                                                                        // after textView31 for rankDescTv. Exchanging these
                                                                                                                                                                                                                                                                                                                        // two in the constructor call would still compile.
                                                                                                                                                                                                                                                                                                                        final TextView textView32 = (TextView)view.findViewById(id);
                                                                                                                                                                                                                                                                                                                        if (textView32 != null) {
                                                                                                                                                                                                                                                                                                                            id = R.id.rankPercDescTv;
                                                                                                                                                                                                                                                                                                                            final TextView textView33 = (TextView)view.findViewById(id);
                                                                                                                                                                                                                                                                                                                            if (textView33 != null) {
                                                                                                                                                                                                                                                                                                                                id = R.id.rankPercImg;
                                                                                                                                                                                                                                                                                                                                final ImageView imageView10 = (ImageView)view.findViewById(id);
                                                                                                                                                                                                                                                                                                                                if (imageView10 != null) {
                                                                                                                                                                                                                                                                                                                                    id = R.id.rankTitleTv;
                                                                                                                                                                                                                                                                                                                                    final TextView textView34 = (TextView)view.findViewById(id);
                                                                                                                                                                                                                                                                                                                                    if (textView34 != null) {
                                                                                                                                                                                                                                                                                                                                        id = R.id.rankVertImg;
                                                                                                                                                                                                                                                                                                                                        final ImageView imageView11 = (ImageView)view.findViewById(id);
                                                                                                                                                                                                                                                                                                                                        if (imageView11 != null) {
                                                                                                                                                                                                                                                                                                                                            id = R.id.readDocAndVIdeoCountTv;
                                                                                                                                                                                                                                                                                                                                            // R.id.readDocAndVIdeoCountTv feeds
                                                                                                                                                                                                                                                                                                                                            // readDocAndVideoCountTv through the local
                                                                                                                                                                                                                                                                                                                                            // textView35.
                                                                                                                                                                                                                                                                                                                                            final TextView textView35 = (TextView)view.findViewById(id);
                                                                                                                                                                                                                                                                                                                                            if (textView35 != null) {
                                                                                                                                                                                                                                                                                                                                                id = R.id.rlAllTimeFilter;
                                                                                                                                                                                                                                                                                                                                                // Cast to LinearLayout despite the rl prefix shared
                                                                                                                                                                                                                                                                                                                                                // with the RelativeLayout lookups that follow.
                                                                                                                                                                                                                                                                                                                                                final LinearLayout linearLayout5 = (LinearLayout)view.findViewById(id);
                                                                                                                                                                                                                                                                                                                                                if (linearLayout5 != null) {
                                                                                                                                                                                                                                                                                                                                                    id = R.id.rlTheBad;
                                                                                                                                                                                                                                                                                                                                                    // The first RelativeLayout lookup; this and the next
                                                                                                                                                                                                                                                                                                                                                    // feed rlTheBad and rlTheGood in that order.
                                                                                                                                                                                                                                                                                                                                                    final RelativeLayout relativeLayout = (RelativeLayout)view.findViewById(id);
                                                                                                                                                                                                                                                                                                                                                    if (relativeLayout != null) {
                                                                                                                                                                                                                                                                                                                                                        id = R.id.rlTheGood;
                                                                                                                                                                                                                                                                                                                                                        final RelativeLayout relativeLayout2 = (RelativeLayout)view.findViewById(id);
                                                                                                                                                                                                                                                                                                                                                        if (relativeLayout2 != null) {
                                                                                                                                                                                                                                                                                                                                                            id = R.id.rvBadInsights;
                                                                                                                                                                                                                                                                                                                                                            // The first of four RecyclerView lookups. Their
                                                                                                                                                                                                                                                                                                                                                            // locals are numbered in the same order as the
                                                                                                                                                                                                                                                                                                                                                            // fields they feed.
                                                                                                                                                                                                                                                                                                                                                            final RecyclerView recyclerView = (RecyclerView)view.findViewById(id);
                                                                                                                                                                                                                                                                                                                                                            if (recyclerView != null) {
                                                                                                                                                                                                                                                                                                                                                                id = R.id.rvGoodInsights;
                                                                                                                                                                                                                                                                                                                                                                final RecyclerView recyclerView2 = (RecyclerView)view.findViewById(id);
                                                                                                                                                                                                                                                                                                                                                                if (recyclerView2 != null) {
                                                                                                                                                                                                                                                                                                                                                                    id = R.id.rvWeakTopicsNew;
                                                                                                                                                                                                                                                                                                                                                                    final RecyclerView recyclerView3 = (RecyclerView)view.findViewById(id);
                                                                                                                                                                                                                                                                                                                                                                    if (recyclerView3 != null) {
                                                                                                                                                                                                                                                                                                                                                                        id = R.id.shimmerVIew;
                                                                                                                                                                                                                                                                                                                                                                        // R.id.shimmerVIew feeds the shimmer binding. The
                                                                                                                                                                                                                                                                                                                                                                        // found view, viewById7, is not itself passed to the
                                                                                                                                                                                                                                                                                                                                                                        // constructor.
                                                                                                                                                                                                                                                                                                                                                                        final View viewById7 = view.findViewById(id);
                                                                                                                                                                                                                                                                                                                                                                        if (viewById7 != null) {
                                                                                                                                                                                                                                                                                                                                                                            // The local here shares the field's name,
                                                                                                                                                                                                                                                                                                                                                                            // shimmerView, and holds an AnalysisShimmerBinding
                                                                                                                                                                                                                                                                                                                                                                            // built from the view just found.
                                                                                                                                                                                                                                                                                                                                                                            final AnalysisShimmerBinding shimmerView = AnalysisShimmerBinding.bind(viewById7);
                                                                                                                                                                                                                                                                                                                                                                            id = R.id.shimmerVIew2;
                                                                                                                                                                                                                                                                                                                                                                            // R.id.shimmerVIew2 is found next. Its view,
                                                                                                                                                                                                                                                                                                                                                                            // viewById8, likewise reaches the constructor only
                                                                                                                                                                                                                                                                                                                                                                            // through its binding.
                                                                                                                                                                                                                                                                                                                                                                            final View viewById8 = view.findViewById(id);
                                                                                                                                                                                                                                                                                                                                                                            if (viewById8 != null) {
                                                                                                                                                                                                                                                                                                                                                                                // A ShimmerQuotesBinding, a different class from the
                                                                                                                                                                                                                                                                                                                                                                                // one above, carried in the local bind2 into the
                                                                                                                                                                                                                                                                                                                                                                                // field shimmerView2.
                                                                                                                                                                                                                                                                                                                                                                                final ShimmerQuotesBinding bind2 = ShimmerQuotesBinding.bind(viewById8);
                                                                                                                                                                                                                                                                                                                                                                                id = R.id.tabAnaylContent;
                                                                                                                                                                                                                                                                                                                                                                                // The local recyclerView4 becomes tabAnaylContent,
                                                                                                                                                                                                                                                                                                                                                                                // the last RecyclerView passed to the constructor.
                                                                                                                                                                                                                                                                                                                                                                                final RecyclerView recyclerView4 = (RecyclerView)view.findViewById(id);
                                                                                                                                                                                                                                                                                                                                                                                if (recyclerView4 != null) {
                                                                                                                                                                                                                                                                                                                                                                                    id = R.id.targetDescTv;
                                                                                                                                                                                                                                                                                                                                                                                    final TextView textView36 = (TextView)view.findViewById(id);
                                                                                                                                                                                                                                                                                                                                                                                    if (textView36 != null) {
                                                                                                                                                                                                                                                                                                                                                                                        id = R.id.targetImg;
                                                                                                                                                                                                                                                                                                                                                                                        final ImageView imageView12 = (ImageView)view.findViewById(id);
                                                                                                                                                                                                                                                                                                                                                                                        if (imageView12 != null) {
                                                                                                                                                                                                                                                                                                                                                                                            id = R.id.targetText;
                                                                                                                                                                                                                                                                                                                                                                                            final TextView textView37 = (TextView)view.findViewById(id);
                                                                                                                                                                                                                                                                                                                                                                                            if (textView37 != null) {
                                                                                                                                                                                                                                                                                                                                                                                                id = R.id.testAttemotedIcon;
                                                                                                                                                                                                                                                                                                                                                                                                // R.id.testAttemotedIcon feeds testAttemptedIcon
                                                                                                                                                                                                                                                                                                                                                                                                // through the local imageView13.
                                                                                                                                                                                                                                                                                                                                                                                                final ImageView imageView13 = (ImageView)view.findViewById(id);
                                                                                                                                                                                                                                                                                                                                                                                                if (imageView13 != null) {
                                                                                                                                                                                                                                                                                                                                                                                                    id = R.id.testAtttemtedNew;
                                                                                                                                                                                                                                                                                                                                                                                                    // R.id.testAtttemtedNew feeds testAttemptedNew
                                                                                                                                                                                                                                                                                                                                                                                                    // through the local textView38.
                                                                                                                                                                                                                                                                                                                                                                                                    final TextView textView38 = (TextView)view.findViewById(id);
                                                                                                                                                                                                                                                                                                                                                                                                    if (textView38 != null) {
                                                                                                                                                                                                                                                                                                                                                                                                        id = R.id.testDesc;
                                                                                                                                                                                                                                                                                                                                                                                                        final TextView textView39 = (TextView)view.findViewById(id);
                                                                                                                                                                                                                                                                                                                                                                                                        if (textView39 != null) {
                                                                                                                                                                                                                                                                                                                                                                                                            id = R.id.testLearnngTimeTv;
                                                                                                                                                                                                                                                                                                                                                                                                            // R.id.testLearnngTimeTv feeds testLearningTimeTv
                                                                                                                                                                                                                                                                                                                                                                                                            // through the local textView40.
                                                                                                                                                                                                                                                                                                                                                                                                            final TextView textView40 = (TextView)view.findViewById(id);
                                                                                                                                                                                                                                                                                                                                                                                                            if (textView40 != null) {
                                                                                                                                                                                                                                                                                                                                                                                                                id = R.id.testQyestAnaHTv;
                                                                                                                                                                                                                                                                                                                                                                                                                // R.id.testQyestAnaHTv feeds testQuestAnaHTv through
                                                                                                                                                                                                                                                                                                                                                                                                                // the local textView41.
                                                                                                                                                                                                                                                                                                                                                                                                                final TextView textView41 = (TextView)view.findViewById(id);
                                                                                                                                                                                                                                                                                                                                                                                                                if (textView41 != null) {
                                                                                                                                                                                                                                                                                                                                                                                                                    id = R.id.testTotalNew;
                                                                                                                                                                                                                                                                                                                                                                                                                    final TextView textView42 = (TextView)view.findViewById(id);
                                                                                                                                                                                                                                                                                                                                                                                                                    if (textView42 != null) {
                                                                                                                                                                                                                                                                                                                                                                                                                        id = R.id.textView13;
                                                                                                                                                                                                                                                                                                                                                                                                                        // The view with R.id.textView13 is held in
                                                                                                                                                                                                                                                                                                                                                                                                                        // textView43, which lands in the field textView13.
                                                                                                                                                                                                                                                                                                                                                                                                                        final TextView textView43 = (TextView)view.findViewById(id);
                                                                                                                                                                                                                                                                                                                                                                                                                        if (textView43 != null) {
                                                                                                                                                                                                                                                                                                                                                                                                                            id = R.id.textView15;
                                                                                                                                                                                                                                                                                                                                                                                                                            // R.id.textView15 is held in textView44 and lands in
                                                                                                                                                                                                                                                                                                                                                                                                                            // the field textView15.
                                                                                                                                                                                                                                                                                                                                                                                                                            final TextView textView44 = (TextView)view.findViewById(id);
                                                                                                                                                                                                                                                                                                                                                                                                                            if (textView44 != null) {
                                                                                                                                                                                                                                                                                                                                                                                                                                id = R.id.textView17;
                                                                                                                                                                                                                                                                                                                                                                                                                                // R.id.textView17 is held in textView45 and lands in
                                                                                                                                                                                                                                                                                                                                                                                                                                // the field textView17.
                                                                                                                                                                                                                                                                                                                                                                                                                                final TextView textView45 = (TextView)view.findViewById(id);
                                                                                                                                                                                                                                                                                                                                                                                                                                if (textView45 != null) {
                                                                                                                                                                                                                                                                                                                                                                                                                                    id = R.id.textView19;
                                                                                                                                                                                                                                                                                                                                                                                                                                    // R.id.textView19 is held in textView46 and lands in
                                                                                                                                                                                                                                                                                                                                                                                                                                    // the field textView19.
                                                                                                                                                                                                                                                                                                                                                                                                                                    final TextView textView46 = (TextView)view.findViewById(id);
                                                                                                                                                                                                                                                                                                                                                                                                                                    if (textView46 != null) {
                                                                                                                                                                                                                                                                                                                                                                                                                                        id = R.id.timeAnaParent;
                                                                                                                                                                                                                                                                                                                                                                                                                                        final ConstraintLayout constraintLayout18 = (ConstraintLayout)view.findViewById(id);
                                                                                                                                                                                                                                                                                                                                                                                                                                        if (constraintLayout18 != null) {
                                                                                                                                                                                                                                                                                                                                                                                                                                            id = R.id.timeAnaParentSeprator;
                                                                                                                                                                                                                                                                                                                                                                                                                                            // R.id.timeAnaParentSeprator feeds
                                                                                                                                                                                                                                                                                                                                                                                                                                            // timeAnaParentSeparator through the local
                                                                                                                                                                                                                                                                                                                                                                                                                                            // viewById9.
                                                                                                                                                                                                                                                                                                                                                                                                                                            final View viewById9 = view.findViewById(id);
                                                                                                                                                                                                                                                                                                                                                                                                                                            if (viewById9 != null) {
                                                                                                                                                                                                                                                                                                                                                                                                                                                id = R.id.timeAnaTitle;
                                                                                                                                                                                                                                                                                                                                                                                                                                                final TextView textView47 = (TextView)view.findViewById(id);
                                                                                                                                                                                                                                                                                                                                                                                                                                                if (textView47 != null) {
                                                                                                                                                                                                                                                                                                                                                                                                                                                    id = R.id.timeDecAnalysisTv;
                                                                                                                                                                                                                                                                                                                                                                                                                                                    final TextView textView48 = (TextView)view.findViewById(id);
                                                                                                                                                                                                                                                                                                                                                                                                                                                    if (textView48 != null) {
                                                                                                                                                                                                                                                                                                                                                                                                                                                        id = R.id.titleLearningTimeSubHeadTv;
                                                                                                                                                                                                                                                                                                                                                                                                                                                        final TextView textView49 = (TextView)view.findViewById(id);
                                                                                                                                                                                                                                                                                                                                                                                                                                                        if (textView49 != null) {
                                                                                                                                                                                                                                                                                                                                                                                                                                                            id = R.id.toolbar;
                                                                                                                                                                                                                                                                                                                                                                                                                                                            // The view at R.id.toolbar, viewById10, is found
                                                                                                                                                                                                                                                                                                                                                                                                                                                            // here but not passed to the constructor; only its
                                                                                                                                                                                                                                                                                                                                                                                                                                                            // binding is.
                                                                                                                                                                                                                                                                                                                                                                                                                                                            final View viewById10 = view.findViewById(id);
                                                                                                                                                                                                                                                                                                                                                                                                                                                            if (viewById10 != null) {
                                                                                                                                                                                                                                                                                                                                                                                                                                                                // Wraps the found view with ToolbarBinding.bind
                                                                                                                                                                                                                                                                                                                                                                                                                                                                // before any further lookups run. The local named
                                                                                                                                                                                                                                                                                                                                                                                                                                                                // toolbar becomes the field of the same name.
                                                                                                                                                                                                                                                                                                                                                                                                                                                                final ToolbarBinding toolbar = ToolbarBinding.bind(viewById10);
                                                                                                                                                                                                                                                                                                                                                                                                                                                                id = R.id.totalDOcANdVIdeoCountTv;
                                                                                                                                                                                                                                                                                                                                                                                                                                                                // The id keeps the mixed casing
                                                                                                                                                                                                                                                                                                                                                                                                                                                                // totalDOcANdVIdeoCountTv, identical to the field
                                                                                                                                                                                                                                                                                                                                                                                                                                                                // name.
                                                                                                                                                                                                                                                                                                                                                                                                                                                                final TextView textView50 = (TextView)view.findViewById(id);
                                                                                                                                                                                                                                                                                                                                                                                                                                                                if (textView50 != null) {
                                                                                                                                                                                                                                                                                                                                                                                                                                                                    id = R.id.totalLearnTimeHeadTV;
                                                                                                                                                                                                                                                                                                                                                                                                                                                                    final TextView textView51 = (TextView)view.findViewById(id);
                                                                                                                                                                                                                                                                                                                                                                                                                                                                    if (textView51 != null) {
                                                                                                                                                                                                                                                                                                                                                                                                                                                                        id = R.id.totalTestAtteptDescTv;
                                                                                                                                                                                                                                                                                                                                                                                                                                                                        final TextView textView52 = (TextView)view.findViewById(id);
                                                                                                                                                                                                                                                                                                                                                                                                                                                                        if (textView52 != null) {
                                                                                                                                                                                                                                                                                                                                                                                                                                                                            id = R.id.totalTestTimeTv;
                                                                                                                                                                                                                                                                                                                                                                                                                                                                            final TextView textView53 = (TextView)view.findViewById(id);
                                                                                                                                                                                                                                                                                                                                                                                                                                                                            if (textView53 != null) {
                                                                                                                                                                                                                                                                                                                                                                                                                                                                                id = R.id.tvAccuracyChart;
                                                                                                                                                                                                                                                                                                                                                                                                                                                                                final TextView textView54 = (TextView)view.findViewById(id);
                                                                                                                                                                                                                                                                                                                                                                                                                                                                                if (textView54 != null) {
                                                                                                                                                                                                                                                                                                                                                                                                                                                                                    id = R.id.tvAccuracyChartDesc;
                                                                                                                                                                                                                                                                                                                                                                                                                                                                                    final TextView textView55 = (TextView)view.findViewById(id);
                                                                                                                                                                                                                                                                                                                                                                                                                                                                                    if (textView55 != null) {
                                                                                                                                                                                                                                                                                                                                                                                                                                                                                        id = R.id.tvName;
                                                                                                                                                                                                                                                                                                                                                                                                                                                                                        final TextView textView56 = (TextView)view.findViewById(id);
                                                                                                                                                                                                                                                                                                                                                                                                                                                                                        if (textView56 != null) {
                                                                                                                                                                                                                                                                                                                                                                                                                                                                                            id = R.id.tvName2;
                                                                                                                                                                                                                                                                                                                                                                                                                                                                                            final TextView textView57 = (TextView)view.findViewById(id);
                                                                                                                                                                                                                                                                                                                                                                                                                                                                                            if (textView57 != null) {
                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                id = R.id.tvReportHeader;
                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                final TextView textView58 = (TextView)view.findViewById(id);
                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                if (textView58 != null) {
                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                    id = R.id.tvViewMoreWeak;
                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                    final TextView textView59 = (TextView)view.findViewById(id);
                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                    if (textView59 != null) {
                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                        id = R.id.videoWatchedDescTV;
                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                        final TextView textView60 = (TextView)view.findViewById(id);
                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                        if (textView60 != null) {
                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                            id = R.id.view0;
                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                            // The local viewById11 becomes view0. Locals
                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                            // viewById12 through viewById15 become view4, view5,
                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                            // view6 and view9, in that order.
                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                            final View viewById11 = view.findViewById(id);
                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                            if (viewById11 != null) {
                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                id = R.id.view4;
                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                final View viewById12 = view.findViewById(id);
                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                if (viewById12 != null) {
                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                    id = R.id.view5;
                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                    final View viewById13 = view.findViewById(id);
                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                    if (viewById13 != null) {
                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                        id = R.id.view6;
                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                        final View viewById14 = view.findViewById(id);
                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                        if (viewById14 != null) {
                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                            id = R.id.view9;
                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                            final View viewById15 = view.findViewById(id);
                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                            if (viewById15 != null) {
                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                id = R.id.viewTestSeparator;
                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                // viewById16 and viewById17 become viewTestSeparator
                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                // and viewTestSeparator2. Both are plain Views, so
                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                // exchanging them in the constructor call would
                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                // still compile.
                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                final View viewById16 = view.findViewById(id);
                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                if (viewById16 != null) {
                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                    id = R.id.viewTestSeparator2;
                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                    final View viewById17 = view.findViewById(id);
                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                    if (viewById17 != null) {
                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                        id = R.id.viewTop;
                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                        // viewById18 becomes viewTop, the last plain View
                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                        // lookup.
                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                        final View viewById18 = view.findViewById(id);
                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                        if (viewById18 != null) {
                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                            id = R.id.weakTestParent;
                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                            // The last lookup. Its success is the only way
                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                            // control reaches the return below.
                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                            final ConstraintLayout constraintLayout19 = (ConstraintLayout)view.findViewById(id);
                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                            if (constraintLayout19 != null) {
                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                // A positional call. The root cast comes first, then
                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                // each local in constructor-parameter order. The
                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                // four views that fed nested bindings (viewById5,
                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                // viewById7, viewById8, viewById10) are left out and
                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                // their bindings are passed instead. A swapped pair
                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                // of same-typed locals here, such as textView31 and
                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                // textView32, would compile yet put rankDescTv's
                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                // view in rankDescTv2.
                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                return new AnalysisLayoutNewBinding((ConstraintLayout)view, constraintLayout, viewById, textView, imageView, textView2, textView3, barChart, textView4, linearLayout, linearLayout2, appBarLayout, textView5, constraintLayout2, viewById2, textView6, textView7, textView8, textView9, textView10, textView11, textView12, textView13, textView14, coordinatorLayout, textView15, textView16, constraintLayout3, constraintLayout4, constraintLayout5, constraintLayout6, constraintLayout7, constraintLayout8, constraintLayout9, imageView2, textView17, textView18, linearLayout3, textView19, viewById3, guideline, textView20, horizontalScrollView, imageView3, imageView4, imageView5, imageView6, imageView7, imageView8, textView21, imageView9, constraintLayout10, viewById4, linearLayout4, nestedScrollView, textView22, textView23, textView24, textView25, bind, textView26, textView27, constraintLayout11, constraintLayout12, constraintLayout13, constraintLayout14, constraintLayout15, constraintLayout16, progressBar, textView28, textView29, lineChart, pieChart, constraintLayout17, viewById6, textView30, textView31, textView32, textView33, imageView10, textView34, imageView11, textView35, linearLayout5, relativeLayout, relativeLayout2, recyclerView, recyclerView2, recyclerView3, shimmerView, bind2, recyclerView4, textView36, imageView12, textView37, imageView13, textView38, textView39, textView40, textView41, textView42, textView43, textView44, textView45, textView46, constraintLayout18, viewById9, textView47, textView48, textView49, toolbar, textView50, textView51, textView52, textView53, textView54, textView55, textView56, textView57, textView58, textView59, textView60, viewById11, viewById12, viewById13, viewById14, viewById15, viewById16, viewById17, viewById18, constraintLayout19);
                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                            }
                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                        }
                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                    }
                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                }
                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                            }
                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                        }
                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                    }
                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                }
                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                            }
                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                        }
                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                    }
                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                }
                                                                                                                                                                                                                                                                                                                                                                                                                                                                                            }
                                                                                                                                                                                                                                                                                                                                                                                                                                                                                        }
                                                                                                                                                                                                                                                                                                                                                                                                                                                                                    }
                                                                                                                                                                                                                                                                                                                                                                                                                                                                                }
                                                                                                                                                                                                                                                                                                                                                                                                                                                                            }
                                                                                                                                                                                                                                                                                                                                                                                                                                                                        }
                                                                                                                                                                                                                                                                                                                                                                                                                                                                    }
                                                                                                                                                                                                                                                                                                                                                                                                                                                                }
                                                                                                                                                                                                                                                                                                                                                                                                                                                            }
                                                                                                                                                                                                                                                                                                                                                                                                                                                        }
                                                                                                                                                                                                                                                                                                                                                                                                                                                    }
                                                                                                                                                                                                                                                                                                                                                                                                                                                }
                                                                                                                                                                                                                                                                                                                                                                                                                                            }
                                                                                                                                                                                                                                                                                                                                                                                                                                        }
                                                                                                                                                                                                                                                                                                                                                                                                                                    }
                                                                                                                                                                                                                                                                                                                                                                                                                                }
                                                                                                                                                                                                                                                                                                                                                                                                                            }
                                                                                                                                                                                                                                                                                                                                                                                                                        }
                                                                                                                                                                                                                                                                                                                                                                                                                    }
                                                                                                                                                                                                                                                                                                                                                                                                                }
                                                                                                                                                                                                                                                                                                                                                                                                            }
                                                                                                                                                                                                                                                                                                                                                                                                        }
                                                                                                                                                                                                                                                                                                                                                                                                    }
                                                                                                                                                                                                                                                                                                                                                                                                }
                                                                                                                                                                                                                                                                                                                                                                                            }
                                                                                                                                                                                                                                                                                                                                                                                        }
                                                                                                                                                                                                                                                                                                                                                                                    }
                                                                                                                                                                                                                                                                                                                                                                                }
                                                                                                                                                                                                                                                                                                                                                                            }
                                                                                                                                                                                                                                                                                                                                                                        }
                                                                                                                                                                                                                                                                                                                                                                    }
                                                                                                                                                                                                                                                                                                                                                                }
                                                                                                                                                                                                                                                                                                                                                            }
                                                                                                                                                                                                                                                                                                                                                        }
                                                                                                                                                                                                                                                                                                                                                    }
                                                                                                                                                                                                                                                                                                                                                }
                                                                                                                                                                                                                                                                                                                                            }
                                                                                                                                                                                                                                                                                                                                        }
                                                                                                                                                                                                                                                                                                                                    }
                                                                                                                                                                                                                                                                                                                                }
                                                                                                                                                                                                                                                                                                                            }
                                                                                                                                                                                                                                                                                                                        }
                                                                                                                                                                                                                                                                                                                    }
                                                                                                                                                                                                                                                                                                                }
                                                                                                                                                                                                                                                                                                            }
                                                                                                                                                                                                                                                                                                        }
                                                                                                                                                                                                                                                                                                    }
                                                                                                                                                                                                                                                                                                }
                                                                                                                                                                                                                                                                                            }
                                                                                                                                                                                                                                                                                        }
                                                                                                                                                                                                                                                                                    }
                                                                                                                                                                                                                                                                                }
                                                                                                                                                                                                                                                                            }
                                                                                                                                                                                                                                                                        }
                                                                                                                                                                                                                                                                    }
                                                                                                                                                                                                                                                                }
                                                                                                                                                                                                                                                            }
                                                                                                                                                                                                                                                        }
                                                                                                                                                                                                                                                    }
                                                                                                                                                                                                                                                }
                                                                                                                                                                                                                                            }
                                                                                                                                                                                                                                        }
                                                                                                                                                                                                                                    }
                                                                                                                                                                                                                                }
                                                                                                                                                                                                                            }
                                                                                                                                                                                                                        }
                                                                                                                                                                                                                    }
                                                                                                                                                                                                                }
                                                                                                                                                                                                            }
                                                                                                                                                                                                        }
                                                                                                                                                                                                    }
                                                                                                                                                                                                }
                                                                                                                                                                                            }
                                                                                                                                                                                        }
                                                                                                                                                                                    }
                                                                                                                                                                                }
                                                                                                                                                                            }
                                                                                                                                                                        }
                                                                                                                                                                    }
                                                                                                                                                                }
                                                                                                                                                            }
                                                                                                                                                        }
                                                                                                                                                    }
                                                                                                                                                }
                                                                                                                                            }
                                                                                                                                        }
                                                                                                                                    }
                                                                                                                                }
                                                                                                                            }
                                                                                                                        }
                                                                                                                    }
                                                                                                                }
                                                                                                            }
                                                                                                        }
                                                                                                    }
                                                                                                }
                                                                                            }
                                                                                        }
                                                                                    }
                                                                                }
                                                                            }
                                                                        }
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only after some lookup returned null, since the single return sits in the
        // innermost block. getResourceName turns the int id back into a package:type/entry name;
        // if only R.id.pbLoading is absent, the message ends with :id/pbLoading after the resource
        // package. When several ids are missing, only the one checked first is reported.
        final String missingId2 = view.getResources().getResourceName(id);
        // The NullPointerException is unchecked, so neither bind nor inflate declares it and
        // callers are not forced to handle it. It is also the only exception this method raises
        // itself; a wrong view type surfaces earlier as a ClassCastException from a cast.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId2));
    }
    
    /**
     * Inflates R.layout.activity_analysis_layout_new and binds it. viewGroup supplies layout
     * parameters for the new root, and b decides whether that root is also added to viewGroup.
     * With b true, viewGroup must be non-null or the addView call throws. With viewGroup null and
     * b false, the layout is inflated without a parent to supply layout parameters.
     */
    @NonNull
    public static AnalysisLayoutNewBinding inflate(@NonNull final LayoutInflater layoutInflater, @Nullable final ViewGroup viewGroup, final boolean b) {
        // attachToRoot is false here so that inflate returns the new layout's own root rather than
        // viewGroup. Attaching, when asked for, is done separately below.
        final View inflate = layoutInflater.inflate(R.layout.activity_analysis_layout_new, viewGroup, false);
        // When b is true, adding happens before bind runs, so if bind then throws, the new view
        // stays attached to viewGroup.
        if (b) {
            // The single-argument addView appends the inflated root as the last child of
            // viewGroup.
            viewGroup.addView(inflate);
        }
        // The inflated root must be a ConstraintLayout for the cast in bind to succeed. Every
        // required id must also appear somewhere in the layout.
        return bind(inflate);
    }
    
    /**
     * Fulfils ViewBinding's getRoot with the narrower return type ConstraintLayout, so callers get
     * the root's real type without casting.
     */
    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        // Returns the same object on every call: the view given to bind, which for inflate is the
        // freshly inflated layout root.
        return this.rootLayout;
    }
}
