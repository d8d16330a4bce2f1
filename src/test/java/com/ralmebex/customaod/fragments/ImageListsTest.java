/*
 * Drives the main screen's tabs against a Firestore dataset read from a JSON file named by the
 * firestore.data system property. setUp writes a 9×19 PNG and points every picture field of the
 * dataset at it as a file URL. The helpers launch the launcher activity on a bottom-navigation
 * tab, lay a RecyclerView out on a 1080×20000 area so every row gets a view holder, tap each row
 * to collect the intents it starts, and read their doc_id extras. tearDown resets the singletons
 * and clears the property so the next test does not load this dataset.
 */
package com.ralmebex.customaod.fragments;

import static com.ralmebex.customaod.Waits.waitFor;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.Menu;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.firebase.firestore.FirebaseFirestore;
import com.ralmebex.customaod.Activities.CatWiseWallpaperActivity;
import com.ralmebex.customaod.Activities.Fav_FullImgActvity;
import com.ralmebex.customaod.Activities.FullImgActivity;
import com.ralmebex.customaod.ImageFileStore;
import com.ralmebex.customaod.LauncherActivity;
import com.ralmebex.customaod.R;
import com.ralmebex.customaod.Singletons;
import com.ralmebex.customaod.android_room.FavDatabase;
import com.ralmebex.customaod.android_room.FavModel;
import com.ralmebex.customaod.android_room.FavViewModel;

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
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Executors;

import billing.PurchaseManager;
import utils.PreferenceStore;

/** The image lists of the main screen's tabs. */
@RunWith(RobolectricTestRunner.class)
public class ImageListsTest {
    @Rule public TemporaryFolder tmp = new TemporaryFolder();
    private final Application app = ApplicationProvider.getApplicationContext();
    private final PreferenceStore prefs = new PreferenceStore();
    private String png;

    @Before
    public void setUp() throws Exception {
        File f = tmp.newFile("a.png");
        try (FileOutputStream out = new FileOutputStream(f)) {
            Bitmap.createBitmap(9, 19, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // A local file URL, so every picture load in the tests reads this PNG.
        png = "file://" + f.getPath();
        // The common tail of each image entry: three picture fields and the closing brace. It is
        // appended after each entry's own fields.
        String img = "'thumb':'P','s81':'P','s82':'P'}";
        // The JSON is written with single quotes and P placeholders, and the two replace calls
        // turn these into double quotes and the PNG URL. The data holds two categories and four
        // images with cat, tag, isFree and w_pc fields, two of them exclusive with an ex_order.
        // The entries under __collections__ become the user document's image_converted
        // subcollection, which the deletion check later reads as users/…/image_converted/u1.
        String json = ("{'categories':{'c1':{'cat':'Space','thumb':'P'},'c2':{'cat':'Nature','thumb':'P'}},'images':{"
                + "'XXX8400':{'cat':'Nature','tag':['tree'],'isFree':true,'isExclusive':true,'ex_order':1,'w_pc':5," + img
                + ",'XXX8500':{'cat':'Space','tag':['moon'],'isFree':false,'isExclusive':true,'ex_order':3,'w_pc':9," + img
                + ",'XXX9000':{'cat':'Nature','tag':['tree'],'isFree':false,'w_pc':1," + img
                + ",'XXX9500':{'cat':'Space','tag':['star'],'isFree':true,'w_pc':7," + img + "},"
                + "'users':{'me@example.com':{'__collections__':{'image_converted':{"
                + "'u1':{'sx1':'P','sx2':'P'},'u2':{'sx1':'P','sx2':'P','thumb':'P'}}}}}}").replace('\'', '"').replace("P", png);
        File data = tmp.newFile("fs.json");
        Files.write(data.toPath(), json.getBytes(StandardCharsets.UTF_8));
        System.setProperty("firestore.data", data.getPath());
    }

    @After
    public void tearDown() throws Exception {
        Singletons.reset();
        System.clearProperty("firestore.data");
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Selecting the bottom-navigation item swaps in that tab's fragment. The idle call lets the
     * transaction and the posted loads run before the caller inspects the views.
     */
    private LauncherActivity launch(int tab) {
        LauncherActivity a = Robolectric.buildActivity(LauncherActivity.class).setup().get();
        ((BottomNavigationView) a.findViewById(R.id.navigationView)).setSelectedItemId(tab);
        idle();
        return a;
    }

    /** The list's rows as laid out on a tall screen (every row attached). */
    private static List<RecyclerView.ViewHolder> rows(RecyclerView rv) {
        idle();
        // An exact, very tall measure makes RecyclerView lay out every row. On a normal-sized
        // screen, rows off screen would have no view holder, and findViewHolderForAdapterPosition
        // would return null for them.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 20000);
        List<RecyclerView.ViewHolder> rows = new ArrayList<>();
        for (int i = 0; i < rv.getAdapter().getItemCount(); i++) rows.add(rv.findViewHolderForAdapterPosition(i));
        return rows;
    }

    /** Taps every row; the intents they start. */
    private List<Intent> taps(RecyclerView rv) {
        List<Intent> out = new ArrayList<>();
        for (RecyclerView.ViewHolder h : rows(rv)) {
            h.itemView.performClick();
            // getNextStartedActivity consumes the intent, so each tap's own intent is read in
            // turn. A row that starts nothing adds null, and docIds then throws.
            out.add(shadowOf(app).getNextStartedActivity());
        }
        return out;
    }

    private static List<String> docIds(List<Intent> intents) {
        List<String> ids = new ArrayList<>();
        for (Intent i : intents) ids.add(i.getStringExtra("doc_id"));
        return ids;
    }

    private static RecyclerView list(Fragment f, int id) {
        return f.requireView().findViewById(id);
    }

    private static Fragment tab(LauncherActivity a, int position) {
        // The home tab's fragment is tagged "2". ViewPager2's FragmentStateAdapter tags its child
        // fragments "f" plus the item id, and the default id is the position.
        return a.getSupportFragmentManager().findFragmentByTag("2").getChildFragmentManager().findFragmentByTag("f" + position);
    }

    @Test
    public void categoriesTabOpensCategoryWhosePagesOpenTheViewer() {
        LauncherActivity a = launch(R.id.navigationCategories);
        // The fragment tagged "1" is the categories tab.
        RecyclerView rv = list(a.getSupportFragmentManager().findFragmentByTag("1"), R.id.category_recyclerview);
        List<RecyclerView.ViewHolder> rows = rows(rv);
        // Categories come out in alphabetical order: Nature before Space, although the data lists
        // Space first, as c1.
        assertEquals("Nature", ((TextView) rows.get(0).itemView.findViewById(R.id.category_text)).getText().toString());
        assertEquals("Space", ((TextView) rows.get(1).itemView.findViewById(R.id.category_text)).getText().toString());
        rows.get(0).itemView.performClick();
        Intent open = shadowOf(app).getNextStartedActivity();
        assertEquals(CatWiseWallpaperActivity.class.getName(), open.getComponent().getClassName());

        CatWiseWallpaperActivity c = Robolectric.buildActivity(CatWiseWallpaperActivity.class, open).setup().get();
        List<Intent> viewer = taps(c.findViewById(R.id.cat_wise_recyclerview));
        // Only the Nature images, XXX8400 and XXX9000, in key order.
        assertEquals(Arrays.asList("XXX8400", "XXX9000"), docIds(viewer));
        assertEquals(FullImgActivity.class.getName(), viewer.get(0).getComponent().getClassName());
        assertEquals(png, viewer.get(0).getStringExtra("image_1_url"));
        // XXX8400 has isFree true in the data, and the extra carries that value.
        assertTrue(viewer.get(0).getBooleanExtra("isFree", false));
    }

    @Test
    public void homeTabsOrderTheirImagesAndSearchByTag() throws Exception {
        LauncherActivity a = launch(R.id.navigationHome);
        Menu bar = ((Toolbar) a.findViewById(R.id.toolbar)).getMenu();
        // A single menu item means the pages share one search action rather than each page adding
        // its own.
        assertEquals(1, bar.size()); // one search: the current tab's
        RecyclerView recent = list(tab(a, 0), R.id.recyclerview);
        List<String> all = Arrays.asList("XXX8400", "XXX8500", "XXX9000", "XXX9500");
        // The first page lists all four images in key order.
        assertEquals(all, docIds(taps(recent)));
        assertTrue(Arrays.asList(app.getPackageManager().getPackageInfo(app.getPackageName(), // on a device the images come over the net
                android.content.pm.PackageManager.GET_PERMISSIONS).requestedPermissions).contains(android.Manifest.permission.INTERNET));
        List<RecyclerView.ViewHolder> rows = rows(recent);
        // XXX8400 is free, so it has no badge. XXX8500 is not free and no gold flag is set in this
        // test, so it shows the Prime badge.
        assertEquals(View.GONE, rows.get(0).itemView.findViewById(R.id.prime).getVisibility());
        TextView prime = rows.get(1).itemView.findViewById(R.id.prime);
        assertEquals(View.VISIBLE, prime.getVisibility());
        assertEquals("Prime", prime.getText().toString());

        // Page 1 shows only the exclusive images, ordered by ex_order from high to low: XXX8500
        // with 3, then XXX8400 with 1.
        assertEquals(Arrays.asList("XXX8500", "XXX8400"), docIds(taps(list(tab(a, 1), R.id.recyclerview))));
        RecyclerView random = list(tab(a, 2), R.id.recyclerview);
        List<String> first = docIds(taps(random));
        // The random page shows a tail of the key-ordered list. For example, a draw of two must be
        // XXX9000 and XXX9500. Because every accepted draw is such a tail, a new draw can only
        // differ from the first one in its size.
        assertEquals(all.subList(all.size() - first.size(), all.size()), first);
        // The random button is pressed up to 100 times until the list changes. If it never
        // changes, the assertNotEquals below fails.
        for (int i = 0; i < 100 && docIds(taps(random)).equals(first); i++) {
            tab(a, 2).requireView().findViewById(R.id.random_fab).performClick();
        }
        List<String> drawn = docIds(taps(random));
        assertNotEquals(first, drawn);
        assertEquals(all.subList(all.size() - drawn.size(), all.size()), drawn);

        ((ViewPager2) a.findViewById(R.id.view_pager)).setCurrentItem(3, false);
        idle();
        RecyclerView trending = list(tab(a, 3), R.id.recyclerview);
        // Ordered by w_pc from high to low: 9, 7, 5, 1.
        List<String> byWpc = Arrays.asList("XXX8500", "XXX9500", "XXX8400", "XXX9000");
        assertEquals(byWpc, docIds(taps(trending)));
        SearchView search = (SearchView) ((Toolbar) a.findViewById(R.id.toolbar)).getMenu().findItem(R.id.search).getActionView();
        // Tag matching ignores case: "Tree" finds the two images tagged tree. Passing true submits
        // the query instead of only typing it.
        search.setQuery("Tree", true);
        assertEquals(Arrays.asList("XXX8400", "XXX9000"), docIds(taps(trending)));
        // The close button clears the query, and the full w_pc order comes back.
        search.findViewById(androidx.appcompat.R.id.search_close_btn).performClick();
        assertEquals(byWpc, docIds(taps(trending)));
    }

    @Test
    public void favouritesTabShowsSavedFavouritesAndUnfavourites() throws Exception {
        // Preset so the test can see that unfavouriting clears the flag.
        prefs.writeBoolean(app, "is_auto_change", true);
        // The image is saved under the name the favourites row loads for doc id f1, so the row's
        // image view gets a drawable.
        new ImageFileStore(app).setFileName("f1_1.png").setDirectoryName("CustomAODImages")
                .save(Bitmap.createBitmap(9, 19, Bitmap.Config.ARGB_8888));
        // Room refuses queries on the main thread by default, so the insert runs on a separate
        // thread. get() blocks until the row is written.
        Executors.newSingleThreadExecutor().submit(() -> FavDatabase.getInstance(app).favDao().insert(new FavModel("f1", "1"))).get();
        LauncherActivity a = launch(R.id.navigationFavourite);
        Fragment fav = a.getSupportFragmentManager().findFragmentByTag("3");
        RecyclerView rv = list(fav, R.id.fav_recyclerview);
        View suggestion = fav.requireView().findViewById(R.id.fav_suggestion);
        // The row reaches the adapter through Room's LiveData from another thread, so the looper
        // is pumped until it arrives.
        waitFor(() -> rv.getAdapter().getItemCount() == 1);
        assertEquals(View.GONE, suggestion.getVisibility());
        RecyclerView.ViewHolder row = rows(rv).get(0);
        assertNotNull(((ImageView) row.itemView.findViewById(R.id.fire_img)).getDrawable());
        row.itemView.performClick();
        Intent open = shadowOf(app).getNextStartedActivity();
        assertEquals(Fav_FullImgActvity.class.getName(), open.getComponent().getClassName());
        assertEquals("f1", open.getStringExtra("doc_id"));

        // The corner button removes the favourite. The list empties, the suggestion view returns
        // and is_auto_change is written as false.
        row.itemView.findViewById(R.id.fav_btn_corner).performClick();
        waitFor(() -> rv.getAdapter().getItemCount() == 0 && suggestion.getVisibility() == View.VISIBLE);
        assertFalse(prefs.readBoolean(app, "is_auto_change", true));
        a.getSupportFragmentManager().beginTransaction().detach(fav).commitNow(); // its view goes, its observer with it
        // A detached fragment keeps its ViewModelStore, so this provider returns the same view
        // model the fragment observed.
        assertFalse(new ViewModelProvider(fav).get(FavViewModel.class).getAllFavs().hasObservers());
    }

    @Test
    public void loginTabSignsInListsOwnImagesAndDeletesOnLongPress() {
        LauncherActivity a = launch(R.id.googleLogin);
        Fragment login = a.getSupportFragmentManager().findFragmentByTag("4");
        login.requireView().findViewById(R.id.sign_in_button).performClick();
        // The sign-in dialog takes the email in an EditText with the id android.R.id.edit.
        AlertDialog signIn = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) signIn.findViewById(android.R.id.edit)).setText("me@example.com");
        signIn.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        // Signing in stores the flag and the address in preferences, which the later launch below
        // relies on.
        assertTrue(prefs.readBoolean(app, "isSignIn", false));
        assertEquals("me@example.com", prefs.readString(app, "user_email", null));

        RecyclerView rv = list(login, R.id.user_img_recyclerview);
        List<Intent> viewer = taps(rv);
        // The two documents of the user's image_converted collection, in key order.
        assertEquals(Arrays.asList("u1", "u2"), docIds(viewer));
        assertEquals(FullImgActivity.class.getName(), viewer.get(0).getComponent().getClassName());
        assertTrue(viewer.get(0).getBooleanExtra("is_my_image", false));
        // u1 has no thumb field, yet the extra carries the PNG URL that every picture field of the
        // dataset shares.
        assertEquals(png, viewer.get(0).getStringExtra("thumb_url"));

        // the long press is consumed: lifting the finger does not open the viewer behind the dialog
        assertTrue(rows(rv).get(0).itemView.performLongClick());
        AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
        // Confirming deletes the document: the direct read finds it gone, and the list then holds
        // only u2.
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertFalse(FirebaseFirestore.getInstance().document("users/me@example.com/image_converted/u1").get().getResult().exists());
        assertEquals(Arrays.asList("u2"), docIds(taps(rv)));

        // signed in already: the next start lists the account's images at once
        Fragment again = launch(R.id.googleLogin).getSupportFragmentManager().findFragmentByTag("4");
        // The stored sign-in state hides the button on a new launcher activity.
        assertEquals(View.GONE, again.requireView().findViewById(R.id.sign_in_button).getVisibility());
        assertEquals(Arrays.asList("u2"), docIds(taps(list(again, R.id.user_img_recyclerview))));
    }

    @Test
    public void categoryGridLoadsTheNextPageAsItScrollsAndPaidUsersSeeNoPrime() throws Exception {
        StringBuilder images = new StringBuilder("{\"images\":{");
        // Builds 35 images, M100 to M134, all in category Many and none of them free.
        for (int i = 100; i < 135; i++) images.append(i == 100 ? "" : ",").append("\"M" + i + "\":{\"cat\":\"Many\",\"isFree\":false}");
        File data = tmp.newFile("many.json");
        Files.write(data.toPath(), (images + "}}").getBytes(StandardCharsets.UTF_8));
        System.setProperty("firestore.data", data.getPath());
        // The gold flag together with a PurchaseManager built with a non-empty key counts as a
        // paid user, so non-free rows show no Prime badge.
        app.getSharedPreferences("purchase_manager", 0).edit().putBoolean("gold", true).commit();
        LauncherActivity.bp = new PurchaseManager(app, "key", null);

        CatWiseWallpaperActivity c = Robolectric.buildActivity(CatWiseWallpaperActivity.class,
                new Intent(app, CatWiseWallpaperActivity.class).putExtra("category", "Many")).setup().get();
        RecyclerView rv = c.findViewById(R.id.cat_wise_recyclerview);
        idle();
        // The first page holds 30 images out of 35.
        assertEquals(30, rv.getAdapter().getItemCount());
        // Laying out all 30 rows reaches the end of the list, which requests the next page.
        List<RecyclerView.ViewHolder> rows = rows(rv);
        assertEquals(View.GONE, rows.get(0).itemView.findViewById(R.id.prime).getVisibility());
        idle();
        // After idling, the remaining 5 have arrived: 30 + 5 = 35.
        assertEquals(35, rv.getAdapter().getItemCount());
    }
}
