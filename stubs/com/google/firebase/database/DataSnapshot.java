/*
 * Stand-in for Firebase Realtime Database's DataSnapshot (see FirebaseDatabase): the value at a
 * path, with objects as HashMap, arrays as ArrayList and null where the path holds nothing.
 */
package com.google.firebase.database;

public class DataSnapshot {
    private final Object value;

    DataSnapshot(Object value) {
        this.value = value;
    }

    public Object getValue() {
        return value;
    }

    public <T> T getValue(Class<T> type) {
        // Only casts the value; Firebase maps objects onto the class's fields.
        return type.cast(value);
    }
}
