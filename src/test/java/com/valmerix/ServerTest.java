package com.valmerix;

import org.junit.After;
import org.junit.BeforeClass;

/**
 * Each test class's frame: the backend replacement started once per JVM and set back to its seed for each class,
 * so no class sees another's data; the app's process ended after each test.
 */
public abstract class ServerTest {

    @BeforeClass
    public static void server() {
        LocalServer.start();
        LocalServer.server().reset();
    }

    @After
    public void endProcess() throws ReflectiveOperationException {
        LocalServer.endProcess();
    }
}
