package com.google.firebase.database;

/**
 * Part of the Realtime Database replacement. Client and server live and die with the process, so
 * nothing outlives a disconnection and nothing is left to run.
 */
public class OnDisconnect {
    /**
     * Does nothing; Firebase has the server remove the value when this client disconnects.
     */
    public void removeValue() {
    }
}
