package com.privedex.xsmarttool;

import android.os.Looper;

import com.privedex.xsmarttool.Util.HttpUtilXYPro;

import java.io.IOException;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import server.XyServer;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The replacement server on this machine for the tests, and a bounded wait on the main looper. */
public final class TestServer {

    private TestServer() {
    }

    /** Starts the server on a free port of 127.0.0.1 and points the app at it. */
    public static XyServer start(XyServer s) throws IOException {
        s.start(0);
        System.setProperty("xst.server", s.url());
        System.setProperty("xst.files", s.url());
        HttpUtilXYPro.URL = s.url();
        return s;
    }

    /** Idles the main looper until the condition holds, for 10 s at most: answers come from OkHttp's threads. */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
