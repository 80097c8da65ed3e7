package com.valmerix;

import java.lang.reflect.Field;
import com.squareup.picasso.Picasso;
import java.net.URL;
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
     * would have them.
     */
    public static void endProcess() throws ReflectiveOperationException {
        clear(URL.class, "factory");
        clear(Picasso.class, "singleton");
    }

    private static void clear(Class<?> owner, String name) throws ReflectiveOperationException {
        Field field = owner.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, null);
    }
}
