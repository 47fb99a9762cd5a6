/*
 * Runs the GPS compass tab. It shows a CmpViewGPS, feeds it accelerometer and magnetic sensor
 * events, and writes incoming GPS fixes as coordinates and a street address into MainActivity's
 * views. Each fix stores latitude and longitude in la and lo, formats both as degrees and decimal
 * minutes, and schedules a timer task. One second later that task posts a message to a handler on
 * a background thread, which reverse-geocodes la and lo and posts the address to the UI thread.
 * Sensors and location updates are registered in onResume and removed in onPause, and the timer
 * and lookup thread stop in onDestroy.
 */
package com.calretix.Compass;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.location.Address;
import android.location.Criteria;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.location.LocationProvider;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.view.WindowManager;

import java.math.BigDecimal;
import java.util.List;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

public class ContentGPS extends  Activity implements  LocationListener{
	
	/**
	 * Set in onCreate before the view is built, because CmpViewGPS reads the window manager
	 * through it.
	 */
	public static ContentGPS mThis;
	LocationManager locationManager;
	String locationProvider;

	Locale systemLocale;
	Geocoder geoCoder;
	
	// 콤파스
	SensorManager   mySensorManager;
	CmpViewGPS       cmpView;
	
	/**
	 * The latest fix, written on the main thread and read by the lookup handler on addressThread.
	 */
	double la, lo;
	
	
	@SuppressLint("NewApi")
	@SuppressWarnings("deprecation")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// 화면 잔전 유지
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		
		mThis = this;

		
		systemLocale = getResources().getConfiguration().locale;

		cmpView = new CmpViewGPS(this);
		setContentView(cmpView);
		
		mySensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);

		
		locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
		
		// Uses the device's configured locale, so addresses come back in its language.
		geoCoder = new Geocoder(mThis, systemLocale);

		
	}
	

	@Override
	protected void onResume() { // 화면이 보일때만 리스너를 구동한다.
		super.onResume();
		mySensorManager.registerListener(cmpView, mySensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER),SensorManager.SENSOR_DELAY_UI);
		mySensorManager.registerListener(cmpView, mySensorManager.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD),SensorManager.SENSOR_DELAY_UI);
	
		// With GPS off, the address line shows a prompt to enable it and no updates are requested;
		// otherwise it shows the no-service text until an address arrives.
		if(!isAvailableGps(this)) {
			MainActivity.mThis.textAdrr.setText(this.getResources().getString(R.string.gpssetting));
		} else {
			MainActivity.mThis.textAdrr.setText(getString(R.string.noservice));
		
	        Criteria criteria = new Criteria();
	        locationProvider = LocationManager.GPS_PROVIDER;

			// Asks for fixes at most every 10 seconds and only after at least 3 meters of
			// movement.
			locationManager.requestLocationUpdates(locationProvider, 10000, 3, this);

		}
	}

	@Override
	protected void onPause() { // 화면이 보이지 않으면 리스너를 종료한다.
		super.onPause();
		
		// Stops location updates and both sensor listeners together.
		if(locationManager != null || locationProvider != null) {
			locationManager.removeUpdates(this);
			mySensorManager.unregisterListener(cmpView);
		}
	}

	@Override
	public void onDestroy(){
		// Cancels pending address lookups and ends the lookup thread's looper before the activity
		// is torn down.
		timer.cancel();
		addressThread.quit();
		super.onDestroy();
	}
	
	@Override
	protected Dialog onCreateDialog(int id) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		
		// Id 50 builds a dialog that sends the user to location settings; other ids give an empty
		// dialog.
		if (id == 50) {
			builder.setTitle(getResources().getString(R.string.s1));
			builder.setPositiveButton("OK",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int id) {
									Intent gpsOptionsIntent = new Intent(android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS);
				                    startActivity(gpsOptionsIntent);									
								}
							});
			builder.setNegativeButton("Cancel",
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int id) {
							dialog.cancel();
						}
					});
		}
		
		return builder.create();
	}

	
	
	
	/**
	 * Reports only whether the GPS provider is enabled in settings, not whether a fix is
	 * available.
	 */
	public static boolean isAvailableGps(Context context) {
		LocationManager locMgr = (LocationManager)context.getSystemService(Context.LOCATION_SERVICE);
		
		return locMgr.isProviderEnabled(LocationManager.GPS_PROVIDER);
	}
	
	
	// 위치 서비스에서 받은 자료 처리
	@Override
	public void onLocationChanged(Location location) {

		
		lo = location.getLongitude();
		la = location.getLatitude();


		// Raw decimal strings used by MainActivity's map and share actions; values other than "0"
		// there mean a fix has arrived.
		MainActivity.mThis.xx =  "" + location.getLongitude();
		MainActivity.mThis.yy =  "" + location.getLatitude();
		
		// Splits the decimal text at the dot. The integer part is shown as degrees and the fraction
		// as minutes "dd.ddd'", e.g. 37.566535 becomes " 37° 33.992'".
		String arrE[] = BigDecimal.valueOf(location.getLongitude()).toPlainString().split("\\.");
		String arrN[] = BigDecimal.valueOf(location.getLatitude()).toPlainString().split("\\.");

		// Only values with at least five decimal digits are converted; e.g. -122.4194 has four, so
		// it is shown raw. %06.3f pads the minutes to six characters, so 5.5 shows as 05.500.
		if(arrN.length > 1 && arrN[1].length() >= 5) {
			MainActivity.mThis.ty.setText(" " + arrN[0] + "\u00b0" + " " + String.format(Locale.US, "%06.3f", Double.parseDouble("0." + arrN[1]) * 60) + "'");
		} else {
			MainActivity.mThis.ty.setText(location.getLatitude() + "");
		}
		
		if(arrE.length > 1 && arrE[1].length() >= 5) {
			MainActivity.mThis.tx.setText(" " + arrE[0] + "\u00b0" + " " + String.format(Locale.US, "%06.3f", Double.parseDouble("0." + arrE[1]) * 60) + "'");
		} else {
			MainActivity.mThis.tx.setText(location.getLongitude() + "");
		}
		

		// Address lookup is delayed 1 s on the timer's thread, then posted to the handler, which
		// looks it up on addressThread and updates the views on the main thread.
		TimerTask tt = new TimerTask() {
			
			@Override
			public void run() {
				// Runs on the Timer thread; sending to handler moves the geocoder call onto
				// addressThread, off the main thread.
				Message msg = handler.obtainMessage(); 
				handler.sendMessage(msg);
				
			}
		};
		
		// Each fix schedules its own lookup, so fixes arriving less than a second apart each
		// trigger one.
		timer.schedule(tt, 1000);
	}
	
	// One timer thread and one lookup thread serve all fixes. Both end at onDestroy.
	final Timer timer = new Timer();
	/**
	 * Started in an instance initializer so its looper exists before handler below is built; field
	 * initializers and initializer blocks run in textual order.
	 */
	final HandlerThread addressThread = new HandlerThread("address");
	{ addressThread.start(); }

	/**
	 * Reverse-geocodes the latest la and lo; up to five results are requested but only the first
	 * is used.
	 */
	final Handler handler = new Handler(addressThread.getLooper()) {
		public void handleMessage(Message msg) {

			try {
				List<Address> address=geoCoder.getFromLocation(la, lo, 5);
				
				if(address.size()>0){					
					Address mAddress=address.get(0);

					StringBuffer strbuf = new StringBuffer();
					// Joins address lines from index 0 upward, each followed by a space, until
					// getAddressLine returns null.
					for(int i=0;; i++){
						String buf = mAddress.getAddressLine(i);
						if( buf == null ) break;
						strbuf.append( buf + " " );						
					}


					String Area = strbuf.toString();
					// Views may only be touched on the main thread, so the text is posted there.
					runOnUiThread(new Runnable() {
						public void run() {
							MainActivity.mThis.textAdrr.setText(Area);
						}
					});

				}
			} catch (Exception e) {
				// A failed lookup is only printed and leaves the previous address text in place.
				e.printStackTrace();
			}
		}
	};
	

	@Override
	public void onProviderDisabled(String provider) {
		// Turning the provider off replaces the address with the no-service text.
		MainActivity.mThis.textAdrr.setText(getString(R.string.noservice));
	}

	@Override
	public void onProviderEnabled(String provider) {
		
	}

	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {
		// Out-of-service and temporarily-unavailable statuses both show the no-service text;
		// AVAILABLE leaves the display unchanged.
		switch(status)
        {
            case LocationProvider.OUT_OF_SERVICE:
            	
    			MainActivity.mThis.textAdrr.setText(getString(R.string.noservice));
                break;
            case LocationProvider.TEMPORARILY_UNAVAILABLE:
	            
    			MainActivity.mThis.textAdrr.setText(getString(R.string.noservice));

                break;
        }
	}




}
