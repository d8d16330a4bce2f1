// Stand-in for com.firebase.ui.firestore.FirestoreRecyclerAdapter (FirebaseUI firebase-ui-firestore,
// which cannot run without Firestore): a RecyclerView adapter over the live result of a query of the
// local Firestore stand-in; each new snapshot replaces the rows.
package com.firebase.ui.firestore;

import androidx.annotation.NonNull;
import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.firestore.ListenerRegistration;

public abstract class FirestoreRecyclerAdapter<T, VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH>
        implements DefaultLifecycleObserver {
    private final ObservableSnapshotArray<T> mSnapshots;
    private ListenerRegistration registration;

    public FirestoreRecyclerAdapter(@NonNull FirestoreRecyclerOptions<T> options) {
        mSnapshots = options.getSnapshots();
        if (options.getOwner() != null) options.getOwner().getLifecycle().addObserver(this);
    }

    public void startListening() {
        if (registration != null) return;
        // Each snapshot replaces the whole list and redraws every row. FirebaseUI instead notifies
        // per inserted, changed, removed or moved row, calls onDataChanged, and passes listener
        // errors to onError, none of which this stub does.
        registration = mSnapshots.query.addSnapshotListener((value, error) -> {
            mSnapshots.snapshots = value.getDocuments();
            notifyDataSetChanged();
        });
    }

    /** Stops the updates and empties the list. */
    public void stopListening() {
        if (registration != null) registration.remove();
        registration = null;
        mSnapshots.snapshots.clear();
        notifyDataSetChanged();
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

    @NonNull
    public ObservableSnapshotArray<T> getSnapshots() {
        return mSnapshots;
    }

    @NonNull
    public T getItem(int position) {
        return mSnapshots.get(position);
    }

    @Override
    public int getItemCount() {
        return mSnapshots.size();
    }

    @Override
    public void onBindViewHolder(@NonNull VH holder, int position) {
        onBindViewHolder(holder, position, getItem(position));
    }

    protected abstract void onBindViewHolder(@NonNull VH holder, int position, @NonNull T model);
}
