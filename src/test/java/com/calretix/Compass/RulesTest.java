/*
 * Checks Main's rules through its public fields and callbacks: compass sector labels, coordinate
 * and altitude text, the key store in MyDBHelper, the permission refusal path, the rating prompt's
 * count and MainMini's map fall-back. Each test starts from AppTestBase's setup, and the
 * agreed-Main tests drive the activity by setting fields, then calling the same handler the system
 * would call.
 */
package com.calretix.Compass;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowSettings;

/** The rules under Main's screens: sectors, formats, stored keys, refusals and fall-backs. */
public class RulesTest extends AppTestBase {

    @Test
    public void sectorBands() {
        Main main = startAgreedMain();
        // Pairs with labels by index: 29.9 is cut to 29 in the text, 30 and 60 both fall in
        // Northeast, 331 wraps back to North, and -45 is shown as 315.
        float[] degrees = {29.9f, 30f, 60f, 61f, 330f, 331f, -45f};
        String[] labels = {"North 29", "Northeast 30", "Northeast 60", "East 61", "Northwest 330", "North 331", "Northwest 315"};
        for (int i = 0; i < degrees.length; i++) {
            main.aDegree = degrees[i];
            main.setText();
            assertEquals(labels[i] + " ˚ ", main.textView1.getText().toString());
        }
    }

    @Test
    public void coordinatesAndAltitudeInEachUnit() {
        Main main = startAgreedMain();
        String[] units = {"m", "ft", "yd"};
        // 12.34 m × 3.28084 ≈ 40.49 ft is expected as "40.5", and × 1.09361 ≈ 13.50 yd as "13.5".
        String[] altitudes = {"12.4", "40.5", "13.5"};
        for (int i = 0; i < units.length; i++) {
            main.unitS = units[i];
            main.onLocationChanged(location(37.566535, -122.4194, 12.34));
            assertEquals(altitudes[i], main.textViewAltimeter.getText().toString());
        }
        // 0.566535° × 60 = 33.992 minutes.
        assertEquals(" 37° 33.992'", main.ty.getText().toString());
        assertEquals("-122.4194", main.tx.getText().toString());
        main.onLocationChanged(location(51.4779, -0.00012345, 0));
        // 0.00012345° × 60 ≈ 0.0074 minutes, so the degree part reads 0 but keeps its minus sign.
        assertEquals(" -0° 00.007'", main.tx.getText().toString());
    }

    @Test
    public void aKeyIsInsertedOnceThenUpdatedAndQuotesAreKept() {
        MyDBHelper helper = new MyDBHelper(app, MyDBHelper.dbNm, null, MyDBHelper.dbVer);
        SQLiteDatabase db = helper.getWritableDatabase();
        helper.putKeyData(db, "Unit", "ft");
        helper.putKeyData(db, "Unit", "yd");
        assertEquals("yd", helper.getKeyData(db, "Unit"));
        // Counting rows proves the second put replaced the first row rather than adding one.
        Cursor rows = db.rawQuery("SELECT data FROM CompassConfig WHERE key=?", new String[]{"Unit"});
        assertEquals(1, rows.getCount());
        rows.close();

        helper.putKeyData(db, "it's", "O'Neil");
        // The apostrophe in the value comes back as a backtick, while the key with its apostrophe
        // still finds the row.
        assertEquals("O`Neil", helper.getKeyData(db, "it's"));
        assertNull(helper.getKeyData(db, "never stored"));
        db.close();
    }

    @Test
    public void anEmptyOrPartlyDeniedPermissionResultUnchecksTheBox() {
        Main main = startAgreedMain();
        String[] asked = {"android.permission.ACCESS_FINE_LOCATION", "android.permission.ACCESS_COARSE_LOCATION"};
        main.checkBoxGPS.setChecked(true);
        // An empty result counts as a refusal, as does the later one with one code of -1 (denied)
        // beside 0 (granted).
        main.onRequestPermissionsResult(1, new String[0], new int[0]);
        MainTest.assertPermissionNotice();
        assertFalse(main.checkBoxGPS.isChecked());

        // Clears the first notice so the next assertion sees only the second one.
        ShadowAlertDialog.reset();
        main.checkBoxGPS.setChecked(true);
        main.onRequestPermissionsResult(1, asked, new int[]{0, -1});
        MainTest.assertPermissionNotice();
        assertFalse(main.checkBoxGPS.isChecked());
    }

    @Test
    public void laterStartsTheRateCountOver() {
        putKey("agreePermissions", "Y");
        for (int i = 1; i < CRate.RATE_AT; i++) Robolectric.buildActivity(Main.class).create();
        Robolectric.buildActivity(Main.class).create();
        // Pressing the negative button on the prompt shown at the RATE_AT-th start must reset the
        // count, so the following start shows no dialog.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        idle(0);
        ShadowAlertDialog.reset();
        Robolectric.buildActivity(Main.class).create();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void mapOpensTheMapsStorePageWhereNoAppTakesGeo() {
        ShadowSettings.setCanDrawOverlays(true);
        Intent store = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.google.android.apps.maps"));
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(store, new ResolveInfo());
        // With checking on, only the store intent resolves, so MainMini must fall back to the
        // store page; the Common fields are set before create because the test expects it to act
        // on them at once.
        shadowOf(app).checkActivities(true);
        Common.isMap = true;
        Common.xx = "126.977969";
        Common.yy = "37.566535";
        MainMini mini = Robolectric.buildActivity(MainMini.class).create().get();
        assertEquals(store.getDataString(), shadowOf(mini).getNextStartedActivity().getDataString());
    }
}
