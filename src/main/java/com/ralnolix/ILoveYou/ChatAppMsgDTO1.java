/*
 * Holds one chat message with a primitive long timestamp, so reading it never needs a cast; the
 * sexe field is declared but no constructor, getter or setter touches it.
 */
package com.ralnolix.ILoveYou;

public class ChatAppMsgDTO1 {
    /**
     * Stays null: nothing in this class assigns it.
     */
    private String sexe;
    // Sender user id
    private String from;
    // Receiver user id
    private String to;
    // Message body
    private String message;
    private String lu;

    /**
     * A primitive long, so it is 0 when the no-argument constructor is used and nothing sets it.
     */
    private long timestamp;

    public ChatAppMsgDTO1() {
    }

    public ChatAppMsgDTO1(String from, String to, String message, String lu, long timestamp ) {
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

    public long getTimes() {
        return timestamp;
    }

    public void setTimes(long timestamp2) { timestamp = timestamp2; }
}
