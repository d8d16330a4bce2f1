/*
 * Shows up to ten saved favourite images in a two-column grid and owns the toggle for random image
 * mode. Slot n exists when the preference "isx<n>" is true, and its picture is stored as
 * "fav_img1_<n>.png" under "fav_images". onCreate reads the flags, then builds two lists in the
 * same slot order, one of bitmaps and one of slot numbers, and hands both to FavoriteAdapter. The
 * floating button flips "is_random_img" and the related mode flags in preferences, but only for
 * users who pass the purchase check.
 */
package com.ralmebex.customaod.favorite;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.widget.Spinner;
import android.widget.Toast;

import com.getbase.floatingactionbutton.FloatingActionButton;
import com.ralmebex.customaod.ImageFileStore;
import com.ralmebex.customaod.LauncherActivity;
import com.ralmebex.customaod.Prime;
import com.ralmebex.customaod.R;
import com.ralmebex.customaod.prefs.PreferenceHelper;

import java.util.ArrayList;
import java.util.Arrays;

public class Fav_Activity extends AppCompatActivity {

    FavoriteAdapter customAdapter;
    ArrayList<FavoriteImage> slotImages;
    ArrayList<FavoriteImage> slotNumbers;
    Bitmap bitmap = null;
    ArrayList<String> ImageName = new ArrayList<>(Arrays.asList("image1"));
    int imgNumber = 1;

    int x;
    /**
     * One flag per slot, refreshed from "isx0" to "isx9" by loadValues. The list builders and
     * favPicSave read them.
     */
    boolean isX0,isX1,isX2,isX3,isX4,isX5,isX6,isX7,isX8,isX9;
    public boolean isFireImSelected, isCusImSelected, FullscreenImMode, PartscreenImMode;
    public boolean isRandomImg = false;
    FloatingActionButton random_fab;
    Spinner rndmImgSpnr;

    /**
     * True when no slot is flagged. loadValues also writes it to "is_no_random_image" so the click
     * handler can read it from preferences.
     */
    boolean noRndmImgs;

    /**
     * Builds the bitmap list in ascending slot order and skips unflagged slots. For example, flags
     * set for slots 2 and 7 give a two-entry list with slot 2 first. It reloads the flags first
     * and replaces slotImages with a fresh list.
     */
    private ArrayList<FavoriteImage> prepareData() {

        slotImages = new ArrayList<FavoriteImage>();

        loadValues();
        if (isX0) {
            addImage2Array(LoadImg(0));
        }
        if (isX1) {
            addImage2Array(LoadImg(1));
        }
        if (isX2) {
            addImage2Array(LoadImg(2));
        }
        if (isX3) {
            addImage2Array(LoadImg(3));
        }
        if (isX4) {
            addImage2Array(LoadImg(4));
        }

        if (isX5) {
            addImage2Array(LoadImg(5));
        }
        if (isX6) {
            addImage2Array(LoadImg(6));
        }
        if (isX7) {
            addImage2Array(LoadImg(7));
        }
        if (isX8) {
            addImage2Array(LoadImg(8));
        }
        if (isX9) {
            addImage2Array(LoadImg(9));
        }

        return slotImages;
    }

    /**
     * Same walk as prepareData but stores slot numbers. Both use the same flags in the same order,
     * so the two lists have equal length and position k of each refers to the same slot.
     */
    private ArrayList<FavoriteImage> prepareData2() {

        slotNumbers = new ArrayList<FavoriteImage>();

        loadValues();
        if (isX0) {
            addName2Array(file_name(0));
        }
        if (isX1) {
            addName2Array(file_name(1));
        }
        if (isX2) {
            addName2Array(file_name(2));
        }
        if (isX3) {
            addName2Array(file_name(3));
        }
        if (isX4) {
            addName2Array(file_name(4));
        }

        if (isX5) {
            addName2Array(file_name(5));
        }
        if (isX6) {
            addName2Array(file_name(6));
        }
        if (isX7) {
            addName2Array(file_name(7));
        }
        if (isX8) {
            addName2Array(file_name(8));
        }
        if (isX9) {
            addName2Array(file_name(9));
        }

        return slotNumbers;
    }


    /**
     * Reads slot i's file; for example, i = 4 reads "fav_img1_4.png" from "fav_images". This
     * naming must match the one the full-screen delete parses.
     */
    public Bitmap LoadImg(int i) {
        return new ImageFileStore(getApplicationContext())
                .setFileName("fav_img1_" + i + ".png").setDirectoryName("fav_images").load();
    }

    public void addImage2Array(Bitmap imageUrl) {

        FavoriteImage item = new FavoriteImage();
        item.setImage(imageUrl);
        slotImages.add(item);

    }


    /**
     * Returns the slot index unchanged.
     */
    public int file_name(int name) {
        return name;
    }


    public void addName2Array(int name) {

        FavoriteImage item = new FavoriteImage();
        item.setSlot(name);
        slotNumbers.add(item);

    }


    /**
     * Picks the lowest flagged slot, so with only slots 3 and 6 set it picks 3, and it returns
     * early when none is set. It reads the flags as last loaded and does not call loadValues.
     */
    public void favPicSave() {

        int i;
        if (isX0) {
            i = 0;
        } else if (isX1) {
            i = 1;
        } else if (isX2) {
            i = 2;
        } else if (isX3) {
            i = 3;
        } else if (isX4) {
            i = 4;
        } else if (isX5) {
            i = 5;
        } else if (isX6) {
            i = 6;
        } else if (isX7) {
            i = 7;
        } else if (isX8) {
            i = 8;
        } else if (isX9) {
            i = 9;
        }else return;
        LoadImg(i);
    }

    public void loadValues() {

        isX0 = PreferenceHelper.readBoolean(getApplicationContext(), "isx0", false);
        isX1 = PreferenceHelper.readBoolean(getApplicationContext(), "isx1", false);
        isX2 = PreferenceHelper.readBoolean(getApplicationContext(), "isx2", false);
        isX3 = PreferenceHelper.readBoolean(getApplicationContext(), "isx3", false);
        isX4 = PreferenceHelper.readBoolean(getApplicationContext(), "isx4", false);
        isX5 = PreferenceHelper.readBoolean(getApplicationContext(), "isx5", false);
        isX6 = PreferenceHelper.readBoolean(getApplicationContext(), "isx6", false);
        isX7 = PreferenceHelper.readBoolean(getApplicationContext(), "isx7", false);
        isX8 = PreferenceHelper.readBoolean(getApplicationContext(), "isx8", false);
        isX9 = PreferenceHelper.readBoolean(getApplicationContext(), "isx9", false);
        // Every slot is empty, so the toast asks the user to add images and noRndmImgs blocks
        // random mode.
        if(!isX0 && !isX1 && !isX2 && !isX3 && !isX4
                && !isX5 && !isX6 && !isX7 && !isX8 && !isX9){
            noRndmImgs = true;
            Toast.makeText(getApplicationContext() , "It's empty here! Add some images" , Toast.LENGTH_SHORT).show();
        }else {
            noRndmImgs = false;
        }
        // Persisting the result lets the button handler read it later without reloading the slots.
        PreferenceHelper.writeBoolean(getApplicationContext(), "is_no_random_image", noRndmImgs);
    }

    /**
     * Restores the button icon from "is_random_img": green when random mode is on, black when it
     * is off.
     */
    public void loadOnStart() {

        isRandomImg = PreferenceHelper.readBoolean(getApplicationContext(), "is_random_img", false);

        if (isRandomImg) {
            random_fab.setIcon(R.drawable.random_green);
        } else {
            random_fab.setIcon(R.drawable.random_black);
        }

    }

    @Override
    public void onBackPressed() {


        super.onBackPressed();

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_fav);
        random_fab = findViewById(R.id.random_fab);
        // Wiring the button first also sets its icon from the saved state.
        randomFab();
        loadValues();
        RecyclerView recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setHasFixedSize(true);
        GridLayoutManager layoutManager = new GridLayoutManager(getApplicationContext(), 2);
        recyclerView.setLayoutManager(layoutManager);
        ArrayList<FavoriteImage> createList = prepareData();
        ArrayList<FavoriteImage> createList2 = prepareData2();
        // Both lists reflect the flags as read just now. onResume does not rebuild them, so a slot
        // added or deleted later shows only when the activity is created again.
        recyclerView.setAdapter(new FavoriteAdapter(getApplicationContext(), createList, createList2));

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // The action bar's up arrow simply closes this screen.
                finish();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }



    @Override
    protected void onResume() {

        // Runs on every return to the screen, so the icon matches any change to "is_random_img"
        // made while the screen was hidden.
        loadOnStart();
        super.onResume();
    }


    public void randomFab() {
        loadOnStart();

        random_fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The toggle acts only when one of these ids passes bp.isPurchased. Otherwise it shows an
                // upgrade toast and opens Prime.
                if (LauncherActivity.bp.isPurchased(LauncherActivity.broId) || LauncherActivity.bp.isPurchased(LauncherActivity.silId) || LauncherActivity.bp.isPurchased(LauncherActivity.golId)
                        || LauncherActivity.bp.isPurchased(LauncherActivity.plaId) || LauncherActivity.bp.isPurchased(LauncherActivity.bdonId) || LauncherActivity.bp.isPurchased(LauncherActivity.vbdonId)
                        || LauncherActivity.bp.isPurchased(LauncherActivity.upgradeId)) {

                    // These values are reread from preferences on each tap instead of taken from
                    // the fields. A missing "is_no_random_image" defaults to true and so counts as
                    // having no images.
                    isRandomImg = PreferenceHelper.readBoolean(getApplicationContext(), "is_random_img", false);
                    noRndmImgs = PreferenceHelper.readBoolean(getApplicationContext(), "is_no_random_image", true);
                    boolean is_Image_mode_on = PreferenceHelper.readBoolean(getApplicationContext(), "image_mode_state",
                            false);

                    // Random mode applies only inside image mode. Otherwise only a toast is shown
                    // and nothing is written.
                    if (is_Image_mode_on) {

                        // Worked cases: saved on with slots present turns it off, and saved off
                        // with slots present turns it on. Both branches clear the fire and custom
                        // image choices and force full-screen mode.
                        if(isRandomImg  && !noRndmImgs){

                            random_fab.setIcon(R.drawable.random_black);
                            isRandomImg = false;
                            isFireImSelected = false;
                            isCusImSelected = false;
                            FullscreenImMode = true;
                            PartscreenImMode = false;
                            Toast.makeText(Fav_Activity.this, "Random Images Mode Off", Toast.LENGTH_SHORT).show();

                        }else if(!isRandomImg  && !noRndmImgs){
                            random_fab.setIcon(R.drawable.random_green);
                            isRandomImg = true;
                            isFireImSelected = false;
                            isCusImSelected = false;
                            FullscreenImMode = true;
                            PartscreenImMode = false;
                            Toast.makeText(Fav_Activity.this, "Random Images Mode On", Toast.LENGTH_SHORT).show();
                        }else if(noRndmImgs){
                            Toast.makeText(getApplicationContext(), "Select some random images", Toast.LENGTH_SHORT).show();
                            return;
                        }

                        // The four mode flags are written before is_random_img, and all five come
                        // from the branch just taken.
                        PreferenceHelper.writeBoolean(getApplicationContext(), "is_fire_image", isFireImSelected);
                        PreferenceHelper.writeBoolean(getApplicationContext(), "is_custom_image", isCusImSelected);
                        PreferenceHelper.writeBoolean(getApplicationContext(), "full_screen_image_mdoe", FullscreenImMode);
                        PreferenceHelper.writeBoolean(getApplicationContext(), "part_screen_image_mdoe", PartscreenImMode);

                        PreferenceHelper.writeBoolean(getApplicationContext(), "is_random_img", isRandomImg);
                    } else {
                        Toast.makeText(Fav_Activity.this, "First select Image Mode to use this feature", Toast.LENGTH_SHORT).show();

                    }


                } else {
                    // Non-purchasers get a centred long toast and are sent to the Prime screen.
                    Toast toast = Toast.makeText(getApplicationContext(), "Upgrade to prime to unlock this feature", Toast.LENGTH_LONG);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();
                    startActivity(new Intent(getApplicationContext(), Prime.class));
                }

            }
        });


    }


}
