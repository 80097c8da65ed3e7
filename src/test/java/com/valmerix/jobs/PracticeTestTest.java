package com.valmerix.jobs;

import static com.valmerix.LocalServer.call;
import static com.valmerix.LocalServer.signIn;
import static com.valmerix.LocalServer.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;
import androidx.fragment.app.DialogFragment;
import androidx.viewpager.widget.ViewPager;
import com.valmerix.LocalServer;
import com.valmerix.R;
import com.valmerix.ServerTest;
import com.valmerix.activity.DynamicPopularTestActivity;
import com.valmerix.activity.SubscriptionPaymentActivity;
import com.valmerix.activity.TestActivity;
import com.valmerix.datamodels.UserData;
import com.valmerix.fragment.DynamicTestDialog;
import com.valmerix.retrofit2.CommonParams;
import com.valmerix.retrofit2.RestClient;
import java.util.concurrent.atomic.AtomicReference;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/**
 * Practice ("dynamic") tests: from the popular practice tests a user picks a course, count and level and gets a
 * set of that course's questions; five practice tests are free, the sixth asks for a plan.
 */
@RunWith(RobolectricTestRunner.class)
public class PracticeTestTest extends ServerTest {

    private static Activity popularTests() throws InterruptedException {
        Activity popular = Robolectric.buildActivity(DynamicPopularTestActivity.class).setup().visible().get();
        idle(2500);
        View chip = TestHubTest.find(popular.findViewById(R.id.flowLayout), "Network Theory");
        assertNotNull("no popular practice test for the course", chip);
        chip.performClick();
        idle(1000);
        return popular;
    }

    @Test
    public void fivePracticeTestsAreFreeThenAPlanIsAsked() throws Exception {
        UserData user = signIn("ravi@example.com", "ravi123");

        Activity popular = popularTests();
        Dialog choose = ShadowDialog.getLatestDialog(); // DynamicTestDialog: count and level
        choose.findViewById(R.id.btnStartTest).performClick();
        idle(500);
        Intent started = shadowOf(popular).getNextStartedActivity();
        assertEquals(TestActivity.class.getName(), started.getComponent().getClassName());
        Activity test = Robolectric.buildActivity(TestActivity.class, started).setup().visible().get();
        idle(2500);
        ViewPager pager = test.findViewById(R.id.viewPager);
        assertEquals(5, pager.getAdapter().getCount()); // the course bank's five questions: no level has 5, so mixed is the default

        for (int i = 0; i < 4; i++) // four more practice sets, as TestActivity asks for them
            call(RestClient.getNewApiInterface().getDynamicTestQuestions(new CommonParams.Builder().add("apiKey", "YOUR_API_KEY")
                    .add("token", user.getToken()).add("count", 5).add("quesLevel", 1).add("couId", "101").add("limit", "5")
                    .build().getMap()));
        Activity again = popularTests();
        Dialog upgrade = ShadowDialog.getLatestDialog();
        assertNull(upgrade.findViewById(R.id.btnStartTest));
        upgrade.findViewById(R.id.upgradeButton).performClick();
        assertEquals(SubscriptionPaymentActivity.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void practiceSheetKeepsItsCourseAfterTheScreenIsRecreated() throws Exception {
        signIn("neha@example.com", "neha123");
        ActivityController<DynamicPopularTestActivity> screen = Robolectric.buildActivity(DynamicPopularTestActivity.class).setup().visible();
        idle(2500);
        TestHubTest.find(screen.get().findViewById(R.id.flowLayout), "Network Theory").performClick();
        idle(1000);
        screen.recreate(); // a rotation: the sheet is rebuilt through its no-arg constructor
        idle(1500);
        DialogFragment sheet = (DialogFragment) screen.get().getSupportFragmentManager().findFragmentByTag("DynamicDialog");
        sheet.requireDialog().findViewById(R.id.btnStartTest).performClick();
        idle(500);
        Intent started = shadowOf(screen.get()).getNextStartedActivity();
        assertNotNull("no test started", started);
        assertEquals("101", started.getStringExtra("courseId"));
    }

    /** The count shown after the user raises it and picks a level again is the count the test is started with. */
    @Test
    public void levelPickedAgainShowsTheCountTheTestGets() throws Exception {
        Activity host = hostOfASheetOnTwoSubcourses();
        Dialog sheet = ShadowDialog.getLatestDialog();
        sheet.findViewById(R.id.btnIncrease).performClick();
        sheet.findViewById(R.id.tvMixed).performClick();
        startsWithTheShownCount(host, sheet);
    }

    /** A tapped count option is the count shown and the count the test is started with. */
    @Test
    public void tappedCountOptionIsTheCountShown() throws Exception {
        Activity host = hostOfASheetOnTwoSubcourses();
        Dialog sheet = ShadowDialog.getLatestDialog();
        TestHubTest.find(sheet.findViewById(R.id.rvQuestionCount), "10").performClick();
        startsWithTheShownCount(host, sheet);
    }

    /** Opens the practice sheet on two subcourses' tests as TestCourseActivity passes them: 10 questions, no level with 5, so only Mixed. */
    private Activity hostOfASheetOnTwoSubcourses() throws Exception {
        signIn("neha@example.com", "neha123");
        DynamicPopularTestActivity host = Robolectric.buildActivity(DynamicPopularTestActivity.class).setup().visible().get();
        new DynamicTestDialog("", "", "1001,1003", "101").show(host.getSupportFragmentManager(), "DynamicDialog");
        idle(1500);
        return host;
    }

    private void startsWithTheShownCount(Activity host, Dialog sheet) throws Exception {
        String shown = ((TextView) sheet.findViewById(R.id.tvQuestionCount)).getText().toString();
        sheet.findViewById(R.id.btnStartTest).performClick();
        idle(500);
        assertEquals(shown, String.valueOf(shadowOf(host).getNextStartedActivity().getIntExtra("count", 0)));
    }

    /** The user closes the practice sheet before its question count arrives; the late count is dropped. */
    @Test
    public void sheetClosedBeforeItsCountArrivesDropsTheCount() throws Exception {
        signIn("neha@example.com", "neha123");
        DynamicPopularTestActivity popular = Robolectric.buildActivity(DynamicPopularTestActivity.class).setup().visible().get();
        idle(2500);
        TestHubTest.find(popular.findViewById(R.id.flowLayout), "Network Theory").performClick();
        popular.getSupportFragmentManager().executePendingTransactions(); // the sheet opens and asks for its count
        ((DialogFragment) popular.getSupportFragmentManager().findFragmentByTag("DynamicDialog")).dismiss();
        popular.getSupportFragmentManager().executePendingTransactions(); // the user closes it at once
        Thread main = Thread.currentThread();
        Thread.UncaughtExceptionHandler before = main.getUncaughtExceptionHandler();
        AtomicReference<Throwable> crash = new AtomicReference<>(); // on a device an uncaught error closes the app
        main.setUncaughtExceptionHandler((thread, e) -> crash.set(e));
        try {
            idle(1500); // the count arrives
        } finally {
            main.setUncaughtExceptionHandler(before);
        }
        assertNull(String.valueOf(crash.get()), crash.get());
    }
}
