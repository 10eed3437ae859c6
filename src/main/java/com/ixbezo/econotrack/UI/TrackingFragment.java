/*
 * Shows this device's position on a Google map and writes it to Firebase Realtime Database under
 * "locations/<device id>". It can also stream location updates while the user has tracking
 * switched on. A socket connectivity probe connects the LOST location client whenever internet is
 * available. Both the client's onConnected callback and the track button lead into startTracking,
 * which reads the shared is_tracking and is_connected flags to decide whether to request or remove
 * updates. Every fix, one-shot or streamed, goes through updateMapFirebase, which moves the marker
 * and ripple and pushes coordinates with status ONLINE or TRACKING. Granting location permission
 * also reconnects the client and schedules a repeating half-hour alarm broadcast.
 */
package com.ixbezo.econotrack.UI;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.location.Location;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Toast;

import com.arsy.maps_library.MapRipple;
import com.ixbezo.econotrack.Push.AlarmBrodcastReceiver;
import com.ixbezo.econotrack.Push.DeviceUtils;
import com.ixbezo.econotrack.R;
import com.github.pwittchen.reactivenetwork.library.rx2.ReactiveNetwork;
import com.github.pwittchen.reactivenetwork.library.rx2.internet.observing.strategy.SocketInternetObservingStrategy;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.mapzen.android.lost.api.LocationListener;
import com.mapzen.android.lost.api.LocationRequest;
import com.mapzen.android.lost.api.LocationServices;
import com.mapzen.android.lost.api.LostApiClient;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

public class TrackingFragment extends Fragment implements OnMapReadyCallback {


    /**
     * Built in onActivityCreated; connect() is called from the connectivity probe,
     * getLocationPermission and the permission result, so onConnected can run many times during
     * the fragment's life.
     */
    private LostApiClient lostApiClient;
    LocationRequest request;
    LocationListener listener;
    Button track;
    /**
     * Request code passed to requestPermissions and matched in onRequestPermissionsResult.
     */
    final int MY_PERMISSIONS_REQUEST = 8888;
    private MapRipple mapRipple;
    String DEVICE_ID;
    GoogleMap gmap;
    Marker marker;
    /**
     * Flipped only by setTracking; read by onConnected and startTracking, so it survives
     * disconnects and decides whether streaming resumes on the next connection.
     */
    private boolean is_tracking = false;
    /**
     * Set to true in onConnected and back to false when the probe or onDestroyView disconnects
     * the client; startTracking uses it to choose between driving the client and only switching
     * the button text and ripple.
     */
    private boolean is_connected = false;
    private Disposable probe;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_tracking, container, false);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Keeps this instance, and with it the flags and client, across configuration changes of
        // the host activity.
        setRetainInstance(true);

        // Keys the Firebase node written by updateMapFirebase, so it is read before anything can
        // push a location.
        DEVICE_ID = DeviceUtils.getDeviceId(getActivity());

        SupportMapFragment mapFragment = (SupportMapFragment) getChildFragmentManager().findFragmentById(R.id.map);
        // onMapReady runs later, and gmap, marker and mapRipple stay null until then; a fix
        // arriving earlier throws inside updateMapFirebase's try, so it is neither drawn nor
        // written.
        mapFragment.getMapAsync(this);

        track = getView().findViewById(R.id.track);
        track.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setTracking();
            }
        });


        lostApiClient = new LostApiClient.Builder(getActivity())
                .addConnectionCallbacks(new LostApiClient.ConnectionCallbacks() {
                    @SuppressLint("MissingPermission")
                    @Override
                    public void onConnected() {
                        // Set before startTracking below so that call takes the branch that drives
                        // the client.
                        is_connected = true;

                        // If no last fix exists and null comes back, updateMapFirebase's try
                        // catches the failure and nothing is pushed.
                        Location location = LocationServices.FusedLocationApi.getLastLocation(lostApiClient);
                        updateMapFirebase(location, "ONLINE");

                        // Resumes streaming for a tracking session that was switched on while
                        // disconnected; startTracking then aligns the button and ripple with the
                        // flag.
                        if(is_tracking) {

                            try {
                                LocationServices.FusedLocationApi.requestLocationUpdates(lostApiClient, request, listener);
                            }catch (Exception e){
                                e.printStackTrace();
                            }
                        }

                        startTracking();

                    }

                    @Override
                    public void onConnectionSuspended() {

                    }
                })
                .build();

        // High-accuracy updates; a fix closer than the smallest displacement to the previous one
        // is not delivered.
        request = LocationRequest.create()
                .setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY)
                .setInterval(5 * 1000) // 5 seconds, in milliseconds
                .setSmallestDisplacement(1); // 1 meter

        // The single streaming listener; startTracking registers and removes this same instance,
        // and null fixes are dropped.
        listener = new LocationListener() {

            @Override
            public void onLocationChanged(Location location) {
                if(location!=null)
                    updateMapFirebase(location, "TRACKING");
            }
        };

        // Probes the host on the io scheduler and delivers each result on the main thread, so the
        // consumer can touch the client and the views directly.
        probe = ReactiveNetwork.observeInternetConnectivity(new SocketInternetObservingStrategy(), "www.google.com")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(@NonNull Boolean isConnectedToHost) throws Exception {

                        if(isConnectedToHost) {
                            Log.e("Internet", "Available");
                            // Every true result calls connect, which leads to onConnected pushing
                            // an ONLINE fix and re-applying the tracking state.
                            lostApiClient.connect();

                        }else{
                            Log.e("Internet", "Discoonect");
                            // Only a connected client is torn down; is_tracking is left as it is,
                            // so streaming resumes when connectivity returns.
                            if(lostApiClient.isConnected()) {
                                LocationServices.FusedLocationApi.removeLocationUpdates(lostApiClient, new LocationListener() {

                                    @Override
                                    public void onLocationChanged(Location location) {

                                        updateMapFirebase(location, "TRACKING");

                                    }

                                });

                                lostApiClient.disconnect();
                                is_connected = false;
                            }
                        }

                    }
                });

    }

    // onActivityCreated builds a new probe and client for each view, also after a rotation, so
    // the old ones are released here.
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        probe.dispose();
        if (lostApiClient.isConnected()) {
            lostApiClient.disconnect();
        }
        is_connected = false;
    }


    @Override
    public void onMapReady(GoogleMap googleMap) {

        gmap = googleMap;

        // Starting position comes from values stored by DeviceUtils, used until a live fix moves
        // the marker.
        LatLng lastPosition = new LatLng(DeviceUtils.getLastlat(getActivity()), DeviceUtils.getLastlong(getActivity()));
        marker = googleMap.addMarker(new MarkerOptions().position(lastPosition).title("You"));

        // The ripple is set up here but only animated while tracking, since startTracking starts
        // and stops it.
        mapRipple = new MapRipple(gmap, lastPosition, getActivity());
        mapRipple.withNumberOfRipples(2);
        mapRipple.withStrokewidth(10);
        mapRipple.withStrokeColor(Color.parseColor("#009688"));
        mapRipple.withDistance(5);
        mapRipple.withRippleDuration(2000);
        googleMap.animateCamera(CameraUpdateFactory.newLatLng(lastPosition));

        // Runs only once the map exists, so a fix pushed by the connection this triggers finds
        // marker and mapRipple set.
        getLocationPermission();

        startTracking();

    }

    /**
     * Applies is_tracking. Connected and not tracking: removes streaming, pushes an ONLINE fix and
     * stops the ripple. Connected and tracking: starts the ripple, requests updates and pushes a
     * TRACKING fix. Disconnected and tracking: only the button and ripple change, and
     * getLocationPermission reconnects the client. Disconnected and not tracking: nothing happens.
     */
    @SuppressLint("MissingPermission")
    private void startTracking(){

        if(is_connected) {
            try {
                if (!is_tracking) {

                    // Uses the same listener instance that the tracking branch registers; this
                    // also runs when nothing was registered.
                    LocationServices.FusedLocationApi.removeLocationUpdates(lostApiClient, listener);

                    Location location = LocationServices.FusedLocationApi.getLastLocation(lostApiClient);
                    updateMapFirebase(location, "ONLINE");

                    track.setText(getString(R.string.btn_status_iniciar_rastreamento));
                    mapRipple.stopRippleMapAnimation();
                } else {
                    track.setText(getString(R.string.btn_status_parar_rastreamento));
                    mapRipple.startRippleMapAnimation();

                    try {
                        LocationServices.FusedLocationApi.requestLocationUpdates(lostApiClient, request, listener);

                        Location location_atu = LocationServices.FusedLocationApi.getLastLocation(lostApiClient);
                        updateMapFirebase(location_atu, "TRACKING");

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }else {
            // When onConnected then fires, it requests updates because is_tracking is already
            // true.
            if(is_tracking) {
                track.setText(getString(R.string.btn_status_parar_rastreamento));
                mapRipple.startRippleMapAnimation();

                getLocationPermission();
            }
        }
    }

    /**
     * Moves the marker, ripple centre and camera, then partially updates the device's node.
     * updateChildren overwrites only the five listed keys and leaves other children of the node
     * intact. Any exception, including a null location or a map not yet ready, is caught and
     * printed, and nothing is written for that fix.
     */
    private void updateMapFirebase(Location location, String status){

        try{
            LatLng latlg = new LatLng(location.getLatitude(), location.getLongitude());
            mapRipple.withLatLng(latlg);
            marker.setPosition(latlg);
            // Zoom 18 keeps the camera close on every fix, overriding any zoom the user set.
            gmap.animateCamera(CameraUpdateFactory.newLatLngZoom(latlg, 18));

            FirebaseDatabase database = FirebaseDatabase.getInstance();

            // For a device id "abc" this is "locations/abc".
            DatabaseReference myRef = database.getReference("locations/"+ DEVICE_ID);

            Map<String, Object> taskMap = new HashMap<String, Object>();
            taskMap.put("last_lat", location.getLatitude());
            taskMap.put("last_long", location.getLongitude());
            taskMap.put("altitude", location.getAltitude());
            taskMap.put("berrier", location.getBearing());
            taskMap.put("status", status);

            // The listeners only log; a failed write is not retried, and the next fix simply
            // writes again.
            myRef.updateChildren(taskMap).addOnCompleteListener(new OnCompleteListener<Void>() {
                @Override
                public void onComplete(@NonNull Task<Void> task) {
                    Log.e("E", task.toString());
                }
            }).addOnFailureListener(new OnFailureListener() {
                @Override
                public void onFailure(@NonNull Exception e) {
                    e.printStackTrace();
                }
            }).addOnSuccessListener(new OnSuccessListener<Void>() {
                @Override
                public void onSuccess(Void aVoid) {
                    Log.e("E", "SUUCESS");
                }
            });

        }catch (Exception ex){
            ex.printStackTrace();
        }

    }

    /**
     * Does nothing unless the resource flag is_location_enabled is true. With fine or coarse
     * permission granted, it forces a fresh connection cycle and (re)schedules the alarm.
     * Otherwise it asks for permission, and the answer arrives in onRequestPermissionsResult.
     */
    private void getLocationPermission() {
        if (getResources().getBoolean(R.bool.is_location_enabled)) {
            if (ActivityCompat.checkSelfPermission(getActivity(),
                    Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                    || ActivityCompat.checkSelfPermission(getActivity(),
                    Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                // We have permission: reconnect the location client
                if (lostApiClient.isConnected()) {
                    lostApiClient.disconnect();
                }
                lostApiClient.connect();


                AlarmManager alarmManager = (AlarmManager)getActivity().getSystemService(Context.ALARM_SERVICE);

                Intent intent = new Intent(getActivity(), AlarmBrodcastReceiver.class);
                // Same intent and request code 0 as in onRequestPermissionsResult, so both yield a
                // matching PendingIntent and the cancel below clears any earlier schedule before a
                // new one is set.
                PendingIntent pendingIntent = PendingIntent.getBroadcast(getActivity(), 0, intent, 0);

                // First alarm 30 seconds from now
                Calendar cal = Calendar.getInstance();
                cal.add(Calendar.SECOND, 30);

                try {
                    alarmManager.cancel(pendingIntent);
                } catch (Exception e) {
                    Log.e("Alarm", "AlarmManager update was not canceled. " + e.toString());
                }

                // Wall-clock alarm that wakes the device; the system may shift it, so delivery is
                // roughly 30 s from now and then about every half hour.
                alarmManager.setInexactRepeating(AlarmManager.RTC_WAKEUP, cal.getTimeInMillis(),
                        AlarmManager.INTERVAL_HALF_HOUR, pendingIntent);


            } else {

                // permission has not been granted yet. Request it directly.
                if (ActivityCompat.shouldShowRequestPermissionRationale(getActivity(),
                        Manifest.permission.ACCESS_FINE_LOCATION)) {

                    // When a rationale is due, a toast is shown first; both branches then make the
                    // same request.
                    Toast.makeText(getActivity(), "You must provide access to use this app!", Toast.LENGTH_SHORT).show();


                    requestPermissions(new String[]{Manifest.permission.ACCESS_FINE_LOCATION,
                            Manifest.permission.ACCESS_FINE_LOCATION}, MY_PERMISSIONS_REQUEST);
                } else {
                    requestPermissions(new String[]{Manifest.permission.ACCESS_FINE_LOCATION,
                            Manifest.permission.ACCESS_FINE_LOCATION}, MY_PERMISSIONS_REQUEST);

                    // The callback method gets the result of the request
                    // under MY_PERMISSIONS_REQUEST.
                }
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only this fragment's request code is handled; other codes fall through without action.
        switch (requestCode) {
            case MY_PERMISSIONS_REQUEST:

                // Only the first result is checked; an empty array, as when the request is
                // interrupted, leaves everything unchanged.
                if (grantResults.length > 0
                        && grantResults[0]
                        == PackageManager.PERMISSION_GRANTED) {

                    lostApiClient.connect();

                    AlarmManager alarmManager = (AlarmManager)getActivity().getSystemService(Context.ALARM_SERVICE);

                    Intent intent = new Intent(getActivity(), AlarmBrodcastReceiver.class);
                    PendingIntent pendingIntent = PendingIntent.getBroadcast(getActivity(), 0, intent, 0);

                    // First alarm 5 seconds from now
                    Calendar cal = Calendar.getInstance();
                    // First alarm after 5 s here, against 30 s in getLocationPermission; both then
                    // repeat every half hour.
                    cal.add(Calendar.SECOND, 5);

                    try {
                        alarmManager.cancel(pendingIntent);
                    } catch (Exception e) {
                        Log.e("Alarm", "AlarmManager update was not canceled. " + e.toString());
                    }

                    alarmManager.setInexactRepeating(AlarmManager.RTC_WAKEUP, cal.getTimeInMillis(),
                            AlarmManager.INTERVAL_HALF_HOUR, pendingIntent);
                }

                break;
        }
    }

    /**
     * Track button handler: flips the flag and lets startTracking apply it. For example, false
     * becomes true, which requests updates when connected.
     */
    private void setTracking(){
        is_tracking = !is_tracking;

        startTracking();
    }
}
