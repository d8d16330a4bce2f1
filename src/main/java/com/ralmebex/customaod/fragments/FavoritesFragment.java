/*
 * Shows the saved favorites from FavViewModel in a two-column grid and keeps the grid in step with
 * the LiveData list. Each time the list changes, it is handed to the adapter and the empty-list
 * hint is shown or hidden. When the list is empty, the "is_auto_change" preference is also written
 * false, and BootUpReceiver reads that flag before it sends its shuffle broadcast.
 */
package com.ralmebex.customaod.fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ralmebex.customaod.R;
import com.ralmebex.customaod.adapter.FavAdapter;
import com.ralmebex.customaod.android_room.FavModel;
import com.ralmebex.customaod.android_room.FavViewModel;

import java.util.List;

import utils.PreferenceStore;

public class FavoritesFragment extends Fragment {
    Context context;
    private FavViewModel favViewModel;
    private View view;
    private TextView fav_suggestion;

    public FavoritesFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_favorites, null);
        fav_suggestion = view.findViewById(R.id.fav_suggestion);
        // Kept in a field because the observer below needs a Context to write the preference.
        context = view.getContext();
        RecyclerView fav_recyclerView = view.findViewById(R.id.fav_recyclerview);
        fav_recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 2));
        fav_recyclerView.setItemAnimator(new DefaultItemAnimator());
        fav_recyclerView.setHasFixedSize(true);
        final FavAdapter adapter = new FavAdapter();
        fav_recyclerView.setAdapter(adapter);
        // Scoped to this fragment, so the same view model is returned for as long as the fragment
        // lives.
        favViewModel = new ViewModelProvider(this).get(FavViewModel.class);

        // The observer is tied to this fragment's view, so it goes when the view is destroyed.
        favViewModel.getAllFavs().observe(getViewLifecycleOwner(), new Observer<List<FavModel>>() {
            @Override
            public void onChanged(List<FavModel> favModels) {
                adapter.submitList(favModels);
                // With no favorites, the stored auto-change flag is forced to false each time this
                // fires, even when it already was false.
                if (favModels.isEmpty()) {
                    new PreferenceStore().writeBoolean(context, "is_auto_change", false);
                    fav_suggestion.setVisibility(View.VISIBLE);
                } else {
                    fav_suggestion.setVisibility(View.GONE);
                }

            }
        });
        adapter.setOnItemClickListener(new FavAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(FavModel item) {

            }
        });
        return view;
    }
}
