/*
 * Tests the launcher screen, and provides the static helpers that the other test classes reuse.
 * launch starts the app from the manifest's launch intent, select performs a drawer menu action
 * and next reads the next started intent. accessibilityOn, paid and cleanUp set or clear shared
 * state: the secure accessibility setting, the purchase preferences, the favourites database and
 * the singletons. Tests observe results through stored preferences, local broadcasts collected by
 * listen, started intents, and front, which finds the single visible fragment among the five
 * tagged ones. launch and select idle the main looper, so posted work is done before an assertion.
 */
package com.ralmebex.customaod;

import static com.ralmebex.customaod.Waits.waitFor;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModelProvider;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.test.core.app.ApplicationProvider;

import com.google.android.material.navigation.NavigationView;
import com.ralmebex.customaod.Activities.ImgFromPhone;
import com.ralmebex.customaod.Activities.PrimePopupActivity;
import com.ralmebex.customaod.Activities.SendImgActivity;
import com.ralmebex.customaod.android_room.FavDatabase;
import com.ralmebex.customaod.android_room.FavModel;
import com.ralmebex.customaod.android_room.FavViewModel;
import com.ralmebex.customaod.help.Help;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import utils.PreferenceStore;

/** The main screen, its drawer, the send dialog and the upgrade popup. */
@RunWith(RobolectricTestRunner.class)
public class LauncherActivityTest {
    private final Application app = ApplicationProvider.getApplicationContext();
    private final PreferenceStore prefs = new PreferenceStore();

    @After
    public void tearDown() throws Exception {
        cleanUp();
    }

    /** Closes and forgets the favourites database and the other singletons. */
    public static void cleanUp() throws Exception {
        // The favourites database is held in a private static field, so reflection reads it. The
        // open instance is closed before its file is deleted, so the next getInstance builds a new
        // one.
        Field f = FavDatabase.class.getDeclaredField("instance");
        f.setAccessible(true);
        if (f.get(null) != null) ((FavDatabase) f.get(null)).close();
        Singletons.reset();
        ApplicationProvider.getApplicationContext().deleteDatabase("caod_fav_database");
    }

    /** Test-only "paid": the billing stand-in's saved state owns gold. */
    public static void paid() {
        // commit writes synchronously, so the flag is in place before the next activity or popup
        // is built.
        ApplicationProvider.getApplicationContext().getSharedPreferences("purchase_manager", Context.MODE_PRIVATE)
                .edit().putBoolean("gold", true).commit();
    }

    public static void accessibilityOn() {
        Context c = ApplicationProvider.getApplicationContext();
        // Lists AccessService as the enabled accessibility service; with this set, the launcher
        // skips its accessibility dialog (see startAsksForAccessibilityOrNotifications).
        Settings.Secure.putString(c.getContentResolver(), Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES,
                new ComponentName(c, AccessService.class).flattenToString());
    }

    /** Starts the app from the manifest's launcher intent. */
    public static ActivityController<LauncherActivity> launch() {
        Context c = ApplicationProvider.getApplicationContext();
        Intent intent = c.getPackageManager().getLaunchIntentForPackage(c.getPackageName());
        // Guards that the manifest's launcher entry is still LauncherActivity.
        assertEquals(LauncherActivity.class.getName(), intent.getComponent().getClassName());
        ActivityController<LauncherActivity> controller = Robolectric.buildActivity(LauncherActivity.class, intent).setup();
        idle();
        return controller;
    }

    public static LauncherActivity start() {
        return launch().get();
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A tap on a drawer row. */
    public static void select(LauncherActivity a, int id) {
        ((NavigationView) a.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(id, 0);
        idle();
    }

    private static CompoundButton switchOf(LauncherActivity a, int id) {
        return (CompoundButton) ((NavigationView) a.findViewById(R.id.nav_view)).getMenu().findItem(id).getActionView();
    }

    public static Intent next(android.app.Activity a) {
        return shadowOf(a).getNextStartedActivity();
    }

    /** Tag of the one fragment in front (fragments are tagged "1".."5"). */
    private static String front(LauncherActivity a) {
        // Every tag must have a fragment, or isHidden() throws. More than one visible fragment
        // fails the test, and null is returned if all are hidden.
        String shown = null;
        for (String tag : new String[]{"1", "2", "3", "4", "5"}) {
            Fragment f = a.getSupportFragmentManager().findFragmentByTag(tag);
            if (!f.isHidden()) {
                assertNull("two fragments in front", shown);
                shown = tag;
            }
        }
        return shown;
    }

    private List<String> listen(String... actions) {
        List<String> got = new ArrayList<>();
        IntentFilter filter = new IntentFilter();
        for (String action : actions) filter.addAction(action);
        // Records action names in order of arrival. LocalBroadcastManager delivers through the
        // main looper, so read the list after idling.
        LocalBroadcastManager.getInstance(app).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                got.add(intent.getAction());
            }
        }, filter);
        return got;
    }

    private void favourite() throws InterruptedException {
        // Runs the insert on a worker thread and joins it, so the row is written before the test
        // goes on.
        Thread t = new Thread(() -> FavDatabase.getInstance(app).favDao().insert(new FavModel("d1", "1")));
        t.start();
        t.join();
    }

    @Test
    public void startAsksForAccessibilityOrNotifications() {
        LauncherActivity a = start();
        // Without the accessibility setting, the home fragment "2" opens under the accessibility
        // dialog, and its positive button opens the accessibility settings.
        assertEquals("2", front(a));
        assertTrue(a.accessDialog.isShowing());
        a.accessDialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(Settings.ACTION_ACCESSIBILITY_SETTINGS, next(a).getAction());

        LauncherActivity b = start();
        // Declining the dialog finishes the launcher.
        b.accessDialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        idle();
        assertTrue(b.isFinishing());

        accessibilityOn();
        LauncherActivity c = start();
        // With the setting on there is no dialog; the notification permission is requested
        // instead, and once granted a later start requests nothing.
        assertNull(c.accessDialog);
        assertEquals(Manifest.permission.POST_NOTIFICATIONS, shadowOf(c).getLastRequestedPermission().requestedPermissions[0]);
        assertEquals("2", front(c));
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
        assertNull(shadowOf(start()).getLastRequestedPermission());
    }

    @Test
    public void bottomBarSwitchesFragments() {
        accessibilityOn();
        LauncherActivity a = start();
        int[] items = {R.id.navigationCategories, R.id.navigationFavourite, R.id.googleLogin, R.id.navigationHome};
        // Tags match the items by index. The loop ends on home to check that switching back works.
        String[] tags = {"1", "3", "4", "2"};
        for (int i = 0; i < items.length; i++) {
            a.findViewById(items[i]).performClick();
            idle();
            assertEquals(tags[i], front(a));
        }
    }

    @Test
    public void drawerMainSwitchAndModes() {
        accessibilityOn();
        LauncherActivity a = start();
        List<String> got = listen("com.ralmebex.customaod.main_switch");
        DrawerLayout drawer = a.findViewById(R.id.drawer_layout);
        drawer.openDrawer(GravityCompat.START, false);
        // Selecting the switch row while the drawer is open also closes the drawer.
        select(a, R.id.main_switch);
        // 40 steps of 50 ms give the drawer's slide two seconds of looper time, and computeScroll
        // advances the slide at each step.
        for (int i = 0; i < 40; i++) { // let the closing slide run
            drawer.computeScroll();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        assertFalse(drawer.isDrawerOpen(GravityCompat.START));
        assertFalse(switchOf(a, R.id.main_switch).isChecked());
        assertFalse(prefs.readBoolean(app, "is_main_switch_on", true));
        switchOf(a, R.id.main_switch).performClick();
        idle();
        assertTrue(prefs.readBoolean(app, "is_main_switch_on", false));
        // Turning the switch off and back on sends one broadcast for each change, two in all.
        assertEquals(2, got.size());

        select(a, R.id.textLayout);
        assertTrue(prefs.readBoolean(app, "text_mode_state", false));
        assertFalse(prefs.readBoolean(app, "image_mode_state", true));
        assertEquals("5", front(a));
        assertEquals(View.GONE, a.findViewById(R.id.navigationView).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.sendImgFab).getVisibility());
        // the stored mode is shown again on the next start
        assertEquals("5", front(start()));

        select(a, R.id.imageLayout);
        assertFalse(prefs.readBoolean(app, "text_mode_state", true));
        assertTrue(prefs.readBoolean(app, "image_mode_state", false));
        assertEquals("2", front(a));
        assertEquals(View.VISIBLE, a.findViewById(R.id.navigationView).getVisibility());
        assertEquals(View.VISIBLE, a.findViewById(R.id.sendImgFab).getVisibility());
    }

    @Test
    public void drawerPrimeItemsOpenPopupWhenUnpaid() {
        accessibilityOn();
        LauncherActivity a = start();
        // The ad shows while unpaid and is hidden once paid.
        assertEquals(View.VISIBLE, a.findViewById(R.id.adView).getVisibility());
        // Both the row and its switch open the upgrade popup, and the switch stays unchecked, so
        // neither flag is stored.
        for (int id : new int[]{R.id.isClockVisibeId, R.id.autoChangeImg_mode}) {
            select(a, id);
            assertEquals(PrimePopupActivity.class.getName(), next(a).getComponent().getClassName());
            assertFalse(switchOf(a, id).isChecked());
            switchOf(a, id).performClick();
            assertEquals(PrimePopupActivity.class.getName(), next(a).getComponent().getClassName());
            assertFalse(switchOf(a, id).isChecked());
        }
        assertFalse(prefs.readBoolean(app, "is_clock_hiden", false));
        assertFalse(prefs.readBoolean(app, "is_auto_change", false));
        select(a, R.id.shuffleFrequency);
        assertEquals(PrimePopupActivity.class.getName(), next(a).getComponent().getClassName());
        select(a, R.id.get_prime);
        assertEquals(PrimePopupActivity.class.getName(), next(a).getComponent().getClassName());
        select(a, R.id.restore);
        // Restore with nothing bought only shows not_bought.
        assertEquals(a.getString(R.string.not_bought), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void drawerPrimeItemsStoreWhenPaid() throws Exception {
        paid();
        accessibilityOn();
        // A favourite is inserted first; with none, the launcher turns auto change off (see
        // autoChangeSwitchShowsStoredValue).
        favourite();
        LauncherActivity a = start();
        assertEquals(View.GONE, a.findViewById(R.id.adView).getVisibility());
        assertFalse(((NavigationView) a.findViewById(R.id.nav_view)).getMenu().findItem(R.id.get_prime).isVisible());
        List<String> got = listen("caod_Shuffle_switch", "caod_Shuffle_frequency_reset");

        // Clicking the switch stores the clock as hidden, and selecting its row toggles it back.
        switchOf(a, R.id.isClockVisibeId).performClick();
        assertTrue(prefs.readBoolean(app, "is_clock_hiden", false));
        select(a, R.id.isClockVisibeId);
        assertFalse(switchOf(a, R.id.isClockVisibeId).isChecked());
        assertFalse(prefs.readBoolean(app, "is_clock_hiden", true));

        // frequency while auto change is off: stored, no reset
        select(a, R.id.shuffleFrequency);
        ListView list = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        list.performItemClick(null, 1, 1);
        idle();
        // Row 1 stores 120. With auto change off, no broadcast is sent.
        assertEquals(120, prefs.readInteger(app, "shuffle_frequency", 0));
        assertTrue(got.isEmpty());

        select(a, R.id.autoChangeImg_mode);
        assertTrue(switchOf(a, R.id.autoChangeImg_mode).isChecked());
        assertTrue(prefs.readBoolean(app, "is_auto_change", false));
        select(a, R.id.shuffleFrequency);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 5, 5);
        idle();
        // Row 5 stores 1440 and the toast reads "24 hours". With auto change on, the switch
        // broadcast arrives first, then the frequency reset.
        assertEquals(1440, prefs.readInteger(app, "shuffle_frequency", 0));
        assertEquals(a.getString(R.string.shuffle_changed_to) + "24 hours", ShadowToast.getTextOfLatestToast());
        assertEquals(List.of("caod_Shuffle_switch", "caod_Shuffle_frequency_reset"), got);
    }

    @Test
    public void drawerLinks() {
        accessibilityOn();
        LauncherActivity a = start();
        // Each drawer link is checked only through the intent it starts.
        select(a, R.id.rateSereenPapersApp);
        Intent rate = next(a);
        assertEquals(Uri.parse("https://play.google.com/store/apps/details?id=tech.example.screenpapers"), rate.getData());
        select(a, R.id.tutorial);
        assertEquals(Intent.ACTION_VIEW, next(a).getAction());
        select(a, R.id.mailMe);
        Intent mail = next(a).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        assertEquals("feedback@mail.example", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
        select(a, R.id.howToFix);
        assertEquals(Help.class.getName(), next(a).getComponent().getClassName());
    }

    @Test
    public void sendButtonDialog() {
        accessibilityOn();
        LauncherActivity a = start();
        a.findViewById(R.id.sendImgFab).performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        // While unpaid, the positive stub opens the upgrade popup. While signed out, the negative
        // stub closes the dialog, moves to fragment "4" and shows the sign-in toast.
        d.findViewById(R.id.stub_flat_positive).performClick();
        assertEquals(PrimePopupActivity.class.getName(), next(a).getComponent().getClassName());
        d.findViewById(R.id.stub_flat_negative).performClick();
        idle();
        assertFalse(d.isShowing());
        assertEquals("4", front(a));
        assertEquals(a.getString(R.string.logginUni), ShadowToast.getTextOfLatestToast());

        // Signed in and paid, the positive stub opens ImgFromPhone and the negative stub opens
        // SendImgActivity.
        prefs.writeBoolean(app, "isSignIn", true);
        paid();
        a.findViewById(R.id.sendImgFab).performClick();
        d = ShadowDialog.getLatestDialog();
        d.findViewById(R.id.stub_flat_positive).performClick();
        assertEquals(ImgFromPhone.class.getName(), next(a).getComponent().getClassName());
        a.findViewById(R.id.sendImgFab).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.stub_flat_negative).performClick();
        assertEquals(SendImgActivity.class.getName(), next(a).getComponent().getClassName());
    }

    @Test
    public void autoChangeSwitchShowsStoredValue() throws Exception {
        accessibilityOn();
        prefs.writeBoolean(app, "is_auto_change", true);
        ActivityController<LauncherActivity> c = launch();
        // no favourites: auto change goes off, in the store and on the switch
        waitFor(() -> !prefs.readBoolean(app, "is_auto_change", true));
        assertFalse(switchOf(c.get(), R.id.autoChangeImg_mode).isChecked());

        favourite();
        LiveData<List<FavModel>> favs = new ViewModelProvider(c.get()).get(FavViewModel.class).getAllFavs();
        // Waits until the LiveData has loaded the inserted favourite.
        waitFor(() -> !favs.getValue().isEmpty());
        prefs.writeBoolean(app, "is_auto_change", true);
        // Pausing and resuming makes the screen show the stored flag again; with a favourite
        // present, the switch stays checked.
        c.pause().resume();
        idle();
        assertTrue(switchOf(c.get(), R.id.autoChangeImg_mode).isChecked());
    }
}
