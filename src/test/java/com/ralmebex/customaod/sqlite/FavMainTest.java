/*
 * Covers the SQLite favourites: the list screen, its full-screen viewer and the database helper.
 * Each favourite stores four URLs. With insertNote("a71", "b71", "a81", "b81"), the viewer shows
 * the first URL as its photo, and the fourth one as its second photo once aspect_ratio is off. The
 * list passes the fourth URL on as s82_img_url.
 */
package com.ralmebex.customaod.sqlite;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;

import com.ralmebex.customaod.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import utils.PreferenceStore;

/** The SQLite favourites (Fav_main, Fav_FullScreen, FavDatabase). */
@RunWith(RobolectricTestRunner.class)
public class FavMainTest {
    private final Application app = ApplicationProvider.getApplicationContext();
    private final PreferenceStore prefs = new PreferenceStore();

    private Fav_FullScreen open(Intent intent) {
        return Robolectric.buildActivity(Fav_FullScreen.class, intent).setup().get();
    }

    @Test
    public void favouriteOpensItsPairWhichCanBeSet() {
        // Robolectric gives each test fresh app storage, so the list starts empty and shows the
        // empty view.
        assertEquals(View.VISIBLE, Robolectric.setupActivity(Fav_main.class).findViewById(R.id.empty_fav_view).getVisibility());
        new FavDatabase(app).insertNote("a71", "b71", "a81", "b81");
        Fav_main main = Robolectric.setupActivity(Fav_main.class);
        // The idle lets the list finish loading before its rows are read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, main.findViewById(R.id.empty_fav_view).getVisibility());
        RecyclerView grid = main.findViewById(R.id.recyclerView);
        grid.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals("b81", intent.getStringExtra("s82_img_url"));

        Fav_FullScreen full = open(intent);
        assertEquals("a71", full.photoUrl);
        // actionB and actionA swap their visibility.
        full.actionB.performClick();
        assertEquals(View.VISIBLE, full.actionA.getVisibility());
        assertEquals(View.GONE, full.actionB.getVisibility());
        prefs.writeBoolean(app, "is_custom_image_set", true);
        // is_custom_image_set is on, but no bitmaps are loaded yet, so pressing set does not turn
        // is_fire_image on.
        full.actionSet.performClick();
        assertFalse(prefs.readBoolean(app, "is_fire_image", false));
        // Once both bitmaps are present, set clears is_custom_image_set, turns on fire-image and
        // full-screen mode, and turns random mode off.
        full.fireImage1 = full.fireImage2 = Bitmap.createBitmap(8, 16, Bitmap.Config.ARGB_8888);
        full.actionSet.performClick();
        assertFalse(prefs.readBoolean(app, "is_custom_image_set", true));
        assertTrue(prefs.readBoolean(app, "is_fire_image", false));
        assertTrue(prefs.readBoolean(app, "full_screen_image_mdoe", false));
        assertFalse(prefs.readBoolean(app, "is_random_img", true));
        full.seekBar.setProgress(30);
        // Progress 30 is stored as 0.5 under "opacity", a different key from the slot viewer's
        // opacity_fire_image.
        assertEquals(0.5f, prefs.readFloat(app, "opacity", 0), 0.001f);

        prefs.writeBoolean(app, "aspect_ratio", false);
        // With aspect_ratio off, a new viewer for the same intent takes the fourth URL as its
        // second photo.
        assertEquals("b81", open(intent).photoUrl2);
    }

    @Test
    public void databaseListsNewestFirstAndDeletesById() {
        FavDatabase db = new FavDatabase(app);
        long first = db.insertNote("1", "1", "1", "1");
        db.insertNote("2", "2", "2", "2");
        // Newest first: the row inserted second comes back first.
        assertEquals("2", db.getAllFav().get(0).getS71_img_url());
        // An id with no row gives null rather than throwing.
        assertNull(db.getFav_model(99));
        // The value returned by insertNote is accepted by getFav_model as a row id, so the first
        // row is fetched and then deleted by it.
        db.deleteFav(db.getFav_model(first));
        assertEquals(1, db.getFavCount());
        assertEquals("2", db.getAllFav().get(0).getS81_img_url());
    }
}
