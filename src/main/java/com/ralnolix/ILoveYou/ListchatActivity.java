/*
 * Records this screen as the last one opened, on every onCreate.
 */
package com.ralnolix.ILoveYou;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

/**
 * A screen of the app whose content lies outside this code: a plain screen that records its name in
 * MyPref "activity", where ProfilActivity's back item finds it.
 */
public class ListchatActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // apply updates the in-memory preferences at once and writes to disk in the background, so
        // a later read in the same process sees the new name.
        getSharedPreferences("MyPref", MODE_PRIVATE).edit().putString("activity", "ListchatActivity").apply();
    }
}
