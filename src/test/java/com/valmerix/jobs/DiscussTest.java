/*
 * Drives DiscusQuestionsActivity against the local server with demo signed in. Tapping a course
 * opens its chapter list, and clicking a chapter row shows that chapter's discussion. The tests
 * then check the filter dialog, the question tap, the upvote labels and the checked course after
 * going back, all against seeded data. Each action is followed by an idle wait so that server
 * replies and view updates land before the next assertion. One test builds CourseAdapter3 by hand,
 * with no server or screen, to check what a reused row shows.
 */
package com.valmerix.jobs;

import static com.valmerix.LocalServer.idle;
import static com.valmerix.LocalServer.signIn;
import static com.valmerix.LocalServer.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.FrameLayout;
import android.widget.RadioButton;
import androidx.recyclerview.widget.RecyclerView;
import com.google.gson.Gson;
import com.valmerix.LocalServer;
import com.valmerix.R;
import com.valmerix.ServerTest;
import com.valmerix.activity.QuestionActivity;
import com.valmerix.adapter.CourseAdapter3;
import com.valmerix.datamodels.Course;
import com.valmerix.ui.activities.DiscusQuestionsActivity;
import java.util.Arrays;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * DiscusQuestionsActivity's graph: Course questions -> a course's chapters (ChapterWiseTestsFragment) -> the
 * chapter's discussion (TestDiscussionFragment); filtering it by a test demo has not attempted asks to attempt it first.
 */
@RunWith(RobolectricTestRunner.class)
public class DiscussTest extends ServerTest {

    /**
     * Finds the first view showing the text, then climbs its parents until one is clickable, since
     * the text often sits in a plain TextView inside a clickable row or card.
     */
    private static void tap(View root, String text) throws InterruptedException {
        View v = TestHubTest.find(root, text);
        assertNotNull("nothing shows \"" + text + "\"", v);
        while (!v.isClickable()) v = (View) v.getParent();
        v.performClick();
        // The wait lets any request the click started, and the screen change it leads to, finish
        // before the caller looks at the views.
        idle(1500);
    }

    @Test
    public void chapterDiscussionAsksToAttemptAnUnattemptedTestFirst() throws Exception {
        signIn("demo@example.com", "demo123");
        // visible() attaches the window, so the decor view the helpers search holds the laid-out
        // screen.
        Activity a = Robolectric.buildActivity(DiscusQuestionsActivity.class).setup().visible().get();
        idle(2000);
        tap(a.getWindow().getDecorView(), "Electrical Machines");
        ExpandableListView chapters = a.findViewById(R.id.expandableListView);
        // Clicks whatever row is first on screen, so this relies on the list opening scrolled to
        // its top.
        chapters.performItemClick(chapters.getChildAt(0), 0, 0); // Transformers
        idle(1500);
        assertTrue(texts(a.getWindow().getDecorView()).contains("Why are transformers rated in kVA and not in kW?"));
        a.findViewById(R.id.filterButton).performClick();
        idle(500);
        // The filter opens a dialog listing the tests; tapping one opens a newer dialog, which is
        // why getLatestDialog is read again for the message.
        tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Transformers Quiz");
        assertTrue(texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains(a.getString(R.string.attempt_the_test_first)));
    }

    /** Network Theory's "Basics of Circuits" discussion: the seeded Thevenin question, its answer upvoted by demo and one other. */
    private static Activity circuitsDiscussion() throws Exception {
        // Resetting restores the seeded votes, so the "Upvoted (2)" label holds even after other
        // tests changed them.
        LocalServer.server().reset();
        signIn("demo@example.com", "demo123");
        Activity a = Robolectric.buildActivity(DiscusQuestionsActivity.class).setup().visible().get();
        idle(2000);
        tap(a.getWindow().getDecorView(), "Network Theory");
        ExpandableListView chapters = a.findViewById(R.id.expandableListView);
        chapters.performItemClick(chapters.getChildAt(0), 0, 0); // Basics of Circuits
        idle(1500);
        return a;
    }

    @Test
    public void aQuestionWhoseAnswerDemoUpvotedOpensOnATap() throws Exception {
        Activity a = circuitsDiscussion();
        // findViewById returns the first questionText in the tree, here the seeded question.
        a.findViewById(R.id.questionText).performClick();
        assertEquals(QuestionActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aSecondTapAfterTakingBackAnUpvoteLeavesTheCount() throws Exception {
        Activity a = circuitsDiscussion();
        // "Upvoted (2)" means demo's vote is among the two; tapping it takes the vote back, so the
        // label becomes "Upvote (1)".
        tap(a.getWindow().getDecorView(), "Upvoted (2)");
        tap(a.getWindow().getDecorView(), "Upvote (1)");
        // After the second tap the label still reads "Upvote (1)", not "Upvoted (2)".
        assertTrue(texts(a.getWindow().getDecorView()).contains("Upvote (1)"));
    }

    /** A chapter row bound again for a chapter without subchapters no longer shows the earlier chapter's nested list. */
    @Test
    @SuppressWarnings({"unchecked", "rawtypes"})
    public void aRowBoundAgainForAChapterWithoutSubchaptersHidesTheNestedList() {
        Gson gson = new Gson();
        // Gson's fromJson accepts the unquoted keys and single quotes. The first course has one
        // subchapter and the second has none. The listener does nothing because nothing is
        // clicked.
        RecyclerView.Adapter chapters = new CourseAdapter3(RuntimeEnvironment.getApplication(), Arrays.asList(
                gson.fromJson("{title:'Basics of Circuits',numberOfSubcourses:1,subCourses:[{title:'Ohm',quizCount:1}]}", Course.class),
                gson.fromJson("{title:'Network Theorems',quizCount:2}", Course.class)), "101", 0, (field, group, child) -> { });
        RecyclerView.ViewHolder row = chapters.onCreateViewHolder(new FrameLayout(RuntimeEnvironment.getApplication()), 0);
        // Binds the same holder first to the chapter with a subchapter list and then to the one
        // without, as when a recycled row is scrolled onto another item.
        chapters.onBindViewHolder(row, 0);
        chapters.onBindViewHolder(row, 1);
        assertEquals(View.GONE, row.itemView.findViewById(R.id.rvSubCourses).getVisibility());
    }

    /** The course tapped under Course questions shows checked when the user comes back to the list. */
    @Test
    public void theTappedCourseShowsCheckedBackOnTheList() throws Exception {
        signIn("demo@example.com", "demo123");
        DiscusQuestionsActivity a = Robolectric.buildActivity(DiscusQuestionsActivity.class).setup().visible().get();
        idle(2000);
        tap(a.getWindow().getDecorView(), "Electrical Machines");
        // Going back leaves the chapters and shows the course list again.
        a.onBackPressed();
        idle(1500);
        // The text's parent is the row that also holds the course's radio button.
        View course = (View) TestHubTest.find(a.findViewById(R.id.rvCourses), "Electrical Machines").getParent();
        assertTrue(((RadioButton) course.findViewById(R.id.rbOption)).isChecked());
    }
}
