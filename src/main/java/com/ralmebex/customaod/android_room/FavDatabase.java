/*
 * Gives the app one process-wide Room database named "caod_fav_database", created lazily on the
 * first getInstance call and reused afterwards. The DAO is reached through favDao().
 */
package com.ralmebex.customaod.android_room;

import android.content.Context;
import android.util.Log;

import androidx.room.Room;
import androidx.room.RoomDatabase;

public abstract class FavDatabase extends RoomDatabase {
    private static String TAG = "com.ralmebex.customaod.android_room.android_room.FavDatabase";
    private static FavDatabase instance;

    public abstract FavDao favDao();

    /**
     * synchronized keeps two threads from building two databases on first use. The application
     * context is used so the singleton does not hold on to an activity.
     */
    public static synchronized FavDatabase getInstance(Context ctx){
        if(instance == null){
            // If the stored schema version differs from the code's and no migration is registered,
            // Room drops and recreates the tables, and all saved favourites are lost.
            instance = Room.databaseBuilder(ctx.getApplicationContext(),FavDatabase.class,"caod_fav_database").fallbackToDestructiveMigration().build();
            Log.v(TAG,"synchronized FavDatabase getInstance)");
        }
        Log.v(TAG,"return instance)");
        return instance;
    }
}
