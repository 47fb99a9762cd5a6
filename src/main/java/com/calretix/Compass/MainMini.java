/*
 * Shows a floating compass: a 200x200 image is added as an overlay window that turns against the
 * device heading, computed from accelerometer and magnetic-field readings. onCreate builds the
 * overlay and then opens a map (when Common.isMap is set) or the home screen, so the overlay stays
 * on top of other apps. Dragging the image moves the overlay, and tapping it opens Main and closes
 * this activity. Common.isMini lets only the first onResume after onCreate keep the activity
 * running, and onDestroy removes the overlay and the sensor listeners.
 */
package com.calretix.Compass;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.PixelFormat;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;

/**
 * The activity's own window is transparent and FLAG_NOT_TOUCHABLE, so touches pass through it;
 * only the overlay image takes input.
 */
public class MainMini extends Activity implements SensorEventListener {

	/**
	 * Static handle to the latest created instance.
	 */
	public static MainMini mThis;
	private WindowManager.LayoutParams layoutParams;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		mThis = this;
		Common.isMini = false;
				
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		
		getWindow().setBackgroundDrawableResource(android.R.color.transparent);
		
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
		                             | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
		                             | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN
		                             | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
		                             | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON
		                             | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
		);

		this.setContentView(R.layout.main_mini);

		imageViewP1 = new ImageView(this);
		imageViewP1.setImageResource(R.drawable.p1);
		
		Common.setLocalizedImageForImageViewMainMini();

		SharedPreferences sp = getSharedPreferences("MySharedPreferences",MODE_PRIVATE);
		boolean selectedEN = sp.getBoolean("SelectedEN",false);
		if (selectedEN)
			imageViewP1.setImageResource(R.drawable.p1);

		windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);

		// Android O and later require TYPE_APPLICATION_OVERLAY for windows drawn over other apps;
		// older versions use TYPE_PHONE.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			layoutParams = new WindowManager.LayoutParams(
					200, 200, WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY,
					WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT
			);
		}else{
			layoutParams = new WindowManager.LayoutParams(
					200, 200, WindowManager.LayoutParams.TYPE_PHONE,
					WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT
			);

		}

		// With TOP|LEFT gravity, layoutParams.x and y are pixel offsets from the screen's top-left
		// corner, which the drag code changes.
		layoutParams.gravity = Gravity.TOP | Gravity.LEFT;
		windowManager.addView(imageViewP1, layoutParams);


		// Each move sets the position to the start position plus the finger's total travel. With
		// the window at (10, 20) and a touch going down at raw (100, 100) and moving to (130, 90),
		// the window goes to (40, 10).
		imageViewP1.setOnTouchListener((v, event) -> {

				switch (event.getAction()) {
					case MotionEvent.ACTION_DOWN:
						initialX = layoutParams.x;
						initialY = layoutParams.y;
						initialTouchX = event.getRawX();
						initialTouchY = event.getRawY();
						break;
					case MotionEvent.ACTION_MOVE:
						int offsetX = (int) (event.getRawX() - initialTouchX);
						int offsetY = (int) (event.getRawY() - initialTouchY);
						layoutParams.x = initialX + offsetX;
						layoutParams.y = initialY + offsetY;
						windowManager.updateViewLayout(v, layoutParams);
						break;
					// A release within 5 px of the press on both axes returns false, so the view
					// can still treat it as a click; a move of 5 px or more on either axis returns
					// true and no click fires.
					case MotionEvent.ACTION_UP:
						// Consume a drag so it is not taken as a click
						int offsetX1 = (int) (event.getRawX() - initialTouchX);
						int offsetY1 = (int) (event.getRawY() - initialTouchY);
						if (Math.abs(offsetX1) >= 5 || Math.abs(offsetY1) >= 5) {
							return true;
						}
						break;
				}
				return false;
			});

		imageViewP1.setOnClickListener(v->{			
				Intent mintent = new Intent(MainMini.this, Main.class);
				mintent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
				                 | Intent.FLAG_ACTIVITY_CLEAR_TOP
				                 | Intent.FLAG_ACTIVITY_SINGLE_TOP);
				startActivity(mintent);
			    finish();
				 
			});
		

		mySensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);

		// Common.isMap is cleared after use, so a later creation goes to the home screen instead.
		if (Common.isMap) {

			String xx = Common.xx;
			String yy = Common.yy;
		

			
			Intent i = new Intent();
			i.setAction(android.content.Intent.ACTION_VIEW);
			// yy is placed first (latitude) and xx second: xx "127.0" and yy "37.5" give
			// "geo:37.5,127.0". Both "0" open a bare "geo:" with no point.
			if (xx.equals("0") && yy.equals("0"))
				i.setData(Uri.parse("geo:"));
			else
				i.setData(Uri.parse("geo:" + yy + "," + xx));
			try {
				startActivity(i);
				
			} catch (ActivityNotFoundException anfe) {
				// Without an app for geo URIs, this opens the store page for the Maps app; this
				// second launch is not caught.
				Intent myAppLinkToMarket = new Intent(Intent.ACTION_VIEW);
				// with package name of the app do you want
				myAppLinkToMarket.setData(Uri
						.parse("market://details?id=com.google.android.apps.maps"));
				startActivity(myAppLinkToMarket);
			}
			
			Common.isMap = false;
			
		} else {
			
			Intent intent = new Intent(Intent.ACTION_MAIN);
			intent.addCategory(Intent.CATEGORY_HOME);
			startActivity(intent);
			
		}
		
		

	}

	@Override
	protected void onResume() {
		super.onResume();
		
		// onCreate sets the flag to false, so the first resume keeps running and sets it to true;
		// any later resume calls finish(). The code below still runs after finish(), and onDestroy
		// unregisters the listeners.
		if (Common.isMini)
			finish();
		
		Common.isMini = true;
		
		mySensorManager.registerListener(this,
				mySensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER),
				SensorManager.SENSOR_DELAY_NORMAL);
		mySensorManager.registerListener(this,
				mySensorManager.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD),
				SensorManager.SENSOR_DELAY_NORMAL);
	}

	@Override
	protected void onPause() {
		super.onPause();
		
		
	}

	

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return true;
	}

	
	SensorManager mySensorManager;

	/**
	 * Latest readings, combined in calculateOrientation.
	 */
	float[] accelerometerValues = new float[3];
	float[] magneticFieldValues = new float[3];
	private long lastUpdateTime = 0;
	private final long updateInterval = 1000;

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {
	}

	@Override
	public void onSensorChanged(SensorEvent event) {
		long currentTime = System.currentTimeMillis();

		if (event.sensor.getType() == Sensor.TYPE_ACCELEROMETER) {
			// Accelerometer events are taken at most once every 1000 ms. After one is taken at
			// t=0, one at t=1000 is dropped before any orientation work, and one at t=1001 is
			// taken. Magnetic events are never dropped.
			if ((currentTime - lastUpdateTime) <= updateInterval)  return;
			lastUpdateTime = currentTime;
			accelerometerValues = event.values;
		}
		if (event.sensor.getType() == Sensor.TYPE_MAGNETIC_FIELD)
			magneticFieldValues = event.values;
		calculateOrientation();
	}

	private void calculateOrientation() {

		float[] values = new float[3];
		float[] R = new float[9];
		SensorManager.getRotationMatrix(R, null, accelerometerValues,
				magneticFieldValues);
		SensorManager.getOrientation(R, values);

		// An azimuth of exactly 0 is skipped, so no rotation is applied for it.
		if (values[0] == 0)
			return;

		//// ##########################################
		// values[0]: z 축을 중심으로 기기가 얼마나 회전 했는가? -> azimuth
		// values[1]: x 축을 중심으로 기기가 얼마나 회전 했는가?, 앞을 들어 올리면 +, 뒤를 들어 올리면 - ->
		//// # pitch
		// values[2]: y 축을 중심으로 기기가 얼마나 회전 했는가? -> roll
		//// ##########################################

			if (aDegree != (float) Math.toDegrees(values[0])) {

				// getOrientation returns the azimuth in radians from -π to π; in degrees, a
				// heading of 90° rotates the image to -90°, turning it against the device. The
				// animation starts only when the value changes.
				aDegree = (float) Math.toDegrees(values[0]);

				imageViewP1.animate().rotation(-aDegree).setInterpolator(
						new LinearInterpolator()).start();
			}

	}

	/**
	 * Last azimuth applied to the image, in degrees; starts at 0.
	 */
	float aDegree;

	ImageView imageViewP1;
	private WindowManager windowManager;
	private View floatingView;

	@Override
	public void onDestroy() {
		super.onDestroy();

		mySensorManager.unregisterListener(this);

		if (imageViewP1 != null && windowManager != null) {
			// The overlay belongs to the WindowManager, not to this activity's layout, so it must
			// be removed here or it would stay on screen.
			windowManager.removeView(imageViewP1);
		}

	}

	/**
	 * Overlay position and raw touch point saved on ACTION_DOWN, used as the base for each move.
	 */
	private int initialX;
	private int initialY;
	private float initialTouchX;

	private float initialTouchY;

	/**
	 * Empty body, so the back key does nothing here.
	 */
	@Override
	public void onBackPressed() {
	}

	
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {

		super.onWindowFocusChanged(hasFocus);

	}


}
