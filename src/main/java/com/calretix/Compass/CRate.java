/*
 * Runs once per start through checkRate, keeping its state in two keys of the private
 * "MySharedPreferences" store: the start count RateCount and the flag RateDone.
 */
package com.calretix.Compass;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;

/**
 * Counts starts and asks for a rating on the RATE_AT-th one. Rate opens the store page and ends
 * the asking; Later starts the count over.
 */
public class CRate {
    static final int RATE_AT = 5;

    public static void checkRate(Activity activity) {
        SharedPreferences prefs = activity.getSharedPreferences("MySharedPreferences", Activity.MODE_PRIVATE);
        if (prefs.getBoolean("RateDone", false)) return;
        int count = prefs.getInt("RateCount", 0) + 1;
        // The count is stored before the threshold test, so the fourth start saves 4 and returns,
        // and the fifth saves 5 and goes on to the dialog.
        prefs.edit().putInt("RateCount", count).apply();
        // A dialog closed by neither button leaves the count at or above RATE_AT, so it shows
        // again on the next start.
        if (count < RATE_AT) return;

        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle(activity.getResources().getString(R.string.rateTitle));
        builder.setMessage(activity.getResources().getString(R.string.rateMessage));
        builder.setPositiveButton(activity.getResources().getString(R.string.rate), (di, i) -> {
            prefs.edit().putBoolean("RateDone", true).apply();
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse("market://details?id=" + activity.getPackageName()));
            activity.startActivity(intent);
        });
        builder.setNegativeButton(activity.getResources().getString(R.string.later), (di, i) -> {
            prefs.edit().putInt("RateCount", 0).apply();
            di.cancel();
        });
        builder.create().show();
    }
}
