package com.ralmebex.customaod.model;

/**
 * One "users/<email>/image_converted" document: the two converted images (sx1, sx2) and an
 * optional thumbnail.
 */
public class UserImageItem {
    private String sx1;
    private String sx2;
    private String thumb;

    public UserImageItem() {
    }

    public String getSx1() {
        return sx1;
    }

    public String getSx2() {
        return sx2;
    }

    public String getThumb() {
        return thumb;
    }
}
