package com.valmerix;

import org.junit.After;
import org.junit.BeforeClass;

/** Each test class's frame: the backend replacement started once per JVM, the app's process ended after each test. */
public abstract class ServerTest {

    @BeforeClass
    public static void server() {
        LocalServer.start();
    }

    @After
    public void endProcess() throws ReflectiveOperationException {
        LocalServer.endProcess();
    }
}
