package com.ralmebex.customaod.model;

import com.google.firebase.Timestamp;

/**
 * One "images" document: thumbnail, the two image pairs (s71/s72 and s81/s82), popularity count,
 * free flag and upload time. Firestore's toObject fills the fields by name.
 */
public class ImageItem {
    private String thumb;
    private String s71;
    private String s72;
    private String s81;
    private String s82;
    private Integer pc;
    private boolean isFree;
    private Timestamp timestamp;

    public ImageItem() {
    }

    public String getThumb() {
        return thumb;
    }

    public String getS71() {
        return s71;
    }

    public String getS72() {
        return s72;
    }

    public String getS81() {
        return s81;
    }

    public String getS82() {
        return s82;
    }

    public Integer getPc() {
        return pc;
    }

    public boolean getIsFree() {
        return isFree;
    }

    public Timestamp getTimestamp() {
        return timestamp;
    }
}
