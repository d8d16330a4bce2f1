// Stand-in for com.google.firebase.firestore.DocumentReference (firebase-firestore, not served): one
// document of the local Firestore stand-in.
package com.google.firebase.firestore;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class DocumentReference {
    private final FirebaseFirestore db;
    private final String path;

    DocumentReference(FirebaseFirestore db, String path) {
        this.db = db;
        this.path = path;
    }

    public String getId() {
        return path.substring(path.lastIndexOf('/') + 1);
    }

    public String getPath() {
        return path;
    }

    public CollectionReference collection(String collectionPath) {
        return new CollectionReference(db, path + "/" + collectionPath);
    }

    public Task<DocumentSnapshot> get() {
        return Tasks.forResult(db.snapshot(path));
    }

    /**
     * The field name is stored as one literal key here, whereas Firestore reads a dotted name as a
     * path and updates the nested field it names.
     */
    public Task<Void> update(String field, Object value) {
        return db.update(path, field, value);
    }

    public Task<Void> delete() {
        return db.delete(path);
    }

    public ListenerRegistration addSnapshotListener(EventListener<DocumentSnapshot> listener) {
        return db.watch(null, path, listener);
    }
}
