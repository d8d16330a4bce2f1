/*
 * Pages the signed-in user's converted images from Firestore, shows one thumbnail per document,
 * opens FullImgActivity on tap and offers deletion on long press. On bind, each holder stores its
 * snapshot's document ID and the Sx1 and Sx2 URLs, and the thumbnail is loaded from Sx1. A long
 * press passes that ID, with the email given to the constructor, to deleteImage. deleteImage asks
 * for confirmation, deletes the document under "users/<email>/image_converted" and, on success,
 * calls refresh so the paged list reloads without it. The constructor's ProgressBar follows the
 * paging state, and failed page loads are retried after ten seconds.
 */
package com.ralmebex.customaod.adapter;

import utils.PreferenceStore;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.firebase.ui.firestore.paging.FirestorePagingAdapter;
import com.firebase.ui.firestore.paging.FirestorePagingOptions;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;
import com.ralmebex.customaod.Activities.FullImgActivity;
import com.ralmebex.customaod.R;
import com.ralmebex.customaod.model.UserImageItem;

import java.util.Objects;

public class My_Image_Adapter extends FirestorePagingAdapter<UserImageItem, My_Image_Adapter.ImageViewHolder> {


    private Context context;
    private ProgressBar progressBar;
    /**
     * Used only to build the collection path for deletion; it does not select which documents the
     * paging options query.
     */
    private String mUserEmail;

    public My_Image_Adapter(@NonNull FirestorePagingOptions<UserImageItem> options,
                            Context context, ProgressBar progressBar, String mUserEmail) {
        super(options);
        this.context = context;
        this.progressBar = progressBar;
        this.mUserEmail = mUserEmail;
    }



    /**
     * The parameters shadow the fields of the same names. The long-press handler passes the fields
     * in, so callers elsewhere can target a different context, user or document.
     */
    public void deleteImage(Context context, String mUserEmail, String doc_id) {

        final AlertDialog.Builder builder = new AlertDialog.Builder(context);

        builder.setTitle(context.getString(R.string.deleteimg));
        builder.setMessage(context.getString(R.string.wanttodelete));
        // With cancelling turned off, the dialog closes only through Yes or No; back presses and
        // outside taps do not dismiss it.
        builder.setCancelable(false);


        builder.setPositiveButton(context.getString(R.string.yes), (DialogInterface dialog, int which) -> {

            // This toast appears before the request is sent. Success shows a second toast, and a
            // failure shows its message.
            Toast.makeText(context, context.getString(R.string.deleting), Toast.LENGTH_LONG).show();

            // The path is built by joining strings, so the document removed depends entirely on
            // mUserEmail and doc_id as passed, with no check that the row still exists.
            FirebaseFirestore.getInstance()
                    .collection("users/" + mUserEmail + "/image_converted")
                    .document(doc_id)
                    .delete()
                    .addOnSuccessListener(new OnSuccessListener<Void>() {
                        @Override
                        public void onSuccess(Void aVoid) {
                            Toast.makeText(context, context.getString(R.string.deleted), Toast.LENGTH_SHORT).show();
                            // refresh reloads the paged data from the first page, so the deleted
                            // row disappears and the list scrolls back to the start. It runs only
                            // on success, so a failed delete leaves the list unchanged.
                            refresh();
                        }
                    }).addOnFailureListener(new OnFailureListener() {
                @Override
                public void onFailure(@NonNull Exception e) {
                    Toast.makeText(context, e.getMessage(), Toast.LENGTH_SHORT).show();
                }
            });

        });
        // No just closes the dialog; no request is sent.
        builder.setNegativeButton(context.getString(R.string.no), (DialogInterface dialog, int which) -> dialog.cancel());
        builder.setIcon(R.drawable.codicon);
        builder.show();
    }

    @Override
    protected void onBindViewHolder(ImageViewHolder holder, int position, @NonNull UserImageItem model) {

        PreferenceStore preferenceStore = new PreferenceStore();
        preferenceStore.readBoolean(holder.itemView.getContext(), "aspect_ratio", false);



        // Same lookup as the other paging adapter: position indexes the current paged list, so
        // this is the bound model's own document ID.
        DocumentSnapshot snapshot = Objects.requireNonNull(getCurrentList()).get(position);

        holder.doc_id = snapshot.getId();

        holder.image_1_url = model.getSx1();
        holder.image_2_url = model.getSx2();


        // Thumbnails are decoded at 300 by 617 pixels. The loading drawable serves as both
        // placeholder and error image, so a broken URL keeps showing it.
        RequestOptions requestOptions = new RequestOptions()
                .centerCrop()
                .placeholder(R.drawable.loading)
                .error(R.drawable.loading)
                .override(300, 617);

        Glide.with(holder.itemView.getContext())
                .load(holder.image_1_url)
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
     * The first page shows the spinner and loading more leaves it unchanged. LOADED, FINISHED and
     * ERROR hide it; a failed load is retried after a pause, not at once.
     */
    @Override
    protected void onLoadingStateChanged(@NonNull com.firebase.ui.firestore.paging.d_2 state) {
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
                // Every ERROR posts another retry, so loading is attempted again every ten seconds
                // while it keeps failing.
                progressBar.postDelayed(this::retry, 10000);
                break;
        }
    }


    class ImageViewHolder extends RecyclerView.ViewHolder {

        ImageView imageView;
        ProgressBar progressBar;
        Integer pc;
        String image_1_url, doc_id, image_2_url;

        ImageViewHolder(@NonNull View conversionView) {
            super(conversionView);
            imageView = conversionView.findViewById(R.id.fire_img);
            progressBar = conversionView.findViewById(R.id.progress_loading);
            // Unlike the other image adapters, no "popularty_count" extra is sent from here.
            conversionView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(view.getContext(), FullImgActivity.class);
                    intent.putExtra("image_1_url", image_1_url);
                    intent.putExtra("image_2_url", image_2_url);
                    intent.putExtra("doc_id", doc_id);
                    view.getContext().startActivity(intent);
                }
            });

            // Returning true consumes the long press, so the ordinary click handler does not also
            // open FullImgActivity.
            conversionView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    // doc_id is read when the press happens, so it names the document last bound
                    // to this recycled row.
                    deleteImage(context, mUserEmail, ImageViewHolder.this.doc_id);
                    return true;
                }
            });
        }
    }
}
