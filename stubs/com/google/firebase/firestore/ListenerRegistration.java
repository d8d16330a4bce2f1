// Stand-in for com.google.firebase.firestore.ListenerRegistration (firebase-firestore, not served):
// the handle of a snapshot listener of the local Firestore stand-in.
package com.google.firebase.firestore;

public interface ListenerRegistration {
    void remove();
}
