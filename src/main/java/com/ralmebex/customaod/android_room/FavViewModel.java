/*
 * Gives the UI the favourites list as LiveData and forwards inserts and deletes to a
 * FavRepository. Because the class is an AndroidViewModel, the repository and the LiveData last
 * across configuration changes instead of being rebuilt for each new activity instance.
 */
package com.ralmebex.customaod.android_room;

import android.app.Application;
import android.util.Log;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;

import java.util.List;

public class FavViewModel extends AndroidViewModel {
    private FavRepository repository;
    private LiveData<List<FavModel>> allFavs;
    private LiveData<List<FavModel>> favouritesList = null;
    private String TAG = "com.ralmebex.customaod.android_room.android_room.FavViewModel";

    public FavViewModel(Application application) {
        super(application);
        repository = new FavRepository(application);
        // Taken once from the repository, so observers that reattach after a rotation get the same
        // stream, which updates itself.
        allFavs = repository.getAllFavs();
        Log.v(TAG,"FavViewModel(@NonNull Application application)");
    }

    public void insert(FavModel favModel) {
        Log.v(TAG,"repository.insert(favModel)");
        // Returns before the row is written; observers of allFavs see the new row once the
        // background insert finishes.
        repository.insert(favModel);
    }

    public void delete(FavModel favModel) {
        repository.delete(favModel);
    }

    public LiveData<List<FavModel>> getAllFavs() {
        Log.v(TAG,"LiveData<List<Fav_model>> getAllFavs()");
        return allFavs;
    }

}
