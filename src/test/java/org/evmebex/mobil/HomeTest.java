/*
 * Checks the home page of the main screen under Robolectric against a local BackendServer. The
 * first test covers what the page shows, how it reloads after changes made straight on the server,
 * its running clock, and where the check-in and check-out buttons lead. The second checks that
 * leaving the screen ends the clock thread and that replies arriving afterwards throw nothing. The
 * third checks that apps holding the mock-location permission, or the phone's setting, block
 * check-in and are reported. Server state changes go through OkHttp calls with the app's own
 * token, and clock threads are found by their class being nested in HomeFragment, which lets
 * tearDown interrupt them between tests.
 */
package org.evmebex.mobil;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.provider.Settings;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;

import java.text.SimpleDateFormat;
import java.time.Clock;
import java.time.LocalDate;
import java.time.LocalTime;
import java.time.ZoneId;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import org.evmebex.mobil.fragment.HomeFragment;
import org.evmebex.mobil.model.entity.PosDataMock;
import org.evmebex.mobil.model.entity.PostDataLog;
import org.evmebex.mobil.pref.AppUtils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The home page (page 0 of the main screen) and its mock-location block. */
public class HomeTest extends BackendCase {

    private static final String BUDI = "198503122010011001";
    /**
     * The second user, signed in only by the mock-location test, whose reports the server files
     * under this nip read as a Long.
     */
    private static final String SITI = "199001052015022002";

    @After
    public void tearDown() {
        // The home clock's thread outlives the test; stop it so it posts nothing into later tests.
        for (Thread t : clockThreads()) {
            t.interrupt();
        }
    }

    @Test
    public void homeShowsTheDayAndFollowsTheServer() throws Exception {
        // The served time is hh:15:59, twelve hours away from the device's, so the clock shown is
        // the server's and crosses a minute one second after it starts.
        int hour = (LocalTime.now().getHour() + 12) % 24;
        // A fixed clock makes every request see hh:15:59 no matter how long the test has run.
        backend.setClock(Clock.fixed(LocalDate.now().atTime(hour, 15, 59).atZone(ZoneId.systemDefault()).toInstant(),
                ZoneId.systemDefault()));
        // Snapshot taken before sign-in, so later counts see only threads this test started.
        Set<Thread> earlier = clockThreads();
        EvmebexActivity main = AppHost.signIn(BUDI, "budi123");
        View home = ((HomeFragment) main.getSupportFragmentManager().getFragments().get(0)).getView();
        View btnIn = home.findViewById(R.id.btntapIn);
        View btnOut = home.findViewById(R.id.btntapOut);
        TextView badge = home.findViewById(R.id.badge_notif_count);
        // The settled state after the first loads: check-out disabled, the notification badge
        // shown and three news items.
        AppHost.settle(() -> !btnOut.isEnabled() && badge.getVisibility() == View.VISIBLE && list(home, R.id.news_recycler).getAdapter().getItemCount() == 3);

        int now = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
        // Uses the device's hour, not the server's: before 12 pagi, before 16 siang, before 21
        // sore, otherwise malam; e.g. 15 gives siang and 16 gives sore.
        int greeting = now < 12 ? R.string.selamat_pagi : now < 16 ? R.string.selamat_siang : now < 21 ? R.string.selamat_sore : R.string.selamat_malam;
        assertEquals(main.getString(greeting), text(home, R.id.txt_welcome_message));
        assertEquals("Budi Santoso", text(home, R.id.txt_name_pegawai));
        assertEquals(BUDI, text(home, R.id.txt_nip));
        assertEquals("Kantor Pusat Jakarta", text(home, R.id.txt_location_name));
        // The fixed server clock keeps today's date and only moves the hour, so the device's date
        // formatted in Locale.US must match.
        assertEquals(new SimpleDateFormat("dd MMM yyyy", Locale.US).format(new java.util.Date()), text(home, R.id.txt_date));
        assertTrue(btnIn.isEnabled());
        assertEquals(0, list(home, R.id.list_in).getAdapter().getItemCount());
        // Three unread notifications; the three PATCH calls below mark ids 10, 8 and 110 read,
        // after which the badge must be GONE.
        assertEquals("3", badge.getText().toString());
        assertEquals(1, list(home, R.id.news_recycler).getItemDecorationCount());
        // Binds position 1 through a fresh holder, so the check does not depend on the row being
        // laid out.
        assertEquals("Gunakan absen WFH hanya bila sudah disetujui atasan.", row(list(home, R.id.news_recycler), 1, R.id.txt_info));

        // Check-in opens the chooser; the badge opens the notification list.
        shadowOf(main.getApplication()).clearNextStartedActivities();
        btnIn.performClick();
        assertStarted(ChoiceAbsenActivity.class, "IN");
        home.findViewById(R.id.button_notif).performClick();
        assertStarted(NotifListActivity.class, null);

        // The user checks in and out and reads the notifications elsewhere; coming back to the
        // page reloads it.
        String token = AppController.getToken();
        RequestBody form = new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("type", "WFO").addFormDataPart("lat", "-6.2").addFormDataPart("lng", "106.8166").build();
        assertEquals(201, call("POST", "absen/in", form, token));
        assertEquals(201, call("POST", "absen/out", form, token));
        for (int id : new int[] {10, 8, 110}) {
            // OkHttp refuses a PATCH with no body, hence the empty byte array.
            assertEquals(200, call("PATCH", "user/notification/" + id, RequestBody.create(null, new byte[0]), token));
        }
        main.navigation.setSelectedItemId(R.id.navigation_top_ten);
        // Leaving the page and coming back is what makes it reload with the server's new state.
        main.navigation.setSelectedItemId(R.id.navigation_absen);
        AppHost.settle(() -> list(home, R.id.list_in).getAdapter().getItemCount() == 1
                && list(home, R.id.list_out).getAdapter().getItemCount() == 1 && badge.getVisibility() == View.GONE);

        // Both records were stamped by the fixed server clock, so with hour 21 both rows read
        // "21:15".
        String hhmm = String.format(Locale.US, "%02d:15", hour);
        assertEquals(hhmm, row(list(home, R.id.list_in), 0, R.id.txt_hour));
        assertEquals("WFO", row(list(home, R.id.list_in), 0, R.id.txt_source));
        assertEquals(hhmm, row(list(home, R.id.list_out), 0, R.id.txt_hour));
        // After a check-in and a check-out, check-in is off while check-out stays available.
        assertFalse(btnIn.isEnabled());
        assertTrue(btnOut.isEnabled());

        // The clock runs on from the served time, one thread however often the page reloads.
        TextView clock = home.findViewById(R.id.txt_hour);
        // The clock starts at hh:15:59 from the served time, so one second later it must read
        // hh:16.
        AppHost.settle(() -> clock.getText().toString().equals(String.format(Locale.US, "%02d:16", hour)));
        AppHost.settle(() -> {
            Set<Thread> mine = clockThreads();
            mine.removeAll(earlier);
            // Exactly one new thread despite the reload, so reloading must not leave a second
            // clock running.
            return mine.size() == 1;
        });

        // Check-out goes by the stored work type: none -> the chooser, WFO -> tap, WFH -> picture.
        btnOut.performClick();
        assertStarted(ChoiceAbsenActivity.class, "OUT");
        AppUtils.setAbsenWorkTipe("WFO", main);
        btnOut.performClick();
        assertStarted(TapAbsenActivity.class, "OUT");
        AppUtils.setAbsenWorkTipe("WFH", main);
        btnOut.performClick();
        assertStarted(AbsenTakePictureActivity.class, "OUT");
    }

    @Test
    public void leavingTheScreenEndsItsClockAndItsLoadsCrashNothing() throws Exception {
        // A page asks for the day's records after the server time, which starts its clock.
        AppHost.signIn(BUDI, "budi123");
        // The first absen hit comes from the signed-in screen; its clock thread belongs to the
        // snapshot taken next.
        AppHost.settle(() -> backend.hits("absen") == 1);
        Set<Thread> earlier = clockThreads();
        // A second main screen; its own load brings the second absen hit and exactly one new clock
        // thread.
        ActivityController<EvmebexActivity> screen = Robolectric.buildActivity(EvmebexActivity.class).setup();
        AppHost.settle(() -> backend.hits("absen") == 2);
        assertEquals(1, since(earlier).size());
        // Destroying the screen must end its clock thread, which the settle then waits for.
        screen.pause().stop().destroy();
        AppHost.settle(() -> since(earlier).isEmpty());

        // Left at once, the page's answers come after it is gone.
        Robolectric.buildActivity(EvmebexActivity.class).setup().pause().stop().destroy();
        AppHost.settle(() -> backend.hits("absen") == 3);
    }

    @Test
    public void mockLocationBlocksCheckInAndIsReported() throws Exception {
        EvmebexActivity main = AppHost.signIn(SITI, "siti123");
        View home = ((HomeFragment) main.getSupportFragmentManager().getFragments().get(0)).getView();
        // Waits for the first loads, which leave check-out disabled, before any package is
        // installed.
        AppHost.settle(() -> !home.findViewById(R.id.btntapOut).isEnabled());
        install("com.example.fakegps", 0);
        // FLAG_SYSTEM marks this one as a system app, while the first is installed with flags 0.
        install("com.example.systemgps", ApplicationInfo.FLAG_SYSTEM);
        shadowOf(main.getApplication()).clearNextStartedActivities();

        // An ordinary app holding the mock permission blocks; the dialog names it, not the system app.
        home.findViewById(R.id.btntapIn).performClick();
        String message = ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.message)).getText().toString();
        // Each blocking app appears as its own "- package" line ending in a newline.
        assertTrue(message, message.contains("- com.example.fakegps\n"));
        assertFalse(message, message.contains("systemgps"));
        // null means the blocked click started no activity.
        assertNull(shadowOf(main.getApplication()).getNextStartedActivity());
        // The report is sent in the background, so the test waits for the server to file it under
        // SITI's nip.
        AppHost.settle(() -> backend.mockReports(Long.parseLong(SITI)).size() == 1);
        PosDataMock report = report(0);
        // false because launch() set the phone's mock-location setting to "0".
        assertFalse(report.getEnableMock());
        Set<String> apps = new HashSet<>();
        for (PostDataLog app : report.getDataMock()) {
            apps.add(app.getPackageName());
        }
        // The report lists both apps, the system one included, though the dialog named only the
        // other.
        assertEquals(new HashSet<>(Arrays.asList("com.example.fakegps", "com.example.systemgps")), apps);
        ShadowDialog.getLatestDialog().findViewById(R.id.btnOk).performClick();

        // A system app alone does not block: check-in goes on to the chooser.
        shadowOf(main.getPackageManager()).deletePackage("com.example.fakegps");
        home.findViewById(R.id.btntapIn).performClick();
        assertStarted(ChoiceAbsenActivity.class, "IN");

        // The phone's mock-location setting on blocks too, and the report says so.
        Settings.Secure.putString(main.getContentResolver(), Settings.Secure.ALLOW_MOCK_LOCATION, "1");
        home.findViewById(R.id.btntapIn).performClick();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertNull(shadowOf(main.getApplication()).getNextStartedActivity());
        AppHost.settle(() -> backend.mockReports(Long.parseLong(SITI)).size() == 2);
        // The second report now records the setting as on.
        assertTrue(report(1).getEnableMock());
    }

    private PosDataMock report(int index) {
        // Each stored report is JSON text, read back into a PosDataMock with Gson.
        return new Gson().fromJson(backend.mockReports(Long.parseLong(SITI)).get(index), PosDataMock.class);
    }

    private static void install(String name, int flags) {
        PackageInfo info = new PackageInfo();
        info.packageName = name;
        // The mock-location permission is what makes the app count this package.
        info.requestedPermissions = new String[] {"android.permission.ACCESS_MOCK_LOCATION"};
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = name;
        info.applicationInfo.flags = flags;
        shadowOf(AppHost.app().getPackageManager()).installPackage(info);
    }

    private static void assertStarted(Class<?> type, String absenType) {
        // Takes the oldest queued intent, so each call must follow its click in order.
        Intent intent = shadowOf(AppHost.app()).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        // Passing null checks that the intent carries no "type_absen" extra.
        assertEquals(absenType, intent.getStringExtra("type_absen"));
    }

    private static RecyclerView list(View root, int id) {
        return root.findViewById(id);
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** A row as the list's own adapter binds it. */
    @SuppressWarnings("unchecked")
    private static String row(RecyclerView list, int position, int id) {
        RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = list.getAdapter();
        // The list itself serves as the parent; the view type comes from the adapter for that
        // position.
        RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(position));
        adapter.bindViewHolder(holder, position);
        return text(holder.itemView, id);
    }

    /** The live threads the home page started for its clock. */
    private static Set<Thread> clockThreads() {
        Set<Thread> found = new HashSet<>();
        for (Thread t : Thread.getAllStackTraces().keySet()) {
            // Matches threads whose class is declared inside HomeFragment, such as an anonymous
            // Thread subclass; a plain Thread running a Runnable would not match.
            if (t.isAlive() && t.getClass().getEnclosingClass() == HomeFragment.class) {
                found.add(t);
            }
        }
        return found;
    }

    private static Set<Thread> since(Set<Thread> earlier) {
        // The clock threads alive now that were absent from the earlier snapshot.
        Set<Thread> found = clockThreads();
        found.removeAll(earlier);
        return found;
    }

    /** A call to the stand-in as the signed-in user; returns the HTTP status. */
    private int call(String method, String path, RequestBody body, String token) throws Exception {
        // method() takes the body as given, so callers pass one for POST and PATCH.
        Request request = new Request.Builder().url(backend.baseUrl() + path)
                .header("Authorization", "Bearer " + token).method(method, body).build();
        try (Response response = new OkHttpClient().newCall(request).execute()) {
            return response.code();
        }
    }
}
