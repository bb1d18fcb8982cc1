/*
 * Shows a paged list of information items fetched through ConnectorService in a RecyclerView, with
 * a one-item header row loaded separately, pull-to-refresh, a retry button, and empty and error
 * states. onViewCreated wires up the list, scroll paging, refresh and retry, then calls
 * initData(1) only when no items are held yet. Each later page is requested by the scroll listener
 * through initData with the next page number. Responses are appended to data after a two-second
 * delay on handlerData, and the adapter asks for the header through loadCategory, which runs
 * initHeader. The flags isLoading, isLastPage and isOnRefresh, with currentPage and TOTAL_PAGES,
 * are shared by the scroll listener, the request callbacks and refreshPage, which resets them all
 * before reloading page one.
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

/**
 * Implements PaginationAdapterCallback so the news adapter can call back here to load the header
 * row or to retry a page.
 */
public class InfromationFragment extends Fragment implements PaginationAdapterCallback {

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

    private Context mContext;
    /**
     * Items shown in the list. It is created once in onCreate and kept while this fragment
     * instance lives, so a recreated view shows the items without a new request.
     */
    private ArrayList<NewsList> data;
    private ConnectorService mService;
    private NewsAdapter itemAdapter;
    private HeaderListAdapter headerAdapter;
    /**
     * Holds at most one header item: the first entry of a one-item request.
     */
    private ArrayList<NewsList> dataHeader;
    private LinearLayoutManager mLayoutManager;

    /**
     * Set by the scroll listener when it asks for more and cleared when a list response arrives.
     * It is reported to PaginationLinearScrollListener through isLoading().
     */
    private boolean isLoading = false;
    private boolean isLastPage = false;
    /**
     * Set by refreshPage and cleared only when a response with data arrives. While it is set,
     * loadMoreItems requests no further page.
     */
    private boolean isOnRefresh = false;
    /**
     * Page count from the last pagination answer. It stays at 1 until the first response.
     */
    private int TOTAL_PAGES = 1;
    private int currentPage = 1;
    /**
     * Runs the delayed list updates, so refreshPage can cancel all of them in one call.
     */
    private Handler handlerData = new Handler();

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The host activity is kept as context. Later code casts it to EvmebexActivity, so the
        // fragment must be hosted by one.
        this.mContext = getActivity();
        currentPage = 1;
        isLastPage = false;

        // Lists are created only when absent, so their entries survive recreation of the view.
        if (data == null) {
            data = new ArrayList<>();
        }

        if (dataHeader == null) {
            dataHeader = new ArrayList<>();
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View outView;
        // Reuses the existing view when the fragment still has one, instead of inflating a second
        // layout.
        if (getView() != null) {
            outView = getView();
        } else {
            outView = inflater.inflate(R.layout.fragment_infromation, container, false);
        }


        // Binds the annotated view fields to this root; onViewCreated depends on them being set.
        ButterKnife.bind(this, outView);
        return outView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        mLayoutManager = new LinearLayoutManager(getContext());
        recyclerViewNews.setLayoutManager(mLayoutManager);
        recyclerViewNews.setHasFixedSize(true);


        DividerItemDecoration mDividerItemDecoration = new DividerItemDecoration(mContext,
                DividerItemDecoration.VERTICAL);
        Drawable mDrawable = ContextCompat.getDrawable(mContext, R.drawable.divider);
        if (mDrawable != null) mDividerItemDecoration.setDrawable(mDrawable);
        recyclerViewNews.addItemDecoration(mDividerItemDecoration);

        recyclerViewNews.addOnItemTouchListener(new RecyclerTouchListener(mContext, recyclerViewNews, new RecyclerTouchListener.ClickListener() {
            @Override
            public void onClick(View view, int position) {
                // Only rows of view type 0 open the detail screen. Adapter positions run one ahead
                // of data, so position 1 opens data.get(0).
                if (mLayoutManager.getItemViewType(view) == 0) {
                    NewsList selectedItem = data.get(position - 1);
                    // Entries with id 0, such as the one appended for a single result, are
                    // ignored.
                    if (selectedItem != null && selectedItem.getId() > 0) {
                        Intent intent = new Intent(getActivity(), NewsDetailActivity.class);
                        intent.putExtra("content_id", selectedItem.getId());
                        intent.putExtra("selected_tipe", "information");
                        startActivityForResult(intent, 99);
                    }
                }
            }

            @Override
            public void onLongClick(View view, int position) {

            }
        }));

        itemAdapter = new NewsAdapter(this, data, GlideApp.with(this));
        recyclerViewNews.setItemAnimator(new DefaultItemAnimator());
        recyclerViewNews.setAdapter(itemAdapter);

        recyclerViewNews.addOnScrollListener(new PaginationLinearScrollListener(mLayoutManager) {
            @Override
            protected void loadMoreItems() {

                isLoading = true;

                // Moves to the next page unless the last page was reached or a refresh is running.
                // For example, currentPage 2 becomes 3 and initData(3) is called.
                if (!isLastPage() && !isOnRefresh) {
                    currentPage += 1;
                    initData(currentPage);
                }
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

        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refreshPage();
            }
        });

        btnRetry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                refreshPage();
            }
        });

        // The service is built with the activity's token manager and must exist before initData
        // runs just below.
        mService = ConnectorUtils.getService(((EvmebexActivity) mContext).AppTokenManager());
        // The first attach loads page one. When items are already held, the list is shown as it
        // is, with the error and progress views hidden.
        if (data.size() == 0) {
            initData(1);
        } else {
            hideErrorView();
            progressBar.setVisibility(View.GONE);
        }
    }

    private void initHeader() {
        // Only the first page clears the header list; the request below is made only when that
        // list is empty.
        if (currentPage == 1) {
            dataHeader.clear();
        }
        RecyclerView recyclerViewHeader = itemAdapter.getHeader();
        recyclerViewHeader.setHasFixedSize(true);
        // The header row scrolls horizontally, separate from the vertical news list.
        recyclerViewHeader.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        recyclerViewHeader.addOnItemTouchListener(new RecyclerTouchListener(mContext, recyclerViewHeader, new RecyclerTouchListener.ClickListener() {
            @Override
            public void onClick(View view, int position) {
                Intent intent = new Intent(getActivity(), NewsDetailActivity.class);
                intent.putExtra("content_id", dataHeader.get(position).getId());
                intent.putExtra("selected_tipe", "information");
                startActivityForResult(intent, 99);
            }

            @Override
            public void onLongClick(View view, int position) {

            }
        }));
        headerAdapter = new HeaderListAdapter(this, dataHeader, GlideApp.with(this));
        recyclerViewHeader.setAdapter(headerAdapter);
        if (dataHeader.size() == 0) {
            // A one-item request. Two seconds after a successful answer, only its first entry is
            // kept as the header.
            mService.getListInformation(1, 0, "id").enqueue(new Callback<ResponNewsList>() {
                @Override
                public void onResponse(@NonNull Call<ResponNewsList> call, @NonNull Response<ResponNewsList> response) {
                    if (response.isSuccessful()) {
                        final ResponNewsList mNewsHeader = response.body();
                        if (mNewsHeader.getData() != null) {
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    dataHeader.clear();
                                    if (mNewsHeader.getData().getNewsList().size() > 0) {
                                        dataHeader.add(mNewsHeader.getData().getNewsList().get(0));
                                    }
                                    headerAdapter.notifyDataSetChanged();
                                    ((EvmebexActivity) mContext).HidePogress();
                                }
                            }, 2000);
                        }
                    } else {
                        ((EvmebexActivity) mContext).HidePogress();
                    }
                }

                @Override
                public void onFailure(@NonNull Call<ResponNewsList> call, @NonNull Throwable t) {
                    ((EvmebexActivity) mContext).HidePogress();
                    // A header failure hides the progress bar and shows the full error view in
                    // place of the list.
                    progressBar.setVisibility(View.GONE);
                    showErrorView(t);
                }
            });
        }
    }

    private void initData(final int page) {
        ((EvmebexActivity) mContext).ShowPogress();
        // Clears the empty and error states before the request, so a retry starts from the loading
        // state.
        isNoRecordShow(false);
        hideErrorView();
        currentPage = page;
        // Requests 8 items starting at (page - 1) * 8 + 1, so page 1 starts at 1 and page 3 starts
        // at 17.
        mService.getListInformation(8, (currentPage - 1) * 8 + 1, "id").enqueue(new Callback<ResponNewsList>() {
            @Override
            public void onResponse(@NonNull Call<ResponNewsList> call, @NonNull Response<ResponNewsList> response) {
                // Only page one hides the main progress bar and the error and empty views.
                if (page == 1) {
                    hideErrorView();
                    progressBar.setVisibility(View.GONE);
                    isNoRecordShow(false);
                }
                // Any loading footer is removed first; it is added back below only if more pages
                // remain.
                itemAdapter.removeLoadingFooter();
                isLoading = false;
                // Counts as success only when the HTTP call succeeded and the body carries its
                // data part.
                if (response.isSuccessful() && response.body().getData() != null) {
                    final ResponNewsList mNews = response.body();
                    NewsPagination pagin = mNews.getData().getPagination();

                    if (page == 1) {
                        // Page one replaces the list, so a refresh or retry does not duplicate
                        // items.
                        data.clear();
                        itemAdapter.notifyDataSetChanged();
                    }

                    if (mNews.getData() != null) {
                        // New items are appended two seconds later on handlerData, which
                        // refreshPage can cancel. The pagination and footer steps below run right
                        // away.
                        handlerData.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                List<NewsList> results = mNews.getData().getNewsList();
                                data.addAll(results);
                                itemAdapter.notifyDataSetChanged();
                                ((EvmebexActivity) mContext).HidePogress();
                            }
                        }, 2000);
                    }

                    TOTAL_PAGES = pagin.getTotalPage();

                    // The footer stays while page is below the total page count. The last page
                    // sets isLastPage, which stops loadMoreItems.
                    if (page < TOTAL_PAGES) {
                        itemAdapter.addLoadingFooter();
                    } else {
                        isLastPage = true;
                    }
                    isOnRefresh = false;
                    swipeRefresh.setRefreshing(false);

                    // When the total is exactly one, an extra entry with id 0 is appended; clicks
                    // on it are ignored because the click handler needs an id above 0.
                    if (pagin.getTotal() == 1) {
                        NewsList newsList = new NewsList();
                        newsList.setId(0);
                        data.add(newsList);
                        itemAdapter.notifyDataSetChanged();
                    }

                    // A total of zero shows the no-record layout.
                    if (pagin.getTotal() == 0) {
                        isNoRecordShow(true);
                    }
                } else {
                    // On a 401 response the user is shown the session-expired dialog. Other error
                    // codes, and an answer without its data part, are handled as a failed request.
                    if (response.code() == 401) {
                        ((EvmebexActivity) mContext).showDialogSession(mContext.getResources().getString(R.string.sesion_expired));
                    } else {
                        // Passes the HTTP message on as an IOException, so the same failure
                        // handling applies.
                        onFailure(call, new IOException(response.message()));
                    }
                }
                ((EvmebexActivity) mContext).HidePogress();
            }

            @Override
            public void onFailure(@NonNull Call<ResponNewsList> call, @NonNull Throwable t) {
                ((EvmebexActivity) mContext).HidePogress();

                // On page one with items still present and no refresh running, the old list stays
                // and the error is hidden. Otherwise page one gets the full error view, and later
                // pages show a retry row in the adapter with the message from fetchErrorMessage.
                if (data.size() > 0 && !isOnRefresh && currentPage == 1) {
                    hideErrorView();
                    progressBar.setVisibility(View.GONE);
                } else if (currentPage == 1) {
                    showErrorView(t);
                } else {
                    itemAdapter.showRetry(true, fetchErrorMessage(t));
                }
                // Stops the refresh spinner in every failure case.
                swipeRefresh.setRefreshing(false);
            }
        });
    }

    /**
     * Picks the message by cause: no network first, then a socket timeout, else the fixed default
     * text. A timeout while offline therefore shows the no-internet text.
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

    private void showErrorView(Throwable throwable) {
        // Acts only when the error view is hidden, so a second failure keeps the first message on
        // screen.
        if (errorLayout.getVisibility() == View.GONE) {
            errorLayout.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.GONE);

            swipeRefresh.setVisibility(View.GONE);

            txtError.setText(fetchErrorMessage(throwable));
        }
    }

    private void hideErrorView() {
        if (errorLayout.getVisibility() == View.VISIBLE) {
            errorLayout.setVisibility(View.GONE);
            // Hiding the error turns the progress bar back on, since this runs before a new
            // request; the page-one response hides it again.
            progressBar.setVisibility(View.VISIBLE);

            if (swipeRefresh.getVisibility() == View.GONE) {
                swipeRefresh.setVisibility(View.VISIBLE);
            }

        }
    }

    private void refreshPage() {
        // Items of an earlier response still waiting to be added are dropped.
        handlerData.removeCallbacksAndMessages(null);
        isLoading = false;
        isLastPage = false;
        // Resets paging to page one and empties both lists before reloading.
        currentPage = 1;
        data.clear();
        dataHeader.clear();
        itemAdapter.notifyDataSetChanged();
        // Clears the adapter's header-loaded flag and any retry row before the reload.
        itemAdapter.setHeaderLoaded(false);
        // Blocks scroll paging until the reload's response with data arrives.
        isOnRefresh = true;
        itemAdapter.showRetry(false, null);
        initData(1);
    }

    @Override
    public void loadBanner() {
    }

    @Override
    public void retryPageLoad() {
        // Reloads page one; the list is replaced there when the answer has data.
        initData(1);
    }

    @Override
    public void loadCategory() {
        // Called by the adapter to load the header row.
        initHeader();
    }

    private void isNoRecordShow(Boolean isShow) {
        if (isShow) {
            layOutNorecord.setVisibility(View.VISIBLE);
            // The no-record layout gets its text only when it is shown.
            txtNorecord.setText(R.string.belum_ada_pengumuman);
        } else {
            layOutNorecord.setVisibility(View.GONE);
        }
    }
}
