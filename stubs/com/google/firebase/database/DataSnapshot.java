package com.google.firebase.database;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** Part of the Realtime Database replacement: a value read at one place. */
public class DataSnapshot {
    private final DatabaseReference ref;
    private final Object value;

    DataSnapshot(DatabaseReference ref, Object value) {
        this.ref = ref;
        this.value = value;
    }

    /** A Map, String, Long, Double, Boolean or null. */
    public Object getValue() {
        return Mapper.copy(value);
    }

    /** The value as the given class; a bean is filled through its public fields and setters. */
    public <T> T getValue(Class<T> valueType) {
        return Mapper.fromTree(value, valueType);
    }

    /**
     * Children come in plain string order of keys, so "10" precedes "9"; Firebase puts integer
     * keys first, in numeric order.
     */
    public Iterable<DataSnapshot> getChildren() {
        List<DataSnapshot> children = new ArrayList<>();
        if (value instanceof Map) {
            for (Map.Entry<?, ?> child : ((Map<?, ?>) value).entrySet()) {
                children.add(new DataSnapshot(ref.child((String) child.getKey()), child.getValue()));
            }
        }
        return children;
    }

    public DatabaseReference getRef() {
        return ref;
    }

    public boolean exists() {
        return value != null;
    }
}
