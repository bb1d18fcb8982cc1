/*
 * Drives the history page of the main screen under Robolectric against a local BackendServer,
 * waiting with AppHost.settle while the app's network loads and delayed fills finish. Three tests
 * sign in through the app and switch pages with the bottom navigation. The first checks what the
 * page draws from the month's calendar and a day's records. The second checks that a token the
 * server no longer knows ends in the session dialog and sign-in, and the third that replies
 * lacking data still hide the header progress bar. The last binds the summary adapter directly.
 * Helpers read the lists' laid-out child views and Caldroid's per-date maps, keyed by the Date
 * that date() builds.
 */
package org.evmebex.mobil;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.support.design.widget.BottomNavigationView;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.roomorama.caldroid.CaldroidFragment;
import com.roomorama.caldroid.CalendarHelper;

import java.net.URI;
import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.YearMonth;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.time.temporal.TemporalAdjusters;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import okhttp3.Cache;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import org.evmebex.mobil.adapter.CalendarInfoAdapter;
import org.evmebex.mobil.fragment.CalendarFragment;
import org.evmebex.mobil.fragment.RiwayatFragment;
import org.evmebex.mobil.model.entity.SummariesDayInfo;

import stub.backend.BackendServer;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** Page 3 of the main screen: the month calendar, its summaries and the records of a day. */
public class CalendarTest extends BackendCase {

    private static final String BUDI = "198503122010011001";
    /**
     * Locale.US keeps the month abbreviation in English whatever the JVM's default locale, so the
     * "day month year - " prefix that row() matches agrees with the app's text.
     */
    private static final DateTimeFormatter EVENT_DAY = DateTimeFormatter.ofPattern("d MMM yyyy", Locale.US);

    @Test
    public void historyPageColoursMonthListsSummariesAndRecordsOfTappedDay() throws Exception {
        EvmebexActivity main = AppHost.signIn(BUDI, "budi123");
        // Done after sign-in but before the page opens, so the page's first load of today's
        // records already includes this WFH row.
        checkInTodayAsWfh();
        CalendarFragment page = openHistory(main);
        RecyclerView info = page.getView().findViewById(R.id.list_calendar_info);
        RecyclerView in = page.getView().findViewById(R.id.list_in);
        RecyclerView out = page.getView().findViewById(R.id.list_out);
        CaldroidFragment caldroid = (CaldroidFragment) page.getChildFragmentManager().findFragmentById(R.id.calendar1);
        YearMonth month = YearMonth.now();

        // The month's holiday (17th) and perdin (20th) summaries.
        AppHost.settle(() -> row(info, month.atDay(20)) != null && in.getChildCount() == 1);
        assertEquals(month.atDay(17).format(EVENT_DAY) + " - Libur kantor bulanan", row(info, month.atDay(17)).getText());
        // Compared as resolved colour ints through colour(), because getCurrentTextColor returns
        // an int, not a resource id.
        assertEquals(colour(R.color.colorRed), row(info, month.atDay(17)).getCurrentTextColor());
        assertEquals(month.atDay(20).format(EVENT_DAY) + " - Perjalanan dinas ke Bandung", row(info, month.atDay(20)).getText());
        assertEquals(colour(R.color.warmBlue), row(info, month.atDay(20)).getCurrentTextColor());
        // Today's own check-in, no check-out yet.
        assertEquals(asList("WFH"), texts(in, R.id.txt_source));
        // getChildCount counts only laid-out row views, so 0 means the out list drew nothing for
        // today.
        assertEquals(0, out.getChildCount());

        // Tapping yesterday (seeded 07:45 WFO in, 17:05 out) marks it and lists its records.
        LocalDate yesterday = LocalDate.now().minusDays(1);
        // Calls the page's Caldroid listener directly instead of tapping a cell, passing null for
        // the cell view.
        caldroid.getCaldroidListener().onSelectDate(date(yesterday), null);
        // Waiting for "07:45" proves yesterday's records replaced today's WFH row rather than
        // joining it.
        AppHost.settle(() -> texts(in, R.id.txt_hour).equals(asList("07:45")));
        assertEquals(asList("WFO"), texts(in, R.id.txt_source));
        assertEquals(asList("17:05"), texts(out, R.id.txt_hour));
        // background() gives the resource id each drawable came from, so the selected day and
        // today keep distinct backgrounds, and today keeps white text while another day is
        // selected.
        assertEquals(R.drawable.bg_selected_date, background(caldroid, yesterday));
        assertEquals(R.drawable.bg_day_now, background(caldroid, LocalDate.now()));
        assertEquals(R.color.white, textColour(caldroid, LocalDate.now()));

        // The next month (which never holds today's mark) loads its colours and summaries: the
        // holiday, the perdin day and the first Saturday.
        YearMonth next = month.plusMonths(1);
        // Moving Caldroid to the next month sets off that month's load; the 20th's row appearing
        // there shows the reply arrived.
        caldroid.getRightArrowButton().performClick();
        AppHost.settle(() -> row(info, next.atDay(20)) != null);
        // textColour() reads the colour resource id stored in Caldroid's map, so it is compared
        // with R.color ids, unlike the resolved ints above.
        assertEquals(R.color.warmBlue, textColour(caldroid, next.atDay(20)));
        assertEquals(R.color.colorRed, textColour(caldroid, next.atDay(17)));
        assertEquals(R.color.colorRed,
                textColour(caldroid, next.atDay(1).with(TemporalAdjusters.nextOrSame(DayOfWeek.SATURDAY))));
        // The current month's 20th row being gone shows the summary list was replaced, not
        // appended to.
        assertNull(row(info, month.atDay(20)));
    }

    @Test
    public void refusedTokenShowsSessionDialogLeadingToSignIn() throws Exception {
        EvmebexActivity main = AppHost.signIn(BUDI, "budi123");
        // Runs the main looper 3000 ms so the main screen's delayed fills finish before the server
        // is replaced.
        AppHost.idleFor(3000);
        // A new server on the same address knows none of the old tokens.
        int port = URI.create(backend.baseUrl()).getPort();
        backend.stop();
        backend = new BackendServer().start(port);

        openHistory(main);
        // Both checks are needed: getLatestDialog is null before any dialog, and an earlier one it
        // returns may no longer be showing.
        AppHost.settle(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(main.getString(R.string.sesion_expired),
                ((TextView) dialog.findViewById(R.id.message)).getText().toString());
        // OK must finish the main screen and start sign-in, which the next two asserts read back.
        dialog.findViewById(R.id.btnOk).performClick();
        assertTrue(main.isFinishing());
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(SignInActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void answersWithoutDataStillHideTheProgress() throws Exception {
        EvmebexActivity main = AppHost.signIn(BUDI, "budi123");
        View progress = main.findViewById(R.id.header_prosess_bar);
        CalendarFragment page = openHistory(main);
        // Every page's first loads end in delayed fills that hide the progress too.
        AppHost.settle(() -> backend.hits("absen") == 2 && backend.hits("berita") == 2 && backend.hits("informasi") == 2);
        // Real time for the replies to cross the network threads, then 3000 ms of looper time to
        // run past the 2000 ms delayed fills.
        Thread.sleep(1000);
        AppHost.idleFor(3000);
        assertEquals(View.INVISIBLE, progress.getVisibility());
        CaldroidFragment caldroid = (CaldroidFragment) page.getChildFragmentManager().findFragmentById(R.id.calendar1);

        // A day answered without its data part; the 5th of March goes out as 03-05.
        backend.failWith("absen", 200, "{}");
        // Keeps the current year; LocalDate's text form pads to yyyy-MM-dd, so the URL checked
        // below ends in the zero-padded month and day.
        LocalDate march5 = LocalDate.now().withMonth(3).withDayOfMonth(5);
        caldroid.getCaldroidListener().onSelectDate(date(march5), null);
        // The progress bar shows at once on selection, before any reply, and must drop again once
        // the empty answer is handled.
        assertEquals(View.VISIBLE, progress.getVisibility());
        // Any state but VISIBLE passes, so INVISIBLE and GONE both count as hidden.
        AppHost.settle(() -> progress.getVisibility() != View.VISIBLE);
        assertTrue(asked(backend.baseUrl() + "absen?date=" + march5));

        // The day list of the other history page, same answer.
        main.getSupportFragmentManager().beginTransaction().add(new RiwayatFragment(), null).commitNow();
        assertEquals(View.VISIBLE, progress.getVisibility());
        AppHost.settle(() -> progress.getVisibility() != View.VISIBLE);

        // A month answered with no calendar entries.
        YearMonth next = YearMonth.now().plusMonths(1);
        // The month goes into the path unpadded, e.g. month 3 gives ".../3", and the body holds an
        // empty calendars array.
        backend.failWith("time/calendar/" + next.getYear() + "/" + next.getMonthValue(), 200, "{\"data\":{\"calendars\":[]}}");
        caldroid.getRightArrowButton().performClick();
        assertEquals(View.VISIBLE, progress.getVisibility());
        AppHost.settle(() -> progress.getVisibility() != View.VISIBLE);
    }

    @Test
    public void recycledSummaryRowOfAPlainDayIsBlack() {
        // The first row is a holiday ("t") and the second is plain; binding both to one holder
        // copies a recycled view, so a red colour left from the first row would fail the check.
        List<SummariesDayInfo> days = asList(summary("t", "f"), summary("f", "f"));
        CalendarInfoAdapter adapter = new CalendarInfoAdapter(AppHost.app(), days);
        // The FrameLayout only serves as the parent for inflation; view type 0 is passed as the
        // adapter's single type.
        RecyclerView.ViewHolder holder = adapter.createViewHolder(new FrameLayout(AppHost.app()), 0);
        adapter.bindViewHolder(holder, 0);
        adapter.bindViewHolder(holder, 1);
        assertEquals(colour(R.color.colorBlack), ((TextView) holder.itemView.findViewById(R.id.calendar_info)).getCurrentTextColor());
    }

    private static SummariesDayInfo summary(String holiday, String perdin) {
        SummariesDayInfo day = new SummariesDayInfo();
        day.setEvent("event");
        // The flags are strings, "t" or "f", not booleans.
        day.setHolidayFlag(holiday);
        day.setPerdinFlag(perdin);
        return day;
    }

    /** Whether the app's HTTP cache holds an answer to this URL, i.e. the app asked for it. */
    private static boolean asked(String url) throws Exception {
        // Opens a Cache on the app's external cache directory, the 10 MiB bound being 10485760
        // bytes, and urls() walks the keys of the entries stored there.
        Iterator<String> urls = new Cache(AppHost.app().getExternalCacheDir(), 10 * 1024 * 1024).urls();
        while (urls.hasNext()) {
            if (urls.next().equals(url)) {
                return true;
            }
        }
        return false;
    }

    /** Switches to page 3 through the bottom navigation. */
    private static CalendarFragment openHistory(EvmebexActivity main) {
        ((BottomNavigationView) main.findViewById(R.id.navigation)).setSelectedItemId(R.id.navigation_history);
        // Takes the first CalendarFragment the activity's manager holds, and fails the test when
        // none was added.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof CalendarFragment) {
                return (CalendarFragment) f;
            }
        }
        fail("no calendar page");
        return null;
    }

    /** Posts a WFH check-in for today straight to the backend with the app's token. */
    private void checkInTodayAsWfh() throws Exception {
        // Reuses the app's own token from AppController, so the server files the check-in under
        // the signed-in user.
        Request request = new Request.Builder()
                .url(backend.baseUrl() + "absen/in")
                .header("Authorization", "Bearer " + AppController.getToken())
                .post(new MultipartBody.Builder().setType(MultipartBody.FORM).addFormDataPart("type", "WFH").build())
                .build();
        try (Response response = new OkHttpClient().newCall(request).execute()) {
            // 201 confirms the server created the record before the page is opened.
            assertEquals(201, response.code());
        }
    }

    private static Date date(LocalDate day) {
        // Midnight in the system zone, so CalendarHelper turns it into the same day in that zone
        // for Caldroid's map keys.
        return Date.from(day.atStartOfDay(ZoneId.systemDefault()).toInstant());
    }

    private static int textColour(CaldroidFragment caldroid, LocalDate day) {
        Integer colour = caldroid.getTextColorForDateTimeMap().get(CalendarHelper.convertDateToDateTime(date(day)));
        // A day with no entry reads as 0, which no resource id equals, so an uncoloured day fails
        // its assertEquals.
        return colour == null ? 0 : colour;
    }

    private static int background(CaldroidFragment caldroid, LocalDate day) {
        Drawable drawable = caldroid.getBackgroundForDateTimeMap().get(CalendarHelper.convertDateToDateTime(date(day)));
        // Robolectric's shadow records the resource a drawable was loaded from; a day with no
        // background yields 0.
        return drawable == null ? 0 : shadowOf(drawable).getCreatedFromResId();
    }

    private static int colour(int res) {
        // Resolves a colour resource to the int a TextView reports, for comparing with
        // getCurrentTextColor.
        return ContextCompat.getColor(AppHost.app(), res);
    }

    /** The summary row of the given day, or null. */
    private static TextView row(RecyclerView list, LocalDate day) {
        // Scans only attached children, so rows scrolled out of view are not found.
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView text = list.getChildAt(i).findViewById(R.id.calendar_info);
            if (text.getText().toString().startsWith(day.format(EVENT_DAY) + " - ")) {
                return text;
            }
        }
        return null;
    }

    private static List<String> texts(RecyclerView list, int id) {
        List<String> texts = new ArrayList<String>();
        // Reads attached children in layout order, so the result lists the visible rows top to
        // bottom.
        for (int i = 0; i < list.getChildCount(); i++) {
            texts.add(((TextView) list.getChildAt(i).findViewById(id)).getText().toString());
        }
        return texts;
    }
}
