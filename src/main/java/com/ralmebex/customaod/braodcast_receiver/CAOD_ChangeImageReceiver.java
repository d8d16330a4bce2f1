package com.ralmebex.customaod.braodcast_receiver;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

/**
 * The received intent is ignored. A new intent carrying only the "caod_change_images" action is
 * passed on through LocalBroadcastManager, whatever the trigger.
 */
public class CAOD_ChangeImageReceiver extends BroadcastReceiver {
    private static final String CAOD_CHANGE_IMAGE_RECEIVER = "caod_change_images";
    private static final String TAG = "com.ralmebex.customaod.CAOD_ChangeImageReceiver";
    @Override
    public void onReceive(Context context, Intent intent) {
        Intent intent2 = new Intent();
        intent2.setAction(CAOD_CHANGE_IMAGE_RECEIVER);
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent2);
        Log.i(TAG, "shuffleStart: CAOD_ChangeImageReceiver");
    }
}
