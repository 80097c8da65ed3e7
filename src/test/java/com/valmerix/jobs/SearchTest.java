/*
 * Opens SearchResultActivity with a query and inspects its tab pages, both against the local
 * server and with the search client pointed at an address that cannot be reached. The offline
 * switch replaces RestClient's private static Rx Retrofit field by reflection. Each offline test
 * restores that field in a finally block, because otherwise the field would carry over into later
 * tests. The find helper walks the view tree depth first for a shown TextView with exactly the
 * given text, which the tests use to locate results, Retry buttons and rows to tap. The online
 * tests also read the top searches back from the server to check that a query was recorded.
 */
package com.valmerix.jobs;

import static com.valmerix.LocalServer.call;
import static com.valmerix.LocalServer.signIn;
import static com.valmerix.LocalServer.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;
import com.valmerix.LocalServer;
import com.valmerix.R;
import com.valmerix.ServerTest;
import com.valmerix.activity.CourseActivity;
import com.valmerix.activity.SearchResultActivity;
import com.valmerix.adapter.FragmentTabAdapter;
import com.valmerix.datamodels.UserData;
import com.valmerix.fragment.CourseSearchFragment;
import com.valmerix.retrofit2.CommonParams;
import com.valmerix.retrofit2.RestClient;
import java.lang.reflect.Field;
import java.util.ArrayList;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava3.RxJava3CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/** A query's results under the search tabs, as SearchActivity opens SearchResultActivity, and the top searches. */
@RunWith(RobolectricTestRunner.class)
public class SearchTest extends ServerTest {

    /** The shown TextView with exactly this text, or null. */
    private static TextView find(View v, String text) {
        // Only shown views match, so text on a hidden tab page or under a gone parent is ignored,
        // and the comparison is exact and case-sensitive.
        if (v instanceof TextView && v.isShown() && text.equals(((TextView) v).getText().toString())) return (TextView) v;
        // Leaf views skip the loop because the instanceof check fails; children are searched in
        // index order, and the first match wins.
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            TextView t = find(((ViewGroup) v).getChildAt(i), text);
            if (t != null) return t;
        }
        return null;
    }

    /** The search tabs' requests (the app's Rx client) go to a closed port, as with no network; null gives the app's client back. */
    private static void searchOffline(boolean offline) throws ReflectiveOperationException {
        // The field is static, so it is read and set with null in place of an instance.
        Field rx = RestClient.class.getDeclaredField("rxRetrofit");
        rx.setAccessible(true);
        // Nothing normally listens on loopback port 1, so each Rx request fails at connect time
        // and the error path runs at once.
        rx.set(null, offline ? new Retrofit.Builder().baseUrl("http://127.0.0.1:1/").addCallAdapterFactory(RxJava3CallAdapterFactory.create())
                .addConverterFactory(GsonConverterFactory.create()).build() : null);
    }

    @Test
    public void failedSearchOffersRetryOnEachTabInsteadOfLoadingForever() throws Exception {
        signIn("demo@example.com", "demo123");
        searchOffline(true);
        try {
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), SearchResultActivity.class).putExtra("query", "Network");
            Activity results = Robolectric.buildActivity(SearchResultActivity.class, intent).setup().visible().get();
            idle(2000);
            ViewPager pager = results.findViewById(R.id.viewPager);
            // All, Docs/Videos, Tests, Chapters, People: each tab's failed search ends in its Retry;
            // Questions (6) has none, its loading view goes
            ArrayList<Integer> stuck = new ArrayList<>();
            // Tab 1 is left out of this loop, and tab 6 is judged differently in the condition
            // below.
            for (int tab : new int[]{0, 2, 3, 4, 5, 6}) {
                pager.setCurrentItem(tab);
                idle(1500);
                View page = ((FragmentTabAdapter) pager.getAdapter()).getItem(tab).getView();
                // A tab below 6 counts as stuck when it has no Retry, and tab 6 counts as stuck
                // when its loading view is still shown. All stuck tabs are collected first, so one
                // failure lists every bad tab, for example "[2, 6]".
                if (tab < 6 ? find(page, "Retry") == null : page.findViewById(R.id.loadingView).isShown()) stuck.add(tab);
            }
            assertEquals("tabs left loading or without Retry", "[]", stuck.toString());
        } finally {
            searchOffline(false);
        }
    }

    @Test
    public void failedSearchFromAQuestionLeavesTheScreenTouchable() throws Exception {
        signIn("demo@example.com", "demo123");
        searchOffline(true);
        try {
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), SearchResultActivity.class).putExtra("query", "Network")
                    .putExtra("isFromQuestion", true);
            Activity results = Robolectric.buildActivity(SearchResultActivity.class, intent).setup().visible().get();
            idle(2000);
            // The window flags are masked with FLAG_NOT_TOUCHABLE, and zero means the failed
            // search did not leave the screen ignoring touches.
            assertEquals(0, results.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
        } finally {
            searchOffline(false);
        }
    }

    @Test
    public void queryFindsCourseAndTestUnderTheirTabsAndIsCountedInTopSearches() throws Exception {
        UserData demo = signIn("demo@example.com", "demo123");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SearchResultActivity.class).putExtra("query", "Network");
        Activity results = Robolectric.buildActivity(SearchResultActivity.class, intent).setup().visible().get();
        idle(2000);
        ViewPager pager = results.findViewById(R.id.viewPager);
        pager.setCurrentItem(3); // Tests
        idle(1500);
        assertNotNull("the Tests tab shows the seeded test", find(results.getWindow().getDecorView(), "Network Theory Test 1"));
        pager.setCurrentItem(1); // Courses
        idle(1500);
        TextView course = find(results.getWindow().getDecorView(), "Network Theory");
        assertNotNull("the Courses tab shows the seeded course", course);
        View row = course;
        while (!row.isClickable()) row = (View) row.getParent();
        row.performClick();
        idle(500);
        Intent next = shadowOf(results).getNextStartedActivity();
        assertEquals(CourseActivity.class.getName(), next.getComponent().getClassName());
        CommonParams top = new CommonParams.Builder().add("token", demo.getToken()).add("apiKey", "YOUR_API_KEY").build();
        ArrayList<String> queries = call(RestClient.getNewApiInterface().getTopSearchQueries(top.getMap()));
        // The query was typed as "Network", but the assertion expects the lowercase form among the
        // server's top searches.
        assertTrue(queries.toString(), queries.contains("network"));
    }

    /** Courses found for a query bring back the fab that opens the category filter. */
    @Test
    public void coursesFoundForAQueryShowTheCategoryFilterButton() throws Exception {
        signIn("demo@example.com", "demo123");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SearchResultActivity.class).putExtra("query", "Network");
        FragmentActivity results = Robolectric.buildActivity(SearchResultActivity.class, intent).setup().visible().get();
        idle(2000);
        ((ViewPager) results.findViewById(R.id.viewPager)).setCurrentItem(1); // Courses
        idle(1500);
        View courses = null;
        // Every attached fragment is scanned for the course search page, and if none is found,
        // courses stays null; find then returns null and the assertion below fails.
        for (Fragment f : results.getSupportFragmentManager().getFragments())
            if (f instanceof CourseSearchFragment) courses = f.requireView();
        assertNotNull(find(courses, "Network Theory"));
        assertEquals(View.VISIBLE, courses.findViewById(R.id.fab).getVisibility());
    }
}
