/*
 * Shows a live two-column grid of up to ten image documents, starting at a randomly drawn document
 * id. Each press of the button replaces the grid with a fresh draw.
 */
package com.ralmebex.customaod.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.firebase.ui.firestore.FirestoreRecyclerOptions;
import com.google.firebase.firestore.FieldPath;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.Query;
import com.ralmebex.customaod.R;
import com.ralmebex.customaod.adapter.FirestoreImageAdapter;
import com.ralmebex.customaod.model.ImageItem;

import java.util.Random;

/**
 * The Random tab: up to 10 "images" in document-id order from a random start "XXX" + 8394..9999,
 * as ImageListFragment's order 3 builds it, in a live grid. The random button draws a new start.
 */
public class RandomImageFragment extends Fragment {
    /**
     * Replaced on every button press, so onStart and onStop act on whichever adapter is current.
     */
    private FirestoreImageAdapter adapter;
    private RecyclerView recyclerView;

    public RandomImageFragment() {
    }

    private FirestoreImageAdapter randomAdapter() {
        // nextInt(1606) gives 0 to 1605, so start runs from 8394 to 9999 inclusive.
        int start = new Random().nextInt((9999 - 8394) + 1) + 8394;
        // Ids compare as strings, so the query begins at the first id at or after "XXX" plus the
        // number, such as "XXX8394", and takes the next ten in id order.
        Query query = FirebaseFirestore.getInstance().collection("images")
                .orderBy(FieldPath.documentId())
                .startAt("XXX" + start)
                .limit(10);
        // These options set no lifecycle owner, which is why listening is started and stopped by
        // hand in onStart, onStop and the button handler.
        return new FirestoreImageAdapter(new FirestoreRecyclerOptions.Builder<ImageItem>()
                .setQuery(query, ImageItem.class)
                .build());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_image_list, container, false);
        view.findViewById(R.id.loadBar).setVisibility(View.GONE);
        recyclerView = view.findViewById(R.id.recyclerview);
        recyclerView.setLayoutManager(new GridLayoutManager(requireContext(), 2));
        adapter = randomAdapter();
        recyclerView.setAdapter(adapter);
        view.findViewById(R.id.random_fab).setOnClickListener(v -> {
            adapter.stopListening();
            adapter = randomAdapter();
            recyclerView.setAdapter(adapter);
            adapter.startListening();
        });
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        adapter.startListening();
    }

    @Override
    public void onStop() {
        super.onStop();
        adapter.stopListening();
    }
}
