/*
 * When any broadcast reaches it, reads the stored "is_auto_change" flag and, only if it is true,
 * sends a local "caod_Shuffle_switch" broadcast.
 */
package com.ralmebex.customaod.braodcast_receiver;

import utils.PreferenceStore;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class BootUpReceiver extends BroadcastReceiver {

    private static final String CAOD_SHUFFLE_IMAGES_SWITCH = "caod_Shuffle_switch";
    @Override
    public void onReceive(Context context, Intent intent) {
        // Falls back to false when the flag was never written, so nothing is sent.
        boolean is_auto_shuffle = new PreferenceStore().readBoolean(context,"is_auto_change",false);
        if(is_auto_shuffle) {
            Intent intent1 = new Intent();
            intent1.setAction(CAOD_SHUFFLE_IMAGES_SWITCH);
            LocalBroadcastManager.getInstance(context).sendBroadcast(intent1);
        }
    }
}
