/*
 * Lists saved favorites from FavDatabase in a three-column grid. It keeps the list, the adapter
 * and the empty-state view in step with the database. onCreate copies every stored row into img
 * once. createNote and deleteNote then change the database first and mirror the change in img
 * before notifying the adapter. The empty view follows the database count, not the list size.
 */
package com.ralmebex.customaod.sqlite;

import android.content.Context;
import android.os.Bundle;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.ralmebex.customaod.R;

import java.util.ArrayList;
import java.util.List;

public class Fav_main extends AppCompatActivity {

    private RecyclerView recyclerView;
    public com.ralmebex.customaod.sqlite.FavAdapter mAdapter;
    private TextView noFavView;
    private CoordinatorLayout coordinatorLayout;

    /**
     * List handed to FavAdapter; each method that changes it follows up with an adapter
     * notification.
     */
    private List<FavModel> img = new ArrayList<>();
    private com.ralmebex.customaod.sqlite.FavDatabase db;

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_favorite);

        recyclerView = findViewById(R.id.recyclerView);
        noFavView = findViewById(R.id.empty_fav_view);

        db = new com.ralmebex.customaod.sqlite.FavDatabase(this);

        img.addAll(db.getAllFav());

        mAdapter = new FavAdapter(this, img);

        GridLayoutManager gridLayoutManager = new GridLayoutManager(getApplicationContext(),3);
        recyclerView.setLayoutManager(gridLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(mAdapter);

        toggleEmptyNotes();

        // The Up arrow enabled here is handled in onOptionsItemSelected, which finishes the
        // activity.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // Respond to the action bar's Up/Home button
            case android.R.id.home:
                finish();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * The model is read from img before it is removed, because deleteFav needs it. Removing it
     * from the list first would delete a neighbouring row, or go out of range for the last item.
     */
    private void deleteNote(int position) {
        // deleting the note from db
        db.deleteFav(img.get(position));

        // removing the note from the list
        img.remove(position);
        mAdapter.notifyItemRemoved(position);

        toggleEmptyNotes();
    }

    /**
     * Toggling the empty notes view
     */
    private void toggleEmptyNotes() {
        // Counts rows in the database rather than in img, so it has to run after the database
        // change for the view to reflect it.
        if (db.getFavCount() > 0) {
            noFavView.setVisibility(View.GONE);
        } else {
            noFavView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Inserting new note in db
     * and refreshing the list
     */
    public void createNote(String s71_img_url, String s72_img_url, String s81_img_url,
                           String s82_img_url) {
        // inserting note in db and getting
        // newly inserted note id
        long id_l = db.insertNote(s71_img_url, s72_img_url, s81_img_url, s82_img_url);

        // get the newly inserted note from db
        com.ralmebex.customaod.sqlite.FavModel fav = db.getFav_model(id_l);

        // When the row read back by its id is null, the list and the empty view are left
        // unchanged.
        if (fav != null) {
            // adding new note to array list at 0 position
            img.add(0, fav);

            // refreshing the list
            mAdapter.notifyDataSetChanged();

            toggleEmptyNotes();
        }
    }

    public void toast(Context context) {
        Toast.makeText(context, "I am working", Toast.LENGTH_SHORT).show();
    }

}
