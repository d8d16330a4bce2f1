package com.ralmebex.customaod.favorite;

import android.graphics.Bitmap;

/** One random-image slot of Fav_Activity: its first image and its slot number (0..9). */
public class FavoriteImage {
    private Bitmap image;
    private int slot;

    public Bitmap getImage() {
        return image;
    }

    public void setImage(Bitmap image) {
        this.image = image;
    }

    public int getSlot() {
        return slot;
    }

    public void setSlot(int slot) {
        this.slot = slot;
    }
}
