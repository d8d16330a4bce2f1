/*
 * Turns any broadcast it receives into a new broadcast with the action "RandomImage". The new
 * intent carries no incoming extras.
 */
package com.ralmebex.customaod;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class RandomImgBroadcast extends BroadcastReceiver {
    private static final String RANDOM_IMAGE = "RandomImage";
    @Override
    public void onReceive(Context context, Intent intent) {
        Intent randomImage = new Intent();
        randomImage.setAction(RANDOM_IMAGE);
        context.sendBroadcast(randomImage);
    }
}
