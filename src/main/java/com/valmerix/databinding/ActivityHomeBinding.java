/*
 * Holds typed references to the views of an already inflated home-screen layout whose root is a
 * CoordinatorLayout. There is no inflate method: callers inflate the layout themselves and pass
 * its root to bind. bind looks up each required id in a fixed order and wraps ten included
 * sub-layouts in their own binding classes. The first absent id stops the lookup and is reported
 * by name in a NullPointerException, so a returned instance has every field filled.
 */
package com.valmerix.databinding;

import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;

import com.valmerix.R;
import com.valmerix.activity.ViewPagerNonSwipable;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.tabs.TabLayout;

public final class ActivityHomeBinding implements ViewBinding {
  private final CoordinatorLayout rootView;

  public final FloatingActionButton fab;

  public final AppBarLayout homeAppBarLayout;

  /**
   * This is the same object as rootView. bind takes it from the root itself rather than from an id
   * lookup, which gives public code a typed handle on the root under a separate field.
   */
  public final CoordinatorLayout coordinatorRoot;

  /**
   * Stores a nested binding rather than the raw included view. infinity3, llCardRazorPay,
   * paymentFailure, paymentSuccess, placeholder, retryFailure, upgradeInfinity, upgradeInfinity2
   * and adLayout work the same way.
   */
  public final Infinity2Binding infinity2;

  public final Infinity3Binding infinity3;

  public final ImageView ivBackButton;

  public final ImageView ivDiscuss;

  public final ImageView ivNavButton;

  public final ImageView ivNotification;

  public final ImageView ivSearch;

  public final ImageView ivShare;

  public final ImageView ivShield;

  public final ImageView ivStreak;

  public final ImageView ivUsrImg;

  public final CardRazorPayBinding llCardRazorPay;

  public final LinearLayout llUser;

  public final LinearLayout lrEmony;

  /**
   * Typed as ViewPagerNonSwipable, so the view with id pager in the layout must be that class.
   * Otherwise the typed lookup in bind fails with ClassCastException.
   */
  public final ViewPagerNonSwipable pager;

  public final PaymentFailureBinding paymentFailure;

  public final PaymentSuccessBinding paymentSuccess;

  public final WebView paymentWebview;

  public final CustomPlaceholderBinding placeholder;

  public final RetryFailureBinding retryFailure;

  public final RelativeLayout rlDeviceLimit;

  public final RelativeLayout rlLeftSideIcon;

  public final RelativeLayout rlNotification;

  /**
   * Despite its prefix, this field is a LinearLayout, and the layout element with id
   * rlRightSideIcon must match that type.
   */
  public final LinearLayout rlRightSideIcon;

  public final RelativeLayout rlStreak;

  public final TabLayout tabs;

  public final RelativeLayout toolbar;

  public final TextView tvDeviceLimit;

  public final TextView tvDeviceName;

  public final TextView tvEmony;

  public final TextView tvMessage;

  public final TextView tvNotificationCount;

  public final TextView tvStreakCount;

  public final TextView tvTimer;

  public final TextView tvTitle;

  public final UpgradeInfinityBinding upgradeInfinity;

  public final UpgradeInfinity2Binding upgradeInfinity2;

  public final LinearLayout discussActionsLayout;

  public final TextView tvCategoryName;

  public final AdContainerHomeBinding adLayout;

  /**
   * Only bind calls this private constructor. Arguments are matched by position, and many share a
   * type such as TextView or ImageView, so swapping two in the call at the end of bind would
   * compile yet wire the wrong views.
   */
  private ActivityHomeBinding(CoordinatorLayout rootView, FloatingActionButton fab,
      AppBarLayout homeAppBarLayout, CoordinatorLayout coordinatorRoot, Infinity2Binding infinity2,
      Infinity3Binding infinity3, ImageView ivBackButton, ImageView ivDiscuss,
      ImageView ivNavButton, ImageView ivNotification, ImageView ivSearch, ImageView ivShare,
      ImageView ivShield, ImageView ivStreak, ImageView ivUsrImg,
      CardRazorPayBinding llCardRazorPay, LinearLayout llUser, LinearLayout lrEmony,
      ViewPagerNonSwipable pager, PaymentFailureBinding paymentFailure,
      PaymentSuccessBinding paymentSuccess, WebView paymentWebview, CustomPlaceholderBinding placeholder,
      RetryFailureBinding retryFailure, RelativeLayout rlDeviceLimit,
      RelativeLayout rlLeftSideIcon, RelativeLayout rlNotification, LinearLayout rlRightSideIcon,
      RelativeLayout rlStreak, TabLayout tabs, RelativeLayout toolbar, TextView tvDeviceLimit,
      TextView tvDeviceName, TextView tvEmony, TextView tvMessage, TextView tvNotificationCount,
      TextView tvStreakCount, TextView tvTimer, TextView tvTitle, UpgradeInfinityBinding upgradeInfinity,
      UpgradeInfinity2Binding upgradeInfinity2, LinearLayout discussActionsLayout,
      TextView tvCategoryName, AdContainerHomeBinding adLayout) {
    this.rootView = rootView;
    this.fab = fab;
    this.homeAppBarLayout = homeAppBarLayout;
    this.coordinatorRoot = coordinatorRoot;
    this.infinity2 = infinity2;
    this.infinity3 = infinity3;
    this.ivBackButton = ivBackButton;
    this.ivDiscuss = ivDiscuss;
    this.ivNavButton = ivNavButton;
    this.ivNotification = ivNotification;
    this.ivSearch = ivSearch;
    this.ivShare = ivShare;
    this.ivShield = ivShield;
    this.ivStreak = ivStreak;
    this.ivUsrImg = ivUsrImg;
    this.llCardRazorPay = llCardRazorPay;
    this.llUser = llUser;
    this.lrEmony = lrEmony;
    this.pager = pager;
    this.paymentFailure = paymentFailure;
    this.paymentSuccess = paymentSuccess;
    this.paymentWebview = paymentWebview;
    this.placeholder = placeholder;
    this.retryFailure = retryFailure;
    this.rlDeviceLimit = rlDeviceLimit;
    this.rlLeftSideIcon = rlLeftSideIcon;
    this.rlNotification = rlNotification;
    this.rlRightSideIcon = rlRightSideIcon;
    this.rlStreak = rlStreak;
    this.tabs = tabs;
    this.toolbar = toolbar;
    this.tvDeviceLimit = tvDeviceLimit;
    this.tvDeviceName = tvDeviceName;
    this.tvEmony = tvEmony;
    this.tvMessage = tvMessage;
    this.tvNotificationCount = tvNotificationCount;
    this.tvStreakCount = tvStreakCount;
    this.tvTimer = tvTimer;
    this.tvTitle = tvTitle;
    this.upgradeInfinity = upgradeInfinity;
    this.upgradeInfinity2 = upgradeInfinity2;
    this.discussActionsLayout = discussActionsLayout;
    this.tvCategoryName = tvCategoryName;
    this.adLayout = adLayout;
  }

  @Override
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  /**
   * The root must already hold the full inflated layout. findViewById searches the root and all
   * its descendants, so each id can sit at any depth, but only the first match for a duplicated id
   * is kept.
   */
  public static ActivityHomeBinding bind(View rootView) {
    // Views are looked up in turn; the first missing id is reported after the block.
    int id;
    missingId: {
      // The order of these lookups decides which id the error names. With both fab and tabs
      // absent, the break at fab fires first and only fab is reported.
      id = R.id.fab;
      FloatingActionButton fab = rootView.findViewById(id);
      if (fab == null) {
        break missingId;
      }

      id = R.id.homeAppBarLayout;
      AppBarLayout homeAppBarLayout = rootView.findViewById(id);
      if (homeAppBarLayout == null) {
        break missingId;
      }

      // There is no null check here because the root itself is cast. A root that is not a
      // CoordinatorLayout throws ClassCastException at this point, after fab and homeAppBarLayout
      // have already been checked.
      CoordinatorLayout coordinatorRoot = (CoordinatorLayout) rootView;

      id = R.id.infinity2;
      // Included layouts are found as a plain View and null-checked before being handed to the
      // nested bind, so that bind never receives null.
      View infinity2 = rootView.findViewById(id);
      if (infinity2 == null) {
        break missingId;
      }
      // The raw infinity2 view is dropped after this; only the nested binding reaches the
      // constructor.
      Infinity2Binding binding_infinity2 = Infinity2Binding.bind(infinity2);

      id = R.id.infinity3;
      View infinity3 = rootView.findViewById(id);
      if (infinity3 == null) {
        break missingId;
      }
      Infinity3Binding binding_infinity3 = Infinity3Binding.bind(infinity3);

      id = R.id.ivBackButton;
      ImageView ivBackButton = rootView.findViewById(id);
      if (ivBackButton == null) {
        break missingId;
      }

      id = R.id.ivDiscuss;
      ImageView ivDiscuss = rootView.findViewById(id);
      if (ivDiscuss == null) {
        break missingId;
      }

      id = R.id.ivNavButton;
      ImageView ivNavButton = rootView.findViewById(id);
      if (ivNavButton == null) {
        break missingId;
      }

      id = R.id.ivNotification;
      ImageView ivNotification = rootView.findViewById(id);
      if (ivNotification == null) {
        break missingId;
      }

      id = R.id.ivSearch;
      ImageView ivSearch = rootView.findViewById(id);
      if (ivSearch == null) {
        break missingId;
      }

      id = R.id.ivShare;
      ImageView ivShare = rootView.findViewById(id);
      if (ivShare == null) {
        break missingId;
      }

      id = R.id.ivShield;
      ImageView ivShield = rootView.findViewById(id);
      if (ivShield == null) {
        break missingId;
      }

      id = R.id.ivStreak;
      ImageView ivStreak = rootView.findViewById(id);
      if (ivStreak == null) {
        break missingId;
      }

      id = R.id.ivUsrImg;
      ImageView ivUsrImg = rootView.findViewById(id);
      if (ivUsrImg == null) {
        break missingId;
      }

      id = R.id.llCardRazorPay;
      View llCardRazorPay = rootView.findViewById(id);
      if (llCardRazorPay == null) {
        break missingId;
      }
      // The view found under llCardRazorPay becomes a CardRazorPayBinding. The field of that name
      // therefore exposes the included layout's own views, not a LinearLayout.
      CardRazorPayBinding binding_llCardRazorPay = CardRazorPayBinding.bind(llCardRazorPay);

      id = R.id.llUser;
      LinearLayout llUser = rootView.findViewById(id);
      if (llUser == null) {
        break missingId;
      }

      id = R.id.lrEmony;
      LinearLayout lrEmony = rootView.findViewById(id);
      if (lrEmony == null) {
        break missingId;
      }

      id = R.id.pager;
      ViewPagerNonSwipable pager = rootView.findViewById(id);
      if (pager == null) {
        break missingId;
      }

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

      // The id resource is spelled payment_webview while the field is paymentWebview. Renaming the
      // id in the layout requires changing this line, not the field.
      id = R.id.payment_webview;
      WebView paymentWebview = rootView.findViewById(id);
      if (paymentWebview == null) {
        break missingId;
      }

      id = R.id.placeholder;
      View placeholder = rootView.findViewById(id);
      if (placeholder == null) {
        break missingId;
      }
      CustomPlaceholderBinding binding_placeholder = CustomPlaceholderBinding.bind(placeholder);

      id = R.id.retryFailure;
      View retryFailure = rootView.findViewById(id);
      if (retryFailure == null) {
        break missingId;
      }
      RetryFailureBinding binding_retryFailure = RetryFailureBinding.bind(retryFailure);

      id = R.id.rlDeviceLimit;
      RelativeLayout rlDeviceLimit = rootView.findViewById(id);
      if (rlDeviceLimit == null) {
        break missingId;
      }

      id = R.id.rlLeftSideIcon;
      RelativeLayout rlLeftSideIcon = rootView.findViewById(id);
      if (rlLeftSideIcon == null) {
        break missingId;
      }

      id = R.id.rlNotification;
      RelativeLayout rlNotification = rootView.findViewById(id);
      if (rlNotification == null) {
        break missingId;
      }

      id = R.id.rlRightSideIcon;
      LinearLayout rlRightSideIcon = rootView.findViewById(id);
      if (rlRightSideIcon == null) {
        break missingId;
      }

      id = R.id.rlStreak;
      RelativeLayout rlStreak = rootView.findViewById(id);
      if (rlStreak == null) {
        break missingId;
      }

      id = R.id.tabs;
      TabLayout tabs = rootView.findViewById(id);
      if (tabs == null) {
        break missingId;
      }

      id = R.id.toolbar;
      RelativeLayout toolbar = rootView.findViewById(id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.tvDeviceLimit;
      TextView tvDeviceLimit = rootView.findViewById(id);
      if (tvDeviceLimit == null) {
        break missingId;
      }

      id = R.id.tvDeviceName;
      TextView tvDeviceName = rootView.findViewById(id);
      if (tvDeviceName == null) {
        break missingId;
      }

      id = R.id.tvEmony;
      TextView tvEmony = rootView.findViewById(id);
      if (tvEmony == null) {
        break missingId;
      }

      id = R.id.tvMessage;
      TextView tvMessage = rootView.findViewById(id);
      if (tvMessage == null) {
        break missingId;
      }

      id = R.id.tvNotificationCount;
      TextView tvNotificationCount = rootView.findViewById(id);
      if (tvNotificationCount == null) {
        break missingId;
      }

      id = R.id.tvStreakCount;
      TextView tvStreakCount = rootView.findViewById(id);
      if (tvStreakCount == null) {
        break missingId;
      }

      id = R.id.tvTimer;
      TextView tvTimer = rootView.findViewById(id);
      if (tvTimer == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = rootView.findViewById(id);
      if (tvTitle == null) {
        break missingId;
      }

      // As with payment_webview, the underscored ids upgrade_infinity and upgrade_infinity2 map to
      // the camel-case fields upgradeInfinity and upgradeInfinity2.
      id = R.id.upgrade_infinity;
      View upgradeInfinity = rootView.findViewById(id);
      if (upgradeInfinity == null) {
        break missingId;
      }
      UpgradeInfinityBinding binding_upgradeInfinity = UpgradeInfinityBinding.bind(upgradeInfinity);

      id = R.id.upgrade_infinity2;
      View upgradeInfinity2 = rootView.findViewById(id);
      if (upgradeInfinity2 == null) {
        break missingId;
      }
      UpgradeInfinity2Binding binding_upgradeInfinity2 = UpgradeInfinity2Binding.bind(upgradeInfinity2);

      id = R.id.discussActionsLayout;
      LinearLayout discussActionsLayout = rootView.findViewById(id);
      if (discussActionsLayout == null) {
        break missingId;
      }

      id = R.id.tvCategoryName;
      TextView tvCategoryName = rootView.findViewById(id);
      if (tvCategoryName == null) {
        break missingId;
      }

      id = R.id.adLayout;
      // adLayout is the last lookup, so it is reported only when every earlier id was found.
      View adLayout = rootView.findViewById(id);
      if (adLayout == null) {
        break missingId;
      }
      AdContainerHomeBinding binding_adLayout = AdContainerHomeBinding.bind(adLayout);

      // This second cast cannot fail, because the same cast already succeeded for coordinatorRoot.
      // rootView and coordinatorRoot end up as one object.
      return new ActivityHomeBinding((CoordinatorLayout) rootView, fab, homeAppBarLayout,
          coordinatorRoot, binding_infinity2, binding_infinity3, ivBackButton, ivDiscuss,
          ivNavButton, ivNotification, ivSearch, ivShare, ivShield, ivStreak, ivUsrImg,
          binding_llCardRazorPay, llUser, lrEmony, pager, binding_paymentFailure,
          binding_paymentSuccess, paymentWebview, binding_placeholder, binding_retryFailure,
          rlDeviceLimit, rlLeftSideIcon, rlNotification, rlRightSideIcon, rlStreak, tabs, toolbar,
          tvDeviceLimit, tvDeviceName, tvEmony, tvMessage, tvNotificationCount, tvStreakCount,
          tvTimer, tvTitle, binding_upgradeInfinity, binding_upgradeInfinity2, discussActionsLayout,
          tvCategoryName, binding_adLayout);
    }
    // id still holds the value set just before the failed lookup, and getResourceName turns it
    // into package:type/entry form. For example, an absent tvTimer yields a message ending in
    // :id/tvTimer.
    String missingId = rootView.getResources().getResourceName(id);
    // A NullPointerException is thrown rather than returning null, so a caller that catches it
    // learns from the message which view the layout lacks.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
