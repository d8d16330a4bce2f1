package com.ralmebex.customaod;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.function.BooleanSupplier;

/** Test helper: runs the main looper until background work (Room, Glide, Firestore) is done. */
public final class Waits {
    private Waits() {
    }

    public static void waitFor(BooleanSupplier done) throws InterruptedException {
        waitFor(done, 500);
    }

    public static void waitFor(BooleanSupplier done, int tries) throws InterruptedException {
        for (int i = 0; i < tries && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue(done.getAsBoolean());
    }
}
