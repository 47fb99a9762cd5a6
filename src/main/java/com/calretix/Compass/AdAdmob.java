package com.calretix.Compass;

import android.app.Activity;
import android.util.Log;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.ump.ConsentInformation;
import com.google.android.ump.ConsentRequestParameters;
import com.google.android.ump.FormError;
import com.google.android.ump.UserMessagingPlatform;

/**
 * Ad consent and the banner for Main. The banner is loaded only once consent allows ad requests.
 */
public class AdAdmob {
    public static boolean privacy_menu_visiable = false;
    static ConsentInformation consentInformation;

    /**
     * Updates the consent state and shows the consent form where one is needed, then calls
     * Main.afterLoadBanner when ads may be requested.
     */
    public static void AdPrivacy(Activity activity) {
        consentInformation = UserMessagingPlatform.getConsentInformation(activity);
        ConsentRequestParameters params = new ConsentRequestParameters.Builder().build();
        consentInformation.requestConsentInfoUpdate(activity, params,
                () -> UserMessagingPlatform.loadAndShowConsentFormIfRequired(activity, formError -> {
                    logFormError(formError);
                    privacy_menu_visiable = consentInformation.getPrivacyOptionsRequirementStatus()
                            == ConsentInformation.PrivacyOptionsRequirementStatus.REQUIRED;
                    if (canRequestAds() && activity instanceof Main) ((Main) activity).afterLoadBanner();
                }),
                AdAdmob::logFormError);
    }

    public static boolean canRequestAds() {
        return consentInformation.canRequestAds();
    }

    public static void initAdmob(Activity activity) {
        MobileAds.initialize(activity);
    }

    public static AdView loadBanner(Activity activity, String adUnitId) {
        AdView adView = (AdView) activity.findViewById(R.id.adMobView);
        adView.setAdUnitId(adUnitId);
        adView.loadAd(new AdRequest.Builder().build());
        return adView;
    }

    public static void adPause(AdView adView) {
        if (adView != null) adView.pause();
    }

    public static void adResume(AdView adView) {
        if (adView != null) adView.resume();
    }

    public static void adDestroy(AdView adView) {
        if (adView != null) adView.destroy();
    }

    public static void presentForm(Activity activity) {
        UserMessagingPlatform.showPrivacyOptionsForm(activity, AdAdmob::logFormError);
    }

    /** The consent SDK hands null when its form closed with no error. */
    private static void logFormError(FormError formError) {
        if (formError != null) Log.d("AdAdmob", "" + formError.getMessage());
    }
}
