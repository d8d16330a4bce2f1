/*
 * Pages wallpaper documents from Firestore into a thumbnail grid, loading more as the user
 * scrolls, and opens the full-image screen for a tapped item. Each bind copies onto the holder the
 * model fields, the document id and an optional timestamp in seconds. When neither purchase is
 * active, it also copies the isFree flag. The click handler forwards these holder fields as intent
 * extras, and the Prime label follows the purchase state read from LauncherActivity.bp on every
 * bind.
 */
package com.ralmebex.customaod.adapter;

import com.bumptech.glide.request.RequestOptions;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.firebase.ui.firestore.paging.FirestorePagingAdapter;
import com.firebase.ui.firestore.paging.FirestorePagingOptions;
import com.google.firebase.firestore.DocumentSnapshot;
import com.ralmebex.customaod.Activities.FullImgActivity;
import com.ralmebex.customaod.LauncherActivity;
import com.ralmebex.customaod.R;

import java.util.Objects;

import com.ralmebex.customaod.model.ImageItem;
import utils.ProductIds;

public class PagedImageAdapter extends FirestorePagingAdapter<ImageItem, PagedImageAdapter.PagedImageViewHolder> {

    private Context context;

    public PagedImageAdapter(@NonNull FirestorePagingOptions<ImageItem> options, Context con) {
        super(options);
        this.context = con;
    }

    @Override
    protected void onBindViewHolder(@NonNull PagedImageViewHolder holder, int position, @NonNull ImageItem model) {
        // getItem returns the page's DocumentSnapshot, and requireNonNull turns a null there into
        // an immediate NullPointerException.
        DocumentSnapshot itemSnapshot = Objects.requireNonNull(getItem(position));
        // Only whole seconds are kept. When a document has no timestamp, the holder keeps the
        // value it already had, which is 0 on a new holder.
        if (model.getTimestamp()!=null){
            holder.timestamp = model.getTimestamp().getSeconds();
        }
        holder.pc = model.getPc();
        holder.doc_id = itemSnapshot.getId();
        holder.thumb_url = model.getThumb();
        holder.image_1_url = model.getS81();
        holder.image_2_url = model.getS82();
        // The Prime label is only updated when both isPurchased checks on LauncherActivity.bp are false.
        if (!LauncherActivity.bp.isPurchased(new ProductIds().golId)&&!LauncherActivity.bp.isPurchased(new ProductIds().plaId)) {
            // A missing isFree field throws here instead of defaulting to false as it does in
            // FirestoreImageAdapter. The flag is read only when neither purchase is active, so
            // otherwise the holder keeps its earlier value, false on a new holder.
            holder.isFree = Objects.requireNonNull(itemSnapshot.getBoolean("isFree"));
            if(holder.isFree) {
                holder.prime.setVisibility(View.GONE);
            }else{
                holder.prime.setVisibility(View.VISIBLE);
                holder.prime.setText("Prime");
            }
        }
        RequestOptions requestOptions = new RequestOptions()
                .centerCrop()
                .placeholder(R.drawable.loading)
                .error(R.drawable.loading);
        Glide.with(holder.itemView.getContext())
                .load(model.getThumb())
                .apply(requestOptions)
                .into(holder.imageView);
    }

    @NonNull
    @Override
    public PagedImageViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View layout = LayoutInflater.from(parent.getContext()).inflate(R.layout.image_item, parent, false);
        return new PagedImageViewHolder(layout);
    }

    class PagedImageViewHolder extends RecyclerView.ViewHolder {
        ImageView imageView;
        TextView prime;
        String doc_id;
        String image_1_url;
        String image_2_url;
        String thumb_url;
        boolean isFree;
        Integer  pc;
        long timestamp;
        public PagedImageViewHolder(@NonNull View itemView) {
            super(itemView);

            imageView = itemView.findViewById(R.id.fire_img);
            prime = itemView.findViewById(R.id.prime);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(view.getContext(), FullImgActivity.class);
                    // pc is an Integer, so it is sent as a Serializable extra under the key
                    // popularty_count.
                    intent.putExtra("popularty_count",pc);
                    intent.putExtra("image_1_url",image_1_url);
                    intent.putExtra("image_2_url",image_2_url);
                    intent.putExtra("thumb_url",thumb_url);
                    intent.putExtra("isFree",isFree);
                    intent.putExtra("doc_id",doc_id);
                    // Sent as a long number of seconds; the other adapters here do not add this
                    // extra.
                    intent.putExtra("timestamp",timestamp);
                    view.getContext().startActivity(intent);
                }
            });
        }
    }
}
