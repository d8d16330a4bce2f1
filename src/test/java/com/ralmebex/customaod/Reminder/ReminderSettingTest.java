/*
 * Covers ReminderSetting: size, text colour, background and opacity chosen on the screen are
 * stored and shown again when a new instance opens. Font and paid backgrounds depend on ownership,
 * which is switched on by writing a product id in the purchase_manager preferences. The pick
 * helper clicks a row label and then an entry in the list dialog it opens, and each call to open()
 * builds a new activity that reads back what was stored.
 */
package com.ralmebex.customaod.Reminder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.widget.RadioButton;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.test.core.app.ApplicationProvider;

import com.ralmebex.customaod.LauncherActivity;
import com.ralmebex.customaod.Prime;
import com.ralmebex.customaod.R;
import com.ralmebex.customaod.prefs.PreferenceHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import billing.PurchaseManager;

@RunWith(RobolectricTestRunner.class)
public class ReminderSettingTest {
    private final Application app = ApplicationProvider.getApplicationContext();

    @Before
    public void billing() {
        // A new PurchaseManager before each test keeps one test's instance from carrying into the
        // next.
        LauncherActivity.bp = new PurchaseManager(app, null, null);
    }

    /**
     * Building a new activity each time is how the tests reopen the screen and check what it reads
     * back.
     */
    private static ReminderSetting open() {
        return Robolectric.buildActivity(ReminderSetting.class).setup().get();
    }

    /**
     * Clicking the label must open a list dialog, which is then taken as the latest dialog and
     * clicked at the given zero-based position.
     */
    private static void pick(ReminderSetting screen, int label, int position) {
        screen.findViewById(label).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        shadowOf(dialog.getListView()).performItemClick(position);
    }

    private static boolean checked(ReminderSetting screen, int id) {
        return ((RadioButton) screen.findViewById(id)).isChecked();
    }

    /** Size, colour, a free background and opacity are saved and shown again on reopening. */
    @Test
    public void settingsAreSavedAndShownAgain() {
        ReminderSetting screen = open();
        // The fourth size entry is expected to be stored as 24, as the reopened screen shows.
        pick(screen, R.id.size, 3);
        screen.findViewById(R.id.text_color).performClick();
        Dialog picker = ShadowDialog.getLatestDialog();
        ((SeekBar) picker.findViewById(R.id.stub_color_picker_green)).setProgress(200);
        picker.findViewById(R.id.stub_color_picker_select).performClick();
        screen.findViewById(R.id.radioButton2).performClick();
        ((SeekBar) screen.findViewById(R.id.bg_opacity_slider)).setProgress(30);

        screen = open();
        assertEquals("24", ((TextView) screen.findViewById(R.id.size_info)).getText().toString());
        TextView preview = screen.findViewById(R.id.text_preivew);
        // The size is stored in sp, so the expected pixel size multiplies 24 by the display's
        // scaledDensity.
        assertEquals(24f * app.getResources().getDisplayMetrics().scaledDensity, preview.getTextSize(), 0.01f);
        assertEquals(Color.rgb(255, 200, 104), preview.getCurrentTextColor());
        assertTrue(checked(screen, R.id.radioButton2));
        // radioButton2 is expected to store the reminder_sky drawable id.
        assertEquals(R.drawable.reminder_sky, PreferenceHelper.readInteger(app, "reminder_img", 0));
        assertEquals(30, ((SeekBar) screen.findViewById(R.id.bg_opacity_slider)).getProgress());
        // A progress of 30 is expected to set the preview's alpha to 0.5.
        assertEquals(0.5f, screen.findViewById(R.id.reminder_preview).getAlpha(), 0.001f);
    }

    /** Unpaid: the font opens Prime instead of the list; a paid background is refused and not stored. */
    @Test
    public void unpaidFontAndBackgroundAreRefused() {
        ReminderSetting screen = open();
        screen.findViewById(R.id.font).performClick();
        assertEquals(Prime.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        // radioButton3 is accepted, and the refused radioButton5 leaves its stored value,
        // reminder_orange, in place.
        screen.findViewById(R.id.radioButton3).performClick();
        screen.findViewById(R.id.radioButton5).performClick();
        assertEquals("Upgrade to Prime to select this Background", ShadowToast.getTextOfLatestToast());
        assertEquals(R.drawable.reminder_orange, PreferenceHelper.readInteger(app, "reminder_img", 0));
    }

    /** Paid (test-only state): a font and a paid background are taken and come back on reopening. */
    @Test
    public void paidFontAndBackground() {
        // commit() stores the gold flag before the activity is built and checks ownership.
        app.getSharedPreferences("purchase_manager", Context.MODE_PRIVATE).edit().putBoolean("gold", true).commit();
        ReminderSetting screen = open();
        pick(screen, R.id.font, 1);
        screen.findViewById(R.id.radioButton7).performClick();
        screen = open();
        assertEquals("Font_1", ((TextView) screen.findViewById(R.id.font_info)).getText().toString());
        // Only a non-null typeface is checked, not which font was loaded.
        assertTrue(((TextView) screen.findViewById(R.id.text_preivew)).getTypeface() != null);
        assertTrue(checked(screen, R.id.radioButton7));
    }

    /** Picking one background and then another in one visit reopens on the last one picked. */
    @Test
    public void lastBackgroundPickedIsTheOneRestored() {
        ReminderSetting screen = open();
        // The first pick must not win; the reopened screen should check only the last one,
        // radioButton2.
        screen.findViewById(R.id.radioButton3).performClick();
        screen.findViewById(R.id.radioButton2).performClick();
        screen = open();
        assertTrue(checked(screen, R.id.radioButton2));
        assertTrue(!checked(screen, R.id.radioButton3));
    }
}
