package com.calretix.Compass;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;

/**
 * Location permission for Main. The answer to the request comes back in
 * Main.onRequestPermissionsResult with request code 1.
 */
public class CPermission {

    public static void checkMPermission(Main main) {
        if (ActivityCompat.checkSelfPermission(main, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                || ActivityCompat.checkSelfPermission(main, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            main.runLocation();
        } else {
            ActivityCompat.requestPermissions(main, new String[]{
                    Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION}, 1);
        }
    }

    /**
     * Id 1 is the notice shown when the location permission is refused.
     */
    public static Dialog createDialog(int id, Main main) {
        AlertDialog.Builder builder = new AlertDialog.Builder(main);
        if (id == 1) {
            builder.setTitle("Notice");
            builder.setMessage(main.getResources().getString(R.string.permissionAlert1));
            builder.setPositiveButton("OK", (di, i) -> di.cancel());
        }
        return builder.create();
    }
}
