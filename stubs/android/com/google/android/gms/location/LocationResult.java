/*
 * Stand-in for Google Play services' LocationResult: the fused location provider lives inside Google
 * Play services on a phone, and the served client library only talks to it.
 */
package com.google.android.gms.location;

import android.location.Location;

public class LocationResult {

    private final Location lastLocation;

    LocationResult(Location lastLocation) {
        this.lastLocation = lastLocation;
    }

    public Location getLastLocation() {
        return lastLocation;
    }
}
