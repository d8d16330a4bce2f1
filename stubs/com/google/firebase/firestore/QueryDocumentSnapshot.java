// Stand-in for com.google.firebase.firestore.QueryDocumentSnapshot (firebase-firestore, not
// served): a document found by a query of the local Firestore stand-in (it always exists).
package com.google.firebase.firestore;

import java.util.Map;

public class QueryDocumentSnapshot extends DocumentSnapshot {
    QueryDocumentSnapshot(FirebaseFirestore db, String path, Map<String, Object> data) {
        super(db, path, data);
    }
}
