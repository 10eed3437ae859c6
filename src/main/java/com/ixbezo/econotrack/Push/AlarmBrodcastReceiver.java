/*
 * Target of the half-hour alarm that TrackingFragment sets: stores the last GPS fix, so the map
 * starts there next time, and writes it to the device's node with status ONLINE.
 */
package com.ixbezo.econotrack.Push;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;

import com.google.firebase.database.FirebaseDatabase;

import java.util.HashMap;
import java.util.Map;

public class AlarmBrodcastReceiver extends BroadcastReceiver {

    @SuppressLint("MissingPermission")
    @Override
    public void onReceive(Context context, Intent intent) {
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        Location location = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
        if (location == null) {
            return;
        }
        DeviceUtils.setLastLocation(context, location);

        // The same keys as TrackingFragment's updateMapFirebase.
        Map<String, Object> taskMap = new HashMap<String, Object>();
        taskMap.put("last_lat", location.getLatitude());
        taskMap.put("last_long", location.getLongitude());
        taskMap.put("altitude", location.getAltitude());
        taskMap.put("berrier", location.getBearing());
        taskMap.put("status", "ONLINE");
        FirebaseDatabase.getInstance().getReference("locations/" + DeviceUtils.getDeviceId(context))
                .updateChildren(taskMap);
    }
}
