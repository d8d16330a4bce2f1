// Stand-in for com.google.firebase.firestore.FieldPath (firebase-firestore, not served): names a
// field for orderBy; documentId() names the document id.
package com.google.firebase.firestore;

public final class FieldPath {
    static final String ID = "__name__";
    final String name;

    private FieldPath(String name) {
        this.name = name;
    }

    public static FieldPath documentId() {
        return new FieldPath(ID);
    }
}
