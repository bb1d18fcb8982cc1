/*
 * Runs one office check-in or check-out. It takes fixes from the fused location provider, measures
 * each against the stored work location, and once a fix is close enough (or the user's location
 * check is off) it refreshes the session token and posts the coordinates. onResume checks the
 * permission and the location settings and starts updates. Each fix goes from the location
 * callback into updateLocationUI, which calls getPoin until a work point is cached and then
 * measures against that cached point itself. The server reply turns the progress state into a
 * success or failure state and stops updates. A failed token refresh shows a dialog that leads to
 * the sign-in screen.
 */
package org.evmebex.mobil;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.IntentSender;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.design.widget.Snackbar;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.content.res.AppCompatResources;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.ResolvableApiException;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResponse;
import com.google.android.gms.location.LocationSettingsStatusCodes;
import com.google.android.gms.location.SettingsClient;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;

import java.text.DateFormat;
import java.util.Date;
import java.net.SocketTimeoutException;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.evmebex.mobil.connector.ConnectorService;
import org.evmebex.mobil.connector.ConnectorUtils;
import org.evmebex.mobil.helper.DistanceCalculation;
import org.evmebex.mobil.helper.TokenManager;
import org.evmebex.mobil.model.entity.ResponNewToken;
import org.evmebex.mobil.model.entity.TapIn;
import org.evmebex.mobil.model.entity.TapOut;
import org.evmebex.mobil.model.entity.User;
import org.evmebex.mobil.model.entity.WorkLocation;
import org.evmebex.mobil.model.respon.ResponTapIn;
import org.evmebex.mobil.model.respon.ResponTapOut;
import org.evmebex.mobil.pref.AppUtils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Stays open for one attendance attempt; the fields below hold its location state, the cached work
 * point and the counters that limit how often it posts.
 */
public class TapAbsenActivity extends AppCompatActivity {
    public static final String TAG = "TapAbsenActivity";
    @BindView(R.id.in_masuk)
    TextView lblMasuk;
    @BindView(R.id.in_pulang)
    TextView lblPulang;
    @BindView(R.id.layout_hour_1)
    LinearLayout lyHour1;
    @BindView(R.id.layout_hour_2)
    LinearLayout lyHour2;
    /**
     * Constant used in the location settings dialog.
     */
    private static final int REQUEST_CHECK_SETTINGS = 1;
    /**
     * Id to identify a permission request.
     */
    private static final int REQUEST_PERMISSIONS_REQUEST_CODE = 34;
    /**
     * The desired interval for location updates. Inexact. Updates may be more or less frequent.
     */
    private static final long UPDATE_INTERVAL_IN_MILLISECONDS = 10000;

    /**
     * The fastest rate for active location updates. Updates will never be more frequent
     * than this value.
     */
    private static final long FASTEST_UPDATE_INTERVAL_IN_MILLISECONDS =
        UPDATE_INTERVAL_IN_MILLISECONDS / 2;

    /**
     * The current location.
     */
    private Location mCurrentLocation;

    @BindView(R.id.img_status_absen)
    ImageView mImgStatus;
    @BindView(R.id.pogress_absen)
    ProgressBar mPogressAbsen;


    /**
     * Stores parameters for requests to the FusedLocationProviderApi.
     */
    private LocationRequest mLocationRequest;

    /**
     * Stores the types of location services the client is interested in using. Used for checking
     * settings to determine if the device has optimal location settings.
     */
    private LocationSettingsRequest mLocationSettingsRequest;
    /**
     * Provides access to the Fused Location Provider API.
     */
    private FusedLocationProviderClient mFusedLocationClient;

    /**
     * Provides access to the Location Settings API.
     */
    private SettingsClient mSettingsClient;

    /**
     * Callback for Location events.
     */
    private LocationCallback mLocationCallback;

    /**
     * Tracks the status of the location updates request.
     */
    private Boolean mRequestingLocationUpdates;

    /**
     * Title.
     */
    @BindView(R.id.title_absen)
    TextView txtTitle;
    @BindView(R.id.txt_location_update)
    TextView textUpdateLcation;
    /**
     * Time when the location was updated represented as a String.
     */
    private String mLastUpdateTime;

    /**
     * Taken from the signed-in user, or true when no user is stored; when false, a fix outside the
     * radius is still treated as in range and posted.
     */
    private Boolean isCheckedLocationUser;
    /**
     * Allowed distance after getPoin scales the stored radius by 0.001; compared with
     * mRadiusWithPoint on every fix.
     */
    private double mMaxRadiusAllowed;
    /**
     * Work point coordinates cached by getPoin; updateLocationUI reuses them once reqPoint is
     * false, without reading the work location again.
     */
    private double mPointLat;
    private double mPointLong;
    /**
     * Distance from the latest fix to the work point, from DistanceCalculation with the 'K' unit;
     * recomputed on each fix.
     */
    private double mRadiusWithPoint;
    /**
     * Set true on the paths that may post and false where the out-of-range state is shown.
     */
    private Boolean mInRadius;
    /**
     * Keys for storing activity state in the Bundle.
     */
    private static final String KEY_REQUESTING_LOCATION_UPDATES = "requesting-location-updates";
    /**
     * Bundle key read back by updateValuesFromBundle; a restored location lets updateLocationUI
     * measure before any new fix arrives.
     */
    private static final String KEY_LOCATION = "location";
    private static final String KEY_LAST_UPDATED_TIME_STRING = "last-updated-time-string";
    /**
     * Distance helper shared by getPoin and updateLocationUI; it is created in onCreate before any
     * call that can reach them.
     */
    private DistanceCalculation rad;
    /**
     * True until getPoin finds the fix in range or the location check off; updateLocationUI uses it
     * to choose between getPoin and the cached point.
     */
    private Boolean reqPoint;
    /**
     * Starts true, and postAbsenIn and postAbsenOut clear it as they start. Only getPoin reads it;
     * the branches in updateLocationUI that use the cached point post without it.
     */
    private boolean isPostdata;
    /**
     * Retrofit service built in onCreate with the token callbacks; used for the token refresh and
     * both posts.
     */
    private ConnectorService mService;
    /**
     * "IN" sends a check-in and "OUT" a check-out; any other value matches neither switch case, so
     * nothing is posted.
     */
    private String tipe_absen_data;


    @BindView(R.id.txt_info)
    TextView txtInfoAbsen;
    @BindView(R.id.txt_status_absen)
    TextView txtStatusAbsen;
    @BindView(R.id.txt_hour_absen)
    TextView txtTotalHour;
    @BindView(R.id.txt_absen_hour)
    TextView txtAbsenHour;
    @BindView(R.id.txt_absen_hour_2)
    TextView txtAbsenHour2;
    @BindView(R.id.txt_note_absen)
    TextView txtNoteAbsen;
    private String titleT;

    /**
     * Raised at the start of each updateLocationUI call that has a location, and once more after
     * each post from the cached-point branches; no post starts once it reaches
     * maxRetryUpdateCount.
     */
    private int retryUpdateCount;
    /**
     * Checked with a strict less-than, so posting stops once the counter reaches 5.
     */
    private static final int maxRetryUpdateCount = 5;

    /**
     * Last dialog built by showDialogSession; its OK button dismisses the dialog held here.
     */
    private AlertDialog SessionDialog;
    @BindView(R.id.btn_back)
    Button btnBack;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // ButterKnife.bind must follow setContentView, because it looks the annotated views up in
        // this layout; every bound view field is null before it.
        setContentView(R.layout.activity_tap_absen);
        ButterKnife.bind(this);


        // Default before the extras are read; overwritten below, where "IN" is also the fallback.
        tipe_absen_data = "IN";

        Bundle dataBundle = getIntent().getExtras();
        // When the key is absent, the given default is used as the title.
        titleT = dataBundle.getString("title_absen", "Absen Pulang");
        txtTitle.setText(titleT);
        tipe_absen_data = dataBundle.getString("type_absen", "IN");


        // clearToken wipes the token in preferences and in AppController; unauthorizedToken opens
        // the sign-in screen and closes this one.
        mService = ConnectorUtils.getService(new TokenManager() {
            @Override
            public void clearToken() {
                AppUtils.setToken(null, TapAbsenActivity.this);
                AppController.getInstance().setToken(null);
            }

            @Override
            public void unauthorizedToken() {
                startActivity(new Intent(TapAbsenActivity.this, SignInActivity.class));
                finish();
            }
        });

        // Waiting state: spinner and update text shown, every result view hidden until a reply
        // arrives.
        showPorgress();

        rad = new DistanceCalculation();

        // Set defaults, then update using values stored in the Bundle.
        mRequestingLocationUpdates = true;
        mLastUpdateTime = "";

        // reqPoint true sends the first fix through getPoin, and isPostdata true lets getPoin
        // post.
        reqPoint = true;
        mInRadius = false;
        isPostdata = true;

        retryUpdateCount = 0;

        // A stored user decides whether the distance check applies; without one the check stays
        // on.
        User user = AppUtils.getUser(this);
        if(user != null){
            isCheckedLocationUser = user.getCheckLocation();
        }else{
            isCheckedLocationUser = true;
        }

        // Must come after rad, the flags and mService are set, because a restored location makes
        // updateLocationUI measure, and possibly post, at once. It does not touch the fused
        // client, which is created below.
        updateValuesFromBundle(savedInstanceState);


        // Kick off the process of building the LocationCallback, LocationRequest, and
        // LocationSettingsRequest objects.
        mFusedLocationClient = LocationServices.getFusedLocationProviderClient(this);
        mSettingsClient = LocationServices.getSettingsClient(this);

        // The request must exist before buildLocationSettingsRequest, which adds it to the
        // settings request; the callback is used only once updates start.
        createLocationCallback();
        createLocationRequest();
        buildLocationSettingsRequest();


        Drawable leftDrawable = AppCompatResources.getDrawable(TapAbsenActivity.this,
            R.drawable.ic_keyboard_arrow_left_white_24dp);
        btnBack.setCompoundDrawablesWithIntrinsicBounds(leftDrawable, null, null, null);
        btnBack.setOnClickListener(backBtnOnClick);

    }

    /**
     * The back button acts like the system back key, which by default closes this screen through
     * finish and its slide animation.
     */
    View.OnClickListener backBtnOnClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            onBackPressed();
        }
    };

    /**
     * Sends the check-in as form fields: work type "WFO" and the current latitude and longitude as
     * strings. It runs only from a RefreshTokenListener, after a successful refresh, and reads
     * mCurrentLocation, which its callers have checked for null.
     */
    private void postAbsenIn(){
        // Cleared before the request, so getPoin starts no further post while this one is pending.
        isPostdata = false;

        RequestBody workType = RequestBody.create(MultipartBody.FORM, "WFO");
        // String.valueOf of a double, so a latitude of -6.2 is sent as "-6.2".
        RequestBody latAbsen = RequestBody.create(MultipartBody.FORM, String.valueOf(mCurrentLocation.getLatitude()));
        RequestBody longAbsen = RequestBody.create(MultipartBody.FORM, String.valueOf(mCurrentLocation.getLongitude()));

        mService.postAbsenInWfo(workType, latAbsen, longAbsen)
            .enqueue(new Callback<ResponTapIn>() {
                @Override
                public void onResponse(@NonNull Call<ResponTapIn> call, @NonNull Response<ResponTapIn> response) {
                    if (response.isSuccessful()) {
                        // Only 201 counts as success. Any other 2xx code with a body shows the
                        // failure state. A non-2xx response or a failed request shows it too, and
                        // updates go on, so a later fix in range posts again.
                        if (response.code() == 201) {
                            ResponTapIn responTapIn = response.body();
                            if(responTapIn!= null){
                                // hidePorgress shows every result view first; the lines below then
                                // hide the ones a check-in does not use, so this order matters.
                                hidePorgress();
                                TapIn tIn = responTapIn.getData();
                                mImgStatus.setImageResource(R.drawable.ic_check_circle_dodger_blue_24dp);
                                txtStatusAbsen.setText(R.string.absen_masuk_berhasil);
                                txtAbsenHour.setText(tIn.getIn());
                                // A late check-in shows the server's note in red; otherwise the
                                // note is hidden.
                                if(tIn.getIslate()){
                                    txtNoteAbsen.setText(tIn.getNote());
                                    txtNoteAbsen.setTextColor(getResources().getColor(R.color.colorRed));
                                }else{
                                    txtNoteAbsen.setVisibility(View.INVISIBLE);
                                }

                                // A check-in has no out time or total, so the second hour row and
                                // the total line are hidden.
                                lyHour2.setVisibility(View.GONE);
                                txtTotalHour.setVisibility(View.INVISIBLE);
                                txtInfoAbsen.setVisibility(View.INVISIBLE);
                                lblMasuk.setVisibility(View.INVISIBLE);
                                lblPulang.setVisibility(View.INVISIBLE);

                                // Stores "WFO" as the open work type; a successful check-out
                                // stores null instead.
                                AppUtils.setAbsenWorkTipe("WFO", TapAbsenActivity.this);
                                // Once a result is shown, no later fix should lead to another
                                // post.
                                stopLocationUpdates();
                            }
                        }else{
                            ResponTapIn responTapIn = response.body();
                            if(responTapIn != null){
                                showAbsenGagal(R.string.absen_masuk_gagal);
                                stopLocationUpdates();
                            }
                        }
                    } else {
                        showAbsenGagal(R.string.absen_masuk_gagal);
                    }
                }
                @Override
                public void onFailure(@NonNull Call<ResponTapIn> call, @NonNull Throwable t) {
                    isPostdata = false;
                    showAbsenGagal(R.string.absen_masuk_gagal);
                }
            });
    }

    /**
     * Same request shape as postAbsenIn, but on the check-out endpoint; a 201 with a body shows
     * the in hour, the out hour and the total time.
     */
    private void postAbsenOut(){
        isPostdata = false;

        RequestBody workType = RequestBody.create(MultipartBody.FORM, "WFO");
        RequestBody latAbsen = RequestBody.create(MultipartBody.FORM, String.valueOf(mCurrentLocation.getLatitude()));
        RequestBody longAbsen = RequestBody.create(MultipartBody.FORM, String.valueOf(mCurrentLocation.getLongitude()));

        mService.postAbsenOutWfo(workType, latAbsen, longAbsen)
            .enqueue(new Callback<ResponTapOut>() {
                @Override
                public void onResponse(@NonNull Call<ResponTapOut> call, @NonNull Response<ResponTapOut> response) {
                    if (response.isSuccessful()) {
                        // Same rule as the check-in: only 201 is taken as success.
                        if (response.code() == 201) {
                            ResponTapOut responTapOut = response.body();
                            if(responTapOut!= null){
                                // Every result view is made visible and then filled; unlike the
                                // check-in, nothing is hidden afterwards.
                                hidePorgress();

                                TapOut tOut = responTapOut.getData();
                                mImgStatus.setImageResource(R.drawable.ic_check_circle_dodger_blue_24dp);
                                txtStatusAbsen.setText(R.string.absen_pulang_berhasil);
                                txtAbsenHour.setText(tOut.getIn());
                                txtAbsenHour2.setText(tOut.getOut());
                                // The note line now labels the total time, in black rather than
                                // the late-note red.
                                txtNoteAbsen.setText(R.string.time_work);
                                txtNoteAbsen.setTextColor(getResources().getColor(R.color.colorBlack));
                                txtTotalHour.setText(tOut.getTotal_time());

                                txtInfoAbsen.setVisibility(View.VISIBLE);
                                lblMasuk.setVisibility(View.VISIBLE);
                                lblPulang.setVisibility(View.VISIBLE);
                                lyHour1.setVisibility(View.VISIBLE);
                                lyHour2.setVisibility(View.VISIBLE);

                                // Same back arrow as set in onCreate, applied again after the
                                // check-out.
                                Drawable leftDrawable = AppCompatResources.getDrawable(TapAbsenActivity.this,
                                    R.drawable.ic_keyboard_arrow_left_white_24dp);
                                btnBack.setCompoundDrawablesWithIntrinsicBounds(leftDrawable, null, null, null);


                                // Clears the work type that a check-in stored.
                                AppUtils.setAbsenWorkTipe(null, TapAbsenActivity.this);
                                stopLocationUpdates();
                            }
                        }else{
                            ResponTapOut responTapOut = response.body();
                            if(responTapOut != null){
                                showAbsenGagal(R.string.absen_pulang_gagal);
                                stopLocationUpdates();
                            }
                        }
                    } else {
                        showAbsenGagal(R.string.absen_pulang_gagal);
                    }
                }
                @Override
                public void onFailure(@NonNull Call<ResponTapOut> call, @NonNull Throwable t) {
                    isPostdata = false;
                    showAbsenGagal(R.string.absen_pulang_gagal);
                }
            });
    }

    /**
     * Sets up the location request with high accuracy and a fast update interval
     * (5 seconds fastest, 10 seconds desired).
     */
    private void createLocationRequest() {
        // Must run before buildLocationSettingsRequest and startLocationUpdates, which both use
        // mLocationRequest.
        mLocationRequest = new LocationRequest();

        // Sets the desired interval for active location updates. This interval is
        // inexact. You may not receive updates at all if no location sources are available, or
        // you may receive them slower than requested. You may also receive updates faster than
        // requested if other applications are requesting location at a faster interval.
        mLocationRequest.setInterval(UPDATE_INTERVAL_IN_MILLISECONDS);

        // Sets the fastest rate for active location updates. This interval is exact, and your
        // application will never receive updates faster than this value.
        mLocationRequest.setFastestInterval(FASTEST_UPDATE_INTERVAL_IN_MILLISECONDS);

        mLocationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
    }

    /**
     * Uses a {@link LocationSettingsRequest.Builder} to build
     * a {@link LocationSettingsRequest} that is used for checking
     * if a device has the needed location settings.
     */
    private void buildLocationSettingsRequest() {
        // The settings check then asks only whether the device can serve this one request.
        LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder();
        builder.addLocationRequest(mLocationRequest);
        mLocationSettingsRequest = builder.build();
    }

    /**
     * Creates a callback for receiving location events.
     */
    private void createLocationCallback() {
        // Runs on the looper passed to requestLocationUpdates; each delivery replaces the current
        // location and runs the distance check again.
        mLocationCallback = new LocationCallback() {
            @Override
            public void onLocationResult(LocationResult locationResult) {
                super.onLocationResult(locationResult);

                // getLastLocation gives the newest fix of the batch; earlier fixes in it are
                // ignored.
                mCurrentLocation = locationResult.getLastLocation();
                mLastUpdateTime = DateFormat.getTimeInstance().format(new Date());
                updateLocationUI();
            }
        };
    }

    /**
     * Updates fields based on data stored in the bundle.
     *
     * @param savedInstanceState The saved activity state, or null.
     */
    private void updateValuesFromBundle(Bundle savedInstanceState) {
        // Null on a fresh start, so nothing is restored; each key is read only when present, so
        // absent keys keep the onCreate defaults.
        if (savedInstanceState != null) {
            // Update the value of mRequestingLocationUpdates from the Bundle.
            if (savedInstanceState.keySet().contains(KEY_REQUESTING_LOCATION_UPDATES)) {
                mRequestingLocationUpdates = savedInstanceState.getBoolean(
                    KEY_REQUESTING_LOCATION_UPDATES);
            }

            // Update the value of mCurrentLocation from the Bundle.
            if (savedInstanceState.keySet().contains(KEY_LOCATION)) {
                mCurrentLocation = savedInstanceState.getParcelable(KEY_LOCATION);
            }

            // Update the value of mLastUpdateTime from the Bundle and update the UI.
            if (savedInstanceState.keySet().contains(KEY_LAST_UPDATED_TIME_STRING)) {
                mLastUpdateTime = savedInstanceState.getString(KEY_LAST_UPDATED_TIME_STRING);
            }
            // With a restored location this can measure and post before any new fix arrives.
            updateLocationUI();
        }
    }

    /**
     * Checks the location settings and requests start of location updates.
     */

    private void startLocationUpdates() {
        // Called from onResume, from a granted permission and from an accepted settings dialog;
        // each call checks the settings again and registers the same callback.
        Log.i(TAG, "startLocationUpdates ACTION.");
        mSettingsClient.checkLocationSettings(mLocationSettingsRequest)
            .addOnSuccessListener(this, new OnSuccessListener<LocationSettingsResponse>() {
                @Override
                public void onSuccess(LocationSettingsResponse locationSettingsResponse) {
                    Log.i(TAG, "All location settings are satisfied.");

                    // Without fine location permission it returns quietly; onResume asks for the
                    // permission, and a grant comes back through onRequestPermissionsResult.
                    if (ActivityCompat.checkSelfPermission(TapAbsenActivity.this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                        return;
                    }


                    // Looper.myLooper() is the thread running this listener, which for a task
                    // listener without an executor is the main thread, so fixes can update views
                    // directly.
                    mFusedLocationClient.requestLocationUpdates(mLocationRequest,
                        mLocationCallback, Looper.myLooper());

                    // Measures any location already held instead of waiting for the first update.
                    updateLocationUI();
                }
            })
            .addOnFailureListener(this, new OnFailureListener() {
                @Override
                public void onFailure(@NonNull Exception e) {
                    // The cast expects the task to fail with an ApiException; status codes other
                    // than the two cases below only reach updateLocationUI.
                    int statusCode = ((ApiException) e).getStatusCode();
                    switch (statusCode) {
                        case CommonStatusCodes.RESOLUTION_REQUIRED:
                            Log.i(TAG, "Location settings are not satisfied. Attempting to upgrade " +
                                "location settings ");
                            try {
                                // Show the dialog by calling startResolutionForResult(), and check the
                                // result in onActivityResult().
                                ResolvableApiException rae = (ResolvableApiException) e;
                                // The user's answer comes back in onActivityResult with
                                // REQUEST_CHECK_SETTINGS.
                                rae.startResolutionForResult(TapAbsenActivity.this, REQUEST_CHECK_SETTINGS);
                            } catch (IntentSender.SendIntentException sie) {
                                Log.i(TAG, "PendingIntent unable to execute request.");
                            }
                            break;
                        case LocationSettingsStatusCodes.SETTINGS_CHANGE_UNAVAILABLE:
                            String errorMessage = "Location settings are inadequate, and cannot be " +
                                "fixed here. Fix in Settings.";
                            Log.e(TAG, errorMessage);

                            Toast.makeText(TapAbsenActivity.this, errorMessage, Toast.LENGTH_LONG).show();
                            // With the flag false, onResume and a later permission grant no longer
                            // start updates.
                            mRequestingLocationUpdates = false;
                    }

                    // Both cases end here, measuring any location already held.
                    updateLocationUI();
                }
            });
    }

    /**
     * Requests removal of location updates.
     */
    private void stopLocationUpdates() {
        // Called once a result is shown; a second call finds the flag already cleared and returns.
        if (!mRequestingLocationUpdates) {
            Log.d(TAG, "stopLocationUpdates: updates never requested, no-op.");
            return;
        }
        // It is a good practice to remove location requests when the activity is in a paused or
        // stopped state. Doing so helps battery performance and is especially
        // recommended in applications that request frequent location updates.
        mFusedLocationClient.removeLocationUpdates(mLocationCallback)
            .addOnCompleteListener(this, new OnCompleteListener<Void>() {
                @Override
                public void onComplete(@NonNull Task<Void> task) {
                    // Cleared only after the removal completes; from then on onResume and a
                    // permission grant no longer restart updates, so a shown result stays final.
                    mRequestingLocationUpdates = false;
                }
            });
    }

    /**
     * Reads the work location from preferences, measures the fix against it, and either posts or
     * shows the out-of-range state. It needs mCurrentLocation set, which updateLocationUI checks
     * before calling it.
     */
    private void getPoin() {
        WorkLocation pointLc = AppUtils.getWorkLocation(this);
        if (pointLc != null) {
            mPointLat = pointLc.getLat();
            mPointLong = pointLc.getLong();
        } else {
            // With no work location stored, nothing is measured and reqPoint stays true, so the
            // next fix tries again.
            return;
        }

        // Distance from the current fix to the work point, in the 'K' unit of DistanceCalculation.
        mRadiusWithPoint = rad.distance(mCurrentLocation.getLatitude(), mCurrentLocation.getLongitude(), mPointLat, mPointLong, 'K');
        // The stored radius is scaled by 0.001 before the comparison: a radius of 150 gives 0.15,
        // so a distance of 0.12 is inside and 0.2 is outside.
        mMaxRadiusAllowed = pointLc.getRadius() * 0.001;

        if (mRadiusWithPoint > mMaxRadiusAllowed) {
            // Location check off: an out-of-range fix takes the same path as an in-range one.
            if (!isCheckedLocationUser) {
                mInRadius = true;
                // Stops getPoin from running again; later fixes are measured in updateLocationUI
                // against the cached point.
                reqPoint = false;

                // The post happens in the refresh callback, after the token call returns, and
                // isPostdata is cleared only then.
                if (isPostdata && retryUpdateCount < maxRetryUpdateCount) {
                    switch (tipe_absen_data) {
                        case "IN":
                            reNewToken(new RefreshTokenListener() {
                                @Override
                                public void onRefreshTokenDone() {
                                    postAbsenIn();
                                }
                            });

                            break;
                        case "OUT":
                            reNewToken(new RefreshTokenListener() {
                                @Override
                                public void onRefreshTokenDone() {
                                    postAbsenOut();
                                }
                            });

                            break;
                    }
                }
            } else {
                // Location check on and too far: shows the out-of-range state. reqPoint stays
                // true, so the next fix reads the work location again and measures again.
                mInRadius = false;

                textUpdateLcation.setText(R.string.out_location_distance);
                mImgStatus.setImageResource(R.drawable.ic_error_outline_orange_red_24dp);

                mPogressAbsen.setVisibility(View.GONE);
                mImgStatus.setVisibility(View.VISIBLE);

                lyHour1.setVisibility(View.GONE);
                lyHour2.setVisibility(View.GONE);
            }
        } else {
            mInRadius = true;
            reqPoint = false;

            if (isPostdata && retryUpdateCount < maxRetryUpdateCount) {
                switch (tipe_absen_data) {
                    case "IN":
                        reNewToken(new RefreshTokenListener() {
                            @Override
                            public void onRefreshTokenDone() {
                                postAbsenIn();
                            }
                        });

                        break;
                    case "OUT":
                        reNewToken(new RefreshTokenListener() {
                            @Override
                            public void onRefreshTokenDone() {
                                postAbsenOut();
                            }
                        });

                        break;
                }
            }
        }
    }


    /**
     * Entry point for every new or restored fix and for onResume; it does nothing without a
     * location. Until a work point is cached it hands over to getPoin, and afterwards it measures
     * against the cached point itself.
     */
    private void updateLocationUI() {
        if (mCurrentLocation != null) {
            // Counted before anything is measured, so fixes spent out of range use up the limit
            // too. Four out-of-range fixes leave the counter at 4. A fifth fix raises it to 5, and
            // even if that fix is in range, 5 < 5 fails and nothing is posted.
            retryUpdateCount += 1;

            if (reqPoint) {
                getPoin();
            } else {
                // Uses mPointLat, mPointLong and mMaxRadiusAllowed as cached by getPoin.
                mRadiusWithPoint = rad.distance(mCurrentLocation.getLatitude(),
                    mCurrentLocation.getLongitude(), mPointLat, mPointLong, 'K');

                if (mRadiusWithPoint > mMaxRadiusAllowed) {
                    if (!isCheckedLocationUser) {
                        // Gated like the in-radius branch below. Posting counts twice against the
                        // limit: a call that enters at 2 and posts leaves the counter at 3, the
                        // next posting call leaves it at 5, and from then on neither branch posts.
                        if (retryUpdateCount < maxRetryUpdateCount) {
                            switch (tipe_absen_data) {
                                case "IN":
                                    reNewToken(new RefreshTokenListener() {
                                        @Override
                                        public void onRefreshTokenDone() {
                                            postAbsenIn();
                                        }
                                    });

                                    break;
                                case "OUT":
                                    reNewToken(new RefreshTokenListener() {
                                        @Override
                                        public void onRefreshTokenDone() {
                                            postAbsenOut();
                                        }
                                    });

                                    break;
                            }

                            retryUpdateCount = retryUpdateCount + 1;
                        }
                    } else {
                        // Out of range with the check on: same state as in getPoin, but reqPoint
                        // stays false here, so later fixes keep using the cached point.
                        mInRadius = false;

                        textUpdateLcation.setText(R.string.out_location_distance);
                        mImgStatus.setImageResource(R.drawable.ic_error_outline_orange_red_24dp);

                        mPogressAbsen.setVisibility(View.GONE);
                        mImgStatus.setVisibility(View.VISIBLE);

                        lyHour1.setVisibility(View.GONE);
                        lyHour2.setVisibility(View.GONE);
                    }
                } else {
                    // In range: there is no isPostdata check here, so each later fix can post
                    // again until the counter limit is reached.
                    mInRadius = true;
                    if (retryUpdateCount < maxRetryUpdateCount) {
                        switch (tipe_absen_data) {
                            case "IN":
                                reNewToken(new RefreshTokenListener() {
                                    @Override
                                    public void onRefreshTokenDone() {
                                        postAbsenIn();
                                    }
                                });

                                break;
                            case "OUT":
                                reNewToken(new RefreshTokenListener() {
                                    @Override
                                    public void onRefreshTokenDone() {
                                        postAbsenOut();
                                    }
                                });

                                break;
                        }

                        retryUpdateCount = retryUpdateCount + 1;
                    }
                }
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Check for the integer request code originally supplied to startResolutionForResult().
        if (requestCode == REQUEST_CHECK_SETTINGS) {
            // Only the settings dialog's result is handled; other result codes change nothing.
            switch (resultCode) {
                case Activity.RESULT_OK:
                    Log.i(TAG, "User agreed to make required location settings changes.");

                    // Checks the settings again and, if they pass, registers for updates.
                    startLocationUpdates();
                    break;

                case Activity.RESULT_CANCELED:
                    Log.i(TAG, "User chose not to make required location settings changes.");
                    // Declined: the flag stops onResume from starting updates again, while any
                    // location already held is still measured below.
                    mRequestingLocationUpdates = false;

                    updateLocationUI();
                    break;
            }
        }
    }

    /**
     * Callback received when a permissions request has been completed.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        // Acts only on REQUEST_PERMISSIONS_REQUEST_CODE, the code that requestPermissions uses.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        Log.i(TAG, "onRequestPermissionResult");
        if (requestCode == REQUEST_PERMISSIONS_REQUEST_CODE) {
            if (grantResults.length <= 0) {
                // If user interaction was interrupted, the permission request is cancelled and you
                // receive empty arrays.
                Log.i(TAG, "User interaction was cancelled.");
            } else if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // Permission granted.
                if (mRequestingLocationUpdates) {
                    Log.i(TAG, "Permission granted, updates requested, starting location updates");
                    startLocationUpdates();
                }
            } else {
                // Permission denied: offer a shortcut to the app settings screen.
                showSnackbar(R.string.permission_denied_explanation,
                    R.string.settings, new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Build intent that displays the App settings screen.
                            Intent intent = new Intent();
                            intent.setAction(
                                Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                            // A package URI opens this app's details page in the system settings,
                            // where the permission can be turned on.
                            Uri uri = Uri.fromParts("package",
                                "org.evmebex.mobil", null);
                            intent.setData(uri);
                            // NEW_TASK starts the settings screen in its own task.
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            startActivity(intent);
                        }
                    });
            }
        }
    }

    /**
     * Indefinite snackbar on the content view; it stays until its action is tapped or it is
     * dismissed.
     */
    private void showSnackbar(final int mainTextStringId, final int actionStringId,
                              View.OnClickListener listener) {
        Snackbar.make(findViewById(android.R.id.content),
            getString(mainTextStringId),
            Snackbar.LENGTH_INDEFINITE)
            .setAction(getString(actionStringId), listener).show();
    }

    /**
     * True only when fine location is granted; coarse location alone does not count.
     */
    private boolean checkPermissions() {
        return PackageManager.PERMISSION_GRANTED == ActivityCompat.checkSelfPermission(this,
            Manifest.permission.ACCESS_FINE_LOCATION);
    }

    /**
     * Both branches end in the same system request with REQUEST_PERMISSIONS_REQUEST_CODE; the
     * rationale branch first waits for a tap on OK.
     */
    private void requestPermissions() {
        boolean shouldProvideRationale =
            ActivityCompat.shouldShowRequestPermissionRationale(this,
                Manifest.permission.ACCESS_FINE_LOCATION);

        // Provide an additional rationale to the user. This would happen if the user denied the
        // request previously, but didn't check the "Don't ask again" checkbox.
        if (shouldProvideRationale) {
            Log.i(TAG, "Displaying permission rationale to provide additional context.");

            showSnackbar(R.string.permission_rationale,
                android.R.string.ok, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Request permission
                        ActivityCompat.requestPermissions(TapAbsenActivity.this,
                            new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                            REQUEST_PERMISSIONS_REQUEST_CODE);
                    }
                });

        } else {
            // Request permission. It's possible this can be auto answered if device policy
            // sets the permission in a given state or the user denied the request
            // previously and checked "Never ask again".
            Log.i(TAG, "Requesting permission");
            ActivityCompat.requestPermissions(TapAbsenActivity.this,
                new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                REQUEST_PERMISSIONS_REQUEST_CODE);
        }
    }

    /**
     * Runs after onCreate and on each return to the foreground, restarting the updates removed in
     * onPause.
     */
    @Override
    public void onResume() {
        super.onResume();
        // Within {@code onPause()}, we remove location updates. Here, we resume receiving
        // location updates if the user has requested them.

        if (mRequestingLocationUpdates && checkPermissions()) {
            startLocationUpdates();
        } else if (!checkPermissions()) {
            // Asked whenever the permission is missing, whatever the flag says; with the
            // permission granted but the flag false, nothing starts.
            requestPermissions();
        }

        // Measures any location already held; this also raises retryUpdateCount.
        updateLocationUI();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Updates stop whenever the screen leaves the foreground. The flag stays as it is, so
        // onResume and a granted permission start them again.
        mFusedLocationClient.removeLocationUpdates(mLocationCallback);
    }

    /**
     * Waiting state: spinner and update text visible, with the status and all hour and note views
     * hidden.
     */
    private void showPorgress() {
        mPogressAbsen.setVisibility(View.VISIBLE);
        textUpdateLcation.setVisibility(View.VISIBLE);
        mImgStatus.setVisibility(View.GONE);
        txtStatusAbsen.setVisibility(View.INVISIBLE);

        lyHour1.setVisibility(View.INVISIBLE);
        lyHour2.setVisibility(View.INVISIBLE);
        txtNoteAbsen.setVisibility(View.GONE);
        txtTotalHour.setVisibility(View.INVISIBLE);
        txtInfoAbsen.setVisibility(View.INVISIBLE);
        lblMasuk.setVisibility(View.INVISIBLE);
        lblPulang.setVisibility(View.INVISIBLE);
    }

    /** The failed result: the red mark and the given text, with the hour panels hidden. */
    private void showAbsenGagal(int statusText) {
        // hidePorgress makes every result view visible; the lines below then hide all but the icon
        // and the status text.
        hidePorgress();
        mImgStatus.setImageResource(R.drawable.ic_cancel_red_24dp);
        txtStatusAbsen.setText(statusText);

        lyHour1.setVisibility(View.INVISIBLE);
        lyHour2.setVisibility(View.INVISIBLE);
        txtNoteAbsen.setVisibility(View.INVISIBLE);
        txtTotalHour.setVisibility(View.INVISIBLE);
        txtInfoAbsen.setVisibility(View.GONE);
        lblMasuk.setVisibility(View.INVISIBLE);
        lblPulang.setVisibility(View.INVISIBLE);
    }

    /**
     * Shows every result view and hides the spinner; each caller then hides what its result does
     * not use, so this must come first.
     */
    private void hidePorgress() {
        mPogressAbsen.setVisibility(View.GONE);
        textUpdateLcation.setVisibility(View.GONE);
        mImgStatus.setVisibility(View.VISIBLE);
        txtStatusAbsen.setVisibility(View.VISIBLE);

        lyHour1.setVisibility(View.VISIBLE);
        lyHour2.setVisibility(View.VISIBLE);

        txtNoteAbsen.setVisibility(View.VISIBLE);
        txtTotalHour.setVisibility(View.VISIBLE);
        txtInfoAbsen.setVisibility(View.VISIBLE);
        lblMasuk.setVisibility(View.VISIBLE);
        lblPulang.setVisibility(View.VISIBLE);

    }

    /**
     * Every way this screen closes, including the back button, the token callbacks and the session
     * dialog, plays the downward slide.
     */
    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.slide_in_down, R.anim.slide_out_down);
    }

    /**
     * Same removal as in onPause, done again as the screen stops.
     */
    @Override
    protected void onStop() {
        super.onStop();
        mFusedLocationClient.removeLocationUpdates(mLocationCallback);
    }

    /**
     * Refreshes the session token and runs the listener only when the reply is successful and has
     * a body; every other outcome shows the session dialog. Both post methods are reached only
     * through it.
     */
    public void reNewToken(final RefreshTokenListener renewListener){
        mService.refreshToken().enqueue(new Callback<ResponNewToken>() {
            @Override
            public void onResponse(@NonNull Call<ResponNewToken> call,
                                   @NonNull Response<ResponNewToken> response) {
                if (response.isSuccessful()) {
                    ResponNewToken responNewToken = response.body();
                    if (responNewToken != null) {
                        // The new token is stored in AppController before the listener runs.
                        String newToken = String.valueOf(responNewToken.getData().getToken());
                        AppController.getInstance().setToken(newToken);

                        renewListener.onRefreshTokenDone();
                    } else {
                        showDialogSession(getResources().getString(R.string.internal_server_error));
                    }
                }else if (response.code() == 401) {
                    showDialogSession(getResources().getString(R.string.sesion_expired));
                } else {
                    showDialogSession(getResources().getString(R.string.internal_server_error));
                }

            }
            @Override
            public void onFailure(@NonNull Call<ResponNewToken> call, @NonNull Throwable t) {
                String errorMsg = "";
                // Checked first, so while offline even a timeout shows the no-internet text.
                if (!AppController.getInstance().isNetworkConnected()) {
                    errorMsg = getResources().getString(R.string.error_msg_no_internet);
                } else if (t instanceof SocketTimeoutException) {
                    errorMsg = getResources().getString(R.string.error_msg_timeout);
                } else {
                    errorMsg = getResources().getString(R.string.internal_server_error);
                }

                showDialogSession(errorMsg);
            }
        });
    }

    /**
     * Non-cancelable dialog with a custom layout: back and outside taps do not close it, so OK is
     * the only way out, and it always leads to the sign-in screen.
     */
    public void showDialogSession(String message) {
        AlertDialog.Builder aDialog = new AlertDialog.Builder(this);
        aDialog.setCancelable(false);

        View dialogView = LayoutInflater.from(this).inflate(R.layout.content_simple_dialog, null);
        TextView btnOk = dialogView.findViewById(R.id.btnOk);
        TextView txtMessage = dialogView.findViewById(R.id.message);
        ImageView imgView = dialogView.findViewById(R.id.icon_dialog);
        txtMessage.setText(message);
        imgView.setImageResource(R.drawable.ic_error_outline_orange_red_24dp);

        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SessionDialog.dismiss();
                startActivity(new Intent(TapAbsenActivity.this, SignInActivity.class));
                finish();
            }
        });

        aDialog.setView(dialogView);
        // Assigned before show, so the OK listener finds this dialog in the field when it is
        // tapped.
        SessionDialog = aDialog.create();
        SessionDialog.show();
    }

    /**
     * Run by reNewToken after a successful refresh; each caller passes one that starts the
     * matching post.
     */
    public interface RefreshTokenListener {
        void onRefreshTokenDone();
    }

}
