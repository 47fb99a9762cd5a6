/*
 * Covers MainActivity, whose tab holds ContentGPS, and the separate Content screen, on the phone
 * that AppTestBase sets up. ContentGPS and Content run as activities of their own but show
 * heading, position and address in MainActivity's views. For that reason tests act on the content
 * activity and assert on mainActivity. openTab grants location, builds MainActivity and starts
 * ContentGPS from the tab's intent, and drawFrame draws one frame before the checks that need it.
 */
package com.calretix.Compass;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.location.LocationManager;
import android.location.LocationProvider;
import android.provider.Settings;
import android.view.View;

import com.google.android.gms.ads.AdView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** MainActivity with its ContentGPS tab, and Content, each opened by an explicit intent. */
public class OlderScreensTest extends AppTestBase {
    /**
     * Set by openTab or directly in a test; read for the views the content activities write into.
     */
    MainActivity mainActivity;

    /** Opens MainActivity, then its tab's ContentGPS from the tab's own intent. */
    ContentGPS openTab() {
        grantLocation();
        mainActivity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The tab tagged "Content" holds an intent, and ContentGPS is started from it here as its
        // own activity.
        Intent tab = shadowOf(shadowOf(mainActivity.tab_host).getSpecByTag("Content")).getContentAsIntent();
        return startFrom(tab, ContentGPS.class);
    }

    /** Robolectric draws no frame on invalidate; this draws the window as the screen would. */
    static void drawFrame(Activity activity) {
        View decor = activity.getWindow().getDecorView();
        // A bitmap the size of the decor view is the canvas, so the whole window is drawn once.
        decor.draw(new Canvas(Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888)));
    }

    @Test
    public void tabHoldsContentGpsWhoseDialTurnsWithTheSensors() {
        ContentGPS contentGPS = openTab();
        assertEquals("Content", mainActivity.tab_host.getCurrentTabTag());
        // MainActivity starts ccc during setup, as Main does.
        assertEquals(ccc.class.getName(), shadowOf(mainActivity).getNextStartedActivity().getComponent().getClassName());

        turnToWest();
        // The compass view keeps the raw azimuth, -63.43, while the label, checked only after a
        // frame is drawn, reads 297.
        assertEquals(-63.43f, contentGPS.cmpView.aDegree, 0.01f);
        drawFrame(contentGPS);
        assertEquals("West 297 ˚ ", mainActivity.textView1.getText().toString());
    }

    @Test
    public void contentGpsShowsPositionAndAddressInMainActivity() throws InterruptedException {
        ContentGPS contentGPS = openTab();
        // Before any fix the address field shows noservice.
        assertEquals(mainActivity.getString(R.string.noservice), mainActivity.textAdrr.getText().toString());
        answerAddress(contentGPS.geoCoder, "Seoul");
        long timers = timerThreads();

        shadowOf(locationManager).simulateLocation(location(37.566535, 126.977969, 0));
        idle(0);
        assertEquals(" 37° 33.992'", mainActivity.ty.getText().toString());
        assertEquals(" 126° 58.678'", mainActivity.tx.getText().toString());
        assertAddressShown(mainActivity.textAdrr, "Seoul ", timers);
    }

    @Test
    public void contentGpsShowsGpsOffAndLostService() {
        // GPS is off before the tab opens, so ContentGPS starts with the settings prompt.
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        ContentGPS contentGPS = openTab();
        String noService = mainActivity.getString(R.string.noservice);
        assertEquals(mainActivity.getString(R.string.gpssetting), mainActivity.textAdrr.getText().toString());

        contentGPS.onProviderDisabled(LocationManager.GPS_PROVIDER);
        assertEquals(noService, mainActivity.textAdrr.getText().toString());
        for (int status : new int[]{LocationProvider.OUT_OF_SERVICE, LocationProvider.TEMPORARILY_UNAVAILABLE}) {
            // The field is cleared before each status so that each pass proves the status itself
            // wrote noservice.
            mainActivity.textAdrr.setText("");
            contentGPS.onStatusChanged(LocationManager.GPS_PROVIDER, status, null);
            assertEquals(noService, mainActivity.textAdrr.getText().toString());
        }
    }

    @Test
    public void buttonsShareMapSettingsAppsAndMenu() {
        ContentGPS contentGPS = openTab();
        shadowOf(mainActivity).clearNextStartedActivities();
        mainActivity.imageViewShare.performClick();
        mainActivity.imageViewMap.performClick();
        // Without a fix both taps only toast, so there are two toasts and no started activity.
        assertEquals(2, ShadowToast.shownToastCount());
        assertNull(shadowOf(mainActivity).getNextStartedActivity());

        contentGPS.onLocationChanged(location(37.566535, 126.977969, 0));
        mainActivity.imageViewShare.performClick();
        Intent send = shadowOf(mainActivity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("I am here:\nhttps://maps.google.com/?ll=37.566535,126.977969", send.getStringExtra(Intent.EXTRA_TEXT));
        mainActivity.imageViewMap.performClick();
        // The map tap opens the geo: link directly here, where Main goes through MainMini.
        assertEquals("geo:37.566535,126.977969", shadowOf(mainActivity).getNextStartedActivity().getDataString());
        mainActivity.imageViewGPS.performClick();
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, shadowOf(mainActivity).getNextStartedActivity().getAction());

        mainActivity.imageButtonApps.performClick();
        AlertDialog notice = ShadowAlertDialog.getLatestAlertDialog();
        // The Apps button shows a notice; its negative button opens the store search, and its
        // positive one only closes it.
        notice.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        idle(0);
        assertEquals("market://search?q=pub:ExampleDev", shadowOf(mainActivity).getNextStartedActivity().getDataString());
        mainActivity.imageButtonApps.performClick();
        notice = ShadowAlertDialog.getLatestAlertDialog();
        notice.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle(0);
        assertFalse(notice.isShowing());
        assertNull(shadowOf(mainActivity).getNextStartedActivity());
        // The options menu item menu_settings1 opens the same store search.
        shadowOf(mainActivity).clickMenuItem(R.id.menu_settings1);
        assertEquals("market://search?q=pub:ExampleDev", shadowOf(mainActivity).getNextStartedActivity().getDataString());
    }

    @Test
    @Config(qualifiers = "ko-rKR")
    public void shareInKoreaLinksTheDaumMap() {
        ContentGPS contentGPS = openTab();
        contentGPS.onLocationChanged(location(37.566535, 126.977969, 0));
        shadowOf(mainActivity).clearNextStartedActivities();
        mainActivity.imageViewShare.performClick();
        Intent send = shadowOf(mainActivity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).endsWith("\nhttp://local.daum.net/map/look?p=37.566535,126.977969"));
    }

    @Test
    public void bannerIsShownLoadedAndFollowsTheActivity() {
        // MainActivityAd holds the banner layout and AdView statically, and the AdView must be the
        // one in the activity's layout.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        assertEquals(View.VISIBLE, MainActivityAd.admobLayout.getVisibility());
        assertSame(controller.get().findViewById(R.id.adMobView), MainActivityAd.adMobView);

        List<String> calls = new ArrayList<>();
        // The static AdView is swapped for one that records calls, so the lifecycle is seen
        // without a real ad.
        MainActivityAd.adMobView = new AdView(app) {
            @Override public void pause() { calls.add("pause"); }
            @Override public void resume() { calls.add("resume"); }
            @Override public void destroy() { calls.add("destroy"); }
        };
        controller.pause().resume().pause().stop().destroy();
        // stop adds no call, so the four lifecycle steps pause, resume, pause and destroy produce
        // exactly these four entries.
        assertEquals(List.of("pause", "resume", "pause", "destroy"), calls);
    }

    @Test
    public void contentDrawsTheDialAndLabelsTheOrientation() {
        mainActivity = Robolectric.buildActivity(MainActivity.class).setup().get();
        Content content = Robolectric.buildActivity(Content.class).setup().get();
        // Content takes the orientation sensor's first value, 300, as its degree unchanged; after
        // a draw the label reads NW.
        send(orientation, 300f, 0f, 0f);
        assertEquals(300f, content.cmpView.aDegree, 0f);
        drawFrame(content);
        assertEquals("NW 300 ˚ ", mainActivity.textView1.getText().toString());
    }
}
