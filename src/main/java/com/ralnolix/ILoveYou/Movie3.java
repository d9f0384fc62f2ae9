package com.ralnolix.ILoveYou;

/** Type of ProfilActivity's unused photo lists; nothing is called on it. */
public class Movie3 {
}
