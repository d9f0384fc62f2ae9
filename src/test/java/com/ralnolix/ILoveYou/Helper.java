package com.ralnolix.ILoveYou;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import backend.BackendServer;

import java.io.File;
import java.util.function.BooleanSupplier;

/** Shared by the tests: the backend replacement, and waiting for replies and posted listeners. */
final class Helper {
    static final File PHOTOS = new File("target/photos");

    static BackendServer backend() throws Exception {
        PHOTOS.mkdirs();
        return BackendServer.start(PHOTOS);
    }

    /** Runs the main thread's posted work until the condition holds (10 s at most). */
    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10_000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("condition not met in 10 s");
            }
            Thread.sleep(20);
        }
    }
}
