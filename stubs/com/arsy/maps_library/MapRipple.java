/*
 * Stand-in for MapRipple, which animates rings around a point of a Google map: keeps its centre,
 * its settings and whether it runs, and draws nothing.
 */
package com.arsy.maps_library;

import android.content.Context;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;

public class MapRipple {
    private final GoogleMap googleMap;
    private LatLng latLng;
    private int numberOfRipples;
    private int strokeWidth;
    private int strokeColor;
    private double distance;
    private long rippleDuration;
    private boolean animationRunning;

    public MapRipple(GoogleMap googleMap, LatLng latLng, Context context) {
        this.googleMap = googleMap;
        this.latLng = latLng;
    }

    public void withNumberOfRipples(int numberOfRipples) {
        this.numberOfRipples = numberOfRipples;
    }

    public void withStrokewidth(int strokeWidth) {
        this.strokeWidth = strokeWidth;
    }

    public void withStrokeColor(int strokeColor) {
        this.strokeColor = strokeColor;
    }

    public void withDistance(double distance) {
        this.distance = distance;
    }

    public void withRippleDuration(long rippleDuration) {
        this.rippleDuration = rippleDuration;
    }

    public void withLatLng(LatLng latLng) {
        this.latLng = latLng;
    }

    /**
     * Only sets the flag that isAnimationRunning reports; the library's version starts the ring
     * animation on the map.
     */
    public void startRippleMapAnimation() {
        animationRunning = true;
    }

    public void stopRippleMapAnimation() {
        animationRunning = false;
    }

    public boolean isAnimationRunning() {
        return animationRunning;
    }
}
