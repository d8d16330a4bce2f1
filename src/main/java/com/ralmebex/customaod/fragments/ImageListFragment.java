/*
 * Shows a paged grid of Firestore "images" documents, with the query chosen by the "order"
 * argument, and swaps in a tag search from the toolbar. onCreateView reads the order and calls
 * setUpRecyclerView. That method builds a FirestorePagingAdapter, a load-state listener that
 * drives the progress bar and, for users without either purchase, a native-ad wrapper. Submitting
 * a search replaces the adapter field with a three-column tag query, and the search close button
 * rebuilds the default list. The adapter field is shared by these paths and by onStart and onStop,
 * so whichever adapter was built last is the one started and stopped.
 */
package com.ralmebex.customaod.fragments;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.SearchView;
import androidx.fragment.app.Fragment;
import androidx.paging.LoadState;
import androidx.paging.PagingConfig;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.firebase.ui.firestore.paging.FirestorePagingAdapter;
import com.firebase.ui.firestore.paging.FirestorePagingOptions;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.firebase.firestore.CollectionReference;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.Query;
import com.google.firebase.firestore.FieldPath;
import com.ralmebex.customaod.LauncherActivity;
import com.ralmebex.customaod.R;
import com.ralmebex.customaod.adapter.PagedImageAdapter;

import java.util.Random;

import ads.NativeAdAdapter;
import com.ralmebex.customaod.model.ImageItem;
import utils.ProductIds;

public class ImageListFragment extends Fragment {
    private FirestorePagingAdapter<ImageItem, ?> adapter;
    private int order;
    private Query query;
    RecyclerView recyclerView;
    private ProgressBar load_bar;
    private View view;

    private FirebaseFirestore db = FirebaseFirestore.getInstance();
    private CollectionReference collectionReference = db.collection("images");
    private FloatingActionButton random_fab;

    /**
     * Both bounds are inclusive. For 8394 and 9999, nextInt(1606) yields 0 to 1605, so the result
     * spans 8394 to 9999.
     */
    private int getRandomNumber(int min, int max) {
        return new Random().nextInt((max - min) + 1) + min;
    }

    private void searchData(String query) {
        // Matches documents whose "tag" array holds the lowercased text exactly. "Cat" searches
        // for "cat", and a partial word finds nothing.
        this.query = db.collection("images").whereArrayContains("tag", query.toLowerCase());
        // Pages of 10 documents, with the other paging settings left at their defaults.
        PagingConfig config = new PagingConfig(10);
        // Binding to this fragment's lifecycle lets the adapter start and stop listening on its
        // own as the fragment starts and stops.
        FirestorePagingOptions options = new FirestorePagingOptions.Builder()
                .setLifecycleOwner(this)
                .setQuery(this.query, config, ImageItem.class)
                .build();
        adapter = new PagedImageAdapter(options, getContext());
        // The bar shows while a refresh or an append is loading. It hides when a load fails, when
        // append reaches the end, or when both append and refresh are idle.
        adapter.addLoadStateListener(loadStates -> {
            LoadState refresh = loadStates.getRefresh();
            LoadState append = loadStates.getAppend();
            if (refresh instanceof LoadState.Error || append instanceof LoadState.Error) {
                load_bar.setVisibility(View.GONE);
            }
            if (refresh instanceof LoadState.Loading) load_bar.setVisibility(View.VISIBLE);
            if (append instanceof LoadState.Loading) load_bar.setVisibility(View.VISIBLE);
            if (append instanceof LoadState.NotLoading) {
                if (((LoadState.NotLoading) append).getEndOfPaginationReached()) {
                    load_bar.setVisibility(View.GONE);
                    return null;
                } else {
                    if (refresh instanceof LoadState.NotLoading) {
                        load_bar.setVisibility(View.GONE);
                    }
                }
            }
            // Returning null meets the Kotlin Unit return type of the listener when it is written
            // as a Java lambda.
            return null;
        });
        // Looks up the same recycler id as recyclerView, so the results replace the current list
        // in place and are shown without the ad wrapper.
        RecyclerView recyclerView_s = view.findViewById(R.id.recyclerview);
        recyclerView_s.setHasFixedSize(true);
        // Uses three columns here against two in the default list, and closing the search brings
        // back two.
        recyclerView_s.setLayoutManager(new GridLayoutManager(getContext(), 3));
        recyclerView_s.setAdapter(adapter);
    }

    private void setUpRecyclerView() {
        // Order 0 takes the collection unsorted. Order 1 keeps only exclusive images, highest
        // ex_order first. Order 2 sorts by w_pc from highest. Order 3 starts at a random document
        // id and takes ten.
        if (order == 1) {
            query = collectionReference.whereEqualTo("isExclusive", true)
                    .orderBy("ex_order", Query.Direction.DESCENDING);
        } else if (order == 0) {
            query = collectionReference;
        } else if (order == 2) {
            query = collectionReference.orderBy("w_pc", Query.Direction.DESCENDING);
        } else if (order == 3) {
            // random start point among document ids
            query = collectionReference.orderBy(FieldPath.documentId())
                    .startAt("XXX" + getRandomNumber(8394, 9999))
                    .limit(10);
        }
        // Page size 30, prefetching when 20 items remain, no placeholders, and a first load of 30.
        PagingConfig config = new PagingConfig(30, 20, false, 30);
        FirestorePagingOptions options = new FirestorePagingOptions.Builder()
                .setLifecycleOwner(this)
                .setQuery(query, config, ImageItem.class)
                .build();
        adapter = new PagedImageAdapter(options, requireContext());
        // Restores the saved scroll position only after the first page has put items in the
        // adapter.
        adapter.setStateRestorationPolicy(RecyclerView.Adapter.StateRestorationPolicy.PREVENT_WHEN_EMPTY);
        adapter.addLoadStateListener(loadStates -> {
            LoadState refresh = loadStates.getRefresh();
            LoadState append = loadStates.getAppend();
            if (refresh instanceof LoadState.Error || append instanceof LoadState.Error) {
                load_bar.setVisibility(View.GONE);
            }
            if (refresh instanceof LoadState.Loading) {
                load_bar.setVisibility(View.VISIBLE);
            }
            if (append instanceof LoadState.Loading) {
                load_bar.setVisibility(View.VISIBLE);
            }
            if (append instanceof LoadState.NotLoading) {
                // At the end of the data the bar hides. For order 3, a fresh random-start query of
                // 30 is also stored in the query field.
                if (((LoadState.NotLoading) append).getEndOfPaginationReached()) {
                    load_bar.setVisibility(View.GONE);
                    if (order == 3) {
                        this.query = collectionReference.orderBy(FieldPath.documentId())
                                .startAt("XXX" + getRandomNumber(8394, 9999))
                                .limit(30);
                    }
                    return null;
                } else {
                    // Before the end is reached, the bar hides only when the refresh is idle too.
                    if (refresh instanceof LoadState.NotLoading) {
                        load_bar.setVisibility(View.GONE);
                    }
                }
            }
            return null;
        });
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new GridLayoutManager(requireContext(), 2));
            NativeAd.OnNativeAdLoadedListener nativeAdLoadedCallback = new NativeAd.OnNativeAdLoadedListener() {
                @Override
                public void onNativeAdLoaded(NativeAd nativeAd) {
                    Toast.makeText(getContext(), "onNativeAdLoaded", Toast.LENGTH_SHORT).show();
                    Log.d("NativeAdLoaded", "Native ad loaded.");
                }
            };
            // Ads go in, one slot per 7 items, only when bp.isPurchased is false for both golId and plaId.
            // Otherwise the plain adapter is used.
            if (!LauncherActivity.bp.isPurchased(new ProductIds().golId) && !LauncherActivity.bp.isPurchased(new ProductIds().plaId)) {
                NativeAdAdapter nativeAdAdapter = NativeAdAdapter.Builder.Companion.with(getString(R.string.native_ad_unit), adapter, "medium")
                        .adItemInterval(7)
                        .build();
                recyclerView.setAdapter(nativeAdAdapter);
            } else {
                    recyclerView.setAdapter(adapter);
                }

    }

    public ImageListFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreateOptionsMenu(@NonNull Menu menu, @NonNull MenuInflater inflater) {
        // The search item comes from searchanswer_menu, inflated with the activity's inflater into
        // the menu passed in.
        requireActivity().getMenuInflater().inflate(R.menu.searchanswer_menu, menu);
        SearchView searchView = (SearchView) menu.findItem(R.id.search).getActionView();
        searchView.setQueryHint("Search");
        // Lets the expanded search field take the whole toolbar width instead of the default cap.
        searchView.setMaxWidth(Integer.MAX_VALUE);
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                searchData(query);
                // Returning false leaves SearchView to run its default submit handling after the
                // search starts.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                return false;
            }
        });
        View closeButton = searchView.findViewById(androidx.appcompat.R.id.search_close_btn);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Collapses the field, then rebuilds the default list, which replaces the search
                // adapter in the adapter field.
                searchView.onActionViewCollapsed();
                setUpRecyclerView();
            }
        });
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_image_list, null);
        load_bar = view.findViewById(R.id.loadBar);
        random_fab = view.findViewById(R.id.random_fab);
        random_fab.setVisibility(View.GONE);
        setHasOptionsMenu(true);
        // The pager shows this page's search only while the page is current (onResume): viewpager2
        // 1.0.0 leaves the menu of pages made off screen visible, which put two searches up.
        setMenuVisibility(false);
        // The pager always sets this argument, and a fragment made without arguments would fail
        // here.
        order = getArguments().getInt("order", 0);
        recyclerView = view.findViewById(R.id.recyclerview);
        // Runs after recyclerView is found, since setUpRecyclerView sets its layout manager and
        // adapter.
        setUpRecyclerView();
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Needs the adapter built in onCreateView, which the lifecycle runs before onStart.
        adapter.startListening();
    }

    @Override
    public void onResume() {
        super.onResume();
        setMenuVisibility(true);
    }

    @Override
    public void onStop() {
        super.onStop();
        adapter.stopListening();
    }

}
