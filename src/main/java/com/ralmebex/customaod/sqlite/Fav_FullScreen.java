/*
 * Shows one favorite wallpaper pair full screen and lets the user pick it as the display image.
 * Four URLs arrive as intent extras in onCreate. setValues then chooses either the s71/s72 pair or
 * the s81/s82 pair by the aspect_ratio preference, and loads both as bitmaps into fireImage1 and
 * fireImage2. The floating action buttons swap the shown image or reveal the opacity seek bar.
 * Once both bitmaps exist, the set button saves them as PNG files and writes the selection flags
 * to preferences. Opacity changes are written to the opacity preference while the bar moves.
 */
package com.ralmebex.customaod.sqlite;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import androidx.appcompat.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.transition.Transition;
import com.bumptech.glide.request.target.CustomTarget;
import com.ralmebex.customaod.ImageFileStore;
import com.ralmebex.customaod.R;
import com.ralmebex.customaod.prefs.PreferenceHelper;

public class Fav_FullScreen extends AppCompatActivity {


    /**
     * Flags that the actionSet handler assigns and then writes to preferences as one group.
     */
    boolean isFireImSelected, isLocImSelected,
            isCusImSelected, FullscreenImMode, PartscreenImMode,
            isFirstImg = true, isRandomImg;

    /**
     * Current image alpha, from 0.2 to 1.0, reset to 1.0 in onCreate and updated by the seek bar
     * listener.
     */
    float opacity;

    @BindView(R.id.full_screen_Im_view)
    ImageView mImageView;
    @BindView(R.id.action_a)
    com.getbase.floatingactionbutton.FloatingActionButton actionA;
    @BindView(R.id.action_b)
    com.getbase.floatingactionbutton.FloatingActionButton actionB;
    @BindView(R.id.action_c)
    com.getbase.floatingactionbutton.FloatingActionButton actionC;
    @BindView(R.id.action_d)
    com.getbase.floatingactionbutton.FloatingActionButton actionD;
    @BindView(R.id.action_set)
    com.getbase.floatingactionbutton.FloatingActionButton actionSet;
    @BindView(R.id.multiple_actions)
    com.getbase.floatingactionbutton.FloatingActionsMenu fab;
    @BindView(R.id.whiteBalanceSeek)
    SeekBar seekBar;

    private ProgressDialog progressDialog;
    ImageView selectedImage;
    /**
     * Bitmaps delivered by the two Glide targets in setValues. They stay null until each load
     * completes, and actionSet checks for that before saving.
     */
    Bitmap fireImage1, fireImage2;
    /**
     * Raw URLs from the intent extras, plus photoUrl and photoUrl2, the pair chosen in setValues
     * that actionA and actionB also display.
     */
    String image_url_s71, image_url_s72, image_url_s81, image_url_s82,photoUrl,photoUrl2;


    /**
     * Picks the URL pair and starts two asynchronous bitmap loads, returning before either
     * finishes, so fireImage1 and fireImage2 are filled later by callbacks. The aspect_ratio
     * preference defaults to true, so with no stored value the s71/s72 pair is used.
     */
    private void setValues() {

        if (PreferenceHelper.readBoolean(getApplicationContext(),
                "aspect_ratio", true)){
            photoUrl = image_url_s71;
            photoUrl2 = image_url_s72;
        }else {
            photoUrl = image_url_s81;
            photoUrl2 = image_url_s82;
        }

        // Loading image from below url into imageview
        Glide.with(Fav_FullScreen.this).asBitmap()
                .load(photoUrl)
                .into(new CustomTarget<Bitmap>() {
                    @Override
                    public void onLoadCleared(Drawable placeholder) {
                    }

                    @Override
                    public void onResourceReady(Bitmap resource,
                                                Transition<? super Bitmap> transition) {
                        // Only the first bitmap is put on screen when it arrives; the second is
                        // kept for saving and for actionB.
                        mImageView.setImageBitmap(resource);
                        fireImage1 = resource;
                    }

                    @Override
                    public void onLoadFailed(
                                             Drawable errorDrawable) {
                        // A failed load leaves fireImage1 null, so actionSet keeps refusing to
                        // save.
                        Toast.makeText(Fav_FullScreen.this,"Error",Toast.LENGTH_LONG).show();
                    }

                    @Override
                    public void onLoadStarted(Drawable placeholder) {
                    }
                });

        // Loading image from below url into imageview
        Glide.with(Fav_FullScreen.this).asBitmap()
                .load(photoUrl2)
                .into(new CustomTarget<Bitmap>() {
                    @Override
                    public void onLoadCleared(Drawable placeholder) {
                    }

                    @Override
                    public void onResourceReady(Bitmap resource,
                                                Transition<? super Bitmap> transition) {
                        fireImage2 = resource;
                    }

                    @Override
                    public void onLoadFailed(
                                             Drawable errorDrawable) {
                        // A failed load leaves fireImage2 null, which also blocks actionSet.
                        Toast.makeText(Fav_FullScreen.this,"Error",Toast.LENGTH_LONG).show();
                    }

                    @Override
                    public void onLoadStarted(Drawable placeholder) {
                    }
                });

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.local_full_screen);
        ButterKnife.bind(this);


        // All four keys are read through getExtras(), so the launching intent has to carry extras.
        Intent in = this.getIntent();

        image_url_s71 = in.getExtras().getString(
                "s71_img_url");
        image_url_s72 = in.getExtras().getString(
                "s72_img_url");
        image_url_s81 = in.getExtras().getString(
                "s81_img_url");
        image_url_s82 = in.getExtras().getString(
                "s82_img_url");

        // Loading image from below url into imageview

        Glide.with(Fav_FullScreen.this)
                .load(image_url_s71)
                .into(mImageView);

        // With max 80 and the +20 offset in the listener, the bar maps to alpha 0.2 through 1.0.
        // Starting at 80 matches opacity 1.0, which is stored at once so the preference begins
        // fully opaque.
        seekBar.setMax(80);
        seekBar.setProgress(80);
        opacity = 1.0f;

        PreferenceHelper
                .writeFloat(getApplicationContext(),
                        "opacity", opacity);

        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            int progressChangedValue;

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Example: progress 30 gives 50 and opacity 0.5, while progress 0 gives 20 and
                // opacity 0.2, so this bar cannot make the image fully transparent.
                progressChangedValue = progress + 20;
                opacity = (float) progressChangedValue / 100;
                mImageView.setAlpha(opacity);
                // Each step is saved as it happens, not only when the drag ends.
                PreferenceHelper.writeFloat(getApplicationContext(),
                        "opacity", opacity);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // The bar is hidden after every drag, and actionD shows it again.
                seekBar.setVisibility(View.INVISIBLE);
            }
        });

        actionSet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fab.collapse();
                // Until both loads have delivered, nothing is saved or selected.
                if (fireImage1 == null || fireImage2 == null) {
                    Toast.makeText(Fav_FullScreen.this,
                            R.string.image_not_loaded_yet, Toast.LENGTH_SHORT).show();
                    return;
                }
                // Marks a Firebase image as the full-screen, non-random choice and clears the
                // local and custom choices.
                isFireImSelected = true;
                isLocImSelected = false;
                isCusImSelected = false;
                FullscreenImMode = true;
                PartscreenImMode = false;
                isRandomImg = false;

                // The same two fixed file names in CustomAODImages are used on every selection.
                new ImageFileStore(getApplicationContext())
                        .setFileName("FirebaseImage1.png")
                        .setDirectoryName("CustomAODImages")
                        .save(fireImage1);

                new ImageFileStore(getApplicationContext())
                        .setFileName("FirebaseImage2.png")
                        .setDirectoryName("CustomAODImages")
                        .save(fireImage2);
                Toast.makeText(Fav_FullScreen.this,
                        "Image Selected", Toast.LENGTH_SHORT).show();
                // isCusImSelected, false here, is written to both is_custom_image and
                // is_custom_image_set.
                PreferenceHelper.writeBoolean(getApplicationContext(),
                        "is_fire_image", isFireImSelected);
                PreferenceHelper.writeBoolean(getApplicationContext(),
                        "is_local_image", isLocImSelected);
                PreferenceHelper.writeBoolean(getApplicationContext(),
                        "is_custom_image", isCusImSelected);
                PreferenceHelper.writeBoolean(getApplicationContext(),
                        "is_custom_image_set", isCusImSelected);
                PreferenceHelper.writeBoolean(getApplicationContext(),
                        "full_screen_image_mdoe", FullscreenImMode);
                PreferenceHelper.writeBoolean(getApplicationContext(),
                        "part_screen_image_mdoe", PartscreenImMode);
                PreferenceHelper.writeBoolean(getApplicationContext(),
                        "is_random_img", isRandomImg);

            }
        });

        // actionA and actionB toggle each other. Each one loads one URL of the chosen pair into
        // the view, hides itself and shows the other, so after a click only one of the two is
        // visible.
        actionA.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                fab.collapseImmediately();
                fab.collapseImmediately();

                Glide.with(Fav_FullScreen.this)
                        .load(photoUrl)
                        .into(mImageView);

                actionA.setVisibility(View.GONE);
                actionB.setVisibility(View.VISIBLE);


                Toast.makeText(Fav_FullScreen.this,"Showing Image 1",Toast.LENGTH_SHORT).show();
            }
        });

        actionB.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                fab.collapseImmediately();
                Glide.with(Fav_FullScreen.this).load(photoUrl2).into(mImageView);
                actionB.setVisibility(View.GONE);
                actionA.setVisibility(View.VISIBLE);
                Toast.makeText(Fav_FullScreen.this,"Showing Image 2",Toast.LENGTH_SHORT).show();
            }
        });

        actionC.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // Shows a toast only; it changes no state.
                Toast.makeText(Fav_FullScreen.this,"actionC",Toast.LENGTH_SHORT).show();
            }
        });

        actionD.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // Collapses the menu and reveals the opacity bar that onStopTrackingTouch hides.
                fab.collapse();
                seekBar.setVisibility(View.VISIBLE);
            }
        });


        // Runs after the seek bar and buttons are wired, so a tap on set before the loads finish
        // meets the null-bitmap guard.
        setValues();
    }
}
