// Stand-in for com.google.firebase.firestore.FirebaseFirestoreException (firebase-firestore, not
// served): the error the local Firestore stand-in reports, e.g. an update of a missing document.
package com.google.firebase.firestore;

public class FirebaseFirestoreException extends Exception {
    public FirebaseFirestoreException(String message) {
        super(message);
    }
}
