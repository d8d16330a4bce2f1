/*
 * Shows the Firestore "categories" collection, ordered by its "cat" field, as a vertical list
 * backed by a live FirestoreRecyclerAdapter. onCreateView inflates the layout and builds the
 * adapter through setUpRecyclerView. onStart and onStop then start and stop the adapter's snapshot
 * listening, so updates reach the list only while the fragment is started. The adapter field must
 * be set by onCreateView before onStart runs, and the fragment lifecycle ensures that order.
 */
package com.ralmebex.customaod.fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.firebase.ui.firestore.FirestoreRecyclerOptions;
import com.google.firebase.firestore.CollectionReference;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.Query;
import com.google.firebase.firestore.DocumentSnapshot;
import com.ralmebex.customaod.R;
import com.ralmebex.customaod.adapter.CategoryAdapter;

import java.util.ArrayList;

import com.ralmebex.customaod.model.CategoryItem;

public class CategoryFragment extends Fragment {
    ProgressBar page_load_bar;
    Context context;
    View view;
    public static final String KEY_IMAGE_ID="key_image_id";
    RecyclerView recyclerView;
    private GridLayoutManager gridLayoutManager;
    private CategoryAdapter adapter;
    private ProgressBar progressBar;
    private ArrayList<DocumentSnapshot> mSnapshots = new ArrayList<>();
    private FirebaseFirestore db = FirebaseFirestore.getInstance();
    private CollectionReference categoryRef=db.collection("categories");
    private FirebaseFirestore mFirestore;
    private Query mQuery;

    public CategoryFragment(){//default constructor
    }


    private void setUpRecyclerView() {
        // Sorting by "cat" sets the row order, and Firestore's orderBy leaves out documents that
        // lack that field.
        Query mQuery = categoryRef.orderBy("cat");
        progressBar = view.findViewById(R.id.load_cat);
        progressBar.setVisibility(View.VISIBLE);
        FirestoreRecyclerOptions<CategoryItem> options = new FirestoreRecyclerOptions.Builder()
                .setQuery(mQuery,CategoryItem.class).build();
        adapter = new CategoryAdapter(options);
        // The saved scroll position is restored only once the adapter holds rows, because the
        // query results arrive after the view is built.
        adapter.setStateRestorationPolicy(RecyclerView.Adapter.StateRestorationPolicy.PREVENT_WHEN_EMPTY);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()) {
            @Override
            public boolean supportsPredictiveItemAnimations() {
                return false;
            }
        });
        recyclerView.setAdapter(adapter);
        progressBar.setVisibility(View.GONE);

    }


    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_category, null);
        recyclerView = view.findViewById(R.id.category_recyclerview);
        // Needs view and recyclerView set first, because setUpRecyclerView reads both.
        setUpRecyclerView();
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Starts the Firestore listener, and rows appear when the first snapshot arrives.
        adapter.startListening();
    }

    @Override
    public void onStop() {
        super.onStop();
        adapter.stopListening();
    }
}
