/*
 * Checks Home's Learn tab against the local server's own answers rather than fixed lists. The
 * expected enrolled titles and the recommendation count are fetched through the same REST
 * interface, using the signed-in user's token. The first test follows login, Home, the banners, an
 * enrollment made straight on the server, a pull-to-refresh and opening that course. It then calls
 * the removal endpoint to put the server data back. The other two tests cover the cached course
 * list read through HomeViewModel, and a banner that drops out after its click limit.
 */
package com.valmerix.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import androidx.preference.PreferenceManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import com.valmerix.LocalServer;
import com.valmerix.R;
import com.valmerix.ServerTest;
import com.valmerix.activity.CourseActivity;
import com.valmerix.activity.HomeActivity;
import com.valmerix.activity.LoginActivity;
import com.valmerix.datamodels.Course;
import com.valmerix.datamodels.Recommendation;
import com.valmerix.retrofit2.CommonParams;
import com.valmerix.retrofit2.RestClient;
import com.valmerix.sqlite.ContentPageContract;
import com.valmerix.start.AppStart;
import com.valmerix.util.UserSessionStore;
import com.valmerix.viewmodels.HomeViewModel;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

/** Learn tab: after sign-in, Home's Learn tab shows the server's banners, enrolled courses and recommendations, refreshes on swipe. */
@RunWith(RobolectricTestRunner.class)
public class LearnTabTest extends ServerTest {

    /** The titles the list shows, each row laid out as the list lays it out. */
    private static List<String> titles(RecyclerView list) {
        // Measures at 720 px wide with no height bound, then lays out, so that the rows are
        // attached as children before getChildCount is read.
        List<String> out = new ArrayList<>();
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        list.layout(0, 0, list.getMeasuredWidth(), list.getMeasuredHeight());
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView title = list.getChildAt(i).findViewById(R.id.tvTitle);
            // Rows with no visible tvTitle are skipped, so the result can be shorter than the
            // adapter's item count.
            if (title != null && title.isShown()) out.add(title.getText().toString());
        }
        return out;
    }

    /** The titles of the courses the server stores for the user, sorted. */
    private static List<String> stored(CommonParams params) throws InterruptedException {
        List<String> out = new ArrayList<>();
        // The titles are sorted because only which courses appear is compared, not the order the
        // list shows them in.
        for (Course c : LocalServer.call(RestClient.getNewApiInterface().getEnrolledCourses(params.getMap())).getPurchasedCourses())
            out.add(c.getTitle());
        return sorted(out);
    }

    /**
     * Sorts a copy, so a caller's list keeps its original order; the shown order is needed later
     * for indexOf.
     */
    private static List<String> sorted(List<String> list) {
        List<String> out = new ArrayList<>(list);
        Collections.sort(out);
        return out;
    }

    @Test
    public void learnTabShowsTheServersCoursesAndRecommendationsRefreshesOnSwipeAndOpensACourse() throws Exception {
        AppStart.providers();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.etEmail)).setText("ravi@example.com");
        ((EditText) login.findViewById(R.id.etPassword)).setText("ravi123");
        login.findViewById(R.id.btnLogin).performClick();
        LocalServer.idle(2000);
        Intent home = shadowOf(login).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
        HomeActivity activity = Robolectric.buildActivity(HomeActivity.class, home).setup().get();
        LocalServer.idle(4000);

        RecyclerView courses = activity.findViewById(R.id.rvEnrolledCourses);
        // The token comes from the session the login just stored, so these requests act as the
        // same user the screen shows.
        CommonParams params = new CommonParams.Builder().add("apiKey", "YOUR_API_KEY")
                .add("token", new UserSessionStore(activity).getToken()).build();
        // Both sides are sorted, so the screen and the server must agree on the set of titles but
        // not on their order.
        assertEquals(stored(params), sorted(titles(courses)));
        Recommendation recommended = LocalServer.call(RestClient.getNewApiInterface().getRecommendations(params.getMap()));
        // the list ends with its "see all" cell
        assertEquals(recommended.getContent().size() + 1, ((RecyclerView) activity.findViewById(R.id.rvRecommendedContent)).getAdapter().getItemCount());

        // the banner carousel: the server's banners, a page opens its link
        ViewPager banners = activity.findViewById(R.id.vpBanner);
        // The server holds two banners here; a click on the first page starts a screen with
        // courseId 102.
        assertEquals(2, banners.getAdapter().getCount());
        banners.getChildAt(0).performClick();
        assertEquals("102", shadowOf(activity).getNextStartedActivity().getStringExtra("courseId"));

        // enrolled elsewhere (e.g. on the website); a swipe brings it in, its row opens it
        params.getMap().put("CourseIdListCommaSeprated", "104");
        // Enrolls course 104 through the API, not the UI, so the screen can only learn of it
        // through the refresh below.
        LocalServer.call(RestClient.getNewApiInterface().enrollMultipleCourses(params.getMap()));
        SwipeRefreshLayout swipe = (SwipeRefreshLayout) activity.findViewById(R.id.mScroll).getParent();
        // The refresh layout is the parent of mScroll. Its listener field is private, so it is
        // read by reflection and called as a swipe would call it.
        ReflectionHelpers.<SwipeRefreshLayout.OnRefreshListener>getField(swipe, "mListener").onRefresh();
        LocalServer.idle(3000);
        List<String> shown = titles(courses);
        assertEquals(stored(params), sorted(shown));
        assertTrue(shown.contains("Physics: Current Electricity"));
        // indexOf runs on the unsorted shown list, so it gives the child position of that row in
        // the laid-out RecyclerView.
        courses.getChildAt(shown.indexOf("Physics: Current Electricity")).findViewById(R.id.courseLayout).performClick();
        Intent course = shadowOf(activity).getNextStartedActivity();
        assertEquals(CourseActivity.class.getName(), course.getComponent().getClassName());
        assertEquals("104", course.getStringExtra("courseId"));
        params.getMap().put("catId", "21"); // as it was
        // This cleanup runs after the assertions, so a failing assertion above leaves course 104
        // enrolled on the server.
        LocalServer.call(RestClient.getNewApiInterface().removeEnrolledCategoryCourse(params.getMap()));
    }

    @Test
    public void theCachedCoursesStayWhenNothingRecentlyViewedIsStored() throws Exception {
        AppStart.providers();
        // the Learn tab's cache: the enrolled courses, no recently viewed content
        ContentValues row = new ContentValues();
        // The row is keyed by list name; its data is a JSON array holding one course with id 101.
        row.put("list_name", "enrolled_courses");
        row.put("list_data", "[{\"courseId\":\"101\",\"title\":\"Network Theory\"}]");
        // Inserts straight into the offline-list provider, so the view model reads it without any
        // network request.
        RuntimeEnvironment.getApplication().getContentResolver().insert(ContentPageContract.OfflineListData.CONTENT_URI, row);
        HomeViewModel cache = new HomeViewModel(RuntimeEnvironment.getApplication());
        cache.loadData("enrolled_courses"); // as LearnFragment reads them
        // Loading the empty recently viewed list after the enrolled list must not replace or clear
        // the enrolled courses.
        cache.loadData("recently_viewed");
        // get(0) throws on an empty list, so this line also fails if the cache was cleared.
        assertEquals("Network Theory", cache.getEnrolledCoursesData().getValue().get(0).getTitle());
    }

    @Test
    public void aBannerClickedUpToItsLimitIsLeftOutWhenTheBannersLoadAgain() throws Exception {
        AppStart.providers();
        // Signs in directly through the server rather than the login screen, then opens Home with
        // a plain intent.
        LocalServer.signIn("ravi@example.com", "ravi123");
        Intent home = new Intent(RuntimeEnvironment.getApplication(), HomeActivity.class);
        HomeActivity activity = Robolectric.buildActivity(HomeActivity.class, home).setup().get();
        LocalServer.idle(4000);
        // the course banner allows five clicks a user
        ViewPager banners = activity.findViewById(R.id.vpBanner);
        // Five clicks on the first banner page reach the limit named above.
        for (int i = 0; i < 5; i++)
            banners.getChildAt(0).performClick();
        // a day later Home loads the banners from the server again
        PreferenceManager.getDefaultSharedPreferences(activity).edit().putLong("banner_list_api_hit", 0).apply();
        HomeActivity next = Robolectric.buildActivity(HomeActivity.class, home).setup().get();
        LocalServer.idle(4000);
        // Two banners go down to one: the banner clicked up to its limit is left out.
        assertEquals(1, ((ViewPager) next.findViewById(R.id.vpBanner)).getAdapter().getCount());
    }
}
