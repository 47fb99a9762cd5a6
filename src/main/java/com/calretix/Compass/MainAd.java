/*
 * Same banner helper as MainActivityAd but bound to Main.mThis, so Main must have set mThis and
 * its layout before initAd. adMobView stays null until initAdmob runs, and until then pause,
 * resume and destroy do nothing.
 */
package com.calretix.Compass;

import android.view.View;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.util.Locale;

public class MainAd {
	
	static LinearLayout admobLayout;	
	static AdView adMobView = null;

    public static final String LOGTAG = "BannerTypeXML1";
	
 	public static void initAd() {

		admobLayout = (LinearLayout)Main.mThis.findViewById(R.id.admobLayout);
		
	    final Locale systemLocale = Main.mThis.getResources().getConfiguration().locale;
	    String systemLanguage = systemLocale.getDisplayCountry();
	    String systemCountry = systemLocale.getCountry();
        
    	initAdmob();
    	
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
 	 * Makes the container visible, binds the AdView from Main's layout and loads a default ad
 	 * request.
 	 */
 	public static void initAdmob() {
        admobLayout.setVisibility(View.VISIBLE);
        adMobView = (AdView)Main.mThis.findViewById(R.id.adMobView);
        AdRequest adRequest  = new AdRequest.Builder().build();
        adMobView.loadAd(adRequest);
 	}
 	
}
