/*
 * Runs the login screen: it fills in the saved user name and password, asks for permissions to get
 * a device id, and fetches a Firebase instance token in the background. When the user taps
 * sign-in, the two fields are checked, joined into a Basic authorization header, and sent with the
 * device id and Firebase token through the shared ConnectorService. On success the session token,
 * user, work location and server time are stored through AppUtils, and the main screen replaces
 * this one. On failure the server's error code or message is mapped to a dialog. Two more
 * listeners start phone calls to fixed numbers.
 */
package org.evmebex.mobil;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.design.widget.TextInputEditText;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.telephony.TelephonyManager;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.InstanceIdResult;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.io.IOException;
import java.net.SocketTimeoutException;

import org.evmebex.mobil.connector.ConnectorService;
import org.evmebex.mobil.connector.ConnectorUtils;
import org.evmebex.mobil.helper.Permissions;
import org.evmebex.mobil.helper.TokenManager;
import org.evmebex.mobil.model.entity.DataAuth;
import org.evmebex.mobil.model.entity.ServerTime;
import org.evmebex.mobil.model.entity.User;
import org.evmebex.mobil.model.entity.WorkLocation;
import org.evmebex.mobil.model.respon.ResponAuth;
import org.evmebex.mobil.model.respon.ResponStatus;
import org.evmebex.mobil.pref.AppUtils;
import org.evmebex.mobil.pref.Const;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SignInActivity extends AppCompatActivity {

    @BindView(R.id.buttonSignIn)
    Button btnSignIn;

    /**
     * Starts checked when a non-empty user name was saved earlier; when the login succeeds, its
     * state decides whether the token and user name are kept.
     */
    @BindView(R.id.checkBox)
    CheckBox checkRemember;

    @BindView(R.id.inputPassword)
    TextInputEditText txtPassword;

    @BindView(R.id.inputNip)
    TextInputEditText txtNip;

    @BindView(R.id.txt_phone_kepegawaian)
    TextView txtPhoneKepegawaian;
    @BindView(R.id.img_call_kepegawaian)
    ImageView imgPhoneKepegawaian;

    @BindView(R.id.txt_phone_pusdatin)
    TextView txtPhonePusdatin;
    @BindView(R.id.img_call_pusdatin)
    ImageView imgPhonePusdatin;

    /**
     * Built once in onCreate and used only by the sign-in listener to send the login request.
     */
    private ConnectorService mService;
    /**
     * Holds the progress dialog most recently created by ShowPogress, so that HidePogress can
     * dismiss that same dialog.
     */
    private AlertDialog SignDialogPogress;


    Permissions permissionHelper;

    /**
     * Stays null until the Firebase task in initFirebase succeeds, and is sent as it is at tap
     * time, so a very early tap sends null.
     */
    String fireBaseToken;

    /**
     * Set only inside the permission callback, so it is null until that callback has run; the
     * login request sends whatever value it holds at that moment.
     */
    String ImeiNumber;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sign_in);
        ButterKnife.bind(this);

        // After a successful login the stored password is always overwritten with an empty string,
        // so the password field normally starts empty.
        txtNip.setText(AppUtils.getUserName(SignInActivity.this));
        txtPassword.setText(AppUtils.getPassword(SignInActivity.this));

        permissionHelper = new Permissions(SignInActivity.this);
        checkAndRequestPermissions();

        initFirebase();

        // Calls getUserName twice; a saved empty string counts as "not remembered", just like
        // null.
        if (AppUtils.getUserName(SignInActivity.this) != null && !AppUtils.getUserName(SignInActivity.this).equals("")){
            checkRemember.setChecked(true);
        }

        mService = ConnectorUtils.getService(new TokenManager() {
            @Override
            public void unauthorizedToken() {
            }
            @Override
            public void clearToken() {
            }
        });

        btnSignIn.setOnClickListener(SignInClick);
        txtPhoneKepegawaian.setOnClickListener(CallKepewagaian);
        imgPhoneKepegawaian.setOnClickListener(CallKepewagaian);
        txtPhonePusdatin.setOnClickListener(CallPusdatin);
        imgPhonePusdatin.setOnClickListener(CallPusdatin);
    }

    /**
     * Registers the listener before starting the check, so the device id is read as soon as the
     * helper reports that permission handling is done.
     */
    private void checkAndRequestPermissions() {
        permissionHelper.permissionListener(new Permissions.PermissionListener() {
            @Override
            public void onPermissionCheckDone() {

                ImeiNumber = getImeiDevice();
                // Also saves the id in preferences, so code outside this screen can read it
                // without repeating the lookup.
                AppUtils.setDeviceImei(ImeiNumber, SignInActivity.this);
            }
        });
        permissionHelper.checkAndRequestPermissions();
    }


    /**
     * Validates both fields, builds the Basic credential and sends the login call; the button
     * passed in as v is disabled for the whole request.
     */
    private View.OnClickListener SignInClick = new View.OnClickListener() {
        @Override
        public void onClick(final View v) {
            // Blocks double submits; every path below re-enables v: the validation failure,
            // onResponse and onFailure.
            v.setEnabled(false);
            int error = 0;
            String userName = "";
            String password = "";

            // A field holding only spaces counts as empty, but a non-empty value is sent exactly
            // as typed, surrounding spaces included.
            if (txtNip.getText().toString().trim().isEmpty()){
                error += 1;
                txtNip.setError(getResources().getString(R.string.error_empty));
            } else {
                userName = txtNip.getText().toString();
            }

            if (txtPassword.getText().toString().trim().isEmpty()){
                error += 1;
                txtPassword.setError(getResources().getString(R.string.error_empty));
            } else {
                password = txtPassword.getText().toString();
            }

            // Both fields are checked before this point, so both can show an error at once; with
            // both empty, error is 2 and no request is made.
            if (error > 0){
                v.setEnabled(true);
            } else {
                ShowPogress(getResources().getString(R.string.proses_login));

                // Example: user "u" and password "p" give "u:p", whose Base64 is "dTpw"; with
                // DEFAULT flags a trailing newline is added, and trim removes it before the prefix
                // is prepended.
                String LoginString = userName + ":" + password;
                String LoginBase64 = Base64.encodeToString(LoginString.getBytes(), Base64.DEFAULT);
                String LoginBasic = Const.BASIC_AUTH + LoginBase64.trim();

                Log.i("LOGIN", "FBTOKEN :" + fireBaseToken);

                // Retrofit on Android delivers these callbacks on the main thread, so they can
                // touch views and dialogs directly.
                mService.authLogin(LoginBasic, ImeiNumber, fireBaseToken).enqueue(new Callback<ResponAuth>() {
                    @Override
                    public void onResponse(@NonNull final Call<ResponAuth> call,
                                           @NonNull Response<ResponAuth> response) {
                        // Runs before the body is inspected, so the button and dialog are reset on
                        // every HTTP outcome.
                        v.setEnabled(true);
                        HidePogress();

                        if (response.isSuccessful()) {
                            ResponAuth ResponLogin = response.body();

                            // A 2xx response with no body or no data block is treated as a failed
                            // login.
                            if (ResponLogin != null && ResponLogin.getData() != null) {

                                DataAuth Datas = ResponLogin.getData();

                                // The in-memory token is set whatever the remember choice is; only
                                // the persisted copy depends on the checkbox.
                                AppController.getInstance().setToken(Datas.getToken());

                                User mUser = Datas.getUser();
                                WorkLocation mWorkLocation = Datas.getWorkLocation();
                                ServerTime mServerTime = Datas.getTime();

                                if (checkRemember.isChecked()){
                                    AppUtils.setToken(Datas.getToken(), SignInActivity.this);
                                    AppUtils.setUserName(txtNip.getText().toString(), SignInActivity.this);
                                    // The stored token keeps the session; the password is never stored.
                                    AppUtils.setPassword("", SignInActivity.this);
                                } else {
                                    // When not remembering, the token is cleared to null and the
                                    // name and password to empty, so a later launch finds nothing
                                    // saved.
                                    AppUtils.setToken(null, SignInActivity.this);
                                    AppUtils.setUserName("", SignInActivity.this);
                                    AppUtils.setPassword("", SignInActivity.this);
                                }

                                // These three are stored whether or not the user chose to be
                                // remembered.
                                AppUtils.setUser(mUser, SignInActivity.this);
                                AppUtils.setWorkLocation(mWorkLocation, SignInActivity.this);
                                AppUtils.setServerTime(mServerTime, SignInActivity.this);

                                Intent intent = new Intent(SignInActivity.this, EvmebexActivity.class);
                                startActivity(intent);
                                // Finishing removes the login screen from the back stack, so Back
                                // from the main screen does not return here.
                                finish();
                            } else {
                                AppUtils.ShowSimpleDialog(SignInActivity.this, getResources().getString(R.string.error_login), R.drawable.ic_error_outline_orange_red_24dp);
                            }
                        } else {
                            // A non-2xx error body is expected to be JSON with a messages field;
                            // read and parse errors are only logged, and mResponStatus stays null.
                            ResponStatus mResponStatus = null;
                            try {
                                String errorBodyMessage = null;
                                if (response.errorBody() != null) {
                                    errorBodyMessage = response.errorBody().string();
                                }
                                if (errorBodyMessage != null) {
                                    mResponStatus = new Gson().fromJson(errorBodyMessage, ResponStatus.class);
                                }
                            } catch (IOException | JsonSyntaxException e) {
                                Log.d("LOGIN", e.getMessage());
                            }
                            // With no parsable message the generic login error is shown and the
                            // status code is ignored.
                            if (mResponStatus == null || mResponStatus.getMessages() == null) {
                                Log.d("LOGIN", "Masuk res == null");
                                AppUtils.ShowSimpleDialog(SignInActivity.this, getResources().getString(R.string.error_login), R.drawable.ic_error_outline_orange_red_24dp);
                                return;
                            }
                            String MessageError = mResponStatus.getMessages();
                            // The status code picks the group of known messages, and the message
                            // string picks the dialog. Example: status 400 with
                            // "login.WRONG_USER_PASSWORD" shows wrong_password, while the same
                            // message with status 404 falls to common_error.
                            if (response.code() == 404) {
                                switch (MessageError) {
                                    case "login.USER_IS_NOT_REGISTERED":
                                        //User Not Register
                                        AppUtils.ShowSimpleDialog(SignInActivity.this, getResources().getString(R.string.is_not_register),
                                                R.drawable.ic_error_outline_orange_red_24dp);
                                        break;
                                    case "login.HANDSET_IS_NOT_REGISTERED":
                                        //Hand set not registered
                                        AppUtils.ShowSimpleDialog(SignInActivity.this, getResources().getString(R.string.hadset_not_register),
                                                R.drawable.ic_error_outline_orange_red_24dp);
                                        break;
                                    default:
                                        AppUtils.ShowSimpleDialog(SignInActivity.this, getResources().getString(R.string.common_error),
                                                R.drawable.ic_error_outline_orange_red_24dp);
                                        break;
                                }
                            } else if (response.code() == 403) {
                                // A 403 covers blocked and unauthorized users.
                                switch (MessageError) {
                                    case "login.USER_BLOCKED":
                                        //User Blocked
                                        AppUtils.ShowSimpleDialog(SignInActivity.this, getResources().getString(R.string.user_blocked),
                                                R.drawable.ic_error_outline_orange_red_24dp);
                                        break;
                                    case "login.USER_UNAUTHORIZED":
                                        //Unauthorized
                                        AppUtils.ShowSimpleDialog(SignInActivity.this, getResources().getString(R.string.unauthorized),
                                                R.drawable.ic_error_outline_orange_red_24dp);
                                        break;
                                    default:
                                        AppUtils.ShowSimpleDialog(SignInActivity.this, getResources().getString(R.string.common_error),
                                                R.drawable.ic_error_outline_orange_red_24dp);
                                        break;
                                }
                            } else if (response.code() == 400) {
                                // A 400 covers a wrong name or password and too many failed
                                // attempts.
                                switch (MessageError) {
                                    case "login.WRONG_USER_PASSWORD":
                                        //user name or password wrong
                                        AppUtils.ShowSimpleDialog(SignInActivity.this, getResources().getString(R.string.wrong_password),
                                                R.drawable.ic_error_outline_orange_red_24dp);
                                        break;
                                    case "login.TOO_MANY_FAILED_LOGIN_ATTEMPTS":
                                        //Too Many Failed Login Attempts
                                        AppUtils.ShowSimpleDialog(SignInActivity.this, getResources().getString(R.string.to_many_attemps),
                                                R.drawable.ic_error_outline_orange_red_24dp);
                                        break;
                                    default:
                                        AppUtils.ShowSimpleDialog(SignInActivity.this, getResources().getString(R.string.common_error),
                                                R.drawable.ic_error_outline_orange_red_24dp);
                                        break;
                                }
                            } else {
                                // Any other status that still had a parsable message gets the
                                // generic error.
                                AppUtils.ShowSimpleDialog(SignInActivity.this, getResources().getString(R.string.common_error),
                                        R.drawable.ic_error_outline_orange_red_24dp);
                            }
                        }
                    }

                    @Override
                    public void onFailure(@NonNull Call<ResponAuth> call, @NonNull Throwable t) {
                        Log.d("LOGIN", "onFailure "+t.getMessage());
                        v.setEnabled(true);
                        HidePogress();
                        String errorMessage;
                        // Connectivity is checked first, so a timeout while offline reports no
                        // internet rather than a timeout.
                        if (!AppController.getInstance().isNetworkConnected()) {
                            errorMessage = getResources().getString(R.string.error_msg_no_internet);
                        } else {
                            if (t instanceof SocketTimeoutException) {
                                errorMessage = getResources().getString(R.string.error_msg_timeout);
                            } else {
                                errorMessage = getResources().getString(R.string.internal_server_error);
                            }
                        }
                        AppUtils.ShowSimpleDialog(SignInActivity.this, errorMessage, R.drawable.ic_error_outline_orange_red_24dp);
                    }
                });
            }
        }
    };


    /**
     * Places a direct call, which needs CALL_PHONE; without that permission the tap does nothing
     * and no prompt is shown.
     */
    private View.OnClickListener CallPusdatin = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            Intent in = new Intent(Intent.ACTION_CALL);
            in.setData(Uri.parse("tel:080000000001"));

            if (ActivityCompat.checkSelfPermission(SignInActivity.this,
                    Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                return;
            }
            startActivity(in);
        }
    };

    /**
     * Same flow as CallPusdatin, but with a different number; it is attached to both the text and
     * the icon of that contact.
     */
    private View.OnClickListener CallKepewagaian = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            Intent in = new Intent(Intent.ACTION_CALL);
            in.setData(Uri.parse("tel:080000000002"));

            if (ActivityCompat.checkSelfPermission(SignInActivity.this,
                    Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                return;
            }
            startActivity(in);
        }
    };

    /**
     * Passes permission results on to the helper, which runs onPermissionCheckDone and so fills
     * ImeiNumber.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode,  @NonNull String permissions[],
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        permissionHelper.onRequestCallBack(requestCode, permissions, grantResults);
    }

    /**
     * Creates a new dialog on each call and keeps only the newest one, so each ShowPogress should
     * be paired with one HidePogress.
     */
    private void ShowPogress(String pesan){

        AlertDialog.Builder alertDialogBuilderPosisi = new AlertDialog.Builder(this);
        alertDialogBuilderPosisi.setCancelable(true);
        View dialogView = LayoutInflater.from(this).inflate(R.layout.content_dialog_porgress, null);
        TextView txtPesan = dialogView.findViewById(R.id.message);
        txtPesan.setText(pesan);
        alertDialogBuilderPosisi.setView(dialogView);
        SignDialogPogress = alertDialogBuilderPosisi.create();
        SignDialogPogress.show();
    }

    /**
     * Dismisses the dialog only when it is showing; because the dialog is cancelable, the user may
     * already have closed it.
     */
    private void HidePogress(){
        if (SignDialogPogress.isShowing()){
            SignDialogPogress.dismiss();
        }
    }

    /**
     * Reads the telephony device id, or uses ANDROID_ID when that gives nothing.
     */
    @SuppressLint("MissingPermission")
    private String getImeiDevice() {
        TelephonyManager telephonyManager =
                (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);

        String imei = null;
        if (telephonyManager != null) {
            // On API 26 and above getImei is called only after READ_PHONE_STATE is checked; below
            // that, getDeviceId is called directly.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                if(ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED){
                    imei = telephonyManager.getImei();
                }
            } else {
                imei = telephonyManager.getDeviceId();
            }
        }

        // Fall back to ANDROID_ID when no device id is available
        if (imei == null || imei.length() == 0) {
            imei = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
        }
        return imei;
    }

    /**
     * Fetches the instance token asynchronously; the listener fills fireBaseToken whenever the
     * task finishes, which may be after the screen is shown.
     */
    private void initFirebase() {
        FirebaseInstanceId.getInstance().getInstanceId()
                .addOnCompleteListener(new OnCompleteListener<InstanceIdResult>() {
                    @Override
                    public void onComplete(@NonNull Task<InstanceIdResult> task) {
                        // On failure the token stays null and the login request still goes ahead
                        // with it.
                        if (!task.isSuccessful()) {
                            return;
                        }

                        // Get new Instance ID token
                        fireBaseToken = task.getResult().getToken();
                        task.getResult().getId();
                    }
                });
    }

}
