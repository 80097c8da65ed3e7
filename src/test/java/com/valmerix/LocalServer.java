package com.valmerix;

import java.lang.reflect.Field;
import java.util.Collection;
import androidx.appcompat.app.AppCompatDelegate;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import com.squareup.picasso.Picasso;
import com.valmerix.datamodels.UserData;
import com.valmerix.retrofit2.CommonParams;
import com.valmerix.retrofit2.RestClient;
import com.valmerix.util.UserDataRepository;
import com.valmerix.retrofit2.APIError;
import com.valmerix.retrofit2.ResponseResolver;
import java.time.Duration;
import java.util.concurrent.atomic.AtomicReference;
import java.net.URL;
import org.robolectric.RuntimeEnvironment;
import stubserver.StubServer;

/** Starts the backend replacement once per test JVM and points the app's base URLs at it. */
public final class LocalServer {
    private static StubServer server;

    private LocalServer() {
    }

    public static synchronized void start() {
        if (server != null) return;
        // the device's VM: Retrofit then delivers its callbacks on the main thread, as on Android
        System.setProperty("java.vm.name", "Dalvik");
        server = StubServer.start(0);
        String base = "http://127.0.0.1:" + server.port() + "/";
        System.setProperty("valmerix.api.base", base + "service.asmx/");
        System.setProperty("valmerix.upload.base", base);
    }

    /** The running backend replacement (e.g. for the one-time code it issued last). */
    public static StubServer server() {
        return server;
    }

    /**
     * MyApplication sets the JVM's URL stream handler factory and Picasso's singleton, which a process can each do
     * once; each test starts the app anew in this one JVM, so both are cleared after each test as a new process
     * would have them. AppCompat's list of open screens goes too: a night mode set later remakes only that test's.
     */
    public static void endProcess() throws ReflectiveOperationException {
        clear(URL.class, "factory");
        clear(Picasso.class, "singleton");
        Field screens = AppCompatDelegate.class.getDeclaredField("sActivityDelegates");
        screens.setAccessible(true);
        ((Collection<?>) screens.get(null)).clear();
    }

    private static void clear(Class<?> owner, String name) throws ReflectiveOperationException {
        Field field = owner.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, null);
    }

    /** Lets ms pass: background threads run, the main looper's clock moves as far. */
    public static void idle(int ms) throws InterruptedException {
        for (int i = 0; i < ms / 20; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
    }

    /** Signs in through the app's API client and keeps the user as the app does after a login. */
    public static UserData signIn(String email, String password) throws InterruptedException {
        UserData user = call(RestClient.getNewApiInterface().signIn(new CommonParams.Builder().add("apiKey", "YOUR_API_KEY")
                .add("userName", email).add("Password", password).build().getMap()));
        new UserDataRepository(RuntimeEnvironment.getApplication()).updateUserData(user);
        return user;
    }

    /** The texts a view and its children show, one a line. */
    public static String texts(View v) {
        StringBuilder sb = new StringBuilder();
        if (v instanceof TextView && v.isShown()) sb.append(((TextView) v).getText()).append('\n');
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) sb.append(texts(((ViewGroup) v).getChildAt(i)));
        return sb.toString();
    }

    /** Makes an API call through the app's ResponseResolver and returns its successful reply. */
    public static <T> T call(retrofit2.Call<T> call) throws InterruptedException {
        AtomicReference<Object> result = new AtomicReference<>();
        call.enqueue(new ResponseResolver<T>(null, "test") {
            @Override
            public void success(T response) {
                result.set(response);
            }

            @Override
            public void failure(APIError error) {
                result.set(error);
            }
        });
        for (int i = 0; i < 500 && result.get() == null; i++) idle(20);
        assertTrue("no answer or an error: " + result.get(), result.get() != null && !(result.get() instanceof APIError));
        @SuppressWarnings("unchecked") T t = (T) result.get();
        return t;
    }
}
