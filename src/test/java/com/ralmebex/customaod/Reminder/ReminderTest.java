/*
 * Covers the Reminder list screen: adding through EditReminder, editing on tap, duplicating and
 * deleting through the context menu, and the AlarmManager schedule that follows each change. A new
 * ReminderListAdapter built from the application context reads the stored reminders, which is how
 * the tests show that each change was saved. Results of the editor and settings screens are handed
 * back by hand through the activity shadow, including once after the list screen has been
 * recreated.
 */
package com.ralmebex.customaod.Reminder;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;
import android.graphics.Color;
import android.view.ContextMenu;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.test.core.app.ApplicationProvider;

import com.ralmebex.customaod.LauncherActivity;
import com.ralmebex.customaod.R;
import com.ralmebex.customaod.prefs.PreferenceHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;

import billing.PurchaseManager;

@RunWith(RobolectricTestRunner.class)
public class ReminderTest {
    private final Application app = ApplicationProvider.getApplicationContext();
    /**
     * The shadow keeps the scheduled alarms, so each step can count them and read one back.
     */
    private final ShadowAlarmManager alarms =
            shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));

    @Before
    public void billing() {
        LauncherActivity.bp = new PurchaseManager(app, null, null);
    }

    /** Runs the EditReminder that the screen started, types a title, saves, hands the result back. */
    private void editTo(Reminder screen, String title) {
        ShadowActivity.IntentForResult started = shadowOf(screen).getNextStartedActivityForResult();
        // The editor is built with the exact intent the list screen started, so it gets whatever
        // extras that screen put in for add or edit.
        EditReminder editor = Robolectric.buildActivity(EditReminder.class, started.intent).setup().get();
        ((EditText) editor.findViewById(R.id.reminder_title_edit)).setText(title);
        editor.findViewById(R.id.reminder_save).performClick();
        // Passes back the editor's own result code and intent as if the editor had returned to the
        // list screen.
        shadowOf(screen).receiveResult(started.intent, shadowOf(editor).getResultCode(),
                shadowOf(editor).getResultIntent());
    }

    /**
     * The context menu handler reads the row from AdapterContextMenuInfo, so this item supplies
     * the position; the target view is null.
     */
    private static RoboMenuItem contextItem(int id, int position) {
        return new RoboMenuItem(id) {
            @Override
            public ContextMenu.ContextMenuInfo getMenuInfo() {
                return new AdapterView.AdapterContextMenuInfo(null, position, 0);
            }
        };
    }

    private static String titles(ReminderListAdapter adapter) {
        StringBuilder titles = new StringBuilder();
        // Titles are joined with a trailing ";" each, e.g. "Swim;Swim (copy);".
        for (int i = 0; i < adapter.getCount(); i++) titles.append(adapter.getItem(i).getTitle()).append(';');
        return titles.toString();
    }

    /** Add, tap to edit, duplicate and delete; stored each time, alarms set and cancelled. */
    @Test
    public void addEditDuplicateDelete() {
        Reminder screen = Robolectric.buildActivity(Reminder.class).setup().get();
        ListView list = screen.findViewById(R.id.alarm_list);
        screen.findViewById(R.id.addReminder_fab).performClick();
        editTo(screen, "Gym");
        // A new adapter reads only stored data, so seeing "Gym;" shows the reminder was saved, and
        // one alarm shows it was armed.
        assertEquals("Gym;", titles(new ReminderListAdapter(app)));
        assertEquals(1, alarms.getScheduledAlarms().size());

        shadowOf(list).performItemClick(0);
        editTo(screen, "Swim");
        // Item 2 duplicates row 0, adding "Swim (copy)" and a second alarm.
        screen.onContextItemSelected(contextItem(2, 0));
        assertEquals("Swim;Swim (copy);", titles(new ReminderListAdapter(app)));
        assertEquals(2, alarms.getScheduledAlarms().size());

        // Item 1 deletes row 0; the list's own adapter is read to show it was refreshed, and one
        // alarm is left.
        screen.onContextItemSelected(contextItem(1, 0));
        assertEquals("Swim (copy);", titles((ReminderListAdapter) list.getAdapter()));
        assertEquals(1, alarms.getScheduledAlarms().size());
        // An anonymous ReminderAlarm with an instance initializer fills itself from the intent
        // saved in the last alarm's PendingIntent, showing that the remaining alarm belongs to the
        // copy.
        assertEquals("Swim (copy)", new ReminderAlarm(app) {{
            fromIntent(shadowOf(alarms.peekNextScheduledAlarm().operation).getSavedIntent());
        }}.getTitle());
    }

    /** The list is recreated (e.g. rotation) while the editor is open; the saved reminder is still added. */
    @Test
    public void editorResultAfterRecreation() {
        ActivityController<Reminder> controller = Robolectric.buildActivity(Reminder.class).setup();
        controller.get().findViewById(R.id.addReminder_fab).performClick();
        ShadowActivity.IntentForResult started = shadowOf(controller.get()).getNextStartedActivityForResult();
        EditReminder editor = Robolectric.buildActivity(EditReminder.class, started.intent).setup().get();
        // Saved with no title typed; the test checks only that a reminder is added.
        editor.findViewById(R.id.reminder_save).performClick();
        // recreate() replaces the activity, so the result below goes to the new instance.
        controller.recreate();
        shadowOf(controller.get()).receiveResult(started.intent, Activity.RESULT_OK, shadowOf(editor).getResultIntent());
        assertEquals(1, new ReminderListAdapter(app).getCount());
    }

    /** The settings item opens ReminderSetting; on return the rows take the saved text colour. */
    @Test
    public void settingsItemOpensSettingsAndRowsFollowThem() {
        Reminder screen = Robolectric.buildActivity(Reminder.class).setup().get();
        screen.findViewById(R.id.addReminder_fab).performClick();
        editTo(screen, "Gym");
        shadowOf(screen).clickMenuItem(R.id.action_setting);
        ShadowActivity.IntentForResult settings = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(ReminderSetting.class.getName(), settings.intent.getComponent().getClassName());
        // The colour is written while the settings screen would be open, and a cancelled result is
        // still expected to refresh the rows.
        PreferenceHelper.writeInteger(app, "reminder_text_color", Color.BLUE);
        shadowOf(screen).receiveResult(settings.intent, Activity.RESULT_CANCELED, null);
        ListView list = screen.findViewById(R.id.alarm_list);
        // Rows have no child views until populated, so this lays them out before getChildAt(0) is
        // read.
        shadowOf(list).populateItems();
        TextView title = list.getChildAt(0).findViewById(R.id.reminder_row_title);
        assertEquals(Color.BLUE, title.getCurrentTextColor());
    }

    /** The banner is shown unpaid and hidden once a product is owned (test-only paid state). */
    @Test
    public void bannerHiddenWhenPaid() {
        View banner = Robolectric.buildActivity(Reminder.class).setup().get().findViewById(R.id.adView_reminder);
        assertEquals(View.VISIBLE, banner.getVisibility());
        // Owning silver is expected to hide the banner on a newly built screen.
        app.getSharedPreferences("purchase_manager", Context.MODE_PRIVATE).edit().putBoolean("silver", true).commit();
        banner = Robolectric.buildActivity(Reminder.class).setup().get().findViewById(R.id.adView_reminder);
        assertEquals(View.GONE, banner.getVisibility());
    }
}
