/*
 * Holds the favourites table name, its column names and the CREATE TABLE statement that
 * FavDatabase runs, plus an immutable row object with one id and four URL strings. FavDatabase
 * builds instances from cursor rows, and callers pass them back to deleteFav, which reads only the
 * id.
 */
package com.ralmebex.customaod.sqlite;

/**
 * One favourite of the SQLite store: the two image URLs for 9:16 screens (s71, s72) and the two
 * for 18.5:9 screens (s81, s82), as Fav_FullScreen receives them.
 */
public class FavModel {
    public static final String TABLE_NAME = "favorites";
    public static final String COLUMN_ID = "id";
    public static final String COLUMN_S71 = "s71_img_url";
    public static final String COLUMN_S72 = "s72_img_url";
    public static final String COLUMN_S81 = "s81_img_url";
    public static final String COLUMN_S82 = "s82_img_url";

    /**
     * AUTOINCREMENT keeps ids rising and never reuses the id of a deleted row, which lets
     * FavDatabase order by id to put the newest rows first.
     */
    public static final String CREATE_TABLE = "CREATE TABLE " + TABLE_NAME + "("
            + COLUMN_ID + " INTEGER PRIMARY KEY AUTOINCREMENT,"
            + COLUMN_S71 + " TEXT," + COLUMN_S72 + " TEXT,"
            + COLUMN_S81 + " TEXT," + COLUMN_S82 + " TEXT)";

    /**
     * Kept as an int, while insertNote reports the new row id as a long.
     */
    private final int id;
    private final String s71_img_url, s72_img_url, s81_img_url, s82_img_url;

    /**
     * Stores the values as given; a URL is null when its column holds NULL.
     */
    public FavModel(int id, String s71_img_url, String s72_img_url, String s81_img_url, String s82_img_url) {
        this.id = id;
        this.s71_img_url = s71_img_url;
        this.s72_img_url = s72_img_url;
        this.s81_img_url = s81_img_url;
        this.s82_img_url = s82_img_url;
    }

    public int getId() {
        return id;
    }

    public String getS71_img_url() {
        return s71_img_url;
    }

    public String getS72_img_url() {
        return s72_img_url;
    }

    public String getS81_img_url() {
        return s81_img_url;
    }

    public String getS82_img_url() {
        return s82_img_url;
    }
}
