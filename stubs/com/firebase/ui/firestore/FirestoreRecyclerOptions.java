// Stand-in for com.firebase.ui.firestore.FirestoreRecyclerOptions (FirebaseUI firebase-ui-firestore,
// which cannot run without Firestore): the query and model class a FirestoreRecyclerAdapter shows.
package com.firebase.ui.firestore;

import androidx.lifecycle.LifecycleOwner;

import com.google.firebase.firestore.Query;

public final class FirestoreRecyclerOptions<T> {
    private final ObservableSnapshotArray<T> snapshots;
    private final LifecycleOwner owner;

    private FirestoreRecyclerOptions(ObservableSnapshotArray<T> snapshots, LifecycleOwner owner) {
        this.snapshots = snapshots;
        this.owner = owner;
    }

    public ObservableSnapshotArray<T> getSnapshots() {
        return snapshots;
    }

    public LifecycleOwner getOwner() {
        return owner;
    }

    public static final class Builder<T> {
        private ObservableSnapshotArray<T> snapshots;
        private LifecycleOwner owner;

        public Builder<T> setQuery(Query query, Class<T> modelClass) {
            snapshots = new ObservableSnapshotArray<>(query, modelClass);
            return this;
        }

        public Builder<T> setLifecycleOwner(LifecycleOwner owner) {
            this.owner = owner;
            return this;
        }

        /**
         * This stub has no check here, so it builds options with null snapshots. FirebaseUI's
         * build throws when no query was set.
         */
        public FirestoreRecyclerOptions<T> build() {
            return new FirestoreRecyclerOptions<>(snapshots, owner);
        }
    }
}
