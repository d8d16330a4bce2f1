// Stand-in for com.firebase.ui.firestore.paging.FirestorePagingOptions (FirebaseUI
// firebase-ui-firestore, which cannot run without Firestore): the paged data of a query of the local
// Firestore stand-in (paging 3 Pager, cached in the owner's lifecycle) and the model class.
package com.firebase.ui.firestore.paging;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LiveData;
import androidx.paging.Pager;
import androidx.paging.PagingConfig;
import androidx.paging.PagingData;
import androidx.paging.PagingLiveData;

import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.Query;

public final class FirestorePagingOptions<T> {
    private final LiveData<PagingData<DocumentSnapshot>> data;
    private final Class<T> modelClass;
    private final LifecycleOwner owner;

    private FirestorePagingOptions(LiveData<PagingData<DocumentSnapshot>> data, Class<T> modelClass, LifecycleOwner owner) {
        this.data = data;
        this.modelClass = modelClass;
        this.owner = owner;
    }

    public LiveData<PagingData<DocumentSnapshot>> getData() {
        return data;
    }

    public Class<T> getModelClass() {
        return modelClass;
    }

    public LifecycleOwner getOwner() {
        return owner;
    }

    public static final class Builder<T> {
        private LiveData<PagingData<DocumentSnapshot>> data;
        private Class<T> modelClass;
        private LifecycleOwner owner;

        public Builder<T> setLifecycleOwner(LifecycleOwner owner) {
            this.owner = owner;
            return this;
        }

        /** As in FirebaseUI, the lifecycle owner must be set first. */
        public Builder<T> setQuery(Query query, PagingConfig config, Class<T> modelClass) {
            Pager<DocumentSnapshot, DocumentSnapshot> pager = new Pager<>(config, () -> new FirestorePagingSource(query));
            data = PagingLiveData.cachedIn(PagingLiveData.getLiveData(pager), owner.getLifecycle());
            this.modelClass = modelClass;
            return this;
        }

        public FirestorePagingOptions<T> build() {
            return new FirestorePagingOptions<>(data, modelClass, owner);
        }
    }
}
