/*
 * Stand-in for the User Messaging Platform's consent form, which is not served here. Only its
 * dismissal listener is used.
 */
package com.google.android.ump;

public interface ConsentForm {

    interface OnConsentFormDismissedListener {
        void onConsentFormDismissed(FormError formError);
    }
}
