/*
 * Loads one favourite's two saved bitmaps from app storage and shows the first. One button toggles
 * between the two bitmaps. Another copies the pair over the files the AOD display uses and turns
 * off the auto-change and custom-image settings.
 */
package com.ralmebex.customaod.Activities;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.ralmebex.customaod.ImageFileStore;
import com.ralmebex.customaod.R;

import utils.PreferenceStore;

/**
 * Opened from the favourites grid with "doc_id": shows that favourite's saved pair
 * (<doc_id>_1.png / _2.png in CustomAODImages), switches between the two, and sets the pair as the
 * AOD image the way FullImgActivity.saveImage stores it.
 */
public class Fav_FullImgActvity extends AppCompatActivity {

    private ImageView fav_full_image;
    private Bitmap img1, img2;
    /**
     * True while img1 is on screen. Each tap flips it before the bitmap is chosen, so the first
     * tap shows img2 and toasts "Image 2".
     */
    private boolean isImg1Showing = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fav_full_img);

        String doc_id = getIntent().getStringExtra("doc_id");
        // ImageFileStore.load returns null when the file is absent, so either bitmap may be null,
        // and the view then shows nothing for it.
        img1 = new ImageFileStore(this).setFileName(doc_id + "_1.png").setDirectoryName("CustomAODImages").load();
        img2 = new ImageFileStore(this).setFileName(doc_id + "_2.png").setDirectoryName("CustomAODImages").load();

        fav_full_image = findViewById(R.id.fav_full_image);
        fav_full_image.setImageBitmap(img1);

        findViewById(R.id.fav_change_img).setOnClickListener(v -> {
            isImg1Showing = !isImg1Showing;
            fav_full_image.setImageBitmap(isImg1Showing ? img1 : img2);
            toastMethod(isImg1Showing ? "Image 1" : "Image 2");
        });
        findViewById(R.id.fav_set_img).setOnClickListener(v -> setImage());
        findViewById(R.id.fav_close).setOnClickListener(v -> finish());
    }

    /** As FullImgActivity.saveImage: the pair becomes FirebaseImage1/2.png; auto change and the custom image go off. */
    private void setImage() {
        // save skips a null bitmap, so a favourite image missing from storage leaves the earlier
        // FirebaseImage file of that number in place.
        new ImageFileStore(getApplicationContext()).setFileName("FirebaseImage1.png").setDirectoryName("CustomAODImages").save(img1);
        new ImageFileStore(getApplicationContext()).setFileName("FirebaseImage2.png").setDirectoryName("CustomAODImages").save(img2);
        new PreferenceStore().writeBoolean(getApplicationContext(), "is_auto_change", false);
        new PreferenceStore().writeBoolean(getApplicationContext(), "is_custom_image_set", false);
        toastMethod(getString(R.string.image_setted));
    }

    /**
     * Shows a short toast centred on screen, used both for the image switch and for the set
     * confirmation.
     */
    private void toastMethod(String text) {
        Toast toast = Toast.makeText(getApplicationContext(), text, Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }
}
