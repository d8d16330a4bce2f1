/*
 * Pages a user's own converted images from Firestore into a thumbnail grid. A tap opens the
 * full-image screen flagged as the user's image, and a long press asks to delete the document.
 * Each bind copies the snapshot id and the sx1, sx2 and thumb URLs onto the holder, falling back
 * to the first image when there is no thumbnail. deleteImage shows a confirmation dialog, removes
 * the document from the user's image_converted collection and calls refresh, so the paged list
 * reloads without it.
 */
package com.ralmebex.customaod.adapter;

import com.bumptech.glide.request.RequestOptions;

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

import com.bumptech.glide.Glide;
import com.firebase.ui.firestore.paging.FirestorePagingAdapter;
import com.firebase.ui.firestore.paging.FirestorePagingOptions;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;
import com.ralmebex.customaod.Activities.FullImgActivity;
import com.ralmebex.customaod.R;

import java.util.Objects;

import com.ralmebex.customaod.model.UserImageItem;
import utils.PreferenceStore;

public class UserImageAdapter extends FirestorePagingAdapter<UserImageItem, UserImageAdapter.UserImageViewHolder> {
    /**
     * Used for the Glide load when a thumbnail exists and passed to deleteImage on a long press.
     */
    private Context context;
    /**
     * Replaced by each new holder, so it ends up pointing at the progress bar of the most recently
     * inflated row.
     */
    private ProgressBar progressBar;
    /**
     * Forms a path segment for deletes; for example, an email value e gives the collection
     * users/e/image_converted.
     */
    private String mUserEmail;

    public UserImageAdapter(@NonNull FirestorePagingOptions<UserImageItem> options, Context con, ProgressBar progressBar, String mUserEmail) {
        super(options);
        this.context = con;
        this.progressBar=progressBar;
        this.mUserEmail = mUserEmail;
    }

    /**
     * Nothing is deleted until the positive button is pressed. The dialog is not cancelable, so
     * back presses and taps outside it do not dismiss it, and the user must pick one of its two
     * buttons.
     */
    public void deleteImage(final Context context, final String mUserEmail, final String doc_id) {
        AlertDialog.Builder dialog = new AlertDialog.Builder(context)
                .setTitle(context.getString(R.string.del_img_title))
                .setMessage(context.getString(R.string.del_img_msg))
                .setCancelable(false)
                .setPositiveButton(context.getString(R.string.del_img_ok), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Toast.makeText(context,context.getString(R.string.del_progress_msg),Toast.LENGTH_LONG).show();
                        // The delete runs asynchronously: the long toast appears at once, and
                        // success or failure is reported later through the listeners. Because the
                        // path is built by plain concatenation, a slash inside the email would add
                        // extra path segments.
                        FirebaseFirestore.getInstance().collection("users/"+mUserEmail+"/image_converted").document(doc_id).delete().addOnSuccessListener(new OnSuccessListener<Void>() {
                            @Override
                            public void onSuccess(Void aVoid) {
                                Toast.makeText(context,context.getString(R.string.del_compelete_msg),Toast.LENGTH_SHORT).show();
                                // refresh makes the paging adapter reload from the start, so the
                                // removed document disappears from the grid.
                                refresh();
                            }
                        }).addOnFailureListener(new OnFailureListener() {
                            @Override
                            public void onFailure(@NonNull Exception e) {
                                // A failure leaves the list as it is and shows the exception's
                                // message to the user.
                                Toast.makeText(context,e.getMessage(),Toast.LENGTH_SHORT).show();
                            }
                        });

                    }
                })
                .setNegativeButton(context.getString(R.string.del_img_cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                })
                .setIcon(R.drawable.ic_warning);

        dialog.show();

    }
    @Override
    protected void onBindViewHolder(@NonNull UserImageViewHolder holder, int position, @NonNull UserImageItem model) {
        PreferenceStore preferenceStore = new PreferenceStore();
        preferenceStore.readBoolean(holder.itemView.getContext(), "aspect_ratio", false);

        // getItem returns the paged DocumentSnapshot, and requireNonNull turns a null there into
        // an immediate NullPointerException.
        DocumentSnapshot itemSnapshot = Objects.requireNonNull(getItem(position));
        holder.doc_id=itemSnapshot.getId();
        holder.image_1_url = model.getSx1();
        holder.image_2_url = model.getSx2();
        holder.thumb_url=model.getThumb();
        RequestOptions requestOptions = new RequestOptions()
                .centerCrop()
                .placeholder(R.drawable.loading)
                .error(R.drawable.loading);
        // Documents without a thumb field fall back to the full first image. thumb_url is set to
        // that image too, so a click still sends a loadable thumbnail URL.
        if (holder.thumb_url==null) {
            holder.thumb_url = holder.image_1_url;
            Glide.with(holder.itemView.getContext())
                    .load(holder.image_1_url)
                    .apply(requestOptions)
                    .into(holder.imageView);
        }else{

            // This branch uses the adapter's stored context, while the fallback uses the view's
            // context; both apply the same options to the same view.
            Glide.with(context)
                    .load(holder.thumb_url)
                    .apply(requestOptions)
                    .into(holder.imageView);
        }

    }

    @NonNull
    @Override
    public UserImageViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View layout = LayoutInflater.from(parent.getContext()).inflate(R.layout.image_item, parent, false);

        return new UserImageViewHolder(layout);
    }

    class UserImageViewHolder extends RecyclerView.ViewHolder {
        ImageView imageView;
        String doc_id;
        Integer  pc;
        String thumb_url;
        String image_1_url;
        String image_2_url;
        UserImageViewHolder(@NonNull View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.fire_img);
            // Each new holder overwrites the adapter-wide progressBar field with its own row's
            // bar.
            progressBar =  itemView.findViewById(R.id.fire_img_prog);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(view.getContext(), FullImgActivity.class);
                    intent.putExtra("image_1_url",image_1_url);
                    intent.putExtra("image_2_url",image_2_url);
                    // Sent as true for every item from this adapter, and no isFree or popularity
                    // extra is added.
                    intent.putExtra("is_my_image",true);
                    intent.putExtra("thumb_url",thumb_url);
                    intent.putExtra("doc_id",doc_id);
                    view.getContext().startActivity(intent);
                }
            });
            // Returning true consumes the long press, so the ordinary click listener does not also
            // fire and open the full-image screen.
            itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                        // delete doc from firestore
                        deleteImage(context,mUserEmail,doc_id);

                    return true;
                }
            });
        }
    }
}
