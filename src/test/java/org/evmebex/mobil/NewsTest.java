/*
 * Drives the two tabs of the main screen's news page, information and news, through Robolectric
 * against the test backend held in the inherited backend field. Every test starts in openNewsPage,
 * which signs in, moves to the news page and waits until each tab's list holds 9 adapter items and
 * a header row. The backend is then stopped, restarted on the same port, made to fail one path or
 * emptied, and the tests read each tab's list, footer, error and empty views. The helpers tab and
 * list find views inside the child fragments of NewsAndInfoFragment. assertDetail takes the intent
 * of the detail screen a tap asks for, and the caller can then start it.
 */
package org.evmebex.mobil;

import android.app.Activity;
import android.content.Intent;
import android.support.design.widget.BottomNavigationView;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;

import org.evmebex.mobil.adapter.NewsAdapter;
import org.evmebex.mobil.fragment.InfromationFragment;
import org.evmebex.mobil.fragment.NewsAndInfoFragment;
import org.evmebex.mobil.fragment.NewsFragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * The news and information page of the main screen (pages of 8 under a header item,
 * loaded as the list scrolls, pull to refresh, error, retry and empty views) and the detail screen.
 */
public class NewsTest extends BackendCase {

    /**
     * The error text shown when a page request fails, both in the footer of a later page and in
     * the full-page error view of page 1; two tests check it.
     */
    private static final String FAILED = "Terjadi kesalahan, Koneksi ke server gagal";

    @Test
    public void pagesLoadAsTheListScrollsAndATapOpensTheDetail() throws Exception {
        // Both tabs' lists are already loaded when this returns, so the assertions below need no
        // wait for page 1.
        EvmebexActivity main = openNewsPage();
        ((TabLayout) main.findViewById(R.id.tabs)).getTabAt(1).select();
        // Selecting the second tab brings the NewsFragment forward before its list is read.
        RecyclerView news = list(tab(main, NewsFragment.class));

        // Header: the newest item; first page: the 8 after it.
        RecyclerView header = ((NewsAdapter) news.getAdapter()).getHeader();
        // The header is a RecyclerView of its own that the adapter hands out, and position 0 of it
        // holds the newest item.
        assertEquals("Renovasi ruang rapat utama", title(header, 0));
        // Row 0 of the outer list is the header row, and the tap opens the header item's detail,
        // content id 10.
        AppHost.tap(news, 0);
        // The intent is only checked here and is not started; the next assertDetail call reads the
        // next intent asked for.
        assertDetail(main, 10, "news");
        news.scrollToPosition(1);
        // title returns null until the row is bound, so the literal is compared on the left to
        // keep the predicate from failing with a null before the row appears.
        AppHost.settle(() -> "Senam pagi setiap Jumat".equals(title(news, 1)));

        // The end of the list asks for page 2 (the oldest item), the last page, which drops the
        // footer.
        news.scrollToPosition(8);
        // Scrolling to row 8 reaches the end of the first page and asks for page 2; a count of 10
        // shows that its item has arrived.
        AppHost.settle(() -> news.getAdapter().getItemCount() == 10);
        news.scrollToPosition(9);
        // Row 9 is the oldest item, content id 1, from the one-item last page.
        AppHost.settle(() -> "Rapat kerja awal tahun".equals(title(news, 9)));
        AppHost.tap(news, 9);
        // The intent is started this time so that the detail screen's fields can be read.
        Activity detail = AppHost.start(assertDetail(main, 1, "news"));
        // The fields fill after the screen starts, so the test waits on the title before reading
        // the date, source and body.
        AppHost.settle(() -> text(detail, R.id.cv_tv_title_news).equals("Rapat kerja awal tahun"));
        assertEquals("Berita", text(detail, R.id.header_title));
        assertEquals("2026-01-08 09:00:00", text(detail, R.id.cv_tv_date_news));
        assertEquals("Humas", text(detail, R.id.cv_tv_source_news));
        // The body is HTML given to the WebView through loadDataWithBaseURL; Robolectric's shadow
        // keeps the last call's data.
        assertEquals("<p>Rapat kerja awal tahun membahas target dan program kerja.</p>",
                shadowOf((WebView) detail.findViewById(R.id.webViewContent)).getLastLoadDataWithBaseURL().data);

        // The informasi tab: an item without a feature image keeps no_image.
        ((TabLayout) main.findViewById(R.id.tabs)).getTabAt(0).select();
        // getTabAt(0) above brings the information fragment forward, and its header holds its own
        // newest item.
        RecyclerView info = list(tab(main, InfromationFragment.class));
        assertEquals("Jadwal libur akhir tahun", title(((NewsAdapter) info.getAdapter()).getHeader(), 0));
        // Row 2 of the information list opens content id 108 with the type string "information",
        // not "info".
        AppHost.tap(info, 2);
        Activity infoDetail = AppHost.start(assertDetail(main, 108, "information"));
        AppHost.settle(() -> text(infoDetail, R.id.cv_tv_title_news).equals("Penggunaan kartu akses baru"));
        assertEquals("Informasi", text(infoDetail, R.id.header_title));
        ImageView image = infoDetail.findViewById(R.id.ct_image_content);
        // The shadow records which resource the drawable was made from, which shows that the
        // placeholder image stayed.
        assertEquals(R.drawable.no_image, shadowOf(image.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void failuresShowRetryAndAnEmptyListShowsNoRecordText() throws Exception {
        EvmebexActivity main = openNewsPage();
        List<Fragment> tabs = Arrays.asList(tab(main, InfromationFragment.class), tab(main, NewsFragment.class));
        // The regex keeps only the digits between the last colon and the closing slash of the base
        // URL, so the backend can be restarted at the address the app already uses.
        int port = Integer.parseInt(backend.baseUrl().replaceAll(".*:(\\d+)/$", "$1"));
        backend.stop();

        // Both tabs run through the same two failures while the backend is down.
        for (Fragment tab : tabs) {
            // A later page fails: the footer (row 8, the list's last row) offers a retry.
            RecyclerView list = list(tab);
            // Scrolling to row 8 asks for the next page, which fails because the backend is
            // stopped.
            list.scrollToPosition(8);
            // The holder is null until row 8 is bound, so it is checked before its error layout is
            // looked up.
            AppHost.settle(() -> list.findViewHolderForAdapterPosition(8) != null
                    && visible(list.findViewHolderForAdapterPosition(8).itemView.findViewById(R.id.loadmore_errorlayout)));
            assertEquals(FAILED, text(list.findViewHolderForAdapterPosition(8).itemView, R.id.loadmore_errortxt));

            // Page 1 fails on a refresh: the error text and its retry button replace the list.
            AppHost.pull(tab.getView().findViewById(R.id.swipeContainerNews));
            AppHost.settle(() -> visible(tab.getView().findViewById(R.id.error_layout)));
            assertEquals(FAILED, text(tab.getView(), R.id.error_txt_cause));
            assertEquals(View.GONE, tab.getView().findViewById(R.id.swipeContainerNews).getVisibility());
        }

        // Restarting on the saved port makes the retry buttons reach the backend again.
        backend.start(port);
        for (Fragment tab : tabs) {
            tab.getView().findViewById(R.id.error_btn_retry).performClick();
            // A count of 9 shows that the retry reloaded page 1 and its header.
            AppHost.settle(() -> list(tab).getAdapter().getItemCount() == 9);
            assertEquals(View.GONE, tab.getView().findViewById(R.id.error_layout).getVisibility());
        }

        // With no articles left, each tab's refresh gets an empty page.
        backend.clearArticles();
        for (Fragment tab : tabs) {
            AppHost.pull(tab.getView().findViewById(R.id.swipeContainerNews));
            AppHost.settle(() -> visible(tab.getView().findViewById(R.id.no_record_layout)));
            // A count of 0 shows that the header row is gone as well as the item rows.
            assertEquals(0, list(tab).getAdapter().getItemCount());
        }
        // Index 0 is the information tab and index 1 the news tab, as the list was built above,
        // and each has its own empty text.
        assertEquals("Belum ada pengumuman", text(tabs.get(0).getView(), R.id.no_record_text));
        assertEquals("Belum ada berita", text(tabs.get(1).getView(), R.id.no_record_text));
    }

    @Test
    public void aFailingStatusOrAnAnswerWithoutDataShowsTheErrorWithRetry() throws Exception {
        EvmebexActivity main = openNewsPage();
        Fragment[] tabs = {tab(main, InfromationFragment.class), tab(main, NewsFragment.class)};
        // Each path is the backend path that the tab at the same index asks; it is the one made to
        // fail.
        String[] paths = {"informasi", "berita"};
        for (int i = 0; i < tabs.length; i++) {
            Fragment tab = tabs[i];
            View page = tab.getView();
            SwipeRefreshLayout swipe = page.findViewById(R.id.swipeContainerNews);
            // A 500 answer with an HTML body, which is not the backend's JSON.
            backend.failWith(paths[i], 500, "<html>Bad gateway</html>");
            AppHost.pull(swipe);
            AppHost.settle(() -> visible(page.findViewById(R.id.error_layout)));
            // The refresh spinner must stop once the error view shows, or the page would stay in
            // its refreshing state.
            assertFalse(swipe.isRefreshing());

            // Status 200 with a JSON object that has no data still shows the error view and the
            // connection-failed text.
            backend.failWith(paths[i], 200, "{}");
            page.findViewById(R.id.error_btn_retry).performClick();
            AppHost.settle(() -> visible(page.findViewById(R.id.error_layout)));
            assertEquals(FAILED, text(page, R.id.error_txt_cause));

            // Status 0 with a null body is used here to end the forced failure, since the retry
            // that follows loads the normal 9 items.
            backend.failWith(paths[i], 0, null);
            page.findViewById(R.id.error_btn_retry).performClick();
            AppHost.settle(() -> list(tab).getAdapter().getItemCount() == 9);
        }
    }

    @Test
    public void theListsStayWhenTheHeaderFindsNoItemsAnyMore() throws Exception {
        EvmebexActivity main = openNewsPage();
        List<Fragment> tabs = Arrays.asList(tab(main, InfromationFragment.class), tab(main, NewsFragment.class));
        // Baseline of requests already made on both paths, so that the waits below count only the
        // requests the two pulls cause.
        int asked = backend.hits("informasi") + backend.hits("berita");
        for (Fragment tab : tabs) {
            AppHost.pull(tab.getView().findViewById(R.id.swipeContainerNews));
        }
        // The pages are answered; everything is gone before the headers ask.
        AppHost.idleUntil(() -> backend.hits("informasi") + backend.hits("berita") == asked + 2);
        backend.clearArticles();
        // Two more requests, one header request per tab, are answered after the clear, so they
        // find no items.
        AppHost.settle(() -> backend.hits("informasi") + backend.hits("berita") == asked + 4);
        // Their answers, with no items, reach the headers 2 s after they come.
        long end = System.nanoTime() + 1_000_000_000L;
        // Waits one real second by polling the clock through settle.
        AppHost.settle(() -> System.nanoTime() > end);
        for (Fragment tab : tabs) {
            // The count of 9 shows that each tab kept its loaded pages, while the header's adapter
            // count of 0 shows that the header took the empty answer.
            assertEquals(9, list(tab).getAdapter().getItemCount());
            assertEquals(0, ((NewsAdapter) list(tab).getAdapter()).getHeader().getAdapter().getItemCount());
        }
    }

    @Test
    public void aRowHiddenForTheSingleItemPlaceholderShowsAgainWhenReused() throws Exception {
        EvmebexActivity main = openNewsPage();
        InfromationFragment tab = tab(main, InfromationFragment.class);
        RecyclerView list = list(tab);
        SwipeRefreshLayout swipe = tab.getView().findViewById(R.id.swipeContainerNews);
        // The server counts one item, which page 1 (from offset 1) does not hold: a hidden
        // placeholder row takes its place.
        backend.failWith("informasi", 200, "{\"data\":{\"news_list\":[],\"pagination\":{\"total\":1,\"total_page\":1}}}");
        AppHost.pull(swipe);
        // Both the adapter count and the child count are awaited, so that row 1 has been laid out
        // before its visibility is read.
        AppHost.settle(() -> list.getAdapter().getItemCount() == 2 && list.getChildCount() == 2);
        assertEquals(View.GONE, list.getChildAt(1).getVisibility());

        // Ends the forced answer, so the next pull loads the normal first page.
        backend.failWith("informasi", 0, null);
        AppHost.pull(swipe);
        AppHost.settle(() -> list.getAdapter().getItemCount() == 9 && list.getChildCount() > 2);
        // Starts at 1 to skip the header row; each laid-out item row, the one reused from the
        // placeholder among them, must be visible again.
        for (int i = 1; i < list.getChildCount(); i++) {
            assertEquals(View.VISIBLE, list.getChildAt(i).getVisibility());
        }
    }

    /** Signs in, goes to page 2 of the main screen and waits for both tabs' first page and header. */
    private EvmebexActivity openNewsPage() throws Exception {
        // Signs in with a NIP and password; AppHost.signIn returns the main screen.
        EvmebexActivity main = AppHost.signIn("198503122010011001", "budi123");
        ((BottomNavigationView) main.findViewById(R.id.navigation)).setSelectedItemId(R.id.navigation_news);
        for (Class<? extends Fragment> type : Arrays.asList(InfromationFragment.class, NewsFragment.class)) {
            RecyclerView list = list(tab(main, type));
            // The header is checked by its child count of 1, since its item is a laid-out row of
            // the header RecyclerView.
            AppHost.settle(() -> list.getAdapter().getItemCount() == 9
                    && ((NewsAdapter) list.getAdapter()).getHeader().getChildCount() == 1);
        }
        return main;
    }

    private static Intent assertDetail(EvmebexActivity main, int id, String type) {
        // Takes the next intent the main screen asked to start, so each call reads the next one in
        // order.
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertNotNull("no detail opened", intent);
        assertEquals(NewsDetailActivity.class.getName(), intent.getComponent().getClassName());
        // A default of -1 makes a missing content_id fail the comparison instead of matching.
        assertEquals(id, intent.getIntExtra("content_id", -1));
        assertEquals(type, intent.getStringExtra("selected_tipe"));
        return intent;
    }

    /**
     * Searches only the child fragments of a NewsAndInfoFragment found among the activity's
     * fragments, returning the first one of the asked type and failing the test when none is
     * found.
     */
    private static <T extends Fragment> T tab(EvmebexActivity main, Class<T> type) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof NewsAndInfoFragment) {
                for (Fragment c : f.getChildFragmentManager().getFragments()) {
                    if (type.isInstance(c)) {
                        return type.cast(c);
                    }
                }
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    private static RecyclerView list(Fragment tab) {
        return tab.getView().findViewById(R.id.recycler_list_news);
    }

    /**
     * Returns null when the position is not bound or its row has no title view, so callers can
     * poll it while scrolling.
     */
    private static String title(RecyclerView list, int position) {
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        TextView title = holder == null ? null : (TextView) holder.itemView.findViewById(R.id.cv_tv_title_news);
        return title == null ? null : title.getText().toString();
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /**
     * Searches the activity's decor view, so any view in its window can be read by id.
     */
    private static String text(Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    private static boolean visible(View view) {
        return view.getVisibility() == View.VISIBLE;
    }
}
