/*
 * Checks the reminder boot path: reminders kept as a JSON array under "alarms" in the "reminders"
 * preferences are armed with AlarmManager when ACTION_BOOT_COMPLETED is broadcast. When a
 * scheduled alarm fires, it is expected to be relayed as a "reminder" broadcast carrying the title
 * and date, and reminders whose time has passed are skipped.
 */
package com.ralmebex.customaod.Reminder;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import androidx.test.core.app.ApplicationProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ReminderReceiversTest {
    private final Application app = ApplicationProvider.getApplicationContext();
    /**
     * The shadow records every alarm scheduled through the real AlarmManager, so tests can read
     * trigger times and fire alarms by hand.
     */
    private final ShadowAlarmManager alarms =
            shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));

    /**
     * The JSON is committed synchronously before the boot broadcast, and idling the main looper
     * delivers that broadcast to the receiver.
     */
    private void boot(String storedJson) {
        app.getSharedPreferences("reminders", Context.MODE_PRIVATE).edit()
                .putString("alarms", storedJson).commit();
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Boot re-arms the stored reminder; its alarm is relayed as a "reminder" broadcast. */
    @Test
    public void bootReArmsAndAlarmIsRelayed() {
        // One hour ahead, so the alarm is in the future and is expected to be armed at exactly
        // this time.
        long at = System.currentTimeMillis() + 3_600_000L;
        boot("[{\"id\":1,\"title\":\"Gym\",\"date\":" + at + "}]");
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.peekNextScheduledAlarm();
        assertEquals(at, alarm.triggerAtTime);
        // Firing sends the alarm's PendingIntent; the relay is expected to be the most recent
        // broadcast, so the last entry is read.
        alarms.fireAlarm(alarm);
        shadowOf(Looper.getMainLooper()).idle();
        List<Intent> sent = shadowOf(app).getBroadcastIntents();
        Intent relayed = sent.get(sent.size() - 1);
        assertEquals("reminder", relayed.getAction());
        assertEquals("Gym", relayed.getStringExtra("reminder_title"));
        assertEquals(at, relayed.getLongExtra("reminder_date", 0));
    }

    /** A reminder whose time has passed is not armed again at boot (it would ring at once). */
    @Test
    public void pastReminderIsNotReArmed() {
        long now = System.currentTimeMillis();
        // One reminder a minute in the past and one a minute ahead; only the later one should be
        // scheduled, at now plus 60,000 ms.
        boot("[{\"id\":1,\"title\":\"Old\",\"date\":" + (now - 60_000L) + "},"
                + "{\"id\":2,\"title\":\"New\",\"date\":" + (now + 60_000L) + "}]");
        assertEquals(1, alarms.getScheduledAlarms().size());
        assertEquals(now + 60_000L, alarms.getScheduledAlarms().get(0).triggerAtTime);
    }
}
