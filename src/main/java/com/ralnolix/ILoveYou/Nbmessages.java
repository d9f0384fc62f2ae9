/*
 * A public count, read by field or getter, that stays 0 until set.
 */
package com.ralnolix.ILoveYou;

/** The unread-message count under nbbmessagesILoveYou/<uid>. */
public class Nbmessages {
    public int nb;

    public int getNb() {
        return nb;
    }
}
