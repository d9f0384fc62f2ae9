package com.google.firebase.auth;

import java.util.UUID;

/**
 * Plain stand-in for Firebase Auth (the sign-in service is not rebuilt): one member is signed in,
 * whose uid is made once per process.
 */
public class FirebaseAuth {
    private static final FirebaseAuth INSTANCE = new FirebaseAuth();
    private final FirebaseUser user = new FirebaseUser(UUID.randomUUID().toString().replace("-", "").substring(0, 28));

    public static FirebaseAuth getInstance() {
        return INSTANCE;
    }

    /**
     * Never null here; Firebase returns null when no one is signed in.
     */
    public FirebaseUser getCurrentUser() {
        return user;
    }
}
