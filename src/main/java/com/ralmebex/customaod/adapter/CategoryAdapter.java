/*
 * Shows category documents from a Firestore query as a list of cards, each with a name and a
 * thumbnail, and opens the per-category wallpaper screen when a card is tapped.
 * FirestoreRecyclerAdapter passes each CategoryItem to onBindViewHolder, which stores the name and
 * thumbnail URL on the holder. The holder's click handler reads that stored name, so a tap sends
 * whatever the last bind of that recycled view wrote.
 */
package com.ralmebex.customaod.adapter;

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
import com.ralmebex.customaod.Activities.CatWiseWallpaperActivity;
import com.ralmebex.customaod.R;

import com.ralmebex.customaod.model.CategoryItem;

public class CategoryAdapter  extends FirestoreRecyclerAdapter<CategoryItem, CategoryAdapter.CategoryViewHolder>{
    public CategoryAdapter(@NonNull FirestoreRecyclerOptions<CategoryItem> options) {
        super(options);
    }

    @Override
    protected void onBindViewHolder(@NonNull CategoryViewHolder categoryViewHolder, int i, CategoryItem Item) {
        // Values are kept on the holder because onClick has no access to the model, and each
        // rebind of a recycled holder overwrites them.
        categoryViewHolder.cat_thumb_url = Item.getThumb();
        categoryViewHolder.category_name = Item.getCat();
        categoryViewHolder.textView.setText(categoryViewHolder.category_name);
        // Glide is tied to the image view's context, so the request follows the lifecycle of the
        // screen showing the list.
        Glide.with(categoryViewHolder.imageView.getContext()).load(categoryViewHolder.cat_thumb_url).into(categoryViewHolder.imageView);
    }

    @Override
    public CategoryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View layout = LayoutInflater.from(parent.getContext()).inflate(R.layout.category,parent,false);
        return new CategoryViewHolder(layout);
    }

    class CategoryViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView textView;
        ImageView imageView;
        String cat_thumb_url;
        String category_name;
        public CategoryViewHolder(@NonNull View itemView) {
            super(itemView);
            textView = itemView.findViewById(R.id.category_text);
            imageView = itemView.findViewById(R.id.cat_img);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            Intent intent = new Intent(v.getContext(), CatWiseWallpaperActivity.class);
            // The category name is the only extra sent, so the receiving screen gets no document
            // id.
            intent.putExtra("category",category_name);
            v.getContext().startActivity(intent);

        }
    }
}
