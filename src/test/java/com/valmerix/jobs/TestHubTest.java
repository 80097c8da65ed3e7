/*
 * Seeds a finished quiz through the same Retrofit endpoints the test screen uses, then checks how
 * the hub, the mode chooser and DateUtils2 present it. `takeTransformersQuiz` is shared with the
 * other test classes and skips its work when the server already reports the quiz as taken. `find`
 * searches a view tree for exact text, and `tap` clicks the nearest clickable view around that
 * text and then idles. The hub checks switch ViewPager2 pages and read the fragment views by the
 * adapter's tags.
 */
package com.valmerix.jobs;

import static com.valmerix.LocalServer.call;
import static com.valmerix.LocalServer.signIn;
import static com.valmerix.LocalServer.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.viewpager2.widget.ViewPager2;
import com.valmerix.LocalServer;
import com.valmerix.R;
import com.valmerix.ServerTest;
import com.valmerix.activity.RecommendedTestActivity;
import com.valmerix.activity.SubscriptionPaymentActivity;
import com.valmerix.activity.TestModeChooseActivity;
import com.valmerix.activity.TestResultActivity;
import com.valmerix.datamodels.UserData;
import com.valmerix.retrofit2.CommonParams;
import com.valmerix.retrofit2.RestClient;
import com.valmerix.util.DateUtils2;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * After a test, the test hub (RecommendedTestActivity, as the home drawer opens it) lists that test under
 * Attempted and the course's other tests under Unattempted; "attempt again" is for subscribers only.
 */
@RunWith(RobolectricTestRunner.class)
public class TestHubTest extends ServerTest {

    /**
     * A student with no finished test takes the Transformers quiz through the
     * endpoints TestActivity calls: 6 right, 7 and 8 wrong, 9 left blank, 10 in range (once per server).
     */
    static UserData takeTransformersQuiz() throws InterruptedException {
        UserData user = signIn("neha@example.com", "neha123");
        CommonParams.Builder quiz = new CommonParams.Builder().add("apiKey", "YOUR_API_KEY").add("token", user.getToken())
                .add("quizid", "9002").add("quizGuid", "tr-test-1");
        // When the server no longer allows a one-time start, this user has already finished the
        // quiz, so no second attempt is made.
        if (!call(RestClient.getNewApiInterface().checkForOneTimeAttempt(new CommonParams.Builder().add("apiKey", "YOUR_API_KEY")
                .add("token", user.getToken()).add("quizId", "9002").build().getMap())).isStartOneTimeTest()) return user; // taken
        // The attempt must be started before answers are saved and the quiz is ended.
        call(RestClient.getNewApiInterface().attemptTest(new CommonParams.Builder().add("apiKey", "YOUR_API_KEY")
                .add("token", user.getToken()).add("quizguid", "tr-test-1").add("CourseID", "102").build().getMap()));
        // Pairs of question id and selected value; question 9 has no entry, so it stays
        // unanswered, and "BC" selects two options.
        String[][] answers = {{"6", "C"}, {"7", "B"}, {"8", "BC"}, {"10", "97"}};
        for (String[] a : answers)
            call(RestClient.getNewApiInterface().saveQuestionsAnswerOneTime(quiz.add("QuestionId", a[0])
                    .add("selectedValue", a[1]).add("timeTaken", "20000").build().getMap()));
        // Ending the quiz with an empty reason makes the server score the attempt.
        call(RestClient.getNewApiInterface().endOneTimeQuiz(quiz.add("submitreason", "").build().getMap()));
        return user;
    }

    /**
     * Depth-first, parent before children; only exact whole text matches, visibility is not
     * checked, and null means no match.
     */
    static View find(View v, String text) {
        if (v instanceof TextView && ((TextView) v).getText().toString().equals(text)) return v;
        // The instanceof check in the condition ends the loop at once for views that are not
        // ViewGroups.
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View found = find(((ViewGroup) v).getChildAt(i), text);
            if (found != null) return found;
        }
        return null;
    }

    private static void tap(View root, String text) throws InterruptedException {
        View v = find(root, text);
        assertNotNull("nothing shows \"" + text + "\"", v);
        while (!v.isClickable()) v = (View) v.getParent();
        v.performClick();
        // Gives the click's dialog or request time to appear before the caller looks for it.
        idle(1500);
    }

    @Test
    public void hubListsTheTakenTestAsAttemptedAndTheOthersAsUnattempted() throws Exception {
        takeTransformersQuiz();
        // `visible()` attaches the window so the pager's fragments are created and laid out.
        RecommendedTestActivity hub = Robolectric.buildActivity(RecommendedTestActivity.class).setup().visible().get();
        idle(3000);
        ViewPager2 pages = hub.findViewById(R.id.viewPager);
        // The page changes without animation, so it is current at once.
        pages.setCurrentItem(2, false); // Attempted
        idle(2000);
        // FragmentStateAdapter tags its fragments "f" plus the item id, which here is the
        // position, so "f2" is the third page.
        View attempted = hub.getSupportFragmentManager().findFragmentByTag("f2").requireView();
        assertNull(find(attempted, "Network Theory Test 1"));
        tap(attempted, "Transformers Quiz");
        ShadowDialog.getLatestDialog().findViewById(R.id.tvAttemptAgain).performClick(); // not a subscriber: a plan first
        assertEquals(SubscriptionPaymentActivity.class.getName(), shadowOf(hub).getNextStartedActivity().getComponent().getClassName());

        pages.setCurrentItem(1, false); // Unattempted: the courses with tests, then a course's tests
        idle(2000);
        View unattempted = hub.getSupportFragmentManager().findFragmentByTag("f1").requireView();
        // Tapping the course opens its tests inside the same fragment view, which is searched
        // again below.
        tap(unattempted, "Network Theory");
        assertNotNull(find(unattempted, "Network Theory Test 1"));
        assertNull(find(unattempted, "Transformers Quiz"));
    }

    /** A taken test opened again (TestModeChooseActivity, as the attempted lists open it) offers its result. */
    @Test
    public void aTakenTestOpenedAgainOffersItsResult() throws Exception {
        takeTransformersQuiz();
        Intent open = new Intent(RuntimeEnvironment.getApplication(), TestModeChooseActivity.class)
                .putExtra("quizGuid", "tr-test-1").putExtra("courseId", "102").putExtra("secondAttempt", true);
        Activity choose = Robolectric.buildActivity(TestModeChooseActivity.class, open).setup().visible().get();
        idle(2000);
        // The sheet appears on its own after start, with no tap.
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertNotNull("no retake / view-result sheet", sheet);
        assertTrue(sheet.isShowing());
        sheet.findViewById(R.id.tvViewResult).performClick();
        assertEquals(TestResultActivity.class.getName(), shadowOf(choose).getNextStartedActivity().getComponent().getClassName());
    }

    /** An attempt's time as the server writes it (24-hour "yyyy-MM-dd HH:mm:ss") in the 12 o'clock hour reads its real age. */
    @Test
    public void anAttemptAtNoonShowsItsRealAge() {
        Calendar noon = Calendar.getInstance();
        // Picks the latest 12:00 not in the future: at 09:30 that is yesterday's noon (21 hours
        // back), at 15:45 today's (3 hours back).
        if (noon.get(Calendar.HOUR_OF_DAY) < 12) noon.add(Calendar.DATE, -1);
        noon.set(Calendar.HOUR_OF_DAY, 12);
        noon.set(Calendar.MINUTE, 0);
        noon.set(Calendar.SECOND, 0);
        // Integer division floors, so 3 h 59 min counts as 3 hours.
        long hours = (System.currentTimeMillis() - noon.getTimeInMillis()) / 3_600_000;
        String ago = DateUtils2.timeAgoMinutes(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(noon.getTime()));
        // From two hours on, the exact wording is checked; closer to noon, only that the age is
        // not given in hours.
        if (hours >= 2) assertEquals(hours + " hours ago", ago);
        else assertFalse(ago, ago.contains("hours"));
    }

    /** The attempted list sorted by rank, then by date, shows the newest test first again. */
    @Test
    public void attemptedTestsSortByDateAfterASortByRank() throws Exception {
        UserData ravi = signIn("ravi@example.com", "ravi123"); // took Network Theory Test 1 five days ago
        CommonParams.Builder quiz = new CommonParams.Builder().add("apiKey", "YOUR_API_KEY").add("token", ravi.getToken())
                .add("quizid", "9002").add("quizGuid", "tr-test-1");
        // An attempt started and ended with no answers gives this user a newer attempt than the
        // seeded older one.
        call(RestClient.getNewApiInterface().attemptTest(new CommonParams.Builder().add("apiKey", "YOUR_API_KEY")
                .add("token", ravi.getToken()).add("quizguid", "tr-test-1").add("CourseID", "102").build().getMap()));
        call(RestClient.getNewApiInterface().endOneTimeQuiz(quiz.add("submitreason", "").build().getMap()));
        RecommendedTestActivity hub = Robolectric.buildActivity(RecommendedTestActivity.class).setup().visible().get();
        idle(3000);
        ((ViewPager2) hub.findViewById(R.id.viewPager)).setCurrentItem(2, false); // Attempted
        idle(2000);
        View attempted = hub.getSupportFragmentManager().findFragmentByTag("f2").requireView();
        attempted.findViewById(R.id.tvRank).performClick();
        attempted.findViewById(R.id.tvRank).performClick(); // the worst rank, here the older test, first
        // The date sort comes last, so the check below shows that it replaces the rank order.
        attempted.findViewById(R.id.tvDate).performClick();
        idle(500);
        String rows = LocalServer.texts(attempted);
        int newer = rows.indexOf("Transformers Quiz");
        // indexOf gives -1 for a missing title, so both tests must be present and the newer one
        // must come first.
        assertTrue(rows, newer >= 0 && newer < rows.indexOf("Network Theory Test 1"));
    }
}
