/*
 * Stand-in for Google Play services' LocationRequest: the fused location provider lives inside Google
 * Play services on a phone, and the served client library only talks to it.
 */
package com.google.android.gms.location;

public class LocationRequest {

    public static final int PRIORITY_HIGH_ACCURACY = 100;

    private long interval;

    /** The time between fixes, in milliseconds; the GPS provider gets it as its minimum time. */
    public LocationRequest setInterval(long millis) {
        interval = millis;
        return this;
    }

    /** Not kept: the GPS provider takes only the interval. */
    public LocationRequest setFastestInterval(long millis) {
        return this;
    }

    /** Not kept: the GPS provider is the high-accuracy source already. */
    public LocationRequest setPriority(int priority) {
        return this;
    }

    long getInterval() {
        return interval;
    }
}
