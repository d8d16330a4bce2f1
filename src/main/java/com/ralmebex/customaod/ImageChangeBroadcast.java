/*
 * Turns any broadcast it receives into a new broadcast with the action "ChangeImage". The new
 * intent carries none of the incoming intent's extras.
 */
package com.ralmebex.customaod;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class ImageChangeBroadcast extends BroadcastReceiver {
    private static final String CHANGE_IMAGE = "ChangeImage";
    @Override
    public void onReceive(Context context, Intent intent) {
        Intent changeImage = new Intent();
        changeImage.setAction(CHANGE_IMAGE);
        context.sendBroadcast(changeImage);
    }
}
