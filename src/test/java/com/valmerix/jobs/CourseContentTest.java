/*
 * Checks course, chapter and content screens against the local server for a student without a
 * subscription, along with the Saved and Viewed lists and their offline copies. Before each test
 * the API client signs in and the session is stored. open() then builds a screen from an intent
 * and runs the local idle(), which alternates short real sleeps with advancing the main looper so
 * that network replies and UI posts both complete. text() and tapRow() find rows by exact visible
 * text, and kept() reads the JSON list the app stored in its content provider. Some tests change
 * server state, such as saves and time spent, and the Saved and Viewed assertions then read that
 * state.
 */
package com.valmerix.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;
import com.google.gson.JsonParser;
import com.valmerix.R;
import com.valmerix.ServerTest;
import com.valmerix.activity.ContentPageActivity;
import com.valmerix.activity.CourseActivity;
import com.valmerix.activity.RecommendedDocActivity;
import com.valmerix.activity.SubCourseActivity;
import com.valmerix.activity.SubscriptionPaymentActivity;
import com.valmerix.datamodels.UserData;
import com.valmerix.fragment.SavedContentFragment;
import com.valmerix.fragment.ViewedContentFragment;
import com.valmerix.retrofit2.APIError;
import com.valmerix.retrofit2.CommonParams;
import com.valmerix.retrofit2.ResponseResolver;
import com.valmerix.retrofit2.RestClient;
import com.valmerix.sqlite.ContentPageContract;
import com.valmerix.start.AppStart;
import com.valmerix.util.UserDataRepository;
import com.valmerix.util.UserSessionStore;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.plugins.RxJavaPlugins;
import java.io.IOException;
import java.time.Duration;
import java.util.concurrent.atomic.AtomicReference;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A signed-in student (no subscription) opens a course, its chapter and content pages. */
@RunWith(RobolectricTestRunner.class)
public class CourseContentTest extends ServerTest {

    /** Signs in through the app's API client and stores the session as LoginActivity does. */
    @Before
    public void signIn() throws Exception {
        CommonParams params = new CommonParams.Builder().add("apiKey", "YOUR_API_KEY")
                .add("userName", "demo@example.com").add("Password", "demo123").build();
        // The callback fills this reference, and the test thread polls it below.
        AtomicReference<UserData> user = new AtomicReference<>();
        RestClient.getNewApiInterface().signIn(params.getMap()).enqueue(new ResponseResolver<UserData>(null, "SignIn") {
            @Override
            public void success(UserData response) {
                user.set(response);
            }

            // An empty failure leaves the reference null, which the assertion after the wait
            // reports as a failed sign-in.
            @Override
            public void failure(APIError error) {
            }
        });
        // Polls at most 250 rounds of idle(20), each one 5 ms of real sleep plus 20 ms of looper
        // time. The wait therefore ends within about 1.25 s of real time, or as soon as a user
        // arrives.
        for (int i = 0; i < 250 && user.get() == null; i++) idle(20);
        assertNotNull("sign-in failed", user.get());
        new UserSessionStore(RuntimeEnvironment.getApplication()).updateUserData(user.get());
    }

    /**
     * Runs ceil(ms/20) rounds, so idle(30) does t=0 and t=20, two rounds. Each round sleeps 5 ms
     * so background threads can progress, then runs the main looper tasks due within the next 20
     * ms of fake time.
     */
    private static void idle(long ms) throws InterruptedException {
        for (long t = 0; t < ms; t += 20) {
            Thread.sleep(5);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
    }

    private static <T extends Activity> T open(Class<T> type, Intent intent) throws InterruptedException {
        // setClass replaces any component, so callers pass a bare intent holding only extras;
        // idle(3000) gives 150 rounds for the screen's requests to finish.
        T activity = Robolectric.buildActivity(type, intent.setClass(RuntimeEnvironment.getApplication(), type)).setup().get();
        idle(3000);
        return activity;
    }

    /** The visible view with this text, or null. */
    private static TextView text(View v, String text) {
        // A hidden or gone view ends the search for its whole subtree, so text inside an invisible
        // parent is never found.
        if (v.getVisibility() != View.VISIBLE) return null;
        if (v instanceof TextView && ((TextView) v).getText().toString().equals(text)) return (TextView) v;
        // Children are searched depth first, in order, and the first match wins.
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                TextView found = text(((ViewGroup) v).getChildAt(i), text);
                if (found != null) return found;
            }
        return null;
    }

    /** Taps the content row whose title is this text (the row's card takes the click). */
    private static void tapRow(Activity activity, String title) {
        TextView titleView = text(activity.getWindow().getDecorView(), title);
        // The title's grandparent gets the click, so this relies on the title sitting two levels
        // below the row's card.
        assertNotNull("no row " + title, titleView);
        ((View) titleView.getParent().getParent()).performClick();
    }

    @Test
    public void courseShowsItsChaptersAndAChapterItsContentFromTheServer() throws Exception {
        CourseActivity course = open(CourseActivity.class, new Intent().putExtra("courseId", "101"));
        ListView chapters = course.findViewById(R.id.lvCustomList);
        // Course 101 has two chapters, and the list adapter's items are the chapter names.
        assertEquals(2, chapters.getAdapter().getCount());
        assertEquals("Basics of Circuits", chapters.getAdapter().getItem(0));
        // Clicking position 0 starts SubCourseActivity with the chapter's id as a String extra.
        chapters.performItemClick(chapters.getChildAt(0), 0, 0);
        Intent next = shadowOf(course).getNextStartedActivity();
        assertEquals(SubCourseActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("1001", next.getStringExtra("courseId"));

        SubCourseActivity chapter = open(SubCourseActivity.class, next);
        View screen = chapter.getWindow().getDecorView();
        assertNotNull(text(screen, "Basics of Circuits"));
        // The counts appear in the labels: one document and one video.
        assertNotNull(text(screen, "Docs (1)"));
        assertNotNull(text(screen, "Videos (1)"));
        tapRow(chapter, "Introduction to Circuit Elements");
        Intent page = shadowOf(chapter).getNextStartedActivity();
        assertEquals(ContentPageActivity.class.getName(), page.getComponent().getClassName());
        // The content id travels as a long; 0 is only the default returned when the extra is
        // missing.
        assertEquals(5001L, page.getLongExtra("conId", 0));
    }

    /** A second course that arrives while the first one's chapters are on their way shows only its own chapters. */
    @Test
    public void aCourseOpenedOverAnotherShowsOnlyItsOwnChapters() throws Exception {
        org.robolectric.android.controller.ActivityController<CourseActivity> course = Robolectric.buildActivity(CourseActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), CourseActivity.class).putExtra("courseId", "101")).create();
        // The intent for course 102 comes after create() and before start() and resume().
        course.newIntent(new Intent(RuntimeEnvironment.getApplication(), CourseActivity.class).putExtra("courseId", "102"));
        course.start().resume().visible();
        idle(3000);
        ListView chapters = course.get().findViewById(R.id.lvCustomList);
        // There are exactly two rows, both course 102's chapters in order; any row from course 101
        // would change the count or the names.
        assertEquals(2, chapters.getAdapter().getCount());
        assertEquals("Transformers", chapters.getAdapter().getItem(0));
        assertEquals("DC Machines", chapters.getAdapter().getItem(1));
    }

    @Test
    public void contentPageShowsTheDocumentFromTheServer() throws Exception {
        ContentPageActivity page = open(ContentPageActivity.class, new Intent()
                .putExtra("conId", 5001L).putExtra("contentType", "p").putExtra("click_src", "Course"));
        assertEquals("Introduction to Circuit Elements", ((TextView) page.findViewById(R.id.tvTitle)).getText().toString());
        WebView webView = page.findViewById(R.id.webView);
        assertEquals(View.VISIBLE, webView.getVisibility());
        // The shadow records the last loadDataWithBaseURL call, so this shows the document body
        // was loaded as data and not by URL.
        assertTrue(shadowOf(webView).getLastLoadDataWithBaseURL().data.contains("Circuit elements"));
    }

    /** Opening a video page records it as viewed; saving it puts it under Saved (RecommendedDocActivity's tabs). */
    @Test
    public void anOpenedAndSavedPageShowsUnderViewedAndSaved() throws Exception {
        ContentPageActivity page = open(ContentPageActivity.class, new Intent().putExtra("conId", 5005L).putExtra("contentType", "v"));
        TextView save = page.findViewById(R.id.tvSave);
        // After the wait, the same view's label reads Saved.
        save.performClick();
        idle(1000);
        assertEquals("Saved", save.getText().toString());

        RecommendedDocActivity docs = open(RecommendedDocActivity.class, new Intent().putExtra("saved", true));
        int tabs = 0;
        // Only the Saved and Viewed fragments are counted, and both must contain the page saved
        // and opened above.
        for (androidx.fragment.app.Fragment tab : docs.getSupportFragmentManager().getFragments()) {
            if (tab instanceof SavedContentFragment || tab instanceof ViewedContentFragment) {
                assertNotNull(tab.getClass().getSimpleName(), text(tab.getView(), "Superposition Theorem"));
                tabs++;
                if (!(tab instanceof SavedContentFragment)) continue;
                // the item saved a day earlier comes last, in a date group of its own
                androidx.recyclerview.widget.RecyclerView days = tab.getView().findViewById(R.id.recyclerView);
                assertEquals(2, days.getAdapter().getItemCount());
                // Scrolling brings the second date group onto the screen, because text() only
                // searches views that exist and are visible.
                days.scrollToPosition(1);
                idle(500);
                assertNotNull(text(days, "Thevenin and Norton Theorems"));
            }
        }
        assertEquals(2, tabs);
    }

    /** A row on the Saved tab offers the menu that removes it from the saved list. */
    @Test
    public void savedRowsOfferTheirRemoveMenu() throws Exception {
        RecommendedDocActivity docs = open(RecommendedDocActivity.class, new Intent().putExtra("saved", true));
        View menu = null;
        for (androidx.fragment.app.Fragment tab : docs.getSupportFragmentManager().getFragments())
            if (tab instanceof SavedContentFragment) menu = tab.getView().findViewById(R.id.ivDots);
        assertNotNull("no saved row", menu);
        assertEquals(View.VISIBLE, menu.getVisibility());
    }

    /** The Saved and Viewed tabs keep the lists the server gave them, each item once, for a start without the server. */
    @Test
    public void savedAndViewedTabsKeepTheServersLists() throws Exception {
        AppStart.providers();
        // Opening this page records it as viewed. The Saved and Viewed screen is then opened
        // twice, so the second load shows whether items get stored twice.
        open(ContentPageActivity.class, new Intent().putExtra("conId", 5005L).putExtra("contentType", "v"));
        open(RecommendedDocActivity.class, new Intent().putExtra("saved", true));
        open(RecommendedDocActivity.class, new Intent().putExtra("saved", true));
        assertTrue(kept("saved_doc_video_data_list").contains("Thevenin and Norton Theorems"));
        String viewed = kept("viewed_doc_video_data_list");
        assertTrue(viewed, viewed.contains("Superposition Theorem"));
        // The first and last index agree only when the title occurs once in the stored JSON.
        assertEquals(viewed, viewed.indexOf("Superposition Theorem"), viewed.lastIndexOf("Superposition Theorem"));
    }

    /** A further page of Viewed that fails to load (no network) is asked for again when the user next scrolls to the end. */
    @Test
    public void viewedTabAsksAgainForAPageThatFailed() throws Exception {
        // the user has spent time on all eleven items, so Viewed has a second page
        OkHttpClient http = new OkHttpClient();
        String token = new UserDataRepository(RuntimeEnvironment.getApplication()).getToken();
        // Time spent is posted straight to the server for ids 5001 to 5011, eleven items at 60000
        // ms each; the URL base comes from the valmerix.api.base system property.
        for (long conId = 5001; conId <= 5011; conId++)
            http.newCall(new Request.Builder().url(System.getProperty("valmerix.api.base") + "Content_SaveTimeSpent")
                    .post(new FormBody.Builder().add("apiKey", "YOUR_API_KEY").add("token", token)
                            .add("conId", String.valueOf(conId)).add("milliSeconds", "60000").build()).build()).execute().close();
        RecommendedDocActivity docs = open(RecommendedDocActivity.class, new Intent().putExtra("saved", true));
        androidx.recyclerview.widget.RecyclerView days = null;
        for (androidx.fragment.app.Fragment tab : docs.getSupportFragmentManager().getFragments())
            if (tab instanceof ViewedContentFragment) days = tab.getView().findViewById(R.id.recyclerView);
        assertNotNull(days);
        // The first page kept holds ten of the eleven items, so the last one needs a second page.
        assertEquals(10, JsonParser.parseString(kept("viewed_doc_video_data_list")).getAsJsonArray().size());
        // the device loses its network: the next page's request fails
        Observable<Object> offline = new Observable<Object>() {
            @Override
            protected void subscribeActual(Observer<? super Object> observer) {
                observer.onSubscribe(Disposable.empty());
                observer.onError(new IOException("no network"));
            }
        };
        // While the hook is set, every Observable assembled, including the page request, is
        // replaced by the failing one.
        RxJavaPlugins.setOnObservableAssembly(o -> offline);
        try {
            // A large scroll reaches the list's end, which asks for the next page.
            days.smoothScrollBy(0, 100000);
            idle(1000);
        } finally {
            // The reset runs in finally, so the hook does not outlive this block even if the
            // scroll throws.
            RxJavaPlugins.reset();
        }
        // the network is back and the user scrolls to the end again
        days.smoothScrollBy(0, 100000);
        idle(3000);
        // Eleven kept items show that the failed page was requested again and appended.
        assertEquals(11, JsonParser.parseString(kept("viewed_doc_video_data_list")).getAsJsonArray().size());
    }

    /** The list the app keeps under this name. */
    private static String kept(String name) {
        // The list name is appended to the provider's URI as the last path segment, and
        // try-with-resources closes the cursor.
        try (Cursor row = RuntimeEnvironment.getApplication().getContentResolver().query(
                Uri.withAppendedPath(ContentPageContract.OfflineListData.CONTENT_URI, name), null, null, null, null)) {
            // A null cursor or a missing row fails with the list name as the message, before
            // getString is reached.
            assertTrue(name, row != null && row.moveToFirst());
            // The list_data column holds the list as JSON, the form the paging test parses as an
            // array.
            return row.getString(row.getColumnIndex("list_data"));
        }
    }

    @Test
    public void paidItemStaysLockedWithoutASubscription() throws Exception {
        // Chapter 1004 of course 102 holds the premium row.
        SubCourseActivity chapter = open(SubCourseActivity.class, new Intent()
                .putExtra("courseId", "1004").putExtra("baseCourseId", "102"));
        tapRow(chapter, "DC Machine Windings (premium)");
        Intent next = shadowOf(chapter).getNextStartedActivity();
        // A locked row opens the payment screen instead of the content page.
        assertEquals(SubscriptionPaymentActivity.class.getName(), next.getComponent().getClassName());

        ContentPageActivity page = open(ContentPageActivity.class, new Intent().putExtra("conId", 5008L).putExtra("contentType", "p"));
        // Opened directly, the paid page hides the web view and shows this message instead.
        assertEquals(View.GONE, page.findViewById(R.id.webView).getVisibility());
        assertEquals("This item is part of a paid plan, which is not available here.",
                ((TextView) page.findViewById(R.id.tvMessage)).getText().toString());
    }
}
