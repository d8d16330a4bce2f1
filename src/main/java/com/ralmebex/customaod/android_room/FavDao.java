package com.ralmebex.customaod.android_room;

import androidx.lifecycle.LiveData;

import java.util.List;

public interface FavDao {
    public void insert(FavModel favModel);

    public void delete(FavModel favModel);

    /**
     * Blocking lookup that returns null when no row matches.
     */
    public FavModel getTask(String docId); // Need not wait for query to observe like LiveData<FavModel>

    public LiveData<List<FavModel>> getAllFavs(); // Can auto update livedata UI

    /**
     * Returns null when the table is empty.
     */
    public FavModel getRandomDocid(); // Get random
}
