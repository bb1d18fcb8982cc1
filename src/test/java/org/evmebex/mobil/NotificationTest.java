/*
 * Checks the notification list opened from the home page, the detail opened from it, the screen a
 * launch with notification extras opens, and what each does to the server's unread count. Tests
 * sign in through AppHost, follow the intents each screen asks for with next, and then either
 * start them through AppHost or build them with Robolectric controllers when the lifecycle must be
 * driven by hand. The backend field counts unread items and requests per path and can be stopped
 * and restarted, which the empty, error and early-close cases use.
 */
package org.evmebex.mobil;

import android.app.Activity;
import android.content.Intent;
import android.support.design.widget.BottomNavigationView;
import android.support.v4.app.NavUtils;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import java.util.Arrays;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The notification list from the home page, reading an item from it, and the item a
 * notification opens when the app is launched with its extras.
 */
public class NotificationTest extends BackendCase {

    /**
     * Kept as a long for backend.unreadCount; sign-in takes it through String.valueOf.
     */
    private static final long BUDI = 198503122010011001L;

    @Test
    public void readingAnUnreadItemTakesItOffTheListAndTheBadge() throws Exception {
        EvmebexActivity main = AppHost.signIn(String.valueOf(BUDI), "budi123");
        TextView badge = main.findViewById(R.id.badge_notif_count);
        // The home page badge starts with three unread items for this user.
        AppHost.settle(() -> badge.getText().toString().equals("3"));

        main.findViewById(R.id.button_notif).performClick();
        // The click only records an intent; building the activity with it through a controller
        // leaves pause and resume to the test.
        ActivityController<NotifListActivity> controller = Robolectric.buildActivity(NotifListActivity.class, next(main)).setup();
        NotifListActivity notifications = controller.get();
        RecyclerView list = notifications.findViewById(R.id.recycler_list_notif);
        // A child count of 3 means all three rows are laid out, so row reads below find bound
        // holders.
        AppHost.settle(() -> list.getChildCount() == 3);
        // Newest first: informasi 110, berita 10, berita 8.
        assertEquals("Informasi", text(row(list, 0), R.id.cv_tv_source_tipe));
        assertEquals("Jadwal libur akhir tahun", text(row(list, 0), R.id.cv_tv_title_news));
        assertEquals("2026-12-01 08:00:00", text(row(list, 0), R.id.cv_tv_date_news));
        assertEquals("Berita", text(row(list, 1), R.id.cv_tv_source_tipe));
        assertEquals("Renovasi ruang rapat utama", text(row(list, 1), R.id.cv_tv_title_news));

        // Row 1 is news item 10, still unread.
        AppHost.tap(list, 1);
        Intent open = next(notifications);
        assertEquals(NewsDetailActivity.class.getName(), open.getComponent().getClassName());
        // is_update set to 1 comes with an item opened from the list; the default of 0 makes a
        // missing extra fail.
        assertEquals(1, open.getIntExtra("is_update", 0));
        // The list is paused before the detail starts, as it would be when another screen covers
        // it.
        controller.pause();
        Activity detail = AppHost.start(open);
        // Opening the detail both fills the title and marks the item read on the server, so the
        // unread count drops to 2.
        AppHost.settle(() -> text(detail.getWindow().getDecorView(), R.id.cv_tv_title_news).equals("Renovasi ruang rapat utama")
                && backend.unreadCount(BUDI) == 2);
        detail.findViewById(R.id.button_news_back).performClick();
        assertTrue(detail.isFinishing());

        // Back on the list it reloads without the item read; the home page's badge drops with it.
        controller.resume();
        AppHost.settle(() -> list.getAdapter().getItemCount() == 2);
        // The former row 2, news item 8, has moved up to row 1.
        assertEquals("Kunjungan kerja ke kantor cabang", text(row(list, 1), R.id.cv_tv_title_news));
        BottomNavigationView navigation = main.findViewById(R.id.navigation);
        // Switching to the news page and back to the attendance page refreshes the home page, and
        // with it the badge.
        navigation.setSelectedItemId(R.id.navigation_news);
        navigation.setSelectedItemId(R.id.navigation_absen);
        AppHost.settle(() -> badge.getText().toString().equals("2"));

        // The back button goes up to the main screen. (Robolectric does not carry out
        // Activity.navigateUpTo, so the target the button hands to it is checked.)
        notifications.findViewById(R.id.button_news_back).performClick();
        assertEquals(EvmebexActivity.class.getName(),
                NavUtils.getParentActivityIntent(notifications).getComponent().getClassName());
    }

    @Test
    public void launchExtrasOpenTheNotifiedItemAndMarkItRead() throws Exception {
        AppHost.signIn(String.valueOf(BUDI), "budi123");
        // Each case holds the id, type, header title, item title, date and HTML body the screen
        // should show.
        String[][] cases = {
                {"110", "info", "Informasi", "Jadwal libur akhir tahun", "2026-12-01 08:00:00",
                        "<p>Kantor libur pada tanggal 25 Desember dan 1 Januari.</p>"},
                {"8", "news", "Berita", "Kunjungan kerja ke kantor cabang", "2026-09-02 11:00:00",
                        "<p>Pimpinan melakukan kunjungan kerja ke kantor cabang Bandung.</p>"}};
        for (int i = 0; i < cases.length; i++) {
            String[] c = cases[i];
            // Each case reads one more item, so the server's unread count is 2 after the first
            // case and 1 after the second.
            int unread = 2 - i;
            // The extras are strings, as a notification delivers them.
            Intent extras = new Intent().putExtra("id", c[0]).putExtra("title", c[3]).putExtra("type", c[1]);
            Activity main = AppHost.launch(extras);
            // The main screen forwards the extras to ShowNotifyActivity instead of showing the
            // item itself.
            Intent show = next(main);
            assertEquals(ShowNotifyActivity.class.getName(), show.getComponent().getClassName());
            View screen = AppHost.start(show).getWindow().getDecorView();
            AppHost.settle(() -> text(screen, R.id.cv_tv_title_news).equals(c[3]) && backend.unreadCount(BUDI) == unread);
            assertEquals(c[2], text(screen, R.id.header_title));
            assertEquals(c[4], text(screen, R.id.cv_tv_date_news));
            assertEquals(c[5], shadowOf((WebView) screen.findViewById(R.id.webViewContent)).getLastLoadDataWithBaseURL().data);
        }
    }

    @Test
    public void noNotificationsShowTheEmptyTextAndAFailureTheErrorWithRetry() throws Exception {
        // Rina has no notifications.
        EvmebexActivity main = AppHost.signIn("198902142014031005", "rina123");
        main.findViewById(R.id.button_notif).performClick();
        // The empty case is reached with no notifications for this user.
        NotifListActivity notifications = (NotifListActivity) AppHost.start(next(main));
        View empty = notifications.findViewById(R.id.no_record_layout);
        View error = notifications.findViewById(R.id.error_layout);
        AppHost.settle(() -> empty.getVisibility() == View.VISIBLE);
        assertEquals("Belum ada notifikasi", text(empty, R.id.no_record_text));

        // Takes the port from the base URL so the backend can be restarted at the same address.
        int port = Integer.parseInt(backend.baseUrl().replaceAll(".*:(\\d+)/$", "$1"));
        backend.stop();
        AppHost.pull(notifications.findViewById(R.id.swipeContainerNotif));
        AppHost.settle(() -> error.getVisibility() == View.VISIBLE);
        // The notification list uses its own message for an unknown error, not the news page's
        // connection-failed text.
        assertEquals("Terjadi kesalahan yang tidak diketahui", text(error, R.id.error_txt_cause));
        assertEquals(View.GONE, empty.getVisibility());
        assertEquals(View.GONE, notifications.findViewById(R.id.recycler_list_notif).getVisibility());

        backend.start(port);
        notifications.findViewById(R.id.error_btn_retry).performClick();
        AppHost.settle(() -> empty.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, error.getVisibility());
        // After the retry the list view is visible again alongside the empty text, while the error
        // view is hidden.
        assertEquals(View.VISIBLE, notifications.findViewById(R.id.recycler_list_notif).getVisibility());
    }

    @Test
    public void leavingAnItemBeforeItFillsLoadsNothingIntoTheClosedScreen() throws Exception {
        AppHost.signIn(String.valueOf(BUDI), "budi123");
        // Both screens that show an item are run through the same early close.
        for (Class<? extends Activity> screen : Arrays.asList(NewsDetailActivity.class, ShowNotifyActivity.class)) {
            for (String[] item : new String[][] {{"10", "news"}, {"110", "info"}}) {
                // The path requested when an item is marked read; its hit count shows that the
                // item's answer has arrived.
                String read = "user/notification/" + item[0];
                int marked = backend.hits(read);
                // The intent carries both sets of extras, content_id with selected_tipe and id
                // with type, so the same intent works for either screen.
                Intent open = new Intent(AppHost.app(), screen).putExtra("is_update", 1)
                        .putExtra("content_id", Integer.parseInt(item[0])).putExtra("selected_tipe", item[1])
                        .putExtra("id", item[0]).putExtra("type", item[1]);
                ActivityController<? extends Activity> controller = Robolectric.buildActivity(screen, open).setup();
                // The item has come (the read mark follows it) and waits 2 s to fill the screen.
                AppHost.idleUntil(() -> backend.hits(read) == marked + 1);
                // The screen is destroyed after the item has arrived but before its delayed fill.
                controller.pause().stop().destroy();
                // Idling 2.5 s lets the 2 s delayed fill run on the closed screen; the test has no
                // assertion and passes as long as nothing throws.
                AppHost.idleFor(2500);
            }
        }
    }

    @Test
    public void theAnnouncementsCloseButtonClosesIt() {
        Activity announcement = Robolectric.buildActivity(AnnoucementNotifActivity.class).setup().get();
        announcement.findViewById(R.id.button_close).performClick();
        assertTrue(announcement.isFinishing());
    }

    /**
     * Consumes the next intent the activity asked to start and fails the test when there is none.
     */
    private static Intent next(Activity from) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("nothing was started", intent);
        return intent;
    }

    /**
     * Throws if the position is not bound, so callers wait for the rows to be laid out first.
     */
    private static View row(RecyclerView list, int position) {
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }
}
