package com.calbedor.mobileediting;

import android.os.Looper;

import java.util.function.BooleanSupplier;

import stubserver.StubServer;

import static org.robolectric.Shadows.shadowOf;

/** Test helpers: the stand-in server that the app's server settings point at (see the pom), and looper pumping. */
public final class TestEnv {

    private static StubServer server;

    private TestEnv() {
    }

    /** Starts the stand-in server once, on the port the pom's settings name. */
    public static synchronized StubServer server() {
        if (server == null) {
            server = StubServer.start(Integer.parseInt(System.getProperty("stub.port", "18155")));
        }
        return server;
    }

    /** Runs what the main looper has queued. */
    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Pumps the main looper until the condition holds or 10 s pass; returns the condition. */
    public static boolean waitFor(BooleanSupplier condition) {
        long deadline = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < deadline) {
            idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                break;
            }
        }
        idle();
        return condition.getAsBoolean();
    }
}
