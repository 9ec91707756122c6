package com.google.firebase.firestore;

import java.util.Map;

/**
 * Stand-in for a Cloud Firestore read (see FirebaseFirestore): the document's fields as they were
 * read, or none when it does not exist.
 */
public class DocumentSnapshot {

    private final Map<String, Object> data;

    DocumentSnapshot(Map<String, Object> data) {
        this.data = data;
    }

    public boolean exists() {
        return data != null;
    }

    public String getString(String field) {
        return data == null ? null : (String) data.get(field);
    }
}
