/*
 * Shows one button that, when pressed, asks the running Main instance to update its location
 * through Main.mThis, then closes this screen.
 */
package com.calretix.Compass;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;
import android.widget.Button;

public class ccc extends Activity {
	

	public static ccc mThis;

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.ccc);
		
		mThis = this;
		
		Button1 = (Button) findViewById(R.id.button1);
		Button1.setOnClickListener(v->{act_button1();});
		
		
	}
	Button Button1;
	private void act_button1() {
			// Main.mThis is null when no Main instance is set; the screen closes either way.
			if (Main.mThis != null){
				Main.mThis.updateLocation();				
			}
			finish();
	}
}
