/*
 * Checks three user-facing paths against the local test server: sharing a test result, whose
 * chooser must carry the server-supplied link; the partner tab on the home pager, which appears
 * only after an earlier home start; and routing an e-books URI to its screen. Each test signs in
 * first, builds activities with Robolectric and calls idle so that background requests and
 * main-looper work finish before anything is asserted.
 */
package com.valmerix.jobs;

import static com.valmerix.LocalServer.call;
import static com.valmerix.LocalServer.signIn;
import static com.valmerix.LocalServer.texts;
import static com.valmerix.LocalServer.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;
import com.valmerix.LocalServer;
import com.valmerix.R;
import com.valmerix.ServerTest;
import com.valmerix.activity.EbooksMainActivity;
import com.valmerix.activity.HomeActivity;
import com.valmerix.activity.TestResultActivity;
import com.valmerix.adapter.FragmentTabAdapter;
import com.valmerix.fragment.PartnerFragment;
import com.valmerix.start.AppStart;
import com.valmerix.util.AppUtils;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Share, partner courses and e-books. */
@RunWith(RobolectricTestRunner.class)
public class PartnerShareEbookTest extends ServerTest {

    @Test
    public void sharedTestResultCarriesTheServersLink() throws Exception {
        signIn("ravi@example.com", "ravi123");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TestResultActivity.class).putExtra("quizId", "9001")
                .putExtra("quizName", "Network Theory Test 1").putExtra("courseId", "101");
        // setup() takes the result screen through create, start and resume before the share icon
        // is tapped, and the extras above say which quiz and course it shows.
        Activity result = Robolectric.buildActivity(TestResultActivity.class, intent).setup().get();
        idle(1500);
        result.findViewById(R.id.ivShare).performClick();
        idle(1500);
        // The share tap starts a chooser, so the text to share is not on the chooser itself but on
        // the intent wrapped in its EXTRA_INTENT.
        Intent chooser = shadowOf(result).getNextStartedActivity();
        String text = ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT);
        // The expected link embeds the port the running server reports, so the assertion holds
        // wherever the server is bound.
        assertEquals("Check out this test: http://127.0.0.1:" + LocalServer.server().port() + "/share/5/9001", text);
    }

    @Test
    public void partnerTabListsTheServersPackages() throws Exception {
        AppStart.providers();
        signIn("demo@example.com", "demo123");
        // the first start learns from the server that partner courses exist (TopClasses); the next start has the tab
        Robolectric.buildActivity(HomeActivity.class).setup().visible().get().finish();
        idle(3000);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().visible().get();
        idle(3000);
        ViewPager pager = home.findViewById(R.id.pager);
        // The page is cast from adapter position 3, so this line throws ClassCastException if the
        // tab order changes or the partner tab is absent.
        PartnerFragment partner = (PartnerFragment) ((FragmentTabAdapter) pager.getAdapter()).getItem(3);
        pager.setCurrentItem(3);
        idle(2000);
        RecyclerView packages = partner.getView().findViewById(R.id.rvStudyPackages);
        assertEquals(2, packages.getAdapter().getItemCount()); // the Infinity card, then the server's package
        assertTrue(texts(packages), texts(packages).contains("Electrical Engineering Complete Package"));
    }

    @Test
    public void ebooksLinkOpensTheEbookScreen() throws Exception {
        signIn("demo@example.com", "demo123");
        Activity home = Robolectric.buildActivity(TestResultActivity.class).get();
        // The unstarted activity serves only as the context that starts the next screen, and that
        // started intent is read back from its shadow.
        AppUtils.Companion.routeUri(Uri.parse("http://127.0.0.1/ebooks"), home, "");
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(EbooksMainActivity.class.getName(), next.getComponent().getClassName());
        Activity ebooks = Robolectric.buildActivity(EbooksMainActivity.class, next).setup().visible().get();
        idle(500);
        // The text of the whole decor view is searched, so the message may sit in any view of the
        // screen.
        assertTrue(texts(ebooks.getWindow().getDecorView()).contains("E-books are not available in this build."));
    }
}
