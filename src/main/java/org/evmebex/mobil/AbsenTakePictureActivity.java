/*
 * Takes an attendance photo, stamps it with the device's current location and address, and uploads
 * it as a check-in or check-out. onCreate reads the attendance type and work mode from the
 * launching intent and sets up the camera, preferring the front lens. It also sets up the fused
 * location client, which onResume starts once settings and permission checks pass. Each location
 * fix refreshes the on-screen coordinates and address until five refreshes have happened. Tapping
 * capture, which needs a fix, takes a half-scale photo and watermarks it with the info panel;
 * validationAbsen then applies the WFO distance rule, refreshes the token and posts the multipart
 * upload. Upload replies open StatusAbsenActivity, while failures show a dialog and restart the
 * camera.
 */
package org.evmebex.mobil;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentSender;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.design.widget.Snackbar;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.gms.common.api.ApiException;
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

import io.fotoapparat.Fotoapparat;
import io.fotoapparat.configuration.CameraConfiguration;
import io.fotoapparat.parameter.ScaleType;
import io.fotoapparat.result.BitmapPhoto;
import io.fotoapparat.result.WhenDoneListener;
import io.fotoapparat.result.transformer.ResolutionTransformersKt;
import io.fotoapparat.selector.AspectRatioSelectorsKt;
import io.fotoapparat.selector.LensPositionSelectorsKt;
import io.fotoapparat.selector.ResolutionSelectorsKt;
import io.fotoapparat.view.CameraView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.Serializable;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.net.SocketTimeoutException;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.evmebex.mobil.connector.ConnectorService;
import org.evmebex.mobil.connector.ConnectorUtils;
import org.evmebex.mobil.helper.BitmapUtils;
import org.evmebex.mobil.helper.DistanceCalculation;
import org.evmebex.mobil.helper.PermissionsDelegate;
import org.evmebex.mobil.helper.TokenManager;
import org.evmebex.mobil.model.entity.ResponNewToken;
import org.evmebex.mobil.model.entity.TapIn;
import org.evmebex.mobil.model.entity.TapOut;
import org.evmebex.mobil.model.entity.User;
import org.evmebex.mobil.model.entity.WorkLocation;
import org.evmebex.mobil.model.respon.ResponTapIn;
import org.evmebex.mobil.model.respon.ResponTapOut;
import org.evmebex.mobil.pref.AppUtils;
import org.jetbrains.annotations.Nullable;

import retrofit2.Call;
import retrofit2.Response;

public class AbsenTakePictureActivity extends AppCompatActivity {

	public static final String TAG = "TakePictureActivity";
	/**
	 * Camera controller. It is started in onStart and when camera permission is granted, and
	 * stopped in onStop and for the length of an upload.
	 */
	private Fotoapparat fotoapparat;
	/**
	 * Gates capture in TakePictureClick: without it a tap does nothing. It is set from the
	 * delegate in onCreate and set to true when the permission result grants the camera.
	 */
	private boolean hasCameraPermission;

	private final PermissionsDelegate permissionsDelegate = new PermissionsDelegate(this);

	@BindView(R.id.camera_view)
	CameraView cameraView;
	@BindView(R.id.camera_image_view)
	ImageView imgCamera;
	@BindView(R.id.img_finger)
	ImageView mTakePicture;
	@BindView(R.id.submit_progress)
	ProgressBar onPogress;
	@BindView(R.id.switchCamera)
	ImageView switchButton;
	@BindView(R.id.backButton)
	ImageView backButton;
	@BindView(R.id.layoutInfoArea)
	LinearLayout lokasiInfoLinearLayout;
	@BindView(R.id.distanceInfo)
	TextView txtDistanceInfo;
	@BindView(R.id.pointInfo)
	TextView txtPointInfo;
	@BindView(R.id.txt_location_info)
	TextView txtLocationName;
	@BindView(R.id.dtAbsen)
	TextView dateAbsen;
	@BindView(R.id.tmAbsen)
	TextView TimeAbsen;

	private DistanceCalculation rad;
	private Boolean mInRadius;
	private Boolean reqPoint;
	private boolean isPostdata;
	/**
	 * Comes from the stored user, defaulting to TRUE when no user is stored. When it is false, a
	 * WFO capture outside the allowed radius is still posted.
	 */
	private Boolean isCheckedLocationUser;

	/**
	 * Target point of the stored work location, filled in validationAbsen just before the distance
	 * check.
	 */
	private double mPointLong;
	private double mPointLat;

	/**
	 * Both values are in kilometers: the computed distance to the target point, and the allowed
	 * radius converted from the stored meters.
	 */
	private double mRadiusWithPoint;
	private double mMaxRadiusAllowed;
	private String titleT;
	/**
	 * Tracks which lens is live so the switch listener can toggle it. It starts true and becomes
	 * false in onCreate when a front lens exists.
	 */
	boolean activeCameraBack = true;
	/**
	 * "IN" or "OUT" picks which upload runs; any other value makes validationAbsen post nothing.
	 */
	private String tipe_absen_data;
	/**
	 * "WFO" applies the distance check against the stored work location, "WFH" posts without it,
	 * and any other value posts nothing.
	 */
	private String work_tipe;
	/**
	 * Holds the latest session dialog so its OK button can dismiss it; each showDialogSession call
	 * replaces it.
	 */
	private AlertDialog SessionDialog;
	private ConnectorService mService;
	private static final int maxRetryUpdateCount = 5;
	private int retryUpdateCount;
	/**
	 * Cap on location UI refreshes. updateLocationUI counts every call made while a location is
	 * known and stops updates when the count reaches this value.
	 */
	private final int maxLocationUpdate = 5;
	private int reqLocationUpdateCount;
	/**
	 * Latest geocoded address, sent as the location-name form field. It is an empty string when
	 * the geocoder returns nothing.
	 */
	private String locationPoiName;

	private FusedLocationProviderClient mFusedLocationClient;
	private SettingsClient mSettingsClient;
	private LocationRequest mLocationRequest;
	private LocationSettingsRequest mLocationSettingsRequest;
	private LocationCallback mLocationCallback;
	/**
	 * Null until the first fix arrives or a saved one is restored. Capture refuses to run while it
	 * is null, and both uploads read latitude and longitude from it.
	 */
	private Location mCurrentLocation;

	/**
	 * Whether updates should run. It is true from onCreate unless the restore bundle overrides it,
	 * and it is cleared when settings cannot be fixed, when the user declines the settings dialog,
	 * or when a stopLocationUpdates removal completes.
	 */
	private Boolean mRequestingLocationUpdates;
	private String mLastUpdateTime;

	/**
	 * Keys looked up in the restore bundle by updateValuesFromBundle.
	 */
	private static final String KEY_REQUESTING_LOCATION_UPDATES = "requesting-location-updates";
	private static final String KEY_LOCATION = "location";
	private static final String KEY_LAST_UPDATED_TIME_STRING = "last-updated-time-string";
	/**
	 * Updates arrive about every 10 s and never faster than every 5 s (10000 / 2).
	 */
	private static final long UPDATE_INTERVAL_IN_MILLISECONDS = 10000;
	/**
	 * Matched in onRequestPermissionsResult for the location permission, while
	 * REQUEST_CHECK_SETTINGS is matched in onActivityResult for the settings dialog.
	 */
	private static final int REQUEST_PERMISSIONS_REQUEST_CODE = 34;
	private static final int REQUEST_CHECK_SETTINGS = 1;
	private static final long FASTEST_UPDATE_INTERVAL_IN_MILLISECONDS =
			UPDATE_INTERVAL_IN_MILLISECONDS / 2;


	/**
	 * Applied on every lens switch, so both lenses use the highest resolution with the standard
	 * aspect ratio, the same as the initial builder.
	 */
	private CameraConfiguration cameraConfiguration = CameraConfiguration.builder()
			.photoResolution(AspectRatioSelectorsKt.standardRatio(
					ResolutionSelectorsKt.highestResolution()
			))
			.build();

	/**
	 * Runs the one-off date and time fill posted from onCreate.
	 */
	private Handler handlerDate = new Handler();


	@Override
	protected void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		setContentView(R.layout.activity_absen_take_picture);
		ButterKnife.bind(this);
		Bundle mExtras = getIntent().getExtras();
		// The launching intent must carry an extras bundle; keys missing from it fall back to
		// "IN", "WFO" and the default title.
		tipe_absen_data = mExtras.getString("type_absen", "IN");
		work_tipe = mExtras.getString("work_location", "WFO");
		titleT = mExtras.getString("title_absen", "Absen Pulang");

		// Without permission the preview stays hidden until onRequestPermissionsResult grants it,
		// shows the view and starts the camera.
		hasCameraPermission = permissionsDelegate.hasCameraPermission();
		if (hasCameraPermission) {
			cameraView.setVisibility(View.VISIBLE);
		} else {
			permissionsDelegate.requestCameraPermission();
		}

		// Must be built before initialSwitchCamera and the front-lens check below, because both
		// query it for lens availability.
		fotoapparat = Fotoapparat
				.with(this)
				.into(cameraView)
				.previewScaleType(ScaleType.CenterCrop)
				.photoResolution(AspectRatioSelectorsKt.standardRatio(ResolutionSelectorsKt.highestResolution()))
				.lensPosition(LensPositionSelectorsKt.back())
				.build();
		initialSwitchCamera();
		// The capture button is hidden here, but hidePorgress a few lines down makes it visible
		// again and hides the spinner.
		mTakePicture.setVisibility(View.GONE);
		mTakePicture.setOnClickListener(TakePictureClick);
		backButton.setOnClickListener(backBtnOnClick);

		// Prefers the front lens when present and keeps activeCameraBack in step so a later toggle
		// returns to the back lens.
		if(fotoapparat.isAvailable(LensPositionSelectorsKt.front())){
			fotoapparat.switchTo(LensPositionSelectorsKt.front(),cameraConfiguration);
			activeCameraBack = false;
		}
		hidePorgress();
		// clearToken wipes both the stored and the in-memory token, and unauthorizedToken sends
		// the user to sign-in and closes this screen.
		mService = ConnectorUtils.getService(new TokenManager() {
			@Override
			public void clearToken() {
				AppUtils.setToken(null,AbsenTakePictureActivity.this);
				AppController.getInstance().setToken(null);
			}

			@Override
			public void unauthorizedToken() {
				startActivity(new Intent(AbsenTakePictureActivity.this, SignInActivity.class));
				finish();
			}
		});
		rad = new DistanceCalculation();
		// Initial state; updateValuesFromBundle below may then replace the requesting flag, the
		// location and the update time with saved values.
		mRequestingLocationUpdates = true;
		mLastUpdateTime = "";
		reqPoint = true;
		mInRadius = false;
		isPostdata = true;
		retryUpdateCount=0;
		reqLocationUpdateCount=0;
		User user = AppUtils.getUser(this);
		isCheckedLocationUser = user != null ? user.getCheckLocation(): Boolean.TRUE;
		updateValuesFromBundle(bundle);
		mFusedLocationClient = LocationServices.getFusedLocationProviderClient(this);
		mSettingsClient = LocationServices.getSettingsClient(this);
		// Order matters: the settings request adds mLocationRequest, so the request must exist
		// first, and startLocationUpdates later uses all three objects.
		createLocationCallback();
		createLocationRequest();
		buildLocationSettingsRequest();

		// Runs once, 2 s after creation, and does not repeat, so the labels keep the time of that
		// moment. The weekday is mapped from Calendar.DAY_OF_WEEK to a local name and shown as,
		// for example, "Senin, dd MMM yyyy" with the time as HH:mm.
		handlerDate.postDelayed(new Runnable() {
			@Override
			public void run() {
				Calendar c = Calendar.getInstance();
				SimpleDateFormat dateFormat = new SimpleDateFormat("dd MMM yyyy", Locale.getDefault());
				SimpleDateFormat dateFormatTime = new SimpleDateFormat("HH:mm", Locale.getDefault());
				String formattedDate = dateFormat.format(c.getTime());
				String formattedTime = dateFormatTime.format(c.getTime());
				int dayWeek = c.get(Calendar.DAY_OF_WEEK);
				String stringDayWeek = "";
				switch (dayWeek) {
					case Calendar.SUNDAY:
						stringDayWeek = "Minggu";
						break;
					case Calendar.MONDAY:
						stringDayWeek = "Senin";
						break;
					case Calendar.TUESDAY:
						stringDayWeek = "Selasa";
						break;
					case Calendar.WEDNESDAY:
						stringDayWeek = "Rabu";
						break;
					case Calendar.THURSDAY:
						stringDayWeek = "Kamis";
						break;
					case Calendar.FRIDAY:
						stringDayWeek = "Jumat";
						break;
					case Calendar.SATURDAY:
						stringDayWeek = "Sabtu";
						break;
				}
				dateAbsen.setText(String.format("%s, %s", stringDayWeek, formattedDate));
				TimeAbsen.setText(formattedTime);
			}
		}, 2000);

	}

	/**
	 * High accuracy at a 10 s interval, throttled to no more than one update per 5 s.
	 */
	private void createLocationRequest() {
		mLocationRequest = new LocationRequest();
		mLocationRequest.setInterval(UPDATE_INTERVAL_IN_MILLISECONDS);
		mLocationRequest.setFastestInterval(FASTEST_UPDATE_INTERVAL_IN_MILLISECONDS);
		mLocationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
	}

	/**
	 * Must run after createLocationRequest, since it wraps the current mLocationRequest for the
	 * settings check.
	 */
	private void buildLocationSettingsRequest() {
		LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder();
		builder.addLocationRequest(mLocationRequest);
		mLocationSettingsRequest = builder.build();
	}

	/**
	 * Keeps the last fix of each batch, stamps it with the local time, and refreshes the UI, so
	 * each batch counts toward the five-refresh cap.
	 */
	private void createLocationCallback() {
		mLocationCallback = new LocationCallback() {
			@Override
			public void onLocationResult(LocationResult locationResult) {
				super.onLocationResult(locationResult);

				mCurrentLocation = locationResult.getLastLocation();
				mLastUpdateTime = DateFormat.getTimeInstance().format(new Date());
				updateLocationUI();
			}
		};
	}

	/**
	 * Restores only the keys present in the bundle, but refreshes the UI whenever a bundle exists.
	 * A restored location therefore counts as one refresh.
	 */
	private void updateValuesFromBundle(Bundle savedInstanceState) {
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
			updateLocationUI();
		}
	}

	/**
	 * Checks device settings first and requests updates only when they pass. If fine-location
	 * permission is missing at that point it returns silently. Updates are delivered on the
	 * calling thread's looper.
	 */
	@SuppressWarnings("MissingPermission")
	private void startLocationUpdates() {
		// Begin by checking if the device has the necessary location settings.
		Log.i(TAG, "startLocationUpdates ACTION.");
		mSettingsClient.checkLocationSettings(mLocationSettingsRequest)
				.addOnSuccessListener(this, new OnSuccessListener<LocationSettingsResponse>() {
					@Override
					public void onSuccess(LocationSettingsResponse locationSettingsResponse) {
						Log.i(TAG, "All location settings are satisfied.");
						if (ActivityCompat.checkSelfPermission(AbsenTakePictureActivity.this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
							return;
						}
						mFusedLocationClient.requestLocationUpdates(mLocationRequest, mLocationCallback, Looper.myLooper());
						updateLocationUI();
					}
				})
				.addOnFailureListener(this, new OnFailureListener() {
					@Override
					public void onFailure(@NonNull Exception e) {
						// The cast assumes every failure from the settings check is an
						// ApiException.
						int statusCode = ((ApiException) e).getStatusCode();
						switch (statusCode) {
							// A resolvable failure opens the system settings dialog, and its
							// outcome arrives in onActivityResult under REQUEST_CHECK_SETTINGS.
							case LocationSettingsStatusCodes.RESOLUTION_REQUIRED:
								Log.i(TAG, "Location settings are not satisfied. Attempting to upgrade " +
										"location settings ");
								try {
									ResolvableApiException rae = (ResolvableApiException) e;
									rae.startResolutionForResult(AbsenTakePictureActivity.this, REQUEST_CHECK_SETTINGS);
								} catch (IntentSender.SendIntentException sie) {
									Log.i(TAG, "PendingIntent unable to execute request.");
								}
								break;
							// An unfixable failure is reported and clears the flag, so onResume
							// stops retrying. Any other status code only refreshes the UI.
							case LocationSettingsStatusCodes.SETTINGS_CHANGE_UNAVAILABLE:
								String errorMessage = "Location settings are inadequate, and cannot be fixed here. Fix in Settings.";
								Log.e(TAG, errorMessage);
								Toast.makeText(AbsenTakePictureActivity.this, errorMessage, Toast.LENGTH_LONG).show();
								mRequestingLocationUpdates = false;
						}
						updateLocationUI();
					}
				});
	}

	/**
	 * Does nothing when the flag is already false. The flag is cleared only when the removal task
	 * completes, so a second call before then issues another removal.
	 */
	private void stopLocationUpdates() {
		if (!mRequestingLocationUpdates) {
			Log.d(TAG, "stopLocationUpdates: updates never requested, no-op.");
			return;
		}

		mFusedLocationClient.removeLocationUpdates(mLocationCallback)
				.addOnCompleteListener(this, new OnCompleteListener<Void>() {
					@Override
					public void onComplete(@NonNull Task<Void> task) {
						mRequestingLocationUpdates = false;
					}
				});
	}

	/**
	 * Each call with a known location counts: for example, four fixes followed by an onResume
	 * refresh reach five and stop updates. Geocoding runs synchronously on the calling thread
	 * every time.
	 */
	private void updateLocationUI() {
		if (mCurrentLocation != null) {
			reqLocationUpdateCount++;
			txtDistanceInfo.setText(String.format("LAT :%s, Long : %s", String.valueOf(mCurrentLocation.getLatitude()), String.valueOf(mCurrentLocation.getLongitude())));
			locationPoiName = getAddressFromLatLng(mCurrentLocation.getLatitude(), mCurrentLocation.getLongitude());
			txtLocationName.setText(locationPoiName);
			if (reqLocationUpdateCount >= maxLocationUpdate) {
				stopLocationUpdates();
			}
		}
	}

	/**
	 * Uses only the first result and joins its address lines with no separator, so lines "A" and
	 * "B" give "AB". An IOException, an empty list or an address with no lines all yield an empty
	 * string.
	 */
	private String getAddressFromLatLng(double latitude, double longitude) {
		Geocoder geocoder = new Geocoder(this, Locale.getDefault());
		List<Address> addresses = null;
		try {
			addresses = geocoder.getFromLocation(latitude, longitude, 1);
		} catch (IOException e) {
			e.printStackTrace();
		}
		Address addr = null;
		if (addresses != null && !addresses.isEmpty()) {
			addr = addresses.get(0);
		}
		StringBuilder result = new StringBuilder();
		if (addr != null) {
			for (int i = 0; i <= addr.getMaxAddressLineIndex(); i++) {
				result.append(addr.getAddressLine(i));
			}
		}
		return result.toString();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
		// Only the settings-resolution request is handled; results for other request codes are
		// ignored.
		switch (requestCode) {
			case REQUEST_CHECK_SETTINGS:
				switch (resultCode) {
					// Accepting the dialog restarts the settings check, which now passes and
					// requests updates.
					case Activity.RESULT_OK:
						Log.i(TAG, "User agreed to make required location settings changes.");
						startLocationUpdates();
						break;
					case Activity.RESULT_CANCELED:
						Log.i(TAG, "User chose not to make required location settings changes.");
						mRequestingLocationUpdates = false;
						updateLocationUI();
						break;
				}
				break;
		}
	}

	/**
	 * Two permission flows share this callback: the camera grant, recognized by the delegate, and
	 * the location grant under REQUEST_PERMISSIONS_REQUEST_CODE.
	 */
	@Override
	public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		Log.i(TAG, "onRequestPermissionResult");
		if (permissionsDelegate.resultGranted(requestCode, permissions, grantResults)) {
			hasCameraPermission = true;
			fotoapparat.start();
			cameraView.setVisibility(View.VISIBLE);
		}
		 if (requestCode == REQUEST_PERMISSIONS_REQUEST_CODE) {
			// An empty result array means the request was interrupted rather than denied, so
			// nothing is shown.
			if (grantResults.length <= 0) {
				Log.i(TAG, "User interaction was cancelled.");
			} else if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
				if (mRequestingLocationUpdates) {
					Log.i(TAG, "Permission granted, updates requested, starting location updates");
					startLocationUpdates();
				}
			} else {
				// On denial an indefinite snackbar offers the app-details settings page for the
				// package named in the Uri, where the permission can be granted by hand.
				showSnackbar(R.string.permission_denied_explanation,
						R.string.settings, new View.OnClickListener() {
							@Override
							public void onClick(View view) {
								Intent intent = new Intent();
								intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
								Uri uri = Uri.fromParts("package",
										"org.evmebex.mobil", null);
								intent.setData(uri);
								intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
								startActivity(intent);
							}
						});
			}
		}
	}

	/**
	 * The snackbar stays until its action is tapped or it is dismissed.
	 */
	private void showSnackbar(final int mainTextStringId, final int actionStringId,
	                          View.OnClickListener listener) {
		Snackbar.make(findViewById(android.R.id.content),
				getString(mainTextStringId),
				Snackbar.LENGTH_INDEFINITE)
				.setAction(getString(actionStringId), listener).show();
	}

	/**
	 * Only fine location is checked; coarse location alone counts as not granted.
	 */
	private boolean checkPermissions() {
		int permissionState = ActivityCompat.checkSelfPermission(this,
				Manifest.permission.ACCESS_FINE_LOCATION);
		return permissionState == PackageManager.PERMISSION_GRANTED;
	}

	/**
	 * When the system asks for a rationale, the request is sent only after the snackbar action is
	 * tapped; otherwise it is sent immediately. Either way the answer arrives in
	 * onRequestPermissionsResult.
	 */
	private void requestPermissions() {
		boolean shouldProvideRationale =
				ActivityCompat.shouldShowRequestPermissionRationale(this,
						Manifest.permission.ACCESS_FINE_LOCATION);
		if (shouldProvideRationale) {
			Log.i(TAG, "Displaying permission rationale to provide additional context.");

			showSnackbar(R.string.permission_rationale, android.R.string.ok,
					new View.OnClickListener() {
						@Override
						public void onClick(View view) {
							ActivityCompat.requestPermissions(
									AbsenTakePictureActivity.this,
									new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
									REQUEST_PERMISSIONS_REQUEST_CODE);
						}
					});
		} else {
			Log.i(TAG, "Requesting permission");
			ActivityCompat.requestPermissions(this,
					new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
					REQUEST_PERMISSIONS_REQUEST_CODE);
		}
	}

	@Override
	public void onResume(){
		super.onResume();
		// With permission and the flag set, updates start; without permission a request is made.
		// With permission but the flag cleared, nothing starts. The refresh below counts toward
		// the cap when a location is known.
		if (mRequestingLocationUpdates && checkPermissions()) {
			startLocationUpdates();
		} else if (!checkPermissions()) {
			requestPermissions();
		}
		updateLocationUI();
	}


	@Override
	protected void onPause() {
		super.onPause();
		// The flag stays as it is, so onResume and a granted permission start updates again.
		mFusedLocationClient.removeLocationUpdates(mLocationCallback);
	}

	/**
	 * Compresses the photo to JPEG at quality 40 and writes it under a millisecond-timestamp name
	 * in the app's pictures directory. It then sends it as the "file" part with the work mode,
	 * latitude, longitude and address fields. mCurrentLocation must be non-null, which
	 * TakePictureClick guarantees. A write failure is only logged, and the request is still built
	 * from the file.
	 */
	private void postAbsenIn(Bitmap mBitmap){
		File finalFile = new File(getExternalFilesDir(Environment.DIRECTORY_PICTURES), System.currentTimeMillis() + "_absen_in.jpg");
		ByteArrayOutputStream stream = new ByteArrayOutputStream();
		mBitmap.compress(Bitmap.CompressFormat.JPEG, 40, stream);
		byte[] byte_arr = stream.toByteArray();
		try {
			FileOutputStream fos = new FileOutputStream(finalFile);
			fos.write(byte_arr);
			fos.flush();
			fos.close();
		} catch (IOException e) {
			e.printStackTrace();
		}

		// The file is read when the request body is sent, not here, so it must still exist when
		// the call runs.
		RequestBody reqImage = RequestBody.create(MediaType.parse("image/*"), finalFile);
		MultipartBody.Part part = MultipartBody.Part.createFormData("file", finalFile.getName(), reqImage);

		RequestBody mTypebody =
				RequestBody.create(
						MultipartBody.FORM, work_tipe);

		RequestBody mLatitudebody =
				RequestBody.create(
						MultipartBody.FORM, String.valueOf(mCurrentLocation.getLatitude()));

		RequestBody mLongitudebody =
				RequestBody.create(
						MultipartBody.FORM, String.valueOf(mCurrentLocation.getLongitude()));

		RequestBody mLocationNamebody =
				RequestBody.create(
						MultipartBody.FORM, String.valueOf(locationPoiName));

		Call<ResponTapIn> mTapInCall = mService.postAbsenInPicture(mTypebody, mLatitudebody, mLongitudebody, mLocationNamebody, part);

		mTapInCall.enqueue(new retrofit2.Callback<ResponTapIn>() {
			@Override
			public void onResponse(@NonNull Call<ResponTapIn> call, @NonNull Response<ResponTapIn> response) {
				if (response.isSuccessful()) {

					// Only 201 counts as success. Any other 2xx with a body opens the result screen
					// with status "GAGAL" and the returned data.
					if(response.code() == 201){
						ResponTapIn responTapIn = response.body();
						TapIn resTapIn;
						if (responTapIn != null) {
							hidePorgress();
							resTapIn = responTapIn.getData();
							stopLocationUpdates();

							Intent intent = new Intent(AbsenTakePictureActivity.this, StatusAbsenActivity.class);
							intent.putExtra("title_absen", titleT);
							intent.putExtra("type_absen", tipe_absen_data);
							intent.putExtra("work_location", work_tipe);
							intent.putExtra("status", "BERHASIL");
							intent.putExtra("in_data", resTapIn);
							intent.putExtra("out_data", (Serializable) null);
							// Only a 201 check-in stores the work mode; a successful check-out
							// clears it again.
							AppUtils.setAbsenWorkTipe(work_tipe,AbsenTakePictureActivity.this);
							startActivity(intent);
							overridePendingTransition(R.anim.slide_in_up, R.anim.slide_out_up);
							finish();
						}
					}
					else{
						ResponTapIn responTapIn = response.body();
						if (responTapIn != null) {
							hidePorgress();
							stopLocationUpdates();

							Intent intent = new Intent(AbsenTakePictureActivity.this, StatusAbsenActivity.class);
							intent.putExtra("title_absen", titleT);
							intent.putExtra("type_absen", tipe_absen_data);
							intent.putExtra("work_location", work_tipe);
							intent.putExtra("status", "GAGAL");
							intent.putExtra("in_data", responTapIn.getData());
							intent.putExtra("out_data", (Serializable) null);
							startActivity(intent);
							overridePendingTransition(R.anim.slide_in_up, R.anim.slide_out_up);
							finish();
						}
					}
				} else {
					AlertShow(getResources().getString(R.string.absen_gagal), getResources().getString(R.string.error_msg_unknown), false);
					hidePorgress();
					fotoapparat.start();
				}
			}
			@Override
			public void onFailure(@NonNull Call<ResponTapIn> call, @NonNull Throwable t) {
				AlertShow(getResources().getString(R.string.absen_gagal), getResources().getString(R.string.error_msg_unknown), false);
				hidePorgress();
				fotoapparat.start();
			}

		});
	}

	/**
	 * Same steps as postAbsenIn, but with the check-out endpoint, an "_absen_out" file name, and
	 * TapOut data in "out_data".
	 */
	private void postAbsenOut(Bitmap mBitmap){
		File finalFile = new File(getExternalFilesDir(Environment.DIRECTORY_PICTURES), System.currentTimeMillis() + "_absen_out.jpg");
		ByteArrayOutputStream stream = new ByteArrayOutputStream();
		mBitmap.compress(Bitmap.CompressFormat.JPEG, 40, stream);
		byte[] byte_arr = stream.toByteArray();
		try {
			FileOutputStream fos = new FileOutputStream(finalFile);
			fos.write(byte_arr);
			fos.flush();
			fos.close();
		} catch (IOException e) {
			e.printStackTrace();
		}

		RequestBody reqImage = RequestBody.create(MediaType.parse("image/*"), finalFile);
		MultipartBody.Part part = MultipartBody.Part.createFormData("file", finalFile.getName(), reqImage);
		RequestBody mTypebody =
				RequestBody.create(
						MultipartBody.FORM, work_tipe);

		RequestBody mLatitudebody =
				RequestBody.create(
						MultipartBody.FORM, String.valueOf(mCurrentLocation.getLatitude()));

		RequestBody mLongitudebody =
				RequestBody.create(
						MultipartBody.FORM, String.valueOf(mCurrentLocation.getLongitude()));

		RequestBody mLocationNamebody =
				RequestBody.create(
						MultipartBody.FORM, String.valueOf(locationPoiName));

		Call<ResponTapOut> mTapOutCall = mService.postAbsenOutPicture(mTypebody, mLatitudebody, mLongitudebody, mLocationNamebody, part);

		mTapOutCall.enqueue(new retrofit2.Callback<ResponTapOut>() {
			@Override
			public void onResponse(@NonNull Call<ResponTapOut> call, @NonNull Response<ResponTapOut> response) {
				if (response.isSuccessful()) {
					if(response.code() == 201){
						ResponTapOut responTapOut  = response.body();
						TapOut resTapOut;
						if (responTapOut!= null) {
							hidePorgress();
							resTapOut = responTapOut.getData();
							stopLocationUpdates();

							Intent intent = new Intent(AbsenTakePictureActivity.this, StatusAbsenActivity.class);
							intent.putExtra("title_absen", titleT);
							intent.putExtra("type_absen", tipe_absen_data);
							intent.putExtra("work_location", work_tipe);
							intent.putExtra("status", "BERHASIL");
							intent.putExtra("in_data", (Serializable) null);
							intent.putExtra("out_data", resTapOut);
							// Clears the stored work mode that a successful check-in saved.
							AppUtils.setAbsenWorkTipe(null,AbsenTakePictureActivity.this);
							startActivity(intent);
							overridePendingTransition(R.anim.slide_in_up, R.anim.slide_out_up);
							finish();
						}
					}
					else{
						ResponTapOut resTapOut = response.body();
						if (resTapOut != null) {
							hidePorgress();

							stopLocationUpdates();

							Intent intent = new Intent(AbsenTakePictureActivity.this, StatusAbsenActivity.class);
							intent.putExtra("title_absen", titleT);
							intent.putExtra("type_absen", tipe_absen_data);
							intent.putExtra("work_location", work_tipe);
							intent.putExtra("status", "GAGAL");
							intent.putExtra("out_data", resTapOut.getData());
							intent.putExtra("in_data", (Serializable) null);
							startActivity(intent);
							overridePendingTransition(R.anim.slide_in_up, R.anim.slide_out_up);
							finish();
						}
					}
				} else {
					AlertShow(getResources().getString(R.string.absen_gagal), getResources().getString(R.string.error_msg_unknown), false);
					hidePorgress();
					fotoapparat.start();
				}
			}

			@Override
			public void onFailure(@NonNull Call<ResponTapOut> call, @NonNull Throwable t) {
				AlertShow(getResources().getString(R.string.absen_gagal), getResources().getString(R.string.error_msg_unknown), false);
				hidePorgress();
				fotoapparat.start();
			}

		});
	}
	/**
	 * With no fix the user is told and nothing is captured; without camera permission the tap does
	 * nothing. The photo is scaled to half its width and height before it reaches the callback.
	 */
	View.OnClickListener TakePictureClick = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			if(mCurrentLocation == null){
				AlertShow(getResources().getString(R.string.absen_gagal),getResources().getString(R.string.abse_gagal_lokasi),false);
			}
			else{
				if (hasCameraPermission) {
					fotoapparat.takePicture().toBitmap(ResolutionTransformersKt.scaled(0.5f)).whenDone(new WhenDoneListener<BitmapPhoto>() {
						@Override
						public void whenDone(@Nullable final BitmapPhoto bitmapPhoto) {
							// A null photo ends the flow quietly, leaving the button and camera as
							// they were.
							if (bitmapPhoto == null) {
								return;
							}
							imgCamera.setVisibility(View.GONE);
							imgCamera.setImageBitmap(bitmapPhoto.bitmap);
							imgCamera.setRotation(-bitmapPhoto.rotationDegrees);
							// Hiding the capture button here prevents a second tap while the
							// upload runs.
							showPorgress();
							// The camera stays stopped during the upload; only a failed upload
							// or a missing work location restarts it.
							fotoapparat.stop();
							// Watermarking and validation run 1.5 s later on the main thread.
							new Handler().postDelayed(new Runnable() {
								@Override
								public void run() {
									// Portrait bitmaps are used as they are, while others are
									// rotated by the negative rotationDegrees: 750×1000 is kept,
									// 1000×750 is rotated.
									Bitmap realSizeBitmap = (bitmapPhoto.bitmap.getWidth()<bitmapPhoto.bitmap.getHeight()?
											bitmapPhoto.bitmap: BitmapUtils.bitmapRotate(bitmapPhoto.bitmap,-bitmapPhoto.rotationDegrees,bitmapPhoto.bitmap.getWidth(),bitmapPhoto.bitmap.getHeight()));
									// The watermark is a snapshot of the info panel as it looks
									// when this runs, taken at full scale (1.0).
									Bitmap mWatermarkBitmap = BitmapUtils.addWatermarkBaseWith(
											realSizeBitmap,
											BitmapUtils.loadBitmapFromView(lokasiInfoLinearLayout),
											1.0f);

									validationAbsen(mWatermarkBitmap);
								}
							},1500);
						}
					});
				}
			}
		}
	};

	/**
	 * The switch button is always hidden here, and the click listener is attached only when a
	 * front lens is available.
	 */
	private void initialSwitchCamera() {
		boolean mFrontCam = fotoapparat.isAvailable(LensPositionSelectorsKt.front());
		switchButton.setVisibility(View.GONE);
		if (mFrontCam) {
			switchButton.setOnClickListener(SwitchCameraOnClick);
		}
	}

	View.OnClickListener SwitchCameraOnClick = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			activeCameraBack = !activeCameraBack;
			// Every switch reapplies cameraConfiguration so the photo resolution stays the same
			// across lenses.
			fotoapparat.switchTo(activeCameraBack ? LensPositionSelectorsKt.back() : LensPositionSelectorsKt.front(), cameraConfiguration);
		}

	};
	View.OnClickListener backBtnOnClick = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			onBackPressed();
		}

	};


	/**
	 * Decides whether and how a capture is posted. Every post first goes through reNewToken, so an
	 * upload happens only after a successful token refresh.
	 */
	private void validationAbsen(final Bitmap mWatermarkBitmap){
		boolean isWfo = work_tipe.equals("WFO");
		if(isWfo){
			WorkLocation wfoLoc = AppUtils.getWorkLocation(this);
			// Without a stored work location, a WFO capture posts nothing and can be taken again.
			if (wfoLoc != null) {
				mPointLat = wfoLoc.getLat();
				mPointLong = wfoLoc.getLong();

				// 'K' gives the distance in kilometers, matching the converted radius. For
				// example, a 100 m radius becomes 0.1 km, so a distance of 0.25 km counts as
				// outside, while exactly 0.1 km counts as inside.
				mRadiusWithPoint = rad.distance(mCurrentLocation.getLatitude(), mCurrentLocation.getLongitude(), mPointLat, mPointLong, 'K');
				// radius is stored in meters, distance is in kilometers
				mMaxRadiusAllowed = wfoLoc.getRadius() * 0.001;
				if (mRadiusWithPoint > mMaxRadiusAllowed) {
					// With location checking off, a capture outside the radius is still posted;
					// with it on, the result screen opens with status "OUTSIDE" and nothing is sent.
					if(!isCheckedLocationUser){
					mInRadius = true;
					reqPoint = false;
					switch (tipe_absen_data) {
						case "IN":
							reNewToken(new RefreshTokenListener() {
								@Override
								public void onRefreshTokenDone() {
									postAbsenIn(mWatermarkBitmap);
								}
							});
							break;
						case "OUT":
							reNewToken(new RefreshTokenListener() {
								@Override
								public void onRefreshTokenDone() {
									postAbsenOut(mWatermarkBitmap);
								}
							});
							break;
					}}else{
						mInRadius = false;
						Intent intent = new Intent(AbsenTakePictureActivity.this, StatusAbsenActivity.class);
						intent.putExtra("title_absen", titleT);
						intent.putExtra("type_absen", tipe_absen_data);
						intent.putExtra("work_location", work_tipe);
						intent.putExtra("status", "OUTSIDE");
						intent.putExtra("in_data", (Serializable) null);
						intent.putExtra("out_data", (Serializable) null);
						startActivity(intent);
						overridePendingTransition(R.anim.slide_in_up, R.anim.slide_out_up);
						finish();
					}
				} else {
					mInRadius = true;
					reqPoint = false;
					switch (tipe_absen_data) {
						case "IN":
							reNewToken(new RefreshTokenListener() {
								@Override
								public void onRefreshTokenDone() {
									postAbsenIn(mWatermarkBitmap);
								}
							});
							break;
						case "OUT":
							reNewToken(new RefreshTokenListener() {
								@Override
								public void onRefreshTokenDone() {
									postAbsenOut(mWatermarkBitmap);
								}
							});
							break;
					}
				}
			} else {
				// Restores the button and restarts the camera, because the capture had stopped the
				// camera and hidden the button.
				AlertShow(getResources().getString(R.string.absen_gagal), getResources().getString(R.string.common_error), false);
				hidePorgress();
				fotoapparat.start();
			}
		}
		else{
			// Work-from-home captures skip the distance check entirely.
			if(work_tipe.equals("WFH")){
				switch (tipe_absen_data) {
					case "IN":
						reNewToken(new RefreshTokenListener() {
							@Override
							public void onRefreshTokenDone() {
								postAbsenIn(mWatermarkBitmap);
							}
						});
						break;
					case "OUT":
						reNewToken(new RefreshTokenListener() {
							@Override
							public void onRefreshTokenDone() {
								postAbsenOut(mWatermarkBitmap);
							}
						});
						break;
				}
			}
		}
	}
	/**
	 * Spinner and capture button are always swapped together, so exactly one of them is visible.
	 */
	private void showPorgress() {
		onPogress.setVisibility(View.VISIBLE);
		mTakePicture.setVisibility(View.GONE);
	}

	private void hidePorgress() {
		onPogress.setVisibility(View.GONE);
		mTakePicture.setVisibility(View.VISIBLE);
	}

	/**
	 * The camera is started on every start, and onStop stops it, together with location updates.
	 */
	@Override
	protected void onStart() {
		super.onStart();
		fotoapparat.start();
	}

	/**
	 * Every finish, including those right after starting the status screen, applies the slide-down
	 * transition.
	 */
	@Override
	public void finish() {
		super.finish();
		overridePendingTransition(R.anim.slide_in_down,R.anim.slide_out_down);
	}

	/**
	 * Only removes updates; the requesting flag is kept, so onResume starts them again.
	 */
	@Override
	protected void onStop() {
		super.onStop();
		fotoapparat.stop();
		mFusedLocationClient.removeLocationUpdates(mLocationCallback);
	}

	/**
	 * Continuation that reNewToken calls after a new token has been stored.
	 */
	public interface RefreshTokenListener {
		public void onRefreshTokenDone();
	}

	/**
	 * Non-cancelable alert. When isClose is true, OK also closes the activity; every call shown
	 * passes false.
	 */
	private void AlertShow(String title,String message,Boolean isClose){
		AlertDialog.Builder build = new AlertDialog.Builder(this);
		build.setCancelable(false);
		build.setTitle(title);
		build.setMessage(message);
		build.setPositiveButton(getResources().getText(R.string.ok), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				if(isClose){
					finish();
				}
			}
		});
		AlertDialog alertDialog = build.create();
		alertDialog.show();
	}

	/**
	 * The listener runs only for a 2xx reply with a body. Anything else, a 401, another error code,
	 * an empty body or a transport failure, shows the session dialog, which leads to sign-in.
	 */
	public void reNewToken(final RefreshTokenListener renewListener) {
		mService.refreshToken().enqueue(new retrofit2.Callback<ResponNewToken>() {

			@Override
			public void onResponse(@NonNull Call<ResponNewToken> call, @NonNull Response<ResponNewToken> response) {
				if (response.isSuccessful()) {
					ResponNewToken responNewToken = response.body();
					if (responNewToken != null) {
						// The new token is stored only in AppController, not in persistent
						// storage. String.valueOf turns a null token into the text "null".
						String newToken = String.valueOf(responNewToken.getData().getToken());
						AppController.getInstance().setToken(newToken);
						renewListener.onRefreshTokenDone();
					} else {
						showDialogSession(getResources().getString(R.string.internal_server_error));
					}
				} else if (response.code() == 401) {
					showDialogSession(getResources().getString(R.string.sesion_expired));
				} else {
					showDialogSession(getResources().getString(R.string.internal_server_error));
				}
			}

			@Override
			public void onFailure(@NonNull Call<ResponNewToken> call, @NonNull Throwable t) {
				// The message is picked in this order: no network, then timeout, then a generic
				// server error.
				String message;
				if (!AppController.getInstance().isNetworkConnected()) {
					message = getResources().getString(R.string.error_msg_no_internet);
				} else if (t instanceof SocketTimeoutException) {
					message = getResources().getString(R.string.error_msg_timeout);
				} else {
					message = getResources().getString(R.string.internal_server_error);
				}
				showDialogSession(message);
			}
		});
	}

	/**
	 * The dialog cannot be cancelled, so OK, which opens sign-in and closes this screen, is the
	 * only way out.
	 */
	public void showDialogSession(String message) {
		AlertDialog.Builder build = new AlertDialog.Builder(this);
		build.setCancelable(false);
		LayoutInflater inflater = LayoutInflater.from(this);
		View mView = inflater.inflate(R.layout.content_simple_dialog, null);
		TextView btnOk = mView.findViewById(R.id.btnOk);
		TextView messageView = mView.findViewById(R.id.message);
		ImageView img_icon = mView.findViewById(R.id.icon_dialog);
		messageView.setText(message);
		img_icon.setImageResource(R.drawable.ic_error_outline_orange_red_24dp);

		btnOk.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				SessionDialog.dismiss();
				startActivity(new Intent(AbsenTakePictureActivity.this, SignInActivity.class));
				finish();
			}
		});

		build.setView(mView);
		SessionDialog = build.create();
		SessionDialog.show();
	}
}
