/*
 * Tests the text-mode settings fragment by hosting it in a plain AppCompatActivity, changing each
 * setting through its dialog, then opening a new fragment to check the values were stored and
 * shown again. The helpers tap a label and answer the dialog it opens: pick chooses a list row,
 * typeText fills the EditText and chooseColor sets the colour wheel. guide follows the preview tap
 * into TextDirectionGuide and builds it from the started intent, to check how the stored text,
 * colour and orientation are drawn. Font and orientation lead to the upgrade popup until the
 * purchase preferences own gold.
 */
package com.ralmebex.customaod;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.test.core.app.ApplicationProvider;

import com.ralmebex.customaod.Activities.PrimePopupActivity;

import billing.PurchaseManager;
import colorpicker.ColorWheelView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import utils.PreferenceStore;

/** The text mode settings and the direction guide. */
@RunWith(RobolectricTestRunner.class)
public class CustomAodTextFragmentTest {
    private final Application app = ApplicationProvider.getApplicationContext();
    private final PreferenceStore prefs = new PreferenceStore();
    private AppCompatActivity host;

    @Before
    public void setUp() {
        // Sets the static LauncherActivity.bp to a new PurchaseManager before each test, because
        // the fragment runs in a plain AppCompatActivity and no LauncherActivity is created here.
        LauncherActivity.bp = new PurchaseManager(app, "key", null);
        host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
    }

    private View open() {
        CustomAodTextFragment f = new CustomAodTextFragment();
        // commitNow makes the view exist at once for requireView. replace swaps out any earlier
        // fragment, so a second open() reads the stored values afresh.
        host.getSupportFragmentManager().beginTransaction().replace(android.R.id.content, f).commitNow();
        return f.requireView();
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps the view, then the dialog's item at this position. */
    private static void pick(View root, int id, int position) {
        root.findViewById(id).performClick();
        // List dialogs are cast to the androidx AlertDialog, while typeText and chooseColor cast
        // to android.app.AlertDialog. If a dialog is built from the other class, the cast throws
        // ClassCastException.
        ListView list = ((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        // Passes the position as the row id as well.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        idle();
    }

    /** Taps the text label, types into the dialog and presses OK or Cancel. */
    private static void typeText(View root, String typed, int button) {
        root.findViewById(R.id.text).performClick();
        android.app.AlertDialog d = (android.app.AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) shadowOf(d).getView()).setText(typed);
        d.getButton(button).performClick();
        idle();
    }

    /** Taps the colour label, moves the wheel to this colour and presses OK or Cancel. */
    private static void chooseColor(View root, int color, int button) {
        root.findViewById(R.id.text_color).performClick();
        android.app.AlertDialog d = (android.app.AlertDialog) ShadowDialog.getLatestDialog();
        ((ColorWheelView) shadowOf(d).getView()).setSelectedColor(color);
        d.getButton(button).performClick();
        idle();
    }

    private TextDirectionGuide guide(View root) {
        root.findViewById(R.id.text_preview).performClick();
        // The fragment starts the guide through its host, so the intent is read from the host's
        // started activities.
        Intent i = shadowOf(host).getNextStartedActivity();
        return Robolectric.buildActivity(TextDirectionGuide.class, i).setup().get();
    }

    @Test
    public void textSizeAndColourAreSavedAndShownAgain() {
        View v = open();
        // "Custom AOD" is shown while no text is stored.
        assertEquals("Custom AOD", text(v, R.id.text_content));
        typeText(v, "Good night", DialogInterface.BUTTON_POSITIVE);
        pick(v, R.id.size_info, 3); // 24
        chooseColor(v, Color.RED, DialogInterface.BUTTON_POSITIVE);
        assertEquals("Good night", prefs.readString(app, "text", null));
        assertEquals(24, prefs.readInteger(app, "text_size", 0));
        assertEquals(Color.RED, prefs.readInteger(app, "text_color", 0));

        View again = open();
        assertEquals("Good night", text(again, R.id.text_content));
        assertEquals("24", text(again, R.id.size_info));
        TextView preview = again.findViewById(R.id.text_preview);
        assertEquals(Color.RED, preview.getCurrentTextColor());
        // The size is stored in sp, so the preview's pixel size is 24 x scaledDensity (24 px at
        // density 1). The 0.5 tolerance allows for rounding.
        assertEquals(24 * app.getResources().getDisplayMetrics().scaledDensity, preview.getTextSize(), 0.5f);

        TextDirectionGuide g = guide(again);
        TextView hor = g.findViewById(R.id.text_hor_pre);
        // The default orientation shows only the horizontal preview.
        assertEquals(View.VISIBLE, hor.getVisibility());
        assertEquals(View.GONE, g.findViewById(R.id.text_ver_pre).getVisibility());
        assertEquals("Good night", hor.getText().toString());
        assertEquals(Color.RED, hor.getCurrentTextColor());
    }

    @Test
    public void cancelKeepsAndFontAndOrientationArePrimeOnly() {
        View v = open();
        typeText(v, "Kept", DialogInterface.BUTTON_POSITIVE);
        // Cancel discards both the typed text and the colour. Reading with a WHITE default passes
        // when nothing is stored or white is stored, and fails if green was stored.
        typeText(v, "Dropped", DialogInterface.BUTTON_NEGATIVE);
        chooseColor(v, Color.GREEN, DialogInterface.BUTTON_NEGATIVE);
        assertEquals("Kept", prefs.readString(app, "text", null));
        assertEquals("Kept", text(v, R.id.text_content));
        assertEquals(Color.WHITE, prefs.readInteger(app, "text_color", Color.WHITE));

        // Without gold, both the font and orientation labels open the upgrade popup, and no font
        // is stored.
        v.findViewById(R.id.font).performClick();
        assertEquals(PrimePopupActivity.class.getName(), shadowOf(host).getNextStartedActivity().getComponent().getClassName());
        v.findViewById(R.id.ori_info).performClick();
        assertEquals(PrimePopupActivity.class.getName(), shadowOf(host).getNextStartedActivity().getComponent().getClassName());
        assertNull(prefs.readString(app, "custom_text_font", null));

        // Writes the same gold flag as LauncherActivityTest.paid(). From here on, the font_info
        // and text_direction views open their lists.
        app.getSharedPreferences("purchase_manager", Context.MODE_PRIVATE).edit().putBoolean("gold", true).commit();
        pick(v, R.id.font_info, 1);
        pick(v, R.id.text_direction, 1);
        assertEquals("fonts/Caveat-Regular.ttf", prefs.readString(app, "custom_text_font", null));
        // Orientation row 1 is stored as 2, so the list position and the stored value differ.
        assertEquals(2, prefs.readInteger(app, "text_orientation", 0));

        View again = open();
        assertEquals("Font_1", text(again, R.id.font_info));
        assertEquals("Vertical Inside", text(again, R.id.ori_info));
        TextDirectionGuide inside = guide(again);
        TextView ver = inside.findViewById(R.id.text_ver_pre);
        assertEquals(View.VISIBLE, ver.getVisibility());
        assertEquals(View.GONE, inside.findViewById(R.id.text_hor_pre).getVisibility());
        // "Vertical Inside" shows the vertical preview rotated 180 degrees; "Vertical Outside"
        // below shows it at 0.
        assertEquals(180f, ver.getRotation(), 0f);
        assertEquals("Kept", ver.getText().toString());

        pick(again, R.id.text_direction, 2);
        assertEquals("Vertical Outside", text(again, R.id.ori_info));
        TextDirectionGuide outside = guide(again);
        assertEquals(View.VISIBLE, outside.findViewById(R.id.text_ver_pre).getVisibility());
        assertEquals(0f, outside.findViewById(R.id.text_ver_pre).getRotation(), 0f);
    }
}
