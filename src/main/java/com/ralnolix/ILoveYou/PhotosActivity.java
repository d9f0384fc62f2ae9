/*
 * Sets the pager layout and gives the ViewPager a CustomPagerAdapter built on this activity, which
 * supplies every page.
 */
package com.ralnolix.ILoveYou;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

/** The photos of the member that ProfilActivity shows, one page each. */
public class PhotosActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photos);
        ViewPager viewPager = findViewById(R.id.pager);
        viewPager.setAdapter(new CustomPagerAdapter(this));
    }
}
