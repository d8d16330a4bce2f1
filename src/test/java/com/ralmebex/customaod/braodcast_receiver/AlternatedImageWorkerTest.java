/*
 * Runs the image-alternating worker directly, without going through a work scheduler, and checks
 * that it succeeds and sends one local broadcast. A receiver registered for the
 * caod_change_images2 action records every action it receives. The singleton resets before and
 * after each test keep a LocalBroadcastManager left by another test class out of play, so only
 * this test's receiver is registered.
 */
package com.ralmebex.customaod.braodcast_receiver;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.test.core.app.ApplicationProvider;
import androidx.work.Data;
import androidx.work.ListenableWorker;
import androidx.work.WorkerParameters;

import com.ralmebex.customaod.Singletons;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

@RunWith(RobolectricTestRunner.class)
public class AlternatedImageWorkerTest {

    @Before
    public void setUp() throws Exception {
        Singletons.reset(); // another test class may have left them behind
    }

    @After
    public void tearDown() throws Exception {
        Singletons.reset();
    }

    /** The worker runs, passes its change-image action on, and succeeds. */
    @Test
    public void workerRunsAndSucceeds() throws Exception {
        Context context = ApplicationProvider.getApplicationContext();
        List<String> actions = new ArrayList<>();
        LocalBroadcastManager.getInstance(context).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent intent) {
                actions.add(intent.getAction());
            }
        }, new IntentFilter("caod_change_images2"));
        // Hand-built parameters: a random id, empty input data and no tags. Runnable::run serves
        // as an executor that runs each task on the calling thread, so the work completes within
        // get() rather than on a pool.
        WorkerParameters params = new WorkerParameters(UUID.randomUUID(), Data.EMPTY, Collections.emptyList(),
                new WorkerParameters.RuntimeExtras(), 1, Runnable::run, null, null, null, null);
        ListenableWorker.Result result = new AlternatedImageWorker(context, params).startWork().get();
        // LocalBroadcastManager delivers on the main looper, so the receiver only runs after this
        // idle. Without it, the action list would still be empty.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(ListenableWorker.Result.success(), result);
        // The list must hold exactly one entry: a second send of the same action would lengthen it
        // and fail the check.
        assertEquals(Collections.singletonList("caod_change_images2"), actions);
    }
}
