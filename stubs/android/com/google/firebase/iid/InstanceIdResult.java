/*
 * Stand-in for Firebase's InstanceIdResult: instance ids come from Google's servers, and the
 * support-library-era firebase-iid is not served here.
 */
package com.google.firebase.iid;

public interface InstanceIdResult {

    String getId();

    String getToken();
}
