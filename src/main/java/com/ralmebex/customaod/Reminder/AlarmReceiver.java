/*
 * Relays an alarm: onReceive reads the alarm out of the incoming Intent into a ReminderAlarm,
 * writes it into a new Intent with action "reminder" and sends that as a broadcast to any receiver
 * of that action.
 */
package com.ralmebex.customaod.Reminder;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

public class AlarmReceiver extends BroadcastReceiver {
    private static final String REMINDER = "reminder";
    private final String TAG = "Reminder";

    @Override
    public void onReceive(Context context, Intent intent) {
        Intent sendIntent = new Intent();
        final ReminderAlarm alarm = new ReminderAlarm(context);
        alarm.fromIntent(intent);
        alarm.toIntent(sendIntent);
        sendIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
        sendIntent.setAction(REMINDER);
        Log.i(TAG, "AlarmReceiver.onReceive('" + alarm.getTitle() + "')");
        context.sendBroadcast(sendIntent);
    }
}
