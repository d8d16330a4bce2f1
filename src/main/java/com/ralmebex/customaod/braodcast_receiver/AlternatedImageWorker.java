package com.ralmebex.customaod.braodcast_receiver;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.work.ListenableWorker;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

/**
 * Runs as WorkManager background work and forwards a fresh intent with action
 * "caod_change_images2" through LocalBroadcastManager. The same result comes back on every run,
 * whatever happened to the intent.
 */
public class AlternatedImageWorker extends Worker {

    private static final String CAOD_CHANGE_IMAGE_RECEIVER2 = "caod_change_images2";
    private static final String TAG = "com.ralmebex.customaod.AlternatedImageWorker";

    public AlternatedImageWorker(@NonNull Context context, @NonNull WorkerParameters params) {
        super(context, params);
    }

    @NonNull
    @Override
    public ListenableWorker.Result doWork() {
        Intent intent = new Intent();
        intent.setAction(CAOD_CHANGE_IMAGE_RECEIVER2);
        LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(intent);
        Log.i(TAG, "shuffleStart: AlternatedImageWorker");
        return ListenableWorker.Result.success();
    }

}
