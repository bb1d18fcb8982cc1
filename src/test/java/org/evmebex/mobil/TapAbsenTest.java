package org.evmebex.mobil;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.SystemClock;
import android.view.View;
import android.widget.TextView;

import java.time.Clock;
import java.time.LocalDate;
import java.time.ZoneId;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import org.evmebex.mobil.pref.AppUtils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Check-in and check-out at the office (WFO): home page, the WFO choice, TapAbsenActivity with a
 * GPS fix, the distance to the stored work location and the posts to the backend stand-in.
 */
public class TapAbsenTest extends BackendCase {

    private static final String BUDI = "198503122010011001";
    private static final String SITI = "199001052015022002";
    /** The seeded work location, and a point about 1.1 km south of it (radius is 150 m). */
    private static final double OFFICE_LAT = -6.2000, OFFICE_LNG = 106.8166, FAR_LAT = -6.2100;

    @Before
    public void setUp() {
        // Noon today, so that "late after 00:00" and "on time until 23:59" hold at any hour.
        backend.setClock(Clock.fixed(LocalDate.now().atTime(12, 0).atZone(ZoneId.systemDefault()).toInstant(),
                ZoneId.systemDefault()));
        shadowOf(AppHost.app()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
    }

    @Test
    public void checkInThenCheckOutInsideRadius() throws Exception {
        backend.setLateAfter("00:00");
        setFix(OFFICE_LAT + 0.0005, OFFICE_LNG);
        EvmebexActivity main = home(BUDI, "budi123");

        TapAbsenActivity in = checkInWfo(main);
        // The waiting state, before the fix is handled and the post answered.
        assertEquals(View.VISIBLE, in.findViewById(R.id.pogress_absen).getVisibility());
        assertNotEquals(View.VISIBLE, in.findViewById(R.id.layout_hour_2).getVisibility());

        AppHost.idleUntil(() -> in.findViewById(R.id.txt_status_absen).getVisibility() == View.VISIBLE);
        assertEquals(in.getString(R.string.absen_masuk_berhasil), text(in, R.id.txt_status_absen));
        String timeIn = text(in, R.id.txt_absen_hour);
        assertTrue(timeIn, timeIn.matches("\\d\\d:\\d\\d"));
        TextView note = in.findViewById(R.id.txt_note_absen);
        assertEquals(View.VISIBLE, note.getVisibility());
        assertTrue(note.getText().toString(), note.getText().toString().startsWith("Terlambat"));
        assertEquals(in.getResources().getColor(R.color.colorRed), note.getCurrentTextColor());
        assertEquals(View.GONE, in.findViewById(R.id.layout_hour_2).getVisibility());
        assertEquals("WFO", AppUtils.getAbsenWorkTipe(in));

        // Later: the app opened again, check-out goes straight to the tap screen (WFO stored).
        EvmebexActivity again = (EvmebexActivity) AppHost.launch(null);
        AppHost.idleUntil(() -> !again.findViewById(R.id.btntapIn).isEnabled());
        again.findViewById(R.id.btntapOut).performClick();
        TapAbsenActivity out = (TapAbsenActivity) AppHost.next();
        AppHost.idleUntil(() -> out.findViewById(R.id.txt_status_absen).getVisibility() == View.VISIBLE);
        assertEquals(out.getString(R.string.absen_pulang_berhasil), text(out, R.id.txt_status_absen));
        assertEquals(timeIn, text(out, R.id.txt_absen_hour));
        assertTrue(text(out, R.id.txt_absen_hour_2).matches("\\d\\d:\\d\\d"));
        assertTrue(text(out, R.id.txt_hour_absen).matches("\\d\\d:\\d\\d"));
        assertEquals(View.VISIBLE, out.findViewById(R.id.layout_hour_2).getVisibility());
        assertNull(AppUtils.getAbsenWorkTipe(out));
    }

    @Test
    public void outsideRadiusShowsMessageAndPostsNothing() throws Exception {
        setFix(FAR_LAT, OFFICE_LNG);
        TapAbsenActivity tap = checkInWfo(home(BUDI, "budi123"));
        AppHost.idleUntil(() -> tap.findViewById(R.id.img_status_absen).getVisibility() == View.VISIBLE);
        AppHost.idleFor(1000);

        assertEquals(tap.getString(R.string.out_location_distance), text(tap, R.id.txt_location_update));
        assertEquals(View.GONE, tap.findViewById(R.id.pogress_absen).getVisibility());
        assertEquals(View.GONE, tap.findViewById(R.id.layout_hour_2).getVisibility());
        assertNotEquals(View.VISIBLE, tap.findViewById(R.id.txt_status_absen).getVisibility());
        assertNull(AppUtils.getAbsenWorkTipe(tap));

        // The backend got no check-in: the home page still offers check-in, not check-out.
        EvmebexActivity again = (EvmebexActivity) AppHost.launch(null);
        AppHost.idleUntil(() -> !again.findViewById(R.id.btntapOut).isEnabled());
        assertTrue(again.findViewById(R.id.btntapIn).isEnabled());
    }

    @Test
    public void uncheckedUserPostsOutsideRadiusAndSecondCheckInFails() throws Exception {
        backend.setLateAfter("23:59");
        setFix(FAR_LAT, OFFICE_LNG);
        EvmebexActivity main = home(SITI, "siti123");

        TapAbsenActivity first = checkInWfo(main);
        AppHost.idleUntil(() -> first.findViewById(R.id.txt_status_absen).getVisibility() == View.VISIBLE);
        assertEquals(first.getString(R.string.absen_masuk_berhasil), text(first, R.id.txt_status_absen));
        // On time: no note.
        assertEquals(View.INVISIBLE, first.findViewById(R.id.txt_note_absen).getVisibility());
        assertEquals("WFO", AppUtils.getAbsenWorkTipe(first));

        // The home page, not yet reloaded, still offers check-in; the backend answers 200.
        TapAbsenActivity second = checkInWfo(main);
        AppHost.idleUntil(() -> second.findViewById(R.id.txt_status_absen).getVisibility() == View.VISIBLE);
        assertEquals(second.getString(R.string.absen_masuk_gagal), text(second, R.id.txt_status_absen));
        assertEquals(View.INVISIBLE, second.findViewById(R.id.layout_hour_1).getVisibility());
        assertEquals(View.GONE, second.findViewById(R.id.txt_info).getVisibility());
    }

    @Test
    public void updatesStartAgainWhenTheScreenResumes() throws Exception {
        home(BUDI, "budi123");
        ActivityController<TapAbsenActivity> tap = Robolectric.buildActivity(TapAbsenActivity.class,
                new Intent(AppHost.app(), TapAbsenActivity.class).putExtra("type_absen", "IN")).setup();
        AppHost.idleFor(100);
        // The screen pauses before any fix has come (a permission or settings dialog), then resumes.
        tap.pause();
        AppHost.idleFor(100);
        tap.resume();
        AppHost.idleFor(100);

        simulateFix(OFFICE_LAT, OFFICE_LNG);
        AppHost.idleUntil(() -> tap.get().findViewById(R.id.txt_status_absen).getVisibility() == View.VISIBLE);
        assertEquals(tap.get().getString(R.string.absen_masuk_berhasil), text(tap.get(), R.id.txt_status_absen));
    }

    @Test
    public void failedPostsShowTheFailureAndStopAtTheLimit() throws Exception {
        setFix(FAR_LAT, OFFICE_LNG);
        EvmebexActivity main = home(SITI, "siti123");
        // The network drops the check-in.
        backend.failWith("absen/in", 0, "");
        TapAbsenActivity tap = checkInWfo(main);
        AppHost.idleUntil(() -> tap.findViewById(R.id.txt_status_absen).getVisibility() == View.VISIBLE);
        assertEquals(tap.getString(R.string.absen_masuk_gagal), text(tap, R.id.txt_status_absen));
        assertEquals(View.GONE, tap.findViewById(R.id.pogress_absen).getVisibility());

        // Then the server fails each one: later fixes, still outside the radius, post again only
        // while the retry count allows, and after that not at all.
        backend.failWith("absen/in", 500, "<html><body>500 Internal Server Error</body></html>");
        fixesAndReplies(4);
        int refreshes = backend.hits("token/renew");
        fixesAndReplies(2);
        assertEquals(refreshes, backend.hits("token/renew"));
        assertEquals(tap.getString(R.string.absen_masuk_gagal), text(tap, R.id.txt_status_absen));
    }

    /** Signs in and waits until the home page has loaded absen/info (check-out disabled). */
    private static EvmebexActivity home(String nip, String password) throws Exception {
        EvmebexActivity main = AppHost.signIn(nip, password);
        AppHost.idleUntil(() -> !main.findViewById(R.id.btntapOut).isEnabled());
        return main;
    }

    /** Home page's check-in button, then WFO on the choice screen. */
    private static TapAbsenActivity checkInWfo(EvmebexActivity main) throws Exception {
        main.findViewById(R.id.btntapIn).performClick();
        Activity choice = AppHost.next();
        assertTrue(choice instanceof ChoiceAbsenActivity);
        choice.findViewById(R.id.btnTapWfo).performClick();
        assertTrue(choice.isFinishing());
        Activity tap = AppHost.next();
        assertFalse(tap.isFinishing());
        return (TapAbsenActivity) tap;
    }

    private static void setFix(double lat, double lng) {
        shadowOf(locationManager()).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix(lat, lng));
    }

    /** This many fixes far from the office, 11 s apart (the interval is 10 s), and the replies. */
    private static void fixesAndReplies(int count) throws InterruptedException {
        for (int i = 0; i < count; i++) {
            AppHost.idleFor(11_000);
            simulateFix(FAR_LAT, OFFICE_LNG);
        }
        long until = System.currentTimeMillis() + 1500;
        AppHost.idleUntil(() -> System.currentTimeMillis() > until);
    }

    private static void simulateFix(double lat, double lng) {
        shadowOf(locationManager()).simulateLocation(fix(lat, lng));
    }

    private static Location fix(double lat, double lng) {
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(lat);
        fix.setLongitude(lng);
        fix.setTime(System.currentTimeMillis());
        fix.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        return fix;
    }

    private static LocationManager locationManager() {
        return (LocationManager) AppHost.app().getSystemService(Context.LOCATION_SERVICE);
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
