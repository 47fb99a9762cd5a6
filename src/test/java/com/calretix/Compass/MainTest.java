/*
 * Drives Main through Robolectric on the phone that AppTestBase sets up, then follows the intents
 * it starts into Alert0, MainMini and ccc. Most tests begin from startAgreedMain, because without
 * the stored agreePermissions key Main hands over to Alert0 and finishes. Stored choices are
 * checked two ways: through key(), which reads the app's database, and by building a second Main
 * and seeing that it restores them.
 */
package com.calretix.Compass;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.location.LocationManager;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupMenu;

import com.google.android.gms.ads.AdView;

import java.util.Locale;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;

/** What Main, MainMini, ccc and Alert0 each do, from Main's start. */
public class MainTest extends AppTestBase {

    @Test
    public void firstStartHandsOverToAlert0AndAgreeOpensMain() {
        // Only create() is run, because with no agreePermissions key Main finishes at once and the
        // handover is already visible.
        Main main = Robolectric.buildActivity(Main.class).create().get();
        assertTrue(main.isFinishing());
        Intent notice = shadowOf(main).getNextStartedActivity();
        assertEquals(Alert0.class.getName(), notice.getComponent().getClassName());

        Alert0 alert = startFrom(notice, Alert0.class);
        alert.findViewById(R.id.buttonAgree).performClick();
        // Agree writes "Y" through MyDBHelper, then starts Main and finishes itself.
        assertEquals("Y", key("agreePermissions"));
        assertEquals(Main.class.getName(), shadowOf(alert).getNextStartedActivity().getComponent().getClassName());
        assertTrue(alert.isFinishing());
    }

    @Test
    public void declineStoresNothing() {
        Main main = Robolectric.buildActivity(Main.class).create().get();
        Alert0 alert = startFrom(shadowOf(main).getNextStartedActivity(), Alert0.class);
        alert.findViewById(R.id.buttonDecline).performClick();
        assertTrue(alert.isFinishing());
        // Decline only finishes, so the key is still absent and no activity follows.
        assertNull(key("agreePermissions"));
        assertNull(shadowOf(alert).getNextStartedActivity());
    }

    @Test
    public void checkingGpsWithPermissionShowsPositionAndStoresTrue() {
        // The grant comes before the start, so the click reaches runLocation through
        // CPermission.checkMPermission instead of a permission request.
        grantLocation();
        Main main = startAgreedMain();
        main.checkBoxGPS.performClick();
        assertEquals(View.VISIBLE, main.LinearLayoutPosition.getVisibility());
        assertEquals(View.VISIBLE, main.linearLayoutAltimeter.getVisibility());
        assertEquals("true", key("checkBoxGPS"));
        // Main itself is the LocationListener registered with the LocationManager.
        assertTrue(shadowOf(locationManager).getLocationUpdateListeners().contains(main));
    }

    @Test
    public void checkingGpsWithoutPermissionAsksAndADenialUnchecks() {
        Main main = startAgreedMain();
        main.checkBoxGPS.performClick();
        // Without a grant, checkMPermission asks for fine and coarse location together under
        // request code 1.
        String[] asked = shadowOf(main).getLastRequestedPermission().requestedPermissions;
        assertEquals(1, shadowOf(main).getLastRequestedPermission().requestCode);
        assertEquals(2, asked.length);

        // -1 is PackageManager.PERMISSION_DENIED for both entries; a full denial shows
        // CPermission's notice with id 1 and unchecks the box.
        main.onRequestPermissionsResult(1, asked, new int[]{-1, -1});
        assertPermissionNotice();
        assertFalse(main.checkBoxGPS.isChecked());
    }

    static void assertPermissionNotice() {
        // Takes the most recent AlertDialog, so it must be called right after the step that shows
        // the notice.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals(dialog.getContext().getString(R.string.permissionAlert1), shadowOf(dialog).getMessage());
    }

    @Test
    public void rateDialogShowsOnTheThresholdStartAndRateEndsIt() {
        putKey("agreePermissions", "Y");
        // RATE_AT - 1 starts (four, with RATE_AT = 5) only raise RateCount to 4, below the
        // threshold, so no dialog yet.
        for (int i = 1; i < CRate.RATE_AT; i++) Robolectric.buildActivity(Main.class).create();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        Main main = Robolectric.buildActivity(Main.class).create().get();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(main.getString(R.string.rateTitle), shadowOf(dialog).getTitle());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle(0);
        // Main starts other activities during create, so intents are skipped until one carries
        // data, the store link built from the package name.
        Intent store = shadowOf(main).getNextStartedActivity();
        while (store.getData() == null) store = shadowOf(main).getNextStartedActivity();
        assertEquals("market://details?id=com.calretix.Compass", store.getDataString());

        // After the reset, a further start must show nothing, since RateDone stops CRate before it
        // counts.
        ShadowAlertDialog.reset();
        Robolectric.buildActivity(Main.class).create();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void bannerIsLoadedIntoAdMobView() {
        Main main = startAgreedMain();
        // The unit id is read from the AdView that the layout holds under R.id.adMobView, the view
        // AdAdmob.loadBanner fills.
        assertEquals("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX", ((AdView) main.findViewById(R.id.adMobView)).getAdUnitId());
    }

    @Test
    public void headingTurnsTheDialAndLabelsTheSector() {
        Main main = startAgreedMain();
        // turnToWest gives an azimuth of -63.43 degrees: the label shows 360 - 63.43 = 296.57,
        // printed as 297, and the dial is rotated by +63.43.
        turnToWest();
        assertEquals("West 297 ˚ ", main.textView1.getText().toString());
        assertEquals(63.43f, main.imageViewP1.getRotation(), 0.01f);
    }

    @Test
    public void tiltFloorsToOneDecimalAndSkipsEventsWithinASecond() throws InterruptedException {
        Main main = startAgreedMain();
        // 9.87 shows as 9.8 and -0.05 as -0.1, so both axes are floored, not rounded, to one
        // decimal.
        send(acc, 9.87f, -0.05f, 9.81f);
        assertEquals("X:9.8", main.textViewX.getText().toString());
        assertEquals("Y:-0.1", main.textViewY.getText().toString());
        // Sent within a second of the first event, this one is ignored and X keeps 9.8; after the
        // 1100 ms sleep the same values are taken.
        send(acc, 1f, 2f, 9.81f);
        assertEquals("X:9.8", main.textViewX.getText().toString());
        Thread.sleep(1100);
        send(acc, 1f, 2f, 9.81f);
        assertEquals("X:1.0", main.textViewX.getText().toString());
        assertEquals("Y:2.0", main.textViewY.getText().toString());
    }

    @Test
    public void languageButtonSwitchesDialAndLabelsAndIsKept() {
        Main main = startAgreedMain();
        // On a fresh start the button offers "EN" while the dial is the localized p_local one.
        assertEquals("EN", main.buttonLang.getText().toString());
        assertEquals(R.drawable.p_local, shadowOf(main.imageViewP1.getDrawable()).getCreatedFromResId());

        main.buttonLang.performClick();
        assertEquals(R.drawable.p1, shadowOf(main.imageViewP1.getDrawable()).getCreatedFromResId());
        turnToWest();
        // With the English dial the sector label is the short "W" instead of "West".
        assertEquals("W 297 ˚ ", main.textView1.getText().toString());

        Main again = Robolectric.buildActivity(Main.class).setup().get();
        // The choice survives a new Main, whose button then offers the device language code to
        // switch back.
        assertEquals(Locale.getDefault().getLanguage(), again.buttonLang.getText().toString());
        assertEquals(R.drawable.p1, shadowOf(again.imageViewP1.getDrawable()).getCreatedFromResId());
        again.buttonLang.performClick();
        assertEquals("EN", again.buttonLang.getText().toString());
        assertEquals(R.drawable.p_local, shadowOf(again.imageViewP1.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void locationShowsCoordinatesAltitudeAndAddress() throws InterruptedException {
        grantLocation();
        putKey("checkBoxGPS", "true");
        Main main = startAgreedMain();
        assertTrue(main.checkBoxGPS.isChecked());
        // The shadow geocoder answers every position with these two lines; the timer count is
        // taken first so that an added address timer would be caught.
        answerAddress(main.geoCoder, "1 Sejong-daero", "Seoul");
        long timers = timerThreads();

        shadowOf(locationManager).simulateLocation(location(37.566535, 126.977969, 12.34));
        idle(0);
        // Degrees and decimal minutes, each with a leading space: 0.566535 × 60 = 33.992 and
        // 0.977969 × 60 = 58.678.
        assertEquals(" 37° 33.992'", main.ty.getText().toString());
        assertEquals(" 126° 58.678'", main.tx.getText().toString());
        // An altitude of 12.34 is expected as 12.4, not the nearest 12.3.
        assertEquals("12.4", main.textViewAltimeter.getText().toString());
        // Each address line is followed by one space when joined.
        assertAddressShown(main.textAdrr, "1 Sejong-daero Seoul ", timers);
    }

    @Test
    public void gpsOffShowsTheSettingsPromptAndAsksNoUpdates() {
        grantLocation();
        putKey("checkBoxGPS", "true");
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        Main main = startAgreedMain();
        // With the GPS provider off, the address field shows the settings prompt and no updates
        // are requested.
        assertEquals(main.getString(R.string.gpssetting), main.textAdrr.getText().toString());
        assertTrue(shadowOf(locationManager).getLocationUpdateListeners().isEmpty());
    }

    @Test
    public void uncheckingHidesPositionStoresFalseAndIsKept() {
        grantLocation();
        putKey("checkBoxGPS", "true");
        Main main = startAgreedMain();
        main.checkBoxGPS.performClick();
        // INVISIBLE rather than GONE, so the layout keeps its space; Main is also dropped from the
        // location listeners.
        assertEquals(View.INVISIBLE, main.LinearLayoutPosition.getVisibility());
        assertEquals("false", key("checkBoxGPS"));
        assertTrue(shadowOf(locationManager).getLocationUpdateListeners().isEmpty());

        assertFalse(Robolectric.buildActivity(Main.class).setup().get().checkBoxGPS.isChecked());
    }

    @Test
    public void unitDialogStoresTheUnitAndItIsKept() {
        Main main = startAgreedMain();
        main.buttonUnit.performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // The unit list has three entries with "yd" last; choosing index 1 stores and shows "ft".
        assertEquals(3, dialog.getListView().getAdapter().getCount());
        assertEquals("yd", dialog.getListView().getAdapter().getItem(2));
        shadowOf(dialog).clickOnItem(1);
        assertEquals("ft", key("Unit"));
        assertEquals("ft", main.buttonUnit.getText().toString());

        assertEquals("ft", Robolectric.buildActivity(Main.class).setup().get().buttonUnit.getText().toString());
    }

    @Test
    public void shareNeedsAFixThenSendsTheMapLink() {
        Main main = startAgreedMain();
        main.imageViewShare.performClick();
        // With no fix yet, the share tap only shows the noservice toast.
        assertEquals(main.getString(R.string.noservice), ShadowToast.getTextOfLatestToast());

        main.onLocationChanged(location(37.566535, 126.977969, 0));
        // Intents started during setup are cleared so that the next one seen is the share chooser.
        shadowOf(main).clearNextStartedActivities();
        main.imageViewShare.performClick();
        Intent chooser = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        // Latitude comes first and longitude second in the map link, with all six decimals of the
        // fix.
        assertEquals("I am here:\nhttps://maps.google.com/?ll=37.566535,126.977969", send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void mapHandsThePositionToMainMiniWhichOpensGeo() {
        // With overlay drawing allowed, the map tap goes to MainMini instead of the overlay
        // permission screen.
        ShadowSettings.setCanDrawOverlays(true);
        Main main = startAgreedMain();
        main.onLocationChanged(location(37.566535, 126.977969, 0));
        shadowOf(main).clearNextStartedActivities();
        main.imageViewMap.performClick();
        Intent mini = shadowOf(main).getNextStartedActivity();
        assertEquals(MainMini.class.getName(), mini.getComponent().getClassName());

        MainMini mainMini = startFrom(mini, MainMini.class);
        assertEquals("geo:37.566535,126.977969", shadowOf(mainMini).getNextStartedActivity().getDataString());
        // MainMini opens the geo: link for the handed-over position and leaves Common.isMap false.
        assertFalse(Common.isMap);
    }

    @Test
    public void miniShowsAFloatingDialThatTurnsMovesAndTapsBackToMain() {
        ShadowSettings.setCanDrawOverlays(true);
        Main main = startAgreedMain();
        shadowOf(main).clearNextStartedActivities();
        main.imageViewMini.performClick();
        ActivityController<MainMini> controller = Robolectric.buildActivity(MainMini.class, shadowOf(main).getNextStartedActivity());
        MainMini mini = controller.setup().get();
        // MainMini sends the user home on start; idling lets the floating dial attach to the
        // window.
        assertTrue(shadowOf(mini).getNextStartedActivity().hasCategory(Intent.CATEGORY_HOME));
        idle(0);
        assertTrue(mini.imageViewP1.isAttachedToWindow());

        turnToWest();
        assertEquals(63.43f, mini.imageViewP1.getRotation(), 0.01f);

        // A drag from (100, 300) to (130, 310) is expected to leave the window at x = 130 - 100 =
        // 30 and y = 310 - 300 = 10.
        mini.imageViewP1.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 100, 300, 0));
        mini.imageViewP1.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 130, 310, 0));
        WindowManager.LayoutParams params = (WindowManager.LayoutParams) mini.imageViewP1.getLayoutParams();
        assertEquals(30, params.x);
        assertEquals(10, params.y);

        // A tap returns to Main and finishes MainMini; destroy then takes the dial off the window.
        mini.imageViewP1.performClick();
        assertEquals(Main.class.getName(), shadowOf(mini).getNextStartedActivity().getComponent().getClassName());
        assertTrue(mini.isFinishing());
        controller.destroy();
        idle(0);
        assertFalse(mini.imageViewP1.isAttachedToWindow());
    }

    @Test
    public void mapAndMiniAskForTheOverlayPermissionFirst() {
        // Overlay drawing is not allowed here, so both taps start the overlay permission screen
        // for this package instead of MainMini.
        Main main = startAgreedMain();
        shadowOf(main).clearNextStartedActivities();
        main.imageViewMap.performClick();
        main.imageViewMini.performClick();
        for (int i = 0; i < 2; i++) {
            Intent intent = shadowOf(main).getNextStartedActivity();
            assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, intent.getAction());
            assertEquals("package:com.calretix.Compass", intent.getDataString());
        }
    }

    @Test
    public void gpsIconOpensLocationSettings() {
        Main main = startAgreedMain();
        shadowOf(main).clearNextStartedActivities();
        main.imageViewGPS.performClick();
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, shadowOf(main).getNextStartedActivity().getAction());
    }

    @Test
    public void popupMenuOpensAppsPrivacyAndAbout() {
        Main main = startAgreedMain();
        shadowOf(main).clearNextStartedActivities();
        main.b_menu.performClick();
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        assertTrue(popup.getMenu().findItem(R.id.menu_app_privacy).isVisible());
        // Items are fired through the popup's own listener instead of real menu taps.
        PopupMenu.OnMenuItemClickListener listener = shadowOf(popup).getOnMenuItemClickListener();

        listener.onMenuItemClick(popup.getMenu().findItem(R.id.menu_app_apps));
        assertEquals("https://play.google.com/store/apps/dev?id=0000000000000000000",
                shadowOf(main).getNextStartedActivity().getDataString());
        // The privacy item starts no activity, so the next intent seen is About's Alert0 intent
        // with ParamID "C".
        listener.onMenuItemClick(popup.getMenu().findItem(R.id.menu_app_privacy));
        listener.onMenuItemClick(popup.getMenu().findItem(R.id.menu_about));
        Intent about = shadowOf(main).getNextStartedActivity();
        assertEquals("C", about.getStringExtra("ParamID"));

        Alert0 alert = startFrom(about, Alert0.class);
        assertEquals(View.GONE, alert.findViewById(R.id.buttonDecline).getVisibility());
        alert.findViewById(R.id.buttonAgree).performClick();
        assertTrue(alert.isFinishing());
        assertNull(shadowOf(alert).getNextStartedActivity());
    }

    @Test
    public void cccHasMainUpdateItsLocationAndCloses() {
        grantLocation();
        Main main = startAgreedMain();
        // Main starts several activities on setup; intents are skipped until the one for ccc.
        Intent intent = shadowOf(main).getNextStartedActivity();
        while (!intent.getComponent().getClassName().equals(ccc.class.getName())) intent = shadowOf(main).getNextStartedActivity();
        ccc screen = startFrom(intent, ccc.class);

        // GPS is turned off before the tap, so the settings prompt on Main shows that ccc made
        // Main redo its location check.
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        screen.findViewById(R.id.button1).performClick();
        assertEquals(main.getString(R.string.gpssetting), main.textAdrr.getText().toString());
        assertTrue(screen.isFinishing());
    }
}
