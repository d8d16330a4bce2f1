/*
 * Feeds Firestore query results into a grid of image rows. The base adapter supplies each snapshot
 * by position. onCreateViewHolder inflates a row, and onBindViewHolder hands the snapshot and the
 * shared listener to the holder. The holder converts the snapshot to an ImageItem, loads its
 * picture, sets the premium label and wires a tap back to the listener.
 */
package com.ralmebex.customaod.adapter;

import android.content.res.Resources;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.google.firebase.firestore.Query;
import com.google.firebase.firestore.DocumentSnapshot;
import com.ralmebex.customaod.LauncherActivity;
import com.ralmebex.customaod.R;
import com.ralmebex.customaod.model.ImageItem;
import com.ralmebex.customaod.prefs.PreferenceHelper;

public class ImagesAdapter extends FirestoreAdapter<ImagesAdapter.ViewHolder> {
    private ImageSelectionListener mListener;
    private static boolean isS7;

    public ImagesAdapter(Query query, ImageSelectionListener listener) {
        super(query);
        mListener = listener;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.bind(getSnapshot(position), mListener);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // Re-read from preferences each time a row is created and kept in a static field, so every
        // adapter instance sees the latest value.
        isS7 = PreferenceHelper.readBoolean(parent.getContext(), "aspect_ratio",true);
            return new ViewHolder(inflater.inflate(R.layout.fire_row_layout, parent, false));

    }

    public interface ImageSelectionListener {

        void onImagesSelected(DocumentSnapshot images);

    }


    /**
     * Holds one row. Its view fields are filled by ButterKnife in the constructor, so they are set
     * before bind is called.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.fire_img)
        ImageView imageView;
        @BindView(R.id.prime_text)
        TextView prime_text_logo;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }


        public void bind(final DocumentSnapshot snapshot, final ImageSelectionListener listener) {

            ImageItem images = snapshot.toObject(ImageItem.class);
            Resources resources = itemView.getResources();

                // The picture is resized to 113 by 200 pixels before it is placed in the row.
                Glide.with(imageView.getContext())
                        .load(images.getS71())
                        .override(113, 200)
                        .into(imageView);


            // When any of these bp.a checks returns true, the label is removed entirely. Otherwise
            // its visibility depends on whether the item is free.
            if (LauncherActivity.bp.a(LauncherActivity.broId) || LauncherActivity.bp.a(LauncherActivity.upgradeId) || LauncherActivity.bp.a(LauncherActivity.silId)
                    || LauncherActivity.bp.a(LauncherActivity.upgradeId) || LauncherActivity.bp.a(LauncherActivity.golId) || LauncherActivity.bp.a(LauncherActivity.plaId) || LauncherActivity.bp.a(LauncherActivity.bdonId) || LauncherActivity.bp.a(LauncherActivity.vbdonId)) {
                prime_text_logo.setVisibility (View.GONE);
            }
            else {
                if (images.getIsFree()) {
                    // INVISIBLE rather than GONE keeps the label's space, so free and paid rows
                    // keep the same layout.
                    prime_text_logo.setVisibility(View.INVISIBLE);
                } else {
                    prime_text_logo.setVisibility(View.VISIBLE);
                }
            }

            // Click listener
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The listener may be null, and a tap then does nothing.
                    if (listener != null) {
                        listener.onImagesSelected(snapshot);
                    }
                }
            });

        }

    }
}
