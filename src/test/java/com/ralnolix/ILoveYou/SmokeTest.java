package com.ralnolix.ILoveYou;

import static org.junit.Assert.assertEquals;

import android.widget.ListView;
import android.widget.Spinner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SmokeTest {
    @Test
    public void opens() throws Exception {
        Helper.backend();
        Changerprofi0Activity a = Robolectric.setupActivity(Changerprofi0Activity.class);
        Helper.waitFor(() -> true);
        assertEquals(4, ((Spinner) a.findViewById(R.id.spinner)).getAdapter().getCount());
        assertEquals(9, ((ListView) a.findViewById(R.id.left_drawer)).getAdapter().getCount());
    }
}
