package com.pribefen;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.pribefen.Constant.Constant;
import com.pribefen.stubs.StoreServer;

import java.io.IOException;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;

/** Starts the stand-in store API for a test class and points both of the app's hosts at it. */
public abstract class StoreServerTest {

    protected static StoreServer server;

    @BeforeClass
    public static void startServer() throws IOException {
        server = new StoreServer(0);
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Before
    public void pointHostsAtServer() {
        Constant.SHOP_URL = server.url();
        Constant.GROCER_URL = server.url();
    }

    /** Runs the main looper until the condition holds; replies arrive from other threads. */
    protected static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < deadline);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
    }
}
