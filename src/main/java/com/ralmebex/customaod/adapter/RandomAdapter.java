/*
 * Shows a live, non-paged Firestore query of images as thumbnails and opens FullImgActivity when
 * one is tapped. Each bind reads the "aspect_ratio" preference: when it is true, the getS71 URL
 * becomes both extras; otherwise getS81 and getS82 are used. The thumbnail is loaded from getS81
 * either way. The holder keeps these values plus the count and document ID so that its click
 * handler can send them later. No loading state or spinner is handled here.
 */
package com.ralmebex.customaod.adapter;

import utils.PreferenceStore;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.firebase.ui.firestore.FirestoreRecyclerAdapter;
import com.firebase.ui.firestore.FirestoreRecyclerOptions;
import com.ralmebex.customaod.Activities.FullImgActivity;
import com.ralmebex.customaod.R;
import com.ralmebex.customaod.model.ImageItem;

public class RandomAdapter extends FirestoreRecyclerAdapter<ImageItem, RandomAdapter.ImageViewHolder> {

    public RandomAdapter(@NonNull FirestoreRecyclerOptions<ImageItem> options) {
        super(options);
    }
    @Override
    protected void onBindViewHolder(ImageViewHolder holder, int position, @NonNull ImageItem model) {

        PreferenceStore preferenceStore = new PreferenceStore();
        // Read on every bind, so toggling the setting affects rows as they are rebound rather than
        // rows already on screen.
        boolean isEnabled = preferenceStore.readBoolean(holder.itemView.getContext(), "aspect_ratio", false);


        holder.pc = model.getPc();
        // getSnapshots is the snapshot array backing this adapter, so the same position yields the
        // document that produced model.
        holder.doc_id = getSnapshots().getSnapshot(position).getId();

        if (isEnabled) {

            holder.image_1_url = model.getS71();
            holder.image_2_url = model.getS71();
        } else {
            holder.image_1_url = model.getS81();
            holder.image_2_url = model.getS82();
        }


        // Thumbnails are decoded at a fixed 300 by 633 pixels, and a failed load keeps the loading
        // drawable, the same image shown while waiting.
        RequestOptions requestOptions = new RequestOptions()
                .centerCrop()
                .placeholder(R.drawable.loading)
                .error(R.drawable.loading)
                .override(300, 633);

        // getS81 is loaded regardless of the preference, so only the tap extras change with
        // aspect_ratio.
        Glide.with(holder.itemView.getContext())
                .load(model.getS81())
                .apply(requestOptions)
                .into(holder.imageView);

    }

    @NonNull
    @Override
    public RandomAdapter.ImageViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.fire_row_layout, parent, false);
        return new RandomAdapter.ImageViewHolder(view);
    }

    class ImageViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{

        ImageView imageView;
        Integer pc;
        String image_1_url, image_2_url, doc_id;

        public ImageViewHolder(@NonNull View conversionView) {
            super(conversionView);
            imageView = conversionView.findViewById(R.id.fire_img);

            // Registered once per created holder; onClick reads the fields at tap time, so it
            // reflects the latest bind.
            conversionView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {

            Intent intent = new Intent(view.getContext(), FullImgActivity.class);
            // Because pc is an Integer, this resolves to the Serializable overload of putExtra, so
            // a null count is passed as null rather than unboxed.
            intent.putExtra("popularty_count", pc);
            intent.putExtra("image_1_url", image_1_url);
            intent.putExtra("image_2_url", image_2_url);
            intent.putExtra("doc_id", doc_id);
            view.getContext().startActivity(intent);
        }
    }

}
