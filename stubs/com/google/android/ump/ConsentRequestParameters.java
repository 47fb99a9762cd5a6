/*
 * Stand-in for the User Messaging Platform's request parameters, which are not served here. It
 * carries nothing.
 */
package com.google.android.ump;

public class ConsentRequestParameters {

    private ConsentRequestParameters() {
    }

    public static class Builder {
        public ConsentRequestParameters build() {
            return new ConsentRequestParameters();
        }
    }
}
