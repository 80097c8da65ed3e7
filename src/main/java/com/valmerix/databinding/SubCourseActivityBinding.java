/*
 * Binds activity_sub_course: a CoordinatorLayout root holding an app bar, a toolbar, a tab strip
 * with separator, a ViewPager, a buy-now card, progress texts, a payment WebView and three
 * included layouts. bind resolves nineteen IDs in sequence, wraps the three includes with their
 * own binding classes, and casts the root once to fill the coordinatorLayout field. The
 * constructor then stores twenty-one values. Any absent ID ends in a NullPointerException naming
 * it.
 */
package com.valmerix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager.widget.ViewPager;

import com.valmerix.R;
import com.valmerix.util.CustomTabLayout;
import com.google.android.material.appbar.AppBarLayout;

/**
 * A view binding class for the layout activity_sub_course.xml.
 */
public final class SubCourseActivityBinding implements ViewBinding {
    /**
     * Same object as coordinatorLayout; both come from the one root passed to bind.
     */
    @NonNull
    private final CoordinatorLayout rootView;

    @NonNull
    public final CardView buyNowCard;

    @NonNull
    public final AppBarLayout appBarLayout;

    @NonNull
    public final ImageView backButton;

    @NonNull
    public final LinearLayout contentDoneStats;

    @NonNull
    public final LinearLayout userLayout;

    /**
     * Not looked up by ID: bind sets it to the root view itself, so it is identical to getRoot().
     */
    @NonNull
    public final CoordinatorLayout coordinatorLayout;

    /**
     * A nested binding from PaymentFailureBinding.bind on the view with ID R.id.paymentFailure.
     */
    @NonNull
    public final PaymentFailureBinding paymentFailureBinding;

    /**
     * A nested binding from PaymentSuccessBinding.bind on the view with ID R.id.paymentSuccess.
     */
    @NonNull
    public final PaymentSuccessBinding paymentSuccessBinding;

    /**
     * Found under R.id.payment_webview, the only ID in this class written with an underscore.
     */
    @NonNull
    public final WebView paymentWebView;

    /**
     * A nested binding from CustomPlaceholderBinding.bind on the view with ID R.id.placeHolder.
     */
    @NonNull
    public final CustomPlaceholderBinding placeHolderBinding;

    /**
     * Holds the view with ID R.id.rlLeftSideIcon; field name and ID differ, so search the layout
     * for rlLeftSideIcon.
     */
    @NonNull
    public final RelativeLayout rightIconLayout;

    /**
     * Typed as plain View, so any view type with ID R.id.tabSeparator satisfies bind.
     */
    @NonNull
    public final View tabSeparator;

    /**
     * CustomTabLayout from the app's util package, found under R.id.tabs.
     */
    @NonNull
    public final CustomTabLayout tabLayout;

    /**
     * A RelativeLayout under R.id.toolbar, not a framework Toolbar; the typed assignment in bind
     * requires that class.
     */
    @NonNull
    public final RelativeLayout toolbar;

    @NonNull
    public final TextView buyNowText;

    @NonNull
    public final TextView contentDoneText;

    @NonNull
    public final TextView percentageText;

    @NonNull
    public final TextView testsAttemptedText;

    @NonNull
    public final TextView titleText;

    /**
     * An androidx ViewPager, found under R.id.viewPager.
     */
    @NonNull
    public final ViewPager viewPager;

    /**
     * Private, reached only from bind after every lookup succeeds; the argument order there must
     * match this parameter list exactly, since many adjacent parameters share a type and a swap
     * would still compile.
     */
    private SubCourseActivityBinding(
        @NonNull CoordinatorLayout rootView,
        @NonNull CardView buyNowCard,
        @NonNull AppBarLayout appBarLayout,
        @NonNull ImageView backButton,
        @NonNull LinearLayout contentDoneStats,
        @NonNull LinearLayout userLayout,
        @NonNull CoordinatorLayout coordinatorLayout,
        @NonNull PaymentFailureBinding paymentFailureBinding,
        @NonNull PaymentSuccessBinding paymentSuccessBinding,
        @NonNull WebView paymentWebView, @NonNull CustomPlaceholderBinding placeHolderBinding,
        @NonNull RelativeLayout rightIconLayout, @NonNull View tabSeparator,
        @NonNull CustomTabLayout tabLayout, @NonNull RelativeLayout toolbar,
        @NonNull TextView buyNowText, @NonNull TextView contentDoneText,
        @NonNull TextView percentageText, @NonNull TextView testsAttemptedText,
        @NonNull TextView titleText, @NonNull ViewPager viewPager) {
        this.rootView = rootView;
        this.buyNowCard = buyNowCard;
        this.appBarLayout = appBarLayout;
        this.backButton = backButton;
        this.contentDoneStats = contentDoneStats;
        this.userLayout = userLayout;
        this.coordinatorLayout = coordinatorLayout;
        this.paymentFailureBinding = paymentFailureBinding;
        this.paymentSuccessBinding = paymentSuccessBinding;
        this.paymentWebView = paymentWebView;
        this.placeHolderBinding = placeHolderBinding;
        this.rightIconLayout = rightIconLayout;
        this.tabSeparator = tabSeparator;
        this.tabLayout = tabLayout;
        this.toolbar = toolbar;
        this.buyNowText = buyNowText;
        this.contentDoneText = contentDoneText;
        this.percentageText = percentageText;
        this.testsAttemptedText = testsAttemptedText;
        this.titleText = titleText;
        this.viewPager = viewPager;
    }

    @Override
    @NonNull
    public CoordinatorLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static SubCourseActivityBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent and does not attach; the root gets no parent-supplied
        // LayoutParams.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static SubCourseActivityBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot false keeps the returned view the CoordinatorLayout root; addView below
        // attaches it only on request.
        View root = inflater.inflate(R.layout.activity_sub_course, parent, false);
        if (attachToParent) {
            // Throws NullPointerException when attachToParent is true and parent is null.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static SubCourseActivityBinding bind(@NonNull View rootView) {
        // Each required view is looked up in turn; the first missing one breaks out with its ID.
        int id;
        missingId: {
            // Lookup order is fixed; with several IDs absent, the first in this sequence is the
            // one reported.
            id = R.id.cvBuyNow;
            CardView buyNowCard = rootView.findViewById(id);
            if (buyNowCard == null) {
                break missingId;
            }

            id = R.id.homeAppBarLayout;
            AppBarLayout appBarLayout = rootView.findViewById(id);
            if (appBarLayout == null) {
                break missingId;
            }

            id = R.id.ivBackButton;
            ImageView backButton = rootView.findViewById(id);
            if (backButton == null) {
                break missingId;
            }

            id = R.id.llContentDoneStats;
            LinearLayout contentDoneStats = rootView.findViewById(id);
            if (contentDoneStats == null) {
                break missingId;
            }

            id = R.id.llUser;
            LinearLayout userLayout = rootView.findViewById(id);
            if (userLayout == null) {
                break missingId;
            }

            // The cast happens mid-lookup, so a root that is not a CoordinatorLayout throws
            // ClassCastException here, before the payment and tab IDs are checked.
            CoordinatorLayout coordinatorLayout = (CoordinatorLayout) rootView;

            id = R.id.paymentFailure;
            // Looked up as a plain View so any view type with this ID passes; the result goes
            // straight to PaymentFailureBinding.bind.
            View paymentFailure = rootView.findViewById(id);
            if (paymentFailure == null) {
                break missingId;
            }
            // Runs before the later lookups, so this nested binding is built even when a later ID
            // turns out missing and the method throws.
            PaymentFailureBinding paymentFailureBinding = PaymentFailureBinding.bind(paymentFailure);

            id = R.id.paymentSuccess;
            View paymentSuccess = rootView.findViewById(id);
            if (paymentSuccess == null) {
                break missingId;
            }
            PaymentSuccessBinding paymentSuccessBinding = PaymentSuccessBinding.bind(paymentSuccess);

            id = R.id.payment_webview;
            WebView paymentWebView = rootView.findViewById(id);
            if (paymentWebView == null) {
                break missingId;
            }

            id = R.id.placeHolder;
            // Same include pattern as the payment views: a plain View lookup, then
            // CustomPlaceholderBinding.bind.
            View placeHolder = rootView.findViewById(id);
            if (placeHolder == null) {
                break missingId;
            }
            CustomPlaceholderBinding placeHolderBinding = CustomPlaceholderBinding.bind(placeHolder);

            id = R.id.rlLeftSideIcon;
            RelativeLayout rightIconLayout = rootView.findViewById(id);
            if (rightIconLayout == null) {
                break missingId;
            }

            id = R.id.tabSeparator;
            View tabSeparator = rootView.findViewById(id);
            if (tabSeparator == null) {
                break missingId;
            }

            id = R.id.tabs;
            // The typed assignment checks the class at runtime, so a view of another class under
            // R.id.tabs throws ClassCastException here.
            CustomTabLayout tabLayout = rootView.findViewById(id);
            if (tabLayout == null) {
                break missingId;
            }

            id = R.id.toolbar;
            RelativeLayout toolbar = rootView.findViewById(id);
            if (toolbar == null) {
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

            id = R.id.tvPercentage;
            TextView percentageText = rootView.findViewById(id);
            if (percentageText == null) {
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

            id = R.id.viewPager;
            ViewPager viewPager = rootView.findViewById(id);
            if (viewPager == null) {
                break missingId;
            }

            // coordinatorLayout and the cast rootView are the same object, passed as two
            // arguments.
            return new SubCourseActivityBinding((CoordinatorLayout) rootView, buyNowCard,
                appBarLayout, backButton, contentDoneStats, userLayout, coordinatorLayout,
                paymentFailureBinding, paymentSuccessBinding, paymentWebView, placeHolderBinding,
                rightIconLayout, tabSeparator, tabLayout, toolbar, buyNowText, contentDoneText,
                percentageText, testsAttemptedText, titleText, viewPager);
        }
        // Example: if tvPercentage is absent, id last held R.id.tvPercentage, so the message ends
        // with a name of the form package:id/tvPercentage.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
