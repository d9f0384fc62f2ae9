/*
 * Holds one chat message as the adapter uses it: sender, receiver, body, read flag, the sender's
 * sexe value and a long timestamp. Unlike the other message classes it has a getter and setter for
 * sexe.
 */
package com.ralnolix.ILoveYou;

public class ChatAppMsgDTO2 {
    // Sender user id
    private String from;
    // Receiver user id
    private String to;
    // Message body
    private String message;
    private String lu;
    /**
     * The adapter picks one background when this equals "f" and another for any other value.
     */
    private String sexe;

    /**
     * Used by the adapter as milliseconds: it subtracts this from the server time and divides by
     * 1000.
     */
    private long timestamp;

    public ChatAppMsgDTO2() {
    }

    public ChatAppMsgDTO2(String from, String to, String message, String lu, String sexe, long timestamp ) {
        this.from = from;
        this.to = to;
        this.message = message;
        this.lu = lu;
        this.sexe = sexe;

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

    public String getSexe() {
        return sexe;
    }

    public void setSexe(String sexe) {
        this.sexe = sexe;
    }

    public long getTimes() {
        return timestamp;
    }

    public void setTimes(long timestamp2) { timestamp = timestamp2; }
}
