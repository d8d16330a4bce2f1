/*
 * Pages image documents from Firestore into a list of thumbnails and opens FullImgActivity with
 * two image URLs, the "popularty_count" value and the document ID when one is tapped. On each
 * bind, the stored "aspect_ratio" preference decides which URLs are passed on: when it is true,
 * getS71 fills both; otherwise getS81 and getS82 are used. The thumbnail itself comes from getS81
 * in either case. The ProgressBar given to the constructor follows the paging state through
 * onLoadingStateChanged, which also schedules retries after failures.
 */
package com.ralmebex.customaod.adapter;

import utils.PreferenceStore;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.firebase.ui.firestore.paging.FirestorePagingAdapter;
import com.firebase.ui.firestore.paging.FirestorePagingOptions;
import com.firebase.ui.firestore.paging.d_2;
import com.google.firebase.firestore.DocumentSnapshot;
import com.ralmebex.customaod.Activities.FullImgActivity;
import com.ralmebex.customaod.R;
import com.ralmebex.customaod.model.ImageItem;

import java.util.Objects;

public class FirestoreRecyclerviewPagingAdapter extends FirestorePagingAdapter<ImageItem, FirestoreRecyclerviewPagingAdapter.ImageViewHolder> {

    private Context context;
    /**
     * The screen-level spinner driven by the paging state, separate from the per-row progressBar
     * looked up in ImageViewHolder.
     */
    private ProgressBar progressBar;

    public FirestoreRecyclerviewPagingAdapter(@NonNull FirestorePagingOptions<ImageItem> options,
                                              Context context, ProgressBar progressBar) {
        super(options);
        this.context = context;
        this.progressBar = progressBar;
    }


    @Override
    protected void onBindViewHolder(ImageViewHolder holder, int position, @NonNull ImageItem model) {

        // The preference is read on every bind, so a changed setting takes effect for rows as they
        // are bound again, without rebuilding the adapter.
        PreferenceStore preferenceStore = new PreferenceStore();
        boolean isEnabled = preferenceStore.readBoolean(holder.itemView.getContext(), "aspect_ratio", false);

        // position indexes the same paged list the model came from, so this snapshot is the
        // model's own document; requireNonNull throws if no page list is present yet.
        DocumentSnapshot snapshot = Objects.requireNonNull(getCurrentList()).get(position);

        holder.pc = model.getPc();
        holder.doc_id = snapshot.getId();

        // For example, with aspect_ratio true, a tap sends the getS71 URL as both image_1_url and
        // image_2_url; with it false, the two extras differ.
        if (isEnabled) {
            holder.image_1_url = model.getS71();
            holder.image_2_url = model.getS71();
        } else {
            holder.image_1_url = model.getS81();
            holder.image_2_url = model.getS82();
        }


        // override decodes every thumbnail at 300 by 633 pixels whatever the view size, and
        // because placeholder and error share one drawable, a failed load looks the same as one
        // still in progress.
        RequestOptions requestOptions = new RequestOptions()
                .centerCrop()
                .placeholder(R.drawable.loading)
                .error(R.drawable.loading)
                .override(300, 633);

        // The thumbnail is always loaded from getS81, so the aspect_ratio preference changes only
        // the extras sent on tap, not what the row shows.
        Glide.with(holder.itemView.getContext())
                .load(model.getS81())
                .apply(requestOptions)
                .into(holder.imageView);

    }

    @NonNull
    @Override
    public ImageViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View conversionView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.fire_row_layout, parent, false);
        return new ImageViewHolder(conversionView);
    }

    @Override
    protected void onError(@NonNull Exception e) {
    }

    /**
     * The spinner is shown only for the first page and is left as is while more pages load. LOADED,
     * FINISHED and ERROR hide it; a failed load is retried after a pause, not at once.
     */
    @Override
    protected void onLoadingStateChanged(@NonNull d_2 state) {
        switch (state) {
            case LOADING_INITIAL:
                progressBar.setVisibility(View.VISIBLE);
                break;
            case LOADING_MORE:
                break;
            case LOADED:
            case FINISHED:
                progressBar.setVisibility(View.GONE);
                break;
            case ERROR:
                progressBar.setVisibility(View.GONE);
                // Each further ERROR schedules another call, so a failing source is retried every
                // ten seconds until a load succeeds; posting through the view runs retry on the
                // main thread.
                progressBar.postDelayed(this::retry, 10000);
                break;
        }
    }

    class ImageViewHolder extends RecyclerView.ViewHolder {

        ImageView imageView;
        ProgressBar progressBar;
        Integer pc;
        String image_1_url, image_2_url, doc_id;

        public ImageViewHolder(@NonNull View conversionView) {
            super(conversionView);
            imageView = conversionView.findViewById(R.id.fire_img);
            progressBar = conversionView.findViewById(R.id.progress_loading);


            // The listener is attached once per holder and reads the fields at tap time, so it
            // uses whatever the latest bind stored.
            conversionView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(view.getContext(), FullImgActivity.class);
                    // pc is an Integer, so Java picks the Serializable overload of putExtra here;
                    // a null count is passed as null rather than unboxed.
                    intent.putExtra("popularty_count", pc);
                    intent.putExtra("image_1_url", image_1_url);
                    intent.putExtra("image_2_url", image_2_url);
                    intent.putExtra("doc_id", doc_id);
                    view.getContext().startActivity(intent);
                }
            });
        }

    }
}
