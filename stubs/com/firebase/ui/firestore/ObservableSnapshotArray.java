// Stand-in for com.firebase.ui.firestore.ObservableSnapshotArray (FirebaseUI firebase-ui-firestore,
// which cannot run without Firestore): the live list of a query's documents, read as models.
package com.firebase.ui.firestore;

import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.Query;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.List;

public class ObservableSnapshotArray<T> extends AbstractList<T> {
    final Query query;
    private final Class<T> modelClass;
    List<DocumentSnapshot> snapshots = new ArrayList<>();

    ObservableSnapshotArray(Query query, Class<T> modelClass) {
        this.query = query;
        this.modelClass = modelClass;
    }

    @Override
    public T get(int index) {
        return snapshots.get(index).toObject(modelClass);
    }

    public DocumentSnapshot getSnapshot(int index) {
        return snapshots.get(index);
    }

    @Override
    public int size() {
        return snapshots.size();
    }
}
