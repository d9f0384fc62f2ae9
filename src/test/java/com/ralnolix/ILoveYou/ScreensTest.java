/*
 * Runs the same checks on Changerprofi0Activity and ProfilActivity for what both screens share.
 * These are the navigation drawer's rows and targets, the toolbar menu with its unread-message
 * counter, presence written while a screen is resumed, and the redirect of a member whose stored
 * "pays" is "v". Input goes in through shared preferences, the database and the process-wide
 * backend. Results are read from started intents, the drawn menu icon, the backend's lastSeen map
 * and the presence node.
 */
package com.ralnolix.ILoveYou;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import backend.BackendServer;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.Arrays;
import java.util.List;

/** What both screens share: the drawer, the menu, presence, and the deactivated member. */
@RunWith(RobolectricTestRunner.class)
public class ScreensTest {
    /**
     * The order matters: the menu test indexes its expected back targets, sites and contacts by a
     * screen's position in this list.
     */
    static final List<Class<? extends Activity>> SCREENS = Arrays.asList(Changerprofi0Activity.class, ProfilActivity.class);
    final String uid = FirebaseAuth.getInstance().getCurrentUser().getUid();
    BackendServer backend;
    Context context;

    @Before
    public void setUp() throws Exception {
        backend = Helper.backend();
        context = RuntimeEnvironment.getApplication();
        context.getSharedPreferences("MyPref", 0).edit().putString("email", "someone").apply();
    }

    @Test
    public void drawerShowsEightItemsThatOpenTheirScreens() throws Exception {
        String[] titles = context.getResources().getStringArray(R.array.navigation_drawer_items_array);
        // The expected target of each drawer item, in order; null marks the item whose intent
        // carries a store link instead of a screen.
        Class<?>[] screens = {MainActivity.class, ChangeprofilActivity.class, ListchatActivity.class, VisitesActivity.class,
                Changerprofi0Activity.class, UploadActivity.class, null, RewardedActivity.class};
        for (Class<? extends Activity> screen : SCREENS) {
            Activity activity = Robolectric.setupActivity(screen);
            ListView drawer = activity.findViewById(R.id.left_drawer);
            // Position 0 is the header, so the eight items sit at positions 1 to 8 and the title
            // index is the position minus 1.
            assertEquals(1, drawer.getHeaderViewsCount());
            // Clearing first means each getNextStartedActivity below returns the intent of that
            // item's own click.
            shadowOf(activity).clearNextStartedActivities();
            for (int position = 1; position <= 8; position++) {
                View row = drawer.getAdapter().getView(position, null, drawer);
                assertEquals(titles[position - 1], ((TextView) row.findViewById(R.id.textViewName)).getText().toString());
                assertNotNull(((ImageView) row.findViewById(R.id.imageViewIcon)).getDrawable());
                drawer.performItemClick(row, position, position);
                Intent started = shadowOf(activity).getNextStartedActivity();
                if (screens[position - 1] == null) {
                    assertEquals("market://details?id=com.ralnolix.ILoveYou", started.getDataString());
                } else {
                    assertEquals(screens[position - 1].getName(), started.getComponent().getClassName());
                }
            }
        }
    }

    @Test
    public void menuShowsTheUnreadCountAndOpensItsItems() throws Exception {
        // The unread count lives at nbbmessagesILoveYou/uid/compteur/nb; with 3 the counter is
        // drawn on the mail icon.
        DatabaseReference count = FirebaseDatabase.getInstance().getReference("nbbmessagesILoveYou/" + uid + "/compteur");
        count.child("nb").setValue(3);
        Robolectric.setupActivity(VisitesActivity.class);
        String[] backTo = {MainActivity.class.getName(), VisitesActivity.class.getName()};
        String[] site = {"https://dating-service.example/androidjdida/", "https://backend.example/androidjdida/"};
        String[] contact = {"mailto:contact@dating-service.example", "mailto:contact@mail.example"};
        for (int i = 0; i < 2; i++) {
            Activity activity = Robolectric.setupActivity(SCREENS.get(i));
            MenuItem mail = ((Toolbar) activity.findViewById(R.id.toolbar)).getMenu().findItem(R.id.lawla);
            // Waits until the icon is a rendered bitmap whose top-right pixel is opaque white;
            // setting nb to 0 must clear that pixel to fully transparent.
            Helper.waitFor(() -> mail.getIcon() instanceof BitmapDrawable && counter(mail) == 0xffffffff);
            count.child("nb").setValue(0);
            Helper.waitFor(() -> counter(mail) == 0);
            // Restored to 3 so that the next screen in the loop starts with unread messages.
            count.child("nb").setValue(3);

            shadowOf(activity).clearNextStartedActivities();
            // Each menu click is checked at once, because getNextStartedActivity takes one intent
            // off the queue at a time.
            shadowOf(activity).clickMenuItem(R.id.lawla);
            assertEquals(ListchatActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
            shadowOf(activity).clickMenuItem(R.id.tania);
            assertEquals(backTo[i], shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
            shadowOf(activity).clickMenuItem(R.id.conditions);
            assertEquals(site[i] + "conditions.html", shadowOf(activity).getNextStartedActivity().getDataString());
            shadowOf(activity).clickMenuItem(R.id.privacy);
            assertEquals(site[i] + "privacy_policy.html", shadowOf(activity).getNextStartedActivity().getDataString());
            shadowOf(activity).clickMenuItem(R.id.contact);
            Intent mailto = shadowOf(activity).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, mailto.getAction());
            assertEquals(contact[i], mailto.getDataString());
        }
    }

    @Test
    public void presenceIsShownWhileAScreenIsResumed() throws Exception {
        DatabaseReference presence = FirebaseDatabase.getInstance().getReference("usersILoveYou/" + uid);
        for (Class<? extends Activity> screen : SCREENS) {
            // lastSeen is cleared for each screen, so the wait below proves that this screen
            // reported the user through insererdate.php.
            backend.lastSeen.remove(uid);
            // Taken before setup, so an entry older than this screen's start cannot pass the check
            // below.
            long before = System.currentTimeMillis();
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(screen).setup();
            Helper.waitFor(() -> backend.lastSeen.containsKey(uid));
            assertTrue(backend.lastSeen.get(uid) >= before);
            Object online = Helper.value(presence);
            // While the screen is resumed, the presence node holds one pushed child {uid=oui};
            // pausing must remove the whole node, so the read gives null.
            assertEquals("{uid=oui}", ((java.util.Map<?, ?>) online).values().iterator().next().toString());
            controller.pause();
            assertNull(Helper.value(presence));
        }
    }

    @Test
    public void aDeactivatedMemberIsSentToDesactiverActivity() throws Exception {
        // Sets "pays" to "v" in MyPref0 and grants the fine location permission before each screen
        // is created.
        context.getSharedPreferences("MyPref0", 0).edit().putString("pays", "v").apply();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION);
        for (Class<? extends Activity> screen : SCREENS) {
            // Android starts no screen that finishes in onCreate
            Activity activity = Robolectric.buildActivity(screen).create().get();
            assertEquals(DesactiverActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
            assertTrue(activity.isFinishing());
        }
    }

    /** The top right pixel of the mail icon: the counter's white panel, or nothing when it is hidden. */
    static int counter(MenuItem mail) {
        android.graphics.Bitmap icon = ((BitmapDrawable) mail.getIcon()).getBitmap();
        // Reads the top-right corner; for example, an icon 48 pixels wide is read at (47, 0).
        return icon.getPixel(icon.getWidth() - 1, 0);
    }
}
