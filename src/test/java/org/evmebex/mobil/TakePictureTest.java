/*
 * Runs the photo check-in and check-out flows end to end against the backend in BackendCase. Each
 * test sets a location, either as a last known GPS fix before the screen starts or as a live fix
 * after it. It then reaches AbsenTakePictureActivity through the home page or by starting it with
 * the intent from photoScreen. Tapping the shutter is then checked through the intent that opens
 * StatusAbsenActivity, the backend's photo count and the stored work type. setUp grants camera and
 * location permissions, declares both cameras and fills the static address list that
 * SharedGeocoder hands to every Geocoder. The shoot, assertFailed and photoScreen helpers hold the
 * steps the tests share.
 */
package org.evmebex.mobil;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Environment;
import android.view.View;
import android.widget.TextView;

import java.io.File;
import java.nio.file.Files;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlertDialog;

import org.evmebex.mobil.model.entity.TapIn;
import org.evmebex.mobil.pref.AppUtils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Photo check-in and check-out: AbsenTakePictureActivity with the camera and location stand-ins,
 * the info panel stamped on the photo, the multipart post and StatusAbsenActivity.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = TakePictureTest.SharedGeocoder.class)
public class TakePictureTest extends BackendCase {

    /**
     * Passed as text to signIn and as a number to backend.photoCount; no check-in is seeded for
     * it, so its first check-in succeeds.
     */
    private static final long BUDI = 198503122010011001L;
    /** Seeded as checked in today at 07:02. */
    private static final long RINA = 198902142014031005L;
    /**
     * The only address line the shared geocoder returns; txt_location_info is expected to show it
     * unchanged.
     */
    private static final String ADDRESS = "Jl. Medan Merdeka Barat No. 9, Jakarta";

    /**
     * The app makes a new Geocoder for each lookup, and Robolectric's ShadowGeocoder keeps its
     * addresses per instance; this shadow gives every Geocoder the same answer.
     */
    @Implements(Geocoder.class)
    public static class SharedGeocoder {
        /**
         * Static, so every Geocoder instance answers from this one list; setUp replaces it before
         * each test.
         */
        static List<Address> addresses = Collections.emptyList();

        @Implementation
        protected static boolean isPresent() {
            // Reports geocoding as available, so the app goes on to call getFromLocation.
            return true;
        }

        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
            // Ignores the coordinates and maxResults and always returns the same shared list.
            return addresses;
        }
    }

    @Before
    public void setUp() {
        // Both permissions are granted up front, so neither screen stops at a runtime permission
        // prompt.
        shadowOf(AppHost.app()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.ACCESS_FINE_LOCATION);
        shadowOf(AppHost.app().getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA, true);
        shadowOf(AppHost.app().getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA_FRONT, true);
        Address address = new Address(Locale.getDefault());
        address.setAddressLine(0, ADDRESS);
        // A single-element list, so the address lookup yields exactly ADDRESS.
        SharedGeocoder.addresses = Collections.singletonList(address);
    }

    @Test
    public void wfhPhotoCheckInThenCheckOut() throws Exception {
        lastKnownFix(-6.3000, 106.9000);
        EvmebexActivity main = AppHost.signIn(String.valueOf(BUDI), "budi123");
        // Waits until check-out is disabled, meaning the home page has loaded the user's
        // not-yet-checked-in state; only then is the check-in tap meaningful.
        AppHost.idleUntil(() -> !main.findViewById(R.id.btntapOut).isEnabled());
        main.findViewById(R.id.btntapIn).performClick();
        Activity choice = AppHost.next();
        // WFH on the choice screen leads to the photo screen.
        choice.findViewById(R.id.btnTapWfh).performClick();
        AbsenTakePictureActivity in = (AbsenTakePictureActivity) AppHost.next();

        AppHost.idleUntil(() -> !text(in, R.id.distanceInfo).isEmpty());
        // The extra 2000 ms lets the address, date and time fields fill in after the coordinates.
        AppHost.idleFor(2000);
        // The fix was set as -6.3000 and 106.9000, but the text shows -6.3 and 106.9 because the
        // double values print without trailing zeros.
        assertEquals("LAT :-6.3, Long : 106.9", text(in, R.id.distanceInfo));
        assertEquals(ADDRESS, text(in, R.id.txt_location_info));
        // Expects an Indonesian weekday name, then a two-digit day, a month word and a four-digit
        // year.
        assertTrue(text(in, R.id.dtAbsen), text(in, R.id.dtAbsen)
                .matches("(Senin|Selasa|Rabu|Kamis|Jumat|Sabtu|Minggu), \\d\\d \\S+ \\d{4}"));
        assertTrue(text(in, R.id.tmAbsen).matches("\\d\\d:\\d\\d"));

        Intent result = shoot(in);
        assertEquals("BERHASIL", result.getStringExtra("status"));
        // The in_data extra carries the TapIn the backend returned; its use field holds the work
        // type.
        assertEquals("WFH", ((TapIn) result.getSerializableExtra("in_data")).getUse());
        // One successful upload counts as one stored photo for this user.
        assertEquals(1, backend.photoCount(BUDI));
        // The work type stays stored after check-in; check-out clears it, as checked at the end.
        assertEquals("WFH", AppUtils.getAbsenWorkTipe(in));
        // The JPEG sent: the grey frame with the dark info panel stamped over its lower part.
        byte[] jpeg = Files.readAllBytes(lastPhoto("_absen_in.jpg").toPath());
        Bitmap photo = BitmapFactory.decodeByteArray(jpeg, 0, jpeg.length);
        assertNotNull(photo);
        // Compares the red channel near the bottom-left corner with the one near the top-left; the
        // panel must be darker by more than 40. For a top value of 128, the bottom value must be
        // below 88.
        assertTrue(Color.red(photo.getPixel(2, photo.getHeight() - 3)) < Color.red(photo.getPixel(2, 2)) - 40);

        // Opens the status screen from the intent that shoot captured, since that intent was only
        // recorded and never started.
        Activity status = AppHost.start(result);
        assertEquals(status.getString(R.string.absen_masuk_berhasil), text(status, R.id.txt_status_absen));
        String timeIn = text(status, R.id.txt_absen_hour);
        assertTrue(timeIn.matches("\\d\\d:\\d\\d"));

        // Later: the app opened again; check-out goes straight to the photo screen (WFH stored).
        EvmebexActivity again = (EvmebexActivity) AppHost.launch(null);
        // Waits until check-in is disabled, which shows the home page now knows of this user's
        // check-in.
        AppHost.idleUntil(() -> !again.findViewById(R.id.btntapIn).isEnabled());
        again.findViewById(R.id.btntapOut).performClick();
        AbsenTakePictureActivity out = (AbsenTakePictureActivity) AppHost.next();
        AppHost.idleUntil(() -> !text(out, R.id.distanceInfo).isEmpty());
        Activity outStatus = AppHost.start(shoot(out));
        assertEquals(outStatus.getString(R.string.absen_pulang_berhasil), text(outStatus, R.id.txt_status_absen));
        // The check-out status repeats the check-in time and adds the check-out time in a second
        // field.
        assertEquals(timeIn, text(outStatus, R.id.txt_absen_hour));
        assertTrue(text(outStatus, R.id.txt_absen_hour_2).matches("\\d\\d:\\d\\d"));
        assertTrue(text(outStatus, R.id.txt_hour_absen).matches("\\d\\d:\\d\\d"));
        // Two photos in all: one from check-in and one from check-out.
        assertEquals(2, backend.photoCount(BUDI));
        assertNull(AppUtils.getAbsenWorkTipe(out));
    }

    @Test
    public void wfoPhotoWithoutFixShowsDialogAndOutsideRadiusOpensOutOfRange() throws Exception {
        AppHost.signIn(String.valueOf(BUDI), "budi123");
        // No fix is set and no live fix is simulated yet, so the screen has no location when the
        // shutter is tapped.
        AbsenTakePictureActivity screen = (AbsenTakePictureActivity) AppHost.start(photoScreen("WFO"));
        AppHost.idleFor(2000);

        // No fix yet: the dialog, and nothing else happens.
        screen.findViewById(R.id.img_finger).performClick();
        AppHost.idleFor(2000);
        // The newest dialog that Robolectric recorded; the title and message show it is the
        // location failure.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull(dialog);
        assertEquals(screen.getString(R.string.absen_gagal), shadowOf(dialog).getTitle().toString());
        assertEquals(screen.getString(R.string.abse_gagal_lokasi), shadowOf(dialog).getMessage().toString());
        assertFalse(screen.isFinishing());
        // The shutter stays visible, so the user can try again once a fix arrives.
        assertEquals(View.VISIBLE, screen.findViewById(R.id.img_finger).getVisibility());

        // A fix about 1.1 km from the office (radius 150 m), and the user's location is checked.
        Location far = fix(-6.2100, 106.8166);
        LocationManager lm = (LocationManager) AppHost.app().getSystemService(Context.LOCATION_SERVICE);
        // Sends the fix to the location listeners the screen has registered.
        shadowOf(lm).simulateLocation(far);
        AppHost.idleUntil(() -> !text(screen, R.id.distanceInfo).isEmpty());
        Intent result = shoot(screen);
        // The distance check fails before any upload, so the result carries OUTSIDE.
        assertEquals("OUTSIDE", result.getStringExtra("status"));
        Activity status = AppHost.start(result);
        assertEquals(status.getString(R.string.out_location_distance), text(status, R.id.txt_location_update));
        assertEquals(View.GONE, status.findViewById(R.id.pogress_absen).getVisibility());
        assertEquals(View.VISIBLE, status.findViewById(R.id.img_status_absen).getVisibility());
        // No photo is stored and no work type is saved when the user is out of range.
        assertEquals(0, backend.photoCount(BUDI));
        assertNull(AppUtils.getAbsenWorkTipe(status));
    }

    @Test
    public void secondCheckInOpensFailedResult() throws Exception {
        lastKnownFix(-6.2000, 106.8166);
        AppHost.signIn(String.valueOf(RINA), "rina123");
        // This user is seeded as already checked in today, so the check-in post is refused.
        AbsenTakePictureActivity screen = (AbsenTakePictureActivity) AppHost.start(photoScreen("WFH"));
        AppHost.idleUntil(() -> !text(screen, R.id.distanceInfo).isEmpty());

        Intent result = shoot(screen);
        // The refused post still yields a status intent, with the status GAGAL.
        assertEquals("GAGAL", result.getStringExtra("status"));
        Activity status = AppHost.start(result);
        assertEquals(status.getString(R.string.absen_masuk_gagal), text(status, R.id.txt_status_absen));
        // With the check-in refused, no check-in time is shown.
        assertEquals(View.INVISIBLE, status.findViewById(R.id.layout_hour_1).getVisibility());
        assertEquals(0, backend.photoCount(RINA));
        assertNull(AppUtils.getAbsenWorkTipe(status));
    }

    @Test
    public void updatesStartAgainWhenTheScreenResumes() throws Exception {
        AppHost.signIn(String.valueOf(BUDI), "budi123");
        // Built through a controller rather than AppHost.start, so the test can pause and resume
        // the same instance.
        ActivityController<AbsenTakePictureActivity> screen =
                Robolectric.buildActivity(AbsenTakePictureActivity.class, photoScreen("WFH")).setup();
        AppHost.idleFor(100);
        // The screen pauses before any fix has come (a permission or settings dialog), then resumes.
        screen.pause();
        AppHost.idleFor(100);
        screen.resume();
        AppHost.idleFor(100);

        LocationManager lm = (LocationManager) AppHost.app().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(lm).simulateLocation(fix(-6.3000, 106.9000));
        AppHost.idleUntil(() -> !text(screen.get(), R.id.distanceInfo).isEmpty());
        // The text only appears if the screen listened for location updates again after it
        // resumed.
        assertEquals("LAT :-6.3, Long : 106.9", text(screen.get(), R.id.distanceInfo));
    }

    @Test
    public void failedCaptureSaysSoAndThePhotoCanBeTakenAgain() throws Exception {
        lastKnownFix(-6.2000, 106.8166);
        AppHost.signIn(String.valueOf(BUDI), "budi123");
        // An HTML error page instead of the app's JSON, used as the body of every failed reply.
        String serverPage = "<html><body>500 Internal Server Error</body></html>";

        // WFO with no work location stored (the sign-in brought none).
        AppUtils.setWorkLocation(null, AppHost.app());
        // WFO with no stored work location fails before any upload, with the common error message.
        assertFailed(photoScreen("WFO"), R.string.common_error);
        // The server fails the upload, check-in and check-out alike.
        backend.failWith("absen/in", 500, serverPage);
        assertFailed(photoScreen("WFH"), R.string.error_msg_unknown);
        backend.failWith("absen/out", 500, serverPage);
        // putExtra replaces type_absen, so the same photo screen now does a check-out and posts to
        // absen/out.
        assertFailed(photoScreen("WFH").putExtra("type_absen", "OUT"), R.string.error_msg_unknown);
        // None of the three failed attempts stored a photo.
        assertEquals(0, backend.photoCount(BUDI));

        // The token refresh before the upload fails: the session dialog says so.
        backend.failWith("token/renew", 503, serverPage);
        // This screen reaches the token refresh, which now fails with 503.
        AbsenTakePictureActivity screen = (AbsenTakePictureActivity) AppHost.start(photoScreen("WFH"));
        AppHost.idleUntil(() -> !text(screen, R.id.distanceInfo).isEmpty());
        screen.findViewById(R.id.img_finger).performClick();
        String serverError = screen.getString(R.string.internal_server_error);
        // Polls until the newest dialog has a message view showing the internal server error text.
        AppHost.settle(() -> ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.message) != null
                && serverError.equals(((TextView) ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.message)).getText().toString()));
    }

    /** Takes a photo on a new screen; the failure dialog shows and the shutter is back. */
    private static void assertFailed(Intent intent, int message) throws Exception {
        AbsenTakePictureActivity screen = (AbsenTakePictureActivity) AppHost.start(intent);
        AppHost.idleUntil(() -> !text(screen, R.id.distanceInfo).isEmpty());
        // Keeps the dialog left by any earlier call, so settle waits for a new one rather than
        // matching an old one.
        AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
        screen.findViewById(R.id.img_finger).performClick();
        AppHost.settle(() -> ShadowAlertDialog.getLatestAlertDialog() != before);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(screen.getString(R.string.absen_gagal), shadowOf(dialog).getTitle().toString());
        assertEquals(screen.getString(message), shadowOf(dialog).getMessage().toString());
        // After the failure the shutter is shown again and the screen stays open, so the photo can
        // be retaken.
        assertEquals(View.VISIBLE, screen.findViewById(R.id.img_finger).getVisibility());
        assertFalse(screen.isFinishing());
    }

    /** Taps the shutter, waits out the 1.5 s composing delay and the post; the result's intent. */
    private static Intent shoot(AbsenTakePictureActivity screen) throws Exception {
        screen.findViewById(R.id.img_finger).performClick();
        // 1600 ms covers the 1.5 s composing delay with 100 ms to spare, then the wait lasts until
        // the screen finishes after the post.
        AppHost.idleFor(1600);
        AppHost.idleUntil(screen::isFinishing);
        // Takes the next recorded started intent, which must be the one for the status screen.
        Intent next = shadowOf(AppHost.app()).getNextStartedActivity();
        assertEquals(StatusAbsenActivity.class.getName(), next.getComponent().getClassName());
        return next;
    }

    /** The photo screen as a check-in of the given work type, as the app starts it. */
    private static Intent photoScreen(String workType) {
        // Uses the same extra keys the app uses, with type_absen set to IN; callers switch it to a
        // check-out with putExtra.
        Intent intent = new Intent(AppHost.app(), AbsenTakePictureActivity.class);
        intent.putExtra("title_absen", "Absen Masuk");
        intent.putExtra("type_absen", "IN");
        intent.putExtra("work_location", workType);
        return intent;
    }

    private static File lastPhoto(String suffix) {
        File[] files = AppHost.app().getExternalFilesDir(Environment.DIRECTORY_PICTURES).listFiles();
        File last = null;
        for (File f : files) {
            // Keeps the newest file with the suffix; with >=, a file with an equal timestamp that
            // comes later in the listing wins.
            if (f.getName().endsWith(suffix) && (last == null || f.lastModified() >= last.lastModified())) {
                last = f;
            }
        }
        // Fails with a clear message when no photo with the suffix was saved.
        assertNotNull("no photo saved", last);
        return last;
    }

    private static void lastKnownFix(double lat, double lng) {
        LocationManager lm = (LocationManager) AppHost.app().getSystemService(Context.LOCATION_SERVICE);
        // A last known GPS fix is there as soon as the screen asks, with no live update needed.
        shadowOf(lm).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix(lat, lng));
    }

    private static Location fix(double lat, double lng) {
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(lat);
        fix.setLongitude(lng);
        // Stamped with the current wall-clock time.
        fix.setTime(System.currentTimeMillis());
        return fix;
    }

    private static String text(Activity activity, int id) {
        // The view with this id must be a TextView, or the cast throws.
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
