/*
 * Shows stored favourites in a grid, loading each one's first image URL with Glide. On a tap it
 * passes all four image URLs of that favourite to a full-screen screen. The list is kept as given,
 * so the item count follows the caller's list.
 */
package com.ralmebex.customaod.sqlite;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.ralmebex.customaod.R;

import java.util.List;

/** Fav_main's grid: each favourite shows its first image; a tap opens Fav_FullScreen with its URLs. */
public class FavAdapter extends RecyclerView.Adapter<FavAdapter.ViewHolder> {
    private final Context context;
    private final List<FavModel> favs;

    public FavAdapter(Context context, List<FavModel> favs) {
        this.context = context;
        this.favs = favs;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.fire_row_layout, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final FavModel fav = favs.get(position);
        // The loading drawable shows until Glide finishes. Glide ties the request to the view, so
        // a recycled row does not keep showing the previous favourite's image.
        Glide.with(context).load(fav.getS71_img_url()).placeholder(R.drawable.loading).into(holder.image);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each URL travels under a key named after its model field, s71 through s82.
                Intent intent = new Intent(context, Fav_FullScreen.class);
                intent.putExtra("s71_img_url", fav.getS71_img_url());
                intent.putExtra("s72_img_url", fav.getS72_img_url());
                intent.putExtra("s81_img_url", fav.getS81_img_url());
                intent.putExtra("s82_img_url", fav.getS82_img_url());
                context.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return favs.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final ImageView image;

        ViewHolder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.fire_row_image);
        }
    }
}
