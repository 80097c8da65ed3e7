/*
 * Each test starts with demo signed in and the user kept in a field. It opens screens through
 * open, which waits for network replies, and finds views by their exact visible text. The flash
 * card tests step through a course's cards and check that the learning seconds the server reports
 * have grown. They also check that the day's study time is cached on the device and that opened
 * cards are kept as recently viewed. The last test keeps a notes page for offline use and finds it
 * in the downloads list.
 */
package com.valmerix.jobs;

import static com.valmerix.LocalServer.call;
import static com.valmerix.LocalServer.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;
import com.valmerix.LocalServer;
import com.valmerix.R;
import com.valmerix.ServerTest;
import com.valmerix.activity.ContentPageActivity;
import com.valmerix.activity.OfflineContentActivity;
import com.valmerix.activity.SubCourseActivity;
import com.valmerix.datamodels.RecentlyViewContentCourseWise;
import com.valmerix.datamodels.UserData;
import com.valmerix.retrofit2.CommonParams;
import com.valmerix.retrofit2.RestClient;
import com.valmerix.ui.FlashCardActivityNew;
import com.valmerix.viewmodels.HomeViewModel;
import java.util.List;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNetworkCapabilities;

/** Flash cards from a course's content, and a page kept for offline use. */
@RunWith(RobolectricTestRunner.class)
public class FlashCardOfflineTest extends ServerTest {
    /**
     * Holds the session from the most recent sign-in; learningSeconds needs its token and user id.
     */
    private UserData user;

    /**
     * Runs before every test, so every test starts signed in as demo and user holds that session.
     */
    @Before
    public void signIn() throws InterruptedException {
        user = LocalServer.signIn("demo@example.com", "demo123");
    }

    private static <T extends Activity> ActivityController<T> open(Class<T> type, Intent intent) throws InterruptedException {
        // Setting the class on the intent lets callers pass a bare Intent with only extras.
        // setup() takes the screen to resumed, and the three-second wait lets its first requests
        // finish.
        ActivityController<T> c = Robolectric.buildActivity(type, intent.setClass(RuntimeEnvironment.getApplication(), type)).setup();
        idle(3000);
        return c;
    }

    /** The visible view with this text, or null. */
    private static TextView text(View v, String text) {
        // Hidden views are skipped together with all their children, so a match inside a hidden
        // parent is not found.
        if (v.getVisibility() != View.VISIBLE) return null;
        if (v instanceof TextView && ((TextView) v).getText().toString().equals(text)) return (TextView) v;
        // Searches depth first in child order and returns the first match. For a view that is not
        // a ViewGroup the loop never runs.
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            TextView found = text(((ViewGroup) v).getChildAt(i), text);
            if (found != null) return found;
        }
        return null;
    }

    /** Seconds of learning the server has recorded for the user. */
    private long learningSeconds() throws InterruptedException {
        CommonParams params = new CommonParams.Builder().add("apiKey", "YOUR_API_KEY")
                .add("token", user.getToken()).add("userId", user.getUserId()).build();
        // The server sends the learning time as a string, which is parsed as a whole number of
        // seconds.
        return Long.parseLong(call(RestClient.getNewApiInterface().getOtherProfileBasicCounts(params.getMap())).getLearningTime());
    }

    @Test
    public void flashCardsFromACourseStepThroughAndTheTimeSpentReachesTheServer() throws Exception {
        // the device is online (FlashCardActivityNew saves the time only then)
        ConnectivityManager network = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        // The capabilities report internet, and they are set on the active network so that
        // connectivity checks find the device online.
        NetworkCapabilities internet = ShadowNetworkCapabilities.newInstance();
        shadowOf(internet).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        shadowOf(network).setNetworkCapabilities(network.getActiveNetwork(), internet);
        // A baseline is taken first, so the test checks for growth and not for a fixed total.
        long before = learningSeconds();
        SubCourseActivity chapter = open(SubCourseActivity.class, new Intent()
                .putExtra("courseId", "1001").putExtra("baseCourseId", "101")).get();
        RecyclerView rows = chapter.findViewById(R.id.rvCourseContents);
        // RecyclerView only binds the rows it lays out, so the third row must be scrolled in
        // before text can find it.
        rows.scrollToPosition(2); // the user scrolls down to the third item
        idle(500);
        TextView row = text(rows, "Circuit Basics Flash Cards");
        assertNotNull(row);
        ((View) row.getParent().getParent()).performClick(); // the row's card
        // Robolectric records the started intent without opening the screen, so the test opens it
        // with open.
        Intent started = shadowOf(chapter).getNextStartedActivity();
        assertEquals(FlashCardActivityNew.class.getName(), started.getComponent().getClassName());

        ActivityController<FlashCardActivityNew> cards = open(FlashCardActivityNew.class, started);
        ViewPager2 pager = cards.get().findViewById(R.id.viewPager);
        // ViewPager2 keeps its pages in an inner RecyclerView, its first child, which makes each
        // page's holder reachable by position.
        RecyclerView pages = (RecyclerView) pager.getChildAt(0);
        assertEquals(3, pages.getAdapter().getItemCount());
        WebView first = pages.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.webView);
        // The first card is loaded into the WebView as HTML, so the multiplication sign appears as
        // an entity.
        assertTrue(shadowOf(first).getLastLoadDataWithBaseURL().data.contains("Ohm's law: V = I &times; R"));
        // Passing false skips the smooth scroll, so the page is bound at once.
        pager.setCurrentItem(1, false);
        idle(500);
        View question = pages.findViewHolderForAdapterPosition(1).itemView;
        assertEquals("A 10 Ω resistor carries 2 A. What is the voltage across it?",
                ((TextView) question.findViewById(R.id.tvQuestion)).getText().toString());
        pager.setCurrentItem(2, false);
        // Ten seconds on the cards gives a time spent that the server records.
        idle(10000);
        // the user leaves the cards and comes back: the time spent goes to the server (Content_SaveTimeSpent)
        cards.pause().stop();
        cards.restart().resume();
        idle(2000);
        assertTrue(learningSeconds() > before);
    }

    @Test
    public void leavingTheCardsKeepsTheTimeSpentAndTheDaysStudyTime() throws Exception {
        ConnectivityManager network = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        NetworkCapabilities internet = ShadowNetworkCapabilities.newInstance();
        shadowOf(internet).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        shadowOf(network).setNetworkCapabilities(network.getActiveNetwork(), internet);
        long before = learningSeconds();
        ActivityController<FlashCardActivityNew> cards = open(FlashCardActivityNew.class, new Intent()
                .putExtra("content_ID", "5003").putExtra("content_TYPE", "f").putExtra("courseId", "1001"));
        // Opens the cards directly with content_TYPE "f", without going through a course.
        idle(10000);
        // the user switches away and does not come back
        cards.pause().stop();
        idle(2000);
        assertTrue(learningSeconds() > before);
        // The cached study time reads 0 when nothing is stored, so any value above 0 shows that
        // leaving saved the day's time.
        assertTrue(cards.get().getSharedPreferences("pref_streak_cache", Context.MODE_PRIVATE).getLong("streak_duration", 0) > 0);
    }

    /** Flash cards opened from a course are kept as the course's recently viewed items, newest first and each once. */
    @Test
    public void flashCardsFromACourseAreKeptAsRecentlyViewed() throws Exception {
        // The order is 5003, then 5010, then 5003 again. Keeping each item once with the newest
        // first gives 5003 (course 1001) and then 5010, which are the two entries asserted below.
        open(FlashCardActivityNew.class, new Intent().putExtra("content_ID", "5003").putExtra("courseId", "1001"));
        open(FlashCardActivityNew.class, new Intent().putExtra("content_ID", "5010").putExtra("courseId", "1006"));
        open(FlashCardActivityNew.class, new Intent().putExtra("content_ID", "5003").putExtra("courseId", "1001"));
        HomeViewModel home = new HomeViewModel(RuntimeEnvironment.getApplication());
        // The list is read right after loadData, from the LiveData value.
        home.loadData("recently_viewed_course_wise");
        List<RecentlyViewContentCourseWise> viewed = home.getRecentlyViewedCourseWiseData().getValue();
        assertNotNull(viewed);
        assertEquals(2, viewed.size());
        assertEquals("Circuit Basics Flash Cards", viewed.get(0).getTitle());
        assertEquals("1001", viewed.get(0).getCourseId());
        assertEquals(5010, viewed.get(1).getConId());
    }

    @Test
    public void aNotesPageKeptOfflineIsListedInDownloads() throws Exception {
        ActivityController<ContentPageActivity> page = open(ContentPageActivity.class, new Intent()
                .putExtra("conId", 5011L).putExtra("contentType", "t"));
        page.get().findViewById(R.id.tvKeepOffline).performClick();
        // Destroying the page before opening the downloads list ensures the list is built fresh
        // and not left from an earlier screen.
        page.pause().stop().destroy();

        OfflineContentActivity downloads = open(OfflineContentActivity.class, new Intent()).get();
        ListView list = downloads.findViewById(R.id.lvOfflineContent);
        assertEquals(1, list.getAdapter().getCount());
        // getView with no view to reuse builds a new row, which is then searched for the page's
        // title.
        assertNotNull(text(list.getAdapter().getView(0, null, list), "Transformer Losses Notes"));
    }
}
