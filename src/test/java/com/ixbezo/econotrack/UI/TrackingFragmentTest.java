/*
 * Drives TrackingFragment inside MainActivity under Robolectric and checks what it shows and what
 * it writes to locations/device-1: the marker and camera, the track button's text and ripple, the
 * ONLINE and TRACKING statuses, the permission request and the half-hour alarm. setUp clears the
 * locations node, prepares the host through StartApp.host and routes RxJava's io scheduler to a
 * TestScheduler, so io work runs only when a test triggers or advances it; tearDown undoes both.
 * Tests give fixes, call start, press the button and read the node back with node.
 */
package com.ixbezo.econotrack.UI;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.content.Intent;
import android.os.SystemClock;

import com.arsy.maps_library.MapRipple;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.ixbezo.econotrack.Push.AlarmBrodcastReceiver;
import com.ixbezo.econotrack.Push.DeviceUtils;
import com.mapzen.android.lost.api.LostApiClient;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.PermissionsRequest;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import io.reactivex.Scheduler;
import io.reactivex.functions.Function;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.TestScheduler;

@RunWith(RobolectricTestRunner.class)
public class TrackingFragmentTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final TestScheduler io = new TestScheduler();
    private MainActivity activity;
    private TrackingFragment fragment;

    @Before
    public void setUp() {
        // Every request for the io scheduler gets the TestScheduler, so io work waits for
        // triggerActions or advanceTimeBy.
        RxJavaPlugins.setIoSchedulerHandler(new Function<Scheduler, Scheduler>() {
            @Override
            public Scheduler apply(Scheduler scheduler) {
                return io;
            }
        });
        // Each test starts with no node, so node() returns null until the app writes.
        FirebaseDatabase.getInstance().getReference("locations").setValue(null);
        StartApp.host();
    }

    @After
    public void tearDown() {
        RxJavaPlugins.reset();
        // LOST keeps its clients in static state, which the next test would find.
        if (fragment != null) {
            ReflectionHelpers.<LostApiClient>getField(fragment, "lostApiClient").disconnect();
        }
    }

    private void start() {
        // setup takes the activity through create, start and resume, so the fragment is attached
        // and its view built before the looper idles.
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        fragment = (TrackingFragment) activity.getSupportFragmentManager().getFragments().get(0);
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The device's node, read back through the database client. */
    private Map<?, ?> node() {
        final Map<String, Object> read = new HashMap<String, Object>();
        FirebaseDatabase.getInstance().getReference("locations/device-1").addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot snapshot) {
                // The map lets the anonymous listener hand the value out; it stays null when the
                // node does not exist.
                read.put("value", snapshot.getValue());
            }

            @Override
            public void onCancelled(DatabaseError error) {
            }
        });
        idle();
        return (Map<?, ?>) read.get("value");
    }

    private void assertWritten(double lat, String status) {
        Map<?, ?> node = node();
        assertEquals(lat, ((Number) node.get("last_lat")).doubleValue(), 1e-9);
        assertEquals(status, node.get("status"));
    }

    /**
     * The button text and the ripple's running flag change together, so each check pairs them.
     */
    private void assertTracking(boolean tracking) {
        assertEquals(tracking ? "Parar rastreamento" : "Iniciar rastreamento", fragment.track.getText().toString());
        assertEquals(tracking, ReflectionHelpers.<MapRipple>getField(fragment, "mapRipple").isAnimationRunning());
    }

    private void press() {
        fragment.track.performClick();
        idle();
    }

    /** A later fix, which LOST passes on only after its 5 s interval. */
    private void laterFix(double lat) {
        // Moves the clocks 6 s on, past the 5 s interval, so the new fix is not held back.
        SystemClock.sleep(6000);
        StartApp.giveFix(app, lat, 5);
        idle();
    }

    private ShadowAlarmManager alarms() {
        return shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
    }

    private void assertAlarmAfter(long millis) {
        // The first trigger must lie millis from now, within 1 s, and the alarm then repeat each
        // half hour.
        ShadowAlarmManager.ScheduledAlarm alarm = alarms().peekNextScheduledAlarm();
        assertEquals(millis, alarm.getTriggerAtMs() - System.currentTimeMillis(), 1000);
        assertEquals(AlarmManager.INTERVAL_HALF_HOUR, alarm.getIntervalMs());
    }

    /** The user's answer to the request that start made, as the activity passes it on. */
    private void answer(PermissionsRequest request, int... grantResults) {
        // Without the grant the shadow would still report the permission denied when the app
        // checks it after the answer.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        // The activity routes the result to the fragment by the bits it added above the fragment's
        // 8888, as with a real answer.
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, grantResults);
        idle();
    }

    @Test
    public void startShowsStoredFixAndButton() {
        // A stored fix with permission denied: the marker shows only the stored 1.5, 2.5 and
        // nothing is written.
        DeviceUtils.setLastLocation(app, StartApp.fix(1.5, 2.5));
        shadowOf(app).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        start();
        assertEquals("You", fragment.marker.getTitle());
        assertEquals(1.5, fragment.marker.getPosition().latitude, 0);
        assertEquals(2.5, fragment.marker.getPosition().longitude, 0);
        assertTracking(false);
        assertNull(node());
    }

    @Test
    public void connectWritesLastFixOnlineAndMovesMap() {
        // A key the app never writes, showing that connect merges into the node rather than
        // replacing it: the six keys are name plus the five the app writes.
        FirebaseDatabase.getInstance().getReference("locations/device-1/name").setValue("van");
        StartApp.giveFix(app, -23.5, -46.6);
        start();
        Map<?, ?> node = node();
        assertEquals(6, node.size());
        assertEquals("van", node.get("name"));
        assertEquals(-46.6, (Double) node.get("last_long"), 1e-9);
        assertTrue(node.containsKey("altitude") && node.containsKey("berrier"));
        assertWritten(-23.5, "ONLINE");
        assertEquals(-23.5, fragment.marker.getPosition().latitude, 1e-9);
        assertEquals(-46.6, fragment.gmap.getCameraPosition().target.longitude, 1e-9);
        assertEquals(18, fragment.gmap.getCameraPosition().zoom, 0);
        // Permission was given already: onMapReady set the alarm, first after 30 s.
        assertAlarmAfter(30000);
    }

    @Test
    public void connectWithoutFixWritesNothing() {
        start();
        assertNull(node());
        assertEquals(0, fragment.marker.getPosition().latitude, 0);
        assertTracking(false);
    }

    @Test
    public void trackButtonStreamsThenStops() {
        StartApp.giveFix(app, 10, 5);
        start();
        // Pressing streams each new fix with TRACKING; pressing again writes the last fix with
        // ONLINE and stops, so the fix at 12 is never written.
        press();
        assertTracking(true);
        assertWritten(10, "TRACKING");
        laterFix(11);
        assertWritten(11, "TRACKING");
        press();
        assertTracking(false);
        assertWritten(11, "ONLINE");
        laterFix(12);
        assertWritten(11, "ONLINE");
    }

    @Test
    public void trackingBeforeConnectStreamsOnConnect() {
        // Pressing before the grant turns the button to tracking but writes nothing; the grant
        // then starts the stream with the fix already given.
        shadowOf(app).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        StartApp.giveFix(app, 10, 5);
        start();
        PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        press();
        assertTracking(true);
        assertNull(node());
        answer(request, PackageManager.PERMISSION_GRANTED);
        assertWritten(10, "TRACKING");
        laterFix(11);
        assertWritten(11, "TRACKING");
    }

    @Test
    public void probeConnectsAndDisconnects() throws Exception {
        StartApp.giveFix(app, 20, 5);
        start();
        press();
        // The probe runs with nothing listening on loopback port 80, and while that holds the
        // later fix 21 is not written: the node keeps 20.
        io.triggerActions();
        idle();
        laterFix(21);
        assertWritten(20, "TRACKING");
        assertTracking(true);
        // With a listener on port 80, the probe 2 s later succeeds, the held fix 21 is written and
        // later fixes stream again.
        ServerSocket server = new ServerSocket(80, 1, InetAddress.getLoopbackAddress());
        try {
            io.advanceTimeBy(2, TimeUnit.SECONDS);
            idle();
            assertWritten(21, "TRACKING");
            laterFix(22);
            assertWritten(22, "TRACKING");
        } finally {
            server.close();
        }
        io.advanceTimeBy(2, TimeUnit.SECONDS);
        idle();
        StartApp.giveFix(app, 23, 5);
        // With the server gone, stopping and restarting tracking still writes the newest fix, 23,
        // with TRACKING.
        press();
        press();
        assertWritten(23, "TRACKING");
        // Once the fragment is removed its LOST client is disconnected, and a later successful
        // probe with a new fix 24 writes nothing.
        activity.getSupportFragmentManager().beginTransaction().remove(fragment).commitNow();
        assertFalse(ReflectionHelpers.<LostApiClient>getField(fragment, "lostApiClient").isConnected());
        StartApp.giveFix(app, 24, 5);
        server = new ServerSocket(80, 1, InetAddress.getLoopbackAddress());
        io.advanceTimeBy(2, TimeUnit.SECONDS);
        idle();
        server.close();
        assertWritten(23, "TRACKING");
    }

    @Test
    public void permissionAskedThenAnswered() {
        shadowOf(app).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.ACCESS_FINE_LOCATION, true);
        StartApp.giveFix(app, 40, 5);
        start();
        PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        // The activity adds its own bits above the low 16, so only those hold the fragment's code.
        assertEquals(8888, request.requestCode & 0xffff);
        assertEquals(Manifest.permission.ACCESS_FINE_LOCATION, request.requestedPermissions[0]);
        assertEquals("You must provide access to use this app!", ShadowToast.getTextOfLatestToast());
        String[] permissions = request.requestedPermissions;
        // Answers handed straight to the fragment, one denied and one empty, write nothing and set
        // no alarm; only the grant that goes through the activity writes the fix ONLINE and sets
        // the alarm, first after 5 s.
        fragment.onRequestPermissionsResult(8888, permissions, new int[]{PackageManager.PERMISSION_DENIED});
        fragment.onRequestPermissionsResult(8888, new String[0], new int[0]);
        idle();
        assertNull(node());
        assertNull(alarms().peekNextScheduledAlarm());
        answer(request, PackageManager.PERMISSION_GRANTED);
        assertWritten(40, "ONLINE");
        assertAlarmAfter(5000);
    }

    @Test
    public void alarmStoresAndWritesLastFix() {
        // With no fix the receiver returns early: nothing is written or stored, and getLastlat
        // falls back to 0.
        new AlarmBrodcastReceiver().onReceive(app, new Intent());
        idle();
        assertNull(node());
        assertEquals(0, DeviceUtils.getLastlat(app), 0);
        StartApp.giveFix(app, 30, 5);
        start();
        // Clears what connect wrote, so the 31 read later can come only from the alarm.
        FirebaseDatabase.getInstance().getReference("locations/device-1").setValue(null);
        StartApp.giveFix(app, 31, 6);
        // Firing the alarm that start scheduled runs the receiver, which stores the newer fix and
        // writes it with ONLINE.
        alarms().fireAlarm(alarms().peekNextScheduledAlarm());
        idle();
        assertWritten(31, "ONLINE");
        assertEquals(31, DeviceUtils.getLastlat(app), 0);
        assertEquals(6, DeviceUtils.getLastlong(app), 0);
    }
}
