/*
 * Stand-in for Google Play services' LocationSettingsStatusCodes: the fused location provider lives
 * inside Google Play services on a phone, and the served client library only talks to it.
 */
package com.google.android.gms.location;

import com.google.android.gms.common.api.CommonStatusCodes;

public class LocationSettingsStatusCodes extends CommonStatusCodes {

    public static final int SETTINGS_CHANGE_UNAVAILABLE = 8502;
}
