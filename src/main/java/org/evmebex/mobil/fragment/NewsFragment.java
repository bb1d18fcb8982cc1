/*
 * Shows a paged news list with a one-item horizontal header row, pull-to-refresh, an error view
 * and an empty-state view. initData asks ConnectorService for eight rows per page. On page 1 its
 * callback clears the shared data list, then appends the new rows 2 seconds later through
 * handlerData and updates TOTAL_PAGES, isLastPage and the adapter's loading footer. The scroll
 * listener reads isLoading, isLastPage and TOTAL_PAGES and moves currentPage forward, while
 * refreshPage resets that state and reloads page 1. The adapter calls back through
 * PaginationAdapterCallback: loadCategory builds the header through initHeader, and retryPageLoad
 * reloads page 1.
 */
package org.evmebex.mobil.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.net.SocketTimeoutException;

import org.evmebex.mobil.AppController;
import org.evmebex.mobil.EvmebexActivity;
import org.evmebex.mobil.GlideApp;
import org.evmebex.mobil.NewsDetailActivity;
import org.evmebex.mobil.R;
import org.evmebex.mobil.adapter.HeaderListAdapter;
import org.evmebex.mobil.adapter.NewsAdapter;
import org.evmebex.mobil.connector.ConnectorService;
import org.evmebex.mobil.connector.ConnectorUtils;
import org.evmebex.mobil.helper.PaginationAdapterCallback;
import org.evmebex.mobil.helper.PaginationLinearScrollListener;
import org.evmebex.mobil.helper.RecyclerTouchListener;
import org.evmebex.mobil.model.entity.NewsList;
import org.evmebex.mobil.model.entity.NewsPagination;
import org.evmebex.mobil.model.respon.ResponNewsList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class NewsFragment extends Fragment implements PaginationAdapterCallback {

    @BindView(R.id.swipeContainerNews)
    SwipeRefreshLayout swipeRefresh;

    @BindView(R.id.recycler_list_news)
    RecyclerView recyclerViewNews;

    @BindView(R.id.content_pogress_fragment)
    ProgressBar progressBar;

    @BindView(R.id.error_layout)
    LinearLayout errorLayout;

    @BindView(R.id.error_btn_retry)
    Button btnRetry;

    @BindView(R.id.error_txt_cause)
    TextView txtError;

    @BindView(R.id.no_record_text)
    TextView txtNorecord;

    @BindView(R.id.no_record_layout)
    RelativeLayout layOutNorecord;

    /**
     * Created in onViewCreated, so none of the loading methods can run before the view is set up.
     */
    private ConnectorService mService;
    private Context mContext;
    /**
     * The same list object is handed to NewsAdapter, so it is changed in place and followed by
     * notifyDataSetChanged rather than replaced.
     */
    private ArrayList<NewsList> data;
    /**
     * Backs the header adapter and holds at most one item after a header response.
     */
    private ArrayList<NewsList> dataHeader;
    private LinearLayoutManager mLayoutManager;
    private NewsAdapter itemAdapter;
    private HeaderListAdapter headerAdapter;
    /**
     * Set by loadMoreItems and cleared only when an initData response arrives.
     */
    private boolean isLoading = false;
    private boolean isLastPage = false;
    /**
     * True from refreshPage until a successful page response; while it is set, loadMoreItems
     * starts no request.
     */
    private boolean isOnRefresh = false;
    /**
     * Replaced by the server's total page count after every successful response, and returned
     * by getTotalPageCount.
     */
    private int TOTAL_PAGES = 1;
    /**
     * The page most recently requested; onFailure reads it to tell a page-1 failure from a later
     * page.
     */
    private int currentPage = 1;
    /**
     * One shared handler, so refreshPage can cancel every delayed row insert at once.
     */
    private Handler handlerData = new Handler();

    /**
     * The lists are created only when null, so a fragment instance whose view is rebuilt keeps the
     * rows it already has.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = getActivity();
        currentPage = 1;
        isLastPage = false;
        if (data == null) {
            data = new ArrayList<NewsList>();
        }
        if (dataHeader == null) {
            dataHeader = new ArrayList<NewsList>();
        }
    }

    /**
     * Returns the existing view when there is one instead of inflating a new one; either way bind
     * refreshes the view fields.
     */
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view;
        if (getView() != null) {
            view = getView();
        } else {
            view = inflater.inflate(R.layout.fragment_news, container, false);
        }
        ButterKnife.bind(this, view);
        return view;
    }

    /**
     * Sets up the list, row taps, pagination, refresh and retry, and then loads page 1 or shows
     * the rows already held.
     */
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mLayoutManager = new LinearLayoutManager(getContext());
        recyclerViewNews.setLayoutManager(mLayoutManager);
        recyclerViewNews.setHasFixedSize(true);


        // add a divider after each item for more clarity
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(mContext, DividerItemDecoration.VERTICAL);

        // If the drawable cannot be loaded, the decoration keeps its default divider.
        Drawable verticalDivider = ContextCompat.getDrawable(mContext, R.drawable.divider);
        if (verticalDivider != null) {
            dividerItemDecoration.setDrawable(verticalDivider);
        }

        recyclerViewNews.addItemDecoration(dividerItemDecoration);

        recyclerViewNews.addOnItemTouchListener(new RecyclerTouchListener(mContext, recyclerViewNews, new RecyclerTouchListener.ClickListener() {
            @Override
            public void onClick(View thisView, int position) {
                int type = mLayoutManager.getItemViewType(thisView);
                // Only view type 0 is handled as a news row, and taps on any other type are
                // ignored.
                if (type != 0) {
                    return;
                }

                // position 0 is the header row
                NewsList mNews = data.get(position - 1);
                if (mNews != null) {
                    // Rows with id 0 are not opened; that is the blank row initData adds when the
                    // server reports exactly one record.
                    if (mNews.getId() > 0) {
                        Intent details = new Intent(getActivity(), NewsDetailActivity.class);
                        details.putExtra("content_id", mNews.getId());
                        details.putExtra("selected_tipe", "news");
                        startActivityForResult(details, 99);
                    }
                }
            }

            @Override
            public void onLongClick(View view, int position) {

            }
        }));

        itemAdapter = new NewsAdapter(this, data, GlideApp.with(this));
        recyclerViewNews.setItemAnimator(new DefaultItemAnimator());
        //add adapter
        recyclerViewNews.setAdapter(itemAdapter);

        // The listener decides when to call loadMoreItems from the three getters below, which read
        // this fragment's fields.
        recyclerViewNews.addOnScrollListener(new PaginationLinearScrollListener(mLayoutManager) {
            @Override
            protected void loadMoreItems() {
                // Marked before the checks, so it stays true even when this call starts no
                // request.
                isLoading = true;
                if (isLastPage() || isOnRefresh) {
                    return;
                }

                // For example, after page 2 has loaded, the next scroll requests page 3.
                currentPage += 1;

                initData(currentPage);
            }

            @Override
            public int getTotalPageCount() {
                return TOTAL_PAGES;
            }

            @Override
            public boolean isLastPage() {
                return isLastPage;
            }

            @Override
            public boolean isLoading() {
                return isLoading;
            }
        });

        // Pull-to-refresh and the error view's retry button both go through refreshPage.
        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refreshPage();
            }
        });

        btnRetry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                refreshPage();
            }
        });

        // mContext must be an EvmebexActivity. It supplies the token manager for the service, and
        // it shows and hides the progress dialog.
        mService = ConnectorUtils.getService(((EvmebexActivity) mContext).AppTokenManager());

        // A fresh fragment loads page 1. Rows kept from an earlier view are shown again without a
        // request, with the error view and spinner hidden.
        if (data.size() == 0) {
            initData(1); // load first page
        } else {
            hideErrorView();
            progressBar.setVisibility(View.GONE);
        }
    }

    /**
     * Sets up the adapter's header RecyclerView as a horizontal list backed by dataHeader. When
     * that list is empty, it fetches with 1 in the argument slot that carries 8 in initData, and
     * shows only the first returned item after a 2-second delay.
     */
    private void initHeader() {
        // On page 1 the header list is emptied, so the fetch below runs again.
        if (currentPage == 1) {
            dataHeader.clear();
        }

        RecyclerView header = itemAdapter.getHeader();
        header.setHasFixedSize(true);
        header.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));

        header.addOnItemTouchListener(new RecyclerTouchListener(mContext, header, new RecyclerTouchListener.ClickListener() {
            @Override
            public void onClick(View thisView, int position) {
                Intent details = new Intent(getActivity(), NewsDetailActivity.class);
                // The position indexes dataHeader directly, because the header list has no header
                // row of its own.
                details.putExtra("content_id", dataHeader.get(position).getId());
                details.putExtra("selected_tipe", "news");
                startActivityForResult(details, 99);
            }

            @Override
            public void onLongClick(View view, int position) {

            }
        }));

        headerAdapter = new HeaderListAdapter(this, dataHeader, GlideApp.with(this));
        header.setAdapter(headerAdapter);

        if (dataHeader.size() == 0) {
            Call<ResponNewsList> call = mService.getListNews(1, 0, "id");
            call.enqueue(new Callback<ResponNewsList>() {
                @Override
                public void onResponse(@NonNull Call<ResponNewsList> call, @NonNull Response<ResponNewsList> response) {
                    if (response.isSuccessful()) {
                        final ResponNewsList mNewsHeader = response.body();
                        if (mNewsHeader.getData() != null) {
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    dataHeader.clear();
                                    // An empty response leaves the header list empty; otherwise
                                    // only its first item is kept.
                                    if (mNewsHeader.getData().getNewsList().size() > 0) {
                                        dataHeader.add(mNewsHeader.getData().getNewsList().get(0));
                                    }

                                    headerAdapter.notifyDataSetChanged();
                                    ((EvmebexActivity) mContext).HidePogress();
                                }
                            }, 2000L);
                        }
                    } else {
                        ((EvmebexActivity) mContext).HidePogress();
                    }
                }

                @Override
                public void onFailure(@NonNull Call<ResponNewsList> call, @NonNull Throwable t) {
                    ((EvmebexActivity) mContext).HidePogress();
                    // A header failure shows the same full-screen error view as a page-1 failure.
                    progressBar.setVisibility(View.GONE);
                    showErrorView(t);
                }
            });
        }
    }

    /**
     * Shows the progress dialog, hides the empty and error views, and records page as currentPage
     * before the request, so the callbacks and onFailure see the page being fetched.
     */
    private void initData(final int page) {
        ((EvmebexActivity) mContext).ShowPogress();

        isNoRecordShow(false);
        hideErrorView();
        currentPage = page;
        // Eight rows per page, and the second argument is ((page - 1) * 8) + 1: page 1 gives 1,
        // page 2 gives 9 and page 3 gives 17.
        Call<ResponNewsList> call = mService.getListNews(8, ((page - 1) * 8) + 1, "id");
        call.enqueue(new Callback<ResponNewsList>() {
            @Override
            public void onResponse(@NonNull Call<ResponNewsList> call, @NonNull Response<ResponNewsList> response) {
                if (page == 1) {
                    isNoRecordShow(false);
                    hideErrorView();
                    progressBar.setVisibility(View.GONE);
                }

                // The footer is removed on every response; a successful response for a page that
                // is not the last adds it back below.
                itemAdapter.removeLoadingFooter();
                isLoading = false;
                if (response.isSuccessful() && response.body().getData() != null) {
                    final ResponNewsList mNews = response.body();
                    NewsPagination paging = mNews.getData().getPagination();

                    // Page 1 replaces the list: old rows go now, and the new ones are added after
                    // the delay.
                    if (page == 1) {
                        data.clear();
                        itemAdapter.notifyDataSetChanged();
                    }

                    if (mNews.getData() != null) {
                        // Rows are added 2 seconds later on handlerData, so refreshPage can cancel
                        // them before they land in a cleared list.
                        handlerData.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                List<NewsList> results = mNews.getData().getNewsList();
                                data.addAll(results);
                                itemAdapter.notifyDataSetChanged();
                                ((EvmebexActivity) mContext).HidePogress();
                            }
                        }, 2000L);
                    }

                    TOTAL_PAGES = paging.getTotalPage();

                    // The footer stays while page < total. With 3 total pages, pages 1 and 2 add
                    // the footer and page 3 sets isLastPage.
                    if (page < TOTAL_PAGES) {
                        itemAdapter.addLoadingFooter();
                    } else isLastPage = true;

                    isOnRefresh = false;
                    swipeRefresh.setRefreshing(false);

                    // With exactly one record, a blank row with id 0 is added at once. On page 1
                    // it therefore sits ahead of the real row, which arrives after the delay.
                    if (paging.getTotal() == 1) {
                        NewsList display = new NewsList();
                        display.setId(0);
                        data.add(display);
                        itemAdapter.notifyDataSetChanged();
                    }

                    // A total of 0 shows the no-record layout instead of the list.
                    if (paging.getTotal() == 0) {
                        isNoRecordShow(true);
                    }
                } else {
                    // A 401 opens the session dialog. Other error codes, and an answer without its
                    // data part, are handled as a failed request.
                    if (response.code() == 401) {
                        ((EvmebexActivity) mContext).showDialogSession(mContext.getResources().getString(R.string.sesion_expired));
                    } else {
                        // Sends any other error through this callback's onFailure with the HTTP
                        // message, so page 1 gets the error view and later pages get the adapter's
                        // retry item.
                        onFailure(call, new IOException(response.message()));
                    }
                }
                ((EvmebexActivity) mContext).HidePogress();
            }

            @Override
            public void onFailure(@NonNull Call<ResponNewsList> call, @NonNull Throwable t) {
                ((EvmebexActivity) mContext).HidePogress();
                // If page 1 fails while rows are already shown and no refresh is running, those
                // rows stay and no error is shown. Otherwise page 1 gets the full error view and
                // later pages get the retry item.
                if (data.size() > 0 && !isOnRefresh && currentPage == 1) {
                    hideErrorView();
                    progressBar.setVisibility(View.GONE);
                } else {
                    if (currentPage == 1) {
                        showErrorView(t);
                    } else {
                        itemAdapter.showRetry(true, fetchErrorMessage(t));
                    }
                }
                swipeRefresh.setRefreshing(false);
            }
        });
    }

    /**
     * Checks the network first, then a socket timeout, and otherwise uses the fixed default text.
     * A timeout while offline therefore reports no internet.
     */
    private String fetchErrorMessage(Throwable throwable) {
        String errorMsg = "Terjadi kesalahan, Koneksi ke server gagal";
        if (!AppController.getInstance().isNetworkConnected()) {
            errorMsg = getResources().getString(R.string.error_msg_no_internet);
        } else if (throwable instanceof SocketTimeoutException) {
            errorMsg = getResources().getString(R.string.error_msg_timeout);
        }
        return errorMsg;
    }

    /**
     * Acts only while the error layout is hidden, and swaps the list and spinner out for the error
     * message.
     */
    private void showErrorView(Throwable throwable) {
        if (errorLayout.getVisibility() == View.GONE) {
            errorLayout.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.GONE);
            swipeRefresh.setVisibility(View.GONE);
            txtError.setText(fetchErrorMessage(throwable));
        }
    }


    /**
     * Acts only while the error layout is shown. It turns the spinner back on, and the next page-1
     * response hides it again.
     */
    private void hideErrorView() {
        if (errorLayout.getVisibility() == View.VISIBLE) {
            errorLayout.setVisibility(View.GONE);
            progressBar.setVisibility(View.VISIBLE);
            if (swipeRefresh.getVisibility() == View.GONE) {
                swipeRefresh.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Drops rows still waiting to be added, resets paging, both row lists, the header state and
     * the retry item, then reloads page 1. isOnRefresh blocks load-more until the response arrives.
     */
    private void refreshPage() {
        // This has to run before the lists are cleared, or a pending insert could put old rows
        // into the emptied list.
        handlerData.removeCallbacksAndMessages(null);
        isLoading = false;
        isLastPage = false;
        currentPage = 1;
        data.clear();
        dataHeader.clear();
        itemAdapter.notifyDataSetChanged();
        itemAdapter.setHeaderLoaded(false);
        isOnRefresh = true;
        itemAdapter.showRetry(false, null);
        initData(1);
    }

    /**
     * Called from the adapter's retry. Paging state is left as it is, and page 1's response clears
     * and refills the list.
     */
    @Override
    public void retryPageLoad() {
        initData(1);
    }

    @Override
    public void loadBanner() {
    }

    /**
     * The adapter's category callback is used here to build the header row.
     */
    @Override
    public void loadCategory() {
        initHeader();
    }

    /**
     * Takes a boxed Boolean; every caller here passes a literal true or false.
     */
    private void isNoRecordShow(Boolean show) {
        if (show) {
            layOutNorecord.setVisibility(View.VISIBLE);
            txtNorecord.setText(R.string.belum_ada_berita);
        } else {
            layOutNorecord.setVisibility(View.GONE);
        }
    }
}
