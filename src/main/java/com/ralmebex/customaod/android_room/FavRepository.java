/*
 * Connects callers to FavDao. Inserts and deletes run on AsyncTask background threads and return
 * before the write is done. Single-row reads run on a throwaway executor while the caller waits
 * for the result. The all-favourites LiveData is fetched once in the constructor and shared with
 * every caller.
 */
package com.ralmebex.customaod.android_room;

import android.app.Application;
import android.os.AsyncTask;
import android.util.Log;

import androidx.lifecycle.LiveData;

import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

public class FavRepository {
    private static String TAG = "com.ralmebex.customaod.android_room.android_room.FavRepository";
    private FavDao favDao;
    private LiveData allFavs;
    FavDatabase database;
    private LiveData data = null;


    public FavRepository(Application application) {
        database = FavDatabase.getInstance(application);
        favDao = database.favDao();
        // Fetched once, so every getAllFavs call returns this same LiveData, which the
        // invalidation tracker keeps current.
        allFavs = favDao.getAllFavs();
        Log.v(TAG,"FavRepository(Application application)");
    }

    public boolean search(String query) {
        return data != null;
    }


    public void insert(FavModel favModel) {
        // execute returns at once, so a getTask right after it may not see the new row yet.
        new InsertNoteAsyncTask(favDao).execute(favModel);
        Log.v(TAG,"InsertNoteAsyncTask(favDao).execute(favModel)");
    }

    public void delete(FavModel favModel) {
        new DeleteNoteAsyncTask(favDao).execute(favModel);
    }


    private static class InsertNoteAsyncTask extends AsyncTask<FavModel, Void, Void> {
        private FavDao favDao;

        private InsertNoteAsyncTask(FavDao favDao) {
            Log.v(TAG,"InsertNoteAsyncTask(FavDao favDao) ");
            this.favDao = favDao;
        }

        @Override
        protected Void doInBackground(FavModel... fav_models) {
            // Only the first argument is used; the task is always started with exactly one model.
            favDao.insert(fav_models[0]);
            Log.v(TAG,"favDao.insert(favModels[0])");
            return null;
        }
    }

    private static class DeleteNoteAsyncTask extends AsyncTask<FavModel, Void, Void> {
        private FavDao favDao;

        private DeleteNoteAsyncTask(FavDao favDao) {
            this.favDao = favDao;
        }

        @Override
        protected Void doInBackground(FavModel... fav_models) {
            favDao.delete(fav_models[0]);
            return null;
        }
    }

    public FavModel getTask(final String docId) throws InterruptedException, ExecutionException {
        Callable callable = new Callable() {
            @Override
            public FavModel call() throws Exception {
                return database.favDao().getTask(docId);
            }
        };
        // Each call makes its own one-thread executor. shutdown lets that thread end after the
        // single task, and it does not cancel the task already submitted.
        ExecutorService exec = Executors.newSingleThreadExecutor();
        Future future = exec.submit(callable);
        exec.shutdown();
        // get blocks the calling thread until the query finishes, and it wraps any query exception
        // in an ExecutionException. It returns null when no row matches.
        return (FavModel) future.get();
    }

    public LiveData getAllFavs() {
        Log.v(TAG,"LiveData<List<Fav_model>> getAllFavs() ");
        return allFavs;
    }

    public FavModel getRandomDocid() throws InterruptedException, ExecutionException {
        Callable callable = new Callable() {
            @Override
            public FavModel call() throws Exception {
                return database.favDao().getRandomDocid();
            }
        };
        ExecutorService exec = Executors.newSingleThreadExecutor();
        Future future = exec.submit(callable);
        exec.shutdown();
        // Returns null when the table is empty, since the DAO's random query then has no row.
        return (FavModel) future.get();
    }

    private List<FavModel> datafav;

}
