package com.google.firebase.firestore;

/**
 * Stand-in for a Cloud Firestore collection (see FirebaseFirestore): it names its documents.
 */
public class CollectionReference {

    private final FirebaseFirestore store;
    private final String path;

    CollectionReference(FirebaseFirestore store, String path) {
        this.store = store;
        this.path = path;
    }

    public DocumentReference document(String documentPath) {
        return new DocumentReference(store, path + "/" + documentPath);
    }
}
