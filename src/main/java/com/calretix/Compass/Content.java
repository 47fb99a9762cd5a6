/*
 * Hosts a single full-screen CmpView and feeds it orientation sensor events while the activity is
 * visible. onCreate sets the static mThis before building the view, then gets the sensor manager.
 * onResume registers the view for orientation updates and onPause unregisters it, so sensor
 * delivery follows the visible period. onCreateDialog builds an exit dialog for id 333 with a
 * store link button and a finish button.
 */
package com.calretix.Compass;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.WindowManager;

@SuppressLint("NewApi") public class Content extends Activity {
	// 콤파스
	SensorManager   mySensorManager;
	CmpView       cmpView;

	public static Content mThis;
	
	@SuppressLint("NewApi")
	@SuppressWarnings("deprecation")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// 화면 잔전 유지
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		// Must come before new CmpView, whose constructor calls Content.mThis.getSystemService.
		mThis = this;

		cmpView = new CmpView(this);
		setContentView(cmpView);
		
		mySensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);

	}

	@Override
	protected void onResume() { // 화면이 보일때만 리스너를 구동한다.
		super.onResume();
		// The view itself receives the callbacks, at the UI delivery rate.
		mySensorManager.registerListener(cmpView, mySensorManager.getDefaultSensor(Sensor.TYPE_ORIENTATION),SensorManager.SENSOR_DELAY_UI);

	}

	@Override
	protected void onPause() { // 화면이 보이지 않으면 리스너를 종료한다.
		super.onPause();
		mySensorManager.unregisterListener(cmpView);

	}

	@Override
	protected Dialog onCreateDialog(int id) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);

		// Any other id gives an empty dialog from the bare builder.
		if (id == 333) {
			builder.setTitle("EXIT");
			builder.setMessage(this.getResources().getString(R.string.s333));
			
			builder.setPositiveButton("Buy", new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
					Intent marketLaunch0 = new Intent(Intent.ACTION_VIEW);
					marketLaunch0.setData(Uri.parse("market://details?id=com.example.CompassPro"));
					startActivity(marketLaunch0);
					
				}
			});
			
			
			builder.setNeutralButton("EXIT", new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
					// Finishes whichever Content instance mThis last pointed to.
					mThis.finish();
				}
			});
		}

		return builder.create();
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {

		return super.dispatchKeyEvent(event);
	}

}
