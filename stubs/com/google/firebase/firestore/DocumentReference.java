package com.google.firebase.firestore;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for a Cloud Firestore document (see FirebaseFirestore): get() reads what is stored now,
 * set() replaces the whole document.
 */
public class DocumentReference {

    private final FirebaseFirestore store;
    private final String path;

    DocumentReference(FirebaseFirestore store, String path) {
        this.store = store;
        this.path = path;
    }

    public Task<DocumentSnapshot> get() {
        synchronized (store.documents) {
            Map<String, Object> data = store.documents.get(path);
            return Tasks.forResult(new DocumentSnapshot(data == null ? null : new HashMap<>(data)));
        }
    }

    public Task<Void> set(Map<String, ?> data) {
        synchronized (store.documents) {
            store.documents.put(path, new HashMap<String, Object>(data));
        }
        return Tasks.forResult(null);
    }
}
