/*
 * Static helpers the app shares: they detect the mock location setting and installed apps that
 * request the mock location permission, show one reusable message dialog, and persist values in
 * SharedPreferences. The user, work location and server time objects are turned into JSON with
 * Gson and kept under separate keys in one named preferences file. Simple strings such as the
 * token and login values each live in a separate single-key file of their own. Every preferences
 * method reassigns the shared static mSharedPreferences before using it, and a static dialog field
 * lets each new dialog dismiss the previous one.
 */
package org.evmebex.mobil.pref;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.provider.Settings;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import org.evmebex.mobil.R;
import org.evmebex.mobil.model.entity.PostDataLog;
import org.evmebex.mobil.model.entity.ServerTime;
import org.evmebex.mobil.model.entity.User;
import org.evmebex.mobil.model.entity.WorkLocation;

public class AppUtils {

    /**
     * Reassigned at the start of each method that uses it, so between calls it only points at
     * whichever file was opened last; no method depends on its earlier value.
     */
    private static SharedPreferences mSharedPreferences;
    /**
     * Name of the file holding the Gson-stored objects; changing it leaves data already written
     * under the old name unread.
     */
    private static final String SHARED_PREFERENCES_NAME = "org.evmebex.mobil.EVMEBEX_DAT";
    /**
     * pDialog keeps the dialog from ShowSimpleDialog so the next call and the OK button can
     * dismiss it.
     */
    private static AlertDialog pDialog = null, pDialogPogress = null;

    /**
     * Opens the app-private file named by SHARED_PREFERENCES_NAME; Android creates it on first
     * write.
     */
    public static SharedPreferences PreferencesManager(Context context) {
        return context.getSharedPreferences(SHARED_PREFERENCES_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Reads the ALLOW_MOCK_LOCATION secure setting as a string and counts any value other than "0"
     * as enabled.
     */
    public static boolean isMockSettingsON(Context context) {
        // returns true if mock location enabled, false if not enabled.
        return !Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ALLOW_MOCK_LOCATION).equals("0");
    }

    /**
     * Scans each installed app for a request of ACCESS_MOCK_LOCATION, skipping this app itself. It
     * returns true once at least one match is neither a system app nor an updated system app.
     * Example: two system packages and one user-installed package requesting the permission leave
     * count at 1, so the result is true.
     */
    public static boolean areThereMockPermissionApps(Context context) {
        PackageManager pm = context.getPackageManager();
        // GET_META_DATA lists the apps only; their permissions need the second, per-package query
        // below.
        List<ApplicationInfo> packages =
                pm.getInstalledApplications(PackageManager.GET_META_DATA);

        int count = 0;
        for (ApplicationInfo applicationInfo : packages) {
            try {
                // A package removed between the listing and this call throws
                // NameNotFoundException, which is caught below so the scan goes on.
                PackageInfo packageInfo = pm.getPackageInfo(applicationInfo.packageName,
                        PackageManager.GET_PERMISSIONS);
                // Get Permissions
                String[] requestedPermissions = packageInfo.requestedPermissions;
                // requestedPermissions is null for a package that requests no permissions.
                if (requestedPermissions != null) {
                    for (int i = 0; i < requestedPermissions.length; i++) {
                        if (requestedPermissions[i]
                                .equals("android.permission.ACCESS_MOCK_LOCATION")
                                && !applicationInfo.packageName.equals(context.getPackageName())) {
                            // FLAG_SYSTEM is the bit with value 1, so comparing the masked flags
                            // with 1 tests that bit. System apps are logged but not counted.
                            if ((applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 1) {
                                Log.d("APP :", applicationInfo.packageName + " FLAG_SYSTEM");
                            } else if ((applicationInfo.flags & ApplicationInfo.FLAG_UPDATED_SYSTEM_APP) != 0) {
                                Log.d("APP_CHECK :", applicationInfo.packageName + " FLAG_UPDATED_SYSTEM_APP");
                            } else {
                                // Only packages with neither system flag set raise the count.
                                count++;
                                Log.d("APP_CHECK :", applicationInfo.packageName + " UNKNOW");
                            }
                        }
                    }
                }
            } catch (PackageManager.NameNotFoundException e) {
                // Logs and skips just this package; the remaining packages are still checked.
                Log.e("Got exception ", e.getMessage());
            }
        }

        // count only serves as a flag, so a single match is enough for true.
        return count > 0;
    }

    /**
     * Runs the same scan as areThereMockPermissionApps, but instead of counting it records each
     * matching package as a PostDataLog, system ones included. Each entry carries a label for the
     * kind of package. When nothing matches, the result is an empty list rather than null.
     */
    public static List<PostDataLog> listPackageMock(Context context) {
        List<PostDataLog> postDataLogs = new ArrayList<>();
        PackageManager pm = context.getPackageManager();
        List<ApplicationInfo> packages =
                pm.getInstalledApplications(PackageManager.GET_META_DATA);
        for (ApplicationInfo applicationInfo : packages) {
            try {
                PackageInfo packageInfo = pm.getPackageInfo(applicationInfo.packageName,
                        PackageManager.GET_PERMISSIONS);
                // Get Permissions
                String[] requestedPermissions = packageInfo.requestedPermissions;
                if (requestedPermissions != null) {
                    for (int i = 0; i < requestedPermissions.length; i++) {
                        if (requestedPermissions[i]
                                .equals("android.permission.ACCESS_MOCK_LOCATION")
                                && !applicationInfo.packageName.equals(context.getPackageName())) {
                            PostDataLog postDataLog = new PostDataLog();
                            postDataLog.setPackageName(applicationInfo.packageName);
                            // Same flag tests as the counting scan; the chosen label string is
                            // stored exactly as written in tipePackage.
                            if ((applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 1) {
                                postDataLog.setTipePackage("ApplicationInfo.FLAG_SYSTEM");
                            } else if ((applicationInfo.flags & ApplicationInfo.FLAG_UPDATED_SYSTEM_APP) != 0) {
                                postDataLog.setTipePackage("(applicationInfo.flags & ApplicationInfo.FLAG_UPDATED_SYSTEM_APP");
                            } else {
                                postDataLog.setTipePackage("ApplicationInfo.UNKNOW");
                            }
                            // Added whatever its label, unlike areThereMockPermissionApps, which
                            // leaves system packages out of its count.
                            postDataLogs.add(postDataLog);
                        }
                    }
                }
            } catch (PackageManager.NameNotFoundException e) {
                Log.e("Got exception ", e.getMessage());
            }
        }

        return postDataLogs;
    }

    /**
     * Shows a non-cancelable dialog built from content_simple_dialog with the given message and
     * icon resource. Any earlier dialog from this helper that is still showing is dismissed first,
     * so at most one is open at a time.
     */
    public static void ShowSimpleDialog(Context context, String message, int icon) {
        if (pDialog != null && pDialog.isShowing()) {
            pDialog.dismiss();
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        // Back presses and outside touches do not close it, which leaves the OK button as the only
        // way out.
        builder.setCancelable(false);
        // Inflated with a null parent because the AlertDialog hosts the view; as a result, layout
        // params on the layout's root are ignored.
        View dialogView = LayoutInflater.from(context).inflate(R.layout.content_simple_dialog, null);

        final TextView btnOk = dialogView.findViewById(R.id.btnOk);
        final TextView txtMessage = dialogView.findViewById(R.id.message);
        final ImageView iconDialog = dialogView.findViewById(R.id.icon_dialog);
        txtMessage.setText(message);
        iconDialog.setImageResource(icon);

        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the static field at click time; it is assigned below before show(), so it
                // is already set when OK can be pressed.
                pDialog.dismiss();
            }
        });
        builder.setView(dialogView);
        pDialog = builder.create();
        pDialog.show();
    }

    /**
     * Removes a key from the main preferences file only, so values kept in the single-key files
     * are untouched. An absent key leads to no write at all.
     */
    public static void deletekey(Context context, String key) {
        mSharedPreferences = PreferencesManager(context);
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        if (mSharedPreferences.contains(key)) {
            editor.remove(key);
            // apply() updates the in-memory value at once and writes to disk in the background.
            editor.apply();
        }
    }

    /**
     * Stores the work location as JSON under "data_worklocation". A null argument is stored as the
     * text "null", which getWorkLocation reads back as null.
     */
    public static void setWorkLocation(WorkLocation workLocation, Context context) {
        mSharedPreferences = PreferencesManager(context);
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        editor.putString("data_worklocation", new Gson().toJson(workLocation));
        editor.apply();
    }

    /**
     * Returns null when nothing was saved. Otherwise the stored JSON is parsed back into a
     * WorkLocation, so its field names must stay compatible with data written earlier.
     */
    @Nullable
    public static WorkLocation getWorkLocation(Context context) {
        WorkLocation workLocation = null;
        mSharedPreferences = PreferencesManager(context);
        if (mSharedPreferences.contains("data_worklocation")) {
            String json = mSharedPreferences.getString("data_worklocation", null);
            workLocation = new Gson().fromJson(json, WorkLocation.class);
        }

        return workLocation;
    }

    /**
     * Saved as JSON under "data_user", replacing any earlier value.
     */
    public static void setUser(User user, Context context) {
        mSharedPreferences = PreferencesManager(context);
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        editor.putString("data_user", new Gson().toJson(user));
        editor.apply();
    }

    /**
     * Returns null until setUser has run. Stored JSON is parsed back with the current User fields,
     * so renaming them affects data that is already saved.
     */
    @Nullable
    public static User getUser(Context context) {
        User user = null;
        mSharedPreferences = PreferencesManager(context);
        if (mSharedPreferences.contains("data_user")) {
            String json = mSharedPreferences.getString("data_user", null);
            user = new Gson().fromJson(json, User.class);
        }

        return user;
    }

    /**
     * This and the string setters below each write to a separate preferences file named after its
     * key. Because that file is not SHARED_PREFERENCES_NAME, deletekey cannot clear them.
     */
    public static void setAbsenWorkTipe(String tipe, Context context) {
        mSharedPreferences = context.getSharedPreferences("work_tipe", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        editor.putString("work_tipe", tipe);
        editor.apply();
    }

    /**
     * Null until set, like getToken; the other string getters below default to "".
     */
    public static String getAbsenWorkTipe(Context context) {
        mSharedPreferences = context.getSharedPreferences("work_tipe", Context.MODE_PRIVATE);
        return mSharedPreferences.getString("work_tipe", null);
    }

    /**
     * Kept in its own "token" file; passing null stores null, which getToken then returns.
     */
    public static void setToken(String token, Context context) {
        mSharedPreferences = context.getSharedPreferences("token", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        editor.putString("token", token);
        editor.apply();
    }

    public static String getToken(Context context) {
        mSharedPreferences = context.getSharedPreferences("token", Context.MODE_PRIVATE);
        return mSharedPreferences.getString("token", null);
    }

    /**
     * Kept in the "user_name" file.
     */
    public static void setUserName(String username, Context context) {
        mSharedPreferences = context.getSharedPreferences("user_name", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        editor.putString("user_name", username);
        editor.apply();
    }

    /**
     * Returns "" when unset, so an empty result looks the same as an empty stored name.
     */
    public static String getUserName(Context context) {
        mSharedPreferences = context.getSharedPreferences("user_name", Context.MODE_PRIVATE);
        return mSharedPreferences.getString("user_name", "");
    }

    /**
     * Kept in its own "user_pwd" file, separate from the user object.
     */
    public static void setPassword(String password, Context context) {
        mSharedPreferences = context.getSharedPreferences("user_pwd", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        editor.putString("user_pwd", password);
        editor.apply();
    }

    /**
     * Returns "" when nothing was stored.
     */
    public static String getPassword(Context context) {
        mSharedPreferences = context.getSharedPreferences("user_pwd", Context.MODE_PRIVATE);
        return mSharedPreferences.getString("user_pwd", "");
    }

    /**
     * Stores whatever string the caller passes; nothing here reads the value from the device.
     */
    public static void setDeviceImei(String imei, Context context) {
        mSharedPreferences = context.getSharedPreferences("usr_imei", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        editor.putString("usr_imei", imei);
        editor.apply();
    }

    /**
     * Returns "" when unset.
     */
    public static String getDeviceImei(Context context) {
        mSharedPreferences = context.getSharedPreferences("usr_imei", Context.MODE_PRIVATE);
        return mSharedPreferences.getString("usr_imei", "");
    }

    /**
     * Kept in the "usr_fcm_token" file.
     */
    public static void setFirebaseToken(String token, Context context) {
        mSharedPreferences = context.getSharedPreferences("usr_fcm_token", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        editor.putString("usr_fcm_token", token);
        editor.apply();
    }

    /**
     * Returns "" rather than null before any token is saved.
     */
    public static String getFirebaseToken(Context context) {
        mSharedPreferences = context.getSharedPreferences("usr_fcm_token", Context.MODE_PRIVATE);
        return mSharedPreferences.getString("usr_fcm_token", "");
    }


    /**
     * Stored as JSON under "data_server_time" in the main file, replacing any earlier value.
     */
    public static void setServerTime(ServerTime serverTime, Context context) {
        mSharedPreferences = PreferencesManager(context);
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        editor.putString("data_server_time", new Gson().toJson(serverTime));
        editor.apply();
    }

    /**
     * Returns null until setServerTime has run. Otherwise it returns the value saved last, not the
     * current time, so the value grows older until it is saved again.
     */
    public static ServerTime geServerTime(Context context) {
        ServerTime serverTime = null;
        mSharedPreferences = PreferencesManager(context);
        if (mSharedPreferences.contains("data_server_time")) {
            String json = mSharedPreferences.getString("data_server_time", null);
            serverTime = new Gson().fromJson(json, ServerTime.class);
        }

        return serverTime;
    }


}
