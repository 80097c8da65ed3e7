/*
 * Seeds a finished quiz with `TestHubTest.takeTransformersQuiz`, opens its result screen with the
 * extras it needs, and walks the Solutions tab from the list into a per-question sheet. The
 * sheet's next arrow moves it through later questions while the same dialog stays open. A report
 * is checked in the server's stored "questionReports", and a bookmark is checked through a newly
 * built MarkedForReviewActivity.
 */
package com.valmerix.jobs;

import static com.valmerix.LocalServer.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;
import com.valmerix.LocalServer;
import com.valmerix.R;
import com.valmerix.ServerTest;
import com.valmerix.activity.MarkedForReviewActivity;
import com.valmerix.activity.TestResultActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * After a test, its result screen (opened as the attempted-tests list's "view result" opens it) shows on the
 * Solutions tab each question with the user's answer and the right one; a reported question reaches the server; a
 * bookmarked one is listed with the marked questions.
 */
@RunWith(RobolectricTestRunner.class)
public class TestSolutionsTest extends ServerTest {

    private static String text(Dialog sheet, int id) {
        return ((TextView) sheet.findViewById(id)).getText().toString();
    }

    @Test
    public void solutionsShowBothAnswersAndAReportReachesTheServer() throws Exception {
        TestHubTest.takeTransformersQuiz();
        Intent open = new Intent(RuntimeEnvironment.getApplication(), TestResultActivity.class).putExtra("courseId", "102")
                .putExtra("subCourseId", "1003").putExtra("quizId", "9002").putExtra("quizName", "Transformers Quiz")
                .putExtra("quizGuid", "tr-test-1");
        TestResultActivity result = Robolectric.buildActivity(TestResultActivity.class, open).setup().visible().get();
        idle(2000);
        ((ViewPager) result.findViewById(R.id.viewPager)).setCurrentItem(1); // Solutions
        idle(2000);
        // Questions 7 and 8 were answered wrong; the blank question 9 is not counted as incorrect,
        // which gives 2.
        assertEquals("All (5)", ((TextView) result.findViewById(R.id.rbAll2)).getText().toString());
        assertEquals("Incorrect (2)", ((TextView) result.findViewById(R.id.rbIncorrect2)).getText().toString());
        RecyclerView rows = result.findViewById(R.id.rvQuestions);
        assertEquals(5, rows.getAdapter().getItemCount());

        // The scroll and idle make sure row 2 is laid out, since findViewHolderForAdapterPosition
        // returns null for rows that are not.
        rows.scrollToPosition(2);
        idle(500);
        rows.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.layoutQuestion).performClick(); // Q3, BC against B
        idle(1500);
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertEquals("Incorrect", text(sheet, R.id.tvStatus));
        assertEquals("Your Answer: BC", text(sheet, R.id.tvYourAnswer));
        assertEquals("Correct Answer: B", text(sheet, R.id.tvCorrectAnswer));
        // The same sheet object moves to the next question, so its views are read again from
        // `sheet`.
        sheet.findViewById(R.id.ivNext).performClick(); // Q4, numeric, left blank
        idle(1000);
        assertEquals("Correct Answer: 230", text(sheet, R.id.tvCorrectAnswer));
        sheet.findViewById(R.id.ivNext).performClick(); // Q5, a value in the accepted range
        idle(1000);
        assertEquals("Correct", text(sheet, R.id.tvStatus));
        assertEquals("Your Answer: 97", text(sheet, R.id.tvYourAnswer));

        sheet.findViewById(R.id.tvReport).performClick();
        idle(500);
        Dialog report = ShadowDialog.getLatestDialog();
        ((TextView) report.findViewById(R.id.etReport)).setText("The accepted range looks too wide");
        report.findViewById(R.id.tvSubmit).performClick();
        idle(1500);
        String stored = LocalServer.server().stored("questionReports");
        // The seed's question ids 6 to 10 match Q1 to Q5, so Q5's report is stored under id 10.
        assertTrue(stored, stored.contains("\"QuestionId\":\"10\"") && stored.contains("too wide"));

        sheet.findViewById(R.id.ivMarkForReview).performClick(); // bookmarked: listed with the marked questions
        idle(1000);
        // A newly built activity loads the marked list from the server, with this bookmark as the
        // only entry.
        MarkedForReviewActivity marked = Robolectric.buildActivity(MarkedForReviewActivity.class).setup().visible().get();
        idle(2000);
        RecyclerView markedRows = marked.findViewById(R.id.rvCustomList);
        assertEquals(1, markedRows.getAdapter().getItemCount());
        // getChildAt(0) is the first row laid out, which with one item is that item.
        assertEquals("Q5", ((TextView) markedRows.getChildAt(0).findViewById(R.id.tvQuestionNumber)).getText().toString());
    }
}
