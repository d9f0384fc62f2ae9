package com.google.firebase.database;

/** Part of the Realtime Database replacement: a failed read or write. */
public class DatabaseError {
    private final Throwable cause;

    DatabaseError(Throwable cause) {
        this.cause = cause;
    }

    /**
     * Gives a plain RuntimeException; Firebase returns a DatabaseException.
     */
    public RuntimeException toException() {
        return new RuntimeException("Firebase Database error", cause);
    }
}
