// Stand-in for com.google.firebase.firestore.FieldValue (firebase-firestore, not served): the
// update sentinels the local Firestore stand-in applies to a stored value.
package com.google.firebase.firestore;

import com.google.firebase.Timestamp;

public final class FieldValue {
    private final Long increment; // null: server timestamp

    private FieldValue(Long increment) {
        this.increment = increment;
    }

    public static FieldValue increment(long l) {
        return new FieldValue(l);
    }

    public static FieldValue serverTimestamp() {
        return new FieldValue(null);
    }

    /** The value to store in place of {@code old}. */
    Object apply(Object old) {
        if (increment == null) return Timestamp.now();
        if (old instanceof Long) return (Long) old + increment;
        if (old instanceof Number) return ((Number) old).doubleValue() + increment;
        return increment;
    }
}
