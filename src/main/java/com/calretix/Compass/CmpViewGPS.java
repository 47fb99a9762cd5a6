/*
 * Draws the same rotating compass but derives the heading from accelerometer and magnetic field
 * readings instead of a single orientation sensor. onSensorChanged keeps the latest array from
 * each sensor in shared fields and calls calculateOrientation after every event. That method
 * builds a rotation matrix, takes the azimuth in degrees and invalidates the view when it changes.
 * onDraw then rotates and places the bitmap, maps the heading to a localized compass-point label
 * and writes it to MainActivity's heading view. The constructor reads the screen size through
 * ContentGPS.mThis, which must already be set.
 */
package com.calretix.Compass;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Point;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Build;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;

/**
 * GPS 콤파스 그리기
 */

public class CmpViewGPS extends View implements SensorEventListener{
	
	float aDegree;
	Bitmap cmpV;
	/**
	 * Both arrays start as zeros and are replaced by the event arrays as readings arrive.
	 */
	float[] accelerometerValues = new float[3];  // 가속도 센서값을 저장할 변수
    float[] magneticFieldValues = new float[3]; // 자기장 센서값을 저장할 변수
	
	int      wW, wH;
	int       cnt = 0;

	@SuppressLint("NewApi")
	public CmpViewGPS(Context context) {
		super(context);

		// API 13 and later use Display.getSize, and older versions use the deprecated width and
		// height getters; both paths subtract 200 pixels from the height.
		if ( Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2 ) {

			Point outSize = new Point(); 
			ContentGPS.mThis.getWindowManager().getDefaultDisplay().getSize(outSize); 
			wW = outSize.x;
			wH = outSize.y - 200;		
		} else {
			Display dis = ((WindowManager)ContentGPS.mThis.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
			wW = dis.getWidth();
			wH = dis.getHeight() - 200;

		}
		
		
		
		cmpV = BitmapFactory.decodeResource(this.getResources(), R.drawable.p1);

	}
	
	
	@Override
	public void onDraw(Canvas canvas) {

		Paint Pnt = new Paint();
		Pnt.setAntiAlias(true);
		
		Matrix matrix = new Matrix();
		
		int w = cmpV.getWidth();
		int h = cmpV.getHeight();
		
		// The bitmap is 65% of the display width when wH is under 300 pixels, and 80% otherwise.
		float p = (((float)wW / w) * .65f);
		if(wH >= 300) {
			p = (((float)wW / w) * .8f);
		}

		matrix.setScale(p, p);
		matrix.postRotate(-aDegree, (cmpV.getWidth() * p) / 2, (cmpV.getHeight() * p) / 2);
		// The horizontal offset centers the bitmap, while the vertical offset uses only a quarter
		// of the spare height, which places the compass above the middle.
		matrix.postTranslate((wW - w * p) / 2, (wH - w * p) / 4);


		canvas.drawBitmap(cmpV, matrix, Pnt);

		String news = "N";
		int a = (int)aDegree;

		// getOrientation gives an azimuth in -180..180, so negative values are shifted into
		// 0..360; e.g. -90 becomes 270, which is labeled W.
		if(a < 0) {
			a = 360 + a;
		}
		
		if(a <= 330 && a >= 30) {
			if(a >= 30 && a <= 60) {
				news = getResources().getString(R.string.NE);
			} else {
			if(a > 60 && a < 120) {
				news = getResources().getString(R.string.E);
			} else {
			if(a >= 120 && a <= 150) {
				news = getResources().getString(R.string.SE);
			} else {
			if(a > 150 && a < 210) {
				news = getResources().getString(R.string.S);
			} else {
			if(a >= 210 && a <= 240) {
				news = getResources().getString(R.string.SW);
			} else {
			if(a > 240 && a < 300) {
				news = getResources().getString(R.string.W);
			} else {
			if(a >= 300 && a <= 330) {
				news = getResources().getString(R.string.NW);
			}}}}}}}
		} else {
			news = getResources().getString(R.string.N);
		}
		
		
		// Shows the normalized value a rather than the raw aDegree, so west reads 270, not -90.
		MainActivity.mThis.textView1.setText(news + " " + a + " \u02da ");
	
	}

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {
		
	}
	private void calculateOrientation() {
        float[] values = new float[3];
        float[] R = new float[9];
         
        // No inclination matrix is requested, so null is passed; R receives the 3x3 rotation
        // matrix built from the latest readings.
        SensorManager.getRotationMatrix(R, null, accelerometerValues, magneticFieldValues);
        SensorManager.getOrientation(R, values);
         
        // An azimuth of exactly 0 leaves aDegree unchanged and causes no redraw.
        if(values[0] != 0.0f){
             
            if(aDegree != (float) Math.toDegrees(values[0])){
            	aDegree = (float) Math.toDegrees(values[0]);
            	invalidate();
            }
        }
    }



	@Override
	public void onSensorChanged(SensorEvent event) {
		// Each sensor type overwrites only its own stored reading, and the orientation is
		// recalculated after any event using the other sensor's latest reading.
		if(event.sensor.getType() == Sensor.TYPE_ACCELEROMETER){
            // 가속도 센서 데이터 처리
            accelerometerValues = event.values;
        }
         
        if(event.sensor.getType() == Sensor.TYPE_MAGNETIC_FIELD) {
            // 자기장 센서 데이터 처리
            magneticFieldValues = event.values;
        }
        calculateOrientation();
	}



}
