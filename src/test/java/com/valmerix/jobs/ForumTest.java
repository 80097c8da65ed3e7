/*
 * Runs forum flows on the local server through the forum screens and direct API calls. ask posts a
 * question from ForumActivity1 and returns the new question's id. answerAsTeacher replies through
 * the API, thread reads a question's posts back, and openReplies opens ReplyActivity for one
 * answer. Each signIn replaces the current session, so the order of sign-ins decides which user
 * the screens act as. Every helper that answers leaves the teacher signed in. In the posts that
 * thread returns, the tests read index 0 as the question and index 1 as the first answer.
 */
package com.valmerix.jobs;

import static com.valmerix.LocalServer.idle;
import static com.valmerix.LocalServer.call;
import static com.valmerix.LocalServer.signIn;
import static com.valmerix.LocalServer.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import com.valmerix.LocalServer;
import com.valmerix.R;
import com.valmerix.ServerTest;
import com.valmerix.activity.ForumActivity1;
import com.valmerix.activity.QuestionActivity;
import com.valmerix.activity.ReplyActivity;
import com.valmerix.datamodels.ForumPost;
import com.valmerix.datamodels.UserData;
import com.valmerix.retrofit2.APIError;
import com.valmerix.retrofit2.CommonParams;
import com.valmerix.retrofit2.ResponseResolver;
import com.valmerix.retrofit2.RestClient;
import java.time.Duration;
import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicReference;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Ask a question, answer it, upvote the answer, through the forum screens against the backend replacement. */
@RunWith(RobolectricTestRunner.class)
public class ForumTest extends ServerTest {

    /**
     * Fetches every post under the question, as the user whose token is given.
     */
    private static ArrayList<ForumPost> thread(String forumId, String token) throws InterruptedException {
        CommonParams params = new CommonParams.Builder().add("token", token).add("apiKey", "YOUR_API_KEY")
                .add("RootPostId", forumId).build();
        return call(RestClient.getNewApiInterface().getForumPostDetails(params.getMap()));
    }

    /**
     * The question is posted as whoever is signed in at the time.
     */
    private static String ask(String token) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ForumActivity1.class)
                .putExtra("screenName", "feed").putExtra("catId", "1").putExtra("catName", "GATE Electrical");
        Activity forum = Robolectric.buildActivity(ForumActivity1.class, intent).setup().get();
        idle(500);
        ((EditText) forum.findViewById(R.id.etQuestion)).setText("Why does a transformer not work on DC supply?");
        forum.findViewById(R.id.tvAsk).performClick();
        idle(1000);
        // Drains the recorded intents until one opens QuestionActivity, discarding any others.
        // next is null if none does.
        Intent next;
        while ((next = shadowOf(forum).getNextStartedActivity()) != null
                && !QuestionActivity.class.getName().equals(next.getComponent().getClassName())) {
        }
        assertNotNull("ForumActivity1 did not open the new question", next);
        // The opened question carries its id in the "forum_id" extra.
        return next.getStringExtra("forum_id");
    }

    private static UserData answerAsTeacher(String forumId) throws Exception {
        // Leaves the teacher as the signed-in user for whatever runs next.
        UserData teacher = signIn("teacher@example.com", "teach123");
        CommonParams params = new CommonParams.Builder().add("token", teacher.getToken()).add("apiKey", "YOUR_API_KEY")
                .add("PostMessage", "Only+a+changing+flux+induces+a+voltage.").add("RootPostId", forumId).add("ParentId", forumId).build();
        call(RestClient.getNewApiInterface().saveForumPostReply(params.getMap()));
        return teacher;
    }

    /** Opens the replies of an answer, as ForumAnswerAdapter does. */
    private static Activity openReplies(String forumId, ForumPost answer) throws Exception {
        // The answer is sent as JSON in "answer_post", with the question text alongside it.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ReplyActivity.class).putExtra("forum_id", forumId)
                .putExtra("question", "Why does a transformer not work on DC supply?")
                .putExtra("answer_post", new com.google.gson.Gson().toJson(answer));
        Activity reply = Robolectric.buildActivity(ReplyActivity.class, intent).setup().visible().get();
        idle(1000);
        return reply;
    }

    @Test
    public void askedQuestionIsStoredAndShown() throws Exception {
        UserData demo = signIn("demo@example.com", "demo123");
        Activity empty = Robolectric.buildActivity(ForumActivity1.class, new Intent(RuntimeEnvironment.getApplication(), ForumActivity1.class)
                .putExtra("catId", "1").putExtra("catName", "GATE Electrical")).setup().get();
        // The question field is left empty, so the click must start no screen.
        empty.findViewById(R.id.tvAsk).performClick(); // the screen's own check refuses an empty question
        idle(500);
        assertEquals(null, shadowOf(empty).getNextStartedActivity());
        String forumId = ask(demo.getToken());
        ArrayList<ForumPost> posts = thread(forumId, demo.getToken());
        assertEquals("Why does a transformer not work on DC supply?", posts.get(0).getPost());
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), QuestionActivity.class).putExtra("forum_id", forumId);
        Activity question = Robolectric.buildActivity(QuestionActivity.class, intent).setup().visible().get();
        idle(1500);
        assertTrue(texts(question.getWindow().getDecorView()).contains("transformer not work on DC"));
    }

    @Test
    public void secondUserAnswersTheQuestion() throws Exception {
        UserData demo = signIn("demo@example.com", "demo123");
        String forumId = ask(demo.getToken());
        // Signing in as the teacher makes the question screen post the answer as the teacher.
        UserData teacher = signIn("teacher@example.com", "teach123");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), QuestionActivity.class).putExtra("forum_id", forumId);
        Activity question = Robolectric.buildActivity(QuestionActivity.class, intent).setup().visible().get();
        idle(1500);
        question.findViewById(R.id.tvSubmitAnswer).performClick();
        idle(500);
        ((EditText) question.findViewById(R.id.etAnswer)).setText("A DC flux does not change, so nothing is induced.");
        question.findViewById(R.id.btnSubmit).performClick();
        idle(1500);
        ArrayList<ForumPost> posts = thread(forumId, teacher.getToken());
        // Two posts: the question and the teacher's answer.
        assertEquals(2, posts.size());
        assertTrue(posts.get(1).getPost().contains("nothing is induced"));
    }

    @Test
    public void askerUpvotesTheAnswer() throws Exception {
        UserData demo = signIn("demo@example.com", "demo123");
        String forumId = ask(demo.getToken());
        answerAsTeacher(forumId);
        // Signs demo in again, because answerAsTeacher left the teacher signed in and the upvote
        // must come from demo.
        signIn("demo@example.com", "demo123");
        ForumPost answer = thread(forumId, demo.getToken()).get(1);
        Activity reply = openReplies(forumId, answer);
        reply.findViewById(R.id.llUpvote).performClick();
        idle(1000);
        ForumPost upvoted = thread(forumId, demo.getToken()).get(1);
        // The server sends the count as a string.
        assertEquals("1", upvoted.getUpvotes());
        assertTrue(upvoted.isUpvoted());
    }

    @Test
    public void answererReopensTheQuestionAndCanEditTheirAnswer() throws Exception {
        UserData demo = signIn("demo@example.com", "demo123");
        String forumId = ask(demo.getToken());
        answerAsTeacher(forumId);
        // The teacher from answerAsTeacher is still signed in, so the screen offers to edit that
        // answer and hides the box for adding one.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), QuestionActivity.class).putExtra("forum_id", forumId);
        Activity question = Robolectric.buildActivity(QuestionActivity.class, intent).setup().visible().get();
        idle(1500);
        assertEquals(android.view.View.VISIBLE, question.findViewById(R.id.btnEditAnswer).getVisibility());
        assertEquals(android.view.View.GONE, question.findViewById(R.id.llAddAnswer).getVisibility());
    }

    @Test
    public void takingBackAnUpvoteShowsThePlainLabelWithTheNewCount() throws Exception {
        UserData demo = signIn("demo@example.com", "demo123");
        String forumId = ask(demo.getToken());
        UserData teacher = answerAsTeacher(forumId);
        String answerId = thread(forumId, teacher.getToken()).get(1).getPostId();
        // The array is built in order: ravi signs in, then demo. Each upvotes with their own
        // token, which gives a count of 2 and leaves demo signed in.
        for (UserData voter : new UserData[]{signIn("ravi@example.com", "ravi123"), signIn("demo@example.com", "demo123")}) {
            call(RestClient.getNewApiInterface().forumUpvote(new CommonParams.Builder().add("token", voter.getToken())
                    .add("apiKey", "YOUR_API_KEY").add("forumId", answerId).build().getMap()));
        }
        ForumPost answer = thread(forumId, demo.getToken()).get(1);
        assertEquals("2", answer.getUpvotes());
        Activity reply = openReplies(forumId, answer);
        // demo's vote is one of the two, so this tap takes it back. The label drops the "d" and
        // the count goes to 1, on screen and on the server.
        reply.findViewById(R.id.llUpvote).performClick();
        idle(1000);
        assertEquals("Upvote (1)", ((android.widget.TextView) reply.findViewById(R.id.tvUpvote)).getText().toString());
        assertEquals("1", thread(forumId, demo.getToken()).get(1).getUpvotes());
    }

    /** Taps an item of the question's menu (an androidx PopupMenu, shown as a list in a popup window). */
    private static void pickFromMenu(Activity activity, int position) throws InterruptedException {
        // The report icon opens the menu; its items are read from the latest popup window's
        // ListView.
        activity.findViewById(R.id.ivReport).performClick();
        idle(200);
        android.widget.ListView list = (android.widget.ListView) shadowOf(RuntimeEnvironment.getApplication())
                .getLatestPopupWindow().getContentView();
        // A freshly built item view is clicked, with the position also used as its id.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        idle(200);
    }

    @Test
    public void askerEditsThenDeletesTheirQuestion() throws Exception {
        UserData demo = signIn("demo@example.com", "demo123");
        String forumId = ask(demo.getToken());
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), QuestionActivity.class).putExtra("forum_id", forumId);
        Activity question = Robolectric.buildActivity(QuestionActivity.class, intent).setup().visible().get();
        idle(1500);
        pickFromMenu(question, 0); // Edit
        androidx.appcompat.app.AlertDialog edit = (androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) edit.findViewById(R.id.etUserInput)).setText("Why does a transformer not work on a DC supply at all?");
        // The positive button sends the edited text to the server.
        edit.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        idle(1000);
        assertEquals("Why does a transformer not work on a DC supply at all?", thread(forumId, demo.getToken()).get(0).getPost());
        // A fresh screen is opened for the delete step, on the same intent.
        question = Robolectric.buildActivity(QuestionActivity.class, intent).setup().visible().get();
        idle(1500);
        pickFromMenu(question, 1); // Delete
        idle(1000);
        // Once the question is deleted, the screen closes itself.
        assertTrue(question.isFinishing());
        CommonParams params = new CommonParams.Builder().add("token", demo.getToken()).add("apiKey", "YOUR_API_KEY")
                .add("RootPostId", forumId).build();
        AtomicReference<Object> result = new AtomicReference<>();
        // The request is enqueued with a ResponseResolver so that a failure is captured as an
        // APIError instead of a response.
        RestClient.getNewApiInterface().getForumPostDetails(params.getMap()).enqueue(new ResponseResolver<ArrayList<ForumPost>>(null, "test") {
            @Override
            public void success(ArrayList<ForumPost> response) {
                result.set(response);
            }

            @Override
            public void failure(APIError error) {
                result.set(error);
            }
        });
        // Polls up to 500 times, 20 ms each, which is about ten seconds at most, until success or
        // failure has set the result.
        for (int i = 0; i < 500 && result.get() == null; i++) idle(20);
        // The cast expects a failure: reading a deleted question returns this message.
        assertEquals("This question no longer exists", ((APIError) result.get()).getMessage());
    }
}
