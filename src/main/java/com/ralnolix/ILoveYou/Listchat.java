/*
 * One public uid field plus the no-argument constructor that the Realtime Database needs to read
 * the entry back.
 */
package com.ralnolix.ILoveYou;

/** A {uid: ...} entry: presence under usersILoveYou, a visit under visitesILoveYou. */
public class Listchat {
    public String uid;

    public Listchat() {
    }

    public Listchat(String uid) {
        this.uid = uid;
    }
}
