/*
 * Binds a grid of in-memory bitmaps, one per favourite slot. On a tap it hands the tapped bitmap
 * and its slot's file name to a full-screen screen. The image and the slot number come from two
 * lists read at the same position.
 */
package com.ralmebex.customaod.favorite;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.ralmebex.customaod.R;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;

/**
 * Fav_Activity's grid: images and names are parallel lists (entry n of both is the same slot). A tap
 * opens Fav_FullScreen_Activity with the slot's image as PNG bytes ("image303") and the slot's
 * file name in fav_images ("imageName", e.g. "fav_img1_3.png").
 */
public class FavoriteAdapter extends RecyclerView.Adapter<FavoriteAdapter.ViewHolder> {
    private final Context context;
    private final ArrayList<FavoriteImage> images;
    /**
     * Read only for its slot numbers. It must hold at least as many entries as images, since the
     * item count comes from images alone.
     */
    private final ArrayList<FavoriteImage> names;

    public FavoriteAdapter(Context context, ArrayList<FavoriteImage> images, ArrayList<FavoriteImage> names) {
        this.context = context;
        this.images = images;
        this.names = names;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.fire_row_layout, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final Bitmap bitmap = images.get(position).getImage();
        final int slot = names.get(position).getSlot();
        holder.image.setImageBitmap(bitmap);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                // The bitmap is encoded when it is tapped, not when it is bound. PNG is lossless,
                // so the quality value of 100 has no effect.
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, bytes);
                Intent intent = new Intent(context, Fav_FullScreen_Activity.class);
                intent.putExtra("image303", bytes.toByteArray());
                // Slot 7, for example, gives "fav_img1_7.png".
                intent.putExtra("imageName", "fav_img1_" + slot + ".png");
                // Needed when the stored context is not an activity, since starting an activity
                // from another kind of context requires a new task.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return images.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final ImageView image;

        ViewHolder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.fire_row_image);
        }
    }
}
