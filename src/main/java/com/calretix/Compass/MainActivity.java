/*
 * Main screen: a tab host whose one tab runs ContentGPS, plus the heading, coordinate and address
 * text views that the compass views and ContentGPS write into through the static mThis. onCreate
 * loads the layout, sets mThis, wires the click handlers and the tab, starts the banner ad through
 * MainActivityAd, and then launches the ccc activity. Clicks open location settings, share the
 * last fix as a map link, open the fix in a map app, or show a dialog linking to the developer's
 * store listing. xx and yy hold the last fix as decimal strings; while both are still "0", share
 * and map show a no-service toast instead.
 */
package com.calretix.Compass;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.TabActivity;
import android.content.DialogInterface;
import android.content.Intent;
import android.hardware.SensorManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TextView;
import android.widget.Toast;

import java.util.Locale;

public class MainActivity extends 	TabActivity  implements View.OnClickListener  {

    static final int DATE_DIALOG_ID_APPS = 99;
    
    
	// Button
    ImageView imageViewGPS, imageButtonApps, imageViewMap, imageViewShare;
    ImageButton imageButtonSpeed, imageButtonFlash, imageButtonFilter, imageButtonAltimeter, imageButtonQR;
	
	// 콤파스
	SensorManager   mySensorManager;
	CmpView       cmpView;
	
    TabHost tab_host;
    
    // 방위값
    TextView textView1;
    
    // 위도경도 값
    TextView tx, ty;
    public static MainActivity mThis;
    
    String xx = "0", yy = "0";
    
    TextView textAdrr;
    Button button1;
    
	@SuppressLint("NewApi") @Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// 화면 잔전 유지
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		
		setContentView(R.layout.activity_main);
		
		// Set right after setContentView; the views the tab activity writes into are looked up
		// here, before addTab below.
		mThis = this;
		
		
		
        imageButtonApps = (ImageView) findViewById(R.id.imageButtonApps);
        imageButtonApps.setOnClickListener(this);
		
		textView1 = ((TextView)findViewById(R.id.textView1));

        tab_host = getTabHost();
        // 경도, 위도 값 입력
        tx = (TextView) findViewById(R.id.txxx);
        ty = (TextView) findViewById(R.id.tyyy);
        
        // 주소 입력
		textAdrr = (TextView) findViewById(R.id.textAdrr);
		
		imageViewGPS = (ImageView) findViewById(R.id.imageViewGPS);
		imageViewGPS.setOnClickListener(this);
		
		imageViewMap = (ImageView) findViewById(R.id.imageViewMap);
		imageViewMap.setOnClickListener(this);
		
		imageViewShare = (ImageView) findViewById(R.id.imageViewShare);
		imageViewShare.setOnClickListener(this);
		
        // ContentGPS runs embedded as the only tab, with the indicator T1.
        Intent intent0 = new Intent().setClass(this, ContentGPS.class);
        TabHost.TabSpec spec;
        spec = tab_host.newTabSpec("Content"); 
        spec.setIndicator("T1");
        spec.setContent(intent0);
        tab_host.addTab(spec);
        
        // 탭 이동
        tab_host.setCurrentTab(0);

        
        // Must follow setContentView and the mThis assignment, because initAd finds the ad views
        // through MainActivity.mThis.
        MainActivityAd.initAd();
        
       	// ccc is started over this screen on each onCreate.
       	Intent intentccc = new Intent(mThis, ccc.class);
		startActivity(intentccc);
		
		
	}
	

	
	

	
	
	@Override
    public void onDestroy() {

		MainActivityAd.AdDestroy();
		
        super.onDestroy();
    }

	@Override
    public void onPause() {

        // Pauses and resumes the banner with this activity's lifecycle; the calls do nothing if no
        // ad view was bound.
        MainActivityAd.AdmobPause();

        super.onPause();
    }
    @Override
    public void onResume() {
        super.onResume();

        MainActivityAd.AdmobResume();
        
    }
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Only menu_settings1 is handled; it opens a store search for the developer and still
		// returns the superclass result.
		switch (item.getItemId()) {
		case R.id.menu_settings1:
		{
			Intent marketLaunch2 = new Intent(Intent.ACTION_VIEW);
			marketLaunch2.setData(Uri.parse("market://search?q=pub:ExampleDev"));
			startActivity(marketLaunch2);
		}
		break;
			}
		return super.onOptionsItemSelected(item);
	}
	
	public void onClick(View v) {
	    switch (v.getId()) {
	    case R.id.imageButtonApps:
		{
			createDialog(DATE_DIALOG_ID_APPS).show();
		}
		break;
	    case R.id.imageViewGPS:
		{
			Intent gpsOptionsIntent = new Intent(android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS);
            startActivity(gpsOptionsIntent);
		}
		break;
		case R.id.imageViewShare:
			{
				String ad = "";
				
				// Before any fix both strings are "0", so nothing is shared.
				if(xx.equals("0") && yy.equals("0")){
					Toast.makeText(this, getResources().getString(R.string.noservice), Toast.LENGTH_SHORT).show();
				} else {
					
					final Locale systemLocale = getResources().getConfiguration().locale;
					
					String systemLanguage = systemLocale.getDisplayCountry();
					String systemCountry = systemLocale.getCountry();
					
					// Devices set to country KR get a Korean map-site link and all others a Google
					// Maps link, both written as latitude,longitude.
					if (systemCountry.equals("KR")) {
						ad = "http://local.daum.net/map/look?p=" + yy + "," + xx;
					} else {
						ad = "https://maps.google.com/?ll=" + yy + "," + xx;
					}
					
					Intent intent = new Intent(android.content.Intent.ACTION_SEND);
					intent.setType("text/plain");
					intent.putExtra(android.content.Intent.EXTRA_SUBJECT, getResources().getString(R.string.s22));
					
					intent.putExtra(android.content.Intent.EXTRA_TEXT, getResources().getString(R.string.s33) + "\n" + ad); /* 위도 경도 */
					// A null title lets the system chooser use its default.
					startActivity(Intent.createChooser(intent, null));
				}
			}
			break;
			
		case R.id.imageViewMap:
			{
				
				if(xx.equals("0") && yy.equals("0")){
					Toast.makeText(this, getResources().getString(R.string.noservice), Toast.LENGTH_SHORT).show();	
				} else {

					Intent intent = new Intent();
					intent.setAction(android.content.Intent.ACTION_VIEW);
					// geo URI with latitude first, e.g. "geo:37.5,127.0", which any installed map
					// app can handle.
					intent.setData(Uri.parse("geo:" + yy + "," + xx)); /* 위도 경도 */
					startActivity(intent);
				}
			}
			break;
		}
	}
	
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.activity_main, menu);
		return true;
	}
	
	
	
	
	
	
	/**
	 * Called directly on each click rather than through onCreateDialog, so a new dialog is built
	 * every time; ids other than DATE_DIALOG_ID_APPS give an empty dialog.
	 */
	protected Dialog createDialog(int id) {


		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		
		
		switch (id) {
		case DATE_DIALOG_ID_APPS:{

			builder.setTitle("Notice");
			
			builder.setMessage("Google Play : Developer's Apps");
			
			// The positive button is labelled Cancel and the negative one OK; only OK opens the
			// store search.
			builder.setPositiveButton("Cancel",
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int id) {
							dialog.cancel();
						}
					});
			
			builder.setNegativeButton("OK",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int id) {
									Intent marketLaunch2 = new Intent(Intent.ACTION_VIEW);
									marketLaunch2.setData(Uri.parse("market://search?q=pub:ExampleDev"));
									startActivity(marketLaunch2);
									
								}
							});
		}
		break;
			}
		
		return builder.create();
	}

}
