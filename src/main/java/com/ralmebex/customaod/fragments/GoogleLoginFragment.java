/*
 * Shows a sign-in button until the user signs in. It then replaces the button with the account
 * e-mail and a paged two-column grid of that account's converted images from Firestore. The
 * sign-in state lives in preferences, so each new view reads it and goes straight to the grid for
 * an account already signed in.
 */
package com.ralmebex.customaod.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.paging.PagingConfig;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.firebase.ui.firestore.paging.FirestorePagingOptions;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.Query;
import com.ralmebex.customaod.R;
import com.ralmebex.customaod.adapter.UserImageAdapter;
import com.ralmebex.customaod.model.UserImageItem;

import signin.SignInDialog;
import utils.PreferenceStore;

/**
 * The Login tab. Signing in (through the sign-in stand-in) stores "isSignIn" and the account's
 * e-mail under "user_email"; a signed-in account's converted images,
 * "users/<email>/image_converted", are then listed through UserImageAdapter.
 */
public class GoogleLoginFragment extends Fragment {
    private final PreferenceStore preferenceStore = new PreferenceStore();
    private Button signInButton;
    private TextView userEmail;
    private RecyclerView recyclerView;

    public GoogleLoginFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_google_login, container, false);
        signInButton = view.findViewById(R.id.sign_in_button);
        userEmail = view.findViewById(R.id.user_email);
        recyclerView = view.findViewById(R.id.user_img_recyclerview);
        recyclerView.setLayoutManager(new GridLayoutManager(requireContext(), 2));
        // On sign-in the flag and the e-mail are stored before the grid is built, so a later view
        // of this tab finds them.
        signInButton.setOnClickListener(v -> SignInDialog.show(requireContext(),
                getString(R.string.sign_in_email), email -> {
                    preferenceStore.writeBoolean(requireContext(), "isSignIn", true);
                    preferenceStore.writeString(requireContext(), "user_email", email);
                    showImages(email);
                }));
        if (preferenceStore.readBoolean(requireContext(), "isSignIn", false)) {
            // Reads back the e-mail that the sign-in callback stored together with the flag.
            showImages(preferenceStore.readString(requireContext(), "user_email", null));
        }
        return view;
    }

    private void showImages(String email) {
        // Can run more than once for one view, for instance when the user signs in after the view
        // was built. Each call replaces the grid's adapter with one for the given account.
        signInButton.setVisibility(View.GONE);
        userEmail.setText(getString(R.string.signed_in_as, email));
        userEmail.setVisibility(View.VISIBLE);
        // The collection path puts the e-mail in as a document id under "users".
        Query query = FirebaseFirestore.getInstance().collection("users/" + email + "/image_converted");
        // Pages of 20, with the paging library's defaults for prefetch and first load. The
        // fragment's lifecycle starts and stops the loading.
        FirestorePagingOptions<UserImageItem> options = new FirestorePagingOptions.Builder<UserImageItem>()
                .setLifecycleOwner(this)
                .setQuery(query, new PagingConfig(20), UserImageItem.class)
                .build();
        recyclerView.setAdapter(new UserImageAdapter(options, requireContext(), null, email));
    }
}
