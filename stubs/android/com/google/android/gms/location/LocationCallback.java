/*
 * Stand-in for Google Play services' LocationCallback: the fused location provider lives inside
 * Google Play services on a phone, and the served client library only talks to it.
 */
package com.google.android.gms.location;

public class LocationCallback {

    /** Receives each fix; does nothing unless overridden. */
    public void onLocationResult(LocationResult result) {
    }
}
