/*
 * Covers the random-image slots: the grid of saved slot images, the full-screen view that sets
 * opacity and deletes a slot, and the floating button that switches random-image mode. slot(n)
 * fills a slot by writing its PNG under fav_images and setting its isx<n> preference; file(n)
 * addresses that PNG for checks. Each test first installs a fresh PurchaseManager in the static
 * LauncherActivity.bp. Prime status is then switched on through the gold flag in the
 * purchase_manager preferences.
 */
package com.ralmebex.customaod.favorite;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;

import com.ralmebex.customaod.ImageFileStore;
import com.ralmebex.customaod.LauncherActivity;
import com.ralmebex.customaod.Prime;
import com.ralmebex.customaod.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import billing.PurchaseManager;
import utils.PreferenceStore;

/** The random-image slots (Fav_Activity, Fav_FullScreen_Activity). */
@RunWith(RobolectricTestRunner.class)
public class FavActivityTest {
    private final Application app = ApplicationProvider.getApplicationContext();
    private final PreferenceStore prefs = new PreferenceStore();

    @Before
    public void billing() {
        LauncherActivity.bp = new PurchaseManager(app, "", null);
    }

    private ImageFileStore file(int slot) {
        return new ImageFileStore(app).setDirectoryName("fav_images").setFileName("fav_img1_" + slot + ".png");
    }

    private void slot(int n) {
        // Any small bitmap works, because the tests only check that one is loaded back or that it
        // is gone.
        file(n).save(Bitmap.createBitmap(8, 16, Bitmap.Config.ARGB_8888));
        prefs.writeBoolean(app, "isx" + n, true);
    }

    private static RecyclerView grid(Fav_Activity activity) {
        shadowOf(Looper.getMainLooper()).idle();
        return activity.findViewById(R.id.recyclerView);
    }

    @Test
    public void gridOpensASlotThatCanBeDeleted() {
        slot(1);
        slot(4);
        RecyclerView grid = grid(Robolectric.setupActivity(Fav_Activity.class));
        // Slots 1 and 4 are filled, so there are two tiles. Position 1 is therefore slot 4, not
        // slot 2, as the imageName extra confirms.
        assertEquals(2, grid.getAdapter().getItemCount());
        grid.findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent open = shadowOf(app).getNextStartedActivity();
        assertEquals("fav_img1_4.png", open.getStringExtra("imageName"));

        Fav_FullScreen_Activity full = Robolectric.buildActivity(Fav_FullScreen_Activity.class, open).setup().get();
        assertNotNull(((BitmapDrawable) full.mImageView.getDrawable()).getBitmap());
        full.seekBar.setProgress(30);
        // The seek bar writes straight to preferences: at progress 30 the stored
        // opacity_fire_image is 0.5.
        assertEquals(0.5f, prefs.readFloat(app, "opacity_fire_image", 0), 0.001f);
        // Deletion finishes the full-screen view, starts the grid again, removes slot 4's PNG and
        // writes isx4 as false. The default of true passed to readBoolean proves the key was
        // written, not just left absent.
        full.actionC.performClick();
        assertTrue(full.isFinishing());
        assertEquals(Fav_Activity.class.getName(), shadowOf(full).getNextStartedActivity().getComponent().getClassName());
        assertNull(file(4).load());
        assertFalse(prefs.readBoolean(app, "isx4", true));
        // A freshly built grid shows only slot 1.
        assertEquals(1, grid(Robolectric.setupActivity(Fav_Activity.class)).getAdapter().getItemCount());
    }

    @Test
    public void randomModeNeedsPrimeImageModeAndSlots() {
        Fav_Activity activity = Robolectric.setupActivity(Fav_Activity.class);
        activity.random_fab.performClick();
        // No gold flag is set yet, so the button sends the user to the Prime screen instead of
        // toggling anything.
        assertEquals(Prime.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());

        app.getSharedPreferences("purchase_manager", Context.MODE_PRIVATE).edit().putBoolean("gold", true).commit();
        activity.random_fab.performClick();
        // With prime but image mode off, a toast refuses the request and nothing changes.
        assertEquals("First select Image Mode to use this feature", ShadowToast.getTextOfLatestToast());
        prefs.writeBoolean(app, "image_mode_state", true);
        prefs.writeBoolean(app, "is_custom_image", true);
        activity.random_fab.performClick();
        // Image mode is on but no slot is filled, so random mode stays off and the custom-image
        // flag is left on.
        assertEquals("Select some random images", ShadowToast.getTextOfLatestToast());
        assertFalse(prefs.readBoolean(app, "is_random_img", false));
        assertTrue(prefs.readBoolean(app, "is_custom_image", false));

        slot(2);
        // The activity is rebuilt so that it starts with slot 2 already filled.
        activity = Robolectric.setupActivity(Fav_Activity.class);
        activity.random_fab.performClick();
        // Turning random mode on turns custom-image mode off. Each readBoolean default is the
        // opposite of the expected value, so an unwritten key would fail the check.
        assertTrue(prefs.readBoolean(app, "is_random_img", false));
        assertFalse(prefs.readBoolean(app, "is_custom_image", true));
        // A second tap switches random mode off again and says so in a toast.
        activity.random_fab.performClick();
        assertEquals("Random Images Mode Off", ShadowToast.getTextOfLatestToast());
        assertFalse(prefs.readBoolean(app, "is_random_img", true));
    }
}
