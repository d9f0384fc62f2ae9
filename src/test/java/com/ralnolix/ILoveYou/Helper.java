/*
 * Gives the Robolectric tests three shared tools. The first starts the HTTPS backend, which
 * BackendServer.start creates only once per process, so its maps keep data from earlier tests. The
 * second reads a database value synchronously by registering a one-shot listener and idling the
 * main looper. The third polls a condition while moving the paused main looper's clock forward.
 * Tests call waitFor after any action whose result comes back through other threads, because that
 * result runs only when the main looper is idled.
 */
package com.ralnolix.ILoveYou;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.TextView;

import backend.BackendServer;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.ValueEventListener;
import com.squareup.picasso.PicassoProvider;

import org.robolectric.Robolectric;

import java.io.File;
import java.time.Duration;
import java.util.function.BooleanSupplier;

/** Shared by the tests: the backend replacement, and waiting for replies and posted listeners. */
final class Helper {
    /**
     * Folder, relative to the working directory, that the backend serves photo files from; tests
     * write images here named after the member.
     */
    static final File PHOTOS = new File("target/photos");

    /** Starts the backend replacement, and Picasso's provider as Android would from the manifest. */
    static BackendServer backend() throws Exception {
        Robolectric.setupContentProvider(PicassoProvider.class);
        // mkdirs returns false when the folder already exists; the result is ignored because only
        // the folder's existence matters.
        PHOTOS.mkdirs();
        return BackendServer.start(PHOTOS);
    }

    /** The value stored at ref, as the app's listeners read it. */
    static Object value(DatabaseReference ref) {
        // A one-element array lets the anonymous listener hand back a result; it stays null if
        // onCancelled fires or no callback has run yet.
        Object[] value = new Object[1];
        ref.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot snapshot) {
                value[0] = snapshot.getValue();
            }

            @Override
            public void onCancelled(DatabaseError error) {
            }
        });
        // Runs what the listener has posted to the main looper before the result is read.
        shadowOf(Looper.getMainLooper()).idle();
        return value[0];
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Runs the main thread's posted work until the condition holds (10 s at most), moving the clock
     * on by 20 ms each turn for the work that other threads delay.
     */
    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // This is a wall-clock deadline, kept apart from Robolectric's simulated clock, which
        // idleFor moves.
        long end = System.currentTimeMillis() + 10_000;
        while (true) {
            // Idling comes before the check, so even a condition that already holds lets one turn
            // of posted work run; open() in the tests relies on this by passing () -> true.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("condition not met in 10 s");
            }
            // A real sleep gives background threads, such as network replies, time to post their
            // results before the next turn.
            Thread.sleep(20);
        }
    }
}
