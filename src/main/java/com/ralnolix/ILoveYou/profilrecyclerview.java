package com.ralnolix.ILoveYou;

/** Type of ProfilActivity's unused adapters; nothing is called on it. */
public class profilrecyclerview {
}
