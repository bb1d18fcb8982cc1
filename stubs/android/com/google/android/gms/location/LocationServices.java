/*
 * Stand-in for Google Play services' LocationServices: the fused location provider lives inside
 * Google Play services on a phone, and the served client library only talks to it. The clients here
 * work on the platform LocationManager's GPS provider.
 */
package com.google.android.gms.location;

import android.app.Activity;

public class LocationServices {

    public static FusedLocationProviderClient getFusedLocationProviderClient(Activity activity) {
        return new FusedLocationProviderClient(activity);
    }

    public static SettingsClient getSettingsClient(Activity activity) {
        return new SettingsClient(activity);
    }
}
