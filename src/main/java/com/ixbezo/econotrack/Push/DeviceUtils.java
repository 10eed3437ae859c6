/*
 * The device's id and its last stored fix, kept in the app's SharedPreferences.
 */
package com.ixbezo.econotrack.Push;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.location.Location;
import android.provider.Settings;

public class DeviceUtils {

    @SuppressLint("HardwareIds")
    public static String getDeviceId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    /** Latitude of the last stored fix, 0 when none. */
    public static double getLastlat(Context context) {
        return Double.parseDouble(getPreferences(context).getString("last_lat", "0"));
    }

    /** Longitude of the last stored fix, 0 when none. */
    public static double getLastlong(Context context) {
        return Double.parseDouble(getPreferences(context).getString("last_long", "0"));
    }

    public static void setLastLocation(Context context, Location location) {
        getPreferences(context).edit()
                .putString("last_lat", String.valueOf(location.getLatitude()))
                .putString("last_long", String.valueOf(location.getLongitude()))
                .apply();
    }

    private static SharedPreferences getPreferences(Context context) {
        return context.getSharedPreferences("device", Context.MODE_PRIVATE);
    }
}
