/*
 * On any broadcast, builds a ReminderListAdapter and drops it, so only what its constructor does
 * takes effect; the Intent is not read.
 */
package com.ralmebex.customaod.Reminder;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class BootCompletedReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        new ReminderListAdapter(context);
    }
}
