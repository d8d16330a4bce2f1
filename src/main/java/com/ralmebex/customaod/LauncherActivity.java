/*
 * Main screen of the app: it builds the toolbar, the side drawer and a bottom bar that switches
 * among five fragments kept in one container by hiding and showing them. A static PurchaseManager
 * is created early in onCreate, and the ad banner, the prime menu entry and every paid drawer
 * switch ask it whether golId or plaId is owned. Drawer switches and mode choices are written
 * through PreferenceStore, and some are announced with action-only local broadcasts. `active` is
 * shared by the bottom bar listener and displaySelectedScreen, so it must name the fragment in
 * front. bp must exist before bannerAds and the menu setup, which query it.
 */
package com.ralmebex.customaod;

import billing.PurchaseManager;
import billing.TransactionDetails;
import billing.SkuDetails;

import utils.AccessibilityUtils;
import utils.PreferenceStore;
import utils.ProductIds;

import android.Manifest;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.android.gms.ads.AdRequest;
import flatdialog.FlatDialog;
import com.google.android.gms.ads.AdView;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.navigation.NavigationView;
import com.ralmebex.customaod.Activities.ImgFromPhone;
import com.ralmebex.customaod.Activities.PrimePopupActivity;
import com.ralmebex.customaod.Activities.SendImgActivity;
import com.ralmebex.customaod.android_room.FavModel;
import com.ralmebex.customaod.android_room.FavViewModel;
import com.ralmebex.customaod.fragments.CategoryFragment;
import com.ralmebex.customaod.fragments.FavoritesFragment;
import com.ralmebex.customaod.fragments.GoogleLoginFragment;
import com.ralmebex.customaod.fragments.TabsFragment;
import com.ralmebex.customaod.help.Help;

import java.util.List;

/**
 * Serves as the drawer's item listener and as the billing callback target handed to
 * PurchaseManager in onCreate.
 */
public class LauncherActivity extends AppCompatActivity
        implements NavigationView.OnNavigationItemSelectedListener, PurchaseManager.BillingHandler {

    private static final String TAG = "mFirebaseIIDService";
    private static final String AOD_START = "AodStart";
    Switch aod_switch;
    Toolbar toolbar;
    /**
     * Static, so it outlives any one instance: each onCreate replaces it with a new manager and
     * onDestroy releases whichever one it holds then.
     */
    public static PurchaseManager bp;
    /** Product ids that the earlier-version screens read from here. */
    public static String broId = "bronze", silId = "silver", golId = "gold", plaId = "platinum",
            upgradeId = "upgrade", bdonId = "big_donation", vbdonId = "very_big_donation";
    /**
     * Action of the local broadcast sent whenever the main switch changes; the intent carries no
     * extras.
     */
    private static final String CAOD_MAIN_SWITCH = "com.ralmebex.customaod.main_switch";
    boolean isImageMode, isTextMode;
    AlertDialog accessDialog;
    public SkuDetails skugold;
    /**
     * Read from "text_mode_state" and "image_mode_state" at the end of onCreate to pick the first
     * screen, and rewritten as a pair by the drawer so that one is true and the other false.
     */
    public boolean text_layout_mode = false, image_layout_mode = true;
    public boolean isPromoMatch = false;
    boolean isLegalUser;
    /**
     * isClockHidden, isAutoChange and isMainSwitchOn mirror the stored "is_clock_hiden",
     * "is_auto_change" and "is_main_switch_on" values and are written back after each change.
     */
    private boolean isAutoChange, isClockHidden, isMainSwitchOn, isTableEmpty;
    private AdView mAdView;
    private CompoundButton autoChangeImgButton;
    private FloatingActionButton sendImgFab;
    private TextView prime;
    BottomNavigationView bottomNavigationView;
    private String cancel, purchaseprime, upgradetoprime, prime_text;
    Activity context = this;

    boolean isPromoUser = false;
    String orderId = "GPA.youarefinished";
    boolean isStartsWith;
    /**
     * Action strings for the shuffle on/off broadcast and for the shuffle interval reset
     * broadcast; neither intent carries extras.
     */
    private static final String CAOD_SHUFFLE_IMAGES_SWITCH = "caod_Shuffle_switch";
    private static final String CAOD_SHUFFLE_IMAGES_FREQUENCY_RESET = "caod_Shuffle_frequency_reset";

    int iconImg;

    boolean isTap2wakeHelp = true;

    /**
     * Each fragment is created once per activity instance and added to R.id.container in onCreate
     * under tags "1" to "5"; tab switches only hide and show them. fragment5 has no bottom bar
     * item and is reached only through the text layout drawer entry.
     */
    final Fragment fragment1 = new CategoryFragment();
    final Fragment fragment2 = new TabsFragment();
    final Fragment fragment3 = new FavoritesFragment();
    final Fragment fragment4 = new GoogleLoginFragment();
    final Fragment fragment5 = new CustomAodTextFragment();
    final FragmentManager fragmentManager = getSupportFragmentManager();
    /**
     * Starts as fragment2 to match the one fragment added in onCreate without a hide() call.
     */
    Fragment active = fragment2;

    private BottomNavigationView.OnNavigationItemSelectedListener mOnNavigationItemSelectedListener
            = new BottomNavigationView.OnNavigationItemSelectedListener() {

        @Override
        public boolean onNavigationItemSelected(MenuItem item) {
            // Each case calls hide() on `active` and show() on the chosen fragment, then updates
            // `active`. `active` must always name the fragment currently in front, or the next
            // switch acts on the wrong one.
            switch (item.getItemId()) {
                case R.id.navigationCategories:
                    fragmentManager.beginTransaction().hide(active).show(fragment1).commit();
                    active = fragment1;
                    return true;
                case R.id.navigationHome:
                    fragmentManager.beginTransaction().hide(active).show(fragment2).commit();
                    active = fragment2;
                    return true;
                case R.id.navigationFavourite:
                    fragmentManager.beginTransaction().hide(active).show(fragment3).commit();
                    active = fragment3;
                    return true;
                case R.id.googleLogin:
                    fragmentManager.beginTransaction().hide(active).show(fragment4).commit();
                    active = fragment4;
                    return true;
            }
            // Any other id returns false, so the bottom bar does not mark that item selected and
            // `active` is left unchanged.
            return false;
        }
    };

    /**
     * Reads four UI strings once into fields so later dialogs need not look them up again.
     */
    private void allStrings() {
        upgradetoprime = getString(R.string.upgradetoprime);
        prime_text = getString(R.string.prime_text);
        purchaseprime = getString(R.string.purchaseprime);
        cancel = getString(R.string.cancel);
    }

    /**
     * LocalBroadcastManager queues delivery on the main thread, so in both callers the
     * "is_main_switch_on" write that follows this call has run before any receiver does.
     */
    private void main_swith_broacast() {
        Intent caodIntent = new Intent();
        caodIntent.setAction(CAOD_MAIN_SWITCH);
        LocalBroadcastManager.getInstance(this).sendBroadcast(caodIntent);
    }

    /**
     * Consumes the golId purchase through bp; only success gives feedback, as a short toast, and
     * the error callback does nothing.
     */
    private void consumePurchase(){
        bp.consumePurchaseAsync(new ProductIds().golId, new PurchaseManager.PurchasesResponseListener() {
            @Override
            public void onPurchasesError() {

            }

            @Override
            public void onPurchasesSuccess() {
                Toast.makeText(context, "Consumes Successfully", Toast.LENGTH_SHORT).show();
            }
        });
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_launcher);

        sendImgFab = findViewById(R.id.sendImgFab);

        // Registers the favourites observer before autoChangeImgButton is assigned further down.
        // LiveData only delivers to an observer once its owner is at least started, which is after
        // onCreate returns, so the button is set by then.
        isTableEmpty();

        allStrings();

        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        // This activity is passed as both the context and the PurchaseManager.BillingHandler listener, so the billing
        // callbacks below arrive here.
        bp = new PurchaseManager(LauncherActivity.this,
                getString(R.string.bilingClientId_live),
                LauncherActivity.this);
        // Initialized before bannerAds and the drawer switches, which call bp.isPurchased during
        // the rest of onCreate.
        bp.initialize();

        loadPrefrences();

        bannerAds();

        // With the accessibility service off, only the blocking dialog is shown and the
        // notification permission is not requested in this pass; with it on, the permission check
        // runs instead.
        boolean isAccessibilityServiceOn = new AccessibilityUtils().isAccessibilitySettingsOn(this);

        //Check if the accessibility services is on or not
        if (!isAccessibilityServiceOn)
            ShowDialog();
        else {
        checkNotificationPermission();
        }

            bottomNavigationView = findViewById(R.id.navigationView);
        // The listener is attached before the home item is selected, so that selection goes
        // through the same hide/show path as a user tap.
        bottomNavigationView.setOnNavigationItemSelectedListener(mOnNavigationItemSelectedListener);
        bottomNavigationView.setSelectedItemId(R.id.navigationHome);

        // Each fragment is added once, in this order, before any tab switch. Every one except
        // fragment2 goes through hide() in the same transaction, and fragment2 is added last without
        // it, which matches `active` starting as fragment2.
        fragmentManager.beginTransaction().add(R.id.container, fragment5, "5").hide(fragment5).commit();
        fragmentManager.beginTransaction().add(R.id.container, fragment4, "4").hide(fragment4).commit();
        fragmentManager.beginTransaction().add(R.id.container, fragment3, "3").hide(fragment3).commit();
        fragmentManager.beginTransaction().add(R.id.container, fragment1, "1").hide(fragment1).commit();
        fragmentManager.beginTransaction().add(R.id.container, fragment2, "2").commit();

        // The toggle ties the toolbar's drawer icon to the drawer; syncState sets the icon to
        // match whether the drawer is open at this point.
        DrawerLayout drawerLayout = findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle toggle =
                new ActionBarDrawerToggle(
                        this, drawerLayout, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawerLayout.addDrawerListener(toggle);
        toggle.syncState();

        NavigationView navigationView = findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);
        navigationView.getHeaderView(0);


        // Defaults: clock shown (false) and auto change off (false) when nothing has been stored
        // yet.
        PreferenceStore is_clock_hiden = new PreferenceStore();
        isClockHidden = is_clock_hiden.readBoolean(getApplicationContext(), "is_clock_hiden", false);
        PreferenceStore is_auto_change = new PreferenceStore();
        isAutoChange = is_auto_change.readBoolean(getApplicationContext(), "is_auto_change", false);


        Menu menu = navigationView.getMenu();
        //(NOTE: Code of menu item that have action layout in it)
        MenuItem menuItem = menu.findItem(R.id.isClockVisibeId);
        // The menu item's action view must be a CompoundButton, or this cast throws. By the time
        // the click listener runs the button has already toggled, so isChecked() is the new state,
        // and checked means the clock is hidden.
        final CompoundButton clockSwitch = (CompoundButton) menuItem.getActionView();
        clockSwitch.setChecked(isClockHidden);
        clockSwitch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without either product id owned, the tap opens the prime popup and the switch is
                // set back to off; isClockHidden and the stored value stay as they were.
                if (!bp.isPurchased(new ProductIds().golId) &&
                        !bp.isPurchased(new ProductIds().plaId)) {
                    Intent intent = new Intent(LauncherActivity.this, PrimePopupActivity.class);
                    startActivity(intent);
                    clockSwitch.setChecked(false);

                } else {
                    if (!clockSwitch.isChecked()) {
                        isClockHidden = false;
                        Toast.makeText(context, getString(R.string.Enable_Clock), Toast.LENGTH_SHORT).show();
                    } else {
                        isClockHidden = true;
                        Toast.makeText(context, getString(R.string.Disable_Clock), Toast.LENGTH_SHORT).show();
                    }
                    PreferenceStore is_clock_hidden = new PreferenceStore();
                    is_clock_hidden.writeBoolean(getApplicationContext(), "is_clock_hiden", isClockHidden);
                }
            }
        });

        // The prime entry stays visible unless plaId or golId is owned at the moment onCreate
        // runs; restore() restarts the activity so this check runs again.
        MenuItem primeButton = menu.findItem(R.id.get_prime);
        //Check for premium, hide the get prime now in menu
        if (bp.isPurchased(new ProductIds().plaId) ||
                bp.isPurchased(new ProductIds().golId)) {
            primeButton.setVisible(false);
        }

        MenuItem autoSwitch = menu.findItem(R.id.autoChangeImg_mode);
        autoChangeImgButton = (CompoundButton) autoSwitch.getActionView();
        autoChangeImgButton.setChecked(isAutoChange);
        // As with the clock switch, isChecked() is already the post-click state. Without either
        // product id passing bp.isPurchased, the switch is reset to off and nothing is stored.
        autoChangeImgButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!bp.isPurchased(new ProductIds().golId) &&
                        !bp.isPurchased(new ProductIds().plaId)) {
                    Intent intent = new Intent(LauncherActivity.this, PrimePopupActivity.class);
                    startActivity(intent);
                    autoChangeImgButton.setChecked(false);

                } else {
                    isAutoChange = autoChangeImgButton.isChecked();
                    image_shuffle_switch_broadcast();
                    PreferenceStore is_auto_change = new PreferenceStore();
                    is_auto_change.writeBoolean(getApplicationContext(), "is_auto_change", isAutoChange);
                }
            }
        });


        PreferenceStore is_main_switch_on = new PreferenceStore();
        // The main switch defaults to on (true) when no value is stored.
        isMainSwitchOn = is_main_switch_on.readBoolean(getApplicationContext(), "is_main_switch_on", true);



        MenuItem mainSwitch = menu.findItem(R.id.main_switch);
        final CompoundButton mainSwitchButton = (CompoundButton) mainSwitch.getActionView();
        mainSwitchButton.setChecked(isMainSwitchOn);
        // Unlike the clock and auto change switches, the main switch is not gated by a purchase:
        // every tap stores the new state and broadcasts it.
        mainSwitchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                    isMainSwitchOn = mainSwitchButton.isChecked();
                    main_swith_broacast();
                    new PreferenceStore().writeBoolean(getApplicationContext(), "is_main_switch_on", isMainSwitchOn);
            }
        });


        PreferenceStore text_layout_pref = new PreferenceStore();
        text_layout_mode = text_layout_pref.readBoolean(getApplicationContext(), "text_mode_state", false);

        PreferenceStore image_layout_pref = new PreferenceStore();
        image_layout_mode = image_layout_pref.readBoolean(getApplicationContext(), "image_mode_state", true);

        // image_layout_mode is tested first, so if both stored flags are true the image screen
        // wins. If both are false neither branch runs, and fragment2, added without hide(),
        // remains in front.
        if (image_layout_mode){
            displaySelectedScreen(R.id.imageLayout);
            navigationView.setCheckedItem(R.id.imageLayout);
        } else if (text_layout_mode){
            displaySelectedScreen(R.id.textLayout);
            navigationView.setCheckedItem(R.id.textLayout);
        }
    }

    /**
     * Sent when auto change is turned on or off, from either the switch itself or its drawer row.
     */
    private void image_shuffle_switch_broadcast() {
        Intent intent = new Intent();
        intent.setAction(CAOD_SHUFFLE_IMAGES_SWITCH);
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
    }

    /**
     * Sent from the interval picker, and only while "is_auto_change" is stored as true.
     */
    private void image_shuffle_frequency_reset_broadcast() {
        Intent intent = new Intent();
        intent.setAction(CAOD_SHUFFLE_IMAGES_FREQUENCY_RESET);
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
    }

    /**
     * Whenever the favourites list is observed as empty, auto change is turned off in storage and
     * on the drawer switch, so it cannot stay on with nothing to shuffle. Each call registers a
     * further observer bound to this activity's lifecycle; refreshAutoChange calls it on every
     * onResume.
     */
    private void isTableEmpty(){
        FavViewModel favViewModel = new ViewModelProvider(this).get(FavViewModel.class);
        favViewModel.getAllFavs().observe(this, new Observer<List<FavModel>>() {
            @Override
            public void onChanged(List<FavModel> FavModels) {
                if (FavModels.isEmpty()){
                    new PreferenceStore().writeBoolean(getApplicationContext(),
                            "is_auto_change", false);
                    // the drawer switch follows the stored value
                    autoChangeImgButton.setChecked(false);
                }
            }
        });
    }

    /**
     * Called from onBillingInitialized; sets isStartsWith and isLegalUser to true and stores only
     * the latter under "isLegalUser".
     */
    public void is_good() {
        isStartsWith = true;
        isLegalUser = true;
        new PreferenceStore().writeBoolean(getApplicationContext(),
                "isLegalUser", isLegalUser);
    }

    /**
     * Ads are shown unless golId or plaId passes bp.isPurchased. The else-if is the exact complement of the
     * first test.
     */
    public void bannerAds() {
        // The view must be R.id.adView in activity_launcher. An ad request is built and loaded
        // only on the first branch; the second branch just hides the view.
        AdView adView = findViewById(R.id.adView);
        if (!bp.isPurchased(new ProductIds().golId) &&
                !bp.isPurchased(new ProductIds().plaId)) {
            AdRequest adRequest = new AdRequest.Builder().build();
            adView.setVisibility(View.VISIBLE);
            adView.loadAd(adRequest);
        } else if (bp.isPurchased(new ProductIds().golId) ||
                bp.isPurchased(new ProductIds().plaId)) {
            adView.setVisibility(View.GONE);
        }
    }

    public final void launchFacebook() {
        String facebookUrl = "https://www.facebook.com/examplepage/";
        String facebookID = "100000000000000";
        Intent i = new Intent(Intent.ACTION_VIEW);
        i.setData(Uri.parse("fb://page/" + facebookID));
        // fall back to the web page when nothing can open the app link
        if (getPackageManager().queryIntentActivities(i, PackageManager.MATCH_DEFAULT_ONLY).size() == 0) {
            i.setData(Uri.parse(facebookUrl));
        }
        startActivity(i);
    }

    /**
     * Returns true once a replace transaction is committed and false for a null fragment. replace
     * removes every fragment now in R.id.container before adding the given one, unlike the
     * hide/show scheme the tabs use.
     */
    private boolean loadFragment(Fragment fragment) {
        //switching fragment
        if (fragment != null) {
            getSupportFragmentManager()
                    .beginTransaction()
                    .replace(R.id.container, fragment)
                    .commit();

            return true;
        }

        return false;
    }


    /**
     * Only the image and text layout ids change the screen; every id, including ones this switch
     * ignores, ends by closing the drawer. Image mode selects the home tab first, then shows
     * fragment2 explicitly and brings back the bottom bar and send button; text mode shows
     * fragment5 and hides both.
     */
    private void displaySelectedScreen(int itemId) {
        switch (itemId) {
            case R.id.imageLayout:
                bottomNavigationView.setSelectedItemId(R.id.navigationHome);
                fragmentManager.beginTransaction().hide(active).show(fragment2).commit();
                active = fragment2;
                bottomNavigationView.setVisibility(View.VISIBLE);
                sendImgFab.setVisibility(View.VISIBLE);
                break;

            case R.id.textLayout:
                fragmentManager.beginTransaction().hide(active).show(fragment5).commit();
                active = fragment5;
                bottomNavigationView.setVisibility(View.GONE);
                sendImgFab.setVisibility(View.GONE);
                break;
        }

        //close the drawer
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);
    }


    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        int id = item.getItemId();
        // Holds the action view of whichever item was chosen, not only the main switch. It is null
        // for items without one, and it is only dereferenced in the three branches whose items
        // carry a switch.
        CompoundButton mainSwitchButton = (CompoundButton) item.getActionView();


        if (id == R.id.main_switch){
            // Tapping the drawer row, rather than the switch inside it, does not toggle the
            // button, so the state is flipped here by hand before being stored and broadcast.
            if (mainSwitchButton.isChecked()) {
                mainSwitchButton.setChecked(false);
                isMainSwitchOn = false;
            } else {
                mainSwitchButton.setChecked(true);
                isMainSwitchOn = true;
            }
            main_swith_broacast();
            new PreferenceStore().writeBoolean(getApplicationContext(), "is_main_switch_on", isMainSwitchOn);
        } else if (id == R.id.imageLayout){
            // Both keys are written, so storage holds exactly one mode as true after either
            // choice; onCreate relies on that pair to pick the first screen.
            text_layout_mode = false;
            image_layout_mode = true;
            Toast.makeText(LauncherActivity.this, getString(R.string.changed_to_image_mode), Toast.LENGTH_SHORT).show();
            PreferenceStore image_layout_pref = new PreferenceStore();
            image_layout_pref.writeBoolean(getApplicationContext(), "image_mode_state", image_layout_mode);
            PreferenceStore text_layout_pref = new PreferenceStore();
            text_layout_pref.writeBoolean(getApplicationContext(), "text_mode_state", text_layout_mode);
        } else if (id == R.id.textLayout){
            image_layout_mode = false;
            text_layout_mode = true;
            Toast.makeText(LauncherActivity.this, getString(R.string.changed_to_text_mode), Toast.LENGTH_SHORT).show();
            PreferenceStore image_layout_pref = new PreferenceStore();
            image_layout_pref.writeBoolean(getApplicationContext(), "image_mode_state", image_layout_mode);
            PreferenceStore text_layout_pref = new PreferenceStore();
            text_layout_pref.writeBoolean(getApplicationContext(), "text_mode_state", text_layout_mode);
        } else if (id == R.id.get_prime) {
            Intent intent = new Intent(this, PrimePopupActivity.class);
            startActivity(intent);
        } else if (id == R.id.isClockVisibeId) {
            // When neither product id passes bp.isPurchased, the switch is forced off and isClockHidden is
            // left as it was. The write below then stores that unchanged value again.
            if (!bp.isPurchased(new ProductIds().golId) &&
                    !bp.isPurchased(new ProductIds().plaId)) {
                mainSwitchButton.setChecked(false);
                Intent intent = new Intent(this, PrimePopupActivity.class);
                startActivity(intent);

            } else {
                if (mainSwitchButton.isChecked()) {
                    mainSwitchButton.setChecked(false);
                    isClockHidden = false;
                    Toast.makeText(context, getString(R.string.Enable_Clock), Toast.LENGTH_SHORT).show();
                } else {
                    mainSwitchButton.setChecked(true);
                    isClockHidden = true;
                    Toast.makeText(context, getString(R.string.Disable_Clock), Toast.LENGTH_SHORT).show();
                }
            }
            PreferenceStore is_clock_hidden = new PreferenceStore();
            is_clock_hidden.writeBoolean(getApplicationContext(), "is_clock_hiden", isClockHidden);
        } else if (id == R.id.autoChangeImg_mode) {
            // Same gating as the clock row: without either product id owned the switch is forced
            // off, the broadcast is skipped and the unchanged isAutoChange is written back.
            if (!bp.isPurchased(new ProductIds().golId) &&
                    !bp.isPurchased(new ProductIds().plaId)) {
                mainSwitchButton.setChecked(false);
                Intent intent = new Intent(this, PrimePopupActivity.class);
                startActivity(intent);

            } else {
                if (mainSwitchButton.isChecked()) {
                    mainSwitchButton.setChecked(false);
                    isAutoChange = false;
                } else {
                    mainSwitchButton.setChecked(true);
                    isAutoChange = true;
                }
                image_shuffle_switch_broadcast();
            }
            PreferenceStore is_auto_change = new PreferenceStore();
            is_auto_change.writeBoolean(getApplicationContext(), "is_auto_change", isAutoChange);
        }  else if (id == R.id.shuffleFrequency) {
            // The interval picker is paid only; without either product id owned the prime popup
            // opens instead.
            if (!bp.isPurchased(new ProductIds().golId) &&
                    !bp.isPurchased(new ProductIds().plaId)) {
                Intent intent = new Intent(this, PrimePopupActivity.class);
                startActivity(intent);
            } else
                suffleFrequency();
        } else if (id == R.id.rateSereenPapersApp) {
            final String appName = "tech.example.screenpapers";
            final String APP_STORE_URL = "https://play.google.com/store/apps/details?id=" + appName;
            // The store page intent is first tried restricted to the app's own package through a
            // copy, so the original stays unrestricted; if no activity in that package can take
            // it, ActivityNotFoundException falls back to the plain view intent.
            Intent intent = new Intent(Intent.ACTION_VIEW)
                    .setData(Uri.parse(APP_STORE_URL));
            try {
                startActivity(
                        new Intent(intent)
                                .setPackage("tech.example.screenpapers"));
            } catch (ActivityNotFoundException e) {
                startActivity(intent);
            }

        } else if (id == R.id.howToFix) {
            Intent intent = new Intent(this, Help.class);
            startActivity(intent);
        } else if (id == R.id.restore) {
            restore();
        } else if (id == R.id.tutorial) {
            Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse("https://youtu.be/example0000"));
            // If nothing can open the video link, the exception is swallowed and the tap does
            // nothing.
            try {
                startActivity(i);
            } catch (ActivityNotFoundException e) {
            }
        } else if (id == R.id.mailMe) {
            // message/rfc822 limits the chooser to apps that handle mail; the address and subject
            // are prefilled through the standard extras.
            Intent Email = new Intent(Intent.ACTION_SEND);
            Email.setType("message/rfc822");
            Email.putExtra(Intent.EXTRA_EMAIL, new String[]{"feedback@mail.example"});
            Email.putExtra(Intent.EXTRA_SUBJECT, "Suggestion/Complaint for CustomAOD");
            startActivity(Intent.createChooser(Email, "Send mail..."));
        }

        // Called with every item id, so each drawer choice closes the drawer; returning true keeps
        // the tapped item shown as checked.
        displaySelectedScreen(item.getItemId());
        return true;
    }


    /**
     * After calling bp.loadOwnedPurchasesFromGoogleAsync, the check below runs at once rather than in the callbacks, which are
     * both empty.
     */
    public void restore() {
        bp.loadOwnedPurchasesFromGoogleAsync(new PurchaseManager.PurchasesResponseListener() {
            @Override
            public void onPurchasesError() {

            }

            @Override
            public void onPurchasesSuccess() {

            }
        });

        if (bp.isPurchased(new ProductIds().golId) ||
                bp.isPurchased(new ProductIds().plaId)
        ) {
            Toast.makeText(this, getString(R.string.restore), Toast.LENGTH_SHORT).show();
            // Restarting with the activity's own intent makes onCreate rerun, so the ad banner and
            // the prime entry are rechecked against the new purchase state; the zero transitions
            // and FLAG_ACTIVITY_NO_ANIMATION keep the restart from animating.
            Intent intent = getIntent();
            overridePendingTransition(0, 0);
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
            finish();

            overridePendingTransition(0, 0);
            startActivity(intent);
        } else {
            Toast.makeText(this, getString(R.string.not_bought), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Called from onResume so the drawer switch matches storage after other screens, or the
     * favourites observer, change "is_auto_change". The stored value is read with a default of
     * false.
     */
    public void refreshAutoChange() {
        isTableEmpty();
        PreferenceStore is_auto_change = new PreferenceStore();
        isAutoChange = is_auto_change.readBoolean(getApplicationContext(), "is_auto_change", false);
        autoChangeImgButton.setChecked(isAutoChange);
    }


    @Override
    protected void onResume() {
        super.onResume();
        refreshAutoChange();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Dismisses the accessibility dialog if it is still showing and drops the reference. Within
     * this class only onCreate calls ShowDialog, so it is not rebuilt when the activity merely
     * returns to the foreground.
     */
    @Override
    protected void onStop() {
        super.onStop();
        if (accessDialog != null) {
            if (accessDialog.isShowing())
                accessDialog.dismiss();
            accessDialog = null;

        }
    }

    /**
     * Takes a View, as a click handler does, and only opens the upload choice dialog.
     */
    public void sendImgActivity(View view) {
        showSelectImgDialog();
    }

    /**
     * After a purchase, the app's launch intent is started with CLEAR_TOP and CLEAR_TASK and this
     * activity is recreated, so every purchase check in onCreate runs again with the new product;
     * the toast is shown last.
     */
    @Override
    public void onProductPurchased(String productId, TransactionDetails details) {
        Intent mStartActivity = getBaseContext().getPackageManager()
                .getLaunchIntentForPackage(getBaseContext().getPackageName());
        mStartActivity.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        mStartActivity.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(mStartActivity);
        recreate();
        Toast.makeText(LauncherActivity.this, "Successful", Toast.LENGTH_SHORT).show();
    }

    /**
     * Same restart as after a purchase, but without a toast.
     */
    @Override
    public void onPurchaseHistoryRestored() {
        Intent mStartActivity = getBaseContext().getPackageManager()
                .getLaunchIntentForPackage(getBaseContext().getPackageName());
        mStartActivity.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        mStartActivity.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(mStartActivity);
        recreate();
    }

    @Override
    public void onBillingError(int errorCode, Throwable error) {

    }

    /**
     * Runs once the billing setup reports ready; only then is the "isLegalUser" flag stored.
     */
    @Override
    public void onBillingInitialized() {
        is_good();
    }


    @Override
    public void onDestroy() {
        if (bp != null) {
            bp.release();
        }
        super.onDestroy();
    }


    @Override
    public void onBackPressed() {
        // Back first closes an open drawer and only leaves the activity when the drawer is already
        // closed.
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            super.onBackPressed();
        }
    }

    //asks the user to turn on the accessibility service; declining closes the app
    public void ShowDialog() {
        // setCancelable(false) means back or an outside tap cannot dismiss it, so the user must
        // choose a button. The settings screen opens in a new task with NO_HISTORY, so it is not
        // kept on the back stack after leaving it.
        accessDialog = new AlertDialog.Builder(this)
                .setTitle(getString(R.string.enableaccess))
                .setMessage(getString(R.string.accessDes))
                .setCancelable(false)
                .setPositiveButton(getString(R.string.accessib), new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (dialog != null)
                            dialog.dismiss();
                        Intent accessIntent = new Intent(Settings.ACTION_ACCESSIBILITY_SETTINGS);
                        accessIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_NO_HISTORY);
                        startActivity(accessIntent);
                    }
                })
                .setNegativeButton(getString(R.string.No_tag), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        finish();
                    }
                })
                .setIcon(R.drawable.disabilitydiscover_512)
                .show();
    }

    /**
     * Asks for POST_NOTIFICATIONS only while it is denied, with request code 1.
     */
    public void checkNotificationPermission() {
        //Check if already has the post permission
        boolean isNotificationPermissionDenied = ContextCompat.checkSelfPermission(this, Manifest.permission.POST_NOTIFICATIONS) == PackageManager.PERMISSION_DENIED;

        //Ask for the permission if it doesn't
        if (isNotificationPermissionDenied) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.POST_NOTIFICATIONS}, 1);
        }
    }


    /**
     * A non-cancelable warning whose only button finishes this activity.
     */
    public void ileagleuser() {
        new AlertDialog.Builder(this)
                .setTitle("Warning- Illegal purchase found")
                .setMessage("You purchased the Prime from the illegal source. " +
                        "Please reinstall the app from playstore and " +
                        "purchase the Prime from legal source.")
                .setCancelable(false)
                .setIcon(R.drawable.ic_custom_aod_launch_round)
                .setPositiveButton("Ok", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        finish();
                    }
                })
                .show();
    }

    /**
     * Reads four stored flags. The random and custom image values go to locals; text and image
     * mode go to isTextMode and isImageMode, where "image_mode_state" defaults to false here but
     * to true in onCreate.
     */
    public void loadPrefrences() {
        //Load all the switch that are in there at preference to its respective views
        PreferenceStore read_rand_preference = new PreferenceStore();
        boolean read_rand_pref = read_rand_preference.readBoolean(getApplicationContext(),
                "is_random_img", false);
        PreferenceStore read_img_preference = new PreferenceStore();
        boolean read_img_pref = read_img_preference.readBoolean(getApplicationContext(),
                "is_custom_image", false);

        PreferenceStore text_mode_state = new PreferenceStore();
        isTextMode = text_mode_state.readBoolean(getApplicationContext(),
                "text_mode_state", false);

        PreferenceStore image_mode_state = new PreferenceStore();
        isImageMode = image_mode_state.readBoolean(getApplicationContext(),
                "image_mode_state", false);
    }

    public void showSelectImgDialog() {
         PreferenceStore is_sign = new PreferenceStore();
         // The sign-in flag is read once, when the dialog is built, so signing in while it is open
         // does not change what the send button does.
         boolean isSignIn = is_sign.readBoolean(this,
                "isSignIn",false);
        final FlatDialog flatDialog = new FlatDialog(LauncherActivity.this);
        flatDialog
                .setTitle(getString(R.string.uploadimg))
                .setTitleColor(Color.BLACK)
                .setPositiveTextColor(Color.BLACK)
                .setPositiveText(getString(R.string.upldfrmphn))
                .cancelable(true)
                .setBackgroundColor(Color.WHITE)
                .setNegativeText(getString(R.string.sendIm))
                .setNegativeTextColor(Color.BLACK)
                .setMessage(getString(R.string.inlogin))
                .setMessageColor(Color.BLACK)
                .setPositiveClick(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // Without either product id passing bp.isPurchased, the dialog stays open behind the
                        // popup. It is only dismissed on the other path.
                        if (!bp.isPurchased(new ProductIds().golId) &&
                                !bp.isPurchased(new ProductIds().plaId)) {
                            Intent intent = new Intent(LauncherActivity.this, PrimePopupActivity.class);
                            startActivity(intent);
                        } else {
                            Intent intent = new Intent(LauncherActivity.this, ImgFromPhone.class);
                            startActivity(intent);
                            flatDialog.dismiss();
                        }
                    }
                })
                .setNegativeClick(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // Without sign-in, the bottom bar is switched to the login tab, which
                        // shows fragment4 through the tab listener. The dialog is dismissed on
                        // both paths.
                        if (!isSignIn) {
                            bottomNavigationView.setSelectedItemId(R.id.googleLogin);
                            Toast.makeText(context, getString(R.string.logginUni), Toast.LENGTH_SHORT).show();
                        } else {
                            Intent intent = new Intent(LauncherActivity.this, SendImgActivity.class);
                            startActivity(intent);
                        }
                        flatDialog.dismiss();
                    }
                })
                .show();
    }

    public void send_im() {

    }

    //shuffle interval in minutes
    int shuffleFrequency;

    /**
     * shuffleFrequency is in minutes and starts at 60, so a value outside the six handled indexes
     * would store 60 minutes.
     */
    public void suffleFrequency() {

        shuffleFrequency = 60;

        // The six labels are in the same order as the indexes tested in the click handler: 0 gives
        // 60, 1 gives 120, 2 gives 240, 3 gives 360, 4 gives 720 and 5 gives 1440 minutes.
        final CharSequence[] frequency = {
                getString(R.string.frequency_60_min), getString(R.string.frequency_2_hr),
                getString(R.string.frequency_4_hr), getString(R.string.frequency_6_hr),
                getString(R.string.frequency_12_hr), getString(R.string.frequency_daily)
        };

        final AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(getString(R.string.reaFreq));
        builder.setItems(frequency, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (which == 0) {
                    shuffleFrequency = 60;
                } else if (which == 1) {
                    shuffleFrequency = 120;
                } else if (which == 2) {
                    shuffleFrequency = 240;
                } else if (which == 3) {
                    shuffleFrequency = 360;
                } else if (which == 4) {
                    shuffleFrequency = 720;
                } else if (which == 5) {
                    shuffleFrequency = 1440;
                }

                // The interval is stored as minutes under "shuffle_frequency"; for example,
                // picking index 2 stores 240.
                new PreferenceStore().writeInteger(getApplicationContext(), "shuffle_frequency",
                        shuffleFrequency);

                // The hours shown use integer division, so 240 minutes reads as 4, 60 as 1 and
                // 1440 as 24; the unit text is fixed as " hours" even for 1.
                Toast.makeText(LauncherActivity.this, getString(R.string.shuffle_changed_to)
                        + (shuffleFrequency / 60)
                        + " hours", Toast.LENGTH_SHORT).show();

                PreferenceStore is_auto_change = new PreferenceStore();
                // The reset broadcast is sent only when auto change is stored as on; otherwise the
                // new interval is just saved for later use.
                if (is_auto_change.readBoolean(context, "is_auto_change", false)) {
                    image_shuffle_frequency_reset_broadcast();
                }

            }
        });
        final AlertDialog alertreset = builder.create();
        alertreset.show();
    }
}
