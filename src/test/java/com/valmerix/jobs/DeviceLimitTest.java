package com.valmerix.jobs;

import static com.valmerix.LocalServer.idle;
import static com.valmerix.LocalServer.signIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.view.View;
import android.widget.TextView;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;
import com.valmerix.LocalServer;
import com.valmerix.R;
import com.valmerix.ServerTest;
import com.valmerix.activity.HomeActivity;
import com.valmerix.activity.SliderActivity;
import com.valmerix.start.AppStart;
import com.valmerix.util.UserSessionStore;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

/** Home checks the device limit as it opens: an account already in use on its one device is refused here and signed out; another works and gets DeviceDataWorker. */
@RunWith(RobolectricTestRunner.class)
public class DeviceLimitTest extends ServerTest {

    @Test
    public void accountBeyondItsDeviceLimitIsLockedOutAnotherWorks() throws Exception {
        AppStart.providers();
        // the device's user allowed the app's alarms, as in the start runner: Home opens no settings screen first
        ShadowAlarmManager.setCanScheduleExactAlarms(true);
        // kabir (seed): one device allowed, in use on another already
        signIn("kabir@example.com", "kabir123");
        Activity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        idle(3000);
        assertTrue(home.isFinishing());
        assertTrue(new UserSessionStore(home).getToken().isEmpty());
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(SliderActivity.class.getName(), next.getComponent().getClassName());
        Activity slider = Robolectric.buildActivity(SliderActivity.class, next).setup().get();
        idle(2000);
        assertEquals(View.VISIBLE, slider.findViewById(R.id.deviceLimitLayout).getVisibility());
        assertEquals(Build.BRAND + " " + Build.MODEL, ((TextView) slider.findViewById(R.id.tvDeviceName)).getText().toString());
        // the server's 30 minutes, counting down
        assertTrue(((TextView) slider.findViewById(R.id.tvTimer)).getText().toString().matches("29:5\\d"));

        slider.findViewById(R.id.tvLoginAnother).performClick();
        signIn("demo@example.com", "demo123");
        home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        idle(3000);
        assertFalse(home.isFinishing());
        List<WorkInfo> work = WorkManager.getInstance(home).getWorkInfosForUniqueWork("save_device_data_15min").get();
        assertEquals(1, work.size());
        assertTrue(work.get(0).getTags().contains("com.valmerix.asynctask.DeviceDataWorker"));
    }
}
