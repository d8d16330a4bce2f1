package com.ralmebex.customaod.adapter;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.firebase.ui.firestore.FirestoreRecyclerAdapter;
import com.firebase.ui.firestore.e_2;
import com.google.firebase.firestore.f_2;
import com.ralmebex.customaod.Activities.FullImgActivity;
import com.ralmebex.customaod.R;
import com.ralmebex.customaod.e.c_2;

/**
 * Same row layout and tap behaviour as the paged image adapter, but it is backed by the snapshot
 * list of a FirestoreRecyclerAdapter instead of pages.
 */
public class RandomAdapter extends FirestoreRecyclerAdapter<c_2, RandomAdapter.ImageViewHolder> {

    public RandomAdapter(@NonNull e_2<c_2> options) {
        super(options);
    }
    @Override
    protected void onBindViewHolder(ImageViewHolder holder, int position, @NonNull c_2 model) {

        com.ralmebex.customaod.d.c_2 bootConfig1 = new com.ralmebex.customaod.d.c_2();
        new com.ralmebex.customaod.d.c_2();
        // Read per bind and false when unset. When true, both passed URLs are getS71; otherwise
        // they are getS81 and getS82. The thumbnail always uses getS81.
        boolean isEnabled = bootConfig1.readBoolean(holder.itemView.getContext(), "aspect_ratio", false);


        holder.pc = model.getPc();
        // The snapshot at the same position as the model gives that row's document id.
        holder.doc_id = ((f_2) getSnapshots().k(position)).c();

        if (isEnabled) {

            holder.image_1_url = model.getS71();
            holder.image_2_url = model.getS71();
        } else {
            holder.image_1_url = model.getS81();
            holder.image_2_url = model.getS82();
        }


        c.b.a.r.f_2 requestOptions = new c.b.a.r.f_2()
                .c()
                .b(R.drawable.loading)
                .a(R.drawable.loading)
                .a(300, 633);

        c.b.a.c_2.e(holder.itemView.getContext())
                .a(model.getS81())
                .a(requestOptions)
                .a(holder.imageView);

    }

    @NonNull
    @Override
    public RandomAdapter.ImageViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.fire_row_layout, parent, false);
        return new RandomAdapter.ImageViewHolder(view);
    }

    /**
     * The holder listens to its own view and is registered once. The pc, URLs and id are read when
     * the tap happens, so they match the latest bind.
     */
    class ImageViewHolder extends RecyclerView.d0 implements View.OnClickListener{

        ImageView imageView;
        Integer pc;
        String image_1_url, image_2_url, doc_id;

        public ImageViewHolder(@NonNull View conversionView) {
            super(conversionView);
            imageView = conversionView.findViewById(R.id.fire_img);

            conversionView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {

            Intent intent = new Intent(view.getContext(), FullImgActivity.class);
            // An Integer argument selects the Serializable overload. A null pc is therefore passed
            // as null rather than being unboxed.
            intent.putExtra("popularty_count", pc);
            intent.putExtra("image_1_url", image_1_url);
            intent.putExtra("image_2_url", image_2_url);
            intent.putExtra("doc_id", doc_id);
            view.getContext().startActivity(intent);
        }
    }

}
