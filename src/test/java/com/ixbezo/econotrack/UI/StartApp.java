/*
 * Starts the app under Robolectric, its host here, and prints what the screen shows and what the
 * database holds for this device. Not run by `mvn test`; see the README.
 */
package com.ixbezo.econotrack.UI;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;
import android.widget.Button;

import com.google.android.gms.maps.model.LatLng;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.ixbezo.econotrack.R;
import com.mapzen.android.lost.internal.FusedLocationProviderService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class StartApp {

    /** The host's part: permission, a device id and LOST's service. */
    public static void host() {
        Application app = RuntimeEnvironment.getApplication();
        // With fine location granted, the app does not have to ask for it at start; tests that
        // want the request deny it again after host.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        // The id that DeviceUtils.getDeviceId returns, so the app writes under locations/device-1.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "device-1");
        // Makes bindService for LOST's FusedLocationProviderService hand back the binder of an
        // instance created here, since Robolectric starts no services by itself.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, FusedLocationProviderService.class),
                Robolectric.setupService(FusedLocationProviderService.class).onBind(null));
    }

    /**
     * Stamps the fix with the current wall-clock and elapsed-realtime times, so it reads as taken
     * just now.
     */
    public static Location fix(double lat, double lng) {
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(lat);
        fix.setLongitude(lng);
        fix.setTime(System.currentTimeMillis());
        fix.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        return fix;
    }

    public static void giveFix(Context context, double lat, double lng) {
        // The shadow LocationManager then reports this fix as the last known GPS location and
        // passes it to registered listeners.
        shadowOf((LocationManager) context.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix(lat, lng));
    }

    @Test
    public void start() {
        host();
        // The fix is given before the activity is built, so it is already there when the app first
        // asks for one.
        giveFix(RuntimeEnvironment.getApplication(), -23.5505, -46.6333);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Runs what the activity and fragment posted to the main looper, so the printed state is
        // the one they settle on.
        shadowOf(Looper.getMainLooper()).idle();

        TrackingFragment fragment = (TrackingFragment) activity.getSupportFragmentManager().getFragments().get(0);
        System.out.println("Button: " + ((Button) fragment.getView().findViewById(R.id.track)).getText());
        LatLng marker = fragment.marker.getPosition();
        System.out.println("Marker \"" + fragment.marker.getTitle() + "\" at " + marker.latitude + ", " + marker.longitude);
        // Answered only after the looper idles again below.
        FirebaseDatabase.getInstance().getReference("locations/device-1").addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot snapshot) {
                System.out.println("locations/device-1: " + snapshot.getValue());
            }

            @Override
            public void onCancelled(DatabaseError error) {
            }
        });
        shadowOf(Looper.getMainLooper()).idle();
    }
}
