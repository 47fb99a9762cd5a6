/*
 * Runs a compass screen that turns a dial image and shows a heading label from accelerometer and
 * magnetometer readings. When the GPS box is checked and location permission is granted, it also
 * shows the position in degrees and minutes, the altitude in the chosen unit, and an address. The
 * address is looked up on a background thread a second after each fix. Sensors are registered in
 * onResume and released in onPause. Location updates start only through updateLocation, which
 * runLocation calls once the permission result arrives. The unit, the checkbox state and the
 * consent flag are kept through mDBHelper, and the label language is kept in SharedPreferences.
 */
package com.calretix.Compass;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.sqlite.SQLiteDatabase;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.provider.Settings;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;

import com.google.android.gms.ads.AdView;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Each sensor event and location fix arrives on this activity, which updates its own views
 * directly; only the address lookup leaves the main thread.
 */
public class Main extends Activity implements LocationListener, SensorEventListener, CompoundButton.OnCheckedChangeListener {
    ImageView b_menu;
    private AdView adView;

    static final int DATE_DIALOG_ID_SENSOR=50;
    SensorManager mySensorManager;
    /**
     * Static handle to the running instance, assigned in onCreate and passed to the CPermission
     * and database helpers.
     */
    public static Main mThis;

    LocationManager locationManager;
    String locationProvider;
    /**
     * Longitude and latitude as text; the pair "0","0" means no fix yet, and act_imageViewShare
     * refuses to share while both still hold it.
     */
    String xx = "0",yy = "0";

    TextView tx,ty,textView1,textViewX,textViewY,textAdrr,textViewAltimeter;
    CheckBox checkBoxGPS;
    Button buttonUnit,buttonLang;
    ImageView imageViewP1,imageViewGPS,imageViewMap,imageViewMini,imageViewShare;
    LinearLayout LinearLayoutPosition,linearLayoutAltimeter;
    Geocoder geoCoder;
    Locale systemLocale;

    String unitS="m";
    /**
     * Latitude and longitude of the latest fix, read later by the address lookup thread rather
     * than captured per fix.
     */
    double la, lo;
    /**
     * Last azimuth in degrees, from -180 to 180, used both to rotate the dial and to pick the
     * heading label.
     */
    float aDegree;
    /**
     * Multiplier from metres to the key's unit, filled in onCreate; onLocationChanged requires
     * unitS to be one of its keys.
     */
    HashMap<String, Float> unitFactors = new HashMap<String, Float>();

    private String banner_id = "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX";
    private boolean bannerLoaded = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.main);
        mThis = this;

        b_menu = (ImageView) findViewById(R.id.b_menu);
        b_menu.setOnClickListener(v -> act_b_menu());

        // Three stored keys are read with one database handle, which is closed before anything
        // else runs.
        mDBHelper = new MyDBHelper(mThis, MyDBHelper.dbNm, null, MyDBHelper.dbVer);
        SQLiteDatabase db = mDBHelper.getWritableDatabase();
        String agreePermissions = mDBHelper.getKeyData(db, "agreePermissions");
        String checkBoxGPSS = mDBHelper.getKeyData(db, "checkBoxGPS");
        unitS = mDBHelper.getKeyData(db, "Unit");
        db.close();

        AdAdmob.AdPrivacy(this);
        CRate.checkRate(this);

        // Without a stored "Y" for agreePermissions, the activity hands over to Alert0 and
        // finishes, so none of the views, sensors or managers below are set up.
        if (agreePermissions==null || !agreePermissions.equals("Y")) {
            Intent intent = new Intent(this, Alert0.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            startActivity(intent);
            finish();
            return;
        }else {
            // A missing or empty stored unit falls back to metres so the unitFactors lookup in
            // onLocationChanged finds a key.
            if (unitS==null||unitS.equals("")) {
                unitS="m";
            }
            // Metres to feet and yards, e.g. an altitude of 100 m shows as 328.0 in ft.
            unitFactors.put("m",1F);
            unitFactors.put("ft",3.28F);
            unitFactors.put("yd",1.09F);
            textViewAltimeter = (TextView) findViewById(R.id.textViewAltimeter);

            LinearLayoutPosition = (LinearLayout) findViewById(R.id.LinearLayoutPosition);
            // Position and altimeter panels stay hidden until runLocation shows them after
            // permission is granted.
            LinearLayoutPosition.setVisibility(View.INVISIBLE);
            linearLayoutAltimeter = (LinearLayout) findViewById(R.id.linearLayoutAltimeter);
            linearLayoutAltimeter.setVisibility(View.INVISIBLE);

            checkBoxGPS = (CheckBox) findViewById(R.id.checkBoxGPS);
            // The listener is attached before the stored state is applied, so restoring "true"
            // changes the box from unchecked and runs onCheckedChanged, which starts the
            // permission check.
            checkBoxGPS.setOnCheckedChangeListener(this);
            if (checkBoxGPSS==null||checkBoxGPSS.length()==0) {
                checkBoxGPSS="false";
            }
            checkBoxGPS.setChecked(Boolean.parseBoolean(checkBoxGPSS));

            buttonUnit = (Button) findViewById(R.id.buttonUnit);
            buttonUnit.setOnClickListener(v -> act_buttonUnit());
            buttonUnit.setText(unitS);

            buttonLang = (Button) findViewById(R.id.buttonLang);
            buttonLang.setOnClickListener(v -> act_buttonLang());

            imageViewGPS = (ImageView) findViewById(R.id.imageViewGPS);
            imageViewGPS.setOnClickListener(v -> act_imageViewGPS());
            imageViewMap = (ImageView) findViewById(R.id.imageViewMap);
            imageViewMap.setOnClickListener(v -> act_imageViewMap());
            imageViewShare = (ImageView) findViewById(R.id.imageViewShare);
            imageViewShare.setOnClickListener(v -> act_imageViewShare());
            imageViewMini = (ImageView) findViewById(R.id.imageViewMini);
            imageViewMini.setOnClickListener(v -> act_imageViewMini());
            imageViewP1 = (ImageView) findViewById(R.id.imageViewP1);

            Common.setLocalizedImageForImageViewMain();

            SharedPreferences prefs = getSharedPreferences("MySharedPreferences", MODE_PRIVATE);
            boolean cbState = prefs.getBoolean("SelectedEN", false);
            // SelectedEN true means English labels are active: the button then shows the device
            // language code as the way back, and the dial uses the p1 image.
            if (cbState) {
                String language = Locale.getDefault().getLanguage();
                buttonLang.setText(language);
                imageViewP1.setImageResource(R.drawable.p1);
            }

            textView1 = (TextView) findViewById(R.id.textView1);
            textViewX = (TextView) findViewById(R.id.textViewX);
            textViewY = (TextView) findViewById(R.id.textViewY);
            tx = (TextView) findViewById(R.id.txxx);
            ty = (TextView) findViewById(R.id.tyyy);
            textAdrr = (TextView) findViewById(R.id.textAdrr);
            systemLocale = getResources().getConfiguration().locale;
            mySensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
            locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
            geoCoder = new Geocoder(mThis, systemLocale);
        }

        // When Common.isMini is false, ccc is started on top of this screen right after setup.
        if(!Common.isMini) {
            Intent intent = new Intent(this, ccc.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            startActivity(intent);
        }
    }

    /**
     * Toggles label language: a button reading "EN" switches to English labels and the p1 image,
     * otherwise the localized image returns and the button reads "EN" again. calculateOrientation
     * reads the stored flag on the next heading change.
     */
    private void act_buttonLang() {
        SharedPreferences prefs;
        if (buttonLang.getText().toString().trim().equals("EN")) {
            imageViewP1.setImageResource(R.drawable.p1);
            String language = Locale.getDefault().getLanguage();
            buttonLang.setText(language);

            prefs = getSharedPreferences("MySharedPreferences", MODE_PRIVATE);
            SharedPreferences.Editor editor = prefs.edit();
            editor.putBoolean("SelectedEN", true);
            editor.apply();
        } else {
            Common.setLocalizedImageForImageViewMain();
            buttonLang.setText("EN");

            prefs = getSharedPreferences("MySharedPreferences", MODE_PRIVATE);
            SharedPreferences.Editor editor = prefs.edit();
            editor.putBoolean("SelectedEN", false);
            editor.apply();
        }
    }

    /**
     * Without overlay permission the system settings page for this package opens instead, and the
     * user must tap again after granting it.
     */
    private void act_imageViewMini() {
        if (!Settings.canDrawOverlays(this)) {
            Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION);
            intent.setData(Uri.parse("package:" + getPackageName()));

            startActivity(intent);
        } else {
            Intent intent = new Intent(this, MainMini.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            startActivity(intent);
        }
    }

    /**
     * Loads the banner at most once; if ads cannot be requested yet it returns without setting
     * bannerLoaded, so a later call can still load it.
     */
    public void afterLoadBanner() {
        if (bannerLoaded) return;
        if (!AdAdmob.canRequestAds()) return;

        AdAdmob.initAdmob(this);
        adView = AdAdmob.loadBanner(this,banner_id);
        bannerLoaded = true;
    }
    protected void onResume() {
        super.onResume();
        // Both sensors feed onSensorChanged; the heading needs the latest reading of each.
        mySensorManager.registerListener(this, mySensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER), SensorManager.SENSOR_DELAY_NORMAL);
        mySensorManager.registerListener(this, mySensorManager.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD), SensorManager.SENSOR_DELAY_NORMAL);
        // Location updates removed in onPause are requested again here.
        updateLocation();

        AdAdmob.adResume(adView);
    }

    public void updateLocation() {
        try {
            // With the GPS provider switched off, a settings hint replaces the address and no
            // updates are requested.
            if(!isAvailableGps(this)) {
                textAdrr.setText(getResources().getString(R.string.gpssetting));
                return;
            }else {
                textAdrr.setText("");
            }
        } catch (NullPointerException e) { Log.d("NullPointerException:",e.toString()); }
        locationProvider = LocationManager.GPS_PROVIDER;

        // If neither fine nor coarse location is granted, the box is unchecked, which fires
        // onCheckedChanged to hide the panels and store "false".
        if(ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                && ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            checkBoxGPS.setChecked(false);
            return;
        }

        if (!checkBoxGPS.isChecked()) return;
        if (locationManager==null) return;
        // Both providers report to this activity: network at most every 30 s or 3 m, GPS every 1 s
        // or 1 m, whichever fix comes last wins.
        locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 30000, 3, this);
        locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 1000, 1, this);
    }

    @Override
    protected void onPause() {
        AdAdmob.adPause(adView);

        // Removes both sensor registrations in one call.
        mySensorManager.unregisterListener(this);
        if (locationManager == null && locationProvider==null) return;
        locationManager.removeUpdates(this);
        super.onPause();
    }

    @Override
    public void onDestroy() {
        AdAdmob.adDestroy(adView);
        // Stops the timer and lets the lookup thread's looper end; lookups still queued are
        // dropped.
        timer.cancel();
        addressThread.quit();
        super.onDestroy();
    }

    private void act_imageViewShare() {
        if (xx.equals("0") && yy.equals("0")) {
            Toast.makeText(this, getResources().getString(R.string.noservice), Toast.LENGTH_SHORT).show();
            return;
        }
        // Map link in the form ?ll=latitude,longitude
        String url = "https://maps.google.com/?ll=" + yy + "," + xx;

        Intent sendIntent = new Intent(Intent.ACTION_SEND);
        sendIntent.setType("text/plain");
        sendIntent.putExtra(Intent.EXTRA_SUBJECT, getResources().getString(R.string.s22));
        sendIntent.putExtra(Intent.EXTRA_TEXT, getResources().getString(R.string.s33) + "\n" + url);
        startActivity(Intent.createChooser(sendIntent, null));
    }

    private void act_imageViewMap() {
        // Hands the last coordinates to MainMini through static fields in Common, with isMap set
        // before it starts.
        if (!Settings.canDrawOverlays(this)) {
            Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION);
            intent.setData(Uri.parse("package:" + getPackageName()));
            startActivity(intent);
        } else {
            Common.isMap=true;
            Common.xx=xx;
            Common.yy=yy;
            Intent intent = new Intent(this, MainMini.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            startActivity(intent);
        }
    }

    private void act_imageViewGPS() {
        startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
    }

    private void act_buttonUnit() {
        // 20 selects the unit chooser branch of createDialog.
        this.createDialog(20).show();
    }

    private void act_b_menu() {
        PopupMenu menu = new PopupMenu(this, b_menu);
        this.getMenuInflater().inflate(R.menu.activity_main, menu.getMenu());
        // The privacy item is shown only when AdAdmob.privacy_menu_visiable is true.
        menu.getMenu().findItem(R.id.menu_app_privacy).setVisible(AdAdmob.privacy_menu_visiable);
        menu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                clickMenu(item);
                return true;
            }
        });
        menu.show();
    }

    @Override
    public void onLocationChanged(Location location) {
        lo = location.getLongitude();
        la = location.getLatitude();
        xx = "" + location.getLongitude();
        yy = "" + location.getLatitude();

        // Each coordinate is formatted by splitting its decimal text at the point and showing the
        // fraction of a degree as minutes with three decimals. Latitude 37.566535 shows as " 37°
        // 33.992'". With fewer than five fraction digits the plain value is shown, so -122.4194
        // stays "-122.4194".
        String[] arrE = BigDecimal.valueOf(location.getLongitude()).toPlainString().split("\\.");
        String[] arrN = BigDecimal.valueOf(location.getLatitude()).toPlainString().split("\\.");
        if (arrN.length>1 && arrN[1].length()>=5) {
            ty.setText(" "+arrN[0]+"° "+String.format(Locale.US, "%06.3f", Double.parseDouble("0."+arrN[1])*60)+"'");
        } else {
            ty.setText(""+location.getLatitude());
        }
        if (arrE.length>1 && arrE[1].length()>=5) {
            tx.setText(" "+arrE[0]+"° "+String.format(Locale.US, "%06.3f", Double.parseDouble("0."+arrE[1])*60)+"'");
        } else {
            tx.setText(""+location.getLongitude());
        }
        // unitFactors.get unboxes to float, so unitS must be one of the keys "m", "ft" or "yd". Any
        // other value throws here.
        float factor = unitFactors.get(unitS);
        // Rounds up to one decimal: 12.34 m in feet is 12.34 × 3.28 = 40.4752, times 10 gives
        // 404.752, ceil gives 405, shown as 40.5.
        double altiDouble = Math.ceil(location.getAltitude() * factor * 10.0f) / 10.0f;
        textViewAltimeter.setText(""+altiDouble);

        // The address lookup is posted to handler one second after the fix. It runs on
        // addressThread, away from the main thread, and textAdrr is updated on the main thread.
        TimerTask tt = new TimerTask() {
            @Override
            public void run() {
                Message msg = handler.obtainMessage();
                handler.sendMessage(msg);
            }
        };
        // Each fix schedules its own one-shot task, so with GPS fixes every second one lookup is
        // queued per fix.
        timer.schedule(tt, 1000);
    }

    // One timer thread and one lookup thread serve all fixes. Both end when the activity is
    // destroyed.
    final Timer timer = new Timer();
    /**
     * The initializer block below must run before the handler field is set, since a looper is only
     * available from a started thread; field initializers run in textual order.
     */
    final HandlerThread addressThread = new HandlerThread("address");
    { addressThread.start(); }

    // Looks up the address of the current position and shows it in textAdrr
    final Handler handler = new Handler(addressThread.getLooper()) {
        public void handleMessage(Message msg) {
            try {
                // Requests up to five matches for the latest la and lo but uses only the first.
                List<Address> list = geoCoder.getFromLocation(la, lo, 5);
                if (list.size() > 0) {
                    Address addr = list.get(0);
                    StringBuffer buffer = new StringBuffer();
                    // Address lines are read from index 0 until getAddressLine returns null, each
                    // followed by a space.
                    for (int i = 0; true; i++) {
                        String line = addr.getAddressLine(i);
                        if (line == null)
                            break;
                        buffer.append(line + " ");
                    }
                    String naddr = buffer.toString();
                    runOnUiThread(() -> textAdrr.setText(naddr));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    @Override
    public void onProviderDisabled(String provider) {
        // A disabled provider clears the address text; the coordinate text stays as it was.
        textAdrr.setText("");
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
        if ( status == android.location.LocationProvider.OUT_OF_SERVICE
                || status == android.location.LocationProvider.TEMPORARILY_UNAVAILABLE) {
            textAdrr.setText("");
        }
    }

    @Override
    public void onProviderEnabled(String provider) {
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return true;
    }

    /**
     * Latest raw readings of each sensor; calculateOrientation combines whichever pair is current.
     */
    float[] accelerometerValues = new float[3];
    float[] magneticFieldValues = new float[3];
    /**
     * Accelerometer events are processed at most once per updateInterval milliseconds;
     * magnetometer events are not throttled.
     */
    private long lastUpdateTime = 0;
    private final long updateInterval = 1000;

    @Override
    public void onSensorChanged(SensorEvent event) {
        long currentTime = System.currentTimeMillis();
        if (event.sensor.getType()==Sensor.TYPE_ACCELEROMETER) {
            // Any accelerometer event no more than 1000 ms after the last accepted one is dropped
            // without updating the heading.
            if ((currentTime - lastUpdateTime) <= updateInterval) {
                return;
            }
            lastUpdateTime = currentTime;

            float gx=event.values[0];
            float gy=event.values[1];
            // Floors to one decimal: 9.87 gives floor(98.7) = 98, shown as 9.8; -0.23 gives
            // floor(-2.3) = -3, shown as -0.3.
            gx = (float) (Math.floor(gx * 10F) / 10D);
            gy = (float) (Math.floor(gy * 10F) / 10D);
            textViewX.setText("X:"+gx);
            textViewY.setText("Y:"+gy);

            // Keeps a reference to the event's value array rather than a copy.
            accelerometerValues=event.values;
        }
        if (event.sensor.getType()==Sensor.TYPE_MAGNETIC_FIELD) {
            magneticFieldValues=event.values;
        }
        this.calculateOrientation();
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    /**
     * Checks only whether the GPS provider is switched on, not whether location permission is
     * granted.
     */
    public static boolean isAvailableGps(Context context) {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        return manager.isProviderEnabled(LocationManager.GPS_PROVIDER);
    }

    /**
     * Builds a rotation matrix from the latest accelerometer and magnetometer values and takes its
     * azimuth in radians as values[0].
     */
    private void calculateOrientation() {
        float[] values = new float[3];
        float[] R = new float[9];
        SensorManager.getRotationMatrix(R, null, accelerometerValues, magneticFieldValues);
        SensorManager.getOrientation(R, values);

        // A zero azimuth leaves the dial and label untouched.
        if (values[0]==0.0F) return;
        if (aDegree != (float) Math.toDegrees(values[0])) {
            aDegree = (float) Math.toDegrees(values[0]);
            // The dial turns by the negative heading so it counters the device's rotation.
            imageViewP1.animate().rotation(-aDegree).setInterpolator(new LinearInterpolator()).start();
            SharedPreferences prefs = getSharedPreferences("MySharedPreferences", MODE_PRIVATE);
            boolean cbState = prefs.getBoolean("SelectedEN", false);
            if (cbState) {
                setTextEN();
            } else {
                setText();
            }
        }
    }

    /**
     * Maps the heading to a localized label. The cast truncates toward zero and negatives wrap, so
     * -45.7 becomes -45 and then 315, labelled NW. Headings 0–29 and 331–359 fall to N; 30–60 NE,
     * 61–119 E, 120–150 SE, 151–209 S, 210–240 SW, 241–299 W, 300–330 NW.
     */
    public void setText() {
        String S = "";
        int tDegree = (int) aDegree;
        if (tDegree < 0) tDegree += 360;
        if (tDegree <= 330 && tDegree >= 30) {
            if (tDegree >= 30 && tDegree <= 60) {
                S = getResources().getString(R.string.NE);
            } else if (tDegree > 60 && tDegree < 120) {
                S = getResources().getString(R.string.E);
            } else if (tDegree >= 120 && tDegree <= 150) {
                S = getResources().getString(R.string.SE);
            } else if (tDegree > 150 && tDegree < 210) {
                S = getResources().getString(R.string.S);
            } else if (tDegree >= 210 && tDegree <= 240) {
                S = getResources().getString(R.string.SW);
            } else if (tDegree > 240 && tDegree < 300) {
                S = getResources().getString(R.string.W);
            } else if (tDegree >= 300 && tDegree <= 330) {
                S = getResources().getString(R.string.NW);
            }
        } else {
            S = getResources().getString(R.string.N);
        }
        textView1.setText(S + " " + tDegree + " ˚ ");
    }

    /**
     * Same ranges as setText but with fixed English labels; e.g. a heading of 95 shows "E 95 ˚ ".
     */
    public void setTextEN() {
        String S = "";
        int tDegree = (int) aDegree;
        if (tDegree < 0) tDegree += 360;
        if (tDegree <= 330 && tDegree >= 30) {
            if (tDegree >= 30 && tDegree <= 60) {
                S = "NE";
            } else if (tDegree > 60 && tDegree < 120) {
                S = "E";
            } else if (tDegree >= 120 && tDegree <= 150) {
                S = "SE";
            } else if (tDegree > 150 && tDegree < 210) {
                S = "S";
            } else if (tDegree >= 210 && tDegree <= 240) {
                S = "SW";
            } else if (tDegree > 240 && tDegree < 300) {
                S = "W";
            } else if (tDegree >= 300 && tDegree <= 330) {
                S = "NW";
            }
        } else {
            S = "N";
        }
        textView1.setText(S + " " + tDegree + " ˚ ");
    }

    /**
     * id 20 builds the unit chooser, DATE_DIALOG_ID_SENSOR a notice with one OK button, and any
     * other id an empty dialog.
     */
    protected Dialog createDialog(int id) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        if(id == 20) {
            builder.setTitle("Unit");
            // Preselects the entry matching unitS; if none matches, m_unit_index keeps its
            // previous value.
            for(int i =0; i<m_unit.length; i++) {
                if(m_unit[i].equals(unitS)) {
                    m_unit_index=i;
                }
            }
            // The lambda's index parameter shadows the field, hence the explicit
            // this.m_unit_index.
            builder.setSingleChoiceItems(m_unit, m_unit_index, (di, m_unit_index) -> {
                this.m_unit_index = m_unit_index;
                SQLiteDatabase db = mDBHelper.getWritableDatabase();
                unitS = m_unit[this.m_unit_index];
                mDBHelper.putKeyData(db, "Unit", unitS.toLowerCase());
                buttonUnit.setText(unitS.toLowerCase());
                // The altimeter reads "0" until the next fix recomputes altitude with the new
                // factor.
                textViewAltimeter.setText("0");
                db.close();
                di.cancel();
            } );
        } else if (id == DATE_DIALOG_ID_SENSOR) {
            builder.setTitle("Notice");
            builder.setMessage(getResources().getString(R.string.sensorAlert1));
            builder.setPositiveButton("OK", (di, i) -> di.cancel());
        }
        return builder.create();
    }
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        switch (buttonView.getId()) {
            case R.id.checkBoxGPS:
                // Checking starts the CPermission flow, whose result reaches
                // onRequestPermissionsResult; unchecking hides the panels, stores "false" and
                // stops location updates.
                if (checkBoxGPS.isChecked()) {
                    CPermission.checkMPermission(mThis);
                } else {
                    LinearLayoutPosition.setVisibility(View.INVISIBLE);
                    linearLayoutAltimeter.setVisibility(View.INVISIBLE);

                    SQLiteDatabase db = mDBHelper.getWritableDatabase();
                    mDBHelper.putKeyData(db, "checkBoxGPS", "false");
                    db.close();
                    if (locationManager == null && locationProvider==null) return;
                    locationManager.removeUpdates(this);
                }
                break;
        }
    }
    /**
     * Called once permission is granted: stores the checked state, shows the panels, then requests
     * location updates.
     */
    public void runLocation() {
        SQLiteDatabase db = mDBHelper.getWritableDatabase();
        mDBHelper.putKeyData(db, "checkBoxGPS", "true");
        db.close();
        LinearLayoutPosition.setVisibility(View.VISIBLE);
        linearLayoutAltimeter.setVisibility(View.VISIBLE);
        updateLocation();
    }

    int permissionAct = 1;
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 1: {
                // A single denied permission shows the CPermission notice and unchecks the box; an
                // empty result array also shows the notice, then unchecks.
                if (grantResults.length > 0) {
                    for (int grantResult : grantResults) {
                        if (grantResult != PackageManager.PERMISSION_GRANTED) {
                            CPermission.createDialog(1, mThis).show();
                            checkBoxGPS.setChecked(false);
                            return;
                        }
                    }
                    // Only when permissionAct is 1 does a full grant start location; otherwise the
                    // code falls through and unchecks the box.
                    if (permissionAct == 1) {
                        runLocation();
                        return;
                    }
                } else {
                    CPermission.createDialog(1, mThis).show();
                }
                checkBoxGPS.setChecked(false);
            }
        }
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    public void clickMenu(MenuItem item) {
        Intent intent;
        switch (item.getItemId()) {
            case R.id.menu_app_apps:                {
                intent = new Intent(Intent.ACTION_VIEW);
                // Opens the developer's listing in the app store.
                intent.setData(Uri.parse("https://play.google.com/store/apps/dev?id=0000000000000000000"));
                startActivity(intent);
                break;
            }
            case R.id.menu_app_privacy:
                AdAdmob.presentForm(this);
                break;

            case R.id.menu_about:
                intent = new Intent(this, Alert0.class);
                // ParamID "C" is passed to Alert0 for the About entry.
                intent.putExtra( "ParamID", "C" );
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivity(intent);
                break;

        }
    }
    /**
     * Each time this activity regains focus, any running MainMini instance found through its
     * static handle is finished.
     */
    public void onWindowFocusChanged(boolean hasFocus) {
        if (hasFocus) {
            if (MainMini.mThis != null) MainMini.mThis.finish();
        }
        super.onWindowFocusChanged(hasFocus);
    }

    /**
     * Static, so it outlives the activity instance; it is assigned anew in each onCreate.
     */
    static MyDBHelper mDBHelper;
    /**
     * Order here fixes the index used by the unit chooser; entries are stored lowercase and must
     * match the keys of unitFactors.
     */
    String[] m_unit = { "m","ft","yd" };
    int m_limit_index = 0;
    int m_unit_index = 0;
}
