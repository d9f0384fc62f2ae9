/*
 * Checks ProfilActivity against the local backend and the database. It covers the shown profile
 * fields, reporting, blocking, photos, the online dot and visits, the chat buttons, and which ad
 * network fills the ad containers. Each test writes the shared preferences the screen reads, such
 * as "email" and "sexedialo", and seeds the backend, the photo folder or the database. It then
 * opens the screen with open() and waits with Helper.waitFor until the asynchronous replies reach
 * the views. The backend lives for the whole process, so each instance draws a fresh email to keep
 * profiles, blocks and reports from other tests out.
 */
package com.ralnolix.ILoveYou;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.viewpager.widget.ViewPager;

import backend.BackendServer;

import com.applovin.mediation.ads.MaxAdView;
import com.google.android.gms.ads.AdView;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.FileOutputStream;
import java.util.Map;
import java.util.UUID;

@RunWith(RobolectricTestRunner.class)
public class ProfilActivityTest {
    /**
     * The signed-in user's uid; the backend stores reports and blocks as "uid email" pairs built
     * from the posted form.
     */
    final String uid = FirebaseAuth.getInstance().getCurrentUser().getUid();
    /**
     * Gives "m" followed by the first eight hex digits of a random UUID, so each test's member is
     * distinct in the process-wide backend.
     */
    final String email = "m" + UUID.randomUUID().toString().substring(0, 8);
    BackendServer backend;
    Context context;

    @Before
    public void setUp() throws Exception {
        backend = Helper.backend();
        context = RuntimeEnvironment.getApplication();
        // apply() updates the in-memory preferences at once, so the activity started later already
        // sees these values.
        context.getSharedPreferences("MyPref", 0).edit().putString("email", email).putString("sexedialo", "h").apply();
    }

    ProfilActivity open() throws Exception {
        // setupActivity drives the activity through create, start and resume.
        ProfilActivity activity = Robolectric.setupActivity(ProfilActivity.class);
        // A condition that is already true still makes waitFor idle the main looper once for 20
        // ms, which runs the work posted during startup.
        Helper.waitFor(() -> true);
        return activity;
    }

    @Test
    public void showsTheStoredProfileOfTheMember() throws Exception {
        // The expected texts below depend on the fields that Changerprofi0ActivityTest.profile
        // stores for sex "f".
        backend.profiles.put(email, Changerprofi0ActivityTest.profile("f"));
        ProfilActivity activity = open();
        Helper.waitFor(() -> activity.prenom.getText().toString().equals("Amina"));
        assertEquals("Architecte", activity.occupation.getText().toString());
        assertEquals("Rabat", activity.ville.getText().toString());
        // The expected age is computed from today's date, as the backend's profil.php reply is, so
        // the assertion keeps holding as years pass.
        int years = java.time.Period.between(java.time.LocalDate.of(1995, 4, 12), java.time.LocalDate.now()).getYears();
        assertEquals(years + " ans", activity.age.getText().toString());
        assertEquals("Divorcé(e)", activity.etat.getText().toString());
        assertEquals("1 enfant", activity.enfants.getText().toString());
        assertEquals("Secondaire", activity.etudes.getText().toString());
        assertEquals("Maladie chronique", activity.maladie.getText().toString());
        assertEquals("Aime la mer ", activity.description.getText().toString());
        assertEquals("Écrire à Amina", Helper.text(activity, R.id.envoyerr2));
        // The screen also saves the shown first name under "prenom" in MyPref.
        assertEquals("Amina", context.getSharedPreferences("MyPref", 0).getString("prenom", null));

        // Changing the stored map changes the backend's next reply; with pays "k" the same profile
        // must show as Guest with an empty description.
        backend.profiles.get(email).put("pays", "k");
        ProfilActivity guest = open();
        Helper.waitFor(() -> guest.prenom.getText().toString().equals("Guest"));
        assertEquals("", guest.description.getText().toString());
        assertEquals("Écrire à Guest", Helper.text(guest, R.id.envoyerr2));
    }

    @Test
    public void reportsTheMember() throws Exception {
        ProfilActivity activity = open();
        activity.findViewById(R.id.signaler).performClick();
        // The toast is the sign that the report reply came back; only after it is the backend's
        // report list checked.
        Helper.waitFor(() -> activity.getString(R.string.msgsignaler).equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(backend.reports.contains(uid + " " + email));
    }

    @Test
    public void blocksAndUnblocksTheMember() throws Exception {
        ProfilActivity activity = open();
        ImageView bloquer = activity.findViewById(R.id.bloquer);
        // A background appears only once the initial block state has been shown.
        Helper.waitFor(() -> bloquer.getBackground() != null);
        // The colour has the same RGB both times: alpha 0 (transparent) means not blocked, and
        // alpha 0xff after the click means blocked.
        assertEquals(0x00ff3300, ((ColorDrawable) bloquer.getBackground()).getColor());
        bloquer.performClick();
        Helper.waitFor(() -> ((ColorDrawable) bloquer.getBackground()).getColor() == 0xffff3300);
        // A second screen for the same member must read the blocked state back from the backend,
        // which proves the click stored it and did not only redraw.
        ImageView reopened = open().findViewById(R.id.bloquer);
        Helper.waitFor(() -> reopened.getBackground() != null);
        assertEquals(0xffff3300, ((ColorDrawable) reopened.getBackground()).getColor());
        // Clicking the first screen again clears the block, because bloquer.php removes a pair it
        // already holds and answers from what remains.
        bloquer.performClick();
        Helper.waitFor(() -> ((ColorDrawable) bloquer.getBackground()).getColor() == 0x00ff3300);
    }

    @Test
    public void showsTheEmptyPhotoOfTheMembersSex() throws Exception {
        ProfilActivity activity = open();
        Helper.waitFor(() -> activity.image.getDrawable() != null);
        // No photo file exists for this fresh email, so the empty picture for "sexedialo" "h" is
        // shown and the count reads 0; "f" must give a different colour.
        assertEquals(0xff3f7fd0, pixel(activity.image));
        assertEquals("0", Helper.text(activity, R.id.nombre));
        context.getSharedPreferences("MyPref", 0).edit().putString("sexedialo", "f").apply();
        ProfilActivity woman = open();
        Helper.waitFor(() -> woman.image.getDrawable() != null);
        assertEquals(0xffe05a9b, pixel(woman.image));
    }

    @Test
    public void showsTheMainPhotoAndOpensThePhotosPager() throws Exception {
        // Writes email-1.jpg in red and email-3.jpg in green; the backend serves them under
        // photos/, and the red one is expected as the main photo.
        photo(1, Color.RED);
        photo(3, Color.GREEN);
        // The "img" preference is set before opening; with it, the screen must report two photos.
        context.getSharedPreferences("MyPref", 0).edit().putInt("img", 13).apply();
        ProfilActivity activity = open();
        assertEquals("2", Helper.text(activity, R.id.nombre));
        Helper.waitFor(() -> activity.image.getDrawable() instanceof BitmapDrawable);
        assertEquals(Color.RED, pixel(activity.image));

        activity.image.performClick();
        // The click's intent is replayed into a real PhotosActivity, so the pager is built from
        // exactly the extras ProfilActivity put.
        Intent started = shadowOf(activity).getNextStartedActivity();
        PhotosActivity photos = Robolectric.buildActivity(PhotosActivity.class, started).setup().get();
        ViewPager pager = photos.findViewById(R.id.pager);
        assertEquals(2, pager.getAdapter().getCount());
        // ViewPager keeps the neighbouring page attached by default, so after setup both pages are
        // children, in photo order.
        ImageView first = pager.getChildAt(0).findViewById(R.id.imageView);
        ImageView second = pager.getChildAt(1).findViewById(R.id.imageView);
        Helper.waitFor(() -> first.getDrawable() != null && second.getDrawable() != null);
        assertEquals(Color.RED, pixel(first));
        assertEquals(Color.GREEN, pixel(second));
    }

    @Test
    public void showsTheOnlineDotAndRecordsTheVisit() throws Exception {
        // Two visits are already stored, one of them by this user; after opening there must still
        // be exactly one entry with this uid and two in all.
        DatabaseReference visits = FirebaseDatabase.getInstance().getReference("visitesILoveYou/" + email);
        visits.push().setValue(new Listchat(uid));
        visits.push().setValue(new Listchat("someone"));
        // A pushed child with uid "oui" under the member's node marks them online; removing it
        // must hide the dot again.
        DatabaseReference online = FirebaseDatabase.getInstance().getReference("usersILoveYou/" + email).push();
        online.setValue(new Listchat("oui"));
        ProfilActivity activity = open();
        View dot = activity.findViewById(R.id.image22);
        Helper.waitFor(() -> dot.getVisibility() == View.VISIBLE);
        online.removeValue();
        Helper.waitFor(() -> dot.getVisibility() == View.INVISIBLE);

        // Each call to Helper.value idles the main looper, so a late write by the screen is picked
        // up before the count is judged.
        Helper.waitFor(() -> ((Map<?, ?>) Helper.value(visits)).size() == 2);
        Map<?, ?> all = ((Map<?, ?>) Helper.value(visits));
        // Each Listchat is stored as a map with a "uid" key, which is how entries are told apart
        // here.
        assertEquals(1, all.values().stream().filter(v -> uid.equals(((Map<?, ?>) v).get("uid"))).count());
        assertTrue(all.values().stream().anyMatch(v -> "someone".equals(((Map<?, ?>) v).get("uid"))));
    }

    @Test
    public void opensTheChat() throws Exception {
        ProfilActivity activity = open();
        activity.findViewById(R.id.envoyerr).performClick();
        // Both buttons must start ChatAppActivity; each getNextStartedActivity call takes one
        // started intent off the queue.
        assertEquals(ChatAppActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        activity.findViewById(R.id.envoyerr2).performClick();
        assertEquals(ChatAppActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void placesTheAdOfTheFirstNetworkWithAKeyAndHidesItOnClick() throws Exception {
        android.content.SharedPreferences ads = context.getSharedPreferences("dialadmob", 0);
        // With only facebook keys set, facebook views fill the profile container and a list row
        // built by AdViewHolder.
        ads.edit().putString("facebookkbiraprofil", "f1").putString("facebooksghiraprofil", "f2").putString("facebookkbiramain", "f3").apply();
        assertEquals(com.facebook.ads.AdView.class, ad(open(), R.id.adView1).getClass());
        assertEquals(com.facebook.ads.AdView.class, adInRow().getClass());

        // Once admob keys are present too, AdMob views replace facebook ones in both containers
        // and in the row.
        ads.edit().putString("admobkbiraprofil", "a1").putString("admobsghiraprofil", "a2").putString("admobkbiramain", "a3").apply();
        ProfilActivity admob = open();
        assertEquals(AdView.class, ad(admob, R.id.adView1).getClass());
        assertEquals(AdView.class, ad(admob, R.id.adView2).getClass());
        assertEquals(AdView.class, adInRow().getClass());

        // Once applovin keys are added, applovin wins over both other networks; assertSame checks
        // the exact class, not a subclass.
        ads.edit().putString("applovinkbiraprofil", "m1").putString("applovinsghiraprofil", "m2").putString("applovinkbiramain", "m3").apply();
        ProfilActivity applovin = open();
        View mrec = ad(applovin, R.id.adView1);
        View banner = ad(applovin, R.id.adView2);
        assertSame(MaxAdView.class, mrec.getClass());
        // A null ad is passed; the handler must still hide both of the activity's ad views.
        applovin.onAdClicked(null);
        assertEquals(View.GONE, mrec.getVisibility());
        assertEquals(View.GONE, banner.getVisibility());

        FrameLayout row = row();
        AdViewHolder holder = new AdViewHolder(row);
        View rowAd = ((ViewGroup) row.findViewById(R.id.adView1)).getChildAt(0);
        assertSame(MaxAdView.class, rowAd.getClass());
        // The row holder has its own click handler, which hides only the ad it placed in its row.
        holder.onAdClicked(null);
        assertEquals(View.GONE, rowAd.getVisibility());
    }

    /**
     * Builds a bare row, lets AdViewHolder fill it, and returns the ad view it put in the adView1
     * container.
     */
    View adInRow() {
        FrameLayout row = row();
        new AdViewHolder(row);
        return ((ViewGroup) row.findViewById(R.id.adView1)).getChildAt(0);
    }

    FrameLayout row() {
        // The row is minimal because AdViewHolder only needs a child with id adView1 to place its
        // ad into.
        FrameLayout row = new FrameLayout(context);
        LinearLayout container = new LinearLayout(context);
        container.setId(R.id.adView1);
        row.addView(container);
        return row;
    }

    static View ad(ProfilActivity activity, int container) {
        return ((ViewGroup) activity.findViewById(container)).getChildAt(0);
    }

    void photo(int n, int color) throws Exception {
        // A single-colour 8x8 bitmap; it is written as PNG bytes even though the name ends in
        // .jpg, and image decoders read the format from the content.
        Bitmap bitmap = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        try (FileOutputStream out = new FileOutputStream(new java.io.File(Helper.PHOTOS, email + "-" + n + ".jpg"))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    static int pixel(ImageView view) {
        // The top-left pixel is enough because the test images are one colour; the cast fails if
        // the drawable is not a BitmapDrawable.
        return ((BitmapDrawable) view.getDrawable()).getBitmap().getPixel(0, 0);
    }
}
