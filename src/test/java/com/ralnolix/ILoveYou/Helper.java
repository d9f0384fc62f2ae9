package com.ralnolix.ILoveYou;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import backend.BackendServer;

import com.squareup.picasso.PicassoProvider;

import org.robolectric.Robolectric;

import java.io.File;
import java.time.Duration;
import java.util.function.BooleanSupplier;

/** Shared by the tests: the backend replacement, and waiting for replies and posted listeners. */
final class Helper {
    static final File PHOTOS = new File("target/photos");

    /** Starts the backend replacement, and Picasso's provider as Android would from the manifest. */
    static BackendServer backend() throws Exception {
        Robolectric.setupContentProvider(PicassoProvider.class);
        PHOTOS.mkdirs();
        return BackendServer.start(PHOTOS);
    }

    /**
     * Runs the main thread's posted work until the condition holds (10 s at most), moving the clock
     * on by 20 ms each turn for the work that other threads delay.
     */
    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10_000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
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
