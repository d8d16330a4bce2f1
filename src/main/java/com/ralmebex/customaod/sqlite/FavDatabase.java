/*
 * Keeps favourites in an SQLite table through SQLiteOpenHelper. onCreate builds the table from
 * FavModel's schema, and inserts, deletes and counts go straight to the helper's database. Both
 * lookups run through the private query, which reads every column into FavModel objects ordered by
 * id descending, so getAllFav lists the highest ids first and getFav_model takes the first of at
 * most one match. The helper opens the database on the first getReadableDatabase or
 * getWritableDatabase call and holds no other state.
 */
package com.ralmebex.customaod.sqlite;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

/** The favourites that FullscreenFireImgActivity adds and Fav_main lists (newest first). */
public class FavDatabase extends SQLiteOpenHelper {
    private static final String DATABASE_NAME = "fav_db";
    /**
     * Raising this number makes the helper call onUpgrade on existing databases, which drops the
     * table and every stored favourite.
     */
    private static final int DATABASE_VERSION = 1;

    public FavDatabase(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(FavModel.CREATE_TABLE);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Upgrade keeps no data: the table is dropped and rebuilt empty, so any version change
        // loses every favourite.
        db.execSQL("DROP TABLE IF EXISTS " + FavModel.TABLE_NAME);
        onCreate(db);
    }

    /** Stores the four URLs and returns the new row id. */
    public long insertNote(String s71, String s72, String s81, String s82) {
        ContentValues values = new ContentValues();
        values.put(FavModel.COLUMN_S71, s71);
        values.put(FavModel.COLUMN_S72, s72);
        values.put(FavModel.COLUMN_S81, s81);
        values.put(FavModel.COLUMN_S82, s82);
        // SQLiteDatabase.insert returns -1 instead of throwing when the row is rejected; a null
        // argument is stored as SQL NULL because all four columns are plain TEXT.
        return getWritableDatabase().insert(FavModel.TABLE_NAME, null, values);
    }

    /** The row with this id, or null when there is none. */
    public FavModel getFav_model(long id) {
        // The id is bound as a string, and SQLite applies the primary key's INTEGER affinity when
        // comparing, so the numeric match still works.
        List<FavModel> rows = query(FavModel.COLUMN_ID + " = ?", new String[]{String.valueOf(id)});
        // Because id is the primary key, the list holds zero or one row.
        return rows.isEmpty() ? null : rows.get(0);
    }

    public List<FavModel> getAllFav() {
        // No selection and no arguments select every row, in descending id order.
        return query(null, null);
    }

    public void deleteFav(FavModel fav) {
        // Only the id is used, so a FavModel whose row is already gone deletes nothing and raises
        // no error.
        getWritableDatabase().delete(FavModel.TABLE_NAME, FavModel.COLUMN_ID + " = ?",
                new String[]{String.valueOf(fav.getId())});
    }

    public int getFavCount() {
        // Counts with a COUNT query instead of loading rows; the long result is narrowed to int.
        return (int) DatabaseUtils.queryNumEntries(getReadableDatabase(), FavModel.TABLE_NAME);
    }

    private List<FavModel> query(String selection, String[] args) {
        List<FavModel> rows = new ArrayList<>();
        // try-with-resources closes the cursor even when a column lookup throws, while the
        // database itself stays open in the helper.
        try (Cursor c = getReadableDatabase().query(FavModel.TABLE_NAME, null, selection, args,
                null, null, FavModel.COLUMN_ID + " DESC")) {
            while (c.moveToNext()) {
                // getColumnIndexOrThrow throws IllegalArgumentException when a column is missing
                // from the table, so the column constants and the table schema must agree.
                rows.add(new FavModel(c.getInt(c.getColumnIndexOrThrow(FavModel.COLUMN_ID)),
                        c.getString(c.getColumnIndexOrThrow(FavModel.COLUMN_S71)),
                        c.getString(c.getColumnIndexOrThrow(FavModel.COLUMN_S72)),
                        c.getString(c.getColumnIndexOrThrow(FavModel.COLUMN_S81)),
                        c.getString(c.getColumnIndexOrThrow(FavModel.COLUMN_S82))));
            }
        }
        return rows;
    }
}
