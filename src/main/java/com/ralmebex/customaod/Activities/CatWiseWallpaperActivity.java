/*
 * Shows one category's images from Firestore as a paged two-column grid. The category name from
 * the starting intent both titles the toolbar and filters the query, and the paging adapter
 * fetches further pages as the user scrolls.
 */
package com.ralmebex.customaod.Activities;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.paging.PagingConfig;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.firebase.ui.firestore.paging.FirestorePagingOptions;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.Query;
import com.ralmebex.customaod.R;
import com.ralmebex.customaod.adapter.PagedImageAdapter;
import com.ralmebex.customaod.model.ImageItem;

/**
 * One category's wallpapers: the "images" whose "cat" equals the "category" extra, paged into a
 * two-column grid. A tap opens FullImgActivity (PagedImageAdapter does that).
 */
public class CatWiseWallpaperActivity extends AppCompatActivity {
    /**
     * Built once in onCreate and tied to this activity's lifecycle through the paging options, so
     * its loading starts and stops with the activity.
     */
    private PagedImageAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cat_wise_wallpaper);
        String category = getIntent().getStringExtra("category");
        Toolbar toolbar = findViewById(R.id.cat_toolbar);
        toolbar.setTitle(category);
        Query query = FirebaseFirestore.getInstance().collection("images").whereEqualTo("cat", category);
        // Pages hold 30 items with no placeholders, and the first load also fetches 30. The next
        // page is requested once the user is within 20 items of the loaded end.
        FirestorePagingOptions<ImageItem> options = new FirestorePagingOptions.Builder<ImageItem>()
                .setLifecycleOwner(this)
                .setQuery(query, new PagingConfig(30, 20, false, 30), ImageItem.class)
                .build();
        adapter = new PagedImageAdapter(options, this);
        RecyclerView recyclerView = findViewById(R.id.cat_wise_recyclerview);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 2));
        recyclerView.setAdapter(adapter);
    }
}
