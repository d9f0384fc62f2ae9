/*
 * Holds one chat message in the shape mapped to and from the Firebase Realtime Database: sender,
 * receiver, body, read flag and timestamp. The timestamp is typed Object, so the stored value is
 * not forced to be a number.
 */
package com.ralnolix.ILoveYou;

import com.google.firebase.database.Exclude;

public class ChatAppMsgDTO {
    // Sender user id
    public String from;
    // Receiver user id
    public String to;
    // Message body
    public String message;
    public String lu;

    public Object timestamp;

    public ChatAppMsgDTO() {
    }

    public ChatAppMsgDTO(String from, String to, String message, String lu, Object timestamp ) {
        this.from = from;
        this.to = to;
        this.message = message;
        this.lu = lu;

        this.timestamp = timestamp;
    }

    public String getFrom() {
        return from;
    }

    public void setPFrom(String from) {
        this.from = from;
    }

    public String getTo() {
        return to;
    }

    public void setTo(String to) {
        this.to = to;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getLu() {
        return lu;
    }

    public void setLu(String lu) {
        this.lu = lu;
    }
    /**
     * Excluded from database mapping so no "times" property is read or written.
     */
    @Exclude
    public long getTimes() {
        // Fails with ClassCastException unless timestamp holds a Long, and on unboxing if it is
        // null.
        return (Long) timestamp;
    }

}
