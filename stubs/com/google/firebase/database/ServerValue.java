package com.google.firebase.database;

import java.util.Collections;
import java.util.Map;

/** Part of the Realtime Database replacement: TIMESTAMP is stored as the current time in ms. */
public class ServerValue {
    /**
     * Resolved from the device clock at write time; Firebase fills in the server's time.
     */
    public static final Map<String, String> TIMESTAMP = Collections.singletonMap(".sv", "timestamp");
}
