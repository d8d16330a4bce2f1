/*
 * Binds a live Firestore query of wallpaper documents into a grid of thumbnails and opens the
 * full-image screen with the tapped item's data. onBindViewHolder copies the model fields, the
 * snapshot id and the isFree flag onto the holder. It then sets the Prime label from the purchase
 * state held by LauncherActivity.bp and loads the thumbnail with Glide. onClick packs those holder
 * fields into intent extras, so the screen receives whatever the last bind wrote.
 */
package com.ralmebex.customaod.adapter;

import com.bumptech.glide.request.RequestOptions;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.firebase.ui.firestore.FirestoreRecyclerAdapter;
import com.firebase.ui.firestore.FirestoreRecyclerOptions;
import com.google.firebase.firestore.DocumentSnapshot;
import com.ralmebex.customaod.Activities.FullImgActivity;
import com.ralmebex.customaod.LauncherActivity;
import com.ralmebex.customaod.R;

import com.ralmebex.customaod.model.ImageItem;
import utils.ProductIds;

public class FirestoreImageAdapter extends FirestoreRecyclerAdapter<ImageItem, FirestoreImageAdapter.FirestoreImageViewHolder> {
    public FirestoreImageAdapter(@NonNull FirestoreRecyclerOptions<ImageItem> options) {
        super(options);
    }
    /**
     * Maps a missing Boolean to false, so a document without an isFree field is treated as not
     * free; for example, null gives false and TRUE gives true.
     */
    public static boolean toBooleanDefaultIfNull(Boolean a) {
        return a == null ? false : a;
    }

    @Override
    protected void onBindViewHolder(@NonNull FirestoreImageViewHolder holder, int position, @NonNull ImageItem model) {
        holder.pc = model.getPc();
        // The snapshot is read separately because the document id and the raw isFree field do not
        // come from ImageItem.
        DocumentSnapshot itemSnapshot = getSnapshots().getSnapshot(position);
        holder.doc_id = itemSnapshot.getId();
        holder.isFree = toBooleanDefaultIfNull(getSnapshots().getSnapshot(position).getBoolean("isFree"));
        holder.image_1_url = model.getS81();
        holder.image_2_url = model.getS82();
        holder.thumb_url=model.getThumb();
        // The Prime label is only touched when both isPurchased checks on LauncherActivity.bp are false.
        if (!LauncherActivity.bp.isPurchased(new ProductIds().golId)&&!LauncherActivity.bp.isPurchased(new ProductIds().plaId)) {

            if(holder.isFree) {
                holder.prime.setVisibility(View.GONE);
            }else{
                holder.prime.setVisibility(View.VISIBLE);
                holder.prime.setText("Prime");
            }
        }

        // Centre-crops the image and shows the loading drawable both while the request runs and
        // when it fails.
        RequestOptions requestOptions = new RequestOptions()
                .centerCrop()
                .placeholder(R.drawable.loading)
                .error(R.drawable.loading);
        // Loads model.getThumb() directly, which is the same value stored in thumb_url.
        Glide.with(holder.itemView.getContext())
                .load(model.getThumb())
                .apply(requestOptions)
                .into(holder.imageView);
    }



    @NonNull
    @Override
    public FirestoreImageViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View layout = LayoutInflater.from(parent.getContext()).inflate(R.layout.image_item, parent, false);
        return new FirestoreImageViewHolder(layout);
    }

    class FirestoreImageViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{
        ImageView imageView;
        TextView prime;
        String doc_id;
        String image_1_url;
        String image_2_url;
        String thumb_url;
        boolean isFree;
        Integer  pc;
        public FirestoreImageViewHolder(@NonNull View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.fire_img);
            prime = itemView.findViewById(R.id.prime);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
                Intent intent = new Intent(v.getContext(), FullImgActivity.class);
                // pc is an Integer, so it is sent as a Serializable extra and a null count is sent
                // as null. The receiving screen must read the key popularty_count exactly as
                // written here.
                intent.putExtra("popularty_count",pc);
                intent.putExtra("image_1_url",image_1_url);
                intent.putExtra("image_2_url",image_2_url);
                intent.putExtra("isFree",isFree);
                intent.putExtra("thumb_url",thumb_url);
                intent.putExtra("doc_id",doc_id);
                v.getContext().startActivity(intent);



        }
    }
}
