package com.google.firebase.database;

/** Part of the Realtime Database replacement: one place in the tree. */
public class DatabaseReference extends Query {
    private static long lastPushTime;
    private static int pushCount;

    DatabaseReference(FirebaseDatabase database, String path) {
        super(database, path, null, null);
    }

    public DatabaseReference child(String pathString) {
        String[] keys = FirebaseDatabase.keys(path + pathString);
        return new DatabaseReference(database, keys.length == 0 ? "/" : "/" + String.join("/", keys) + "/");
    }

    /** A child with a new unique key; keys sort by creation time. */
    public DatabaseReference push() {
        // Keys here are a dash, 13 digits of milliseconds and a 5-digit counter; Firebase push IDs
        // are 20 characters ending in random ones.
        synchronized (DatabaseReference.class) {
            long now = Math.max(System.currentTimeMillis(), lastPushTime);
            pushCount = now == lastPushTime ? pushCount + 1 : 0;
            lastPushTime = now;
            return child(String.format("-%013d%05d", now, pushCount));
        }
    }

    /** Stores a value as Firebase maps it (see Mapper); null removes. */
    public void setValue(Object value) {
        database.write(path, Mapper.toTree(value));
    }

    public void removeValue() {
        database.write(path, null);
    }

    public OnDisconnect onDisconnect() {
        return new OnDisconnect();
    }
}
