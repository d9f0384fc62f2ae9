/*
 * Shows one member's profile screen: it fills a banner slot and a rectangle ad slot from stored
 * unit ids, loads that member's details and main photo from the backend, and wires the block,
 * report and chat actions. The viewed member is identified by the "email" value read from shared
 * preferences in onCreate. That same key selects the Firebase presence node, the visits node and
 * the photo URLs. The current user's own presence is written in onResume and removed in onPause
 * and on disconnect. Two long-lived listeners, the online indicator and the unread counter in the
 * menu, are detached in onDestroy, and the drawer and options menu route to other activities, each
 * of which finishes this one.
 */
package com.ralnolix.ILoveYou;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONObjectRequestListener;
import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdFormat;
import com.applovin.mediation.MaxAdViewAdListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.ads.MaxAdView;
import com.applovin.sdk.AppLovinSdkUtils;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.database.ChildEventListener;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.Query;
import com.google.firebase.database.ValueEventListener;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements the MAX banner listener so both MAX slots report to this activity; of its callbacks,
 * only the click callback does anything.
 */
public class ProfilActivity extends AppCompatActivity implements MaxAdViewAdListener {

    final FirebaseDatabase database = FirebaseDatabase.getInstance();
    final FirebaseUser user = FirebaseAuth.getInstance().getCurrentUser();
    /**
     * getCurrentUser() is dereferenced while the activity object is being built, so a signed-in
     * user must exist before this activity starts; uid then keys every node written for the
     * current user.
     */
    final String uid = user.getUid();
    /**
     * Static so the viewed member's key, set in each onCreate, can be read through getEmail
     * without an instance; the most recently created screen's value is the one kept.
     */
    private static String email;
    public TextView prenom, occupation, ville,age,etat, enfants,taille,poids,etudes,cigarette,alcool,handicap,maladie,description;
    public ImageView image, onlineimage;
    private List<ChatAppMsgDTO> msgDtoList = new ArrayList<>();
    private List<Movie3> movieList = new ArrayList<>();
    private List<Movie3> movieList4 = new ArrayList<>();
    private profilrecyclerview mAdapter;
    private profilrecyclerview mAdapter4;
    private RecyclerView recyclerView,recyclerView4;
    /**
     * Photo slot digits parsed from the stored img value in onCreate; it keeps whatever an earlier
     * screen set when the current value leaves no digits, and is null until the first assignment.
     */
    private static int[] photoNumbers;
    LinearLayout container1,container2;
    MaxAdView adView1,adView2;
    AdRequest adRequest;
    ViewGroup rootView1,rootView2;
    // Listeners that last while the screen lives; removed at destroy (the menu's also when it is made again).
    Query onlineQuery;
    ValueEventListener onlineListener;
    ChildEventListener nbListener;

    /**
     * Returns the same array object that onCreate stored, so a caller sees a later screen's slots
     * only by calling again.
     */
    public static int[] getPhotoNumbers(){
        return photoNumbers;
    }
    final String non="non";
    final String non2="non2";
    public static String getEmail(){
        return email;
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profil);

        // MyPref supplies the viewed member's key, their sexe value and the img code whose digits
        // name the uploaded photo slots; email is null when the key was never stored.
        SharedPreferences prefs =getApplicationContext().getSharedPreferences("MyPref", MODE_PRIVATE);
        email = prefs.getString("email", null);
        String sexe=prefs.getString("sexedialo", null);
        final int imgAli=prefs.getInt("img", 0);
        // Each ad slot picks one network: a non-empty AppLovin id first, then a non-empty AdMob
        // id, and otherwise the Facebook id, even when that id is the empty default.
        SharedPreferences adPrefs =getApplicationContext().getSharedPreferences("dialadmob", MODE_PRIVATE);
        String banieresghira = adPrefs.getString("admobsghiraprofil", "");
        String faybook =adPrefs.getString("facebooksghiraprofil", "");
        String maxnid =adPrefs.getString("applovinsghiraprofil", "");


        // The banner slot goes into the adView2 container, and the rectangle slot below goes into
        // adView1.
        if(!"".equals(maxnid)) {


            adView2 = new MaxAdView(maxnid, ProfilActivity.this);
            adView2.setListener(this);


            int width = ViewGroup.LayoutParams.MATCH_PARENT;
            // This height is a raw pixel count, not dp, unlike the 300x250 dp rectangle slot,
            // which is converted below.
            int height = 90;

            adView2.setLayoutParams(new FrameLayout.LayoutParams(width, height));

            rootView2 = findViewById( R.id.adView2 );
            rootView2.addView( adView2 );

            // Load the ad!
            adView2.loadAd();

            // The extra parameter is set and auto-refresh is turned off right after the first load
            // request, so the slot is not reloaded on a timer while this screen is shown.
            adView2.setExtraParameter("allow_pause_auto_refresh_immediately", "true");
            adView2.stopAutoRefresh();


        } else if(!"".equals(banieresghira)){


            AdView mAdView = new AdView(getApplicationContext());
            mAdView.setAdSize(AdSize.SMART_BANNER);
            mAdView.setAdUnitId(banieresghira);


            container2 = findViewById(R.id.adView2);
            // Appended after any children the container already has; the AdMob view is built on
            // the application context rather than on the activity.
            container2.addView(mAdView, container2.getChildCount());

            AdRequest adRequest = new AdRequest.Builder().build();
            mAdView.loadAd(adRequest);

        } else{

            // Reached only when both other ids are empty, so faybook may itself be the empty
            // default.
            com.facebook.ads.AdView adView = new com.facebook.ads.AdView(this,faybook, com.facebook.ads.AdSize.BANNER_HEIGHT_50);

            // Add the ad view to your activity layout
            container2 = findViewById(R.id.adView2);
            container2.addView(adView);

            // Request an ad
            adView.loadAd();
        }

        String banierekbira =adPrefs.getString("admobkbiraprofil", "");
        String faybook2 =adPrefs.getString("facebookkbiraprofil", "");
        String maxnid2 =adPrefs.getString("applovinkbiraprofil", "");


        if(!"".equals(maxnid2)) {

            // Uses the MREC format at 300x250 dp, converted to pixels for the layout params.
            adView1 = new MaxAdView(maxnid2, MaxAdFormat.MREC, ProfilActivity.this);
            adView1.setListener(this);

            int widthPx = AppLovinSdkUtils.dpToPx(this, 300);
            int heightPx = AppLovinSdkUtils.dpToPx(this, 250);

            adView1.setLayoutParams(new FrameLayout.LayoutParams(widthPx, heightPx));

            ViewGroup rootView = findViewById( R.id.adView1 );
            rootView.addView( adView1 );

            // Load the ad!
            adView1.loadAd();

            adView1.setExtraParameter("allow_pause_auto_refresh_immediately", "true");
            adView1.stopAutoRefresh();

        } else if(!"".equals(banierekbira)){


            AdView mAdView2 = new AdView(getApplicationContext());
            mAdView2.setAdSize(AdSize.MEDIUM_RECTANGLE);
            mAdView2.setAdUnitId(banierekbira);


            container1 = findViewById(R.id.adView1);
            container1.addView(mAdView2, container1.getChildCount());


            AdRequest request2 = new AdRequest.Builder().build();
            mAdView2.loadAd(request2);

        } else{

            com.facebook.ads.AdView adView3 = new com.facebook.ads.AdView(this,faybook2, com.facebook.ads.AdSize.RECTANGLE_HEIGHT_250);

            // Add the ad view to your activity layout
            container1 = findViewById(R.id.adView1);
            container1.addView(adView3);

            // Request an ad
            adView3.loadAd();
        }



        // Registered with the server so that the current user's presence node is deleted if the
        // connection drops without onPause running.
        database.getReference("usersILoveYou/"+uid).onDisconnect().removeValue();

        prenom = this.findViewById(R.id.prenom11);
        occupation = this.findViewById(R.id.occupation11);
        ville = this.findViewById(R.id.ville11);
        age = this.findViewById(R.id.age11);
        etat = this.findViewById(R.id.etat11);
        enfants= this.findViewById(R.id.enfants11);
        taille = this.findViewById(R.id.taille11);
        poids = this.findViewById(R.id.poids11);
        etudes = this.findViewById(R.id.etudes11);
        cigarette = this.findViewById(R.id.cigarette11);
        alcool = this.findViewById(R.id.alcool11);
        handicap= this.findViewById(R.id.handicap11);
        maladie= this.findViewById(R.id.maladie11);
        description= this.findViewById(R.id.desc);
        final ImageView bloquer = this.findViewById(R.id.bloquer);
        final ImageView signaler = this.findViewById(R.id.signaler);
        final ImageView envoyerr = this.findViewById(R.id.envoyerr);
        final Button envoyerr2 = this.findViewById(R.id.envoyerr2);
        image = this.findViewById(R.id.image11);
        onlineimage= this.findViewById(R.id.image22);
        final ImageView tsawar = this.findViewById(R.id.tsawar);
        final TextView nombre = this.findViewById(R.id.nombre);

        // MyPref0 holds the current user's own values. A pays value containing "v" sends the user
        // to DesactiverActivity and returns before any listener, request or drawer below is set
        // up, though the ads and the disconnect hook above are already in place.
        SharedPreferences prefs0 =getApplicationContext().getSharedPreferences("MyPref0", MODE_PRIVATE);
        final String maristo=prefs0.getString("prenomdiali", null);
        final String kaynaphoto=prefs0.getString("kaynaphoto", "9999");
        final String maria=prefs0.getString("sexe", "");
        final String ms=prefs0.getString("pays", "");
        if(ms.contains("v")){
            startActivity(new Intent(this,DesactiverActivity.class));
            finish();
            return;
        }


        // Both chat buttons open ChatAppActivity and finish this screen, so backing out of the
        // chat does not land here again.
        envoyerr.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                startActivity(new Intent(ProfilActivity.this,ChatAppActivity.class));
                finish();

            }
        });


        // Reports the viewed member, with bloka carrying the current uid and tabloka the viewed
        // key. Only a first login entry whose jawab is "1" shows the confirmation toast; any other
        // answer stays silent, and a network error shows the connection-error toast.
        signaler.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                AndroidNetworking.initialize(getApplicationContext());
                AndroidNetworking.post("https://backend.example/androidjdida/signaler.php")
                        .addBodyParameter("bloka", uid)
                        .addBodyParameter("tabloka", email)
                        .setTag("test")
                        .setPriority(Priority.MEDIUM)
                        .build()
                        .getAsJSONObject(new JSONObjectRequestListener() {
                            @Override
                            public void onResponse(JSONObject response) {
                                try {
                                    JSONArray results=response.getJSONArray("login");
                                    if("1".equals(results.getJSONObject(0).getString("jawab"))){

                                        Toast.makeText(getApplicationContext(), getResources().getString(R.string.msgsignaler), Toast.LENGTH_LONG).show();


                                    }


                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }

                            }
                            @Override
                            public void onError(ANError error) {
                                Toast.makeText(getApplicationContext(), getResources().getString(R.string.erreurconnexion), Toast.LENGTH_LONG).show();
                            }
                        });

            }
        });



        // Queries the block state as soon as the screen opens, so the bloquer icon shows that
        // state before any tap; network errors are ignored silently here.
        AndroidNetworking.initialize(getApplicationContext());
        AndroidNetworking.post("https://backend.example/androidjdida/bloquer2.php")
                .addBodyParameter("bloka", uid)
                .addBodyParameter("tabloka", email)
                .setTag("test")
                .setPriority(Priority.MEDIUM)
                .build()
                .getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            JSONArray results=response.getJSONArray("login");

                            // Both colours share the same hex digits, but "0" uses a zero alpha,
                            // so it leaves the icon background fully transparent while "1" paints
                            // it opaque; any other answer leaves the colour unchanged.
                            if("0".equals(results.getJSONObject(0).getString("jawab"))){
                                bloquer.setBackgroundColor(Color.parseColor("#00ff3300"));
                            }
                            if("1".equals(results.getJSONObject(0).getString("jawab"))){
                                bloquer.setBackgroundColor(Color.parseColor("#ff3300"));
                            }



                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }
                    @Override
                    public void onError(ANError error) {
                    }
                });


        // A tap posts the same two parameters to its own endpoint and repaints from the answer
        // with the same rules as the startup query, so the colour always mirrors what the server
        // returns rather than flipping locally.
        bloquer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                AndroidNetworking.initialize(getApplicationContext());
                AndroidNetworking.post("https://backend.example/androidjdida/bloquer.php")
                        .addBodyParameter("bloka", uid)
                        .addBodyParameter("tabloka", email)
                        .setTag("test")
                        .setPriority(Priority.MEDIUM)
                        .build()
                        .getAsJSONObject(new JSONObjectRequestListener() {
                            @Override
                            public void onResponse(JSONObject response) {
                                try {
                                    JSONArray results=response.getJSONArray("login");

                                    if("0".equals(results.getJSONObject(0).getString("jawab"))){
                                        bloquer.setBackgroundColor(Color.parseColor("#00ff3300"));
                                    }
                                    if("1".equals(results.getJSONObject(0).getString("jawab"))){
                                        bloquer.setBackgroundColor(Color.parseColor("#ff3300"));
                                    }

                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }

                            }
                            @Override
                            public void onError(ANError error) {
                                Toast.makeText(getApplicationContext(), getResources().getString(R.string.erreurconnexion), Toast.LENGTH_LONG).show();
                            }
                        });


            }
        });


        // rand is appended as a query string so each creation requests a URL not seen before,
        // which keeps Picasso's memory cache and any HTTP cache keyed by URL from serving a
        // replaced photo.
        final double rand = Math.random();
        final String imgali=String.valueOf(imgAli);

        // The main photo is the first digit from 1 to 7 found in img, checked in that order; for
        // example, img 352 contains no 1 but does contain a 2, so slot 2 is shown. A value with
        // none of those digits, such as 8 or 90, loads nothing into image, while 0 shows a
        // placeholder chosen by sexe. resize(450, 0) sets the width to 450 pixels and lets the
        // height follow the aspect ratio.
        if(imgAli==0){
            if("h".equals(sexe)){Picasso.get().load(R.drawable.vide1).into(image);}else{Picasso.get().load(R.drawable.vide2).into(image);}
        }else if(imgali.contains("1")){
            Picasso.get().load("https://backend.example/androidjdida/photos/"+email+"-1.jpg?"+rand).resize(450,0).into(image);
        }else if(imgali.contains("2")){
            Picasso.get().load("https://backend.example/androidjdida/photos/"+email+"-2.jpg?"+rand).resize(450,0).into(image);
        }else if(imgali.contains("3")){
            Picasso.get().load("https://backend.example/androidjdida/photos/"+email+"-3.jpg?"+rand).resize(450,0).into(image);
        }else if(imgali.contains("4")){
            Picasso.get().load("https://backend.example/androidjdida/photos/"+email+"-4.jpg?"+rand).resize(450,0).into(image);
        }else if(imgali.contains("5")){
            Picasso.get().load("https://backend.example/androidjdida/photos/"+email+"-5.jpg?"+rand).resize(450,0).into(image);
        }else if(imgali.contains("6")){
            Picasso.get().load("https://backend.example/androidjdida/photos/"+email+"-6.jpg?"+rand).resize(450,0).into(image);
        }else if(imgali.contains("7")){
            Picasso.get().load("https://backend.example/androidjdida/photos/"+email+"-7.jpg?"+rand).resize(450,0).into(image);
        }


        // Shows the online dot while the viewed member's presence node has any child whose uid is
        // "oui", and hides it when the query matches nothing; a cancellation leaves the dot as it
        // was.
        ValueEventListener onlineStateListener= new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot snap) {
                if (snap.getValue() != null) {
                    onlineimage.setVisibility(View.VISIBLE);
                }else{
                    onlineimage.setVisibility(View.INVISIBLE);
                }
            }

            @Override
            public void onCancelled(DatabaseError error) {


            }
        };
        // Kept in fields so that onDestroy detaches this exact listener from this exact query; the
        // listener fires once with the current state and again on every change.
        onlineQuery = FirebaseDatabase.getInstance().getReference().child("usersILoveYou").child(email).orderByChild("uid").equalTo("oui");
        onlineListener = onlineQuery.addValueEventListener(onlineStateListener);

        // Zeros and nines are stripped before the photos are counted; for example, img 1039
        // becomes "13", giving a count of 2 and photoNumbers {1, 3}, while 90 becomes empty and
        // shows 0.
        final String gettrim=String.valueOf(imgAli).replace("0", "").replace("9", "").trim();

        if(gettrim.isEmpty()){

            nombre.setText("0");
        }else{


        // split into single digits, one per photo
        final String []stringAll=gettrim.split("(?<!^)");

            // The count is the number of characters left after stripping, one per photo slot, and
            // each character is parsed on its own into the slot array.
            nombre.setText(stringAll.length+"");


            int[] imgs = new int[stringAll.length];
            for(int i=0; i< stringAll.length; i++)
            {
                imgs[i] = Integer.parseInt(stringAll[i]);

            }
            photoNumbers = imgs;

            // The photo opens PhotosActivity only when at least one slot exists; with an empty
            // result the image has no click action.
            image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    Intent intent = new Intent(ProfilActivity.this,PhotosActivity.class);

                    startActivity(intent);
                    finish();

                }
            });
        }

        AndroidNetworking.initialize(getApplicationContext());
        // Loads the viewed member's details, reading only the first entry of the profil array.
        // Numeric codes index into the string-array resources, so each code must be a valid index
        // into its array.
        AndroidNetworking.post("https://backend.example/androidjdida/profil.php")
                .addBodyParameter("email", email)
                .setTag("test")
                .setPriority(Priority.MEDIUM)
                .build()
                .getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            JSONArray results=response.getJSONArray("profil");


                            Resources mResources = getResources();
                            final String[] etat3 = mResources.getStringArray(R.array.planets_array);
                            final String[] niveau3 = mResources.getStringArray(R.array.planets_array2);
                            final String[] cigarette3 = mResources.getStringArray(R.array.planets_array3);
                            final String[] alcool3 = mResources.getStringArray(R.array.planets_array4);
                            final String[] handicap3 = mResources.getStringArray(R.array.planets_array5);
                            final String[] maladie3 = mResources.getStringArray(R.array.planets_array6);
                            final String[] children3 = mResources.getStringArray(R.array.planets_array7);
                            final String[] taille3 = mResources.getStringArray(R.array.planets_array8);
                            final String[] poids3 = mResources.getStringArray(R.array.planets_array9);



                                        // Every field rereads entry 0 of the array, so all the
                                        // views reflect the same server record.
                                        prenom.setText(results.getJSONObject(0).getString("prenom"));
                                        occupation.setText(results.getJSONObject(0).getString("occupation"));
                                        ville.setText(results.getJSONObject(0).getString("ville"));
                                        age.setText(results.getJSONObject(0).getString("age")+" "+mResources.getString(R.string.ans));
                                        etat.setText(etat3[results.getJSONObject(0).getInt("etat")]);
                                        enfants.setText(children3[results.getJSONObject(0).getInt("enfants")]);
                                        taille.setText(taille3[results.getJSONObject(0).getInt("taille")]);
                                        poids.setText(poids3[results.getJSONObject(0).getInt("poids")]);
                                        etudes.setText(niveau3[results.getJSONObject(0).getInt("niveau")]);
                                        cigarette.setText(cigarette3[results.getJSONObject(0).getInt("fumer")]);
                                        alcool.setText(alcool3[results.getJSONObject(0).getInt("alcool")]);
                                        handicap.setText(handicap3[results.getJSONObject(0).getInt("handicap")]);
                                        maladie.setText(maladie3[results.getJSONObject(0).getInt("maladie")]);
                                        // Every occurrence of the ttILoveYoutt marker is removed
                                        // from the description before it is displayed.
                                        String desc=results.getJSONObject(0).getString("description").replace("ttILoveYoutt","");
                                        description.setText(desc);
                                       envoyerr2.setText(getResources().getString(R.string.envoyerr2)+" "+results.getJSONObject(0).getString("prenom"));
                                    // Saves the viewed member's first name to MyPref under prenom,
                                    // replacing any earlier value.
                                    SharedPreferences.Editor editor =getApplicationContext().getSharedPreferences("MyPref", MODE_PRIVATE).edit();
                                    editor.putString("prenom", results.getJSONObject(0).getString("prenom"));
                                    editor.apply();

                                    // When the server's pays contains "k", the name, occupation
                                    // and description are blanked and shown as Guest, although the
                                    // real name has already been written to preferences above.
                                    String ms=results.getJSONObject(0).getString("pays");
                                    if(ms.contains("k")) {
                                        description.setText("");
                                        prenom.setText("Guest");
                                        occupation.setText("");
                                        envoyerr2.setText(getResources().getString(R.string.envoyerr2)+" Guest");
                                    }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }
                    @Override
                    public void onError(ANError error) {
                        Toast.makeText(getApplicationContext(), getResources().getString(R.string.erreurconnexion), Toast.LENGTH_LONG).show();
                    }
                });


        envoyerr2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                startActivity(new Intent(ProfilActivity.this,ChatAppActivity.class));
                finish();

            }
        });


        // Records this visit under the viewed member's visits node. Each existing entry carrying
        // the current uid is deleted and a freshly pushed entry replaces it, so two old entries
        // give two removals and two additions, and with none a single entry is added. Push keys
        // sort by creation time, so the new entry lands in the newest position.
        ValueEventListener visitListener = new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot snap) {
                if (snap.getValue() != null) {

                    for(DataSnapshot visit : snap.getChildren()) {

                        visit.getRef().removeValue();


                        Listchat listchat = new Listchat(uid);
                        FirebaseDatabase.getInstance().getReference().child("visitesILoveYou").child(email).push().setValue(listchat);


                    }
                } else {

                    Listchat listchat = new Listchat(uid);
                    FirebaseDatabase.getInstance().getReference().child("visitesILoveYou").child(email).push().setValue(listchat);


                }
            }

            @Override
            public void onCancelled(DatabaseError error) {


            }
        };
        // Read once rather than kept listening, so the writes made inside the callback cannot
        // trigger it again.
        FirebaseDatabase.getInstance().getReference().child("visitesILoveYou").child(email).orderByChild("uid").equalTo(uid).addListenerForSingleValueEvent(visitListener);

        mTitle = mDrawerTitle = getTitle();
        mNavigationDrawerItemTitles= getResources().getStringArray(R.array.navigation_drawer_items_array);
        mDrawerLayout = findViewById(R.id.drawer_layout);
        mDrawerList = findViewById(R.id.left_drawer);

        setupToolbar();

        // Holds eight entries. The header added below shifts list positions by one, so entry 0 is
        // position 1 in selectItem.
        DataModel[] drawerItem = new DataModel[8];

        drawerItem[0] = new DataModel(R.drawable.ic_home_black_24dp, mNavigationDrawerItemTitles[0]);
        drawerItem[1] = new DataModel(R.drawable.ic_search_black_24dp, mNavigationDrawerItemTitles[1]);
        drawerItem[2] = new DataModel(R.drawable.ic_chat_black_24dp, mNavigationDrawerItemTitles[2]);
        drawerItem[3] = new DataModel(R.drawable.ic_remove_red_eye_black_24dp, mNavigationDrawerItemTitles[3]);
        drawerItem[4] = new DataModel(R.drawable.ic_settings_applications_black_24dp, mNavigationDrawerItemTitles[4]);
        drawerItem[5] = new DataModel(R.drawable.ic_photo_camera_black_24dp, mNavigationDrawerItemTitles[5]);
        drawerItem[6] = new DataModel(R.drawable.ic_thumb_up_black_24dp, mNavigationDrawerItemTitles[6]);
        drawerItem[7] = new DataModel(R.drawable.ic_vpn_key_black_24dp, mNavigationDrawerItemTitles[7]);



        // The up arrow is hidden, but the home button stays enabled so that the drawer toggle
        // receives the home click in onOptionsItemSelected.
        getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        getSupportActionBar().setHomeButtonEnabled(true);

        DrawerItemCustomAdapter adapter = new DrawerItemCustomAdapter(this, R.layout.list_view_item_row, drawerItem);
        // Inflated with a null parent, so the layout params on the header's root element are not
        // applied.
        View header = getLayoutInflater().inflate(R.layout.header, null);
        mDrawerList.addHeaderView(header);
        mDrawerList.setAdapter(adapter);
        mDrawerList.setOnItemClickListener(new DrawerItemClickListener());
        mDrawerLayout = findViewById(R.id.drawer_layout);
        // setupDrawerToggle needs toolbar and mDrawerLayout to be set already, which setupToolbar
        // and the lines above guarantee.
        setupDrawerToggle();
        mDrawerLayout.setDrawerListener(mDrawerToggle);


    }

    @Override
    public boolean onCreateOptionsMenu(final Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_main, menu);


        final MenuItem alertMenuItem = menu.findItem(R.id.lawla);

        // This method runs again whenever the menu is rebuilt, so the previous child listener is
        // removed first; that keeps exactly one counter listener and stops updates to a stale
        // MenuItem.
        if (nbListener != null) {
            database.getReference().child("nbbmessagesILoveYou").child(uid).removeEventListener(nbListener);
        }
        // Every added or changed child under the current user's count node replaces the mail icon
        // with a badge showing its nb value; removals leave the last icon in place.
        nbListener = database.getReference().child("nbbmessagesILoveYou").child(uid).addChildEventListener(new ChildEventListener() {
            @Override
            public void onChildAdded(DataSnapshot dataSnapshot, String s) {

                Nbmessages nbmessages2 = dataSnapshot.getValue(Nbmessages.class);

                alertMenuItem.setIcon(buildCounterDrawable(nbmessages2.getNb(), R.drawable.ic_mail_outline_black_24dp));

            }

            @Override
            public void onChildChanged(DataSnapshot dataSnapshot, String s) {


                Nbmessages nbmessages3 = dataSnapshot.getValue(Nbmessages.class);


                alertMenuItem.setIcon(buildCounterDrawable(nbmessages3.getNb(), R.drawable.ic_mail_outline_black_24dp));

            }

            @Override
            public void onChildRemoved(DataSnapshot dataSnapshot) {}

            @Override
            public void onChildMoved(DataSnapshot dataSnapshot, String s) {}

            @Override
            public void onCancelled(DatabaseError databaseError) {}
        });


        return true;
    }
    /**
     * Renders a counter layout offscreen into a bitmap so it can serve as a menu icon; a count of
     * 0 hides the whole badge panel and leaves only the background image.
     */
    private Drawable buildCounterDrawable(int count, int backgroundImageId) {
        LayoutInflater inflater = LayoutInflater.from(this);
        View view = inflater.inflate(R.layout.counter_menuitem_layout, null);
        view.setBackgroundResource(backgroundImageId);

        if (count == 0) {
            View counterTextPanel = view.findViewById(R.id.counterValuePanel);
            counterTextPanel.setVisibility(View.GONE);
        } else {
            TextView textView = view.findViewById(R.id.count);
            textView.setText(""+count);
        }

        // Measured with UNSPECIFIED specs so the view takes its natural size, then laid out at
        // that size, which gives the drawing cache the bounds it captures.
        view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());

        // The bitmap is created from the drawing cache while the cache is enabled, and the cache
        // is switched off only afterwards.
        view.setDrawingCacheEnabled(true);
        view.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);
        Bitmap bmp = Bitmap.createBitmap(view.getDrawingCache());
        view.setDrawingCacheEnabled(false);

        return new BitmapDrawable(getResources(), bmp);
    }
    /**
     * Passes the raw list position, header included, to selectItem.
     */
    private class DrawerItemClickListener implements ListView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView parent, View view, int position, long id) {
            selectItem(position);
        }
    }
    /**
     * Positions count the header as 0, so positions 1 to 8 map to drawer entries 0 to 7; position
     * 0 and any other value do nothing. Every target finishes this activity.
     */
    private void selectItem(int position) {


        switch (position) {
            case 1:
                startActivity(new Intent(ProfilActivity.this,MainActivity.class));
                finish();
                break;
            case 2:
                startActivity(new Intent(ProfilActivity.this,ChangeprofilActivity.class));
                finish();
                break;
            case 3:
                startActivity(new Intent(ProfilActivity.this,ListchatActivity.class));
                finish();
                break;
            case 4:
                startActivity(new Intent(ProfilActivity.this,VisitesActivity.class));
                finish();
                break;
            case 5:
                startActivity(new Intent(ProfilActivity.this,Changerprofi0Activity.class));
                finish();
                break;
            case 6:
                startActivity(new Intent(ProfilActivity.this,UploadActivity.class));
                finish();
                break;
            case 7:
                // The store app is tried through the market scheme first; if no activity can
                // handle it, the web page opens instead, and the screen finishes either way.
                String appPackageName = getPackageName(); // package name of the app
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
                } catch (ActivityNotFoundException anfe) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + appPackageName)));
                }
                finish();
                break;
            case 8:
                startActivity(new Intent(ProfilActivity.this,RewardedActivity.class));
                finish();
                break;

            default:
                break;
        }
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {



        // The drawer toggle gets the first chance at the click, so the home button opens or closes
        // the drawer.
        if (mDrawerToggle.onOptionsItemSelected(item)) {
            return true;
        }
        int id = item.getItemId();

        if (id == R.id.lawla) {
            startActivity(new Intent(ProfilActivity.this, ListchatActivity.class));
            finish();

            return true;
        }

        // Returns to whichever of three screens was saved under activity in MyPref, and a stored
        // value is required here. When the name matches none of the three, handling falls through
        // to the items below and finally to super.
        if (id == R.id.tania) {


            SharedPreferences prefs =getApplicationContext().getSharedPreferences("MyPref", MODE_PRIVATE);
            final String actpresent=prefs.getString("activity", null);

            if(actpresent.equals("MainActivity")){startActivity(new Intent(ProfilActivity.this,MainActivity.class));finish();return true;}
            if(actpresent.equals("VisitesActivity")){startActivity(new Intent(ProfilActivity.this,VisitesActivity.class));finish();return true;}
            if(actpresent.equals("ListchatActivity")){startActivity(new Intent(ProfilActivity.this,ListchatActivity.class));finish();return true;}


        }

        // These three items open external views without finishing this screen, and they still fall
        // through to super instead of returning true.
        if (id == R.id.conditions) {


            Intent intent =new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse("https://backend.example/androidjdida/conditions.html"));
            startActivity(intent);

        }

        if (id == R.id.privacy) {


            Intent intent =new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse("https://backend.example/androidjdida/privacy_policy.html"));
            startActivity(intent);

        }

        if (id == R.id.contact) {


            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse("mailto:contact@mail.example"));
            startActivity(intent);

        }

        return super.onOptionsItemSelected(item);
    }
    @Override
    public void setTitle(CharSequence title) {
        // The support action bar must already be installed by setupToolbar before this runs.
        mTitle = title;
        getSupportActionBar().setTitle(mTitle);
    }
    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        // Syncs the toggle indicator once the restored drawer state has been applied.
        super.onPostCreate(savedInstanceState);
        mDrawerToggle.syncState();
    }

    private DrawerLayout mDrawerLayout;
    private ListView mDrawerList;
    ActionBarDrawerToggle mDrawerToggle;
    private CharSequence mDrawerTitle;
    private CharSequence mTitle;
    private String[] mNavigationDrawerItemTitles;
    Toolbar toolbar;


    /**
     * Installs the toolbar as the action bar. It must run before any getSupportActionBar call and
     * before setupDrawerToggle, which hands toolbar to the toggle.
     */
    void setupToolbar(){
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
    } // setup toolbar

    void setupDrawerToggle(){
        mDrawerToggle = new ActionBarDrawerToggle(this, mDrawerLayout, toolbar, R.string.titretitre, R.string.titretitre);
        mDrawerToggle.syncState();
    }


    @Override
    protected void onPause()
    {
        // Deletes the current user's whole presence node, including every entry pushed by earlier
        // onResume calls.
        super.onPause();
        FirebaseDatabase.getInstance().getReference().child("usersILoveYou").child(uid).removeValue();
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        // Pushes a new presence entry each time the screen resumes; because onPause deletes the
        // parent node, one entry normally exists while the screen is visible.
        Listchat listchat = new Listchat("oui");
        FirebaseDatabase.getInstance().getReference().child("usersILoveYou").child(uid).push().setValue(listchat);

        AndroidNetworking.initialize(getApplicationContext());
        // Sends the current uid under the email parameter. The response is parsed only for its
        // login array and then discarded, and errors are ignored.
        AndroidNetworking.post("https://backend.example/androidjdida/insererdate.php")
                .addBodyParameter("email", uid)
                .setTag("test")
                .setPriority(Priority.MEDIUM)
                .build()
                .getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            response.getJSONArray("login");


                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }
                    @Override
                    public void onError(ANError error) {
                    }
                });


    }

    @Override
    protected void onDestroy()
    {
        // Detaches the two persistent listeners so they stop updating the views of a destroyed
        // activity. The null checks cover an onCreate that returned early and a menu that was
        // never built.
        super.onDestroy();
        if (onlineQuery != null) {
            onlineQuery.removeEventListener(onlineListener);
        }
        if (nbListener != null) {
            database.getReference().child("nbbmessagesILoveYou").child(uid).removeEventListener(nbListener);
        }
    }

    @Override
    public void onAdLoaded(MaxAd ad) {

    }

    @Override
    public void onAdDisplayed(MaxAd ad) {

    }

    @Override
    public void onAdHidden(MaxAd ad) {

    }

    @Override
    public void onAdClicked(MaxAd ad) {
        // A click on either MAX slot hides both MAX views, not only the clicked one; the null
        // checks cover slots that were filled by another network.
        if (adView1 != null) {
            adView1.setVisibility(View.GONE);
        }
        if (adView2 != null) {
            adView2.setVisibility(View.GONE);
        }
    }

    @Override
    public void onAdLoadFailed(String adUnitId, MaxError error) {

    }

    @Override
    public void onAdDisplayFailed(MaxAd ad, MaxError error) {

    }

    @Override
    public void onAdExpanded(MaxAd ad) {

    }

    @Override
    public void onAdCollapsed(MaxAd ad) {

    }



}
