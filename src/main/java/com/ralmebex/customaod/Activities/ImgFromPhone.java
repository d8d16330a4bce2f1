/*
 * Lets the user pick two images from the phone, crop each one to a chosen screen aspect ratio with
 * uCrop, preview them, set their opacity and store them. On the first run the ratio dialog leads
 * to the picker. Each picker result starts a crop, the first crop's result opens the prompt for
 * the second image, and the second crop's result saves both bitmaps to app storage. The fields
 * img1bitmap, img2bitmap and IMG_CROP_CODE carry state between these steps, so image 1 must be
 * cropped before image 2 for the pair to be saved. Choices and flags are kept in PreferenceStore
 * keys.
 */
package com.ralmebex.customaod.Activities;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.cocosw.bottomsheet.BottomSheet;
import com.ralmebex.customaod.ImageFileStore;
import com.ralmebex.customaod.R;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.yalantis.ucrop.UCrop;

import flatdialog.FlatDialog;

import utils.PreferenceStore;

import java.io.File;
import java.io.IOException;

public class ImgFromPhone extends AppCompatActivity {


    FloatingActionButton menubtn;

    /**
     * These track which of the two bitmaps is shown in phone_img. The swap menu item flips them,
     * and while both are false nothing has been shown yet.
     */
    private boolean isImg1showing = false;
    private boolean isImg2showing = false;
    /**
     * Loaded from the is_custom_image_choosen preference in onCreate and set true by saveImage; it
     * gates the set and swap menu items.
     */
    private boolean isCustomImgChoosen;

    private ImageView phone_img;

    /**
     * URIs returned by the picker for each image, passed to uCrop as the crop source.
     */
    private Uri filePathImg1, filePathImg2;
    private Bitmap img1bitmap, img2bitmap;

    private SeekBar opacity_seek;

    /**
     * Alpha applied to phone_img; it is reset to 1 on each create and is at least 0.2 once the
     * seek bar moves.
     */
    private float opacity;
    private boolean isOpacityseekshown;
    /**
     * Records which image the next crop result belongs to: 103311 means image 1 and 103312 means
     * image 2. This is needed because both crops come back with the same uCrop request code, and
     * it is kept in the saved state because this screen may be recreated while the crop screen is
     * open (e.g. rotated).
     */
    private int IMG_CROP_CODE;

    /**
     * Passed to uCrop as width:height and stored as 90 by ten times the long side, so 20:9 becomes
     * 90:200, a portrait crop.
     */
    private int aspectX, aspectY;



    /**
     * Asks for the target screen ratio and stores it in aspect_ratio_x and aspect_ratio_y so later
     * launches reuse it, then opens the picker for image 1.
     */
    private void aspectRationDialog(){
        final CharSequence[] items = {"16:9 (e.g. S7)", "18.5:9 (e.g.S8, S9, Note8, Note 9)", "19:9 (e.g. S10,note 10)", "19.5:9", "20:9 (S20, Note 20)",
                 "21:9", "25:9 (e.g. Fold 2)"};
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Select Aspect Ratio");
        builder.setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                // Each label maps to 90 by ten times its long side; for example "19.5:9" gives
                // 90:195, which is 9:19.5 turned portrait.
                if (items[i] == "16:9 (e.g. S7)"){
                    aspectX = 90;
                    aspectY = 160;
                } else if (items[i] == "18.5:9 (e.g.S8, S9, Note8, Note 9)"){
                    aspectX = 90;
                    aspectY = 185;
                } else if (items[i] == "19:9 (e.g. S10,note 10)"){
                    aspectX = 90;
                    aspectY = 190;
                } else if (items[i] == "19.5:9"){
                    aspectX = 90;
                    aspectY = 195;
                } else if (items[i] == "20:9 (S20, Note 20)"){
                    aspectX = 90;
                    aspectY = 200;
                } else if (items[i] == "21:9") {
                    aspectX = 90;
                    aspectY = 210;
                } else if (items[i] == "25:9 (e.g. Fold 2)"){
                    aspectX = 90;
                    aspectY = 250;
                }
                new PreferenceStore().writeInteger(getApplicationContext(), "aspect_ratio_x", aspectX);
                new PreferenceStore().writeInteger(getApplicationContext(), "aspect_ratio_y", aspectY);
                // Request code 10331 sends the picker result in onActivityResult on to image 1's
                // crop.
                chooseImage(10331);
            }
        });
        AlertDialog alert = builder.create();
        alert.show();
    }



    //choose phone image
    private void chooseImage(int requestCode) {
        // Opens the system chooser for any image type. The request code, 10331 for image 1 or
        // 10332 for image 2, is how onActivityResult tells the two picks apart.
        Intent intent = new Intent();
        intent.setType("image/*");
        intent.setAction(Intent.ACTION_GET_CONTENT);
        startActivityForResult(Intent.createChooser(intent, "Select Picture"), requestCode);
    }


    //load saved image
    private void loadSavedImg(){

        // Reads the pair written by saveImage, so the file and directory names must match the ones
        // there exactly.
        img1bitmap = new ImageFileStore(this)
                .setFileName("CustomImg_1.png")
                .setDirectoryName("CustomAODImages")
                .load();

        img2bitmap = new ImageFileStore(this)
                .setFileName("CustomImg_2.png")
                .setDirectoryName("CustomAODImages")
                .load();

    }


    //Menu
    private void menu(){
        // Bottom sheet actions from img_from_phone_menu, dispatched by menu item id.
        new BottomSheet.Builder(this).sheet(R.menu.img_from_phone_menu).listener(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {

                switch (i){
                    case R.id.select_img_menu:
                        chooseImage(10331);
                        break;
                    case R.id.opacity_menu:
                        // Toggles the opacity slider. The slider also hides itself when a drag
                        // ends and resets this flag.
                        if(!isOpacityseekshown){
                            opacity_seek.setVisibility(View.VISIBLE);
                            isOpacityseekshown = true;
                            toastMethod(getString(R.string.opacity_set_title));
                        }else{
                            opacity_seek.setVisibility(View.GONE);
                            isOpacityseekshown = false;
                        }
                        break;

                    case R.id.change_img_menu:
                            // Swaps the preview to the other bitmap. If neither is showing,
                            // nothing is swapped, and a toast appears only when no images have
                            // been chosen.
                            if(isImg1showing){
                        phone_img.setImageBitmap(img2bitmap);
                        isImg1showing = false;
                        isImg2showing = true;
                    }else if (isImg2showing){
                        phone_img.setImageBitmap(img1bitmap);
                        isImg2showing = false;
                        isImg1showing = true;
                    }else {
                        if(!isCustomImgChoosen){
                            Toast.makeText(ImgFromPhone.this , "Images not selected", Toast.LENGTH_SHORT).show();
                        }
                    }
                    break;

                    case R.id.set_img_menu:
                        // Turns off auto change and marks the custom image as set, but only once a
                        // pair has been saved.
                        if(isCustomImgChoosen){
                            toastMethod(getString(R.string.set_custom_image));
                            new PreferenceStore().writeBoolean(getApplicationContext(), "is_auto_change", false);
                            new PreferenceStore().writeBoolean(getApplicationContext(), "is_custom_image_set", true);
                        }else {
                            toastMethod(getString(R.string.no_img_avail));
                        }
                        break;

                }
            }
        }).show();
    }

    //save images in storage
    private void saveImage(Bitmap b1, Bitmap b2){

            // Writes both crops as PNG files under the names loadSavedImg reads. It then sets
            // is_custom_image_choosen, so later launches skip the ratio dialog and show image 1.
            new ImageFileStore(getApplicationContext())
                    .setFileName("CustomImg_1.png")
                    .setDirectoryName("CustomAODImages")
                    .save(b1);

            new ImageFileStore(getApplicationContext())
                    .setFileName("CustomImg_2.png")
                    .setDirectoryName("CustomAODImages")
                    .save(b2);

            isCustomImgChoosen = true;
            toastMethod(getString(R.string.set_custom_image));
        new PreferenceStore().writeBoolean(getApplicationContext(), "is_auto_change", false);
        new PreferenceStore().writeBoolean(getApplicationContext(), "is_custom_image_choosen", isCustomImgChoosen);
        new PreferenceStore().writeBoolean(getApplicationContext(), "is_custom_image_set", true);

    }

    //set choice image dialog
    private void setImgFromPhoneDialog(){
        // Prompt shown before picking image 1: confirming opens the picker, and declining jumps to
        // the image 2 prompt.
        final FlatDialog flatDialog = new FlatDialog(ImgFromPhone.this);
        flatDialog.setTitle("Choone Image 1").setMessage("Select Half pixel image")
                .setPositiveText(getString(R.string.alert_dialog_positive_btn_txt))
                .setNegativeText(getString(R.string.alert_dialog_negative_btn_txt))
                .setPositiveClick(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        chooseImage(10331);

                    }
                })
                .setNegativeClick(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                       secondImgDialog();
                    }
                })
                .show();
    }

    //set dialog for setting image/ choose 2nd image
    private void showSetDialog(final Uri uri) {

        // Same two outcomes as setImgFromPhoneDialog: confirming opens the picker for image 1, and
        // declining opens the image 2 prompt.
        final FlatDialog flatDialog = new FlatDialog(this);
        flatDialog.setTitle("Set Image")
                .setPositiveText(getString(R.string.alert_dialog_positive_btn_txt))
                .setNegativeText(getString(R.string.alert_dialog_negative_btn_txt))
                .setPositiveClick(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        chooseImage(10331);

                    }
                })
                .setNegativeClick(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        secondImgDialog();
                    }
                })
                .show();
    }

    public void secondImgDialog(){
        // Asks whether to pick image 2. Confirming uses request code 10332, which leads to the
        // second crop and then to saveImage; declining leaves the pair unsaved.
        final FlatDialog flatDialog = new FlatDialog(ImgFromPhone.this);
        flatDialog.setTitle(getString(R.string.select_2nd_img_title))
                .setMessage(getString(R.string.select_2nd_img_disc))
                .setPositiveText(getString(R.string.alert_dialog_positive_btn_txt))
                .setNegativeText(getString(R.string.alert_dialog_negative_btn_txt))
                .setPositiveClick(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        chooseImage(10332);
                        flatDialog.dismiss();
                    }
                })
                .setNegativeClick(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        flatDialog.dismiss();
                    }
                })
                .show();
    }


    /**
     * Each image's crop writes its own cache file as PNG. Image 1 is decoded into a bitmap before
     * the second crop starts, and read back from its file if this screen is recreated meanwhile.
     */
    private void startCrop(Uri uri){

        // PNG output is lossless and matches the .png extension of the output file name.
        UCrop.Options options = new UCrop.Options();
        options.setCompressionFormat(Bitmap.CompressFormat.PNG);
        // IMG_CROP_CODE must be set before this call because it forms the output name; for image 1
        // that is SampleCropImage103311.png, the file onCreate reloads.
        UCrop.of(uri, Uri.fromFile(new File(getCacheDir(),"SampleCropImage" + IMG_CROP_CODE + ".png")))
                .withAspectRatio(aspectX, aspectY)
                .withOptions(options)
                .start(this);

    }


    @Override
    public void onActivityResult( int requestCode,  int resultCode,  Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);

        //if there are no errors
        if (requestCode == 10331  && resultCode == RESULT_OK && data != null && data.getData() != null) {
            //Getting the Uri of the image
            filePathImg1 = data.getData();
            // Set before startCrop so that the crop file name and the later REQUEST_CROP branch
            // both refer to image 1.
            IMG_CROP_CODE = 103311;

            startCrop(filePathImg1);

        }

        if (requestCode == 10332 && resultCode == RESULT_OK && data != null && data.getData() != null) {
            //Getting the Uri of the image
            filePathImg2 = data.getData();
            IMG_CROP_CODE = 103312;

            startCrop(filePathImg2);

        }


        // Both crops return REQUEST_CROP, so IMG_CROP_CODE decides which image the result belongs
        // to.
        if (resultCode == RESULT_OK && requestCode == UCrop.REQUEST_CROP && IMG_CROP_CODE == 103311) {
                //When crop activity completed
               final Uri resultUri = UCrop.getOutput(data);
                try {
                    img1bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), resultUri);
                    phone_img.setImageBitmap(img1bitmap);
                    isImg1showing = true;
                    isImg2showing = false;
                    // This stays false until saveImage runs after image 2, so if the user stops
                    // here the next launch asks for the ratio again.
                    new PreferenceStore().writeBoolean(getApplicationContext(), "is_custom_image_choosen", false);


                    // Chains straight into the image 2 prompt.
                    secondImgDialog();
                } catch (IOException e) {
                        e.printStackTrace();
                    }


            }else if (resultCode == UCrop.RESULT_ERROR){
                // A failed crop shows uCrop's error message as a toast.
                toastMethod(UCrop.getError(data).getMessage());
            }





            if (resultCode == RESULT_OK && requestCode == UCrop.REQUEST_CROP && IMG_CROP_CODE == 103312) {
                //When crop activity completed
                final Uri resultUri = UCrop.getOutput(data);
                try {
                    img2bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), resultUri);
                    phone_img.setImageBitmap(img2bitmap);
                    isImg1showing = false;
                    isImg2showing = true;

                    // img1bitmap comes from the first crop or, after the screen is recreated, from
                    // the cache file reloaded in onCreate.
                    saveImage(img1bitmap, img2bitmap);

                } catch (IOException e) {
                    e.printStackTrace();
                }




            }else if (resultCode == UCrop.RESULT_ERROR){
                UCrop.getError(data);
            }








    }




    @Override
    protected void onCreate( Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_img_from_phone);

        // On Android 9 and later, lets the content extend behind the system bars while keeping the
        // layout stable.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        }

        //Settings aspect ratio
        aspectX = new PreferenceStore().readInteger(getApplicationContext(), "aspect_ratio_x", 90);
        // The defaults of 90:200 match the 20:9 choice.
        aspectY = new PreferenceStore().readInteger(getApplicationContext(), "aspect_ratio_y", 200);


        menubtn = findViewById(R.id.floating_menu_from_phone);
        phone_img = findViewById(R.id.phone_img);

        opacity_seek = findViewById(R.id.opacity_seek);

        opacity = 1;
        // Each launch resets the stored opacity to fully opaque.
        new PreferenceStore().writeFloat(getApplicationContext(), "opacity", opacity);

        menubtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                menu();
            }
        });



        isCustomImgChoosen = new PreferenceStore().readBoolean(getApplicationContext(), "is_custom_image_choosen", false);

        if (savedInstanceState != null) {
            // A nonzero code means a crop flow was under way and the in-memory bitmap is gone, so
            // image 1 is read back from its crop cache file.
            IMG_CROP_CODE = savedInstanceState.getInt("img_crop_code");
            if (IMG_CROP_CODE != 0) {
                try {
                    img1bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), Uri.fromFile(new File(getCacheDir(), "SampleCropImage103311.png")));
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        // On the first run, asking for the ratio leads on to the image picker, unless a crop is
        // already under way. Otherwise the saved image 1 is shown.
        if (!isCustomImgChoosen){
            //maintain the aspect ration
            if (IMG_CROP_CODE == 0) {
                aspectRationDialog();
            }

        }else {
            //else load the image from the saved path and show it

            loadSavedImg();
            // Image 1 is shown first; the swap menu item moves to image 2.
            phone_img.setImageBitmap(img1bitmap);
            isImg1showing = true;


        }




        //Set img opacity
        opacity_seek.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            int progressChangedValue ;

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

                // Progress is offset by 20 so alpha never drops below 0.2: progress 0 gives 0.2,
                // and progress 50 gives 70/100 = 0.7.
                progressChangedValue = progress + 20;
                opacity = (float) progressChangedValue / 100;
                phone_img.setAlpha(opacity);
                // Each change is stored, so the last value set is the one that persists.
                new PreferenceStore().writeFloat(getApplicationContext(), "opacity", opacity);


            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Hides the slider at the end of each drag.
                seekBar.setVisibility(View.GONE);
                isOpacityseekshown = false;
            }
        });
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Keeps the crop target across recreation; onCreate reads it back under the same key.
        outState.putInt("img_crop_code", IMG_CROP_CODE);
    }

    /**
     * Shows a short toast centred on the screen.
     */
    public void toastMethod(String s){
        Toast toast = Toast.makeText(getApplicationContext(), s, Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }
}
