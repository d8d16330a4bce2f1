// Stand-in for com.firebase.ui.firestore.paging.FirestorePagingAdapter (FirebaseUI
// firebase-ui-firestore, which cannot run without Firestore): a paging 3 PagingDataAdapter of the
// documents of a query of the local Firestore stand-in, bound as models. Loads and diffs run on the
// main thread.
package com.firebase.ui.firestore.paging;

import androidx.annotation.NonNull;
import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.Observer;
import androidx.paging.PagingData;
import androidx.paging.PagingDataAdapter;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.firestore.DocumentSnapshot;

import kotlinx.coroutines.Dispatchers;

public abstract class FirestorePagingAdapter<T, VH extends RecyclerView.ViewHolder> extends PagingDataAdapter<DocumentSnapshot, VH>
        implements DefaultLifecycleObserver {
    private static final DiffUtil.ItemCallback<DocumentSnapshot> DIFF = new DiffUtil.ItemCallback<DocumentSnapshot>() {
        @Override
        public boolean areItemsTheSame(@NonNull DocumentSnapshot a, @NonNull DocumentSnapshot b) {
            return a.getReference().getPath().equals(b.getReference().getPath());
        }

        @Override
        public boolean areContentsTheSame(@NonNull DocumentSnapshot a, @NonNull DocumentSnapshot b) {
            return a.equals(b);
        }
    };

    private final FirestorePagingOptions<T> options;
    private final Observer<PagingData<DocumentSnapshot>> dataObserver;

    public FirestorePagingAdapter(@NonNull FirestorePagingOptions<T> options) {
        super(DIFF, Dispatchers.getMain(), Dispatchers.getMain());
        this.options = options;
        dataObserver = data -> submitData(options.getOwner().getLifecycle(), data);
        if (options.getOwner() != null) options.getOwner().getLifecycle().addObserver(this);
    }

    public void startListening() {
        options.getData().observeForever(dataObserver);
    }

    public void stopListening() {
        options.getData().removeObserver(dataObserver);
    }

    @Override
    public void onStart(@NonNull LifecycleOwner owner) {
        startListening();
    }

    @Override
    public void onStop(@NonNull LifecycleOwner owner) {
        stopListening();
    }

    @Override
    public void onDestroy(@NonNull LifecycleOwner owner) {
        owner.getLifecycle().removeObserver(this);
    }

    @Override
    public void onBindViewHolder(@NonNull VH holder, int position) {
        // This stub binds with toObject on the model class. FirebaseUI goes through the options'
        // SnapshotParser, which this stub lacks, so no custom parser can be set.
        onBindViewHolder(holder, position, getItem(position).toObject(options.getModelClass()));
    }

    protected abstract void onBindViewHolder(@NonNull VH holder, int position, @NonNull T model);
}
