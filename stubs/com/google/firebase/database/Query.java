package com.google.firebase.database;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;
import java.util.TreeMap;

/** Part of the Realtime Database replacement: a path, optionally filtered by one child's value. */
public class Query {
    final FirebaseDatabase database;
    /** The path with a slash at each end ("/" is the root). */
    final String path;
    private final String orderBy;
    private final Object equal;

    Query(FirebaseDatabase database, String path, String orderBy, Object equal) {
        this.database = database;
        this.path = path;
        this.orderBy = orderBy;
        this.equal = equal;
    }

    /**
     * Without equalTo this changes nothing: children still come in key order, and onChildMoved is
     * never raised, whereas Firebase orders them by the named child's value.
     */
    public Query orderByChild(String key) {
        return new Query(database, path, key, null);
    }

    /** Keeps the children whose child named by orderByChild equals value. */
    public Query equalTo(String value) {
        return new Query(database, path, orderBy, value);
    }

    /**
     * onDataChange runs again after every write at, above or below the path, even when the data it
     * sees is unchanged; Firebase raises a value event only when the data changes.
     */
    public ValueEventListener addValueEventListener(ValueEventListener listener) {
        database.register(new Registration(this, listener, null, false));
        return listener;
    }

    public void addListenerForSingleValueEvent(ValueEventListener listener) {
        database.register(new Registration(this, listener, null, true));
    }

    public ChildEventListener addChildEventListener(ChildEventListener listener) {
        database.register(new Registration(this, null, listener, false));
        return listener;
    }

    public void removeEventListener(ValueEventListener listener) {
        database.unregister(path, listener);
    }

    public void removeEventListener(ChildEventListener listener) {
        database.unregister(path, listener);
    }

    /**
     * Package-private here; Firebase's Query.getRef is public.
     */
    DatabaseReference getRef() {
        return new DatabaseReference(database, path);
    }

    /** The children as they stand, filtered, or the plain value when this query has no filter. */
    Object value() {
        Object value = database.read(path);
        if (equal == null) {
            return value;
        }
        Map<String, Object> kept = new TreeMap<>();
        if (value instanceof Map) {
            for (Map.Entry<?, ?> child : ((Map<?, ?>) value).entrySet()) {
                if (child.getValue() instanceof Map && equal.equals(((Map<?, ?>) child.getValue()).get(orderBy))) {
                    kept.put((String) child.getKey(), child.getValue());
                }
            }
        }
        return kept.isEmpty() ? null : kept;
    }

    /** A listener on this query; runs on the main thread with the data as it stands then. */
    static class Registration implements Runnable {
        final Query query;
        final ValueEventListener valueListener;
        final ChildEventListener childListener;
        final boolean once;
        boolean pending;
        private Map<?, ?> delivered = new HashMap<>();

        Registration(Query query, ValueEventListener valueListener, ChildEventListener childListener, boolean once) {
            this.query = query;
            this.valueListener = valueListener;
            this.childListener = childListener;
            this.once = once;
        }

        @Override
        public void run() {
            synchronized (this) {
                pending = false;
            }
            if (!query.database.registered(this)) {
                return;
            }
            DatabaseReference ref = query.getRef();
            Object value = query.value();
            if (valueListener != null) {
                if (once) {
                    query.database.unregister(this);
                }
                valueListener.onDataChange(new DataSnapshot(ref, value));
                return;
            }
            Map<?, ?> now = value instanceof Map ? (Map<?, ?>) value : new HashMap<>();
            String previous = null;
            for (Map.Entry<?, ?> child : now.entrySet()) {
                String key = (String) child.getKey();
                DataSnapshot snapshot = new DataSnapshot(ref.child(key), child.getValue());
                if (!delivered.containsKey(key)) {
                    childListener.onChildAdded(snapshot, previous);
                } else if (!Objects.equals(delivered.get(key), child.getValue())) {
                    childListener.onChildChanged(snapshot, previous);
                }
                previous = key;
            }
            for (Map.Entry<?, ?> gone : delivered.entrySet()) {
                if (!now.containsKey(gone.getKey())) {
                    childListener.onChildRemoved(new DataSnapshot(ref.child((String) gone.getKey()), gone.getValue()));
                }
            }
            delivered = now;
        }
    }
}
