/*
 * Drives the Prime purchase screen, TextActivity, Custom_Img_Activity, FullscreenFireImgActivity
 * and two broadcast receivers under Robolectric, checking what each writes to PreferenceStore or
 * ImageFileStore and which screen it starts. Before each test a new PurchaseManager is put in
 * LauncherActivity.bp and a price file is named by the billing.products system property. Owned
 * products are switched on by writing a boolean under the product id before an activity is set up.
 * Images are small PNG files in a JUnit temporary folder, and fire-image data is a JSON file named
 * by firestore.data. The dialog helpers always act on the latest dialog, so each call must come
 * after the screen has opened the dialog it targets.
 */
package com.ralmebex.customaod;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.test.core.app.ApplicationProvider;

import com.ralmebex.customaod.sqlite.FavDatabase;
import com.ralmebex.customaod.sqlite.FavModel;
import com.soundcloud.android.crop.Crop;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;

import billing.PurchaseManager;
import utils.PreferenceStore;

/** The earlier-version screens (Prime, TextActivity, Custom_Img_Activity, FullscreenFireImgActivity) and relays. */
@RunWith(RobolectricTestRunner.class)
public class LegacyScreensTest {
    /**
     * JUnit gives each test its own folder and deletes it afterwards, so price, Firestore and
     * image files never carry over from one test to the next.
     */
    @Rule public TemporaryFolder tmp = new TemporaryFolder();
    private final Application app = ApplicationProvider.getApplicationContext();
    /**
     * Holds no context of its own; every read and write passes the application context, and the
     * same store is used to seed flags and to read back what the screens saved.
     */
    private final PreferenceStore prefs = new PreferenceStore();

    @Before
    public void billing() throws Exception {
        // The static field is replaced before every test, so no test works with an instance built
        // for an earlier test.
        LauncherActivity.bp = new PurchaseManager(app, "", null);
        // The property holds only a file path; the tests expect Prime to format these prices, e.g.
        // gold as "Prime - 2.99" and upgrade as "Upgrade to Prime - 1.50".
        System.setProperty("billing.products", write("products.json",
                "{\"bronze\":\"0.99\",\"silver\":\"1.99\",\"gold\":\"2.99\",\"platinum\":\"4.99\",\"upgrade\":\"1.50\"}"));
    }

    @After
    public void clear() {
        // System properties live on across tests in the same JVM, so both are removed here;
        // otherwise a later test could be pointed at a file in an already deleted folder.
        System.clearProperty("billing.products");
        System.clearProperty("firestore.data");
    }

    /** Plays "paid": the billing stand-in's saved state, written by the test only. */
    static void own(Context context, String productId) {
        // commit() writes synchronously, so the flag is stored before the next activity is set up
        // and reads it.
        context.getSharedPreferences("purchase_manager", Context.MODE_PRIVATE).edit().putBoolean(productId, true).commit();
    }

    /**
     * TemporaryFolder.newFile throws if the name already exists in this test's folder, so callers
     * must use a distinct name on each call.
     */
    private String write(String name, String text) throws Exception {
        File file = tmp.newFile(name);
        Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
        return file.getPath();
    }

    /**
     * The returned path serves both as a file Uri in the pick and crop results and as the image
     * URLs placed in the Firestore JSON.
     */
    private String png(String name) throws Exception {
        File file = tmp.newFile(name + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(8, 16, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file.getPath();
    }

    /**
     * Takes the next started activity off the shadow's queue, so each call consumes one entry;
     * null means nothing was started, which the tests use to show that no Prime screen opened.
     */
    private static Intent next(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }

    /**
     * The cast expects an AndroidX AlertDialog, so this must only be called after the screen has
     * shown one.
     */
    private static AlertDialog dialog() {
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    /**
     * Idling the main looper runs whatever the click posted, so its effects, including a following
     * dialog, are in place before the next assertion or lookup.
     */
    private static void click(int button) {
        dialog().getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Positions are zero-based; the clicked view is passed as null and the row id reuses the
     * position.
     */
    private static void pick(int item) {
        dialog().getListView().performItemClick(null, item, item);
    }

    private static String message() {
        return ((TextView) dialog().findViewById(android.R.id.message)).getText().toString();
    }

    /**
     * Reads the same directory and file name the screens write to; a null result is treated as no
     * file having been saved.
     */
    private Bitmap saved(String dir, String name) {
        return new ImageFileStore(app).setDirectoryName(dir).setFileName(name).load();
    }

    @Test
    public void primeShowsPricesBuysNothingAndCloses() {
        // Nothing is owned here, so every buy and restore attempt is expected to fail.
        Prime prime = Robolectric.setupActivity(Prime.class);
        assertEquals("Prime - 2.99", prime.gold_title.getText().toString());
        assertEquals("Prime Plus - 4.99", prime.prime_plus.getText().toString());
        assertEquals(View.GONE, prime.upgrade_title.getVisibility());
        // The toast record is reset before each click so the assertion sees this button's toast
        // and not the previous one.
        for (int id : new int[]{R.id.gold_package, R.id.prime_plus, R.id.upgrade}) {
            ShadowToast.reset();
            prime.findViewById(id).performClick();
            assertEquals("Not purchased", ShadowToast.getTextOfLatestToast());
        }
        prime.findViewById(R.id.restore).performClick();
        assertEquals("Purchase was not found on this Account.", ShadowToast.getTextOfLatestToast());
        // The home item is expected to finish the activity rather than start another screen.
        prime.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
        assertTrue(prime.isFinishing());
    }

    @Test
    public void primeUpgradeDialogShowsOnceForBronzeThenSilver() {
        // Owning only bronze shows the upgrade row with the upgrade price and opens the upgrade
        // dialog during setup.
        own(app, "bronze");
        Prime prime = Robolectric.setupActivity(Prime.class);
        assertEquals(View.VISIBLE, prime.upgrade_title.getVisibility());
        assertEquals("Upgrade to Prime - 1.50", prime.upgrade_title.getText().toString());
        assertTrue(message().startsWith("Your Bronze Package"));
        // Restore now succeeds because a purchase flag exists.
        prime.findViewById(R.id.restore).performClick();
        assertEquals("Purchase restored successfully", ShadowToast.getTextOfLatestToast());

        own(app, "silver");
        // Clearing the dialog record first lets assertNull prove that the second Prime opened no
        // dialog.
        ShadowDialog.reset();
        prime = Robolectric.setupActivity(Prime.class);
        assertNull(ShadowDialog.getLatestDialog());
        assertEquals(View.GONE, prime.upgrade_title.getVisibility());
        // With isupgraded written back to false the dialog is expected again, and with bronze and
        // silver both owned it names Silver.
        prefs.writeBoolean(app, "isupgraded", false);
        Robolectric.setupActivity(Prime.class);
        assertTrue(message().startsWith("Your Silver Package"));
    }

    @Test
    public void textSettingsAreSavedUnderTheOverlayKeys() {
        TextActivity text = Robolectric.setupActivity(TextActivity.class);
        // Unpaid, so the banner is visible and the font row opens Prime instead of a font list.
        assertEquals(View.VISIBLE, text.findViewById(R.id.adView2).getVisibility());
        text.findViewById(R.id.font_info).performClick();
        assertEquals(Prime.class.getName(), next(text).getComponent().getClassName());

        text.findViewById(R.id.text_content).performClick();
        // The text-entry prompt is a framework android.app.AlertDialog rather than the AndroidX
        // one the dialog() helper casts to, so it is fetched through ShadowAlertDialog.
        android.app.AlertDialog input = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(input).getView()).setText("Hello");
        input.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        text.findViewById(R.id.size_info).performClick();
        // The fourth size entry is expected to be stored as 24.
        pick(3);
        text.findViewById(R.id.directin_info).performClick();
        // The second direction entry is expected to be stored as 2.
        pick(1);
        text.findViewById(R.id.text_color).performClick();
        // Select is pressed without moving any slider; the test expects Color.rgb(255, 0, 104) to
        // be stored.
        ShadowDialog.getLatestDialog().findViewById(R.id.stub_color_picker_select).performClick();

        assertEquals("Hello", prefs.readString(app, "text", null));
        assertEquals(24, prefs.readInteger(app, "text_size", 0));
        assertEquals(2, prefs.readInteger(app, "text_orientation", 0));
        assertEquals(Color.rgb(255, 0, 104), prefs.readInteger(app, "text_color", 0));
    }

    @Test
    public void paidTextPicksFontWithoutBanner() {
        // Owning platinum hides the banner and lets the font row open a list instead of Prime.
        own(app, "platinum");
        TextActivity text = Robolectric.setupActivity(TextActivity.class);
        assertEquals(View.GONE, text.findViewById(R.id.adView2).getVisibility());
        text.findViewById(R.id.font_info).performClick();
        // The second font entry is expected to store the Caveat asset path and show the label
        // "Font_1".
        pick(1);
        assertNull(next(text));
        assertEquals("fonts/Caveat-Regular.ttf", prefs.readString(app, "custom_text_font", null));
        assertEquals("Font_1", ((TextView) text.findViewById(R.id.font_info)).getText().toString());
    }

    @Test
    public void customImagesWithAndWithoutCrop() throws Exception {
        // Gold is owned, so actionB opens the image flow rather than Prime.
        own(app, "gold");
        Uri image = Uri.fromFile(new File(png("picked")));
        Custom_Img_Activity activity = Robolectric.setupActivity(Custom_Img_Activity.class);
        activity.actionB.performClick();
        ((CheckBox) dialog().findViewById(R.id.skip)).setChecked(true);
        click(DialogInterface.BUTTON_POSITIVE);
        // Entry 1 is the path that starts Crop; entry 0, used later, is the plain gallery path.
        pick(1);
        // Two passes pick and crop two full-screen images; after the first, the positive button of
        // the dialog that follows accepts a second image.
        for (int n = 0; n < 2; n++) {
            assertEquals(Crop.REQUEST_PICK, shadowOf(activity).getNextStartedActivityForResult().requestCode);
            activity.onActivityResult(Crop.REQUEST_PICK, Activity.RESULT_OK, new Intent().setData(image));
            Intent crop = shadowOf(activity).getNextStartedActivityForResult().intent;
            // An aspect_y of 16 in the crop intent marks the full-screen crop; the partial image
            // in the next test uses 1.
            assertEquals(16, crop.getIntExtra("aspect_y", 0));
            activity.onActivityResult(Crop.REQUEST_CROP, Activity.RESULT_OK, new Intent().putExtra("output", image));
            if (n == 0) click(DialogInterface.BUTTON_POSITIVE);
        }
        assertNotNull(saved("CustomAODImages", "CustomImg_1.png"));
        assertNotNull(saved("CustomAODImages", "CustomImg_2.png"));
        assertTrue(prefs.readBoolean(app, "is_custom_image_set", false));
        assertTrue(prefs.readBoolean(app, "is_image2_deleted", false));
        assertEquals(View.VISIBLE, activity.actionA.getVisibility());
        // actionA is expected to reveal actionC.
        activity.actionA.performClick();
        assertEquals(View.VISIBLE, activity.actionC.getVisibility());
        // The test expects a progress of 30 to be stored as an opacity of 0.5.
        activity.seekBar.setProgress(30);
        assertEquals(0.5f, prefs.readFloat(app, "opacity", 0), 0.001f);

        // The flag is cleared so the assertions below show that the gallery path sets it again.
        prefs.writeBoolean(app, "is_custom_image_set", false);
        activity.actionB.performClick();
        pick(0);
        assertEquals(Custom_Img_Activity.GALLERY_REQUEST, shadowOf(activity).getNextStartedActivityForResult().requestCode);
        activity.onActivityResult(Custom_Img_Activity.GALLERY_REQUEST, Activity.RESULT_OK, new Intent().setData(image));
        // The negative button declines a second image, after which CustomImg_2.png is expected to
        // be gone and opacity back at 1.
        click(DialogInterface.BUTTON_NEGATIVE);
        assertNull(saved("CustomAODImages", "CustomImg_2.png"));
        assertTrue(prefs.readBoolean(app, "is_custom_image_set", false));
        assertEquals(1f, prefs.readFloat(app, "opacity", 0), 0.001f);
        assertTrue(prefs.readBoolean(app, "full_screen_image_mdoe", false));
        assertEquals(1, prefs.readInteger(app, "start_order", 0));
        prefs.writeBoolean(app, "is_custom_image_set", false);
        // A fresh screen is used to show that action_set2 alone sets the custom image flag again.
        Robolectric.setupActivity(Custom_Img_Activity.class).action_set2.performClick();
        assertTrue(prefs.readBoolean(app, "is_custom_image_set", false));
    }

    @Test
    public void unpaidCustomImageGoesToPrimeButPartialImageIsSavedAndReapplied() throws Exception {
        Uri image = Uri.fromFile(new File(png("part")));
        Custom_Img_Activity activity = Robolectric.setupActivity(Custom_Img_Activity.class);
        // Unpaid, so actionB opens Prime instead of the image dialogs.
        activity.actionB.performClick();
        assertEquals(Prime.class.getName(), next(activity).getComponent().getClassName());
        // Unpaid, the slider changes only the preview's alpha; opacity stays unwritten, so the -1
        // default comes back.
        activity.seekBar.setProgress(30);
        assertEquals(0.5f, activity.selectedImage.getAlpha(), 0.001f);
        assertEquals(-1f, prefs.readFloat(app, "opacity", -1f), 0f);

        // CustomImg_2.png is written beforehand so the test can show that setting a partial image
        // leaves it in place.
        new ImageFileStore(app).setDirectoryName("CustomAODImages").setFileName("CustomImg_2.png").save(Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888));
        activity.actionSet.performClick();
        activity.onActivityResult(Crop.REQUEST_PICK, Activity.RESULT_OK, new Intent().setData(image));
        // An aspect_y of 1 marks the square crop used for the partial image.
        assertEquals(1, shadowOf(activity).getNextStartedActivityForResult().intent.getIntExtra("aspect_y", 0));
        activity.onActivityResult(Crop.REQUEST_CROP, Activity.RESULT_OK, new Intent().putExtra("output", image));
        assertNotNull(saved("CustomAODImages", "PartImage.png"));
        assertEquals(2, prefs.readInteger(app, "start_order", 0));
        assertTrue(prefs.readBoolean(app, "part_screen_image_mdoe", false));
        assertNotNull(saved("CustomAODImages", "CustomImg_2.png"));
        assertFalse(prefs.readBoolean(app, "is_custom_image_set", false));

        // With is_custom_image cleared, a new screen is expected to show action_set2, and clicking
        // it turns partial mode back on by setting is_custom_image and clearing
        // full_screen_image_mdoe.
        prefs.writeBoolean(app, "is_custom_image", false);
        activity = Robolectric.setupActivity(Custom_Img_Activity.class);
        assertEquals(View.VISIBLE, activity.action_set2.getVisibility());
        activity.action_set2.performClick();
        assertTrue(prefs.readBoolean(app, "is_custom_image", false));
        assertFalse(prefs.readBoolean(app, "full_screen_image_mdoe", true));
    }

    /**
     * Images are loaded off the main thread, so this idles the looper and sleeps 10 ms up to 500
     * times, waiting at most about 5 seconds; it returns even if an image is still null.
     */
    private FullscreenFireImgActivity fireImage(String id) {
        FullscreenFireImgActivity activity = Robolectric.buildActivity(FullscreenFireImgActivity.class,
                new Intent(app, FullscreenFireImgActivity.class).putExtra(FullscreenFireImgActivity.KEY_IMAGE_ID, id)).setup().get();
        for (int i = 0; i < 500 && (activity.fireImage1 == null || activity.fireImage2 == null); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try { Thread.sleep(10); } catch (InterruptedException e) { throw new AssertionError(e); }
        }
        return activity;
    }

    /**
     * Writes one image entry X1, with s71 and s82 set to the first path and s72 and s81 to the
     * second; the free flag is part of the file name so two calls in one test do not collide.
     */
    private void images(String a71, String b71, boolean free) throws Exception {
        System.setProperty("firestore.data", write("fs" + free + ".json", "{\"images\":{\"X1\":{\"isFree\":" + free
                + ",\"s71\":\"" + a71 + "\",\"s72\":\"" + b71 + "\",\"s81\":\"" + b71 + "\",\"s82\":\"" + a71 + "\"}}}"));
    }

    @Test
    public void fireImageIsSetFavouredAndAddedToRandomSlots() throws Exception {
        // Gold is owned, so the screen is expected to take s71 as photoUrl and to hide the banner.
        own(app, "gold");
        String a71 = png("a71"), b71 = png("b71");
        images(a71, b71, false);
        FullscreenFireImgActivity activity = fireImage("X1");
        assertEquals(a71, activity.photoUrl);
        assertEquals(b71, activity.photoUrl2);
        assertNotNull(activity.fireImage2);
        assertEquals(View.GONE, activity.findViewById(R.id.adView1).getVisibility());

        // The favourite row is expected to store the s71 and s82 paths.
        activity.action_fav.performClick();
        List<FavModel> favs = new FavDatabase(app).getAllFav();
        assertEquals(a71, favs.get(0).getS71_img_url());
        assertEquals(b71, favs.get(0).getS82_img_url());
        // actionC fills random slot 0, setting isx0 and saving fav_img2_0.png.
        activity.actionC.performClick();
        assertTrue(prefs.readBoolean(app, "isx0", false));
        assertNotNull(saved("fav_images", "fav_img2_0.png"));
        // Set to true first so the next assertion shows that actionSet clears it.
        prefs.writeBoolean(app, "is_custom_image_set", true);
        activity.actionSet.performClick();
        assertTrue(prefs.readBoolean(app, "is_fire_image", false));
        assertFalse(prefs.readBoolean(app, "is_custom_image_set", true));
        assertNotNull(saved("CustomAODImages", "FirebaseImage1.png"));
        activity.seekBar.setProgress(30);
        assertEquals(0.5f, prefs.readFloat(app, "opacity", 0), 0.001f);

        // Marking isx0 to isx9 as used fills all ten random slots, so a further add is refused
        // with the toast below.
        for (int i = 0; i < 10; i++) prefs.writeBoolean(app, "isx" + i, true);
        fireImage("X1").actionC.performClick();
        assertEquals("Max random images selected. Delete some random images to add further", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void unpaidFireImageOnlyFreeOnesCanBeSet() throws Exception {
        // Nothing is owned and aspect_ratio is false, so photoUrl is expected to be the second
        // path and the banner stays visible.
        String a71 = png("a71"), b71 = png("b71");
        images(a71, b71, false);
        prefs.writeBoolean(app, "aspect_ratio", false);
        FullscreenFireImgActivity activity = fireImage("X1");
        assertEquals(b71, activity.photoUrl);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.adView1).getVisibility());
        activity.action_fav.performClick();
        assertEquals("You can not save prime image as Favorite", ShadowToast.getTextOfLatestToast());
        // The refused favourite must not reach the database.
        assertEquals(0, new FavDatabase(app).getFavCount());
        activity.actionC.performClick();
        assertEquals(Prime.class.getName(), next(activity).getComponent().getClassName());
        activity.actionSet.performClick();
        assertEquals(Prime.class.getName(), next(activity).getComponent().getClassName());
        // Both refusals must leave is_fire_image unset.
        assertFalse(prefs.readBoolean(app, "is_fire_image", false));

        // The same image marked free can be set without owning anything, and no Prime screen is
        // started.
        images(a71, b71, true);
        activity = fireImage("X1");
        activity.actionSet.performClick();
        assertNull(next(activity));
        assertTrue(prefs.readBoolean(app, "is_fire_image", false));
    }

    @Test
    public void relaysSendChangeImageAndRandomImage() {
        // Each intent names its receiver class explicitly; both receivers are expected to send
        // their own action on.
        app.sendBroadcast(new Intent(app, ImageChangeBroadcast.class));
        app.sendBroadcast(new Intent(app, RandomImgBroadcast.class));
        shadowOf(Looper.getMainLooper()).idle();
        // The recorded broadcasts include the two sent here, so anyMatch looks for the relayed
        // actions among all of them.
        List<Intent> sent = shadowOf(app).getBroadcastIntents();
        assertTrue(sent.stream().anyMatch(i -> "ChangeImage".equals(i.getAction())));
        assertTrue(sent.stream().anyMatch(i -> "RandomImage".equals(i.getAction())));
    }
}
