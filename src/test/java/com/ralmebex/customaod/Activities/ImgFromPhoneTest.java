/*
 * Tests the screen that takes two images from the phone, crops each to a stored aspect ratio,
 * saves them and applies them. The helpers answer the screen's started-for-result intents by hand.
 * pickAndCrop returns the picked Uri, reads the crop intent's ratio extras and sets size hints on
 * its output Uri, so each crop comes back at a known size; shown reads that bitmap back from the
 * image view. The first test goes from the first-run ratio dialog through both crops, the second
 * across a recreation, and checks the saved files and flags. The second test drives the
 * bottom-sheet menu before and after images exist. Results are checked through preferences and
 * image files, so a newly built activity can be checked against what an earlier one wrote.
 */
package com.ralmebex.customaod.Activities;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SeekBar;

import androidx.appcompat.app.AlertDialog;
import androidx.test.core.app.ApplicationProvider;

import com.ralmebex.customaod.ImageFileStore;
import com.ralmebex.customaod.R;
import com.soundcloud.android.crop.CropImageActivity;
import com.yalantis.ucrop.UCrop;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowBitmapFactory;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import utils.PreferenceStore;

/** Two images from the phone, each cropped to the chosen ratio, saved and set. */
@RunWith(RobolectricTestRunner.class)
public class ImgFromPhoneTest {
    private final Application app = ApplicationProvider.getApplicationContext();
    /**
     * Reads back, through the application context, the values the screen stored, so checks go
     * through storage rather than the activity's fields.
     */
    private final PreferenceStore prefs = new PreferenceStore();

    /**
     * Main-looper work is paused under Robolectric, so this runs everything queued; dialog
     * handlers and posted work have finished before the next assertion.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Builds the row view from the adapter and fires the list's item click with that row's id, as
     * a real tap would, then idles so the dialog's listener has run.
     */
    private static void clickItem(ListView list, int position) {
        list.performItemClick(list.getAdapter().getView(position, null, list), position, list.getAdapter().getItemId(position));
        idle();
    }

    /**
     * Answers the picker with the image, then plays the crop screen it asks for. Robolectric's MediaStore
     * decodes no file: it makes a bitmap of the hinted size, so image n comes back n times the asked ratio.
     * With a controller, the screen is recreated (turned) while the crop screen is open.
     */
    private void pickAndCrop(ImgFromPhone a, int requestCode, Uri image, int n, ActivityController<ImgFromPhone> turn) {
        // Takes the oldest started-for-result intent not yet read, so the picker must be the next
        // launch or the request-code check fails.
        IntentForResult pick = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(requestCode, pick.requestCode);
        // RESULT_OK with the image as data is what a gallery returns; the screen is expected to
        // answer it by starting the crop screen.
        shadowOf(a).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(image));
        IntentForResult crop = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(CropImageActivity.class.getName(), crop.intent.getComponent().getClassName());
        assertEquals(image, crop.intent.getData());
        Uri out = crop.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // Worked example: after the first test stores 90 and 185, image 2 (n = 2) gets a 180 x 370
        // hint, which is the height that saved2 is checked against. A missing extra reads as 0 and
        // gives a zero-sized hint.
        ShadowBitmapFactory.provideWidthAndHeightHints(out, n * crop.intent.getIntExtra("aspect_x", 0), n * crop.intent.getIntExtra("aspect_y", 0));
        Intent result = new Intent().putExtra(MediaStore.EXTRA_OUTPUT, out);
        // Without a controller the result goes to the same instance through the shadow. With one,
        // the activity is recreated first and the new instance gets the crop result directly under
        // UCrop.REQUEST_CROP, because it must reach the recreated instance and not the one that
        // started the crop.
        if (turn == null) shadowOf(a).receiveResult(crop.intent, Activity.RESULT_OK, result);
        else turn.recreate().get().onActivityResult(UCrop.REQUEST_CROP, Activity.RESULT_OK, result);
        // Idling lets the screen finish saving and showing the crop before the caller asserts.
        idle();
    }

    /**
     * The casts fail unless the view holds a BitmapDrawable; the returned bitmap's size tells
     * which image is on screen.
     */
    private static Bitmap shown(ImgFromPhone a) {
        return ((BitmapDrawable) ((ImageView) a.findViewById(R.id.phone_img)).getDrawable()).getBitmap();
    }

    @Test
    public void firstRunAsksRatioCropsBothAndSavesThem() throws Exception {
        // setup() runs create, start and resume. With no stored ratio, the screen shows its ratio
        // list as an AlertDialog.
        ActivityController<ImgFromPhone> c = Robolectric.buildActivity(ImgFromPhone.class).setup();
        ImgFromPhone a = c.get();
        clickItem(((AlertDialog) ShadowDialog.getLatestDialog()).getListView(), 1); // 18.5:9
        // The 18.5:9 row is stored as x = 90 and y = 185, that is, upright and scaled by ten to
        // whole numbers.
        assertEquals(90, prefs.readInteger(app, "aspect_ratio_x", 0));
        assertEquals(185, prefs.readInteger(app, "aspect_ratio_y", 0));

        // Image 1 is cropped at n = 1, so it comes back 90 x 185, and the view shows height 185.
        pickAndCrop(a, 10331, Uri.parse("content://media/external/images/media/1"), 1, null);
        assertEquals(185, shown(a).getHeight());
        // After the first crop a dialog offers image 2. Its positive stub starts the second
        // picker, which must carry 10332.
        ShadowDialog.getLatestDialog().findViewById(R.id.stub_flat_positive).performClick(); // choose image 2
        // n = 2 gives a 180 x 370 crop. Passing c recreates the activity while the crop screen is
        // open.
        pickAndCrop(a, 10332, Uri.parse("content://media/external/images/media/2"), 2, c);
        assertFalse(ShadowDialog.getLatestDialog() instanceof AlertDialog); // no ratio question on recreation

        // Loads the files from the directory the screen writes to, independently of any activity
        // instance.
        Bitmap saved1 = new ImageFileStore(app).setFileName("CustomImg_1.png").setDirectoryName("CustomAODImages").load();
        Bitmap saved2 = new ImageFileStore(app).setFileName("CustomImg_2.png").setDirectoryName("CustomAODImages").load();
        // 90 x 185 is the n = 1 crop unchanged. Height 370 for image 2 shows the result reached
        // the recreated instance.
        assertEquals(90, saved1.getWidth());
        assertEquals(185, saved1.getHeight());
        assertEquals(370, saved2.getHeight());
        // Both flags are true only after both images are saved and applied.
        assertTrue(prefs.readBoolean(app, "is_custom_image_choosen", false));
        assertTrue(prefs.readBoolean(app, "is_custom_image_set", false));

        // A new activity built on the stored ratio and images must open no dialog, so the
        // remembered dialog stays the latest one.
        Dialog last = ShadowDialog.getLatestDialog();
        ImgFromPhone later = Robolectric.buildActivity(ImgFromPhone.class).setup().get();
        assertSame(last, ShadowDialog.getLatestDialog()); // no ratio question
        // The new instance shows image 1 (height 185) loaded from storage.
        assertEquals(185, shown(later).getHeight());
    }

    /** Picks the bottom-sheet menu's entry with this id. */
    private static void sheet(ImgFromPhone a, int itemId) {
        a.findViewById(R.id.floating_menu_from_phone).performClick();
        idle();
        AdapterView<?> list = ShadowDialog.getLatestDialog().findViewById(com.cocosw.bottomsheet.R.id.bottom_sheet_gridview);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (((MenuItem) list.getAdapter().getItem(i)).getItemId() == itemId) {
                list.performItemClick(null, i, i);
                idle();
                return;
            }
        }
        fail("no menu item " + itemId);
    }

    @Test
    public void menuBeforeAndAfterImagesAreChosen() {
        ImgFromPhone a = Robolectric.buildActivity(ImgFromPhone.class).setup().get();
        // Dismisses the first-run ratio dialog so the menu can be reached with no ratio chosen.
        ShadowDialog.getLatestDialog().dismiss();
        // With no images chosen, "change" only shows a toast, and "set" shows no_img_avail and
        // leaves is_custom_image_set false.
        sheet(a, R.id.change_img_menu);
        assertEquals("Images not selected", ShadowToast.getTextOfLatestToast());
        sheet(a, R.id.set_img_menu);
        assertEquals(a.getString(R.string.no_img_avail), ShadowToast.getTextOfLatestToast());
        assertFalse(prefs.readBoolean(app, "is_custom_image_set", false));
        sheet(a, R.id.opacity_menu);
        SeekBar bar = a.findViewById(R.id.opacity_seek);
        assertEquals(View.VISIBLE, bar.getVisibility());
        // Progress 30 is pinned to a stored opacity of 0.50 (within 0.001); changing the bar's
        // range changes this expectation.
        bar.setProgress(30);
        assertEquals(0.50f, prefs.readFloat(app, "opacity", 0), 0.001f);
        sheet(a, R.id.select_img_menu);
        // Choosing images starts the picker for image 1 with the same request code as in the first
        // test.
        assertEquals(10331, shadowOf(a).getNextStartedActivityForResult().requestCode);

        // Saves 4 x 8 and 4 x 16 bitmaps under the names the screen loads, so the shown height
        // tells image 1 from image 2.
        for (int i = 1; i <= 2; i++) {
            Bitmap b = Bitmap.createBitmap(4, 8 * i, Bitmap.Config.ARGB_8888);
            new ImageFileStore(app).setFileName("CustomImg_" + i + ".png").setDirectoryName("CustomAODImages").save(b);
        }
        prefs.writeBoolean(app, "is_custom_image_choosen", true);
        prefs.writeBoolean(app, "is_auto_change", true);
        // With images marked chosen, the new screen opens on image 1 (height 8).
        ImgFromPhone b = Robolectric.buildActivity(ImgFromPhone.class).setup().get();
        assertEquals(8, shown(b).getHeight());
        // Each "change" switches to the other image: 8 becomes 16, then 8 again.
        sheet(b, R.id.change_img_menu);
        assertEquals(16, shown(b).getHeight());
        sheet(b, R.id.change_img_menu);
        assertEquals(8, shown(b).getHeight());
        // "Set" marks the custom image as set and also turns the stored auto-change flag off.
        sheet(b, R.id.set_img_menu);
        assertTrue(prefs.readBoolean(app, "is_custom_image_set", false));
        assertFalse(prefs.readBoolean(app, "is_auto_change", true));
    }
}
