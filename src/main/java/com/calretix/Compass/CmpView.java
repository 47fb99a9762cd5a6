/*
 * Draws a compass bitmap that turns with the device's heading, and writes that heading as a
 * compass-point label plus whole degrees. Headings arrive as orientation sensor events in
 * onSensorChanged and are stored in aDegree. A changed value calls invalidate, so onDraw repaints
 * the rotated image and refreshes the text view owned by MainActivity. The constructor reads the
 * display through Content.mThis, so that activity must set mThis before it builds this view.
 */
package com.calretix.Compass;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;

/**
 * 콤파스 그리기
 */

public class CmpView extends View implements SensorEventListener{
	
	float aDegree;
	Bitmap cmpV;
	
	/**
	 * wW is the full display width; wH is the display height minus 300 pixels, the area the bitmap
	 * is placed in.
	 */
	int      wW, wH;

	public CmpView(Context context) {
		super(context);
		Display dis = ((WindowManager)Content.mThis.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
		wW = dis.getWidth();
		wH = dis.getHeight() - 300;
		cmpV = BitmapFactory.decodeResource(this.getResources(), R.drawable.p1);

	}


	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {
		
	}


	@Override
	public void onSensorChanged(SensorEvent event) {
		float[] v = event.values;
		
		switch(event.sensor.getType()) {
    	case Sensor.TYPE_ORIENTATION:
        	// Only a changed azimuth requests a redraw, so repeated identical readings cause no
        	// repaint.
        	if(aDegree != v[0]) {
        		aDegree = v[0];
            	invalidate();
        	}
    		break;
    	}
	}


	@Override
	public void onDraw(Canvas canvas) {

		Paint Pnt = new Paint();
		Pnt.setAntiAlias(true);
		
		Matrix matrix = new Matrix();
		
		int w = cmpV.getWidth();
		int h = cmpV.getHeight();
		
		// Scales the bitmap so its width becomes 80% of the display width; e.g. a 500-pixel bitmap
		// on a 1000-pixel display gives p = 1.6.
		float p = (((float)wW / w) * .8f);

		matrix.setScale(p, p);
		// Rotates by the negative heading around the center of the scaled bitmap, so the image's
		// north keeps pointing north as the device turns.
		matrix.postRotate(-aDegree, (cmpV.getWidth() * p) / 2, (cmpV.getHeight() * p) / 2);
		// Shifts the scaled bitmap so it is centered in the wW by wH area.
		matrix.postTranslate((wW - w * p) / 2, (wH - w * p) / 2);
		
		
		canvas.drawBitmap(cmpV, matrix, Pnt);

		String news = "N";
		int a = (int)aDegree;
		
		
		// Values outside 30..330 are north. NE, SE, SW and NW each cover a closed 30-degree band,
		// and E, S and W cover the open bands between them; e.g. 45 gives NE, 90 gives E, 345
		// gives N.
		if(a <= 330 && a >= 30) {
			if(a >= 30 && a <= 60) {
				news = "NE";
			} else {
			if(a > 60 && a < 120) {
				news = "E";
			} else {
			if(a >= 120 && a <= 150) {
				news = "SE";
			} else {
			if(a > 150 && a < 210) {
				news = "S";
			} else {
			if(a >= 210 && a <= 240) {
				news = "SW";
			} else {
			if(a > 240 && a < 300) {
				news = "W";
			} else {
			if(a >= 300 && a <= 330) {
				news = "NW";
			}}}}}}}
		} else {
			news = "N";
		}
		
		
		// Writes the label and the truncated degrees into MainActivity's heading view on every
		// draw, so MainActivity.mThis must already be set.
		MainActivity.mThis.textView1.setText(news + " " + (int) aDegree  + " \u02da ");
		
	}

}
