/*
 * Checks both outcomes of a sign-in call. signIn sends the credentials through RestClient, waits
 * for ResponseResolver to report, and returns either the UserData or the APIError. Each test casts
 * that result to what it expects. A wrong password must give a 400 with the server's message; the
 * seeded password must return that user with a non-empty token.
 */
package com.valmerix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import com.valmerix.datamodels.UserData;
import com.valmerix.retrofit2.APIError;
import com.valmerix.retrofit2.CommonParams;
import com.valmerix.retrofit2.ResponseResolver;
import com.valmerix.retrofit2.RestClient;
import java.time.Duration;
import java.util.concurrent.atomic.AtomicReference;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Sign-in through the app's own API client (RestClient, ResponseResolver) against the backend replacement. */
@RunWith(RobolectricTestRunner.class)
public class SignInApiTest extends ServerTest {

    private static Object signIn(String email, String password) throws Exception {
        CommonParams params = new CommonParams.Builder()
                .add("apiKey", "YOUR_API_KEY")
                .add("userName", email)
                .add("Password", password)
                .build();
        AtomicReference<Object> result = new AtomicReference<>();
        // success and failure both store into result, so the wait loop below ends on either
        // outcome.
        RestClient.getNewApiInterface().signIn(params.getMap()).enqueue(new ResponseResolver<UserData>(null, "SignIn") {
            @Override
            public void success(UserData response) {
                result.set(response);
            }

            @Override
            public void failure(APIError error) {
                result.set(error);
            }
        });
        // Up to 500 rounds of 10 ms sleep plus 10 ms of main-looper time, about 5 s, before the
        // assertion below reports no answer.
        for (int i = 0; i < 500 && result.get() == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
        }
        assertNotNull("no answer from the server", result.get());
        return result.get();
    }

    @Test
    public void wrongPasswordIsRefusedWithTheServersMessage() throws Exception {
        // The cast throws ClassCastException if the call succeeded, so an accepted wrong password
        // fails the test.
        APIError error = (APIError) signIn("demo@example.com", "not-the-password");
        assertEquals(400, error.getStatusCode());
        assertEquals("Invalid email or password", error.getMessage());
    }

    @Test
    public void rightPasswordReturnsTheUser() throws Exception {
        // Likewise, an error reply fails this cast.
        UserData user = (UserData) signIn("demo@example.com", "demo123");
        assertEquals("demo@example.com", user.getEmail());
        assertFalse(user.getToken().isEmpty());
    }
}
