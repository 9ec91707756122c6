package com.google.firebase.firestore;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for Cloud Firestore, which can't be had here: a small document store held in memory for the
 * life of the process, one map of fields per collection/document path. Reads and writes answer with
 * real Tasks of play-services-tasks, so listeners run on the main thread as on a phone.
 */
public class FirebaseFirestore {

    private static final FirebaseFirestore instance = new FirebaseFirestore();

    final Map<String, Map<String, Object>> documents = new HashMap<>();

    public static FirebaseFirestore getInstance() {
        return instance;
    }

    public CollectionReference collection(String collectionPath) {
        return new CollectionReference(this, collectionPath);
    }
}
