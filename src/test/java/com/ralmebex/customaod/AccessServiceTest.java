/*
 * Drives AccessService under Robolectric through its broadcasts and checks the overlay it adds to
 * the window manager and the alarms it schedules. Each test stores settings and images first and
 * then calls connect, and every system or local broadcast is followed by idling the main looper so
 * that receivers have run before the assertions. The overlay is read back from the shadow window
 * manager's views, and alarms are found by request code in the shadow alarm manager. Singletons
 * are reset before and after each test so shared instances do not carry over.
 */
package com.ralmebex.customaod;

import static android.content.Intent.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.test.core.app.ApplicationProvider;

import com.ralmebex.customaod.android_room.FavDao;
import com.ralmebex.customaod.android_room.FavDatabase;
import com.ralmebex.customaod.android_room.FavModel;
import com.ralmebex.customaod.prefs.PreferenceHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.util.List;
import java.util.concurrent.Executors;

import utils.PreferenceStore;

@RunWith(RobolectricTestRunner.class)
public class AccessServiceTest {
    /**
     * Request codes of the service's two alarms, which alarm() uses to tell them apart.
     */
    private static final int SHUFFLE = 3330303, ALTERNATE = 3330333;
    /**
     * Local broadcast action the service listens to for changes of the main switch.
     */
    private static final String MAIN_SWITCH = "com.ralmebex.customaod.main_switch";
    private final Application app = ApplicationProvider.getApplicationContext();
    private final PreferenceStore prefs = new PreferenceStore();
    private ServiceController<AccessService> controller;

    private void connect() {
        // create runs only onCreate, so onServiceConnected is called directly afterwards; the
        // tests write their settings before this call.
        controller = Robolectric.buildService(AccessService.class).create();
        controller.get().onServiceConnected();
    }

    @Before
    public void setUp() throws Exception {
        Singletons.reset(); // another test class may have left them behind
    }

    @After
    public void tearDown() throws Exception {
        if (controller != null) controller.destroy(); // unregisters what it registered, must not throw
        Singletons.reset();
    }

    private void save(String name, int color) {
        // A solid 4 by 4 bitmap, so the single pixel that shownColor reads at (1,1) tells which
        // file is displayed.
        Bitmap b = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
        b.eraseColor(color);
        // The same directory the viewers write the overlay images to and that the other tests read
        // back with getDir.
        new ImageFileStore(app).setFileName(name).setDirectoryName("CustomAODImages").save(b);
    }

    private void system(String action) {
        app.sendBroadcast(new Intent(action));
        // Broadcasts are delivered on the main looper; without idling, the receiver would not have
        // run before the next assertion.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void local(String action) {
        LocalBroadcastManager.getInstance(app).sendBroadcast(new Intent(action));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private List<View> overlays() {
        // The shadow window manager records every view added with addView and not yet removed,
        // which is how the overlay is observed.
        return ((ShadowWindowManagerImpl) Shadow.extract(app.getSystemService(Context.WINDOW_SERVICE))).getViews();
    }

    private ImageView image() {
        // Requires exactly one overlay, so a second addView without a removal fails here.
        assertEquals(1, overlays().size());
        return overlays().get(0).findViewById(R.id.img_dummy);
    }

    private int shownColor() {
        return ((BitmapDrawable) image().getDrawable()).getBitmap().getPixel(1, 1);
    }

    private int coverColor() {
        return ((ColorDrawable) overlays().get(0).findViewById(R.id.img_dummy_hide).getBackground()).getColor();
    }

    private ShadowAlarmManager alarms() {
        return shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
    }

    private ScheduledAlarm alarm(int requestCode) {
        for (ScheduledAlarm a : alarms().getScheduledAlarms())
            if (shadowOf(a.operation).getRequestCode() == requestCode) return a;
        return null;
    }

    private void fire(int requestCode) {
        // fireAlarm sends the alarm's PendingIntent, and idling lets the receiving broadcast run
        // before the caller asserts.
        alarms().fireAlarm(alarm(requestCode));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private <T> T db(java.util.function.Function<FavDao, T> query) throws Exception { // Room refuses the main thread
        // Runs the query on a fresh single thread and blocks on get, so a failure inside the query
        // surfaces in the test as an ExecutionException.
        return Executors.newSingleThreadExecutor().submit(() -> query.apply(FavDatabase.getInstance(app).favDao())).get();
    }

    private void addFavourite(String docId, int color1, int color2) throws Exception {
        // A favourite's pair is stored as docId_1.png and docId_2.png in the same directory, the
        // names the service loads for a favourite row.
        save(docId + "_1.png", color1);
        save(docId + "_2.png", color2);
        // insert returns nothing, so the lambda returns null to fit Function.
        db(dao -> { dao.insert(new FavModel(docId, "t")); return null; });
    }

    /** Image mode: screen off shows the saved pair in turn at the stored opacity; screen on removes it. */
    @Test
    public void screenOffShowsSavedImagesAlternately() {
        save("FirebaseImage1.png", Color.RED);
        save("FirebaseImage2.png", Color.BLUE);
        prefs.writeFloat(app, "opacity", 0.5f);
        // With the clock hidden the cover view is black; compare the transparent cover when this
        // is not set.
        prefs.writeBoolean(app, "is_clock_hiden", true);
        connect();
        system(ACTION_SCREEN_OFF);
        // The first screen-off shows image 1, and each later one moves to the next, so the second
        // screen-off shows blue.
        assertEquals(Color.RED, shownColor());
        assertEquals(0.5f, image().getAlpha(), 0f);
        assertEquals(Color.BLACK, coverColor());
        // The overlay extends into the short-edge cutout area, so it also covers the area beside a
        // notch.
        assertEquals(WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES,
                ((WindowManager.LayoutParams) overlays().get(0).getLayoutParams()).layoutInDisplayCutoutMode);
        // Screen on removes the overlay view from the window manager instead of only hiding it.
        system(ACTION_SCREEN_ON);
        assertTrue(overlays().isEmpty());
        system(ACTION_SCREEN_OFF);
        assertEquals(Color.BLUE, shownColor());
    }

    /** Text mode: the stored text, size, colour, font and orientation, the _1 and _2 views in turn. */
    @Test
    public void screenOffShowsStoredText() {
        prefs.writeBoolean(app, "image_mode_state", false);
        prefs.writeBoolean(app, "text_mode_state", true);
        // Written through PreferenceHelper, whose static calls use the same file as
        // PreferenceStore.
        PreferenceHelper.writeString(app, "text", "Hello"); // as TextActivity saves them
        PreferenceHelper.writeInteger(app, "text_size", 30);
        PreferenceHelper.writeInteger(app, "text_color", Color.GREEN);
        PreferenceHelper.writeString(app, "custom_text_font", "fonts/Caveat-Regular.ttf");
        // Orientation 2 comes out as the bottom view shown and rotated 180 degrees, with the top
        // view invisible.
        PreferenceHelper.writeInteger(app, "text_orientation", 2);
        connect();
        system(ACTION_SCREEN_OFF);
        View layout = overlays().get(0);
        TextView bottom = layout.findViewById(R.id.txt_dummy_1_bot);
        assertEquals("Hello", bottom.getText().toString());
        assertEquals(View.VISIBLE, bottom.getVisibility());
        assertEquals(View.INVISIBLE, layout.findViewById(R.id.txt_dummy_1_top).getVisibility());
        assertEquals(180f, bottom.getRotation(), 0f);
        assertEquals(Color.GREEN, bottom.getCurrentTextColor());
        // The size is applied in sp, so 30 times scaledDensity is the pixel size that getTextSize
        // reports.
        assertEquals(30f * app.getResources().getDisplayMetrics().scaledDensity, bottom.getTextSize(), 0.01f);
        assertNotNull(bottom.getTypeface());
        system(ACTION_SCREEN_ON);
        system(ACTION_SCREEN_OFF);
        layout = overlays().get(0);
        assertEquals(View.VISIBLE, layout.findViewById(R.id.txt_dummy_2_bot).getVisibility());
        // The second screen-off switches to the _2 views and hides the _1 views with GONE rather
        // than INVISIBLE.
        assertEquals(View.GONE, layout.findViewById(R.id.txt_dummy_1_bot).getVisibility());
    }

    /** The alternate-image alarm fires CAOD_ChangeImageReceiver, which rebuilds the overlay with the other image. */
    @Test
    public void changeImageAlarmShowsTheOtherImage() {
        save("FirebaseImage1.png", Color.RED);
        save("FirebaseImage2.png", Color.BLUE);
        connect();
        system(ACTION_SCREEN_OFF);
        assertEquals(Color.RED, shownColor());
        // Firing the alternate alarm swaps red for blue without any screen event.
        fire(ALTERNATE);
        assertEquals(Color.BLUE, shownColor());
    }

    /** Auto change loads a random favourite's pair and arms, re-arms and cancels the shuffle alarm. */
    @Test
    public void autoChangeShufflesFavourites() throws Exception {
        addFavourite("abc", Color.GREEN, Color.YELLOW);
        prefs.writeBoolean(app, "is_auto_change", true);
        prefs.writeInteger(app, "shuffle_frequency", 30);
        connect();
        // Arms the repeating shuffle alarm with the stored frequency taken as minutes: 30 times
        // 60000 ms gives an interval of 1800000 ms.
        local("caod_Shuffle_switch");
        assertEquals(30 * 60000L, alarm(SHUFFLE).interval);
        system(ACTION_SCREEN_OFF);
        // With a single favourite the random pick can only be abc, so its first image, green, is
        // shown.
        assertEquals(Color.GREEN, shownColor());

        FavModel abc = db(dao -> dao.getTask("abc"));
        // Removing abc leaves xyz as the only candidate, which makes the next random pick certain.
        db(dao -> { dao.delete(abc); return null; });
        addFavourite("xyz", Color.CYAN, Color.MAGENTA);
        fire(SHUFFLE); // Caod_ShuffleBroadcast
        assertEquals(Color.MAGENTA, shownColor()); // the new pair, next image of the turn

        prefs.writeInteger(app, "shuffle_frequency", 60);
        // The reset broadcast rereads the frequency: 60 minutes gives 3600000 ms.
        local("caod_Shuffle_frequency_reset");
        assertEquals(60 * 60000L, alarm(SHUFFLE).interval);
        prefs.writeBoolean(app, "is_auto_change", false);
        local("caod_Shuffle_switch");
        // With auto change off, the switch broadcast cancels the alarm, so none is found.
        assertNull(alarm(SHUFFLE));
    }

    /** After a reboot: connected with auto change stored, the alarm is armed and a favourite's pair shows. */
    @Test
    public void connectWithAutoChangeStoredShuffles() throws Exception {
        addFavourite("abc", Color.GREEN, Color.YELLOW);
        prefs.writeBoolean(app, "is_auto_change", true);
        connect();
        // Connecting alone arms the shuffle alarm when auto change is stored, without any switch
        // broadcast.
        assertNotNull(alarm(SHUFFLE));
        system(ACTION_SCREEN_OFF);
        assertEquals(Color.GREEN, shownColor());
    }

    /** The main switch off stops the overlay and shuffling without throwing; on brings them back. */
    @Test
    public void mainSwitchStopsAndRestarts() {
        prefs.writeBoolean(app, "is_auto_change", true);
        connect();
        local("caod_Shuffle_switch");
        // Images are changed while the service is still running, just before it is switched off.
        local("caod_change_images");
        prefs.writeBoolean(app, "is_main_switch_on", false);
        local(MAIN_SWITCH);
        // Switching off cancels the shuffle alarm and stops screen-off from adding an overlay.
        assertNull(alarm(SHUFFLE));
        system(ACTION_SCREEN_OFF);
        assertTrue(overlays().isEmpty());
        local("caod_Shuffle_switch");
        // While the main switch is off, the shuffle switch arms nothing even though auto change is
        // still stored.
        assertNull(alarm(SHUFFLE));

        prefs.writeBoolean(app, "is_main_switch_on", true);
        local(MAIN_SWITCH);
        // Switching on again arms the shuffle alarm because auto change is still stored.
        assertNotNull(alarm(SHUFFLE));
        system(ACTION_SCREEN_OFF);
        assertEquals(1, overlays().size());
    }

    /** BootUpReceiver forwards the shuffle switch only when auto change is stored. */
    @Test
    public void bootForwardsShuffleSwitchWhenAutoChangeIsStored() {
        connect();
        system(ACTION_BOOT_COMPLETED);
        // Without auto change stored, the boot broadcast leads to no alarm.
        assertNull(alarm(SHUFFLE));
        prefs.writeBoolean(app, "is_auto_change", true);
        system(ACTION_BOOT_COMPLETED);
        assertNotNull(alarm(SHUFFLE));
    }

    /** Branches: the custom pair with the clock left visible; image change and screen on with no overlay up. */
    @Test
    public void customImagesVisibleClockAndNoOverlayBroadcasts() {
        save("CustomImg_1.png", Color.GREEN);
        prefs.writeBoolean(app, "is_custom_image_set", true);
        connect();
        // With no overlay up, neither the image change nor screen on adds one.
        local("caod_change_images");
        system(ACTION_SCREEN_ON);
        assertTrue(overlays().isEmpty());
        system(ACTION_SCREEN_OFF);
        assertEquals(Color.GREEN, shownColor());
        // With the clock left visible the cover is transparent instead of black.
        assertEquals(Color.TRANSPARENT, coverColor());
    }

    /** Branches: connected with the switch off, nothing shows and switching off again registers nothing to release. */
    @Test
    public void connectedWithSwitchOff() {
        prefs.writeBoolean(app, "is_main_switch_on", false);
        connect();
        system(ACTION_SCREEN_OFF);
        assertTrue(overlays().isEmpty());
        // Switching off while already off must not throw, although nothing was registered to
        // release.
        local(MAIN_SWITCH);
        prefs.writeBoolean(app, "is_main_switch_on", true);
        local(MAIN_SWITCH);
        system(ACTION_SCREEN_OFF);
        assertEquals(1, overlays().size());
    }
}
