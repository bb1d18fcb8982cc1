/*
 * Stand-in for Google Play services' LocationSettingsRequest: the fused location provider lives
 * inside Google Play services on a phone, and the served client library only talks to it.
 */
package com.google.android.gms.location;

public class LocationSettingsRequest {

    private LocationSettingsRequest() {
    }

    public static class Builder {

        /** Not kept: the settings check only asks whether the GPS provider is enabled. */
        public Builder addLocationRequest(LocationRequest request) {
            return this;
        }

        public LocationSettingsRequest build() {
            return new LocationSettingsRequest();
        }
    }
}
