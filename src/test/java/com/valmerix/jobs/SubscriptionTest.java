/*
 * Exercises the paid-plan screens against the test server after signing in.
 * SubscriptionPaymentActivity shows server prices, reacts to coupons and ends a Google Pay attempt
 * unpaid, saving the failure details in default shared preferences; payUnpaidFromThePlans reuses
 * that path so that the Home tests start from a recorded failure. Later tests check the
 * PaymentFailureDialogFragment on repeated Home openings and after recreation, the broadcast sent
 * on a confirmed payment, the empty purchases list and the offer sheet without a session. The
 * payment checks end by asking the server whether the user is subscribed.
 */
package com.valmerix.jobs;

import static com.valmerix.LocalServer.call;
import static com.valmerix.LocalServer.signIn;
import static com.valmerix.LocalServer.texts;
import static com.valmerix.LocalServer.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import com.valmerix.LocalServer;
import com.valmerix.R;
import com.valmerix.ServerTest;
import com.valmerix.activity.HomeActivity;
import com.valmerix.activity.LoginActivity;
import com.valmerix.activity.SubscriptionPaymentActivity;
import com.valmerix.commondialog.PaymentFailureDialogFragment;
import com.valmerix.datamodels.UserData;
import com.valmerix.retrofit2.CommonParams;
import com.valmerix.retrofit2.RestClient;
import com.valmerix.start.AppStart;
import com.valmerix.ui.activities.MyPurchasesActivityK;
import com.valmerix.util.AppUtils;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Plans and prices from the server, coupons, a payment that ends unpaid; my purchases lists nothing. */
@RunWith(RobolectricTestRunner.class)
public class SubscriptionTest extends ServerTest {

    /**
     * Types the code, taps apply and waits 1.5 s through LocalServer.idle, so the caller can read
     * the coupon message or the prices straight after.
     */
    private static void applyCoupon(Activity screen, String code) throws InterruptedException {
        ((EditText) screen.findViewById(R.id.etCoupon)).setText(code);
        screen.findViewById(R.id.tvApplyCoupon).performClick();
        idle(1500);
    }

    @Test
    public void planIsPricedByTheServerAndThePaymentEndsUnpaid() throws Exception {
        UserData demo = signIn("demo@example.com", "demo123");
        // as HomeActivity's Infinity tab opens it
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SubscriptionPaymentActivity.class)
                .putExtra("catId", "11").putExtra("catName", "Electrical Engineering").putExtra("courseId", "0")
                .putExtra("source", "home screen").putExtra("ad_text", "Infinity tab").putExtra("bundleId", 0);
        // visible() makes the activity visible after setup, so its window and decor view are
        // attached when texts reads them.
        Activity screen = Robolectric.buildActivity(SubscriptionPaymentActivity.class, intent).setup().visible().get();
        idle(1500);
        String shown = texts(screen.getWindow().getDecorView());
        assertTrue(shown, shown.contains("3 Months") && shown.contains("\u20B9999") && shown.contains("\u20B92499"));
        applyCoupon(screen, "NOSUCHCODE");
        assertEquals("Coupon not valid", ((TextView) screen.findViewById(R.id.tvCouponMessage)).getText().toString());
        applyCoupon(screen, "SAVE20");
        shown = texts(screen.getWindow().getDecorView());
        // Each asserted price after SAVE20 equals the earlier one times 0.8, rounded down: 999 ×
        // 0.8 = 799.2 → 799 and 2499 × 0.8 = 1999.2 → 1999.
        assertTrue(shown, shown.contains("\u20B9799") && shown.contains("\u20B91999"));
        screen.findViewById(R.id.llGpay).performClick();
        idle(1500);
        // The cast expects the latest dialog to be an androidx AlertDialog; any other dialog type
        // makes the test fail with a ClassCastException.
        AlertDialog failed = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(failed.isShowing());
        // An unpaid end leaves RESULT_CANCELED as the screen's result, and the failure is recorded
        // under the two preference keys checked next, whose names are used exactly as the app
        // writes them.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(screen).getResultCode());
        assertTrue(PreferenceManager.getDefaultSharedPreferences(screen).getBoolean("failed_status", false));
        assertTrue(PreferenceManager.getDefaultSharedPreferences(screen).getString("failed_sahred_pref_gateway", "").contains("\"upi\":8"));
        CommonParams params = new CommonParams.Builder().add("apiKey", "YOUR_API_KEY").add("token", demo.getToken())
                .add("userid", demo.getUserId()).build();
        // The server's own record is the final check: after the unpaid attempt, the user-info
        // response still reports no subscription.
        assertFalse(call(RestClient.getNewApiInterface().getUserInfo(params.getMap())).isSubscribed());
    }

    @Test
    public void myPurchasesListsNothingBought() throws Exception {
        signIn("demo@example.com", "demo123");
        Activity screen = Robolectric.buildActivity(MyPurchasesActivityK.class).setup().visible().get();
        idle(1500);
        // With nothing bought, both the buy-together section and the progress bar end up GONE
        // after loading.
        assertEquals(View.GONE, screen.findViewById(R.id.layoutBuyTogether).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.progressBar).getVisibility());
    }

    @Test
    public void aConfirmedPaymentTellsThePurchaseListeners() throws Exception {
        AppStart.providers();
        UserData demo = signIn("demo@example.com", "demo123");
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().visible().get();
        // Home gets 3 s of idling before the listener is registered, so only broadcasts sent after
        // the status check are recorded.
        idle(3000);
        List<String> heard = new ArrayList<>();
        BroadcastReceiver listener = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                heard.add(intent.getAction());
            }
        };
        // One receiver is registered for both actions, so heard holds every broadcast of either
        // kind in arrival order. Expecting exactly [content_purchased] shows that the partner
        // action was not sent.
        LocalBroadcastManager.getInstance(home).registerReceiver(listener, new IntentFilter("content_purchased"));
        LocalBroadcastManager.getInstance(home).registerReceiver(listener, new IntentFilter("partner_course_purchased"));
        // test code alone plays a payment stand-in answering paid: Home then asks the server for the transaction
        home.checkTransactionStatus("T1", "2499", false, "true");
        idle(1500);
        assertEquals(View.VISIBLE, home.findViewById(R.id.paymentSuccess).getVisibility());
        assertEquals(List.of("content_purchased"), heard);
        CommonParams params = new CommonParams.Builder().add("apiKey", "YOUR_API_KEY").add("token", demo.getToken())
                .add("userid", demo.getUserId()).build();
        // Home shows paymentSuccess, yet the user-info call still reports no subscription on the
        // server.
        assertFalse(call(RestClient.getNewApiInterface().getUserInfo(params.getMap())).isSubscribed());
    }

    /** Demo opens the plans from the Home screen's Infinity ad and pays with Google Pay; the payment ends unpaid. */
    private static void payUnpaidFromThePlans() throws Exception {
        AppStart.providers();
        signIn("demo@example.com", "demo123");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SubscriptionPaymentActivity.class)
                .putExtra("catId", "11").putExtra("catName", "Electrical Engineering").putExtra("courseId", "0")
                .putExtra("source", "home screen").putExtra("ad_text", "Infinity tab").putExtra("bundleId", 0);
        Activity plans = Robolectric.buildActivity(SubscriptionPaymentActivity.class, intent).setup().visible().get();
        idle(1500);
        plans.findViewById(R.id.llGpay).performClick(); // the payment ends unpaid
        idle(1500);
    }

    @Test
    public void theFailureSheetShowsOnFourHomeOpeningsThenNoMore() throws Exception {
        payUnpaidFromThePlans();
        List<Boolean> shown = new ArrayList<>();
        // Five openings. Each is built, idled 3 s, checked for a PaymentFailureDialogFragment
        // among its fragments, then torn down. The expected list is true four times, then false on
        // the fifth.
        for (int i = 0; i < 5; i++) {
            ActivityController<HomeActivity> home = Robolectric.buildActivity(HomeActivity.class).setup().visible();
            idle(3000);
            shown.add(home.get().getSupportFragmentManager().getFragments().stream().anyMatch(f -> f instanceof PaymentFailureDialogFragment));
            // Pausing, stopping and destroying each Home before the next keeps only one Home alive
            // at a time, so each entry reflects a single opening.
            home.pause().stop().destroy();
        }
        assertEquals(List.of(true, true, true, true, false), shown);
    }

    @Test
    public void theFailureSheetTakesAPaymentTapAfterARotation() throws Exception {
        payUnpaidFromThePlans();
        ActivityController<HomeActivity> home = Robolectric.buildActivity(HomeActivity.class).setup().visible();
        idle(3000);
        home.recreate(); // the framework restores the sheet with its no-argument constructor
        idle(3000);
        // Counts failure sheets after recreation and taps Google Pay on each. Exactly one sheet
        // must exist, and the tap must work on the restored sheet's view.
        int sheets = 0;
        for (Fragment sheet : home.get().getSupportFragmentManager().getFragments())
            if (sheet instanceof PaymentFailureDialogFragment) {
                sheets++;
                sheet.getView().findViewById(R.id.googlePayLayout).performClick();
            }
        idle(1500);
        assertEquals(1, sheets);
    }

    @Test
    public void theOfferSheetStopsLoadingWhenItsPlansDoNotCome() throws Exception {
        // no session on the device, so the server refuses the sheet's plans request
        Activity screen = Robolectric.buildActivity(LoginActivity.class).setup().visible().get();
        // LoginActivity serves as the host here because it needs no stored session.
        AppUtils.showSpecialOffer(screen, 0);
        idle(1500);
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertEquals(View.GONE, sheet.findViewById(R.id.progressBar).getVisibility());
        assertEquals("Unable to load plans", ShadowToast.getTextOfLatestToast());
    }
}
