package com.valmerix.jobs;

import static com.valmerix.LocalServer.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;
import com.valmerix.LocalServer;
import com.valmerix.R;
import com.valmerix.activity.HomeActivity;
import com.valmerix.activity.LoginActivity;
import com.valmerix.util.UserSessionStore;
import java.time.Duration;
import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** J3: sign in with email and password on LoginActivity (opened from SliderActivity's "Sign In"). */
@RunWith(RobolectricTestRunner.class)
public class SignInTest {

    @BeforeClass
    public static void server() {
        LocalServer.start();
    }

    @After
    public void endProcess() throws ReflectiveOperationException {
        LocalServer.endProcess();
    }

    private static LoginActivity signIn(String email, String password) throws InterruptedException {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class)).setup().get();
        ((EditText) login.findViewById(R.id.etEmail)).setText(email);
        ((EditText) login.findViewById(R.id.etPassword)).setText(password);
        login.findViewById(R.id.btnLogin).performClick();
        idle(2000);
        return login;
    }

    private static String dialogMessage() {
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tvMessage)).getText().toString();
    }

    @Test
    public void wrongPasswordShowsTheServersMessageAndTheRightOneOpensHome() throws Exception {
        LoginActivity login = signIn("demo@example.com", "not-the-password");
        assertEquals("Invalid email or password", dialogMessage());
        assertNull(new UserSessionStore(login).getUserData());

        login = signIn("demo@example.com", "demo123");
        assertEquals("demo@example.com", new UserSessionStore(login).getUserData().getEmail());
        assertFalse(new UserSessionStore(login).getToken().isEmpty());
        Intent next = shadowOf(login).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void emptyEmailIsRefusedWithTheCodesMessage() throws Exception {
        LoginActivity login = signIn("", "demo123");
        assertEquals(login.getString(R.string.error_email_field_empty), dialogMessage());
        assertTrue(new UserSessionStore(login).getToken().isEmpty());
    }
}
