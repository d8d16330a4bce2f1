package com.ralmebex.customaod.favorite;

import android.graphics.Bitmap;

/** One random-image slot of Fav_Activity: its first image and its slot number (0..9). */
public class FavoriteImage {
    private Bitmap android_image_url;
    private int file_name;

    public Bitmap getAndroid_image_url() {
        return android_image_url;
    }

    public void setAndroid_image_url(Bitmap android_image_url) {
        this.android_image_url = android_image_url;
    }

    public int getFile_name() {
        return file_name;
    }

    public void setFile_name(int file_name) {
        this.file_name = file_name;
    }
}
