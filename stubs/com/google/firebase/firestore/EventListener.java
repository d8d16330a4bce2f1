// Stand-in for com.google.firebase.firestore.EventListener (firebase-firestore, not served): receives
// the snapshots of a document or query from the local Firestore stand-in.
package com.google.firebase.firestore;

public interface EventListener<T> {
    void onEvent(T value, FirebaseFirestoreException error);
}
