/*
 * Robolectric tests that drive Changerprofi0Activity against the backend from Helper. They cover
 * the form and drawer it builds, loading a stored profile, the sex radios, the save checks in
 * their order, the location flow, and the links. Each test starts with the current user's profile
 * removed and opens the activity through open(). Results are read from the views, the latest
 * toast, SharedPreferences and backend.profiles. profile() builds the stored form of a profile as
 * a map of strings.
 */
package com.ralnolix.ILoveYou;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.graphics.drawable.ColorDrawable;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.provider.Settings;
import android.text.Spanned;
import android.text.style.URLSpan;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;

import backend.BackendServer;

import com.google.firebase.auth.FirebaseAuth;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class Changerprofi0ActivityTest {
    /**
     * The nine spinner ids, in the order this class indexes them: SPINNERS[i] pairs with the i-th
     * name in arrays and the i-th refusal in toasts.
     */
    static final int[] SPINNERS = {R.id.spinner, R.id.spinner2, R.id.spinner3, R.id.spinner4, R.id.spinner5,
            R.id.spinner6, R.id.spinner7, R.id.spinner8, R.id.spinner9};
    /**
     * Read when the test instance is constructed, so a signed-in test user must exist; the same
     * uid keys the stored profile.
     */
    final String uid = FirebaseAuth.getInstance().getCurrentUser().getUid();
    BackendServer backend;

    @Before
    public void clearProfile() throws Exception {
        // Removing the profile before each test makes every test start from an empty form unless
        // it stores one itself.
        backend = Helper.backend();
        backend.profiles.remove(uid);
    }

    Changerprofi0Activity open() throws Exception {
        Changerprofi0Activity activity = Robolectric.setupActivity(Changerprofi0Activity.class);
        // The condition already holds, so the call serves as a pause between steps rather than a
        // real wait.
        Helper.waitFor(() -> true);
        return activity;
    }

    @Test
    public void opensWithTheFormAndTheDrawer() throws Exception {
        Changerprofi0Activity activity = open();
        String[] arrays = {"planets_array", "planets_array2", "planets_array3", "planets_array4", "planets_array5",
                "planets_array6", "planets_array7", "planets_array8", "planets_array9"};
        for (int i = 0; i < SPINNERS.length; i++) {
            Spinner spinner = activity.findViewById(SPINNERS[i]);
            int array = activity.getResources().getIdentifier(arrays[i], "array", activity.getPackageName());
            // Item 1 of each spinner must equal item 1 of the string array of the same index,
            // which ties each spinner to its own array.
            assertEquals(activity.getResources().getStringArray(array)[1], spinner.getAdapter().getItem(1));
        }
        assertEquals(1 + 8, ((ListView) activity.findViewById(R.id.left_drawer)).getAdapter().getCount());
    }

    @Test
    public void loadsTheStoredProfileIntoTheForm() throws Exception {
        // Every coded field is 2 and the birth date is 1995-04-12; the assertions below expect
        // these values back in the form.
        backend.profiles.put(uid, profile("f"));
        Changerprofi0Activity activity = open();
        Helper.waitFor(() -> Helper.text(activity, R.id.prenom).equals("Amina"));
        assertEquals("Architecte", Helper.text(activity, R.id.occupation));
        // The stored description carries a suffix after its last space; the form shows the text
        // with the space but without the suffix.
        assertEquals("Aime la mer ", Helper.text(activity, R.id.desc));
        assertEquals("Rabat", Helper.text(activity, R.id.autocomplete_fragment));
        for (int id : SPINNERS) {
            assertEquals(2, ((Spinner) activity.findViewById(id)).getSelectedItemPosition());
        }
        DatePicker date = activity.findViewById(R.id.simpleDatePicker);
        assertEquals(1995, date.getYear());
        // DatePicker months count from 0, so the stored month 04 shows as 3.
        assertEquals(3, date.getMonth());
        assertEquals(12, date.getDayOfMonth());
        assertTrue(((RadioButton) activity.findViewById(R.id.radio02)).isChecked());
        assertFalse(((RadioButton) activity.findViewById(R.id.radio01)).isChecked());
        // Sexe f checks radio02 and gives image02 the femme colour.
        assertEquals(activity.getColor(R.color.femme), background(activity, R.id.image02));
    }

    @Test
    public void sexRadiosSwitchEachOtherOffAndColourTheirPicture() throws Exception {
        Changerprofi0Activity activity = open();
        RadioButton homme = activity.findViewById(R.id.radio01);
        RadioButton femme = activity.findViewById(R.id.radio02);
        homme.performClick();
        assertEquals(activity.getColor(R.color.homme), background(activity, R.id.image01));
        femme.performClick();
        assertFalse(homme.isChecked());
        assertTrue(femme.isChecked());
        assertEquals(activity.getColor(R.color.femme), background(activity, R.id.image02));
        // Choosing femme unchecks homme and clears image01's colour to 0, so only the chosen
        // picture stays coloured.
        assertEquals(0, background(activity, R.id.image01));
    }

    @Test
    public void saveRefusesEachMissingFieldThenStoresTheProfile() throws Exception {
        Changerprofi0Activity activity = open();
        Button save = activity.findViewById(R.id.clik);
        // With nothing filled, the first refusal is about the sex radio. Each later click is
        // refused by the next missing field, so the steps here follow the order of the activity's
        // checks.
        save.performClick();
        assertEquals(activity.getString(R.string.choisissez1), ShadowToast.getTextOfLatestToast());
        ((RadioButton) activity.findViewById(R.id.radio01)).performClick();
        save.performClick();
        // With a sex chosen, the text fields come next and give choisissez3 while they are empty.
        assertEquals(activity.getString(R.string.choisissez3), ShadowToast.getTextOfLatestToast());
        ((EditText) activity.findViewById(R.id.prenom)).setText("Karim");
        ((EditText) activity.findViewById(R.id.occupation)).setText("Professeur");
        ((EditText) activity.findViewById(R.id.desc)).setText("Aime lire");
        int[] toasts = {R.string.choisissez5, R.string.choisissez9, R.string.choisissez10, R.string.choisissez11,
                R.string.choisissez12, R.string.choisissez13, R.string.choisissez6, R.string.choisissez7,
                R.string.choisissez8};
        // The order in which save checks the spinners: the first, then the seventh to ninth, then
        // the second to sixth.
        int[] order = {0, 6, 7, 8, 1, 2, 3, 4, 5};
        for (int i : order) {
            // Each round expects that spinner's own refusal and then fills it. The first spinner
            // gets position 3 and the others position 1. For example, i = 6 expects toasts[6],
            // which is choisissez6, then selects position 1 of spinner7.
            save.performClick();
            assertEquals(activity.getString(toasts[i]), ShadowToast.getTextOfLatestToast());
            ((Spinner) activity.findViewById(SPINNERS[i])).setSelection(i == 0 ? 3 : 1);
            Helper.waitFor(() -> true);
        }
        save.performClick();
        // After the spinners, the checkboxes tara and tara2 each block saving until they are
        // checked.
        assertEquals(activity.getString(R.string.kbalchorout), ShadowToast.getTextOfLatestToast());
        ((CheckBox) activity.findViewById(R.id.tara)).setChecked(true);
        save.performClick();
        assertEquals(activity.getString(R.string.kbalchorout2), ShadowToast.getTextOfLatestToast());
        ((CheckBox) activity.findViewById(R.id.tara2)).setChecked(true);
        DatePicker date = activity.findViewById(R.id.simpleDatePicker);
        // A birth date 17 years back is refused with the minimum-age toast and stores nothing, as
        // the assertNull below confirms.
        date.updateDate(java.util.Calendar.getInstance().get(java.util.Calendar.YEAR) - 17, 0, 1);
        save.performClick();
        assertEquals(activity.getString(R.string.vousdevezavoiraumoin), ShadowToast.getTextOfLatestToast());
        Helper.waitFor(() -> true);
        assertNull(backend.profiles.get(uid));

        date.updateDate(1990, 5, 20);
        save.performClick();
        Helper.waitFor(() -> backend.profiles.containsKey(uid));
        Helper.waitFor(() -> activity.getString(R.string.changementeffectueavecsucces).equals(ShadowToast.getTextOfLatestToast()));
        // Saving also keeps the chosen sex in MyPref0: radio01 is stored as h.
        assertEquals("h", activity.getSharedPreferences("MyPref0", 0).getString("sexe", null));

        Changerprofi0Activity reopened = open();
        Helper.waitFor(() -> Helper.text(reopened, R.id.prenom).equals("Karim"));
        assertEquals("Professeur", Helper.text(reopened, R.id.occupation));
        // The description comes back with a trailing space that was never typed, the same shape as
        // the stored suffix in profile() shows.
        assertEquals("Aime lire ", Helper.text(reopened, R.id.desc));
        assertEquals(3, ((Spinner) reopened.findViewById(R.id.spinner)).getSelectedItemPosition());
        assertEquals(1, ((Spinner) reopened.findViewById(R.id.spinner9)).getSelectedItemPosition());
        assertEquals(1990, ((DatePicker) reopened.findViewById(R.id.simpleDatePicker)).getYear());
        assertTrue(((RadioButton) reopened.findViewById(R.id.radio01)).isChecked());
    }

    @Test
    public void saveShowsTheRefusalOfAnOccupationWithAPhoneNumber() throws Exception {
        backend.profiles.put(uid, profile("h"));
        Changerprofi0Activity activity = open();
        Helper.waitFor(() -> Helper.text(activity, R.id.prenom).equals("Amina"));
        ((EditText) activity.findViewById(R.id.occupation)).setText("Appelez le 06 12 34 56 78");
        ((CheckBox) activity.findViewById(R.id.tara)).setChecked(true);
        ((CheckBox) activity.findViewById(R.id.tara2)).setChecked(true);
        ((Button) activity.findViewById(R.id.clik)).performClick();
        Helper.waitFor(() -> activity.getString(R.string.occupationnotaccepted).equals(ShadowToast.getTextOfLatestToast()));
        // An occupation holding a phone number is refused, and the stored occupation stays
        // unchanged.
        assertEquals("Architecte", backend.profiles.get(uid).get("occupation"));
    }

    /** Robolectric's geocoder answers per instance; the activity makes its own, so this one answers for all. */
    @Implements(Geocoder.class)
    public static class CityGeocoder {
        /**
         * Static, so a value set by a test reaches the Geocoder instance the activity creates
         * itself.
         */
        static String city;

        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
            Address address = new Address(Locale.FRANCE);
            address.setLocality(city);
            return Collections.singletonList(address);
        }
    }

    @Test
    @Config(shadows = CityGeocoder.class)
    public void locationAsksPermissionThenPutsTheCityIntoTheForm() throws Exception {
        LocationManager manager = RuntimeEnvironment.getApplication().getSystemService(LocationManager.class);
        shadowOf(manager).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        ActivityController<Changerprofi0Activity> controller = Robolectric.buildActivity(Changerprofi0Activity.class).setup();
        Changerprofi0Activity activity = controller.get();
        // On setup the activity asks for fine location and, without the grant, registers no
        // location listener.
        assertEquals(Manifest.permission.ACCESS_FINE_LOCATION, shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
        assertTrue(shadowOf(manager).getLocationUpdateListeners().isEmpty());
        // Clears anything started during setup, so the later peek sees only the settings screen.
        shadowOf(activity).clearNextStartedActivities();

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        // The permission is granted in the shadow first, then the result callback is called
        // directly with request code 101.
        activity.onRequestPermissionsResult(101, new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                new int[]{PackageManager.PERMISSION_GRANTED});
        CityGeocoder.city = "Lyon";
        Location location = new Location(LocationManager.NETWORK_PROVIDER);
        // A location from the network provider passes through CityGeocoder and ends up as the city
        // field's text.
        shadowOf(manager).simulateLocation(location);
        Helper.waitFor(() -> Helper.text(activity, R.id.autocomplete_fragment).equals("Lyon"));

        // Turning the provider off makes the activity show the dialog asking for location; its
        // positive button opens the location source settings.
        shadowOf(manager).setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
        Helper.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(activity.getString(R.string.svpactivezvoreposition), shadowOf(dialog).getMessage());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Helper.waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());

        // After the updates are removed by hand, onProviderEnabled registers the activity again,
        // exactly once for the network provider. Destroying the activity leaves no listener
        // behind.
        manager.removeUpdates(activity);
        activity.onProviderEnabled(LocationManager.NETWORK_PROVIDER);
        assertEquals(Collections.singletonList(activity), shadowOf(manager).getLocationUpdateListeners(LocationManager.NETWORK_PROVIDER));
        controller.pause().stop().destroy();
        assertTrue(shadowOf(manager).getLocationUpdateListeners().isEmpty());
    }

    @Test
    public void linksAndButtonsOpenTheirScreens() throws Exception {
        Changerprofi0Activity activity = open();
        // link1 and link2 must each carry a URL span; url() reads the first span of each.
        assertEquals("https://dating-service.example/androidjdida/conditions.html", url(activity, R.id.link1));
        assertEquals("https://dating-service.example/androidjdida/privacy_policy.html", url(activity, R.id.link2));
        activity.findViewById(R.id.supprimer).performClick();
        assertEquals(DesactiverActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // The supprimer button starts DesactiverActivity and finishes this screen.
        assertTrue(activity.isFinishing());
    }

    /**
     * Builds a profile in its stored shape, with every value a string. The fields array holds
     * key-value pairs read two at a time, with the birth date as ddn in year-month-day form and
     * the coordinates as la and lo. The nine coded fields are then set to 2.
     */
    static Map<String, String> profile(String sexe) {
        Map<String, String> profile = new HashMap<>();
        String[] fields = {"prenom", "Amina", "occupation", "Architecte", "description", "Aime la mer ttILoveYoutt",
                "ville", "Rabat", "la", "34.02", "lo", "-6.83", "ddn", "1995-04-12", "sexe", sexe, "pays", ""};
        for (int i = 0; i < fields.length; i += 2) {
            profile.put(fields[i], fields[i + 1]);
        }
        for (String field : new String[]{"etat", "enfants", "taille", "poids", "niveau", "fumer", "alcool", "handicap", "maladie"}) {
            profile.put(field, "2");
        }
        return profile;
    }

    static int background(android.app.Activity activity, int id) {
        // The casts need an ImageView with a ColorDrawable background; image01 keeps one even
        // after being cleared to colour 0.
        return ((ColorDrawable) ((ImageView) activity.findViewById(id)).getBackground()).getColor();
    }

    static String url(android.app.Activity activity, int id) {
        Spanned text = (Spanned) ((TextView) activity.findViewById(id)).getText();
        // Throws unless the text is Spanned and holds at least one URLSpan; only the first span is
        // read.
        return text.getSpans(0, text.length(), URLSpan.class)[0].getURL();
    }
}
