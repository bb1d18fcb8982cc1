/*
 * Holds process-wide state: the Application instance captured in onCreate, a static token shared
 * by all screens, and helpers for an HTTP cache and a connectivity check.
 */
package org.evmebex.mobil;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;

import okhttp3.Cache;

public class AppController extends Application{

    public static AppController mInstance;
    public static String token;


    @Override
    public void onCreate() {
        super.onCreate();
        // getInstance returns null until this runs.
        mInstance = this;
    }

    public static synchronized AppController getInstance(){
        return mInstance;
    }

    public Cache getCahe(){
        // Each call builds a new 10 MB (10 * 1024 * 1024 bytes) cache in the external cache
        // directory.
        return new Cache(getExternalCacheDir(),10 * 1024 * 1024);
    }

    public boolean isNetworkConnected() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        // Any active network counts as connected.
        return cm.getActiveNetworkInfo() != null;
    }

    public static String getToken() {
        return token;
    }

    public void setToken(String token) {
        AppController.token = token;
    }
}
