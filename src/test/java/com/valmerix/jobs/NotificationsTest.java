/*
 * Exercises the app's notification paths under Robolectric. Alarms and receivers are invoked
 * directly, and pushes are fed to the messaging service through handleIntent. Each notification's
 * PendingIntent is either sent or unwrapped to its saved intent, to see which screen or service it
 * reaches. Most tests sign in first through the local server, so handlers that need a session can
 * run. The helpers share shadow state: only demands exactly one active notification, and started
 * pops the application's queue of started activities in launch order.
 */
package com.valmerix.jobs;

import static com.valmerix.LocalServer.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlarmManager;
import android.app.Application;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ServiceInfo;
import android.service.notification.StatusBarNotification;
import androidx.preference.PreferenceManager;
import com.valmerix.LocalServer;
import com.valmerix.R;
import com.valmerix.ServerTest;
import com.valmerix.activity.HomeActivity;
import com.valmerix.activity.NotificationRecieverActivity;
import com.valmerix.activity.OfflineNotificationReceiverActivity;
import com.valmerix.activity.SliderActivity;
import com.valmerix.activity.SplashActivity;
import com.valmerix.activity.SubCourseActivity;
import com.valmerix.callback.AlarmReciever;
import com.valmerix.service.DailyStudyReminder;
import com.valmerix.service.MyFirebaseMessagingService;
import com.valmerix.service.NotificationService;
import com.valmerix.service.OfflineNotiButtons;
import com.valmerix.service.OfflineNotificationPublisher;
import com.valmerix.start.AppStart;
import com.valmerix.ui.activities.NewCompProfileActivity;
import com.google.gson.Gson;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.Locale;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;

/** The login reminder alarm, a push routed by its type, and a device-token refresh sent to the server. */
@RunWith(RobolectricTestRunner.class)
public class NotificationsTest extends ServerTest {

    /**
     * Fails unless exactly one notification is active, so earlier notifications must be cancelled
     * first, as the first test does with cancelAll.
     */
    private static StatusBarNotification only(Application app) {
        StatusBarNotification[] shown = app.getSystemService(NotificationManager.class).getActiveNotifications();
        assertEquals(1, shown.length);
        return shown[0];
    }

    /**
     * Pops one entry from the application-level queue. It returns null when the queue is empty or
     * when the intent names no component.
     */
    private static String started(Application app) {
        Intent next = shadowOf(app).getNextStartedActivity();
        return next == null || next.getComponent() == null ? null : next.getComponent().getClassName();
    }

    @Test
    public void loginReminderThenAPushRoutedByItsType() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Exact alarms are allowed first, so the reminder that the splash screen schedules does
        // not depend on the permission state.
        ShadowAlarmManager.setCanScheduleExactAlarms(true);
        // Launches the splash with the package's launcher intent, as the launcher would; this is
        // what schedules the login reminder.
        Robolectric.buildActivity(SplashActivity.class, app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())).setup();
        idle(1000);
        AlarmManager alarms = app.getSystemService(AlarmManager.class);
        // Fires whichever alarm is due next, which relies on the reminder being the earliest alarm
        // scheduled.
        shadowOf(alarms).fireAlarm(shadowOf(alarms).peekNextScheduledAlarm());
        idle(200);
        StatusBarNotification reminder = only(app);
        // Sending the content intent acts as a tap, so the screen it opens lands on the
        // application's started-activity queue.
        reminder.getNotification().contentIntent.send();
        assertEquals(SliderActivity.class.getName(), started(app));
        app.getSystemService(NotificationManager.class).cancelAll();
        // Drains the rest of the started-activity queue, so later reads see only what the push
        // starts.
        while (shadowOf(app).getNextStartedActivity() != null) { }

        LocalServer.signIn("demo@example.com", "demo123");
        // A follow push is type 2 with value 4. The user id "2" in it has to come back as the
        // profile screen's user_id extra.
        Intent push = new Intent("com.google.android.c2dm.intent.RECEIVE").putExtra("PushNotificationType", "2")
                .putExtra("NotificationTypeValue", "4").putExtra("UserName", "Asha Rao").putExtra("UserId", "2");
        // handleIntent takes the raw RECEIVE intent, so its extras reach the service as the push
        // data.
        Robolectric.buildService(MyFirebaseMessagingService.class).create().get().handleIntent(push);
        idle(200);
        StatusBarNotification followed = only(app);
        // The title joins the sender's name with the follow wording.
        assertEquals("Asha Rao started following you", followed.getNotification().extras.getString("android.title"));
        followed.getNotification().contentIntent.send();
        Intent tap = shadowOf(app).getNextStartedActivity();
        assertEquals(NotificationRecieverActivity.class.getName(), tap.getComponent().getClassName());
        // The receiver activity only routes: building it is what starts the profile screen.
        Robolectric.buildActivity(NotificationRecieverActivity.class, tap).setup();
        Intent profile = shadowOf(app).getNextStartedActivity();
        assertEquals(NewCompProfileActivity.class.getName(), profile.getComponent().getClassName());
        assertEquals("2", profile.getStringExtra("user_id"));
    }

    @Test
    public void aNewDeviceTokenReachesTheServer() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        LocalServer.signIn("demo@example.com", "demo123");
        Robolectric.buildService(MyFirebaseMessagingService.class).create().get()
                .handleIntent(new Intent("com.google.firebase.messaging.NEW_TOKEN").putExtra("token", "fcm-token-7"));
        // getLong defaults to 0 here, so any positive value shows that a hit time was stored after
        // the new token arrived.
        idle(1500);
        assertTrue(PreferenceManager.getDefaultSharedPreferences(app).getLong("update_device_token_hit", 0) > 0);
    }

    @Test
    public void aRatingPushForAnotherContentTypeShowsNoNullText() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        LocalServer.signIn("demo@example.com", "demo123");
        // A rating push with value 1 and a content link ending in _q, a different content type
        // from the follow push above.
        Intent push = new Intent("com.google.android.c2dm.intent.RECEIVE").putExtra("PushNotificationType", "2")
                .putExtra("NotificationTypeValue", "1").putExtra("UserName", "Asha Rao").putExtra("ContentLink", "101_q")
                .putExtra("ContentHeading", "Network Theory");
        Robolectric.buildService(MyFirebaseMessagingService.class).create().get().handleIntent(push);
        idle(200);
        for (StatusBarNotification shown : app.getSystemService(NotificationManager.class).getActiveNotifications())
            assertFalse(String.valueOf(shown.getNotification().extras.getCharSequence("android.text")).startsWith("null"));
    }

    @Test
    public void eachOfflineNotificationButtonCarriesItsOwnLink() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        LocalServer.signIn("demo@example.com", "demo123");
        ArrayList<OfflineNotiButtons> buttons = new ArrayList<>();
        // Buttons are parsed from JSON with Text and Link fields, the form they take in a payload.
        buttons.add(new Gson().fromJson("{\"Text\":\"Tests\",\"Link\":\"https://app.example/tests\"}", OfflineNotiButtons.class));
        buttons.add(new Gson().fromJson("{\"Text\":\"Courses\",\"Link\":\"https://app.example/courses\"}", OfflineNotiButtons.class));
        new OfflineNotificationPublisher().onReceive(app, new Intent(app, OfflineNotificationPublisher.class)
                .putExtra("title", "Exam tips").putExtra("desc", "Two ways in").putParcelableArrayListExtra("notificationsButtons", buttons));
        idle(200);
        // actions[1] is the second button. Its saved intent must carry only link 2, with no link 1
        // from the first button.
        Intent second = shadowOf(only(app).getNotification().actions[1].actionIntent).getSavedIntent();
        assertNull(second.getStringExtra("notification_button_link_1"));
        assertEquals("https://app.example/courses", second.getStringExtra("notification_button_link_2"));
    }

    @Test
    public void theTimerServiceRestartedWithoutAnIntentShowsItsNotification() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        NotificationService service = Robolectric.buildService(NotificationService.class).create().get();
        // A null intent is what the platform passes when it restarts a sticky service; the
        // notification must still be posted, with id 1.
        service.onStartCommand(null, 0, 1);
        idle(200);
        assertEquals(1, only(app).getId());
    }

    @Test
    public void theTimerServiceClaimsOnlyTheForegroundTypesTheManifestDeclares() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        NotificationService service = Robolectric.buildService(NotificationService.class).create().get();
        // A time stamp ten minutes ahead (10 * 60 * 1000 = 600000 ms) in yyyy-MM-dd HH:mm:ss form.
        String inTenMinutes = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault())
                .format(new Date(System.currentTimeMillis() + 10 * 60 * 1000));
        service.onStartCommand(new Intent(app, NotificationService.class).setAction("ACTION_START_OR_RESUME_SERVICE")
                .putExtra("TIME_STAMP", inTenMinutes), 0, 1);
        idle(200);
        PackageManager packages = app.getPackageManager();
        // The declared types are read from the service's manifest entry.
        int declared = packages.getServiceInfo(new ComponentName(app, NotificationService.class), 0).getForegroundServiceType();
        // as the platform reads it: "manifest" stands for the declared types, any other claim must be among them
        int claimed = service.getForegroundServiceType() == ServiceInfo.FOREGROUND_SERVICE_TYPE_MANIFEST
                ? declared : service.getForegroundServiceType();
        // claimed & ~declared keeps any claimed bit that is not declared, so 0 means every claimed
        // type is declared. For example, declared 1 and claimed 3 would leave 2.
        assertEquals(0, claimed & ~declared);
        // A foreground service also needs FOREGROUND_SERVICE among the package's requested
        // permissions.
        assertTrue(Arrays.asList(packages.getPackageInfo(app.getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions)
                .contains(Manifest.permission.FOREGROUND_SERVICE));
    }

    @Test
    public void tappingTheTimerNotificationStopsTheTimerService() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Unwraps the pending intent that is built with the number 6432, and builds the receiver
        // activity from it as a tap would.
        Intent tap = shadowOf(MyFirebaseMessagingService.createNotificationPendingIntent(6432, app)).getSavedIntent();
        Robolectric.buildActivity(NotificationRecieverActivity.class, tap).setup();
        // Building the receiver must stop the timer service; the application's stopped-service
        // queue records the stop.
        Intent stopped = shadowOf(app).getNextStoppedService();
        assertEquals(NotificationService.class.getName(), stopped.getComponent().getClassName());
    }

    @Test
    public void aChapterLinkWithoutASlugOpensTheChapter() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        LocalServer.signIn("demo@example.com", "demo123");
        // A content action whose JSON url has a course path and a chapter query but no slug.
        Intent tap = new Intent(app, NotificationRecieverActivity.class).setAction("notification_action_content")
                .putExtra("notification_string", "{\"NotificationTypeValue\":\"0\",\"NotificationName\":\"New chapter\","
                        + "\"url\":\"https://app.example/courses/102?chapter=1003\"}").putExtra("notification_id", 7);
        Robolectric.buildActivity(NotificationRecieverActivity.class, tap).setup();
        Intent next, chapter = null;
        // Several screens may start, so the loop drains the whole queue and keeps the last
        // SubCourseActivity intent.
        while ((next = shadowOf(app).getNextStartedActivity()) != null)
            if (next.getComponent() != null && SubCourseActivity.class.getName().equals(next.getComponent().getClassName())) chapter = next;
        assertNotNull("no chapter list", chapter);
        // The chapter query value 1003 becomes courseId, and the 102 from the path becomes
        // baseCourseId.
        assertEquals("1003", chapter.getStringExtra("courseId"));
        assertEquals("102", chapter.getStringExtra("baseCourseId"));
    }

    @Test
    public void anOfflineNotificationWithAWebLinkClosesItsBlankScreen() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        LocalServer.signIn("demo@example.com", "demo123");
        Intent tap = new Intent(app, OfflineNotificationReceiverActivity.class).putExtra("title", "Exam tips")
                .putExtra("link", "https://app.example/blog/exam-tips").putExtra("notiTypeId", "1");
        // A web link leaves nothing for this screen to show, so it must already be finishing right
        // after setup.
        assertTrue(Robolectric.buildActivity(OfflineNotificationReceiverActivity.class, tap).setup().get().isFinishing());
    }

    @Test
    public void twoShortStudyDaysDoNotAddUpToAMetGoal() {
        Application app = RuntimeEnvironment.getApplication();
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(app);
        // a user who never met the 10-minute goal studies 6 minutes a day; the study alarm fires after each day
        for (int day = 0; day < 2; day++) {
            // Each pass adds 360 s (6 minutes), so two passes store 720 s. The alarm must not
            // treat that as a met 10-minute goal.
            prefs.edit().putLong("study_duration", prefs.getLong("study_duration", 0) + 360).apply();
            // The receiver is called directly, as the alarm would call it, after each day's
            // duration update.
            new AlarmReciever().onReceive(app, new Intent(app, AlarmReciever.class));
        }
        assertEquals(0, app.getSystemService(NotificationManager.class).getActiveNotifications().length);
    }

    private static boolean studyReminderScheduled(AlarmManager alarms) {
        for (ShadowAlarmManager.ScheduledAlarm alarm : shadowOf(alarms).getScheduledAlarms()) {
            // An alarm with no PendingIntent is checked against an empty intent, which has no
            // component and so never matches.
            Intent target = alarm.operation == null ? new Intent() : shadowOf(alarm.operation).getSavedIntent();
            if (target.getComponent() != null && DailyStudyReminder.class.getName().equals(target.getComponent().getClassName()))
                return true;
        }
        return false;
    }

    @Test
    public void aDisabledStudyReminderNoLongerRings() throws Exception {
        AppStart.providers();
        ShadowAlarmManager.setCanScheduleExactAlarms(true);
        LocalServer.signIn("demo@example.com", "demo123");
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        idle(3000);
        AlarmManager alarms = home.getSystemService(AlarmManager.class);

        home.findViewById(R.id.tvStudyReminder).performClick();
        // The dialog opened from the reminder entry is taken as the latest dialog; its set button
        // schedules the reminder.
        ShadowDialog.getLatestDialog().findViewById(R.id.setReminderButton).performClick();
        assertTrue(studyReminderScheduled(alarms));

        home.findViewById(R.id.tvStudyReminder).performClick();
        // The same entry is opened again and disabled; the DailyStudyReminder alarm must then be
        // gone from the scheduled list.
        ShadowDialog.getLatestDialog().findViewById(R.id.disableReminderButton).performClick();
        assertFalse(studyReminderScheduled(alarms));
    }
}
