/*
 * Stand-in for Firebase Realtime Database's DatabaseError (see FirebaseDatabase). h() gives the
 * message, under the name its caller writes.
 */
package com.google.firebase.database;

public class DatabaseError {
    private final String message;

    DatabaseError(String message) {
        this.message = message;
    }

    public String h() {
        return message;
    }
}
