package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * Working replacement of the Firebase Realtime Database, client and server in one: a tree of values
 * (Map, String, Long, Double, Boolean) in memory for the process, addressed by slash paths. Each
 * change posts the listeners under or above its path to the main thread, which read the data as it
 * stands when they run.
 */
public class FirebaseDatabase {
    private static FirebaseDatabase instance;
    private final Map<String, Object> root = new TreeMap<>();
    private final List<Query.Registration> registrations = new ArrayList<>();

    public static synchronized FirebaseDatabase getInstance() {
        if (instance == null) {
            instance = new FirebaseDatabase();
        }
        return instance;
    }

    public DatabaseReference getReference() {
        return new DatabaseReference(this, "/");
    }

    public DatabaseReference getReference(String path) {
        return getReference().child(path);
    }

    /** A deep copy of the value at path, or null. */
    synchronized Object read(String path) {
        Object node = root;
        for (String key : keys(path)) {
            if (!(node instanceof Map)) {
                return null;
            }
            node = ((Map<?, ?>) node).get(key);
        }
        return Mapper.copy(node);
    }

    /** Stores a value already in tree form at path; null removes it and the maps it leaves empty. */
    @SuppressWarnings("unchecked")
    synchronized void write(String path, Object value) {
        String[] keys = keys(path);
        // A value that is not a Map written at the root clears the tree and stores nothing,
        // whereas Firebase can hold a single leaf value at the root.
        if (keys.length == 0) {
            root.clear();
            if (value instanceof Map) {
                root.putAll((Map<String, Object>) value);
            }
        } else {
            write(root, keys, 0, value);
        }
        for (Query.Registration r : registrations) {
            if (r.query.path.startsWith(path) || path.startsWith(r.query.path)) {
                post(r);
            }
        }
    }

    @SuppressWarnings("unchecked")
    private static void write(Map<String, Object> map, String[] keys, int i, Object value) {
        if (i == keys.length - 1) {
            if (value == null) {
                map.remove(keys[i]);
            } else {
                map.put(keys[i], value);
            }
            return;
        }
        Object child = map.get(keys[i]);
        if (!(child instanceof Map)) {
            if (value == null) {
                return;
            }
            child = new TreeMap<String, Object>();
            map.put(keys[i], child);
        }
        write((Map<String, Object>) child, keys, i + 1, value);
        if (((Map<?, ?>) child).isEmpty()) {
            map.remove(keys[i]);
        }
    }

    synchronized void register(Query.Registration r) {
        registrations.add(r);
        post(r);
    }

    synchronized void unregister(Query.Registration r) {
        registrations.remove(r);
    }

    /** Drops the listener from every registration on path; it hears nothing more. */
    synchronized void unregister(String path, Object listener) {
        registrations.removeIf(r -> r.query.path.equals(path) && (r.valueListener == listener || r.childListener == listener));
    }

    synchronized boolean registered(Query.Registration r) {
        return registrations.contains(r);
    }

    private void post(final Query.Registration r) {
        synchronized (r) {
            if (r.pending) {
                return;
            }
            r.pending = true;
        }
        new Handler(Looper.getMainLooper()).post(r);
    }

    /**
     * Keys are not checked here; Firebase rejects paths containing '.', '#', '$', '[' or ']'.
     */
    static String[] keys(String path) {
        String trimmed = path.replaceAll("^/+|/+$", "");
        return trimmed.isEmpty() ? new String[0] : trimmed.split("/+");
    }
}
