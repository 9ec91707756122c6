package com.google.firebase.auth;

import java.util.UUID;

/**
 * Stand-in for Firebase Authentication, which can't be had here: one user is signed in on the device
 * for the life of the process, with an id of its own. Only what the app calls is here.
 */
public class FirebaseAuth {

    private static final FirebaseAuth instance = new FirebaseAuth();

    private final FirebaseUser currentUser = new FirebaseUser(UUID.randomUUID().toString());

    public static FirebaseAuth getInstance() {
        return instance;
    }

    public FirebaseUser getCurrentUser() {
        return currentUser;
    }
}
