package com.google.firebase.auth;

/**
 * Stand-in for Firebase Authentication's signed-in user (see FirebaseAuth): it carries the user's id.
 */
public class FirebaseUser {

    private final String uid;

    FirebaseUser(String uid) {
        this.uid = uid;
    }

    public String getUid() {
        return uid;
    }
}
