/*
 * Robolectric tests of the top-ten page against a stub backend: each test signs in, switches the
 * bottom navigation to the top-ten page and finds the tab fragments among its child fragments.
 * Loads are asynchronous, so AppHost.settle waits for a visible condition before each assertion.
 * Expected rows are built from SEEDED with ranked, and rows reads what the page's own adapter
 * binds. Check-ins are posted straight to the backend over OkHttp with its clock fixed at 07:15,
 * so Budi's row falls between the 07:02 and 07:31 entries.
 */
package org.evmebex.mobil;

import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonParser;

import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.time.Clock;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collections;
import java.util.List;

import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import org.evmebex.mobil.fragment.TerlambatFragment;
import org.evmebex.mobil.fragment.TerpagiFragment;
import org.evmebex.mobil.fragment.TopTenFragment;

import stub.backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

/** The top-ten page (page 1 of the main screen), its two tabs, refresh, error and retry. */
public class TopTenTest extends BackendCase {

    private static final String BUDI = "198503122010011001";
    /**
     * The rows the first tab must show before anyone else checks in, earliest first, each as name,
     * NIP and time; ranked adds the rank in front.
     */
    private static final List<String> SEEDED = Arrays.asList(
            "Rina Kurniawati 198902142014031005 07:02",
            "Hendra Gunawan 198406302009041006 07:31",
            "Yusuf Hidayat 199203112016051007 08:14",
            "Maya Sari 198612252011061008 09:03");

    @Test
    public void bothTabsListTodaysCheckInsInOrder() throws Exception {
        EvmebexActivity main = AppHost.signIn(BUDI, "budi123");
        TopTenFragment top = topTen(main);
        View early = child(top, TerpagiFragment.class).getView();
        // Compares only after the four seeded rows have arrived, since the first load runs
        // asynchronously.
        AppHost.settle(() -> rows(early).size() == 4);
        assertEquals(ranked(SEEDED), rows(early));

        // Budi checks in at 07:15; pulling the list down shows him second.
        checkInAt715(AppController.getToken());
        // withBudi puts Budi at index 1, between 07:02 and 07:31, which matches the 07:15 time
        // checkInAt715 fixes.
        List<String> all = withBudi();
        SwipeRefreshLayout swipe = early.findViewById(R.id.swipeContainer);
        AppHost.pull(swipe);
        AppHost.settle(() -> rows(early).size() == 5);
        assertEquals(ranked(all), rows(early));
        // The refresh indicator must also be off once the reload has finished.
        assertFalse(swipe.isRefreshing());

        // The other tab loads when chosen and lists the same check-ins latest first.
        View late = child(top, TerlambatFragment.class).getView();
        // The second tab's list is still empty here, which shows it does not load until its tab is
        // chosen.
        assertEquals(0, rows(late).size());
        ((TabLayout) top.getView().findViewById(R.id.tabs)).getTabAt(1).select();
        AppHost.settle(() -> rows(late).size() == 5);
        // Reversing the five rows gives latest first; ranked then numbers them from 1 again, so
        // Maya Sari at 09:03 becomes rank 1.
        Collections.reverse(all);
        assertEquals(ranked(all), rows(late));
    }

    @Test
    public void serverGoneShowsErrorAndRetryReloads() throws Exception {
        EvmebexActivity main = AppHost.signIn(BUDI, "budi123");
        View early = child(topTen(main), TerpagiFragment.class).getView();
        AppHost.settle(() -> rows(early).size() == 4);
        View error = early.findViewById(R.id.error_layout);
        View list = early.findViewById(R.id.recycler_list);

        // The port is kept so the restarted server listens on the address the app already uses.
        int port = URI.create(backend.baseUrl()).getPort();
        backend.stop();
        SwipeRefreshLayout swipe = early.findViewById(R.id.swipeContainer);
        AppHost.pull(swipe);
        AppHost.settle(() -> error.getVisibility() == View.VISIBLE);
        assertEquals(main.getString(R.string.error_msg_unknown), ((TextView) early.findViewById(R.id.error_txt_cause)).getText().toString());
        assertEquals(View.GONE, list.getVisibility());
        assertFalse(swipe.isRefreshing());

        // The server is back on the same address. It lost its sessions, so the app's token is
        // replaced by a fresh one for the same user, who checks in before the retry.
        backend = new BackendServer().start(port);
        // Signs in again with HTTP Basic credentials, because the restarted server has lost its
        // sessions.
        Request auth = new Request.Builder().url(backend.baseUrl() + "authenticate")
                .header("Authorization", "Basic " + Base64.getEncoder().encodeToString((BUDI + ":budi123").getBytes(StandardCharsets.UTF_8)))
                .post(RequestBody.create(null, new byte[0])).build();
        try (Response response = new OkHttpClient().newCall(auth).execute()) {
            // Reads data.token from the JSON answer and stores it in AppController, so the app's
            // retry runs with the new session.
            String token = new JsonParser().parse(response.body().string()).getAsJsonObject()
                    .getAsJsonObject("data").get("token").getAsString();
            AppController.getInstance().setToken(token);
        }
        checkInAt715(AppController.getToken());
        early.findViewById(R.id.error_btn_retry).performClick();
        // Retry hides the error layout at once, before the reload has answered.
        assertEquals(View.GONE, error.getVisibility());
        AppHost.settle(() -> rows(early).size() == 5);
        assertEquals(ranked(withBudi()), rows(early));
        assertEquals(View.VISIBLE, list.getVisibility());
    }

    @Test
    public void errorAnswerHidesTheProgress() throws Exception {
        EvmebexActivity main = AppHost.signIn(BUDI, "budi123");
        View progress = main.findViewById(R.id.header_prosess_bar);
        TopTenFragment top = topTen(main);
        // Every page's first loads end in delayed fills that hide the progress too.
        AppHost.settle(() -> backend.hits("absen/topten") == 1 && backend.hits("absen") == 1
                && backend.hits("berita") == 2 && backend.hits("informasi") == 2);
        // The real sleep plus 3000 ms of idle looper time let the delayed fills run, so the
        // progress bar is hidden before the tab switches start.
        Thread.sleep(1000);
        AppHost.idleFor(3000);
        assertEquals(View.INVISIBLE, progress.getVisibility());

        // From here absen/topten answers 500 with an HTML body, and each tab selection must still
        // show the progress bar and then hide it.
        backend.failWith("absen/topten", 500, "<html>Bad gateway</html>");
        TabLayout tabs = top.getView().findViewById(R.id.tabs);
        // Tab 1 first and then 0, so each selection is a real change of tab that starts a load.
        for (int tab : new int[] {1, 0}) {
            tabs.getTabAt(tab).select();
            assertEquals(View.VISIBLE, progress.getVisibility());
            AppHost.settle(() -> progress.getVisibility() != View.VISIBLE);
        }
    }

    @Test
    public void failureAfterTheScreenIsGoneDoesNotCrash() throws Exception {
        AppHost.signIn(BUDI, "budi123");
        ActivityController<EvmebexActivity> screen = Robolectric.buildActivity(EvmebexActivity.class).setup();
        View early = child(topTen(screen.get()), TerpagiFragment.class).getView();
        AppHost.settle(() -> rows(early).size() == 4);

        backend.stop();
        AppHost.pull(early.findViewById(R.id.swipeContainer));
        // The activity is destroyed while the failing refresh is still pending; the late failure
        // must still write its message into the view without crashing.
        screen.pause().stop().destroy();
        TextView cause = early.findViewById(R.id.error_txt_cause);
        AppHost.settle(() -> cause.getText().length() > 0);
        assertEquals(AppHost.app().getString(R.string.error_msg_unknown), cause.getText().toString());
    }

    private void checkInAt715(String token) throws Exception {
        // Fixes the backend clock at 07:15 today in the system zone, so the check-in is recorded
        // at that time.
        backend.setClock(Clock.fixed(LocalDate.now().atTime(7, 15).atZone(ZoneId.systemDefault()).toInstant(), ZoneId.systemDefault()));
        // A multipart form with type WFO and a latitude and longitude; the backend must answer
        // 201.
        RequestBody form = new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("type", "WFO").addFormDataPart("lat", "-6.2").addFormDataPart("lng", "106.8166").build();
        Request checkIn = new Request.Builder().url(backend.baseUrl() + "absen/in")
                .header("Authorization", "Bearer " + token).post(form).build();
        try (Response response = new OkHttpClient().newCall(checkIn).execute()) {
            assertEquals(201, response.code());
        }
    }

    private static List<String> withBudi() {
        List<String> all = new ArrayList<>(SEEDED);
        all.add(1, "Budi Santoso " + BUDI + " 07:15");
        return all;
    }

    private static TopTenFragment topTen(EvmebexActivity main) {
        main.navigation.setSelectedItemId(R.id.navigation_top_ten);
        // After the navigation switch, the top-ten fragment is taken from the activity's
        // fragments.
        return child(main.getSupportFragmentManager().getFragments(), TopTenFragment.class);
    }

    private static <T extends Fragment> T child(Fragment parent, Class<T> type) {
        return child(parent.getChildFragmentManager().getFragments(), type);
    }

    /**
     * Returns the first fragment of the given type, or fails the test with an AssertionError
     * naming the type when there is none.
     */
    private static <T extends Fragment> T child(List<Fragment> fragments, Class<T> type) {
        for (Fragment f : fragments) {
            if (type.isInstance(f)) {
                return type.cast(f);
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    /**
     * Puts each row's 1-based rank in front, so ["A", "B"] becomes ["1 A", "2 B"].
     */
    private static List<String> ranked(List<String> rows) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < rows.size(); i++) {
            out.add((i + 1) + " " + rows.get(i));
        }
        return out;
    }

    /** The rows as the page's own adapter binds them: rank, name, NIP, time. */
    @SuppressWarnings("unchecked")
    private static List<String> rows(View page) {
        RecyclerView list = page.findViewById(R.id.recycler_list);
        RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = list.getAdapter();
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            // Creates and binds a fresh holder for each position instead of reading the
            // RecyclerView's children, so rows outside the screen are read too; view type 0 is
            // used for every row.
            RecyclerView.ViewHolder holder = adapter.createViewHolder(list, 0);
            adapter.bindViewHolder(holder, i);
            StringBuilder row = new StringBuilder();
            for (int id : new int[] {R.id.txt_no, R.id.txt_name_pegawai, R.id.txt_nip, R.id.txtHour}) {
                // Joins the four texts with single spaces, the same form that ranked produces.
                row.append(row.length() == 0 ? "" : " ").append(((TextView) holder.itemView.findViewById(id)).getText());
            }
            rows.add(row.toString());
        }
        return rows;
    }
}
