/*
 * Drives the app's test screens under Robolectric against the local server, one activity at a
 * time: each click only records the next intent, which the test reads from the shadow and builds
 * into the next activity itself. The `pump` helper moves real time and the main looper's clock
 * forward together, so network callbacks on background threads can land and their posted UI work
 * runs. `page` and the two `text` helpers locate views by the text or id they show, and `next`
 * pairs a click with a pump so each step settles before the next lookup.
 */
package com.valmerix.jobs;

import static com.valmerix.LocalServer.signIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;
import com.valmerix.LocalServer;
import com.valmerix.R;
import com.valmerix.ServerTest;
import com.valmerix.activity.TestActivity;
import com.valmerix.activity.TestInstructionsActivity;
import com.valmerix.activity.TestResultActivity;
import com.valmerix.datamodels.UserData;
import com.valmerix.retrofit2.APIError;
import com.valmerix.retrofit2.CommonParams;
import com.valmerix.retrofit2.ResponseResolver;
import com.valmerix.retrofit2.RestClient;
import com.valmerix.util.UserDataRepository;
import java.time.Duration;
import java.util.concurrent.atomic.AtomicReference;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * A signed-in user opens a seeded test's instructions (with the extras ActivityNavigator.openTestInstructions
 * passes), starts it, answers questions of each answer type (one right, one wrong, one left blank and marked for
 * review), submits through the confirm dialog, and the result screen shows the score and rank the server computed.
 */
@RunWith(RobolectricTestRunner.class)
public class TakeTestTest extends ServerTest {

    /**
     * Each 20 ms slice sleeps in real time, then runs main-looper work due within that slice; for
     * example, 500 gives 25 slices, and 30 gives two slices (40 ms), since the loop only stops
     * once t reaches ms.
     */
    private static void pump(long ms) throws Exception {
        for (long t = 0; t < ms; t += 20) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
    }

    /** The question page of the pager that shows the given text. */
    private static View page(ViewPager pager, String text) {
        // Only the pages the pager currently holds as children are searched, so the wanted
        // question must already be built near the current page.
        for (int i = 0; i < pager.getChildCount(); i++) {
            // Every child page must contain a tvQuestion view, or q is null and the next line
            // throws.
            TextView q = pager.getChildAt(i).findViewById(R.id.tvQuestion);
            // A substring match is enough, and the first child that matches is returned.
            if (q.getText().toString().contains(text)) return pager.getChildAt(i);
        }
        throw new AssertionError("no page shows " + text);
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** The text of a direct child of the scorecard (the section rows below it reuse some ids). */
    private static String text(ViewGroup scorecard, int id) {
        for (int i = 0; i < scorecard.getChildCount(); i++)
            if (scorecard.getChildAt(i).getId() == id) return ((TextView) scorecard.getChildAt(i)).getText().toString();
        throw new AssertionError("no such view on the scorecard");
    }

    /**
     * Clicks the pager's next button, then waits half a second so the page change and anything it
     * posts are done before the following `page` lookup.
     */
    private static void next(Activity test) throws Exception {
        test.findViewById(R.id.nextButton).performClick();
        pump(500);
    }

    @Test
    public void takeASeededTestAndSeeTheServersScore() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // Sign-in fields as a map for the Retrofit call below.
        CommonParams params = new CommonParams.Builder().add("apiKey", "YOUR_API_KEY")
                .add("userName", "demo@example.com").add("Password", "demo123").build();
        // Written by the response callback and polled by the loop below; a failed sign-in leaves
        // it null.
        AtomicReference<UserData> user = new AtomicReference<>();
        RestClient.getNewApiInterface().signIn(params.getMap()).enqueue(new ResponseResolver<UserData>(null, "SignIn") {
            @Override
            public void success(UserData response) {
                user.set(response);
            }

            @Override
            public void failure(APIError error) {
            }
        });
        // At most 300 single 20 ms slices (about 6 s), ending as soon as the callback has set the
        // user.
        for (int i = 0; i < 300 && user.get() == null; i++) pump(20);
        assertNotNull("sign-in failed", user.get());
        // The user is stored before any activity is built, so it is in place when they start.
        new UserDataRepository(app).updateUserData(user.get());

        Intent open = new Intent(app, TestInstructionsActivity.class)
                .putExtra("quizId", "9001").putExtra("quizGuid", "nt-test-1").putExtra("courseId", "101");
        // `setup()` runs create, start and resume; the following 1.5 s lets the instructions'
        // server request return and fill the views.
        Activity instructions = Robolectric.buildActivity(TestInstructionsActivity.class, open).setup().get();
        pump(1500);
        assertEquals("Network Theory Test 1", text(instructions, R.id.tvTestName));
        assertEquals("5", text(instructions, R.id.tvTotalQuestions));
        // The click only records the start request; the shadow hands back that intent, which is
        // then built by hand.
        instructions.findViewById(R.id.rlStartQuiz).performClick();
        Intent started = shadowOf(instructions).getNextStartedActivity();
        assertEquals(TestActivity.class.getName(), started.getComponent().getClassName());

        Activity test = Robolectric.buildActivity(TestActivity.class, started).setup().get();
        // Leaves time for the questions to load into the pager before any page is searched.
        pump(2500);
        ViewPager pager = test.findViewById(R.id.viewPager);
        page(pager, "unit of resistance").findViewById(R.id.llOptionBLayout).performClick(); // single choice, right
        next(test);
        // Selecting two options gives a multiple-choice answer that the server marks wrong.
        View multiple = page(pager, "passive elements");                                     // multiple choice, wrong
        multiple.findViewById(R.id.llOptionALayout).performClick();
        multiple.findViewById(R.id.llOptionBLayout).performClick();
        next(test);
        ((TextView) page(pager, "currents entering").findViewById(R.id.etAnswer)).setText("KCL"); // text, right
        next(test);
        // Only the mark is set, with no answer, so this page counts as unattempted and marked.
        page(pager, "in parallel").findViewById(R.id.ivMarkFORreview).performClick();       // left blank, marked
        next(test);
        View last = page(pager, "load power");
        ((TextView) last.findViewById(R.id.etAnswer)).setText("12");                        // number in range, right
        last.findViewById(R.id.cvSubmit).performClick(); // the last page's submit card: the confirm dialog
        pump(500);

        // The most recently shown dialog, which is the confirm dialog opened by the submit card.
        Dialog confirm = ShadowDialog.getLatestDialog();
        // Counts are zero-padded to two digits: pages 1, 2, 3 and 5 are answered (4), page 4 is
        // blank (1) and marked (1).
        assertEquals("04", ((TextView) confirm.findViewById(R.id.tvAttemptedCount)).getText().toString());
        assertEquals("01", ((TextView) confirm.findViewById(R.id.tvUnAttemptedCount)).getText().toString());
        assertEquals("01", ((TextView) confirm.findViewById(R.id.tvMarkedCount)).getText().toString());
        // Confirming submits the attempt; the pump lets the server score it before the result
        // intent is read.
        confirm.findViewById(R.id.tvSubmit).performClick();
        pump(1500);
        Intent result = shadowOf(test).getNextStartedActivity();
        assertEquals(TestResultActivity.class.getName(), result.getComponent().getClassName());

        Activity resultScreen = Robolectric.buildActivity(TestResultActivity.class, result).setup().get();
        pump(3000);
        // 2 - 1 + 2 + 0 + 2 of 10, ranked among the seeded attempts of the two other users
        ViewGroup scorecard = (ViewGroup) resultScreen.findViewById(R.id.llRank).getParent();
        // The score reads as "points / total" and matches the sum in the comment above.
        assertEquals("5 / 10", text(scorecard, R.id.tvScore));
        assertEquals("01 Unattempted", text(scorecard, R.id.tvUnattempted));
        // Rank is position/attempts: this user is second among three attempts.
        assertEquals("2/3", text(scorecard, R.id.tvRank));
        RecyclerView leaderboard = resultScreen.findViewById(R.id.rvLeaderboard);
        // At least the two ranked users appear; more rows still pass.
        assertTrue(leaderboard.getAdapter().getItemCount() >= 2);
    }

    /** A test opened on its own (no content list): the bottom bar opens the up-next sheet, without a "previous" row. */
    @Test
    public void bottomBarOfATestOpenedOnItsOwn() throws Exception {
        signIn("neha@example.com", "neha123");
        // No quizId extra and no instructions screen: the activity is started directly with just
        // the guid and course.
        Intent open = new Intent(RuntimeEnvironment.getApplication(), TestActivity.class)
                .putExtra("quizGuid", "dc-test-1").putExtra("courseId", "102");
        Activity test = Robolectric.buildActivity(TestActivity.class, open).setup().get();
        pump(2500);
        // Tapping the bar shows the up-next sheet as the latest dialog, which is read right after.
        test.findViewById(R.id.rlBottomBar).performClick();
        Dialog upNext = ShadowDialog.getLatestDialog();
        assertTrue(upNext.isShowing());
        assertEquals(View.GONE, upNext.findViewById(R.id.llPrevious).getVisibility());
    }

    @Test
    public void theMarkForReviewCardMarksTheQuestion() throws Exception {
        LocalServer.signIn("kabir@example.com", "kabir123"); // a user of its own: demo's attempt above stays untouched
        Intent open = new Intent(RuntimeEnvironment.getApplication(), TestInstructionsActivity.class)
                .putExtra("quizId", "9001").putExtra("quizGuid", "nt-test-1").putExtra("courseId", "101");
        Activity instructions = Robolectric.buildActivity(TestInstructionsActivity.class, open).setup().get();
        pump(1500);
        instructions.findViewById(R.id.rlStartQuiz).performClick();
        // The intent the instructions screen recorded is built directly into the test activity.
        Activity test = Robolectric.buildActivity(TestActivity.class, shadowOf(instructions).getNextStartedActivity()).setup().get();
        pump(2500);
        View first = page(test.findViewById(R.id.viewPager), "unit of resistance");
        // The mark card's click changes the label of btnMark; the pump lets that update run.
        first.findViewById(R.id.cvMark).performClick();
        pump(500);
        assertEquals("Marked", ((TextView) first.findViewById(R.id.btnMark)).getText().toString());
    }

    /** The correct answers of a test too few for a level are kept towards the next one. */
    @Test
    public void correctAnswersShortOfALevelAreKept() throws Exception {
        TestHubTest.takeTransformersQuiz(); // 2 right
        Context app = RuntimeEnvironment.getApplication();
        // Opens the result screen directly with the extras its launch needs, including showPopup.
        Intent result = new Intent(app, TestResultActivity.class).putExtra("courseId", "102").putExtra("quizId", "9002")
                .putExtra("quizGuid", "tr-test-1").putExtra("quizName", "Transformers Quiz").putExtra("showPopup", true);
        Robolectric.buildActivity(TestResultActivity.class, result).setup().get();
        pump(3000);
        // The counter defaults to 0 when the key was never written, so a missing write fails here.
        assertEquals(2, app.getSharedPreferences("user_level", Context.MODE_PRIVATE).getInt("correct_answers", 0));
    }
}
