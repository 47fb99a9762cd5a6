/*
 * Static helper that shows and loads the banner ad in MainActivity's layout and forwards lifecycle
 * calls to it. initAd must run after MainActivity has set its content view and mThis. Until
 * initAdmob runs, adMobView stays null and the pause, resume and destroy calls do nothing.
 */
package com.calretix.Compass;

import android.view.View;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.util.Locale;

public class MainActivityAd {
	
	static LinearLayout admobLayout;	
	static AdView adMobView = null;

    public static final String LOGTAG = "BannerTypeXML1";
	
 	public static void initAd() {

		// Looked up first because initAdmob makes this layout visible.
		admobLayout = (LinearLayout)MainActivity.mThis.findViewById(R.id.admobLayout);
		
	    final Locale systemLocale = MainActivity.mThis.getResources().getConfiguration().locale;
	    String systemLanguage = systemLocale.getDisplayCountry();

	    String systemCountry = systemLocale.getCountry();
        
    	initAdmob();

        systemCountry.equals("KR");
	}

 	
 	public static void AdDestroy() {

        //Admob
        if (adMobView != null) {
            adMobView.destroy();
        }
    		
 	}
 	
 	public static void AdmobPause() {
        //Admob
        if (adMobView != null) {
    		adMobView.pause();
        }
 	}
 	
 	public static void AdmobResume() {
        //Admob
        if (adMobView != null) {
    		adMobView.resume();
        }
 	}
 	
 	/**
 	 * Shows the container, binds the AdView from MainActivity's layout and requests an ad with
 	 * default parameters.
 	 */
 	public static void initAdmob() {
        admobLayout.setVisibility(View.VISIBLE);
        adMobView = (AdView)MainActivity.mThis.findViewById(R.id.adMobView);
        AdRequest adRequest  = new AdRequest.Builder().build();
        adMobView.loadAd(adRequest);
 	}
 	
}
