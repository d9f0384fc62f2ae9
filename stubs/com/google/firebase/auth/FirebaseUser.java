package com.google.firebase.auth;

/** Plain stand-in for Firebase Auth's signed-in member. */
public class FirebaseUser {
    private final String uid;

    FirebaseUser(String uid) {
        this.uid = uid;
    }

    public String getUid() {
        return uid;
    }
}
