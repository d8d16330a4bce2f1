package com.ralmebex.customaod.braodcast_receiver;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

/**
 * Same relay as the other receivers. The incoming action and extras are dropped, and only a bare
 * "caod_Shuffle_wallpaper" intent goes through LocalBroadcastManager.
 */
public class Caod_ShuffleBroadcast extends BroadcastReceiver {
    private static final String CAOD_SHUFFLE_IMAGES = "caod_Shuffle_wallpaper";
    private static final String TAG = "com.ralmebex.customaod.braodcast_receiver.Caod_ShuffleBroadcast";
    @Override
    public void onReceive(Context context, Intent intent) {
        Intent intent2 = new Intent();
        intent2.setAction(CAOD_SHUFFLE_IMAGES);
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent2);
        Log.i(TAG, "shuffleStart: ShuffleBroadcast");
    }
}
