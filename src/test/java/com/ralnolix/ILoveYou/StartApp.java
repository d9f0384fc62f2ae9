/*
 * Fills the backend with a profile for the signed-in uid, finds the launcher activity from the
 * manifest and starts it in Robolectric as opening the app would. Once the first-name view has
 * text, it prints every non-empty text of the visible view tree in depth-first order. It then lays
 * out the decor view at 480 by 1600 pixels and saves the drawing to target/screen.png.
 */
package com.ralnolix.ILoveYou;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;


import com.google.firebase.auth.FirebaseAuth;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.FileOutputStream;
import java.util.HashMap;
import java.util.Map;

/**
 * The start (README): runs the app in Robolectric as a user opens it. The backend replacement holds
 * the signed-in member's profile, as an earlier save left it; the manifest's launcher activity
 * opens, its texts are printed and the screen is written to target/screen.png.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
    @Test
    public void start() throws Exception {
        Map<String, String> profile = new HashMap<>();
        // Flattened key and value pairs; the loop reads them two at a time, so the array must have
        // an even length.
        String[] fields = {"prenom", "Amina", "occupation", "Architecte", "description", "J'aime la mer ttILoveYoutt",
                "ville", "Rabat", "la", "34.02", "lo", "-6.83", "ddn", "1995-04-12", "sexe", "f", "etat", "1",
                "enfants", "1", "taille", "2", "poids", "2", "niveau", "3", "fumer", "1", "alcool", "1",
                "handicap", "1", "maladie", "1", "pays", ""};
        for (int i = 0; i < fields.length; i += 2) {
            profile.put(fields[i], fields[i + 1]);
        }
        // The profile is stored under the uid, because the backend looks profiles up by whatever
        // value the app posts as "email".
        Helper.backend().profiles.put(FirebaseAuth.getInstance().getCurrentUser().getUid(), profile);

        android.content.Context context = RuntimeEnvironment.getApplication();
        // The manifest's launcher entry gives this intent, whose component names the class that is
        // loaded reflectively below.
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        @SuppressWarnings("unchecked")
        Class<? extends Activity> launcher = (Class<? extends Activity>) Class.forName(launch.getComponent().getClassName());
        Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();
        View root = activity.getWindow().getDecorView();
        // Startup is done once the first name from the backend's reply has reached its view.
        Helper.waitFor(() -> ((TextView) activity.findViewById(R.id.prenom)).length() > 0);

        System.out.println("== " + launcher.getSimpleName());
        print(root);
        // The window is never shown on a real display here, so the view is measured and laid out
        // by hand at a fixed size before drawing; otherwise it would have no size.
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 1600);
        Bitmap bitmap = Bitmap.createBitmap(480, 1600, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("== screen written to target/screen.png");
    }

    private static void print(View view) {
        // Invisible or gone views are skipped along with all of their children.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).length() > 0) {
            System.out.println(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
