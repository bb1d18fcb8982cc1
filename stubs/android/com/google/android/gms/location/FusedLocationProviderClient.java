/*
 * Stand-in for Google Play services' FusedLocationProviderClient: the fused location provider lives
 * inside Google Play services on a phone, and the served client library only talks to it. This one
 * takes its fixes from the platform LocationManager's GPS provider.
 */
package com.google.android.gms.location;

import android.app.Activity;
import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.HashMap;
import java.util.Map;

public class FusedLocationProviderClient {

    private final LocationManager locationManager;
    /** The GPS listener registered for each callback. */
    private final Map<LocationCallback, LocationListener> listeners = new HashMap<>();

    FusedLocationProviderClient(Activity activity) {
        locationManager = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
    }

    /**
     * Sends the GPS provider's fixes to the callback on the looper, at the request's interval. As a
     * fused provider has a fix at hand, the provider's last known location, if any, is also posted
     * to the callback. A second request for the same callback replaces the first. Needs the
     * fine-location permission: without it the platform throws SecurityException.
     */
    @SuppressWarnings("MissingPermission")
    public Task<Void> requestLocationUpdates(LocationRequest request, LocationCallback callback, Looper looper) {
        LocationListener listener = listeners.get(callback);
        if (listener == null) {
            listener = location -> callback.onLocationResult(new LocationResult(location));
            listeners.put(callback, listener);
        }
        locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, request.getInterval(), 0, listener, looper);

        Location lastLocation = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
        if (lastLocation != null) {
            LocationListener registered = listener;
            new Handler(looper).post(() -> {
                // Skipped when the callback was removed in the meantime.
                if (listeners.get(callback) == registered) {
                    callback.onLocationResult(new LocationResult(lastLocation));
                }
            });
        }
        return Tasks.forResult(null);
    }

    public Task<Void> removeLocationUpdates(LocationCallback callback) {
        LocationListener listener = listeners.remove(callback);
        if (listener != null) {
            locationManager.removeUpdates(listener);
        }
        return Tasks.forResult(null);
    }
}
