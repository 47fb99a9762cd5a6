package com.calretix.Compass;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.widget.TextView;

import java.time.Duration;
import java.util.List;
import java.util.Locale;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;

/** Sensors, GPS and the app's stored keys as a phone has them, for the tests of each screen. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    Application app;
    SensorManager sensorManager;
    LocationManager locationManager;
    Sensor acc = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
    Sensor mag = ShadowSensor.newInstance(Sensor.TYPE_MAGNETIC_FIELD);
    Sensor orientation = ShadowSensor.newInstance(Sensor.TYPE_ORIENTATION);

    @Before
    public void setUpPhone() {
        app = RuntimeEnvironment.getApplication();
        Common.isMini = false;
        Common.isMap = false;
        MainMini.mThis = null;
        sensorManager = (SensorManager) app.getSystemService(Context.SENSOR_SERVICE);
        shadowOf(sensorManager).addSensor(acc);
        shadowOf(sensorManager).addSensor(mag);
        shadowOf(sensorManager).addSensor(orientation);
        locationManager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
    }

    void grantLocation() {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    void putKey(String key, String data) {
        MyDBHelper helper = new MyDBHelper(app, MyDBHelper.dbNm, null, MyDBHelper.dbVer);
        SQLiteDatabase db = helper.getWritableDatabase();
        helper.putKeyData(db, key, data);
        db.close();
    }

    String key(String key) {
        MyDBHelper helper = new MyDBHelper(app, MyDBHelper.dbNm, null, MyDBHelper.dbVer);
        SQLiteDatabase db = helper.getWritableDatabase();
        String data = helper.getKeyData(db, key);
        db.close();
        return data;
    }

    /** Main as a user who agreed to the notice starts it. */
    Main startAgreedMain() {
        putKey("agreePermissions", "Y");
        return Robolectric.buildActivity(Main.class).setup().get();
    }

    <T extends Activity> T startFrom(Intent intent, Class<T> cls) {
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    /** A flat phone, then a magnetic field that gives an azimuth of -63.43 degrees. */
    void turnToWest() {
        send(acc, 0f, 0f, 9.81f);
        send(mag, 20f, 10f, -40f);
        idle(1000);
    }

    void send(Sensor sensor, float... values) {
        shadowOf(sensorManager).sendSensorEventToListeners(SensorEventBuilder.newBuilder(sensor, values).build());
    }

    static Location location(double latitude, double longitude, double altitude) {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        location.setAltitude(altitude);
        return location;
    }

    /** The thread that last read an address line. */
    static Thread lookupThread;

    /** The address that the geocoder gives for any position. */
    static void answerAddress(Geocoder geocoder, String... lines) {
        Address address = new Address(Locale.US) {
            @Override
            public String getAddressLine(int index) {
                lookupThread = Thread.currentThread();
                return super.getAddressLine(index);
            }
        };
        for (int i = 0; i < lines.length; i++) address.setAddressLine(i, lines[i]);
        shadowOf(geocoder).setFromLocation(List.of(address));
    }

    /**
     * Lets the app's one-second address timer fire and runs what it posted, then checks the address
     * shown, that the lookup ran off the main thread and that no timer thread was added since the
     * count {@code timers}.
     */
    static void assertAddressShown(TextView view, String address, long timers) throws InterruptedException {
        Thread.sleep(1500);
        idle(0);
        assertEquals(address, view.getText().toString());
        assertNotSame(Thread.currentThread(), lookupThread);
        assertTrue(timerThreads() <= timers);
    }

    /** How many timer threads are alive. */
    static long timerThreads() {
        return Thread.getAllStackTraces().keySet().stream().filter(t -> t.getName().startsWith("Timer-")).count();
    }

    static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }
}
