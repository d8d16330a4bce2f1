/*
 * Opens Fav_FullImgActvity for the favourite d7, whose pair is saved as d7_1.png and d7_2.png, and
 * checks the shown image and the change button that toggles between the two. It then checks that
 * the set button copies the pair to the overlay's file names and turns off auto change and the
 * custom image flag, and that the close button finishes the activity.
 */
package com.ralmebex.customaod.Activities;

import static org.junit.Assert.*;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import androidx.test.core.app.ApplicationProvider;

import com.ralmebex.customaod.ImageFileStore;
import com.ralmebex.customaod.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

import utils.PreferenceStore;

/** The favourite viewer: shows the saved pair, switches, sets it as the overlay. */
@RunWith(RobolectricTestRunner.class)
public class FavFullImgActvityTest {
    private final Application app = ApplicationProvider.getApplicationContext();

    private static Bitmap solid(int color) {
        // A solid bitmap, so the pixel read at (1,1) tells which file is shown.
        Bitmap b = Bitmap.createBitmap(6, 12, Bitmap.Config.ARGB_8888);
        b.eraseColor(color);
        return b;
    }

    private static int shown(ImageView v) {
        return ((BitmapDrawable) v.getDrawable()).getBitmap().getPixel(1, 1);
    }

    @Test
    public void showsPairSwitchesAndSetsIt() {
        new ImageFileStore(app).setFileName("d7_1.png").setDirectoryName("CustomAODImages").save(solid(Color.RED));
        new ImageFileStore(app).setFileName("d7_2.png").setDirectoryName("CustomAODImages").save(solid(Color.BLUE));
        // Both flags start true, so the false values asserted later prove that the set button
        // wrote them.
        new PreferenceStore().writeBoolean(app, "is_auto_change", true);
        new PreferenceStore().writeBoolean(app, "is_custom_image_set", true);

        Fav_FullImgActvity a = Robolectric.buildActivity(Fav_FullImgActvity.class,
                new Intent(app, Fav_FullImgActvity.class).putExtra("doc_id", "d7")).setup().get();
        ImageView image = a.findViewById(R.id.fav_full_image);
        // The first image of the pair is shown on opening.
        assertEquals(Color.RED, shown(image));
        a.findViewById(R.id.fav_change_img).performClick();
        assertEquals(Color.BLUE, shown(image));
        // A second click returns to the first image, so the button toggles between the two.
        a.findViewById(R.id.fav_change_img).performClick();
        assertEquals(Color.RED, shown(image));

        a.findViewById(R.id.fav_set_img).performClick();
        File dir = app.getDir("CustomAODImages", Context.MODE_PRIVATE);
        // Set copies _1 to FirebaseImage1.png and _2 to FirebaseImage2.png, the files the service
        // overlay shows in image mode.
        assertEquals(Color.RED, BitmapFactory.decodeFile(new File(dir, "FirebaseImage1.png").getPath()).getPixel(1, 1));
        assertEquals(Color.BLUE, BitmapFactory.decodeFile(new File(dir, "FirebaseImage2.png").getPath()).getPixel(1, 1));
        // The default passed is true, so false here means that false was actually stored.
        assertFalse(new PreferenceStore().readBoolean(app, "is_auto_change", true));
        assertFalse(new PreferenceStore().readBoolean(app, "is_custom_image_set", true));
        a.findViewById(R.id.fav_close).performClick();
        assertTrue(a.isFinishing());
    }
}
