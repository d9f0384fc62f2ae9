package com.ralnolix.ILoveYou;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.Html;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONObjectRequestListener;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.database.ChildEventListener;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;

import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Changerprofi0Activity extends AppCompatActivity implements LocationListener {

    private DrawerLayout mDrawerLayout;
    private ListView mDrawerList;
    private String[] mNavigationDrawerItemTitles;
    TextView autocompleteFragment;

    String ville;


    LocationManager locationManager;

    String latitude;
    String longitude;

    ActionBarDrawerToggle mDrawerToggle;
    private CharSequence mDrawerTitle;
    private CharSequence mTitle;
    private EditText inputPrenom;
    private EditText inputOccupation;
    private EditText description;
    final Movielakhra movie = new Movielakhra();
    final FirebaseDatabase database = FirebaseDatabase.getInstance();
    final FirebaseUser user = FirebaseAuth.getInstance().getCurrentUser();
    final String uid = user.getUid();
    Toolbar toolbar;
    int Hold;
    // Follows the unread count for the menu; removed when the menu is made again and at destroy.
    private ChildEventListener nbListener;

    boolean gps_enabled = false;

    DatePicker simpleDatePicker;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_changerprofi0);

        autocompleteFragment = findViewById(R.id.autocomplete_fragment);
        String installer = getPackageManager().getInstallerPackageName(getPackageName());
        boolean vending = "com.android.vending".equals(installer);

        DatabaseReference d = database.getReference("usersILoveYou/" + uid);
        d.onDisconnect().removeValue();

        SharedPreferences prefs = getApplicationContext().getSharedPreferences("MyPref0", MODE_PRIVATE);
        String hh = prefs.getString("kaynaphoto", "9999");
        String sexe1 = prefs.getString("sexe", "");
        String pays1 = prefs.getString("pays", "");
        if (pays1.contains("v")) {
            startActivity(new Intent(Changerprofi0Activity.this, DesactiverActivity.class));
            finish();
            return;
        }
        Button inscrit = findViewById(R.id.clik);
        inputPrenom = findViewById(R.id.prenom);
        inputOccupation = findViewById(R.id.occupation);
        simpleDatePicker = findViewById(R.id.simpleDatePicker);
        description = findViewById(R.id.desc);

        movie.setEmail(user.getUid());
        final RadioButton radioButton = findViewById(R.id.radio01);
        final RadioButton radioButton2 = findViewById(R.id.radio02);

        final ImageView image01 = findViewById(R.id.image01);
        final ImageView image02 = findViewById(R.id.image02);
        radioButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (!isChecked) {
                    return;
                }
                radioButton2.setChecked(false);
                image01.setBackgroundColor(getResources().getColor(R.color.homme));
                image02.setBackgroundColor(Color.TRANSPARENT);
                movie.setSexe("h");
            }
        });
        radioButton2.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (!isChecked) {
                    return;
                }
                radioButton.setChecked(false);
                image02.setBackgroundColor(getResources().getColor(R.color.femme));
                image01.setBackgroundColor(Color.TRANSPARENT);
                movie.setSexe("f");
            }
        });

        // on récupere la liste déroulante
        final Spinner spinner = findViewById(R.id.spinner);
// on crée l'adapter associe a la liste
        ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(this, R.array.planets_array, android.R.layout.simple_spinner_item);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        // on associe l'adapter a la liste
        spinner.setAdapter(adapter);

        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> arg0, View v, int arg2, long arg3) {
                int pos = spinner.getSelectedItemPosition();
                movie.setEtat(pos);
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {
            }
        });
        // on récupere la liste déroulante
        final Spinner spinner7 = findViewById(R.id.spinner7);
// on crée l'adapter associe a la liste
        ArrayAdapter<CharSequence> adapter7 = ArrayAdapter.createFromResource(this, R.array.planets_array7, android.R.layout.simple_spinner_item);
        adapter7.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        // on associe l'adapter a la liste
        spinner7.setAdapter(adapter7);
        spinner7.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> arg0, View v, int arg2, long arg3) {
                int pos = spinner7.getSelectedItemPosition();
                movie.setEnfants(pos);
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {
            }
        });
        // on récupere la liste déroulante
        final Spinner spinner8 = findViewById(R.id.spinner8);
// on crée l'adapter associe a la liste
        ArrayAdapter<CharSequence> adapter8 = ArrayAdapter.createFromResource(this, R.array.planets_array8, android.R.layout.simple_spinner_item);
        adapter8.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        // on associe l'adapter a la liste
        spinner8.setAdapter(adapter8);
        spinner8.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> arg0, View v, int arg2, long arg3) {
                int pos = spinner8.getSelectedItemPosition();
                movie.setTaille(pos);
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {
            }
        });
        // on récupere la liste déroulante
        final Spinner spinner9 = findViewById(R.id.spinner9);
// on crée l'adapter associe a la liste
        ArrayAdapter<CharSequence> adapter9 = ArrayAdapter.createFromResource(this, R.array.planets_array9, android.R.layout.simple_spinner_item);
        adapter9.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        // on associe l'adapter a la liste
        spinner9.setAdapter(adapter9);
        spinner9.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> arg0, View v, int arg2, long arg3) {
                int pos = spinner9.getSelectedItemPosition();
                movie.setPoids(pos);

            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {
            }
        });
        // on récupere la liste déroulante
        final Spinner sp2 = findViewById(R.id.spinner2);
// on crée l'adapter associe a la liste
        ArrayAdapter<CharSequence> adapter2 = ArrayAdapter.createFromResource(this, R.array.planets_array2, android.R.layout.simple_spinner_item);
        adapter2.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        // on associe l'adapter a la liste
        sp2.setAdapter(adapter2);
        sp2.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> arg0, View v, int arg2, long arg3) {
                int pos2 = sp2.getSelectedItemPosition();
                movie.setNiveau(pos2);

            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {
            }
        });
        // on récupere la liste déroulante
        final Spinner sp3 = findViewById(R.id.spinner3);

        ArrayAdapter<CharSequence> adapter3 = ArrayAdapter.createFromResource(this, R.array.planets_array3, android.R.layout.simple_spinner_item);
        adapter3.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        // on associe l'adapter a la liste
        sp3.setAdapter(adapter3);
        sp3.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> arg0, View v, int arg2, long arg3) {
                int pos3 = sp3.getSelectedItemPosition();
                movie.setFumer(pos3);

            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {
            }
        });
        // on récupere la liste déroulante
        final Spinner sp4 = findViewById(R.id.spinner4);

        ArrayAdapter<CharSequence> adapter4 = ArrayAdapter.createFromResource(this, R.array.planets_array4, android.R.layout.simple_spinner_item);
        adapter4.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        // on associe l'adapter a la liste
        sp4.setAdapter(adapter4);
        sp4.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> arg0, View v, int arg2, long arg3) {
                int pos4 = sp4.getSelectedItemPosition();
                movie.setAlcool(pos4);

            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {
            }
        });
        // on récupere la liste déroulante
        final Spinner sp5 = findViewById(R.id.spinner5);

        ArrayAdapter<CharSequence> adapter5 = ArrayAdapter.createFromResource(this, R.array.planets_array5, android.R.layout.simple_spinner_item);
        adapter5.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        // on associe l'adapter a la liste
        sp5.setAdapter(adapter5);
        sp5.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> arg0, View v, int arg2, long arg3) {
                int pos5 = sp5.getSelectedItemPosition();
                movie.setHandicap(pos5);

            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {
            }
        });
        // on récupere la liste déroulante
        final Spinner sp6 = findViewById(R.id.spinner6);

        ArrayAdapter<CharSequence> adapter6 = ArrayAdapter.createFromResource(this, R.array.planets_array6, android.R.layout.simple_spinner_item);
        adapter6.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        // on associe l'adapter a la liste
        sp6.setAdapter(adapter6);
        sp6.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> arg0, View v, int arg2, long arg3) {
                int pos6 = sp6.getSelectedItemPosition();
                movie.setMaladie(pos6);

            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {
            }
        });

        AndroidNetworking.initialize(getApplicationContext());
        AndroidNetworking.post("https://dating-service.example/androidjdida/monprofil.php")
                .addBodyParameter("email", movie.getEmail())
                .setTag("test")
                .setPriority(Priority.MEDIUM)
                .build()
                .getAsJSONObject(new JSONObjectRequestListener() {

                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            JSONArray array = response.getJSONArray("profil");
                            inputPrenom.setText(array.getJSONObject(0).getString("prenom"));
                            inputOccupation.setText(array.getJSONObject(0).getString("occupation"));
                            String text1 = array.getJSONObject(0).getString("description");
                            text1 = text1.replace("ttILoveYoutt", "");
                            description.setText(text1);
                            spinner.setSelection(array.getJSONObject(0).getInt("etat"));
                            spinner7.setSelection(array.getJSONObject(0).getInt("enfants"));
                            spinner8.setSelection(array.getJSONObject(0).getInt("taille"));
                            spinner9.setSelection(array.getJSONObject(0).getInt("poids"));
                            sp2.setSelection(array.getJSONObject(0).getInt("niveau"));
                            sp3.setSelection(array.getJSONObject(0).getInt("fumer"));
                            sp4.setSelection(array.getJSONObject(0).getInt("alcool"));
                            sp5.setSelection(array.getJSONObject(0).getInt("handicap"));
                            sp6.setSelection(array.getJSONObject(0).getInt("maladie"));
                            autocompleteFragment.setText(array.getJSONObject(0).getString("ville"));
                            movie.setVille(array.getJSONObject(0).getString("ville"));
                            movie.setLatitude(array.getJSONObject(0).getDouble("la"));
                            movie.setLongitude(array.getJSONObject(0).getDouble("lo"));
                            String ddn = array.getJSONObject(0).getString("ddn");
                            String[] items = ddn.split("-");
                            String yearString = items[0];
                            String monthString = items[1];
                            String dayString = items[2];
                            int year = Integer.parseInt(yearString);
                            int month = Integer.parseInt(monthString);
                            int day = Integer.parseInt(dayString);
                            simpleDatePicker.updateDate(year, month - 1, day);

                            if ("h".equals(array.getJSONObject(0).getString("sexe"))) {
                                radioButton.setChecked(true);
                                radioButton2.setChecked(false);
                                image01.setBackgroundColor(getResources().getColor(R.color.homme));
                                image02.setBackgroundColor(Color.TRANSPARENT);
                                movie.setSexe("h");
                            }

                            if ("f".equals(array.getJSONObject(0).getString("sexe"))) {
                                radioButton2.setChecked(true);
                                radioButton.setChecked(false);
                                image02.setBackgroundColor(getResources().getColor(R.color.femme));
                                image01.setBackgroundColor(Color.TRANSPARENT);
                                movie.setSexe("f");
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

        if (ContextCompat.checkSelfPermission(getApplicationContext(), android.Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                &&
                ActivityCompat.checkSelfPermission(getApplicationContext(), android.Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(Changerprofi0Activity.this,
                    new String[]{android.Manifest.permission.ACCESS_FINE_LOCATION, android.Manifest.permission.ACCESS_COARSE_LOCATION},
                    101);
        } else
            getLocation();

        TextView infos = findViewById(R.id.link1);
        infos.setClickable(true);
        infos.setMovementMethod(LinkMovementMethod.getInstance());

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            infos.setText(Html.fromHtml("<a href='https://dating-service.example/androidjdida/conditions.html'>- " + getResources().getString(R.string.conditions) + "</a>", Html.FROM_HTML_MODE_LEGACY));
        } else {
            infos.setText(Html.fromHtml("<a href='https://dating-service.example/androidjdida/conditions.html'>- " + getResources().getString(R.string.conditions) + "</a>"));
        }

        final CheckBox tara = findViewById(R.id.tara);

        TextView infos2 = findViewById(R.id.link2);
        infos2.setClickable(true);
        infos2.setMovementMethod(LinkMovementMethod.getInstance());

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            infos2.setText(Html.fromHtml("<a href='https://dating-service.example/androidjdida/privacy_policy.html'>- " + getResources().getString(R.string.privacy) + "</a>", Html.FROM_HTML_MODE_LEGACY));
        } else {
            infos2.setText(Html.fromHtml("<a href='https://dating-service.example/androidjdida/privacy_policy.html'>- " + getResources().getString(R.string.privacy) + "</a>"));
        }

        final CheckBox tara2 = findViewById(R.id.tara2);

        inscrit.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                movie.setPrenom(inputPrenom.getText().toString());
                movie.setOccupation(inputOccupation.getText().toString());
                movie.setDescription(description.getText().toString() + " " + "ttILoveYoutt");

                if (TextUtils.isEmpty(movie.getSexe())) {
                    Toast.makeText(getApplicationContext(), getResources().getString(R.string.choisissez1), Toast.LENGTH_SHORT).show();
                    return;
                }
                if (TextUtils.isEmpty((movie.getPrenom()))) {
                    Toast.makeText(getApplicationContext(), getResources().getString(R.string.choisissez3), Toast.LENGTH_SHORT).show();
                    return;
                }
                if (TextUtils.isEmpty(movie.getOccupation())) {
                    Toast.makeText(getApplicationContext(), getResources().getString(R.string.choisissez4), Toast.LENGTH_SHORT).show();
                    return;
                }
                if (TextUtils.isEmpty(description.getText())) {
                    Toast.makeText(getApplicationContext(), getResources().getString(R.string.choisissez14), Toast.LENGTH_SHORT).show();
                    return;
                }

                if (movie.getEtat() == 0) {
                    Toast.makeText(getApplicationContext(), getResources().getString(R.string.choisissez5), Toast.LENGTH_SHORT).show();
                    return;
                }

                if (movie.getEnfants() == 0) {
                    Toast.makeText(getApplicationContext(), getResources().getString(R.string.choisissez6), Toast.LENGTH_SHORT).show();
                    return;
                }

                if (movie.getTaille() == 0) {
                    Toast.makeText(getApplicationContext(), getResources().getString(R.string.choisissez7), Toast.LENGTH_SHORT).show();
                    return;
                }

                if (movie.getPoids() == 0) {
                    Toast.makeText(getApplicationContext(), getResources().getString(R.string.choisissez8), Toast.LENGTH_SHORT).show();
                    return;
                }

                if (movie.getNiveau() == 0) {
                    Toast.makeText(getApplicationContext(), getResources().getString(R.string.choisissez9), Toast.LENGTH_SHORT).show();
                    return;
                }
                if (movie.getFumer() == 0) {
                    Toast.makeText(getApplicationContext(), getResources().getString(R.string.choisissez10), Toast.LENGTH_SHORT).show();
                    return;
                }
                if (movie.getAlcool() == 0) {
                    Toast.makeText(getApplicationContext(), getResources().getString(R.string.choisissez11), Toast.LENGTH_SHORT).show();
                    return;
                }
                if (movie.getHandicap() == 0) {
                    Toast.makeText(getApplicationContext(), getResources().getString(R.string.choisissez12), Toast.LENGTH_SHORT).show();
                    return;
                }
                if (movie.getMaladie() == 0) {
                    Toast.makeText(getApplicationContext(), getResources().getString(R.string.choisissez13), Toast.LENGTH_SHORT).show();
                    return;
                }

                if (!(tara.isChecked())) {
                    Toast.makeText(getApplicationContext(), getResources().getString(R.string.kbalchorout), Toast.LENGTH_SHORT).show();
                    return;
                }
                if (!(tara2.isChecked())) {
                    Toast.makeText(getApplicationContext(), getResources().getString(R.string.kbalchorout2), Toast.LENGTH_SHORT).show();
                    return;
                }

                movie.setDay(simpleDatePicker.getDayOfMonth());
                movie.setMonth((simpleDatePicker.getMonth() + 1));
                movie.setYear(simpleDatePicker.getYear());

                GregorianCalendar date = new GregorianCalendar(simpleDatePicker.getYear(), simpleDatePicker.getMonth(), simpleDatePicker.getDayOfMonth());
                Calendar min = new GregorianCalendar();
                min.add(Calendar.YEAR, -18);

                if (min.before(date)) {
                    Toast.makeText(getApplicationContext(), getResources().getString(R.string.vousdevezavoiraumoin), Toast.LENGTH_SHORT).show();
                } else {

                    AndroidNetworking.initialize(getApplicationContext());
                    AndroidNetworking.post("https://dating-service.example/androidjdida/inserer1234.php")
                            .addBodyParameter("smitapp", "ILoveYou")
                            .addBodyParameter("email", movie.getEmail())
                            .addBodyParameter("an", String.valueOf(movie.getYear()))
                            .addBodyParameter("mois", String.valueOf(movie.getMonth()))
                            .addBodyParameter("jour", String.valueOf(movie.getDay()))
                            .addBodyParameter("ville", movie.getVille())
                            .addBodyParameter("latitude", String.valueOf(movie.getLatitude()))
                            .addBodyParameter("longitude", String.valueOf(movie.getLongitude()))
                            .addBodyParameter("prenom", movie.getPrenom())
                            .addBodyParameter("occupation", movie.getOccupation())
                            .addBodyParameter("description", movie.getDescription())
                            .addBodyParameter("sexe", movie.getSexe())
                            .addBodyParameter("etat", String.valueOf(movie.getEtat()))
                            .addBodyParameter("niveau", String.valueOf(movie.getNiveau()))
                            .addBodyParameter("alcool", String.valueOf(movie.getAlcool()))
                            .addBodyParameter("fumer", String.valueOf(movie.getFumer()))
                            .addBodyParameter("handicap", String.valueOf(movie.getHandicap()))
                            .addBodyParameter("maladie", String.valueOf(movie.getMaladie()))
                            .addBodyParameter("enfants", String.valueOf(movie.getEnfants()))
                            .addBodyParameter("taille", String.valueOf(movie.getTaille()))
                            .addBodyParameter("poids", String.valueOf(movie.getPoids()))
                            .setTag("test")
                            .setPriority(Priority.MEDIUM)
                            .build()
                            .getAsJSONObject(new JSONObjectRequestListener() {

                                @Override
                                public void onResponse(JSONObject response) {
                                    try {
                                        JSONArray array = response.getJSONArray("login");

                                        if ("0".equals(array.getJSONObject(0).getString("0"))
                                                & "0".equals(array.getJSONObject(0).getString("1"))
                                                & "0".equals(array.getJSONObject(0).getString("2"))) {
                                            Toast toast = Toast.makeText(getApplicationContext(), getResources().getString(R.string.changementeffectueavecsucces), Toast.LENGTH_LONG);
                                            toast.show();
                                        }
                                        if (!("0".equals(array.getJSONObject(0).getString("0")))) {
                                            Toast toast = Toast.makeText(getApplicationContext(), getResources().getString(R.string.occupationnotaccepted), Toast.LENGTH_LONG);
                                            toast.show();
                                            Intent i = new Intent(Changerprofi0Activity.this, Changerprofi0Activity.class);
                                            startActivity(i);
                                            finish();
                                        }

                                        if (!("0".equals(array.getJSONObject(0).getString("1")))) {
                                            Toast toast = Toast.makeText(getApplicationContext(), getResources().getString(R.string.descriptionnotaccepted), Toast.LENGTH_LONG);
                                            toast.show();
                                            Intent i = new Intent(Changerprofi0Activity.this, Changerprofi0Activity.class);
                                            startActivity(i);
                                            finish();
                                        }
                                        if (!("0".equals(array.getJSONObject(0).getString("2")))) {
                                            Toast toast = Toast.makeText(getApplicationContext(), getResources().getString(R.string.namenotaccepted), Toast.LENGTH_LONG);
                                            toast.show();
                                            Intent i = new Intent(Changerprofi0Activity.this, Changerprofi0Activity.class);
                                            startActivity(i);
                                            finish();
                                        }


                                        SharedPreferences prefs = getApplicationContext().getSharedPreferences("MyPref0", MODE_PRIVATE);
                                        SharedPreferences.Editor prefsEditor = prefs.edit();
                                        prefsEditor.putString("sexe", movie.getSexe());
                                        prefsEditor.apply();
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
            }
        });

        Button effacer = findViewById(R.id.supprimer);
        effacer.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                Intent i = new Intent(Changerprofi0Activity.this, DesactiverActivity.class);
                startActivity(i);
                finish();
            }
        });

        mTitle = mDrawerTitle = getTitle();
        mNavigationDrawerItemTitles = getResources().getStringArray(R.array.navigation_drawer_items_array);
        mDrawerLayout = findViewById(R.id.drawer_layout);
        mDrawerList = findViewById(R.id.left_drawer);

        setupToolbar();

        DataModel[] drawerItem = new DataModel[8];

        drawerItem[0] = new DataModel(R.drawable.ic_home_black_24dp, mNavigationDrawerItemTitles[0]);
        drawerItem[1] = new DataModel(R.drawable.ic_search_black_24dp, mNavigationDrawerItemTitles[1]);
        drawerItem[2] = new DataModel(R.drawable.ic_chat_black_24dp, mNavigationDrawerItemTitles[2]);
        drawerItem[3] = new DataModel(R.drawable.ic_remove_red_eye_black_24dp, mNavigationDrawerItemTitles[3]);
        drawerItem[4] = new DataModel(R.drawable.ic_settings_applications_black_24dp, mNavigationDrawerItemTitles[4]);
        drawerItem[5] = new DataModel(R.drawable.ic_photo_camera_black_24dp, mNavigationDrawerItemTitles[5]);
        drawerItem[6] = new DataModel(R.drawable.ic_thumb_up_black_24dp, mNavigationDrawerItemTitles[6]);
        drawerItem[7] = new DataModel(R.drawable.ic_vpn_key_black_24dp, mNavigationDrawerItemTitles[7]);

        getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        getSupportActionBar().setHomeButtonEnabled(true);

        DrawerItemCustomAdapter drawerAdapter = new DrawerItemCustomAdapter(this, R.layout.list_view_item_row, drawerItem);

        View header = getLayoutInflater().inflate(R.layout.header, null);

        mDrawerList.addHeaderView(header);

        mDrawerList.setAdapter(drawerAdapter);
        mDrawerList.setOnItemClickListener(new DrawerItemClickListener());

// enable ActionBar app icon to behave as action to toggle nav drawer
        mDrawerLayout = findViewById(R.id.drawer_layout);
        setupDrawerToggle();
        mDrawerLayout.setDrawerListener(mDrawerToggle);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main, menu);

        final MenuItem menuItem = menu.findItem(R.id.lawla);

        if (nbListener != null) {
            database.getReference().child("nbbmessagesILoveYou").child(uid).removeEventListener(nbListener);
        }
        nbListener = database.getReference()
                .child("nbbmessagesILoveYou")
                .child(uid)
                .addChildEventListener(new ChildEventListener() {
                    @Override
                    public void onChildAdded(DataSnapshot dataSnapshot, String s) {
                        Nbmessages post = dataSnapshot.getValue(Nbmessages.class);
                        menuItem.setIcon(buildCounterDrawable(post.getNb(), R.drawable.ic_mail_outline_black_24dp));
                    }

                    public void onChildChanged(DataSnapshot dataSnapshot, String previousChildKey) {
                        Nbmessages post = dataSnapshot.getValue(Nbmessages.class);
                        menuItem.setIcon(buildCounterDrawable(post.getNb(), R.drawable.ic_mail_outline_black_24dp));
                    }

                    public void onChildRemoved(DataSnapshot dataSnapshot) {
                    }

                    public void onChildMoved(DataSnapshot dataSnapshot, String previousChildKey) {
                    }

                    public void onCancelled(DatabaseError databaseError) {
                    }
                });
        return true;
    }

    private Drawable buildCounterDrawable(int count, int backgroundImageId) {
        View view = LayoutInflater.from(this).inflate(R.layout.counter_menuitem_layout, null);
        view.setBackgroundResource(backgroundImageId);

        if (count == 0) {
            View counterTextPanel = view.findViewById(R.id.counterValuePanel);
            counterTextPanel.setVisibility(View.GONE);
        } else {
            TextView textView = view.findViewById(R.id.count);
            textView.setText("" + count);
        }

        view.measure(
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());

        view.setDrawingCacheEnabled(true);
        view.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);
        Bitmap bitmap = Bitmap.createBitmap(view.getDrawingCache());
        view.setDrawingCacheEnabled(false);

        return new BitmapDrawable(getResources(), bitmap);
    }

    private class DrawerItemClickListener implements ListView.OnItemClickListener {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            selectItem(position);


        }
    }

    /**
     * Lors du clic sur un item du NavigationDrawer
     *
     * @param position la position du clic
     */

    private void selectItem(int position) {


        switch (position) {
            case 1:
                startActivity(new Intent(Changerprofi0Activity.this, MainActivity.class));
                finish();
                break;

            case 2:
                startActivity(new Intent(Changerprofi0Activity.this, ChangeprofilActivity.class));
                finish();
                break;

            case 3:
                startActivity(new Intent(Changerprofi0Activity.this, ListchatActivity.class));
                finish();


                break;

            case 4:
                startActivity(new Intent(Changerprofi0Activity.this, VisitesActivity.class));
                finish();

                break;
            case 5:
                startActivity(new Intent(Changerprofi0Activity.this, Changerprofi0Activity.class));
                finish();
                break;
            case 6:
                startActivity(new Intent(Changerprofi0Activity.this, UploadActivity.class));
                finish();
                break;
            case 7:
                final String appPackageName = getPackageName(); // getPackageName() from Context or Activity object
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
                } catch (ActivityNotFoundException anfe) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + appPackageName)));
                }
                finish();
                break;
            case 8:
                startActivity(new Intent(Changerprofi0Activity.this, RewardedActivity.class));
                finish();

                break;

        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (mDrawerToggle.onOptionsItemSelected(item)) {
            return true;
        }
        int id = item.getItemId();
        if (id == R.id.lawla) {
            startActivity(new Intent(Changerprofi0Activity.this, ListchatActivity.class));
            finish();
            return true;
        } else if (id == R.id.tania) {
            startActivity(new Intent(Changerprofi0Activity.this, MainActivity.class));
            finish();
            return true;
        } else if (id == R.id.conditions) {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse("https://dating-service.example/androidjdida/conditions.html"));
            startActivity(intent);
        }
        if (id == R.id.privacy) {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse("https://dating-service.example/androidjdida/privacy_policy.html"));
            startActivity(intent);
        }
        if (id == R.id.contact) {

            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse("mailto:contact@dating-service.example"));
            startActivity(intent);
        }


        return super.onOptionsItemSelected(item);
    }

    @Override
    public void setTitle(CharSequence title) {
        mTitle = title;
        getSupportActionBar().setTitle(mTitle);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Sync the toggle state after onRestoreInstanceState has occurred.
        mDrawerToggle.syncState();
    }

    void setupToolbar() {
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
    }

    void setupDrawerToggle() {
        mDrawerToggle = new ActionBarDrawerToggle(Changerprofi0Activity.this, mDrawerLayout, toolbar, R.string.app_name, R.string.app_name);
        mDrawerToggle.syncState();
    }

    @Override
    protected void onPause() {
        super.onPause();
        database.getReference().child("usersILoveYou").child(uid).removeValue();
    }

    @Override
    protected void onResume() {
        super.onResume();
        Listchat listchat = new Listchat("oui");
        database.getReference().child("usersILoveYou").child(uid).push().setValue(listchat);

        AndroidNetworking.initialize(getApplicationContext());
        AndroidNetworking.post("https://dating-service.example/androidjdida/insererdate.php")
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
    protected void onDestroy() {
        super.onDestroy();
        if (locationManager != null) {
            locationManager.removeUpdates(this);
        }
        if (nbListener != null) {
            database.getReference().child("nbbmessagesILoveYou").child(uid).removeEventListener(nbListener);
        }
    }

    public void getLocation() {
        try {
            locationManager = (LocationManager) getSystemService(LOCATION_SERVICE);

            locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 5000, 5, this);
        } catch (SecurityException e) {

            e.printStackTrace();
        }
    }


    @Override
    public void onLocationChanged(Location location) {
        movie.setLatitude(location.getLatitude());
        movie.setLongitude(location.getLongitude());
        try {
            Geocoder geocoder = new Geocoder(Changerprofi0Activity.this, Locale.getDefault());
            List<Address> addresses = geocoder.getFromLocation(location.getLatitude(), location.getLongitude(), 1);
            autocompleteFragment.setText(addresses.get(0).getLocality());
            movie.setVille(addresses.get(0).getLocality());
        } catch (Exception ex) {
        }

    }

    @Override
    public void onStatusChanged(String s, int i, Bundle bundle) {

    }

    @Override
    public void onProviderDisabled(String provider) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(getResources().getString(R.string.svpactivezvoreposition));
        builder.setPositiveButton("OK", new OkOnClickListener());
        AlertDialog alert = builder.create();
        alert.show();
    }

    @Override
    public void onProviderEnabled(String arg0) {
        getLocation();
    }

    private final class OkOnClickListener implements DialogInterface.OnClickListener {

        public void onClick(DialogInterface dialog, int which) {
            Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
            startActivity(intent);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // grantResults is empty when the request is interrupted
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            getLocation();
        }
    }
}
