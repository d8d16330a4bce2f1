/*
 * Opens FullImgActivity with image extras pointing at local PNG files and checks the circle menu
 * actions: favourite, opacity, set as overlay and like, with the prime gate, the reward-ad
 * countdown and the back-press counter that opens ScreenPapersAds. Setup writes a JSON file, named
 * by the firestore.data property, that holds document d1 in images, which the tests read back
 * through FirebaseFirestore. Paid state comes from the gold and platinum flags in the
 * purchase_manager preferences. Each open waits for the load bar to disappear before a test goes
 * on.
 */
package com.ralmebex.customaod.Activities;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.widget.SeekBar;

import androidx.appcompat.app.AlertDialog;
import androidx.test.core.app.ApplicationProvider;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;
import com.ralmebex.customaod.LauncherActivity;
import com.ralmebex.customaod.Singletons;
import com.ralmebex.customaod.Waits;
import com.ralmebex.customaod.R;
import com.ralmebex.customaod.android_room.FavModel;
import com.ralmebex.customaod.android_room.FavRepository;
import com.ralmebex.customaod.help.ScreenPapersAds;
import com.ramotion.circlemenu.CircleMenuView;

import billing.PurchaseManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import timesource.TimeSource;
import utils.PreferenceStore;

/** The image viewer opened from a grid with its extras. */
@RunWith(RobolectricTestRunner.class)
public class FullImgActivityTest {
    @Rule public TemporaryFolder tmp = new TemporaryFolder();
    private final Application app = ApplicationProvider.getApplicationContext();
    private final PreferenceStore prefs = new PreferenceStore();
    private String url1, url2, thumb;

    @Before
    public void setUp() throws Exception {
        Singletons.reset();
        url1 = png(Color.RED);
        url2 = png(Color.BLUE);
        thumb = png(Color.GREEN);
        File data = tmp.newFile("fs.json");
        // Starting counters for d1: pc 4, w_pc 2, m_pc 3, like 5, with a timestamp at second 1;
        // setting the image adds one to the first three counters and liking adds one to like.
        Files.write(data.toPath(), ("{\"images\": {\"d1\": {\"pc\": 4, \"w_pc\": 2, \"m_pc\": 3, \"like\": 5,"
                + " \"timestamp\": {\"_seconds\": 1}}}}").getBytes(StandardCharsets.UTF_8));
        // Points the store at this file; tearDown clears the property again.
        System.setProperty("firestore.data", data.getPath());
        // The purchase manager the activity checks; its paid state is set through the
        // purchase_manager preferences in the tests below.
        LauncherActivity.bp = new PurchaseManager(app, "key", null);
    }

    @After
    public void tearDown() throws Exception {
        Singletons.reset();
        System.clearProperty("firestore.data");
    }

    private String png(int color) throws Exception {
        Bitmap b = Bitmap.createBitmap(9, 19, Bitmap.Config.ARGB_8888);
        b.eraseColor(color);
        File f = tmp.newFile();
        try (FileOutputStream out = new FileOutputStream(f)) {
            b.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // A file URL, so the viewer loads the local PNGs.
        return "file://" + f.getPath();
    }

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        // Polls the condition with a limit of 1500, for work that the activity finishes
        // asynchronously.
        Waits.waitFor(done, 1500);
    }

    private FullImgActivity open(boolean isFree, boolean mine, long timestamp) throws Exception {
        Intent i = new Intent(app, FullImgActivity.class)
                .putExtra("image_1_url", url1).putExtra("image_2_url", url2).putExtra("thumb_url", thumb)
                .putExtra("isFree", isFree).putExtra("doc_id", "d1").putExtra("popularty_count", 4)
                .putExtra("timestamp", timestamp);
        // is_my_image is added only when true, so the other opens carry no such extra.
        if (mine) i.putExtra("is_my_image", true);
        FullImgActivity a = Robolectric.buildActivity(FullImgActivity.class, i).setup().get();
        // Returns only once loading has finished, so the menu clicks act on loaded images.
        waitFor(() -> a.findViewById(R.id.img_load_bar).getVisibility() == View.GONE);
        return a;
    }

    /** Circle menu button i, clicked as the user does. */
    private static void menu(FullImgActivity a, int i) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2)); // a running menu animation ignores clicks
        CircleMenuView menu = a.findViewById(R.id.circle_menu);
        // Counts only the item buttons and skips the central main button, so index i is the i-th
        // item in child order: the tests use 0 for favourite, 1 for opacity, 2 for set and 3 for
        // like.
        int n = 0;
        for (int c = 0; c < menu.getChildCount(); c++) {
            View v = menu.getChildAt(c);
            if (v instanceof FloatingActionButton && v.getId() != com.ramotion.circlemenu.R.id.circle_menu_main_button
                    && n++ == i) {
                v.performClick();
                return;
            }
        }
        fail("no button " + i);
    }

    private static DocumentSnapshot doc() {
        // Reads d1 as it is stored now; getResult expects the task to be complete already.
        return FirebaseFirestore.getInstance().collection("images").document("d1").get().getResult();
    }

    @Test
    public void setFreeImageAsOverlay() throws Exception {
        // A free image whose timestamp is one minute old, so the weekly and monthly counts go on
        // from 2 and 3.
        FullImgActivity a = open(true, false, TimeSource.getInstance().nowSeconds() - 60);
        prefs.writeBoolean(app, "is_auto_change", true);
        prefs.writeBoolean(app, "is_custom_image_set", true);
        menu(a, 2);
        File dir = app.getDir("CustomAODImages", Context.MODE_PRIVATE);
        waitFor(() -> new File(dir, "FirebaseImage2.png").exists());
        assertTrue(new File(dir, "FirebaseImage1.png").exists());
        assertFalse(prefs.readBoolean(app, "is_auto_change", true));
        assertFalse(prefs.readBoolean(app, "is_custom_image_set", true));
        DocumentSnapshot d = doc();
        assertEquals(5L, (long) d.getLong("pc"));
        assertEquals(3L, (long) d.getLong("w_pc"));
        assertEquals(4L, (long) d.getLong("m_pc"));
        // Setting also stamps the document with the current time, later than second 1.
        assertTrue(d.getTimestamp("timestamp").getSeconds() > 1);
        menu(a, 3);
        assertEquals(6L, (long) doc().getLong("like"));
    }
    @Test
    public void favouriteNeedsPrimeUnlessOwnAndTogglesPairAndRow() throws Exception {
        FullImgActivity a = open(false, false, 0);
        menu(a, 0);
        // Favouriting an image that is neither free nor the user's own opens PrimePopupActivity
        // instead of saving it.
        assertEquals(PrimePopupActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());

        FullImgActivity own = open(false, true, 0);
        menu(own, 0);
        FavRepository repo = new FavRepository(app);
        waitFor(() -> row(repo) != null);
        File dir = app.getDir("CustomAODImages", Context.MODE_PRIVATE);
        // Favouriting an own image saves the pair as d1_1.png and d1_2.png and shows the fav mark;
        // the second click removes the row and hides the mark.
        assertTrue(new File(dir, "d1_1.png").exists() && new File(dir, "d1_2.png").exists());
        assertEquals(View.VISIBLE, own.findViewById(R.id.fav).getVisibility());
        menu(own, 0);
        waitFor(() -> row(repo) == null);
        assertEquals(View.GONE, own.findViewById(R.id.fav).getVisibility());
    }

    private static FavModel row(FavRepository repo) {
        try { return repo.getTask("d1"); } catch (Exception e) { throw new AssertionError(e); }
    }

    @Test
    public void opacityBarStoresFromPointTwoToOne() throws Exception {
        FullImgActivity a = open(true, false, 0);
        SeekBar bar = a.findViewById(R.id.opacity_seek);
        menu(a, 1);
        assertEquals(View.VISIBLE, bar.getVisibility());
        bar.setProgress(0);
        // Progress 0 stores 0.20 and full progress stores 1.00, so the stored opacity stays
        // between 0.2 and 1.
        assertEquals(0.20f, prefs.readFloat(app, "opacity", 0), 0.001f);
        bar.setProgress(bar.getMax());
        assertEquals(1.00f, prefs.readFloat(app, "opacity", 0), 0.001f);
        menu(a, 1);
        assertEquals(View.GONE, bar.getVisibility());
    }

    @Test
    public void primeImageNeedsPurchaseOrAdAndOldCountersRestart() throws Exception {
        File dir = app.getDir("CustomAODImages", Context.MODE_PRIVATE);
        // The reward-ad timer ends an hour from now, so the watch-ad button is disabled and, one
        // second later, its label shows 00:59 and some seconds left.
        prefs.writeLong(app, "reward_ads_timer", TimeSource.getInstance().nowSeconds() + 3600);
        FullImgActivity a = open(false, false, 0);
        menu(a, 2);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertFalse(dialog.getButton(AlertDialog.BUTTON_NEGATIVE).isEnabled()); // the watch-ad timer runs
        assertTrue(dialog.getButton(AlertDialog.BUTTON_NEGATIVE).getText().toString().contains("(00:59:"));
        // The positive button opens the purchase screen and saves no image.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(PrimePopupActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        assertFalse(new File(dir, "FirebaseImage1.png").exists());

        // commit writes at once, so the next open already sees platinum.
        app.getSharedPreferences("purchase_manager", Context.MODE_PRIVATE).edit().putBoolean("platinum", true).commit();
        FullImgActivity paid = open(false, false, 0);
        // With platinum the prime image is set directly, without the dialog.
        menu(paid, 2);
        waitFor(() -> new File(dir, "FirebaseImage2.png").exists());
        DocumentSnapshot d = doc();
        assertEquals(1L, (long) d.getLong("w_pc")); // a week-old (here: no) timestamp starts the counts anew
        assertEquals(1L, (long) d.getLong("m_pc"));
    }

    @Test
    public void backPressesOpenScreenPapersAtTheMarkUnlessClosedInstalledOrPaid() throws Exception {
        // Counter at 9: the first back press raises it to 10 and opens nothing; at 10 the next
        // press opens ScreenPapersAds and resets the counter to 1.
        prefs.writeInteger(app, "screen_paper_ads_count", 9);
        FullImgActivity a = open(true, false, 0);
        a.onBackPressed();
        assertNull(shadowOf(a).getNextStartedActivity());
        assertEquals(10, prefs.readInteger(app, "screen_paper_ads_count", 0));
        FullImgActivity b = open(true, false, 0);
        b.onBackPressed();
        Intent sp = shadowOf(b).getNextStartedActivity();
        assertEquals(ScreenPapersAds.class.getName(), sp.getComponent().getClassName());
        assertEquals(1, prefs.readInteger(app, "screen_paper_ads_count", 0));

        ScreenPapersAds ads = Robolectric.buildActivity(ScreenPapersAds.class, sp).setup().get();
        ads.findViewById(R.id.sp_get).performClick();
        // The get button opens the store page of the advertised app.
        assertEquals("https://play.google.com/store/apps/details?id=tech.example.screenpapers",
                shadowOf(ads).getNextStartedActivity().getDataString());
        ads.findViewById(R.id.sp_close).performClick();
        // The close button finishes the ad screen.
        assertTrue(ads.isFinishing());

        prefs.writeInteger(app, "screen_paper_ads_count", 10);
        FullImgActivity closed = open(true, false, 0);
        closed.findViewById(R.id.close).performClick(); // finishes without counting
        assertTrue(closed.isFinishing());
        assertNull(shadowOf(closed).getNextStartedActivity());
        assertEquals(10, prefs.readInteger(app, "screen_paper_ads_count", 0));
        PackageInfo other = new PackageInfo();
        other.packageName = "tech.example.screenpapers";
        // With the advertised app installed, a back press at the mark opens nothing.
        shadowOf(app.getPackageManager()).installPackage(other);
        FullImgActivity c = open(true, false, 0);
        c.onBackPressed();
        assertNull(shadowOf(c).getNextStartedActivity());

        // With gold bought, a back press neither opens the ad nor changes the counter, so 5 stays
        // 5.
        app.getSharedPreferences("purchase_manager", Context.MODE_PRIVATE).edit().putBoolean("gold", true).commit();
        prefs.writeInteger(app, "screen_paper_ads_count", 5);
        open(true, false, 0).onBackPressed();
        assertEquals(5, prefs.readInteger(app, "screen_paper_ads_count", 0));
    }
}
