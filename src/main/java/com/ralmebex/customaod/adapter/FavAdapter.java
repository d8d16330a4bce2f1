/*
 * Lists favourites held through FavViewModel and draws each one from a PNG file saved on the
 * device instead of from the network. ListAdapter diffs submitted lists with DIFF_CALLBACK, and
 * binding loads the file named after the entry's doc_id. The corner button deletes the entry
 * through a ViewModel scoped to the hosting activity. A row tap first notifies the registered
 * listener and then opens the full-image screen for that doc_id.
 */
package com.ralmebex.customaod.adapter;

import android.content.Intent;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.ListAdapter;
import androidx.recyclerview.widget.RecyclerView;

import com.ralmebex.customaod.Activities.Fav_FullImgActvity;
import com.ralmebex.customaod.ImageFileStore;
import com.ralmebex.customaod.R;
import com.ralmebex.customaod.android_room.FavModel;
import com.ralmebex.customaod.android_room.FavViewModel;

public class FavAdapter extends ListAdapter<FavModel, FavAdapter.FavViewHolder> {
    public FavAdapter(){
        super(DIFF_CALLBACK);
    }

    private static final DiffUtil.ItemCallback<FavModel> DIFF_CALLBACK = new DiffUtil.ItemCallback<FavModel>() {
        // entries are never reported as the same item
        @Override
        public boolean areItemsTheSame(FavModel oldItem, FavModel newItem) {
            return false;
        }

        @Override
        public boolean areContentsTheSame(FavModel oldItem, FavModel newItem) {
            // Contents count as equal only when both doc_id and time_stamp match, so the same
            // doc_id saved again with a new time_stamp counts as changed. A null doc_id or
            // time_stamp on the old item throws NullPointerException.
            return oldItem.getDoc_id().equals(newItem.getDoc_id())&&(oldItem.getTime_stamp().equals(newItem.getTime_stamp()));
        }
    };

    /**
     * Exposes ListAdapter's protected getItem, so the delete handler and outside callers can fetch
     * an entry by its adapter position.
     */
    public FavModel getFavAt(int postion){
        return getItem(postion);
    }

    @Override
    public void onBindViewHolder(@NonNull FavViewHolder favViewHolder, int i) {
        FavModel favModel = getItem(i);
        favViewHolder.doc_id = favModel.getDoc_id();
        favViewHolder.time_stamp = favModel.getTime_stamp();

        // The file name is doc_id followed by _1.png in the CustomAODImages directory; for
        // example, doc_id abc loads abc_1.png. The load happens inside every bind, and whatever
        // bitmap it returns, null included, is set on the recycled view.
        Bitmap holder_bitmap = new ImageFileStore(favViewHolder.itemView.getContext()).setFileName(favViewHolder.doc_id+"_1.png").setDirectoryName("CustomAODImages").load();
        favViewHolder.fire_img.setImageBitmap(holder_bitmap);
    }

    @NonNull
    @Override
    public FavViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View layout = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.image_item,viewGroup,false);
        return new FavViewHolder(layout);
    }

    class FavViewHolder extends RecyclerView.ViewHolder{
        ImageView fire_img;
        TextView textViewPriority;
        private ImageButton fav_btn_corner;
        String doc_id;
        String paper_url;
        String time_stamp;
        FavViewHolder(@NonNull View itemView) {
            super(itemView);
            fire_img = itemView.findViewById(R.id.fire_img);
            fav_btn_corner = itemView.findViewById(R.id.fav_btn_corner);
            // The corner button is switched on for every favourite row this adapter creates.
            fav_btn_corner.setVisibility(View.VISIBLE);
            fav_btn_corner.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The cast requires the item view's context to be a FragmentActivity and
                    // throws ClassCastException otherwise. The ViewModel returned is the instance
                    // shared with anything else scoped to that activity.
                    FavViewModel favViewModel = new ViewModelProvider((FragmentActivity)itemView.getContext()).get(FavViewModel.class);
                    // getAdapterPosition returns NO_POSITION while the row is being removed or has
                    // not been laid out yet, and the check keeps such a stale index from reaching
                    // getFavAt.
                    int position = getAdapterPosition();
                    if(position!=RecyclerView.NO_POSITION){
                        favViewModel.delete(getFavAt(position));
                    }
                }
            });
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = getAdapterPosition();
                    // If no listener is registered, the tap does nothing, and the full-image
                    // screen is not opened either.
                    if(listener!=null&&position!=RecyclerView.NO_POSITION){
                        listener.onItemClick(getItem(position));
                        Intent intent = new Intent(itemView.getContext(),Fav_FullImgActvity.class);
                        intent.putExtra("doc_id",doc_id);
                        itemView.getContext().startActivity(intent);
                    }
                }
            });
        }

    }
    public interface OnItemClickListener{
        void onItemClick(FavModel favModel);
    }
    /**
     * Stays null until a caller registers a listener through setOnItemClickListener.
     */
    FavAdapter.OnItemClickListener listener;
    public void setOnItemClickListener(FavAdapter.OnItemClickListener listener){
        this.listener = listener;
    }
}
