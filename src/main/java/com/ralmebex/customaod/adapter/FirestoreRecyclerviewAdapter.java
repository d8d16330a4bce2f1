/*
 * Shows the categories from a live Firestore query as rows, each with a name and a thumbnail, and
 * opens CatWiseWallpaperActivity when a row is tapped. onBindViewHolder copies each CategoryItem's
 * name and thumbnail URL into the holder. The holder's click handler later sends that stored name
 * as the "category" extra, so a recycled row sends whichever category was bound to it last.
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

public class FirestoreRecyclerviewAdapter extends FirestoreRecyclerAdapter<CategoryItem, FirestoreRecyclerviewAdapter.CategoryViewHolder> {

    public FirestoreRecyclerviewAdapter(@NonNull FirestoreRecyclerOptions<CategoryItem> options) {
        super(options);
    }

    @Override
    protected void onBindViewHolder(@NonNull CategoryViewHolder holder, int position, @NonNull CategoryItem model) {

        // These values are kept on the holder rather than only shown, because onClick runs long
        // after binding and reads category_name from here.
        holder.cat_thumb_url = model.getThumb();
        holder.category_name = model.getCat();

        holder.textView.setText(holder.category_name);

        // Glide ties the load to the view's context, and loading into the same ImageView replaces
        // any request still pending from an earlier bind of a recycled row.
        Glide.with(holder.imageView.getContext()).load(holder.cat_thumb_url).into(holder.imageView);

    }

    @NonNull
    @Override
    public CategoryViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        // attachToRoot is false because RecyclerView attaches the row itself; the parent is still
        // passed so the layout's params are resolved against it.
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.recyclerview_categories, parent, false);
        return new CategoryViewHolder(view);
    }



    class CategoryViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        TextView textView;
        ImageView imageView;
        String category_name;
        String cat_thumb_url;

        public CategoryViewHolder(@NonNull View conversionView) {
            super(conversionView);

            textView = conversionView.findViewById(R.id.text_view_cat_name);
            imageView = conversionView.findViewById(R.id.cat_image_view);
            // The holder is registered as the listener once per inflated view, not once per bind,
            // so taps depend on the fields that onBindViewHolder refreshes.
            conversionView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {


            Intent intent = new Intent(view.getContext(), CatWiseWallpaperActivity.class);
            intent.putExtra("category", category_name);
            view.getContext().startActivity(intent);

        }
    }
}
