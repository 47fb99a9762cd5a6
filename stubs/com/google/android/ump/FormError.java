/*
 * Stand-in for the User Messaging Platform's error, which is not served here. The stand-in never
 * fails, so none is made.
 */
package com.google.android.ump;

public class FormError {
    private String message;

    public String getMessage() {
        return message;
    }
}
