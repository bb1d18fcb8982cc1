/*
 * Covers starting the app, signing in, the refusal messages, phone links and signing out, against
 * the backend in the inherited backend field. Each test starts from AppHost.launch or
 * AppHost.signIn and then reads stored values through AppUtils and AppController, or reads dialogs
 * through Robolectric's ShadowDialog. refusal fills the form, taps sign in, waits for a new dialog
 * with an OK button, returns its message and dismisses it, so that calls can follow one another on
 * the same screen. The backend's failWith and stop give the gateway-error and unreachable cases.
 */
package org.evmebex.mobil;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.support.design.widget.BottomNavigationView;
import android.support.design.widget.TextInputEditText;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import java.net.InetAddress;
import java.net.ServerSocket;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import org.evmebex.mobil.pref.AppUtils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The start, the sign-in screen and sign-out, against the backend stand-in.
 */
public class SignInTest extends BackendCase {

    /**
     * A NIP the backend accepts with the password used throughout these tests.
     */
    private static final String BUDI = "198503122010011001";

    @Test
    public void signInStoresSessionAndOpensMainScreen() throws Exception {
        EvmebexActivity main = AppHost.signIn(BUDI, "budi123");

        // AppHost.signIn leaves the remember box as it is; the token is stored here, and the
        // unchecked case below stores none.
        assertNotNull(AppUtils.getToken(main));
        assertEquals("Budi Santoso", AppUtils.getUser(main).getName());
        assertEquals("Kantor Pusat Jakarta", AppUtils.getWorkLocation(main).getName());
        assertNotNull(AppUtils.geServerTime(main).getDatetime());
        // Remembered by its token and NIP; the password itself is not kept.
        assertEquals(BUDI, AppUtils.getUserName(main));
        assertEquals("", AppUtils.getPassword(main));
    }

    @Test
    public void tokenIsStoredOnlyWhenRemembered() throws Exception {
        // Launching with no extras and no stored token opens the sign-in screen.
        SignInActivity signIn = (SignInActivity) AppHost.launch(null);
        fill(signIn, BUDI, "budi123");
        ((CheckBox) signIn.findViewById(R.id.checkBox)).setChecked(false);
        signIn.findViewById(R.id.buttonSignIn).performClick();
        // The sign-in screen finishes once the main screen has been started.
        AppHost.idleUntil(signIn::isFinishing);

        // The token is not stored, yet AppController still holds one in memory for this run.
        assertNull(AppUtils.getToken(signIn));
        assertNotNull(AppController.getToken());
        assertEquals("Budi Santoso", AppUtils.getUser(signIn).getName());
        assertEquals(EvmebexActivity.class, AppHost.next().getClass());
    }

    @Test
    public void eachRefusalShowsItsOwnMessage() throws Exception {
        SignInActivity signIn = (SignInActivity) AppHost.launch(null);

        // An empty NIP and a space-only password both show the empty-field error on their inputs,
        // so a blank password counts as empty; no request is sent for this step.
        fill(signIn, "", " ");
        signIn.findViewById(R.id.buttonSignIn).performClick();
        String empty = signIn.getString(R.string.error_empty);
        assertEquals(empty, ((TextView) signIn.findViewById(R.id.inputNip)).getError().toString());
        assertEquals(empty, ((TextView) signIn.findViewById(R.id.inputPassword)).getError().toString());

        assertEquals(signIn.getString(R.string.is_not_register), refusal(signIn, "111", "x"));
        assertEquals(signIn.getString(R.string.user_blocked), refusal(signIn, "198011202005011003", "agus123"));
        assertEquals(signIn.getString(R.string.hadset_not_register), refusal(signIn, "198707072012121004", "dewi123"));
        // Three wrong passwords each give the wrong-password message.
        for (int i = 0; i < 3; i++) {
            assertEquals(signIn.getString(R.string.wrong_password), refusal(signIn, BUDI, "salah"));
        }
        // After those three, even the right password is refused as too many attempts.
        assertEquals(signIn.getString(R.string.to_many_attemps), refusal(signIn, BUDI, "budi123"));

        // A gateway's error page, not the backend's JSON.
        backend.failWith("authenticate", 502, "<html><body>502 Bad Gateway</body></html>");
        assertEquals(signIn.getString(R.string.error_login), refusal(signIn, BUDI, "budi123"));

        backend.stop();
        // With the backend stopped, the connection failure shows the server-error message, and the
        // screen stays open.
        assertEquals(signIn.getString(R.string.internal_server_error), refusal(signIn, BUDI, "budi123"));
        assertTrue(!signIn.isFinishing());
    }

    @Test
    public void timedOutSignInShowsTheTimeoutMessage() throws Exception {
        // A local socket that takes the connection and never answers.
        try (ServerSocket silent = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            // Set before the launch, so the screen built next uses the silent socket's address.
            System.setProperty("connector.base_url", "http://127.0.0.1:" + silent.getLocalPort() + "/");
            SignInActivity signIn = (SignInActivity) AppHost.launch(null);
            assertEquals(signIn.getString(R.string.error_msg_timeout), refusal(signIn, BUDI, "budi123"));
        }
    }

    @Test
    public void failedTokenRefreshOnTheMainScreenEndsTheProgressAndSaysSo() throws Exception {
        // The token renewal made on the main screen fails from the start.
        backend.failWith("token/renew", 500, "<html><body>500 Internal Server Error</body></html>");
        EvmebexActivity main = AppHost.signIn(BUDI, "budi123");
        String serverError = main.getString(R.string.internal_server_error);
        // Earlier dialogs may lack a message view, so its presence is checked before its text is
        // read.
        AppHost.settle(() -> ShadowDialog.getLatestDialog().findViewById(R.id.message) != null
                && serverError.equals(((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.message)).getText().toString()));
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // The header progress bar must be hidden once the error shows.
        assertNotEquals(View.VISIBLE, main.findViewById(R.id.header_prosess_bar).getVisibility());
    }

    @Test
    public void phoneLinksCallOnlyWithPermission() throws Exception {
        SignInActivity signIn = (SignInActivity) AppHost.launch(null);
        // The empty loop takes every intent already queued, so later reads see only what the taps
        // start.
        while (shadowOf(signIn).getNextStartedActivity() != null) {
            // the permission request made on start
        }
        signIn.findViewById(R.id.txt_phone_pusdatin).performClick();
        // Without CALL_PHONE granted, the tap starts nothing.
        assertNull(shadowOf(signIn).getNextStartedActivity());

        shadowOf(AppHost.app()).grantPermissions(Manifest.permission.CALL_PHONE);
        signIn.findViewById(R.id.img_call_pusdatin).performClick();
        Intent call = shadowOf(signIn).getNextStartedActivity();
        // With the permission granted, the image link starts a direct call with the number's tel
        // URI.
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:080000000001", call.getDataString());
        signIn.findViewById(R.id.txt_phone_kepegawaian).performClick();
        assertEquals("tel:080000000002", shadowOf(signIn).getNextStartedActivity().getDataString());
    }

    @Test
    public void splashRoutesByStoredTokenAndForwardsNotification() throws Exception {
        // Signing in stores the token, so the next launch goes straight to the main screen.
        AppHost.signIn(BUDI, "budi123");
        Intent extras = new Intent().putExtra("id", "8").putExtra("title", "Kunjungan").putExtra("type", "news");
        EvmebexActivity main = (EvmebexActivity) AppHost.launch(extras);

        // The notification extras are passed on to ShowNotifyActivity with the same id and type.
        Intent detail = shadowOf(main).getNextStartedActivity();
        assertEquals(ShowNotifyActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("8", detail.getStringExtra("id"));
        assertEquals("news", detail.getStringExtra("type"));
    }

    @Test
    public void signOutAsksThenClearsTokenAndReturnsToSignIn() throws Exception {
        EvmebexActivity main = AppHost.signIn(BUDI, "budi123");
        View bar = main.findViewById(R.id.header_prosess_bar);
        // Idles in 100 ms steps until the header progress bar is hidden, so the sign-out tap is
        // not made while the start-up work is still running.
        AppHost.idleUntil(() -> {
            AppHost.idleFor(100);
            return bar.getVisibility() != View.VISIBLE;
        });
        ((BottomNavigationView) main.findViewById(R.id.navigation)).setSelectedItemId(R.id.navigation_sign_out);
        // The sign-out item shows a confirm dialog first and signs out only on its positive
        // button.
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(confirm.isShowing());
        confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Runs the tasks the confirm queued before the token is checked.
        AppHost.idleFor(0);

        // Both the stored token and the in-memory token are cleared.
        assertNull(AppUtils.getToken(main));
        assertNull(AppController.getToken());
        assertTrue(main.isFinishing());
        assertEquals(SignInActivity.class, AppHost.next().getClass());
    }

    private static void fill(SignInActivity signIn, String nip, String password) {
        ((TextInputEditText) signIn.findViewById(R.id.inputNip)).setText(nip);
        ((TextInputEditText) signIn.findViewById(R.id.inputPassword)).setText(password);
    }

    /** Signs in with these credentials and returns the message of the dialog that answers. */
    private static String refusal(SignInActivity signIn, String nip, String password) throws Exception {
        fill(signIn, nip, password);
        // The dialog shown before the tap is kept so that only a new one ends the wait.
        Dialog before = ShadowDialog.getLatestDialog();
        signIn.findViewById(R.id.buttonSignIn).performClick();
        // Waits for a dialog with an OK button, as a progress dialog shown in between has none.
        AppHost.idleUntil(() -> ShadowDialog.getLatestDialog() != before
                && ShadowDialog.getLatestDialog().findViewById(R.id.btnOk) != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        String message = ((TextView) dialog.findViewById(R.id.message)).getText().toString();
        // Closing the dialog leaves the screen ready for the next call.
        dialog.findViewById(R.id.btnOk).performClick();
        return message;
    }
}
