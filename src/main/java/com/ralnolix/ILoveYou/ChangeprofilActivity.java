package com.ralnolix.ILoveYou;

import androidx.appcompat.app.AppCompatActivity;

/** A screen of the app whose content lies outside this code: a plain screen. */
public class ChangeprofilActivity extends AppCompatActivity {
}
