/*
 * Stand-in for Firebase Realtime Database's DatabaseReference (see FirebaseDatabase).
 * addListenerForSingleValueEvent answers once and addValueEventListener keeps listening, so it also
 * hears later writes. Answers arrive on the main thread, as Firebase delivers them.
 */
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import java.util.UUID;

public class DatabaseReference {
    private final FirebaseDatabase database;
    private final String path;

    DatabaseReference(FirebaseDatabase database, String path) {
        this.database = database;
        this.path = path;
    }

    public void addListenerForSingleValueEvent(ValueEventListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> database.answer(path, listener));
    }

    public void addValueEventListener(ValueEventListener listener) {
        database.listen(path, listener);
        addListenerForSingleValueEvent(listener);
    }

    public DatabaseReference push() {
        // Random UUID keys do not sort by creation time, unlike Firebase push ids.
        return new DatabaseReference(database, path + "/" + UUID.randomUUID());
    }

    public void setValue(Object value) {
        database.write(path, value);
    }
}
